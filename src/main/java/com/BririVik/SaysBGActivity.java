/*
 * Lets the user pick one of five built-in chat backgrounds from a grid and send the choice to a
 * web service. onCreate reads the theme, language and display width from preferences, builds the
 * tile list from the stored background id and binds it to the grid adapter. The adapter and the
 * activity share selectedBgId. Tile clicks rewrite it as a grid index, and the Set button posts
 * that index in a background task. On success the task stores it back as a 303-based id and
 * finishes with RESULT_OK. Click listeners are attached in onResume and removed in onPause.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.ChatBgModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSChangeSaysBg;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SaysBGActivity extends Activity {

	private ImageView mBackImageView;
	private TextView mTitleTextView;
	private RelativeLayout mActionBarLayout;
	private GridView mGridView;
	private Adapter adapter;
	private TextView btnSetTheme;
	private ImageView mToggleImageView, mTitleIconImageView;
	private AlphaAnimation alpha, alphaNormal;
	private ArrayList<ChatBgModel> mArrayList;
	private DBTableLangTranslation dbTableLangTranslation;
	private ImageLoader imageLoader;
	/**
	 * selectedBgId starts as "0", but prepareArray overwrites it before any click handler can read
	 * it. After that it holds a grid index, or "" when no tile is selected.
	 */
	private String selectedBgId = "0", languageId = "";
	/**
	 * width is the display width read from preferences; each grid tile is sized from it.
	 */
	private int themeColor, themeId, width, statusBarColor;
	private FloatingActionMenu menu1;
	private FloatingActionButton fab1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// init must run first, because setDefaultLanguageText and setThemeColor use the views and
		// values it loads. setChildAdapter needs the list that prepareArray builds.
		setContentView(R.layout.activity_says_bg);
		init();
		setDefaultLanguageText();
		setThemeColor();
		prepareArray();
		setChildAdapter();

		// Set Status Bar Color
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// finally change the color
			window.setStatusBarColor(statusBarColor);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners are attached here and detached in onPause, so taps do nothing while the
		// activity is not in the foreground.
		mBackImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					finish();
				}
			}
		});
		btnSetTheme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty selectedBgId means no tile is chosen, so the button does nothing. The
				// offline-actions check runs before the network check.
				if (CommonUtils.isClickEnable() && selectedBgId.length() > 0
						&& CommonUtils.checkOfflineActions(SaysBGActivity.this)) {
					if (CommonUtils.isNetworkAvailable(SaysBGActivity.this)) {
						new AsyncGetSearchResult().execute();
					} else {
						CommonUtils.dialogWithOk(SaysBGActivity.this, getString(R.string.alert_no_internet),
								getString(R.string.ok));
					}
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		mBackImageView.setOnClickListener(null);
		btnSetTheme.setOnClickListener(null);
	}

	/**
	 * Loads preferences, looks up views and builds the two opacity animations. The title and help
	 * icons are chosen by resource names that end in themeId.
	 */
	private void init() {
		dbTableLangTranslation = new DBTableLangTranslation(this);
		imageLoader = ((IBNApplication) getApplicationContext()).getImageLoader();
		languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color));
		statusBarColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color_status_bar));
		themeId = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_id));
		// Integer.parseInt throws if the stored display width is missing or not numeric, so that
		// preference must already be saved.
		width = Integer.parseInt(Preferences.getPreference(this, getString(R.string.display_width)));
		mGridView = (GridView) findViewById(R.id.grid_activity_says_bg);
		btnSetTheme = (TextView) findViewById(R.id.tv_set_chat_bg_activity_says_bg);
		mActionBarLayout = (RelativeLayout) findViewById(R.id.ll_main_header);
		mActionBarLayout.setBackgroundColor(themeColor);
		mTitleTextView = (TextView) findViewById(R.id.tvtitle);
		mTitleIconImageView = (ImageView) findViewById(R.id.icon_title);
		mTitleIconImageView.setVisibility(View.VISIBLE);
		mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/icon_header_chat_theme_" + themeId,
				null, "com.IBNISLAMIC"));
		mBackImageView = (ImageView) findViewById(R.id.back);
		mBackImageView.setVisibility(View.VISIBLE);
		mToggleImageView = (ImageView) findViewById(R.id.rowIcon);
		mToggleImageView.setVisibility(View.INVISIBLE);

		menu1 = (FloatingActionMenu) findViewById(R.id.f_menu_activity_says_bg);
		menu1.setClosedOnTouchOutside(true);
		fab1 = (FloatingActionButton) findViewById(R.id.f_btn_help_activity_says_bg);
		fab1.setOnClickListener(clickListener);

		// Zero-duration animations with setFillAfter act as fixed opacity states. alpha dims the
		// selected tile to 70%, and alphaNormal keeps the other tiles at full opacity.
		alpha = new AlphaAnimation(0.7F, 0.7F);
		alpha.setDuration(0);
		alpha.setBackgroundColor(getResources().getColor(android.R.color.black));
		// Make change permanent
		alpha.setFillAfter(true);
		alphaNormal = new AlphaAnimation(1F, 1F);
		alphaNormal.setDuration(0);
		alphaNormal.setBackgroundColor(getResources().getColor(android.R.color.black));
		alphaNormal.setFillAfter(true);

	}

	private void setThemeColor() {
		menu1.setMenuButtonColorNormal(themeColor);
		menu1.setMenuButtonColorPressed(themeColor);
		int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null,
				"com.IBNISLAMIC");
		fab1.setImageResource(id_img_menu_icon_help);
		btnSetTheme.setBackgroundColor(themeColor);
	}

	/**
	 * Builds the five tiles in a fixed order from the stored background id. It then converts that
	 * id to the grid index used by clicks and by the service.
	 */
	private void prepareArray() {
		selectedBgId = Preferences.getPreference(this, getString(R.string.pref_key_says_bg_id));

		// A missing or empty preference becomes "", which matches no tile, so none starts
		// selected.
		if (selectedBgId == null || selectedBgId.compareTo("") == 0) {
			selectedBgId = "";
		}

		mArrayList = new ArrayList<ChatBgModel>();

		// Stored ids 303 to 307 map to tiles 0 to 4, so at most one tile starts selected. For
		// example, a stored "305" marks the third tile, and the conversion at the end turns
		// selectedBgId into "2".
		if (selectedBgId.equalsIgnoreCase("303")) {
			mArrayList.add(new ChatBgModel(R.drawable.ic_chat_bg_0, true));
		} else {
			mArrayList.add(new ChatBgModel(R.drawable.ic_chat_bg_0, false));
		}

		if (selectedBgId.equalsIgnoreCase("304")) {
			mArrayList.add(new ChatBgModel(R.drawable.ic_chat_bg_1, true));
		} else {
			mArrayList.add(new ChatBgModel(R.drawable.ic_chat_bg_1, false));
		}

		if (selectedBgId.equalsIgnoreCase("305")) {
			mArrayList.add(new ChatBgModel(R.drawable.ic_chat_bg_2, true));
		} else {
			mArrayList.add(new ChatBgModel(R.drawable.ic_chat_bg_2, false));
		}

		if (selectedBgId.equalsIgnoreCase("306")) {
			mArrayList.add(new ChatBgModel(R.drawable.ic_chat_bg_3, true));
		} else {
			mArrayList.add(new ChatBgModel(R.drawable.ic_chat_bg_3, false));
		}

		if (selectedBgId.equalsIgnoreCase("307")) {
			mArrayList.add(new ChatBgModel(R.drawable.ic_chat_bg_4, true));
		} else {
			mArrayList.add(new ChatBgModel(R.drawable.ic_chat_bg_4, false));
		}
		// Set sends and stores the grid index, so a stored 303-based id becomes its index.
		selectedBgId = selectedBgId.length() == 3 ? "" + (Integer.parseInt(selectedBgId) - 303) : selectedBgId;
	}

	/**
	 * Labels come from the translation table for languageId, looked up by their English text.
	 */
	private void setDefaultLanguageText() {
		btnSetTheme.setText(dbTableLangTranslation.getTranslateWord(languageId, "Set Chat Background"));
		mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Chat Background"));
		fab1.setLabelText(dbTableLangTranslation.getTranslateWord(languageId, "Help"));
	}

	private void setChildAdapter() {
		adapter = new Adapter(this, mArrayList);
		mGridView.setAdapter(adapter);
	}

	/**
	 * The adapter holds the same list object as mArrayList, so selection changes made in its click
	 * handlers are the activity's state too. Item ids are simply positions.
	 */
	public class Adapter extends BaseAdapter {
		private LayoutInflater infalter;
		private ArrayList<ChatBgModel> mArray;

		public Adapter(Context c, ArrayList<ChatBgModel> mArrayList) {
			infalter = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mArray = mArrayList;
		}

		@Override
		public int getCount() {
			return mArray.size();
		}

		@Override
		public Object getItem(int position) {
			return mArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;

			// Rows are recycled: a row is inflated and its ViewHolder cached in the tag only when
			// no old view is passed in. Tiles are square at width/2 per side, for example 540 by
			// 540 when width is 1080.
			if (view == null) {
				view = infalter.inflate(R.layout.row_photo_gallery, null);
				holder = new ViewHolder();
				holder.ivSelect = (ImageView) view.findViewById(R.id.iv_select_row_photo_gallery);
				holder.ivMain = (ImageView) view.findViewById(R.id.iv_main_row_photo_gallery);
				holder.ivMain.setLayoutParams(new RelativeLayout.LayoutParams(width / 2, width / 2));
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			imageLoader.displayImage("drawable://" + mArray.get(position).getChatBG(), holder.ivMain);

			// Both branches set visibility and opacity, because a recycled row may still show the
			// previous tile's selected state.
			if (mArray.get(position).isSelected()) {

				holder.ivSelect.setVisibility(View.VISIBLE);
				holder.ivMain.startAnimation(alpha);

			} else {
				holder.ivSelect.setVisibility(View.GONE);
				holder.ivMain.startAnimation(alphaNormal);
			}

			// A new listener is set on every bind so that it captures the current position. A
			// click clears every other tile, keeping exactly one selected, then redraws the grid.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (CommonUtils.isClickEnable()) {
						for (int i = 0; i < mArray.size(); i++) {
							if (i == position) {
								mArray.get(i).setSelected(true);
								// selectedBgId holds the grid index ("0" to "4"); the web
								// service receives this index.
								selectedBgId = position + "";
							} else {
								mArray.get(i).setSelected(false);
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
			});

			return view;
		}

		private class ViewHolder {
			ImageView ivMain, ivSelect;
		}
	}

	private void onClickHelp() {
		Intent i = new Intent(SaysBGActivity.this, ChatHelpActivity.class);
		startActivity(i);
	}

	/**
	 * Shared listener for the floating menu buttons. It closes the menu before acting, and only
	 * the help button id is handled.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			menu1.close(true);
			switch (view.getId()) {
			case R.id.f_btn_help_activity_says_bg:
				onClickHelp();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Posts the chosen grid index to the change-background service off the main thread. A progress
	 * dialog stays up until the result arrives.
	 */
	private class AsyncGetSearchResult extends AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;
		private WSChangeSaysBg wsChangeSaysBg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(SaysBGActivity.this, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsChangeSaysBg = new WSChangeSaysBg(SaysBGActivity.this);
			return wsChangeSaysBg.executeWebservice(selectedBgId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// On success the image path preference is cleared and the index is stored back in
			// 303-based form. For example, index 2 becomes "305", which prepareArray reads on the
			// next visit.
			if (result == Const.RESULT_SUCCESS) {
				Preferences.setPreference(SaysBGActivity.this, getString(R.string.pref_key_img_path), "");
				int bgIndex = Integer.parseInt(selectedBgId) + 303;
				Preferences.setPreference(SaysBGActivity.this, getString(R.string.pref_key_says_bg_id), "" + bgIndex);

				setResult(Activity.RESULT_OK);
				finish();
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(SaysBGActivity.this, wsChangeSaysBg.getMessage(), getString(R.string.ok));
			} else if (result == Const.AUTH_FAIL) {
				CommonUtils.dialogWithOk(SaysBGActivity.this, wsChangeSaysBg.getMessage(), getString(R.string.ok));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(SaysBGActivity.this, getString(R.string.alert_server_error),
						getString(R.string.ok));
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
