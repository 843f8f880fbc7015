/*
 * OkHttp authenticator that allows one retry of a challenged request. It rebuilds an e from the
 * Authorization and x-guest-token headers the failed request carried and passes it to a.a(...) for
 * a replacement. It then returns the original request with headers from that replacement, set
 * through a_2.a(...). A null result tells OkHttp not to retry.
 */
package com.twitter.sdk.android.core.internal.a;

import com.twitter.sdk.android.core.e;
import com.twitter.sdk.android.core.f;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Route;
import okhttp3.Headers;
import okhttp3.Request;

/**
 * Refreshes the guest session of a rejected request and retries it once with the new headers.
 */
public class c implements okhttp3.Authenticator {

    final f a;

    public c(f sessionManager) {
        this.a = sessionManager;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        return a(response);
    }

    Request a(Response response) {
        Request authenticatedRequest = null;
        if (c(response)) {
            final e existingSession = b(response);
            final e refreshedSession = a.a(existingSession);
            final com.twitter.sdk.android.core.internal.oauth.a_2 authToken = refreshedSession == null ? null :
                    refreshedSession.a();
            if (authToken != null) {
                authenticatedRequest = a(response.request(), authToken);
            }
        }
        return authenticatedRequest;
    }

    /**
     * Takes the value after the lowercase "bearer " prefix in Authorization and pairs it with
     * x-guest-token. If either header is missing it returns null, which is still passed on to
     * a.a(...).
     */
    e b(Response response) {
        final Headers headers = response.request().headers();
        final String authHeader = headers.get("Authorization");
        final String guestToken = headers.get("x-guest-token");
        e authSession = null;
        if (authHeader != null && guestToken != null) {
            final com.twitter.sdk.android.core.internal.oauth.a_2 authToken =
                    new com.twitter.sdk.android.core.internal.oauth.a_2(
                            "bearer",
                            authHeader.replace("bearer ", ""),
                            guestToken);
            authSession = new e(authToken);
        }

        return authSession;
    }

    Request a(Request request, com.twitter.sdk.android.core.internal.oauth.a_2 authToken) {
        final Request.Builder builder = request.newBuilder();
        a_2.a(builder, authToken);
        return builder.build();
    }

    /**
     * Counts this response plus each priorResponse(). The first 401 has none, so count 1 < 2
     * allows a retry. A 401 to that retry has one prior, so count is 2 and null is returned.
     */
    boolean c(Response response) {
        final int MAX_RETRY_COUNT = 2;
        int count = 1;
        while ((response = response.priorResponse()) != null) {
            count++;
        }
        return count < MAX_RETRY_COUNT;
    }
}
