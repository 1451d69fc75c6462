/*
 * Robolectric tests that drive the sign-in screen against the test backend and check which dialog
 * each input or server answer brings up, whether a login gets stored, and which screen starts
 * next. Before each test, setUp starts the backend, calls Screens.signPackage and grants the
 * phone-state permission. signInScreen wipes stored preferences and walks from the splash screen
 * to the screen it starts, so every test begins signed out. Accounts are made with
 * AccountServiceTest.signUp and given server flags through the test/set_flag endpoint before the
 * screen is driven, and storedLogin reads the saved login id back, where an empty string means
 * nothing was stored.
 */
package com.BririVik;

import static com.BririVik.TourTest.click;
import static com.BririVik.TourTest.dialogText;
import static com.BririVik.TourTest.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSRemoveAccessForApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in by email and password: the code's messages, the server's sign-up, blocked and membership answers, hidden social sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AtNameResources.class)
public class SignInTest {
    /**
     * Application context, set in setUp and used for preferences, account creation and web service
     * calls.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Screens.signPackage();
        app = RuntimeEnvironment.getApplication();
        // Granted on the application itself, so code that reads phone state during sign-in runs
        // without a permission denial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The sign-in screen of a device where no one is signed in. */
    static Activity signInScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing this preferences file removes any login left by an earlier test; commit writes
        // synchronously, so the clear lands before the splash screen reads it.
        app.getSharedPreferences("IBNPreferences", 0).edit().clear().commit();
        // The splash activity is set up, Screens.nextStarted waits up to 5000 ms for the intent it
        // starts, and Screens.launch turns that intent into the running activity that callers use
        // as the sign-in screen.
        return Screens.launch(Screens.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), 5000));
    }

    /**
     * Only fills the two fields; callers press the sign-in button themselves, and SignUpTest
     * reuses this on a fresh sign-in screen.
     */
    static void type(Activity signIn, String email, String password) {
        ((EditText) signIn.findViewById(R.id.et_email_activity_signin)).setText(email);
        ((EditText) signIn.findViewById(R.id.et_password_activity_signin)).setText(password);
    }

    private String storedLogin() {
        // Every refused case asserts this is the empty string, so a stored value means a session
        // was saved.
        return Preferences.getPreference(app, app.getString(R.string.pref_key_userloginid));
    }

    @Test
    public void missingFieldsAndAWrongPasswordShowTheirMessages() throws Exception {
        String email = AccountServiceTest.signUp(app, "Khalid");
        Activity signIn = signInScreen();
        View button = signIn.findViewById(R.id.btn_signin_activity_signin);
        // With both fields empty the email message comes first; these two local checks are read at
        // once with dialogText, while the wrong-password answer is waited for up to 10000 ms.
        click(button);
        assertEquals("Please enter email.", dialogText());
        type(signIn, email, "");
        click(button);
        assertEquals("Please enter password.", dialogText());
        type(signIn, email, "wrong-one");
        click(button);
        assertTrue(waitForDialog("Invalid password. Please try again.", 10000));
        assertEquals("", storedLogin());
        // A refused sign-in starts no further activity.
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void anUnknownAddressAndABlockedMemberGetTheirDialogs() throws Exception {
        Session manager = Session.signIn("Salma");
        // The manager flag is set on the backend before the access removal call, which runs
        // directly in the test rather than through the screen.
        Backend.post("test/set_flag", "{\"email\":\"" + manager.email + "\",\"flag\":\"is_club_manager\",\"value\":true}");
        String member = AccountServiceTest.signUp(app, "Tariq");
        // A result of 1 is taken as success; after it, the member's sign-in meets the blocked
        // dialog below.
        assertEquals(1, new WSRemoveAccessForApp(app).executeWebservice("", "1", member));

        Activity signIn = signInScreen();
        // This address was never signed up, so the server refuses it with the members-only dialog.
        type(signIn, "nobody@example.com", "secret1");
        click(signIn.findViewById(R.id.btn_signin_activity_signin));
        assertTrue(waitForDialog("Only Islamic Biz Net member allow to access this application", 10000));

        type(signIn, member, "secret1");
        click(signIn.findViewById(R.id.btn_signin_activity_signin));
        assertTrue(waitForDialog("User is block for this application", 10000));
        assertEquals("", storedLogin());
        // OK leads to the sponsor screen, to get access again
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog_okcancel));
        Intent sponsor = shadowOf(signIn).getNextStartedActivity();
        assertEquals(SponsorActivity.class.getName(), sponsor.getComponent().getClassName());
        // The sponsor intent carries the access flag plus the typed email and password as extras,
        // so the later step gets the same credentials.
        assertTrue(sponsor.getBooleanExtra("isPrivateBrandAllowAccess", false));
        assertEquals(member, sponsor.getStringExtra("socialMediaId"));
        assertEquals("secret1", sponsor.getStringExtra("strPassword"));
    }

    @Test
    public void anExpiredMembershipIsRefusedAndAGracePeriodSignsInAfterTheNotice() throws Exception {
        String expired = AccountServiceTest.signUp(app, "Nadia");
        Backend.post("test/set_flag", "{\"email\":\"" + expired + "\",\"flag\":\"is_membership_expired\",\"value\":true}");
        Activity signIn = signInScreen();
        type(signIn, expired, "secret1");
        click(signIn.findViewById(R.id.btn_signin_activity_signin));
        assertTrue(waitForDialog("Your membership has expired. Please ask your club manager", 10000));
        // The expired-membership dialog offers no cancel: that view is hidden and no login is
        // stored.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_dialog_okcancel).getVisibility());
        assertEquals("", storedLogin());

        String grace = AccountServiceTest.signUp(app, "Hasan");
        Backend.post("test/set_flag", "{\"email\":\"" + grace + "\",\"flag\":\"is_on_grace_period\",\"value\":true}");
        type(signIn, grace, "secret1");
        click(signIn.findViewById(R.id.btn_signin_activity_signin));
        // Only the words "grace period" are passed here, not the whole notice.
        assertTrue(waitForDialog("grace period", 10000));
        // Nothing is stored until the notice is dismissed.
        assertEquals("", storedLogin());
        // its only button (the cancel view, labelled OK) stores the session and goes on
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_dialog_okcancel));
        // (this path stores the session itself, without the tutorial flag: the main screen opens)
        Intent next = Screens.nextStarted(signIn, 15000);
        // Up to 15000 ms is allowed for the main screen; unlike a first sign-in, this path skips
        // the tour screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(grace, storedLogin());
    }

    @Test
    public void socialSignInIsHiddenAndItsStandInsSignNoOneIn() throws Exception {
        Activity signIn = signInScreen();
        for (int id : new int[] {R.id.iv_facebook_activity_signin, R.id.iv_twitter_activity_signin, R.id.iv_google_activity_signin,
                R.id.tv_sign_in_with_activity_signin}) {
            // All four social sign-in views, including the "sign in with" label, must be GONE.
            assertEquals(View.GONE, signIn.findViewById(id).getVisibility());
        }
        // A hidden view's click handler still runs when called directly, so this checks the
        // handler signs no one in.
        click(signIn.findViewById(R.id.iv_twitter_activity_signin));
        // The condition is always false, so this is a fixed pause of 1000 ms for any work the
        // click started.
        Screens.waitFor(() -> false, 1000);
        assertEquals("", storedLogin());
        // Drains every started intent; one without a component is read as "" and passes, while the
        // main or tour screen fails the test.
        for (Intent i; (i = shadowOf(signIn).getNextStartedActivity()) != null; ) {
            String target = i.getComponent() == null ? "" : i.getComponent().getClassName();
            assertTrue(target, !target.equals(MainActivity.class.getName()) && !target.equals(TourWelcomeActivity.class.getName()));
        }
        // The sign-up screen is built directly, without the sponsor step, only to check that its
        // three social icons are hidden as well.
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        for (int id : new int[] {R.id.iv_facebook_activity_signup, R.id.iv_twitter_activity_signup, R.id.iv_google_activity_signup}) {
            assertEquals(View.GONE, signUp.findViewById(id).getVisibility());
        }
    }
}
