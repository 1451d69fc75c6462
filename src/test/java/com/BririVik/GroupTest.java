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
}
