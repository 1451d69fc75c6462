/*
 * Checks the monitoring screens against the test backend. Members sign in one after another and
 * put profiles on new walls of theirs through WSAddFollowProfile. The profile's owner then opens
 * My radars, lists his monitored profiles with the number of walls following each, and opens one
 * to see who follows it. ConnectionsTest supplies the sign-in, screen, list and click helpers and
 * the reset run before each test. Other tests check that a non-owner gets 0 asking about a group,
 * that a profile nobody follows shows the no-record text, and backing out while the list loads.
 */
package com.BririVik;

import static com.BririVik.ConnectionsTest.as;
import static com.BririVik.ConnectionsTest.click;
import static com.BririVik.ConnectionsTest.names;
import static com.BririVik.ConnectionsTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.fragment.MonitoringMeFragment;
import com.BririVik.fragment.MonitoringMyProfilesFragment;
import com.BririVik.fragment.MyWallFragment;
import com.BririVik.model.MyWallList;
import com.BririVik.webservice.WSAddFollowProfile;
import com.BririVik.webservice.WSGetMonitoringMe;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Monitoring: my profiles with the number of walls that follow each, and who follows one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConnectionsTest.AtNames.class)
public class MonitoringTest {
    /**
     * Application context for the direct web service calls made in follow and in the tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetLastClick() {
        // Runs the ConnectionsTest per-test reset, since this class taps through that class's
        // click helper.
        new ConnectionsTest().forgetLastClick();
    }

    /** The member signed in on the device puts the profile on a new wall of his. */
    void follow(String wallName, String type, String id) {
        // Each call creates a new wall through WallsTest, so two follows give two walls.
        MyWallList wall = new WallsTest().wall(wallName);
        // Wall and profile ids are sent as one-element arrays in brackets, such as "[7]" for id 7;
        // type is "USER" or "GROUP".
        assertEquals(1, new WSAddFollowProfile(app).executeWebservice("[" + wall.wallId + "]", type, "[" + id + "]"));
    }

    /** Opens My radars from the menu and my monitored profiles from its menu. */
    static ListView myProfiles(MainActivity main) throws Exception {
        // Opens the wall screen from the main menu; screen waits for the fragment and gives its
        // view.
        click(main.findViewById(R.id.ll_wall_activity_main));
        click(screen(main, MyWallFragment.class).findViewById(R.id.f_btn_monitoring_my_profile_fragment_my_wall));
        return screen(main, MonitoringMyProfilesFragment.class).findViewById(R.id.lv_list_fragment_monitoring_my_profiles);
    }

    @Test
    public void whoFollowsMyProfiles() throws Exception {
        Session bilal = Session.signIn("Bilal");
        // Bilal creates the group, so it is listed among his monitored profiles next to his own.
        String garden = ConnectionsTest.group("Garden Club");
        Session.signIn("Amina");
        follow("Neighbours", "USER", bilal.userId);
        follow("Gardens", "GROUP", garden);
        Session.signIn("Zara");
        // Totals: Bilal is followed from two walls, Amina's and Zara's, and Garden Club from one,
        // Amina's.
        follow("Friends", "USER", bilal.userId);

        // Bilal is put back on the device to read the counts.
        MainActivity main = as(bilal).openMain();
        ListView profiles = myProfiles(main);
        int name = R.id.tv_name_row_monitoring_me;
        // Names come from the rows' name text views: his own profile first, then his group.
        assertTrue(Screens.waitFor(() -> names(main, profiles, name).equals(List.of("Bilal", "Garden Club")), 10000));
        // Row 0, Bilal, counts 2 following walls; row 1, Garden Club, counts 1.
        assertEquals("2", ((TextView) profiles.getChildAt(0).findViewById(R.id.tv_notification_row_monitoring_me)).getText().toString());
        assertEquals("1", ((TextView) profiles.getChildAt(1).findViewById(R.id.tv_notification_row_monitoring_me)).getText().toString());

        click(profiles.getChildAt(0));
        View me = screen(main, MonitoringMeFragment.class);
        ListView watchers = me.findViewById(R.id.lv_list_fragment_monitoring_me);
        // Opening Bilal's row lists the two members whose walls follow him, and the header shows
        // his name.
        assertTrue(Screens.waitFor(() -> names(main, watchers, name).equals(List.of("Amina", "Zara")), 10000));
        assertEquals("Bilal", ((TextView) me.findViewById(R.id.tv_name_fragment_monitoring_me)).getText().toString());

        // Reopens the list from the menu because the detail screen has replaced it, and waits for
        // both rows before tapping row 1.
        ListView again = myProfiles(main);
        assertTrue(Screens.waitFor(() -> names(main, again, name).size() == 2, 10000));
        click(again.getChildAt(1));
        ListView groupWatchers = screen(main, MonitoringMeFragment.class).findViewById(R.id.lv_list_fragment_monitoring_me);
        // Only Amina put Garden Club on a wall.
        assertTrue(Screens.waitFor(() -> names(main, groupWatchers, name).equals(List.of("Amina")), 10000));
    }

    @Test
    public void onlyTheOwnerSeesWhoFollowsAProfile() throws Exception {
        Session.signIn("Bilal");
        String garden = ConnectionsTest.group("Garden Club");
        Session amina = Session.signIn("Amina");
        follow("Gardens", "GROUP", garden);
        // Amina follows the group but does not own it, and the backend answers 0 to her request
        // for its followers.
        assertEquals(0, new WSGetMonitoringMe(app).executeWebservice(garden, "GROUP")); // Bilal's group

        MainActivity main = as(amina).openMain();
        ListView profiles = myProfiles(main);
        // Amina's single monitored profile is her own: following Bilal's group does not add it to
        // her list.
        assertTrue(Screens.waitFor(() -> names(main, profiles, R.id.tv_name_row_monitoring_me).equals(List.of("Amina")), 10000));
        // Nobody follows her, so the count is 0 and opening the row shows the no-record text.
        assertEquals("0", ((TextView) profiles.getChildAt(0).findViewById(R.id.tv_notification_row_monitoring_me)).getText().toString());
        click(profiles.getChildAt(0));
        View me = screen(main, MonitoringMeFragment.class);
        assertTrue(Screens.waitFor(() -> me.findViewById(R.id.tv_no_record_fragment_monitoring_me).getVisibility() == View.VISIBLE, 10000));
    }

    /** The member goes back from his monitored profiles while they still load: the app stays up and the loading dialog closes. */
    @Test
    public void leavingMyProfilesWhileTheyLoad() throws Exception {
        MainActivity main = as(Session.signIn("Bilal")).openMain();
        // Uses the BusinessTest helper with a fresh fragment shown on this main screen.
        BusinessTest.leaveWhileLoading(main, new MonitoringMyProfilesFragment());
    }
}
