/*
 * Shows the user's dashboard web page in a WebView and sets the host activity's title bar for it.
 * The view is built only on the first onCreateView call. There, init reads the language id, user
 * id and auth token from preferences and sets up the WebView. Then loadUrl either loads the page
 * or shows a translated no-connection dialog. Later onCreateView calls detach the cached view from
 * its old parent and return it without reloading. A WebViewClient shows a progress dialog at each
 * page start and dismisses it at finish, and onResume restyles the shared title bar every time the
 * fragment comes back.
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

public class DashBoardFragment extends Fragment {

    private WebView mWebView;

    /**
     * Cached inflated view, kept across onCreateView calls so the WebView and the page it has
     * loaded survive being re-added.
     */
    private View rootView;
    /**
     * Current loading dialog; replaced at each page start and dismissed when the page finishes.
     */
    private ProgressDialog progressDialog;

    /**
     * Filled by init from preferences; onResume runs after onCreateView, so its title translation
     * sees the stored language id.
     */
    private String languageId = "", loginUserId = "", authToken = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Each resume rewrites the shared title bar: the title icon is first hidden, then shown
        // again with the dashboard drawable, looked up by name in the given package.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_dashboards)));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/ic_header_dashboard_white", null, "com.IBNISLAMIC"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the existing view instead of inflating it again.
        if (rootView != null) {
            // A cached view still attached to an earlier container must be removed first, because
            // a view can have only one parent and adding it again would throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
            // init must run before loadUrl, which needs mWebView and the stored user id and token.
            init();
            loadUrl();
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Any dialog still showing is dismissed before a new one is made, so a
                    // redirect or second load leaves at most one dialog open.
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

    /*
     * Initialize Interface
     */
    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        loginUserId = Preferences.getPreference(getActivity(), getActivity().getString(R.string.pref_key_userId));
        authToken = Preferences.getPreference(getActivity(), getActivity().getString(R.string.pref_key_authToken));
        mWebView = (WebView) rootView.findViewById(R.id.webview_fragment_dahsboard);
        // Initial scale 1 with overview mode and a wide viewport zooms the page out so its full
        // width fits the screen.
        mWebView.setInitialScale(1);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
    }

    /*
     * Load the dashboard page for the logged-in user, or show an alert when offline
     */
    private void loadUrl() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // The logged URL masks the token, while the loaded one carries it. For example, with
            // user id 42 the request is the formatted dashboard_url followed by
            // ?userID=42&authToken=<token>&webApiUrl=<ws_url>.
            AppLog.e("dashboard_url::", getString(R.string.dashboard_url, getString(R.string.ws_url)) + "?userID=" + loginUserId + "&authToken=***" + "&webApiUrl=" + getString(R.string.ws_url));
            mWebView.loadUrl(getString(R.string.dashboard_url, getString(R.string.ws_url)) + "?userID=" + loginUserId + "&authToken=" + authToken + "&webApiUrl=" + getString(R.string.ws_url));
        } else {
            // When offline nothing is loaded; the message and the button label are both translated
            // to the stored language.
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }
}
