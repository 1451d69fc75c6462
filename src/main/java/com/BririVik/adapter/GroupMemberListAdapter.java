/*
 * Binds a list of group members to rows showing photo, name, ID and country, and lets the viewer
 * open a member's gallery or end a membership. getView fills recycled rows through a Holder and
 * attaches three click listeners to each row. The photo and the name both push a
 * UserGalleryFragment, and the withdraw area opens withdrawMemberDialog. Confirming that dialog
 * starts AsyncWithdraw, which calls the withdraw web service off the main thread; on success it
 * sets global refresh flags, then either goes back (for a member) or asks the RefreshListener to
 * reload (for an owner). Language, theme and the current user id are read once from preferences in
 * the constructor and reused for every row.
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
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.GroupMemberModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSWithdraw;

import java.util.ArrayList;

public class GroupMemberListAdapter extends BaseAdapter {

    /*Context object*/
    private Context mContext;
    /**
     * id holds the signed-in user's id, which is compared with each row's user id to decide
     * whether the withdraw control shows; languageId selects the translation for every label and
     * dialog text.
     */
    private String id = "", languageId = "";
    /**
     * True when the viewer owns the group. It switches the row label between Remove and Withdraw,
     * flips which rows show the control, and chooses between refreshing and going back after a
     * successful withdraw.
     */
    private boolean isGroupOwner = false;
    /**
     * Sent to the web service as the second argument of AsyncWithdraw.
     */
    private String group_id;
    /**
     * Notified after a successful removal by the owner, so the host can reload the member list.
     */
    private RefreshListener refreshListener;
    /**
     * Application class object
     */
    private MainActivity application;
    /**
     * List of group members
     */
    private ArrayList<GroupMemberModel> memberList;
    /**
     * Variable for theme id
     */
    private int themeId;
    /**
     * Variable for theme color
     */
    private int themeColor;

    /**
     * mContext must be a MainActivity, or the cast below throws ClassCastException. The member
     * list is kept by reference, not copied, so the caller's later changes to it are what getCount
     * and getView see.
     */
    public GroupMemberListAdapter(Context mContext, RefreshListener refreshListener, String group_id, ArrayList<GroupMemberModel> MemberListModels, boolean isGroupOwner) {
        this.mContext = mContext;
        this.refreshListener = refreshListener;
        this.memberList = MemberListModels;
        this.isGroupOwner = isGroupOwner;
        this.group_id = group_id;
        this.application = (MainActivity) mContext;

        // Preferences are read only here, so a language or theme change after construction does
        // not reach this adapter until a new one is built.
        this.languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        this.themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
        themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
        this.id = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
    }

    @Override
    public int getCount() {
        return memberList.size();
    }

    @Override
    public Object getItem(int i) {
        return memberList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final Holder holder;
        // A row is inflated only when no recycled view is offered. The cancel icon and the button
        // label depend only on adapter-wide state, so they are set once per inflated row rather
        // than on every bind.
        if (convertView == null) {
            holder = new Holder();

            // Inflating with a null parent means the row root's layout parameters are not resolved
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_group_member_list, null);

            holder.ivMain = (ImageView) convertView
                    .findViewById(R.id.iv_main_row_group_member_list);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_row_group_member_list);
            holder.tvIbnId = (TextView) convertView.findViewById(R.id.tv_ibn_id_row_group_member_list);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_country_row_group_member_list);
            holder.btnWithdraw = (TextView) convertView.findViewById(R.id.tv_withdraw_row_group_member_list);
            holder.llWithdraw = (LinearLayout) convertView.findViewById(R.id.ll_withdraw_row_group_member_list);
            holder.ivWithdraw = (ImageView) convertView.findViewById(R.id.iv_withdraw_row_group_member_list);

            // The drawable name is built from the theme id and resolved by name at run time rather
            // than through an R constant; for example, themeId 3 gives icon_cancel_theme_3.
            int id_img_icon_cancel = mContext.getResources().getIdentifier("@drawable/icon_cancel_theme_" + themeId, null, "com.IBNISLAMIC");
            holder.ivWithdraw.setImageResource(id_img_icon_cancel);

            if (isGroupOwner) {
                holder.btnWithdraw.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Remove"));

            } else {
                holder.btnWithdraw.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Withdraw"));
            }
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        // Member data is rebound on every call, because a recycled row may still show another
        // member's values.
        final GroupMemberModel model = memberList.get(position);
        String imagePath = model.getImagePath();

        // A missing path, or the literal text "null", falls back to a fixed default person image.
        if (imagePath == null || imagePath.equals("null")) {
            application.imageLoader.displayImage("http://upload.images.example/default/default_person_image.png", holder.ivMain, application.optionsPerson);
        } else {
            application.imageLoader.displayImage(model.getImagePath(), holder.ivMain, application.optionsPerson);
        }
        // The user id is stored on the photo and name views, so the click listeners read it back
        // from the clicked view.
        holder.ivMain.setTag(model.getUserId());

        holder.tvName.setText(model.getUserName());
        holder.tvIbnId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getIbnId());
        holder.tvLocation.setText(model.getCountry());

        holder.tvName.setTag(model.getUserId());
        holder.llWithdraw.setTag(position);

        // Owner may remove anyone but himself; a member may only withdraw himself
        if (isGroupOwner) {
            // Worked case: with id "7", an owner sees the control on every row except user 7's,
            // while a non-owner sees it only on user 7's row.
            if (this.id.equals(model.getUserId())) {
                holder.llWithdraw.setVisibility(View.GONE);
            } else {
                holder.llWithdraw.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.id.equals(model.getUserId())) {
                holder.llWithdraw.setVisibility(View.VISIBLE);
            } else {
                holder.llWithdraw.setVisibility(View.GONE);
            }
        }

        //ON CLICK LISTENER OF USER IMAGE
        holder.ivMain.setOnClickListener(new View.OnClickListener() {
            // isClickEnable gates repeated taps. Online, the member's gallery opens directly.
            // Offline, it opens only if dbTableUserGallery already holds that user's gallery;
            // otherwise a no-internet dialog is shown.
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    String userID = String.valueOf(view.getTag());

                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment newFragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), userID);
                        newFragment.setArguments(bundle);

                        // Inside this anonymous listener, getClass() returns the listener's class,
                        // so that class's name becomes the back-stack entry name.
                        String backStateName = getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // add rather than replace keeps the list's fragment underneath, so Back
                        // returns to it.
                        fragmentTransaction.add(R.id.container_body, newFragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();

                    } else {

                        if (application.dbTableUserGallery.isGalleryAvailable(userID)) {
                            Fragment newFragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_user_id), userID);
                            newFragment.setArguments(bundle);

                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, newFragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });


        //ON CLICK LISTENER OF USER NAME
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            // Behaves the same as the photo click, reading the user id from the name view's tag.
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    String userID = String.valueOf(view.getTag());

                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment newFragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), userID);
                        newFragment.setArguments(bundle);

                        String backStateName = getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, newFragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else {
                        if (application.dbTableUserGallery.isGalleryAvailable(userID)) {
                            Fragment newFragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_user_id), userID);
                            newFragment.setArguments(bundle);

                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, newFragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        //ON CLICK LISTENER OF WITHDRAW MEMBER
        holder.llWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    // checkOfflineActions must pass before the dialog opens. The model used here
                    // was captured when this row was bound.
                    if (CommonUtils.checkOfflineActions(mContext)) {
                        withdrawMemberDialog(model.getUserId(), model.getUserId());
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Builds a yes/no confirmation whose message depends on isGroupOwner. Only Yes, and only with
     * a network connection, starts AsyncWithdraw, passing enterpriseId, group_id and userId in
     * that order. No just closes the dialog.
     */
    public void withdrawMemberDialog(final String enterpriseId, final String userId) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (isGroupOwner) {
            mBuilder.setMessage(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_withdraw_group_member)));
        } else {
            mBuilder.setMessage(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_withdraw_from_group)));
        }

        mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    new AsyncWithdraw().execute(enterpriseId, group_id, userId);
                } else {
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        });

        mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.no)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alert = mBuilder.create();
        alert.show();

        // An AlertDialog's buttons exist only after show(), so the theme colour is applied after
        // the dialog is displayed.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);


        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    /**
     * Receives three strings: index 0 the enterprise id, 1 the group id and 2 the user id. The
     * group type parameter, read from resources, is added when the web service is called.
     */
    private class AsyncWithdraw extends AsyncTask<String, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSWithdraw wsWithdraw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown on the main thread before the background call, and
            // onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // The service object is kept in a field so that onPostExecute can read its message for
            // the failure dialog.
            wsWithdraw = new WSWithdraw(mContext);

            return wsWithdraw.executeWebservice(strings[0], strings[1], strings[2], mContext.getString(R.string.param_group));
        }

        @Override
        protected void onPostExecute(Integer response) {
            super.onPostExecute(response);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Outcomes by code: 1 sets refresh flags and updates the screen; 0 shows the service's
            // translated message; -1 routes to dialogAuthenticationFail; 2 shows a generic server
            // error. Any other value shows nothing.
            if (response == 1) {

                // Membership has changed, so these flags tell the other screens to reload the next
                // time they are shown.
                Global.IsGroupsFragmentRefresh = true;
                Global.IsGroupGalleryFragmentRefresh = true;
                Global.IsConnectionsFragmentRefresh = true;

                // A member who withdrew leaves the group screen through the back button's click
                // handler, while an owner stays and reloads the list.
                if (!isGroupOwner) {
                    application.mBackImageView.performClick();
                } else {
                    refreshListener.onRefresh();
                }
            } else if (response == 0) {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsWithdraw.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (response == -1) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsWithdraw.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));

            } else if (response == 2) {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }
    }

    /**
     * Caches each row's sub-views so findViewById runs only when the row is first inflated.
     */
    private class Holder {
        private ImageView ivMain;
        private TextView tvName;
        private TextView tvIbnId;
        private TextView tvLocation;
        private TextView btnWithdraw;
        LinearLayout llWithdraw;
        ImageView ivWithdraw;
    }
}
