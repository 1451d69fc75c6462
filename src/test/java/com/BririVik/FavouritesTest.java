/*
 * Robolectric tests of the favourites screen. A reader marks three displays as favourites: two
 * members' displays from their galleries, and one business display from its detail page. The tests
 * then check the personal and business counts, the author filter, a refresh of a favourite's
 * detail from the backend, and its removal. Each test starts from PostTest.prepare() and builds
 * members and displays with PostTest's static helpers. It then drives MainActivity by clicking
 * views and waiting for the fragment on top to change.
 */
package com.BririVik;

import static com.BririVik.PostTest.detail;
import static com.BririVik.PostTest.listShows;
import static com.BririVik.PostTest.member;
import static com.BririVik.PostTest.newBusiness;
import static com.BririVik.PostTest.newDisplay;
import static com.BririVik.PostTest.openFromGallery;
import static com.BririVik.PostTest.pause;
import static com.BririVik.PostTest.scan;
import static com.BririVik.PostTest.shows;
import static com.BririVik.PostTest.text;
import static com.BririVik.PostTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.fragment.FavouritePostDetailFragment;
import com.BririVik.fragment.FavouritesFragment;
import com.BririVik.webservice.WSAddComment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Favourites: displays marked from a gallery and from a display's page, listed, filtered, refreshed and removed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostTest.ResourceNames.class)
public class FavouritesTest {

    /**
     * Runs before each test, so both tests start from the state PostTest.prepare() sets up.
     */
    @Before
    public void setUp() throws Exception {
        PostTest.prepare();
    }

    /** Ticks the favourite box of a display's row in the gallery on top. */
    static void favouriteInGallery(MainActivity main, int listId, String title) throws Exception {
        pause();
        ListView list = top(main).getView().findViewById(listId);
        // Waits up to 5000 ms for the title to appear, and fails the test if the gallery never
        // lists it, before any row is searched.
        assertTrue(Screens.waitFor(() -> listShows(list, title), 5000));
        // Builds each row view afresh from the adapter (no recycled view) and ticks the box of the
        // first row that shows the title. Returning right after means a title listed twice is
        // ticked once, and a title found in no row ticks nothing.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, title) != null) {
                row.findViewById(R.id.cb_favourite_row_gallery_post).performClick();
                return;
            }
        }
    }

    @Test
    public void favouritesAreListedFilteredRefreshedAndRemoved() throws Exception {
        // Hana and Idris each own one user display, and Idris also owns a business with one
        // display; Jamal is the reader who marks all three.
        Session hana = member("Hana");
        newDisplay("user", hana.userId, "Tea stall", 1, 0);
        Session idris = member("Idris");
        newDisplay("user", idris.userId, "Bike repair", 0, 0);
        String cycles = newBusiness("Idris Cycles");
        String parts = newDisplay("business", cycles, "Spare parts", 1, 0);
        Session reader = member("Jamal");
        MainActivity main = reader.openMain();

        // Scanning "U#" plus a member's id brings that member's gallery to the top, which is where
        // favouriteInGallery looks for the list.
        scan(main, "U#" + hana.userId);
        favouriteInGallery(main, R.id.lv_fragment_user_gallery, "Tea stall");
        scan(main, "U#" + idris.userId);
        favouriteInGallery(main, R.id.lv_fragment_user_gallery, "Bike repair");
        scan(main, "B#" + cycles);
        // The business display is marked from its detail page header rather than from a gallery
        // row, so both ways of marking are exercised.
        openFromGallery(main, R.id.lv_fragment_business_gallery, "Spare parts");
        pause();
        top(main).getView().findViewById(R.id.cb_favourite_row_header_post_detail).performClick();

        pause();
        main.findViewById(R.id.ll_favourites_activity_main).performClick();
        assertTrue(Screens.waitFor(() -> top(main) instanceof FavouritesFragment, 3000));
        View f = top(main).getView();
        ListView list = f.findViewById(R.id.lv_connectionslist_fragment_favourites);
        // Two user displays and one business display give "(2)" personal and "(1)" business, and
        // the list first shows the personal ones.
        assertEquals("(2)", ((TextView) f.findViewById(R.id.tv_personal_count_fragment_favourites)).getText().toString());
        assertEquals("(1)", ((TextView) f.findViewById(R.id.tv_business_count_fragment_favourites)).getText().toString());
        assertTrue(listShows(list, "Tea stall") && listShows(list, "Bike repair"));

        // filter the personal favourites by their author
        pause();
        f.findViewById(R.id.tv_filter_fragment_favourites).performClick();
        // The filter dialog's content view is a list of author names; clicking Hana's row selects
        // her before the positive button applies the filter.
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        ListView names = (ListView) shadowOf(filter).getView();
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            if (names.getAdapter().getItem(i).equals("Hana")) {
                names.performItemClick(names.getAdapter().getView(i, null, names), i, i);
            }
        }
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button, so the list is
        // refiltered before the assertions read it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(listShows(list, "Tea stall"));
        assertFalse(listShows(list, "Bike repair"));

        // the business favourite, brought up to date from the backend, then removed
        pause();
        f.findViewById(R.id.ll_business_fragment_favourites).performClick();
        assertTrue(listShows(list, "Spare parts"));
        pause();
        // The business tab was selected just above, so the row showing "Spare parts" is the
        // business favourite; clicking it opens its detail.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, "Spare parts")) {
                row.performClick();
            }
        }
        assertTrue(Screens.waitFor(() -> top(main) instanceof FavouritePostDetailFragment && shows(top(main).getView(), "Spare parts"), 3000));
        View d = top(main).getView();
        ListView detailList = d.findViewById(R.id.lv_fragment_favourite_post_detail);
        assertTrue(listShows(detailList, "Comments (0)"));
        // The comment is added straight through the web service, not the screen, so the stored
        // favourite still reads "Comments (0)" until the update button refreshes it.
        assertEquals(1, new WSAddComment(main).executeWebservice("In stock?", parts));
        pause();
        d.findViewById(R.id.tv_update_row_header_favourite_post_detail).performClick();
        assertTrue(Screens.waitFor(() -> listShows(detailList, "Comments (1)"), 5000));
        // The backend's own record confirms the count the screen shows after the refresh.
        assertEquals("1", detail("business", cycles, parts).getString("total_comment_count"));

        pause();
        // Removing asks for confirmation; the positive button of the latest dialog confirms, and
        // the screen returns to the favourites list.
        d.findViewById(R.id.tv_remove_row_header_favourite_post_detail).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> top(main) instanceof FavouritesFragment, 3000));
        // Removal is checked in three places: the business count drops from (1) to (0), the local
        // post-detail table no longer marks the display, and the global business favourites list
        // no longer holds its id.
        assertEquals("(0)", ((TextView) f.findViewById(R.id.tv_business_count_fragment_favourites)).getText().toString());
        assertFalse(main.dbTablePostDetail.isPostFavourite(parts, "business"));
        assertFalse(com.BririVik.utils.Global.mBusinessFavouriteArrayList.contains(parts));
    }

    /** Without favourites the list says so and the filter has nothing to offer. */
    @Test
    public void noFavouritesNoFilter() throws Exception {
        // A fresh member who has marked nothing.
        Session me = member("Qasim");
        MainActivity main = me.openMain();
        pause();
        main.findViewById(R.id.ll_favourites_activity_main).performClick();
        assertTrue(Screens.waitFor(() -> top(main) instanceof FavouritesFragment, 3000));
        View f = top(main).getView();
        assertEquals(View.VISIBLE, f.findViewById(R.id.tv_no_record_fragment_favourites).getVisibility());
        pause();
        // With no favourites there are no authors to offer, so the filter shows a message dialog
        // instead of a name list.
        f.findViewById(R.id.tv_filter_fragment_favourites).performClick();
        assertEquals("No filter list available.", PostTest.dialogText());
    }
}
