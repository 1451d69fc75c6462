/*
 * Builds the rows of a list of pending group transfer requests and lets the user accept or reject
 * each one, or open that group's gallery. getView inflates or recycles a row and binds the group
 * image and name from the model at that position. It tags the accept and reject areas with the row
 * position, and the image and name with the group id, so each click handler can recover them from
 * the clicked view. Accept starts AsyncRespondToRequest at once, while reject first goes through
 * showRejectConfirmationDialog. Both send the group id and a status word to
 * WSGroupTransferResponse off the UI thread and, on success, call the RefreshListener given at
 * construction. Language id, theme id and theme color are read from preferences once, in the
 * constructor, and shared by all rows and dialogs.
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
import com.BririVik.fragment.GroupGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.GroupPendingTransferListModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGroupTransferResponse;

import java.util.ArrayList;

/**
 * Backs a list view whose items are GroupPendingTransferListModel entries. The adapter keeps the
 * caller's list reference rather than copying it, so changes the caller makes to that list are
 * seen here.
 */
public class GroupTransferPendingListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<GroupPendingTransferListModel> pendingGroupListModels;
    private String languageId = "";
    /**
     * The same object as mContext, cast to MainActivity. It supplies the translation table, image
     * loader, image options, gallery cache and fragment manager used throughout.
     */
    private MainActivity application;
    private RefreshListener refreshListener;
    /**
     * themeId picks the themed icon drawables by name in getView, and themeColor tints the reject
     * dialog's buttons.
     */
    private int themeId;
    private int themeColor;

    /**
     * The context must be a MainActivity, because it is cast directly and any other Context throws
     * ClassCastException here. Preferences are read only here, so a later change of language or
     * theme shows only in a newly built adapter.
     */
    public GroupTransferPendingListAdapter(Context context, RefreshListener
            refreshListener, ArrayList<GroupPendingTransferListModel> pendingGroupListModels) {
        this.mContext = context;
        this.pendingGroupListModels = pendingGroupListModels;
        this.refreshListener = refreshListener;
        application = (MainActivity) context;

        languageId = Preferences.getPreference(mContext, mContext
                .getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string
                .pref_key_theme_id));

        themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string
                .pref_key_theme_color));

    }

    /**
     * Swaps only the list reference. The list view redraws from it after notifyDataSetChanged is
     * called on this adapter, and click handlers that run afterwards index into the new list.
     */
    public void setPendingGroupListModels(ArrayList<GroupPendingTransferListModel> pendingGroupListModels) {
        this.pendingGroupListModels = pendingGroupListModels;
    }

    @Override
    public int getCount() {
        // The list must be non-null, and an empty list gives zero rows.
        return pendingGroupListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return pendingGroupListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it does not stay tied to a particular request when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        // Setup that is the same for every row (view lookups, themed icons, translated labels)
        // runs only when a row is inflated. Recycled rows reuse the Holder stored in the view's
        // tag.
        if (convertView == null) {
            holder = new Holder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout
                    .row_network_transfer_request, null);

            holder.ivNetworkImage = (ImageView) convertView.findViewById(R.id
                    .iv_main_row_network_transfer_request);
            holder.tvNetworkName = (IBNTextView) convertView.findViewById(R.id.tv_name_row_network_transfer_request);
            holder.btnAccept = (TextView) convertView.findViewById(R.id.tv_accept_row_network_transfer_request);
            holder.btnReject = (TextView) convertView.findViewById(R.id.tv_reject_row_network_transfer_request);
            holder.llAccept = (LinearLayout) convertView.findViewById(R.id.ll_accept_row_network_transfer_request);
            holder.llReject = (LinearLayout) convertView.findViewById(R.id.ll_reject_row_network_transfer_request);
            holder.ivAccept = (ImageView) convertView.findViewById(R.id.iv_accept_row_network_transfer_request);
            holder.ivReject = (ImageView) convertView.findViewById(R.id.iv_reject_row_network_transfer_request);

            // Icons are resolved by name from themeId, e.g. themeId 3 looks up
            // icon_accept_friend_theme_3 and icon_cancel_theme_3. getIdentifier returns 0 when no
            // drawable of that name exists.
            int id_img_icon_accept = mContext.getResources().getIdentifier("@drawable/icon_accept_friend_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_icon_cancel = mContext.getResources().getIdentifier("@drawable/icon_cancel_theme_" + themeId, null, "com.IBNISLAMIC");

            holder.ivAccept.setImageResource(id_img_icon_accept);
            holder.ivReject.setImageResource(id_img_icon_cancel);
            holder.btnAccept.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Accept"));
            holder.btnReject.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Reject"));

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        GroupPendingTransferListModel model = pendingGroupListModels.get(position);


        // Both a real null and the literal string "null" count as a missing image, and either one
        // falls back to the default group picture.
        if (model.getGroupImagePath() != null && !model.getGroupImagePath().equals("null")) {
            application.imageLoader.displayImage(model.getGroupImagePath(), holder.ivNetworkImage, application.optionsGroup);
        } else {
            application.imageLoader.displayImage("http://assets.example/default/default-group-darker.png", holder
                    .ivNetworkImage, application.optionsGroup);
        }
        holder.tvNetworkName.setText(model.getGroupName());

        // Tags are reset on every bind because a recycled row would otherwise still carry the
        // previous row's position or group id. The handlers read these tags from the clicked view
        // instead of capturing the model.
        holder.llAccept.setTag(position);
        holder.llReject.setTag(position);
        holder.ivNetworkImage.setTag(model.getGroupId());
        holder.tvNetworkName.setTag(model.getGroupId());

        holder.llAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept sends the request with no confirmation, once the click gate and the
                // offline-action check both pass. Example: tapping Accept on the third row reads
                // tag "2", takes list item 2 and runs executeWebservice with that item's group id
                // and "Accepted".
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
                    // The position indexes the adapter's current list. If that list is swapped
                    // through setPendingGroupListModels, the index points into the new list.
                    int pos = Integer.parseInt(v.getTag().toString());
                    new AsyncRespondToRequest(pendingGroupListModels.get(pos), "Accepted").execute();
                }
            }
        });

        holder.llReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
                    // Reject only opens the confirmation dialog. The request itself is sent from
                    // the dialog's Yes button.
                    int pos = Integer.parseInt(v.getTag().toString());
                    showRejectConfirmationDialog(pos);
                }


            }
        });

        // Tapping the name opens GroupGalleryFragment for the tagged group id. When online it
        // always opens. When offline it opens only if isGalleryAvailable reports a stored gallery
        // for that id, and otherwise a translated no-internet dialog is shown.
        holder.tvNetworkName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    String groupId = v.getTag().toString();
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new GroupGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_group_id), groupId);
                        fragment.setArguments(bundle);

                        // The back stack entry is named after the class of this anonymous
                        // listener.
                        final String backStateName = this.getClass().getName();

                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager
                                .beginTransaction();

                        // The gallery is added on top of the current content rather than replacing
                        // it, so pressing back pops it and returns to this list.
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else if (application.dbTableGroupGallery.isGalleryAvailable(groupId)) {
                        Fragment fragment = new GroupGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_group_id), groupId);
                        fragment.setArguments(bundle);

                        final String backStateName = this.getClass().getName();

                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager
                                .beginTransaction();

                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else {
                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
                                        .getTranslateWord(languageId, mContext
                                                .getString(R.string.alert_no_internet)),
                                application.dbTableLangTranslation.getTranslateWord(languageId,
                                        mContext.getString(R.string.ok)));
                    }
                }
            }
        });

        // Tapping the group image follows exactly the same online, cached-gallery and no-internet
        // branches as tapping the name.
        holder.ivNetworkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    String groupId = v.getTag().toString();
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new GroupGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_group_id), groupId);
                        fragment.setArguments(bundle);

                        final String backStateName = this.getClass().getName();

                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager
                                .beginTransaction();

                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else if (application.dbTableGroupGallery.isGalleryAvailable(groupId)) {
                        Fragment fragment = new GroupGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_group_id), groupId);
                        fragment.setArguments(bundle);

                        final String backStateName = this.getClass().getName();

                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager
                                .beginTransaction();

                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else {
                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views in its tag so findViewById runs once per inflated row, not on
     * every bind.
     */
    private class Holder {
        ImageView ivNetworkImage;
        IBNTextView tvNetworkName;
        TextView btnAccept;
        TextView btnReject;
        LinearLayout llAccept;
        LinearLayout llReject;
        ImageView ivAccept;
        ImageView ivReject;
    }

    /**
     * Async to respond to a pending group transfer request
     */
    private class AsyncRespondToRequest extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSGroupTransferResponse wsGroupTransferResponse;
        private String status = "";
        /**
         * The model object is captured when the task is created, so the request targets that group
         * even if the adapter's list is swapped while the task runs.
         */
        private GroupPendingTransferListModel model;

        /**
         * status is the word sent to the web service together with the group id. The callers here
         * pass "Accepted" or "Rejected".
         */
        public AsyncRespondToRequest(GroupPendingTransferListModel model, String status) {

            this.model = model;
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the UI thread before the background call starts, and dismissed in
            // onPostExecute whatever the result.
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs on a worker thread. The service object is kept in a field so onPostExecute can
            // read its message afterwards.
            wsGroupTransferResponse = new WSGroupTransferResponse(mContext);
            return wsGroupTransferResponse.executeWebservice(model.getGroupId(), status);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Success asks the listener to refresh. RESULT_FAIL and SERVER_EXCEPTION show the
            // service's message, translated, in an OK dialog, and AUTH_FAIL hands it to
            // MainActivity's authentication-failure dialog. Any other code only dismisses the
            // progress dialog.
            if (result == Const.RESULT_SUCCESS) {
                refreshListener.onRefresh();
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord
                        (languageId, wsGroupTransferResponse.getMessage()), application
                        .dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId,
                                wsGroupTransferResponse.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId,
                                mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
                                .getTranslateWord(languageId, wsGroupTransferResponse.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext
                                .getString(R.string.ok)));
            }
        }

    }

    /**
     * pos indexes the adapter's list as it is when Yes is pressed, not when the dialog opened.
     */
    private void showRejectConfirmationDialog(final int pos) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);

        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
        String message = application.dbTableLangTranslation.getTranslateWord(languageId,
                mContext.getString(R.string.alert_remove_group_transfer_request));
        mBuilder.setMessage(message);

        mBuilder.setPositiveButton(application.dbTableLangTranslation
                .getTranslateWord(languageId, mContext.getString(android.R.string.yes)), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            // The network check happens when Yes is pressed. Without a connection,
                            // only a translated no-internet dialog appears and no task is started.
                            new AsyncRespondToRequest(pendingGroupListModels.get(pos), "Rejected").execute();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application
                                    .dbTableLangTranslation.getTranslateWord(languageId, mContext
                                    .getString(R.string.alert_no_internet)), application
                                    .dbTableLangTranslation.getTranslateWord(languageId, mContext
                                    .getString(R.string.ok)));
                        }
                    }
                });

        mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord
                        (languageId, mContext.getString(android.R.string.no)),
                new DialogInterface.OnClickListener() {
                    // No just closes the dialog, leaving the request pending.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alert = mBuilder.create();
        alert.show();

        // AlertDialog creates its buttons only when it is shown, so getButton and the tinting must
        // come after show().
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);

        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);

    }
}
