/*
 * Binds a list of group connection records to list rows, showing each group's name, location,
 * owner and main images, up to five member avatars, a notification badge and the action buttons
 * that fit its connection status. Row taps open notification, gallery, member or chat fragments on
 * the hosting MainActivity. Accept and Connect call AsyncUpdateRequestStatus directly, while
 * Reject, Cancel, Resend and Disconnect go through a confirmation dialog first, and a successful
 * call asks the RefreshListener to reload. When the adapter is not used from the connection
 * screen, each row shows a checkbox instead, and selections are kept both as flags on the models
 * and in a position-keyed map that the select-all, clear and getSelectedItems helpers read. Most
 * taps also write the tapped position into shared Global fields.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.ChatDetailFragment;
import com.BririVik.fragment.GroupGalleryFragment;
import com.BririVik.fragment.GroupMembersFragment;
import com.BririVik.fragment.OtherNotificationsFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.GalleryDetailModel;
import com.BririVik.model.GroupModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSGetGalleryDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class FriendsGroupListAdapter extends BaseAdapter {

    private Context mContext;
    private RefreshListener refreshListener;
    private ArrayList<GroupModel> groupList;
    /**
     * Rebuilt inside getView whenever a row has active member data, so it only ever holds the
     * avatar image paths of the row bound most recently and is not meaningful outside that call.
     */
    private ArrayList<String> memberList;
    /**
     * Both values are read once from preferences in the constructor. languageId keys every
     * translation lookup, and loginUserId both decides whether a pending request was sent by the
     * current user and is passed to the status web service as the acting user.
     */
    private String loginUserId = "", languageId = "";
    /**
     * isRecommended hides the avatar strip and adds a message dialog after a successful status
     * update. isFromConnection set to false switches every row into checkbox selection mode,
     * hiding the status buttons.
     */
    private boolean isRecommended = false, isFromConnection = false;
    /**
     * Keys are indices into groupList and values are the models at those indices when they were
     * selected. The keys stay meaningful only while the list is not reordered, trimmed or replaced
     * without clearing this map.
     */
    private HashMap<Integer, GroupModel> mapSelectedItem = new HashMap<Integer, GroupModel>();
    private MainActivity application;
    /**
     * Holds the most recently started chat lookup so the running task stays referenced by the
     * adapter.
     */
    private AsyncGetUserGalleryDetail asyncGetUserGalleryDetail;
    /**
     * id_img_icon_connecting is a field rather than a local because it is resolved only when a new
     * row view is inflated, yet the pending branches in getView use it on recycled rows too.
     * themeColor tints the buttons of the confirmation dialog.
     */
    private int themeId, id_img_icon_connecting,themeColor;

    /**
     * The activity passed in must be a MainActivity, because it is cast for its translation table,
     * image loader, local gallery tables and fragment manager; any other Activity throws
     * ClassCastException on the cast below. Preferences are read once here, so a later change of
     * theme, language or user is only seen by a newly built adapter.
     */
    public FriendsGroupListAdapter(Activity context, RefreshListener refreshListener, ArrayList<GroupModel> groupList, boolean isRecommended, boolean isFromConnection) {
        this.mContext = context;
        this.refreshListener = refreshListener;
        // The list is kept by reference, so changes the caller makes to it show up here after
        // notifyDataSetChanged, and the selection helpers write their flags straight into the
        // caller's models.
        this.groupList = groupList;
        this.isRecommended = isRecommended;
        this.isFromConnection = isFromConnection;

        application = (MainActivity) mContext;
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
        themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
        loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));


    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids do not follow a group when the list
        // order changes.
        return position;
    }


    /**
     * Inflates or reuses a row, then sets the texts, badge, images, avatars, action buttons and
     * click listeners again on each call so a recycled row does not keep another group's values.
     * Every listener created here captures this call's position and model, so a reused row acts on
     * the group it currently shows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Only a fresh inflation looks up the child views, resolves the theme icons and sets the
        // translated button labels; a recycled row gets its holder back from the tag and keeps
        // those once-set values.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the layout root's own layout attributes are not turned into layout
            // params from the list view, so the row relies on the sizes inside the layout.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_connections_list, null);

            holder.mFiveImgLayout = (RelativeLayout) convertView.findViewById(R.id.rl_five_img_layout);
            holder.rlStatus = (RelativeLayout)convertView.findViewById(R.id.rlStatus);
            holder.rlDesc = (RelativeLayout)convertView.findViewById(R.id.rlDesc);
            holder.llMemberCount = (LinearLayout) convertView.findViewById(R.id.ll_member_count_row_connections_list);
            holder.cbAccept = (CheckBox) convertView.findViewById(R.id.cbAccept);
            holder.ivMain = (ImageView) convertView.findViewById(R.id.iv_main_row_connections_list);
            holder.ivOwner = (ImageView) convertView.findViewById(R.id.iv_owner_row_connections_list);
            holder.ivChat = (ImageView) convertView.findViewById(R.id.iv_chat_row_connections_list);
            holder.ivMemberCount = (ImageView) convertView.findViewById(R.id.iv_member_count_row_connections_list);
            holder.ivReferralReceived = (ImageView) convertView.findViewById(R.id.iv_referral_received_row_connections_list);
            holder.ivReferralClosed = (ImageView) convertView.findViewById(R.id.iv_referral_deal_close_row_connections_list);
            holder.ivUser1 = (ImageView) convertView.findViewById(R.id.iv_user1_row_connections_list);
            holder.ivUser2 = (ImageView) convertView.findViewById(R.id.iv_user2_row_connections_list);
            holder.ivUser3 = (ImageView) convertView.findViewById(R.id.iv_user3_row_connections_list);
            holder.ivUser4 = (ImageView) convertView.findViewById(R.id.iv_user4_row_connections_list);
            holder.ivUser5 = (ImageView) convertView.findViewById(R.id.iv_user5_row_connections_list);


            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_row_connections_list);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location_row_connections_list);
            holder.tvIBNId = (TextView) convertView.findViewById(R.id.tv_ibn_id_row_connections_list);
            holder.tvNotificationCount = (TextView) convertView.findViewById(R.id.tv_notification_row_connections_list);
            holder.tvMemberCount = (TextView) convertView.findViewById(R.id.tv_member_count_row_connections_list);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_row_connections_list);
            holder.tvReferralReceived = (TextView) convertView.findViewById(R.id.tv_referral_received_row_connections_list);
            holder.tvReferralClosed = (TextView) convertView.findViewById(R.id.tv_referral_deal_close_row_connections_list);

            holder.btnConnect = (TextView) convertView.findViewById(R.id.btn_connect_row_connections_list);
            holder.btnDisconnect = (TextView) convertView.findViewById(R.id.btn_disconnect_row_connections_list);
            holder.btnAccept = (TextView) convertView.findViewById(R.id.btn_accept_row_connections_list);
            holder.btnReject = (TextView) convertView.findViewById(R.id.btn_reject_row_connections_list);
            holder.btnPending = (TextView) convertView.findViewById(R.id.btn_pending_row_connections_list);
            holder.btnCancel = (TextView) convertView.findViewById(R.id.btn_cancel_row_connections_list);


            holder.ivConnect = (ImageView) convertView.findViewById(R.id.iv_connect_row_connections_list);
            holder.ivDisconnect = (ImageView) convertView.findViewById(R.id.iv_disconnect_row_connections_list);
            holder.ivAccept = (ImageView) convertView.findViewById(R.id.iv_accept_row_connections_list);
            holder.ivReject = (ImageView) convertView.findViewById(R.id.iv_reject_row_connections_list);
            holder.ivPending = (ImageView) convertView.findViewById(R.id.iv_pending_row_connections_list);
            holder.ivCancel = (ImageView) convertView.findViewById(R.id.iv_cancel_row_connections_list);

            holder.llConnect = (LinearLayout) convertView.findViewById(R.id.ll_connect_row_connections_list);
            holder.llDisconnect = (LinearLayout) convertView.findViewById(R.id.ll_disconnect_row_connections_list);
            holder.llAccept = (LinearLayout) convertView.findViewById(R.id.ll_accept_row_connections_list);
            holder.llReject = (LinearLayout) convertView.findViewById(R.id.ll_reject_row_connections_list);
            holder.llPending = (LinearLayout) convertView.findViewById(R.id.ll_pending_row_connections_list);
            holder.llCancel = (LinearLayout) convertView.findViewById(R.id.ll_cancel_row_connections_list);

            // Theme icons are found by name: with themeId 3 the first lookup is icon_done_theme_3.
            // getIdentifier returns 0 when no drawable of that name exists in the given package,
            // and the image view is then given no drawable.
            int id_img_icon_done = mContext.getResources().getIdentifier("@drawable/icon_done_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_cancel = mContext.getResources().getIdentifier("@drawable/icon_cancel_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_remove = mContext.getResources().getIdentifier("@drawable/icon_remove_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_add_friend = mContext.getResources().getIdentifier("@drawable/icon_add_friend_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_says = mContext.getResources().getIdentifier("@drawable/icon_says_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_chat_user = mContext.getResources().getIdentifier("@drawable/icon_chat_user_theme_" + themeId, null, "com.IBNISLAMIC");
            // Written to the field so that later bindings of recycled rows, which skip this block,
            // can still set the connecting icon.
            id_img_icon_connecting = mContext.getResources().getIdentifier("@drawable/icon_connecting_theme_" + themeId, null, "com.IBNISLAMIC");

            holder.ivMemberCount.setImageResource(id_img_chat_user);

            holder.ivConnect.setImageResource(id_img_add_friend);
            holder.ivDisconnect.setImageResource(id_img_icon_remove);
            holder.ivAccept.setImageResource(id_img_icon_done);
            holder.ivReject.setImageResource(id_img_icon_cancel);
            holder.ivPending.setImageResource(id_img_add_friend);
            holder.ivCancel.setImageResource(id_img_icon_cancel);
            holder.ivChat.setImageResource(id_img_icon_says);
            holder.ivMain.setImageResource(R.drawable.ic_default_business_image);
            // Labels are translated once per inflated row through the activity's translation
            // table, keyed by the English word and the current languageId.
            holder.btnConnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Connect"));
            holder.btnDisconnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Disconnect"));
            holder.btnAccept.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Accept Connection"));
            holder.btnReject.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Reject Connection"));
            holder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Resend"));
            holder.btnCancel.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Cancel"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The model is final so the listeners created below close over this row's group.
        // cbAccept's tag carries the position for the checkbox listener, and ivChat's tag carries
        // the group id that its click handler reads back.
        final GroupModel model = groupList.get(position);
        holder.cbAccept.setTag(position);
        holder.ivChat.setTag(model.getGroupId());

        // The chat icon is hidden on every bind, and nothing later in this method makes it visible
        // again.
        holder.ivChat.setVisibility(View.GONE);
        // Recommended rows hide the avatar strip; the member-binding code below still loads the
        // avatar images inside it.
        if(isRecommended) {
            holder.mFiveImgLayout.setVisibility(View.GONE);
        }

        holder.tvName.setText(model.getGroupName());
        // compareTo("") != 0 is a non-empty test, and the else branch clears text that a recycled
        // row could still hold. getCountry must not return null here, since compareTo is called on
        // it directly.
        if (model.getCountry().compareTo("") != 0) {
            holder.tvLocation.setText(model.getCountry());
        } else {
            holder.tvLocation.setText("");
        }

        // Referral counters and icons are hidden on every bind.
        holder.tvReferralReceived.setVisibility(View.GONE);
        holder.tvReferralClosed.setVisibility(View.GONE);
        holder.ivReferralReceived.setVisibility(View.GONE);
        holder.ivReferralClosed.setVisibility(View.GONE);

        holder.llMemberCount.setVisibility(View.VISIBLE);


        // The count is wrapped in brackets, so a member count of 12 shows as "(12)".
        holder.tvMemberCount.setText("(" + model.getMemberCount() + ")");


        // Shows the translated "ID:" label, a space and the group's id, for example "ID: 1042"
        // when the translation returns "ID:" and the id is 1042.
        holder.tvIBNId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getGroupIbnId());


        // An empty updated date leaves the time blank; otherwise CommonUtils.getTimeForUpdatedTime
        // formats it for display. The value must not be null, since compareTo is called on it.
        if (model.getUpdatedDate().compareTo("") != 0) {
            holder.tvTime.setText(CommonUtils.getTimeForUpdatedTime(model.getUpdatedDate(), mContext));
        } else {
            holder.tvTime.setText("");
        }

        // The badge shows only for a count that is neither empty nor "0". Counts above 999 are
        // capped: "1500" shows "(999+)", while "42" shows plain "42" without brackets. A
        // non-numeric count makes Integer.parseInt throw NumberFormatException.
        if (model.getConnectionNotificationsCount().compareTo("")!=0 && model.getConnectionNotificationsCount().compareTo("0") != 0) {
            holder.tvNotificationCount.setVisibility(View.VISIBLE);
            if (Integer.parseInt(model.getConnectionNotificationsCount()) > 999) {
                holder.tvNotificationCount.setText("(999+)");
            } else {
                holder.tvNotificationCount.setText(model.getConnectionNotificationsCount());
            }
        }
        else{
            holder.tvNotificationCount.setVisibility(View.GONE);
        }

        // business image
        holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null or empty image path falls back to a fixed default group image URL; a set path is
        // converted to its thumbnail URL by CommonUtils.getThumbImg before loading with the group
        // display options.
        if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0) {
            application.imageLoader.displayImage(
                    CommonUtils.getThumbImg(mContext, model.getImagePath()),
                    holder.ivMain,
                    application.optionsGroup);
        } else {
            // default group image
            application.imageLoader.displayImage(
                    "http://media.example/default/default-group-darker.png",
                    holder.ivMain,
                    application.optionsGroup);
        }

        // Owner image
        holder.ivOwner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The owner image follows the same rule as the main image, using a default person image
        // URL and the person display options.
        if (model.getGroupOwnerImage() != null && model.getGroupOwnerImage().compareTo("") != 0) {
            application.imageLoader.displayImage(
                    CommonUtils.getThumbImg(mContext, model.getGroupOwnerImage()),
                    holder.ivOwner,
                    application.optionsPerson);
        } else {
            // default person image
            application.imageLoader.displayImage(
                    "http://media.example/default/default_person_image.png",
                    holder.ivOwner,
                    application.optionsPerson);
        }

        // Set Button Visibility
        if (model.getStatus().equalsIgnoreCase("pending")) {
            // Exactly one action group is shown per recognised status. For a pending request,
            // sender FROM sent by the logged-in user shows only the connecting button; FROM sent
            // by someone else, and TO, show Accept and Reject; any other sender value shows the
            // connecting button. Accepted shows Disconnect, and derived or Recommended show
            // Connect. All these comparisons ignore case.
            if (model.getSender().equalsIgnoreCase("FROM")) {

                if (model.getSendBy().equalsIgnoreCase(loginUserId)) {
                    holder.llConnect.setVisibility(View.GONE);
                    holder.llDisconnect.setVisibility(View.GONE);
                    holder.llAccept.setVisibility(View.GONE);
                    holder.llReject.setVisibility(View.GONE);
                    holder.llPending.setVisibility(View.VISIBLE);
                    holder.llCancel.setVisibility(View.GONE);
                    // btnPending and ivPending are relabelled with the connecting text and icon
                    // here and in the fallback branch below; llPending is visible only in these
                    // two branches.
                    holder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Connecting"));
                    holder.ivPending.setImageResource(id_img_icon_connecting);

                } else {
                    holder.llConnect.setVisibility(View.GONE);
                    holder.llDisconnect.setVisibility(View.GONE);
                    holder.llAccept.setVisibility(View.VISIBLE);
                    holder.llReject.setVisibility(View.VISIBLE);
                    holder.llPending.setVisibility(View.GONE);
                    holder.llCancel.setVisibility(View.GONE);
                }

            } else if (model.getSender().equalsIgnoreCase("TO")) {
                // A TO sender shows Accept and Reject, the same as a FROM request that another
                // user sent.
                holder.llConnect.setVisibility(View.GONE);
                holder.llDisconnect.setVisibility(View.GONE);
                holder.llAccept.setVisibility(View.VISIBLE);
                holder.llReject.setVisibility(View.VISIBLE);
                holder.llPending.setVisibility(View.GONE);
                holder.llCancel.setVisibility(View.GONE);

            } else {
                // Any sender value other than FROM or TO falls back to the connecting state.
                holder.llConnect.setVisibility(View.GONE);
                holder.llDisconnect.setVisibility(View.GONE);
                holder.llAccept.setVisibility(View.GONE);
                holder.llReject.setVisibility(View.GONE);
                holder.llPending.setVisibility(View.VISIBLE);
                holder.llCancel.setVisibility(View.GONE);
                holder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Connecting"));
                holder.ivPending.setImageResource(id_img_icon_connecting);
            }
        } else if (model.getStatus().equalsIgnoreCase("accepted")) {
            // An accepted connection offers only Disconnect.
            holder.llConnect.setVisibility(View.GONE);
            holder.llDisconnect.setVisibility(View.VISIBLE);
            holder.llAccept.setVisibility(View.GONE);
            holder.llReject.setVisibility(View.GONE);
            holder.llPending.setVisibility(View.GONE);
            holder.llCancel.setVisibility(View.GONE);
        } else if (model.getStatus().equalsIgnoreCase("derived") || model.getStatus().equalsIgnoreCase("Recommended")) {
            // A derived or recommended group offers only Connect.
            holder.llConnect.setVisibility(View.VISIBLE);
            holder.llDisconnect.setVisibility(View.GONE);
            holder.llAccept.setVisibility(View.GONE);
            holder.llReject.setVisibility(View.GONE);
            holder.llPending.setVisibility(View.GONE);
            holder.llCancel.setVisibility(View.GONE);
        }

        // Active members arrive as a JSON array string, and the literal text "null" is treated
        // like a missing value. A parse failure leaves imageArray null, and each element without a
        // profileImage key is skipped, so memberList can end up shorter than the array or empty.
        if (model.getActiveMembers() != null && model.getActiveMembers().compareTo("null") != 0) {

            JSONArray imageArray = null;
            try {
                imageArray = new JSONArray(model.getActiveMembers());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            memberList = new ArrayList<String>();
            if (imageArray != null) {
                for (int j = 0; j < imageArray.length(); j++) {
                    try {
                        memberList.add(imageArray.getJSONObject(j).getString("profileImage"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // One avatar is shown per collected image, at most five. With 3 images, ivUser1 to
            // ivUser3 load small thumbnails and ivUser4 and ivUser5 are hidden; with 7 images the
            // first five are shown and the rest are ignored; with none, all five are hidden.
            int totalMember = memberList.size();
            if (totalMember == 0) {
                holder.ivUser1.setVisibility(View.GONE);
                holder.ivUser2.setVisibility(View.GONE);
                holder.ivUser3.setVisibility(View.GONE);
                holder.ivUser4.setVisibility(View.GONE);
                holder.ivUser5.setVisibility(View.GONE);
            } else if (totalMember == 1) {
                holder.ivUser1.setVisibility(View.VISIBLE);
                application.imageLoader.displayImage(
                        CommonUtils.getThumbImg(memberList.get(0), mContext.getString(R.string.thumb_small)),
                        holder.ivUser1,
                        application.optionsPerson);

                holder.ivUser2.setVisibility(View.GONE);
                holder.ivUser3.setVisibility(View.GONE);
                holder.ivUser4.setVisibility(View.GONE);
                holder.ivUser5.setVisibility(View.GONE);
            } else if (totalMember == 2) {
                holder.ivUser1.setVisibility(View.VISIBLE);
                application.imageLoader.displayImage(
                        CommonUtils.getThumbImg(memberList.get(0), mContext.getString(R.string.thumb_small)),
                        holder.ivUser1,
                        application.optionsPerson);

                holder.ivUser2.setVisibility(View.VISIBLE);
                application.imageLoader.displayImage(
                        CommonUtils.getThumbImg(memberList.get(1), mContext.getString(R.string.thumb_small)),
                        holder.ivUser2,
                        application.optionsPerson);

                holder.ivUser3.setVisibility(View.GONE);
                holder.ivUser4.setVisibility(View.GONE);
                holder.ivUser5.setVisibility(View.GONE);
            } else if (totalMember == 3) {
                holder.ivUser1.setVisibility(View.VISIBLE);
                application.imageLoader.displayImage(
                        CommonUtils.getThumbImg(memberList.get(0), mContext.getString(R.string.thumb_small)),
                        holder.ivUser1,
                        application.optionsPerson);

                holder.ivUser2.setVisibility(View.VISIBLE);
                application.imageLoader.displayImage(
                        CommonUtils.getThumbImg(memberList.get(1), mContext.getString(R.string.thumb_small)),
                        holder.ivUser2,
                        application.optionsPerson);

                holder.ivUser3.setVisibility(View.VISIBLE);
                application.imageLoader.displayImage(
                        CommonUtils.getThumbImg(memberList.get(2), mContext.getString(R.string.thumb_small)),
                        holder.ivUser3,
                        application.optionsPerson);

                holder.ivUser4.setVisibility(View.GONE);
                holder.ivUser5.setVisibility(View.GONE);
            } else if (totalMember == 4) {
                holder.ivUser1.setVisibility(View.VISIBLE);
                application.imageLoader.displayImage(
                        CommonUtils.getThumbImg(memberList.get(0), mContext.getString(R.string.thumb_small)),
                        holder.ivUser1,
                        application.optionsPerson);

                holder.ivUser2.setVisibility(View.VISIBLE);
                application.imageLoader.displayImage(
                        CommonUtils.getThumbImg(memberList.get(1), mContext.getString(R.string.thumb_small)),
                        holder.ivUser2,
                        application.optionsPerson);

                holder.ivUser3.setVisibility(View.VISIBLE);
                application.imageLoader.displayImage(
                        CommonUtils.getThumbImg(memberList.get(2), mContext.getString(R.string.thumb_small)),
                        holder.ivUser3,
                        application.optionsPerson);

                holder.ivUser4.setVisibility(View.VISIBLE);
                application.imageLoader.displayImage(
                        CommonUtils.getThumbImg(memberList.get(3), mContext.getString(R.string.thumb_small)),
                        holder.ivUser4,
                        application.optionsPerson);

                holder.ivUser5.setVisibility(View.GONE);
            } else if (totalMember >= 5) {
                holder.ivUser1.setVisibility(View.VISIBLE);
                application.imageLoader.displayImage(
                        CommonUtils.getThumbImg(memberList.get(0), mContext.getString(R.string.thumb_small)),
                        holder.ivUser1,
                        application.optionsPerson);

                holder.ivUser2.setVisibility(View.VISIBLE);
                application.imageLoader.displayImage(
                        CommonUtils.getThumbImg(memberList.get(1), mContext.getString(R.string.thumb_small)),
                        holder.ivUser2,
                        application.optionsPerson);

                holder.ivUser3.setVisibility(View.VISIBLE);
                application.imageLoader.displayImage(
                        CommonUtils.getThumbImg(memberList.get(2), mContext.getString(R.string.thumb_small)),
                        holder.ivUser3,
                        application.optionsPerson);

                holder.ivUser4.setVisibility(View.VISIBLE);
                application.imageLoader.displayImage(
                        CommonUtils.getThumbImg(memberList.get(3), mContext.getString(R.string.thumb_small)),
                        holder.ivUser4,
                        application.optionsPerson);

                holder.ivUser5.setVisibility(View.VISIBLE);
                application.imageLoader.displayImage(
                        CommonUtils.getThumbImg(memberList.get(4), mContext.getString(R.string.thumb_small)),
                        holder.ivUser5,
                        application.optionsPerson);
            }

        } else {
            // Without active member data all five avatars are hidden, so a recycled row drops the
            // previous group's faces.
            holder.ivUser1.setVisibility(View.GONE);
            holder.ivUser2.setVisibility(View.GONE);
            holder.ivUser3.setVisibility(View.GONE);
            holder.ivUser4.setVisibility(View.GONE);
            holder.ivUser5.setVisibility(View.GONE);
        }

        // region Handling Click Event

        holder.tvNotificationCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handlers start with CommonUtils.isClickEnable and return early when it is false;
                // the notification and status handlers also return when checkOfflineActions is
                // false. This handler then needs network, flags the connections screen for refresh
                // and opens OtherNotificationsFragment with the group's id, name and image path.
                if (!CommonUtils.isClickEnable())
                    return;
                if (!CommonUtils.checkOfflineActions(mContext))
                    return;

                if (CommonUtils.isNetworkAvailable(mContext)) {
                    Global.IsConnectionsFragmentRefresh = true;

                    Fragment fragment = new OtherNotificationsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("typePosition", "connectionGroup");
                    bundle.putString("title", application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.notifications)));
                    bundle.putString(mContext.getString(R.string.intent_group_id), model.getGroupId());
                    bundle.putString(mContext.getString(R.string.intent_group_name), model.getGroupName());
                    bundle.putString(mContext.getString(R.string.intent_image_path), model.getImagePath());
                    bundle.putString("titleIcon", "@drawable/ic_header_notification_white");
                    fragment.setArguments(bundle);

                    // this here is the anonymous listener, so the back stack entry is named after
                    // the listener's class, not the adapter's. The fragment is added over
                    // container_body rather than replacing it, so the list fragment stays in the
                    // container underneath.
                    String backStateName = this.getClass().getName();
                    FragmentManager manager = application.getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.add(R.id.container_body, fragment);
                    ft.addToBackStack(backStateName);
                    ft.commit();
                    // The tapped position is written to both Global position fields after the
                    // transaction is committed.
                    Global.connetionLastPost = position;
                    Global.recommandedConnectionLastPost = position;
                } else {
                    CommonUtils.dialogWithOk(mContext,
                            application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                            application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }

            }
        });

        //Accept Connection
        holder.llAccept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isClickEnable())
                    return;
                if (!CommonUtils.checkOfflineActions(mContext))
                    return;

                // Accept needs network and then sends type "G", the group id, "Accepted" and the
                // row's original sender through AsyncUpdateRequestStatus, with no confirmation
                // dialog.
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    Global.connetionLastPost = position;
                    Global.recommandedConnectionLastPost = position;
                    new AsyncUpdateRequestStatus().execute("G", model.getGroupId(), "Accepted", model.getSender());
                } else {
                    CommonUtils.dialogWithOk(mContext,
                            application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                            application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        });

        //Reject Connection
        holder.llReject.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isClickEnable())
                    return;
                if (!CommonUtils.checkOfflineActions(mContext))
                    return;

                // Reject, Cancel, Resend and Disconnect do not check the network here; the
                // confirmation dialog checks it when Yes is pressed. Reject, Cancel and the
                // pending button all ask to send "Rejected", while Disconnect sends "Removed".
                Global.connetionLastPost = position;
                Global.recommandedConnectionLastPost = position;
                showUnFriendConfirmationDialog(model.getGroupId(), "Rejected", model.getSender());
            }
        });

        //Cancel Connection
        holder.llCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isClickEnable())
                    return;
                if (!CommonUtils.checkOfflineActions(mContext))
                    return;

                Global.connetionLastPost = position;
                Global.recommandedConnectionLastPost = position;
                showUnFriendConfirmationDialog(model.getGroupId(), "Rejected", model.getSender());
            }
        });

        //Pending Connection
        holder.llPending.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isClickEnable())
                    return;
                if (!CommonUtils.checkOfflineActions(mContext))
                    return;

                Global.connetionLastPost = position;
                Global.recommandedConnectionLastPost = position;
                showUnFriendConfirmationDialog(model.getGroupId(), "Rejected", model.getSender());
            }
        });

        //Connect
        holder.llConnect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!CommonUtils.isClickEnable())
                    return;
                if (!CommonUtils.checkOfflineActions(mContext))
                    return;

                // Connect needs network and sends "Pending" with sender "FROM", whatever sender
                // value the row holds, with no confirmation dialog.
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    Global.connetionLastPost = position;
                    Global.recommandedConnectionLastPost = position;
                    new AsyncUpdateRequestStatus().execute("G", model.getGroupId(), "Pending", "FROM");
                } else {
                    CommonUtils.dialogWithOk(mContext,
                            application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                            application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        });

        //Disconnect
        holder.llDisconnect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isClickEnable())
                    return;
                if (!CommonUtils.checkOfflineActions(mContext))
                    return;

                Global.connetionLastPost = position;
                Global.recommandedConnectionLastPost = position;
                showUnFriendConfirmationDialog(model.getGroupId(), "Removed", model.getSender());
            }
        });

        // Avatar taps forward to ivMain's click, so they open the group gallery through the same
        // checks as the main image.
        holder.ivUser1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ivMain.performClick();
            }
        });

        holder.ivUser2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ivMain.performClick();
            }
        });

        holder.ivUser3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ivMain.performClick();
            }
        });

        holder.ivUser4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ivMain.performClick();
            }
        });

        holder.ivUser5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ivMain.performClick();
            }
        });

        //Owner Image Click
        holder.ivOwner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner image opens UserGalleryFragment with the owner id when online. Offline
                // it opens only when the local user gallery table already has that owner's
                // gallery, otherwise it shows the no-internet dialog. checkOfflineActions is not
                // consulted for this tap.
                if (!CommonUtils.isClickEnable())
                    return;

                if (CommonUtils.isNetworkAvailable(mContext)) {
                    Fragment fragment = new UserGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_user_id), model.getGroupOwnerId());
                    fragment.setArguments(bundle);

                    String backStateName = this.getClass().getName();
                    FragmentManager manager = application.getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.add(R.id.container_body, fragment);
                    ft.addToBackStack(backStateName);
                    ft.commit();

                    Global.connetionLastPost = position;
                    Global.recommandedConnectionLastPost = position;
                } else {
                    if (application.dbTableUserGallery.isGalleryAvailable(model.getGroupOwnerId())) {
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), model.getGroupOwnerId());
                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();
                        FragmentManager manager = application.getSupportFragmentManager();
                        FragmentTransaction ft = manager.beginTransaction();
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();
                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                    } else {
                        CommonUtils.dialogWithOk(mContext,
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                    }


                }
            }
        });

        //Name Text Click
        holder.tvName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name opens GroupGalleryFragment with the group id when online;
                // offline it opens only when the local group gallery table has that group,
                // otherwise the no-internet dialog is shown.
                if (!CommonUtils.isClickEnable())
                    return;

                if (CommonUtils.isNetworkAvailable(mContext)) {
                    Fragment fragment = new GroupGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_group_id), model.getGroupId());
                    fragment.setArguments(bundle);

                    String backStateName = this.getClass().getName();
                    FragmentManager manager = application.getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.add(R.id.container_body, fragment);
                    ft.addToBackStack(backStateName);
                    ft.commit();

                    Global.connetionLastPost = position;
                    Global.recommandedConnectionLastPost = position;
                } else {
                    if (application.dbTableGroupGallery.isGalleryAvailable(model.getGroupId())) {
                        Fragment fragment = new GroupGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_group_id), model.getGroupId());
                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();
                        FragmentManager manager = application.getSupportFragmentManager();
                        FragmentTransaction ft = manager.beginTransaction();
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();

                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                    } else {
                        CommonUtils.dialogWithOk(mContext,
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                    }
                }
            }
        });

        //Row Image Click
        holder.ivMain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main image uses the same online and offline rule as the name, so both open
                // the same group gallery.
                if (!CommonUtils.isClickEnable())
                    return;

                if (CommonUtils.isNetworkAvailable(mContext)) {
                    Fragment fragment = new GroupGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_group_id), model.getGroupId());
                    fragment.setArguments(bundle);

                    String backStateName = this.getClass().getName();
                    FragmentManager manager = application.getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.add(R.id.container_body, fragment);
                    ft.addToBackStack(backStateName);
                    ft.commit();

                    Global.connetionLastPost = position;
                    Global.recommandedConnectionLastPost = position;


                } else {
                    if (application.dbTableGroupGallery.isGalleryAvailable(model.getGroupId())) {
                        Fragment fragment = new GroupGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_group_id), model.getGroupId());
                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();
                        FragmentManager manager = application.getSupportFragmentManager();
                        FragmentTransaction ft = manager.beginTransaction();
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();

                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                    } else {
                        CommonUtils.dialogWithOk(mContext,
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                    }
                }


            }
        });


        // endregion

        if (!isFromConnection) {
            // Selection mode: the chat icon, avatar strip, status area and badge are hidden, the
            // checkbox is shown and rlDesc gets a top margin of margin_xSmall. These visibilities
            // are only changed when isFromConnection is false.
            holder.ivChat.setVisibility(View.GONE);
            holder.mFiveImgLayout.setVisibility(View.GONE);
            holder.rlStatus.setVisibility(View.GONE);
            holder.tvNotificationCount.setVisibility(View.GONE);
            holder.cbAccept.setVisibility(View.VISIBLE);
            setMargins(holder.rlDesc, 0, (int)mContext.getResources().getDimension(R.dimen.margin_xSmall), 0, 0);

            // setChecked runs before this call attaches the new listener, so on a recycled row the
            // previous bind's listener fires on a state change; it reads the index from the tag
            // already set for this position, so it still updates the current row's entry.
            holder.cbAccept.setChecked(model.isSelected());
        }

        holder.cbAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The index comes from the tag, not the captured position. Checking swaps in the
                // checked drawable, records the model in mapSelectedItem, sets its flag and calls
                // onRefresh; unchecking removes the entry and clears the flag only if the index
                // was present, then refreshes either way.
                int index = ((Integer) buttonView.getTag()).intValue();
                GroupModel objModel = groupList.get(index);


                if (isChecked) {

                    holder.cbAccept.setButtonDrawable(R.drawable.ic_accept_checked_black);
                    mapSelectedItem.put(index, objModel);

                    changeObject(index, true);
                    refreshListener.onRefresh();
                } else {
                    holder.cbAccept.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                    if (mapSelectedItem.containsKey(index)) {
                        mapSelectedItem.remove(index);
                        changeObject(index, false);
                    }
                    refreshListener.onRefresh();
                }

            }
        });

        // Reads the group id from the view tag and starts AsyncGetUserGalleryDetail, stored in the
        // field; without network the handler returns without showing any message.
        holder.ivChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isClickEnable())
                    return;

                if (!CommonUtils.isNetworkAvailable(mContext))
                    return;

                String groupId = view.getTag().toString();

                if (CommonUtils.isNetworkAvailable(mContext)) {
                    Global.connetionLastPost = position;
                    Global.recommandedConnectionLastPost = position;
                    asyncGetUserGalleryDetail = new AsyncGetUserGalleryDetail(groupId);
                    asyncGetUserGalleryDetail.execute();
                } else {
                    CommonUtils.dialogWithOk(mContext,
                            mContext.getString(R.string.alert_no_internet),
                            mContext.getString(R.string.ok));
                }

            }
        });


        // The member count opens GroupMembersFragment only when the model's member status is true,
        // and it records Global.groupLastPost instead of the two connection position fields.
        holder.tvMemberCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickEnable())
                    return;
                if (!model.isMemberStatus())
                    return;

                if (!CommonUtils.checkOfflineActions(mContext))
                    return;

                if (CommonUtils.isNetworkAvailable(mContext)) {

                    Fragment fragment = new GroupMembersFragment();
                    Bundle bundle = new Bundle();
                    // The joined flag is passed as the string "true", not as a boolean.
                    bundle.putString("isJoinedGroup", "true");
                    bundle.putString(mContext.getString(R.string.intent_group_id), model.getGroupId());
                    bundle.putString(mContext.getString(R.string.intent_group_name), model.getGroupName());
                    bundle.putString(mContext.getString(R.string.intent_image_path), model.getImagePath());
                    fragment.setArguments(bundle);

                    String backStateName = this.getClass().getName();
                    FragmentManager manager = application.getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.add(R.id.container_body, fragment);
                    ft.addToBackStack(backStateName);
                    ft.commit();
                    Global.groupLastPost = position;

                } else {
                    CommonUtils.dialogWithOk(mContext,
                            application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                            application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }

            }
        });

        return convertView;
    }

    /**
     * Sets the selected flag on the model at position; the set call stores the same object back at
     * its index. A position outside the list throws IndexOutOfBoundsException.
     */
    public void changeObject(int position, boolean isSelected) {
        GroupModel objModel = groupList.get(position);
        objModel.setSelected(isSelected);
        groupList.set(position, objModel);
    }

    /**
     * Clears the flag of each model whose position is in the map, empties the map and redraws.
     * With no selections it does nothing and skips the redraw.
     */
    public void removeAllSelectedItems() {
        if (mapSelectedItem.size() > 0 && mapSelectedItem != null) {

            Iterator<Map.Entry<Integer, GroupModel>> itarator = mapSelectedItem.entrySet().iterator();

            while(itarator.hasNext()) {
                Map.Entry<Integer, GroupModel> entry = itarator.next();
                int checkedPosition = entry.getKey();
                changeObject(checkedPosition, false);
            }
            mapSelectedItem.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Marks every model selected and rebuilds the map with every index, so 4 groups give keys 0 to
     * 3; a null or empty list leaves everything unchanged.
     */
    public void selectAllItems() {
        if (groupList != null && groupList.size() > 0) {

            mapSelectedItem.clear();
            for (int i = 0; i < groupList.size(); i++) {
                groupList.get(i).setSelected(true);
                mapSelectedItem.put(i, groupList.get(i));
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Clears the map and every model's flag, walking the whole list rather than only the map's
     * keys, then redraws. A null or empty list leaves the map untouched.
     */
    public void deSelectAllItems() {
        if (groupList != null && groupList.size() > 0) {

            mapSelectedItem.clear();
            for (int i = 0; i < groupList.size(); i++) {
                groupList.get(i).setSelected(false);
            }

            notifyDataSetChanged();
        }

    }

    /**
     * Reads the model flags, not the map, and returns false at the first unselected model. A null
     * or empty list returns true.
     */
    public boolean isAllItemSelected() {
        boolean isAllSelected = true;
        if (groupList != null && groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                if (!groupList.get(i).isSelected()) {
                    isAllSelected = false;
                    break;
                }
            }
        }
        return isAllSelected;
    }

    /**
     * Returns false at the first selected model; a null or empty list also returns true here, so
     * both all-selected checks agree on an empty list.
     */
    public boolean isAllItemDeSelected() {
        boolean isAllSelected = true;
        if (groupList != null && groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                if (groupList.get(i).isSelected()) {
                    isAllSelected = false;
                    break;
                }
            }
        }
        return isAllSelected;
    }

    /**
     * Uses only the map, so a flag set directly on a model with setSelected is not seen here.
     */
    public boolean isAnyItemSelected(){
        return mapSelectedItem.size() > 0 ? true : false;
    }

    /**
     * Builds a bracketed, comma-separated list of the selected group ids from the map values, for
     * example ids 12 and 34 give "[12,34]". The order follows HashMap iteration, not list order,
     * and the last entry is found by the counter reaching size minus one.
     */
    public String getSelectedItems() {
        String strSelectedItems = "[";

        int i = 0;
        Iterator<Map.Entry<Integer, GroupModel>> itarator = mapSelectedItem.entrySet().iterator();
        while(itarator.hasNext()) {
            Map.Entry<Integer, GroupModel> entry = itarator.next();
            GroupModel objModel = entry.getValue();
            if (i == (mapSelectedItem.size() - 1))
                strSelectedItems += objModel.getGroupId() + "]";
            else
                strSelectedItems += objModel.getGroupId() + ",";
            i++;
        }

        return strSelectedItems;
    }



    /**
     * Caches a row's child views so a recycled row is rebound without repeated findViewById
     * lookups.
     */
    private class ViewHolder {
        TextView tvName, tvIBNId,
                tvNotificationCount, tvMemberCount, tvLocation, tvTime, tvReferralReceived, tvReferralClosed;
        TextView btnConnect, btnDisconnect, btnAccept, btnReject, btnPending, btnCancel;
        ImageView ivMain, ivOwner, ivChat, ivMemberCount, ivUser1, ivUser2,
                ivUser3, ivUser4, ivUser5, ivReferralReceived, ivReferralClosed;
        ImageView ivConnect, ivDisconnect, ivAccept, ivReject, ivPending, ivCancel;
        LinearLayout llMemberCount;
        LinearLayout llConnect, llDisconnect, llAccept, llReject, llPending, llCancel;
        RelativeLayout rlStatus,rlDesc;
        RelativeLayout mFiveImgLayout;
        CheckBox cbAccept;
    }

    /**
     * Margins are applied only when the view's layout params are MarginLayoutParams; otherwise
     * nothing changes. requestLayout makes the new margins take effect.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }


    //region AsyncTask and Dialog to Update Request Status
    private void showUnFriendConfirmationDialog(final String id, final String fStatus, final String sender) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

        String message = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_remove_friend));
        // TextUtils.isEmpty covers both a null and an empty translation, so either case shows the
        // untranslated resource text.
        if (TextUtils.isEmpty(message)) {
            // fall back to the untranslated string resource
            message = mContext.getString(R.string.alert_remove_friend);
        }

        mBuilder.setMessage(message);

        // The Yes and No labels start from the platform yes and no strings and then pass through
        // the translation table.
        mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.yes)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            new AsyncUpdateRequestStatus().execute("G", id, fStatus, sender);
                        } else {
                            CommonUtils.dialogWithOk(mContext,
                                    application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }

                    }
                });

        mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.no)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Global.connetionLastPost = 0;
                        Global.recommandedConnectionLastPost = 0;
                    }
                });

        AlertDialog alert = mBuilder.create();
        alert.show();

        // The buttons are read after show because an AlertDialog creates them only when it is
        // shown, and getButton returns null before that. Both are tinted with themeColor.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);

    }

    /**
     * Parameters are, in order, the type, the target id, the new status and the sender. A progress
     * dialog covers the call from onPreExecute to onPostExecute.
     */
    private class AsyncUpdateRequestStatus extends AsyncTask<String, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(mContext);
            // loginUserId is inserted as the second web service argument: execute("G", "57",
            // "Accepted", "TO") calls executeWebservice("G", loginUserId, "57", "Accepted", "TO").
            return wsAddFriendsByIdAndType.executeWebservice(params[0], loginUserId, params[1], params[2], params[3]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            // Success refreshes the list through the listener; in the recommended list it also
            // flags the connections screen for refresh and shows the translated server message.
            // Failure shows the server message, authentication failure goes to the activity's
            // handler, a server exception shows a generic error, and any other code shows nothing.
            if (result == Const.RESULT_SUCCESS) {
                refreshListener.onRefresh();
                if (isRecommended) {
                    Global.IsConnectionsFragmentRefresh = true;
                    CommonUtils.dialogWithOk(mContext,
                            application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()),
                            application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }
    }

    /**
     * Looks up the group's gallery detail in the background and, on success, opens a chat with the
     * gallery's owner in the same fragment container used elsewhere in this adapter.
     */
    private class AsyncGetUserGalleryDetail extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSGetGalleryDetail wsGetGalleryDetail;
        String groupId = "";
        public AsyncGetUserGalleryDetail(String groupId) {
            this.groupId = groupId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetGalleryDetail = new WSGetGalleryDetail(mContext);
            String filter = "publish";
            // The request passes the group id, the "publish" filter, the group parameter name, "0"
            // and an empty string.
            return wsGetGalleryDetail.executeWebservice(groupId, filter, mContext.getString(R.string.param_group), String.valueOf(0), "");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                GalleryDetailModel galleryDetailModel = wsGetGalleryDetail.getGalleryDetailModel();

                // The chat receiver is the gallery owner with type "group", the sender is the
                // current user with type "personal", the chat type id is the group id, and both
                // the admin and pure group chat flags are false.
                Fragment fragment = new ChatDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString(mContext.getString(R.string.param_receiverId), galleryDetailModel.getOwnerId());
                bundle.putString(mContext.getString(R.string.param_receivedType), "group");
                bundle.putString(mContext.getString(R.string.param_sendBy), loginUserId);
                bundle.putString(mContext.getString(R.string.param_senderType), "personal");
                bundle.putString(mContext.getString(R.string.param_receiver_image_path), galleryDetailModel.getImagePath());
                bundle.putInt(mContext.getString(R.string.param_jabber_id), galleryDetailModel.getJabberId());
                bundle.putString(mContext.getString(R.string.param_receiver_name), galleryDetailModel.getUserName());
                bundle.putString(mContext.getString(R.string.param_ibnId), galleryDetailModel.getIbnId());
                bundle.putString(mContext.getString(R.string.param_country), galleryDetailModel.getCountry());
                bundle.putString(mContext.getString(R.string.param_chat_type_id), groupId);
                bundle.putBoolean(mContext.getString(R.string.param_is_admin), false);
                bundle.putBoolean(mContext.getString(R.string.param_is_pure_group_chat), false);
                bundle.putString(mContext.getString(R.string.param_displayReceivedType),"group");
                bundle.putString(mContext.getString(R.string.param_displaySenderType),"personal");
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager manager = application.getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(R.id.container_body, fragment);
                ft.addToBackStack(backStateName);
                ft.commit();

            } else if (result == Const.RESULT_FAIL) {
                // Unlike the status task, messages here are shown untranslated.
                CommonUtils.dialogWithOk(mContext, wsGetGalleryDetail.getMessage(), mContext.getString(R.string.ok));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity)mContext).dialogAuthenticationFail(mContext, wsGetGalleryDetail.getMessage(), mContext.getString(R.string.ok));
            }else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(mContext, mContext.getString(R.string.alert_server_error), mContext.getString(R.string.ok));
            }
        }
    }

    //endregion

}
