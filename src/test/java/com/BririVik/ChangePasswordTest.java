/*
 * Robolectric tests for the change-password screen opened from Settings in MainActivity. Each test
 * signs a member in, registers a second device with one more WSLogin sign-in, then fills the three
 * password fields and taps confirm. The first test checks the refusal dialogs, which password the
 * server then accepts, and the device count after answering "Yes" to the logout question. The
 * second checks the count after answering "No". The question activity is picked out of the intents
 * MainActivity started for result and then built by hand from that intent.
 */
package com.BririVik;

import static com.BririVik.SettingsTest.await;
import static com.BririVik.SettingsTest.settings;
import static com.BririVik.SettingsTest.tap;
import static com.BririVik.SettingsTest.useLanguage;
import static com.BririVik.SettingsTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import com.BririVik.fragment.ChangePasswordFragment;
import com.BririVik.fragment.SettingsFragment;
import com.BririVik.webservice.WSLogin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Change password (ChangePasswordFragment) and the question that follows (ChangePasswordLogoutActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.ResourceNames.class)
public class ChangePasswordTest {

    /**
     * Sets all three fields on every call, so each retry replaces the text left by the previous
     * attempt.
     */
    private static void fill(ChangePasswordFragment f, String old, String fresh, String confirm) {
        ((EditText) view(f, R.id.et_old_password_fragment_changepassword)).setText(old);
        ((EditText) view(f, R.id.et_new_password_fragment_changepassword)).setText(fresh);
        ((EditText) view(f, R.id.et_confirm_password_fragment_changepassword)).setText(confirm);
    }

    /**
     * A null component (an implicit intent) yields false instead of throwing.
     */
    private static boolean isQuestion(Intent i) {
        return i.getComponent() != null && i.getComponent().getClassName().equals(ChangePasswordLogoutActivity.class.getName());
    }

    /** Opens Change password from Settings. */
    private static ChangePasswordFragment open(MainActivity main) throws Exception {
        // Taps the Settings row, then waits until MainActivity shows the change-password fragment.
        tap(view(settings(main), R.id.ll_change_password_fragment_settings));
        return await(main, ChangePasswordFragment.class);
    }

    @Test
    public void wrongOldPasswordAndMismatchAreRefusedThenTheNewOneSignsInAndOtherDevicesAreLoggedOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Session s = Session.signIn("Karim");
        useLanguage(0);
        // the same member on another device: a second sign-in; this device keeps the last session
        assertEquals(1, new WSLogin(app).executeWebservice(s.email, "secret1", "1", false));
        MainActivity main = s.openMain();
        ChangePasswordFragment f = open(main);
        // Two devices: the one from Session.signIn plus the extra sign-in above.
        assertEquals(2, SettingsTest.devices());

        // New and confirm differ ("newpass1" vs "newpass2"), so the not-match alert must appear.
        fill(f, "secret1", "newpass1", "newpass2");
        tap(view(f, R.id.tv_confirm_changes_fragment_changepassword));
        await("mismatch refused", () -> app.getString(R.string.alert_confirm_password_not_match).equals(SettingsTest.dialogText()));

        fill(f, "wrong-old", "newpass1", "newpass1");
        tap(view(f, R.id.tv_confirm_changes_fragment_changepassword));
        await("wrong old password refused", () -> "Your old password is incorrect.".equals(SettingsTest.dialogText()));
        // A result of 0 means sign-in failed, so the refused attempt did not store "newpass1".
        assertEquals(0, new WSLogin(app).executeWebservice(s.email, "newpass1", "1", false));

        fill(f, "secret1", "newpass1", "newpass1");
        tap(view(f, R.id.tv_confirm_changes_fragment_changepassword));
        // Waits until MainActivity has started the logout question for a result.
        ShadowActivity.IntentForResult asked = SettingsTest.startedForResult(main, ChangePasswordTest::isQuestion);

        // "Yes": every other device is logged out, this one stays
        Activity question = Robolectric.buildActivity(ChangePasswordLogoutActivity.class, asked.intent).setup().get();
        // "Yes" logs out the other devices, so the count drops from 2 to 1.
        tap(question.findViewById(R.id.tv_yes_activity_change_password_logout));
        await("the question closes", question::isFinishing);
        assertEquals(1, SettingsTest.devices());
        // Hands a cancelled result back to MainActivity, which must then return to
        // SettingsFragment.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        await(main, SettingsFragment.class);

        // After the change, the old password is refused (0) and the new one is accepted (1).
        assertEquals(0, new WSLogin(app).executeWebservice(s.email, "secret1", "1", false));
        assertEquals(1, new WSLogin(app).executeWebservice(s.email, "newpass1", "1", false));
    }

    @Test
    public void stayingSignedInKeepsTheOtherDevices() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Session s = Session.signIn("Nadia");
        useLanguage(0);
        // Registers the second device, giving the count of 2 that is checked at the end.
        assertEquals(1, new WSLogin(app).executeWebservice(s.email, "secret1", "1", false));
        MainActivity main = s.openMain();
        ChangePasswordFragment f = open(main);
        fill(f, "secret1", "another1", "another1");
        tap(view(f, R.id.tv_confirm_changes_fragment_changepassword));
        Intent intent = SettingsTest.startedForResult(main, ChangePasswordTest::isQuestion).intent;
        Activity question = Robolectric.buildActivity(ChangePasswordLogoutActivity.class, intent).setup().get();
        // "No" closes the question but keeps both devices signed in.
        tap(question.findViewById(R.id.tv_no_activity_change_password_logout));
        assertTrue(question.isFinishing());
        assertEquals(2, SettingsTest.devices());
    }
}
