/*
 * Lists black-listed users, one row each with a photo, name, ID and country, plus a Release
 * action. Tapping the photo or the name opens that user's gallery fragment. It does this when the
 * network is up or a stored gallery exists for the user, and otherwise shows a no-internet dialog.
 * Release puts the row's user id into selectedIds and shows a confirmation dialog. On yes, a
 * background task sends selectedIds, profileId and profileType to the block/black-list web
 * service, and on success calls refreshListener.onRefresh so the owner can reload the list. The
 * context must be a MainActivity, whose image loader, translation table and fragment manager every
 * row uses.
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
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.BlockModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddOrReleaseProfileToBlockOrBlackList;

import java.util.ArrayList;

public class BlackAdapter extends BaseAdapter {
    /**
     * The list object passed to the constructor is kept as is, so getCount and getView always read
     * the caller's current contents.
     */
    private ArrayList<BlockModel> mArrayList;
    private Context mContext;
    private RefreshListener refreshListener;
    private MainActivity application;
    /**
     * User ids sent to the web service; after a Release tap it holds exactly that row's id, and
     * the background task reads it when it runs.
     */
    private ArrayList<Integer> selectedIds;
    private String languageId = "";
    private String profileId = "";
    private String profileType = "";
    private int themeId;
    /**
     * Applied to both confirmation dialog buttons after the dialog is shown.
     */
    private int themeColor;//Theme Color

    public BlackAdapter(Context mContext, RefreshListener refreshListener, ArrayList<BlockModel> arrayList, String profileId, String profileType) {
        this.mContext = mContext;
        this.mArrayList = arrayList;
        this.profileId = profileId;
        this.profileType = profileType;
        this.refreshListener = refreshListener;
        // The cast throws ClassCastException unless the context is a MainActivity, so the adapter
        // cannot be built from any other context.
        application = (MainActivity) mContext;
        selectedIds = new ArrayList<>();
        //Get Language code from preference
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        //Get Theme id from preference
        themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
        //Get Theme Color from preference
        themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));

    }

    @Override
    public int getCount() {
        // Row count follows the list size, so an empty list shows no rows.
        return mArrayList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mArrayList.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are added or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        View vi = convertView;
        // Views are inflated only when no recycled row is offered; the found child views are
        // cached in a Holder stored as the row's tag, so recycled rows skip findViewById.
        if (vi == null) {
            holder = new Holder();
            // Inflating with a null parent means the layout's root layout params are not resolved
            // against the list.
            vi = LayoutInflater.from(mContext)
                    .inflate(R.layout.row_black_list, null);

            holder.ivMain = (ImageView) vi
                    .findViewById(R.id.iv_main_row_black_list);
            holder.tvName = (TextView) vi
                    .findViewById(R.id.tv_name_row_black_list);
            holder.tvIbnId = (TextView) vi
                    .findViewById(R.id.tv_ibn_id_row_black_list);
            holder.tvLocation = (TextView) vi
                    .findViewById(R.id.tv_country_row_black_list);
            holder.tvRelease = (TextView) vi
                    .findViewById(R.id.tv_release_row_black_list);

            vi.setTag(holder);

        } else {
            holder = (Holder) vi.getTag();
        }

        // The model is looked up on every bind because a recycled view can be shown for a
        // different position.
        final BlockModel model = mArrayList.get(position);

        //Person Image
        if (model.getImagePath() != null && !model.getImagePath().equals("null")) {
            application.imageLoader.displayImage(model.getImagePath(), holder.ivMain, application.optionsPerson);
        } else {
            application.imageLoader.displayImage("http://images.example/default/default_person_image.png", holder.ivMain, application.optionsPerson);
        }

        // The user id is stored as the tag of the image and name views; their click listeners read
        // it back from the clicked view.
        holder.ivMain.setTag(model.getUserId());
        //User name
        holder.tvName.setTag(model.getUserId());
        holder.tvName.setText(model.getUserName());
        //Tag Word=Release
        holder.tvRelease.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Release"));
        //Tag Word=ID:
        holder.tvIbnId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getIbnId());
        holder.tvLocation.setText(model.getCountry());


        // A new listener is set on each bind, replacing the one from the view's previous position.
        holder.ivMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // String.valueOf turns a null tag into the text "null", which would then be
                    // sent as the user id.
                    String intId = String.valueOf(v.getTag());
                    // Online, the gallery always opens; offline, it opens only when
                    // dbTableUserGallery reports a stored gallery for this id; otherwise a
                    // translated no-internet dialog is shown.
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        android.support.v4.app.Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), intId);
                        fragment.setArguments(bundle);

                        // Inside the anonymous listener, this is the listener, so the back stack
                        // entry is named after the listener's class.
                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // add rather than replace keeps the current fragment in the container
                        // under the gallery, and addToBackStack lets Back remove the gallery
                        // again.
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();


                    } else if (application.dbTableUserGallery.isGalleryAvailable(intId)) {
                        android.support.v4.app.Fragment fragment = new UserGalleryFragment();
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
                        CommonUtils.dialogWithOk(mContext,
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));

                    }
                }
            }
        });

        // Same three-way choice as the image listener, driven by the id stored in the name view's
        // tag.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    String intId = String.valueOf(v.getTag());
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        android.support.v4.app.Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), intId);
                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else if (application.dbTableUserGallery.isGalleryAvailable(intId)) {
                        android.support.v4.app.Fragment fragment = new UserGalleryFragment();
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
                        CommonUtils.dialogWithOk(mContext,
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));

                    }
                }
            }
        });

        holder.tvRelease.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh list each tap, so only this row's user is released; parseInt throws
                // NumberFormatException if the user id is not numeric.
                selectedIds = new ArrayList<Integer>();
                selectedIds.add(Integer.parseInt(model.getUserId()));//Selected User Id
                // The dialog decides whether the release runs; until yes is pressed, selectedIds
                // changes nothing on the server.
                showBlockDialog();

            }
        });

        return vi;
    }

    //Confirmation dialog for releasing a user from the black list
    private void showBlockDialog() {
        // This first dialog is created from the builder before any message or button is set.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        AlertDialog alert = mBuilder.create();

        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // If the translation table gives an empty word, the untranslated string resource is used
        // instead.
        String message = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_release_black_user));
        if (TextUtils.isEmpty(message)) {
            message = mContext.getString(R.string.alert_release_black_user);
        }
        mBuilder.setMessage(message);

        // The network check happens when yes is pressed, not when the dialog opens, so going
        // offline meanwhile shows the no-internet dialog instead of starting the task.
        mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.yes)),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            new AsyncReleaseProfileToBlack().execute();
                        } else {
                            CommonUtils.dialogWithOk(mContext,
                                    application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));

                        }
                    }
                });

        mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.no)),
                new DialogInterface.OnClickListener() {
                    // The empty handler still adds the no button, and pressing it just dismisses
                    // the dialog.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        // The dialog shown is the one built here, after the message and both buttons were set on
        // the builder.
        alert = mBuilder.create();
        alert.show();

        // AlertDialog creates its buttons only on show, so getButton returns them only after the
        // show call above.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);

        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);


    }

    //Async for releasing user from the black list
    private class AsyncReleaseProfileToBlack extends AsyncTask<String, Void, Integer> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread, so it
         * covers the whole web service call.
         */
        private ProgressDialog progressDialog;
        /**
         * Kept as a field so onPostExecute can read the service's message after doInBackground
         * returns.
         */
        private WSAddOrReleaseProfileToBlockOrBlackList wsAddOrReleaseProfileToBlockOrBlackList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsAddOrReleaseProfileToBlockOrBlackList = new WSAddOrReleaseProfileToBlockOrBlackList(mContext);
            // Runs on the worker thread; the integer it returns picks the branch in onPostExecute.
            return wsAddOrReleaseProfileToBlockOrBlackList.executeWebservice(selectedIds, profileId, profileType, false, "BLACK");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // The null and isShowing check avoids dismissing a dialog that was never shown or is
            // already gone.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Each outcome is checked against a Const code; a result matching none of them closes
            // the progress dialog and shows nothing.
            if (result == Const.RESULT_SUCCESS) {

                // On success the adapter changes nothing itself; the listener is left to reload
                // the rows.
                refreshListener.onRefresh();

            } else if (result == Const.RESULT_FAIL) {
                // A failure shows the service's own message, passed through the translation table.
                CommonUtils.dialogWithOk(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId, wsAddOrReleaseProfileToBlockOrBlackList.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId, wsAddOrReleaseProfileToBlockOrBlackList.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // A server exception shows a fixed translated server-error text instead of the
                // service message.
                CommonUtils.dialogWithOk(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }

    }


    /**
     * Caches a row's child views so getView can rebind a recycled row without looking them up
     * again.
     */
    private class Holder {
        private ImageView ivMain;
        private TextView tvName;
        private TextView tvIbnId;
        private TextView tvLocation;
        private TextView tvRelease;
    }


}
