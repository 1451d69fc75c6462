/*
 * Robolectric tests drive the app's real events screens against its backend through the app's own
 * web-service classes, while static helpers here seed events, businesses, networks and groups,
 * sign members in, tap views and answer dialogs and started activities. A test usually signs a
 * member in, seeds data with post or business/network, opens MainActivity with open, navigates by
 * tapping, then checks the screen and reads the result back through month, find or WSGetEventInfo.
 * Every service call acts as the member signed in last, so use or open must come before seeding
 * for that member. Each test first zeroes CommonUtils.lastClickTime and turns on real spinner
 * selection, and the property is cleared after it.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.BririVik.fragment.AddNewEventFragment;
import com.BririVik.fragment.EventsFragment;
import com.BririVik.model.EventListModel;
import com.BririVik.model.EventModel;
import com.BririVik.model.EventPostModel;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSAddOrEditGroup;
import com.BririVik.webservice.WSAddOrUpdateBusiness;
import com.BririVik.webservice.WSAddOrUpdateNetwork;
import com.BririVik.webservice.WSEventPost;
import com.BririVik.webservice.WSGetEventDateList;
import com.BririVik.webservice.WSGetEventInfo;
import com.BririVik.webservice.WSGetEventList;
import com.BririVik.webservice.WSGetLanguageLabels;
import com.BririVik.webservice.WSInviteEnterpriseToJoinNetwork;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.ForType;

/**
 * Events: the calendar with its day, week and month lists and deleting from the list; adding an event and the form's
 * refusals. Also the helpers the other event, referral and mind-map tests share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EventsTest.ResourcesAsOnADevice.class)
public class EventsTest {

    /** Resources.getIdentifier takes "@drawable/name" as a device does (the app builds its themed images so). */
    @Implements(Resources.class)
    public static class ResourcesAsOnADevice extends ShadowResources {
        /**
         * The Resources instance this shadow stands in for; the reflector below calls through to
         * its real getIdentifier.
         */
        @RealObject
        Resources real;

        @Implementation
        protected int getIdentifier(String name, String defType, String defPackage) {
            // Calling through the Direct reflector reaches the real method rather than this shadow
            // again, which would otherwise recurse without end.
            return reflector(Direct.class, real).getIdentifier(name != null && name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
        }

        @ForType(Resources.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            int getIdentifier(String name, String defType, String defPackage);
        }
    }

    /**
     * As on a device: spinners tell of a selection after layout, not on every setSelection call; and the uptime clock,
     * which each test starts again, is never behind the app's last accepted click (a static of CommonUtils).
     */
    @Before
    public void asOnADevice() throws Exception {
        // Set before each test and cleared in spinnersBack, so the setting holds only while a test
        // runs.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        freshClickGuard();
    }

    /**
     * The field is private and static, so reflection makes it accessible and writes it with a null
     * target; zero puts the last accepted click before any time on the fresh clock, so the first
     * tap is not dropped.
     */
    static void freshClickGuard() throws Exception {
        java.lang.reflect.Field last = com.BririVik.utils.CommonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @After
    public void spinnersBack() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * The application context that every service helper hands to the app's web-service classes.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the app for that member (signed in on the device), with the language labels the language screen loads on a first start. */
    static MainActivity open(Session s) throws Exception {
        // Signing in comes first so that the label service and the screen run as this member.
        Context app = app();
        use(s);
        // A language id is stored only when none is set, so an id chosen earlier is kept.
        if (Preferences.getPreference(app, app.getString(R.string.pref_key_language_id)).isEmpty()) {
            Preferences.setPreference(app, app.getString(R.string.pref_key_language_id), "39");
        }
        // The labels are loaded for whichever id is stored; the services here report success as 1,
        // and the test stops on anything else.
        assertEquals(1, new WSGetLanguageLabels(app).executeWebservice(Preferences.getPreference(app, app.getString(R.string.pref_key_language_id))));
        return s.openMain();
    }

    /** Signs the device in as that member again (the last signed-in member is the one the app uses). */
    static void use(Session s) {
        // Logs in with the session's email and the password this helper always passes; the app
        // then works as this member until the next call.
        assertEquals(1, new com.BririVik.webservice.WSLogin(app()).executeWebservice(s.email, "secret1", "1", false));
    }

    /** "yyyy-MM-dd HH:mm:ss" of the calendar. */
    static String at(Calendar c) {
        // Calendar months count from zero, hence the +1, and the seconds are always written as 00;
        // for MONTH 2, DAY_OF_MONTH 5, HOUR_OF_DAY 9 and MINUTE 7 the text ends "-03-05 09:07:00".
        return String.format("%04d-%02d-%02d %02d:%02d:00", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    /** Posts an event as the signed-in member through the app's own service, as the add-event screen does. */
    static void post(String type, String personalId, String title, Calendar start, Calendar end, boolean rsvp, int limit, String... pictures) {
        save(event(type, personalId, title, start, end, rsvp, limit, pictures));
    }

    /**
     * Fills every field the service takes: details derive from the title, the venue and
     * coordinates are fixed, the event is published but not globally, rsvp sets both RSVP and its
     * forwarding, and the video links are empty.
     */
    static EventPostModel event(String type, String personalId, String title, Calendar start, Calendar end, boolean rsvp, int limit, String... pictures) {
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
        ArrayList<PostImageListModel> images = new ArrayList<PostImageListModel>();
        for (String p : pictures) {
            PostImageListModel i = new PostImageListModel();
            // Each picture is given as a file URI, as picture() returns it, and only its path part
            // is kept, as the model's image URL.
            i.imageUrl = android.net.Uri.parse(p).getPath();
            images.add(i);
        }
        m.setImgList(images);
        return m;
    }

    static void save(EventPostModel m) {
        WSEventPost ws = new WSEventPost(app());
        // The service's own message is the assertion text, so a refused save shows the server's
        // reason.
        assertEquals(ws.getMessage(), 1, ws.executeWebservice(m, true, ""));
    }

    /**
     * Only day, hour and minute are set; year and month stay the current ones, and seconds are
     * left as they are because at() writes them as 00.
     */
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
        // The month is named by its first day without zero padding, with "m" for a month-long
        // query.
        assertEquals(1, ws.executeWebservice(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-1", "m"));
        return ws.getEventDateList();
    }

    /**
     * Returns the first event of c's month whose title matches exactly, or null when none does.
     */
    static EventListModel find(Calendar c, String title) {
        for (EventListModel e : month(c)) {
            if (e.getEventTitle().equals(title)) {
                return e;
            }
        }
        return null;
    }

    static Fragment top(MainActivity main) {
        // The fragment now shown in the main container, which navigation replaces.
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * Polls for up to ten seconds; on failure the message names the expected class and the
     * fragment actually shown.
     */
    static <T extends Fragment> T waitTop(MainActivity main, Class<T> type) throws InterruptedException {
        assertTrue("expected " + type.getSimpleName() + ", got " + top(main),
                Screens.waitFor(() -> type.isInstance(top(main)), 10000));
        return type.cast(top(main));
    }

    /** A tap a second after the last one (the app ignores quicker ones), as a user taps. */
    static void click(View v) throws InterruptedException {
        // Advancing the main looper 1.1 seconds puts the click past the app's repeat-tap window
        // and runs any work already posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // performClick returns false for a view without a click listener; a CheckBox is let
        // through because its toggle may be handled by another listener.
        assertTrue(v.performClick() || v instanceof CheckBox);
        // The condition is never true, so this always waits the full 200 ms for background work
        // the tap started.
        Screens.waitFor(() -> false, 200);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row views of a list, bound by its adapter as the list shows them. */
    static ArrayList<View> rows(ListView list) {
        ArrayList<View> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // Rows of a negative view type are skipped; each remaining row is built fresh with a null
        // convertView, so the views are not the list's on-screen children, and every call builds
        // new ones.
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

    /**
     * Searches the view tree depth-first and matches any TextView whose text contains the given
     * text, not only an exact match.
     */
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
        // Uses the most recent AlertDialog, so it must come straight after the tap that asks; yes
        // presses the positive button, no the negative one.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no confirmation shown", d);
        d.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the button's handler posted, such as the delete request and the screen reload.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calendar cell that shows that day of the month. */
    static View cell(View root, int dayOfMonth) {
        // Walks every row and cell of the month table and returns the first cell whose label
        // equals the day number, or null when none does.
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


    // ---- businesses, networks and groups, made through the app's own services ----

    static ProfileModel profile() {
        // The base profile that business, network and group all start from; each caller adds its
        // own name fields.
        ProfileModel m = new ProfileModel();
        m.setMessengerIdArrayList(new ArrayList<MessengerModel>());
        m.setCountry("Kenya");
        m.setRegion("Nairobi");
        m.setAbout("We trade fairly.");
        m.setPrivacyId("1");
        return m;
    }

    static String business(String name) {
        ProfileModel m = profile();
        m.setEnterpriseName(name);
        m.setIndustryName("Agriculture");
        m.setProductAndService("Tea and coffee");
        WSAddOrUpdateBusiness ws = new WSAddOrUpdateBusiness(app());
        assertEquals(ws.getMessage(), 1, ws.executeWebservice(m, false));
        // The new business id, used as the owner of a network and in invitations.
        return ws.getEnterpriseId();
    }

    static String network(String name, String businessId) throws Exception {
        ProfileModel m = profile();
        m.setNetworkName(name);
        m.setEnterpriseId(businessId);
        // The owner is the member signed in last, whose id the login stored in preferences.
        m.setUserId(Preferences.getPreference(app(), app().getString(R.string.pref_key_userId)));
        WSAddOrUpdateNetwork ws = new WSAddOrUpdateNetwork(app());
        assertEquals(ws.getMessage(), 1, ws.executeWebservice(m, false));
        // The new network's id is read from network_master.club_id in the service's reply.
        return ws.getNetworkJsonObject().getJSONObject("network_master").get("club_id").toString();
    }

    static String group(String name) throws Exception {
        ProfileModel m = profile();
        m.setGroupName(name);
        WSAddOrEditGroup ws = new WSAddOrEditGroup(app());
        assertEquals(ws.getMessage(), 1, ws.executeWebservice(m, false));
        // The new group's id is read from groupMaster.groupId in the reply.
        return ws.getGroupJsonObject().getJSONObject("groupMaster").getString("groupId");
    }

    /** The network's owner invites the member's business and the member accepts, through the app's services. */
    static void join(Session owner, String ownerBusinessId, String networkId, Session member, String businessId) {
        // The order matters: the owner must be signed in to invite and the member to accept, and
        // the member stays signed in afterwards.
        use(owner);
        WSInviteEnterpriseToJoinNetwork invite = new WSInviteEnterpriseToJoinNetwork(app());
        assertEquals(invite.getMessage(), 1, invite.executeWebservice(businessId, ownerBusinessId, networkId));
        use(member);
        WSAddFriendsByIdAndType accept = new WSAddFriendsByIdAndType(app());
        // The arguments "N", "Accepted" and "TO" are passed as they stand, with the member's own
        // user id.
        assertEquals(accept.getMessage(), 1, accept.executeWebservice("N", member.userId, networkId, "Accepted", "TO"));
    }

    /** The text of the app's message dialog shown last. */
    static String message() {
        // Fails when no dialog was ever shown, but returns "" when the last dialog lacks the
        // message view, so a waitFor on message() keeps polling instead.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        TextView t = d.findViewById(R.id.tv_text_dialog_okcancel);
        return t == null ? "" : t.getText().toString();
    }

    /** Picks a date in the date dialog the click opened, as the user does. */
    static void pickDate(View field, Calendar c) throws InterruptedException {
        click(field);
        // The cast takes the tap to have opened a DatePickerDialog; updateDate counts months from
        // zero as Calendar does, and the positive button runs the app's own date listener.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pickTime(View field, int hour, int minute) throws InterruptedException {
        click(field);
        // The cast takes the tap to have opened a TimePickerDialog; the hour is on a 24-hour
        // clock.
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small picture on the device, as the gallery returns it. */
    static String picture(String name) {
        // Writes an 8x8 PNG named after the argument into the cache directory; a failed write
        // fails the test as an AssertionError.
        java.io.File f = new java.io.File(app().getCacheDir(), name + ".png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Returned as a file URI, which event() reduces back to its path.
        return "file:///" + f.getAbsolutePath();
    }

    /** Answers the activity the screen started last, which must be of that class, with RESULT_OK and that data. */
    static void answerStarted(MainActivity main, Class<?> started, Intent data) {
        // Matches an explicit start by the class name of its component.
        answerStarted(main, started.getName(), data);
    }

    /** As above, for the started activity's class name or, for an implicit intent, its action. */
    static void answerStarted(MainActivity main, String started, Intent data) {
        // the started list is the application's: earlier screens' starts come first
        ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        // Pops started-for-result intents in order, dropping each that does not match: an explicit
        // intent is compared by component class name, an implicit one by action.
        while (r != null && !started.equals(r.intent.getComponent() == null ? r.intent.getAction() : r.intent.getComponent().getClassName())) {
            r = shadowOf(main).getNextStartedActivityForResult();
        }
        // With no match the queue runs out and r is null, so the test fails here.
        assertNotNull("nothing started for a result", r);
        // Hands RESULT_OK and the data to the main activity, as if the started screen had
        // finished.
        shadowOf(main).receiveResult(r.intent, Activity.RESULT_OK, data);
    }

    /** Opens the add-event screen from the events screen's plus, as a paid member does. */
    static AddNewEventFragment openAddEvent(MainActivity main) throws InterruptedException {
        // Taps the events tab, then waits until the events fragment is on top.
        main.findViewById(R.id.ll_events_activity_main).performClick();
        EventsFragment events = waitTop(main, EventsFragment.class);
        // the calendar is drawn, and a day selected, once the month's event dates have loaded
        assertTrue(Screens.waitFor(() -> ((ViewGroup) events.getView().findViewById(R.id.tl_month_fragment_events)).getChildCount() > 0, 10000));
        // The plus opens the add-event screen for a paid member, so callers set the paid flag
        // before opening the app.
        click(events.getView().findViewById(R.id.iv_add_event_fragment_events));
        return waitTop(main, AddNewEventFragment.class);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void calendarListsByDayWeekMonthAndDeletesFromTheList() throws Exception {
        Session amina = Session.signIn("Amina");
        Calendar today = Calendar.getInstance();
        // Today 10 picks day 28, today 20 picks day 1; the two days are always in the same month
        // and at least 14 days apart, so in different weeks.
        int other = today.get(Calendar.DAY_OF_MONTH) <= 14 ? 28 : 1; // same month, another week
        // Spans 00:00 to 23:00 today, so it counts under Today, Week and Month.
        post("Personal", "", "Tea today", day(today.get(Calendar.DAY_OF_MONTH), 0), day(today.get(Calendar.DAY_OF_MONTH), 23), false, 0);
        post("Personal", "", "Market day", day(other, 9), day(other, 17), false, 0);

        MainActivity main = open(amina);
        main.findViewById(R.id.ll_events_activity_main).performClick();
        EventsFragment events = waitTop(main, EventsFragment.class);
        View root = events.getView();
        // The counts come from an asynchronous load, so the month total is waited for before the
        // other labels are read.
        assertTrue(Screens.waitFor(() -> text(root, R.id.tv_month_fragment_events).equals("Month (2)"), 10000));
        assertEquals("Today (1)", text(root, R.id.tv_today_fragment_events));
        assertEquals("Week (1)", text(root, R.id.tv_week_fragment_events));
        assertEquals("1", text(root, R.id.tv_user_events_fragment_events));
        ListView list = root.findViewById(R.id.lv_events_fragment_events);
        // By default the list shows the selected day, today, so only one row.
        assertEquals(1, rows(list).size());
        assertTrue(shows(rows(list).get(0), "Tea today"));
        // on a 480x800 screen the list's row shows below the calendar
        android.graphics.Rect shown = new android.graphics.Rect();
        // Needs real layout on the 480x800 qualifier: the first on-screen child must have a
        // visible area of non-zero height.
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).getGlobalVisibleRect(shown) && shown.height() > 0, 5000));
        // the calendar marks both days (the dates the screen asks for)
        WSGetEventDateList dates = new WSGetEventDateList(main);
        // Queries the date service the screen uses, expecting two event dates for the month.
        assertEquals(1, dates.executeWebservice(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-1"));
        assertEquals(2, dates.getEventDateList().size());

        // The Month tab lists both events.
        click(root.findViewById(R.id.tv_month_fragment_events));
        assertEquals(2, rows(list).size());
        // Selecting the other day's cell and then the Today tab must list that day's event, so
        // Today is expected to follow the selected day.
        click(cell(root, other));
        click(root.findViewById(R.id.tv_today_fragment_events));
        assertTrue(shows(rows(list).get(0), "Market day"));

        // the owner's cross on the row asks, then deletes, and the screen reloads
        click(rows(list).get(0).findViewById(R.id.event_list_row_iv_delet));
        answer(true);
        // The reload is asynchronous, so the month count is awaited before the server is asked
        // again.
        assertTrue(Screens.waitFor(() -> text(root, R.id.tv_month_fragment_events).equals("Month (1)"), 10000));
        // The server keeps only the other event.
        assertEquals(1, month(today).size());
        assertEquals("Tea today", month(today).get(0).getEventTitle());
    }

    /** On the Month tab, going on from a month with an event to one with none shows a total of none. */
    @Test
    public void theMonthTabTotalsNoneForAMonthWithoutEvents() throws Exception {
        Session amina = Session.signIn("Amina");
        Calendar today = Calendar.getInstance();
        post("Personal", "", "Tea today", day(today.get(Calendar.DAY_OF_MONTH), 0), day(today.get(Calendar.DAY_OF_MONTH), 23), false, 0);

        MainActivity main = open(amina);
        main.findViewById(R.id.ll_events_activity_main).performClick();
        EventsFragment events = waitTop(main, EventsFragment.class);
        View root = events.getView();
        assertTrue(Screens.waitFor(() -> text(root, R.id.tv_month_fragment_events).equals("Month (1)"), 10000));
        click(root.findViewById(R.id.tv_month_fragment_events));
        // The Month tab shows the month's total in its own label.
        assertEquals("Total: 1", text(root, R.id.tv_total_events_fragment_events));

        // The next arrow moves to the following month, where nothing was posted, so both the tab
        // and the total must read zero.
        click(root.findViewById(R.id.iv_next_fragment_events));
        assertTrue(Screens.waitFor(() -> text(root, R.id.tv_month_fragment_events).equals("Month (0)"), 10000));
        assertEquals("Total: 0", text(root, R.id.tv_total_events_fragment_events));
    }

    @Test
    public void createsANetworkEventWithImagesVenueAndRsvp() throws Exception {
        Session omar = Session.signIn("Omar");
        // A test-only backend call marks the member as paid, so the plus opens the add-event
        // screen.
        Backend.post("test/set_flag", "{\"email\":\"" + omar.email + "\",\"flag\":\"is_paid_user\",\"value\":true}");
        // The business owns the network, and the network's id is later compared with the saved
        // event's id.
        String shop = business("Omar Traders");
        String net = network("Coast Traders", shop);
        MainActivity main = open(omar);
        // The permission is granted before the gallery flow that needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddNewEventFragment add = openAddEvent(main);
        View f = add.getView();

        // category Network (CategorySpinnerAdapter: Personal, Business, Network, Group) loads the member's own networks
        Spinner category = f.findViewById(R.id.spinner_category_fragment_add_new_event);
        // Position 2 of the category adapter is Network, checked before it is selected.
        assertEquals("Network", category.getAdapter().getItem(2));
        category.setSelection(2);
        Spinner type = f.findViewById(R.id.spinner_type_name_fragment_add_new_event);
        // Choosing Network fills the type spinner with the member's networks, one here, and shows
        // the RSVP row.
        assertTrue(Screens.waitFor(() -> type.getAdapter() != null && type.getAdapter().getCount() == 1, 10000));
        assertEquals(View.VISIBLE, f.findViewById(R.id.ll_rsvp_fragment_add_new_event).getVisibility());

        ((EditText) f.findViewById(R.id.et_event_title_fragment_add_new_event)).setText("Harvest fair");
        ((EditText) f.findViewById(R.id.et_event_details_fragment_add_new_event)).setText("Stalls and tastings");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(f.findViewById(R.id.tv_start_date_fragment_add_new_event), tomorrow);
        pickTime(f.findViewById(R.id.tv_start_time_fragment_add_new_event), 10, 30);
        // The end time follows one hour after the start: 10:30 gives 11:30.
        assertEquals("11:30", text(f, R.id.tv_end_time_fragment_add_new_event));

        // RSVP shows forward and the attendance limit
        click(f.findViewById(R.id.cb_publish_fragment_add_new_event));
        click(f.findViewById(R.id.cb_rsvp_fragment_add_new_event));
        assertEquals(View.VISIBLE, f.findViewById(R.id.ll_attendance_limit_fragment_add_new_event).getVisibility());
        click(f.findViewById(R.id.cb_share_rsvp_fragment_add_new_event));
        ((EditText) f.findViewById(R.id.et_attendance_limit_fragment_add_new_event)).setText("2");

        // the venue comes back from the map
        click(f.findViewById(R.id.tv_venue_fragment_add_new_event));
        // The map screen is answered with latitude, longitude and address under keys from string
        // resources, and the venue field shows the address.
        answerStarted(main, MapActivity.class, new Intent().putExtra(main.getString(R.string.param_latitude), -4.05)
                .putExtra(main.getString(R.string.param_longitude), 39.66).putExtra(main.getString(R.string.param_address), "Fort Jesus, Mombasa"));
        assertEquals("Fort Jesus, Mombasa", text(f, R.id.tv_venue_fragment_add_new_event));

        // two pictures from the gallery
        click(f.findViewById(R.id.iv_plus_fragment_add_new_event));
        // The plus opens a choice dialog; its gallery option starts the photo gallery for a
        // result.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery_dialog_camera));
        // The gallery answers with both pictures' URIs under "all_path", and a thumbnail is added
        // for each.
        answerStarted(main, CustomPhotoGallery.class, new Intent().putExtra("all_path", new String[] {picture("stall"), picture("crowd")}));
        assertEquals(2, ((LinearLayout) f.findViewById(R.id.ll_images_fragment_add_new_event)).getChildCount());

        click(f.findViewById(R.id.tv_save_fragment_add_new_event));
        // Saving is asynchronous, so the success message is awaited.
        assertTrue(Screens.waitFor(() -> message().equals("Event saved successfully."), 10000));

        // Read back through the month of tomorrow: a network event has type "N" and the network's
        // id as its id.
        EventListModel saved = find(tomorrow, "Harvest fair");
        assertNotNull(saved);
        assertEquals("N", saved.getEventType());
        assertEquals(net, saved.getId());
        WSGetEventInfo info = new WSGetEventInfo(app());
        assertEquals(1, info.executeWebservice(saved.getEventId()));
        EventModel e = info.getModel();
        assertEquals("Coast Traders", e.getEventCategoryName());
        assertEquals("Fort Jesus, Mombasa", e.getVenue());
        assertEquals(-4.05, Double.parseDouble(e.getLatitude()), 1e-9);
        assertTrue(e.isRsvp());
        assertTrue(e.isRsvpForward());
        assertEquals(2, e.getAttendanceLimit());
        assertEquals("true", e.isPublish());
        assertEquals(2, e.getImageList().size());
        // Start date and time are stored as picked, ending in 10:30:00.
        assertTrue(e.getEventStartDate().endsWith("10:30:00"));
    }

    @Test
    public void anEarlierStartTimeKeepsTheEndOnTheStartDay() throws Exception {
        Session lina = Session.signIn("Lina");
        Backend.post("test/set_flag", "{\"email\":\"" + lina.email + "\",\"flag\":\"is_paid_user\",\"value\":true}");
        MainActivity main = open(lina);
        View f = openAddEvent(main).getView();
        ((EditText) f.findViewById(R.id.et_event_title_fragment_add_new_event)).setText("Book club");
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 0);
        pickDate(f.findViewById(R.id.tv_start_date_fragment_add_new_event), start);
        // 23:00 puts the one-hour end past midnight, on the next day.
        pickTime(f.findViewById(R.id.tv_start_time_fragment_add_new_event), 23, 0); // the end falls on the next day
        pickTime(f.findViewById(R.id.tv_start_time_fragment_add_new_event), 9, 0); // the user thinks better of it
        // Picking 09:00 again must bring the end back to the start day at 10:00.
        assertEquals(text(f, R.id.tv_start_date_fragment_add_new_event), text(f, R.id.tv_end_date_fragment_add_new_event));
        assertEquals("10:00", text(f, R.id.tv_end_time_fragment_add_new_event));

        click(f.findViewById(R.id.tv_save_fragment_add_new_event));
        assertTrue(Screens.waitFor(() -> message().equals("Event saved successfully."), 10000));
        WSGetEventInfo info = new WSGetEventInfo(app());
        assertEquals(1, info.executeWebservice(find(start, "Book club").getEventId()));
        // The expected end is the start plus one hour in at()'s format; the start's minute is 0,
        // as picked.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        assertEquals(at(end), info.getModel().getEventEndDate());
    }

    @Test
    public void addEventRefusesAMissingTimeTitleOrAnEndBeforeTheStart() throws Exception {
        Session lina = Session.signIn("Lina");
        Backend.post("test/set_flag", "{\"email\":\"" + lina.email + "\",\"flag\":\"is_paid_user\",\"value\":true}");
        MainActivity main = open(lina);
        View f = openAddEvent(main).getView();
        View save = f.findViewById(R.id.tv_save_fragment_add_new_event);

        // The start date already comes from the calendar's selected day, so the first refusal is
        // the missing start time.
        click(save); // the date comes from the calendar's day, the time is missing
        assertEquals("Please enter start time.", message());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(f.findViewById(R.id.tv_start_date_fragment_add_new_event), tomorrow);
        pickTime(f.findViewById(R.id.tv_start_time_fragment_add_new_event), 9, 0);
        click(save);
        // With a time set, the title is checked next.
        assertEquals("Please enter title.", message());

        ((EditText) f.findViewById(R.id.et_event_title_fragment_add_new_event)).setText("Book club");
        // An end at 08:00 on the start day falls before the 09:00 start and is refused.
        pickTime(f.findViewById(R.id.tv_end_time_fragment_add_new_event), 8, 0);
        click(save);
        assertEquals("Event start date time and end date time not valid.", message());

        // a start date in the past is not taken from the picker
        Calendar yesterday = Calendar.getInstance();
        // Picking yesterday shows a message and leaves the date field as it was.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String before = text(f, R.id.tv_start_date_fragment_add_new_event);
        pickDate(f.findViewById(R.id.tv_start_date_fragment_add_new_event), yesterday);
        assertEquals("Event start date should not be less than current date.", message());
        assertEquals(before, text(f, R.id.tv_start_date_fragment_add_new_event));
        // None of the refused saves reached the server: tomorrow's month holds no events.
        assertTrue(month(tomorrow).isEmpty());
    }
}
