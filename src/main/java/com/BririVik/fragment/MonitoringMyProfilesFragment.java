/*
 * Shows a list of profiles fetched from a web service that takes no parameters, with a footer row
 * and a translated "no record" label for an empty result. onCreateView builds the view once,
 * clears the shared Global refresh flag, adds the footer and starts an AsyncTask that fetches the
 * profiles; on success setAdapter fills the list, and on error a translated dialog is shown. On
 * each resume, onResume resets MainActivity's title bar and refetches only if
 * Global.IsMonitoringMyProfilesFragmentRefresh was set elsewhere. While the fragment is visible, a
 * scroll listener pauses MainActivity's image loader during flings; onPause removes it. onRefresh,
 * reached through the adapter, repeats the fetch.
 */
package com.BririVik.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.MonitorAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.MonitorModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetAllProfileForMonitoringMe;

import java.util.ArrayList;

public class MonitoringMyProfilesFragment extends Fragment implements RefreshListener {

    /**
     * Kept across onCreateView calls so the list view and its footer are built only once and
     * reused.
     */
    private View rootView;

    private String languageId = "";
    private int themeId;
    private ProgressDialog progressDialog;
    private TextView mNoRecordTextView;
    private ListView mListView;

    /**
     * init creates this list empty, and a successful fetch replaces it.
     */
    private ArrayList<MonitorModel> mArrayList;
    private MonitorAdapter adapter;
    private AsyncGetMonitoringMyProfiles asyncGetMonitoringMyProfiles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);

        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, "Monitoring My Profiles"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_monitor);

        // reload the list when it was flagged for refresh elsewhere
        if (Global.IsMonitoringMyProfilesFragmentRefresh) {
            // The flag is cleared before the fetch so that later resumes do not reload again until
            // someone sets it once more.
            Global.IsMonitoringMyProfilesFragmentRefresh = false;
            apiCallForGetMonitoringMyProfiles();
        }

        // The listener is set on every resume and removed in onPause, so it only touches the
        // activity while the fragment is visible.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused only during a fling, so scrolling stays smooth; idle and
                // touch-scroll states resume loading.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    ((MainActivity) getActivity()).imageLoader.pause();
                } else {
                    ((MainActivity) getActivity()).imageLoader.resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener keeps an off-screen list from pausing or resuming the shared image
        // loader.
        mListView.setOnScrollListener(null);
    }

    // The view is built once and reused when the fragment is shown again
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the reused view is detached from its old container
        // before being returned.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_monitoring_my_profiles, container, false);

            AndroidBug5497Workaround.assistActivity(getActivity());

            // The fetch a few lines below already loads fresh data, so clearing the flag here
            // stops the first onResume, which runs after onCreateView, from fetching a second
            // time.
            Global.IsMonitoringMyProfilesFragmentRefresh = false;

            init();
            setThemeColor();
            setLanguageText();
            apiCallForGetMonitoringMyProfiles();
        }
        return rootView;
    }

    private void init() {
        // Starting with an empty list means setAdapter never sees null before the first fetch
        // completes.
        mArrayList = new ArrayList<MonitorModel>();
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_monitoring_my_profiles);
        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_monitoring_my_profiles);

        // The footer is added here, before any adapter is set, because older Android versions only
        // allow footers to be added before setAdapter.
        setFooterView();
    }

    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, "No Record Found."));
    }

    private void setThemeColor() {

    }

    private void setFooterView() {
        // Getting layout inflater for inflating the view
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating the layout
        View footerView = inflater.inflate(R.layout.footer, null, false);
        // Because the footer stays on the reused ListView, it is added only once, on the first
        // build.
        mListView.addFooterView(footerView);
    }

    private void setAdapter() {
        // A non-empty list gets a new adapter, with this fragment passed as its RefreshListener;
        // an empty list clears the adapter and shows only the no-record label.
        if (mArrayList != null && mArrayList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            adapter = new MonitorAdapter(getActivity(), this, mArrayList, false);
            mListView.setAdapter(adapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    private void apiCallForGetMonitoringMyProfiles() {
        // Without a connection, a translated alert replaces the request and the current list stays
        // as it is.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Each call builds a fresh task, which starts in the PENDING state and is therefore
            // executed by the second branch.
            asyncGetMonitoringMyProfiles = new AsyncGetMonitoringMyProfiles();
            if (asyncGetMonitoringMyProfiles.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetMonitoringMyProfiles = new AsyncGetMonitoringMyProfiles();
                asyncGetMonitoringMyProfiles.execute();
            } else if (asyncGetMonitoringMyProfiles.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetMonitoringMyProfiles.execute();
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
        // Called back by the adapter through RefreshListener to reload the profiles from the
        // server.
        apiCallForGetMonitoringMyProfiles();
    }

    private class AsyncGetMonitoringMyProfiles extends AsyncTask<String, Void, Integer> {

        private WSGetAllProfileForMonitoringMe wsGetAllProfileForMonitoringMe;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wsGetAllProfileForMonitoringMe = new WSGetAllProfileForMonitoringMe(getActivity());
            // The dialog is stored in the fragment field so onPostExecute can close it.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Runs on a background thread; unlike the report screen, the request takes no filter
            // or date arguments.
            return wsGetAllProfileForMonitoringMe.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the isAdded check, so it closes even when the
            // fragment has been removed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // If the fragment was detached during the request, getActivity can be null, so no UI
            // work is attempted.
            if (!isAdded()) {
                return;
            }
            // Each result code has its own message: RESULT_FAIL shows the service message,
            // AUTH_FAIL goes to MainActivity.dialogAuthenticationFail, and SERVER_EXCEPTION shows
            // a generic server error; any other code changes nothing.
            if (result == Const.RESULT_SUCCESS) {
                // The list is reset to empty so that an empty response shows the no-record label;
                // it takes the service list only when that list has items.
                mArrayList = new ArrayList<MonitorModel>();
                if (wsGetAllProfileForMonitoringMe.getmArrayList().size() > 0) {
                    mArrayList = wsGetAllProfileForMonitoringMe.getmArrayList();
                }

                setAdapter();
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                wsGetAllProfileForMonitoringMe.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                wsGetAllProfileForMonitoringMe.getMessage()),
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
