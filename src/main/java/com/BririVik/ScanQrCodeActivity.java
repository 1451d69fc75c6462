/*
 * Logs the user in by polling a QR-code login service and then running the follow-up downloads.
 * Each resume calls the service once. Every successful reply shows the returned QR image. If the
 * reply reports no login yet, another call is scheduled three seconds later through the handler.
 * Once a login is reported, the returned credentials are stored in fields and READ_PHONE_STATE is
 * checked on Android M and above. A chain of background tasks then runs: login, industry list,
 * privacy list, and finally the tour or main screen. The progress dialog opened by the login task
 * is shared, and whichever task ends the chain dismisses it.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetIndustryList;
import com.BririVik.webservice.WSGetPrivacyList;
import com.BririVik.webservice.WSLogin;
import com.BririVik.webservice.WSLoginQRCode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ScanQrCodeActivity extends Activity {

    /**
     * userLoginId, password and isFromSocialMedia stay empty or false until a QR reply reports a
     * login; AsyncLoginTask then sends them to the login service.
     */
    private String languageId = "", userLoginId = "", password = "";
    private int themeId, themeColor, statusBarColor;
    /**
     * Holds the login flag from the most recent QR reply; false means the next poll is scheduled
     * instead of logging in.
     */
    private boolean isLogin = false, isFromSocialMedia = false;
    private String QRCodeImagePath = "";
    private DBTableLangTranslation dbTableLangTranslation;
    /**
     * Reset to true before each permission request and cleared by any denied result, so
     * onRequestPermissionsResult starts the login only when no result was denied.
     */
    private boolean isReadPhoneStatePermissionGranted = true;
    /**
     * Keeps the most recent poll task so onPause and onDestroy can cancel it; a cancelled
     * AsyncTask skips onPostExecute, so a late reply cannot schedule another poll or start a
     * login.
     */
    private AsyncLoginQRCode asyncLoginQRCode;
    /**
     * Opened by AsyncLoginTask and dismissed by whichever later task ends the chain, so it stays
     * visible across the login, industry and privacy calls.
     */
    private ProgressDialog progressDialog;

    /* UI Elements */
    private ImageView mTitleIconImageView, mBackImageView, mToggleImageView, mMainImageView, mAppLogoImageView,
            mQrCodeImageView;
    private TextView mTitleTextView, mScanCodeTextView, mDescriptionTextView;
    private RelativeLayout mActionBarLayout;

    /**
     * Must match the case label in onRequestPermissionsResult, or the result falls through to the
     * default branch and no login starts.
     */
    private final static int READ_PHONE_STATE_REQUEST_CODE = 104;

    /* UIL Library */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /* Handler */
    Handler handler = new Handler();
    /**
     * Replaced on every timerTask call; removeCallbacks(runnable) removes only the most recently
     * posted instance.
     */
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_code);

        init();
        setLanguageText();
        setThemeColor();

    }

    /**
     * Posts a single poll 3000 ms ahead rather than a repeating one. It is only called after a
     * poll finishes without a login, so at most one poll is in flight and calls never overlap.
     */
    public void timerTask() {
        runnable = new Runnable() {
            @Override
            public void run() {
                apiCallForLoginQRCode();
            }
        };
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling restarts here on every resume, because onPause removes the scheduled poll and
        // cancels the running one.
        apiCallForLoginQRCode();
        // The back listener is set on resume and cleared on pause, so taps are handled only while
        // the screen is in front; CommonUtils.isClickEnable gates repeated taps.
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the pending delayed poll and the running task so nothing keeps polling while the
        // screen is hidden.
        handler.removeCallbacks(runnable);
        if (asyncLoginQRCode != null) {
            asyncLoginQRCode.cancel(true);
        }
        mBackImageView.setOnClickListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null clears every callback and message posted to this handler, not only the
        // current runnable.
        handler.removeCallbacksAndMessages(null);
        if (asyncLoginQRCode != null) {
            asyncLoginQRCode.cancel(true);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Slides out in the reverse direction of the forward transition used by
        // moveToMainActivity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void init() {
        // Language, theme id and colours are read once here; the language id may be refreshed
        // later by AsyncLoginTask.
        languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_id));
        themeColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color));
        statusBarColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color_status_bar));

        dbTableLangTranslation = new DBTableLangTranslation(this);

        mTitleIconImageView = (ImageView) findViewById(R.id.icon_title);
        mTitleIconImageView.setVisibility(View.GONE);

        mBackImageView = (ImageView) findViewById(R.id.back);
        mBackImageView.setVisibility(View.VISIBLE);

        mToggleImageView = (ImageView) findViewById(R.id.rowIcon);
        mToggleImageView.setVisibility(View.INVISIBLE);

        mActionBarLayout = (RelativeLayout) findViewById(R.id.ll_main_header);

        mMainImageView = (ImageView) findViewById(R.id.iv_main_activity_scan_qr_code);
        mAppLogoImageView = (ImageView) findViewById(R.id.iv_app_logo_activity_scan_qr_code);
        mQrCodeImageView = (ImageView) findViewById(R.id.iv_qrcode_activity_scan_qr_code);

        mScanCodeTextView = (TextView) findViewById(R.id.tv_scan_code_activity_scan_qr_code);
        mDescriptionTextView = (TextView) findViewById(R.id.tv_description_activity_scan_qr_code);
        mTitleTextView = (TextView) findViewById(R.id.tvtitle);

        /* UIL Library */
        imageLoader = ((IBNApplication) getApplicationContext()).getImageLoader();
        // The QR image is cached on disk but not in memory, so repeated polls reload it from disk
        // or network instead of holding each bitmap in memory.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    private void setLanguageText() {
        // Translations are looked up by their English text in the local translation table for the
        // stored language id.
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Scan QR Code"));
        mScanCodeTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Scan QR Code to Log In"));
        mDescriptionTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Tap 'b' logo from top of the screen to show the main menu, tap on the QR code image beside the search keyword text box."));
    }

    private void setThemeColor() {
        mActionBarLayout.setBackgroundColor(themeColor);

        if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")) {
            mScanCodeTextView.setTextColor(getResources().getColor(R.color.gold_color));
            mDescriptionTextView.setTextColor(getResources().getColor(R.color.gold_color));
            mMainImageView.setImageResource(R.drawable.ic_signin_bg_brand);
            mAppLogoImageView.setImageResource(R.drawable.ic_app_signin_large_logo);
        }

        // Change Status Bar Color if version Lollipop or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clearing the translucent flag and adding the draws-system-bar-backgrounds flag are
            // required for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
    }

    /**
     * Starts one poll in the background. When there is no network, an OK dialog is shown and
     * nothing is scheduled, so polling stays stopped until the next resume.
     */
    private void apiCallForLoginQRCode() {
        if (CommonUtils.isNetworkAvailable(this)) {
            asyncLoginQRCode = new AsyncLoginQRCode(this);

            if (asyncLoginQRCode.getStatus() == AsyncTask.Status.FINISHED) {
                asyncLoginQRCode = new AsyncLoginQRCode(this);
                asyncLoginQRCode.execute();
            } else if (asyncLoginQRCode.getStatus() == AsyncTask.Status.PENDING) {
                asyncLoginQRCode.execute();
            }
        } else {
            // Both the alert text and the button label go through the translation table for the
            // current language.
            CommonUtils.dialogWithOk(
                    this,
                    dbTableLangTranslation.getTranslateWord(
                            languageId, getString(R.string.alert_no_internet)),
                    dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    /**
     * Called only on Android M and above, after a login reply, when READ_PHONE_STATE is not yet
     * granted. Below M the check value would stay 0, which equals PERMISSION_GRANTED, so nothing
     * would be requested.
     */
    private void checkForReadPhoneStatePermission() {
        isReadPhoneStatePermissionGranted = true;
        int hasReadPhoneStatePermission = 0;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            hasReadPhoneStatePermission = checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE);

        List<String> permissions = new ArrayList<>();

        if (hasReadPhoneStatePermission != 0) {
            permissions.add(android.Manifest.permission.READ_PHONE_STATE);
        }

        if (!permissions.isEmpty()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), READ_PHONE_STATE_REQUEST_CODE);
            }
        }

    }

    /**
     * Starts the login only at the last result and only if none was denied. For example, one
     * permission with results [GRANTED] reaches i == 0 == length - 1 with the flag still true, so
     * AsyncLoginTask runs. With [DENIED] the flag is cleared and no login starts; because the poll
     * was already removed, the screen then waits for the next resume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case READ_PHONE_STATE_REQUEST_CODE: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);

                        if (i == permissions.length - 1 && isReadPhoneStatePermissionGranted) {
                            new AsyncLoginTask(this).execute();
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        isReadPhoneStatePermissionGranted = false;
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * The tutorial preference chooses the target screen. The clear-task and new-task flags
     * together empty the back stack, so pressing back from the next screen cannot return here.
     */
    private void moveToMainActivity() {
        Intent intent;

        // Show the Welcome Tour if the tutorial preference is set, otherwise the Main Activity
        if (Preferences.getPreference_boolean(this, getString(R.string.pref_key_show_tutorial))) {
            intent = new Intent(this, TourWelcomeActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
    }

    /**
     * Last step of the chain. Result 1 dismisses the shared dialog and leaves for the next screen.
     * Results 0 and 2 only dismiss it, with no message, which leaves the user on this screen.
     */
    private class AsyncPrivacyList extends AsyncTask<Void, Void, Integer> {

        private WSGetPrivacyList wsGetPrivacyList;

        public AsyncPrivacyList(Activity activity) {
            this.wsGetPrivacyList = new WSGetPrivacyList(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return wsGetPrivacyList.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);

            if (resultCode == 1) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                moveToMainActivity();
            } else if (resultCode == 0) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else if (resultCode == 2) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Middle step. On result 1 the dialog is left open and the privacy download is started, so a
     * single dialog covers both calls; results 0 and 2 dismiss it silently.
     */
    private class AsyncIndustryList extends AsyncTask<Void, Void, Integer> {

        private WSGetIndustryList wsGetIndustryList;

        public AsyncIndustryList(Activity activity) {
            this.wsGetIndustryList = new WSGetIndustryList(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return wsGetIndustryList.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);

            if (resultCode == 1) {

                new AsyncPrivacyList(ScanQrCodeActivity.this).execute();


            } else if (resultCode == 0) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else if (resultCode == 2) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Asynchronously log in with the credentials received through the QR code
     */
    private class AsyncLoginTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Runs the login call with the credentials taken from the QR reply.
         */
        private WSLogin wsLogin;

        public AsyncLoginTask(Activity activity) {
            this.wsLogin = new WSLogin(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here is the one later dismissed by this task or by the industry
            // and privacy tasks.
            progressDialog = ProgressDialog.show(ScanQrCodeActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // The language id is re-read from preferences on the background thread; the existing
            // field value is kept when the preference returns null.
            if (Preferences.getPreference(ScanQrCodeActivity.this, getString(R.string.pref_key_language_id)) != null) {
                languageId = Preferences.getPreference(ScanQrCodeActivity.this, getString(R.string.pref_key_language_id));
            }

            return wsLogin.executeWebservice(userLoginId, password, languageId, isFromSocialMedia);
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);

            // Result 1 continues the chain with the dialog still showing. Results 0, -1 and 2
            // close it and show a translated message, except for the two suppressed cases below.
            if (resultCode == 1) {

                new AsyncIndustryList(ScanQrCodeActivity.this).execute();

            } else if (resultCode == 0) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A result 0 message containing the unregistered-email text, or equal to the
                // blocked-user text, closes the dialog without showing anything; any other message
                // is shown.
                if (!(wsLogin.getMessage().contains("Email is not registered") || wsLogin.getMessage().equals("User is block for this application. You may use activation code get permission to access this application."))) {
                    CommonUtils.dialogWithOk(ScanQrCodeActivity.this,
                            dbTableLangTranslation.getTranslateWord(languageId, wsLogin.getMessage()),
                            dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else if (resultCode == -1) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                CommonUtils.dialogWithOk(ScanQrCodeActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, wsLogin.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (resultCode == 2) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Result 2 shows a generic server-error text instead of the service message.
                CommonUtils.dialogWithOk(ScanQrCodeActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * One poll of the QR-code login service; its onPostExecute decides whether to keep polling or
     * to start the login.
     */
    private class AsyncLoginQRCode extends AsyncTask<Void, Void, Integer> {

        private WSLoginQRCode wsLoginQRCode;

        public AsyncLoginQRCode(Activity activity) {
            this.wsLoginQRCode = new WSLoginQRCode(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // The service call runs off the main thread; all handling of its reply happens in
            // onPostExecute on the main thread.
            return wsLoginQRCode.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);

            // On result 1 the QR image is refreshed on every poll, whether or not a login is
            // reported.
            if (resultCode == 1) {
                isLogin = wsLoginQRCode.isLogin();
                QRCodeImagePath = wsLoginQRCode.getQrCodeImagePath();
                imageLoader.displayImage(QRCodeImagePath, mQrCodeImageView, options);

                if (isLogin) {
                    // Removes any poll still scheduled before the credentials are copied, so
                    // polling cannot continue alongside the login.
                    handler.removeCallbacks(runnable);
                    userLoginId = wsLoginQRCode.getUserLoginId();
                    password = wsLoginQRCode.getPassword();
                    isFromSocialMedia = wsLoginQRCode.isFromSocialMedia();

                    // Below Android M permissions are granted at install, so the login starts at
                    // once; on M and above it waits for READ_PHONE_STATE.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            new AsyncLoginTask(ScanQrCodeActivity.this).execute();
                        } else {
                            checkForReadPhoneStatePermission();
                        }
                    } else {
                        new AsyncLoginTask(ScanQrCodeActivity.this).execute();
                    }
                } else {
                    // No login yet, so the next poll is scheduled three seconds after this one
                    // finished.
                    timerTask();
                }
            } else if (resultCode == 0 || resultCode == -1) {
                // On results 0, -1 and 2 the service message is shown and no poll is scheduled, so
                // polling stops until the next resume.
                CommonUtils.dialogWithOk(ScanQrCodeActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, wsLoginQRCode.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (resultCode == 2) {
                CommonUtils.dialogWithOk(ScanQrCodeActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, wsLoginQRCode.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
