/*
 * Runs the sign-up screen. It collects email, name, password, country code and mobile number,
 * checks them in a fixed order, and sends them to the registration web service. It can also take a
 * name and id from a Facebook, Twitter or Google+ login and register with those instead. Views and
 * stored settings are loaded in onCreate; click listeners are attached in onResume and removed in
 * onPause. The form and the social callbacks write the input values into instance fields, and
 * AsyncRegister reads them on its background thread. After a successful registration the code
 * either shows an email-verification dialog leading to SignInActivity, or chains login,
 * industry-list and privacy-list tasks one after another, then signs out of the social SDK and
 * opens the next screen.
 */
package com.BririVik;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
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
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetIndustryList;
import com.BririVik.webservice.WSGetPrivacyList;
import com.BririVik.webservice.WSLogin;
import com.BririVik.webservice.WSRegistration;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the GoogleApiClient callbacks itself, so connection success, suspension and failure
 * of the Plus client built in setUpForGoogle all arrive in this activity.
 */
public class SignUpActivity extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Background rows of the form fields; setThemeColor paints each of them with the stored theme
     * color.
     */
    private LinearLayout mEmailBgLayout;
    private LinearLayout mFullNameBgLayout;
    private LinearLayout mPasswordBgLayout;
    private LinearLayout mConfirmPasswordBgLayout;
    private LinearLayout mMobileBgLayout;
    private RelativeLayout mActionBarLayout;
    private TextView mCodeTextView;
    private EditText mEmailEditText;
    private EditText mUserNameEditText;
    private EditText mPasswordEditText;
    private EditText mConfirmPasswordEditText;
    private EditText mMobileNumberEditText;
    private CheckBox mTermsCheckBox;
    private Button mSignUpButton;
    private ImageView mGoogleImageView;
    private ImageView mTwitterImageView;
    private ImageView mFacebookImageView;
    private ImageView mBackImageView;
    private ImageView mToggleImageView;
    private ImageView mTitleIconImageView;
    /**
     * Twitter login button whose callback, set in onCreate, starts registration. The Twitter icon
     * handler triggers it with performClick, and onActivityResult forwards results to it.
     */
    private TwitterLoginButton mTwitterLogin;
    private TextView mIAgreeTextView;
    private TextView mRegisterWithTextView;
    private TextView mTitleTextView;
    /**
     * Receives Facebook login results. onActivityResult must pass every result to it, or the
     * LoginManager callback registered in setUpForFacebook never fires.
     */
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    /**
     * Started in setUpForFacebook and stopped in both onStop and onDestroy; its callback only
     * logs.
     */
    private ProfileTracker profileTracker;
    /**
     * Read from preferences in init. themeId selects the checkbox drawables, and the two colors
     * are applied in setThemeColor.
     */
    private int themeId, themeColor, statusBarColor;
    /**
     * Resource ids looked up by name in setThemeColor; getIdentifier yields 0 when no drawable of
     * that name exists.
     */
    private int id_img_check, id_img_unCheck;

    /**
     * Request code for the Google Play resolution started in resolveSignInError; onActivityResult
     * uses it to reset the sign-in flags and reconnect.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * Request code for CountryActivity, whose result carries the chosen dial code under the extra
     * countryCode.
     */
    private static final int RC_COUNTRY = 1;

    /**
     * True while a resolution activity is open, so that onConnectionFailed neither overwrites
     * mConnectionResult nor starts a second resolution meanwhile.
     */
    private boolean mIntentInProgress;
    /**
     * Set when the user taps the Google icon. onConnected fetches the profile only while it is
     * true and clears it, so connections the user did not ask for register nobody.
     */
    private boolean mSignInClicked = false;
    /**
     * Last failure reported by the Google client. resolveSignInError connects when it is null and
     * otherwise starts its resolution if one exists.
     */
    private ConnectionResult mConnectionResult;

    /**
     * Shared by all four AsyncTasks: each assigns a new dialog in onPreExecute and dismisses it in
     * onPostExecute. Each next task starts only from the previous task's onPostExecute, so one
     * dialog is open at a time.
     */
    private ProgressDialog progressDialog;
    private DBTableLangTranslation dbTableLangTranslation;

    /**
     * Values sent by AsyncRegister, all starting empty. The form fills email, name, passwords and
     * mobile number. Social callbacks fill fullName, socialMediaId, socialMediaType and, for
     * Facebook, email. sponsorId and activationCode come from preferences in init. countryCode
     * comes from CountryActivity and stays empty until a code is picked.
     */
    private String email = "", fullName = "", password = "", confirmPassword = "", sponsorId = "", socialMediaId = "", socialMediaType = "", activationCode = "", countryCode = "", mobileNo = "";
    private String languageId = "";

    /**
     * Reset to true by checkForReadPhoneStatePermission and set false by any denied permission in
     * onRequestPermissionsResult, which starts the login only while it is still true.
     */
    private boolean isReadPhoneStatePermissionGranted = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // init must run first, because setLanguageText and setThemeColor use the views,
        // languageId, theme values and translation table it sets.
        init();
        setLanguageText();
        setThemeColor();
        // The Facebook callbacks and the Google client are set up once here, before any icon can
        // be tapped, since the icons get listeners only in onResume.
        setUpForFacebook();
        setUpForGoogle();

        // Both Twitter paths end in this callback: the icon's performClick and a direct tap on the
        // button. Success fetches the user through the active session.
        mTwitterLogin
                .setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                    @Override
                    public void success(com.twitter.sdk.android.core.Result<TwitterSession> result) {
                        getUserDataFromTwitter();
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        // A failed Twitter login only shows a short toast, and no registration is
                        // attempted.
                        Toast.makeText(SignUpActivity.this, "fail", Toast.LENGTH_SHORT).show();
                    }
                });

        // Each test compares two fixed strings that differ, so the else branch runs and the social
        // icons and their label are hidden. Their listeners are still attached in onResume.
        if ("com.IBNISLAMIC".equalsIgnoreCase("com.BririVik")
                || "com.IBNISLAMIC".equalsIgnoreCase("com.ibn")) {
            // show social sign up options
            mFacebookImageView.setVisibility(View.VISIBLE);
            mTwitterImageView.setVisibility(View.VISIBLE);
            mGoogleImageView.setVisibility(View.VISIBLE);
            mRegisterWithTextView.setVisibility(View.VISIBLE);
        } else {
            // hide social sign up options
            mFacebookImageView.setVisibility(View.GONE);
            mTwitterImageView.setVisibility(View.GONE);
            mGoogleImageView.setVisibility(View.GONE);
            mRegisterWithTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached on every resume and removed in onPause, so taps are handled only
        // while the activity is in the foreground.
        mCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUpActivity.this,
                        CountryActivity.class);
                // The picked code comes back in onActivityResult under RC_COUNTRY.
                startActivityForResult(intent, RC_COUNTRY);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
            }
        });

        mFacebookImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each social handler checks, in order, the click gate, the terms checkbox and the
                // network before starting a login, so no SDK login begins unless the terms box is
                // ticked.
                if (CommonUtils.isClickEnable()) {
                    if (!mTermsCheckBox.isChecked()) {
                        CommonUtils.dialogWithOk(
                                SignUpActivity.this,
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_accept_terms_and_conditions)),
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                        return;
                    }

                    if (CommonUtils.isNetworkAvailable(SignUpActivity.this)) {
                        /* make facebook sdk sign out */
                        try {
                            // Signing out first makes LoginManager ask for a new login instead of
                            // reusing the previous session. A failure here is printed and the
                            // login still proceeds.
                            logOutFromFacebook();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The result arrives in onActivityResult, passes through callbackManager
                        // and reaches onSuccess in setUpForFacebook, which then reads the user's
                        // profile.
                        LoginManager.getInstance().logInWithReadPermissions(
                                SignUpActivity.this,
                                Arrays.asList("public_profile", "user_friends",
                                        "email"));
                    } else {
                        CommonUtils.dialogWithOk(SignUpActivity.this,
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                }
            }
        });

        mTwitterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (!mTermsCheckBox.isChecked()) {
                        CommonUtils.dialogWithOk(
                                SignUpActivity.this,
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_accept_terms_and_conditions)),
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                        return;
                    }
                    if (CommonUtils.isNetworkAvailable(SignUpActivity.this)) {
                        /* make twitter sdk sign out */
                        try {
                            logOutFromTwitter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clicking the Twitter login button from code starts its flow; the outcome
                        // reaches the callback set in onCreate.
                        mTwitterLogin.performClick();
                    } else {
                        CommonUtils.dialogWithOk(SignUpActivity.this,
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                }
            }
        });

        mGoogleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (!mTermsCheckBox.isChecked()) {
                        CommonUtils.dialogWithOk(
                                SignUpActivity.this,
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_accept_terms_and_conditions)),
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                        return;
                    }
                    if (CommonUtils.isNetworkAvailable(SignUpActivity.this)) {
                        /* make google sdk sign out */
                        try {
                            // With a connected client, the logout disconnects and reconnects it.
                            // onClickGoogle then usually finds the client connecting and leaves
                            // the rest to onConnected or onConnectionFailed.
                            logOutFromGoogle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        onClickGoogle();
                    } else {
                        CommonUtils.dialogWithOk(SignUpActivity.this,
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                }
            }
        });

        // Unlike the social icons, the sign-up button does not test the terms box first;
        // onClickSignUp checks it as the last validation step.
        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(SignUpActivity.this)) {
                        onClickSignUp();
                    } else {
                        CommonUtils.dialogWithOk(SignUpActivity.this,
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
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

        // Swaps between the themed check and uncheck drawables found in setThemeColor, since the
        // checkbox draws its box with these custom drawables.
        mTermsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    mTermsCheckBox.setButtonDrawable(id_img_check);
                } else {
                    mTermsCheckBox.setButtonDrawable(id_img_unCheck);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Matches startTracking in setUpForFacebook; onDestroy stops it again along with the token
        // tracker.
        profileTracker.stopTracking();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        profileTracker.stopTracking();
        accessTokenTracker.stopTracking();
    }

    @Override
    public void onBackPressed() {
        // Closes without calling super, so the slide-out animation given here is used when leaving
        // this screen.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears every listener set in onResume so no handler runs while paused; onResume sets
        // them again.
        mCodeTextView.setOnClickListener(null);
        mFacebookImageView.setOnClickListener(null);
        mTwitterImageView.setOnClickListener(null);
        mGoogleImageView.setOnClickListener(null);
        mSignUpButton.setOnClickListener(null);
        mBackImageView.setOnClickListener(null);
        mTermsCheckBox.setOnCheckedChangeListener(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is offered to both the Facebook manager and the Twitter button, each of
        // which handles its own request codes; this forwarding is needed for their login callbacks
        // to fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        mTwitterLogin.onActivityResult(requestCode, resultCode, data);

        // After a Google resolution activity, a cancel drops the pending sign-in and the
        // in-progress flag is always cleared. The client then reconnects so onConnected or
        // onConnectionFailed continues the flow.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode != RESULT_OK) {
                mSignInClicked = false;
            }

            mIntentInProgress = false;

            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        }

        if (requestCode == RC_COUNTRY) {
            if (resultCode == RESULT_OK) {
                // An empty code is replaced by the placeholder +00, which onClickSignUp rejects
                // with the select-country alert. A result other than RESULT_OK leaves the previous
                // code unchanged.
                countryCode = data.getStringExtra("countryCode");
                if (!countryCode.equalsIgnoreCase("")) {
                    mCodeTextView.setText(countryCode);
                } else {
                    mCodeTextView.setText("+00");
                    countryCode = "+00";
                }
            }
        }
    }

    private void init() {

        // Settings are read once here into fields, and the rest of the screen uses those copies.
        languageId = Preferences.getPreference(SignUpActivity.this, getString(R.string.pref_key_language_id));

        themeId = Preferences.getPreference_int(SignUpActivity.this, getString(R.string.pref_key_theme_id));
        themeColor = Preferences.getPreference_int(SignUpActivity.this, getString(R.string.pref_key_theme_color));
        statusBarColor = Preferences.getPreference_int(SignUpActivity.this, getString(R.string.pref_key_theme_color_status_bar));
        sponsorId = Preferences.getPreference(SignUpActivity.this, getString(R.string.pref_key_sponsorId));
        activationCode = Preferences.getPreference(SignUpActivity.this, getString(R.string.pref_key_activationCode));

        // Translation table used by every label, alert and link sentence on this screen, keyed by
        // languageId.
        dbTableLangTranslation = new DBTableLangTranslation(SignUpActivity.this);

        mTitleIconImageView = (ImageView) findViewById(R.id.icon_title);
        // The shared header's title icon and toggle icon are hidden on this screen.
        mTitleIconImageView.setVisibility(View.GONE);
        mTwitterLogin = (TwitterLoginButton) findViewById(R.id.btn_twitter_activity_signup);
        mUserNameEditText = (EditText) findViewById(R.id.et_fullname_activity_signup);
        mEmailEditText = (EditText) findViewById(R.id.et_email_activity_signup);
        mPasswordEditText = (EditText) findViewById(R.id.et_password_activity_signup);
        mConfirmPasswordEditText = (EditText) findViewById(R.id.et_confirmpassword_activity_signup);
        mMobileNumberEditText = (EditText) findViewById(R.id.et_mobile_activity_signup);
        mTermsCheckBox = (CheckBox) findViewById(R.id.cb_terms_activity_signup);
        mSignUpButton = (Button) findViewById(R.id.btn_signup_activity_signup);
        mCodeTextView = (TextView) findViewById(R.id.tv_code_activity_signup);
        mGoogleImageView = (ImageView) findViewById(R.id.iv_google_activity_signup);
        mTwitterImageView = (ImageView) findViewById(R.id.iv_twitter_activity_signup);
        mFacebookImageView = (ImageView) findViewById(R.id.iv_facebook_activity_signup);
        mBackImageView = (ImageView) findViewById(R.id.back);
        mToggleImageView = (ImageView) findViewById(R.id.rowIcon);
        mToggleImageView.setVisibility(View.INVISIBLE);
        mIAgreeTextView = (TextView) findViewById(R.id.tv_i_agree_activity_signup);
        mRegisterWithTextView = (TextView) findViewById(R.id.tv_register_with_activity_signup);
        mTitleTextView = (TextView) findViewById(R.id.tvtitle);
        mActionBarLayout = (RelativeLayout) findViewById(R.id.ll_main_header);
        mEmailBgLayout = (LinearLayout) findViewById(R.id.ll_email_activity_signup);
        mFullNameBgLayout = (LinearLayout) findViewById(R.id.ll_full_name_activity_signup);
        mPasswordBgLayout = (LinearLayout) findViewById(R.id.ll_password_activity_signup);
        mConfirmPasswordBgLayout = (LinearLayout) findViewById(R.id.ll_confirm_password_activity_signup);
        mMobileBgLayout = (LinearLayout) findViewById(R.id.ll_mobile_activity_signup);
    }

    private void setLanguageText() {
        // Each label is looked up in the translation table for the selected language, with the
        // English resource text as the lookup key.
        mEmailEditText.setHint(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.email_address)));
        mUserNameEditText.setHint(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.full_name)));
        mPasswordEditText.setHint(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.password)));
        mConfirmPasswordEditText.setHint(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.confirm_password)));
        // The mobile hint uses a literal English key rather than a string resource.
        mMobileNumberEditText.setHint(dbTableLangTranslation.getTranslateWord(languageId, "Mobile No."));
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.sign_up)));
        // Button and label text are upper-cased after translation, so the stored translations can
        // stay in normal case.
        mSignUpButton.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.sign_up)).toUpperCase());
        mRegisterWithTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.register_with)).toUpperCase());

        try {
            String sentence = null;
            // These comparisons also use fixed strings. Only the second test compares equal
            // strings, so the sentence naming Islamic is chosen; the same holds in each link span
            // below.
            if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR")
                    || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH")
                    || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI")
                    || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH")
                    || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD")
                    || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) {
                sentence = "I agree to the OBOR [Terms of use] and [Privacy Policy]";
            } else if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")) {
                sentence = "I agree to the Islamic [Terms of use] and [Privacy Policy]";
            } else
                sentence = "I agree to the IBN [Terms of use] and [Privacy Policy]";
            // The translated sentence joins four separately translated pieces with spaces and
            // replaces the English one. The spans below are placed by the bracket characters in
            // this text. If a translation drops the brackets, indexOf returns -1, setSpan throws,
            // and the catch below leaves the text without links.
            String tranString;
            if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR")
                    || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH")
                    || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI")
                    || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH")
                    || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD")
                    || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) {
                tranString = dbTableLangTranslation.getTranslateWord(languageId, "I agree to the OBOR")
                        + " " + dbTableLangTranslation.getTranslateWord(languageId, "[Terms of use]")
                        + " " + dbTableLangTranslation.getTranslateWord(languageId, "and")
                        + " " + dbTableLangTranslation.getTranslateWord(languageId, "[Privacy Policy]");
            } else if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")) {
                tranString = dbTableLangTranslation.getTranslateWord(languageId, "I agree to the Islamic")
                        + " " + dbTableLangTranslation.getTranslateWord(languageId, "[Terms of use]")
                        + " " + dbTableLangTranslation.getTranslateWord(languageId, "and")
                        + " " + dbTableLangTranslation.getTranslateWord(languageId, "[Privacy Policy]");
            } else
                tranString = dbTableLangTranslation.getTranslateWord(languageId, "I agree to the IBN")
                        + " " + dbTableLangTranslation.getTranslateWord(languageId, "[Terms of use]")
                        + " " + dbTableLangTranslation.getTranslateWord(languageId, "and")
                        + " " + dbTableLangTranslation.getTranslateWord(languageId, "[Privacy Policy]");
            if (tranString != null) {
                sentence = tranString;
            }

            // LinkMovementMethod is what lets taps on the ClickableSpans reach their onClick.
            mIAgreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mIAgreeTextView
                    .setText(sentence, TextView.BufferType.SPANNABLE);
            // BufferType.SPANNABLE makes getText return a Spannable, which this cast relies on.
            Spannable mySpannable = (Spannable) mIAgreeTextView.getText();
            ClickableSpan termsClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens WebViewActivity with a page key chosen by the same fixed-string test
                    // and the language id read again from preferences.
                    Intent i = new Intent(SignUpActivity.this, WebViewActivity.class);
                    i.putExtra("title", SignUpActivity.this.getString(R.string.terms_of_use));
                    i.putExtra("helpType", "help");
                    if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR")
                            || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH")
                            || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI")
                            || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH")
                            || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD")
                            || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) {
                        i.putExtra("referencePage", "obor_terms_of_use");
                    } else if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")) {
                        i.putExtra("referencePage", "islamic_terms_of_use");
                    } else
                        i.putExtra("referencePage", "terms_of_use");
                    i.putExtra("langId", Preferences.getPreference(SignUpActivity.this, SignUpActivity.this.getString(R.string.pref_key_language_id)));
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
                }
            };
            mySpannable.setSpan(termsClickableSpan, sentence.indexOf("["),
                    sentence.indexOf("]") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan privacyClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent i = new Intent(SignUpActivity.this, WebViewActivity.class);
                    i.putExtra("title", SignUpActivity.this.getString(R.string.privacy_policy));
                    i.putExtra("helpType", "help");
                    if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR")
                            || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH")
                            || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI")
                            || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH")
                            || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD")
                            || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) {
                        i.putExtra("referencePage", "obor_privacy_policy");
                    } else if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")) {
                        i.putExtra("referencePage", "islamic_privacy_policy");
                    } else
                        i.putExtra("referencePage", "privacy_policy");
                    i.putExtra("langId", Preferences.getPreference(SignUpActivity.this, SignUpActivity.this.getString(R.string.pref_key_language_id)));
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
                }
            };
            // The last bracket pair marks the privacy link; in the English example it covers 42 to
            // 58, the end of the text. If the text holds only one pair, both spans cover the same
            // range.
            mySpannable.setSpan(privacyClickableSpan, sentence.lastIndexOf("["),
                    sentence.lastIndexOf("]") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setThemeColor() {
        // Drawable names are built from the theme id. For themeId 3 the names are
        // icon_check_theme_3 and icon_uncheck_theme_3, looked up in the package named by the
        // literal.
        id_img_check = getResources().getIdentifier("@drawable/icon_check_theme_" + themeId, null, "com.IBNISLAMIC");
        id_img_unCheck = getResources().getIdentifier("@drawable/icon_uncheck_theme_" + themeId, null, "com.IBNISLAMIC");
        // The box starts unchecked, so it gets the uncheck drawable here; the listener set in
        // onResume swaps the drawables later.
        mTermsCheckBox.setButtonDrawable(id_img_unCheck);

        mActionBarLayout.setBackgroundColor(themeColor);
        mEmailBgLayout.setBackgroundColor(themeColor);
        mFullNameBgLayout.setBackgroundColor(themeColor);
        mPasswordBgLayout.setBackgroundColor(themeColor);
        mConfirmPasswordBgLayout.setBackgroundColor(themeColor);
        mMobileBgLayout.setBackgroundColor(themeColor);
        mSignUpButton.setBackgroundColor(themeColor);
        mIAgreeTextView.setTextColor(themeColor);

        // On Lollipop and later the translucent flag is cleared and the system-bar flag added,
        // because setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
        // and translucency off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
    }

    private void onClickGoogle() {
        // The flag is set first so whichever callback comes next, onConnected or
        // onConnectionFailed, knows the user asked to sign in. While the client is connecting,
        // nothing more is done here.
        mSignInClicked = true;
        if (!mGoogleApiClient.isConnecting()) {
            resolveSignInError();
        }
    }

    private void resolveSignInError() {
        // With no recorded failure, a connect attempt is made and its outcome comes back through
        // the callbacks. With a resolvable failure, the resolution activity is started and its
        // result returns under RC_SIGN_IN. A failure without a resolution is left alone here.
        if (mConnectionResult == null) {
            mGoogleApiClient.connect();
        } else if (mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, the flag is cleared and a fresh connect
                // produces a new failure to resolve.
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }
    }

    /*
     * Facebook login using the current profile
     */
    private void getUserDataFromFacebook(final Profile profile) {
        // A null profile does nothing. Otherwise a Graph me request for id, name and email is made
        // with the current token. Its completion fills fullName and socialMediaId from the profile
        // rather than from the returned object, then registers.
        if (profile != null) {
            GraphRequest request =
                    GraphRequest.newMeRequest(
                            AccessToken.getCurrentAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object,
                                                        GraphResponse response) {
                                    try {
                                        fullName = profile.getName();
                                        socialMediaId = profile.getId();
                                        socialMediaType = "facebook";
                                        new AsyncRegister(SignUpActivity.this).execute();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    /*
     * Facebook login using LoginManager
     */
    private void getUserDataFromFacebook(LoginResult loginResult) {
        if (loginResult != null) {
            // Asks the Graph API for id, name and email with the token from this login; the
            // parameters below list the fields because the request returns only the fields named.
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object,
                                                GraphResponse response) {

                            // On an error response nothing happens and no registration starts.
                            // getString throws if id or name is missing, and the catch swallows
                            // that. email uses optString, which yields an empty string when no
                            // email was shared.
                            if (response.getError() == null) {
                                try {
                                    String str_id = object.getString("id");
                                    String str_name = object.getString("name");

                                    email = object.optString("email");
                                    fullName = str_name;
                                    socialMediaId = str_id;
                                    socialMediaType = "facebook";
                                    new AsyncRegister(SignUpActivity.this).execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    /**
     * Google
     */
    private void getUserDataFromGoogle() {
        try {
            // A null person shows a toast instead of registering. Otherwise the display name and
            // the person's id become the registration data, tagged as google.
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                String personName = currentPerson.getDisplayName();

                fullName = personName;
                socialMediaId = currentPerson.getId();
                socialMediaType = "google";
                new AsyncRegister(SignUpActivity.this).execute();
            } else {
                Toast.makeText(getApplicationContext(),
                        "Person information is null", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Twitter
     */
    private void getUserDataFromTwitter() {
        // Reads the session the Twitter login just created. verifyCredentials fetches the user,
        // whose name and numeric id, turned into text, are used for registration.
        TwitterSession session = Twitter.getSessionManager()
                .getActiveSession();
        Twitter.getApiClient(session).getAccountService()
                .verifyCredentials(true, false, new com.twitter.sdk.android.core.Callback<User>() {
                    @Override
                    public void failure(TwitterException e) {
                        Toast.makeText(SignUpActivity.this, "fail", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(com.twitter.sdk.android.core.Result<User> userResult) {
                        User user = userResult.data;
                        fullName = user.name;
                        socialMediaId = user.id + "";
                        socialMediaType = "twitter";
                        new AsyncRegister(SignUpActivity.this).execute();
                    }
                });
    }

    private void setUpForFacebook() {
        //Facebook login
        callbackManager = CallbackManager.Factory.create();

        // The token tracker's callback is empty; the tracker is started and stopped together with
        // the profile tracker.
        accessTokenTracker =
                new AccessTokenTracker() {
                    @Override
                    protected void onCurrentAccessTokenChanged(
                            AccessToken oldAccessToken, AccessToken currentAccessToken) {
                    }
                };

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                AppLog.e("profileTracker", "profileTracker");
            }
        };

        accessTokenTracker.startTracking();
        profileTracker.startTracking();

        // Registered once in onCreate on the LoginManager singleton; results reach it only through
        // callbackManager in onActivityResult. Cancel and error are only logged, so the user sees
        // no message.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AppLog.e("LoginManager_onSuccess", "LoginManager_onSuccess");
                        getUserDataFromFacebook(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        AppLog.e("LoginManager_onCancel", "LoginManager_onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        AppLog.e("LoginManager_onError", "LoginManager_onError");
                    }

                });
    }

    private void setUpForGoogle() {
        // The client is built with the Plus API and login scope and connected at once. The outcome
        // arrives in onConnected or onConnectionFailed, where mSignInClicked decides whether
        // anything happens.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN).build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle arg0) {
        // Connections not started by a tap, such as the first one from setUpForGoogle, do nothing.
        // The flag is cleared before the fetch so a later reconnect does not register a second
        // time.
        if (mSignInClicked) {
            mSignInClicked = false;
            getUserDataFromGoogle();
        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // A suspended connection is simply restarted; the callbacks above handle its outcome.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Failures without a resolution show the Play Services error dialog and stop. A resolvable
        // failure is stored for resolveSignInError unless a resolution is already running, and is
        // resolved at once when the user has tapped the Google icon.
        if (!result.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
                    0).show();
            return;
        }

        if (!mIntentInProgress) {
            mConnectionResult = result;

            if (mSignInClicked) {
                resolveSignInError();
            }
        }
    }

    private void showAlertDialog() {
        // Builds a one-button notice from the shared ok/cancel layout, shown after an email
        // sign-up succeeds.
        final Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        // The width is the stored display width, parsed as an integer, minus 80, so that
        // preference must hold a decimal number or parseInt throws; the height wraps the content.
        dialog.getWindow().setLayout(
                Integer.parseInt(Preferences.getPreference(this, getString(R.string.display_width))) - 80,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_we_have_sent_you_an_email_to_verify_your_ibn_account_please_check_your_email_to_complete_the_verification_process)));

        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        // INVISIBLE hides the cancel view but keeps its space in the layout; only the OK view
        // acts.
        cancel.setVisibility(View.INVISIBLE);

        // OK clears the whole task and opens SignInActivity, so back does not return here.
        // Touching outside only cancels the dialog and leaves the user on this screen.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    Intent intent = new Intent(SignUpActivity.this, SignInActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    finish();
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
        });

        dialog.show();
    }

    private void onClickSignUp() {
        // Every value is trimmed, and the password length check counts the trimmed text: "  abc12
        // " becomes "abc12", 5 characters, and is rejected.
        email = mEmailEditText.getText().toString().trim();
        fullName = mUserNameEditText.getText().toString().trim();
        password = mPasswordEditText.getText().toString().trim();
        confirmPassword = mConfirmPasswordEditText.getText().toString().trim();
        mobileNo = mMobileNumberEditText.getText().toString().trim();

        // Checks run in a fixed order and only the first failure is shown: email, email format,
        // name, password, length, confirmation, match, country, mobile, mobile format, then terms.
        if (email.compareTo("") == 0) {
            CommonUtils.dialogWithOk(
                    SignUpActivity.this,
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_enter_email)),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (!CommonUtils.isEmailValid(email)) {
            CommonUtils.dialogWithOk(
                    SignUpActivity.this,
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_enter_valid_email)),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (fullName.compareTo("") == 0) {
            CommonUtils.dialogWithOk(
                    SignUpActivity.this,
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_enter_name)),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (password.compareTo("") == 0) {
            CommonUtils.dialogWithOk(
                    SignUpActivity.this,
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_enter_password)),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (password.length() < 6) {
            CommonUtils.dialogWithOk(
                    SignUpActivity.this,
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_password_should_be_minimum_6_characters_long)),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (confirmPassword.compareTo("") == 0) {
            CommonUtils.dialogWithOk(
                    SignUpActivity.this,
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_enter_password)),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (password.compareTo(confirmPassword) != 0) {
            CommonUtils.dialogWithOk(
                    SignUpActivity.this,
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_password_did_not_match_please_try_again)),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (countryCode.equalsIgnoreCase("+00")) {
            CommonUtils.dialogWithOk(
                    SignUpActivity.this,
                    dbTableLangTranslation.getTranslateWord(languageId, "Please select country"),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (mobileNo.equalsIgnoreCase("")) {
            CommonUtils.dialogWithOk(
                    SignUpActivity.this,
                    dbTableLangTranslation.getTranslateWord(languageId, "Please enter mobile no."),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (!CommonUtils.isValidInternationalMobileFromLib(this, countryCode + mobileNo)) {
            CommonUtils.dialogWithOk(
                    SignUpActivity.this,
                    dbTableLangTranslation.getTranslateWord(languageId, "Please enter valid mobile no."),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (!mTermsCheckBox.isChecked()) {
            CommonUtils.dialogWithOk(
                    SignUpActivity.this,
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_accept_terms_and_conditions)),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else {
            // All checks passed; AsyncRegister reads the fields set above.
            new AsyncRegister(SignUpActivity.this).execute();
        }
    }

    /* Check for Read Phone State Permission */
    private void checkForReadPhoneStatePermission() {
        // The flag is reset so a denial from an earlier request does not block this one. Below
        // Android M the value stays 0, which equals PERMISSION_GRANTED, so nothing is requested.
        isReadPhoneStatePermissionGranted = true;
        int hasReadPhoneStatePermission = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasReadPhoneStatePermission = checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
        }

        List<String> permissions = new ArrayList<String>();
        if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.READ_PHONE_STATE);
        }
        // If we need permissions, request
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The answer arrives in onRequestPermissionsResult under
            // Const.REQUEST_CODE_PERMISSION.
            requestPermissions(permissions.toArray(new String[permissions
                            .size()]),
                    Const.REQUEST_CODE_PERMISSION/*Check it is also used in onRequestPermissionsResult*/);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION: {
                // Login starts only when the last permission in the list is granted and none
                // before it was denied. With the single READ_PHONE_STATE request, a grant starts
                // AsyncLoginTask; a denial logs, clears the flag and leaves the user on this
                // screen.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: "
                                + permissions[i]);
                        if (i == permissions.length - 1 && isReadPhoneStatePermissionGranted) {
                            /*If READPHONESTATE_Permission granted call auto login service*/
                            new AsyncLoginTask(this).execute();
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLog.d("Permissions", "Permission Denied: "
                                + permissions[i]);
                        isReadPhoneStatePermissionGranted = false;
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    private void moveToMainActivity() {
        Intent intent;
        // A stored tutorial flag chooses the tour screen over MainActivity. The task-clearing
        // flags make the new screen the only one in its task, so back cannot return here.
        if (Preferences.getPreference_boolean(SignUpActivity.this, SignUpActivity.this.getString(R.string.pref_key_show_tutorial))) {
            intent = new Intent(SignUpActivity.this, TourWelcomeActivity.class);
        } else {
            intent = new Intent(SignUpActivity.this, MainActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SignUpActivity.this.finish();
        startActivity(intent);
        SignUpActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
    }

    private void logOutFromFacebook() {
        // Ends the Facebook SDK session; called before each Facebook login and after a completed
        // social sign-up.
        LoginManager.getInstance().logOut();
    }

    private void logOutFromTwitter() {
        // Clears the active Twitter session before the SDK logout, so the next login button click
        // starts from no session.
        Twitter.getSessionManager().clearActiveSession();
        Twitter.logOut();
    }

    public void logOutFromGoogle() {
        try {
            // Acts only on a connected client. The default account is cleared and the client
            // reconnected, so the next sign-in does not reuse the previous account. Errors are
            // printed and ignored.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
                mGoogleApiClient.disconnect();
                mGoogleApiClient.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the registration call off the main thread and routes its integer result. A result of 1
     * goes on to the next step, 0 and -1 show the service's message, 2 shows a generic error, and
     * any other value does nothing.
     */
    private class AsyncRegister extends AsyncTask<Void, Void, Integer> {
        private WSRegistration wsRegistration;

        public AsyncRegister(Activity activity) {
            // The service object is made at construction on the main thread; its message is read
            // in onPostExecute after the call.
            wsRegistration = new WSRegistration(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SignUpActivity.this,
                    "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            // Reads the instance fields on the background thread; they are all set before execute
            // is called, and the fixed package string is sent with them.
            return wsRegistration.executeWebservice(fullName, email, password, sponsorId, socialMediaId, socialMediaType, activationCode, "com.IBNISLAMIC", mobileNo, countryCode);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Which branch follows depends on a stored preference flag that this class only reads.
            if (result == 1) {
                // social media sign up logs in directly, otherwise the user verifies by email
                if (Preferences.getPreference_boolean(SignUpActivity.this, SignUpActivity.this.getString(R.string.pref_key_isfromsocialmedia))) {
                    // On Android M and later the login needs READ_PHONE_STATE at run time. Without
                    // it, the permission is requested and onRequestPermissionsResult starts the
                    // login only on a grant. Earlier versions log in directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                                == PackageManager.PERMISSION_GRANTED) {
                            new AsyncLoginTask(SignUpActivity.this).execute();
                        } else {
                            checkForReadPhoneStatePermission();
                        }
                    } else {
                        new AsyncLoginTask(SignUpActivity.this).execute();
                    }
                } else
                    showAlertDialog();

            } else if (result == 0 || result == -1) {
                // The service's own message is shown for both 0 and -1, and the user stays on the
                // form.
                Toast.makeText(SignUpActivity.this,
                        wsRegistration.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            } else if (result == 2)
                Toast.makeText(SignUpActivity.this, "Error occurred.",
                        Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second step of the social chain, started from AsyncRegister or from the permission result.
     */
    private class AsyncLoginTask extends AsyncTask<Void, Void, Integer> {

        private WSLogin wsLogin;

        public AsyncLoginTask(Activity activity) {
            wsLogin = new WSLogin(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SignUpActivity.this, "",
                    true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            // Logs in with the social id alone, passing empty strings and true for the other
            // arguments. It therefore relies on socialMediaId having been set by the social
            // callback that led to registration.
            return wsLogin.executeWebservice(socialMediaId, "", "", true);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            /* Dismiss loader */
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Success chains the industry-list download; 0 and -1 show the service message and 2 a
            // generic error.
            if (result == 1) {
                new AsyncIndustryList(SignUpActivity.this).execute();
            } else if (result == 0 || result == -1) {
                Toast.makeText(SignUpActivity.this, wsLogin.getMessage(),
                        Toast.LENGTH_SHORT).show();
            } else if (result == 2) {
                Toast.makeText(SignUpActivity.this, "Error occurred.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Third step: downloads the industry list and, on 1, starts the privacy list. Unlike the login
     * step, only 0 and 2 get a message here; -1 shows nothing.
     */
    private class AsyncIndustryList extends AsyncTask<Void, Void, Integer> {

        private WSGetIndustryList wsGetIndustryList;

        public AsyncIndustryList(Activity activity) {
            wsGetIndustryList = new WSGetIndustryList(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SignUpActivity.this, "",
                    true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            return wsGetIndustryList.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            /* Dismiss loader */
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == 1) {
                new AsyncPrivacyList(SignUpActivity.this).execute();
            } else if (result == 0) {
                Toast.makeText(SignUpActivity.this,
                        wsGetIndustryList.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            } else if (result == 2) {
                Toast.makeText(SignUpActivity.this, "Error occurred.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Last step of the chain: on success it signs out of the SDK used for registration, chosen by
     * socialMediaType, then leaves for the main or tour screen.
     */
    private class AsyncPrivacyList extends AsyncTask<Void, Void, Integer> {

        private WSGetPrivacyList wsGetPrivacyList;

        public AsyncPrivacyList(Activity activity) {
            wsGetPrivacyList = new WSGetPrivacyList(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SignUpActivity.this, "",
                    true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            return wsGetPrivacyList.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            /* Dismiss loader */
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == 1) {
                // The SDK session is dropped once the app's own login is complete; an empty type
                // from an email sign-up matches none of these tests.
                if (socialMediaType.compareTo("facebook") == 0) {
                    logOutFromFacebook();
                }
                if (socialMediaType.compareTo("google") == 0) {
                    logOutFromGoogle();
                }
                if (socialMediaType.compareTo("twitter") == 0) {
                    logOutFromTwitter();
                }

                // Reached only after all four calls succeed in order: registration, login,
                // industry list, privacy list.
                moveToMainActivity();
            } else if (result == 0) {
                Toast.makeText(SignUpActivity.this,
                        wsGetPrivacyList.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            } else if (result == 2) {
                Toast.makeText(SignUpActivity.this, "Error occurred.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

}
