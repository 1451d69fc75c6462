/*
 * Robolectric tests that drive the group screens of MainActivity as signed-in members and check
 * each outcome both on screen and by calling the backend web services directly. createGroup fills
 * the add-group form through the drawer and returns the id of the last group the backend lists.
 * groupProfile fetches a group's profile JSON with the service's return code added under "code",
 * and most tests poll it inside Screens.waitFor until the backend shows the change. friends makes
 * two paid members request each other so that invitation, member and transfer lists have a
 * connection to show. Tests call BusinessTest.onDevice again whenever they switch to acting as
 * another member, and use the MainActivity it returns for the next steps.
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

import android.widget.EditText;
import android.widget.ListView;
import com.BririVik.fragment.AddNewGroupFragment;
import com.BririVik.fragment.GroupProfileFragment;
import com.BririVik.fragment.GroupsFragment;
import com.BririVik.webservice.WSGetGroupProfile;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Groups: create, profile, list, members, invitations, connections, transfer, follows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BusinessTest.AtNames.class)
public class GroupTest {

    /** Opens Groups from the drawer and AddNewGroup from its menu, fills and saves; returns the new id. */
    static String createGroup(MainActivity main, String name) throws Exception {
        // Same walk through the form with no picture, so the group keeps no image.
        return createGroup(main, name, false);
    }

    /**
     * The returned id is read from the last element of groupList, so callers rely on the group
     * just saved being listed last for this member. An empty list makes that index -1,
     * getJSONObject throws JSONException, and the calling test fails.
     */
    static String createGroup(MainActivity main, String name, boolean withPhoto) throws Exception {
        // The drawer entry has to be clicked first, because open then looks for the GroupsFragment
        // it shows.
        click(main.findViewById(R.id.ll_groups_activity_main));
        GroupsFragment list = open(main, GroupsFragment.class);
        click(list.getView().findViewById(R.id.f_btn_add_new_group_fragment_groups));
        AddNewGroupFragment add = open(main, AddNewGroupFragment.class);
        set(add, R.id.et_group_name_fragment_add_new_group, name);
        set(add, R.id.et_about_group_fragment_add_new_group, "About " + name);
        set(add, R.id.act_country_fragment_add_new_group, "Afghanistan");
        // privacy: the user opens that section and picks Public, the first option, so that other members find it
        if (!add.getView().findViewById(R.id.spinner_privacy_fragment_add_new_group).isShown()) {
            // The title is clicked only while the spinner is hidden, so a privacy section that is
            // already open is left as it is.
            click(add.getView().findViewById(R.id.tv_title_privacy_fragment_add_new_group));
        }
        // Option 0 is the one createAGroupAndListIt later reads back as privacyId "1".
        BusinessTest.choose(add.getView().findViewById(R.id.spinner_privacy_fragment_add_new_group), 0);
        if (withPhoto) {
            // Only when asked; createAGroupAndListIt checks that the saved imagePath then lies
            // under Backend.BASE + "files/".
            BusinessTest.pickPhotoAndCrop(main, add.getView().findViewById(R.id.iv_main_fragment_add_new_group));
        }
        click(add.getView().findViewById(R.id.tv_save_fragment_add_new_group));
        // The current dialog text is the failure message, so a refused save shows what the app
        // said instead of a bare false; the wait is up to 10000 ms.
        assertTrue(dialogText(), dialogSays("Group saved successfully.", 10000));
        // Closes the success dialog before the backend lookup and before whatever screens the
        // caller opens next.
        dismissDialog();
        // A new list service is run directly on the test thread; its raw response is parsed here
        // rather than read from the screen.
        com.BririVik.webservice.WSGetGroupList ws = new com.BririVik.webservice.WSGetGroupList(main);
        ws.executeWebservice();
        org.json.JSONArray a = new JSONObject(ws.getResponse()).getJSONArray("groupList");
        return a.getJSONObject(a.length() - 1).getString("groupId");
    }

    /**
     * executeWebservice's int result is put into the parsed response under "code", so a caller
     * gets the status and the data in one object. put replaces any "code" key the response already
     * had; editAndDeleteAGroupProfile expects 0 there once the group is deleted.
     */
    static JSONObject groupProfile(MainActivity main, String id) throws Exception {
        WSGetGroupProfile p = new WSGetGroupProfile(main);
        int code = p.executeWebservice(id);
        return new JSONObject(p.getResponse()).put("code", code);
    }

    @Test
    public void createAGroupAndListIt() throws Exception {
        // A freshly signed-up paying member, so the groups list it checks at the end holds only
        // what this test creates.
        MainActivity main = BusinessTest.paidMain("Zaid");
        click(main.findViewById(R.id.ll_groups_activity_main));
        GroupsFragment list = open(main, GroupsFragment.class);
        click(list.getView().findViewById(R.id.f_btn_add_new_group_fragment_groups));
        AddNewGroupFragment add = open(main, AddNewGroupFragment.class);
        // Saving an empty form has to stop at the name check before anything reaches the backend.
        click(add.getView().findViewById(R.id.tv_save_fragment_add_new_group));
        assertEquals("Please enter group name", dialogText());
        dismissDialog();
        // createGroup starts again from the drawer, so the group is saved from a fresh form and
        // not from the one that just showed the validation message.
        String id = createGroup(main, "Readers", true);
        JSONObject m = groupProfile(main, id).getJSONObject("groupMaster");
        assertEquals("Readers", m.getString("groupName"));
        assertEquals("About Readers", m.getString("about"));
        // The first privacy option chosen in createGroup is stored as "1".
        assertEquals("1", m.getString("privacyId"));
        assertTrue(m.getString("imagePath").startsWith(Backend.BASE + "files/"));
        // The list is opened again so that it reloads from the backend; one row means only the
        // group just made.
        click(main.findViewById(R.id.ll_groups_activity_main));
        list = open(main, GroupsFragment.class);
        ListView lv = list.getView().findViewById(R.id.lv_list_fragment_groups);
        assertTrue(Screens.waitFor(() -> rows(lv) == 1, 5000));
    }

    /** The member opens the gallery for the group's picture and backs out of it without one: the group still saves. */
    @Test
    public void aCancelledPicturePickStillSavesTheGroup() throws Exception {
        // The picture is the only step that differs from createGroup: the form is filled by hand
        // so the gallery can be opened between filling and saving.
        MainActivity main = BusinessTest.paidMain("Sami");
        click(main.findViewById(R.id.ll_groups_activity_main));
        GroupsFragment list = open(main, GroupsFragment.class);
        click(list.getView().findViewById(R.id.f_btn_add_new_group_fragment_groups));
        AddNewGroupFragment add = open(main, AddNewGroupFragment.class);
        set(add, R.id.et_group_name_fragment_add_new_group, "Walkers");
        set(add, R.id.et_about_group_fragment_add_new_group, "About Walkers");
        set(add, R.id.act_country_fragment_add_new_group, "Afghanistan");
        // Tapping the image opens a dialog offering camera or gallery; choosing gallery must start
        // an ACTION_PICK intent.
        click(add.getView().findViewById(R.id.iv_main_fragment_add_new_group));
        click(BusinessTest.shownDialogView(R.id.tv_gallery_dialog_camera));
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
        // The pick is answered as cancelled with null data, the way a member backing out of the
        // gallery does; the save that follows must still succeed without an image.
        org.robolectric.Shadows.shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_CANCELED, null);
        click(add.getView().findViewById(R.id.tv_save_fragment_add_new_group));
        assertTrue(dialogText(), dialogSays("Group saved successfully.", 10000));
    }

    @Test
    public void editAndDeleteAGroupProfile() throws Exception {
        MainActivity main = BusinessTest.paidMain("Huda");
        // Omitted photo flag: the two-argument createGroup saves with no picture.
        String id = createGroup(main, "Cyclists");
        // GroupGalleryFragment.onClickViewProfile opens the profile with the group id
        GroupProfileFragment profile = push(main, new GroupProfileFragment(), main.getString(R.string.intent_group_id), id);
        // The profile fills its fields after its own load, so the name is polled before it is
        // changed; editing earlier would be overwritten by that load.
        EditText name = profile.getView().findViewById(R.id.et_group_name_fragment_group_profile);
        assertTrue(Screens.waitFor(() -> name.getText().toString().equals("Cyclists"), 5000));
        name.setText("Night Cyclists");
        click(profile.getView().findViewById(R.id.tv_save_fragment_group_profile));
        assertTrue(dialogText(), dialogSays("Group saved successfully.", 10000));
        dismissDialog();
        // The rename is checked on the backend, not only in the field that was typed into.
        assertEquals("Night Cyclists", groupProfile(main, id).getJSONObject("groupMaster").getString("groupName"));
        click(profile.getView().findViewById(R.id.tv_delete_fragment_group_profile));
        // Delete asks for confirmation first; nothing is sent until it is confirmed.
        BusinessTest.confirm();
        assertTrue(dialogText(), dialogSays("Group deleted successfully.", 10000));
        // After deletion the profile service returns 0, which groupProfile stores as "code".
        assertEquals(0, groupProfile(main, id).getInt("code"));
    }

    /** What one member creates another finds: he likes, dislikes, asks to join and withdraws his request on its profile. */
    @Test
    public void anotherMemberLikesDislikesConnectsAndCancels() throws Exception {
        MainActivity owner = BusinessTest.paidMain("Omar");
        String id = createGroup(owner, "Chess Club");
        // The second paidMain signs in another member, and every later step in this test acts as
        // that member, not the owner.
        MainActivity main = BusinessTest.paidMain("Bilal");
        GroupProfileFragment profile = push(main, new GroupProfileFragment(), main.getString(R.string.intent_group_id), id);
        android.widget.TextView like = profile.getView().findViewById(R.id.tv_like_fragment_group_profile);
        // The like label carries the count as text, so contains("0") and then contains("1") follow
        // it from none to one like.
        assertTrue(Screens.waitFor(() -> like.getText().toString().contains("0"), 5000));
        click(like);
        assertTrue(Screens.waitFor(() -> like.getText().toString().contains("1"), 5000));
        // 1 is the status the backend reports for a profile this member has liked.
        assertEquals(1, groupProfile(main, id).getInt("profileLikeOrDislikeStatus"));
        click(profile.getView().findViewById(R.id.tv_dis_like_fragment_group_profile));
        // Disliking after liking must leave one dislike and no likes, so one member's like and
        // dislike exclude each other. Any exception inside the poll counts as not yet and the poll
        // keeps trying until 5000 ms.
        assertTrue(Screens.waitFor(() -> { try { return groupProfile(main, id).getInt("profileDislikesCount") == 1; } catch (Exception e) { return false; } }, 5000));
        assertEquals(0, groupProfile(main, id).getInt("profileLikesCount"));
        android.view.View connect = profile.getView().findViewById(R.id.tv_connect_fragment_group_profile);
        // A member with no request yet must see Connect; after tapping it the backend status
        // becomes "Pending" and Cancel appears in its place.
        assertEquals(android.view.View.VISIBLE, connect.getVisibility());
        click(connect);
        assertTrue(Screens.waitFor(() -> { try { return groupProfile(main, id).getJSONObject("friendsStatus").getString("status").equals("Pending"); } catch (Exception e) { return false; } }, 5000));
        android.view.View cancel = profile.getView().findViewById(R.id.tv_cancel_fragment_group_profile);
        assertTrue(Screens.waitFor(() -> cancel.getVisibility() == android.view.View.VISIBLE, 5000));
        click(cancel);
        // Withdrawing the request needs a confirmation; afterwards the status is anything but
        // "Pending".
        BusinessTest.confirm();
        assertTrue(Screens.waitFor(() -> { try { return !groupProfile(main, id).getJSONObject("friendsStatus").getString("status").equals("Pending"); } catch (Exception e) { return false; } }, 5000));
    }

    /** Two members who know each other: A asks, B asks back (the backend connects both). Leaves B signed in. */
    static Session[] friends(String a, String b) throws Exception {
        // The second member signs up first and the first member last; BusinessTest.last is read
        // right after each paidMain, so it holds the session of the member just signed up.
        MainActivity mb = BusinessTest.paidMain(b);
        Session sb = BusinessTest.last;
        MainActivity ma = BusinessTest.paidMain(a);
        Session sa = BusinessTest.last;
        // A "P" request from the first member to the second, with status "Pending" and direction
        // "FROM"; the service returns 1 when the backend accepts it.
        assertEquals(1, new com.BririVik.webservice.WSAddFriendsByIdAndType(ma).executeWebservice("P", sa.userId, sb.userId, "Pending", "FROM"));
        // The reverse request is made from the second member's device; with both sides asking, the
        // backend connects the two. That switch is why the second member is the one left signed
        // in.
        mb = BusinessTest.onDevice(sb.email);
        assertEquals(1, new com.BririVik.webservice.WSAddFriendsByIdAndType(mb).executeWebservice("P", sb.userId, sa.userId, "Pending", "FROM"));
        return new Session[] {sa, sb};
    }

    /** The owner invites a connection, who accepts on the group profile; the members list both; the owner hands the group over. */
    @Test
    public void inviteJoinMembersAndTransfer() throws Exception {
        Session[] s = friends("Amal", "Badr");
        MainActivity a = BusinessTest.onDevice(s[0].email);
        String id = createGroup(a, "Poets");
        // Key and value pairs for push: group id, group name and an empty image path, matching
        // what the profile passes to these lists.
        String[] args = {a.getString(R.string.intent_group_id), id, a.getString(R.string.intent_group_name), "Poets", a.getString(R.string.intent_image_path), ""};
        // GroupProfileFragment.onClickAddMember opens the invitation list with the group's id, name and picture
        com.BririVik.fragment.InviteMemberInGroupFragment invite = push(a, new com.BririVik.fragment.InviteMemberInGroupFragment(), args);
        ListView candidates = invite.getView().findViewById(R.id.lv_list_fragment_invite_member_in_group);
        // One candidate only: the other member is the owner's single connection.
        assertTrue(Screens.waitFor(() -> rows(candidates) == 1, 5000));
        click(BusinessTest.inRow(BusinessTest.row(candidates, 0), android.widget.CheckBox.class));
        click(invite.getView().findViewById(R.id.tv_done_fragment_invite_member_in_group));
        // A copy of a for the lambda below, since a is assigned again later and a lambda may only
        // capture an effectively final local.
        MainActivity owner = a;
        assertTrue("the invitation list closes when it is sent", Screens.waitFor(() -> !(BusinessTest.top(owner) instanceof com.BririVik.fragment.InviteMemberInGroupFragment), 10000));

        MainActivity b1 = BusinessTest.onDevice(s[1].email);
        // The invited member opens the group profile himself; Accept appears once the invitation
        // is loaded.
        GroupProfileFragment profile = push(b1, new GroupProfileFragment(), b1.getString(R.string.intent_group_id), id);
        android.view.View accept = profile.getView().findViewById(R.id.tv_accept_fragment_group_profile);
        assertTrue(Screens.waitFor(accept::isShown, 5000));
        click(accept);
        // is_join turns true once the backend has the acceptance.
        assertTrue(Screens.waitFor(() -> { try { return groupProfile(b1, id).getJSONObject("profile_status").getBoolean("is_join"); } catch (Exception e) { return false; } }, 5000));

        // Back to the owner's device before opening the owner-only lists.
        a = BusinessTest.onDevice(s[0].email);
        com.BririVik.fragment.GroupMembersFragment members = push(a, new com.BririVik.fragment.GroupMembersFragment(), args);
        ListView lv = members.getView().findViewById(R.id.lv_list_fragment_group_members);
        // Two rows: the owner and the member who just joined.
        assertTrue(Screens.waitFor(() -> rows(lv) == 2, 5000));
        com.BririVik.fragment.TransferGroupFragment transfer = push(a, new com.BririVik.fragment.TransferGroupFragment(), args);
        ListView to = transfer.getView().findViewById(R.id.lv_list_fragment_transfer_network);
        // The hand-over list offers one row: the owner is not a candidate for his own group.
        assertTrue(Screens.waitFor(() -> rows(to) == 1, 5000));
        click(BusinessTest.inRow(BusinessTest.row(to, 0), android.widget.CheckBox.class));
        click(transfer.getView().findViewById(R.id.tv_confirm_fragment_transfer_network));
        // The hand-over asks for confirmation before the request is sent.
        BusinessTest.confirm();
        assertTrue(dialogText(), dialogSays("Transfer request sent successfully.", 10000));
        com.BririVik.fragment.GroupTransferPendingRequestFragment pending = push(a, new com.BririVik.fragment.GroupTransferPendingRequestFragment(), args);
        ListView pl = pending.getView().findViewById(R.id.lv_list_fragment_network_transfer_request);
        // The owner's pending list now holds that one request.
        assertTrue(Screens.waitFor(() -> rows(pl) == 1, 5000));

        MainActivity b = BusinessTest.onDevice(s[1].email);
        // This list is keyed by the member's name and picture, not by a group id: it shows every
        // hand-over addressed to him.
        com.BririVik.fragment.GroupTransferRequestFragment requests = push(b, new com.BririVik.fragment.GroupTransferRequestFragment(),
                b.getString(R.string.intent_user_name), "Badr", b.getString(R.string.intent_image_path), "");
        ListView rl = requests.getView().findViewById(R.id.lv_list_fragment_network_transfer_request);
        assertTrue(Screens.waitFor(() -> rows(rl) == 1, 5000));
        click(BusinessTest.row(rl, 0).findViewById(R.id.ll_accept_row_network_transfer_request));
        MainActivity bb = b;
        // Accepting moves groupOwnerId to the second member's userId; the poll allows up to 10000
        // ms for it.
        assertTrue(Screens.waitFor(() -> { try { return groupProfile(bb, id).getJSONObject("groupMaster").getString("groupOwnerId").equals(s[1].userId); } catch (Exception e) { return false; } }, 10000));
    }

    /** A row of the invitation list that showed a connection the group blocks, reused for a ticked one, shows that tick and no message. */
    @Test
    public void aReusedInvitationRowKeepsTheTickOfItsNewConnection() throws Exception {
        // A third member is connected to the first by the same pair of mutual requests that
        // friends makes, giving the invitation list two connections.
        Session[] s = friends("Rami", "Salma");
        MainActivity c = BusinessTest.paidMain("Tamer");
        Session t = BusinessTest.last;
        assertEquals(1, new com.BririVik.webservice.WSAddFriendsByIdAndType(c).executeWebservice("P", t.userId, s[0].userId, "Pending", "FROM"));
        MainActivity a = BusinessTest.onDevice(s[0].email);
        assertEquals(1, new com.BririVik.webservice.WSAddFriendsByIdAndType(a).executeWebservice("P", s[0].userId, t.userId, "Pending", "FROM"));
        String id = createGroup(a, "Chess");
        java.util.ArrayList<Integer> blocked = new java.util.ArrayList<>();
        blocked.add(Integer.parseInt(s[1].userId));
        // The group blocks the second member, so the invitation list marks that connection as
        // blocked.
        assertEquals(1, new com.BririVik.webservice.WSAddOrReleaseProfileToBlockOrBlackList(a).executeWebservice(blocked, id, "GROUP", true, "BLOCK"));
        String[] args = {a.getString(R.string.intent_group_id), id, a.getString(R.string.intent_group_name), "Chess", a.getString(R.string.intent_image_path), ""};
        com.BririVik.fragment.InviteMemberInGroupFragment invite = push(a, new com.BririVik.fragment.InviteMemberInGroupFragment(), args);
        ListView candidates = invite.getView().findViewById(R.id.lv_list_fragment_invite_member_in_group);
        // Both connections are listed, the blocked one included.
        assertTrue(Screens.waitFor(() -> rows(candidates) == 2, 5000));
        android.widget.ListAdapter adapter = candidates.getAdapter();
        // The row order is not fixed, so the blocked connection is found by its isBlock flag: if
        // item 0 is blocked, salma is 0 and tamer 1, otherwise salma is 1 and tamer 0.
        int salma = ((com.BririVik.model.UserModel) adapter.getItem(0)).isBlock() ? 0 : 1, tamer = 1 - salma;
        // Only the unblocked connection is ticked, and its model must record the selection.
        click(BusinessTest.inRow(BusinessTest.row(candidates, tamer), android.widget.CheckBox.class));
        assertTrue(((com.BririVik.model.UserModel) adapter.getItem(tamer)).isSelected());

        // scrolling hands Salma's row view back to the list for Tamer's row
        int before = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        // The blocked row is built with no view to reuse, then handed back as convertView for the
        // ticked row, the way ListView recycles views while scrolling.
        android.view.View reused = adapter.getView(tamer, adapter.getView(salma, null, candidates), candidates);
        // The recycled view must show the tick of its new item, not the state of the blocked row
        // it came from, and the model's selection must survive the rebind.
        assertTrue(BusinessTest.inRow(reused, android.widget.CheckBox.class).isChecked());
        assertTrue(((com.BririVik.model.UserModel) adapter.getItem(tamer)).isSelected());
        // No dialog may appear: the blocked row's message must not come with its recycled view.
        assertEquals(before, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }

    /** A member finds the group among his joined groups and picks whose posts to follow; the owner withdraws him. */
    @Test
    public void joinedListFollowMembersAndWithdraw() throws Exception {
        Session[] s = friends("Hana", "Idris");
        MainActivity a = BusinessTest.onDevice(s[0].email);
        String id = createGroup(a, "Gardeners");
        // The invitation and the member's "G" acceptance, direction "TO", go straight through the
        // web services, so the test begins with the member already in the group.
        assertEquals(1, new com.BririVik.webservice.WSInviteUserToJoinGroup(a).executeWebservice(s[1].userId, "", id));
        MainActivity b = BusinessTest.onDevice(s[1].email);
        assertEquals(1, new com.BririVik.webservice.WSAddFriendsByIdAndType(b).executeWebservice("G", s[1].userId, id, "Accepted", "TO"));

        click(b.findViewById(R.id.ll_groups_activity_main));
        GroupsFragment groups = open(b, GroupsFragment.class);
        // The Joined tab refills the same ListView, which then holds the one group the member has
        // joined.
        click(groups.getView().findViewById(R.id.ll_joined_group_fragment_groups));
        ListView joined = groups.getView().findViewById(R.id.lv_list_fragment_groups);
        assertTrue(Screens.waitFor(() -> rows(joined) == 1, 5000));

        // GroupGalleryFragment.onClickFilter opens the follow list with the group id
        com.BririVik.fragment.FollowMembersGroupListFragment follow = push(b, new com.BririVik.fragment.FollowMembersGroupListFragment(),
                b.getString(R.string.intent_group_id), id);
        ListView fl = follow.getView().findViewById(R.id.lv_list_fragment_follow_members_list);
        assertTrue(Screens.waitFor(() -> rows(fl) == 1, 5000));
        // Ticks the only member listed; saving then sends the follow choice to the backend.
        click(BusinessTest.row(fl, 0).findViewById(R.id.iv_check_row_follow_member_group));
        click(follow.getView().findViewById(R.id.tv_save_fragment_follow_members_list));
        assertTrue(dialogText(), dialogSays("Saved successfully.", 10000));
        dismissDialog();
        com.BririVik.webservice.WSGetGroupFollowMemberList wf = new com.BririVik.webservice.WSGetGroupFollowMemberList(b);
        // The service returns 1 on success, and the first entry of the follow list must now be
        // followed.
        assertEquals(1, wf.executeWebservice(id));
        assertTrue(wf.getFollowMemberList().get(0).isFollow());

        // list -> gallery -> profile -> members: the owner has Remove on the member's row only, and stays on the screen
        MainActivity o = BusinessTest.onDevice(s[0].email);
        click(o.findViewById(R.id.ll_groups_activity_main));
        open(o, GroupsFragment.class);
        // GalleryTest.tapRow taps the image of the row whose GroupModel id equals id, so the right
        // group is opened however the list is ordered.
        GalleryTest.tapRow(o, R.id.lv_list_fragment_groups, R.id.iv_main_row_group_list, x -> ((com.BririVik.model.GroupModel) x).getGroupId(), id);
        click(open(o, com.BririVik.fragment.GroupGalleryFragment.class).getView().findViewById(R.id.f_btn_view_profile_fragment_group_gallery));
        android.view.View profile = open(o, GroupProfileFragment.class).getView();
        android.widget.TextView count = profile.findViewById(R.id.tv_tag_groups_members_count_fragment_group_profile);
        // The profile's member count reads "2": the owner and the member.
        assertTrue(Screens.waitFor(() -> count.getText().toString().equals("2"), 5000));
        click(profile.findViewById(R.id.tv_tag_groups_members_fragment_group_profile));
        ListView lv = open(o, com.BririVik.fragment.GroupMembersFragment.class).getView().findViewById(R.id.lv_list_fragment_group_members);
        assertTrue(Screens.waitFor(() -> rows(lv) == 2, 5000));
        android.view.View withdraw = null;
        // Both rows are checked: Withdraw is VISIBLE only on the row whose userId is the member's
        // and GONE on the owner's own row. withdraw keeps the member's view; if no row matched it
        // stays null and the next step fails.
        for (int i = 0; i < 2; i++) {
            android.view.View w = BusinessTest.row(lv, i).findViewById(R.id.ll_withdraw_row_group_member_list);
            boolean member = ((com.BririVik.model.GroupMemberModel) lv.getItemAtPosition(i)).getUserId().equals(s[1].userId);
            assertEquals(member ? android.view.View.VISIBLE : android.view.View.GONE, w.getVisibility());
            withdraw = member ? w : withdraw;
        }
        assertEquals("Remove", ((android.widget.TextView) withdraw.findViewById(R.id.tv_withdraw_row_group_member_list)).getText().toString());
        // Removing asks for confirmation; afterwards associatedMembers drops to 1, leaving the
        // owner.
        click(withdraw);
        BusinessTest.confirm();
        assertTrue(Screens.waitFor(() -> { try { return groupProfile(o, id).getInt("associatedMembers") == 1; } catch (Exception e) { return false; } }, 10000));
        // After the removal the owner stays on the members list instead of being sent back.
        assertTrue(BusinessTest.top(o) instanceof com.BririVik.fragment.GroupMembersFragment);
    }

    /** The owner finds a member through AddGroupConnection (opened from GroupConnections) and asks him; he declines on the profile. */
    @Test
    public void connectionsAddedThenRejectedOnTheProfile() throws Exception {
        MainActivity m = BusinessTest.paidMain("Nour");
        Session member = BusinessTest.last;
        MainActivity a = BusinessTest.paidMain("Osman");
        String id = createGroup(a, "Hikers");
        String[] args = {a.getString(R.string.intent_group_id), id, a.getString(R.string.intent_group_name), "Hikers", a.getString(R.string.intent_image_path), ""};
        // GroupProfileFragment.onClickConnections opens them with the group's id, name and picture
        com.BririVik.fragment.GroupConnectionsFragment connections = push(a, new com.BririVik.fragment.GroupConnectionsFragment(), args);
        // The add button of the connections screen opens AddGroupConnectionFragment, whose view
        // ids carry the names of the business invitation screen.
        click(connections.getView().findViewById(R.id.tv_add_member_fragment_group_members));
        com.BririVik.fragment.AddGroupConnectionFragment add = open(a, com.BririVik.fragment.AddGroupConnectionFragment.class);
        EditText search = add.getView().findViewById(R.id.et_search_fragment_invite_member_in_business);
        search.setText("Nour");
        // Sends the keyboard's search action, which starts the search for the typed name.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ListView found = add.getView().findViewById(R.id.lv_list_fragment_invite_member_in_business);
        // One result: the one member whose name matches the search.
        assertTrue(Screens.waitFor(() -> rows(found) == 1, 5000));
        click(BusinessTest.row(found, 0).findViewById(R.id.ll_connect_row_invite_member_in_business));
        // Tapping that row's connect button sends the request straight away, with no confirmation
        // step.
        assertTrue(dialogText(), dialogSays("Request sent successfully.", 10000));

        MainActivity n = BusinessTest.onDevice(member.email);
        // args[0] is the group id key, so the profile opens with only the id, as the other profile
        // tests do.
        GroupProfileFragment profile = push(n, new GroupProfileFragment(), args[0], id);
        android.view.View reject = profile.getView().findViewById(R.id.tv_reject_fragment_group_profile);
        assertTrue(Screens.waitFor(reject::isShown, 5000));
        click(reject);
        BusinessTest.confirm();
        // After the member declines, the request status comes back as an empty string.
        assertTrue(Screens.waitFor(() -> { try { return groupProfile(n, id).getJSONObject("friendsStatus").getString("status").isEmpty(); } catch (Exception e) { return false; } }, 5000));
    }

    /** The groups of another member, opened from his profile, are what the list reloads, not the viewer's own. */
    @Test
    public void anotherMembersGroupsReloadAsHis() throws Exception {
        MainActivity y = BusinessTest.paidMain("Yusuf");
        Session yusuf = BusinessTest.last;
        // Each member creates a group of his own, so the viewer's group must not show up in the
        // other member's list.
        createGroup(y, "Tailors");
        MainActivity z = BusinessTest.paidMain("Zainab");
        createGroup(z, "Weavers");
        // UserProfileFragment.openOtherProfileList opens the list of the groups he is in
        GroupsFragment groups = push(z, new GroupsFragment(), "from", "otherProfile", "userId", yusuf.userId);
        android.widget.TextView mine = groups.getView().findViewById(R.id.tv_my_group_fragment_groups);
        android.widget.TextView joined = groups.getView().findViewById(R.id.tv_joined_group_fragment_groups);
        // The other member's group counts under Joined Groups when seen from another profile, and
        // My Group reads 0: the viewer's own group is not counted.
        assertTrue(Screens.waitFor(() -> joined.getText().toString().equals("Joined Groups (1)"), 5000));
        assertEquals("My Group (0)", mine.getText().toString());

        // the list's reload, as its adapter asks for one after a change
        groups.onRefresh();
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Once the reload ends, both counts must still be the other member's; a reload of the
        // viewer's own groups would change them.
        assertTrue(Screens.waitFor(() -> !progress.isShowing(), 10000));
        assertEquals("Joined Groups (1)", joined.getText().toString());
        assertEquals("My Group (0)", mine.getText().toString());
    }

    /** Offline, a group's name in the list opens the gallery kept on the device, handing it the group id. */
    @Test
    public void offlineTheListOpensTheKeptGalleryOfThatGroup() throws Exception {
        MainActivity a = BusinessTest.paidMain("Qasim");
        String id = createGroup(a, "Bakers");
        click(a.findViewById(R.id.ll_groups_activity_main));
        GroupsFragment groups = open(a, GroupsFragment.class);
        ListView lv = groups.getView().findViewById(R.id.lv_list_fragment_groups);
        assertTrue(Screens.waitFor(() -> rows(lv) == 1, 5000));
        // Opening the gallery once while online makes the device keep it: isGalleryAvailable turns
        // true for this id.
        click(BusinessTest.row(lv, 0).findViewById(R.id.tv_group_name_row_group_list));
        open(a, com.BririVik.fragment.GroupGalleryFragment.class);
        assertTrue(Screens.waitFor(() -> a.dbTableGroupGallery.isGalleryAvailable(id), 5000));

        click(a.findViewById(R.id.ll_groups_activity_main));
        groups = open(a, GroupsFragment.class);
        ListView again = groups.getView().findViewById(R.id.lv_list_fragment_groups);
        assertTrue(Screens.waitFor(() -> rows(again) == 1, 5000));
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network info the device counts as offline for the next tap.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        click(BusinessTest.row(again, 0).findViewById(R.id.tv_group_name_row_group_list));
        com.BririVik.fragment.GroupGalleryFragment gallery = open(a, com.BririVik.fragment.GroupGalleryFragment.class);
        // The kept gallery must receive the group id in its arguments, the same key the online
        // path uses.
        assertEquals(id, gallery.getArguments().getString(a.getString(R.string.intent_group_id)));
    }

    /** The owner withdraws a pending hand-over from its list; asked again, the member declines it. */
    @Test
    public void transferCancelledByTheOwnerThenRejectedByTheMember() throws Exception {
        Session[] s = friends("Rami", "Sami");
        MainActivity a = BusinessTest.onDevice(s[0].email);
        String id = createGroup(a, "Anglers");
        assertEquals(1, new com.BririVik.webservice.WSInviteUserToJoinGroup(a).executeWebservice(s[1].userId, "", id));
        MainActivity b = BusinessTest.onDevice(s[1].email);
        assertEquals(1, new com.BririVik.webservice.WSAddFriendsByIdAndType(b).executeWebservice("G", s[1].userId, id, "Accepted", "TO"));
        MainActivity o = BusinessTest.onDevice(s[0].email);
        // The hand-over request goes straight through the web service; the owner's pending screen
        // then lists it.
        assertEquals(1, new com.BririVik.webservice.WSGroupTransferRequest(o).executeWebservice(id, s[1].userId));
        String[] args = {o.getString(R.string.intent_group_id), id, o.getString(R.string.intent_group_name), "Anglers", o.getString(R.string.intent_image_path), ""};
        // GroupProfileFragment.onClickGroupTransferRequest opens the owner's pending hand-over
        com.BririVik.fragment.GroupTransferPendingRequestFragment pending = push(o, new com.BririVik.fragment.GroupTransferPendingRequestFragment(), args);
        ListView pl = pending.getView().findViewById(R.id.lv_list_fragment_network_transfer_request);
        assertTrue(Screens.waitFor(() -> rows(pl) == 1, 5000));
        // The owner cancels it from the row and confirms.
        click(BusinessTest.row(pl, 0).findViewById(R.id.ll_cancel_row_group_transfer_pending_request));
        BusinessTest.confirm();
        com.BririVik.webservice.WSGetGroupTransferPendingList left = new com.BririVik.webservice.WSGetGroupTransferPendingList(o);
        // The pending-list service is polled until it succeeds (1) and returns an empty list,
        // proving the cancel reached the backend.
        assertTrue(Screens.waitFor(() -> left.executeWebservice(id) == 1 && left.getNetworkPendingRequestList().isEmpty(), 5000));

        // A second request, this time for the member to decline.
        assertEquals(1, new com.BririVik.webservice.WSGroupTransferRequest(o).executeWebservice(id, s[1].userId));
        MainActivity m = BusinessTest.onDevice(s[1].email);
        com.BririVik.fragment.GroupTransferRequestFragment requests = push(m, new com.BririVik.fragment.GroupTransferRequestFragment(),
                m.getString(R.string.intent_user_name), "Sami", m.getString(R.string.intent_image_path), "");
        ListView rl = requests.getView().findViewById(R.id.lv_list_fragment_network_transfer_request);
        assertTrue(Screens.waitFor(() -> rows(rl) == 1, 5000));
        // The member declines from his request list and confirms.
        click(BusinessTest.row(rl, 0).findViewById(R.id.ll_reject_row_network_transfer_request));
        BusinessTest.confirm();
        com.BririVik.webservice.WSGetPendingTransferGroupList mine = new com.BririVik.webservice.WSGetPendingTransferGroupList(m);
        // His list of hand-overs becomes empty once the rejection is stored.
        assertTrue(Screens.waitFor(() -> mine.executeWebservice() == 1 && mine.getArrayList().isEmpty(), 5000));
        // Declining leaves the group with its first owner.
        assertEquals(s[0].userId, groupProfile(m, id).getJSONObject("groupMaster").getString("groupOwnerId"));
    }

    /** The owner goes back from each of the group's member lists while it still loads: the app stays up and the loading dialog closes. */
    @Test
    public void leavingTheMemberListsWhileTheyLoad() throws Exception {
        // A connected pair, so the first search for members to add has someone to find.
        Session[] s = friends("Vera", "Wasim");
        MainActivity a = BusinessTest.onDevice(s[0].email);
        String id = createGroup(a, "Weavers");
        String[] args = {a.getString(R.string.intent_group_id), id, a.getString(R.string.intent_group_name), "Weavers", a.getString(R.string.intent_image_path), ""};
        // the search for members to add (no text yet) finds Wasim
        BusinessTest.leaveWhileLoading(a, new com.BririVik.fragment.AddGroupConnectionFragment(), args);
        // Wasim joins and is asked to take the group over: the connections and the pending hand-over list him
        assertEquals(1, new com.BririVik.webservice.WSInviteUserToJoinGroup(a).executeWebservice(s[1].userId, "", id));
        MainActivity b = BusinessTest.onDevice(s[1].email);
        assertEquals(1, new com.BririVik.webservice.WSAddFriendsByIdAndType(b).executeWebservice("G", s[1].userId, id, "Accepted", "TO"));
        MainActivity o = BusinessTest.onDevice(s[0].email);
        assertEquals(1, new com.BririVik.webservice.WSGroupTransferRequest(o).executeWebservice(id, s[1].userId));
        // Each leaveWhileLoading pushes the screen with the group's arguments and goes back while
        // it is still loading; these two lists now have the joined member and the pending
        // hand-over to load.
        BusinessTest.leaveWhileLoading(o, new com.BririVik.fragment.GroupConnectionsFragment(), args);
        BusinessTest.leaveWhileLoading(o, new com.BririVik.fragment.GroupTransferPendingRequestFragment(), args);
    }

    /** A second tap on the picked member that comes too soon is refused: his box stays ticked, as his pick does. */
    @Test
    public void aTooQuickSecondTapKeepsTheTransferPickShown() throws Exception {
        Session[] s = friends("Tariq", "Umar");
        MainActivity a = BusinessTest.onDevice(s[0].email);
        String id = createGroup(a, "Potters");
        assertEquals(1, new com.BririVik.webservice.WSInviteUserToJoinGroup(a).executeWebservice(s[1].userId, "", id));
        MainActivity b = BusinessTest.onDevice(s[1].email);
        assertEquals(1, new com.BririVik.webservice.WSAddFriendsByIdAndType(b).executeWebservice("G", s[1].userId, id, "Accepted", "TO"));
        MainActivity o = BusinessTest.onDevice(s[0].email);
        String[] args = {o.getString(R.string.intent_group_id), id, o.getString(R.string.intent_group_name), "Potters", o.getString(R.string.intent_image_path), ""};
        // The member has joined through the services, so the hand-over list has exactly one
        // candidate.
        com.BririVik.fragment.TransferGroupFragment transfer = push(o, new com.BririVik.fragment.TransferGroupFragment(), args);
        ListView to = transfer.getView().findViewById(R.id.lv_list_fragment_transfer_network);
        assertTrue(Screens.waitFor(() -> rows(to) == 1, 5000));
        click(BusinessTest.inRow(BusinessTest.row(to, 0), android.widget.CheckBox.class));
        assertTrue(BusinessTest.inRow(BusinessTest.row(to, 0), android.widget.CheckBox.class).isChecked());
        // the same box again, at once: the click gate refuses the tap
        BusinessTest.inRow(BusinessTest.row(to, 0), android.widget.CheckBox.class).performClick();
        // The condition is always false, so this only lets 300 ms pass; its result is ignored.
        Screens.waitFor(() -> false, 300);
        // The refused tap must leave the box ticked, matching the pick the fragment still holds.
        assertTrue("the refused tap leaves the pick shown", BusinessTest.inRow(BusinessTest.row(to, 0), android.widget.CheckBox.class).isChecked());
        // The kept pick is what gets sent: the request is confirmed and reported as sent.
        click(transfer.getView().findViewById(R.id.tv_confirm_fragment_transfer_network));
        BusinessTest.confirm();
        assertTrue(dialogText(), dialogSays("Transfer request sent successfully.", 10000));
    }
}
