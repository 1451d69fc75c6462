/*
 * Shows one favourited post from the local database: the owner's name, id, country and image at
 * the top, a list header with the post's title, time, description, media and actions, and the
 * post's comments as list rows. onCreateView inflates the layout once, reads the post id, type and
 * owner id from the arguments, loads the stored post JSON, parses it into a PostDetailModel and
 * pushes it into the views. The Update action fetches a fresh copy in a background task, writes it
 * into the same table and reloads from there, so both paths render through
 * getPostDetailFromLocalDataBase. onResume attaches the click and scroll listeners and onPause
 * removes them, so the actions respond only while the screen is resumed. Remove deletes the
 * favourite after confirmation and goes back.
 */
package com.BririVik.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.ScrollImageVideoActivity;
import com.BririVik.adapter.CommentsListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.CommentsDetailModel;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.utils.TwoWayView;
import com.BririVik.webservice.WSGetPostDetail;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment passes itself to CommentsListAdapter as the second constructor argument, and
 * onRefresh is its RefreshListener callback.
 */
public class FavouritePostDetailFragment extends Fragment implements RefreshListener {

    /**
     * Arguments cached in onCreate and read by getDataFromIntent; null when the fragment was
     * created without arguments, in which case postId, type and byId keep their empty defaults.
     */
    private Bundle bundle;
    /**
     * Theme number appended to drawable names in setThemeColor to pick the themed icon set, for
     * example theme 3 selects the names ending in _theme_3.
     */
    private int themeId;
    private String languageId = "";

    /**
     * Post id, owner type and owner id together key the local database lookup and the web service
     * call; type is compared case-insensitively against the user, enterprise, network and group
     * parameter strings to choose icons and target fragments.
     */
    private String postId = "";
    private String type = "";
    private String byId = "";
    private String loginUserId = "";
    /**
     * Kept across view re-creation: onCreateView returns this same view instead of inflating
     * again, so init and the first load run only once per fragment instance.
     */
    private View rootView;
    private ImageView mMainImageView;
    private TextView mNameTextView;
    private TextView mIbnIdTextView;
    private TextView mCountryTextView;
    private ListView mListView;
    /**
     * Display width in pixels, stored in preferences as text; only used to size the single link
     * thumbnail.
     */
    private int width = 0;
    /**
     * Fixed pixel height every media thumbnail is drawn at; widths are derived from it by aspect
     * ratio in HListAdapter.
     */
    private int expectedHeight = 0;
    private CommentsListAdapter commentsListAdapter;
    private int themeColor;
    /**
     * Last parsed post; it is kept when a later database read returns nothing, so the screen is
     * redrawn from the previous copy.
     */
    private PostDetailModel model;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;
    private ProgressDialog progressDialog;
    /**
     * Background fetch behind the Update action; a new task is assigned here on every tap.
     */
    private AsyncGetPostDetail asyncGetPostDetail;
    /**
     * Comments bound to the list, in reverse of the stored order; replaced only when the model has
     * at least one comment.
     */
    private ArrayList<CommentsDetailModel> mCommentDetailArrayList;
    private TextView tvImageIndicator;
    private TextView tvVideoIndicator;
    /**
     * Image, uploaded-video and link items are rebuilt in every setDataToView call and combined
     * into finalArrayList in that order.
     */
    private ArrayList<PostImageListModel> imageArrayList;
    private ArrayList<PostImageListModel> videoArrayList;
    private ArrayList<PostImageListModel> youTubeArrayList;
    private ImageView ivPlayImage;
    /**
     * Compared with "yes" in setDataToView; on a match the description is shown in full without
     * the read-more cut.
     */
    private String isReadMoreClick = "";
    /**
     * Result holder for isEllipsizedDesc; a deferred layout callback may set it after the method
     * has already returned.
     */
    private boolean isEllipsized = false;
    private RelativeLayout rlSingleImage;
    private ImageView ivSingleImage;
    private ProgressBar progressBar;
    private TwoWayView hListView;
    private HListAdapter adapter;
    /**
     * Combined media list; the single-image case also stores it as ivSingleImage's tag, and that
     * image's click handler reassigns this field from the tag.
     */
    private ArrayList<PostImageListModel> finalArrayList;
    private TextView tvPostTitle;
    private TextView tvPostTime;
    private TextView tvPostDescription;
    private TextView tvTotalComments;
    private TextView tvProfile;
    private TextView tvUpdate;
    private TextView tvRemove;
    private ImageView ivUpdate;
    private ImageView ivRemove;
    private LinearLayout llDivider;

    /**
     * Only caches the arguments; their values are extracted in onCreateView through
     * getDataFromIntent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        // The title bar views belong to MainActivity and are set on every resume: chat title
        // hidden, normal title and back arrow shown, title text the translated word for "Display",
        // and the right-hand icon chosen by post type.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Display"));

        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        // User and group icons are looked up by resource name at run time, the business and
        // network icons are direct references; a type matching none of the four leaves whatever
        // icon was there before.
        if (type.equalsIgnoreCase(getString(R.string.param_user))) {
            ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/ic_header_profile_white", null, "com.IBNISLAMIC"));
        } else if (type.equalsIgnoreCase(getString(R.string.param_enterprise))) {
            ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_business);
        } else if (type.equalsIgnoreCase(getString(R.string.param_network))) {
            ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_network);
        } else if (type.equalsIgnoreCase(getString(R.string.param_group))) {
            ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/ic_header_group_white", null, "com.IBNISLAMIC"));
        }
        // Global reload request, also cleared in onCreateView; when it is set on resume the post
        // is reread from the database once and the flag is cleared first, so the next resume does
        // not reload again.
        if (Global.IsFavouritePostDetailFragmentRefresh) {
            Global.IsFavouritePostDetailFragmentRefresh = false;
            pageRefresh();
        }

        // Pauses the shared image loader during a fling and resumes it on any other scroll state,
        // so rows flying past do not start image loads.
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

            }
        });
        // Each tap handler here runs its action only when CommonUtils.isClickEnable returns true;
        // Update and Remove each have a text view and an icon view that lead to the same action.
        tvProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    onClickProfile();
                }
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    onClickUpdate();
                }
            }
        });
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    onClickRemove();
                }
            }
        });
        ivUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    onClickUpdate();
                }
            }
        });
        ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    onClickRemove();
                }
            }
        });
        // Tapping the owner's image opens the owner's gallery.
        mMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    onClickMainImage();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every listener attached in onResume, so taps and scrolls arriving while the
        // fragment is paused do nothing; onResume attaches fresh ones when it returns.
        mListView.setOnScrollListener(null);
        tvProfile.setOnClickListener(null);
        tvUpdate.setOnClickListener(null);
        tvRemove.setOnClickListener(null);
        ivUpdate.setOnClickListener(null);
        ivRemove.setOnClickListener(null);
        mMainImageView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view is detached from its previous parent before being returned, because a view
        // can have only one parent and the container will add it again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_favourite_post_detail, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            // Any pending reload request is dropped because this creation loads the data itself.
            Global.IsFavouritePostDetailFragmentRefresh = false;
            init();
            getDataFromIntent();
            setLanguageText();
            setThemeColor();
            getPostDetailFromLocalDataBase();
        }
        return rootView;
    }

    /**
     * A refresh is only a fresh read of the local table; it makes no network call.
     */
    private void pageRefresh() {
        getPostDetailFromLocalDataBase();
    }

    /**
     * Preferences are read first because setHeaderView colours the divider with themeColor, and
     * mListView must be found before the header can be added to it.
     */
    private void init() {
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
        // The display width is stored as text; Integer.parseInt throws NumberFormatException when
        // the stored value is missing or not a whole number.
        width = Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width)));
        // Dividing by density and multiplying back cancels out, so this is the dimension in pixels
        // truncated to an int; for example 300.0 px at density 2.0 gives 150 × 2 = 300.
        expectedHeight = (int) (getResources().getDimension(R.dimen.gallery_image_height) / getResources().getDisplayMetrics().density * getResources().getDisplayMetrics().density);
        mCommentDetailArrayList = new ArrayList<>();
        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_favourite_post_detail);
        mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_favourite_post_detail);
        mIbnIdTextView = (TextView) rootView.findViewById(R.id.tv_ibn_id_fragment_favourite_post_detail);
        mCountryTextView = (TextView) rootView.findViewById(R.id.tv_country_fragment_favourite_post_detail);
        mListView = (ListView) rootView.findViewById(R.id.lv_fragment_favourite_post_detail);

        // Must run after mListView is assigned, since the header is added to that list.
        setHeaderView();

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_favourite_post_detail);
        // A touch outside the open floating menu closes it.
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_favourite_post_detail);
        // The shared clickListener closes the menu and then dispatches by view id.
        fab1.setOnClickListener(clickListener);

    }

    /**
     * The strings passed to getTranslateWord are lookup keys; the shown text is whatever the
     * translation table holds for languageId.
     */
    private void setLanguageText() {
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        tvProfile.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Profile"));
        tvUpdate.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Update"));
        tvRemove.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
    }

    /**
     * Colours the floating menu button with the theme colour in both normal and pressed state,
     * then swaps in the icon set for the current theme.
     */
    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // Drawables are resolved by name, so each theme needs its own drawable with that theme's
        // number as suffix; getIdentifier returns 0 when no drawable of that name exists.
        int id_img_icon_image = getResources().getIdentifier("@drawable/icon_gallery_image_indicator_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_icon_video = getResources().getIdentifier("@drawable/icon_gallery_video_indicator_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_icon_comment = getResources().getIdentifier("@drawable/icon_comment_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_icon_profile = getResources().getIdentifier("@drawable/icon_profile_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_icon_update = getResources().getIdentifier("@drawable/icon_update_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_icon_remove = getResources().getIdentifier("@drawable/icon_remove_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");

        // Indicator and comment icons go in the left slot beside their text, the profile icon goes
        // in the top slot above its label.
        tvImageIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_image, 0, 0, 0);
        tvVideoIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_video, 0, 0, 0);
        tvTotalComments.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_comment, 0, 0, 0);
        tvProfile.setCompoundDrawablesWithIntrinsicBounds(0, id_img_icon_profile, 0, 0);
        ivUpdate.setImageResource(id_img_icon_update);
        ivRemove.setImageResource(id_img_icon_remove);

        fab1.setImageResource(id_img_menu_icon_help);
    }

    private void getDataFromIntent() {
        // Values are read under keys held in string resources; a key absent from the bundle yields
        // null for that field.
        if (bundle != null) {
            postId = bundle.getString(getString(R.string.intent_post_id));
            type = bundle.getString(getString(R.string.intent_type));
            byId = bundle.getString(getString(R.string.intent_by_id));
        }
    }

    private void getPostDetailFromLocalDataBase() {
        // The type is lower-cased for the lookup, so the stored rows are expected under lower-case
        // type names.
        JSONObject jsonObject = ((MainActivity) getActivity()).dbTablePostDetail.getPostDetail(postId,
                type.toLowerCase(), byId);
        // When the lookup finds nothing, the previous model stays; after a successful earlier load
        // the view is redrawn from that copy, and before any load nothing is drawn.
        if (jsonObject != null) {
            model = generateModelFromJson(jsonObject);
        }
        // setDataToView runs before setAdapter because it fills mCommentDetailArrayList, which
        // setAdapter binds to the list.
        if (model != null) {
            setDataToView(model);
            setAdapter();
        }
    }

    /**
     * Maps the stored JSON object onto a new PostDetailModel; keys come from string resources
     * except a few literal names. The opt getters never throw on a missing key: optString gives an
     * empty string, optInt 0 and optBoolean false, so user id, post id, comment id and comment
     * author id become "0" when absent.
     */
    private PostDetailModel generateModelFromJson(JSONObject jsObjectMain) {
        PostDetailModel postDetailModel = new PostDetailModel();
        // Inside this block only getJSONObject in the loops can throw, when an array element is
        // not an object; the exception is printed and the model filled so far is returned with
        // that list left unset.
        try {
            postDetailModel = new PostDetailModel();
            postDetailModel.setUserId(String.valueOf(jsObjectMain.optInt(getString(R.string.param_userId))));
            postDetailModel.setUserName(jsObjectMain.optString(getString(R.string.param_name)));
            postDetailModel.setUserImage(jsObjectMain.optString(getString(R.string.param_user_image)));
            postDetailModel.setIbnId(jsObjectMain.optString(getString(R.string.param_ibnId)));
            postDetailModel.setCountry(jsObjectMain.optString(getString(R.string.param_country)));
            postDetailModel.setEnterpriseId(jsObjectMain.optString(getString(R.string.param_enterpriseId)));
            postDetailModel.setEnterpriseName(jsObjectMain.optString(getString(R.string.param_enterpriseName)));
            postDetailModel.setEnterpriseImagePath(jsObjectMain.optString(getString(R.string.param_enterprise_image_path)));
            postDetailModel.setEnterpriseIbnId(jsObjectMain.optString("enterpriseIbnId"));
            postDetailModel.setEnterpriseCountry(jsObjectMain.optString(getString(R.string.param_enterpriseCountry)));
            postDetailModel.setNetworkId(jsObjectMain.optString(getString(R.string.param_network_id)));
            postDetailModel.setNetworkName(jsObjectMain.optString(getString(R.string.param_network_name)));
            postDetailModel.setNetworkImagePath(jsObjectMain.optString(getString(R.string.param_network_image_path)));
            postDetailModel.setNetworkIbnId(jsObjectMain.optString(getString(R.string.param_network_ibn_id)));
            postDetailModel.setNetworkCountry(jsObjectMain.optString(getString(R.string.param_networkCountry)));
            postDetailModel.setGroupId(jsObjectMain.optString(getString(R.string.param_groupId)));
            postDetailModel.setGroupName(jsObjectMain.optString(getString(R.string.param_group_name)));
            postDetailModel.setGroupImagePath(jsObjectMain.optString("groupImagePath"));
            postDetailModel.setGroupIbnId(jsObjectMain.optString(getString(R.string.param_group_ibn_id)));
            postDetailModel.setGroupCountry(jsObjectMain.optString("groupCountry"));
            postDetailModel.setPostId("" + jsObjectMain.optInt(getString(R.string.param_post_id)));
            postDetailModel.setPostTitle(jsObjectMain.optString(getString(R.string.param_post_title)));
            postDetailModel.setDescription(jsObjectMain.optString(getString(R.string.param_description)));
            postDetailModel.setCreatedDate(jsObjectMain.optString(getString(R.string.param_created_date)));
            postDetailModel.setById(jsObjectMain.optString(getString(R.string.param_by_id)));
            postDetailModel.setVideoUrl1(jsObjectMain.optString(getString(R.string.param_vurl_1)));
            postDetailModel.setVideoUrl2(jsObjectMain.optString(getString(R.string.param_vurl_2)));
            postDetailModel.setVideoUrl3(jsObjectMain.optString(getString(R.string.param_vurl_3)));
            // The type is stored lower-cased, and every later comparison on it is
            // case-insensitive.
            postDetailModel.setType(jsObjectMain.optString(getString(R.string.param_type)).toLowerCase());
            postDetailModel.setPublish(jsObjectMain.optBoolean(getString(R.string.param_publish)));
            postDetailModel.setTotalCommentCount(jsObjectMain.optString(getString(R.string.param_total_comment_count)));
            postDetailModel.setCopyPostStatus(jsObjectMain.optString(getString(R.string.param_copy_post_status)));
            postDetailModel.setCopyPostId(jsObjectMain.optString(getString(R.string.param_copy_post_id)));
            postDetailModel.setUpdatedDate(jsObjectMain.optString(getString(R.string.param_updated_date)));
            postDetailModel.setShareLink(jsObjectMain.optString(getString(R.string.param_shared_link)));
            postDetailModel.setBlock(jsObjectMain.optBoolean("isBlock"));
            // typeName gets the display name belonging to the owner type, for example a network
            // post takes the network name; an unknown type leaves it unset.
            if (postDetailModel.getType().equalsIgnoreCase(getString(R.string.param_user))) {
                postDetailModel.setTypeName(jsObjectMain.optString(getString(R.string.param_name)));
            } else if (postDetailModel.getType().equalsIgnoreCase(getString(R.string.param_enterprise))) {
                postDetailModel.setTypeName(jsObjectMain.optString(getString(R.string.param_enterpriseName)));
            } else if (postDetailModel.getType().equalsIgnoreCase(getString(R.string.param_network))) {
                postDetailModel.setTypeName(jsObjectMain.optString(getString(R.string.param_network_name)));
            } else if (postDetailModel.getType().equalsIgnoreCase(getString(R.string.param_group))) {
                postDetailModel.setTypeName(jsObjectMain.optString(getString(R.string.param_group_name)));
            }
            // Each image entry carries id, height, width and URL. The list is set only when the
            // array exists and has at least one element, so an empty array and a missing one leave
            // the model the same.
            JSONArray imageListArray = jsObjectMain.optJSONArray(getString(R.string.param_image_list));
            if (imageListArray != null && imageListArray.length() > 0) {
                ArrayList<PostImageListModel> postImageList = new ArrayList<>();
                for (int j = 0; j < imageListArray.length(); j++) {
                    PostImageListModel postImageListModel = new PostImageListModel();
                    JSONObject commentsObject = imageListArray.getJSONObject(j);
                    postImageListModel.id = (commentsObject.optString(getString(R.string.param_image_id)));
                    postImageListModel.height = (commentsObject.optString(getString(R.string.param_image_height)));
                    postImageListModel.imageUrl = (commentsObject.optString(getString(R.string.param_image_url)));
                    postImageListModel.width = (commentsObject.optString(getString(R.string.param_image_width)));
                    postImageList.add(postImageListModel);
                }
                postDetailModel.setPostImageList(postImageList);
            }
            // Video entries add the playable video URL; imageUrl here is the preview picture shown
            // in the media strip.
            JSONArray videoListArray = jsObjectMain.optJSONArray(getString(R.string.param_video_list));
            if (videoListArray != null && videoListArray.length() > 0) {
                ArrayList<PostImageListModel> postVideoList = new ArrayList<>();
                for (int j = 0; j < videoListArray.length(); j++) {
                    PostImageListModel postImageListModel = new PostImageListModel();
                    JSONObject videoObject = videoListArray.getJSONObject(j);
                    postImageListModel.id = (videoObject.optString(getString(R.string.param_image_id)));
                    postImageListModel.height = (videoObject.optString(getString(R.string.param_image_height)));
                    postImageListModel.width = (videoObject.optString(getString(R.string.param_image_width)));
                    postImageListModel.videoUrl = (videoObject.optString(getString(R.string.param_video_url)));
                    postImageListModel.imageUrl = (videoObject.optString(getString(R.string.param_image_url)));
                    postVideoList.add(postImageListModel);
                }
                postDetailModel.setPostVideoList(postVideoList);
            }
            // Comment id and author id are read as ints and turned into text, so a missing value
            // becomes "0".
            JSONArray commentsDetailArray = jsObjectMain.optJSONArray(getString(R.string.param_comments_details));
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
                    commentsDetailModel.setCommentUserBlock(commentsObject.optBoolean("isCommentUserBlock"));
                    commentsDetailModelList.add(commentsDetailModel);
                }
                postDetailModel.setCommentsDetailList(commentsDetailModelList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return postDetailModel;
    }

    /**
     * Opens the owner's gallery fragment on top of this one. Online it opens directly; offline it
     * opens only if that gallery is cached in the matching local table, otherwise it shows the
     * translated no-internet message.
     */
    private void onClickMainImage() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = null;
            Bundle bn = new Bundle();
            // Each owner type maps to its own gallery fragment and argument key, and the owner id
            // byId is passed under that key.
            if (type.equalsIgnoreCase(getString(R.string.param_user))) {
                fragment = new UserGalleryFragment();
                bn.putString(getString(R.string.intent_user_id), byId);
            }
            if (type.equalsIgnoreCase(getString(R.string.param_enterprise))) {
                fragment = new BusinessGalleryFragment();
                bn.putString(getString(R.string.intent_enterprise_id), byId);
            }
            if (type.equalsIgnoreCase(getString(R.string.param_network))) {
                fragment = new NetworkGalleryFragment();
                bn.putString(getString(R.string.intent_network_id), byId);
            }
            if (type.equalsIgnoreCase(getString(R.string.param_group))) {
                fragment = new GroupGalleryFragment();
                bn.putString(getString(R.string.intent_group_id), byId);
            }
            fragment.setArguments(bn);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add rather than replace keeps this fragment in the container under the new one, and
            // the back-stack entry named after this class lets Back return here.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // Offline path: each type checks its own cached gallery table for byId before
            // navigating.
            if (type.equalsIgnoreCase(getString(R.string.param_user))) {
                if (((MainActivity) getActivity()).dbTableUserGallery.isGalleryAvailable(byId)) {
                    Fragment fragment = new UserGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_user_id), byId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                }
            }
            if (type.equalsIgnoreCase(getString(R.string.param_network))) {
                if (((MainActivity) getActivity()).dbTableNetworkGallery.isGalleryAvailable(byId)) {
                    Fragment fragment = new NetworkGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_network_id), byId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                }
            }
            if (type.equalsIgnoreCase(getString(R.string.param_enterprise))) {
                if (((MainActivity) getActivity()).dbTableBusinessGallery.isGalleryAvailable(byId)) {
                    Fragment fragment = new BusinessGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_enterprise_id), byId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                }
            }
            if (type.equalsIgnoreCase(getString(R.string.param_group))) {
                if (((MainActivity) getActivity()).dbTableGroupGallery.isGalleryAvailable(byId)) {
                    Fragment fragment = new GroupGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_group_id), byId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                }
            }
        }
    }

    /**
     * Same pattern as onClickMainImage but for the owner's profile fragment; offline it checks the
     * cached profile tables instead of the gallery tables.
     */
    private void onClickProfile() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = null;
            Bundle bn = new Bundle();
            if (type.equalsIgnoreCase(getString(R.string.param_user))) {
                fragment = new UserProfileFragment();
                bn.putString(getString(R.string.intent_user_id), byId);
            }
            if (type.equalsIgnoreCase(getString(R.string.param_enterprise))) {
                fragment = new BusinessProfileFragment();
                bn.putString(getString(R.string.intent_enterprise_id), byId);
            }
            if (type.equalsIgnoreCase(getString(R.string.param_network))) {
                fragment = new NetworkProfileFragment();
                bn.putString(getString(R.string.intent_network_id), byId);
            }
            if (type.equalsIgnoreCase(getString(R.string.param_group))) {
                fragment = new GroupProfileFragment();
                bn.putString(getString(R.string.intent_group_id), byId);
            }
            fragment.setArguments(bn);
            String backStateName = this.getClass().getName();

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // Each offline branch opens the profile only when isProfileAvailable finds byId in
            // that type's local profile table.
            if (type.equalsIgnoreCase(getString(R.string.param_user))) {
                if (((MainActivity) getActivity()).dbTableUserProfile.isProfileAvailable(byId)) {
                    Fragment fragment = new UserProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_user_id), byId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                }
            }
            if (type.equalsIgnoreCase(getString(R.string.param_network))) {
                if (((MainActivity) getActivity()).dbTableNetworkProfile.isProfileAvailable(byId)) {
                    Fragment fragment = new NetworkProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_network_id), byId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                }
            }
            if (type.equalsIgnoreCase(getString(R.string.param_enterprise))) {
                if (((MainActivity) getActivity()).dbTableBusinessProfile.isProfileAvailable(byId)) {
                    Fragment fragment = new BusinessProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_enterprise_id), byId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                }
            }
            if (type.equalsIgnoreCase(getString(R.string.param_group))) {
                if (((MainActivity) getActivity()).dbTableGroupProfile.isProfileAvailable(byId)) {
                    Fragment fragment = new GroupProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_group_id), byId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                }
            }
        }
    }

    /**
     * Update refreshes the stored post from the server; see apiCallForPostDetail.
     */
    private void onClickUpdate() {
        apiCallForPostDetail();
    }

    /**
     * Asks for confirmation before removing. On OK the post is deleted from the favourites table,
     * its id is dropped from the in-memory favourites list for its type, and a click on the
     * activity's back button leaves this screen; Cancel only closes the dialog.
     */
    private void onClickRemove() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBuilder.setMessage(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_delete_post)));
        mBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ((MainActivity) getActivity()).dbTablePostDetail.removePostFromFavouriteByPostId(postId);
                // These branches compare against literal upper-case names, matched
                // case-insensitively; a type matching none leaves the in-memory lists untouched.
                // ArrayList.remove with a String argument removes the first equal element and does
                // nothing when the id is absent.
                if (type.equalsIgnoreCase("USER")) {
                    Global.mUserFavouriteArrayList.remove(postId);
                } else if (type.equalsIgnoreCase("BUSINESS")) {
                    Global.mBusinessFavouriteArrayList.remove(postId);
                } else if (type.equalsIgnoreCase("NETWORK")) {
                    Global.mNetworkFavouriteArrayList.remove(postId);
                } else if (type.equalsIgnoreCase("GROUP")) {
                    Global.mGroupFavouriteArrayList.remove(postId);
                }
                ((MainActivity) getActivity()).mBackImageView.performClick();
            }
        });
        mBuilder.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog alert = mBuilder.create();
        alert.show();
        // The dialog's buttons exist only after show(); AlertDialog.getButton returns null before
        // the dialog is shown, so the theme colour is applied afterwards.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);

        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    /**
     * Help needs the network; the fragment gets a topic key, the translated help title and an icon
     * flag in its arguments and is stacked like the other screens.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "Favourite_Post");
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

    /**
     * Listener for the floating menu buttons; it closes the menu with animation first, then acts
     * on the tapped button's id. Only the help button is wired to it, in init.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_favourite_post_detail:
                    onClickHelp();
                    break;
            }
        }
    };

    /**
     * Online, a new task is created on each tap; being fresh its status is PENDING, so the second
     * branch runs and executes it. Offline the translated no-internet dialog is shown instead.
     */
    private void apiCallForPostDetail() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGetPostDetail = new AsyncGetPostDetail();
            if (asyncGetPostDetail.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetPostDetail = new AsyncGetPostDetail();
                asyncGetPostDetail.execute();
            } else if (asyncGetPostDetail.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetPostDetail.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Builds the list header holding the title, time, description, media and action buttons and
     * keeps references to its views in fields; because the header is part of the ListView it
     * scrolls together with the comments.
     */
    private void setHeaderView() {
        // Inflated without a parent; the ListView becomes its parent through addHeaderView.
        View headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_header_favourite_post_detail, null, false);

        rlSingleImage = (RelativeLayout) headerView.findViewById(R.id.rl_single_image_row_header_favourite_post_detail);
        ivSingleImage = (ImageView) headerView.findViewById(R.id.iv_single_image_row_header_favourite_post_detail);
        ivPlayImage = (ImageView) headerView.findViewById(R.id.iv_play_row_header_favourite_post_detail);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pb_single_image_row_header_favourite_post_detail);

        // The header's text views are IBNTextView instances but are held in plain TextView fields.
        tvPostTitle = (IBNTextView) headerView.findViewById(R.id.tv_post_title_row_header_favourite_post_detail);
        tvPostTime = (IBNTextView) headerView.findViewById(R.id.tv_time_row_header_favourite_post_detail);
        tvPostDescription = (IBNTextView) headerView.findViewById(R.id.tv_description_row_header_favourite_post_detail);
        tvTotalComments = (IBNTextView) headerView.findViewById(R.id.tv_comment_row_header_favourite_post_detail);
        tvImageIndicator = (IBNTextView) headerView.findViewById(R.id.tv_image_count_row_header_favourite_post_detail);
        tvVideoIndicator = (IBNTextView) headerView.findViewById(R.id.tv_video_count_row_header_favourite_post_detail);

        tvProfile = (IBNTextView) headerView.findViewById(R.id.tv_profile_row_header_favourite_post_detail);
        tvUpdate = (IBNTextView) headerView.findViewById(R.id.tv_update_row_header_favourite_post_detail);
        tvRemove = (IBNTextView) headerView.findViewById(R.id.tv_remove_row_header_favourite_post_detail);
        ivUpdate = (ImageView) headerView.findViewById(R.id.iv_update_row_header_favourite_post_detail);
        ivRemove = (ImageView) headerView.findViewById(R.id.iv_remove_row_header_favourite_post_detail);


        llDivider = (LinearLayout) headerView.findViewById(R.id.ll_divider_row_header_favourite_post_detail);
        // themeColor must already be read from preferences here, which init does before calling
        // this method.
        llDivider.setBackgroundColor(themeColor);

        hListView = (TwoWayView) headerView.findViewById(R.id.hlv_images_row_header_favourite_post_detail);
        hListView.setVerticalScrollBarEnabled(false);
        hListView.setHorizontalScrollBarEnabled(true);
        // The strip pauses image loading only while flinging; ordinary touch scrolling keeps
        // loading because pauseOnScroll is false.
        hListView.setOnScrollListener(new PauseOnScrollListener(((MainActivity) getActivity()).imageLoader, false, true));

        tvImageIndicator.setTextColor(themeColor);
        tvVideoIndicator.setTextColor(themeColor);

        // Added while no adapter is set on the list; on older platform versions ListView accepts
        // header views only before setAdapter.
        mListView.addHeaderView(headerView);

    }

    /**
     * Fills the owner area and header from the model. The owner block picks name, id, country and
     * image by post type; then comments are reversed, title, time and description are set with
     * read-more handling, and the media strip is built from images, uploaded videos and up to
     * three video links.
     */
    private void setDataToView(PostDetailModel model) {
        if (model.getType().toLowerCase().equalsIgnoreCase(getString(R.string.param_user))) {
            mNameTextView.setText(model.getUserName());
            mIbnIdTextView.setText(model.getIbnId());
            mCountryTextView.setText(model.getCountry());
            // A non-empty image path is requested through CommonUtils.getThumbImg at the small
            // thumbnail size; an empty one falls back to a fixed default image for that owner
            // type.
            if (model.getUserImage() != null && model.getUserImage().compareTo("") != 0) {
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(model.getUserImage(), getString(R.string.thumb_small)), mMainImageView, ((MainActivity) getActivity()).optionsPerson);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default_person_image.png", mMainImageView, ((MainActivity) getActivity()).optionsPerson);
            }
        } else if (model.getType().toLowerCase().equalsIgnoreCase(getString(R.string.param_enterprise))) {
            mNameTextView.setText(model.getEnterpriseName());
            mIbnIdTextView.setText(model.getEnterpriseIbnId());
            mCountryTextView.setText(model.getEnterpriseCountry());
            if (model.getEnterpriseImagePath() != null && model.getEnterpriseImagePath().compareTo("") != 0) {
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(model.getEnterpriseImagePath(), getString(R.string.thumb_small)), mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default-bizlogo-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
            }
        } else if (model.getType().toLowerCase().equalsIgnoreCase(getString(R.string.param_network))) {
            mNameTextView.setText(model.getNetworkName());
            mIbnIdTextView.setText(model.getNetworkIbnId());
            mCountryTextView.setText(model.getNetworkCountry());
            if (model.getNetworkImagePath() != null && model.getNetworkImagePath().compareTo("") != 0) {
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(model.getNetworkImagePath(), getString(R.string.thumb_small)), mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default-clublogo-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
            }
        } else if (model.getType().toLowerCase().equalsIgnoreCase(getString(R.string.param_group))) {
            mNameTextView.setText(model.getGroupName());
            mIbnIdTextView.setText(model.getGroupIbnId());
            mCountryTextView.setText(model.getGroupCountry());
            if (model.getGroupImagePath() != null && model.getGroupImagePath().compareTo("") != 0) {
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(model.getGroupImagePath(), getString(R.string.thumb_small)), mMainImageView, ((MainActivity) getActivity()).optionsGroup);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default-group-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsGroup);
            }
        }

        // Comments are copied in reverse, for example stored [c1, c2, c3] becomes [c3, c2, c1].
        // When the model has no comments the old list is kept rather than cleared.
        if (model.getCommentsDetailList() != null && model.getCommentsDetailList().size() > 0) {
            ArrayList<CommentsDetailModel> arrayList = new ArrayList<>();
            if (model.getCommentsDetailList().size() > 0) {
                for (int i = model.getCommentsDetailList().size() - 1; i >= 0; i--) {
                    arrayList.add(model.getCommentsDetailList().get(i));
                }
            }
            mCommentDetailArrayList = arrayList;
        }

        tvPostTitle.setText(model.getPostTitle());
        tvPostTime.setText(CommonUtils.getTime(model.getCreatedDate(), getActivity()));
        // The description starts in its shortened form (first 100 characters plus the read-more
        // word); the tag below keeps the full text for expanding later.
        setDescriptionToView(model.getDescription(), true, tvPostDescription);

        tvTotalComments.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Comments") + " (" + model.getTotalCommentCount() + ")");

        // The full text in the tag is read back by getTagDescription and by the expand click
        // handler.
        tvPostDescription.setTag(model.getDescription());

        // Repeats the expansion done by the click handler so the full description is shown
        // straight away.
        if (isReadMoreClick.equalsIgnoreCase("yes")) {
            tvPostDescription.setMaxLines(Integer.MAX_VALUE);
            tvPostDescription.setEllipsize(null);
            setDescriptionToView(tvPostDescription.getTag().toString(), false, tvPostDescription);
            tvPostDescription.setClickable(false);
        }

        // isEllipsizedDesc may return false here only because no layout exists yet; in that case
        // it decides later in a layout callback, and the clickability set here is not revisited.
        if (isEllipsizedDesc(tvPostDescription)) {
            tvPostDescription.setClickable(true);
        } else {
            tvPostDescription.setClickable(false);
        }

        // A tap expands the description: no line limit, no ellipsis, full text from the tag, and
        // the view stops being clickable so later taps do nothing.
        tvPostDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    tvPostDescription.setMaxLines(Integer.MAX_VALUE);
                    tvPostDescription.setEllipsize(null);
                    setDescriptionToView(tvPostDescription.getTag().toString(), false, tvPostDescription);
                    tvPostDescription.setClickable(false);
                }
            }
        });


        // Each image is copied into a new item typed "image" with an empty video URL; the
        // indicator shows the count with a space either side, for example " 4 ".
        if (model.getPostImageList() != null && model.getPostImageList().size() > 0) {
            tvImageIndicator.setVisibility(View.VISIBLE);
            imageArrayList = new ArrayList<>();
            for (int i = 0; i < model.getPostImageList().size(); i++) {
                PostImageListModel imageModel = new PostImageListModel();
                imageModel.id = model.getPostImageList().get(i).id;
                imageModel.type = "image";
                imageModel.height = model.getPostImageList().get(i).height;
                imageModel.width = model.getPostImageList().get(i).width;
                imageModel.imageUrl = model.getPostImageList().get(i).imageUrl;
                imageModel.videoUrl = "";
                imageArrayList.add(imageModel);
            }
            tvImageIndicator.setText(" " + model.getPostImageList().size() + " ");
        } else {
            imageArrayList = new ArrayList<PostImageListModel>();
            tvImageIndicator.setVisibility(View.GONE);
        }

        // Uploaded videos become items typed "video" that keep both their preview image and their
        // video URL.
        if (model.getPostVideoList() != null && model.getPostVideoList().size() > 0) {
            tvVideoIndicator.setVisibility(View.VISIBLE);
            videoArrayList = new ArrayList<>();
            for (int i = 0; i < model.getPostVideoList().size(); i++) {
                PostImageListModel videoModel = new PostImageListModel();
                videoModel.id = model.getPostVideoList().get(i).id;
                videoModel.type = "video";
                videoModel.height = model.getPostVideoList().get(i).height;
                videoModel.width = model.getPostVideoList().get(i).width;
                videoModel.imageUrl = model.getPostVideoList().get(i).imageUrl;
                videoModel.videoUrl = model.getPostVideoList().get(i).videoUrl;
                videoArrayList.add(videoModel);
            }
            tvVideoIndicator.setText(" " + model.getPostVideoList().size() + " ");
        } else {
            videoArrayList = new ArrayList<>();
            tvVideoIndicator.setVisibility(View.GONE);
        }

        // The three link fields are tested trimmed; when all are blank there are no link items.
        // Otherwise each non-empty field becomes one item typed "youTube" whose imageUrl holds the
        // link and whose other fields are empty.
        if (TextUtils.isEmpty(model.getVideoUrl1().trim()) && TextUtils.isEmpty(model.getVideoUrl2().trim()) && TextUtils.isEmpty(model.getVideoUrl3().trim())) {
            youTubeArrayList = new ArrayList<>();

        } else {
            ArrayList<String> videoList = new ArrayList<>();
            if (!TextUtils.isEmpty(model.getVideoUrl1())) {
                videoList.add(model.getVideoUrl1().toString());
            }
            if (!TextUtils.isEmpty(model.getVideoUrl2())) {
                videoList.add(model.getVideoUrl2().toString());
            }
            if (!TextUtils.isEmpty(model.getVideoUrl3())) {
                videoList.add(model.getVideoUrl3().toString());
            }

            youTubeArrayList = new ArrayList<>();
            for (int i = 0; i < videoList.size(); i++) {
                PostImageListModel youTubeModel = new PostImageListModel();
                youTubeModel.id = "";
                youTubeModel.type = "youTube";
                youTubeModel.height = "";
                youTubeModel.width = "";
                youTubeModel.imageUrl = videoList.get(i);
                youTubeModel.videoUrl = "";
                youTubeArrayList.add(youTubeModel);
            }
            // The video indicator counts uploads plus links, for example 2 uploads and 1 link show
            // " 3 ". With no uploads it shows the link count alone.
            if (videoArrayList != null && videoArrayList.size() > 0 && youTubeArrayList != null && youTubeArrayList.size() > 0) {
                int videoCount = videoArrayList.size() + youTubeArrayList.size();
                tvVideoIndicator.setVisibility(View.VISIBLE);
                tvVideoIndicator.setText(" " + videoCount + " ");
            } else if (videoArrayList != null && videoArrayList.size() == 0 && youTubeArrayList != null && youTubeArrayList.size() > 0) {
                tvVideoIndicator.setVisibility(View.VISIBLE);
                tvVideoIndicator.setText(" " + youTubeArrayList.size() + " ");
            } else {
                tvVideoIndicator.setVisibility(View.GONE);
            }

        }
        // Media are combined as images, then uploaded videos, then links; this order is also the
        // position order handed to the full-screen viewer.
        if (imageArrayList != null && videoArrayList != null && youTubeArrayList != null) {
            finalArrayList = new ArrayList<>();
            if (imageArrayList.size() > 0) {
                finalArrayList.addAll(imageArrayList);
            }
            if (videoArrayList.size() > 0) {
                finalArrayList.addAll(videoArrayList);
            }
            if (youTubeArrayList.size() > 0) {
                finalArrayList.addAll(youTubeArrayList);
            }
            if (finalArrayList != null && finalArrayList.size() > 0) {
                // Two or more items go to the horizontal strip, exactly one is shown large in
                // rlSingleImage, and none hides both.
                if (finalArrayList.size() > 1) {
                    hListView.setVisibility(View.VISIBLE);
                    rlSingleImage.setVisibility(View.GONE);
                    adapter = new HListAdapter(finalArrayList);
                    hListView.setAdapter(adapter);
                } else {
                    rlSingleImage.setVisibility(View.VISIBLE);
                    // The one-item list is kept as the image's tag so the click handler can hand
                    // it to the viewer.
                    ivSingleImage.setTag(finalArrayList);
                    hListView.setVisibility(View.GONE);
                    // With a single item only one of the three lists holds it, so exactly one of
                    // the following three loads runs.
                    if (imageArrayList.size() > 0) {
                        // An image goes through getThumbImg at the medium size with the play icon
                        // hidden; the progress bar shows while loading and a failed load clears
                        // the picture.
                        ivPlayImage.setVisibility(View.GONE);
                        ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(finalArrayList.get(0).imageUrl, getString(R.string.medium)), ivSingleImage, ((MainActivity) getActivity()).optionsHorizontalView, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                progressBar.setVisibility(View.GONE);
                                ivSingleImage.setImageBitmap(null);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                    if (videoArrayList.size() > 0) {
                        // An uploaded video shows its preview image URL unchanged, with the play
                        // icon on top.
                        ivPlayImage.setVisibility(View.VISIBLE);
                        ((MainActivity) getActivity()).imageLoader.displayImage(finalArrayList.get(0).imageUrl, ivSingleImage, ((MainActivity) getActivity()).optionsHorizontalView, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                progressBar.setVisibility(View.GONE);
                                ivSingleImage.setImageBitmap(null);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                    if (youTubeArrayList.size() > 0) {
                        ivPlayImage.setVisibility(View.VISIBLE);
                        // A link thumbnail gets a fixed box of display width minus 50 by 1000
                        // pixels, for example a width of 1080 gives 1030 × 1000.
                        ivSingleImage.setLayoutParams(new RelativeLayout.LayoutParams(width - 50, 1000));
                        String videoThumb = "";
                        // The video id is the text after "v=" for watch links, for example a query
                        // of v=abc123 gives abc123, or the text after ".be/" for short links; the
                        // thumbnail address is built from that id. Any other link leaves
                        // videoThumb empty.
                        if (finalArrayList.get(0).imageUrl.startsWith("http://www.youtube.com/watch?v") || finalArrayList.get(0).imageUrl.startsWith("https://www.youtube.com/watch?v")) {
                            String videoId = finalArrayList.get(0).imageUrl.substring(finalArrayList.get(0).imageUrl.indexOf("v=") + 2, finalArrayList.get(0).imageUrl.length());
                            videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                        } else if (finalArrayList.get(0).imageUrl.startsWith("http://youtu.be/") || finalArrayList.get(0).imageUrl.startsWith("https://youtu.be/")) {
                            String videoId = finalArrayList.get(0).imageUrl.substring(finalArrayList.get(0).imageUrl.indexOf(".be/") + 4, finalArrayList.get(0).imageUrl.length());
                            videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                        }
                        ((MainActivity) getActivity()).imageLoader.displayImage(videoThumb, ivSingleImage, ((MainActivity) getActivity()).optionsHorizontalView, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                progressBar.setVisibility(View.GONE);
                                ivSingleImage.setImageBitmap(null);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                    // Opens the full-screen viewer at position 0 with the whole list;
                    // Global.doNotRestartChatService is raised just before starting that activity.
                    ivSingleImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isClickEnable()) {
                                // The tag holds the list stored when this single item was shown,
                                // and it replaces the field before being passed on.
                                finalArrayList = (ArrayList<PostImageListModel>) ivSingleImage.getTag();
                                if (finalArrayList != null && finalArrayList.size() > 0) {
                                    Global.doNotRestartChatService = true;
                                    Intent i = new Intent(getActivity(), ScrollImageVideoActivity.class);
                                    i.putExtra("position", 0);
                                    i.putExtra("arrayList", finalArrayList);
                                    startActivity(i);
                                }
                            }
                        }
                    });
                }
            } else {
                hListView.setVisibility(View.GONE);
                rlSingleImage.setVisibility(View.GONE);
            }

        } else {
            hListView.setVisibility(View.GONE);
            rlSingleImage.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the comments when there are any, with a new adapter on each call; otherwise the list
     * gets a null adapter so only the header remains.
     */
    private void setAdapter() {
        if (mCommentDetailArrayList != null && mCommentDetailArrayList.size() > 0) {
            commentsListAdapter = new CommentsListAdapter(getActivity(), this, mCommentDetailArrayList, postId);
            mListView.setAdapter(commentsListAdapter);
        } else {
            mListView.setAdapter(null);
        }
    }

    /**
     * Tells whether the last laid-out line of the description was cut by ellipsis. With a layout
     * present the answer is immediate; otherwise it returns false now and registers a layout
     * listener that later sets the field and shortens the text.
     */
    private boolean isEllipsizedDesc(final TextView tvDescription) {
        isEllipsized = false;
        android.text.Layout layout = tvDescription.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                // getEllipsisCount gives the number of characters hidden on that line; more than
                // zero means the text was cut, and the text is then rebuilt with the read-more
                // suffix.
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    isEllipsized = true;
                    getTagDescription(tvDescription);
                }
            }
        } else {
            // No layout yet: the check is repeated on the next global layout, after which the
            // listener removes itself so it runs only once.
            ViewTreeObserver vto = tvDescription.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    android.text.Layout layout = tvDescription.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            if (layout.getEllipsisCount(lines - 1) > 0) {
                                isEllipsized = true;
                                getTagDescription(tvDescription);
                            }
                        }
                    }
                    //remove it after you have the value
                    tvDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        return isEllipsized;
    }

    /**
     * Rebuilds the text up to the end of the last laid-out line from the full text in the tag,
     * then applies the read-more cut. For example a 250-character tag laid out with line ends 40,
     * 80 and 120 gives the first 120 characters, which then become the first 100 plus "..." and
     * the read-more word.
     */
    private void getTagDescription(TextView tvDescription) {
        String text = tvDescription.getTag().toString();
        int start = 0;
        StringBuilder builder = new StringBuilder();
        android.text.Layout l = tvDescription.getLayout();
        for (int i = 0; i < tvDescription.getLineCount(); i++) {
            // Line ends refer to the displayed text, which can be longer than the tag text, so
            // each end is clamped to the tag length; a line end of 113 on a 105-character tag uses
            // 105.
            int end = Math.min(l.getLineEnd(i), text.length());
            builder.append(text.substring(start, end));
            start = end;
        }
        setDescriptionToView(builder.toString(), true, tvDescription);
    }

    /**
     * With isEllipsized true and more than 100 characters, shows the first 100 characters, "...",
     * a space and the translated "Read More" in the theme colour. For 150 characters and a
     * 9-letter word that is 100 + 3 + 1 + 9 = 113 characters, coloured from 104 to 113. Shorter
     * text or isEllipsized false is shown unchanged; null or empty shows nothing.
     */
    private void setDescriptionToView(String description, boolean isEllipsized, TextView tvDescription) {
        if (!TextUtils.isEmpty(description)) {
            SpannableStringBuilder spanString;
            if (isEllipsized) {
                if (description.length() > 100) {
                    String desc = description.substring(0, 100) + "...";
                    // Length of the translated word, so the coloured span covers exactly that word
                    // at the end whatever the language.
                    int lanReadMore = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Read More").length();
                    spanString = new SpannableStringBuilder(desc + " " + ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Read More"));
                    spanString.setSpan(new ForegroundColorSpan(themeColor), spanString.length() - lanReadMore, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spanString = new SpannableStringBuilder(description);
                }
            } else {
                spanString = new SpannableStringBuilder(description);
            }
            tvDescription.setText(spanString);
        } else {
            tvDescription.setText("");
        }
    }

    @Override
    public void onRefresh() {
        // Hides the keyboard and points the field at a new empty list; the adapter already on the
        // list keeps the reference it was given earlier.
        CommonUtils.hideSoftKeyboard(getActivity());
        mCommentDetailArrayList = new ArrayList<>();
    }

    /**
     * Fetches the post from the server behind a progress dialog. doInBackground only calls the web
     * service off the main thread; database writes and view updates happen in onPostExecute on the
     * main thread.
     */
    private class AsyncGetPostDetail extends AsyncTask<String, Void, Integer> {
        private WSGetPostDetail wsGetPostDetail;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog here is the app's own class from its utils package, not the platform
            // dialog.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);

        }

        @Override
        protected Integer doInBackground(String... strings) {
            wsGetPostDetail = new WSGetPostDetail(getActivity());
            // The owner id is read from model.getById() once a model has been loaded, and from
            // byId before that.
            return wsGetPostDetail.executeWebservice(model != null ? model.getById() : byId, postId, type);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Closed before looking at the result, so every outcome, including a code matching
            // none of the branches, removes the dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On success a post that is not blocked is stored with its current favourite state,
            // passed as the text "true" or "false", and the screen reloads from the table; a
            // blocked post shows the privacy message and leaves the stored copy as it was.
            // Failures show the service's message, and AUTH_FAIL goes to the activity's
            // authentication handler.
            if (result == Const.RESULT_SUCCESS) {
                if (!wsGetPostDetail.getBlock()) {
                    if (((MainActivity) getActivity()).dbTablePostDetail.isPostFavourite(postId, type.toLowerCase())) {
                        ((MainActivity) getActivity()).dbTablePostDetail.checkAndUpdateTableForPostDetail(postId, type.toLowerCase(), loginUserId, wsGetPostDetail.getPostDetailJson(), "true");
                    } else {
                        ((MainActivity) getActivity()).dbTablePostDetail.checkAndUpdateTableForPostDetail(postId, type.toLowerCase(), loginUserId, wsGetPostDetail.getPostDetailJson(), "false");
                    }
                    getPostDetailFromLocalDataBase();
                } else {
                    CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "You can't see display because of privacy settings not match."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), wsGetPostDetail.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsGetPostDetail.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), wsGetPostDetail.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Adapter for the horizontal media strip: each row shows an image, an uploaded-video preview
     * or a link thumbnail at height expectedHeight, and a tap opens the full-screen viewer at that
     * row's position with the whole list.
     */
    public class HListAdapter extends BaseAdapter {
        private ArrayList<PostImageListModel> arrayList;

        public HListAdapter(ArrayList<PostImageListModel> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply the position.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            Holder holder;
            // A row is built only when no recycled view is offered. getItemViewType returns the
            // position, so a recycler that honours view types hands back only the view built for
            // that same position, which is returned as it was.
            if (convertView == null) {
                holder = new Holder();
                convertView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.row_imageviewer, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.row_imageviewer_iv);
                holder.ivVideo = (ImageView) convertView.findViewById(R.id.row_imageviewer_iv_play);
                final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.row_imageviewer_pb);
                if (arrayList.get(position).type.equalsIgnoreCase("image")) {
                    // Height and width must be whole-number text; Integer.parseInt throws on
                    // anything else. Width follows the aspect ratio: expectedHeight 300 with an
                    // 800 × 600 image gives 300 × 800 / 600 = 400. Zero sizes, or a computed width
                    // of 0, fall back to wrap-content width.
                    int imgHeight = Integer.parseInt(arrayList.get(position).height);
                    int imgWidth = Integer.parseInt(arrayList.get(position).width);
                    if (imgHeight > 0 && imgWidth > 0) {
                        int newWidth = (expectedHeight * imgWidth) / imgHeight;
                        if (newWidth > 0) {
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, expectedHeight));
                        } else {
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
                        }
                    } else {
                        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
                    }
                    holder.ivVideo.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(arrayList.get(position).imageUrl, getString(R.string.medium)), holder.imageView, ((MainActivity) getActivity()).optionsHorizontalView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                            holder.imageView.setImageBitmap(null);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
                // Uploaded videos use the same sizing rule, load their preview URL unchanged and
                // show the play icon.
                if (arrayList.get(position).type.equalsIgnoreCase("video")) {
                    int imgHeight = Integer.parseInt(arrayList.get(position).height);
                    int imgWidth = Integer.parseInt(arrayList.get(position).width);
                    if (imgHeight > 0 && imgWidth > 0) {
                        int newWidth = (expectedHeight * imgWidth) / imgHeight;
                        if (newWidth > 0) {
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, expectedHeight));
                        } else {
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
                        }
                    } else {
                        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
                    }
                    holder.ivVideo.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).imageLoader.displayImage(arrayList.get(position).imageUrl, holder.imageView, ((MainActivity) getActivity()).optionsHorizontalView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                            holder.imageView.setImageBitmap(null);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
                // Link items start at wrap-content width and build their thumbnail address from
                // the id after "v=" or ".be/", the same way setDataToView does; other links leave
                // the address empty.
                if (arrayList.get(position).type.equalsIgnoreCase("youTube")) {
                    holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
                    String videoThumb = "";
                    if (arrayList.get(position).imageUrl.startsWith("http://www.youtube.com/watch?v") || arrayList.get(position).imageUrl.startsWith("https://www.youtube.com/watch?v")) {
                        String videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf("v=") + 2, arrayList.get(position).imageUrl.length());
                        videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                    } else if (arrayList.get(position).imageUrl.startsWith("http://youtu.be/") || arrayList.get(position).imageUrl.startsWith("https://youtu.be/")) {
                        String videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf(".be/") + 4, arrayList.get(position).imageUrl.length());
                        videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                    }
                    holder.ivVideo.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).imageLoader.displayImage(videoThumb, holder.imageView, ((MainActivity) getActivity()).optionsHorizontalView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                            holder.imageView.setImageBitmap(null);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                            // Once the thumbnail is loaded the width is reset from the bitmap's
                            // ratio, for example a 480 × 360 thumbnail at height 300 gets 300 ×
                            // 480 / 360 = 400; the cast expects the loader to have set a
                            // BitmapDrawable.
                            Bitmap b = ((BitmapDrawable) holder.imageView.getDrawable()).getBitmap();
                            int width = b.getWidth();
                            int height = b.getHeight();
                            int newwidth = (expectedHeight * width) / height;
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newwidth, expectedHeight));
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
                // Raises Global.doNotRestartChatService and opens the viewer with this row's
                // position and the adapter's list.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            Global.doNotRestartChatService = true;
                            Intent i = new Intent(getActivity(), ScrollImageVideoActivity.class);
                            i.putExtra("position", position);
                            i.putExtra("arrayList", arrayList);
                            startActivity(i);
                        }
                    }
                });
            } else {
                // Recycled row: the view is returned as it is, without rebinding.
                holder = (Holder) convertView.getTag();
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position, so rows of different media kinds and sizes are never
            // mixed up on recycling.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // The type count must cover every value getItemViewType returns; the floor of 1 keeps
            // it valid for an empty list, since an adapter needs at least one view type.
            return Math.max(1, arrayList.size());
        }

        class Holder {
            ImageView imageView;
            ImageView ivVideo;
        }
    }

    /**
     * Pauses and resumes the shared image loader as the strip's scroll state changes, so fast
     * scrolling does not start loads for items passing by.
     */
    public class PauseOnScrollListener implements TwoWayView.OnScrollListener {

        private ImageLoader imageLoader;
        private boolean pauseOnScroll;
        private boolean pauseOnFling;

        public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
            this.imageLoader = imageLoader;
            this.pauseOnScroll = pauseOnScroll;
            this.pauseOnFling = pauseOnFling;
        }

        @Override
        public void onScrollStateChanged(TwoWayView view, int scrollState) {
            // Scroll states arrive as raw ints as labelled below: idle always resumes, while touch
            // scroll and fling pause only when their flag is set.
            switch (scrollState) {
                case 0: // idle
                    imageLoader.resume();
                    break;
                case 1: // touch scroll
                    if (pauseOnScroll) {
                        imageLoader.pause();
                    }
                    break;
                case 2: // fling
                    if (pauseOnFling) {
                        imageLoader.pause();
                    }
                    break;
            }
        }

        @Override
        public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }
}
