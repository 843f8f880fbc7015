package com.twitter.sdk.android.core.internal.a;

import com.twitter.sdk.android.core.l;
import com.twitter.sdk.android.core.p;
import com.twitter.sdk.android.core.q;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.s;
import okhttp3.t;
import okhttp3.z;

/**
 * Signs each request and adds the resulting Authorization header.
 */
public class d implements t {

    final l<? extends q> a;
    final p b;

    public d(l<? extends q> sessionManager,
             p authConfig) {
        this.a = sessionManager;
        this.b = authConfig;
    }

    @Override
    public ab intercept(t.a_2 chain) throws IOException {
        final z unsignedRequest = chain.a();
        // The query is re-encoded first and the header computed from that request, so the
        // signature covers the URL that is actually sent.
        final z request = unsignedRequest.e()
                .a(a(unsignedRequest.a()))
                .a();
        return chain.a(request.e()
                .a("Authorization", a(request))
                .a());
    }

    s a(final s url) {
        // The query is cleared, then every pair passes through f.c and is re-added in its original
        // order.
        final s.a_2 urlBuilder = url.o().c(null);
        final int querySize = url.m();
        for (int i = 0; i < querySize; i++) {
            final String name = f.c(url.a(i));
            final String value = f.c(url.b(i));
            urlBuilder.b(name, value);
        }
        return urlBuilder.c();
    }

    String a(z request) throws IOException {
        final com.twitter.sdk.android.core.internal.oauth.c signer =
                new com.twitter.sdk.android.core.internal.oauth.c();
        final String authorizationHeader = signer.a(
                b,
                a.a(),
                null,
                request.b(),
                request.a().toString(),
                b(request));

        return authorizationHeader;
    }

    Map<String, String> b(z request) throws IOException {
        final Map<String, String> params = new HashMap<>();
        // The method is upper-cased with Locale.US, so "post" counts. Only form bodies add
        // parameters; anything else is signed with an empty map. Repeated form names keep the last
        // value.
        if ("POST".equals(request.b().toUpperCase(Locale.US))) {
            final aa requestBody = request.d();
            if (requestBody instanceof okhttp3.p) {
                final okhttp3.p formBody = (okhttp3.p) requestBody;
                for (int i = 0; i < formBody.a(); i++) {
                    params.put(formBody.a(i), formBody.c(i));
                }
            }
        }

        return params;
    }
}
