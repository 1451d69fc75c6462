package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.BririVik.fragment.EventsFragment;
import com.BririVik.model.EventListModel;
import com.BririVik.model.EventPostModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSEventPost;
import com.BririVik.webservice.WSGetEventDateList;
import com.BririVik.webservice.WSGetEventList;
import com.BririVik.webservice.WSGetLanguageLabels;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Events: the calendar with its day, week and month lists, and deleting from the list. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the app for the member signed in last, with the language labels the language screen loads on a first start. */
    static MainActivity open(Session s) throws Exception {
        Context app = app();
        if (Preferences.getPreference(app, app.getString(R.string.pref_key_language_id)).isEmpty()) {
            Preferences.setPreference(app, app.getString(R.string.pref_key_language_id), "1");
        }
        assertEquals(1, new WSGetLanguageLabels(app).executeWebservice(Preferences.getPreference(app, app.getString(R.string.pref_key_language_id))));
        return s.openMain();
    }

    /** Signs the device in as that member again (the last signed-in member is the one the app uses). */
    static void use(Session s) {
        assertEquals(1, new com.BririVik.webservice.WSLogin(app()).executeWebservice(s.email, "secret1", "1", false));
    }

    /** "yyyy-MM-dd HH:mm:ss" of the calendar. */
    static String at(Calendar c) {
        return String.format("%04d-%02d-%02d %02d:%02d:00", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    /** Posts an event as the signed-in member through the app's own service, as the add-event screen does. */
    static void post(String type, String personalId, String title, Calendar start, Calendar end, boolean rsvp, int limit) {
        EventPostModel m = new EventPostModel();
        m.setEventType(type);
        m.setPersonalId(personalId);
        m.setEventTitle(title);
        m.setEventDetails("About " + title);
        m.setEventStartDate(at(start));
        m.setEventEndDate(at(end));
        m.setIsPublish("true");
        m.setPublishGlobally("false");
        m.setRsvp(rsvp);
        m.setForwardRsvp(rsvp);
        m.setAttendanceLimit(limit);
        m.setVenue("Town Hall");
        m.setLatitude(51.5);
        m.setLongitude(-0.12);
        m.setVideoLink1("");
        m.setVideoLink2("");
        m.setVideoLink3("");
        m.setImgList(new ArrayList<PostImageListModel>());
        WSEventPost ws = new WSEventPost(app());
        assertEquals(ws.getMessage(), 1, ws.executeWebservice(m, true, ""));
    }

    static Calendar day(int dayOfMonth, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c;
    }

    /** The events of the month the signed-in member sees, read back through the app's list service. */
    static ArrayList<EventListModel> month(Calendar c) {
        WSGetEventList ws = new WSGetEventList(app());
        assertEquals(1, ws.executeWebservice(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-1", "m"));
        return ws.getEventDateList();
    }

    static EventListModel find(Calendar c, String title) {
        for (EventListModel e : month(c)) {
            if (e.getEventTitle().equals(title)) {
                return e;
            }
        }
        return null;
    }

    static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    static <T extends Fragment> T waitTop(MainActivity main, Class<T> type) throws InterruptedException {
        assertTrue("expected " + type.getSimpleName() + ", got " + top(main),
                Screens.waitFor(() -> type.isInstance(top(main)), 10000));
        return type.cast(top(main));
    }

    static void click(View v) throws InterruptedException {
        Screens.waitFor(() -> false, 1100);
        assertTrue(v.performClick());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row views of a list, bound by its adapter as the list shows them. */
    static ArrayList<View> rows(ListView list) {
        ArrayList<View> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItemViewType(i) >= 0) {
                out.add(a.getView(i, null, list));
            }
        }
        return out;
    }

    static View row(ListView list, Predicate<View> which) {
        for (View r : rows(list)) {
            if (which.test(r)) {
                return r;
            }
        }
        return null;
    }

    static boolean shows(View row, String text) {
        if (row instanceof TextView) {
            return ((TextView) row).getText().toString().contains(text);
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                if (shows(((ViewGroup) row).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void answer(boolean yes) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no confirmation shown", d);
        d.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** The calendar cell that shows that day of the month. */
    static View cell(View root, int dayOfMonth) {
        TableLayout t = root.findViewById(R.id.tl_month_fragment_events);
        for (int r = 0; r < t.getChildCount(); r++) {
            TableRow row = (TableRow) t.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView tv = row.getChildAt(c).findViewById(R.id.tv_row_calender);
                if (tv.getText().toString().equals(String.valueOf(dayOfMonth))) {
                    return row.getChildAt(c);
                }
            }
        }
        return null;
    }

    @Test
    public void calendarListsByDayWeekMonthAndDeletesFromTheList() throws Exception {
        Session amina = Session.signIn("Amina");
        Calendar today = Calendar.getInstance();
        int other = today.get(Calendar.DAY_OF_MONTH) <= 14 ? 28 : 1; // same month, another week
        post("Personal", "", "Tea today", day(today.get(Calendar.DAY_OF_MONTH), 0), day(today.get(Calendar.DAY_OF_MONTH), 23), false, 0);
        post("Personal", "", "Market day", day(other, 9), day(other, 17), false, 0);

        MainActivity main = open(amina);
        main.findViewById(R.id.ll_events_activity_main).performClick();
        EventsFragment events = waitTop(main, EventsFragment.class);
        View root = events.getView();
        assertTrue(Screens.waitFor(() -> text(root, R.id.tv_month_fragment_events).equals("Month (2)"), 10000));
        assertEquals("Today (1)", text(root, R.id.tv_today_fragment_events));
        assertEquals("Week (1)", text(root, R.id.tv_week_fragment_events));
        assertEquals("1", text(root, R.id.tv_user_events_fragment_events));
        ListView list = root.findViewById(R.id.lv_events_fragment_events);
        assertEquals(1, rows(list).size());
        assertTrue(shows(rows(list).get(0), "Tea today"));
        // the calendar marks both days (the dates the screen asks for)
        WSGetEventDateList dates = new WSGetEventDateList(main);
        assertEquals(1, dates.executeWebservice(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-1"));
        assertEquals(2, dates.getEventDateList().size());

        click(root.findViewById(R.id.tv_month_fragment_events));
        assertEquals(2, rows(list).size());
        click(cell(root, other));
        click(root.findViewById(R.id.tv_today_fragment_events));
        assertTrue(shows(rows(list).get(0), "Market day"));

        // the owner's cross on the row asks, then deletes, and the screen reloads
        click(rows(list).get(0).findViewById(R.id.event_list_row_iv_delet));
        answer(true);
        assertTrue(Screens.waitFor(() -> text(root, R.id.tv_month_fragment_events).equals("Month (1)"), 10000));
        assertEquals(1, month(today).size());
        assertEquals("Tea today", month(today).get(0).getEventTitle());
    }
}
