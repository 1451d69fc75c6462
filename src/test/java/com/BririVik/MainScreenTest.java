/*
 * Checks MainActivity's drawer and header for a signed-in member: each drawer entry puts its
 * fragment in container_body, the business, networks and mind map entries appear once the backend
 * flags the member as paid, the header search opens the search screen, and the QR button shows the
 * member's code. member signs in and loads the labels of language 39, and top reports the fragment
 * now in container_body. open pauses before opening the drawer and after the screen changes, and
 * post adds a post through the app's own web-service class.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import com.BririVik.fragment.*;
import com.BririVik.model.PostDetailModel;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSAddPost;
import java.util.ArrayList;
import com.BririVik.webservice.WSGetLanguageLabels;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer opens each root screen, paid-only entries, the header search and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static Fragment top(MainActivity m) {
        return m.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** A signed-in member whose device holds the labels of language 1 (as the language screen stores them). */
    static Session member(String name) throws Exception {
        // each test starts the device clock again, while the app's last-click time (static) would carry over
        java.lang.reflect.Field last = com.BririVik.utils.CommonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // setLong takes a null target because the field is static.
        last.setLong(null, 0L);
        Session s = Session.signIn(name);
        Context app = RuntimeEnvironment.getApplication();
        // Stores 39 as the chosen language and fetches its labels, which must return code 1.
        Preferences.setPreference(app, app.getString(R.string.pref_key_language_id), "39");
        assertEquals(1, new WSGetLanguageLabels(app).executeWebservice("39"));
        return s;
    }

    /** The signed-in member adds a post through the app's WS class (byId "" = himself). */
    static void post(String title, String byId, String type, boolean publish, boolean global) {
        PostDetailModel p = new PostDetailModel();
        p.setPostTitle(title);
        p.setDescription(title + ", the text");
        p.setPublish(publish);
        p.setPublishGlobally(global);
        // The three video URLs are set to empty strings.
        p.setVideoUrl1("");
        p.setVideoUrl2("");
        p.setVideoUrl3("");
        WSAddPost ws = new WSAddPost(RuntimeEnvironment.getApplication());
        // Sends two empty lists, the flag false and two empty strings; a failing code shows the
        // service's message in the assertion.
        int code = ws.executeWebservice(p, byId, type, new ArrayList<>(), new ArrayList<>(), false, "", "");
        assertEquals(ws.getMessage(), 1, code);
    }

    /** Taps the drawer toggle; the slide runs frame by frame (computeScroll, as each drawn frame does). */
    static void openDrawer(MainActivity m) throws Exception {
        DrawerLayout d = m.findViewById(R.id.DrawerLayout);
        m.findViewById(R.id.rowIcon).performClick();
        // Each poll calls computeScroll once, moving the slide a step, until the right-hand drawer
        // is open, for up to three seconds.
        assertTrue(Screens.waitFor(() -> {
            d.computeScroll();
            return d.isDrawerOpen(Gravity.RIGHT);
        }, 3000));
    }

    /** Opens the drawer, clicks the entry and waits until the screen of that class is on top. */
    static void open(MainActivity m, int entry, Class<?> screen) throws Exception {
        // Pauses just over a second before each toggle tap, so calls made back to back are spaced
        // apart.
        Screens.waitFor(() -> false, 1100);
        openDrawer(m);
        m.findViewById(entry).performClick();
        assertTrue(screen.getSimpleName() + " not opened, top is " + top(m),
                Screens.waitFor(() -> screen.isInstance(top(m)), 5000));
        Screens.waitFor(() -> false, 800);
    }

    @Test
    public void drawerOpensEachRootScreen() throws Exception {
        MainActivity m = member("Drawer").openMain();
        openDrawer(m);
        // Before any paid flag is set, the business, networks and mind map entries are hidden.
        assertEquals(View.GONE, m.findViewById(R.id.ll_business_activity_main).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.ll_networks_activity_main).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.ll_mind_map_activity_main).getVisibility());
        open(m, R.id.ll_home_activity_main, HomeFragment.class);
        open(m, R.id.ll_dashboard_activity_main, DashBoardFragment.class);
        open(m, R.id.ll_events_activity_main, EventsFragment.class);
        open(m, R.id.ll_groups_activity_main, GroupsFragment.class);
        open(m, R.id.ll_connections_activity_main, ConnectionsFragment.class);
        open(m, R.id.ll_wall_activity_main, MyWallFragment.class);
        open(m, R.id.ll_favourites_activity_main, FavouritesFragment.class);
        open(m, R.id.ll_inbox_activity_main, InboxFragment.class);
        open(m, R.id.ll_chat_activity_main, ChatFragment.class);
        open(m, R.id.ll_settings_activity_main, SettingsFragment.class);
        open(m, R.id.ll_help_activity_main, HelpFragment.class);
        // Back from the last root screen returns to the gallery, not to the entry opened before
        // it.
        m.onBackPressed();
        assertTrue(Screens.waitFor(() -> top(m) instanceof UserGalleryFragment, 5000));
    }

    @Test
    public void paidUserSeesBusinessNetworksAndMindMap() throws Exception {
        Session s = member("Paid");
        // A backend test route sets is_paid_user for this member before MainActivity opens, so the
        // drawer is built with the paid entries.
        Backend.post("test/set_flag", "{\"email\":\"" + s.email + "\",\"flag\":\"is_paid_user\",\"value\":true}");
        MainActivity m = s.openMain();
        openDrawer(m);
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_business_activity_main).getVisibility());
        open(m, R.id.ll_business_activity_main, MyBusinessFragment.class);
        open(m, R.id.ll_networks_activity_main, NetworksFragment.class);
        open(m, R.id.ll_mind_map_activity_main, MindMapLevel1Fragment.class);
    }

    @Test
    public void headerSearchOpensSearchAndBackReturnsToGallery() throws Exception {
        MainActivity m = member("Seeker").openMain();
        EditText box = m.findViewById(R.id.et_search_activity_main);
        box.setText("first");
        // The search action from the keyboard opens search, and the box must be emptied
        // afterwards.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Screens.waitFor(() -> top(m) instanceof SearchFragment, 5000));
        assertEquals("", box.getText().toString());
        Screens.waitFor(() -> false, 1500);
        m.onBackPressed();
        assertTrue(Screens.waitFor(() -> top(m) instanceof UserGalleryFragment, 5000));
    }

    @Test
    public void headerShowsTheMembersQrCode() throws Exception {
        Session s = member("Qamar");
        MainActivity m = s.openMain();
        m.findViewById(R.id.ll_qrcode_activity_main).performClick();
        Intent shown = Screens.nextStarted(m, 3000);
        assertEquals(FullScreenImageActivity.class.getName(), shown.getComponent().getClassName());
        String qr = shown.getStringExtra(m.getString(R.string.intent_image_path));
        // The image path is the backend's QR URL: "U#" encoded as U%23, then the user id, then
        // .png.
        assertTrue(qr, qr.startsWith("http://127.0.0.1:" + Backend.PORT + "/qr/U%23" + s.userId + ".png"));
        Activity full = Screens.launch(shown);
        assertEquals("Qamar", ((TextView) full.findViewById(R.id.tv_user_name_activity_full_screen_image)).getText().toString());
        // the backend draws the member's code: a PNG picture
        HttpURLConnection c = (HttpURLConnection) new URL(qr).openConnection();
        assertEquals("image/png", c.getContentType());
        byte[] head = new byte[4];
        try (InputStream in = c.getInputStream()) {
            // read must return all four bytes at once; a shorter read fails the test.
            assertEquals(4, in.read(head));
        }
        assertEquals("\u0089PNG", new String(head, StandardCharsets.ISO_8859_1));
    }
}
