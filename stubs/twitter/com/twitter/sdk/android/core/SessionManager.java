// Stand-in for the Twitter SDK's com.twitter.sdk.android.core.SessionManager (not served by any registry).
package com.twitter.sdk.android.core;

/**
 * Sign-in is not rebuilt, so there is never an active session.
 */
public class SessionManager<T> {
    public T getActiveSession() {
        return null;
    }

    public void clearActiveSession() {
    }
}
