package com.twitter.sdk.android.core.internal.a;

import java.io.IOException;

import okhttp3.ab;
import okhttp3.t;

/**
 * Remaps 403 http status code to 401.
 */
public class b implements t {

    @Override
    public ab intercept(t.a_2 chain) throws IOException {
        final ab response = chain.a(chain.a());

        // Only 403 is rewritten; every other status, including 401, passes through unchanged.
        if (response.b() == 403) {
            return response.h().a(401).a();
        } else {
            return response;
        }
    }
}
