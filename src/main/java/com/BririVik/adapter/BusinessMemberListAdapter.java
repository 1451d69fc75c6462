/*
 * Supplies the rows of a business member list, inflating one row layout per new item and reusing
 * recycled rows through a holder kept in the view's tag. Each row shows the member's ID, name and
 * picture, and tapping the name or picture opens that user's gallery fragment. When the adapter is
 * built for the user's own friends, each row also shows friend-request controls chosen from the
 * model's status and sender. Their clicks, some after a yes/no dialog, start an AsyncTask that
 * calls the friend web service with the stored enterprise ID and then calls the refresh listener.
 * The language and theme values are read once in the constructor and reused for every row and
 * dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.BusinessMemberModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFriendsByIdAndType;

import java.util.ArrayList;

/**
 * This adapter is used to set Member List data.
 */
public class BusinessMemberListAdapter extends BaseAdapter {

    /**
     * Used for inflation, resources, preferences and dialogs; the constructor also casts this same
     * object to MainActivity, so it must be that activity.
     */
    private Context mContext;
    /**
     * The caller's list is stored as given, not copied; getCount, getItem and getView all read it
     * on each call.
     */
    private ArrayList<BusinessMemberModel> mUserList;
    /**
     * The same object as mContext, cast once; it supplies the translation table, gallery table,
     * image loader, image options and fragment manager used throughout.
     */
    private MainActivity application;
    /**
     * Sent as the third argument of every status update made by AsyncUpdateRequestStatus.
     */
    private String enterpriseId = "";
    /**
     * Notified only after a status update returns Const.RESULT_SUCCESS, so the owner can reload
     * the list.
     */
    private RefreshListener refreshListener;
    /**
     * Language key passed to every getTranslateWord call for labels, dialog texts and service
     * messages.
     */
    private String languageId = "";
    /**
     * Fixed for the adapter's lifetime and picks one of the two row modes in getView: false gives
     * rows with no action controls, true gives friend-request controls.
     */
    private boolean isOwnFriends;

    //theme id and color
    private int themeId;
    /**
     * Colour read from preferences and applied to the text of both buttons of the confirmation
     * dialog; themeId, read beside it, only builds drawable names.
     */
    private int themeColor;

    /**
     * Constructor.
     *
     * @param mContext           it is application context.
     * @param refreshListener    it is refresh listener.
     * @param enterpriseId       it is Enterprise id.
     * @param MemberListModels   it is user list.
     * @param isOwnFriends boolean value
     */
    public BusinessMemberListAdapter(Context mContext, RefreshListener refreshListener, String enterpriseId, ArrayList<BusinessMemberModel> MemberListModels,
                                     boolean isOwnFriends) {
        this.mContext = mContext;
        this.refreshListener = refreshListener;
        this.mUserList = MemberListModels;
        this.enterpriseId = enterpriseId;
        this.isOwnFriends = isOwnFriends;
        // Throws ClassCastException if the given context is not a MainActivity.
        application = (MainActivity) mContext;
        // Read once, so a later language change reaches this adapter only when a new adapter is
        // created.
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));

        //get theme color and id
        themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
        // The theme ID read on the line above is appended to drawable names in getView, for
        // example a themeId of 3 gives "@drawable/icon_cancel_theme_3".
        themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
    }

    /**
     * Used to get size of list.
     *
     * @return integer.
     */
    @Override
    public int getCount() {
        // The row count follows the list size, so an empty list produces no rows.
        return mUserList.size();
    }

    /**
     * Used to get object.
     *
     * @param i it is position of item.
     * @return it returns object.
     */
    @Override
    public Object getItem(int i) {
        // Returns the stored model itself; an index outside the list throws
        // IndexOutOfBoundsException from ArrayList.
        return mUserList.get(i);
    }

    /**
     * Used to get current position.
     *
     * @param position it is position of item.
     * @return it return id.
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are not stable when the list contents shift.
        return position;
    }

    //ViewHolder class
    private class Holder {
        /**
         * Holds every view of one row, found once when the row is inflated. Recycled rows
         * therefore skip findViewById. Each action has a LinearLayout container, an ImageView icon
         * and a TextView label. getView sets the visibility, tag and click handler on the
         * container.
         */
        private ImageView ivMain;
        private TextView tvName;
        private TextView tvIbnId;
        private TextView tvLocation;
        private TextView btnConnect;
        private TextView btnDisconnect;
        private TextView btnAccept;
        private TextView btnReject;
        private TextView btnPending;
        private TextView btnCancel;
        /**
         * The icons get their themed drawable only when the row is first inflated, since the theme
         * does not change per item.
         */
        ImageView ivConnect;
        ImageView ivDisconnect;
        ImageView ivAccept;
        ImageView ivReject;
        ImageView ivPending;
        ImageView ivCancel;
        /**
         * These containers, not the labels or icons, are shown, hidden, tagged with the user ID
         * and given click handlers.
         */
        LinearLayout llConnect;
        LinearLayout llDisconnect;
        LinearLayout llAccept;
        LinearLayout llReject;
        LinearLayout llPending;
        LinearLayout llCancel;
    }

    /**
     * Returns a row for the given position: it inflates a new row or reuses convertView, then
     * fills in per-item data and handlers in one of two modes set by isOwnFriends.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // Setup that is the same for every item is done only for newly inflated rows: themed icons
        // and translated labels. Per-item data below is set on every call, because a recycled row
        // still shows the previous item.
        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent, so the row root's layout params are not applied by the
            // list.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.row_business_member_list, null);
            holder.ivMain = (ImageView) convertView.findViewById(R.id.iv_main_row_business_member_list);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_row_business_member_list);
            holder.tvIbnId = (TextView) convertView.findViewById(R.id.tv_ibn_id_row_business_member_list);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_country_row_business_member_list);
            holder.btnConnect = (TextView) convertView.findViewById(R.id.btn_connect_row_business_member_list);
            holder.btnDisconnect = (TextView) convertView.findViewById(R.id.btn_disconnect_row_business_member_list);
            holder.btnAccept = (TextView) convertView.findViewById(R.id.btn_accept_row_business_member_list);
            holder.btnReject = (TextView) convertView.findViewById(R.id.btn_reject_row_business_member_list);
            holder.btnPending = (TextView) convertView.findViewById(R.id.btn_pending_row_business_member_list);
            holder.btnCancel = (TextView) convertView.findViewById(R.id.btn_cancel_row_business_member_list);
            holder.ivConnect = (ImageView) convertView.findViewById(R.id.iv_connect_row_business_member_list);
            holder.ivDisconnect = (ImageView) convertView.findViewById(R.id.iv_disconnect_row_business_member_list);
            holder.ivAccept = (ImageView) convertView.findViewById(R.id.iv_accept_row_business_member_list);
            holder.ivReject = (ImageView) convertView.findViewById(R.id.iv_reject_row_business_member_list);
            holder.ivPending = (ImageView) convertView.findViewById(R.id.iv_pending_row_business_member_list);
            holder.ivCancel = (ImageView) convertView.findViewById(R.id.iv_cancel_row_business_member_list);
            holder.llConnect = (LinearLayout) convertView.findViewById(R.id.ll_connect_row_business_member_list);
            holder.llDisconnect = (LinearLayout) convertView.findViewById(R.id.ll_disconnect_row_business_member_list);
            holder.llAccept = (LinearLayout) convertView.findViewById(R.id.ll_accept_row_business_member_list);
            holder.llReject = (LinearLayout) convertView.findViewById(R.id.ll_reject_row_business_member_list);
            holder.llPending = (LinearLayout) convertView.findViewById(R.id.ll_pending_row_business_member_list);
            holder.llCancel = (LinearLayout) convertView.findViewById(R.id.ll_cancel_row_business_member_list);
            //set theme icons to buttons
            int id_img_icon_done = mContext.getResources().getIdentifier("@drawable/icon_accept_friend_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_cancel = mContext.getResources().getIdentifier("@drawable/icon_cancel_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_pending = mContext.getResources().getIdentifier("@drawable/icon_pending_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_remove = mContext.getResources().getIdentifier("@drawable/icon_remove_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_add_friend = mContext.getResources().getIdentifier("@drawable/icon_add_friend_theme_" + themeId, null, "com.IBNISLAMIC");

            holder.ivConnect.setImageResource(id_img_add_friend);
            holder.ivDisconnect.setImageResource(id_img_icon_remove);
            holder.ivAccept.setImageResource(id_img_icon_done);
            holder.ivReject.setImageResource(id_img_icon_cancel);
            holder.ivPending.setImageResource(id_img_icon_pending);
            // Reject and cancel share the same themed cancel icon.
            holder.ivCancel.setImageResource(id_img_icon_cancel);

            //set language translation
            holder.btnConnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Add"));
            holder.btnDisconnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
            holder.btnAccept.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Accept"));
            holder.btnReject.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Reject"));
            holder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Pending"));
            holder.btnCancel.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Cancel"));

            //put data on holder
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The position indexes the backing list directly, so the list must not shrink between
        // getCount and this call.
        final BusinessMemberModel model = mUserList.get(position);
        // The translated "ID:" word, a space, then the ID. If the translation is "ID:" and the ID
        // is 1024, the text is "ID: 1024".
        holder.tvIbnId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getIbnId());

        // In this mode every action container is set to GONE, and only the name, ID and picture
        // are shown; the location text is not set here.
        if (!isOwnFriends) {
            holder.llConnect.setVisibility(View.GONE);
            holder.llPending.setVisibility(View.GONE);
            holder.llAccept.setVisibility(View.GONE);
            holder.llReject.setVisibility(View.GONE);
            holder.llCancel.setVisibility(View.GONE);
            holder.llPending.setVisibility(View.GONE);
            holder.llDisconnect.setVisibility(View.GONE);
            holder.tvName.setText(model.getUserName());

            // The user ID is stored as a tag on the picture and the name. The click handlers read
            // it back from the clicked view rather than from the captured model.
            holder.ivMain.setTag(model.getUserId());
            holder.tvName.setTag(model.getUserId());
            holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // A null image path falls back to a fixed default image address; otherwise the path is
            // turned into a thumbnail address by CommonUtils.getThumbImg.
            if (model.getImagePath() != null) {
                application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getImagePath()), holder.ivMain, application.optionsPerson);
            } else {
                application.imageLoader.displayImage("http://images.example/default/default_person_image.png", holder.ivMain, application.optionsPerson);
            }

            //to navigate current user profile
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //prevent multi click
                    if (CommonUtils.isClickEnable()) {
                        // String.valueOf turns a missing tag into the text "null" rather than
                        // throwing.
                        String intId = String.valueOf(v.getTag());
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_user_id), intId);
                            fragment.setArguments(bundle);

                            // Here this is the anonymous listener, so the back-stack entry is
                            // named after the listener class, not the adapter.
                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            // The fragment is added over the current content rather than replacing
                            // it, so the back-stack entry lets Back remove it and show the list
                            // again.
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            if(application.dbTableUserGallery.isGalleryAvailable(intId)){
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
                            }else{
                                //dialog
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }
                }
            });

            //to navigate current user profile
            holder.ivMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //prevent multi click
                    if (CommonUtils.isClickEnable()) {
                        String intId = String.valueOf(v.getTag());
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
                            if(application.dbTableUserGallery.isGalleryAvailable(intId)){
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
                            }else{
                                //dialog
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }
                }
            });

        } else {
            // All action containers are made visible first, and the status block further down then
            // narrows them. A status and sender pair that matches none of its branches, such as
            // "rejected", leaves all six visible.
            holder.llConnect.setVisibility(View.VISIBLE);
            holder.llPending.setVisibility(View.VISIBLE);
            holder.llAccept.setVisibility(View.VISIBLE);
            holder.llReject.setVisibility(View.VISIBLE);
            holder.llCancel.setVisibility(View.VISIBLE);
            holder.llPending.setVisibility(View.VISIBLE);
            holder.llDisconnect.setVisibility(View.VISIBLE);
            holder.tvName.setText(model.getUserName());

            // The location is set only in this mode.
            holder.tvLocation.setText(model.getCountry());

            // The model's user ID is stored as a tag on all five clickable containers and on the
            // picture and name; every handler below reads the ID from its own view's tag.
            String userId = model.getUserId();
            if (TextUtils.isEmpty(userId)) {
                userId = model.getUserId();
            }
            holder.llAccept.setTag(userId);
            holder.llCancel.setTag(userId);
            holder.llReject.setTag(userId);
            holder.llDisconnect.setTag(userId);
            holder.llConnect.setTag(userId);
            holder.ivMain.setTag(userId);
            holder.tvName.setTag(userId);
            holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Unlike the other mode, the image path goes to getThumbImg with no null check and no
            // default image.
            application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getImagePath()), holder.ivMain, application.optionsPerson);

            //to navigate current user profile
            holder.ivMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //prevent multi click
                    if (CommonUtils.isClickEnable()) {
                        String intId = String.valueOf(v.getTag());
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
                            if(application.dbTableUserGallery.isGalleryAvailable(intId)){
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
                            }else{
                                //dialog
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }
                }
            });

            //to navigate current user profile
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //prevent multi click
                    if (CommonUtils.isClickEnable()) {
                        String intId = String.valueOf(v.getTag());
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
                            if(application.dbTableUserGallery.isGalleryAvailable(intId)){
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
                            }else{
                                //dialog
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }
                }
            });

            //button visibility depends on status and sender
            if (model.getStatus().equalsIgnoreCase("pending") && model.getSender().equalsIgnoreCase("From")) {
                holder.llConnect.setVisibility(View.GONE);
                holder.llDisconnect.setVisibility(View.GONE);
                holder.llAccept.setVisibility(View.VISIBLE);
                holder.llReject.setVisibility(View.VISIBLE);
                holder.llPending.setVisibility(View.GONE);
                holder.llCancel.setVisibility(View.GONE);
            } else if (model.getStatus().equalsIgnoreCase("pending") && model.getSender().equalsIgnoreCase("TO")) {
                holder.llConnect.setVisibility(View.GONE);
                holder.llDisconnect.setVisibility(View.GONE);
                holder.llAccept.setVisibility(View.GONE);
                holder.llReject.setVisibility(View.GONE);
                holder.llPending.setVisibility(View.VISIBLE);
                holder.llCancel.setVisibility(View.VISIBLE);
            } else if (model.getStatus().equalsIgnoreCase("accepted")) {
                holder.llConnect.setVisibility(View.GONE);
                holder.llDisconnect.setVisibility(View.VISIBLE);
                holder.llAccept.setVisibility(View.GONE);
                holder.llReject.setVisibility(View.GONE);
                holder.llPending.setVisibility(View.GONE);
                holder.llCancel.setVisibility(View.GONE);
            }

            // Connect sends ("B", user ID, "Pending", "TO"). Order of checks: click throttle, then
            // CommonUtils.checkOfflineActions, then network; with no network a translated
            // no-internet dialog is shown and nothing is sent.
            holder.llConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        if (CommonUtils.checkOfflineActions(mContext)) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                new AsyncUpdateRequestStatus().execute("B", v.getTag().toString(), "Pending", "TO");
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
                                        mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }
                }
            });

            // Accept sends ("B", user ID, "Accepted", "FROM") behind the same three checks as
            // Connect, with no confirmation dialog.
            holder.llAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        if (CommonUtils.checkOfflineActions(mContext)) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                new AsyncUpdateRequestStatus().execute("B", v.getTag().toString(), "Accepted", "FROM");
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
                                        mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }
                }
            });

            // Cancel asks for confirmation first and sends "Rejected" with sender "TO"; the
            // network is checked only when the user confirms.
            holder.llCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        if (CommonUtils.checkOfflineActions(mContext)) {
                            showUnFriendConfirmationDialog(v.getTag().toString(), "Rejected", "TO");
                        }
                    }
                }
            });


            // Reject sends "Rejected" with sender "FROM"; this is the only pair that makes the
            // dialog use the reject message instead of the remove-friend message.
            holder.llReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        if (CommonUtils.checkOfflineActions(mContext)) {
                            showUnFriendConfirmationDialog(v.getTag().toString(), "Rejected", "FROM");
                        }
                    }
                }
            });

            // Remove sends "Removed" with sender "TO" after confirmation, showing the
            // remove-friend message.
            holder.llDisconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        if (CommonUtils.checkOfflineActions(mContext)) {
                            showUnFriendConfirmationDialog(v.getTag().toString(), "Removed", "TO");
                        }
                    }
                }
            });
        }
        // The same view passed in, or the newly inflated one, is returned.
        return convertView;

    }

    //Show warning dialog to confirm screen.
    private void showUnFriendConfirmationDialog(final String id, final String fStatus, final String sender) {
        // Builds a yes/no dialog whose message depends on the status and sender. A confirmed Yes
        // sends the same ID, status and sender through AsyncUpdateRequestStatus.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Example: Reject passes ("Rejected", "FROM") and gets the reject text; Cancel
        // ("Rejected", "TO") and Remove ("Removed", "TO") both get the remove-friend text.
        if (fStatus.equalsIgnoreCase("Rejected") && sender.equalsIgnoreCase("FROM")) {
            String message = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_reject_network));
            // If the translation table returns an empty string, the untranslated resource text is
            // shown instead.
            mBuilder.setMessage(!TextUtils.isEmpty(message) ? message : mContext.getString(R.string.alert_reject_network));
        } else {
            String message = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_remove_friend));
            mBuilder.setMessage(!TextUtils.isEmpty(message) ? message : mContext.getString(R.string.alert_remove_friend));
        }
        // The network is checked when Yes is pressed, not when the dialog opens; with a network
        // the task is started with "B" as the first parameter.
        mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    new AsyncUpdateRequestStatus().execute("B",id, fStatus, sender);
                } else {
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
                            mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        });
        // No does nothing beyond the dialog closing itself.
        mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.no)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //nothing
            }
        });
        // The dialog is created after both buttons are set so it includes them.
        final AlertDialog alert = mBuilder.create();
        alert.show();

        //set button color
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        // getButton is called only after show(), because AlertDialog creates its buttons when it
        // is shown.
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);

    }

    //AsyncTask for add, unFriend and connection reject for another user
    private class AsyncUpdateRequestStatus extends AsyncTask<String, Void, Integer> {
        /**
         * Kept as a field so onPostExecute can read the service's message after doInBackground has
         * run.
         */
        private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;
        private ProgressDialog progressDialog;

        /**
         * Runs on the UI thread before the background call and shows a progress dialog that
         * onPostExecute dismisses.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //show dialog
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Expects four parameters: params[0] is the type value "B", params[1] the user ID,
            // params[2] the status and params[3] the sender. The stored enterpriseId is placed
            // third in the service call, so the service gets (type, user ID, enterprise ID,
            // status, sender).
            wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(mContext);
            return wsAddFriendsByIdAndType.executeWebservice(params[0],params[1], enterpriseId, params[2], params[3]);
        }

        /**
         * Runs on the UI thread with the service's result code. It dismisses the progress dialog,
         * then picks a response by code; a code other than the four checked shows nothing.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            //dismiss dialog
            if (progressDialog != null && progressDialog.isShowing()) {
                // The dialog is dismissed only if it exists and is still showing.
                progressDialog.dismiss();
            }
            // On success the listener refreshes the list before the service's translated message
            // is shown. On RESULT_FAIL the service message is shown, on AUTH_FAIL the activity's
            // authentication-fail dialog, and on SERVER_EXCEPTION a generic server-error text.
            if (result == Const.RESULT_SUCCESS) {
                //successfully
                refreshListener.onRefresh();
                // The service's message is passed through the translation table as a key, so a
                // server message with no translation entry depends on what getTranslateWord
                // returns for unknown keys.
                CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord
                        (languageId,wsAddFriendsByIdAndType.getMessage()),application.dbTableLangTranslation.getTranslateWord
                        (languageId,mContext.getString(R.string.ok)));
            } else if (result == Const.RESULT_FAIL) {
                //request failed, show service message
                CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord
                        (languageId,wsAddFriendsByIdAndType.getMessage()),application.dbTableLangTranslation.getTranslateWord
                        (languageId,mContext.getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                //authentication fail
                ((MainActivity) mContext).dialogAuthenticationFail(mContext,application.dbTableLangTranslation.getTranslateWord
                        (languageId,wsAddFriendsByIdAndType.getMessage()),application.dbTableLangTranslation.getTranslateWord
                        (languageId,mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                //server error
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
                        mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation.getTranslateWord(languageId,
                        mContext.getString(R.string.ok)));
            }
        }
    }
}
