/*
 * Drives the first-run tour end to end under Robolectric against the backend replacement, and
 * holds static helpers that other account tests call too. A helper prepares a member who is signed
 * in on a wiped device with the backend's tutorial flag still set. From there the splash opens the
 * tour, and each step is clicked through the app's click guard and followed by launching the
 * activity its intent names. Picker, camera and crop results are fed back by hand through the
 * activity shadows. At the end, the test checks through the web service classes that the backend
 * kept the profile, post, follow request, contacts and cleared flag.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.BririVik.cropimage.CropImage;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSGetFriends;
import com.BririVik.webservice.WSGetGalleryDetail;
import com.BririVik.webservice.WSGetListOfInviteUserWS;
import com.BririVik.webservice.WSGetUserProfile;
import com.BririVik.webservice.WSLogin;
import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The first-run tour, from the start of the app to the main screen, and the helpers the account tests share. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = AtNameResources.class)
public class TourTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts the backend replacement again and grants the permissions the tour's
        // photo, storage and contacts steps use.
        Backend.start();
        Screens.signPackage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
    }

    // ---------------------------------------------------------------- helpers shared by the account tests

    /** A new member signed in on a fresh device, tutorial flag as the backend gives it (set for a new member). */
    static String newMemberSignedIn(String name) throws Exception {
        // Starts the backend and signs the package here as well, so a caller need not have done
        // either.
        Backend.start();
        Screens.signPackage();
        Context app = RuntimeEnvironment.getApplication();
        // Wipes the device's preferences, so there is no stored login or language left from an
        // earlier test.
        app.getSharedPreferences("IBNPreferences", 0).edit().clear().commit();
        // The splash is run once on the wiped device and its next started intent is awaited and
        // dropped, so the splash's route is spent before the account exists.
        Screens.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), 5000);
        String email = AccountServiceTest.signUp(app, name);
        // The login stores this account on the device, so a later splash run finds a stored login
        // whose tutorial flag is still set.
        assertEquals(1, new WSLogin(app).executeWebservice(email, "secret1", "1", false));
        return email;
    }

    /**
     * The language download a device does on its first start (LanguageService, started when the network comes up):
     * the default language's labels land in the local table.
     */
    static void downloadLanguages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Builds and creates the service by hand and delivers one start command (flags 0, start id
        // 1), instead of waiting for the network to come up.
        Robolectric.buildService(com.BririVik.service.LanguageService.class).create().startCommand(0, 1);
        // Both conditions are checked on every poll; the language id is read first because the
        // translation table is looked up by it.
        assertTrue(Screens.waitFor(() -> !Preferences.getPreference(app, app.getString(R.string.pref_key_language_id)).isEmpty()
                && new com.BririVik.database.DBTableLangTranslation(app).getTranslateLanguageMap(
                        Preferences.getPreference(app, app.getString(R.string.pref_key_language_id))).isEmpty() == false, 10000));
    }

    /**
     * Waits a little more than the app's one-second click guard, then clicks. The guard's last-click time is static
     * and the test clock starts again in each test, so a time left by an earlier test is cleared first.
     */
    static void click(View v) throws Exception {
        // The guard field is static, so it is read and written with a null instance.
        java.lang.reflect.Field last = com.BririVik.utils.CommonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Example: an earlier test left lastClickTime at 50000 while this test's clock reads 100;
        // now minus last is negative, which is less than one second, so the click would be refused
        // unless the field is reset to 0.
        if (last.getLong(null) > android.os.SystemClock.elapsedRealtime()) {
            last.setLong(null, 0L);
        }
        Screens.waitFor(() -> false, 1100);
        // performClick returns true only when a click listener ran, so a view without a handler
        // fails here.
        assertTrue("click not handled", v.performClick());
    }

    /** The text of the latest dialog shown by the app (dialog_okcancel). */
    static String dialogText() {
        // The latest dialog may already be closed, so a dialog that is not showing counts as no
        // dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        // Returns null when the dialog has no such text view, as with a dialog built from another
        // layout.
        TextView t = d.findViewById(R.id.tv_text_dialog_okcancel);
        return t == null ? null : t.getText().toString();
    }

    /** Waits for a dialog whose text contains the words. */
    static boolean waitForDialog(String words, long ms) throws InterruptedException {
        // Polls dialogText until its text contains the words or ms runs out.
        return Screens.waitFor(() -> dialogText() != null && dialogText().contains(words), ms);
    }

    /** Follows the next started activity, asserts its class and returns it. */
    static <T extends Activity> T next(Activity from, Class<T> expected, long ms) throws Exception {
        Intent intent = Screens.nextStarted(from, ms);
        // An intent without a component is compared as an empty class name, so implicit intents
        // are skipped as well. Each wait may take up to ms, so the total time can exceed ms.
        while (intent != null && !expected.getName().equals(intent.getComponent() == null ? "" : intent.getComponent().getClassName())) {
            System.out.println("skipped started intent " + intent);
            intent = Screens.nextStarted(from, ms);
        }
        // The message includes any showing dialog's text, since a refusal dialog is the usual
        // reason no screen opens.
        assertNotNull(from.getClass().getSimpleName() + " opened no screen (dialog: " + dialogText() + ")", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return expected.cast(Screens.launch(intent));
    }

    /** A small PNG file on the device, as a photo the user picks. */
    static File photo(String name) throws Exception {
        // Written to the app's cache directory; a file with the same name is overwritten.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream o = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** A phone book with the given (name, number) pairs, served under the contacts authority. */
    public static class Contacts extends ContentProvider {
        /**
         * Static and shared by every provider instance and test; install replaces it, and each
         * query reads it.
         */
        static String[][] rows = new String[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Ignores projection, selection and sort order. Example: install({"Bilal", "+1 (555)
            // 010-2345"}) makes every query return one row ("1", "Bilal", "+1 (555) 010-2345"),
            // with ids counted from 1.
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (int i = 0; i < rows.length; i++) {
                c.addRow(new Object[] {String.valueOf(i + 1), rows[i][0], rows[i][1]});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The provider only reads: getType returns null, and insert, delete and update change
            // nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }

        static void install(String[]... entries) {
            rows = entries;
            // Registered under the contacts authority, so the app's content resolver queries for
            // contacts reach this provider.
            Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        }
    }

    // ---------------------------------------------------------------- the tour

    @Test
    public void newMemberGoesThroughTheTourToTheMainScreen() throws Exception {
        // Hamza's account is made before Zainab signs up, so he already exists on the backend when
        // recommendations are fetched.
        Session friend = Session.signIn("Hamza"); // someone to recommend
        String email = newMemberSignedIn("Zainab");
        Context app = RuntimeEnvironment.getApplication();
        // The login stored the member's id, which the backend checks at the end are made with.
        String myId = Preferences.getPreference(app, app.getString(R.string.pref_key_userId));
        Contacts.install(new String[] {"Bilal", "+1 (555) 010-2345"});

        // the stored login with the tutorial flag set opens the tour
        TourWelcomeActivity welcome = next(Robolectric.buildActivity(SplashActivity.class).setup().get(),
                TourWelcomeActivity.class, 5000);
        // The welcome screen was reached by following the splash, which proves a stored login with
        // the flag set starts the tour.
        click(welcome.findViewById(R.id.tv_next_activity_tour_welcome));
        TourUserProfileOneActivity one = next(welcome, TourUserProfileOneActivity.class, 3000);
        TextView name = one.findViewById(R.id.tv_user_name_activity_tour_user_profile_one);
        // The name is filled in after the profile loads, so it is polled.
        assertTrue(Screens.waitFor(() -> name.getText().toString().equals("Zainab"), 10000));

        // Next without a photo is refused
        click(one.findViewById(R.id.tv_next_activity_tour_user_profile_one));
        assertTrue(waitForDialog("Please select profile photo", 2000));

        // photo from the gallery, then cropped
        click(one.findViewById(R.id.iv_user_image_activity_tour_user_profile_one));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery_dialog_camera));
        Intent pick = shadowOf(one).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries a file URI to a small PNG, as the gallery would return.
        shadowOf(one).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("face"))));
        // The app answers the pick by starting its crop screen. That screen is launched from the
        // intent, saved, and its result code and intent are handed back to the profile screen by
        // hand.
        Intent cropIntent = shadowOf(one).getNextStartedActivityForResult().intent;
        CropImage crop = (CropImage) Screens.launch(cropIntent);
        click(crop.findViewById(R.id.tv_save_activity_crop_image));
        shadowOf(one).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        click(one.findViewById(R.id.tv_next_activity_tour_user_profile_one));
        TourUserProfileTwoActivity two = next(one, TourUserProfileTwoActivity.class, 3000);

        // birth date in the picker
        click(two.findViewById(R.id.tv_select_birthdate_activity_tour_user_profile_two));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup root = (ViewGroup) pop.getContentView();
        // Child 1 of the popup's root holds the year, month and day wheels. Child 0 is a bar, and
        // clicking its third child confirms. Setting the month wheel to 6 shows as "06", so its
        // value is the month number as displayed.
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1985);
        ((NumberPicker) wheels.getChildAt(1)).setValue(6);
        ((NumberPicker) wheels.getChildAt(2)).setValue(15);
        ViewGroup bar = (ViewGroup) root.getChildAt(0);
        bar.getChildAt(2).performClick();
        assertEquals("1985-06-15", ((TextView) two.findViewById(R.id.tv_select_birthdate_activity_tour_user_profile_two)).getText().toString());
        click(two.findViewById(R.id.tv_next_activity_tour_user_profile_two));
        TourUserProfileThreeActivity three = next(two, TourUserProfileThreeActivity.class, 3000);

        // country from the list
        ListView countries = three.findViewById(R.id.lv_activity_tour_user_profile_three);
        // More than ten rows is taken to mean the country list has loaded.
        assertTrue(Screens.waitFor(() -> countries.getAdapter() != null && countries.getAdapter().getCount() > 10, 10000));
        int pos = -1;
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no view to reuse. The click goes to
            // that row view itself, not through the ListView's item click.
            View row = countries.getAdapter().getView(i, null, countries);
            if (((TextView) row.findViewById(R.id.tv_country_name_row_tour_country_list)).getText().toString().equals("Malaysia")) {
                pos = i;
                row.performClick();
                break;
            }
        }
        assertTrue("Malaysia not listed", pos >= 0);
        click(three.findViewById(R.id.tv_next_activity_tour_user_profile_three));
        TourUserProfileFourActivity four = next(three, TourUserProfileFourActivity.class, 3000);

        // gender, then the profile is saved
        click(four.findViewById(R.id.iv_female_activity_tour_user_profile_four));
        click(four.findViewById(R.id.tv_next_activity_tour_user_profile_four));
        // The longer wait covers saving the profile and photo on the backend before the post
        // screen opens.
        TourPostActivity post = next(four, TourPostActivity.class, 15000);
        WSGetUserProfile profile = new WSGetUserProfile(app);
        assertEquals(1, profile.executeWebservice(myId));
        // The saved fields are nested under the profile object of the response.
        JSONObject saved = profile.getUserJsonObject().getJSONObject(app.getString(R.string.param_user_profile));
        assertEquals("1985-06-15", saved.optString(app.getString(R.string.param_user_birth_date)));
        assertEquals("Malaysia", saved.optString(app.getString(R.string.param_country)));
        // Compared case-insensitively by first letter, so any stored spelling of female passes.
        assertTrue(saved.optString(app.getString(R.string.param_gender)).toLowerCase().startsWith("f"));
        // A non-empty image path shows that the cropped photo was uploaded with the profile.
        assertFalse(saved.optString(app.getString(R.string.param_imagePath)).isEmpty());

        // the first post, with an image from the gallery
        click(post.findViewById(R.id.iv_plus_activity_tour_post));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery_dialog_camera));
        Intent gallery = shadowOf(post).getNextStartedActivityForResult().intent;
        // For a post, the gallery option opens the app's own CustomPhotoGallery, not the system
        // pick used for the profile photo.
        assertEquals(CustomPhotoGallery.class.getName(), gallery.getComponent().getClassName());
        // The result's "all_path" array holds one file URI, so exactly one image row is added.
        shadowOf(post).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("all_path", new String[] {Uri.fromFile(photo("market")).toString()}));
        assertEquals(1, ((ViewGroup) post.findViewById(R.id.ll_images_activity_tour_post)).getChildCount());
        ((EditText) post.findViewById(R.id.et_post_title_activity_tour_post)).setText("Opening day");
        ((EditText) post.findViewById(R.id.et_post_description_activity_tour_post)).setText("Our shop opens on Friday.");
        click(post.findViewById(R.id.tv_next_activity_tour_post));
        TourRecommendationActivity rec = next(post, TourRecommendationActivity.class, 20000);

        // follow a recommended person
        ListView people = rec.findViewById(R.id.lv_activity_tour_recommendation);
        assertTrue(Screens.waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() > 0, 10000));
        boolean found = false;
        // Unlike the country loop there is no break, so every row named Hamza gets its checkbox
        // clicked.
        for (int i = 0; i < people.getAdapter().getCount(); i++) {
            View row = people.getAdapter().getView(i, null, people);
            if (((TextView) row.findViewById(R.id.tv_name_check_uncheck_row_tour_recommendation)).getText().toString().equals("Hamza")) {
                row.findViewById(R.id.cb_check_uncheck_row_tour_recommendation).performClick();
                found = true;
            }
        }
        assertTrue("Hamza not recommended", found);
        click(rec.findViewById(R.id.tv_next_activity_tour_recommendation));
        TourBusinessNetworkRadarActivity radar = next(rec, TourBusinessNetworkRadarActivity.class, 10000);
        click(radar.findViewById(R.id.tv_next_activity_tour_business_network_radar));
        TourMindMapActivity mind = next(radar, TourMindMapActivity.class, 3000);
        click(mind.findViewById(R.id.tv_next_activity_tour_mindmap));
        TourThankYouActivity thanks = next(mind, TourThankYouActivity.class, 3000);

        // contacts uploaded, then the flag is cleared and the main screen opens
        click(thanks.findViewById(R.id.tv_allow_activity_tour_thankyou));
        View nextButton = thanks.findViewById(R.id.tv_next_activity_tour_thankyou);
        // The Next button is polled for up to 15 s, since it becomes visible only after the allow
        // step finishes.
        assertTrue(Screens.waitFor(() -> nextButton.getVisibility() == View.VISIBLE, 15000));
        click(nextButton);
        next(thanks, MainActivity.class, 10000);
        // Reaching the main screen also leaves the local tutorial flag false.
        assertFalse(Preferences.getPreference_boolean(app, app.getString(R.string.pref_key_show_tutorial)));

        // what the backend kept: the post, the request to Hamza, the contacts, the cleared flag
        WSLogin again = new WSLogin(app);
        assertEquals(1, again.executeWebservice(email, "secret1", "1", false));
        // A fresh login reads the tutorial flag back from the backend's response.
        assertFalse(again.getWsResponseJsonObject().getBoolean(app.getString(R.string.pref_key_show_tutorial)));
        WSGetGalleryDetail posts = new WSGetGalleryDetail(app);
        assertEquals(1, posts.executeWebservice(myId, "publish", app.getString(R.string.param_user), "0", ""));
        // The tour's post is expected first in the member's list.
        assertEquals("Opening day", posts.getGalleryDetailModel().getPostDetailModelList().get(0).getPostTitle());
        WSGetFriends friends = new WSGetFriends(app);
        assertEquals(1, friends.executeWebservice(myId));
        // The follow request shows up as Hamza's id among the member's friends.
        assertTrue(friends.getUserModelList().stream().anyMatch(u -> u.getUserId().equals(friend.userId)));
        WSGetListOfInviteUserWS invite = new WSGetListOfInviteUserWS(app);
        assertEquals(1, invite.executeWebservice());
        // The phone book's only entry comes back first in the list of contacts to invite.
        assertEquals("Bilal", invite.getNotInIbnUserList().get(0).getName());
    }

    @Test
    public void aCancelledPhotoPickLeavesNoPhotoToGoOnWith() throws Exception {
        newMemberSignedIn("Yusuf");
        // The profile screen is built directly, not reached through the splash and welcome
        // screens.
        TourUserProfileOneActivity one = Robolectric.buildActivity(TourUserProfileOneActivity.class).setup().get();
        TextView name = one.findViewById(R.id.tv_user_name_activity_tour_user_profile_one);
        assertTrue(Screens.waitFor(() -> name.getText().toString().equals("Yusuf"), 10000));

        // the gallery is opened and left without a picture
        click(one.findViewById(R.id.iv_user_image_activity_tour_user_profile_one));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery_dialog_camera));
        Intent pick = shadowOf(one).getNextStartedActivityForResult().intent;
        // A cancelled pick returns no data, so the screen has no photo to crop.
        shadowOf(one).receiveResult(pick, Activity.RESULT_CANCELED, null);

        // Next still asks for a photo and opens no further screen
        click(one.findViewById(R.id.tv_next_activity_tour_user_profile_one));
        assertTrue(waitForDialog("Please select profile photo", 2000));
        // Drains every activity started so far; none may target the second profile screen.
        for (Intent i; (i = shadowOf(one).getNextStartedActivity()) != null; ) {
            assertFalse(i.toString(), i.getComponent() != null && i.getComponent().getClassName().equals(TourUserProfileTwoActivity.class.getName()));
        }
    }

    /** A full-size camera photo on the first post is shown from a picture decoded about the size of its row. */
    @Test
    public void aCameraPhotoOnTheFirstPostIsDecodedAtTheSizeItIsShown() throws Exception {
        newMemberSignedIn("Maryam");
        // With the media store empty, the photo can only be shown by decoding the file itself.
        PostTest.Media.reset(); // an empty media store: the photo has no system thumbnail yet
        Robolectric.setupContentProvider(PostTest.Media.class, "media");
        TourPostActivity post = Robolectric.buildActivity(TourPostActivity.class).setup().get();
        click(post.findViewById(R.id.iv_plus_activity_tour_post));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera_dialog_camera));
        Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera would write to the file named by EXTRA_OUTPUT; the test writes a 4000x3000
        // JPEG there itself.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap shot = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xff3366cc);
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // With EXTRA_OUTPUT set, the result carries no data intent, and the app reads the file it
        // named.
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);

        ViewGroup images = post.findViewById(R.id.ll_images_activity_tour_post);
        assertTrue(Screens.waitFor(() -> images.getChildCount() == 1, 10000));
        ImageView shown = images.getChildAt(0).findViewById(R.id.iv_main_row_post_image);
        Bitmap b = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // Example: if the row is 300 px wide, a decode of 500x375 passes (side 375 lies from 300
        // up to 599), while a full 4000x3000 decode has side 3000 and fails.
        int side = Math.min(b.getWidth(), b.getHeight());
        int row = shown.getLayoutParams().width;
        assertTrue(b.getWidth() + "x" + b.getHeight() + " for a row of " + row, side >= row && side < 2 * row);
    }
}
