/*
 * Shows a help page from the web service in a WebView, with the header and status bar coloured
 * from stored theme preferences. onCreate reads title, helpType, referencePage and langId from the
 * intent extras; init binds views, translates the title and applies colours; loadUrl then builds
 * the page URL from those extras. A WebViewClient opens a progress dialog when each page starts
 * and dismisses it when the page finishes. Back and close both leave with a slide animation.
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
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;

public class WebViewActivity extends Activity {

    private WebView mWebView;
    private TextView mTitleTextView;

    private ImageView mBackImageView, mToggleImageView, icon_title,ivClose;

    /**
     * At most one dialog is kept here; each page start replaces the previous one.
     */
    private ProgressDialog progressDialog;
    /**
     * These stay empty strings when the intent carries no extras, and they are then sent as empty
     * query values.
     */
    private String title = "";
    private String helpType = "";
    private String referencePage = "";
    private String langId = "";
    private Bundle bundle;
    private DBTableLangTranslation dbTableLangTranslation;
    private int themeColor, statusBarColor;
    private RelativeLayout ll_main_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            helpType = bundle.getString("helpType");
            referencePage = bundle.getString("referencePage");
            langId = bundle.getString("langId");
        }

        init();

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A stored theme colour of 0 means no theme was chosen, so the status bar falls back
            // to theme_1_dark.
            if (themeColor == 0)
                window.setStatusBarColor(getResources().getColor(R.color.theme_1_dark));
            else
                window.setStatusBarColor(statusBarColor);
        }

        loadUrl();

        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Any dialog still showing is dismissed first, so redirects that start several
                // pages in a row do not stack dialogs.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = ProgressDialog.show(WebViewActivity.this, "", true, false, null);

            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Closes the dialog opened in onPageStarted once the page has loaded.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onBackPressed();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The slide-out transition is set right after finish, so it applies to this activity's
        // exit.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void init() {

        dbTableLangTranslation=new DBTableLangTranslation(this);

        themeColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color));
        statusBarColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color_status_bar));

        mWebView = (WebView) findViewById(R.id.webview);
        mTitleTextView = (TextView) findViewById(R.id.tvtitle);
        // The title extra serves as the translation key, looked up in the language given by
        // langId.
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(langId,title));

        ll_main_header = (RelativeLayout) findViewById(R.id.ll_main_header);

        mBackImageView = (ImageView) findViewById(R.id.back);
        mToggleImageView = (ImageView) findViewById(R.id.rowIcon);
        ivClose = (ImageView)findViewById(R.id.ivClose);
        icon_title =  (ImageView) findViewById(R.id.icon_title);

        ivClose.setVisibility(View.VISIBLE);
        // A title equal to title_legend, ignoring case, hides the back arrow and the title icon,
        // leaving only close.
        if (getString(R.string.title_legend).equalsIgnoreCase(title)) {
            // if legend, hide back
            mBackImageView.setVisibility(View.GONE);
            icon_title.setVisibility(View.GONE);
        }
        mToggleImageView.setVisibility(View.GONE);

        // The header keeps its layout background unless a theme colour has been stored.
        if (themeColor != 0) {
            ll_main_header.setBackgroundColor(themeColor);
        }
    }

    private void loadUrl() {
        // With helpType A, referencePage B and langId 1, the loaded URL is ws_url followed by
        // getHelpIconPageonWS.html?helpType=A&referencePage=B&langId=1; the values are joined as
        // they are, without encoding.
        if (CommonUtils.isNetworkAvailable(this))
            mWebView.loadUrl(getString(R.string.ws_url) + "getHelpIconPageonWS.html" + "?helpType=" + helpType + "&referencePage=" + referencePage + "&langId=" + langId);
        else {
            // Without a network, only an OK dialog is shown and the WebView stays empty.
            CommonUtils.dialogWithOk(this, getString(R.string.alert_no_internet), getString(R.string.ok));
        }
    }

}
