/*
 * Drives the main screen's gallery header through its camera dialog, under Robolectric, and checks
 * each cover change against what the backend then returns for that gallery. grant() runs before
 * each test: it grants camera and storage permissions and registers MediaScanner under the media
 * store authority, so both are in place before any picture result reaches the activity.
 * chooseFromCameraDialog opens the dialog and taps one entry. The test then answers the activity
 * that entry started, after write() has put PNG where the app will read it. coverTag reads the
 * header image's tag and storedCover reads the backend's value; each test waits for the first and
 * compares it with the second.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.BririVik.MainScreenTest.open;
import static com.BririVik.MainScreenTest.top;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import com.BririVik.fragment.GroupGalleryFragment;
import com.BririVik.fragment.GroupsFragment;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSAddOrEditGroup;
import com.BririVik.webservice.WSGetGalleryDetail;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A gallery's cover picture changed from the camera or the photo gallery, and removed. */
@RunWith(RobolectricTestRunner.class)
public class CoverPictureTest {
    /** A 1x1 PNG, as a camera or picker would leave a picture. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** Stands in for the system's media scanner, which turns the camera's output file into a content address. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers every method with a new Bundle holding one fixed content address under
         * EXTRA_STREAM, whatever method, arg or extras are passed, so every scanned picture
         * resolves to the same item.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        /**
         * Returning true reports the provider as loaded; there is no state to set up.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining operations keep no data: query, getType and insert give null, and delete
         * and update report 0 rows.
         */
        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri u) {
            return null;
        }

        @Override
        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void grant() {
        // Granted on the application before any activity is built, so the activity's permission
        // checks see them granted from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers MediaScanner under MediaStore.AUTHORITY, so calls the app sends to the media
        // store reach call() above.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    static void write(File f) throws Exception {
        // Parent folders are created first, since the path the app stores for the camera may point
        // into a folder that does not exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(PNG);
        }
    }

    /** The cover the backend keeps for that gallery, read back through the app's WS class. */
    static String storedCover(String id, String type) {
        WSGetGalleryDetail ws = new WSGetGalleryDetail(RuntimeEnvironment.getApplication());
        // The published detail for the id and type ("user" or "group"); 1 means success, and
        // optString turns an absent cover_image into "".
        assertEquals(1, ws.executeWebservice(id, "publish", type, "0", ""));
        return ws.getJsonMainObject().optString("cover_image");
    }

    /** Taps the header's camera icon and then the dialog's entry. */
    static void chooseFromCameraDialog(MainActivity m, int entry) throws Exception {
        // A condition that never holds turns waitFor into a plain pause of about 1.1 seconds
        // before the tap.
        Screens.waitFor(() -> false, 1100);
        m.findViewById(R.id.iv_camera_row_gallery_header).performClick();
        // Waits up to 3 s for the latest dialog to be the camera dialog (it has the camera entry)
        // and to be showing, so an older dialog is not the one tapped.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera_dialog_camera) != null
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        Dialog d = ShadowDialog.getLatestDialog();
        Screens.waitFor(() -> false, 1100);
        d.findViewById(entry).performClick();
    }

    static String coverTag(MainActivity m) {
        Object tag = m.findViewById(R.id.iv_facade_row_gallery_header).getTag();
        // An unset tag reads as "", which the tests treat as no cover.
        return tag == null ? "" : tag.toString();
    }

    @Test
    public void ownCoverFromTheCameraThenRemoved() throws Exception {
        Session s = MainScreenTest.member("Snapper");
        MainActivity m = s.openMain();
        chooseFromCameraDialog(m, R.id.tv_camera_dialog_camera);
        Intent capture = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera writes the picture where the screen asked (it keeps that path in its preferences)
        write(new File(Preferences.getPreference(m, "camera_file_path")));
        // RESULT_OK with an empty intent, so the picture can only come from the file at the path
        // the app saved.
        shadowOf(m).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // Up to 8 s for the header to show a cover; that value must then equal what the backend
        // keeps for the member's own gallery.
        assertTrue(Screens.waitFor(() -> !coverTag(m).isEmpty(), 8000));
        assertEquals(coverTag(m), storedCover(s.userId, "user"));

        // The remove entry must empty both the header tag and the stored cover.
        chooseFromCameraDialog(m, R.id.tv_remove_dialog_camera);
        assertTrue(Screens.waitFor(() -> coverTag(m).isEmpty(), 8000));
        assertEquals("", storedCover(s.userId, "user"));
    }

    @Test
    public void groupCoverFromThePhotoGallery() throws Exception {
        Session s = MainScreenTest.member("Curator");
        Context app = RuntimeEnvironment.getApplication();
        com.BririVik.model.ProfileModel g = GalleryTest.profile();
        // The nanoTime suffix gives each run a group name not used before.
        g.setGroupName("Framers " + System.nanoTime());
        WSAddOrEditGroup group = new WSAddOrEditGroup(app);
        assertEquals(1, group.executeWebservice(g, false));
        // The new group's id is read from groupMaster in the create reply, then used to find its
        // row and its stored cover.
        String groupId = group.getGroupJsonObject().optJSONObject("groupMaster").optString("groupId");
        MainActivity m = s.openMain();
        open(m, R.id.ll_groups_activity_main, GroupsFragment.class);
        GalleryTest.tapRow(m, R.id.lv_list_fragment_groups, R.id.iv_main_row_group_list,
                o -> ((com.BririVik.model.GroupModel) o).getGroupId(), groupId);
        // The dialog is opened only once the group's gallery is on top and its camera icon is
        // visible.
        assertTrue(Screens.waitFor(() -> top(m) instanceof GroupGalleryFragment
                && m.findViewById(R.id.iv_camera_row_gallery_header).getVisibility() == View.VISIBLE, 8000));

        chooseFromCameraDialog(m, R.id.tv_gallery_dialog_camera);
        Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Unlike the camera path, the picked picture comes back as a file URI in the result's
        // data.
        File picked = new File(app.getCacheDir(), "picked.png");
        write(picked);
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(Screens.waitFor(() -> !coverTag(m).isEmpty(), 8000));
        assertEquals(coverTag(m), storedCover(groupId, "group"));
        // Also rules out both sides being empty, which the equality above alone would accept.
        assertFalse(storedCover(groupId, "group").isEmpty());
    }
}
