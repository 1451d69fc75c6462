/*
 * Robolectric tests of the gallery screens against the backend. Posts are created with
 * MainScreenTest.post. profiles() adds a business, a network on that business and a group through
 * the same web services the add screens use. Each test then opens MainActivity and waits for a
 * gallery list to show or leave out titles. Every title carries a tag from System.nanoTime(), so
 * posts left behind by other tests or runs are not mistaken for this test's own. The tests cover
 * the default own gallery, galleries opened from the business, network and group lists, the share
 * link, switching between published and unpublished posts, a profile not shared with visitors, and
 * the membership notice.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.BririVik.MainScreenTest.open;
import static com.BririVik.MainScreenTest.top;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.GroupGalleryFragment;
import com.BririVik.fragment.GroupsFragment;
import com.BririVik.fragment.MyBusinessFragment;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.fragment.NetworksFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.model.ProfileModel;
import com.BririVik.webservice.WSAddOrEditGroup;
import com.BririVik.webservice.WSAddOrUpdateBusiness;
import com.BririVik.webservice.WSAddOrUpdateNetwork;
import com.BririVik.webservice.WSGetGalleryDetail;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The own gallery (the default screen) and the business, network and group galleries. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = AtResourceNames.class)
public class GalleryTest {
    /**
     * A minimal profile for the add and update services: an empty messenger list and privacy id
     * "1", with names set by each caller.
     */
    static ProfileModel profile() {
        ProfileModel p = new ProfileModel();
        p.setMessengerIdArrayList(new ArrayList<>());
        p.setPrivacyId("1");
        return p;
    }

    /** The signed-in member adds a business, a network on it and a group, as the add screens send them. */
    static String[] profiles(String tag) {
        Context app = RuntimeEnvironment.getApplication();
        ProfileModel b = profile();
        b.setEnterpriseName("Bakery" + tag);
        b.setIndustryName("Food");
        WSAddOrUpdateBusiness business = new WSAddOrUpdateBusiness(app);
        // Each service call must return 1. The business id it reports is then set on the network,
        // so the network is created on that business.
        assertEquals(1, business.executeWebservice(b, false));
        ProfileModel n = profile();
        n.setNetworkName("Bakers" + tag);
        n.setEnterpriseId(business.getEnterpriseId());
        WSAddOrUpdateNetwork network = new WSAddOrUpdateNetwork(app);
        assertEquals(1, network.executeWebservice(n, false));
        ProfileModel g = profile();
        g.setGroupName("Readers" + tag);
        WSAddOrEditGroup group = new WSAddOrEditGroup(app);
        assertEquals(1, group.executeWebservice(g, false));
        // Returns {business id, network club id, group id} in that order, each read from its own
        // service's response JSON.
        return new String[] {business.getEnterpriseId(), network.getNetworkJsonObject().optJSONObject("network_master").optString("club_id"),
                group.getGroupJsonObject().optJSONObject("groupMaster").optString("groupId")};
    }

    /** Waits until the list (by id, in the screen on top) shows a post with that title. */
    static boolean shows(MainActivity m, int list, String title) throws Exception {
        // Looks the list up again on each poll, since the screen on top can change while waiting;
        // gives false if the title is not shown within 8000 ms.
        return Screens.waitFor(() -> {
            ListView lv = m.findViewById(list);
            return lv != null && HomeFeedTest.titles(lv).contains(title);
        }, 8000);
    }

    /** Taps the picture of the row whose item is the profile with that id, in the list on top. */
    static void tapRow(MainActivity m, int list, int picture, java.util.function.Function<Object, String> id, String wanted) throws Exception {
        ListView lv = m.findViewById(list);
        // Waits for the adapter to fill, then matches rows by profile id rather than by position.
        assertTrue(Screens.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 8000));
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // The id function casts the adapter item to the list's own model type, so each caller
            // supplies one for its list.
            if (wanted.equals(id.apply(lv.getAdapter().getItem(i)))) {
                // Waits out 1100 ms on a never-true condition before the tap.
                Screens.waitFor(() -> false, 1100);
                lv.getAdapter().getView(i, null, lv).findViewById(picture).performClick();
                return;
            }
        }
        // Fails the test when no row holds the wanted id.
        throw new AssertionError(wanted + " not listed");
    }

    @Test
    public void ownGalleryIsTheDefaultScreenWithTheMembersPosts() throws Exception {
        // A leading space plus nanoTime makes each title unique to this run, e.g. "Sunrise
        // 123456789".
        String tag = " " + System.nanoTime();
        Session s = MainScreenTest.member("Painter");
        // The post passed true must be listed and the one passed false must not, as the assertions
        // below check.
        MainScreenTest.post("Sunrise" + tag, "", "user", true, false);
        MainScreenTest.post("Sketch" + tag, "", "user", false, false);
        MainActivity m = s.openMain();
        assertTrue(top(m) instanceof UserGalleryFragment);
        assertTrue(shows(m, R.id.lv_fragment_user_gallery, "Sunrise" + tag));
        // Checked only after Sunrise appears, so the list has loaded by the time Sketch is found
        // missing.
        assertFalse(HomeFeedTest.titles(m.findViewById(R.id.lv_fragment_user_gallery)).contains("Sketch" + tag));
        // The title bar shows the member's name on the own gallery.
        assertEquals("Painter", ((TextView) m.findViewById(R.id.tvtitle)).getText().toString());
    }

    @Test
    public void businessNetworkAndGroupGalleriesOpenFromTheirLists() throws Exception {
        String tag = " " + System.nanoTime();
        Session s = MainScreenTest.member("Baker");
        // The backend's test hook marks Baker as paid before any gallery opens; the unpaid owner
        // in galleriesKeepTheirRules gets the membership notice instead.
        Backend.post("test/set_flag", "{\"email\":\"" + s.email + "\",\"flag\":\"is_paid_user\",\"value\":true}");
        String[] ids = profiles(tag);
        // Each post goes to one profile by id and type, so each gallery is checked for its own
        // post.
        MainScreenTest.post("Fresh bread" + tag, ids[0], "business", true, false);
        MainScreenTest.post("Guild meeting" + tag, ids[1], "network", true, false);
        MainScreenTest.post("Book club" + tag, ids[2], "group", true, false);
        MainActivity m = s.openMain();

        // Each gallery is reached from its drawer list by tapping the row picture of the profile
        // with the matching id.
        open(m, R.id.ll_business_activity_main, MyBusinessFragment.class);
        tapRow(m, R.id.lv_mybusiness_fragment_mybusiness, R.id.iv_main_row_my_business_list,
                o -> ((com.BririVik.model.EnterpriseModel) o).getEnterpriseId(), ids[0]);
        assertTrue(Screens.waitFor(() -> top(m) instanceof BusinessGalleryFragment, 5000));
        assertTrue(shows(m, R.id.lv_fragment_business_gallery, "Fresh bread" + tag));

        open(m, R.id.ll_networks_activity_main, NetworksFragment.class);
        tapRow(m, R.id.lv_list_fragment_networks, R.id.iv_main_row_network_list,
                o -> ((com.BririVik.model.NetworkModel) o).getClubId(), ids[1]);
        assertTrue(Screens.waitFor(() -> top(m) instanceof NetworkGalleryFragment, 5000));
        assertTrue(shows(m, R.id.lv_fragment_network_gallery, "Guild meeting" + tag));

        open(m, R.id.ll_groups_activity_main, GroupsFragment.class);
        tapRow(m, R.id.lv_list_fragment_groups, R.id.iv_main_row_group_list,
                o -> ((com.BririVik.model.GroupModel) o).getGroupId(), ids[2]);
        assertTrue(Screens.waitFor(() -> top(m) instanceof GroupGalleryFragment, 5000));
        assertTrue(shows(m, R.id.lv_fragment_group_gallery, "Book club" + tag));
    }

    @Test
    public void shareCarriesTheGalleryLink() throws Exception {
        String tag = " " + System.nanoTime();
        Session s = MainScreenTest.member("Sharer");
        MainScreenTest.post("Open house" + tag, "", "user", true, false);
        MainScreenTest.post("Not yet" + tag, "", "user", false, false);
        MainActivity m = s.openMain();
        assertTrue(shows(m, R.id.lv_fragment_user_gallery, "Open house" + tag));
        Screens.waitFor(() -> false, 1100);
        // Sharing must start an ACTION_SEND intent, whose text is read below.
        m.findViewById(R.id.f_btn_share_fragment_user_gallery).performClick();
        Intent share = Screens.nextStarted(m, 3000);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String[] text = share.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals("Sharer", text[0]);
        // the link opens the gallery's page: its published posts, not the drafts
        String page = new java.util.Scanner(new java.net.URL(text[1]).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("Open house" + tag));
        assertFalse(page.contains("Not yet" + tag));
    }

    @Test
    public void ownerSwitchesBetweenPublishedAndUnpublishedPosts() throws Exception {
        String tag = " " + System.nanoTime();
        Session s = MainScreenTest.member("Editor");
        MainScreenTest.post("Printed" + tag, "", "user", true, false);
        MainScreenTest.post("Proof" + tag, "", "user", false, false);
        MainActivity m = s.openMain();
        assertTrue(shows(m, R.id.lv_fragment_user_gallery, "Printed" + tag));
        Screens.waitFor(() -> false, 1100);
        // The unpublish button switches the list to the drafts only.
        m.findViewById(R.id.f_btn_unpublish_fragment_user_gallery).performClick();
        assertTrue(shows(m, R.id.lv_fragment_user_gallery, "Proof" + tag));
        assertFalse(HomeFeedTest.titles(m.findViewById(R.id.lv_fragment_user_gallery)).contains("Printed" + tag));
        Screens.waitFor(() -> false, 1100);
        // This button switches back to the published posts only.
        m.findViewById(R.id.f_btn_view_display_list_fragment_user_gallery).performClick();
        assertTrue(shows(m, R.id.lv_fragment_user_gallery, "Printed" + tag));
        assertFalse(HomeFeedTest.titles(m.findViewById(R.id.lv_fragment_user_gallery)).contains("Proof" + tag));

        // a visitor asking for the unpublished posts gets none of them
        MainScreenTest.member("Visitor");
        // Nosy's sign-in is replaced by Visitor's here, so the call asks for Editor's unpublished
        // posts as someone else; the call succeeds (1) but the list it returns is empty.
        WSGetGalleryDetail visit = new WSGetGalleryDetail(RuntimeEnvironment.getApplication());
        assertEquals(1, visit.executeWebservice(s.userId, "unpublish", "user", "0", ""));
        assertEquals(0, visit.getGalleryDetailModel().getPostDetailModelList().size());
    }

    /** The text of the dialog on display, once one with that text shows. */
    static boolean dialogSays(String text) throws Exception {
        // Reads the latest showing dialog on each poll and matches with contains, not equality as
        // FullScreenTest.dialogSays does, waiting up to 8000 ms.
        return Screens.waitFor(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_text_dialog_okcancel);
            return t != null && t.getText().toString().contains(text);
        }, 8000);
    }

    @Test
    public void galleriesKeepTheirRules() throws Exception {
        String tag = " " + System.nanoTime();
        // a member who shares his gallery with nobody: a visitor gets the "not shared" notice and no posts
        Session hermit = MainScreenTest.member("Hermit");
        MainScreenTest.post("Secret garden" + tag, "", "user", true, false);
        // Hermit's profile is updated to privacy id "3", with empty education and work lists.
        ProfileModel only = profile();
        only.setPrivacyId("3");
        only.setEducationArrayList(new ArrayList<>());
        only.setWorkModelArrayList(new ArrayList<>());
        assertEquals(1, new com.BririVik.webservice.WSUpdateUserProfile(RuntimeEnvironment.getApplication()).executeWebservice(only));
        MainActivity visitor = MainScreenTest.member("Nosy").openMain();
        // Nosy opens Hermit's gallery by scanning "U#" plus his id.
        ProfileTest.scan(visitor, "U#" + hermit.userId);
        assertTrue(dialogSays("This profile is not shared by user"));
        assertFalse(HomeFeedTest.titles(visitor.findViewById(R.id.lv_fragment_user_gallery)).contains("Secret garden" + tag));

        // an unpaid owner opening his business gallery is told it is for members only
        Session owner = MainScreenTest.member("Unpaid");
        // profiles() runs while Unpaid is signed in, and no paid flag is set for him.
        String[] ids = profiles(tag);
        MainActivity m = owner.openMain();
        ProfileTest.scan(m, "B#" + ids[0]);
        assertTrue(Screens.waitFor(() -> MainScreenTest.top(m) instanceof BusinessGalleryFragment, 5000));
        // The business gallery opens, but with the membership alert shown over it.
        assertTrue(dialogSays(m.getString(R.string.alert_membership)));
    }
}
