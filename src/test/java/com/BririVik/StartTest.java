/*
 * Runs the app's start under Robolectric against the backend replacement, which setUp starts
 * before each test. The first test checks that a device with no stored login is sent from
 * SplashActivity to SignInActivity. signIn follows that same route, types into the sign-in
 * screen's fields and clicks its button, then launches the screen sign-in opens. The gallery test
 * makes a fresh account, wipes the device's preferences and signs in through the screen, then
 * polls MainActivity until the gallery fragment and the member's name appear.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSLogin;
import com.BririVik.webservice.WSUpdateTutorialFlag;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: SplashActivity's route, and signing in through SignInActivity's own fields and button. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Screens.signPackage();
        // Granted on the application before any activity is built, so each screen in these tests
        // starts with the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void noStoredLoginGoesToSignIn() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The route is checked by the started intent's target class name, without launching the
        // next screen.
        Intent next = Screens.nextStarted(splash, 5000);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Signs in with the given account through the screen and returns the activity it opens. */
    static Activity signIn(String email, String password) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Relies on there being no stored login, so the splash's next screen is the sign-in
        // screen.
        Activity signIn = Screens.launch(Screens.nextStarted(splash, 5000));
        ((EditText) signIn.findViewById(R.id.et_email_activity_signin)).setText(email);
        ((EditText) signIn.findViewById(R.id.et_password_activity_signin)).setText(password);
        // A condition that never holds makes waitFor a plain pause for the full 1100 ms.
        Screens.waitFor(() -> false, 1100); // the app ignores clicks within a second of the last one
        signIn.findViewById(R.id.btn_signin_activity_signin).performClick();
        // The wait is longer than for the splash because sign-in goes through the backend before a
        // screen is started.
        Intent next = Screens.nextStarted(signIn, 20000);
        assertNotNull("sign-in opened no screen", next);
        return Screens.launch(next);
    }

    @Test
    public void signUpThenSignInReachesTheGallery() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        String email = AccountServiceTest.signUp(app, "Yusuf");
        // a member who has been through the tour: the flag is cleared on the backend, then the device forgets him
        assertEquals(1, new WSLogin(app).executeWebservice(email, "secret1", "1", false));
        assertEquals(1, new WSUpdateTutorialFlag(app).executeWebservice(false));
        // Clearing the whole preferences file drops the stored login, so the splash routes to
        // sign-in as in noStoredLoginGoesToSignIn.
        app.getSharedPreferences("IBNPreferences", 0).edit().clear().commit();
        Activity next = signIn(email, "secret1");
        assertEquals(email, Preferences.getPreference(next, next.getString(R.string.pref_key_userloginid)));
        // The conditional cast avoids a ClassCastException, so a wrong screen fails the
        // assertNotNull below with its class name.
        MainActivity main = (MainActivity) (next instanceof MainActivity ? next : null);
        assertNotNull("expected MainActivity, got " + next.getClass().getSimpleName(), main);
        // The fragment is put in place after the activity is launched, so its presence is polled
        // for up to 10 s.
        assertTrue(Screens.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
            return f instanceof UserGalleryFragment;
        }, 10000));
        TextView name = main.findViewById(R.id.tv_username_activity_main);
        assertTrue(Screens.waitFor(() -> name.getText().toString().contains("Yusuf"), 5000));
        Screens.save(main, "main-after-sign-in");
    }
}
