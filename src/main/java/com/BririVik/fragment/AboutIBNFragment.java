/*
 * Shows an about page in a WebView, fetched from the web service with a help type, a reference
 * page and the user's language as query parameters. onCreateView inflates the layout only once and
 * caches it; init then reads the language preference, picks the reference page and finds the
 * WebView, and loadUrl either starts the request or shows a translated no-internet dialog. The
 * WebViewClient shows a progress dialog while a page loads. onResume sets up MainActivity's title
 * bar each time the fragment comes back to the front.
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
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;

public class AboutIBNFragment extends Fragment {
    private View rootView;
    private ProgressDialog progressDialog;

    private WebView mWebView;

    //* Variable *//

    private String helpType = "";
    /**
     * Set in init and sent as the referencePage query parameter by loadUrl.
     */
    private String referencePage = "";
    /**
     * Language id read from preferences in init; it is used both for the URL and for translation
     * lookups in the title and dialogs.
     */
    private String langId = "";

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
        // Every comparison here is between fixed literals, so the outcome never changes at
        // runtime: this test is false, the nested test is true, and the title is the translation
        // of "About Islamic".
        if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH") ||
                "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH") ||
                "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) {
            ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(langId, "About OBOR"));
        } else {
            if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")) {
                ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(langId, "About Islamic"));
            } else {
                ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(langId, getString(R.string.about_ibn)));
            }
        }

        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_about_white);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is detached from its old parent so it can be returned again; a view that
        // still has a parent cannot be added to a new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView
                    .getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container.
            rootView = inflater.inflate(R.layout.fragment_aboutibn, container, false);

            // init must run before loadUrl, which needs mWebView and the fields init sets.
            init();
            loadUrl();
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // A page start shows a progress dialog unless one is already showing, and
                    // onPageFinished dismisses it.
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
                    }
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

    private void init() {
        langId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));

        helpType = "help";

        // The same fixed-literal tests as in onResume, so referencePage always ends up as
        // "islamic_about us".
        if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH") ||
                "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH") ||
                "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) {
            referencePage = "obor_about us";
        } else {
            if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")) {
                referencePage = "islamic_about us";
            } else {
                referencePage = "about us";
            }
        }

        mWebView = (WebView) rootView.findViewById(R.id.webview_fragment_aboutibn);
    }

    private void loadUrl() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // With the values from init the request is ws_url plus
            // "getHelpIconPageonWS.html?helpType=help&referencePage=islamic_about us&langId="
            // followed by the stored language id.
            mWebView.loadUrl(getString(R.string.ws_url) + "getHelpIconPageonWS.html?helpType=" + helpType + "&referencePage=" + referencePage + "&langId=" + langId);
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(langId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(langId, getString(R.string.ok)));
        }
    }

}
