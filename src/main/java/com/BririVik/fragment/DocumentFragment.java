/*
 * Displays a remote document, whose address arrives in the fragment arguments under "url", through
 * an online document viewer inside a WebView. onCreate keeps the arguments. The first onCreateView
 * inflates the layout, and init takes the URL and derives the title from it. loadUrl then installs
 * the inner WebViewClient and loads the viewer page when the network is up. Later onCreateView
 * calls reuse the cached view. The inner client shares the fragment's progressDialog field, and
 * onResume shows the back button and the derived title.
 */
package com.BririVik.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;

public class DocumentFragment extends Fragment {
    /**
     * url and title stay empty when no arguments were given; title is derived from url in init.
     */
    private String url = "", languageId = "", title = "";

    private WebView mWebView;
    private View rootView;
    /**
     * Arguments saved in onCreate and read later by init; may be null.
     */
    private Bundle bundle;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        // Unlike the dashboard, the back button is shown here and the title is the document's file
        // name rather than a translated label.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the existing view instead of inflating it again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // Detach the reused view from its former parent, since it cannot be added to the
                // new container while it still has one.
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_document, container, false);
            init();
            loadUrl();
        }
        return rootView;
    }

    /*
     * Initialize Interface
     */
    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        if (bundle != null) {
            // The title keeps only the text after the last slash: ".../files/report.pdf" gives
            // "report.pdf". With no slash, lastIndexOf returns -1, so the whole URL is used.
            url = bundle.getString("url");
            // Title is the file name at the end of the URL
            title = url.substring(url.lastIndexOf('/') + 1);
        }
        mWebView = (WebView) rootView.findViewById(R.id.webview_fragment_document);
    }

    /*
     * Open the document through the Google Docs viewer, or show an alert when offline
     */
    private void loadUrl() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // The client and the settings are applied only on the online path, just before the
            // load starts.
            mWebView.setWebViewClient(new AppWebViewClients());
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setUseWideViewPort(true);
            // Uri.encode escapes the document URL's own characters such as ?, & and /, so the
            // whole address stays inside the viewer's url parameter.
            mWebView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Progress and error handling for the viewer page; as an inner class it reads and writes the
     * fragment's progressDialog field.
     */
    public class AppWebViewClients extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A dialog is created only while the field is null; the field is never cleared
            // afterwards, so only the first page start shows one.
            if (progressDialog == null) {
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

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This overload is called per failed request, including subresources, so one page can
            // raise several toasts.
            Toast.makeText(getActivity(), "getting Error while opening document", Toast.LENGTH_SHORT).show();
        }
    }
}
