/*
 * Shows one icon help page in a WebView. The link key and title arrive as fragment arguments, and
 * the title goes into MainActivity's title bar with the back arrow visible. The page is requested
 * from the web-service base URL with helpType=icon, the key as referencePage and the stored
 * language id. The view is inflated, set up and loaded once per instance and reused afterwards; a
 * progress dialog covers each page load, and without network an alert appears instead of a
 * request.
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

public class IconHelpDetailFragment extends Fragment {

    private View rootView;
    private WebView mWebView;
    /**
     * Captured in onCreate, which runs before onCreateView, so init can read type and title from
     * it.
     */
    private Bundle bundle;
    private ProgressDialog progressDialog;

    /**
     * Both stay empty when no arguments were given; onResume shows the title after init has filled
     * it.
     */
    private String type = "", title = "";
    private String languageId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(title);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A cached view still attached to its old container is detached before being returned
        // again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();

            rootView = inflater.inflate(R.layout.fragment_icon_helpdetail, container, false);
            init();
            loadUrl();

            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                    // A progress dialog opens at a page start unless one is already showing. It is
                    // dismissed in onPageFinished only if one exists and is still showing.
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
        }

        return rootView;
    }

    private void init() {

        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));

        if (bundle != null) {
            type = bundle.getString("type");
            title = bundle.getString("title");
        }

        mWebView = (WebView) rootView.findViewById(R.id.webview_fragment_icon_helpdetail);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }


    private void loadUrl() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Example request with type "walls" and language id "2":
            // <ws_url>getHelpIconPageonWS.html?helpType=icon&referencePage=walls&langId=2. The URL
            // is logged, then built again in the same way for loadUrl.
            String Url = getString(R.string.ws_url) + "getHelpIconPageonWS.html?helpType=icon&referencePage="
                    + type + "&langId=" + languageId;
            AppLog.e("icon_loadUrl", Url);

            mWebView.loadUrl(getString(R.string.ws_url) + "getHelpIconPageonWS.html?helpType=icon&referencePage="
                    + type + "&langId=" + languageId);
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                            languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                            languageId, getString(R.string.ok)));
        }

    }
}
