/*
 * Interceptor that signs each outgoing request. It first rebuilds the query string, passing every
 * name and value through f.c, then computes the Authorization header from that rewritten request.
 * Signing runs after the rewrite so the signed URL is the one actually sent.
 */
package com.twitter.sdk.android.core.internal.a;

import com.twitter.sdk.android.core.l;
import com.twitter.sdk.android.core.p;
import com.twitter.sdk.android.core.q;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Signs each request and adds the resulting Authorization header.
 */
public class d implements Interceptor {

    final l<? extends q> a;
    final p b;

    public d(l<? extends q> sessionManager,
             p authConfig) {
        this.a = sessionManager;
        this.b = authConfig;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        final Request unsignedRequest = chain.request();
        final Request request = unsignedRequest.newBuilder()
                .url(a(unsignedRequest.url()))
                .build();
        return chain.proceed(request.newBuilder()
                .header("Authorization", a(request))
                .build());
    }

    HttpUrl a(final HttpUrl url) {
        // query(null) drops the old query. Re-adding the f.c results as encoded parameters keeps
        // OkHttp from encoding them again, and it keeps their order and any repeated names.
        final HttpUrl.Builder urlBuilder = url.newBuilder().query(null);
        final int querySize = url.querySize();
        for (int i = 0; i < querySize; i++) {
            final String name = f.c(url.queryParameterName(i));
            final String value = f.c(url.queryParameterValue(i));
            urlBuilder.addEncodedQueryParameter(name, value);
        }
        return urlBuilder.build();
    }

    String a(Request request) throws IOException {
        final com.twitter.sdk.android.core.internal.oauth.c signer =
                new com.twitter.sdk.android.core.internal.oauth.c();
        final String authorizationHeader = signer.a(
                b,
                a.a(),
                null,
                request.method(),
                request.url().toString(),
                b(request));

        return authorizationHeader;
    }

    Map<String, String> b(Request request) throws IOException {
        final Map<String, String> params = new HashMap<>();
        // Only POST form bodies yield parameters; other bodies and methods give an empty map.
        // Locale.US keeps the uppercase comparison stable under locales such as Turkish.
        if ("POST".equals(request.method().toUpperCase(Locale.US))) {
            final RequestBody requestBody = request.body();
            if (requestBody instanceof okhttp3.FormBody) {
                final okhttp3.FormBody formBody = (okhttp3.FormBody) requestBody;
                for (int i = 0; i < formBody.size(); i++) {
                    // A form field name that appears twice keeps only its last value in the map.
                    params.put(formBody.name(i), formBody.value(i));
                }
            }
        }

        return params;
    }
}
