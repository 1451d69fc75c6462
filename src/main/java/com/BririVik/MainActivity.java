/*
 * Hosts the app's main screen: a right-side navigation drawer, a header bar, and one container
 * (container_body). Every screen is added to that container as a fragment, either as a new root
 * after the back stack is emptied or as an entry pushed onto it. Drawer clicks, the search box, QR
 * scans, push notifications and snackbar taps all end in that container, while a startup chain of
 * web calls (latest says count, then login activity, then industry list, then country list) runs
 * in background tasks that start each other from onPostExecute. State is shared through the fields
 * set in init, the static Global and Preferences stores, and heldFragments, which onBackPressed
 * and onDetachPreviousFragment read to attach and detach screens. onCreate must call init before
 * setDisplayImageOptions, and both before setThemeColor, because that method needs imageLoader and
 * optionsBackGround; logout clears most local tables and session preferences and restarts at
 * SplashActivity.
 */
package com.BririVik;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.BririVik.database.DBTableBusinessGallery;
import com.BririVik.database.DBTableBusinessProfile;
import com.BririVik.database.DBTableChatHistory;
import com.BririVik.database.DBTableChatProfileInfo;
import com.BririVik.database.DBTableCountryList;
import com.BririVik.database.DBTableGroupGallery;
import com.BririVik.database.DBTableGroupProfile;
import com.BririVik.database.DBTableGroups;
import com.BririVik.database.DBTableIndustryList;
import com.BririVik.database.DBTableLangList;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.database.DBTableMyBusiness;
import com.BririVik.database.DBTableNetworkGallery;
import com.BririVik.database.DBTableNetworkProfile;
import com.BririVik.database.DBTableNetworks;
import com.BririVik.database.DBTableNotificationSettings;
import com.BririVik.database.DBTablePostDetail;
import com.BririVik.database.DBTablePrivacyList;
import com.BririVik.database.DBTableStickers;
import com.BririVik.database.DBTableUserGallery;
import com.BririVik.database.DBTableUserProfile;
import com.BririVik.database.DBTableUsers;
import com.BririVik.fragment.AnnouncementFragment;
import com.BririVik.fragment.BusinessConnectionsFragment;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.BusinessProfileFragment;
import com.BririVik.fragment.ChatFragment;
import com.BririVik.fragment.ConnectionsFragment;
import com.BririVik.fragment.DashBoardFragment;
import com.BririVik.fragment.EventViewFragment;
import com.BririVik.fragment.EventsFragment;
import com.BririVik.fragment.FavouritesFragment;
import com.BririVik.fragment.GroupConnectionsFragment;
import com.BririVik.fragment.GroupGalleryFragment;
import com.BririVik.fragment.GroupProfileFragment;
import com.BririVik.fragment.GroupTransferRequestFragment;
import com.BririVik.fragment.GroupsFragment;
import com.BririVik.fragment.HelpFragment;
import com.BririVik.fragment.HomeFragment;
import com.BririVik.fragment.InboxFragment;
import com.BririVik.fragment.InviteConnectionFragment;
import com.BririVik.fragment.MindMapLevel1Fragment;
import com.BririVik.fragment.MyBusinessFragment;
import com.BririVik.fragment.MyWallFragment;
import com.BririVik.fragment.NetworkConnectionsFragment;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.fragment.NetworkMembersFragment;
import com.BririVik.fragment.NetworkProfileFragment;
import com.BririVik.fragment.NetworkTransferRequestFragment;
import com.BririVik.fragment.NetworksFragment;
import com.BririVik.fragment.PostDetailFragment;
import com.BririVik.fragment.ReferralInfoFragment;
import com.BririVik.fragment.SearchEventFragment;
import com.BririVik.fragment.SearchFragment;
import com.BririVik.fragment.SearchNearByFragment;
import com.BririVik.fragment.SettingsFragment;
import com.BririVik.fragment.TwitterFriendListFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.SnackBarListener;
import com.BririVik.model.PushNotification;
import com.BririVik.service.NotificationCountService;
import com.BririVik.snackbar.TSnackbar;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.utils.RoundedBitmapDisplay;
import com.BririVik.webservice.WSGetCountryList;
import com.BririVik.webservice.WSGetEnterpriseDetail;
import com.BririVik.webservice.WSGetGroupDetail;
import com.BririVik.webservice.WSGetIndustryList;
import com.BririVik.webservice.WSGetLatestWebSaysCount;
import com.BririVik.webservice.WSGetNetworkDetail;
import com.BririVik.webservice.WSGetUserDetail;
import com.BririVik.webservice.WSLoginActivity;
import com.BririVik.webservice.WSLogout;
import com.BririVik.webservice.WSRenewMembership;
import com.BririVik.webservice.WSSetQRCodeScanResult;
import com.facebook.login.LoginManager;
import com.google.android.gms.plus.Plus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBGroupChat;
import com.quickblox.chat.QBGroupChatManager;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.messages.QBPushNotifications;
import com.twitter.sdk.android.Twitter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main Activity
 */
public class MainActivity extends BaseActivity implements SnackBarListener {

    // region member variables
    //****************************Member Variable Start***********************************
    public static SnackBarListener snackBarListener;
    /**
     * Screen chosen by the onClick helpers and by onclickSearch, then read by onLoadFragment, so
     * each helper must assign a fresh fragment before calling onLoadFragment or the previously
     * chosen instance would be used again.
     */
    private Fragment fragment = null;
    /**
     * Public and reassigned to getSupportFragmentManager() before most transactions. init sets it
     * first, and onBackPressed, onActivityResult and the title icon listener use it without
     * refreshing, so they rely on init having run.
     */
    public FragmentManager fragmentManager;
    /**
     * Drawer whose menu opens from the right edge; the toggle icon listener opens and closes it,
     * and onLoadFragment and onclickSearch close it before adding a screen.
     */
    private DrawerLayout Drawer;
    /**
     * Local file path of the user's chosen background image, read from preferences; an empty
     * string means the default remote background is shown instead.
     */
    private String mainBgPath = "";
    private ScrollView mScrollView;
    /**
     * Two stacked background images, a theme-dependent shadow and the main background, both filled
     * by setThemeColor and reloaded by setmGlobalBGShadowBitmap and setmGlobalBGBitmap.
     */
    private ImageView mShadowBgImageView, mMainBgImageView;
    private ImageView mToggleImageView, mUserImageView, mQrCodeImageView, mAddConnectionsImageView, mChangeCountryImageView;
    public EditText mSearchEditText;
    public ImageView mBackImageView;
    /**
     * Relays drawer open and close events to onOpenDrawer and to the close handling set up in
     * onCreate.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private LinearLayout mShowQrCodeLayout, mHomeLayout, mDashboardLayout, mConnectionsLayout, mMindMapLayout,
            mMyRadarsLayout, mChatLayout, mFavouritesLayout, mInboxLayout, mSettingsLayout, mHelpLayout, mLogoutLayout;
    public LinearLayout mEventsLayout, mBusinessLayout, mNetworksLayout, mGroupsLayout;
    private View mBusinessView, mNetworksView, mMindMapView;
    public ImageView mTitleIconImageView, mTitleSecondIconImageView, mStatusImageView, mChatFirstImageView, mChatSecondImageView, mChatThirdImageView;
    public LinearLayout mNormalTitleLayout, mChatTitleLayout;
    /**
     * Drawer header and badge views; the three count views are shown or hidden each time the
     * drawer opens, with counts above 999 shown as 999+.
     */
    private TextView mUserNameTextView, mUserIBNIdTextView, mCountryTextView, mNotificationCountTextView,
            mRadarCountTextView, mChatCountTextView, mSearchNearByTextView;
    public TextView mHomeTextView, mEventsTextView, mBusinessTextView, mNetworksTextView, mGroupsTextView,
            mConnectionsTextView, mMindMapTextView, mMyRadarsTextView, mChatTextView, mFavouritesTextView,
            mInboxTextView, mSettingsTextView, mHelpTextView, mLogoutTextView;
    public TextView mTitleTextView, mTypingTextView;
    public FrameLayout mMainFrameLayout;
    public RelativeLayout mMainHeaderLayout;
    private GestureDetector mGestureDetector;

    /**
     * Loader taken from the application object in init; every image in this activity is loaded
     * through it with one of the option sets below.
     */
    public ImageLoader imageLoader;
    /**
     * Display option sets built once in setDisplayImageOptions; each pairs an entity's placeholder
     * image with caching rules, and optionsBackGround must exist before setThemeColor runs.
     */
    public DisplayImageOptions optionsPerson, optionsBusiness, optionsNetwork, optionsGroup, optionsWall, optionsPost,
            optionsBackGround, optionsHorizontalView, optionsFacade, optionsLandingCover, optionsMessage, optionsLandingProfile;

    /**
     * One helper per local table, all built in init with this activity as context. clearAllTable
     * empties seventeen of these twenty-two, leaving the country, industry, language list,
     * translation and privacy tables in place across logout.
     */
    public DBTableBusinessGallery dbTableBusinessGallery;
    public DBTableBusinessProfile dbTableBusinessProfile;
    public DBTableChatHistory dbTableChatHistory;
    public DBTableChatProfileInfo dbTableChatUserProfile;
    public DBTableCountryList dbTableCountryList;
    public DBTableGroupGallery dbTableGroupGallery;
    public DBTableGroupProfile dbTableGroupProfile;
    public DBTableGroups dbTableGroups;
    public DBTableIndustryList dbTableIndustryList;
    public DBTableLangList dbTableLangList;
    public DBTableLangTranslation dbTableLangTranslation;
    public DBTableMyBusiness dbTableMyBusiness;
    public DBTableNetworkGallery dbTableNetworkGallery;
    public DBTableNetworkProfile dbTableNetworkProfile;
    public DBTableNetworks dbTableNetworks;
    public DBTableNotificationSettings dbTableNotificationSettings;
    public DBTablePostDetail dbTablePostDetail;
    public DBTablePrivacyList dbTablePrivacyList;
    public DBTableStickers dbTableStickers;
    public DBTableUserGallery dbTableUserGallery;
    public DBTableUserProfile dbTableUserProfile;
    public DBTableUsers dbTableUsers;

    /**
     * languageId is read in init and re-read whenever the drawer opens or closes, so translations
     * follow a language stored in the meantime. searchId and searchProfileType hold the two parts
     * of a scanned profile QR code until onSearchResult reads them.
     */
    private String languageId = "", loginUserId = "", searchId = "", searchProfileType = "";
    /**
     * url holds the user image address read on drawer open; deviceId and deviceAuthToken hold the
     * second and third parts of a scanned Q code, read by AsyncSetQRCodeScanResult when it runs.
     */
    private String url = "", deviceId = "", deviceAuthToken = "";
    /**
     * Filled in AsyncLoginActivity: the server's latest version, the store link opened by the
     * update dialog, and this build's version for comparison.
     */
    private String androidAppVersion = "", currentAppVersion = "", androidStoreUrl = "";
    /**
     * Shared by the detail-fetching tasks and AsyncLogout; each onPreExecute replaces it and each
     * onPostExecute dismisses whatever dialog it holds at that moment.
     */
    private ProgressDialog progressDialog;
    private Bundle bundle;
    /**
     * Theme values read from preferences in setThemeColor; themeId picks the shadow image and is
     * re-read by setmGlobalBGShadowBitmap.
     */
    private int themeId, themeColor, statusBarColor;
    /**
     * Set false by any denied result in onRequestPermissionsResult and reset to true before each
     * new request, so the scanner opens only after a request in which nothing was denied.
     */
    private boolean isCameraPermissionGranted = true;
    /**
     * Latest task started for each kind of detail fetch; onClickNotification replaces these when a
     * notification needs profile data before it can open a screen.
     */
    private AsyncGetBusinessDetail asyncGetBusinessDetail;
    private AsyncGetNetworkDetail asyncGetNetworkDetail;
    private AsyncGetGroupDetail asyncGetGroupDetail;
    private AsyncGetUserDetail asyncGetUserDetail;
    /**
     * The fragments of this activity, detached ones included, oldest first: what getFragments()
     * listed in the support library this code was written for (now it lists attached ones only).
     */
    private final List<Fragment> heldFragments = new ArrayList<Fragment>();

    //****************************Member Variable End***********************************
    //endregion

    //region Overridden methods
    //************************Overridden Methods Start**********************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so fragments restored there are held too.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                // Appended in attach order, so the last element is the newest fragment;
                // onBackPressed and onDetachPreviousFragment depend on that order.
                heldFragments.add(f);
            }

            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                // Removed only when the fragment leaves the activity, so a fragment whose view was
                // merely detached by a transaction stays held.
                heldFragments.remove(f);
            }
        }, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Static hook that the snackbar click in mNotificationReceiver calls; the most recently
        // created MainActivity replaces any earlier one here.
        snackBarListener = this;

        // register notification receiver
        // The receiver is registered on every create and unregistered in onDestroy, so each
        // activity holds exactly one registration, bound to its own views.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mNotificationReceiver, new IntentFilter("custom_push_notification"));

        //get bundle data and reset Global.IsFromMainActivityDestroy flag
        bundle = getIntent().getExtras();
        // Reset here and set to true in onDestroy, so it is true only between a MainActivity's
        // destruction and the next create.
        Global.IsFromMainActivityDestroy = false;

        // init must come first: it builds the table helpers, reads languageId and finds every view
        // that the following steps use.
        init();
        // Must precede setThemeColor, which loads its images with optionsBackGround.
        setDisplayImageOptions();

        //set label as per funtasy
        if ("com.IBNISLAMIC".equalsIgnoreCase("com.ibnfuntasy")) {
            setFuntasyLabelText();
        }

        // Caches the whole translation map for the current language in Global before any screen is
        // added.
        Global.translateLanguageMap = dbTableLangTranslation.getTranslateLanguageMap(languageId);

        // set language text
        setLanguageText();

        //set theme color
        setThemeColor();

        //set favourite post all id array
        setFavouriteArray();

        //set Alarm
        setAlarm();

        //onclick notification or 1st time load
        if (bundle != null) {
            // A launch from a push notification carries the notification object and is routed like
            // a snackbar tap; any other extras are read as the byId, postId and type of a post to
            // open.
            if (bundle.containsKey("is_from_push_notification")) {
                PushNotification mPushNotification = (PushNotification) bundle.get("push_notification_object");
                onClickNotification(mPushNotification);
            } else {
                // Offline, only the no-internet alert is shown and no screen is added, so the
                // container stays empty until the user navigates.
                if (CommonUtils.isNetworkAvailable(MainActivity.this)) {
                    Fragment fragment = new PostDetailFragment();
                    Bundle bundle1 = new Bundle();
                    // Argument keys come from string resources, so PostDetailFragment must read
                    // the same names; fromComment and isReadMoreClick are fixed to no and the
                    // Facebook id to empty.
                    bundle1.putString(getString(R.string.intent_by_id), bundle.getString("byId"));
                    bundle1.putString(getString(R.string.intent_post_id), bundle.getString("postId"));
                    bundle1.putString(getString(R.string.intent_type), bundle.getString("type"));
                    bundle1.putString(getString(R.string.intent_fb_id), "");
                    bundle1.putString("fromComment", "no");
                    bundle1.putString("isReadMoreClick", "no");
                    fragment.setArguments(bundle1);
                    fragmentManager = getSupportFragmentManager();
                    // Each popBackStackImmediate runs synchronously and lowers the count by one,
                    // so this loop empties the back stack and the post becomes the root screen.
                    while (fragmentManager.getBackStackEntryCount() != 0) {
                        fragmentManager.popBackStackImmediate();
                    }
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    // commit is asynchronous here, unlike onLoadFragment's commitNow, so the
                    // fragment appears once the main thread runs the transaction.
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            }
        } else {
            // Only a plain launch asks Global to set the user's location; launches from a
            // notification or a post leave the flag as it was.
            Global.needToSetUserLocation = true;
            //user gallery for first load
            onClickUserImage();
        }

        // First link of the startup chain: its onPostExecute starts AsyncLoginActivity, which
        // starts AsyncIndustryList, which ends in checkForCountry.
        new AsyncGetWebSays().execute();

        //back button click
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back icon behaves exactly like the system back key.
                onBackPressed();
            }
        });

        //title second icon click -> open map view in search nearby fragment and search event fragment
        mTitleSecondIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // findFragmentById returns the newest fragment added to the container, so the icon
                // acts on whichever screen is on top.
                Fragment currentFragment = fragmentManager.findFragmentById(R.id.container_body);
                if (currentFragment != null && currentFragment instanceof SearchEventFragment) {
                    // On the two search screens the icon switches them to their map view through
                    // static methods instead of opening a screen.
                    SearchEventFragment.onClickEventOnMap();
                } else if (currentFragment != null && currentFragment instanceof SearchNearByFragment) {
                    SearchNearByFragment.onClickMap();
                } else {
                    // Elsewhere it pushes SearchEventFragment onto the back stack, so back returns
                    // to the screen underneath; offline it only shows the no-internet alert.
                    if (CommonUtils.isNetworkAvailable(MainActivity.this)) {
                        Fragment fragment = new SearchEventFragment();
                        String backStateName = getClass().getName();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else {
                        CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                }
            }
        });

        //side nav init
        mGestureDetector = new GestureDetector(MainActivity.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        // With a null toolbar the toggle draws no icon of its own; it only relays open and close
        // events, and mToggleImageView opens the drawer.
        mDrawerToggle = new ActionBarDrawerToggle(MainActivity.this, Drawer, null, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Refreshes badges, user header and paid-only entries each time the drawer becomes
                // fully open.
                onOpenDrawer();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // After closing, the menu scrolls back to the top and languageId is re-read, so
                // later translated dialogs use any language stored meanwhile.
                super.onDrawerClosed(drawerView);

                //scroll side nav menu to top
                mScrollView.pageScroll(ScrollView.FOCUS_UP);

                //change language
                languageId = Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_language_id));
            }
        };

        // setDrawerListener keeps a single listener, so this toggle replaces any listener set
        // before.
        Drawer.setDrawerListener(mDrawerToggle);
        // Aligns the toggle's state with whether the drawer is open right now.
        mDrawerToggle.syncState();

        //side nav toggle click
        mToggleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is attached to the right edge, so Gravity.RIGHT is used for both the
                // check and the open call.
                if (Drawer.isDrawerOpen(Gravity.RIGHT)) {
                    Drawer.closeDrawers();
                } else {
                    Drawer.openDrawer(Gravity.RIGHT);
                }
            }
        });

        //search
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; returning false lets the
                // system continue its default handling for every action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (CommonUtils.isNetworkAvailable(MainActivity.this)) {
                        // Blank or whitespace-only text shows the enter-data alert; the text is
                        // trimmed, so "  a " searches for "a".
                        if (mSearchEditText.getText().toString() != null && mSearchEditText.getText().toString().trim().length() > 0) {
                            CommonUtils.hideSoftKeyboard(MainActivity.this);
                            // The search runs only when CommonUtils.checkOfflineActions returns
                            // true; otherwise the text stays in the field.
                            if (CommonUtils.checkOfflineActions(MainActivity.this)) {
                                onclickSearch(mSearchEditText.getText().toString().trim());
                                // Cleared after the search screen is queued, so the next search
                                // starts from an empty field.
                                mSearchEditText.setText("");
                            }
                        } else {
                            CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_enter_data_for_search)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                        }
                    } else {
                        CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                }
                return false;
            }
        });

        //search record by distance
        mSearchNearByTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSearchNearBy();
            }
        });

        //show qr code
        mShowQrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShowQrCode();
            }
        });

        //scan qr code
        mQrCodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkOfflineActions(MainActivity.this)) {
                    // From Android M on, the camera permission is checked at run time; when
                    // missing, checkForCameraPermission requests it and onRequestPermissionsResult
                    // opens the scanner once granted. Older versions grant it at install, so the
                    // scanner opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (MainActivity.this.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            onClickQrCode();
                        } else {
                            checkForCameraPermission();
                        }
                    } else {
                        onClickQrCode();
                    }
                }
            }
        });

        //user image click
        mUserImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUserImage();
            }
        });

        //user name click
        mUserNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUserName();
            }
        });

        //dashboard click
        mDashboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dashboard, home, events, add connections and mind map go through
                // checkOfflineActions first; the other menu entries open their screens without
                // that check.
                if (CommonUtils.checkOfflineActions(MainActivity.this)) {
                    onClickDashBoard();
                }
            }
        });

        //home click
        mHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkOfflineActions(MainActivity.this)) {
                    onClickHome();
                }
            }
        });

        //change country click
        mChangeCountryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the home screen with the forChangeCountry argument instead of the plain
                // home screen.
                onClickHomeForChangeCountry();
            }
        });

        //events click
        mEventsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkOfflineActions(MainActivity.this)) {
                    onClickEvents();
                }
            }
        });

        //business click
        mBusinessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBusiness();
            }
        });

        //network click
        mNetworksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNetworks();
            }
        });

        //groups click
        mGroupsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickGroups();
            }
        });

        //connections click
        mConnectionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickConnections();
            }
        });

        //add connections click
        mAddConnectionsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkOfflineActions(MainActivity.this)) {
                    onClickAddConnections();
                }
            }
        });

        //mind map click
        mMindMapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkOfflineActions(MainActivity.this)) {
                    onClickMindMap();
                }
            }
        });

        //my radars click
        mMyRadarsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMyRadars();
            }
        });

        //favourites click
        mFavouritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFavourites();
            }
        });

        //inbox click
        mInboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInbox();
            }
        });

        //chat click
        mChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickChat();
            }
        });

        //settings click
        mSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSettings();
            }
        });

        //help click
        mHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHelp();
            }
        });

        //logout click
        mLogoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLogout();
            }
        });
    }

    /**
     * Each pause reports to IBNApplication and, unless doNotRestartChatService is set, logs out of
     * the chat service. onClickQrCode sets that flag so leaving for the scanner keeps the chat
     * session, and the logout dialog clears it.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // activity paused
        IBNApplication.activityPaused();

        //disconnect from chat server
        if (!Global.doNotRestartChatService) {
            try {
                // The service is destroyed only after a successful logout; an error leaves it
                // alive and is ignored, and any exception from the call is caught and printed.
                if (Global.chatService != null)
                    Global.chatService.logout(new QBEntityCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid, Bundle bundle) {
                            Global.chatService.destroy();
                            AppLog.e("MainActivity", "chatService_destroy");
                        }

                        @Override
                        public void onError(QBResponseException e) {

                        }
                    });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The receiver is unregistered before super.onDestroy so broadcasts stop arriving before the
     * views go away; the Global flag is raised last.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mNotificationReceiver);
        super.onDestroy();
        Global.IsFromMainActivityDestroy = true;
    }

    /**
     * Each resume points the Global context, activity and root view at this activity, so code
     * using them acts on the visible MainActivity, and refreshes the push device id from
     * preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //activity resumed
        IBNApplication.activityResumed();

        Global.mContext = MainActivity.this;
        Global.GLOBALACTIVTY = MainActivity.this;
        Global.GLOBALVIEW = MainActivity.this.getWindow().getDecorView().findViewById(android.R.id.content);
        CommonUtils.gcmId = Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_deviceId));
    }

    /**
     * With an empty back stack, back on the user gallery asks to exit and back anywhere else
     * returns to the gallery as root. With entries on the stack it re-attaches the second-newest
     * held fragment, removes the newest and pops one entry; for held fragments [Gallery, Search,
     * Post] it attaches Search, removes Post and pops.
     */
    @Override
    public void onBackPressed() {
        if (fragmentManager.getBackStackEntryCount() == 0) {
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.container_body);
            if (currentFragment != null && currentFragment instanceof UserGalleryFragment) {
                exitDialog();
            } else {
                onClickUserImage();
            }
        } else {
            // re-attach the previous fragment, remove the current one and pop the back stack
            List<Fragment> list = heldFragments;
            List<Fragment> listActualFragment = new ArrayList<Fragment>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    listActualFragment.add(list.get(i));
                }
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // commitNow makes the attach finish before the remove starts, so the screen underneath
            // has its view again before the top one goes.
            fragmentTransaction.attach(listActualFragment.get(listActualFragment.size() - 2)).commitNow();
            fragmentManager.beginTransaction().remove(listActualFragment.get(listActualFragment.size() - 1)).commitNow();
            // Pops synchronously, so getBackStackEntryCount is already one lower when this method
            // returns.
            fragmentManager.popBackStackImmediate();
        }
    }

    //************************Overridden Methods End************************************
    //endregion

    //region Methods
    //*****************************Methods Start****************************************

    // initialize objects
    private void init() {
        // Global context and activity are set here as well as in onResume, so code run during
        // onCreate already finds this activity.
        Global.mContext = MainActivity.this;
        Global.GLOBALACTIVTY = MainActivity.this;
        // Each table helper gets this activity as its context.
        dbTableBusinessGallery = new DBTableBusinessGallery(this);
        dbTableBusinessProfile = new DBTableBusinessProfile(this);
        dbTableChatHistory = new DBTableChatHistory(this);
        dbTableChatUserProfile = new DBTableChatProfileInfo(this);
        dbTableCountryList = new DBTableCountryList(this);
        dbTableGroupGallery = new DBTableGroupGallery(this);
        dbTableGroupProfile = new DBTableGroupProfile(this);
        dbTableGroups = new DBTableGroups(this);
        dbTableIndustryList = new DBTableIndustryList(this);
        dbTableLangList = new DBTableLangList(this);
        dbTableLangTranslation = new DBTableLangTranslation(this);
        dbTableMyBusiness = new DBTableMyBusiness(this);
        dbTableNetworkGallery = new DBTableNetworkGallery(this);
        dbTableNetworkProfile = new DBTableNetworkProfile(this);
        dbTableNetworks = new DBTableNetworks(this);
        dbTableNotificationSettings = new DBTableNotificationSettings(this);
        dbTablePostDetail = new DBTablePostDetail(this);
        dbTablePrivacyList = new DBTablePrivacyList(this);
        dbTableStickers = new DBTableStickers(this);
        dbTableUserGallery = new DBTableUserGallery(this);
        dbTableUserProfile = new DBTableUserProfile(this);
        dbTableUsers = new DBTableUsers(this);
        fragmentManager = getSupportFragmentManager();

        // Read once here; languageId is refreshed again on drawer events, loginUserId is not, and
        // mainBgPath only by setmGlobalBGBitmap.
        languageId = Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_language_id));
        loginUserId = Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_userId));
        mainBgPath = Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_bg_image_path));

        mScrollView = (ScrollView) findViewById(R.id.sv_activity_main);
        mShadowBgImageView = (ImageView) findViewById(R.id.iv_shadow_bg_activity_main);
        mMainBgImageView = (ImageView) findViewById(R.id.iv_main_bg_activity_main);

        Drawer = (DrawerLayout) findViewById(R.id.DrawerLayout);

        mMainFrameLayout = (FrameLayout) findViewById(R.id.container_body);
        mMainHeaderLayout = (RelativeLayout) findViewById(R.id.ll_main_header);
        mTitleTextView = (TextView) findViewById(R.id.tvtitle);
        mSearchEditText = (EditText) findViewById(R.id.et_search_activity_main);
        mTitleIconImageView = (ImageView) findViewById(R.id.icon_title);
        // The header starts with its first icon visible and the second icon, used for the map and
        // event search, hidden.
        mTitleIconImageView.setVisibility(View.VISIBLE);
        mTitleSecondIconImageView = (ImageView) findViewById(R.id.event_icon);
        mTitleSecondIconImageView.setVisibility(View.GONE);

        mTypingTextView = (TextView) findViewById(R.id.tv_typing_header);
        mStatusImageView = (ImageView) findViewById(R.id.iv_status_header);
        mChatFirstImageView = (ImageView) findViewById(R.id.iv_chat_first_header);
        mChatSecondImageView = (ImageView) findViewById(R.id.iv_chat_second_header);
        mChatThirdImageView = (ImageView) findViewById(R.id.iv_chat_third_header);
        mChatTitleLayout = (LinearLayout) findViewById(R.id.ll_chat_header);
        mNormalTitleLayout = (LinearLayout) findViewById(R.id.ll_normal_header);

        mBackImageView = (ImageView) findViewById(R.id.back);
        mUserImageView = (ImageView) findViewById(R.id.ivuserimage);
        mToggleImageView = (ImageView) findViewById(R.id.rowIcon);

        mQrCodeImageView = (ImageView) findViewById(R.id.iv_scan_qrcode_activity_main);
        mAddConnectionsImageView = (ImageView) findViewById(R.id.iv_add_connections_activity_main);
        mChangeCountryImageView = (ImageView) findViewById(R.id.iv_change_country_activity_main);

        mShowQrCodeLayout = (LinearLayout) findViewById(R.id.ll_qrcode_activity_main);
        mHomeLayout = (LinearLayout) findViewById(R.id.ll_home_activity_main);
        mDashboardLayout = (LinearLayout) findViewById(R.id.ll_dashboard_activity_main);
        mEventsLayout = (LinearLayout) findViewById(R.id.ll_events_activity_main);
        mBusinessLayout = (LinearLayout) findViewById(R.id.ll_business_activity_main);
        mNetworksLayout = (LinearLayout) findViewById(R.id.ll_networks_activity_main);
        mGroupsLayout = (LinearLayout) findViewById(R.id.ll_groups_activity_main);
        mConnectionsLayout = (LinearLayout) findViewById(R.id.ll_connections_activity_main);
        mMindMapLayout = (LinearLayout) findViewById(R.id.ll_mind_map_activity_main);
        mMyRadarsLayout = (LinearLayout) findViewById(R.id.ll_wall_activity_main);
        mChatLayout = (LinearLayout) findViewById(R.id.ll_chat_activity_main);
        mFavouritesLayout = (LinearLayout) findViewById(R.id.ll_favourites_activity_main);
        mInboxLayout = (LinearLayout) findViewById(R.id.ll_inbox_activity_main);
        mSettingsLayout = (LinearLayout) findViewById(R.id.ll_settings_activity_main);
        mHelpLayout = (LinearLayout) findViewById(R.id.ll_help_activity_main);
        mLogoutLayout = (LinearLayout) findViewById(R.id.ll_logout_activity_main);

        mSearchNearByTextView = (TextView) findViewById(R.id.tv_search_near_by_activity_main);
        mHomeTextView = (TextView) findViewById(R.id.tv_home_activity_main);
        mEventsTextView = (TextView) findViewById(R.id.tv_events_activity_main);
        mBusinessTextView = (TextView) findViewById(R.id.tv_business_activity_main);
        mNetworksTextView = (TextView) findViewById(R.id.tv_networks_activity_main);
        mGroupsTextView = (TextView) findViewById(R.id.tv_groups_activity_main);
        mConnectionsTextView = (TextView) findViewById(R.id.tv_connections_activity_main);
        mMindMapTextView = (TextView) findViewById(R.id.tv_mind_map_activity_main);
        mMyRadarsTextView = (TextView) findViewById(R.id.tv_wall_activity_main);
        mChatTextView = (TextView) findViewById(R.id.tv_chat_activity_main);
        mFavouritesTextView = (TextView) findViewById(R.id.tv_favourites_activity_main);
        mInboxTextView = (TextView) findViewById(R.id.tv_inbox_activity_main);
        mSettingsTextView = (TextView) findViewById(R.id.tv_settings_activity_main);
        mHelpTextView = (TextView) findViewById(R.id.tv_help_activity_main);
        mLogoutTextView = (TextView) findViewById(R.id.tv_logout_activity_main);

        mBusinessView = findViewById(R.id.view_business_activity_main);
        mNetworksView = findViewById(R.id.view_networks_activity_main);
        mMindMapView = findViewById(R.id.view_mind_map_activity_main);

        mUserNameTextView = (TextView) findViewById(R.id.tv_username_activity_main);
        mUserIBNIdTextView = (TextView) findViewById(R.id.tv_useribnid_activity_main);
        mCountryTextView = (TextView) findViewById(R.id.tv_country_activity_main);

        mNotificationCountTextView = (TextView) findViewById(R.id.tv_inbox_count_activity_main);
        mRadarCountTextView = (TextView) findViewById(R.id.tv_wall_count_activity_main);
        mChatCountTextView = (TextView) findViewById(R.id.tv_chat_count_activity_main);

        // Drawer header text comes from preferences; the ID row gets the prefix "ID: ".
        mUserNameTextView.setText(Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_user_name)));
        mUserIBNIdTextView.setText("ID: " + Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_user_ibnid)));
        mCountryTextView.setText(Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_user_region)));

        // The application context is cast to IBNApplication, which supplies the ImageLoader.
        imageLoader = ((IBNApplication) getApplicationContext()).getImageLoader();
    }

    // set theme color
    private void setThemeColor() {
        // Theme id, header colour and status bar colour are stored as ints in preferences.
        themeId = Preferences.getPreference_int(MainActivity.this, getString(R.string.pref_key_theme_id));
        themeColor = Preferences.getPreference_int(MainActivity.this, getString(R.string.pref_key_theme_color));
        statusBarColor = Preferences.getPreference_int(MainActivity.this, getString(R.string.pref_key_theme_color_status_bar));
        mMainHeaderLayout.setBackgroundColor(themeColor);

        // change status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from Lollipop; the translucent flag is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added because the colour is drawn only when the
            // window draws the system bar backgrounds.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }

        // The shadow image is picked by theme id: theme 3 loads the file whose name ends in
        // _3.png.
        imageLoader.displayImage("https://assets.example/default/ic_shadow_theme_" + themeId + ".png", mShadowBgImageView, optionsBackGround);
        // A stored path is loaded as a local file through a file URI; an empty path loads the
        // default background.
        if (!mainBgPath.equalsIgnoreCase("")) {
            imageLoader.displayImage(Uri.fromFile(new File(mainBgPath)).toString(), mMainBgImageView, optionsBackGround);
        } else {
            imageLoader.displayImage("https://assets.example/default/ic_default_background.png", mMainBgImageView, optionsBackGround);
        }
    }

    // set language text
    private void setLanguageText() {
        // Each drawer label is its English string resource looked up in the translation table for
        // languageId, so a label changes only when this method runs again.
        mHomeTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_home)));
        mEventsTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_events)));
        mBusinessTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_business)));
        mNetworksTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_network)));
        mGroupsTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_groups)));
        mConnectionsTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.friends)));
        mMindMapTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_mind_map)));
        mMyRadarsTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_my_radars1)));
        mChatTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_chat)));
        mFavouritesTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_favourites)));
        mInboxTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_inbox)));
        mSettingsTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_settings)));
        mHelpTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
        mLogoutTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_logout)));
        // The search hint and the near-by label use literal English keys rather than string
        // resources.
        mSearchEditText.setHint(dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
        mSearchNearByTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Search Near By"));
    }

    // set display image options
    private void setDisplayImageOptions() {
        // Each entity kind uses its own placeholder for an empty URI, while loading and on
        // failure, caches in memory and on disk, honours EXIF rotation and draws through
        // RoundedBitmapDisplay with its own letter.
        optionsPerson = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_person_image).showImageOnLoading(R.drawable.ic_default_person_image).showImageOnFail(R.drawable.ic_default_person_image)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(MainActivity.this, 'P', 10, false, ImageView.ScaleType.CENTER_CROP)).build();

        optionsBusiness = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_business_image).showImageOnLoading(R.drawable.ic_default_business_image).showImageOnFail(R.drawable.ic_default_business_image)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(MainActivity.this, 'B', 10, false, ImageView.ScaleType.CENTER_CROP)).build();

        optionsNetwork = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_network_image).showImageOnLoading(R.drawable.ic_default_network_image).showImageOnFail(R.drawable.ic_default_network_image)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(MainActivity.this, 'N', 10, false, ImageView.ScaleType.CENTER_CROP)).build();

        optionsGroup = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_group_image).showImageOnLoading(R.drawable.ic_default_group_image).showImageOnFail(R.drawable.ic_default_group_image)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(MainActivity.this, 'G', 10, false, ImageView.ScaleType.CENTER_CROP)).build();

        optionsWall = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_my_wall).showImageOnLoading(R.drawable.ic_default_my_wall).showImageOnFail(R.drawable.ic_default_my_wall)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(MainActivity.this, 'W', 10, false, ImageView.ScaleType.CENTER_CROP)).build();

        // Post images keep the placeholder and caching but use the library's default displayer.
        optionsPost = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_post_add_image).showImageOnLoading(R.drawable.ic_post_add_image).showImageOnFail(R.drawable.ic_post_add_image)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();

        // Backgrounds set no placeholder and do not reset the view, so the old background stays
        // visible until the new one is loaded.
        optionsBackGround = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();

        // RGB_565 stores two bytes per pixel instead of four, halving memory for strip images;
        // EXACTLY scales to the view size and each image fades in over 200 ms.
        optionsHorizontalView = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(200)).build();

        // Cover images reset the view before loading, so the cover placeholder, not the view's
        // previous picture, shows while loading.
        optionsFacade = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_default_cover)
                .showImageOnLoading(R.drawable.ic_default_cover)
                .showImageOnFail(R.drawable.ic_default_cover)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

        optionsLandingCover = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_default_cover_landing)
                .showImageOnLoading(R.drawable.ic_default_cover_landing)
                .showImageOnFail(R.drawable.ic_default_cover_landing)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

        // Message images reset the view but set no placeholder, so the view is blank until the
        // image arrives.
        optionsMessage = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(MainActivity.this, 'M', 10, false, ImageView.ScaleType.CENTER_CROP)).build();

        // Same person placeholder and letter as optionsPerson, but with 0 instead of 10 as
        // RoundedBitmapDisplay's third argument.
        optionsLandingProfile = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_landing_profile).showImageOnLoading(R.drawable.ic_default_landing_profile).showImageOnFail(R.drawable.ic_default_landing_profile)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(MainActivity.this, 'P', 0, false, ImageView.ScaleType.CENTER_CROP)).build();
    }

    /**
     * Exit confirmation shown by back on the root gallery; OK finishes the activity with a
     * slide-out, while cancel or a tap outside only closes the dialog.
     */
    private void exitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);

        // Width is the display width stored in preferences minus 80 pixels, so 1080 gives 1000;
        // height wraps the content.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(this, getString(R.string.display_width))) - 80, ViewGroup.LayoutParams.WRAP_CONTENT);

        // text for exit confirmation
        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_are_you_sure_you_want_to_exit_from_this_app)));

        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        cancel.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons act only when CommonUtils.isClickEnable returns true.
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    MainActivity.this.finish();
                    MainActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                }
            }
        });

        dialog.show();
    }

    /**
     * Opens SearchFragment as the new root with the text as its argument, tagged "SearchFragment"
     * so it can be found by tag; it commits asynchronously, unlike onLoadFragment.
     */
    private void onclickSearch(String searchText) {
        fragment = new SearchFragment();
        if (fragment != null) {

            Drawer.closeDrawers();

            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_search_string), searchText);
            fragment.setArguments(bundle);
            // The search screen becomes the root, so the back icon is hidden.
            mBackImageView.setVisibility(View.INVISIBLE);
            fragmentManager = getSupportFragmentManager();
            while (fragmentManager.getBackStackEntryCount() != 0) {
                fragmentManager.popBackStackImmediate();
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment, "SearchFragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * Chooses the gallery screen from the scanned type letter, matched case-sensitively: U user, B
     * business, N network, G group. For "B#123" it opens BusinessGalleryFragment with enterprise
     * id 123; any other letter shows the invalid-QR alert. The screen is pushed onto the back
     * stack, so back returns to where the scan started.
     */
    private void onSearchResult() {
        Fragment fragment = null;
        Bundle bundle = new Bundle();

        if (searchProfileType.compareTo("U") == 0) {
            fragment = new UserGalleryFragment();
            bundle.putString(getString(R.string.intent_user_id), searchId);
        }
        if (searchProfileType.compareTo("B") == 0) {
            fragment = new BusinessGalleryFragment();
            bundle.putString(getString(R.string.intent_enterprise_id), searchId);
        }
        if (searchProfileType.compareTo("N") == 0) {
            fragment = new NetworkGalleryFragment();
            bundle.putString(getString(R.string.intent_network_id), searchId);
        }
        if (searchProfileType.compareTo("G") == 0) {
            fragment = new GroupGalleryFragment();
            bundle.putString(getString(R.string.intent_group_id), searchId);
        }
        if (fragment == null) {
            // The alert text comes straight from resources, untranslated, while the button label
            // is translated.
            CommonUtils.dialogWithOk(this, getString(R.string.alert_qr_code_not_valid), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            return;
        }
        fragment.setArguments(bundle);
        String backStateName = this.getClass().getName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container_body, fragment);
        fragmentTransaction.addToBackStack(backStateName);
        fragmentTransaction.commit();
    }

    /**
     * Shows the user's own QR code image full screen; nothing happens when the stored path is
     * empty or the literal text null.
     */
    private void onClickShowQrCode() {
        String qrCodePath = Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_my_qr_code));
        if (!TextUtils.isEmpty(qrCodePath) && !qrCodePath.equalsIgnoreCase("null")) {
            Intent viewPhotoScreen = new Intent(this, FullScreenImageActivity.class);
            viewPhotoScreen.putExtra(getString(R.string.intent_image_path), qrCodePath);
            viewPhotoScreen.putExtra(getString(R.string.intent_user_name), Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_user_name)));
            startActivity(viewPhotoScreen);
        }
    }

    /**
     * Sets doNotRestartChatService before leaving so the onPause this causes keeps the chat
     * session; onActivityResult matches the result by Const.QR_CODE.
     */
    private void onClickQrCode() {
        Global.doNotRestartChatService = true;
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        // When no app answers the SCAN action, the failure is only logged and the user sees
        // nothing.
        try {
            startActivityForResult(intent, Const.QR_CODE);
            overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
        } catch (ActivityNotFoundException e) {
            AppLog.e("SCAN", "No scanner app available");
        }
    }

    /**
     * Each helper below only picks a fresh screen and hands it to onLoadFragment, which makes it
     * the new root.
     */
    private void onClickSearchNearBy() {
        fragment = new SearchNearByFragment();
        onLoadFragment();
    }

    /**
     * The user gallery is this activity's home screen: the first load, back on an empty stack, the
     * user image and the user name all lead here.
     */
    private void onClickUserImage() {
        fragment = new UserGalleryFragment();
        onLoadFragment();
    }

    private void onClickUserName() {
        fragment = new UserGalleryFragment();
        onLoadFragment();
    }

    private void onClickDashBoard() {
        fragment = new DashBoardFragment();
        onLoadFragment();
    }

    private void onClickHome() {
        fragment = new HomeFragment();
        onLoadFragment();
    }

    /**
     * HomeFragment receives forChangeCountry set to Yes; the plain home click passes no arguments.
     */
    private void onClickHomeForChangeCountry() {
        fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("forChangeCountry", "Yes");
        fragment.setArguments(bundle);
        onLoadFragment();
    }

    private void onClickEvents() {
        fragment = new EventsFragment();
        onLoadFragment();
    }

    private void onClickBusiness() {
        fragment = new MyBusinessFragment();
        onLoadFragment();
    }

    private void onClickNetworks() {
        fragment = new NetworksFragment();
        onLoadFragment();
    }

    private void onClickGroups() {
        fragment = new GroupsFragment();
        onLoadFragment();
    }

    private void onClickConnections() {
        fragment = new ConnectionsFragment();
        onLoadFragment();
    }

    private void onClickAddConnections() {
        fragment = new InviteConnectionFragment();
        onLoadFragment();
    }

    private void onClickMindMap() {
        fragment = new MindMapLevel1Fragment();
        onLoadFragment();
    }

    private void onClickMyRadars() {
        fragment = new MyWallFragment();
        onLoadFragment();
    }

    private void onClickFavourites() {
        fragment = new FavouritesFragment();
        onLoadFragment();
    }

    private void onClickInbox() {
        fragment = new InboxFragment();
        onLoadFragment();
    }

    private void onClickChat() {
        fragment = new ChatFragment();
        onLoadFragment();
    }

    private void onClickSettings() {
        fragment = new SettingsFragment();
        onLoadFragment();
    }

    private void onClickHelp() {
        fragment = new HelpFragment();
        onLoadFragment();
    }

    /**
     * Logout confirmation; OK works only online, signs out of Facebook, Google and Twitter and
     * then calls the server through AsyncLogout, which clears local data on success.
     */
    private void onClickLogout() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);

        // Same width rule as exitDialog: the stored display width minus 80.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(MainActivity.this, getString(R.string.display_width))) - 80, ViewGroup.LayoutParams.WRAP_CONTENT);

        // text for logout confirmation
        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_are_you_sure_you_want_to_logout)));

        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        cancel.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // Offline, the dialog closes and only the no-internet alert appears; no
                    // sign-out is attempted.
                    if (CommonUtils.isNetworkAvailable(MainActivity.this)) {
                        try {
                            // Cleared so the next onPause logs out of the chat service.
                            Global.doNotRestartChatService = false;
                            // The three social logouts share one try block: a failure in one skips
                            // those after it but not the server logout below.
                            logOutFromFacebook();
                            logOutFromGoogle();
                            logOutFromTwitter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        new AsyncLogout().execute();
                    } else {
                        CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                }
            }
        });

        dialog.show();
    }

    /**
     * Core navigation step: closes the drawer, hides the back icon, empties the back stack and
     * adds the chosen fragment as the new root. It uses add, not replace, so the new screen is
     * drawn over whatever is already in the container, and commitNow so the screen is in place
     * when the method returns. A null fragment does nothing.
     */
    private void onLoadFragment() {
        if (fragment != null) {

            Drawer.closeDrawers();

            mBackImageView.setVisibility(View.INVISIBLE);
            fragmentManager = getSupportFragmentManager();
            while (fragmentManager.getBackStackEntryCount() != 0) {
                fragmentManager.popBackStackImmediate();
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.commitNow();
        }
    }

    //set funtasy label
    private void setFuntasyLabelText() {
        try {
            InputStream is = getAssets().open("FuntasyLabel.txt");

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();

            String json = sb.toString();

            JSONArray jsonArray = new JSONObject(json).optJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                Global.funtasyLabelArray.put(object.keys().next().toString(), object.get(object.keys().next().toString()).toString());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Runs each time the drawer opens: hides the keyboard, starts NotificationCountService,
     * reloads the header from preferences, recomputes the three badges and shows or hides the
     * paid-only entries.
     */
    private void onOpenDrawer() {
        CommonUtils.hideSoftKeyboard(MainActivity.this);
        startService(new Intent(MainActivity.this, NotificationCountService.class));

        languageId = Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_language_id));
        url = Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_user_image_url));
        String userName = Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_user_name));

        // Loading null first shows optionsPerson's empty-URI placeholder, so an empty image URL
        // leaves the placeholder rather than the old photo.
        imageLoader.displayImage(null, mUserImageView, optionsPerson);

        if (url != null && url.compareTo("") != 0) {
            imageLoader.displayImage(url, mUserImageView, optionsPerson);
        }
        if (userName != null && userName.compareTo("") != 0) {
            mUserNameTextView.setText(userName);
        }

        // set inbox count
        String strInboxCount = Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_total_notification_count));
        // A count of "0" or an empty preference hides the badge; otherwise "42" shows 42 and
        // "1500" shows 999+.
        if (!strInboxCount.equalsIgnoreCase("0") && !strInboxCount.equalsIgnoreCase("")) {
            mNotificationCountTextView.setVisibility(View.VISIBLE);
            if (Integer.parseInt(Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_total_notification_count))) > 999) {
                mNotificationCountTextView.setText("999+");
            } else {
                mNotificationCountTextView.setText(Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_total_notification_count)) + "");
            }
        } else {
            mNotificationCountTextView.setVisibility(View.GONE);
        }

        // set radar count
        String strRadarCount = Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_radar_count));
        if (!strRadarCount.equalsIgnoreCase("0") && !strRadarCount.equalsIgnoreCase("")) {
            mRadarCountTextView.setVisibility(View.VISIBLE);
            if (Integer.parseInt(Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_radar_count))) > 999) {
                mRadarCountTextView.setText("999+");
            } else {
                mRadarCountTextView.setText(Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_radar_count)) + "");
            }
        } else {
            mRadarCountTextView.setVisibility(View.GONE);
        }

        mCountryTextView.setText(Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_user_region)));

        // set chat unread count
        int unreadCount = dbTableChatHistory.getUnReadCountForSideMenu();
        // The chat badge is the unread total from the local chat history table, capped the same
        // way.
        if (unreadCount != 0) {
            mChatCountTextView.setVisibility(View.VISIBLE);
            if (unreadCount > 999) {
                mChatCountTextView.setText("999+");
            } else {
                mChatCountTextView.setText("" + unreadCount);
            }
        } else {
            mChatCountTextView.setVisibility(View.GONE);
        }

        // Business, networks and mind map, with their divider views, are shown only to paid users.
        if (Preferences.getPreference_boolean(MainActivity.this, getString(R.string.pref_key_is_paid_user))) {
            mBusinessLayout.setVisibility(View.VISIBLE);
            mBusinessView.setVisibility(View.VISIBLE);
            mNetworksLayout.setVisibility(View.VISIBLE);
            mNetworksView.setVisibility(View.VISIBLE);
            mMindMapLayout.setVisibility(View.VISIBLE);
            mMindMapView.setVisibility(View.VISIBLE);
        } else {
            mBusinessLayout.setVisibility(View.GONE);
            mBusinessView.setVisibility(View.GONE);
            mNetworksLayout.setVisibility(View.GONE);
            mNetworksView.setVisibility(View.GONE);
            mMindMapLayout.setVisibility(View.GONE);
            mMindMapView.setVisibility(View.GONE);
        }
    }

    //set all id of favourite post in array
    private void setFavouriteArray() {
        // Loads the ids of the user's favourite posts into one Global list per owner type, keyed
        // by the lowercased parameter names for user, enterprise, network and group.
        Global.mUserFavouriteArrayList = new ArrayList<>();
        Global.mUserFavouriteArrayList = dbTablePostDetail.getAllFavouritePostIdsByType(loginUserId, getString(R.string.param_user).toLowerCase());

        Global.mBusinessFavouriteArrayList = new ArrayList<>();
        Global.mBusinessFavouriteArrayList = dbTablePostDetail.getAllFavouritePostIdsByType(loginUserId, getString(R.string.param_enterprise).toLowerCase());

        Global.mNetworkFavouriteArrayList = new ArrayList<>();
        Global.mNetworkFavouriteArrayList = dbTablePostDetail.getAllFavouritePostIdsByType(loginUserId, getString(R.string.param_network).toLowerCase());

        Global.mGroupFavouriteArrayList = new ArrayList<>();
        Global.mGroupFavouriteArrayList = dbTablePostDetail.getAllFavouritePostIdsByType(loginUserId, getString(R.string.param_group).toLowerCase());
    }

    //set alarm
    private void setAlarm() {
        // Schedules a repeating broadcast to AlarmReceiver. The request code and intent are the
        // same on every create and FLAG_UPDATE_CURRENT is used, so each call reuses one
        // PendingIntent and replaces the previous alarm instead of adding another.
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(MainActivity.this, AlarmReceiver.class);
        PendingIntent broadcast = PendingIntent.getBroadcast(MainActivity.this, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar cal = Calendar.getInstance();
        // first trigger after the same two-day interval
        cal.add(Calendar.MILLISECOND, 172800000);
        // RTC_WAKEUP wakes the device at the wall-clock time; inexact repeating lets the system
        // shift each trigger to batch it with others.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 172800000, broadcast);
    }

    /**
     * Snackbar taps arrive here through the static snackBarListener and are routed like a launch
     * from a notification.
     */
    @Override
    public void onSnackbarClick(PushNotification pushNotification) {
        onClickNotification(pushNotification);
    }

    /**
     * Collects the permissions still missing, here only the camera, and requests them with
     * Const.REQUEST_CODE_PERMISSION; the flag is reset first so an earlier denial does not block
     * this attempt.
     */
    private void checkForCameraPermission() {
        isCameraPermissionGranted = true;
        int hasCameraPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
        }

        List<String> permissions = new ArrayList<>();
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions.toArray(new String[permissions.size()]),
                    Const.REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For the camera request each result is logged; the scanner opens only when the last entry
        // is granted and no earlier entry was denied. With the single camera permission, granting
        // opens the scanner at once and denying opens nothing. Empty arrays open nothing, and
        // other request codes go to the superclass.
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION: {

                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // permission granted.
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
                        if (i == permissions.length - 1) {
                            if (isCameraPermissionGranted) {
                                onClickQrCode();
                            }
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // permission denied.
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        isCameraPermissionGranted = false;
                    }
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    //endregion


    //region Broadcast Receiver
    //************************Broadcast Receivers start**************************************

    // broadcast receiver for showing notifications in snackbar
    private BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
        // Receives local broadcasts carrying a PushNotification and shows it as a themed snackbar
        // over the container; tapping it routes the notification through snackBarListener.
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            final PushNotification pushNotification = (PushNotification) extras.get("push_notification_object");
            // A missing LogStatus is treated as empty, which shows the generic error text instead
            // of a message.
            if (pushNotification.LogStatus == null) {
                pushNotification.LogStatus = "";
            }
            TSnackbar snackbar;

            // logstatus empty or not
            if (pushNotification.LogStatus.equalsIgnoreCase("")) {
                snackbar = TSnackbar.make(mMainFrameLayout, context.getResources().getString(R.string.txt_error_something_went_wrong), 0);

            } else {
                // split string to get notification message
                String[] arr = pushNotification.LogStatus.split(":");
                String id = arr[0].toString();
                String strMessage = arr[1].toString();

                if ("com.IBNISLAMIC".equalsIgnoreCase("com.ibnfuntasy")) {
                    String textBusiness = "[" + dbTableLangTranslation.getTranslateWordWithOutCheck(languageId, "Business") + "]";
                    String textNetwork = "[" + dbTableLangTranslation.getTranslateWordWithOutCheck(languageId, "Network") + "]";
                    String textJob = "[" + dbTableLangTranslation.getTranslateWord(languageId, "Business") + "]";
                    String textProject = "[" + dbTableLangTranslation.getTranslateWord(languageId, "Network") + "]";

                    if (strMessage.contains(textBusiness)) {
                        strMessage = strMessage.replace(textBusiness, textJob);
                    }

                    if (strMessage.contains(textNetwork)) {
                        strMessage = strMessage.replace(textNetwork, textProject);
                    }
                }

                // make snackbar
                snackbar = TSnackbar.make(mMainFrameLayout, strMessage, 0);
            }

            // changes in snackbar
            View snackbarView = snackbar.getView();
            // Full width and content height inside the container's FrameLayout.
            snackbarView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // get current theme
            int themeColor = Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_color));
            // The colour comes from the theme stored in preferences at the moment the notification
            // arrives.
            snackbarView.setBackgroundColor(themeColor);

            // set text properties
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(13);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_header_about_white_small, 0, 0, 0);
            textView.setGravity(Gravity.CENTER);

            // on click snackbar
            final TSnackbar snackbarForClick = snackbar;
            // A final copy of the snackbar is used so the click listener can dismiss it.
            snackbar.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (CommonUtils.isClickEnable()) {
                            // Routed through the static listener, then dismissed; any exception
                            // during routing is caught and printed.
                            snackBarListener.onSnackbarClick(pushNotification);
                            snackbarForClick.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //toggle snackbar
            if (snackbar.isShown()) {
                snackbar.dismiss();
            } else {
                snackbar.show();
            }
        }
    };

    /**
     * Picks a type string and opens the matching screen. A non-empty LogStatus gives the text
     * before its first colon, unless type is Chat; an empty LogStatus uses type directly, so
     * "Event Notification:..." opens EventViewFragment. Most branches empty the back stack and add
     * their screen as the new root; some first fetch profile details in a background task that
     * opens the screen when done. A type matching no branch opens nothing, and neither does Chat.
     */
    public void onClickNotification(PushNotification mPushNotification) {
        String strType = "";
        if (mPushNotification.LogStatus != null && !mPushNotification.LogStatus.equalsIgnoreCase("")) {
            if (mPushNotification.type != null && mPushNotification.type.equalsIgnoreCase("Chat")) {
                strType = mPushNotification.type;
            } else {
                String[] arr = mPushNotification.LogStatus.split(":");
                strType = arr[0].toString();
            }
        } else {
            strType = mPushNotification.type;
        }

        // open respective screen
        if (strType.equalsIgnoreCase("Announcement")) {
            // The announcement id comes from rId.
            Fragment fragment = new AnnouncementFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.param_announcementId), mPushNotification.rId);
            fragment.setArguments(bundle);
            fragmentManager = getSupportFragmentManager();
            while (fragmentManager.getBackStackEntryCount() != 0) {
                fragmentManager.popBackStackImmediate();
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.commit();
        } else if (strType.equalsIgnoreCase("Event Notification")) {
            Fragment fragment = new EventViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.param_eventId), mPushNotification.rId);
            // The event is marked as owned when the notification's fId equals the logged-in user's
            // id.
            if (loginUserId.equalsIgnoreCase(mPushNotification.fId)) {
                bundle.putString(getString(R.string.param_isOwner), "true");
            } else {
                bundle.putString(getString(R.string.param_isOwner), "false");
            }
            fragment.setArguments(bundle);
            fragmentManager = getSupportFragmentManager();
            while (fragmentManager.getBackStackEntryCount() != 0) {
                fragmentManager.popBackStackImmediate();
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.commit();
        } else if (strType.equalsIgnoreCase("Referral Closed") || strType.equalsIgnoreCase("Referral Received")) {
            // Referral screens always get type USER and the referral id from rId, and open only
            // online.
            String strProfileType = "USER";
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_referral_id), mPushNotification.rId);
            bundle.putString(getString(R.string.intent_referral_type), strProfileType);

            if (CommonUtils.isNetworkAvailable(Global.mContext)) {
                Fragment fragment = new ReferralInfoFragment();
                fragment.setArguments(bundle);
                fragmentManager = getSupportFragmentManager();
                while (fragmentManager.getBackStackEntryCount() != 0) {
                    fragmentManager.popBackStackImmediate();
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(Global.mContext, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        } else if (strType.equalsIgnoreCase("Friend Request Received")) {
            // Requests to a person open the sender's screen by fType: P or U user profile, B
            // business, N network, G group. Requests from a person to a business, network or group
            // instead fetch that target's details first, below.
            if (mPushNotification.tType.equalsIgnoreCase("P") || mPushNotification.tType.equalsIgnoreCase("U")) {
                if (mPushNotification.fType.equalsIgnoreCase("P") || mPushNotification.fType.equalsIgnoreCase("U")) {
                    Fragment fragment = new com.BririVik.fragment.UserProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.intent_user_id), mPushNotification.fId);
                    fragment.setArguments(bundle);
                    fragmentManager = getSupportFragmentManager();
                    while (fragmentManager.getBackStackEntryCount() != 0) {
                        fragmentManager.popBackStackImmediate();
                    }
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.commit();
                } else if (mPushNotification.fType.equalsIgnoreCase("B")) {
                    if (CommonUtils.isNetworkAvailable(Global.mContext)) {
                        Fragment fragment = new BusinessProfileFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(getString(R.string.intent_enterprise_id), mPushNotification.fId);
                        fragment.setArguments(bundle);
                        fragmentManager = getSupportFragmentManager();
                        while (fragmentManager.getBackStackEntryCount() != 0) {
                            fragmentManager.popBackStackImmediate();
                        }
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.commit();
                    } else {
                        CommonUtils.dialogWithOk(Global.mContext, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                } else if (mPushNotification.fType.equalsIgnoreCase("N")) {
                    if (CommonUtils.isNetworkAvailable(Global.mContext)) {
                        Fragment fragment = new NetworkProfileFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(getString(R.string.intent_network_id), mPushNotification.fId);
                        fragment.setArguments(bundle);
                        fragmentManager = getSupportFragmentManager();
                        while (fragmentManager.getBackStackEntryCount() != 0) {
                            fragmentManager.popBackStackImmediate();
                        }
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.commit();
                    } else {
                        CommonUtils.dialogWithOk(Global.mContext, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                } else if (mPushNotification.fType.equalsIgnoreCase("G")) {
                    if (CommonUtils.isNetworkAvailable(Global.mContext)) {
                        Fragment fragment = new GroupProfileFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(getString(R.string.intent_group_id), mPushNotification.fId);
                        fragment.setArguments(bundle);
                        fragmentManager = getSupportFragmentManager();
                        while (fragmentManager.getBackStackEntryCount() != 0) {
                            fragmentManager.popBackStackImmediate();
                        }
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.commit();
                    } else {
                        CommonUtils.dialogWithOk(Global.mContext, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                }
            }

            // Business target: fetches the business by tId, and AsyncGetBusinessDetail then opens
            // BusinessConnectionsFragment with its name and image.
            if (mPushNotification.tType.equalsIgnoreCase("B") && (mPushNotification.fType.equalsIgnoreCase("P") || mPushNotification.fType.equalsIgnoreCase("U"))) {
                if (CommonUtils.isNetworkAvailable(MainActivity.this)) {
                    asyncGetBusinessDetail = new AsyncGetBusinessDetail(mPushNotification.tId, "BusinessConnectionsFragment");
                    if (asyncGetBusinessDetail.getStatus() == AsyncTask.Status.FINISHED) {
                        asyncGetBusinessDetail = new AsyncGetBusinessDetail(mPushNotification.tId, "BusinessConnectionsFragment");
                        asyncGetBusinessDetail.execute();
                    } else if (asyncGetBusinessDetail.getStatus() == AsyncTask.Status.PENDING) {
                        asyncGetBusinessDetail.execute();
                    }
                } else {
                    CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            }

            // Network target: the same pattern through AsyncGetNetworkDetail, ending in
            // NetworkConnectionsFragment.
            if (mPushNotification.tType.equalsIgnoreCase("N") && (mPushNotification.fType.equalsIgnoreCase("P") || mPushNotification.fType.equalsIgnoreCase("U"))) {
                if (CommonUtils.isNetworkAvailable(MainActivity.this)) {
                    asyncGetNetworkDetail = new AsyncGetNetworkDetail(mPushNotification.tId, "NetworkConnectionsFragment");
                    if (asyncGetNetworkDetail.getStatus() == AsyncTask.Status.FINISHED) {
                        asyncGetNetworkDetail = new AsyncGetNetworkDetail(mPushNotification.tId, "NetworkConnectionsFragment");
                        asyncGetNetworkDetail.execute();
                    } else if (asyncGetNetworkDetail.getStatus() == AsyncTask.Status.PENDING) {
                        asyncGetNetworkDetail.execute();
                    }
                } else {
                    CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            }

            // Group target: the same pattern through AsyncGetGroupDetail, ending in
            // GroupConnectionsFragment.
            if (mPushNotification.tType.equalsIgnoreCase("G") && (mPushNotification.fType.equalsIgnoreCase("P") || mPushNotification.fType.equalsIgnoreCase("U"))) {
                if (CommonUtils.isNetworkAvailable(MainActivity.this)) {
                    asyncGetGroupDetail = new AsyncGetGroupDetail(mPushNotification.tId, "GroupConnectionsFragment");
                    if (asyncGetGroupDetail.getStatus() == AsyncTask.Status.FINISHED) {
                        asyncGetGroupDetail = new AsyncGetGroupDetail(mPushNotification.tId, "GroupConnectionsFragment");
                        asyncGetGroupDetail.execute();
                    } else if (asyncGetGroupDetail.getStatus() == AsyncTask.Status.PENDING) {
                        asyncGetGroupDetail.execute();
                    }
                } else {
                    CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            }

        } else if (strType.equalsIgnoreCase("Friend Request Accepted") || strType.equalsIgnoreCase("Friend Request Rejected")) {
            // Accepted or rejected requests open the sender's screen by fType, with the same
            // mapping as for received requests.
            if (mPushNotification.fType.equalsIgnoreCase("P") || mPushNotification.fType.equalsIgnoreCase("U")) {
                Fragment fragment = new com.BririVik.fragment.UserProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_user_id), mPushNotification.fId);
                fragment.setArguments(bundle);
                fragmentManager = getSupportFragmentManager();
                while (fragmentManager.getBackStackEntryCount() != 0) {
                    fragmentManager.popBackStackImmediate();
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.commit();
            } else if (mPushNotification.fType.equalsIgnoreCase("B")) {
                if (CommonUtils.isNetworkAvailable(Global.mContext)) {
                    Fragment fragment = new BusinessProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.intent_enterprise_id), mPushNotification.fId);
                    fragment.setArguments(bundle);
                    fragmentManager = getSupportFragmentManager();
                    while (fragmentManager.getBackStackEntryCount() != 0) {
                        fragmentManager.popBackStackImmediate();
                    }
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(Global.mContext, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else if (mPushNotification.fType.equalsIgnoreCase("N")) {
                if (CommonUtils.isNetworkAvailable(Global.mContext)) {
                    Fragment fragment = new NetworkProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.intent_network_id), mPushNotification.fId);
                    fragment.setArguments(bundle);
                    fragmentManager = getSupportFragmentManager();
                    while (fragmentManager.getBackStackEntryCount() != 0) {
                        fragmentManager.popBackStackImmediate();
                    }
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(Global.mContext, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else if (mPushNotification.fType.equalsIgnoreCase("G")) {
                if (CommonUtils.isNetworkAvailable(Global.mContext)) {
                    Fragment fragment = new GroupProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.intent_group_id), mPushNotification.fId);
                    fragment.setArguments(bundle);
                    fragmentManager = getSupportFragmentManager();
                    while (fragmentManager.getBackStackEntryCount() != 0) {
                        fragmentManager.popBackStackImmediate();
                    }
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(Global.mContext, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            }
        } else if (strType.equalsIgnoreCase("Comment on Post")) {
            // Comments open the post: by id is fId, post id is rId, and the type word user,
            // business, network or group follows tType.
            if (mPushNotification.tType.equalsIgnoreCase("P") || mPushNotification.tType.equalsIgnoreCase("U")) {
                Fragment fragment = new com.BririVik.fragment.PostDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_by_id), mPushNotification.fId);
                bundle.putString(getString(R.string.intent_post_id), mPushNotification.rId);
                bundle.putString(getString(R.string.intent_type), "user");
                bundle.putString(getString(R.string.intent_fb_id),"");
                bundle.putString("fromComment", "no");
                bundle.putString("isReadMoreClick", "no");
                fragment.setArguments(bundle);
                fragmentManager = getSupportFragmentManager();
                while (fragmentManager.getBackStackEntryCount() != 0) {
                    fragmentManager.popBackStackImmediate();
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.commit();
            } else if (mPushNotification.tType.equalsIgnoreCase("B")) {
                Fragment fragment = new com.BririVik.fragment.PostDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_by_id), mPushNotification.fId);
                bundle.putString(getString(R.string.intent_post_id), mPushNotification.rId);
                bundle.putString(getString(R.string.intent_type), "business");
                bundle.putString(getString(R.string.intent_fb_id),"");
                bundle.putString("fromComment", "no");
                bundle.putString("isReadMoreClick", "no");
                fragment.setArguments(bundle);
                fragmentManager = getSupportFragmentManager();
                while (fragmentManager.getBackStackEntryCount() != 0) {
                    fragmentManager.popBackStackImmediate();
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.commit();
            } else if (mPushNotification.tType.equalsIgnoreCase("N")) {
                Fragment fragment = new com.BririVik.fragment.PostDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_by_id), mPushNotification.fId);
                bundle.putString(getString(R.string.intent_post_id), mPushNotification.rId);
                bundle.putString(getString(R.string.intent_type), "network");
                bundle.putString(getString(R.string.intent_fb_id),"");
                bundle.putString("fromComment", "no");
                bundle.putString("isReadMoreClick", "no");
                fragment.setArguments(bundle);
                fragmentManager = getSupportFragmentManager();
                while (fragmentManager.getBackStackEntryCount() != 0) {
                    fragmentManager.popBackStackImmediate();
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.commit();
            } else if (mPushNotification.tType.equalsIgnoreCase("G")) {
                Fragment fragment = new com.BririVik.fragment.PostDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_by_id), mPushNotification.fId);
                bundle.putString(getString(R.string.intent_post_id), mPushNotification.rId);
                bundle.putString(getString(R.string.intent_type), "group");
                bundle.putString(getString(R.string.intent_fb_id),"");
                bundle.putString("fromComment", "no");
                bundle.putString("isReadMoreClick", "no");
                fragment.setArguments(bundle);
                fragmentManager = getSupportFragmentManager();
                while (fragmentManager.getBackStackEntryCount() != 0) {
                    fragmentManager.popBackStackImmediate();
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.commit();
            }
        } else if (strType.equalsIgnoreCase("Club Widrawal") || strType.equalsIgnoreCase("Network Withdrawal") || strType.equalsIgnoreCase("Club Transfer")
                || strType.equalsIgnoreCase("Network Transfer") || strType.equalsIgnoreCase("Club Join Request") || strType.equalsIgnoreCase("Network Join Request")
                || strType.equalsIgnoreCase("Invite to Joined Network") || strType.equalsIgnoreCase("Request to Joined Network")) {
            // All these club and network events open the network profile for cId, only online.
            if (CommonUtils.isNetworkAvailable(Global.mContext)) {
                Fragment fragment = new NetworkProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_network_id), mPushNotification.cId);
                fragment.setArguments(bundle);
                fragmentManager = getSupportFragmentManager();
                while (fragmentManager.getBackStackEntryCount() != 0) {
                    fragmentManager.popBackStackImmediate();
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(Global.mContext, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        } else if (strType.equalsIgnoreCase("Club Transfer Request") || strType.equalsIgnoreCase("Network Transfer Request")) {
            // Transfer requests fetch the business given by tId and open
            // NetworkTransferRequestFragment with its name and image.
            if (CommonUtils.isNetworkAvailable(MainActivity.this)) {
                asyncGetBusinessDetail = new AsyncGetBusinessDetail(mPushNotification.tId, "NetworkTransfer");
                if (asyncGetBusinessDetail.getStatus() == AsyncTask.Status.FINISHED) {
                    asyncGetBusinessDetail = new AsyncGetBusinessDetail(mPushNotification.tId, "NetworkTransfer");
                    asyncGetBusinessDetail.execute();
                } else if (asyncGetBusinessDetail.getStatus() == AsyncTask.Status.PENDING) {
                    asyncGetBusinessDetail.execute();
                }
            } else {
                CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        } else if (strType.equalsIgnoreCase("Network Member Joined")) {
            // Joins fetch the network cId and open its members screen.
            if (CommonUtils.isNetworkAvailable(MainActivity.this)) {
                asyncGetNetworkDetail = new AsyncGetNetworkDetail(mPushNotification.cId, "NetworkMembersFragment");
                if (asyncGetNetworkDetail.getStatus() == AsyncTask.Status.FINISHED) {
                    asyncGetNetworkDetail = new AsyncGetNetworkDetail(mPushNotification.cId, "NetworkMembersFragment");
                    asyncGetNetworkDetail.execute();
                } else if (asyncGetNetworkDetail.getStatus() == AsyncTask.Status.PENDING) {
                    asyncGetNetworkDetail.execute();
                }
            } else {
                CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        } else if (strType.equalsIgnoreCase("Group Widrawal") || strType.equalsIgnoreCase("Group Withdrawal") || strType.equalsIgnoreCase("Group Transfer")
                || strType.equalsIgnoreCase("Group Joined") || strType.equalsIgnoreCase("Invite to Joined Group") || strType.equalsIgnoreCase("Request to Joined Group")) {
            // Group events open the group profile for cId without a network check.
            Fragment fragment = new GroupProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_group_id), mPushNotification.cId);
            fragment.setArguments(bundle);
            fragmentManager = getSupportFragmentManager();
            while (fragmentManager.getBackStackEntryCount() != 0) {
                fragmentManager.popBackStackImmediate();
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.commit();
        } else if (strType.equalsIgnoreCase("Group Transfer Request")) {
            // Fetches the user tId and opens GroupTransferRequestFragment with that user's name
            // and image.
            if (CommonUtils.isNetworkAvailable(MainActivity.this)) {
                asyncGetUserDetail = new AsyncGetUserDetail(mPushNotification.tId, "GroupTransferRequestFragment");
                if (asyncGetUserDetail.getStatus() == AsyncTask.Status.FINISHED) {
                    asyncGetUserDetail = new AsyncGetUserDetail(mPushNotification.tId, "GroupTransferRequestFragment");
                    asyncGetUserDetail.execute();
                } else if (asyncGetUserDetail.getStatus() == AsyncTask.Status.PENDING) {
                    asyncGetUserDetail.execute();
                }
            } else {
                CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        } else if (strType.equalsIgnoreCase("Chat")) {

        } else if (strType.equalsIgnoreCase("User Register")) {
            // A new registration opens the profile of fId.
            Fragment fragment = new com.BririVik.fragment.UserProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_user_id), mPushNotification.fId);
            fragment.setArguments(bundle);
            fragmentManager = getSupportFragmentManager();
            while (fragmentManager.getBackStackEntryCount() != 0) {
                fragmentManager.popBackStackImmediate();
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.commit();
        } else if (strType.equalsIgnoreCase("Add New Business")) {
            // A new business opens its profile by rId, only online.
            if (CommonUtils.isNetworkAvailable(Global.mContext)) {
                Fragment fragment = new BusinessProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_enterprise_id), mPushNotification.rId);
                fragment.setArguments(bundle);
                fragmentManager = getSupportFragmentManager();
                while (fragmentManager.getBackStackEntryCount() != 0) {
                    fragmentManager.popBackStackImmediate();
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(Global.mContext, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    //************************Broadcast Receivers end**************************************
    //endregion


    //region Activity Result
    //*****************************Activity Result Start********************************

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the top fragment when it is one of the five listed screen
        // types, then handles the QR scan result itself.
        super.onActivityResult(requestCode, resultCode, data);
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.container_body);

        if (currentFragment != null && (currentFragment instanceof TwitterFriendListFragment)) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (currentFragment != null && (currentFragment instanceof SearchEventFragment)) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (currentFragment != null && (currentFragment instanceof SearchNearByFragment)) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (currentFragment != null && (currentFragment instanceof UserGalleryFragment)) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (currentFragment != null && (currentFragment instanceof com.BririVik.fragment.HomeFragment)) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        // Only a successful scan is handled; cancelling does nothing. The text is split on # with
        // -1 so empty trailing parts are kept: "U#42" opens user 42's gallery, "Q#dev#tok" sends
        // dev and tok to the server, and "Q#dev", "U#" or text without # show the invalid-QR
        // alert.
        if (requestCode == Const.QR_CODE) {
            if (resultCode == RESULT_OK) {
                String contents = data.getStringExtra("SCAN_RESULT");

                if (contents != null && contents.trim().length() > 0) {
                    if (contents.contains("#")) {
                        String[] contentArray = contents.split("#", -1);
                        if (contentArray[1].toString().compareTo("") != 0) {
                            if (contentArray[0].toString().compareTo("Q") == 0) {
                                Drawer.closeDrawers();
                                // A Q code needs three parts, with the device id and auth token
                                // following the Q.
                                if (contentArray.length < 3) {
                                    CommonUtils.dialogWithOk(this, getString(R.string.alert_qr_code_not_valid), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                                    return;
                                }
                                deviceId = contentArray[1].toString();
                                deviceAuthToken = contentArray[2].toString();
                                new AsyncSetQRCodeScanResult().execute();
                            } else {
                                // Any other first part is taken as a profile type letter;
                                // onSearchResult rejects letters it does not know.
                                searchId = contentArray[1].toString();
                                searchProfileType = contentArray[0].toString();
                                Drawer.closeDrawers();
                                onSearchResult();
                            }
                        } else {
                            CommonUtils.dialogWithOk(this, getString(R.string.alert_qr_code_not_valid), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                        }
                    } else {
                        CommonUtils.dialogWithOk(this, getString(R.string.alert_qr_code_not_valid), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                } else {
                    CommonUtils.dialogWithOk(this, getString(R.string.alert_qr_code_not_valid), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            }
        }
    }
//*****************************Activity Result End********************************
//endregion

    //region AsyncTask
    private class AsyncSetQRCodeScanResult extends AsyncTask<String, Void, Integer> {
        /**
         * Sends the scanned device id and token, read from the fields when the task runs, to the
         * server. Success shows nothing, an authentication failure shows the server's message
         * translated, a server exception shows the generic alert, and other results stay silent.
         */
        private WSSetQRCodeScanResult wsSetQRCodeScanResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {

            wsSetQRCodeScanResult = new WSSetQRCodeScanResult(MainActivity.this);
            return wsSetQRCodeScanResult.executeWebservice(deviceId, deviceAuthToken);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);
            if (result == Const.RESULT_SUCCESS) {

            } else if (result == Const.AUTH_FAIL) {
                CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsSetQRCodeScanResult.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Background fetch of one network's details; strTag picks the screen opened on success, and
     * the shared progressDialog covers the call.
     */
    private class AsyncGetNetworkDetail extends AsyncTask<String, Void, Integer> {
        private WSGetNetworkDetail wsGetNetworkDetail;
        String cId = "";
        String strTag = "";

        public AsyncGetNetworkDetail(String cId, String strTag) {
            this.cId = cId;
            this.strTag = strTag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the call and stored in the shared field so
            // onPostExecute can dismiss it.
            progressDialog = ProgressDialog.show(MainActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {

            wsGetNetworkDetail = new WSGetNetworkDetail(MainActivity.this);
            return wsGetNetworkDetail.executeWebservice(cId);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                JSONObject jsonObject = wsGetNetworkDetail.getJsonObject();
                if (strTag.equalsIgnoreCase("NetworkConnectionsFragment")) {
                    Fragment fragment = new NetworkConnectionsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.intent_network_id), cId);
                    // optString gives an empty string for missing keys, so a reply without
                    // networkName or imagePath still opens the screen.
                    bundle.putString(getString(R.string.intent_network_name), jsonObject.optString("networkName"));
                    bundle.putString(getString(R.string.intent_image_path), jsonObject.optString("imagePath"));
                    fragment.setArguments(bundle);
                    fragmentManager = getSupportFragmentManager();
                    while (fragmentManager.getBackStackEntryCount() != 0) {
                        fragmentManager.popBackStackImmediate();
                    }
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.commit();
                } else if (strTag.equalsIgnoreCase("NetworkMembersFragment")) {
                    Fragment fragment = new NetworkMembersFragment();
                    Bundle bundle = new Bundle();
                    // isJoinedNetwork is false when the logged-in user owns the network and true
                    // for anyone else; ownerId equal to loginUserId gives false.
                    if (loginUserId.equalsIgnoreCase(jsonObject.optString("ownerId"))) {
                        bundle.putString("isJoinedNetwork", "false");
                    } else {
                        bundle.putString("isJoinedNetwork", "true");
                    }
                    bundle.putString(getString(R.string.intent_network_id), cId);
                    bundle.putString(getString(R.string.intent_network_name), jsonObject.optString("networkName"));
                    bundle.putString(getString(R.string.intent_image_path), jsonObject.optString("imagePath"));
                    fragment.setArguments(bundle);
                    fragmentManager = getSupportFragmentManager();
                    while (fragmentManager.getBackStackEntryCount() != 0) {
                        fragmentManager.popBackStackImmediate();
                    }
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.commit();
                }
            } else if (result == Const.AUTH_FAIL) {
                // Authentication failures show the server's message through the translation table
                // and server exceptions the generic alert; other results only close the progress
                // dialog.
                CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsGetNetworkDetail.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Background fetch of one user's details for the group transfer screen, which receives the
     * user's name and image but no id.
     */
    private class AsyncGetUserDetail extends AsyncTask<String, Void, Integer> {
        private WSGetUserDetail wsGetUserDetail;
        String userId = "";
        String strTag = "";

        public AsyncGetUserDetail(String userId, String strTag) {
            this.userId = userId;
            this.strTag = strTag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(MainActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {

            wsGetUserDetail = new WSGetUserDetail(MainActivity.this);
            return wsGetUserDetail.executeWebservice(userId);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                JSONObject jsonObject = wsGetUserDetail.getJsonObject();
                if (strTag.equalsIgnoreCase("GroupTransferRequestFragment")) {
                    Fragment fragment = new GroupTransferRequestFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.intent_user_name), jsonObject.optString("userName"));
                    bundle.putString(getString(R.string.intent_image_path), jsonObject.optString("imagePath"));
                    fragment.setArguments(bundle);
                    fragmentManager = getSupportFragmentManager();
                    while (fragmentManager.getBackStackEntryCount() != 0) {
                        fragmentManager.popBackStackImmediate();
                    }
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.commit();
                }
            } else if (result == Const.AUTH_FAIL) {
                CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsGetUserDetail.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Background fetch of one group's details; with the GroupConnectionsFragment tag it opens that
     * group's connections with its name and image.
     */
    private class AsyncGetGroupDetail extends AsyncTask<String, Void, Integer> {
        private WSGetGroupDetail wsGetGroupDetail;
        String groupId = "";
        String strTag = "";

        public AsyncGetGroupDetail(String groupId, String strTag) {
            this.groupId = groupId;
            this.strTag = strTag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(MainActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {

            wsGetGroupDetail = new WSGetGroupDetail(MainActivity.this);
            return wsGetGroupDetail.executeWebservice(groupId);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                JSONObject jsonObject = wsGetGroupDetail.getJsonObject();
                if (strTag.equalsIgnoreCase("GroupConnectionsFragment")) {
                    Fragment fragment = new GroupConnectionsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.intent_group_id), groupId);
                    bundle.putString(getString(R.string.intent_group_name), jsonObject.optString("groupName"));
                    bundle.putString(getString(R.string.intent_image_path), jsonObject.optString("imagePath"));
                    fragment.setArguments(bundle);
                    fragmentManager = getSupportFragmentManager();
                    while (fragmentManager.getBackStackEntryCount() != 0) {
                        fragmentManager.popBackStackImmediate();
                    }
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.commit();
                }
            } else if (result == Const.AUTH_FAIL) {
                CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsGetGroupDetail.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Background fetch of one business's details; two independent tag checks open either the
     * business connections screen or the network transfer request screen.
     */
    private class AsyncGetBusinessDetail extends AsyncTask<String, Void, Integer> {
        private WSGetEnterpriseDetail wsGetEnterpriseDetail;
        String businessId = "";
        String strTag = "";

        public AsyncGetBusinessDetail(String businessId, String strTag) {
            this.businessId = businessId;
            this.strTag = strTag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(MainActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {

            wsGetEnterpriseDetail = new WSGetEnterpriseDetail(MainActivity.this);
            return wsGetEnterpriseDetail.executeWebservice(businessId);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                JSONObject jsonObject = wsGetEnterpriseDetail.getJsonObject();
                if (strTag.equalsIgnoreCase("BusinessConnectionsFragment")) {
                    Fragment fragment = new BusinessConnectionsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.intent_enterprise_id), businessId);
                    bundle.putString(getString(R.string.intent_enterprise_name), jsonObject.optString("enterpriseName"));
                    bundle.putString(getString(R.string.intent_image_path), jsonObject.optString("imagePath"));
                    fragment.setArguments(bundle);
                    fragmentManager = getSupportFragmentManager();
                    while (fragmentManager.getBackStackEntryCount() != 0) {
                        fragmentManager.popBackStackImmediate();
                    }
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.commit();
                }
                if (strTag.equalsIgnoreCase("NetworkTransfer")) {
                    Fragment fragment = new NetworkTransferRequestFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.intent_enterprise_id), businessId);
                    bundle.putString(getString(R.string.intent_enterprise_name), jsonObject.optString("enterpriseName"));
                    bundle.putString(getString(R.string.intent_image_path), jsonObject.optString("imagePath"));
                    fragment.setArguments(bundle);
                    fragmentManager = getSupportFragmentManager();
                    while (fragmentManager.getBackStackEntryCount() != 0) {
                        fragmentManager.popBackStackImmediate();
                    }
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.commit();
                }
            } else if (result == Const.AUTH_FAIL) {
                CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsGetEnterpriseDetail.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(MainActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Server logout. Success and authentication failure both wipe local tables and session
     * preferences and restart at SplashActivity; a plain failure or server exception only shows
     * the server's message in a toast, leaving the user logged in.
     */
    private class AsyncLogout extends AsyncTask<Void, Void, Integer> {

        private WSLogout wsLogout;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the background call uses it.
            wsLogout = new WSLogout(MainActivity.this);
            progressDialog = ProgressDialog.show(MainActivity.this, "", true, false, null);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(Void... params) {

            return wsLogout.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                clearAllTable();
                clearAllPreference();
                moveToSplashActivity();
            } else if (result == Const.RESULT_FAIL) {
                Toast.makeText(MainActivity.this, wsLogout.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (result == Const.AUTH_FAIL) {
                clearAllTable();
                clearAllPreference();
                moveToSplashActivity();
            } else if (result == Const.SERVER_EXCEPTION) {
                Toast.makeText(MainActivity.this, wsLogout.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Refreshes the industry list in the background and, whatever the result, moves on to
     * checkForCountry.
     */
    private class AsyncIndustryList extends AsyncTask<Void, Void, Integer> {
        private WSGetIndustryList wsGetIndustryList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {

            wsGetIndustryList = new WSGetIndustryList(MainActivity.this);
            return wsGetIndustryList.executeWebservice();
        }

        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);
            checkForCountry();
        }
    }

    /**
     * Sends the membership renewal after the membership dialog's OK; the result is not used.
     */
    public class AsyncRenewMembership extends AsyncTask<Void, Void, Integer> {
        WSRenewMembership wsRenewMembership;

        @Override
        protected Integer doInBackground(Void... params) {
            wsRenewMembership = new WSRenewMembership(MainActivity.this);
            return wsRenewMembership.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }
    }

    /**
     * First startup call. On success it shows the membership dialog when the grace period flag is
     * set and starts AsyncLoginActivity. On authentication failure it uses this class's own
     * dialogWithOk, whose OK logs out; the other failures use CommonUtils.dialogWithOk instead.
     */
    public class AsyncGetWebSays extends AsyncTask<Void, Void, Integer> {
        WSGetLatestWebSaysCount wsGetLatestWebSaysCount;

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetLatestWebSaysCount = new WSGetLatestWebSaysCount(MainActivity.this);
            return wsGetLatestWebSaysCount.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == Const.RESULT_SUCCESS) {
                // The membership dialog does not block the chain: the login call starts while the
                // dialog is still open.
                if (Preferences.getPreference_boolean(MainActivity.this, getString(R.string.pref_key_is_on_grace_period))) {
                    dialogMembership(MainActivity.this, getString(R.string.alert_membership), getString(R.string.ok));
                }
                new AsyncLoginActivity().execute();
            } else if (result == Const.AUTH_FAIL) {
                dialogWithOk(MainActivity.this, wsGetLatestWebSaysCount.getMessage(), getString(R.string.ok));
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(MainActivity.this, wsGetLatestWebSaysCount.getMessage(), getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(MainActivity.this, getString(R.string.alert_server_error), getString(R.string.ok));
            }
        }
    }

    /**
     * Second startup call. On success it starts AsyncIndustryList and compares versions as floats:
     * current 2.5 against server 2.6 prompts for an update unless 2.6 is already stored as the
     * last prompted version.
     */
    public class AsyncLoginActivity extends AsyncTask<Void, Void, Integer> {
        WSLoginActivity wsLoginActivity;

        @Override
        protected Integer doInBackground(Void... params) {
            wsLoginActivity = new WSLoginActivity(MainActivity.this);
            return wsLoginActivity.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == Const.RESULT_SUCCESS) {
                new AsyncIndustryList().execute();

                androidAppVersion = wsLoginActivity.getAndroidAppVersion();
                androidStoreUrl = wsLoginActivity.getAndroidStoreUrl();
                currentAppVersion = CommonUtils.getAppVersion(MainActivity.this);

                String latestAppVersionFromPreference = Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_latest_app_version));

                if (Float.parseFloat(currentAppVersion) < Float.parseFloat(androidAppVersion) && (latestAppVersionFromPreference.equalsIgnoreCase("") || !latestAppVersionFromPreference.equalsIgnoreCase(androidAppVersion))) {
                    dialogForAppUpdate(MainActivity.this,
                            dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.new_update_available)),
                            dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.update)) + " " + androidAppVersion + " " + dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_for_app_update)),
                            dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.update)),
                            dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));
                }

            } else if (result == Const.AUTH_FAIL) {
                CommonUtils.dialogWithOk(MainActivity.this, wsLoginActivity.getMessage(), getString(R.string.ok));
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(MainActivity.this, wsLoginActivity.getMessage(), getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(MainActivity.this, getString(R.string.alert_server_error), getString(R.string.ok));
            }
        }
    }

    /**
     * Last startup call: fetches the country list for the given country id in the background.
     */
    private class AsyncCountryList extends AsyncTask<Void, Void, Integer> {
        private WSGetCountryList wsGetCountryList;
        private String countryId;

        public AsyncCountryList(String countryId) {
            this.countryId = countryId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {

            wsGetCountryList = new WSGetCountryList(MainActivity.this);
            return wsGetCountryList.executeWebservice(countryId);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);
            if (result == Const.RESULT_SUCCESS) {

            } else if (result == Const.RESULT_FAIL) {

            } else if (result == Const.SERVER_EXCEPTION) {

            }
        }
    }

    //endregion

    //region Dialogs
    public void dialogMembership(Context context, String msg, String oktext) {
        // Membership notice that a tap outside cannot dismiss; the cancel button is made invisible
        // but keeps its space. OK closes it and starts AsyncRenewMembership. OK uses the stored
        // theme colour, or action_bar_color when the theme id is 0.
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);

        // Width is the stored display width minus 140 pixels.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(context, context.getString(R.string.display_width))) - 140, ViewGroup.LayoutParams.WRAP_CONTENT);

        // text for membership
        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);

        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);
        int currentThemeId = Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_id));
        if (currentThemeId != 0) {
            ok.setTextColor(Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_color)));
        } else {
            ok.setTextColor(context.getResources().getColor(R.color.action_bar_color));
        }

        //hide cancel button
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        cancel.setVisibility(View.INVISIBLE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                new AsyncRenewMembership().execute();
            }
        });

        dialog.show();
    }

    /**
     * Stores androidAppVersion as the last prompted version before showing anything, so each
     * server version prompts once whichever button is pressed. OK opens the store link through
     * ACTION_VIEW.
     */
    public void dialogForAppUpdate(Context context, String textTitle, String msg, String okText, String cancelText) {
        Preferences.setPreference(MainActivity.this, getString(R.string.pref_key_latest_app_version), androidAppVersion);
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_update);

        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(context, context.getString(R.string.display_width))) - 140, ViewGroup.LayoutParams.WRAP_CONTENT);

        //set title for app update
        TextView title = (TextView) dialog.findViewById(R.id.tv_title_dialog_app_update);
        title.setText(textTitle);

        // text for app update
        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_app_update);
        text.setText(msg);

        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_app_update);
        ok.setText(okText);
        ok.setTextColor(Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_color)));

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_app_update);
        cancel.setText(cancelText);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(androidStoreUrl)));
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                }
            }
        });

        dialog.show();
    }
    //endRegion

    //region Methods
    //*****************************Methods Start****************************************

    private void checkForCountry() {
        // Starts AsyncCountryList with "0" when the local table has no countries and with the last
        // row's country id otherwise.
        String countryId = "0";
        DBTableCountryList dbTableCountryList = new DBTableCountryList(this);
        if (dbTableCountryList.isCountryAvailable()) {
            countryId = dbTableCountryList.getLastRowCountryId();
            new AsyncCountryList(countryId).execute();
        } else {
            new AsyncCountryList(countryId).execute();
        }
    }

    // message dialog that logs out on ok
    public void dialogWithOk(Context context, String msg, String oktext) {
        // Same name and arguments as CommonUtils.dialogWithOk, but OK here starts AsyncLogout; in
        // this class only the web-says authentication failure calls this version.
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);

        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(context, context.getString(R.string.display_width))) - 140, ViewGroup.LayoutParams.WRAP_CONTENT);

        // dialog message
        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);

        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);
        ok.setTextColor(Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_color)));

        //hide cancel button
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        cancel.setVisibility(View.INVISIBLE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    new AsyncLogout().execute();
                }
            }
        });

        dialog.show();
    }

    private void logOutFromFacebook() {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.logOut();
    }

    private void logOutFromTwitter() {
        Twitter.getSessionManager().clearActiveSession();
        Twitter.logOut();
    }

    /**
     * Uses the mGoogleApiClient inherited from BaseActivity; only a connected client clears its
     * default account, then disconnects and reconnects. Errors are printed and ignored.
     */
    public void logOutFromGoogle() {
        try {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
                mGoogleApiClient.disconnect();
                mGoogleApiClient.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clear-task and new-task flags start SplashActivity in a fresh task, so back cannot return to
     * this activity; finish runs first.
     */
    private void moveToSplashActivity() {
        Intent intent = new Intent(MainActivity.this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Removes the session keys; language id, background image path, status bar colour, display
     * width, paid-user and grace-period flags and the last prompted app version are kept.
     */
    private void clearAllPreference() {
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_userloginid));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_sponsorId));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_activationCode));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_isfromsocialmedia));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_total_notification_count));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_radar_count));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_my_qr_code));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_userId));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_authToken));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_email));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_user_image_url));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_user_region));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_user_name));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_user_ibnid));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_theme_id));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_theme_color));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_is_first_time));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_user_work));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_last_chat_delete_time));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_last_industry_sync_time));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_chat_server_timestamp));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_is_contributor));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_is_password_exists));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_says_count));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_jabber_user_id));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_currentUtcDateTime));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_is_notification_pending));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_qb_subsciptions_id));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_show_tutorial));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_is_location_permission_shown));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_tooltip_user_gallery));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_tooltip_user_profile));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_tooltip_event));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_chat_server_timestamp));
        Preferences.removePreference(MainActivity.this, getString(R.string.pref_key_daily_guide_date));
    }

    /**
     * Empties the seventeen user-data tables; the country, industry, language list, translation
     * and privacy tables are kept.
     */
    private void clearAllTable() {
        dbTableBusinessGallery.clearTable();
        dbTableBusinessProfile.clearTable();
        dbTableChatHistory.clearTable();
        dbTableChatUserProfile.clearTable();
        dbTableGroupGallery.clearTable();
        dbTableGroupProfile.clearTable();
        dbTableGroups.clearTable();
        dbTableMyBusiness.clearTable();
        dbTableNetworkGallery.clearTable();
        dbTableNetworkProfile.clearTable();
        dbTableNetworks.clearTable();
        dbTableNotificationSettings.clearTable();
        dbTablePostDetail.clearTable();
        dbTableStickers.clearTable();
        dbTableUserGallery.clearTable();
        dbTableUserProfile.clearTable();
        dbTableUsers.clearTable();
    }

    /**
     * Leaves every group and network chat room listed in Global, logs the chat service out and
     * destroys it on success, then deletes the push subscription. A NotConnectedException or
     * XMPPException while leaving a room stops all later steps, including the unsubscribe.
     */
    public void logoutFromQuickBlox() {
        try {
            if (Global.groupList != null && Global.groupList.size() > 0) {
                for (int i = 0; i < Global.groupList.size(); i++) {

                    DiscussionHistory history = new DiscussionHistory();
                    history.setMaxStanzas(0);
                    QBGroupChatManager groupChatManager = QBChatService.getInstance().getGroupChatManager();
                    QBGroupChat currentChatRoom = groupChatManager.createGroupChat(Global.groupList.get(i));
                    currentChatRoom.leave();
                }
            }

            if (Global.networkList != null && Global.networkList.size() > 0) {
                for (int i = 0; i < Global.networkList.size(); i++) {

                    DiscussionHistory history = new DiscussionHistory();
                    history.setMaxStanzas(0);
                    QBGroupChatManager groupChatManager = QBChatService.getInstance().getGroupChatManager();
                    QBGroupChat currentChatRoom = groupChatManager.createGroupChat(Global.networkList.get(i));
                    currentChatRoom.leave();
                }
            }

            if (Global.chatService != null) {
                Global.chatService.logout(new QBEntityCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid, Bundle bundle) {
                        Global.chatService.destroy();
                    }

                    @Override
                    public void onError(QBResponseException e) {

                    }
                });
            }

            unSubscribeToPushNotifications();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    public void unSubscribeToPushNotifications() {

        // A stored subscription id of 0 means there is nothing to delete.
        final int subscriptionId = Preferences.getPreference_int(MainActivity.this, getString(R.string.pref_key_qb_subsciptions_id));
        if (subscriptionId != 0) {
            // The delete call is posted to the main looper and its result is ignored.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    QBPushNotifications.deleteSubscription(subscriptionId, new QBEntityCallback<Void>() {
                        @Override
                        public void onSuccess(Void o, Bundle bundle) {

                        }

                        @Override
                        public void onError(QBResponseException e) {  //some error occurred

                        }
                    });
                }
            });
        }
    }

    // authentication fail dialog
    public void dialogAuthenticationFail(Context context, String msg, String oktext) {
        // Authentication failure dialog; OK clears tables, leaves chat, clears preferences and
        // restarts. logoutFromQuickBlox must run before clearAllPreference, because it reads the
        // push subscription id that clearAllPreference removes.
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);

        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(context, context.getString(R.string.display_width))) - 140, ViewGroup.LayoutParams.WRAP_CONTENT);

        // dialog message
        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);

        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);
        int currentThemeId = Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_id));
        if (currentThemeId != 0) {
            ok.setTextColor(Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_color)));
        } else {
            ok.setTextColor(context.getResources().getColor(R.color.action_bar_color));
        }

        //hide cancel button
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        cancel.setVisibility(View.INVISIBLE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    clearAllTable();
                    logoutFromQuickBlox();
                    clearAllPreference();
                    moveToSplashActivity();
                }
            }
        });

        dialog.show();
    }

    /**
     * Returns the background URI by the same rule as setThemeColor, from the cached mainBgPath
     * without re-reading preferences.
     */
    public String getmGlobalBG() {
        String url;
        if (!mainBgPath.equalsIgnoreCase("")) {
            url = Uri.fromFile(new File(mainBgPath)).toString();
        } else {
            url = "https://assets.example/default/ic_default_background.png";
        }
        return url;
    }

    /**
     * Uses the cached themeId, which setmGlobalBGShadowBitmap refreshes.
     */
    public String getmGlobalBGShadow() {
        return "https://assets.example/default/ic_shadow_theme_" + themeId + ".png";
    }

    /**
     * Re-reads the background path from preferences, so a newly chosen image shows at once and
     * getmGlobalBG returns it afterwards.
     */
    public void setmGlobalBGBitmap() {
        mainBgPath = Preferences.getPreference(MainActivity.this, getString(R.string.pref_key_bg_image_path));
        if (!mainBgPath.equalsIgnoreCase("")) {
            imageLoader.displayImage(Uri.fromFile(new File(mainBgPath)).toString(), mMainBgImageView, optionsBackGround);
        } else {
            imageLoader.displayImage("https://assets.example/default/ic_default_background.png", mMainBgImageView, optionsBackGround);
        }
    }

    /**
     * Re-reads the theme id and reloads the shadow image for it.
     */
    public void setmGlobalBGShadowBitmap() {
        themeId = Preferences.getPreference_int(MainActivity.this, getString(R.string.pref_key_theme_id));

        imageLoader.displayImage("https://assets.example/default/ic_shadow_theme_" + themeId + ".png", mShadowBgImageView, optionsBackGround);
    }

    /**
     * When at least two fragments are held, detaches the second-newest, destroying its view while
     * keeping it in the manager; onBackPressed attaches it again. The commit is asynchronous.
     */
    public void onDetachPreviousFragment() {
        List<Fragment> list = heldFragments;
        List<Fragment> listActualFragment = new ArrayList<Fragment>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                listActualFragment.add(list.get(i));
            }
        }
        if (listActualFragment != null && listActualFragment.size() > 1) {
            fragmentManager.beginTransaction().detach(listActualFragment.get(listActualFragment.size() - 2)).commit();
        }
    }
    //endregion
}
