// Stand-in for Twitter Kit's guest session class com.twitter.sdk.android.core.e (not the real library).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.internal.oauth.a_2;

public class e {
    private final a_2 authToken;

    public e(a_2 authToken) {
        this.authToken = authToken;
    }

    /** The session's guest auth token. */
    public a_2 a() {
        return authToken;
    }
}
