/*
 * Drives the main screen under Robolectric to reach another member's profile by three paths: a
 * scanned member code that opens the gallery, a tapped friend-request push that goes through the
 * splash screen, and a favourited post's header link. The helpers hold the shared steps. scan
 * feeds a code back as the scanner app's result. showsProfileOf and visible poll the view tree for
 * up to 8 seconds. friendStatus reads the friendship back from the backend with its own
 * web-service call. Each connect or accept tap is checked twice: by the button that takes its
 * place on screen and by the status the backend stores.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.BririVik.MainScreenTest.top;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.fragment.FavouritesFragment;
import com.BririVik.fragment.PostDetailFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.fragment.UserProfileFragment;
import com.BririVik.model.PushNotification;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSGetUserProfile;
import com.BririVik.webservice.WSLogin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Another member's profile, from his gallery, from a notification and from a post. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AtResourceNames.class)
public class ProfileTest {
    /** Scans a QR code with the header's scan icon; the scanner app answers with that text. */
    static void scan(MainActivity m, String code) throws Exception {
        // The permission is granted before the scan icon is tapped, so the tap runs with the
        // camera already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A condition that never holds turns waitFor into a fixed pause, here 1.1 s before the
        // tap.
        Screens.waitFor(() -> false, 1100);
        m.findViewById(R.id.iv_scan_qrcode_activity_main).performClick();
        // The tap starts the scanner for a result. Taking that intent lets the test answer it as
        // the scanner would.
        Intent scanner = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        // Answering with RESULT_OK and the code in SCAN_RESULT hands the text to the activity's
        // result handling, which picks the screen to open.
        shadowOf(m).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    /**
     * Polls for up to 8 s until a user profile is the top fragment and its name field reads
     * exactly the given name. Returns false if that never happens.
     */
    static boolean showsProfileOf(MainActivity m, String name) throws Exception {
        return Screens.waitFor(() -> top(m) instanceof UserProfileFragment
                && name.equals(((TextView) m.findViewById(R.id.tv_name_fragment_user_profile)).getText().toString()), 8000);
    }

    static boolean visible(MainActivity m, int id) throws Exception {
        // findViewById is checked for null first, because the view may not be in the hierarchy yet
        // while the screen loads.
        return Screens.waitFor(() -> m.findViewById(id) != null && m.findViewById(id).getVisibility() == View.VISIBLE, 8000);
    }

    /** The friendship between the signed-in member and that member, as the backend keeps it. */
    static String friendStatus(String userId) {
        WSGetUserProfile ws = new WSGetUserProfile(RuntimeEnvironment.getApplication());
        // 1 is the success value that each web-service call in these tests is checked against.
        assertEquals(1, ws.executeWebservice(userId));
        // Returns the stored status string, which the tests compare with Pending and Accepted.
        return ws.getProfileDetailModel().getFriendStatus();
    }

    @Test
    public void fromTheGalleryAndConnect() throws Exception {
        // The gallery owner's session is set up first, and the viewer's main screen is opened
        // second.
        Session hana = MainScreenTest.member("Hana");
        MainActivity m = MainScreenTest.member("Omar").openMain();
        scan(m, "U#"); // a code with no id
        // The bare prefix is refused with a dialog, which is dismissed before the second scan.
        assertEquals("This QR code is not valid.", EventsTest.message());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        scan(m, "U#" + hana.userId);
        // A member code opens that member's gallery, and the gallery is titled with the member's
        // name.
        assertTrue(Screens.waitFor(() -> top(m) instanceof UserGalleryFragment
                && "Hana".equals(((TextView) m.findViewById(R.id.tvtitle)).getText().toString()), 8000));
        Screens.waitFor(() -> false, 1100);
        // The gallery header's image leads to the owner's profile.
        m.findViewById(R.id.iv_user_image_row_gallery_header).performClick();
        assertTrue(showsProfileOf(m, "Hana"));
        assertTrue(visible(m, R.id.tv_connect_fragment_user_profile));
        Screens.waitFor(() -> false, 1100);
        m.findViewById(R.id.tv_connect_fragment_user_profile).performClick();
        // After the connect tap, the cancel button replaces it while the request waits.
        assertTrue(visible(m, R.id.tv_cancel_fragment_user_profile));
        assertEquals("Pending", friendStatus(hana.userId));
    }

    @Test
    public void fromAFriendRequestNotificationAndAccept() throws Exception {
        Session omar = MainScreenTest.member("Omar");
        Session hana = MainScreenTest.member("Hana");
        // Writes a pending request straight into the backend, from the gallery owner to the
        // viewer, with person type P on the sender's side.
        assertEquals(1, new WSAddFriendsByIdAndType(RuntimeEnvironment.getApplication())
                .executeWebservice("P", hana.userId, omar.userId, "Pending", "FROM"));
        // Signs in again as the request's receiver, so the app's session is his when the push is
        // opened.
        assertEquals(1, new WSLogin(RuntimeEnvironment.getApplication()).executeWebservice(omar.email, "secret1", "1", false));
        // the push that tells Omar of the request opens the app at the splash screen, which hands it on
        PushNotification push = new PushNotification();
        push.LogStatus = "Friend Request Received:Hana wants to connect";
        push.type = "Friend Request Received";
        push.fType = "P";
        push.tType = "P";
        push.fId = hana.userId;
        push.tId = omar.userId;
        // Starts the splash screen as a tapped notification would, with the push object in its
        // extras.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("is_from_push_notification", true).putExtra("push_notification_object", push);
        // The splash activity is set up, and the activity it starts within 5 s is launched and
        // cast to the main screen.
        MainActivity m = (MainActivity) Screens.launch(Screens.nextStarted(
                Robolectric.buildActivity(SplashActivity.class, tap).setup().get(), 5000));
        assertTrue(showsProfileOf(m, "Hana"));
        // A received request that is still pending shows accept on the sender's profile. Accepting
        // swaps it for disconnect.
        assertTrue(visible(m, R.id.tv_accept_fragment_user_profile));
        Screens.waitFor(() -> false, 1100);
        m.findViewById(R.id.tv_accept_fragment_user_profile).performClick();
        assertTrue(visible(m, R.id.tv_disconnect_fragment_user_profile));
        assertEquals("Accepted", friendStatus(hana.userId));
    }

    @Test
    public void fromAFavouritePost() throws Exception {
        // The time stamp makes the title unique, so the gallery lookup finds this run's post and
        // not an older one with the same name.
        String title = "Garden " + System.nanoTime();
        Session hana = MainScreenTest.member("Hana");
        MainScreenTest.post(title, "", "user", true, false);
        MainActivity m = MainScreenTest.member("Omar").openMain();
        scan(m, "U#" + hana.userId);
        assertTrue(GalleryTest.shows(m, R.id.lv_fragment_user_gallery, title));
        ListView gallery = m.findViewById(R.id.lv_fragment_user_gallery);
        // Adapter positions count the list's header rows, so the title's index is shifted by them.
        // For example, a title at index 0 with one header is row 1.
        int row = HomeFeedTest.titles(gallery).indexOf(title) + gallery.getHeaderViewsCount();
        Screens.waitFor(() -> false, 1100);
        // The click goes to the view showing the title inside that row's view.
        HomeFeedTest.withText(gallery.getAdapter().getView(row, null, gallery), title).performClick();
        assertTrue(Screens.waitFor(() -> top(m) instanceof PostDetailFragment
                && m.findViewById(R.id.cb_favourite_row_header_post_detail) != null, 8000));
        Screens.waitFor(() -> false, 1500);
        // Marks the post as a favourite, which the favourites screen then lists.
        m.findViewById(R.id.cb_favourite_row_header_post_detail).performClick();

        MainScreenTest.open(m, R.id.ll_favourites_activity_main, FavouritesFragment.class);
        ListView favourites = m.findViewById(R.id.lv_connectionslist_fragment_favourites);
        // Waits until the list has an adapter and at least one row before the first row is opened.
        assertTrue(Screens.waitFor(() -> favourites.getAdapter() != null && favourites.getAdapter().getCount() > 0, 5000));
        Screens.waitFor(() -> false, 1100);
        favourites.getAdapter().getView(0, null, favourites).performClick();
        assertTrue(visible(m, R.id.tv_profile_row_header_favourite_post_detail));
        Screens.waitFor(() -> false, 1100);
        // The profile link in the favourite post's header leads back to the poster's profile.
        m.findViewById(R.id.tv_profile_row_header_favourite_post_detail).performClick();
        assertTrue(showsProfileOf(m, "Hana"));
    }
}
