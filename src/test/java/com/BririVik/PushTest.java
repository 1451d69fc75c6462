/*
 * Feeds GCM broadcasts to the app and checks where each push ends up. While no main screen is
 * open, a push becomes a system notification. That notification's saved intent starts the splash
 * screen, and the push's screen opens from there. Once the main screen runs, a push becomes a
 * snackbar whose tap opens the screen. push builds the broadcast and runs the service the receiver
 * starts, and findSnackbar searches the window's views for the snackbar text. setUp clears the
 * running flag before each test, so opening the main screen is what switches pushes to the
 * snackbar path.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.BririVik.fragment.AnnouncementFragment;
import com.BririVik.fragment.BusinessConnectionsFragment;
import com.BririVik.fragment.BusinessProfileFragment;
import com.BririVik.fragment.EventViewFragment;
import com.BririVik.fragment.GroupConnectionsFragment;
import com.BririVik.fragment.GroupProfileFragment;
import com.BririVik.fragment.GroupTransferRequestFragment;
import com.BririVik.fragment.NetworkConnectionsFragment;
import com.BririVik.fragment.NetworkMembersFragment;
import com.BririVik.fragment.NetworkProfileFragment;
import com.BririVik.fragment.NetworkTransferRequestFragment;
import com.BririVik.fragment.PostDetailFragment;
import com.BririVik.fragment.ReferralInfoFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.fragment.UserProfileFragment;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSAddOrEditGroup;
import com.BririVik.webservice.WSAddOrUpdateBusiness;
import com.BririVik.webservice.WSAddOrUpdateNetwork;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push notifications: GCM message -> MyCustomReceiver -> GCMIntentService -> notification or in-app snackbar -> its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        ChatTest.newProcess();
        // Cleared before each test, so pushes handled before a main screen opens take the away
        // path that the notification tests rely on.
        Global.ISAPPRUNNING = false;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Delivers a GCM message to the app as the GCM service does, and runs the service the receiver starts. */
    static void push(String... extras) throws Exception {
        // Builds the broadcast in the shape the GCM service sends. setPackage limits delivery to
        // this app.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
        gcm.addCategory("com.IBNISLAMIC");
        gcm.setPackage(app().getPackageName());
        gcm.putExtra("from", "gcm");
        // Extras come as key, value pairs: extras[0] is a key and extras[1] its value, and so on.
        // An odd count throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < extras.length; i += 2) {
            gcm.putExtra(extras[i], extras[i + 1]);
        }
        app().sendBroadcast(gcm);
        // A short pause lets the broadcast reach the receiver before the started services are
        // examined.
        Screens.waitFor(() -> false, 100);
        // Peeking leaves the service queued, so runStartedServices can still run it below.
        Intent started = shadowOf((android.app.Application) app()).peekNextStartedService();
        assertNotNull("the receiver started no service", started);
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        ChatTest.runStartedServices();
    }

    /**
     * Searches depth-first from v for the view with the snackbar text id. The first match in child
     * order wins, and null means no snackbar is on screen.
     */
    static View findSnackbar(View v) {
        if (v.getId() == R.id.snackbar_text) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findSnackbar(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pushWhileAwayPostsANotificationWhoseTapOpensItsScreen() throws Exception {
        // The member signs in but no main screen is opened, so the push below arrives as if the
        // app were away.
        Session amina = Session.signIn("Amina");
        push("LogStatus", "Announcement:Welcome", "rId", "1", "fType", "P", "fId", "0", "tType", "P", "tId", amina.userId, "cId", "");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Screens.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1, 5000));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // LogStatus is split at its colon: Announcement:Welcome gives the title Announcement and
        // the text Welcome.
        assertEquals("Announcement", shadowOf(n).getContentTitle().toString());
        assertEquals("Welcome", shadowOf(n).getContentText().toString());

        // the tap: the notification's intent starts the app, which opens the announcement
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The saved intent starts the splash screen. The activity the splash starts next is the
        // main screen, which opens the push's own screen.
        Activity splash = Screens.launch(tap);
        MainActivity main = (MainActivity) Screens.launch(Screens.nextStarted(splash, 5000));
        assertTrue(Screens.waitFor(() -> ChatTest.current(main) instanceof AnnouncementFragment, 3000));
        // The announcement's subject appears only after its content loads, so this waits up to 5
        // s.
        assertTrue(Screens.waitFor(() -> "Welcome".contentEquals(((TextView) main.findViewById(R.id.tvAnnSubject)).getText()), 5000));
    }

    /** Two pushes while away: the older notification still opens its own push, not the newer one's. */
    @Test
    public void eachNotificationOpensItsOwnPush() throws Exception {
        Session bilal = Session.signIn("Bilal");
        Session amina = Session.signIn("Amina");
        push("LogStatus", "Announcement:Welcome", "rId", "1", "fType", "P", "fId", "0", "tType", "P", "tId", amina.userId, "cId", "");
        // The second push comes after the first. A screen picked from the newest push would open a
        // user profile instead of the announcement.
        push("LogStatus", "User Register:Bilal joined", "rId", bilal.userId, "fType", "P", "fId", bilal.userId, "tType", "P", "tId", amina.userId, "cId", "");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Screens.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 2, 5000));
        Notification older = null;
        // The test does not rely on notification order; the older notification is found by its
        // title.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("Announcement".equals(shadowOf(n).getContentTitle().toString())) {
                older = n;
            }
        }
        assertNotNull(older);
        // Tapping the older notification must open the announcement, which shows that each pending
        // intent carries its own push.
        Activity splash = Screens.launch(shadowOf(older.contentIntent).getSavedIntent());
        MainActivity main = (MainActivity) Screens.launch(Screens.nextStarted(splash, 5000));
        assertTrue(Screens.waitFor(() -> ChatTest.current(main) instanceof AnnouncementFragment, 5000));
    }

    /** A chat push while away opens the main screen; back from there goes to the member's gallery. */
    @Test
    public void backAfterAChatNotificationGoesToTheGallery() throws Exception {
        Session.signIn("Amina");
        // A chat push carries only a message text, with no LogStatus or ids.
        push("message", "New message from Bilal");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Screens.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1, 5000));
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Activity splash = Screens.launch(tap);
        MainActivity main = (MainActivity) Screens.launch(Screens.nextStarted(splash, 5000));
        Screens.waitFor(() -> false, 1100);
        // Back from the main screen that the chat notification opened is expected to land on the
        // member's gallery.
        main.onBackPressed();
        assertTrue(Screens.waitFor(() -> ChatTest.current(main) instanceof UserGalleryFragment, 5000));
    }

    static ProfileModel profile() {
        // A fresh model per call keeps one creation's fields out of the next. The messenger list
        // is empty rather than null, and the same base values serve the business, the network and
        // the group.
        ProfileModel m = new ProfileModel();
        m.setMessengerIdArrayList(new ArrayList<MessengerModel>());
        m.setCountry("Kenya");
        m.setRegion("Nairobi");
        m.setAbout("Tea");
        m.setPrivacyId("1");
        return m;
    }

    @Test
    public void pushWhileRunningShowsASnackbarWhoseTapOpensTheScreenOfEveryType() throws Exception {
        Session bilal = Session.signIn("Bilal");
        Session amina = Session.signIn("Amina");
        ProfileModel b = profile();
        b.setEnterpriseName("Amina Teas");
        b.setIndustryName("Agriculture");
        b.setProductAndService("Tea");
        WSAddOrUpdateBusiness business = new WSAddOrUpdateBusiness(app());
        // Creates a business as the signed-in member. Several table rows use its id as a sender or
        // receiver.
        assertEquals(1, business.executeWebservice(b, false));
        String biz = business.getEnterpriseId();
        ProfileModel nm = profile();
        nm.setNetworkName("Tea Traders");
        // The network is tied to the new business and to the signed-in member.
        nm.setEnterpriseId(biz);
        nm.setUserId(amina.userId);
        WSAddOrUpdateNetwork network = new WSAddOrUpdateNetwork(app());
        assertEquals(1, network.executeWebservice(nm, false));
        // The new network's id is read from the reply's network_master object, under the key
        // club_id.
        String net = network.getNetworkJsonObject().getJSONObject("network_master").get("club_id").toString();
        ProfileModel gm = profile();
        gm.setGroupName("Readers");
        WSAddOrEditGroup group = new WSAddOrEditGroup(app());
        assertEquals(1, group.executeWebservice(gm, false));
        // The group id comes from groupMaster. dialogId is optional, and optString returns an
        // empty string when the reply lacks it, so room is never null.
        String grp = group.getGroupJsonObject().getJSONObject("groupMaster").getString("groupId");
        String room = group.getGroupJsonObject().optString("dialogId");

        MainActivity main = amina.openMain();
        // Opening the main screen sets the flag that setUp cleared, so every push below takes the
        // running path.
        assertTrue(Global.ISAPPRUNNING);
        String me = amina.userId, him = bilal.userId;
        // {LogStatus type, fType, fId, tType, tId, cId, rId, screen}: one per row of the type table, one per branch of a row
        Object[][] cases = {
                {"Announcement", "P", "0", "P", me, "", "1", AnnouncementFragment.class},
                {"Event Notification", "P", him, "P", me, "", "1", EventViewFragment.class},
                {"Referral Received", "P", him, "P", me, "", "1", ReferralInfoFragment.class},
                {"Referral Closed", "P", him, "P", me, "", "1", ReferralInfoFragment.class},
                {"Friend Request Received", "P", him, "P", me, "", him, UserProfileFragment.class},
                {"Friend Request Received", "B", biz, "P", me, "", biz, BusinessProfileFragment.class},
                {"Friend Request Received", "N", net, "P", me, "", net, NetworkProfileFragment.class},
                {"Friend Request Received", "G", grp, "P", me, "", grp, GroupProfileFragment.class},
                {"Friend Request Received", "P", him, "B", biz, "", him, BusinessConnectionsFragment.class},
                {"Friend Request Received", "P", him, "N", net, "", him, NetworkConnectionsFragment.class},
                {"Friend Request Received", "P", him, "G", grp, "", him, GroupConnectionsFragment.class},
                {"Friend Request Accepted", "P", him, "P", me, "", me, UserProfileFragment.class},
                {"Friend Request Rejected", "B", biz, "P", me, "", me, BusinessProfileFragment.class},
                {"Comment on Post", "P", him, "P", me, "", "1", PostDetailFragment.class},
                {"Network Join Request", "B", biz, "N", net, net, net, NetworkProfileFragment.class},
                {"Network Transfer Request", "P", him, "B", biz, net, net, NetworkTransferRequestFragment.class},
                {"Network Member Joined", "B", biz, "N", net, net, net, NetworkMembersFragment.class},
                {"Group Withdrawal", "P", him, "G", grp, grp, grp, GroupProfileFragment.class},
                {"Group Transfer Request", "P", him, "P", me, grp, grp, GroupTransferRequestFragment.class},
                {"User Register", "P", him, "P", me, "", him, UserProfileFragment.class},
                {"Add New Business", "P", him, "B", biz, "", biz, BusinessProfileFragment.class},
        };
        // Each row is {type, fType, fId, tType, tId, cId, rId, expected screen}. The same sender,
        // receiver and room ids recur, and the rows differ in the type and the ids that choose a
        // branch. For example, a friend request from B biz to P me expects that business's
        // profile, while one from P him to B biz expects that business's connections.
        for (Object[] c : cases) {
            String type = (String) c[0];
            // Every push carries the same room id, whether or not its row needs one.
            push("LogStatus", type + ":" + "About " + type, "fType", (String) c[1], "fId", (String) c[2], "tType", (String) c[3],
                    "tId", (String) c[4], "cId", (String) c[5], "rId", (String) c[6], "dialogId", room);
            // The type is the assertion message, so a failure names the row.
            assertTrue(type, Screens.waitFor(() -> findSnackbar(main.getWindow().getDecorView()) != null, 3000));
            TextView text = (TextView) findSnackbar(main.getWindow().getDecorView());
            // The snackbar shows the part of LogStatus after the colon, so type:About type shows
            // About type.
            assertEquals("About " + type, text.getText().toString());
            View bar = text;
            // The text view itself takes no click. Walking up its parents finds the first one with
            // a click listener, the bar the user taps. Reaching the root without one would fail
            // the cast or dereference null.
            while (!bar.hasOnClickListeners()) {
                bar = (View) bar.getParent();
            }
            ChatTest.click(bar);
            Class<?> screen = (Class<?>) c[7];
            // The failure message names the type and the fragment that actually opened.
            assertTrue(type + " opened " + ChatTest.current(main), Screens.waitFor(() -> screen.isInstance(ChatTest.current(main)), 5000));
            // Waits for the snackbar to close before the next row, so findSnackbar cannot return
            // this row's bar.
            assertTrue(Screens.waitFor(() -> findSnackbar(main.getWindow().getDecorView()) == null, 3000));
        }

        // a chat message push shows the text and opens nothing
        Fragment before = ChatTest.current(main);
        // The fragment on top before the chat push must be the same instance after its snackbar is
        // tapped.
        push("message", "New message from Bilal");
        assertTrue(Screens.waitFor(() -> findSnackbar(main.getWindow().getDecorView()) != null, 3000));
        TextView text = (TextView) findSnackbar(main.getWindow().getDecorView());
        assertEquals("New message from Bilal", text.getText().toString());
        View bar = text;
        while (!bar.hasOnClickListeners()) {
            bar = (View) bar.getParent();
        }
        ChatTest.click(bar);
        // A 500 ms pause gives any navigation time to happen before the check.
        Screens.waitFor(() -> false, 500);
        assertTrue(before == ChatTest.current(main));
        // Every push here arrived while the app ran, so none of them produced a system
        // notification.
        assertEquals(0, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        // The signed-in member id in preferences is unchanged after all the pushes.
        assertEquals(me, Preferences.getPreference(main, main.getString(R.string.pref_key_userId)));
    }
}
