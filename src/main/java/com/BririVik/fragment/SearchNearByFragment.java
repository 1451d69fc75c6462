/*
 * Searches for users, businesses and networks near the device's position, optionally narrowed by a
 * text, and shows one kind at a time as a list or as map markers paired with a pager. One request
 * fills all three lists at once. The tab listener only changes selectedType and redraws from the
 * lists already held, so switching tabs makes no new request. getSelectedList maps selectedType to
 * its list, and setAdapter, showMarkers and the page listener all read the current tab's results
 * through it. The map arrives asynchronously, so markers are drawn when it is ready and again
 * after each map-mode redraw.
 */
package com.BririVik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.SearchNearByListAdapter;
import com.BririVik.adapter.SearchNearByPagerAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.NearByModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.GPSTracker;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSSearchNearBy;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * The users, businesses and networks near the current location, one kind per tab, optionally
 * narrowed by a search text. The title bar's second icon (MainActivity calls onClickMap) switches
 * between the list and a map with one marker per result and the results as pages below it.
 */
public class SearchNearByFragment extends Fragment implements RefreshListener {

    /**
     * The screen on display, for MainActivity's title icon; null when there is none.
     */
    private static SearchNearByFragment instance;

    /**
     * selectedType always holds one of these codes, and it is also handed to the list adapter.
     */
    private static final String TYPE_USER = "U", TYPE_BUSINESS = "E", TYPE_NETWORK = "N";

    /**
     * Kept across view recreations, so onCreateView can reattach the built view instead of
     * inflating it and searching again.
     */
    private View rootView;
    /**
     * selectedType starts at users, so that tab is chosen on first show; searchText starts empty,
     * so the first search sends no text.
     */
    private String languageId = "", searchText = "", selectedType = TYPE_USER;
    private int themeColor, themeId;
    /**
     * Read once in onCreateView; the search origin, and the camera centre when the chosen tab has
     * no results.
     */
    private double latitude, longitude;
    private boolean isMapShown = false;

    private EditText mSearchEditText;
    private TextView mSearchTextView, mUsersTextView, mBusinessesTextView, mNetworksTextView, mNoRecordTextView;
    private ListView mListView;
    private RelativeLayout mMapLayout;
    private MapView mMapView;
    private ViewPager mViewPager;
    private GoogleMap googleMap;

    private ProgressDialog progressDialog;
    /**
     * All three are replaced together by each successful search and never changed in place.
     */
    private ArrayList<NearByModel> userList = new ArrayList<>(), businessList = new ArrayList<>(), networkList = new ArrayList<>();

    /**
     * Lets MainActivity forward its title icon tap; nothing happens while no instance is resumed.
     */
    public static void onClickMap() {
        if (instance != null) {
            instance.toggleMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume and cleared in onPause only if it still points here, so a pause
        // cannot clear a screen resumed after it.
        instance = this;
        // MapView needs the host's lifecycle forwarded to it: resume, pause, destroy and low
        // memory each pass through here.
        if (mMapView != null) {
            mMapView.onResume();
        }
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        // Opened from the menu it is the bottom screen; opened from the gallery it can go back.
        ((MainActivity) getActivity()).mBackImageView.setVisibility(getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        ((MainActivity) getActivity()).mTitleTextView.setText(translate("Search Near By"));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_location);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.VISIBLE);
        // The icon is set again on each resume because onPause hides it.
        setMapIcon();

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused during a fling and resumed on any other scroll state.
                if (scrollState == SCROLL_STATE_FLING) {
                    ((MainActivity) getActivity()).imageLoader.pause();
                } else {
                    ((MainActivity) getActivity()).imageLoader.resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        // Removed here and added again in onResume, so only a resumed screen drives the activity's
        // image loader.
        mListView.setOnScrollListener(null);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls reuse the built view; it must first leave its old parent, since a view can
        // have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_search_near_by, container, false);
            init(savedInstanceState);
            setLanguageText();
            // setTabs needs themeColor and the tab views from init, so it runs after it; at
            // creation it colours the users tab as chosen.
            setTabs();
            // The search goes out from where the device is now.
            GPSTracker tracker = new GPSTracker(getActivity());
            latitude = tracker.getLatitude();
            longitude = tracker.getLongitude();
            apiCallForSearchNearBy();
        }
        return rootView;
    }

    private void init(Bundle savedInstanceState) {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_search_near_by);
        mSearchTextView = (TextView) rootView.findViewById(R.id.tv_search_fragment_search_near_by);
        mUsersTextView = (TextView) rootView.findViewById(R.id.tv_users_fragment_search_near_by);
        mBusinessesTextView = (TextView) rootView.findViewById(R.id.tv_businesses_fragment_search_near_by);
        mNetworksTextView = (TextView) rootView.findViewById(R.id.tv_networks_fragment_search_near_by);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_search_near_by);
        mListView = (ListView) rootView.findViewById(R.id.lv_fragment_search_near_by);
        mMapLayout = (RelativeLayout) rootView.findViewById(R.id.rl_map_fragment_search_near_by);
        mMapView = (MapView) rootView.findViewById(R.id.map_view_fragment_search_near_by);
        mViewPager = (ViewPager) rootView.findViewById(R.id.vp_fragment_search_near_by);

        mSearchTextView.setTextColor(themeColor);

        // MapView must get onCreate with the saved state before the map is requested.
        mMapView.onCreate(savedInstanceState);
        try {
            // A failure here is printed and ignored; the map is still requested below.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // The tag is the index in the chosen tab's list, set in showMarkers.
                        if (marker.getTag() instanceof Integer) {
                            mViewPager.setCurrentItem((Integer) marker.getTag());
                        }
                        // Returning false keeps the map's default marker behaviour as well as
                        // moving the pager.
                        return false;
                    }
                });
                showMarkers();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The list is looked up on each page change, so it follows the current tab; the
                // size check keeps the index inside it.
                ArrayList<NearByModel> list = getSelectedList();
                if (googleMap != null && position < list.size()) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(list.get(position).getLatitude(), list.get(position).getLongitude())));
                }
            }
        });

        mSearchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the search text are gated by CommonUtils.isClickEnable; the keyboard's
                // search action is not.
                if (CommonUtils.isClickEnable()) {
                    onClickSearch();
                }
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false so their default
                // handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClickSearch();
                    return true;
                }
                return false;
            }
        });
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the three tabs share this listener, so any view that is neither users nor
                // businesses is the networks tab.
                if (v == mUsersTextView) {
                    selectedType = TYPE_USER;
                } else if (v == mBusinessesTextView) {
                    selectedType = TYPE_BUSINESS;
                } else {
                    selectedType = TYPE_NETWORK;
                }
                // Redraws from the lists already held; no request is made.
                setTabs();
                setAdapter();
            }
        };
        mUsersTextView.setOnClickListener(tabListener);
        mBusinessesTextView.setOnClickListener(tabListener);
        mNetworksTextView.setOnClickListener(tabListener);
    }

    private void setLanguageText() {
        mSearchEditText.setHint(translate("Search"));
        mSearchTextView.setText(translate("Search"));
        mUsersTextView.setText(translate("Users"));
        mBusinessesTextView.setText(translate("Businesses"));
        mNetworksTextView.setText(translate("Networks"));
        mNoRecordTextView.setText(translate("No Record Found."));
    }

    /**
     * The chosen tab takes the theme colour.
     */
    private void setTabs() {
        // Tabs not chosen get opaque grey 0xFF888888: alpha FF and 88 for each of red, green and
        // blue.
        mUsersTextView.setTextColor(selectedType.equals(TYPE_USER) ? themeColor : 0xFF888888);
        mBusinessesTextView.setTextColor(selectedType.equals(TYPE_BUSINESS) ? themeColor : 0xFF888888);
        mNetworksTextView.setTextColor(selectedType.equals(TYPE_NETWORK) ? themeColor : 0xFF888888);
    }

    /**
     * The icon shows where a tap leads: the map from the list, the list from the map.
     */
    private void setMapIcon() {
        // Example: with themeId 3 and the list on display, the name is
        // "@drawable/icon_map_theme_3"; with the map shown it is
        // "@drawable/menu_icon_list_theme_3".
        String name = isMapShown ? "@drawable/menu_icon_list_theme_" : "@drawable/icon_map_theme_";
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setImageResource(getResources().getIdentifier(name + themeId, null, "com.IBNISLAMIC"));
    }

    private String translate(String word) {
        return ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, word);
    }

    private void toggleMap() {
        // The flip must come first, since both setMapIcon and setAdapter read isMapShown.
        isMapShown = !isMapShown;
        setMapIcon();
        setAdapter();
    }

    private void onClickSearch() {
        CommonUtils.hideSoftKeyboard(getActivity());
        // Trimmed, so text of only spaces searches as an empty text.
        searchText = mSearchEditText.getText().toString().trim();
        apiCallForSearchNearBy();
    }

    private ArrayList<NearByModel> getSelectedList() {
        // Any code other than the business or network one gives the users list.
        if (selectedType.equals(TYPE_BUSINESS)) {
            return businessList;
        } else if (selectedType.equals(TYPE_NETWORK)) {
            return networkList;
        }
        return userList;
    }

    /**
     * Shows the chosen tab's results in the list or on the map.
     */
    private void setAdapter() {
        ArrayList<NearByModel> list = getSelectedList();
        // The label shows for an empty tab in either mode.
        mNoRecordTextView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        if (isMapShown) {
            mListView.setVisibility(View.GONE);
            mMapLayout.setVisibility(View.VISIBLE);
            // A new pager adapter on each call shows the chosen tab's list from its first page.
            mViewPager.setAdapter(new SearchNearByPagerAdapter(getActivity(), this, list));
            // Does nothing if the map is not ready yet; onMapReady draws the markers later.
            showMarkers();
        } else {
            mMapLayout.setVisibility(View.GONE);
            // An empty list is hidden so only the no-record label shows.
            mListView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            // The list adapter also gets selectedType along with the chosen tab's list.
            mListView.setAdapter(new SearchNearByListAdapter(getActivity(), this, list, selectedType));
        }
    }

    private void showMarkers() {
        if (googleMap == null) {
            return;
        }
        // Clears the markers of the previous tab or search before adding the new ones.
        googleMap.clear();
        ArrayList<NearByModel> list = getSelectedList();
        for (int i = 0; i < list.size(); i++) {
            NearByModel model = list.get(i);
            // The marker title is the name that fits the tab: user, enterprise or network name.
            String title = selectedType.equals(TYPE_USER) ? model.getUserName()
                    : selectedType.equals(TYPE_BUSINESS) ? model.getEnterpriseName() : model.getNetworkName();
            Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(model.getLatitude(), model.getLongitude())).title(title));
            // Every entry gets a marker, so the tag equals the entry's pager position. Example:
            // the third business has tag 2 and opens page 2.
            marker.setTag(i);
        }
        // Centres at zoom 12 on the first result, or on the device position when the tab is empty.
        LatLng center = list.isEmpty() ? new LatLng(latitude, longitude) : new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude());
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 12));
    }

    private void apiCallForSearchNearBy() {
        // With no network only a dialog is shown; the lists and view stay as they were.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            new AsyncSearchNearBy().execute();
        } else {
            CommonUtils.dialogWithOk(getActivity(), translate(getString(R.string.alert_no_internet)), translate(getString(R.string.ok)));
        }
    }

    private class AsyncSearchNearBy extends AsyncTask<Void, Void, Integer> {
        private WSSearchNearBy wsSearchNearBy;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The service object is made on the UI thread before the request, so onPostExecute
            // reads the same object that doInBackground filled.
            wsSearchNearBy = new WSSearchNearBy(getActivity());
            // Shown before the request; onPostExecute dismisses it whatever the result.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Position goes as numbers, latitude first, with the trimmed search text.
            return wsSearchNearBy.executeWebservice(latitude, longitude, searchText);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The dialog is closed first; if the fragment has left its activity meanwhile,
            // getActivity would return null, so the result is dropped.
            if (!isAdded()) {
                return;
            }
            if (result == Const.RESULT_SUCCESS) {
                // The three lists are replaced together, then only the chosen tab is redrawn; the
                // other tabs show the new lists when they are chosen.
                userList = wsSearchNearBy.getUserList();
                businessList = wsSearchNearBy.getBusinessList();
                networkList = wsSearchNearBy.getNetworkList();
                setAdapter();
            } else if (result == Const.RESULT_FAIL) {
                // Failure branches leave the lists and view unchanged; a result matching no
                // constant only dismisses the dialog.
                CommonUtils.dialogWithOk(getActivity(), translate(wsSearchNearBy.getMessage()), translate(getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), translate(wsSearchNearBy.getMessage()), translate(getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), translate(getString(R.string.alert_server_error)), translate(getString(R.string.ok)));
            }
        }
    }

    /**
     * Called by the result adapters to have the search run again.
     */
    @Override
    public void onRefresh() {
        // Searches again with the same searchText and the position read at creation; the position
        // is not read again.
        apiCallForSearchNearBy();
    }
}
