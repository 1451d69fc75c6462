/*
 * Collects a sponsor ID or activation code before sign-up, checks it with a web service, and then
 * opens sign-up or registers and logs in a social-media user. onCreate picks the mode and sets
 * isSponsorScreen, which onClickNext reads to choose AsyncVerifySponsorId or
 * AsyncVerifyActivationCode. On success a chain of AsyncTasks runs, each started from the previous
 * one's onPostExecute: an optional terms dialog, then AsyncRegister, AsyncLoginTask,
 * AsyncIndustryList, AsyncPrivacyList and finally moveToMainActivity. The tasks share the
 * activity's fields (email, activationCode, sponsorId, the social-media values) and the single
 * progressDialog field. Camera and phone-state permission requests share request code 104, and two
 * flags record which action to resume once access is granted.
 */
package com.BririVik;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetIndustryList;
import com.BririVik.webservice.WSGetPrivacyList;
import com.BririVik.webservice.WSLogin;
import com.BririVik.webservice.WSRegistration;
import com.BririVik.webservice.WSVerifyActivationCode;
import com.BririVik.webservice.WSVerifySponsorID;

import java.util.ArrayList;
import java.util.List;

/**
 * Click and check listeners exist only between onResume and onPause. The mode fields set in
 * onCreate stay fixed for the life of the activity.
 */
public class SponsorActivity extends Activity {

    private ImageView mTitleIconImageView, mBackImageView, mToggleImageView, mQRScannerImageView;
    private RelativeLayout mActionBarLayout;
    private LinearLayout mSponsorBgLayout, mAdminSponsorLayout;
    private Button mNextButton;
    private EditText mSponsorEditText;
    private TextView mSponsorTextTextView, mTitleTextView, mTagAdminSponsorTextView;
    /**
     * id_img_check and id_img_unCheck are drawable resource ids looked up in setThemeColor. They
     * are 0 until then, and they stay 0 when no drawable matches the built name.
     */
    private int themeId, statusBarColor, themeColor, id_img_check, id_img_unCheck;
    private DBTableLangTranslation dbTableLangTranslation;
    /**
     * email always holds the trimmed input, whatever the mode. activationCode starts as the same
     * text and is cleared after a sponsor ID passes, and that choice steers which sponsor value
     * AsyncRegister sends.
     */
    private String languageId, email, activationCode, bundleId, sponsorId;
    private Bundle bundle;
    /**
     * isSponsorScreen decides which verify task Next runs. isPrivateBrandAllowAccess comes from
     * the launching intent and sends a verified code straight to login, skipping sign-up and the
     * terms dialog.
     */
    private boolean isSponsorScreen = true, isPrivateBrandAllowAccess = false;
    /**
     * Shared by every task. Each onPreExecute replaces it, and each onPostExecute dismisses it
     * before starting the next task, so only one progress dialog shows at a time along the chain.
     */
    private ProgressDialog progressDialog;
    private CheckBox mAdminSponsorCheckBox;

    // Social media login values
    private String socialMediaId, socialMediaType, strPassword, socialMediaUserName;

    /**
     * Both permission requests use code 104, so these flags tell onRequestPermissionsResult
     * whether to open the scanner or start login. Each check method sets one flag true and the
     * other false before it requests.
     */
    private boolean isReadPhoneStatePermissionGranted, isCameraPermissionGranted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starting values only. init replaces languageId from preferences, and the bundle may
        // overwrite the social-media values. An empty socialMediaType later means a plain,
        // non-social sign-up.
        languageId = "2";
        email = "";
        sponsorId = "";

        socialMediaId = "";
        socialMediaType = "";
        socialMediaUserName = "";
        strPassword = "";
        isReadPhoneStatePermissionGranted = true;
        isCameraPermissionGranted = true;

        // init must run before setLanguageText and setThemeColor, because both use the views and
        // dbTableLangTranslation that init creates. setLanguageText sets default text, which the
        // mode branches below then overwrite.
        setContentView(R.layout.activity_sponsor);
        bundle = getIntent().getExtras();

        init();
        setLanguageText();
        setThemeColor();

        // Set UI According to Bundle
        if ("com.IBNISLAMIC".equalsIgnoreCase("com.BririVik") || "com.IBNISLAMIC".equalsIgnoreCase("com.ibn")) {

            // Sponsor mode with the generic sponsor text. Every test in these conditions compares
            // two fixed literals, so the literals alone decide which branch runs. As written, the
            // second condition matches because one of its tests compares the package literal with
            // itself.
            isSponsorScreen = true;

            mQRScannerImageView.setVisibility(View.VISIBLE);
            mAdminSponsorLayout.setVisibility(View.VISIBLE);
            mSponsorEditText.setHint(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.sponsor_id)));
            mSponsorTextTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.sponsor_text)));
            mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.sponsor_id)));
        } else if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH") ||
                "com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI") ||
                "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD") ||
                "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) {

            isSponsorScreen = true;

            mQRScannerImageView.setVisibility(View.VISIBLE);
            mAdminSponsorLayout.setVisibility(View.VISIBLE);
            mSponsorEditText.setHint(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.sponsor_id)));
            // This translation is looked up with a literal English phrase as its key, not with a
            // string resource.
            mSponsorTextTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "OBOR Sponsor ID"));
            mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.sponsor_id)));
        } else {

            // Activation-code mode. The QR scanner is hidden and Next runs
            // AsyncVerifyActivationCode. The admin sponsor row keeps whatever visibility the
            // layout gives it.
            isSponsorScreen = false;

            mQRScannerImageView.setVisibility(View.GONE);
            mSponsorEditText.setHint(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.activation_code)));
            mSponsorTextTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.sponsor_activation_text)));
            mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.signup_code)));
        }

        // Bundle.getString returns null for an absent key, and socialMediaType is later read with
        // compareTo. A launching intent that carries extras is therefore expected to include these
        // keys.
        if (bundle != null) {
            socialMediaId = bundle.getString("socialMediaId");
            socialMediaType = bundle.getString("socialMediaType");
            socialMediaUserName = bundle.getString("socialMediaUserName");
            strPassword = bundle.getString("strPassword");
        }

        // Change label text according to the private brand access
        if (bundle != null) {
            // Runs after the mode branch above, so the "permission" title replaces the one set
            // there and Next checks an activation code, asked for as the activation-code branch
            // asks. A missing key reads as false.
            isPrivateBrandAllowAccess = bundle.getBoolean("isPrivateBrandAllowAccess");
            if (isPrivateBrandAllowAccess) {
                isSponsorScreen = false;
                mQRScannerImageView.setVisibility(View.GONE);
                mAdminSponsorLayout.setVisibility(View.GONE);
                mSponsorEditText.setHint(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.activation_code)));
                mSponsorTextTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.sponsor_activation_text)));
                mNextButton.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.submit)));
                mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.permission)));
            } else {
                // The Next label is only set here when extras are present. With no bundle it keeps
                // the text from setLanguageText, which is the same translated next label.
                mNextButton.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.next)));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are attached on every resume and removed in onPause, so no tap is handled
        // while the activity is in the background.
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap only proceeds when CommonUtils.isClickEnable returns true. The back,
                // scanner and dialog buttons use the same gate.
                if (CommonUtils.isClickEnable()) {
                    onClickNext();
                }
            }
        });

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    onBackPressed();
                }
            }
        });

        mQRScannerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (CommonUtils.isClickEnable()) {
                    // Below API 23 runtime permissions do not exist, so the scanner opens
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            onClickQRScanner();
                        } else {
                            // The camera is marked as the pending action and then requested. The
                            // scanner opens from onRequestPermissionsResult once the user grants
                            // access.
                            checkForCameraPermission();
                        }
                    } else {
                        onClickQRScanner();
                    }
                }
            }
        });

        // setOnClickListener makes a view clickable, so the checkbox state has to be applied after
        // the listener is set. This keeps the scanner disabled if the box is already checked when
        // the activity resumes.
        mQRScannerImageView.setClickable(!mAdminSponsorCheckBox.isChecked());

        mAdminSponsorCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Checking fills a fixed admin sponsor ID and locks both the field and the
                // scanner. Unchecking clears the field and unlocks both, so anything typed before
                // checking is lost.
                if (isChecked) {
                    mAdminSponsorCheckBox.setButtonDrawable(id_img_check);

                    // Set Value For Admin Sponsor ID
                    mSponsorEditText.setText("defaultsponsor@company.example");

                    mSponsorEditText.setEnabled(false);
                    mQRScannerImageView.setClickable(false);
                } else {
                    mAdminSponsorCheckBox.setButtonDrawable(id_img_unCheck);
                    mSponsorEditText.setText("");
                    mSponsorEditText.setEnabled(true);
                    mQRScannerImageView.setClickable(true);
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Detaching here means no handler runs while the activity is paused. onResume creates
        // fresh listeners.
        mNextButton.setOnClickListener(null);
        mBackImageView.setOnClickListener(null);
        mQRScannerImageView.setOnClickListener(null);
        mAdminSponsorCheckBox.setOnCheckedChangeListener(null);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish, this plays the slide-right exit animation in place of the
        // default transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 101 is the request code used in onClickQRScanner. Other request codes and cancelled
        // scans are ignored.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            String contents = intent.getStringExtra("SCAN_RESULT");
            AppLog.e("SCAN_RESULT", contents);

            if (contents != null && contents.trim().length() > 0) {
                // A scan is accepted only when it splits on "#" into at least three parts and the
                // third part starts with "P". For example, "x#y#P42" puts "P42" in the field,
                // while "x#y" or "x#y#Q42" shows the invalid-code dialog.
                if (contents.contains("#")) {
                    String[] contentArray = contents.split("#");
                    if (contentArray.length > 2 && contentArray[2].toString().startsWith("P")) {
                        mSponsorEditText.setText(contentArray[2]);
                    } else {
                        CommonUtils.dialogWithOk(this, getString(R.string.alert_qr_code_not_valid),
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                } else {
                    CommonUtils.dialogWithOk(this, getString(R.string.alert_qr_code_not_valid),
                            dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else {
                CommonUtils.dialogWithOk(this, getString(R.string.alert_qr_code_not_valid),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Reads the language and theme settings from preferences, binds the views and opens the
     * translation table. The title icon and toggle icon are hidden on this screen.
     */
    private void init() {

        languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_id));
        themeColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color));
        statusBarColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color_status_bar));

        mTitleIconImageView = (ImageView) findViewById(R.id.icon_title);
        mTitleIconImageView.setVisibility(View.GONE);
        mActionBarLayout = (RelativeLayout) findViewById(R.id.ll_main_header);
        mSponsorBgLayout = (LinearLayout) findViewById(R.id.ll_sponsor_activity_sponsor);
        mSponsorEditText = (EditText) findViewById(R.id.et_email_activity_sponsor);
        mNextButton = (Button) findViewById(R.id.btn_next_activity_sponsor);
        mAdminSponsorCheckBox = (CheckBox) findViewById(R.id.cb_admin_sponsor_activity_sponsor);
        mQRScannerImageView = (ImageView) findViewById(R.id.iv_qrscanner_activity_sponsor);
        mBackImageView = (ImageView) findViewById(R.id.back);
        mToggleImageView = (ImageView) findViewById(R.id.rowIcon);
        mToggleImageView.setVisibility(View.INVISIBLE);
        mSponsorTextTextView = (TextView) findViewById(R.id.tv_aboutforgotpassword_activity_sponsor);
        mTagAdminSponsorTextView = (TextView) findViewById(R.id.tv_admin_sponsor_activity_sponsor);
        mTitleTextView = (TextView) findViewById(R.id.tvtitle);

        // Database
        languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
        // The translation table is created here, so every getTranslateWord call in the class
        // depends on init having run first.
        dbTableLangTranslation = new DBTableLangTranslation(this);

        mAdminSponsorLayout = (LinearLayout) findViewById(R.id.ll_admin_sponsor_activity_sponsor);
    }

    private void onClickQRScanner() {
        // An implicit intent for an external barcode-scanner app in QR mode. The result comes back
        // to onActivityResult with request code 101 and the extra SCAN_RESULT.
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            startActivityForResult(intent, 101);
            overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the scan action, startActivityForResult throws
            // ActivityNotFoundException, and the user sees a short toast instead.
            Toast.makeText(SponsorActivity.this, "Error occurred.", Toast.LENGTH_SHORT).show();
        }
    }

    private void setThemeColor() {

        // Builds the drawable name from the theme id; for example, themeId 3 gives
        // "icon_check_theme_3". getIdentifier returns 0 when no drawable of that name exists in
        // the given package.
        id_img_check = this.getResources().getIdentifier("@drawable/" + "icon_check_theme_" + themeId, null, "com.IBNISLAMIC");
        id_img_unCheck = this.getResources().getIdentifier("@drawable/" + "icon_uncheck_theme_" + themeId, null, "com.IBNISLAMIC");
        mAdminSponsorCheckBox.setButtonDrawable(id_img_unCheck);

        mActionBarLayout.setBackgroundColor(themeColor);
        mSponsorBgLayout.setBackgroundColor(themeColor);

        // Button Color
        mNextButton.setBackgroundColor(themeColor);

        // setStatusBarColor needs API 21. The translucent-status flag must be cleared and
        // system-bar drawing enabled, or the color does not show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
    }

    private void onClickNext() {

        // activationCode copies the same text so that either verify task can read it. bundleId is
        // the fixed package literal sent to the activation service.
        email = mSponsorEditText.getText().toString().trim();
        activationCode = email;
        bundleId = "com.IBNISLAMIC";

        // In either mode, empty input shows a prompt and a missing network shows an alert. Only
        // otherwise does the mode's verify task start.
        if (isSponsorScreen) {
            if (email.compareTo("") == 0) {
                CommonUtils.dialogWithOk(this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_enter_sponsor_id)),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else {
                if (CommonUtils.isNetworkAvailable(this)) {
                    new AsyncVerifySponsorId(this).execute();
                } else {
                    CommonUtils.dialogWithOk(this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                            dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            }
        } else {
            if (email.compareTo("") == 0) {
                CommonUtils.dialogWithOk(this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_enter_activation_code)),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else {
                if (CommonUtils.isNetworkAvailable(this)) {
                    new AsyncVerifyActivationCode(this).execute();
                } else {
                    CommonUtils.dialogWithOk(this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                            dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            }
        }
    }

    /**
     * For API Calling
     */
    private class AsyncVerifySponsorId extends AsyncTask<Void, Void, Integer> {

        /**
         * The service object is built on the UI thread in the constructor and then used from
         * doInBackground.
         */
        private WSVerifySponsorID wsVerifySponsorID;

        public AsyncVerifySponsorId(Activity activity) {
            wsVerifySponsorID = new WSVerifySponsorID(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(SponsorActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... string) {
            // email is the field set in onClickNext. The task reads it on a background thread,
            // after the UI code has set it.
            return wsVerifySponsorID.executeWebservice(email);
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Clearing activationCode makes AsyncRegister send the typed sponsor ID. Social
            // sign-ins then get the terms dialog, and others open SignUpActivity with this screen
            // left on the stack.
            if (resultCode == 1) {

                // Removed Activation Code Value
                activationCode = "";

                if (socialMediaType.compareTo("") != 0) {
                    alertForTermsAndPrivacy();
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    startActivity(new Intent(SponsorActivity.this, SignUpActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
                }
            } else if (resultCode == 0 || resultCode == -1) {
                // Results 0 and -1 show the service's message, translated, in a dialog. Result 2
                // shows a generic toast, and any other code does nothing.
                CommonUtils.dialogWithOk(SponsorActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsVerifySponsorID.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (resultCode == 2) {
                Toast.makeText(SponsorActivity.this, "Error occurred.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class AsyncVerifyActivationCode extends AsyncTask<Void, Void, Integer> {

        private WSVerifyActivationCode wsVerifyActivationCode;

        public AsyncVerifyActivationCode(Activity activity) {
            wsVerifyActivationCode = new WSVerifyActivationCode(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(SponsorActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... string) {
            // Sends the typed code, the package literal, the private-brand flag and the social ID,
            // all read from activity fields.
            return wsVerifyActivationCode.executeWebservice(activationCode, bundleId, isPrivateBrandAllowAccess, socialMediaId);
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (resultCode == 1) {
                // Stores the verified code, then loads sponsorId from preferences. AsyncRegister
                // uses that sponsorId whenever activationCode is non-empty.
                Preferences.setPreference(SponsorActivity.this, getString(R.string.pref_key_activationCode), activationCode);

                // For Sponsor ID
                sponsorId = Preferences.getPreference(SponsorActivity.this, getString(R.string.pref_key_sponsorId));

                // Routing after a valid code: private-brand access goes to login (after
                // phone-state permission on API 23+); other social sign-ins get the terms dialog;
                // everyone else opens SignUpActivity.
                if (socialMediaType.compareTo("") != 0) {
                    if (isPrivateBrandAllowAccess) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                new AsyncLoginTask(SponsorActivity.this).execute();
                            } else {
                                // Phone state is marked as the pending action. Login starts from
                                // onRequestPermissionsResult once access is granted.
                                checkForReadPhoneStatePermission();
                            }
                        } else {
                            new AsyncLoginTask(SponsorActivity.this).execute();
                        }
                    } else {
                        alertForTermsAndPrivacy();
                    }
                } else {
                    if (isPrivateBrandAllowAccess) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                new AsyncLoginTask(SponsorActivity.this).execute();
                            } else {
                                checkForReadPhoneStatePermission();
                            }
                        } else {
                            new AsyncLoginTask(SponsorActivity.this).execute();
                        }
                    } else {
                        startActivity(new Intent(SponsorActivity.this, SignUpActivity.class));
                        overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
                    }
                }
            } else if (resultCode == 0 || resultCode == -1) {
                CommonUtils.dialogWithOk(SponsorActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsVerifyActivationCode.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (resultCode == 2) {
                // Here result 2 also shows the service's message in a dialog, where the sponsor
                // task shows a generic toast instead.
                CommonUtils.dialogWithOk(SponsorActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsVerifyActivationCode.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Languages Translation
     */
    private void setLanguageText() {

        // Default sponsor-mode text. onCreate overwrites the hint, title and description for the
        // chosen mode right after this runs.
        mSponsorEditText.setHint(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.sponsor_id)));
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.sponsor_id)));
        mSponsorTextTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.sponsor_text)));
        mNextButton.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.next)));
        // This label is looked up with a literal English phrase as its key.
        mTagAdminSponsorTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Admin Sponsor"));
    }

    private void checkForCameraPermission() {

        // The camera flag is set before requesting, so the shared code-104 result opens the
        // scanner rather than starting login.
        isCameraPermissionGranted = true;
        isReadPhoneStatePermissionGranted = false;

        // Starts as granted, so below API 23 the list stays empty and no request is made.
        int hasCameraPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //Marshmallow+ Permission APIs are available
            hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
        }

        List<String> permissions = new ArrayList<>();

        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        // A request is sent only when something is missing. If access is already granted, the list
        // is empty and nothing happens here.
        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                //Marshmallow+ Permission APIs are available
                requestPermissions(permissions.toArray(new String[permissions.size()]), 104);
            }
        }
    }

    private void checkForReadPhoneStatePermission() {

        // The flags are the reverse of the camera check, so the code-104 result starts
        // AsyncLoginTask.
        isReadPhoneStatePermissionGranted = true;
        isCameraPermissionGranted = false;

        int hasReadPhoneStatePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //Marshmallow+ Permission APIs are available
            hasReadPhoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        }

        List<String> permissions = new ArrayList<>();

        if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                //Marshmallow+ Permission APIs are available
                requestPermissions(permissions.toArray(new String[permissions.size()]), 104);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 104: {

                // The pending action runs only on the last entry, and each request here carries a
                // single permission. A denial clears both flags, so nothing resumes until a check
                // method sets them again.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                        //Permission Granted
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);

                        //Started Process
                        if (i == permissions.length - 1) {

                            //Start QR scanner or login process
                            if (isCameraPermissionGranted) {
                                onClickQRScanner();
                            } else if (isReadPhoneStatePermissionGranted) {
                                new AsyncLoginTask(SponsorActivity.this).execute();
                            }
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        //Permission Denied
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        isCameraPermissionGranted = false;
                        isReadPhoneStatePermissionGranted = false;
                    }
                }
            }
            break;
            default: {
                // Any other request code is handed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    // Dialog For Terms And Privacy Policy
    private void alertForTermsAndPrivacy() {

        // Terms dialog. OK closes it and starts AsyncRegister, while Cancel or a tap outside only
        // closes it, so registration runs only from OK.
        final Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_terms);
        // The width is the display_width preference minus 80 pixels; for example, 1080 gives 1000.
        // The preference must hold a decimal integer, or parseInt throws NumberFormatException.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(this, getString(R.string.display_width))) - 80, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_terms);

        // With the literals as written, none of these tests match and the inner test compares the
        // package literal with itself, so the Islamic terms text is shown.
        if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH") ||
                "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH") ||
                "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) { // OBOR bundles
            text.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_obor_terms_privacy)));
        } else {
            if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")) {
                text.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_islamic_terms_privacy)));
            } else {
                text.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_terms_privacy)));
            }
        }

        TextView terms = (TextView) dialog.findViewById(R.id.tv_terms_dialog_terms);
        terms.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.read_terms_of_use)));
        TextView privacy = (TextView) dialog.findViewById(R.id.tv_privacy_dialog_terms);
        privacy.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.read_privacy_policy)));
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_terms);
        ok.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_terms);
        cancel.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    // Opens WebViewActivity at the terms_of_use page in the current language. The
                    // dialog stays open underneath and can still be confirmed on return.
                    Intent i = new Intent(SponsorActivity.this, WebViewActivity.class);
                    i.putExtra("title", "Terms Of Use");
                    i.putExtra("helpType", "help");
                    i.putExtra("referencePage", "terms_of_use");
                    i.putExtra("langId", Preferences.getPreference(SponsorActivity.this, getString(R.string.pref_key_language_id)));
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
                }
            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    // Same as the terms link, but it opens the privacy_policy page.
                    Intent i = new Intent(SponsorActivity.this, WebViewActivity.class);
                    i.putExtra("title", "Privacy Policy");
                    i.putExtra("helpType", "help");
                    i.putExtra("referencePage", "privacy_policy");
                    i.putExtra("langId", Preferences.getPreference(SponsorActivity.this, getString(R.string.pref_key_language_id)));
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    // The dialog is cancelled first. Registration then starts with the
                    // social-media values, email, sponsorId and activationCode gathered so far.
                    dialog.cancel();
                    new AsyncRegister(SponsorActivity.this).execute();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                }
            }
        });

        dialog.show();
    }


    private class AsyncRegister extends AsyncTask<Void, Void, Integer> {

        private WSRegistration wsRegistration;

        public AsyncRegister(Activity activity) {
            wsRegistration = new WSRegistration(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(SponsorActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // A non-empty activationCode means the code path, so registration uses the sponsorId
            // read from preferences. An empty one, cleared after a sponsor ID passes, uses the
            // typed sponsor ID held in email.
            if (activationCode != null && activationCode.compareTo("") != 0) {
                // The other positional string arguments are sent empty, with the package literal
                // as the bundle value.
                return wsRegistration.executeWebservice(socialMediaUserName, "", "", sponsorId, socialMediaId, socialMediaType, activationCode, "com.IBNISLAMIC",
                        "", "");
            } else {
                return wsRegistration.executeWebservice(socialMediaUserName, "", "", email, socialMediaId, socialMediaType, activationCode, "com.IBNISLAMIC",
                        "", "");
            }

        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Successful registration continues straight to login, after a phone-state permission
            // check on API 23 and above.
            if (resultCode == 1) {
                // Start the login web service
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        new AsyncLoginTask(SponsorActivity.this).execute();
                    } else {
                        checkForReadPhoneStatePermission();
                    }
                } else {
                    new AsyncLoginTask(SponsorActivity.this).execute();
                }
            } else if (resultCode == 0 || resultCode == -1) {
                Toast.makeText(SponsorActivity.this, wsRegistration.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (resultCode == 2) {
                Toast.makeText(SponsorActivity.this, "Error occurred.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * WS Integration Code
     */
    private class AsyncLoginTask extends AsyncTask<Void, Void, Integer> {

        private WSLogin wsLogin;

        public AsyncLoginTask(Activity activity) {
            wsLogin = new WSLogin(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SponsorActivity.this, "", true, false, null);

        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Logs in with socialMediaId and strPassword. The boolean is true when a social-media
            // type was supplied.
            if (socialMediaType.compareTo("") != 0) {
                return wsLogin.executeWebservice(socialMediaId, strPassword, "", true);
            } else {
                return wsLogin.executeWebservice(socialMediaId, strPassword, "", false);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Each step starts the next on result 1: login, then industry list, then privacy list,
            // then moveToMainActivity.
            if (result == 1) {
                new AsyncIndustryList(SponsorActivity.this).execute();
            } else if (result == 0 || result == -1) {
                // 0 and -1 show the service's message untranslated in a toast, and 2 shows a
                // generic toast.
                Toast.makeText(SponsorActivity.this, wsLogin.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (result == 2) {
                Toast.makeText(SponsorActivity.this, "Error occurred.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * WS Integration Code
     */
    private class AsyncIndustryList extends AsyncTask<Void, Void, Integer> {

        private WSGetIndustryList wsGetIndustryList;

        public AsyncIndustryList(Activity activity) {
            wsGetIndustryList = new WSGetIndustryList(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SponsorActivity.this, "", true, false, null);

        }

        @Override
        protected Integer doInBackground(Void... params) {
            return wsGetIndustryList.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Only 0 shows the service's message and 2 a generic toast. Any other non-1 code, such
            // as -1, leaves the screen as it is without a message.
            if (result == 1) {
                new AsyncPrivacyList(SponsorActivity.this).execute();
            } else if (result == 0) {
                Toast.makeText(SponsorActivity.this, wsGetIndustryList.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (result == 2) {
                Toast.makeText(SponsorActivity.this, "Error occurred.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * WS Integration Code
     */
    private class AsyncPrivacyList extends AsyncTask<Void, Void, Integer> {

        private WSGetPrivacyList wsGetPrivacyList;

        public AsyncPrivacyList(Activity activity) {
            wsGetPrivacyList = new WSGetPrivacyList(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SponsorActivity.this, "", true, false, null);

        }

        @Override
        protected Integer doInBackground(Void... params) {
            return wsGetPrivacyList.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Last step of the chain. It leaves this screen for the tutorial or main screen.
            if (result == 1) {
                moveToMainActivity();
            } else if (result == 0) {
                Toast.makeText(SponsorActivity.this, wsGetPrivacyList.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (result == 2) {
                Toast.makeText(SponsorActivity.this, "Error occurred.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void moveToMainActivity() {

        Intent intent;

        // The show-tutorial preference picks the first screen after sign-in.
        if (Preferences.getPreference_boolean(this, getString(R.string.pref_key_show_tutorial))) {
            //Open Tutorial Screen
            intent = new Intent(this, TourWelcomeActivity.class);
        } else {
            //Open MainActivity
            intent = new Intent(this, MainActivity.class);
        }

        // CLEAR_TASK together with NEW_TASK empties the current task, so pressing back from the
        // next screen does not return to the sign-up screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Finishing before startActivity is fine, since the start still goes through. The
        // transition override that follows applies to the new screen's entry.
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
    }
}
