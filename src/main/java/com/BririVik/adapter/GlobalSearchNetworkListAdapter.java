/*
 * Shows network search results as list rows and turns taps on those rows into connection-request
 * changes, follow changes and fragment navigation. getView binds each NetworkModel to a recycled
 * row: texts, images, the action buttons chosen by the request status and the follow button, with
 * click listeners rebuilt on every bind. Connection changes go through AsyncUpdateRequestStatus,
 * which calls RefreshListener on success so the owner can reload the list. Follow and unfollow
 * tasks instead flip the row's isFollow flag in the shared networkList and redraw. Navigation adds
 * a fragment to the activity's container_body and puts it on the back stack, so Back returns to
 * the results.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.ChatDetailFragment;
import com.BririVik.fragment.MyWallFragment;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.GalleryDetailModel;
import com.BririVik.model.MyWallList;
import com.BririVik.model.NetworkModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFollowProfile;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSGetGalleryDetail;
import com.BririVik.webservice.WSRemoveFollowProfile;

import java.util.ArrayList;

public class GlobalSearchNetworkListAdapter extends BaseAdapter {

    /**
     * Host activity. Used for inflation, resources, preferences and every dialog shown here.
     */
    private Context mContext;
    /**
     * Row data. The adapter keeps the caller's list reference and writes back into it when a
     * follow or unfollow call succeeds.
     */
    private ArrayList<NetworkModel> networkList;
    /**
     * The same object as mContext, cast to MainActivity. Gives access to the translation table,
     * the image loader and its display options, the gallery cache tables and the fragment manager.
     */
    private MainActivity application;
    /**
     * Current user's id, read from preferences. It is sent as the requester in
     * AsyncUpdateRequestStatus.
     */
    private String id = "";
    /**
     * Language id passed to every getTranslateWord call, so labels and server messages show in the
     * chosen language.
     */
    private String languageId = "";
    /**
     * Resource id of the themed connecting icon. It is set when a row is inflated and read during
     * any later bind of a pending row.
     */
    private int id_img_icon_connecting;
    private RefreshListener refreshListener;
    /**
     * When true, the status action area is hidden and the follow button follows or unfollows
     * directly. When false, the follow button opens the wall screen instead.
     */
    private boolean isSearchFromRadar = false;
    /**
     * Theme number appended to drawable names to pick the themed icons.
     */
    private int themeId;
    /**
     * Wall that follow and unfollow requests target. Its wallId is sent to the server, and its
     * wallName fills the success message after a follow.
     */
    private MyWallList objMyWallList;
    /**
     * Colour applied to the follow button's text and border and to both confirmation-dialog
     * buttons.
     */
    private int themeColor;
    /**
     * These fields hold the most recent task of each kind that was started from a tap.
     */
    private AsyncAddFollowProfile asyncAddFollowProfile;
    private AsyncGetUserGalleryDetail asyncGetUserGalleryDetail;
    private AsyncRemoveFollowProfile asyncRemoveFollowProfile;

    /**
     * The activity passed in must be a MainActivity because of the cast below. Preferences are
     * read once here, so later changes to language, theme or user are not seen by an adapter that
     * already exists.
     */
    public GlobalSearchNetworkListAdapter(Activity mContext, RefreshListener refreshListener, ArrayList<NetworkModel> networkList,
            boolean isSearchFromRadar, MyWallList objMyWallList) {
        this.mContext = mContext;
        this.refreshListener = refreshListener;
        this.networkList = networkList;
        // Throws ClassCastException if the host activity is not a MainActivity.
        this.application = (MainActivity) mContext;
        this.isSearchFromRadar = isSearchFromRadar;
        this.objMyWallList = objMyWallList;
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
        themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
        id = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
    }

    @Override
    public int getCount() {
        // Row count follows the shared list directly, so callers must call notifyDataSetChanged
        // after changing that list.
        return networkList.size();
    }

    @Override
    public Object getItem(int position) {
        return networkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        // A non-null view is a recycled row that already holds its ViewHolder in its tag.
        if (view == null) {
            // Inflating with a null root means the layout's root layout params are not applied
            // from a parent.
            view = LayoutInflater.from(mContext).inflate(R.layout.row_search_list, null);
            viewHolder = new ViewHolder();

            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_username_row_search_list);
            viewHolder.tvCountry = (TextView) view.findViewById(R.id.tv_country_row_search_list);
            viewHolder.tvIBNId = (TextView) view.findViewById(R.id.tv_ibn_id_row_search_list);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time_row_search_list);
            viewHolder.tvOffRadar = (IBNTextView) view.findViewById(R.id.tvOffRadar);
            viewHolder.llStatus = (LinearLayout) view.findViewById(R.id.llStatus);
            viewHolder.ivNetwork = (ImageView) view.findViewById(R.id.img_user_row_search_list);
            viewHolder.ivOwnerImage = (ImageView) view.findViewById(R.id.img_owner_row_search_list);

            viewHolder.btnConnect = (TextView) view.findViewById(R.id.btn_connect_row_search_list);
            viewHolder.btnDisconnect = (TextView) view.findViewById(R.id.btn_disconnect_row_search_list);
            viewHolder.btnAccept = (TextView) view.findViewById(R.id.btn_accept_row_search_list);
            viewHolder.btnReject = (TextView) view.findViewById(R.id.btn_reject_row_search_list);
            viewHolder.btnPending = (TextView) view.findViewById(R.id.btn_pending_row_search_list);
            viewHolder.btnCancel = (TextView) view.findViewById(R.id.btn_cancel_row_search_list);

            viewHolder.ivConnect = (ImageView) view.findViewById(R.id.iv_connect_row_search_list);
            viewHolder.ivDisconnect = (ImageView) view.findViewById(R.id.iv_disconnect_row_search_list);
            viewHolder.ivAccept = (ImageView) view.findViewById(R.id.iv_accept_row_search_list);
            viewHolder.ivReject = (ImageView) view.findViewById(R.id.iv_reject_row_search_list);
            viewHolder.ivPending = (ImageView) view.findViewById(R.id.iv_pending_row_search_list);
            viewHolder.ivCancel = (ImageView) view.findViewById(R.id.iv_cancel_row_search_list);

            viewHolder.llConnect = (LinearLayout) view.findViewById(R.id.ll_connect_row_search_list);
            viewHolder.llDisconnect = (LinearLayout) view.findViewById(R.id.ll_disconnect_row_search_list);
            viewHolder.llAccept = (LinearLayout) view.findViewById(R.id.ll_accept_row_search_list);
            viewHolder.llReject = (LinearLayout) view.findViewById(R.id.ll_reject_row_search_list);
            viewHolder.llPending = (LinearLayout) view.findViewById(R.id.ll_pending_row_search_list);
            viewHolder.llCancel = (LinearLayout) view.findViewById(R.id.ll_cancel_row_search_list);

            viewHolder.ivChat = (ImageView) view.findViewById(R.id.iv_chat_row_search_list);

            viewHolder.ivNetwork.setImageResource(R.drawable.ic_default_network_image);
            // Looks up themed drawables by name at runtime. For example, themeId 3 resolves
            // icon_add_friend_theme_3 in the package named by the third argument.
            int id_img_add_friend = mContext.getResources().getIdentifier("@drawable/icon_add_friend_theme_" + themeId,
                    null, "com.IBNISLAMIC");
            int id_img_icon_accept_friend = mContext.getResources().getIdentifier("@drawable/icon_accept_friend_theme_" + themeId,
                    null, "com.IBNISLAMIC");
            int id_img_icon_says = mContext.getResources().getIdentifier("@drawable/icon_says_theme_" + themeId,
                    null, "com.IBNISLAMIC");
            int id_img_icon_cancel = mContext.getResources().getIdentifier("@drawable/icon_cancel_theme_" + themeId,
                    null, "com.IBNISLAMIC");
            int id_img_icon_remove = mContext.getResources().getIdentifier("@drawable/icon_remove_theme_" + themeId,
                    null, "com.IBNISLAMIC");

            // Kept in a field rather than a local because the pending-status branch also needs it
            // for recycled views, which skip this block.
            id_img_icon_connecting = mContext.getResources().getIdentifier("@drawable/icon_connecting_theme_" + themeId,
                    null, "com.IBNISLAMIC");

            // Connect and Pending start with the same add-friend icon. A pending row swaps its
            // icon for the connecting one during bind.
            viewHolder.ivConnect.setImageResource(id_img_add_friend);
            viewHolder.ivDisconnect.setImageResource(id_img_icon_remove);
            viewHolder.ivAccept.setImageResource(id_img_icon_accept_friend);
            viewHolder.ivReject.setImageResource(id_img_icon_cancel);
            viewHolder.ivPending.setImageResource(id_img_add_friend);
            viewHolder.ivCancel.setImageResource(id_img_icon_cancel);
            viewHolder.ivChat.setImageResource(id_img_icon_says);

            // The Accept, Reject, Cancel, Add and Remove labels are set only once per inflated
            // view, since they do not depend on the item.
            viewHolder.btnConnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Add"));
            viewHolder.btnDisconnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
            viewHolder.btnAccept.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Accept"));
            viewHolder.btnReject.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Reject"));
            // This label is overwritten with Connecting whenever a pending row is bound to this
            // view.
            viewHolder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Resend"));
            viewHolder.btnCancel.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Cancel"));

            // Stores the holder so that later recycled binds can skip every findViewById call.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Listeners below capture this model and the final position, so each bind replaces them to
        // match the current item.
        final NetworkModel model = networkList.get(position);
        viewHolder.tvName.setText(model.getNetworkName());
        viewHolder.tvCountry.setText(model.getCountry());
        // The chat icon carries the club id. Its click handler reads the id back from the tag to
        // fetch the network gallery.
        viewHolder.ivChat.setTag(model.getClubId());
        viewHolder.ivChat.setVisibility(View.GONE);

        // The translated ID label is followed by a space and the network's id.
        viewHolder.tvIBNId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getNetworkIBNId());

        // Tags are rewritten on every bind, so a listener that reads its position or club id from
        // the view always gets the current row's value.
        viewHolder.llAccept.setTag(position);
        viewHolder.llCancel.setTag(position);
        viewHolder.llPending.setTag(position);
        viewHolder.llReject.setTag(position);
        viewHolder.llDisconnect.setTag(position);
        // Connect is tagged with the club id itself rather than a position, because its handler
        // sends that id straight to the server.
        viewHolder.llConnect.setTag(model.getClubId());
        viewHolder.ivNetwork.setTag(model.getClubId());
        viewHolder.ivOwnerImage.setTag(model.getUserId());

        // An empty updated date gives an empty time label. A non-empty one is turned into display
        // text by CommonUtils.getTimeForUpdatedTime.
        if (model.getUpdatedDate().compareTo("") != 0) {
            viewHolder.tvTime.setText(new CommonUtils().getTimeForUpdatedTime(model.getUpdatedDate(), mContext));
        } else {
            viewHolder.tvTime.setText("");
        }

        viewHolder.ivNetwork.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null or empty image path falls back to a fixed default logo URL. Otherwise the
        // thumbnail URL built from the path is loaded with the network image options.
        if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0) {
            application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getImagePath()),
                    viewHolder.ivNetwork, application.optionsNetwork);
        } else {
            application.imageLoader.displayImage("http://cdn.example/default/default-clublogo-darker.png",
                    viewHolder.ivNetwork, application.optionsNetwork);
        }

        viewHolder.ivOwnerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The owner picture follows the same rule as the network image, but uses a default person
        // image and the person display options.
        if (model.getUserImage() != null && model.getUserImage().compareTo("") != 0) {
            application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getUserImage()),
                    viewHolder.ivOwnerImage, application.optionsPerson);
        } else {
            application.imageLoader.displayImage("http://cdn.example/default/default_person_image.png",
                    viewHolder.ivOwnerImage, application.optionsPerson);
        }

        // Exactly one layout of the six action groups is shown per status. Status values other
        // than the four tested here leave the groups' visibility as the view's earlier binding
        // left it.
        if (model.getStatus().equalsIgnoreCase("pending")) {
            // A pending request whose sender is YOU or FROM is shown as an outgoing request with
            // Connecting. Any other sender is shown as incoming, with Accept and Reject.
            if (model.getSender().equalsIgnoreCase("YOU") || model.getSender().equalsIgnoreCase("FROM")) {
                viewHolder.llConnect.setVisibility(View.GONE);
                viewHolder.llDisconnect.setVisibility(View.GONE);
                viewHolder.llAccept.setVisibility(View.GONE);
                viewHolder.llReject.setVisibility(View.GONE);
                viewHolder.llPending.setVisibility(View.VISIBLE);
                viewHolder.llCancel.setVisibility(View.GONE);
                // Both the label and the icon change here, so the pending group looks different
                // from its inflated Resend state.
                viewHolder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Connecting"));
                viewHolder.ivPending.setImageResource(id_img_icon_connecting);
            } else {
                viewHolder.llConnect.setVisibility(View.GONE);
                viewHolder.llDisconnect.setVisibility(View.GONE);
                viewHolder.llAccept.setVisibility(View.VISIBLE);
                viewHolder.llReject.setVisibility(View.VISIBLE);
                viewHolder.llPending.setVisibility(View.GONE);
                viewHolder.llCancel.setVisibility(View.GONE);
            }
        } else if (model.getStatus().equalsIgnoreCase("accepted")) {
            viewHolder.llConnect.setVisibility(View.GONE);
            viewHolder.llDisconnect.setVisibility(View.VISIBLE);
            viewHolder.llAccept.setVisibility(View.GONE);
            viewHolder.llReject.setVisibility(View.GONE);
            viewHolder.llPending.setVisibility(View.GONE);
            viewHolder.llCancel.setVisibility(View.GONE);
        } else if (model.getStatus().equalsIgnoreCase("derived") || model.getStatus().equalsIgnoreCase("Recommended")) {
            viewHolder.llConnect.setVisibility(View.VISIBLE);
            viewHolder.llDisconnect.setVisibility(View.GONE);
            viewHolder.llAccept.setVisibility(View.GONE);
            viewHolder.llReject.setVisibility(View.GONE);
            viewHolder.llPending.setVisibility(View.GONE);
            viewHolder.llCancel.setVisibility(View.GONE);
        }

        // Opens the owner's user gallery. With no network, it opens only if the local user-gallery
        // table already has that user; otherwise it shows the no-internet dialog.
        viewHolder.ivOwnerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every handler is gated by CommonUtils.isClickEnable, and the tap does nothing
                // when it returns false.
                if (CommonUtils.isClickEnable()) {
                    // Records the tapped row in the shared Global.searchLastPost before any branch
                    // runs.
                    Global.searchLastPost = position;
                    if (CommonUtils.isNetworkAvailable(mContext)) {

                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
                        fragment.setArguments(bundle);
                        // Inside this anonymous listener, getClass returns the listener's own
                        // class, so that class name becomes the back-stack entry's name.
                        String backStateName = getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // The fragment is added, not replaced, so the search list stays underneath
                        // and Back pops back to it.
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                        Global.searchLastPost = position;
                    } else {
                        // Offline fallback: the gallery screen opens only when the local cache
                        // table already holds this user's gallery.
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
                            Global.searchLastPost = position;
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
                                    mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation
                                    .getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        // Opens the network gallery for the row's club id. The offline rule is the same as for the
        // owner image, but it checks the network-gallery cache table.
        viewHolder.ivNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {

                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new NetworkGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_network_id), model.getClubId());
                        fragment.setArguments(bundle);
                        String backStateName = getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                        Global.searchLastPost = position;
                    } else {
                        if (application.dbTableNetworkGallery.isGalleryAvailable(model.getClubId())) {
                            Fragment fragment = new NetworkGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_network_id), model.getClubId());
                            fragment.setArguments(bundle);
                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                            Global.searchLastPost = position;
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
                                    mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation
                                    .getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        // The name label behaves exactly like the network image: it opens the network gallery,
        // with the same offline cache check.
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new NetworkGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_network_id), model.getClubId());
                        fragment.setArguments(bundle);
                        String backStateName = getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                        Global.searchLastPost = position;
                    } else {
                        if (application.dbTableNetworkGallery.isGalleryAvailable(model.getClubId())) {
                            Fragment fragment = new NetworkGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_network_id), model.getClubId());
                            fragment.setArguments(bundle);
                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                            Global.searchLastPost = position;
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
                                    mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation
                                    .getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        // Accepting skips the confirmation dialog and sends the request at once when the network
        // is up.
        viewHolder.llAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // CommonUtils.checkOfflineActions must return true before any connection
                    // action goes ahead.
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Global.searchLastPost = position;
                            // The position comes back from the tag as an Object and is parsed
                            // through its string form.
                            int pos = Integer.valueOf(v.getTag().toString());
                            // Arguments in order are "N", the club id, the new status and the
                            // item's original sender. The current user id is added in the task
                            // itself.
                            new AsyncUpdateRequestStatus().execute("N", networkList.get(pos).getClubId(), "Accepted",
                                    networkList.get(pos).getSender());
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
                                    mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation
                                    .getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        // Rejecting an incoming request asks for confirmation first and then sends status
        // Rejected.
        viewHolder.llReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        Global.searchLastPost = position;
                        int pos = Integer.valueOf(v.getTag().toString());
                        showUnFriendConfirmationDialog(networkList.get(pos).getClubId(), "Rejected", networkList.get(pos)
                                .getSender());
                    }
                }
            }
        });

        // Cancel also sends Rejected after confirmation. Its group is hidden by every status
        // branch above.
        viewHolder.llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        Global.searchLastPost = position;
                        int pos = Integer.valueOf(v.getTag().toString());
                        showUnFriendConfirmationDialog(networkList.get(pos).getClubId(), "Rejected", networkList.get(pos)
                                .getSender());
                    }
                }
            }
        });

        // Tapping the Connecting button on an outgoing pending request withdraws it, by sending
        // Rejected after confirmation.
        viewHolder.llPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        Global.searchLastPost = position;
                        int pos = Integer.valueOf(v.getTag().toString());
                        showUnFriendConfirmationDialog(networkList.get(pos).getClubId(), "Rejected", networkList.get(pos)
                                .getSender());
                    }
                }
            }
        });

        // Sends a new request with status Pending and sender FROM. FROM is one of the two sender
        // values the binder shows as an outgoing request.
        viewHolder.llConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Global.searchLastPost = position;
                            // The tag holds the club id, set during bind, so no list lookup is
                            // needed.
                            new AsyncUpdateRequestStatus().execute("N", v.getTag().toString(), "Pending", "FROM");
                        } else {
                            CommonUtils
                                    .dialogWithOk(mContext, application.dbTableLangTranslation
                                            .getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                            application.dbTableLangTranslation
                                                    .getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        // Removing an accepted connection sends status Removed after confirmation.
        viewHolder.llDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        Global.searchLastPost = position;
                        int pos = Integer.valueOf(v.getTag().toString());
                        showUnFriendConfirmationDialog(networkList.get(pos).getClubId(), "Removed", networkList.get(pos)
                                .getSender());
                    }
                }
            }
        });

        // Fetches the network's gallery detail to find its owner, then opens a chat with that
        // owner. The dialog text used offline here is not translated.
        viewHolder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {

                        String networkId = v.getTag().toString();
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Global.searchLastPost = position;
                            asyncGetUserGalleryDetail = new AsyncGetUserGalleryDetail(networkId);
                            asyncGetUserGalleryDetail.execute();
                        } else {
                            CommonUtils.dialogWithOk(mContext, mContext.getString(R.string.alert_no_internet),
                                    mContext.getString(R.string.ok));
                        }
                    }

                }
            }
        });

        // Radar searches hide the whole connection action area. Only the follow button stays
        // usable.
        if (isSearchFromRadar) {
            viewHolder.llStatus.setVisibility(View.GONE);
        } else {
            viewHolder.llStatus.setVisibility(View.VISIBLE);
        }
        // The follow button's label reflects the model's isFollow flag, which the follow tasks
        // flip on success.
        if (model.isFollow()) {
            viewHolder.tvOffRadar
                    .setText(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getResources().getString(
                            R.string.txt_unfollow)));
        } else {
            viewHolder.tvOffRadar
                    .setText(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getResources().getString(
                            R.string.txt_follow)));
        }
        // The position tag lets the click handler find the model again when the follow task is
        // built.
        viewHolder.tvOffRadar.setTextColor(themeColor);
        viewHolder.tvOffRadar.setTag(position);
        // The button background must be a GradientDrawable, such as a shape drawable; any other
        // background type makes this cast throw.
        Drawable background = viewHolder.tvOffRadar.getBackground();
        GradientDrawable shapeDrawable = (GradientDrawable) background;
        // Draws a 2-pixel border in the theme colour around the follow button.
        shapeDrawable.setStroke(2, themeColor);
        viewHolder.tvOffRadar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // The index read here is passed into the follow task, which uses it later to
                    // update the same list entry.
                    int nIndex = (Integer) v.getTag();
                    NetworkModel objModel = networkList.get(nIndex);
                    // Radar results toggle follow state on the server. Other results open the
                    // network's wall instead.
                    if (isSearchFromRadar) {
                        if (objModel.isFollow()) {
                            // A newly built AsyncTask reports PENDING, so execute is reached
                            // through the state checks. An AsyncTask instance can run only once,
                            // which is why each tap builds a new one.
                            asyncRemoveFollowProfile = new AsyncRemoveFollowProfile(objMyWallList, objModel.getClubId(), nIndex);
                            if (asyncRemoveFollowProfile.getStatus() == AsyncTask.Status.FINISHED) {
                                asyncRemoveFollowProfile = new AsyncRemoveFollowProfile(objMyWallList, objModel.getClubId(), nIndex);
                                asyncRemoveFollowProfile.execute();
                            } else if (asyncRemoveFollowProfile.getStatus() == AsyncTask.Status.PENDING) {
                                asyncRemoveFollowProfile.execute();
                            }
                        } else {
                            // Follow uses the same pattern as unfollow, with
                            // AsyncAddFollowProfile.
                            asyncAddFollowProfile = new AsyncAddFollowProfile(objMyWallList, objModel.getClubId(), nIndex);
                            if (asyncAddFollowProfile.getStatus() == AsyncTask.Status.FINISHED) {
                                asyncAddFollowProfile = new AsyncAddFollowProfile(objMyWallList, objModel.getClubId(), nIndex);
                                asyncAddFollowProfile.execute();
                            } else if (asyncAddFollowProfile.getStatus() == AsyncTask.Status.PENDING) {
                                asyncAddFollowProfile.execute();
                            }
                        }
                    } else {
                        // Handle on click myWall
                        onClickMyWall(objModel.getClubId());
                    }
                }
            }
        });
        return view;
    }

    /**
     * Handle on click my wall
     * @param strUserId
     * */
    private void onClickMyWall(String strUserId) {
        if (CommonUtils.isNetworkAvailable(mContext)) {
            Fragment fragment = new MyWallFragment();
            Bundle bundle = new Bundle();
            // Bundle keys come from string resources, so MyWallFragment has to read the same
            // resource names.
            bundle.putBoolean(mContext.getResources().getString(R.string.param_my_wall_is_from_search), true);
            bundle.putString(mContext.getResources().getString(R.string.param_connection_type), "NETWORK");
            bundle.putString(mContext.getResources().getString(R.string.param_profile_id), strUserId);
            fragment.setArguments(bundle);
            // Here getClass is the adapter class, so the back-stack entry is named after the
            // adapter.
            String backStateName = getClass().getName();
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
     * Holds a row's views so that recycled rows skip lookups. One holder is created per inflated
     * view and stored in its tag.
     */
    private class ViewHolder {

        TextView tvName;
        TextView tvCountry;
        TextView tvTime;
        TextView tvIBNId;
        ImageView ivNetwork;
        ImageView ivOwnerImage;
        TextView btnConnect;
        TextView btnDisconnect;
        TextView btnAccept;
        TextView btnReject;
        TextView btnPending;
        TextView btnCancel;
        ImageView ivConnect;
        ImageView ivDisconnect;
        ImageView ivAccept;
        ImageView ivReject;
        ImageView ivPending;
        ImageView ivCancel;
        LinearLayout llConnect;
        LinearLayout llDisconnect;
        LinearLayout llAccept;
        LinearLayout llReject;
        LinearLayout llPending;
        LinearLayout llCancel;
        ImageView ivChat;
        LinearLayout llStatus;
        IBNTextView tvOffRadar;
    }

    /**
     * Sends a connection-request change for the current user. params[0] is a fixed flag, [1] the
     * club id, [2] the new status and [3] the sender. On success it asks the RefreshListener to
     * reload; on failure it shows a dialog.
     */
    private class AsyncUpdateRequestStatus extends AsyncTask<String, Void, Integer> {

        private ProgressDialog progressDialog;
        private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the call starts and closed in onPostExecute.
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // The web-service object is kept in a field so that onPostExecute can read its server
            // message after the call.
            wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(mContext);
            // The user id field is placed between the flag and the club id. For example,
            // execute("N", clubId, "Accepted", sender) calls with ("N", userId, clubId,
            // "Accepted", sender).
            return wsAddFriendsByIdAndType.executeWebservice(params[0], id, params[1], params[2], params[3]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // The dialog is closed before any result dialog so that the two do not overlap.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Any result code outside the four handled here closes the progress dialog and does
            // nothing else.
            if (result == Const.RESULT_SUCCESS) {
                // On success the adapter does not change the row itself. The listener's owner is
                // expected to reload the list.
                refreshListener.onRefresh();
            } else if (result == Const.RESULT_FAIL) {
                // The server's failure message is looked up in the translation table before it is
                // shown.
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                // Authentication failures are handed to the activity's own dialog handler rather
                // than a plain OK dialog.
                application.dialogAuthenticationFail(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {

                // Server exceptions show a generic translated error instead of any server message.
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }
    }

    /**
     * Asks for confirmation before a Rejected or Removed change. The parameter id is the club id
     * and shadows the user-id field; the request task reads that field itself. Only the positive
     * button sends the request.
     */
    private void showUnFriendConfirmationDialog(final String id, final String fStatus, final String sender) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
        String message = application.dbTableLangTranslation.getTranslateWord(languageId,
                mContext.getString(R.string.alert_remove_friend));
        // An empty translation falls back to the untranslated string resource, so the dialog never
        // shows a blank message.
        if(TextUtils.isEmpty(message))
            message =  mContext.getString(R.string.alert_remove_friend);

        mBuilder.setMessage(message);
        // Yes and No labels start from the platform strings and pass through the translation
        // table.
        mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId,
                mContext.getString(android.R.string.yes)), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Network availability is checked when Yes is pressed, not when the dialog opens.
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    new AsyncUpdateRequestStatus().execute("N", id, fStatus, sender);
                } else {
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
                            mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation
                            .getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        });
        mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId,
                mContext.getString(android.R.string.no)), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining resets the shared last-position marker to the first row.
                Global.searchLastPost = 0;
            }
        });

        // A new dialog is created from the builder, and that is the one shown.
        AlertDialog alert = mBuilder.create();
        alert.show();
        // getButton is called after show because the dialog's buttons exist only once it has been
        // shown.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    // *************************Async Get Gallery Detail*************************
    private class AsyncGetUserGalleryDetail extends AsyncTask<Void, Void, Integer> {
        /**
         * Shown while the gallery detail request runs; closed in onPostExecute.
         */
        private ProgressDialog progressDialog;
        private WSGetGalleryDetail wsGetGalleryDetail;
        /**
         * Club id read from the chat icon's tag. It is sent to the server and passed on as the
         * chat type id.
         */
        String networkId = "";

        public AsyncGetUserGalleryDetail(String networkId) {
            this.networkId = networkId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetGalleryDetail = new WSGetGalleryDetail(mContext);
            // The request asks for the network's published gallery with network type, "0" and an
            // empty final argument.
            String filter = "publish";
            return wsGetGalleryDetail.executeWebservice(networkId, filter, mContext.getString(R.string.param_network),
                    String.valueOf(0), "");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On success the detail's owner becomes the chat receiver. The sender is the current
            // user as read again from preferences, and the network is the chat's context.
            if (result == Const.RESULT_SUCCESS) {
                GalleryDetailModel galleryDetailModel = wsGetGalleryDetail.getGalleryDetailModel();

                Fragment fragment = new ChatDetailFragment();
                Bundle bundle = new Bundle();
                // The receiver is typed network and the sender personal, both for routing and for
                // display.
                bundle.putString(mContext.getString(R.string.param_receiverId), galleryDetailModel.getOwnerId());
                bundle.putString(mContext.getString(R.string.param_receivedType), "network");
                bundle.putString(mContext.getString(R.string.param_sendBy), Preferences.getPreference(mContext,
                        mContext.getString(R.string.pref_key_userId)));
                bundle.putString(mContext.getString(R.string.param_senderType), "personal");
                bundle.putString(mContext.getString(R.string.param_receiver_image_path), galleryDetailModel.getImagePath());
                // The jabber id from the gallery detail goes into the bundle as an int.
                bundle.putInt(mContext.getString(R.string.param_jabber_id), galleryDetailModel.getJabberId());
                bundle.putString(mContext.getString(R.string.param_receiver_name), galleryDetailModel.getUserName());
                bundle.putString(mContext.getString(R.string.param_ibnId), galleryDetailModel.getIbnId());
                bundle.putString(mContext.getString(R.string.param_country), galleryDetailModel.getCountry());
                // The club id is passed on so the chat screen is tied to this network.
                bundle.putString(mContext.getString(R.string.param_chat_type_id), networkId);
                bundle.putBoolean(mContext.getString(R.string.param_is_admin), false);
                bundle.putString(mContext.getString(R.string.param_displayReceivedType), "network");
                bundle.putString(mContext.getString(R.string.param_displaySenderType), "personal");

                fragment.setArguments(bundle);
                // Here getClass is the task class, so the back-stack entry is named after it.
                String backStateName = getClass().getName();
                FragmentManager fragmentManager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else if (result == Const.RESULT_FAIL) {
                // Messages in this task are shown as received, without going through the
                // translation table.
                CommonUtils.dialogWithOk(mContext, wsGetGalleryDetail.getMessage(), mContext.getString(R.string.ok));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext, wsGetGalleryDetail.getMessage(),
                        mContext.getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(mContext, mContext.getString(R.string.alert_server_error), mContext.getString(R.string.ok));
            }
        }
    }

    /**
     * Remove profile from wall
     * */
    private class AsyncRemoveFollowProfile extends AsyncTask<Void, Void, Integer> {
        /**
         * Shown while the unfollow call runs and closed in onPostExecute.
         */
        private ProgressDialog progressDialog;
        private WSRemoveFollowProfile wsRemoveFollowProfile;
        /**
         * Club id of the profile being unfollowed. It is sent without brackets, unlike in the
         * follow task.
         */
        private String strSelectedItems = "";
        /**
         * Wall that the profile is removed from. Its wallId is sent in the request.
         */
        private MyWallList asyncMyWallList;
        /**
         * List position captured at tap time. It is used after success to clear that row's follow
         * flag.
         */
        private int index;

        public AsyncRemoveFollowProfile(MyWallList objMyWallList, String strSelectedItem, int nIndex) {
            asyncMyWallList = objMyWallList;
            strSelectedItems = strSelectedItem;
            index = nIndex;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsRemoveFollowProfile = new WSRemoveFollowProfile(mContext);
            // Sends the wall id, the fixed type NETWORK and the club id.
            return wsRemoveFollowProfile.executeWebservice(asyncMyWallList.wallId, "NETWORK", strSelectedItems);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Sets the two shared Global refresh flags and updates the local row, so this list
            // shows Follow again without a reload.
            if (result == Const.RESULT_SUCCESS) {
                Global.IsAddFollowingFragmentRefresh = true;
                Global.IsMyWallInRadarFragmentRefresh = true;
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFollowProfile.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                // The catch covers an index that no longer exists if the list shrank while the
                // call ran. The dialog is shown before this block, so it still appears.
                try {
                    NetworkModel objModel = networkList.get(index);
                    objModel.setFollow(false);
                    networkList.set(index, objModel);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFollowProfile.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                application.dialogAuthenticationFail(
                        mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFollowProfile.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {

                CommonUtils.dialogWithOk(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }
    }

    /**
     * Follow - Add profile to wall
     * */
    private class AsyncAddFollowProfile extends AsyncTask<Void, Void, Integer> {
        /**
         * Shown while the follow call runs and closed in onPostExecute.
         */
        private ProgressDialog progressDialog;
        private WSAddFollowProfile wsAddFollowProfile;
        /**
         * Club id of the profile being followed.
         */
        private String strSelectedItems = "";
        /**
         * Target wall. Its wallId is sent in the request.
         */
        private MyWallList asyncMyWallList;
        /**
         * Row position captured at tap time. It is used after success to set that row's follow
         * flag.
         */
        private int index;

        public AsyncAddFollowProfile(MyWallList objMyWallList, String strSelectedItem, int nIndex) {
            asyncMyWallList = objMyWallList;
            strSelectedItems = strSelectedItem;
            index = nIndex;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsAddFollowProfile = new WSAddFollowProfile(mContext);
            // Wall id and club id are each wrapped in square brackets. For example, wall 12 and
            // club 34 are sent as "[12]" and "[34]".
            return wsAddFollowProfile.executeWebservice("[" + asyncMyWallList.wallId + "]", "NETWORK",
                    "[" + strSelectedItems + "]");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == Const.RESULT_SUCCESS) {
                // Sets the shared Global refresh flags just as the unfollow path does.
                Global.IsAddFollowingFragmentRefresh = true;
                Global.IsMyWallInRadarFragmentRefresh = true;
                // The translated success message may contain a #### placeholder for the wall's
                // name.
                String strMessage = application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFollowProfile.getMessage());
                try {
                    // Replaces #### with the wall name. For example, "Added to ####" with wall
                    // "Friends" becomes "Added to Friends". A failure in this block skips the row
                    // update, and the error is only printed.
                    CommonUtils.dialogWithOk(mContext, strMessage.replace("####", objMyWallList.wallName),
                            application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                    NetworkModel objModel = networkList.get(index);
                    objModel.setFollow(true);
                    networkList.set(index, objModel);
                    // notifyDataSetChanged triggers a new bind, which switches the button label to
                    // Unfollow.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFollowProfile.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                application.dialogAuthenticationFail(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFollowProfile.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {

                CommonUtils.dialogWithOk(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }
    }
}
