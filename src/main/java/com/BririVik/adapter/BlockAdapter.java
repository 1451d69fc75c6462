/*
 * Fills a list with blocked profiles, each row showing a picture, name, ID and country, and lets
 * the user open that profile's gallery or release it from the block list. getView binds a row and
 * attaches its click handlers: tapping the picture or name pushes a UserGalleryFragment onto the
 * activity's back stack. Tapping the unblock label stores that user's id in selectedIds and opens
 * a confirmation dialog. Confirming starts AsyncReleaseProfileToBlock, which sends selectedIds
 * with profileId and profileType to the web service and, on success, calls the RefreshListener.
 * The context must be a MainActivity, whose image loader, translation table and fragment manager
 * are used throughout.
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

/**
 * Row positions double as item ids, and the list passed to the constructor is held by reference
 * rather than copied, so the caller and the adapter see the same items.
 */
public class BlockAdapter extends BaseAdapter {
    private Context mContext;
    private MainActivity application;
    private ArrayList<BlockModel> mArrayList;
    /**
     * Profile on whose behalf the block list is edited; it goes to the web service unchanged,
     * together with profileType.
     */
    private String profileId = "";
    private String profileType = "";
    private String languageId = "";
    /**
     * Ids sent by the release request; every unblock tap replaces it with a one-element list, and
     * the background task reads it when it runs.
     */
    private ArrayList<Integer> selectedIds;
    private RefreshListener refreshListener;
    /**
     * themeColor tints the dialog buttons; both values are read once from preferences in the
     * constructor.
     */
    private int themeId, themeColor;

    public BlockAdapter(Context context,
                        RefreshListener refreshListener, ArrayList<BlockModel> mArrayList,
                        String profileId, String profileType) {
        this.mContext = context;
        this.mArrayList = mArrayList;
        this.profileId = profileId;
        this.profileType = profileType;
        this.refreshListener = refreshListener;
        // The cast throws ClassCastException unless the context is a MainActivity, and every later
        // use of application depends on it.
        application = (MainActivity) mContext;
        selectedIds = new ArrayList<Integer>();
        // Language id used for every getTranslateWord lookup in the rows and dialogs.
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
        themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mArrayList.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Holder pattern: a new row is inflated and its child views are looked up once, then the
        // holder is kept in the row's tag so recycled rows skip findViewById.
        final Holder holder;

        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_block_list, null);

            holder.ivMain = (ImageView) convertView.findViewById(R.id.iv_main_row_block_list);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_row_block_list);
            holder.tvIbnId = (TextView) convertView.findViewById(R.id.tv_ibn_id_row_block_list);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_country_row_block_list);
            holder.tvUnBlock = (TextView) convertView.findViewById(R.id.tv_un_block_row_block_list);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Everything below runs for both new and recycled rows, so each text, tag and listener is
        // reset here rather than kept from the row's previous item.
        final BlockModel blockmodel = mArrayList.get(position);

        // Both a missing path and the literal text "null" count as no picture, and the shared
        // default person image is shown instead.
        if (blockmodel.getImagePath() != null && !blockmodel.getImagePath().equals("null")) {
            application.imageLoader.displayImage(blockmodel.getImagePath(), holder.ivMain, application.optionsPerson);
        } else {
            application.imageLoader.displayImage("http://upload.images.example/default/default_person_image.png", holder.ivMain, application.optionsPerson);
        }
        // The user id is stored on the views themselves, so the click handlers read the id of the
        // row's current item even after the row is recycled for another position.
        holder.ivMain.setTag( blockmodel.getUserId());
        holder.tvName.setTag( blockmodel.getUserId());

        holder.tvName.setText(blockmodel.getUserName());
        // The label and the ID prefix are translated on every bind through the activity's
        // translation table, using languageId.
        holder.tvUnBlock.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Unblock"));

        holder.tvIbnId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + blockmodel.getIbnId());

        holder.tvLocation.setText(blockmodel.getCountry());

        //OnClick
        holder.ivMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CommonUtils.isClickEnable gates repeated taps; when it returns false, the tap
                // does nothing.
                if (CommonUtils.isClickEnable()) {
                    // The id comes from the tag set during binding, turned into text with
                    // String.valueOf.
                    String intId = String.valueOf(v.getTag());
                    // When online, the gallery opens directly. When offline, it opens only if
                    // dbTableUserGallery reports a stored gallery for this id; otherwise a
                    // translated no-internet dialog is shown.
                    if (CommonUtils.isNetworkAvailable(mContext)){
                        Fragment fragment = new UserGalleryFragment();
                        Bundle args = new Bundle();
                        args.putString(mContext.getString(R.string.intent_user_id), intId);
                        fragment.setArguments(args);
                        // The back stack entry is named after the anonymous listener class, so
                        // every entry pushed from here has the same name.
                        String backStateName = this.getClass().getName();

                        FragmentManager manager = application.getSupportFragmentManager();
                        FragmentTransaction ft = manager.beginTransaction();
                        // add, rather than replace, keeps the current screen under the gallery,
                        // and addToBackStack lets Back pop the gallery off again.
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();
                    } else {
                        if (application.dbTableUserGallery.isGalleryAvailable(intId)) {
                            Fragment fragment = new UserGalleryFragment();
                            Bundle args = new Bundle();
                            args.putString(mContext.getString(R.string.intent_user_id), intId);
                            fragment.setArguments(args);
                            String backStateName = this.getClass().getName();

                            FragmentManager manager = application.getSupportFragmentManager();
                            FragmentTransaction ft = manager.beginTransaction();
                            ft.add(R.id.container_body, fragment);
                            ft.addToBackStack(backStateName);
                            ft.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext,
                                    application.dbTableLangTranslation.getTranslateWord(
                                            languageId, mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord(
                                            languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        // The name label follows the same steps as the picture: it opens the same gallery under
        // the same online and offline rules.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    String intId = String.valueOf(v.getTag());
                    if (CommonUtils.isNetworkAvailable(mContext)){
                        Fragment fragment = new UserGalleryFragment();
                        Bundle args = new Bundle();
                        args.putString(mContext.getString(R.string.intent_user_id), intId);
                        fragment.setArguments(args);
                        String backStateName = this.getClass().getName();

                        FragmentManager manager = application.getSupportFragmentManager();
                        FragmentTransaction ft = manager.beginTransaction();
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();
                    } else {
                        if (application.dbTableUserGallery.isGalleryAvailable(intId)) {
                            Fragment fragment = new UserGalleryFragment();
                            Bundle args = new Bundle();
                            args.putString(mContext.getString(R.string.intent_user_id), intId);
                            fragment.setArguments(args);
                            String backStateName = this.getClass().getName();

                            FragmentManager manager = application.getSupportFragmentManager();
                            FragmentTransaction ft = manager.beginTransaction();
                            ft.add(R.id.container_body, fragment);
                            ft.addToBackStack(backStateName);
                            ft.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext,
                                    application.dbTableLangTranslation.getTranslateWord(
                                            languageId, mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord(
                                            languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        //onClick
        holder.tvUnBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh list is built on each tap, so only this row's user is sent. parseInt
                // throws NumberFormatException if the stored user id is not numeric text.
                selectedIds = new ArrayList<Integer>();
                selectedIds.add(Integer.parseInt(blockmodel.getUserId()));
                // The dialog, not this tap, starts the release request.
                showBlockDialog();
            }
        });


        return convertView;
    }

    /**
     * Asks the user to confirm the unblock. Only the positive button starts the background
     * request, and only if a network is available at that moment.
     */
    private void showBlockDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

        String message = application.dbTableLangTranslation.
                getTranslateWord(languageId, mContext.getString(R.string.alert_release_block_user));
        // Falls back to the untranslated resource text when the translation table returns an empty
        // string, so the dialog never shows a blank message.
        if (TextUtils.isEmpty(message)) {
            message = mContext.getString(R.string.alert_release_block_user);
        }

        mBuilder.setMessage(message);
        mBuilder.setPositiveButton(
                application.dbTableLangTranslation.getTranslateWord(
                        languageId, mContext.getString(android.R.string.yes)),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            new AsyncReleaseProfileToBlock().execute();
                        } else {
                            CommonUtils.dialogWithOk(mContext,
                                    application.dbTableLangTranslation.getTranslateWord(
                                            languageId, mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord(
                                            languageId, mContext.getString(R.string.ok)));
                        }
                    }
                });
        mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(
                languageId, mContext.getString(android.R.string.no)
        ), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //just dismiss the dialog
            }
        });

        // The button colors are set after show(), because AlertDialog creates its buttons only
        // when shown and getButton returns null before that.
        AlertDialog alert = mBuilder.create();
        alert.show();
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);

    }

    /*******************
     *      HOLDER
     *******************/
    private class Holder {

        private ImageView ivMain;
        private TextView tvName, tvIbnId, tvLocation, tvUnBlock;
    }

    /*******************
     *      BACKGROUND TASK
     *******************/
    private class AsyncReleaseProfileToBlock extends AsyncTask<String, Void, Integer> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, so it stays up for the whole
         * request.
         */
        private ProgressDialog progressDialog;
        /**
         * Kept as a field so that onPostExecute can read the service's message after
         * doInBackground finishes.
         */
        private WSAddOrReleaseProfileToBlockOrBlackList wsAddOrReleaseProfileToBlockOrBlackList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {

            // Runs off the UI thread; the call blocks until the service returns one of the Const
            // result codes.
            wsAddOrReleaseProfileToBlockOrBlackList =
                    new WSAddOrReleaseProfileToBlockOrBlackList(mContext);
            // Every request from this adapter passes the constant false and "BLOCK" arguments, and
            // selectedIds is read from the outer field at this point.
            return wsAddOrReleaseProfileToBlockOrBlackList.executeWebservice(
                    selectedIds, profileId, profileType, false, "BLOCK");

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // The progress dialog is closed before any result dialog is shown, so the two never
            // overlap.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // For a code other than the four handled here, the progress dialog closes and nothing
            // else happens.
            if(result == Const.RESULT_SUCCESS) {
                // Reloading the data is left to whoever supplied the listener.
                refreshListener.onRefresh();
            } else if(result == Const.RESULT_FAIL) {
                // The failure text is the service's own message, passed through the translation
                // table.
                CommonUtils.dialogWithOk(mContext,
                        application.dbTableLangTranslation.getTranslateWord(
                                languageId, wsAddOrReleaseProfileToBlockOrBlackList.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(
                                languageId, mContext.getString(R.string.ok)));
            } else if(result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext,
                        application.dbTableLangTranslation.getTranslateWord(
                                languageId, wsAddOrReleaseProfileToBlockOrBlackList.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(
                                languageId, mContext.getString(R.string.ok)));
            }  else if(result == Const.SERVER_EXCEPTION) {
                // Server exceptions show a fixed, translated error message instead of the
                // service's message.
                CommonUtils.dialogWithOk(mContext,
                        application.dbTableLangTranslation.getTranslateWord(
                                languageId, mContext.getString(R.string.alert_server_error)),
                        application.dbTableLangTranslation.getTranslateWord(
                                languageId, mContext.getString(R.string.ok)));
            }
        }
    }
}
