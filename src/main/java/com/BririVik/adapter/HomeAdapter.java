/*
 * Binds a list of post models to feed rows, each showing a title, a relative time, a shortened
 * description with a coloured "Read More" tail, a state or country badge and the post's media.
 * getView merges the post's uploaded images, uploaded videos and up to three YouTube links, in
 * that order, into one list. A single item is drawn in one large ImageView, and several go to a
 * horizontal TwoWayView backed by the inner HListAdapter. Tapping media opens
 * ScrollImageVideoActivity, and tapping the title or description pushes HomePostDetailFragment.
 * The media lists are fields rebuilt on every getView call, so data needed after binding lives in
 * view tags or captured finals.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.ScrollImageVideoActivity;
import com.BririVik.fragment.HomePostDetailFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;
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
 * Feed adapter whose context must be a MainActivity, because the constructor casts it and the rows
 * use that activity's image loader, display options, fragment manager and translation table.
 */
public class HomeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; getCount, getItem and getView read it at each call, so its
     * size and order define the rows.
     */
    private ArrayList<PostDetailModel> mPostDetailModelList;

    /**
     * Same object as mContext, cast once so rows can reach the activity's imageLoader, display
     * options, dbTableLangTranslation and getSupportFragmentManager.
     */
    private MainActivity application;

    /**
     * Replaced with a new HListAdapter each time a row with more than one media item is bound; the
     * TwoWayView keeps its own reference to the adapter it was given.
     */
    private HListAdapter adapter;

    private String loginUserId = "";
    /**
     * Passed to the translation table when the localized "Read More" label is built in
     * setDescriptionToView.
     */
    private String languageId = "";

    /**
     * themeId is appended to drawable names to pick themed icons, and themeColor tints the
     * divider, the media counters and the "Read More" label.
     */
    private int themeId;
    private int themeColor;

    /**
     * Screen width in pixels read from a stored preference, used only to size the single-image
     * slot for a YouTube-only post.
     */
    private int width = 0;

    /**
     * Per-row scratch lists shared by every getView call and overwritten on each bind, so a click
     * handler cannot rely on them still describing its own row; the single-image click re-reads
     * its list from the ImageView tag instead.
     */
    private ArrayList<PostImageListModel> finalArrayList;
    private ArrayList<PostImageListModel> imageArrayList;
    private ArrayList<PostImageListModel> videoArrayList;
    private ArrayList<PostImageListModel> youTubeArrayList;

    /**
     * Fixed pixel height of every item in the horizontal strip; item widths are scaled from it to
     * keep each image's aspect ratio.
     */
    private int expectedHeight = 0;
    /**
     * Result holder for isEllipsizedDesc, written both by the direct check and by the deferred
     * layout listener.
     */
    private boolean isEllipsized = false;

    /**
     * Reads the theme, language and display-width preferences once, so changes to them after
     * construction do not reach rows already handled by this adapter.
     */
    public HomeAdapter(Context context, RefreshListener listener, ArrayList<PostDetailModel> arrayList) {
        mContext = context;
        mPostDetailModelList = arrayList;
        application = (MainActivity) mContext;

        loginUserId = Preferences.getPreference(context, context.getString(R.string.pref_key_userId));
        languageId = Preferences.getPreference(context, context.getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_id));
        themeColor = Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_color));

        // Integer.parseInt throws NumberFormatException if the display-width preference is missing
        // or not a whole number, so that preference must be stored before the adapter is created.
        width = Integer.parseInt(Preferences.getPreference(context, context
                .getString(R.string.display_width)));

        // Dividing and then multiplying by the same display density leaves the gallery height
        // dimension in pixels, truncated to an int by the cast.
        expectedHeight = (int) (context.getResources().getDimension(R.dimen.gallery_image_height)
                / context.getResources().getDisplayMetrics().density *
                context.getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the backing list by reference; the next getCount and getView calls read the new
     * list.
     */
    public void setmPostDetailModelList(ArrayList<PostDetailModel> mPostDetailModelList) {
        this.mPostDetailModelList = mPostDetailModelList;
    }

    @Override
    public int getCount() {
        return mPostDetailModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPostDetailModelList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Row ids are simply positions, so an id does not follow a post if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        // Only a freshly inflated row gets its views looked up and its theme icons and colours
        // applied; a recycled row keeps them and is reached through the Holder tag.
        if (convertView == null) {
            holder = new Holder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_home_post, null);

            holder.rlSingleImage = ((RelativeLayout) convertView.findViewById(R.id.rl_single_image_row_home_post));

            holder.ivSingleImage = (ImageView) convertView.findViewById(R.id.iv_single_image_row_home_post);
            // The single image's layout params as inflated are kept so a later bind can restore
            // them after a YouTube bind swaps in fixed-size params.
            holder.singleImageParams = holder.ivSingleImage.getLayoutParams();

            holder.ivPlayImage = (ImageView) convertView.findViewById(R.id.iv_play_row_home_post);

            holder.ivStateProfileImage = (ImageView) convertView.findViewById(R.id.iv_state_profile_row_home_post);

            holder.ivInternational = (ImageView) convertView.findViewById(R.id.iv_international_row_home_post);

            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_single_image_row_home_post);

            holder.tvPostTitle = (IBNTextView) convertView.findViewById(R.id.tv_post_title_row_home_post);
            holder.tvPostTime = (IBNTextView) convertView.findViewById(R.id.tv_time_row_home_post);
            holder.tvPostDescription = (IBNTextView) convertView.findViewById(R.id.tv_description_row_home_post);
            holder.tvImageIndicator = (IBNTextView) convertView.findViewById(R.id.tv_image_count_row_home_post);
            holder.tvVideoIndicator = (IBNTextView) convertView.findViewById(R.id.tv_video_count_row_home_post);
            holder.tvStateName = (IBNTextView) convertView.findViewById(R.id.tv_state_profile_row_home_post);

            holder.llDivider = (LinearLayout) convertView.findViewById(R.id.ll_divider_row_home_post);
            holder.llDivider.setBackgroundColor(themeColor);

            holder.hListView = (TwoWayView) convertView.findViewById(R.id.hlv_images_row_home_post);
            holder.hListView.setVerticalScrollBarEnabled(false);
            holder.hListView.setHorizontalScrollBarEnabled(true);

            // Created with pauseOnScroll false and pauseOnFling true, so image loading pauses only
            // while the strip is flung and resumes when it goes idle.
            holder.hListView.setOnScrollListener(new PauseOnScrollListener(application.imageLoader,
                    false, true));

            // Resource names are built from themeId, for example theme 3 gives
            // icon_global_theme_3; getIdentifier returns 0 when no such drawable exists, and a 0
            // id sets no compound drawable or background.
            int id_img_icon_image = mContext.getResources().getIdentifier
                    ("@drawable/icon_gallery_image_indicator_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_video = mContext.getResources().getIdentifier
                    ("@drawable/icon_gallery_video_indicator_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_global = mContext.getResources().getIdentifier
                    ("@drawable/icon_global_theme_" + themeId, null, "com.IBNISLAMIC");

            holder.tvImageIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_image, 0, 0, 0);

            holder.tvVideoIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_video, 0, 0, 0);

            holder.ivInternational.setBackgroundResource(id_img_icon_global);

            holder.tvImageIndicator.setTextColor(themeColor);

            holder.tvVideoIndicator.setTextColor(themeColor);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Both the row view and the title view take the row position as their view id on every
        // bind.
        convertView.setId(position);

        final PostDetailModel model = mPostDetailModelList.get(position);
        final Holder finalHolder = holder;

        // The untruncated description is kept in the tag because the text set on the view is
        // shortened, and getTagDescription rebuilds from this tag.
        holder.tvPostDescription.setTag(model.getDescription());

        holder.tvPostTitle.setText(model.getPostTitle());
        // The model's title size is a string and must parse as a float, or Float.parseFloat
        // throws.
        holder.tvPostTitle.setTextSize(Float.parseFloat(model.getTitleFontSize()));
        holder.tvPostTitle.setId(position);
        holder.tvPostTime.setText(CommonUtils.getTimeForUpdatedTime(model.getCreatedDate(), mContext));
        // The flag is always true here, so any description longer than 100 characters is cut to
        // 100 plus "..." and the "Read More" label.
        setDescriptionToView(model.getDescription(), true, holder.tvPostDescription);

        // INVISIBLE rather than GONE keeps the globe icon's space, so the row layout stays the
        // same for international and local posts.
        if (model.isInternational()) {
            holder.ivInternational.setVisibility(View.VISIBLE);
        } else {
            holder.ivInternational.setVisibility(View.INVISIBLE);
        }

        // The literal text "null" in any case counts as a missing state name, as does an empty
        // one; international posts then show the country instead, and other posts hide the badge.
        if (TextUtils.isEmpty(model.getStateName()) || (model.getStateName().equalsIgnoreCase("null"))) {
            if (model.isInternational()) {
                holder.tvStateName.setVisibility(View.VISIBLE);
                holder.tvStateName.setText(model.getCountryName());

                holder.ivStateProfileImage.setVisibility(View.VISIBLE);

                // An empty or "null" image URL falls back to a fixed default profile image rather
                // than leaving the previous row's badge in a recycled view.
                if (TextUtils.isEmpty(model.getCountryImageUrl()) || (model.getCountryImageUrl().equalsIgnoreCase("null"))) {
                    application.imageLoader.displayImage("http://media.example/default/default_landing_profile.png",
                            holder.ivStateProfileImage, application.optionsLandingProfile);
                } else {
                    application.imageLoader.displayImage(model.getCountryImageUrl(),
                            holder.ivStateProfileImage, application.optionsLandingProfile);
                }
            } else {
                holder.tvStateName.setVisibility(View.GONE);
                holder.ivStateProfileImage.setVisibility(View.GONE);
            }
        } else {
            holder.tvStateName.setVisibility(View.VISIBLE);
            holder.tvStateName.setText(model.getStateName());

            holder.ivStateProfileImage.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(model.getStateImageUrl()) || (model.getStateImageUrl().equalsIgnoreCase("null"))) {
                application.imageLoader.displayImage("http://media.example/default/default_landing_profile.png",
                        holder.ivStateProfileImage, application.optionsLandingProfile);
            } else {
                application.imageLoader.displayImage(model.getStateImageUrl(),
                        holder.ivStateProfileImage, application.optionsLandingProfile);
            }
        }

        // isEllipsizedDesc can also rewrite the description text with a "Read More" tail when the
        // layout already shows the last line ellipsized.
        if (isEllipsizedDesc(holder.tvPostDescription)) {
            holder.tvPostDescription.setClickable(true);
        } else {
            holder.tvPostDescription.setClickable(false);
        }

        // Both the description and title handlers open the detail screen the same way; the model
        // reaches it through the shared Global.postDetailModel field, since the argument Bundle is
        // left empty.
        holder.tvPostDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment f = new HomePostDetailFragment();
                Bundle args = new Bundle();

                Global.postDetailModel = model;

                f.setArguments(args);

                // Inside the anonymous listener getClass() is the listener's own class, so the
                // back-stack entry is named after it.
                String backStateName = getClass().getName();

                FragmentManager fragmentManager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // add keeps the current fragment in container_body underneath the detail fragment,
                // and addToBackStack lets the back key pop the detail off again.
                fragmentTransaction.add(R.id.container_body, f);

                fragmentTransaction.addToBackStack(backStateName);

                fragmentTransaction.commit();
            }
        });

        holder.tvPostTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment f = new HomePostDetailFragment();
                Bundle args = new Bundle();

                Global.postDetailModel = model;

                f.setArguments(args);

                String backStateName = getClass().getName();

                FragmentManager fragmentManager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.add(R.id.container_body, f);

                fragmentTransaction.addToBackStack(backStateName);

                fragmentTransaction.commit();
            }
        });

        // Each uploaded image is copied into a new PostImageListModel tagged "image" with an empty
        // videoUrl, so the viewer and HListAdapter can treat all media kinds through one list
        // type.
        if ((null != model.getPostImageList()) && (model.getPostImageList().size() > 0)) {
            holder.tvImageIndicator.setVisibility(View.VISIBLE);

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

            // The counter text is the image count padded with a space on each side, for example "
            // 3 ".
            holder.tvImageIndicator.setText(" " + model.getPostImageList().size() + " ");
        } else {
            imageArrayList = new ArrayList<>();

            holder.tvImageIndicator.setVisibility(View.GONE);
        }

        // Uploaded videos keep both their thumbnail imageUrl and their videoUrl and are tagged
        // "video".
        if ((null != model.getPostVideoList()) && (model.getPostVideoList().size() > 0)) {
            holder.tvVideoIndicator.setVisibility(View.VISIBLE);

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

            holder.tvVideoIndicator.setText(" " + model.getPostVideoList().size() + " ");
        } else {
            videoArrayList = new ArrayList<>();

            holder.tvVideoIndicator.setVisibility(View.GONE);
        }

        // The three YouTube URL getters must return non-null strings, since trim() is called on
        // each; whitespace-only values count as empty.
        if (TextUtils.isEmpty(model.getVideoUrl1().trim())
                && TextUtils.isEmpty(model.getVideoUrl2().trim())
                && TextUtils.isEmpty(model.getVideoUrl3().trim())) {

            youTubeArrayList = new ArrayList<>();

            holder.tvVideoIndicator.setVisibility(videoArrayList.size() > 0 ? View.VISIBLE : View.GONE);
        } else {

            // The counter adds set YouTube links to uploaded videos; for example 2 uploaded videos
            // plus links in slots 1 and 3 show " 4 ".
            int videoCnt = 0;

            if (!TextUtils.isEmpty(model.getVideoUrl1().trim())) {
                videoCnt++;
            }

            if (!TextUtils.isEmpty(model.getVideoUrl2().trim())) {
                videoCnt++;
            }

            if (!TextUtils.isEmpty(model.getVideoUrl3().trim())) {
                videoCnt++;
            }

            holder.tvVideoIndicator.setVisibility(View.VISIBLE);
            holder.tvVideoIndicator.setText(" " + (videoCnt + videoArrayList.size()) + " ");

            // This second pass tests the untrimmed strings, so a whitespace-only link is skipped
            // by the counter above but still added here as an item.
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

            youTubeArrayList = new ArrayList<>();

            // A YouTube item stores its link in imageUrl and leaves id, size and videoUrl empty;
            // the thumbnail address is derived from that link when the item is drawn.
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
        }

        // The merged order is images, then uploaded videos, then YouTube links, and the positions
        // sent to ScrollImageVideoActivity follow this order.
        if ((null != imageArrayList) && (null != videoArrayList) && (null != youTubeArrayList)) {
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

            if ((null != finalArrayList) && (finalArrayList.size() > 0)) {
                // Two or more items go to the horizontal strip; exactly one item is drawn in the
                // large single-image slot instead.
                if (finalArrayList.size() > 1) {
                    holder.hListView.setVisibility(View.VISIBLE);

                    holder.rlSingleImage.setVisibility(View.GONE);

                    adapter = new HListAdapter(finalArrayList);
                    holder.hListView.setAdapter(adapter);
                } else {
                    holder.rlSingleImage.setVisibility(View.VISIBLE);

                    // The one-item list is stored on the ImageView so its click handler opens this
                    // row's media even after finalArrayList has been overwritten by later rows.
                    holder.ivSingleImage.setTag(finalArrayList);

                    holder.hListView.setVisibility(View.GONE);

                    // Restoring the inflated params undoes the fixed width-50 by 1000 size a
                    // YouTube bind may have left on this recycled view.
                    holder.ivSingleImage.setLayoutParams(holder.singleImageParams);

                    // With exactly one merged item, only one of the three source lists is
                    // non-empty, so only one of the following three loads runs.
                    if (imageArrayList.size() > 0) {
                        holder.ivPlayImage.setVisibility(View.GONE);

                        // Uploaded images load a medium-size variant URL from
                        // CommonUtils.getThumbImg, and the progress bar is shown only while that
                        // load runs.
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(finalArrayList.get(0).imageUrl,
                                mContext.getString(R.string.medium)), holder.ivSingleImage,
                                application.optionsHorizontalView, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        finalHolder.progressBar.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        finalHolder.progressBar.setVisibility(View.GONE);

                                        // Clearing the bitmap on failure keeps a recycled row from
                                        // showing the previous post's picture.
                                        finalHolder.ivSingleImage.setImageBitmap(null);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                                                  Bitmap loadedImage) {
                                        finalHolder.progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        finalHolder.progressBar.setVisibility(View.GONE);
                                    }
                                }
                        );
                    }

                    if (videoArrayList.size() > 0) {
                        holder.ivPlayImage.setVisibility(View.VISIBLE);

                        // An uploaded video shows its imageUrl directly, without the medium-size
                        // conversion, under a visible play icon.
                        application.imageLoader.displayImage(finalArrayList.get(0).imageUrl,
                                holder.ivSingleImage, application.optionsHorizontalView,
                                new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        finalHolder.progressBar.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        finalHolder.progressBar.setVisibility(View.GONE);

                                        finalHolder.ivSingleImage.setImageBitmap(null);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                                                  Bitmap loadedImage) {
                                        finalHolder.progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        finalHolder.progressBar.setVisibility(View.GONE);
                                    }
                                });
                    }

                    if (youTubeArrayList.size() > 0) {
                        holder.ivPlayImage.setVisibility(View.VISIBLE);

                        // A YouTube-only post gets a slot 50 pixels narrower than the stored
                        // display width and 1000 pixels tall.
                        holder.ivSingleImage.setLayoutParams(new RelativeLayout.LayoutParams(width - 50, 1000));

                        String videoThumb = "";

                        // For a watch link the video id is everything after the first "v=", so
                        // "v=" at index 30 puts the id from index 32 to the end; anything after
                        // the id, such as extra query parameters, stays in it.
                        if (finalArrayList.get(0).imageUrl.startsWith("http://www.youtube.com/watch?v")
                                || finalArrayList.get(0).imageUrl.startsWith("https://www.youtube.com/watch?v")) {
                            int start = finalArrayList.get(0).imageUrl.indexOf("v=");

                            String videoId = finalArrayList.get(0).imageUrl.substring((start + 2),
                                    finalArrayList.get(0).imageUrl.length());

                            videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                        } else if (finalArrayList.get(0).imageUrl.startsWith("http://youtu.be/")
                                || finalArrayList.get(0).imageUrl.startsWith("https://youtu.be/")) {
                            int start = finalArrayList.get(0).imageUrl.indexOf(".be/");

                            String videoId = finalArrayList.get(0).imageUrl.substring((start + 4),
                                    finalArrayList.get(0).imageUrl.length());

                            videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                        }

                        // A link matching neither form leaves videoThumb empty, and that empty
                        // address is what the image loader receives.
                        application.imageLoader.displayImage(videoThumb,
                                holder.ivSingleImage, application.optionsHorizontalView,
                                new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        finalHolder.progressBar.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        finalHolder.progressBar.setVisibility(View.GONE);

                                        finalHolder.ivSingleImage.setImageBitmap(null);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                                                  Bitmap loadedImage) {
                                        finalHolder.progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        finalHolder.progressBar.setVisibility(View.GONE);
                                    }
                                });
                    }

                    final Holder holderRef = holder;

                    holder.ivSingleImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isClickEnable()) {

                                // The click reads the list from the view tag, not from the shared
                                // field, then writes it back into finalArrayList.
                                finalArrayList = (ArrayList<PostImageListModel>) holderRef.ivSingleImage.getTag();


                                if ((null != finalArrayList) && (finalArrayList.size() > 0)) {
                                    Global.doNotRestartChatService = true;

                                    Intent i = new Intent(mContext, ScrollImageVideoActivity.class);

                                    // The viewer always starts at item 0, the only item in a
                                    // one-item row.
                                    i.putExtra("position", 0);

                                    i.putExtra("arrayList", finalArrayList);

                                    mContext.startActivity(i);
                                }
                            }
                        }
                    });
                }
            } else {
                // A post with no images, uploaded videos or YouTube links hides both the strip and
                // the single-image slot.
                holder.hListView.setVisibility(View.GONE);

                holder.rlSingleImage.setVisibility(View.GONE);
            }
        } else {
            holder.hListView.setVisibility(View.GONE);

            holder.rlSingleImage.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Per-row view cache stored as the row's tag so recycled rows skip findViewById;
     * singleImageParams keeps the inflated params for restoring.
     */
    private class Holder {
        TwoWayView hListView;
        RelativeLayout rlSingleImage;
        ImageView ivSingleImage;
        ImageView ivPlayImage;
        ImageView ivStateProfileImage;
        ImageView ivInternational;
        ProgressBar progressBar;
        IBNTextView tvPostTitle;
        IBNTextView tvPostTime;
        IBNTextView tvPostDescription;
        IBNTextView tvStateName;
        IBNTextView tvImageIndicator;
        IBNTextView tvVideoIndicator;
        LinearLayout llDivider;
        ViewGroup.LayoutParams singleImageParams;
    }

    // ----------------------------------------------------------------------------------
    // HLISTVIEW ADAPTER
    // ----------------------------------------------------------------------------------
    public class HListAdapter extends BaseAdapter {

        /**
         * Merged media list for one post, held by reference from finalArrayList at the time this
         * adapter was created.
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
        public long getItemId(final int position) {
            return position;
        }

        /**
         * All binding happens only when convertView is null; getItemViewType gives every position
         * its own view type, so a recycled view only returns to the position that built it and
         * needs no rebinding.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();

                // Inflating through the Activity's own inflater requires mContext to be an
                // Activity, as the cast enforces.
                convertView = (ViewGroup) ((Activity) mContext).getLayoutInflater().inflate(R.layout.row_imageviewer, null);

                holder.imageView = (ImageView) convertView.findViewById(R.id.row_imageviewer_iv);
                holder.ivVideo = (ImageView) convertView.findViewById(R.id.row_imageviewer_iv_play);
                final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.row_imageviewer_pb);

                if (arrayList.get(position).type.equalsIgnoreCase("image")) {
                    // Uploaded items store height and width as strings, and both must parse as
                    // integers, or Integer.parseInt throws.
                    final int imgHeight = Integer.parseInt(arrayList.get(position).height);
                    final int imgWidth = Integer.parseInt(arrayList.get(position).width);

                    if ((imgHeight > 0) && (imgWidth > 0)) {
                        // Width scales with the fixed height to keep the aspect ratio, for example
                        // expectedHeight 300 and an 800 by 600 image give 300 * 800 / 600 = 400;
                        // integer division can give 0, as 300 * 1 / 1000 does, which falls back to
                        // WRAP_CONTENT.
                        int newWidth = expectedHeight * imgWidth / imgHeight;

                        if (newWidth > 0) {
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, expectedHeight));
                        } else {
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
                        }
                    } else {
                        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
                    }

                    holder.ivVideo.setVisibility(View.GONE);

                    final Holder finalholder = holder;
                    // Images load the medium-size variant and hide the play icon; a failed load
                    // clears the view so no stale bitmap remains.
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(arrayList.get(position).imageUrl, mContext.getString(R.string.medium)), holder.imageView, application.optionsHorizontalView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                            finalholder.imageView.setImageBitmap(null);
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

                // Uploaded videos use the same aspect scaling as images but load imageUrl directly
                // and show the play icon.
                if (arrayList.get(position).type.equalsIgnoreCase("video")) {
                    final int imgHeight = Integer.parseInt(arrayList.get(position).height);
                    final int imgWidth = Integer.parseInt(arrayList.get(position).width);

                    if ((imgHeight > 0) && (imgWidth > 0)) {
                        int newWidth = expectedHeight * imgWidth / imgHeight;

                        if (newWidth > 0) {
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, expectedHeight));
                        } else {
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
                        }
                    } else {
                        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
                    }

                    holder.ivVideo.setVisibility(View.VISIBLE);

                    final Holder finalholder = holder;
                    application.imageLoader.displayImage(arrayList.get(position).imageUrl, holder.imageView, application.optionsHorizontalView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                            finalholder.imageView.setImageBitmap(null);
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

                // YouTube items start as WRAP_CONTENT at the fixed height because their size is
                // not known until the thumbnail arrives.
                if (arrayList.get(position).type.equalsIgnoreCase("youTube")) {
                    holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));

                    String videoThumb = "";

                    if (arrayList.get(position).imageUrl.startsWith("http://www.youtube.com/watch?v")
                            || arrayList.get(position).imageUrl.startsWith("https://www.youtube.com/watch?v")) {
                        // Same id extraction as the single-image path: the id runs from just after
                        // "v=", or just after ".be/" for short links, to the end of the link.
                        int start = arrayList.get(position).imageUrl.indexOf("v=");

                        String videoId = arrayList.get(position).imageUrl.substring((start + 2), arrayList.get(position).imageUrl.length());

                        videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                    } else if (arrayList.get(position).imageUrl.startsWith("http://youtu.be/")
                            || arrayList.get(position).imageUrl.startsWith("https://youtu.be/")) {
                        int start = arrayList.get(position).imageUrl.indexOf(".be/");

                        String videoId = arrayList.get(position).imageUrl.substring((start + 4), arrayList.get(position).imageUrl.length());

                        videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                    }

                    holder.ivVideo.setVisibility(View.VISIBLE);

                    final Holder finalholder = holder;
                    application.imageLoader.displayImage(videoThumb, holder.imageView, application.optionsHorizontalView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                            finalholder.imageView.setImageBitmap(null);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);

                            // Once the thumbnail arrives, its real size fixes the width, for
                            // example a 480 by 360 thumbnail at expectedHeight 300 gives 400; this
                            // assumes the loader set a BitmapDrawable with non-zero height.
                            Bitmap b = ((BitmapDrawable) finalholder.imageView.getDrawable()).getBitmap();

                            int width = b.getWidth();
                            int height = b.getHeight();

                            int newwidth = expectedHeight * width / height;

                            finalholder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newwidth, expectedHeight));
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }

                // position is captured once at creation, which stays correct because each position
                // has its own view type; the whole list goes to the viewer with this item as the
                // start.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing starts unless CommonUtils.isClickEnable() allows it; the shared
                        // Global flag is set before the viewer activity starts.
                        if (CommonUtils.isClickEnable()) {
                            Global.doNotRestartChatService = true;
                            Intent i = new Intent(mContext, ScrollImageVideoActivity.class);

                            i.putExtra("position", position);

                            i.putExtra("arrayList", arrayList);

                            mContext.startActivity(i);

                        }
                    }
                });
            } else {
                // The holder is read from the tag only to fill the local variable; the recycled
                // view is returned unchanged because it already shows this position.
                holder = (Holder) convertView.getTag();
            }

            return convertView;
        }

        class Holder {
            ImageView imageView;
            ImageView ivVideo;
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position, paired with getViewTypeCount, so views are never reused
            // across positions.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // The type count must exceed every returned type, so it is at least the list size; a
            // list of 20 items reports 20 and a list of 3 reports 15.
            return Math.max(15, arrayList.size());
        }
    }

    /**
     * Reports whether the description's last laid-out line is ellipsized; when the view has no
     * layout yet the check is deferred to a layout listener, and this call returns false because
     * the listener runs later.
     */
    private boolean isEllipsizedDesc(final TextView tvDescription) {
        isEllipsized = false;

        Layout layout = tvDescription.getLayout();

        if (null != layout) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                // Only the last line is checked, since an ellipsis from a maxLines limit appears
                // on the final visible line.
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    isEllipsized = true;

                    // On an ellipsized description the text is rebuilt from the full tag and
                    // shortened with the "Read More" tail.
                    getTagDescription(tvDescription);
                }
            }
        } else {
            // Layout not ready yet: check once after the first layout pass
            ViewTreeObserver vto = tvDescription.getViewTreeObserver();
            // The deferred check repeats the same test once the view has been laid out.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Layout layout = tvDescription.getLayout();
                    if (null != layout) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            if (layout.getEllipsisCount(lines - 1) > 0) {
                                isEllipsized = true;

                                getTagDescription(tvDescription);
                            }
                        }
                    }

                    // The listener removes itself after its first call, so the check runs at most
                    // once per registration.
                    tvDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // Reflects only the direct check when a layout existed; the deferred listener updates the
        // field after this value is returned.
        return isEllipsized;
    }

    /**
     * Rebuilds the text shown on screen from the full description in the tag by joining substrings
     * up to each laid-out line end, then sends it to setDescriptionToView for truncation and the
     * "Read More" label.
     */
    private void getTagDescription(TextView tvDescription) {
        String text = tvDescription.getTag().toString();

        int start = 0;
        StringBuilder builder = new StringBuilder();
        Layout l = tvDescription.getLayout();
        for (int i = 0; i < tvDescription.getLineCount(); i++) {
            int end = l.getLineEnd(i);
            // The line end offsets come from the layout of the displayed text but are applied to
            // the tag's full text, so substring can throw if the tag's text is shorter than those
            // offsets.
            builder.append(text.substring(start, end));
            start = end;
        }

        String desc = builder.toString();

        setDescriptionToView(desc, true, tvDescription);
    }

    /**
     * Turns a description into single-line-ready text: newlines become spaces, and when the flag
     * is set and the text is over 100 characters it is cut and given a coloured translated "Read
     * More" label; empty or null input clears the view.
     */
    private void setDescriptionToView(String description, boolean isEllipsized, TextView tvDescription) {
        if (!TextUtils.isEmpty(description)) {
            // Each newline becomes one space, so the length used in the 100-character test is
            // unchanged.
            String s = description.replace("\n", " ");

            SpannableStringBuilder spanString;
            if (isEllipsized) {
                if (s.length() > 100) {
                    // For example a 250-character description becomes its first 100 characters,
                    // then "...", a space and the translated label.
                    String desc = s.substring(0, 100) + "...";

                    int lanReadMore = application.dbTableLangTranslation.getTranslateWord(languageId, "Read More").length();
                    spanString = new SpannableStringBuilder(desc + " " + application.dbTableLangTranslation.getTranslateWord(languageId, "Read More"));

                    // The colour span covers only the last lanReadMore characters, which are
                    // exactly the appended translated label.
                    spanString.setSpan(new ForegroundColorSpan(themeColor), spanString.length() - lanReadMore, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                    spanString = new SpannableStringBuilder(s);
                }
            } else {
                spanString = new SpannableStringBuilder(s);
            }

            tvDescription.setText(spanString);
        } else {
            tvDescription.setText("");
        }
    }

    /**
     * Pauses and resumes the shared ImageLoader as the horizontal strip's scroll state changes, so
     * thumbnails are not fetched while the flags say to hold off.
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
        public void onScrollStateChanged(TwoWayView twoWayView, int scrollState) {
            // 0 = idle, 1 = touch scroll, 2 = fling
            switch (scrollState) {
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
            }
        }

        @Override
        public void onScroll(TwoWayView twoWayView, int i, int i2, int i3) {
        }
    }
}
