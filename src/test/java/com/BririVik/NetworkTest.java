/*
 * Exercises networks end to end on the test backend, through the app's screens and direct web
 * service calls, using BusinessTest helpers for sessions, taps, dialogs and lists. createNetwork
 * fills the new-network form and returns the id of the first network the backend lists.
 * networkProfile reads a profile as JSON with the call's result put under "code", and the tests
 * read 0 there once a network is deleted. Tests with several members switch the device's session
 * with BusinessTest.onDevice and pass ids and sessions between steps; joinedNetwork packs them
 * into an Object array. Many screens are pushed directly with the arguments that the app's caller,
 * named in a comment, passes.
 */
package com.BririVik;

import static com.BririVik.BusinessTest.click;
import static com.BririVik.BusinessTest.dialogSays;
import static com.BririVik.BusinessTest.dialogText;
import static com.BririVik.BusinessTest.dismissDialog;
import static com.BririVik.BusinessTest.open;
import static com.BririVik.BusinessTest.push;
import static com.BririVik.BusinessTest.rows;
import static com.BririVik.BusinessTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.BririVik.fragment.AddNewNetworkFragment;
import com.BririVik.fragment.NetworkProfileFragment;
import com.BririVik.fragment.NetworksFragment;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSGetNetworkProfile;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Networks: create through one's business, profile, lists, members, invitations, connections, transfer, follows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BusinessTest.AtNames.class)
public class NetworkTest {

    /** Opens Networks from the drawer and AddNewNetwork from its menu; the owning business is the first of the list. */
    static String createNetwork(MainActivity main, String name) throws Exception {
        // Each tap is followed by open, which waits for the fragment, so the form is on top before
        // its fields are set.
        click(main.findViewById(R.id.ll_networks_activity_main));
        NetworksFragment list = open(main, NetworksFragment.class);
        click(list.getView().findViewById(R.id.f_btn_add_new_network_fragment_networks));
        AddNewNetworkFragment add = open(main, AddNewNetworkFragment.class);
        android.widget.Spinner admin = add.getView().findViewById(R.id.spinner_network_admin_fragment_add_new_network);
        // The admin spinner must have an entry before the form is filled; its first entry is left
        // selected as the owning business.
        assertTrue(Screens.waitFor(() -> admin.getAdapter() != null && admin.getAdapter().getCount() > 0, 5000));
        set(add, R.id.et_network_name_fragment_add_new_network, name);
        set(add, R.id.act_industry_fragment_add_new_network, "Agriculture");
        set(add, R.id.act_country_fragment_add_new_network, "Afghanistan");
        // Picks the map point 31.6, 65.7, which the profile later reports as the address text
        // "31.6, 65.7".
        BusinessTest.pickPlace(main, add.getView().findViewById(R.id.tv_map_location_fragment_add_new_network), 31.6, 65.7);
        // privacy: the user opens that section and picks Public, the first option, so that other members find it
        if (!add.getView().findViewById(R.id.spinner_privacy_fragment_add_new_network).isShown()) {
            click(add.getView().findViewById(R.id.tv_title_privacy_fragment_add_new_network));
        }
        BusinessTest.choose(add.getView().findViewById(R.id.spinner_privacy_fragment_add_new_network), 0);
        click(add.getView().findViewById(R.id.tv_save_fragment_add_new_network));
        // dialogText is the failure message, so any other dialog text appears in the assertion.
        assertTrue(dialogText(), dialogSays("Network saved successfully.", 10000));
        dismissDialog();
        com.BririVik.webservice.WSGetNetworkList ws = new com.BririVik.webservice.WSGetNetworkList(main);
        // After success, the id is the club_id of the first entry of the response's network_list
        // array.
        assertEquals(1, ws.executeWebservice());
        return new JSONObject(ws.getResponse()).getJSONArray("network_list").getJSONObject(0).getString("club_id");
    }

    static JSONObject networkProfile(MainActivity main, String id) throws Exception {
        // The call's int result is stored under "code" in the response object, so callers read
        // success and profile fields from one JSONObject; a deleted network gives code 0.
        WSGetNetworkProfile p = new WSGetNetworkProfile(main);
        int code = p.executeWebservice(id);
        return new JSONObject(p.getResponse()).put("code", code);
    }

    @Test
    public void createANetworkThroughMyBusinessAndListIt() throws Exception {
        // Nadia is a paid member with one business, so the network form has an owner to pick.
        MainActivity main = BusinessTest.paidMain("Nadia");
        String business = BusinessTest.createBusiness(main, "Saffron", false);
        click(main.findViewById(R.id.ll_networks_activity_main));
        NetworksFragment list = open(main, NetworksFragment.class);
        click(list.getView().findViewById(R.id.f_btn_add_new_network_fragment_networks));
        AddNewNetworkFragment add = open(main, AddNewNetworkFragment.class);
        // Saving the empty form gives the name error, and the dialog is dismissed before
        // createNetwork fills the form.
        click(add.getView().findViewById(R.id.tv_save_fragment_add_new_network));
        assertEquals("Please enter network name.", dialogText());
        dismissDialog();
        String id = createNetwork(main, "Spice Road");
        JSONObject m = networkProfile(main, id).getJSONObject("network_master");
        assertEquals("Spice Road", m.getString("network_name"));
        // The network is owned by the one business created above.
        assertEquals(business, m.getString("enterpriseId"));
        assertEquals("31.6, 65.7", m.getString("address"));
        createNetwork(main, "Amber Road");
        click(main.findViewById(R.id.ll_networks_activity_main));
        list = open(main, NetworksFragment.class);
        ListView lv = list.getView().findViewById(R.id.lv_list_fragment_networks);
        // After two creations the list has two rows, and sort by name puts them in ascending
        // order: Amber Road, then Spice Road.
        assertTrue(Screens.waitFor(() -> rows(lv) == 2, 5000));
        click(list.getView().findViewById(R.id.f_btn_sort_by_name_fragment_networks));
        assertEquals("Amber Road", ((com.BririVik.model.NetworkModel) lv.getItemAtPosition(0)).getNetworkName());
        assertEquals("Spice Road", ((com.BririVik.model.NetworkModel) lv.getItemAtPosition(1)).getNetworkName());

        // list -> gallery -> profile -> associated networks: no other business is a member, so a swipe deletes the network
        click(main.findViewById(R.id.ll_business_activity_main));
        open(main, com.BririVik.fragment.MyBusinessFragment.class);
        // Taps the picture view of the row whose EnterpriseModel id equals the business id.
        GalleryTest.tapRow(main, R.id.lv_mybusiness_fragment_mybusiness, R.id.iv_main_row_my_business_list,
                o -> String.valueOf(((com.BririVik.model.EnterpriseModel) o).getEnterpriseId()), business);
        click(open(main, com.BririVik.fragment.BusinessGalleryFragment.class).getView().findViewById(R.id.f_btn_view_profile_fragment_business_gallery));
        View profile = open(main, com.BririVik.fragment.BusinessProfileFragment.class).getView();
        android.widget.TextView count = profile.findViewById(R.id.tv_tag_associated_networks_count_fragment_business_profile);
        // The business profile counts both networks it owns.
        assertTrue(Screens.waitFor(() -> count.getText().toString().equals("2"), 5000));
        click(profile.findViewById(R.id.tv_tag_associated_networks_fragment_business_profile));
        ListView al = open(main, com.BririVik.fragment.AssociatedNetworksFragment.class).getView().findViewById(R.id.lv_list_fragment_associated_networks);
        assertTrue(Screens.waitFor(() -> rows(al) == 2, 5000));
        // The first row's id is read before the swipe, so its deletion can be checked on the
        // backend afterwards.
        String gone = ((com.BririVik.model.NetworkModel) al.getItemAtPosition(0)).getClubId();
        BusinessTest.swipeLeft(al, 0);
        BusinessTest.confirm();
        // Polls the profile until its code is 0; an exception from the call or the JSON counts as
        // not yet.
        assertTrue(dialogText(), Screens.waitFor(() -> { try { return networkProfile(main, gone).getInt("code") == 0; } catch (Exception e) { return false; } }, 10000));
    }

    @Test
    public void editAndDeleteANetworkProfile() throws Exception {
        MainActivity main = BusinessTest.paidMain("Yasmin");
        BusinessTest.createBusiness(main, "Honey", false);
        String id = createNetwork(main, "Bee Keepers");
        // NetworkGalleryFragment.onClickViewProfile opens the profile with the network id
        NetworkProfileFragment profile = push(main, new NetworkProfileFragment(), main.getString(R.string.intent_network_id), id);
        EditText name = profile.getView().findViewById(R.id.et_network_name_fragment_network_profile);
        assertTrue(Screens.waitFor(() -> name.getText().toString().equals("Bee Keepers"), 5000));
        // Edits the name field directly, then saves; the backend is read afterwards to confirm the
        // new name.
        name.setText("Bee Keepers Guild");
        click(profile.getView().findViewById(R.id.tv_save_fragment_network_profile));
        assertTrue(dialogText(), dialogSays("Network saved successfully.", 10000));
        dismissDialog();
        assertEquals("Bee Keepers Guild", networkProfile(main, id).getJSONObject("network_master").getString("network_name"));
        // Delete asks for confirmation; after the success dialog the profile call gives 0.
        click(profile.getView().findViewById(R.id.tv_delete_fragment_network_profile));
        BusinessTest.confirm();
        assertTrue(dialogText(), dialogSays("Network deleted successfully.", 10000));
        assertEquals(0, networkProfile(main, id).getInt("code"));
    }

    /**
     * What one member builds another joins: the owner invites the business of a connection, its owner accepts on the
     * network profile; the members list both; the owner hands the network over to that business, which accepts.
     */
    @Test
    public void inviteABusinessWhichJoinsThenMembersAndTransfer() throws Exception {
        // BusinessTest.last holds the session of the latest paidMain, so it is read straight after
        // each call.
        MainActivity b = BusinessTest.paidMain("Badria");
        Session sb = BusinessTest.last;
        String carpets = BusinessTest.createBusiness(b, "Carpets", false);
        MainActivity a = BusinessTest.paidMain("Adel");
        Session sa = BusinessTest.last;
        BusinessTest.createBusiness(a, "Looms", false);
        // Adel sends a personal link ("P", "Pending", "FROM") to Badria and she sends the same
        // back, making them connections whose businesses the invitation list offers.
        assertEquals(1, new com.BririVik.webservice.WSAddFriendsByIdAndType(a).executeWebservice("P", sa.userId, sb.userId, "Pending", "FROM"));
        // onDevice puts that member's session on the device and gives the main screen; calls made
        // through b now act as Badria.
        b = BusinessTest.onDevice(sb.email);
        assertEquals(1, new com.BririVik.webservice.WSAddFriendsByIdAndType(b).executeWebservice("P", sb.userId, sa.userId, "Pending", "FROM"));

        // Adel is on the device again to create the network, owned by Looms, his one business.
        MainActivity owner = BusinessTest.onDevice(sa.email);
        String id = createNetwork(owner, "Weavers");
        // Argument pairs: network id, network name, and an empty picture path; reused for the
        // members and pending screens.
        String[] args = {owner.getString(R.string.intent_network_id), id, owner.getString(R.string.intent_network_name), "Weavers",
                owner.getString(R.string.intent_image_path), ""};
        // NetworkProfileFragment.onClickAddMember opens the invitation list with the network's id, name and picture
        com.BririVik.fragment.InviteMemberInNetworkFragment invite = push(owner, new com.BririVik.fragment.InviteMemberInNetworkFragment(), args);
        ListView candidates = invite.getView().findViewById(R.id.lv_list_fragment_invite_member_in_network);
        // Carpets is the one candidate; its checkbox is ticked before Done sends the invitation.
        assertTrue(Screens.waitFor(() -> rows(candidates) == 1, 5000));
        click(BusinessTest.inRow(BusinessTest.row(candidates, 0), android.widget.CheckBox.class));
        click(invite.getView().findViewById(R.id.tv_done_fragment_invite_member_in_network));
        // The invitation screen leaves the top once it has sent, and the wait takes that as
        // success.
        assertTrue(Screens.waitFor(() -> !(BusinessTest.top(owner) instanceof com.BririVik.fragment.InviteMemberInNetworkFragment), 10000));

        MainActivity joiner = BusinessTest.onDevice(sb.email);
        NetworkProfileFragment profile = push(joiner, new NetworkProfileFragment(), joiner.getString(R.string.intent_network_id), id);
        View accept = profile.getView().findViewById(R.id.tv_accept_fragment_network_profile);
        // On Badria's device the profile shows Accept for the invited business, and is_join in
        // profile_status becomes true once accepted.
        assertTrue(Screens.waitFor(accept::isShown, 5000));
        click(accept);
        assertTrue(Screens.waitFor(() -> { try { return networkProfile(joiner, id).getJSONObject("profile_status").getBoolean("is_join"); } catch (Exception e) { return false; } }, 5000));

        MainActivity a2 = BusinessTest.onDevice(sa.email);
        com.BririVik.fragment.NetworkMembersFragment members = push(a2, new com.BririVik.fragment.NetworkMembersFragment(), args);
        ListView lv = members.getView().findViewById(R.id.lv_list_fragment_network_members);
        // The two members are Looms and Carpets.
        assertTrue(Screens.waitFor(() -> rows(lv) == 2, 5000));
        // The owning business id is read from the backend and added under the enterprise id
        // argument that the transfer screen needs.
        String ownBusiness = networkProfile(a2, id).getJSONObject("network_master").getString("enterpriseId");
        // NetworkProfileFragment.onClickTransferNetwork adds the owning business to the network's arguments
        String[] targs = {a2.getString(R.string.intent_network_id), id, a2.getString(R.string.intent_network_name), "Weavers",
                a2.getString(R.string.intent_image_path), "", a2.getString(R.string.intent_enterprise_id), ownBusiness};
        com.BririVik.fragment.TransferNetworkFragment transfer = push(a2, new com.BririVik.fragment.TransferNetworkFragment(), targs);
        ListView to = transfer.getView().findViewById(R.id.lv_list_fragment_transfer_network);
        // Carpets, the other member business, is the single possible receiver.
        assertTrue(Screens.waitFor(() -> rows(to) == 1, 5000));
        click(BusinessTest.inRow(BusinessTest.row(to, 0), android.widget.CheckBox.class));
        click(transfer.getView().findViewById(R.id.tv_confirm_fragment_transfer_network));
        // The transfer asks for confirmation, then reports success; the request then waits in the
        // owner's pending list.
        BusinessTest.confirm();
        assertTrue(dialogText(), dialogSays("Transfer request sent successfully.", 10000));
        dismissDialog();
        com.BririVik.fragment.NetworkTransferPendingRequestFragment pending = push(a2, new com.BririVik.fragment.NetworkTransferPendingRequestFragment(), args);
        ListView pl = pending.getView().findViewById(R.id.lv_list_fragment_network_transfer_request);
        assertTrue(Screens.waitFor(() -> rows(pl) == 1, 5000));

        MainActivity b2 = BusinessTest.onDevice(sb.email);
        // BusinessProfileFragment.onClickNetworkTransferRequest opens the requests of that business
        com.BririVik.fragment.NetworkTransferRequestFragment requests = push(b2, new com.BririVik.fragment.NetworkTransferRequestFragment(),
                b2.getString(R.string.intent_enterprise_id), carpets, b2.getString(R.string.intent_enterprise_name), "Carpets", b2.getString(R.string.intent_image_path), "");
        ListView rl = requests.getView().findViewById(R.id.lv_list_fragment_network_transfer_request);
        assertTrue(Screens.waitFor(() -> rows(rl) == 1, 5000));
        // Accepting moves the network: its enterpriseId becomes the Carpets id.
        click(BusinessTest.row(rl, 0).findViewById(R.id.ll_accept_row_network_transfer_request));
        assertTrue(Screens.waitFor(() -> { try { return networkProfile(b2, id).getJSONObject("network_master").getString("enterpriseId").equals(carpets); } catch (Exception e) { return false; } }, 10000));
    }

    /** A network of one member's business that another member's business has joined: {network, owner, joiner, joiner's business}. */
    static Object[] joinedNetwork(String ownerName, String joinerName) throws Exception {
        // The joiner's business is made first, then the owner's and his network, which is owned by
        // the owner's one business.
        MainActivity b = BusinessTest.paidMain(joinerName);
        Session joiner = BusinessTest.last;
        String business = BusinessTest.createBusiness(b, joinerName + "Co", false);
        MainActivity a = BusinessTest.paidMain(ownerName);
        Session owner = BusinessTest.last;
        BusinessTest.createBusiness(a, ownerName + "Co", false);
        String id = createNetwork(a, ownerName + " Circle");
        // Invites the joiner's business to the network by web service rather than through the
        // invitation screen.
        assertEquals(1, new com.BririVik.webservice.WSInviteEnterpriseToJoinNetwork(a).executeWebservice(business, "", id));
        b = BusinessTest.onDevice(joiner.email);
        // As the joiner, accepts the link of type "N" to the network, which makes the business a
        // member.
        assertEquals(1, new com.BririVik.webservice.WSAddFriendsByIdAndType(b).executeWebservice("N", joiner.userId, id, "Accepted", "TO"));
        // Slots: 0 the network id, 1 the owner's Session, 2 the joiner's Session, 3 the joiner's
        // business id; callers cast each back.
        return new Object[] {id, owner, joiner, business};
    }

    /** The joined business's owner chooses whose posts to follow, then withdraws his business from its associated networks. */
    @Test
    public void followMembersThenWithdrawFromAssociatedNetworks() throws Exception {
        Object[] n = joinedNetwork("Faris", "Ghada");
        String id = (String) n[0], business = (String) n[3];
        MainActivity b = BusinessTest.onDevice(((Session) n[2]).email);
        // NetworkGalleryFragment.onClickFilter opens the follow list with the network id
        com.BririVik.fragment.FollowMembersNetworkListFragment follow = push(b, new com.BririVik.fragment.FollowMembersNetworkListFragment(),
                b.getString(R.string.intent_network_id), id);
        ListView fl = follow.getView().findViewById(R.id.lv_list_fragment_follow_members_list);
        // Both member businesses are listed; tapping the first row's check marks it to be
        // followed.
        assertTrue(Screens.waitFor(() -> rows(fl) == 2, 5000));
        click(BusinessTest.row(fl, 0).findViewById(R.id.invite_members_row_img_checked));
        click(follow.getView().findViewById(R.id.tv_save_fragment_follow_members_list));
        assertTrue(dialogText(), dialogSays("Saved successfully.", 10000));
        dismissDialog();
        com.BririVik.webservice.WSGetFollowMemberList wf = new com.BririVik.webservice.WSGetFollowMemberList(b);
        assertEquals(1, wf.executeWebservice(id));
        // Counts the entries marked as followed; 1 means the tap on row 0 was the one change
        // saved.
        int followed = 0;
        for (com.BririVik.model.FollowMemberModel m : wf.getFollowMemberList()) {
            followed += m.isFollow() ? 1 : 0;
        }
        assertEquals(1, followed);

        // BusinessProfileFragment.onClickAssociatedNetworks opens them with the business id, name and picture
        com.BririVik.fragment.AssociatedNetworksFragment associated = push(b, new com.BririVik.fragment.AssociatedNetworksFragment(),
                b.getString(R.string.intent_enterprise_id), business, b.getString(R.string.intent_enterprise_name), "GhadaCo", b.getString(R.string.intent_image_path), "");
        // The joined tab is chosen before the list is read; it holds the one network the business
        // joined.
        click(associated.getView().findViewById(R.id.ll_joined_network_fragment_associated_networks));
        ListView al = associated.getView().findViewById(R.id.lv_list_fragment_associated_networks);
        assertTrue(Screens.waitFor(() -> rows(al) == 1, 5000));
        click(BusinessTest.row(al, 0).findViewById(R.id.ll_withdraw_row_associated_networks_list));
        BusinessTest.confirm();
        // After the withdrawal the profile reports is_join false and one member, the owner's
        // business.
        assertTrue(Screens.waitFor(() -> { try { return !networkProfile(b, id).getJSONObject("profile_status").getBoolean("is_join"); } catch (Exception e) { return false; } }, 10000));
        assertEquals("1", networkProfile(b, id).getString("members"));
        // the list is loaded again and, now empty, gives way to the no-record text
        assertTrue(Screens.waitFor(() -> associated.getView().findViewById(R.id.tv_no_record_fragment_associated_networks).getVisibility() == View.VISIBLE
                && al.getVisibility() == View.GONE, 10000));
        // a search in the empty list finds nothing and keeps the no-record text
        EditText search = associated.getView().findViewById(R.id.et_search_fragment_associated_networks);
        // The search runs on IME_ACTION_SEARCH sent to the editor, as the keyboard's search key
        // would send it.
        search.setText("Circle");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, associated.getView().findViewById(R.id.tv_no_record_fragment_associated_networks).getVisibility());
        assertEquals(View.GONE, al.getVisibility());
    }

    /** A session ended on another device: the business's associated networks report it, not an empty list. */
    @Test
    public void associatedNetworksReportAnEndedSession() throws Exception {
        MainActivity main = BusinessTest.paidMain("Zaid");
        String business = BusinessTest.createBusiness(main, "Figs", false);
        // Keeps the current token, then signs in again and logs out the other devices; writing the
        // old token back makes the app use the ended session.
        String stale = Preferences.getPreference(main, main.getString(R.string.pref_key_authToken));
        // the member signs in elsewhere and logs out all his other devices
        assertEquals(1, new com.BririVik.webservice.WSLogin(main).executeWebservice(BusinessTest.last.email, "secret1", "39", false));
        assertEquals(1, new com.BririVik.webservice.WSLoggedOutFromDevice(main).executeWebservice("", true));
        Preferences.setPreference(main, main.getString(R.string.pref_key_authToken), stale);
        // BusinessProfileFragment.onClickAssociatedNetworks opens them with the business id, name and picture
        push(main, new com.BririVik.fragment.AssociatedNetworksFragment(),
                main.getString(R.string.intent_enterprise_id), business, main.getString(R.string.intent_enterprise_name), "ZaidCo", main.getString(R.string.intent_image_path), "");
        // Opening the associated networks with the old token must end in the authentication error
        // dialog.
        assertTrue(dialogText(), dialogSays("Authentication failed.", 10000));
    }

    /**
     * The joined business's owner sees the network among his joined networks, a member outside it the businesses connected to it; the owner
     * finds a member through AddNetworkConnection (opened from NetworkConnections), withdraws the joined business, and
     * deletes the network with a swipe in his list.
     */
    @Test
    public void joinedListConnectionsWithdrawAndSwipeDelete() throws Exception {
        // the network profile loads for a viewer who has a business of his own
        BusinessTest.createBusiness(BusinessTest.paidMain("Jamaludin"), "Kilns", false);
        // Jamaludin, a paid member with the business Kilns, is the viewer from outside and the
        // member the owner later finds.
        Session viewer = BusinessTest.last;
        Object[] n = joinedNetwork("Kamal", "Lina");
        String id = (String) n[0];
        MainActivity b = BusinessTest.onDevice(((Session) n[2]).email);
        click(b.findViewById(R.id.ll_networks_activity_main));
        NetworksFragment networks = open(b, NetworksFragment.class);
        // On Lina's device the joined tab of her network list holds Kamal Circle.
        click(networks.getView().findViewById(R.id.ll_joined_network_fragment_networks));
        ListView joined = networks.getView().findViewById(R.id.lv_list_fragment_networks);
        assertTrue(Screens.waitFor(() -> rows(joined) == 1, 5000));

        // a member outside the network: drawer search -> network tab -> row -> gallery -> profile; the members line lists its businesses
        MainActivity c = BusinessTest.onDevice(viewer.email);
        SearchTest.search(c, R.id.et_search_activity_main, "Kamal Circle");
        click(c.findViewById(R.id.ll_network_fragment_search));
        // Finds the search row whose NetworkModel name is Kamal Circle and taps its name text.
        click(SearchTest.row(c, o -> ((com.BririVik.model.NetworkModel) o).getNetworkName(), "Kamal Circle").findViewById(R.id.tv_username_row_search_list));
        click(open(c, com.BririVik.fragment.NetworkGalleryFragment.class).getView().findViewById(R.id.f_btn_view_profile_fragment_network_gallery));
        View profile = open(c, NetworkProfileFragment.class).getView();
        android.widget.TextView count = profile.findViewById(R.id.tv_tag_networks_members_count_fragment_network_profile);
        // The profile counts two member businesses, KamalCo and LinaCo.
        assertTrue(Screens.waitFor(() -> count.getText().toString().equals("2"), 5000));
        click(profile.findViewById(R.id.tv_tag_networks_members_fragment_network_profile));
        // The members line opens a business list, on the My Business screen, holding those two
        // businesses.
        ListView cl = open(c, com.BririVik.fragment.MyBusinessFragment.class).getView().findViewById(R.id.lv_mybusiness_fragment_mybusiness);
        assertTrue(Screens.waitFor(() -> rows(cl) == 2, 5000));

        MainActivity a = BusinessTest.onDevice(((Session) n[1]).email);
        String[] args = {a.getString(R.string.intent_network_id), id, a.getString(R.string.intent_network_name), "Kamal Circle", a.getString(R.string.intent_image_path), ""};
        com.BririVik.fragment.NetworkConnectionsFragment connections = push(a, new com.BririVik.fragment.NetworkConnectionsFragment(), args);
        click(connections.getView().findViewById(R.id.tv_add_member_fragment_network_members));
        com.BririVik.fragment.AddNetworkConnectionFragment add = open(a, com.BririVik.fragment.AddNetworkConnectionFragment.class);
        // AddNetworkConnection uses the ids of the business invitation layout for its search and
        // list.
        EditText search = add.getView().findViewById(R.id.et_search_fragment_invite_member_in_business);
        search.setText("Jamaludin");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ListView found = add.getView().findViewById(R.id.lv_list_fragment_invite_member_in_business);
        assertTrue(Screens.waitFor(() -> rows(found) == 1, 5000));
        // Connect on the single match sends the request, and the network's connection list then
        // reports the status Pending.
        click(BusinessTest.row(found, 0).findViewById(R.id.ll_connect_row_invite_member_in_business));
        assertTrue(dialogText(), dialogSays("Request sent successfully.", 10000));
        dismissDialog();
        assertEquals("Pending", friendStatusOf(a, id, "Jamaludin"));

        com.BririVik.fragment.NetworkMembersFragment members = push(a, new com.BririVik.fragment.NetworkMembersFragment(), args);
        ListView ml = members.getView().findViewById(R.id.lv_list_fragment_network_members);
        assertTrue(Screens.waitFor(() -> rows(ml) == 2, 5000));
        View withdraw = null;
        // Looks at both member rows and keeps the visible withdraw button, the later one if both
        // show it.
        for (int i = 0; i < 2; i++) {
            View w = BusinessTest.row(ml, i).findViewById(R.id.ll_withdraw_row_network_member_list);
            if (w.getVisibility() == View.VISIBLE) {
                withdraw = w;
            }
        }
        click(withdraw);
        BusinessTest.confirm();
        // Polls until the network is back to one member.
        assertTrue(Screens.waitFor(() -> { try { return networkProfile(a, id).getString("members").equals("1"); } catch (Exception e) { return false; } }, 10000));

        click(a.findViewById(R.id.ll_networks_activity_main));
        networks = open(a, NetworksFragment.class);
        ListView mine = networks.getView().findViewById(R.id.lv_list_fragment_networks);
        assertTrue(Screens.waitFor(() -> rows(mine) == 1, 5000));
        // With one row in his list, the owner deletes his network by a swipe and confirmation, and
        // the profile then gives code 0.
        BusinessTest.swipeLeft(mine, 0);
        BusinessTest.confirm();
        assertTrue(Screens.waitFor(() -> { try { return networkProfile(a, id).getInt("code") == 0; } catch (Exception e) { return false; } }, 10000));
    }

    /**
     * The owner goes back from the search for members to add, from the network's members and from his business's associated
     * networks while each still loads: the app stays up and the loading dialog closes.
     */
    @Test
    public void leavingTheMemberSearchAndListsWhileTheyLoad() throws Exception {
        // a member that the search (no text yet) finds
        BusinessTest.paidMain("Hadi");
        // Hadi is signed in first only to be a member the empty search can find; Inas does the
        // rest.
        MainActivity a = BusinessTest.paidMain("Inas");
        String business = BusinessTest.createBusiness(a, "Ropes", false);
        String id = createNetwork(a, "Sailors");
        // Each screen is left while loading with the arguments its caller passes: network id, name
        // and picture for the first two, business id, name and picture for the third.
        BusinessTest.leaveWhileLoading(a, new com.BririVik.fragment.AddNetworkConnectionFragment(), a.getString(R.string.intent_network_id), id,
                a.getString(R.string.intent_network_name), "Sailors", a.getString(R.string.intent_image_path), "");
        BusinessTest.leaveWhileLoading(a, new com.BririVik.fragment.NetworkMembersFragment(), a.getString(R.string.intent_network_id), id,
                a.getString(R.string.intent_network_name), "Sailors", a.getString(R.string.intent_image_path), "");
        BusinessTest.leaveWhileLoading(a, new com.BririVik.fragment.AssociatedNetworksFragment(), a.getString(R.string.intent_enterprise_id), business,
                a.getString(R.string.intent_enterprise_name), "Ropes", a.getString(R.string.intent_image_path), "");
    }

    /** Status of that member's link with the network, as the connections list of the network tells it. */
    static String friendStatusOf(MainActivity main, String networkId, String name) throws Exception {
        // Lists the network's links (type "N"); the first entry with that user name gives its
        // status, and no match gives an empty string.
        com.BririVik.webservice.WSGetEntNetFriendList ws = new com.BririVik.webservice.WSGetEntNetFriendList(main);
        assertEquals(1, ws.executeWebservice("N", networkId));
        for (com.BririVik.model.BusinessMemberModel m : ws.getFriendList()) {
            if (name.equals(m.getUserName())) {
                return m.getStatus();
            }
        }
        return "";
    }

    /** The owner withdraws a pending hand-over from its list; asked again, the member business declines it ("Reject"). */
    @Test
    public void transferCancelledByTheOwnerThenRejectedByTheMember() throws Exception {
        Object[] n = joinedNetwork("Tariq", "Umar");
        String id = (String) n[0], business = (String) n[3];
        Session owner = (Session) n[1], member = (Session) n[2];
        MainActivity a = BusinessTest.onDevice(owner.email);
        // The owner's business id is read from the profile, then a hand-over to the member's
        // business and user is requested by web service, so the pending list has one row.
        String own = networkProfile(a, id).getJSONObject("network_master").getString("enterpriseId");
        assertEquals(1, new com.BririVik.webservice.WSNetworkTransferRequest(a).executeWebservice(id, own, business, member.userId));
        String[] args = {a.getString(R.string.intent_network_id), id, a.getString(R.string.intent_network_name), "Tariq Circle", a.getString(R.string.intent_image_path), ""};
        // NetworkProfileFragment.onClickNetworkTransferRequest opens the owner's pending hand-over
        com.BririVik.fragment.NetworkTransferPendingRequestFragment pending = push(a, new com.BririVik.fragment.NetworkTransferPendingRequestFragment(), args);
        ListView pl = pending.getView().findViewById(R.id.lv_list_fragment_network_transfer_request);
        assertTrue(Screens.waitFor(() -> rows(pl) == 1, 5000));
        // Cancel on the pending row, confirmed; the wait re-runs the pending list call until it
        // succeeds and is empty.
        click(BusinessTest.row(pl, 0).findViewById(R.id.ll_cancel_row_network_transfer_pending_request));
        BusinessTest.confirm();
        com.BririVik.webservice.WSGetNetworkTransferPendingList left = new com.BririVik.webservice.WSGetNetworkTransferPendingList(a);
        assertTrue(Screens.waitFor(() -> left.executeWebservice(id) == 1 && left.getNetworkPendingRequestList().isEmpty(), 5000));

        // A second request, this time for the member to decline.
        assertEquals(1, new com.BririVik.webservice.WSNetworkTransferRequest(a).executeWebservice(id, own, business, member.userId));
        MainActivity m = BusinessTest.onDevice(member.email);
        // the member first goes back from his requests while they still load
        BusinessTest.leaveWhileLoading(m, new com.BririVik.fragment.NetworkTransferRequestFragment(),
                m.getString(R.string.intent_enterprise_id), business, m.getString(R.string.intent_enterprise_name), "UmarCo", m.getString(R.string.intent_image_path), "");
        com.BririVik.fragment.NetworkTransferRequestFragment requests = push(m, new com.BririVik.fragment.NetworkTransferRequestFragment(),
                m.getString(R.string.intent_enterprise_id), business, m.getString(R.string.intent_enterprise_name), "UmarCo", m.getString(R.string.intent_image_path), "");
        ListView rl = requests.getView().findViewById(R.id.lv_list_fragment_network_transfer_request);
        assertTrue(Screens.waitFor(() -> rows(rl) == 1, 5000));
        // Reject on the request row, confirmed; the wait re-runs the member's pending list until
        // it is empty.
        click(BusinessTest.row(rl, 0).findViewById(R.id.ll_reject_row_network_transfer_request));
        BusinessTest.confirm();
        com.BririVik.webservice.WSGetPendingTransferNetworkList mine = new com.BririVik.webservice.WSGetPendingTransferNetworkList(m);
        assertTrue(Screens.waitFor(() -> mine.executeWebservice(business) == 1 && mine.getNetworkPendingRequestList().isEmpty(), 5000));
        // After the rejection the network keeps the owner's business.
        assertEquals(own, networkProfile(m, id).getJSONObject("network_master").getString("enterpriseId"));
    }

    /** Offline, a network profile never kept on the device ignores taps on its QR code and picture. */
    @Test
    public void offlineProfileNeverKeptIgnoresTapsOnItsQrCodeAndPicture() throws Exception {
        MainActivity main = BusinessTest.paidMain("Walid");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network info on the shadowed connectivity manager, the app sees the
        // device as offline.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        // Network id "1" has never been loaded on this device, so nothing kept is there to show.
        NetworkProfileFragment profile = push(main, new NetworkProfileFragment(), main.getString(R.string.intent_network_id), "1");
        // Dismisses the dialog the offline load leaves before the taps.
        dismissDialog();
        click(profile.getView().findViewById(R.id.tv_qr_code_fragment_network_profile));
        click(profile.getView().findViewById(R.id.iv_main_fragment_network_profile));
        // Neither tap pushed a screen, so the profile is still the top fragment.
        assertTrue(BusinessTest.top(main) == profile);
    }

    /** Looking at another business's networks keeps one's own on the device: offline, the list still shows them. */
    @Test
    public void ownNetworksStayKeptOfflineAfterViewingAnotherBusinessNetworks() throws Exception {
        BusinessTest.paidMain("Hadi");
        // GalleryTest makes Hadi's profiles with a tag unique by nanoTime; the first returned id
        // is used below as his business id.
        String other = GalleryTest.profiles(" " + System.nanoTime())[0];
        MainActivity a = BusinessTest.paidMain("Rana");
        // Rana gets her own tag; her network is then named "Bakers" plus that tag.
        String tag = " " + System.nanoTime();
        GalleryTest.profiles(tag);
        click(a.findViewById(R.id.ll_networks_activity_main));
        ListView mine = open(a, NetworksFragment.class).getView().findViewById(R.id.lv_list_fragment_networks);
        // Rana's own network list is loaded once while online.
        assertTrue(Screens.waitFor(() -> rows(mine) == 1, 5000));
        // BusinessProfileFragment.onClickNetworkTag opens the networks of a business seen from outside
        NetworksFragment theirs = push(a, new NetworksFragment(), "from", "otherBusiness", "businessId", other);
        click(theirs.getView().findViewById(R.id.ll_joined_network_fragment_networks));
        ListView joined = theirs.getView().findViewById(R.id.lv_list_fragment_networks);
        assertTrue(Screens.waitFor(() -> rows(joined) == 1, 5000));

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The device goes offline before Networks is opened again from the drawer.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        click(a.findViewById(R.id.ll_networks_activity_main));
        // The drawer tap must bring a new NetworksFragment, not the one showing Hadi's networks.
        assertTrue(Screens.waitFor(() -> BusinessTest.top(a) instanceof NetworksFragment && BusinessTest.top(a) != theirs, 5000));
        ListView kept = open(a, NetworksFragment.class).getView().findViewById(R.id.lv_list_fragment_networks);
        assertTrue(Screens.waitFor(() -> rows(kept) == 1, 5000));
        // The kept list still shows Rana's own network, "Bakers" plus her tag.
        assertEquals("Bakers" + tag, ((com.BririVik.model.NetworkModel) kept.getItemAtPosition(0)).getNetworkName());
    }
}
