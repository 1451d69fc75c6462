/*
 * Binds a list of network rows, each a NetworkModel, to a themed row layout, and drives the
 * connection actions a user can take on each row. getView inflates a row once, caches its views in
 * a ViewHolder, then on every bind sets the text, images, member thumbnails and the action buttons
 * that the row's status calls for. Clicks either open a fragment in the host activity's
 * container_body or start AsyncUpdateRequestStatus, whose success result calls the RefreshListener
 * so the owner can reload. When rows are checkable, a position-keyed map tracks the selection, and
 * the owner reads it through the select and deselect helpers and getSelectedItems. Before most
 * actions, the list position is stored in the shared Global fields.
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
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.fragment.NetworkMembersFragment;
import com.BririVik.fragment.OtherNotificationsFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.GalleryDetailModel;
import com.BririVik.model.NetworkModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSGetGalleryDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds the list, a position-keyed selection map and the values read from preferences, which
 * getView and the click handlers share. The constructor casts the Activity to MainActivity, so the
 * adapter only works inside that activity, whose translation table, image loader, display options
 * and fragment manager every bind and click uses.
 */
public class FriendsNetworkListAdapter extends BaseAdapter {

    /**
     * The language id is read once in the constructor and passed to every translation lookup. The
     * logged-in user id is compared with the row's sender to pick the pending state, and it is
     * also sent as the second argument of every status update.
     */
    private String loginUserId = "", languageId = "";
    /**
     * isRecommended hides the member-thumbnail strip and makes a successful status update show the
     * server message. isFromConnection set to false turns each row into a checkable item, with the
     * status buttons and the notification count hidden.
     */
    private boolean isRecommended = false, isFromConnection = false;

    private Context mContext;
    private MainActivity application;
    private ArrayList<NetworkModel> networkList;
    /**
     * Rebuilt from a row's active-member JSON each time that JSON parses, and then read right away
     * to fill that row's thumbnails. As a field it is shared by every row, not kept per row.
     */
    private ArrayList<String> memberList;
    /**
     * Keys are list positions and values are the models at those positions, so the keys only stay
     * valid while networkList is not reordered or shortened. Every entry here should also have
     * isSelected() true on its model; the checkbox handler and the select helpers keep the two in
     * step.
     */
    private HashMap<Integer, NetworkModel> mapSelectedItem = new HashMap<>();
    /**
     * id_img_icon_connecting is a field rather than a local because the pending branches of
     * getView use it on recycled rows too, where the inflate block that looks it up does not run.
     * It stays at the value found the last time a row was inflated.
     */
    private int themeId, themeColor, id_img_icon_connecting;

    /**
     * Holds the latest chat-lookup task started from a row's chat icon. A new click replaces the
     * reference, and the earlier task keeps running.
     */
    private AsyncGetUserGalleryDetail asyncGetUserGalleryDetail;
    private RefreshListener refreshListener;

    /**
     * The list is stored by reference, so the owner's later changes show up after
     * notifyDataSetChanged. Theme id and theme colour come from integer preferences, and the
     * language and user ids from string preferences, all read once here, so a preference change
     * only takes effect on a new adapter.
     */
    public FriendsNetworkListAdapter(Activity context, RefreshListener refreshListener, ArrayList<NetworkModel> networkList,
                                     boolean isRecommended, boolean isFromConnection) {
        mContext = context;
        this.refreshListener = refreshListener;
        this.networkList = networkList;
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
        // One row per model. A null list would throw here, even though the selection helpers check
        // for null.
        return networkList.size();
    }

    @Override
    public Object getItem(int position) {
        return networkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A fresh row pays for every findViewById, the theme icon lookups and the translated
        // button labels once. A recycled row skips all of that and only gets the per-model binding
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.row_connections_list, null);

            holder = new ViewHolder();

            holder.mFiveImgLayout = (RelativeLayout) convertView.findViewById(R.id.rl_five_img_layout);
            holder.rlStatus = (RelativeLayout) convertView.findViewById(R.id.rlStatus);
            holder.rlDesc = (RelativeLayout) convertView.findViewById(R.id.rlDesc);
            holder.llMemberCount = (LinearLayout) convertView.findViewById(R.id.ll_member_count_row_connections_list);

            holder.cbAccept = (CheckBox) convertView
                    .findViewById(R.id.cbAccept);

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

            // Theme icons are looked up by name with themeId as suffix; for example, themeId 3
            // gives icon_done_theme_3. getIdentifier returns 0 when no drawable has that name, and
            // that 0 is then passed to setImageResource below.
            int id_img_icon_done = mContext.getResources().getIdentifier(
                    "@drawable/icon_done_theme_" + themeId,
                    null, "com.IBNISLAMIC");
            int id_img_icon_cancel = mContext.getResources().getIdentifier(
                    "@drawable/icon_cancel_theme_" + themeId,
                    null, "com.IBNISLAMIC");
            int id_img_icon_remove = mContext.getResources().getIdentifier(
                    "@drawable/icon_remove_theme_" + themeId,
                    null, "com.IBNISLAMIC");
            int id_img_add_friend = mContext.getResources().getIdentifier(
                    "@drawable/icon_add_friend_theme_" + themeId,
                    null, "com.IBNISLAMIC");
            int id_img_icon_says = mContext.getResources().getIdentifier(
                    "@drawable/icon_says_theme_" + themeId,
                    null, "com.IBNISLAMIC");
            int id_img_chat_business = mContext.getResources().getIdentifier(
                    "@drawable/icon_chat_business_theme_" + themeId,
                    null, "com.IBNISLAMIC");
            // The connecting icon's id is stored in the field rather than set on a view here,
            // because only the pending branches use it, later in the bind.
            id_img_icon_connecting = mContext.getResources().getIdentifier(
                    "@drawable/icon_connecting_theme_" + themeId,
                    null, "com.IBNISLAMIC");

            // icons as per themes
            holder.ivMemberCount.setImageResource(id_img_chat_business);

            holder.ivConnect.setImageResource(id_img_add_friend);
            holder.ivDisconnect.setImageResource(id_img_icon_remove);
            holder.ivAccept.setImageResource(id_img_icon_done);
            holder.ivReject.setImageResource(id_img_icon_cancel);
            holder.ivPending.setImageResource(id_img_add_friend);
            holder.ivCancel.setImageResource(id_img_icon_cancel);
            holder.ivChat.setImageResource(id_img_icon_says);
            // A placeholder for the network image; the image loader call further down replaces it
            // on every bind.
            holder.ivMain.setImageResource(R.drawable.ic_default_business_image);

            // text and color
            holder.btnConnect.setText(application.dbTableLangTranslation
                    .getTranslateWord(languageId, "Connect"));
            holder.btnDisconnect.setText(application.dbTableLangTranslation
                    .getTranslateWord(languageId, "Disconnect"));
            holder.btnAccept.setText(application.dbTableLangTranslation
                    .getTranslateWord(languageId, "Accept Connection"));
            holder.btnReject.setText(application.dbTableLangTranslation
                    .getTranslateWord(languageId, "Reject Connection"));
            holder.btnPending.setText(application.dbTableLangTranslation
                    .getTranslateWord(languageId, "Resend"));
            holder.btnCancel.setText(application.dbTableLangTranslation
                    .getTranslateWord(languageId, "Cancel"));

            holder.tvReferralReceived.setTextColor(themeColor);
            holder.tvReferralClosed.setTextColor(themeColor);

            // The holder goes into the view's tag, so the else branch can get it back without more
            // findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NetworkModel model = networkList.get(position);
        // The checkbox's tag is the current position, and onCheckedChanged reads it to find which
        // item changed. It has to be set before setChecked below, because a recycled row's
        // previous listener may fire during that call.
        holder.cbAccept.setTag(position);
        // The chat icon's tag carries the club id. The chat click handler parses it as an integer
        // and passes it on to the gallery lookup.
        holder.ivChat.setTag(model.getClubId());

        // by default
        holder.ivChat.setVisibility(View.GONE);

        // Recommended lists never show the member-thumbnail strip. Nothing in this method sets it
        // back to visible.
        if (isRecommended)
            holder.mFiveImgLayout.setVisibility(View.GONE);

        holder.tvName.setText(model.getNetworkName());
        // getCountry() must not be null, because compareTo is called on it; an empty value clears
        // the text so a recycled row shows no old location.
        if (model.getCountry().compareTo("") != 0) {
            holder.tvLocation.setText(model.getCountry());
        } else {
            holder.tvLocation.setText("");
        }
        // The referral views are hidden on every bind; this method never shows them.
        holder.tvReferralReceived.setVisibility(View.GONE);
        holder.tvReferralClosed.setVisibility(View.GONE);
        holder.ivReferralReceived.setVisibility(View.GONE);
        holder.ivReferralClosed.setVisibility(View.GONE);

        holder.llMemberCount.setVisibility(View.VISIBLE);
        // For example, a member count of 12 shows as "(12) ".
        holder.tvMemberCount.setText("(" + model.getMemberCount() + ") ");
        holder.tvIBNId.setText(application.dbTableLangTranslation
                .getTranslateWord(languageId, "ID:") + " " + model.getNetworkIBNId());

        // getUpdatedDate() must not be null. A non-empty value is turned into display text by
        // getTimeForUpdatedTime, and an empty one clears any text left from a recycled row.
        if (model.getUpdatedDate().compareTo("") != 0) {
            CommonUtils objUtils;
            objUtils = new CommonUtils();
            holder.tvTime.setText(CommonUtils.getTimeForUpdatedTime(model.getUpdatedDate(), mContext));
            objUtils = null;
        } else {
            holder.tvTime.setText("");
        }

        // The count is shown only when it is neither empty nor "0". A value that is not an integer
        // makes parseInt throw. For example, "1500" shows as "(999+)" and "12" shows as "12",
        // without parentheses.
        if (model.getConnectionNotificationsCount().compareTo("") != 0 && model.getConnectionNotificationsCount().compareTo("0") != 0) {
            holder.tvNotificationCount.setVisibility(View.VISIBLE);
            if (Integer.parseInt(model.getConnectionNotificationsCount()) > 999) {
                holder.tvNotificationCount.setText("(999+)");
            } else {
                holder.tvNotificationCount.setText(model.getConnectionNotificationsCount());
            }
        } else
            holder.tvNotificationCount.setVisibility(View.GONE);

        // network image
        holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A non-empty image path is shown as a thumbnail from CommonUtils.getThumbImg. A null or
        // empty path falls back to a fixed default network logo URL, shown with the same network
        // display options.
        if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0) {
            application.imageLoader
                    .displayImage(
                            CommonUtils.getThumbImg(mContext, model.getImagePath()), holder.ivMain,
                            application.optionsNetwork);
        } else {
            application.imageLoader.displayImage(
                    "http://images.example/default/default-clublogo-darker.png",
                    holder.ivMain,
                    application.optionsNetwork);
        }
        // owner image
        holder.ivOwner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The owner picture follows the same rule with the person display options: a thumbnail of
        // the stored path, or a fixed default person image when the path is null or empty.
        if (model.getUserImage() != null && model.getUserImage().compareTo("") != 0) {
            application.imageLoader
                    .displayImage(CommonUtils.getThumbImg(mContext, model.getUserImage()), holder.ivOwner,
                            application.optionsPerson);
        } else {
            application.imageLoader.displayImage(
                    "http://images.example/default/default_person_image.png",
                    holder.ivOwner,
                    application.optionsPerson);
        }

        // buttons visibility
        // reset button state as per status
        if (model.getStatus().equalsIgnoreCase("pending")) {
            if (model.getSender().equalsIgnoreCase("FROM")) {
                // The outgoing request belongs to the logged-in user, so only the pending control
                // is offered, relabelled "Connecting" and given the connecting icon.
                if (model.getSendBy().equalsIgnoreCase(loginUserId)) {
                    // Pending
                    holder.llConnect.setVisibility(View.GONE);
                    holder.llDisconnect.setVisibility(View.GONE);
                    holder.llAccept.setVisibility(View.GONE);
                    holder.llReject.setVisibility(View.GONE);
                    holder.llPending.setVisibility(View.VISIBLE);
                    holder.llCancel.setVisibility(View.GONE);
                    holder.btnPending.setText(application.dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    "Connecting"));
                    holder.ivPending.setImageResource(id_img_icon_connecting);
                } else {
                    // show accept/reject
                    holder.llConnect.setVisibility(View.GONE);
                    holder.llDisconnect.setVisibility(View.GONE);
                    holder.llAccept.setVisibility(View.VISIBLE);
                    holder.llReject.setVisibility(View.VISIBLE);
                    holder.llPending.setVisibility(View.GONE);
                    holder.llCancel.setVisibility(View.GONE);
                }
            } else if (model.getSender().equalsIgnoreCase("TO")) {
                // same as above show accept/reject
                holder.llConnect.setVisibility(View.GONE);
                holder.llDisconnect.setVisibility(View.GONE);
                holder.llAccept.setVisibility(View.VISIBLE);
                holder.llReject.setVisibility(View.VISIBLE);
                holder.llPending.setVisibility(View.GONE);
                holder.llCancel.setVisibility(View.GONE);
            } else {
                // show pending "Connecting"
                holder.llConnect.setVisibility(View.GONE);
                holder.llDisconnect.setVisibility(View.GONE);
                holder.llAccept.setVisibility(View.GONE);
                holder.llReject.setVisibility(View.GONE);
                holder.llPending.setVisibility(View.VISIBLE);
                holder.llCancel.setVisibility(View.GONE);
                holder.btnPending.setText(application.dbTableLangTranslation
                        .getTranslateWord(languageId,
                                "Connecting"));
                holder.ivPending.setImageResource(id_img_icon_connecting);
            }
        } else if (model.getStatus().equalsIgnoreCase("accepted")) {
            // Disconnect
            holder.llConnect.setVisibility(View.GONE);
            holder.llDisconnect.setVisibility(View.VISIBLE);
            holder.llAccept.setVisibility(View.GONE);
            holder.llReject.setVisibility(View.GONE);
            holder.llPending.setVisibility(View.GONE);
            holder.llCancel.setVisibility(View.GONE);
        } else if (model.getStatus().equalsIgnoreCase("derived") || model.getStatus().equalsIgnoreCase("Recommended")) {
            // show connect button
            holder.llConnect.setVisibility(View.VISIBLE);
            holder.llDisconnect.setVisibility(View.GONE);
            holder.llAccept.setVisibility(View.GONE);
            holder.llReject.setVisibility(View.GONE);
            holder.llPending.setVisibility(View.GONE);
            holder.llCancel.setVisibility(View.GONE);
        }

        // active members
        if (model.getActiveMembers() != null
                && model.getActiveMembers().compareTo("null") != 0) {
            JSONArray imageArray = null;
            try {
                imageArray = new JSONArray(model.getActiveMembers());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (imageArray != null) {
                memberList = new ArrayList<>();
                for (int j = 0; j < imageArray.length(); j++) {
                    try {
                        memberList.add(imageArray.getJSONObject(j).getString("profileImage"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Up to five member images are shown in the order given, and slots past the count are
            // hidden. For example, three entries fill ivUser1 to ivUser3 and hide ivUser4 and
            // ivUser5. A count of zero hides all five, and a count above five matches no branch,
            // so the slots keep their previous state.
            if (memberList != null) {

                int totalMember = memberList.size();

                if (totalMember == 0) {
                    holder.ivUser1.setVisibility(View.GONE);
                    holder.ivUser2.setVisibility(View.GONE);
                    holder.ivUser3.setVisibility(View.GONE);
                    holder.ivUser4.setVisibility(View.GONE);
                    holder.ivUser5.setVisibility(View.GONE);
                } else {
                    if (totalMember == 1) {
                        holder.ivUser1.setVisibility(View.VISIBLE);
                        // A URL that contains "youtube" or "youtu.be" is loaded as it is. Any
                        // other path is first turned into a small thumbnail URL by getThumbImg
                        // with the thumb_small size. Every slot below applies the same rule to its
                        // own entry.
                        if (memberList.get(0).contains("youtube") || memberList.get(0).contains("youtu.be")) {
                            application.imageLoader
                                    .displayImage(memberList.get(0), holder.ivUser1,
                                            application.optionsBusiness);
                        } else {
                            application.imageLoader
                                    .displayImage(
                                            CommonUtils.getThumbImg(memberList.get(0),
                                                    mContext.getString(R.string.thumb_small)),
                                            holder.ivUser1,
                                            application.optionsBusiness);
                        }
                        holder.ivUser2.setVisibility(View.GONE);
                        holder.ivUser3.setVisibility(View.GONE);
                        holder.ivUser4.setVisibility(View.GONE);
                        holder.ivUser5.setVisibility(View.GONE);
                    } else if (totalMember == 2) {
                        holder.ivUser1.setVisibility(View.VISIBLE);
                        if (memberList.get(0).contains("youtube") || memberList.get(0).contains("youtu.be")) {
                            application.imageLoader
                                    .displayImage(memberList.get(0), holder.ivUser1,
                                            application.optionsBusiness);
                        } else {
                            application.imageLoader
                                    .displayImage(
                                            CommonUtils.getThumbImg(memberList.get(0),
                                                    mContext.getString(R.string.thumb_small)),
                                            holder.ivUser1,
                                            application.optionsBusiness);
                        }
                        holder.ivUser2.setVisibility(View.VISIBLE);
                        if (memberList.get(1).contains("youtube") || memberList.get(1).contains("youtu.be")) {
                            application.imageLoader
                                    .displayImage(memberList.get(1), holder.ivUser2,
                                            application.optionsBusiness);
                        } else {
                            application.imageLoader
                                    .displayImage(
                                            CommonUtils.getThumbImg(memberList.get(1),
                                                    mContext.getString(R.string.thumb_small)),
                                            holder.ivUser2,
                                            application.optionsBusiness);
                        }
                        holder.ivUser3.setVisibility(View.GONE);
                        holder.ivUser4.setVisibility(View.GONE);
                        holder.ivUser5.setVisibility(View.GONE);

                    } else if (totalMember == 3) {
                        holder.ivUser1.setVisibility(View.VISIBLE);
                        if (memberList.get(0).contains("youtube") || memberList.get(0).contains("youtu.be")) {
                            application.imageLoader
                                    .displayImage(memberList.get(0), holder.ivUser1,
                                            application.optionsBusiness);
                        } else {
                            application.imageLoader
                                    .displayImage(
                                            CommonUtils.getThumbImg(memberList.get(0),
                                                    mContext.getString(R.string.thumb_small)),
                                            holder.ivUser1,
                                            application.optionsBusiness);
                        }
                        holder.ivUser2.setVisibility(View.VISIBLE);
                        if (memberList.get(1).contains("youtube") || memberList.get(1).contains("youtu.be")) {
                            application.imageLoader
                                    .displayImage(memberList.get(1), holder.ivUser2,
                                            application.optionsBusiness);
                        } else {
                            application.imageLoader
                                    .displayImage(
                                            CommonUtils.getThumbImg(memberList.get(1),
                                                    mContext.getString(R.string.thumb_small)),
                                            holder.ivUser2,
                                            application.optionsBusiness);
                        }
                        holder.ivUser3.setVisibility(View.VISIBLE);
                        if (memberList.get(2).contains("youtube") || memberList.get(2).contains("youtu.be")) {
                            application.imageLoader
                                    .displayImage(memberList.get(2), holder.ivUser3,
                                            application.optionsBusiness);
                        } else {
                            application.imageLoader.displayImage(
                                    CommonUtils
                                            .getThumbImg(memberList.get(2),
                                                    mContext.getString(R.string.thumb_small)),
                                    holder.ivUser3,
                                    application.optionsBusiness);
                        }
                        holder.ivUser4.setVisibility(View.GONE);
                        holder.ivUser5.setVisibility(View.GONE);
                    } else if (totalMember == 4) {
                        holder.ivUser1.setVisibility(View.VISIBLE);
                        if (memberList.get(0).contains("youtube") || memberList.get(0).contains("youtu.be")) {
                            application.imageLoader
                                    .displayImage(memberList.get(0), holder.ivUser1,
                                            application.optionsBusiness);
                        } else {
                            application.imageLoader
                                    .displayImage(
                                            CommonUtils.getThumbImg(memberList.get(0),
                                                    mContext.getString(R.string.thumb_small)),
                                            holder.ivUser1,
                                            application.optionsBusiness);
                        }
                        holder.ivUser2.setVisibility(View.VISIBLE);
                        if (memberList.get(1).contains("youtube") || memberList.get(1).contains("youtu.be")) {
                            application.imageLoader
                                    .displayImage(memberList.get(1), holder.ivUser2,
                                            application.optionsBusiness);
                        } else {
                            application.imageLoader
                                    .displayImage(
                                            CommonUtils.getThumbImg(memberList.get(1),
                                                    mContext.getString(R.string.thumb_small)),
                                            holder.ivUser2,
                                            application.optionsBusiness);
                        }
                        holder.ivUser3.setVisibility(View.VISIBLE);
                        if (memberList.get(2).contains("youtube") || memberList.get(2).contains("youtu.be")) {
                            application.imageLoader
                                    .displayImage(memberList.get(2), holder.ivUser3,
                                            application.optionsBusiness);
                        } else {
                            application.imageLoader
                                    .displayImage(
                                            CommonUtils.getThumbImg(memberList.get(2),
                                                    mContext.getString(R.string.thumb_small)),
                                            holder.ivUser3,
                                            application.optionsBusiness);
                        }
                        holder.ivUser4.setVisibility(View.VISIBLE);
                        if (memberList.get(3).contains("youtube") || memberList.get(3).contains("youtu.be")) {
                            application.imageLoader
                                    .displayImage(memberList.get(3), holder.ivUser4,
                                            application.optionsBusiness);
                        } else {
                            application.imageLoader
                                    .displayImage(
                                            CommonUtils.getThumbImg(memberList.get(3),
                                                    mContext.getString(R.string.thumb_small)),
                                            holder.ivUser4,
                                            application.optionsBusiness);
                        }
                        holder.ivUser5.setVisibility(View.GONE);
                    } else if (totalMember == 5) {
                        holder.ivUser1.setVisibility(View.VISIBLE);
                        if (memberList.get(0).contains("youtube") || memberList.get(0).contains("youtu.be")) {
                            application.imageLoader
                                    .displayImage(memberList.get(0), holder.ivUser1,
                                            application.optionsBusiness);
                        } else {
                            application.imageLoader
                                    .displayImage(
                                            CommonUtils.getThumbImg(memberList.get(0),
                                                    mContext.getString(R.string.thumb_small)),
                                            holder.ivUser1,
                                            application.optionsBusiness);
                        }
                        holder.ivUser2.setVisibility(View.VISIBLE);
                        if (memberList.get(1).contains("youtube") || memberList.get(1).contains("youtu.be")) {
                            application.imageLoader
                                    .displayImage(memberList.get(1), holder.ivUser2,
                                            application.optionsBusiness);
                        } else {
                            application.imageLoader
                                    .displayImage(
                                            CommonUtils.getThumbImg(memberList.get(1),
                                                    mContext.getString(R.string.thumb_small)),
                                            holder.ivUser2,
                                            application.optionsBusiness);
                        }
                        holder.ivUser3.setVisibility(View.VISIBLE);
                        if (memberList.get(2).contains("youtube") || memberList.get(2).contains("youtu.be")) {
                            application.imageLoader
                                    .displayImage(memberList.get(2), holder.ivUser3,
                                            application.optionsBusiness);
                        } else {
                            application.imageLoader
                                    .displayImage(
                                            CommonUtils.getThumbImg(memberList.get(2),
                                                    mContext.getString(R.string.thumb_small)),
                                            holder.ivUser3,
                                            application.optionsBusiness);
                        }
                        holder.ivUser4.setVisibility(View.VISIBLE);
                        if (memberList.get(3).contains("youtube") || memberList.get(3).contains("youtu.be")) {
                            application.imageLoader
                                    .displayImage(memberList.get(3), holder.ivUser4,
                                            application.optionsBusiness);
                        } else {
                            application.imageLoader
                                    .displayImage(
                                            CommonUtils.getThumbImg(memberList.get(3),
                                                    mContext.getString(R.string.thumb_small)),
                                            holder.ivUser4,
                                            application.optionsBusiness);
                        }
                        holder.ivUser5.setVisibility(View.VISIBLE);
                        if (memberList.get(4).contains("youtube") || memberList.get(4).contains("youtu.be")) {
                            application.imageLoader
                                    .displayImage(memberList.get(4), holder.ivUser5,
                                            application.optionsBusiness);
                        } else {
                            application.imageLoader
                                    .displayImage(
                                            CommonUtils.getThumbImg(memberList.get(4),
                                                    mContext.getString(R.string.thumb_small)),
                                            holder.ivUser5,
                                            application.optionsBusiness);
                        }
                    }
                }
            }
        }

        // Opens the notifications fragment for this network. This needs the click throttle to
        // allow it, checkOfflineActions to pass and the network to be up.
        // Global.IsConnectionsFragmentRefresh is set first, so the connections screen can reload
        // on return.
        holder.tvNotificationCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Global.IsConnectionsFragmentRefresh = true;
                            Fragment fragment = new OtherNotificationsFragment();
                            Bundle bundle = new Bundle();
                            // The fragment gets the type "connectionNetwork", a translated title,
                            // the network id, name and image path, and a header icon name.
                            bundle.putString("typePosition", "connectionNetwork");
                            bundle.putString("title", application.dbTableLangTranslation
                                    .getTranslateWord(languageId, mContext
                                            .getString(R.string.notifications)));
                            bundle.putString(mContext.getString(R.string.intent_network_id), model.getClubId());
                            bundle.putString(mContext.getString(R.string.intent_network_name), model.getNetworkName());
                            bundle.putString(mContext.getString(R.string.intent_image_path), model.getImagePath());
                            bundle.putString("titleIcon", "@drawable/ic_header_notification_white");
                            fragment.setArguments(bundle);
                            // Inside the anonymous listener, this is the listener itself, so the
                            // back-stack entry is named after that anonymous class, not after the
                            // adapter.
                            String backStateName = this.getClass().getName();

                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            // add rather than replace keeps the current fragment under the new
                            // one, and addToBackStack lets Back pop the new one off again.
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();

                            // The clicked position is saved in both shared position fields. The
                            // names suggest the list screens use them to scroll back after
                            // returning.
                            Global.connetionLastPost = position;
                            Global.recommandedConnectionLastPost = position;

                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
                                            .getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation
                                            .getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });
        // click of accept/reject/cancel...etc button
        holder.llAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Global.connetionLastPost = position;
                            Global.recommandedConnectionLastPost = position;
                            // Accept sends a status update right away, with no confirmation. The
                            // four arguments go to AsyncUpdateRequestStatus as "N", the club id,
                            // "Accepted" and the row's sender value.
                            new AsyncUpdateRequestStatus().execute("N", model.getClubId(), "Accepted", model.getSender());
                        } else {
                            CommonUtils.dialogWithOk(mContext,
                                    application.dbTableLangTranslation.getTranslateWord(languageId, mContext
                                            .getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord(languageId, mContext
                                            .getString(R.string.ok)));
                        }
                    }
                }
            }
        });
        // Reject, Cancel and Pending all ask for confirmation first and then send the status
        // "Rejected" with the row's sender value. They check the network only once the user
        // confirms, inside the dialog.
        holder.llReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                        showUnFriendConfirmationDialog(model.getClubId(), "Rejected", model.getSender());
                    }
                }
            }
        });
        holder.llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                        showUnFriendConfirmationDialog(model.getClubId(), "Rejected", model.getSender());
                    }
                }
            }
        });
        holder.llPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                        showUnFriendConfirmationDialog(model.getClubId(), "Rejected", model.getSender());
                    }
                }
            }
        });
        // Connect always sends "Pending" with the sender fixed to "FROM", whatever the row's own
        // sender is. This is the same pair that the pending branch above treats as a request sent
        // by the logged-in user.
        holder.llConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Global.connetionLastPost = position;
                            Global.recommandedConnectionLastPost = position;
                            new AsyncUpdateRequestStatus().execute("N", model.getClubId(), "Pending", "FROM");
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
                                    .getTranslateWord(languageId,
                                            mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation
                                            .getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });
        // Disconnect is the only action that sends "Removed". It goes through the same
        // confirmation dialog as Reject.
        holder.llDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                        showUnFriendConfirmationDialog(model.getClubId(), "Removed", model.getSender());
                    }
                }
            }
        });

        // on click of owner image
        holder.ivOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id),
                                model.getNetworkOwnerId());
                        fragment.setArguments(bundle);
                        String backStateName = this.getClass().getName();

                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();

                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;

                    } else if (application.dbTableUserGallery.isGalleryAvailable(model.getNetworkOwnerId())) {
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id),
                                model.getNetworkOwnerId());
                        fragment.setArguments(bundle);
                        String backStateName = this.getClass().getName();

                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();

                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                    } else {
                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
                                        .getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                application.dbTableLangTranslation.getTranslateWord(languageId,
                                        mContext.getString(R.string.ok)));
                    }
                }
            }
        });

        // on click of network name
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new NetworkGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_network_id),
                                model.getClubId());
                        fragment.setArguments(bundle);
                        String backStateName = this.getClass().getName();

                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();

                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;

                    } else if (application.dbTableNetworkGallery.isGalleryAvailable(model
                            .getClubId())) {
                        Fragment fragment = new NetworkGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_network_id),
                                model.getClubId());
                        fragment.setArguments(bundle);
                        String backStateName = this.getClass().getName();

                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();

                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;

                    } else {
                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
                                        .getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                application.dbTableLangTranslation.getTranslateWord(languageId,
                                        mContext.getString(R.string.ok)));
                    }
                }
            }
        });

        holder.ivMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new NetworkGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_network_id),
                                model.getClubId());
                        fragment.setArguments(bundle);
                        String backStateName = this.getClass().getName();

                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();

                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;

                    } else if (application.dbTableNetworkGallery.isGalleryAvailable(model
                            .getClubId())) {
                        Fragment fragment = new NetworkGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_network_id),
                                model.getClubId());
                        fragment.setArguments(bundle);
                        String backStateName = this.getClass().getName();

                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();

                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                    } else {
                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
                                        .getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                application.dbTableLangTranslation.getTranslateWord(languageId,
                                        mContext.getString(R.string.ok)));
                    }
                }
            }
        });

        // Checkable mode hides chat, the thumbnails, the status buttons and the notification
        // count, and shows the checkbox. The description block gets a small top margin;
        // getDimension returns pixels and the int cast drops the fraction.
        if (!isFromConnection) {
            // recommended connections
            holder.ivChat.setVisibility(View.GONE);
            holder.mFiveImgLayout.setVisibility(View.GONE);
            holder.rlStatus.setVisibility(View.GONE);
            holder.tvNotificationCount.setVisibility(View.GONE);

            holder.cbAccept.setVisibility(View.VISIBLE);
            setMargins(holder.rlDesc, 0, (int) mContext.getResources().getDimension(R.dimen.margin_xSmall), 0, 0);

            // The checked state comes from the model, so the selection survives view recycling. If
            // the state changes, the listener that a recycled row already has runs here. Because
            // the tag was set above, that listener updates the map for this row's position.
            holder.cbAccept.setChecked(model.isSelected());
        }
        // A final copy is needed because the anonymous listeners below can only capture final
        // locals.
        final ViewHolder holder1 = holder;
        holder.cbAccept
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The position comes from the tag, not from the captured position, so any
                        // listener on this checkbox acts on the row it is bound to now.
                        int index = (Integer) buttonView.getTag();
                        NetworkModel objModel = networkList.get(index);
                        // Checking the box swaps in the checked drawable, adds the model to the
                        // map under its position, marks the model as selected and asks the owner
                        // to refresh. Unchecking swaps the drawable back, and it removes and
                        // clears the entry only if the map has it, but it always refreshes.
                        if (isChecked) {
                            holder1.cbAccept.setButtonDrawable(R.drawable.ic_accept_checked_black);
                            mapSelectedItem.put(index, objModel);
                            changeObject(index, true);
                            refreshListener.onRefresh();
                        } else {
                            holder1.cbAccept.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                            if (mapSelectedItem.containsKey(index)) {
                                mapSelectedItem.remove(index);
                                changeObject(index, false);
                            }
                            refreshListener.onRefresh();
                        }
                    }
                });
        // chat
        holder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {

                    // The tag is parsed as an integer and the result is discarded. A club id that
                    // is not numeric throws NumberFormatException here, before any task starts.
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        // the tag must hold a numeric id
                        Integer.parseInt(v.getTag().toString());

                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Global.connetionLastPost = position;
                            Global.recommandedConnectionLastPost = position;
                            // The tag, meaning the club id, becomes the network id of the gallery
                            // lookup. That task opens the chat on success.
                            asyncGetUserGalleryDetail = new AsyncGetUserGalleryDetail(v.getTag().toString());
                            asyncGetUserGalleryDetail.execute();

                        } else {
                            CommonUtils.dialogWithOk(mContext, mContext
                                            .getString(R.string.alert_no_internet),
                                    mContext.getString(R.string.ok));
                        }
                    }
                }
            }
        });

        // on click of member count
        holder.tvMemberCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // The member list opens only for a network the user is a member of, and it is
                    // passed "isJoinedNetwork" as "true". Other rows ignore the click. Only
                    // Global.networkLastPost is saved here, not the two connection position
                    // fields.
                    if (model.isMemberStatus()) {
                        if (CommonUtils.checkOfflineActions(mContext)) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new NetworkMembersFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("isJoinedNetwork", "true");
                                bundle.putString(mContext.getString(R.string.intent_network_id),
                                        model.getClubId());
                                bundle.putString(mContext.getString(R.string.intent_network_name), model.getNetworkName());
                                bundle.putString(mContext.getString(R.string.intent_image_path), model.getImagePath());
                                fragment.setArguments(bundle);
                                String backStateName = this.getClass().getName();

                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();

                                Global.networkLastPost = position;
                            } else {

                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
                                                .getTranslateWord(languageId, mContext
                                                        .getString(R.string.alert_no_internet)),
                                        application.dbTableLangTranslation
                                                .getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }
                }
            }
        });

        // A tap on any member thumbnail acts as a tap on the main network image, so it runs that
        // image's click handler, throttle and network checks included.
        holder.ivUser1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.ivMain.performClick();
            }
        });

        holder.ivUser2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.ivMain.performClick();
            }
        });

        holder.ivUser3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.ivMain.performClick();
            }
        });

        holder.ivUser4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.ivMain.performClick();
            }
        });

        holder.ivUser5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.ivMain.performClick();
            }
        });


        return convertView;
    }

    /**
     * Caches the row's views so a recycled row is bound without searching its layout again. All
     * action labels are TextViews, even the ones named as buttons.
     */
    private class ViewHolder {
        LinearLayout llConnect, llDisconnect, llAccept, llReject, llPending, llCancel,
                llMemberCount;
        RelativeLayout mFiveImgLayout, rlStatus, rlDesc;
        TextView btnConnect, btnDisconnect, btnAccept, btnReject, btnPending, btnCancel,
                tvName, tvLocation, tvIBNId, tvNotificationCount, tvMemberCount, tvTime, tvReferralReceived, tvReferralClosed;
        ImageView ivMain, ivChat, ivMemberCount, ivConnect, ivDisconnect, ivAccept, ivReject, ivPending, ivCancel, ivOwner,
                ivReferralReceived, ivReferralClosed, ivUser1, ivUser2, ivUser3, ivUser4, ivUser5;
        CheckBox cbAccept;
    }

    /**
     * Marks the model at position as selected or not. set puts the same reference back, so the
     * real change is setSelected on the shared model. It does not touch mapSelectedItem or notify
     * the list; callers do both.
     */
    public void changeObject(int position, boolean selected) {
        NetworkModel objModel = networkList.get(position);
        objModel.setSelected(selected);
        networkList.set(position, objModel);
    }

    /**
     * Clears the selection flag of every model in the map, empties the map and redraws. With an
     * empty map nothing happens and no redraw is asked for.
     */
    public void removeAllSelectedItems() {
        if (mapSelectedItem.size() > 0) {
            if (mapSelectedItem != null) {
                for (Map.Entry<Integer, NetworkModel> entry : mapSelectedItem.entrySet()) {
                    int checkedPosition = entry.getKey();
                    changeObject(checkedPosition, false);
                }

                mapSelectedItem.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Marks every model as selected and rebuilds the map to hold every position from 0 to size -
     * 1. An empty or null list does nothing.
     */
    public void selectAllItems() {
        if (networkList != null) {
            if (networkList.size() > 0) {
                mapSelectedItem.clear();
                for (int i = 0; i < networkList.size(); i++) {
                    networkList.get(i).setSelected(true);
                    mapSelectedItem.put(i, networkList.get(i));
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Unmarks every model and empties the map, so isAnyItemSelected turns false. An empty or null
     * list does nothing.
     */
    public void deSelectAllItems() {
        if (networkList != null) {
            if (networkList.size() > 0) {
                mapSelectedItem.clear();
                for (int i = 0; i < networkList.size(); i++) {
                    networkList.get(i).setSelected(false);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns false at the first unselected model. A null or empty list returns true.
     */
    public boolean isAllItemSelected() {
        boolean isAllSelected = true;
        if (networkList != null) {
            if (networkList.size() > 0) {
                for (int i = 0; i < networkList.size(); i++) {
                    if (!networkList.get(i).isSelected()) {
                        isAllSelected = false;
                        break;
                    }
                }
            }
        }
        return isAllSelected;
    }

    /**
     * Returns false at the first selected model. A null or empty list also returns true, so an
     * empty list counts as both all selected and all deselected.
     */
    public boolean isAllItemDeSelected() {
        boolean isAllSelected = true;
        if (networkList != null) {
            if (networkList.size() > 0) {
                for (int i = 0; i < networkList.size(); i++) {
                    if (networkList.get(i).isSelected()) {
                        isAllSelected = false;
                        break;
                    }
                }
            }
        }
        return isAllSelected;
    }

    /**
     * Reads the map and not the models, so it relies on the map and the flags staying in step.
     */
    public boolean isAnyItemSelected() {
        return (mapSelectedItem.size() > 0);
    }

    /**
     * Builds a bracketed, comma-separated list of the selected club ids, ending it with "]" at the
     * last entry. For example, two entries with club ids 7 and 9 give "[7,9]", in the map's
     * iteration order, which need not be position order. An empty map returns just "[".
     */
    public String getSelectedItems() {
        String strSelectedItems = "[";
        NetworkModel objModel;
        int i = 0;
        for (Map.Entry<Integer, NetworkModel> entry : mapSelectedItem.entrySet()) {
            objModel = entry.getValue();
            if (i == mapSelectedItem.size() - 1) {
                strSelectedItems += objModel.getClubId() + "]";
            } else {
                strSelectedItems += objModel.getClubId() + ",";
            }
            i++;
        }
        return strSelectedItems;
    }

    /**
     * Changes margins only when the view's layout params are MarginLayoutParams, and any other
     * kind is left alone. requestLayout is needed so the new margins are applied.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Sends one connection status change in the background under a progress dialog, then reports
     * the outcome on the UI thread. Expects four string parameters: a flag, the club id, the
     * target status and the sender value.
     */
    private class AsyncUpdateRequestStatus extends AsyncTask<String, Void, Integer> {
        private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(mContext);
            // The logged-in user id is placed second, so the service gets the flag, the user id,
            // the club id, the status and the sender in that order. It returns a Const result
            // code.
            return wsAddFriendsByIdAndType.executeWebservice(params[0], loginUserId, params[1], params[2], params[3]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed first, so it never stays open behind a result
            // dialog.
            if (progressDialog != null)
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

            // On success the owner is asked to refresh. Only recommended lists also mark the
            // connections screen for reload and show the server message, translated. Failure and
            // auth failure show the server message, a server exception shows the generic error
            // text, and any other code shows nothing.
            if (result == Const.RESULT_SUCCESS) {
                refreshListener.onRefresh();
                if (isRecommended) {
                    Global.IsConnectionsFragmentRefresh = true;
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
                                    .getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()),
                            application.dbTableLangTranslation
                                    .getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
                                .getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext
                                .getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext,
                        application.dbTableLangTranslation
                                .getTranslateWord(languageId,
                                        wsAddFriendsByIdAndType.getMessage()),
                        application.dbTableLangTranslation
                                .getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
                                .getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext
                                .getString(R.string.ok)));
            }
        }
    }

    /**
     * Asks the user to confirm a reject, cancel or remove. Yes starts AsyncUpdateRequestStatus
     * with "N", the id, fStatus and sender if the network is up, and No resets both shared
     * position fields to 0.
     */
    private void showUnFriendConfirmationDialog(final String id, final String fStatus, final String sender) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

        String message = application.dbTableLangTranslation
                .getTranslateWord(languageId, mContext.getString(R.string.alert_remove_friend));

        // An empty translation falls back to the untranslated string resource, so the dialog
        // always has some message.
        if (TextUtils.isEmpty(message)) {
            message = mContext.getString(R.string.alert_remove_friend);
        }

        mBuilder.setMessage(message);
        mBuilder.setPositiveButton(application.dbTableLangTranslation
                .getTranslateWord(languageId, mContext
                        .getString(android.R.string.yes)), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (CommonUtils.isNetworkAvailable(mContext)) {
                    new AsyncUpdateRequestStatus().execute("N", id, fStatus, sender);
                } else {
                    CommonUtils.dialogWithOk(
                            mContext,
                            application.dbTableLangTranslation
                                    .getTranslateWord(languageId,
                                            mContext.getString(R.string.alert_no_internet)),
                            application.dbTableLangTranslation.getTranslateWord(languageId, mContext
                                    .getString(R.string.ok)));
                }
            }
        });
        mBuilder.setNegativeButton(application.dbTableLangTranslation
                .getTranslateWord(languageId, mContext
                        .getString(android.R.string.no)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Global.connetionLastPost = 0;
                Global.recommandedConnectionLastPost = 0;
            }
        });
        AlertDialog alert = mBuilder.create();
        alert.show();

        // The buttons are coloured after show(), because AlertDialog.getButton returns null until
        // the dialog has been shown.
        final Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        final Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);

    }

    /**
     * Looks up a network's published gallery by network id and, on success, opens a chat with the
     * network's owner. A failure code shows a dialog instead.
     */
    private class AsyncGetUserGalleryDetail extends AsyncTask<Void, Void, Integer> {
        private WSGetGalleryDetail wsGetGalleryDetail;
        private ProgressDialog progressDialog;
        String networkId = "";

        public AsyncGetUserGalleryDetail(String cId) {
            networkId = cId;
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
            // The request asks for the "publish" filter, the network type from param_network, "0"
            // and an empty string.
            return wsGetGalleryDetail
                    .executeWebservice(networkId, filter, mContext.getString(R.string.param_network),
                            String.valueOf(0), "");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null)
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

            // On success the chat is addressed to the gallery owner, with the network as receiver
            // type and the logged-in user, read again from preferences, as a personal sender. The
            // owner's image, jabber id, name, id and country come from the gallery result, and
            // admin is set to false. The same add-and-back-stack pattern opens it.
            if (result == Const.RESULT_SUCCESS) {
                GalleryDetailModel galleryDetailModel = wsGetGalleryDetail.getGalleryDetailModel();

                Fragment fragment = new ChatDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString(mContext.getString(R.string.param_receiverId),
                        galleryDetailModel.getOwnerId());
                bundle.putString(mContext.getString(R.string.param_receivedType), "network");
                bundle.putString(mContext.getString(R.string.param_sendBy), Preferences
                        .getPreference(mContext,
                                mContext.getString(R.string.pref_key_userId)));
                bundle.putString(mContext.getString(R.string.param_senderType), "personal");
                bundle.putString(mContext.getString(R.string.param_receiver_image_path),
                        galleryDetailModel.getImagePath());
                bundle.putInt(mContext.getString(R.string.param_jabber_id),
                        galleryDetailModel.getJabberId());
                bundle.putString(mContext.getString(R.string.param_receiver_name),
                        galleryDetailModel.getUserName());
                bundle.putString(mContext.getString(R.string.param_ibnId),
                        galleryDetailModel.getIbnId());
                bundle.putString(mContext.getString(R.string.param_country),
                        galleryDetailModel.getCountry());
                bundle.putString(mContext.getString(R.string.param_chat_type_id), networkId);
                bundle.putBoolean(mContext.getString(R.string.param_is_admin), false);
                bundle.putString(mContext.getString(R.string.param_displayReceivedType), "network");
                bundle.putString(mContext.getString(R.string.param_displaySenderType), "personal");
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();

                FragmentManager fragmentManager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();

            } else if (result == Const.RESULT_FAIL) {
                // Unlike the status task, these dialogs show the server message and the OK label
                // without translation.
                CommonUtils.dialogWithOk(mContext, wsGetGalleryDetail.getMessage(), mContext
                        .getString(R.string.ok));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext,
                        wsGetGalleryDetail.getMessage(), mContext.getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(mContext, mContext
                        .getString(R.string.alert_server_error), mContext.getString(R.string.ok));
            }
        }
    }

}
