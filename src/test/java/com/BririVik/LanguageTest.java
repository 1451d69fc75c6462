/*
 * Checks the app's language handling against the test backend: a connectivity broadcast makes the
 * open sign-in screen start LanguageService, which downloads the language list and labels, and
 * choosing a language in settings changes the labels sign-in shows. setUp clears the
 * IBNPreferences store so no language chosen earlier carries over. goOnline and
 * runStartedLanguageService must run in that order: the broadcast makes the screen start the
 * service, which Robolectric only records, and the second helper then runs it by hand.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.database.DBTableLangList;
import com.BririVik.service.LanguageService;
import com.BririVik.utils.Preferences;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The app language: the background download when the network comes up, and choosing a language from sign-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = AtNameResources.class)
public class LanguageTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Screens.signPackage();
        app = RuntimeEnvironment.getApplication();
        // Clearing leaves the language id empty, and the tests wait for it to be filled.
        app.getSharedPreferences("IBNPreferences", 0).edit().clear().commit();
    }

    /** What a device does when it is online: the sticky connectivity broadcast reaches the open screen at once. */
    static void goOnline(Context app) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        // The broadcast is sticky, so a receiver registered later still gets it; idling the main
        // looper delivers it before this returns.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the LanguageService that the screen started, as the system would. */
    static void runStartedLanguageService(Context app) {
        // Robolectric records started services instead of running them; this takes the next one
        // recorded and fails if there is none or it is another class.
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        assertNotNull("no service started", started);
        assertEquals(LanguageService.class.getName(), started.getComponent().getClassName());
        // Creating the service and sending it one start command with start id 1 runs the lifecycle
        // the system would.
        Robolectric.buildService(LanguageService.class, started).create().startCommand(0, 1);
    }

    static Activity signInScreen() throws Exception {
        // The splash screen forwards to sign-in; its next started intent, waited for up to five
        // seconds, is launched as the sign-in activity.
        return Screens.launch(Screens.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), 5000));
    }

    @Test
    public void connectivityDownloadsTheLanguagesAndTheSignInScreenTakesTheLabels() throws Exception {
        Activity signIn = signInScreen();
        goOnline(app);
        runStartedLanguageService(app);
        TextView title = signIn.findViewById(R.id.tvtitle);
        // the default language (39) is stored, its labels are in the local table, and the screen shows them
        assertTrue(Screens.waitFor(() -> "39".equals(Preferences.getPreference(app, app.getString(R.string.pref_key_language_id))), 10000));
        assertTrue(Screens.waitFor(() -> "Sign In".equals(
                new com.BririVik.database.DBTableLangTranslation(app).getTranslateWordForNotification("39", "Sign In")), 10000));
        assertEquals("Sign In", title.getText().toString());
        assertTrue(new DBTableLangList(app).getLanguageList().contains("Français"));
    }

    @Test
    public void choosingFrenchShowsTheFrenchLabelsOnSignIn() throws Exception {
        Intent toSignIn = Screens.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), 5000);
        org.robolectric.android.controller.ActivityController<SignInActivity> screen =
                Robolectric.buildActivity(SignInActivity.class, toSignIn).setup();
        Activity signIn = screen.get();
        goOnline(app);
        runStartedLanguageService(app);
        // Any non-empty id shows the download has stored a language before the language icon is
        // tapped.
        assertTrue(Screens.waitFor(() -> !Preferences.getPreference(app, app.getString(R.string.pref_key_language_id)).isEmpty(), 10000));
        TourTest.click(signIn.findViewById(R.id.iv_language_activity_signin));
        // Sign-in is paused and stopped as when settings opens over it, so it can be restarted
        // later.
        screen.pause().stop();
        Activity settings = TourTest.next(signIn, LanguageSettingsActivity.class, 3000);
        ListView list = settings.findViewById(R.id.lv_language_settings);
        // The list must be filled and hold exactly two languages.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        int french = -1;
        // Each row is built from the adapter and matched by its shown name, and the Français row
        // is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tv_name_row_language_settings)).getText().toString().equals("Français")) {
                french = i;
                TourTest.click(row.findViewById(R.id.ll_main_row_language_settings));
            }
        }
        assertTrue(french >= 0);
        // the question in the current and in the chosen language, from the backend's language labels
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to download this language?",
                ((TextView) ask.findViewById(R.id.tv_first_text_dialog_change_language)).getText().toString());
        assertEquals("Voulez-vous vraiment télécharger cette langue ?",
                ((TextView) ask.findViewById(R.id.tv_second_text_dialog_change_language)).getText().toString());
        TourTest.click(ask.findViewById(R.id.ll_ok_dialog_change_language));
        TextView title = settings.findViewById(R.id.tvtitle);
        assertTrue(Screens.waitFor(() -> "Paramètres de langue".equals(title.getText().toString()), 10000));
        // After the French download, the stored language id is "2".
        assertEquals("2", Preferences.getPreference(app, app.getString(R.string.pref_key_language_id)));

        // back on sign-in, the screen shows the French labels
        settings.onBackPressed();
        // Restarting runs sign-in's start and resume steps again, and its labels are then read
        // from the screen.
        screen.restart().start().resume();
        assertEquals("SE CONNECTER", ((Button) signIn.findViewById(R.id.btn_signin_activity_signin)).getText().toString());
        assertEquals("Adresse e-mail", ((EditText) signIn.findViewById(R.id.et_email_activity_signin)).getHint().toString());
    }
}
