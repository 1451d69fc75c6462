/*
 * Keeps one chosen place in latitude, longitude and address. Each path that moves it writes those
 * fields and then redraws the single marker through showMarker: intent extras, restored state, a
 * map tap or an address search. Address lookups use the platform Geocoder on background tasks;
 * AsyncGetAddress copies the coordinates when it is created and drops its answer if they changed
 * before it finished. The map arrives asynchronously, so showMarker does nothing until onMapReady
 * stores googleMap, and onMapReady then draws whatever place the fields hold by then. The activity
 * forwards its lifecycle callbacks to the MapView.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.GPSTracker;
import com.BririVik.utils.Preferences;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Locale;

/**
 * Lets the user pick a place: a tap on the map or a searched address moves the marker there, and
 * Done returns it. The extras param_latitude, param_longitude (doubles) and param_address give the
 * starting place; with 0, 0 the map starts at the current location, and a place without an
 * address has its address looked up. The result (RESULT_OK) carries the same three extras for the
 * chosen place. Back returns without a result.
 */
public class MapActivity extends Activity {

    private MapView mMapView;
    /**
     * Null until onMapReady runs; showMarker checks it before drawing.
     */
    private GoogleMap googleMap;
    /**
     * 0, 0 for both means no place yet, and the startup paths treat it that way.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Made non-null on each startup path; lookups replace it, falling back to the coordinates as
     * text.
     */
    private String address = "";

    private String languageId = "";
    private DBTableLangTranslation dbTableLangTranslation;
    private int themeColor, statusBarColor;

    private RelativeLayout mActionBarLayout;
    private TextView mTitleTextView, mDoneTextView, mAddressTextView, mSearchTextView;
    private ImageView mBackImageView;
    private EditText mSearchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        mMapView = (MapView) findViewById(R.id.map_view_activity_map);
        // The MapView needs its own lifecycle calls; the others are forwarded below.
        mMapView.onCreate(savedInstanceState);

        init();
        setLanguageText();
        setThemeColor();
        // A restored state is used instead of the intent, so recreating the screen keeps the place
        // already picked.
        if (savedInstanceState != null) {
            latitude = savedInstanceState.getDouble(getString(R.string.param_latitude), 0);
            longitude = savedInstanceState.getDouble(getString(R.string.param_longitude), 0);
            address = savedInstanceState.getString(getString(R.string.param_address));
            if (address == null) {
                address = "";
            }
            mAddressTextView.setText(address);
            // A place saved before its lookup finished gets its address looked up again.
            if (address.length() == 0 && (latitude != 0 || longitude != 0)) {
                new AsyncGetAddress().execute();
            }
        } else {
            getDataFromIntent();
        }

        // A failure here is only logged; getMapAsync below still runs.
        try {
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setCompassEnabled(true);
                // true centres the camera on the starting place; later redraws from lookups leave
                // the camera where it is.
                showMarker(true);

                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // The marker moves at once, still titled with the old address until the
                        // lookup below replaces it.
                        latitude = latLng.latitude;
                        longitude = latLng.longitude;
                        showMarker(false);
                        // Created after the fields are set, so the task copies the tapped
                        // coordinates.
                        new AsyncGetAddress().execute();
                    }
                });
            }
        });

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onBackPressed();
                }
            }
        });

        mDoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickDone();
                }
            }
        });

        mSearchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickSearch();
                }
            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search, and returning true consumes
                // it; other actions are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClickSearch();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused and destroyed before the activity, and resumed after it.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's own state and the chosen place share one bundle; onCreate reads the place back
        // under the same keys.
        mMapView.onSaveInstanceState(outState);
        outState.putDouble(getString(R.string.param_latitude), latitude);
        outState.putDouble(getString(R.string.param_longitude), longitude);
        outState.putString(getString(R.string.param_address), address);
    }

    @Override
    public void onBackPressed() {
        CommonUtils.hideSoftKeyboard(this);
        // Set explicitly, so the caller sees a cancel even if a result had been set before.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void init() {
        dbTableLangTranslation = new DBTableLangTranslation(this);
        languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color));
        statusBarColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color_status_bar));

        mActionBarLayout = (RelativeLayout) findViewById(R.id.rl_actionbar_activity_map);
        mTitleTextView = (TextView) findViewById(R.id.tv_title_activity_map);
        mDoneTextView = (TextView) findViewById(R.id.tv_done_activity_map);
        mBackImageView = (ImageView) findViewById(R.id.iv_back_activity_map);
        mSearchEditText = (EditText) findViewById(R.id.et_search_activity_map);
        mSearchTextView = (TextView) findViewById(R.id.tv_search_activity_map);
        mAddressTextView = (TextView) findViewById(R.id.tv_address_activity_map);
    }

    private void setLanguageText() {
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Map"));
        mDoneTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Done"));
        mSearchTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Search"));
        mSearchEditText.setHint(dbTableLangTranslation.getTranslateWord(languageId, "Search location"));
    }

    private void setThemeColor() {
        mActionBarLayout.setBackgroundColor(themeColor);
        mSearchTextView.setTextColor(themeColor);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
    }

    /**
     * The callers send the coordinates as doubles, 0.0 until a place was chosen once.
     */
    private void getDataFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra counts as 0.
            latitude = extras.getDouble(getString(R.string.param_latitude), 0);
            longitude = extras.getDouble(getString(R.string.param_longitude), 0);
            address = extras.getString(getString(R.string.param_address));
        }
        if (address == null) {
            address = "";
        }
        mAddressTextView.setText(address);
        // Both zero means nothing was chosen yet: the GPSTracker position is used instead, and its
        // address is looked up only when that position is non-zero.
        if (latitude == 0 && longitude == 0) {
            GPSTracker tracker = new GPSTracker(this);
            latitude = tracker.getLatitude();
            longitude = tracker.getLongitude();
            if (latitude != 0 || longitude != 0) {
                new AsyncGetAddress().execute();
            }
        } else if (address.length() == 0) {
            new AsyncGetAddress().execute();
        }
    }

    /**
     * Puts the single marker on the chosen place; moveCamera centres the map on it.
     */
    private void showMarker(boolean moveCamera) {
        // Before the map is ready nothing is drawn; onMapReady calls this again once it stores the
        // map.
        if (googleMap == null) {
            return;
        }
        // Clearing first removes the previous marker, so at most one is shown.
        googleMap.clear();
        LatLng latLng = new LatLng(latitude, longitude);
        googleMap.addMarker(new MarkerOptions().position(latLng).title(address));
        if (moveCamera) {
            // Zoom 15 centres on the place at street level.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    private void onClickSearch() {
        CommonUtils.hideSoftKeyboard(this);
        String text = mSearchEditText.getText().toString().trim();
        // An empty or blank search does nothing beyond hiding the keyboard.
        if (text.length() > 0) {
            new AsyncSearchAddress().execute(text);
        }
    }

    private void onClickDone() {
        CommonUtils.hideSoftKeyboard(this);
        Intent intent = new Intent();
        // The place goes back as doubles under the same keys the screen reads on start.
        intent.putExtra(getString(R.string.param_latitude), latitude);
        intent.putExtra(getString(R.string.param_longitude), longitude);
        intent.putExtra(getString(R.string.param_address), address);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * One line of an address: its lines joined with ", ", e.g. "12 Main Street, Springfield".
     */
    private String addressText(Address result) {
        StringBuilder builder = new StringBuilder();
        // The bound is inclusive; getMaxAddressLineIndex gives -1 when there are no lines, so the
        // loop is skipped and the locality check below applies.
        for (int i = 0; i <= result.getMaxAddressLineIndex(); i++) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(result.getAddressLine(i));
        }
        // With no lines the locality alone is used, and an empty string comes back when that is
        // null too.
        if (builder.length() == 0 && result.getLocality() != null) {
            builder.append(result.getLocality());
        }
        return builder.toString();
    }

    /**
     * Looks up the address of the chosen coordinates. Without an answer the address becomes the
     * coordinates themselves, e.g. "23.0225, 72.5714".
     */
    private class AsyncGetAddress extends AsyncTask<Void, Void, String> {
        /**
         * Read when the task object is made, before execute; onPostExecute compares them with the
         * fields at that point.
         */
        private final double lat = latitude, lng = longitude;

        @Override
        protected String doInBackground(Void... params) {
            try {
                // A blocking lookup, hence on the background thread; only the first match is asked
                // for.
                List<Address> results = new Geocoder(MapActivity.this, Locale.getDefault()).getFromLocation(lat, lng, 1);
                if (results != null && results.size() > 0) {
                    return addressText(results.get(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A later tap may have moved the marker meanwhile; then this answer is out of date.
            if (lat != latitude || lng != longitude) {
                return;
            }
            // Joining doubles prints their full value, e.g. 10.5 and 20.25 give "10.5, 20.25".
            address = (result != null && result.length() > 0) ? result : (lat + ", " + lng);
            mAddressTextView.setText(address);
            // Redrawn so the marker title shows the new address; the camera is not moved.
            showMarker(false);
        }
    }

    /**
     * Finds the place of a typed address and moves the marker there.
     */
    private class AsyncSearchAddress extends AsyncTask<String, Void, Address> {
        @Override
        protected Address doInBackground(String... params) {
            try {
                // Only the first match of the typed text is requested.
                List<Address> results = new Geocoder(MapActivity.this, Locale.getDefault()).getFromLocationName(params[0], 1);
                // A match without coordinates counts as not found, so the marker is never moved to
                // an undefined place.
                if (results != null && results.size() > 0 && results.get(0).hasLatitude()) {
                    return results.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Address result) {
            // No match, or a failed lookup, shows a dialog and leaves the chosen place unchanged.
            if (result == null) {
                CommonUtils.dialogWithOk(MapActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                return;
            }
            latitude = result.getLatitude();
            longitude = result.getLongitude();
            address = addressText(result);
            // When the match has no usable address text, the typed search text is kept as the
            // address.
            if (address.length() == 0) {
                address = mSearchEditText.getText().toString().trim();
            }
            mAddressTextView.setText(address);
            // true centres the camera, since a searched place may be far from the current view.
            showMarker(true);
        }
    }
}
