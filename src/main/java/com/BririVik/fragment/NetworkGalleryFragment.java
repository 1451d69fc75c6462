/*
 * Shows one network's gallery: a header with the network's cover and profile images, a paged list
 * of posts below it, and a floating menu of actions. Posts are fetched by AsyncGetGalleryDetail
 * and parsed by generateModelFromJson into the shared model and mPostDetailArrayList.
 * setDataToView and setAdapter then render them, and reaching the end of the list fetches the next
 * offset and appends it. First pages of networks listed in the local networks table, and onRefresh
 * snapshots, are stored per network and read back when offline. A cover change runs pick or
 * capture, onActivityResult, RotateImageAsyncTask and then AsyncChangeCoverPicture, in that order.
 */
package com.BririVik.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.ScrollImageVideoActivity;
import com.BririVik.adapter.NetworkGalleryAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.CommentsDetailModel;
import com.BririVik.model.GalleryDetailModel;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;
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
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All page state lives in fields shared by the click handlers and the inner AsyncTasks, which read
 * those fields on their own threads when they run. The fragment passes itself to
 * NetworkGalleryAdapter as its RefreshListener, so onRefresh is where the current list is saved to
 * the local table.
 */
public class NetworkGalleryFragment extends Fragment implements RefreshListener {

    /**
     * Inflated once and then reused. onCreateView returns this same view on later calls, so the
     * header, the listeners set in init and the loaded data outlast re-creation of the view.
     */
    private View rootView;
    /**
     * networkId comes from the arguments. searchText is the trimmed query sent with each fetch,
     * empty for none. filterType is the adapter filter, either "Display List" or "Display Only",
     * and starts empty. profilePicturePath is the image file handed to the rotate and upload
     * steps.
     */
    private String languageId = "", loginUserId = "", networkId = "", searchText = "", filterType = "", profilePicturePath = "";
    /**
     * Sent to the gallery service as the publish filter, either "publish" or "unpublish".
     * pageRefresh, onClickViewDisplay and onClickViewDisplayList set it back to "publish".
     */
    private String filterForApi = "publish";
    /**
     * Set only in setDataToView, when the logged-in user id equals the model's owner id, and never
     * cleared after that. It drives setViewForOtherUser and the members screen flag.
     */
    private boolean isOwner = false;
    private int themeColor, themeId;
    private Bundle bundle;
    /**
     * mPostDetailArrayList holds every post loaded so far across pages and is the list the adapter
     * shows. mPostDetailTempArrayList holds only the most recently appended page.
     */
    private ArrayList<PostDetailModel> mPostDetailArrayList, mPostDetailTempArrayList;
    /**
     * The most recently parsed response. A paged fetch replaces it with that page's model, so
     * fields read from it later come from whichever page arrived last.
     */
    private GalleryDetailModel model;
    private NetworkGalleryAdapter adapter;

    private FloatingActionButton fab1, fab2, fab3, fab4, fab5, fab6, fab7, fab8, fab9, fab10;
    private FloatingActionMenu menu1;
    private EditText mSearchEditText;
    private TextView mNoRecordTextView, mUserNameTextView, mIbnIdTextView, mCountryTextView, mChatToAdmin, mPostDisplayTextView, mChatTextView;
    private ImageView mFacadeImageView, mCameraImageView, mHideImageView, mUserImageFacadeImageView, mUserImageView;
    private ListView mListView;
    private RelativeLayout mUserDataLayout;
    private LinearLayout mPostChatLayout, mBottomLayout;

    /**
     * Each api method builds a new task object, so these fields always point at the most recently
     * started request of their kind.
     */
    private AsyncGetGalleryDetail asyncGetGalleryDetail;
    private AsyncChangeCoverPicture asyncChangeCoverPicture;
    private AsyncRemoveCoverPicture asyncRemoveCoverPicture;

    /**
     * Target file for a captured or picked cover image. openGallery and openCamera create it with
     * a name made from the current time in milliseconds.
     */
    private File mFileTemp;

    /**
     * Tell onRequestPermissionsResult which action to open once the requested permissions are
     * granted. Each check method sets one flag true and the other false, and any denial clears
     * both.
     */
    private boolean isCameraPermissionGranted = true, isGalleryPermissionGranted = true;
    /**
     * Page index sent to the service. It is 0 for a first load and goes up by one for each fetch
     * started by scrolling.
     */
    int offsetInt = 0;
    /**
     * False while a scroll-started fetch is in flight, so onScroll cannot start another one.
     * setAdapter sets it back to true once the new page is shown.
     */
    boolean loadingMore = true;
    /**
     * loaderCounter is the total number of loaded posts. load_counter counts the pages loaded,
     * starting at 1 for the first page. count is the list's item total saved when a scroll fetch
     * begins, so setAdapter can scroll back to it.
     */
    int loaderCounter = 0, load_counter = 1, count = 0;

    //==================================
    // Click listener for floating menu
    //==================================
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_network_gallery:
                    onClickHelp();
                    break;
                case R.id.f_btn_share_fragment_network_gallery:
                    onClickShare();
                    break;
                case R.id.f_btn_filter_fragment_network_gallery:
                    onClickFilter();
                    break;
                case R.id.f_btn_network_members_sent_fragment_network_gallery:
                    onClickNetworkMembers();
                    break;
                case R.id.f_btn_add_members_fragment_network_gallery:
                    onClickAddMembers();
                    break;
                case R.id.f_btn_unpublish_fragment_network_gallery:
                    onClickViewUnPublish();
                    break;
                case R.id.f_btn_talk_to_admin_fragment_network_gallery:
                    mChatToAdmin.performClick();
                    break;
                case R.id.f_btn_view_display_list_fragment_network_gallery:
                    onClickViewDisplayList();
                    break;
                case R.id.f_btn_view_display_fragment_network_gallery:
                    onClickViewDisplay();
                    break;
                case R.id.f_btn_view_profile_fragment_network_gallery:
                    onClickViewProfile();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are kept because onResume uses them to decide on the back arrow. A null
        // bundle means the fragment was opened without arguments, and then no back arrow is shown.
        bundle = getArguments();

        // Without arguments, networkId stays the empty string and every request is sent with it.
        if (bundle != null)
            networkId = bundle.getString(getString(R.string.intent_network_id));
    }

    /**
     * Restyles the shared MainActivity title bar for this screen and registers every view
     * listener. onPause removes the same listeners, so they exist only while the fragment is
     * resumed. The whole body sits in one try block, so an exception at any step, such as the cast
     * when the host is not a MainActivity, skips every registration after it.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            CommonUtils.hideSoftKeyboard(getActivity());
            ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
            ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
            // The back arrow is visible only when the fragment was opened with arguments.
            if (bundle == null)
                ((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
            else
                ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
            // model is null until a first response or a cached copy has been parsed. setDataToView
            // sets the title again once it is.
            if (model != null)
                ((MainActivity) getActivity()).mTitleTextView.setText(model.getUserName());
            ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_network);


            // When the global flag is set, it is cleared before pageRefresh runs. One request
            // therefore causes one reload, not one per resume.
            if (Global.IsNetworkGalleryFragmentRefresh) {

                Global.IsNetworkGalleryFragmentRefresh = false;

                pageRefresh();
            }

            // Chat to the network owner. The click throttle is checked first, then
            // checkOfflineActions must pass before onClickChat reads the model.
            mChatToAdmin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {

                        if (CommonUtils.checkOfflineActions(getActivity()))
                            onClickChat();
                    }
                }
            });

            // The chat button that picks a personal or network identity in onClickChatBoth, behind
            // the same two checks.
            mChatTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {

                        if (CommonUtils.checkOfflineActions(getActivity()))
                            onClickChatBoth();
                    }
                }
            });

            // Tapping the profile image opens the profile with no throttle or offline check.
            // onClickViewProfile makes its own connectivity decision.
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
                        // A non-empty tag holds the full cover URL, set in setDataToView or after
                        // an upload. After a removal the tag is empty, meaning there is no cover,
                        // so a tap does nothing.
                        if (mFacadeImageView.getTag() != null && mFacadeImageView.getTag().toString().compareTo("") != 0) {

                            Global.doNotRestartChatService = true;

                            // The viewer takes a list of PostImageListModel, so the single cover
                            // is wrapped as one image item with an empty id and empty sizes. It is
                            // opened at position 0.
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

            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // Fetches the next page when the last row is on screen, no fetch is running,
                    // and the average page size so far is at least 20. Example: one page of 20
                    // gives 20 / 1 = 20, so page two is fetched. If page two brings 15, then 35 /
                    // 2 = 17 in integer division and paging stops. totalItemCount includes the
                    // header row and is kept in count for setAdapter.
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    if ((lastInScreen == totalItemCount) && loadingMore && (loaderCounter / load_counter) >= 20) {
                        // Cleared before the call because scroll events arrive many times per
                        // fling. Without it, the same page could be requested repeatedly.
                        loadingMore = false;
                        count = totalItemCount;
                        apiCallGalleryForAllTime();
                    }

                }
            });

            mHideImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {

                        // The hide icon collapses the user data block and shows the small profile
                        // image over the cover in its place. Tapping that image brings the block
                        // back.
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

            // Opens the new-post screen behind the throttle and offline checks. onClickNewPost
            // then requires a live connection.
            mPostDisplayTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {

                        if (CommonUtils.checkOfflineActions(getActivity()))
                            onClickNewPost();
                    }
                }
            });

            // The camera icon opens the cover picture dialog. setViewForOtherUser shows it only to
            // the owner.
            mCameraImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        if (CommonUtils.checkOfflineActions(getActivity()))
                            onClickCamera();
                    }
                }
            });

            mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action starts a search, and returning false
                    // leaves the default editor handling in place. The search restarts paging with
                    // the trimmed text. apiCallGalleryForFirstTime also resets the offset to 0.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                        CommonUtils.hideSoftKeyboard(getActivity());

                        if (CommonUtils.checkOfflineActions(getActivity())) {
                            searchText = mSearchEditText.getText().toString().trim();
                            loadingMore = true;
                            load_counter = 1;
                            apiCallGalleryForFirstTime();
                        }
                    }
                    return false;
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Every listener registered in onResume is cleared here. No handler fires while the
        // fragment is paused, and onResume sets fresh ones on the next resume.
        mChatToAdmin.setOnClickListener(null);
        mChatTextView.setOnClickListener(null);
        mUserImageView.setOnClickListener(null);
        mFacadeImageView.setOnClickListener(null);
        mListView.setOnScrollListener(null);
        mHideImageView.setOnClickListener(null);
        mUserImageFacadeImageView.setOnClickListener(null);
        mPostDisplayTextView.setOnClickListener(null);
        mCameraImageView.setOnClickListener(null);
        mSearchEditText.setOnEditorActionListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On a later call the cached view is detached from its old parent first, because Android
        // refuses to add a view that still has a parent to another container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {

            ((MainActivity) getActivity()).onDetachPreviousFragment();

            rootView = inflater.inflate(R.layout.fragment_network_gallery, container, false);

            // Cleared because the fetch below already loads fresh data. A refresh request still
            // pending from before would only repeat that fetch in onResume.
            Global.IsNetworkGalleryFragmentRefresh = false;
            init();
            setLanguageText();
            setThemeColor();
            apiCallGalleryForFirstTime();
        }

        return rootView;
    }

    /**
     * Resets every paging counter and returns to published posts before fetching the first page.
     * filterType and searchText are kept, so the current adapter filter and query still apply.
     */
    private void pageRefresh() {

        offsetInt = 0;
        loadingMore = true;
        loaderCounter = 0;
        load_counter = 1;
        count = 0;
        filterForApi = "publish";

        apiCallGalleryForFirstTime();
    }

    //==================
    // Initialisation
    //==================
    private void init() {
        // Theme, language and user id are read from preferences once, when the view is first
        // built. A later change does not reach this instance's view.
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
        // Starts empty so setAdapter and onClickViewDisplayList can read it before any response
        // arrives.
        mPostDetailArrayList = new ArrayList<>();

        mChatTextView = (TextView) rootView.findViewById(R.id.tv_chat_both_fragment_network_gallery);
        // Starts hidden, but is still themed and translated below.
        mChatTextView.setVisibility(View.GONE);
        mPostDisplayTextView = (TextView) rootView.findViewById(R.id.tv_post_both_display_fragment_netowrk_gallery);
        mChatToAdmin = (TextView) rootView.findViewById(R.id.tv_chat_fragment_network_gallery);
        mPostChatLayout = (LinearLayout) rootView.findViewById(R.id.ll_chat_new_post_fragment_network_gallery);
        mBottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_fragment_network_gallery);
        mListView = (ListView) rootView.findViewById(R.id.lv_fragment_network_gallery);

        // Must run after mListView is found, because it attaches the header to that list. The
        // header views it finds are then used by setLanguageText, setDataToView and the listeners.
        setHeaderView();

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_network_gallery);
        // A touch outside the open menu closes it.
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_network_gallery);
        fab1.setOnClickListener(clickListener);

        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_filter_fragment_network_gallery);
        fab2.setOnClickListener(clickListener);

        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_network_members_sent_fragment_network_gallery);
        fab3.setOnClickListener(clickListener);

        fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_members_fragment_network_gallery);
        fab4.setOnClickListener(clickListener);

        fab5 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_unpublish_fragment_network_gallery);
        fab5.setOnClickListener(clickListener);

        fab6 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_display_list_fragment_network_gallery);
        fab6.setOnClickListener(clickListener);

        fab7 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_display_fragment_network_gallery);
        fab7.setOnClickListener(clickListener);

        fab8 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_profile_fragment_network_gallery);
        fab8.setOnClickListener(clickListener);

        fab9 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_talk_to_admin_fragment_network_gallery);
        fab9.setOnClickListener(clickListener);

        fab10 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_share_fragment_network_gallery);
        fab10.setOnClickListener(clickListener);
    }

    //====================================
    // Set Language different text to view
    //====================================
    private void setLanguageText() {

        // Each label is looked up by its English phrase in the activity's translation table for
        // languageId. These phrase strings act as keys and must match the table's entries; for
        // example, fab2 is labelled by the phrase Follow.
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
        mPostDisplayTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add New Display"));
        mChatToAdmin.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Chat"));
        mChatTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Chat To Network"));

        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Follow"));
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Members"));
        fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Invite Business"));
        fab5.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View unpublished display"));
        fab6.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View display list"));
        fab7.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View display"));
        fab8.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Profile"));
        fab9.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Talk To Admin"));
        fab10.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Share Gallery"));
    }

    //================================
    //Set theme color to view
    //================================
    private void setThemeColor() {

        mChatToAdmin.setBackgroundColor(themeColor);
        mPostChatLayout.setBackgroundColor(themeColor);
        mPostDisplayTextView.setBackgroundColor(themeColor);
        mChatTextView.setBackgroundColor(themeColor);

        // Pressed and normal colors are the same theme color, so the menu button shows no color
        // change when pressed.
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // Icons are found by resource name at run time by appending the theme id to a base name.
        // For example, theme 3 gives menu_icon_help_theme_3, so every icon needs one drawable per
        // theme id.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);

        int id_img_filter = getResources().getIdentifier("@drawable/icon_filter_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id_img_filter);

        int id_img_network_members = getResources().getIdentifier("@drawable/icon_network_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id_img_network_members);

        int id_img_add_member = getResources().getIdentifier("@drawable/menu_icon_invite_business_theme_" + themeId, null, "com.IBNISLAMIC");
        fab4.setImageResource(id_img_add_member);

        int id_img_unpublish = getResources().getIdentifier("@drawable/menu_icon_unpublish_display_theme_" + themeId, null, "com.IBNISLAMIC");
        fab5.setImageResource(id_img_unpublish);

        int id_img_display_list = getResources().getIdentifier("@drawable/menu_icon_list_theme_" + themeId, null, "com.IBNISLAMIC");
        fab6.setImageResource(id_img_display_list);

        int id_img_gallery = getResources().getIdentifier("@drawable/icon_gallery_theme_" + themeId, null, "com.IBNISLAMIC");
        fab7.setImageResource(id_img_gallery);

        int id_img_profile = getResources().getIdentifier("@drawable/icon_profile_theme_" + themeId, null, "com.IBNISLAMIC");
        fab8.setImageResource(id_img_profile);

        int id_img_chat = getResources().getIdentifier("@drawable/menu_icon_says_theme_" + themeId, null, "com.IBNISLAMIC");
        fab9.setImageResource(id_img_chat);

        int id_img_menu_icon_share = getResources().getIdentifier("@drawable/menu_icon_send_post_theme_" + themeId, null, "com.IBNISLAMIC");
        fab10.setImageResource(id_img_menu_icon_share);


    }

    //==============================
    // Set header view for list view
    //==============================
    private void setHeaderView() {

        // The header row is inflated with no parent and added as a ListView header. It scrolls
        // with the posts, sits at position 0, and is counted in onScroll's totalItemCount.
        View headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_gallery_header, null, false);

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

        // The header is added here, during init, before setAdapter first sets an adapter. This is
        // the order older ListView versions require.
        mListView.addHeaderView(headerView);
    }

    //================================
    // onClick on post chat textView
    //=================================
    private void onClickChat() {

        // Opens a one-to-one chat from the user's personal identity to the network owner. The
        // owner id, jabber id, name, image, ids and country all come from model, so a loaded model
        // is required.
        Fragment fragment = new ChatDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.param_receiverId), model.getOwnerId());
        bundle.putString(getString(R.string.param_receivedType), "network");
        bundle.putString(getString(R.string.param_sendBy), loginUserId);
        bundle.putString(getString(R.string.param_senderType), "personal");
        bundle.putString(getString(R.string.param_receiver_image_path), model.getImagePath());
        bundle.putInt(getString(R.string.param_jabber_id), model.getJabberId());
        bundle.putString(getString(R.string.param_receiver_name), model.getUserName());
        bundle.putString(getString(R.string.param_ibnId), model.getIbnId());
        bundle.putString(getString(R.string.param_country), model.getCountry());
        bundle.putString(getString(R.string.param_chat_type_id), networkId);
        bundle.putBoolean(getString(R.string.param_is_admin), false);

        bundle.putString(getString(R.string.param_displayReceivedType), "network");
        bundle.putString(getString(R.string.param_displaySenderType), "personal");

        fragment.setArguments(bundle);

        // The chat fragment is added over this one instead of replacing it, and the transaction
        // goes on the back stack under this class name. Back then returns to the unchanged
        // gallery. The other navigation methods below use the same pattern.
        String backStateName = getClass().getName();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container_body, fragment);
        fragmentTransaction.addToBackStack(backStateName);
        fragmentTransaction.commit();
    }

    //================================
    //Chat and Post Both
    //=================================
    private void onClickChatBoth() {

        // Builds the same base arguments as onClickChat, then picks the sender identity. A joined
        // member or the owner chats as the network in a pure group chat, using the model's room id
        // and receiver details. Anyone else chats personally, with a group display type.
        Fragment fragment = new ChatDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.param_receiverId), model.getOwnerId());
        bundle.putString(getString(R.string.param_receivedType), "network");
        bundle.putString(getString(R.string.param_sendBy), loginUserId);
        bundle.putString(getString(R.string.param_receiver_image_path), model.getImagePath());
        bundle.putInt(getString(R.string.param_jabber_id), model.getJabberId());
        bundle.putString(getString(R.string.param_receiver_name), model.getUserName());
        bundle.putString(getString(R.string.param_ibnId), model.getIbnId());
        bundle.putString(getString(R.string.param_country), model.getCountry());
        bundle.putString(getString(R.string.param_chat_type_id), networkId);
        bundle.putBoolean(getString(R.string.param_is_admin), false);

        try {
            // enterpriseDetail is null when the response had no such object, and then the
            // getString below throws inside the try. Every value put before it stays in the
            // bundle, only chat_sender_Id is missing, and the chat still opens.
            JSONObject jsonObject = model.getEnterpriseDetail();
            if (model.isJoin() || model.getOwnerId().equals(loginUserId)) {

                bundle.putString(getString(R.string.param_senderType), "enterprise");
                bundle.putBoolean(getString(R.string.param_is_pure_group_chat), true);
                bundle.putString(getString(R.string.param_dialog_id), model.getDialogId());

                bundle.putString(getString(R.string.param_displayReceivedType), "network");
                bundle.putString(getString(R.string.param_displaySenderType), "network");

                bundle.putString("chat_receiver_Id", model.getEnterpriseId());
                bundle.putString("chat_receiver_country", model.getCountry());
                bundle.putString("chat_receiver_ibnId", model.getIbnId());
                bundle.putString("chat_receiver_imagepath", model.getImagePath());
                bundle.putString("chat_receiver_name", model.getUserName());

                bundle.putString("chat_sender_Id", jsonObject.getString("businessId"));

            } else {

                bundle.putString(getString(R.string.param_senderType), "personal");
                bundle.putBoolean(getString(R.string.param_is_pure_group_chat), false);

                bundle.putString(getString(R.string.param_displayReceivedType), "group");
                bundle.putString(getString(R.string.param_displaySenderType), "personal");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fragment.setArguments(bundle);

        String backStateName = getClass().getName();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container_body, fragment);
        fragmentTransaction.addToBackStack(backStateName);
        fragmentTransaction.commit();
    }


    //===========================================
    // onClick on post camera button to upload image
    //===========================================
    private void onClickCamera() {
        // The chooser dialog is offered only with a connection, because each of its options ends
        // in an upload or a removal request.
        if (CommonUtils.isNetworkAvailable(getActivity()))
            alertForGalleryAndCameraOption();
        else
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)), (((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.ok))));
    }

    //==========================================================
    // Show Dialog to select camera or gallery for uploading image
    //==========================================================
    private void alertForGalleryAndCameraOption() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera);
        // The dialog width is the stored display width less 100 pixels, for example 1080 becomes
        // 980. The preference must hold an integer string, or parseInt throws before the dialog is
        // shown.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width))) - 100,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        final TextView camera = (TextView) dialog.findViewById(R.id.tv_camera_dialog_camera);
        camera.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Camera"));

        TextView gallery = (TextView) dialog.findViewById(R.id.tv_gallery_dialog_camera);
        gallery.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Photo Gallery"));

        TextView remove = (TextView) dialog.findViewById(R.id.tv_remove_dialog_camera);
        remove.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Remove"));

        TextView removeLine = (TextView) dialog.findViewById(R.id.tv_remove_line_dialog_camera);

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_camera);
        cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

        // The remove option and its divider are made visible only when the cover tag holds a
        // non-empty URL. Otherwise they keep the visibility set in the dialog layout.
        if (mFacadeImageView.getTag() != null) {
            if (!mFacadeImageView.getTag().toString().equalsIgnoreCase("")) {
                remove.setVisibility(View.VISIBLE);
                removeLine.setVisibility(View.VISIBLE);
            }
        }

        camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // The dialog is cancelled before the action, so it does not remain behind the
                    // camera or gallery screen.
                    dialog.cancel();

                    // From API 23, permissions are granted at run time. The camera needs both
                    // CAMERA and WRITE_EXTERNAL_STORAGE; if either is missing they are requested,
                    // and the camera opens from onRequestPermissionsResult. Older versions grant
                    // permissions at install, so the camera opens at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        if ((getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) && (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
                            openCamera();
                        else
                            checkForCameraPermission();
                    else
                        openCamera();
                }
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The gallery path needs only storage write access, because the picked
                        // image is copied into a file the app writes itself.
                        if (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            openGallery();
                        else
                            checkForGalleryPermission();
                    } else {
                        // Open Gallery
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

    //======================================
    //Check user's camera permission
    //======================================
    private void checkForCameraPermission() {

        // Marks the camera as the pending action for onRequestPermissionsResult, then asks only
        // for the permissions not yet granted. If both are already granted, the list is empty,
        // nothing is requested, and nothing opens from here.
        isCameraPermissionGranted = true;
        isGalleryPermissionGranted = false;
        Global.doNotRestartChatService = true;

        int hasCameraPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            hasCameraPermission = getActivity().checkSelfPermission(android.Manifest.permission.CAMERA);

        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> permissions = new ArrayList<>();

        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
            permissions.add(android.Manifest.permission.CAMERA);

        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // requestPermissions is the fragment's own method, so the answer comes back to this
        // fragment's onRequestPermissionsResult with REQUEST_CODE_PERMISSION.
        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    //======================================
    //Check user's gallery permission
    //======================================
    private void checkForGalleryPermission() {

        // Same pattern for the gallery, with WRITE_EXTERNAL_STORAGE as the only permission. The
        // gallery is marked as the pending action.
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = true;
        Global.doNotRestartChatService = true;

        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> permissions = new ArrayList<>();

        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Results arrive in request order. The pending action opens only when the last entry is
        // granted and no earlier entry was denied, because a denial clears both flags. Example:
        // camera denied and storage granted clears the flags at index 0, so index 1 opens nothing.
        // An empty result array, as on a cancelled request, opens nothing.
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);

                        if (i == permissions.length - 1) {
                            if (isCameraPermissionGranted)
                                openCamera();
                            else if (isGalleryPermissionGranted)
                                openGallery();
                        }

                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        isCameraPermissionGranted = false;
                        isGalleryPermissionGranted = false;
                    }
                }
                break;
            default:
                // Other request codes go to the base Fragment handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //================================
    // Api call to remove cover picture
    //================================
    private void onClickRemove() {

        // Sends the removal request only when the cover tag holds a non-empty URL, so a gallery
        // with no cover makes no call.
        if (mFacadeImageView.getTag() != null) {
            if (!mFacadeImageView.getTag().toString().equalsIgnoreCase(""))
                apiCallForRemoveFacade();
        }
    }

    //==========================
    // Open Gallery
    //==========================
    private void openGallery() {
        // Creates the image folder if it is missing and names a new file from the current
        // milliseconds plus _android.png. That path becomes profilePicturePath, and
        // onActivityResult later copies the picked content into the file.
        Global.doNotRestartChatService = true;
        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        mFileTemp = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android.png");
        profilePicturePath = mFileTemp.getPath();

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        startActivityForResult(intent, Const.REQUEST_CODE_GALLERY_IMAGE);
    }

    // ============================================
    // Open Camera
    // ============================================
    public void openCamera() {
        // Prepares a time-named target file and asks the camera app to write the full image there
        // through EXTRA_OUTPUT. The file's path is also saved in preferences under
        // camera_file_path, for onActivityResult to use when this instance holds no mFileTemp. If
        // no camera activity exists, the ActivityNotFoundException is only logged.
        Global.doNotRestartChatService = true;
        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        mFileTemp = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android.png");

        profilePicturePath = Const.IMAGE_PATH + System.currentTimeMillis() + "_android.png";

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {

            Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
            Preferences.setPreference(getActivity(), "camera_file_path", mImageCaptureUri.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, Const.REQUEST_CODE_CAMERA_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1. Only the count actually read is
     * written, so a short last chunk adds no stale bytes. Neither stream is closed here; the
     * caller owns both.
     */
    public void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles both image sources. Any result other than RESULT_OK, such as a cancelled picker
        // or camera, does nothing. Each success ends in RotateImageAsyncTask, which starts the
        // upload when it finishes. A failure outside the inner try shows the no-image alert.
        super.onActivityResult(requestCode, resultCode, data);

        try {

            Activity activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                if (requestCode == Const.REQUEST_CODE_GALLERY_IMAGE) {

                    try {
                        // Copies the picked content into mFileTemp. A null Intent, or a stream
                        // that fails to open, throws here. The inner catch only logs it, so no
                        // upload starts.
                        // Closed here because copyStream leaves closing to its caller, also when
                        // the copy throws.
                        try (InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                             FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                            copyStream(inputStream, fileOutputStream);
                        }

                        // Rotation and upload both read profilePicturePath, the file openGallery
                        // created, which now holds the copied image.
                        new RotateImageAsyncTask(getActivity()).execute(profilePicturePath);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == Const.REQUEST_CODE_CAMERA_IMAGE) {

                    if (mFileTemp != null) {
                        // The path is taken from mFileTemp itself, the file the camera was told to
                        // write to, before rotation starts.
                        profilePicturePath = mFileTemp.getPath();
                        new RotateImageAsyncTask(getActivity()).execute(profilePicturePath);
                    } else {
                        // Fallback when this instance has no mFileTemp: the path that openCamera
                        // saved in preferences is used, and only if that file exists.
                        File mFile = new File(Preferences.getPreference(getActivity(), "camera_file_path"));

                        if (mFile.exists()) {
                            profilePicturePath = Preferences.getPreference(getActivity(), "camera_file_path");
                            new RotateImageAsyncTask(getActivity()).execute(profilePicturePath);
                        }
                    }
                }
            }

        } catch (Exception e) {
            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_image), (((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.ok))));
            e.printStackTrace();
        }
    }


    //================================
    //onClick on NetworkMembers option
    //===============================
    private void onClickNetworkMembers() {

        // checkOfflineActions is checked first, then the actual connection. Only the second
        // failing shows the no-internet alert here.
        if (CommonUtils.checkOfflineActions(getActivity())) {

            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new NetworkMembersFragment();
                Bundle bundle = new Bundle();

                // The flag is passed as a string: "false" for the owner and "true" for everyone
                // else, including users who have not joined.
                bundle.putString("isJoinedNetwork", isOwner ? "false" : "true");
                bundle.putString(getString(R.string.intent_network_id), networkId);
                bundle.putString(getString(R.string.intent_network_name), model.getUserName());
                bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
                fragment.setArguments(bundle);
                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {

                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.alert_no_internet)), (((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok))));
            }
        }
    }

    //==============================
    //onClick on AddMember option
    //==============================
    private void onClickAddMembers() {

        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new InviteMemberInNetworkFragment();
                Bundle bundle = new Bundle();

                bundle.putString(getString(R.string.intent_network_id), networkId);
                // This passes the model's network name field, while the members and referral
                // screens pass the model's user name.
                bundle.putString(getString(R.string.intent_network_name), model.getNetworkName());
                bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
                fragment.setArguments(bundle);
                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {

                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.alert_no_internet)), (((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok))));
            }
        }
    }

    //=============================
    // onClick on FollowList option
    //=============================
    private void onClickFilter() {

        if (CommonUtils.checkOfflineActions(getActivity())) {

            if (CommonUtils.isNetworkAvailable(getActivity())) {
                // The Follow button lands here. It opens the follow list scoped to this network
                // id.
                Fragment fragment = new FollowMembersNetworkListFragment();
                Bundle bundle = new Bundle();

                bundle.putString(getString(R.string.intent_network_id), networkId);
                fragment.setArguments(bundle);
                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {

                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.alert_no_internet)), (((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok))));
            }
        }
    }

    //========================================================
    //onClick on add Post option and send intent to addPost
    //========================================================
    private void onClickNewPost() {

        // Posts are created as network posts, attributed to the model's id and carrying its social
        // page id, so a loaded model is required.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new AddNewPostFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_type), getString(R.string.param_network));
            bundle.putString(getString(R.string.intent_by_id), model.getId());
            bundle.putString(getString(R.string.intent_fb_id), model.getFbPageId());
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {

            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)), (((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.ok))));
        }
    }

    //================================
    //onClick on Helpoption
    //================================
    private void onClickHelp() {

        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            // The help screen receives a fixed type key and the translated help menu title, with
            // an icon flag.
            bundle.putString("type", "network gallary");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {

            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)), (((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.ok))));
        }

    }

    //====================================================================
    //onClick on good referral option, open network referral list
    //===================================================================
    private void onClickGoodReferral() {

        // Opens the network referral list with the network's id, name, image, country and id,
        // under an untranslated title. onClickReferralSent builds the same arguments.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new ReferralListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "Network Referral");
            bundle.putString(getString(R.string.intent_referral_type), "network");
            bundle.putString(getString(R.string.intent_network_id), networkId);
            bundle.putString(getString(R.string.intent_network_name), model.getUserName());
            bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
            bundle.putString(getString(R.string.intent_location), model.getCountry());
            bundle.putString(getString(R.string.intent_ibn_id), model.getIbnId());

            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {

            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)), (((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.ok))));
        }
    }

    //=======================================
    // onClick on referralSend option
    //======================================
    private void onClickReferralSent() {

        // Builds the same arguments and destination as onClickGoodReferral.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new ReferralListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "Network Referral");
            bundle.putString(getString(R.string.intent_referral_type), "network");
            bundle.putString(getString(R.string.intent_network_id), networkId);
            bundle.putString(getString(R.string.intent_network_name), model.getUserName());
            bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
            bundle.putString(getString(R.string.intent_location), model.getCountry());
            bundle.putString(getString(R.string.intent_ibn_id), model.getIbnId());
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {

            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)), (((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.ok))));
        }
    }

    //================================================
    // onClick view UNpublished feed
    //===============================================
    private void onClickViewUnPublish() {

        // Switches the fetch to unpublished posts and reloads from offset 0. Every paging counter
        // is reset first, so the response replaces the list instead of appending.
        if (CommonUtils.checkOfflineActions(getActivity())) {

            offsetInt = 0;
            loadingMore = true;
            loaderCounter = 0;
            load_counter = 1;
            count = 0;
            filterForApi = "unpublish";

            apiCallGalleryForFirstTime();
        }
    }

    //================================================
    // onClick view display List only
    //===============================================
    private void onClickViewDisplayList() {

        // Coming from unpublished posts, the list must be fetched again as published. Otherwise
        // the posts already loaded are refiltered in the adapter with no request. With an empty
        // list that second branch changes nothing, not even filterType.
        if (filterForApi.equalsIgnoreCase("unpublish")) {

            offsetInt = 0;
            loadingMore = true;
            loaderCounter = 0;
            load_counter = 1;
            count = 0;
            filterForApi = "publish";
            filterType = "Display List";

            apiCallGalleryForFirstTime();

        } else {

            if (mPostDetailArrayList != null && mPostDetailArrayList.size() > 0) {
                filterType = "Display List";
                adapter.setFilter(filterType);
                adapter.notifyDataSetChanged();
            }
        }
    }

    //================================================
    // onClick on view display Only
    //===============================================
    private void onClickViewDisplay() {

        // Always fetches published posts again from offset 0 with the Display Only filter, which
        // setAdapter passes on to the adapter.
        if (CommonUtils.checkOfflineActions(getActivity())) {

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

    //=======================================================================
    // onClick on view profile, open detail page
    //============================================================================
    private void onClickViewProfile() {

        // Opens the profile when online, or offline when the local profile table already holds
        // this network. Both branches build the same arguments. With neither, the no-internet
        // alert is shown.
        Fragment fragment = new NetworkProfileFragment();

        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();

        } else if (((MainActivity) getActivity()).dbTableNetworkProfile.isProfileAvailable(networkId)) {
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();

        } else {

            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), (((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getActivity().getString(R.string.ok))));
        }
    }

    //================================================
    // onClick for share
    //===============================================
    private void onClickShare() {

        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Shares plain text made of the network name and the gallery link on two lines,
            // through any app that handles ACTION_SEND. With no link, an untranslated alert is
            // shown instead.
            if (!TextUtils.isEmpty(model.getSharedGalleryLink())) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, model.getUserName() + "\n" + model.getSharedGalleryLink());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            } else
                CommonUtils.dialogWithOk(NetworkGalleryFragment.this.getActivity(), "This Gallery can not be shared !", (((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok))));
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)), (((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.ok))));
        }
    }


    //==============================================
    // Api call to upload the selected cover picture
    //=============================================
    private void apiCallForChangeCoverPicture() {

        // Uploads the file at profilePicturePath as the network's cover. A new task object is
        // created on every call, so it is in the PENDING state and executes immediately.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncChangeCoverPicture = new AsyncChangeCoverPicture();
            if (asyncChangeCoverPicture.getStatus() == AsyncTask.Status.FINISHED) {
                asyncChangeCoverPicture = new AsyncChangeCoverPicture();
                asyncChangeCoverPicture.execute();
            } else if (asyncChangeCoverPicture.getStatus() == AsyncTask.Status.PENDING) {
                asyncChangeCoverPicture.execute();
            }
        } else {

            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)), (((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.ok))));
        }
    }

    //================================================
    // Api call for get gallery detail for first time
    //===============================================
    private void apiCallGalleryForFirstTime() {

        // Online, fetches from offset 0 with the current filter and search text. Offline, it shows
        // the alert and then renders the gallery last saved for this network, if one exists. When
        // none is saved, a model already held is rendered again.
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            // The offset is reset here as well as by callers, so a search started in the middle of
            // paging asks for the first page.
            offsetInt = 0;

            asyncGetGalleryDetail = new AsyncGetGalleryDetail();
            if (asyncGetGalleryDetail.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetGalleryDetail = new AsyncGetGalleryDetail();
                asyncGetGalleryDetail.execute();
            } else if (asyncGetGalleryDetail.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetGalleryDetail.execute();
            }
        } else {

            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)), (((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.ok))));
            // The cached JSON is what LocalDatabaseAsyncTask stored under this network id, either
            // a raw first-page response or an onRefresh snapshot.
            JSONObject jsonObjectDB = ((MainActivity) getActivity()).dbTableNetworkGallery.getGallery(networkId);
            if (jsonObjectDB != null)
                model = generateModelFromJson(jsonObjectDB);

            if (model != null) {
                setDataToView();
                setAdapter();
            }
        }
    }

    //===========================================================
    //Api Call for remove cover picture
    //==========================================================
    private void apiCallForRemoveFacade() {

        // Same pattern as the cover upload, for the cover removal request.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncRemoveCoverPicture = new AsyncRemoveCoverPicture();
            if (asyncRemoveCoverPicture.getStatus() == AsyncTask.Status.FINISHED) {
                asyncRemoveCoverPicture = new AsyncRemoveCoverPicture();
                asyncRemoveCoverPicture.execute();
            } else if (asyncRemoveCoverPicture.getStatus() == AsyncTask.Status.PENDING) {
                asyncRemoveCoverPicture.execute();
            }
        } else {

            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)), (((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.ok))));
        }
    }

    //===================================================================
    // Api call to get gallery detail on scroll listview
    //===================================================================
    private void apiCallGalleryForAllTime() {

        // Advances offsetInt by one before the fetch, so AsyncGetGalleryDetail sees a non-zero
        // offset and appends the page. Offline, the offset is not advanced and only the alert is
        // shown.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            offsetInt++;
            asyncGetGalleryDetail = new AsyncGetGalleryDetail();
            if (asyncGetGalleryDetail.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetGalleryDetail = new AsyncGetGalleryDetail();
                asyncGetGalleryDetail.execute();
            } else if (asyncGetGalleryDetail.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetGalleryDetail.execute();
            }
        } else {

            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)), (((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.ok))));
        }
    }

    //=========================================================
    // Set view accroding to user login in which case
    //=========================================================
    private void setViewForOtherUser() {

        // Three cases by role. The owner gets the post bar and the camera icon. A joined member
        // gets the post bar only. A non-member loses the post bar and the follow, members, invite
        // and unpublished buttons. Talk to admin is hidden in all three cases.
        if (isOwner) {

            mChatToAdmin.setVisibility(View.GONE);
            mPostChatLayout.setVisibility(View.VISIBLE);
            mCameraImageView.setVisibility(View.VISIBLE);
            fab9.setVisibility(View.GONE);
        } else {

            if (model.isJoin()) {

                mChatToAdmin.setVisibility(View.GONE);
                mPostChatLayout.setVisibility(View.VISIBLE);
                mCameraImageView.setVisibility(View.GONE);
                fab9.setVisibility(View.GONE);

                // A blocked gallery also disables the cover tap, hides the bottom bar and hides
                // every menu button from members to talk to admin, leaving help, share and, for
                // members, follow.
                if (model.getBlock()) {
                    mFacadeImageView.setClickable(false);
                    mBottomLayout.setVisibility(View.GONE);

                    fab3.setVisibility(View.GONE);
                    fab4.setVisibility(View.GONE);
                    fab5.setVisibility(View.GONE);
                    fab6.setVisibility(View.GONE);
                    fab7.setVisibility(View.GONE);
                    fab8.setVisibility(View.GONE);
                    fab9.setVisibility(View.GONE);
                }

            } else {

                mChatToAdmin.setVisibility(View.GONE);
                mPostChatLayout.setVisibility(View.GONE);
                mCameraImageView.setVisibility(View.GONE);

                fab2.setVisibility(View.GONE);
                fab3.setVisibility(View.GONE);
                fab4.setVisibility(View.GONE);
                fab5.setVisibility(View.GONE);
                fab9.setVisibility(View.GONE);

                if (model.getBlock()) {
                    mFacadeImageView.setClickable(false);
                    mBottomLayout.setVisibility(View.GONE);

                    fab3.setVisibility(View.GONE);
                    fab4.setVisibility(View.GONE);
                    fab5.setVisibility(View.GONE);
                    fab6.setVisibility(View.GONE);
                    fab7.setVisibility(View.GONE);
                    fab8.setVisibility(View.GONE);
                    fab9.setVisibility(View.GONE);
                }
            }
        }
    }

    //===============================
    // set view and data in adapter
    //===============================
    private void setDataToView() {

        // Decides ownership, applies the role layout, copies the model's posts into a new
        // mPostDetailArrayList, then fills the images and texts. An owner who is not a paid user
        // sees the membership notice on each call.
        if (loginUserId.equals(model.getOwnerId())) {
            isOwner = true;

            if (!Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user))) {

                CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.alert_membership)), (((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok))));
            }

        }

        setViewForOtherUser();

        // A new list replaces the old one, so earlier pages are dropped. setAdapter then hands
        // this list to the adapter.
        mPostDetailArrayList = new ArrayList<>();
        for (int i = 0; i < model.getPostDetailModelList().size(); i++) {
            mPostDetailArrayList.add(model.getPostDetailModelList().get(i));
        }

        String imageUrl = model.getImagePath();

        // Inserts the medium thumbnail segment before the file name. For example, a path ending in
        // /dir/photo.png becomes /dir, then the thumb_medium string, then /photo.png. The text
        // "null" counts as empty, because optString returns it for a JSON null value.
        if (!TextUtils.isEmpty(model.getImagePath()) && !imageUrl.equalsIgnoreCase("null")) {
            imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf("/")) + getString(R.string.thumb_medium)
                    + imageUrl.substring(imageUrl.lastIndexOf("/"), imageUrl.length());
        }

        // A blocked gallery shows only the default logo. Its cover is neither loaded nor tagged,
        // so the cover view keeps its previous tag.
        if (!model.getBlock()) {

            if (imageUrl != null && !imageUrl.equalsIgnoreCase("null") && !imageUrl.equalsIgnoreCase("")) {
                ((MainActivity) getActivity()).imageLoader.displayImage(imageUrl, mUserImageFacadeImageView, ((MainActivity) getActivity()).optionsNetwork);
                ((MainActivity) getActivity()).imageLoader.displayImage(imageUrl, mUserImageView, ((MainActivity) getActivity()).optionsNetwork);

            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://uploads.example/default/default-clublogo-darker.png", mUserImageFacadeImageView, ((MainActivity) getActivity()).optionsNetwork);
                ((MainActivity) getActivity()).imageLoader.displayImage("http://uploads.example/default/default-clublogo-darker.png", mUserImageView, ((MainActivity) getActivity()).optionsNetwork);
            }

            // The tag keeps the full-size cover URL for the viewer and the remove option. The view
            // itself shows the medium thumbnail built by CommonUtils.getThumbImg.
            mFacadeImageView.setTag(model.getCoverImagePath().toString());
            ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(model.getCoverImagePath(), getString(R.string.medium)), mFacadeImageView, ((MainActivity) getActivity()).optionsFacade);

        } else {
            ((MainActivity) getActivity()).imageLoader.displayImage("http://uploads.example/default/default-clublogo-darker.png", mUserImageFacadeImageView, ((MainActivity) getActivity()).optionsNetwork);
            ((MainActivity) getActivity()).imageLoader.displayImage("http://uploads.example/default/default-clublogo-darker.png", mUserImageView, ((MainActivity) getActivity()).optionsNetwork);
        }

        ((MainActivity) getActivity()).mTitleTextView.setText(model.getUserName());
        mUserNameTextView.setText(model.getUserName());
        mIbnIdTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getIbnId());
        mCountryTextView.setText(model.getCountry());

    }

    //=====================================
    //Set Adapter for list view
    //=====================================
    private void setAdapter() {

        // loaderCounter takes the total loaded post count for onScroll's paging test, before the
        // empty check. With posts, the adapter is created on first use and updated with the list
        // and filter after that.
        loaderCounter = mPostDetailArrayList.size();

        if (mPostDetailArrayList != null && mPostDetailArrayList.size() > 0) {

            if (adapter == null) {
                adapter = new NetworkGalleryAdapter(getActivity(), this, mPostDetailArrayList, filterType, networkId, getString(R.string.param_network), networkId);
                mListView.setAdapter(adapter);
            } else {
                adapter.setmPostDetailModelList(mPostDetailArrayList);
                adapter.setFilter(filterType);
                adapter.notifyDataSetChanged();
            }

            mNoRecordTextView.setVisibility(View.GONE);

        } else {

            // With no posts the adapter is dropped, so the list shows only the header with its
            // no-record text.
            adapter = null;
            mListView.setAdapter(adapter);
            mNoRecordTextView.setVisibility(View.VISIBLE);
        }

        // Runs only after a scroll fetch. It jumps back to the item count saved when the fetch
        // began, turns paging back on and counts one more page. Example: with the header and 20
        // posts, count is 21, and item 21 is the first post of the new page.
        if (!loadingMore) {

            mListView.setSelection(count);
            loadingMore = true;
            load_counter++;
        }
    }

    //=========================================================
    // generate model from json response to display in list
    //=========================================================
    private GalleryDetailModel generateModelFromJson(JSONObject jsObjectMain) {

        // Maps a gallery JSON object, from the service or the local table, onto a new model.
        // optString gives "" and optInt or optBoolean give 0 or false for missing keys, so most
        // absent fields load as defaults. The friends status object and the post array use get
        // methods: if either is missing, the JSONException is logged and the model keeps only the
        // fields set before it.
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
            model.setEnterpriseDetail(jsObjectMain.optJSONObject("enterpriseDetail"));
            model.setBlock(jsObjectMain.optBoolean("isBlock"));

            JSONObject friendStatusObject = jsObjectMain.getJSONObject(getString(R.string.param_friendsStatus));
            model.setStatus(friendStatusObject.optString(getString(R.string.param_status)));
            model.setRequested(friendStatusObject.optBoolean(getString(R.string.param_requestedByYou)));

            // ProfileStatus is optional. When it is absent or empty, the join and friend fields
            // keep whatever the new model starts with.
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

            for (int i = 0; i < postDetailArray.length(); i++) {

                PostDetailModel postDetailModel = new PostDetailModel();

                JSONObject postObject = postDetailArray.getJSONObject(i);

                postDetailModel.setJsonObjectFavourite(postObject.optJSONObject("postDetailsForFav"));
                // Ids read as ints are turned into strings, so a missing id becomes "0" rather
                // than empty. The post id and comment ids below follow the same rule.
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
                postDetailModel.setBusinessImagePath(postObject.optString("enterpriseImagePath"));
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
                // The type is lowercased, so the stored value is the same whatever case the source
                // used.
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

                // Images, videos and comments are attached only when their arrays exist and are
                // not empty. Otherwise the post's setter for that list is not called.
                JSONArray imageListArray = postObject.optJSONArray(getString(R.string.param_image_list));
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

                JSONArray videoListArray = postObject.optJSONArray(getString(R.string.param_video_list));
                if (videoListArray != null && videoListArray.length() > 0) {

                    ArrayList<PostImageListModel> postVideoList = new ArrayList<>();

                    for (int j = 0; j < videoListArray.length(); j++) {

                        PostImageListModel postImageListModel = new PostImageListModel();

                        JSONObject videoObject = videoListArray.getJSONObject(j);

                        postImageListModel.id = videoObject.optString(getString(R.string.param_image_id));
                        postImageListModel.height = videoObject.optString(getString(R.string.param_image_height));
                        postImageListModel.width = videoObject.optString(getString(R.string.param_image_width));
                        // Video entries reuse PostImageListModel and carry both a video URL and an
                        // image URL. Image entries leave videoUrl unset.
                        postImageListModel.videoUrl = videoObject.optString(getString(R.string.param_video_url));
                        postImageListModel.imageUrl = videoObject.optString(getString(R.string.param_image_url));

                        postVideoList.add(postImageListModel);
                    }
                    postDetailModel.setPostVideoList(postVideoList);
                }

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

    //=========================================================
    // generate json from model for local database
    //=========================================================
    private JSONObject generateJSONFromModel() {

        // Writes the model back in the key layout that generateModelFromJson reads, so a saved
        // snapshot can be parsed again when offline. Posts come from mPostDetailArrayList, meaning
        // every page loaded, not only the model's last page. It also starts LocalDatabaseAsyncTask
        // to store the result and returns the same object.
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

            //friendsStatus and ProfileStatus json objects
            JSONObject friendStatusObject = new JSONObject();
            friendStatusObject.put(getString(R.string.param_status), model.getStatus());
            friendStatusObject.put(getString(R.string.param_requestedByYou), model.isRequested());
            jsonObject.put(getString(R.string.param_friendsStatus), friendStatusObject);

            // ProfileStatus is always written, even if the response had none, so a reloaded
            // snapshot always takes its join and friend flags from it.
            JSONObject profileStatusObject = new JSONObject();
            profileStatusObject.put(getString(R.string.param_is_friend), model.isFriend());
            profileStatusObject.put(getString(R.string.param_is_join), model.isJoin());
            profileStatusObject.put(getString(R.string.param_request_by_you), model.getRequestedByYou());
            profileStatusObject.put(getString(R.string.param_friend_status), model.getFriendStatus());
            profileStatusObject.put(getString(R.string.param_join_status), model.getJoinStatus());
            jsonObject.put("ProfileStatus", profileStatusObject);

            //Here for postDetailsModel json Array
            JSONArray postDetailArray = new JSONArray();

            ArrayList<PostDetailModel> postDetailModelsList = mPostDetailArrayList;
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

                // The row at Global.POSITION takes its like status and like count from the globals
                // instead of from the list. The snapshot therefore holds those global values for
                // that row.
                if (Global.POSITION == i) {
                    jObj.put("postLikeStatus", Global.postLikeStatus);
                    jObj.put("likesCount", Global.likesCount);
                } else {
                    jObj.put("postLikeStatus", postDetailModelsList.get(i).getPostLikeStatus());
                    jObj.put("likesCount", postDetailModelsList.get(i).getLikesCount());
                }

                // A post with no images, videos or comments gets empty arrays.
                // generateModelFromJson treats an empty array as absent and sets no list.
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

            // Local database
            new LocalDatabaseAsyncTask(getActivity(), jsonObject).execute();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    //==============================================
    //Local Database  local database to store data.
    //=============================================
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

        /**
         * Stores the gallery JSON under networkId through the activity's network gallery table,
         * off the main thread. Any exception is logged and that save is dropped.
         */
        @Override
        protected Void doInBackground(String... params) {

            try {
                ((MainActivity) getActivity()).dbTableNetworkGallery.checkAndUpdateTableForGallery(networkId, jsonObj);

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

    //================================================================================
    // Rotate captured or selected image if rotate position is not appropriate
    //================================================================================
    public class RotateImageAsyncTask extends AsyncTask<String, Void, Void> {

        private ProgressDialog progressDialog;
        Activity activity;
        String selectedPath;

        public RotateImageAsyncTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before rotation starts, and dismissed in onPostExecute
            // before the upload task shows its own dialog.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Void doInBackground(String... params) {

            // Reads the EXIF rotation of the file at params[0] through CameraUtil and rotates the
            // file only when that angle is not zero. Only NullPointerException is caught; the
            // upload in onPostExecute runs either way.
            try {
                selectedPath = params[0];
                int rotation = CameraUtil.checkExIfInfo(selectedPath);
                if (rotation != 0)
                    CameraUtil.rotateImage(selectedPath, rotation);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the rotation, so the upload starts only once the file
            // on disk is final.
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            //Call api to call change cover picture
            apiCallForChangeCoverPicture();
        }
    }

    //================================================
    // Get gallery detail according to network id
    //================================================
    private class AsyncGetGalleryDetail extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSGetGalleryDetail wsGetGalleryDetail;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // networkId, filterForApi, offsetInt and searchText are read when the background
            // thread runs, not when the task was created. A change made in between still reaches
            // this request.
            wsGetGalleryDetail = new WSGetGalleryDetail(getActivity());
            return wsGetGalleryDetail.executeWebservice(networkId, filterForApi, getString(R.string.param_network), String.valueOf(offsetInt), searchText);
        }

        /**
         * Success renders the page. A failure shows an alert only for the not-shared message. An
         * auth failure goes to the activity's handler, and a server exception shows the service
         * message. Any other code only closes the progress dialog.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (result == Const.RESULT_SUCCESS) {

                try {

                    // For a network listed in the local networks table, a non-zero offset appends
                    // the page without redrawing the header, and offset 0 redraws everything and
                    // saves the raw response. For an unlisted network every response goes through
                    // setDataToView, which replaces the list, and nothing is saved.
                    if (((MainActivity) getActivity()).dbTableNetworks.isNetworkAvailableInNetworkTable(networkId)) {

                        if (offsetInt != 0) {

                            // model is replaced only when the response carried a JSON object.
                            if (wsGetGalleryDetail.getJsonMainObject() != null)
                                model = generateModelFromJson(wsGetGalleryDetail.getJsonMainObject());

                            if (model != null) {
                                mPostDetailTempArrayList = new ArrayList<>();
                                for (int i = 0; i < model.getPostDetailModelList().size(); i++) {
                                    mPostDetailTempArrayList.add(model.getPostDetailModelList().get(i));
                                }

                                // mPostDetailArrayList grows by exactly this page's posts.
                                // setAdapter then hands the longer list to the adapter and
                                // restores the scroll position.
                                mPostDetailArrayList.addAll(mPostDetailTempArrayList);

                                setAdapter();
                            }

                        } else {

                            if (wsGetGalleryDetail.getJsonMainObject() != null)
                                model = generateModelFromJson(wsGetGalleryDetail.getJsonMainObject());

                            if (model != null) {
                                setDataToView();
                                setAdapter();
                            }
                            // The raw response is saved here. onRefresh later overwrites it with a
                            // snapshot of the whole loaded list.
                            new LocalDatabaseAsyncTask(getActivity(), wsGetGalleryDetail.getJsonMainObject()).execute();
                        }

                    } else {
                        if (wsGetGalleryDetail.getJsonMainObject() != null)
                            model = generateModelFromJson(wsGetGalleryDetail.getJsonMainObject());

                        if (model != null) {
                            setDataToView();
                            setAdapter();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (result == Const.RESULT_FAIL) {

                // Any other failure message closes the progress dialog without an alert.
                if (wsGetGalleryDetail.getMessage().contains("This profile is not shared by user")) {
                    CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, wsGetGalleryDetail.getMessage()), (((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok))));
                }

            } else if (result == Const.AUTH_FAIL) {

                (((MainActivity) getActivity()))
                        .dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsGetGalleryDetail.getMessage()), (((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok))));

            } else if (result == Const.SERVER_EXCEPTION) {

                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, wsGetGalleryDetail.getMessage()), (((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok))));
            }
        }
    }

    //================================================
    // Change cover picture by profile picture path
    //================================================
    private class AsyncChangeCoverPicture extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSChangeCoverPicture wsChangeCoverPicture;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Uploads the file at profilePicturePath as this network's cover. On success the
            // service object supplies the new picture path.
            wsChangeCoverPicture = new WSChangeCoverPicture(getActivity());
            return wsChangeCoverPicture.executeWebservice(getString(R.string.param_network), profilePicturePath, networkId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (result == Const.RESULT_SUCCESS) {

                // The tag and the image take the server's path, so the viewer and the remove
                // option work with the uploaded cover, not the local file.
                mFacadeImageView.setTag(wsChangeCoverPicture.getPicturePath().toString());

                ((MainActivity) getActivity()).imageLoader.displayImage(wsChangeCoverPicture.getPicturePath(), mFacadeImageView, ((MainActivity) getActivity()).optionsFacade);

            } else if (result == Const.RESULT_FAIL) {

                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, wsChangeCoverPicture.getMessage()), (((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok))));

            } else if (result == Const.AUTH_FAIL) {

                (((MainActivity) getActivity()))
                        .dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsChangeCoverPicture.getMessage()), (((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok))));

            } else if (result == Const.SERVER_EXCEPTION) {

                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, wsChangeCoverPicture.getMessage()), (((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok))));
            }
        }
    }

    //================================================
    // Remove cover picture by picture type
    //================================================
    private class AsyncRemoveCoverPicture extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSRemoveFacadeOrImage wsRemoveFacadeOrImage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Asks the service to remove the network cover for networkId.
            wsRemoveFacadeOrImage = new WSRemoveFacadeOrImage(getActivity());
            return wsRemoveFacadeOrImage.executeWebservice(networkId, "networkFacade");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (result == Const.RESULT_SUCCESS) {

                // The tag is emptied, so the cover tap and the remove option treat the gallery as
                // having no cover. The image loader is then given an empty URL for the cover view.
                mFacadeImageView.setTag("");

                ((MainActivity) getActivity()).imageLoader.displayImage("", mFacadeImageView, ((MainActivity) getActivity()).optionsFacade);

                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), (((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok))));

            } else if (result == Const.RESULT_FAIL) {

                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), (((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok))));

            } else if (result == Const.AUTH_FAIL) {

                (((MainActivity) getActivity()))
                        .dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), (((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok))));

            } else if (result == Const.SERVER_EXCEPTION) {

                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), (((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok))));


            }
        }
    }

    //================================================================
    //Method is for refresh page
    //================================================================
    @Override
    public void onRefresh() {

        // Saves a snapshot of every loaded post to the local table through generateJSONFromModel,
        // but only while Global.likePosition is below 21. For example, 20 saves and 21 does not.
        if (Global.likePosition < 21)
            generateJSONFromModel();
    }
}
