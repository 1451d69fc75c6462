/*
 * Shows the app's languages as a list, lets the user pick one, confirms the choice in a dialog,
 * downloads that language's translations, and saves the chosen language id and list position in
 * preferences. onCreate calls init, which reads the saved id: with an id, the list and title come
 * from local tables and the adapter is set at once; without one, AsyncLanguageList fetches the
 * list, picks a default id and chains AsyncLanguageTranslationFirstTime, which re-runs init and
 * setAdapter. AsyncLanguageLabel separately loads the per-language dialog texts. A row tap sets
 * pos, builds the dialog through setUpLabels, and OK starts AsyncLanguageTranslation.
 */
package com.BririVik;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BririVik.database.DBTableLangList;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.LanguageLabelModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetIndustryList;
import com.BririVik.webservice.WSGetLanguageLabel;
import com.BririVik.webservice.WSGetLanguageLabels;
import com.BririVik.webservice.WSGetLanguageList;

import java.util.ArrayList;

public class LanguageSettingsActivity extends Activity
{

	private RelativeLayout mActionBarLayout;
	private LanguageSettingsActivity mActivity;
	private ListView mListView;
	/**
	 * Language names in display order; an index here is the same index stored as pos and as the
	 * saved previous position.
	 */
	private ArrayList<String> mLanguageList;
	/**
	 * Language id as a string, read from preferences; setUpLabels parses it with Integer.parseInt.
	 */
	private String languageId = "", languageName = "";
	private ViewAdapter adapter;
	/**
	 * One entry per language holding the dialog texts, filled by AsyncLanguageLabel; until that
	 * succeeds it stays empty and setUpLabels finds no matches.
	 */
	private ArrayList<LanguageLabelModel> mLabelArrayList;

	private DBTableLangList dbTableLangList;
	private DBTableLangTranslation dbTableLangTranslation;
	private ImageView mBackImageView, mToggleImageView;
	private TextView mTitleTextView;
	private ImageView mTitleIconImageView;

	/**
	 * Index in mLanguageList of the selected row; -1 means no row selected, and only the row whose
	 * index equals pos gets the "on" drawable.
	 */
	private int pos = -1;

	/**
	 * Drawable ids for the selected and unselected row marks, resolved by name in init.
	 */
	private int id_img_on, id_img_off;

	private int themeId, themeColor;

	/**
	 * Shared by AsyncLanguageList and AsyncLanguageTranslation; AsyncLanguageTranslationFirstTime
	 * dismisses it, so the list task's spinner stays up until the chained first-time download
	 * ends.
	 */
	private ProgressDialog progressDialog;

	private int statusBarColor;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = this;
		mActivity.setContentView(R.layout.activity_language_settings);

		// init must run first because setThemeColor uses the theme values it reads and the views
		// it finds.
		init();
		setThemeColor();

		// mLanguageList is only loaded when an id is already saved; otherwise the adapter is set
		// later by AsyncLanguageTranslationFirstTime.
		if (languageId != null && languageId.compareTo("") != 0)
		{
			setAdapter();
		}

		// Dialog labels are fetched in every case, whether or not a language is saved.
		apiCallForLanguageLabel();

	}

	/**
	 * Method to setup the Listeners
	 */
	private void setListeners()
	{

		// Registered in onResume and cleared in onPause, so the back image does nothing while the
		// activity is paused.
		mBackImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable()) onBackPressed();
			}
		});

	}

	/**
	 * Method to reset the Listeners.
	 */
	private void resetListeners()
	{

		mBackImageView.setOnClickListener(null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		setListeners();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		resetListeners();
	}

	@Override
	public void onBackPressed()
	{
		// Marks in preferences that the user is returning from this screen, before finishing with
		// a slide-out animation.
		Preferences.setPreference(mActivity, "from_language", true);
		mActivity.finish();
		mActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Method to init all the views.
	 */
	private void init()
	{

		// Created only when null, so when AsyncLanguageTranslationFirstTime re-runs init the
		// labels already loaded are kept.
		if (mLabelArrayList == null) mLabelArrayList = new ArrayList<LanguageLabelModel>();
		languageId = Preferences.getPreference(mActivity, getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(mActivity, getString(R.string.pref_key_theme_id));
		themeColor = Preferences.getPreference_int(mActivity, getString(R.string.pref_key_theme_color));
		statusBarColor = Preferences.getPreference_int(mActivity, getString(R.string.pref_key_theme_color_status_bar));

		dbTableLangList = new DBTableLangList(mActivity);
		dbTableLangTranslation = new DBTableLangTranslation(mActivity);

		mTitleIconImageView = (ImageView) findViewById(R.id.icon_title);
		mListView = (ListView) findViewById(R.id.lv_language_settings);
		mBackImageView = (ImageView) findViewById(R.id.back);
		mToggleImageView = (ImageView) findViewById(R.id.rowIcon);
		mToggleImageView.setVisibility(View.INVISIBLE);

		mTitleTextView = (TextView) findViewById(R.id.tvtitle);
		mActionBarLayout = (RelativeLayout) findViewById(R.id.ll_main_header);

		// The saved position replaces pos only when it is not -1; otherwise pos keeps its current
		// value, which starts at -1.
		if (Preferences.getPreference_int(mActivity,
				getString(R.string.pref_key_languagePreviousPosition)) != -1)
		{
			pos = Preferences.getPreference_int(mActivity,
					getString(R.string.pref_key_languagePreviousPosition));
		}
		// With a saved id, names and the translated title come from the local tables; without one,
		// the list must come from the network.
		if (languageId != null && languageId.compareTo("") != 0)
		{
			mLanguageList = dbTableLangList.getLanguageList();
			mTitleTextView
					.setText(dbTableLangTranslation.getTranslateWord(languageId,
							getString(R.string.language_settings)));
		}
		else
		{
			if (CommonUtils.isNetworkAvailable(mActivity))
			{
				getLanguageList();
			}
			else
			{
				CommonUtils.dialogWithOk(mActivity, dbTableLangTranslation.getTranslateWord(
						languageId, getString(R.string.alert_no_internet)),
						dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}

		// Drawables are looked up by full "@drawable/" name in an explicit package; getIdentifier
		// returns 0 when no such resource exists.
		id_img_on = getResources().getIdentifier(
				"@drawable/ic_on_white", null,
				"com.IBNISLAMIC");
		id_img_off = getResources().getIdentifier(
				"@drawable/ic_off_white", null,
				"com.IBNISLAMIC");
	}

	private void setThemeColor()
	{
		// The header icon name is built from the theme id, e.g. themeId 3 gives
		// icon_header_language_theme_3.
		int id_img_language = getResources().getIdentifier(
				"@drawable/icon_header_language_theme_" + themeId, null,
				"com.IBNISLAMIC");
		mTitleIconImageView.setImageResource(id_img_language);

		mActionBarLayout.setBackgroundColor(themeColor);

		// setStatusBarColor exists only from API 21; the translucent flag is cleared and
		// system-bar drawing enabled so the color is actually drawn.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusBarColor);
		}
	}

	/**
	 * Method to get language list.
	 */
	private void getLanguageList()
	{
		// The task shows the shared progress dialog and, on success, chains the first-time
		// translation download.
		AsyncLanguageList webservice = new AsyncLanguageList(mActivity);
		webservice.execute();

	}

	/**
	 * Method to set Adapter.
	 */
	private void setAdapter()
	{
		// The adapter reads the outer pos field in getView, so notifyDataSetChanged alone is
		// enough to move the check mark.
		adapter = new ViewAdapter(mActivity, mLanguageList);
		mListView.setAdapter(adapter);
	}

	/**
	 * Method for call api.
	 */
	private void apiCallForLanguageLabel()
	{
		if (CommonUtils.isNetworkAvailable(mActivity))
		{
			AsyncLanguageLabel webservice = new AsyncLanguageLabel(mActivity);
			webservice.execute();
		}
		else
		{
			CommonUtils.dialogWithOk(mActivity, dbTableLangTranslation.getTranslateWord(languageId,
					getString(R.string.alert_no_internet)),
					dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * Method to setting up the labels.
	 */
	private void setUpLabels()
	{
		// Both ids are parsed to int to compare with each label's language id; pos must already
		// point at the tapped row.
		int currentLanguageId = Integer.parseInt(languageId);
		int selectLanguageId = Integer.parseInt(dbTableLangList
				.getLanguageId(mLanguageList.get(pos)));
		String str1 = "";
		String str2 = "";
		String okTxt = "";
		String cancelTxt = "";
		// The first loop takes the message text in the current language and the second takes text,
		// OK and Cancel in the selected language; the first match wins and anything unmatched
		// stays "". Example: current 39, selected 22 gives str1 from entry 39 and the rest from
		// entry 22.
		for (int i = 0; i < mLabelArrayList.size(); i++)
		{
			if (currentLanguageId == mLabelArrayList.get(i).getLanguageId())
			{
				str1 = mLabelArrayList.get(i).getText();
				break;
			}
		}
		for (int i = 0; i < mLabelArrayList.size(); i++)
		{
			if (selectLanguageId == mLabelArrayList.get(i).getLanguageId())
			{
				str2 = mLabelArrayList.get(i).getText();
				okTxt = mLabelArrayList.get(i).getOk();
				cancelTxt = mLabelArrayList.get(i).getCancel();
				break;
			}
		}

		showNewLanguageDownloadDialog(str1, str2, okTxt, cancelTxt);
	}

	/**
	 * Method to display confirmation dialog.
	 */
	private void showNewLanguageDownloadDialog(String str1, String str2, String ok, String Cancel)
	{
		final Dialog dialog = new Dialog(mActivity);
		dialog.setCanceledOnTouchOutside(true);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_change_language);

		// Dialog width is the saved display width minus 80 pixels, e.g. 1080 gives 1000; height
		// wraps the content.
		dialog.getWindow().setLayout(
				Integer.parseInt(Preferences.getPreference(mActivity,
						getString(R.string.display_width))) - 80, ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout llOkCancelLayout = (LinearLayout) dialog.findViewById(R.id.ll_ok_cancel_layout);
		LinearLayout llOkLayout = (LinearLayout) dialog.findViewById(R.id.ll_ok_dialog_change_language);
		LinearLayout llCancelLayout = (LinearLayout) dialog
				.findViewById(R.id.ll_cancel_dialog_change_language);
		TextView tvTxt1 = (TextView) dialog.findViewById(R.id.tv_first_text_dialog_change_language);
		tvTxt1.setText(str1);
		TextView tvTxt2 = (TextView) dialog.findViewById(R.id.tv_second_text_dialog_change_language);
		tvTxt2.setText(str2);
		TextView tvOkTxt = (TextView) dialog.findViewById(R.id.tv_ok_dialog_change_language);
		tvOkTxt.setText(ok);
		TextView tvCancelTxt = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_change_language);
		tvCancelTxt.setText(Cancel);

		llOkLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable())
				{
					// The dialog closes before the network check, so the no-internet alert is
					// shown on its own.
					dialog.cancel();
					if (CommonUtils.isNetworkAvailable(mActivity))
					{
						// languageId is switched to the chosen id before the task starts because
						// doInBackground reads this field; if the download does not succeed,
						// onPostExecute restores it from preferences.
						languageId = dbTableLangList.getLanguageId(mLanguageList.get(pos));

						AsyncLanguageTranslation webService = new AsyncLanguageTranslation(mActivity);
						webService.execute();
					}
					else
					{
						CommonUtils.dialogWithOk(mActivity, dbTableLangTranslation.getTranslateWord(
								languageId, getString(R.string.alert_no_internet)),
								dbTableLangTranslation.getTranslateWord(languageId,
										getString(R.string.ok)));
					}
				}
			}
		});

		llCancelLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable())
				{
					dialog.cancel();
				}
			}
		});

		dialog.show();
	}

	/**
	 * Binds language names to rows and marks the row at pos; getItem returns null, so row data
	 * comes only from list by position.
	 */
	public class ViewAdapter extends BaseAdapter
	{
		LayoutInflater inflater;

		ArrayList<String> list = new ArrayList<String>();

		Context context;

		public ViewAdapter(Context c, ArrayList<String> l)
		{
			this.context = c;
			this.list = l;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// A row is inflated only when no recycled view is given; its holder is kept in the
			// view tag for reuse.
			if (convertView == null)
			{
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.row_language_settings, parent, false);

				holder = new ViewHolder();

				holder.mvLanguageTextView = (TextView) convertView
						.findViewById(R.id.tv_name_row_language_settings);
				holder.mvCheckBox = (CheckBox) convertView
						.findViewById(R.id.cb_check_row_language_settings);
				holder.mvMainLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_main_row_language_settings);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.mvLanguageTextView.setText(list.get(position));
			// Recycled rows must be reset to either drawable, otherwise a reused row could keep a
			// stale mark.
			if (pos == position)
			{
				holder.mvCheckBox.setButtonDrawable(id_img_on);
			}
			else
			{
				holder.mvCheckBox.setButtonDrawable(id_img_off);
			}

			// The listener is reset on every bind so it captures this row's position, not the one
			// the recycled view last showed.
			holder.mvMainLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (CommonUtils.isClickEnable())
					{
						// A tap acts only when both checkOfflineActions and the network check
						// pass; pos is set before setUpLabels because that method reads it.
						if (CommonUtils.checkOfflineActions(mActivity))
						{
							if (CommonUtils.isNetworkAvailable(mActivity))
							{
								pos = position;
								setUpLabels();
							}
							else
							{
								CommonUtils.dialogWithOk(mActivity, dbTableLangTranslation
										.getTranslateWord(languageId,
												getString(R.string.alert_no_internet)),
										dbTableLangTranslation.getTranslateWord(languageId,
												getString(R.string.ok)));
							}
						}
					}
				}
			});

			return convertView;
		}

		private class ViewHolder
		{
			TextView mvLanguageTextView;
			CheckBox mvCheckBox;
			LinearLayout mvMainLayout;
		}
	}

	/**
	 * AsyncTask for GetIndustryList
	 * 
	 */
	private class AsyncIndustryList extends AsyncTask<Void, Void, Integer>
	{
		/**
		 * Refreshes the industry list after a language change; the returned status is not used.
		 */
		private WSGetIndustryList wsGetIndustryList;

		public AsyncIndustryList()
		{
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			wsGetIndustryList = new WSGetIndustryList(mActivity);

			return wsGetIndustryList.executeWebservice();
		}

		@Override
		protected void onPostExecute(Integer status)
		{
			super.onPostExecute(status);
		}

	}

	/**
	 * AsyncTask for Language Translation
	 * 
	 */
	private class AsyncLanguageTranslation extends AsyncTask<Void, Void, Integer>
	{
		private WSGetLanguageLabels wsGetLanguageLabels;

		/**
		 * The web service object is created on the UI thread; only its call runs in the
		 * background.
		 */
		public AsyncLanguageTranslation(Activity activity)
		{
			wsGetLanguageLabels = new WSGetLanguageLabels(activity);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = ProgressDialog.show(mActivity, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			// Uses the languageId field that the dialog's OK handler set to the chosen language.
			return wsGetLanguageLabels.executeWebservice(languageId);
		}

		@Override
		protected void onPostExecute(Integer status)
		{
			super.onPostExecute(status);

			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

			// Status 1 persists pos and the new id, retitles the screen in the new language,
			// redraws the rows and then refreshes the industry list; statuses 0 and 2 change
			// nothing here.
			if (status == 1)
			{
				Preferences.setPreference_int(mActivity,
						getString(R.string.pref_key_languagePreviousPosition), pos);
				Preferences.setPreference(mActivity, getString(R.string.pref_key_language_id),
						dbTableLangList.getLanguageId(mLanguageList.get(pos)));

				mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(Preferences
						.getPreference(mActivity, getString(R.string.pref_key_language_id)),
						getString(R.string.language_settings)));

				adapter.notifyDataSetChanged();

				AsyncIndustryList webservice = new AsyncIndustryList();
				webservice.execute();
			}
			else if (status == 0)
			{
			}

			else if (status == 2)
			{
			}

			// Runs for every status, so after a failure the fields revert to the saved selection,
			// e.g. saved pos 2 and id 39 with a failed pick of pos 5 restore pos 2 and id 39.
			languageId = Preferences.getPreference(mActivity, getString(R.string.pref_key_language_id));
			pos = Preferences.getPreference_int(mActivity,
					getString(R.string.pref_key_languagePreviousPosition));
		}
	}

	/**
	 * AsyncTask for Language Translation
	 * 
	 */
	private class AsyncLanguageTranslationFirstTime extends AsyncTask<Void, Void, Integer>
	{
		private WSGetLanguageLabels wsGetLanguageLabels;

		public AsyncLanguageTranslationFirstTime(Activity activity)
		{
			wsGetLanguageLabels = new WSGetLanguageLabels(activity);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			// Reads the id from preferences, where AsyncLanguageList has just stored it.
			return wsGetLanguageLabels.executeWebservice(Preferences.getPreference(mActivity,
					getString(R.string.pref_key_language_id)));
		}

		@Override
		protected void onPostExecute(Integer status)
		{
			super.onPostExecute(status);

			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

			// On success init runs again; it now finds a saved id, loads the list and title from
			// the tables, and setAdapter shows the rows.
			if (status == 1)
			{
				init();
				setAdapter();

			}
			else if (status == 0)
			{
			}

			else if (status == 2)
			{
			}

		}
	}

	/**
	 * AsyncTask for Language List
	 * 
	 */
	private class AsyncLanguageList extends AsyncTask<Void, Void, Integer>
	{
		private WSGetLanguageList wsGetLanguageList;

		public AsyncLanguageList(Activity activity)
		{
			wsGetLanguageList = new WSGetLanguageList(activity);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = ProgressDialog.show(mActivity, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			return wsGetLanguageList.executeService();
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);

			// With a saved id its name is resolved; otherwise a default id is stored: "39" when
			// the package string matches none of the three compared names, "22" when it matches
			// one.
			if (result == Const.RESULT_SUCCESS)
			{
				if (Preferences.getPreference(mActivity, getString(R.string.pref_key_language_id))
						.compareTo("") != 0)
				{
					languageName = dbTableLangList.getLanguageByLanguageId(Preferences
							.getPreference(mActivity, getString(R.string.pref_key_language_id)));
				}
				else
				{

					if (!("com.IBNISLAMIC"
							.equalsIgnoreCase("com.IBNOBORCH"))
							&& !("com.IBNISLAMIC"
									.equalsIgnoreCase("com.IBNBRICCICH"))
							&& !("com.IBNISLAMIC"
									.equalsIgnoreCase("com.IBNBELTANDROADCH")))
					{
						languageName = dbTableLangList.getLanguageByLanguageId("39");
						Preferences.setPreference(mActivity,
								getString(R.string.pref_key_language_id), "39");
					}
					else
					{
						languageName = dbTableLangList.getLanguageByLanguageId("22");
						Preferences.setPreference(mActivity,
								getString(R.string.pref_key_language_id), "22");
					}
				}

				// Continues only when the name resolved; the list is reloaded, the name's index
				// saved as the previous position, and the progress dialog left open for the
				// chained task.
				if (languageName != null && languageName.length() > 0)
				{
					mLanguageList = dbTableLangList.getLanguageList();
					if (mLanguageList.contains(languageName))
					{
						Preferences.setPreference_int(mActivity,
								getString(R.string.pref_key_languagePreviousPosition),
								mLanguageList.indexOf(languageName));
					}

					languageId = Preferences.getPreference(mActivity,
							getString(R.string.pref_key_language_id));

					AsyncLanguageTranslationFirstTime webService = new AsyncLanguageTranslationFirstTime(
							mActivity);
					webService.execute();
				}
				else if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}
			else if (result == Const.RESULT_FAIL)
			{
				// Failure and server-exception results only close the spinner; nothing is shown to
				// the user.
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}
			else if (result == Const.SERVER_EXCEPTION)
			{
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * AsyncTask for Language Label Labels
	 * 
	 */
	private class AsyncLanguageLabel extends AsyncTask<Void, Void, Integer>
	{
		private WSGetLanguageLabel wsGetLanguageLabel;
		/**
		 * Uses its own dialog rather than the shared field, so it does not collide with the
		 * language-list task's spinner when both run at start.
		 */
		private ProgressDialog labelProgressDialog;

		public AsyncLanguageLabel(Activity activity)
		{
			wsGetLanguageLabel = new WSGetLanguageLabel(activity);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			labelProgressDialog = ProgressDialog.show(mActivity, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			return wsGetLanguageLabel.executeService();
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			if (labelProgressDialog != null && labelProgressDialog.isShowing())
			{
				labelProgressDialog.dismiss();
			}
			if (result == Const.RESULT_SUCCESS)
			{
				// The label list is replaced only on success; on the other results the previous
				// list is kept and a toast is shown.
				mLabelArrayList = wsGetLanguageLabel.getArrayList();

			}
			else if (result == Const.RESULT_FAIL)
			{
				Toast.makeText(mActivity, wsGetLanguageLabel.getStatusMessage(),
						Toast.LENGTH_SHORT).show();
			}
			else if (result == Const.SERVER_EXCEPTION)
			{

				Toast.makeText(mActivity, "Error occurred.", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
