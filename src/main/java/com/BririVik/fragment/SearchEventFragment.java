/*
 * Runs a text search for events around the device's position and shows the results either as a
 * scrolling list or as map markers paired with a swipeable pager. onCreateView builds the view
 * once, reads the GPS position and starts the first search. Later searches come from the search
 * button, the keyboard's search action, or adapters calling onRefresh. Each search runs on an
 * AsyncTask; on success it replaces eventList and calls setAdapter, which picks list or map by
 * isMapShown. The map arrives asynchronously, so showMarkers runs when the map is ready and again
 * after each map-mode redraw. Markers and pages stay in step through the eventList index stored in
 * each marker's tag.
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
import com.BririVik.adapter.EventListAdapter;
import com.BririVik.adapter.EventPagerAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.EventListModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.GPSTracker;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSSearchEvent;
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
 * Searches the events the user may see, around the current location, by a text. The title bar's
 * second icon (MainActivity calls onClickEventOnMap) switches between the list and a map with one
 * marker per event and the events as pages below it.
 */
public class SearchEventFragment extends Fragment implements RefreshListener {

    /**
     * The screen on display, for MainActivity's title icon; null when there is none.
     */
    private static SearchEventFragment instance;

    /**
     * Kept across view recreations, so onCreateView can reattach the built view instead of
     * inflating it and searching again.
     */
    private View rootView;
    /**
     * searchText starts empty, so the search made at creation sends an empty text; only
     * onClickSearch changes it.
     */
    private String languageId = "", searchText = "";
    private int themeColor, themeId;
    /**
     * Read once in onCreateView; the search origin, and the camera centre when no event has a
     * place.
     */
    private double latitude, longitude;
    /**
     * False means the list is shown; only toggleMap flips it.
     */
    private boolean isMapShown = false;

    private EditText mSearchEditText;
    private TextView mSearchTextView, mNoRecordTextView;
    private ListView mListView;
    private RelativeLayout mMapLayout;
    private MapView mMapView;
    private ViewPager mViewPager;
    /**
     * Null until getMapAsync calls back; every use checks for null first.
     */
    private GoogleMap googleMap;

    private ProgressDialog progressDialog;
    /**
     * Replaced whole on each successful search, never changed in place; each adapter gets the list
     * held at the time setAdapter builds it.
     */
    private ArrayList<EventListModel> eventList = new ArrayList<>();

    /**
     * Lets MainActivity forward its title icon tap without holding the fragment; nothing happens
     * while no instance is resumed.
     */
    public static void onClickEventOnMap() {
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
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleTextView.setText(translate("Search Event"));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_event_search);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.VISIBLE);
        // The icon is set again on each resume because onPause hides it.
        setMapIcon();

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused during a fling and resumed on any other scroll state,
                // idle or touch scroll.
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
        // Removed here and added again in onResume, so only a resumed screen pauses or resumes the
        // activity's image loader.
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
        // have only one parent and adding it again would throw.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // First call only: inflate, find and wire the views, set translated texts, read the
            // position, then search; init must come before setLanguageText, which uses the views
            // init finds.
            rootView = inflater.inflate(R.layout.fragment_search_event, container, false);
            init(savedInstanceState);
            setLanguageText();
            // The search goes out from where the device is now.
            GPSTracker tracker = new GPSTracker(getActivity());
            latitude = tracker.getLatitude();
            longitude = tracker.getLongitude();
            apiCallForSearchEvent();
        }
        return rootView;
    }

    private void init(Bundle savedInstanceState) {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_search_event);
        mSearchTextView = (TextView) rootView.findViewById(R.id.tv_search_fragment_search_event);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_search_event);
        mListView = (ListView) rootView.findViewById(R.id.lv_fragment_search_event);
        mMapLayout = (RelativeLayout) rootView.findViewById(R.id.rl_map_fragment_search_event);
        mMapView = (MapView) rootView.findViewById(R.id.map_view_fragment_search_event);
        mViewPager = (ViewPager) rootView.findViewById(R.id.vp_fragment_search_event);

        mSearchTextView.setTextColor(themeColor);

        // MapView must get onCreate with the saved state before the map is requested.
        mMapView.onCreate(savedInstanceState);
        // A failure here is printed and ignored; the map is still requested below.
        try {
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
                        // The tag is the eventList index set in showMarkers; markers without an
                        // Integer tag leave the pager alone.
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
                // The size check keeps a page index from reading past the current eventList;
                // events without a parsable place do not move the camera.
                if (googleMap != null && position < eventList.size()) {
                    LatLng latLng = getLatLng(eventList.get(position));
                    if (latLng != null) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                    }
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
    }

    private void setLanguageText() {
        mSearchEditText.setHint(translate("Search Event"));
        mSearchTextView.setText(translate("Search"));
        mNoRecordTextView.setText(translate("No Record Found."));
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
        apiCallForSearchEvent();
    }

    /**
     * The event's place, or null when it has none or it is not a number.
     */
    private LatLng getLatLng(EventListModel model) {
        // parseDouble throws on null and on text that is not a number; both are caught. Example:
        // "12.5" and "x" give null, so the event gets no marker.
        try {
            return new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
        } catch (Exception e) {
            return null;
        }
    }

    private void setAdapter() {
        // The label shows for an empty result in either mode.
        mNoRecordTextView.setVisibility(eventList.isEmpty() ? View.VISIBLE : View.GONE);
        if (isMapShown) {
            mListView.setVisibility(View.GONE);
            mMapLayout.setVisibility(View.VISIBLE);
            // A new pager adapter on each call shows the current eventList from its first page.
            mViewPager.setAdapter(new EventPagerAdapter(getActivity(), this, eventList));
            // Does nothing if the map is not ready yet; onMapReady draws the markers later.
            showMarkers();
        } else {
            mMapLayout.setVisibility(View.GONE);
            // An empty list is hidden so only the no-record label shows.
            mListView.setVisibility(eventList.isEmpty() ? View.GONE : View.VISIBLE);
            mListView.setAdapter(new EventListAdapter(getActivity(), this, eventList, true));
        }
    }

    private void showMarkers() {
        if (googleMap == null) {
            return;
        }
        // Clears the previous search's markers before adding the new ones.
        googleMap.clear();
        LatLng center = null;
        for (int i = 0; i < eventList.size(); i++) {
            LatLng latLng = getLatLng(eventList.get(i));
            if (latLng != null) {
                Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng).title(eventList.get(i).getEventTitle()));
                // The tag is the index in eventList, not a count of placed markers, so it matches
                // pager positions even when events are skipped. Example: if only events 0 and 2
                // have places, their markers carry tags 0 and 2.
                marker.setTag(i);
                if (center == null) {
                    center = latLng;
                }
            }
        }
        // Centres at zoom 10 on the first event that has a place, or on the device position when
        // none has one or the list is empty.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center != null ? center : new LatLng(latitude, longitude), 10));
    }

    private void apiCallForSearchEvent() {
        // With no network only a dialog is shown; the list and view stay as they were.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            new AsyncSearchEvent().execute();
        } else {
            CommonUtils.dialogWithOk(getActivity(), translate(getString(R.string.alert_no_internet)), translate(getString(R.string.ok)));
        }
    }

    private class AsyncSearchEvent extends AsyncTask<Void, Void, Integer> {
        private WSSearchEvent wsSearchEvent;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request; onPostExecute dismisses it whatever the
            // result.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsSearchEvent = new WSSearchEvent(getActivity());
            // Longitude is passed before latitude, both as text. Example: latitude 12.5 is sent as
            // "12.5".
            return wsSearchEvent.executeWebservice(searchText, String.valueOf(longitude), String.valueOf(latitude));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                // A null list becomes an empty one, so setAdapter and showMarkers can call isEmpty
                // and size.
                eventList = wsSearchEvent.getEventDateList() != null ? wsSearchEvent.getEventDateList() : new ArrayList<EventListModel>();
                setAdapter();
            } else if (result == Const.RESULT_FAIL) {
                // Failure branches leave eventList and the view unchanged; a result matching no
                // constant only dismisses the dialog.
                CommonUtils.dialogWithOk(getActivity(), translate(wsSearchEvent.getMessage()), translate(getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), translate(wsSearchEvent.getMessage()), translate(getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), translate(getString(R.string.alert_server_error)), translate(getString(R.string.ok)));
            }
        }
    }

    /**
     * Called by the event adapters to have the search run again.
     */
    @Override
    public void onRefresh() {
        // Searches again with the same searchText and the position read at creation; the position
        // is not read again.
        apiCallForSearchEvent();
    }
}
