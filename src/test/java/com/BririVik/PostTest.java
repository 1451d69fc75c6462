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

/** Posts: adding one with pictures and clips (jobs of issue 5: add, edit and delete, detail, report). */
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
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            return true;
        }

        static void reset() {
            db = SQLiteDatabase.create(null);
            for (String t : new String[] {"images", "video"}) {
                db.execSQL("create table " + t + " (_id integer primary key, _data text, bucket_id integer,"
                        + " bucket_display_name text, datetaken integer, duration text)");
            }
        }

        static void add(String table, File f, String album, String duration) {
            ContentValues v = new ContentValues();
            v.put("_data", f.getAbsolutePath());
            v.put("bucket_id", album.hashCode());
            v.put("bucket_display_name", album);
            v.put("datetaken", System.currentTimeMillis());
            v.put("duration", duration);
            db.insert(table, null, v);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String table = uri.getPath().contains("/video/") ? "video" : "images";
            String cols = projection == null ? "*" : String.join(",", projection);
            return db.rawQuery("select " + cols + " from " + table + (selection == null ? "" : " where (" + selection + ")")
                    + (sort == null ? "" : " order by " + sort), args);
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
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Media.reset();
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /** A picture on the device (a small PNG) and a 3 s clip, in the media store. */
    static File[] deviceMedia() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dcim");
        dir.mkdirs();
        File picture = new File(dir, "garden.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File clip = new File(dir, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write("not really a movie".getBytes("UTF-8"));
        }
        Media.add("images", picture, "Camera", null);
        Media.add("video", clip, "Camera", "3000");
        return new File[] {picture, clip};
    }

    /** A member signed in on this device, English chosen and its labels loaded as the language settings leave them. */
    static Session member(String name) throws Exception {
        Session s = Session.signIn(name);
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.BririVik.utils.Preferences.setPreference(app, app.getString(R.string.pref_key_language_id), "1");
        assertEquals(1, new com.BririVik.webservice.WSGetLanguageLabels(app).executeWebservice("1"));
        return s;
    }

    static void pause() throws InterruptedException {
        Screens.waitFor(() -> false, 1100);
    }

    static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** True when a visible text of the view tree (list rows included) holds the text. */
    static boolean shows(View v, String text) {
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

    /** True when a row of the list (built as the list builds it, scrolled into view or not) shows the text. */
    static boolean listShows(View list, String text) {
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
        View row = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(row, position, position);
    }

    /** Picks the picture through the camera/gallery dialog and CustomPhotoGallery. */
    static void pickPicture(MainActivity main, View addImage) throws Exception {
        pause();
        addImage.performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        pause();
        choose.findViewById(R.id.tv_gallery_dialog_camera).performClick();
        Intent open = Screens.nextStarted(main, 2000);
        assertEquals(CustomPhotoGallery.class.getName(), open.getComponent().getClassName());
        Activity gallery = Robolectric.buildActivity(CustomPhotoGallery.class, open).setup().get();
        tapGridItem((GridView) gallery.findViewById(R.id.parent_grid), 0);
        tapGridItem((GridView) gallery.findViewById(R.id.child_grid), 0);
        gallery.findViewById(R.id.tvdone).performClick();
        assertTrue(Screens.waitFor(gallery::isFinishing, 5000));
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
        Intent caption = Screens.nextStarted(gallery, 2000);
        Activity captionScreen = Screens.launch(caption);
        pause();
        captionScreen.findViewById(R.id.tv_done_activity_video_caption_gallery).performClick();
        shadowOf(gallery).receiveResult(caption, Activity.RESULT_OK, shadowOf(captionScreen).getResultIntent());
        assertTrue(gallery.isFinishing());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
    }

    @Test
    public void userAddsADisplayWithAPictureAndAClip() throws Exception {
        Session me = member("Amina");
        deviceMedia();
        MainActivity main = me.openMain();
        pause();
        main.findViewById(R.id.tv_post_display_fragment_user_gallery).performClick();
        assertTrue(Screens.waitFor(() -> top(main) instanceof AddNewPostFragment, 3000));
        View form = top(main).getView();
        ((EditText) form.findViewById(R.id.et_title_fragment_add_new_post)).setText("Spring market");
        ((EditText) form.findViewById(R.id.et_description_fragment_add_new_post)).setText("Stalls open at nine.");
        pickPicture(main, form.findViewById(R.id.iv_add_image_fragment_add_new_post));
        pickClip(main, form.findViewById(R.id.iv_add_video_fragment_add_new_post));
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
        assertTrue(Screens.waitFor(() -> top(main) instanceof com.BririVik.fragment.UserGalleryFragment
                && listShows(top(main).getView().findViewById(R.id.lv_fragment_user_gallery), "Spring market"), 5000));

        WSGetGalleryDetail gallery = new WSGetGalleryDetail(main);
        assertEquals(1, gallery.executeWebservice(me.userId, "publish", "user", "0", ""));
        JSONArray posts = gallery.getJsonPostArray();
        assertEquals(1, posts.length());
        JSONObject post = posts.getJSONObject(0);
        assertEquals("Spring market", post.getString("post_title"));
        assertEquals(1, post.getJSONArray("image_list").length());
        assertEquals(40, post.getJSONArray("image_list").getJSONObject(0).getInt("image_width"));
        assertEquals(1, post.getJSONArray("video_list").length());
    }
}
