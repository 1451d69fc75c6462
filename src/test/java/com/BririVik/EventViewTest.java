/*
 * Exercises the event view screen against the backend, using shared helpers from EventsTest for
 * sessions, clicks, dialogs and started activities. Before each test an owner and a member each
 * sign in with a business, the member's business is joined to a network the owner created, and a
 * network event is posted as the owner for tomorrow from 10 to 12 with RSVP on, a limit of 2 and
 * one picture; spinnersBack runs after each test. use() switches the current session, and web
 * service calls made directly through the app's WS classes run as whichever session was chosen
 * last. Screens are reached either through openFromEvents, which goes through the events list, or
 * by pushing a fragment with arguments directly.
 */
package com.BririVik;

import static com.BririVik.EventsTest.answer;
import static com.BririVik.EventsTest.app;
import static com.BririVik.EventsTest.business;
import static com.BririVik.EventsTest.click;
import static com.BririVik.EventsTest.day;
import static com.BririVik.EventsTest.find;
import static com.BririVik.EventsTest.join;
import static com.BririVik.EventsTest.message;
import static com.BririVik.EventsTest.network;
import static com.BririVik.EventsTest.open;
import static com.BririVik.EventsTest.post;
import static com.BririVik.EventsTest.row;
import static com.BririVik.EventsTest.rows;
import static com.BririVik.EventsTest.shows;
import static com.BririVik.EventsTest.text;
import static com.BririVik.EventsTest.top;
import static com.BririVik.EventsTest.use;
import static com.BririVik.EventsTest.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.BririVik.fragment.EditEventFragment;
import com.BririVik.fragment.EventAttendanceFragment;
import com.BririVik.webservice.WSAddEventAttendance;
import com.BririVik.webservice.WSDeleteEvent;
import com.BririVik.webservice.WSGetEventAttendanceList;
import org.robolectric.RuntimeEnvironment;
import android.view.View;
import android.widget.ListView;
import com.BririVik.fragment.ChatDetailFragment;
import com.BririVik.fragment.EventViewFragment;
import com.BririVik.fragment.EventsFragment;
import com.BririVik.model.EventListModel;
import com.BririVik.model.EventModel;
import com.BririVik.webservice.WSGetEventInfo;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Viewing an event: answering going or maybe, forwarding it, chatting with its owner, its place; the owner deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EventsTest.ResourcesAsOnADevice.class)
public class EventViewTest {
    /**
     * The event's owner, a member of its network, and the day the event is on.
     */
    Session omar;
    Session lina;
    Calendar tomorrow;

    @Before
    public void aNetworkEventOfOmarsThatLinasBusinessBelongsTo() throws Exception {
        // EventsTest's device-like setup is applied first, before any session exists.
        new EventsTest().asOnADevice();
        lina = Session.signIn("Lina");
        String linaShop = business("Lina Spices");
        omar = Session.signIn("Omar");
        String omarShop = business("Omar Traders");
        String net = network("Coast Traders", omarShop);
        // Takes the owner's session and business plus the member's session and business, so the
        // member's business joins the network.
        join(omar, omarShop, net, lina, linaShop);
        // Back to the owner, so the event below is posted as the owner's.
        use(omar);
        tomorrow = Calendar.getInstance();
        // day() receives only the day of the month and the hour.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        post("Network", net, "Harvest fair", day(tomorrow.get(Calendar.DAY_OF_MONTH), 10), day(tomorrow.get(Calendar.DAY_OF_MONTH), 12), true, 2,
                EventsTest.picture("poster"));
    }

    @After
    public void spinnersBack() {
        new EventsTest().spinnersBack();
    }

    /** Omar deletes the "Harvest fair" event as its owner; returns its id. */
    private String harvestFairDeletedByOmar() throws Exception {
        // The id is looked up as the member, then the delete runs as the owner.
        use(lina);
        String eventId = find(tomorrow, "Harvest fair").getEventId();
        use(omar);
        WSDeleteEvent delete = new WSDeleteEvent(app());
        // The backend's message is the assertion message, so a refusal shows its reason.
        assertEquals(delete.getMessage(), 1, delete.executeWebservice(eventId));
        return eventId;
    }

    /** Opens the event from the member's events screen (the day it is on, then its row). */
    static EventViewFragment openFromEvents(MainActivity main, Calendar when, String title) throws Exception {
        main.findViewById(R.id.ll_events_activity_main).performClick();
        EventsFragment events = waitTop(main, EventsFragment.class);
        View root = events.getView();
        // The month label starting with "Month (" is taken as the sign that the events have
        // loaded; only then is the month tab tapped and the row found by the title it shows.
        assertTrue(Screens.waitFor(() -> text(root, R.id.tv_month_fragment_events).startsWith("Month ("), 10000));
        click(root.findViewById(R.id.tv_month_fragment_events));
        ListView list = root.findViewById(R.id.lv_events_fragment_events);
        View row = row(list, r -> shows(r, title));
        // A missing row fails here with the title in the message, instead of a null pointer on the
        // click below.
        assertNotNull(title + " is not listed", row);
        click(row.findViewById(R.id.event_list_row_layout));
        return waitTop(main, EventViewFragment.class);
    }

    static EventModel info(String eventId) {
        WSGetEventInfo ws = new WSGetEventInfo(app());
        // getMessage() as the assertion message shows the backend's reason when the call does not
        // return 1.
        assertEquals(ws.getMessage(), 1, ws.executeWebservice(eventId));
        return ws.getModel();
    }

    @Test
    public void memberAnswersMaybeThenGoingForwardsChatsWithTheOwnerAndOpensTheMap() throws Exception {
        use(lina);
        // The id is looked up before the screen opens, to check the backend's record after each
        // answer.
        String eventId = find(tomorrow, "Harvest fair").getEventId();
        MainActivity main = open(lina);
        EventViewFragment view = openFromEvents(main, tomorrow, "Harvest fair");
        View v = view.getView();
        assertTrue(Screens.waitFor(() -> text(v, R.id.tv_event_title_fragment_event_view).equals("Harvest fair"), 10000));
        assertEquals("Coast Traders", text(v, R.id.tv_name_fragment_event_view));
        // A member who has not answered sees all the answer buttons.
        assertEquals(View.VISIBLE, v.findViewById(R.id.event_view_activity_ll_all_buttons).getVisibility());

        // maybe goes at once; then only yes or no are offered
        click(v.findViewById(R.id.event_view_activity_ll_maybe_other));
        assertTrue(Screens.waitFor(() -> v.findViewById(R.id.event_view_activity_ll_two_buttons).getVisibility() == View.VISIBLE, 10000));
        assertEquals("Maybe", info(eventId).getAttendanceStatus());
        // Yes asks for confirmation; answer(true) accepts that dialog.
        click(v.findViewById(R.id.event_view_activity_ll_yes2));
        answer(true);
        assertTrue(Screens.waitFor(() -> text(v, R.id.event_view_activity_tv_attendance_message).equals("I am attending"), 10000));
        EventModel mine = info(eventId);
        assertEquals("Yes", mine.getAttendanceStatus());
        // One yes and no maybe: the earlier maybe is replaced, not added to.
        assertEquals(1, mine.getAttendanceCountForYes());
        assertEquals(0, mine.getAttendanceCountForMayBe());

        // forwarding is offered (RSVP forward on) and then shows as shared
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_share_fragment_event_view).getVisibility());
        click(v.findViewById(R.id.tv_share_fragment_event_view));
        answer(true);
        assertTrue(Screens.waitFor(() -> text(v, R.id.tv_share_fragment_event_view).equals("Shared"), 10000));
        // isForwarded gives the string "yes", not a boolean.
        assertEquals("yes", info(eventId).isForwarded());

        // the place opens on the map screen
        click(v.findViewById(R.id.iv_map_fragment_event_view));
        Intent map = shadowOf(main).getNextStartedActivity();
        // Other activities started meanwhile are skipped; the loop keeps the first one aimed at
        // ViewMapActivity, or ends with null when none is left.
        while (map != null && !ViewMapActivity.class.getName().equals(map.getComponent().getClassName())) {
            map = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(map);
        // Address and latitude travel as string extras whose keys come from resources.
        assertEquals("Town Hall", map.getStringExtra(main.getString(R.string.param_address)));
        assertEquals("51.5", map.getStringExtra(main.getString(R.string.param_latitude)));
        // Builds and sets up the map screen with that exact intent, so it must start from these
        // extras without throwing.
        Robolectric.buildActivity(ViewMapActivity.class, map).setup();

        // chat with the owner
        click(v.findViewById(R.id.tv_chat_fragment_event_view));
        ChatDetailFragment chat = waitTop(main, ChatDetailFragment.class);
        // The chat is addressed to the owner's id, with the network display type.
        assertEquals(omar.userId, chat.getArguments().getString(main.getString(R.string.param_receiverId)));
        assertEquals("network", chat.getArguments().getString(main.getString(R.string.param_displayReceivedType)));
    }

    @Test
    public void ownerSeesTheCountsAndDeletesTheEvent() throws Exception {
        use(lina);
        String eventId = find(tomorrow, "Harvest fair").getEventId();
        // A backend test endpoint marks the owner as a paid user before the owner's screen opens.
        Backend.post("test/set_flag", "{\"email\":\"" + omar.email + "\",\"flag\":\"is_paid_user\",\"value\":true}");
        use(omar);
        MainActivity main = open(omar);
        EventViewFragment view = openFromEvents(main, tomorrow, "Harvest fair");
        View v = view.getView();
        assertTrue(Screens.waitFor(() -> text(v, R.id.tv_event_title_fragment_event_view).equals("Harvest fair"), 10000));
        // the owner gets counts, not answers, and no chat with himself
        assertEquals(View.VISIBLE, v.findViewById(R.id.event_view_activity_tv_tag_images).getVisibility());
        // Nobody has answered yet, so the going count reads 0.
        assertEquals("0", text(v, R.id.tv_going_count_fragment_event_view));
        assertEquals(View.GONE, v.findViewById(R.id.event_view_activity_ll_all_buttons).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tv_chat_fragment_event_view).getVisibility());

        click(v.findViewById(R.id.f_btn_delete_fragment_event_view));
        // Success is reported in a dialog message, waited for up to 10 s.
        assertTrue(Screens.waitFor(() -> message().equals("Event deleted successfully."), 10000));
        // OK goes back to the events screen, which no longer lists it
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog_okcancel));
        EventsFragment events = waitTop(main, EventsFragment.class);
        // The count in the month label drops to 0 once the deleted event is gone.
        assertTrue(Screens.waitFor(() -> text(events.getView(), R.id.tv_month_fragment_events).equals("Month (0)"), 10000));
        WSGetEventInfo gone = new WSGetEventInfo(app());
        // Asked directly for the deleted id, the backend returns 0 with "Event not available.".
        assertEquals(0, gone.executeWebservice(eventId));
        assertEquals("Event not available.", gone.getMessage());
    }

    @Test
    public void ownerEditsTheEventFromItsView() throws Exception {
        use(omar);
        String eventId = find(tomorrow, "Harvest fair").getEventId();
        Backend.post("test/set_flag", "{\"email\":\"" + omar.email + "\",\"flag\":\"is_paid_user\",\"value\":true}");
        MainActivity main = open(omar);
        // Storage permission is granted before the edit screen is reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventViewFragment view = openFromEvents(main, tomorrow, "Harvest fair");
        View v = view.getView();
        assertTrue(Screens.waitFor(() -> text(v, R.id.tv_event_title_fragment_event_view).equals("Harvest fair"), 10000));

        click(v.findViewById(R.id.f_btn_edit_fragment_event_view));
        EditEventFragment edit = waitTop(main, EditEventFragment.class);
        View f = edit.getView();
        EditText title = f.findViewById(R.id.et_title_fragment_edit_event);
        // The form fills after the screen opens; the title appearing is the sign it has loaded,
        // and the other fields are checked only after it.
        assertTrue(Screens.waitFor(() -> title.getText().toString().equals("Harvest fair"), 10000));
        assertEquals("Town Hall", text(f, R.id.tv_venue_fragment_edit_event));
        assertEquals("10:00", text(f, R.id.tv_start_time_fragment_edit_event));
        assertTrue(((CheckBox) f.findViewById(R.id.cb_rsvp_fragment_edit_event)).isChecked());
        LinearLayout images = f.findViewById(R.id.ll_images_fragment_edit_event);
        // The poster posted with the event shows as a single image row.
        assertEquals(1, images.getChildCount());

        title.setText("");
        click(f.findViewById(R.id.tv_save_fragment_edit_event));
        // An empty title is refused on the device with a message.
        assertEquals("Please enter title.", message());

        title.setText("Harvest fair and market");
        // End time is set to 15:00, which the backend's end date must later end with.
        EventsTest.pickTime(f.findViewById(R.id.tv_end_time_fragment_edit_event), 15, 0);
        click(f.findViewById(R.id.tv_venue_fragment_edit_event));
        // answerStarted answers the map screen the venue tap started, with new coordinates and an
        // address.
        EventsTest.answerStarted(main, MapActivity.class, new Intent().putExtra(main.getString(R.string.param_latitude), -1.28)
                .putExtra(main.getString(R.string.param_longitude), 36.82).putExtra(main.getString(R.string.param_address), "City Market, Nairobi"));
        // the stored poster goes, a new picture comes
        click(images.getChildAt(0).findViewById(R.id.iv_delete_row_post_image));
        click(f.findViewById(R.id.iv_plus_fragment_edit_event));
        // The custom gallery is answered with one picture path under "all_path"; the image count
        // stays 1 because the old poster was removed just before.
        EventsTest.answerStarted(main, CustomPhotoGallery.class, new Intent().putExtra("all_path", new String[] {EventsTest.picture("stalls")}));
        assertEquals(1, images.getChildCount());

        click(f.findViewById(R.id.tv_save_fragment_edit_event));
        // back on the event, which reloads
        assertTrue(Screens.waitFor(() -> top(main) == view && text(v, R.id.tv_event_title_fragment_event_view).equals("Harvest fair and market"), 10000));
        assertEquals("City Market, Nairobi", text(v, R.id.tv_venue_fragment_event_view));
        EventModel saved = info(eventId);
        assertTrue(saved.getEventEndDate().endsWith("15:00:00"));
        assertEquals(-1.28, Double.parseDouble(saved.getLatitude()), 1e-9);
        assertEquals(1, saved.getImageList().size());
        assertTrue(saved.getImageList().get(0).imageUrl.contains("stalls"));
        // Limit 2 and type Network, untouched by the edit, must survive the save unchanged.
        assertEquals(2, saved.getAttendanceLimit());
        assertEquals("Network", saved.getEventType());
    }

    @Test
    public void ownerListsWhoIsGoingVerifiesATicketAsTheScannerAppAndMailsThePdf() throws Exception {
        use(lina);
        String eventId = find(tomorrow, "Harvest fair").getEventId();
        WSAddEventAttendance going = new WSAddEventAttendance(app());
        // The member says yes through the WS class, for the business the event's info reports.
        assertEquals(going.getMessage(), 1, going.executeWebservice(eventId, info(eventId).getUserBusinessId(), "Yes"));
        WSGetEventAttendanceList mine = new WSGetEventAttendanceList(app());
        assertEquals(1, mine.executeWebservice(eventId, "Yes", "0"));
        // The list read back has exactly this attendee, whose QR code string is the ticket scanned
        // below.
        String ticket = mine.getEventAttendeeList().get(0).getQrCode(); // what the attendee's QR code holds

        use(omar);
        MainActivity main = open(omar);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View v = openFromEvents(main, tomorrow, "Harvest fair").getView();
        // The going count must read 1 before the list is opened from it.
        assertTrue(Screens.waitFor(() -> text(v, R.id.tv_going_count_fragment_event_view).equals("1"), 10000));
        click(v.findViewById(R.id.event_view_activity_ll_going));
        EventAttendanceFragment attendance = waitTop(main, EventAttendanceFragment.class);
        View a = attendance.getView();
        ListView list = a.findViewById(R.id.event_attendee_activity_lv_member_list);
        assertTrue(Screens.waitFor(() -> rows(list).size() == 1, 10000));
        assertTrue(shows(rows(list).get(0), "Lina"));
        // Not yet checked in, so the checked mark is hidden.
        assertEquals(View.GONE, rows(list).get(0).findViewById(R.id.row_event_attendee_iv_checked).getVisibility());

        // a code that is no ticket of the list is refused on the device
        click(a.findViewById(R.id.f_btn_scan_fragment_event_attendance));
        // The scanner intent action is answered with a code that is not a ticket on the list; the
        // refusal message is checked at once, with no wait.
        EventsTest.answerStarted(main, "com.google.zxing.client.android.SCAN", new Intent().putExtra("SCAN_RESULT", "U#" + lina.userId));
        assertEquals(main.getString(R.string.alert_qr_code_not_valid), message());

        click(a.findViewById(R.id.f_btn_scan_fragment_event_attendance));
        EventsTest.answerStarted(main, "com.google.zxing.client.android.SCAN", new Intent().putExtra("SCAN_RESULT", ticket));
        // The real ticket marks the row checked, and the backend then records the attendance as
        // attended.
        assertTrue(Screens.waitFor(() -> rows(list).get(0).findViewById(R.id.row_event_attendee_iv_checked).getVisibility() == View.VISIBLE, 10000));
        WSGetEventAttendanceList stored = new WSGetEventAttendanceList(app());
        assertEquals(1, stored.executeWebservice(eventId, "Yes", "0"));
        assertTrue(stored.getEventAttendeeList().get(0).getAttend());

        // the same ticket a second time
        click(a.findViewById(R.id.f_btn_scan_fragment_event_attendance));
        EventsTest.answerStarted(main, "com.google.zxing.client.android.SCAN", new Intent().putExtra("SCAN_RESULT", ticket));
        // Scanning the same ticket again is refused with the backend's message.
        assertTrue(Screens.waitFor(() -> message().equals("This ticket has already been used."), 10000));

        // send mail: the backend's PDF of the list is saved and offered to a mail app
        click(a.findViewById(R.id.f_btn_send_mail_fragment_event_attendance));
        Intent chooser = null;
        // Polls for up to 10 s, pausing 200 ms each turn and discarding other started activities,
        // until a chooser appears.
        for (long end = System.currentTimeMillis() + 10000; chooser == null && System.currentTimeMillis() < end; ) {
            Screens.waitFor(() -> false, 200);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                chooser = next;
            }
        }
        assertNotNull("no mail app offered", chooser);
        // The mail intent inside the chooser carries the saved PDF as EXTRA_STREAM; its file path
        // is taken from that URI.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        java.io.File pdf = new java.io.File(((android.net.Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // ISO-8859-1 maps each byte to one char, so arbitrary PDF bytes decode without loss and
        // can be searched as text.
        String content = new String(java.nio.file.Files.readAllBytes(pdf.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
        // The file must start with the PDF header and name the attendee as attended after the
        // check-in above.
        assertTrue(content.startsWith("%PDF"));
        assertTrue(content.contains("Lina"));
        assertTrue(content.contains("attended"));
    }

    /** The event was deleted before the owner opens its list: the list fails, a scanned code is refused on the device, and a mail left before its answer keeps the app up. */
    @Test
    public void aScanAfterTheListFailedIsRefused() throws Exception {
        // Deleted first, so the list screen opened below gets the backend's failure.
        String eventId = harvestFairDeletedByOmar();

        MainActivity main = open(omar);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // EventViewFragment's going count opens the list with the event's id, title and status
        EventAttendanceFragment attendance = BusinessTest.push(main, new EventAttendanceFragment(), main.getString(R.string.intent_event_id), eventId,
                main.getString(R.string.intent_event_title), "Harvest fair", main.getString(R.string.intent_attendance_status), "Going");
        // The failed load shows the backend's message; OK closes it while the list screen stays.
        assertTrue(Screens.waitFor(() -> message().equals("Event not available."), 10000));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog_okcancel));

        click(attendance.getView().findViewById(R.id.f_btn_scan_fragment_event_attendance));
        // Even a code in ticket form, with this event's id, is refused on the device.
        EventsTest.answerStarted(main, "com.google.zxing.client.android.SCAN", new Intent().putExtra("SCAN_RESULT", "E#" + eventId + "#a1b2c3d4"));
        assertEquals(main.getString(R.string.alert_qr_code_not_valid), message());

        // with no list there is no PDF to mail; the owner goes back before the app says so
        attendance.getView().findViewById(R.id.f_btn_send_mail_fragment_event_attendance).performClick();
        // The dialog shown by the mail tap is captured before leaving, so its closing can be
        // checked after going back.
        android.app.Dialog saving = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        assertTrue(Screens.waitFor(() -> !saving.isShowing(), 10000));
    }

    /** The owner goes back from the going list while it still loads: the app stays up and the loading dialog closes. */
    @Test
    public void leavingTheGoingListWhileItLoads() throws Exception {
        use(lina);
        String eventId = find(tomorrow, "Harvest fair").getEventId();
        WSAddEventAttendance going = new WSAddEventAttendance(app());
        // A yes answer exists, so the going list has a row to load.
        assertEquals(going.getMessage(), 1, going.executeWebservice(eventId, info(eventId).getUserBusinessId(), "Yes"));
        use(omar);
        MainActivity main = open(omar);
        // Pushes the list screen with these arguments and goes back while it is still loading.
        BusinessTest.leaveWhileLoading(main, new EventAttendanceFragment(), main.getString(R.string.intent_event_id), eventId,
                main.getString(R.string.intent_event_title), "Harvest fair", main.getString(R.string.intent_attendance_status), "Going");
    }

    /** The event was deleted before the member opens it (as from an earlier notice): taps on its header do nothing. */
    @Test
    public void anEventDeletedBeforeItOpensIgnoresTapsOnItsHeader() throws Exception {
        String eventId = harvestFairDeletedByOmar();

        MainActivity main = open(lina);
        // Pushed directly with the id and isOwner "false", as a notice would open it; the deleted
        // event no longer appears in the events list.
        EventViewFragment view = BusinessTest.push(main, new EventViewFragment(), main.getString(R.string.param_eventId), eventId,
                main.getString(R.string.param_isOwner), "false");
        View v = view.getView();
        assertTrue(Screens.waitFor(() -> message().equals("Event not available."), 10000));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog_okcancel));

        // Taps on the business name, user image and going count must all leave the same view on
        // top.
        click(v.findViewById(R.id.tv_name_fragment_event_view));
        click(v.findViewById(R.id.iv_user_fragment_event_view));
        click(v.findViewById(R.id.event_view_activity_ll_going));
        assertTrue(top(main) == view);
    }

    @Test
    public void aFullEventOffersNoAnswerAndRefusesOneMore() throws Exception {
        use(omar);
        // The network id and the owner's business are read from the first event's info, as the
        // owner.
        String net = info(find(tomorrow, "Harvest fair").getEventId()).getPersonalId();
        String omarShop = info(find(tomorrow, "Harvest fair").getEventId()).getUserBusinessId();
        int d = tomorrow.get(Calendar.DAY_OF_MONTH);
        // A second event in the same network, from 16 to 17, with room for one attendee.
        post("Network", net, "Small tasting", day(d, 16), day(d, 17), true, 1);
        String eventId = find(tomorrow, "Small tasting").getEventId();
        Session sami = Session.signIn("Sami");
        String samiShop = business("Sami Salts");
        // A third member joins the network and takes the only place.
        join(omar, omarShop, net, sami, samiShop);
        WSAddEventAttendance taken = new WSAddEventAttendance(app());
        assertEquals(taken.getMessage(), 1, taken.executeWebservice(eventId, samiShop, "Yes"));

        use(lina);
        WSAddEventAttendance more = new WSAddEventAttendance(app());
        // The backend refuses another yes with "The event is full.".
        assertEquals(0, more.executeWebservice(eventId, info(eventId).getUserBusinessId(), "Yes"));
        assertEquals("The event is full.", more.getMessage());
        MainActivity main = open(lina);
        View v = openFromEvents(main, tomorrow, "Small tasting").getView();
        assertTrue(Screens.waitFor(() -> text(v, R.id.tv_event_title_fragment_event_view).equals("Small tasting"), 10000));
        // On screen the attendance area shows, but neither the answer buttons nor the option to
        // attend.
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_bottom_attendance_fragment_event_view).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.event_view_activity_ll_all_buttons).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.event_view_activity_tv_attend_this_network).getVisibility());
    }
}
