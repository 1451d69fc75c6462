/*
 * Builds two businesses in one network, with the sender connected to the receiver's business and
 * that business holding a post. The tests then drive the referral screens against this backend
 * state. use switches the app's session before the web-service calls, so each call runs as the
 * intended member. send and received call the referral services directly, either to prepare rows
 * or to check what the screens did. The tests cover sending from a business gallery, the
 * receiver's filters and closing, an empty next page, leaving while loading, a member without the
 * paid flag, and the network-wide list with its two tabs.
 */
package com.BririVik;

import static com.BririVik.EventsTest.answer;
import static com.BririVik.EventsTest.answerStarted;
import static com.BririVik.EventsTest.app;
import static com.BririVik.EventsTest.business;
import static com.BririVik.EventsTest.click;
import static com.BririVik.EventsTest.join;
import static com.BririVik.EventsTest.message;
import static com.BririVik.EventsTest.network;
import static com.BririVik.EventsTest.open;
import static com.BririVik.EventsTest.row;
import static com.BririVik.EventsTest.rows;
import static com.BririVik.EventsTest.shows;
import static com.BririVik.EventsTest.text;
import static com.BririVik.EventsTest.use;
import static com.BririVik.EventsTest.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.fragment.NetworkProfileFragment;
import com.BririVik.fragment.ReferralInfoFragment;
import com.BririVik.fragment.ReferralListFragment;
import com.BririVik.fragment.ReferralSendFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.model.ReferralModel;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSAddPost;
import com.BririVik.webservice.WSGetReferralDetail;
import com.BririVik.webservice.WSGetReferralList;
import com.BririVik.webservice.WSReferralSend;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Referrals: sending one from a business gallery (with or without a post), the lists, the detail (read, close). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EventsTest.ResourcesAsOnADevice.class)
public class ReferralTest {
    Session omar;
    Session lina;
    String omarShop;
    String linaShop;
    String net;

    /** Omar's and Lina's businesses are in Omar's network; Omar is connected with Lina's business, which shows a post. */
    @Before
    public void twoBusinessesInANetwork() throws Exception {
        // Applies the device setup from EventsTest. The @After method calls its counterpart
        // spinnersBack.
        new EventsTest().asOnADevice();
        lina = Session.signIn("Lina");
        linaShop = business("Lina Spices");
        omar = Session.signIn("Omar");
        // Both members get is_paid_user set to true. The lapsed-member test later sets it back to
        // false for the receiver.
        for (Session s : new Session[] {lina, omar}) { // referrals are for paid members
            Backend.post("test/set_flag", "{\"email\":\"" + s.email + "\",\"flag\":\"is_paid_user\",\"value\":true}");
        }
        omarShop = business("Omar Traders");
        // The network is created with the sender's business, and join then adds the receiver's
        // business to it.
        net = network("Coast Traders", omarShop);
        join(omar, omarShop, net, lina, linaShop);
        use(omar);
        // Pending is written as the sender and Accepted as the receiver, with the same type B and
        // the same two ids both times.
        assertEquals(1, new WSAddFriendsByIdAndType(app()).executeWebservice("B", omar.userId, linaShop, "Pending", "FROM"));
        use(lina);
        assertEquals(1, new WSAddFriendsByIdAndType(app()).executeWebservice("B", omar.userId, linaShop, "Accepted", "FROM"));
        // The post belongs to the receiver's business, is published, and has no images and empty
        // video links. The gallery rows and the attached-post text are matched on its title.
        PostDetailModel post = new PostDetailModel();
        post.setPostTitle("Saffron sale");
        post.setDescription("Fresh saffron this week");
        post.setPublish(true);
        post.setVideoUrl1("");
        post.setVideoUrl2("");
        post.setVideoUrl3("");
        WSAddPost add = new WSAddPost(app());
        // The service's message is the assertion text, so a failed add reports the backend's
        // reason.
        assertEquals(add.getMessage(), 1, add.executeWebservice(post, linaShop, app().getString(R.string.param_enterprise),
                new ArrayList<PostImageListModel>(), new ArrayList<PostImageListModel>(), false, "", ""));
    }

    @After
    public void spinnersBack() {
        new EventsTest().spinnersBack();
    }

    /** Referrals the signed-in member received (as the app's list asks for them). */
    static ArrayList<ReferralModel> received(String filter) {
        // Asks for the Received list of the user kind. filter is one of the values the tests pass:
        // all, unread or Closed.
        WSGetReferralList ws = new WSGetReferralList(app());
        assertEquals(ws.getMessage(), 1, ws.executeWebservice("", "0", "Received", "user", "", filter, false, "0", "0", ""));
        return ws.getReferralReceivedList();
    }

    static void send(String message, String toBusiness, String network, String priority, String postId) {
        // Priority and post id go as strings. The tests use 1 to 3 for priority and 0 for no post.
        WSReferralSend ws = new WSReferralSend(app());
        assertEquals(ws.getMessage(), 1, ws.executeWebservice(message, toBusiness, network, priority, postId));
    }

    @Test
    public void sendsAReferralFromTheBusinessGalleryWithAndWithoutAPost() throws Exception {
        MainActivity main = open(omar);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Omar scans the business's QR code, which opens its gallery
        click(main.findViewById(R.id.iv_scan_qrcode_activity_main));
        // Answering the scan with B# and the business id opens that business's gallery.
        answerStarted(main, "com.google.zxing.client.android.SCAN", new Intent().putExtra("SCAN_RESULT", "B#" + linaShop));
        BusinessGalleryFragment gallery = waitTop(main, BusinessGalleryFragment.class);
        View g = gallery.getView();
        ListView posts = g.findViewById(R.id.lv_fragment_business_gallery);
        // Waits up to 10 s for the post's row, because the gallery loads it from the backend.
        assertTrue(Screens.waitFor(() -> row(posts, r -> shows(r, "Saffron sale")) != null, 10000));

        click(g.findViewById(R.id.f_btn_referral_sent_fragment_business_gallery));
        ReferralSendFragment send = waitTop(main, ReferralSendFragment.class);
        View s = send.getView();
        // The send screen's name field shows the target business's name once it has loaded.
        assertTrue(Screens.waitFor(() -> text(s, R.id.tv_network_name_fragment_referral_send).equals("Lina Spices"), 10000));
        click(s.findViewById(R.id.ll_send_referral_fragment_referral_send));
        // A send with an empty message is refused with a prompt.
        assertEquals("Please enter message", message());
        ((EditText) s.findViewById(R.id.et_message_fragment_referral_send)).setText("A hotel needs spices");
        // The urgent choice is what the detail later reports as priority 3.
        click(s.findViewById(R.id.tv_urgent_fragment_referral_send));
        click(s.findViewById(R.id.ll_send_referral_fragment_referral_send));
        assertTrue(Screens.waitFor(() -> message().equals("Referral sent successfully."), 10000));

        // with the post: the send mark on the post's row
        main.onBackPressed();
        // Back from the send screen returns to the same gallery, whose list still holds the post's
        // row.
        waitTop(main, BusinessGalleryFragment.class);
        View postRow = row(posts, r -> shows(r, "Saffron sale"));
        // The post row's send icon opens the send screen with that post attached.
        assertEquals(View.VISIBLE, postRow.findViewById(R.id.iv_send_referral_row_gallery_post).getVisibility());
        click(postRow.findViewById(R.id.iv_send_referral_row_gallery_post));
        View s2 = waitTop(main, ReferralSendFragment.class).getView();
        // The attached post's title is shown after a fixed prefix.
        assertEquals("Attached Display : Saffron sale", text(s2, R.id.tv_post_title_fragment_referral_send));
        ((EditText) s2.findViewById(R.id.et_message_fragment_referral_send)).setText("Ask about the saffron");
        click(s2.findViewById(R.id.ll_send_referral_fragment_referral_send));
        assertTrue(Screens.waitFor(() -> message().equals("Referral sent successfully."), 10000));

        use(lina);
        ArrayList<ReferralModel> got = received("all");
        // Both sends arrived. The newer one, with the post, is expected first in the list.
        assertEquals(2, got.size());
        ReferralModel withPost = got.get(0);
        WSGetReferralDetail detail = new WSGetReferralDetail(app());
        assertEquals(1, detail.executeWebservice(withPost.getReferralId(), ""));
        assertEquals("Ask about the saffron", detail.getReferralModel().getMessage());
        assertEquals("Saffron sale", detail.getReferralModel().getPostTitle());
        // The referral records the network both businesses share.
        assertEquals(net, detail.getReferralModel().getNetworkId());
        assertEquals(1, detail.executeWebservice(got.get(1).getReferralId(), ""));
        // The first referral, sent as urgent, has priority 3 and an empty post title.
        assertEquals("3", detail.getReferralModel().getReferralPriority());
        assertEquals("", detail.getReferralModel().getPostTitle());
        assertEquals("Omar Traders", got.get(1).getFromBusinessName());
    }

    @Test
    public void receiverListsReadsAndClosesAReferral() throws Exception {
        use(omar);
        // Two referrals from the sender, one with priority 3 and one with priority 1, neither with
        // a post.
        send("A hotel needs spices", linaShop, net, "3", "0");
        send("A school wants pepper", linaShop, net, "1", "0");
        MainActivity main = open(lina);
        UserGalleryFragment home = waitTop(main, UserGalleryFragment.class);
        click(home.getView().findViewById(R.id.f_btn_referral_sent_fragment_user_gallery));
        ReferralListFragment list = waitTop(main, ReferralListFragment.class);
        View l = list.getView();
        ListView rows = l.findViewById(R.id.lv_list_fragment_referral_list);
        // Lina sent none; the received ones are under the other tab
        assertTrue(Screens.waitFor(() -> l.findViewById(R.id.tv_no_record_fragment_referral_list).getVisibility() == View.VISIBLE, 10000));
        // The second tab lists what the member received through the network.
        click(l.findViewById(R.id.tv_thru_network_tab_fragment_referral_list));
        assertTrue(Screens.waitFor(() -> rows.getVisibility() == View.VISIBLE && rows(rows).size() == 2, 10000));
        // Both referrals are still unread, so the unread filter keeps both rows.
        click(l.findViewById(R.id.tv_unread_fragment_referral_list));
        assertTrue(Screens.waitFor(() -> rows(rows).size() == 2, 10000));

        View hotel = row(rows, r -> shows(r, "A hotel needs spices"));
        assertNotNull(hotel);
        click(hotel);
        ReferralInfoFragment info = waitTop(main, ReferralInfoFragment.class);
        View i = info.getView();
        assertTrue(Screens.waitFor(() -> text(i, R.id.tv_message_fragment_referral_info).equals("A hotel needs spices"), 10000));
        // Priority 3 is shown as HOT.
        assertEquals("HOT", text(i, R.id.tv_referral_priority_fragment_referral_info));
        assertTrue(Screens.waitFor(() -> received("unread").size() == 1, 10000)); // opening it marked it read

        click(i.findViewById(R.id.tv_deal_close_fragment_referral_info));
        // Confirms the close in the dialog the button raises.
        answer(true);
        assertTrue(Screens.waitFor(() -> message().equals("Referral closed successfully."), 10000));
        // OK on the success dialog takes the screen back to the list.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog_okcancel));
        waitTop(main, ReferralListFragment.class);

        click(l.findViewById(R.id.tv_good_fragment_referral_list));
        // The closed referral appears under the good filter and the open one under pending.
        assertTrue(Screens.waitFor(() -> rows(rows).size() == 1 && shows(rows(rows).get(0), "A hotel needs spices"), 10000));
        click(l.findViewById(R.id.tv_pending_fragment_referral_list));
        assertTrue(Screens.waitFor(() -> rows(rows).size() == 1 && shows(rows(rows).get(0), "A school wants pepper"), 10000));
        // The backend agrees that the closed one has status Closed.
        assertEquals("Closed", received("Closed").get(0).getStatus());
        // The priority 1 referral, never opened, is still unread.
        assertFalse(received("unread").isEmpty());
    }

    /** A full first page stays on screen when the next page, asked for at the end of the list, brings no rows. */
    @Test
    public void anEmptyNextPageKeepsTheRowsShown() throws Exception {
        use(omar);
        // Twenty referrals, which this test expects to fill the first page exactly.
        for (int i = 1; i <= 20; i++) {
            send("Lead " + i, linaShop, net, "2", "0");
        }
        MainActivity main = open(omar);
        click(waitTop(main, UserGalleryFragment.class).getView().findViewById(R.id.f_btn_referral_sent_fragment_user_gallery));
        View l = waitTop(main, ReferralListFragment.class).getView();
        ListView rows = l.findViewById(R.id.lv_list_fragment_referral_list);
        assertTrue(Screens.waitFor(() -> rows.getVisibility() == View.VISIBLE && rows(rows).size() == 20, 10000));
        // The first page's loading dialog is remembered, so a different dialog later marks the
        // next page's load.
        android.app.Dialog firstPage = ShadowDialog.getLatestDialog();
        rows.setSelection(19); // the user scrolls to the last row, which asks for the next page
        // A new dialog that is no longer showing means the next page's request has finished.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != firstPage && !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(View.VISIBLE, rows.getVisibility());
        // The empty page leaves the list visible and its 20 rows in place.
        assertEquals(20, rows(rows).size());
    }

    /** Omar goes back from his referral list while it still loads: the app stays up and the loading dialog closes. */
    @Test
    public void leavingTheListWhileItLoads() throws Exception {
        use(omar);
        send("A hotel needs spices", linaShop, net, "3", "0"); // a row for his sent list
        // The arguments below are key, value pairs: a title, the user referral type and this
        // member's user id.
        MainActivity main = open(omar);
        // as the referral button of his gallery opens it
        BusinessTest.leaveWhileLoading(main, new ReferralListFragment(), "title", "Personal Referral",
                main.getString(R.string.intent_referral_type), "user", main.getString(R.string.intent_user_id), omar.userId);
    }

    @Test
    public void aLapsedMemberTappingAReferralsNamesKeepsTheScreen() throws Exception {
        use(omar);
        send("A caterer needs cumin", linaShop, net, "2", "0");
        // The paid flag is cleared after the referral is sent, so only the receiver's reading
        // steps meet the lapsed state.
        Backend.post("test/set_flag", "{\"email\":\"" + lina.email + "\",\"flag\":\"is_paid_user\",\"value\":false}");
        MainActivity main = open(lina);
        click(waitTop(main, UserGalleryFragment.class).getView().findViewById(R.id.f_btn_referral_sent_fragment_user_gallery));
        View l = waitTop(main, ReferralListFragment.class).getView();
        ListView rows = l.findViewById(R.id.lv_list_fragment_referral_list);
        click(l.findViewById(R.id.tv_thru_network_tab_fragment_referral_list));
        // The referral still shows in the lapsed member's list.
        assertTrue(Screens.waitFor(() -> row(rows, r -> shows(r, "A caterer needs cumin")) != null, 10000));
        click(row(rows, r -> shows(r, "A caterer needs cumin")));
        View i = waitTop(main, ReferralInfoFragment.class).getView();
        // the detail is for members only: the app says so and loads none
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        // OK dismisses the notice that the detail is for members.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog_okcancel));
        // Tapping the post title area of the empty detail must leave the detail on top.
        click(i.findViewById(R.id.tv_post_title_fragment_referral_info));
        assertTrue(EventsTest.top(main) instanceof ReferralInfoFragment);
    }

    @Test
    public void networkListShowsEveryReferralPassedInTheNetwork() throws Exception {
        // A third member's business joins the same network. Its referral, sent below, passes
        // between two members other than the list's viewer.
        Session sami = Session.signIn("Sami");
        String samiShop = business("Sami Salts");
        join(omar, omarShop, net, sami, samiShop);
        use(sami);
        send("Pepper for a caterer", linaShop, net, "2", "0"); // between two members, not Omar
        use(omar);
        send("A hotel needs spices", linaShop, net, "3", "0");
        MainActivity main = open(omar);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main.findViewById(R.id.iv_scan_qrcode_activity_main));
        // N# with the network id opens the network gallery.
        answerStarted(main, "com.google.zxing.client.android.SCAN", new Intent().putExtra("SCAN_RESULT", "N#" + net));
        View g = waitTop(main, NetworkGalleryFragment.class).getView();
        click(g.findViewById(R.id.f_btn_view_profile_fragment_network_gallery));
        View p = waitTop(main, NetworkProfileFragment.class).getView();
        Screens.waitFor(() -> false, 3000); // the profile loads
        // The good-referral entry of the network profile opens the network's list, which shows
        // both referrals.
        click(p.findViewById(R.id.tv_good_referral_fragment_network_profile));
        View l = waitTop(main, ReferralListFragment.class).getView();
        ListView rows = l.findViewById(R.id.lv_list_fragment_referral_list);
        assertTrue(Screens.waitFor(() -> rows.getVisibility() == View.VISIBLE && rows(rows).size() == 2, 10000));
        click(l.findViewById(R.id.tv_thru_network_tab_fragment_referral_list)); // by receiver
        assertTrue(Screens.waitFor(() -> rows(rows).size() == 2, 10000));
        // On the by-receiver tab, the sender's own referral does not open when he taps it.
        click(row(rows, r -> shows(r, "A hotel needs spices"))); // on this side only the receiver opens it
        assertTrue(EventsTest.top(main) instanceof ReferralListFragment);

        // by sender: only the sender's row opens
        click(l.findViewById(R.id.tv_received_from_tab_fragment_referral_list));
        assertTrue(Screens.waitFor(() -> rows(rows).size() == 2, 10000));
        // On the by-sender tab, the other member's referral stays closed to him, while his own
        // opens its detail.
        click(row(rows, r -> shows(r, "Pepper for a caterer")));
        assertTrue(EventsTest.top(main) instanceof ReferralListFragment);
        click(row(rows, r -> shows(r, "A hotel needs spices")));
        waitTop(main, ReferralInfoFragment.class);
    }
}
