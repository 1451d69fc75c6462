/*
 * Drives the app's wall ("radar") screens end to end under Robolectric against the backend. Each
 * test signs members in and seeds walls, connections or groups through the web-service classes. It
 * then taps through MainActivity's fragments and checks the result by asking the backend again,
 * not only by reading the screen. The helpers stored, wall, following and actions run as whichever
 * member is signed in on the device, so a test calls Session.signIn or as(...) before any helper
 * that must act as a given member. Most checks poll through Screens.waitFor with a ten-second
 * limit because requests and list reloads finish after the tap that started them.
 */
package com.BririVik;

import static com.BririVik.ConnectionsTest.as;
import static com.BririVik.ConnectionsTest.click;
import static com.BririVik.ConnectionsTest.layout;
import static com.BririVik.ConnectionsTest.names;
import static com.BririVik.ConnectionsTest.screen;
import static com.BririVik.ConnectionsTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.cropimage.CropImage;
import com.BririVik.fragment.AddFollowingFragment;
import com.BririVik.fragment.AddNewWallFragment;
import com.BririVik.fragment.GroupProfileFragment;
import com.BririVik.fragment.MyWallFollowingFragment;
import com.BririVik.fragment.MyWallFragment;
import com.BririVik.fragment.TimelineInFollowingFragment;
import com.BririVik.fragment.WallTimelineFragment;
import com.BririVik.model.MyWallFollow;
import com.BririVik.model.MyWallList;
import com.BririVik.model.MyWallTimeline;
import com.BririVik.model.ProfileLogModel;
import com.BririVik.webservice.WSAddFollowProfile;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSAddOrEditWall;
import com.BririVik.webservice.WSDeleteWall;
import com.BririVik.webservice.WSGetAllWallSettingListForProfile;
import com.BririVik.webservice.WSGetMyWallList;
import com.BririVik.webservice.WSGetWallAllFollowList;
import com.BririVik.webservice.WSGetWallDetail;
import com.BririVik.webservice.WSGetWallTimelineList;
import com.BririVik.webservice.WSUpdateWallActionSettingForProfile;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Walls ("radars"): list, create and edit with a cropped picture, delete, profiles on a wall, timeline, action log. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConnectionsTest.AtNames.class)
public class WallsTest {
    /**
     * Robolectric's application context, shared by every web-service object built in this class.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetLastClick() {
        // Runs the same per-test reset as ConnectionsTest, whose click, screen and names helpers
        // this class borrows.
        new ConnectionsTest().forgetLastClick();
    }

    /** The member's walls as the backend keeps them: name, description, picture. */
    List<MyWallList> stored() {
        WSGetMyWallList ws = new WSGetMyWallList(app);
        // 1 is the result every successful call in these tests gets, and 0 marks a refused call
        // (see aWallIsItsOwnersAndNeedsATitle), so a failed read stops the test here.
        assertEquals(1, ws.executeWebservice());
        // A member with no walls can get a null list back; turning it into an empty list lets
        // callers poll size() or isEmpty() without a null check.
        return ws.getMyWallArrayList() == null ? new ArrayList<>() : ws.getMyWallArrayList();
    }

    /** A finger moves left across the list row. */
    static void swipeLeft(View list, View row) {
        // The vertical centre of the row, so every event stays on that row; for example, a row
        // with top 0 and height 100 gives y = 50.
        float y = row.getTop() + row.getHeight() / 2f;
        // All four events share this down time on the uptime clock, so the list sees them as one
        // gesture.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at x = 400 and moves left through 300 to 150 in 150 ms, a 250-pixel
        // horizontal drag with y fixed, then lifts at the last x.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 150, y, 0));
    }

    @Test
    public void createWithACroppedPictureEditThenDelete() throws Exception {
        Session amina = Session.signIn("Amina");
        // Granted before the picture dialog is opened; the flow below expects the gallery pick to
        // start straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = as(amina).openMain();
        click(main.findViewById(R.id.ll_wall_activity_main));
        View walls = screen(main, MyWallFragment.class);
        // A newly signed-in member has no walls yet, so the empty-list label must show before the
        // add button is used.
        assertTrue(Screens.waitFor(() -> walls.findViewById(R.id.tv_no_record_fragment_my_wall).getVisibility() == View.VISIBLE, 10000));

        click(walls.findViewById(R.id.f_btn_view_profile_fragment_my_wall));
        View form = screen(main, AddNewWallFragment.class);
        click(form.findViewById(R.id.iv_main_fragment_add_wall));
        // Picking the gallery option must start an ACTION_PICK intent, which is caught as the next
        // started activity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery_dialog_camera));
        Intent pick = Screens.nextStarted(main, 5000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 300×200 blue PNG in the cache folder serves as the picked photo; its file: URI is
        // returned as the pick result.
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK and the photo URI to the request that started pick; the activity must
        // then start the cropper, which is checked next.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = Screens.nextStarted(main, 5000);
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // Robolectric does not run the started activity, so CropImage is built from the same
        // intent and gets its extras; its result code and intent are forwarded to main below.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        click(cropper.findViewById(R.id.tv_save_activity_crop_image));
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ((EditText) form.findViewById(R.id.etWallTitle)).setText("Builders");
        ((EditText) form.findViewById(R.id.etWallDesc)).setText("People who build");
        click(form.findViewById(R.id.tvSubmit));
        // Submitting is not instant, so the backend is polled until exactly one wall is stored.
        assertTrue(Screens.waitFor(() -> stored().size() == 1, 10000));
        MyWallList wall = stored().get(0);
        assertEquals("Builders", wall.wallName);
        assertEquals("People who build", wall.description);
        // The message argument shows the actual path on failure; the uploaded picture must be
        // served from the loopback address.
        assertTrue(wall.imagePath, wall.imagePath.startsWith("http://127.0.0.1:"));

        click(main.findViewById(R.id.ll_wall_activity_main));
        ListView list = screen(main, MyWallFragment.class).findViewById(R.id.lv_fragment_my_wall);
        assertTrue(Screens.waitFor(() -> names(main, list, R.id.tvWallTitle).equals(List.of("Builders")), 10000));
        // Tapping a row's title opens that wall in the add form for editing.
        click(list.getChildAt(0).findViewById(R.id.tvWallTitle)); // edit
        View edit = screen(main, AddNewWallFragment.class);
        EditText description = edit.findViewById(R.id.etWallDesc);
        // Waits until the stored description has reached the form before it is changed.
        assertTrue(Screens.waitFor(() -> description.getText().toString().equals("People who build"), 10000));
        description.setText("People who build houses");
        click(edit.findViewById(R.id.tvSubmit));
        assertTrue(Screens.waitFor(() -> stored().get(0).description.equals("People who build houses"), 10000));
        // Changing only the description must leave the stored picture path as it was.
        assertEquals(wall.imagePath, stored().get(0).imagePath);
        click(edit.findViewById(R.id.iv_main_fragment_add_wall));
        // Once a wall has a picture, the picture dialog shows the remove option; removing it must
        // clear the stored path to an empty string.
        View remove = ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove_dialog_camera);
        assertEquals(View.VISIBLE, remove.getVisibility());
        click(remove);
        assertTrue(Screens.waitFor(() -> stored().get(0).imagePath.isEmpty(), 10000));

        // My radars is opened again so the list is reloaded before the row is swiped.
        click(main.findViewById(R.id.ll_wall_activity_main));
        View again = screen(main, MyWallFragment.class);
        ListView rows = again.findViewById(R.id.lv_fragment_my_wall);
        assertTrue(Screens.waitFor(() -> names(main, rows, R.id.tvWallTitle).equals(List.of("Builders")), 10000));
        swipeLeft(rows, rows.getChildAt(0));
        // The swipe asks for confirmation; yes() accepts it, and then both the backend and the
        // list must be empty.
        yes();
        assertTrue(Screens.waitFor(() -> stored().isEmpty(), 10000));
        assertTrue(Screens.waitFor(() -> names(main, rows, R.id.tvWallTitle).isEmpty(), 10000));
    }

    /** A wall of the member signed in on the device; gives it as the backend lists it. */
    MyWallList wall(String name) {
        // A wall with an empty description and no picture, created by the member signed in now.
        MyWallList m = new MyWallList();
        m.wallName = name;
        m.description = "";
        m.imagePath = "";
        assertEquals(1, new WSAddOrEditWall(app).executeWebservice(m, false));
        // The add call's result carries no id here, so the new wall is found by name in stored();
        // if two walls share a name, the first one listed is returned.
        for (MyWallList w : stored()) {
            if (w.wallName.equals(name)) {
                return w;
            }
        }
        // Fails with the name when the wall that was just added is not listed.
        throw new AssertionError(name);
    }

    @Test
    public void aSwipeOnASearchedWallDeletesThatWall() throws Exception {
        Session samira = Session.signIn("Samira");
        // Both walls are made before MainActivity opens, so the first load of the list shows them
        // in this order.
        wall("Alpha");
        wall("Beta");
        MainActivity main = as(samira).openMain();
        click(main.findViewById(R.id.ll_wall_activity_main));
        View walls = screen(main, MyWallFragment.class);
        ListView rows = walls.findViewById(R.id.lv_fragment_my_wall);
        assertTrue(Screens.waitFor(() -> names(main, rows, R.id.tvWallTitle).equals(List.of("Alpha", "Beta")), 10000));
        EditText search = walls.findViewById(R.id.et_search_fragment_my_wall);
        search.setText("Beta");
        // Firing the search action filters the list; row 0 then holds Beta, not Alpha.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Screens.waitFor(() -> names(main, rows, R.id.tvWallTitle).equals(List.of("Beta")), 10000));
        // The swipe hits the first visible row of the filtered list, so the test proves that Beta,
        // not the first wall in the full list, is deleted.
        swipeLeft(rows, rows.getChildAt(0));
        yes();
        assertTrue(Screens.waitFor(() -> stored().size() == 1, 10000));
        assertEquals("Alpha", stored().get(0).wallName);
    }

    /** The names on a wall, as the backend keeps them. */
    List<String> following(MyWallList wall) {
        WSGetWallAllFollowList ws = new WSGetWallAllFollowList(app);
        // The wall is looked up by the wallId the backend gave, as returned by wall() or stored().
        assertEquals(1, ws.executeWebservice(wall.wallId));
        List<String> out = new ArrayList<>();
        for (MyWallFollow f : ws.getFollowprofileListArray()) {
            out.add(f.name);
        }
        return out;
    }

    /** Opens the wall's timeline from My radars. */
    static View timeline(MainActivity main) throws Exception {
        click(main.findViewById(R.id.ll_wall_activity_main));
        ListView walls = screen(main, MyWallFragment.class).findViewById(R.id.lv_fragment_my_wall);
        // Needs exactly one wall, so row 0 is that wall.
        assertTrue(Screens.waitFor(() -> names(main, walls, R.id.tvWallTitle).size() == 1, 10000));
        // The picture opens the wall's timeline; tapping the title would open the edit form
        // instead.
        click(walls.getChildAt(0).findViewById(R.id.ivWallMain));
        return screen(main, WallTimelineFragment.class);
    }

    @Test
    public void addAConnectionSeeItsTimelineThenTakeItOff() throws Exception {
        Session amina = Session.signIn("Amina");
        Session bilal = Session.signIn("Bilal");
        // Sent while Bilal is signed in, as a pending request between the two members.
        assertEquals(1, new WSAddFriendsByIdAndType(app).executeWebservice("P", bilal.userId, amina.userId, "Pending", "FROM"));
        as(amina);
        // After switching to Amina, the same request is marked accepted, which leaves them
        // connected and puts a "Friend Request Accepted" entry on Bilal's side for the timeline
        // check below.
        assertEquals(1, new WSAddFriendsByIdAndType(app).executeWebservice("P", bilal.userId, amina.userId, "Accepted", "FROM"));
        // Made while Amina is signed in, so the wall is hers.
        MyWallList builders = wall("Builders");
        MainActivity main = amina.openMain();

        View timeline = timeline(main);
        // No profile is on the wall yet, so its timeline shows the empty label.
        assertTrue(Screens.waitFor(() -> timeline.findViewById(R.id.tv_no_record_fragment_wall_timeline).getVisibility() == View.VISIBLE, 10000));
        click(timeline.findViewById(R.id.ll_add_to_radar_fragment_wall_timeline));
        View add = screen(main, AddFollowingFragment.class);
        ListView people = add.findViewById(R.id.lv_connectionslist_fragment_follow_suggestion);
        int name = R.id.tv_name_row_connections_list_personal;
        assertTrue(Screens.waitFor(() -> names(main, people, name).equals(List.of("Bilal")), 10000));
        ((CheckBox) people.getChildAt(0).findViewById(R.id.cbAccept)).setChecked(true);
        click(add.findViewById(R.id.tv_recommended_fragment_follow_suggestion));
        assertTrue(Screens.waitFor(() -> following(builders).equals(List.of("Bilal")), 10000));
        // A plain 500 ms pause so the confirmation dialog is up; the result is ignored.
        Screens.waitFor(() -> false, 500);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog_okcancel)); // the lists load again
        // Once the lists reload, Bilal is no longer offered because he is already on the wall.
        assertTrue(Screens.waitFor(() -> names(main, people, name).isEmpty(), 10000)); // Bilal is on the wall already

        // The timeline is opened again so it loads the entries of the profile just added.
        View filled = timeline(main);
        ListView records = filled.findViewById(R.id.lv_fragment_wall_timeline);
        assertTrue(Screens.waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() > 0, 10000));
        // The top entry must be Bilal's accepted friend request, now visible because he is on the
        // wall.
        MyWallTimeline first = (MyWallTimeline) records.getAdapter().getItem(0);
        assertEquals("Bilal", first.fromName);
        assertEquals("Friend Request Accepted", first.actionType);

        click(filled.findViewById(R.id.iv_in_radar_fragment_wall_timeline));
        View on = screen(main, MyWallFollowingFragment.class);
        ListView onWall = on.findViewById(R.id.lv_fragment_wall_in_radar);
        assertTrue(Screens.waitFor(() -> names(main, onWall, R.id.tvWallInRadarName).equals(List.of("Bilal")), 10000));
        // Off radar removes the profile, so both the backend list and the on-wall screen must end
        // up empty.
        click(onWall.getChildAt(0).findViewById(R.id.tvOffRadar));
        assertTrue(Screens.waitFor(() -> following(builders).isEmpty(), 10000));
        assertTrue(Screens.waitFor(() -> on.findViewById(R.id.tv_no_record_fragment_wall_in_radar).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void aSearchTypedWhileTheProfilesOnAWallLoad() throws Exception {
        Session hana = Session.signIn("Hana");
        wall("Readers");
        MainActivity main = as(hana).openMain();
        click(timeline(main).findViewById(R.id.iv_in_radar_fragment_wall_timeline));
        // Running the pending transactions opens the on-wall screen, and it sends its request for
        // the profiles before the search text is typed.
        main.getSupportFragmentManager().executePendingTransactions(); // the screen opens and asks for the profiles
        ((EditText) main.findViewById(R.id.et_search_fragment_wall_in_radar)).setText("Bil"); // before they come
        View on = screen(main, MyWallFollowingFragment.class);
        // Hana's wall has no profiles, so once the reply arrives with the search already typed,
        // the empty label must show.
        assertTrue(Screens.waitFor(() -> on.findViewById(R.id.tv_no_record_fragment_wall_in_radar).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void aRowToggledAfterStayingOnThePeopleTabIsStillAdded() throws Exception {
        Session amina = Session.signIn("Amina");
        Session bilal = Session.signIn("Bilal");
        assertEquals(1, new WSAddFriendsByIdAndType(app).executeWebservice("P", bilal.userId, amina.userId, "Pending", "FROM"));
        as(amina);
        assertEquals(1, new WSAddFriendsByIdAndType(app).executeWebservice("P", bilal.userId, amina.userId, "Accepted", "FROM"));
        MyWallList builders = wall("Builders");
        MainActivity main = amina.openMain();

        click(timeline(main).findViewById(R.id.ll_add_to_radar_fragment_wall_timeline));
        View add = screen(main, AddFollowingFragment.class);
        ListView people = add.findViewById(R.id.lv_connectionslist_fragment_follow_suggestion);
        assertTrue(Screens.waitFor(() -> names(main, people, R.id.tv_name_row_connections_list_personal).equals(List.of("Bilal")), 10000));
        CheckBox bilalsRow = people.getChildAt(0).findViewById(R.id.cbAccept);
        bilalsRow.setChecked(true);
        // Moving to the business tab with a row checked raises a dialog, and Cancel keeps the
        // people tab and the choice.
        click(add.findViewById(R.id.ll_business_fragment_follow_suggestion)); // asks before dropping the choice
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_dialog_okcancel)); // stays with the people
        // The same row is unchecked and checked again after the cancelled switch; Bilal must still
        // be added when the button is pressed.
        bilalsRow.setChecked(false);
        bilalsRow.setChecked(true);
        click(add.findViewById(R.id.tv_recommended_fragment_follow_suggestion));
        assertTrue(Screens.waitFor(() -> following(builders).equals(List.of("Bilal")), 10000));
    }

    /** The actions of the wall's timeline, as the backend gives them to the wall's owner signed in on the device. */
    List<String> actions(MyWallList wall) {
        WSGetWallTimelineList ws = new WSGetWallTimelineList(app);
        // The result code is not checked; a reply without a list gives an empty result.
        ws.executeWebservice(wall.wallId, 0);
        List<String> out = new ArrayList<>();
        for (MyWallTimeline t : ws.getMyWallTimelines() == null ? new ArrayList<MyWallTimeline>() : ws.getMyWallTimelines()) {
            // Each entry reads "name:action", for example "Garden Club:Updated Profile Details".
            out.add(t.fromName + ":" + t.actionType);
        }
        return out;
    }

    @Test
    public void aProfileHidesAnActionFromTheWallsThatFollowIt() throws Exception {
        Session bilal = Session.signIn("Bilal");
        // Created while Bilal is signed in, so the group is his and its save is logged as one of
        // its actions.
        String garden = ConnectionsTest.group("Garden Club"); // saving the group is an action of the group
        Session amina = Session.signIn("Amina");
        MyWallList gardens = wall("Gardens");
        // Wall ids and profile ids go as one-element JSON array strings, such as "[" + id + "]".
        assertEquals(1, new WSAddFollowProfile(app).executeWebservice("[" + gardens.wallId + "]", "GROUP", "[" + garden + "]"));
        // Before the setting changes, the group's action shows on Amina's wall timeline.
        assertTrue(actions(gardens).contains("Garden Club:Updated Profile Details"));

        MainActivity main = as(bilal).openMain();
        Fragment profile = new GroupProfileFragment(); // as the group's gallery opens it
        Bundle args = new Bundle();
        args.putString(main.getString(R.string.intent_group_id), garden);
        profile.setArguments(args);
        // The profile is added onto container_body with a back-stack entry, the same way its
        // gallery opens it.
        main.getSupportFragmentManager().beginTransaction().add(R.id.container_body, profile).addToBackStack(null).commit();
        click(screen(main, GroupProfileFragment.class).findViewById(R.id.f_btn_profile_action_log_fragment_group_profile));
        ListView log = screen(main, TimelineInFollowingFragment.class).findViewById(R.id.lv_list_fragment_profile_action_log);
        assertTrue(Screens.waitFor(() -> log.getAdapter() != null && log.getAdapter().getCount() == 15, 10000));
        int at = 0;
        // Scans the adapter in order for the row named "Updated Profile Details"; if no row has
        // that name, the scan runs past the end.
        while (!((ProfileLogModel) log.getAdapter().getItem(at)).getPassingName().equals("Updated Profile Details")) {
            at++;
        }
        // Selecting the row and laying out makes it a child of the list.
        log.setSelection(at); // scrolled to it
        layout(main);
        // The child index is the adapter position minus the first visible one; for example,
        // position 12 with position 8 at the top gives child 4.
        View row = log.getChildAt(at - log.getFirstVisiblePosition());
        assertEquals("Updated Profile Details", ((TextView) row.findViewById(R.id.tv_name_row_profile_action_log)).getText().toString());
        TextView value = row.findViewById(R.id.tv_value_row_profile_action_log);
        assertEquals("on", value.getText().toString());
        click(value);
        // The tap switches the value on screen right away, before the backend is asked.
        assertEquals("off", value.getText().toString());

        WSGetAllWallSettingListForProfile settings = new WSGetAllWallSettingListForProfile(app);
        assertTrue(Screens.waitFor(() -> {
            // A refused call fails the test at once through this assertion instead of being
            // retried; only a setting not yet saved makes the poll run again.
            assertEquals(1, settings.executeWebservice(garden, "GROUP"));
            // "0" is how the backend stores the switched-off value of that action for the group.
            return settings.getArrayList().stream().anyMatch(x -> x.getPassingName().equals("Updated Profile Details") && x.getValue().equals("0"));
        }, 10000));
        as(amina);
        // As the wall's owner, Amina now sees none of the group's actions on the wall.
        assertEquals(List.of(), actions(gardens));
    }

    @Test
    public void backFromTheActionLogBeforeItComesLeavesTheProfileOpen() throws Exception {
        Session idris = Session.signIn("Idris");
        String roses = ConnectionsTest.group("Rose Club");
        MainActivity main = as(idris).openMain();
        Fragment profile = new GroupProfileFragment(); // as the group's gallery opens it
        Bundle args = new Bundle();
        args.putString(main.getString(R.string.intent_group_id), roses);
        profile.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(R.id.container_body, profile).addToBackStack(null).commit();
        click(screen(main, GroupProfileFragment.class).findViewById(R.id.f_btn_profile_action_log_fragment_group_profile));
        // Running the pending transactions opens the action log, and it sends its request before
        // back is pressed.
        main.getSupportFragmentManager().executePendingTransactions(); // the log opens and asks for its list
        main.onBackPressed(); // before the list comes
        // A plain two-second pause so the late reply arrives after the log has closed.
        Screens.waitFor(() -> false, 2000);
        // The group profile must still be the screen found after that reply.
        screen(main, GroupProfileFragment.class);
    }

    @Test
    public void aWallIsItsOwnersAndNeedsATitle() throws Exception {
        Session bilal = Session.signIn("Bilal");
        String garden = ConnectionsTest.group("Garden Club");
        Session amina = Session.signIn("Amina");
        MainActivity main = as(amina).openMain();
        click(main.findViewById(R.id.ll_wall_activity_main));
        click(screen(main, MyWallFragment.class).findViewById(R.id.f_btn_view_profile_fragment_my_wall));
        // Submitting with an empty title shows this message, and after a pause nothing has been
        // stored.
        click(screen(main, AddNewWallFragment.class).findViewById(R.id.tvSubmit)); // no title
        assertEquals("Please enter wall title", ConnectionsTest.message());
        Screens.waitFor(() -> false, 500);
        assertEquals(List.of(), stored());

        MyWallList mine = wall("Builders");
        // Amina is not the owner of Bilal's group, so changing its action setting is refused with
        // 0.
        assertEquals(0, new WSUpdateWallActionSettingForProfile(app).executeWebservice(garden, "GROUP", "Follow", "0")); // Bilal's group
        // As a third member, Zara can neither read Amina's wall, add a profile to it nor delete
        // it; each call returns 0.
        Session.signIn("Zara");
        assertEquals(0, new WSGetWallDetail(app).executeWebservice(mine.wallId));
        assertEquals(0, new WSAddFollowProfile(app).executeWebservice("[" + mine.wallId + "]", "USER", "[" + bilal.userId + "]"));
        assertEquals(0, new WSDeleteWall(app).executeWebservice(mine.wallId));
        as(amina);
        // Back as Amina, the wall still exists and nobody was added to it.
        assertEquals(1, stored().size());
        assertEquals(List.of(), following(mine));
    }
}
