/*
 * Shows one group's gallery: a list header with the group image, cover image, name, ID and
 * country, a search box, a list of posts and a floating action menu. Posts come from
 * WSGetGalleryDetail through AsyncGetGalleryDetail, one page per request. The page index in
 * offsetInt, the publish filter in filterForApi and searchText go with every request. An offset-0
 * response is parsed into model, drawn by setDataToView and setAdapter, and cached in the local
 * gallery table; later pages are appended to mPostDetailArrayList. With no network the cached JSON
 * is shown instead. A new cover image runs from the option dialog through permissions,
 * onActivityResult and RotateImageAsyncTask to AsyncChangeCoverPicture. onRefresh writes the model
 * back to the cache.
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
import com.BririVik.adapter.GroupGalleryAdapter;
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
 * Fragment that casts its host activity to MainActivity everywhere, using its title views, image
 * loader, translation table and database tables. It passes itself to GroupGalleryAdapter as the
 * RefreshListener, so the adapter can call onRefresh to write the current model back to the local
 * cache.
 */
public class GroupGalleryFragment extends Fragment implements RefreshListener {

    /**
     * Inflated only once in onCreateView and then reused, so fields bound in init keep pointing at
     * the same views each time the fragment's view is recreated.
     */
    private View rootView;
    private LinearLayout mBottomLayout;
    private TextView  mChatToAdmin, mChatTextView;
    private LinearLayout mPostChatLayout;
    private TextView mPostDisplayTextView;
    private RelativeLayout mUserDataLayout;
    private ImageView mFacadeImageView, mUserImageFacadeImageView, mUserImageView,
            mHideImageView, mCameraImageView;
    private TextView mNoRecordTextView,mUserNameTextView;
    private TextView mIbnIdTextView,mCountryTextView;
    private EditText mSearchEditText;
    private ListView mListView;
    /**
     * Gallery parsed from an offset-0 response or from the cached JSON. When the group is in the
     * group table, paged responses do not replace it, so its post list holds only the first page.
     */
    private GalleryDetailModel model;
    /**
     * Backing list handed to the adapter; setDataToView rebuilds it as a copy of model's posts,
     * and each further page is appended to it.
     */
    private ArrayList<PostDetailModel> mPostDetailArrayList;
    /**
     * Holds only the posts parsed from the latest load-more page before they are appended to
     * mPostDetailArrayList.
     */
    private ArrayList<PostDetailModel> mPostDetailTempArrayList;

    /**
     * groupId comes from the fragment arguments and stays empty when none were passed. searchText
     * is the trimmed text from the search box and goes with every gallery request, paged ones
     * included.
     */
    private String languageId = "", loginUserId = "", groupId = "", searchText = "";
    /**
     * themeId is appended to drawable names in setThemeColor; themeColor tints the bottom bar, the
     * chat views and the menu button.
     */
    private int themeId, themeColor;

    /*ASyncTasks*/
    private AsyncGetGalleryDetail asyncGetGalleryDetail;
    /**
     * Each api call method builds a fresh task object before running it, because an AsyncTask
     * instance can execute only once.
     */
    private AsyncChangeCoverPicture asyncChangeCoverPicture;
    private AsyncRemoveCoverPicture asyncRemoveCoverPicture;
    /**
     * Kept from onCreate; whether it is null also decides in onResume if the title bar's back
     * arrow is shown.
     */
    private Bundle bundle;

    /* Create Menu*/
    private FloatingActionMenu menu1;
    /**
     * fab1 to fab10 map in order to help, follow, group members, invite members, unpublished
     * displays, display list, display, profile, talk to admin and share; clickListener dispatches
     * on the view id, not on these fields.
     */
    private FloatingActionButton fab1,fab2,fab3,fab4,fab5,fab6,fab7,fab8,fab9,fab10;
    private GroupGalleryAdapter adapter;
    /**
     * Display mode handed to the adapter: empty at first, then "Display List" or "Display Only"
     * from the menu.
     */
    private String filterType="";
    /**
     * File path uploaded by AsyncChangeCoverPicture; it is set when the gallery picker or camera
     * opens and may be overwritten in onActivityResult.
     */
    private String profilePicturePath = "";
    /**
     * isOwner is only ever set to true, in setDataToView. The two permission flags record whether
     * the pending permission request came from the camera or the gallery option, so
     * onRequestPermissionsResult knows which to open.
     */
    private boolean isOwner = false, isCameraPermissionGranted = true, isGalleryPermissionGranted = true;
    /**
     * Target file that the picked image is copied into, or that the camera is told to write to.
     */
    private File mFileTemp;
    private String filterForApi = "publish";//"publish" for published posts, "unpublish" for unpublished ones

    //Parameters values which we need to pass for lazy loading
    private int offsetInt = 0;
    /**
     * True while paging is armed. The scroll listener sets it false when it fires a load-more
     * request, and setAdapter or a failed request sets it true again.
     */
    private boolean loadingMore = true;
    /**
     * loaderCounter is the post count after the last setAdapter, load_counter is one more than the
     * number of pages appended, and count is the list's item total when the last load-more fired.
     * Paging goes on while loaderCounter / load_counter is at least 20: 20 posts / 1 = 20 fetches
     * page 1, 40 / 2 = 20 fetches page 2, but 35 / 2 = 17 stops.
     */
    private int loaderCounter = 0, load_counter = 1, count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the group id is read from the arguments; without arguments groupId stays empty and
        // is sent that way to the web service.
        bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getString(getString(R.string.intent_group_id));
        }
    }

    @Override
    public void onResume() {
        // All listeners are attached here and removed in onPause, so they exist only while the
        // fragment is resumed; each resume also redraws the shared title bar for this screen.
        super.onResume();
        try {
            CommonUtils.hideSoftKeyboard(getActivity());
            ((MainActivity)getActivity()).mChatTitleLayout.setVisibility(View.GONE);
            ((MainActivity)getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);

            // A fragment opened without arguments hides the back arrow; one opened with arguments
            // shows it.
            if (bundle == null) {
                ((MainActivity)getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
            }else{
                ((MainActivity)getActivity()).mBackImageView.setVisibility(View.VISIBLE);
            }

            ((MainActivity)getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
            // model is null until the first response or cache read, so the title is set here only
            // on later resumes; setDataToView sets it the first time.
            if(model != null){
                ((MainActivity)getActivity()).mTitleTextView.setText(model.getUserName());
            }
            ((MainActivity)getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
            ((MainActivity)getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_group_white);

            // The flag is cleared before pageRefresh runs, so one request to refresh causes one
            // reload. onCreateView clears it on first inflation, so only later resumes react to
            // it.
            if (Global.IsGroupGalleryFragmentRefresh) {
                Global.IsGroupGalleryFragmentRefresh = false;
                pageRefresh();
            }

            mChatToAdmin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chat screen opens only when both CommonUtils checks pass.
                    if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                        onClickChat();
                    }
                }
            });

            mChatTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                        onClickChatBoth();
                    }
                }
            });

            mUserImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickViewProfile();
                }
            });

            // Opens the full-screen viewer on the cover image. The tag holds the full cover URL
            // while the view shows a thumbnail; a null or empty tag, such as after removal or for
            // a blocked gallery that never set one, makes the click do nothing.
            mFacadeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable() &&
                            mFacadeImageView.getTag() != null
                            && mFacadeImageView.getTag().toString().compareTo("") != 0) {

                        // Set before every launch of another screen or system picker in this
                        // class.
                        Global.doNotRestartChatService = true;
                        // The viewer takes a list and a start position, so the single cover URL is
                        // wrapped as a one-item image list opened at position 0.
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

            // Drives image loading and lazy paging from the list's scroll events.
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    // State 2 is AbsListView.SCROLL_STATE_FLING; image loading pauses during a
                    // fling and resumes on idle or touch scroll.
                    if (i == 2)
                        ((MainActivity)getActivity()).imageLoader.pause();
                    else
                        ((MainActivity)getActivity()).imageLoader.resume();
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisible, int visibleItemCount, int totalItem) {
                    // Fires once the last visible item is the last item. totalItem includes the
                    // header row, so 20 posts give totalItem 21.
                    final int lastItem = firstVisible + visibleItemCount;
                    if (lastItem == totalItem) {
                        if (loadingMore) {
                            // loadingMore is cleared before the request so later scroll events
                            // cannot start a second request while this one runs.
                            if (loaderCounter / load_counter >= 20) {
                                loadingMore = false;
                                // Remembered so setAdapter can scroll back to this position after
                                // the new page is appended.
                                count = totalItem;
                                apiCallGalleryForAllTime();
                            }
                        }
                    }
                }
            });

            mHideImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable()) {
                        // The hide icon swaps the header's detail block for the small group image
                        // over the cover; the next listener swaps them back.
                        mUserDataLayout.setVisibility(View.GONE);
                        mUserImageFacadeImageView.setVisibility(View.VISIBLE);
                    }
                }
            });

            mUserImageFacadeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable()) {
                        mUserDataLayout.setVisibility(View.VISIBLE);
                        mUserImageFacadeImageView.setVisibility(View.GONE);
                    }
                }
            });

            mPostDisplayTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                        // Opening the new-post screen also needs both CommonUtils checks to pass.
                        onClickNewPost();
                    }
                }
            });

            mCameraImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                        onClickCamera();
                    }
                }
            });

            // A keyboard search action starts over from the first page with the new search text;
            // apiCallGalleryForFirstTime resets offsetInt itself.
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
                    // Returning false lets the IME action get its default handling as well.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a later call the cached view is detached from its old parent, since a view can have
        // only one parent, and returned as it is, without reloading data.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity)getActivity()).onDetachPreviousFragment();

            rootView = inflater.inflate(R.layout.fragment_group_gallery, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            // Cleared so a refresh request made before this screen existed does not cause a second
            // load on the first onResume.
            Global.IsGroupGalleryFragmentRefresh = false;

            // init must run first, because setLanguageText and setThemeColor use the views it
            // binds and the header views bound through setHeaderView.
            init();
            setLanguageText();
            setThemeColor();
            apiCallGalleryForFirstTime();
        }
        return rootView;
    }

    /**
     * Full reload of published posts from page 0. filterType and searchText are kept, so the
     * current display mode and search stay in effect.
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

    /**
     * Reads theme, language and user from preferences, then binds views. setHeaderView runs here,
     * before any adapter is set, so the header is added to the list first.
     */
    private void init() {
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
        // Starts empty so setAdapter and onClickViewDisplayList never see a null list before the
        // first response.
        mPostDetailArrayList = new ArrayList<>();

        mChatToAdmin = rootView.findViewById(R.id.tv_chat_fragment_group_gallery);
        mChatTextView = rootView.findViewById(R.id.tv_chat_both_fragment_group_gallery);
        // The group chat button starts hidden, and nothing in this class shows it again.
        mChatTextView.setVisibility(View.GONE);
        mPostDisplayTextView = rootView.findViewById(R.id.tv_post_both_display_fragment_group_gallery);
        mPostChatLayout = rootView.findViewById(R.id.ll_chat_new_post_fragment_group_gallery);
        mBottomLayout = rootView.findViewById(R.id.ll_bottom_fragment_group_gallery);
        mListView = rootView.findViewById(R.id.lv_fragment_group_gallery);
        setHeaderView();

        menu1 = rootView.findViewById(R.id.f_menu_fragment_group_gallery);
        // The menu closes when the user touches outside it.
        menu1.setClosedOnTouchOutside(true);
        fab1 = rootView.findViewById(R.id.f_btn_help_fragment_group_gallery);
        fab1.setOnClickListener(clickListener);
        fab2 = rootView.findViewById(R.id.f_btn_filter_fragment_group_gallery);
        fab2.setOnClickListener(clickListener);
        fab3 = rootView.findViewById(R.id.f_btn_network_members_sent_fragment_group_gallery);
        fab3.setOnClickListener(clickListener);
        fab4 = rootView.findViewById(R.id.f_btn_add_members_fragment_group_gallery);
        fab4.setOnClickListener(clickListener);
        fab5 = rootView.findViewById(R.id.f_btn_unpublish_fragment_group_gallery);
        fab5.setOnClickListener(clickListener);
        fab6 = rootView.findViewById(R.id.f_btn_view_display_list_fragment_group_gallery);
        fab6.setOnClickListener(clickListener);
        fab7 = rootView.findViewById(R.id.f_btn_view_display_fragment_group_gallery);
        fab7.setOnClickListener(clickListener);
        fab8 = rootView.findViewById(R.id.f_btn_view_profile_fragment_group_gallery);
        fab8.setOnClickListener(clickListener);
        fab9 = rootView.findViewById(R.id.f_btn_talk_to_admin_fragment_group_gallery);
        fab9.setOnClickListener(clickListener);
        fab10 = rootView.findViewById(R.id.f_btn_share_fragment_group_gallery);
        fab10.setOnClickListener(clickListener);
    }

    /**
     * Every visible label is looked up in the translation table by languageId, using the English
     * text as the key.
     */
    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mSearchEditText.setHint(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
        mPostDisplayTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add New Display"));
        mChatTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Talk To Group"));
        mChatToAdmin.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Talk To Admin"));

        /* Create Menu*/
        fab1.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        // fab2 is labelled "Follow" but opens FollowMembersGroupListFragment through
        // onClickFilter.
        fab2.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Follow"));
        fab3.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Group Members"));
        fab4.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Invite Members"));
        fab5.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View unpublished display"));
        fab6.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View display list"));
        fab7.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View display"));
        fab8.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Profile"));
        fab9.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Talk To Admin"));
        fab10.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Share Gallery"));
    }

    /**
     * Tints the bars and menu button with themeColor, then picks each menu icon by building a
     * drawable name that ends in themeId.
     */
    private void setThemeColor() {
        mChatToAdmin.setBackgroundColor(themeColor);
        mPostChatLayout.setBackgroundColor(themeColor);
        mPostDisplayTextView.setBackgroundColor(themeColor);
        mChatTextView.setBackgroundColor(themeColor);

        /* Create Menu*/
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // For themeId 3 this resolves "@drawable/menu_icon_help_theme_3"; getIdentifier returns 0
        // when no such resource exists in the given package.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);

        int id_img_filter = getResources().getIdentifier("@drawable/icon_filter_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id_img_filter);

        int id_img_network_members = getResources().getIdentifier("@drawable/icon_group_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id_img_network_members);

        int id_img_add_member = getResources().getIdentifier("@drawable/menu_icon_add_group_theme_" + themeId, null, "com.IBNISLAMIC");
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

    private void setHeaderView() {
        // Inflated with no parent because the ListView owns the header and lays it out as its
        // first row.
        View headerView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_gallery_header, null, false);

        // Search box, cover, images and text fields all live in the header, so they scroll with
        // the posts.
        mSearchEditText = headerView.findViewById(R.id.et_search_row_gallery_header);
        mUserDataLayout = headerView.findViewById(R.id.rl_data_row_gallery_header);
        mFacadeImageView = headerView.findViewById(R.id.iv_facade_row_gallery_header);
        mUserImageFacadeImageView = headerView.findViewById(R.id.iv_user_image_in_facade_row_gallery_header);
        mUserImageView = headerView.findViewById(R.id.iv_user_image_row_gallery_header);
        mHideImageView = headerView.findViewById(R.id.iv_hide_row_gallery_header);
        mCameraImageView = headerView.findViewById(R.id.iv_camera_row_gallery_header);
        mNoRecordTextView = headerView.findViewById(R.id.tv_no_record_row_gallery_header);
        mUserNameTextView = headerView.findViewById(R.id.tv_name_row_gallery_header);
        mIbnIdTextView = headerView.findViewById(R.id.tv_ibn_id_row_gallery_header);
        mCountryTextView = headerView.findViewById(R.id.tv_country_row_gallery_header);

        //add header into list view...
        mListView.addHeaderView(headerView);
    }

    /*Bottom menu click*/
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // The menu is closed first, with animation, whichever button was pressed.
        public void onClick(View view) {
            menu1.close(true);

            switch (view.getId()){
                case R.id.f_btn_help_fragment_group_gallery:
                    onClickHelp();
                    break;

                case R.id.f_btn_share_fragment_group_gallery:
                    onClickShare();
                    break;

                case R.id.f_btn_filter_fragment_group_gallery:
                    onClickFilter();
                    break;

                case R.id.f_btn_network_members_sent_fragment_group_gallery:
                    onClickGroupMembers();
                    break;

                case R.id.f_btn_add_members_fragment_group_gallery:
                    onClickAddMembers();
                    break;

                case R.id.f_btn_unpublish_fragment_group_gallery:
                    onClickViewUnPublish();
                    break;

                case R.id.f_btn_talk_to_admin_fragment_group_gallery:
                    // Reuses the "Talk To Admin" view's click handler, so the same CommonUtils
                    // checks apply as for a direct tap; that handler exists only while the
                    // fragment is resumed.
                    mChatToAdmin.performClick();
                    break;

                case R.id.f_btn_view_display_list_fragment_group_gallery:
                    onClickViewDisplayList();
                    break;

                case R.id.f_btn_view_display_fragment_group_gallery:
                    onClickViewDisplay();
                    break;

                case R.id.f_btn_view_profile_fragment_group_gallery:
                    onClickViewProfile();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Opens a personal-to-group chat addressed to the group owner. It reads model throughout, so
     * it assumes a gallery has already been loaded.
     */
    private void onClickChat() {
        Fragment fragment = new ChatDetailFragment();
        Bundle bundle = new Bundle();

        bundle.putString(getString(R.string.param_receiverId), model.getOwnerId());
        bundle.putString(getString(R.string.param_receivedType), "group");
        bundle.putString(getString(R.string.param_sendBy), loginUserId);
        bundle.putString(getString(R.string.param_senderType), "personal");
        bundle.putString(getString(R.string.param_receiver_image_path), model.getImagePath());
        // The jabber id, name, image, ID and country come from the gallery model, so the chat
        // header shows the group rather than the owner.
        bundle.putInt(getString(R.string.param_jabber_id), model.getJabberId());
        bundle.putString(getString(R.string.param_receiver_name), model.getUserName());
        bundle.putString(getString(R.string.param_ibnId), model.getIbnId());
        bundle.putString(getString(R.string.param_country), model.getCountry());
        bundle.putString(getString(R.string.param_chat_type_id), groupId);
        bundle.putBoolean(getString(R.string.param_is_admin), false);

        bundle.putBoolean(getString(R.string.param_is_pure_group_chat), false);
        bundle.putString(getString(R.string.param_displayReceivedType), "group");
        bundle.putString(getString(R.string.param_displaySenderType), "personal");

        fragment.setArguments(bundle);
        // The new fragment is added on top of this one and pushed on the back stack under this
        // class's name, so back returns here with this view still in place.
        String backStateName = this.getClass().getName();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container_body, fragment);
        fragmentTransaction.addToBackStack(backStateName);
        fragmentTransaction.commit();
    }

    /**
     * Same chat arguments as onClickChat, except that the room depends on membership.
     */
    private void onClickChatBoth() {
        Fragment fragment = new ChatDetailFragment();
        Bundle bundle = new Bundle();

        bundle.putString(getString(R.string.param_receiverId), model.getOwnerId());
        bundle.putString(getString(R.string.param_receivedType), "group");
        bundle.putString(getString(R.string.param_sendBy), loginUserId);
        bundle.putString(getString(R.string.param_senderType), "personal");
        bundle.putString(getString(R.string.param_receiver_image_path), model.getImagePath());
        bundle.putInt(getString(R.string.param_jabber_id), model.getJabberId());
        bundle.putString(getString(R.string.param_receiver_name), model.getUserName());
        bundle.putString(getString(R.string.param_ibnId), model.getIbnId());
        bundle.putString(getString(R.string.param_country), model.getCountry());
        bundle.putString(getString(R.string.param_chat_type_id), groupId);
        bundle.putBoolean(getString(R.string.param_is_admin), false);

        //Members and the owner chat in the group room, others talk to the admin
        if (!model.isJoin() && !model.getOwnerId().equals(loginUserId)) {
            bundle.putBoolean(getString(R.string.param_is_pure_group_chat), false);
            bundle.putString(getString(R.string.param_displayReceivedType), "group");
            bundle.putString(getString(R.string.param_displaySenderType), "personal");
        } else {
            // Members and the owner get the pure group chat, which also needs the room id parsed
            // from "roomId"; both display types become "group".
            bundle.putBoolean(getString(R.string.param_is_pure_group_chat), true);
            bundle.putString(getString(R.string.param_dialog_id), model.getDialogId());
            bundle.putString(getString(R.string.param_displayReceivedType), "group");
            bundle.putString(getString(R.string.param_displaySenderType), "group");
        }

        fragment.setArguments(bundle);
        String backStateName = this.getClass().getName();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container_body, fragment);
        fragmentTransaction.addToBackStack(backStateName);
        fragmentTransaction.commit();
    }

    /**
     * The choose-source dialog opens only with a network, since each option ends in a web service
     * upload or delete.
     */
    private void onClickCamera() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            alertForGalleryAndCameraOption();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                    getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void alertForGalleryAndCameraOption() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera);
        // The dialog width is the stored display width minus 100 pixels, so a stored 1080 gives a
        // 980-pixel dialog; the height wraps its content.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width))) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView camera = dialog.findViewById(R.id.tv_camera_dialog_camera);
        camera.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Camera"));
        TextView gallery = dialog.findViewById(R.id.tv_gallery_dialog_camera);
        gallery.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Photo Gallery"));
        TextView remove = dialog.findViewById(R.id.tv_remove_dialog_camera);
        remove.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
        TextView removeLine = dialog.findViewById(R.id.tv_remove_line_dialog_camera);
        TextView cancel = dialog.findViewById(R.id.tv_cancel_dialog_camera);
        cancel.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

        // "Remove" and its divider are made visible only when a cover URL is stored in the tag, so
        // there is nothing to remove for an empty or null tag.
        if (mFacadeImageView.getTag() != null &&
                mFacadeImageView.getTag().toString().compareTo("") != 0) {
            remove.setVisibility(View.VISIBLE);
            removeLine.setVisibility(View.VISIBLE);
        }

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // From Android M the camera needs both CAMERA and WRITE_EXTERNAL_STORAGE at
                    // runtime before it opens; older versions open it directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                                getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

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
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The gallery option checks only storage permission.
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
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // The dialog is cancelled before the removal request starts.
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

    //checking permission for camera from user
    private void checkForCameraPermission() {
        // Marks the camera as the target for onRequestPermissionsResult and clears the gallery
        // flag, so the result opens the camera.
        isCameraPermissionGranted = true;
        isGalleryPermissionGranted = false;
        Global.doNotRestartChatService = true;

        // 0 is PERMISSION_GRANTED, so below Android M both values stay granted and nothing is
        // requested.
        int hasCameraPermission = 0;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);

        int hasWriteExternalStoragePermission = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            hasWriteExternalStoragePermission= getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> permissions = new ArrayList<>();
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.CAMERA);

        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only the permissions still missing are asked for; if all are already granted, no request
        // is made and nothing opens from here.
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    private void checkForGalleryPermission() {
        // Routes the next permission result to openGallery instead of openCamera.
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = true;
        Global.doNotRestartChatService = true;

        int hasWriteExternalStoragePermission = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> permissions = new ArrayList<>();
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The target opens only when the last permission in the result is granted and a flag is
        // still set. If CAMERA is denied and storage then granted, the denial clears both flags
        // first, so nothing opens. An empty result, as when the request is cancelled, skips the
        // loop.
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
                        if (i == permissions.length - 1) {
                            if (isCameraPermissionGranted) {
                                openCamera();
                            } else if (isGalleryPermissionGranted) {
                                openGallery();
                            }
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        // Clearing both flags makes any later grant in the same result do nothing.
                        isCameraPermissionGranted = false;
                        isGalleryPermissionGranted = false;
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void onClickRemove () {
        // Checked again because the tag may have changed since the dialog was built.
        if (mFacadeImageView.getTag() != null && mFacadeImageView.getTag().toString().compareTo("") != 0) {
            apiCallForRemoveFacade();
        }
    }

    /**
     * Prepares the copy target first: mFileTemp and profilePicturePath name the same file, so
     * onActivityResult can copy into one and upload the other.
     */
    private void openGallery() {
        Global.doNotRestartChatService = true;
        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // A millisecond timestamp gives each pick a new file name, such as "<millis>_android.png".
        String fileName = System.currentTimeMillis() + "_android.png";
        mFileTemp = new File(Const.IMAGE_PATH, fileName);
        profilePicturePath = Const.IMAGE_PATH + fileName;

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, Const.REQUEST_CODE_GALLERY_IMAGE);
    }

    /**
     * Asks the camera app to write the photo into a new file under Const.IMAGE_PATH.
     */
    public void openCamera() {
        Global.doNotRestartChatService = true;
        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // mFileTemp is where the camera writes; on success onActivityResult replaces
        // profilePicturePath with mFileTemp's path before uploading.
        mFileTemp = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android.png");
        profilePicturePath = Const.IMAGE_PATH + System.currentTimeMillis() + "_android.png";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
            // The output path is also saved in preferences, so onActivityResult can find the photo
            // even if mFileTemp is null by then.
            Preferences.setPreference(getActivity(), "camera_file_path", mImageCaptureUri.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            // Passing EXTRA_OUTPUT makes the camera save the full image to the file instead of
            // returning a thumbnail in the result intent.
            intent.putExtra("return-data", false);
            startActivityForResult(intent, Const.REQUEST_CODE_CAMERA_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies until read returns -1, writing only the bytes read each time; a 2500-byte input gives
     * writes of 1024, 1024 and 452. It closes neither stream; the caller's try-with-resources
     * does.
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
        // Results with any status other than RESULT_OK, such as a cancelled pick, are ignored.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            Activity activity = getActivity();

            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == Const.REQUEST_CODE_GALLERY_IMAGE) {

                    try {
                        // The picked content is copied into the app's own file so the rotation
                        // step and the upload work on a file path; both streams close even if the
                        // copy fails.
                        try (InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                             FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                            copyStream(inputStream, fileOutputStream);
                        }

                        // profilePicturePath names the same file as mFileTemp here, so the
                        // rotation and upload see the copied image.
                        new RotateImageAsyncTask(getActivity()).execute(profilePicturePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (requestCode == Const.REQUEST_CODE_CAMERA_IMAGE) {
                    // mFileTemp is the file the camera was told to write to.
                    if (mFileTemp != null) {
                        profilePicturePath = mFileTemp.getPath();
                        new RotateImageAsyncTask(getActivity()).execute(profilePicturePath);
                    } else {
                        // Fallback to the path saved by openCamera; if that file does not exist,
                        // nothing is uploaded and no message is shown.
                        File mFile = new File(Preferences.getPreference(getActivity(), "camera_file_path"));
                        if (mFile.exists()) {
                            profilePicturePath = Preferences.getPreference(getActivity(), "camera_file_path");
                            new RotateImageAsyncTask(getActivity()).execute(profilePicturePath);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while handling the result, such as missing intent data, shows the "no
            // image" message.
            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_image), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            e.printStackTrace();
        }
    }

    /**
     * Opens the members list when CommonUtils.checkOfflineActions passes and a network is
     * available; the group's join state, name and image are passed along.
     */
    private void onClickGroupMembers() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new GroupMembersFragment();
                Bundle bundle = new Bundle();
                // The join flag is passed as the string "true" or "false", not as a boolean.
                bundle.putString("isJoinedGroup",""+model.isJoin());
                bundle.putString(getString(R.string.intent_group_id), groupId);
                bundle.putString(getString(R.string.intent_group_name), model.getUserName());
                bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            }
        }
    }

    /**
     * Opens the invite screen with the group's id, name and image under the same checks as the
     * members list.
     */
    private void onClickAddMembers () {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new InviteMemberInGroupFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
                bundle.putString(getActivity().getString(R.string.intent_group_name), model.getUserName());
                bundle.putString(getActivity().getString(R.string.intent_image_path), model.getImagePath());
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            }
        }
    }

    /**
     * Opens FollowMembersGroupListFragment with only the group id.
     */
    private void onClickFilter () {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new FollowMembersGroupListFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            }
        }
    }

    /**
     * The new post is tied to this group through the gallery model's id and its Facebook page id;
     * only the network is checked here.
     */
    private void onClickNewPost() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new AddNewPostFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_type), getActivity().getString(R.string.param_group));
            bundle.putString(getActivity().getString(R.string.intent_by_id), model.getId());
            bundle.putString(getActivity().getString(R.string.intent_fb_id), model.getFbPageId());
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    /**
     * The help screen is chosen by the fixed type "group_gallery" and gets a translated title.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "group_gallery");
            bundle.putString("title", ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Reloads from page 0 with the "unpublish" filter; filterType is left unchanged.
     */
    private void onClickViewUnPublish () {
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

    /**
     * From the unpublished view it reloads published posts from the server. Otherwise it only
     * switches the adapter to "Display List" mode on the posts already loaded; with no posts
     * nothing happens, which also means the adapter is never null when used.
     */
    private void onClickViewDisplayList () {
        if (filterForApi.equalsIgnoreCase("unpublish")) {
            offsetInt = 0;
            loadingMore = true;
            loaderCounter = 0;
            load_counter = 1;
            count = 0;
            filterForApi = "publish";
            filterType = "Display List";
            apiCallGalleryForFirstTime();
        }else {
            if (mPostDetailArrayList != null && mPostDetailArrayList.size() > 0) {
                filterType = "Display List";
                adapter.setFilter(filterType);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Always reloads published posts from page 0 in "Display Only" mode, even if they are already
     * shown.
     */
    private void onClickViewDisplay () {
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

    /**
     * Opens the group profile with a network, or without one when the profile table already holds
     * this group; otherwise it shows the no-internet message.
     */
    private void onClickViewProfile() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new GroupProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_group_id), groupId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else if (((MainActivity)getActivity()).dbTableGroupProfile.isProfileAvailable(groupId)) {
            Fragment fragment = new GroupProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_group_id), groupId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickShare() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // An empty share link shows a fixed, untranslated message instead of the share
            // chooser.
            if (!TextUtils.isEmpty(model.getSharedGalleryLink())) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the group name, a line break, then the gallery link.
                sendIntent.putExtra(Intent.EXTRA_TEXT, model.getUserName() + "\n" + model.getSharedGalleryLink());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            } else {
                CommonUtils.dialogWithOk(getActivity(), "This Gallery can not be shared !", ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Uploads the file at profilePicturePath as the group's new cover; called only after rotation
     * has finished.
     */
    private void apiCallForChangeCoverPicture() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncChangeCoverPicture = new AsyncChangeCoverPicture();
            // A freshly built task is PENDING, so the PENDING branch is the one that starts it.
            if (asyncChangeCoverPicture.getStatus() == AsyncTask.Status.FINISHED) {
                asyncChangeCoverPicture = new AsyncChangeCoverPicture();
                asyncChangeCoverPicture.execute();
            } else if (asyncChangeCoverPicture.getStatus() == AsyncTask.Status.PENDING) {
                asyncChangeCoverPicture.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Deletes the group's cover on the server; the result handler clears the local cover.
     */
    private void apiCallForRemoveFacade() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncRemoveCoverPicture = new AsyncRemoveCoverPicture();
            if (asyncRemoveCoverPicture.getStatus() == AsyncTask.Status.FINISHED) {
                asyncRemoveCoverPicture = new AsyncRemoveCoverPicture();
                asyncRemoveCoverPicture.execute();
            } else if (asyncRemoveCoverPicture.getStatus() == AsyncTask.Status.PENDING) {
                asyncRemoveCoverPicture.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Loads page 0 with the current filter and search. With no network it shows the message and
     * falls back to the cached gallery JSON.
     */
    private void apiCallGalleryForFirstTime () {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Setting the offset to 0 routes the response in AsyncGetGalleryDetail to the branch
            // that replaces model and redraws the header.
            offsetInt = 0;
            asyncGetGalleryDetail = new AsyncGetGalleryDetail();
            if (asyncGetGalleryDetail.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetGalleryDetail = new AsyncGetGalleryDetail();
                asyncGetGalleryDetail.execute();
            } else if (asyncGetGalleryDetail.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetGalleryDetail.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            // The cached copy is the one saved after an earlier offset-0 response or by onRefresh;
            // with no cache and no earlier model, the view stays as it is.
            JSONObject jsonObject = ((MainActivity)getActivity()).dbTableGroupGallery.getGallery(groupId);
            if (jsonObject != null) {
                model = generateModelFromJson(jsonObject);
            }
            if (model != null) {
                setDataToView();
                setAdapter();
            }
        }
    }

    /**
     * Requests the next page: offsetInt goes from 0 to 1 on the first load-more. It is rolled back
     * by AsyncGetGalleryDetail if the request does not succeed.
     */
    private void apiCallGalleryForAllTime () {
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
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            // Offline, the offset is left as it was and paging is re-armed, so the next scroll to
            // the bottom tries again.
            loadingMore = true;
        }
    }

    /**
     * Sets which actions are visible for the owner, a joined member or a non-member. Views are
     * only ever hidden here, never shown again, except the bottom-bar and camera views set in each
     * branch.
     */
    private void setViewForOtherUser() {
        // The owner case ignores the block flag and keeps posting and the camera.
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

                // A blocked gallery seen by a member loses the cover tap, the bottom bar and every
                // menu entry except help, follow and share.
                if(model.getBlock())
                {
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
                // Non-members can neither post nor change the cover, and lose follow, members,
                // invite, unpublished and talk-to-admin.
                mChatToAdmin.setVisibility(View.GONE);
                mPostChatLayout.setVisibility(View.GONE);
                mCameraImageView.setVisibility(View.GONE);
                fab2.setVisibility(View.GONE);
                fab3.setVisibility(View.GONE);
                fab4.setVisibility(View.GONE);
                fab5.setVisibility(View.GONE);
                fab9.setVisibility(View.GONE);
                if(model.getBlock())
                {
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

    /**
     * Binds model into the header and rebuilds the list copy; setAdapter must run after it to show
     * the posts.
     */
    private void setDataToView () {
        // Compares the stored user id with the gallery owner; once set, isOwner stays true for the
        // life of the fragment.
        if (Preferences.getPreference(getActivity(), getActivity().getString(R.string.pref_key_userId)).equals(model.getOwnerId())) {
            isOwner = true;
        }

        setViewForOtherUser();

        // A new list rather than the model's own, so later pages appended to it do not change
        // model's post list.
        mPostDetailArrayList = new ArrayList<>();
        for (int i = 0; i < model.getPostDetailModelList().size(); i++) {
            mPostDetailArrayList.add(model.getPostDetailModelList().get(i));
        }

        String imageUrl = model.getImagePath();
        // Builds the medium thumbnail URL by putting the thumb_medium string before the last path
        // segment: "a/b/c.jpg" becomes "a/b" + thumb_medium + "/c.jpg". A value of "null" is kept
        // as it is and then falls to the default image.
        if (!TextUtils.isEmpty(model.getImagePath()) && !imageUrl.equalsIgnoreCase("null")) {
            imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf("/")) + getActivity().getString(R.string.thumb_medium) + imageUrl.substring(imageUrl.lastIndexOf("/"), imageUrl.length());
        }

        // A blocked gallery always shows the default group image, whatever image path it has.
        if (model.getBlock()){
            ((MainActivity)getActivity()).imageLoader.displayImage("http://assets.example/default/default-group-darker.png", mUserImageFacadeImageView, ((MainActivity)getActivity()).optionsGroup);
            ((MainActivity)getActivity()).imageLoader.displayImage("http://assets.example/default/default-group-darker.png", mUserImageView, ((MainActivity)getActivity()).optionsGroup);
        }
        else if(imageUrl != null &&
                !imageUrl.equalsIgnoreCase("null") &&
                !imageUrl.equalsIgnoreCase("")) {
            ((MainActivity)getActivity()).imageLoader.displayImage(imageUrl, mUserImageFacadeImageView, ((MainActivity)getActivity()).optionsGroup);
            ((MainActivity)getActivity()).imageLoader.displayImage(imageUrl, mUserImageView, ((MainActivity)getActivity()).optionsGroup);
        }else {
            ((MainActivity)getActivity()).imageLoader.displayImage("http://assets.example/default/default-group-darker.png", mUserImageFacadeImageView, ((MainActivity)getActivity()).optionsGroup);
            ((MainActivity)getActivity()).imageLoader.displayImage("http://assets.example/default/default-group-darker.png", mUserImageView, ((MainActivity)getActivity()).optionsGroup);
        }

        //blocked galleries show no cover image
        if (!model.getBlock()) {
            // The tag keeps the full cover URL for the viewer and the remove option, while the
            // view loads the medium thumbnail.
            mFacadeImageView.setTag(model.getCoverImagePath().toString());
            ((MainActivity)getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(model.getCoverImagePath(), getActivity().getString(R.string.medium)), mFacadeImageView, ((MainActivity)getActivity()).optionsFacade);
        }

        mUserNameTextView.setText(model.getUserName());
        ((MainActivity)getActivity()).mTitleTextView.setText(model.getUserName());
        // Shows the translated "ID:" label followed by the group's ID.
        mIbnIdTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getIbnId());
        mCountryTextView.setText(model.getCountry());
    }

    /**
     * Shows mPostDetailArrayList, or the "No Record Found." text when it is empty, and completes a
     * pending load-more.
     */
    private void setAdapter () {
        // Taken before the null check; it feeds the paging test in the scroll listener.
        loaderCounter = mPostDetailArrayList.size();
        if (mPostDetailArrayList != null && mPostDetailArrayList.size() > 0) {
            if (adapter == null) {
                // The adapter is built once and updated in place afterwards, so the list keeps its
                // scroll position on refresh.
                adapter = new GroupGalleryAdapter(getActivity(), this, mPostDetailArrayList, filterType, groupId,getActivity().getString(R.string.param_group), groupId);
                mListView.setAdapter(adapter);
            } else {
                adapter.setmPostDetailModelList(mPostDetailArrayList);
                adapter.setFilter(filterType);
                adapter.notifyDataSetChanged();
            }
            mNoRecordTextView.setVisibility(View.GONE);
        } else {
            // With no posts the adapter is dropped, so the next non-empty result builds a new one.
            adapter = null;
            mListView.setAdapter(adapter);
            mNoRecordTextView.setVisibility(View.VISIBLE);
        }

        // After a load-more, loadingMore is false. The list scrolls back to the item count saved
        // when it fired, paging is re-armed and load_counter goes up by one, so 40 posts over 2
        // still give 20.
        if (!loadingMore) {
            mListView.setSelection(count);
            loadingMore = true;
            load_counter++;
        }
    }

    @Override
    public void onRefresh() {
        if (Global.likePosition < 21) {
            generateJSONFromModel();
        }
    }

    /**
     * Builds a gallery model from a server or cached JSON object. Missing plain fields fall back
     * to org.json's opt defaults. A missing friendsStatus object or post details array throws
     * JSONException, which is caught, and the partly filled model is returned without its post
     * list set.
     */
    private GalleryDetailModel generateModelFromJson (JSONObject jsObjectMain) {
        GalleryDetailModel model = new GalleryDetailModel();

        try {
            model.setRegion(jsObjectMain.optString(getActivity().getString(R.string.param_region)));
            model.setSharedGalleryLink(jsObjectMain.optString(getString(R.string.param_shared_gallery_link)));
            model.setCoverImagePath(jsObjectMain.optString(getActivity().getString(R.string.param_cover_image)));
            model.setImagePath(jsObjectMain.optString(getActivity().getString(R.string.param_imagePath)));
            model.setUserName(jsObjectMain.optString(getActivity().getString(R.string.param_name)));
            model.setTotalPostCount(jsObjectMain.optInt(getActivity().getString(R.string.param_total_post_count)));
            model.setCountry(jsObjectMain.optString(getActivity().getString(R.string.param_country)));
            model.setWork(jsObjectMain.optString(getActivity().getString(R.string.param_work)));
            model.setId(jsObjectMain.optString(getActivity().getString(R.string.param_id)));
            model.setUserId(jsObjectMain.optString(getActivity().getString(R.string.param_userId)));
            model.setOwnerId(jsObjectMain.optString(getActivity().getString(R.string.param_ownerId)));
            model.setOwnerName(jsObjectMain.optString("userOwnerName"));
            model.setOwnerProfileImage(jsObjectMain.optString("userProfileImage"));
            model.setReferralSent(jsObjectMain.optString(getActivity().getString(R.string.param_referral_send)));
            model.setReferralClosedByUser(jsObjectMain.optString(getActivity().getString(R.string.param_referral_closed)));
            model.setReferralReceived(jsObjectMain.optString(getActivity().getString(R.string.param_ReferralReceived)));
            model.setIndustry(jsObjectMain.optString(getActivity().getString(R.string.param_industry)));
            model.setIbnId(jsObjectMain.optString(getActivity().getString(R.string.param_ibn_ID)));
            model.setFbPageId(jsObjectMain.optString("facebookPageId"));
            model.setJabberId(jsObjectMain.optInt(getActivity().getString(R.string.param_jabber_id)));
            model.setDialogId(jsObjectMain.optString("roomId"));
            model.setBlock(jsObjectMain.optBoolean("isBlock"));

            // getJSONObject throws when the key is missing; everything after it, the post list
            // included, is then skipped.
            JSONObject friendStatusObject = jsObjectMain.getJSONObject(getActivity().getString(R.string.param_friendsStatus));
            model.setStatus(friendStatusObject.optString(getActivity().getString(R.string.param_status)));
            model.setRequested(friendStatusObject.optBoolean(getActivity().getString(R.string.param_requestedByYou)));

            // ProfileStatus is optional; without it the join and friend fields keep the model's
            // defaults.
            JSONObject profileStatusObject = jsObjectMain.optJSONObject("ProfileStatus");
            if (profileStatusObject != null && profileStatusObject.length() > 0) {
                model.setIsFriend(profileStatusObject.optBoolean(getActivity().getString(R.string.param_is_friend)));
                model.setIsJoin(profileStatusObject.optBoolean(getActivity().getString(R.string.param_is_join)));
                model.setRequestedByYou(profileStatusObject.optString(getActivity().getString(R.string.param_request_by_you)));
                model.setFriendStatus(profileStatusObject.optString(getActivity().getString(R.string.param_friend_status)));
                model.setJoinStatus(profileStatusObject.optString(getActivity().getString(R.string.param_join_status)));
            }

            // Like friendsStatus, the post details array is required; a missing key jumps to the
            // catch.
            JSONArray postDetailArray = jsObjectMain.getJSONArray(getActivity().getString(R.string.param_post_details));
            ArrayList<PostDetailModel> postDetailModelsList = new ArrayList<>();

            for (int i = 0; i < postDetailArray.length(); i++) {
                final PostDetailModel postDetailModel = new PostDetailModel();
                JSONObject postObject = postDetailArray.getJSONObject(i);

                postDetailModel.setJsonObjectFavourite(postObject.optJSONObject("postDetailsForFav"));
                // Read as an int and turned into text, so a missing user id becomes "0".
                postDetailModel.setUserId(String.valueOf(postObject.optInt(getActivity().getString(R.string.param_userId))));
                postDetailModel.setUserName(postObject.optString(getActivity().getString(R.string.param_name)));
                postDetailModel.setUserImage(postObject.optString(getActivity().getString(R.string.param_user_image)));
                postDetailModel.setIbnId(postObject.optString(getActivity().getString(R.string.param_ibnId)));
                postDetailModel.setCountry(postObject.optString(getActivity().getString(R.string.param_country)));
                postDetailModel.setEnterpriseId(postObject.optString(getActivity().getString(R.string.param_enterpriseId)));
                postDetailModel.setEnterpriseName(postObject.optString(getActivity().getString(R.string.param_enterpriseName)));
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
                // A missing post id becomes "0" the same way.
                postDetailModel.setPostId("" + postObject.optInt(getString(R.string.param_post_id)));
                postDetailModel.setPostTitle(postObject.optString(getString(R.string.param_post_title)));
                postDetailModel.setDescription(postObject.optString(getString(R.string.param_description)));
                postDetailModel.setCreatedDate(postObject.optString(getString(R.string.param_created_date)));
                postDetailModel.setById(postObject.optString(getString(R.string.param_by_id)));
                postDetailModel.setVideoUrl1(postObject.optString(getString(R.string.param_vurl_1)));
                postDetailModel.setVideoUrl2(postObject.optString(getString(R.string.param_vurl_2)));
                postDetailModel.setVideoUrl3(postObject.optString(getString(R.string.param_vurl_3)));
                // Lower-cased so the type can be compared without regard to case.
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

                // Empty or missing image, video and comment arrays leave the matching lists unset
                // rather than empty.
                JSONArray imageListArray = postObject.optJSONArray(getString(R.string.param_image_list));
                if (imageListArray != null && imageListArray.length() > 0) {
                    ArrayList<PostImageListModel> postImageList = new ArrayList<>();
                    for (int j = 0; j < imageListArray.length(); j++) {
                        PostImageListModel postImageListModel = new PostImageListModel();
                        JSONObject commentsObject = imageListArray.getJSONObject(j);

                        // Image entries get no type or video URL.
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

    /**
     * Writes model back as JSON using the same keys generateModelFromJson reads, so the cached
     * copy parses back into the same shape, and starts saving it to the local table. Only posts in
     * model's own list are written.
     */
    private JSONObject generateJSONFromModel() {
        final JSONObject jsonObject = new JSONObject();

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
                // The post at Global.POSITION takes its like status and count from Global, so a
                // like made in the adapter reaches the cache before model is updated.
                if (Global.POSITION == i) {
                    jObj.put("postLikeStatus", Global.postLikeStatus);
                    jObj.put("likesCount", Global.likesCount);
                }else {
                    jObj.put("postLikeStatus", postDetailModelsList.get(i).getPostLikeStatus());
                    jObj.put("likesCount", postDetailModelsList.get(i).getLikesCount());
                }

                // Image, video and comment arrays are always written, as empty arrays when there
                // is nothing, while parsing leaves empty arrays as unset lists.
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

            // The database write runs on a background task; the method returns the JSON without
            // waiting for it.
            new LocalDatabaseAsyncTask(getActivity(), jsonObject).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Rotates the chosen image by its orientation before upload, then starts the cover upload from
     * onPostExecute, so the upload always follows rotation.
     */
    public class RotateImageAsyncTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;
        String selectedPath;
        Activity activity;

        public RotateImageAsyncTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is shown on the main thread before the background work starts and is
            // dismissed in onPostExecute.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Void doInBackground(String[] params) {
            try {
                selectedPath = params[0];
                // CameraUtil reports the rotation for the file; a rotation of 0 leaves the file
                // untouched.
                int rotation = CameraUtil.checkExIfInfo(selectedPath);
                if (rotation != 0)
                    CameraUtil.rotateImage(selectedPath, rotation);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void file) {
            super.onPostExecute(file);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Uploads profilePicturePath, not the path passed to this task; the two hold the same
            // value when the task is started from onActivityResult.
            apiCallForChangeCoverPicture();
        }
    }

    /**
     * Saves a gallery JSON into the group gallery table for this groupId on a background thread;
     * it is used for offset-0 responses and by onRefresh.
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
        protected Void doInBackground(String[] p) {
            try {
                ((MainActivity)getActivity()).dbTableGroupGallery.checkAndUpdateTableForGallery(groupId, jsonObj);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void file) {
            super.onPostExecute(file);
        }
    }

    /**
     * Fetches one page of the gallery and routes it by result code and offset: page 0 replaces the
     * model and header, later pages are appended, and error codes show messages.
     */
    private class AsyncGetGalleryDetail extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSGetGalleryDetail wsGetGalleryDetail;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void[] params) {
            wsGetGalleryDetail = new WSGetGalleryDetail(getActivity());
            // Sends the group id, publish filter, the group type string, the page offset as text
            // and the search text.
            return wsGetGalleryDetail.executeWebservice(groupId, filterForApi, getString(R.string.param_group), String.valueOf(offsetInt), searchText);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A load-more request that did not succeed gives back its page and re-arms paging.
            if (result != Const.RESULT_SUCCESS && !loadingMore) {
                // Example: a failed request for page 1 puts offsetInt back to 0 and re-arms
                // paging, so the same page is asked for on the next scroll to the bottom.
                offsetInt--;
                loadingMore = true;
            }

            if (result == Const.RESULT_SUCCESS) {
                try {
                    // Append-or-replace logic applies only to groups in the group table; for other
                    // groups every successful response replaces model and the whole list, whatever
                    // the offset.
                    if (((MainActivity)getActivity()).dbTableGroups.isGroupAvailableInGroupTable(groupId)) {
                        // Any offset other than 0 is a load-more page: its posts are appended and
                        // model, the header and the cache are left alone.
                        if (offsetInt != 0) {

                            GalleryDetailModel pageModel = null;
                            if (wsGetGalleryDetail.getJsonMainObject() != null) {
                                pageModel = generateModelFromJson(wsGetGalleryDetail.getJsonMainObject());
                            }

                            if (pageModel != null) {
                                mPostDetailTempArrayList = new ArrayList<>();
                                for (int i = 0; i < pageModel.getPostDetailModelList().size(); i++) {
                                    mPostDetailTempArrayList.add(pageModel.getPostDetailModelList().get(i));
                                }
                                // Appending to the same list the adapter holds, then calling
                                // setAdapter, restores the scroll position and re-arms paging.
                                mPostDetailArrayList.addAll(mPostDetailTempArrayList);
                                setAdapter();
                            }

                        }else {
                            if (wsGetGalleryDetail.getJsonMainObject() != null) {
                                model = generateModelFromJson(wsGetGalleryDetail.getJsonMainObject());
                            }

                            if (model != null) {
                                setDataToView();
                                setAdapter();
                            }

                            // Only page-0 responses are cached, so the offline view shows the
                            // first page.
                            new LocalDatabaseAsyncTask(getActivity(), wsGetGalleryDetail.getJsonMainObject()).execute();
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

                }catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (result == Const.RESULT_FAIL) {
                // A failure is reported only when its message contains the "profile is not shared"
                // text; other failures show nothing.
                if (wsGetGalleryDetail.getMessage().contains("This profile is not shared by user")) {
                    CommonUtils.successDialog(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGalleryDetail.getMessage()), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGalleryDetail.getMessage()),
                        ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.SERVER_EXCEPTION) {
                // Server exceptions show the web service's message, translated.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGalleryDetail.getMessage()), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Uploads the cover file and, on success, switches the header cover and its tag to the path
     * the server returns.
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
        protected Integer doInBackground(Void[] params) {
            wsChangeCoverPicture = new WSChangeCoverPicture(getActivity());
            // Sends the group type string, the local file path and the group id.
            return wsChangeCoverPicture.executeWebservice(getString(R.string.param_group), profilePicturePath, groupId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == Const.RESULT_SUCCESS) {
                // Setting the tag enables the cover viewer and the remove option for the new
                // cover.
                mFacadeImageView.setTag(wsChangeCoverPicture.getPicturePath().toString());
                ((MainActivity)getActivity()).imageLoader.displayImage(wsChangeCoverPicture.getPicturePath(), mFacadeImageView, ((MainActivity)getActivity()).optionsFacade);

            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsChangeCoverPicture.getMessage()), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsChangeCoverPicture.getMessage()),
                        ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsChangeCoverPicture.getMessage()), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Removes the group cover on the server and, on success, clears it locally.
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
        protected Integer doInBackground(Void[] params) {
            wsRemoveFacadeOrImage = new WSRemoveFacadeOrImage(getActivity());
            // "groupFacade" tells the service to remove the group's cover, not its profile image.
            return wsRemoveFacadeOrImage.executeWebservice(groupId, "groupFacade");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                // An empty tag turns off the cover viewer and hides the remove option in the next
                // dialog; the image loader is then given an empty URI for the cover view.
                mFacadeImageView.setTag("");
                ((MainActivity)getActivity()).imageLoader.displayImage("", mFacadeImageView, ((MainActivity)getActivity()).optionsFacade);
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
                        ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
