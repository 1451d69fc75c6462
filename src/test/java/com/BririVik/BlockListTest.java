/*
 * Robolectric tests that drive two screens through their views: the member's black list, opened
 * from Settings, and a group's block list, opened from the group profile. Members are signed up
 * through Session, and setup steps such as friendships, groups and pre-blocks go straight through
 * the web-service classes against the stub backend. Each test then checks the rows on screen. It
 * also asks the backend for the stored list through WSGetBlockOrBlackUserListByProfileID. The view
 * helpers tap, view, row and await come from SettingsTest.
 */
package com.BririVik;

import static com.BririVik.SettingsTest.await;
import static com.BririVik.SettingsTest.row;
import static com.BririVik.SettingsTest.settings;
import static com.BririVik.SettingsTest.tap;
import static com.BririVik.SettingsTest.useLanguage;
import static com.BririVik.SettingsTest.view;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.fragment.AddToBlackListFragment;
import com.BririVik.fragment.AddToBlockListFragment;
import com.BririVik.fragment.BlackListFragment;
import com.BririVik.fragment.BlockListFragment;
import com.BririVik.fragment.GroupProfileFragment;
import com.BririVik.model.ProfileModel;
import com.BririVik.webservice.WSAddOrEditGroup;
import com.BririVik.webservice.WSAddOrReleaseProfileToBlockOrBlackList;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSGetBlockOrBlackUserListByProfileID;
import com.BririVik.webservice.WSLogin;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The black list of the member (from Settings) and the block list of a profile he owns. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.ResourceNames.class)
public class BlockListTest {

    /** The names a list shows, its footer left out. */
    static List<String> names(ListView list, int nameId) throws Exception {
        List<String> out = new ArrayList<>();
        // The adapter count includes the footer row, so a count of 3 with one footer yields two
        // names. A null adapter yields an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(nameId)).getText().toString());
        }
        return out;
    }

    static void yes() {
        // Confirms the question the screen asks before adding or releasing, by pressing the
        // positive button of the newest AlertDialog.
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Both members ask each other to connect, which connects them; the device is left signed in as the first. */
    static void befriend(Session a, Session b) {
        Context app = RuntimeEnvironment.getApplication();
        // Each call must return code 1. The request from b is sent after signing in as b, and the
        // final sign-in leaves the device as a.
        assertEquals(1, new WSAddFriendsByIdAndType(app).executeWebservice("P", a.userId, b.userId, "Pending", "FROM"));
        assertEquals(1, new WSLogin(app).executeWebservice(b.email, "secret1", "1", false));
        assertEquals(1, new WSAddFriendsByIdAndType(app).executeWebservice("P", b.userId, a.userId, "Pending", "FROM"));
        assertEquals(1, new WSLogin(app).executeWebservice(a.email, "secret1", "1", false));
    }

    @Test
    public void aFriendAndASearchedMemberGoOnTheBlackListAndOneIsReleased() throws Exception {
        Session friend = Session.signIn("Fatima");
        Session stranger = Session.signIn("Zainab");
        Session me = Session.signIn("Aisha");
        befriend(me, friend);
        useLanguage(0);
        MainActivity main = me.openMain();
        tap(view(settings(main), R.id.ll_my_black_list_fragment_settings));
        BlackListFragment black = await(main, BlackListFragment.class);
        ListView blacked = (ListView) view(black, R.id.lv_list_fragment_block_list);
        // Waiting for the no-record view shows that the first load finished with nothing listed
        // before anything is added.
        await("an empty list", () -> view(black, R.id.tv_no_record_fragment_block_list).getVisibility() == View.VISIBLE);

        // from the friends: the one friend is offered and added
        tap(view(black, R.id.tv_search_profile_fragment_block_list));
        AddToBlackListFragment add = await(main, AddToBlackListFragment.class);
        ListView offered = (ListView) view(add, R.id.lv_list_fragment_add_to_black_list);
        // A non-null adapter is the sign that the friends offer has loaded.
        await("the friend is offered", () -> offered.getAdapter() != null);
        assertEquals(List.of("Fatima"), names(offered, R.id.tv_name_row_add_to_black_list));
        tap(row(offered, 0).findViewById(R.id.cb_row_add_to_black_list));
        tap(view(add, R.id.tv_black_fragment_add_to_black_list));
        yes();
        // The only friend is now on the list, so nothing is left to offer and the offer list
        // hides.
        await("the friend is no longer offered", () -> offered.getVisibility() == View.GONE);

        // by search: a member who is no friend, found by his address
        EditText search = (EditText) view(add, R.id.et_search_fragment_add_to_black_list);
        search.setText(stranger.email);
        // Fires the search the keyboard's search key would start, with the member's address as the
        // query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("the member is found", () -> offered.getVisibility() == View.VISIBLE);
        assertEquals(List.of("Zainab"), names(offered, R.id.tv_name_row_add_to_black_list));
        tap(row(offered, 0).findViewById(R.id.cb_row_add_to_black_list));
        tap(view(add, R.id.tv_black_fragment_add_to_black_list));
        yes();
        // A condition that never holds turns waitFor into a fixed 1.5 s pause, so the add request
        // can finish before going back.
        Screens.waitFor(() -> false, 1500);

        main.mBackImageView.performClick();
        await(main, BlackListFragment.class);
        // Two members plus the footer row.
        await("both on the black list", () -> blacked.getAdapter() != null && blacked.getAdapter().getCount() == 2 + 1);
        assertEquals(List.of("Fatima", "Zainab"), names(blacked, R.id.tv_name_row_black_list));

        // Row 1 is Zainab by the order asserted just above, so she is the one released.
        tap(row(blacked, 1).findViewById(R.id.tv_release_row_black_list));
        yes();
        // One member plus the footer.
        await("one released", () -> blacked.getAdapter().getCount() == 1 + 1);
        assertEquals(List.of("Fatima"), names(blacked, R.id.tv_name_row_black_list));
        WSGetBlockOrBlackUserListByProfileID stored = new WSGetBlockOrBlackUserListByProfileID(main);
        // The backend must keep only the friend, which shows the release reached the server and
        // not only the view.
        assertEquals(1, stored.executeWebservice(me.userId, "USER", "BLACK"));
        assertEquals(1, stored.getmFriendList().size());
        assertEquals(friend.userId, stored.getmFriendList().get(0).getUserId());
    }

    @Test
    public void aSearchedMemberIsBlockedFromAGroupOfHisAndReleased() throws Exception {
        Session stranger = Session.signIn("Yusra");
        Session me = Session.signIn("Hamza");
        // The group is created through the web service, not through its screen, and the signed-in
        // member owns it.
        String groupId = readersGroup();
        useLanguage(0);
        MainActivity main = me.openMain();

        // the group's profile, opened as the main screen opens it for a group notification
        Fragment profile = new GroupProfileFragment();
        android.os.Bundle args = new android.os.Bundle();
        // The group id goes under the intent key that GroupProfileFragment reads; the fragment is
        // added without a back stack entry.
        args.putString(main.getString(R.string.intent_group_id), groupId);
        profile.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(R.id.container_body, profile).commit();
        await(main, GroupProfileFragment.class);
        // Fixed 2 s pause so the profile can finish loading before its block-list button is
        // tapped.
        Screens.waitFor(() -> false, 2000);
        tap(view(profile, R.id.f_btn_view_block_list_fragment_group_profile));
        BlockListFragment block = await(main, BlockListFragment.class);
        ListView blocked = (ListView) view(block, R.id.lv_list_fragment_block_list);
        await("an empty list", () -> view(block, R.id.tv_no_record_fragment_block_list).getVisibility() == View.VISIBLE);

        tap(view(block, R.id.tv_search_profile_fragment_block_list));
        AddToBlockListFragment add = await(main, AddToBlockListFragment.class);
        // The new group has no members, so the stranger can only be found by searching for his
        // address.
        await("no member of the group to offer", () -> view(add, R.id.tv_no_record_fragment_add_to_block_list).getVisibility() == View.VISIBLE);
        EditText search = (EditText) view(add, R.id.et_search_fragment_add_to_block_list);
        search.setText(stranger.email);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView offered = (ListView) view(add, R.id.lv_list_fragment_add_to_block_list);
        await("the member is found", () -> offered.getVisibility() == View.VISIBLE);
        assertEquals(List.of("Yusra"), names(offered, R.id.tv_name_row_add_to_block_list));
        tap(row(offered, 0).findViewById(R.id.cb_row_add_to_block_list));
        tap(view(add, R.id.tv_block_fragment_add_to_block_list));
        yes();
        // After blocking, the offer reloads and hides once nobody is left in it.
        await("the offer is loaded again", () -> offered.getVisibility() == View.GONE);
        WSGetBlockOrBlackUserListByProfileID stored = new WSGetBlockOrBlackUserListByProfileID(main);
        // The query is repeated inside await until the block is stored; the same service object
        // keeps the last answer for the next assertions.
        await("the backend keeps the block", () -> stored.executeWebservice(groupId, "GROUP", "BLOCK") == 1 && stored.getmFriendList().size() == 1);
        assertEquals(stranger.userId, stored.getmFriendList().get(0).getUserId());
        // the member's own black list is another list
        assertEquals(1, stored.executeWebservice(me.userId, "USER", "BLACK"));
        // An empty list still answers with code 1, which shows the group block did not land on the
        // owner's own black list.
        assertEquals(0, stored.getmFriendList().size());

        main.mBackImageView.performClick();
        await(main, BlockListFragment.class);
        // One blocked member plus the footer.
        await("blocked", () -> blocked.getAdapter() != null && blocked.getAdapter().getCount() == 1 + 1);
        assertEquals(List.of("Yusra"), names(blocked, R.id.tv_name_row_block_list));
        tap(row(blocked, 0).findViewById(R.id.tv_un_block_row_block_list));
        yes();
        // After the release, the empty-list view shows again.
        await("released", () -> view(block, R.id.tv_no_record_fragment_block_list).getVisibility() == View.VISIBLE);
        assertEquals(1, stored.executeWebservice(groupId, "GROUP", "BLOCK"));
        assertEquals(0, stored.getmFriendList().size());
    }

    /** The owner goes back from his group's block list while it still loads: the app stays up and the loading dialog closes. */
    @Test
    public void leavingTheBlockListWhileItLoads() throws Exception {
        Session stranger = Session.signIn("Yusra");
        Session me = Session.signIn("Hamza");
        String groupId = readersGroup();
        // one member blocked, so the answer fills the list
        assertEquals(1, new WSAddOrReleaseProfileToBlockOrBlackList(RuntimeEnvironment.getApplication())
                .executeWebservice(new ArrayList<>(List.of(Integer.valueOf(stranger.userId))), groupId, "GROUP", true, "BLOCK"));
        useLanguage(0);
        MainActivity main = me.openMain();
        // The trailing strings are key/value pairs that become the fragment's arguments: profileId
        // is the group and profileType is GROUP.
        BusinessTest.leaveWhileLoading(main, new BlockListFragment(), "profileId", groupId, "profileType", "GROUP");
    }

    /** A group of the signed-in member's, as AddNewGroupFragment sends it; returns its id. */
    private static String readersGroup() throws Exception {
        // Fields set as AddNewGroupFragment sends them; the stub must accept this model for create
        // to return 1.
        ProfileModel model = new ProfileModel();
        model.setGroupName("Readers");
        model.setPrivacyId("1");
        model.setIsAllowProfileId("0");
        WSAddOrEditGroup create = new WSAddOrEditGroup(RuntimeEnvironment.getApplication());
        assertEquals(1, create.executeWebservice(model, false));
        // The new id is read from the groupMaster object of the create answer.
        String groupId = create.getGroupJsonObject().getJSONObject("groupMaster").getString("groupId");
        return groupId;
    }
}
