/*
 * Shows one position on an embedded map with a marker and lets the user switch the map type or
 * open the position in an external map app. onCreate binds views and preferences through init,
 * then requests the map asynchronously. Only onMapReady reads the intent coordinates, translates
 * labels, applies theme colours and moves the camera, so the map calls in those steps run against
 * a ready map. The latitude and longitude fields are shared state: the intent, the GPS fallback
 * and long presses all overwrite them, and the external-map button sends whatever they hold last.
 * The activity forwards its onCreate, onResume, onPause and onDestroy to the MapView.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.GPSTracker;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class ViewMapActivity extends Activity{

    /**
     * Hosts the map; its lifecycle only advances through the calls this activity forwards from its
     * own callbacks.
     */
    private MapView mMapView;
    /**
     * Stays null until onMapReady runs, which is why the map-type handlers check it before use.
     */
    private GoogleMap googleMap;
    private GPSTracker tracker;
    /**
     * The currently marked position. It starts at 0 and is replaced from the intent, from GPS or
     * by a long press.
     */
    private double latitude = 0;
    private double longitude = 0;

    private String languageId = "";
    /**
     * Label placed in parentheses after the coordinates in the geo URI sent to the external map
     * app.
     */
    private String address = "";
    private DBTableLangTranslation dbTableLangTranslation;
    /**
     * Read from preferences in init; themeId is the number appended to the drawable names chosen
     * in setThemeColor.
     */
    private int themeId, themeColor, statusBarColor;

    private RelativeLayout mActionBarLayout;
    private TextView mTitleTextView;
    private ImageView mBackImageView, mGoogleMapImageView;
    private ImageView mStandardImageView, mSatelliteImageView, mHybridImageView;

    /**
     * Floating menu holding fab1, fab2 and fab3, the floating-button counterparts of the three
     * map-type image buttons.
     */
    private com.github.clans.fab.FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab2, fab3;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_view_map);

      // gets the MapView from its XML layout and creates it
      mMapView = (MapView) findViewById(R.id.mapView);
      // The MapView must receive the saved state before getMapAsync is requested below.
      mMapView.onCreate(savedInstanceState);

      // Runs before the map callback, so every view and preference used in onMapReady is already
      // set.
      init();

      try {
          // Prepares the map factory classes such as CameraUpdateFactory; a failure is only
          // printed and the activity carries on.
          MapsInitializer.initialize(this);
      } catch (Exception e) {
          e.printStackTrace();
      }

      // add marker to the current position
      mMapView.getMapAsync(new OnMapReadyCallback() {
          @Override
          public void onMapReady(GoogleMap mMap) {

              googleMap = mMap;
              // Must run before goToLatLong below, because that call reads the latitude and
              // longitude this step fills in.
              getDataFromIntent();
              setLanguageText();
              setThemeColor();

              // Move the map so that it is centered on the given lat/long.
              // with zero bearing
              goToLatLong(latitude, longitude);

              // set map type
              googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

              // Enables zoom buttons and gestures, the compass, the my-location button and
              // rotation on the map's UI settings.
              googleMap.getUiSettings().setZoomControlsEnabled(true);
              googleMap.getUiSettings().setZoomGesturesEnabled(true);
              googleMap.getUiSettings().setCompassEnabled(true);
              googleMap.getUiSettings().setMyLocationButtonEnabled(true);
              googleMap.getUiSettings().setRotateGesturesEnabled(true);

              // user long press to get marker with latlong
              googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                  @Override
                  public void onMapLongClick(LatLng latLng) {
                      // The LatLng overload replaces the marker and the stored position but leaves
                      // the camera where it is.
                      goToLatLong(latLng);
                  }
              });
          }
      });

    mBackImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The activity only goes back when CommonUtils.isClickEnable() returns true; other
            // taps are ignored.
            if (CommonUtils.isClickEnable()) {
                onBackPressed();
            }
        }
    });

    mGoogleMapImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // map pointer to current position
            Global.doNotRestartChatService = true;
            // With latitude 12.5, longitude 77.1 and address Home, the URI becomes
            // geo:0,0?q=12.5,77.1(Home), a query asking a map app for that point with that label.
            String uri = String.format(Locale.ENGLISH, "geo:0,0?q=" + latitude + "," + longitude + "(" + address + ")");
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        }
    });

    // The image buttons and the floating buttons both call the same three map-type methods.
    mStandardImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onClickStandard();
        }
    });

    mSatelliteImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onClickSatellite();
        }
    });

    mHybridImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onClickHybrid();
        }
    });
  }

    /**
     * Coordinates are read only when both the latitude and longitude extras are present. They
     * arrive as strings and are parsed with Double.valueOf. Without them, the fields keep 0,0.
     */
    private void getDataFromIntent(){

        if(getIntent() != null
                && getIntent().hasExtra(getString(R.string.param_latitude))
                && getIntent().hasExtra(getString(R.string.param_longitude))) {

            latitude = Double.valueOf(getIntent().getExtras().getString(getString(R.string.param_latitude)));
            longitude = Double.valueOf(getIntent().getExtras().getString(getString(R.string.param_longitude)));
            address = getIntent().getExtras().getString(getString(R.string.param_address));

            // if latitude & longitude are not provided, goto current position
            if(latitude == 0){
                tracker = new GPSTracker(this);
                latitude = tracker.getLatitude();
                longitude = tracker.getLongitude();
                goToLatLong(latitude, longitude);
            }
        }
    }

  @Override
  protected void onResume() {
    super.onResume();
    // Forwards the resume to the MapView so the map resumes drawing along with the activity.
    mMapView.onResume();
  }

  @Override
  protected void onPause() {
    // The MapView is paused before the activity's own onPause runs.
    mMapView.onPause();
    super.onPause();
  }

    //================== user defined function =============================

    private void init(){

        // The translation table and languageId are used later by setLanguageText once the map is
        // ready.
        dbTableLangTranslation = new DBTableLangTranslation(this);
        languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));

        themeId = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_id));
        themeColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color));
        statusBarColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color_status_bar));

        mActionBarLayout = (RelativeLayout)findViewById(R.id.rl_actionbar_activity_view_map);
        mTitleTextView = (TextView)findViewById(R.id.tv_title_activity_view_map);

        mBackImageView = (ImageView)findViewById(R.id.iv_back_activity_view_map);
        mGoogleMapImageView = (ImageView)findViewById(R.id.iv_google_map_activity_view_map);

        mStandardImageView = (ImageView)findViewById(R.id.iv_standard_activity_view_map);
        mSatelliteImageView = (ImageView)findViewById(R.id.iv_satellite_activity_view_map);
        mHybridImageView = (ImageView)findViewById(R.id.iv_hybrid_activity_view_map);

        menu1 = (com.github.clans.fab.FloatingActionMenu) findViewById(R.id.f_menu_activity_view_map);
        // A touch outside the open floating menu closes it.
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) findViewById(R.id.f_btn_standard_activity_view_map);
        // All three floating buttons share clickListener, which tells them apart by view id.
        fab1.setOnClickListener(clickListener);

        fab2 = (FloatingActionButton) findViewById(R.id.f_btn_satellite_activity_view_map);
        fab2.setOnClickListener(clickListener);

        fab3 = (FloatingActionButton) findViewById(R.id.f_btn_hybrid_activity_view_map);
        fab3.setOnClickListener(clickListener);
    }
    /**
     * Closes the floating menu with animation first, then applies the map type chosen by the
     * tapped button's id; any other id does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            menu1.close(true);

            switch (v.getId()) {
                case R.id.f_btn_standard_activity_view_map:
                    onClickStandard();
                    break;
                case R.id.f_btn_satellite_activity_view_map:
                    onClickSatellite();
                    break;
                case R.id.f_btn_hybrid_activity_view_map:
                    onClickHybrid();
                    break;
                default:
                    break;
            }
        }

    };
    private void setLanguageText(){
        // Each label is looked up by its English word in the language stored under languageId.
        fab1.setLabelText(dbTableLangTranslation.getTranslateWord(languageId, "Standard"));
        fab2.setLabelText(dbTableLangTranslation.getTranslateWord(languageId, "Satellite"));
        fab3.setLabelText(dbTableLangTranslation.getTranslateWord(languageId, "Hybrid"));
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Map"));
    }

    private void setThemeColor(){
        // The header and the floating menu button take the stored theme colour in both the normal
        // and pressed states.
        mActionBarLayout.setBackgroundColor(themeColor);
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // Status bar colouring needs API 21, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }

        // change the img according to theme
        int id_img_menu_icon_standard = getResources().getIdentifier("@drawable/icon_standard_theme_" + themeId, null, "com.IBNISLAMIC");
        mStandardImageView.setImageResource(id_img_menu_icon_standard);

        int id_img_menu_icon_satellite = getResources().getIdentifier("@drawable/icon_satellite_theme_" + themeId, null, "com.IBNISLAMIC");
        mSatelliteImageView.setImageResource(id_img_menu_icon_satellite);

        int id_img_menu_icon_hybrid = getResources().getIdentifier("@drawable/icon_hybrid_theme_" + themeId, null, "com.IBNISLAMIC");
        mHybridImageView.setImageResource(id_img_menu_icon_hybrid);
    }

    // ===================== functions to use map ==========================

    private void onClickStandard(){
        //Change the map type based on the user's selection.
        if (googleMap != null)
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    private void onClickSatellite(){
        if (googleMap != null)
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
    }

    private void onClickHybrid(){
        if (googleMap != null)
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
    }

    // move the map camera to a given lat/long.
    private void goToLatLong(double latitude, double longitude) {

        // Clearing removes every earlier marker, so the map shows only the newest position.
        if(googleMap != null)
            googleMap.clear();

        MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude));
        googleMap.addMarker(marker);

        // Move the map so that it is centered on the given lat/long.
        // with zero bearing
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude))
                .zoom(16).build();

        // Animates rather than jumps the camera to the new position.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // Stores the coordinates so that the external-map button opens the position shown here.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    // place a marker at the given position without moving the camera
    private void goToLatLong(LatLng latLng) {
        if(googleMap != null)
            googleMap.clear();

        MarkerOptions marker = new MarkerOptions().position(latLng);
        googleMap.addMarker(marker);

        // Keeps the fields in step with the long-pressed point, so the external-map button opens
        // that point.
        latitude = latLng.latitude;
        longitude = latLng.longitude;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the default back handling, the soft keyboard is hidden and the activity finished.
        CommonUtils.hideSoftKeyboard(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The MapView is destroyed before the activity's own teardown.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
