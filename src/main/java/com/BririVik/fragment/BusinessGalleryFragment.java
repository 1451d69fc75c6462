/*
 * Shows one business's gallery: a list header with logo, name, id, country and cover ("facade")
 * image, above a paged list of posts from a web service. AsyncGetBusinessGalleryDetail fetches a
 * page and generateModelFromJson parses it into model. Page 0 fills the header via setDataToView,
 * and setAdapter feeds every page to BusinessGalleryAdapter, appending later pages as the list is
 * scrolled to its end. A new cover passes through permission checks, a picker intent,
 * onActivityResult, RotateImageAsyncTask and AsyncChangeCoverPicture in turn. Paging counters,
 * filters and search text are shared fields reset together on reloads, and gallery JSON can be
 * cached locally for offline use.
 */
package com.BririVik.fragment;

import android.Manifest;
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
import com.BririVik.adapter.BusinessGalleryAdapter;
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
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.Closeable;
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
 * Passed to BusinessGalleryAdapter as its RefreshListener when the adapter is created, so
 * onRefresh below is the hook through which the cached gallery JSON gets rewritten.
 */
public class BusinessGalleryFragment extends Fragment implements RefreshListener {

    /**
     * Kept for the fragment's lifetime. onCreateView returns this same view on later calls, so the
     * list, header and loaded posts are built only once per fragment instance.
     */
    private View rootView;
    /**
     * mFacadeImageView's tag holds the full cover image URL while the view itself shows a medium
     * thumbnail. An empty or null tag means there is no cover, which hides the picker dialog's
     * Remove row and makes cover taps do nothing.
     */
    private ImageView mFacadeImageView, mHideImageView, mUserImageView, mUserImageFacadeImageView, mCameraImageView;
    private TextView mPostDisplayTextView, mChatTextView, mNoRecordTextView;
    private TextView mUserNameTextView, mIbnIdTextView, mCountryTextView;
    private RelativeLayout mUserDataLayout;
    private LinearLayout mBottomLayout;
    /**
     * Floating menu; clickListener closes it before acting on any of its seven buttons. fab3 and
     * fab4 are relabelled and given other actions by setViewForOtherUser, depending on whether the
     * viewer owns the business.
     */
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab3, fab4, fab5, fab6, fab7, fab8;

    /**
     * Read from preferences in init. themeId is appended to drawable names in setThemeColor and
     * setViewForOtherUser; themeColor is the background of the bottom buttons and the menu button.
     */
    private int themeId, themeColor;
    private String languageId = "";

    /**
     * Taken from the arguments in onCreate and sent with every web service call. It is also the
     * key for the cached gallery and profile tables and is passed on to the chat, referral and
     * profile screens.
     */
    private String enterpriseId = "";
    /**
     * Only forwarded to the adapter; it stays empty unless the arguments carry strNetworkId.
     */
    private String strNetworkId = "";
    /**
     * Most recent gallery parsed by generateModelFromJson. It is replaced only when parsing runs,
     * so a response without JSON leaves the previous business data in place. Many click handlers
     * read it without a null check, so they assume a page has loaded.
     */
    private GalleryDetailModel model;
    private ListView mListView;
    private BusinessGalleryAdapter adapter;
    private EditText mSearchEditText;
    /**
     * Search keyword sent with every gallery request. Only the search box's IME search action
     * changes it, so it stays applied across refreshes, filter changes and load-more pages.
     */
    private String searchText = "";
    /**
     * Display mode handed to the adapter: "" until a menu choice sets "Display List" or "Display
     * Only". Unlike filterForApi, pageRefresh does not reset it.
     */
    private String filterType = "";
    /**
     * Fragment arguments as received in onCreate; when null, onResume hides the title bar's back
     * icon.
     */
    private Bundle bundle;
    /**
     * Target file for the next cover image. openCamera or openGallery creates it with a
     * timestamped name; the camera app writes it, or onActivityResult copies the picked content
     * into it.
     */
    private File mFileTemp;
    private AsyncGetBusinessGalleryDetail asyncGetBusinessGalleryDetail;
    private AsyncChangeCoverPicture asyncChangeCoverPicture;
    private AsyncRemoveCoverPicture asyncRemoveCoverPicture;
    /**
     * Local path of the image that AsyncChangeCoverPicture uploads; RotateImageAsyncTask rotates
     * that same file in place first.
     */
    private String profilePicturePath = "";
    /**
     * isOwner becomes true in setDataToView when the logged-in user owns the business, and nothing
     * in this class sets it back. canSendReferral can come from the arguments and is forced true
     * for an accepted friend. Both reach the adapter only when it is first created.
     */
    private boolean isOwner = false, canSendReferral = false;
    /**
     * These record which picker onRequestPermissionsResult should open. checkForCameraPermission
     * sets the first, checkForGalleryPermission sets the second, and any denied permission clears
     * both.
     */
    private boolean isCameraPermissionGranted = true, isGalleryPermissionGranted = true;
    /**
     * Posts of every loaded page, in server order. Page 0 replaces it in setDataToView and later
     * pages are appended. Its size drives the load-more check through loaderCounter.
     */
    private ArrayList<PostDetailModel> mPostDetailArrayList;
    /**
     * Scratch copy of one load-more page before it is appended to mPostDetailArrayList.
     */
    private ArrayList<PostDetailModel> mPostDetailTempArrayList;
    /**
     * Server-side filter. It is "publish" by default and after any refresh, and it is "unpublish"
     * only after the owner opens the unpublished view.
     */
    private String filterForApi = "publish";

    /**
     * Page index sent to the server. It is 0 for the first page, rises by one per load-more and
     * drops back by one if that request fails.
     */
    int offsetInt = 0;
    /**
     * Gate for the scroll listener. It is false while a load-more request is outstanding, so the
     * same page is not requested twice. setAdapter, a failed request or an offline attempt sets it
     * back to true.
     */
    boolean loadingMore = true;
    /**
     * Number of posts held in mPostDetailArrayList, as set by setAdapter.
     */
    int loaderCounter = 0;
    /**
     * Number of pages applied so far, starting at 1; setAdapter raises it after each load-more
     * page.
     */
    int load_counter = 1;
    /**
     * Total row count, header included, at the moment a load-more started. setAdapter scrolls to
     * that position once the new page is shown.
     */
    int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once here. If the enterprise id key is absent, enterpriseId becomes
        // null, because Bundle.getString returns null for missing keys.
        bundle = getArguments();
        if (bundle != null) {
            enterpriseId = bundle.getString(getString(R.string.intent_enterprise_id));
            if (bundle.containsKey("canSendReferral"))
                canSendReferral = bundle.getBoolean("canSendReferral");
            if (bundle.containsKey("strNetworkId"))
                strNetworkId = bundle.getString("strNetworkId");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every listener is attached here and removed in onPause, so taps and scrolling are only
        // handled while the fragment is resumed. The block sits in one try: an exception on any
        // line is printed, and the listeners after that line stay unattached until the next
        // resume.
        try {
            CommonUtils.hideSoftKeyboard(getActivity());
            ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
            ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
            if (bundle == null) {
                ((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
            } else {
                ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
            }
            ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
            // model is null until the first load completes; setDataToView sets the title when that
            // happens.
            if (model != null) {
                ((MainActivity) getActivity()).mTitleTextView.setText(model.getUserName());
            }
            ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_business);

            // Another screen can set this global flag to request a reload. It is cleared before
            // pageRefresh so that one request causes one reload.
            if (Global.IsBusinessGalleryFragmentRefresh) {
                Global.IsBusinessGalleryFragmentRefresh = false;
                pageRefresh();
            }

            mChatTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        onClickChat();
                    }
                }
            });

            mUserImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickViewProfile();
                }
            });

            mFacadeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the cover full screen only when a cover URL is stored in the tag. With
                    // an empty tag, after a removal or for a business without a cover, the tap
                    // does nothing.
                    if (CommonUtils.isClickEnable() && mFacadeImageView.getTag() != null && mFacadeImageView.getTag().toString().compareTo("") != 0) {
                        // Set before starting another activity, as the camera, gallery and
                        // permission paths in this class also do.
                        Global.doNotRestartChatService = true;
                        // The viewer takes an image list and a start position, so the single cover
                        // is wrapped as a one-item list with empty id and size, opened at position
                        // 0.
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
            });

            // Pauses image loading during a fling and resumes it for any other scroll state. The
            // same listener also drives paging from the scroll position.
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_FLING) {
                        ((MainActivity) getActivity()).imageLoader.pause();
                    } else {
                        ((MainActivity) getActivity()).imageLoader.resume();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // lastInScreen equals totalItemCount when the last row is on screen, with the
                    // header counted as a row. loadingMore keeps the many onScroll calls that
                    // follow from starting a second request.
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    if ((lastInScreen == totalItemCount) && loadingMore) {
                        int currentNumberOfRows = loaderCounter;
                        int numberRowsPerLoad = 20;
                        // Average posts per loaded page must reach 20. After page 0 returns 20
                        // posts, loaderCounter 20 / load_counter 1 = 20, so page 1 is requested.
                        // If page 1 adds 20, then 40 / 2 = 20 and page 2 follows. If it adds only
                        // 12, then 32 / 2 = 16 and no further page is requested until a reload
                        // resets the counters.
                        if (currentNumberOfRows / load_counter >= numberRowsPerLoad) {
                            loadingMore = false;
                            // Remembered so setAdapter can jump to the first new row. With 20
                            // posts plus the header, count is 21, and setSelection(21) lands on
                            // the first post of the next page.
                            count = totalItemCount;
                            apiCallGalleryForAllTime();
                        }
                    }
                }
            });

            // The hide icon swaps the name, id and country block for the logo drawn over the
            // cover; tapping that logo swaps them back.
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

            // Adding a post or changing the cover must pass both the tap guard and
            // checkOfflineActions. onClickNewPost and onClickCamera then also require a network
            // connection.
            mPostDisplayTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                        onClickNewPost();
                    }
                }
            });

            mCameraImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                        onClickCamera();
                    }
                }
            });

            // A search resets every paging field except offsetInt, which
            // apiCallGalleryForFirstTime sets to 0 itself. filterForApi and filterType are kept,
            // so the search runs within the current filter.
            mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        CommonUtils.hideSoftKeyboard(getActivity());
                        if (CommonUtils.checkOfflineActions(getActivity())) {
                            searchText = mSearchEditText.getText().toString().trim();
                            loadingMore = true;
                            loaderCounter = 0;
                            load_counter = 1;
                            count = 0;
                            apiCallGalleryForFirstTime();
                        }
                    }
                    // Returning false leaves the default IME handling in place.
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
        // Pairs with onResume, which attaches these listeners. No handler runs while the fragment
        // is paused, and each resume installs a fresh set.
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
        // On later calls the retained view is detached from its old parent first, because a view
        // that already has a parent cannot be added to another container. Nothing is reloaded on
        // this path.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_business_gallery, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            // Cleared so the onResume that follows does not start a second page-0 load on top of
            // apiCallGalleryForFirstTime below.
            Global.IsBusinessGalleryFragmentRefresh = false;
            // init has to run before setLanguageText and setThemeColor, which use the views and
            // theme values it assigns.
            init();
            setLanguageText();
            setThemeColor();
            apiCallGalleryForFirstTime();
        }
        return rootView;
    }

    /**
     * Runs when the global refresh flag is set. It returns to page 0 of published posts while
     * keeping searchText and filterType.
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

    private void init() {
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));

        // Starts empty so setAdapter can read its size even before any page has arrived.
        mPostDetailArrayList = new ArrayList<PostDetailModel>();

        mPostDisplayTextView = (TextView) rootView.findViewById(R.id.tv_post_display_fragment_business_gallery);
        mChatTextView = (TextView) rootView.findViewById(R.id.tv_chat_fragment_business_gallery);
        mBottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_fragment_business_gallery);

        mListView = (ListView) rootView.findViewById(R.id.lv_fragment_business_gallery);

        // mListView must already be assigned, because setHeaderView adds the header to it and also
        // assigns all the header views that later steps use.
        setHeaderView();

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_business_gallery);
        // Tapping outside the open menu closes it.
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_business_gallery);
        fab1.setOnClickListener(clickListener);
        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_referral_sent_fragment_business_gallery);
        fab3.setOnClickListener(clickListener);
        fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_unpublish_fragment_business_gallery);
        fab4.setOnClickListener(clickListener);
        fab5 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_display_list_fragment_business_gallery);
        fab5.setOnClickListener(clickListener);
        fab6 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_display_fragment_business_gallery);
        fab6.setOnClickListener(clickListener);
        fab7 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_profile_fragment_business_gallery);
        fab7.setOnClickListener(clickListener);
        fab8 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_share_fragment_business_gallery);
        fab8.setOnClickListener(clickListener);
    }

    private void setLanguageText() {
        // Each label is looked up by its English text in MainActivity's translation table for the
        // stored language id.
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
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // Icons are resolved by name at run time; with themeId 2, the help icon is
        // menu_icon_help_theme_2. The third argument is a fixed package name, and getIdentifier
        // returns 0 when no such drawable exists there.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);

        int id_img_referral_sent = getResources().getIdentifier("@drawable/menu_icon_referral_received_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id_img_referral_sent);

        int id_img_unpublish = getResources().getIdentifier("@drawable/menu_icon_unpublish_display_theme_" + themeId, null, "com.IBNISLAMIC");
        fab4.setImageResource(id_img_unpublish);

        int id_img_display_list = getResources().getIdentifier("@drawable/menu_icon_list_theme_" + themeId, null, "com.IBNISLAMIC");
        fab5.setImageResource(id_img_display_list);

        int id_img_gallery = getResources().getIdentifier("@drawable/icon_gallery_theme_" + themeId, null, "com.IBNISLAMIC");
        fab6.setImageResource(id_img_gallery);

        int id_img_profile = getResources().getIdentifier("@drawable/icon_profile_theme_" + themeId, null, "com.IBNISLAMIC");
        fab7.setImageResource(id_img_profile);

        int id_img_menu_icon_share = getResources().getIdentifier("@drawable/menu_icon_send_post_theme_" + themeId, null, "com.IBNISLAMIC");
        fab8.setImageResource(id_img_menu_icon_share);
    }

    private void setHeaderView() {
        // Builds the list header holding the search box, cover, logo and business details. It is
        // inflated without a parent because addHeaderView supplies the list as its container, and
        // the header's views are found on it rather than on rootView.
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

        mListView.addHeaderView(headerView);
    }

    private void onClickChat() {
        // Opens a chat with the business owner as receiver ("enterprise") and the logged-in user
        // as sender ("personal"). It uses model's owner id, image, jabber id, name, id and
        // country, so a page must have loaded first.
        Fragment fragment = new ChatDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.param_receiverId), model.getOwnerId());
        bundle.putString(getString(R.string.param_receivedType), "enterprise");
        bundle.putString(getString(R.string.param_sendBy), Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId)));
        bundle.putString(getString(R.string.param_senderType), "personal");
        bundle.putString(getString(R.string.param_receiver_image_path), model.getImagePath());
        bundle.putInt(getString(R.string.param_jabber_id), model.getJabberId());
        bundle.putString(getString(R.string.param_receiver_name), model.getUserName());
        bundle.putString(getString(R.string.param_ibnId), model.getIbnId());
        bundle.putString(getString(R.string.param_country), model.getCountry());
        bundle.putString(getString(R.string.param_chat_type_id), enterpriseId);
        bundle.putBoolean(getString(R.string.param_is_admin), false);
        bundle.putString(getString(R.string.param_displayReceivedType), "enterprise");
        bundle.putString(getString(R.string.param_displaySenderType), "personal");

        fragment.setArguments(bundle);
        String backStateName = this.getClass().getName();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // add rather than replace keeps this fragment, with its retained view and state,
        // underneath the chat screen. The back stack entry named after this class returns to it.
        fragmentTransaction.add(R.id.container_body, fragment);
        fragmentTransaction.addToBackStack(backStateName);
        fragmentTransaction.commit();
    }

    private void onClickCamera() {
        // The picker dialog is offered only when online, because every choice in it ends in a web
        // service call.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            alertForGalleryAndCameraOption();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }

    }

    private void alertForGalleryAndCameraOption() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera);

        // Dialog width is the stored display width minus 100 pixels, so 1080 becomes 980. The
        // preference must hold an integer string, or parseInt throws.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width))) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView camera = (TextView) dialog.findViewById(R.id.tv_camera_dialog_camera);
        camera.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Camera"));
        TextView gallery = (TextView) dialog.findViewById(R.id.tv_gallery_dialog_camera);
        gallery.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Photo Gallery"));
        TextView remove = (TextView) dialog.findViewById(R.id.tv_remove_dialog_camera);
        remove.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
        TextView removeLine = (TextView) dialog.findViewById(R.id.tv_remove_line_dialog_camera);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_camera);
        cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

        // Remove and its divider line appear only when a cover URL is stored.
        if (mFacadeImageView.getTag() != null && mFacadeImageView.getTag().toString().compareTo("") != 0) {
            remove.setVisibility(View.VISIBLE);
            removeLine.setVisibility(View.VISIBLE);
        }
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();

                    // From Android M onward permissions are granted at run time, so the camera
                    // path checks both CAMERA and WRITE_EXTERNAL_STORAGE and requests whatever is
                    // missing. Older versions grant them at install and open the camera directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
                        int hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED && hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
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
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // The gallery path needs only storage write permission, since the chosen image
                    // is copied into a local file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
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
        // Remove is reachable only when its row was made visible, and onClickRemove checks the tag
        // again before calling the service.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    onClickRemove();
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

    private void checkForCameraPermission() {
        // Sets the flags so that the permission result opens the camera, then requests only the
        // permissions still missing. On versions before M both checks stay at granted and nothing
        // is requested.
        isCameraPermissionGranted = true;
        isGalleryPermissionGranted = false;
        Global.doNotRestartChatService = true;
        int hasCameraPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
        }
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> permissions = new ArrayList<String>();
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // If nothing is missing, no request is made; no result then arrives, and nothing opens
        // from this method.
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    private void checkForGalleryPermission() {
        // Mirror of checkForCameraPermission for the gallery: the flags point the permission
        // result at openGallery, and only storage write permission is requested.
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = true;
        Global.doNotRestartChatService = true;
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> permissions = new ArrayList<String>();
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Opens the chosen picker only when the last entry is granted and no earlier entry was
        // denied. Requesting CAMERA and WRITE_EXTERNAL_STORAGE with both granted opens the camera
        // at index 1. With CAMERA denied, index 0 clears both flags, so index 1 opens nothing. An
        // empty result opens nothing.
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
                        if (i == (permissions.length - 1)) {
                            if (isCameraPermissionGranted) {
                                openCamera();
                            } else if (isGalleryPermissionGranted) {
                                openGallery();
                            }
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        isCameraPermissionGranted = false;
                        isGalleryPermissionGranted = false;
                    }
                }
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private void onClickRemove() {
        // Calls the remove service only when a cover URL is stored.
        if (mFacadeImageView.getTag() != null && mFacadeImageView.getTag().toString().compareTo("") != 0) {
            apiCallForRemoveFacade();
        }
    }

    /**
     * Open Gellery For Image
     */
    private void openGallery() {
        Global.doNotRestartChatService = true;
        // Const.IMAGE_PATH is created on first use so the timestamped target file can be written
        // there; onActivityResult copies the picked content into it.
        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mFileTemp = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android.png");
        profilePicturePath = mFileTemp.getPath();
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, Const.REQUEST_CODE_GALLERY_IMAGE);
    }

    /**
     * Open Camera For Image
     */
    public void openCamera() {
        Global.doNotRestartChatService = true;
        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // mFileTemp is the file the camera writes to. profilePicturePath here comes from a second
        // clock reading, but onActivityResult replaces it with mFileTemp's path before rotating,
        // so the upload uses the camera's file.
        mFileTemp = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android.png");
        profilePicturePath = Const.IMAGE_PATH + System.currentTimeMillis() + "_android.png";
        Intent takePictureFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri = null;
            mImageCaptureUri = Uri.fromFile(mFileTemp);
            // The path is also saved in preferences so onActivityResult can still locate the photo
            // when mFileTemp is null.
            Preferences.setPreference(getActivity(), "camera_file_path", mImageCaptureUri.getPath());
            // EXTRA_OUTPUT makes the camera app write the full image to this file instead of
            // returning a small bitmap in the result.
            takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            takePictureFromCameraIntent.putExtra("return-data", false);
            startActivityForResult(takePictureFromCameraIntent, Const.REQUEST_CODE_CAMERA_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 1 KB chunks until read returns -1. Neither stream is flushed or closed here;
        // that stays with the caller.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        // Closes without throwing. Null is ignored and an IOException is only printed, so it can
        // be called on streams that may not have opened, from inside a catch block.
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
        // Handles both picker results; any result code other than RESULT_OK, such as a cancel, is
        // ignored. Each successful path ends in RotateImageAsyncTask, which uploads the cover once
        // rotation is done.
        super.onActivityResult(requestCode, resultCode, data);
        InputStream inputStream = null;
        try {
            Activity activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                if (requestCode == Const.REQUEST_CODE_GALLERY_IMAGE) {
                    FileOutputStream fileOutputStream = null;
                    try {
                        // The picked content URI is copied into mFileTemp so the later steps work
                        // on a local file. Both streams are closed before rotation starts, so the
                        // file is complete when it is read.
                        inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                        fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        new RotateImageAsyncTask(getActivity()).execute(profilePicturePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        closeQuietly(fileOutputStream);
                        closeQuietly(inputStream);
                        CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_image), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                } else if (requestCode == Const.REQUEST_CODE_CAMERA_IMAGE) {
                    // When mFileTemp is null, the path that openCamera saved in preferences is
                    // used instead, and only if that file exists.
                    if (mFileTemp != null) {
                        profilePicturePath = mFileTemp.getPath();
                        new RotateImageAsyncTask(getActivity()).execute(profilePicturePath);
                    } else {
                        File mFile = new File(Preferences.getPreference(getActivity(), "camera_file_path"));
                        if (mFile.exists()) {
                            profilePicturePath = Preferences.getPreference(getActivity(), "camera_file_path");
                            new RotateImageAsyncTask(getActivity()).execute(profilePicturePath);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_image), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            e.printStackTrace();
        }
    }

    //Rotate Image
    public class RotateImageAsyncTask extends AsyncTask<String, Void, Void> {

        /**
         * Runs between picking and uploading. It reads the file's EXIF rotation, rewrites the
         * image upright when that rotation is non-zero, and then starts the cover upload from
         * onPostExecute on the UI thread.
         */
        private ProgressDialog progressDialog;
        Activity activity;
        String selectedPath;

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
                // A NullPointerException in the EXIF steps is printed and the file is uploaded
                // without rotation.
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
            // The upload starts whether or not rotation succeeded.
            apiCallForChangeCoverPicture();
        }
    }

    private void onClickNewPost() {
        // Opens the add-post screen for this business, passing the enterprise type, model's id and
        // model.getFbPageId(). When offline it shows the no-internet alert instead.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new AddNewPostFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_type), getString(R.string.param_enterprise));
            bundle.putString(getString(R.string.intent_by_id), model.getId());
            bundle.putString(getString(R.string.intent_fb_id), model.getFbPageId());
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Single handler for every floating menu button; the menu is closed, with animation, before
     * any action runs.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_business_gallery: {
                    onClickHelp();
                }
                break;
                case R.id.f_btn_share_fragment_business_gallery: {
                    onClickShare();
                }
                break;
                // For the owner fab3 opens the referral report; for an accepted friend it opens
                // Send Referral. setViewForOtherUser hides it for any other visitor.
                case R.id.f_btn_referral_sent_fragment_business_gallery: {
                    if (isOwner) {
                        onClickReferralSent();
                    } else {
                        onClickSendReferral();
                    }
                }
                break;
                // For the owner fab4 shows unpublished posts; for other viewers it forwards to the
                // chat button's click.
                case R.id.f_btn_unpublish_fragment_business_gallery: {
                    if (isOwner) {
                        onClickViewUnPublish();
                    } else {
                        mChatTextView.performClick();
                    }
                }
                break;
                case R.id.f_btn_view_display_list_fragment_business_gallery: {
                    onClickViewDisplayList();
                }
                break;
                case R.id.f_btn_view_display_fragment_business_gallery: {
                    onClickViewDisplay();
                }
                break;
                case R.id.f_btn_view_profile_fragment_business_gallery: {
                    onClickViewProfile();
                }
                break;
            }
        }
    };

    private void onClickHelp() {
        // Help opens with type "enterprise gallary", passed exactly as written, together with a
        // translated title and an icon flag.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "enterprise gallary");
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
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickGoodReferral() {
        // Builds the same ReferralListFragment arguments as onClickReferralSent: the enterprise
        // type and id, plus name, image, country and id from model.
        if (CommonUtils.checkOfflineActions(getActivity())) {
            Fragment fragment = new ReferralListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "Business Referral");
            bundle.putString(getString(R.string.intent_referral_type), getString(R.string.param_enterprise));
            bundle.putString(getString(R.string.intent_enterprise_id), enterpriseId);
            bundle.putString(getString(R.string.intent_enterprise_name), model.getUserName());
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

    private void onClickReferralSent() {
        // Owner's referral report. Opens the referral list for this business, taking its name,
        // image, country and id from model.
        if (CommonUtils.checkOfflineActions(getActivity())) {
            Fragment fragment = new ReferralListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "Business Referral");
            bundle.putString(getString(R.string.intent_referral_type), getString(R.string.param_enterprise));
            bundle.putString(getString(R.string.intent_enterprise_id), enterpriseId);
            bundle.putString(getString(R.string.intent_enterprise_name), model.getUserName());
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

    private void onClickSendReferral() {
        // Opens the send-referral form for this business, with the network id set to the literal
        // "0" and the enterprise id identifying the target.
        if (CommonUtils.checkOfflineActions(getActivity())) {
            Fragment fragment = new ReferralSendFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_network_id), "0");
            bundle.putString(getString(R.string.intent_enterprise_id), enterpriseId);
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
        // Reloads from page 0 with the server filter "unpublish"; filterType stays as it was.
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

    private void onClickViewDisplayList() {
        // Coming from the unpublished view, published posts must be reloaded from the server.
        // Otherwise the posts already loaded are only re-filtered in the adapter, and nothing
        // happens if none are loaded.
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

    private void onClickViewDisplay() {
        // Reloads page 0 of published posts and switches the adapter to "Display Only", whichever
        // filter was active before.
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

    private void onClickViewProfile() {
        // Opens the profile screen either when online or, offline, when a profile for this
        // enterprise is cached. Otherwise it shows the no-internet alert.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new BusinessProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_enterprise_id), enterpriseId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else if (((MainActivity) getActivity()).dbTableBusinessProfile.isProfileAvailable(enterpriseId)) {
            Fragment fragment = new BusinessProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_enterprise_id), enterpriseId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickShare() {
        // Shares the business name and gallery link as plain text through ACTION_SEND; name "Shop"
        // with link L gives "Shop\nL". An empty link shows an untranslated cannot-share message
        // instead.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (!TextUtils.isEmpty(model.getSharedGalleryLink())) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, model.getUserName() + "\n" + model.getSharedGalleryLink());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            } else {
                CommonUtils.dialogWithOk(getActivity(), "This Gallery can not be shared !", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void apiCallForChangeCoverPicture() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Each call builds a fresh task, and a new AsyncTask is in PENDING state, so the
            // PENDING branch executes it at once.
            asyncChangeCoverPicture = new AsyncChangeCoverPicture();
            if (asyncChangeCoverPicture.getStatus() == AsyncTask.Status.FINISHED) {
                asyncChangeCoverPicture = new AsyncChangeCoverPicture();
                asyncChangeCoverPicture.execute();
            } else if (asyncChangeCoverPicture.getStatus() == AsyncTask.Status.PENDING) {
                asyncChangeCoverPicture.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void apiCallForRemoveFacade() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Same start pattern as apiCallForChangeCoverPicture: the fresh task is PENDING and is
            // executed immediately.
            asyncRemoveCoverPicture = new AsyncRemoveCoverPicture();
            if (asyncRemoveCoverPicture.getStatus() == AsyncTask.Status.FINISHED) {
                asyncRemoveCoverPicture = new AsyncRemoveCoverPicture();
                asyncRemoveCoverPicture.execute();
            } else if (asyncRemoveCoverPicture.getStatus() == AsyncTask.Status.PENDING) {
                asyncRemoveCoverPicture.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Uploads profilePicturePath as this enterprise's cover. On success it shows the picture path
     * returned by the server and stores that path in the facade tag, which enables Remove and the
     * full-screen viewer.
     */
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
            wsChangeCoverPicture = new WSChangeCoverPicture(getActivity());
            // profilePicturePath and enterpriseId are read on the background thread when the
            // request actually runs.
            return wsChangeCoverPicture.executeWebservice(getString(R.string.param_enterprise), profilePicturePath, enterpriseId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // RESULT_FAIL and SERVER_EXCEPTION both show the server message, translated; AUTH_FAIL
            // goes to MainActivity's authentication dialog. Any other code only dismisses the
            // progress dialog.
            if (result == Const.RESULT_SUCCESS) {
                mFacadeImageView.setTag(wsChangeCoverPicture.getPicturePath().toString());
                ((MainActivity) getActivity()).imageLoader.displayImage(wsChangeCoverPicture.getPicturePath(), mFacadeImageView, ((MainActivity) getActivity()).optionsFacade);
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsChangeCoverPicture.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), (((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsChangeCoverPicture.getMessage())), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsChangeCoverPicture.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Asks the server to remove this enterprise's "businessFacade" image. On success the tag is
     * emptied, which hides Remove and turns off the full-screen viewer, and the server's message
     * is shown.
     */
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
            wsRemoveFacadeOrImage = new WSRemoveFacadeOrImage(getActivity());
            return wsRemoveFacadeOrImage.executeWebservice(enterpriseId, "businessFacade");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                mFacadeImageView.setTag("");
                ((MainActivity) getActivity()).imageLoader.displayImage("", mFacadeImageView, ((MainActivity) getActivity()).optionsFacade);
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), (((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage())), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Fetches one page of posts. onPostExecute uses offsetInt to decide whether that page replaces
     * the list (page 0, header refilled) or extends it (later pages).
     */
    private class AsyncGetBusinessGalleryDetail extends AsyncTask<Void, Void, Integer> {

        private ProgressDialog progressDialog;
        private WSGetGalleryDetail wsGetGalleryDetail;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetGalleryDetail = new WSGetGalleryDetail(getActivity());
            // Sends enterpriseId, filterForApi, the enterprise type, offsetInt as decimal text and
            // searchText; for the third page the offset is "2". All of them are read when the
            // request runs.
            return wsGetGalleryDetail.executeWebservice(enterpriseId, filterForApi, getString(R.string.param_enterprise), String.valueOf(offsetInt), searchText);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A failed load-more re-arms the scroll gate and steps offsetInt back, so the next
            // scroll asks for the same page again. If page 2 fails, offsetInt goes from 2 to 1,
            // and the next scroll raises it to 2 again.
            if (result != Const.RESULT_SUCCESS && !loadingMore) {
                loadingMore = true;
                if (offsetInt > 0)
                    offsetInt--;
            }

            // If the response carries no JSON object, model keeps its previous value.
            if (result == Const.RESULT_SUCCESS) {
                try {
                    // When this enterprise is in the user's business table, page 0's JSON is also
                    // cached through LocalDatabaseAsyncTask. Later pages are appended in both
                    // branches.
                    if (((MainActivity) getActivity()).dbTableMyBusiness.isBusinessAvailableInBusinessTable(enterpriseId)) {
                        // For a later page, its posts are appended to mPostDetailArrayList and the
                        // model is given that full list. setDataToView is not
                        // run again, so the header keeps what page 0 set.
                        if (offsetInt != 0) {
                            if (wsGetGalleryDetail.getJsonMainObject() != null)
                                model = generateModelFromJson(wsGetGalleryDetail.getJsonMainObject());
                            if (model != null) {
                                mPostDetailTempArrayList = new ArrayList<PostDetailModel>();
                                for (int i = 0; i < model.getPostDetailModelList().size(); i++) {
                                    mPostDetailTempArrayList.add(model.getPostDetailModelList().get(i));
                                }
                                mPostDetailArrayList.addAll(mPostDetailTempArrayList);
                                model.setPostDetailModelList(mPostDetailArrayList);
                                setAdapter();
                            }
                        } else {
                            if (wsGetGalleryDetail.getJsonMainObject() != null)
                                model = generateModelFromJson(wsGetGalleryDetail.getJsonMainObject());
                            if (model != null) {
                                setDataToView();
                                setAdapter();
                            }
                            // Only page 0 is cached. That is the JSON the offline fallback in
                            // apiCallGalleryForFirstTime reads back.
                            new LocalDatabaseAsyncTask(getActivity(), wsGetGalleryDetail.getJsonMainObject()).execute();
                        }
                    } else {
                        if (wsGetGalleryDetail.getJsonMainObject() != null)
                            model = generateModelFromJson(wsGetGalleryDetail.getJsonMainObject());
                        if (model != null) {
                            // Businesses outside the business table take the same append-or-refill
                            // steps, but nothing is cached for them.
                            if (offsetInt != 0) {
                                mPostDetailArrayList.addAll(model.getPostDetailModelList());
                                model.setPostDetailModelList(mPostDetailArrayList);
                            } else {
                                setDataToView();
                            }
                            setAdapter();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == Const.RESULT_FAIL) {
                // Only a failure whose message contains this text gets a dialog, shown through
                // successDialog; any other RESULT_FAIL is silent.
                if(wsGetGalleryDetail.getMessage().contains("This profile is not shared by user")){
                    CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity())
                            .dbTableLangTranslation.getTranslateWord(languageId,
                                    wsGetGalleryDetail.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), (((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGalleryDetail.getMessage())), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGalleryDetail.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    private void apiCallGalleryForFirstTime() {
        // Loads page 0. When offline it shows the no-internet alert and then falls back to the
        // cached gallery JSON for this enterprise.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Resets the page index here; callers reset the other paging fields before calling.
            offsetInt = 0;
            asyncGetBusinessGalleryDetail = new AsyncGetBusinessGalleryDetail();
            if (asyncGetBusinessGalleryDetail.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetBusinessGalleryDetail = new AsyncGetBusinessGalleryDetail();
                asyncGetBusinessGalleryDetail.execute();
            } else if (asyncGetBusinessGalleryDetail.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetBusinessGalleryDetail.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            // The cache is written by LocalDatabaseAsyncTask. With nothing cached, model keeps its
            // previous value, and if model is still null the screen is left as it is.
            JSONObject jsonObject = ((MainActivity) getActivity()).dbTableBusinessGallery.getGallery(enterpriseId);
            if (jsonObject != null)
                model = generateModelFromJson(jsonObject);
            if (model != null) {
                setDataToView();
                setAdapter();
            }
        }
    }

    private void apiCallGalleryForAllTime() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Raised before the request, so page 0 is followed by pages 1, 2 and so on.
            offsetInt++;
            asyncGetBusinessGalleryDetail = new AsyncGetBusinessGalleryDetail();
            if (asyncGetBusinessGalleryDetail.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetBusinessGalleryDetail = new AsyncGetBusinessGalleryDetail();
                asyncGetBusinessGalleryDetail.execute();
            } else if (asyncGetBusinessGalleryDetail.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetBusinessGalleryDetail.execute();
            }
        } else {
            // Offline, the scroll gate is re-armed so a later scroll can try again.
            loadingMore = true;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void setViewForOtherUser() {
        // Sets up buttons for the viewer's role. The owner gets the referral report and
        // unpublished-view labels. Any other viewer loses the new-post, chat and camera buttons
        // and fab4.
        if (isOwner) {
            fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Referral Report"));
            fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View unpublished display"));
        } else {
            mPostDisplayTextView.setVisibility(View.GONE);
            mChatTextView.setVisibility(View.GONE);
            // Only a friend status exactly equal to "Accepted" (case-sensitive) turns fab3 into
            // Send Referral with its own icon and sets canSendReferral; any other status hides
            // fab3.
            if (model.getFriendStatus().compareTo("Accepted") == 0) {
                fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Send Referral"));
                canSendReferral = true;
                int id_img_send_referral = getResources().getIdentifier("@drawable/menu_icon_referral_sent_theme_" + themeId, null, "com.IBNISLAMIC");
                fab3.setImageResource(id_img_send_referral);
            } else {
                fab3.setVisibility(View.GONE);
            }
            fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Chat"));
            int id_img_chat = getResources().getIdentifier("@drawable/menu_icon_says_theme_" + themeId, null, "com.IBNISLAMIC");
            fab4.setImageResource(id_img_chat);
            fab4.setVisibility(View.GONE);
            mCameraImageView.setVisibility(View.GONE);
            // For a blocked business only the help and share buttons remain in the menu, the
            // bottom bar is hidden and the cover is made non-clickable.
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
        // Marks the viewer as owner when the stored user id equals model's owner id. An owner
        // without a paid membership gets the membership alert on every page-0 load.
        if (Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId)).equals(model.getOwnerId())) {
            isOwner = true;
            if (!Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user))) {
                CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_membership)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
        // Runs for owners too; the method branches on isOwner itself.
        setViewForOtherUser();

        // A fresh list, so a page-0 reload discards posts from any earlier pages.
        mPostDetailArrayList = new ArrayList<PostDetailModel>();
        for (int i = 0; i < model.getPostDetailModelList().size(); i++) {
            mPostDetailArrayList.add(model.getPostDetailModelList().get(i));
        }

        String imageUrl = model.getImagePath();
        // Inserts the thumb_medium string before the file name: "x/y/p.jpg" becomes "x/y" +
        // thumb_medium + "/p.jpg". A non-empty path needs a '/' for this split. The literal text
        // "null" counts as no image.
        if (!TextUtils.isEmpty(model.getImagePath()) && !imageUrl.equalsIgnoreCase("null"))
            imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf("/")) + getString(R.string.thumb_medium) + imageUrl.substring(imageUrl.lastIndexOf("/"), imageUrl.length());

        // A blocked business shows the default logo and leaves the cover view and its tag
        // unchanged.
        if (!model.getBlock()) {
            if (imageUrl != null && !imageUrl.equalsIgnoreCase("null") && !imageUrl.equalsIgnoreCase("")) {
                ((MainActivity) getActivity()).imageLoader.displayImage(imageUrl, mUserImageFacadeImageView, ((MainActivity) getActivity()).optionsBusiness);
                ((MainActivity) getActivity()).imageLoader.displayImage(imageUrl, mUserImageView, ((MainActivity) getActivity()).optionsBusiness);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-bizlogo-darker.png", mUserImageFacadeImageView, ((MainActivity) getActivity()).optionsBusiness);
                ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-bizlogo-darker.png", mUserImageView, ((MainActivity) getActivity()).optionsBusiness);
            }

            // The tag keeps the full cover URL for the viewer and the Remove check, while the view
            // shows the medium thumbnail that getThumbImg builds.
            mFacadeImageView.setTag(model.getCoverImagePath().toString());
            ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(model.getCoverImagePath(), getString(R.string.medium)), mFacadeImageView, ((MainActivity) getActivity()).optionsFacade);
        } else {
            ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-bizlogo-darker.png", mUserImageFacadeImageView, ((MainActivity) getActivity()).optionsBusiness);
            ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-bizlogo-darker.png", mUserImageView, ((MainActivity) getActivity()).optionsBusiness);
        }

        mUserNameTextView.setText(model.getUserName());
        ((MainActivity) getActivity()).mTitleTextView.setText(model.getUserName());
        // The translated "ID:" label is followed by a space and model's id.
        mIbnIdTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getIbnId());
        mCountryTextView.setText(model.getCountry());
    }

    private void setAdapter() {
        // Counts every post held so far, which feeds the scroll listener's per-page average.
        loaderCounter = mPostDetailArrayList.size();
        if (mPostDetailArrayList != null && mPostDetailArrayList.size() > 0) {
            // The adapter is created once and afterwards only given the new list and filter.
            // isOwner, canSendReferral, strNetworkId and the page id are passed only at creation.
            if (adapter == null) {
                adapter = new BusinessGalleryAdapter(getActivity(), this, mPostDetailArrayList, filterType, enterpriseId, getString(R.string.param_enterprise), isOwner, model.getFbPageId(), strNetworkId, canSendReferral);
                mListView.setAdapter(adapter);
            } else {
                adapter.setmPostDetailModelList(mPostDetailArrayList);
                adapter.setFilter(filterType);
                adapter.notifyDataSetChanged();
            }
            mNoRecordTextView.setVisibility(View.GONE);
        } else {
            // With no posts the adapter is dropped and the no-record text in the header is shown.
            adapter = null;
            mListView.setAdapter(adapter);
            mNoRecordTextView.setVisibility(View.VISIBLE);
        }
        // loadingMore is false only when this call completes a load-more. The list then jumps to
        // the first new row, the gate is re-armed and the page counter rises; after page 1,
        // load_counter becomes 2.
        if (!loadingMore) {
            mListView.setSelection(count);
            loadingMore = true;
            load_counter++;
        }
    }

    private GalleryDetailModel generateModelFromJson(JSONObject jsObjectMain) {
        // Parses a gallery response into a new GalleryDetailModel. Missing optional fields become
        // "", 0 or false. The friendsStatus object and the post array are required; if either is
        // missing, the JSONException is caught and the model is returned without its later fields,
        // including the post list.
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

            JSONObject friendStatusObject = jsObjectMain.getJSONObject(getString(R.string.param_friendsStatus));
            model.setStatus(friendStatusObject.optString(getString(R.string.param_status)));
            model.setRequested(friendStatusObject.optBoolean(getString(R.string.param_requestedByYou)));

            // ProfileStatus is optional. When it is absent or empty, the friend and join fields
            // are not set at all.
            JSONObject profileStatusObject = jsObjectMain.optJSONObject("ProfileStatus");
            if (profileStatusObject != null && profileStatusObject.length() > 0) {
                model.setIsFriend(profileStatusObject.optBoolean(getString(R.string.param_is_friend)));
                model.setIsJoin(profileStatusObject.optBoolean(getString(R.string.param_is_join)));
                model.setRequestedByYou(profileStatusObject.optString(getString(R.string.param_request_by_you)));
                model.setFriendStatus(profileStatusObject.optString(getString(R.string.param_friend_status)));
                model.setJoinStatus(profileStatusObject.optString(getString(R.string.param_join_status)));
            }

            JSONArray postDetailArray = jsObjectMain.getJSONArray(getString(R.string.param_post_details));
            ArrayList<PostDetailModel> postDetailModelsList = new ArrayList<PostDetailModel>();
            for (int i = 0; i < postDetailArray.length(); i++) {
                PostDetailModel postDetailModel = new PostDetailModel();
                JSONObject postObject = postDetailArray.getJSONObject(i);
                postDetailModel.setJsonObjectFavourite(postObject.optJSONObject("postDetailsForFav"));
                // User id and post id are read as integers and turned into text, so a missing or
                // non-numeric value becomes "0".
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
                postDetailModel.setPostId(postObject.optInt(getString(R.string.param_post_id)) + "");
                postDetailModel.setPostTitle(postObject.optString(getString(R.string.param_post_title)));
                postDetailModel.setDescription(postObject.optString(getString(R.string.param_description)));
                postDetailModel.setCreatedDate(postObject.optString(getString(R.string.param_created_date)));
                postDetailModel.setById(postObject.optString(getString(R.string.param_by_id)));
                postDetailModel.setVideoUrl1(postObject.optString(getString(R.string.param_vurl_1)));
                postDetailModel.setVideoUrl2(postObject.optString(getString(R.string.param_vurl_2)));
                postDetailModel.setVideoUrl3(postObject.optString(getString(R.string.param_vurl_3)));
                // The post type is stored lower-cased, so "Image" becomes "image".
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

                // Image, video and comment lists are set on the post only when their arrays are
                // present and non-empty; otherwise the post's lists are left untouched.
                JSONArray imageListArray = postObject.optJSONArray(getString(R.string.param_image_list));
                if (imageListArray != null && imageListArray.length() > 0) {
                    ArrayList<PostImageListModel> postImageList = new ArrayList<PostImageListModel>();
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
                // Video entries carry both a video URL and an image URL and are stored in the same
                // PostImageListModel type as images.
                JSONArray videoListArray = postObject.optJSONArray(getString(R.string.param_video_list));
                if (videoListArray != null && videoListArray.length() > 0) {
                    ArrayList<PostImageListModel> postVideoList = new ArrayList<PostImageListModel>();
                    for (int j = 0; j < videoListArray.length(); j++) {
                        PostImageListModel postImageListModel = new PostImageListModel();
                        JSONObject Object = videoListArray.getJSONObject(j);
                        postImageListModel.id = Object.optString(getString(R.string.param_image_id));
                        postImageListModel.height = Object.optString(getString(R.string.param_image_height));
                        postImageListModel.width = Object.optString(getString(R.string.param_image_width));
                        postImageListModel.videoUrl = Object.optString(getString(R.string.param_video_url));
                        postImageListModel.imageUrl = Object.optString(getString(R.string.param_image_url));
                        postVideoList.add(postImageListModel);
                    }
                    postDetailModel.setPostVideoList(postVideoList);
                }

                // Comment id and author id are read as integers and stored as text.
                JSONArray commentsDetailArray = postObject.optJSONArray(getString(R.string.param_comments_details));
                if (commentsDetailArray != null && commentsDetailArray.length() > 0) {
                    ArrayList<CommentsDetailModel> commentsDetailModelList = new ArrayList<CommentsDetailModel>();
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

    @Override
    public void onRefresh() {
        // Rebuilds and caches the gallery JSON only while Global.likePosition is below 21, that is
        // 0 to 20; other positions are ignored.
        if (Global.likePosition < 21) {
            generateJSONFromModel();
        }
    }

    private JSONObject generateJSONFromModel() {
        // Writes model back under the same keys generateModelFromJson reads, so the cached JSON
        // parses back into the same fields. Empty image, video and comment lists are written as
        // empty arrays, which the parser skips.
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
                // The post at index Global.POSITION takes its like status and count from the
                // global values instead of the model. With Global.POSITION 3, only the fourth post
                // gets Global.likesCount.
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

            // The JSON is stored in the local table by a background task; onRefresh does not use
            // the returned object.
            new LocalDatabaseAsyncTask(getActivity(), jsonObject).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Writes one gallery JSON to dbTableBusinessGallery under enterpriseId off the UI thread. Its
     * pre and post steps only call the base class.
     */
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
            // Any exception from the table update is printed and otherwise ignored.
            try {
                ((MainActivity) getActivity()).dbTableBusinessGallery.checkAndUpdateTableForGallery(enterpriseId, jsonObj);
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
}
