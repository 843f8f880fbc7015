package com.twitter.sdk.android.core.internal.a;

import com.twitter.sdk.android.core.e;
import com.twitter.sdk.android.core.f;

import java.io.IOException;

import okhttp3.ab;
import okhttp3.t;
import okhttp3.z;

/**
 * Adds the guest session's authentication headers to the request.
 */
public class a_2 implements t {

    final f a;

    public a_2(f sessionManager) {
        this.a = sessionManager;
    }

    @Override
    public ab intercept(t.a_2 chain) throws IOException {
        final z request = chain.a();
        final e session = a.a();
        // Without a session or token the request goes out unchanged instead of failing.
        final com.twitter.sdk.android.core.internal.oauth.a_2 authToken = session == null ? null : session.a();
        if (authToken != null) {
            final z.a_2 builder = request.e();
            a(builder, authToken);
            return chain.a(builder.a());
        } else {
            return chain.a(request);
        }
    }

    /**
     * Also called by c when retrying, so both paths write the same two headers that c.b later
     * reads back.
     */
    static void a(z.a_2 builder, com.twitter.sdk.android.core.internal.oauth.a_2 authToken) {
        builder.a("Authorization", authToken.c() + " " + authToken.d());
        builder.a("x-guest-token", authToken.a());
    }
}
