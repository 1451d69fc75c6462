/*
 * Drives the weekly and daily guides end to end in Robolectric against a live test backend started
 * before each test, checking both the screens and the backend's records. The weekly test registers
 * a member whose phone number is in the fake phone book, then walks the guide's activities in
 * order with TourTest's click and next, and confirms the connection and the invite list through
 * WSGetFriends and WSGetListOfInviteUserWS. The daily test places another member's businesses,
 * launches DailyGuideActivity with a found location, checks the offers before and after the member
 * is made paid, and feeds the guide's result back to the gallery fragment.
 */
package com.BririVik;

import static com.BririVik.TourTest.click;
import static com.BririVik.TourTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.webservice.WSGetFriends;
import com.BririVik.webservice.WSGetListOfInviteUserWS;
import com.BririVik.webservice.WSRegistration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The weekly guide (contacts, connect, invite by SMS, recommendations, networks, end) and the daily guide. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AtNameResources.class)
public class GuideTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before any screen opens, so the guide's phone book upload
        // and its SMS invite step find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
    }

    /** The row of a list whose text view shows the name. */
    private static View row(ListView list, int nameId, String name) {
        // Each row is built fresh by the adapter with no view to recycle, and the name is matched
        // as a substring, so the first row containing the name wins. If no row matches, the
        // AssertionError names the missing contact.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(nameId)).getText().toString().contains(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void theWeeklyGuideConnectsAndInvitesContacts() throws Exception {
        // The nanoTime suffix gives each run a new email, so registration always creates a new
        // account.
        String faridEmail = "farid" + System.nanoTime() + "@example.com";
        // The digits 1122334455 with the code 60 spell Farid's phone book entry "+60 112-233-4455"
        // without its punctuation, and the test expects Farid among the members because of this.
        assertEquals(1, new WSRegistration(app).executeWebservice("Farid", faridEmail, "secret1", "IBN0001", "", "", "",
                "com.IBNISLAMIC", "1122334455", "60"));
        Session.signIn("Karim");
        // Leila's number belongs to no registered member, so she is expected among the contacts to
        // invite rather than among the members.
        TourTest.Contacts.install(new String[] {"Farid", "+60 112-233-4455"}, new String[] {"Leila", "+44 7700 900123"});

        // opened by the gallery once a week; Allow uploads the phone book
        Activity contact = Robolectric.buildActivity(WeekTourContactActivity.class).setup().get();
        click(contact.findViewById(R.id.tv_allow_activity_week_tour_contact));
        Activity connect = next(contact, WeekTourConnectContactListActivity.class, 10000);
        ListView members = connect.findViewById(R.id.lv_activity_week_tour_connect_contact_list);
        // The member list fills only after the phone book upload returns, so the test waits for at
        // least one row.
        assertTrue(Screens.waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() > 0, 10000));
        row(members, R.id.tv_name_row_week_tour_connect_contact_list, "Farid")
                .findViewById(R.id.iv_check_un_check_row_week_tour_connect_contact_list).performClick();
        click(connect.findViewById(R.id.tv_connect_activity_week_tour_connect_contact_list));
        Activity invite = next(connect, WeekTourInviteContactListActivity.class, 10000);
        WSGetFriends friends = new WSGetFriends(app);
        // The friends are fetched for Karim's id as it is held in preferences after he signed in,
        // which proves the Connect tap reached the backend.
        assertEquals(1, friends.executeWebservice(com.BririVik.utils.Preferences.getPreference(app, app.getString(R.string.pref_key_userId))));
        assertTrue(friends.getUserModelList().stream().anyMatch(u -> u.getUserName().equals("Farid")));

        // Leila is not a member: she is on the waiting list to invite (sending the SMS needs the platform's SMS
        // service, which the test device lacks)
        ListView others = invite.findViewById(R.id.lv_activity_week_tour_invite_contact_list);
        // The condition is never true, so this call only lets up to two seconds pass before the
        // second tab is opened.
        Screens.waitFor(() -> false, 2000);
        click(invite.findViewById(R.id.tv_tab_two_activity_week_tour_invite_contact_list));
        assertTrue(Screens.waitFor(() -> others.getAdapter() != null && others.getAdapter().getCount() > 0, 5000));
        row(others, R.id.tv_name_row_week_tour_invite_contact_list, "Leila");
        WSGetListOfInviteUserWS waiting = new WSGetListOfInviteUserWS(app);
        assertEquals(1, waiting.executeWebservice());
        // Index 0 must be Leila, because Farid is a member and so is not on the waiting list.
        assertEquals("Leila", waiting.getNotInIbnUserList().get(0).getName());

        // then recommendations and networks, skipped, and the end of the guide
        click(invite.findViewById(R.id.tv_skip_activity_week_tour_invite_contact_list));
        Activity rec = next(invite, WeekTourRecommendationActivity.class, 5000);
        click(rec.findViewById(R.id.tv_skip_activity_week_tour_recommendation));
        Activity nets = next(rec, WeekTourTradingNetworkActivity.class, 5000);
        click(nets.findViewById(R.id.tv_skip_activity_week_tour_trading_network));
        next(nets, WeekTourFinalActivity.class, 5000);
    }

    @Test
    public void theDailyGuideOpensTheChosenScreen() throws Exception {
        // another member's businesses: one near the place below is counted, one in London is too far
        Session.signIn("Selim");
        // The first place is 0.01 degree from the guide's place (3.14, 101.69) on each axis and
        // the second is London, which is why the summary line expects exactly 1 business.
        for (double[] at : new double[][] {{3.15, 101.7}, {51.5, -0.12}}) {
            com.BririVik.model.ProfileModel shop = GalleryTest.profile();
            shop.setEnterpriseName("Selim's shop");
            shop.setLatitude(String.valueOf(at[0]));
            shop.setLongitude(String.valueOf(at[1]));
            assertEquals(1, new com.BririVik.webservice.WSAddOrUpdateBusiness(app).executeWebservice(shop, false));
        }
        Session laila = Session.signIn("Laila");
        laila.openMain();
        // as the gallery opens it (request 1), with the place it found
        Intent open = new Intent(app, DailyGuideActivity.class).putExtra("latitude", 3.14).putExtra("longitude", 101.69)
                .putExtra("country", "Malaysia").putExtra("state", "Selangor").putExtra("city", "Kuala Lumpur");
        // an unpaid member is offered no business or network, as the drawer hides them
        android.view.ViewGroup offers = Screens.launch(open).findViewById(R.id.ll_guide_activity_daily_guide);
        assertTrue(Screens.waitFor(() -> offers.getChildCount() > 0, 10000));
        for (int i = 0; i < offers.getChildCount(); i++) {
            // The pattern must match the whole row text, so only these three exact offers fail the
            // check.
            assertFalse(((TextView) offers.getChildAt(i)).getText().toString().matches("Add your business|Create a network|Build your network"));
        }
        // The test endpoint sets Laila's is_paid_user flag on the backend, and the main screen is
        // then opened again so it reads the paid state.
        Backend.post("test/set_flag", "{\"email\":\"" + laila.email + "\",\"flag\":\"is_paid_user\",\"value\":true}");
        MainActivity main = laila.openMain();
        Fragment gallery = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(gallery instanceof UserGalleryFragment);
        DailyGuideActivity guide = (DailyGuideActivity) Screens.launch(open);
        assertEquals("Kuala Lumpur, Selangor, Malaysia",
                ((TextView) guide.findViewById(R.id.tv_location_activity_daily_guide)).getText().toString());
        android.view.ViewGroup rows = guide.findViewById(R.id.ll_guide_activity_daily_guide);
        assertTrue(Screens.waitFor(() -> rows.getChildCount() > 0, 10000));
        View addBusiness = null;
        boolean near = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals("Add your business")) {
                addBusiness = rows.getChildAt(i);
            }
            // The |= keeps near true once any row carries the summary text.
            near |= ((TextView) rows.getChildAt(i)).getText().toString().equals("1 Businesses, 0 Networks near you");
        }
        assertTrue(near);
        click(addBusiness);
        // The guide was started by Screens.launch and not by the gallery, so its result code and
        // intent are read from the shadow and handed to the gallery by hand as request 1.
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        Intent chosen = shadowOf(guide).getResultIntent();
        assertEquals("Add Business", chosen.getStringExtra("screen"));
        gallery.onActivityResult(1, Activity.RESULT_OK, chosen);
        // The gallery acts on the "Add Business" screen extra by putting AddNewBusinessFragment in
        // container_body.
        assertTrue(Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_body)
                instanceof com.BririVik.fragment.AddNewBusinessFragment, 5000));
    }
}
