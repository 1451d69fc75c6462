/*
 * Robolectric tests that walk registration from sign-in's sign-up link through the sponsor screen
 * and the sign-up form, and the forgot-password screen, against the test backend. Each test starts
 * from SignInTest.signInScreen and moves between screens with TourTest.next, checking dialogs with
 * dialogText for checks made at once and waitForDialog for server answers. The country picker is
 * run by hand: the intent that sign-up starts for a result builds CountryActivity, and the
 * picker's result is handed back with receiveResult. The outcome on the server is confirmed with
 * WSGetUserProfile and WSLogin.
 */
package com.BririVik;

import static com.BririVik.TourTest.click;
import static com.BririVik.TourTest.dialogText;
import static com.BririVik.TourTest.next;
import static com.BririVik.TourTest.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSGetUserProfile;
import com.BririVik.webservice.WSLogin;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Sign-up (sponsor id, the form with a phone code from the country list, verification notice, sign-in) and forgotten passwords. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AtNameResources.class)
public class SignUpTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Screens.signPackage();
        app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Sets the text of the EditText with this id; no click follows.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** SignIn's (hidden) sign-up link, then the sponsor id. */
    private SignUpActivity sponsorStep(Activity signIn, String sponsorId) throws Exception {
        click(signIn.findViewById(R.id.tv_signup_activity_signin));
        Activity sponsor = next(signIn, SponsorActivity.class, 3000);
        type(sponsor, R.id.et_email_activity_sponsor, sponsorId);
        click(sponsor.findViewById(R.id.btn_next_activity_sponsor));
        // Up to 10000 ms is allowed because the sponsor id is checked with the backend before
        // sign-up opens.
        return next(sponsor, SignUpActivity.class, 10000);
    }

    @Test
    public void aNewMemberSignsUpUnderASponsorAndSignsIn() throws Exception {
        Activity signIn = SignInTest.signInScreen();
        SignUpActivity signUp = sponsorStep(signIn, "IBN0001");
        // An accepted sponsor id is saved as a preference before the form is filled.
        assertEquals("IBN0001", Preferences.getPreference(app, app.getString(R.string.pref_key_sponsorId)));

        // phone code from the country list, found with its search box
        click(signUp.findViewById(R.id.tv_code_activity_signup));
        Intent pick = shadowOf(signUp).getNextStartedActivityForResult().intent;
        CountryActivity countries = org.robolectric.Robolectric.buildActivity(CountryActivity.class, pick).setup().get();
        ListView list = countries.findViewById(R.id.lv_activity_country);
        // The country list fills in later; more than 10 rows shows it has loaded.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10, 10000));
        type(countries, R.id.et_search_activity_country, "malay");
        // The search box filters the adapter, so "malay" leaves exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Malaysia", ((TextView) row.findViewById(R.id.tv_country_name_row_country_list)).getText().toString());
        type(countries, R.id.et_search_activity_country, "zzz");
        // A search with no match shows the no-record label.
        assertEquals(View.VISIBLE, countries.findViewById(R.id.tv_no_record_activity_country).getVisibility());
        type(countries, R.id.et_search_activity_country, "malay");
        // Clicking the row taken from the adapter picks that country and finishes the picker.
        click(list.getAdapter().getView(0, null, list));
        assertTrue(countries.isFinishing());
        // The picker was built on its own, so its result code and intent are passed back to
        // sign-up by hand.
        shadowOf(signUp).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        // The code label now shows the picked country's phone code, 60.
        assertEquals("60", ((TextView) signUp.findViewById(R.id.tv_code_activity_signup)).getText().toString());

        // nanoTime keeps the address unique between runs against the same backend.
        String email = "rania" + System.nanoTime() + "@example.com";
        type(signUp, R.id.et_fullname_activity_signup, "Rania");
        type(signUp, R.id.et_email_activity_signup, email);
        type(signUp, R.id.et_mobile_activity_signup, "123456789");
        type(signUp, R.id.et_password_activity_signup, "secret1");
        type(signUp, R.id.et_confirmpassword_activity_signup, "secret2");
        View register = signUp.findViewById(R.id.btn_signup_activity_signup);
        // Mismatched passwords are reported before the unchecked terms box, so each message shows
        // in turn.
        click(register);
        assertEquals("Password did not match. Please try again.", dialogText());
        type(signUp, R.id.et_confirmpassword_activity_signup, "secret1");
        click(register);
        assertEquals("Please accept terms and conditions.", dialogText());
        ((CheckBox) signUp.findViewById(R.id.cb_terms_activity_signup)).setChecked(true);
        click(register);
        // The verification notice confirms registration; its OK button returns to the sign-in
        // screen.
        assertTrue(waitForDialog("We have sent you an email to verify your IBN account", 10000));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog_okcancel));
        Activity again = next(signUp, SignInActivity.class, 3000);

        SignInTest.type(again, email, "secret1");
        click(again.findViewById(R.id.btn_signin_activity_signin));
        // A first sign-in of a new account opens the tour welcome screen.
        next(again, TourWelcomeActivity.class, 15000);
        WSGetUserProfile profile = new WSGetUserProfile(app);
        // Sign-in saved the user id preference, which is used here to fetch the stored profile; 1
        // means the fetch worked.
        assertEquals(1, profile.executeWebservice(Preferences.getPreference(app, app.getString(R.string.pref_key_userId))));
        JSONObject saved = profile.getUserJsonObject().getJSONObject(app.getString(R.string.param_user_profile));
        assertEquals("Rania", saved.optString(app.getString(R.string.param_name)));
        // The saved mobile starts with the picked code 60 and ends with the typed digits.
        assertEquals("60A123456789", saved.optString(app.getString(R.string.param_mobile)));
    }

    @Test
    public void anUnknownSponsorIsRefused() throws Exception {
        Activity signIn = SignInTest.signInScreen();
        click(signIn.findViewById(R.id.tv_signup_activity_signin));
        Activity sponsor = next(signIn, SponsorActivity.class, 3000);
        click(sponsor.findViewById(R.id.btn_next_activity_sponsor));
        // An empty sponsor id is refused at once, without waiting on the server.
        assertEquals("Please enter the sponsor ID.", dialogText());
        type(sponsor, R.id.et_email_activity_sponsor, "IBN9999");
        click(sponsor.findViewById(R.id.btn_next_activity_sponsor));
        assertTrue(waitForDialog("Invalid sponsor ID.", 10000));
        // An unknown sponsor id keeps the user on the sponsor screen.
        assertEquals(null, shadowOf(sponsor).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordForARegisteredAndAnUnknownAddress() throws Exception {
        String email = AccountServiceTest.signUp(app, "Yasmin");
        Activity signIn = SignInTest.signInScreen();
        click(signIn.findViewById(R.id.tv_forgotpassword_activity_signin));
        Activity forgot = next(signIn, ForgotPasswordActivity.class, 3000);
        View done = forgot.findViewById(R.id.btn_done_activity_forgotpassword);
        // An unregistered address is tried first, then the registered one on the same screen.
        type(forgot, R.id.et_email_activity_forgotpassword, "nobody@example.com");
        click(done);
        assertTrue(waitForDialog("Email is not registered", 10000));
        type(forgot, R.id.et_email_activity_forgotpassword, email);
        click(done);
        assertTrue(waitForDialog("Your request has been sent. Please check your email.", 10000));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog_okcancel));
        // OK on the confirmation closes the forgot-password screen.
        assertTrue(forgot.isFinishing());
        // the backend gave a new password: the old one no longer signs in
        assertEquals(0, new WSLogin(app).executeWebservice(email, "secret1", "39", false));
    }
}
