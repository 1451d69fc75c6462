/*
 * Shows the application's activation codes in a list split into unused and used tabs, with an
 * export-to-PDF action. On the first view creation it reads the language, theme and application id
 * from preferences, binds the views, and starts a background request for the full code list. On
 * success the list is split by each code's used flag and the unused tab is shown. Tab taps rebuild
 * the adapter from the matching sublist, and the export task sends the current tab name to the
 * server. Both background tasks share one progress dialog field and report outcomes through the
 * activity's translation table and dialogs.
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
import com.BririVik.webservice.WSGetGenerateMemberPdf;
import com.BririVik.webservice.WSGetListOfUsedActivationCode;

import java.util.ArrayList;

/**
 * fragment class of all activation code
 */

public class AllActivationCodesFragment extends Fragment implements RefreshListener {

    /**
     * Full list from the last successful fetch; it is split into the two tab lists only when it
     * holds at least one code.
     */
    private ArrayList<ActivationCodeModel> mArrayList;
    /**
     * Codes whose used flag is true; rebuilt by dividedArrayIntoUsedAndUnUsed and null until the
     * first non-empty fetch.
     */
    private ArrayList<ActivationCodeModel> mUsedArrayList;
    /**
     * Codes whose used flag is false; its size also feeds the count label shown on the unused tab.
     */
    private ArrayList<ActivationCodeModel> mUnUsedArrayList;

    /**
     * Kept across view recreation so the layout is inflated, wired and loaded only once per
     * fragment instance.
     */
    private View rootView;
    /**
     * Shared by both background tasks; whichever task started last holds the reference that gets
     * dismissed.
     */
    private ProgressDialog progressDialog;
    private ListView mListView;
    private ActivationCoderListAdapter adapter;
    /**
     * selectedTab holds "unused" or "used"; it is passed to each adapter and is sent as the tab
     * parameter of the PDF export request. The empty defaults of the other two are replaced from
     * preferences in init.
     */
    private String languageId = "", selectedTab = "unused", applicationId = "";


    private TextView mExportToPDFTextView, mUnUsedTextView, mUsedTextView, mNoRecordTextView, mActivationCodeTextView;
    private ImageView mUnUsedIndicatorImageView, mUsedIndicatorImageView;
    private LinearLayout mUnUsedLayout, mUsedLayout;

    private int themeColor, themeId;

    private AsyncGeneratePdf asyncGeneratePdf;
    private AsyncGetListOfActivationCode asyncGetListOfActivationCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Sets up the activity's title bar for this screen on every resume, then attaches the tab and
     * export click handlers, which onPause removes, so taps are handled only while the fragment is
     * resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "List All Activation Codes"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);

        mUnUsedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickUnUsed();
                }
            }
        });
        mUsedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickUsed();
                }
            }
        });
        mExportToPDFTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    onClickExportToPDF();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing the handlers stops taps from switching tabs or starting requests while the
        // fragment is not in the foreground.
        mUnUsedLayout.setOnClickListener(null);
        mUsedLayout.setOnClickListener(null);
        mExportToPDFTextView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later call the cached view still has its old parent; a view can have only one
        // parent, so it is detached here before being returned for reattachment.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();

            // First call only. The order matters: init must run before setThemeColor and
            // setLanguageText, which use the views and language id it loads, and the fetch runs
            // last so its results land in bound views.
            rootView = inflater.inflate(R.layout.fragment_all_activation_codes, container, false);

            AndroidBug5497Workaround.assistActivity(getActivity());

            init();
            setThemeColor();
            setLanguageText();
            apiCallForGetListOfActivationCode();
        }
        return rootView;
    }

    /**
     * Reads the stored language id, theme colour, theme id and application id, then looks up every
     * view the other methods use.
     */
    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        applicationId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_app_id));

        mUnUsedLayout = (LinearLayout) rootView.findViewById(R.id.ll_unused_fragment_all_activation_codes);
        mUsedLayout = (LinearLayout) rootView.findViewById(R.id.ll_used_fragment_all_activation_codes);
        mUnUsedIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_unused_fragment_all_activation_codes);
        mUsedIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_used_fragment_all_activation_codes);
        mUnUsedTextView = (TextView) rootView.findViewById(R.id.tv_unused_fragment_all_activation_codes);
        mUsedTextView = (TextView) rootView.findViewById(R.id.tv_used_fragment_all_activation_codes);
        mExportToPDFTextView = (TextView) rootView.findViewById(R.id.tv_export_to_pdf_fragment_all_activation_codes);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_all_activation_codes);
        mActivationCodeTextView = (TextView) rootView.findViewById(R.id.tv_activation_code_fragment_all_activation_codes);

        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_all_activation_codes);

    }

    /**
     * Labels come from the activity's translation table keyed by languageId, so the texts follow
     * the stored language.
     */
    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mUnUsedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "UnUsed"));
        mUsedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Used"));
        mExportToPDFTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Export To PDF"));

    }

    private void setThemeColor() {
        mExportToPDFTextView.setBackgroundColor(themeColor);
    }


    /**
     * Starts a PDF export only when a network is reachable; otherwise it shows a translated
     * no-internet dialog. Each call creates a new task, which starts in the PENDING state, so
     * execute runs once per call.
     */
    private void onClickExportToPDF() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGeneratePdf = new AsyncGeneratePdf();
            if (asyncGeneratePdf.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGeneratePdf = new AsyncGeneratePdf();
                asyncGeneratePdf.execute();
            } else if (asyncGeneratePdf.getStatus() == AsyncTask.Status.PENDING) {
                asyncGeneratePdf.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Marks the unused tab active, shows its indicator and the count label, then binds the unused
     * list. Example: with 5 unused codes the label reads the translated "Activation Code" followed
     * by " : 5"; before any successful fetch the count falls back to 0.
     */
    private void onClickUnUsed() {
        selectedTab = "unused";
        mActivationCodeTextView.setVisibility(View.VISIBLE);
        mActivationCodeTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Activation Code") + " : " + (mUnUsedArrayList != null ? mUnUsedArrayList.size() : 0));
        mUnUsedIndicatorImageView.setVisibility(View.VISIBLE);
        mUsedIndicatorImageView.setVisibility(View.INVISIBLE);
        setAdapterForUnUsed();
    }

    /**
     * Marks the used tab active; the count label is hidden because it counts only unused codes.
     */
    private void onClickUsed() {
        selectedTab = "used";
        mActivationCodeTextView.setVisibility(View.GONE);
        mUnUsedIndicatorImageView.setVisibility(View.INVISIBLE);
        mUsedIndicatorImageView.setVisibility(View.VISIBLE);
        setAdapterForUsed();
    }

    /**
     * Splits mArrayList by each code's used flag into two fresh lists. Example: flags true, false,
     * false give one used and two unused codes. With a null or empty full list nothing is rebuilt
     * and the previous sublists stay.
     */
    private void dividedArrayIntoUsedAndUnUsed() {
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

    /**
     * With codes present, a new adapter is built over the unused sublist, receiving this fragment
     * as its listener along with selectedTab; otherwise the adapter is cleared and the no-record
     * text takes the list's place.
     */
    private void setAdapterForUnUsed() {
        if (mUnUsedArrayList != null && mUnUsedArrayList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            adapter = new ActivationCoderListAdapter(getActivity(), AllActivationCodesFragment.this, mUnUsedArrayList, selectedTab, false);
            mListView.setAdapter(adapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as setAdapterForUnUsed, applied to the used sublist.
     */
    private void setAdapterForUsed() {
        if (mUsedArrayList != null && mUsedArrayList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            adapter = new ActivationCoderListAdapter(getActivity(), AllActivationCodesFragment.this, mUsedArrayList, selectedTab, false);
            mListView.setAdapter(adapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same pattern as onClickExportToPDF: the list is requested only when a network is
     * available, using a fresh task per call.
     */
    private void apiCallForGetListOfActivationCode() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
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
     * The fragment passes itself to each adapter it builds. A refresh reruns the full fetch, which
     * on success re-splits the list and returns to the unused tab.
     */
    @Override
    public void onRefresh() {
        apiCallForGetListOfActivationCode();
    }


    /**
     * Asks the server to generate a PDF of the codes for this application and the current tab, and
     * reports the outcome in a dialog.
     */
    private class AsyncGeneratePdf extends AsyncTask<String, Void, Integer> {

        private WSGetGenerateMemberPdf wsGetGenerateMemberPdf;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the background call; the same instance supplies the
            // message and email id afterwards.
            wsGetGenerateMemberPdf = new WSGetGenerateMemberPdf(getActivity());
            progressDialog = com.BririVik.utils.ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Runs off the UI thread. selectedTab is read at this point, so it matches the tab
            // that was active when the task ran.
            return wsGetGenerateMemberPdf.executeWebservice(applicationId, selectedTab);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The spinner is dismissed before the isAdded check so it closes even if the fragment
            // has left its activity. The later calls use getActivity, which returns null for a
            // detached fragment.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!isAdded()) {
                return;
            }
            // Result codes: 1 shows the server message followed by the email id, 0 shows the
            // server message, -1 opens the activity's authentication-failure dialog, and 2 shows a
            // generic server-error text. Any other value shows nothing.
            if (result == 1) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGenerateMemberPdf.getMessage()) + " " + wsGetGenerateMemberPdf.getEmailId(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == 0) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGenerateMemberPdf.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == -1) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGenerateMemberPdf.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == 2) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Fetches every activation code for the application and fills the tabs with them.
     */
    private class AsyncGetListOfActivationCode extends AsyncTask<String, Void, Integer> {

        private WSGetListOfUsedActivationCode wsGetListOfUsedActivationCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the UI thread; after the call it holds the parsed list and the server
            // message used in onPostExecute.
            wsGetListOfUsedActivationCode = new WSGetListOfUsedActivationCode(getActivity());
            progressDialog = com.BririVik.utils.ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // applicationId comes from preferences read in init, which runs before the first
            // fetch.
            return wsGetListOfUsedActivationCode.executeWebservice(applicationId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!isAdded()) {
                return;
            }
            // On success with at least one code, the list is stored and split, and the unused tab
            // is shown. With an empty response mArrayList becomes an empty list, while the
            // sublists and the list view keep what they showed before.
            if (result == 1) {
                mArrayList = new ArrayList<>();
                if (wsGetListOfUsedActivationCode.getmArrayList().size() > 0) {
                    mArrayList = wsGetListOfUsedActivationCode.getmArrayList();
                    dividedArrayIntoUsedAndUnUsed();
                    onClickUnUsed();
                }
            } else if (result == 0) {
                // Failure codes 0, -1 and 2 are handled the same way as in AsyncGeneratePdf.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetListOfUsedActivationCode.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == -1) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetListOfUsedActivationCode.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == 2) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
