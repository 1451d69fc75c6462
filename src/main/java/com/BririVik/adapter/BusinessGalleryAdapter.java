/*
 * Binds a list of posts to gallery rows that show the title, time, a shortened description, like,
 * favourite and comment controls, and the post's media. getView builds a Holder once per inflated
 * row, then on every bind rewires listeners that add detail, report, referral or edit fragments to
 * container_body, or start ScrollImageVideoActivity. Media is merged into one list of images,
 * videos and up to three link URLs. Several items go to a horizontal TwoWayView backed by
 * HListAdapter, and exactly one item goes to a single image view. A like runs
 * AsyncSetPostLikeStatus, which on success writes the server's answer into the list, copies it to
 * Global and calls the RefreshListener.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.ScrollImageVideoActivity;
import com.BririVik.async.AsyncAddProfileToFav;
import com.BririVik.fragment.EditPostFragment;
import com.BririVik.fragment.PostDetailFragment;
import com.BririVik.fragment.PostReportFragment;
import com.BririVik.fragment.ReferralSendFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.TwoWayView;
import com.BririVik.webservice.WSSetPostLikeStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class BusinessGalleryAdapter extends BaseAdapter{
	/**
	 * The context cast to MainActivity in the constructor, so this adapter needs a MainActivity.
	 * It supplies the image loader, display options, database tables and fragment manager used
	 * throughout.
	 */
	private MainActivity application;
	private Context mContext;
	private ArrayList<PostDetailModel> mPostDetailModelList;
	private AsyncSetPostLikeStatus asyncSetPostLikeStatus;
	private RefreshListener refreshListener;
	/**
	 * filter chooses the media mode: "Display List", in any letter case, hides all media. type and
	 * byId are passed to the favourite task, and type is also stored lowercased with each
	 * favourite.
	 */
	private String type,loginUserId="",languageId="",filter,fbPageId="",byId,strNetworkId="";
	/**
	 * When true, every row starts with the edit button and without favourite and report.
	 */
	private boolean isOwner;
	/**
	 * Holds the most recent horizontal adapter; a new one is created each time a row with several
	 * media items is bound.
	 */
	private HListAdapter adapter;
	/**
	 * Shows the referral button and is forwarded to PostDetailFragment in each detail bundle.
	 */
	private boolean canSendReferral = false;
	/**
	 * themeId is appended to drawable names resolved in getView; themeColor tints the divider, the
	 * indicators and the Read More label.
	 */
	private int themeId,themeColor;
	/**
	 * width is the display width stored in preferences and expectedHeight the gallery tile height
	 * in pixels. The four icon ids are filled when a row is first inflated and reused on every
	 * later bind.
	 */
	private int width=0,expectedHeight=0,id_img_icon_favourite_check,id_img_icon_favourite_uncheck,id_img_icon_like_uncheck,id_img_icon_like_check;
	/**
	 * Scratch result shared by isEllipsizedDesc and its delayed layout callback.
	 */
	private boolean isEllipsized=false;
	
	/**
	 * Reads user, language, theme and display values from preferences a single time, so the
	 * adapter keeps them for its whole life.
	 */
	public BusinessGalleryAdapter(Context context, RefreshListener refreshListener, ArrayList<PostDetailModel> mPostDetailModel, String filter,String byId, String type,boolean isOwner,String facebookId,String strNetworkId,boolean canSendReferral) {
		mContext = context;
		this.mPostDetailModelList = mPostDetailModel;
		this.filter = filter;
		this.byId = byId;
		this.type = type;
		this.isOwner = isOwner;
		this.fbPageId = facebookId;
		this.canSendReferral=canSendReferral;
		this.strNetworkId = strNetworkId;
		this.refreshListener = refreshListener;
		application = (MainActivity)mContext;
		loginUserId = Preferences.getPreference(mContext,mContext.getString(R.string.pref_key_userId));
		languageId = Preferences.getPreference(mContext,mContext.getString(R.string.pref_key_language_id));
		
		//Getting theme id for change in theme
		themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
		themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
		
		// parseInt throws NumberFormatException when the stored width is not a decimal number, so
		// that preference has to be set before this adapter is built.
		width = Integer.parseInt(Preferences.getPreference(
				mContext, mContext
						.getString(R.string.display_width)));
		// Dividing by density and multiplying back gives the dimension in pixels again, truncated
		// to int: a 200dp dimension at density 2.0 gives 400 / 2 * 2 = 400.
		expectedHeight = (int) (mContext.getResources().getDimension(R.dimen.gallery_image_height) / mContext.getResources()
				.getDisplayMetrics().density * mContext.getResources()
				.getDisplayMetrics().density);
	}
	
	/*
	 * Method to set Post detail ArrayList
	 */
	public void setmPostDetailModelList(ArrayList<PostDetailModel> mPostDetailModelList) {
		// Replaces the backing list without calling notifyDataSetChanged, so the caller has to
		// notify for the ListView to read the new count.
		this.mPostDetailModelList = mPostDetailModelList;
	}
	
	/*
	 * Method to set view
	 */
	public void setFilter(String filter){
		// Takes effect from the next bind; rows already on screen keep their media until they are
		// bound again.
		this.filter = filter;
	}
	
	/*
	 * Return Post detail ArrayList size
	 */
	@Override
	public int getCount() {
		return mPostDetailModelList.size();
	}

	/*
	 * Return Post detail ArrayList object index wise
	 */
	@Override
	public Object getItem(int position) {
		return mPostDetailModelList.get(position);
	}

	/*
	 * Return Post detail ArrayList object id index wise
	 */
	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id follows the index and not the post.
		return position;
	}

	/*
	 * Create view for each list item
	 */
	private ArrayList<PostImageListModel> imageArrayList,videoArrayList ,youTubeArrayList, finalArrayList;
	/**
	 * A row is built in three stages: inflate and theme once per new row, bind text and listeners
	 * for the current post, then choose how its media is shown. The four media lists above are
	 * adapter fields overwritten on every call, so between calls they hold the lists of whichever
	 * row was bound last.
	 */
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		final Holder holder;
		// Themed lookups and fixed styling happen only for freshly inflated rows; recycled rows
		// keep them and get their Holder back from the tag.
		if (convertView == null) {
			holder = new Holder();
			// With a null parent, the layout_ attributes on the row's root are not applied, and
			// the ListView supplies its own params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_gallery_post, null);
			
			holder.rlSingleImage = (RelativeLayout) convertView.findViewById(R.id.rl_single_image_row_gallery_post);
			holder.ivSingleImage = (ImageView) convertView.findViewById(R.id.iv_single_image_row_gallery_post);
			// The original params of the single image are kept so each bind can undo the fixed
			// size set for a link thumbnail.
			holder.singleImageParams = holder.ivSingleImage.getLayoutParams();
			holder.ivPlayImage = (ImageView) convertView.findViewById(R.id.iv_play_row_gallery_post);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.pb_single_image_row_gallery_post);
			holder.ivProfilePic = (ImageView)convertView.findViewById(R.id.iv_user_row_gallery_post);
			holder.tvPostTitle = (IBNTextView)convertView.findViewById(R.id.tv_post_title_row_gallery_post);
			holder.tvPostTime = (IBNTextView)convertView.findViewById(R.id.tv_time_row_gallery_post);
			holder.tvUserName = (IBNTextView)convertView.findViewById(R.id.tv_user_name_row_gallery_post);
			holder.tvPostDescription = (IBNTextView)convertView.findViewById(R.id.tv_description_row_gallery_post);
			holder.tvTotalComments = (IBNTextView)convertView.findViewById(R.id.tv_comment_row_gallery_post);
			holder.tvImageIndicator = (IBNTextView)convertView.findViewById(R.id.tv_image_count_row_gallery_post);
			holder.tvVideoIndicator = (IBNTextView)convertView.findViewById(R.id.tv_video_count_row_gallery_post);
			holder.tvLikeIndicator = (IBNTextView)convertView.findViewById(R.id.tv_like_count_row_gallery_post);
			holder.cbFavorite = (CheckBox)convertView.findViewById(R.id.cb_favourite_row_gallery_post);
			holder.btnEdit = (ImageView)convertView.findViewById(R.id.iv_edit_row_gallery_post);
			holder.ivSendReferral = (ImageView)convertView.findViewById(R.id.iv_send_referral_row_gallery_post);
			holder.ivReport = (ImageView)convertView.findViewById(R.id.iv_report_row_gallery_post);
			holder.llDivider = (LinearLayout)convertView.findViewById(R.id.ll_divider_row_gallery_post);
			holder.llDivider.setBackgroundColor(themeColor);
			
			holder.hListView = (TwoWayView)convertView.findViewById(R.id.hlv_images_row_gallery_post);
			holder.hListView.setVerticalScrollBarEnabled(false);
			holder.hListView.setHorizontalScrollBarEnabled(true);
			// With these flags, image loading pauses only while the strip is flung, not during a
			// touch drag.
			holder.hListView.setOnScrollListener(new PauseOnScrollListener(application.imageLoader, false, true));
			
			// Drawables are found by name with the theme number appended, so themeId 3 gives
			// icon_edit_theme_3. getIdentifier returns 0 when no such drawable exists, and a 0 id
			// leaves that icon empty.
			int id_img_icon_edit = mContext.getResources().getIdentifier("@drawable/icon_edit_theme_"+themeId, null, "com.IBNISLAMIC");
			
			// These four ids are fields because the bind code below switches the favourite and
			// like icons on every row, recycled ones included.
			id_img_icon_favourite_uncheck = mContext.getResources().getIdentifier("@drawable/icon_favourite_unselect_theme_"+themeId, null, "com.IBNISLAMIC");
			id_img_icon_favourite_check = mContext.getResources().getIdentifier("@drawable/icon_favourite_selected_theme_"+themeId, null, "com.IBNISLAMIC");
			id_img_icon_like_check = mContext.getResources().getIdentifier("@drawable/icon_like_check_theme_"+themeId, null, "com.IBNISLAMIC");
			id_img_icon_like_uncheck = mContext.getResources().getIdentifier("@drawable/icon_like_uncheck_theme_"+themeId, null, "com.IBNISLAMIC");
			
			int id_img_icon_image = mContext.getResources().getIdentifier("@drawable/icon_gallery_image_indicator_theme_"+themeId, null, "com.IBNISLAMIC");
			int id_img_icon_video = mContext.getResources().getIdentifier("@drawable/icon_gallery_video_indicator_theme_"+themeId, null, "com.IBNISLAMIC");
			int id_img_icon_comment = mContext.getResources().getIdentifier("@drawable/icon_comment_theme_"+themeId, null, "com.IBNISLAMIC");
			int id_img_icon_send_referral = mContext.getResources().getIdentifier("@drawable/icon_referral_sent_theme_"+themeId, null, "com.IBNISLAMIC");
			int id_img_icon_report = mContext.getResources().getIdentifier("@drawable/icon_report_theme_"+themeId, null, "com.IBNISLAMIC");
			
			holder.tvImageIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_image, 0, 0, 0);
			holder.tvVideoIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_video, 0, 0, 0);
			// Starting like icon; each bind replaces it according to the post's like status.
			holder.tvLikeIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_like_check, 0, 0, 0);
			
			holder.tvImageIndicator.setTextColor(themeColor);
			holder.tvVideoIndicator.setTextColor(themeColor);
			holder.tvLikeIndicator.setTextColor(themeColor);
			
			
			holder.tvTotalComments.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_comment, 0, 0, 0);
			holder.btnEdit.setImageResource(id_img_icon_edit);
			holder.ivSendReferral.setImageResource(id_img_icon_send_referral);
			holder.ivReport.setImageResource(id_img_icon_report);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		convertView.setId(position);
		
		final PostDetailModel model = mPostDetailModelList.get(position);
		
		// The checkbox is tagged with the post id and the description view with the raw
		// description, which getTagDescription later reads back.
		holder.cbFavorite.setTag(model.getPostId());
		holder.tvPostDescription.setTag(model.getDescription());
		holder.tvPostTitle.setText(model.getPostTitle());
		holder.tvPostTitle.setId(position);
		
		// The user name and profile picture stay hidden in this gallery even though their content
		// is still set below.
		holder.tvUserName.setVisibility(View.GONE);
		holder.ivProfilePic.setVisibility(View.GONE);
		
		
		// The per-post ownership check further down can switch a row into the same owner state
		// even when isOwner is false.
		if(isOwner){
			holder.cbFavorite.setVisibility(View.GONE);
			holder.btnEdit.setVisibility(View.VISIBLE);
			holder.ivReport.setVisibility(View.GONE);
		}else{
			holder.cbFavorite.setVisibility(View.VISIBLE);
			holder.btnEdit.setVisibility(View.GONE);
			holder.ivReport.setVisibility(View.VISIBLE);
		}
		// Any nonzero status counts as liked.
		if(model.getPostLikeStatus() == 0){
			holder.tvLikeIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_like_uncheck, 0, 0, 0);
		}else{
			holder.tvLikeIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_like_check, 0, 0, 0);
		}
		// The label caps large counts: 1500 shows "999+", 42 shows "42".
		if(model.getLikesCount() > 999){
			holder.tvLikeIndicator.setText("999+");
		}else{
			holder.tvLikeIndicator.setText(""+model.getLikesCount());
		}
		// The favourite icon comes from membership of the post id in the shared list, not from the
		// checkbox's checked flag.
		if(Global.mBusinessFavouriteArrayList.contains(model.getPostId().toString())){
			holder.cbFavorite.setButtonDrawable(id_img_icon_favourite_check);
		}
		else{
			holder.cbFavorite.setButtonDrawable(id_img_icon_favourite_uncheck);
		}
		
		// A new listener is set on each bind so it captures this row's model and holder. The
		// direction of the toggle comes from the shared list, so isChecked is ignored.
		holder.cbFavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(Global.mBusinessFavouriteArrayList.contains(model.getPostId().toString())){
					holder.cbFavorite.setButtonDrawable(id_img_icon_favourite_uncheck);
					// Unfavouriting deletes the stored row and drops the id from the shared list.
					// Favouriting stores the post's favourite JSON with the lowercased type, adds
					// the id, and runs AsyncAddProfileToFav for the adapter's type and byId.
					application.dbTablePostDetail.removePostFromFavouriteByPostId(model.getPostId());
					Global.mBusinessFavouriteArrayList.remove(model.getPostId());
				}else{
					holder.cbFavorite.setButtonDrawable(id_img_icon_favourite_check);
					application.dbTablePostDetail.insertPostDetails(model.getPostId(),
							type.toLowerCase(), loginUserId,
							model.getJsonObjectFavourite(),"true");
					Global.mBusinessFavouriteArrayList.add(model.getPostId());
					
					new AsyncAddProfileToFav(mContext, type, byId).execute();
				}
				
			}
		});

		holder.tvUserName.setText(model.getPostTitle());
		holder.tvPostTime.setText(CommonUtils.getTime(model.getCreatedDate(),mContext));
		
		// First pass at the description: longer than 100 characters becomes 100 characters, "...",
		// and the Read More label.
		setDescriptionToView(model.getDescription(),true,holder.tvPostDescription);
		
		holder.ivReport.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Fragment fragment = new PostReportFragment();
				Bundle bundle = new Bundle();
				bundle.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
				bundle.putString(mContext.getString(R.string.intent_post_title), model.getPostTitle());
				fragment.setArguments(bundle);

				// Inside the anonymous listener, getClass() is the listener's own class, so its
				// name labels the back-stack entry.
				String backStateName = getClass().getName();
				FragmentManager fragmentManager = application
						.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				// The fragment is added on top of the current one instead of replacing it, and the
				// back-stack entry lets Back remove it.
				fragmentTransaction.add(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(backStateName);
				fragmentTransaction.commit();
			}
		});
		
		holder.tvLikeIndicator.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is sent when checkOfflineActions returns false. The request asks for the
				// opposite of the current status, 1 to like and 0 to unlike, and carries the row
				// position so the right model is updated on completion.
				if(CommonUtils.checkOfflineActions(mContext)){
					if(model.getPostLikeStatus() == 0){
						asyncSetPostLikeStatus = new AsyncSetPostLikeStatus(position,model.getPostId(), loginUserId, 1,model.getType());
							
					}else{
						asyncSetPostLikeStatus = new AsyncSetPostLikeStatus(position,model.getPostId(), loginUserId, 0,model.getType());
					}
					// The field keeps only the latest task; each tap starts its own task, and each
					// reports its result separately.
					asyncSetPostLikeStatus.execute();
				}
			}
		});

		// The label is the translated word plus the count, for example "Comments (3)" for three
		// comments.
		holder.tvTotalComments.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Comments") + " ("+ model.getTotalCommentCount() + ")");
		holder.tvTotalComments.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					// The three detail listeners send the same bundle and differ only in two
					// flags: the comments tap sends fromComment yes and isReadMoreClick no, the
					// title tap no and no, the description tap no and yes.
					Fragment fragment = new PostDetailFragment();
					Bundle bundle = new Bundle();
					bundle.putString(mContext.getString(R.string.intent_by_id), model.getById());
					bundle.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
					bundle.putString(mContext.getString(R.string.intent_type), model.getType());
					bundle.putString(mContext.getString(R.string.intent_fb_id), fbPageId);
					bundle.putString("fromComment", "yes");
					bundle.putString("isReadMoreClick", "no");
					bundle.putBoolean("canSendReferral", canSendReferral);
					fragment.setArguments(bundle);

					String backStateName = getClass().getName();
					FragmentManager fragmentManager = application.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.add(R.id.container_body, fragment);
					fragmentTransaction.addToBackStack(backStateName);
					fragmentTransaction.commit();
				}
			}
		});
		
		holder.tvPostTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()){
					Fragment fragment = new PostDetailFragment();
					Bundle bundle = new Bundle();
					bundle.putString(mContext.getString(R.string.intent_by_id), model.getById());
					bundle.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
					bundle.putString(mContext.getString(R.string.intent_type), model.getType());
					bundle.putString(mContext.getString(R.string.intent_fb_id), fbPageId);
					bundle.putString("fromComment", "no");
					bundle.putString("isReadMoreClick", "no");
					bundle.putBoolean("canSendReferral", canSendReferral);
					fragment.setArguments(bundle);

					String backStateName = getClass().getName();
					FragmentManager fragmentManager = application
							.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction.add(R.id.container_body, fragment);
					fragmentTransaction.addToBackStack(backStateName);
					fragmentTransaction.commit();
				}
			}
		});
		/*
		 * Set image user profile pic
		 */
		if(model.getUserImage() != null)
		application.imageLoader.displayImage(
				CommonUtils.getThumbImg(model.getUserImage(),mContext.getString(R.string.thumb_small)),
				holder.ivProfilePic, application.optionsPerson);
		
		// Tagged again with the current description right before measuring, because
		// getTagDescription rebuilds the text from this tag.
		holder.tvPostDescription.setTag(model.getDescription());
		
		// Only a description already laid out and cut on its last line becomes clickable here. For
		// a view not yet laid out this returns false, and the later layout pass rewrites the text
		// but leaves clickability as set now.
		if(isEllipsizedDesc(holder.tvPostDescription)){
			holder.tvPostDescription.setClickable(true);
		}else{
			holder.tvPostDescription.setClickable(false);
		}
		
		holder.tvPostDescription.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					Fragment fragment = new PostDetailFragment();
					Bundle bundle = new Bundle();
					bundle.putString(mContext.getString(R.string.intent_by_id), model.getById());
					bundle.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
					bundle.putString(mContext.getString(R.string.intent_type), model.getType());
					bundle.putString(mContext.getString(R.string.intent_fb_id), fbPageId);
					bundle.putString("fromComment", "no");
					bundle.putString("isReadMoreClick", "yes");
					bundle.putBoolean("canSendReferral", canSendReferral);
					fragment.setArguments(bundle);

					String backStateName = getClass().getName();
					FragmentManager fragmentManager = application.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.add(R.id.container_body, fragment);
					fragmentTransaction.addToBackStack(backStateName);
					fragmentTransaction.commit();
				}
			}
		});
		//Send referral
		if(canSendReferral){
			// Visibility is set on every bind because a recycled row keeps whatever the previous
			// post set.
			holder.ivSendReferral.setVisibility(View.VISIBLE);
		}else{
			holder.ivSendReferral.setVisibility(View.GONE);
		}
		holder.ivSendReferral.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if(CommonUtils.checkOfflineActions(mContext)){
						Fragment fragment=new ReferralSendFragment();
						Bundle bundle=new Bundle();
						// An empty network id is replaced by "0". The field itself is changed, so
						// later taps on any row also send "0".
						if(strNetworkId.compareTo("")==0){
							strNetworkId="0";
						}
						bundle.putString(mContext.getString(R.string.intent_network_id), strNetworkId);
						bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getById());
						bundle.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
						bundle.putString("postTitle", model.getPostTitle());
						
						fragment.setArguments(bundle);
						String backStateName = getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					}	
				}
			}
		});
		
		// This runs after the isOwner block, so a post written by the logged-in user shows owner
		// controls even when isOwner is false. The edit click listener is attached on every
		// bind.
		if(loginUserId.equals(model.getUserId())){
			holder.cbFavorite.setVisibility(View.GONE);
			holder.btnEdit.setVisibility(View.VISIBLE);
			holder.ivReport.setVisibility(View.GONE);
			// The tag holds the row position; the edit listener below takes its post from the
			// captured model instead.
			holder.btnEdit.setTag(position);
		}
			holder.btnEdit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(CommonUtils.isClickEnable()){
						if(CommonUtils.checkOfflineActions(mContext)){
								// EditPostFragment receives the post, owner, type and page ids,
								// and is added over the current screen with a back-stack entry
								// like the other fragments.
								Fragment fragment = new EditPostFragment();
								Bundle bundle =new Bundle();
								bundle.putString(mContext.getString(R.string.intent_by_id), model.getById());
								
								bundle.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
								bundle.putString(mContext.getString(R.string.intent_type), model.getType());
								bundle.putString(mContext.getString(R.string.intent_fb_id), fbPageId);
								fragment.setArguments(bundle);
								String backStateName = getClass().getName();
								FragmentManager fragmentManager = application.getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.add(R.id.container_body, fragment);
								fragmentTransaction.addToBackStack(backStateName);
								fragmentTransaction.commit();
							}
					}
				}
			});
		
		/*
		 * Set image to image List
		 */

		if(model.getPostImageList()!=null && model.getPostImageList().size() > 0){
			// Each server image is copied into a new PostImageListModel with type "image" and an
			// empty videoUrl; HListAdapter chooses its sizing and loading path by that type.
			holder.tvImageIndicator.setVisibility(View.VISIBLE);
			imageArrayList = new ArrayList<PostImageListModel>();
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
			// The count is padded with spaces, for example " 2 " for two images.
			holder.tvImageIndicator.setText(" "+model.getPostImageList().size()+" ");
		}else{
			// An empty list instead of null keeps the later size checks and merge uniform.
			imageArrayList = new ArrayList<PostImageListModel>();
			holder.tvImageIndicator.setVisibility(View.GONE);
		}
		
		if(model.getPostVideoList()!=null && model.getPostVideoList().size() > 0){
			holder.tvVideoIndicator.setVisibility(View.VISIBLE);
			// Videos keep both the thumbnail address in imageUrl and the media address in
			// videoUrl.
			videoArrayList = new ArrayList<PostImageListModel>();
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
			holder.tvVideoIndicator.setText(" "+model.getPostVideoList().size()+" ");
		}else{
			videoArrayList =new ArrayList<PostImageListModel>();
			holder.tvVideoIndicator.setVisibility(View.GONE);
		}
		
		// trim() is called directly on each URL, so all three getters must return non-null
		// strings. When none has text, the link list is empty and the video indicator keeps the
		// state set just above.
		if (TextUtils.isEmpty(model.getVideoUrl1().trim()) 
				&& TextUtils.isEmpty(model.getVideoUrl2().trim())
						&& TextUtils.isEmpty(model.getVideoUrl3().trim())) {
			youTubeArrayList = new ArrayList<PostImageListModel>();
		} else {
			// Non-empty URLs are collected in the order 1, 2, 3. Each becomes a "youTube" item
			// whose imageUrl holds the link itself and whose height and width are empty strings.
			ArrayList<String> videoList = new ArrayList<String>();
			
			if (!TextUtils.isEmpty(model.getVideoUrl1())){
				videoList.add(model.getVideoUrl1().toString());
			}
			if (!TextUtils.isEmpty(model.getVideoUrl2())){
				videoList.add(model.getVideoUrl2().toString());
			}
			if (!TextUtils.isEmpty(model.getVideoUrl3())){
				videoList.add(model.getVideoUrl3().toString());
			}
			
			youTubeArrayList = new ArrayList<PostImageListModel>();
			for (int i = 0; i < videoList.size(); i++) {			
				PostImageListModel youTubeModel = new PostImageListModel();
				youTubeModel.id = "";
				youTubeModel.type = "youTube";
				youTubeModel.height = "";
				youTubeModel.width = "";
				youTubeModel.imageUrl =videoList.get(i);
				youTubeModel.videoUrl = "";
				youTubeArrayList.add(youTubeModel);
			}
			// The video indicator counts uploaded videos plus links: 2 videos and 1 link show " 3
			// ", 0 videos and 2 links show " 2 ".
			if(videoArrayList != null && videoArrayList.size() > 0 && youTubeArrayList != null && youTubeArrayList.size() > 0){
				int videoCount = videoArrayList.size() + youTubeArrayList.size();
				holder.tvVideoIndicator.setVisibility(View.VISIBLE);
				holder.tvVideoIndicator.setText(" "+videoCount+" ");
			}else if(videoArrayList != null && videoArrayList.size() == 0 && youTubeArrayList != null && youTubeArrayList.size() > 0){
				holder.tvVideoIndicator.setVisibility(View.VISIBLE);
				holder.tvVideoIndicator.setText(" "+youTubeArrayList.size()+" ");
			}else{
				holder.tvVideoIndicator.setVisibility(View.GONE);
			}
		}

		// In "Display List" mode no media is shown. Otherwise media is merged in the order images,
		// videos, links.
		if(filter.equalsIgnoreCase("Display List")){
			holder.hListView.setVisibility(View.GONE);
			holder.rlSingleImage.setVisibility(View.GONE);
		}else{
			if(imageArrayList!=null && videoArrayList !=null && youTubeArrayList !=null ){
				finalArrayList = new ArrayList<PostImageListModel>();
				
				if(imageArrayList.size() > 0){
					finalArrayList.addAll(imageArrayList);
				}
				if(videoArrayList.size() > 0){
					finalArrayList.addAll(videoArrayList);
				}
				if(youTubeArrayList.size() > 0){
					finalArrayList.addAll(youTubeArrayList);
				}
				
				if(finalArrayList !=null && finalArrayList.size() > 0){
					// Several items go to the horizontal strip through a new HListAdapter; a
					// single item uses the large single image instead.
					if(finalArrayList.size() > 1){
						holder.hListView.setVisibility(View.VISIBLE);
						holder.rlSingleImage.setVisibility(View.GONE);
						
						adapter = new HListAdapter(finalArrayList);
						holder.hListView.setAdapter(adapter);
					}else{
						holder.rlSingleImage.setVisibility(View.VISIBLE);
						// The one-item list is stored on the view's tag so the click listener
						// opens exactly what this row shows.
						holder.ivSingleImage.setTag(finalArrayList);
						holder.hListView.setVisibility(View.GONE);
						
						// Restores the saved params, undoing the fixed size a link thumbnail may
						// have left on this recycled view.
						holder.ivSingleImage.setLayoutParams(holder.singleImageParams);
						// With one item in total, exactly one of the three lists holds it, so only
						// one of the following load branches runs. Images are fetched as medium
						// thumbnails through getThumbImg; video thumbnails are loaded from their
						// URL as given.
						if(imageArrayList.size() > 0){
							holder.ivPlayImage.setVisibility(View.GONE);
							application.imageLoader.displayImage(CommonUtils.getThumbImg(finalArrayList.get(0).imageUrl,mContext.getString(R.string.medium)), 
									holder.ivSingleImage, application.optionsHorizontalView, new ImageLoadingListener() {
								
								Holder listenerHolder = holder;
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									// The progress bar shows while loading. A failure hides it and
									// clears the image so the row does not keep its previous
									// bitmap.
									listenerHolder.progressBar.setVisibility(View.VISIBLE);
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
									listenerHolder.progressBar.setVisibility(View.GONE);
									listenerHolder.ivSingleImage.setImageBitmap(null);
								}
								
								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
										listenerHolder.progressBar.setVisibility(View.GONE);
								}
								
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									listenerHolder.progressBar.setVisibility(View.GONE);
								}
							});
						}
						if(videoArrayList.size() > 0){
							holder.ivPlayImage.setVisibility(View.VISIBLE);
							application.imageLoader.displayImage(finalArrayList.get(0).imageUrl, 
									holder.ivSingleImage, application.optionsHorizontalView, new ImageLoadingListener() {

								Holder listenerHolder = holder;
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									listenerHolder.progressBar.setVisibility(View.VISIBLE);
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
									listenerHolder.progressBar.setVisibility(View.GONE);
									listenerHolder.ivSingleImage.setImageBitmap(null);
								}
								
								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
										listenerHolder.progressBar.setVisibility(View.GONE);
								}
								
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									listenerHolder.progressBar.setVisibility(View.GONE);
								}
							});
						}
						if(youTubeArrayList.size() > 0){
							holder.ivPlayImage.setVisibility(View.VISIBLE);
							// A link thumbnail is fixed to the display width minus 50 by 1000
							// pixels; a 1080-wide display gives 1030 x 1000.
							holder.ivSingleImage.setLayoutParams(new LayoutParams(width-50,1000));
							String videoThumb = "";
							
							if (finalArrayList.get(0).imageUrl.startsWith("http://www.youtube.com/watch?v") 
									|| finalArrayList.get(0).imageUrl.startsWith("https://www.youtube.com/watch?v")){
								String videoId =  finalArrayList.get(0).imageUrl.substring(finalArrayList.get(0).imageUrl.indexOf("v=")+2, finalArrayList.get(0).imageUrl.length());
								videoThumb = "http://img.youtube.com/vi/"+videoId+"/0.jpg";
							} 
							else if(finalArrayList.get(0).imageUrl.startsWith("http://youtu.be/") 
									|| finalArrayList.get(0).imageUrl.startsWith("https://youtu.be/")){
								String videoId =  finalArrayList.get(0).imageUrl.substring(finalArrayList.get(0).imageUrl.indexOf(".be/")+4, finalArrayList.get(0).imageUrl.length());
								videoThumb = "http://img.youtube.com/vi/"+videoId+"/0.jpg";
							}
							application.imageLoader.displayImage(videoThumb, 
									holder.ivSingleImage, application.optionsHorizontalView, new ImageLoadingListener() {
								
								Holder listenerHolder = holder;
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									listenerHolder.progressBar.setVisibility(View.VISIBLE);
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
									listenerHolder.progressBar.setVisibility(View.GONE);
									listenerHolder.ivSingleImage.setImageBitmap(null);
								}
								
								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
									listenerHolder.progressBar.setVisibility(View.GONE);
								}
								
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									listenerHolder.progressBar.setVisibility(View.GONE);
								}
							});
						}
						// The click reads the list back from the tag, writes it to the shared
						// finalArrayList field, sets the Global flag, and opens
						// ScrollImageVideoActivity at index 0.
						holder.ivSingleImage.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(CommonUtils.isClickEnable()){
									finalArrayList = (ArrayList<PostImageListModel>)holder.ivSingleImage.getTag();
									if(finalArrayList !=null && finalArrayList.size() > 0){
										Global.doNotRestartChatService = true;
										Intent i = new Intent(mContext,ScrollImageVideoActivity.class);
										i.putExtra("position", 0);
										i.putExtra("arrayList", finalArrayList);
										mContext.startActivity(i);
									}
								}
							}
						});
					}
				}else{
					// No media at all: both media containers are hidden.
					holder.hListView.setVisibility(View.GONE);
					holder.rlSingleImage.setVisibility(View.GONE);
				}
			}else{
				holder.hListView.setVisibility(View.GONE);
				holder.rlSingleImage.setVisibility(View.GONE);
			}			
		}
		return convertView;
	}
	
	
	/**
	 * Resets the shared flag, then checks whether the last laid-out line was cut with an ellipsis.
	 * Before layout, getLayout is null, so a one-shot global layout listener repeats the check
	 * after layout; by then this method has already returned false.
	 */
	private boolean isEllipsizedDesc(final TextView tvDescription) {
		isEllipsized = false;

		Layout layout = tvDescription.getLayout();

		if (layout != null) {
			int lines = layout.getLineCount();
			if (lines > 0)
				if (layout.getEllipsisCount(lines - 1) > 0) {
					isEllipsized = true;
					// A cut description is rewritten as its laid-out portion plus the Read More
					// label.
					getTagDescription(tvDescription);
				}
		} else {
			ViewTreeObserver vto = tvDescription.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					Layout layout = tvDescription.getLayout();
					if (layout != null) {
						int lines = layout.getLineCount();
						if (lines > 0)
							if (layout.getEllipsisCount(lines - 1) > 0) {
								isEllipsized = true;
								getTagDescription(tvDescription);
							}
					}
					// The listener removes itself after the first layout, so the check and rewrite
					// run once per registration.
					tvDescription.getViewTreeObserver()
							.removeOnGlobalLayoutListener(this);
				}
			});
		}
		return isEllipsized;
	}

	/**
	 * Rebuilds the text from the description in the view's tag, appending the character range of
	 * each laid-out line in turn. With lines ending at 40 and 85, the result is the tag's first 85
	 * characters, and setDescriptionToView then shortens it if it is over 100. The line end
	 * offsets come from the current layout and have to stay within the tag's length, or substring
	 * throws.
	 */
	private void getTagDescription(final TextView tvDescription) {
		String text = tvDescription.getTag().toString();

		int start = 0, end = 0;
		StringBuilder builder = new StringBuilder();
		Layout layout = tvDescription.getLayout();
		for (int i = 0; i < tvDescription.getLineCount(); i++) {
			end = layout.getLineEnd(i);
			builder.append(text.substring(start, end));
			start = end;
		}
		setDescriptionToView(builder.toString(), true, tvDescription);
	}

	
	// Set description
	private void setDescriptionToView(String stringDescription,boolean isEllipsized, TextView tvDescription) {

		// Null or empty text clears the view. Newlines become spaces so the description reads as
		// one paragraph.
		if (!TextUtils.isEmpty(stringDescription)) {
			String description = stringDescription.replace("\n", " ");

			SpannableStringBuilder spanString;
			if (isEllipsized) {
				// A longer text becomes its first 100 characters, "...", a space and the
				// translated Read More word, and only that word is colored. A 250-character text
				// with a 9-letter label gives 100 + 3 + 1 + 9 = 113 characters, colored from 104
				// to 113.
				if (description.length() > 100) {
					String desc = description.substring(0, 100) + "...";
					// The label's length sets where the colored span starts, counted back from the
					// end of the built text.
					int lanReadMore = application.dbTableLangTranslation.getTranslateWord(languageId,"Read More").length();

					spanString = new SpannableStringBuilder(desc + " "+ application.dbTableLangTranslation.getTranslateWord(languageId,"Read More"));
					spanString.setSpan(new ForegroundColorSpan(themeColor), spanString.length()-lanReadMore,spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					spanString = new SpannableStringBuilder(description);
				}
			} 
			else {
				spanString = new SpannableStringBuilder(description);
			}
			tvDescription.setText(spanString);
		} else {
			tvDescription.setText("");
		}

	}
	
	
	/**
	 * Sends one like or unlike on a background thread and applies the server's answer on the UI
	 * thread. The row position and post fields are fixed at construction. The result code chooses
	 * between updating data, a message dialog, the authentication-failure dialog or a server error
	 * dialog; any other code does nothing.
	 */
	private class AsyncSetPostLikeStatus extends AsyncTask<Void, Void, Integer> {

		private WSSetPostLikeStatus wsSetPostLikeStatus; 
		String postId ="",fromProfileId = "";
		int status = 0,position = 0;
		String postType = "";
		public AsyncSetPostLikeStatus(int position,String postId,String fromProfileId,int status,String postType){
			this.postId = postId;
			this.fromProfileId = fromProfileId;
			this.status = status;
			this.postType = postType;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsSetPostLikeStatus = new WSSetPostLikeStatus(mContext);
			// The post type is sent in upper case; the returned code is handled in onPostExecute.
			return wsSetPostLikeStatus.executeWebservice(postId, fromProfileId, status, postType.toUpperCase());
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == Const.RESULT_SUCCESS) {
				// Status and count come from the server response, not from the requested value.
				// They are written to the item at the stored position in whatever list the adapter
				// holds when the task finishes.
				mPostDetailModelList.get(position).setPostLikeStatus(wsSetPostLikeStatus.getPostLikeStatus());
				mPostDetailModelList.get(position).setLikesCount(wsSetPostLikeStatus.getLikesCount());
				// The same result is also stored in Global's like fields, then the list redraws
				// and the RefreshListener is called.
				Global.likePosition = position;
				Global.postLikeStatus = wsSetPostLikeStatus.getPostLikeStatus();
				Global.likesCount = wsSetPostLikeStatus.getLikesCount();
				notifyDataSetChanged();
				refreshListener.onRefresh();
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(mContext,
						wsSetPostLikeStatus.getMessage(),
						mContext.getString(R.string.ok));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext,
						wsSetPostLikeStatus.getMessage(),
						mContext.getString(R.string.ok));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(mContext,
						mContext.getString(R.string.alert_server_error),
						mContext.getString(R.string.ok));
			}
		}
	}

	

	
	

	/**
	 * The views of one gallery row, found once at inflate and kept on the row's tag, plus the
	 * single image's original layout params.
	 */
	private class Holder{
		ImageView ivSingleImage,ivPlayImage,ivProfilePic,btnEdit,ivSendReferral,ivReport;
		IBNTextView tvPostTitle,tvPostTime,tvUserName,tvPostDescription,tvTotalComments,tvImageIndicator,tvVideoIndicator,tvLikeIndicator;
		CheckBox cbFavorite;
		ProgressBar progressBar;
		LinearLayout llDivider;
		TwoWayView hListView;
		RelativeLayout rlSingleImage;
		ViewGroup.LayoutParams singleImageParams;
	}

	/**
	 * Feeds the horizontal strip with one tile per media item. Each tile is expectedHeight tall
	 * and, when the size is known, as wide as the item's aspect ratio gives. Videos and links show
	 * a play icon. A tap opens ScrollImageVideoActivity at the tile's own position with the whole
	 * list.
	 */
	@SuppressWarnings("unchecked")
	public class HListAdapter extends BaseAdapter{
		private ArrayList<PostImageListModel> arrayList;
		
		public HListAdapter(ArrayList<PostImageListModel> arrayList){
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			class Holder {
				ImageView imageView,ivVideo;
			}
			if(convertView == null){
				final Holder holder = new Holder();
				// Inflated through the Activity's inflater, so mContext has to be an Activity.
				convertView = (ViewGroup) ((Activity) mContext).getLayoutInflater().inflate(
						R.layout.row_imageviewer, null);
				holder.imageView = (ImageView)convertView.findViewById(R.id.row_imageviewer_iv);
				holder.ivVideo = (ImageView)convertView.findViewById(R.id.row_imageviewer_iv_play);
				
				final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.row_imageviewer_pb);
				
				// height and width are decimal strings for image and video items, and parseInt
				// throws on anything else, an empty string included. Width follows the aspect
				// ratio: expectedHeight 400 and a 1200 x 800 image give 400 * 1200 / 800 = 600.
				if(arrayList.get(position).type.equalsIgnoreCase("image")){
					int imgHeight = Integer.parseInt(arrayList.get(position).height);
					int imgWidth = Integer.parseInt(arrayList.get(position).width);
					
					if(imgHeight >0 && imgWidth > 0){
						int newWidth = (expectedHeight * imgWidth/imgHeight);
						// A result of zero falls back to wrap_content width; with expectedHeight
						// 400, a 1 x 1000 image gives 400 / 1000 = 0 in integer division.
						if(newWidth > 0){
							holder.imageView.setLayoutParams(new LayoutParams(newWidth,
									expectedHeight));
						}else{
							holder.imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
									expectedHeight));
						}
					}else{
						holder.imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
								expectedHeight));
					}
					// Images get no play icon and are fetched as medium thumbnails, while videos
					// load their thumbnail URL as given.
					holder.ivVideo.setVisibility(View.GONE);
					application.imageLoader.displayImage(CommonUtils.getThumbImg(arrayList.get(position).imageUrl,mContext.getString(R.string.medium)), 
							holder.imageView, application.optionsHorizontalView, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {

							progressBar.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							progressBar.setVisibility(View.GONE);
							holder.imageView.setImageBitmap(null);
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							progressBar.setVisibility(View.GONE);

						}
					});
				}
				
				if(arrayList.get(position).type.equalsIgnoreCase("video")){
					int imgHeight = Integer.parseInt(arrayList.get(position).height);
					int imgWidth = Integer.parseInt(arrayList.get(position).width);
					
					if(imgHeight >0 && imgWidth > 0){
						int newWidth = (expectedHeight * imgWidth/imgHeight);
						if(newWidth > 0){
							holder.imageView.setLayoutParams(new LayoutParams(newWidth,
									expectedHeight));
						}else{
							holder.imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
									expectedHeight));
						}
					}else{
						holder.imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
								expectedHeight));
					}
					holder.ivVideo.setVisibility(View.VISIBLE);
					application.imageLoader.displayImage(arrayList.get(position).imageUrl, 
							holder.imageView, application.optionsHorizontalView, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							progressBar.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							progressBar.setVisibility(View.GONE);
							holder.imageView.setImageBitmap(null);
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							progressBar.setVisibility(View.GONE);
						}
					});
				}
				
				// Link tiles start at wrap_content width because the real size is known only once
				// the thumbnail loads.
				if(arrayList.get(position).type.equalsIgnoreCase("youTube")){
					holder.imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
							expectedHeight));
					
					String videoThumb = "";
					
					if (arrayList.get(position).imageUrl.startsWith("http://www.youtube.com/watch?v") 
							|| arrayList.get(position).imageUrl.startsWith("https://www.youtube.com/watch?v")){
						String videoId =  arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf("v=")+2, arrayList.get(position).imageUrl.length());
						videoThumb = "http://img.youtube.com/vi/"+videoId+"/0.jpg";
					} 
					else if(arrayList.get(position).imageUrl.startsWith("http://youtu.be/") 
							|| arrayList.get(position).imageUrl.startsWith("https://youtu.be/")){
						String videoId =  arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf(".be/")+4, arrayList.get(position).imageUrl.length());
						videoThumb = "http://img.youtube.com/vi/"+videoId+"/0.jpg";
						
					}
					holder.ivVideo.setVisibility(View.VISIBLE);
					application.imageLoader.displayImage(videoThumb, 
							holder.imageView, application.optionsHorizontalView, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							progressBar.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							progressBar.setVisibility(View.GONE);
							holder.imageView.setImageBitmap(null);
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
							
							// Rescales the tile to the loaded thumbnail's ratio: a 480 x 360
							// bitmap at expectedHeight 400 gives 400 * 480 / 360 = 533. The cast
							// expects the loader to have set a BitmapDrawable.
							Bitmap b = ((BitmapDrawable)holder.imageView.getDrawable()).getBitmap();
							int width = b.getWidth();
							int height = b.getHeight();
							int newwidth = expectedHeight*width/height;
							holder.imageView.setLayoutParams(new LayoutParams(newwidth,expectedHeight));
							// Aspect ratio now maintained
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							progressBar.setVisibility(View.GONE);
						}
					});
					
				}
				// Opens the viewer at this tile's index with the full list, after setting the same
				// Global flag as the single-image path.
				holder.imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(CommonUtils.isClickEnable()){
							Global.doNotRestartChatService = true;
							Intent i = new Intent(mContext,ScrollImageVideoActivity.class);
							i.putExtra("position", position);
							i.putExtra("arrayList", arrayList);
							mContext.startActivity(i);
						}
					}
				});
			}else{
				Holder holder = (Holder)convertView.getTag();
			}
			return convertView;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Each position is reported as its own view type, one per item as declared below. The
			// recycled branch above rebinds nothing, so a reused view shows whatever it was built
			// with.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// An empty list still reports one type, because the framework needs a count of at
			// least one.
			return Math.max(1, arrayList.size());
		}
	}
	
	
	/**
	 * Pauses the shared ImageLoader during the chosen kinds of scrolling and resumes it when
	 * scrolling stops. Codes 0, 1 and 2 are treated as idle, touch scroll and fling, and any other
	 * value changes nothing.
	 */
	public class PauseOnScrollListener implements TwoWayView.OnScrollListener {

		private ImageLoader imageLoader;

		private boolean pauseOnScroll;
		private boolean pauseOnFling;

		public PauseOnScrollListener(ImageLoader imageLoader,
				boolean pauseOnScroll, boolean pauseOnFling) {
			this.imageLoader = imageLoader;
			this.pauseOnScroll = pauseOnScroll;
			this.pauseOnFling = pauseOnFling;
		}

		@Override
		public void onScrollStateChanged(TwoWayView view, int scrollState) {
			switch (scrollState) {
			// idle
			case 0:
				// Idle resumes loading regardless of the two flags.
				imageLoader.resume();
				break;
			// touch scroll
			case 1:
				if (pauseOnScroll) {
					imageLoader.pause();
				}
				break;
			// fling
			case 2:
				if (pauseOnFling) {
					imageLoader.pause();
				}
				break;
			}
		}

		@Override
		public void onScroll(TwoWayView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}


	}

}
