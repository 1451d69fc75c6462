package com.BririVik;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSLogin;
import com.BririVik.webservice.WSUpdateTutorialFlag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test fixture: a new member who has been through the tour, signed in on this device as SignInActivity leaves it. */
public final class Session {
    public final String email;
    public final String userId;

    private Session(String email, String userId) {
        this.email = email;
        this.userId = userId;
    }

    /** Signs up a new member under the seeded sponsor and signs him in (WSLogin stores the session). */
    public static Session signIn(String name) throws Exception {
        Backend.start();
        Screens.signPackage();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("IBNPreferences", 0).edit().clear().commit();
        // the first start on this device (no login yet) stores the display size and the default theme
        Screens.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), 5000);
        String email = AccountServiceTest.signUp(app, name);
        assertEquals(1, new WSLogin(app).executeWebservice(email, "secret1", "1", false));
        assertEquals(1, new WSUpdateTutorialFlag(app).executeWebservice(false));
        Preferences.setPreference(app, app.getString(R.string.pref_key_show_tutorial), false);
        return new Session(email, Preferences.getPreference(app, app.getString(R.string.pref_key_userId)));
    }

    /** Starts the app again (SplashActivity), which opens the main screen, and lets its first loads finish. */
    public MainActivity openMain() throws Exception {
        MainActivity main = (MainActivity) Screens.launch(
                Screens.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), 5000));
        Screens.waitFor(() -> false, 1500);
        return main;
    }
}
