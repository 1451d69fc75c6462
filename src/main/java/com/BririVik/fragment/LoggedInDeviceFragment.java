/*
 * Shows the devices the user is logged in on and lets them log out of all of them at once.
 * onCreateView inflates the layout only once and keeps it in rootView; on that first pass it reads
 * language and theme preferences, builds the list with a footer row and starts
 * AsyncGetLoggedInDevice. That task calls the web service off the UI thread, then either binds the
 * rows through LoggedInDeviceListAdapter or shows the no-record text. Tapping the footer opens a
 * confirmation dialog whose OK button runs AsyncGetLogoutFromDevice, and a successful logout
 * fetches the list again. onRefresh, from RefreshListener, runs the same fetch, and the fragment
 * hands itself to the adapter.
 */
package com.BririVik.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.LoggedInDeviceListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.DeviceDetailModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetLoggedInDevice;
import com.BririVik.webservice.WSLoggedOutFromDevice;

import java.util.ArrayList;

public class LoggedInDeviceFragment extends Fragment implements RefreshListener {

    private TextView mNoRecordTextView;
    /**
     * Cached inflated view. Later onCreateView calls return this same view, so the list and its
     * loaded rows are kept instead of being rebuilt and fetched again.
     */
    private View rootView;
    private ListView mListView;
    /**
     * Rows bound to the current adapter. Each successful fetch replaces this list with the
     * service's list, or leaves a fresh empty list when the service returns no devices.
     */
    private ArrayList<DeviceDetailModel> mDeviceList;
    private LoggedInDeviceListAdapter adapter;
    private AsyncGetLoggedInDevice asyncGetLoggedInDevice;
    /**
     * Language id read in init. Every visible string goes through dbTableLangTranslation with this
     * id.
     */
    private String languageId = "";
    private TextView mLogoutFromAllDevice;
    private RelativeLayout mLogoutFromAllDeviceLayout;
    /**
     * Colour int from preferences, applied to the text of both buttons in showDialog.
     */
    private int themeColor;
    private int themeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The title bar belongs to MainActivity and is shared with other screens, so every resume
        // sets it again: chat title hidden, normal title with back arrow, and this screen's icon
        // and translated title.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity())
                .dbTableLangTranslation.getTranslateWord(languageId, "Logged In Devices"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_logged_in_white);

        // Set here and cleared in onPause, so the footer only reacts while the fragment is
        // resumed. The layout already exists because onCreateView runs before onResume.
        mLogoutFromAllDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens the dialog only when CommonUtils.isClickEnable returns true.
                if (CommonUtils.isClickEnable())
                    showDialog();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mLogoutFromAllDeviceLayout.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view must be detached from its previous parent before it is returned, because a
        // view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // Passing false for attachToRoot lets the fragment manager add the view to container
            // itself.
            rootView = inflater.inflate(R.layout.fragment_logged_in_device, container, false);

            AndroidBug5497Workaround.assistActivity(getActivity());

            // The order matters. init finds the views and builds the footer, setLanguageText then
            // labels them, and the fetch comes last, once the list and the no-record text exist.
            init();
            setLanguageText();
            setThemeColor();
            apiCallForDeviceList();

        }
        return rootView;
    }

    private void init() {
        mDeviceList = new ArrayList<>();
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_logged_in_device);

        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_logged_in_device);

        // The footer is added before any adapter is set, which older ListView versions require for
        // addFooterView.
        setFooterView();


    }

    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity())
                .dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mLogoutFromAllDevice.setText(((MainActivity) getActivity())
                .dbTableLangTranslation.getTranslateWord(languageId, "Logout From All Devices"));
    }


    private void setThemeColor() {
    }

    private void setFooterView() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent because the ListView attaches it as a footer. It therefore
        // scrolls with the rows and shares the list's visibility.
        View footerView = inflater.inflate(R.layout.footer_device_list, null, false);
        mLogoutFromAllDevice = (TextView) footerView.findViewById(R.id.tv_name_footer_device_list);
        mLogoutFromAllDeviceLayout = (RelativeLayout) footerView.findViewById(R.id.rl_main_footer_device_list);
        mListView.addFooterView(footerView);
    }

    private void apiCallForDeviceList() {
        // Without a network, only a translated alert is shown and no task is started.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Every call creates a new task, and a new task is always PENDING, so it is executed
            // here. An AsyncTask instance can only be executed once.
            asyncGetLoggedInDevice = new AsyncGetLoggedInDevice();
            if (asyncGetLoggedInDevice.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetLoggedInDevice = new AsyncGetLoggedInDevice();
                asyncGetLoggedInDevice.execute();
            } else if (asyncGetLoggedInDevice.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetLoggedInDevice.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }


    /**
     * AsyncTask to hit the url and get the response for GetLoggedInDevice
     */
    private class AsyncGetLoggedInDevice extends AsyncTask<String, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSGetLoggedInDevice wsGetLoggedInDevice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background work starts. onPostExecute dismisses it
            // whatever the result is.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Runs on a background thread. The service object is kept in a field so onPostExecute
            // can read its device list and message.
            wsGetLoggedInDevice = new WSGetLoggedInDevice(getActivity());
            return wsGetLoggedInDevice.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Result codes come from Const. A value matching none of the four branches does
            // nothing beyond dismissing the progress dialog.
            if (result == Const.RESULT_SUCCESS) {

                mDeviceList = new ArrayList<>();
                // For example, three devices from the service make the list visible with three
                // rows above the footer. Zero devices take the else branch.
                if (wsGetLoggedInDevice.getmDeviceList().size() > 0) {
                    mDeviceList = wsGetLoggedInDevice.getmDeviceList();
                    mListView.setVisibility(View.VISIBLE);
                    mNoRecordTextView.setVisibility(View.GONE);
                    // A new adapter is built on each successful fetch, with this fragment passed
                    // in next to the rows.
                    adapter = new LoggedInDeviceListAdapter(getActivity(), LoggedInDeviceFragment.this, mDeviceList);
                    mListView.setAdapter(adapter);
                }
                else {
                    // With the list hidden, its footer and logout row are hidden too, so the
                    // no-record text is the only thing shown.
                    mListView.setVisibility(View.GONE);
                    mNoRecordTextView.setVisibility(View.VISIBLE);
                }
            } else if (result == Const.RESULT_FAIL) {
                // RESULT_FAIL shows the service's own message, passed through translation.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetLoggedInDevice.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetLoggedInDevice.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // SERVER_EXCEPTION shows the generic server-error string and ignores the service
                // message.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            }

        }


    }

    /**
     * Builds the confirmation for logging out of every device. The button labels are the
     * platform's ok and no strings, translated.
     */
    private void showDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

        String message = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Are you sure you want to logout from All Devices?");
        mBuilder.setMessage(message);
        mBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, getString(android.R.string.ok)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The network is checked again at confirm time, since it may have dropped while
                // the dialog was open.
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    new AsyncGetLogoutFromDevice().execute();
                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }


            }
        });
        mBuilder.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, getString(android.R.string.no)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing No resets only these two Global counters. The dialog then closes on its
                // own.
                Global.connetionLastPost = 0;
                Global.recommandedConnectionLastPost = 0;
            }
        });
        AlertDialog alert = mBuilder.create();
        // getButton returns the buttons only after show, so the colouring has to come after this
        // call.
        alert.show();
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);

        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);

    }

    /**
     * AsyncTask to hit the url and log out from all devices
     */
    private class AsyncGetLogoutFromDevice extends AsyncTask<String, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSLoggedOutFromDevice wsLoggedOutFromDevice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Like the fetch task, this shows its own progress dialog and dismisses it in
            // onPostExecute.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Created on the background thread and kept so onPostExecute can read its message on
            // failure.
            wsLoggedOutFromDevice = new WSLoggedOutFromDevice(getActivity());
            return wsLoggedOutFromDevice.executeWebservice("", true);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                // On success the list is fetched again, so the screen shows what the server now
                // reports. That fetch starts a new AsyncGetLoggedInDevice with its own network
                // check and progress dialog.
                apiCallForDeviceList();

            } else if (result == Const.RESULT_FAIL) {
                // The failure branches here mirror the fetch task, but they read the message from
                // the logout service.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsLoggedOutFromDevice.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsLoggedOutFromDevice.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            }

        }


    }

    @Override
    public void onRefresh() {
        // Refreshes through the same path as the first load, network check included.
        apiCallForDeviceList();
    }
}
