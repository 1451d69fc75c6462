// Stand-in for the Crashlytics crash-report kit com.crashlytics.android.Crashlytics (not served by
// any registry). Crash reporting is not rebuilt: nothing is collected or sent.
package com.crashlytics.android;

import android.content.Context;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    @Override
    protected void onStart(Context context) {
    }

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserEmail(String email) {
    }

    public static void setUserName(String name) {
    }
}
