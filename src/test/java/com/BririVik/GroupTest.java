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
        click(main.findViewById(R.id.ll_groups_activity_main));
        GroupsFragment list = open(main, GroupsFragment.class);
        click(list.getView().findViewById(R.id.f_btn_add_new_group_fragment_groups));
        AddNewGroupFragment add = open(main, AddNewGroupFragment.class);
        set(add, R.id.et_group_name_fragment_add_new_group, name);
        set(add, R.id.et_about_group_fragment_add_new_group, "About " + name);
        set(add, R.id.act_country_fragment_add_new_group, "Afghanistan");
        // privacy: the user opens that section and picks Public, the first option, so that other members find it
        if (!add.getView().findViewById(R.id.spinner_privacy_fragment_add_new_group).isShown()) {
            click(add.getView().findViewById(R.id.tv_title_privacy_fragment_add_new_group));
        }
        BusinessTest.choose(add.getView().findViewById(R.id.spinner_privacy_fragment_add_new_group), 0);
        click(add.getView().findViewById(R.id.tv_save_fragment_add_new_group));
        assertTrue(dialogText(), dialogSays("Group saved successfully.", 10000));
        dismissDialog();
        com.BririVik.webservice.WSGetGroupList ws = new com.BririVik.webservice.WSGetGroupList(main);
        ws.executeWebservice();
        org.json.JSONArray a = new JSONObject(ws.getResponse()).getJSONArray("groupList");
        return a.getJSONObject(a.length() - 1).getString("groupId");
    }

    static JSONObject groupProfile(MainActivity main, String id) throws Exception {
        WSGetGroupProfile p = new WSGetGroupProfile(main);
        int code = p.executeWebservice(id);
        return new JSONObject(p.getResponse()).put("code", code);
    }

    @Test
    public void createAGroupAndListIt() throws Exception {
        MainActivity main = BusinessTest.paidMain("Zaid");
        click(main.findViewById(R.id.ll_groups_activity_main));
        GroupsFragment list = open(main, GroupsFragment.class);
        click(list.getView().findViewById(R.id.f_btn_add_new_group_fragment_groups));
        AddNewGroupFragment add = open(main, AddNewGroupFragment.class);
        click(add.getView().findViewById(R.id.tv_save_fragment_add_new_group));
        assertEquals("Please enter group name", dialogText());
        dismissDialog();
        String id = createGroup(main, "Readers");
        JSONObject m = groupProfile(main, id).getJSONObject("groupMaster");
        assertEquals("Readers", m.getString("groupName"));
        assertEquals("About Readers", m.getString("about"));
        assertEquals("1", m.getString("privacyId"));
        click(main.findViewById(R.id.ll_groups_activity_main));
        list = open(main, GroupsFragment.class);
        ListView lv = list.getView().findViewById(R.id.lv_list_fragment_groups);
        assertTrue(Screens.waitFor(() -> rows(lv) == 1, 5000));
    }

    @Test
    public void editAndDeleteAGroupProfile() throws Exception {
        MainActivity main = BusinessTest.paidMain("Huda");
        String id = createGroup(main, "Cyclists");
        // GroupGalleryFragment.onClickViewProfile opens the profile with the group id
        GroupProfileFragment profile = push(main, new GroupProfileFragment(), main.getString(R.string.intent_group_id), id);
        EditText name = profile.getView().findViewById(R.id.et_group_name_fragment_group_profile);
        assertTrue(Screens.waitFor(() -> name.getText().toString().equals("Cyclists"), 5000));
        name.setText("Night Cyclists");
        click(profile.getView().findViewById(R.id.tv_save_fragment_group_profile));
        assertTrue(dialogText(), dialogSays("Group saved successfully.", 10000));
        dismissDialog();
        assertEquals("Night Cyclists", groupProfile(main, id).getJSONObject("groupMaster").getString("groupName"));
        click(profile.getView().findViewById(R.id.tv_delete_fragment_group_profile));
        BusinessTest.confirm();
        assertTrue(dialogText(), dialogSays("Group deleted successfully.", 10000));
        assertEquals(0, groupProfile(main, id).getInt("code"));
    }

    /** What one member creates another finds: he likes, dislikes, asks to join and withdraws his request on its profile. */
    @Test
    public void anotherMemberLikesDislikesConnectsAndCancels() throws Exception {
        MainActivity owner = BusinessTest.paidMain("Omar");
        String id = createGroup(owner, "Chess Club");
        MainActivity main = BusinessTest.paidMain("Bilal");
        GroupProfileFragment profile = push(main, new GroupProfileFragment(), main.getString(R.string.intent_group_id), id);
        android.widget.TextView like = profile.getView().findViewById(R.id.tv_like_fragment_group_profile);
        assertTrue(Screens.waitFor(() -> like.getText().toString().contains("0"), 5000));
        click(like);
        assertTrue(Screens.waitFor(() -> like.getText().toString().contains("1"), 5000));
        assertEquals(1, groupProfile(main, id).getInt("profileLikeOrDislikeStatus"));
        click(profile.getView().findViewById(R.id.tv_dis_like_fragment_group_profile));
        assertTrue(Screens.waitFor(() -> { try { return groupProfile(main, id).getInt("profileDislikesCount") == 1; } catch (Exception e) { return false; } }, 5000));
        assertEquals(0, groupProfile(main, id).getInt("profileLikesCount"));
        android.view.View connect = profile.getView().findViewById(R.id.tv_connect_fragment_group_profile);
        assertEquals(android.view.View.VISIBLE, connect.getVisibility());
        click(connect);
        assertTrue(Screens.waitFor(() -> { try { return groupProfile(main, id).getJSONObject("friendsStatus").getString("status").equals("Pending"); } catch (Exception e) { return false; } }, 5000));
        android.view.View cancel = profile.getView().findViewById(R.id.tv_cancel_fragment_group_profile);
        assertTrue(Screens.waitFor(() -> cancel.getVisibility() == android.view.View.VISIBLE, 5000));
        click(cancel);
        BusinessTest.confirm();
        assertTrue(Screens.waitFor(() -> { try { return !groupProfile(main, id).getJSONObject("friendsStatus").getString("status").equals("Pending"); } catch (Exception e) { return false; } }, 5000));
    }
}
