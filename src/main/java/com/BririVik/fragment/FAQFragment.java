/*
 * Shows a help page from the web service in a WebView and sets the host activity's title bar to a
 * fixed "FAQs". The first onCreateView inflates the layout and runs init to read the language id
 * and enable JavaScript. It then calls the two empty setup methods, loads the page, and installs a
 * WebViewClient that shows a progress dialog at each page start and dismisses it at finish. Later
 * onCreateView calls detach and return the cached view. loadUrl picks a reference page name and
 * builds the help URL with the language id.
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

public class FAQFragment extends Fragment {

    private WebView mWebView;

    private View rootView;
    /**
     * referencePage is set afresh on each loadUrl call; languageId is set by init.
     */
    private String referencePage = "", languageId = "";

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The title text is fixed and not translated; the icon image is set while the icon view
        // stays hidden, so it is not visible.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText("FAQs");
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/ic_header_about_white", null, "com.IBNISLAMIC"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the existing view instead of inflating it again.
        if (rootView != null) {
            // Detach the cached view from any former parent, because a view cannot be added to a
            // second container while it still has one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_faq, container, false);
            init();
            setLanguageText();
            setThemeColor();
            // The page load is requested before the client below is installed.
            loadUrl();
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Dismissing first means repeated page starts replace the dialog instead of
                    // stacking them.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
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

    /*
     * Initialize Interface
     */
    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        mWebView = (WebView) rootView.findViewById(R.id.wv_fragment_faq);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    /*
     * Load the FAQ page for the app's package, or show an alert when offline
     */
    private void loadUrl() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Every comparison is between two string literals, so the result is fixed. None of the
            // first six tests match, the second test does, and referencePage is always
            // islamic_mobile_app_faq.
            if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) {
                referencePage = "obor_mobile_app_faq";
            } else if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")) {
                referencePage = "islamic_mobile_app_faq";
            } else {
                referencePage = "mobile_app_faq";
            }

            // With language id 2 this gives ws_url +
            // getHelpIconPageonWS.html?helpType=help&referencePage=islamic_mobile_app_faq&langId=2.
            // No separator is added, so ws_url must end with a slash for this to form a path.
            String Url = getString(R.string.ws_url) + "getHelpIconPageonWS.html" + "?helpType=help" + "&referencePage=" + referencePage + "&langId=" + languageId;
            AppLog.e("loadUrl", Url);
            mWebView.loadUrl(Url);
        } else {
            // When offline nothing is loaded and a translated alert with a single OK button is
            // shown instead.
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

}
