package com.BririVik.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.DailyGuideActivity;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.ScrollImageVideoActivity;
import com.BririVik.WeekTourContactActivity;
import com.BririVik.adapter.UserGalleryAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.CommentsDetailModel;
import com.BririVik.model.GalleryDetailModel;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CameraUtil;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSChangeCoverPicture;
import com.BririVik.webservice.WSGetGalleryDetail;
import com.BririVik.webservice.WSRemoveFacadeOrImage;
import com.BririVik.webservice.WSSetUserGPSLocation;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * The adapter receives this instance as its RefreshListener, and the Google API client reports
 * connection and location events back here. All of these results are written into the shared
 * fields below rather than passed between methods, so the order in which the callbacks arrive
 * decides what each method sees.
 */
public class UserGalleryFragment extends Fragment implements RefreshListener, LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private ListView mListView;
    private LinearLayout mBottomLayout;
    private EditText mSearchEditText;
    private TextView mChatTextView, mNoRecordTextView, mPostDisplayTextView;
    private RelativeLayout mUserDataLayout;
    private LocationRequest locationRequest;
    /**
     * Scratch list used only while appending a later page for a user found in the local user
     * table. It is rebuilt for each such page and then merged into mPostDetailArrayList.
     */
    private ArrayList<PostDetailModel> mPostDetailTempArrayList;
    /**
     * Last fix delivered to onLocationChanged. Only the latitude and longitude derived from it are
     * read afterwards.
     */
    private Location mCurrentLocation;
    private ImageView mFacadeImageView, mUserImageFacadeImageView, mUserImageView, mHideImageView, mCameraImageView;
    /**
     * Backing list handed to the adapter. setDataToView replaces it with a fresh copy of the first
     * page and later pages are appended to it, so its size is the number of posts loaded so far.
     * setAdapter copies that size into loaderCounter.
     */
    private ArrayList<PostDetailModel> mPostDetailArrayList;
    /**
     * Created on the first non-empty result and reused for later ones. It is set back to null when
     * a result has no posts, so the next non-empty result builds a new adapter.
     */
    private UserGalleryAdapter adapter;
    /**
     * Theme number appended to drawable names in setThemeColor and setViewForOtherUser to pick the
     * themed icon set.
     */
    private int themeId;
    /**
     * userId is the gallery owner to load: the argument passed to onCreate, or the logged-in user
     * when none was passed (filled in by init). searchText is sent with every page request, so a
     * search also narrows the later pages. filterType is the adapter's view mode, and
     * profilePicturePath is the image file uploaded as the new cover.
     */
    private String languageId = "", userId = "", searchText = "", filterType = "", profilePicturePath = "";
    private View rootView;
    /**
     * Inflated once in setHeaderView and added to the list as a header, so it takes list position
     * 0 and is counted in the scroll listener's totalItemCount.
     */
    private View headerView;
    /**
     * Colour from preferences used for the two bottom texts and for the floating menu button in
     * both its normal and pressed states.
     */
    private int themeColor;
    /**
     * Floating menu holding the seven action buttons. It closes on an outside touch, and
     * clickListener closes it before running any action.
     */
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab3, fab4, fab5, fab6, fab7, fab8;
    /**
     * Each web service task is created new for every request. These fields only keep the most
     * recent one.
     */
    private AsyncChangeCoverPicture asyncChangeCoverPicture;
    private AsyncGetUserGalleryDetail asyncGetUserGalleryDetail;
    private AsyncRemoveCoverPicture asyncRemoveCoverPicture;
    /**
     * First page of the current gallery, parsed from the server or from the local cache. Later
     * pages are parsed into their own models and never replace it, so header data, navigation
     * arguments and the cache write in generateJSONFromModel all come from this object. It is null
     * until the first load succeeds.
     */
    private GalleryDetailModel model;
    private TextView mUserNameTextView, mIbnIdTextView, mCountryTextView;
    /**
     * Stored display width in pixels, parsed in init. It sets the tooltip width and, minus 100,
     * the picker dialog width.
     */
    private int screenWidth = 0;
    /**
     * isOwner becomes true in setDataToView when the logged-in user owns the gallery, and no code
     * here sets it back to false. The three permission flags are not grant results: each request
     * method sets exactly one of them true, marking the action that onRequestPermissionsResult
     * should resume after a grant.
     */
    private boolean isOwner = false, isToolTipNeedToShow = false, isCameraPermissionGranted = true,
            isGalleryPermissionGranted = true, isLocationPermissionGranted = true;
    /**
     * Guides, overlays and tooltips for the five-step tooltip chain. The overlays and tooltips are
     * built in setUpToolTipsAndOverlay, and each guide is created when its step plays, so the
     * matching overlay handler can clean it up.
     */
    private TourGuide mTourGuideUserImage, mTourGuideCameraImage, mTourGuideSearch, mTourGuideNewPost, mTourGuideMenu;
    private Overlay overlayUserImage, overlayCameraImage, overlaySearch, overlayNewPost, overlayMenu;
    private ToolTip toolTipUserImage, toolTipCameraImage, toolTipSearch, toolTipNewPost, toolTipMenu;
    /**
     * Server-side filter sent with each page request. The code switches it between "publish" and
     * "unpublish", and every switch also resets paging.
     */
    private String filterForApi = "publish";
    /**
     * Target file for the next picked or captured image, named from the current time in
     * milliseconds under Const.IMAGE_PATH. It is null until openGallery or openCamera runs, which
     * is why the camera result has a fallback path in preferences.
     */
    private File mFileTemp;
    /**
     * Page index sent to the server as text: 0 for the first page, then one more for each further
     * page. Response handling uses a non-zero value to choose between replacing the list and
     * appending to it.
     */
    int offsetInt = 0;
    /**
     * Guard against overlapping page loads. The scroll listener sets it false when it asks for a
     * page, and setAdapter sets it true again once that page is shown.
     */
    boolean loadingMore = true;
    /**
     * Number of posts currently loaded. setAdapter copies mPostDetailArrayList's size into it, and
     * the scroll listener reads it in the page-size check.
     */
    int loaderCounter = 0;
    /**
     * load_counter counts the pages shown, starting at 1, and setAdapter increments it after each
     * appended page. count is the list's total item count at the moment the last page was
     * requested, and is used to restore the scroll position.
     */
    int load_counter = 1, count = 0;
    /**
     * Last reported position after rounding in onLocationChanged. Both stay 0.0 until a fix
     * arrives, so a guide screen opened before then receives zeros.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * Place names resolved from the last fix. They stay empty until onLocationChanged runs.
     */
    private String country = "", state = "", city = "";
    /**
     * Created only by settingGoogleApiClient, so it stays null unless a gallery load ran while
     * Global.needToSetUserLocation was set. onDestroy disconnects it when present.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Context used by the gallery, cover and location tasks. It is set in onCreateView from
     * getActivity(), or from Global.GLOBALACTIVTY when that returns null.
     */
    private Activity activity;
    /**
     * Arguments saved in onCreate. onResume uses their presence to decide the back icon, so a
     * gallery opened with arguments shows one and the default gallery does not.
     */
    private Bundle bundle;

    /**
     * Shared handler for the seven floating menu buttons, registered in init. It closes the menu
     * before dispatching on the view id, so the menu does not stay open over the screen or reload
     * it leads to.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_user_gallery:
                    onClickHelp();
                    break;
                case R.id.f_btn_share_fragment_user_gallery:
                    onClickShare();
                    break;
                case R.id.f_btn_unpublish_fragment_user_gallery:
                    // The same button has two roles. For the owner it lists unpublished posts. For
                    // anyone else it forwards a click to mChatTextView, which runs the chat
                    // listener set in onResume.
                    if (isOwner) {
                        onClickViewUnPublish();
                    } else {
                        mChatTextView.performClick();
                    }
                    break;
                case R.id.f_btn_referral_sent_fragment_user_gallery:
                    onClickReferralSent();
                    break;
                case R.id.f_btn_view_display_list_fragment_user_gallery:
                    onClickViewDisplayList();
                    break;
                case R.id.f_btn_view_display_fragment_user_gallery:
                    onClickViewDisplay();
                    break;
                case R.id.f_btn_view_profile_fragment_user_gallery:
                    onClickViewProfile();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the user id is taken from the arguments. When there are none, userId stays empty
        // and init replaces it with the logged-in user's id from preferences.
        bundle = this.getArguments();
        if (bundle != null) {
            userId = bundle.getString(getString(R.string.intent_user_id));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // All of the resume work sits in one try block, so an exception at any step, for example
        // the MainActivity cast, skips the remaining listener wiring for this resume and is only
        // printed.
        try {
            CommonUtils.hideSoftKeyboard(getActivity());
            // Global.isFromWeeklyTourGuide carries a one-time request from the weekly tour screen.
            // It is cleared before acting, so returning to this fragment does not repeat the
            // navigation. onClickNewPost reads model.getId(), so this path relies on model having
            // been loaded.
            if (Global.isFromWeeklyTourGuide.equalsIgnoreCase("add post")) {
                Global.isFromWeeklyTourGuide = "";
                onClickNewPost();
            }
            if (Global.isFromWeeklyTourGuide.equalsIgnoreCase("search")) {
                Global.isFromWeeklyTourGuide = "";
                onClickSearch("");
            }
            ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
            ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
            // No arguments means this is the default gallery, so the back icon is kept invisible
            // but still takes its space in the title bar.
            if (bundle == null) {
                ((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
            } else {
                ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
            }
            ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
            // model is null until the first load succeeds, so the title keeps its previous text
            // until setDataToView sets the owner's name.
            if (model != null) {
                ((MainActivity) getActivity()).mTitleTextView.setText(model.getUserName());
            }
            ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_profile_white);
            ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
            // Another screen can set this global flag to ask for a reload. It is cleared first so
            // the reload happens only once, and pageRefresh restarts from the first page with the
            // published filter.
            if (Global.IsUserGalleryFragmentRefresh) {
                Global.IsUserGalleryFragmentRefresh = false;
                pageRefresh();
            }
            // Tapping the large profile picture opens the profile screen, the same action as the
            // profile menu button.
            mUserImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickViewProfile();
                }
            });
            mFacadeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        // A non-empty tag means a cover exists. The tag holds the full cover path,
                        // set by setDataToView or by a successful upload, and the cover opens as a
                        // one-image list in ScrollImageVideoActivity at position 0.
                        // AsyncRemoveCoverPicture sets the tag to an empty string, which turns
                        // this viewer off.
                        if (mFacadeImageView.getTag() != null && mFacadeImageView.getTag().toString().compareTo("") != 0) {
                            Global.doNotRestartChatService = true;
                            ArrayList<PostImageListModel> imageList = new ArrayList<>();
                            PostImageListModel imageModel = new PostImageListModel();
                            imageModel.id = "";
                            imageModel.type = "image";
                            imageModel.height = "";
                            imageModel.width = "";
                            imageModel.imageUrl = mFacadeImageView.getTag().toString();
                            imageModel.videoUrl = "";
                            imageList.add(imageModel);
                            Intent i = new Intent(getActivity(), ScrollImageVideoActivity.class);
                            i.putExtra("position", 0);
                            i.putExtra("arrayList", imageList);
                            startActivity(i);
                        }
                    }
                }
            });

            // Pauses image loading while the list flings and resumes it for every other scroll
            // state. It also asks for the next page when the last row comes into view.
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                        ((MainActivity) getActivity()).imageLoader.pause();
                    } else {
                        ((MainActivity) getActivity()).imageLoader.resume();
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // True when the last item, header included, is on screen. For example, first
                    // visible 3 plus 8 visible rows equals a total of 11.
                    boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount;
                    // The average page size, loaderCounter / load_counter, must be at least 20.
                    // After a first page of 20, 20 / 1 = 20 loads page two. After a second page of
                    // 20, 40 / 2 = 20 loads page three. If the second page held 15, 35 / 2 = 17 in
                    // integer division, and loading stops. Setting loadingMore to false blocks
                    // further calls while the page is in flight.
                    if (loadMore && loadingMore) {
                        // Load the next page only when the last page was full
                        if ((loaderCounter / load_counter) >= 20) {
                            loadingMore = false;
                            // count is totalItemCount at request time, header included. setAdapter
                            // later selects this position, which is exactly where the first post
                            // of the new page lands.
                            count = totalItemCount;
                            apiCallGalleryForAllTime();
                        }
                    }
                }
            });

            // The hide icon and the small profile image toggle each other. Hiding the user-data
            // block shows the small image over the cover, and tapping that image brings the block
            // back.
            mHideImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        mUserDataLayout.setVisibility(View.GONE);
                        mUserImageFacadeImageView.setVisibility(View.VISIBLE);
                    }
                }
            });

            mUserImageFacadeImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        mUserDataLayout.setVisibility(View.VISIBLE);
                        mUserImageFacadeImageView.setVisibility(View.GONE);
                    }
                }
            });

            // Both the add-display text and the camera icon pass the same double-tap guard,
            // CommonUtils.isClickEnable, before acting.
            mPostDisplayTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        onClickNewPost();
                    }
                }
            });

            mCameraImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        onClickCamera();
                    }
                }
            });
            mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        CommonUtils.hideSoftKeyboard(getActivity());
                        // A new search restarts paging. apiCallGalleryForFirstTime also sets
                        // offsetInt to 0, and searchText stays in effect for later pages until
                        // another search replaces it. An empty search text requests the gallery
                        // without a keyword.
                        searchText = mSearchEditText.getText().toString().trim();
                        loadingMore = true;
                        loaderCounter = 0;
                        load_counter = 1;
                        count = 0;
                        apiCallGalleryForFirstTime();
                    }
                    // Returning false lets the default editor action run as well.
                    return false;
                }
            });

            // Opens a personal chat with the gallery owner. Because setViewForOtherUser hides this
            // text for visitors, they reach chat through the menu button's forwarded click
            // instead.
            mChatTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        onClickChat();
                    }
                }
            });
            //Tooltips logic
            overlayUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tooltips form a chain. Tapping an overlay removes the current guide and
                    // plays the next, in the order user image, camera, search, new post, menu, and
                    // the menu overlay ends the chain. The overlays come from
                    // setUpToolTipsAndOverlay, which runs in onCreateView, so they already exist
                    // here.
                    if (CommonUtils.isClickEnable()) {
                        mTourGuideUserImage.cleanUp();
                        playTooltipOnCameraImage();
                    }
                }
            });
            overlayCameraImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        mTourGuideCameraImage.cleanUp();
                        playTooltipOnSearch();
                    }
                }
            });
            overlaySearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        mTourGuideSearch.cleanUp();
                        playTooltipOnNewPost();
                    }
                }
            });
            overlayNewPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        mTourGuideNewPost.cleanUp();
                        playTooltipOnMenu();
                    }
                }
            });
            overlayMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        mTourGuideMenu.cleanUp();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every listener that onResume set, so no click, scroll, search or tooltip handler
        // fires while the fragment is paused. onResume sets new ones each time. The floating menu
        // buttons keep the listener they got in init.
        mUserImageView.setOnClickListener(null);
        mFacadeImageView.setOnClickListener(null);
        mListView.setOnScrollListener(null);
        mHideImageView.setOnClickListener(null);
        mUserImageFacadeImageView.setOnClickListener(null);
        mPostDisplayTextView.setOnClickListener(null);
        mCameraImageView.setOnClickListener(null);
        mSearchEditText.setOnEditorActionListener(null);
        mChatTextView.setOnClickListener(null);
        overlayUserImage.setOnClickListener(null);
        overlayCameraImage.setOnClickListener(null);
        overlaySearch.setOnClickListener(null);
        overlayNewPost.setOnClickListener(null);
        overlayMenu.setOnClickListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects the location client only if settingGoogleApiClient created it.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept across view recreation. When the fragment comes back from the back
        // stack, the old tree is detached from its previous parent and returned as it is, so the
        // list, adapter and header keep their state and the first-page load is not repeated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        // This runs on first creation only, and the order matters. init finds the views and reads
        // the language, theme and screen width. setLanguageText and setThemeColor use those views
        // and values. setUpToolTipsAndOverlay needs languageId and screenWidth. Only then is the
        // first gallery request made.
        if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_user_gallery, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            // Cleared because the first load below already fetches fresh data, so a pending
            // refresh request would only repeat it.
            Global.IsUserGalleryFragmentRefresh = false;
            // The tasks below use this field as their context, so it must be set before
            // apiCallGalleryForFirstTime starts the first request.
            if (getActivity() == null) {
                activity = Global.GLOBALACTIVTY;
            } else {
                activity = getActivity();
            }
            init();
            setLanguageText();
            setThemeColor();
            setUpToolTipsAndOverlay();
            apiCallGalleryForFirstTime();
        }
        return rootView;
    }

    private void exportDB() {
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        FileChannel source = null;
        FileChannel destination = null;
        String currentDBPath = "/data/com.BririVik/databases/IBN_NEW.sqlite";

        String backupDBPath = "IBN_NEW.sqlite";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pageRefresh() {
        // Resets all paging state and returns to the published filter before loading the first
        // page. The search text and filterType are kept, so a refresh reloads the current search
        // in the current view mode.
        offsetInt = 0;
        loadingMore = true;
        loaderCounter = 0;
        load_counter = 1;
        count = 0;
        filterForApi = "publish";
        apiCallGalleryForFirstTime();
    }

    private void setUpToolTipsAndOverlay() {
        // Each tooltip gets a translated caption, sits above its target and spans the stored
        // screen width. The overlays share one translucent black background. Search and new post
        // use rectangular holes, and the menu overlay uses a hole radius of 50.
        toolTipUserImage = new ToolTip().setDescription(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View profile details")).setGravity(Gravity.TOP).setWidth(screenWidth);
        toolTipCameraImage = new ToolTip().setDescription(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Change facade image")).setGravity(Gravity.TOP).setWidth(screenWidth);
        toolTipSearch = new ToolTip().setDescription(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search posted display")).setGravity(Gravity.TOP).setWidth(screenWidth);
        toolTipNewPost = new ToolTip().setDescription(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add new posting")).setGravity(Gravity.TOP).setWidth(screenWidth);
        toolTipMenu = new ToolTip().setDescription(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View profile and other feature")).setGravity(Gravity.TOP).setWidth(screenWidth);
        overlayUserImage = new Overlay().setBackgroundColor(Color.parseColor("#CC000000"));
        overlayCameraImage = new Overlay().setBackgroundColor(Color.parseColor("#CC000000"));
        overlaySearch = new Overlay().setBackgroundColor(Color.parseColor("#CC000000")).setStyle(Overlay.Style.RECTANGLE);
        overlayNewPost = new Overlay().setBackgroundColor(Color.parseColor("#CC000000")).setStyle(Overlay.Style.RECTANGLE);
        overlayMenu = new Overlay().setBackgroundColor(Color.parseColor("#CC000000")).setHoleRadius(50);
    }

    private void playTooltipOnUserImage() {
        // Each play method starts a click-style guide, with no pointer, on one target view. It
        // keeps the guide in a field so the overlay handler in onResume can clean it up before the
        // next step plays.
        mTourGuideUserImage = TourGuide.init(getActivity()).with(TourGuide.Technique.CLICK)
                .setPointer(null).setToolTip(toolTipUserImage).setOverlay(overlayUserImage)
                .playOn(mUserImageFacadeImageView,0,0,0,0);
    }

    private void playTooltipOnCameraImage() {
        mTourGuideCameraImage = TourGuide.init(getActivity()).with(TourGuide.Technique.CLICK)
                .setPointer(null).setToolTip(toolTipCameraImage).setOverlay(overlayCameraImage)
                .playOn(mCameraImageView,0,0,0,0);
    }

    private void playTooltipOnSearch() {
        mTourGuideSearch = TourGuide.init(getActivity()).with(TourGuide.Technique.CLICK)
                .setPointer(null).setToolTip(toolTipSearch).setOverlay(overlaySearch)
                .playOn(mSearchEditText,0,0,0,0);
    }

    private void playTooltipOnNewPost() {
        mTourGuideNewPost = TourGuide.init(getActivity()).with(TourGuide.Technique.CLICK)
                .setPointer(null).setToolTip(toolTipNewPost).setOverlay(overlayNewPost)
                .playOn(mPostDisplayTextView,0,0,0,0);
    }

    private void playTooltipOnMenu() {
        mTourGuideMenu = TourGuide.init(getActivity()).with(TourGuide.Technique.CLICK)
                .setPointer(null).setToolTip(toolTipMenu).setOverlay(overlayMenu)
                .playOn(menu1.getMenuIconView(),0,0,0,0);
    }

    private void init() {
        // Reads the theme, language, theme colour, screen width and tooltip preference. The screen
        // width is stored as text and parsed here, so a non-numeric stored value throws
        // NumberFormatException.
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        screenWidth = Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width)));
        isToolTipNeedToShow = Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_tooltip_user_gallery));
        // An empty userId means no user was passed in the arguments, so the gallery shown is the
        // logged-in user's own.
        if (userId.compareTo("") == 0) {
            userId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
        }
        mPostDetailArrayList = new ArrayList<>();
        mPostDisplayTextView = (TextView) rootView.findViewById(R.id.tv_post_display_fragment_user_gallery);
        mChatTextView = (TextView) rootView.findViewById(R.id.tv_chat_fragment_user_gallery);
        mBottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_fragment_user_gallery);
        mListView = (ListView) rootView.findViewById(R.id.lv_fragment_user_gallery);
        // The list must be found before setHeaderView, which adds the header to it. The header is
        // also added before any adapter is set in this class.
        setHeaderView();
        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_user_gallery);
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_user_gallery);
        // All menu buttons share clickListener, which tells them apart by view id.
        fab1.setOnClickListener(clickListener);
        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_referral_sent_fragment_user_gallery);
        fab3.setOnClickListener(clickListener);
        fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_unpublish_fragment_user_gallery);
        fab4.setOnClickListener(clickListener);
        fab5 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_display_list_fragment_user_gallery);
        fab5.setOnClickListener(clickListener);
        fab6 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_display_fragment_user_gallery);
        fab6.setOnClickListener(clickListener);
        fab7 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_profile_fragment_user_gallery);
        fab7.setOnClickListener(clickListener);
        fab8 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_share_fragment_user_gallery);
        fab8.setOnClickListener(clickListener);
    }

    private void setLanguageText() {
        // Each caption is looked up in the translation table for the current languageId, with the
        // displayed phrase as the lookup key.
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mPostDisplayTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add New Display"));
        mChatTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Chat"));
        mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Referral Report"));
        fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View unpublished display"));
        fab5.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View display list"));
        fab6.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View display"));
        fab7.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Profile"));
        fab8.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Share Gallery"));
    }

    private void setThemeColor() {
        mPostDisplayTextView.setBackgroundColor(themeColor);
        mChatTextView.setBackgroundColor(themeColor);
        int id;
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        // Icons are looked up by name, built from a base name plus the theme id. For theme 3 the
        // help button uses menu_icon_help_theme_3. getIdentifier returns 0 when no drawable has
        // that name.
        id = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id);
        id = getResources().getIdentifier("@drawable/menu_icon_referral_sent_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id);
        id = getResources().getIdentifier("@drawable/menu_icon_unpublish_display_theme_" + themeId, null, "com.IBNISLAMIC");
        fab4.setImageResource(id);
        id = getResources().getIdentifier("@drawable/menu_icon_list_theme_" + themeId, null, "com.IBNISLAMIC");
        fab5.setImageResource(id);
        id = getResources().getIdentifier("@drawable/icon_gallery_theme_" + themeId, null, "com.IBNISLAMIC");
        fab6.setImageResource(id);
        id = getResources().getIdentifier("@drawable/icon_profile_theme_" + themeId, null, "com.IBNISLAMIC");
        fab7.setImageResource(id);
        id = getResources().getIdentifier("@drawable/menu_icon_send_post_theme_" + themeId, null, "com.IBNISLAMIC");
        fab8.setImageResource(id);
    }

    private void setHeaderView() {
        // The header is inflated without a parent and handed to the list with addHeaderView, so
        // the search box, cover, profile images and user details scroll with the posts. Its views
        // are looked up in headerView, not in rootView.
        headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.row_gallery_header, null, false);
        mSearchEditText = (EditText) headerView.findViewById(R.id.et_search_row_gallery_header);
        mUserDataLayout = (RelativeLayout) headerView.findViewById(R.id.rl_data_row_gallery_header);
        mFacadeImageView = (ImageView) headerView.findViewById(R.id.iv_facade_row_gallery_header);
        mUserImageFacadeImageView = (ImageView) headerView.findViewById(R.id.iv_user_image_in_facade_row_gallery_header);
        mUserImageView = (ImageView) headerView.findViewById(R.id.iv_user_image_row_gallery_header);
        mHideImageView = (ImageView) headerView.findViewById(R.id.iv_hide_row_gallery_header);
        mCameraImageView = (ImageView) headerView.findViewById(R.id.iv_camera_row_gallery_header);
        mNoRecordTextView = (TextView) headerView.findViewById(R.id.tv_no_record_row_gallery_header);
        mUserNameTextView = (TextView) headerView.findViewById(R.id.tv_name_row_gallery_header);
        mIbnIdTextView = (TextView) headerView.findViewById(R.id.tv_ibn_id_row_gallery_header);
        mCountryTextView = (TextView) headerView.findViewById(R.id.tv_country_row_gallery_header);
        mListView.addHeaderView(headerView);
    }

    private void onClickChat() {
        // Opens a personal chat with the gallery owner. The receiver's image, jabber id, name, ID
        // and country come from model, so a loaded gallery is required. The sender is the
        // logged-in user from preferences.
        if (CommonUtils.checkOfflineActions(getActivity())) {
            Fragment fragment = new ChatDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.param_receiverId), userId);
            bundle.putString(getString(R.string.param_receivedType), "personal");
            bundle.putString(getString(R.string.param_sendBy), Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId)));
            bundle.putString(getString(R.string.param_senderType), "personal");
            bundle.putString(getString(R.string.param_receiver_image_path), model.getImagePath());
            bundle.putInt(getString(R.string.param_jabber_id), model.getJabberId());
            bundle.putString(getString(R.string.param_receiver_name), model.getUserName());
            bundle.putString(getString(R.string.param_ibnId), model.getIbnId());
            bundle.putString(getString(R.string.param_country), model.getCountry());
            bundle.putString(getString(R.string.param_chat_type_id), "");
            bundle.putBoolean(getString(R.string.param_is_admin), false);
            bundle.putString(getString(R.string.param_displayReceivedType), "personal");
            bundle.putString(getString(R.string.param_displaySenderType), "personal");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The new fragment is added on top instead of replacing this one, under a back stack
            // entry named after this class, so Back returns here with the kept view. Every
            // navigation method in this class follows the same pattern.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
    }

    private void onClickCamera() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            alertForGalleryAndCameraOption();
        }
    }

    private void alertForGalleryAndCameraOption() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera);
        // The dialog is the stored display width minus 100 pixels wide, for example 980 on a 1080
        // pixel screen, and as tall as its content.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width))) - 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView camera = (TextView) dialog.findViewById(R.id.tv_camera_dialog_camera);
        camera.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Camera"));
        TextView gallery = (TextView) dialog.findViewById(R.id.tv_gallery_dialog_camera);
        gallery.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Photo Gallery"));
        TextView remove = (TextView) dialog.findViewById(R.id.tv_remove_dialog_camera);
        remove.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
        TextView removeLine = (TextView) dialog.findViewById(R.id.tv_remove_line_dialog_camera);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_camera);
        cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));
        // Remove is shown only when the cover tag is non-empty, meaning a cover exists.
        if (mFacadeImageView.getTag() != null && mFacadeImageView.getTag().toString().compareTo("") != 0) {
            remove.setVisibility(View.VISIBLE);
            removeLine.setVisibility(View.VISIBLE);
        }

        camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // From API 23, permissions are checked at run time. The camera needs both
                    // CAMERA and WRITE_EXTERNAL_STORAGE. If either is missing,
                    // checkForCameraPermission requests it, and onRequestPermissionsResult opens
                    // the camera after a grant. Below 23, permissions are granted at install time,
                    // so the camera opens directly.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                        } else {
                            checkForCameraPermission();
                        }
                    } else {
                        openCamera();
                    }
                }
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // The picker needs only WRITE_EXTERNAL_STORAGE, because the picked image is
                    // copied into a file under Const.IMAGE_PATH.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openGallery();
                        } else {
                            checkForGalleryPermission();
                        }
                    } else {
                        openGallery();
                    }
                }
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    onClickRemove();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }

    private void checkForCameraPermission() {
        // Marks the camera as the action to resume after a grant and clears the other two flags,
        // so a later grant cannot open the gallery or start the location settings check instead.
        isCameraPermissionGranted = true;
        isGalleryPermissionGranted = false;
        isLocationPermissionGranted = false;
        Global.doNotRestartChatService = true;
        int hasCameraPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
        }
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Only the missing permissions are requested. If both are already granted, nothing is
        // requested and no callback follows.
        List<String> permissions = new ArrayList<>();
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Makes the gallery the action that follows a grant, and clears the location flag so a
     * gallery denial does not start the guide choice.
     */
    private void checkForGalleryPermission() {
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = true;
        isLocationPermissionGranted = false;
        Global.doNotRestartChatService = true;
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> permissions = new ArrayList<>();
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    private void checkForLocationPermission() {
        // Records that the location prompt has been shown. onConnected then does not ask again on
        // later connections, even if the user denied the request.
        Preferences.setPreference(getActivity(), getString(R.string.pref_key_is_location_permission_shown), true);
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = false;
        isLocationPermissionGranted = true;
        Global.doNotRestartChatService = true;
        int hasAccessFineLocation = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasAccessFineLocation = getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        int hasAccessCoarseLocation = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasAccessCoarseLocation = getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        List<String> permissions = new ArrayList<>();
        if (hasAccessFineLocation != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (hasAccessCoarseLocation != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION:
                // Results are checked one index at a time. A grant triggers the pending action
                // only when it is the last entry, and any denial clears the camera and gallery
                // flags. For example, with CAMERA denied and WRITE_EXTERNAL_STORAGE granted, index
                // 0 clears the flags and index 1, though last, finds none set, so nothing opens.
                // An empty result array runs no iteration.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
                        if (i == permissions.length - 1) {
                            if (isCameraPermissionGranted) {
                                openCamera();
                            } else if (isGalleryPermissionGranted) {
                                openGallery();
                            } else if (isLocationPermissionGranted) {
                                locationSettingsRequest();
                            }
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        isCameraPermissionGranted = false;
                        isGalleryPermissionGranted = false;
                        // A denied location permission leads to the guide choice below, at most
                        // once per request, because the flag is cleared first. The same rule runs
                        // after a declined location settings dialog and after a successful
                        // location upload.
                        if (isLocationPermissionGranted == true) {
                            isLocationPermissionGranted = false;
                            // The weekly tour is checked first. With no stored weekly date, or one
                            // more than 7 days old, the weekly date is reset to now and the weekly
                            // tour opens. Otherwise the daily guide opens when no daily date is
                            // stored or the stored one is more than 24 hours old, resetting that
                            // date. In any other case nothing opens. Both dates are millisecond
                            // strings read back with Long.parseLong.
                            if (!(Preferences.getPreference(getActivity(), getString(R.string.pref_key_weekly_guide_date)).equalsIgnoreCase(""))) {
                                long oldMilliSeconds = Long.parseLong(Preferences.getPreference(getActivity(), getString(R.string.pref_key_weekly_guide_date)));
                                long newMilliSeconds = System.currentTimeMillis();
                                if (CommonUtils.isDifferenceAbove7Days(newMilliSeconds, oldMilliSeconds)) {
                                    Preferences.setPreference(getActivity(), getString(R.string.pref_key_weekly_guide_date), "" + System.currentTimeMillis());
                                    Intent intent = new Intent(getActivity(), WeekTourContactActivity.class);
                                    startActivity(intent);
                                } else {
                                    if (!(Preferences.getPreference(getActivity(), getString(R.string.pref_key_daily_guide_date)).equalsIgnoreCase(""))) {
                                        long oldMilliSecondsDaily = Long.parseLong(Preferences.getPreference(getActivity(), getString(R.string.pref_key_daily_guide_date)));
                                        long newMilliSecondsDaily = System.currentTimeMillis();
                                        if (CommonUtils.isHoursDifferenceAbove24(newMilliSecondsDaily, oldMilliSecondsDaily)) {
                                            Preferences.setPreference(getActivity(), getString(R.string.pref_key_daily_guide_date), "" + System.currentTimeMillis());
                                            Intent intent = new Intent(getActivity(), DailyGuideActivity.class);
                                            intent.putExtra("latitude", latitude);
                                            intent.putExtra("longitude", longitude);
                                            intent.putExtra("country", country);
                                            intent.putExtra("state", state);
                                            intent.putExtra("city", city);
                                            // Started for a result, so the screen the user picks
                                            // in the daily guide comes back to onActivityResult
                                            // under INTENT_REQUEST_DAILY_GUIDE. The last known
                                            // coordinates and place names go along, and they are
                                            // zeros and empty strings if no fix has arrived.
                                            startActivityForResult(intent, Const.INTENT_REQUEST_DAILY_GUIDE);
                                        }
                                    } else {
                                        Preferences.setPreference(getActivity(), getString(R.string.pref_key_daily_guide_date), "" + System.currentTimeMillis());
                                        Intent intent = new Intent(getActivity(), DailyGuideActivity.class);
                                        intent.putExtra("latitude", latitude);
                                        intent.putExtra("longitude", longitude);
                                        intent.putExtra("country", country);
                                        intent.putExtra("state", state);
                                        intent.putExtra("city", city);
                                        startActivityForResult(intent, Const.INTENT_REQUEST_DAILY_GUIDE);
                                    }
                                }
                            } else {
                                // No weekly date is stored yet, so the weekly tour opens and now
                                // becomes its date.
                                Preferences.setPreference(getActivity(), getString(R.string.pref_key_weekly_guide_date), "" + System.currentTimeMillis());
                                Intent intent = new Intent(getActivity(), WeekTourContactActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }
                break;
            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void onClickRemove() {
        // The removal request is sent only when a cover exists, shown by a non-empty tag.
        // Otherwise the tap does nothing.
        if (mFacadeImageView.getTag() != null && mFacadeImageView.getTag().toString().compareTo("") != 0) {
            apiCallForRemoveFacade();
        }
    }

    private void openGallery() {
        Global.doNotRestartChatService = true;
        File dir = new File(Const.IMAGE_PATH);
        // Creates the image directory if needed, so the picked image can be copied into a new file
        // there.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current time in milliseconds plus a fixed suffix, so picks made at
        // different milliseconds write separate files rather than overwriting each other.
        mFileTemp = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android.png");
        // Same file the picked image is copied into
        profilePicturePath = mFileTemp.getPath();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, Const.REQUEST_CODE_GALLERY_IMAGE);
    }

    public void openCamera() {
        Global.doNotRestartChatService = true;
        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mFileTemp = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android.png");
        // onActivityResult sets profilePicturePath again, from mFileTemp or from the stored camera
        // path, before the image is rotated and uploaded, so that later value is the one used.
        profilePicturePath = Const.IMAGE_PATH + System.currentTimeMillis() + "_android.png";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
            // The capture path is also saved in preferences, so the result can still be found if
            // mFileTemp is null when the camera returns.
            Preferences.setPreference(getActivity(), "camera_file_path", mImageCaptureUri.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", false);
            // The camera app writes the photo into the file given as EXTRA_OUTPUT. The result is
            // handled under REQUEST_CODE_CAMERA_IMAGE in onActivityResult.
            startActivityForResult(intent, Const.REQUEST_CODE_CAMERA_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 1024-byte chunks until read returns -1 at the end of the stream. Neither
        // stream is closed here; that is left to the caller.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    private void closeQuietly(Closeable closeable) {
        // Accepts null, so a finally block can call it for streams that were never opened. A
        // failure to close is only printed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles four request codes: the daily guide's chosen screen, the camera capture, the
        // gallery pick and the location settings dialog. Only RESULT_OK is acted on for the first
        // three, so a cancelled camera or picker leaves the cover unchanged.
        switch (requestCode) {
            case Const.INTENT_REQUEST_DAILY_GUIDE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The daily guide returns the next screen's name in the "screen" extra.
                        // Names are compared ignoring case, "Add Network" and "Build Network" both
                        // open the network form, and an unknown name does nothing.
                        String screen = data.getStringExtra("screen");
                        if (screen.equalsIgnoreCase("send referral")) {
                            String businessId = data.getStringExtra("businessId");
                            openSendReferral(businessId);
                        }
                        if (screen.equalsIgnoreCase("Add Network")) {
                            openAddNewNetwork();
                        }
                        if (screen.equalsIgnoreCase("Build Network")) {
                            openAddNewNetwork();
                        }
                        if (screen.equalsIgnoreCase("Add Business")) {
                            openAddNewBusiness();
                        }
                        if (screen.equalsIgnoreCase("Add Radar")) {
                            openAddNewRadar();
                        }
                        if (screen.equalsIgnoreCase("Search Near By")) {
                            openSearchNearBy();
                        }
                        if (screen.equalsIgnoreCase("Add Display")) {
                            onClickNewPost();
                        }
                        break;
                }
                break;
            case Const.REQUEST_CODE_CAMERA_IMAGE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Both branches hand the file to RotateImageAsyncTask, which rotates it in
                        // place and then uploads it. The fallback uses the path openCamera saved
                        // in preferences, and runs only if that file exists.
                        if (mFileTemp != null) {
                            profilePicturePath = mFileTemp.getPath();
                            new RotateImageAsyncTask(getActivity()).execute(profilePicturePath);
                        } else {
                            if ((new File(Preferences.getPreference(getActivity(), "camera_file_path"))).exists()) {
                                profilePicturePath = Preferences.getPreference(getActivity(), "camera_file_path");
                                new RotateImageAsyncTask(getActivity()).execute(profilePicturePath);
                            }
                        }
                        break;
                }

                break;

            case Const.REQUEST_CODE_GALLERY_IMAGE: {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        InputStream inputStream = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            // The picked image is read through the content resolver and copied
                            // into mFileTemp. openGallery already stored that file's path in
                            // profilePicturePath, so rotation and upload use the copy. Any failure
                            // is printed and no upload starts, and the finally block closes
                            // whichever streams were opened.
                            inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                            fileOutputStream = new FileOutputStream(mFileTemp);
                            copyStream(inputStream, fileOutputStream);
                            fileOutputStream.close();
                            inputStream.close();
                            new RotateImageAsyncTask(getActivity()).execute(profilePicturePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            closeQuietly(fileOutputStream);
                            closeQuietly(inputStream);
                        }
                        break;

                }

                break;
            }
            case Const.REQUEST_CODE_LOCATION:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.e("RESULT_OK", "RESULT_OK");
                        // The user accepted the settings change, so updates start using the
                        // request built in locationSettingsRequest.
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        // Declining the settings dialog leads to the same weekly-or-daily guide
                        // choice as a denied location permission.
                        Log.e("RESULT_CANCELED", "RESULT_CANCELED");
                        if (!(Preferences.getPreference(getActivity(), getString(R.string.pref_key_weekly_guide_date)).equalsIgnoreCase(""))) {
                            long oldMilliSeconds = Long.parseLong(Preferences.getPreference(getActivity(), getString(R.string.pref_key_weekly_guide_date)));
                            long newMilliSeconds = System.currentTimeMillis();
                            if (CommonUtils.isDifferenceAbove7Days(newMilliSeconds, oldMilliSeconds)) {
                                Preferences.setPreference(getActivity(), getString(R.string.pref_key_weekly_guide_date), "" + System.currentTimeMillis());
                                Intent intent = new Intent(getActivity(), WeekTourContactActivity.class);
                                startActivity(intent);
                            } else {
                                if (!(Preferences.getPreference(getActivity(), getString(R.string.pref_key_daily_guide_date)).equalsIgnoreCase(""))) {
                                    long oldMilliSecondsDaily = Long.parseLong(Preferences.getPreference(getActivity(), getString(R.string.pref_key_daily_guide_date)));
                                    long newMilliSecondsDaily = System.currentTimeMillis();
                                    if (CommonUtils.isHoursDifferenceAbove24(newMilliSecondsDaily, oldMilliSecondsDaily)) {
                                        Preferences.setPreference(getActivity(), getString(R.string.pref_key_daily_guide_date), "" + System.currentTimeMillis());
                                        Intent intent = new Intent(getActivity(), DailyGuideActivity.class);
                                        intent.putExtra("latitude", latitude);
                                        intent.putExtra("longitude", longitude);
                                        intent.putExtra("country", country);
                                        intent.putExtra("state", state);
                                        intent.putExtra("city", city);
                                        startActivityForResult(intent, Const.INTENT_REQUEST_DAILY_GUIDE);
                                    }
                                } else {
                                    Preferences.setPreference(getActivity(), getString(R.string.pref_key_daily_guide_date), "" + System.currentTimeMillis());
                                    Intent intent = new Intent(getActivity(), DailyGuideActivity.class);
                                    intent.putExtra("latitude", latitude);
                                    intent.putExtra("longitude", longitude);
                                    intent.putExtra("country", country);
                                    intent.putExtra("state", state);
                                    intent.putExtra("city", city);
                                    startActivityForResult(intent, Const.INTENT_REQUEST_DAILY_GUIDE);
                                }
                            }
                        } else {
                            Preferences.setPreference(getActivity(), getString(R.string.pref_key_weekly_guide_date), "" + System.currentTimeMillis());
                            Intent intent = new Intent(getActivity(), WeekTourContactActivity.class);
                            startActivity(intent);
                        }
                        break;
                }
                break;
        }
    }

    private void openSendReferral(String businessId) {
        // Needs a network connection. Offline it shows the translated no-internet dialog instead
        // of navigating, as do the other open methods below that check isNetworkAvailable.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new ReferralSendFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_network_id), "0");
            bundle.putString(getString(R.string.intent_enterprise_id), businessId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void openAddNewNetwork() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new AddNewNetworkFragment();
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void openAddNewBusiness() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new AddNewBusinessFragment();
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void openAddNewRadar() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new AddNewWallFragment();
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void openSearchNearBy() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new SearchNearByFragment();
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickNewPost() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            Fragment fragment = new AddNewPostFragment();
            Bundle bundle = new Bundle();
            // The new post is tied to this gallery as a user post through model's id, so model
            // must already be loaded. The Facebook id is left empty.
            bundle.putString(getString(R.string.intent_type), getString(R.string.param_user));
            bundle.putString(getString(R.string.intent_by_id), model.getId());
            bundle.putString(getString(R.string.intent_fb_id), "");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
    }

    private void onClickSearch(String searchString) {
        // Opens the general search screen with the given text. onResume passes an empty string
        // when the weekly tour asks for search.
        if (CommonUtils.checkOfflineActions(getActivity())) {
            Fragment fragment = new SearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_search_string), searchString);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
    }

    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "user gallary");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickReferralSent() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            Fragment fragment = new ReferralListFragment();
            Bundle bundle = new Bundle();
            // Lists the referrals for this gallery's user. All user details come from model, so it
            // must be loaded. The title is passed as untranslated text.
            bundle.putString("title", "Personal Referral");
            bundle.putString(getString(R.string.intent_referral_type), "user");
            bundle.putString(getString(R.string.intent_user_id), model.getUserId());
            bundle.putString(getString(R.string.intent_user_name), model.getUserName());
            bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
            bundle.putString(getString(R.string.intent_location), model.getCountry());
            bundle.putString(getString(R.string.intent_ibn_id), model.getIbnId());
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
    }

    private void onClickViewUnPublish() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            // Switches the server filter to unpublished posts and reloads from the first page.
            // filterType is left as it was, so the adapter keeps its current view mode.
            offsetInt = 0;
            loadingMore = true;
            loaderCounter = 0;
            load_counter = 1;
            count = 0;
            filterForApi = "unpublish";
            apiCallGalleryForFirstTime();
        }
    }

    private void onClickViewDisplayList() {
        // When unpublished posts are showing, a full reload with the published filter is needed.
        // Otherwise the loaded posts are only re-filtered in the adapter, with no request and no
        // network check. With no posts loaded and the published filter active, nothing changes.
        if (filterForApi.equalsIgnoreCase("unpublish")) {
            offsetInt = 0;
            loadingMore = true;
            loaderCounter = 0;
            load_counter = 1;
            count = 0;
            filterForApi = "publish";
            filterType = "Display List";
            apiCallGalleryForFirstTime();
        } else if (mPostDetailArrayList != null && mPostDetailArrayList.size() > 0) {
            filterType = "Display List";
            adapter.setFilter(filterType);
            adapter.notifyDataSetChanged();
        }
    }

    private void onClickViewDisplay() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            // Always reloads the published posts from the first page, with the adapter in
            // display-only mode, even when published posts are already showing.
            offsetInt = 0;
            loadingMore = true;
            loaderCounter = 0;
            load_counter = 1;
            count = 0;
            filterType = "Display Only";
            filterForApi = "publish";
            apiCallGalleryForFirstTime();
        }
    }

    private void onClickViewProfile() {
        // Online, the profile always opens. Offline, it opens only when the local profile table
        // already holds this user, so the profile screen has cached data to show.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new UserProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_user_id), userId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            if (((MainActivity) getActivity()).dbTableUserProfile.isProfileAvailable(userId)) {
                Fragment fragment = new UserProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_user_id), userId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    private void onClickShare() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Sends the owner's name and the gallery link, one per line, as plain text to any app
            // that accepts ACTION_SEND. A gallery with no link gets a fixed, untranslated message
            // instead.
            if (!TextUtils.isEmpty(model.getSharedGalleryLink())) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, model.getUserName() + "\n" + model.getSharedGalleryLink());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            } else {
                CommonUtils.dialogWithOk(getActivity(),
                        "This Gallery can not be shared !",
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void apiCallForChangeCoverPicture() {
        try {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                // The task is created just above, so its status is PENDING and the second branch
                // is the one that starts it. Any exception while starting is printed and the cover
                // stays as it was.
                asyncChangeCoverPicture = new AsyncChangeCoverPicture();
                if (asyncChangeCoverPicture.getStatus() == AsyncTask.Status.FINISHED) {
                    asyncChangeCoverPicture = new AsyncChangeCoverPicture();
                    asyncChangeCoverPicture.execute();
                } else if (asyncChangeCoverPicture.getStatus() == AsyncTask.Status.PENDING) {
                    asyncChangeCoverPicture.execute();
                }
            } else {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void apiCallForRemoveFacade() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Same start pattern as the cover upload: the new task is PENDING, so it is executed
            // by the second branch.
            asyncRemoveCoverPicture = new AsyncRemoveCoverPicture();
            if (asyncRemoveCoverPicture.getStatus() == AsyncTask.Status.FINISHED) {
                asyncRemoveCoverPicture = new AsyncRemoveCoverPicture();
                asyncRemoveCoverPicture.execute();
            } else if (asyncRemoveCoverPicture.getStatus() == AsyncTask.Status.PENDING) {
                asyncRemoveCoverPicture.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void apiCallGalleryForFirstTime() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Offset 0 asks for the first page, and its result replaces model, the header and the
            // whole list.
            offsetInt = 0;
            asyncGetUserGalleryDetail = new AsyncGetUserGalleryDetail();
            if (asyncGetUserGalleryDetail.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetUserGalleryDetail = new AsyncGetUserGalleryDetail();
                asyncGetUserGalleryDetail.execute();
            } else if (asyncGetUserGalleryDetail.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetUserGalleryDetail.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            // Offline, after the dialog, the cached JSON for this user is read from the gallery
            // table and shown the same way, so an offline gallery shows only the first page that
            // was last saved. With no cached copy, model keeps whatever it held before.
            JSONObject jsonObject = ((MainActivity) getActivity()).dbTableUserGallery.getGallery(userId);
            if (jsonObject != null) {
                model = generateModelFromJson(jsonObject);
            }
            if (model != null) {
                setDataToView();
                setAdapter();
            }
        }
    }

    private void apiCallGalleryForAllTime() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Moves to the next page before requesting it. Offline, nothing is requested, and
            // loadingMore, set false by the scroll listener, stays false until a first-page reset
            // sets it true again.
            offsetInt++;
            asyncGetUserGalleryDetail = new AsyncGetUserGalleryDetail();
            if (asyncGetUserGalleryDetail.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetUserGalleryDetail = new AsyncGetUserGalleryDetail();
                asyncGetUserGalleryDetail.execute();
            } else if (asyncGetUserGalleryDetail.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetUserGalleryDetail.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void setViewForOtherUser() {
        // The owner keeps the unpublished-posts button. For anyone else, the new-post and chat
        // texts, the referral button and the camera icon are hidden, and fab4 is given the chat
        // label and icon and then hidden too. A blocked gallery also hides the bottom bar and the
        // display list, display and profile buttons, leaving only help and share, and makes the
        // cover unclickable.
        if (isOwner) {
            fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View unpublished display"));
        } else {
            mPostDisplayTextView.setVisibility(View.GONE);
            mChatTextView.setVisibility(View.GONE);
            fab3.setVisibility(View.GONE);
            fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Chat"));
            // The chat icon name follows the same base-name-plus-theme-id rule as in
            // setThemeColor.
            int id = getResources().getIdentifier("@drawable/menu_icon_says_theme_" + themeId, null, "com.IBNISLAMIC");
            fab4.setImageResource(id);
            fab4.setVisibility(View.GONE);
            mCameraImageView.setVisibility(View.GONE);
            if (model.getBlock()) {
                mFacadeImageView.setClickable(false);
                mBottomLayout.setVisibility(View.GONE);
                fab3.setVisibility(View.GONE);
                fab4.setVisibility(View.GONE);
                fab5.setVisibility(View.GONE);
                fab6.setVisibility(View.GONE);
                fab7.setVisibility(View.GONE);
            }
        }
    }

    private void setDataToView() {
        // The first gallery shown after Global.needToSetUserLocation is set starts the location
        // flow. settingGoogleApiClient clears the flag, so later loads skip it.
        if (Global.needToSetUserLocation) {
            settingGoogleApiClient();
        }
        // This is the only place isOwner is set to true, so once a gallery owned by the logged-in
        // user has been shown in this instance, it stays true.
        if (Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId)).equals(model.getOwnerId())) {
            isOwner = true;
        }
        setViewForOtherUser();
        // Set Post array list data
        mPostDetailArrayList = new ArrayList<>();
        // A new list is built instead of reusing the old one, so a first page replaces every post
        // loaded before, such as earlier pages or a previous filter's results.
        for (int i = 0; i < model.getPostDetailModelList().size(); i++) {
            mPostDetailArrayList.add(model.getPostDetailModelList().get(i));
        }
        String imageUrl = model.getImagePath();
        // Unless the path is empty or the literal text "null", the medium-thumbnail segment from
        // resources is inserted before the file name. For example, a/b/c.jpg becomes a/b, then
        // that segment, then /c.jpg.
        if (!(TextUtils.isEmpty(model.getImagePath())) && !(imageUrl.equalsIgnoreCase("null"))) {
            imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf("/")) + getString(R.string.thumb_medium) + imageUrl.substring(imageUrl.lastIndexOf("/"), imageUrl.length());
        }
        // A blocked gallery shows the default person image in both profile slots and does not set
        // the cover or its tag here.
        if (!model.getBlock()) {
            ((MainActivity) getActivity()).imageLoader.displayImage(imageUrl, mUserImageFacadeImageView, ((MainActivity) getActivity()).optionsPerson);
            ((MainActivity) getActivity()).imageLoader.displayImage(imageUrl, mUserImageView, ((MainActivity) getActivity()).optionsPerson);
            // The tag keeps the full cover path for the full-screen viewer, while the header
            // itself loads the medium thumbnail.
            mFacadeImageView.setTag(model.getCoverImagePath().toString());
            ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(model.getCoverImagePath(),
                    getString(R.string.medium)), mFacadeImageView, ((MainActivity) getActivity()).optionsFacade);
        } else {
            ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default_person_image.png", mUserImageFacadeImageView, ((MainActivity) getActivity()).optionsPerson);
            ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default_person_image.png", mUserImageView, ((MainActivity) getActivity()).optionsPerson);
        }
        // The owner's name is shown both in the header and in the activity's title bar.
        mUserNameTextView.setText(model.getUserName());
        ((MainActivity) getActivity()).mTitleTextView.setText(model.getUserName());
        // The ID label is translated and followed by a space and the gallery's ID.
        mIbnIdTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getIbnId());
        mCountryTextView.setText(model.getCountry());
    }

    private void setAdapter() {
        // loaderCounter is the number of posts loaded so far, which the scroll listener divides by
        // load_counter.
        loaderCounter = mPostDetailArrayList.size();
        if (mPostDetailArrayList != null && mPostDetailArrayList.size() > 0) {
            if (adapter == null) {
                adapter = new UserGalleryAdapter(getActivity(), this, mPostDetailArrayList, filterType, userId, getString(R.string.param_user), isOwner);
                mListView.setAdapter(adapter);
            } else {
                adapter.setmPostDetailModelList(mPostDetailArrayList);
                // The adapter keeps its own reference to the list, so the new list and the current
                // filter are both passed to it before the refresh.
                adapter.setFilter(filterType);
                adapter.notifyDataSetChanged();
            }
            mNoRecordTextView.setVisibility(View.GONE);
        } else {
            // An empty result drops the adapter, so the list shows only its header, where the
            // no-record text becomes visible. The next non-empty result then builds a new adapter.
            adapter = null;
            mListView.setAdapter(adapter);
            mNoRecordTextView.setVisibility(View.VISIBLE);
        }
        // loadingMore is false only when this call finishes a page the scroll listener asked for.
        // The list jumps to position count, the first post of that page because the header holds
        // position 0. Loading is allowed again, and the page count advances so loaderCounter /
        // load_counter stays the average page size.
        if (!loadingMore) {
            mListView.setSelection(count);
            loadingMore = true;
            load_counter++;
        }
    }

    private GalleryDetailModel generateModelFromJson(JSONObject jsObjectMain) {
        // Parses one gallery response or cached copy into a new model. Most fields use opt reads,
        // which give empty text, 0 or false when a key is missing. The friends-status object and
        // the post array use get reads, so if either is missing the JSONException is caught and
        // the model comes back without the fields after that point, including the post list.
        GalleryDetailModel model = new GalleryDetailModel();
        try {
            model.setRegion(jsObjectMain.optString(getString(R.string.param_region)));
            model.setSharedGalleryLink(jsObjectMain.optString(getString(R.string.param_shared_gallery_link)));
            model.setCoverImagePath(jsObjectMain.optString(getString(R.string.param_cover_image)));
            model.setImagePath(jsObjectMain.optString(getString(R.string.param_imagePath)));
            model.setUserName(jsObjectMain.optString(getString(R.string.param_name)));
            model.setTotalPostCount(jsObjectMain.optInt(getString(R.string.param_total_post_count)));
            model.setCountry(jsObjectMain.optString(getString(R.string.param_country)));
            model.setWork(jsObjectMain.optString(getString(R.string.param_work)));
            model.setId(jsObjectMain.optString(getString(R.string.param_id)));
            model.setUserId(jsObjectMain.optString(getString(R.string.param_userId)));
            model.setOwnerId(jsObjectMain.optString(getString(R.string.param_ownerId)));
            model.setOwnerName(jsObjectMain.optString("userOwnerName"));
            model.setOwnerProfileImage(jsObjectMain.optString("userProfileImage"));
            model.setReferralSent(jsObjectMain.optString(getString(R.string.param_referral_send)));
            model.setReferralClosedByUser(jsObjectMain.optString(getString(R.string.param_referral_closed)));
            model.setReferralReceived(jsObjectMain.optString(getString(R.string.param_ReferralReceived)));
            model.setIndustry(jsObjectMain.optString(getString(R.string.param_industry)));
            model.setIbnId(jsObjectMain.optString(getString(R.string.param_ibn_ID)));
            model.setFbPageId(jsObjectMain.optString("facebookPageId"));
            model.setJabberId(jsObjectMain.optInt(getString(R.string.param_jabber_id)));
            model.setDialogId(jsObjectMain.optString("roomId"));
            model.setBlock(jsObjectMain.optBoolean("isBlock"));
            model.setAllowGalleryToolTip(jsObjectMain.optBoolean("isAllowGalleryToolTip"));

            JSONObject friendStatusObject = jsObjectMain.getJSONObject(getString(R.string.param_friendsStatus));
            model.setStatus(friendStatusObject.optString(getString(R.string.param_status)));
            model.setRequested(friendStatusObject.optBoolean(getString(R.string.param_requestedByYou)));

            // ProfileStatus is optional. When it is absent or empty, those model fields are not
            // set.
            JSONObject profileStatusObject = jsObjectMain.optJSONObject("ProfileStatus");
            if (profileStatusObject != null && profileStatusObject.length() > 0) {
                model.setIsFriend(profileStatusObject.optBoolean(getString(R.string.param_is_friend)));
                model.setIsJoin(profileStatusObject.optBoolean(getString(R.string.param_is_join)));
                model.setRequestedByYou(profileStatusObject.optString(getString(R.string.param_request_by_you)));
                model.setFriendStatus(profileStatusObject.optString(getString(R.string.param_friend_status)));
                model.setJoinStatus(profileStatusObject.optString(getString(R.string.param_join_status)));
            }

            JSONArray postDetailArray = jsObjectMain.getJSONArray(getString(R.string.param_post_details));
            ArrayList<PostDetailModel> postDetailModelsList = new ArrayList<>();
            // Each post's fields are copied one to one. The user id and post id are read as ints
            // and turned into text, so a missing or non-numeric value becomes "0". The type is
            // stored in lower case.
            for (int i = 0; i < postDetailArray.length(); i++) {
                //Object Post Details object
                PostDetailModel postDetailModel = new PostDetailModel();
                JSONObject postObject = postDetailArray.getJSONObject(i);
                postDetailModel.setJsonObjectFavourite(postObject.optJSONObject("postDetailsForFav"));
                postDetailModel.setUserId(String.valueOf(postObject.optInt(getString(R.string.param_userId))));
                postDetailModel.setUserName(postObject.optString(getString(R.string.param_name)));
                postDetailModel.setUserImage(postObject.optString(getString(R.string.param_user_image)));
                postDetailModel.setIbnId(postObject.optString(getString(R.string.param_ibnId)));
                postDetailModel.setCountry(postObject.optString(getString(R.string.param_country)));
                postDetailModel.setEnterpriseId(postObject.optString(getString(R.string.param_enterpriseId)));
                postDetailModel.setEnterpriseName(postObject.optString(getString(R.string.param_enterpriseName)));
                postDetailModel.setEnterpriseImagePath(postObject.optString("businessImage"));
                postDetailModel.setEnterpriseIbnId(postObject.optString("enterpriseIbnId"));
                postDetailModel.setEnterpriseCountry(postObject.optString(getString(R.string.param_enterpriseCountry)));
                postDetailModel.setNetworkId(postObject.optString(getString(R.string.param_network_id)));
                postDetailModel.setNetworkName(postObject.optString(getString(R.string.param_network_name)));
                postDetailModel.setNetworkImagePath(postObject.optString(getString(R.string.param_network_image_path)));
                postDetailModel.setNetworkIbnId(postObject.optString(getString(R.string.param_network_ibn_id)));
                postDetailModel.setNetworkCountry(postObject.optString(getString(R.string.param_networkCountry)));
                postDetailModel.setGroupId(postObject.optString(getString(R.string.param_groupId)));
                postDetailModel.setGroupName(postObject.optString(getString(R.string.param_group_name)));
                postDetailModel.setGroupImagePath(postObject.optString("groupImagePath"));
                postDetailModel.setGroupIbnId(postObject.optString(getString(R.string.param_group_ibn_id)));
                postDetailModel.setGroupCountry(postObject.optString("groupCountry"));
                postDetailModel.setPostId("" + postObject.optInt(getString(R.string.param_post_id)));
                postDetailModel.setPostTitle(postObject.optString(getString(R.string.param_post_title)));
                postDetailModel.setDescription(postObject.optString(getString(R.string.param_description)));
                postDetailModel.setCreatedDate(postObject.optString(getString(R.string.param_created_date)));
                postDetailModel.setById(postObject.optString(getString(R.string.param_by_id)));
                postDetailModel.setVideoUrl1(postObject.optString(getString(R.string.param_vurl_1)));
                postDetailModel.setVideoUrl2(postObject.optString(getString(R.string.param_vurl_2)));
                postDetailModel.setVideoUrl3(postObject.optString(getString(R.string.param_vurl_3)));
                postDetailModel.setType(postObject.optString(getString(R.string.param_type)).toLowerCase());
                postDetailModel.setPublish(postObject.optBoolean(getString(R.string.param_publish)));
                postDetailModel.setTotalCommentCount(postObject.optString(getString(R.string.param_total_comment_count)));
                postDetailModel.setCopyPostStatus(postObject.optString(getString(R.string.param_copy_post_status)));
                postDetailModel.setCopyPostId(postObject.optString(getString(R.string.param_copy_post_id)));
                postDetailModel.setUpdatedDate(postObject.optString(getString(R.string.param_updated_date)));
                postDetailModel.setShareLink(postObject.optString(getString(R.string.param_shared_link)));
                postDetailModel.setTypeName(postObject.optString(getString(R.string.param_type_name)));
                postDetailModel.setPostLikeStatus(postObject.optInt("postLikeStatus"));
                postDetailModel.setLikesCount(postObject.optInt("likesCount"));
                // Object Post Image List
                JSONArray imageListArray = postObject.optJSONArray(getString(R.string.param_image_list));
                // Image, video and comment lists are set only when their array exists and is
                // non-empty. Otherwise the post's list is not set here.
                if (imageListArray != null && imageListArray.length() > 0) {
                    ArrayList<PostImageListModel> postImageList = new ArrayList<>();
                    for (int j = 0; j < imageListArray.length(); j++) {
                        PostImageListModel postImageListModel = new PostImageListModel();
                        JSONObject commentsObject = imageListArray.getJSONObject(j);
                        postImageListModel.id = commentsObject.optString(getString(R.string.param_image_id));
                        postImageListModel.height = commentsObject.optString(getString(R.string.param_image_height));
                        postImageListModel.imageUrl = commentsObject.optString(getString(R.string.param_image_url));
                        postImageListModel.width = commentsObject.optString(getString(R.string.param_image_width));
                        postImageList.add(postImageListModel);
                    }
                    postDetailModel.setPostImageList(postImageList);
                }
                // Object Post Video List
                JSONArray videoListArray = postObject.optJSONArray(getString(R.string.param_video_list));
                if (videoListArray != null && videoListArray.length() > 0) {
                    ArrayList<PostImageListModel> postVideoList = new ArrayList<>();
                    for (int j = 0; j < videoListArray.length(); j++) {
                        PostImageListModel postImageListModel = new PostImageListModel();
                        JSONObject videoObject = videoListArray.getJSONObject(j);
                        postImageListModel.id = videoObject.optString(getString(R.string.param_image_id));
                        postImageListModel.height = videoObject.optString(getString(R.string.param_image_height));
                        postImageListModel.width = videoObject.optString(getString(R.string.param_image_width));
                        // Video entries reuse the image model and carry both a video URL and an
                        // image URL.
                        postImageListModel.videoUrl = videoObject.optString(getString(R.string.param_video_url));
                        postImageListModel.imageUrl = videoObject.optString(getString(R.string.param_image_url));
                        postVideoList.add(postImageListModel);
                    }
                    postDetailModel.setPostVideoList(postVideoList);
                }

                //Object comment list
                JSONArray commentsDetailArray = postObject.optJSONArray(getString(R.string.param_comments_details));
                if (commentsDetailArray != null && commentsDetailArray.length() > 0) {
                    ArrayList<CommentsDetailModel> commentsDetailModelList = new ArrayList<>();
                    for (int j = 0; j < commentsDetailArray.length(); j++) {
                        CommentsDetailModel commentsDetailModel = new CommentsDetailModel();
                        JSONObject commentsObject = commentsDetailArray.getJSONObject(j);
                        commentsDetailModel.setTime(commentsObject.optString(getString(R.string.param_created_date)));
                        commentsDetailModel.setCreatedDateString(commentsObject.optString(getString(R.string.param_created_date_str)));
                        commentsDetailModel.setUserImage(commentsObject.optString("userimagePath"));
                        commentsDetailModel.setUserName(commentsObject.optString(getString(R.string.param_name)));
                        commentsDetailModel.setMessage(commentsObject.optString(getString(R.string.param_comment)));
                        // Comment ids and author ids are read as ints and stored as text, in the
                        // same way as the post ids.
                        commentsDetailModel.setCommentId(String.valueOf(commentsObject.optInt(getString(R.string.param_comment_id))));
                        commentsDetailModel.setById(String.valueOf(commentsObject.optInt(getString(R.string.param_by_id))));
                        commentsDetailModelList.add(commentsDetailModel);
                    }
                    postDetailModel.setCommentsDetailList(commentsDetailModelList);
                }
                postDetailModelsList.add(postDetailModel);
            }
            model.setPostDetailModelList(postDetailModelsList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    private JSONObject generateJSONFromModel() {
        // Rebuilds the gallery JSON from model using the keys generateModelFromJson reads, so the
        // cached copy can be parsed back by it. It always writes ProfileStatus and the image,
        // video and comment arrays, empty when a list is missing, and then stores the result in
        // the local gallery table in the background.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(getString(R.string.param_region), model.getRegion());
            jsonObject.put(getString(R.string.param_shared_gallery_link), model.getSharedGalleryLink());
            jsonObject.put(getString(R.string.param_cover_image), model.getCoverImagePath());
            jsonObject.put(getString(R.string.param_imagePath), model.getImagePath());
            jsonObject.put(getString(R.string.param_name), model.getUserName());
            jsonObject.put(getString(R.string.param_total_post_count), model.getTotalPostCount());
            jsonObject.put(getString(R.string.param_country), model.getCountry());
            jsonObject.put(getString(R.string.param_work), model.getWork());
            jsonObject.put(getString(R.string.param_id), model.getId());
            jsonObject.put(getString(R.string.param_userId), model.getUserId());
            jsonObject.put(getString(R.string.param_ownerId), model.getOwnerId());
            jsonObject.put("userOwnerName", model.getOwnerName());
            jsonObject.put("userProfileImage", model.getOwnerProfileImage());
            jsonObject.put(getString(R.string.param_referral_send), model.getReferralSent());
            jsonObject.put(getString(R.string.param_referral_closed), model.getReferralClosedByUser());
            jsonObject.put(getString(R.string.param_ReferralReceived), model.getReferralReceived());
            jsonObject.put(getString(R.string.param_industry), model.getIndustry());
            jsonObject.put(getString(R.string.param_ibn_ID), model.getIbnId());
            jsonObject.put("facebookPageId", model.getFbPageId());
            jsonObject.put(getString(R.string.param_jabber_id), model.getJabberId());
            jsonObject.put("roomId", model.getDialogId());
            jsonObject.put("isBlock", model.getBlock());
            jsonObject.put("isAllowGalleryToolTip", model.getAllowGalleryToolTip());

            JSONObject friendStatusObject = new JSONObject();
            friendStatusObject.put(getString(R.string.param_status), model.getStatus());
            friendStatusObject.put(getString(R.string.param_requestedByYou), model.isRequested());
            jsonObject.put(getString(R.string.param_friendsStatus), friendStatusObject);

            JSONObject profileStatusObject = new JSONObject();
            profileStatusObject.put(getString(R.string.param_is_friend), model.isFriend());
            profileStatusObject.put(getString(R.string.param_is_join), model.isJoin());
            profileStatusObject.put(getString(R.string.param_request_by_you), model.getRequestedByYou());
            profileStatusObject.put(getString(R.string.param_friend_status), model.getFriendStatus());
            profileStatusObject.put(getString(R.string.param_join_status), model.getJoinStatus());
            jsonObject.put("ProfileStatus", profileStatusObject);

            JSONArray postDetailArray = new JSONArray();
            // Only model's posts are written, and those are the first page. Appended pages exist
            // only in mPostDetailArrayList and are not cached.
            ArrayList<PostDetailModel> postDetailModelsList = model.getPostDetailModelList();
            for (int i = 0; i < postDetailModelsList.size(); i++) {
                JSONObject jObj = new JSONObject();
                jObj.put("postDetailsForFav", postDetailModelsList.get(i).getJsonObjectFavourite());
                jObj.put(getString(R.string.param_userId), postDetailModelsList.get(i).getUserId());
                jObj.put(getString(R.string.param_name), postDetailModelsList.get(i).getUserName());
                jObj.put(getString(R.string.param_user_image), postDetailModelsList.get(i).getUserImage());
                jObj.put(getString(R.string.param_ibnId), postDetailModelsList.get(i).getIbnId());
                jObj.put(getString(R.string.param_country), postDetailModelsList.get(i).getCountry());
                jObj.put(getString(R.string.param_enterpriseId), postDetailModelsList.get(i).getEnterpriseId());
                jObj.put(getString(R.string.param_enterpriseName), postDetailModelsList.get(i).getEnterpriseName());
                jObj.put("businessImage", postDetailModelsList.get(i).getEnterpriseImagePath());
                jObj.put("enterpriseIbnId", postDetailModelsList.get(i).getEnterpriseIbnId());
                jObj.put(getString(R.string.param_enterpriseCountry), postDetailModelsList.get(i).getEnterpriseCountry());
                jObj.put(getString(R.string.param_network_id), postDetailModelsList.get(i).getNetworkId());
                jObj.put(getString(R.string.param_network_name), postDetailModelsList.get(i).getNetworkName());
                jObj.put(getString(R.string.param_network_image_path), postDetailModelsList.get(i).getNetworkImagePath());
                jObj.put(getString(R.string.param_network_ibn_id), postDetailModelsList.get(i).getNetworkIbnId());
                jObj.put(getString(R.string.param_networkCountry), postDetailModelsList.get(i).getNetworkCountry());
                jObj.put(getString(R.string.param_groupId), postDetailModelsList.get(i).getGroupId());
                jObj.put(getString(R.string.param_group_name), postDetailModelsList.get(i).getGroupName());
                jObj.put("groupImagePath", postDetailModelsList.get(i).getGroupImagePath());
                jObj.put(getString(R.string.param_group_ibn_id), postDetailModelsList.get(i).getGroupIbnId());
                jObj.put("groupCountry", postDetailModelsList.get(i).getGroupCountry());
                jObj.put(getString(R.string.param_post_id), postDetailModelsList.get(i).getPostId());
                jObj.put(getString(R.string.param_post_title), postDetailModelsList.get(i).getPostTitle());
                jObj.put(getString(R.string.param_description), postDetailModelsList.get(i).getDescription());
                jObj.put(getString(R.string.param_created_date), postDetailModelsList.get(i).getCreatedDate());
                jObj.put(getString(R.string.param_by_id), postDetailModelsList.get(i).getById());
                jObj.put(getString(R.string.param_vurl_1), postDetailModelsList.get(i).getVideoUrl1());
                jObj.put(getString(R.string.param_vurl_2), postDetailModelsList.get(i).getVideoUrl2());
                jObj.put(getString(R.string.param_vurl_3), postDetailModelsList.get(i).getVideoUrl3());
                jObj.put(getString(R.string.param_type), postDetailModelsList.get(i).getType());
                jObj.put(getString(R.string.param_publish), postDetailModelsList.get(i).isPublish());
                jObj.put(getString(R.string.param_total_comment_count), postDetailModelsList.get(i).getTotalCommentCount());
                jObj.put(getString(R.string.param_copy_post_status), postDetailModelsList.get(i).getCopyPostStatus());
                jObj.put(getString(R.string.param_copy_post_id), postDetailModelsList.get(i).getCopyPostId());
                jObj.put(getString(R.string.param_updated_date), postDetailModelsList.get(i).getUpdatedDate());
                jObj.put(getString(R.string.param_shared_link), postDetailModelsList.get(i).getShareLink());
                jObj.put(getString(R.string.param_type_name), postDetailModelsList.get(i).getTypeName());
                // The post at index Global.POSITION takes its like status and like count from the
                // globals instead of from the model, so those values go into the cache. Every
                // other post keeps its stored values.
                if (Global.POSITION == i) {
                    jObj.put("postLikeStatus", Global.postLikeStatus);
                    jObj.put("likesCount", Global.likesCount);
                } else {
                    jObj.put("postLikeStatus", postDetailModelsList.get(i).getPostLikeStatus());
                    jObj.put("likesCount", postDetailModelsList.get(i).getLikesCount());
                }
                JSONArray imageListArray = new JSONArray();
                ArrayList<PostImageListModel> postImageList = postDetailModelsList.get(i).getPostImageList();
                if (postImageList != null && postImageList.size() > 0) {
                    for (int j = 0; j < postImageList.size(); j++) {
                        JSONObject jobj = new JSONObject();
                        jobj.put(getString(R.string.param_image_id), postImageList.get(j).id);
                        jobj.put(getString(R.string.param_image_height), postImageList.get(j).height);
                        jobj.put(getString(R.string.param_image_url), postImageList.get(j).imageUrl);
                        jobj.put(getString(R.string.param_image_width), postImageList.get(j).width);
                        imageListArray.put(jobj);
                    }
                }
                jObj.put(getString(R.string.param_image_list), imageListArray);

                JSONArray videoListArray = new JSONArray();
                ArrayList<PostImageListModel> postVideoList = postDetailModelsList.get(i).getPostVideoList();
                if (postVideoList != null && postVideoList.size() > 0) {
                    for (int j = 0; j < postVideoList.size(); j++) {
                        JSONObject jobj = new JSONObject();
                        jobj.put(getString(R.string.param_image_id), postVideoList.get(j).id);
                        jobj.put(getString(R.string.param_image_height), postVideoList.get(j).height);
                        jobj.put(getString(R.string.param_image_width), postVideoList.get(j).width);
                        jobj.put(getString(R.string.param_video_url), postVideoList.get(j).videoUrl);
                        jobj.put(getString(R.string.param_image_url), postVideoList.get(j).imageUrl);
                        videoListArray.put(jobj);
                    }
                }
                jObj.put(getString(R.string.param_video_list), videoListArray);

                JSONArray commentsDetailArray = new JSONArray();
                ArrayList<CommentsDetailModel> commentsDetailModelList = postDetailModelsList.get(i).getCommentsDetailList();
                if (commentsDetailModelList != null && commentsDetailModelList.size() > 0) {
                    for (int j = 0; j < commentsDetailModelList.size(); j++) {
                        JSONObject jobj = new JSONObject();
                        jobj.put(getString(R.string.param_created_date), commentsDetailModelList.get(j).getTime());
                        jobj.put(getString(R.string.param_created_date_str), commentsDetailModelList.get(j).getCreatedDateString());
                        jobj.put("userimagePath", commentsDetailModelList.get(j).getUserImage());
                        jobj.put(getString(R.string.param_name), commentsDetailModelList.get(j).getUserName());
                        jobj.put(getString(R.string.param_comment), commentsDetailModelList.get(j).getMessage());
                        jobj.put(getString(R.string.param_comment_id), commentsDetailModelList.get(j).getCommentId());
                        jobj.put(getString(R.string.param_by_id), commentsDetailModelList.get(j).getById());
                        commentsDetailArray.put(jobj);
                    }
                }
                jObj.put(getString(R.string.param_comments_details), commentsDetailArray);
                postDetailArray.put(jObj);
            }
            jsonObject.put(getString(R.string.param_post_details), postDetailArray);
            // The write runs as a background task. onRefresh, the caller, ignores the returned
            // object.
            new LocalDatabaseAsyncTask(getActivity(), jsonObject).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onRefresh() {
        // The adapter calls this through RefreshListener. The cache is rewritten only when
        // Global.likePosition is below 21.
        if (Global.likePosition < 21) {
            generateJSONFromModel();
        }
    }

    private void settingGoogleApiClient() {
        // The flag is cleared before connecting, so one request sets up only one client even if
        // several galleries load afterwards.
        Global.needToSetUserLocation = false;
        Global.doNotRestartChatService = true;
        int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        // The client is built and connected only when Play services are available. connect is
        // asynchronous and continues in onConnected or onConnectionFailed. Otherwise only an error
        // is logged and no location is sent.
        if (resp == ConnectionResult.SUCCESS) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
        } else {
            AppLog.e("Error", "Google Play Service Error ");
        }
    }

    public void locationSettingsRequest() {
        // Asks for high-accuracy updates every 10 seconds and never faster than every 5. The
        // request is kept in locationRequest because startLocationUpdates reuses it.
        // mGoogleApiClient is created before any path here reaches this method.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                result.getLocationSettingsStates();
                // If the settings are already suitable, updates start at once. If they can be
                // resolved, the system dialog is shown and its answer comes back under
                // REQUEST_CODE_LOCATION. If they cannot be changed, nothing happens and no
                // location is sent.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        Log.e("success", "success");
                        startLocationUpdates();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            Log.e("RESOLUTION_REQUIRED", "RESOLUTION_REQUIRED");
                            status.startResolutionForResult(getActivity(), Const.REQUEST_CODE_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.e("SETTINGS_CHAN", "SETTINGS_C");
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });

    }

    protected void startLocationUpdates() {
        // Updates are requested with this fragment as the listener when either fine or coarse
        // location is granted. With neither granted, nothing is requested.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        }
    }

    protected void stopLocationUpdates() {
        // Removes this fragment as the listener. onLocationChanged calls this after the first fix,
        // so each request takes only one position.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // From API 23, both location permissions must be granted to continue. Otherwise the
        // permission prompt is shown, but only if it was never shown before, so a user who was
        // already asked is not asked again and no location is sent. Below 23, the settings check
        // runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationSettingsRequest();
            } else {
                if (!Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_location_permission_shown))) {
                    checkForLocationPermission();
                }
            }
        } else {
            locationSettingsRequest();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e("TAG", "Fused location onLocationChanged.");
        // The coordinates are rounded to six digits after the decimal point with CommonUtils.
        // Country, state and city are resolved from the rounded values, and all five are sent to
        // the server. Updates are stopped even when the location is null.
        mCurrentLocation = location;
        if (mCurrentLocation != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            latitude = CommonUtils.getSixDigitAfterDecimal(latitude);
            longitude = CommonUtils.getSixDigitAfterDecimal(longitude);
            Log.e("TAG", "lat :  " + latitude + ", long : " + longitude);
            country = CommonUtils.getCountryName(getActivity(), latitude, longitude);
            state = CommonUtils.getStateName(getActivity(), latitude, longitude);
            city = CommonUtils.getCityName(getActivity(), latitude, longitude);
            new AsyncSetUserGPSLocation().execute();
        }
        stopLocationUpdates();
    }

    public class LocalDatabaseAsyncTask extends AsyncTask<String, Void, Void> {
        Activity activity;
        JSONObject jsonObj;

        public LocalDatabaseAsyncTask(Activity activity, JSONObject jsonObj) {
            this.activity = activity;
            this.jsonObj = jsonObj;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params) {
            // Saves one gallery JSON for the current userId in the local gallery table, away from
            // the main thread. A failure is printed and nothing else happens.
            try {
                ((MainActivity) getActivity()).dbTableUserGallery.checkAndUpdateTableForGallery(userId, jsonObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    public class RotateImageAsyncTask extends AsyncTask<String, Void, Void> {
        String selectedPath;
        private ProgressDialog progressDialog;
        Activity activity;

        public RotateImageAsyncTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                selectedPath = params[0];
                // Reads the image's EXIF rotation. When it is non-zero, the file is rotated in
                // place, so the upload gets the corrected file. Only a NullPointerException is
                // caught here.
                int rotation = CameraUtil.checkExIfInfo(selectedPath);
                if (rotation != 0) {
                    CameraUtil.rotateImage(selectedPath, rotation);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The upload starts after the dialog closes, whether or not a rotation was needed, and
            // reads profilePicturePath, which points at the same file.
            apiCallForChangeCoverPicture();
        }
    }


    private class AsyncGetUserGalleryDetail extends AsyncTask<Void, Void, Integer> {
        private WSGetGalleryDetail wsGetGalleryDetail;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(activity, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... param) {
            wsGetGalleryDetail = new WSGetGalleryDetail(activity);
            // Requests the page for userId with the current server filter, the user type,
            // offsetInt as text and the current search text. All of these are read at the moment
            // the background request runs.
            return wsGetGalleryDetail.executeWebservice(userId, filterForApi, activity.getString(R.string.param_user),
                    offsetInt + "", searchText);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                try {
                    // Only users present in the local user table get caching. For any other user,
                    // a first page goes through setDataToView, which rebuilds mPostDetailArrayList
                    // from that response, and a later page is appended.
                    if (((MainActivity) getActivity()).dbTableUsers.isUserAvailableInUserTable(userId)) {
                        // A non-zero offset means this response is a later page. The new page's
                        // posts are appended, and the header and cache are left as they were. The
                        // page is parsed into its own model, so model keeps the first page.
                        if (offsetInt != 0) {
                            GalleryDetailModel pageModel = null;
                            // A null response object leaves pageModel null, so nothing is
                            // appended, setAdapter is not called and loadingMore stays false.
                            if (wsGetGalleryDetail.getJsonMainObject() != null) {
                                pageModel = generateModelFromJson(wsGetGalleryDetail.getJsonMainObject());
                            }
                            if (pageModel != null) {
                                mPostDetailTempArrayList = new ArrayList<>();
                                for (int i = 0; i < pageModel.getPostDetailModelList().size(); i++) {
                                    mPostDetailTempArrayList.add(pageModel.getPostDetailModelList().get(i));
                                }
                                // Appending to the list the adapter already holds keeps the
                                // earlier rows. setAdapter then restores the scroll position and
                                // allows the next page.
                                mPostDetailArrayList.addAll(mPostDetailTempArrayList);
                                setAdapter();
                            }
                        } else {
                            if (wsGetGalleryDetail.getJsonMainObject() != null) {
                                model = generateModelFromJson(wsGetGalleryDetail.getJsonMainObject());
                            }
                            if (model != null) {
                                setDataToView();
                                setAdapter();
                            }
                            // Only a first page is cached, as the raw server JSON, so an offline
                            // gallery shows just that page.
                            new LocalDatabaseAsyncTask(getActivity(), wsGetGalleryDetail.getJsonMainObject()).execute();
                        }
                    } else if (offsetInt != 0) {
                        GalleryDetailModel pageModel = null;
                        if (wsGetGalleryDetail.getJsonMainObject() != null) {
                            pageModel = generateModelFromJson(wsGetGalleryDetail.getJsonMainObject());
                        }
                        if (pageModel != null) {
                            mPostDetailArrayList.addAll(pageModel.getPostDetailModelList());
                            setAdapter();
                        }
                    } else {
                        if (wsGetGalleryDetail.getJsonMainObject() != null) {
                            model = generateModelFromJson(wsGetGalleryDetail.getJsonMainObject());
                        }
                        if (model != null) {
                            setDataToView();
                            setAdapter();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == Const.RESULT_FAIL) {
                // A failure shows a dialog only when its message says the profile is not shared.
                // Any other failure message is not shown.
                if (wsGetGalleryDetail.getMessage().contains("This profile is not shared by user")) {
                    CommonUtils.successDialog(activity,
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGalleryDetail.getMessage()),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(activity,
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGalleryDetail.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, activity.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(activity,
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGalleryDetail.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, activity.getString(R.string.ok)));
            }
        }
    }

    private class AsyncChangeCoverPicture extends AsyncTask<Void, Void, Integer> {
        private WSChangeCoverPicture wsChangeCoverPicture;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(activity, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... param) {
            wsChangeCoverPicture = new WSChangeCoverPicture(activity);
            // Uploads the file at profilePicturePath as the user's cover. The server returns the
            // new picture path.
            return wsChangeCoverPicture.executeWebservice(activity.getString(R.string.param_user), profilePicturePath, "");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Results are applied only while the fragment is still attached, because they use its
            // views and resources.
            if (isAdded()) {
                if (result == Const.RESULT_SUCCESS) {
                    // The returned path becomes the tag, which turns on the full-screen viewer and
                    // the remove option.
                    mFacadeImageView.setTag(wsChangeCoverPicture.getPicturePath().toString());
                    ((MainActivity) getActivity()).imageLoader.displayImage(wsChangeCoverPicture.getPicturePath(),
                            mFacadeImageView, ((MainActivity) getActivity()).optionsFacade);
                } else if (result == Const.RESULT_FAIL) {
                    CommonUtils.dialogWithOk(activity,
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsChangeCoverPicture.getMessage()),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, activity.getString(R.string.ok)));
                } else if (result == Const.AUTH_FAIL) {
                    ((MainActivity) getActivity()).dialogAuthenticationFail(activity,
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsChangeCoverPicture.getMessage()),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, activity.getString(R.string.ok)));
                } else if (result == Const.SERVER_EXCEPTION) {
                    CommonUtils.dialogWithOk(activity,
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsChangeCoverPicture.getMessage()),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, activity.getString(R.string.ok)));
                }
            }
        }
    }

    private class AsyncRemoveCoverPicture extends AsyncTask<Void, Void, Integer> {
        private WSRemoveFacadeOrImage wsRemoveFacadeOrImage;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(activity, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... param) {
            wsRemoveFacadeOrImage = new WSRemoveFacadeOrImage(activity);
            // Asks the server to remove this user's cover, identified by userId and the
            // "userFacade" type.
            return wsRemoveFacadeOrImage.executeWebservice(userId, "userFacade");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                // Clearing the tag turns off the cover viewer and hides the remove option in the
                // picker dialog. Loading an empty address replaces the shown cover under the
                // optionsFacade display options.
                mFacadeImageView.setTag("");
                ((MainActivity) getActivity()).imageLoader.displayImage("", mFacadeImageView,
                        ((MainActivity) getActivity()).optionsFacade);
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(activity,
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, activity.getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(activity,
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, activity.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(activity,
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, activity.getString(R.string.ok)));
            }
        }
    }

    private class AsyncSetUserGPSLocation extends AsyncTask<Void, Void, Integer> {
        private WSSetUserGPSLocation wsSetUserGPSLocation;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... param) {
            wsSetUserGPSLocation = new WSSetUserGPSLocation(activity);
            // Sends the rounded coordinates and the resolved place names. Any empty name is sent
            // as it is.
            return wsSetUserGPSLocation.executeWebservice(latitude, longitude, country, state, city);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == Const.RESULT_SUCCESS) {
                // After a successful upload, the same weekly-or-daily guide choice runs as after a
                // denied permission, this time with the coordinates of the fix.
                if (!(Preferences.getPreference(getActivity(), getString(R.string.pref_key_weekly_guide_date)).equalsIgnoreCase(""))) {
                    long oldMilliSeconds = Long.parseLong(Preferences.getPreference(getActivity(), getString(R.string.pref_key_weekly_guide_date)));
                    long newMilliSeconds = System.currentTimeMillis();
                    if (CommonUtils.isDifferenceAbove7Days(newMilliSeconds, oldMilliSeconds)) {
                        Preferences.setPreference(getActivity(), getString(R.string.pref_key_weekly_guide_date), "" + System.currentTimeMillis());
                        Intent intent = new Intent(getActivity(), WeekTourContactActivity.class);
                        startActivity(intent);
                    } else {
                        if (!(Preferences.getPreference(getActivity(), getString(R.string.pref_key_daily_guide_date)).equalsIgnoreCase(""))) {
                            long oldMilliSecondsDaily = Long.parseLong(Preferences.getPreference(getActivity(), getString(R.string.pref_key_daily_guide_date)));
                            long newMilliSecondsDaily = System.currentTimeMillis();
                            if (CommonUtils.isHoursDifferenceAbove24(newMilliSecondsDaily, oldMilliSecondsDaily)) {
                                Preferences.setPreference(getActivity(), getString(R.string.pref_key_daily_guide_date), "" + System.currentTimeMillis());
                                Intent intent = new Intent(getActivity(), DailyGuideActivity.class);
                                intent.putExtra("latitude", latitude);
                                intent.putExtra("longitude", longitude);
                                intent.putExtra("country", country);
                                intent.putExtra("state", state);
                                intent.putExtra("city", city);
                                startActivityForResult(intent, Const.INTENT_REQUEST_DAILY_GUIDE);
                            }
                        } else {
                            Preferences.setPreference(getActivity(), getString(R.string.pref_key_daily_guide_date), "" + System.currentTimeMillis());
                            Intent intent = new Intent(getActivity(), DailyGuideActivity.class);
                            intent.putExtra("latitude", latitude);
                            intent.putExtra("longitude", longitude);
                            intent.putExtra("country", country);
                            intent.putExtra("state", state);
                            intent.putExtra("city", city);
                            startActivityForResult(intent, Const.INTENT_REQUEST_DAILY_GUIDE);
                        }
                    }
                } else {
                    Preferences.setPreference(getActivity(), getString(R.string.pref_key_weekly_guide_date), "" + System.currentTimeMillis());
                    Intent intent = new Intent(getActivity(), WeekTourContactActivity.class);
                    startActivity(intent);
                }
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(activity,
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsSetUserGPSLocation.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, activity.getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(activity,
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsSetUserGPSLocation.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, activity.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(activity,
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsSetUserGPSLocation.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, activity.getString(R.string.ok)));
            }
        }
    }

    public void dialogTourAddPost(Context context, String msg, String addDisplayText, String noThanksText) {
        // Full-screen prompt that cannot be dismissed with Back or by touching outside. Only its
        // two buttons close it, and the add button goes on to onClickNewPost, which needs a loaded
        // model.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tour_add_post);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView text = (TextView) dialog.findViewById(R.id.tv_screen_title_dialog_tour_add_post);
        text.setText(msg);
        TextView addDisplay = (TextView) dialog.findViewById(R.id.tv_add_display_dialog_tour_add_post);
        addDisplay.setText(addDisplayText);
        TextView noThanks = (TextView) dialog.findViewById(R.id.tv_no_thanks_dialog_tour_add_post);
        noThanks.setText(noThanksText);
        addDisplay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                onClickNewPost();
            }
        });
        noThanks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }
}
