/*
 * Shown after a password change to ask whether to log out from all devices. Yes calls the
 * WSLoggedOutFromDevice web service on a background task and closes the screen on success, No
 * closes it at once, and the back key does nothing. Texts come from DBTableLangTranslation for the
 * stored language id. The logout question appears only after the first message's animation ends.
 * Extending BaseActivity brings in its connectivity receiver while the screen is resumed.
 */
package com.BririVik;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSLoggedOutFromDevice;

public class ChangePasswordLogoutActivity extends BaseActivity {

	private DBTableLangTranslation dbTableLangTranslation;

	private TextView mMessagePasswordTextView, mMessageLogoutTextView, mYesTextView, mNoTextView;

	private String loginUserId = "";
	private String languageId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the base layout that BaseActivity.onCreate has already set.
		setContentView(R.layout.activity_change_password_logout);
		// init must come before setLanguageText and animation, which use the views and translation
		// table it assigns.
		init();
		setLanguageText();
		setThemeColor();
		animation();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Set on every resume; each call replaces the previous listener on the view.
		mYesTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickYes();
			}
		});

		mNoTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickNo();
			}
		});
	}

	/**
	 * Left empty so the back key does not dismiss the prompt; the user leaves through Yes or No.
	 */
	@Override
	public void onBackPressed() {

	}

	private void init() {

		languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
		loginUserId = Preferences.getPreference(this, getString(R.string.pref_key_userId));

		dbTableLangTranslation = new DBTableLangTranslation(this);

		mMessagePasswordTextView = (TextView) findViewById(R.id.tv_message_password_activity_change_password_logout);
		mMessageLogoutTextView = (TextView) findViewById(R.id.tv_message_logout_activity_change_password_logout);
		mYesTextView = (TextView) findViewById(R.id.tv_yes_activity_change_password_logout);
		mNoTextView = (TextView) findViewById(R.id.tv_no_activity_change_password_logout);
	}

	private void setLanguageText() {
		mMessagePasswordTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_your_password_has_been_changed_successfully)));
		mMessageLogoutTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_logout_from_all_device)));

		mYesTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.yes)));
		mNoTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.no)));
	}

	private void setThemeColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.tour_bg_color));
		}
	}

	public void animation() {
		Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.mid_to_top);
		mMessagePasswordTextView.startAnimation(myAnim);

		myAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The logout question becomes visible only once the first message has finished its
				// animation.
				mMessageLogoutTextView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	private void onClickYes() {
		// Without a network the web call is not attempted, and a translated no-internet dialog is
		// shown instead.
		if (CommonUtils.isNetworkAvailable(this)) {
			new AsyncGetLogoutFromDevice().execute();
		} else {
			CommonUtils.dialogWithOk(this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	private void onClickNo() {
		finish();
	}

	private class AsyncGetLogoutFromDevice extends AsyncTask<String, Void, Integer> {

		/**
		 * Kept as a field so onPostExecute can read the message from the same service object after
		 * the call.
		 */
		private WSLoggedOutFromDevice wsLoggedOutFromDevice;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the call starts and dismissed in onPostExecute whatever the result.
			progressDialog = ProgressDialog.show(ChangePasswordLogoutActivity.this, "", true, false, null);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(String... params) {
			wsLoggedOutFromDevice = new WSLoggedOutFromDevice(ChangePasswordLogoutActivity.this);
			// Runs off the main thread. The returned code is compared with the Const result
			// constants in onPostExecute.
			return wsLoggedOutFromDevice.executeWebservice("", true);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Success closes the screen. Each of the three failure codes shows the service's own
			// message through the translation table, and any other code leaves the screen open
			// with no feedback.
			if (result == Const.RESULT_SUCCESS) {
				finish();
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(ChangePasswordLogoutActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsLoggedOutFromDevice.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				CommonUtils.dialogWithOk(ChangePasswordLogoutActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsLoggedOutFromDevice.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(ChangePasswordLogoutActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsLoggedOutFromDevice.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}
}
