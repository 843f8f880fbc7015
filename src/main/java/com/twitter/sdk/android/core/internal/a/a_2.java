/*
 * Interceptor that copies header values from the token reached through a.a() and its a() onto each
 * outgoing request; with no token the request goes through unchanged. The static a(...) is shared
 * with c, which applies the same headers to retried requests.
 */
package com.twitter.sdk.android.core.internal.a;

import com.twitter.sdk.android.core.e;
import com.twitter.sdk.android.core.f;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Adds the guest session's authentication headers to the request.
 */
public class a_2 implements Interceptor {

    final f a;

    public a_2(f sessionManager) {
        this.a = sessionManager;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();
        final e session = a.a();
        final com.twitter.sdk.android.core.internal.oauth.a_2 authToken = session == null ? null : session.a();
        if (authToken != null) {
            final Request.Builder builder = request.newBuilder();
            a(builder, authToken);
            return chain.proceed(builder.build());
        } else {
            return chain.proceed(request);
        }
    }

    static void a(Request.Builder builder, com.twitter.sdk.android.core.internal.oauth.a_2 authToken) {
        // header() replaces any existing value, so a request that already carries these headers
        // gets them overwritten, not duplicated. Authorization is c() and d() joined by one space.
        builder.header("Authorization", authToken.c() + " " + authToken.d());
        builder.header("x-guest-token", authToken.a());
    }
}
