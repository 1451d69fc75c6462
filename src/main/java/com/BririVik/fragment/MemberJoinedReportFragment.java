/*
 * Fetches the list of the app's users for a period and shows it in a list, with a translated "no
 * record" label when nothing comes back. The period comes from the fragment arguments (title,
 * filter, end and start dates), and the app and language ids come from preferences. onCreateView
 * builds the view only once, fills these fields and starts an AsyncTask that calls the web service
 * off the UI thread. On success it hands the result to setAdapter; on error it shows a translated
 * dialog. The adapter receives this fragment as its RefreshListener, so onRefresh can run the same
 * fetch again.
 */
package com.BririVik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.MemberJoinedReportListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.NameIdModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetUserOfApp;

import java.util.ArrayList;

public class MemberJoinedReportFragment extends Fragment implements RefreshListener {

    /**
     * Kept across onCreateView calls so the inflated view, and the list it holds, survive when the
     * fragment is shown again.
     */
    private View rootView;
    private Bundle bundle;

    /**
     * filter defaults to "Year" and serves as both the label tag and the request parameter;
     * getDataFromIntent overwrites these strings whenever arguments were supplied.
     */
    private String languageId = "", applicationId = "", title = "", filter = "Year", eDate = "", sDate = "";
    private int themeId;
    private ProgressDialog progressDialog;
    private TextView mNoRecordTextView, mYMDTagTextVIew, mCountTextVIew;
    private ListView mListView;

    private ArrayList<NameIdModel> mArrayList;
    private AsyncGetListOfActivationCode asyncGetListOfActivationCode;
    private MemberJoinedReportListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are only stored here, because the views they feed do not exist until
        // onCreateView.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        // The title bar belongs to MainActivity and is shared by all fragments, so it is reset on
        // every resume; onCreateView runs before the first resume, so languageId and title are
        // already filled.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);

        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, title));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);
    }

    // The view is built once and reused when the fragment is shown again
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the reused view is detached from its old container
        // before being returned; otherwise adding it again would throw an IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_member_joined_report, container, false);

            AndroidBug5497Workaround.assistActivity(getActivity());

            // The order matters: init reads the ids and views, getDataFromIntent sets filter and
            // dates, setLanguageText then shows the filter label, and only after that does the
            // request send those values.
            init();
            getDataFromIntent();
            setThemeColor();
            setLanguageText();
            apiCallForGetUserOfApp();
        }
        return rootView;
    }

    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        applicationId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_app_id));

        mYMDTagTextVIew = (TextView) rootView.findViewById(R.id.tv_ymd_fragment_member_joined_report);
        mCountTextVIew = (TextView) rootView.findViewById(R.id.tv_count_fragment_member_joined_report);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_member_joined_report);
        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_member_joined_report);
    }

    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, "No Record Found."));
        mYMDTagTextVIew.setText(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, filter));
        mCountTextVIew.setText(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, "Total"));
    }

    private void setThemeColor() {

    }

    private void getDataFromIntent() {
        if (bundle != null) {
            title = bundle.getString("title");
            filter = bundle.getString("filter");
            eDate = bundle.getString("eDate");
            sDate = bundle.getString("sDate");
        }
    }

    private void setAdapter() {
        // A non-empty list shows the ListView with a new adapter, while a null or empty list
        // clears the adapter and shows only the no-record label.
        if (mArrayList != null && mArrayList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            adapter = new MemberJoinedReportListAdapter(getActivity(), this, mArrayList, filter, title);
            mListView.setAdapter(adapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    private void apiCallForGetUserOfApp() {
        // Without a connection, a translated alert is shown and no request is made, so the screen
        // keeps whatever it showed before.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Each call builds a fresh task, which starts in the PENDING state and is therefore
            // executed by the second branch.
            asyncGetListOfActivationCode = new AsyncGetListOfActivationCode();
            if (asyncGetListOfActivationCode.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetListOfActivationCode = new AsyncGetListOfActivationCode();
                asyncGetListOfActivationCode.execute();
            } else if (asyncGetListOfActivationCode.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetListOfActivationCode.execute();
            }
        } else {
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    @Override
    public void onRefresh() {
        // Called back by the adapter, which received this fragment as its RefreshListener, to
        // reload the list from the server.
        apiCallForGetUserOfApp();
    }

    private class AsyncGetListOfActivationCode extends AsyncTask<String, Void, Integer> {

        private WSGetUserOfApp wsGetUserOfApp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wsGetUserOfApp = new WSGetUserOfApp(getActivity());
            // The dialog is stored in the fragment field so onPostExecute can close it.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Runs on a background thread; the filter is lowercased for the request, so "Year" is
            // sent as "year".
            return wsGetUserOfApp.executeWebservice(applicationId, filter.toLowerCase(), eDate, sDate);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the isAdded check, so it does not stay on screen when
            // the fragment has gone.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // If the fragment was detached while the request ran, getActivity can be null, so no
            // UI work is attempted.
            if (!isAdded()) {
                return;
            }
            // Each result code has its own message: RESULT_FAIL shows the service message,
            // AUTH_FAIL goes to MainActivity.dialogAuthenticationFail, and SERVER_EXCEPTION shows
            // a generic server error; any other code changes nothing.
            if (result == Const.RESULT_SUCCESS) {
                // The list starts empty so that an empty response still reaches setAdapter and
                // shows the no-record label; it is replaced by the service's list only when that
                // list has items.
                mArrayList = new ArrayList<NameIdModel>();
                if (wsGetUserOfApp.getmArrayList().size() > 0) {
                    mArrayList = wsGetUserOfApp.getmArrayList();
                }
                setAdapter();
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                wsGetUserOfApp.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                wsGetUserOfApp.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            }
        }
    }
}
