/*
 * Drives the nearby search of the main screen under Robolectric against the test backend. Each
 * test signs members in, places them or a business at positions near or far from one fixed point,
 * and fakes the device's GPS at that point with deviceAt. It then opens the nearby screen from the
 * header, from the gallery's guide result, or leaves it while it loads. The listed helper reads
 * the results from the screen's list, so the assertions compare names and never positions.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.BririVik.MainScreenTest.top;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import com.BririVik.fragment.SearchNearByFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.model.NearByModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.webservice.WSAddOrUpdateBusiness;
import com.BririVik.webservice.WSSetUserGPSLocation;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Search nearby, from the header and from the gallery, with its map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AtResourceNames.class)
public class SearchNearByTest {
    /**
     * The device's fixed position; the seeded member and business sit a small offset from it, and
     * the far member sits at a latitude of the opposite sign.
     */
    static final double LAT = 51.5074, LNG = -0.1278;

    /**
     * Maps every item of the nearby list through the given getter, in adapter order. It gives an
     * empty list while the list view or its adapter does not exist yet, so it can be called inside
     * a waitFor poll without throwing.
     */
    static List<String> listed(MainActivity m, Function<NearByModel, String> name) {
        List<String> out = new ArrayList<>();
        ListView lv = m.findViewById(R.id.lv_fragment_search_near_by);
        for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            out.add(name.apply((NearByModel) lv.getAdapter().getItem(i)));
        }
        return out;
    }

    /** The device knows where it is (its GPS). */
    static void deviceAt(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted first, so the app's location request is not
        // refused before the simulated fix arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        // The GPS provider is enabled before the fix is simulated, so it counts as available when
        // the fix is delivered.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
    }

    @Test
    public void fromTheHeaderWithItsMap() throws Exception {
        // The nanoTime suffix makes this run's names unique on a shared backend, so a contains
        // check matches only rows made here.
        String tag = " " + System.nanoTime();
        MainScreenTest.member("Lina" + tag);
        // The stored position is 0.01 degrees of latitude from the device's point, close enough to
        // appear in the results.
        assertEquals(1, new WSSetUserGPSLocation(RuntimeEnvironment.getApplication()).executeWebservice(LAT + 0.01, LNG, "UK", "England", "London"));
        ProfileModel shop = GalleryTest.profile();
        shop.setEnterpriseName("Corner shop" + tag);
        shop.setLatitude(String.valueOf(LAT));
        // The business is 0.02 degrees of longitude from the device's point, so it should also
        // appear, under the businesses tab.
        shop.setLongitude(String.valueOf(LNG + 0.02));
        assertEquals(1, new WSAddOrUpdateBusiness(RuntimeEnvironment.getApplication()).executeWebservice(shop, false));
        MainScreenTest.member("Far" + tag);
        // This member is placed far from the device, so the assertion below expects the name to be
        // absent.
        assertEquals(1, new WSSetUserGPSLocation(RuntimeEnvironment.getApplication()).executeWebservice(-33.86, 151.2, "Australia", "NSW", "Sydney"));

        // Walker is the member who searches; the members created above only seed results.
        MainActivity m = MainScreenTest.member("Walker").openMain();
        deviceAt(LAT, LNG);
        // Runs the app for 1100 ms with no condition, so the click below comes more than a second
        // after the last tap and is not dropped by the app's one-second tap guard.
        Screens.waitFor(() -> false, 1100);
        m.findViewById(R.id.tv_search_near_by_activity_main).performClick();
        // Polls up to 8 s, because the screen must be on top and the backend's answer must be
        // loaded before the name shows.
        assertTrue(Screens.waitFor(() -> top(m) instanceof SearchNearByFragment
                && listed(m, NearByModel::getUserName).contains("Lina" + tag), 8000));
        assertFalse(listed(m, NearByModel::getUserName).contains("Far" + tag));
        // After the businesses tab is chosen, the list holds businesses, so the getter becomes the
        // enterprise name.
        m.findViewById(R.id.tv_businesses_fragment_search_near_by).performClick();
        assertTrue(listed(m, NearByModel::getEnterpriseName).contains("Corner shop" + tag));

        // the title's second icon shows the results on the map, one page each, and back to the list
        m.findViewById(R.id.event_icon).performClick();
        assertEquals(View.VISIBLE, m.findViewById(R.id.rl_map_fragment_search_near_by).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.lv_fragment_search_near_by).getVisibility());
        ViewPager pages = m.findViewById(R.id.vp_fragment_search_near_by);
        // The map's pager has one page for each result, so its page count must equal the number of
        // list items, even though the list itself is now hidden.
        assertEquals(listed(m, NearByModel::getEnterpriseName).size(), pages.getAdapter().getCount());
        m.findViewById(R.id.event_icon).performClick();
        assertEquals(View.GONE, m.findViewById(R.id.rl_map_fragment_search_near_by).getVisibility());
    }

    /** The member goes back while the search still runs: the app stays up and the loading dialog closes. */
    @Test
    public void leavingTheSearchWhileItRuns() throws Exception {
        MainActivity m = MainScreenTest.member("Hurrier").openMain();
        deviceAt(LAT, LNG);
        // The helper needs a device position already set, so the search really starts and is still
        // loading when the member leaves.
        BusinessTest.leaveWhileLoading(m, new SearchNearByFragment());
    }

    @Test
    public void fromTheGalleryWhenTheDailyGuideAsksForIt() throws Exception {
        MainActivity m = MainScreenTest.member("Stroller").openMain();
        deviceAt(LAT, LNG);
        // the daily guide (started by the gallery after a location fix) answers with the screen chosen
        shadowOf(m).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("screen", "Search Near By"));
        assertTrue(Screens.waitFor(() -> top(m) instanceof SearchNearByFragment, 5000));
        // Opened from the gallery, the screen shows its back button.
        assertEquals(View.VISIBLE, m.findViewById(R.id.back).getVisibility());
        // Lets the screen run for 1.5 s before back is pressed.
        Screens.waitFor(() -> false, 1500);
        m.onBackPressed();
        // Back must return to the gallery it came from, not to any other screen.
        assertTrue(Screens.waitFor(() -> top(m) instanceof UserGalleryFragment, 5000));
    }
}
