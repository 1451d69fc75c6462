/*
 * Drives Amina's chat screen through each option of the attachment dialog. For each one the test
 * answers the screen that was started with a file it has written, checks that Bilal receives a
 * message whose attachment_type and downloaded bytes match, then taps the new row and checks which
 * viewer opens and what it is given. MediaProvider is registered under the "media" authority and
 * records the path of each camera request in FILES, and output() reads that path back. setUp has
 * to run before a Conversation is built, so that the provider and the permissions are already in
 * place.
 */
package com.BririVik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import com.BririVik.fragment.DocumentFragment;
import com.BririVik.model.PostImageListModel;
import com.BririVik.model.SaysConversationModel;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Chat attachments: photo, gallery pictures, video, audio and document, uploaded with says_post_file, sent, received and opened. */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentTest {

    /** The system's media provider, as far as a camera request needs it: it registers the file the camera is to write. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Maps each Uri that call hands out to the path passed as its arg, so a test can find the
         * file the camera request named.
         */
        static final java.util.Map<Uri, String> FILES = new java.util.HashMap<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri uri = Uri.parse("content://media/external/file/" + (FILES.size() + 1));
            FILES.put(uri, arg);
            Bundle out = new Bundle();
            // The new Uri is returned in the Bundle under EXTRA_STREAM. The path itself stays in
            // FILES.
            out.putParcelable(Intent.EXTRA_STREAM, uri);
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded.
            return true;
        }

        /**
         * Only call does anything. query, getType and insert return null, and delete and update
         * report zero rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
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

    /** The file behind the camera request's output. */
    static File output(Intent camera) {
        // If the request's EXTRA_OUTPUT Uri was not handed out by call, get returns null and the
        // File constructor throws NullPointerException.
        return new File(MediaProvider.FILES.get((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
    }

    @Before
    public void setUp() throws Exception {
        // A fresh process comes first. The provider and the permissions are set up on top of it.
        ChatTest.newProcess();
        // Registered under "media" so that a camera request made by the app reaches
        // MediaProvider.call.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Granted up front so the attachment paths pass their permission checks without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.GET_ACCOUNTS);
    }

    /** Taps the attachment button and the dialog's option; returns the screen it starts. */
    static Intent attach(MainActivity main, int option) throws Exception {
        ChatTest.click(main.findViewById(R.id.iv_attachment_fragment_chat_detail));
        // The dialog is taken as the latest one shown, so it must be the one the attachment button
        // just opened.
        Dialog d = ShadowDialog.getLatestDialog();
        ChatTest.click(d.findViewById(option));
        // Waits up to 2000 ms for the option to start a screen. A null result fails the test with
        // "nothing started".
        Intent next = Screens.nextStarted(main, 2000);
        assertTrue("nothing started", next != null);
        return next;
    }

    /**
     * Reads the whole response body of the URL into memory.
     */
    static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** What Bilal receives next: its attachment type, and the file behind its URL is the one sent. */
    static JSONObject received(ChatTest.Conversation c, String type, byte[] sent) throws Exception {
        // The message's "body" is itself a JSON string, so it is parsed a second time before the
        // type and URL are read.
        JSONObject body = new JSONObject(c.bilal.receives().getString("body"));
        assertEquals(type, body.getString("attachment_type"));
        // Fails unless the bytes at attachment_url are exactly the bytes the test wrote.
        assertArrayEquals(sent, download(body.getString("attachment_url")));
        return body;
    }

    /** The row of Amina's own attachment with that type, last in the conversation. */
    static View lastRow(MainActivity main, int type) {
        ListView msgs = main.findViewById(R.id.lv_chat_fragment_chat_detail);
        // Scans from the end, so the newest row of that type wins.
        for (int i = msgs.getAdapter().getCount() - 1; i >= 0; i--) {
            Object o = msgs.getAdapter().getItem(i);
            if (o instanceof SaysConversationModel && ((SaysConversationModel) o).getAttachmentType() == type) {
                // Passing null as convertView builds a fresh row view that a test can click.
                return msgs.getAdapter().getView(i, null, msgs);
            }
        }
        // lastRowOrNull relies on this AssertionError to mean "not there yet".
        throw new AssertionError("no row of type " + type);
    }

    @Test
    public void attachmentsAreUploadedSentAndOpened() throws Exception {
        ChatTest.Conversation c = new ChatTest.Conversation();
        MainActivity main = c.main;

        // photo from the camera: the camera writes the file the app asked for
        Intent camera = attach(main, R.id.tv_take_picture_dialog_chat_attachment);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(output(camera).toPath(), photo);
        // The result carries no data, so the app has to read the photo from the file it asked the
        // camera to write.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        // Photos arrive as attachment_type "2". Gallery pictures below use the same type.
        String photoUrl = received(c, "2", photo).getString("attachment_url");
        // Waits up to 3000 ms for Amina's own photo row to appear in the list.
        assertTrue(Screens.waitFor(() -> lastRowOrNull(main, 2) != null, 3000));
        ChatTest.click(lastRow(main, 2).findViewById(R.id.iv_user_message_row_chat_image));
        Intent viewer = Screens.nextStarted(main, 2000);
        assertEquals(ScrollImageVideoActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets a serialized list, and its first entry's imageUrl must be the uploaded
        // URL.
        assertEquals(photoUrl, ((ArrayList<PostImageListModel>) viewer.getSerializableExtra("arrayList")).get(0).imageUrl);

        // two pictures from CustomPhotoGallery go one after the other
        Intent gallery = attach(main, R.id.tv_picture_gallery_dialog_chat_attachment);
        assertEquals(CustomPhotoGallery.class.getName(), gallery.getComponent().getClassName());
        // The test expects the gallery request's int extra all_path to be 3. The result sends a
        // String array back under the same key.
        assertEquals(3, gallery.getIntExtra("all_path", 0));
        File one = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "one.jpg");
        File two = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "two.jpg");
        Files.write(one.toPath(), new byte[] {1, 1});
        Files.write(two.toPath(), new byte[] {2, 2});
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("all_path", new String[] {"file:///" + one.getPath(), "file:///" + two.getPath()}));
        // Checked in order: the first message must carry {1, 1} and the next {2, 2}, so the
        // uploads go one after the other.
        received(c, "2", new byte[] {1, 1});
        received(c, "2", new byte[] {2, 2});

        // video from the camera; it opens in VideoViewActivity
        Intent video = attach(main, R.id.tv_take_video_dialog_chat_attachment);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.getAction());
        byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        Files.write(output(video).toPath(), clip);
        shadowOf(main).receiveResult(video, Activity.RESULT_OK, null);
        // Videos arrive as attachment_type "4".
        String clipUrl = received(c, "4", clip).getString("attachment_url");
        assertTrue(Screens.waitFor(() -> lastRowOrNull(main, 4) != null, 3000));
        ChatTest.click(lastRow(main, 4).findViewById(R.id.iv_user_message_row_chat_video));
        Intent player = Screens.nextStarted(main, 2000);
        assertEquals(clipUrl, player.getStringExtra("url"));
        // The player screen is launched from the captured intent to check that its VideoView is
        // given the same URL.
        Activity playing = Screens.launch(player);
        assertEquals(clipUrl, shadowOf((android.widget.VideoView) playing.findViewById(R.id.vv_activity_video_view)).getVideoURIString());

        // audio from ChatAudioRecordActivity: start, the microphone fills the file, stop
        Intent record = attach(main, R.id.tv_audio_record_dialog_chat_attachment);
        Activity recorder = Screens.launch(record);
        // The same button is clicked twice: the first click starts recording and the second stops
        // it, after which the recorder must be finishing.
        ChatTest.click(recorder.findViewById(R.id.chat_audio_record_bt_start));
        ChatTest.click(recorder.findViewById(R.id.chat_audio_record_bt_start));
        assertTrue(recorder.isFinishing());
        Intent recorded = shadowOf(recorder).getResultIntent();
        byte[] voice = {9, 8, 7, 6};
        File audioFile = new File(recorded.getStringExtra("audioPath"));
        // The test writes the recorded bytes itself at the path the recorder returned, creating
        // the parent directory first.
        audioFile.getParentFile().mkdirs();
        Files.write(audioFile.toPath(), voice);
        // The recorder's own result code and intent are handed to the main screen unchanged.
        shadowOf(main).receiveResult(record, shadowOf(recorder).getResultCode(), recorded);
        // Audio arrives as attachment_type "3".
        String voiceUrl = received(c, "3", voice).getString("attachment_url");
        // opening it downloads the file and hands it to a player
        assertTrue(Screens.waitFor(() -> lastRowOrNull(main, 3) != null, 3000));
        ChatTest.click(lastRow(main, 3).findViewById(R.id.iv_user_message_row_chat_audio));
        // Waits longer here (5000 ms) because opening the clip first downloads it.
        Intent play = Screens.nextStarted(main, 5000);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertArrayEquals(voice, Files.readAllBytes(new File(play.getData().getPath()).toPath()));
        // The downloaded copy keeps the last part of the URL as its file name.
        assertTrue(voiceUrl.endsWith(new File(play.getData().getPath()).getName()));

        // a document chosen in FileExplorerActivity; it opens in DocumentFragment
        Intent explorer = attach(main, R.id.tv_share_document_dialog_chat_attachment);
        File docs = new File(android.os.Environment.getExternalStorageDirectory(), "Documents");
        // The file is written under the external storage root so that FileExplorerActivity lists
        // it.
        docs.mkdirs();
        byte[] pdf = {'%', 'P', 'D', 'F'};
        Files.write(new File(docs, "menu.pdf").toPath(), pdf);
        Activity files = Screens.launch(explorer);
        ListView list = files.findViewById(R.id.lv_activity_file_explorer);
        // Items are matched by their string form, "Documents/" for the folder and then the file
        // name inside it.
        list.performItemClick(null, indexOf(list, "Documents/"), 0);
        list.performItemClick(null, indexOf(list, "menu.pdf"), 0);
        assertTrue(files.isFinishing());
        shadowOf(main).receiveResult(explorer, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        // Documents arrive as attachment_type "6".
        String pdfUrl = received(c, "6", pdf).getString("attachment_url");
        assertTrue(Screens.waitFor(() -> lastRowOrNull(main, 6) != null, 3000));
        ChatTest.click(lastRow(main, 6).findViewById(R.id.iv_user_message_row_chat_document));
        assertTrue(Screens.waitFor(() -> ChatTest.current(main) instanceof DocumentFragment, 3000));
        String shown = shadowOf((android.webkit.WebView) ChatTest.current(main).getView().findViewById(R.id.webview_fragment_document)).getLastLoadedUrl();
        // The WebView loads a page whose "url" query parameter is the uploaded file. The shown URL
        // is the failure message.
        assertEquals(shown, pdfUrl, Uri.parse(shown).getQueryParameter("url"));
    }

    @Test
    public void aVideoOverTheTimeLimitIsNotSent() throws Exception {
        ChatTest.Conversation c = new ChatTest.Conversation();
        MainActivity main = c.main;
        // This test picks a video from the gallery instead of the camera.
        Intent pick = attach(main, R.id.tv_video_gallery_dialog_chat_attachment);
        File film = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "film.mp4");
        Files.write(film.toPath(), new byte[] {0, 0, 0, 24});
        Uri uri = Uri.fromFile(film);
        // The shadow retriever reports a duration of 20000 for this Uri. The key's value is in
        // milliseconds, so this is 20 s, which the test name treats as over the limit.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(main, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The condition is always false, so this simply waits 1500 ms to give any upload time to
        // happen.
        Screens.waitFor(() -> false, 1500);
        assertTrue(c.bilal.poll().toString().indexOf("attachment_type") < 0);
        // Only the one text already in the conversation is shown.
        assertEquals(1, ChatTest.texts(main).size());
    }

    /**
     * Turns the AssertionError from lastRow into null, so it can be polled with waitFor.
     */
    static View lastRowOrNull(MainActivity main, int type) {
        try {
            return lastRow(main, type);
        } catch (AssertionError e) {
            return null;
        }
    }

    /**
     * Returns the first item whose String.valueOf matches exactly, and fails the test if no item
     * matches.
     */
    static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
