/*
 * Tests the inbox: the drawer badge, the category counts, the Connections and Announcements lists,
 * and marking a notification as read. A pending connection request from Bilal to Amina is created
 * first, and Amina then signs in again so the device holds her session. Opening the drawer starts
 * NotificationCountService, which stores the total in preferences, and a later opening shows it.
 * After each opened notification, WSNotificationCount is polled until the backend reports the
 * lower count. The static helpers signInAgain, toggleDrawer, text and listOf are available to
 * other tests.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.fragment.AnnouncementFragment;
import com.BririVik.fragment.InboxFragment;
import com.BririVik.fragment.OtherNotificationsFragment;
import com.BririVik.fragment.UserProfileFragment;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSLogin;
import com.BririVik.webservice.WSNotificationCount;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Inbox: category counts, notification lists (mark as read), an announcement, the drawer's badges. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Before
    public void setUp() throws Exception {
        ChatTest.newProcess();
    }

    /** Signs the member in again on this device (the last Session.signIn left another one there). */
    static void signInAgain(String email) {
        // The login must return 1, or the test fails here before any screen is opened.
        assertEquals(1, new WSLogin(RuntimeEnvironment.getApplication()).executeWebservice(email, "secret1", "1", false));
    }

    /** Taps the drawer's toggle and lets the drawer slide (the frames are drawn) until it is open or shut. */
    static void toggleDrawer(MainActivity main) throws InterruptedException {
        DrawerLayout drawer = main.findViewById(R.id.DrawerLayout);
        boolean wasOpen = drawer.isDrawerOpen(Gravity.RIGHT);
        ChatTest.click(main.findViewById(R.id.rowIcon));
        // The decor view is drawn into an off-screen 480x800 bitmap on each poll, so the drawer's
        // slide goes on frame by frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        assertTrue(Screens.waitFor(() -> {
            main.getWindow().getDecorView().draw(canvas);
            // The drawer must have changed state and finished moving. A drawer that was shut must
            // now be visible, and one that was open must no longer be visible at all.
            return drawer.isDrawerOpen(Gravity.RIGHT) != wasOpen && !drawer.isDrawerVisible(Gravity.RIGHT) == wasOpen;
        }, 3000));
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void inboxCountsListsAndMarksNotificationsRead() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Session amina = Session.signIn("Amina");
        Session bilal = Session.signIn("Bilal");
        // The request is stored as Pending, so it reaches Amina as an unread connection
        // notification.
        assertEquals(1, new WSAddFriendsByIdAndType(app).executeWebservice("user", bilal.userId, amina.userId, "Pending", "BY"));
        // Bilal was the last member signed in, so Amina must sign in again before her main screen
        // opens.
        signInAgain(amina.email);
        MainActivity main = amina.openMain();

        // the drawer's inbox badge: NotificationCountService stores the total, the next opening shows it
        toggleDrawer(main);
        ChatTest.runStartedServices();
        // The total of 2 is Bilal's request plus the welcome announcement. These are the 1
        // connection and 1 announcement checked in the inbox below.
        assertTrue(Screens.waitFor(() -> "2".equals(Preferences.getPreference(main, main.getString(R.string.pref_key_total_notification_count))), 5000));
        // The drawer is shut and opened again so the badge reads the stored total on a new
        // opening.
        toggleDrawer(main);
        toggleDrawer(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_inbox_count_activity_main).getVisibility());
        assertEquals("2", text(main, R.id.tv_inbox_count_activity_main));
        toggleDrawer(main);

        ChatTest.click(main.findViewById(R.id.ll_inbox_activity_main));
        assertTrue(ChatTest.current(main) instanceof InboxFragment);
        assertTrue(Screens.waitFor(() -> "1".equals(text(main, R.id.tv_connections_count_fragment_inbox)), 5000));
        assertEquals("1", text(main, R.id.tv_announcement_count_fragment_inbox));
        assertEquals(View.GONE, main.findViewById(R.id.tv_events_count_fragment_inbox).getVisibility());

        // Connections: Bilal's request, unread; tapping it opens his profile and marks it read
        ChatTest.click(main.findViewById(R.id.tv_connections_fragment_inbox));
        ListView list = listOf(main);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.notification_list_row_txt_message)).getText().toString().contains("Bilal"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.notification_list_row_txt_unread_indicator).getVisibility());
        ChatTest.click(row);
        assertTrue(Screens.waitFor(() -> ChatTest.current(main) instanceof UserProfileFragment, 3000));
        WSNotificationCount count = new WSNotificationCount(main);
        // Opening the request brings the friend request count to 0, leaving a total of 1 for the
        // unread announcement.
        assertTrue(Screens.waitFor(() -> count.executeWebservice() == 1 && "0".equals(count.getFriendsRequestCount()), 3000));
        assertEquals("1", count.getTotalCount());

        // Announcements: the welcome announcement opens in AnnouncementFragment
        ChatTest.click(main.findViewById(R.id.ll_inbox_activity_main));
        assertTrue(Screens.waitFor(() -> "1".equals(text(main, R.id.tv_announcement_count_fragment_inbox)), 5000));
        // The connections count is hidden once that count has reached 0.
        assertEquals(View.GONE, main.findViewById(R.id.tv_connections_count_fragment_inbox).getVisibility());
        ChatTest.click(main.findViewById(R.id.tv_announcement_fragment_inbox));
        ListView ann = listOf(main);
        ChatTest.click(ann.getAdapter().getView(0, null, ann));
        assertTrue(Screens.waitFor(() -> ChatTest.current(main) instanceof AnnouncementFragment, 3000));
        assertTrue(Screens.waitFor(() -> "Welcome".equals(text(main, R.id.tvAnnSubject)), 5000));
        assertTrue(text(main, R.id.tvAnnContent).contains("Complete your profile"));
        // Once the announcement has been read, the backend's total reaches 0.
        assertTrue(Screens.waitFor(() -> count.executeWebservice() == 1 && "0".equals(count.getTotalCount()), 3000));
    }

    /** The list of the OtherNotificationsFragment on top, once loaded. */
    static ListView listOf(MainActivity main) throws InterruptedException {
        assertTrue(Screens.waitFor(() -> ChatTest.current(main) instanceof OtherNotificationsFragment, 3000));
        Fragment f = ChatTest.current(main);
        ListView list = f.getView().findViewById(R.id.lv_list_fragment_other_notifications);
        // The list is returned only after its adapter holds at least one row, so callers can build
        // row 0 at once.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000));
        return list;
    }
}
