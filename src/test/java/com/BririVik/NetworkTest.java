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
        click(main.findViewById(R.id.ll_networks_activity_main));
        NetworksFragment list = open(main, NetworksFragment.class);
        click(list.getView().findViewById(R.id.f_btn_add_new_network_fragment_networks));
        AddNewNetworkFragment add = open(main, AddNewNetworkFragment.class);
        android.widget.Spinner admin = add.getView().findViewById(R.id.spinner_network_admin_fragment_add_new_network);
        assertTrue(Screens.waitFor(() -> admin.getAdapter() != null && admin.getAdapter().getCount() > 0, 5000));
        set(add, R.id.et_network_name_fragment_add_new_network, name);
        set(add, R.id.act_industry_fragment_add_new_network, "Agriculture");
        set(add, R.id.act_country_fragment_add_new_network, "Afghanistan");
        BusinessTest.pickPlace(main, add.getView().findViewById(R.id.tv_map_location_fragment_add_new_network), 31.6, 65.7);
        click(add.getView().findViewById(R.id.tv_save_fragment_add_new_network));
        assertTrue(dialogText(), dialogSays("Network saved successfully.", 10000));
        dismissDialog();
        com.BririVik.webservice.WSGetNetworkList ws = new com.BririVik.webservice.WSGetNetworkList(main);
        assertEquals(1, ws.executeWebservice());
        return new JSONObject(ws.getResponse()).getJSONArray("network_list").getJSONObject(0).getString("club_id");
    }

    static JSONObject networkProfile(MainActivity main, String id) throws Exception {
        WSGetNetworkProfile p = new WSGetNetworkProfile(main);
        int code = p.executeWebservice(id);
        return new JSONObject(p.getResponse()).put("code", code);
    }

    @Test
    public void createANetworkThroughMyBusinessAndListIt() throws Exception {
        MainActivity main = BusinessTest.paidMain("Nadia");
        String business = BusinessTest.createBusiness(main, "Saffron", false);
        click(main.findViewById(R.id.ll_networks_activity_main));
        NetworksFragment list = open(main, NetworksFragment.class);
        click(list.getView().findViewById(R.id.f_btn_add_new_network_fragment_networks));
        AddNewNetworkFragment add = open(main, AddNewNetworkFragment.class);
        click(add.getView().findViewById(R.id.tv_save_fragment_add_new_network));
        assertEquals("Please enter network name.", dialogText());
        dismissDialog();
        String id = createNetwork(main, "Spice Road");
        JSONObject m = networkProfile(main, id).getJSONObject("network_master");
        assertEquals("Spice Road", m.getString("network_name"));
        assertEquals(business, m.getString("enterpriseId"));
        assertEquals("31.6, 65.7", m.getString("address"));
        click(main.findViewById(R.id.ll_networks_activity_main));
        list = open(main, NetworksFragment.class);
        ListView lv = list.getView().findViewById(R.id.lv_list_fragment_networks);
        assertTrue(Screens.waitFor(() -> rows(lv) == 1, 5000));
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
        name.setText("Bee Keepers Guild");
        click(profile.getView().findViewById(R.id.tv_save_fragment_network_profile));
        assertTrue(dialogText(), dialogSays("Network saved successfully.", 10000));
        dismissDialog();
        assertEquals("Bee Keepers Guild", networkProfile(main, id).getJSONObject("network_master").getString("network_name"));
        click(profile.getView().findViewById(R.id.tv_delete_fragment_network_profile));
        BusinessTest.confirm();
        assertTrue(dialogText(), dialogSays("Network deleted successfully.", 10000));
        assertEquals(0, networkProfile(main, id).getInt("code"));
    }
}
