/*
 * Shows one post in detail: the owner header, a media strip, the description, likes and paged
 * comments, with actions to comment, like, favourite, share, report, edit, delete or send a
 * referral. onCreateView inflates the layout once, wires the views in init, reads the arguments
 * and theme, and then loads the post. Online it goes through AsyncGetPostDetail, which writes the
 * server JSON into the local post table and reads it back; offline it reads that table directly.
 * Either way generateModelFromJson turns the JSON into a PostDetailModel, which setDataToView,
 * setAdapter and setViewForOtherUser then draw in that order, because the last reads isOwner set
 * by the first. More comments are fetched when the list is scrolled to its end, driven by the
 * paging fields offsetInt, loadingMore, loaderCounter, load_counter and count, which pageRefresh,
 * onRefresh and a successful new comment reset.
 */
package com.BririVik.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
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
import com.BririVik.async.AsyncAddProfileToFav;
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
import com.BririVik.webservice.WSAddComment;
import com.BririVik.webservice.WSDeletePost;
import com.BririVik.webservice.WSGetCommentsList;
import com.BririVik.webservice.WSGetPostDetail;
import com.BririVik.webservice.WSSetPostLikeStatus;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RefreshListener so that onRefresh can reset paging and reload the first page of
 * comments. setAdapter hands this fragment to CommentsListAdapter together with the comment list
 * and post id.
 */
public class PostDetailFragment extends Fragment implements RefreshListener {

	/**
	 * Drawable ids resolved by name in setThemeColor. setDataToView, setViewForOtherUser and
	 * onClickFavourite read them, so setThemeColor has to run before any of those, as onCreateView
	 * arranges.
	 */
	private int id_img_icon_favourite_check,id_img_icon_favourite_uncheck,id_img_icon_like_check,id_img_icon_like_uncheck;
	
	private FloatingActionMenu menu1;
	/**
	 * Menu buttons dispatched by clickListener: help, edit, delete, share and send referral. For a
	 * viewer who does not own the post, fab2 acts as the favourite toggle and fab3 is hidden, see
	 * setViewForOtherUser.
	 */
	private FloatingActionButton fab1,fab2,fab3,fab4,fab5;
	private ImageView btnEdit,ivAddComment,ivReport;
	private CheckBox cbFavorite;
	private LinearLayout llDivider;
	private ImageView ivSingleImage,ivPlayImage;
	private RelativeLayout rlSingleImage;
	private ProgressBar progressBar;
	private TwoWayView hListView;
	/**
	 * These views live inside the list header inflated in setHeaderView, not directly in rootView,
	 * so they scroll with the comment list.
	 */
	private IBNTextView tvPostTitle, tvPostTime, tvPostDescription,tvTotalComments ,tvImageIndicator,tvVideoIndicator,tvLikeIndicator,tvShareIndicator;
	
	/**
	 * Fragment Main Views 
	 */
	private View rootView;
	/**
	 * Views found in rootView by init. mMainImageView and mNameTextView both open the owner's
	 * gallery, and the footer views hold the comment entry box.
	 */
	private ImageView mMainImageView,mUserImageView,mAddCommentImageView,mCancelImageView;
	private TextView mNameTextView,mIbnIdTextView,mCountryTextView;
	private ListView mListView;
	private LinearLayout mHeaderPostDetailLayout,mFooterLayout;
	private EditText mCommentEditText;
	
	/**
	 * Variable definitions
	 */
	private ProgressDialog progressDialog;
	/**
	 * Task references are replaced with a fresh instance on every request, so each field only
	 * points at the most recent task of its kind.
	 */
	private AsyncGetPostDetail  asyncGetPostDetail;
	private AsyncGetCommentList asyncGetCommentList;
	private AsyncSetPostLikeStatus asyncSetPostLikeStatus;

	/**
	 * Suffix appended to drawable names in setThemeColor, so a themeId of 3 selects resources such
	 * as icon_like_check_theme_3.
	 */
	private int themeId = 0;
	private String languageId = "";
	/**
	 * Fragment arguments captured in onCreate and read later by getDataFromIntent, once the views
	 * it touches exist.
	 */
	private Bundle bundle;
	private int themeColor = 0;
	private String loginUserId = "";
	private CommentsListAdapter commentsListAdapter;
	/**
	 * Current post. It is rebuilt from jsObjectMain after every detail load, and
	 * AsyncSetPostLikeStatus updates its like fields in place before redrawing.
	 */
	private PostDetailModel model;
	/**
	 * Comments in display order. Each batch from the post detail or the comment service is
	 * reversed before being stored or appended.
	 */
	private ArrayList<CommentsDetailModel> mCommentDetailArrayList;
	/**
	 * Owner id, post id and owner kind from the arguments. type is compared against the user,
	 * enterprise, network and group parameter strings to choose icons, galleries, profiles and
	 * help topics.
	 */
	private String byId = "",postId = "",type = "";
	/**
	 * Display width in pixels from preferences, parsed as an int in init; the single YouTube
	 * thumbnail is sized from it.
	 */
	private int width = 0;
	/**
	 * Fixed row height in pixels for the horizontal media strip; every image, video and YouTube
	 * tile is scaled to it.
	 */
	private int expectedHeight = 0;
	/**
	 * Post JSON as read back from the local post table. onClickFavourite stores this object when a
	 * post is marked as favourite.
	 */
	private JSONObject jsObjectMain;
	/**
	 * Total comment count returned by the last comment request. It is sent back with the next
	 * request and reset to "0" whenever paging restarts.
	 */
	private String lastTotalCommentCount = "0";
	/**
	 * Both flags are compared with equalsIgnoreCase against "yes", here and in setDataToView, so
	 * the caller supplies them as strings in the arguments.
	 */
	private String fromComment = "";
	private String isReadMoreClick = "";
	private HListAdapter adapter;
	private String fbPageId = "";
	/**
	 * Result holder for isEllipsizedDesc; the deferred layout listener in that method can also set
	 * it.
	 */
	private boolean isEllipsized = false;
	/**
	 * Set to true by setDataToView when the stored login user id equals the post's user id;
	 * setViewForOtherUser and clickListener branch on it.
	 */
	private boolean isOwner = false;
	/**
	 * Media lists rebuilt by setDataToView: images, uploaded videos, YouTube links, and their
	 * concatenation in that order for the strip and the viewer.
	 */
	private ArrayList<PostImageListModel> imageArrayList,videoArrayList,youTubeArrayList,finalArrayList;
	private boolean canSendReferral = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the arguments are read here; views do not exist until onCreateView.
		bundle = getArguments();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept across view recreation. When it already exists it is detached from its
		// old parent and returned as it is, so init and the post load run only once per fragment
		// instance and the loaded state survives returning from the back stack.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} 
		else if (rootView == null) {
			((MainActivity) getActivity()).onDetachPreviousFragment();
			// Inflate the xml for this fragment
			rootView = inflater.inflate(R.layout.fragment_post_detail, container,false);

			AndroidBug5497Workaround.assistActivity(getActivity());

			// The flag is cleared because this creation already loads fresh data; onResume reloads
			// only when another screen sets it again afterwards.
			Global.IsPostDetailFragmentRefresh = false;
			
			// Order matters. init finds the views and loads theme and language, getDataFromIntent
			// then uses fab5 and the footer, and setLanguageText and setThemeColor label and
			// colour the buttons that init created.
			init();
			getDataFromIntent();
			setLanguageText();
			setThemeColor();
			
			// Online the post is fetched and cached; offline the cached copy is used if the local
			// table has one. The offline path skips the block check that AsyncGetPostDetail
			// applies.
			if(CommonUtils.isNetworkAvailable(getActivity())){
				apiCallForPostDetail();
			}
			else{ // if network is not available
				// Offline path: the post JSON is read from the local table by post id, lower-cased
				// type and owner id, and then drawn exactly as after a network load.
				if(((MainActivity)getActivity()).dbTablePostDetail.isPostAvailable(postId, type)){
					jsObjectMain = ((MainActivity)getActivity()).dbTablePostDetail.getPostDetail(postId,type.toLowerCase(),byId);
					if(jsObjectMain != null){
						model = generateModelFromJson(jsObjectMain);
					}
					if(model != null){
						setDataToView(model);
						setAdapter();
						setViewForOtherUser();
					}
				}
				else{
					// No network and no cached copy: only the translated no-internet dialog is
					// shown, and the header layout stays as inflated.
					CommonUtils.successDialog(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.ok)));
				}
			}
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		//Title Bar Settings
		((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
		((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Display"));
		
		// The title icon follows the owner kind. The user and group icons are looked up by name at
		// runtime, while the enterprise and network icons are referenced directly.
		if(type.equalsIgnoreCase(getString(R.string.param_user))){
			((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/ic_header_profile_white", null, "com.IBNISLAMIC"));
		}else
			if(type.equalsIgnoreCase(getString(R.string.param_enterprise))){
				((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_business);
			}else
				if(type.equalsIgnoreCase(getString(R.string.param_network))){
					((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_network);
				}else
					if(type.equalsIgnoreCase(getString(R.string.param_group))){
						((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/ic_header_group_white", null, "com.IBNISLAMIC"));
					}
		
		// Another screen sets this global flag to ask for a reload; it is cleared before
		// pageRefresh so that the reload happens once per request.
		if(Global.IsPostDetailFragmentRefresh){
			Global.IsPostDetailFragmentRefresh = false;
			pageRefresh();
		}
		
		// Listeners are attached on every resume and most are cleared in onPause, so they act only
		// while the fragment is in the foreground.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll state 2 is the AbsListView fling state. Image loading is paused during a
				// fling and resumed for idle or touch scrolling.
				if(scrollState == 2)
		            ((MainActivity)getActivity()).imageLoader.pause();
				else 
		            ((MainActivity)getActivity()).imageLoader.resume();
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// load the next page of comments once the end of the list is reached
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// totalItemCount includes the header and footer views, so the end is reached when
				// the footer row comes into view.
				if(lastInScreen == totalItemCount){
					if(loadingMore){
						// Pages continue only while the comments loaded per load stay at 5 or more
						// on average. Example: 10 comments from the detail gives 10/1 = 10, so the
						// next page is fetched; 10 more gives 20/2 = 10; 3 more gives 23/3 = 7, so
						// paging goes on; a further 2 gives 25/4 = 6. Clearing loadingMore blocks
						// repeat requests until setAdapter sets it back.
						if(loaderCounter / load_counter >= 5){
							loadingMore = false;
							// count remembers the row count at request time; setAdapter scrolls
							// back to it after the next page is appended.
							count = totalItemCount;
							apiCallForCommentListForAllTime();
						}
					}
				}
			}
		});
		
		// Opening the comment box needs both the click throttle and checkOfflineActions to pass;
		// it shows the footer and focuses the text field with the keyboard up.
		ivAddComment.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(CommonUtils.isClickEnable()){
					if(CommonUtils.checkOfflineActions(getActivity())){
						mFooterLayout.setVisibility(View.VISIBLE);
						mCommentEditText.requestFocus();
						CommonUtils.showSoftKeyboard(getActivity(), mCommentEditText);
					}
				}
			}
		});
		
		mCancelImageView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(CommonUtils.isClickEnable()){
					mFooterLayout.setVisibility(View.GONE);
					CommonUtils.hideSoftKeyboard(getActivity());
				}
			}
		});
		
		mAddCommentImageView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(CommonUtils.isClickEnable()){
					if(CommonUtils.checkOfflineActions(getActivity())){
						onClickAddComment();
					}
				}
			}
		});
		
		// Every checked change toggles the favourite. The visible state comes from the drawable
		// that onClickFavourite sets, not from the checkbox's checked flag.
		cbFavorite.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	onClickFavourite();
            }
        });		
		
		mMainImageView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(CommonUtils.isClickEnable()){
					onClickMainImage();
				}
			}
		});
		
		mNameTextView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(CommonUtils.isClickEnable()){
					onClickMainImage();
				}
			}
		});
		
		// The share text in the header does the same as the share menu button.
		tvShareIndicator.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()){
					onClickShare();
				}
			}
		});
		
		ivReport.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				onClickReport();
			}
		});
		
		// Likes go through checkOfflineActions only, without the click throttle, and read model,
		// so they require a loaded post.
		tvLikeIndicator.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(CommonUtils.checkOfflineActions(getActivity())){
					// A status of 0 means not liked, so the request asks for 1; any other status
					// asks for 0, which toggles the like.
					if(model.getPostLikeStatus() == 0)
						asyncSetPostLikeStatus = new AsyncSetPostLikeStatus(model.getPostId(),loginUserId,1,model.getType());
					else
						asyncSetPostLikeStatus = new AsyncSetPostLikeStatus(model.getPostId(),loginUserId,0,model.getType());
					
					asyncSetPostLikeStatus.execute();
				}
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();

		// Clears the listeners attached in onResume so no click or scroll handler runs while
		// paused; onResume attaches fresh ones.
		mListView.setOnScrollListener(null);
		ivAddComment.setOnClickListener(null);
		mCancelImageView.setOnClickListener(null);
		mAddCommentImageView.setOnClickListener(null);
		cbFavorite.setOnCheckedChangeListener(null);
		mMainImageView.setOnClickListener(null);
		mNameTextView.setOnClickListener(null);
		tvShareIndicator.setOnClickListener(null);
	}

	
	/**
	 * Resets paging to its starting values before reloading, so the first page request after the
	 * reload starts at offset 0 with load_counter at 1.
	 */
	private void pageRefresh(){
		offsetInt = 0;
		loadingMore = true;
		loaderCounter = 0;
		load_counter = 1;
		count = 0;
		
		if(CommonUtils.isNetworkAvailable(getActivity())){
			apiCallForPostDetail();
		}
		else{ // if network is not available
			if(((MainActivity)getActivity()).dbTablePostDetail.isPostAvailable(postId, type)){
				jsObjectMain = ((MainActivity)getActivity()).dbTablePostDetail.getPostDetail(postId,type.toLowerCase(),byId);
				if(jsObjectMain != null){
					model = generateModelFromJson(jsObjectMain);
				}
				
				if(model != null){
					setDataToView(model);
					setAdapter();
					setViewForOtherUser();
				}
			}
			else{
				CommonUtils.successDialog(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.ok)));
			}
		}
	}
	
	/**
	 * Preferences are read first, because setHeaderView colours the divider and indicators with
	 * themeColor.
	 */
	private void init(){
		themeId = Preferences.getPreference_int(getActivity(),getString(R.string.pref_key_theme_id));
		languageId = Preferences.getPreference(getActivity(),getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(getActivity(),getString(R.string.pref_key_theme_color));
		loginUserId = Preferences.getPreference(getActivity(),getString(R.string.pref_key_userId));
		// The display width is stored as a string preference and parsed here, so it has to hold an
		// integer.
		width = Integer.parseInt(Preferences.getPreference(getActivity(),getString(R.string.display_width)));
		// Dividing and then multiplying by the density cancels out, leaving the dimension in
		// pixels cut to an int. Example: 200dp at density 2.0 gives getDimension 400.0, then 400.0
		// / 2.0 * 2.0 = 400.
		expectedHeight = (int)(getResources().getDimension(R.dimen.gallery_image_height) / getResources().getDisplayMetrics().density *  getResources().getDisplayMetrics().density);
		
		mCommentDetailArrayList = new ArrayList<CommentsDetailModel>();
		
		//Header View
		mMainImageView = (ImageView)rootView.findViewById(R.id.iv_main_fragment_post_detail);
		mNameTextView = (TextView)rootView.findViewById(R.id.tv_name_fragment_post_detail);
		mIbnIdTextView = (TextView)rootView.findViewById(R.id.tv_ibn_id_fragment_post_detail);
		mCountryTextView = (TextView)rootView.findViewById(R.id.tv_country_fragment_post_detail);
		//ListView
		mListView = (ListView)rootView.findViewById(R.id.lv_fragment_post_detail);
		mHeaderPostDetailLayout = (LinearLayout)rootView.findViewById(R.id.ll_header_fragment_post_detail);
		//Footer View
		mFooterLayout = (LinearLayout)rootView.findViewById(R.id.ll_footer_fragment_post_detail);
		mCommentEditText = (EditText)rootView.findViewById(R.id.et_comment_fragment_post_detail);
		mUserImageView = (ImageView)rootView.findViewById(R.id.iv_user_fragment_post_detail);
		mAddCommentImageView = (ImageView)rootView.findViewById(R.id.iv_add_comment_post_detail);
		mCancelImageView = (ImageView)rootView.findViewById(R.id.iv_cancel_post_detail);
		//Set Header View
		setHeaderView();
		//Set Footer View
		setFooterView();
		
		//Floating Button
		menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_post_detail);
		// Touching outside the floating menu closes it.
		menu1.setClosedOnTouchOutside(true);
		fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_post_detail);
		fab1.setOnClickListener(clickListener);
		fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_edit_fragment_post_detail);
		fab2.setOnClickListener(clickListener);
		fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_delete_fragment_post_detail);
		fab3.setOnClickListener(clickListener);
		fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_share_fragment_post_detail);
		fab4.setOnClickListener(clickListener);
		fab5 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_send_referral_fragment_post_detail);
		fab5.setOnClickListener(clickListener);
	}
	
	/**
	 * Labels are looked up in the translation table by their English text in the current language.
	 */
	private void setLanguageText(){
		fab1.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Help"));
		fab2.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Edit Display"));
		fab3.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Delete Display"));
		fab4.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Share Display"));
		fab5.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Send Referral"));
	}
	private void setThemeColor(){
		
		menu1.setMenuButtonColorNormal(themeColor);
		menu1.setMenuButtonColorPressed(themeColor);
		
		// Each themed drawable is found by name with themeId as a suffix. If no resource of that
		// name exists, getIdentifier returns 0.
		id_img_icon_favourite_uncheck = getResources().getIdentifier("@drawable/icon_favourite_unselect_theme_"+themeId, null, "com.IBNISLAMIC");
		id_img_icon_favourite_check = getResources().getIdentifier("@drawable/icon_favourite_selected_theme_"+themeId, null, "com.IBNISLAMIC");
		id_img_icon_like_check = getResources().getIdentifier("@drawable/icon_like_check_theme_"+themeId, null, "com.IBNISLAMIC");
		id_img_icon_like_uncheck = getResources().getIdentifier("@drawable/icon_like_uncheck_theme_"+themeId, null, "com.IBNISLAMIC");
		int id_img_icon_edit = getResources().getIdentifier("@drawable/menu_icon_edit_theme_"+themeId, null, "com.IBNISLAMIC");
		int id_img_icon_image = getResources().getIdentifier("@drawable/icon_gallery_image_indicator_theme_"+themeId, null, "com.IBNISLAMIC");
		int id_img_icon_video = getResources().getIdentifier("@drawable/icon_gallery_video_indicator_theme_"+themeId, null, "com.IBNISLAMIC");
		int id_img_menu_icon_share = getResources().getIdentifier("@drawable/menu_icon_send_post_theme_"+themeId, null, "com.IBNISLAMIC");
		int id_img_icon_comment = getResources().getIdentifier("@drawable/icon_comment_theme_"+themeId, null, "com.IBNISLAMIC");
		int id_img_icon_add_comment = getResources().getIdentifier("@drawable/icon_add_friend_theme_"+themeId, null, "com.IBNISLAMIC");
		int id_img_referral_sent = getResources().getIdentifier("@drawable/menu_icon_referral_sent_theme_"+themeId, null, "com.IBNISLAMIC");
		
		int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_"+themeId, null, "com.IBNISLAMIC");
		int id_img_menu_icon_delete = getResources().getIdentifier("@drawable/icon_delete_theme_"+themeId, null, "com.IBNISLAMIC");
		int id_img_icon_report = getResources().getIdentifier("@drawable/icon_report_theme_"+themeId, null, "com.IBNISLAMIC");
		
		tvImageIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_image, 0, 0, 0);
		tvVideoIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_video, 0, 0, 0);
		tvShareIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_menu_icon_share, 0, 0, 0);
		tvTotalComments.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_comment, 0, 0, 0);
		btnEdit.setImageResource(id_img_icon_edit);
		ivAddComment.setImageResource(id_img_icon_add_comment);
		ivReport.setImageResource(id_img_icon_report);
		
		fab1.setImageResource(id_img_menu_icon_help);
		fab2.setImageResource(id_img_icon_edit);
		fab3.setImageResource(id_img_menu_icon_delete);
		fab4.setImageResource(id_img_menu_icon_share);
		fab5.setImageResource(id_img_referral_sent);
	}
	
	
	
/**
 * Shared click handler for the five floating menu buttons, told apart by view id.
 */
private OnClickListener clickListener = new OnClickListener() {

	@Override
	public void onClick(View v) {
		// The menu is closed before any action so it is not left open over the screen that the
		// action opens.
		menu1.close(true);
		switch (v.getId()) {
		case R.id.f_btn_help_fragment_post_detail:
			onClickHelp();
			break;
		case R.id.f_btn_edit_fragment_post_detail:
			// fab2 edits the post for its owner and toggles the favourite for anyone else,
			// matching the icon and label setViewForOtherUser gives it.
			if(isOwner)
				onClickEdit();
			else
				onClickFavourite();
			
			break;
		case R.id.f_btn_delete_fragment_post_detail:
			onClickDelete();
			break;
		case R.id.f_btn_share_fragment_post_detail:
			onClickShare();
			break;
		case R.id.f_btn_send_referral_fragment_post_detail:
			onClickSendReferral();
			break;
		default:
			break;
		}
	}
};

/**
 * Opens the gallery of the post owner
 * Here user/Business/Network/Group gallery
 */
private void onClickMainImage(){
	// Online, the gallery fragment is chosen by owner kind and given the owner id under the
	// matching argument key. Offline, a gallery opens only when its local table already holds that
	// owner's gallery.
	if(CommonUtils.isNetworkAvailable(getActivity())){
		Fragment fragment = null;
		Bundle bn = new Bundle();
		if(type.equalsIgnoreCase(getString(R.string.param_user))){
			fragment = new UserGalleryFragment();
			bn.putString(getString(R.string.intent_user_id),byId);
		}

		if(type.equalsIgnoreCase(getString(R.string.param_enterprise))){
			fragment = new BusinessGalleryFragment();
			bn.putString(getString(R.string.intent_enterprise_id),byId);
		}

		if(type.equalsIgnoreCase(getString(R.string.param_network))){
			fragment = new NetworkGalleryFragment();
			bn.putString(getString(R.string.intent_network_id),byId);
		}

		if(type.equalsIgnoreCase(getString(R.string.param_group))){
			fragment = new GroupGalleryFragment();
			bn.putString(getString(R.string.intent_group_id),byId);
		}
		fragment.setArguments(bn);
		// The gallery is added on top of this fragment rather than replacing it, and the back
		// stack entry is named after this class, so Back returns here with the view intact.
		String backStateName = this.getClass().getName();
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.container_body,fragment);
		fragmentTransaction.addToBackStack(backStateName);
		fragmentTransaction.commit();
	}
	else{
		// Offline, each owner kind is checked separately against its own cached gallery table; a
		// miss shows the no-internet dialog.
		if(type.equalsIgnoreCase(getString(R.string.param_user))){
			if(((MainActivity)getActivity()).dbTableUserGallery.isGalleryAvailable(byId)){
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
			}
			else{
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.alert_no_internet)),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.ok)));
			}
		}
		if(type.equalsIgnoreCase(getString(R.string.param_network))){
			if(((MainActivity)getActivity()).dbTableNetworkGallery.isGalleryAvailable(byId)){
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
			}
			else{
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.alert_no_internet)),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.ok)));
			}
		}

		if(type.equalsIgnoreCase(getString(R.string.param_enterprise))){
			if(((MainActivity)getActivity()).dbTableBusinessGallery.isGalleryAvailable(byId)){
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
			}
			else{
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.alert_no_internet)),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.ok)));
			}
		}

		if(type.equalsIgnoreCase(getString(R.string.param_group))){
			if(((MainActivity)getActivity()).dbTableGroupGallery.isGalleryAvailable(byId)){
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
			}
			else{
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.alert_no_internet)),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.ok)));
			}
		}
	}
}

/**
 * Opens the profile of the post owner
 * Here user/Business/Network/Group profile
 */
private void onClickProfile(){
	// Same routing as onClickMainImage, but it opens the owner's profile fragment, and offline it
	// checks the profile tables rather than the gallery tables.
	if(CommonUtils.isNetworkAvailable(getActivity())){
		Fragment fragment = null;
		Bundle bn = new Bundle();
		if(type.equalsIgnoreCase(getString(R.string.param_user))){
			fragment = new UserProfileFragment();
			bn.putString(getString(R.string.intent_user_id),byId);
		}

		if(type.equalsIgnoreCase(getString(R.string.param_enterprise))){
			fragment = new BusinessProfileFragment();
			bn.putString(getString(R.string.intent_enterprise_id),byId);
		}

		if(type.equalsIgnoreCase(getString(R.string.param_network))){
			fragment = new NetworkProfileFragment();
			bn.putString(getString(R.string.intent_network_id),byId);
		}

		if(type.equalsIgnoreCase(getString(R.string.param_group))){
			fragment = new GroupProfileFragment();
			bn.putString(getString(R.string.intent_group_id),byId);
		}
		fragment.setArguments(bn);
		String backStateName = this.getClass().getName();
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.container_body,fragment);
		fragmentTransaction.addToBackStack(backStateName);
		fragmentTransaction.commit();
	}
	else{
		if(type.equalsIgnoreCase(getString(R.string.param_user))){
			if(((MainActivity)getActivity()).dbTableUserProfile.isProfileAvailable(byId)){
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
			}
			else{
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.alert_no_internet)),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.ok)));
			}
		}
		if(type.equalsIgnoreCase(getString(R.string.param_network))){
			if(((MainActivity)getActivity()).dbTableNetworkProfile.isProfileAvailable(byId)){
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
			}
			else{
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.alert_no_internet)),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.ok)));
			}
		}

		if(type.equalsIgnoreCase(getString(R.string.param_enterprise))){
			if(((MainActivity)getActivity()).dbTableBusinessProfile.isProfileAvailable(byId)){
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
			}
			else{
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.alert_no_internet)),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.ok)));
			}
		}

		if(type.equalsIgnoreCase(getString(R.string.param_group))){
			if(((MainActivity)getActivity()).dbTableGroupProfile.isProfileAvailable(byId)){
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
			}else{
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.alert_no_internet)),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.ok)));
			}
		}
	}
}


/**
 * Used to get data from the fragment arguments
 */
private void getDataFromIntent(){
	// Reads ids, type, page id and the two flag strings from the arguments; with no arguments all
	// fields keep their empty defaults.
	if(bundle != null){
		byId = bundle.getString(getString(R.string.intent_by_id));
		postId = bundle.getString(getString(R.string.intent_post_id));
		type = bundle.getString(getString(R.string.intent_type));
		fbPageId = bundle.getString(getString(R.string.intent_fb_id));
		fromComment = bundle.getString("fromComment");
		isReadMoreClick = bundle.getString("isReadMoreClick");
		
		// The referral button stays visible only when the arguments hold canSendReferral and it is
		// true; a missing key hides it just like false.
		if(bundle.containsKey("canSendReferral")){
			canSendReferral = bundle.getBoolean("canSendReferral");
			if(!canSendReferral)
				fab5.setVisibility(View.GONE);
		}
		else{
			fab5.setVisibility(View.GONE);
		}
		
		// Opened from a comment action: the entry box is shown and focused straight away with the
		// keyboard up.
		if(fromComment.equalsIgnoreCase("yes")){
			mFooterLayout.setVisibility(View.VISIBLE);
			mCommentEditText.requestFocus();
			CommonUtils.showSoftKeyboard(getActivity(), mCommentEditText);
		}
	}
}


/**
 * Has to run after setDataToView, which sets isOwner. The owner gets the edit button and keeps
 * delete; anyone else gets the favourite checkbox, the report icon and fab2 as a favourite toggle.
 */
private void setViewForOtherUser(){
	if(isOwner){
		cbFavorite.setVisibility(View.GONE);
		btnEdit.setVisibility(View.VISIBLE);
		ivReport.setVisibility(View.GONE);
	}else{
		fab3.setVisibility(View.GONE);
		// The fab2 icon shows the action it performs: an already favourite post gets the unchecked
		// icon and the UnFavourite label, otherwise the checked icon and the Favourite label.
		fab2.setImageResource(id_img_icon_favourite_check);
		if(((MainActivity)getActivity()).dbTablePostDetail.isPostFavourite(postId, type.toLowerCase())){
			fab2.setImageResource(id_img_icon_favourite_uncheck);
			fab2.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"UnFavourite"));
		}else{
			fab2.setImageResource(id_img_icon_favourite_check);
			fab2.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Favourite"));
		}
		
		cbFavorite.setVisibility(View.VISIBLE);
		btnEdit.setVisibility(View.GONE);
		ivReport.setVisibility(View.VISIBLE);
	}
}

private void onClickHelp(){
	String helpType = ""; 
	
	// Maps the owner kind to a help topic key; groups share the personal topic with users. An
	// unmatched type leaves the key empty.
	if(type.equalsIgnoreCase(getString(R.string.param_user))){
		helpType = "personal_display_details";
	}else
	if(type.equalsIgnoreCase(getString(R.string.param_enterprise))){
		helpType = "business_display_details";
	}else
	if(type.equalsIgnoreCase(getString(R.string.param_network))){
		helpType = "network_display_details";
	}else
	if(type.equalsIgnoreCase(getString(R.string.param_group))){
		helpType = "personal_display_details";
	}
	
	if(CommonUtils.isNetworkAvailable(getActivity())){
		Fragment fragment = new HelpDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", helpType);
		bundle.putString("title", ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.menu_help)));
		bundle.putString("isIcon", "yes");
		fragment.setArguments(bundle);

		String backStateName = this.getClass().getName();
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.container_body, fragment);
		fragmentTransaction.addToBackStack(backStateName);
		fragmentTransaction.commit();
	} else{
		CommonUtils.dialogWithOk(getActivity(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
	}
}

private void onClickFavourite(){
	// Gallery screens are flagged for reload so that they pick up the changed favourite.
	Global.IsUserGalleryFragmentRefresh = true;
	Global.IsBusinessGalleryFragmentRefresh = true;
	Global.IsNetworkGalleryFragmentRefresh = true;
	Global.IsGroupGalleryFragmentRefresh = true;
	
	boolean isUncheck = false;
	
	// The toggle works on the global favourite id list for the post's kind: a post id already
	// present is removed and marks an uncheck, otherwise it is added. The kinds are matched
	// against literal names here, not the parameter strings used elsewhere.
	if(type.equalsIgnoreCase("user")){
		if(Global.mUserFavouriteArrayList.contains(model.getPostId())){
			Global.mUserFavouriteArrayList.remove(model.getPostId());
			isUncheck = true;
		}
		else{
			Global.mUserFavouriteArrayList.add(model.getPostId());
		}
	}
	else if(type.equalsIgnoreCase("business")){
		if(Global.mBusinessFavouriteArrayList.contains(model.getPostId())){
			Global.mBusinessFavouriteArrayList.remove(model.getPostId());
			isUncheck = true;
		}
		else{
			Global.mBusinessFavouriteArrayList.add(model.getPostId());
		}
	}
	else if(type.equalsIgnoreCase("network")){
		if(Global.mNetworkFavouriteArrayList.contains(model.getPostId())){
			Global.mNetworkFavouriteArrayList.remove(model.getPostId());
			isUncheck = true;
		}
		else{
			Global.mNetworkFavouriteArrayList.add(model.getPostId());
		}
	}
	else if(type.equalsIgnoreCase("group")){
		if(Global.mGroupFavouriteArrayList.contains(model.getPostId())){
			Global.mGroupFavouriteArrayList.remove(model.getPostId());
			isUncheck = true;
		}
		else{
			Global.mGroupFavouriteArrayList.add(model.getPostId());
		}
	}
	
	// Unchecking removes the post from the local favourites table. Checking stores jsObjectMain
	// with the favourite flag "true" and starts AsyncAddProfileToFav for the owner. Both branches
	// swap the checkbox and fab2 icons.
	if(isUncheck){
		cbFavorite.setButtonDrawable(id_img_icon_favourite_uncheck);
		fab2.setImageResource(id_img_icon_favourite_check);
		fab2.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Favourite"));
		((MainActivity)getActivity()).dbTablePostDetail.removePostFromFavouriteByPostId(model.getPostId());
	}
	else{
		cbFavorite.setButtonDrawable(id_img_icon_favourite_check);
		fab2.setImageResource(id_img_icon_favourite_uncheck);
		fab2.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"UnFavourite"));
		((MainActivity)getActivity()).dbTablePostDetail.insertPostDetails(model.getPostId(), type.toLowerCase(), loginUserId, jsObjectMain, "true");
		
		new AsyncAddProfileToFav(getActivity(),type,byId).execute();
	}
}
	
	private void onClickEdit(){
		// Editing needs both the offline action check and a live network, since EditPostFragment
		// is given ids and not the loaded data.
		if(CommonUtils.checkOfflineActions(getActivity())){
			if(CommonUtils.isNetworkAvailable(getActivity())){
				Fragment fragment = new EditPostFragment();
				Bundle bundle = new Bundle();
				bundle.putString(getString(R.string.intent_by_id),model.getById());
				bundle.putString(getString(R.string.intent_post_id),model.getPostId());
				bundle.putString(getString(R.string.intent_type),model.getType());
				bundle.putString(getString(R.string.intent_fb_id),fbPageId);
				fragment.setArguments(bundle);

				String backStateName = this.getClass().getName();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(backStateName);
				fragmentTransaction.commit();
			} else{
				CommonUtils.dialogWithOk(getActivity(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
			}
		}
	}
	
	private void onClickDelete(){
		if(CommonUtils.checkOfflineActions(getActivity())){
			if(CommonUtils.isNetworkAvailable(getActivity())){
				showDeleteConfirmationDialog();
			}
			else{
				CommonUtils.dialogWithOk(getActivity(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
			}
		}
	}
	
	private void showDeleteConfirmationDialog(){
		// The confirmation only starts AsyncDeletePost on the positive button; the negative button
		// just closes the dialog.
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
		mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
		mBuilder.setMessage(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.alert_delete_post)));
		mBuilder.setPositiveButton(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(android.R.string.yes)), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new AsyncDeletePost().execute();
			}
		});
		mBuilder.setNegativeButton(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(android.R.string.no)), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog alert = mBuilder.create();
		alert.show();
		// Button colours are set after show(), because AlertDialog.getButton returns null until
		// the dialog has been shown.
		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);
		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}
	
	private void onClickShare(){
		if(CommonUtils.isNetworkAvailable(getActivity())){
			// Shares the title and link as one plain text message on two lines through the system
			// chooser; a post with an empty share link gets a fixed dialog text instead.
			if(!TextUtils.isEmpty(model.getShareLink())){
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				//To share Post Title and link
				sendIntent.putExtra(Intent.EXTRA_TEXT, model.getPostTitle()+"\n"+model.getShareLink());
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}else{
				CommonUtils.dialogWithOk(getActivity(),"This display can not be shared !", ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
			}
		}else{
			CommonUtils.dialogWithOk(getActivity(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
		}
	}
	
	private void onClickReport(){
		// Reporting opens PostReportFragment with the post id and title, without any network
		// check.
		Fragment fragment = new PostReportFragment();
		Bundle bundle = new Bundle();
		bundle.putString(getString(R.string.intent_post_id),model.getPostId());
		bundle.putString(getString(R.string.intent_post_title),model.getPostTitle());
		fragment.setArguments(bundle);

		String backStateName = this.getClass().getName();
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.container_body, fragment);
		fragmentTransaction.addToBackStack(backStateName);
		fragmentTransaction.commit();
	}
	
	private void onClickSendReferral(){
		if(CommonUtils.checkOfflineActions(getActivity())){
			Fragment fragment = new ReferralSendFragment();
			Bundle bundle = new Bundle();
			// The referral is sent with network id "0" and the owner id as the enterprise id,
			// along with the post id and title.
			bundle.putString(getString(R.string.intent_network_id),"0");
			bundle.putString(getString(R.string.intent_enterprise_id),byId);
			bundle.putString(getString(R.string.intent_post_id),model.getPostId());
			bundle.putString("postTitle",model.getPostTitle());
			
			fragment.setArguments(bundle);
			String backStateName = this.getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body,fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
	}
	
	private void onClickAddComment(){
		// Only non-blank text is sent; whitespace alone shows the translated prompt instead.
		if(mCommentEditText.getText().toString().trim() != null && mCommentEditText.getText().toString().trim().length() > 0){
			CommonUtils.hideSoftKeyboard(getActivity());
			new AsyncAddComments().execute();
		}else{
			CommonUtils.dialogWithOk(getActivity(), 
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Please enter text to comment"), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
		}
	}
	
	private void setHeaderView(){
		LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header is inflated without a parent and added to the ListView, so its views scroll
		// with the comments. It is added here in init, before setAdapter runs, because ListView on
		// older Android releases refuses addHeaderView once an adapter is set.
		View headerView = mInflater.inflate(R.layout.row_header_post_detail, null, false);
		
		//Find header view objects
		rlSingleImage = (RelativeLayout)headerView.findViewById(R.id.rl_single_image_row_header_post_detail);
		ivSingleImage =  (ImageView)headerView.findViewById(R.id.iv_single_image_row_header_post_detail);
		ivPlayImage =  (ImageView)headerView.findViewById(R.id.iv_play_row_header_post_detail);
		ivReport = (ImageView)headerView.findViewById(R.id.iv_report_row_header_post_detail);
		progressBar  = (ProgressBar)headerView.findViewById(R.id.pb_single_image_row_header_post_detail);
		tvPostTitle = (IBNTextView)headerView.findViewById(R.id.tv_post_title_row_header_post_detail);
		tvPostTime = (IBNTextView)headerView.findViewById(R.id.tv_time_row_header_post_detail);
		tvPostDescription = (IBNTextView)headerView.findViewById(R.id.tv_description_row_header_post_detail);
		tvTotalComments = (IBNTextView)headerView.findViewById(R.id.tv_comment_row_header_post_detail);
		tvImageIndicator = (IBNTextView)headerView.findViewById(R.id.tv_image_count_row_header_post_detail);
		tvVideoIndicator = (IBNTextView)headerView.findViewById(R.id.tv_video_count_row_header_post_detail);
		tvLikeIndicator = (IBNTextView)headerView.findViewById(R.id.tv_like_count_row_header_post_detail);
		tvShareIndicator = (IBNTextView)headerView.findViewById(R.id.tv_share_row_header_post_detail);
		cbFavorite = (CheckBox)headerView.findViewById(R.id.cb_favourite_row_header_post_detail);
		btnEdit = (ImageView)headerView.findViewById(R.id.iv_edit_row_header_post_detail);
		ivAddComment = (ImageView)headerView.findViewById(R.id.iv_add_comment_row_header_post_detail);
		llDivider = (LinearLayout)headerView.findViewById(R.id.ll_divider_row_header_post_detail);
		llDivider.setBackgroundColor(themeColor);
		hListView = (TwoWayView) headerView.findViewById(R.id.hlv_images_row_header_post_detail);
		hListView.setVerticalScrollBarEnabled(false);
		hListView.setHorizontalScrollBarEnabled(true);
		// Built to pause the image loader on fling only, not during touch scrolling, and to resume
		// it at idle.
		hListView.setOnScrollListener(new PauseOnScrollListener(((MainActivity)getActivity()).imageLoader, false, true));
		
		tvImageIndicator.setTextColor(themeColor);
		tvVideoIndicator.setTextColor(themeColor);
		tvLikeIndicator.setTextColor(themeColor);
		
		//Add header view to List view
		mListView.addHeaderView(headerView);

	}
	
	private void setFooterView(){
		LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer row gives the paging check in onScroll a last row to detect at the end of the
		// list.
		View footerView = mInflater.inflate(R.layout.footer_post_detail, null, false);
		//Add footer view to List view
		mListView.addFooterView(footerView);
	}
	
	
	/**
	 * Page index sent to the comment service, counting from 0.
	 */
	int offsetInt = 0;
	/**
	 * True while a new page may be requested; onScroll clears it and setAdapter sets it again
	 * after the page is appended.
	 */
	boolean loadingMore = true; 
	/**
	 * Number of comments held, copied from the list size in setAdapter.
	 */
	int loaderCounter = 0;
	/**
	 * Number of comment loads done so far, starting at 1 for the load that came with the post
	 * detail.
	 */
	int load_counter = 1;
	/**
	 * Row count at the time of the last page request, used to restore the scroll position.
	 */
	int count = 0;
	private void apiCallForCommentListForAllTime(){
		if(CommonUtils.isNetworkAvailable(getActivity())){
			// Each call moves to the next page before the request is built.
			offsetInt++;
			asyncGetCommentList = new AsyncGetCommentList();
			// A task constructed on the line above reports PENDING, so the PENDING branch is the
			// one that starts it; each call runs a new task.
			if(asyncGetCommentList.getStatus() == Status.FINISHED){
				asyncGetCommentList = new AsyncGetCommentList();
				asyncGetCommentList.execute();
			}
			else if(asyncGetCommentList.getStatus() == Status.PENDING){
				asyncGetCommentList.execute();
			}
		}
		else{
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
		}
	}
	
	private void apiCallForCommentListForFirstTime(){
		if(CommonUtils.isNetworkAvailable(getActivity())){
			// Starts again from page 0 after a reset; the callers also clear the list and
			// lastTotalCommentCount first.
			offsetInt = 0;
			asyncGetCommentList = new AsyncGetCommentList();
			if(asyncGetCommentList.getStatus() == Status.FINISHED){
				asyncGetCommentList = new AsyncGetCommentList();
				asyncGetCommentList.execute();
			}
			else if(asyncGetCommentList.getStatus() == Status.PENDING){
				asyncGetCommentList.execute();
			}
		}
		else{
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
		}
	}
	
	private void apiCallForPostDetail(){
		if(CommonUtils.isNetworkAvailable(getActivity())){
			// Each call runs a new task. Its success handler writes the JSON to the local table
			// and then draws from the copy read back.
			asyncGetPostDetail = new AsyncGetPostDetail();
			if(asyncGetPostDetail.getStatus() == Status.FINISHED){
				asyncGetPostDetail = new AsyncGetPostDetail();
				asyncGetPostDetail.execute();
			}
			else if(asyncGetPostDetail.getStatus() == Status.PENDING){
				asyncGetPostDetail.execute();
			}
		}else{
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
		}
	}
	
	private void setDataToView(PostDetailModel model){
		mHeaderPostDetailLayout.setVisibility(View.VISIBLE);
		// Ownership compares the stored login user id with the post's user id; a match makes
		// isOwner true.
		if(Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId)).compareTo(model.getUserId())==0){
			isOwner = true;
		}
		
		String loginUserImageUrl = Preferences.getPreference(getActivity(), getString(R.string.pref_key_user_image_url));
		((MainActivity)getActivity()).imageLoader.displayImage(loginUserImageUrl,mUserImageView, ((MainActivity)getActivity()).optionsPerson);

		if(model.getPostLikeStatus() == 0)
			tvLikeIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_like_uncheck, 0, 0, 0);
		else
			tvLikeIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_like_check, 0, 0, 0);
		
		// Counts above 999 are capped in the text: 1500 shows "999+", while 999 shows "999".
		if(model.getLikesCount() > 999)
			tvLikeIndicator.setText("999+");
		else
			tvLikeIndicator.setText(""+model.getLikesCount());
		
		// Name, id, country and picture come from the field group matching the post's type. A
		// missing or empty picture path falls back to a fixed default image for that kind.
		if(model.getType().equalsIgnoreCase(getString(R.string.param_user))){
			
			mNameTextView.setText(model.getUserName());
			mIbnIdTextView.setText(model.getIbnId());
			mCountryTextView.setText(model.getCountry());
			
			if(model.getUserImage() != null && model.getUserImage().compareTo("") != 0){
				((MainActivity)getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(model.getUserImage(), getString(R.string.thumb_small)),mMainImageView, ((MainActivity)getActivity()).optionsPerson);
			}else{
				((MainActivity)getActivity()).imageLoader.displayImage("http://media.example/default/default_person_image.png",mMainImageView, ((MainActivity)getActivity()).optionsPerson);
			}
		}else
			if(model.getType().equalsIgnoreCase(getString(R.string.param_enterprise))){
				mNameTextView.setText(model.getEnterpriseName());
				mIbnIdTextView.setText(model.getEnterpriseIbnId());
				mCountryTextView.setText(model.getEnterpriseCountry());
				if(model.getEnterpriseImagePath() != null && model.getEnterpriseImagePath().compareTo("") != 0){
					((MainActivity)getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(model.getEnterpriseImagePath(), getString(R.string.thumb_small)),mMainImageView, ((MainActivity)getActivity()).optionsBusiness);
				}
				else {
					((MainActivity)getActivity()).imageLoader.displayImage("http://media.example/default/default-bizlogo-darker.png",mMainImageView, ((MainActivity)getActivity()).optionsBusiness);
				}
			}else
				if(model.getType().equalsIgnoreCase(getString(R.string.param_network))){
					mNameTextView.setText(model.getNetworkName());
					mIbnIdTextView.setText(model.getNetworkIbnId());
					mCountryTextView.setText(model.getNetworkCountry());
					if(model.getNetworkImagePath() != null && model.getNetworkImagePath().compareTo("") != 0){
						((MainActivity)getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(model.getNetworkImagePath(), getString(R.string.thumb_small)),mMainImageView, ((MainActivity)getActivity()).optionsNetwork);
					}
					else {
						((MainActivity)getActivity()).imageLoader.displayImage("http://media.example/default/default-clublogo-darker.png",mMainImageView, ((MainActivity)getActivity()).optionsNetwork);
					}
				}else
					if(model.getType().equalsIgnoreCase(getString(R.string.param_group))){
						mNameTextView.setText(model.getGroupName());
						mIbnIdTextView.setText(model.getGroupIbnId());
						mCountryTextView.setText(model.getGroupCountry());
						if(model.getGroupImagePath() != null && model.getGroupImagePath().compareTo("") != 0){
							((MainActivity)getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(model.getGroupImagePath(), getString(R.string.thumb_small)),mMainImageView, ((MainActivity)getActivity()).optionsGroup);
						}
						else {
							((MainActivity)getActivity()).imageLoader.displayImage("http://media.example/default/default-group-darker.png",mMainImageView, ((MainActivity)getActivity()).optionsGroup);
						}
					}
		
		// The favourite checkbox drawable reflects membership of the post id in the global list
		// for its kind.
		if(type.equalsIgnoreCase("user")){
			if(Global.mUserFavouriteArrayList.contains(model.getPostId())){
				cbFavorite.setButtonDrawable(id_img_icon_favourite_check);
			}
			else{
				cbFavorite.setButtonDrawable(id_img_icon_favourite_uncheck);
			}
		}
		else if(type.equalsIgnoreCase("business")){
			if(Global.mBusinessFavouriteArrayList.contains(model.getPostId())){
				cbFavorite.setButtonDrawable(id_img_icon_favourite_check);
			}
			else{
				cbFavorite.setButtonDrawable(id_img_icon_favourite_uncheck);
			}
		}
		else if(type.equalsIgnoreCase("network")){
			if(Global.mNetworkFavouriteArrayList.contains(model.getPostId())){
				cbFavorite.setButtonDrawable(id_img_icon_favourite_check);
			}
			else{
				cbFavorite.setButtonDrawable(id_img_icon_favourite_uncheck);
			}
		}
		else if(type.equalsIgnoreCase("group")){
			if(Global.mGroupFavouriteArrayList.contains(model.getPostId())){
				cbFavorite.setButtonDrawable(id_img_icon_favourite_check);
			}
			else{
				cbFavorite.setButtonDrawable(id_img_icon_favourite_uncheck);
			}
		}
		
		//Getting comment arraylist in reverse order
		if(model.getCommentsDetailList() != null && model.getCommentsDetailList().size() > 0){
			// The model's comments are copied in reverse order. If the model has none, the
			// existing list is kept as it is.
			ArrayList<CommentsDetailModel> arrayList = new ArrayList<CommentsDetailModel>();
			if(model.getCommentsDetailList().size() > 0){
				for(int i= model.getCommentsDetailList().size() - 1;i >= 0 ;i--){
					arrayList.add(model.getCommentsDetailList().get(i));
				}
			}
			mCommentDetailArrayList = arrayList;
		}
		
		//Post title, creation time and description
		tvPostTitle.setText(model.getPostTitle());
		tvPostTime.setText(CommonUtils.getTime(model.getCreatedDate(), getActivity()));
		// The description is first set with the Read More truncation; the full text then goes into
		// the tag, which the expand click and getTagDescription read, so the tag has to be set
		// before isEllipsizedDesc is called.
		setDescriptionToView(model.getDescription(), true, tvPostDescription);
		tvTotalComments.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Comments")+" ("+model.getTotalCommentCount()+")");
		tvPostDescription.setTag(model.getDescription());
		
		// When opened through Read More, the description is shown in full at once and the expand
		// click is turned off.
		if(isReadMoreClick.equalsIgnoreCase("yes")){
			tvPostDescription.setMaxLines(Integer.MAX_VALUE);
			tvPostDescription.setEllipsize(null);
			setDescriptionToView(tvPostDescription.getTag().toString(),false,tvPostDescription);
			tvPostDescription.setClickable(false);
		}
		
		// Clickability follows the ellipsis check. When the view has no layout yet, that check
		// returns false at once and only later rewrites the text.
		if(isEllipsizedDesc(tvPostDescription)){
			tvPostDescription.setClickable(true);
		}
		else{
			tvPostDescription.setClickable(false);
		}
		
		// Expanding removes the line limit and the ellipsis, sets the full text from the tag, and
		// disables further clicks.
		tvPostDescription.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()){
					tvPostDescription.setMaxLines(Integer.MAX_VALUE);
					tvPostDescription.setEllipsize(null);
					setDescriptionToView(tvPostDescription.getTag().toString(),false, tvPostDescription);
					tvPostDescription.setClickable(false);
				}
			}
		});
		
		//showing edit button if the logged in user is the post owner
		if(loginUserId.equals(model.getUserId())){
			// The owner sees the edit button instead of the favourite checkbox and report icon.
			// Its handler repeats onClickEdit's network check and arguments but skips the offline
			// action check.
			cbFavorite.setVisibility(View.GONE);
			btnEdit.setVisibility(View.VISIBLE);
			ivReport.setVisibility(View.GONE);
			btnEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						if(CommonUtils.isClickEnable()){
							if(CommonUtils.isNetworkAvailable(getActivity())){
								Fragment fragment = new EditPostFragment();
								Bundle bundle = new Bundle();
								bundle.putString(getString(R.string.intent_by_id),model.getById());
								bundle.putString(getString(R.string.intent_post_id),model.getPostId());
								bundle.putString(getString(R.string.intent_type),model.getType());
								bundle.putString(getString(R.string.intent_fb_id),fbPageId);
								fragment.setArguments(bundle);

								String backStateName = this.getClass().getName();
								FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.add(R.id.container_body, fragment);
								fragmentTransaction.addToBackStack(backStateName);
								fragmentTransaction.commit();
							}
							else{
								CommonUtils.dialogWithOk(getActivity(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.alert_no_internet)),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
							}
						}
				}
			});
		}
		
		//setting image list to image horizontal list view
		if(model.getPostImageList() != null && model.getPostImageList().size() > 0){
			// Image entries are copied into new models tagged "image" with an empty video URL, so
			// the strip and the viewer can tell the sources apart.
			tvImageIndicator.setVisibility(View.VISIBLE);
			imageArrayList = new ArrayList<PostImageListModel>();
			for(int i = 0;i<model.getPostImageList().size();i++){
				PostImageListModel imageModel = new PostImageListModel();
				imageModel.id = model.getPostImageList().get(i).id;
				imageModel.type = "image";
				imageModel.height = model.getPostImageList().get(i).height;
				imageModel.width = model.getPostImageList().get(i).width;
				imageModel.imageUrl = model.getPostImageList().get(i).imageUrl;
				imageModel.videoUrl = "";
				
				imageArrayList.add(imageModel);
			}
			tvImageIndicator.setText(" "+model.getPostImageList().size() + " ");
		}
		else{
			imageArrayList = new ArrayList<PostImageListModel>();
			tvImageIndicator.setVisibility(View.GONE);
		}
		
		//setting video list to image horizontal list view
		if(model.getPostVideoList() != null && model.getPostVideoList().size() > 0){
			// Uploaded video entries are tagged "video" and keep both the thumbnail and the video
			// URL.
			tvVideoIndicator.setVisibility(View.VISIBLE);
			videoArrayList = new ArrayList<PostImageListModel>();
			for(int i = 0;i<model.getPostVideoList().size();i++){
				PostImageListModel videoModel = new PostImageListModel();
				videoModel.id = model.getPostVideoList().get(i).id;
				videoModel.type = "video";
				videoModel.height = model.getPostVideoList().get(i).height;
				videoModel.width = model.getPostVideoList().get(i).width;
				videoModel.imageUrl = model.getPostVideoList().get(i).imageUrl;
				videoModel.videoUrl = model.getPostVideoList().get(i).videoUrl;
				
				videoArrayList.add(videoModel);
			}
			tvVideoIndicator.setText(" "+model.getPostVideoList().size() + " ");
		}
		else{
			videoArrayList = new ArrayList<PostImageListModel>();
			tvVideoIndicator.setVisibility(View.GONE);
		}

		//setting youTube video list to image horizontal list view
		if(!TextUtils.isEmpty(model.getVideoUrl1().trim()) || !TextUtils.isEmpty(model.getVideoUrl2().trim()) || !TextUtils.isEmpty(model.getVideoUrl3().trim())){
			final ArrayList<String> videoList = new ArrayList<String>();
			if(!TextUtils.isEmpty(model.getVideoUrl1())){
				videoList.add(model.getVideoUrl1().toString());
			}
			if(!TextUtils.isEmpty(model.getVideoUrl2())){
				videoList.add(model.getVideoUrl2().toString());
			}
			if(!TextUtils.isEmpty(model.getVideoUrl3())){
				videoList.add(model.getVideoUrl3().toString());
			}
	
			youTubeArrayList = new ArrayList<PostImageListModel>();
			for(int i = 0;i<videoList.size();i++){
				PostImageListModel youTubeModel = new PostImageListModel();
				youTubeModel.id = "";
				youTubeModel.type = "youTube";
				youTubeModel.height = "";
				youTubeModel.width = "";
				youTubeModel.imageUrl = videoList.get(i);
				youTubeModel.videoUrl = "";
				
				youTubeArrayList.add(youTubeModel);
			}
			
			// The video indicator counts uploaded and YouTube videos together: two uploads and one
			// link show " 3 ", and links alone show the link count.
			if(videoArrayList != null && videoArrayList.size() > 0 && youTubeArrayList != null && youTubeArrayList.size() > 0){
				int videoCount = videoArrayList.size() + youTubeArrayList.size();
				tvVideoIndicator.setVisibility(View.VISIBLE);
				tvVideoIndicator.setText(" "+videoCount + " ");
			} else if(videoArrayList != null && videoArrayList.size() == 0 && youTubeArrayList != null && youTubeArrayList.size() > 0){
				tvVideoIndicator.setVisibility(View.VISIBLE);
				tvVideoIndicator.setText(" "+youTubeArrayList.size() + " ");
			}
			else{
				tvVideoIndicator.setVisibility(View.GONE);
			}
		}
		else{
			youTubeArrayList = new ArrayList<PostImageListModel>();
		}

		//creating final list image, video and youtube
		if(imageArrayList != null && videoArrayList != null && youTubeArrayList != null){
			finalArrayList = new ArrayList<PostImageListModel>();
			if(imageArrayList.size() > 0)
				finalArrayList.addAll(imageArrayList);
			
			if(videoArrayList.size() > 0)
				finalArrayList.addAll(videoArrayList);
			
			if(youTubeArrayList.size() > 0)
				finalArrayList.addAll(youTubeArrayList);
		
			if(finalArrayList != null && finalArrayList.size() > 0){
				if(finalArrayList.size() > 1){
					hListView.setVisibility(View.VISIBLE);
					rlSingleImage.setVisibility(View.GONE);
					adapter = new HListAdapter(finalArrayList);
					hListView.setAdapter(adapter);
				}
				else {
					rlSingleImage.setVisibility(View.VISIBLE);
					// The one-item list is stored in the tag so that the click handler can hand it
					// to the viewer.
					ivSingleImage.setTag(finalArrayList);
					
					hListView.setVisibility(View.GONE);
					// With a single entry, exactly one of the three source lists holds it, so only
					// one of the three loading branches runs. Images load through a medium
					// thumbnail, uploaded videos through their stored thumbnail, and YouTube
					// entries through a thumbnail built from the video id.
					if(imageArrayList.size() > 0){
						ivPlayImage.setVisibility(View.GONE);
						((MainActivity)getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(finalArrayList.get(0).imageUrl, getString(R.string.medium)),ivSingleImage,((MainActivity)getActivity()).optionsHorizontalView,new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String arg0, View v) {
								progressBar.setVisibility(View.VISIBLE);
							}
							@Override
							public void onLoadingFailed(String arg0, View v, FailReason arg2) {
								progressBar.setVisibility(View.GONE);
								ivSingleImage.setImageBitmap(null);
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
								progressBar.setVisibility(View.GONE);
							}
							
							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
								progressBar.setVisibility(View.GONE);
							}
						});
					}
					if(videoArrayList.size() > 0){
						ivPlayImage.setVisibility(View.VISIBLE);
						((MainActivity)getActivity()).imageLoader.displayImage(finalArrayList.get(0).imageUrl,ivSingleImage,((MainActivity)getActivity()).optionsHorizontalView,new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String arg0, View v) {
								progressBar.setVisibility(View.VISIBLE);
							}
							@Override
							public void onLoadingFailed(String arg0, View v, FailReason arg2) {
								progressBar.setVisibility(View.GONE);
								ivSingleImage.setImageBitmap(null);
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
								progressBar.setVisibility(View.GONE);
							}
							
							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
								progressBar.setVisibility(View.GONE);
							}
						});
					}
					if(youTubeArrayList.size() > 0){
						ivPlayImage.setVisibility(View.VISIBLE);
						// The single YouTube thumbnail is given a fixed size of display width
						// minus 50 by 1000 pixels: a width of 1080 gives 1030 by 1000.
						ivSingleImage.setLayoutParams(new RelativeLayout.LayoutParams((width-50),1000));
						
						String videoThumb = "";
				        // The video id is the text after the first "v=" for watch links and after
				        // ".be/" for short links. Any other link form leaves videoThumb empty.
				        if((finalArrayList.get(0).imageUrl.startsWith("http://www.youtube.com/watch?v")) || (finalArrayList.get(0).imageUrl.startsWith("https://www.youtube.com/watch?v"))){
				        	String videoId = finalArrayList.get(0).imageUrl.substring(finalArrayList.get(0).imageUrl.indexOf("v=")+2, finalArrayList.get(0).imageUrl.length());
				        	videoThumb = "http://img.youtube.com/vi/"+videoId+"/0.jpg";
				        }
				        else if((finalArrayList.get(0).imageUrl.startsWith("http://youtu.be/")) || (finalArrayList.get(0).imageUrl.startsWith("https://youtu.be/"))){
				        	String videoId = finalArrayList.get(0).imageUrl.substring(finalArrayList.get(0).imageUrl.indexOf(".be/")+4, finalArrayList.get(0).imageUrl.length());
				        	videoThumb = "http://img.youtube.com/vi/"+videoId+"/0.jpg";
				        }
				        
				        ((MainActivity)getActivity()).imageLoader.displayImage(videoThumb,ivSingleImage,((MainActivity)getActivity()).optionsHorizontalView,new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String arg0, View v) {
								progressBar.setVisibility(View.VISIBLE);
							}
							@Override
							public void onLoadingFailed(String arg0, View v, FailReason arg2) {
								progressBar.setVisibility(View.GONE);
								ivSingleImage.setImageBitmap(null);
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
								progressBar.setVisibility(View.GONE);
							}
							
							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
								progressBar.setVisibility(View.GONE);
							}
						});
					}
					
					ivSingleImage.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(CommonUtils.isClickEnable()){
								// The list is read back from the tag and opened in
								// ScrollImageVideoActivity at position 0.
								finalArrayList = (ArrayList<PostImageListModel>) ivSingleImage.getTag();
								if(finalArrayList != null && finalArrayList.size() > 0){
									Global.doNotRestartChatService = true;
									Intent i = new Intent(getActivity(),ScrollImageVideoActivity.class);
									i.putExtra("position", 0);
									i.putExtra("arrayList", finalArrayList);
									startActivity(i);
								}
							}
						}
					});
				}
			}
			else{
				hListView.setVisibility(View.GONE);
				rlSingleImage.setVisibility(View.GONE);
			}
		}
		else{
			hListView.setVisibility(View.GONE);
			rlSingleImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * used to set adapter to view
	 */
	private void setAdapter() {
		// loaderCounter mirrors the number of comments held, which the paging check in onScroll
		// divides by load_counter.
		loaderCounter = mCommentDetailArrayList.size();

		if(mCommentDetailArrayList != null && mCommentDetailArrayList.size() > 0){
			commentsListAdapter = new CommentsListAdapter(getActivity(),PostDetailFragment.this,mCommentDetailArrayList,postId);
			mListView.setAdapter(commentsListAdapter);
		}else{
			mListView.setAdapter(null);
		}
		
		// After a page requested by scrolling, the list returns to the saved row, paging is
		// re-enabled and the load count goes up. For the post detail load loadingMore is already
		// true, so none of this happens.
		if(!loadingMore){
			mListView.setSelection(count);
			loadingMore = true;
			load_counter++;
		}
	}
	
	/**
	 * Reads every field with opt methods, so a missing key gives an empty string, 0 or false
	 * rather than an exception.
	 */
	private PostDetailModel generateModelFromJson(JSONObject jsObjectMain){
		PostDetailModel postDetailModel = new PostDetailModel();
		try {
			postDetailModel = new PostDetailModel();
			// The user id and post id are read as ints and turned into text, so a missing key
			// becomes "0".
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
		
			postDetailModel.setPostId(jsObjectMain.optInt(getString(R.string.param_post_id))+"");
			postDetailModel.setPostTitle(jsObjectMain.optString(getString(R.string.param_post_title)));
			postDetailModel.setDescription(jsObjectMain.optString(getString(R.string.param_description)));
			postDetailModel.setCreatedDate(jsObjectMain.optString(getString(R.string.param_created_date)));
			postDetailModel.setById(jsObjectMain.optString(getString(R.string.param_by_id)));
			postDetailModel.setVideoUrl1(jsObjectMain.optString(getString(R.string.param_vurl_1)));
			postDetailModel.setVideoUrl2(jsObjectMain.optString(getString(R.string.param_vurl_2)));
			postDetailModel.setVideoUrl3(jsObjectMain.optString(getString(R.string.param_vurl_3)));
			// The type is lower-cased so that comparisons elsewhere and the local table keys
			// match.
			postDetailModel.setType(jsObjectMain.optString(getString(R.string.param_type)).toLowerCase());
			postDetailModel.setPublish(jsObjectMain.optBoolean(getString(R.string.param_publish)));
			postDetailModel.setTotalCommentCount(jsObjectMain.optString(getString(R.string.param_total_comment_count)));
			postDetailModel.setCopyPostStatus(jsObjectMain.optString(getString(R.string.param_copy_post_status)));
			postDetailModel.setCopyPostId(jsObjectMain.optString(getString(R.string.param_copy_post_id)));
			postDetailModel.setUpdatedDate(jsObjectMain.optString(getString(R.string.param_updated_date)));
			postDetailModel.setShareLink(jsObjectMain.optString(getString(R.string.param_shared_link)));
			
			postDetailModel.setBlock(jsObjectMain.optBoolean("isBlock"));
			postDetailModel.setPostLikeStatus(jsObjectMain.optInt("postLikeStatus"));
			postDetailModel.setLikesCount(jsObjectMain.optInt("likesCount"));
			
			// typeName holds the display name taken from the field group matching the type; an
			// unmatched type leaves it unset.
			if(postDetailModel.getType().equalsIgnoreCase(getString(R.string.param_user))){
				postDetailModel.setTypeName(jsObjectMain.optString(getString(R.string.param_name)));
			}else
			if(postDetailModel.getType().equalsIgnoreCase(getString(R.string.param_enterprise))){
				postDetailModel.setTypeName(jsObjectMain.optString(getString(R.string.param_enterpriseName)));
			}else
			if(postDetailModel.getType().equalsIgnoreCase(getString(R.string.param_network))){
				postDetailModel.setTypeName(jsObjectMain.optString(getString(R.string.param_network_name)));
			}else
			if(postDetailModel.getType().equalsIgnoreCase(getString(R.string.param_group))){
				postDetailModel.setTypeName(jsObjectMain.optString(getString(R.string.param_group_name)));
			}
			
			//Setting post image list
			JSONArray imageListArray = jsObjectMain.optJSONArray(getString(R.string.param_image_list));
			// The image, video and comment lists are set only when the array exists and is not
			// empty; otherwise the model keeps whatever its constructor gave.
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

			//Setting post video list
			JSONArray videoListArray = jsObjectMain.optJSONArray(getString(R.string.param_video_list));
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
			
			//Setting comments
			JSONArray commentsDetailArray = jsObjectMain.optJSONArray(getString(R.string.param_comments_details));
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
										
					commentsDetailModel.setCommentUserBlock(commentsObject.optBoolean("isCommentUserBlock"));
					
					commentsDetailModelList.add(commentsDetailModel);
				}
				postDetailModel.setCommentsDetailList(commentsDetailModelList);
			}
		} 
		catch (Exception e) {
			// A failure while reading a list entry is printed and the partly filled model is still
			// returned.
			e.printStackTrace();
		}
		
		return postDetailModel;
	}
	
	/**
	 * Generating json object from model value
	 */
	private void generateJSONFromModel(){
		// Rebuilds the post JSON from the model, so that a changed like status and like count
		// reach the local table. The favourite flag is read from the table and passed back
		// unchanged.
		try {
			JSONObject jObj = new JSONObject();
			
			// The favourite JSON held by the model is stored under its own key next to the regular
			// fields.
			jObj.put("postDetailsForFav",model.getJsonObjectFavourite());
			jObj.put(getString(R.string.param_userId), model.getUserId());
			jObj.put(getString(R.string.param_name), model.getUserName());
			jObj.put(getString(R.string.param_user_image), model.getUserImage());
			jObj.put(getString(R.string.param_ibnId), model.getIbnId());
			jObj.put(getString(R.string.param_country), model.getCountry());
			
			jObj.put(getString(R.string.param_enterpriseId), model.getEnterpriseId());
			jObj.put(getString(R.string.param_enterpriseName), model.getEnterpriseName());
			jObj.put("businessImage", model.getEnterpriseImagePath());
			jObj.put("enterpriseIbnId", model.getEnterpriseIbnId());
			jObj.put(getString(R.string.param_enterpriseCountry), model.getEnterpriseCountry());
			
			jObj.put(getString(R.string.param_network_id), model.getNetworkId());
			jObj.put(getString(R.string.param_network_name), model.getNetworkName());
			jObj.put(getString(R.string.param_network_image_path), model.getNetworkImagePath());
			jObj.put(getString(R.string.param_network_ibn_id), model.getNetworkIbnId());
			jObj.put(getString(R.string.param_networkCountry), model.getNetworkCountry());
			
			jObj.put(getString(R.string.param_groupId), model.getGroupId());
			jObj.put(getString(R.string.param_group_name), model.getGroupName());
			jObj.put("groupImagePath", model.getGroupImagePath());
			jObj.put(getString(R.string.param_group_ibn_id), model.getGroupIbnId());
			jObj.put("groupCountry", model.getGroupCountry());
			
			jObj.put(getString(R.string.param_post_id), model.getPostId());
			jObj.put(getString(R.string.param_post_title), model.getPostTitle());
			jObj.put(getString(R.string.param_description), model.getDescription());
			jObj.put(getString(R.string.param_created_date), model.getCreatedDate());
			jObj.put(getString(R.string.param_by_id), model.getById());
			jObj.put(getString(R.string.param_vurl_1), model.getVideoUrl1());
			jObj.put(getString(R.string.param_vurl_2), model.getVideoUrl2());
			jObj.put(getString(R.string.param_vurl_3), model.getVideoUrl3());
			jObj.put(getString(R.string.param_type), model.getType());
			jObj.put(getString(R.string.param_publish), model.isPublish());
			jObj.put(getString(R.string.param_total_comment_count), model.getTotalCommentCount());
			jObj.put(getString(R.string.param_copy_post_status), model.getCopyPostStatus());
			jObj.put(getString(R.string.param_copy_post_id), model.getCopyPostId());
			jObj.put(getString(R.string.param_updated_date), model.getUpdatedDate());
			jObj.put(getString(R.string.param_shared_link), model.getShareLink());
			jObj.put(getString(R.string.param_type_name), model.getTypeName());
			
			jObj.put("postLikeStatus", model.getPostLikeStatus());
			jObj.put("likesCount", model.getLikesCount());
						
			//Setting Image List
			JSONArray imageListArray = new JSONArray();
			ArrayList<PostImageListModel> postImageList = model.getPostImageList();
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
			
			//Setting Video List
			JSONArray videoListArray = new JSONArray();
			ArrayList<PostImageListModel> postVideoList = model.getPostVideoList();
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
			
			//Setting comments detail
			JSONArray commentsDetailArray = new JSONArray();
			ArrayList<CommentsDetailModel> commentsDetailModelList = model.getCommentsDetailList();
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
			// Comments are written in the order the model holds them, without the reversal used
			// for display.
			jObj.put(getString(R.string.param_comments_details), commentsDetailArray);
			
			
			//Update the post detail in the local database
			if(((MainActivity)getActivity()).dbTablePostDetail.isPostFavourite(postId,type.toLowerCase()))
				((MainActivity)getActivity()).dbTablePostDetail.checkAndUpdateTableForPostDetail(postId,type.toLowerCase(), loginUserId,jObj,"true");
			else
				((MainActivity)getActivity()).dbTablePostDetail.checkAndUpdateTableForPostDetail(postId,type.toLowerCase(), loginUserId,jObj,"false");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports whether the last shown line of the description is cut with an ellipsis. When it is,
	 * the text is rebuilt by getTagDescription.
	 */
	private boolean isEllipsizedDesc(TextView tvDescription){
		isEllipsized = false;
	    Layout layout = tvDescription.getLayout();
	    if(layout!=null){
	        int lines = layout.getLineCount();
	        // Only the last line needs checking, because an ellipsis within maxLines appears on
	        // the final visible line.
	        if(lines > 0)
	            if(layout.getEllipsisCount(lines-1) > 0){
	                isEllipsized = true;
	                getTagDescription(tvDescription);
	            }
	    }else{
	        // With no layout yet the method returns false at once and runs the same check on the
	        // next layout pass, which may set isEllipsized and rewrite the text after the caller
	        // has already used the result.
	        final ViewTreeObserver vto = tvDescription.getViewTreeObserver();
	        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
	            @Override
	            @SuppressWarnings("deprecation")
	            public void onGlobalLayout() {
	                Layout layout = tvDescription.getLayout();
	                if(layout!=null){
	                    int lines = layout.getLineCount();
	                    if(lines > 0)
	                        if(layout.getEllipsisCount(lines-1) > 0){
	                            isEllipsized = true;
	                            getTagDescription(tvDescription);
	                        }                    
	                }
	                // The listener removes itself after one pass, so the check runs once per call.
	                tvDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	            }
	        });
	    }
	    return isEllipsized;
	}
	
	/**
	 * Rebuilds the shown portion from the full text in the tag, using the layout's line ends, and
	 * passes it to setDescriptionToView for the Read More truncation.
	 */
	private void getTagDescription(TextView tvDescription){
	    String text = tvDescription.getTag().toString();
	    int start = 0;
	    StringBuilder builder = new StringBuilder();
	    Layout l = tvDescription.getLayout();
	    // Line ends of 40, 85 and 130 join the pieces 0–40, 40–85 and 85–130, giving the first 130
	    // characters of the tag.
	    for (int i=0; i<tvDescription.getLineCount(); i++) {
			int end = l.getLineEnd(i);         
			builder.append(text.substring(start,end));
			start = end;
	    }
	    setDescriptionToView(builder.toString(), true, tvDescription);
	}
	
	private void setDescriptionToView(String description, boolean isEllipsized, TextView tvDescription){
		SpannableStringBuilder spanString;
		if(!TextUtils.isEmpty(description)){
			if(isEllipsized){
				// Only texts longer than 100 characters are cut; shorter ones are shown as they
				// are even when a cut was asked for.
				if(description.length() > 100){
					String desc = description.substring(0,100)+"...";
					int lanReadMore = ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Read More").length();
					spanString = new SpannableStringBuilder(desc+" "+ ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Read More"));
					// For a 150-character text and a 9-character translation of "Read More", the
					// result is 100 characters, "...", a space and the label, 113 characters in
					// all; the theme colour covers characters 104 to 113.
					spanString.setSpan(new ForegroundColorSpan(themeColor), spanString.length() - lanReadMore, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				else{
					 spanString = new SpannableStringBuilder(description);
				}
			}
			else{
				 spanString = new SpannableStringBuilder(description);
			}
			tvDescription.setText(spanString);
		}
		else{
			tvDescription.setText("");
		}
	}
	
	/**
	 * 
	 *	Async Task to delete post
	 */
	private class AsyncDeletePost extends AsyncTask<Void, Void, Integer>{

		/**
		 * Deletes the post on the server. On success the gallery and referral screens are flagged
		 * for reload and Back is triggered through the title bar back button.
		 */
		private WSDeletePost wsDeletePost;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// progressDialog is shared by the delete, add comment, comment list and detail tasks;
			// each one dismisses whichever dialog the field holds when it finishes.
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsDeletePost = new WSDeletePost(getActivity());
			// The delete request sends the owner kind, the post id and the model's by-id, so model
			// has to be loaded.
			return wsDeletePost.executeWebservice(type,postId,model.getById());
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			if(result == Const.RESULT_SUCCESS){
				Global.IsUserGalleryFragmentRefresh = true;
				Global.IsBusinessGalleryFragmentRefresh = true;
				Global.IsNetworkGalleryFragmentRefresh = true;
				Global.IsGroupGalleryFragmentRefresh = true;
				Global.IsReferralInfoRefresh = true;
				
				((MainActivity)getActivity()).mBackImageView.performClick();
			}
			else if(result == Const.RESULT_FAIL){
				CommonUtils.dialogWithOk(getActivity(),wsDeletePost.getMessage(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
			}
			else if(result == Const.AUTH_FAIL){
				((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(), wsDeletePost.getMessage(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
			}
			else if(result == Const.SERVER_EXCEPTION){
				CommonUtils.dialogWithOk(getActivity(),wsDeletePost.getMessage(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
			}
		}
	}
	
	/**
	 * 
	 *	Async Task to add comments
	 */
	private class AsyncAddComments extends AsyncTask<Void, Void, Integer>{

		private WSAddComment wsAddComment;
		/**
		 * The comment text is captured when the task is constructed on the UI thread, so the
		 * background thread never reads the EditText.
		 */
		String comment = mCommentEditText.getText().toString().trim();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsAddComment = new WSAddComment(getActivity());
			return wsAddComment.executeWebservice(comment,postId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			// On success the box is cleared and hidden, paging is reset with an empty list and the
			// first page is reloaded, so the new comment appears from the server's list. Galleries
			// are flagged for reload.
			if(result == Const.RESULT_SUCCESS){
				mCommentEditText.setText("");
				mFooterLayout.setVisibility(View.GONE);
				CommonUtils.hideSoftKeyboard(getActivity());

				offsetInt = 0;
				loadingMore = true; 
				loaderCounter = 0;
				load_counter = 1;
				count = 0;
				lastTotalCommentCount = "0";
				mCommentDetailArrayList = new ArrayList<CommentsDetailModel>();
				
				apiCallForCommentListForFirstTime();
				
				Global.IsUserGalleryFragmentRefresh = true;
				Global.IsBusinessGalleryFragmentRefresh = true;
				Global.IsNetworkGalleryFragmentRefresh = true;
				Global.IsGroupGalleryFragmentRefresh = true;
			}else
				if(result == Const.RESULT_FAIL){
					CommonUtils.dialogWithOk(getActivity(),wsAddComment.getMessage(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
				}else
					if(result == Const.AUTH_FAIL){
						((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(), wsAddComment.getMessage(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
					}else
						if(result == Const.SERVER_EXCEPTION){
							CommonUtils.dialogWithOk(getActivity(),wsAddComment.getMessage(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
						}
		}
	}
	
	/**
	 * 
	 *	Async Task to get comments List
	 */
	private class AsyncGetCommentList extends AsyncTask<String, Void, Integer>{

		private WSGetCommentsList wsGetCommentsList;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(String... params) {
			wsGetCommentsList = new WSGetCommentsList(getActivity());
			// Sends the post id, the page index and the last known total count, all as strings.
			return wsGetCommentsList.executeWebservice(postId,String.valueOf(offsetInt),lastTotalCommentCount);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			// Only success redraws the list. On any other result setAdapter is not called, so
			// after a page requested by scrolling loadingMore stays false and no further page is
			// requested until paging is reset.
			if(result == Const.RESULT_SUCCESS){
				// The count from the response is kept for the next request and shown in the
				// header.
				lastTotalCommentCount = String.valueOf(wsGetCommentsList.getTotalCommentCount());
				tvTotalComments.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Comments")+" ("+wsGetCommentsList.getTotalCommentCount()+")");
				
				ArrayList<CommentsDetailModel> arrayList = new ArrayList<CommentsDetailModel>();
				if(wsGetCommentsList.getCommentsDetailModels().size() > 0)
				{
					// Each page is reversed before being appended, which matches the reversal
					// applied to the comments that came with the post detail.
					for(int i=wsGetCommentsList.getCommentsDetailModels().size()-1;i>=0;i--)
					{
						arrayList.add(wsGetCommentsList.getCommentsDetailModels().get(i));
					}
				}
				mCommentDetailArrayList.addAll(arrayList); 
				setAdapter();
			}
			else if(result == Const.RESULT_FAIL){
			}
			else if(result == Const.AUTH_FAIL){
				((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(), wsGetCommentsList.getMessage(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
			}
			else if(result == Const.SERVER_EXCEPTION){
				CommonUtils.dialogWithOk(getActivity(),wsGetCommentsList.getMessage(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
			}
		}
	}
	
	/**
	 * 
	 *	Async Task to get post detail
	 */
	private class AsyncGetPostDetail extends AsyncTask<String, Void, Integer>{

		private WSGetPostDetail wsGetPostDetail;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(String... params) {
			wsGetPostDetail = new WSGetPostDetail(getActivity());
			return wsGetPostDetail.executeWebservice(byId,postId,type);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			// The server JSON is stored with the favourite flag it already had, then read back, so
			// the view is drawn from the same stored copy that the offline path uses.
			if(result == Const.RESULT_SUCCESS){
				if(((MainActivity)getActivity()).dbTablePostDetail.isPostFavourite(postId,type.toLowerCase()))
					((MainActivity)getActivity()).dbTablePostDetail.checkAndUpdateTableForPostDetail(postId,type.toLowerCase(), loginUserId,wsGetPostDetail.getPostDetailJson(),"true");
				else
					((MainActivity)getActivity()).dbTablePostDetail.checkAndUpdateTableForPostDetail(postId,type.toLowerCase(), loginUserId,wsGetPostDetail.getPostDetailJson(),"false");
				
				jsObjectMain = ((MainActivity)getActivity()).dbTablePostDetail.getPostDetail(postId,type.toLowerCase(),byId);
				if(jsObjectMain != null){
					model = generateModelFromJson(jsObjectMain);
				}
				
				if(model != null){
					// A blocked post is not drawn; the header stays hidden and a translated
					// privacy message is shown instead.
					if(!model.isBlock()){
						setDataToView(model);
						setAdapter();
						setViewForOtherUser();
					}
					else{
						CommonUtils.successDialog(getActivity(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"You can't see display because of privacy settings not match."),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
					}
				}
			}
			else if(result == Const.RESULT_FAIL){
				CommonUtils.dialogWithOk(getActivity(),wsGetPostDetail.getMessage(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
			}
			else if(result == Const.AUTH_FAIL){
				((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(), wsGetPostDetail.getMessage(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
			}
			else if(result == Const.SERVER_EXCEPTION){
				CommonUtils.dialogWithOk(getActivity(),wsGetPostDetail.getMessage(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
			}
		}
	}
	
	/**
	 * Sends a like or unlike without a progress dialog. The constructor captures the post id, the
	 * liking user, the requested status and the post type.
	 */
	private class AsyncSetPostLikeStatus extends AsyncTask<Void, Void, Integer>{

		private WSSetPostLikeStatus wsSetPostLikeStatus;
		
		String postId = "";
		String fromProfileId = "";
		int status = 0;
		String postType = "";

		public AsyncSetPostLikeStatus(String postId, String fromProfileId, int status, String postType) {
			super();
			this.postId = postId;
			this.fromProfileId = fromProfileId;
			this.status = status;
			this.postType = postType;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsSetPostLikeStatus = new WSSetPostLikeStatus(getActivity());
			// The post type is sent upper-cased, while the rest of this class keeps types
			// lower-cased.
			return wsSetPostLikeStatus.executeWebservice(postId, fromProfileId,status,postType.toUpperCase());
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if(result == Const.RESULT_SUCCESS){
				// The server's status and count replace the model's values, so the display follows
				// the server rather than the request.
				model.setPostLikeStatus(wsSetPostLikeStatus.getPostLikeStatus());
				model.setLikesCount(wsSetPostLikeStatus.getLikesCount());
				
				// setDataToView redraws the whole header from the model, which updates the like
				// icon and count, and generateJSONFromModel then stores the new values locally.
				setDataToView(model);
				generateJSONFromModel();
				
				Global.IsUserGalleryFragmentRefresh = true;
				Global.IsBusinessGalleryFragmentRefresh = true;
				Global.IsNetworkGalleryFragmentRefresh = true;
				Global.IsGroupGalleryFragmentRefresh = true;
			}
			else if(result == Const.RESULT_FAIL){
				// Failure dialogs here use the untranslated OK text from resources, unlike the
				// other tasks.
				CommonUtils.dialogWithOk(getActivity(),wsSetPostLikeStatus.getMessage(),getString(R.string.ok));
			}
			else if(result == Const.AUTH_FAIL){
				((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(), wsSetPostLikeStatus.getMessage(), getString(R.string.ok));
			}
			else if(result == Const.SERVER_EXCEPTION){
				CommonUtils.dialogWithOk(getActivity(),getString(R.string.alert_server_error),getString(R.string.ok));
			}
		}
	}
	
	
	/**
	 * Adapter for the horizontal media strip. getItemViewType returns the position and
	 * getViewTypeCount returns the list size, so every row is its own view type and a recycled view
	 * only ever comes back for the position it was built for. Every view type thus lies below the
	 * view type count.
	 */
	public class HListAdapter extends BaseAdapter {
		
		/**
		 * The list passed in is the same list given to the viewer on click, so positions line up
		 * with the viewer's entries.
		 */
		private ArrayList<PostImageListModel> arrayList;
		
		public HListAdapter(ArrayList<PostImageListModel> arrayList) {
			this.arrayList = arrayList;
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// An empty list still reports one view type.
			return Math.max(1, arrayList.size());
		}

		class Holder {
			ImageView imageView;
			ImageView ivVideo;
		}

		
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A row is built and configured only when no convertView is passed in. Since every
			// position is its own view type, a recycled view belongs to the same position and is
			// returned unchanged.
			if (convertView == null) {
				final Holder holder = new Holder();
				convertView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.row_imageviewer, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.row_imageviewer_iv);
				holder.ivVideo = (ImageView) convertView.findViewById(R.id.row_imageviewer_iv_play);
				final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.row_imageviewer_pb);

				if(arrayList.get(position).type.equalsIgnoreCase("image")){
			
					// Image and video rows parse height and width as integers, so those strings
					// have to be numeric for these types.
					int imgHeight = Integer.parseInt(arrayList.get(position).height);
					int imgWidth = Integer.parseInt(arrayList.get(position).width);
					if(imgHeight>0 && imgWidth>0){
						// The width keeps the aspect ratio at the fixed row height: at height 400
						// an image of 1200 by 800 becomes 600 by 400. A very tall image such as 10
						// by 5000 gives 0 and falls back to wrap content width.
						int newWidth = (expectedHeight*imgWidth)/imgHeight;
						if(newWidth>0){
							holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth,expectedHeight));
						}else{
							holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,expectedHeight));
						}
					}else{
						holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,expectedHeight));
					}
					
					holder.ivVideo.setVisibility(View.GONE);
								
					((MainActivity)getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(arrayList.get(position).imageUrl, getString(R.string.medium)),holder.imageView,((MainActivity)getActivity()).optionsHorizontalView,new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View v) {
							progressBar.setVisibility(View.VISIBLE);
						}
						@Override
						public void onLoadingFailed(String arg0, View v, FailReason arg2) {
							progressBar.setVisibility(View.GONE);
							holder.imageView.setImageBitmap(null);
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							progressBar.setVisibility(View.GONE);
						}
					});
				}
				
				if(arrayList.get(position).type.equalsIgnoreCase("video")){
					
					int imgHeight = Integer.parseInt(arrayList.get(position).height);
					int imgWidth = Integer.parseInt(arrayList.get(position).width);
					if(imgHeight>0 && imgWidth>0){
						int newWidth = (expectedHeight*imgWidth)/imgHeight;
						if(newWidth>0){
							holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth,expectedHeight));
						}else{
							holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,expectedHeight));
						}
					}else{
						holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,expectedHeight));
					}
										
					holder.ivVideo.setVisibility(View.VISIBLE);
					
					((MainActivity)getActivity()).imageLoader.displayImage(arrayList.get(position).imageUrl,holder.imageView,((MainActivity)getActivity()).optionsHorizontalView,new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View v) {
							progressBar.setVisibility(View.VISIBLE);
						}
						@Override
						public void onLoadingFailed(String arg0, View v, FailReason arg2) {
							progressBar.setVisibility(View.GONE);
							holder.imageView.setImageBitmap(null);
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							progressBar.setVisibility(View.GONE);
						}
					});
				}
				
				// YouTube rows start at wrap content width and are resized once the thumbnail has
				// loaded, since no stored size exists for them.
				if(arrayList.get(position).type.equalsIgnoreCase("youTube")){

					holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,expectedHeight));
					
					String videoThumb = "";
			        // The id is taken after "v=" or ".be/" just as for the single image; other
			        // link forms leave the thumbnail address empty.
			        if((arrayList.get(position).imageUrl.startsWith("http://www.youtube.com/watch?v")) || (arrayList.get(position).imageUrl.startsWith("https://www.youtube.com/watch?v"))){
			        	String videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf("v=")+2, arrayList.get(position).imageUrl.length());
			        	videoThumb = "http://img.youtube.com/vi/"+videoId+"/0.jpg";
			        }
			        else if((arrayList.get(position).imageUrl.startsWith("http://youtu.be/")) || (arrayList.get(position).imageUrl.startsWith("https://youtu.be/"))){
			        	String videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf(".be/")+4, arrayList.get(position).imageUrl.length());
			        	videoThumb = "http://img.youtube.com/vi/"+videoId+"/0.jpg";
			        }
					
					holder.ivVideo.setVisibility(View.VISIBLE);

			        ((MainActivity)getActivity()).imageLoader.displayImage(videoThumb,holder.imageView,((MainActivity)getActivity()).optionsHorizontalView,new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View v) {
							progressBar.setVisibility(View.VISIBLE);
						}
						@Override
						public void onLoadingFailed(String arg0, View v, FailReason arg2) {
							progressBar.setVisibility(View.GONE);
							holder.imageView.setImageBitmap(null);
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
							
							Bitmap b = ((BitmapDrawable) holder.imageView.getDrawable()).getBitmap();
							int width = b.getWidth();
							int height = b.getHeight();
							// The width comes from the loaded bitmap's ratio: a 480 by 360
							// thumbnail at row height 400 gives 400 × 480 / 360 = 533.
							int newwidth = expectedHeight * width / height;
							holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newwidth, expectedHeight));
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							progressBar.setVisibility(View.GONE);
						}
					});
				}
				// A tap opens ScrollImageVideoActivity at this row's position with the full mixed
				// list, after setting the global doNotRestartChatService flag.
				holder.imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(CommonUtils.isClickEnable()){
							Global.doNotRestartChatService = true;
							
							Intent i = new Intent(getActivity(),ScrollImageVideoActivity.class);
							i.putExtra("position", position);
							i.putExtra("arrayList", arrayList);
							startActivity(i);
						}
					}
				});
			} 
			else {
				Holder tag = (Holder) convertView.getTag();
			}

			return convertView;
		}
		
	}

	/**
	 * Closes the comment box, resets paging and the comment list, and requests page 0 again, the
	 * same reset that a successful new comment performs.
	 */
	@Override
	public void onRefresh() {

		mFooterLayout.setVisibility(View.GONE);
		CommonUtils.hideSoftKeyboard(getActivity());

		offsetInt = 0;
		loadingMore = true; 
		loaderCounter = 0;
		load_counter = 1;
		count = 0;
		lastTotalCommentCount = "0";
		mCommentDetailArrayList = new ArrayList<CommentsDetailModel>();
		
		apiCallForCommentListForFirstTime();
	}

	/**
	 * Pauses and resumes the shared image loader from TwoWayView scroll states, following the
	 * flags given to the constructor.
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

			// 0: idle, 1: scrolling by touch, 2: fling
			switch (scrollState) {
				// Idle always resumes loading; touch scrolling and fling pause it only when their
				// flags are set, and other state values change nothing.
				case 0:
					imageLoader.resume();
					break;
				case 1:
					if (pauseOnScroll) {
						imageLoader.pause();
					}
					break;
				case 2:
					if (pauseOnFling) {
						imageLoader.pause();
					}
					break;
				default:
					break;
			}
		}

		/**
		 * Scroll positions are not needed; only state changes drive the loader.
		 */
		@Override
		public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	}
}
