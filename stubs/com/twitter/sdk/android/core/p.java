// Stand-in for Twitter Kit's auth config com.twitter.sdk.android.core.p (not the real library):
// the app's consumer key and secret.
package com.twitter.sdk.android.core;

public class p {
    public final String consumerKey;
    public final String consumerSecret;

    public p(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
