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

    /** Taps a view as the user does: the app ignores a tap within a second of the last one. */
    static void tap(View v) throws Exception {
        Screens.waitFor(() -> false, 1100);
        assertTrue("not clickable: " + v, v.performClick());
    }

    /** Runs the app until the condition holds; fails with the message otherwise. */
    static void await(String what, BooleanSupplier condition) throws Exception {
        assertTrue(what, Screens.waitFor(condition, 15000));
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
        assertEquals(View.GONE, view(settings, R.id.ll_administration_fragment_settings).getVisibility());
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
}
