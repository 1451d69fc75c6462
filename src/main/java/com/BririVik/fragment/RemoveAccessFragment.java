/*
 * Lets the user ask the web service to remove their access to this app by typing either an email
 * address or an ID into one field. onCreateView inflates the form once, reads the language, theme
 * colour and app id from preferences, and applies translated labels and the theme colour. The
 * submit listener is attached in onResume and removed in onPause, so taps are handled only while
 * the fragment is resumed. A tap passes a click throttle and a network check. checkValidation then
 * fills ibnId or emailAddress, and AsyncRemoveAccessForApps sends one of them with the app id and
 * shows the translated outcome.
 */
package com.BririVik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSRemoveAccessForApp;

public class RemoveAccessFragment extends Fragment {

    // widgets
    private TextView mIbnIdTagTextView;
    private TextView mSubmitTextView;
    private EditText mIbnIdEditText;

    private String languageId = "";
    /**
     * Colour value read from preferences and used as the submit button background.
     */
    private int themeColor;
    private int themeId;
    private String applicationId = "";
    /**
     * ibnId and emailAddress are filled by checkValidation just before each submit and read by the
     * background task, which sends only one of them.
     */
    private String ibnId = "";
    private String emailAddress = "";

    /**
     * Cached so that a later onCreateView on this instance returns the already filled form.
     */
    private View rootView;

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
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, "Remove user access for App")
        );

        // The listener is registered again on every resume because onPause removes it. Taps
        // rejected by CommonUtils.isClickEnable are ignored.
        mSubmitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        onClickSubmit();
                    } else {
                        CommonUtils.dialogWithOk(getActivity(),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                        getString(R.string.alert_no_internet)),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                        getString(R.string.ok)));
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the listener stops taps from starting a request while the fragment is paused.
        mSubmitTextView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view can have only one parent, so a cached rootView is detached from its old container
        // before it is returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        if (rootView == null) {

            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_remove_access, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());

            // init must run first, because setLanguageText and setThemeColor use the views and
            // preference values it loads.
            init();
            setLanguageText();
            setThemeColor();

        }
        return rootView;
    }

    private void init() {

        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        applicationId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_app_id));

        mIbnIdTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_ibn_id_fragment_remove_access);
        mSubmitTextView = (TextView) rootView.findViewById(R.id.tv_submit_fragment_remove_access);
        mIbnIdEditText = (EditText) rootView.findViewById(R.id.et_ibn_id_fragment_remove_access);
    }

    private void setLanguageText() {
        // The label joins two translated words with a slash, for example the translations of Email
        // Address and ID.
        mIbnIdTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, "Email Address")
                        + "/"
                        + ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID")
        );
        mSubmitTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, "Submit")
        );
    }

    private void setThemeColor() {
        mSubmitTextView.setBackgroundColor(themeColor);
    }

    private void onClickSubmit() {
        if (checkValidation()) {
            // The network is checked again here, right before the task starts, because validation
            // can show dialogs in between.
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                new AsyncRemoveAccessForApps().execute();
            } else {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            }
        }
    }

    private boolean checkValidation() {
        boolean isValidate = true;
        // ibnId always takes the trimmed text, even when it turns out to be an email.
        // doInBackground then ignores it, because emailAddress is no longer empty.
        ibnId = mIbnIdEditText.getText().toString().trim();
        // forget an address from an earlier submit so an ID entry is sent as ID
        emailAddress = "";
        // Input made only of whitespace trims to empty, stops the submit, and shows a translated
        // prompt for an email address or ID.
        if (TextUtils.isEmpty(mIbnIdEditText.getText().toString().trim())) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            "Please enter email address") +
                            "/" +
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                    "ID"),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        } else {
            if (mIbnIdEditText.getText().toString().trim().contains("@")) {
                if (!CommonUtils.isEmailValid(mIbnIdEditText.getText().toString().trim())) {
                    isValidate = false;
                    CommonUtils.dialogWithOk(getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                    "Please enter Valid Email address."),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                    getString(R.string.ok)));
                } else {
                    isValidate = true;
                    emailAddress = mIbnIdEditText.getText().toString().trim();
                }
            }
        }
        return isValidate;
    }

    /**
     * Runs the removal call off the UI thread. A progress dialog is shown in onPreExecute, and the
     * result dialog appears in onPostExecute on the UI thread.
     */
    private class AsyncRemoveAccessForApps extends AsyncTask<Void, Void, Integer> {

        /**
         * Created in doInBackground and kept in a field so onPostExecute can read the server's
         * message.
         */
        private WSRemoveAccessForApp wsRemoveAccessForApp;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsRemoveAccessForApp = new WSRemoveAccessForApp(getActivity());
            // An empty emailAddress means ID mode, so the ID is sent with an empty email.
            // Otherwise an empty ID is sent with the email.
            return emailAddress.equalsIgnoreCase("") ? wsRemoveAccessForApp.executeWebservice(
                    ibnId,
                    applicationId,
                    "") : wsRemoveAccessForApp.executeWebservice(
                    "",
                    applicationId,
                    emailAddress);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // Result codes: 1 shows a success dialog and 0 shows an error dialog, both with the
            // server message. -1 shows the activity's authentication-failure dialog, and 2 shows a
            // generic server-error alert. Any other value only closes the progress dialog.
            if (result == 1) {
                CommonUtils.successDialog(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                wsRemoveAccessForApp.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            } else if (result == 0) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                wsRemoveAccessForApp.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            } else if (result == -1) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                wsRemoveAccessForApp.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            } else if (result == 2) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            }
        }
    }
}
