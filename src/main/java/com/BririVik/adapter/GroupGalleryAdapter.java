/*
 * Binds a list of post records to feed rows: each row shows the title, author, time, a shortened
 * description, like and comment counts, a favourite toggle, and either one media thumbnail or a
 * horizontal strip of thumbnails. getView reads a PostDetailModel and merges the post's images,
 * uploaded videos and linked YouTube videos into one PostImageListModel list. That list goes
 * either to a single image view or to a nested HListAdapter inside a TwoWayView. Taps open
 * fragments on the host MainActivity's container_body, or start ScrollImageVideoActivity with the
 * media list. A like tap runs AsyncSetPostLikeStatus, which writes the server's answer back into
 * the shared model list and Global fields, then redraws the rows and calls the RefreshListener.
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
import com.BririVik.fragment.UserGalleryFragment;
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

@SuppressWarnings("ALL")
public class GroupGalleryAdapter extends BaseAdapter {
    /**
     * Host context. The constructor also casts it to MainActivity, so any other kind of Context
     * fails there with a ClassCastException.
     */
    private Context mContext;

    /**
     * Both are read once from preferences in the constructor. loginUserId decides, row by row,
     * whether owner controls (edit) or visitor controls (favourite, report) are shown; languageId
     * keys every translated label.
     */
    private String loginUserId = "", languageId = "";
    /**
     * Holds the strip adapter most recently created. Each multi-media row builds a new one, so
     * this field refers only to the last such row bound.
     */
    private HListAdapter adapter;
    /**
     * Display width in pixels, parsed from a preference string. It is used only to size the single
     * YouTube thumbnail as width - 50.
     */
    private int width = 0;
    /**
     * Target pixel height for every thumbnail in the horizontal strip. Item widths are scaled from
     * it so each thumbnail keeps its aspect ratio.
     */
    private int expectedHeight = 0;
    /**
     * Scratch result shared between isEllipsizedDesc and the deferred layout listener it may
     * register.
     */
    private boolean isEllipsized = false;
    private MainActivity application;
    /**
     * Backing data, held by reference from the caller. AsyncSetPostLikeStatus changes its entries
     * in place, by position, when a like request succeeds.
     */
    private ArrayList<PostDetailModel> mPostDetailModelList;
    /**
     * filter chooses the row layout; the value "Display List" hides all media. byId and type are
     * sent along when a post is added to favourites, whichever row it is.
     */
    private String filter, byId, type;
    /**
     * Working lists rebuilt on every getView call. Because they are fields rather than locals,
     * their contents belong to whichever row was bound last; the single-image click handler also
     * reassigns finalArrayList from its view tag.
     */
    private ArrayList<PostImageListModel> imageArrayList, videoArrayList, finalArrayList, youTubeArrayList;
    /**
     * Theme colour applied to the divider, the count labels and the "Read More" span.
     */
    private int themeColor;
    private RefreshListener refreshListener;
    /**
     * Drawable ids resolved by name from themeId when a row is first inflated. They stay 0 until
     * getView has inflated at least one row.
     */
    private int id_img_icon_favourite_uncheck, id_img_icon_favourite_check, themeId;
    private int id_img_icon_like_check, id_img_icon_like_uncheck;
    /**
     * The like request started by the most recent tap; each tap replaces it with a new task.
     */
    private AsyncSetPostLikeStatus asyncSetPostLikeStatus;

    /**
     * Reads user, language, theme and display preferences once, so later preference changes only
     * take effect in a new adapter.
     */
    public GroupGalleryAdapter(Context context, RefreshListener refreshListener, ArrayList<PostDetailModel> mPostDetailModelList,
                               String filter, String byId, String type, String fromPosterGroup) {
        this.mContext = context;
        this.mPostDetailModelList = mPostDetailModelList;
        this.filter = filter;
        this.byId = byId;
        this.type = type;
        this.refreshListener = refreshListener;
        this.application = (MainActivity) context;
        loginUserId = Preferences.getPreference(context, context.getString(R.string.pref_key_userId));
        languageId = Preferences.getPreference(context, context.getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_id));
        themeColor = Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_color));
        // Integer.parseInt throws NumberFormatException if the stored width is empty or not a
        // whole number, so this preference must be saved before the adapter is built.
        width = Integer.parseInt(Preferences.getPreference(context, context.getString(R.string.display_width)));
        // getDimension already returns pixels, and dividing by density and then multiplying back
        // leaves that value before truncation to int; for example, 150dp at density 2.0 gives 300.
        expectedHeight = (int) (mContext.getResources().getDimension(R.dimen.gallery_image_height) / mContext.getResources().getDisplayMetrics().density * mContext.getResources().getDisplayMetrics().density);

    }

    /**
     * Only swaps the reference. The list redraws only after the caller also calls
     * notifyDataSetChanged.
     */
    public void setmPostDetailModelList(ArrayList<PostDetailModel> mPostDetailModelList) {
        this.mPostDetailModelList = mPostDetailModelList;
    }

    /**
     * Read on the next getView. A case-insensitive match of "Display List" hides every media view.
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    /**
     * Inflates row_gallery_post only when no recycled view is passed in, and caches child views
     * and theme icons in a Holder. Every field and listener is then rebound from the model at
     * position, because a recycled view still shows the previous post. The media block at the end
     * reads imageArrayList, videoArrayList and youTubeArrayList, which are rebuilt earlier in this
     * same call.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.row_gallery_post, null);
            holder.rlSingleImage = (RelativeLayout) view.findViewById(R.id.rl_single_image_row_gallery_post);
            holder.ivSingleImage = (ImageView) view.findViewById(R.id.iv_single_image_row_gallery_post);
            holder.ivPlayImage = (ImageView) view.findViewById(R.id.iv_play_row_gallery_post);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_single_image_row_gallery_post);
            holder.ivProfilePic = (ImageView) view.findViewById(R.id.iv_user_row_gallery_post);
            holder.tvPostTitle = (IBNTextView) view.findViewById(R.id.tv_post_title_row_gallery_post);
            holder.tvPostTime = (IBNTextView) view.findViewById(R.id.tv_time_row_gallery_post);
            holder.tvUserName = (IBNTextView) view.findViewById(R.id.tv_user_name_row_gallery_post);
            holder.tvPostDescription = (IBNTextView) view.findViewById(R.id.tv_description_row_gallery_post);
            holder.tvTotalComments = (IBNTextView) view.findViewById(R.id.tv_comment_row_gallery_post);
            holder.tvImageIndicator = (IBNTextView) view.findViewById(R.id.tv_image_count_row_gallery_post);
            holder.tvVideoIndicator = (IBNTextView) view.findViewById(R.id.tv_video_count_row_gallery_post);
            holder.tvLikeIndicator = (IBNTextView) view.findViewById(R.id.tv_like_count_row_gallery_post);
            holder.cbFavorite = (CheckBox) view.findViewById(R.id.cb_favourite_row_gallery_post);
            holder.btnEdit = (ImageView) view.findViewById(R.id.iv_edit_row_gallery_post);
            holder.ivSendReferral = (ImageView) view.findViewById(R.id.iv_send_referral_row_gallery_post);
            holder.ivReport = (ImageView) view.findViewById(R.id.iv_report_row_gallery_post);
            holder.llDivider = (LinearLayout) view.findViewById(R.id.ll_divider_row_gallery_post);
            // Keeps the layout params from the XML so that a single-media row can restore them
            // after a YouTube row has replaced them with a fixed size.
            holder.singleImageParams = holder.ivSingleImage.getLayoutParams();
            holder.llDivider.setBackgroundColor(themeColor);
         /*get Horizontal list view*/
            holder.hListView = (TwoWayView) view.findViewById(R.id.hlv_images_row_gallery_post);
            holder.hListView.setVerticalScrollBarEnabled(false);
            holder.hListView.setHorizontalScrollBarEnabled(true);
            // With these flags, the nested strip pauses image loading only during a fling and
            // resumes when scrolling goes idle.
            holder.hListView.setOnScrollListener(new PauseOnScrollListener(application.imageLoader, false, true));

            // Each icon id is found by building a drawable name that ends in themeId.
            // getIdentifier returns 0 when no such resource exists, and a 0 passed to
            // setCompoundDrawablesWithIntrinsicBounds shows no drawable.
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
            // Starts with the liked icon; the binding below switches it for each post.
            holder.tvLikeIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_like_check, 0, 0, 0);
            holder.tvImageIndicator.setTextColor(themeColor);
            holder.tvVideoIndicator.setTextColor(themeColor);
            holder.tvLikeIndicator.setTextColor(themeColor);
            holder.tvTotalComments.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_comment, 0, 0, 0);
            holder.btnEdit.setImageResource(id_img_icon_edit);
            holder.ivReport.setImageResource(id_img_icon_report);
            view.setTag(holder);

        } else {
            holder = (Holder) view.getTag();
        }

        // Ids are set again on each bind so that they follow the row's current position after
        // recycling.
        view.setId(position);
        final PostDetailModel model = mPostDetailModelList.get(position);
        // The description tag keeps the full text; getTagDescription reads it back when it
        // rebuilds the visible lines.
        holder.cbFavorite.setTag(model.getPostId());
        holder.tvPostDescription.setTag(model.getDescription());
        holder.tvPostTitle.setText(model.getPostTitle());
        holder.tvPostTitle.setId(position);
        holder.tvUserName.setVisibility(View.VISIBLE);
        holder.ivProfilePic.setVisibility(View.VISIBLE);
        // A status of 0 means not liked; any other value is shown as liked.
        if (model.getPostLikeStatus() == 0) {
            holder.tvLikeIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_like_uncheck, 0, 0, 0);
        } else {
            holder.tvLikeIndicator.setCompoundDrawablesWithIntrinsicBounds(id_img_icon_like_check, 0, 0, 0);
        }
       /*Set like count*/
        if (model.getLikesCount() > 999) {
            holder.tvLikeIndicator.setText("999+");
        } else {
            holder.tvLikeIndicator.setText("" + model.getLikesCount());
        }
        //check favorite

        if (Global.mGroupFavouriteArrayList.contains(model.getPostId().toString())) {
            holder.cbFavorite.setButtonDrawable(id_img_icon_favourite_check);
        } else {
            holder.cbFavorite.setButtonDrawable(id_img_icon_favourite_uncheck);
        }

        // The listener is replaced on every bind so that it captures this row's model. The checked
        // value passed in is ignored: each change toggles depending on whether the post id is
        // already in the global list.
        holder.cbFavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Already a favourite: clear the icon, delete the stored post and drop the id from
                // the global list.
                if (Global.mGroupFavouriteArrayList.contains(model.getPostId().toString())) {
                    // user uncheck
                    holder.cbFavorite.setButtonDrawable(id_img_icon_favourite_uncheck);
                    application.dbTablePostDetail.removePostFromFavouriteByPostId(model.getPostId());
                    Global.mGroupFavouriteArrayList.remove(model.getPostId());
                } else {
                    // user check
                    holder.cbFavorite.setButtonDrawable(id_img_icon_favourite_check);
                    // Not yet a favourite: store the post's favourite JSON under the lower-cased
                    // type and the logged-in user, record the id, then start AsyncAddProfileToFav
                    // with the adapter's own type and byId.
                    application.dbTablePostDetail.insertPostDetails(model.getPostId(), type.toLowerCase(), loginUserId, model.getJsonObjectFavourite(), "true");


                    Global.mGroupFavouriteArrayList.add(model.getPostId());
                    //add this user to api

                    new AsyncAddProfileToFav(mContext, type, byId).execute();
                }
            }
        });
        holder.tvUserName.setText(model.getTypeName());
        holder.tvPostTime.setText(CommonUtils.getTime(model.getCreatedDate(), mContext));
        /*set Description as Full or few*/
        setDescriptionToView(model.getDescription(), true, holder.tvPostDescription);
        // Opens PostReportFragment with the post id and title. It is added over container_body and
        // pushed on the back stack, so Back returns to this feed.
        holder.ivReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new PostReportFragment();
                Bundle b = new Bundle();
                b.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
                b.putString(mContext.getString(R.string.intent_post_title), model.getPostTitle());
                fragment.setArguments(b);
                // Here this is the anonymous listener, so the back stack entry is named after the
                // listener's class.
                String backStateName = this.getClass().getName();
                FragmentManager manager = application.getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(R.id.container_body, fragment);
                ft.addToBackStack(backStateName);
                ft.commit();

            }
        });
        /*set Like count click and do Webservice call*/
        holder.tvLikeIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when checkOfflineActions allows it. The request asks for the opposite
                // of the current status (0 becomes 1, anything else becomes 0), and the reply is
                // applied to the model in onPostExecute by position.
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
        // Shows the translated word followed by the count in brackets, for example "Comments (4)".
        holder.tvTotalComments.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Comments") + " (" + model.getTotalCommentCount() + ")");
        holder.tvTotalComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isClickEnable guards against repeated taps. The detail fragment is told it was
                // opened from the comment count through fromComment "yes".
                if (CommonUtils.isClickEnable()) {

                    Fragment fragment = new PostDetailFragment();
                    Bundle b = new Bundle();
                    b.putString(mContext.getString(R.string.intent_by_id), model.getById());
                    b.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
                    b.putString(mContext.getString(R.string.intent_type), model.getType());
                    b.putString(mContext.getString(R.string.intent_fb_id), "");
                    b.putString("fromComment", "yes");
                    b.putString("isReadMoreClick", "no");
                    fragment.setArguments(b);
                    String backStateName = this.getClass().getName();
                    FragmentManager manager = application.getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.add(R.id.container_body, fragment);
                    ft.addToBackStack(backStateName);
                    ft.commit();
                }

            }
        });
        // A title tap opens the same detail fragment with both fromComment and isReadMoreClick set
        // to "no".
        holder.tvPostTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {

                    Fragment fragment = new PostDetailFragment();
                    Bundle b = new Bundle();
                    b.putString(mContext.getString(R.string.intent_by_id), model.getById());
                    b.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
                    b.putString(mContext.getString(R.string.intent_type), model.getType());
                    b.putString(mContext.getString(R.string.intent_fb_id), "");
                    b.putString("fromComment", "no");
                    b.putString("isReadMoreClick", "no");
                    fragment.setArguments(b);
                    String backStateName = this.getClass().getName();
                    FragmentManager manager = application.getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.add(R.id.container_body, fragment);
                    ft.addToBackStack(backStateName);
                    ft.commit();
                }

            }
        });

        // Loads a small thumbnail URL derived by CommonUtils.getThumbImg. When the model has no
        // user image, a fixed default picture is loaded instead.
        if (model.getUserImage() != null) {
            application.imageLoader.displayImage(CommonUtils.getThumbImg(model.getUserImage(), mContext.getString(R.string.thumb_small)), holder.ivProfilePic, application.optionsPerson);
        } else {
            application.imageLoader.displayImage("http://cdn.example/default/default_person_image.png", holder.ivProfilePic, application.optionsPerson);
        }

        holder.tvPostDescription.setTag(model.getDescription());
        // Clickability follows whether the last line of the current text layout is ellipsized. A
        // freshly inflated view has no Layout yet, so the check is deferred and false is returned.
        if (isEllipsizedDesc(holder.tvPostDescription)) {
            holder.tvPostDescription.setClickable(true);
        } else {
            holder.tvPostDescription.setClickable(false);
        }
        // Online, opens the author's UserGalleryFragment. Offline, it opens only if
        // dbTableUserGallery holds that gallery; otherwise a translated no-internet dialog is
        // shown.
        holder.ivProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new UserGalleryFragment();
                        Bundle b = new Bundle();
                        b.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
                        fragment.setArguments(b);
                        String backStateName = this.getClass().getName();
                        FragmentManager manager = application.getSupportFragmentManager();
                        FragmentTransaction ft = manager.beginTransaction();
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();

                    } else {
                        //offline
                        if (application.dbTableUserGallery.isGalleryAvailable(model.getUserId())) {
                            Fragment fragment = new UserGalleryFragment();
                            Bundle b = new Bundle();
                            b.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
                            fragment.setArguments(b);
                            String backStateName = this.getClass().getName();
                            FragmentManager manager = application.getSupportFragmentManager();
                            FragmentTransaction ft = manager.beginTransaction();
                            ft.add(R.id.container_body, fragment);
                            ft.addToBackStack(backStateName);
                            ft.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });
        // Same behaviour as the profile picture tap, so the name and the picture both lead to the
        // author's gallery.
        holder.tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new UserGalleryFragment();
                        Bundle b = new Bundle();
                        b.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
                        fragment.setArguments(b);
                        String backStateName = this.getClass().getName();
                        FragmentManager manager = application.getSupportFragmentManager();
                        FragmentTransaction ft = manager.beginTransaction();
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();

                    } else {
                        //offline
                        if (application.dbTableUserGallery.isGalleryAvailable(model.getUserId())) {
                            Fragment fragment = new UserGalleryFragment();
                            Bundle b = new Bundle();
                            b.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
                            fragment.setArguments(b);
                            String backStateName = this.getClass().getName();
                            FragmentManager manager = application.getSupportFragmentManager();
                            FragmentTransaction ft = manager.beginTransaction();
                            ft.add(R.id.container_body, fragment);
                            ft.addToBackStack(backStateName);
                            ft.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        // A description tap opens the detail fragment with isReadMoreClick "yes", so it can tell
        // this entry point apart from title and comment taps.
        holder.tvPostDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (CommonUtils.isClickEnable()) {

                    Fragment fragment = new PostDetailFragment();
                    Bundle b = new Bundle();
                    b.putString(mContext.getString(R.string.intent_by_id), model.getById());
                    b.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
                    b.putString(mContext.getString(R.string.intent_type), model.getType());
                    b.putString(mContext.getString(R.string.intent_fb_id), "");
                    b.putString("fromComment", "no");
                    b.putString("isReadMoreClick", "yes");
                    fragment.setArguments(b);
                    String backStateName = this.getClass().getName();
                    FragmentManager manager = application.getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.add(R.id.container_body, fragment);
                    ft.addToBackStack(backStateName);
                    ft.commit();
                }
            }
        });
        /*set visibility of Edit and send callout referral image*/
        if (loginUserId.equals(model.getUserId())) {
            holder.ivSendReferral.setVisibility(View.GONE);
            holder.cbFavorite.setVisibility(View.GONE);
            holder.btnEdit.setVisibility(View.VISIBLE);
            holder.ivReport.setVisibility(View.GONE);
            holder.btnEdit.setTag(position);
            holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        // Editing needs both the tap guard and checkOfflineActions to pass before
                        // EditPostFragment opens with the post's ids and type.
                        if (CommonUtils.checkOfflineActions(mContext)) {


                            Fragment fragment = new EditPostFragment();
                            Bundle b = new Bundle();
                            b.putString(mContext.getString(R.string.intent_by_id), model.getById());
                            b.putString(mContext.getString(R.string.intent_post_id), model.getPostId());
                            b.putString(mContext.getString(R.string.intent_type), model.getType());
                            b.putString(mContext.getString(R.string.intent_fb_id), "");
                            fragment.setArguments(b);
                            String backStateName = this.getClass().getName();
                            FragmentManager manager = application.getSupportFragmentManager();
                            FragmentTransaction ft = manager.beginTransaction();
                            ft.add(R.id.container_body, fragment);
                            ft.addToBackStack(backStateName);
                            ft.commit();
                        }
                    }
                }
            });
        } else {
            holder.cbFavorite.setVisibility(View.VISIBLE);
            holder.btnEdit.setVisibility(View.GONE);
            holder.ivReport.setVisibility(View.VISIBLE);
            holder.ivSendReferral.setVisibility(View.GONE);

        }
        // Each image is copied into a new PostImageListModel typed "image" with an empty videoUrl,
        // so that all media share one shape for the strip and the viewer. The count is padded with
        // spaces, for example " 3 ".
        if (model.getPostImageList() != null && model.getPostImageList().size() > 0) {
            holder.tvImageIndicator.setVisibility(View.VISIBLE);
            imageArrayList = new ArrayList<>();
            for (int i = 0; i < model.getPostImageList().size(); i++) {
                PostImageListModel imagemodel;
                imagemodel = new PostImageListModel();
                imagemodel.id = model.getPostImageList().get(i).id;
                imagemodel.type = "image";
                imagemodel.height = model.getPostImageList().get(i).height;
                imagemodel.width = model.getPostImageList().get(i).width;
                imagemodel.imageUrl = model.getPostImageList().get(i).imageUrl;
                imagemodel.videoUrl = "";
                imageArrayList.add(imagemodel);
            }
            holder.tvImageIndicator.setText(" " + model.getPostImageList().size() + " ");
        } else {
            imageArrayList = new ArrayList<>();
            holder.tvImageIndicator.setVisibility(View.GONE);
        }
        // Uploaded videos are copied typed "video", keeping both the thumbnail imageUrl and the
        // videoUrl.
        if (model.getPostVideoList() != null && model.getPostVideoList().size() > 0) {
            holder.tvVideoIndicator.setVisibility(View.VISIBLE);
            videoArrayList = new ArrayList<>();
            for (int i = 0; i < model.getPostVideoList().size(); i++) {
                PostImageListModel videoModel;
                videoModel = new PostImageListModel();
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

        // Up to three link fields. When all are blank after trimming, the YouTube list is empty.
        // Each getter must return non-null, because trim on null throws NullPointerException.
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

            // The link itself is stored in imageUrl with type "youTube" and empty height and width
            // strings. HListAdapter's youTube branch therefore never parses those sizes.
            youTubeArrayList = new ArrayList<>();
            for (int i = 0; i < videoList.size(); i++) {
                PostImageListModel model1;
                model1 = new PostImageListModel();
                model1.id = "";
                model1.type = "youTube";
                model1.height = "";
                model1.width = "";
                model1.imageUrl = videoList.get(i);
                model1.videoUrl = "";
                youTubeArrayList.add(model1);
            }

            // The indicator shows uploads plus links; for example, 2 uploaded videos and 1 link
            // show " 3 ". With no uploads, it shows only the link count.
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
        }
        // A case-insensitive match hides both the strip and the single media view, whatever the
        // post holds.
        if (filter.equalsIgnoreCase("Display List")) {
            holder.hListView.setVisibility(View.GONE);
            holder.rlSingleImage.setVisibility(View.GONE);
        } else {
            if (imageArrayList != null && videoArrayList != null && youTubeArrayList != null) {
                // The combined order is images, then uploaded videos, then links. The viewer
                // receives this order, and the strip's item positions index into it.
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
                    // More than one item uses the horizontal strip; exactly one item uses the
                    // single image view.
                    if (finalArrayList.size() > 1) {
                        holder.hListView.setVisibility(View.VISIBLE);
                        holder.rlSingleImage.setVisibility(View.GONE);
                        adapter = new HListAdapter(finalArrayList);
                        holder.hListView.setAdapter(adapter);

                    } else {
                        holder.rlSingleImage.setVisibility(View.VISIBLE);
                        // The tag carries this row's one-item list to the click handler, because
                        // the finalArrayList field may be overwritten by rows bound later.
                        holder.ivSingleImage.setTag(finalArrayList);
                        // Restores the XML size, because a previous YouTube row may have replaced
                        // these params on this recycled view.
                        holder.ivSingleImage.setLayoutParams(holder.singleImageParams);
                        holder.hListView.setVisibility(View.GONE);

                        // With exactly one item, only one of the three size checks below can hold.
                        // That check picks the source: the medium thumbnail of an image, the
                        // stored imageUrl of an uploaded video, or a thumbnail derived from a
                        // link.
                        if (imageArrayList.size() > 0) {
                            holder.ivPlayImage.setVisibility(View.GONE);

                            application.imageLoader.displayImage(CommonUtils.getThumbImg(finalArrayList.get(0).imageUrl, mContext.getString(R.string.medium)), holder.ivSingleImage, application.optionsHorizontalView, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    // The progress bar is shown while loading and hidden on every
                                    // outcome. On failure the image is cleared so that no picture
                                    // from a recycled row remains.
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
                            // Link thumbnails get a fixed size of width - 50 by 1000 pixels; for
                            // example, a width of 1080 gives 1030 by 1000.
                            holder.ivSingleImage.setLayoutParams(new RelativeLayout.LayoutParams(width - 50, 1000));
                            String videoThumb = "";
                            // For a watch link, the video id is everything after the first "v=" up
                            // to the end, including any later query text. For a short link, it is
                            // everything after ".be/". Other link formats leave videoThumb empty.
                            if ((finalArrayList.get(0).imageUrl.startsWith("http://www.youtube.com/watch?v")) || (finalArrayList.get(0).imageUrl.startsWith("https://www.youtube.com/watch?v"))) {
                                String videoId = finalArrayList.get(0).imageUrl.substring(finalArrayList.get(0).imageUrl.indexOf("v=") + 2, finalArrayList.get(0).imageUrl.length());
                                videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";

                            } else if ((finalArrayList.get(0).imageUrl.startsWith("http://youtu.be/")) || (finalArrayList.get(0).imageUrl.startsWith("https://youtu.be/"))) {
                                String videoId = finalArrayList.get(0).imageUrl.substring(finalArrayList.get(0).imageUrl.indexOf(".be/") + 4, finalArrayList.get(0).imageUrl.length());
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

                        holder.ivSingleImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (CommonUtils.isClickEnable()) {
                                    // Reads the list back from the tag, which also overwrites the
                                    // shared field, then sets Global.doNotRestartChatService and
                                    // opens the viewer at position 0.
                                    finalArrayList = (ArrayList<PostImageListModel>) holder.ivSingleImage.getTag();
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
                    // There is no media to show, so both containers are hidden; otherwise a
                    // recycled view would keep the previous post's media.
                    holder.hListView.setVisibility(View.GONE);
                    holder.rlSingleImage.setVisibility(View.GONE);
                }
            } else {
                holder.hListView.setVisibility(View.GONE);
                holder.rlSingleImage.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Reports whether the last line of the description's current Layout has ellipsized characters;
     * if it does, getTagDescription rewrites the text. With no Layout yet, it registers a one-shot
     * global layout listener that runs the same check after layout. In that case the method
     * returns false, because the listener has not run yet.
     */
    private boolean isEllipsizedDesc(TextView tvDescription) {
        this.isEllipsized = false;
        Layout layout = tvDescription.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();

            if (lines > 0) {
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    this.isEllipsized = true;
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
                    // Removing the listener after its first call keeps each registration to a
                    // single run, even though every bind of an unmeasured view adds a new one.
                    tvDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        return this.isEllipsized;
    }

    /**
     * Rebuilds the text from the full description in the tag, appending the text up to each line
     * end offset reported by the Layout, then formats it again through setDescriptionToView. The
     * tag must be set, as getView does, or toString throws NullPointerException.
     */
    private void getTagDescription(TextView tvDescription) {

        String text = tvDescription.getTag().toString();
        int start = 0;
        StringBuilder builder = new StringBuilder();
        Layout l = tvDescription.getLayout();
        for (int i = 0; i < tvDescription.getLineCount(); i++) {
            int end = l.getLineEnd(i);
            builder.append(text.substring(start, end));
            start = end;
        }

        setDescriptionToView(builder.toString(), true, tvDescription);
    }

    /**
     * Newlines become spaces. When shortening is requested and the text is over 100 characters,
     * the result is the first 100 characters, "...", a space and the translated "Read More", with
     * the label coloured. For example, 150 characters and a 9-character label give 113 characters,
     * coloured from 104 to 113. Shorter text is shown unchanged; null or empty text clears the
     * view.
     */
    private void setDescriptionToView(String description, boolean isEllipsized, TextView tvDescription) {
        if (!TextUtils.isEmpty(description)) {
            SpannableStringBuilder spanString;
            String s = description.replace("\n", " ");
            int lanReadMore;

            if (isEllipsized) {
                if (s.length() > 100) {
                    String desc = s.substring(0, 100) + "...";
                    lanReadMore = application.dbTableLangTranslation.getTranslateWord(languageId, "Read More").length();
                    spanString = new SpannableStringBuilder(desc + " " + application.dbTableLangTranslation.getTranslateWord(languageId, "Read More"));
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
     * Child views of one inflated feed row, stored as the row's tag. singleImageParams keeps the
     * single image's original XML layout params.
     */
    private class Holder {
        RelativeLayout rlSingleImage;
        ImageView ivSingleImage, ivPlayImage;
        ProgressBar progressBar;
        IBNTextView tvPostTitle, tvPostTime, tvUserName, tvPostDescription, tvTotalComments, tvImageIndicator,
                tvVideoIndicator, tvLikeIndicator;
        CheckBox cbFavorite;
        ImageView btnEdit, ivSendReferral, ivReport, ivProfilePic;
        LinearLayout llDivider;
        TwoWayView hListView;
        ViewGroup.LayoutParams singleImageParams;
    }

    /*setAdapter when image need to be show horizontally*/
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                final Holder holder = new Holder();
                // mContext is cast to Activity to reach its inflater, so the adapter's context
                // must be an Activity.
                ViewGroup row = (ViewGroup) ((Activity) mContext).getLayoutInflater().inflate(R.layout.row_imageviewer, null);
                holder.imageView = (ImageView) row.findViewById(R.id.row_imageviewer_iv);
                holder.ivVideo = (ImageView) row.findViewById(R.id.row_imageviewer_iv_play);
                // A local progress bar, captured by the load callbacks for this item only.
                final ProgressBar progressBar = (ProgressBar) row.findViewById(R.id.row_imageviewer_pb);

                if (arrayList.get(position).type.equalsIgnoreCase("image")) {
                    // Height and width are parsed from strings. Empty or non-numeric values throw
                    // NumberFormatException, so image and video entries need numeric sizes.
                    int imgHeight = Integer.parseInt(arrayList.get(position).height);
                    int imgWidth = Integer.parseInt(arrayList.get(position).width);

                    if (imgHeight > 0 && imgWidth > 0) {
                        // Scales the width to keep the aspect ratio; for example, a height of 300
                        // with an 800 by 600 image gives 300 * 800 / 600 = 400. A very tall image
                        // can round down to 0, for example 300 * 1 / 400, and then falls back to
                        // WRAP_CONTENT.
                        int newWidth = (expectedHeight * imgWidth / imgHeight);
                        if (newWidth > 0) {
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, expectedHeight));
                        } else {
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, expectedHeight));
                        }
                    } else {
                        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, expectedHeight));
                    }
                    holder.ivVideo.setVisibility(View.GONE);

                    // Images load their medium thumbnail URL. Uploaded videos, below, load their
                    // stored imageUrl unchanged.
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
                if (arrayList.get(position).type.equalsIgnoreCase("video")) {
                    // Same aspect-ratio sizing as for images, applied to the video's stored
                    // thumbnail size, with the play icon shown on top.
                    int imgHeight = Integer.parseInt(arrayList.get(position).height);
                    int imgWidth = Integer.parseInt(arrayList.get(position).width);

                    if (imgHeight > 0 && imgWidth > 0) {
                        int newWidth = (expectedHeight * imgWidth / imgHeight);

                        if (newWidth > 0) {
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, expectedHeight));
                        } else {
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, expectedHeight));
                        }
                    } else {
                        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, expectedHeight));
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
                if (arrayList.get(position).type.equalsIgnoreCase("youTube")) {
                    // A link has no stored size, so it starts at WRAP_CONTENT by expectedHeight
                    // and its width is corrected once the thumbnail has loaded.
                    holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, expectedHeight));
                    String videoThumb = "";
                    // The video id is taken the same way as in the single-item case: after "v="
                    // for watch links and after ".be/" for short links.
                    if ((arrayList.get(position).imageUrl.startsWith("http://www.youtube.com/watch?v")) || (arrayList.get(position).imageUrl.startsWith("https://www.youtube.com/watch?v"))) {
                        String videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf("v=") + 2, arrayList.get(position).imageUrl.length());
                        videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                    } else if ((arrayList.get(position).imageUrl.startsWith("http://youtu.be/")) || (arrayList.get(position).imageUrl.startsWith("https://youtu.be/"))) {
                        String videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf(".be/") + 4, arrayList.get(position).imageUrl.length());
                        videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                    }

                    holder.ivVideo.setVisibility(View.VISIBLE);

                    application.imageLoader.displayImage("" + videoThumb, holder.imageView, application.optionsHorizontalView, new ImageLoadingListener() {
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
                            // Rescales from the loaded bitmap; for example, a 480 by 360 thumbnail
                            // at height 300 becomes 400 wide. The cast assumes the loader set a
                            // BitmapDrawable on the view.
                            Bitmap b = ((BitmapDrawable) holder.imageView.getDrawable()).getBitmap();
                            int width = b.getWidth();
                            int height = b.getHeight();
                            int newwidth = (expectedHeight * width / height);
                            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newwidth, expectedHeight));
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });

                }

                // A tap opens the viewer on the full combined list, starting at this item's
                // position.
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

                convertView = row;

            } else {
                Holder tag = (Holder) convertView.getTag();

            }

            return convertView;
        }

        /**
         * Every position is reported as its own view type, so the list only hands back a
         * convertView that was built for the same position. That is why the reuse branch returns
         * it untouched. View types must stay below getViewTypeCount, so the count grows with the
         * list.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return Math.max(15, arrayList.size());
        }

        class Holder {
            ImageView imageView;
            ImageView ivVideo;
        }
    }


    /**
     * Sends the like change to the web service off the main thread. On success, it copies the
     * returned status and count into the model at the captured position, publishes them through
     * Global.likePosition, postLikeStatus and likesCount, redraws the list and calls
     * refreshListener. Failure, auth failure and server errors each show a dialog; any other
     * result code does nothing.
     */
    private class AsyncSetPostLikeStatus extends AsyncTask<Void, Void, Integer> {
        private WSSetPostLikeStatus wsSetPostLikeStatus;
        /**
         * Captured when the tap happens. If the list changes before the reply arrives, the update
         * lands on whatever entry is then at this index.
         */
        String postId = "", fromProfileId = "";
        int status = 0, position = 0;
        String postType = "";

        public AsyncSetPostLikeStatus(int position, String postId, String fromProfileId, int status, String postType) {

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
            // The post type is sent upper-cased. The service object is kept so that onPostExecute
            // can read its status, count and message.
            return wsSetPostLikeStatus.executeWebservice(postId, fromProfileId, status, postType.toUpperCase());
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (result == Const.RESULT_SUCCESS) {
                mPostDetailModelList.get(position).setPostLikeStatus(wsSetPostLikeStatus.getPostLikeStatus());
                mPostDetailModelList.get(position).setLikesCount(wsSetPostLikeStatus.getLikesCount());
                Global.likePosition = position;
                Global.postLikeStatus = wsSetPostLikeStatus.getPostLikeStatus();
                Global.likesCount = wsSetPostLikeStatus.getLikesCount();
                notifyDataSetChanged();
                refreshListener.onRefresh();

            } else if (result == Const.RESULT_FAIL) {
                // A plain failure shows the service's own message with an OK button.
                CommonUtils.dialogWithOk(mContext, wsSetPostLikeStatus.getMessage(), mContext.getString(R.string.ok));
            } else if (result == Const.AUTH_FAIL) {
            /*when unauthorized user comes*/
                ((MainActivity) mContext).dialogAuthenticationFail(mContext, wsSetPostLikeStatus.getMessage(), mContext.getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(mContext, mContext.getString(R.string.alert_server_error), mContext.getString(R.string.ok));
            }

        }
    }

    /**
     * Connects the image loader's pause and resume to TwoWayView scroll states. Idle always
     * resumes loading, and the two other states pause it only when their flag is set. State values
     * other than these three are ignored.
     */
    public class PauseOnScrollListener implements TwoWayView.OnScrollListener {

        private ImageLoader imageLoader;
        private boolean pauseOnScroll;

        private boolean pauseOnFling;

        /**
         * The flags are fixed at construction; this adapter passes false and true, so loads pause
         * only while the strip is flung.
         */
        public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
            this.imageLoader = imageLoader;
            this.pauseOnScroll = pauseOnScroll;
            this.pauseOnFling = pauseOnFling;
        }

        @Override
        public void onScrollStateChanged(TwoWayView view, int scrollState) {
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

        /**
         * Position changes need no handling; only state changes affect loading.
         */
        @Override
        public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    }
}
