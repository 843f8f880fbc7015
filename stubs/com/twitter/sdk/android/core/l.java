// Stand-in for Twitter Kit's session manager com.twitter.sdk.android.core.l (not the real library).
package com.twitter.sdk.android.core;

public interface l<T extends q> {
    /** The active user session, or null. */
    T a();
}
