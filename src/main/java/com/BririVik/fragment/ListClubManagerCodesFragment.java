/*
 * Shows a club manager's activation codes in a list with two tabs, unused and used. onCreateView
 * inflates the layout once, reads language, theme, user and application ids from preferences, and
 * sets translated labels. It then starts an AsyncTask that fetches the codes through
 * WSGetListOfClubManagerActivationCode for the stored application id. When that returns 1 with
 * codes, they are split by each code's used flag and the unused tab is drawn first. Tapping a tab
 * header swaps the adapter, and onRefresh reruns the whole fetch.
 */
package com.BririVik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.ActivationCoderListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.ActivationCodeModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetListOfClubManagerActivationCode;

import java.util.ArrayList;

/**
 * Implements RefreshListener so it can pass itself to each ActivationCoderListAdapter it creates;
 * onRefresh reloads the whole list from the web service.
 */
public class ListClubManagerCodesFragment extends Fragment implements RefreshListener {

    private LinearLayout mUsedLayout, mUnUsedLayout;
    private TextView mAppNameTagTextView, mUsedTextView, mUnUsedTextView, mNoRecordTextView;
    private ImageView mUsedIndicatorImageView, mUnUsedIndicatorImageView;
    private ListView mListView;
    private ProgressDialog progressDialog;
    private View rootView;
    /**
     * Filled from preferences in init(); languageId is also read by onResume, which runs after
     * onCreateView has called init().
     */
    private String loginUserId = "", languageId = "", applicationId = "";
    private int themeId;

    private AsyncGetListOfActivationCode asyncGetListOfActivationCode;
    /**
     * Full result of the last successful non-empty fetch; the two lists below are the subsets
     * split from it.
     */
    private ArrayList<ActivationCodeModel> mArrayList;
    /**
     * Holds either "unused" or "used" and is passed to the adapter; the default matches the unused
     * tab that a successful load shows first.
     */
    private String selectedTab = "unused";
    private ArrayList<ActivationCodeModel> mUsedArrayList;
    private ArrayList<ActivationCodeModel> mUnUsedArrayList;
    private ActivationCoderListAdapter adapter;

    public ListClubManagerCodesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The title bar belongs to MainActivity, so this fragment resets it on every resume to
        // show the back arrow and a translated title.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "List Club Manager codes"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);

        // Listeners are attached here and removed in onPause, so tab taps are handled only while
        // the fragment is resumed.
        mUnUsedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab switch runs only when CommonUtils.isClickEnable() returns true.
                if (CommonUtils.isClickEnable())
                    onClickUnUsed();
            }
        });

        mUsedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    onClickUsed();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the listeners lets the cached rootView outlive a pause without tab clicks
        // reaching a paused fragment.
        mUnUsedLayout.setOnClickListener(null);
        mUsedLayout.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /* Reuse the previously created view, detaching it from its old parent.*/
        if (rootView != null) {
            // A view can have only one parent, and adding a view that already has one throws
            // IllegalStateException, so the cached view is detached before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        // Setup and the network call run only on the first inflation, so returning to this
        // fragment shows the cached list without fetching again.
        if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_list_club_manager_codes, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            // init() must run first: the following calls use the views it finds and the language
            // and application ids it reads.
            init();
            setThemeColor();
            setLanguageText();
            apiCallForGetListOfActivationCode();
        }

        return rootView;
    }

    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
        applicationId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_app_id));

        mUnUsedLayout = (LinearLayout) rootView.findViewById(R.id.ll_unused_fragment_list_club_manager_codes);
        mUsedLayout = (LinearLayout) rootView.findViewById(R.id.ll_used_fragment_list_club_manager_codes);

        mUnUsedIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_unused_fragment_list_club_manager_codes);
        mUsedIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_used_fragment_list_club_manager_codes);

        mUnUsedTextView = (TextView) rootView.findViewById(R.id.tv_unused_fragment_list_club_manager_codes);
        mUsedTextView = (TextView) rootView.findViewById(R.id.tv_used_fragment_list_club_manager_codes);

        mAppNameTagTextView = (TextView) rootView.findViewById(R.id.tv_app_name_tag_fragment_list_club_manager_codes);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_list_club_manager_codes);

        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_list_club_manager_codes);
    }

    private void setLanguageText() {
        // The tag reads "App Name : Activation Code" only when the stored user id string equals
        // "208"; any other id shows just "Activation Code".
        if (loginUserId.compareTo("208") == 0) {
            mAppNameTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "App Name") + " : " + ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Activation Code"));
        } else {
            mAppNameTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Activation Code"));
        }
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mUnUsedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "UnUsed"));
        mUsedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Used"));
    }

    /**
     * Empty; colors come from the layout as inflated.
     */
    private void setThemeColor() {

    }

    /**
     * Switches to the unused tab: shows the tag header, moves the indicator and rebuilds the list
     * from mUnUsedArrayList.
     */
    private void onClickUnUsed() {
        mAppNameTagTextView.setVisibility(View.VISIBLE);
        selectedTab = "unused";
        mUnUsedIndicatorImageView.setVisibility(View.VISIBLE);
        mUsedIndicatorImageView.setVisibility(View.INVISIBLE);
        setAdapterForUnUsed();
    }

    /**
     * The used tab hides the tag header here; setAdapterForUsed does not touch it.
     */
    private void onClickUsed() {
        mAppNameTagTextView.setVisibility(View.GONE);
        selectedTab = "used";
        mUnUsedIndicatorImageView.setVisibility(View.INVISIBLE);
        mUsedIndicatorImageView.setVisibility(View.VISIBLE);
        setAdapterForUsed();
    }

    /**
     * Splits mArrayList by getUsed(), keeping the original order; for example three codes with one
     * used give a used list of one and an unused list of two. The lists are rebuilt only when
     * mArrayList is non-empty; otherwise the previous subsets stay as they were.
     */
    private void devidedArrayIntoUsedAndUnUsed() {
        if (mArrayList != null && mArrayList.size() > 0) {
            mUsedArrayList = new ArrayList<>();
            mUnUsedArrayList = new ArrayList<>();
            for (int i = 0; i < mArrayList.size(); i++) {
                if (mArrayList.get(i).getUsed()) {
                    mUsedArrayList.add(mArrayList.get(i));
                } else {
                    mUnUsedArrayList.add(mArrayList.get(i));
                }
            }
        }
    }

    private void setAdapterForUnUsed() {
        // A null list (before any load) and an empty list both take the else branch and show the
        // no-record text.
        if (mUnUsedArrayList != null && mUnUsedArrayList.size() > 0) {
            mAppNameTagTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            adapter = new ActivationCoderListAdapter(getActivity(), this, mUnUsedArrayList, selectedTab, true);
            mListView.setAdapter(adapter);
        } else {
            // The adapter is cleared so rows from the other tab are not left in the hidden list.
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mAppNameTagTextView.setVisibility(View.GONE);
        }
    }

    private void setAdapterForUsed() {
        if (mUsedArrayList != null && mUsedArrayList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            adapter = new ActivationCoderListAdapter(getActivity(), this, mUsedArrayList, selectedTab, true);
            mListView.setAdapter(adapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    private void apiCallForGetListOfActivationCode() {
        // With no network, no task is created and only a translated alert is shown.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A newly constructed task reports PENDING, so the PENDING branch executes it.
            asyncGetListOfActivationCode = new AsyncGetListOfActivationCode();
            if (asyncGetListOfActivationCode.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetListOfActivationCode = new AsyncGetListOfActivationCode();
                asyncGetListOfActivationCode.execute();
            } else if (asyncGetListOfActivationCode.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetListOfActivationCode.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Runs the web service call off the main thread and then, back on the main thread, updates the
     * list or shows a dialog chosen by the integer result.
     */
    private class AsyncGetListOfActivationCode extends AsyncTask<String, Void, Integer> {

        /**
         * Kept as a field so onPostExecute can read the list and message that the service filled
         * in.
         */
        private WSGetListOfClubManagerActivationCode wsGetListOfClubManagerActivationCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in the fragment's progressDialog field so onPostExecute can
            // dismiss it.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsGetListOfClubManagerActivationCode = new WSGetListOfClubManagerActivationCode(getActivity());
            int result = wsGetListOfClubManagerActivationCode.executeWebservice(applicationId);
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Dismissed before any result handling, so every result code, including an unhandled
            // one, removes the spinner.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // Result codes handled: 1 is success, 0 shows the service message, -1 shows
            // MainActivity's authentication failure dialog with that message, and 2 shows a
            // generic server error. Any other value only closes the spinner.
            if (result == 1) {
                mArrayList = new ArrayList<ActivationCodeModel>();
                // Only a non-empty list is split and drawn; an empty success leaves the subsets,
                // the adapter and the views as they were.
                if (wsGetListOfClubManagerActivationCode.getmArrayList().size() > 0) {
                    mArrayList = wsGetListOfClubManagerActivationCode.getmArrayList();
                    devidedArrayIntoUsedAndUnUsed();
                    // After a load the unused tab is drawn, although selectedTab keeps whatever
                    // tab was last chosen.
                    setAdapterForUnUsed();
                }
            } else if (result == 0) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetListOfClubManagerActivationCode.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == -1) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetListOfClubManagerActivationCode.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == 2) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }


    @Override
    public void onRefresh() {
        // Fetches the list again; on success the unused tab is redrawn from the new data.
        apiCallForGetListOfActivationCode();
    }
}
