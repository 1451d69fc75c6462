/*
 * Tests displays (posts) of members, businesses, networks and groups, through the screens and
 * against the backend. Before each test, prepare() starts the backend, grants permissions, clears
 * the app's static state and installs Media as the device's media store. The media-picking and
 * form helpers drive the app's own screens. They pass each started intent on to the next activity
 * and feed each activity result back, calling pause() before every tap because the app drops taps
 * that come too close together. newBusiness, newNetwork, newGroup and newDisplay seed data through
 * the same webservices the screens use. displays and detail read the backend back, so each test
 * can compare the screen with what was stored.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import com.BririVik.fragment.AddNewPostFragment;
import com.BririVik.webservice.WSGetGalleryDetail;
import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowDialog;

/** Posts: adding one with pictures and clips, editing and deleting it, its detail and its report. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostTest.ResourceNames.class)
public class PostTest {

    /**
     * Resource names as the device reads them: the app looks drawables up as "@drawable/name", whose
     * leading '@' a device skips and Robolectric's resource table does not.
     */
    @Implements(value = AssetManager.class, minSdk = 34)
    public static class ResourceNames extends ShadowArscAssetManager14 {
        @Implementation
        protected static int nativeGetResourceIdentifier(long ptr, String name, String defType, String defPackage) {
            return ShadowArscAssetManager10.nativeGetResourceIdentifier(ptr, name.startsWith("@") ? name.substring(1) : name,
                    defType, defPackage);
        }
    }

    /** The device's media store: a picture album and a clip album, answered from a small SQLite table. */
    public static class Media extends ContentProvider {
        /**
         * Shared by every provider instance and by the static helpers below; reset() replaces it
         * at the start of each test.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            return true;
        }

        static void reset() {
            // A null path gives an in-memory database, so each reset drops everything added by
            // earlier tests.
            db = SQLiteDatabase.create(null);
            // Both tables get the same columns, so query() only has to choose the table name.
            for (String t : new String[] {"images", "video"}) {
                db.execSQL("create table " + t + " (_id integer primary key, _data text, bucket_id integer,"
                        + " bucket_display_name text, datetaken integer, duration text)");
            }
        }

        static void add(String table, File f, String album, String duration) {
            ContentValues v = new ContentValues();
            v.put("_data", f.getAbsolutePath());
            // The album id comes from the album name's hash, so files added with the same album
            // name fall into one bucket. deviceMedia puts both of its files under "Camera".
            v.put("bucket_id", album.hashCode());
            v.put("bucket_display_name", album);
            v.put("datetaken", System.currentTimeMillis());
            // Pictures get a null duration; the clip's "3000" is its length in milliseconds (3 s).
            v.put("duration", duration);
            db.insert(table, null, v);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any URI whose path lacks "/video/", including the picture URI, is answered from the
            // images table.
            String table = uri.getPath().contains("/video/") ? "video" : "images";
            // The SQL is assembled straight from the caller's arguments and only the selection
            // arguments are bound. For example, projection {_id,_data}, selection "bucket_id=?"
            // and sort "datetaken DESC" give "select _id,_data from images where (bucket_id=?)
            // order by datetaken DESC", and a null projection selects every column.
            String cols = projection == null ? "*" : String.join(",", projection);
            return db.rawQuery("select " + cols + " from " + table + (selection == null ? "" : " where (" + selection + ")")
                    + (sort == null ? "" : " order by " + sort), args);
        }

        /** A file handed to the camera app stays that file (the media scan finds nothing to index yet). */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            // Whatever method is called, the result holds the file named by arg as a file URI
            // under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    /** Backend up, permissions granted, a fresh start of the app and an empty media store. */
    static void prepare() throws Exception {
        // The backend must be up before any helper or screen calls a webservice.
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Static state is cleared before the media store is reset and registered, so the app
        // starts each test with nothing left from an earlier one.
        freshProcess();
        Media.reset();
        // Registered under "media", the platform media store's authority, so the app's MediaStore
        // queries reach this provider.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /**
     * Each test is a new start of the app, but the JVM keeps the app's static state: the last accepted tap
     * (compared with a clock that starts again at each test), the favourites lists and the open database helper
     * (the database file of an earlier test) are cleared as a new process has them.
     */
    static void freshProcess() throws Exception {
        com.BririVik.database.DBAdapter.mDBHelper = null;
        // The field is read by reflection with setAccessible, and set with a null target because
        // it is static; 0 means no tap has been accepted yet, so the first tap of a test counts.
        java.lang.reflect.Field last = com.BririVik.utils.CommonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // The four favourites lists are emptied, so a favourite marked in one test does not appear
        // in the next.
        com.BririVik.utils.Global.mUserFavouriteArrayList.clear();
        com.BririVik.utils.Global.mBusinessFavouriteArrayList.clear();
        com.BririVik.utils.Global.mNetworkFavouriteArrayList.clear();
        com.BririVik.utils.Global.mGroupFavouriteArrayList.clear();
    }

    /** A picture on the device (a small PNG) and a 3 s clip, in the media store. */
    static File[] deviceMedia() throws Exception {
        // Written under the app's cache directory, a fresh location for each test run.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dcim");
        dir.mkdirs();
        File picture = new File(dir, "garden.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 picture; its width of 40 is what the tests later expect from the backend
            // for a picture taken from the device.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File clip = new File(dir, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // The clip is plain text rather than a real video; one test reads it back byte for
            // byte to show it was uploaded unchanged.
            out.write("not really a movie".getBytes("UTF-8"));
        }
        // Both files share the "Camera" album, so the first cell of each gallery's album grid
        // holds them.
        Media.add("images", picture, "Camera", null);
        Media.add("video", clip, "Camera", "3000");
        return new File[] {picture, clip};
    }

    /** A member signed in on this device, English chosen and its labels loaded as the language settings leave them. */
    static Session member(String name) throws Exception {
        Session s = Session.signIn(name);
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The language id is stored as a preference first, then the labels for that same id are
        // loaded; the screens' messages compared in the tests come from these labels.
        com.BririVik.utils.Preferences.setPreference(app, app.getString(R.string.pref_key_language_id), "39");
        assertEquals(1, new com.BririVik.webservice.WSGetLanguageLabels(app).executeWebservice("39"));
        return s;
    }

    /** Lets 1.1 s of the device's clock pass: the app ignores a tap within a second of the last one. */
    static void pause() throws InterruptedException {
        // The 500 ms real-time wait lets background work run. The main looper's clock is then
        // moved on by 1.1 s, more than the one-second window: a tap at time t is followed by the
        // next at t+1100, which is accepted.
        Screens.waitFor(() -> false, 500);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    static Fragment top(MainActivity main) {
        // Returns null when no fragment is in the body container.
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** True when a visible text of the view tree (list rows included) holds the text. */
    static boolean shows(View v, String text) {
        // A null view, or a hidden one, is skipped together with all its children. The match is a
        // substring match, so "Lovely" is found in "Lovely trees".
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The visible text view of the tree that shows exactly this text, or null. */
    static TextView text(View v, String text) {
        // Unlike shows(), this needs a non-null view and matches the whole text exactly; the first
        // match in depth-first order is returned.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** True when a row of the list (built as the list builds it, scrolled into view or not) shows the text. */
    static boolean listShows(View list, String text) {
        // Each row is built through the adapter with no view to reuse, so rows off screen are
        // checked too. A missing adapter gives false.
        android.widget.ListAdapter a = ((android.widget.AbsListView) list).getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (shows(a.getView(i, null, (android.view.ViewGroup) list), text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps an item of a grid as the user does (the grid reads the tapped row's view). */
    static void tapGridItem(GridView grid, int position) {
        // The row is built through the adapter and its position is passed as both the position and
        // the id, as the click listener expects.
        View row = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(row, position, position);
    }

    /** Picks the picture through the camera/gallery dialog and CustomPhotoGallery. */
    static void pickPicture(MainActivity main, View addImage) throws Exception {
        pause();
        // The add-picture button opens a dialog; its gallery option starts the app's own picture
        // gallery, which is then built by hand from the started intent.
        addImage.performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        pause();
        choose.findViewById(R.id.tv_gallery_dialog_camera).performClick();
        Intent open = Screens.nextStarted(main, 2000);
        assertEquals(CustomPhotoGallery.class.getName(), open.getComponent().getClassName());
        Activity gallery = Robolectric.buildActivity(CustomPhotoGallery.class, open).setup().get();
        // The first cell of the album grid, then the first file inside it: the picture added by
        // deviceMedia.
        tapGridItem((GridView) gallery.findViewById(R.id.parent_grid), 0);
        tapGridItem((GridView) gallery.findViewById(R.id.child_grid), 0);
        gallery.findViewById(R.id.tvdone).performClick();
        assertTrue(Screens.waitFor(gallery::isFinishing, 5000));
        // The gallery's result is handed back to the main screen, as if for the intent that
        // started the gallery.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
    }

    /** Picks the clip through the dialog, CustomVideoGallery and VideoCaptionGalleryActivity. */
    static void pickClip(MainActivity main, View addVideo) throws Exception {
        pause();
        addVideo.performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        pause();
        choose.findViewById(R.id.tv_gallery_dialog_camera).performClick();
        Intent open = Screens.nextStarted(main, 2000);
        assertEquals(CustomVideoGallery.class.getName(), open.getComponent().getClassName());
        Activity gallery = Robolectric.buildActivity(CustomVideoGallery.class, open).setup().get();
        tapGridItem((GridView) gallery.findViewById(R.id.parent_grid), 0);
        tapGridItem((GridView) gallery.findViewById(R.id.child_grid), 0);
        gallery.findViewById(R.id.tvdone).performClick();
        // Done in the clip gallery starts the caption screen. Its result goes back to the clip
        // gallery, which must then finish, and only after that does the gallery's own result reach
        // the main screen.
        Intent caption = Screens.nextStarted(gallery, 2000);
        Activity captionScreen = Screens.launch(caption);
        pause();
        captionScreen.findViewById(R.id.tv_done_activity_video_caption_gallery).performClick();
        shadowOf(gallery).receiveResult(caption, Activity.RESULT_OK, shadowOf(captionScreen).getResultIntent());
        assertTrue(gallery.isFinishing());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
    }

    /** Takes a photo with the camera app (the test writes the picture where the app asked for it). */
    static void takePhoto(MainActivity main, View addImage) throws Exception {
        pause();
        addImage.performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        pause();
        choose.findViewById(R.id.tv_camera_dialog_camera).performClick();
        Intent capture = Screens.nextStarted(main, 2000);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The picture is written at the path of the app's EXTRA_OUTPUT URI. Its width of 64 is
        // checked later, and the result carries no data, as camera apps return when they write to
        // that URI.
        Uri out = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Records a clip through VideoCaptionCameraActivity (the camera app's recording is written by the test). */
    static void recordClip(MainActivity main, View addVideo) throws Exception {
        pause();
        addVideo.performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        pause();
        choose.findViewById(R.id.tv_camera_dialog_camera).performClick();
        Intent open = Screens.nextStarted(main, 2000);
        assertEquals(VideoCaptionCameraActivity.class.getName(), open.getComponent().getClassName());
        // Setting up the recorder screen starts the video capture intent, which is read from the
        // recorder itself rather than from the main screen.
        Activity recorder = Robolectric.buildActivity(VideoCaptionCameraActivity.class, open).setup().get();
        Intent capture = Screens.nextStarted(recorder, 2000);
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            o.write("recorded clip".getBytes("UTF-8"));
        }
        // The recorder gets the capture result before its Done is tapped; after Done it must be
        // finishing, and its result goes to the main screen.
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, null);
        pause();
        recorder.findViewById(R.id.tv_done_activity_video_caption_gallery).performClick();
        assertTrue(recorder.isFinishing());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
    }

    /** Opens a gallery the way a scanned QR code does ("B#12" opens business 12). */
    static void scan(MainActivity main, String code) throws Exception {
        pause();
        main.findViewById(R.id.iv_scan_qrcode_activity_main).performClick();
        // The scan icon starts a scanner activity. The code is returned under SCAN_RESULT as if
        // scanned, followed by a fixed 1.5 s wait for the screen it opens.
        Intent scan = Screens.nextStarted(main, 2000);
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        Screens.waitFor(() -> false, 1500);
    }

    /** Fills the new display's title and description, submits, and answers the success dialog; returns its text. */
    static String submit(MainActivity main, View form, String title, String description) throws Exception {
        ((EditText) form.findViewById(R.id.et_title_fragment_add_new_post)).setText(title);
        ((EditText) form.findViewById(R.id.et_description_fragment_add_new_post)).setText(description);
        pause();
        form.findViewById(R.id.tv_submit_fragment_add_new_post).performClick();
        // Waits up to 10 s for a dialog with an OK button: the outcome dialog shown after the
        // upload ends.
        assertTrue(Screens.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_ok_dialog_okcancel) != null;
        }, 10000));
        Dialog done = ShadowDialog.getLatestDialog();
        String text = ((TextView) done.findViewById(R.id.tv_text_dialog_okcancel)).getText().toString();
        pause();
        done.findViewById(R.id.tv_ok_dialog_okcancel).performClick();
        return text;
    }

    /** The published displays of a gallery, as the backend lists them. */
    static JSONArray displays(String type, String id) {
        WSGetGalleryDetail gallery = new WSGetGalleryDetail(RuntimeEnvironment.getApplication());
        // Only published displays are listed; a null array from the backend becomes an empty one,
        // so callers can check length 0.
        assertEquals(1, gallery.executeWebservice(id, "publish", type, "0", ""));
        return gallery.getJsonPostArray() == null ? new JSONArray() : gallery.getJsonPostArray();
    }

    /** A business of the signed-in member, created as the business screen does. */
    static String newBusiness(String name) {
        com.BririVik.model.ProfileModel m = new com.BririVik.model.ProfileModel();
        m.setEnterpriseName(name);
        m.setCountry("Malaysia");
        m.setMessengerIdArrayList(new java.util.ArrayList<>());
        com.BririVik.webservice.WSAddOrUpdateBusiness ws = new com.BririVik.webservice.WSAddOrUpdateBusiness(RuntimeEnvironment.getApplication());
        assertEquals(1, ws.executeWebservice(m, false));
        // The new business's id is taken from the webservice's response.
        return ws.getEnterpriseId();
    }

    /** A network owned by one of the member's businesses, created as the network screen does. */
    static String newNetwork(String businessId, String name) throws Exception {
        com.BririVik.model.ProfileModel m = new com.BririVik.model.ProfileModel();
        m.setEnterpriseId(businessId);
        m.setNetworkName(name);
        m.setCountry("Malaysia");
        m.setMessengerIdArrayList(new java.util.ArrayList<>());
        com.BririVik.webservice.WSAddOrUpdateNetwork ws = new com.BririVik.webservice.WSAddOrUpdateNetwork(RuntimeEnvironment.getApplication());
        assertEquals(1, ws.executeWebservice(m, false));
        // The network id is read from the response's network_master object as a number and
        // returned as text.
        return String.valueOf(ws.getNetworkJsonObject().getJSONObject("network_master").getInt("club_id"));
    }

    /** A group of the member, created as the group screen does. */
    static String newGroup(String name) throws Exception {
        com.BririVik.model.ProfileModel m = new com.BririVik.model.ProfileModel();
        m.setGroupName(name);
        m.setCountry("Malaysia");
        com.BririVik.webservice.WSAddOrEditGroup ws = new com.BririVik.webservice.WSAddOrEditGroup(RuntimeEnvironment.getApplication());
        assertEquals(1, ws.executeWebservice(m, false));
        // The group id is read as text from the response's groupMaster object.
        return ws.getGroupJsonObject().getJSONObject("groupMaster").getString("groupId");
    }

    /** A published display with pictures and clips, sent as the post screens send it (WSAddPost); returns its id. */
    static String newDisplay(String type, String byId, String title, int pictures, int clips, String... links) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload");
        dir.mkdirs();
        // One model type serves both kinds: pictures fill imageUrl and clips fill videoUrl, with
        // ids "image1", "image2" and so on, and "video1" and so on.
        java.util.ArrayList<com.BririVik.model.PostImageListModel> images = new java.util.ArrayList<>(), videos = new java.util.ArrayList<>();
        for (int i = 1; i <= pictures; i++) {
            com.BririVik.model.PostImageListModel m = new com.BririVik.model.PostImageListModel();
            m.id = "image" + i;
            m.imageUrl = new File(dir, "p" + i + ".png").getPath();
            try (FileOutputStream o = new FileOutputStream(m.imageUrl)) {
                // Widths grow with the index (10, 20, ...), so each picture differs from the
                // others.
                Bitmap.createBitmap(10 * i, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            images.add(m);
        }
        for (int i = 1; i <= clips; i++) {
            com.BririVik.model.PostImageListModel m = new com.BririVik.model.PostImageListModel();
            m.id = "video" + i;
            m.videoUrl = new File(dir, "v" + i + ".mp4").getPath();
            try (FileOutputStream o = new FileOutputStream(m.videoUrl)) {
                o.write(("clip " + i).getBytes("UTF-8"));
            }
            videos.add(m);
        }
        com.BririVik.model.PostDetailModel post = new com.BririVik.model.PostDetailModel();
        post.setPostTitle(title);
        post.setDescription("About " + title);
        post.setPublish(true);
        // Only the first link is used; with no links the field is empty.
        post.setVideoUrl1(links.length > 0 ? links[0] : "");
        // Here the last flag is false for a new display; the unpublished test passes true, with a
        // post id set, to change an existing display.
        assertEquals(1, new com.BririVik.webservice.WSAddPost(RuntimeEnvironment.getApplication())
                .executeWebservice(post, byId, type, images, videos, false, "", ""));
        // The id is found by title among the owner's published displays, so titles must differ per
        // owner; if none matches, an AssertionError is thrown.
        JSONArray all = displays(type, byId);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("post_title").equals(title)) {
                return String.valueOf(all.getJSONObject(i).getInt("post_id"));
            }
        }
        throw new AssertionError("display not listed: " + title);
    }

    /** The display as the detail screen reads it from the backend (WSGetPostDetail). */
    static JSONObject detail(String type, String byId, String postId) {
        com.BririVik.webservice.WSGetPostDetail ws = new com.BririVik.webservice.WSGetPostDetail(RuntimeEnvironment.getApplication());
        int code = ws.executeWebservice(byId, postId, type);
        // Returns null when the backend does not answer 1, as it does for a deleted display.
        return code == 1 ? ws.getPostDetailJson() : null;
    }

    /** Taps the title of a display in the gallery on top (the row built as the gallery's list builds it). */
    static void openFromGallery(MainActivity main, int listId, String title) throws Exception {
        pause();
        android.widget.ListView list = top(main).getView().findViewById(listId);
        // Waits until the list has a row with the title, then builds the rows again to find the
        // exact title view to click.
        assertTrue(Screens.waitFor(() -> listShows(list, title), 5000));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView titleView = text(row, title);
            if (titleView != null) {
                titleView.performClick(); // the row's title view (the adapter renumbers its id)
                break;
            }
        }
        // Passes only once the detail screen is on top and shows the title.
        assertTrue(Screens.waitFor(() -> top(main) instanceof com.BririVik.fragment.PostDetailFragment
                && shows(top(main).getView(), title), 5000));
    }

    @Test
    public void userAddsADisplayWithAPictureAndAClip() throws Exception {
        Session me = member("Amina");
        deviceMedia();
        MainActivity main = me.openMain();
        pause();
        // The user gallery's post button opens the empty add form.
        main.findViewById(R.id.tv_post_display_fragment_user_gallery).performClick();
        assertTrue(Screens.waitFor(() -> top(main) instanceof AddNewPostFragment, 3000));
        View form = top(main).getView();
        ((EditText) form.findViewById(R.id.et_title_fragment_add_new_post)).setText("Spring market");
        ((EditText) form.findViewById(R.id.et_description_fragment_add_new_post)).setText("Stalls open at nine.");
        pickPicture(main, form.findViewById(R.id.iv_add_image_fragment_add_new_post));
        pickClip(main, form.findViewById(R.id.iv_add_video_fragment_add_new_post));
        // One row per added picture and one per added clip in the form before it is submitted.
        assertEquals(1, ((android.view.ViewGroup) form.findViewById(R.id.ll_images_fragment_add_new_post)).getChildCount());
        assertEquals(1, ((android.view.ViewGroup) form.findViewById(R.id.ll_videos_fragment_add_new_post)).getChildCount());
        pause();
        form.findViewById(R.id.tv_submit_fragment_add_new_post).performClick();
        assertTrue(Screens.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_ok_dialog_okcancel) != null;
        }, 10000));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Display posted successfully.", ((TextView) done.findViewById(R.id.tv_text_dialog_okcancel)).getText().toString());
        pause();
        done.findViewById(R.id.tv_ok_dialog_okcancel).performClick();
        // After OK, the user gallery is back on top and lists the new display.
        assertTrue(Screens.waitFor(() -> top(main) instanceof com.BririVik.fragment.UserGalleryFragment
                && listShows(top(main).getView().findViewById(R.id.lv_fragment_user_gallery), "Spring market"), 5000));

        WSGetGalleryDetail gallery = new WSGetGalleryDetail(main);
        assertEquals(1, gallery.executeWebservice(me.userId, "publish", "user", "0", ""));
        JSONArray posts = gallery.getJsonPostArray();
        assertEquals(1, posts.length());
        JSONObject post = posts.getJSONObject(0);
        assertEquals("Spring market", post.getString("post_title"));
        assertEquals(1, post.getJSONArray("image_list").length());
        // 40 is the width of the device picture written by deviceMedia.
        assertEquals(40, post.getJSONArray("image_list").getJSONObject(0).getInt("image_width"));
        assertEquals(1, post.getJSONArray("video_list").length());
        // the clip went through MediaController's compression step (a copy here) and up unchanged
        try (java.io.InputStream in = new java.net.URL(post.getJSONArray("video_list").getJSONObject(0).getString("video_url")).openStream()) {
            assertEquals("not really a movie", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void businessAddsADisplayWithACameraPhotoAndARecordedClip() throws Exception {
        Session me = member("Bilal");
        MainActivity main = me.openMain();
        // The business is created after the main screen is open; scanning its code then opens its
        // gallery.
        String business = newBusiness("Bilal Dates");
        scan(main, "B#" + business);
        assertTrue(Screens.waitFor(() -> top(main) instanceof com.BririVik.fragment.BusinessGalleryFragment, 3000));
        pause();
        top(main).getView().findViewById(R.id.tv_post_display_fragment_business_gallery).performClick();
        assertTrue(Screens.waitFor(() -> top(main) instanceof AddNewPostFragment, 3000));
        View form = top(main).getView();
        takePhoto(main, form.findViewById(R.id.iv_add_image_fragment_add_new_post));
        recordClip(main, form.findViewById(R.id.iv_add_video_fragment_add_new_post));
        // The photo row may appear a little later, so the test waits up to 3 s for it.
        assertTrue(Screens.waitFor(() -> ((android.view.ViewGroup) form.findViewById(R.id.ll_images_fragment_add_new_post)).getChildCount() == 1, 3000));
        assertEquals("Display posted successfully.", submit(main, form, "Fresh dates", "Harvest of the week."));
        assertTrue(Screens.waitFor(() -> top(main) instanceof com.BririVik.fragment.BusinessGalleryFragment, 3000));

        JSONArray posts = displays("business", business);
        assertEquals(1, posts.length());
        assertEquals("Bilal Dates", posts.getJSONObject(0).getString("enterpriseName"));
        assertEquals(64, posts.getJSONObject(0).getJSONArray("image_list").getJSONObject(0).getInt("image_width"));
        assertEquals(1, posts.getJSONObject(0).getJSONArray("video_list").length());
        // The display belongs to the business only; the member's own gallery stays empty.
        assertEquals(0, displays("user", me.userId).length());
    }

    @Test
    public void networkAndGroupAddDisplaysWithVideoLinks() throws Exception {
        Session me = member("Chadia");
        MainActivity main = me.openMain();
        String network = newNetwork(newBusiness("Chadia Crafts"), "Makers Circle");
        String group = newGroup("Book Club");

        scan(main, "N#" + network);
        assertTrue(Screens.waitFor(() -> top(main) instanceof com.BririVik.fragment.NetworkGalleryFragment, 3000));
        pause();
        top(main).getView().findViewById(R.id.tv_post_both_display_fragment_netowrk_gallery).performClick();
        assertTrue(Screens.waitFor(() -> top(main) instanceof AddNewPostFragment, 3000));
        View form = top(main).getView();
        ((EditText) form.findViewById(R.id.et_video_url1_fragment_add_new_post)).setText("https://www.youtube.com/watch?v=a1B2c3D4e5F");
        assertEquals("Display posted successfully.", submit(main, form, "Meet-up", "First Friday."));
        assertTrue(Screens.waitFor(() -> top(main) instanceof com.BririVik.fragment.NetworkGalleryFragment, 3000));

        scan(main, "G#" + group);
        assertTrue(Screens.waitFor(() -> top(main) instanceof com.BririVik.fragment.GroupGalleryFragment, 3000));
        pause();
        top(main).getView().findViewById(R.id.tv_post_both_display_fragment_group_gallery).performClick();
        assertTrue(Screens.waitFor(() -> top(main) instanceof AddNewPostFragment, 3000));
        assertEquals("Display posted successfully.", submit(main, top(main).getView(), "Next book", "We read in June."));

        JSONObject n = displays("network", network).getJSONObject(0);
        assertEquals("Meet-up", n.getString("post_title"));
        assertEquals("https://www.youtube.com/watch?v=a1B2c3D4e5F", n.getString("vurl_1"));
        assertEquals("Makers Circle", n.getString("network_name"));
        JSONObject g = displays("group", group).getJSONObject(0);
        assertEquals("Next book", g.getString("post_title"));
        assertEquals("Book Club", g.getString("group_name"));
    }

    /** The form refuses an empty title, then an empty description, then a link that is not a YouTube one; nothing is sent. */
    @Test
    public void incompleteDisplayIsRefused() throws Exception {
        Session me = member("Dawud");
        MainActivity main = me.openMain();
        pause();
        main.findViewById(R.id.tv_post_display_fragment_user_gallery).performClick();
        assertTrue(Screens.waitFor(() -> top(main) instanceof AddNewPostFragment, 3000));
        View form = top(main).getView();
        // Each case holds the title, description, link and expected message. A title made only of
        // spaces counts as missing, and the checks are met in this order: title, description,
        // link.
        String[][] cases = {{"  ", "About it", "", "Please enter post title."}, {"Title", "", "", "Please enter post Details"},
                {"Title", "About it", "https://example.com/clip", "Please enter valid youtube video url."}};
        for (String[] c : cases) {
            ((EditText) form.findViewById(R.id.et_title_fragment_add_new_post)).setText(c[0]);
            ((EditText) form.findViewById(R.id.et_description_fragment_add_new_post)).setText(c[1]);
            ((EditText) form.findViewById(R.id.et_video_url1_fragment_add_new_post)).setText(c[2]);
            pause();
            form.findViewById(R.id.tv_submit_fragment_add_new_post).performClick();
            // A fixed 300 ms wait for the refusal dialog, which is then dismissed before the next
            // case.
            Screens.waitFor(() -> false, 300);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(c[3], ((TextView) d.findViewById(R.id.tv_text_dialog_okcancel)).getText().toString());
            d.dismiss();
        }
        assertTrue(top(main) instanceof AddNewPostFragment);
        // No refused form reached the backend.
        assertEquals(0, displays("user", me.userId).length());
    }

    /** The owner edits a display (new title, one picture replaced, the clip re-recorded) from its detail screen, then deletes it. */
    @Test
    public void ownerEditsThenDeletesADisplay() throws Exception {
        Session me = member("Elif");
        deviceMedia();
        // Two pictures (widths 10 and 20) and one clip; the detail is saved first so it can be
        // compared after the edit.
        String id = newDisplay("user", me.userId, "Old title", 2, 1);
        JSONObject before = detail("user", me.userId, id);
        MainActivity main = me.openMain();
        openFromGallery(main, R.id.lv_fragment_user_gallery, "Old title");
        pause();
        top(main).getView().findViewById(R.id.f_btn_edit_fragment_post_detail).performClick();
        assertTrue(Screens.waitFor(() -> top(main) instanceof com.BririVik.fragment.EditPostFragment, 3000));
        View form = top(main).getView();
        android.view.ViewGroup images = form.findViewById(R.id.ll_images_fragment_edit_post);
        android.view.ViewGroup videos = form.findViewById(R.id.ll_videos_fragment_edit_post);
        EditText title = form.findViewById(R.id.et_title_fragment_edit_post);
        // The edit form fills in later, so the test waits until both the title and the two picture
        // rows are there.
        assertTrue(Screens.waitFor(() -> title.getText().toString().equals("Old title") && images.getChildCount() == 2, 5000));
        assertEquals(1, videos.getChildCount());

        title.setText("New title");
        pause();
        // Removes the second picture and the only clip, then adds the device picture and a new
        // recording in their place.
        images.getChildAt(1).findViewById(R.id.iv_delete_row_post_image).performClick();
        pause();
        videos.getChildAt(0).findViewById(R.id.iv_delete_row_post_video).performClick();
        pickPicture(main, form.findViewById(R.id.iv_add_image_fragment_edit_post));
        recordClip(main, form.findViewById(R.id.iv_add_video_fragment_edit_post));
        assertEquals(2, images.getChildCount());
        pause();
        form.findViewById(R.id.tv_submit_fragment_edit_post).performClick();
        assertTrue(Screens.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_ok_dialog_okcancel) != null;
        }, 10000));
        assertEquals("Display updated successfully.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text_dialog_okcancel)).getText().toString());
        pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog_okcancel).performClick();
        assertTrue(Screens.waitFor(() -> top(main) instanceof com.BririVik.fragment.PostDetailFragment && shows(top(main).getView(), "New title"), 5000));

        JSONObject after = detail("user", me.userId, id);
        JSONArray oldImages = before.getJSONArray("image_list"), newImages = after.getJSONArray("image_list");
        assertEquals(2, newImages.length());
        // The first picture is unchanged. The second keeps the image id of the one it replaced but
        // now has the device picture's width of 40.
        assertEquals(oldImages.getJSONObject(0).toString(), newImages.getJSONObject(0).toString());
        assertEquals(oldImages.getJSONObject(1).getString("image_id"), newImages.getJSONObject(1).getString("image_id"));
        assertEquals(40, newImages.getJSONObject(1).getInt("image_width"));
        assertEquals(1, after.getJSONArray("video_list").length());
        // The re-recorded clip is stored under a new URL.
        assertTrue(!before.getJSONArray("video_list").getJSONObject(0).getString("video_url")
                .equals(after.getJSONArray("video_list").getJSONObject(0).getString("video_url")));

        pause();
        top(main).getView().findViewById(R.id.f_btn_delete_fragment_post_detail).performClick();
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> top(main) instanceof com.BririVik.fragment.UserGalleryFragment, 5000));
        assertEquals(0, displays("user", me.userId).length());
        // After the confirmed delete, the display is gone from the list and the detail call no
        // longer answers 1.
        assertEquals(null, detail("user", me.userId, id));
    }

    /** The view of the tree whose tag is this value (the comment rows tag their delete button with the comment id). */
    static View tagged(View v, Object tag) {
        // The tag must not be null. Only the matched view itself has to be visible: unlike
        // shows(), children of hidden views are still searched.
        if (tag.equals(v.getTag()) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View t = tagged(((android.view.ViewGroup) v).getChildAt(i), tag);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Another member's display: like and unlike, favourite, share, comment and delete the comment, report. */
    @Test
    public void readerLikesFavouritesSharesCommentsAndReportsADisplay() throws Exception {
        Session author = member("Farid");
        String id = newDisplay("user", author.userId, "Olive harvest", 1, 0);
        Session reader = member("Gul");
        MainActivity main = reader.openMain();
        // The "U#" code opens the author's gallery on the reader's device.
        scan(main, "U#" + author.userId);
        openFromGallery(main, R.id.lv_fragment_user_gallery, "Olive harvest");
        View d = top(main).getView();

        TextView likes = d.findViewById(R.id.tv_like_count_row_header_post_detail);
        pause();
        // The first tap likes the display and the second removes the like; each time the count is
        // checked on screen and on the backend.
        likes.performClick();
        assertTrue(Screens.waitFor(() -> likes.getText().toString().equals("1"), 5000));
        assertEquals(1, detail("user", author.userId, id).getInt("likesCount"));
        pause();
        likes.performClick();
        assertTrue(Screens.waitFor(() -> likes.getText().toString().equals("0"), 5000));
        assertEquals(0, detail("user", author.userId, id).getInt("likesCount"));

        pause();
        d.findViewById(R.id.cb_favourite_row_header_post_detail).performClick();
        // The favourite is kept locally, in the app's table and in the in-memory list, and the
        // edit button's label changes to UnFavourite for the reader.
        assertTrue(main.dbTablePostDetail.isPostFavourite(id, "user"));
        assertTrue(com.BririVik.utils.Global.mUserFavouriteArrayList.contains(id));
        assertEquals("UnFavourite", ((com.github.clans.fab.FloatingActionButton) d.findViewById(R.id.f_btn_edit_fragment_post_detail)).getLabelText());

        pause();
        d.findViewById(R.id.tv_share_row_header_post_detail).performClick();
        Intent share = Screens.nextStarted(main, 2000);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title on its first line and a link on the second; the link's page
        // must show the title as a heading.
        String[] shared = share.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals("Olive harvest", shared[0]);
        // The "\A" delimiter makes the whole page one token, so next() reads it in full.
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(shared[1]).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(page.next().contains("<h2>Olive harvest</h2>"));
        }

        pause();
        d.findViewById(R.id.iv_add_comment_row_header_post_detail).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_footer_fragment_post_detail).getVisibility());
        ((EditText) d.findViewById(R.id.et_comment_fragment_post_detail)).setText("Lovely trees");
        pause();
        d.findViewById(R.id.iv_add_comment_post_detail).performClick();
        View comments = d.findViewById(R.id.lv_fragment_post_detail);
        assertTrue(Screens.waitFor(() -> listShows(comments, "Lovely trees"), 5000));
        JSONObject commented = detail("user", author.userId, id);
        assertEquals("1", commented.getString("total_comment_count"));
        // The comment's id comes from the backend, because the delete button in its row carries
        // that id as a text tag.
        String commentId = String.valueOf(commented.getJSONArray("comments_details").getJSONObject(0).getInt("comment_id"));
        pause();
        android.widget.ListAdapter rows = ((android.widget.ListView) comments).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are built through the adapter and searched for the view tagged with the
            // comment's id.
            View delete = tagged(rows.getView(i, null, (android.view.ViewGroup) comments), commentId);
            if (delete != null) {
                delete.performClick();
                break;
            }
        }
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> !listShows(comments, "Lovely trees"), 5000));
        assertEquals("0", detail("user", author.userId, id).getString("total_comment_count"));

        pause();
        d.findViewById(R.id.iv_report_row_header_post_detail).performClick();
        assertTrue(Screens.waitFor(() -> top(main) instanceof com.BririVik.fragment.PostReportFragment, 3000));
        View r = top(main).getView();
        ((EditText) r.findViewById(R.id.et_name_fragment_post_report)).setText("Gul");
        ((EditText) r.findViewById(R.id.et_document_number_fragment_post_report)).setText("A1234567");
        ((EditText) r.findViewById(R.id.et_contact_number_fragment_post_report)).setText("5551234");
        ((EditText) r.findViewById(R.id.et_email_fragment_post_report)).setText("gul@example.com");
        ((EditText) r.findViewById(R.id.et_remark_fragment_post_report)).setText("Copied from my page.");
        // The first flag picks the report's category, without which the report is refused.
        r.findViewById(R.id.iv_flag_1_fragment_post_report).performClick();
        pause();
        r.findViewById(R.id.tv_submit_fragment_post_report).performClick();
        assertTrue(Screens.waitFor(() -> top(main) instanceof com.BririVik.fragment.PostDetailFragment, 5000));
    }

    /** A like on a display with a clip keeps the clip in the copy the device shows offline. */
    @Test
    public void likedDisplayKeepsItsClipForOfflineReading() throws Exception {
        Session author = member("Hadi");
        String id = newDisplay("user", author.userId, "Market day", 1, 1);
        Session reader = member("Iman");
        MainActivity main = reader.openMain();
        scan(main, "U#" + author.userId);
        openFromGallery(main, R.id.lv_fragment_user_gallery, "Market day");
        TextView likes = top(main).getView().findViewById(R.id.tv_like_count_row_header_post_detail);
        pause();
        likes.performClick();
        assertTrue(Screens.waitFor(() -> likes.getText().toString().equals("1"), 5000));
        // The local copy saved with the like still holds the clip.
        assertEquals(1, main.dbTablePostDetail.getPostDetail(id, "user", reader.userId).getJSONArray("video_list").length());
    }

    /** Offline, the owner's picture on a display of one's business opens its gallery, which the device kept when it was seen. */
    @Test
    public void offlineOwnerPictureOfABusinessDisplayOpensItsKeptGallery() throws Exception {
        Session me = member("Rashid");
        String business = newBusiness("Rashid Rugs");
        newDisplay("business", business, "Wool rugs", 0, 0);
        MainActivity main = me.openMain();
        pause();
        main.findViewById(R.id.ll_business_activity_main).performClick();
        assertTrue(Screens.waitFor(() -> top(main) instanceof com.BririVik.fragment.MyBusinessFragment, 3000));
        // Taps the picture of the list row whose business id matches the one created above,
        // opening its gallery.
        GalleryTest.tapRow(main, R.id.lv_mybusiness_fragment_mybusiness, R.id.iv_main_row_my_business_list,
                o -> String.valueOf(((com.BririVik.model.EnterpriseModel) o).getEnterpriseId()), business);
        openFromGallery(main, R.id.lv_fragment_business_gallery, "Wool rugs");
        // Waits up to 10 s until the device has stored the business gallery, because the offline
        // open depends on that copy.
        assertTrue(Screens.waitFor(() -> main.dbTableBusinessGallery.isGalleryAvailable(business), 10000));
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        pause();
        top(main).getView().findViewById(R.id.iv_main_fragment_post_detail).performClick();
        // If the gallery does not open, the failure message is the text of any dialog shown.
        assertTrue(dialogText(), Screens.waitFor(() -> top(main) instanceof com.BririVik.fragment.BusinessGalleryFragment, 5000));
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog is showing or the dialog has no message view.
        return d == null || !d.isShowing() || d.findViewById(R.id.tv_text_dialog_okcancel) == null ? ""
                : ((TextView) d.findViewById(R.id.tv_text_dialog_okcancel)).getText().toString();
    }

    /**
     * A reader gets no owner controls and cannot change the author's display or comment (the backend refuses
     * too); an empty comment and a report without its category are refused.
     */
    @Test
    public void readerCannotChangeTheAuthorsDisplayAndIncompleteInputIsRefused() throws Exception {
        Session author = member("Nadia");
        String id = newDisplay("user", author.userId, "Notice", 0, 0);
        // The author comments before the reader signs in; the comment's id is then read from the
        // backend.
        assertEquals(1, new com.BririVik.webservice.WSAddComment(RuntimeEnvironment.getApplication()).executeWebservice("Author note", id));
        String commentId = String.valueOf(detail("user", author.userId, id).getJSONArray("comments_details").getJSONObject(0).getInt("comment_id"));
        Session reader = member("Omar");
        MainActivity main = reader.openMain();
        scan(main, "U#" + author.userId);
        openFromGallery(main, R.id.lv_fragment_user_gallery, "Notice");
        View d = top(main).getView();
        assertEquals(View.GONE, d.findViewById(R.id.f_btn_delete_fragment_post_detail).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.iv_edit_row_header_post_detail).getVisibility());
        View comments = d.findViewById(R.id.lv_fragment_post_detail);
        assertTrue(listShows(comments, "Author note"));
        // No row gives the reader a visible view tagged with the comment's id, that is, no delete
        // button.
        for (int i = 0; i < ((android.widget.ListView) comments).getAdapter().getCount(); i++) {
            assertEquals(null, tagged(((android.widget.ListView) comments).getAdapter().getView(i, null, (android.view.ViewGroup) comments), commentId));
        }
        // The backend answers 0 when the reader tries to delete the comment or the display, and
        // the comment count stays at 1.
        assertEquals(0, new com.BririVik.webservice.WSDeleteComment(main).executeWebservice(id, commentId));
        assertEquals(0, new com.BririVik.webservice.WSDeletePost(main).executeWebservice("user", id, author.userId));
        assertEquals("1", detail("user", author.userId, id).getString("total_comment_count"));

        pause();
        d.findViewById(R.id.iv_add_comment_row_header_post_detail).performClick();
        ((EditText) d.findViewById(R.id.et_comment_fragment_post_detail)).setText("   ");
        pause();
        d.findViewById(R.id.iv_add_comment_post_detail).performClick();
        assertEquals("Please enter text to comment", dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        pause();
        d.findViewById(R.id.iv_report_row_header_post_detail).performClick();
        assertTrue(Screens.waitFor(() -> top(main) instanceof com.BririVik.fragment.PostReportFragment, 3000));
        View r = top(main).getView();
        ((EditText) r.findViewById(R.id.et_name_fragment_post_report)).setText("Omar");
        ((EditText) r.findViewById(R.id.et_document_number_fragment_post_report)).setText("B7654321");
        ((EditText) r.findViewById(R.id.et_contact_number_fragment_post_report)).setText("5554321");
        ((EditText) r.findViewById(R.id.et_email_fragment_post_report)).setText("omar@example.com");
        ((EditText) r.findViewById(R.id.et_remark_fragment_post_report)).setText("Misleading.");
        pause();
        // Every report field is filled except the category flag, so the report is refused and the
        // report screen stays on top.
        r.findViewById(R.id.tv_submit_fragment_post_report).performClick();
        assertEquals("Please select report category", dialogText());
        assertTrue(top(main) instanceof com.BririVik.fragment.PostReportFragment);
    }

    /** An unpublished display, opened by its owner from his unpublished list, has no link to share. */
    @Test
    public void unpublishedDisplayCannotBeShared() throws Exception {
        Session me = member("Parveen");
        String id = newDisplay("user", me.userId, "Draft plan", 0, 0);
        com.BririVik.model.PostDetailModel draft = new com.BririVik.model.PostDetailModel();
        draft.setPostId(id);
        draft.setPostTitle("Draft plan");
        draft.setDescription("Not ready.");
        draft.setPublish(false);
        // Sending the display again with its id, publish off and the last flag true turns it into
        // an unpublished display.
        assertEquals(1, new com.BririVik.webservice.WSAddPost(RuntimeEnvironment.getApplication())
                .executeWebservice(draft, me.userId, "user", new java.util.ArrayList<>(), new java.util.ArrayList<>(), true, "", ""));
        MainActivity main = me.openMain();
        pause();
        // Switches the user gallery to the unpublished list, where the draft is then opened.
        main.findViewById(R.id.f_btn_unpublish_fragment_user_gallery).performClick();
        openFromGallery(main, R.id.lv_fragment_user_gallery, "Draft plan");
        pause();
        top(main).getView().findViewById(R.id.tv_share_row_header_post_detail).performClick();
        assertEquals("This display can not be shared !", dialogText());
        // The refusal starts no share activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
