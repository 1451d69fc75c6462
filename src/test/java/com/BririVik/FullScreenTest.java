/*
 * Robolectric tests of the full-screen media screens. One test opens a display's media strip into
 * a pager activity and saves two pictures to the app's picture folder, comparing their bytes with
 * the images the backend serves. It then plays the clip in place and follows the link out of the
 * app. Another test opens the member's QR picture from the drawer and saves it. The third starts
 * VideoViewActivity directly with a clip address, a bad address and no address. Each launched
 * activity is taken from the next intent started by the screen before it and brought up with
 * Screens.launch.
 */
package com.BririVik;

import static com.BririVik.PostTest.detail;
import static com.BririVik.PostTest.member;
import static com.BririVik.PostTest.newDisplay;
import static com.BririVik.PostTest.openFromGallery;
import static com.BririVik.PostTest.pause;
import static com.BririVik.PostTest.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;
import com.BririVik.utils.Const;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** Pictures and clips full screen: a display's media pager, a picture with save, a chat clip's player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostTest.ResourceNames.class)
public class FullScreenTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so each starts from the state PostTest.prepare() sets up.
        PostTest.prepare();
    }

    static byte[] get(String url) throws Exception {
        // Downloads the whole body at the address so saved files can be compared byte for byte;
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The only saved picture: the one file in the app's picture folder. */
    static File saved() {
        // The test fails unless exactly one file is there, so this only suits a folder that was
        // emptied before the save.
        File[] files = new File(Const.IMAGE_PATH).listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    static boolean dialogSays(String text) {
        // Only the latest dialog counts, and only while it is showing; a dialog without the
        // ok/cancel text view never matches.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.tv_text_dialog_okcancel) != null
                && ((TextView) d.findViewById(R.id.tv_text_dialog_okcancel)).getText().toString().equals(text);
    }

    /** The page of the pager that still offers its play button (images have none). */
    static View pageWithPlay(ViewPager pager) {
        // Looks only at the pages the pager has created as children and returns the first whose
        // play button is visible, or null if none is.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.iv_play_row_scroll_image).getVisibility() == View.VISIBLE) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void displayMediaOpenFullScreenToSavePlayAndFollow() throws Exception {
        Session me = member("Karim");
        // The picture folder is created and emptied so saved() and the later two-file count see
        // only this test's saves.
        new File(Const.IMAGE_PATH).mkdirs();
        for (File old : new File(Const.IMAGE_PATH).listFiles()) {
            old.delete();
        }
        String link = "https://www.youtube.com/watch?v=a1B2c3D4e5F";
        // A user display with two pictures, one clip and the link; detail() returns the backend's
        // record, whose URLs give the expected bytes and addresses.
        String id = newDisplay("user", me.userId, "Souk walk", 2, 1, link);
        JSONObject post = detail("user", me.userId, id);
        MainActivity main = me.openMain();
        openFromGallery(main, R.id.lv_fragment_user_gallery, "Souk walk");

        // the strip of two pictures, a clip and a link; the second picture opens the pager on it
        ViewGroup strip = (ViewGroup) ((ViewGroup) top(main).getView().findViewById(R.id.hlv_images_row_header_post_detail)).getChildAt(0);
        assertEquals(4, strip.getChildCount());
        pause();
        // Tapping the item at index 1 starts the viewer activity, which opens its pager at that
        // same index.
        strip.getChildAt(1).findViewById(R.id.row_imageviewer_iv).performClick();
        Intent open = Screens.nextStarted(main, 2000);
        Activity viewer = Screens.launch(open);
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        View save = viewer.findViewById(R.id.tv_save_activity_scroll_image_video);
        pause();
        save.performClick();
        // Saving downloads the picture before the dialog shows, so up to 5000 ms is allowed.
        assertTrue(Screens.waitFor(() -> dialogSays("Image saved"), 5000));
        File first = saved();
        // The saved bytes must equal image_list entry 1, the picture on page 1.
        assertArrayEquals(get(post.getJSONArray("image_list").getJSONObject(1).getString("image_url")), Files.readAllBytes(first.toPath()));

        // the first picture saved as well: both pictures are kept, each in its own file
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog_okcancel).performClick();
        // Page 0 is set without smooth scrolling, so the next save acts on the first picture at
        // once.
        pager.setCurrentItem(0, false);
        pause();
        save.performClick();
        assertTrue(Screens.waitFor(() -> dialogSays("Image saved"), 5000));
        // The first file still holds picture 1, so the second save wrote a new file rather than
        // overwriting it.
        assertArrayEquals(get(post.getJSONArray("image_list").getJSONObject(1).getString("image_url")), Files.readAllBytes(first.toPath()));
        File[] both = new File(Const.IMAGE_PATH).listFiles();
        assertEquals(2, both.length);
        // Of the two files, whichever is not the first save is the new one, so the order listFiles
        // returns does not matter.
        File second = both[0].equals(first) ? both[1] : both[0];
        assertArrayEquals(get(post.getJSONArray("image_list").getJSONObject(0).getString("image_url")), Files.readAllBytes(second.toPath()));

        // the clip: no save, the play button starts it in place
        pager.setCurrentItem(2, false);
        // Waiting on a condition that is never true serves only as a 300 ms pause after the page
        // change.
        Screens.waitFor(() -> false, 300);
        // On the clip page the save button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, save.getVisibility());
        // The clip page is found by its visible play button rather than by index, because a
        // ViewPager's children need not follow item positions.
        View clipPage = pageWithPlay(pager);
        clipPage.findViewById(R.id.iv_play_row_scroll_image).performClick();
        VideoView player = clipPage.findViewById(R.id.vv_row_scroll_image);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player must be given video_list entry 0 from the backend record.
        assertEquals(post.getJSONArray("video_list").getJSONObject(0).getString("video_url"), shadowOf(player).getVideoURIString());

        // the link: its play button opens it outside the app
        pager.setCurrentItem(3, false);
        Screens.waitFor(() -> false, 300);
        pageWithPlay(pager).findViewById(R.id.iv_play_row_scroll_image).performClick();
        // The link is started from the viewer activity, not MainActivity, as an ACTION_VIEW intent
        // carrying the link as its data.
        Intent follow = Screens.nextStarted(viewer, 1000);
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        assertEquals(Uri.parse(link), follow.getData());
        pause();
        viewer.findViewById(R.id.tv_done_activity_scroll_image_video).performClick();
        // Done finishes the viewer itself.
        assertTrue(viewer.isFinishing());
    }

    /** The member's QR picture, opened full screen from the drawer's header, saved to the device. */
    @Test
    public void fullScreenPictureIsSaved() throws Exception {
        Session me = member("Lina");
        new File(Const.IMAGE_PATH).mkdirs();
        for (File old : new File(Const.IMAGE_PATH).listFiles()) {
            old.delete();
        }
        MainActivity main = me.openMain();
        // The drawer's QR row must start FullScreenImageActivity; the test launches it from the
        // captured intent.
        main.findViewById(R.id.ll_qrcode_activity_main).performClick();
        Intent open = Screens.nextStarted(main, 2000);
        assertEquals(FullScreenImageActivity.class.getName(), open.getComponent().getClassName());
        Activity screen = Screens.launch(open);
        assertEquals("Lina", ((TextView) screen.findViewById(R.id.tv_user_name_activity_full_screen_image)).getText().toString());
        pause();
        screen.findViewById(R.id.tv_save_activity_full_screen_image).performClick();
        assertTrue(Screens.waitFor(() -> dialogSays("Image saved"), 5000));
        // The intent's image-path extra is the picture's address, and the saved file must match
        // what that address serves.
        assertArrayEquals(get(open.getStringExtra(main.getString(R.string.intent_image_path))), Files.readAllBytes(saved().toPath()));
        pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog_okcancel).performClick();
        // Dismissing the "Image saved" dialog with ok also finishes the screen.
        assertTrue(screen.isFinishing());
    }

    /** A clip sent in a chat plays in VideoViewActivity (opened with the address as the chat rows open it). */
    @Test
    public void chatClipPlaysFullScreen() throws Exception {
        Session me = member("Musa");
        // A display with one clip provides a real clip address from the backend.
        String id = newDisplay("user", me.userId, "Clip holder", 0, 1);
        String url = detail("user", me.userId, id).getJSONArray("video_list").getJSONObject(0).getString("video_url");
        Activity player = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class).putExtra("url", url));
        VideoView video = player.findViewById(R.id.vv_activity_video_view);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(url, shadow.getVideoURIString());
        // Calling the prepared listener by hand stands in for the media load, after which the
        // player is expected to be started.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        pause();
        player.findViewById(R.id.tv_done_activity_video_view).performClick();
        assertTrue(player.isFinishing());

        // a clip that cannot be played says so; no address at all closes the player at once
        Activity broken = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class).putExtra("url", url + "x"));
        // Firing the error listener with what 1 and extra 0 must make the activity show the server
        // error text.
        shadowOf((VideoView) broken.findViewById(R.id.vv_activity_video_view)).getOnErrorListener().onError(null, 1, 0);
        assertTrue(dialogSays(broken.getString(R.string.alert_server_error)));
        // With no url extra the activity finishes as soon as it is launched.
        assertTrue(Screens.launch(new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)).isFinishing());
    }
}
