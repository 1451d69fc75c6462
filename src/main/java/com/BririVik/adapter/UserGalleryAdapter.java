/*
 * Binds a list of posts to rows that show the title, time, a description with a coloured read-more
 * tail, like and comment counts, a favourite toggle, edit or report buttons, and the post's media.
 * Media appears either as one large preview or as a horizontal strip fed by the inner
 * HListAdapter. getView rebuilds each row's media list from the post's images, uploaded videos and
 * up to three YouTube links, joined in that order, and picks the media view from the item count
 * and the filter. Taps either add post, comment, report or edit fragments to the activity's
 * container_body with back-stack entries, or start ScrollImageVideoActivity with the media list. A
 * like tap runs AsyncSetPostLikeStatus off the UI thread, and on success it updates the matching
 * model, shared Global fields and the refresh listener. The context must be a MainActivity, whose
 * image loader, display options and database tables are used throughout.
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.ScrollImageVideoActivity;
import com.BririVik.async.AsyncAddProfileToFav;
import com.BririVik.fragment.EditPostFragment;
import com.BririVik.fragment.PostDetailFragment;
import com.BririVik.fragment.PostReportFragment;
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

public class UserGalleryAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * The same object as mContext, cast to MainActivity; its imageLoader, display options and
	 * database tables serve every row and the inner adapter.
	 */
	private MainActivity application;
	/**
	 * Backing list for getCount, getItem and getView; setmPostDetailModelList swaps it without
	 * notifying, so a caller must call notifyDataSetChanged itself for the rows to change.
	 */
	private ArrayList<PostDetailModel> mPostDetailModelList;
	/**
	 * Holds only the most recent like task; each like tap replaces it with a new task.
	 */
	private AsyncSetPostLikeStatus asyncSetPostLikeStatus;
	/**
	 * Read once in the constructor, so a later change to the stored user or language is not seen
	 * by an existing adapter.
	 */
	private String loginUserId = "";
	private String languageId = "";
	/**
	 * Display width in pixels, parsed from a stored preference string; the constructor throws
	 * NumberFormatException if that text is not a whole number.
	 */
	private int width = 0;
	/**
	 * Target height in pixels for strip thumbnails, which HListAdapter scales widths against.
	 */
	private int expectedHeight = 0;
	private int themeId, themeColor;
	/**
	 * Scratch flag written by isEllipsizedDesc, including later from its deferred layout listener.
	 */
	private boolean isEllipsized = false;
	/**
	 * Compared case-insensitively with "Display List", which hides all media in every row.
	 */
	private String filter;
	/**
	 * Points at the strip adapter of the last multi-item row bound; each such row gets a new one.
	 */
	private HListAdapter adapter;
	private boolean isOwner;
	/**
	 * These four lists are rebuilt on every getView call and shared across rows, so they describe
	 * only the row bound last; click handlers therefore read a row's list from its view tag
	 * instead.
	 */
	private ArrayList<PostImageListModel> imageArrayList;
	private ArrayList<PostImageListModel> videoArrayList;
	private ArrayList<PostImageListModel> finalArrayList;
	private ArrayList<PostImageListModel> youTubeArrayList;
	private String byId;
	/**
	 * Resolved only when a new row is inflated but shared by all rows, so recycled rows use the
	 * ids from the last inflation.
	 */
	private int id_img_icon_favourite_uncheck;
	private int id_img_icon_favourite_check;
	private int id_img_icon_like_uncheck;
	private int id_img_icon_like_check;
	private RefreshListener refreshListener;
	/**
	 * Post type from the caller; lowercased when a favourite is stored and passed on to
	 * AsyncAddProfileToFav.
	 */
	private String type;

	/**
	 * Every setting that rows depend on is read here once; a context that is not a MainActivity
	 * makes the cast throw ClassCastException.
	 */
	public UserGalleryAdapter(Context context, RefreshListener refreshListener, ArrayList<PostDetailModel> mPostDetailModelList, String filter, String byId, String postType, boolean isOwner)
	{
		this.mContext = context;
		this.mPostDetailModelList = mPostDetailModelList;
		this.filter = filter;
		this.byId = byId;
		this.type = postType;
		this.isOwner = isOwner;
		this.refreshListener = refreshListener;
		application = (MainActivity) mContext;
		loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
		languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
		themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
		width = Integer.parseInt(Preferences.getPreference(mContext, mContext.getString(R.string.display_width)));
		// Dividing and then multiplying by the same density leaves the pixel dimension, e.g. 300.0
		// / 2.0 * 2.0 = 300.
		expectedHeight = (int) (mContext.getResources().getDimension(R.dimen.gallery_image_height) / mContext.getResources().getDisplayMetrics().density * mContext.getResources().getDisplayMetrics().density);
	}

	public void setmPostDetailModelList(ArrayList<PostDetailModel> mPostDetailModelList)
	{
		this.mPostDetailModelList = mPostDetailModelList;

	}

	/**
	 * Takes effect the next time rows are bound, since getView reads filter on each call.
	 */
	public void setFilter(String filter)
	{
		this.filter = filter;
	}

	@Override
	public int getCount()
	{
		return mPostDetailModelList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mPostDetailModelList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		if (convertView == null)
		{
			holder = new Holder();
			// Inflated without a parent, so the row's root layout parameters come from the list
			// when it is added.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_gallery_post, null);

			holder.rlSingleImage = (RelativeLayout) convertView.findViewById(R.id.rl_single_image_row_gallery_post);
			holder.ivSingleImage = (ImageView) convertView.findViewById(R.id.iv_single_image_row_gallery_post);
			// Keeps the layout params from inflation so a single preview can be restored after the
			// YouTube case replaces them with a fixed size.
			holder.singleImageParams = holder.ivSingleImage.getLayoutParams();
			holder.ivPlayImage = (ImageView) convertView.findViewById(R.id.iv_play_row_gallery_post);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_single_image_row_gallery_post);
			holder.ivProfilePic = (ImageView) convertView.findViewById(R.id.iv_user_row_gallery_post);
			holder.tvPostTitle = (IBNTextView) convertView.findViewById(R.id.tv_post_title_row_gallery_post);
			holder.tvPostTime = (IBNTextView) convertView.findViewById(R.id.tv_time_row_gallery_post);
			holder.tvUserName = (IBNTextView) convertView.findViewById(R.id.tv_user_name_row_gallery_post);
			holder.tvPostDescription = (IBNTextView) convertView.findViewById(R.id.tv_description_row_gallery_post);
			holder.tvTotalComments = (IBNTextView) convertView.findViewById(R.id.tv_comment_row_gallery_post);
			holder.tvImageIndicator = (IBNTextView) convertView.findViewById(R.id.tv_image_count_row_gallery_post);
			holder.tvVideoIndicator = (IBNTextView) convertView.findViewById(R.id.tv_video_count_row_gallery_post);
			holder.tvLikeIndicator = (IBNTextView) convertView.findViewById(R.id.tv_like_count_row_gallery_post);
			holder.cbFavorite = (CheckBox) convertView.findViewById(R.id.cb_favourite_row_gallery_post);
			holder.btnEdit = (ImageView) convertView.findViewById(R.id.iv_edit_row_gallery_post);
			holder.ivReport = (ImageView) convertView.findViewById(R.id.iv_report_row_gallery_post);
			holder.llDivider = (LinearLayout) convertView.findViewById(R.id.ll_divider_row_gallery_post);
			holder.llDivider.setBackgroundColor(themeColor);
			holder.hListView = (TwoWayView) convertView.findViewById(R.id.hlv_images_row_gallery_post);
			holder.hListView.setVerticalScrollBarEnabled(false);
			holder.hListView.setHorizontalScrollBarEnabled(true);
			// Built with pauseOnScroll false and pauseOnFling true, so image loading pauses only
			// while the strip flings.
			holder.hListView.setOnScrollListener(new PauseOnScrollListener(application.imageLoader, false, true));
			// Each icon is looked up by resource name with themeId appended, e.g. themeId 3 gives
			// icon_edit_theme_3; getIdentifier returns 0 when no such drawable is found, and a 0
			// id leaves the compound drawable empty.
			int id_img_icon_edit = mContext.getResources().getIdentifier("@drawable/icon_edit_theme_" + themeId, null, "com.IBNISLAMIC");
			id_img_icon_favourite_uncheck = mContext.getResources().getIdentifier("@drawable/icon_favourite_unselect_theme_" + themeId, null, "com.IBNISLAMIC");
			id_img_icon_favourite_check = mContext.getResources().getIdentifier("@drawable/icon_favourite_selected_theme_" + themeId, null, "com.IBNISLAMIC");
			id_img_icon_like_check = mContext.getResources().getIdentifier("@drawable/icon_like_check_theme_" + themeId, null, "com.IBNISLAMIC");
			id_img_icon_like_uncheck = mContext.getResources().getIdentifier("@drawable/icon_like_uncheck_theme_" + themeId, null, "com.IBNISLAMIC");
			int id_img_icon_image = mContext.getResources().getIdentifier("@drawable/icon_gallery_image_indicator_theme_" + themeId, null, "com.IBNISLAMIC");
			int id_img_icon_video = mContext.getResources().getIdentifier("@drawable/icon_gallery_video_indicator_theme_" + themeId, null, "com.IBNISLAMIC");
			int id_img_icon_comment = mContext.getResources().getIdentifier("@drawable/icon_comment_theme_" + themeId, null, "com.IBNISLAMIC");

			int id_img_icon_report = mContext.getResources().getIdentifier("@drawable/icon_report_theme_" + themeId, null, "com.IBNISLAMIC");

			holder.tvImageIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_image, 0, 0, 0);
			holder.tvVideoIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_video, 0, 0, 0);
			// Default like icon for a new row; the like status check below replaces it on every
			// bind.
			holder.tvLikeIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_like_check, 0, 0, 0);
			holder.tvImageIndicator.setTextColor(themeColor);
			holder.tvVideoIndicator.setTextColor(themeColor);
			holder.tvLikeIndicator.setTextColor(themeColor);

			holder.tvTotalComments.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_comment, 0, 0, 0);
			
			holder.btnEdit.setImageResource(id_img_icon_edit);
			holder.ivReport.setImageResource(id_img_icon_report);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}

		// The row's view id becomes its position, as does the title's id below.
		convertView.setId(position);
		final PostDetailModel model = mPostDetailModelList.get(position);
		// A final alias so the anonymous listeners and image callbacks can reach this row's views.
		final Holder holder1 = holder;

		// The description tag holds the full text, which getTagDescription reads back when the
		// view turns out to be ellipsized.
		holder.cbFavorite.setTag(model.getPostId());
		holder.tvPostDescription.setTag(model.getDescription());

		holder.tvPostTitle.setText(model.getPostTitle());
		holder.tvPostTitle.setId(position);

		// Name and picture are always hidden in this adapter, though their text and image are
		// still set further down.
		holder.tvUserName.setVisibility(View.GONE);
		holder.ivProfilePic.setVisibility(View.GONE);

		// Chooses owner controls from isOwner; the user-id check further down can switch a row to
		// owner controls again.
		if (isOwner)
		{
			holder.cbFavorite.setVisibility(View.GONE);
			holder.btnEdit.setVisibility(View.VISIBLE);
			holder.ivReport.setVisibility(View.GONE);
		}
		else
		{
			holder.cbFavorite.setVisibility(View.VISIBLE);
			holder.btnEdit.setVisibility(View.GONE);
			holder.ivReport.setVisibility(View.VISIBLE);
		}

		// Status 0 means not liked; any other value shows the liked icon.
		if (model.getPostLikeStatus() == 0)
		{
			holder.tvLikeIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_like_uncheck, 0, 0, 0);
		}
		else
		{
			holder.tvLikeIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_like_check, 0, 0, 0);
		}

		// Counts are capped for display, e.g. 1500 shows "999+" and 42 shows "42".
		if (model.getLikesCount() > 999)
		{
			holder.tvLikeIndicator.setText("999+");
		}
		else
		{
			holder.tvLikeIndicator.setText("" + model.getLikesCount());
		}

		// favourite posts //

		if (Global.mUserFavouriteArrayList.contains(model.getPostId().toString()))
		{
			holder.cbFavorite.setButtonDrawable(id_img_icon_favourite_check);
		}
		else
		{
			holder.cbFavorite.setButtonDrawable(id_img_icon_favourite_uncheck);
		}

		holder.cbFavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The toggle direction comes from membership in the Global list, not from
				// isChecked, so the icon, database row and list stay in step even if the checkbox
				// state drifts.
				if (Global.mUserFavouriteArrayList.contains(model.getPostId().toString()))
				{
					holder1.cbFavorite.setButtonDrawable(id_img_icon_favourite_uncheck);
					application.dbTablePostDetail.removePostFromFavouriteByPostId(model.getPostId());
					Global.mUserFavouriteArrayList.remove(model.getPostId());
				}
				else
				{
					holder1.cbFavorite.setButtonDrawable(id_img_icon_favourite_check);
					// Stores the post's favourite JSON locally before the id joins the shared
					// list, then runs AsyncAddProfileToFav with the adapter's type and byId.
					application.dbTablePostDetail.insertPostDetails(model.getPostId(), type.toLowerCase(), loginUserId, model.getJsonObjectFavourite(), "true");
					Global.mUserFavouriteArrayList.add(model.getPostId());
					new AsyncAddProfileToFav(mContext, type, byId).execute();

				}

			}
		});

		// favourite posts //

		holder.tvUserName.setText(model.getPostTitle());
		holder.tvPostTime.setText(CommonUtils.getTime(model.getCreatedDate(), mContext));

		// First pass always uses the truncated form: descriptions over 100 characters are cut and
		// get the translated Read More tail.
		setDescriptionToView(model.getDescription(), true, holder.tvPostDescription);

		holder.ivReport.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Fragment fragment = new PostReportFragment();

				Bundle bundle = new Bundle();
				bundle.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
				bundle.putString(mContext.getString(R.string.intent_post_title), model.getPostTitle());

				fragment.setArguments(bundle);

				// Inside the anonymous listener this yields the listener's own class name, which
				// labels the back-stack entry.
				String backStateName = getClass().getName();

				FragmentManager fragmentManager = application.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(backStateName);
				fragmentTransaction.commit();
			}
		});

		holder.tvLikeIndicator.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Liking is skipped entirely when checkOfflineActions returns false.
				if (CommonUtils.checkOfflineActions(mContext))
				{
					// Sends the opposite of the current status: 1 to like when it is 0, otherwise
					// 0 to unlike.
					if (model.getPostLikeStatus() == 0)
					{
						asyncSetPostLikeStatus = new AsyncSetPostLikeStatus(position, model.getPostId(), loginUserId, 1, model.getType());
					}
					else
					{
						asyncSetPostLikeStatus = new AsyncSetPostLikeStatus(position, model.getPostId(), loginUserId, 0, model.getType());
					}

					asyncSetPostLikeStatus.execute();
				}
			}
		});

		// Label is the translated word "Comments" plus the count, e.g. a count of 4 gives
		// "Comments (4)" in English.
		holder.tvTotalComments.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Comments") + " (" + model.getTotalCommentCount() + ")");
		// Opens post detail with fromComment "yes"; the title and description taps send "no", and
		// the description tap also sends isReadMoreClick "yes".
		holder.tvTotalComments.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable())
				{
					// isClickEnable gates this and the other navigation taps; a false result
					// ignores the tap.
					Fragment fragment = new PostDetailFragment();

					Bundle bundle = new Bundle();
					bundle.putString(mContext.getString(R.string.intent_by_id), model.getById());
					bundle.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
					bundle.putString(mContext.getString(R.string.intent_type), model.getType());
					bundle.putString(mContext.getString(R.string.intent_fb_id), "");
					bundle.putString("fromComment", "yes");
					bundle.putString("isReadMoreClick", "no");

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

		// Unlike the comment and description taps, this bundle carries no fb id entry.
		holder.tvPostTitle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable())
				{
					Fragment fragment = new PostDetailFragment();

					Bundle bundle = new Bundle();
					bundle.putString(mContext.getString(R.string.intent_by_id), model.getById());
					bundle.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
					bundle.putString(mContext.getString(R.string.intent_type), model.getType());
					bundle.putString("fromComment", "no");
					bundle.putString("isReadMoreClick", "no");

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

		// Loads the small thumbnail into the profile image even though that view stays hidden.
		if (model.getUserImage() != null)
		{
			application.imageLoader.displayImage(CommonUtils.getThumbImg(model.getUserImage(), mContext.getString(R.string.thumb_small)), holder.ivProfilePic, application.optionsPerson);
		}

		holder.tvPostDescription.setTag(model.getDescription());

		// On a first bind the description often has no layout yet, so this returns false and the
		// row stays unclickable until a later bind finds it ellipsized.
		if (isEllipsizedDesc(holder.tvPostDescription))
		{
			holder.tvPostDescription.setClickable(true);
		}
		else
		{
			holder.tvPostDescription.setClickable(false);
		}

		holder.tvPostDescription.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable())
				{
					Fragment fragment = new PostDetailFragment();

					Bundle bundle = new Bundle();
					bundle.putString(mContext.getString(R.string.intent_by_id), model.getById());
					bundle.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
					bundle.putString(mContext.getString(R.string.intent_type), model.getType());
					bundle.putString(mContext.getString(R.string.intent_fb_id), "");
					bundle.putString("fromComment", "no");
					bundle.putString("isReadMoreClick", "yes");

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

		// Rows whose post belongs to the logged-in user always get owner controls here, whatever
		// isOwner said above, and only these rows get an edit listener on this bind.
		if (loginUserId.equals(model.getUserId()))
		{
			holder.cbFavorite.setVisibility(View.GONE);
			holder.btnEdit.setVisibility(View.VISIBLE);
			holder.ivReport.setVisibility(View.GONE);
			holder.btnEdit.setTag(position);

			holder.btnEdit.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Editing needs both the click gate and the offline-action check to pass.
					if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext))
					{
						Fragment fragment = new EditPostFragment();

						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_by_id), model.getById());
						bundle.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
						bundle.putString(mContext.getString(R.string.intent_type), model.getType());
						bundle.putString(mContext.getString(R.string.intent_fb_id), "");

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
		}

		// Copies each image into a new item typed "image" with an empty video URL, so the original
		// post list is left unchanged.
		if (model.getPostImageList() != null && model.getPostImageList().size() > 0)
		{
			holder.tvImageIndicator.setVisibility(View.VISIBLE);
			imageArrayList = new ArrayList<PostImageListModel>();
			for (int i = 0; i < (model.getPostImageList().size()); i++)
			{
				final PostImageListModel imageModel = new PostImageListModel();
				imageModel.id = model.getPostImageList().get(i).id;
				// The type strings "image", "video" and "youTube" are what HListAdapter checks to
				// choose sizing and loading for each item.
				imageModel.type = "image";
				imageModel.height = model.getPostImageList().get(i).height;
				imageModel.width = model.getPostImageList().get(i).width;
				imageModel.imageUrl = model.getPostImageList().get(i).imageUrl;
				imageModel.videoUrl = "";
				imageArrayList.add(imageModel);
			}

			// Count is padded with a space on each side, e.g. 3 images show " 3 ".
			holder.tvImageIndicator.setText(" " + model.getPostImageList().size() + " ");
		}
		else
		{
			imageArrayList = new ArrayList<PostImageListModel>();
			holder.tvImageIndicator.setVisibility(View.GONE);
		}

		// Uploaded videos keep both their preview image URL and their video URL.
		if (model.getPostVideoList() != null && model.getPostVideoList().size() > 0)
		{
			holder.tvVideoIndicator.setVisibility(View.VISIBLE);
			videoArrayList = new ArrayList<PostImageListModel>();
			for (int i = 0; i < (model.getPostVideoList().size()); i++)
			{
				final PostImageListModel videoModel = new PostImageListModel();
				videoModel.id = model.getPostVideoList().get(i).id;
				videoModel.type = "video";
				videoModel.height = model.getPostVideoList().get(i).height;
				videoModel.width = model.getPostVideoList().get(i).width;
				videoModel.imageUrl = model.getPostVideoList().get(i).imageUrl;
				videoModel.videoUrl = model.getPostVideoList().get(i).videoUrl;
				videoArrayList.add(videoModel);

			}

			holder.tvVideoIndicator.setText(" " + model.getPostVideoList().size() + " ");

		}
		else
		{
			videoArrayList = new ArrayList<PostImageListModel>();
			holder.tvVideoIndicator.setVisibility(View.GONE);
		}

		//////////////////// youtube video list to add in single List /////////////////////

		if (TextUtils.isEmpty(model.getVideoUrl1().trim()) && TextUtils.isEmpty(model.getVideoUrl2().trim()) && TextUtils.isEmpty(model.getVideoUrl3().trim()))
		{
			youTubeArrayList = new ArrayList<PostImageListModel>();
		}
		else
		{
			ArrayList<String> videoList = new ArrayList<String>();
			if (!TextUtils.isEmpty(model.getVideoUrl1()))
			{
				videoList.add(model.getVideoUrl1().toString());
			}
			if (!TextUtils.isEmpty(model.getVideoUrl2()))
			{
				videoList.add(model.getVideoUrl2().toString());
			}
			if (!TextUtils.isEmpty(model.getVideoUrl3()))
			{
				videoList.add(model.getVideoUrl3().toString());
			}

			youTubeArrayList = new ArrayList<PostImageListModel>();
			for (int i = 0; i < videoList.size(); i++)
			{
				final PostImageListModel youTubeModel = new PostImageListModel();
				youTubeModel.id = "";
				youTubeModel.type = "youTube";
				youTubeModel.height = "";
				youTubeModel.width = "";
				youTubeModel.imageUrl = videoList.get(i);
				youTubeModel.videoUrl = "";

				youTubeArrayList.add(youTubeModel);
			}

			// The video badge counts uploaded videos and YouTube links together, e.g. 2 uploads
			// and 1 link show " 3 ".
			if ((videoArrayList != null && videoArrayList.size() > 0) && (youTubeArrayList != null && youTubeArrayList.size() > 0))
			{
				int videoCount = videoArrayList.size() + youTubeArrayList.size();
				holder.tvVideoIndicator.setVisibility(View.VISIBLE);
				holder.tvVideoIndicator.setText(" " + videoCount + " ");
			}
			else if ((videoArrayList != null && videoArrayList.size() == 0) && (youTubeArrayList != null && youTubeArrayList.size() > 0))
			{
				holder.tvVideoIndicator.setVisibility(View.VISIBLE);
				holder.tvVideoIndicator.setText(" " + youTubeArrayList.size() + " ");
			}
			else
			{
				holder.tvVideoIndicator.setVisibility(View.GONE);
			}

		}

		///// create single arraylist ////
		if (filter.equalsIgnoreCase("Display List"))
		{
			holder.hListView.setVisibility(View.GONE);
			holder.rlSingleImage.setVisibility(View.GONE);
		}
		else if (imageArrayList != null && videoArrayList != null && youTubeArrayList != null)
		{
			// Order is images, then uploaded videos, then YouTube links, so index 0 is the first
			// image if any, else the first video, else the first link.
			finalArrayList = new ArrayList<PostImageListModel>();

			if (imageArrayList.size() > 0)
				finalArrayList.addAll(imageArrayList);

			if (videoArrayList.size() > 0)
				finalArrayList.addAll(videoArrayList);

			if (youTubeArrayList.size() > 0)
				finalArrayList.addAll(youTubeArrayList);

			if (finalArrayList != null && finalArrayList.size() > 0)
			{
				//// if finalarraylist is more than 1 //////
				if (finalArrayList.size() > 1)
				{
					holder.hListView.setVisibility(View.VISIBLE);
					holder.rlSingleImage.setVisibility(View.GONE);
					adapter = new HListAdapter(finalArrayList);

					holder.hListView.setAdapter(adapter);
				}
				else
				{
					holder.rlSingleImage.setVisibility(View.VISIBLE);
					
					// single image set to view //
					holder.ivSingleImage.setTag(finalArrayList);

					holder.hListView.setVisibility(View.GONE);
					
					// Restores the inflated params, because an earlier bind of this recycled row
					// may have applied the YouTube size.
					holder.ivSingleImage.setLayoutParams(holder.singleImageParams);
					// With exactly one item only one of these three size checks can be true, so
					// exactly one load runs.
					if (imageArrayList.size() > 0)
					{
						holder.ivPlayImage.setVisibility(View.GONE);
						// Images are loaded as the medium-size thumbnail derived by
						// CommonUtils.getThumbImg.
						application.imageLoader.displayImage(CommonUtils.getThumbImg(finalArrayList.get(0).imageUrl, mContext.getString(R.string.medium)), holder.ivSingleImage, application.optionsHorizontalView, new ImageLoadingListener()
						{
							@Override
							public void onLoadingStarted(String arg0, View arg1)
							{
								holder1.progressBar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
							{
								holder1.progressBar.setVisibility(View.GONE);
								// A failed load clears the preview so a recycled row does not keep
								// the previous post's picture.
								holder1.ivSingleImage.setImageBitmap(null);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
							{
								holder1.progressBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingCancelled(String arg0, View arg1)
							{
								holder1.progressBar.setVisibility(View.GONE);
							}
						});
					}

					if (videoArrayList.size() > 0)
					{
						holder.ivPlayImage.setVisibility(View.VISIBLE);
						// Uploaded videos show their preview image URL as is, with the play
						// overlay visible.
						application.imageLoader.displayImage(finalArrayList.get(0).imageUrl, holder.ivSingleImage, application.optionsHorizontalView, new ImageLoadingListener()
						{
							@Override
							public void onLoadingStarted(String arg0, View arg1)
							{
								holder1.progressBar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
							{
								holder1.progressBar.setVisibility(View.GONE);
								holder1.ivSingleImage.setImageBitmap(null);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
							{
								holder1.progressBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingCancelled(String arg0, View arg1)
							{
								holder1.progressBar.setVisibility(View.GONE);
							}
						});
					}

					if (youTubeArrayList.size() > 0)
					{
						holder.ivPlayImage.setVisibility(View.VISIBLE);
						// Fixed size for a YouTube preview, e.g. a 1080 px wide display gives 1030
						// by 1000 px.
						holder.ivSingleImage.setLayoutParams(new RelativeLayout.LayoutParams(width-50, 1000));
						String videoThumb = "";
						// Only the two link forms are recognised: for a watch link the id is
						// everything after "v=", e.g. v=abc123 gives abc123; for a short link it
						// is everything after ".be/".
						if (finalArrayList.get(0).imageUrl.startsWith("http://www.youtube.com/watch?v") || finalArrayList.get(0).imageUrl.startsWith("https://www.youtube.com/watch?v"))
						{
							String videoId = finalArrayList.get(0).imageUrl.substring(finalArrayList.get(0).imageUrl.indexOf("v=") + 2, finalArrayList.get(0).imageUrl.length());
							videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
						}
						else if (finalArrayList.get(0).imageUrl.startsWith("http://youtu.be/") || finalArrayList.get(0).imageUrl.startsWith("https://youtu.be/"))
						{
							String videoId = finalArrayList.get(0).imageUrl.substring(finalArrayList.get(0).imageUrl.indexOf(".be/") + 4, finalArrayList.get(0).imageUrl.length());
							videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
						}
						application.imageLoader.displayImage(videoThumb, holder.ivSingleImage, application.optionsHorizontalView, new ImageLoadingListener()
						{
							@Override
							public void onLoadingStarted(String arg0, View arg1)
							{
								holder1.progressBar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
							{
								holder1.progressBar.setVisibility(View.GONE);
								holder1.ivSingleImage.setImageBitmap(null);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
							{
								holder1.progressBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingCancelled(String arg0, View arg1)
							{
								holder1.progressBar.setVisibility(View.GONE);
							}
						});
					}

					// Opens the full-screen viewer at index 0 with this row's media list.
					holder.ivSingleImage.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (CommonUtils.isClickEnable())
							{
								finalArrayList = (ArrayList<PostImageListModel>) holder1.ivSingleImage.getTag();
								if (finalArrayList != null && finalArrayList.size() > 0)
								{
									// The shared flag is set before the viewer activity starts.
									Global.doNotRestartChatService = true;
									Intent i = new Intent(mContext, ScrollImageVideoActivity.class);
									i.putExtra("position", 0);
									i.putExtra("arrayList", finalArrayList);
									mContext.startActivity(i);
								}
							}
						}
					});

				}
			}
			else
			{
				holder.hListView.setVisibility(View.GONE);
				holder.rlSingleImage.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.hListView.setVisibility(View.GONE);
			holder.rlSingleImage.setVisibility(View.GONE);
		}

		return convertView;

	}

	/**
	 * View references cached per row in the row's tag; singleImageParams keeps the preview's
	 * inflated params for restoring.
	 */
	private class Holder
	{
		ImageView ivProfilePic, btnEdit, ivPlayImage;
		IBNTextView tvPostTitle, tvPostTime, tvUserName, tvPostDescription, tvLikeIndicator;
		IBNTextView tvTotalComments, tvImageIndicator, tvVideoIndicator;
		CheckBox cbFavorite;
		TwoWayView hListView;
		LinearLayout llDivider;
		RelativeLayout rlSingleImage;
		ImageView ivSingleImage, ivReport;
		ProgressBar progressBar;
		ViewGroup.LayoutParams singleImageParams;
	}

	/**
	 * Reports whether the last laid-out line of the description is ellipsized and, if so, rewrites
	 * the text via getTagDescription. Without a layout yet it defers the same check to a one-shot
	 * global layout listener and returns false on this call, since the listener runs only after a
	 * later layout pass.
	 */
	private boolean isEllipsizedDesc(TextView tvDescription)
	{
		int lines = 0;
		isEllipsized = false;
		Layout layout = tvDescription.getLayout();
		if (layout != null)
		{
			// Use lineCount here
			lines = layout.getLineCount();
			if (lines > 0)
			{
				// Only the last line is checked, because it is the one that carries an ellipsis
				// when the text exceeds the view's line limit.
				if (layout.getEllipsisCount(lines - 1) > 0)
				{
					isEllipsized = true;
					getTagDescription(tvDescription);
				}
			}
		}
		else
		{
			ViewTreeObserver vto = tvDescription.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{
					int noOfLines = 0;
					Layout layout = tvDescription.getLayout();
					if (layout != null)
					{
						// Use lineCount here
						noOfLines = layout.getLineCount();
						if (noOfLines > 0)
						{
							if (layout.getEllipsisCount(noOfLines - 1) > 0)
							{
								isEllipsized = true;
								getTagDescription(tvDescription);
							}

						}

					}

					ViewTreeObserver obs = tvDescription.getViewTreeObserver();
					// Removing itself makes the deferred check run once per registration.
					obs.removeOnGlobalLayoutListener(this);
				}
			});
		}
		return isEllipsized;
	}

	/**
	 * Rebuilds the text from the full description in the view's tag, one laid-out line at a time,
	 * and sets it again with the truncated Read More form.
	 */
	private void getTagDescription(TextView tvDescription)
	{
		String text = tvDescription.getTag().toString();
		int index, start = 0;
		Layout l = tvDescription.getLayout();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < tvDescription.getLineCount(); i++)
		{
			// Line ends are clamped to the text length, e.g. ends 40, 80 and 95 on a 90-character
			// text take 0–40, 40–80 and 80–90.
			index = Math.min(l.getLineEnd(i), text.length());
			builder.append(text.substring(start, index));
			start = index;
		}
		setDescriptionToView(builder.toString(), true, tvDescription);
	}

	/**
	 * Null or empty text clears the view; otherwise newlines become spaces, and when isEllipsized
	 * is true and the text is longer than 100 characters it is cut and given a coloured translated
	 * Read More tail.
	 */
	private void setDescriptionToView(String description, boolean isEllipsized, TextView tvDescription)
	{
		if (!TextUtils.isEmpty(description))
		{
			String s;
			SpannableStringBuilder spanString = null;
			s = description.replace("\n", " ");
			if (isEllipsized)
			{
				// E.g. a 250-character text with a 9-character translation becomes 100 + 3 + 1 + 9
				// = 113 characters, with the colour on characters 104 to 113.
				if (s.length() > 100)
				{
					String desc;
					desc = s.substring(0, 100) + "...";

					int lanReadMore = application.dbTableLangTranslation.getTranslateWord(languageId, "Read More").length();

					spanString = new SpannableStringBuilder(desc + " " + application.dbTableLangTranslation.getTranslateWord(languageId, "Read More"));
					// The span covers exactly the translated words at the end, measured by their
					// own length.
					spanString.setSpan(new ForegroundColorSpan(themeColor), spanString.length() - lanReadMore, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				else
				{
					spanString = new SpannableStringBuilder(s);
				}
			}
			else
			{
				spanString = new SpannableStringBuilder(s);
			}
			tvDescription.setText(spanString);
		}
		else
		{
			tvDescription.setText("");
		}
	}

	/**
	 * Feeds the horizontal strip for one row's media list; each item is sized to expectedHeight
	 * and tapping opens the viewer at that item.
	 */
	public class HListAdapter extends BaseAdapter
	{
		private ArrayList<PostImageListModel> arrayList;

		public HListAdapter(ArrayList<PostImageListModel> arrayList)
		{
			this.arrayList = arrayList;
		}

		class Holder
		{
			ImageView imageView, ivVideo;
		}

		@Override
		public int getCount()
		{
			return arrayList.size();
		}

		@Override
		public Object getItem(int position)
		{

			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public int getViewTypeCount()
		{
			// Each position reports its own view type, and the type count is a fixed 15.
			return 15;
		}

		@Override
		public int getItemViewType(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			Holder holder;
			// Content is bound only when a new view is inflated; a passed-in convertView is
			// returned with whatever it already shows.
			if (convertView == null)
			{
				holder = new Holder();
				// Needs mContext to be an Activity for its layout inflater.
				convertView = (ViewGroup) ((Activity) mContext).getLayoutInflater().inflate(R.layout.row_imageviewer, null);

				holder.imageView = (ImageView) convertView.findViewById(R.id.row_imageviewer_iv);
				holder.ivVideo = (ImageView) convertView.findViewById(R.id.row_imageviewer_iv_play);

				final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.row_imageviewer_pb);

				if (arrayList.get(position).type.equalsIgnoreCase("image"))
				{
					// Height and width are strings from the post data; text that is not a whole
					// number makes parseInt throw NumberFormatException.
					int imgHeight = Integer.parseInt(arrayList.get(position).height);
					int imgWidth = Integer.parseInt(arrayList.get(position).width);
					if (imgHeight > 0 && imgWidth > 0)
					{
						// Width keeps the image's aspect ratio at the target height, e.g.
						// expectedHeight 300 and an 800×600 image give 300 * 800 / 600 = 400.
						int newWidth = (expectedHeight * imgWidth) / imgHeight;
						// Integer division can round down to 0 for very tall images, e.g. 300 * 10
						// / 4000 = 0, so wrap_content is used instead.
						if (newWidth > 0)
						{
							holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, expectedHeight));
						}
						else
						{
							holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
						}
					}
					else
					{
						holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
					}

					holder.ivVideo.setVisibility(View.GONE);
					application.imageLoader.displayImage(CommonUtils.getThumbImg(arrayList.get(position).imageUrl, mContext.getString(R.string.medium)), holder.imageView, application.optionsHorizontalView, new ImageLoadingListener()
					{
						@Override
						public void onLoadingStarted(String arg0, View arg1)
						{
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
						{
							progressBar.setVisibility(View.GONE);
							holder.imageView.setImageBitmap(null);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1)
						{
							progressBar.setVisibility(View.GONE);
						}
					});
				}

				if (arrayList.get(position).type.equalsIgnoreCase("video"))
				{
					// Sized the same way as images, but the preview URL is loaded as is and the
					// play overlay is shown.
					int imgHeight = Integer.parseInt(arrayList.get(position).height);
					int imgWidth = Integer.parseInt(arrayList.get(position).width);
					if (imgHeight > 0 && imgWidth > 0)
					{
						int newWidth = (expectedHeight * imgWidth) / imgHeight;
						if (newWidth > 0)
						{
							holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, expectedHeight));
						}
						else
						{
							holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
						}
					}
					else
					{
						holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
					}

					holder.ivVideo.setVisibility(View.VISIBLE);
					application.imageLoader.displayImage(arrayList.get(position).imageUrl, holder.imageView, application.optionsHorizontalView, new ImageLoadingListener()
					{
						@Override
						public void onLoadingStarted(String arg0, View arg1)
						{
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
						{
							progressBar.setVisibility(View.GONE);
							holder.imageView.setImageBitmap(null);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1)
						{
							progressBar.setVisibility(View.GONE);
						}
					});

				}

				// YouTube items carry empty height and width strings, so this branch does not
				// parse them and starts at wrap_content width.
				if (arrayList.get(position).type.equalsIgnoreCase("youTube"))
				{
					holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));

					String videoThumb = "";
					if (arrayList.get(position).imageUrl.startsWith("http://www.youtube.com/watch?v") || arrayList.get(position).imageUrl.startsWith("https://www.youtube.com/watch?v"))
					{
						String videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf("v=") + 2, arrayList.get(position).imageUrl.length());
						videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
					}
					else if (arrayList.get(position).imageUrl.startsWith("http://youtu.be/") || arrayList.get(position).imageUrl.startsWith("https://youtu.be/"))
					{
						String videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf(".be/") + 4, arrayList.get(position).imageUrl.length());
						videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
					}

					holder.ivVideo.setVisibility(View.VISIBLE);
					application.imageLoader.displayImage(videoThumb, holder.imageView, application.optionsHorizontalView, new ImageLoadingListener()
					{
						@Override
						public void onLoadingStarted(String arg0, View arg1)
						{
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
						{
							progressBar.setVisibility(View.GONE);
							holder.imageView.setImageBitmap(null);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
							progressBar.setVisibility(View.GONE);

							// Once the thumbnail arrives, the width is reset from the bitmap's own
							// ratio, e.g. a 480×360 thumbnail at expectedHeight 300 becomes 400
							// wide.
							Bitmap b = ((BitmapDrawable) holder.imageView.getDrawable()).getBitmap();
							int width = b.getWidth();
							int height = b.getHeight();

							int newwidth = (expectedHeight * width) / height;
							holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newwidth, expectedHeight));
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1)
						{
							progressBar.setVisibility(View.GONE);
						}
					});
				}

				// Opens the viewer at this item's position with the whole list of this strip.
				holder.imageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (CommonUtils.isClickEnable())
						{
							Global.doNotRestartChatService = true;
							Intent i = new Intent(mContext, ScrollImageVideoActivity.class);
							i.putExtra("position", position);
							i.putExtra("arrayList", arrayList);
							mContext.startActivity(i);
						}
					}
				});

			}
			else
			{ 
				holder = (Holder) convertView.getTag();
			}
			return convertView;
		}
	}

	/**
	 * Sends a like or unlike for one post off the UI thread and applies the server's returned
	 * status and count to the matching model.
	 */
	private class AsyncSetPostLikeStatus extends AsyncTask<Void, Void, Integer>
	{
		String postId = "";
		String fromProfileId = "";
		int status = 0;
		int position = 0;
		String postType = "";
		private WSSetPostLikeStatus wsSetPostLikeStatus;

		public AsyncSetPostLikeStatus(int position, String postId, String fromProfileId, int status, String postType)
		{
			this.postId = postId;
			this.fromProfileId = fromProfileId;
			this.status = status;
			this.postType = postType;
			this.position = position;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			wsSetPostLikeStatus = new WSSetPostLikeStatus(mContext);
			// The post type is sent in upper case.
			int result = wsSetPostLikeStatus.executeWebservice(postId, fromProfileId, status, postType.toUpperCase());
			return result;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			// Only the four listed result codes have an effect; any other code does nothing.
			if (result == Const.RESULT_SUCCESS)
			{
				// The liked post is looked up by postId in whatever mPostDetailModelList holds
				// when the task finishes.
				for (PostDetailModel item : mPostDetailModelList)
				{
					if (postId.equals(item.getPostId()))
					{
						item.setPostLikeStatus(wsSetPostLikeStatus.getPostLikeStatus());
						item.setLikesCount(wsSetPostLikeStatus.getLikesCount());
						break;
					}
				}

				// The position captured at tap time is published with the new status and count for
				// other screens to read.
				Global.likePosition = position;
				Global.postLikeStatus = wsSetPostLikeStatus.getPostLikeStatus();
				Global.likesCount = wsSetPostLikeStatus.getLikesCount();
				notifyDataSetChanged();
				// After the list is notified, the owner screen is told to refresh through its
				// listener.
				refreshListener.onRefresh();
			}
			else if (result == Const.RESULT_FAIL)
			{
				// The service's own message is shown for a plain failure; an authentication
				// failure is handed to MainActivity's handler.
				CommonUtils.dialogWithOk(mContext, wsSetPostLikeStatus.getMessage(), mContext.getString(R.string.ok));
			}
			else if (result == Const.AUTH_FAIL)
			{
				((MainActivity) mContext).dialogAuthenticationFail(mContext, wsSetPostLikeStatus.getMessage(), mContext.getString(R.string.ok));
			}
			else if (result == Const.SERVER_EXCEPTION)
			{
				// Server exceptions show a fixed error text instead of the service message.
				CommonUtils.dialogWithOk(mContext, mContext.getString(R.string.alert_server_error), mContext.getString(R.string.ok));
			}
		}
	}

	/**
	 * Pauses and resumes the shared image loader as the strip's scroll state changes, so
	 * off-screen loads do not compete with scrolling.
	 */
	public class PauseOnScrollListener implements TwoWayView.OnScrollListener
	{

		private ImageLoader imageLoader;

		private final boolean pauseOnScroll;
		private final boolean pauseOnFling;

		/**
		 * Constructor
		 * 
		 * @param imageLoader
		 *            {@linkplain com.nostra13.universalimageloader.core.ImageLoader} instance for controlling
		 * @param pauseOnScroll
		 *            Whether {@linkplain com.nostra13.universalimageloader.core.ImageLoader#pause() pause} ImageLoader
		 *            during touch scrolling
		 * @param pauseOnFling
		 *            Whether {@linkplain com.nostra13.universalimageloader.core.ImageLoader#pause() pause} ImageLoader
		 *            during fling
		 */
		public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling)
		{
			this.imageLoader = imageLoader;
			this.pauseOnScroll = pauseOnScroll;
			this.pauseOnFling = pauseOnFling;
		}

		@Override
		public void onScrollStateChanged(TwoWayView view, int scrollState)
		{
			// Idle always resumes loading; the other two states pause only when their flag was set
			// at construction.
			switch (scrollState)
			{
				case 0: // idle
					imageLoader.resume();
					break;
				case 1: // touch scroll
					if (pauseOnScroll)
					{
						imageLoader.pause();
					}
					break;
				case 2: // fling
					if (pauseOnFling)
					{
						imageLoader.pause();
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
		}
	}
}
