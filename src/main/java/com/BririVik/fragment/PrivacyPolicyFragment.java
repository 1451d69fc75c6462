/*
 * Shows a privacy policy page inside a WebView, fetched from the app's web service in the language
 * saved in preferences. onCreateView builds the view only once. It calls init to read the language
 * id and enable JavaScript, and then calls loadUrl. loadUrl picks a page key and requests that
 * page, or shows a translated no-internet dialog when offline. A WebViewClient shows a progress
 * dialog while a page loads and dismisses it when loading ends. onResume sets up the host
 * MainActivity's title bar with a back arrow, no icons and the privacy policy title.
 */
package com.BririVik.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;

public class PrivacyPolicyFragment extends Fragment {

    /**
     * Compared in loadUrl to choose the page key, and passed as the package name when the header
     * icon drawable is looked up.
     */
    private static final String APPLICATION_ID = "com.IBNISLAMIC";

    private WebView mWebView;

    private String languageId = "";
    private String referencePage = "";
    /**
     * Kept in a field so onPageFinished can dismiss the same dialog that onPageStarted opened.
     */
    private ProgressDialog progressDialog;

    /**
     * Cached so that a later onCreateView on this instance returns the same WebView and page
     * instead of inflating and loading again.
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
        ((MainActivity) getActivity()).mTitleTextView.setText(getString(R.string.privacy_policy));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/ic_header_about_white", null, APPLICATION_ID));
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
        // Only the first call inflates, loads and attaches the client; later calls return the
        // cached view as it stands.
        if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();

            rootView = inflater.inflate(R.layout.fragment_privacy_policy, container, false);

            init();
            setLanguageText();
            setThemeColor();
            loadUrl();

            // set webview client
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // When several pages start in a row, this check keeps a single dialog open
                    // instead of stacking new ones.
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The null and showing checks let a finish with no open dialog, or a second
                    // finish, pass without error.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });

        }
        return rootView;
    }

    private void init() {
        // get language id
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));

        mWebView = (WebView) rootView.findViewById(R.id.wv_fragment_privacy_policy);

        // JavaScript is switched on before loadUrl runs, so scripts in the loaded page can
        // execute.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    private void setLanguageText() {

    }

    private void setThemeColor() {

    }

    private void loadUrl() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Matches the app id to a page key, ignoring case. With APPLICATION_ID as declared,
            // the first three tests fail and the fourth sets referencePage to
            // islamic_privacy_policy.
            if (APPLICATION_ID.equalsIgnoreCase("com.IBNOBOR") || APPLICATION_ID.equalsIgnoreCase("com.IBNOBORCH"))
                referencePage = "obor_privacy_policy";
            else if (APPLICATION_ID.equalsIgnoreCase("com.IBNBRICCI") || APPLICATION_ID.equalsIgnoreCase("com.IBNBRICCICH"))
                referencePage = "obor_privacy_policy";
            else if (APPLICATION_ID.equalsIgnoreCase("com.IBNBELTANDROAD") || APPLICATION_ID.equalsIgnoreCase("com.IBNBELTANDROADCH"))
                referencePage = "obor_privacy_policy";
            else if (APPLICATION_ID.equalsIgnoreCase("com.IBNISLAMIC"))
                referencePage = "islamic_privacy_policy";
            else {
                referencePage = "privacy_policy";
            }

            // Example: with a stored language id of 2, the ws_url base is followed by
            // getHelpIconPageonWS.html?helpType=help&referencePage=islamic_privacy_policy&langId=2.
            // An empty language preference leaves langId= with no value.
            String Url = getString(R.string.ws_url) + "getHelpIconPageonWS.html?helpType=help&referencePage=" + referencePage + "&langId=" + languageId;

            AppLog.e("loadUrl", Url);
            mWebView.loadUrl(Url);
        } else {
            // When offline, nothing is loaded, and the alert text and button label are translated
            // through the host activity's translation table.
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }
}
