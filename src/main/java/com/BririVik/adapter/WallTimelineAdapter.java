/*
 * Binds a list of wall-timeline activity entries to list rows, and turns taps on those rows into
 * fragment navigation or a full-screen media viewer. getView inflates a row once, caches its views
 * in a Holder, and then picks one of three layouts from the entry's actionType: a gallery-facade
 * image, a created or edited display with its media, or a plain message line. A display's media is
 * gathered into one list, images first, then videos, then YouTube links, and is shown either as
 * one large image or as a horizontal TwoWayView strip backed by the inner HListAdapter. Message
 * text goes through the language table, placeholder substitution and setMessageText, which draws
 * icons over bracketed tags. The navigate methods add profile, gallery or post fragments to
 * R.id.container_body and fall back to local tables when there is no network.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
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
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.BusinessProfileFragment;
import com.BririVik.fragment.GroupGalleryFragment;
import com.BririVik.fragment.GroupProfileFragment;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.fragment.NetworkProfileFragment;
import com.BririVik.fragment.PostDetailFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.fragment.UserProfileFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.MyWallTimeline;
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
 * Some state here is shared by every row. The media lists, finalArrayList and adapter fields are
 * rebuilt on each display-branch bind, so once getView returns they describe whichever row was
 * bound last, not any particular row. Code that needs a row's own media must carry it on that
 * row's views, as the single-image tag does.
 */
public class WallTimelineAdapter extends BaseAdapter {
    /**
     * Context used to inflate rows, read resources and preferences, and start the viewer activity.
     * The constructor also casts this same object to MainActivity and stores it in application.
     */
    private Context mContext;
    /**
     * The constructor stores the caller's list object itself, not a copy, so entries the caller
     * adds or removes show up directly in getCount, getItem and getView.
     */
    private ArrayList<MyWallTimeline> mPostDetailModelList;
    /**
     * Scratch list rebuilt from a display entry's imageList on each display bind. It is empty when
     * the entry has no images.
     */
    private ArrayList<PostImageListModel> imageArrayList;
    /**
     * Scratch list rebuilt from a display entry's videoList on each display bind. Its items keep
     * both the poster imageUrl and the playable videoUrl.
     */
    private ArrayList<PostImageListModel> videoArrayList;
    /**
     * Scratch list rebuilt from the non-empty vurl1..vurl3 links on each display bind. The link is
     * stored in imageUrl, and videoUrl stays empty.
     */
    private ArrayList<PostImageListModel> youTubeArrayList;
    /**
     * The HListAdapter created for the multi-item row bound most recently. Every multi-item bind
     * replaces it with a new one.
     */
    private HListAdapter adapter;
    private MainActivity application;
    /**
     * Read once in the constructor. A later change to the language preference does not reach this
     * adapter until a new one is created.
     */
    private String languageId = "";
    /**
     * Color applied to the translated "Read More" suffix in setDescriptionToView.
     */
    private int themeColor;
    /**
     * Display width in pixels, parsed from a string preference. Only the single-item YouTube
     * layout uses it.
     */
    private int width = 0;
    /**
     * Pixel height given to every item in the horizontal strip. Each item's width is scaled from
     * this height to keep the media's aspect ratio.
     */
    private int expectedHeight = 0;
    /**
     * Concatenation of the three media lists for the display entry bound last. Click handlers read
     * a row's own copy from its view tag, not from this field.
     */
    private ArrayList<PostImageListModel> finalArrayList;
    /**
     * Result slot written by isEllipsizedDesc, and written later by its deferred layout listener.
     */
    private boolean isEllipsized = false;

    /**
     * The context must be a MainActivity, or the cast below throws ClassCastException. The
     * display-width preference must hold an integer string, or Integer.parseInt throws
     * NumberFormatException.
     */
    public WallTimelineAdapter(Context context, RefreshListener refreshListener, ArrayList<MyWallTimeline> wallTimelineList) {
        mContext = context;
        mPostDetailModelList = wallTimelineList;
        application = (MainActivity) context;
        languageId = Preferences.getPreference(context, context.getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_color));
        width = Integer.parseInt(Preferences.getPreference(context, context.getString(R.string.display_width)));
        // getDimension already returns pixels. Dividing by the density and then multiplying by it
        // again gives back that pixel size, truncated to an int. For example, 300.0 px at density
        // 3.0 gives 100.0, then 300.
        float dp = context.getResources().getDimension(R.dimen.gallery_image_height);
        float px = dp / context.getResources().getDisplayMetrics().density;
        expectedHeight = (int) (px * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        // One row per entry in the caller's list.
        return mPostDetailModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPostDetailModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids are not stable when entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View conVertView, ViewGroup parent) {
        final Holder holder;
        // Only a freshly inflated row does the findViewById lookups and strip setup. Recycled rows
        // get the same Holder back from the view tag.
        if (conVertView == null) {
            holder = new Holder();
            conVertView = LayoutInflater.from(mContext).inflate(R.layout.row_wall_timeline_post, null);
            holder.rlSingleImage = (RelativeLayout) conVertView.findViewById(R.id.rl_single_image_row_wall_timeline_post);
            holder.ivSingleImage = (ImageView) conVertView.findViewById(R.id.iv_single_image_row_wall_timeline_post);
            // Captures the single-image view's params as inflated, before any bind changes them.
            // The YouTube single-item case swaps in fixed-size params, and the other single-image
            // binds put these back.
            holder.singleImageParams = holder.ivSingleImage.getLayoutParams();
            holder.ivPlayImage = (ImageView) conVertView.findViewById(R.id.iv_play_row_wall_timeline_post);
            holder.progressBar = (ProgressBar) conVertView.findViewById(R.id.pb_single_image_row_wall_timeline_post);
            holder.llMain = (LinearLayout) conVertView.findViewById(R.id.llMain);
            holder.ivProfilePic = (ImageView) conVertView.findViewById(R.id.iv_main_row_connections_list_personal);
            holder.tvPostTitle = (IBNTextView) conVertView.findViewById(R.id.tv_postname_row_wall_timeline_post);
            holder.tvPostTime = (IBNTextView) conVertView.findViewById(R.id.tv_time_row_wall_timeline_post);
            holder.tvUserName = (IBNTextView) conVertView.findViewById(R.id.tv_user_name_row_wall_timeline_post);
            holder.tvPostDescription = (IBNTextView) conVertView.findViewById(R.id.tv_desc_row_wall_timeline__post);
            holder.tvPostComment = (IBNTextView) conVertView.findViewById(R.id.tv_comment_row_wall_timeline_post);
            holder.hListView = (TwoWayView) conVertView.findViewById(R.id.hlv_images_row_wall_timeline_post);
            holder.hListView.setVerticalScrollBarEnabled(false);
            holder.hListView.setHorizontalScrollBarEnabled(true);
            // The listener is built with pauseOnScroll false and pauseOnFling true, so the shared
            // image loader pauses only while the strip flings and resumes when it goes idle.
            holder.hListView.setOnScrollListener(new PauseOnScrollListener(application.imageLoader, false, true));
            conVertView.setTag(holder);
        } else
            holder = (Holder) conVertView.getTag();

        conVertView.setId(position);

        // The entry's actionType, fromType, toName and updatedDate are dereferenced below without
        // null checks, so they must be non-null.
        final MyWallTimeline model = mPostDetailModelList.get(position);

        // Gallery-facade entries show the facade image from detailsUrl and a translated message.
        // The title, comment, strip and play icon are hidden.
        if (model.actionType.equalsIgnoreCase("Changed Gallary Facade")) {
            // The avatar's display options depend on fromType, matched ignoring case. A fromType
            // other than the four listed loads no avatar in this call.
            if (model.fromType.equalsIgnoreCase("USER"))
                application.imageLoader.displayImage(model.imageUrl, holder.ivProfilePic, application.optionsPerson);
            else if (model.fromType.equalsIgnoreCase("BUSINESS"))
                application.imageLoader.displayImage(model.imageUrl, holder.ivProfilePic, application.optionsBusiness);
            else if (model.fromType.equalsIgnoreCase("NETWORK"))
                application.imageLoader.displayImage(model.imageUrl, holder.ivProfilePic, application.optionsNetwork);
            else if (model.fromType.equalsIgnoreCase("GROUP"))
                application.imageLoader.displayImage(model.imageUrl, holder.ivProfilePic, application.optionsGroup);
            holder.tvUserName.setText(model.fromName);
            // Slashes in updatedDate are turned into dashes before CommonUtils.getTime formats it.
            holder.tvPostTime.setText(CommonUtils.getTime(model.updatedDate.replace("/", "-"), mContext));
            holder.rlSingleImage.setVisibility(View.VISIBLE);
            holder.ivPlayImage.setVisibility(View.GONE);
            // Restores the inflated params in case this recycled row last showed a fixed-size
            // YouTube image.
            holder.ivSingleImage.setLayoutParams(holder.singleImageParams);
            holder.hListView.setVisibility(View.GONE);
            holder.tvPostTitle.setVisibility(View.GONE);
            holder.tvPostComment.setVisibility(View.GONE);
            // The display branch makes the time and title clickable. Those listeners are removed
            // here so a recycled row does not keep them.
            holder.tvPostTime.setOnClickListener(null);
            holder.tvPostTime.setClickable(false);
            holder.tvPostTitle.setOnClickListener(null);
            holder.tvPostTitle.setClickable(false);
            // A null or empty detailsUrl hides the whole single-image block instead of loading
            // nothing into it.
            if (model.getDetailsUrl() != null && (model.getDetailsUrl().compareTo("") != 0)) {

                application.imageLoader.displayImage(model.getDetailsUrl(), holder.ivSingleImage, application.optionsFacade);
            } else {
                holder.rlSingleImage.setVisibility(View.GONE);
            }
            // The raw message is translated first, and then placeholders are filled. "####" is
            // replaced before "###" because "###" is a substring of "####"; doing it the other way
            // would leave a stray "#" next to the inserted name. toName must be non-null, while
            // refName is null-checked.
            String txtMessage = application.dbTableLangTranslation.getTranslateWord(languageId, model.message);
            if (!model.toName.equalsIgnoreCase(""))
                txtMessage = txtMessage.replace("####", model.toName);
            if (model.refName != null && !model.refName.equalsIgnoreCase(""))
                txtMessage = txtMessage.replace("###", model.refName);

            // Avatar and name taps open the poster's gallery, chosen by fromType through
            // navigateToGalleryBasedOnType.
            holder.ivProfilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable())
                        navigateToGalleryBasedOnType(model.fromType, model.fromId);
                }
            });

            holder.tvUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable())
                        navigateToGalleryBasedOnType(model.fromType, model.fromId);
                }
            });

            // Comment and description taps open a user gallery for fromId whatever the fromType
            // is, through onClickViewGallery.
            holder.tvPostComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable())
                        onClickViewGallery(model.fromId);
                }
            });

            holder.tvPostDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable())
                        onClickViewGallery(model.fromId);
                }
            });


            // Applies the text and replaces bracketed type tags with icons.
            setMessageText(holder.tvPostDescription, txtMessage);


            // Opens the viewer on a one-element list of plain URL strings, at position 0. The
            // display branch passes model objects instead.
            holder.ivSingleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable()) {

                        Global.doNotRestartChatService = true;
                        Intent i = new Intent(mContext, ScrollImageVideoActivity.class);
                        i.putExtra("position", 0);
                        ArrayList<String> tempArr = new ArrayList<>();
                        tempArr.add(model.getDetailsUrl());
                        i.putStringArrayListExtra("arrayList", tempArr);
                        mContext.startActivity(i);
                    }
                }
            });

        } else if (model.actionType.equalsIgnoreCase("Created Display") || model.actionType.equalsIgnoreCase("Edited Dispaly")) {
            // Converts the entry's images into PostImageListModel items of type "image" with an
            // empty videoUrl. A null or empty source gives an empty list, so all three lists are
            // non-null by the time they are merged.
            if (model.getDetailObj().imageList != null && model.getDetailObj().imageList.size() > 0) {
                imageArrayList = new ArrayList<>();
                for (int i = 0; i < model.getDetailObj().imageList.size(); i++) {
                    PostImageListModel model1 = new PostImageListModel();
                    model1.id = model.getDetailObj().imageList.get(i).id;
                    model1.type = "image";
                    model1.height = model.getDetailObj().imageList.get(i).height;
                    model1.width = model.getDetailObj().imageList.get(i).width;
                    model1.imageUrl = model.getDetailObj().imageList.get(i).imageUrl;
                    model1.videoUrl = "";
                    imageArrayList.add(model1);
                }
            } else
                imageArrayList = new ArrayList<>();

            // Video items keep the poster imageUrl for the thumbnail and the videoUrl for
            // playback. Width and height are copied as strings and parsed later by HListAdapter.
            if (model.getDetailObj().videoList != null && model.getDetailObj().videoList.size() > 0) {
                videoArrayList = new ArrayList<>();
                for (int i = 0; i < model.getDetailObj().videoList.size(); i++) {
                    PostImageListModel model1 = new PostImageListModel();
                    model1.id = model.getDetailObj().videoList.get(i).id;
                    model1.type = "video";
                    model1.height = model.getDetailObj().videoList.get(i).height;
                    model1.width = model.getDetailObj().videoList.get(i).width;
                    model1.imageUrl = model.getDetailObj().videoList.get(i).imageUrl;
                    model1.videoUrl = model.getDetailObj().videoList.get(i).videoUrl;
                    videoArrayList.add(model1);
                }
            } else
                videoArrayList = new ArrayList<>();

            // vurl1, vurl2 and vurl3 must all be non-null, since trim is called on each. When all
            // three are blank after trimming, the YouTube list is empty.
            if (TextUtils.isEmpty(model.getDetailObj().vurl1.trim()) && TextUtils.isEmpty(model.getDetailObj().vurl2.trim()) && TextUtils.isEmpty(model.getDetailObj().vurl3.trim())) {
                youTubeArrayList = new ArrayList<>();
            } else {
                int videoCnt = 0;
                if (!TextUtils.isEmpty(model.getDetailObj().vurl1.trim())) {
                    videoCnt++;
                }
                if (!TextUtils.isEmpty(model.getDetailObj().vurl2.trim())) {
                    videoCnt++;
                }
                if (!TextUtils.isEmpty(model.getDetailObj().vurl3.trim())) {
                    videoCnt = videoCnt + 1;
                }
                // Collects the non-empty links in vurl1, vurl2, vurl3 order, so their relative
                // order in the strip and in the viewer follows the field order.
                ArrayList<String> videoList = new ArrayList<>();
                if (!TextUtils.isEmpty(model.getDetailObj().vurl1)) {
                    videoList.add(model.getDetailObj().vurl1.toString());
                }
                if (!TextUtils.isEmpty(model.getDetailObj().vurl2)) {
                    videoList.add(model.getDetailObj().vurl2.toString());
                }
                if (!TextUtils.isEmpty(model.getDetailObj().vurl3)) {
                    videoList.add(model.getDetailObj().vurl3.toString());
                }
                youTubeArrayList = new ArrayList<>();
                // Each link becomes a "youTube" item with the link in imageUrl and empty id, size
                // and videoUrl. The viewer and HListAdapter tell the three kinds apart by this
                // type string.
                for (int i = 0; i < videoList.size(); i++) {
                    PostImageListModel model1 = new PostImageListModel();
                    model1.id = "";
                    model1.type = "youTube";
                    model1.height = "";
                    model1.width = "";
                    model1.imageUrl = videoList.get(i);
                    model1.videoUrl = "";
                    youTubeArrayList.add(model1);
                }
            }


            if (imageArrayList != null && videoArrayList != null && youTubeArrayList != null) {
                // Merges images, then videos, then YouTube links. Viewer positions index into this
                // order: two images, one video and one link give four items, with the link at
                // index 3.
                finalArrayList = new ArrayList<>();
                if (imageArrayList.size() > 0)
                    finalArrayList.addAll(imageArrayList);
                if (videoArrayList.size() > 0)
                    finalArrayList.addAll(videoArrayList);
                if (youTubeArrayList.size() > 0)
                    finalArrayList.addAll(youTubeArrayList);

                if (finalArrayList != null && finalArrayList.size() > 0) {
                    // More than one item shows the horizontal strip and hides the single image.
                    // Each such bind creates a new HListAdapter over this row's merged list.
                    if (finalArrayList.size() > 1) {
                        holder.hListView.setVisibility(View.VISIBLE);
                        holder.rlSingleImage.setVisibility(View.GONE);
                        adapter = new HListAdapter(finalArrayList);
                        holder.hListView.setAdapter(adapter);
                    } else {
                        // Exactly one item means exactly one of the three lists has one entry, so
                        // only one of the three load blocks below runs. The list is stored on the
                        // view's tag so the click handler sees this row's item.
                        holder.rlSingleImage.setVisibility(View.VISIBLE);
                        holder.ivSingleImage.setLayoutParams(holder.singleImageParams);
                        holder.ivSingleImage.setTag(finalArrayList);
                        holder.hListView.setVisibility(View.GONE);
                        // A lone image loads the medium thumbnail variant from
                        // CommonUtils.getThumbImg, not the full URL, and hides the play icon.
                        if (imageArrayList.size() > 0) {
                            holder.ivPlayImage.setVisibility(View.GONE);
                            // The progress bar is shown when loading starts and hidden on
                            // completion, failure or cancellation, so it never stays visible after
                            // a load ends.
                            application.imageLoader.displayImage(CommonUtils.getThumbImg(finalArrayList.get(0).imageUrl, mContext.getString(R.string.medium)), holder.ivSingleImage, application.optionsHorizontalView, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    holder.progressBar.setVisibility(View.GONE);
                                    // On failure the view is cleared, so no picture from an
                                    // earlier load on this recycled view stays on screen.
                                    holder.ivSingleImage.setImageBitmap(null);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    holder.progressBar.setVisibility(View.GONE);
                                }
                            });

                        }

                        // A lone video loads its poster URL directly and shows the play icon over
                        // it.
                        if (videoArrayList.size() > 0) {
                            holder.ivPlayImage.setVisibility(View.VISIBLE);
                            application.imageLoader.displayImage(finalArrayList.get(0).imageUrl, holder.ivSingleImage, application.optionsHorizontalView, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.ivSingleImage.setImageBitmap(null);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    holder.progressBar.setVisibility(View.GONE);
                                }
                            });

                        }

                        if (youTubeArrayList.size() > 0) {
                            holder.ivPlayImage.setVisibility(View.VISIBLE);
                            // This is a fixed pixel size: 50 px narrower than the stored display
                            // width, and 1000 px tall. A display width of 1080 gives 1030x1000.
                            // Other single-item and facade binds put the layout's own params back.
                            holder.ivSingleImage.setLayoutParams(new RelativeLayout.LayoutParams(width - 50, 1000));
                            // Thumbnail lookup works only for links starting with the listed
                            // youtube.com watch or youtu.be prefixes. Any other link form leaves
                            // both strings empty.
                            String videoId = "";
                            String videoThumb = "";
                            if (finalArrayList.get(0).imageUrl.startsWith("http://www.youtube.com/watch?v") || finalArrayList.get(0).imageUrl.startsWith("https://www.youtube.com/watch?v")) {
                                videoId = finalArrayList.get(0).imageUrl.substring(finalArrayList.get(0).imageUrl.indexOf("v=") + 2, finalArrayList.get(0).imageUrl.length());
                                videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                            } else if (finalArrayList.get(0).imageUrl.startsWith("http://youtu.be/") || finalArrayList.get(0).imageUrl.startsWith("https://youtu.be/")) {
                                videoId = finalArrayList.get(0).imageUrl.substring(finalArrayList.get(0).imageUrl.indexOf(".be/") + 4, finalArrayList.get(0).imageUrl.length());
                                videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                            }
                            application.imageLoader.displayImage(videoThumb, holder.ivSingleImage, application.optionsHorizontalView, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.ivSingleImage.setImageBitmap(null);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    holder.progressBar.setVisibility(View.GONE);
                                }
                            });
                        }

                        // Reads the list back from the view tag instead of using the
                        // finalArrayList field, because by click time that field may hold whatever
                        // row was bound last.
                        holder.ivSingleImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (CommonUtils.isClickEnable()) {
                                    finalArrayList = (ArrayList<PostImageListModel>) holder.ivSingleImage.getTag();
                                    if (finalArrayList != null && finalArrayList.size() > 0) {
                                        Global.doNotRestartChatService = true;
                                        Intent i = new Intent(mContext, ScrollImageVideoActivity.class);
                                        i.putExtra("position", 0);
                                        // The one-item list of models is passed whole and opened
                                        // at position 0.
                                        i.putExtra("arrayList", finalArrayList);
                                        mContext.startActivity(i);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // All three lists empty: both the strip and the single image are hidden, and
                    // the row shows only text.
                    holder.hListView.setVisibility(View.GONE);
                    holder.rlSingleImage.setVisibility(View.GONE);
                }

            } else {
                // Reached only if a list were null. The lists above are always assigned, so in
                // practice this mirrors the empty case.
                holder.hListView.setVisibility(View.GONE);
                holder.rlSingleImage.setVisibility(View.GONE);
            }


            // Same fromType-based avatar choice as in the facade branch.
            if (model.fromType.equalsIgnoreCase("USER"))
                application.imageLoader.displayImage(model.imageUrl, holder.ivProfilePic, application.optionsPerson);
            else if (model.fromType.equalsIgnoreCase("BUSINESS"))
                application.imageLoader.displayImage(model.imageUrl, holder.ivProfilePic, application.optionsBusiness);
            else if (model.fromType.equalsIgnoreCase("NETWORK"))
                application.imageLoader.displayImage(model.imageUrl, holder.ivProfilePic, application.optionsNetwork);
            else if (model.fromType.equalsIgnoreCase("GROUP"))
                application.imageLoader.displayImage(model.imageUrl, holder.ivProfilePic, application.optionsGroup);
            holder.tvUserName.setText(model.fromName);
            holder.tvPostTime.setText(CommonUtils.getTime(model.updatedDate.replace("/", "-"), mContext));
            // Display entries show their own title and description, which the other branches hide.
            holder.tvPostTitle.setText(model.getDetailObj().postTitle);
            holder.tvPostComment.setText(model.getDetailObj().description);
            holder.tvPostTitle.setVisibility(View.VISIBLE);
            holder.tvPostComment.setVisibility(View.VISIBLE);
            holder.ivProfilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable())
                        navigateToGalleryBasedOnType(model.fromType, model.fromId);
                }
            });

            holder.tvUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable())
                        navigateToGalleryBasedOnType(model.fromType, model.fromId);
                }
            });

            // Opens PostDetailFragment for this display. fromId goes in as the by id, refId as the
            // post id, fromType unchanged in case, and fromComment is "yes". Here this.getClass()
            // is the anonymous listener's class, so the back-stack name differs from the one the
            // navigate methods use.
            holder.tvPostComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable()) {
                        Fragment fragment = new PostDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_by_id), model.fromId);
                        bundle.putString(mContext.getString(R.string.intent_post_id), model.refId);
                        bundle.putString(mContext.getString(R.string.intent_type), model.fromType);
                        bundle.putString(mContext.getString(R.string.intent_fb_id), "");
                        bundle.putString("fromComment", "yes");
                        bundle.putString("isReadMoreClick", "no");
                        fragment.setArguments(bundle);
                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    }
                }
            });

            // The description, time and title all delegate to the comment view's click, so they
            // share its click gate and its destination.
            holder.tvPostDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.tvPostComment.performClick();
                }
            });

            holder.tvPostTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.tvPostComment.performClick();
                }
            });

            holder.tvPostTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.tvPostComment.performClick();
                }
            });

            // Same translate-then-fill order as the facade branch, for the same "####" before
            // "###" reason.
            String txtMessage = application.dbTableLangTranslation.getTranslateWord(languageId, model.message);
            if (!model.toName.equalsIgnoreCase(""))
                txtMessage = txtMessage.replace("####", model.toName);
            if (model.refName != null && !model.refName.equalsIgnoreCase(""))
                txtMessage = txtMessage.replace("###", model.refName);

            setMessageText(holder.tvPostDescription, txtMessage);
        } else {
            // All other action types: a text-only row with avatar, name, time and message. The
            // media, title and comment views are hidden.
            if (model.fromType.equalsIgnoreCase("USER"))
                application.imageLoader.displayImage(model.imageUrl, holder.ivProfilePic, application.optionsPerson);
            else if (model.fromType.equalsIgnoreCase("BUSINESS"))
                application.imageLoader.displayImage(model.imageUrl, holder.ivProfilePic, application.optionsBusiness);
            else if (model.fromType.equalsIgnoreCase("NETWORK"))
                application.imageLoader.displayImage(model.imageUrl, holder.ivProfilePic, application.optionsNetwork);
            else if (model.fromType.equalsIgnoreCase("GROUP"))
                application.imageLoader.displayImage(model.imageUrl, holder.ivProfilePic, application.optionsGroup);
            holder.tvUserName.setText(model.fromName);
            holder.tvPostTime.setText(CommonUtils.getTime(model.updatedDate.replace("/", "-"), mContext));
            holder.rlSingleImage.setVisibility(View.GONE);
            holder.hListView.setVisibility(View.GONE);
            holder.tvPostTitle.setVisibility(View.GONE);
            holder.tvPostComment.setVisibility(View.GONE);
            // Clears the time and title listeners that a display bind may have left on this
            // recycled row.
            holder.tvPostTime.setOnClickListener(null);
            holder.tvPostTime.setClickable(false);
            holder.tvPostTitle.setOnClickListener(null);
            holder.tvPostTitle.setClickable(false);

            holder.ivProfilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable())
                        navigateToGalleryBasedOnType(model.fromType, model.fromId);
                }
            });

            holder.tvUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable())
                        navigateToGalleryBasedOnType(model.fromType, model.fromId);
                }
            });

            // The description tap uses the same actionType dispatch as the whole-row tap below, so
            // tapping the message and tapping elsewhere on the row lead to the same place.
            holder.tvPostDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable()) {
                        if (model.actionType.equalsIgnoreCase("Commented On Post"))
                            navigateToPostBasedOnType(model.toType, model.toId, model.refId);
                        else if (model.actionType.equalsIgnoreCase("Updated Profile Details"))
                            navigateToProfileBasedOnType(model.fromType, model.fromId);
                        else if (model.actionType.equalsIgnoreCase("Changed Gallary Facade"))
                            navigateToGalleryBasedOnType(model.fromType, model.fromId);
                        else if (model.actionType.equalsIgnoreCase("Created Display"))
                            holder.tvPostComment.performClick();
                        else if (model.actionType.equalsIgnoreCase("Edited Dispaly"))
                            holder.tvPostComment.performClick();
                        else if (model.actionType.equalsIgnoreCase("Withdraw Group"))
                            navigateToProfileBasedOnType(model.toType, model.toId);
                        else if (model.actionType.equalsIgnoreCase("Withdraw Network"))
                            navigateToProfileBasedOnType(model.toType, model.toId);
                        else if (model.actionType.equalsIgnoreCase("Withdraw Member"))
                            navigateToProfileBasedOnType(model.toType, model.toId);
                        else if (model.actionType.equalsIgnoreCase("Group Transfer"))
                            navigateToProfileBasedOnType(model.toType, model.toId);
                        else if (model.actionType.equalsIgnoreCase("Follow"))
                            navigateToProfileBasedOnType(model.toType, model.toId);
                        else if (model.actionType.equalsIgnoreCase("Network Transfer"))
                            navigateToProfileBasedOnType(model.toType, model.toId);
                        else if (model.actionType.equalsIgnoreCase("Friend Request Accepted"))
                            navigateToProfileBasedOnType(model.toType, model.toId);
                        else if (model.actionType.equalsIgnoreCase("Invite Business To Join"))
                            navigateToProfileBasedOnType(model.toType, model.toId);
                        else if (model.actionType.equalsIgnoreCase("Add Member"))
                            navigateToProfileBasedOnType(model.toType, model.toId);
                        else if (model.actionType.equalsIgnoreCase("Invite User To Join Group"))
                            navigateToProfileBasedOnType(model.toType, model.toId);
                    }
                }
            });

            String txtMessage = application.dbTableLangTranslation.getTranslateWord(languageId, model.message);
            if (!model.toName.equalsIgnoreCase(""))
                txtMessage = txtMessage.replace("####", model.toName);
            if (model.refName != null && !model.refName.equalsIgnoreCase(""))
                txtMessage = txtMessage.replace("###", model.refName);

            setMessageText(holder.tvPostDescription, txtMessage);
        }

        // Row tap dispatch by actionType, ignoring case. "Commented On Post" opens the target
        // post, with refId as the post id. Profile updates open the poster's profile, and facade
        // changes open the poster's gallery. Display entries forward to the comment view's click.
        // The membership, transfer, follow and invite actions open the target's profile. Any
        // unlisted action does nothing.
        conVertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    if (model.actionType.equalsIgnoreCase("Commented On Post"))
                        navigateToPostBasedOnType(model.toType, model.toId, model.refId);
                    else if (model.actionType.equalsIgnoreCase("Updated Profile Details"))
                        navigateToProfileBasedOnType(model.fromType, model.fromId);
                    else if (model.actionType.equalsIgnoreCase("Changed Gallary Facade"))
                        navigateToGalleryBasedOnType(model.fromType, model.fromId);
                    else if (model.actionType.equalsIgnoreCase("Created Display"))
                        holder.tvPostComment.performClick();
                    else if (model.actionType.equalsIgnoreCase("Edited Dispaly"))
                        holder.tvPostComment.performClick();
                    else if (model.actionType.equalsIgnoreCase("Withdraw Group"))
                        navigateToProfileBasedOnType(model.toType, model.toId);
                    else if (model.actionType.equalsIgnoreCase("Withdraw Network"))
                        navigateToProfileBasedOnType(model.toType, model.toId);
                    else if (model.actionType.equalsIgnoreCase("Withdraw Member"))
                        navigateToProfileBasedOnType(model.toType, model.toId);
                    else if (model.actionType.equalsIgnoreCase("Group Transfer"))
                        navigateToProfileBasedOnType(model.toType, model.toId);
                    else if (model.actionType.equalsIgnoreCase("Follow"))
                        navigateToProfileBasedOnType(model.toType, model.toId);
                    else if (model.actionType.equalsIgnoreCase("Network Transfer"))
                        navigateToProfileBasedOnType(model.toType, model.toId);
                    else if (model.actionType.equalsIgnoreCase("Friend Request Accepted"))
                        navigateToProfileBasedOnType(model.toType, model.toId);
                    else if (model.actionType.equalsIgnoreCase("Invite Business To Join"))
                        navigateToProfileBasedOnType(model.toType, model.toId);
                    else if (model.actionType.equalsIgnoreCase("Add Member"))
                        navigateToProfileBasedOnType(model.toType, model.toId);
                    else if (model.actionType.equalsIgnoreCase("Invite User To Join Group"))
                        navigateToProfileBasedOnType(model.toType, model.toId);
                }
            }
        });
        // The row's listeners capture this bind's model and holder. The next bind of the same view
        // replaces them.
        return conVertView;
    }

    /**
     * Shows messageTxt and draws an icon over the first and last occurrence of each bracketed type
     * tag. Because icons are ImageSpans laid over the tag characters, the underlying text keeps
     * its brackets and words.
     */
    private void setMessageText(TextView message, String messageTxt) {
        try {
            // The movement method is set and the text is stored as SPANNABLE before any span is
            // added. That is what lets getText below be cast to Spannable and changed in place.
            message.setMovementMethod(LinkMovementMethod.getInstance());
            message.setText(messageTxt, TextView.BufferType.SPANNABLE);

            // Tags are matched exactly and case-sensitively, so "[business]" gets no icon.
            String textBusiness = "[Business]";
            String textNetwork = "[Network]";
            String textGroup = "[Group]";
            String textGroups = "[Groups]";


            // The span runs from "[B" to just past "ss]". In "A [Business] B", "[B" is at 2 and
            // "ss]" at 9, so the span is 2..12 and covers all ten tag characters.
            if (messageTxt.contains(textBusiness)) {
                Drawable image = mContext.getResources().getDrawable(R.drawable.ic_notification_business_gray);
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                Spannable mySpannable = (Spannable) message.getText();
                ImageSpan myImageSpan = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
                mySpannable.setSpan(myImageSpan, messageTxt.indexOf("[B"), (messageTxt.indexOf("ss]")) + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Covers the last occurrence. When the tag appears only once, this sets a second span
            // over the same range as the first, so one icon shows either way.
            if (messageTxt.contains(textBusiness)) {
                Drawable image = mContext.getResources().getDrawable(R.drawable.ic_notification_business_gray);
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                Spannable mySpannable = (Spannable) message.getText();
                ImageSpan myImageSpan = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
                mySpannable.setSpan(myImageSpan, messageTxt.lastIndexOf("[B"), (messageTxt.lastIndexOf("ss]")) + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // "[Network]" is spanned from "[N" to just past "k]". For "[Network]" at index 0, the
            // span is 0..9.
            if (messageTxt.contains(textNetwork)) {
                Drawable image = mContext.getResources().getDrawable(R.drawable.ic_notification_network_gray);
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                Spannable mySpannable = (Spannable) message.getText();
                ImageSpan myImageSpan = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
                mySpannable.setSpan(myImageSpan, messageTxt.indexOf("[N"), (messageTxt.indexOf("k]")) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (messageTxt.contains(textNetwork)) {
                Drawable image = mContext.getResources().getDrawable(R.drawable.ic_notification_network_gray);
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                Spannable mySpannable = (Spannable) message.getText();
                ImageSpan myImageSpan = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
                mySpannable.setSpan(myImageSpan, messageTxt.lastIndexOf("[N"), (messageTxt.lastIndexOf("k]")) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // "[Group]" ends at "p]", so the span is 0..7 for a tag at index 0. "[Groups]" does
            // not contain "[Group]", so this block skips messages that have only the plural tag.
            if (messageTxt.contains(textGroup)) {
                Drawable image = mContext.getResources().getDrawable(R.drawable.ic_notification_group_gray);
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                Spannable mySpannable = (Spannable) message.getText();
                ImageSpan myImageSpan = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
                mySpannable.setSpan(myImageSpan, messageTxt.indexOf("[G"), (messageTxt.indexOf("p]")) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (messageTxt.contains(textGroup)) {
                Drawable image = mContext.getResources().getDrawable(R.drawable.ic_notification_group_gray);
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                Spannable mySpannable = (Spannable) message.getText();
                ImageSpan myImageSpan = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
                mySpannable.setSpan(myImageSpan, messageTxt.lastIndexOf("[G"), (messageTxt.lastIndexOf("p]")) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The plural tag uses the same group icon, spanned from "[G" to just past "ps]", which
            // is 0..8 at index 0.
            if (messageTxt.contains(textGroups)) {
                Drawable image = mContext.getResources().getDrawable(R.drawable.ic_notification_group_gray);
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                Spannable mySpannable = (Spannable) message.getText();
                ImageSpan myImageSpan = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
                mySpannable.setSpan(myImageSpan, messageTxt.indexOf("[G"), (messageTxt.indexOf("ps]")) + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (messageTxt.contains(textGroups)) {
                Drawable image = mContext.getResources().getDrawable(R.drawable.ic_notification_group_gray);
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                Spannable mySpannable = (Spannable) message.getText();
                ImageSpan myImageSpan = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
                mySpannable.setSpan(myImageSpan, messageTxt.lastIndexOf("[G"), (messageTxt.lastIndexOf("ps]")) + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } catch (Exception e) {
            // Any exception, such as a span range that falls outside the text, stops the spans
            // that come after it. The plain text set at the start still shows.
            e.printStackTrace();
        }
    }

    /**
     * Row view cache. The media views are filled by the display branch and hidden or restored by
     * the others.
     */
    private class Holder {
        IBNTextView tvUserName, tvPostTitle, tvPostTime, tvPostDescription, tvPostComment;
        ImageView ivProfilePic, ivSingleImage, ivPlayImage;
        LinearLayout llMain;
        RelativeLayout rlSingleImage;
        TwoWayView hListView;
        ProgressBar progressBar;
        /**
         * The single image's layout params as inflated. Binds use them to undo the YouTube
         * branch's fixed size.
         */
        ViewGroup.LayoutParams singleImageParams;
    }

    /**
     * Opens the profile fragment for USER, BUSINESS, NETWORK or GROUP, ignoring case. Any other
     * type does nothing. With no network, the fragment opens only if the matching local table has
     * the profile; otherwise a translated no-internet dialog is shown.
     */
    public void navigateToProfileBasedOnType(String type, String intId) {
        if (type.equalsIgnoreCase("USER")) {
            // Online, the fragment is opened without a cache check, with the id under the
            // type-specific intent key.
            if (CommonUtils.isNetworkAvailable(mContext)) {
                Fragment fragment = new UserProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString(mContext.getString(R.string.intent_user_id), intId);
                fragment.setArguments(bundle);
                // The fragment is added over R.id.container_body, not replaced, and the
                // transaction goes on the back stack under this adapter's class name, so Back
                // returns to the timeline.
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                // Offline, the profile opens only if the local user profile table already holds
                // this id.
                boolean isDataAvailable = application.dbTableUserProfile.isProfileAvailable(intId);
                if (isDataAvailable) {
                    Fragment fragment = new UserProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_user_id), intId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    // Both the message and the button label are translated through the language
                    // table with the languageId read at construction.
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        } else if (type.equalsIgnoreCase("BUSINESS")) {
            // Business profiles take the id under the enterprise intent key, and offline use the
            // business profile table.
            if (CommonUtils.isNetworkAvailable(mContext)) {
                Fragment fragment = new BusinessProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString(mContext.getString(R.string.intent_enterprise_id), intId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                boolean isDataAvailable = application.dbTableBusinessProfile.isProfileAvailable(intId);
                if (isDataAvailable) {
                    Fragment fragment = new BusinessProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_enterprise_id), intId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        } else if (type.equalsIgnoreCase("NETWORK")) {
            // Network profiles take the id under the network intent key, and offline use the
            // network profile table.
            if (CommonUtils.isNetworkAvailable(mContext)) {
                Fragment fragment = new NetworkProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString(mContext.getString(R.string.intent_network_id), intId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                boolean isDataAvailable = application.dbTableNetworkProfile.isProfileAvailable(intId);
                if (isDataAvailable) {
                    Fragment fragment = new NetworkProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_network_id), intId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        } else if (type.equalsIgnoreCase("GROUP")) {
            // Group profiles take the id under the group intent key, and offline use the group
            // profile table.
            if (CommonUtils.isNetworkAvailable(mContext)) {
                Fragment fragment = new GroupProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString(mContext.getString(R.string.intent_group_id), intId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                boolean isDataAvailable = application.dbTableGroupProfile.isProfileAvailable(intId);
                if (isDataAvailable) {
                    Fragment fragment = new GroupProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_group_id), intId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        }
    }

    /**
     * Same online and offline pattern as navigateToProfileBasedOnType, but it opens gallery
     * fragments and checks the local gallery tables offline.
     */
    public void navigateToGalleryBasedOnType(String strType, String intId) {
        // strType must be non-null. It is uppercased, and the comparisons below also ignore case.
        String type = strType.toUpperCase();

        // "PERSONAL" is accepted as another name for USER, and "ENTERPRISE" for BUSINESS below.
        // These are aliases that the profile navigation does not accept.
        if (type.equalsIgnoreCase("USER") || type.equalsIgnoreCase("PERSONAL")) {
            if (CommonUtils.isNetworkAvailable(mContext)) {
                Fragment fragment = new UserGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(mContext.getString(R.string.intent_user_id), intId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                // Offline, the user gallery opens only if the user gallery table has this id.
                boolean isDataAvailable = application.dbTableUserGallery.isGalleryAvailable(intId);
                if (isDataAvailable) {
                    Fragment fragment = new UserGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_user_id), intId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        } else if (type.equalsIgnoreCase("BUSINESS") || type.equalsIgnoreCase("ENTERPRISE")) {
            // Business or enterprise galleries take the id under the enterprise intent key.
            if (CommonUtils.isNetworkAvailable(mContext)) {
                Fragment fragment = new BusinessGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(mContext.getString(R.string.intent_enterprise_id), intId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                boolean isDataAvailable = application.dbTableBusinessGallery.isGalleryAvailable(intId);
                if (isDataAvailable) {
                    Fragment fragment = new BusinessGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_enterprise_id), intId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        } else if (type.equalsIgnoreCase("NETWORK")) {
            // Network galleries take the id under the network intent key, and offline use the
            // network gallery table.
            if (CommonUtils.isNetworkAvailable(mContext)) {
                Fragment fragment = new NetworkGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(mContext.getString(R.string.intent_network_id), intId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                boolean isDataAvailable = application.dbTableNetworkGallery.isGalleryAvailable(intId);
                if (isDataAvailable) {
                    Fragment fragment = new NetworkGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_network_id), intId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        } else if (type.equalsIgnoreCase("GROUP")) {
            // Group galleries take the id under the group intent key, and offline use the group
            // gallery table.
            if (CommonUtils.isNetworkAvailable(mContext)) {
                Fragment fragment = new GroupGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(mContext.getString(R.string.intent_group_id), intId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                boolean isDataAvailable = application.dbTableGroupGallery.isGalleryAvailable(intId);
                if (isDataAvailable) {
                    Fragment fragment = new GroupGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_group_id), intId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        }
    }

    /**
     * Opens PostDetailFragment with no network check. toId is passed as the by id and FromId as
     * the post id. The type is lowercased, and fromComment is "no", which sets this path apart
     * from the comment-tap path that passes "yes".
     */
    public void navigateToPostBasedOnType(String type, String toId, String FromId) {
        Fragment fragment = new PostDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(mContext.getString(R.string.intent_by_id), toId);
        bundle.putString(mContext.getString(R.string.intent_post_id), FromId);
        bundle.putString(mContext.getString(R.string.intent_type), type.toLowerCase());
        bundle.putString(mContext.getString(R.string.intent_fb_id), "");
        bundle.putString("fromComment", "no");
        bundle.putString("isReadMoreClick", "no");
        fragment.setArguments(bundle);
        String backStateName = this.getClass().getName();
        FragmentManager fragmentManager = application.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container_body, fragment);
        fragmentTransaction.addToBackStack(backStateName);
        fragmentTransaction.commit();
    }

    /**
     * Opens a user gallery. With no network it shows the translated dialog directly and, unlike
     * navigateToGalleryBasedOnType, does not check a local table first.
     */
    private void onClickViewGallery(String userId) {
        if (CommonUtils.isNetworkAvailable(mContext)) {
            String loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
            Fragment fragment = new UserGalleryFragment();
            Bundle bundle = new Bundle();
            // An empty userId, or one equal to the logged-in user's id (compared ignoring case),
            // opens the logged-in user's own gallery. Any other id opens that user's gallery.
            if (!userId.equalsIgnoreCase("") && !userId.equalsIgnoreCase(loginUserId))
                bundle.putString(mContext.getString(R.string.intent_user_id), userId);
            else
                bundle.putString(mContext.getString(R.string.intent_user_id), loginUserId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = application.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(mContext,
                    application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                    application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
        }
    }

    /**
     * Adapter for the horizontal media strip of one display row. It keeps the merged list it is
     * given, so viewer positions match strip positions.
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
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a recycled view is handed back only to the
            // same position. Views are filled only when first inflated, so this keeps one item's
            // media from showing at another position.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // The type count must exceed every type returned above. Using at least the list size
            // covers positions 0..size-1, with a floor of 15.
            return Math.max(15, arrayList.size());
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final Holder holder;
            if (view == null) {
                holder = new Holder();
                view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.row_imageviewer, null);
                holder.imageView = (ImageView) view.findViewById(R.id.row_imageviewer_iv);
                holder.ivVideo = (ImageView) view.findViewById(R.id.row_imageviewer_iv_play);
                final ProgressBar progressBar = (ProgressBar) view
                        .findViewById(R.id.row_imageviewer_pb);

                // Image items parse their stored height and width. A non-numeric string throws
                // NumberFormatException from parseInt.
                if (arrayList.get(position).type.equalsIgnoreCase("image")) {
                    int imgHeight = Integer.parseInt(arrayList.get(position).height);
                    int imgWidth = Integer.parseInt(arrayList.get(position).width);
                    if (imgHeight > 0 && imgWidth > 0) {
                        // Width is scaled to expectedHeight with the image's aspect ratio. An 800
                        // by 600 image at expectedHeight 300 gives 300*800/600 = 400 px wide.
                        int newwidth = expectedHeight * imgWidth / imgHeight;
                        if (newwidth > 0) {
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newwidth, expectedHeight));
                        } else {
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
                        }
                    } else {
                        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
                    }
                    holder.ivVideo.setVisibility(View.GONE);

                    // Images load the medium thumbnail variant. The progress bar follows the load
                    // and hides on any outcome.
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(arrayList.get(position).imageUrl, mContext.getString(R.string.medium)), holder.imageView, application.optionsHorizontalView, new ImageLoadingListener() {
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

                // Videos size their poster the same way as images, but load the poster URL
                // directly and show the play icon.
                if (arrayList.get(position).type.equalsIgnoreCase("video")) {
                    int imgHeight = Integer.parseInt(arrayList.get(position).height);
                    int imgWidth = Integer.parseInt(arrayList.get(position).width);
                    if (imgHeight > 0 && imgWidth > 0) {
                        int newwidth = expectedHeight * imgWidth / imgHeight;
                        if (newwidth > 0) {
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newwidth, expectedHeight));
                        } else {
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
                        }
                    } else {
                        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
                    }
                    holder.ivVideo.setVisibility(View.VISIBLE);

                    application.imageLoader.displayImage(arrayList.get(position).imageUrl, holder.imageView, application.optionsHorizontalView, new ImageLoadingListener() {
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

                // The true thumbnail size of a YouTube link is unknown until it loads, so the item
                // starts at wrap-content width and is resized in onLoadingComplete.
                if (arrayList.get(position).type.equalsIgnoreCase("youTube")) {
                    holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
                    String videoId = "";
                    String videoThumb = "";
                    // Id extraction is the same as in the single-item case. Other link forms leave
                    // the thumbnail URL empty.
                    if (arrayList.get(position).imageUrl.startsWith("http://www.youtube.com/watch?v") || arrayList.get(position).imageUrl.startsWith("https://www.youtube.com/watch?v")) {
                        videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf("v=") + 2, arrayList.get(position).imageUrl.length());
                        videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                    } else if (arrayList.get(position).imageUrl.startsWith("http://youtu.be/") || arrayList.get(position).imageUrl.startsWith("https://youtu.be/")) {
                        videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf(".be/") + 4, arrayList.get(position).imageUrl.length());
                        videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                    }
                    holder.ivVideo.setVisibility(View.VISIBLE);
                    application.imageLoader.displayImage(videoThumb, holder.imageView, application.optionsHorizontalView, new ImageLoadingListener() {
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
                            // Takes the loaded bitmap from the view and scales width to
                            // expectedHeight. A 480 by 360 thumbnail at height 300 gives 400 px
                            // wide.
                            Bitmap b = ((BitmapDrawable) holder.imageView.getDrawable()).getBitmap();
                            int width = b.getWidth();
                            int height = b.getHeight();
                            int newwidth = expectedHeight * width / height;
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newwidth, expectedHeight));
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }

                // Opens the viewer on the whole merged list at this item's position, so the user
                // can swipe to the other items.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
                // A recycled view comes back only for the same position, because of the
                // per-position view types, so it is returned as already built.
                holder = (Holder) view.getTag();
            }
            return view;
        }

        class Holder {
            ImageView imageView, ivVideo;
        }
    }

    /**
     * Reports whether the last visible line of tvDescription is ellipsized. If so, it rewrites the
     * text as a shortened "Read More" form. When the view has a layout, the answer is immediate.
     * Otherwise this returns false now and a one-shot layout listener updates isEllipsized
     * afterwards.
     */
    private boolean isEllipsizedDesc(final TextView tvDescription) {
        isEllipsized = false;
        Layout l = tvDescription.getLayout();
        if (l != null) {
            int lines = l.getLineCount();
            // Only the last line is checked, since an ellipsis from maxLines truncation appears on
            // the final laid-out line.
            if (lines > 0)
                if (l.getEllipsisCount(lines - 1) > 0) {
                    isEllipsized = true;
                    getTagDescription(tvDescription);
                }
        } else {
            // With no layout yet, the check waits for the next global layout pass, when the line
            // count and ellipsis data exist.
            ViewTreeObserver vto = tvDescription.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    Layout l = tvDescription.getLayout();
                    if (l != null) {
                        int lines = l.getLineCount();
                        if (lines > 0)
                            if (l.getEllipsisCount(lines - 1) > 0) {
                                isEllipsized = true;
                                getTagDescription(tvDescription);
                            }
                    }
                    // The listener removes itself after its first call, so the check runs once per
                    // request and does not fire again on later layouts.
                    tvDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        return isEllipsized;
    }

    /**
     * The view's tag must hold the full text, because getTag().toString() is called on it. The
     * loop joins consecutive line ranges from 0, giving the text up to the last laid-out line's
     * end. Line ends 40 and 82 give text[0..82).
     */
    private void getTagDescription(TextView tvDescription) {
        String text = tvDescription.getTag().toString();
        int start = 0;
        int end = 0;
        StringBuilder builder = new StringBuilder();
        Layout l = tvDescription.getLayout();
        int lineCount = tvDescription.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            end = l.getLineEnd(i);
            builder.append(text.substring(start, end));
            start = end;
        }
        // The rebuilt text is always passed as ellipsized, so texts over 100 characters get the
        // Read More suffix.
        setDescriptionToView(builder.toString(), true, tvDescription);
    }

    /**
     * Newlines become spaces so the text reads as one paragraph. When ellipsized and longer than
     * 100 characters, it is cut to 100, "..." is added, then a space and the translated "Read
     * More", which is drawn in themeColor.
     */
    private void setDescriptionToView(String description, boolean isEllipsized, TextView tvDescription) {
        SpannableStringBuilder spanString;
        if (!TextUtils.isEmpty(description)) {
            String s = description.replace("\n", " ");
            if (isEllipsized) {
                if (s.length() > 100) {
                    String desc = s.substring(0, 100) + "...";
                    // The span covers the suffix's last characters by length. A 150-character text
                    // gives 103 + 1 + 9 = 113 characters, and with a 9-character translation the
                    // colored span is 104..113.
                    int lanReadMore = application.dbTableLangTranslation.getTranslateWord(languageId, "Read More").length();
                    spanString = new SpannableStringBuilder(desc + " " + application.dbTableLangTranslation.getTranslateWord(languageId, "Read More"));
                    spanString.setSpan(new ForegroundColorSpan(this.themeColor),
                            spanString.length() - lanReadMore,
                            spanString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spanString = new SpannableStringBuilder(s);
                }
            } else {
                spanString = new SpannableStringBuilder(s);
            }
            tvDescription.setText(spanString);
        } else {
            // An empty or null description clears the view, so no text from earlier stays in it.
            tvDescription.setText("");
        }
    }

    /**
     * Pauses and resumes the image loader from TwoWayView scroll states, so strip images are not
     * fetched while the user scrolls. The loader instance passed in is the application's shared
     * one, so a pause holds back its other loads too until the strip is idle.
     */
    public class PauseOnScrollListener implements TwoWayView.OnScrollListener {
        private ImageLoader imageLoader;
        private boolean pauseOnScroll;
        private boolean pauseOnFling;

        /**
         * @param imageLoader   {@link ImageLoader} instance for controlling
         * @param pauseOnScroll Whether {@link ImageLoader#pause()} should be called on scrolling
         * @param pauseOnFling  Whether {@link ImageLoader#pause()} should be called on fling
         */
        public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
            this.imageLoader = imageLoader;
            this.pauseOnScroll = pauseOnScroll;
            this.pauseOnFling = pauseOnFling;
        }

        @Override
        public void onScrollStateChanged(TwoWayView view, int scrollState) {
            // Idle always resumes loading. Touch scroll and fling pause it only when their flag is
            // set, and any other state is ignored.
            switch (scrollState) {
                case TwoWayView.OnScrollListener.SCROLL_STATE_IDLE:
                    imageLoader.resume();
                    break;
                case TwoWayView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    if (pauseOnScroll) {
                        imageLoader.pause();
                    }
                    break;
                case TwoWayView.OnScrollListener.SCROLL_STATE_FLING:
                    if (pauseOnFling) {
                        imageLoader.pause();
                    }
                    break;
            }
        }

        /**
         * Required by the TwoWayView interface. Position updates are not needed here.
         */
        @Override
        public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    }
}
