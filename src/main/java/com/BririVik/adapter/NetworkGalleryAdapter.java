/*
 * Shows a feed of posts as list rows and connects each row's buttons to fragments, a media viewer
 * activity and background calls. getView builds a row's widgets only when no recycled view is
 * handed in, keeps them in a Holder, and on every bind fills in the text, like and favourite
 * state, owner-only buttons and a media area. The media area shows one picture when the post has
 * exactly one media item, and a horizontal strip backed by HListAdapter when it has more.
 * Favourite toggles write to a local table and the shared Global favourite lists. Like taps run
 * AsyncSetPostLikeStatus, which updates the model, copies the result into Global fields, redraws
 * and calls the refresh listener. setDescriptionToView shortens descriptions to a coloured "Read
 * More" preview, and isEllipsizedDesc with getTagDescription rebuilds that preview from the
 * laid-out text.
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
import android.text.Spanned;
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
import com.BririVik.database.DBTablePostDetail;
import com.BririVik.fragment.BusinessGalleryFragment;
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

/**
 * The fields imageArrayList, videoArrayList, youTubeArrayList, finalArrayList and adapter are
 * scratch state that every getView call rebuilds. Their values belong to whichever row was bound
 * last. For that reason the click handlers take per-row data from captured locals or from view
 * tags, never from these fields.
 */
public class NetworkGalleryAdapter extends BaseAdapter {
    /**
     * Backing list for getCount, getItem and the like task's update by position.
     * setmPostDetailModelList swaps the reference without calling notifyDataSetChanged, so the
     * list view redraws only when that is called.
     */
    private ArrayList<PostDetailModel> mPostDetailModelList;
    private Context mContext;
    /**
     * The same object as mContext, cast once in the constructor, which throws ClassCastException
     * unless the context is a MainActivity. Its image loader, display options, translation table
     * and gallery table are used all through binding and the click handlers.
     */
    private MainActivity application;
    /**
     * Compared case-insensitively with "Display List" on every bind to hide all media. It must be
     * non-null, because equalsIgnoreCase is called on it.
     */
    private String filter;
    private ArrayList<PostImageListModel> imageArrayList;
    private ArrayList<PostImageListModel> videoArrayList;
    private ArrayList<PostImageListModel> youTubeArrayList;
    private HListAdapter adapter;
    private RefreshListener refreshListener;
    /**
     * Display width in pixels, read from preferences. Only the single YouTube picture uses it,
     * sizing that picture to width minus 50.
     */
    private int width = 0;
    /**
     * Target pixel height for every item in the horizontal media strip. Item widths are scaled
     * from it to keep each image's aspect ratio.
     */
    private int expectedHeight = 0;
    private ArrayList<PostImageListModel> finalArrayList;
    /**
     * The logged-in user's id. It decides which buttons a row shows, it sets the canSendReferral
     * flag, and it is sent as the profile id on like requests.
     */
    private String loginUserId = "", networkId = "", languageId = "";
    private DBTablePostDetail dbTablePostDetail;
    /**
     * themeId is the numeric suffix used to find themed drawables by name. themeColor tints the
     * divider, the counters and the "Read More" label.
     */
    private int themeId, themeColor;
    /**
     * Kept as fields rather than locals because later binds of recycled rows and the favourite and
     * like handlers read them. They are resolved whenever a row is inflated. themeId does not
     * change for the adapter's life, so every inflation stores the same values.
     */
    int id_img_icon_favourite_uncheck, id_img_icon_favourite_check;
    private int id_img_icon_like_check, id_img_icon_like_uncheck;

    /**
     * Reads the user, language, theme and display width from preferences once, so an existing
     * adapter never sees later changes to them. Integer.parseInt throws NumberFormatException if
     * the stored display width is not an integer string.
     */
    public NetworkGalleryAdapter(Context mContext, RefreshListener refreshListener, ArrayList<PostDetailModel> mPostDetailModelList, String filter, String byId, String postType, String networkId) {
        this.mContext = mContext;
        this.mPostDetailModelList = mPostDetailModelList;
        this.filter = filter;
        this.refreshListener = refreshListener;
        this.networkId = networkId;
        application = (MainActivity) mContext;
        dbTablePostDetail = new DBTablePostDetail(mContext);

        loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
        themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
        width = Integer.parseInt(Preferences.getPreference(mContext, mContext.getString(R.string.display_width)));
        // getDimension already returns pixels, and dividing by density then multiplying back gives
        // about the same value before the int cast truncates it. Example: 200.0 px at density 2.0
        // gives 100.0, then 200.0, then 200.
        expectedHeight = (int) (mContext.getResources().getDimension(R.dimen.gallery_image_height) / mContext.getResources().getDisplayMetrics().density * mContext.getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the data source. Rows change only on the next notifyDataSetChanged or layout pass,
     * and positions held by running like tasks then index into the new list.
     */
    public void setmPostDetailModelList(ArrayList<PostDetailModel> mPostDetailModelList) {
        this.mPostDetailModelList = mPostDetailModelList;
    }

    /**
     * Takes effect on the next bind. A value of "Display List" hides both the single picture and
     * the strip.
     */
    public void setFilter(String filter) {
        this.filter = filter;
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
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes order or
        // length.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Theme styling is applied only here, at inflation. themeId and themeColor are fixed
            // for the adapter, so recycled rows keep the right icons and colours without
            // re-applying them.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_gallery_post, null);

            holder.rlSingleImage = (RelativeLayout) convertView.findViewById(R.id.rl_single_image_row_gallery_post);
            holder.ivSingleImage = (ImageView) convertView.findViewById(R.id.iv_single_image_row_gallery_post);
            // Saves the layout-inflated parameters of the single picture. Each single-item bind
            // restores them, because a YouTube bind replaces them with fixed (width - 50) by 1000
            // parameters that would otherwise stick to the recycled row.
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
            holder.ivSendReferral = (ImageView) convertView.findViewById(R.id.iv_send_referral_row_gallery_post);
            holder.ivReport = (ImageView) convertView.findViewById(R.id.iv_report_row_gallery_post);

            holder.llDivider = (LinearLayout) convertView.findViewById(R.id.ll_divider_row_gallery_post);
            holder.llDivider.setBackgroundColor(themeColor);
            holder.hListView = (TwoWayView) convertView.findViewById(R.id.hlv_images_row_gallery_post);
            holder.hListView.setVerticalScrollBarEnabled(false);
            holder.hListView.setHorizontalScrollBarEnabled(true);
            // The strip shares the application's image loader. With pauseOnScroll false and
            // pauseOnFling true, loading pauses only during a fling, continues while dragging, and
            // resumes when scrolling stops.
            holder.hListView.setOnScrollListener(new PauseOnScrollListener(application.imageLoader, false, true));

            /*********** start get resources from NetworkGalleryAdapter **************/
            int id_img_icon_edit = mContext.getResources().getIdentifier("@drawable/icon_edit_theme_" + themeId, null, "com.IBNISLAMIC");
            // getIdentifier builds each drawable name from the theme number, so theme 3 looks for
            // icon_favourite_unselect_theme_3. It returns 0 when no such resource exists.
            id_img_icon_favourite_uncheck = mContext.getResources().getIdentifier("@drawable/icon_favourite_unselect_theme_" + themeId, null, "com.IBNISLAMIC");
            id_img_icon_favourite_check = mContext.getResources().getIdentifier("@drawable/icon_favourite_selected_theme_" + themeId, null, "com.IBNISLAMIC");
            id_img_icon_like_check = mContext.getResources().getIdentifier("@drawable/icon_like_check_theme_" + themeId, null, "com.IBNISLAMIC");
            id_img_icon_like_uncheck = mContext.getResources().getIdentifier("@drawable/icon_like_uncheck_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_image = mContext.getResources().getIdentifier("@drawable/icon_gallery_image_indicator_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_video = mContext.getResources().getIdentifier("@drawable/icon_gallery_video_indicator_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_comment = mContext.getResources().getIdentifier("@drawable/icon_comment_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_send_referral = mContext.getResources().getIdentifier("@drawable/icon_referral_sent_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_report = mContext.getResources().getIdentifier("@drawable/icon_report_theme_" + themeId, null, "com.IBNISLAMIC");

            // A resource id of 0 here means "no drawable" for
            // setCompoundDrawablesWithIntrinsicBounds, so a missing themed icon simply leaves the
            // indicator without an icon.
            holder.tvImageIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_image, 0, 0, 0);
            holder.tvVideoIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_video, 0, 0, 0);
            // Starts with the checked like icon. Every bind replaces it according to the post's
            // like status.
            holder.tvLikeIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_like_check, 0, 0, 0);
            holder.tvTotalComments.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_comment, 0, 0, 0);

            holder.tvImageIndicator.setTextColor(themeColor);
            holder.tvVideoIndicator.setTextColor(themeColor);
            holder.tvLikeIndicator.setTextColor(themeColor);

            holder.btnEdit.setImageResource(id_img_icon_edit);
            holder.ivSendReferral.setImageResource(id_img_icon_send_referral);
            holder.ivReport.setImageResource(id_img_icon_report);
            /*********** end get resources from NetworkGalleryAdapter **************/

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        convertView.setId(position);
        final PostDetailModel model = mPostDetailModelList.get(position);

        holder.cbFavorite.setTag(model.getPostId());
        holder.tvPostDescription.setTag(model.getDescription());

        holder.tvPostTitle.setText(model.getPostTitle());
        holder.tvPostTitle.setId(position);

        holder.tvUserName.setVisibility(View.VISIBLE);
        holder.ivProfilePic.setVisibility(View.VISIBLE);

        // A like status of 0 means not liked and shows the unchecked icon. Any other value shows
        // the checked icon.
        if (model.getPostLikeStatus() == 0) {
            holder.tvLikeIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_like_uncheck, 0, 0, 0);
        } else {
            holder.tvLikeIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_like_check, 0, 0, 0);
        }
        // Counts above 999 are capped for display. Example: 1500 shows "999+", while 42 shows
        // "42".
        if (model.getLikesCount() > 999) {
            holder.tvLikeIndicator.setText("999+");
        } else {
            holder.tvLikeIndicator.setText(model.getLikesCount() + "");
        }

        //set fav
        if (model.getType().equalsIgnoreCase("business")) {
            if (Global.mBusinessFavouriteArrayList.contains(model.getPostId().toString())) {
                holder.cbFavorite.setButtonDrawable(id_img_icon_favourite_check);
            } else {
                holder.cbFavorite.setButtonDrawable(id_img_icon_favourite_uncheck);
            }
        } else {
            if (Global.mNetworkFavouriteArrayList.contains(model.getPostId().toString())) {
                holder.cbFavorite.setButtonDrawable(id_img_icon_favourite_check);
            } else {
                holder.cbFavorite.setButtonDrawable(id_img_icon_favourite_uncheck);
            }
        }

        final Holder finalHolder = holder;
        // The CheckBox's own checked flag is never read. Each change flips favourite state by
        // membership in the Global list. If the post is present, the handler shows the empty icon,
        // deletes the local row and drops the id. If absent, it shows the filled icon, inserts a
        // local row, adds the id and starts AsyncAddProfileToFav. The handler is replaced on every
        // bind, so a recycled box acts on its current post.
        holder.cbFavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (model.getType().equalsIgnoreCase("business")) {
                    if (Global.mBusinessFavouriteArrayList.contains(model.getPostId().toString())) {
                        finalHolder.cbFavorite.setButtonDrawable(id_img_icon_favourite_uncheck);
                        dbTablePostDetail.removePostFromFavouriteByPostId(model.getPostId());
                        Global.mBusinessFavouriteArrayList.remove(model.getPostId());
                    } else {
                        finalHolder.cbFavorite.setButtonDrawable(id_img_icon_favourite_check);
                        // Stores the model's favourite JSON with its type lowercased and the
                        // logged-in user id. Only this add path starts the remote call; removal
                        // touches only the local table and the Global list.
                        dbTablePostDetail.insertPostDetails(model.getPostId(), model.getType().toLowerCase(), loginUserId, model.getJsonObjectFavourite(), "true");
                        Global.mBusinessFavouriteArrayList.add(model.getPostId());
                        new AsyncAddProfileToFav(mContext, model.getType(), model.getById()).execute();
                    }
                } else {
                    if (Global.mNetworkFavouriteArrayList.contains(model.getPostId().toString())) {
                        finalHolder.cbFavorite.setButtonDrawable(id_img_icon_favourite_uncheck);
                        dbTablePostDetail.removePostFromFavouriteByPostId(model.getPostId());
                        Global.mNetworkFavouriteArrayList.remove(model.getPostId());
                    } else {
                        finalHolder.cbFavorite.setButtonDrawable(id_img_icon_favourite_check);
                        dbTablePostDetail.insertPostDetails(model.getPostId(), model.getType().toLowerCase(), loginUserId, model.getJsonObjectFavourite(), "true");
                        Global.mNetworkFavouriteArrayList.add(model.getPostId());
                        new AsyncAddProfileToFav(mContext, model.getType(), model.getById()).execute();
                    }
                }
            }
        });

        holder.tvUserName.setText(model.getEnterpriseName());
        holder.tvPostTime.setText(CommonUtils.getTime(model.getCreatedDate(), mContext));
        // Sets the description through the 100-character "Read More" cut before the ellipsis check
        // further down, which reads the layout of this text.
        setDescriptionToView(model.getDescription(), true, holder.tvPostDescription);

        holder.ivReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen for this post with its id and title. Each fragment
                // opened from this row follows this pattern: it is added over container_body
                // rather than replacing the list, and it goes on the back stack so Back returns to
                // the feed.
                Fragment fragment = new PostReportFragment();
                Bundle bundle = new Bundle();
                bundle.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
                bundle.putString(mContext.getString(R.string.intent_post_title), model.getPostTitle());
                fragment.setArguments(bundle);

                // Inside the anonymous handler, this is the listener, so the back-stack name is
                // the listener's generated class name, not the adapter's.
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            }
        });

        holder.tvLikeIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only if CommonUtils.checkOfflineActions allows it. The request asks for the
                // opposite of the current status: 0 sends 1 (like), and any other status sends 0.
                // The task goes into the shared field, which therefore points at the task from the
                // most recent tap.
                if (CommonUtils.checkOfflineActions(mContext)) {
                    if (model.getPostLikeStatus() == 0) {
                        asyncSetPostLikeStatus = new AsyncSetPostLikeStatus(position, model.getPostId(), loginUserId, 1, model.getType());
                    } else {
                        asyncSetPostLikeStatus = new AsyncSetPostLikeStatus(position, model.getPostId(), loginUserId, 0, model.getType());
                    }
                    asyncSetPostLikeStatus.execute();
                }
            }
        });

        // The label is the translated word for "Comments" followed by the count in brackets, for
        // example "Comments (5)".
        holder.tvTotalComments.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Comments") + " (" + model.getTotalCommentCount() + ")");
        holder.tvTotalComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the post detail with fromComment "yes". The title and description handlers
                // open the same fragment with different flags: the title sends both flags as "no",
                // and the description sends isReadMoreClick "yes". Each is gated by
                // CommonUtils.isClickEnable.
                if (CommonUtils.isClickEnable()) {
                    Fragment fragment = new PostDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_by_id), model.getById());
                    bundle.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
                    bundle.putString(mContext.getString(R.string.intent_type), model.getType());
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

        holder.tvPostTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    Fragment fragment = new PostDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_by_id), model.getById());
                    bundle.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
                    bundle.putString(mContext.getString(R.string.intent_type), model.getType());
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
            }
        });

        //send referral
        holder.ivSendReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the click gate and the offline-action check first. Then, with no network,
                // it shows the translated no-internet dialog instead of opening the referral
                // screen.
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new ReferralSendFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_network_id), networkId);
                        // compareTo is case-sensitive, unlike the equalsIgnoreCase checks
                        // elsewhere. Only an exact lowercase "network" type sends getEnterpriseId;
                        // every other type sends getById as the enterprise id.
                        if (model.getType().compareTo("network") == 0) {
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
                        } else {
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getById());
                        }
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
        });

        //Set User Profile pic
        if (model.getType().equalsIgnoreCase(mContext.getString(R.string.param_enterprise))) {
            if (model.getEnterpriseImagePath() != null) {
                application.imageLoader.displayImage(CommonUtils.getThumbImg(model.getEnterpriseImagePath(), mContext.getString(R.string.thumb_small)), holder.ivProfilePic, application.optionsBusiness);
            } else {
                application.imageLoader.displayImage("http://cdn.example/default/default-bizlogo-darker.png", holder.ivProfilePic, application.optionsBusiness);
            }
        }
        if (model.getType().equalsIgnoreCase(mContext.getString(R.string.param_network))) {
            if (model.getBusinessImagePath() != null) {
                application.imageLoader.displayImage(CommonUtils.getThumbImg(model.getBusinessImagePath(), mContext.getString(R.string.thumb_small)), holder.ivProfilePic, application.optionsBusiness);
            } else {
                application.imageLoader.displayImage("http://cdn.example/default/default-bizlogo-darker.png", holder.ivProfilePic, application.optionsBusiness);
            }
        }

        //Set Description
        holder.tvPostDescription.setTag(model.getDescription());
        // The description is clickable only if truncation is known at this moment. A row not yet
        // laid out gets false here, even if the deferred check later finds an ellipsis.
        if (isEllipsizedDesc(holder.tvPostDescription)) {
            holder.tvPostDescription.setClickable(true);
        } else {
            holder.tvPostDescription.setClickable(false);
        }

        //show business gallery
        holder.ivProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For enterprise posts the gallery id is getById, and for other types it is
                // getEnterpriseId. With a network, the fragment also gets the current network id.
                // Without one, it opens only if dbTableBusinessGallery has a stored gallery for
                // getById, and then without the network id; otherwise the no-internet dialog
                // shows. canSendReferral is true when the post's user is not the logged-in user.
                if (CommonUtils.isClickEnable()) {
                    if (model.getType().equalsIgnoreCase(mContext.getString(R.string.param_enterprise))) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new BusinessGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getById());
                            bundle.putBoolean("canSendReferral", (!model.getUserId().equalsIgnoreCase(loginUserId)) ? true : false);
                            bundle.putString("strNetworkId", networkId);
                            fragment.setArguments(bundle);

                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            if (application.dbTableBusinessGallery.isGalleryAvailable(model.getById())) {
                                Fragment fragment = new BusinessGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getById());
                                bundle.putBoolean("canSendReferral", (!model.getUserId().equalsIgnoreCase(loginUserId)) ? true : false);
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
                    } else {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new BusinessGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
                            bundle.putBoolean("canSendReferral", (!model.getUserId().equalsIgnoreCase(loginUserId)) ? true : false);
                            bundle.putString("strNetworkId", networkId);
                            fragment.setArguments(bundle);

                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            if (application.dbTableBusinessGallery.isGalleryAvailable(model.getById())) {
                                Fragment fragment = new BusinessGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
                                bundle.putBoolean("canSendReferral", (!model.getUserId().equalsIgnoreCase(loginUserId)) ? true : false);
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
            }
        });

        //show business gallery
        holder.tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same navigation as tapping the profile picture, so the user name and the picture
                // lead to the same business gallery.
                if (CommonUtils.isClickEnable()) {
                    if (model.getType().equalsIgnoreCase(mContext.getString(R.string.param_enterprise))) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new BusinessGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getById());
                            bundle.putBoolean("canSendReferral", (!model.getUserId().equalsIgnoreCase(loginUserId)) ? true : false);
                            bundle.putString("strNetworkId", networkId);
                            fragment.setArguments(bundle);

                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            if (application.dbTableBusinessGallery.isGalleryAvailable(model.getById())) {
                                Fragment fragment = new BusinessGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getById());
                                bundle.putBoolean("canSendReferral", (!model.getUserId().equalsIgnoreCase(loginUserId)) ? true : false);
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
                    } else {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new BusinessGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
                            bundle.putBoolean("canSendReferral", (!model.getUserId().equalsIgnoreCase(loginUserId)) ? true : false);
                            bundle.putString("strNetworkId", networkId);
                            fragment.setArguments(bundle);

                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            if (application.dbTableBusinessGallery.isGalleryAvailable(model.getById())) {
                                Fragment fragment = new BusinessGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
                                bundle.putBoolean("canSendReferral", (!model.getUserId().equalsIgnoreCase(loginUserId)) ? true : false);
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
            }
        });

        holder.tvPostDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    Fragment fragment = new PostDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_by_id), model.getById());
                    bundle.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
                    bundle.putString(mContext.getString(R.string.intent_type), model.getType());
                    bundle.putString(mContext.getString(R.string.intent_fb_id), "");
                    bundle.putString("fromComment", "no");
                    bundle.putString("isReadMoreClick", "yes");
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

        //edit post
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing needs the click gate, the offline-action check and a network. Without a
                // network, the translated no-internet dialog shows. The visibility rules below
                // show this button only on the user's own non-business posts.
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new EditPostFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_by_id), model.getById());
                        bundle.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
                        bundle.putString(mContext.getString(R.string.intent_type), model.getType());
                        bundle.putString(mContext.getString(R.string.intent_fb_id), "");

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
        });

        // Visibility rules for the row's buttons. On the user's own post, the referral button is
        // hidden, and so are favourite and report. The edit button appears only if the type is not
        // "business" (any case), with the position stored as its tag. On anyone else's post,
        // favourite, report and referral show and edit is hidden. Each branch sets every button,
        // because recycled rows keep the last visibility.
        if (loginUserId.equals(model.getUserId())) {
            holder.ivSendReferral.setVisibility(View.GONE);
            if (!model.getType().equalsIgnoreCase("BUSINESS")) {
                holder.cbFavorite.setVisibility(View.GONE);
                holder.btnEdit.setVisibility(View.VISIBLE);
                holder.ivReport.setVisibility(View.GONE);
                holder.btnEdit.setTag(position);
            } else {
                holder.cbFavorite.setVisibility(View.GONE);
                holder.btnEdit.setVisibility(View.GONE);
                holder.ivReport.setVisibility(View.GONE);
            }
        } else {
            holder.cbFavorite.setVisibility(View.VISIBLE);
            holder.btnEdit.setVisibility(View.GONE);
            holder.ivReport.setVisibility(View.VISIBLE);

            holder.ivSendReferral.setVisibility(View.VISIBLE);
        }

        /*******************  start images, video etc.. ****************/
        if (model.getPostImageList() != null && model.getPostImageList().size() > 0) {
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
            holder.tvImageIndicator.setText(" " + model.getPostImageList().size() + " ");
        } else {
            imageArrayList = new ArrayList<PostImageListModel>();
            holder.tvImageIndicator.setVisibility(View.GONE);
        }

        // Same copy for uploaded videos, with type "video". These keep both the poster image URL
        // and the video URL.
        if (model.getPostVideoList() != null && model.getPostVideoList().size() > 0) {
            holder.tvVideoIndicator.setVisibility(View.VISIBLE);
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
            holder.tvVideoIndicator.setText(" " + model.getPostVideoList().size() + " ");
        } else {
            videoArrayList = new ArrayList<PostImageListModel>();
            holder.tvVideoIndicator.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.getVideoUrl1().trim()) || !TextUtils.isEmpty(model.getVideoUrl2().trim()) || !TextUtils.isEmpty(model.getVideoUrl3().trim())) {
            ArrayList videoList = new ArrayList<String>();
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
            for (int i = 0; i < videoList.size(); i++) {
                PostImageListModel youTubeModel = new PostImageListModel();
                youTubeModel.id = "";
                youTubeModel.type = "youTube";
                youTubeModel.height = "";
                youTubeModel.width = "";
                youTubeModel.imageUrl = videoList.get(i).toString();
                youTubeModel.videoUrl = "";

                youTubeArrayList.add(youTubeModel);
            }

            // Recounts the video indicator once links exist. Uploaded videos and links are added
            // together when both are present (2 + 1 shows " 3 "), and the link count alone is
            // shown when there are no uploaded videos.
            if (videoArrayList != null && videoArrayList.size() > 0 && youTubeArrayList != null && youTubeArrayList.size() > 0) {
                int videoCount = videoArrayList.size() + youTubeArrayList.size();
                holder.tvVideoIndicator.setVisibility(View.VISIBLE);
                holder.tvVideoIndicator.setText(" " + videoCount + " ");
            } else if (videoArrayList != null && videoArrayList.size() == 0 && youTubeArrayList != null && youTubeArrayList.size() > 0) {
                holder.tvVideoIndicator.setVisibility(View.VISIBLE);
                holder.tvVideoIndicator.setText(" " + youTubeArrayList.size() + " ");
            } else {
                holder.tvVideoIndicator.setVisibility(View.GONE);
            }
        } else {
            // No links gives an empty list, so all three lists are non-null before the merge
            // below.
            youTubeArrayList = new ArrayList<PostImageListModel>();
        }

        // The "Display List" filter hides the whole media area, even for posts with media.
        if (filter.equalsIgnoreCase("Display List")) {
            holder.hListView.setVisibility(View.GONE);
            holder.rlSingleImage.setVisibility(View.GONE);
        } else {
            // Merges the media in a fixed order: images, then uploaded videos, then links. Index 0
            // in the viewer is therefore the first image when the post has any.
            if (imageArrayList != null && videoArrayList != null && youTubeArrayList != null) {
                finalArrayList = new ArrayList<PostImageListModel>();
                if (imageArrayList.size() > 0)
                    finalArrayList.addAll(imageArrayList);
                if (videoArrayList.size() > 0)
                    finalArrayList.addAll(videoArrayList);
                if (youTubeArrayList.size() > 0)
                    finalArrayList.addAll(youTubeArrayList);
                if (finalArrayList != null && finalArrayList.size() > 0) {
                    // More than one item goes to the strip with a new HListAdapter for each bind.
                    // Exactly one item uses the single picture below.
                    if (finalArrayList.size() > 1) {
                        holder.hListView.setVisibility(View.VISIBLE);
                        holder.rlSingleImage.setVisibility(View.GONE);
                        adapter = new HListAdapter(finalArrayList);
                        holder.hListView.setAdapter(adapter);
                    } else {
                        holder.rlSingleImage.setVisibility(View.VISIBLE);
                        // The tag carries this row's list to the click handler, because the
                        // finalArrayList field is overwritten by later binds.
                        holder.ivSingleImage.setTag(finalArrayList);
                        holder.hListView.setVisibility(View.GONE);
                        holder.ivSingleImage.setLayoutParams(holder.singleImageParams);

                        // With exactly one item, exactly one of the three media lists is
                        // non-empty, so only one of these branches runs. An image loads its medium
                        // thumbnail with the play overlay hidden. A video loads its poster URL as
                        // is, with the overlay shown.
                        if (imageArrayList.size() > 0) {
                            holder.ivPlayImage.setVisibility(View.GONE);
                            application.imageLoader.displayImage(CommonUtils.getThumbImg(finalArrayList.get(0).imageUrl, mContext.getString(R.string.medium)), holder.ivSingleImage, application.optionsHorizontalView, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    // The spinner shows while loading and hides on success,
                                    // failure or cancel. On failure the bitmap is cleared, so a
                                    // recycled row does not keep another post's picture.
                                    finalHolder.progressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    finalHolder.progressBar.setVisibility(View.GONE);
                                    finalHolder.ivSingleImage.setImageBitmap(null);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    finalHolder.progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    finalHolder.progressBar.setVisibility(View.GONE);
                                }
                            });
                        }
                        if (videoArrayList.size() > 0) {
                            holder.ivPlayImage.setVisibility(View.VISIBLE);
                            application.imageLoader.displayImage(finalArrayList.get(0).imageUrl, holder.ivSingleImage, application.optionsHorizontalView, new ImageLoadingListener() {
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
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
                            // A single YouTube picture gets a fixed box of (display width - 50) by
                            // 1000 pixels. Example: a width of 1080 gives 1030 by 1000.
                            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width - 50, 1000);
                            holder.ivSingleImage.setLayoutParams(p);

                            String videoId = "";
                            String videoThumb = "";
                            if (finalArrayList.get(0).imageUrl.startsWith("http://www.youtube.com/watch?v") || finalArrayList.get(0).imageUrl.startsWith("https://www.youtube.com/watch?v")) {
                                videoId = finalArrayList.get(0).imageUrl.substring(finalArrayList.get(0).imageUrl.indexOf("v=") + 2, finalArrayList.get(0).imageUrl.length());
                                videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                            } else if (finalArrayList.get(0).imageUrl.startsWith("http://youtu.be/") || finalArrayList.get(0).imageUrl.startsWith("https://youtu.be/")) {
                                videoId = finalArrayList.get(0).imageUrl.substring(finalArrayList.get(0).imageUrl.indexOf(".be/") + 4, finalArrayList.get(0).imageUrl.length());
                                videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                            } else {
                                videoThumb = "";
                            }
                            application.imageLoader.displayImage(videoThumb, holder.ivSingleImage, application.optionsHorizontalView, new ImageLoadingListener() {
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
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    finalHolder.progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    finalHolder.progressBar.setVisibility(View.GONE);
                                }
                            });
                        }
                        holder.ivSingleImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (CommonUtils.isClickEnable()) {
                                    // Reads the list from the view's tag for the same reason it
                                    // was stored there, then opens the viewer at position 0, the
                                    // only item.
                                    finalArrayList = (ArrayList<PostImageListModel>) finalHolder.ivSingleImage.getTag();
                                    if (finalArrayList != null && finalArrayList.size() > 0) {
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
                } else {
                    // The merged list is empty, so the post has no media and both media views are
                    // hidden.
                    holder.hListView.setVisibility(View.GONE);
                    holder.rlSingleImage.setVisibility(View.GONE);
                }
            } else {
                holder.hListView.setVisibility(View.GONE);
                holder.rlSingleImage.setVisibility(View.GONE);
            }
        }
        /*******************  end images, video etc.. ****************/

        return convertView;
    }

    /**
     * Per-row cache of the widgets looked up once at inflation and kept as the row's tag.
     */
    private class Holder {
        RelativeLayout rlSingleImage;
        ImageView ivSingleImage;
        ViewGroup.LayoutParams singleImageParams;
        ProgressBar progressBar;
        ImageView ivPlayImage;
        ImageView ivProfilePic;

        IBNTextView tvPostTitle;
        IBNTextView tvPostTime;
        IBNTextView tvUserName;
        IBNTextView tvPostDescription;
        ImageView btnEdit;
        CheckBox cbFavorite;
        IBNTextView tvTotalComments;
        IBNTextView tvImageIndicator;
        IBNTextView tvVideoIndicator;
        IBNTextView tvLikeIndicator;
        ImageView ivSendReferral;
        LinearLayout llDivider;
        ImageView ivReport;

        TwoWayView hListView;
    }

    /**
     * Holds the task from the most recent like tap. It is overwritten on each tap and never read
     * back outside the tap handler.
     */
    private AsyncSetPostLikeStatus asyncSetPostLikeStatus;

    /**
     * Sends a like or unlike for one post on a background thread and applies the server's answer
     * on the UI thread. The position says which model in mPostDetailModelList to update on
     * success.
     */
    private class AsyncSetPostLikeStatus extends AsyncTask<Void, Void, Integer> {
        private WSSetPostLikeStatus wsSetPostLikeStatus;
        String postId = "";
        String fromProfileId = "";
        int status = 0;
        int position = 0;
        String postType = "";

        public AsyncSetPostLikeStatus(int position, String postId,
                                      String fromProfileId, int status, String postType) {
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
            // Status 1 likes and 0 unlikes. The post type is sent uppercased, so "business"
            // becomes "BUSINESS". The web service returns a result code.
            return wsSetPostLikeStatus.executeWebservice(postId, fromProfileId, status, postType.toUpperCase());
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On success, the model takes the like status and count returned by the service, not
            // the requested values. The same values are copied into Global fields, the list
            // redraws, and the owner's refresh listener runs. Result codes other than the four
            // handled here change nothing.
            if (result == Const.RESULT_SUCCESS) {
                mPostDetailModelList.get(position).setPostLikeStatus(wsSetPostLikeStatus.getPostLikeStatus());
                mPostDetailModelList.get(position).setLikesCount(wsSetPostLikeStatus.getLikesCount());

                Global.likePosition = position;
                Global.postLikeStatus = wsSetPostLikeStatus.getPostLikeStatus();
                Global.likesCount = wsSetPostLikeStatus.getLikesCount();
                notifyDataSetChanged();
                refreshListener.onRefresh();
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(mContext, wsSetPostLikeStatus.getMessage(), mContext.getString(R.string.ok));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext, wsSetPostLikeStatus.getMessage(), mContext.getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(mContext, mContext.getString(R.string.alert_server_error), mContext.getString(R.string.ok));
            }
        }
    }

    // ==============================================================================
    // For Multiple Image and Video Click Start
    // ==============================================================================
    public class HListAdapter extends BaseAdapter {

        /**
         * One post's media items in merged order: images, uploaded videos, then links. getView
         * binds each item by its type string.
         */
        private ArrayList<PostImageListModel> arrayList;

        public HListAdapter(ArrayList<com.BririVik.model.PostImageListModel> arrayList) {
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
        public int getViewTypeCount() {
            // Equals the item count. The adapter is built only for two or more items, so the count
            // never drops below the value of 1 that adapters require.
            return arrayList.size();
        }

        /**
         * Each position is its own view type, so a recycled view is only handed back for the same
         * position and can be returned unchanged. All binding happens when convertView is null.
         * The Adapter contract requires view types below getViewTypeCount(), so the type count is
         * the strip's item count.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View currentView = convertView;
            final Holder holder;
            if (currentView == null) {
                holder = new Holder();

                // Inflation goes through the Activity's inflater, so mContext must be an Activity.
                currentView = (ViewGroup) ((Activity) mContext).getLayoutInflater().inflate(R.layout.row_imageviewer, null);
                holder.imageView = (ImageView) currentView.findViewById(R.id.row_imageviewer_iv);
                holder.ivVideo = (ImageView) currentView.findViewById(R.id.row_imageviewer_iv_play);
                final ProgressBar progressBar = (ProgressBar) currentView.findViewById(R.id.row_imageviewer_pb);

                // Image items are sized to expectedHeight. The stored height and width must be
                // integer strings, or parseInt throws NumberFormatException. A zero or negative
                // size, or a scaled width of 0, falls back to wrap-content width.
                if (arrayList.get(position).type.equalsIgnoreCase("image")) {
                    int imgHeight = Integer.parseInt(arrayList.get(position).height);
                    int imgWidth = Integer.parseInt(arrayList.get(position).width);
                    if (imgHeight > 0 && imgWidth > 0) {
                        // Multiplies before dividing so integer division loses less. Example:
                        // expectedHeight 300 and an 800 by 600 image give 300 * 800 / 600 = 400 px
                        // wide.
                        int newWidth = expectedHeight * imgWidth / imgHeight;
                        if (newWidth > 0) {
                            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(newWidth, expectedHeight);
                            holder.imageView.setLayoutParams(p);
                        } else {
                            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight);
                            holder.imageView.setLayoutParams(p);
                        }
                    } else {
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight);
                        holder.imageView.setLayoutParams(p);
                    }

                    holder.ivVideo.setVisibility(View.GONE);
                    // Images load their medium thumbnail. The spinner and failure handling match
                    // the single-picture case, clearing the bitmap on failure.
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(arrayList.get(position).imageUrl, mContext.getString(R.string.medium)), holder.imageView, application.optionsHorizontalView, new ImageLoadingListener() {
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
                // Uploaded videos use the same sizing rule as images, load their poster URL
                // directly and show the play overlay.
                if (arrayList.get(position).type.equalsIgnoreCase("video")) {
                    int imgHeight = Integer.parseInt(arrayList.get(position).height);
                    int imgWidth = Integer.parseInt(arrayList.get(position).width);
                    if (imgHeight > 0 && imgWidth > 0) {
                        int newWidth = expectedHeight * imgWidth / imgHeight;
                        if (newWidth > 0) {
                            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(newWidth, expectedHeight);
                            holder.imageView.setLayoutParams(p);
                        } else {
                            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight);
                            holder.imageView.setLayoutParams(p);
                        }
                    } else {
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight);
                        holder.imageView.setLayoutParams(p);
                    }

                    holder.ivVideo.setVisibility(View.VISIBLE);
                    application.imageLoader.displayImage(arrayList.get(position).imageUrl, holder.imageView, application.optionsHorizontalView, new ImageLoadingListener() {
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
                // Links start at wrap-content width because their size is unknown until the
                // thumbnail arrives. The thumbnail URL comes from the video id, with the same
                // parsing as the single-picture case.
                if (arrayList.get(position).type.equalsIgnoreCase("youTube")) {
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight);
                    holder.imageView.setLayoutParams(p);
                    String videoId = "";
                    String videoThumb = "";
                    if (arrayList.get(position).imageUrl.startsWith("http://www.youtube.com/watch?v") || arrayList.get(position).imageUrl.startsWith("https://www.youtube.com/watch?v")) {
                        videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf("v=") + 2, arrayList.get(position).imageUrl.length());
                        videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                    } else if (arrayList.get(position).imageUrl.startsWith("http://youtu.be/") || arrayList.get(position).imageUrl.startsWith("https://youtu.be/")) {
                        videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf(".be/") + 4, arrayList.get(position).imageUrl.length());
                        videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                    } else {
                        videoId = "";
                        videoThumb = "";
                    }
                    holder.ivVideo.setVisibility(View.VISIBLE);
                    application.imageLoader.displayImage(videoThumb, holder.imageView, application.optionsHorizontalView, new ImageLoadingListener() {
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
                            // After loading, the width is recomputed from the bitmap's aspect
                            // ratio. Example: a 480 by 360 thumbnail with expectedHeight 300 gives
                            // 300 * 480 / 360 = 400 px. This needs the displayed drawable to be a
                            // BitmapDrawable.
                            Bitmap b = ((BitmapDrawable) holder.imageView.getDrawable()).getBitmap();
                            int width = b.getWidth();
                            int height = b.getHeight();
                            int newwidth = expectedHeight * width / height;
                            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(newwidth, expectedHeight);
                            holder.imageView.setLayoutParams(p);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }

                // Opens the viewer at this item's index with the whole list, so the user can swipe
                // to the other items.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                holder = (Holder) currentView.getTag();
            }
            return currentView;
        }

        class Holder {
            ImageView imageView;
            ImageView ivVideo;
        }
    }

    /**
     * Connects the strip's scroll states to the shared image loader, pausing it during the motions
     * chosen at construction.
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
            // 0 = idle, 1 = touch scroll, 2 = fling
            switch (scrollState) {
                case 0:
                    // An idle state always resumes loading, even when neither flag caused a pause.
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

        /**
         * Only scroll state changes matter; per-scroll positions are ignored.
         */
        @Override
        public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    // ==============================================================================
    // For Multiple Image and Video Click End
    // ==============================================================================

    //START Desc
    private boolean isEllipsized = false;

    /**
     * Returns whether the description's last shown line is cut by an ellipsis and, if so, rebuilds
     * the text through getTagDescription. When the view has no layout yet, it registers a one-time
     * layout listener and returns false at once; that deferred result updates only the field and
     * the text, not the caller's clickable flag.
     */
    private boolean isEllipsizedDesc(final TextView tvDescription) {
        /*********************** read more **********************************/
        isEllipsized = false;
        Layout layout = tvDescription.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                // The last line is index lines - 1. An ellipsis count above zero means the layout
                // dropped characters there.
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    isEllipsized = true;
                    getTagDescription(tvDescription);
                }
            }
        } else {
            final ViewTreeObserver vto = tvDescription.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Layout layout = tvDescription.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            if (layout.getEllipsisCount(lines - 1) > 0) {
                                isEllipsized = true;
                                getTagDescription(tvDescription);
                            }
                        }
                    }

                    // Removes itself after the first layout pass. Left in place, it would run on
                    // every pass and reset the text each time.
                    tvDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        return isEllipsized;
    }

    /**
     * Rebuilds the text from the tag up to the end of the last laid-out line. Joining line by line
     * is the same as tag.substring(0, last line end). The offsets come from the displayed text, so
     * the tag must be non-null; offsets past the tag's end are clamped to its length.
     */
    private void getTagDescription(TextView tvDescription) {
        String text = tvDescription.getTag().toString();
        int start = 0;
        StringBuilder builder = new StringBuilder();
        Layout layout = tvDescription.getLayout();
        for (int i = 0; i < tvDescription.getLineCount(); i++) {
            // Example: a 50-character tag with line ends at 30 and 58 appends characters 0 to 30,
            // then 30 to 50, giving the whole tag.
            int end = Math.min(layout.getLineEnd(i), text.length());
            builder.append(text.substring(start, end));
            start = end;
        }
        // Passes true, so the rebuilt text again gets the 100-character cut and the "Read More"
        // label.
        setDescriptionToView(builder.toString(), true, tvDescription);
    }

    /**
     * A null or empty description clears the view. Otherwise newlines become spaces so the text
     * flows as one run, and when isEllipsized is true a text longer than 100 characters is cut and
     * gets a coloured "Read More" label.
     */
    private void setDescriptionToView(String description, boolean isEllipsized, TextView tvDescription) {
        if (!TextUtils.isEmpty(description)) {
            description = description.replace("\n", " ");
            SpannableStringBuilder spanString;
            if (isEllipsized) {
                if (description.length() > 100) {
                    // Example: a 150-character description keeps characters 0 to 99 and adds
                    // "...", giving 103 characters. A space and the translated label follow; with
                    // "Read More" the total is 113.
                    description = description.substring(0, 100) + "...";
                    int lanReadMore = application.dbTableLangTranslation.getTranslateWord(languageId, "Read More").length();
                    spanString = new SpannableStringBuilder("" + description + " " + application.dbTableLangTranslation.getTranslateWord(languageId, "Read More"));
                    // The colour span covers exactly the label's length at the end. With "Read
                    // More" it covers positions 104 to 113 of the 113-character text.
                    spanString.setSpan(new ForegroundColorSpan(themeColor), spanString.length() - lanReadMore, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spanString = new SpannableStringBuilder("" + description + "");
                }
            } else {
                spanString = new SpannableStringBuilder("" + description + "");
            }
            tvDescription.setText(spanString);
        } else {
            tvDescription.setText("");
        }
    }
    //END Desc
}
