/*
 * Binds notification records to rows of a list and turns taps on a row or on its avatars into
 * screen navigation. getView inflates or reuses a row, picks a rounded-image style from the sender
 * kind, shows and tags the avatar views according to the notification type, and attaches click
 * listeners that read those tags back. Most taps push a fragment onto the host activity's
 * container; offline, most of them open only when a local table reports the data as cached, and
 * otherwise a translated no-internet dialog appears. A few types first fetch details through an
 * AsyncTask. Tapping an unread row while online also posts a read-status update, after which the
 * unread-only list drops that item and redraws.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.AnnouncementFragment;
import com.BririVik.fragment.BusinessConnectionsFragment;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.BusinessProfileFragment;
import com.BririVik.fragment.EventViewFragment;
import com.BririVik.fragment.GroupConnectionsFragment;
import com.BririVik.fragment.GroupGalleryFragment;
import com.BririVik.fragment.GroupProfileFragment;
import com.BririVik.fragment.GroupTransferRequestFragment;
import com.BririVik.fragment.NetworkConnectionsFragment;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.fragment.NetworkMembersFragment;
import com.BririVik.fragment.NetworkProfileFragment;
import com.BririVik.fragment.NetworkTransferRequestFragment;
import com.BririVik.fragment.PostDetailFragment;
import com.BririVik.fragment.ReferralInfoFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.fragment.UserProfileFragment;
import com.BririVik.model.NotificationDataModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.utils.RoundedBitmapDisplay;
import com.BririVik.webservice.WSGetEnterpriseDetail;
import com.BririVik.webservice.WSGetGroupDetail;
import com.BririVik.webservice.WSGetNetworkDetail;
import com.BririVik.webservice.WSGetUserDetail;
import com.BririVik.webservice.WSUpdateNotificationStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A BaseAdapter with one row layout for every notification type. Each row's state is rebuilt in
 * getView because rows are recycled. The avatar views carry in their tags the position or id that
 * their click listeners read later. The adapter has no list of its own until setNotificationList
 * is called.
 */
public class NotificationListAdapter extends BaseAdapter {
    /**
     * Host activity. The constructor also casts it to MainActivity, so passing any other Activity
     * fails there with a ClassCastException. It supplies strings, resources, preferences and the
     * context for dialogs and web-service calls.
     */
    private Activity mContext;
    /**
     * List kind chosen by the caller. Only its comparison with the four connection values matters
     * here: in those lists, non-announcement rows show no avatar at all.
     */
    private String type = "";
    /**
     * The same object as mContext, typed as MainActivity. Through it the adapter reaches the image
     * loader, the shared display options, the local cache tables, the translation table and the
     * support fragment manager used for every navigation.
     */
    private MainActivity application;

    /**
     * Built once from mContext and reused to inflate every new row.
     */
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so removals made in AsyncMarkReferralAsRead also change the
     * caller's list. It is null until setNotificationList runs, and getCount, getItem, getView and
     * two avatar listeners all dereference it.
     */
    private ArrayList<NotificationDataModel> notificationList;
    /**
     * Read from preferences once, in the constructor, and passed to every translation lookup for
     * dialog text. A later language change in preferences is not seen by this adapter instance.
     */
    private String languageId = "";
    /**
     * Id of the signed-in user, read once. It is compared case-insensitively with sender ids and
     * owner ids to build the isOwner and isJoinedNetwork string flags passed to fragments.
     */
    private String loginUserId = "";
    /**
     * True when the list shows only unread notifications. In that mode a notification marked read
     * is removed from the list instead of staying in place.
     */
    private boolean isUnread = true;

    /**
     * Reads the preference values and makes the MainActivity cast up front, so it must run with a
     * created activity. The list itself arrives later, through setNotificationList.
     */
    public NotificationListAdapter(Activity mContext, String type, boolean isUnread) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.type = type;
        this.isUnread = isUnread;
        loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
        application = (MainActivity) mContext;
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged. The caller must set the
     * list before the adapter is attached, or notify afterwards, for the view to redraw.
     */
    public void setNotificationList(ArrayList<NotificationDataModel> notificationList) {
        this.notificationList = notificationList;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if called before setNotificationList; an empty list gives
        // zero rows.
        return notificationList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model at that index. An index outside 0 to getCount()-1 throws
        // IndexOutOfBoundsException from ArrayList.
        return notificationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable: after a removal, every later
        // row's id shifts down by one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View mConvertView;
        ViewHolder holder = null;
        // ListView passes null when no recycled row is available. Only then is the layout inflated
        // and its children looked up, which keeps findViewById out of the scrolling path for
        // reused rows.
        if (convertView == null) {
            // With a null root, layout_ attributes on the top element of the row layout are not
            // applied from a parent, and the ListView gives the row its own default layout
            // parameters.
            convertView = mInflater.inflate(R.layout.row_notification_list_one, null);
            holder = new ViewHolder();
            holder.llDay = (LinearLayout) convertView.findViewById(R.id.notification_list_row_day_layout);
            holder.ivUser = (ImageView) convertView.findViewById(R.id.notification_list_row_imgView);
            holder.ivEnterprise = (ImageView) convertView.findViewById(R.id.notification_list_row_iv_enterprise);
            holder.ivOtherImage = (ImageView) convertView.findViewById(R.id.notification_list_row_iv_other_image);
            holder.txtDay = (TextView) convertView.findViewById(R.id.notification_list_row_txt_day);
            holder.txtMonth = (TextView) convertView.findViewById(R.id.notification_list_row_txt_month);
            holder.txtMessage = (TextView) convertView.findViewById(R.id.notification_list_row_txt_message);
            holder.txtTime = (TextView) convertView.findViewById(R.id.notification_list_row_txt_time);
            holder.tvUnreadIndicator = (TextView) convertView.findViewById(R.id.notification_list_row_txt_unread_indicator);
            // The holder travels with the row view, so a recycled row arriving as convertView
            // gives back its looked-up children without new searches.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // convertView is reassigned above, so it is not effectively final and the anonymous
        // listeners below cannot capture it. This single-assignment copy can be captured instead,
        // and it is also the view the row listener is set on.
        mConvertView = convertView;
        // Final so the listeners created below can read it. Each listener sees the model bound in
        // this call, never the one the recycled row showed earlier.
        final NotificationDataModel model = notificationList.get(position);

        //SPANNABLE TEXT
        if (model.getMessage().contains("[Business]") || model.getMessage().contains("[Network]") || model.getMessage().contains("[Group]") ||
                model.getMessage().contains("[Groups]")) {
            // Messages with any bracket token go through setMessageText, which draws an icon over
            // each token. The test is exact and case-sensitive, so a token written as "[business]"
            // falls through to plain text.
            setMessageText(holder.txtMessage, model.getMessage());
        } else {
            // Setting new text drops any spans left from a previous row that reused this TextView.
            holder.txtMessage.setText(model.getMessage());
        }

        //HOUR AND MINUTE
        holder.txtTime.setText(CommonUtils.getTime(model.getDate(), mContext));

        //UNREAD INDICATOR
        if (model.getReadStatus().equalsIgnoreCase("0")) {
            // A read status of the string "0" marks the row unread; any other value hides the
            // marker, and a null status throws here. The same "0" test later decides whether a row
            // tap sends the read update.
            holder.tvUnreadIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.tvUnreadIndicator.setVisibility(View.GONE);
        }

        // options is a field, not a local. The style picked here from the sender kind ("P"; "E" or
        // "B"; "N"; "G") is used by the image calls below, and comment rows switch it again by
        // receiver kind. A sender kind outside these five leaves the value set by an earlier call.
        if (model.getFromType().equalsIgnoreCase("P")) {
            options = application.optionsPerson;
        } else if (model.getFromType().equalsIgnoreCase("E") || model.getFromType().equalsIgnoreCase("B")) {
            options = application.optionsBusiness;
        } else if (model.getFromType().equalsIgnoreCase("N")) {
            options = application.optionsNetwork;
        } else if (model.getFromType().equalsIgnoreCase("G")) {
            options = application.optionsGroup;
        }

        // Rows are recycled, so all three avatar views and the date block are hidden first. Each
        // type branch below makes visible only what it fills, and a row of an unrecognised type
        // ends up with no images at all.
        holder.ivUser.setVisibility(View.GONE);
        holder.ivEnterprise.setVisibility(View.GONE);
        holder.ivOtherImage.setVisibility(View.GONE);
        holder.llDay.setVisibility(View.GONE);

        // Announcements show a day and month block instead of an avatar. This test runs before the
        // list-kind test, so announcements show the block even in connection lists.
        if (model.getType().equalsIgnoreCase("Announcement")) {
            holder.llDay.setVisibility(View.VISIBLE);
            // This step assumes the style-1 formatted date puts a two-character day at indexes 0-1
            // and month text at 3-5. A formatted string shorter than six characters would throw
            // StringIndexOutOfBoundsException; the date is formatted twice, once for each field.
            holder.txtDay.setText(CommonUtils.getDateTimeFormet(model.getDate(), 1).substring(0, 2));
            holder.txtMonth.setText(CommonUtils.getDateTimeFormet(model.getDate(), 1).substring(3, 6));
            // Every branch that fills avatars or the date block sets the row view's id to its
            // position; the connection-list branch below does not.
            convertView.setId(position);
        } else if (type.equalsIgnoreCase("connectionPersonal") || type.equalsIgnoreCase("connectionBusiness") ||
                type.equalsIgnoreCase("connectionNetwork") || type.equalsIgnoreCase("connectionGroup")) {
            // In connection lists, avatars stay hidden for every non-announcement row and no
            // avatar-specific listeners are attached. The ivUser listener set after these branches
            // still exists, but its view is gone.
            holder.ivUser.setVisibility(View.GONE);
        } else {
            // Event rows show only the sender avatar. Its tag is the row position, which the
            // ivUser listener turns back into a model so it can pick a gallery by sender kind.
            if (model.getType().equalsIgnoreCase("Event Notification")) {
                holder.ivUser.setVisibility(View.VISIBLE);
                // Both a real null and the literal text "null" count as no image; in that case no
                // load is started for this view.
                if (model.getFromImageUrl() != null && !model.getFromImageUrl().equals("null")) {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getFromImageUrl()), holder.ivUser, options);
                }
                holder.ivUser.setTag(position);
                convertView.setId(position);
            } else if (model.getType().equalsIgnoreCase("Friend Request Received") || model.getType().equalsIgnoreCase("Friend Request Accepted") || model.getType().equalsIgnoreCase("Friend Request Rejected")) {
                // Friend request rows use the same position tag as events, and the ivUser listener
                // branches on the stored model's sender kind.
                holder.ivUser.setVisibility(View.VISIBLE);
                if (model.getFromImageUrl() != null && !model.getFromImageUrl().equals("null")) {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getFromImageUrl()), holder.ivUser, options);
                }
                holder.ivUser.setTag(position);
                convertView.setId(position);
            } else if (model.getType().equalsIgnoreCase("Referral Received")) {
                // Referral rows tag the avatar with the sender id directly. When the URL is
                // missing they fall back to a default image chosen by sender kind; an unrecognised
                // kind loads nothing.
                holder.ivUser.setVisibility(View.VISIBLE);
                if (model.getFromImageUrl() != null && !model.getFromImageUrl().equals("null")) {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getFromImageUrl()), holder.ivUser, options);
                } else {
                    // Each fallback still uses the options chosen from the sender kind above, so
                    // the default image gets the same rounded style as a real one.
                    if (model.getFromType().equalsIgnoreCase("P")) {
                        application.imageLoader.displayImage("http://upload.media.example/default/default_person_image.png", holder.ivUser, options);
                    } else if (model.getFromType().equalsIgnoreCase("E") || model.getFromType().equalsIgnoreCase("B")) {
                        application.imageLoader.displayImage("http://upload.media.example/default/default-bizlogo-darker.png", holder.ivUser, options);
                    } else if (model.getFromType().equalsIgnoreCase("N")) {
                        application.imageLoader.displayImage("http://upload.media.example/default/default-clublogo-darker.png", holder.ivUser, options);
                    } else if (model.getFromType().equalsIgnoreCase("G")) {
                        application.imageLoader.displayImage("http://upload.media.example/default/default-group-darker.png", holder.ivUser, options);
                    }
                }
                // Unlike events, the tag here is an id string; the ivUser listener passes it
                // straight to UserGalleryFragment for this type.
                holder.ivUser.setTag(model.getFromId());
                convertView.setId(position);
            } else if (model.getType().equalsIgnoreCase("Referral Closed")) {
                // Closed referrals show the sender avatar with its id as tag but have no default
                // image. The listener opens a business gallery with that id.
                holder.ivUser.setVisibility(View.VISIBLE);
                if (model.getFromImageUrl() != null && !model.getFromImageUrl().equals("null")) {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getFromImageUrl()), holder.ivUser, options);
                }
                holder.ivUser.setTag(model.getFromId());
                convertView.setId(position);
            } else if (model.getType().equalsIgnoreCase("Comment on Post-P") || model.getType().equalsIgnoreCase("Comment on Post-U") ||
                    model.getType().equalsIgnoreCase("Comment on Post-B") || model.getType().equalsIgnoreCase("Comment on Post-N") ||
                    model.getType().equalsIgnoreCase("Comment on Post-G")) {
                // Comment rows show two avatars: ivOtherImage for the sender, tagged with fromId,
                // and ivUser for the receiver, tagged with toId. The suffix after "Comment on
                // Post-" only decides which post type the row tap opens.
                holder.ivOtherImage.setVisibility(View.VISIBLE);
                holder.ivOtherImage.setTag(model.getFromId());
                if (model.getFromImageUrl() != null && !model.getFromImageUrl().equals("null")) {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getFromImageUrl()), holder.ivOtherImage, options);
                } else {
                    // The sender fallback is always the person default, whatever the sender kind.
                    application.imageLoader.displayImage("http://upload.media.example/default/default_person_image.png", holder.ivOtherImage, options);
                }
                // options is switched to the receiver kind before the ivUser load, so the receiver
                // avatar gets its own style. The sender load above has already run with the style
                // chosen from the sender kind.
                if (model.getToType().equalsIgnoreCase("P")) {
                    options = application.optionsPerson;
                } else if (model.getToType().equalsIgnoreCase("E") || model.getToType().equalsIgnoreCase("B")) {
                    options = application.optionsBusiness;
                } else if (model.getToType().equalsIgnoreCase("N")) {
                    options = application.optionsNetwork;
                } else if (model.getToType().equalsIgnoreCase("G")) {
                    options = application.optionsGroup;
                }
                holder.ivUser.setVisibility(View.VISIBLE);
                // The tag holds toId. The ivUser listener reads it as a user, business, network or
                // group id according to toType.
                holder.ivUser.setTag(model.getToId());
                if (model.getToImageUrl() != null && !model.getToImageUrl().equals("null")) {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getToImageUrl()), holder.ivUser, options);
                }

                // A tap on the sender avatar opens that sender's user gallery with the fromId tag,
                // whatever the sender kind.
                holder.ivOtherImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every tap handler in this adapter is gated by
                        // CommonUtils.isClickEnable(); when it returns false the tap is ignored
                        // entirely.
                        if (CommonUtils.isClickEnable()) {
                            // Repeats the branch test on the captured model. This listener is
                            // attached only in the comment branch, so the test holds for every tap
                            // that reaches it.
                            if (model.getType().equalsIgnoreCase("Comment on Post-P") || model.getType().equalsIgnoreCase("Comment on Post-U") ||
                                    model.getType().equalsIgnoreCase("Comment on Post-B") || model.getType().equalsIgnoreCase("Comment on Post-N") ||
                                    model.getType().equalsIgnoreCase("Comment on Post-G")) {
                                // Online, the gallery opens at once and loads its own data.
                                // Offline, it opens only when the local user gallery table reports
                                // cached data for this id; otherwise a translated no-internet
                                // dialog appears.
                                if (CommonUtils.isNetworkAvailable(mContext)) {
                                    Fragment fragment = new UserGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_user_id), v.getTag().toString());
                                    fragment.setArguments(bundle);
                                    // getClass() here is the anonymous listener's class, not the
                                    // adapter's, so the back-stack entry is named after that
                                    // nested class.
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    // add, not replace: the gallery is laid over the list inside
                                    // container_body, and addToBackStack lets Back remove it and
                                    // reveal this list with its scroll state.
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    // The offline path uses the same tag id as the online one and
                                    // opens the gallery only when isGalleryAvailable returns true
                                    // for that id.
                                    if (application.dbTableUserGallery.isGalleryAvailable(v.getTag().toString())) {
                                        Fragment fragment = new UserGalleryFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(mContext.getString(R.string.intent_user_id), v.getTag().toString());
                                        fragment.setArguments(bundle);
                                        String backStateName = getClass().getName();
                                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.add(R.id.container_body, fragment);
                                        fragmentTransaction.addToBackStack(backStateName);
                                        fragmentTransaction.commit();
                                    } else {
                                        // Both the message and the button label are looked up in
                                        // the translation table for languageId, with the resource
                                        // strings as the words to translate.
                                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                    }
                                }
                            }
                        }
                    }
                });
                // Same position id as the other filled branches.
                convertView.setId(position);
            } else if (model.getType().equalsIgnoreCase("Club Widrawal") || model.getType().equalsIgnoreCase("Network Withdrawal") || model.getType().equalsIgnoreCase("Network Transfer")
                    || model.getType().equalsIgnoreCase("Club Transfer Request") || model.getType().equalsIgnoreCase("Network Transfer Request") || model.getType().equalsIgnoreCase("Club Transfer")
                    || model.getType().equalsIgnoreCase("Network Transfer") || model.getType().equalsIgnoreCase("Club Join Request") || model.getType().equalsIgnoreCase("Network Join Request") ||
                    model.getType().equalsIgnoreCase("Network Member Joined") || model.getType().equalsIgnoreCase("Invite to Joined Network") ||
                    model.getType().equalsIgnoreCase("Request to Joined Network")) {

                // Only "Club Widrawal" flips the two outer avatars. For it, ivEnterprise shows the
                // sender and ivOtherImage the receiver; for every other type here it is the other
                // way round. For example, a "Network Join Request" from id 5 to id 9 tags
                // ivEnterprise with 9 and ivOtherImage with 5.
                boolean isWidrawal = model.getType().equalsIgnoreCase("Club Widrawal");

                // Shown before the load so the placeholder appears while the image is fetched.
                holder.ivEnterprise.setVisibility(View.VISIBLE);

                // The options are built inline for each load. The business placeholder shows while
                // loading, for an empty URI and on failure. Results are cached in memory and on
                // disk, and RoundedBitmapDisplay draws the bitmap with the small rounding radius
                // from resources. The listener methods are empty, so nothing runs on load events.
                application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, isWidrawal ? model.getFromImageUrl() : model.getToImageUrl()), holder.ivEnterprise, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_business_image).showImageForEmptyUri(R.drawable.ic_default_business_image).showImageOnFail(R.drawable.ic_default_business_image).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplay(mContext, 'B', mContext.getResources().getInteger(R.integer.image_small_round_pixels), false, ImageView.ScaleType.CENTER_CROP)).build(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                // Tapping this avatar passes the tag id to BusinessGalleryFragment as an
                // enterprise id. The same flag keeps image and tag on the same party.
                holder.ivEnterprise.setTag(isWidrawal ? model.getFromId() : model.getToId());

                holder.ivOtherImage.setVisibility(View.VISIBLE);

                // Mirror of the load above with the two URLs swapped, so the two outer avatars
                // always show opposite parties.
                application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, isWidrawal ? model.getToImageUrl() : model.getFromImageUrl()), holder.ivOtherImage, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_business_image).showImageForEmptyUri(R.drawable.ic_default_business_image).showImageOnFail(R.drawable.ic_default_business_image).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplay(mContext, 'B', mContext.getResources().getInteger(R.integer.image_small_round_pixels), false, ImageView.ScaleType.CENTER_CROP)).build(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                // Opposite id to the ivEnterprise tag, chosen by the same flag.
                holder.ivOtherImage.setTag(isWidrawal ? model.getToId() : model.getFromId());
                // The middle avatar shows the network itself, so its style is forced to the
                // network options whatever the sender kind. The field keeps this value into the
                // next getView call.
                options = application.optionsNetwork;
                holder.ivUser.setVisibility(View.VISIBLE);

                // connectionUrl and connectionId describe the network; the same "null" text rule
                // applies before loading.
                if (model.getConnectionUrl() != null && !model.getConnectionUrl().equals("null")) {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getConnectionUrl()), holder.ivUser, options);
                }
                // For these types the ivUser listener opens NetworkGalleryFragment with this id.
                holder.ivUser.setTag(model.getConnectionId());

                // Both outer avatars open a business gallery for the id in their tag; the two
                // listeners differ only in the view they are attached to.
                holder.ivEnterprise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            if (model.getType().equalsIgnoreCase("Club Widrawal") || model.getType().equalsIgnoreCase("Network Withdrawal") || model.getType().equalsIgnoreCase("Network Transfer")
                                    || model.getType().equalsIgnoreCase("Club Transfer Request") || model.getType().equalsIgnoreCase("Network Transfer Request") || model.getType().equalsIgnoreCase("Club Transfer")
                                    || model.getType().equalsIgnoreCase("Network Transfer") || model.getType().equalsIgnoreCase("Club Join Request") || model.getType().equalsIgnoreCase("Network Join Request") ||
                                    model.getType().equalsIgnoreCase("Network Member Joined") || model.getType().equalsIgnoreCase("Invite to Joined Network") ||
                                    model.getType().equalsIgnoreCase("Request to Joined Network")) {
                                // Same online/offline rule as the comment branch, but the offline
                                // check uses the business gallery table and the id goes under the
                                // enterprise id key.
                                if (CommonUtils.isNetworkAvailable(mContext)) {
                                    Fragment fragment = new BusinessGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_enterprise_id), v.getTag().toString());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    if (application.dbTableBusinessGallery.isGalleryAvailable(v.getTag().toString())) {
                                        Fragment fragment = new BusinessGalleryFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(mContext.getString(R.string.intent_enterprise_id), v.getTag().toString());
                                        fragment.setArguments(bundle);
                                        String backStateName = getClass().getName();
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
                // Same handler as ivEnterprise. The tag, not the listener, decides whether the
                // sender's or the receiver's gallery opens.
                holder.ivOtherImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            if (model.getType().equalsIgnoreCase("Club Widrawal") || model.getType().equalsIgnoreCase("Network Withdrawal") || model.getType().equalsIgnoreCase("Network Transfer")
                                    || model.getType().equalsIgnoreCase("Club Transfer Request") || model.getType().equalsIgnoreCase("Network Transfer Request") || model.getType().equalsIgnoreCase("Club Transfer")
                                    || model.getType().equalsIgnoreCase("Network Transfer") || model.getType().equalsIgnoreCase("Club Join Request") || model.getType().equalsIgnoreCase("Network Join Request") ||
                                    model.getType().equalsIgnoreCase("Network Member Joined") || model.getType().equalsIgnoreCase("Invite to Joined Network") ||
                                    model.getType().equalsIgnoreCase("Request to Joined Network")) {
                                if (CommonUtils.isNetworkAvailable(mContext)) {
                                    Fragment fragment = new BusinessGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_enterprise_id), v.getTag().toString());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    if (application.dbTableBusinessGallery.isGalleryAvailable(v.getTag().toString())) {
                                        Fragment fragment = new BusinessGalleryFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(mContext.getString(R.string.intent_enterprise_id), v.getTag().toString());
                                        fragment.setArguments(bundle);
                                        String backStateName = getClass().getName();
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
                // Same position id as the other filled branches.
                convertView.setId(position);
            } else if (model.getType().equalsIgnoreCase("Invite to Joined Group") || model.getType().equalsIgnoreCase("Request to Joined Group") || model.getType().equalsIgnoreCase("Group Joined") ||
                    model.getType().equalsIgnoreCase("Group Widrawal") || model.getType().equalsIgnoreCase("Group Withdrawal") || model.getType().equalsIgnoreCase("Group Transfer Request") ||
                    model.getType().equalsIgnoreCase("Group Transfer")) {

                // Two flags set the avatar order for group rows: isWidrawal for either spelling,
                // "Group Widrawal" or "Group Withdrawal", and isWantsToJoin for "Request to Joined
                // Group". If either is true, ivEnterprise shows the sender; otherwise it shows the
                // receiver. ivOtherImage always shows the other party.
                boolean isWidrawal = false;
                boolean isWantsToJoin = false;
                if (model.getType().equalsIgnoreCase("Group Widrawal")) {
                    isWidrawal = true;
                } else if (model.getType().equalsIgnoreCase("Group Withdrawal")) {
                    isWidrawal = true;
                }
                // Computed separately from isWidrawal so that both flags feed the same ternaries
                // below.
                isWantsToJoin = model.getType().equalsIgnoreCase("Request to Joined Group");

                holder.ivEnterprise.setVisibility(View.VISIBLE);

                // Same inline options as the network branch, but with the person placeholder and
                // the 'P' display style. This first load passes considerExifParams(false) and the
                // second passes true, so EXIF orientation is considered only for ivOtherImage.
                application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, (isWidrawal || isWantsToJoin) ? model.getFromImageUrl() : model.getToImageUrl()), holder.ivEnterprise,
                        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_person_image).showImageForEmptyUri(R.drawable.ic_default_person_image).
                                showImageOnFail(R.drawable.ic_default_person_image).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).displayer(new RoundedBitmapDisplay(mContext, 'P', mContext.getResources().
                                getInteger(R.integer.image_small_round_pixels), false, ImageView.ScaleType.CENTER_CROP)).build(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                // With either flag set, the tag is the sender id; otherwise it is the receiver id.
                // For example, "Request to Joined Group" from 3 to 8 tags ivEnterprise with 3 and
                // ivOtherImage with 8.
                holder.ivEnterprise.setTag((isWidrawal || isWantsToJoin) ? model.getFromId() : model.getToId());

                holder.ivOtherImage.setVisibility(View.VISIBLE);

                // Mirror of the load above with the URLs swapped by the same combined flag.
                application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, (isWidrawal || isWantsToJoin) ? model.getToImageUrl() : model.getFromImageUrl()), holder.ivOtherImage,
                        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_person_image).showImageForEmptyUri(R.drawable.ic_default_person_image).
                                showImageOnFail(R.drawable.ic_default_person_image).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplay(mContext, 'P', mContext.getResources().
                                getInteger(R.integer.image_small_round_pixels), false, ImageView.ScaleType.CENTER_CROP)).build(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                // Opposite id to the ivEnterprise tag, chosen by the same flags.
                holder.ivOtherImage.setTag((isWidrawal || isWantsToJoin) ? model.getToId() : model.getFromId());
                // Group style for the middle avatar, which shows the group from connectionUrl. As
                // in the network branch, the field keeps this value afterwards.
                options = application.optionsGroup;
                holder.ivUser.setVisibility(View.VISIBLE);

                if (model.getConnectionUrl() != null && !model.getConnectionUrl().equals("null")) {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getConnectionUrl()), holder.ivUser, options);
                }
                // For these types the ivUser listener opens GroupGalleryFragment with this
                // connection id.
                holder.ivUser.setTag(model.getConnectionId());

                // In group rows the outer avatars are people, so both open a user gallery for the
                // id in their tag, not a business gallery as in the network branch.
                holder.ivEnterprise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            //Invite to Joined Group | Request to Joined Group | Group Joined | Group Widrawal | Group Withdrawal | Group Transfer Request | Group Transfer
                            if (model.getType().equalsIgnoreCase("Invite to Joined Group") || model.getType().equalsIgnoreCase("Request to Joined Group") ||
                                    model.getType().equalsIgnoreCase("Group Joined") ||
                                    model.getType().equalsIgnoreCase("Group Widrawal") || model.getType().equalsIgnoreCase("Group Withdrawal") || model.getType().equalsIgnoreCase("Group Transfer Request") ||
                                    model.getType().equalsIgnoreCase("Group Transfer")) {
                                // Online it opens at once; offline it depends on the user gallery
                                // table for the tag id, with the usual dialog as fallback.
                                if (CommonUtils.isNetworkAvailable(mContext)) {
                                    Fragment fragment = new UserGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_user_id), v.getTag().toString());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    if (application.dbTableUserGallery.isGalleryAvailable(v.getTag().toString())) {
                                        Fragment fragment = new UserGalleryFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(mContext.getString(R.string.intent_user_id), v.getTag().toString());
                                        fragment.setArguments(bundle);
                                        String backStateName = getClass().getName();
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
                // Same handler as ivEnterprise; only the tag differs.
                holder.ivOtherImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            //Invite to Joined Group | Request to Joined Group | Group Joined | Group Widrawal | Group Withdrawal | Group Transfer Request | Group Transfer
                            if (model.getType().equalsIgnoreCase("Invite to Joined Group") || model.getType().equalsIgnoreCase("Request to Joined Group") || model.getType().equalsIgnoreCase("Group Joined") ||
                                    model.getType().equalsIgnoreCase("Group Widrawal") || model.getType().equalsIgnoreCase("Group Withdrawal") || model.getType().equalsIgnoreCase("Group Transfer Request") ||
                                    model.getType().equalsIgnoreCase("Group Transfer")) {
                                if (CommonUtils.isNetworkAvailable(mContext)) {
                                    Fragment fragment = new UserGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_user_id), v.getTag().toString());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    if (application.dbTableUserGallery.isGalleryAvailable(v.getTag().toString())) {
                                        Fragment fragment = new UserGalleryFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(mContext.getString(R.string.intent_user_id), v.getTag().toString());
                                        fragment.setArguments(bundle);
                                        String backStateName = getClass().getName();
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
                // Same position id as the other filled branches.
                convertView.setId(position);
            }
        }

        // One listener for the main avatar on every row, dispatching on notification type. For
        // events and friend requests the tag is a row position that is parsed back into a model;
        // for the other handled types it is an id string used as it is. Types without a branch,
        // such as announcements, do nothing.
        holder.ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (model.getType().equalsIgnoreCase("Comment on Post-P") || model.getType().equalsIgnoreCase("Comment on Post-U") ||
                            model.getType().equalsIgnoreCase("Comment on Post-B") || model.getType().equalsIgnoreCase("Comment on Post-N") ||
                            model.getType().equalsIgnoreCase("Comment on Post-G")) {
                        // For comments ivUser shows the receiver, so toType picks the screen: "P"
                        // opens UserGalleryFragment, "B" or "E" BusinessGalleryFragment, "N"
                        // NetworkGalleryFragment and "G" GroupGalleryFragment. Any other toType
                        // leaves the tap without effect.
                        if (model.getToType().equalsIgnoreCase("P")) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new UserGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_user_id), v.getTag().toString());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                if (application.dbTableUserGallery.isGalleryAvailable(v.getTag().toString())) {
                                    Fragment fragment = new UserGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_user_id), v.getTag().toString());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                }
                            }
                        } else if (model.getToType().equalsIgnoreCase("B") || model.getToType().equalsIgnoreCase("E")) {
                            // The business gallery takes the id under intent_enterprise_id, and
                            // the offline check uses the business gallery table.
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new BusinessGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_enterprise_id), v.getTag().toString());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                if (application.dbTableBusinessGallery.isGalleryAvailable(v.getTag().toString())) {
                                    Fragment fragment = new BusinessGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_enterprise_id), v.getTag().toString());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                }
                            }
                        } else if (model.getToType().equalsIgnoreCase("N")) {
                            // The network gallery takes the id under intent_network_id, and the
                            // offline check uses the network gallery table.
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new NetworkGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_network_id), v.getTag().toString());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                if (application.dbTableNetworkGallery.isGalleryAvailable(v.getTag().toString())) {
                                    Fragment fragment = new NetworkGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_network_id), v.getTag().toString());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                }
                            }
                        } else if (model.getToType().equalsIgnoreCase("G")) {
                            // The group gallery takes the id under intent_group_id, and the
                            // offline check uses the group gallery table.
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new GroupGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_group_id), v.getTag().toString());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                if (application.dbTableGroupGallery.isGalleryAvailable(v.getTag().toString())) {
                                    Fragment fragment = new GroupGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_group_id), v.getTag().toString());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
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
                    } else if (model.getType().equalsIgnoreCase("Event Notification")) {
                        // The tag set at bind time is the row position. Integer.parseInt turns it
                        // back into an int, and the model is looked up in notificationList at that
                        // index when the tap happens.
                        NotificationDataModel mModel = notificationList.get(Integer.parseInt(v.getTag().toString()));
                        // Dispatch uses that model's sender kind and id: "P", "B" or "E", "N" and
                        // "G" each open their gallery. Any other kind does nothing.
                        if (mModel.getFromType().equalsIgnoreCase("P")) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new UserGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_user_id), mModel.getFromId());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                if (application.dbTableUserGallery.isGalleryAvailable(mModel.getFromId())) {
                                    Fragment fragment = new UserGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_user_id), mModel.getFromId());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                }
                            }
                        } else if (mModel.getFromType().equalsIgnoreCase("B") || mModel.getFromType().equalsIgnoreCase("E")) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new BusinessGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_enterprise_id), mModel.getFromId());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                if (application.dbTableBusinessGallery.isGalleryAvailable(mModel.getFromId())) {
                                    Fragment fragment = new BusinessGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_enterprise_id), mModel.getFromId());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                }
                            }
                        } else if (mModel.getFromType().equalsIgnoreCase("N")) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new NetworkGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_network_id), mModel.getFromId());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                if (application.dbTableNetworkGallery.isGalleryAvailable(mModel.getFromId())) {
                                    Fragment fragment = new NetworkGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_network_id), mModel.getFromId());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                }
                            }
                        } else if (mModel.getFromType().equalsIgnoreCase("G")) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new GroupGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_group_id), mModel.getFromId());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                if (application.dbTableGroupGallery.isGalleryAvailable(mModel.getFromId())) {
                                    Fragment fragment = new GroupGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_group_id), mModel.getFromId());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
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
                    } else if (model.getType().equalsIgnoreCase("Referral Received")) {
                        // Here the tag is fromId, opened as a user gallery whatever the sender
                        // kind, even when the fallback image at bind time was chosen for another
                        // kind.
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_user_id), v.getTag().toString());
                            fragment.setArguments(bundle);
                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            if (application.dbTableUserGallery.isGalleryAvailable(v.getTag().toString())) {
                                Fragment fragment = new UserGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_user_id), v.getTag().toString());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    } else if (model.getType().equalsIgnoreCase("Referral Closed")) {
                        // Closed referrals open the sender id as a business gallery under
                        // intent_enterprise_id, with the business gallery table as the offline
                        // check.
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new BusinessGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), v.getTag().toString());
                            fragment.setArguments(bundle);
                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            if (application.dbTableBusinessGallery.isGalleryAvailable(v.getTag().toString())) {
                                Fragment fragment = new BusinessGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_enterprise_id), v.getTag().toString());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    } else if (model.getType().equalsIgnoreCase("Club Widrawal") || model.getType().equalsIgnoreCase("Network Withdrawal") || model.getType().equalsIgnoreCase("Network Transfer")
                            || model.getType().equalsIgnoreCase("Club Transfer Request") || model.getType().equalsIgnoreCase("Network Transfer Request") || model.getType().equalsIgnoreCase("Club Transfer")
                            || model.getType().equalsIgnoreCase("Network Transfer") || model.getType().equalsIgnoreCase("Club Join Request") || model.getType().equalsIgnoreCase("Network Join Request") ||
                            model.getType().equalsIgnoreCase("Network Member Joined") || model.getType().equalsIgnoreCase("Invite to Joined Network") ||
                            model.getType().equalsIgnoreCase("Request to Joined Network")) {
                        // For these network types ivUser holds connectionId, so the tap opens that
                        // network's gallery.
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new NetworkGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_network_id), v.getTag().toString());
                            fragment.setArguments(bundle);
                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            if (application.dbTableNetworkGallery.isGalleryAvailable(v.getTag().toString())) {
                                Fragment fragment = new NetworkGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_network_id), v.getTag().toString());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    } else if (model.getType().equalsIgnoreCase("Invite to Joined Group") || model.getType().equalsIgnoreCase("Request to Joined Group") || model.getType().equalsIgnoreCase("Group Joined") ||
                            model.getType().equalsIgnoreCase("Group Widrawal") || model.getType().equalsIgnoreCase("Group Withdrawal") || model.getType().equalsIgnoreCase("Group Transfer Request") ||
                            model.getType().equalsIgnoreCase("Group Transfer")) {
                        // For these group types ivUser holds connectionId, so the tap opens that
                        // group's gallery.
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new GroupGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_group_id), v.getTag().toString());
                            fragment.setArguments(bundle);
                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            if (application.dbTableGroupGallery.isGalleryAvailable(v.getTag().toString())) {
                                Fragment fragment = new GroupGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_group_id), v.getTag().toString());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    } else if (model.getType().equalsIgnoreCase("Friend Request Received") || model.getType().equalsIgnoreCase("Friend Request Accepted") || model.getType().equalsIgnoreCase("Friend Request Rejected")) {
                        // Same position-tag lookup as for events. The sender kinds handled here
                        // are "P", "B", "N" and "G".
                        NotificationDataModel dataModel = notificationList.get(Integer.parseInt(v.getTag().toString()));
                        if (dataModel.getFromType().equalsIgnoreCase("P")) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new UserGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_user_id), dataModel.getFromId());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                if (application.dbTableUserGallery.isGalleryAvailable(dataModel.getFromId())) {
                                    Fragment fragment = new UserGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_user_id), dataModel.getFromId());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                }
                            }
                        } else if (dataModel.getFromType().equalsIgnoreCase("B")) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new BusinessGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_enterprise_id), dataModel.getFromId());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                if (application.dbTableBusinessGallery.isGalleryAvailable(dataModel.getFromId())) {
                                    Fragment fragment = new BusinessGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_enterprise_id), dataModel.getFromId());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                }
                            }
                        } else if (dataModel.getFromType().equalsIgnoreCase("N")) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new NetworkGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_network_id), dataModel.getFromId());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                if (application.dbTableNetworkGallery.isGalleryAvailable(dataModel.getFromId())) {
                                    Fragment fragment = new NetworkGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_network_id), dataModel.getFromId());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                }
                            }
                        } else if (dataModel.getFromType().equalsIgnoreCase("G")) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new GroupGalleryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_group_id), dataModel.getFromId());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                if (application.dbTableGroupGallery.isGalleryAvailable(dataModel.getFromId())) {
                                    Fragment fragment = new GroupGalleryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_group_id), dataModel.getFromId());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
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
            }
        });

        // The message TextView has its own listener, so a tap on it does not reach the row.
        // Forwarding with performClick runs the row handler below for taps on the text as well.
        holder.txtMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConvertView.performClick();
            }
        });

        // Row tap handler. After the two gates it opens a screen chosen by notification type.
        // Then, if the row was unread and the device is online, it marks the row read. The read
        // step runs after any branch, and also for types with no branch.
        mConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // CommonUtils.checkOfflineActions must also return true; when it does not,
                    // neither navigation nor the read update happens.
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        // Announcements and events open only online. They have no cache check, so
                        // offline they always show the no-internet dialog.
                        if (model.getType().equalsIgnoreCase("Announcement")) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new AnnouncementFragment();
                                Bundle bundle = new Bundle();
                                // The announcement screen receives only refId, under
                                // param_announcementId.
                                bundle.putString(mContext.getString(R.string.param_announcementId), model.getRefId());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        } else if (model.getType().equalsIgnoreCase("Event Notification")) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new EventViewFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.param_eventId), model.getRefId());

                                // isOwner is passed as the string "true" or "false". The signed-in
                                // user owns the event when the sender id equals loginUserId,
                                // ignoring case.
                                if (loginUserId.equalsIgnoreCase(model.getFromId())) {
                                    bundle.putString(mContext.getString(R.string.param_isOwner), "true");
                                } else {
                                    bundle.putString(mContext.getString(R.string.param_isOwner), "false");
                                }

                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        } else if (model.getType().equalsIgnoreCase("Referral Closed") || model.getType().equalsIgnoreCase("Referral Received")) {
                            // Both referral types open ReferralInfoFragment with refId and the
                            // fixed type "USER". The bundle is built before the network check but
                            // is used only when online.
                            String strType = "USER";
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_referral_id), model.getRefId());
                            bundle.putString(mContext.getString(R.string.intent_referral_type), strType);

                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new ReferralInfoFragment();
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        } else if (model.getType().equalsIgnoreCase("Friend Request Received")) {
                            // For a received friend request the destination depends on the
                            // receiver kind. A "P" or "U" receiver opens the sender's profile,
                            // chosen by sender kind. The three later if blocks need a "B", "N" or
                            // "G" receiver and a "P" or "U" sender, and they fetch details before
                            // opening a connections screen. The receiver tests exclude one
                            // another, so at most one of the four blocks runs.
                            if (model.getToType().equalsIgnoreCase("P") || model.getToType().equalsIgnoreCase("U")) {
                                // Sender kinds "P" and "U" both open UserProfileFragment; "B", "N"
                                // and "G" open the matching profile screens below.
                                if (model.getFromType().equalsIgnoreCase("P") || model.getFromType().equalsIgnoreCase("U")) {
                                    if (CommonUtils.isNetworkAvailable(mContext)) {
                                        Fragment fragment = new UserProfileFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(mContext.getString(R.string.intent_user_id), model.getFromId());
                                        fragment.setArguments(bundle);
                                        String backStateName = getClass().getName();
                                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.add(R.id.container_body, fragment);
                                        fragmentTransaction.addToBackStack(backStateName);
                                        fragmentTransaction.commit();
                                    } else {
                                        // Offline, the profile opens only when the user profile
                                        // table reports a cached copy for fromId.
                                        if (application.dbTableUserProfile.isProfileAvailable(model.getFromId())) {
                                            Fragment fragment = new UserProfileFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putString(mContext.getString(R.string.intent_user_id), model.getFromId());
                                            fragment.setArguments(bundle);
                                            String backStateName = getClass().getName();
                                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            fragmentTransaction.add(R.id.container_body, fragment);
                                            fragmentTransaction.addToBackStack(backStateName);
                                            fragmentTransaction.commit();
                                        } else {
                                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                        }
                                    }
                                } else if (model.getFromType().equalsIgnoreCase("B")) {
                                    // Business senders open BusinessProfileFragment; offline it
                                    // depends on the business profile table.
                                    if (CommonUtils.isNetworkAvailable(mContext)) {
                                        Fragment fragment = new BusinessProfileFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getFromId());
                                        fragment.setArguments(bundle);
                                        String backStateName = getClass().getName();
                                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.add(R.id.container_body, fragment);
                                        fragmentTransaction.addToBackStack(backStateName);
                                        fragmentTransaction.commit();
                                    } else {
                                        if (application.dbTableBusinessProfile.isProfileAvailable(model.getFromId())) {
                                            Fragment fragment = new BusinessProfileFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getFromId());
                                            fragment.setArguments(bundle);
                                            String backStateName = getClass().getName();
                                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            fragmentTransaction.add(R.id.container_body, fragment);
                                            fragmentTransaction.addToBackStack(backStateName);
                                            fragmentTransaction.commit();
                                        } else {
                                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                        }
                                    }
                                } else if (model.getFromType().equalsIgnoreCase("N")) {
                                    // Network senders open NetworkProfileFragment; offline it
                                    // depends on the network profile table.
                                    if (CommonUtils.isNetworkAvailable(mContext)) {
                                        Fragment fragment = new NetworkProfileFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(mContext.getString(R.string.intent_network_id), model.getFromId());
                                        fragment.setArguments(bundle);
                                        String backStateName = getClass().getName();
                                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.add(R.id.container_body, fragment);
                                        fragmentTransaction.addToBackStack(backStateName);
                                        fragmentTransaction.commit();
                                    } else {
                                        if (application.dbTableNetworkProfile.isProfileAvailable(model.getFromId())) {
                                            Fragment fragment = new NetworkProfileFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putString(mContext.getString(R.string.intent_network_id), model.getFromId());
                                            fragment.setArguments(bundle);
                                            String backStateName = getClass().getName();
                                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            fragmentTransaction.add(R.id.container_body, fragment);
                                            fragmentTransaction.addToBackStack(backStateName);
                                            fragmentTransaction.commit();
                                        } else {
                                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                        }
                                    }
                                } else if (model.getFromType().equalsIgnoreCase("G")) {
                                    // Group senders open GroupProfileFragment; offline it depends
                                    // on the group profile table.
                                    if (CommonUtils.isNetworkAvailable(mContext)) {
                                        Fragment fragment = new GroupProfileFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(mContext.getString(R.string.intent_group_id), model.getFromId());
                                        fragment.setArguments(bundle);
                                        String backStateName = getClass().getName();
                                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.add(R.id.container_body, fragment);
                                        fragmentTransaction.addToBackStack(backStateName);
                                        fragmentTransaction.commit();
                                    } else {
                                        if (application.dbTableGroupProfile.isProfileAvailable(model.getFromId())) {
                                            Fragment fragment = new GroupProfileFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putString(mContext.getString(R.string.intent_group_id), model.getFromId());
                                            fragment.setArguments(bundle);
                                            String backStateName = getClass().getName();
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
                            // For a business receiver, the enterprise details for toId are fetched
                            // first, because BusinessConnectionsFragment takes the name and image
                            // path in its bundle.
                            if (model.getToType().equalsIgnoreCase("B") && (model.getFromType().equalsIgnoreCase("P") || model.getFromType().equalsIgnoreCase("U"))) {
                                if (CommonUtils.isNetworkAvailable(mContext)) {
                                    // A newly constructed task is in the PENDING state, so the
                                    // PENDING branch below is the one that executes it. The field
                                    // keeps the latest task and replaces the one from any earlier
                                    // tap.
                                    asyncGetBusinessDetail = new AsyncGetBusinessDetail(model.getToId(), "BusinessConnectionsFragment");
                                    if (asyncGetBusinessDetail.getStatus() == AsyncTask.Status.FINISHED) {
                                        asyncGetBusinessDetail = new AsyncGetBusinessDetail(model.getToId(), "BusinessConnectionsFragment");
                                        asyncGetBusinessDetail.execute();
                                    } else if (asyncGetBusinessDetail.getStatus() == AsyncTask.Status.PENDING) {
                                        asyncGetBusinessDetail.execute();
                                    }
                                } else {
                                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                }
                            }
                            if (model.getToType().equalsIgnoreCase("N") && (model.getFromType().equalsIgnoreCase("P") || model.getFromType().equalsIgnoreCase("U"))) {
                                if (CommonUtils.isNetworkAvailable(mContext)) {
                                    // isJoinedNetwork defaults to "true" and becomes "false" when
                                    // the connection owner id equals loginUserId, ignoring case.
                                    // For example, owner 12 with signed-in user 12 gives "false".
                                    String isJoinedNetwork = "true";
                                    if (model.getConnectionOwnerId().equalsIgnoreCase(loginUserId)) {
                                        isJoinedNetwork = "false";
                                    }
                                    asyncGetNetworkDetail = new AsyncGetNetworkDetail(model.getToId(), "NetworkConnectionsFragment", isJoinedNetwork);
                                    if (asyncGetNetworkDetail.getStatus() == AsyncTask.Status.FINISHED) {
                                        asyncGetNetworkDetail = new AsyncGetNetworkDetail(model.getToId(), "NetworkConnectionsFragment", isJoinedNetwork);
                                        asyncGetNetworkDetail.execute();
                                    } else if (asyncGetNetworkDetail.getStatus() == AsyncTask.Status.PENDING) {
                                        asyncGetNetworkDetail.execute();
                                    }
                                } else {
                                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                }
                            }
                            // Group receiver: group details for toId are fetched so
                            // GroupConnectionsFragment gets the group name and image path.
                            if (model.getToType().equalsIgnoreCase("G") && (model.getFromType().equalsIgnoreCase("P") || model.getFromType().equalsIgnoreCase("U"))) {
                                if (CommonUtils.isNetworkAvailable(mContext)) {
                                    asyncGetGroupDetail = new AsyncGetGroupDetail(model.getToId(), "GroupConnectionsFragment");
                                    if (asyncGetGroupDetail.getStatus() == AsyncTask.Status.FINISHED) {
                                        asyncGetGroupDetail = new AsyncGetGroupDetail(model.getToId(), "GroupConnectionsFragment");
                                        asyncGetGroupDetail.execute();
                                    } else if (asyncGetGroupDetail.getStatus() == AsyncTask.Status.PENDING) {
                                        asyncGetGroupDetail.execute();
                                    }
                                } else {
                                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                }
                            }
                        } else if (model.getType().equalsIgnoreCase("Friend Request Accepted") || model.getType().equalsIgnoreCase("Friend Request Rejected")) {
                            // Accepted and rejected requests open the sender's profile by sender
                            // kind ("P" or "U", "B", "N", "G"), with the same cached-profile rule
                            // when offline. The receiver kind is not consulted.
                            if (model.getFromType().equalsIgnoreCase("P") || model.getFromType().equalsIgnoreCase("U")) {
                                if (CommonUtils.isNetworkAvailable(mContext)) {
                                    Fragment fragment = new UserProfileFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_user_id), model.getFromId());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    if (application.dbTableUserProfile.isProfileAvailable(model.getFromId())) {
                                        Fragment fragment = new UserProfileFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(mContext.getString(R.string.intent_user_id), model.getFromId());
                                        fragment.setArguments(bundle);
                                        String backStateName = getClass().getName();
                                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.add(R.id.container_body, fragment);
                                        fragmentTransaction.addToBackStack(backStateName);
                                        fragmentTransaction.commit();
                                    } else {
                                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                    }
                                }
                            } else if (model.getFromType().equalsIgnoreCase("B")) {
                                if (CommonUtils.isNetworkAvailable(mContext)) {
                                    Fragment fragment = new BusinessProfileFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getFromId());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    if (application.dbTableBusinessProfile.isProfileAvailable(model.getFromId())) {
                                        Fragment fragment = new BusinessProfileFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getFromId());
                                        fragment.setArguments(bundle);
                                        String backStateName = getClass().getName();
                                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.add(R.id.container_body, fragment);
                                        fragmentTransaction.addToBackStack(backStateName);
                                        fragmentTransaction.commit();
                                    } else {
                                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                    }
                                }
                            } else if (model.getFromType().equalsIgnoreCase("N")) {
                                if (CommonUtils.isNetworkAvailable(mContext)) {
                                    Fragment fragment = new NetworkProfileFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_network_id), model.getFromId());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    if (application.dbTableNetworkProfile.isProfileAvailable(model.getFromId())) {
                                        Fragment fragment = new NetworkProfileFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(mContext.getString(R.string.intent_network_id), model.getFromId());
                                        fragment.setArguments(bundle);
                                        String backStateName = getClass().getName();
                                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.add(R.id.container_body, fragment);
                                        fragmentTransaction.addToBackStack(backStateName);
                                        fragmentTransaction.commit();
                                    } else {
                                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                    }
                                }
                            } else if (model.getFromType().equalsIgnoreCase("G")) {
                                if (CommonUtils.isNetworkAvailable(mContext)) {
                                    Fragment fragment = new GroupProfileFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_group_id), model.getFromId());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    if (application.dbTableGroupProfile.isProfileAvailable(model.getFromId())) {
                                        Fragment fragment = new GroupProfileFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(mContext.getString(R.string.intent_group_id), model.getFromId());
                                        fragment.setArguments(bundle);
                                        String backStateName = getClass().getName();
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
                        } else if (model.getType().equalsIgnoreCase("Comment on Post-P") || model.getType().equalsIgnoreCase("Comment on Post-U")) {
                            // Comment rows open the post with refId as the post id and fromId
                            // under intent_by_id. This branch and the three below push
                            // PostDetailFragment without any connectivity test.
                            Fragment fragment = new PostDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_by_id), model.getFromId());
                            bundle.putString(mContext.getString(R.string.intent_post_id), model.getRefId());
                            // The type string is the only difference among the four comment
                            // branches: "user" for -P and -U, then "business", "network" and
                            // "group" for -B, -N and -G.
                            bundle.putString(mContext.getString(R.string.intent_type), "user");
                            // Fixed extras follow: an empty fb id, and the string "no" under the
                            // literal keys fromComment and isReadMoreClick.
                            bundle.putString(mContext.getString(R.string.intent_fb_id), "");
                            bundle.putString("fromComment", "no");
                            bundle.putString("isReadMoreClick", "no");
                            fragment.setArguments(bundle);
                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else if (model.getType().equalsIgnoreCase("Comment on Post-B")) {
                            Fragment fragment = new PostDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_by_id), model.getFromId());
                            bundle.putString(mContext.getString(R.string.intent_post_id), model.getRefId());
                            bundle.putString(mContext.getString(R.string.intent_type), "business");
                            bundle.putString(mContext.getString(R.string.intent_fb_id), "");
                            bundle.putString("fromComment", "no");
                            bundle.putString("isReadMoreClick", "no");
                            fragment.setArguments(bundle);
                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else if (model.getType().equalsIgnoreCase("Comment on Post-N")) {
                            Fragment fragment = new PostDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_by_id), model.getFromId());
                            bundle.putString(mContext.getString(R.string.intent_post_id), model.getRefId());
                            bundle.putString(mContext.getString(R.string.intent_type), "network");
                            bundle.putString(mContext.getString(R.string.intent_fb_id), "");
                            bundle.putString("fromComment", "no");
                            bundle.putString("isReadMoreClick", "no");
                            fragment.setArguments(bundle);
                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else if (model.getType().equalsIgnoreCase("Comment on Post-G")) {
                            Fragment fragment = new PostDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_by_id), model.getFromId());
                            bundle.putString(mContext.getString(R.string.intent_post_id), model.getRefId());
                            bundle.putString(mContext.getString(R.string.intent_type), "group");
                            bundle.putString(mContext.getString(R.string.intent_fb_id), "");
                            bundle.putString("fromComment", "no");
                            bundle.putString("isReadMoreClick", "no");
                            fragment.setArguments(bundle);
                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else if (model.getType().equalsIgnoreCase("Club Widrawal") || model.getType().equalsIgnoreCase("Network Withdrawal") || model.getType().equalsIgnoreCase("Club Transfer") || model.getType().equalsIgnoreCase("Network Transfer") ||
                                model.getType().equalsIgnoreCase("Club Join Request") || model.getType().equalsIgnoreCase("Network Join Request") || model.getType().equalsIgnoreCase("Invite to Joined Network") ||
                                model.getType().equalsIgnoreCase("Request to Joined Network")) {
                            // These network types open the network profile for connectionId.
                            // "Network Member Joined" and the two transfer-request types are left
                            // out of this list and are handled by the branches below.
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new NetworkProfileFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_network_id), model.getConnectionId());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                // Offline, the network profile table must report connectionId as
                                // cached.
                                if (application.dbTableNetworkProfile.isProfileAvailable(model.getConnectionId())) {
                                    Fragment fragment = new NetworkProfileFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_network_id), model.getConnectionId());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                }
                            }
                        } else if (model.getType().equalsIgnoreCase("Club Transfer Request") || model.getType().equalsIgnoreCase("Network Transfer Request")) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                // Transfer requests fetch enterprise details for toId with the tag
                                // "NetworkTransfer". On success, NetworkTransferRequestFragment
                                // opens with that id, name and image path.
                                asyncGetBusinessDetail = new AsyncGetBusinessDetail(model.getToId(), "NetworkTransfer");
                                if (asyncGetBusinessDetail.getStatus() == AsyncTask.Status.FINISHED) {
                                    asyncGetBusinessDetail = new AsyncGetBusinessDetail(model.getToId(), "NetworkTransfer");
                                    asyncGetBusinessDetail.execute();
                                } else if (asyncGetBusinessDetail.getStatus() == AsyncTask.Status.PENDING) {
                                    asyncGetBusinessDetail.execute();
                                }
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        } else if (model.getType().equalsIgnoreCase("Network Member Joined")) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                String isJoinedNetwork = "true";
                                if (model.getConnectionOwnerId().equalsIgnoreCase(loginUserId)) {
                                    isJoinedNetwork = "false";
                                }
                                // Unlike the friend-request case, the network id here is
                                // connectionId rather than toId, and a successful fetch opens
                                // NetworkMembersFragment with the isJoinedNetwork flag.
                                asyncGetNetworkDetail = new AsyncGetNetworkDetail(model.getConnectionId(), "NetworkMembersFragment", isJoinedNetwork);
                                if (asyncGetNetworkDetail.getStatus() == AsyncTask.Status.FINISHED) {
                                    asyncGetNetworkDetail = new AsyncGetNetworkDetail(model.getConnectionId(), "NetworkMembersFragment", isJoinedNetwork);
                                    asyncGetNetworkDetail.execute();
                                } else if (asyncGetNetworkDetail.getStatus() == AsyncTask.Status.PENDING) {
                                    asyncGetNetworkDetail.execute();
                                }
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        } else if (model.getType().equalsIgnoreCase("Group Widrawal") || model.getType().equalsIgnoreCase("Group Withdrawal") || model.getType().equalsIgnoreCase("Group Transfer") || model.getType().equalsIgnoreCase("Group Joined") ||
                                model.getType().equalsIgnoreCase("Invite to Joined Group") || model.getType().equalsIgnoreCase("Request to Joined Group")) {
                            // These group types open the group profile for connectionId. "Group
                            // Transfer Request" is excluded and handled next.
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new GroupProfileFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_group_id), model.getConnectionId());
                                fragment.setArguments(bundle);
                                String backStateName = getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                if (application.dbTableGroupProfile.isProfileAvailable(model.getConnectionId())) {
                                    Fragment fragment = new GroupProfileFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mContext.getString(R.string.intent_group_id), model.getConnectionId());
                                    fragment.setArguments(bundle);
                                    String backStateName = getClass().getName();
                                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                }
                            }
                        } else if (model.getType().equalsIgnoreCase("Group Transfer Request")) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                // A group transfer request fetches the receiver's user details. On
                                // success, GroupTransferRequestFragment receives only the user
                                // name and image path.
                                asyncGetUserDetail = new AsyncGetUserDetail(model.getToId(), "GroupTransferRequestFragment");
                                if (asyncGetUserDetail.getStatus() == AsyncTask.Status.FINISHED) {
                                    asyncGetUserDetail = new AsyncGetUserDetail(model.getToId(), "GroupTransferRequestFragment");
                                    asyncGetUserDetail.execute();
                                } else if (asyncGetUserDetail.getStatus() == AsyncTask.Status.PENDING) {
                                    asyncGetUserDetail.execute();
                                }
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                        // readStatus is checked on the captured model. markNotificationAsRead
                        // checks connectivity again, so its dialog branch runs from here only if
                        // the connection drops between the two checks.
                        if (model.getReadStatus().equalsIgnoreCase("0") && CommonUtils.isNetworkAvailable(mContext)) {
                            markNotificationAsRead(model);
                        }
                    }
                }
            }
        });
        // Returns the same view held in mConvertView, now carrying the holder and fresh listeners.
        return convertView;
    }

    /**
     * Per-row cache of the child views, created once per inflated row and reused whenever that row
     * is recycled.
     */
    private class ViewHolder {
        ImageView ivUser, ivEnterprise, ivOtherImage;
        TextView txtDay, txtMonth, txtMessage, txtTime, tvUnreadIndicator;
        LinearLayout llDay;
    }

    /**
     * Replaces each bracket token in the message with a gray icon drawn by an ImageSpan. For every
     * token it places one span at the first occurrence and one at the last, so a message with one
     * or two copies of a token has all of them covered. With a single copy, both spans land on the
     * same characters.
     */
    private void setMessageText(TextView txtMessage, String strMessage) {
        // LinkMovementMethod lets the TextView route touches to clickable spans in its text. It
        // stays set on this TextView after recycling, even when later rows show plain text.
        txtMessage.setMovementMethod(LinkMovementMethod.getInstance());

        // BufferType.SPANNABLE makes the TextView store a Spannable copy, so getText() can be cast
        // to Spannable below and spans can be added to the displayed text in place.
        txtMessage.setText(strMessage, TextView.BufferType.SPANNABLE);

        // Tokens are matched exactly. "[Groups]" does not contain "[Group]", because an "s"
        // follows "Group", so each of those two tokens triggers only its own blocks.
        String textBusiness = "[Business]";
        String textNetwork = "[Network]";
        String textGroup = "[Group]";
        String textGroups = "[Groups]";

        Drawable drawable;

        // A drawable needs explicit bounds before an ImageSpan can draw it; the intrinsic width
        // and height keep the icon at its natural size.
        if (strMessage.contains(textBusiness)) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_notification_business_gray);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            // The Spannable is the TextView's own buffer, so setSpan changes what is displayed
            // without another setText.
            Spannable mySpannable = (Spannable) txtMessage.getText();
            ImageSpan myImageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // The span runs from the first "[B" to just past the first "ss]". For "[Business]
            // joined", indexStart is 0 and "ss]" starts at 7, so indexEnd is 7 + 3 = 10, exactly
            // the ten characters of "[Business]".
            int indexStart = strMessage.indexOf("[B");
            int indexEnd = strMessage.indexOf("ss]") + 3;
            mySpannable.setSpan(myImageSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (strMessage.contains(textBusiness)) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_notification_business_gray);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            Spannable mySpannable = (Spannable) txtMessage.getText();
            ImageSpan myImageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // Same span for the last occurrence. In "[Business] and [Business]", lastIndexOf finds
            // "[B" at 15 and "ss]" at 22, giving 15 to 25, which covers the second token.
            int indexStart = strMessage.lastIndexOf("[B");
            int indexEnd = strMessage.lastIndexOf("ss]") + 3;
            mySpannable.setSpan(myImageSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (strMessage.contains(textNetwork)) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_notification_network_gray);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            Spannable mySpannable = (Spannable) txtMessage.getText();
            ImageSpan myImageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // Network tokens end at "k]". In "Joined [Network]", "[N" is at 7 and "k]" at 14, so
            // the span is 7 to 16, the nine characters of "[Network]".
            int indexStart = strMessage.indexOf("[N");
            int indexEnd = strMessage.indexOf("k]") + 2;
            mySpannable.setSpan(myImageSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (strMessage.contains(textNetwork)) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_notification_network_gray);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            Spannable mySpannable = (Spannable) txtMessage.getText();
            ImageSpan myImageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // Last occurrence of the network token, found the same way from the end of the
            // message.
            int indexStart = strMessage.lastIndexOf("[N");
            int indexEnd = strMessage.lastIndexOf("k]") + 2;
            mySpannable.setSpan(myImageSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (strMessage.contains(textGroup)) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_notification_group_gray);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            Spannable mySpannable = (Spannable) txtMessage.getText();
            ImageSpan myImageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // Group tokens end at "p]". For "[Group] member", indexStart is 0 and "p]" is at 5, so
            // the span ends at 7, the seven characters of "[Group]".
            int indexStart = strMessage.indexOf("[G");
            int indexEnd = strMessage.indexOf("p]") + 2;
            mySpannable.setSpan(myImageSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (strMessage.contains(textGroup)) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_notification_group_gray);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            Spannable mySpannable = (Spannable) txtMessage.getText();
            ImageSpan myImageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // Last occurrence of the group token, found from the end of the message.
            int indexStart = strMessage.lastIndexOf("[G");
            int indexEnd = strMessage.lastIndexOf("p]") + 2;
            mySpannable.setSpan(myImageSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // "[Groups]" uses the same group icon but ends at "ps]" + 3. For "[Groups]" alone, "ps]"
        // is at 5, so the span is 0 to 8.
        if (strMessage.contains(textGroups)) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_notification_group_gray);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            Spannable mySpannable = (Spannable) txtMessage.getText();
            ImageSpan myImageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // The start is the first "[G" anywhere in the message, the same search the "[Group]"
            // block uses.
            int indexStart = strMessage.indexOf("[G");
            int indexEnd = strMessage.indexOf("ps]") + 3;
            mySpannable.setSpan(myImageSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (strMessage.contains(textGroups)) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_notification_group_gray);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            Spannable mySpannable = (Spannable) txtMessage.getText();
            ImageSpan myImageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // Last occurrence, found with lastIndexOf on both ends.
            int indexStart = strMessage.lastIndexOf("[G");
            int indexEnd = strMessage.lastIndexOf("ps]") + 3;
            mySpannable.setSpan(myImageSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Sends the read-status update for one notification in the background, then redraws the list.
     * It is started from markNotificationAsRead for any notification type.
     */
    private class AsyncMarkReferralAsRead extends AsyncTask<String, Void, Void> {
        /**
         * The model to drop from the unread list once the update returns. ArrayList.remove(Object)
         * matches it by equals().
         */
        NotificationDataModel mModel;

        public AsyncMarkReferralAsRead(NotificationDataModel mModel) {
            this.mModel = mModel;
        }

        @Override
        protected Void doInBackground(String... params) {
            // The web-service object is created and called on the background thread, keeping the
            // network request off the UI thread.
            WSUpdateNotificationStatus mUpdateNotificationStatus = new WSUpdateNotificationStatus(mContext);
            // params[0] is the notification id passed to execute. The call's return value is
            // discarded, so onPostExecute runs the same way whatever the server answered.
            mUpdateNotificationStatus.executeWebservice(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the UI thread, so the list can be changed and the adapter
            // notified here directly.
            super.onPostExecute(aVoid);
            // In the unread-only list (isUnread), the item is first dropped from notificationList.
            // That is the same list object passed to setNotificationList, so the caller's list
            // changes too.
            if (isUnread) {
                notificationList.remove(mModel);
            }
            // Redraws in both modes. In the full list the row stays and is rebound from its
            // current model.
            notifyDataSetChanged();
        }
    }

    /**
     * Starts the read update only when online. Offline, it shows the translated no-internet dialog
     * and the notification stays unread.
     */
    private void markNotificationAsRead(NotificationDataModel mModel) {
        if (CommonUtils.isNetworkAvailable(mContext)) {
            // The task gets the model for the later removal, and the notification id as its only
            // parameter.
            new AsyncMarkReferralAsRead(mModel).execute(mModel.getNotificationId());
        } else {
            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
        }
    }

    /**
     * Latest business-detail task; each tap that needs one replaces it with a new task.
     */
    private AsyncGetBusinessDetail asyncGetBusinessDetail;
    /**
     * One dialog field shared by all three detail tasks. Each onPreExecute stores its dialog here,
     * and each onPostExecute dismisses whatever is stored, so overlapping tasks overwrite one
     * another's reference.
     */
    private ProgressDialog progressDialog;
    /**
     * Display options for the next avatar load, set in getView. Because it is a field, the value
     * survives between getView calls and is shared by all rows.
     */
    private DisplayImageOptions options;

    /**
     * Fetches enterprise details behind a progress dialog. On success it opens the screen named by
     * strTag, either "BusinessConnectionsFragment" or "NetworkTransfer", with the id, name and
     * image path.
     */
    private class AsyncGetBusinessDetail extends AsyncTask<String, Void, Integer> {

        /**
         * Kept as a field so onPostExecute can read the JSON and message from the same call
         * doInBackground made.
         */
        private WSGetEnterpriseDetail wsGetEnterpriseDetail;
        String businessId = "", strTag = "";

        /**
         * The id and tag come through the constructor because execute() is called with no
         * parameters.
         */
        public AsyncGetBusinessDetail(String businessId, String strTag) {
            this.businessId = businessId;
            this.strTag = strTag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request starts, and stored in the shared field for
            // onPostExecute to close.
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsGetEnterpriseDetail = new WSGetEnterpriseDetail(mContext);
            // Returns a status code that onPostExecute compares with Const values; the params
            // array is empty and unused.
            return wsGetEnterpriseDetail.executeWebservice(businessId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Dismissed before any result handling, so the dialog closes for success,
            // authentication failure, server error and any other code alike.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Only RESULT_SUCCESS, AUTH_FAIL and SERVER_EXCEPTION are handled. Any other code ends
            // with the dialog closed and nothing else shown.
            if (result == Const.RESULT_SUCCESS) {
                JSONObject jsonObject = wsGetEnterpriseDetail.getJsonObject();

                if (strTag.equalsIgnoreCase("BusinessConnectionsFragment")) {
                    Fragment fragment = new BusinessConnectionsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_enterprise_id), businessId);
                    // optString returns an empty string when the key is absent, so a missing name
                    // or image path opens the screen with empty values instead of failing.
                    bundle.putString(mContext.getString(R.string.intent_enterprise_name), jsonObject.optString("enterpriseName"));
                    bundle.putString(mContext.getString(R.string.intent_image_path), jsonObject.optString("imagePath"));
                    fragment.setArguments(bundle);
                    // Inside this task, getClass() is the task's own class, so that class names
                    // the back-stack entry.
                    String backStateName = getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                }
                // A separate if rather than else-if, but the two tags differ, so at most one
                // screen opens per result.
                if (strTag.equalsIgnoreCase("NetworkTransfer")) {
                    Fragment fragment = new NetworkTransferRequestFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_enterprise_id), businessId);
                    bundle.putString(mContext.getString(R.string.intent_enterprise_name), jsonObject.optString("enterpriseName"));
                    bundle.putString(mContext.getString(R.string.intent_image_path), jsonObject.optString("imagePath"));
                    fragment.setArguments(bundle);
                    String backStateName = getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                }
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsGetEnterpriseDetail.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // Server errors show a fixed translated message. Authentication failures, above,
                // pass the server's own message through the translation table to
                // MainActivity.dialogAuthenticationFail.
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }
    }

    /**
     * Latest network-detail task, replaced on each tap that needs one.
     */
    private AsyncGetNetworkDetail asyncGetNetworkDetail;

    /**
     * Network counterpart of AsyncGetBusinessDetail. It loads network details for cId and opens
     * NetworkConnectionsFragment or NetworkMembersFragment; only the members screen receives
     * isJoinedNetwork.
     */
    private class AsyncGetNetworkDetail extends AsyncTask<String, Void, Integer> {

        private WSGetNetworkDetail wsGetNetworkDetail;
        /**
         * isJoinedNetwork stays the "true" or "false" string computed at the tap and is passed on
         * unchanged.
         */
        String cId = "", strTag = "", isJoinedNetwork = "";

        public AsyncGetNetworkDetail(String cId, String strTag, String isJoinedNetwork) {
            this.cId = cId;
            this.strTag = strTag;
            this.isJoinedNetwork = isJoinedNetwork;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsGetNetworkDetail = new WSGetNetworkDetail(mContext);
            // Status code for onPostExecute; the id comes from the constructor, not from params.
            return wsGetNetworkDetail.executeWebservice(cId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // As in the business task, only the three Const codes lead to anything beyond closing
            // the dialog.
            if (result == Const.RESULT_SUCCESS) {
                JSONObject jsonObject = wsGetNetworkDetail.getJsonObject();

                if (strTag.equalsIgnoreCase("NetworkConnectionsFragment")) {
                    Fragment fragment = new NetworkConnectionsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_network_id), cId);
                    bundle.putString(mContext.getString(R.string.intent_network_name), jsonObject.optString("networkName"));
                    bundle.putString(mContext.getString(R.string.intent_image_path), jsonObject.optString("imagePath"));
                    fragment.setArguments(bundle);
                    String backStateName = getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else if (strTag.equalsIgnoreCase("NetworkMembersFragment")) {
                    Fragment fragment = new NetworkMembersFragment();
                    Bundle bundle = new Bundle();
                    // isJoinedNetwork goes under a literal key rather than a string resource,
                    // unlike the id, name and image path.
                    bundle.putString("isJoinedNetwork", isJoinedNetwork);
                    bundle.putString(mContext.getString(R.string.intent_network_id), cId);
                    bundle.putString(mContext.getString(R.string.intent_network_name), jsonObject.optString("networkName"));
                    bundle.putString(mContext.getString(R.string.intent_image_path), jsonObject.optString("imagePath"));
                    fragment.setArguments(bundle);
                    String backStateName = getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                }
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsGetNetworkDetail.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // Same fixed translated server-error message as the other detail tasks.
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }
    }

    /**
     * Latest user-detail task, replaced on each tap that needs one.
     */
    private AsyncGetUserDetail asyncGetUserDetail;

    /**
     * Loads user details and, for the tag "GroupTransferRequestFragment", opens that screen with
     * only the user's name and image path; the user id is not put in the bundle.
     */
    private class AsyncGetUserDetail extends AsyncTask<String, Void, Integer> {

        private WSGetUserDetail wsGetUserDetail;
        String userId = "", strTag = "";

        public AsyncGetUserDetail(String userId, String strTag) {
            this.userId = userId;
            this.strTag = strTag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsGetUserDetail = new WSGetUserDetail(mContext);
            // Status code for onPostExecute; userId comes from the constructor.
            return wsGetUserDetail.executeWebservice(userId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == Const.RESULT_SUCCESS) {
                JSONObject jsonObject = wsGetUserDetail.getJsonObject();

                if (strTag.equalsIgnoreCase("GroupTransferRequestFragment")) {
                    Fragment fragment = new GroupTransferRequestFragment();
                    Bundle bundle = new Bundle();
                    // The name is read from the "userName" key, and optString gives an empty
                    // string if it is absent.
                    bundle.putString(mContext.getString(R.string.intent_user_name), jsonObject.optString("userName"));
                    bundle.putString(mContext.getString(R.string.intent_image_path), jsonObject.optString("imagePath"));
                    fragment.setArguments(bundle);
                    String backStateName = getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                }
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsGetUserDetail.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }
    }

    /**
     * Latest group-detail task, replaced on each tap that needs one.
     */
    private AsyncGetGroupDetail asyncGetGroupDetail;

    /**
     * Loads group details for groupId and, for the tag "GroupConnectionsFragment", opens that
     * screen with the id, group name and image path.
     */
    private class AsyncGetGroupDetail extends AsyncTask<String, Void, Integer> {

        private WSGetGroupDetail wsGetGroupDetail;
        String groupId = "", strTag = "";

        public AsyncGetGroupDetail(String groupId, String strTag) {
            this.groupId = groupId;
            this.strTag = strTag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsGetGroupDetail = new WSGetGroupDetail(mContext);
            // Status code for onPostExecute; groupId comes from the constructor.
            return wsGetGroupDetail.executeWebservice(groupId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == Const.RESULT_SUCCESS) {
                JSONObject jsonObject = wsGetGroupDetail.getJsonObject();

                if (strTag.equalsIgnoreCase("GroupConnectionsFragment")) {
                    Fragment fragment = new GroupConnectionsFragment();
                    Bundle bundle = new Bundle();
                    // The group id is the one passed to the constructor, not a value read back
                    // from the response.
                    bundle.putString(mContext.getString(R.string.intent_group_id), groupId);
                    bundle.putString(mContext.getString(R.string.intent_group_name), jsonObject.optString("groupName"));
                    bundle.putString(mContext.getString(R.string.intent_image_path), jsonObject.optString("imagePath"));
                    fragment.setArguments(bundle);
                    String backStateName = getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                }
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsGetGroupDetail.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // Same fixed translated server-error message as the other detail tasks.
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }
    }
}
