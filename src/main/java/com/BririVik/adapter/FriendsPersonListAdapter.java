/*
 * Binds a list of user profiles to rows showing name, location, app badge, counters, a strip of
 * thumbnails and the connection-action buttons that fit each user's connection status, and lets
 * the signed-in user act on those connections. getView fills a recycled row through a ViewHolder
 * and chooses which of six action groups to show from the status, sender and sendBy values. Its
 * click handlers open fragments in the hosting MainActivity, or start AsyncUpdateRequestStatus, in
 * some cases after a yes/no dialog from showUnFriendConfirmationDialog. When isFromConnection is
 * false the row becomes a selection row, whose checkbox keeps each UserModel's selected flag and
 * the position-keyed mapSelectedItem in step; the bulk selection methods and getSelectedItems read
 * that shared state. Row actions also write the tapped position into two Global fields, and a
 * successful update calls the RefreshListener so the owner can reload.
 */
package com.BririVik.adapter;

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
import com.BririVik.fragment.OtherNotificationsFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.GalleryDetailModel;
import com.BririVik.model.UserModel;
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
 * Holds the caller's list by reference, so changeObject and the bulk selection methods change the
 * selected flag on the same UserModel objects the owner holds.
 */
public class FriendsPersonListAdapter extends BaseAdapter {

    /**
     * Both values are read once in the constructor. loginUserId is compared with each model's
     * sendBy to find which side of a pending request the signed-in user is on, and languageId keys
     * every translated label and message.
     */
    private String loginUserId = "", languageId = "";
    private AsyncGetUserGalleryDetail asyncGetUserGalleryDetail;
    /**
     * themeId picks the themed drawable set through a name suffix, and themeColor tints the
     * referral counters and the dialog buttons. id_img_icon_connecting is resolved when a row is
     * first inflated and kept in a field because the pending-status branch also uses it on
     * recycled rows.
     */
    private int themeId, themeColor, id_img_icon_connecting;
    /**
     * isRecommended hides the thumbnail strip and adds a result dialog after a successful update.
     * When isFromConnection is false, rows switch to checkbox selection mode.
     */
    private boolean isRecommended = false, isFromConnection = false;
    private Context mContext;
    /**
     * Rebuilt for each bound row from that row's image-details JSON, so its contents are only
     * meaningful during the getView call that filled it.
     */
    private ArrayList<String> memberList;
    private ArrayList<UserModel> profileModelList;
    private RefreshListener refreshListener;
    /**
     * Selected rows keyed by list position, not by user id. The keys no longer match the rows if
     * the list is reordered or replaced without clearing this map.
     */
    private HashMap<Integer, UserModel> mapSelectedItem = new HashMap<Integer, UserModel>();
    /**
     * The same object as mContext, cast to MainActivity. It supplies the translation table, the
     * image loader and its display options, the local gallery table and the support fragment
     * manager.
     */
    private MainActivity application;

    /**
     * Preconditions: mContext must be a MainActivity, or the cast below throws ClassCastException,
     * and profileModelList must be non-null, because getCount and getView use it without a check.
     * Language, theme and user id are read here only once, so a change to those preferences shows
     * up only in a newly built adapter.
     */
    public FriendsPersonListAdapter(Context mContext, RefreshListener refreshListener, ArrayList<UserModel> profileModelList, boolean isRecommended, boolean isFromConnection) {
        this.mContext = mContext;
        this.refreshListener = refreshListener;
        this.profileModelList = profileModelList;
        this.isRecommended = isRecommended;
        this.isFromConnection = isFromConnection;
        application = ((MainActivity) mContext);
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
        loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
    }


    @Override
    public int getCount() {
        return profileModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return profileModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids are not stable when the list changes.
        return i;
    }

    /**
     * Builds or reuses a row view and binds the model at position to it. New views are inflated
     * and given every theme-dependent part that does not depend on the row's data. Both new and
     * recycled views then get this row's text, images, action group and click handlers.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        // Only a new view goes through inflation and themed setup. A recycled view takes its
        // holder back from the tag and goes straight to the per-row binding below.
        if (view == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated with a null parent, so layout attributes on the row's root element are not
            // turned into layout params at inflation time.
            view = inflater.inflate(R.layout.row_connections_list_personal, null);

            /** Initialize view field */
            holder.mFiveImgLayout = (RelativeLayout) view.findViewById(R.id.rl_five_img_layout);

            holder.rlStatus = (RelativeLayout) view.findViewById(R.id.rlStatus);
            holder.rlDesc = (RelativeLayout) view.findViewById(R.id.rlDesc);

            holder.ivMain = (ImageView) view.findViewById(R.id.iv_main_row_connections_list_personal);
            holder.ivChat = (ImageView) view.findViewById(R.id.iv_chat_row_connections_list_personal);
            holder.ivAppLogo = (ImageView) view.findViewById(R.id.iv_app_logo_row_connections_list_personal);
            holder.ivReferralReceived = (ImageView) view.findViewById(R.id.iv_referral_received_row_connections_list_personal);
            holder.ivReferralClosed = (ImageView) view.findViewById(R.id.iv_referral_deal_close_row_connections_list_personal);
            holder.ivUser1 = (ImageView) view.findViewById(R.id.iv_user1_row_connections_list_personal);
            holder.ivUser2 = (ImageView) view.findViewById(R.id.iv_user2_row_connections_list_personal);
            holder.ivUser3 = (ImageView) view.findViewById(R.id.iv_user3_row_connections_list_personal);
            holder.ivUser4 = (ImageView) view.findViewById(R.id.iv_user4_row_connections_list_personal);
            holder.ivUser5 = (ImageView) view.findViewById(R.id.iv_user5_row_connections_list_personal);

            holder.tvName = (TextView) view.findViewById(R.id.tv_name_row_connections_list_personal);
            holder.tvLocation = (TextView) view.findViewById(R.id.tv_location_row_connections_list_personal);
            holder.tvIBNId = (TextView) view.findViewById(R.id.tv_ibn_id_row_connections_list_personal);
            holder.tvNotificationCount = (TextView) view.findViewById(R.id.tv_notification_row_connections_list_personal);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time_row_connections_list_personal);
            holder.tvReferralReceived = (TextView) view.findViewById(R.id.tv_referral_received_row_connections_list_personal);
            holder.tvReferralClosed = (TextView) view.findViewById(R.id.tv_referral_deal_close_row_connections_list_personal);
            holder.btnConnect = (TextView) view.findViewById(R.id.btn_connect_row_connections_list_personal);
            holder.btnDisconnect = (TextView) view.findViewById(R.id.btn_disconnect_row_connections_list_personal);
            holder.btnAccept = (TextView) view.findViewById(R.id.btn_accept_row_connections_list_personal);
            holder.btnReject = (TextView) view.findViewById(R.id.btn_reject_row_connections_list_personal);
            holder.btnPending = (TextView) view.findViewById(R.id.btn_pending_row_connections_list_personal);
            holder.btnCancel = (TextView) view.findViewById(R.id.btn_cancel_row_connections_list_personal);

            holder.ivConnect = (ImageView) view.findViewById(R.id.iv_connect_row_connections_list_personal);
            holder.ivDisconnect = (ImageView) view.findViewById(R.id.iv_disconnect_row_connections_list_personal);
            holder.ivAccept = (ImageView) view.findViewById(R.id.iv_accept_row_connections_list_personal);
            holder.ivReject = (ImageView) view.findViewById(R.id.iv_reject_row_connections_list_personal);
            holder.ivPending = (ImageView) view.findViewById(R.id.iv_pending_row_connections_list_personal);
            holder.ivCancel = (ImageView) view.findViewById(R.id.iv_cancel_row_connections_list_personal);

            holder.llConnect = (LinearLayout) view.findViewById(R.id.ll_connect_row_connections_list_personal);
            holder.llDisconnect = (LinearLayout) view.findViewById(R.id.ll_disconnect_row_connections_list_personal);
            holder.llAccept = (LinearLayout) view.findViewById(R.id.ll_accept_row_connections_list_personal);
            holder.llReject = (LinearLayout) view.findViewById(R.id.ll_reject_row_connections_list_personal);
            holder.llPending = (LinearLayout) view.findViewById(R.id.ll_pending_row_connections_list_personal);
            holder.llCancel = (LinearLayout) view.findViewById(R.id.ll_cancel_row_connections_list_personal);

            holder.cbAccept = (CheckBox) view.findViewById(R.id.cbAccept);

            // Each drawable name is built by appending the theme id; for example, themeId 3 gives
            // "@drawable/icon_done_theme_3". getIdentifier resolves such a name to a resource id
            // and returns 0 when no resource matches.
            String strConnect = "@drawable/icon_done_theme_" + themeId;
            String STRcANCEL = "@drawable/icon_cancel_theme_" + themeId;
            String STRreMOVE = "@drawable/icon_remove_theme_" + themeId;
            String STRaddFriend = "@drawable/icon_add_friend_theme_" + themeId;
            String STRSays = "@drawable/icon_says_theme_" + themeId;
            String STRReferralReceived = "@drawable/icon_referral_sent_theme_" + themeId;
            String STRReferralClosedAmount = "@drawable/icon_good_referral_theme_" + themeId;
            String STRConnecting = "@drawable/icon_connecting_theme_" + themeId;

            int id_img_icon_done = mContext.getResources().getIdentifier(strConnect, null, "com.IBNISLAMIC");
            int id_img_icon_cancel = mContext.getResources().getIdentifier(STRcANCEL, null, "com.IBNISLAMIC");
            int id_img_icon_remove = mContext.getResources().getIdentifier(STRreMOVE, null, "com.IBNISLAMIC");
            int id_img_add_friend = mContext.getResources().getIdentifier(STRaddFriend, null, "com.IBNISLAMIC");
            int id_img_icon_says = mContext.getResources().getIdentifier(STRSays, null, "com.IBNISLAMIC");

            int id_img_icon_referral_received = mContext.getResources().getIdentifier(STRReferralReceived, null, "com.IBNISLAMIC");
            int id_img_icon_referral_closed_amount = mContext.getResources().getIdentifier(STRReferralClosedAmount, null, "com.IBNISLAMIC");

            // Kept in the field rather than a local because the pending branch further down sets
            // it on recycled rows. Every recycled view was first inflated here, so the id is set
            // before that branch reads it.
            id_img_icon_connecting = mContext.getResources().getIdentifier(STRConnecting, null, "com.IBNISLAMIC");

            // The connect and pending groups start with the same add-friend icon. When the
            // signed-in user sent the pending request, the pending icon is later swapped for the
            // connecting icon.
            holder.ivConnect.setImageResource(id_img_add_friend);
            holder.ivDisconnect.setImageResource(id_img_icon_remove);
            holder.ivAccept.setImageResource(id_img_icon_done);
            holder.ivReject.setImageResource(id_img_icon_cancel);

            holder.ivPending.setImageResource(id_img_add_friend);
            holder.ivCancel.setImageResource(id_img_icon_cancel);
            holder.ivReferralReceived.setImageResource(id_img_icon_referral_received);
            holder.ivReferralClosed.setImageResource(id_img_icon_referral_closed_amount);
            holder.ivChat.setImageResource(id_img_icon_says);
            holder.ivMain.setImageResource(R.drawable.ic_default_person_image);

            // Each button label is the translation of an English key. During binding, the pending
            // label set here can be replaced with the translation of "Connecting".
            holder.btnConnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Connect"));
            holder.btnDisconnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Disconnect"));
            holder.btnAccept.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Accept Connection"));
            holder.btnReject.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Reject Connection"));
            holder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Resend"));
            holder.btnCancel.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Cancel"));
            holder.tvReferralReceived.setTextColor(themeColor);
            holder.tvReferralClosed.setTextColor(themeColor);
            // Stores the holder on the view so the recycled-view branch can recover it without
            // more findViewById calls.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Per-row binding starts here and runs for both new and recycled views. Any view property
        // that one branch changes has to be set on the other paths too, or a recycled row keeps
        // the previous user's state.
        final UserModel model = profileModelList.get(position);
        // The checkbox carries its row position so the checkbox listener can find the model. The
        // chat icon carries the user id, which its click handler reads back.
        holder.cbAccept.setTag(position);
        holder.ivChat.setTag(model.getUserId());
        holder.ivChat.setVisibility(View.GONE);
        if (isRecommended) {
            holder.mFiveImgLayout.setVisibility(View.GONE);
        }

        /*set Name*/
        holder.tvName.setText(model.getUserName());

        /*Set Location*/
        if (model.getCountry().compareTo("") != 0) {
            // An empty country clears the text explicitly, so a recycled row does not keep the
            // previous user's location.
            holder.tvLocation.setText(model.getCountry());
        } else {
            holder.tvLocation.setText("");
        }

        /*Image Set*/
        if (model.getAppId().equalsIgnoreCase("1")) {
            // The app badge is chosen by matching the appId string exactly, ignoring case. Ids "7"
            // and "8" share one badge, and an id not listed here leaves whatever image the view
            // already showed.
            holder.ivAppLogo.setImageResource(R.drawable.ic_app_ibn);
        }

        if (model.getAppId().equalsIgnoreCase("2")) {
            holder.ivAppLogo.setImageResource(R.drawable.ic_app_funtasy);
        }

        if (model.getAppId().equalsIgnoreCase("5")) {
            holder.ivAppLogo.setImageResource(R.drawable.ic_app_mrca);
        }

        if (model.getAppId().equalsIgnoreCase("7")) {
            holder.ivAppLogo.setImageResource(R.drawable.ic_app_bricci);
        }
        if (model.getAppId().equalsIgnoreCase("8")) {
            holder.ivAppLogo.setImageResource(R.drawable.ic_app_bricci);
        }
        if (model.getAppId().equalsIgnoreCase("9")) {
            holder.ivAppLogo.setImageResource(R.drawable.ic_app_islamic);
        }
        if (model.getAppId().equalsIgnoreCase("10")) {
            holder.ivAppLogo.setImageResource(R.drawable.ic_app_iea);
        }
        if (model.getAppId().equalsIgnoreCase("12")) {
            holder.ivAppLogo.setImageResource(R.drawable.ic_app_sme);
        }

        /*set Id*/
        holder.tvIBNId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getIbnId());

        /*Time ago*/
        if (model.getUpdatedDate().compareTo("") != 0) {
            // Only a non-empty updated date is formatted into a relative time. An empty value
            // leaves the text view unchanged.
            holder.tvTime.setText(CommonUtils.getTimeForUpdatedTime(model.getUpdatedDate(), mContext));
        }


        /*set Referralrecived*/
        if (model.getTotalReferralReceived() != null && model.getTotalReferralReceived().compareTo("") != 0) {
            // A null or empty count shows nothing. Otherwise the count is parsed as an int and
            // capped for display: "150" shows "(99+)" and "42" shows "(42)". A non-numeric value
            // throws NumberFormatException out of getView.
            if (Integer.parseInt(model.getTotalReferralReceived()) > 99) {
                holder.tvReferralReceived.setText("(99+)");
            } else {
                holder.tvReferralReceived.setText("(" + model.getTotalReferralReceived() + ")");
            }
        } else {
            holder.tvReferralReceived.setText("");
        }

        // Same rule as the received-referral counter: null or empty shows nothing, counts above 99
        // show "(99+)", and a non-numeric value throws NumberFormatException.
        if (model.getTotalReferralClosedAmount() != null && model.getTotalReferralClosedAmount().compareTo("") != 0) {
            if (Integer.parseInt(model.getTotalReferralClosedAmount()) > 99) {
                holder.tvReferralClosed.setText("(99+)");
            } else {
                holder.tvReferralClosed.setText("(" + model.getTotalReferralClosedAmount() + ")");
            }
        } else {
            holder.tvReferralClosed.setText("");
        }

        /*set ivNotification*/
        if (model.getConnectionNotificationsCount().compareTo("") != 0 && model.getConnectionNotificationsCount().compareTo("0") != 0) {
            // Shown only when the count is neither empty nor exactly "0". It shows without
            // parentheses up to 999, so "5" shows "5", while "1200" shows "(999+)".
            holder.tvNotificationCount.setVisibility(View.VISIBLE);
            if (Integer.parseInt(model.getConnectionNotificationsCount()) > 999) {
                holder.tvNotificationCount.setText("(999+)");
            } else {
                holder.tvNotificationCount.setText(model.getConnectionNotificationsCount());
            }
        } else {
            holder.tvNotificationCount.setVisibility(View.GONE);
        }

        /*set image path*/
        holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail URL comes from the image path through CommonUtils.getThumbImg. With no
        // path, a fixed default person picture is loaded with the same display options. The scale
        // type set just above makes either picture crop to fill the view.
        if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0) {
            application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getImagePath()), holder.ivMain, application.optionsPerson);
        } else {
            application.imageLoader.displayImage("http://images.example/default/default_person_image.png", holder.ivMain, application.optionsPerson);
        }

        /*Connection Status*/
        if (model.getStatus().equalsIgnoreCase("pending")) {
            // The status decides which of six action groups is visible, and each branch sets all
            // six so that recycled rows are reset. For a pending request with sender "FROM": if
            // sendBy equals loginUserId, the signed-in user sent it and sees only the pending
            // group; otherwise they see Accept and Reject. Sender "TO" also shows Accept and
            // Reject, and any other sender shows the pending group.
            if (model.getSender().equalsIgnoreCase("FROM")) {
                if (model.getSendBy().equalsIgnoreCase(loginUserId)) {
                    holder.llConnect.setVisibility(View.GONE);
                    holder.llDisconnect.setVisibility(View.GONE);
                    holder.llAccept.setVisibility(View.GONE);
                    holder.llReject.setVisibility(View.GONE);
                    holder.llPending.setVisibility(View.VISIBLE);
                    holder.llCancel.setVisibility(View.GONE);
                    // Turns the pending group into a "Connecting" indicator by replacing its label
                    // and icon, for a request that is waiting on the other user.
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
                holder.llConnect.setVisibility(View.GONE);
                holder.llDisconnect.setVisibility(View.GONE);
                holder.llAccept.setVisibility(View.VISIBLE);
                holder.llReject.setVisibility(View.VISIBLE);
                holder.llPending.setVisibility(View.GONE);
                holder.llCancel.setVisibility(View.GONE);

            } else {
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
            // "accepted", in any case, leaves only Disconnect visible.
            holder.llConnect.setVisibility(View.GONE);
            holder.llDisconnect.setVisibility(View.VISIBLE);
            holder.llAccept.setVisibility(View.GONE);
            holder.llReject.setVisibility(View.GONE);
            holder.llPending.setVisibility(View.GONE);
            holder.llCancel.setVisibility(View.GONE);

        } else if (model.getStatus().equalsIgnoreCase("derived") || model.getStatus().equalsIgnoreCase("Recommended")) {
            // "derived" and "Recommended", ignoring case, show only Connect. Any other status
            // hides every action group.
            holder.llConnect.setVisibility(View.VISIBLE);
            holder.llDisconnect.setVisibility(View.GONE);
            holder.llAccept.setVisibility(View.GONE);
            holder.llReject.setVisibility(View.GONE);
            holder.llPending.setVisibility(View.GONE);
            holder.llCancel.setVisibility(View.GONE);
        } else {
            holder.llConnect.setVisibility(View.GONE);
            holder.llDisconnect.setVisibility(View.GONE);
            holder.llAccept.setVisibility(View.GONE);
            holder.llReject.setVisibility(View.GONE);
            holder.llPending.setVisibility(View.GONE);
            holder.llCancel.setVisibility(View.GONE);
        }

        // Image details are read as a JSON array of strings. A null field, or the literal text
        // "null", skips the thumbnail strip entirely.
        if (model.getImageDetails() != null && model.getImageDetails().compareTo("null") != 0) {

            JSONArray imageArray = null;
            // A parse failure is only logged and leaves memberList empty, so the zero-count branch
            // below hides all five thumbnails.
            memberList = new ArrayList<>();
            try {
                imageArray = new JSONArray(model.getImageDetails());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (imageArray != null) {
                memberList = new ArrayList<>();
                // An element that cannot be read as a string is logged and skipped, so the list
                // can end up shorter than the array.
                for (int j = 0; j < imageArray.length(); j++) {
                    try {
                        memberList.add(imageArray.getString(j));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (memberList != null) {
                // The list size sets how many thumbnail slots are shown from the left, each loaded
                // from the matching entry with the background display options. For example, three
                // entries fill ivUser1 to ivUser3 and hide ivUser4 and ivUser5.
                int totalMember = memberList.size();
                if (totalMember == 0) {
                    holder.ivUser1.setVisibility(View.GONE);
                    holder.ivUser2.setVisibility(View.GONE);
                    holder.ivUser3.setVisibility(View.GONE);
                    holder.ivUser4.setVisibility(View.GONE);
                    holder.ivUser5.setVisibility(View.GONE);
                } else if (totalMember == 1) {
                    holder.ivUser1.setVisibility(View.VISIBLE);
                    if (!memberList.get(0).contains("youtube") && !memberList.get(0).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(0), holder.ivUser1, application.optionsBackGround);
                    } else {
                        application.imageLoader.displayImage(memberList.get(0), holder.ivUser1, application.optionsBackGround);
                    }
                    holder.ivUser2.setVisibility(View.GONE);
                    holder.ivUser3.setVisibility(View.GONE);
                    holder.ivUser4.setVisibility(View.GONE);
                    holder.ivUser5.setVisibility(View.GONE);
                } else if (totalMember == 2) {
                    holder.ivUser1.setVisibility(View.VISIBLE);
                    if (!memberList.get(0).contains("youtube") && !memberList.get(0).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(0), holder.ivUser1, application.optionsBackGround);
                    } else {
                        application.imageLoader.displayImage(memberList.get(0), holder.ivUser1, application.optionsBackGround);
                    }

                    holder.ivUser2.setVisibility(View.VISIBLE);
                    if (!memberList.get(1).contains("youtube") && !memberList.get(1).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(1), holder.ivUser2, application.optionsBackGround);
                    } else {
                        application.imageLoader.displayImage(memberList.get(1), holder.ivUser2, application.optionsBackGround);
                    }
                    holder.ivUser3.setVisibility(View.GONE);
                    holder.ivUser4.setVisibility(View.GONE);
                    holder.ivUser5.setVisibility(View.GONE);
                } else if (totalMember == 3) {
                    holder.ivUser1.setVisibility(View.VISIBLE);
                    if (!memberList.get(0).contains("youtube") && !memberList.get(0).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(0), holder.ivUser1, application.optionsBackGround);
                    } else {
                        application.imageLoader.displayImage(memberList.get(0), holder.ivUser1, application.optionsBackGround);
                    }

                    holder.ivUser2.setVisibility(View.VISIBLE);
                    if (!memberList.get(1).contains("youtube") && !memberList.get(1).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(1), holder.ivUser2, application.optionsBackGround);
                    } else {
                        application.imageLoader.displayImage(memberList.get(1), holder.ivUser2, application.optionsBackGround);
                    }
                    holder.ivUser3.setVisibility(View.VISIBLE);
                    if (!memberList.get(2).contains("youtube") && !memberList.get(2).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(2), holder.ivUser3, application.optionsBackGround);
                    } else {
                        application.imageLoader.displayImage(memberList.get(2), holder.ivUser3, application.optionsBackGround);
                    }
                    holder.ivUser4.setVisibility(View.GONE);
                    holder.ivUser5.setVisibility(View.GONE);
                } else if (totalMember == 4) {
                    holder.ivUser1.setVisibility(View.VISIBLE);
                    if (!memberList.get(0).contains("youtube") && !memberList.get(0).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(0), holder.ivUser1, application.optionsBackGround);
                    } else {
                        application.imageLoader.displayImage(memberList.get(0), holder.ivUser1, application.optionsBackGround);
                    }

                    holder.ivUser2.setVisibility(View.VISIBLE);
                    if (!memberList.get(1).contains("youtube") && !memberList.get(1).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(1), holder.ivUser2, application.optionsBackGround);
                    } else {
                        application.imageLoader.displayImage(memberList.get(1), holder.ivUser2, application.optionsBackGround);
                    }
                    holder.ivUser3.setVisibility(View.VISIBLE);
                    if (!memberList.get(2).contains("youtube") && !memberList.get(2).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(2), holder.ivUser3, application.optionsBackGround);
                    } else {
                        application.imageLoader.displayImage(memberList.get(2), holder.ivUser3, application.optionsBackGround);
                    }
                    holder.ivUser4.setVisibility(View.VISIBLE);
                    if (!memberList.get(3).contains("youtube") && !memberList.get(3).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(3), holder.ivUser4, application.optionsBackGround);
                    } else {
                        application.imageLoader.displayImage(memberList.get(3), holder.ivUser4, application.optionsBackGround);
                    }
                    holder.ivUser5.setVisibility(View.GONE);
                } else if (totalMember == 5) {
                    holder.ivUser1.setVisibility(View.VISIBLE);
                    if (!memberList.get(0).contains("youtube") && !memberList.get(0).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(0), holder.ivUser1, application.optionsBackGround);
                    } else {
                        application.imageLoader.displayImage(memberList.get(0), holder.ivUser1, application.optionsBackGround);
                    }

                    holder.ivUser2.setVisibility(View.VISIBLE);
                    if (!memberList.get(1).contains("youtube") && !memberList.get(1).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(1), holder.ivUser2, application.optionsBackGround);
                    } else {
                        application.imageLoader.displayImage(memberList.get(1), holder.ivUser2, application.optionsBackGround);
                    }
                    holder.ivUser3.setVisibility(View.VISIBLE);
                    if (!memberList.get(2).contains("youtube") && !memberList.get(2).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(2), holder.ivUser3, application.optionsBackGround);
                    } else {
                        application.imageLoader.displayImage(memberList.get(2), holder.ivUser3, application.optionsBackGround);
                    }
                    holder.ivUser4.setVisibility(View.VISIBLE);
                    if (!memberList.get(3).contains("youtube") && !memberList.get(3).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(3), holder.ivUser4, application.optionsBackGround);
                    } else {
                        application.imageLoader.displayImage(memberList.get(3), holder.ivUser4, application.optionsBackGround);
                    }
                    holder.ivUser5.setVisibility(View.GONE);
                }
                holder.ivUser5.setVisibility(View.GONE);
            }
        }

        // Each thumbnail forwards its tap to the main picture, so thumbnails share the picture's
        // gallery navigation.
        holder.ivUser1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivMain.performClick();
            }
        });

        holder.ivUser2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivMain.performClick();
            }
        });

        holder.ivUser3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivMain.performClick();
            }
        });

        holder.ivUser4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivMain.performClick();
            }
        });

        holder.ivUser5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivMain.performClick();
            }
        });

        // Opens notifications for this row's user on top of the current screen, once both the
        // click guard and the offline-actions check pass. It also flags the connections screen for
        // refresh and records the row position in both Global position fields. The bundle carries
        // the row's id, name, image path, a translated title and a header icon name.
        holder.tvNotificationCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        Global.IsConnectionsFragmentRefresh = true;
                        Fragment fragment = new OtherNotificationsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("typePosition", "connectionPersonal");
                        bundle.putString("title", application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.notifications)));
                        bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
                        bundle.putString(mContext.getString(R.string.intent_user_name), model.getUserName());
                        bundle.putString(mContext.getString(R.string.intent_image_path), model.getImagePath());
                        bundle.putString("titleIcon", "@drawable/ic_header_notification_white");
                        fragment.setArguments(bundle);
                        String backStateName = getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // add() keeps the current fragment under the new one in container_body.
                        // The back-stack entry named after the adapter class lets Back return to
                        // the list.
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                    }
                }
            }
        });

        // Accept sends sendBy as the row user and sendTo as the signed-in user, which is the
        // orientation of a request the row user sent, with status "Accepted" and no confirmation.
        // Network availability is checked before the positions are recorded; when offline, only
        // the translated no-internet alert appears.
        holder.llAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Global.connetionLastPost = position;
                            Global.recommandedConnectionLastPost = position;
                            new AsyncUpdateRequestStatus("P", model.getUserId(), "Accepted", "FROM", loginUserId).execute();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        // Reject uses the same sendBy/sendTo orientation as Accept, with status "Rejected", but
        // goes through the confirmation dialog first.
        holder.llReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                        showUnFriendConfirmationDialog(model.getUserId(), "Rejected", "FROM", loginUserId);
                    }
                }
            }
        });

        // Cancel and Pending both reverse the orientation: the signed-in user is sendBy and the
        // row user is sendTo, so the request withdrawn with "Rejected" is the one the signed-in
        // user sent.
        holder.llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                        showUnFriendConfirmationDialog(loginUserId, "Rejected", "FROM", model.getUserId());
                    }
                }
            }
        });

        holder.llPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                        showUnFriendConfirmationDialog(loginUserId, "Rejected", "FROM", model.getUserId());
                    }
                }
            }
        });

        // Connect sends a new request from the signed-in user to the row user, with status
        // "Pending" and no confirmation dialog.
        holder.llConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Global.connetionLastPost = position;
                            Global.recommandedConnectionLastPost = position;
                            new AsyncUpdateRequestStatus("P", loginUserId, "Pending", "FROM", model.getUserId()).execute();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        // Disconnect keeps the original requester as sendBy. If this user's sendBy matches
        // loginUserId (ignoring case), the signed-in user is passed as sendBy; otherwise the row
        // user is, so the pair goes out in the order the connection was created.
        holder.llDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        if (loginUserId.equalsIgnoreCase(model.getSendBy())) {
                            Global.connetionLastPost = position;
                            Global.recommandedConnectionLastPost = position;
                            showUnFriendConfirmationDialog(loginUserId, "Removed", "FROM", model.getUserId());
                        } else {
                            showUnFriendConfirmationDialog(model.getUserId(), "Removed", "FROM", loginUserId);
                        }

                    }
                }
            }
        });

        // A tap on the name passes the click guard and then triggers the main picture, whose own
        // handler applies the guard again.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    holder.ivMain.performClick();
                }
            }
        });

        // When online, always opens the user's gallery fragment. When offline, it opens the
        // gallery only if the local gallery table holds that user's gallery, and otherwise shows
        // the no-internet alert. Both opening paths record the row position.
        holder.ivMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
                        fragment.setArguments(bundle);
                        String backStateName = getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                    } else {
                        if (application.dbTableUserGallery.isGalleryAvailable(model.getUserId())) {
                            Fragment fragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
                            fragment.setArguments(bundle);
                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                            Global.connetionLastPost = position;
                            Global.recommandedConnectionLastPost = position;
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }


                }

            }
        });

        // Selection mode hides the chat icon, the thumbnails, the status actions and the
        // notification count, and shows the checkbox. It then restores the checkbox from the
        // model's selected flag, so a recycled row shows this row's choice.
        if (!isFromConnection) {
            holder.ivChat.setVisibility(View.GONE);
            holder.mFiveImgLayout.setVisibility(View.GONE);
            holder.rlStatus.setVisibility(View.GONE);
            holder.tvNotificationCount.setVisibility(View.GONE);
            holder.cbAccept.setVisibility(View.VISIBLE);
            // Clears rlDesc's margins so the description lines up once the other parts are hidden.
            // setMargins does nothing if the view's layout params do not support margins.
            setMargins(holder.rlDesc, 0, 0, 0, 0);
            holder.cbAccept.setChecked(model.isSelected());
        }

        // A new listener is attached on every bind. It finds the row through the checkbox tag
        // rather than the captured position, updates the button drawable, mapSelectedItem and the
        // model's flag, and then asks the owner to refresh.
        holder.cbAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The tag was set to the int position during binding, and the cast unboxes it
                // back.
                int index = (int) compoundButton.getTag();
                UserModel objModel = profileModelList.get(index);
                if (isChecked) {
                    holder.cbAccept.setButtonDrawable(R.drawable.ic_accept_checked_black);
                    mapSelectedItem.put(index, objModel);
                    changeObject(index, true);
                    refreshListener.onRefresh();
                } else {
                    holder.cbAccept.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                    // Unchecking a row that is not in the map only swaps the drawable and
                    // refreshes; the model's flag is left as it was.
                    if (mapSelectedItem.containsKey(index)) {
                        mapSelectedItem.remove(index);
                        changeObject(index, false);
                    }
                    refreshListener.onRefresh();
                }
            }
        });


        holder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        String userId = v.getTag().toString();
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Global.connetionLastPost = position;
                            Global.recommandedConnectionLastPost = position;
                            asyncGetUserGalleryDetail = new AsyncGetUserGalleryDetail(userId);
                            asyncGetUserGalleryDetail.execute();
                        } else {
                            CommonUtils.dialogWithOk(mContext, mContext.getString(R.string.alert_no_internet), mContext.getString(R.string.ok));
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Writes the selected flag into the model at position and sets the same object back into the
     * list. A position outside the list throws IndexOutOfBoundsException.
     */
    public void changeObject(int position, boolean isSelected) {
        UserModel objModel = profileModelList.get(position);
        objModel.setSelected(isSelected);
        profileModelList.set(position, objModel);
    }


    /**
     * Clears the flag only on rows that are keys in the map, then empties the map and redraws.
     * With an empty map nothing happens, not even notifyDataSetChanged.
     */
    public void removeAllSelectedItems() {
        if (mapSelectedItem.size() > 0 && mapSelectedItem != null) {
            int checkedPosition = 0;
            for (Map.Entry<Integer, UserModel> entry : mapSelectedItem.entrySet()) {
                checkedPosition = entry.getKey();
                changeObject(checkedPosition, false);

            }
            mapSelectedItem.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the map so that every position maps to its model and every flag is true; three rows
     * give keys 0, 1 and 2. A null or empty list changes nothing.
     */
    public void selectAllItems() {
        if (profileModelList != null && profileModelList.size() > 0) {
            mapSelectedItem.clear();
            for (int i = 0; i < profileModelList.size(); i++) {
                profileModelList.get(i).setSelected(true);
                mapSelectedItem.put(i, profileModelList.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the flag on every row and empties the map, unlike removeAllSelectedItems, which
     * touches only the rows that are in the map.
     */
    public void deSelectAllItems() {
        if (profileModelList != null && profileModelList.size() > 0) {
            mapSelectedItem.clear();
            for (int i = 0; i < profileModelList.size(); i++) {
                profileModelList.get(i).setSelected(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Checks the models' flags, not the map. It returns false at the first unselected row, and
     * returns true for a null or empty list because the loop never runs.
     */
    public boolean isAllItemSelected() {
        boolean isAllSelected = true;
        if (profileModelList != null && profileModelList.size() > 0) {
            for (int i = 0; i < profileModelList.size(); i++) {
                if (!profileModelList.get(i).isSelected()) {
                    return false;
                }
            }
        }
        return isAllSelected;
    }

    /**
     * Returns false as soon as any model is flagged selected. A null or empty list also gives
     * true.
     */
    public boolean isAllItemDeSelected() {
        boolean isAllSelected = true;
        if (profileModelList != null && profileModelList.size() > 0) {
            for (int i = 0; i < profileModelList.size(); i++) {
                if (profileModelList.get(i).isSelected()) {
                    return false;
                }
            }
        }
        return isAllSelected;
    }

    /**
     * Reads only the map, so it reflects selections made through the checkbox or selectAllItems,
     * but not a flag set directly on a model.
     */
    public boolean isAnyItemSelected() {
        return (mapSelectedItem != null && mapSelectedItem.size() > 0) ? true : false;
    }

    /**
     * Joins the user ids of the mapped rows into a bracketed, comma-separated list, with the
     * closing bracket added after the last entry; ids "7" and "9" give "[7,9]". The order follows
     * HashMap iteration, not row order, and the ids are not quoted.
     */
    public String getSelectedItems() {
        String strSelectedItems = "[";
        int i = 0;
        for (Map.Entry<Integer, UserModel> entry : mapSelectedItem.entrySet()) {
            UserModel objModel = entry.getValue();
            if (i == mapSelectedItem.size() - 1) {
                strSelectedItems = strSelectedItems + objModel.getUserId() + "]";
            } else {
                strSelectedItems = strSelectedItems + objModel.getUserId() + ",";
            }
            i++;
        }
        return strSelectedItems;
    }

    /**
     * Caches the row's child views, found once when the row is inflated and reused for every later
     * bind of that view.
     */
    private class ViewHolder {
        RelativeLayout mFiveImgLayout, rlStatus, rlDesc;
        ImageView ivMain, ivChat, ivAppLogo, ivReferralReceived, ivReferralClosed;
        ImageView ivUser1, ivUser2, ivUser3, ivUser4, ivUser5;
        ImageView ivConnect, ivDisconnect, ivAccept, ivReject, ivPending, ivCancel;
        TextView tvLocation, tvName, tvIBNId, tvNotificationCount, tvTime, tvReferralReceived, tvReferralClosed;
        TextView btnConnect, btnDisconnect, btnAccept, btnReject, btnPending, btnCancel;
        LinearLayout llConnect, llDisconnect, llAccept, llReject, llPending, llCancel;
        CheckBox cbAccept;
    }

    /**
     * Margins are in pixels. requestLayout makes the new margins take effect on the next layout
     * pass.
     */
    private void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Asks for confirmation before a status change. If the device is online, Yes runs
     * AsyncUpdateRequestStatus with type "P" and the given sendBy, status, sender and sendTo;
     * otherwise it shows the no-internet alert. No resets both Global position fields to 0. The
     * parameters are final because the anonymous button listeners capture them.
     */
    private void showUnFriendConfirmationDialog(final String sendBy, final String fStatus, final String sender, final String sendTo) {
        android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(mContext);
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

        String message = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_remove_friend));
//        If language does not translate then set default message.
        if (TextUtils.isEmpty(message)) {
            message = mContext.getString(R.string.alert_remove_friend);
        }
        mBuilder.setMessage(message);

        // Button labels are translations of the platform's own yes and no strings.
        mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    new AsyncUpdateRequestStatus("P", sendBy, fStatus, sender, sendTo).execute();
                } else {
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        });
        mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.no)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Global.connetionLastPost = 0;
                Global.recommandedConnectionLastPost = 0;
            }
        });


        // This is the dialog that is actually shown, and its buttons are tinted with themeColor
        // once they exist.
        AlertDialog alert = mBuilder.create();
        alert.show();

//        if button is created(do this after alert.show())
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);

        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }


    /**
     * Sends one connection-status change. It shows a progress dialog on the UI thread, calls the
     * web service on a background thread, and handles the result back on the UI thread.
     */
    private class AsyncUpdateRequestStatus extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;
        private String toType, sendBy, fStatus, sender, sendTo;

        /**
         * The arguments are stored as given; see doInBackground for the order in which they reach
         * the web service.
         */
        public AsyncUpdateRequestStatus(String toType, String sendBy, String fStatus, String sender, String sendTo) {
            this.toType = toType;
            this.sendBy = sendBy;
            this.fStatus = fStatus;
            this.sender = sender;
            this.sendTo = sendTo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Kept in a field so onPostExecute can read the server's message from the same service
            // object.
            wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(mContext);
            // The order changes here: the constructor takes (toType, sendBy, fStatus, sender,
            // sendTo), but the service receives (toType, sendBy, sendTo, fStatus, sender). Keep
            // this mapping in step when either signature changes.
            return wsAddFriendsByIdAndType.executeWebservice(toType, sendBy, sendTo, fStatus, sender);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before any result dialog appears, so the two never
            // stack.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On success the owner is told to refresh. In recommended mode, the connections screen
            // is also flagged for refresh and the translated server message is shown. A failure
            // shows the server message, an authentication failure goes to the activity's
            // authentication handler, and a server exception shows the generic error; any other
            // code shows nothing.
            if (result == Const.RESULT_SUCCESS) {
                refreshListener.onRefresh();

                if (isRecommended) {
                    Global.IsConnectionsFragmentRefresh = true;
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }
    }

    /**
     * Fetches the gallery details of the user whose chat icon was tapped, and on success opens a
     * chat screen with that user, following the same progress-dialog pattern as
     * AsyncUpdateRequestStatus.
     */
    private class AsyncGetUserGalleryDetail extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSGetGalleryDetail wsGetGalleryDetail;
        String userID = "";

        public AsyncGetUserGalleryDetail(String userID) {
            this.userID = userID;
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
            // Calls the service with this user id, the filter "publish", the user parameter
            // resource, "0" and an empty string.
            return wsGetGalleryDetail.executeWebservice(userID, filter, mContext.getString(R.string.param_user), String.valueOf(0), "");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Builds the chat arguments. The receiver comes from userID and the fetched gallery
            // details, and the sender id is read again from preferences. Both sides are typed
            // "personal", admin is false and the chat type id is empty. The fragment is added over
            // the list with a back-stack entry.
            if (result == Const.RESULT_SUCCESS) {
                GalleryDetailModel galleryDetailModel = wsGetGalleryDetail.getGalleryDetailModel();
                Fragment fragment = new ChatDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString(mContext.getString(R.string.param_receiverId), userID);
                bundle.putString(mContext.getString(R.string.param_receivedType), "personal");
                bundle.putString(mContext.getString(R.string.param_sendBy), Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId)));
                bundle.putString(mContext.getString(R.string.param_senderType), "personal");
                bundle.putString(mContext.getString(R.string.param_receiver_image_path), galleryDetailModel.getImagePath());
                bundle.putInt(mContext.getString(R.string.param_jabber_id), galleryDetailModel.getJabberId());
                bundle.putString(mContext.getString(R.string.param_receiver_name), galleryDetailModel.getUserName());
                bundle.putString(mContext.getString(R.string.param_ibnId), galleryDetailModel.getIbnId());
                bundle.putString(mContext.getString(R.string.param_country), galleryDetailModel.getCountry());
                bundle.putString(mContext.getString(R.string.param_chat_type_id), "");
                bundle.putBoolean(mContext.getString(R.string.param_is_admin), false);
                bundle.putString(mContext.getString(R.string.param_displayReceivedType), "personal");
                bundle.putString(mContext.getString(R.string.param_displaySenderType), "personal");
                fragment.setArguments(bundle);
                MainActivity mainActivity = (MainActivity) mContext;
                // Here the back-stack entry is named after this task's class, not the adapter's as
                // in the other handlers.
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(mContext, wsGetGalleryDetail.getMessage(), mContext.getString(R.string.ok));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext, wsGetGalleryDetail.getMessage(), mContext.getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(mContext, mContext.getString(R.string.alert_server_error), mContext.getString(R.string.ok));
            }
        }
    }
}
