/*
 * Walks the background flow from the chat screen: change screen, then SaysBGActivity, then a tile
 * and its help page, then confirmation, with each screen's result handed back by hand. The first
 * test checks the background id saved in preferences, its return after a fresh sign-in, and that
 * confirming without a tile keeps it. The second test checks that a gallery picture is copied into
 * a file whose path is stored.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import com.BririVik.utils.Preferences;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chat background: ChatDetailFragment -> ChangeBackgroundActivity -> SaysBGActivity (and its help, ChatHelpActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChatBackgroundTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh process with storage permissions granted.
        ChatTest.newProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static String get(String url) throws Exception {
        // The \A delimiter makes the whole stream one token. An empty body makes next() throw
        // NoSuchElementException.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    @Test
    public void aChosenBackgroundIsStoredAndShownBehindTheChat() throws Exception {
        MainActivity main = new ChatTest.Conversation().main;
        ChatTest.click(main.findViewById(R.id.f_btn_change_background_fragment_chat_detail));
        Intent toChange = Screens.nextStarted(main, 2000);
        Activity change = Screens.launch(toChange);
        ChatTest.click(change.findViewById(R.id.setting_activity_layout_my_profile));
        Intent toSays = Screens.nextStarted(change, 2000);
        Activity says = Screens.launch(toSays);
        // the member's background so far (303) is the first tile; he picks the third
        GridView grid = says.findViewById(R.id.grid_activity_says_bg);
        // Five tiles are expected. getView(2) below builds and clicks the third.
        assertEquals(5, grid.getAdapter().getCount());
        ChatTest.click(grid.getAdapter().getView(2, null, grid));

        // its help page, from the screen's menu
        ChatTest.click(says.findViewById(R.id.f_btn_help_activity_says_bg));
        Activity help = Screens.launch(Screens.nextStarted(says, 2000));
        assertEquals(ChatHelpActivity.class, help.getClass());
        String page = shadowOf((android.webkit.WebView) help.findViewById(R.id.webview_activity_chat_help)).getLastLoadedUrl();
        assertTrue(page, page.contains("referencePage=settings_chat_background"));
        // The help URL is fetched for real, and its text must mention "Chat background".
        assertTrue(get(page).contains("Chat background"));

        ChatTest.click(says.findViewById(R.id.tv_set_chat_bg_activity_says_bg));
        // Waits up to 5000 ms for the confirmation to finish the screen.
        assertTrue(Screens.waitFor(says::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(says).getResultCode());
        // The third tile stores "305".
        assertEquals("305", Preferences.getPreference(main, main.getString(R.string.pref_key_says_bg_id)));
        // each screen hands the result back: the chat shows the chosen background
        shadowOf(change).receiveResult(toSays, Activity.RESULT_OK, null);
        assertTrue(change.isFinishing());
        shadowOf(main).receiveResult(toChange, Activity.RESULT_OK, null);
        // A stock background leaves the picture path preference empty.
        assertEquals("", Preferences.getPreference(main, main.getString(R.string.pref_key_img_path)));
        // the backend keeps it: the next sign-in brings it back
        Preferences.setPreference(main, main.getString(R.string.pref_key_says_bg_id), "");
        InboxTest.signInAgain(Preferences.getPreference(main, main.getString(R.string.pref_key_userloginid)));
        assertEquals("305", Preferences.getPreference(main, main.getString(R.string.pref_key_says_bg_id)));

        // setting it again without touching a tile keeps the same background
        Activity again = Screens.launch(new Intent(main, SaysBGActivity.class));
        ChatTest.click(again.findViewById(R.id.tv_set_chat_bg_activity_says_bg));
        assertTrue(Screens.waitFor(again::isFinishing, 5000));
        assertEquals("305", Preferences.getPreference(main, main.getString(R.string.pref_key_says_bg_id)));
        InboxTest.signInAgain(Preferences.getPreference(main, main.getString(R.string.pref_key_userloginid)));
        assertEquals("305", Preferences.getPreference(main, main.getString(R.string.pref_key_says_bg_id)));
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheBackground() throws Exception {
        MainActivity main = new ChatTest.Conversation().main;
        ChatTest.click(main.findViewById(R.id.f_btn_change_background_fragment_chat_detail));
        Intent toChange = Screens.nextStarted(main, 2000);
        Activity change = Screens.launch(toChange);
        ChatTest.click(change.findViewById(R.id.setting_activity_layout_camera_roll));
        Intent pick = Screens.nextStarted(change, 2000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // Opening this content Uri through the resolver yields the 7 bytes of png.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png));
        shadowOf(change).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(change.isFinishing());
        String path = Preferences.getPreference(main, main.getString(R.string.pref_key_img_path));
        // The stored path points at a copy exactly as long as the picture, 7 bytes.
        assertEquals(png.length, new File(path).length());
        shadowOf(main).receiveResult(toChange, Activity.RESULT_OK, null);
    }
}
