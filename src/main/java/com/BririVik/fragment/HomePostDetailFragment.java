/*
 * Shows the full details of one post taken from Global.postDetailModel: country and state images
 * and names, title, time, description and a media strip. onCreateView inflates the layout once,
 * then runs init, getDataFromIntent, setThemeColor and setDataToView in that order, because each
 * later step uses fields the earlier ones fill. setDataToView merges the post's uploaded images,
 * uploaded videos and up to three link URLs into one PostImageListModel list. That list is shown
 * either as a single tappable preview or through HListAdapter in a horizontal TwoWayView. Tapping
 * an item opens ScrollImageVideoActivity with the combined list and a position, and
 * PauseOnScrollListener pauses the shared ImageLoader while the strip is flung.
 */
package com.BririVik.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.ScrollImageVideoActivity;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.TwoWayView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Detailed view of post in Home screen
 */
public class HomePostDetailFragment extends Fragment {

	/**
	 * Inflated on the first onCreateView and kept for the fragment's lifetime, so a later
	 * onCreateView call returns the same view with its content already bound.
	 */
	private View rootView;
	private HListAdapter adapter;
	private TwoWayView hListView;

	/**
	 * Parsed from the display_width preference in init; only used to size the single-item preview
	 * when that item is a link.
	 */
	private int width = 0;
	/**
	 * Pixel height every strip thumbnail is laid out at; each thumbnail's width is scaled from it
	 * to keep the aspect ratio.
	 */
	private int expectedHeight = 0;

	private TextView mStateTextView, mCountryTextView;
	private ImageView mMainImageView;
	/**
	 * The post being shown, read from static Global state rather than from fragment arguments.
	 */
	private PostDetailModel model;
	private ArrayList<PostImageListModel> imageArrayList;
	private ArrayList<PostImageListModel> videoArrayList;
	private ArrayList<PostImageListModel> youTubeArrayList;
	/**
	 * Images, then uploaded videos, then links, in that order; positions handed to
	 * ScrollImageVideoActivity index into this combined list.
	 */
	private ArrayList<PostImageListModel> finalArrayList;
	private String loginUserId;

	private RelativeLayout rlSingleImage;
	private ProgressBar progressBar;
	private ImageView ivSingleImage, ivPlayImage, ivStateProfileImage;
	private TextView tvPostTitle, tvPostDescription, tvPostTime,
			tvImageIndicator, tvVideoIndicator, tvStateName;
	private LinearLayout llDivider;

	private String languageId = "";

	private int themeId;
	private int themeColor;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Reconfigures MainActivity's shared title bar each time the fragment becomes visible: the
	 * chat title is hidden, and the normal title, back arrow and location icon are shown. It reads
	 * model and languageId, which are already set because the fragment lifecycle runs onCreateView
	 * before onResume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).mChatTitleLayout
				.setVisibility(View.GONE);
		((MainActivity) getActivity()).mNormalTitleLayout
				.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleSecondIconImageView
				.setVisibility(View.GONE);
		((MainActivity) getActivity()).mTitleIconImageView
				.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleIconImageView
				.setImageResource(R.drawable.ic_header_location);
		// International posts get the translated "International News" title, and all others get
		// "News Details", both looked up for the current languageId.
		if (model.isInternational()) {
			((MainActivity) getActivity()).mTitleTextView
					.setText(((MainActivity) getActivity()).dbTableLangTranslation
							.getTranslateWord(languageId,
									"International News"));
		} else {
			((MainActivity) getActivity()).mTitleTextView
					.setText(((MainActivity) getActivity()).dbTableLangTranslation
							.getTranslateWord(languageId, "News Details"));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a later call the kept view may still be attached to its previous container, and
		// Android refuses to add a view that already has a parent, so it is detached first and all
		// one-time setup is skipped.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else if (rootView == null) {
			((MainActivity) getActivity()).onDetachPreviousFragment();
			rootView = inflater.inflate(R.layout.fragment_home_post_detail,
					container, false);
			AndroidBug5497Workaround.assistActivity(getActivity());
			Global.IsPostDetailFragmentRefresh = false;
			// Order matters here: init binds views and reads preferences, getDataFromIntent sets
			// model, setThemeColor needs themeColor and themeId, and setDataToView needs both the
			// views and model.
			init();
			getDataFromIntent();
			setLanguageText();
			setThemeColor();
			setDataToView();
		}
		return rootView;
	}

	/**
	 * Reads theme, language, user and display settings from Preferences and binds every view from
	 * rootView, so it must run after rootView is inflated.
	 */
	private void init() {
		themeId = Preferences.getPreference_int(getActivity(),
				getString(R.string.pref_key_theme_id));
		languageId = Preferences.getPreference(getActivity(),
				getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(getActivity(),
				getString(R.string.pref_key_theme_color));
		loginUserId = Preferences.getPreference(getActivity(),
				getString(R.string.pref_key_userId));
		// The display_width preference must hold an integer string; Integer.parseInt throws
		// NumberFormatException otherwise, which would abort view creation.
		width = Integer.parseInt(Preferences.getPreference(getActivity(),
				getString(R.string.display_width)));
		// getDimension already returns pixels, and dividing by density and multiplying back gives
		// that same value, truncated by the int cast. For example, a 150dp dimension at density
		// 2.0 yields 300.
		expectedHeight = (int) (getResources().getDimension(
				R.dimen.gallery_image_height)
				/ getResources().getDisplayMetrics().density * getResources()
				.getDisplayMetrics().density);

		mMainImageView = (ImageView) rootView
				.findViewById(R.id.iv_main_fragment_home_post_detail);
		mStateTextView = (TextView) rootView
				.findViewById(R.id.tv_state_name_fragment_home_post_detail);
		mCountryTextView = (TextView) rootView
				.findViewById(R.id.tv_country_name_fragment_home_post_detail);
		rlSingleImage = (RelativeLayout) rootView
				.findViewById(R.id.rl_single_image_fragment_home_post_detail);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.pb_single_image_fragment_home_post_detail);
		ivSingleImage = (ImageView) rootView
				.findViewById(R.id.iv_single_image_fragment_home_post_detail);
		ivPlayImage = (ImageView) rootView
				.findViewById(R.id.iv_play_fragment_home_post_detail);
		ivStateProfileImage = (ImageView) rootView
				.findViewById(R.id.iv_state_profile_fragment_home_post_detail);
		tvPostTitle = (TextView) rootView
				.findViewById(R.id.tv_post_title_fragment_home_post_detail);
		tvPostDescription = (TextView) rootView
				.findViewById(R.id.tv_description_fragment_home_post_detail);
		tvPostTime = (TextView) rootView
				.findViewById(R.id.tv_time_fragment_home_post_detail);
		tvImageIndicator = (IBNTextView) rootView
				.findViewById(R.id.tv_image_count_fragment_home_post_detail);
		tvVideoIndicator = (IBNTextView) rootView
				.findViewById(R.id.tv_video_count_fragment_home_post_detail);
		tvStateName = (IBNTextView) rootView
				.findViewById(R.id.tv_state_profile_fragment_home_post_detail);
		llDivider = (LinearLayout) rootView
				.findViewById(R.id.ll_divider_fragment_home_post_detail);
		llDivider.setBackgroundColor(themeColor);
		hListView = (TwoWayView) rootView
				.findViewById(R.id.hlv_images_fragment_home_post_detail);
		hListView.setVerticalScrollBarEnabled(false);
		hListView.setHorizontalScrollBarEnabled(true);

		// With pauseOnScroll false and pauseOnFling true, thumbnails keep loading while the user
		// drags the strip and pause only during a fling.
		hListView.setOnScrollListener(new PauseOnScrollListener(
				((MainActivity) getActivity()).imageLoader, false, true));

	}

	private void setLanguageText() {

	}

	/**
	 * Tints both count labels with themeColor and gives each a left icon whose drawable name ends
	 * in themeId; for example, themeId 3 looks up icon_gallery_image_indicator_theme_3.
	 * getIdentifier returns 0 when no such resource exists, and passing 0 to
	 * setCompoundDrawablesWithIntrinsicBounds leaves the label without an icon.
	 */
	private void setThemeColor() {
		tvImageIndicator.setTextColor(themeColor);
		tvVideoIndicator.setTextColor(themeColor);
		int id_img_icon_image = getResources().getIdentifier(
				"@drawable/icon_gallery_image_indicator_theme_" + themeId,
				null, "com.IBNISLAMIC");
		int id_img_icon_video = getResources().getIdentifier(
				"@drawable/icon_gallery_video_indicator_theme_" + themeId,
				null, "com.IBNISLAMIC");
		getResources().getIdentifier(
				"@drawable/icon_global_theme_" + themeId, null,
				"com.IBNISLAMIC");
		tvImageIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_image, 0, 0, 0);
		tvVideoIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_video, 0, 0, 0);
	}

	/**
	 * Reads no Intent and only copies static Global.postDetailModel. The caller must set it before
	 * this fragment's view is created, because setDataToView and onResume dereference model
	 * without a null check.
	 */
	private void getDataFromIntent() {
		model = Global.postDetailModel;
	}

	/**
	 * Fills every view from model and builds the three media lists and their union. It then
	 * chooses among three layouts: the horizontal strip for two or more items, the single preview
	 * for exactly one, or neither when the post has no media.
	 */
	private void setDataToView() {
		// A missing or empty country image URL falls back to a fixed default landing-profile
		// image, so the header image is never left unset.
		if (model.getCountryImageUrl() != null
				&& !model.getCountryImageUrl().equalsIgnoreCase("")) {
			((MainActivity) getActivity()).imageLoader.displayImage(
					model.getCountryImageUrl(), mMainImageView,
					((MainActivity) getActivity()).optionsLandingProfile);
		} else {
			((MainActivity) getActivity()).imageLoader.displayImage(
					"http://uploads.media-host.example/default/default_landing_profile.png",
					mMainImageView,
					((MainActivity) getActivity()).optionsLandingProfile);
		}
		// A state name counts as absent when it is empty or the literal text "null" in any case.
		// Then the state label and its image are hidden together.
		if (!TextUtils.isEmpty(model.getStateName())
				&& !model.getStateName().equalsIgnoreCase("null")) {
			tvStateName.setVisibility(View.VISIBLE);
			tvStateName.setText(model.getStateName());
			ivStateProfileImage.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(model.getStateImageUrl())
					&& !model.getStateImageUrl().equalsIgnoreCase("null")) {
				((MainActivity) getActivity()).imageLoader.displayImage(
						model.getStateImageUrl(), ivStateProfileImage,
						((MainActivity) getActivity()).optionsLandingProfile);
			} else {
				((MainActivity) getActivity()).imageLoader.displayImage(
						"http://uploads.media-host.example/default/default_landing_profile.png",
						ivStateProfileImage,
						((MainActivity) getActivity()).optionsLandingProfile);
			}
		} else {
			tvStateName.setVisibility(View.GONE);
			ivStateProfileImage.setVisibility(View.GONE);
		}
		mCountryTextView.setText(model.getCountryName());
		// The same absence test drives the header state label, so it always agrees with the state
		// profile row above.
		if (!TextUtils.isEmpty(model.getStateName())
				&& !model.getStateName().equalsIgnoreCase("null")) {
			mStateTextView.setVisibility(View.VISIBLE);
			mStateTextView.setText(model.getStateName());
		} else {
			mStateTextView.setVisibility(View.GONE);
		}
		tvPostTitle.setText(model.getPostTitle());
		// The title font size arrives as a string and must parse as a float; Float.parseFloat
		// throws on null or non-numeric text.
		tvPostTitle.setTextSize(Float.parseFloat(model.getTitleFontSize()));
		tvPostTime.setText(CommonUtils.getTimeForUpdatedTime(
				model.getCreatedDate(), getActivity()));
		tvPostDescription.setText(model.getDescription());

		if (model.getPostImageList() != null
				&& model.getPostImageList().size() > 0) {
			tvImageIndicator.setVisibility(View.VISIBLE);
			// Each source entry is copied into a new model tagged "image" with an empty videoUrl.
			// Downstream code, the adapter and the single preview, tells the kinds apart only by
			// this type string.
			imageArrayList = new ArrayList<PostImageListModel>();
			PostImageListModel imageModel = null;
			for (int i = 0; i < model.getPostImageList().size(); i++) {
				imageModel = new PostImageListModel();
				imageModel.id = model.getPostImageList().get(i).id;
				imageModel.type = "image";
				imageModel.height = model.getPostImageList().get(i).height;
				imageModel.width = model.getPostImageList().get(i).width;
				imageModel.imageUrl = model.getPostImageList().get(i).imageUrl;
				imageModel.videoUrl = "";
				imageArrayList.add(imageModel);
			}
			// The count is padded with one space on each side, so it sits apart from the indicator
			// icon.
			tvImageIndicator.setText(" " + model.getPostImageList().size()
					+ " ");
		} else {
			// An empty list rather than null, so the size checks and the merge below can treat
			// every post the same way.
			imageArrayList = new ArrayList<PostImageListModel>();
			tvImageIndicator.setVisibility(View.GONE);
		}
		if (model.getPostVideoList() != null
				&& model.getPostVideoList().size() > 0) {
			tvVideoIndicator.setVisibility(View.VISIBLE);
			// Uploaded videos keep both their preview imageUrl and their videoUrl, and are tagged
			// "video" so they get the play overlay.
			videoArrayList = new ArrayList<PostImageListModel>();
			PostImageListModel videoModel = null;
			for (int i = 0; i < model.getPostVideoList().size(); i++) {
				videoModel = new PostImageListModel();
				videoModel.id = model.getPostVideoList().get(i).id;
				videoModel.type = "video";
				videoModel.height = model.getPostVideoList().get(i).height;
				videoModel.width = model.getPostVideoList().get(i).width;
				videoModel.imageUrl = model.getPostVideoList().get(i).imageUrl;
				videoModel.videoUrl = model.getPostVideoList().get(i).videoUrl;
				videoArrayList.add(videoModel);
			}
			tvVideoIndicator.setText(" " + model.getPostVideoList().size()
					+ " ");
		} else {
			videoArrayList = new ArrayList<PostImageListModel>();
			tvVideoIndicator.setVisibility(View.GONE);
		}
		// getVideoUrl1..3 must be non-null because trim() is called on them. If all three links
		// are blank, the video count set above is kept.
		// Otherwise it replaces that count with the number of uploaded videos and links together.
		if (TextUtils.isEmpty(model.getVideoUrl1().trim())
				&& TextUtils.isEmpty(model.getVideoUrl2().trim())
				&& TextUtils.isEmpty(model.getVideoUrl3().trim())) {
			youTubeArrayList = new ArrayList<PostImageListModel>();
			if (videoArrayList.size() == 0) {
				tvVideoIndicator.setVisibility(View.GONE);
			}
		} else {
			// Example: two uploaded videos plus links in slots 1 and 3 give videoCnt 2 + 1 + 1 =
			// 4, which replaces the "2" set earlier.
			int videoCnt = videoArrayList.size();
			if (!TextUtils.isEmpty(model.getVideoUrl1().trim())) {
				videoCnt += 1;
			}
			if (!TextUtils.isEmpty(model.getVideoUrl2().trim())) {
				videoCnt += 1;
			}
			if (!TextUtils.isEmpty(model.getVideoUrl3().trim())) {
				videoCnt += 1;
			}
			tvVideoIndicator.setVisibility(View.VISIBLE);
			tvVideoIndicator.setText(" " + videoCnt + " ");
			// The links are collected in slot order 1, 2, 3.
			ArrayList<String> videoList = new ArrayList<String>();
			if (!TextUtils.isEmpty(model.getVideoUrl1())) {
				videoList.add(model.getVideoUrl1().toString());
			}
			if (!TextUtils.isEmpty(model.getVideoUrl2())) {
				videoList.add(model.getVideoUrl2().toString());
			}
			if (!TextUtils.isEmpty(model.getVideoUrl3())) {
				videoList.add(model.getVideoUrl3().toString());
			}
			youTubeArrayList = new ArrayList<PostImageListModel>();
			PostImageListModel youTubeModel = null;
			// Each link becomes a "youTube" item whose imageUrl holds the link itself, with blank
			// id, height and width. The adapter therefore sizes these items from the loaded
			// thumbnail rather than from stored dimensions.
			for (int i = 0; i < videoList.size(); i++) {
				youTubeModel = new PostImageListModel();
				youTubeModel.id = "";
				youTubeModel.type = "youTube";
				youTubeModel.height = "";
				youTubeModel.width = "";
				youTubeModel.imageUrl = videoList.get(i);
				youTubeModel.videoUrl = "";
				youTubeArrayList.add(youTubeModel);
			}

		}
		if (imageArrayList != null && videoArrayList != null
				&& youTubeArrayList != null) {
			// Merge order fixes positions. For example, 2 images, 1 video and 1 link give
			// positions 0–1 for the images, 2 for the video and 3 for the link.
			finalArrayList = new ArrayList<PostImageListModel>();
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
				// Two or more items use the scrolling strip. Exactly one item uses the larger
				// single preview and hides the strip.
				if (finalArrayList.size() > 1) {
					hListView.setVisibility(View.VISIBLE);
					rlSingleImage.setVisibility(View.GONE);
					adapter = new HListAdapter(finalArrayList);
					hListView.setAdapter(adapter);
				} else {
					rlSingleImage.setVisibility(View.VISIBLE);
					// The list is stored on the view's tag so the click handler below can read it
					// back when tapped.
					ivSingleImage.setTag(finalArrayList);
					hListView.setVisibility(View.GONE);
					// With exactly one item in the combined list, only one of the three blocks
					// below runs, chosen by which source list holds that item. Images load a
					// medium-size thumbnail URL from CommonUtils.getThumbImg.
					if (imageArrayList.size() > 0) {
						ivPlayImage.setVisibility(View.GONE);
						((MainActivity) getActivity()).imageLoader
								.displayImage(
										CommonUtils.getThumbImg(
												(finalArrayList.get(0).imageUrl),
												getString(R.string.medium)),
										ivSingleImage,
										((MainActivity) getActivity()).optionsHorizontalView,
										new ImageLoadingListener() {
											// Each loading listener shows the spinner on start and
											// hides it on completion, failure or cancel. On
											// failure it also clears the bitmap, so no stale image
											// stays in the preview.
											@Override
											public void onLoadingStarted(
													String imageUri, View view) {
												progressBar
														.setVisibility(View.VISIBLE);
											}

											@Override
											public void onLoadingFailed(
													String imageUri, View view,
													FailReason failReason) {
												progressBar
														.setVisibility(View.GONE);
												ivSingleImage.setImageBitmap(null);
											}

											@Override
											public void onLoadingComplete(
													String imageUri,
													View view,
													Bitmap loadedImage) {
												progressBar
														.setVisibility(View.GONE);
											}

											@Override
											public void onLoadingCancelled(
													String imageUri, View view) {
												progressBar
														.setVisibility(View.GONE);
											}
										});
					}
					if (videoArrayList.size() > 0) {
						// An uploaded video shows its imageUrl directly as the preview, with the
						// play icon overlaid.
						ivPlayImage.setVisibility(View.VISIBLE);
						((MainActivity) getActivity()).imageLoader
								.displayImage(
										(finalArrayList.get(0).imageUrl),
										ivSingleImage,
										((MainActivity) getActivity()).optionsHorizontalView,
										new ImageLoadingListener() {
											@Override
											public void onLoadingStarted(
													String imageUri, View view) {
												progressBar
														.setVisibility(View.VISIBLE);
											}

											@Override
											public void onLoadingFailed(
													String imageUri, View view,
													FailReason failReason) {
												progressBar
														.setVisibility(View.GONE);
												ivSingleImage.setImageBitmap(null);
											}

											@Override
											public void onLoadingComplete(
													String imageUri,
													View view,
													Bitmap loadedImage) {
												progressBar
														.setVisibility(View.GONE);
											}

											@Override
											public void onLoadingCancelled(
													String imageUri, View view) {
												progressBar
														.setVisibility(View.GONE);
											}
										});
					}
					if (youTubeArrayList.size() > 0) {
						ivPlayImage.setVisibility(View.VISIBLE);
						// A single link preview is laid out 50 less than the stored display width
						// and 1000 high, before its thumbnail loads.
						ivSingleImage
								.setLayoutParams(new RelativeLayout.LayoutParams(width - 50,
										1000));
						String videoId, videoThumb = "";
						if (finalArrayList.get(0).imageUrl
								.startsWith("http://www.youtube.com/watch?v")
								|| finalArrayList
										.get(0).imageUrl
										.startsWith("https://www.youtube.com/watch?v")) {
							videoId = finalArrayList
									.get(0).imageUrl
									.substring(
											finalArrayList
													.get(0).imageUrl
													.indexOf("v=") + 2,
											finalArrayList
													.get(0).imageUrl
													.length());
							videoThumb = "http://img.youtube.com/vi/" + videoId
									+ "/0.jpg";
						} else if (finalArrayList.get(0).imageUrl
								.startsWith("http://youtu.be/")
								|| finalArrayList
										.get(0).imageUrl
										.startsWith("https://youtu.be/")) {
							videoId = finalArrayList
									.get(0).imageUrl
									.substring(
											finalArrayList
													.get(0).imageUrl
													.indexOf(".be/") + 4,
											finalArrayList
													.get(0).imageUrl
													.length());
							videoThumb = "http://img.youtube.com/vi/" + videoId
									+ "/0.jpg";
						}
						((MainActivity) getActivity()).imageLoader
								.displayImage(
										videoThumb,
										ivSingleImage,
										((MainActivity) getActivity()).optionsHorizontalView,
										new ImageLoadingListener() {
											@Override
											public void onLoadingStarted(
													String imageUri, View view) {
												progressBar
														.setVisibility(View.VISIBLE);
											}

											@Override
											public void onLoadingFailed(
													String imageUri, View view,
													FailReason failReason) {
												progressBar
														.setVisibility(View.GONE);
												ivSingleImage.setImageBitmap(null);
											}

											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {
												progressBar
														.setVisibility(View.GONE);
											}

											@Override
											public void onLoadingCancelled(
													String imageUri, View view) {
												progressBar
														.setVisibility(View.GONE);
											}
										});
					}
					
					// Clicks open the viewer only when CommonUtils.isClickEnable() returns true,
					// always at position 0 because there is only one item.
					ivSingleImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (CommonUtils.isClickEnable()) {
								// The list is read back from the tag and also reassigned to the
								// finalArrayList field before it is passed to the viewer.
								finalArrayList = (ArrayList<PostImageListModel>) ivSingleImage
										.getTag();
								if (finalArrayList != null
										&& finalArrayList.size() > 0) {
									// Set just before starting ScrollImageVideoActivity, as the
									// strip's click handler also does.
									Global.doNotRestartChatService = true;
									Intent i = new Intent(getActivity(),
											ScrollImageVideoActivity.class);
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

	/** TwoWayView ListAdapter **/
	public class HListAdapter extends BaseAdapter {
		/**
		 * Holds the same list object as the fragment's finalArrayList, passed in by setDataToView;
		 * it is handed whole to the viewer on click.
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
			// Each position is its own view type, so a recycled row is only handed back for the
			// same position. BaseAdapter requires every type to be below getViewTypeCount(), so
			// the count grows with the list.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Must exceed every value getItemViewType returns. For 20 items this gives 20 types,
			// and any list of 15 or fewer items gets 15.
			return Math.max(15, arrayList.size());
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A row is built and bound only when no recycled view is offered, and its image
			// loading and click listener are set up once here.
			if (convertView == null) {
				final Holder holder = new Holder();
				convertView = (ViewGroup) getActivity()
						.getLayoutInflater()
						.inflate(R.layout.row_imageviewer, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.row_imageviewer_iv);
				holder.ivVideo = (ImageView) convertView
						.findViewById(R.id.row_imageviewer_iv_play);
				final ProgressBar progressBar = (ProgressBar) convertView
						.findViewById(R.id.row_imageviewer_pb);
				// Image rows need height and width strings that parse as integers;
				// Integer.parseInt throws on blank or non-numeric values.
				if (arrayList.get(position).type.equalsIgnoreCase("image")) {
					int imgHeight = Integer
							.parseInt(arrayList.get(position).height);
					int imgWidth = Integer
							.parseInt(arrayList.get(position).width);
					// Example: expectedHeight 300 and a 800×600 (width×height) image give newWidth
					// 300*800/600 = 400, so the row is 400×300.
					if (imgHeight > 0 && imgWidth > 0) {
						// Calculate expected width from expected height.
						int newWidth = (expectedHeight * imgWidth)
								/ imgHeight;
						// Integer division can yield 0 for very tall images, for example 1×600 at
						// height 300. The width then falls back to WRAP_CONTENT at the fixed
						// height.
						if (newWidth > 0) {
							holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
									newWidth, expectedHeight));
						} else {
							holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
						}
					} else {
						holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
					}
					
					// Plain images hide the play overlay and load the medium thumbnail from
					// CommonUtils.getThumbImg.
					holder.ivVideo.setVisibility(View.GONE);
					((MainActivity) getActivity()).imageLoader.displayImage(
							CommonUtils.getThumbImg(
									(arrayList.get(position).imageUrl),
									getString(R.string.medium)),
							holder.imageView,
							((MainActivity) getActivity()).optionsHorizontalView,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									progressBar.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									progressBar.setVisibility(View.GONE);
									holder.imageView.setImageBitmap(null);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									progressBar.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									progressBar.setVisibility(View.GONE);
								}
							});
				}
				// Video rows use the same stored-dimension sizing as images. They show the play
				// overlay and load imageUrl directly, without a thumbnail URL.
				if (arrayList.get(position).type.equalsIgnoreCase("video")) {
					int imgHeight = Integer
							.parseInt(arrayList.get(position).height);
					int imgWidth = Integer
							.parseInt(arrayList.get(position).width);
					if (imgHeight > 0 && imgWidth > 0) {
						// Calculate expected width from expected height.
						int newWidth = (expectedHeight * imgWidth)
								/ imgHeight;
						if (newWidth > 0) {
							holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
									newWidth, expectedHeight));
						} else {
							holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
						}
					} else {
						holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
					}
					
					holder.ivVideo.setVisibility(View.VISIBLE);
					((MainActivity) getActivity()).imageLoader.displayImage(
							(arrayList.get(position).imageUrl),
							holder.imageView,
							((MainActivity) getActivity()).optionsHorizontalView,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									progressBar.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									progressBar.setVisibility(View.GONE);
									holder.imageView.setImageBitmap(null);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									progressBar.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									progressBar.setVisibility(View.GONE);
								}
							});
				}
				if (arrayList.get(position).type.equalsIgnoreCase("youTube")) {
					// Link rows have no stored dimensions, so they start at WRAP_CONTENT width and
					// are resized once the thumbnail arrives.
					holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));

					String videoId, videoThumb = "";
					if (arrayList.get(position).imageUrl
							.startsWith("http://www.youtube.com/watch?v")
							|| arrayList
									.get(position).imageUrl
									.startsWith("https://www.youtube.com/watch?v")) {
						videoId = arrayList.get(position).imageUrl
								.substring(arrayList.get(position).imageUrl
										.indexOf("v=") + 2,
										arrayList.get(position).imageUrl
												.length());
						// Extra query parameters are cut at the first '&': "watch?v=abc&t=5"
						// yields the id "abc".
						if (videoId.indexOf('&') >= 0) {
							videoId = videoId.substring(0, videoId.indexOf('&'));
						}
						videoThumb = "http://img.youtube.com/vi/" + videoId
								+ "/0.jpg";
					} else if (arrayList.get(position).imageUrl
							.startsWith("http://youtu.be/")
							|| arrayList
									.get(position).imageUrl
									.startsWith("https://youtu.be/")) {
						// A short youtu.be link keeps everything after ".be/" as the id.
						videoId = arrayList.get(position).imageUrl
								.substring(arrayList.get(position).imageUrl
										.indexOf(".be/") + 4,
										arrayList.get(position).imageUrl
												.length());
						videoThumb = "http://img.youtube.com/vi/" + videoId
								+ "/0.jpg";
					}
					holder.ivVideo.setVisibility(View.VISIBLE);
					((MainActivity) getActivity()).imageLoader.displayImage(
							videoThumb,
							holder.imageView,
							((MainActivity) getActivity()).optionsHorizontalView,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									progressBar.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									progressBar.setVisibility(View.GONE);
									holder.imageView.setImageBitmap(null);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									progressBar.setVisibility(View.GONE);
									// Resize to keep the thumbnail's aspect ratio at the expected height.
									Bitmap b = ((BitmapDrawable) holder.imageView
											.getDrawable()).getBitmap();
									// Example: a 480×360 thumbnail at expectedHeight 300 gives
									// newwidth 300*480/360 = 400.
									int width = b.getWidth();
									int height = b.getHeight();
									int newwidth = (expectedHeight * width)
											/ height;
									holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
											newwidth, expectedHeight));
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									progressBar.setVisibility(View.GONE);
								}
							});
				}
				// Each row opens the viewer at its own position within the full list, so the
				// viewer can page through every item.
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (CommonUtils.isClickEnable()) {
							Global.doNotRestartChatService = true;
							Intent i = new Intent(getActivity(),
									ScrollImageVideoActivity.class);
							i.putExtra("position", position);
							i.putExtra("arrayList", arrayList);
							startActivity(i);
						}
					}
				});
			} else {
				// Because each position has its own view type, a recycled view only returns for
				// the position it was built for. It is therefore already bound and is returned
				// unchanged.
				Holder tag = (Holder) convertView.getTag();
			}
			return convertView;
		}

		class Holder {
			ImageView imageView, ivVideo;
		}
	}

	/** Pause image loaded when scrolling the list view **/
	public class PauseOnScrollListener implements TwoWayView.OnScrollListener {

		/**
		 * The loader is shared with the fragment's image loading, so pausing it here also pauses
		 * loading for every row in the strip.
		 */
		private ImageLoader imageLoader;
		private final boolean pauseOnScroll;
		private final boolean pauseOnFling;

		/**
		 * @param imageLoader
		 *            {@link com.nostra13.universalimageloader.core.ImageLoader}
		 *            instance for controlling
		 * @param pauseOnScroll
		 *            Whether {@link com.nostra13.universalimageloader.core.ImageLoader#pause()
		 *            pause} ImageLoader during touch scrolling
		 * @param pauseOnFling
		 *            Whether {@link com.nostra13.universalimageloader.core.ImageLoader#pause()
		 *            pause} ImageLoader during fling
		 */
		public PauseOnScrollListener(ImageLoader imageLoader,
				boolean pauseOnScroll, boolean pauseOnFling) {
			this.imageLoader = imageLoader;
			this.pauseOnScroll = pauseOnScroll;
			this.pauseOnFling = pauseOnFling;
		}

		@Override
		public void onScrollStateChanged(TwoWayView view, int scrollState) {
			// The scroll-state values match the case comments below. Any other value leaves the
			// loader as it is.
			switch (scrollState) {
			case 0: // idle
				// Idle always resumes, whichever flag caused the pause, so loading picks up again
				// once scrolling stops.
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
		public void onScroll(TwoWayView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}
}
