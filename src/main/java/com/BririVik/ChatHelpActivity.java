/*
 * Shows a help page in a WebView, loaded from the web-service base URL with the current language
 * id, under a header bar colored by the theme. onCreate reads the theme and language preferences
 * and binds the header views in init, colors the status bar on Lollipop and later, sets the
 * translated title and header color, then loads the page when a network is available or shows a
 * translated no-internet dialog. A WebViewClient shows a progress dialog while the page loads. The
 * back arrow's listener is attached in onResume and removed in onPause, and both it and the back
 * key finish the activity.
 */
package com.BririVik;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;

/**
 * ChatHelpActivity is used to show information about chat application
 */
public class ChatHelpActivity extends Activity {

    /**
     * Header bar whose background takes the theme color in setThemeColor.
     */
    private RelativeLayout mActionBarLayout;
    private ImageView mBackImageView;
    private TextView mTitleTextView;
    private ImageView mTitleIconImageView;
    private ImageView mToggleImageView;
    private WebView mWebView;

    private String languageId;
    private int themeId;
    private int themeColor;
    /**
     * A separate color preference, applied only to the status bar and only on API 21 and later.
     */
    private int statusBarColor;

    /**
     * Held across callbacks so a later page start reuses it while it is still showing, and
     * onPageFinished can dismiss it.
     */
    private ProgressDialog progressDialog;
    private DBTableLangTranslation dbTableLangTranslation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_help);
        init();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flag is cleared and the system-bar-background flag added so that
            // setStatusBarColor takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
        
        // Replaces the placeholder title set in init with the translated "Help".
        setLanguageText();
        setThemeColor();
        loadUrl();
        // A page start shows a progress dialog unless one is already showing, and onPageFinished
        // dismisses it when still showing.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The guard stops a second page start from opening a second dialog on top of one
                // already showing.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = ProgressDialog.show(ChatHelpActivity.this, "", true, false, null);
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

    /**
     * set event listener to view
     */
    @Override
    protected void onResume() {
        super.onResume();

        /**
         * Handle click event
         */
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs only when CommonUtils.isClickEnable returns true.
                if (CommonUtils.isClickEnable()) {
                    finish();
                }
            }
        });
    }

    /**
     * remove listener to view
     */
    @Override
    protected void onPause() {
        super.onPause();
        // With the listener removed, taps on the back arrow do nothing while the activity is
        // paused.
        mBackImageView.setOnClickListener(null);
    }

    private void init() {
        dbTableLangTranslation = new DBTableLangTranslation(this);

        themeId = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color));
        statusBarColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color_status_bar));

        mWebView = (WebView) findViewById(R.id.webview_activity_chat_help);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mActionBarLayout = (RelativeLayout) findViewById(R.id.ll_main_header);
        mTitleIconImageView = (ImageView) findViewById(R.id.icon_title);
        // The title icon is hidden and the back arrow shown; the toggle is made INVISIBLE, which
        // keeps its space in the layout, unlike GONE.
        mTitleIconImageView.setVisibility(View.GONE);
        mTitleTextView = (TextView) findViewById(R.id.tvtitle);
        mTitleTextView.setText("Help");
        mBackImageView = (ImageView) findViewById(R.id.back);
        mBackImageView.setVisibility(View.VISIBLE);
        mToggleImageView = (ImageView) findViewById(R.id.rowIcon);
        mToggleImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * set application translate language text
     */
    private void setLanguageText() {
        // Reads the language id again, replacing the value read in init.
        languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Help"));
    }

    /**
     * set theme color to background
     */
    private void setThemeColor() {
        mActionBarLayout.setBackgroundColor(themeColor);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The slide animations replace the default transition for the finish above.
        overridePendingTransition(com.BririVik.R.anim.slide_in_left,
                com.BririVik.R.anim.slide_out_right);
    }

    /**
     * Method to load page
     */
    private void loadUrl() {
        // Loads only when a network is available; otherwise nothing is loaded and a dialog is
        // shown instead.
        if (CommonUtils.isNetworkAvailable(this) == true) {
            // With languageId "2" the URL ends with
            // "referencePage=settings_chat_background&langId=2"; it is logged here, and loadUrl
            // builds the same string again.
            String Url = getString(R.string.ws_url) + "getHelpIconPageonWS.html?helpType=help&referencePage=settings_chat_background&langId=" + languageId;
            AppLog.e("loadUrl", Url);
            mWebView.loadUrl(getString(R.string.ws_url) + "getHelpIconPageonWS.html?helpType=help&referencePage=settings_chat_background&langId=" + languageId);
        } else {
            // The string resources are passed as the words to translate, so the dialog text and
            // button come from the translation table for languageId.
            CommonUtils.dialogWithOk(this,
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }
}
