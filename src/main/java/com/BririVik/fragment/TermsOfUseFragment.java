/*
 * Shows the terms-of-use page from the server in a WebView. The view is inflated once and cached;
 * on first creation the fragment reads the language id, enables JavaScript, builds the page URL
 * and loads it, then sets a WebViewClient that shows a progress dialog while a page loads.
 * onResume sets MainActivity's shared title bar to the terms title each time the fragment returns.
 */
package com.BririVik.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;

public class TermsOfUseFragment extends Fragment {

    /**
     * Cached so that returning from the back stack reuses the loaded page instead of reloading it.
     */
    private View rootView;
    private WebView mWebView;
    private String referencePage = "", languageId = "";
    /**
     * Shared by onPageStarted and onPageFinished, so only one dialog is tracked at a time.
     */
    private ProgressDialog progressDialog;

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
        ((MainActivity) getActivity()).mTitleTextView.setText(getString(R.string.terms_of_use));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource
                (getResources().getIdentifier("@drawable/ic_header_about_white", null, "com.IBNISLAMIC"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView != null) {
            // A view can have only one parent, so a cached view is detached before the framework
            // adds it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_terms_of_use, container, false);
            // init must come first because loadUrl needs the languageId and the WebView it sets.
            init();
            setLanguageText();
            setThemeColor();
            loadUrl();
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // A page start shows a dialog unless one is already showing, and
                    // onPageFinished dismisses it.
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Checked because onPageFinished can arrive when no dialog was shown or it was
                    // already dismissed.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
        return rootView;
    }

    private void setLanguageText() {

    }

    private void setThemeColor() {

    }

    private void init() {
        // Get Preference value...
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        mWebView = (WebView) rootView.findViewById(R.id.wv_fragment_terms_of_use);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Builds the help page URL from the ws_url resource, e.g. referencePage "terms_of_use" and
     * languageId "2" give ws_url +
     * "getHelpIconPageonWS.html?helpType=help&referencePage=terms_of_use&langId=2"; the values are
     * appended without URL encoding.
     */
    private void loadUrl() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Page to show depends on the app id of this build
            if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH") ||
                    "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH") ||
                    "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) {
                referencePage = "obor_terms_of_use";
            } else if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")) {
                referencePage = "islamic_terms_of_use";
            } else {
                referencePage = "terms_of_use";
            }
            String Url = getString(R.string.ws_url) + "getHelpIconPageonWS.html"
                    + "?helpType=help&referencePage=" + referencePage + "&langId=" + languageId;
            AppLog.e("loadUrl", Url);
            mWebView.loadUrl(Url);
        } else {
            // Offline, the page is not loaded and the WebView stays empty behind a translated
            // no-internet dialog.
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.
                    getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }
}
