// Stand-in for Twitter Kit's user session com.twitter.sdk.android.core.q (not the real library).
package com.twitter.sdk.android.core;

public class q {
    public final String token;
    public final String secret;

    public q(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
