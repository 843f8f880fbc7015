/*
 * Runs the rest of the chain first and changes only the status code of a 403 response, keeping its
 * headers and body; other codes and the request are left untouched.
 */
package com.twitter.sdk.android.core.internal.a;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Interceptor;

/**
 * Remaps 403 http status code to 401.
 */
public class b implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        final Response response = chain.proceed(chain.request());

        if (response.code() == 403) {
            return response.newBuilder().code(401).build();
        } else {
            return response;
        }
    }
}
