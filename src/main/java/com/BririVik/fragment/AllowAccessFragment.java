/*
 * Lets the user pick an application from a list fetched from the server and submit either an
 * e-mail address or an ID for it, sending an access request through WSAddAccessForApps.
 * onCreateView inflates the layout once, reads language, theme and app id preferences, translates
 * the labels, and starts AsyncGetApplicationList, whose result fills the spinner. onResume
 * attaches the submit and spinner listeners and onPause removes them. A spinner selection stores
 * the chosen id in applicationId, and submit runs checkValidation, which fills ibnId or
 * emailAddress before AsyncAddAccessForApps sends exactly one of them. Both tasks turn result
 * codes 1, 0, -1 and 2 into dialogs.
 */
package com.BririVik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.NameIdSpinnerAdapter;
import com.BririVik.model.NameIdModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddAccessForApps;
import com.BririVik.webservice.WSGetAllAppsList;

import java.util.ArrayList;

public class AllowAccessFragment extends Fragment {

    private View rootView;
    /**
     * Form state shared between validation and the submit task; applicationId starts from the
     * stored app id preference and is replaced on each spinner selection.
     */
    private String languageId = "", applicationId = "", ibnId = "", emailAddress = "";
    private int themeColor, themeId;

    /**
     * Held so apiCallForApplicationList can check the task's status before running it.
     */
    private AsyncGetApplicationList asyncGetApplicationList;
    /**
     * Filled only from a successful list call and handed to NameIdSpinnerAdapter; stays null until
     * then.
     */
    private ArrayList<NameIdModel> applicationList;
    private EditText mIbnIdEditText;
    private TextView mSelectApplicationTagTextView, mIbnIdTagTextView, mSubmitTextView;
    private Spinner mApplicationSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The header changes and listeners are applied on every resume, so they are back in place
        // after onPause cleared them.
        super.onResume();

        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);


        //Title
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Allow access for Private Branding Apps"));


        // Runs onClickSubmit only when CommonUtils.isClickEnable allows it and a network is
        // present; without a network a translated no-internet dialog is shown instead.
        this.mSubmitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        onClickSubmit();
                    } else {
                        CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                }
            }
        });

        // The selected row's id is read from the tag of the first child inside the spinner's first
        // child layout, so it depends on the row layout NameIdSpinnerAdapter builds.
        mApplicationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                // If the row views are not shaped as expected, the cast or getTag fails and
                // applicationId keeps its previous value.
                try {
                    //Setting Id
                    TextView selectedTextView = (TextView) ((LinearLayout) arg0.getChildAt(0)).getChildAt(0);
                    applicationId = selectedTextView.getTag().toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With nothing selected applicationId is left unchanged, so validation still sees the
            // last id.
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing both listeners mirrors onResume, so no click or selection reaches the fragment
        // while it is paused.
        this.mSubmitTextView.setOnClickListener(null);
        mApplicationSpinner.setOnItemSelectedListener(null);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is kept across view recreations; a view can have only one parent, so the old
        // one must be detached before it is returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        // Inflation, setup and the list request run only for the first view of this instance, so a
        // returning fragment keeps its spinner and typed text without a new server call.
        if (rootView == null) {

            ((MainActivity) getActivity()).onDetachPreviousFragment();

            rootView = inflater.inflate(R.layout.fragment_allow_access, container, false);

            // Applied to the host activity when the layout is first built, together with the other
            // setup below.
            AndroidBug5497Workaround.assistActivity(getActivity());

            // Order matters: init sets languageId and themeColor and finds the views that
            // setLanguageText and setThemeColor then use.
            init();
            setLanguageText();
            setThemeColor();

            apiCallForApplicationList();

        }
        return rootView;
    }

    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        applicationId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_app_id));


        mSelectApplicationTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_selected_application_fragment_allow_access);
        mIbnIdTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_ibn_id_fragment_allow_access);
        mSubmitTextView = (TextView) rootView.findViewById(R.id.tv_submit_fragment_allow_access);

        mIbnIdEditText = (EditText) rootView.findViewById(R.id.et_ibn_id_fragment_allow_access);
        mApplicationSpinner = (Spinner) rootView.findViewById(R.id.spinner_selected_application_fragment_allow_access);

    }

    private void setLanguageText() {

        mSelectApplicationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Select Application"));
        // The label is built from two separately translated words joined with a slash, because the
        // field accepts either an e-mail address or an ID.
        mIbnIdTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Email Address") + "/" + ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID"));

        mSubmitTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Submit"));
    }

    private void setThemeColor() {
        mSubmitTextView.setBackgroundColor(themeColor);
    }

    /**
     * With a null or empty list no adapter is set, so the spinner stays empty and applicationId
     * keeps its preference value.
     */
    private void setAdapter() {

        if (applicationList != null && applicationList.size() > 0) {
            NameIdSpinnerAdapter adapter = new NameIdSpinnerAdapter(getActivity(), applicationList);
            mApplicationSpinner.setAdapter(adapter);
        }
    }

    /**
     * The network is checked again here, after validation and just before the request starts.
     */
    private void onClickSubmit() {

        if (checkValidation()) {

            if (CommonUtils.isNetworkAvailable(getActivity()))
                new AsyncAddAccessForApps().execute();
            else
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        }

    }

    /**
     * Checks run in order and stop at the first failure, each showing its own translated dialog.
     * An id of "0" is rejected before the field is read; empty input is rejected next. Input with
     * "@" must pass CommonUtils.isEmailValid and is then stored in emailAddress. Input without "@"
     * is accepted as an ID with no further check. For example "12345" passes with emailAddress
     * left empty, while "a@b" passes only if isEmailValid accepts it.
     */
    private boolean checkValidation() {
        boolean isValidate = true;

        // ibnId is always taken from the trimmed field, even when the input turns out to be an
        // e-mail address.
        ibnId = mIbnIdEditText.getText().toString().trim();
        // An e-mail from an earlier submit must not be sent again
        emailAddress = "";

        if (applicationId.equalsIgnoreCase("0")) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select Application"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        } else if (TextUtils.isEmpty(mIbnIdEditText.getText().toString().trim())) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter email address") + "/" + ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        } else if (mIbnIdEditText.getText().toString().trim().contains("@")) {
            if (!CommonUtils.isEmailValid(mIbnIdEditText.getText().toString().trim())) {
                isValidate = false;
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter Valid Email address."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else {
                emailAddress = mIbnIdEditText.getText().toString().trim();
                isValidate = true;
            }

        }

        return isValidate;
    }

    /**
     * Sends the access request off the main thread while a progress dialog blocks the screen, then
     * shows the server's translated message.
     */
    private class AsyncAddAccessForApps extends AsyncTask<Void, Void, Integer> {
        private WSAddAccessForApps wsAddAccessForApps;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wsAddAccessForApps = new WSAddAccessForApps(getActivity());
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);

        }

        @Override
        protected Integer doInBackground(Void... voids) {
            int result;


            if (emailAddress.equalsIgnoreCase(""))
                result = wsAddAccessForApps.executeWebservice(ibnId, applicationId, "");
            else
                result = wsAddAccessForApps.executeWebservice("", applicationId, emailAddress);

            return result;
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);

            // The progress dialog is dismissed before the isAdded check, so it closes even when
            // the fragment has left its activity and no result dialog follows.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (!isAdded()) {
                return;
            }

            // Code 1 shows a success dialog, 0 the server's message, -1 the activity's
            // authentication-failure dialog, and 2 a generic server error; any other code shows
            // nothing.
            if (resultCode == 1) {
                CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddAccessForApps.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (resultCode == 0) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddAccessForApps.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (resultCode == -1) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddAccessForApps.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (resultCode == 2) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            }

        }
    }

    /**
     * Loads the list of applications in the background with a progress dialog and fills the
     * spinner on success.
     */
    private class AsyncGetApplicationList extends AsyncTask<Void, Void, Integer> {
        private WSGetAllAppsList wsGetAllAppsList;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wsGetAllAppsList = new WSGetAllAppsList(getActivity());
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);

        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return wsGetAllAppsList.executeWebservice();

        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);

            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // A detached fragment may have no activity, so the result is dropped rather than cast
            // and used.
            if (!isAdded()) {
                return;
            }

            // On success the list comes from the web service object and is passed to setAdapter;
            // the other codes map to dialogs the same way as in the submit task.
            if (resultCode == 1) {
                applicationList = new ArrayList<>();
                applicationList = wsGetAllAppsList.getmApplicationList();
                setAdapter();

            } else if (resultCode == 0) {

                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetAllAppsList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (resultCode == -1) {

                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetAllAppsList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (resultCode == 2) {

                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            }

        }
    }

    /**
     * Starts the list request only when a network is present; otherwise a no-internet dialog is
     * shown and the spinner stays empty until the view is built again.
     */
    private void apiCallForApplicationList() {

        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A newly created task is PENDING, so the PENDING branch is the one that executes it
            // here.
            asyncGetApplicationList = new AsyncGetApplicationList();
            if (asyncGetApplicationList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetApplicationList = new AsyncGetApplicationList();
                asyncGetApplicationList.execute();
            } else if (asyncGetApplicationList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetApplicationList.execute();
            }

        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        }

    }
}
