/*
 * Reads the saved language and theme, fills the header from the location extras, then fetches the
 * guide on a background task that shows a progress dialog until the answer arrives. On success the
 * answer object itself goes to setDataToView, which rebuilds the list of rows from scratch. Each
 * row keeps its own screen name and optional business id, and a tap puts them into the result
 * before finishing. The order in onCreate matters: init runs first because every later step uses
 * the views, the translation table and the languageId it sets up. Without a network only a dialog
 * appears and no request is made.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSDailyGuide;

import java.util.ArrayList;

/**
 * The daily guide, shown at most once a day from the user's gallery. It asks the server what to
 * suggest for the user's location (extras "latitude", "longitude" as doubles, "country", "state",
 * "city") and lists the suggestions. Picking one returns RESULT_OK with the extra "screen" naming
 * the screen the gallery opens next: "Add Business", "Add Network", "Build Network", "Add Radar",
 * "Search Near By", "Add Display", or "send referral" together with the extra "businessId".
 * Skip returns without a result.
 */
public class DailyGuideActivity extends Activity {

	private TextView mTitleTextView, mLocationTextView, mSkipTextView, mNoRecordTextView;
	private LinearLayout mGuideLayout;

	/**
	 * Filled from preferences in init and used as the key for every translated label on this
	 * screen.
	 */
	private String languageId = "";
	private DBTableLangTranslation dbTableLangTranslation;
	/**
	 * themeColor colours the header and the text of each row; statusBarColor is applied only on
	 * Lollipop and later.
	 */
	private int themeColor, statusBarColor;

	/**
	 * Sent to the server from the background task; Bundle.getDouble leaves them at 0.0 when the
	 * extras lack them.
	 */
	private double latitude, longitude;
	/**
	 * The extras may set these to null; the location loop in getDataFromIntent skips null and
	 * blank parts.
	 */
	private String country = "", state = "", city = "";

	/**
	 * Shared with AsyncDailyGuide, which shows it in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	private ProgressDialog progressDialog;
	private AsyncDailyGuide asyncDailyGuide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_guide);

		// Must come first, because the later steps use the views and the translation table it sets
		// up.
		init();
		getDataFromIntent();
		setLanguageText();
		setThemeColor();
		// Runs after the views are ready, since its answer is drawn into mGuideLayout.
		apiCallForDailyGuide();

		mSkipTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					// No result is set here, so the caller receives RESULT_CANCELED.
					finish();
				}
			}
		});
	}

	private void init() {
		languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
		dbTableLangTranslation = new DBTableLangTranslation(this);
		themeColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color));
		statusBarColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color_status_bar));

		mTitleTextView = (TextView) findViewById(R.id.tv_title_activity_daily_guide);
		mLocationTextView = (TextView) findViewById(R.id.tv_location_activity_daily_guide);
		mSkipTextView = (TextView) findViewById(R.id.tv_skip_activity_daily_guide);
		mNoRecordTextView = (TextView) findViewById(R.id.tv_no_record_activity_daily_guide);
		mGuideLayout = (LinearLayout) findViewById(R.id.ll_guide_activity_daily_guide);
	}

	/**
	 * The place names are shown joined with ", ", leaving out the empty ones.
	 */
	private void getDataFromIntent() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			latitude = extras.getDouble("latitude");
			longitude = extras.getDouble("longitude");
			country = extras.getString("country");
			state = extras.getString("state");
			city = extras.getString("city");
		}
		// Example: city "Springfield", state "" and country "USA" give "Springfield, USA"; a
		// separator goes in only before a second non-empty part.
		StringBuilder location = new StringBuilder();
		for (String part : new String[]{city, state, country}) {
			if (part != null && part.trim().length() > 0) {
				if (location.length() > 0) {
					location.append(", ");
				}
				location.append(part.trim());
			}
		}
		mLocationTextView.setText(location.toString());
		// Hidden when every part was null or blank, so an empty line takes no space.
		mLocationTextView.setVisibility(location.length() > 0 ? View.VISIBLE : View.GONE);
	}

	private void setLanguageText() {
		mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Your Daily Guide"));
		mSkipTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Skip"));
		mNoRecordTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
	}

	private void setThemeColor() {
		findViewById(R.id.rl_header_activity_daily_guide).setBackgroundColor(themeColor);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusBarColor);
		}
	}

	private void apiCallForDailyGuide() {
		// The task is created only when a network is present.
		if (CommonUtils.isNetworkAvailable(this)) {
			asyncDailyGuide = new AsyncDailyGuide();
			asyncDailyGuide.execute();
		} else {
			CommonUtils.dialogWithOk(this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * What to suggest follows the answer: adding a business or network (paid members only, as the
	 * drawer shows those parts) or a radar when the user has none yet, building the network when
	 * there is one (paid members only), searching near by when businesses or networks are around,
	 * a new display always, and a referral to each business the server lists.
	 */
	private void setDataToView(WSDailyGuide guide) {
		// Clearing first keeps rows from piling up if an answer is drawn again.
		mGuideLayout.removeAllViews();
		boolean paid = Preferences.getPreference_boolean(this, getString(R.string.pref_key_is_paid_user));
		if (paid && !guide.isBusinessAvailable()) {
			addGuideRow(translate("Add your business"), "Add Business", null);
		}
		// The else belongs to this whole condition. A paid user with no network gets "Add
		// Network", a paid user with one gets "Build Network", and a free user gets neither.
		if (paid && !guide.isNetworkAvailable()) {
			addGuideRow(translate("Create a network"), "Add Network", null);
		} else if (paid) {
			addGuideRow(translate("Build your network"), "Build Network", null);
		}
		if (!guide.isRadarAvailable()) {
			addGuideRow(translate("Add a radar"), "Add Radar", null);
		}
		// The counts arrive as text; toInt turns a missing or malformed count into 0, so the test
		// below still works.
		int businessCount = toInt(guide.getBusinessCount());
		int networkCount = toInt(guide.getNetworkCount());
		// Example: counts "3" and "0" pass the test and give "3 Businesses, 0 Networks near you",
		// with each word translated.
		if (businessCount > 0 || networkCount > 0) {
			addGuideRow(businessCount + " " + translate("Businesses") + ", " + networkCount + " " + translate("Networks") + " "
					+ translate("near you"), "Search Near By", null);
		}
		// Added unconditionally, so after a successful answer the list holds at least this row and
		// the no-record text below ends up hidden.
		addGuideRow(translate("Add a display"), "Add Display", null);
		// Both lists lead to the same "send referral" screen; only the label in front of the name
		// differs.
		addBusinessRows(guide.getSendReferralBusinessList(), translate("Send referral to"));
		addBusinessRows(guide.getRecommendedBusinessList(), translate("Recommended business"));
		mNoRecordTextView.setVisibility(mGuideLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
	}

	private void addBusinessRows(ArrayList<EnterpriseModel> list, String label) {
		// A list the server left out is handled as an empty one.
		if (list == null) {
			return;
		}
		for (EnterpriseModel model : list) {
			String text = label + ": " + model.getEnterpriseName();
			// Example: label "Send referral to" with a name and an industry gives "Send referral
			// to: Name (Industry)"; the brackets are left out when the industry is null or empty.
			if (model.getIndustryName() != null && model.getIndustryName().length() > 0) {
				text += " (" + model.getIndustryName() + ")";
			}
			// The enterprise id travels back to the caller as the "businessId" extra.
			addGuideRow(text, "send referral", model.getEnterpriseId());
		}
	}

	private void addGuideRow(String text, final String screen, final String businessId) {
		// Inflated without attaching, then added at the end, so rows appear in the order
		// addGuideRow is called.
		TextView row = (TextView) getLayoutInflater().inflate(R.layout.row_daily_guide, mGuideLayout, false);
		row.setText(text);
		row.setTextColor(themeColor);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					Intent intent = new Intent();
					intent.putExtra("screen", screen);
					// Only referral rows carry an id; the other rows leave the extra out.
					if (businessId != null) {
						intent.putExtra("businessId", businessId);
					}
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		mGuideLayout.addView(row);
	}

	private String translate(String word) {
		return dbTableLangTranslation.getTranslateWord(languageId, word);
	}

	/**
	 * Any exception gives 0. That covers null (trim throws) and non-numeric text, e.g. "abc"
	 * becomes 0, while " 7 " becomes 7.
	 */
	private int toInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private class AsyncDailyGuide extends AsyncTask<Void, Void, Integer> {
		/**
		 * Kept so onPostExecute can read the parsed answer and the message from the same object
		 * that made the request.
		 */
		private WSDailyGuide wsDailyGuide;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(DailyGuideActivity.this, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsDailyGuide = new WSDailyGuide(DailyGuideActivity.this);
			// Runs off the main thread; the returned code selects the branch in onPostExecute.
			return wsDailyGuide.executeWebservice(latitude, longitude);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Dismissed before any branch, so an error dialog never sits behind the spinner.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// WSDailyGuide gives 0 for a failure of any kind, including an unreadable answer.
			if (result == Const.RESULT_SUCCESS) {
				setDataToView(wsDailyGuide);
			} else if (result == Const.RESULT_FAIL) {
				// Falls back to the generic server-error text when the server sent an empty
				// message.
				CommonUtils.dialogWithOk(DailyGuideActivity.this, translate(wsDailyGuide.getMessage().length() > 0 ? wsDailyGuide.getMessage() : getString(R.string.alert_server_error)), translate(getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				// The server's message is shown translated. Any result code other than these three
				// leaves the screen as it is, with no dialog.
				CommonUtils.dialogWithOk(DailyGuideActivity.this, translate(wsDailyGuide.getMessage()), translate(getString(R.string.ok)));
			}
		}
	}
}
