// Stand-in for the Twitter SDK's com.twitter.sdk.android.Twitter kit (not served by any registry).
// Sign-in is not rebuilt: nobody is ever signed in to Twitter here.
package com.twitter.sdk.android;

import android.content.Context;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
    private static final SessionManager<TwitterSession> SESSION_MANAGER = new SessionManager<TwitterSession>();

    public Twitter(TwitterAuthConfig authConfig) {
    }

    @Override
    protected void onStart(Context context) {
    }

    public static SessionManager<TwitterSession> getSessionManager() {
        return SESSION_MANAGER;
    }

    public static TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }

    public static void logOut() {
        SESSION_MANAGER.clearActiveSession();
    }
}
