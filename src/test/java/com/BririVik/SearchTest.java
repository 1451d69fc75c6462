/*
 * Drives the global search screen under Robolectric against the test backend. The search helper
 * types into a search box and fires the keyboard's search action. The row helper polls the results
 * list until an item matches a key, then builds that item's row from the adapter, so the tests can
 * check and click buttons inside it. The tests cover connecting to a member from text results,
 * opening each kind of gallery from a scanned code, a missing scanner app, finding members from
 * the phone's contacts through the AddressBook provider, and following or unfollowing a member
 * from a radar's search. Each result is also checked against the backend's own answer.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.BririVik.MainScreenTest.top;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.fragment.AddFollowingFragment;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.GroupGalleryFragment;
import com.BririVik.fragment.InviteConnectionFragment;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.fragment.SearchFragment;
import com.BririVik.fragment.MyWallFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.fragment.WallTimelineFragment;
import com.BririVik.model.MyWallList;
import com.BririVik.webservice.WSAddOrEditWall;
import com.BririVik.webservice.WSGetMyWallList;
import com.BririVik.webservice.WSGetSearchResult;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.model.UserModel;
import com.BririVik.webservice.WSUpdateUserProfile;
import java.util.ArrayList;
import java.util.function.Function;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The global search by text, connecting from its results, by phone contacts and by QR codes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AtResourceNames.class)
public class SearchTest {
    /**
     * Runs before every test: the camera permission lets the scan icon proceed, and the contacts
     * and accounts permissions let the address-book search read contacts.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CONTACTS);
    }

    /** Types the text in the header's search box and presses the keyboard's search key. */
    static void search(MainActivity m, int box, String text) throws Exception {
        // The box can be missing right after the main screen opens, so the helper waits for it
        // rather than failing on a null view.
        assertTrue(Screens.waitFor(() -> m.findViewById(box) != null, 5000));
        EditText e = m.findViewById(box);
        e.setText(text);
        // Fires the box's editor action as the keyboard's search key does, which is what opens the
        // search screen.
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Screens.waitFor(() -> top(m) instanceof SearchFragment, 5000));
    }

    /** The row (a fresh view from the list's adapter) whose item the key names, once the list shows it. */
    static View row(MainActivity m, Function<Object, String> key, String wanted) throws Exception {
        // A one-slot array, because the lambda below cannot assign a local variable but must hand
        // back the row it found.
        View[] found = new View[1];
        assertTrue(wanted + " not found", Screens.waitFor(() -> {
            ListView lv = m.findViewById(R.id.lv_searchlist_fragment_search);
            for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                if (wanted.equals(key.apply(lv.getAdapter().getItem(i)))) {
                    // A null convertView makes the adapter build a new row, so its visibilities
                    // reflect the item's current state and not a reused view.
                    found[0] = lv.getAdapter().getView(i, null, lv);
                    return true;
                }
            }
            // No match yet; waitFor keeps polling for up to 8 s before the assertion fails with
            // the wanted name.
            return false;
        }, 8000));
        return found[0];
    }

    /**
     * Key for personal results: the adapter's items are UserModel objects there.
     */
    static final Function<Object, String> USER = o -> ((UserModel) o).getUserName();

    @Test
    public void byTextThenConnectFromTheResults() throws Exception {
        String name = "Zara" + System.nanoTime();
        Session zara = MainScreenTest.member(name);
        // Makes profiles suffixed with the member's unique name; the business row sought at the
        // end, "Bakery " plus that name, comes from them.
        GalleryTest.profiles(" " + name);
        MainActivity m = MainScreenTest.member("Seeker").openMain();
        search(m, R.id.et_search_activity_main, name);
        View zaraRow = row(m, USER, name);
        // The business tab's counter reads "(1)" because only one business carries this run's
        // unique name.
        assertEquals("(1)", ((TextView) m.findViewById(R.id.tv_business_count_fragment_search)).getText().toString());
        // No request has been sent yet, so the pending marker is hidden.
        assertEquals(View.GONE, zaraRow.findViewById(R.id.ll_pending_row_search_list_personal).getVisibility());
        Screens.waitFor(() -> false, 1100);
        zaraRow.findViewById(R.id.ll_connect_row_search_list_personal).performClick();
        // the results load again: Zara's row now shows the request going out
        assertTrue(Screens.waitFor(() -> {
            // Each poll builds a new row, because the results reload after the connect and the
            // earlier row no longer reflects the item.
            try {
                return row(m, USER, name).findViewById(R.id.ll_pending_row_search_list_personal).getVisibility() == View.VISIBLE;
            } catch (Exception e) {
                return false;
            }
        }, 8000));
        // The backend records the request for Zara's id as Pending, not only the row's look.
        assertEquals("Pending", ProfileTest.friendStatus(zara.userId));

        Screens.waitFor(() -> false, 1100);
        m.findViewById(R.id.ll_business_fragment_search).performClick();
        // The row helper fails the test unless the business appears under the business tab.
        row(m, o -> ((EnterpriseModel) o).getEnterpriseName(), "Bakery " + name);
    }

    /** Scans a code with the search screen's scan icon. */
    static void scanInSearch(MainActivity m, String code) throws Exception {
        Screens.waitFor(() -> false, 1100);
        // The search screen's scan icon starts a scanner for a result; the next activity started
        // for a result is that scanner.
        m.findViewById(R.id.iv_scan_qrcode_fragment_search).performClick();
        Intent scanner = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        // The scanned text comes back in the SCAN_RESULT extra, as a scanner app would return it.
        shadowOf(m).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    @Test
    public void scannedCodesOpenTheirGalleries() throws Exception {
        String tag = " " + System.nanoTime();
        Session owner = MainScreenTest.member("Keeper");
        // Ids of the profiles made with the tag; the posts below use index 0 as the business, 1 as
        // the network and 2 as the group.
        String[] ids = GalleryTest.profiles(tag);
        MainScreenTest.post("Loaves" + tag, ids[0], "business", true, false);
        MainScreenTest.post("Guild news" + tag, ids[1], "network", true, false);
        MainScreenTest.post("Chapter one" + tag, ids[2], "group", true, false);
        // A user post has no target id and goes to Keeper's own gallery, which the U code opens
        // below.
        MainScreenTest.post("Keeper's day" + tag, "", "user", true, false);
        MainActivity m = MainScreenTest.member("Scanner").openMain();
        search(m, R.id.et_search_activity_main, "Keeper");

        // A code is a letter, '#', then an id; U, B, N and G open the user, business, network and
        // group galleries in turn.
        scanInSearch(m, "U#" + owner.userId);
        assertTrue(Screens.waitFor(() -> top(m) instanceof UserGalleryFragment, 5000));
        assertTrue(GalleryTest.shows(m, R.id.lv_fragment_user_gallery, "Keeper's day" + tag));
        // Back returns to the search screen, so the next scan starts from the same icon.
        m.onBackPressed();
        scanInSearch(m, "B#" + ids[0]);
        assertTrue(Screens.waitFor(() -> top(m) instanceof BusinessGalleryFragment, 5000));
        assertTrue(GalleryTest.shows(m, R.id.lv_fragment_business_gallery, "Loaves" + tag));
        m.onBackPressed();
        scanInSearch(m, "N#" + ids[1]);
        assertTrue(Screens.waitFor(() -> top(m) instanceof NetworkGalleryFragment, 5000));
        assertTrue(GalleryTest.shows(m, R.id.lv_fragment_network_gallery, "Guild news" + tag));
        m.onBackPressed();
        scanInSearch(m, "G#" + ids[2]);
        assertTrue(Screens.waitFor(() -> top(m) instanceof GroupGalleryFragment, 5000));
        assertTrue(GalleryTest.shows(m, R.id.lv_fragment_group_gallery, "Chapter one" + tag));
        m.onBackPressed();

        // a code without an id is refused
        scanInSearch(m, "U#");
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
        // The refused code leaves the search screen on top; no gallery opens.
        assertTrue(top(m) instanceof SearchFragment);
    }

    @Test
    public void scanWithoutAScannerAppKeepsTheSearchScreen() throws Exception {
        MainActivity m = MainScreenTest.member("Noscan").openMain();
        search(m, R.id.et_search_activity_main, "Noscan");
        // With activity checks on, starting an activity that nothing can resolve throws
        // ActivityNotFoundException instead of being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app answers the scan
        Screens.waitFor(() -> false, 1100);
        m.findViewById(R.id.iv_scan_qrcode_fragment_search).performClick();
        // The app stays on the search screen instead of crashing or leaving it.
        assertTrue(top(m) instanceof SearchFragment);
    }

    /** Stands in for the phone's address book: one contact with one number. */
    public static class AddressBook extends ContentProvider {
        /**
         * Set by the test before the provider is registered; it is the one number every phone
         * query returns.
         */
        static String number = "";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A prefix match, so phone queries on the Phone content URI or any path under it get
            // the number cursor; every other query gets the contact list.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[] {number});
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // One contact whose phone flag is "1", so the app goes on to ask for that contact's
            // numbers.
            contacts.addRow(new Object[] {"1", "Old friend", "1"});
            return contacts;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri u) {
            return null;
        }

        @Override
        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void byThePhonesContacts() throws Exception {
        String name = "Yara" + System.nanoTime();
        // Pads nanoTime to at least 13 digits and keeps the characters from index 4 to 12, giving
        // nine digits that change each run; for 1234567890123 this is "567890123".
        String number = String.format("%013d", System.nanoTime()).substring(4, 13);
        MainScreenTest.member(name);
        ProfileModel p = new ProfileModel();
        // The profile stores the nine digits after "44A"; the search must still tie this member to
        // the contact's number.
        p.setMobileNo("44A" + number);
        p.setEducationArrayList(new ArrayList<>());
        p.setMessengerIdArrayList(new ArrayList<>());
        p.setWorkModelArrayList(new ArrayList<>());
        assertEquals(1, new WSUpdateUserProfile(RuntimeEnvironment.getApplication()).executeWebservice(p));
        // The contact holds the same digits in another form, such as "+44 567-890123" for the
        // example above, with a space and a dash.
        AddressBook.number = "+44 " + number.substring(0, 3) + "-" + number.substring(3);
        // Registered under the contacts authority, so the app's contact queries reach AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);

        MainActivity m = MainScreenTest.member("Caller").openMain();
        Screens.waitFor(() -> false, 1100);
        m.findViewById(R.id.iv_add_connections_activity_main).performClick();
        assertTrue(Screens.waitFor(() -> top(m) instanceof InviteConnectionFragment, 5000));
        Screens.waitFor(() -> false, 1100);
        // The add-by-contact row reads the address book and opens the search screen with the
        // members it matches.
        m.findViewById(R.id.llAddByContact).performClick();
        assertTrue(Screens.waitFor(() -> top(m) instanceof SearchFragment, 5000));
        row(m, USER, name);
        // The personal counter shows "(1)": the unique name and number match one member.
        assertEquals("(1)", ((TextView) m.findViewById(R.id.tv_personal_count_fragment_search)).getText().toString());
    }

    /** The follow button's label in the member's row, once the results show it. */
    static String followLabel(MainActivity m, String name) {
        // Any failure, including the row helper's AssertionError after its own wait, gives "", so
        // this can be polled until the label changes.
        try {
            return ((TextView) row(m, USER, name).findViewById(R.id.tvOffRadar)).getText().toString();
        } catch (Exception | AssertionError e) {
            return "";
        }
    }

    /** Does the radar follow that member, as the backend keeps it (the search for that radar says so)? */
    static boolean followed(String name, String wallId) {
        WSGetSearchResult ws = new WSGetSearchResult(RuntimeEnvironment.getApplication());
        // Asks the backend for that name in the context of the radar's id; the first user is taken
        // because the name is unique.
        assertEquals(1, ws.executeWebservice(name, wallId));
        return ws.getUserModelList().get(0).isFollow();
    }

    @Test
    public void followAndUnfollowFromARadarsSearch() throws Exception {
        String name = "Nour" + System.nanoTime();
        MainScreenTest.member(name);
        Session watcher = MainScreenTest.member("Watcher");
        MyWallList wall = new MyWallList();
        wall.wallName = "Watched " + name;
        wall.description = "People to watch";
        assertEquals(1, new WSAddOrEditWall(RuntimeEnvironment.getApplication()).executeWebservice(wall, false));
        WSGetMyWallList walls = new WSGetMyWallList(RuntimeEnvironment.getApplication());
        // The wall's id is not known after it is added, so the member's walls are listed and the
        // id is found by the wall's unique name.
        assertEquals(1, walls.executeWebservice());
        for (MyWallList w : walls.getMyWallArrayList()) {
            if (w.wallName.equals(wall.wallName)) {
                wall.wallId = w.wallId;
            }
        }
        MainActivity m = watcher.openMain();

        MainScreenTest.open(m, R.id.ll_wall_activity_main, MyWallFragment.class);
        GalleryTest.tapRow(m, R.id.lv_fragment_my_wall, R.id.ivWallMain, o -> ((MyWallList) o).wallName, wall.wallName);
        assertTrue(Screens.waitFor(() -> top(m) instanceof WallTimelineFragment, 5000));
        Screens.waitFor(() -> false, 1100);
        m.findViewById(R.id.f_btn_add_to_radar_fragment_wall_timeline).performClick();
        assertTrue(Screens.waitFor(() -> top(m) instanceof AddFollowingFragment, 5000));
        Screens.waitFor(() -> false, 1100);
        // The help button on the follow screen leads to the search screen, whose own search box is
        // used next.
        m.findViewById(R.id.f_btn_help_fragment_follow_suggestion).performClick();
        search(m, R.id.et_search_fragment_search, name);
        View row = row(m, USER, name);
        TextView follow = row.findViewById(R.id.tvOffRadar);
        // The member is not yet followed on this radar, so the button reads Follow.
        assertEquals("Follow", follow.getText().toString());
        Screens.waitFor(() -> false, 1100);
        follow.performClick();
        assertTrue(Screens.waitFor(() -> "Unfollow".equals(followLabel(m, name)), 8000));
        // The label alone is not enough; the backend must also report the follow for this radar.
        assertTrue(followed(name, wall.wallId));

        Screens.waitFor(() -> false, 1100);
        // A new row is taken because the results reloaded after the follow, so the earlier row
        // view no longer reflects the item.
        row(m, USER, name).findViewById(R.id.tvOffRadar).performClick();
        assertTrue(Screens.waitFor(() -> "Follow".equals(followLabel(m, name)), 8000));
        assertFalse(followed(name, wall.wallId));
    }
}
