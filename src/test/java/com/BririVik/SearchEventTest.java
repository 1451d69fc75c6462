/*
 * Tests the event search reached through the header's second icon. One member creates three events
 * for tomorrow: a public one nearby, a private one, and a public one placed far away. A second
 * member searches with text that holds the first member's id, so only those three can match. The
 * same icon then switches the results between the list and a map pager, and a row opens the event
 * view. Setup and teardown reuse EventsTest's, and so do the helpers that click, wait for the top
 * fragment and read list rows.
 */
package com.BririVik;

import static com.BririVik.EventsTest.click;
import static com.BririVik.EventsTest.day;
import static com.BririVik.EventsTest.event;
import static com.BririVik.EventsTest.open;
import static com.BririVik.EventsTest.row;
import static com.BririVik.EventsTest.rows;
import static com.BririVik.EventsTest.save;
import static com.BririVik.EventsTest.shows;
import static com.BririVik.EventsTest.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.BririVik.fragment.EventViewFragment;
import com.BririVik.fragment.EventsFragment;
import com.BririVik.fragment.SearchEventFragment;
import com.BririVik.model.EventPostModel;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Searching events from the header's search icon, with the map toggle of the same icon. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EventsTest.ResourcesAsOnADevice.class)
public class SearchEventTest {

    @Before
    public void asOnADevice() throws Exception {
        // A new EventsTest instance runs that class's setup, so both classes run under the same
        // device-like conditions.
        new EventsTest().asOnADevice();
    }

    @After
    public void spinnersBack() {
        // Undoes what EventsTest's setup changed, so later tests start clean.
        new EventsTest().spinnersBack();
    }

    @Test
    public void findsPublicEventsByTextAndTogglesTheMap() throws Exception {
        Session omar = Session.signIn("Omar");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.add rolls over month ends, so on the 31st of a month d becomes 1.
        int d = tomorrow.get(Calendar.DAY_OF_MONTH);
        EventPostModel fair = event("Personal", "", "Lantern walk " + omar.userId, day(d, 10), day(d, 12), false, 0);
        fair.setIsSearchFromPublic(true);
        save(fair);
        // Has no setIsSearchFromPublic(true), so other members' searches must not return it.
        save(event("Personal", "", "Private supper " + omar.userId, day(d, 19), day(d, 21), false, 0)); // not searchable by others
        EventPostModel far = event("Personal", "", "Harbour walk " + omar.userId, day(d, 10), day(d, 12), false, 0);
        far.setIsSearchFromPublic(true);
        far.setLatitude(-33.86); // Sydney: too far from the device to be found
        far.setLongitude(151.2);
        save(far);
        Session lina = Session.signIn("Lina");
        MainActivity main = open(lina);
        // The device position is set after the screen opens and before searching; the far event's
        // distance is measured from it.
        SearchNearByTest.deviceAt(51.5074, -0.1278);

        main.findViewById(R.id.ll_events_activity_main).performClick();
        waitTop(main, EventsFragment.class);
        click(main.mTitleSecondIconImageView);
        SearchEventFragment search = waitTop(main, SearchEventFragment.class);
        View v = search.getView();
        ListView list = v.findViewById(R.id.lv_fragment_search_event);

        ((EditText) v.findViewById(R.id.et_search_fragment_search_event)).setText("walk " + omar.userId);
        click(v.findViewById(R.id.tv_search_fragment_search_event));
        // "walk <id>" matches both walks by text, but only one row is expected because the far one
        // falls outside the search area.
        assertTrue(Screens.waitFor(() -> list.getVisibility() == View.VISIBLE && rows(list).size() == 1, 10000));
        assertTrue(shows(rows(list).get(0), "Lantern walk"));

        ((EditText) v.findViewById(R.id.et_search_fragment_search_event)).setText("supper " + omar.userId);
        click(v.findViewById(R.id.tv_search_fragment_search_event));
        // With no result, the no-record view shows and the list is hidden instead of being left
        // empty.
        assertTrue(Screens.waitFor(() -> v.findViewById(R.id.tv_no_record_fragment_search_event).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, list.getVisibility());

        ((EditText) v.findViewById(R.id.et_search_fragment_search_event)).setText(omar.userId);
        click(v.findViewById(R.id.tv_search_fragment_search_event));
        // The bare id matches all three titles, yet only the public nearby event comes back.
        assertTrue(Screens.waitFor(() -> list.getVisibility() == View.VISIBLE && rows(list).size() == 1, 10000));

        // the same header icon shows the events on the map, one page each, and back to the list
        click(main.mTitleSecondIconImageView);
        assertEquals(View.VISIBLE, v.findViewById(R.id.rl_map_fragment_search_event).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The pager gets one page per found event, so the single result gives a count of 1.
        assertEquals(1, ((ViewPager) v.findViewById(R.id.vp_fragment_search_event)).getAdapter().getCount());
        click(main.mTitleSecondIconImageView);
        // A second tap of the same icon hides the map again and goes back to the list.
        assertEquals(View.GONE, v.findViewById(R.id.rl_map_fragment_search_event).getVisibility());

        // a row opens the event
        View fairRow = row(list, r -> shows(r, "Lantern walk"));
        assertNotNull(fairRow);
        // The event is the first member's, seen by the second, and its row shows no delete icon.
        assertEquals(View.GONE, fairRow.findViewById(R.id.event_list_row_iv_delet).getVisibility());
        click(fairRow.findViewById(R.id.event_list_row_layout));
        EventViewFragment view = waitTop(main, EventViewFragment.class);
        // The title view is read until it starts with the event's name, since the view fills after
        // the fragment appears.
        assertTrue(Screens.waitFor(() -> EventsTest.text(view.getView(), R.id.tv_event_title_fragment_event_view).startsWith("Lantern walk"), 10000));
    }
}
