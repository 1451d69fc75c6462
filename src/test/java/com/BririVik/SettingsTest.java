package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import com.BririVik.database.DBTableLangList;
import com.BririVik.fragment.AboutIBNFragment;
import com.BririVik.fragment.AdministrationFragment;
import com.BririVik.fragment.BlackListFragment;
import com.BririVik.fragment.ChangePasswordFragment;
import com.BririVik.fragment.LanguageSettingsFragment;
import com.BririVik.fragment.LoggedInDeviceFragment;
import com.BririVik.fragment.NotificationsFragment;
import com.BririVik.fragment.SettingsFragment;
import com.BririVik.fragment.SupportFragment;
import com.BririVik.fragment.ThemeShopFragment;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSGetLanguageLabels;
import com.BririVik.webservice.WSGetLanguageList;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** The settings menu (SettingsFragment, from the drawer) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.ResourceNames.class)
public class SettingsTest {

    /**
     * The screens look their themed art up as getIdentifier("@drawable/name", null, package), which a device
     * resolves; Robolectric's resource table does not take the leading '@', so here it is dropped first.
     */
    @Implements(Resources.class)
    public static class ResourceNames extends ShadowResources {
        @RealObject
        private Resources real;

        @Implementation
        protected int getIdentifier(String name, String defType, String defPackage) {
            return reflector(Names.class, real).getIdentifier(name != null && name.startsWith("@") ? name.substring(1) : name,
                    defType, defPackage);
        }

        @ForType(Resources.class)
        interface Names {
            @Direct
            int getIdentifier(String name, String defType, String defPackage);
        }
    }

    /**
     * The device's language as the start leaves it once a language is chosen: the backend's list and the
     * labels of the language at that place in the list are stored, and its id is the device's language.
     */
    static String useLanguage(int index) {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(1, new WSGetLanguageList(app).executeService());
        DBTableLangList list = new DBTableLangList(app);
        String id = list.getLanguageId(list.getLanguageList().get(index));
        assertEquals(1, new WSGetLanguageLabels(app).executeWebservice(id));
        Preferences.setPreference(app, app.getString(R.string.pref_key_language_id), id);
        Preferences.setPreference_int(app, app.getString(R.string.pref_key_languagePreviousPosition), index);
        return id;
    }

    /** A member signed in on this device, in the first language of the list, on the main screen. */
    static MainActivity main(String name) throws Exception {
        Session s = Session.signIn(name);
        useLanguage(0);
        return s.openMain();
    }

    /**
     * Taps a view as the user does: the app ignores a tap within a second of the last one. Its guard keeps the
     * last tap's clock time, and Robolectric starts each test's clock again, so a tap of an earlier test is
     * forgotten first.
     */
    static void tap(View v) throws Exception {
        java.lang.reflect.Field last = com.BririVik.utils.CommonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        if (last.getLong(null) > android.os.SystemClock.elapsedRealtime()) {
            last.setLong(null, 0);
        }
        Screens.waitFor(() -> false, 1100);
        v.performClick();
    }

    /** Runs the app until the condition holds; fails with the message otherwise. */
    static void await(String what, BooleanSupplier condition) throws Exception {
        assertTrue(what, Screens.waitFor(condition, 15000));
    }

    /**
     * The next activity started for a result whose intent passes the check: Robolectric keeps one queue of
     * started activities for the whole app, so earlier starts (the splash opening the main screen) are passed over.
     */
    static org.robolectric.shadows.ShadowActivity.IntentForResult startedForResult(android.app.Activity a,
            java.util.function.Predicate<android.content.Intent> check) throws Exception {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(a);
        org.robolectric.shadows.ShadowActivity.IntentForResult[] found = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        await("no such activity started for a result", () -> {
            for (org.robolectric.shadows.ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
                if (check.test(next.intent)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Forgets the activities started so far (Robolectric keeps them in one queue for the whole app). */
    static void forgetStarts(android.app.Activity a) {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(a);
        while (shadow.getNextStartedActivity() != null) {
        }
        while (shadow.getNextStartedActivityForResult() != null) {
        }
    }

    /** The screen on top of the main screen's body. */
    static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Waits until the screen on top is of the given class and returns it. */
    static <T extends Fragment> T await(MainActivity main, Class<T> cls) throws Exception {
        await("expected " + cls.getSimpleName() + " on top, got " + top(main), () -> cls.isInstance(top(main)));
        return cls.cast(top(main));
    }

    /** Opens Settings from the drawer. */
    static SettingsFragment settings(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_settings_activity_main).performClick();
        return await(main, SettingsFragment.class);
    }

    /** The text of the app's message dialog now showing (null if none). */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        TextView t = d.findViewById(R.id.tv_text_dialog_okcancel);
        return t == null ? null : t.getText().toString();
    }

    /** The row the list shows at the adapter position, once the list has it (laid out as on a screen). */
    static View row(android.widget.ListView list, int position) throws Exception {
        await("no row " + position + " in the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static View view(Fragment f, int id) {
        View v = f.getView().findViewById(id);
        assertNotNull(v);
        return v;
    }

    @Test
    public void eachRowOpensItsScreenAndAdministrationOnlyForAClubManager() throws Exception {
        Session s = Session.signIn("Samira");
        useLanguage(0);
        MainActivity main = s.openMain();
        SettingsFragment settings = settings(main);
        // (the app also shows it to the one account whose id is 208, whoever holds that id in this backend)
        assertEquals(s.userId.equals("208") ? View.VISIBLE : View.GONE, view(settings, R.id.ll_administration_fragment_settings).getVisibility());
        int[] rows = {R.id.ll_change_password_fragment_settings, R.id.ll_theme_shop_fragment_settings,
                R.id.ll_language_settings_fragment_settings, R.id.ll_notifications_fragment_settings,
                R.id.ll_logged_in_devices_fragment_settings, R.id.ll_about_ibn_fragment_settings,
                R.id.ll_support_fragment_settings, R.id.ll_my_black_list_fragment_settings};
        Class<?>[] screens = {ChangePasswordFragment.class, ThemeShopFragment.class, LanguageSettingsFragment.class,
                NotificationsFragment.class, LoggedInDeviceFragment.class, AboutIBNFragment.class, SupportFragment.class,
                BlackListFragment.class};
        for (int i = 0; i < rows.length; i++) {
            tap(view(settings, rows[i]));
            await(main, screens[i].asSubclass(Fragment.class));
            Screens.waitFor(() -> false, 1500);
            main.mBackImageView.performClick();
            await(main, SettingsFragment.class);
        }

        // the backend says who manages a club; the app learns it when it starts again
        Backend.post("test/set_flag", "{\"email\":\"" + s.email + "\",\"flag\":\"is_club_manager\",\"value\":true}");
        main = s.openMain();
        assertTrue(Preferences.getPreference_boolean(main, main.getString(R.string.pref_key_is_club_manager)));
        settings = settings(main);
        View admin = view(settings, R.id.ll_administration_fragment_settings);
        assertEquals(View.VISIBLE, admin.getVisibility());
        tap(admin);
        await(main, AdministrationFragment.class);
    }

    /** The drawable resource an image view shows. */
    static int art(android.widget.ImageView v) {
        return org.robolectric.Shadows.shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aChosenThemeColoursTheHeaderAndIconsAndABackgroundImageIsSetThenRemoved() throws Exception {
        Session s = Session.signIn("Tariq");
        useLanguage(0);
        MainActivity main = s.openMain();
        tap(view(settings(main), R.id.ll_theme_shop_fragment_settings));
        ThemeShopFragment shop = await(main, ThemeShopFragment.class);
        tap(view(shop, R.id.change_theme_activity_fl_theme3));
        assertEquals(R.drawable.ic_checked_me, art((android.widget.ImageView) view(shop, R.id.change_theme_activity_img_set_theme3)));
        assertEquals(R.drawable.ic_unchecke, art((android.widget.ImageView) view(shop, R.id.change_theme_activity_img_set_theme1)));
        tap(view(shop, R.id.tv_change_theme_fragment_themeshop));
        SettingsFragment settings = await(main, SettingsFragment.class);
        int third = main.getResources().getColor(R.color.action_bar_color_3);
        assertEquals(third, ((android.graphics.drawable.ColorDrawable) main.mMainHeaderLayout.getBackground()).getColor());
        assertEquals(R.drawable.icon_header_settings_theme_3, art(main.mTitleIconImageView));
        assertEquals(3, Preferences.getPreference_int(main, main.getString(R.string.pref_key_theme_id)));

        // the backend keeps it: a start with another theme on the device comes back with the third
        Preferences.setPreference_int(main, main.getString(R.string.pref_key_theme_id), 1);
        Preferences.setPreference_int(main, main.getString(R.string.pref_key_theme_color), main.getResources().getColor(R.color.action_bar_color));
        main = s.openMain();
        assertEquals(3, Preferences.getPreference_int(main, main.getString(R.string.pref_key_theme_id)));

        // a background image from the gallery, then removed
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        tap(view(settings(main), R.id.ll_theme_shop_fragment_settings));
        shop = await(main, ThemeShopFragment.class);
        tap(view(shop, R.id.tv_upload_background_fragment_themeshop));
        Dialog choose = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, choose.findViewById(R.id.tv_remove_dialog_camera).getVisibility());
        tap(choose.findViewById(R.id.tv_gallery_dialog_camera));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = startedForResult(main,
                i -> android.content.Intent.ACTION_PICK.equals(i.getAction()));
        java.io.File picture = java.io.File.createTempFile("beach", ".png");
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.net.Uri uri = android.net.Uri.parse("content://media/external/images/media/7");
        org.robolectric.Shadows.shadowOf(main.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(picture));
        org.robolectric.Shadows.shadowOf(main).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(uri));
        MainActivity m = main;
        await("the background is stored", () -> !Preferences.getPreference(m, m.getString(R.string.pref_key_bg_image_path)).isEmpty());
        java.io.File stored = new java.io.File(Preferences.getPreference(main, main.getString(R.string.pref_key_bg_image_path)));
        assertEquals(picture.length(), stored.length());
        assertEquals(android.net.Uri.fromFile(stored).toString(), main.getmGlobalBG());

        tap(view(shop, R.id.tv_upload_background_fragment_themeshop));
        choose = ShadowDialog.getLatestDialog();
        tap(choose.findViewById(R.id.tv_remove_dialog_camera));
        assertEquals("", Preferences.getPreference(main, main.getString(R.string.pref_key_bg_image_path)));
        assertFalse(main.getmGlobalBG().startsWith("file:"));
    }

    /** The device turns while a chosen theme is being saved: the app keeps running and the theme is kept. */
    @Test
    public void aThemeSavedWhileTheDeviceTurnsIsKept() throws Exception {
        MainActivity main = main("Rania Turning");
        tap(view(settings(main), R.id.ll_theme_shop_fragment_settings));
        ThemeShopFragment shop = await(main, ThemeShopFragment.class);
        tap(view(shop, R.id.change_theme_activity_fl_theme3));
        // the app's requests run one after another: one held here keeps the theme's answer back until the turn is over
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        tap(view(shop, R.id.tv_change_theme_fragment_themeshop));
        main.recreate();
        hold.countDown();
        MainActivity m = main;
        await("the theme is stored", () -> Preferences.getPreference_int(m, m.getString(R.string.pref_key_theme_id)) == 3);
        Screens.waitFor(() -> false, 1000);
    }

    @Test
    public void notificationSwitchesLoadFromTheBackendAndAChangeIsKept() throws Exception {
        MainActivity main = main("Yara");
        tap(view(settings(main), R.id.ll_notifications_fragment_settings));
        NotificationsFragment f = await(main, NotificationsFragment.class);
        TextView events = (TextView) view(f, R.id.tv_events_on_off_fragment_notifications);
        TextView group = (TextView) view(f, R.id.tv_group_on_off_fragment_notifications);
        await("the settings load", () -> "on".equals(events.getText().toString()));
        assertEquals("on", group.getText().toString());
        tap(events);
        assertEquals("off", events.getText().toString());
        Screens.waitFor(() -> false, 1500);

        // opened again, the screen shows what the backend stored
        tap(view(settings(main), R.id.ll_notifications_fragment_settings));
        NotificationsFragment again = await(main, NotificationsFragment.class);
        assertTrue(again != f);
        TextView eventsAgain = (TextView) view(again, R.id.tv_events_on_off_fragment_notifications);
        await("events stay off", () -> "off".equals(eventsAgain.getText().toString()));
        assertEquals("on", ((TextView) view(again, R.id.tv_group_on_off_fragment_notifications)).getText().toString());
        assertEquals("on", ((TextView) view(again, R.id.tv_announcement_on_off_fragment_notifications)).getText().toString());
    }

    /** A switch turned a second after another, while the screen still waits on the first change, is stored too. */
    @Test
    public void aSwitchTurnedWhileTheLastChangeIsOnItsWayIsKept() throws Exception {
        MainActivity main = main("Rania");
        tap(view(settings(main), R.id.ll_notifications_fragment_settings));
        NotificationsFragment f = await(main, NotificationsFragment.class);
        TextView events = (TextView) view(f, R.id.tv_events_on_off_fragment_notifications);
        TextView group = (TextView) view(f, R.id.tv_group_on_off_fragment_notifications);
        await("the settings load", () -> "on".equals(events.getText().toString()));
        tap(events);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1100));
        group.performClick();
        assertEquals("off", group.getText().toString());
        Screens.waitFor(() -> false, 1500);

        tap(view(settings(main), R.id.ll_notifications_fragment_settings));
        NotificationsFragment again = await(main, NotificationsFragment.class);
        TextView groupAgain = (TextView) view(again, R.id.tv_group_on_off_fragment_notifications);
        await("group stays off", () -> "off".equals(groupAgain.getText().toString()));
        assertEquals("off", ((TextView) view(again, R.id.tv_events_on_off_fragment_notifications)).getText().toString());
    }

    /** The devices the backend lists for the member signed in on this device. */
    static int devices() {
        com.BririVik.webservice.WSGetLoggedInDevice ws = new com.BririVik.webservice.WSGetLoggedInDevice(RuntimeEnvironment.getApplication());
        assertEquals(1, ws.executeWebservice());
        return ws.getmDeviceList().size();
    }

    @Test
    public void loggedInDevicesAreListedAndOneOrAllOthersAreLoggedOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Session s = Session.signIn("Omar");
        useLanguage(0);
        // two more devices of the same member; this device keeps the last session
        assertEquals(1, new com.BririVik.webservice.WSLogin(app).executeWebservice(s.email, "secret1", "1", false));
        assertEquals(1, new com.BririVik.webservice.WSLogin(app).executeWebservice(s.email, "secret1", "1", false));
        MainActivity main = s.openMain();
        tap(view(settings(main), R.id.ll_logged_in_devices_fragment_settings));
        LoggedInDeviceFragment f = await(main, LoggedInDeviceFragment.class);
        android.widget.ListView list = (android.widget.ListView) view(f, R.id.lv_list_fragment_logged_in_device);
        await("three devices listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 1);
        // this device told the backend its name when the app started; another one has none
        int other = -1;
        for (int i = 0; i < 3; i++) {
            if (((com.BririVik.model.DeviceDetailModel) list.getAdapter().getItem(i)).getDeviceName().isEmpty()) {
                other = i;
            }
        }
        assertTrue(other >= 0);
        tap(row(list, other));
        android.app.AlertDialog sure = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        sure.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await("two devices listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 1);
        assertEquals(2, devices());

        tap(view(f, R.id.rl_main_footer_device_list));
        sure = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        sure.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await("only this device listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 1);
        assertEquals(1, devices());
    }

    /** The page the screen's web view was told to load, as the backend serves it (the web view encodes spaces). */
    static String page(Fragment f, int webViewId) throws Exception {
        android.webkit.WebView web = (android.webkit.WebView) view(f, webViewId);
        String url = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        assertNotNull("nothing loaded", url);
        assertTrue(url, url.startsWith(main(f).getString(R.string.ws_url)));
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url.replace(" ", "%20")).openConnection();
        assertEquals(200, c.getResponseCode());
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }

    static MainActivity main(Fragment f) {
        return (MainActivity) f.getActivity();
    }

    @Test
    public void aboutSupportFaqTermsAndPrivacyPagesComeFromTheBackend() throws Exception {
        MainActivity main = main("Huda");
        tap(view(settings(main), R.id.ll_about_ibn_fragment_settings));
        assertTrue(page(await(main, AboutIBNFragment.class), R.id.webview_fragment_aboutibn).contains("<h2>About</h2>"));
        main.mBackImageView.performClick();

        tap(view(await(main, SettingsFragment.class), R.id.ll_support_fragment_settings));
        SupportFragment support = await(main, SupportFragment.class);
        Screens.waitFor(() -> false, 1500); // the support address loads from the backend
        tap(view(support, R.id.ll_contact_us_fragment_support));
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        android.content.Intent mail = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());

        int[] rows = {R.id.ll_faq_fragment_support, R.id.ll_terms_of_use_fragment_support, R.id.ll_privacy_policy_fragment_support};
        int[] webs = {R.id.wv_fragment_faq, R.id.wv_fragment_terms_of_use, R.id.wv_fragment_privacy_policy};
        String[] titles = {"Questions and answers", "Terms of use", "Privacy policy"};
        for (int i = 0; i < rows.length; i++) {
            tap(view(support, rows[i]));
            await("page " + titles[i], () -> top(main) != support);
            assertTrue(titles[i], page(top(main), webs[i]).contains("<h2>" + titles[i] + "</h2>"));
            main.mBackImageView.performClick();
            await(main, SupportFragment.class);
        }
    }

    @Test
    public void aFailedLanguageListDownloadKeepsTheStoredLanguages() throws Exception {
        Backend.start();
        useLanguage(0);
        Context app = RuntimeEnvironment.getApplication();
        // offline the POST gives "", so the download fails
        assertEquals(0, new WSGetLanguageList(app).parseJsonResponse(""));
        assertTrue(new DBTableLangList(app).getLanguageList().contains("Français"));
    }

    @Test
    public void choosingALanguageDownloadsItsLabelsAndTheMenuShowsThem() throws Exception {
        MainActivity main = main("Lina");
        assertEquals("Events", main.mEventsTextView.getText().toString());
        tap(view(settings(main), R.id.ll_language_settings_fragment_settings));
        LanguageSettingsFragment f = await(main, LanguageSettingsFragment.class);
        android.widget.ListView list = (android.widget.ListView) view(f, R.id.lv_language_settings_fragment);
        View second = row(list, 1);
        assertEquals("Français", ((TextView) second.findViewById(R.id.tv_name_row_language_settings)).getText().toString());
        Screens.waitFor(() -> false, 1500); // the confirmation texts of every language load first
        tap(second);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // the question is asked in the chosen language, with its own buttons
        assertEquals("Voulez-vous vraiment télécharger cette langue ?",
                ((TextView) ask.findViewById(R.id.tv_second_text_dialog_change_language)).getText().toString());
        assertEquals("Annuler", ((TextView) ask.findViewById(R.id.tv_cancel_dialog_change_language)).getText().toString());
        tap(ask.findViewById(R.id.ll_ok_dialog_change_language));
        await("the menu shows the French labels", () -> "Événements".equals(main.mEventsTextView.getText().toString()));
        assertEquals("Paramètres", main.mSettingsTextView.getText().toString());
        assertEquals("Déconnexion", main.mLogoutTextView.getText().toString());
        String french = new DBTableLangList(main).getLanguageId("Français");
        assertEquals(french, Preferences.getPreference(main, main.getString(R.string.pref_key_language_id)));
        assertEquals(1, Preferences.getPreference_int(main, main.getString(R.string.pref_key_languagePreviousPosition)));
        // back on Settings, its title is in the new language too
        main.mBackImageView.performClick();
        await(main, SettingsFragment.class);
        assertEquals("Paramètres", main.mTitleTextView.getText().toString());
    }
}
