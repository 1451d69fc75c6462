/*
 * Shows a support menu of four entries (FAQs, contact, terms, privacy) with the app version and a
 * rights line, every label translated through the host activity's translation table for the stored
 * language id. The view is inflated once and kept in rootView, so setup and the web service call
 * run only on first creation. onResume sets up MainActivity's shared title bar and installs the
 * click listeners, and onPause removes them. A background task fetches app data and stores the
 * support email, which the contact entry uses as the mail recipient; the other entries push new
 * fragments when the network is available.
 */
package com.BririVik.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetAllDataForAppId;

/**
 * Must be hosted by MainActivity: nearly every method casts getActivity() to it to reach its title
 * views and its translation table.
 */
public class SupportFragment extends Fragment {

    /**
     * Cached across view recreation; a non-null value means init and the first web service call
     * have already run.
     */
    private View rootView;
    /**
     * languageId is the key for every translation lookup; email stays empty until the web service
     * succeeds, so a contact tap before then builds the mail intent with an empty recipient.
     */
    private String languageId = "", loginUserName = "", email = "";
    private int themeId;
    private TextView mFAQTextView, mContactUsTextView, mTermsTextView, mPrivacyTextView,
            mAppVersionTextView, mAllRightsTextView;
    private LinearLayout mFAQLayout, mContactUsLayout, mTermsLayout, mPrivacyLayout;

    // Webservice...
    private AsyncGetAllDataForAppId asyncGetAllDataForAppId;

    /**
     * The title bar belongs to MainActivity and TermsOfUseFragment changes it too, so it is set on
     * every resume rather than once; this runs after onCreateView, so the layout fields are
     * already bound.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText
                (((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Support"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource
                (R.drawable.ic_header_support_white);

        mFAQLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickFAQ();
                }
            }
        });
        mContactUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickContactUs();
                }
            }
        });
        mTermsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickTerms();
                }
            }
        });
        mPrivacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickPrivacy();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with onResume: the listeners are reinstalled there, so both methods must cover the
        // same four layouts.
        mFAQLayout.setOnClickListener(null);
        mContactUsLayout.setOnClickListener(null);
        mTermsLayout.setOnClickListener(null);
        mPrivacyLayout.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // attachToRoot is false because the fragment manager adds the view to the container.
            rootView = inflater.inflate(R.layout.fragment_support, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            // init must run first because setLanguageText and the onResume listeners use the views
            // and languageId it sets.
            init();
            setThemeColor();
            setLanguageText();
            apiCallForGetAllAppData();
        }
        return rootView;
    }

    /**
     * Reads the language id, theme id and user name from preferences and binds the label and row
     * views from rootView.
     */
    private void init() {
        // Get Preference value...
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        loginUserName = Preferences.getPreference(getActivity(), getString(R.string.pref_key_user_name));

        mFAQTextView = (TextView) rootView.findViewById(R.id.tv_faq_fragment_support);
        mContactUsTextView = (TextView) rootView.findViewById(R.id.tv_contact_us_fragment_support);
        mTermsTextView = (TextView) rootView.findViewById(R.id.tv_terms_of_use_fragment_support);
        mPrivacyTextView = (TextView) rootView.findViewById(R.id.tv_privacy_policy_fragment_support);
        mAppVersionTextView = (TextView) rootView.findViewById(R.id.tv_app_version_fragment_support);
        mAllRightsTextView = (TextView) rootView.findViewById(R.id.tv_all_rights_reserved_fragment_support);

        mFAQLayout = (LinearLayout) rootView.findViewById(R.id.ll_faq_fragment_support);
        mContactUsLayout = (LinearLayout) rootView.findViewById(R.id.ll_contact_us_fragment_support);
        mTermsLayout = (LinearLayout) rootView.findViewById(R.id.ll_terms_of_use_fragment_support);
        mPrivacyLayout = (LinearLayout) rootView.findViewById(R.id.ll_privacy_policy_fragment_support);
    }

    /**
     * Each label is looked up by its English text as the key, e.g. "FAQs" becomes the translation
     * for the current languageId.
     */
    private void setLanguageText() {
        mFAQTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "FAQs"));
        mContactUsTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Contact Us"));
        mTermsTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Terms of Use"));
        mPrivacyTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Privacy Policy"));
        // The version is appended with no space added, so a translation of "App Version :" and a
        // version of 1.2 give "App Version :1.2".
        mAppVersionTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "App Version :") +
                CommonUtils.getAppVersion(getActivity()));

        // Copyright owner depends on the app id of this build
        if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")) {
            mAllRightsTextView.setText("© Northwind Traders." +
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "All Rights Reserved"));
        } else if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR") ||
                "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH") ||
                "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI") ||
                "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH") ||
                "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD") ||
                "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) {
            mAllRightsTextView.setText("© Fabrikam." +
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "All Rights Reserved"));
        } else {
            mAllRightsTextView.setText("© Contoso." +
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "All Rights Reserved"));
        }
    }

    private void setThemeColor() {

    }

    /**
     * Without network the task is not started and a translated no-internet dialog with an OK
     * button is shown instead, leaving email empty.
     */
    private void apiCallForGetAllAppData() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGetAllDataForAppId = new AsyncGetAllDataForAppId();
            if (asyncGetAllDataForAppId.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetAllDataForAppId = new AsyncGetAllDataForAppId();
                asyncGetAllDataForAppId.execute();
            } else if (asyncGetAllDataForAppId.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetAllDataForAppId.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.
                    getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * onPreExecute runs on the UI thread to build the web service client and show a progress
     * dialog, doInBackground calls executeWebservice off the UI thread and returns its result
     * code, and onPostExecute dismisses the dialog and acts on that code.
     */
    private class AsyncGetAllDataForAppId extends AsyncTask<Void, Void, Integer> {

        private ProgressDialog progressDialog;
        private WSGetAllDataForAppId wsGetAllDataForAppId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wsGetAllDataForAppId = new WSGetAllDataForAppId(getActivity());
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return wsGetAllDataForAppId.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The dialog is dismissed before this check so it is not left on screen; once the
            // fragment is detached, getActivity() can return null and the MainActivity casts below
            // would throw.
            if (!isAdded()) {
                return;
            }
            // A code that matches none of the four constants falls through every branch and is
            // ignored.
            if (result == Const.RESULT_SUCCESS) {
                email = wsGetAllDataForAppId.getEmail();
            } else if (result == Const.RESULT_FAIL) {
                // The server message itself is used as the translation key; an authentication
                // failure is instead handed to the activity's own dialog.
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetAllDataForAppId.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetAllDataForAppId.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Adds the FAQ fragment over container_body rather than replacing, so this fragment stays
     * underneath; the back stack entry named by this class lets Back pop the FAQ and return here.
     */
    private void onClickFAQ() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new FAQFragment();
            final String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.
                    getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickContactUs() {
        // Set just before the chooser sends the user out to another app.
        Global.doNotRestartChatService = true;
        // ACTION_SENDTO with a mailto Uri limits the choices to apps that handle mail, addressed
        // to the email fetched by the web service.
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null));
        // The body carries app version, device model, OS release and the logged-in user name for
        // the support team.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from User");
        // The HTML is converted to styled text, so "<br>" becomes a line break and "&amp;" becomes
        // "&".
        emailIntent.putExtra(Intent.EXTRA_TEXT, CommonUtils.fromHtml(
                "Support Team,<br><br><br><br> App Version : " + CommonUtils.getAppVersion(getActivity()) +
                        "<br>Device Model : " + CommonUtils.getDeviceName() +
                        "<br>Device OS : " + Build.VERSION.RELEASE +
                        "<br><br><br><br><br>Thanks &amp; Regards <br> " + loginUserName));
        // The chooser lets the user pick a mail app even when a default is set.
        startActivity(Intent.createChooser(emailIntent, "Feedback Sending..."));
    }

    /**
     * Same add-and-back-stack pattern as onClickFAQ, with the terms-of-use fragment.
     */
    private void onClickTerms() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new TermsOfUseFragment();
            final String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.
                    getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Same add-and-back-stack pattern as onClickFAQ, with the privacy policy fragment.
     */
    private void onClickPrivacy() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new PrivacyPolicyFragment();
            final String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.
                    getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }
}
