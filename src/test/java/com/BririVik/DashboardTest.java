/*
 * Checks that the dashboard screen loads the backend's landing page with the signed-in member's id
 * and auth token, and that the page shows that member's name and display count. get() reads a
 * URL's whole body in one piece: the \A delimiter matches only at the start of input, so next()
 * returns everything, and an empty body gives "".
 */
package com.BririVik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.BririVik.fragment.DashBoardFragment;
import com.BririVik.utils.Preferences;
import java.net.URL;
import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashboard page, on this machine's backend, for the signed-in member. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    static String get(String url) throws Exception {
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    @Test
    public void loadsTheMembersPageWithHisIdAndToken() throws Exception {
        Session s = MainScreenTest.member("Dana");
        // One display is posted first, so the page's display count reads 1.
        MainScreenTest.post("First display", "", "user", true, false);
        MainActivity m = s.openMain();
        MainScreenTest.open(m, R.id.ll_dashboard_activity_main, DashBoardFragment.class);
        // The URL is the last one the WebView shadow recorded as loaded.
        String url = shadowOf((WebView) m.findViewById(R.id.webview_fragment_dahsboard)).getLastLoadedUrl();
        String token = Preferences.getPreference(m, m.getString(R.string.pref_key_authToken));
        // The token must be the one the app keeps in preferences under the auth token key, placed
        // right after userID.
        assertTrue(url, url.startsWith(m.getString(R.string.ws_url) + "ibn_landing/?userID=" + s.userId + "&authToken=" + token));

        String page = get(url);
        // The whole page is passed as the assertion message, so a failure shows what came back.
        assertTrue(page, page.contains("<h2>Dana</h2>") && page.contains("<td id=\"displays\">1</td>"));
        // the page is the member's only with his session's token
        assertTrue(get(url.replace("authToken=" + token, "authToken=forged")).contains("Please sign in again."));
    }
}
