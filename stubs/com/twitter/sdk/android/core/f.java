// Stand-in for Twitter Kit's guest session provider com.twitter.sdk.android.core.f (not the real library).
// Guest sign-in is a sign-in service, so the caller hands in its own implementation.
package com.twitter.sdk.android.core;

public interface f {
    /** The current guest session, or null. */
    e a();

    /** A refreshed guest session replacing the given (possibly null) expired one, or null. */
    e a(e expiredSession);
}
