// Stand-in for Twitter Kit's guest auth token com.twitter.sdk.android.core.internal.oauth.a_2
// (not the real library).
package com.twitter.sdk.android.core.internal.oauth;

public class a_2 {
    private final String tokenType;
    private final String accessToken;
    private final String guestToken;

    public a_2(String tokenType, String accessToken, String guestToken) {
        this.tokenType = tokenType;
        this.accessToken = accessToken;
        this.guestToken = guestToken;
    }

    /** Guest token (the x-guest-token header). */
    public String a() {
        return guestToken;
    }

    /** Token type, e.g. "bearer". */
    public String c() {
        return tokenType;
    }

    /** Access token. */
    public String d() {
        return accessToken;
    }
}
