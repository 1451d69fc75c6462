/*
 * Loads and shows a profile's action log for the profile whose id and type arrive in the fragment
 * arguments. The first call to onCreateView inflates and caches the root view, reads the language
 * and theme preferences, and starts AsyncGetProfileActionLog. That task calls
 * WSGetAllWallSettingListForProfile off the UI thread, sorts the returned entries by name ignoring
 * case, and binds them to a ProfileActionLogAdapter. Later calls reuse the cached view, so the log
 * is fetched once per fragment instance. onResume sets the host MainActivity's header each time
 * the fragment becomes visible.
 */
package com.BririVik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.ProfileActionLogAdapter;
import com.BririVik.model.ProfileLogModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetAllWallSettingListForProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TimelineInFollowingFragment extends Fragment {

    private View rootView;
    private ListView mListView;
    private ArrayList<ProfileLogModel> mArrayList;
    private ProfileActionLogAdapter adapter;

    private int themeId;
    private String languageId = "";
    private Bundle bundle;
    private String profileId = "", profileType = "";

    private AsyncGetProfileActionLog asyncGetProfileActionLog;

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);

        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Profile Action Log"));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_profile_action_log);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both ids stay empty strings; a Bundle missing a key returns null, so a
        // bundle without "profileId" leaves profileId null.
        bundle = this.getArguments();
        if (bundle != null) {
            profileId = bundle.getString("profileId");
            profileType = bundle.getString("profileType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is kept across back-stack returns, so it must be detached from its old parent
        // before being returned again, because a View can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_timeline_in_following, container, false);
            // Order matters: init sets languageId and mListView, which the no-network dialog and
            // onPostExecute read.
            init();
            setThemeColor();
            apiCallForProfileActionLog();
        }
        return rootView;
    }

    private void init() {
        mArrayList = new ArrayList<>();
        //Initializing Preference
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_profile_action_log);
    }

    private void setThemeColor() {
    }

    /*********************
     * Sort list based on name
     ******************/
    public class SortBasedOnName implements Comparator<Object> {
        @Override
        public int compare(Object o, Object o2) {
            // Orders entries alphabetically without regard to case, e.g. "alice" before "Bob";
            // both names must be non-null or compareToIgnoreCase throws NullPointerException.
            ProfileLogModel p1 = (ProfileLogModel) o;
            ProfileLogModel p2 = (ProfileLogModel) o2;
            return p1.getName().compareToIgnoreCase(p2.getName());
        }
    }


    /***********************
     * Api call for get Profile Action Log
     *********************/
    private void apiCallForProfileActionLog() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A newly built task is always PENDING, so the PENDING branch starts it once per call.
            asyncGetProfileActionLog = new AsyncGetProfileActionLog();
            if (asyncGetProfileActionLog.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetProfileActionLog = new AsyncGetProfileActionLog();
                asyncGetProfileActionLog.execute();
            } else if (asyncGetProfileActionLog.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetProfileActionLog.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /*******************
     * Async class to get Profile Action Log
     **********************/
    private class AsyncGetProfileActionLog extends AsyncTask<Void, Void, Integer> {
        /**
         * Created in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background step completes.
         */
        WSGetAllWallSettingListForProfile wsGetAllWallSettingListForProfile;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetAllWallSettingListForProfile = new WSGetAllWallSettingListForProfile(getActivity());
            // Returns one of the Const result codes that onPostExecute branches on.
            return wsGetAllWallSettingListForProfile.executeWebservice(profileId, profileType);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the detach check so it never stays on screen after
            // the task ends.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A fragment detached during the request has no activity, so it returns before
            // touching views or showing dialogs.
            if (getActivity() == null) {
                return;
            }
            if (result == Const.RESULT_SUCCESS) {
                // Replaces the list with the service's result and sorts it in place before
                // binding; a result code matching none of the four branches changes nothing and
                // shows no message.
                mArrayList = wsGetAllWallSettingListForProfile.getArrayList();

                /***********
                 * Sort List View based on Name
                 *******************/
                Collections.sort(mArrayList, new SortBasedOnName());
                adapter = new ProfileActionLogAdapter(getActivity(), mArrayList, profileId, profileType);
                mListView.setAdapter(adapter);
            } else if (result == Const.RESULT_FAIL) {
                // The failure dialog shows the service message as returned, while the server-error
                // branch below uses a translated fixed text.
                CommonUtils.dialogWithOk(getActivity(), wsGetAllWallSettingListForProfile.getMessage(),
                        getString(R.string.ok));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        wsGetAllWallSettingListForProfile.getMessage(),
                        getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
