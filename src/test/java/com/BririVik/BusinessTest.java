package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.BririVik.fragment.AddNewBusinessFragment;
import com.BririVik.fragment.MyBusinessFragment;
import com.BririVik.webservice.WSGetBusinessProfile;
import com.BririVik.webservice.WSGetEnterpriseList;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.ForType;
import android.content.res.Resources;
import static org.robolectric.util.reflector.Reflector.reflector;

/** Businesses: create (photo through CropImage, place through MapActivity), profile, my list, networks, connections. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BusinessTest.AtNames.class)
public class BusinessTest {

    /**
     * The screens look drawables up as getIdentifier("@drawable/name", null, package). A device reads
     * the leading '@' as the reference mark; Robolectric's port of that look-up does not, so it is dropped here.
     */
    @Implements(Resources.class)
    public static class AtNames extends ShadowResources {
        @RealObject
        Resources real;

        @Implementation
        protected int getIdentifier(String name, String defType, String defPackage) {
            String n = name != null && name.startsWith("@") ? name.substring(1) : name;
            return reflector(Direct.class, real).getIdentifier(n, defType, defPackage);
        }

        @ForType(Resources.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            int getIdentifier(String name, String defType, String defPackage);
        }
    }

    /** The member paidMain signed in last. */
    static Session last;

    /** A new paid member (a test's own switch) on the main screen. */
    static MainActivity paidMain(String name) throws Exception {
        last = Session.signIn(name);
        return onDevice(last.email);
    }

    /** Signs an existing member in on the device (as SignInActivity leaves it), paid by a test's own switch, on the main screen. */
    static MainActivity onDevice(String email) throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("IBNPreferences", 0).edit().clear().commit();
        Screens.nextStarted(org.robolectric.Robolectric.buildActivity(SplashActivity.class).setup().get(), 5000);
        assertEquals(1, new com.BririVik.webservice.WSLogin(ctx).executeWebservice(email, "secret1", "1", false));
        // SignInActivity fetches the privacy options after a sign-in
        assertEquals(1, new com.BririVik.webservice.WSGetPrivacyList(ctx).executeWebservice());
        com.BririVik.utils.Preferences.setPreference(ctx, ctx.getString(R.string.pref_key_show_tutorial), false);
        return mainOf(email);
    }

    private static MainActivity mainOf(String email) throws Exception {
        // the double-tap guard keeps the last click's clock time in a static field; each test starts a new clock
        java.lang.reflect.Field guard = com.BririVik.utils.CommonUtils.class.getDeclaredField("lastClickTime");
        guard.setAccessible(true);
        guard.setLong(null, 0L);
        Backend.post("test/set_flag", "{\"email\":\"" + email + "\",\"flag\":\"is_paid_user\",\"value\":true}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the device's label table, which the app fills when a language is chosen (LanguageSettingsActivity)
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.BririVik.utils.Preferences.setPreference(app, app.getString(R.string.pref_key_language_id), "39");
        assertEquals(1, new com.BririVik.webservice.WSGetLanguageLabels(app).executeWebservice("39"));
        MainActivity main = (MainActivity) Screens.launch(Screens.nextStarted(org.robolectric.Robolectric.buildActivity(SplashActivity.class).setup().get(), 5000));
        // the paid state reaches the device with the main screen's first load (WSGetLatestWebSaysCount); paid-only screens read it
        assertTrue(Screens.waitFor(() -> com.BririVik.utils.Preferences.getPreference_boolean(app, app.getString(R.string.pref_key_is_paid_user)), 10000));
        return main;
    }

    static void click(View v) throws InterruptedException {
        Screens.waitFor(() -> false, 1100);
        v.performClick();
        Screens.waitFor(() -> false, 300);
    }

    static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Waits for a fragment of that class on top of the main screen. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(MainActivity main, Class<T> cls) throws InterruptedException {
        assertTrue("expected " + cls.getSimpleName() + ", top is " + top(main),
                Screens.waitFor(() -> cls.isInstance(top(main)) && top(main).getView() != null, 10000));
        Screens.waitFor(() -> false, 500);
        return (T) top(main);
    }

    /** The app's message dialog shown last and still open (null when none). */
    static Dialog messageDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(R.id.tv_text_dialog_okcancel) != null) {
                return d;
            }
        }
        return null;
    }

    /** The view of that id in the open dialog shown last that has one. */
    static View shownDialogView(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i).findViewById(id);
            }
        }
        throw new AssertionError("no open dialog shows " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }

    /** Text of the app's message dialog shown last ("" when none). */
    static String dialogText() {
        Dialog d = messageDialog();
        return d == null ? "" : ((TextView) d.findViewById(R.id.tv_text_dialog_okcancel)).getText().toString();
    }

    static boolean dialogSays(String text, long ms) throws InterruptedException {
        return Screens.waitFor(() -> dialogText().contains(text), ms);
    }

    static void dismissDialog() {
        Dialog d = messageDialog();
        if (d != null) {
            d.dismiss();
        }
    }

    static void set(Fragment f, int id, String text) {
        ((TextView) f.getView().findViewById(id)).setText(text);
    }

    /** Picks a picture in the gallery (a content URI the picker hands back), then crops it in CropImage. */
    static void pickPhotoAndCrop(MainActivity main, View imageView) throws Exception {
        click(imageView);
        click(shownDialogView(R.id.tv_gallery_dialog_camera));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap bmp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(main.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = Screens.nextStarted(main, 3000);
        assertNotNull("no crop screen", crop);
        Activity cropScreen = Screens.launch(crop);
        click(cropScreen.findViewById(R.id.tv_save_activity_crop_image));
        shadowOf(main).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
    }

    /**
     * Picks a place in MapActivity: the map opens on the device's position (the map tiles and the
     * address look-up are outside services these machines lack, so the place reads as its coordinates).
     */
    static String pickPlace(MainActivity main, View placeView, double lat, double lng) throws Exception {
        android.location.LocationManager lm = (android.location.LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        click(placeView);
        Intent map = Screens.nextStarted(main, 3000);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        Activity mapScreen = Screens.launch(map);
        String where = lat + ", " + lng;
        assertTrue(Screens.waitFor(() -> ((TextView) mapScreen.findViewById(R.id.tv_address_activity_map)).getText().toString().equals(where), 5000));
        click(mapScreen.findViewById(R.id.tv_done_activity_map));
        shadowOf(main).receiveResult(map, shadowOf(mapScreen).getResultCode(), shadowOf(mapScreen).getResultIntent());
        return where;
    }

    /** Opens Business from the drawer and AddNewBusiness from its menu, fills and saves; returns the new id. */
    static String createBusiness(MainActivity main, String name, boolean withPhotoAndPlace) throws Exception {
        click(main.findViewById(R.id.ll_business_activity_main));
        MyBusinessFragment list = open(main, MyBusinessFragment.class);
        click(list.getView().findViewById(R.id.f_btn_add_new_business_fragment_mybusiness));
        AddNewBusinessFragment add = open(main, AddNewBusinessFragment.class);
        set(add, R.id.et_business_name_fragment_add_new_business, name);
        set(add, R.id.et_profile_type_fragment_add_new_business, "Family firm");
        set(add, R.id.act_industry_fragment_add_new_business, "Agriculture");
        set(add, R.id.act_country_fragment_add_new_business, "Afghanistan");
        set(add, R.id.et_email_address_fragment_add_new_business, "desk@" + name.toLowerCase() + ".example");
        // privacy: the user opens that section and picks Public, the first option, so that other members find it
        if (!add.getView().findViewById(R.id.spinner_privacy_fragment_add_new_business).isShown()) {
            click(add.getView().findViewById(R.id.tv_title_privacy_fragment_add_new_business));
        }
        choose(add.getView().findViewById(R.id.spinner_privacy_fragment_add_new_business), 0);
        if (withPhotoAndPlace) {
            pickPhotoAndCrop(main, add.getView().findViewById(R.id.iv_main_fragment_add_new_business));
            pickPlace(main, add.getView().findViewById(R.id.tv_map_location_fragment_add_new_business), 34.5, 69.2);
        }
        click(add.getView().findViewById(R.id.tv_save_fragment_add_new_business));
        assertTrue(dialogText(), dialogSays("Business saved successfully.", 10000));
        dismissDialog();
        WSGetEnterpriseList ws = new WSGetEnterpriseList(main);
        assertEquals(1, ws.executeWebservice());
        return String.valueOf(ws.getListModels().get(ws.getListModels().size() - 1).getEnterpriseId());
    }

    /** Opens a fragment over the current screen as the galleries and lists do (add, back stack), with the caller's arguments. */
    static <T extends Fragment> T push(MainActivity main, T f, String... keyValues) throws InterruptedException {
        add(main, f, keyValues);
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) f.getClass();
        return open(main, cls);
    }

    private static void add(MainActivity main, Fragment f, String... keyValues) {
        android.os.Bundle b = new android.os.Bundle();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            b.putString(keyValues[i], keyValues[i + 1]);
        }
        f.setArguments(b);
        main.getSupportFragmentManager().beginTransaction().add(R.id.container_body, f).addToBackStack(null).commit();
    }

    /**
     * Opens a fragment as push does and goes back at once, while the load that its view starts is still running;
     * then lets that load end, with the fragment gone, until its loading dialog closes.
     */
    static void leaveWhileLoading(MainActivity main, Fragment f, String... keyValues) throws InterruptedException {
        add(main, f, keyValues);
        main.getSupportFragmentManager().executePendingTransactions();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        main.onBackPressed();
        assertFalse(f.isAdded());
        assertTrue(Screens.waitFor(() -> !loading.isShowing(), 10000));
    }

    /** Answers the AlertDialog shown last with its positive (or negative) button. */
    static void answerAlert(boolean yes) throws InterruptedException {
        android.app.AlertDialog a = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no question asked", a);
        Screens.waitFor(() -> false, 1100);
        a.getButton(yes ? android.content.DialogInterface.BUTTON_POSITIVE : android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.waitFor(() -> false, 300);
    }

    /** Chooses a spinner row and lays the screen out, as a frame on the device does, so the row is shown and reported. */
    static void choose(android.widget.Spinner sp, int position) throws InterruptedException {
        sp.setSelection(position);
        View root = sp.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Screens.waitFor(() -> false, 300);
    }

    /** Says yes to the confirmation shown last: an AlertDialog, or the app's OK/Cancel dialog. */
    static void confirm() throws InterruptedException {
        android.app.AlertDialog a = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        if (a != null && a.isShowing()) {
            answerAlert(true);
        } else {
            click(shownDialogView(R.id.tv_ok_dialog_okcancel));
        }
    }

    /** Swipes a list row to the left with the finger, as the swipe-menu lists expect. */
    static void swipeLeft(android.widget.ListView list, int position) throws InterruptedException {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " not shown", row);
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.8f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x - 200, y, 0));
        Screens.waitFor(() -> false, 300);
    }

    /** The row view at that adapter position (laid out first). */
    static View row(android.widget.ListView lv, int position) throws InterruptedException {
        View root = lv.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View r = lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
        assertNotNull("row " + position + " not shown", r);
        return r;
    }

    /** The first view of that class inside a row. */
    static <V extends View> V inRow(View row, Class<V> cls) {
        if (cls.isInstance(row)) {
            return cls.cast(row);
        }
        if (row instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) {
                V v = inRow(((android.view.ViewGroup) row).getChildAt(i), cls);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Rows of a list without its header and footer views. */
    static int rows(android.widget.ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static org.json.JSONObject businessProfile(MainActivity main, String id) throws Exception {
        WSGetBusinessProfile p = new WSGetBusinessProfile(main);
        int code = p.executeWebservice(id);
        return new org.json.JSONObject(p.getResponse()).put("code", code);
    }

    @Test
    public void createBusinessWithPhotoAndPlace() throws Exception {
        MainActivity main = paidMain("Hamid");
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_business_activity_main).getVisibility());
        String id = createBusiness(main, "Dates", true);
        org.json.JSONObject m = businessProfile(main, id).getJSONObject("enterprise_master");
        assertEquals("Dates", m.getString("enterpriseName"));
        assertEquals("Agriculture", businessProfile(main, id).getString("industry_name"));
        assertEquals("Family firm", m.getString("profileType"));
        assertEquals("34.5", m.getString("latitude"));
        assertEquals("34.5, 69.2", m.getString("address"));
        assertTrue(m.getString("imagePath").startsWith(Backend.BASE + "files/"));
        // the new business is the row of My Business
        click(main.findViewById(R.id.ll_business_activity_main));
        MyBusinessFragment list = open(main, MyBusinessFragment.class);
        android.widget.ListView lv = list.getView().findViewById(R.id.lv_mybusiness_fragment_mybusiness);
        assertTrue(Screens.waitFor(() -> rows(lv) == 1, 5000));
    }

    @Test
    public void missingOrWrongFieldsAreRefused() throws Exception {
        MainActivity main = paidMain("Rahim");
        click(main.findViewById(R.id.ll_business_activity_main));
        MyBusinessFragment list = open(main, MyBusinessFragment.class);
        click(list.getView().findViewById(R.id.f_btn_add_new_business_fragment_mybusiness));
        AddNewBusinessFragment add = open(main, AddNewBusinessFragment.class);
        View save = add.getView().findViewById(R.id.tv_save_fragment_add_new_business);
        click(save);
        assertEquals("Please enter business name.", dialogText());
        dismissDialog();
        set(add, R.id.et_business_name_fragment_add_new_business, "Figs");
        set(add, R.id.et_profile_type_fragment_add_new_business, "Shop");
        set(add, R.id.act_industry_fragment_add_new_business, "Agriculture");
        set(add, R.id.act_country_fragment_add_new_business, "Atlantis");
        click(save);
        assertEquals("Please enter valid country.", dialogText());
        dismissDialog();
        set(add, R.id.act_country_fragment_add_new_business, "Afghanistan");
        set(add, R.id.et_email_address_fragment_add_new_business, "not-an-address");
        click(save);
        assertEquals("Please enter valid email address.", dialogText());
        dismissDialog();
        WSGetEnterpriseList ws = new WSGetEnterpriseList(main);
        assertEquals(1, ws.executeWebservice());
        assertEquals(0, ws.getListModels().size());
    }

    @Test
    public void editShowQrAndDeleteABusinessProfile() throws Exception {
        MainActivity main = paidMain("Salma");
        String id = createBusiness(main, "Olives", false);
        // BusinessGalleryFragment.onClickViewProfile opens the profile with the business id
        com.BririVik.fragment.BusinessProfileFragment profile = push(main, new com.BririVik.fragment.BusinessProfileFragment(),
                main.getString(R.string.intent_enterprise_id), id);
        EditText name = profile.getView().findViewById(R.id.et_business_name_fragment_business_profile);
        assertTrue(Screens.waitFor(() -> name.getText().toString().equals("Olives"), 5000));
        name.setText("Olives and Oil");
        // (under Robolectric the profile-type spinner reports its earlier row late and clears this field)
        set(profile, R.id.et_profile_type_fragment_business_profile, "Family firm");
        set(profile, R.id.et_about_business_fragment_business_profile, "Cold pressed");
        set(profile, R.id.et_messenger_id_skype_fragment_business_profile, "olives.desk");
        pickPlace(main, profile.getView().findViewById(R.id.tv_map_location_fragment_business_profile), 36.7, 67.1);
        click(profile.getView().findViewById(R.id.tv_save_fragment_business_profile));
        assertTrue(dialogText(), dialogSays("Business saved successfully.", 10000));
        dismissDialog();
        org.json.JSONObject m = businessProfile(main, id).getJSONObject("enterprise_master");
        assertEquals("Olives and Oil", m.getString("enterpriseName"));
        assertEquals("Cold pressed", m.getString("about"));
        assertEquals("olives.desk", m.getString("skypeId"));
        assertEquals("36.7, 67.1", m.getString("address"));
        click(profile.getView().findViewById(R.id.tv_qr_code_fragment_business_profile));
        Intent qr = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), qr.getComponent().getClassName());
        assertTrue(qr.getStringExtra(main.getString(R.string.intent_image_path)).endsWith("/qr/B%23" + id + ".png"));
        click(profile.getView().findViewById(R.id.tv_delete_fragment_business_profile));
        answerAlert(true);
        assertTrue(dialogText(), dialogSays("Business deleted successfully.", 10000));
        assertEquals(0, businessProfile(main, id).getInt("code"));
    }

    @Test
    public void myBusinessesListAndSwipeDelete() throws Exception {
        MainActivity main = paidMain("Karim");
        createBusiness(main, "Spices", false);
        String second = createBusiness(main, "Tea", false);
        click(main.findViewById(R.id.ll_business_activity_main));
        MyBusinessFragment list = open(main, MyBusinessFragment.class);
        android.widget.ListView lv = list.getView().findViewById(R.id.lv_mybusiness_fragment_mybusiness);
        assertTrue(Screens.waitFor(() -> rows(lv) == 2, 5000));
        int row = -1;
        for (int i = 0; i < rows(lv); i++) {
            if (((com.BririVik.model.EnterpriseModel) lv.getItemAtPosition(i)).getEnterpriseName().equals("Tea")) {
                row = i;
            }
        }
        swipeLeft(lv, row);
        answerAlert(true);
        assertTrue(Screens.waitFor(() -> { try { return businessProfile(main, second).getInt("code") == 0; } catch (Exception e) { return false; } }, 10000));
        WSGetEnterpriseList ws = new WSGetEnterpriseList(main);
        assertEquals(1, ws.executeWebservice());
        assertEquals("Spices", ws.getListModels().get(0).getEnterpriseName());
    }

    /** A search leaves one business in the list; the swipe on that row deletes it and keeps the other. */
    @Test
    public void swipeDeleteInASearchedList() throws Exception {
        MainActivity main = paidMain("Basma");
        createBusiness(main, "Cardamom", false);
        createBusiness(main, "Sumac", false);
        click(main.findViewById(R.id.ll_business_activity_main));
        MyBusinessFragment list = open(main, MyBusinessFragment.class);
        android.widget.ListView lv = list.getView().findViewById(R.id.lv_mybusiness_fragment_mybusiness);
        assertTrue(Screens.waitFor(() -> rows(lv) == 2, 5000));
        // the one sought is the second row of the whole list
        String kept = ((com.BririVik.model.EnterpriseModel) lv.getItemAtPosition(0)).getEnterpriseName();
        EditText search = list.getView().findViewById(R.id.et_search_fragment_mybusiness);
        search.setText(kept.equals("Sumac") ? "Cardamom" : "Sumac");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Screens.waitFor(() -> rows(lv) == 1, 5000));
        row(lv, 0);
        swipeLeft(lv, 0);
        answerAlert(true);
        assertTrue(Screens.waitFor(() -> { WSGetEnterpriseList ws = new WSGetEnterpriseList(main); return ws.executeWebservice() == 1 && ws.getListModels().size() == 1; }, 10000));
        WSGetEnterpriseList ws = new WSGetEnterpriseList(main);
        assertEquals(1, ws.executeWebservice());
        assertEquals(kept, ws.getListModels().get(0).getEnterpriseName());
    }

    /**
     * The owner finds a member from the business's connections (AddBusinessConnection, opened from BusinessConnections)
     * and invites him; the member likes the business and accepts on its profile; the owner's list shows him; he disconnects.
     */
    @Test
    public void connectionsOfABusinessAddedFoundAndAccepted() throws Exception {
        MainActivity c = paidMain("Cyrus");
        Session member = last;
        MainActivity a = paidMain("Dina");
        Session owner = last;
        String id = createBusiness(a, "Lamps", false);
        String[] args = {a.getString(R.string.intent_enterprise_id), id, a.getString(R.string.intent_enterprise_name), "Lamps", a.getString(R.string.intent_image_path), ""};
        // BusinessProfileFragment.onClickConnections opens them with the business id, name and picture
        com.BririVik.fragment.BusinessConnectionsFragment connections = push(a, new com.BririVik.fragment.BusinessConnectionsFragment(), args);
        click(connections.getView().findViewById(R.id.tv_add_member_fragment_business_connections));
        com.BririVik.fragment.AddBusinessConnectionFragment add = open(a, com.BririVik.fragment.AddBusinessConnectionFragment.class);
        EditText search = add.getView().findViewById(R.id.et_search_fragment_invite_member_in_business);
        search.setText("Cyrus");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        android.widget.ListView found = add.getView().findViewById(R.id.lv_list_fragment_invite_member_in_business);
        assertTrue(Screens.waitFor(() -> rows(found) == 1, 5000));
        click(row(found, 0).findViewById(R.id.ll_connect_row_invite_member_in_business));
        assertTrue(dialogText(), dialogSays("Request sent successfully.", 10000));

        MainActivity m = onDevice(member.email);
        com.BririVik.fragment.BusinessProfileFragment profile = push(m, new com.BririVik.fragment.BusinessProfileFragment(), args[0], id);
        click(profile.getView().findViewById(R.id.tv_like_fragment_business_profile));
        assertTrue(Screens.waitFor(() -> { try { return businessProfile(m, id).getInt("profileLikesCount") == 1; } catch (Exception e) { return false; } }, 5000));
        View accept = profile.getView().findViewById(R.id.tv_accept_fragment_business_profile);
        assertTrue(Screens.waitFor(accept::isShown, 5000));
        click(accept);
        assertTrue(Screens.waitFor(() -> { try { return businessProfile(m, id).getJSONObject("friendsStatus").getString("status").equals("Accepted"); } catch (Exception e) { return false; } }, 5000));

        MainActivity o = onDevice(owner.email);
        connections = push(o, new com.BririVik.fragment.BusinessConnectionsFragment(), args);
        android.widget.ListView lv = connections.getView().findViewById(R.id.lv_list_fragment_business_connections);
        assertTrue(Screens.waitFor(() -> rows(lv) == 1, 5000));

        MainActivity m2 = onDevice(member.email);
        profile = push(m2, new com.BririVik.fragment.BusinessProfileFragment(), args[0], id);
        View disconnect = profile.getView().findViewById(R.id.tv_disconnect_fragment_business_profile);
        assertTrue(Screens.waitFor(disconnect::isShown, 5000));
        click(disconnect);
        confirm();
        assertTrue(Screens.waitFor(() -> { try { return businessProfile(m2, id).getJSONObject("friendsStatus").getString("status").isEmpty(); } catch (Exception e) { return false; } }, 5000));
    }

    /** The owner goes back from the search for members to add while it still loads: the app stays up and the loading dialog closes. */
    @Test
    public void leavingTheMemberSearchWhileItLoads() throws Exception {
        // a member that the search (no text yet) finds
        paidMain("Elias");
        MainActivity a = paidMain("Farah");
        String id = createBusiness(a, "Kites", false);
        leaveWhileLoading(a, new com.BririVik.fragment.AddBusinessConnectionFragment(), a.getString(R.string.intent_enterprise_id), id,
                a.getString(R.string.intent_enterprise_name), "Kites", a.getString(R.string.intent_image_path), "");
    }

    /**
     * ViewMapActivity as EventViewFragment opens it (coordinates as text). The map tiles come from a host these machines
     * lack, so the map never reports ready; the screen still opens, its button hands the place to a map app, and back closes it.
     */
    @Test
    public void showAPlaceOnTheMap() throws Exception {
        MainActivity main = paidMain("Mona");
        Intent show = new Intent(main, ViewMapActivity.class)
                .putExtra(main.getString(R.string.param_latitude), "34.5")
                .putExtra(main.getString(R.string.param_longitude), "69.2")
                .putExtra(main.getString(R.string.param_address), "Market");
        Activity map = Screens.launch(show);
        assertEquals("Map", ((TextView) map.findViewById(R.id.tv_title_activity_view_map)).getText().toString());
        click(map.findViewById(R.id.iv_google_map_activity_view_map));
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo", geo.getData().getScheme());
        click(map.findViewById(R.id.iv_back_activity_view_map));
        assertTrue(map.isFinishing());
    }

    /** The map-type buttons, tapped while the map is still loading (here it never loads), leave the screen open. */
    @Test
    public void mapTypeButtonsBeforeTheMapIsReady() throws Exception {
        MainActivity main = paidMain("Rania");
        Activity map = Screens.launch(new Intent(main, ViewMapActivity.class)
                .putExtra(main.getString(R.string.param_latitude), "34.5")
                .putExtra(main.getString(R.string.param_longitude), "69.2")
                .putExtra(main.getString(R.string.param_address), "Market"));
        for (int id : new int[] {R.id.f_btn_standard_activity_view_map, R.id.f_btn_satellite_activity_view_map, R.id.f_btn_hybrid_activity_view_map}) {
            click(map.findViewById(id));
        }
        assertFalse(map.isFinishing());
        click(map.findViewById(R.id.iv_google_map_activity_view_map));
        assertEquals(Intent.ACTION_VIEW, shadowOf(map).getNextStartedActivity().getAction());
    }
}
