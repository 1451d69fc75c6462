/*
 * Runs the sign-in screen, which turns either the email and password fields or a Facebook, Google+
 * or Twitter SDK callback into one set of shared fields (userLoginId, password, socialMediaType,
 * socialMediaUserName, isFromSocialMedia). On API 23 and later, login starts only once
 * READ_PHONE_STATE is granted, directly or through onRequestPermissionsResult. AsyncLoginTask then
 * calls the login web service. On success it chains AsyncIndustryList and then AsyncPrivacyList,
 * ends the SDK session for the provider used, and opens the tutorial or main screen in a cleared
 * task. Failure messages choose among several dialogs. Texts come from the translation table and
 * are re-applied on a resume flag and on a "LanguageService" broadcast, while click listeners
 * exist only between onResume and onPause.
 */
package com.BririVik;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.database.DBTableStickers;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetIndustryList;
import com.BririVik.webservice.WSGetPrivacyList;
import com.BririVik.webservice.WSLogin;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gcm.GCMRegistrar;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the Google API client callbacks so that onConnected and onConnectionFailed drive the
 * Google sign-in loop, together with resolveSignInError and onActivityResult.
 */
public class SignInActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	
	// [start] - UI Elements
	private ImageView mLanguageImageView, mBackImageView, mToggleImageView, mMainImageView, mTitleIconImageView,
			mShowHidePasswordImageView, mEmailImageView, mPasswordImageView, mFacebookImageView, mGoogleImageView,
			mTwitterImageView, mOBORLogoImageView;
	/**
	 * The scan QR code link opens ScanQrCodeActivity; the sign-in-with label is shown or hidden
	 * together with the three social icons.
	 */
	private TextView mForgotPasswordTextView, mSignInWithTextView, mDoNotAccountTextView,mScanQrCodeTextView;
	private TextView mSignUpTextView, mTitleTextView;
	/**
	 * Raw input for the email login; validationForLogin trims both values before checking them.
	 */
	private EditText mEmailEditText, mPasswordEditText;
	private Button mSignInButton;
	/**
	 * The Twitter SDK button receives performClick from the Twitter image view and must get every
	 * activity result in onActivityResult, or its callback set in onCreate never fires.
	 */
	private TwitterLoginButton mTwitterLogin;
	private RelativeLayout mAppUserLogoLayout, mActionBarLayout;
	// [end] - UI Elements

	private boolean isShowPassword = false;

	// [start] - Google sign-in resolution
	private static final int RC_SIGN_IN = 0;
	/**
	 * Last Google connection failure that has a resolution, stored by onConnectionFailed only
	 * while no resolution activity is running; resolveSignInError launches its resolution.
	 */
	private ConnectionResult mConnectionResult;
	/**
	 * True while a Google resolution activity is open, so onConnectionFailed does not overwrite
	 * mConnectionResult; cleared in onActivityResult or when the resolution intent cannot be sent.
	 */
	private boolean mIntentInProgress;
	// [end]

	// [start] - Flags for Social Media
	private CallbackManager callbackManager;
	/**
	 * Started in setUpForFacebook and stopped in onDestroy; its change handler is empty.
	 */
	private AccessTokenTracker accessTokenTracker;
	/**
	 * Started in setUpForFacebook and stopped in both onStop and onDestroy; it only logs profile
	 * changes.
	 */
	private ProfileTracker profileTracker;

	// [end]

	// Class members variables
	private int themeId, themeColor, statusBarColor;

	/**
	 * Shared login state. The email path fills it from the fields, each social callback overwrites
	 * the id, name and type, and AsyncLoginTask reads it on its worker thread. The sign-up and
	 * activation dialogs also pass it on to SponsorActivity.
	 */
	private String userLoginId = "", password = "", languageId = "", socialMediaType = "", socialMediaUserName = "";;
	/**
	 * False for the email path (onClickLogin) and true after any social callback; it is passed to
	 * the login service to choose how userLoginId is treated.
	 */
	private boolean isFromSocialMedia = false;
	/**
	 * Reset to true before each permission request and set false on any denial, which keeps
	 * onRequestPermissionsResult from starting the login.
	 */
	private boolean isReadPhoneStatePermissionGranted = true;
	/**
	 * Supplies the translated word for every label and dialog text, keyed by languageId and the
	 * English text.
	 */
	private DBTableLangTranslation dbTableLangTranslation;
	/**
	 * Receives the admin and custom sticker arrays from the login response in insertStickers.
	 */
	private DBTableStickers dbTableStickers;
	
	/**
	 * One progress dialog shared by the three chained tasks; each task replaces it in onPreExecute
	 * and dismisses it in onPostExecute, so they must not overlap.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_signin);

		// init binds the views and reads the theme preferences; setThemeColor and setLanguageText
		// below use both, so init has to run first.
		init();
		
		setThemeColor();

		// GCM registration is tried only when a network is present; offline, the user gets the
		// no-internet dialog instead.
		if (CommonUtils.isNetworkAvailable(SignInActivity.this)) {
			doGCMRegistration();
		} else {
			CommonUtils.dialogWithOk(SignInActivity.this, getString(R.string.alert_no_internet),
					getString(R.string.ok));
		}
		
		// Creates the Facebook callbackManager that onActivityResult forwards to, so this must run
		// before any activity result can arrive.
		setUpForFacebook();
		
		// Builds and connects the Google client right away; with no account chosen yet, the
		// failure result is stored for a later Google tap.
		setUpForGoogle();

		// Translations are applied only when online and when a language id has been stored;
		// otherwise the resource texts from the layout stay.
		if (CommonUtils.isNetworkAvailable(SignInActivity.this)) {
			if (!Preferences.getPreference(SignInActivity.this, getString(R.string.pref_key_language_id))
					.equalsIgnoreCase("")) {
				setLanguageText();
			}
		} else {
			CommonUtils.dialogWithOk(SignInActivity.this, getString(R.string.alert_no_internet),
					getString(R.string.ok));
		}
		
		// After a Twitter login succeeds, the user's id and name are read from the active session;
		// a failure is ignored and leaves the screen as it was.
		mTwitterLogin.setCallback(new com.twitter.sdk.android.core.Callback<com.twitter.sdk.android.core.TwitterSession>() {
	        @Override
	        public void success(com.twitter.sdk.android.core.Result<com.twitter.sdk.android.core.TwitterSession> result) {
	            getUserDataFromTwitter();
	        }
	
	        @Override
	        public void failure(com.twitter.sdk.android.core.TwitterException exception) {
	        }
	    });
		
		// Both sides of each test are string literals, so the result is fixed by the text alone;
		// as written neither matches, and all three social icons and their label are hidden.
		if ("com.IBNISLAMIC".equalsIgnoreCase("com.BririVik")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.ibn")) {
			mFacebookImageView.setVisibility(View.VISIBLE);
			mTwitterImageView.setVisibility(View.VISIBLE);
			mGoogleImageView.setVisibility(View.VISIBLE);
			mSignInWithTextView.setVisibility(View.VISIBLE);
		} else {
			mFacebookImageView.setVisibility(View.GONE);
			mTwitterImageView.setVisibility(View.GONE);
			mGoogleImageView.setVisibility(View.GONE);
			mSignInWithTextView.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Stops profile tracking when the screen leaves view; onResume does not restart it.
	 */
	@Override
	public void onStop()
	{
	    super.onStop();
	    if(profileTracker!=null){
	    	profileTracker.stopTracking();
	    }
	   
	}
	@Override
	public void onDestroy()
	{
	    // Releases every SDK hook taken in onCreate: both Facebook trackers and the Google client
	    // connection.
	    super.onDestroy();
	    if(profileTracker!=null){
	    	profileTracker.stopTracking();
	    }
	    if(accessTokenTracker!=null){
	    	accessTokenTracker.stopTracking();
	    }
	    if(mGoogleApiClient!=null){
	    	mGoogleApiClient.disconnect();
	    }
	   
	}
	
	@Override
	protected void onPause() {
		// Pairs with initBroadCast in onResume, so the language receiver is registered only while
		// the screen is in front.
		super.onPause();
		if(languageDownloadReceiver != null) {
			unregisterReceiver(languageDownloadReceiver);
		}
		// All listeners are removed here and re-created in onResume, so no click is handled while
		// the activity is paused.
		mShowHidePasswordImageView.setOnClickListener(null);
		mScanQrCodeTextView.setOnClickListener(null);
		mFacebookImageView.setOnClickListener(null);
		mTwitterImageView.setOnClickListener(null);
		mGoogleImageView.setOnClickListener(null);
		mSignInButton.setOnClickListener(null);
		mSignUpTextView.setOnClickListener(null);
		mForgotPasswordTextView.setOnClickListener(null);
		mBackImageView.setOnClickListener(null);
		mLanguageImageView.setOnClickListener(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers the language receiver again, to match the unregister in onPause.
		initBroadCast();
		// "from_language" is a one-shot flag: it is cleared before the texts are refreshed, so
		// returning from another screen re-translates only once per set.
		if(Preferences.getPreference_boolean(SignInActivity.this, "from_language")) {
			Preferences.setPreference(SignInActivity.this, "from_language", false);
			setLanguageText();
		}
		// Switches between the masked PasswordTransformationMethod and the plain
		// HideReturnsTransformationMethod, changes the eye icon to match, and keeps the cursor at
		// the end of the text.
		mShowHidePasswordImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowPassword) {
					isShowPassword = false;
					mShowHidePasswordImageView.setImageResource(R.drawable.ic_hide_password);
					mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					mPasswordEditText.setSelection(mPasswordEditText.getText().length());
				} else {
					isShowPassword = true;
					mShowHidePasswordImageView.setImageResource(R.drawable.ic_show_password);
					mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mPasswordEditText.setSelection(mPasswordEditText.getText().length());
				}
			}
		});

		mScanQrCodeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every handler below first checks CommonUtils.isClickEnable() and does nothing
				// when it returns false.
				if (CommonUtils.isClickEnable()) {

					// Open QR scanning activity
					Intent intent = new Intent(SignInActivity.this, ScanQrCodeActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
				}
			}
		});

		// The Facebook login goes through LoginManager. The result comes back in onActivityResult,
		// then callbackManager, then onSuccess in setUpForFacebook, and finally
		// getUserDataFromFacebook.
		mFacebookImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(SignInActivity.this)) {

						// Logout from facebook
						try {
							// Ending any current Facebook login first makes the next call start a
							// new login; errors here are only printed, so the login still runs.
							logOutFromFacebook();
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Perform the login by application
						LoginManager.getInstance().logInWithReadPermissions(SignInActivity.this,
								Arrays.asList("public_profile", "user_friends", "email"));
					} else {
						CommonUtils.dialogWithOk(SignInActivity.this, getString(R.string.alert_no_internet),
								getString(R.string.ok));
					}
				}
			}
		});

		// The stored Twitter session is cleared and the SDK button is clicked in code. The result
		// reaches the callback set in onCreate through mTwitterLogin.onActivityResult.
		mTwitterImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(SignInActivity.this)) {

						// Logout from twitter
						try {
							logOutFromTwitter();
						} catch (Exception e) {
							e.printStackTrace();
						} 
						
						// Perform the login by application
						mTwitterLogin.performClick();
					} else {
						CommonUtils.dialogWithOk(SignInActivity.this, getString(R.string.alert_no_internet),
								getString(R.string.ok));
					}
				}
			}
		});

		// logOutFromGoogle clears the default account and reconnects only if the client is
		// connected. onClickGoogle then starts resolution from the stored failure, if one exists.
		mGoogleImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(SignInActivity.this)) {

						// Logout from google
						try { 
							logOutFromGoogle();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Perform the login by application
						onClickGoogle();
					} else {
						CommonUtils.dialogWithOk(SignInActivity.this, getString(R.string.alert_no_internet),
								getString(R.string.ok));
					}
				}
			}
		});

		// Email login runs only when online. Validation, the permission check and AsyncLoginTask
		// follow from onClickLogin.
		mSignInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(SignInActivity.this)) {
						onClickLogin();
					} else {
						CommonUtils.dialogWithOk(SignInActivity.this, getString(R.string.alert_no_internet),
								getString(R.string.ok));
					}
				}
			}
		});

		// Opens SponsorActivity for registration with no extras, unlike the sign-up dialogs, which
		// pass the social id.
		mSignUpTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(SignInActivity.this)) {
						onClickSignUp();
					} else {
						CommonUtils.dialogWithOk(SignInActivity.this, getString(R.string.alert_no_internet),
								getString(R.string.ok));
					}
				}
			}
		});

		mForgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(SignInActivity.this)) {
						onClickForgotPassword();
					} else {
						CommonUtils.dialogWithOk(SignInActivity.this, getString(R.string.alert_no_internet),
								getString(R.string.ok));
					}
				}
			}
		});
		// The back image is made invisible in init, but its listener is still set and calls the
		// same finish-with-animation as the system back key.
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					onBackPressed();
				}
			}
		});

		// Opens language settings. On return, onResume re-translates when the "from_language" flag
		// has been set.
		mLanguageImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(SignInActivity.this)) {
						onClickLanguage();
					} else {
						CommonUtils.dialogWithOk(SignInActivity.this, getString(R.string.alert_no_internet),
								getString(R.string.ok));
					}
				}
			}
		});
		
	}

	@Override
	public void onBackPressed() {
		// Closes this screen with a left-to-right slide, the reverse of the slide-in used when
		// opening the other screens.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both the Facebook callbackManager and the Twitter button, and each
		// SDK acts on its own request codes. The Google branch below handles only RC_SIGN_IN (0).
		callbackManager.onActivityResult(requestCode, resultCode, data);
        mTwitterLogin.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == RC_SIGN_IN) {
			// A cancelled or failed resolution clears mSignInClicked, so the next
			// onConnectionFailed only stores the result and does not reopen the account picker.
			if (resultCode != RESULT_OK) {
				mSignInClicked = false;
			}
			// The resolution is finished either way; reconnecting ends in onConnected, which
			// fetches the profile when mSignInClicked is still true, or in another
			// onConnectionFailed.
			mIntentInProgress = false;
			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
		}
	}
	/**
	 * Set by onClickGoogle and cleared by onConnected or a cancelled resolution. It decides
	 * whether connection events lead to a profile fetch or a resolution, so background reconnects
	 * do not log the user in.
	 */
	private boolean mSignInClicked = false;
	/**
	 * To initialize the variables
	 */
	private void init() {
		
		// Marks in preferences that the sign-in screen is active; it is set on every onCreate.
		Preferences.setPreference(SignInActivity.this, "inSignIn", true);
		
		// The theme id and colors come from preferences; themeColor tints the buttons and labels,
		// and statusBarColor is applied on Lollipop and later.
		themeId = Preferences.getPreference_int(SignInActivity.this, getString(R.string.pref_key_theme_id));
		themeColor = Preferences.getPreference_int(SignInActivity.this, getString(R.string.pref_key_theme_color));
		statusBarColor = Preferences.getPreference_int(SignInActivity.this,
				getString(R.string.pref_key_theme_color_status_bar));
		
		dbTableLangTranslation = new DBTableLangTranslation(SignInActivity.this);
		dbTableStickers = new DBTableStickers(SignInActivity.this);

		// TextView
		mTwitterLogin = (TwitterLoginButton) findViewById(R.id.btn_twitter_activity_signin);
		mEmailEditText = (EditText) findViewById(R.id.et_email_activity_signin);
		mPasswordEditText = (EditText) findViewById(R.id.et_password_activity_signin);
		mScanQrCodeTextView = (TextView) findViewById(R.id.tv_scan_qr_code_activity_signin);
		mDoNotAccountTextView = (TextView) findViewById(R.id.tv_dont_have_account_activity_signin);
		mSignInWithTextView = (TextView) findViewById(R.id.tv_sign_in_with_activity_signin);
		mSignUpTextView = (TextView) findViewById(R.id.tv_signup_activity_signin);
		// ORs the underline flag into the existing paint flags, so the other text flags stay as
		// they were.
		mSignUpTextView.setPaintFlags(mSignUpTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		mForgotPasswordTextView = (TextView) findViewById(R.id.tv_forgotpassword_activity_signin);

		// ImageView
		mShowHidePasswordImageView = (ImageView) findViewById(R.id.iv_show_password_activity_signin);
		mSignInButton = (Button) findViewById(R.id.btn_signin_activity_signin);
		mMainImageView = (ImageView) findViewById(R.id.iv_main_activity_signin);
		mTitleIconImageView = (ImageView) findViewById(R.id.icon_title);
		// The title icon, back arrow and toggle icon in the shared header are hidden on this
		// screen.
		mTitleIconImageView.setVisibility(View.GONE);
		mEmailImageView = (ImageView) findViewById(R.id.iv_email_activity_signin);
		mPasswordImageView = (ImageView) findViewById(R.id.iv_password_activity_signin);
		mFacebookImageView = (ImageView) findViewById(R.id.iv_facebook_activity_signin);
		mLanguageImageView = (ImageView) findViewById(R.id.iv_language_activity_signin);
		mLanguageImageView.setVisibility(View.VISIBLE);
		mBackImageView = (ImageView) findViewById(R.id.back);
		mToggleImageView = (ImageView) findViewById(R.id.rowIcon);
		mGoogleImageView = (ImageView) findViewById(R.id.iv_google_activity_signin);
		mTwitterImageView = (ImageView) findViewById(R.id.iv_twitter_activity_signin);
		mBackImageView.setVisibility(View.INVISIBLE);
		mToggleImageView.setVisibility(View.INVISIBLE);

		// RelativeLayout
		mAppUserLogoLayout = (RelativeLayout) findViewById(R.id.rl_app_user_logo_activity_signin);
		mActionBarLayout = (RelativeLayout) findViewById(R.id.ll_main_header);

		//		ImageView
		mOBORLogoImageView = (ImageView) findViewById(R.id.iv_obor_logo_activity_signin);

		mTitleTextView = (TextView) findViewById(R.id.tvtitle);

		// Only literals are compared, so the branch is fixed. "com.IBNISLAMIC" equals the third
		// literal, so the first branch always runs: app-user logo hidden, alternate logo shown,
		// and the sign-up prompt and link hidden.
		if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) {
			mAppUserLogoLayout.setVisibility(View.GONE);
			mOBORLogoImageView.setVisibility(View.VISIBLE);
			mDoNotAccountTextView.setVisibility(View.GONE);
			mSignUpTextView.setVisibility(View.GONE);
		} else if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNSMEMALAYSIA")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNIEA")) {
			mAppUserLogoLayout.setVisibility(View.GONE);
			mOBORLogoImageView.setVisibility(View.VISIBLE);
			mDoNotAccountTextView.setVisibility(View.VISIBLE);
			mSignUpTextView.setVisibility(View.VISIBLE);
		} else {
			mAppUserLogoLayout.setVisibility(View.VISIBLE);
			mOBORLogoImageView.setVisibility(View.GONE);
			mDoNotAccountTextView.setVisibility(View.VISIBLE);

			mSignUpTextView.setVisibility(View.VISIBLE);
		}

	}

	private void setThemeColor() {
		
		// Applies the stored theme color to the links, the sign-in button, the field icons and the
		// header bar.
		mSignInWithTextView.setTextColor(themeColor);
		// A literal compared with itself, so this is always true: the forgot-password and QR links
		// use the gold color and the brand background image is set.
		if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")) {
			mForgotPasswordTextView.setTextColor(getResources().getColor(R.color.gold_color));
			mScanQrCodeTextView.setTextColor(getResources().getColor(R.color.gold_color));
			mMainImageView.setImageResource(R.drawable.ic_signin_bg_brand);
		} else {
			mForgotPasswordTextView.setTextColor(themeColor);
			mScanQrCodeTextView.setTextColor(themeColor);
		}
		mSignUpTextView.setTextColor(themeColor);
		mSignInWithTextView.setTextColor(themeColor);
		mDoNotAccountTextView.setTextColor(themeColor);
		mSignInButton.setBackgroundColor(themeColor);
		mEmailImageView.setBackgroundColor(themeColor);
		mPasswordImageView.setBackgroundColor(themeColor);
		mActionBarLayout.setBackgroundColor(themeColor);

		// On Lollipop and later the status bar is colored. The translucent flag is cleared and
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added, because setStatusBarColor has no effect
		// without that flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusBarColor);
		}
	}

	/**
	 * To do gcm registration for push notification
	 */
	private void doGCMRegistration() {
		// Registering GCM
		String gcmRegistrationId = GCMRegistrar.getRegistrationId(SignInActivity.this);
		// An empty id means the device is not registered yet. register only starts the request and
		// the id arrives later, so CommonUtils.gcmId is not set in this branch.
		if (gcmRegistrationId.equals("")) {
			AppLog.e(this.getClass().getSimpleName(), "Registering GCM");
			try {
				GCMRegistrar.register(getApplicationContext(), getString(R.string.projectGcmId));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The cached id is kept in CommonUtils.gcmId; the cancel handler of
			// showOBORMembershipRenewAlert later stores it as the device id preference.
			CommonUtils.gcmId = gcmRegistrationId;
			AppLog.e(this.getClass().getSimpleName(), "(Already  Registered) GCM Registration Id : " + CommonUtils.gcmId);
		}
	}

	/**
	 * A tap while the client is still connecting is ignored. Otherwise mSignInClicked is set, so a
	 * later onConnected fetches the profile and a later onConnectionFailed runs the resolution.
	 */
	private void onClickGoogle() {
		if (!mGoogleApiClient.isConnecting()) {
			mSignInClicked = true;
			resolveSignInError();
		}
	}

	private void resolveSignInError() {
		// Does nothing when no failure with a resolution has been stored yet; the flag set by
		// onClickGoogle then lets onConnectionFailed call this again.
		if (mConnectionResult != null && mConnectionResult.hasResolution()) {
			try {
				mIntentInProgress = true;
				// Opens the Google account or consent activity; its result returns to
				// onActivityResult with RC_SIGN_IN.
				mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				// If the resolution intent cannot be sent, the flag is reset and the client
				// reconnects to get a new ConnectionResult.
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}

	private void onClickLogin() {
		// Marks the email path before validation, so the login service gets false even after an
		// earlier social attempt.
		isFromSocialMedia = false;
		validationForLogin();
	}

	private void onClickSignUp() {
		// Opens registration with no extras; the result of that screen is not read here.
		Intent signUpIntent = new Intent(SignInActivity.this, SponsorActivity.class);
		startActivity(signUpIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
	}

	private void onClickForgotPassword() {
		Intent signUpIntent = new Intent(SignInActivity.this, ForgotPasswordActivity.class);
		startActivity(signUpIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
	}

	private void onClickLanguage() {
		// The language screen returns here; onResume then re-applies texts if that screen set
		// "from_language".
		Intent languageIntent = new Intent(SignInActivity.this, LanguageSettingsActivity.class);
		startActivity(languageIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);

	}

	/**
	 * Fetch the User Data From Facebook
	 * 
	 * @param loginResult
	 *            result of the facebook login
	 */
	private void getUserDataFromFacebook(LoginResult loginResult) {
		// Obtain the logged in user information
		if (loginResult != null) {
			// Builds a Graph "me" request with the token from the login result and asks for id,
			// name and email; the callback uses only id and name. A null result sends no request.
			GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
					new GraphRequest.GraphJSONObjectCallback() {

						@Override
						public void onCompleted(JSONObject object, GraphResponse response) {
							// A Graph error shows a toast and starts no login; a missing "id" or
							// "name" key throws in getString, the exception is printed, and no
							// login starts.
							FacebookRequestError error = response.getError();
							if (error != null) {
								System.out.println("ERROR");
								Toast.makeText(SignInActivity.this, "Error occurred.", Toast.LENGTH_SHORT).show();
							} else {
								try {
									String str_id = object.getString("id");
									String str_name = object.getString("name");
									socialMediaUserName = str_name;
									userLoginId = str_id;
									isFromSocialMedia = true;
									socialMediaType = "facebook";
									// On API 23 and later login starts only if READ_PHONE_STATE is
									// already granted; otherwise the permission is requested and
									// onRequestPermissionsResult starts the login. Below API 23
									// the permission is granted at install, so login starts right
									// away.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

										if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
												== PackageManager.PERMISSION_GRANTED) {
											new AsyncLoginTask(SignInActivity.this).execute();
										} else {
											checkForReadPhoneStatePermission();
										}
									} else {
										new AsyncLoginTask(SignInActivity.this).execute();
									}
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
	 * To get the user information from google such as name and id
	 */
	private void getUserDataFromGoogle() {

		try {
			// A null person shows a toast and starts no login; any exception from the People API
			// is printed and also stops the flow.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
				String personName = currentPerson.getDisplayName();
				socialMediaUserName = personName;
				// The Google+ person id becomes userLoginId, and socialMediaType "google" is what
				// logOutFromGoogle is matched against later.
				userLoginId = currentPerson.getId();
				isFromSocialMedia = true;
				socialMediaType = "google";
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

					if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
							) {
						new AsyncLoginTask(SignInActivity.this).execute();
					} else {
						checkForReadPhoneStatePermission();
					}
				} else {
					new AsyncLoginTask(SignInActivity.this).execute();
				}
			} else {
				Toast.makeText(getApplicationContext(), "Person information is null", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * To get the user information from twitter such as name and id
	 */
	private void getUserDataFromTwitter() {
		// Reads the active session saved by the Twitter login and verifies its credentials to get
		// the User object.
		final TwitterSession twitterSession = Twitter.getSessionManager().getActiveSession(); 
		Twitter.getApiClient(twitterSession).getAccountService()
				.verifyCredentials(true, false, new com.twitter.sdk.android.core.Callback<User>() {
		@Override
        public void success(com.twitter.sdk.android.core.Result<User> userResult) {
				User user = userResult.data;
				socialMediaUserName = user.name;
				// The numeric Twitter id is turned into a string, for example 12345 becomes
				// "12345", because userLoginId is sent as text.
				userLoginId = String.valueOf(user.id);
				isFromSocialMedia = true;
				socialMediaType = "twitter";
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

					if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
							) {
						new AsyncLoginTask(SignInActivity.this).execute();
					} else {
						checkForReadPhoneStatePermission();
					}
				} else {
					new AsyncLoginTask(SignInActivity.this).execute();
				}
        }

        // A failed credential check is ignored, so no login starts and no message is shown.
        @Override
        public void failure(TwitterException e) {

        }

       
    });
	}

	/**
	 * To initialize the facebook
	 */
	private void setUpForFacebook() {

		// The same callbackManager is passed to registerCallback below and to onActivityResult,
		// which links the login activity result to onSuccess.
		callbackManager = CallbackManager.Factory.create();
		accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
			}
		};

		profileTracker = new ProfileTracker() {
			@Override

			protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
				AppLog.e("profileTracker", "profileTracker");
			}
		};

		// Both trackers start here and are stopped in onStop and onDestroy.
		accessTokenTracker.startTracking();
		profileTracker.startTracking();

		// Registers on the LoginManager singleton; onSuccess goes on to the Graph request, while
		// cancel and error only log.
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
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
				exception.printStackTrace();
				AppLog.e("LoginManager_onError", "LoginManager_onError");
			}
		});
	}

	/**
	 * To initialize the google
	 */
	private void setUpForGoogle() {
		// Requests the Plus API with the PLUS_LOGIN scope; this activity handles both connection
		// callbacks.
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN)
				.build();
		// Connects at once. Without a chosen account this leads to onConnectionFailed, which
		// stores the resolution for a later Google tap.
		mGoogleApiClient.connect();
	}

	/**
	 * To set the language
	 */
	private void setLanguageText() {

		try {
			// Re-reads the language id each time, so a change made in language settings takes
			// effect.
			languageId = Preferences.getPreference(SignInActivity.this, getString(R.string.pref_key_language_id));

			// Replaces the global translation map with the one for this language; other screens
			// that read Global.translateLanguageMap see the new language.
			Global.translateLanguageMap = dbTableLangTranslation.getTranslateLanguageMap(languageId);

			// Each label is looked up by its English resource text as the key for languageId.
			mEmailEditText.setHint(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.email_address)));
			mPasswordEditText.setHint(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.password)));
			mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.sign_in)));
			mForgotPasswordTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.forgot_password)));
			// The button label is the translated "sign in" text in upper case.
			mSignInButton.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.sign_in)).toUpperCase());
			mSignInWithTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.sign_in_with)));
			mDoNotAccountTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.dont_have_an_account)));
			mSignUpTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.sign_up)));
			mScanQrCodeTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Scan QR Code to Log In"));
			
		} catch (Exception e) {
			// Any lookup failure is printed, so labels set before it keep their new text and later
			// ones stay unchanged.
			e.printStackTrace();
		}
	}

	private void validationForLogin() {

		// Both values are trimmed, so input made only of spaces counts as empty.
		userLoginId = mEmailEditText.getText().toString().trim();
		password = mPasswordEditText.getText().toString().trim();
		// Clears the social type and name, so the sign-up and activation dialogs treat this
		// attempt as an email login.
		socialMediaType = "";
		socialMediaUserName = "";

		if (userLoginId.compareTo("") == 0) {
			CommonUtils.dialogWithOk(SignInActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_enter_email)),
					dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		} else if (CommonUtils.isEmailValid(userLoginId) == false) {
			CommonUtils.dialogWithOk(SignInActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_enter_valid_email)),
					dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		} else if (password.compareTo("") == 0) {
			CommonUtils.dialogWithOk(SignInActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_enter_password)),
					dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		} else if (password.length() < 6) {
			CommonUtils.dialogWithOk(SignInActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_password_should_be_minimum_6_characters_long)),
					dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		} else {
			// Same permission gate as the social paths: the login starts here or after the
			// permission is granted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
						== PackageManager.PERMISSION_GRANTED) {
						new AsyncLoginTask(SignInActivity.this).execute();
				} else {
					checkForReadPhoneStatePermission();
				}
			} else {
					new AsyncLoginTask(SignInActivity.this).execute();
			}
		}
	}

	/**
	 * Shown when the login service reports an unregistered email. Tapping outside closes it.
	 */
	private void showAlertDialogForSignUp() {

		final Dialog dialog = new Dialog(SignInActivity.this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_okcancel);

		// The dialog width is the stored display width minus 80 px, for example 1080 becomes 1000.
		// The preference must hold an integer, or parseInt throws.
		int dialogWidth = Integer.parseInt(Preferences.getPreference(SignInActivity.this,
				getString(R.string.display_width)))
				- 80;
		int dialogHeight = LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setLayout(dialogWidth, dialogHeight);
		TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
		// Only literals are compared, so the second branch always runs and the membership-only
		// text is shown.
		if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) {
			text.setText(dbTableLangTranslation.getTranslateWord(languageId, "You are not registered yet and Only OBOR member allow to access this application."));
		} else if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")) {
			text.setText(dbTableLangTranslation.getTranslateWord(languageId, "You are not registered yet and Only Islamic Biz Net member allow to access this application."));
		} else {
			text.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_the_eail_is_not_registered_yet_please_register_to_use_the_application)));
		}

		TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
		ok.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
		cancel.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));
		// The third literal matches, so only OK is shown and Cancel is hidden.
		if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD")
				|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) {
			ok.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.GONE);
		} else {
			ok.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
		}
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					// The same fixed condition is true here, so OK only closes the dialog; the
					// logout and SponsorActivity path in the else branch is not reached.
					if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR")
							|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH")
							|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")
							|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI")
							|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH")
							|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD")
							|| "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) {
						dialog.cancel();
					} else {
						if (socialMediaType.compareTo("facebook") == 0) {
							logOutFromFacebook();
						}
						if (socialMediaType.compareTo("google") == 0) {
							logOutFromGoogle();
						}
						if (socialMediaType.compareTo("twitter") == 0) {
							logOutFromTwitter();
						}
						dialog.cancel();
						// Passes the social id, type and name with an empty password, so
						// registration can start from the social account.
						Intent loginScreen = new Intent(SignInActivity.this, SponsorActivity.class);
						loginScreen.putExtra("socialMediaId", userLoginId);
						loginScreen.putExtra("socialMediaType", socialMediaType);
						loginScreen.putExtra("socialMediaUserName", socialMediaUserName);
						loginScreen.putExtra("strPassword", "");
						startActivity(loginScreen);
						overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
					}
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					dialog.cancel();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Shown when the service reports that the user is blocked for this app; OK leads to
	 * SponsorActivity with isPrivateBrandAllowAccess set.
	 */
	public void showSponsorForActivationCode(String textToDisplay) {
		final Dialog dialog = new Dialog(SignInActivity.this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_okcancel);

		int dialogWidth = Integer.parseInt(Preferences.getPreference(SignInActivity.this,
				getString(R.string.display_width)))
				- 80;
		int dialogHeight = LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setLayout(dialogWidth, dialogHeight);
		TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
		text.setText(dbTableLangTranslation.getTranslateWord(languageId, textToDisplay));

		TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
		ok.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
		cancel.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {

					// Ends the SDK session that matches socialMediaType; for an email login the
					// type is "" and none of these run.
					if (socialMediaType.compareTo("facebook") == 0) {
						logOutFromFacebook();
					}
					if (socialMediaType.compareTo("google") == 0) {
						logOutFromGoogle();
					}
					if (socialMediaType.compareTo("twitter") == 0) {
						logOutFromTwitter();
					}
					dialog.cancel();
					Intent loginScreen = new Intent(SignInActivity.this, SponsorActivity.class);
					loginScreen.putExtra("isPrivateBrandAllowAccess", true);
					// A non-empty email field is sent as the id with its password and an empty
					// type. Otherwise the stored social id, type and name are sent with an empty
					// password.
					if (mEmailEditText.getText().toString().trim().length() > 0) {
						loginScreen.putExtra("socialMediaId", mEmailEditText.getText().toString().trim());
						loginScreen.putExtra("socialMediaType", "");
						loginScreen.putExtra("strPassword", mPasswordEditText.getText().toString().trim());
					} else {
						loginScreen.putExtra("socialMediaId", userLoginId);
						loginScreen.putExtra("socialMediaType", socialMediaType);
						loginScreen.putExtra("socialMediaUserName", socialMediaUserName);
						loginScreen.putExtra("strPassword", "");
					}
					startActivity(loginScreen);
					overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					dialog.cancel();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Shows only a message: Cancel is hidden and OK closes the dialog without further action.
	 */
	public void showOBORMembershipAlert(String textToDisplay) {
		final Dialog dialog = new Dialog(SignInActivity.this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_okcancel);

		int dialogWidth = Integer.parseInt(Preferences.getPreference(SignInActivity.this,
				getString(R.string.display_width)))
				- 80;
		int dialogHeight = LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setLayout(dialogWidth, dialogHeight);
		TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
		text.setText(dbTableLangTranslation.getTranslateWord(languageId, textToDisplay));

		TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
		ok.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
		cancel.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));
		cancel.setVisibility(View.GONE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					dialog.cancel();
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					dialog.cancel();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Shown after a successful login that still carries a display message; the session is stored
	 * only when the user presses the one visible button.
	 */
	public void showOBORMembershipRenewAlert(String textToDisplay, final JSONObject jsObjectMain) {
		final Dialog dialog = new Dialog(SignInActivity.this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_okcancel);

		int dialogWidth = Integer.parseInt(Preferences.getPreference(SignInActivity.this,
				getString(R.string.display_width)))
				- 80;
		int dialogHeight = LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setLayout(dialogWidth, dialogHeight);
		TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
		text.setText(dbTableLangTranslation.getTranslateWord(languageId, textToDisplay));

		TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
		ok.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
		// Cancel is relabelled OK and the real OK is hidden, so the visible button is the cancel
		// view whose handler below saves the session.
		cancel.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		ok.setVisibility(View.GONE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					dialog.cancel();
					try {
						String country = "";
						// Saves the GCM id as the device id. The remaining fields come from the
						// login response; a missing key for getString or getBoolean throws, shows
						// the error toast, and stops the chain.
						Preferences.setPreference(SignInActivity.this, getString(R.string.pref_key_deviceId),
								CommonUtils.gcmId.toString());
						Preferences.setPreference(SignInActivity.this, getString(R.string.pref_key_isfromsocialmedia),
								jsObjectMain.getBoolean(getString(R.string.param_is_from_social_media)));
						Preferences.setPreference(SignInActivity.this, getString(R.string.pref_key_userloginid),
								jsObjectMain.getString(getString(R.string.param_user_login_id)));
						Preferences.setPreference(SignInActivity.this, getString(R.string.pref_key_authToken),
								jsObjectMain.getString(getString(R.string.param_authToken)));
						Preferences.setPreference(SignInActivity.this, getString(R.string.pref_key_userId),
								jsObjectMain.getString(getString(R.string.param_userId)));
						Preferences.setPreference(SignInActivity.this, getString(R.string.pref_key_email),
								jsObjectMain.getString(getString(R.string.param_emailAddress)));
						Preferences.setPreference(SignInActivity.this, getString(R.string.pref_key_user_ibnid),
								jsObjectMain.getString(getString(R.string.param_ibnid)));
						// optString and optBoolean give "" or false when the key is missing, so
						// these two fields never stop the save.
						Preferences.setPreference(SignInActivity.this, getString(R.string.pref_key_currentUtcDateTime),
								jsObjectMain.optString("currentUtcDateTime"));
						Preferences.setPreference(SignInActivity.this, getString(R.string.pref_key_is_contributor),
								jsObjectMain.optBoolean(getString(R.string.param_is_contributer)));

						JSONObject userInfoJson = jsObjectMain.getJSONObject(getString(R.string.param_user_information));
						Preferences.setPreference(SignInActivity.this, getString(R.string.pref_key_my_qr_code),
								userInfoJson.getString("qrCode"));
						Preferences.setPreference(SignInActivity.this, getString(R.string.pref_key_user_name),
								userInfoJson.getString(getString(R.string.param_login_user_name)));
						Preferences.setPreference(SignInActivity.this, getString(R.string.pref_key_user_image_url),
								userInfoJson.getString(getString(R.string.param_imagePath)));

						// Maps the theme name to a status-bar color, theme color and theme id:
						// "blue" gives 1, "green" 2 and "dark_blue" 3. Any other value falls back
						// to the colors and id of theme 1.
						if (userInfoJson.getString(getString(R.string.param_theme_color)).compareTo("blue") == 0) {
							Preferences.setPreference_int(SignInActivity.this,
									getString(R.string.pref_key_theme_color_status_bar),
									getResources().getColor(R.color.theme_1_dark));
							Preferences.setPreference_int(SignInActivity.this, getString(R.string.pref_key_theme_color),
									getResources().getColor(R.color.action_bar_color));
							Preferences.setPreference_int(SignInActivity.this, getString(R.string.pref_key_theme_id),
									1);
						} else if (userInfoJson.getString(getString(R.string.param_theme_color))
								.compareTo("green") == 0) {
							Preferences.setPreference_int(SignInActivity.this,
									getString(R.string.pref_key_theme_color_status_bar),
									getResources().getColor(R.color.theme_2_dark));
							Preferences.setPreference_int(SignInActivity.this, getString(R.string.pref_key_theme_color),
									getResources().getColor(R.color.action_bar_color_2));
							Preferences.setPreference_int(SignInActivity.this, getString(R.string.pref_key_theme_id),
									2);
						} else if (userInfoJson.getString(getString(R.string.param_theme_color))
								.compareTo("dark_blue") == 0) {
							Preferences.setPreference_int(SignInActivity.this,
									getString(R.string.pref_key_theme_color_status_bar),
									getResources().getColor(R.color.theme_3_dark));
							Preferences.setPreference_int(SignInActivity.this, getString(R.string.pref_key_theme_color),
									getResources().getColor(R.color.action_bar_color_3));
							Preferences.setPreference_int(SignInActivity.this, getString(R.string.pref_key_theme_id),
									3);
						} else {
							Preferences.setPreference_int(SignInActivity.this,
									getString(R.string.pref_key_theme_color_status_bar),
									getResources().getColor(R.color.theme_1_dark));
							Preferences.setPreference_int(SignInActivity.this, getString(R.string.pref_key_theme_id),
									1);
							Preferences.setPreference_int(SignInActivity.this, getString(R.string.pref_key_theme_color),
									getResources().getColor(R.color.action_bar_color));
						}
						try {
							// For example, "3" marks notifications as pending and "0" clears the
							// mark. A missing or non-numeric count makes parseInt throw, the
							// exception is ignored, and the stored value stays as it was.
							if (Integer.parseInt(jsObjectMain.optString("notificationcount")) > 0)
								Preferences.setPreference(SignInActivity.this,
										getString(R.string.pref_key_is_notification_pending), true);
							else
								Preferences.setPreference(SignInActivity.this,
										getString(R.string.pref_key_is_notification_pending), false);
						} catch (Exception e) {
						}

						// Work is stored only when it is non-empty and not the text "null";
						// otherwise the earlier stored value is kept.
						if (!TextUtils.isEmpty(userInfoJson.getString(getString(R.string.param_work)))){
							if (!userInfoJson.getString(getString(R.string.param_work)).equals("null"))
								Preferences.setPreference(SignInActivity.this, getString(R.string.pref_key_user_work),
										userInfoJson.getString(getString(R.string.param_work)));
						}
						// Unlike work, the region is always written: the country text, or "" when
						// it is empty or "null".
						if (!TextUtils.isEmpty(userInfoJson.getString(getString(R.string.param_country)))) {

							if (!userInfoJson.getString(getString(R.string.param_country)).equals("null"))
								country = country + userInfoJson.getString(getString(R.string.param_country));
						}

						Preferences.setPreference(SignInActivity.this, getString(R.string.pref_key_user_region),
								country);
						Preferences.setPreference(SignInActivity.this, getString(R.string.pref_key_says_bg_id),
								userInfoJson.getString(getString(R.string.param_says_bg_id)));
                        // Stickers are stored before the next step; AsyncIndustryList then
                        // continues the same chain as a direct successful login.
                        insertStickers(jsObjectMain);
						new AsyncIndustryList(SignInActivity.this).execute();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(SignInActivity.this, "Error occurred.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		dialog.show();

	}

	private void insertStickers(JSONObject jsonObject) {
		try{
			// A missing "stickers" object makes optJSONObject return null and the next call throw,
			// which the catch below prints. A missing array only skips that array.
			JSONArray adminStickersArray=	jsonObject.optJSONObject("stickers").optJSONArray("adminStickers");
            JSONArray customStickersArray=	jsonObject.optJSONObject("stickers").optJSONArray("customStickers");

            // Only non-empty arrays are inserted; admin stickers go first, then custom stickers.
            if(adminStickersArray!=null && adminStickersArray.length()>0){
                dbTableStickers.insertStickers(adminStickersArray);
            }
            if(customStickersArray!=null && customStickersArray.length()>0){
                dbTableStickers.insertStickers(customStickersArray);
            }
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// [start] - Google Methods
	@Override
	public void onConnected(Bundle bundle) {

		// The flag is cleared before fetching, so a later reconnect, for example after
		// onConnectionSuspended, does not log in again.
		if (mSignInClicked) {
			mSignInClicked = false;
			getUserDataFromGoogle();
		}

	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects at once after a suspension; onConnected then fetches only if a tap is still
		// pending.
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

		// A failure that cannot be resolved shows the Play Services error dialog and is not
		// stored.
		if (!result.hasResolution()) {
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0).show();
			return;
		}
		// While a resolution activity is running, new failures are ignored. Otherwise the result
		// is stored and, if the user has tapped Google, resolved at once.
		if (!mIntentInProgress) {
			mConnectionResult = result;
			if (mSignInClicked) {
				resolveSignInError();
			}
		}
	}

	// [start] - Permissions

	private void checkForReadPhoneStatePermission() {
		// Resets the denial flag for this new request; the callers reach this method only on API
		// 23 and later when the permission is missing.
		isReadPhoneStatePermissionGranted = true;
		int hasReadPhoneState = PackageManager.PERMISSION_GRANTED;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			hasReadPhoneState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
		}

		List<String> permissions = new ArrayList<String>();

		// The list ends up holding only READ_PHONE_STATE when it is missing, and it is empty below
		// API 23, where nothing is requested.
		if (hasReadPhoneState != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.READ_PHONE_STATE);
		}

		if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case Const.REQUEST_CODE_PERMISSION:
			// Login starts when the last entry is granted and no earlier entry was denied. With
			// the single permission requested here, a grant at index 0 starts AsyncLoginTask and a
			// denial starts nothing. An interrupted request with empty arrays also starts nothing.
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					AppLog.d("Permissions", "Permission Granted: " + permissions[i]);

					if (i == permissions.length - 1 && isReadPhoneStatePermissionGranted) {
						new AsyncLoginTask(SignInActivity.this).execute();
					}

				} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
					isReadPhoneStatePermissionGranted = false;
				}
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * To move to the main activity on successful login.
	 */
	private void moveToMainActivity() {
        Intent intent = null;
		// Goes to the tutorial when the show-tutorial preference is true, otherwise to the main
		// screen.
		if(Preferences.getPreference_boolean(SignInActivity.this,getString(R.string.pref_key_show_tutorial))){
			intent = new Intent(SignInActivity.this, TourWelcomeActivity.class);
		}else{
    	    intent = new Intent(SignInActivity.this, MainActivity.class);
		}
		// CLEAR_TASK together with NEW_TASK starts a fresh task, so back from the next screen does
		// not return to sign-in.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		finish();
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
	}

	/**
	 * Logout from facebook
	 */
	private void logOutFromFacebook() {
		// Ends the current login on the Facebook LoginManager singleton.
		LoginManager.getInstance().logOut();
	}

	/**
	 * Logout from twitter
	 */
	private void logOutFromTwitter() {
		// Clears the stored active session and then logs out of the Twitter SDK.
		Twitter.getSessionManager().clearActiveSession();
		Twitter.logOut();
	}

	/**
	 * Logout from google
	 */
	public void logOutFromGoogle()
	{
		try
		{
		    // Acts only on a connected client. Clearing the default account makes the next Google
		    // sign-in ask for an account again, and the reconnect brings a new connection result.
		    if (mGoogleApiClient !=null && mGoogleApiClient.isConnected()) {
		    	Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
		    	mGoogleApiClient.disconnect();
		    	mGoogleApiClient.connect();
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First step of the login chain. It shows the progress dialog, calls the login service with
	 * the shared fields on a worker thread, and sends the result code to a dialog or to the next
	 * task.
	 */
	private class AsyncLoginTask extends AsyncTask<Void, Void, Integer> {

		private WSLogin wsLogin;

		public AsyncLoginTask(Activity activity) {
			// The web service object keeps the response, so getMessage, getDisplayMessage and
			// getWsResponseJsonObject can be read in onPostExecute.
			wsLogin = new WSLogin(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog=ProgressDialog.show(SignInActivity.this, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... voids) {

			// Keeps the current languageId when the preference comes back null; the service gets
			// the language the user chose.
			if (Preferences.getPreference(SignInActivity.this, getString(R.string.pref_key_language_id)) != null) {
				languageId = Preferences.getPreference(SignInActivity.this, getString(R.string.pref_key_language_id));
			}
			return wsLogin.executeWebservice(userLoginId, password, languageId, isFromSocialMedia);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// A success with a display message waits for the user in the renew dialog; an empty
			// message goes straight to the industry list.
			if (result == Const.RESULT_SUCCESS) {
				if (!wsLogin.getDisplayMessage().equalsIgnoreCase("")) {
					showOBORMembershipRenewAlert(wsLogin.getDisplayMessage(),
							wsLogin.getWsResponseJsonObject());
				} else {
					new AsyncIndustryList(SignInActivity.this).execute();
				}
			} else if (result == Const.RESULT_FAIL) {
				// Failures are told apart by the service's message text: "Email is not registered"
				// anywhere in it, then two exact messages, then a translated message for anything
				// else. The membership branch shows the display message, not the matched text.
				if (wsLogin.getMessage().contains("Email is not registered")) {
					showAlertDialogForSignUp();
				} else if (wsLogin.getMessage().equals("User is block for this application. You may use activation code get permission to access this application.")) {
					showSponsorForActivationCode(wsLogin.getMessage());

				} else if (wsLogin.getMessage().equals(
						"Your membership is not activated/expired. Do you want to active/renew it now?")) {
					showOBORMembershipAlert(wsLogin.getDisplayMessage());
				} else {
					CommonUtils.dialogWithOk(SignInActivity.this,
							dbTableLangTranslation.getTranslateWord(languageId, wsLogin.getMessage()),
							dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
				}
			} else if (result == Const.SERVER_EXCEPTION) {
				// Server exceptions and auth failures show fixed toasts; any other code only
				// dismisses the progress dialog.
				Toast.makeText(SignInActivity.this, "Error occurred.", Toast.LENGTH_SHORT).show();
			}else if(result == Const.AUTH_FAIL) {
				Toast.makeText(SignInActivity.this, "Authentication fail", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Second step of the chain: fetches the industry list and, on success, starts the privacy
	 * list. On failure it shows the service message or a fixed error toast.
	 */
	private class AsyncIndustryList extends AsyncTask<Void, Void, Integer> {

		private WSGetIndustryList wsGetIndustryList;

		public AsyncIndustryList(Activity activity) {
			wsGetIndustryList = new WSGetIndustryList(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(SignInActivity.this, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... voids) {
			return wsGetIndustryList.executeWebservice();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			if (result == Const.RESULT_SUCCESS) {
				// The next task opens its own progress dialog after this one is dismissed, so only
				// one is shown at a time.
				new AsyncPrivacyList(SignInActivity.this).execute();
			} else if (result == Const.RESULT_FAIL) {
				Toast.makeText(SignInActivity.this, wsGetIndustryList.getMessage(), Toast.LENGTH_SHORT).show();
			} else if (result == Const.SERVER_EXCEPTION) {
				Toast.makeText(SignInActivity.this, "Error occurred.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Last step of the chain: fetches the privacy list and, on success, ends the social SDK
	 * session and leaves the sign-in screen.
	 */
	private class AsyncPrivacyList extends AsyncTask<Void, Void, Integer> {

		private WSGetPrivacyList wsGetPrivacyList;

		public AsyncPrivacyList(Activity activity) {
			wsGetPrivacyList = new WSGetPrivacyList(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(SignInActivity.this, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... voids) {
			return wsGetPrivacyList.executeWebservice();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			if (result == Const.RESULT_SUCCESS) {
				// Ends only the session of the provider used for this login, as recorded in
				// socialMediaType; an email login leaves all SDKs as they are.
				if (socialMediaType.compareTo("facebook") == 0) {
					logOutFromFacebook();
				}
				if (socialMediaType.compareTo("google") == 0) {
					logOutFromGoogle();
				}
				if (socialMediaType.compareTo("twitter") == 0) {
					logOutFromTwitter();
				}

				moveToMainActivity();
			} else if (result == Const.RESULT_FAIL) {
				// On failure the user stays on this screen with a toast and can try to sign in
				// again.
				Toast.makeText(SignInActivity.this, wsGetPrivacyList.getMessage(), Toast.LENGTH_SHORT).show();
			} else if (result == Const.SERVER_EXCEPTION) {
				Toast.makeText(SignInActivity.this, "Error occurred.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Runs when the language download broadcast arrives and re-applies the translated texts.
	 */
	private BroadcastReceiver languageDownloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setLanguageText();
		}
	};
	
	private void initBroadCast() {
		// Listens for the "LanguageService" action. It is registered in onResume and unregistered
		// in onPause, so updates arrive only while the screen is in front.
		IntentFilter statusIntentFilter = new IntentFilter("LanguageService");
		registerReceiver(languageDownloadReceiver, statusIntentFilter);
	}
}
