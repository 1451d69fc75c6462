/*
 * Tests the home feed's posts, its country and state filter, a post's detail page and the clip
 * count on a post row. Members are signed in, given a home country through livesIn, and post
 * through MainScreenTest before a reader opens Home. The static helpers titles, withText and
 * indexOf read posts from the list adapter, find a shown view by its text, and find a spinner
 * entry by name. Each test adds a nanoTime suffix to its titles, so posts left by earlier runs
 * never satisfy its checks.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.BririVik.MainScreenTest.open;
import static com.BririVik.MainScreenTest.top;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.BririVik.fragment.HomeFragment;
import com.BririVik.fragment.HomePostDetailFragment;
import com.BririVik.model.CountryStateModel;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.webservice.WSAddPost;
import com.BririVik.webservice.WSUpdateUserProfile;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home feed, its country and state filter, and a home post's detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /** The signed-in member states where he lives (the profile's country and region). */
    static void livesIn(String country, String region) {
        Context app = RuntimeEnvironment.getApplication();
        ProfileModel p = new ProfileModel();
        p.setCountry(country);
        p.setRegion(region);
        p.setEducationArrayList(new ArrayList<>());
        p.setMessengerIdArrayList(new ArrayList<>());
        p.setWorkModelArrayList(new ArrayList<>());
        // The profile update sends only the country and region, with empty education, messenger
        // and work lists. It must return 1 for the member's country to be stored.
        assertEquals(1, new WSUpdateUserProfile(app).executeWebservice(p));
    }

    static List<String> titles(ListView lv) {
        List<String> out = new ArrayList<>();
        Adapter a = lv.getAdapter();
        // A missing adapter yields an empty list. Header rows and any other items that are not
        // PostDetailModel are skipped, so the list holds post titles only.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof PostDetailModel) {
                out.add(((PostDetailModel) a.getItem(i)).getPostTitle());
            }
        }
        return out;
    }

    /** The shown text view with that text (rows rename their views' ids to the row position). */
    static View withText(View v, String text) {
        // A view that is not VISIBLE ends the search of its whole subtree, so text inside a hidden
        // parent is never returned.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // Children are searched depth first in order, and the first match found is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    static int indexOf(Spinner s, String name) {
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            Object o = s.getAdapter().getItem(i);
            // The country spinner holds CountryStateModel items, compared by their country. Items
            // of any other type, such as the state spinner's entries, are compared directly with
            // equals.
            if (name.equals(o instanceof CountryStateModel ? ((CountryStateModel) o).getCountry() : o)) {
                return i;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    @Test
    public void feedFiltersByCountryAndStateAndOpensAPost() throws Exception {
        String tag = " " + System.nanoTime();
        MainScreenTest.member("Koala");
        livesIn("Australia", "Victoria");
        // This call differs from the draft below only in its last argument (true, then false), and
        // the feed is expected to show this post and never the draft.
        MainScreenTest.post("Tram news" + tag, "", "user", true, true);
        MainScreenTest.post("Draft" + tag, "", "user", true, false);
        MainScreenTest.member("Camel");
        livesIn("Algeria", "Oran");
        MainScreenTest.post("Harbour news" + tag, "", "user", true, true);

        // The reader has no country of his own, so the posts from both Australia and Algeria are
        // expected in his feed.
        MainActivity m = MainScreenTest.member("Reader").openMain();
        open(m, R.id.ll_home_activity_main, HomeFragment.class);
        ListView lv = m.findViewById(R.id.lv_fragment_home);
        assertTrue(Screens.waitFor(() -> titles(lv).contains("Harbour news" + tag), 5000));
        assertTrue(titles(lv).contains("Tram news" + tag));
        assertTrue(!titles(lv).contains("Draft" + tag));

        Screens.waitFor(() -> false, 1100);
        m.findViewById(R.id.iv_change_country_activity_main).performClick(); // the header's icon: Home with the choice open
        // The check waits for the latest dialog to be showing and to hold the country spinner, so
        // any earlier dialog is not mistaken for the country and state choice.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.spinner_country_dialog_country_state) != null, 5000));
        Dialog d = ShadowDialog.getLatestDialog();
        ListView feed = m.findViewById(R.id.lv_fragment_home);
        Spinner country = d.findViewById(R.id.spinner_country_dialog_country_state);
        Spinner state = d.findViewById(R.id.spinner_state_dialog_country_state);
        country.setSelection(indexOf(country, "Australia"));
        // Choosing a country loads its states afterwards, so Victoria can be selected only once
        // the state spinner offers more than one entry.
        assertTrue(Screens.waitFor(() -> state.getAdapter().getCount() > 1, 3000));
        state.setSelection(indexOf(state, "Victoria"));
        Screens.waitFor(() -> false, 300);
        d.findViewById(R.id.tv_ok_dialog_country_state).performClick();
        // With Australia and Victoria chosen, only the Victoria member's post stays in the feed
        // and the Oran post leaves it.
        assertTrue(Screens.waitFor(() -> titles(feed).contains("Tram news" + tag), 5000));
        assertTrue(!titles(feed).contains("Harbour news" + tag));
        assertEquals("Victoria", ((TextView) m.findViewById(R.id.tv_state_name_row_home_header)).getText().toString());

        // Titles exclude the list's header views, so those are added back to get the adapter
        // position. With one header and the post second among the titles, the row is 1 + 1 = 2.
        int row = titles(feed).indexOf("Tram news" + tag) + feed.getHeaderViewsCount();
        withText(feed.getAdapter().getView(row, null, feed), "Tram news" + tag).performClick();
        assertTrue(Screens.waitFor(() -> top(m) instanceof HomePostDetailFragment, 5000));
        assertEquals("Tram news" + tag, ((TextView) m.findViewById(R.id.tv_post_title_fragment_home_post_detail)).getText().toString());
    }

    /** A display with one uploaded clip and no YouTube link shows its clip count in the feed. */
    @Test
    public void feedCountsAnUploadedClip() throws Exception {
        String tag = " " + System.nanoTime();
        MainScreenTest.member("Filmer");
        PostImageListModel clip = new PostImageListModel();
        clip.id = "video1";
        // The clip is a small local file in the app's cache directory, holding the bytes of "clip
        // 1".
        clip.videoUrl = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v1.mp4").getPath();
        try (FileOutputStream o = new FileOutputStream(clip.videoUrl)) {
            o.write("clip 1".getBytes("UTF-8"));
        }
        PostDetailModel p = new PostDetailModel();
        p.setPostTitle("Market clip" + tag);
        p.setDescription("A walk through the market");
        p.setPublish(true);
        p.setPublishGlobally(true);
        // All three YouTube link slots are empty, so the count shown comes only from the uploaded
        // clip.
        p.setVideoUrl1("");
        p.setVideoUrl2("");
        p.setVideoUrl3("");
        ArrayList<PostImageListModel> clips = new ArrayList<>();
        clips.add(clip);
        // The clip list is passed beside an empty image list, and the post counts as added only if
        // the call returns 1.
        assertEquals(1, new WSAddPost(RuntimeEnvironment.getApplication()).executeWebservice(p, "", "user", new ArrayList<>(), clips, false, "", ""));

        MainActivity m = MainScreenTest.member("Viewer").openMain();
        open(m, R.id.ll_home_activity_main, HomeFragment.class);
        ListView lv = m.findViewById(R.id.lv_fragment_home);
        assertTrue(Screens.waitFor(() -> titles(lv).contains("Market clip" + tag), 5000));
        int row = titles(lv).indexOf("Market clip" + tag) + lv.getHeaderViewsCount();
        TextView clipsShown = lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_video_count_row_home_post);
        assertEquals(View.VISIBLE, clipsShown.getVisibility());
        // The count text is trimmed before it is compared, so padding around the number does not
        // fail the check.
        assertEquals("1", clipsShown.getText().toString().trim());
    }
}
