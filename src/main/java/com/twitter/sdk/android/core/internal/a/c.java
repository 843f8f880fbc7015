package com.twitter.sdk.android.core.internal.a;

import com.twitter.sdk.android.core.e;
import com.twitter.sdk.android.core.f;

import java.io.IOException;

import okhttp3.ab;
import okhttp3.ad;
import okhttp3.r;
import okhttp3.z;

/**
 * Refreshes the guest session of a rejected request and retries it once with the new headers.
 */
public class c implements okhttp3.b {

    final f a;

    public c(f sessionManager) {
        this.a = sessionManager;
    }

    @Override
    public z a(ad route, ab response) throws IOException {
        return a(response);
    }

    z a(ab response) {
        z authenticatedRequest = null;
        if (c(response)) {
            final e existingSession = b(response);
            final e refreshedSession = a.a(existingSession);
            final com.twitter.sdk.android.core.internal.oauth.a_2 authToken = refreshedSession == null ? null :
                    refreshedSession.a();
            if (authToken != null) {
                authenticatedRequest = a(response.a(), authToken);
            }
        }
        return authenticatedRequest;
    }

    /**
     * Rebuilds the session from the headers sent on the rejected request; null when either header
     * is missing, and that null still goes to the refresh call.
     */
    e b(ab response) {
        final r headers = response.a().c();
        final String authHeader = headers.a("Authorization");
        final String guestToken = headers.a("x-guest-token");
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

    z a(z request, com.twitter.sdk.android.core.internal.oauth.a_2 authToken) {
        final z.a_2 builder = request.e();
        a_2.a(builder, authToken);
        return builder.a();
    }

    boolean c(ab response) {
        // Counts this response plus each prior one. First rejection: count 1, retry; rejection of
        // that retry: count 2, stop.
        final int MAX_RETRY_COUNT = 2;
        int count = 1;
        while ((response = response.i()) != null) {
            count++;
        }
        return count < MAX_RETRY_COUNT;
    }
}
