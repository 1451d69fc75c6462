/*
 * Drives the mind map in a Robolectric-run app against the test backend. The fixture uses the
 * EventsTest helpers to give Omar one business, one network that Lina's business joined, and one
 * group that Lina joined after his invitation. The main test opens level 1 from the main menu and
 * checks its node counts. It then goes down through levels 2, 3 and 4 by tapping nodes, opening
 * each level's gallery or add screen and pressing back before going on. Lists fill only after the
 * backend answers, so each check first polls the view tree, often through node. A second test
 * reaches an empty level 2 from My Business.
 */
package com.BririVik;

import static com.BririVik.EventsTest.app;
import static com.BririVik.EventsTest.business;
import static com.BririVik.EventsTest.click;
import static com.BririVik.EventsTest.group;
import static com.BririVik.EventsTest.join;
import static com.BririVik.EventsTest.network;
import static com.BririVik.EventsTest.open;
import static com.BririVik.EventsTest.shows;
import static com.BririVik.EventsTest.use;
import static com.BririVik.EventsTest.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.BririVik.fragment.AddNewBusinessFragment;
import com.BririVik.fragment.AddNewGroupFragment;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.InviteMemberInNetworkFragment;
import com.BririVik.fragment.MindMapLevel1Fragment;
import com.BririVik.fragment.MindMapLevel2Fragment;
import com.BririVik.fragment.MindMapLevel3Fragment;
import com.BririVik.fragment.MindMapLevel4Fragment;
import com.BririVik.fragment.MyBusinessFragment;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.model.MindMapLevel2EnterpriseList;
import com.BririVik.model.MindMapLevel3NetworkList;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSInviteUserToJoinGroup;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mind map, levels 1 to 4, drawn from the member's businesses, networks and groups, with its open and add actions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EventsTest.ResourcesAsOnADevice.class)
public class MindMapTest {
    /**
     * Omar's session, set by the fixture and opened by the main test; the fixture signs Lina in
     * first and Omar after, then switches between them with use.
     */
    Session omar;

    /** Omar: one business owning a network that Lina's business joined, and a group Lina joined. */
    @Before
    public void omarsBusinessNetworkAndGroup() throws Exception {
        // Runs the EventsTest device setup before any sign-in, so the sessions below are made on
        // it.
        new EventsTest().asOnADevice();
        Session lina = Session.signIn("Lina");
        String linaShop = business("Lina Spices");
        // Omar signs in once Lina's business exists; the business, network and group made after
        // this belong to his side of the map.
        omar = Session.signIn("Omar");
        String omarShop = business("Omar Traders");
        String net = network("Coast Traders", omarShop);
        // Lina's business joins Omar's network, so level 1 shows one network with two member
        // businesses.
        join(omar, omarShop, net, lina, linaShop);
        // Makes Omar the acting member again before the group is made, since level 1 counts groups
        // he created.
        use(omar);
        String club = group("Spice lovers");
        // Invites Lina to the group; 1 is the success result that every web service call in these
        // tests is asserted to return.
        assertEquals(1, new WSInviteUserToJoinGroup(app()).executeWebservice(lina.userId, omar.userId, club));
        use(lina);
        // As Lina, accepts the group link (type "G", status "Accepted"), which brings the group to
        // two members, Omar and Lina.
        assertEquals(1, new WSAddFriendsByIdAndType(app()).executeWebservice("G", lina.userId, club, "Accepted", "TO"));
    }

    @After
    public void spinnersBack() {
        new EventsTest().spinnersBack();
    }

    /** The first view under root that the test accepts. */
    static View node(View root, Predicate<View> which) {
        // Depth-first and pre-order: the root is tested before its children, and children are
        // visited left to right, so the first match in layout order wins; a leaf that fails gives
        // null.
        if (which.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Each child's whole subtree is searched before the next child, and a null from a
            // subtree means keep looking.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = node(((ViewGroup) root).getChildAt(i), which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The count a level-1 node shows (tag = the node's kind). */
    static String count(View root, int tag) {
        // findViewWithTag compares tags with equals, so the int is boxed and matches an Integer
        // tag set on the node.
        View n = root.findViewWithTag(tag);
        assertNotNull("no node " + tag, n);
        // The count text is trimmed, so padding around the number does not affect the comparison.
        return ((TextView) n.findViewById(R.id.tvLevel1InnerCount)).getText().toString().trim();
    }

    @Test
    public void levelsOneToFourFromTheBackendAndTheirActions() throws Exception {
        MainActivity main = open(omar);
        // The mind map entry of the main menu opens level 1.
        main.findViewById(R.id.ll_mind_map_activity_main).performClick();
        MindMapLevel1Fragment level1 = waitTop(main, MindMapLevel1Fragment.class);
        View l1 = level1.getView();
        // Waits up to 10 s for the business node (tag 10) to be drawn before any count is read.
        assertTrue(Screens.waitFor(() -> l1.findViewWithTag(10) != null, 10000));
        assertEquals("1", count(l1, 10)); // businesses
        assertEquals("1", count(l1, 13)); // networks he created
        // Worked count: Omar Traders plus Lina Spices, which joined Coast Traders, gives 2.
        assertEquals("2", count(l1, 17)); // their member businesses
        assertEquals("1", count(l1, 12)); // groups he created
        assertEquals("2", count(l1, 16)); // their members
        // A kind with nothing to show is not drawn at all rather than drawn with 0, so its tag is
        // not found.
        assertEquals(null, l1.findViewWithTag(11)); // no group joined
        assertEquals(null, l1.findViewWithTag(9)); // no radar

        // add actions of level 1
        click(l1.findViewById(R.id.f_btn_add_group_fragment_mind_map_level_1));
        // Each add action is checked by the fragment it pushes, and back must return to level 1
        // before the next tap.
        waitTop(main, AddNewGroupFragment.class);
        main.onBackPressed();
        waitTop(main, MindMapLevel1Fragment.class);

        // level 2: the businesses, each with its networks
        click(l1.findViewWithTag(10));
        // Tapping the business node leads to level 2, which lists each business with its networks.
        MindMapLevel2Fragment level2 = waitTop(main, MindMapLevel2Fragment.class);
        View l2 = level2.getView();
        // Level 2 rows carry their MindMapLevel2EnterpriseList model as tag, so the first view
        // with such a tag is Omar's one business.
        assertTrue(Screens.waitFor(() -> node(l2, v -> v.getTag() instanceof MindMapLevel2EnterpriseList) != null, 10000));
        View omarsNode = node(l2, v -> v.getTag() instanceof MindMapLevel2EnterpriseList);
        assertTrue(shows(omarsNode, "Omar Traders"));
        // Tag 0 at this level is the networks node of that business; its count of 1 is Coast
        // Traders.
        View networks = l2.findViewWithTag(0);
        assertEquals("1", ((TextView) networks.findViewById(R.id.tvLevel1InnerCount)).getText().toString().trim());
        click(omarsNode); // opens the business's gallery
        waitTop(main, BusinessGalleryFragment.class);
        main.onBackPressed();
        waitTop(main, MindMapLevel2Fragment.class);
        // The add button of level 2 opens the new-business form.
        click(l2.findViewById(R.id.f_btn_add_fragment_mind_map_level_2));
        waitTop(main, AddNewBusinessFragment.class);
        main.onBackPressed();
        waitTop(main, MindMapLevel2Fragment.class);

        // level 3: the networks of that business
        click(networks);
        // Tapping the networks node leads to level 3, whose rows carry MindMapLevel3NetworkList
        // tags.
        MindMapLevel3Fragment level3 = waitTop(main, MindMapLevel3Fragment.class);
        View l3 = level3.getView();
        assertTrue(Screens.waitFor(() -> node(l3, v -> v.getTag() instanceof MindMapLevel3NetworkList) != null, 10000));
        View coast = node(l3, v -> v.getTag() instanceof MindMapLevel3NetworkList);
        assertTrue(shows(coast, "Coast Traders"));
        click(coast);
        waitTop(main, NetworkGalleryFragment.class);
        main.onBackPressed();
        waitTop(main, MindMapLevel3Fragment.class);

        // level 4: the businesses in that network
        click(l3.findViewWithTag(0));
        // Level 4 lists the businesses of Coast Traders: the owner's and the one that joined.
        MindMapLevel4Fragment level4 = waitTop(main, MindMapLevel4Fragment.class);
        View l4 = level4.getView();
        // Lina's business shows only once the list has loaded, so Omar's is then checked without
        // waiting.
        assertTrue(Screens.waitFor(() -> shows(l4, "Lina Spices"), 10000));
        assertTrue(shows(l4, "Omar Traders"));
        // The add button of level 4 opens the invitation to the network.
        click(l4.findViewById(R.id.f_btn_add_members_fragment_mind_map_level_4));
        waitTop(main, InviteMemberInNetworkFragment.class);
    }

    /** A paid member without a business opens the map of his businesses from My Business: nothing to draw, and his taps on it keep him there. */
    @Test
    public void theEmptyBusinessMapTakesTapsOnItsPictureAndSort() throws Exception {
        // Ghassan is a new member with no business; the test flag set next makes him a paid member
        // on the backend.
        Session ghassan = Session.signIn("Ghassan");
        Backend.post("test/set_flag", "{\"email\":\"" + ghassan.email + "\",\"flag\":\"is_paid_user\",\"value\":true}");
        MainActivity main = open(ghassan);
        // Waits until the app has read the paid flag into its preferences before My Business is
        // opened.
        assertTrue(Screens.waitFor(() -> Preferences.getPreference_boolean(app(), app().getString(R.string.pref_key_is_paid_user)), 10000));
        click(main.findViewById(R.id.ll_business_activity_main));
        MyBusinessFragment list = waitTop(main, MyBusinessFragment.class);
        // The mind map button of My Business opens level 2 for his businesses, of which he has
        // none.
        click(list.getView().findViewById(R.id.f_btn_mind_map_fragment_mybusiness));
        View l2 = waitTop(main, MindMapLevel2Fragment.class).getView();
        // A condition that is never true turns waitFor into a plain 2 s pause, and its result is
        // ignored.
        Screens.waitFor(() -> false, 2000); // the list call answers "No Record Found."
        // Sort and the member's picture are tapped on the empty map; the wait below checks that
        // level 2 is still on top.
        click(l2.findViewById(R.id.f_btn_sort_a_to_z_fragment_mind_map_level_2));
        click(l2.findViewById(R.id.ivLevel2userimage));
        waitTop(main, MindMapLevel2Fragment.class);
    }
}
