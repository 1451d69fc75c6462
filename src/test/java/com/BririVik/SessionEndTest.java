/*
 * Tests how a session ends on the main screen and what the main screen asks at start, against the
 * test backend under Robolectric. A member helper signs a new member in and downloads the
 * languages. The flag helper sets backend flags, and openMain then starts the app so it reads
 * them. The logout and stale-token tests check that the stored login, token and local users table
 * are cleared. The logout test also checks that the old token is refused by the backend through
 * assertTokenEnded. The other two tests check the membership renewal prompt and the app-update
 * offer, and which paid-only drawer entries each member sees.
 */
package com.BririVik;

import static com.BririVik.TourTest.click;
import static com.BririVik.TourTest.dialogText;
import static com.BririVik.TourTest.next;
import static com.BririVik.TourTest.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.BririVik.database.DBTableUsers;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSGetLatestWebSaysCount;
import com.BririVik.webservice.WSLoggedOutFromDevice;
import com.BririVik.webservice.WSLogin;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Log out from the drawer, the forced logout on a stale token, and the membership and app-update prompts of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AtNameResources.class)
public class SessionEndTest {
    /**
     * Set again before each test, because Robolectric gives each test a new application.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private Session member(String name) throws Exception {
        Session s = Session.signIn(name);
        // The language labels must be on the device before the main screen's dialogs and texts are
        // checked.
        TourTest.downloadLanguages();
        return s;
    }

    private String pref(int key) {
        return Preferences.getPreference(app, app.getString(key));
    }

    private void flag(Session s, String flag) throws Exception {
        // Sets the named flag to true for this member through the backend's test endpoint.
        Backend.post("test/set_flag", "{\"email\":\"" + s.email + "\",\"flag\":\"" + flag + "\",\"value\":true}");
    }

    /**
     * Opens the drawer with the header's toggle icon. The drawer slides in as frames are drawn (DrawerLayout moves it
     * in computeScroll), so frames are drawn while the clock runs, as a device's screen does.
     */
    static void openDrawer(MainActivity main) throws Exception {
        click(main.findViewById(R.id.rowIcon));
        android.support.v4.widget.DrawerLayout drawer = main.findViewById(R.id.DrawerLayout);
        View root = main.getWindow().getDecorView();
        // The bitmap is at least 1 by 1, because the decor view may not be measured yet, and a
        // bitmap cannot have a zero size.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        assertTrue("drawer did not open", Screens.waitFor(() -> {
            root.draw(frame);
            // The drawer opens from the right edge, so the right side is checked.
            return drawer.isDrawerOpen(android.view.Gravity.RIGHT);
        }, 5000));
    }

    /** The token the device held no longer opens a session on the backend. */
    private void assertTokenEnded(String userId, String token) {
        Preferences.setPreference(app, app.getString(R.string.pref_key_userId), userId);
        Preferences.setPreference(app, app.getString(R.string.pref_key_authToken), token);
        // The backend's count request with the old credentials answers -1, meaning the request was
        // refused.
        assertEquals(-1, new WSGetLatestWebSaysCount(app).executeWebservice());
    }

    @Test
    public void logOutFromTheDrawerEndsTheSessionEverywhere() throws Exception {
        Session me = member("Amir");
        MainActivity main = me.openMain();
        // The token is read before logout, which clears it.
        String token = pref(R.string.pref_key_authToken);
        // Signed in, the local users table holds a row, so the emptiness checked after logout
        // shows the logout cleared it.
        assertFalse(new DBTableUsers(app).isEmptyTable());
        click(main.findViewById(R.id.ll_logout_activity_main));
        assertTrue(waitForDialog("logout", 2000));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog_okcancel));
        SplashActivity splash = next(main, SplashActivity.class, 10000);
        assertEquals("", pref(R.string.pref_key_userloginid));
        assertEquals("", pref(R.string.pref_key_authToken));
        // Logout empties the local users table too, not only the stored login and token.
        assertTrue(new DBTableUsers(app).isEmptyTable());
        // With no login stored, the splash goes on to the sign-in screen.
        next(splash, SignInActivity.class, 5000);
        assertTokenEnded(me.userId, token);
    }

    @Test
    public void aStaleTokenLogsTheDeviceOut() throws Exception {
        Session me = member("Bashir");
        String stale = pref(R.string.pref_key_authToken);
        // the member signs in elsewhere and logs out all his other devices
        assertEquals(1, new WSLogin(app).executeWebservice(me.email, "secret1", "39", false));
        // Logs out every other device, which ends the session of the token this device held.
        assertEquals(1, new WSLoggedOutFromDevice(app).executeWebservice("", true));
        // The login above stored its new token on the device, so the old one is put back to act as
        // the stale token.
        Preferences.setPreference(app, app.getString(R.string.pref_key_authToken), stale);

        MainActivity main = me.openMain();
        // The app finds the token stale as it starts and shows a dialog before anything else.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog_okcancel));
        next(main, SplashActivity.class, 10000);
        assertEquals("", pref(R.string.pref_key_userloginid));
        // The forced logout clears the local users table as the drawer logout does.
        assertTrue(new DBTableUsers(app).isEmptyTable());
    }

    @Test
    public void anUnpaidMemberInHisGracePeriodIsAskedToRenewAndStaysUnpaid() throws Exception {
        Session me = member("Ilyas");
        flag(me, "is_on_grace_period");
        MainActivity main = me.openMain();
        assertTrue(waitForDialog(app.getString(R.string.alert_membership), 5000));
        Dialog ask = ShadowDialog.getLatestDialog();
        // The cancel option is invisible, so the member can only answer with renew.
        assertEquals(View.INVISIBLE, ask.findViewById(R.id.tv_cancel_dialog_okcancel).getVisibility());
        ask.findViewById(R.id.tv_ok_dialog_okcancel).performClick();
        // Gives the renewal request 1.5 s to run before the paid flag is read.
        Screens.waitFor(() -> false, 1500);
        // the renewal request makes no one paid: the paid-only drawer entries stay hidden
        assertFalse(Preferences.getPreference_boolean(app, app.getString(R.string.pref_key_is_paid_user)));
        openDrawer(main);
        assertEquals(View.GONE, main.findViewById(R.id.ll_business_activity_main).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_mind_map_activity_main).getVisibility());
    }

    @Test
    public void aPaidMemberSeesThePaidEntriesAndANewerVersionIsOffered() throws Exception {
        Session me = member("Sami");
        flag(me, "is_paid_user");
        // the installed app is older than the version the backend announces ("1.8")
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.7";
        MainActivity main = me.openMain();
        assertTrue(Screens.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_title_dialog_app_update) != null;
        }, 5000));
        // The latest dialog is the update dialog, because the wait above checked for its title
        // view.
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("New update available", ((TextView) update.findViewById(R.id.tv_title_dialog_app_update)).getText().toString());
        assertTrue(((TextView) update.findViewById(R.id.tv_text_dialog_app_update)).getText().toString().contains("1.8"));
        assertEquals("1.8", pref(R.string.pref_key_latest_app_version)); // asked once for that version
        // Accepting sends the member to the store with a view intent.
        click(update.findViewById(R.id.tv_ok_dialog_app_update));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());

        // The paid flag set on the backend is stored on the device, and the drawer shows both
        // paid-only entries.
        assertTrue(Preferences.getPreference_boolean(app, app.getString(R.string.pref_key_is_paid_user)));
        openDrawer(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_business_activity_main).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_mind_map_activity_main).getVisibility());
    }
}
