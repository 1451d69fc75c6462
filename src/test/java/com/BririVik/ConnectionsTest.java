/*
 * Robolectric tests of the connections list, recommendations and connection requests, with several
 * members. Members come from Session.signIn, and requests, groups, businesses and networks are
 * made by calling the app's web-service classes directly. Because as() signs in again on the
 * device, the order of those calls decides which member each call acts for. Screens are checked by
 * laying the window out and reading the names on the child rows, and the backend's side is read
 * through WSGetFriends. The AtNames shadow strips a leading '@' from resource look-ups, and click
 * advances the main looper's clock by a second so the app's one-second click guard lets each click
 * through.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.fragment.ConnectionsFragment;
import com.BririVik.fragment.RecommendedFriendsFragment;
import com.BririVik.model.ProfileModel;
import com.BririVik.model.UserModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSAddOrEditGroup;
import com.BririVik.webservice.WSAddOrUpdateBusiness;
import com.BririVik.webservice.WSAddOrUpdateNetwork;
import com.BririVik.webservice.WSGetFriends;
import com.BririVik.webservice.WSGetLanguageLabels;
import com.BririVik.webservice.WSLogin;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.ForType;

/** Connections, recommendations and invitations, with two or more members. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ConnectionsTest.AtNames.class)
public class ConnectionsTest {
    /**
     * The application context used by the instance's web-service calls.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The screens look their theme icons up as getIdentifier("@drawable/name", null, package); a device reads the
     * leading '@' as the reference mark, Robolectric's port of that look-up does not, so it is dropped here.
     */
    @Implements(Resources.class)
    public static class AtNames extends ShadowResources {
        @RealObject
        Resources real;

        @Implementation
        protected int getIdentifier(String name, String defType, String defPackage) {
            // A null name passes through unchanged; "@drawable/x" becomes "drawable/x".
            String n = name != null && name.startsWith("@") ? name.substring(1) : name;
            // The reflector's Direct call reaches the real Resources.getIdentifier and skips this
            // shadow, so the method does not call itself again.
            return reflector(Direct.class, real).getIdentifier(n, defType, defPackage);
        }

        @ForType(Resources.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            int getIdentifier(String name, String defType, String defPackage);
        }
    }

    /** Signs the member in again on the device (the stored login is his). */
    static Session as(Session s) {
        Context app = RuntimeEnvironment.getApplication();
        // Fails the test unless the login web service returns 1; afterwards the stored login is
        // this member's.
        assertEquals(1, new WSLogin(app).executeWebservice(s.email, "secret1", "1", false));
        // the language chosen on the first run, with its labels, as LanguageSettingsActivity leaves them
        Preferences.setPreference(app, app.getString(R.string.pref_key_language_id), "39");
        // The labels are fetched synchronously here, before any screen opens.
        assertEquals(1, new WSGetLanguageLabels(app).executeWebservice("39"));
        return s;
    }

    /** Lays the window out, as a frame on the screen would, so that list rows exist. */
    static void layout(android.app.Activity a) {
        View root = a.getWindow().getDecorView();
        // Measures and lays out the window at a fixed 480 by 1600. Without this the ListView
        // creates no child rows, and names() would find nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** Waits until the screen of the given class is on top of the main screen; gives its view. */
    static View screen(MainActivity main, Class<?> cls) throws InterruptedException {
        // Both conditions must hold: the right fragment is in container_body and its view already
        // exists. Otherwise the caller could not look up views inside it.
        assertTrue(cls.getSimpleName(), Screens.waitFor(() -> cls.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container_body))
                && main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView() != null, 10000));
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
    }

    /** The app ignores a click within a second (on the device's clock) of the last one: a second passes first. */
    static void click(View v) throws InterruptedException {
        // The real 200 ms pause lets background work progress. idleFor then moves the looper clock
        // on by a second, the clock the click guard reads, and runs any tasks that fall due.
        Screens.waitFor(() -> false, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        v.performClick();
    }

    /** The last click of a test run before this one in the same JVM, on a clock that starts again, is forgotten. */
    @Before
    public void forgetLastClick() {
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
    }

    /** The names on the rows the list shows. */
    static List<String> names(android.app.Activity a, ListView list, int nameId) {
        // The layout is refreshed first so the children match the adapter's current data.
        layout(a);
        List<String> out = new ArrayList<>();
        // Returns an empty list when the list is hidden. Rows without a view of the given id are
        // skipped, which is why personal row names come back empty on the group tab.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(nameId);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The member's connections as the backend keeps them: name -> status. */
    List<String> stored(Session me) {
        // Signs in as this member, so the device stays signed in as them after the call.
        as(me);
        WSGetFriends ws = new WSGetFriends(app);
        assertEquals(1, ws.executeWebservice(me.userId));
        List<String> out = new ArrayList<>();
        for (UserModel u : ws.getUserModelList()) {
            // Each entry reads "name:status", for example "Bilal:Pending".
            out.add(u.getUserName() + ":" + u.getStatus());
        }
        return out;
    }

    static void yes() throws InterruptedException {
        // Presses the positive button of the most recent AlertDialog, the confirmation shown
        // before a reject or a disconnect.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void acceptThenRemoveFromTheRows() throws Exception {
        Session amina = Session.signIn("Amina");
        Session bilal = Session.signIn("Bilal");
        // A pending request from Bilal to Amina. The type letter goes with the id kind: P with
        // member ids here, and G, B and N with group, business and network ids below.
        assertEquals(1, new WSAddFriendsByIdAndType(app).executeWebservice("P", bilal.userId, amina.userId, "Pending", "FROM"));

        MainActivity main = as(amina).openMain();
        click(main.findViewById(R.id.ll_connections_activity_main));
        ListView list = main.findViewById(R.id.lv_connectionslist_fragment_connections);
        assertTrue(Screens.waitFor(() -> names(main, list, R.id.tv_name_row_connections_list_personal).contains("Bilal"), 10000));
        // Bilal's is the only row, so it is child 0.
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_accept_row_connections_list_personal).getVisibility());

        click(row.findViewById(R.id.ll_accept_row_connections_list_personal));
        // The list is laid out again on each check so the rebuilt row is read, not a stale child.
        assertTrue(Screens.waitFor(() -> {
            layout(main);
            return list.getChildAt(0).findViewById(R.id.ll_disconnect_row_connections_list_personal).getVisibility() == View.VISIBLE;
        }, 10000));
        Screens.save(main, "connections-accepted");
        // The backend now stores the connection as accepted.
        assertEquals(List.of("Bilal:Accepted"), stored(amina));

        click(list.getChildAt(0).findViewById(R.id.ll_disconnect_row_connections_list_personal));
        yes();
        TextView none = main.findViewById(R.id.tv_no_record_fragment_connections);
        assertTrue(Screens.waitFor(() -> none.getVisibility() == View.VISIBLE, 10000));
        // After disconnecting, the backend keeps no connection at all.
        assertEquals(List.of(), stored(amina));
    }

    /** A group of the member signed in on the device; gives its id. */
    static String group(String name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProfileModel m = new ProfileModel();
        m.setGroupName(name);
        // The group fields the web service is given; its id is read back from the groupMaster
        // object of the reply.
        m.setPrivacyId("1");
        m.setCountry("Morocco");
        WSAddOrEditGroup ws = new WSAddOrEditGroup(app);
        assertEquals(1, ws.executeWebservice(m, false));
        // optString returns "" when the reply has no groupId.
        return ws.getGroupJsonObject().getJSONObject("groupMaster").optString("groupId");
    }

    /** A business and a network it owns, of the member signed in on the device; gives their ids. */
    static String[] businessAndNetwork(String business, String network) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProfileModel b = new ProfileModel();
        b.setEnterpriseName(business);
        b.setCountry("Morocco");
        // An empty messenger list is passed instead of none.
        b.setMessengerIdArrayList(new ArrayList<>());
        WSAddOrUpdateBusiness wb = new WSAddOrUpdateBusiness(app);
        assertEquals(1, wb.executeWebservice(b, false));
        String businessId = wb.getBusinessJsonObject().getJSONObject("enterprise_master").optString("enterpriseId");
        ProfileModel n = new ProfileModel();
        n.setNetworkName(network);
        // The network is tied to the business just created through that business's id.
        n.setEnterpriseId(businessId);
        n.setCountry("Morocco");
        n.setMessengerIdArrayList(new ArrayList<>());
        WSAddOrUpdateNetwork wn = new WSAddOrUpdateNetwork(app);
        assertEquals(1, wn.executeWebservice(n, false));
        // The network's id comes back as club_id inside network_master.
        return new String[] {businessId, wn.getNetworkJsonObject().getJSONObject("network_master").optString("club_id")};
    }

    @Test
    public void rejectSortAndTabs() throws Exception {
        Session amina = Session.signIn("Amina");
        Session bilal = Session.signIn("Bilal");
        assertEquals(1, new WSAddFriendsByIdAndType(app).executeWebservice("P", bilal.userId, amina.userId, "Pending", "FROM"));
        // The group and business helpers act for the member signed in on the device, so the
        // sign-in of Hamza makes him their owner.
        Session.signIn("Hamza");
        String garden = group("Garden Club");
        String[] bakery = businessAndNetwork("Hamza Bakery", "Bakers Club");
        Session zara = Session.signIn("Zara");
        assertEquals(1, new WSAddFriendsByIdAndType(app).executeWebservice("P", zara.userId, amina.userId, "Pending", "FROM"));
        // Amina must be signed in for her own requests to the group, the business and the network.
        as(amina);
        assertEquals(1, new WSAddFriendsByIdAndType(app).executeWebservice("G", amina.userId, garden, "Pending", "FROM"));
        assertEquals(1, new WSAddFriendsByIdAndType(app).executeWebservice("B", amina.userId, bakery[0], "Pending", "FROM"));
        assertEquals(1, new WSAddFriendsByIdAndType(app).executeWebservice("N", amina.userId, bakery[1], "Pending", "FROM"));

        MainActivity main = amina.openMain();
        click(main.findViewById(R.id.ll_connections_activity_main));
        ListView list = main.findViewById(R.id.lv_connectionslist_fragment_connections);
        int name = R.id.tv_name_row_connections_list_personal;
        // The default order is by name.
        assertTrue(Screens.waitFor(() -> names(main, list, name).equals(List.of("Bilal", "Zara")), 10000));
        // The group tab counts one entry, Amina's request to the Garden Club.
        assertEquals("(1)", ((TextView) main.findViewById(R.id.tv_group_count_fragment_connections)).getText().toString());

        click(main.findViewById(R.id.f_btn_sort_by_date_fragment_connections));
        assertEquals(List.of("Zara", "Bilal"), names(main, list, name)); // the latest request first
        click(main.findViewById(R.id.f_btn_sort_by_name_fragment_connections));
        assertEquals(List.of("Bilal", "Zara"), names(main, list, name));

        // After the name sort, child 1 is Zara's request.
        click(list.getChildAt(1).findViewById(R.id.ll_reject_row_connections_list_personal));
        yes();
        assertTrue(Screens.waitFor(() -> names(main, list, name).equals(List.of("Bilal")), 10000));
        // Only Zara's request is gone; Bilal's remains pending.
        assertEquals(List.of("Bilal:Pending"), stored(amina));

        click(main.findViewById(R.id.ll_group_fragment_connections));
        // Group, business and network rows use their own name view, not the personal one.
        assertEquals(List.of("Garden Club"), names(main, list, R.id.tv_name_row_connections_list));
        Screens.save(main, "connections-groups");
        click(main.findViewById(R.id.ll_business_fragment_connections));
        assertEquals(List.of("Hamza Bakery"), names(main, list, R.id.tv_name_row_connections_list));
        click(main.findViewById(R.id.ll_network_fragment_connections));
        assertEquals(List.of("Bakers Club"), names(main, list, R.id.tv_name_row_connections_list));
    }

    /** With a name searched, a tab that holds no connections of its kind shows none, not the rows of the tab before. */
    @Test
    public void aSearchedTabWithoutConnectionsShowsNone() throws Exception {
        Session amina = Session.signIn("Amina");
        Session bilal = Session.signIn("Bilal");
        assertEquals(1, new WSAddFriendsByIdAndType(app).executeWebservice("P", bilal.userId, amina.userId, "Pending", "FROM"));
        MainActivity main = as(amina).openMain();
        click(main.findViewById(R.id.ll_connections_activity_main));
        ListView list = screen(main, ConnectionsFragment.class).findViewById(R.id.lv_connectionslist_fragment_connections);
        int name = R.id.tv_name_row_connections_list_personal;
        assertTrue(Screens.waitFor(() -> names(main, list, name).equals(List.of("Bilal")), 10000));
        EditText search = main.findViewById(R.id.et_search_fragment_connections);
        search.setText("bil");
        // The search runs on the keyboard's search action, not on each letter typed.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("Bilal"), names(main, list, name));
        click(main.findViewById(R.id.ll_group_fragment_connections));
        // The group tab shows no rows and shows the empty-list text instead.
        assertEquals(List.of(), names(main, list, name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_record_fragment_connections).getVisibility());
    }

    @Test
    public void connectToARecommendedMember() throws Exception {
        // Yasmin is signed in when the group is made, so the group is hers.
        Session.signIn("Yasmin Recommended");
        group("Yasmin Recipe Circle");
        Session amina = Session.signIn("Amina");
        MainActivity main = as(amina).openMain();
        click(main.findViewById(R.id.ll_connections_activity_main));
        TextView none = main.findViewById(R.id.tv_no_record_fragment_connections);
        // Amina starts with no connections.
        assertTrue(Screens.waitFor(() -> none.getVisibility() == View.VISIBLE, 10000));

        click(main.findViewById(R.id.tv_recommended_fragment_connections));
        ListView list = screen(main, RecommendedFriendsFragment.class).findViewById(R.id.lv_connectionslist_fragment_connections);
        int name = R.id.tv_name_row_connections_list_personal;
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
        // The search field sits two view levels above the list inside the recommended screen.
        EditText search = ((View) list.getParent().getParent()).findViewById(R.id.et_search_fragment_connections);
        search.setText("yasmin rec");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("Yasmin Recommended"), names(main, list, name));
        View recommended = (View) list.getParent().getParent();
        click(recommended.findViewById(R.id.ll_group_fragment_connections));
        assertEquals(List.of("Yasmin Recipe Circle"), names(main, list, R.id.tv_name_row_connections_list));
        click(recommended.findViewById(R.id.ll_personal_fragment_connections));
        assertEquals(List.of("Yasmin Recommended"), names(main, list, name));

        click(list.getChildAt(0).findViewById(R.id.ll_connect_row_connections_list_personal));
        // stored() signs in as Amina again on every check of the wait.
        assertTrue(Screens.waitFor(() -> List.of("Yasmin Recommended:Pending").equals(stored(amina)), 10000));
        Screens.save(main, "recommended-connected");

        click(main.findViewById(R.id.ll_connections_activity_main)); // the connections again, from the menu
        ListView connections = screen(main, ConnectionsFragment.class).findViewById(R.id.lv_connectionslist_fragment_connections);
        assertTrue(Screens.waitFor(() -> names(main, connections, name).equals(List.of("Yasmin Recommended")), 10000));
        // The connections row shows the request as pending, not as accepted.
        assertEquals(View.VISIBLE, connections.getChildAt(0).findViewById(R.id.ll_pending_row_connections_list_personal).getVisibility());
    }

    /** A searched list of recommendations, sorted by last update, still shows only the names searched. */
    @Test
    public void sortingSearchedRecommendationsByDateKeepsTheSearch() throws Exception {
        Session.signIn("Nadia Datesort");
        Session amina = Session.signIn("Amina");
        MainActivity main = as(amina).openMain();
        click(main.findViewById(R.id.ll_connections_activity_main));
        click(screen(main, ConnectionsFragment.class).findViewById(R.id.tv_recommended_fragment_connections));
        View recommended = screen(main, RecommendedFriendsFragment.class);
        ListView list = recommended.findViewById(R.id.lv_connectionslist_fragment_connections);
        // More than one recommendation is needed so that the search has names to hide.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000));
        EditText search = recommended.findViewById(R.id.et_search_fragment_connections);
        search.setText("datesort");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        click(recommended.findViewById(R.id.f_btn_sort_by_date_fragment_connections));
        assertEquals(List.of("Nadia Datesort"), names(main, list, R.id.tv_name_row_connections_list_personal));
    }

    /** The text of the app's own message dialog on top. */
    static String message() {
        // Reads the text of the most recent dialog through its tv_text_dialog_okcancel view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text_dialog_okcancel)).getText().toString();
    }

    @Test
    public void onlyTheTwoMembersChangeTheirConnection() throws Exception {
        Session amina = Session.signIn("Amina");
        Session zara = Session.signIn("Zara");
        Session bilal = Session.signIn("Bilal");
        // A request to oneself is refused.
        assertEquals(0, new WSAddFriendsByIdAndType(app).executeWebservice("P", bilal.userId, bilal.userId, "Pending", "FROM"));
        assertEquals(1, new WSAddFriendsByIdAndType(app).executeWebservice("P", bilal.userId, amina.userId, "Pending", "FROM"));
        // Bilal was the last to sign in, so this is Bilal trying to accept the request he sent
        // himself.
        assertEquals(0, new WSAddFriendsByIdAndType(app).executeWebservice("P", bilal.userId, amina.userId, "Accepted", "FROM")); // his own request
        // Zara is not part of the request, so she can neither accept it nor remove it.
        as(zara);
        assertEquals(0, new WSAddFriendsByIdAndType(app).executeWebservice("P", bilal.userId, amina.userId, "Accepted", "FROM"));
        assertEquals(0, new WSAddFriendsByIdAndType(app).executeWebservice("P", bilal.userId, amina.userId, "Removed", "FROM"));
        // None of the refused calls changed the stored request.
        assertEquals(List.of("Bilal:Pending"), stored(amina));

        // Bilal takes his request back while Amina's screen still offers to accept it
        MainActivity main = amina.openMain();
        click(main.findViewById(R.id.ll_connections_activity_main));
        ListView list = screen(main, ConnectionsFragment.class).findViewById(R.id.lv_connectionslist_fragment_connections);
        assertTrue(Screens.waitFor(() -> names(main, list, R.id.tv_name_row_connections_list_personal).equals(List.of("Bilal")), 10000));
        // Bilal withdraws by setting his own request to Rejected while Amina's screen still shows
        // the accept button.
        as(bilal);
        assertEquals(1, new WSAddFriendsByIdAndType(app).executeWebservice("P", bilal.userId, amina.userId, "Rejected", "FROM"));
        // Signing Amina in again makes the screen's accept call act for her.
        as(amina);
        click(list.getChildAt(0).findViewById(R.id.ll_accept_row_connections_list_personal));
        assertTrue(Screens.waitFor(() -> message().equals("There is no request to accept."), 10000));
        // The withdrawn request left no connection behind.
        assertEquals(List.of(), stored(amina));
    }
}
