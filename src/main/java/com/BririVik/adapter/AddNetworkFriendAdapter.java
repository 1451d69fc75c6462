/*
 * Shows a list of users as rows that each offer an add action and a tap-through to that user's
 * gallery. getView inflates the row layout once for each new view, caches its children in a
 * ViewHolder, and rebinds text, image and listeners for the current position on every call.
 * Tapping the add area reads the user id from the view's tag and starts AsyncUpdateRequestStatus,
 * which calls the add-friend web service off the main thread and, on success, sets a global
 * refresh flag and calls the RefreshListener. Tapping the name or photo pushes a
 * UserGalleryFragment onto the back stack. The Context passed in must be a MainActivity, because
 * translation, image loading and fragment transactions all go through it.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFriendsByIdAndType;

import java.util.ArrayList;

public class AddNetworkFriendAdapter extends BaseAdapter{
    private Context mContext;
    private MainActivity application;
    private ArrayList<UserModel> friendsList;
    private LayoutInflater mInflater;
    /**
     * Read once in the constructor and used to translate every label and dialog text this adapter
     * shows.
     */
    private String languageId="";
    /**
     * Suffix of the themed add icon's drawable name that is looked up in getView.
     */
    private int themeId;
    private RefreshListener refreshListener;
    /**
     * Sent as the third web-service argument, between the user id and the request status.
     */
    private String enterpriseId="";

    public AddNetworkFriendAdapter(Context c, RefreshListener refreshListener , ArrayList<UserModel> friendsList, String enterpriseID) {
        mContext=c;
        this.friendsList = friendsList;
        enterpriseId=enterpriseID;
        mInflater = LayoutInflater.from(mContext);
        this.refreshListener=refreshListener;
        // Throws ClassCastException unless the context is a MainActivity.
        application = (MainActivity) mContext;
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        themeId=Preferences.getPreference_int(mContext,mContext.getString(R.string.pref_key_theme_id));
    }
    @Override
    public int getCount() {
        // The list is kept by reference, so the count follows whatever the caller later does to
        // that same list.
        return friendsList.size();
    }

    @Override
    public Object getItem(int position) {
        return friendsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_invite_member_in_business, null);

            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_row_invite_member_in_business);
            holder.tvIbnId = (TextView) convertView.findViewById(R.id.tv_ibn_id_row_invite_member_in_business);
            holder.tvCountry = (TextView) convertView.findViewById(R.id.tv_country_row_invite_member_in_business);
            holder.ivMain = (ImageView) convertView.findViewById(R.id.iv_main_row_invite_member_in_business);
            holder.btnAdd=(TextView)convertView.findViewById(R.id.btn_connect_row_invite_member_in_business);
            holder.llAdd=(LinearLayout)convertView.findViewById(R.id.ll_connect_row_invite_member_in_business);
            holder.ivAdd=(ImageView) convertView.findViewById(R.id.iv_connect_row_invite_member_in_business);

            // These settings don't depend on the position, so they are applied only when a row is
            // created, and recycled rows keep them.
            holder.ivMain.setImageResource(R.drawable.ic_default_person_image);
            // The resource name comes from the theme id: theme 2 gives icon_add_friend_theme_2.
            // getIdentifier returns 0 when no such resource exists.
            int id_img_add_friend=mContext.getResources().getIdentifier("@drawable/icon_add_friend_theme_"+themeId,null,"com.IBNISLAMIC");
            holder.ivAdd.setImageResource(id_img_add_friend);
            holder.btnAdd.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Add"));
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserModel model =friendsList.get(position);
        holder.tvName.setText(model.getUserName());
        holder.tvCountry.setText(model.getCountry());
        holder.tvIbnId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:")+ " "+ model.getIbnId());

        // The user id goes into the view tags so the click handlers can read it from the clicked
        // view.
        holder.llAdd.setTag(model.getUserId());
        holder.ivMain.setTag(model.getUserId());

        // A path that is null, empty or the literal text "null" counts as no photo; any other path
        // is turned into a thumbnail URL by CommonUtils.getThumbImg.
        if(model.getImagePath()!=null && !model.getImagePath().equals("") && !model.getImagePath().equals("null")){
            holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
            application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext,model.getImagePath()), holder.ivMain, application.optionsPerson);
        }else{
            application.imageLoader.displayImage("http://cdn.example/default/default_person_image.png", holder.ivMain, application.optionsPerson);
        }

        holder.llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when isClickEnable returns false. A failed checkOfflineActions
                // also stops the tap before the network check.
                if (CommonUtils.isClickEnable()) {
                    if(!CommonUtils.checkOfflineActions(mContext)){
                        return;
                    }
                    if(CommonUtils.isNetworkAvailable(mContext)){
                        // The four strings become param[0..3]. doInBackground inserts
                        // enterpriseId, so the service receives "N", userId, enterpriseId,
                        // "Pending", "TO".
                        new AsyncUpdateRequestStatus().execute("N", v.getTag().toString(), "Pending", "TO");
                    } else {
                        CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
                    }
                }
            }
        });

        // A final copy lets the anonymous listener reach this row's holder. A tap on the name is
        // forwarded to the photo, so both run one handler.
        final ViewHolder rowHolder = holder;
        holder.tvName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rowHolder.ivMain.performClick();
            }
        });
        holder.ivMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // When online, the gallery always opens. When offline, it opens only if
                    // dbTableUserGallery reports a stored gallery for this user; otherwise the
                    // no-internet dialog is shown.
                    if(CommonUtils.isNetworkAvailable(mContext)){
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
                        fragment.setArguments(bundle);
                        // Inside the anonymous listener, getClass() names the listener class, and
                        // that name becomes the back-stack entry name.
                        String backStateName = getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // The gallery is added rather than swapped in, so the current screen stays
                        // underneath, and addToBackStack lets Back pop the gallery.
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    }else{
                        if(application.dbTableUserGallery.isGalleryAvailable(model.getUserId())){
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
                        }else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });
        return convertView;
    }

    private class ViewHolder{
        TextView tvName;
        TextView tvIbnId;
        TextView tvCountry;
        ImageView ivMain;
        TextView btnAdd;
        ImageView ivAdd;
        LinearLayout llAdd;
    }
    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so the dialogs and the listener call stay on the UI thread.
     */
    private class AsyncUpdateRequestStatus extends AsyncTask<String, Void, Integer> {

        private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown before the request and dismissed first in
            // onPostExecute, whatever the result.
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... param) {
            // The service object is kept in a field so onPostExecute can read getMessage() from
            // this same call.
            wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(mContext);
            return wsAddFriendsByIdAndType.executeWebservice(param[0],param[1],enterpriseId,param[2],param[3]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // Four result codes are handled; any other code only dismisses the progress dialog. On
            // success the flag is set and the listener notified before the server's message is
            // shown.
            if (result == Const.RESULT_SUCCESS){
                Global.IsNetworkFriendsFragmentRefresh=true;
                refreshListener.onRefresh();
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,wsAddFriendsByIdAndType.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
            }else if(result==Const.RESULT_FAIL){
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if(result==Const.AUTH_FAIL){
                ((MainActivity)mContext).dialogAuthenticationFail(mContext,application.dbTableLangTranslation.getTranslateWord(languageId,wsAddFriendsByIdAndType.getMessage()),application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
            } else if(result==Const.SERVER_EXCEPTION){
                // A server exception shows a fixed local string, not the server's message.
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }
    }
}
