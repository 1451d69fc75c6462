/*
 * Tests the buttons of a system notification end to end: the test builds the push message itself,
 * lets the app's receive service post the notification, then replays a chosen button's intent into
 * PushNotificationService. The setup gives each of two members a business and joins both
 * businesses into a network owned by the first business. It then sends the app to the background,
 * so later pushes land in the NotificationManager. push() and tap() are always used in that order:
 * push returns the posted notification, and tap finds its button and starts the service with that
 * button's saved intent. Each test then reads the result back through the app's webservices.
 */
package com.BririVik;

import static com.BririVik.EventsTest.app;
import static com.BririVik.EventsTest.business;
import static com.BririVik.EventsTest.group;
import static com.BririVik.EventsTest.join;
import static com.BririVik.EventsTest.network;
import static com.BririVik.EventsTest.use;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.BririVik.model.ReferralModel;
import com.BririVik.service.PushNotificationService;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSGetGroupProfile;
import com.BririVik.webservice.WSGetNetworkList;
import com.BririVik.webservice.WSGetReferralDetail;
import com.BririVik.webservice.WSGetFriends;
import com.BririVik.webservice.WSGroupTransferRequest;
import com.BririVik.webservice.WSInviteUserToJoinGroup;
import com.BririVik.webservice.WSNetworkTransferRequest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * The buttons of a push notification (the test acts as the push server): closing a referral, answering a friend
 * request, a network transfer and a group transfer, through PushNotificationService with action Yes or No.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EventsTest.ResourcesAsOnADevice.class, NotificationActionTest.PendingIntentsAsOnADevice.class})
public class NotificationActionTest {

    /** A pending intent keeps the intent as it was when made (the app changes the action for its second button). */
    @Implements(PendingIntent.class)
    public static class PendingIntentsAsOnADevice extends ShadowPendingIntent {
        @Implementation
        protected static PendingIntent getService(Context context, int requestCode, Intent intent, int flags) {
            // Copying keeps each pending intent's intent fixed at creation. Without the copy, both
            // buttons would share one Intent object, so Accept and Reject would deliver whichever
            // action the app set last.
            return ShadowPendingIntent.getService(context, requestCode, new Intent(intent), flags);
        }
    }

    // Set afresh by the @Before method for every test. Tests call use(...) to pick the acting
    // session before each webservice call, because the call's outcome depends on who is acting.
    Session omar;
    Session lina;
    String omarShop;
    String linaShop;
    String net;

    @Before
    public void omarAndLinaInOmarsNetwork() throws Exception {
        lina = Session.signIn("Lina");
        linaShop = business("Lina Spices");
        omar = Session.signIn("Omar");
        omarShop = business("Omar Traders");
        net = network("Coast Traders", omarShop);
        join(omar, omarShop, net, lina, linaShop);
        IBNApplication.activityPaused(); // the app is in the background: the push becomes a system notification
    }

    /** Delivers a push message to the device (signed in as Lina) as the push server does. */
    static Notification push(String logStatus, String fType, String fId, String tType, String tId, String cId, String rId) {
        // The extras follow the push server's message. LogStatus must end with ':' plus the exact
        // notification text, since that is how the loop below finds the notification; for example,
        // "Title:Body." matches a notification whose text is "Body.".
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("LogStatus", logStatus)
                .putExtra("fType", fType).putExtra("fId", fId).putExtra("tType", tType).putExtra("tId", tId).putExtra("cId", cId)
                .putExtra("rId", rId).putExtra("from", "push");
        // handleIntent runs the service's work on the test thread, so the notification is already
        // posted when this returns.
        Robolectric.buildIntentService(GCMIntentService.class, message).create().handleIntent();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = null;
        // The loop keeps the last matching notification, so if two notifications have the same
        // text, the one listed later is returned.
        for (Notification x : shadowOf(nm).getAllNotifications()) {
            if (logStatus.endsWith(":" + x.extras.getCharSequence(Notification.EXTRA_TEXT))) {
                n = x;
            }
        }
        assertNotNull("no notification shown", n);
        return n;
    }

    /** Taps the notification's button with that title: the system starts the service with the button's intent. */
    static void tap(Notification n, String button) throws InterruptedException {
        Notification.Action chosen = null;
        for (Notification.Action a : n.actions) {
            if (a.title.toString().equals(button)) {
                chosen = a;
            }
        }
        assertNotNull("no button " + button, chosen);
        // getSavedIntent returns the intent stored when the pending intent was made; thanks to the
        // shadow above, that is a copy taken at that time.
        Intent intent = shadowOf(chosen.actionIntent).getSavedIntent();
        // Delivers the intent with flags 0 and start id 1, as the system does when a notification
        // button is pressed.
        Robolectric.buildService(PushNotificationService.class, intent).create().startCommand(0, 1);
        // The condition never holds, so this is a fixed 1.5 s wait that lets the service's
        // webservice call finish before the test checks the result.
        Screens.waitFor(() -> false, 1500);
    }

    @Test
    public void dealCloseButtonClosesTheReferral() throws Exception {
        use(omar);
        // The referral goes from the first member's business to the second's inside the shared
        // network. The second member then reads it back to get the referral id that the push
        // carries.
        ReferralTest.send("A hotel needs spices", linaShop, net, "3", "0");
        use(lina);
        ReferralModel r = ReferralTest.received("all").get(0);
        Notification n = push("Referral Received:Omar Traders sent a referral to Lina Spices.", "B", omarShop, "B", linaShop, net, r.getReferralId());
        assertEquals(1, n.actions.length); // a referral can only be closed from here
        tap(n, "Deal Close");
        WSGetReferralDetail detail = new WSGetReferralDetail(app());
        // Each webservice call here returns 1 on success; the detail is fetched again to see the
        // status that the button left on the backend.
        assertEquals(1, detail.executeWebservice(r.getReferralId(), ""));
        assertEquals("Closed", detail.getReferralModel().getStatus());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the button also removes the notification, so none is left.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void friendRequestAcceptedOrRejectedFromTheButtons() throws Exception {
        // A third member and the first member both send pending requests to the second member, so
        // two notifications are shown at once.
        Session sami = Session.signIn("Sami");
        assertEquals(1, new WSAddFriendsByIdAndType(app()).executeWebservice("P", sami.userId, lina.userId, "Pending", "FROM"));
        use(omar);
        assertEquals(1, new WSAddFriendsByIdAndType(app()).executeWebservice("P", omar.userId, lina.userId, "Pending", "FROM"));
        use(lina);
        // both requests arrive before she answers; each button answers its own notification
        Notification fromOmar = push("Friend Request Received:Omar sent you a connection request.", "P", omar.userId, "P", lina.userId, "", "");
        Notification fromSami = push("Friend Request Received:Sami sent you a connection request.", "P", sami.userId, "P", lina.userId, "", "");
        tap(fromOmar, "Accept");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Accepting one request removes only its own notification; the other one is still the same
        // object that push returned.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertSame(fromSami, shadowOf(nm).getAllNotifications().get(0));
        tap(fromSami, "Reject");
        WSGetFriends friends = new WSGetFriends(app());
        assertEquals(1, friends.executeWebservice(lina.userId));
        assertEquals(1, friends.getUserModelList().size()); // Sami's request is gone
        assertEquals(omar.userId, friends.getUserModelList().get(0).getUserId());
        assertEquals("Accepted", friends.getUserModelList().get(0).getStatus());
    }

    @Test
    public void networkTransferAcceptedAndGroupTransferRejectedFromTheButtons() throws Exception {
        use(omar);
        // The setup order matters. The group is created and the second member invited, a network
        // transfer is requested, the invited member accepts the group, and only then is the group
        // transfer requested.
        String club = group("Spice lovers");
        assertEquals(1, new WSInviteUserToJoinGroup(app()).executeWebservice(lina.userId, omar.userId, club));
        assertEquals(1, new WSNetworkTransferRequest(app()).executeWebservice(net, omarShop, linaShop, lina.userId));
        use(lina);
        assertEquals(1, new WSAddFriendsByIdAndType(app()).executeWebservice("G", lina.userId, club, "Accepted", "TO"));
        use(omar);
        assertEquals(1, new WSGroupTransferRequest(app()).executeWebservice(club, lina.userId));

        use(lina);
        // Each push is tapped at once: Accept on the network transfer, Reject on the group
        // transfer.
        tap(push("Network Transfer Request:Lina Spices is asked to take over the network Coast Traders.", "N", omarShop, "B", linaShop, net, ""), "Accept");
        tap(push("Group Transfer Request:You are asked to take over the group Spice lovers.", "G", club, "P", lina.userId, club, ""), "Reject");

        WSGetNetworkList mine = new WSGetNetworkList(app());
        assertEquals(1, mine.executeWebservice());
        // After the accept, the transferred network is listed first among the second member's
        // networks.
        assertEquals(net, mine.getNetworkList().get(0).getClubId());
        WSGetGroupProfile g = new WSGetGroupProfile(app());
        assertEquals(1, g.executeWebservice(club));
        // After the reject, the group's owner is still the member who asked for the transfer.
        assertEquals(omar.userId, g.getModel().getGroupOwnerId());
    }
}
