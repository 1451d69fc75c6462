/*
 * Lists users who can be added to the organisation given by enterpriseId, one row per UserModel
 * with name, id, country and photo. Tapping a row's add area runs AsyncUpdateRequestStatus, which
 * calls a web service in the background with the user id and enterpriseId. When the call returns
 * it shows the translated server message, and on success it sets a global refresh flag and calls
 * the RefreshListener. Tapping the photo or the name opens UserGalleryFragment for that user.
 * Online it always opens; offline it opens only when the gallery is stored locally. The context
 * must be MainActivity, which provides translations, image loading, the local tables and the
 * fragment manager.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.UserModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFriendsByIdAndType;

import java.util.ArrayList;

/**
 * Adapter use to set all those user lists whom you can add to
 * company/club/Organisation.
 */
public class AddGroupFriendAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<UserModel> friendsList;
    /**
     * The organisation id, sent as the third argument of every add request made from this adapter.
     */
    private String enterpriseId = "";
    private LayoutInflater mInflater;
    /**
     * Called only after a successful add, so the screen can reload its list.
     */
    private RefreshListener refreshListener;
    private MainActivity application;
    private String languageId = "";
    /**
     * The theme id from preferences; it picks which themed add icon each row uses.
     */
    private int themeId;

    /**
     * Constructor
     *
     * @param context       application context
     * @param list          friendsList list
     * @param enterpriseId1 organisation id
     */
    public AddGroupFriendAdapter(final Context context,
                                 RefreshListener refreshListener,
                                 final ArrayList<UserModel>
                                         list, String enterpriseId1) {
        mContext = context;
        friendsList = list;
        this.enterpriseId = enterpriseId1;
        mInflater = LayoutInflater.from(mContext);
        this.refreshListener = refreshListener;
        // The cast throws ClassCastException for any context other than MainActivity.
        this.application = (MainActivity) context;
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string
                .pref_key_language_id));
        themeId = Preferences.getPreference_int(mContext,
                mContext.getString(R.string.pref_key_theme_id));
    }

    @Override
    public int getCount() {
        return friendsList.size();
    }

    @Override
    public Object getItem(int i) {
        return friendsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // The default photo, the themed add icon and the translated "Add" label are set only
            // when a row is first inflated, because they are the same for every user; per-user
            // data is bound below on every call.
            view = mInflater.inflate(R.layout.row_invite_member_in_business,
                    null);
            holder = new ViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id
                    .tv_name_row_invite_member_in_business);
            holder.tvIbnId = (TextView) view.findViewById(R.id
                    .tv_ibn_id_row_invite_member_in_business);
            holder.tvCountry = (TextView) view.findViewById(R.id
                    .tv_country_row_invite_member_in_business);
            holder.ivMain = (ImageView) view.findViewById(R.id
                    .iv_main_row_invite_member_in_business);
            holder.btnAdd = (TextView) view.findViewById(R.id
                    .btn_connect_row_invite_member_in_business);
            holder.llAdd = (LinearLayout) view.findViewById(R.id
                    .ll_connect_row_invite_member_in_business);
            holder.ivAdd = (ImageView) view.findViewById(R.id
                    .iv_connect_row_invite_member_in_business);
            holder.ivMain.setImageResource(R.drawable
                    .ic_default_business_image);
            // The drawable is looked up by name at runtime, for example themeId 2 gives
            // "icon_add_friend_theme_2".
            int id_img_add_friend = mContext.getResources()
                    .getIdentifier("@drawable/" +
                                    "icon_add_friend_theme_" + themeId, null,
                            "com.IBNISLAMIC");
            holder.ivAdd.setImageResource(id_img_add_friend);
            holder.btnAdd.setText(application.dbTableLangTranslation
                    .getTranslateWord(languageId, "Add"));

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final UserModel userModel = friendsList.get(i);
        holder.tvName.setText(userModel.getUserName());
        holder.tvCountry.setText(userModel.getCountry());
        holder.tvIbnId.setText(application.dbTableLangTranslation
                .getTranslateWord(languageId, "ID:") + " " + userModel
                .getIbnId());
        // The user id is stored as the tag of each clickable view, and the listeners read it from
        // the clicked view rather than from the model.
        holder.llAdd.setTag(userModel.getUserId());
        holder.ivMain.setTag(userModel.getUserId());
        holder.tvName.setTag(userModel.getUserId());
        // An empty path, or one holding the literal text "null", falls back to the default person
        // image; otherwise the thumbnail form of the path is loaded with a crop that fills the
        // view.
        if (!TextUtils.isEmpty(userModel.getImagePath()) && !userModel
                .getImagePath().equals("null")) {
            holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
            application.imageLoader.displayImage(CommonUtils.getThumbImg
                            (mContext,
                                    userModel.getImagePath()),
                    holder.ivMain,
                    application.optionsPerson);
        } else {
            application.imageLoader
                    .displayImage("http://upload.ibn.example"
                                    + "/default/default_person_image.png",
                            holder.ivMain,
                            application.optionsPerson);

        }
        // Listeners are assigned on every bind, replacing those left from the row's previous user.
        holder.llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request runs only when isClickEnable allows the tap and checkOfflineActions
                // returns true, and only then is the network checked.
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        // webservice call
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            // The four strings become strings[0] to strings[3] in doInBackground;
                            // strings[1] is the user id read from the tag.
                            new AsyncUpdateRequestStatus().execute("G", view
                                    .getTag().toString(), "Pending", "TO");
                        } else {
                            CommonUtils.dialogWithOk(mContext,
                                    application.dbTableLangTranslation
                                            .getTranslateWord(languageId,
                                                    mContext.getString(R
                                                            .string.alert_no_internet)),
                                    application.dbTableLangTranslation
                                            .getTranslateWord(languageId,
                                                    mContext.getString(R
                                                            .string.ok)));
                        }
                    }
                }
            }
        });

        holder.ivMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    // String.valueOf turns a null tag into the text "null" instead of throwing.
                    String intId = String.valueOf(view.getTag());
                    // Online, the gallery always opens; offline, it opens only if
                    // dbTableUserGallery reports that the gallery is stored locally; otherwise the
                    // no-internet dialog is shown.
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string
                                .intent_user_id), intId);
                        fragment.setArguments(bundle);
                        // Here "this" is the anonymous click listener, so its class name becomes
                        // the back-stack entry name.
                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application
                                .getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction =
                                fragmentManager
                                        .beginTransaction();
                        // The fragment is added on top of the current screen rather than replacing
                        // it, and the back-stack entry lets Back remove it and return to this
                        // list.
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else {
                        if (application.dbTableUserGallery.isGalleryAvailable
                                (intId)) {
                            Fragment fragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string
                                    .intent_user_id), intId);
                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application
                                    .getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction =
                                    fragmentManager
                                            .beginTransaction();
                            fragmentTransaction.add(R.id.container_body,
                                    fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();

                        } else {
                            CommonUtils.dialogWithOk(mContext,
                                    application.dbTableLangTranslation
                                            .getTranslateWord(languageId,
                                                    mContext.getString(R
                                                            .string.alert_no_internet)),
                                    application.dbTableLangTranslation
                                            .getTranslateWord(languageId,
                                                    mContext.getString(R
                                                            .string.ok)));
                        }
                    }
                }
            }
        });

        final ViewHolder rowHolder = holder;
        // Tapping the name forwards to the photo's click, so both go through the same click gate
        // and offline checks.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rowHolder.ivMain.performClick();
            }
        });
        return view;
    }

    /**
     * Add friend operation in asynchronous task
     */
    private class AsyncUpdateRequestStatus extends AsyncTask<String, Void,
            Integer> {

        /**
         * Kept in a field so onPostExecute can read the message from the same service object that
         * ran the request.
         */
        private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread before the background work starts, and it
            // blocks the screen until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(mContext, "", true, false,
                    null);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // The service is created and run on the background thread; enterpriseId is placed
            // between the user id and strings[2] in the call.
            wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(mContext);
            return wsAddFriendsByIdAndType.executeWebservice(strings[0],
                    strings[1], enterpriseId, strings[2], strings[3]);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // The dismiss is guarded so it runs only while the dialog is still showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Result 1 is success, 0 is a failure with a server message, -1 is an authentication
            // failure handled by MainActivity, and 2 is a server error with a generic message; any
            // other value shows no dialog.
            if (integer == 1) {
                // The global flag is set before onRefresh, so it is already true when the refresh
                // runs.
                Global.IsGroupFriendsFragmentRefresh = true;
                refreshListener.onRefresh();
                CommonUtils.dialogWithOk
                        (mContext,
                                application.dbTableLangTranslation
                                        .getTranslateWord
                                                (languageId,
                                                        wsAddFriendsByIdAndType.getMessage()),
                                application.dbTableLangTranslation
                                        .getTranslateWord
                                                (languageId, mContext.getString(R.string.ok)));
            } else if (integer == 0) {
                CommonUtils.dialogWithOk
                        (mContext,
                                application.dbTableLangTranslation
                                        .getTranslateWord
                                                (languageId,
                                                        wsAddFriendsByIdAndType.getMessage()),
                                application.dbTableLangTranslation
                                        .getTranslateWord
                                                (languageId, mContext.getString(R.string.ok)));
            } else if (integer == -1) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext,
                        application.dbTableLangTranslation.getTranslateWord
                                (languageId, wsAddFriendsByIdAndType
                                        .getMessage()), application
                                .dbTableLangTranslation.getTranslateWord(
                                languageId, mContext.getString(R.string.ok)));
            } else if (integer == 2) {
                // Unlike the other cases, this one ignores the service message and shows the
                // stored server-error text.
                CommonUtils.dialogWithOk
                        (mContext,
                                application.dbTableLangTranslation
                                        .getTranslateWord
                                                (languageId,
                                                        mContext.getString(R.string
                                                                .alert_server_error)),
                                application.dbTableLangTranslation
                                        .getTranslateWord
                                                (languageId, mContext.getString(R.string.ok)));
            }
        }
    }

    /**
     * Holder for row_invite_member_in_business views
     */
    private class ViewHolder {
        /**
         * These views are filled once per inflated row and reused through the view tag for every
         * later bind.
         */
        TextView tvName;
        TextView tvIbnId;
        TextView tvCountry;
        ImageView ivMain;
        TextView btnAdd;
        LinearLayout llAdd;
        ImageView ivAdd;
    }
}
