/*
 * Shows a list of NetworkModel rows, each with a logo, name, ID, country and, for joined lists
 * only, a withdraw button, and opens a NetworkGalleryFragment when the name or logo is tapped. The
 * constructor reads language and theme settings once, and each row, dialog and background task
 * later reuses them along with the MainActivity translation table. A withdraw tap runs withdraw,
 * then showWithdrawConfirmationDialog, then AsyncWithdraw, whose success sets a global refresh
 * flag and calls refreshListener.onRefresh. The delete path runs the same way through
 * showDeleteConfirmationDialog and AsyncDeleteNetwork. Cancel buttons call the same listener, cast
 * to SwipeListener, to close the swiped row.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.listener.SwipeListener;
import com.BririVik.model.NetworkModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSDeleteNetwork;
import com.BririVik.webservice.WSWithdraw;

import java.util.ArrayList;

/**
 * ListView adapter whose row views are recycled through ViewHolder tags, so per-row state must be
 * reset on every bind.
 */
public class AssociatedNetworkListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private RefreshListener refreshListener;
    /**
     * The constructor replaces this empty list with the caller's list reference, so changes the
     * caller makes show up after notifyDataSetChanged.
     */
    private ArrayList<NetworkModel> networkList = new ArrayList<>();
    /**
     * The same object as mContext, cast to MainActivity, giving access to the translation table,
     * image loader and fragment manager.
     */
    private MainActivity application;
    private String languageId = "";
    private int themeId;
    private int themeColor;
    /**
     * When true, each row shows its withdraw button; when false, the button is hidden with GONE.
     */
    private boolean isJoinedNetworkList = false;
    private SwipeListener mSwipeListener;
    /**
     * Passed to the withdraw web service as its first argument.
     */
    private String enterpriseId = "";

    /**
     * The activity must be a MainActivity and refreshListener must also implement SwipeListener,
     * otherwise the casts below throw ClassCastException. Language and theme values are read only
     * here, so a later settings change needs a new adapter.
     */
    public AssociatedNetworkListAdapter(Activity context, RefreshListener refreshListener,
                                        ArrayList<NetworkModel> list, boolean isJoinedNetworkList, String enterpriseId) {
        this.mContext = context;
        this.refreshListener = refreshListener;
        this.networkList = list;
        this.enterpriseId = enterpriseId;
        mInflater = LayoutInflater.from(this.mContext);
        this.isJoinedNetworkList = isJoinedNetworkList;
        mSwipeListener = (SwipeListener) refreshListener;
        application = (MainActivity) mContext;
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
        themeColor = Preferences.getPreference_int(mContext,
                mContext.getString(R.string.pref_key_theme_color));
    }

    @Override
    public int getCount() {
        return networkList.size();
    }

    @Override
    public Object getItem(int position) {
        return networkList.get(position);
    }

    /**
     * The list position is used as the id, so ids change when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row: fresh views are inflated and set up once, recycled views are taken from their
     * tag, and then text, visibility, tags, image and click listeners are reapplied for the
     * current model.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // One-time setup goes here; anything that differs between rows must be set outside this
        // branch, or a recycled view keeps the previous row's value.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_associated_networks_list, null);
            holder = new ViewHolder();
            holder.tvNetworkName = (TextView) convertView
                    .findViewById(R.id.tv_name_row_associated_networks_list);
            holder.tvNetworkIBNId = (TextView) convertView
                    .findViewById(R.id.tv_network_ibn_id_row_associated_networks_list);
            holder.tvCountry = (TextView) convertView
                    .findViewById(R.id.tv_country_row_associated_networks_list);
            holder.tvWithdrawn = (TextView) convertView
                    .findViewById(R.id.tv_withdraw_row_associated_networks_list);
            holder.llWithdrawn = (LinearLayout) convertView
                    .findViewById(R.id.ll_withdraw_row_associated_networks_list);
            holder.ivWithdrawn = (ImageView) convertView
                    .findViewById(R.id.iv_withdraw_row_associated_networks_list);
            holder.ivNetwork = (ImageView) convertView
                    .findViewById(R.id.iv_main_row_associated_networks_list);

            // The cancel icon is looked up by name from the theme id; for example, themeId 3
            // builds "@drawable/icon_cancel_theme_3". getIdentifier returns 0 when no such
            // resource exists in the named package.
            int id_img_icon_cancel = mContext.getResources().getIdentifier(
                    "@drawable/icon_cancel_theme_" + themeId, null,
                    "com.IBNISLAMIC");
            holder.ivWithdrawn.setImageResource(id_img_icon_cancel);
            // The withdraw label is the same for every row, so it is translated only once per
            // inflated view.
            holder.tvWithdrawn.setText(application.dbTableLangTranslation
                    .getTranslateWord(languageId, "Withdraw"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The model is captured as final so the listeners below act on this row's network even
        // after the view is recycled.
        final NetworkModel model = networkList.get(position);

        // Visibility is set on every bind because a recycled view may come from a list shown in
        // the other mode.
        if (isJoinedNetworkList) {
            holder.llWithdrawn.setVisibility(View.VISIBLE);
        } else {
            holder.llWithdrawn.setVisibility(View.GONE);
        }
        holder.tvNetworkName.setText(model.getNetworkName());
        // The "ID:" label is translated and joined with a space; an ID of 42 shows as the
        // translated label followed by " 42".
        holder.tvNetworkIBNId.setText(
                application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getNetworkIBNId());
        holder.tvCountry.setText(model.getCountry());

        // Each tappable view carries the club id as its tag, so the id can be read back from the
        // view.
        holder.llWithdrawn.setTag(model.getClubId());
        holder.ivNetwork.setTag(model.getClubId());
        holder.tvNetworkName.setTag(model.getClubId());

        // Only a null path selects the default logo; an empty string is still passed to the image
        // loader.
        if (model.getImagePath() != null) {
            application.imageLoader.displayImage(model.getImagePath(), holder.ivNetwork,
                    application.optionsNetwork);
        } else {
            application.imageLoader.displayImage(
                    "http://upload.example/default/default-clublogo-darker.png",
                    holder.ivNetwork, application.optionsNetwork);
        }

        // Listeners are reattached on every bind so that each tap refers to the model now shown in
        // this row.
        holder.llWithdrawn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                withdraw(model.getClubId());
            }
        });

        // Opens the gallery for this network. Online, it always opens. Offline, it opens only when
        // dbTableNetworkGallery reports a stored gallery; otherwise a translated no-internet alert
        // is shown.
        holder.tvNetworkName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens unless CommonUtils.isClickEnable returns true.
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new NetworkGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_network_id),
                                model.getClubId());
                        fragment.setArguments(bundle);
                        // Inside the anonymous listener, this refers to the listener, so the
                        // back-stack entry takes the anonymous class's name.
                        String backStateName = this.getClass().getName();

                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // add, rather than replace, keeps the list fragment underneath, and
                        // addToBackStack lets Back remove the gallery.
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else {
                        if (application.dbTableNetworkGallery
                                .isGalleryAvailable(model.getClubId())) {
                            Fragment fragment = new NetworkGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_network_id),
                                    model.getClubId());
                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();

                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
                                    .getTranslateWord(languageId,
                                            mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord(languageId,
                                            mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        // The logo tap follows the same path as the name tap: online it opens the gallery, offline
        // it opens only if a stored gallery exists, and otherwise it shows the no-internet alert.
        holder.ivNetwork.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new NetworkGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_network_id),
                                model.getClubId());
                        fragment.setArguments(bundle);
                        String backStateName = this.getClass().getName();

                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else {
                        if (application.dbTableNetworkGallery
                                .isGalleryAvailable(model.getClubId())) {
                            Fragment fragment = new NetworkGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_network_id),
                                    model.getClubId());
                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();

                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
                                            .getTranslateWord(languageId,
                                                    mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord(languageId,
                                            mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Entry point for the withdraw button. It does nothing unless CommonUtils.checkOfflineActions
     * passes, and it shows the no-internet alert instead of the confirmation when offline. The
     * adapter-wide enterpriseId is passed along with the club id.
     */
    public void withdraw(String cId) {

        if (CommonUtils.checkOfflineActions(mContext)) {
            if (CommonUtils.isNetworkAvailable(mContext)) {
                showWithdrawConfirmationDialog(cId, enterpriseId);
            } else {
                CommonUtils.dialogWithOk(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId,
                                mContext.getString(R.string.alert_no_internet)),
                        application.dbTableLangTranslation.getTranslateWord(languageId,
                                mContext.getString(R.string.ok)));
            }
        }
    }

    /**
     * Asks before deleting a network; OK starts AsyncDeleteNetwork with networkId as its only
     * parameter.
     */
    public void showDeleteConfirmationDialog(final String networkId) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        // The dialog that is shown is the one made later by mBuilder.create, after the message and
        // buttons are set.
        AlertDialog dialog = mBuilder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBuilder.setMessage(application.dbTableLangTranslation.getTranslateWord(languageId,
                mContext.getString(R.string.alert_delete_network)));
        mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId,
                mContext.getString(R.string.ok)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                AsyncDeleteNetwork mAsync = new AsyncDeleteNetwork();
                mAsync.execute(networkId);
            }
        });
        mBuilder.setNegativeButton(
                application.dbTableLangTranslation.getTranslateWord(languageId,
                        mContext.getString(R.string.cancel)),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSwipeListener.onCloseSwipe();
                        // Cancel also resets the shared Global.networkLastPost counter to 0,
                        // besides closing the swiped row.
                        Global.networkLastPost = 0;
                    }
                });
        AlertDialog alert = mBuilder.create();
        // Not cancelable, so Back or an outside tap cannot dismiss it; the user must choose OK or
        // Cancel.
        alert.setCancelable(false);
        alert.show();
        // AlertDialog buttons exist only after show has run, so the theme colour is applied
        // afterwards.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    /**
     * A dialog with only an OK button; dismissing it also closes the swiped row.
     */
    public void showBlockDeleteConfirmationDialog(final Context context, String msg, String oktext) {
        final Dialog dialog = (new Dialog(context));
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        // The width is the stored display width minus 140 pixels; for example, a stored "1080"
        // gives 940. A missing or non-numeric preference makes parseInt throw
        // NumberFormatException.
        dialog.getWindow().setLayout(
                Integer.parseInt(Preferences.getPreference(context,
                        context.getString(R.string.display_width))) - 140,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);
        int themeIdVal = Preferences.getPreference_int(context,
                context.getString(R.string.pref_key_theme_id));
        // A theme id of 0 uses the app's action bar colour; any other id uses the stored theme
        // colour.
        if (themeIdVal != 0) {
            ok.setTextColor(Preferences.getPreference_int(context,
                    context.getString(R.string.pref_key_theme_color)));
        } else {
            ok.setTextColor(context.getResources().getColor(R.color.action_bar_color));
        }

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        // INVISIBLE hides Cancel but keeps its space in the layout, so OK stays where it is.
        cancel.setVisibility(View.INVISIBLE);
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                mSwipeListener.onCloseSwipe();
            }
        });
        dialog.show();
    }

    /**
     * Asks for confirmation before withdrawing. The enterpriseId parameter hides the field of the
     * same name, so the value passed in is the one sent.
     */
    public void showWithdrawConfirmationDialog(final String networkId, final String enterpriseId) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        AlertDialog dialog = mBuilder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        String message = application.dbTableLangTranslation.getTranslateWord(languageId,
                mContext.getString(R.string.alert_withdraw_network));
        // If the translation table returns an empty string, the untranslated resource text is used
        // instead, so the dialog never shows a blank message.
        if (TextUtils.isEmpty(message)) {
            message = mContext.getString(R.string.alert_withdraw_network);
        }
        mBuilder.setMessage(message);
        // The Yes and No labels come from the platform's android.R strings and are then
        // translated.
        mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId,
                mContext.getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Connectivity is checked again when Yes is tapped, because the network may have
                // dropped while the dialog was open.
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    AsyncWithdraw mAsync = new AsyncWithdraw();
                    mAsync.execute(enterpriseId, networkId);
                } else {
                    CommonUtils.dialogWithOk(mContext,
                            application.dbTableLangTranslation.getTranslateWord(languageId,
                                    mContext.getString(R.string.alert_no_internet)),
                            application.dbTableLangTranslation.getTranslateWord(languageId,
                                    mContext.getString(R.string.ok)));
                }
            }
        });
        mBuilder.setNegativeButton(
                application.dbTableLangTranslation.getTranslateWord(languageId,
                        mContext.getString(android.R.string.no)),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSwipeListener.onCloseSwipe();
                    }
                });
        // Unlike the delete dialog, this one is cancelable, and dismissing it by Back leaves the
        // swiped row open because onCloseSwipe is not called.
        AlertDialog alert = mBuilder.create();
        alert.show();
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    /**
     * Runs the withdraw web call off the UI thread. It expects parameters in the order
     * enterpriseId, then networkId.
     */
    private class AsyncWithdraw extends AsyncTask<String, Void, Integer> {

        private WSWithdraw wsWithdraw;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A blocking progress dialog is shown on the UI thread before the background work
            // starts.
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsWithdraw = new WSWithdraw(mContext);
            // The third argument is an empty string, and the fourth is the param_network resource
            // string.
            return wsWithdraw.executeWebservice(params[0], params[1], "",
                    mContext.getString(R.string.param_network));
        }

        /**
         * Runs on the UI thread: it dismisses the progress dialog, then acts on the result code.
         * Any code other than the four checked ones only removes the progress dialog.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // The result is an Integer compared with int constants, so it is unboxed for each
            // comparison.
            if (result == Const.RESULT_SUCCESS) {

                // The global flag is set before onRefresh so that later code reading it sees the
                // withdraw.
                Global.IsMyBusinessFragmentRefresh = true;
                refreshListener.onRefresh();
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId,
                                wsWithdraw.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId,
                                mContext.getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId,
                                wsWithdraw.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId,
                                mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {

                CommonUtils.dialogWithOk(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId,
                                wsWithdraw.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId,
                                mContext.getString(R.string.ok)));

            }
        }

    }

    /**
     * Runs the network delete call off the UI thread with the network id as its single parameter.
     */
    private class AsyncDeleteNetwork extends AsyncTask<String, Void, Integer> {
        private WSDeleteNetwork wsDeleteNetwork;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsDeleteNetwork = new WSDeleteNetwork(mContext);
            return wsDeleteNetwork.executeWebservice(params[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {

            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // Success only refreshes the list; unlike withdraw, it does not set
            // Global.IsMyBusinessFragmentRefresh.
            if (result == Const.RESULT_SUCCESS) {
                refreshListener.onRefresh();
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId,
                                wsDeleteNetwork.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId,
                                mContext.getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId,
                                wsDeleteNetwork.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(languageId,
                                mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // On a server exception, a fixed alert_server_error text is shown rather than the
                // service's message, unlike the withdraw task.
                CommonUtils.dialogWithOk(mContext,
                        application.dbTableLangTranslation.getTranslateWord(languageId,
                                mContext.getString(R.string.alert_server_error)),
                        application.dbTableLangTranslation.getTranslateWord(languageId,
                                mContext.getString(R.string.ok)));
            }
        }
    }

    /**
     * Stored as the row view's tag so that a recycled row skips findViewById; its fields are
     * filled once, when the view is inflated.
     */
    private class ViewHolder {
        TextView tvNetworkName;
        TextView tvNetworkIBNId;
        TextView tvCountry;
        TextView tvWithdrawn;
        LinearLayout llWithdrawn;
        ImageView ivWithdrawn;
        ImageView ivNetwork;
    }
}
