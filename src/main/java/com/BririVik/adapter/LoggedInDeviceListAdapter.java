/*
 * Shows one list row per logged-in device session and lets the user log a chosen session out.
 * getView fills a recycled row, held by Holder, from each DeviceDetailModel. A row tap stores the
 * model's id in the shared deviceId field and opens a confirmation dialog from showDialog.
 * Confirming starts AsyncGetLogoutFromDevice, which calls WSLoggedOutFromDevice with that id off
 * the main thread. On success it asks the RefreshListener to reload the list; other result codes
 * show a translated message dialog.
 */
package com.BririVik.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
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
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.DeviceDetailModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSLoggedOutFromDevice;

import java.util.ArrayList;

public class LoggedInDeviceListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<DeviceDetailModel> mDeviceList;
    private RefreshListener refreshListener;
    private int themeColor;
    /**
     * Language id read from preferences and passed with every English key to
     * dbTableLangTranslation.getTranslateWord, so all row and dialog text in this adapter is shown
     * translated.
     */
    private String languageId = "";
    private MainActivity application;
    /**
     * Id of the last tapped row's session. The row click listener writes it and
     * AsyncGetLogoutFromDevice.doInBackground reads it later, so it is shared by all rows and only
     * the latest tap counts.
     */
    private String deviceId = "";

    public LoggedInDeviceListAdapter(Context context, RefreshListener listener, ArrayList<DeviceDetailModel> list) {

        mContext = context;
        // The context must be a MainActivity, or this cast throws ClassCastException; its
        // dbTableLangTranslation and dialogAuthenticationFail are used throughout the adapter.
        application = (MainActivity) context;
        mDeviceList = list;
        refreshListener = listener;
        // The theme color is read once here and later applied to the dialog buttons, so this
        // adapter does not pick up a preference change made after construction.
        themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mViewHolder;

        // A new row is inflated and its views looked up only when no recycled view is offered. A
        // recycled row brings its Holder through the view tag, so every view below must be reset
        // for each row.
        if (convertView == null) {
            mViewHolder = new Holder();

            LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.row_device_list, null);

            mViewHolder.ivDeviceType = convertView.findViewById(R.id.iv_device_row_device_list);
            mViewHolder.ivAppIcon = convertView.findViewById(R.id.iv_app_icon_row_device_list);
            mViewHolder.tvName = convertView.findViewById(R.id.tv_name_row_device_list);
            mViewHolder.tvDeviceName = convertView.findViewById(R.id.tv_device_name_row_device_list);
            mViewHolder.tvTime = convertView.findViewById(R.id.tv_time_row_device_list);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (Holder) convertView.getTag();
        }
        final DeviceDetailModel model = mDeviceList.get(position);

        mViewHolder.tvName.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Logged In at"));

        mViewHolder.tvTime.setText(CommonUtils.getTimeForUpdatedTime(model.getCreatedDate(), mContext));

        // Any device type other than exactly "ios" gets the Android icon, because compareTo is
        // case-sensitive.
        if (model.getDeviceType().compareTo("ios") == 0) {
            mViewHolder.ivDeviceType.setImageResource(R.drawable.ic_ios_device);
        } else {
            mViewHolder.ivDeviceType.setImageResource(R.drawable.ic_android_device);
        }

        // Cleared first because a recycled row would otherwise keep the previous row's app icon,
        // so a bundle identifier that matches none of the pairs below leaves the icon empty. Each
        // check compares case-insensitively against two identifier spellings, and several pairs
        // share one drawable.
        mViewHolder.ivAppIcon.setImageDrawable(null);
        if (model.getBundleIdentifier().equalsIgnoreCase("com.BririVik") || model.getBundleIdentifier().equalsIgnoreCase("com.ibn.com")) {
            mViewHolder.ivAppIcon.setImageResource(R.drawable.ic_app_ibn);
        }
        if (model.getBundleIdentifier().equalsIgnoreCase("com.IBNFuntasy") || model.getBundleIdentifier().equalsIgnoreCase("com.ibn.Funtasy")) {
            mViewHolder.ivAppIcon.setImageResource(R.drawable.ic_app_funtasy);
        }
        if (model.getBundleIdentifier().equalsIgnoreCase("com.IBNMRCA") || model.getBundleIdentifier().equalsIgnoreCase("com.ibn.MRCA")) {
            mViewHolder.ivAppIcon.setImageResource(R.drawable.ic_app_mrca);
        }
        if (model.getBundleIdentifier().equalsIgnoreCase("com.IBNOBOR") || model.getBundleIdentifier().equalsIgnoreCase("com.ibn.OBOR")) {
            mViewHolder.ivAppIcon.setImageResource(R.drawable.ic_app_obor);
        }
        if (model.getBundleIdentifier().equalsIgnoreCase("com.IBNOBORCH") || model.getBundleIdentifier().equalsIgnoreCase("com.ibn.OBORCH")) {
            mViewHolder.ivAppIcon.setImageResource(R.drawable.ic_app_obor);
        }
        if (model.getBundleIdentifier().equalsIgnoreCase("com.IBNISLAMIC") || model.getBundleIdentifier().equalsIgnoreCase("com.ibn.ISLAMIC")) {
            mViewHolder.ivAppIcon.setImageResource(R.drawable.ic_app_islamic);
        }
        if (model.getBundleIdentifier().equalsIgnoreCase("com.IBNIEA") || model.getBundleIdentifier().equalsIgnoreCase("com.ibn.IEA")) {
            mViewHolder.ivAppIcon.setImageResource(R.drawable.ic_app_iea);
        }
        if (model.getBundleIdentifier().equalsIgnoreCase("com.IBNSMEMALAYSIA") || model.getBundleIdentifier().equalsIgnoreCase("com.ibn.SMEAMORG")) {
            mViewHolder.ivAppIcon.setImageResource(R.drawable.ic_app_sme);
        }
        if (model.getBundleIdentifier().equalsIgnoreCase("com.IBNBRICCI") || model.getBundleIdentifier().equalsIgnoreCase("com.ibn.BRICCI")) {
            mViewHolder.ivAppIcon.setImageResource(R.drawable.ic_app_bricci);
        }
        if (model.getBundleIdentifier().equalsIgnoreCase("com.IBNBELTANDROAD") || model.getBundleIdentifier().equalsIgnoreCase("com.ibn.BELTANDROAD")) {
            mViewHolder.ivAppIcon.setImageResource(R.drawable.ic_app_belt_and_road);
        }
        if (model.getBundleIdentifier().equalsIgnoreCase("com.IBNBRICCICH") || model.getBundleIdentifier().equalsIgnoreCase("com.ibn.BRICCICH")) {
            mViewHolder.ivAppIcon.setImageResource(R.drawable.ic_app_bricci);
        }
        if (model.getBundleIdentifier().equalsIgnoreCase("com.IBNBELTANDROADCH") || model.getBundleIdentifier().equalsIgnoreCase("com.ibn.BELTANDROADCH")) {
            mViewHolder.ivAppIcon.setImageResource(R.drawable.ic_app_belt_and_road);
        }

        // A literal "null" string, in any case, counts as a missing value. If both values are
        // present, name and OS are joined by a space, e.g. name "Phone" and OS "14.2" show "Phone
        // 14.2". If only one is present, it is shown alone; if neither is, the view is hidden.
        // Visibility is set in every branch because a recycled row may have been hidden.
        if (model.getDeviceName() != null && !model.getDeviceName().equalsIgnoreCase("null") && model.getDeviceOS() != null && !model.getDeviceOS().equalsIgnoreCase("null")) {
            mViewHolder.tvDeviceName.setVisibility(View.VISIBLE);
            mViewHolder.tvDeviceName.setText(model.getDeviceName() + " " + model.getDeviceOS());
        } else if (model.getDeviceName() != null && !model.getDeviceName().equalsIgnoreCase("null")) {
            mViewHolder.tvDeviceName.setVisibility(View.VISIBLE);
            mViewHolder.tvDeviceName.setText(model.getDeviceName());
        } else if (model.getDeviceOS() != null && !model.getDeviceOS().equalsIgnoreCase("null")) {
            mViewHolder.tvDeviceName.setVisibility(View.VISIBLE);
            mViewHolder.tvDeviceName.setText(model.getDeviceOS());
        } else {
            mViewHolder.tvDeviceName.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built only when CommonUtils.isClickEnable() allows it. deviceId is
                // set after showDialog returns, which still comes before any button press because
                // show() does not block.
                if (CommonUtils.isClickEnable()) {
                    showDialog();
                    deviceId = model.getId();
                }
            }
        });

        return convertView;
    }

    /**
     * Builds a translated confirmation dialog. OK starts the logout only when the network is
     * available and otherwise shows the no-internet dialog; the negative button resets two Global
     * counters to 0.
     */
    private void showDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
        String message = application.dbTableLangTranslation.getTranslateWord(languageId, "Are you sure you want to logout?");
        mBuilder.setMessage(message);
        mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.ok)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    new AsyncGetLogoutFromDevice().execute();
                } else {
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        });
        mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.no)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Global.connetionLastPost = 0;
                Global.recommandedConnectionLastPost = 0;
            }
        });

        AlertDialog alert = mBuilder.create();
        alert.show();
        // Button colors are set after show(), because AlertDialog creates its buttons only when
        // the dialog is shown.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);

        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    /**
     * Runs the logout request off the main thread, with a progress dialog shown from onPreExecute
     * until onPostExecute. The service object is kept in a field so onPostExecute can read its
     * message after doInBackground returns.
     */
    private class AsyncGetLogoutFromDevice extends AsyncTask<String, Void, Integer> {

        private ProgressDialog progressDialog;
        private WSLoggedOutFromDevice wsLoggedOutFromDevice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(String... strings) {

            wsLoggedOutFromDevice = new WSLoggedOutFromDevice(mContext);
            // deviceId is read here on the worker thread, so it holds whichever row was tapped
            // last before the task ran.
            return wsLoggedOutFromDevice.executeWebservice(deviceId, false);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On success the listener reloads the data; the adapter does not remove the row
            // itself. Failure and authentication failure show the service's own message,
            // translated, and a server exception shows a fixed alert. Any other code shows
            // nothing.
            if (result == Const.RESULT_SUCCESS) {
                refreshListener.onRefresh();
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsLoggedOutFromDevice.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsLoggedOutFromDevice.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }
    }

    private class Holder {
        private ImageView ivDeviceType, ivAppIcon;
        private TextView tvName, tvDeviceName, tvTime;
    }
}
