/*
 * Lets the user ask for a password reset by entering an email address. onCreate loads the language
 * and theme preferences, binds the views, then applies translated labels and theme colours.
 * onResume attaches the button listeners and onPause removes them. Submit checks the email and, if
 * it passes, runs AsyncForgotPassword, which sends the address through WSForgotPassword off the
 * main thread and shows the outcome; on success, the dialog's OK button closes the screen. The
 * fields languageId (key for every translation), email (passed from the click to the task) and
 * progressDialog (opened before the call, dismissed after it) are shared across these steps.
 */
package com.BririVik;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSForgotPassword;

public class ForgotPasswordActivity extends Activity{

	private LinearLayout emailBgLayout;
	private EditText email_text;
	private ImageView appLogoImageView;
	private ImageView mainImageView;
	private Button done_btn;
	private TextView mTitleTextView;
	private TextView mAboutTextView;
	private ImageView mTitleIconImageView;
	private ImageView mToggleImageView;
	private RelativeLayout mActionBarLayout;
	private ImageView mBackImageView;

	/**
	 * Read once in init and passed to every getTranslateWord lookup below; it is still empty if a
	 * lookup runs before init.
	 */
	private String languageId = "";
	private int themeColor, statusBarColor;
	private int themeId = 0;
	/**
	 * Opened in AsyncForgotPassword.onPreExecute and dismissed in onPostExecute; it stays null
	 * until the first request.
	 */
	private ProgressDialog progressDialog;
	private DBTableLangTranslation dbTableLangTranslation;
	/**
	 * Written by onClickNext just before the task starts, and read by doInBackground on the worker
	 * thread.
	 */
	private String email = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpassword);
		// init must run first: setLanguageText and setThemeColor use the views and preference
		// values it loads and would hit null fields otherwise.
		init(); 
		setLanguageText();
		setThemeColor();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners are attached here and cleared in onPause, so taps are only handled while the
		// screen is in the foreground.
		done_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					onClickNext();
				}
			}
		});
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (CommonUtils.isClickEnable()) {
					onBackPressed();
				}
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		done_btn.setOnClickListener(null);
		mBackImageView.setOnClickListener(null);
	}
	@Override
	public void onBackPressed() {
		finish();
		// Called after finish so the closing screen plays the slide-left/slide-right pair instead
		// of the default transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	private void init() {
		// All four preferences are read before any view work, because the colour and translation
		// steps in onCreate depend on them.
		languageId = Preferences.getPreference(this,
				getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(this,
				getString(R.string.pref_key_theme_id));
		themeColor = Preferences.getPreference_int(this,
				getString(R.string.pref_key_theme_color));
		statusBarColor = Preferences.getPreference_int(this,
				getString(R.string.pref_key_theme_color_status_bar));
		
		dbTableLangTranslation = new DBTableLangTranslation(this);
		
		email_text = (EditText) findViewById(R.id.et_email_activity_forgotpassword);
		done_btn = (Button) findViewById(R.id.btn_done_activity_forgotpassword);
		mainImageView = (ImageView) findViewById(R.id.iv_main_activity_forgotpassword);
		appLogoImageView = (ImageView) findViewById(R.id.iv_app_logo_activity_forgotpassword);
		mActionBarLayout = (RelativeLayout) findViewById(R.id.ll_main_header);
		emailBgLayout = (LinearLayout)findViewById(R.id.ll_email_activity_forgotpassword);
		
		mTitleIconImageView = (ImageView) findViewById(R.id.icon_title);
		mTitleIconImageView.setVisibility(View.GONE);
		mBackImageView = (ImageView) findViewById(R.id.back);
		mToggleImageView = (ImageView) findViewById(R.id.rowIcon);
		mToggleImageView.setVisibility(View.INVISIBLE);
		mAboutTextView = (TextView) findViewById(R.id.tv_aboutforgotpassword_activity_forgotpassword);
		mTitleTextView = (TextView) findViewById(R.id.tvtitle);
		
		mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(
				Preferences.getPreference(this,
						getString(R.string.pref_key_language_id)),
				getString(R.string.forgot_password)));
		
		mAboutTextView.setText(dbTableLangTranslation.getTranslateWord(
				Preferences.getPreference(this,
						getString(R.string.pref_key_language_id)),
				getString(R.string.forgot_password_text)));
		
	}
	
	/**
	 * Call for Currnet language text translation
	 */
	private void setLanguageText() {
		// Each label uses its English resource string as the lookup key in the translation table
		// for languageId.
		mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.forgot_password)));
		mAboutTextView.setText(dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.forgot_password_text)));
		done_btn.setText(dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.submit)));
		email_text.setHint(dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.email_address))); 
	}
	
	/**
	 * call for theme color 
	 */
	private void setThemeColor() {

		// The same preference colour tints the header, the email field background and the button.
		mActionBarLayout.setBackgroundColor(themeColor);
		emailBgLayout.setBackgroundColor(themeColor);
		done_btn.setBackgroundColor(themeColor);
		
		if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")) {
			mainImageView.setImageResource(R.drawable.ic_signin_bg_brand);
			appLogoImageView.setImageResource(R.drawable.ic_app_signin_large_logo);
		}

		// setStatusBarColor exists only from Lollipop (API 21). The translucent-status flag is
		// cleared and system-bar drawing enabled so that the colour is actually shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusBarColor);
		}
	}
	
	/**
	 * call for validate email and call service for forgot password 
	 */
	private void onClickNext() {

		// Trimming makes a whitespace-only entry count as empty. The checks run in order and only
		// the first failure shows a dialog: "  " gives the empty-email alert, "abc" gives the
		// invalid-email alert, and a valid address with no network gives the no-internet alert.
		email = email_text.getText().toString().trim();
		if (email.compareTo("") == 0) {
			CommonUtils.dialogWithOk(this, dbTableLangTranslation
					.getTranslateWord(languageId,
							getString(R.string.alert_please_enter_email)),
					dbTableLangTranslation.getTranslateWord(languageId,
							getString(R.string.ok)));
		} else if (!CommonUtils.isEmailValid(email)) {
			CommonUtils.dialogWithOk(this, dbTableLangTranslation
					.getTranslateWord(languageId,
							getString(R.string.alert_please_enter_valid_email)),
					dbTableLangTranslation.getTranslateWord(languageId,
							getString(R.string.ok)));
		} else if (CommonUtils.isNetworkAvailable(this)) {
			// The task takes no parameters; it reads the email field assigned above.
			new AsyncForgotPassword(this).execute();
		} else {
			CommonUtils.dialogWithOk(this, dbTableLangTranslation
					.getTranslateWord(languageId,
							getString(R.string.alert_no_internet)),
					dbTableLangTranslation.getTranslateWord(languageId,
							getString(R.string.ok)));
		}
	}
	
	/**
	 * call for show dialog that closes this screen on ok
	 * @param activity
	 * @param msg
	 * @param oktext
	 */
	public void successDialog(final Activity activity, String msg, String oktext) {
		final Dialog dialog = new Dialog(activity);
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_okcancel);
		// Applied after setCanceledOnTouchOutside, so the back key cannot dismiss the dialog. The
		// OK button, which also finishes the activity, is the intended way out.
		dialog.setCancelable(false);
		// The stored display width must be an integer string, or Integer.parseInt throws
		// NumberFormatException. For example, a stored 1080 gives a 940-pixel-wide dialog.
		dialog.getWindow().setLayout(
				Integer.parseInt(Preferences.getPreference(
						activity,
						activity.getString(R.string.display_width))) - 140,
				LayoutParams.WRAP_CONTENT);
		TextView text = (TextView) dialog
				.findViewById(R.id.tv_text_dialog_okcancel);
		text.setText(msg);
		// The dialog_okcancel layout is reused with its cancel button hidden below, so only OK is
		// visible.
		TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
		ok.setText(oktext);
		((TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel))
				.setVisibility(View.INVISIBLE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					dialog.cancel();
					finish();
				}
			}
		});
		dialog.show();

	}

/**
 * Asyntask for call forgot password service
 */
	private class AsyncForgotPassword extends
			AsyncTask<Void, Void, Integer> {
		/**
		 * Kept as a field so onPostExecute can read getStatusMessage from the same instance that
		 * ran executeService.
		 */
		private WSForgotPassword wsForgotPassword;

		public AsyncForgotPassword(Activity activity) {
			wsForgotPassword = new WSForgotPassword(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, and stores the dialog in the activity
			// field so onPostExecute can close it.
			progressDialog = ProgressDialog.show(ForgotPasswordActivity.this,
					"", true, false, null);
	     }

	     @Override
	     protected Integer doInBackground(Void... params) {
			 return wsForgotPassword.executeService(email,"");
		 }

		 @Override
	     protected void onPostExecute(Integer result) {
	         super.onPostExecute(result);
	            if (progressDialog != null && progressDialog.isShowing()) {
	                         progressDialog.dismiss();
	            }
	            // On success, the shown dialog closes the screen when OK is tapped. On
	            // RESULT_FAIL, AUTH_FAIL or SERVER_EXCEPTION, the service's status message is used
	            // as the translation key and shown. Any other code shows nothing and leaves the
	            // user on this screen.
	            if (result == Const.RESULT_SUCCESS) {
					successDialog(ForgotPasswordActivity.this, dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.forgot_password_request_text)),dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
				} else if (result == Const.RESULT_FAIL||result == Const.AUTH_FAIL) {
					
					CommonUtils.dialogWithOk(ForgotPasswordActivity.this, dbTableLangTranslation.getTranslateWord(languageId,wsForgotPassword.getStatusMessage()),
							dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
				} else if (result == Const.SERVER_EXCEPTION) {
					
					CommonUtils.dialogWithOk(ForgotPasswordActivity.this,  dbTableLangTranslation.getTranslateWord(languageId,wsForgotPassword.getStatusMessage()),
							dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
					
				}
	    }
	}
}
