/*
 * Binds a list of EnterpriseModel rows to the row_connections_list layout, filling in name, ID,
 * time, counters, images and a set of action buttons chosen by each row's connection status. Taps
 * either open a fragment in container_body of the hosting MainActivity or run
 * AsyncUpdateRequestStatus, directly or after the yes button of showUnFriendConfirmationDialog, to
 * send a status change through WSAddFriendsByIdAndType. A successful change calls the
 * RefreshListener. When the adapter is not built for the connection screen, rows show a checkbox
 * instead. Selection is then kept in two places that must agree: each model's selected flag and
 * mapSelectedItem, keyed by row position, which the select, deselect and getSelectedItems methods
 * read.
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
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.ChatDetailFragment;
import com.BririVik.fragment.OtherNotificationsFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.model.GalleryDetailModel;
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
 * Adapter over a caller-owned list; the constructor's Activity must be a MainActivity, because it
 * is cast and used for translations, image loading, local gallery tables and fragment
 * transactions.
 */
public class FriendsEnterpriseListAdapter extends BaseAdapter {
    /**
     * Backing rows, held by reference from the constructor, so changes made here through
     * setSelected are seen by the caller and changes by the caller are seen here. Row positions in
     * this list are the keys of mapSelectedItem.
     */
    private ArrayList<EnterpriseModel> enterpriseList;
    private LayoutInflater mInflater;
    /**
     * Both are read once in the constructor from Preferences. languageId keys every translated
     * label and message; loginUserId is compared with a row's sendBy to pick the pending layout
     * and is sent as the acting user in each status request.
     */
    private String loginUserId = "", languageId = "";
    /**
     * The same object as mContext, cast once so its translation table, image loader, display
     * options, gallery tables and fragment manager can be reached without casting again.
     */
    private MainActivity application;
    /**
     * When true, rows hide the five-image strip, and a successful status change also sets the
     * connections refresh flag and shows the server message.
     */
    private boolean isRecommended = false;
    /**
     * When false, getView switches each row to selection mode: status buttons, strip and badge are
     * hidden and the checkbox is shown.
     */
    private boolean isFromConnection = false;
    private RefreshListener refreshListener;
    /**
     * Position-to-model map of checked rows, filled by the checkbox listener and selectAllItems.
     * Its iteration order is HashMap order, not the order rows were checked, and getSelectedItems
     * follows that order.
     */
    private HashMap<Integer, EnterpriseModel> mapSelectedItem = new HashMap<Integer, EnterpriseModel>();
    private Context mContext;
    /**
     * Read from Preferences in the constructor; themeId picks the themed drawable names and
     * themeColor tints the referral counters and the dialog buttons.
     */
    private int themeColor, themeId;
    /**
     * Rebuilt from the row's image JSON on each bind; it is a field, so every row overwrites the
     * same list.
     */
    private ArrayList<String> memberList;
    private AsyncGetUserGalleryDetail asyncGetUserGalleryDetail;
    /**
     * Resolved when a row view is first inflated and used for pending rows on later binds. themeId
     * does not change during the adapter's life, so a recycled view gets the same value.
     */
    private int id_img_icon_connecting;

    /**
     * Stores the list and flags, then reads language, theme and user settings once; later changes
     * to those preferences are not seen by this adapter instance.
     */
    public FriendsEnterpriseListAdapter(Activity context, RefreshListener refreshListener, ArrayList<EnterpriseModel> enterpriseList, boolean isRecommended, boolean isFromConnection) {
        mContext = context;
        this.refreshListener = refreshListener;
        this.enterpriseList = enterpriseList;
        this.mInflater = LayoutInflater.from(mContext);
        this.isRecommended = isRecommended;
        this.isFromConnection = isFromConnection;
        // Throws ClassCastException if the given Activity is not a MainActivity.
        application = (MainActivity) mContext;
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
        themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
        loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
    }

    @Override
    public int getCount() {
        // Row count is the live list size, so the caller must call notifyDataSetChanged after
        // changing the list it passed in.
        return enterpriseList.size();
    }

    @Override
    public Object getItem(int position) {
        return enterpriseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // One-time setup for a new row view: look up child views, load themed icons, set
        // translated button labels and tint counters. Recycled views skip all of this and keep
        // those settings.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_connections_list, null);
            holder = new ViewHolder();
            holder.mFiveImgLayout = (RelativeLayout) convertView.findViewById(R.id.rl_five_img_layout);
            holder.rlStatus = (RelativeLayout) convertView.findViewById(R.id.rlStatus);
            holder.rlDesc = (RelativeLayout) convertView.findViewById(R.id.rlDesc);
            holder.ivMain = (ImageView) convertView.findViewById(R.id.iv_main_row_connections_list);
            holder.ivOwner = (ImageView) convertView.findViewById(R.id.iv_owner_row_connections_list);
            holder.ivChat = (ImageView) convertView.findViewById(R.id.iv_chat_row_connections_list);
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
            holder.cbAccept = (CheckBox) convertView.findViewById(R.id.cbAccept);

            // The drawable name is built from the theme id, for example themeId 3 gives
            // icon_done_theme_3. getIdentifier returns 0 when no resource of that name exists in
            // the given package.
            int id_img_icon_done = mContext.getResources().getIdentifier("@drawable/icon_done_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_cancel = mContext.getResources().getIdentifier("@drawable/icon_cancel_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_remove = mContext.getResources().getIdentifier("@drawable/icon_remove_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_add_friend = mContext.getResources().getIdentifier("@drawable/icon_add_friend_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_says = mContext.getResources().getIdentifier("@drawable/icon_says_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_referral_received = mContext.getResources().getIdentifier("@drawable/icon_referral_received_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_referral_closed_amount = mContext.getResources().getIdentifier("@drawable/icon_good_referral_theme_" + themeId, null, "com.IBNISLAMIC");
            id_img_icon_connecting = mContext.getResources().getIdentifier("@drawable/icon_connecting_theme_" + themeId, null, "com.IBNISLAMIC");
            holder.ivConnect.setImageResource(id_img_add_friend);
            holder.ivDisconnect.setImageResource(id_img_icon_remove);
            holder.ivAccept.setImageResource(id_img_icon_done);
            holder.ivReject.setImageResource(id_img_icon_cancel);
            // Pending and connect share the add-friend icon at inflate time; the pending branches
            // below replace it with the connecting icon.
            holder.ivPending.setImageResource(id_img_add_friend);
            holder.ivCancel.setImageResource(id_img_icon_cancel);
            holder.ivReferralReceived.setImageResource(id_img_icon_referral_received);
            holder.ivReferralClosed.setImageResource(id_img_icon_referral_closed_amount);
            holder.ivChat.setImageResource(id_img_icon_says);

            // Shown until the image loader below delivers the business image.
            holder.ivMain.setImageResource(R.drawable.ic_default_business_image);

            // Labels are translated only at inflate time. Each branch below that shows llPending
            // overwrites btnPending's label with the translated "Connecting".
            holder.btnConnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Connect"));
            holder.btnDisconnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Disconnect"));
            holder.btnAccept.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Accept Connection"));
            holder.btnReject.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Reject Connection"));
            holder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Resend"));
            holder.btnCancel.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Cancel"));

            holder.tvReferralReceived.setTextColor(themeColor);
            holder.tvReferralClosed.setTextColor(themeColor);
            // Stores the holder on the view so a recycled view can skip the lookups above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EnterpriseModel model = enterpriseList.get(position);

        // The checkbox listener reads the row index from this tag instead of a captured value, so
        // it always follows the row this view now shows.
        holder.cbAccept.setTag(position);
        // The chat click reads the enterprise id back from this tag.
        holder.ivChat.setTag(model.getEnterpriseId());

        holder.ivChat.setVisibility(View.GONE);
        // Only hidden here, never shown again; because isRecommended is fixed for the adapter, all
        // rows use the same setting.
        if (isRecommended) {
            holder.mFiveImgLayout.setVisibility(View.GONE);
        }
        holder.tvName.setText(model.getEnterpriseName());
        // Produces, for example, the translated "ID:" followed by a space and the enterprise ID.
        holder.tvIBNId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getEnterpriseIBNId());

        // getUpdatedDate must not be null here, because compareTo on null throws. An empty string
        // clears the time text.
        if (model.getUpdatedDate().compareTo("") != 0) {
            // Converts the stored update time into display text using CommonUtils.
            holder.tvTime.setText(CommonUtils.getTimeForUpdatedTime((model.getUpdatedDate()), mContext));
        } else {
            holder.tvTime.setText("");
        }

        // Null or empty clears the counter; otherwise the text must parse as an int, or parseInt
        // throws NumberFormatException. Worked cases: "99" shows "(99)", "100" and "120" show
        // "(99+)", "42" shows "(42)".
        if (model.getTotalReferralReceived() != null && model.getTotalReferralReceived().compareTo("") != 0) {
            if (Integer.parseInt(model.getTotalReferralReceived()) > 99) {
                holder.tvReferralReceived.setText("(99+)");
            } else {
                holder.tvReferralReceived.setText("(" + model.getTotalReferralReceived() + ")");
            }
        } else {
            holder.tvReferralReceived.setText("");
        }

        if (model.getTotalReferralClosedAmount() != null && model.getTotalReferralClosedAmount().compareTo("") != 0) {
            // Same rule as the received counter: "250" shows "(99+)" and "8" shows "(8)". Null or
            // empty clears the text.
            if (Integer.parseInt(model.getTotalReferralClosedAmount()) > 99) {
                holder.tvReferralClosed.setText("(99+)");
            } else {
                holder.tvReferralClosed.setText("(" + model.getTotalReferralClosedAmount() + ")");
            }
        } else {
            holder.tvReferralClosed.setText("");
        }

        // getCountry must not be null here, because compareTo on null throws; an empty country
        // clears the location text.
        if (model.getCountry().compareTo("") != 0) {
            holder.tvLocation.setText(model.getCountry());
        } else {
            holder.tvLocation.setText("");
        }

        // The badge is hidden for "" and "0"; any other value must parse as an int. "12" shows
        // bare as "12" with no brackets, while "1500" is over 999 and shows "(999+)". "00" passes
        // both string checks and shows "00".
        if (model.getConnectionNotificationsCount().compareTo("") != 0 && model.getConnectionNotificationsCount().compareTo("0") != 0) {
            holder.tvNotificationCount.setVisibility(View.VISIBLE);
            if (Integer.parseInt(model.getConnectionNotificationsCount()) > 999) {
                holder.tvNotificationCount.setText("(999+)");
            } else {
                holder.tvNotificationCount.setText(model.getConnectionNotificationsCount());
            }
        } else {
            holder.tvNotificationCount.setVisibility(View.GONE);
        }

        // Crops to fill the square before the loader sets the image.
        holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A stored path is turned into its thumbnail address by CommonUtils.getThumbImg; null or
        // empty falls back to a fixed default business image.
        if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0) {
            application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getImagePath()), holder.ivMain, application.optionsBusiness);
        } else {
            application.imageLoader.displayImage("http://upload.images.example/default/default-bizlogo-darker.png", holder.ivMain, application.optionsBusiness);
        }

        // Same rule for the owner's photo, using the person display options and a default person
        // image.
        holder.ivOwner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (model.getUserImagePath() != null && model.getUserImagePath().compareTo("") != 0) {
            application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getUserImagePath()), holder.ivOwner, application.optionsPerson);
        } else {
            application.imageLoader.displayImage("http://upload.images.example/default/default_person_image.png", holder.ivOwner, application.optionsPerson);
        }

        // Connection Status
        // Sender : Send By : FROM &  LOGIN USERID : Pending
        // Sender : Send By : TO &  LOGIN USERID : accept/reject
        // Sender : Send By : other : Connecting
        if (model.getStatus().equalsIgnoreCase("pending")) {
            // All three checks ignore case. A pending row sent FROM by the logged-in user shows
            // only the Connecting item; one sent FROM anyone else shows Accept and Reject.
            if (model.getSender().equalsIgnoreCase("FROM")) {
                if (model.getSendBy().equalsIgnoreCase(loginUserId)) {
                    holder.llConnect.setVisibility(View.GONE);
                    holder.llDisconnect.setVisibility(View.GONE);
                    holder.llAccept.setVisibility(View.GONE);
                    holder.llReject.setVisibility(View.GONE);
                    holder.llPending.setVisibility(View.VISIBLE);
                    holder.llCancel.setVisibility(View.GONE);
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
            holder.llConnect.setVisibility(View.GONE);
            holder.llDisconnect.setVisibility(View.VISIBLE);
            holder.llAccept.setVisibility(View.GONE);
            holder.llReject.setVisibility(View.GONE);
            holder.llPending.setVisibility(View.GONE);
            holder.llCancel.setVisibility(View.GONE);
        } else if (model.getStatus().equalsIgnoreCase("derived") || model.getStatus().equalsIgnoreCase("Recommended")) {
            holder.llConnect.setVisibility(View.VISIBLE);
            holder.llDisconnect.setVisibility(View.GONE);
            holder.llAccept.setVisibility(View.GONE);
            holder.llReject.setVisibility(View.GONE);
            holder.llPending.setVisibility(View.GONE);
            holder.llCancel.setVisibility(View.GONE);
        }


        /* User List */
        holder.ivUser1.setVisibility(View.GONE);
        // All five thumbnails are hidden first, because a recycled view may still show images from
        // a row that had more of them.
        holder.ivUser2.setVisibility(View.GONE);
        holder.ivUser3.setVisibility(View.GONE);
        holder.ivUser4.setVisibility(View.GONE);
        holder.ivUser5.setVisibility(View.GONE);
        // The field is checked against the literal text "null" as well as a Java null; either
        // skips the strip, leaving all five thumbnails hidden.
        if (model.getImageDetails() != null && model.getImageDetails().compareTo("null") != 0) {
            // Cleared first so a row whose JSON fails to parse does not reuse the previous row's
            // list.
            memberList = null;
            JSONArray imageArray = null;
            try {
                // A parse failure is only printed, leaves imageArray null, and keeps all
                // thumbnails hidden.
                imageArray = new JSONArray(model.getImageDetails());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (imageArray != null) {
                memberList = new ArrayList<>();
                // Each entry is read as a string; an entry that fails is skipped, so the list can
                // be shorter than the array.
                for (int j = 0; j < imageArray.length(); j++) {
                    try {
                        memberList.add(imageArray.getString(j));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (memberList != null) {
                // The branches below show the first totalMember thumbnails and keep the rest
                // hidden.
                int totalMember = memberList.size();

                if (totalMember == 0) {
                    holder.ivUser1.setVisibility(View.GONE);
                    holder.ivUser2.setVisibility(View.GONE);
                    holder.ivUser3.setVisibility(View.GONE);
                    holder.ivUser4.setVisibility(View.GONE);
                    holder.ivUser5.setVisibility(View.GONE);
                } else if (totalMember == 1) {
                    holder.ivUser1.setVisibility(View.VISIBLE);
                    // An entry containing "youtube" or "youtu.be" is passed to the loader
                    // unchanged; any other entry is converted to its small thumbnail address using
                    // the thumb_small string.
                    if (memberList.get(0).contains("youtube") || memberList.get(0).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(0), holder.ivUser1, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(0), mContext.getString(R.string.thumb_small)), holder.ivUser1, application.optionsBusiness);
                    }
                    holder.ivUser2.setVisibility(View.GONE);
                    holder.ivUser3.setVisibility(View.GONE);
                    holder.ivUser4.setVisibility(View.GONE);
                    holder.ivUser5.setVisibility(View.GONE);
                } else if (totalMember == 2) {
                    holder.ivUser1.setVisibility(View.VISIBLE);
                    if (memberList.get(0).contains("youtube") || memberList.get(0).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(0), holder.ivUser1, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(0), mContext.getString(R.string.thumb_small)), holder.ivUser1, application.optionsBusiness);
                    }
                    holder.ivUser2.setVisibility(View.VISIBLE);
                    if (memberList.get(1).contains("youtube") || memberList.get(1).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(1), holder.ivUser2, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(1), mContext.getString(R.string.thumb_small)), holder.ivUser2, application.optionsBusiness);
                    }
                    holder.ivUser3.setVisibility(View.GONE);
                    holder.ivUser4.setVisibility(View.GONE);
                    holder.ivUser5.setVisibility(View.GONE);
                } else if (totalMember == 3) {
                    holder.ivUser1.setVisibility(View.VISIBLE);
                    if (memberList.get(0).contains("youtube") || memberList.get(0).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(0), holder.ivUser1, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(0), mContext.getString(R.string.thumb_small)), holder.ivUser1, application.optionsBusiness);
                    }
                    holder.ivUser2.setVisibility(View.VISIBLE);
                    if (memberList.get(1).contains("youtube") || memberList.get(1).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(1), holder.ivUser2, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(1), mContext.getString(R.string.thumb_small)), holder.ivUser2, application.optionsBusiness);
                    }
                    holder.ivUser3.setVisibility(View.VISIBLE);
                    if (memberList.get(2).contains("youtube") || memberList.get(2).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(2), holder.ivUser3, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(2), mContext.getString(R.string.thumb_small)), holder.ivUser3, application.optionsBusiness);
                    }
                    holder.ivUser4.setVisibility(View.GONE);
                    holder.ivUser5.setVisibility(View.GONE);
                } else if (totalMember == 4) {
                    holder.ivUser1.setVisibility(View.VISIBLE);
                    if (memberList.get(0).contains("youtube") || memberList.get(0).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(0), holder.ivUser1, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(0), mContext.getString(R.string.thumb_small)), holder.ivUser1, application.optionsBusiness);
                    }
                    holder.ivUser2.setVisibility(View.VISIBLE);
                    if (memberList.get(1).contains("youtube") || memberList.get(1).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(1), holder.ivUser2, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(1), mContext.getString(R.string.thumb_small)), holder.ivUser2, application.optionsBusiness);
                    }
                    holder.ivUser3.setVisibility(View.VISIBLE);
                    if (memberList.get(2).contains("youtube") || memberList.get(2).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(2), holder.ivUser3, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(2), mContext.getString(R.string.thumb_small)), holder.ivUser3, application.optionsBusiness);
                    }
                    holder.ivUser4.setVisibility(View.VISIBLE);
                    if (memberList.get(3).contains("youtube") || memberList.get(3).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(3), holder.ivUser4, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(3), mContext.getString(R.string.thumb_small)), holder.ivUser4, application.optionsBusiness);
                    }
                    holder.ivUser5.setVisibility(View.GONE);
                } else if (totalMember == 5) {
                    holder.ivUser1.setVisibility(View.VISIBLE);
                    if (memberList.get(0).contains("youtube") || memberList.get(0).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(0), holder.ivUser1, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(0), mContext.getString(R.string.thumb_small)), holder.ivUser1, application.optionsBusiness);
                    }
                    holder.ivUser2.setVisibility(View.VISIBLE);
                    if (memberList.get(1).contains("youtube") || memberList.get(1).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(1), holder.ivUser2, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(1), mContext.getString(R.string.thumb_small)), holder.ivUser2, application.optionsBusiness);
                    }
                    holder.ivUser3.setVisibility(View.VISIBLE);
                    if (memberList.get(2).contains("youtube") || memberList.get(2).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(2), holder.ivUser3, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(2), mContext.getString(R.string.thumb_small)), holder.ivUser3, application.optionsBusiness);
                    }
                    holder.ivUser4.setVisibility(View.VISIBLE);
                    if (memberList.get(3).contains("youtube") || memberList.get(3).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(3), holder.ivUser4, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(3), mContext.getString(R.string.thumb_small)), holder.ivUser4, application.optionsBusiness);
                    }
                    holder.ivUser5.setVisibility(View.VISIBLE);
                    if (memberList.get(4).contains("youtube") || memberList.get(4).contains("youtu.be")) {
                        application.imageLoader.displayImage(memberList.get(4), holder.ivUser5, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(4), mContext.getString(R.string.thumb_small)), holder.ivUser5, application.optionsBusiness);
                    }
                }
            }
        }


        // Badge tap: passes the click throttle and the offline-action check, then, when online,
        // opens OtherNotificationsFragment for this business with its id, name and image.
        holder.tvNotificationCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        // Set before navigating so the connections screen reloads when the user
                        // comes back.
                        Global.IsConnectionsFragmentRefresh = true;

                        Fragment fragment = new OtherNotificationsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("typePosition", "connectionBusiness");
                        bundle.putString("title", application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.notifications)));
                        bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
                        bundle.putString(mContext.getString(R.string.intent_enterprise_name), model.getEnterpriseName());
                        bundle.putString(mContext.getString(R.string.intent_image_path), model.getImagePath());
                        bundle.putString("titleIcon", "@drawable/ic_header_notification_white");
                        fragment.setArguments(bundle);

                        // Inside the anonymous listener, getClass names the listener class, not
                        // the adapter, so that name becomes the back stack entry.
                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // add, not replace, keeps the list fragment under the new one, so back
                        // returns to it.
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                        // The tapped position is stored in both globals, as it is by the other
                        // navigation and status taps below.
                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                    } else {
                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                    }
                }
            }
        });

        // Accept sends type "B", this enterprise id, status "Accepted" and the row's current
        // sender value, with no confirmation step.
        holder.llAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                        new AsyncUpdateRequestStatus().execute("B", model.getEnterpriseId(), "Accepted", model.getSender());
                    } else {
                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                    }
                }

            }
        });
        // Reject asks for confirmation first and sends "Rejected"; the network check happens in
        // the dialog's yes button, not here.
        holder.llReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
                    Global.connetionLastPost = position;
                    Global.recommandedConnectionLastPost = position;
                    showUnFriendConfirmationDialog(model.getEnterpriseId(), "Rejected", model.getSender());
                }
            }
        });
        // Cancel sends the same "Rejected" request through the same confirmation dialog.
        holder.llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
                    Global.connetionLastPost = position;
                    Global.recommandedConnectionLastPost = position;
                    showUnFriendConfirmationDialog(model.getEnterpriseId(), "Rejected", model.getSender());
                }
            }
        });
        // Tapping the pending item also goes through the confirmation dialog and sends "Rejected".
        holder.llPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
                    Global.connetionLastPost = position;
                    Global.recommandedConnectionLastPost = position;
                    showUnFriendConfirmationDialog(model.getEnterpriseId(), "Rejected", model.getSender());
                }
            }
        });
        // Connect sends status "Pending" with sender "FROM" right away, without a confirmation
        // dialog.
        holder.llConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                        new AsyncUpdateRequestStatus().execute("B", model.getEnterpriseId(), "Pending", "FROM");
                    } else {
                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                    }
                }
            }
        });
        // Disconnect confirms first and then sends status "Removed" with the row's sender.
        holder.llDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
                    Global.connetionLastPost = position;
                    Global.recommandedConnectionLastPost = position;
                    showUnFriendConfirmationDialog(model.getEnterpriseId(), "Removed", model.getSender());
                }
            }
        });


        // Owner photo tap opens UserGalleryFragment for the enterprise's user. Unlike the status
        // taps, it skips checkOfflineActions and only uses the click throttle.
        holder.ivOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), model.getEnterpriseUserId());
                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                    } else if (application.dbTableUserGallery.isGalleryAvailable(model.getEnterpriseUserId())) {
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), model.getEnterpriseUserId());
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
                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                    }
                }
            }
        });

        // Name tap opens BusinessGalleryFragment for this enterprise: online always, offline only
        // when the local business gallery table has it.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new BusinessGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                    } else if (application.dbTableBusinessGallery.isGalleryAvailable(model.getEnterpriseId())) {
                        Fragment fragment = new BusinessGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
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
                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                    }
                }
            }
        });

        // Main image tap does the same as the name tap; the five thumbnail taps below call this
        // listener too.
        holder.ivMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new BusinessGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                        Global.connetionLastPost = position;
                        Global.recommandedConnectionLastPost = position;
                    } else if (application.dbTableBusinessGallery.isGalleryAvailable(model.getEnterpriseId())) {
                        Fragment fragment = new BusinessGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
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
                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                    }
                }
            }
        });

        // Selection mode: hides chat, strip, status block and badge, shows the checkbox, adds a
        // small top margin to the description, and restores the check mark from the model's flag.
        if (!isFromConnection) {
            holder.ivChat.setVisibility(View.GONE);
            holder.mFiveImgLayout.setVisibility(View.GONE);
            holder.rlStatus.setVisibility(View.GONE);
            holder.tvNotificationCount.setVisibility(View.GONE);
            holder.cbAccept.setVisibility(View.VISIBLE);
            setMargins(holder.rlDesc, 0, (int) mContext.getResources().getDimension(R.dimen.margin_xSmall), 0, 0);
            // On a recycled view this can trigger the listener left from the previous bind. That
            // listener reads the tag set earlier in this call, so it updates this row's model and
            // map entry with the same state and calls onRefresh.
            holder.cbAccept.setChecked(model.isSelected());
        }
        // A final copy is needed so the anonymous listeners below can capture the holder.
        final ViewHolder holder1 = holder;
        holder.cbAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The index comes from the tag, so the listener acts on whichever row this view
                // currently shows.
                int index = (int) buttonView.getTag();
                EnterpriseModel objModel = enterpriseList.get(index);
                if (isChecked) {
                    // A check swaps the drawable, records the row in mapSelectedItem, sets the
                    // model's flag and asks the listener to refresh.
                    holder1.cbAccept.setButtonDrawable(R.drawable.ic_accept_checked_black);
                    mapSelectedItem.put(index, objModel);
                    changeObject(index, true);
                    refreshListener.onRefresh();
                } else {
                    holder1.cbAccept.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                    // An uncheck removes the map entry and clears the flag only when the row was
                    // recorded; the refresh happens either way.
                    if (mapSelectedItem.containsKey(index)) {
                        mapSelectedItem.remove(index);
                        changeObject(index, false);
                    }
                    refreshListener.onRefresh();
                }
            }
        });


        // Chat tap reads the enterprise id from the view's tag, records the position and starts
        // AsyncGetUserGalleryDetail, which opens the chat once the gallery owner is known.
        holder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        String enterpriseId = v.getTag().toString();
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Global.connetionLastPost = position;
                            Global.recommandedConnectionLastPost = position;
                            asyncGetUserGalleryDetail = new AsyncGetUserGalleryDetail(enterpriseId);
                            asyncGetUserGalleryDetail.execute();
                        } else {
                            CommonUtils.dialogWithOk(mContext, mContext.getString(R.string.alert_no_internet), mContext.getString(R.string.ok));
                        }
                    }

                }
            }
        });

        // Each of the five thumbnails forwards its tap to the main image, so it goes through the
        // same throttle and gallery navigation.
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
     * Sets the selected flag on the model at this index and stores the same object back; the index
     * must lie within the list or get throws.
     */
    public void changeObject(int position, boolean isSelected) {
        EnterpriseModel objChatModel = enterpriseList.get(position);
        objChatModel.setSelected(isSelected);
        enterpriseList.set(position, objChatModel);
    }

    /**
     * Clears the flag for each position recorded in mapSelectedItem, empties the map and redraws.
     * With an empty map it does nothing and does not redraw.
     */
    public void removeAllSelectedItems() {
        if (mapSelectedItem.size() > 0 && mapSelectedItem != null) {
            for (Map.Entry<Integer, EnterpriseModel> entry : mapSelectedItem.entrySet()) {
                int checkedPosition = entry.getKey();
                changeObject(checkedPosition, false);
            }
            mapSelectedItem.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Marks every row selected and rebuilds the map so each index maps to its model, then redraws.
     * A null or empty list leaves everything untouched.
     */
    public void selectAllItems() {
        if (enterpriseList != null && enterpriseList.size() > 0) {
            mapSelectedItem.clear();
            for (int i = 0; i < enterpriseList.size(); i++) {
                enterpriseList.get(i).setSelected(true);
                mapSelectedItem.put(i, enterpriseList.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the flag on every row, not only the recorded ones, and empties the map, then redraws.
     */
    public void deSelectAllItems() {
        if (enterpriseList != null && enterpriseList.size() > 0) {
            mapSelectedItem.clear();
            for (int i = 0; i < enterpriseList.size(); i++) {
                enterpriseList.get(i).setSelected(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Reads the model flags, not the map; stops at the first unselected row. A null or empty list
     * returns true.
     */
    public boolean isAllItemSelected() {
        boolean isAllSelected = true;
        if (enterpriseList != null && enterpriseList.size() > 0) {
            for (int i = 0; i < enterpriseList.size(); i++) {
                if (enterpriseList.get(i).isSelected() == false) {
                    isAllSelected = false;
                    break;
                }
            }
        }
        return isAllSelected;
    }

    /**
     * True when no model flag is set; a null or empty list also returns true.
     */
    public boolean isAllItemDeSelected() {
        boolean isAllSelected = true;
        if (enterpriseList != null && enterpriseList.size() > 0) {
            for (int i = 0; i < enterpriseList.size(); i++) {
                if (enterpriseList.get(i).isSelected() == true) {
                    isAllSelected = false;
                    break;
                }
            }
        }
        return isAllSelected;
    }

    /**
     * Reads the map, not the model flags, so it reports rows checked through the checkbox or
     * selectAllItems.
     */
    public boolean isAnyItemSelected() {
        if (mapSelectedItem.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins the enterprise ids of recorded rows in map order inside brackets, for example ids 7
     * and 12 give "[7,12]". With an empty map the loop does not run and the result is the opening
     * bracket alone.
     */
    public String getSelectedItems() {
        String strSelectedItems = "[";
        int i = 0;
        for (Map.Entry<Integer, EnterpriseModel> entry : mapSelectedItem.entrySet()) {
            EnterpriseModel objModel = entry.getValue();
            if (i == mapSelectedItem.size() - 1) {
                strSelectedItems += objModel.getEnterpriseId() + "]";
            } else {
                strSelectedItems += objModel.getEnterpriseId() + ",";
            }
            i++;
        }
        return strSelectedItems;
    }

    /**
     * Applies the margins only when the view's layout params support them; otherwise it does
     * nothing. requestLayout makes the new margins take effect.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }


    /**
     * Caches the row's child views so getView does the lookups once per inflated view.
     */
    private class ViewHolder {
        RelativeLayout mFiveImgLayout, rlStatus, rlDesc;
        ImageView ivMain, ivOwner, ivReferralReceived, ivReferralClosed, ivChat, ivUser1, ivUser2, ivUser3, ivUser4, ivUser5, ivConnect, ivDisconnect, ivAccept, ivReject, ivPending, ivCancel;
        TextView tvName, tvLocation, tvIBNId, tvNotificationCount, tvTime, tvReferralReceived, tvReferralClosed;
        TextView btnConnect, btnDisconnect, btnAccept, btnReject, btnPending, btnCancel;
        LinearLayout llConnect, llDisconnect, llAccept, llReject, llPending, llCancel;
        CheckBox cbAccept;
    }

    /**
     * Sends one connection status change. execute takes four strings in this order: type,
     * enterprise id, status, sender; the logged-in user id is inserted as the second argument to
     * the web service.
     */
    private class AsyncUpdateRequestStatus extends AsyncTask<String, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;

        @Override
        protected void onPreExecute() {
            // A progress dialog is shown on the UI thread before the request starts and dismissed
            // in onPostExecute.
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(mContext);
            // Runs off the UI thread; params must hold all four values or this throws
            // ArrayIndexOutOfBoundsException.
            return wsAddFriendsByIdAndType.executeWebservice(params[0], loginUserId, params[1], params[2], params[3]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // Success asks the owner to reload. For recommended rows it also marks the connections
            // screen for refresh and shows the translated server message.
            if (result == Const.RESULT_SUCCESS) {
                refreshListener.onRefresh();
                if (isRecommended) {
                    Global.IsConnectionsFragmentRefresh = true;
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()),
                            application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            } else if (result == Const.RESULT_FAIL) {
                // Failure shows the server message translated; a result code outside these four
                // only dismisses the progress dialog.
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                // An authentication failure is handed to the activity's own dialog.
                application.dialogAuthenticationFail(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }
    }

    /**
     * Asks the user to confirm before sending fStatus for this id. Yes checks the network and
     * starts the request; No resets both last-position globals to 0, since the taps that open this
     * dialog have already set them.
     */
    private void showUnFriendConfirmationDialog(final String id, final String fStatus, final String sender) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
        String message = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_remove_friend));
        // Falls back to the untranslated string when the translation table has no text for it.
        if (TextUtils.isEmpty(message)) {
            message = mContext.getString(R.string.alert_remove_friend);
        }
        mBuilder.setMessage(message);
        mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The network check is made when Yes is pressed, so a connection lost while the
                // dialog was open is caught.
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    new AsyncUpdateRequestStatus().execute("B", id, fStatus, sender);
                } else {
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                            application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }

            }
        });
        mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.no)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Global.connetionLastPost = 0;
                Global.recommandedConnectionLastPost = 0;
            }
        });
        // The buttons can only be fetched after show, because AlertDialog.getButton returns null
        // until the dialog is created, so the theme color is applied last.
        AlertDialog alert = mBuilder.create();
        alert.show();
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    /**
     * Loads the business gallery detail and opens the chat with its owner.
     */
    private class AsyncGetUserGalleryDetail extends AsyncTask<Void, Void, Integer> {
        private WSGetGalleryDetail wsGetGalleryDetail;
        private ProgressDialog progressDialog;
        String enterpriseId = "";

        /**
         * Holds the enterprise id taken from the chat icon's tag.
         */
        public AsyncGetUserGalleryDetail(String enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog covers the gallery request until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetGalleryDetail = new WSGetGalleryDetail(mContext);
            // Requests the published gallery detail for this enterprise, passing the enterprise
            // type string and the literal values shown.
            String filter = "publish";
            return wsGetGalleryDetail.executeWebservice(enterpriseId, filter, mContext.getString(R.string.param_enterprise), String.valueOf(0), "");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On success, opens ChatDetailFragment addressed to the gallery owner as an enterprise
            // receiver, with the current user as a personal sender, the enterprise id as chat type
            // id and admin set to false.
            if (result == Const.RESULT_SUCCESS) {
                GalleryDetailModel galleryDetailModel = wsGetGalleryDetail.getGalleryDetailModel();
                Fragment fragment = new ChatDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString(mContext.getString(R.string.param_receiverId), galleryDetailModel.getOwnerId());
                bundle.putString(mContext.getString(R.string.param_receivedType), "enterprise");
                // The sender id is read again from Preferences with the same key as loginUserId.
                bundle.putString(mContext.getString(R.string.param_sendBy), Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId)));
                bundle.putString(mContext.getString(R.string.param_senderType), "personal");
                bundle.putString(mContext.getString(R.string.param_receiver_image_path), galleryDetailModel.getImagePath());
                bundle.putInt(mContext.getString(R.string.param_jabber_id), galleryDetailModel.getJabberId());
                bundle.putString(mContext.getString(R.string.param_receiver_name), galleryDetailModel.getUserName());
                bundle.putString(mContext.getString(R.string.param_ibnId), galleryDetailModel.getIbnId());
                bundle.putString(mContext.getString(R.string.param_country), galleryDetailModel.getCountry());
                bundle.putString(mContext.getString(R.string.param_chat_type_id), enterpriseId);
                bundle.putBoolean(mContext.getString(R.string.param_is_admin), false);
                bundle.putString(mContext.getString(R.string.param_displayReceivedType), "enterprise");
                bundle.putString(mContext.getString(R.string.param_displaySenderType), "personal");
                fragment.setArguments(bundle);
                // Here getClass is the task's class, so that name becomes the back stack entry.
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else if (result == Const.RESULT_FAIL) {
                // In this task, failure messages from the server are shown as returned, without
                // translation.
                CommonUtils.dialogWithOk(mContext, wsGetGalleryDetail.getMessage(), mContext.getString(R.string.ok));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext, wsGetGalleryDetail.getMessage(), mContext.getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(mContext, mContext.getString(R.string.alert_server_error), mContext.getString(R.string.ok));
            }
        }
    }
}
