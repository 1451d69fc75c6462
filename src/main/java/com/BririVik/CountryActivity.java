/*
 * Shows a searchable list of countries with their phone codes and returns the picked code to the
 * calling activity as a result. onCreate reads the language and theme preferences and binds the
 * views, then checkForCountry either starts a background web-service fetch or loads rows straight
 * from the local country table. After a fetch the rows are read back from that table, sorted by
 * name and handed to a new Adapter. Typing in the search box filters the full list into a separate
 * match list and leaves the full list unchanged. Tapping a row sets the "countryCode" extra with
 * RESULT_OK and finishes.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.database.DBTableCountryList;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.CountryModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetCountryList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CountryActivity extends Activity {
	private ImageView mToggleImageView, mBackImageView, mTitleIconImageView;
	private TextView mNoRecordTextView, mTitleTextView;
	private EditText mSearchEditText;
	private ListView mListView;
	private DBTableLangTranslation dbTableLangTranslation;
	private String languageId = "";
	/**
	 * countryList holds every loaded row and is the source for every search; tempCountryList holds
	 * only the current matches and is rebuilt on each keystroke.
	 */
	private ArrayList<CountryModel> countryList, tempCountryList;
	private Adapter adapter;
	private DBTableCountryList dbTableCountryList;
	private RelativeLayout mActionBarLayout;
	private int themeColor, themeId, statusBarColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country);
		// init must run first, because the title, theme and loading steps all use the views and
		// tables it sets up.
		init();
		setDefaultLanguageText();
		setThemeColor();
		checkForCountry();
		// Until countryList is loaded, a non-empty search finds no matches and shows the no-record
		// text.
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each change filters the full list again rather than narrowing the previous
				// matches, so deleting a character widens the results.
				onclickSearch(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		
		mBackImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		dbTableLangTranslation = new DBTableLangTranslation(this);
		dbTableCountryList = new DBTableCountryList(this);
		// This language id selects the translations used for the title, the no-internet alert and
		// the row names.
		languageId = Preferences.getPreference(CountryActivity.this,
				getString(R.string.pref_key_language_id));

		themeColor = Preferences.getPreference_int(this,
				getString(R.string.pref_key_theme_color));
		statusBarColor = Preferences.getPreference_int(this,
				getString(R.string.pref_key_theme_color_status_bar));
		themeId = Preferences.getPreference_int(this,
				getString(R.string.pref_key_theme_id));

		mListView = (ListView) findViewById(R.id.lv_activity_country);
		mSearchEditText = (EditText) findViewById(R.id.et_search_activity_country);
		mNoRecordTextView = (TextView) findViewById(R.id.tv_no_record_activity_country);
		mActionBarLayout = (RelativeLayout) findViewById(R.id.ll_main_header);
		mTitleTextView = (TextView) findViewById(R.id.tvtitle);
		mTitleIconImageView = (ImageView) findViewById(R.id.icon_title);
		// The shared header is adjusted for this screen: the title icon and the toggle are hidden
		// and the back arrow is shown.
		mTitleIconImageView.setVisibility(View.INVISIBLE);
		mBackImageView = (ImageView) findViewById(R.id.back);
		mBackImageView.setVisibility(View.VISIBLE);

		mToggleImageView = (ImageView) findViewById(R.id.rowIcon);
		mToggleImageView.setVisibility(View.INVISIBLE);
	}

	private void setThemeColor(){
		mActionBarLayout.setBackgroundColor(themeColor);
		// Status bar colouring needs Lollipop or later, and it only takes effect once the
		// translucent flag is cleared and system bar backgrounds are drawn.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusBarColor);
		}
	}
	
	private void onclickSearch(String text) {
		// Empty text restores the full list. Matching compares the stored name, not the translated
		// text a row may show, so typing a translated name can find nothing.
		if (text.compareTo("") != 0) {
			tempCountryList = new ArrayList<CountryModel>();
			for (int i = 0; countryList != null && i < countryList.size(); i++) {
				if (countryList.get(i).getCountryName().toLowerCase()
						.contains(text.toLowerCase())) {
					tempCountryList.add(countryList.get(i));
				}
			}
			// tempCountryList is never null at this point; only an empty result switches to the
			// no-record view.
			if (tempCountryList != null && tempCountryList.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
				mNoRecordTextView.setVisibility(View.GONE);
				adapter = new Adapter(this, tempCountryList);
				mListView.setAdapter(adapter);
			} else {
				mListView.setVisibility(View.GONE);
				mNoRecordTextView.setVisibility(View.VISIBLE);
			}
		} else {
			if (countryList != null && countryList.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
				mNoRecordTextView.setVisibility(View.GONE);
				adapter = new Adapter(this, countryList);
				mListView.setAdapter(adapter);
			} else {
				mListView.setVisibility(View.GONE);
				mNoRecordTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void checkForCountry() {
		// Table has rows and online: incremental fetch from the last stored row id. Table has rows
		// but offline: cached rows are shown. Table is empty and online: full fetch from "0".
		// Table is empty and offline: an alert appears and the list stays empty.
		if (dbTableCountryList.isCountryAvailable()) {
			if (CommonUtils.isNetworkAvailable(this)) {
				new AsyncCountryList(dbTableCountryList.getLastRowCountryId())
						.execute();
			} else {
				countryList = new ArrayList<CountryModel>();
				countryList = dbTableCountryList.getAllCountry();
				sortAndSetAdapter();
			}
		} else {
			String ccId = "0";
			if (CommonUtils.isNetworkAvailable(this)) {
				new AsyncCountryList(ccId).execute();
			} else {
				CommonUtils.dialogWithOk(
						this,
						dbTableLangTranslation.getTranslateWord(languageId,
								getString(R.string.alert_no_internet)),
						dbTableLangTranslation.getTranslateWord(languageId,
								getString(R.string.ok)));
			}
		}
	}

	private void sortAndSetAdapter() {
		// The sort is done in place, so countryList itself becomes name-ordered, and later search
		// results keep that order.
		if (countryList != null && countryList.size() > 0)
			Collections.sort(countryList, new SortBasedOnName());
		adapter = new Adapter(this, countryList);
		mListView.setAdapter(adapter);
	}

	/**
	 * The Integer result is a Const status code returned by the web service.
	 */
	private class AsyncCountryList extends AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;
		private WSGetCountryList wsGetCountryList;
		private String countryId;

		public AsyncCountryList(String countryId) {
			this.countryId = countryId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown on the UI thread before the background work starts, and
			// onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(CountryActivity.this, "",
					true, false, null);

		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Only a status code comes back from this call; onPostExecute reads the rows from
			// dbTableCountryList.
			wsGetCountryList = new WSGetCountryList(CountryActivity.this);
			return wsGetCountryList.executeWebservice(countryId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Result 1 reloads and redraws from the database; any other result shows the cached
			// rows, if there are any.
			if (result == Const.RESULT_SUCCESS) {
				countryList = new ArrayList<CountryModel>();
				countryList = dbTableCountryList.getAllCountry();
				sortAndSetAdapter();
			} else if (result == Const.RESULT_FAIL) {
			} else if (result == Const.SERVER_EXCEPTION) {
			}
			if (result != Const.RESULT_SUCCESS && dbTableCountryList.isCountryAvailable()) {
				countryList = dbTableCountryList.getAllCountry();
				sortAndSetAdapter();
			}
		}
	}

	/**
	 * Each Adapter holds a reference to the list it was given. The activity builds a new adapter
	 * whenever the shown list changes instead of notifying the old one.
	 */
	public class Adapter extends BaseAdapter {
		private ArrayList<CountryModel> CountryModelList;
		private LayoutInflater inflater;
		private Context mContext;
		private String languageId = "";
		private DBTableLangTranslation dbTableLangTranslation;

		public Adapter(Context context, ArrayList<CountryModel> categoryModelList) {
			this.mContext = context;
			this.CountryModelList = categoryModelList;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new adapter is made for each search keystroke, so this translation table and
			// preference lookup run again on every rebuild.
			dbTableLangTranslation = new DBTableLangTranslation(mContext);
			languageId = Preferences.getPreference(mContext,
					mContext.getString(R.string.pref_key_language_id));
		}

		@Override
		public int getCount() {
			return CountryModelList.size();
		}

		@Override
		public Object getItem(int position) {
			return CountryModelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so it refers to different countries before and after
			// filtering.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Recycled rows reuse the Holder stored in their tag, which skips repeated
			// findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_country_list, null);
				holder = new Holder();
				
				holder.tvCountryName = (TextView)convertView.findViewById(R.id.tv_country_name_row_country_list);
				holder.tvCountryCode = (TextView)convertView.findViewById(R.id.tv_country_code_row_country_list);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final CountryModel model = CountryModelList.get(position);
			String translatedName = dbTableLangTranslation.getTranslateWord(languageId, model.getCountryName());
			// The translated name is used only when it is non-null and non-empty; otherwise the
			// stored name is shown.
			if(translatedName!=null && translatedName.compareTo("")!=0){
				holder.tvCountryName.setText(translatedName);
			}else{
				holder.tvCountryName.setText(model.getCountryName());
			}
			
			holder.tvCountryName.setTag(model.getPhoneCode());
			holder.tvCountryCode.setText(model.getPhoneCode());
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap returns a code only when CommonUtils.isClickEnable returns true;
					// otherwise it does nothing.
					if(CommonUtils.isClickEnable()){
						Intent i = new Intent();
						// The caller receives the phone code under the "countryCode" extra along
						// with RESULT_OK.
						i.putExtra("countryCode", model.getPhoneCode());
						setResult(Activity.RESULT_OK, i);
						CountryActivity.this.finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						}
				}
			});
			return convertView;
		}

		public class Holder {
			
			TextView tvCountryName, tvCountryCode;
		}
	}

	/**
	 * This raw Comparator casts both arguments, so the sorted list must hold only CountryModel
	 * objects. The comparison ignores case, so "india" and "India" compare equal and keep their
	 * relative order under Collections.sort.
	 */
	public class SortBasedOnName implements Comparator {
		public int compare(Object arg0, Object arg1) {
			CountryModel o1 = (CountryModel) arg0;
			CountryModel o2 = (CountryModel) arg1;

			return (o1.getCountryName().compareToIgnoreCase(o2.getCountryName()));
		}
	}
	
	private void setDefaultLanguageText(){
		// The title is looked up by the English key "Select Country" in the current language.
		mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Select Country"));
	}
	
	@Override
	public void onBackPressed() {
		// Back sets no result, so the caller gets the default RESULT_CANCELED; the exit uses the
		// same slide animation as a row tap.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
