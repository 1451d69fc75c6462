/*
 * Shows a group's name and image above a searchable list of users that can be added to that group,
 * loaded from a web service. onCreateView inflates the layout once, reads the group id, name and
 * image path from the arguments, sets translated text and starts the first fetch. onResume
 * attaches the title bar state and listeners and onPause removes them. Each fetch runs
 * AsyncGetFriendList off the UI thread, and its result either fills the adapter or shows the "no
 * record" text or a translated message dialog. onRefresh lets the adapter trigger the same fetch
 * again.
 */
package com.BririVik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.AddGroupFriendAdapter;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.UserModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSSearchFriendByTypeAndId;

import java.util.ArrayList;

/**
 * Implements RefreshListener so the adapter built in setAdapter can ask for the list to be
 * reloaded through onRefresh.
 */
public class AddGroupConnectionFragment extends Fragment implements RefreshListener {
	private DBTableLangTranslation dbTableLangTranslation;
	private int themeId;
	/**
	 * Read from preferences in init and used for every getTranslateWord lookup, so any text set
	 * before init runs would have no language.
	 */
	private String languageId = "";
	private ListView mListView;
	private View rootView;
	private TextView mNameTextView, mNoRecordTextView;
	private ImageView mMainImageView;
	private EditText mSearchEditText;
	private Bundle bundle;
	/**
	 * Stays empty when the fragment has no arguments, and that empty id is then sent to the web
	 * service and passed to the adapter and gallery.
	 */
	private String groupId = "";
	private String groupName = "";
	private String imagePath = "";
	private AddGroupFriendAdapter addGroupFriendAdapter;
	private ArrayList<UserModel> mUserArrayList;
	/**
	 * Trimmed keyword from the search box, read by doInBackground, so it must be set before the
	 * task executes; it stays empty for the first load.
	 */
	private String searchText = "";
	private ProgressDialog progressDialog;
	/**
	 * Shared between apiCallForGetInviteMember, which creates it, and the task callbacks, which
	 * fill or report on the list.
	 */
	private AsyncGetFriendList asyncGetFriendList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so getDataFromIntent can read the group values later in onCreateView, once the
		// views exist.
		bundle = this.getArguments();

	}

	@Override
	public void onResume() {
		// The title-bar views belong to MainActivity and other screens change them too, so they
		// are set again on every resume, not only when the view is created.
		super.onResume();
		((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);

		((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
		((MainActivity) getActivity()).mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId,
				"Add Friends to Group"));
		((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);

		mListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading pauses only during a fling and resumes on any other scroll state,
				// so thumbnails are not decoded while the list moves fast.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					((MainActivity) getActivity()).imageLoader.pause();
				} else {
					((MainActivity) getActivity()).imageLoader.resume();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		mSearchEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a fetch, and only when
				// checkOfflineActions allows it; the listener still returns true for every action,
				// so other actions are consumed and do nothing.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
					if (CommonUtils.checkOfflineActions(getActivity())) {
						searchText = mSearchEditText.getText().toString().trim();
						apiCallForGetInviteMember();
					}
				return true;
			}
		});
		mMainImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isClickEnable filters repeated taps so a quick double tap does not push two
				// gallery fragments.
				if (CommonUtils.isClickEnable())
					onClickImage();
			}

		});
		mNameTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable())
					onClickName();
			}

		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears every listener set in onResume so no callback reaches getActivity() while paused;
		// onResume attaches them again.
		mListView.setOnScrollListener(null);
		mSearchEditText.setOnEditorActionListener(null);
		mMainImageView.setOnClickListener(null);
		mNameTextView.setOnClickListener(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across calls: after a back-stack return it is detached from
		// its old parent, because a View with a parent cannot be added to a new container.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else if (rootView == null) {
			((MainActivity) getActivity()).onDetachPreviousFragment();
			// Inflation, init, argument parsing and the first fetch run only the first time, so
			// returning to this fragment shows the previous results without a new request.
			rootView = inflater.inflate(R.layout.fragment_add_group_connectoin, container, false);
			AndroidBug5497Workaround.assistActivity(getActivity());

			// init must come first because it assigns the views and the translation table that the
			// next three calls use.
			init();
			getDataFromIntent();
			setLanguageText();
			setThemeColor();
			apiCallForGetInviteMember();
		}
		return rootView;
	}

	private void setLanguageText() {
		mSearchEditText.setHint(dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
		mNoRecordTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));

	}

	private void getDataFromIntent() {
		if (bundle != null) {
			// Bundle.getString returns null for a missing key, which is why imagePath is
			// null-checked below, while groupName goes straight into the text view.
			groupId = bundle.getString(getString(R.string.intent_group_id));
			groupName = bundle.getString(getString(R.string.intent_group_name));
			imagePath = bundle.getString(getString(R.string.intent_image_path));

			mNameTextView.setText(groupName);

			// An empty or missing path falls back to a default group picture; otherwise a small
			// thumbnail URL is built from the stored path.
			if (imagePath != null && imagePath.compareTo("") != 0) {
				((MainActivity) getActivity()).imageLoader.displayImage(
						CommonUtils.getThumbImg(imagePath, getString(R.string.thumb_small)), mMainImageView,
						((MainActivity) getActivity()).optionsGroup);
			} else {
				((MainActivity) getActivity()).imageLoader.displayImage(
						"http://assets.example/default/default-group-darker.png", mMainImageView,
						((MainActivity) getActivity()).optionsGroup);
			}
		}

	}

	private void setThemeColor() {

	}

	private void init() {
		dbTableLangTranslation = new DBTableLangTranslation(getActivity());
		languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

		mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_invite_member_in_business);
		mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_invite_member_in_business);
		mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_invite_member_in_business);
		mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_invite_member_in_business);
		mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_data_fragment_invite_member_in_business);

	}

	/**
	 * Builds a fresh adapter over the current list each time; with no users it clears the adapter
	 * and shows the "no record" text in place of the list.
	 */
	private void setAdapter() {
		if (mUserArrayList != null && mUserArrayList.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mNoRecordTextView.setVisibility(View.GONE);

			// The fragment itself is passed as the adapter's listener argument, and groupId tells
			// the adapter which group the users belong to.
			addGroupFriendAdapter = new AddGroupFriendAdapter(getActivity(), this, mUserArrayList, groupId);
			mListView.setAdapter(addGroupFriendAdapter);
		} else {
			mListView.setAdapter(null);
			mNoRecordTextView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	/**
	 * The gallery opens when online, or when offline but a gallery for this group is already
	 * stored locally; otherwise a translated no-internet dialog is shown.
	 */
	private void onClickImage() {
		Fragment fragment = new GroupGalleryFragment();
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
			fragment.setArguments(bundle);

			String backStateName = this.getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// add keeps this fragment and its cached view under the gallery, and the back-stack
			// entry named after this class lets Back return here.
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else if (((MainActivity) getActivity()).dbTableGroupGallery.isGalleryAvailable(groupId)) {
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
			fragment.setArguments(bundle);

			String backStateName = this.getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else {
			CommonUtils.dialogWithOk(
					getActivity(),
					dbTableLangTranslation.getTranslateWord(languageId,
							getActivity().getString(R.string.alert_no_internet)),
							dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
		}
	}

	/**
	 * Same behaviour as onClickImage, so tapping the group name and tapping the image lead to the
	 * same gallery screen.
	 */
	private void onClickName() {
		Fragment fragment = new GroupGalleryFragment();
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
			fragment.setArguments(bundle);

			String backStateName = this.getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else if (((MainActivity) getActivity()).dbTableGroupGallery.isGalleryAvailable(groupId)) {
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
			fragment.setArguments(bundle);

			String backStateName = this.getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else {
			CommonUtils.dialogWithOk(
					getActivity(),
					dbTableLangTranslation.getTranslateWord(languageId,
							getActivity().getString(R.string.alert_no_internet)),
							dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
		}
	}

	/*
	 * API Call
	 */
	private void apiCallForGetInviteMember() {
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			// Each call builds a new task, whose status starts as PENDING, so the PENDING branch
			// below executes it.
			asyncGetFriendList = new AsyncGetFriendList();
			if (asyncGetFriendList.getStatus() == AsyncTask.Status.FINISHED) {
				asyncGetFriendList = new AsyncGetFriendList();
				asyncGetFriendList.execute();
			} else if (asyncGetFriendList.getStatus() == AsyncTask.Status.PENDING) {
				asyncGetFriendList.execute();
			}
		} else {
			CommonUtils.dialogWithOk(
					getActivity(),
					dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * Returns the web service's result code as an Integer, which onPostExecute maps to a list
	 * update or a dialog.
	 */
	private class AsyncGetFriendList extends AsyncTask<Void, Void, Integer> {
		private WSSearchFriendByTypeAndId wsSearchFriendByTypeAndId;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			wsSearchFriendByTypeAndId = new WSSearchFriendByTypeAndId(getActivity());
			// The progress dialog is stored in the fragment field so onPostExecute can dismiss it.
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... param) {
			// Runs on a worker thread; "G" is sent with the group id and the current keyword, and
			// the result code decides the outcome on the UI thread.
			return wsSearchFriendByTypeAndId.executeWebservice("G", groupId, searchText);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the isAdded check, so it closes even when the
			// fragment has already left its activity.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Stops here if the fragment is no longer attached, because getActivity() and
			// getString below need an activity.
			if (!isAdded()) {
				return;
			}

			if (result == Const.RESULT_SUCCESS) {
				// The list is reset on every success, so a search replaces earlier results instead
				// of adding to them.
				mUserArrayList = new ArrayList<>();
				if (wsSearchFriendByTypeAndId.getFriendList() != null
						&& wsSearchFriendByTypeAndId.getFriendList().size() > 0) {
					mUserArrayList = wsSearchFriendByTypeAndId.getFriendList();
					setAdapter();
				} else {
					// With zero matches only visibility changes; any earlier adapter stays set on
					// the hidden list.
					mListView.setVisibility(View.GONE);
					mNoRecordTextView.setVisibility(View.VISIBLE);
				}
			} else if (result == Const.RESULT_FAIL) {
				/**
				 * 0 for error
				 */

				CommonUtils.dialogWithOk(
						getActivity(),
						dbTableLangTranslation.getTranslateWord(languageId, wsSearchFriendByTypeAndId.getMessage()),
						dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

			} else if (result == Const.AUTH_FAIL) {
				/**
				 * -1 for Authentication Fail
				 */
				((MainActivity) getActivity()).dialogAuthenticationFail(
						getActivity(),
						dbTableLangTranslation.getTranslateWord(languageId, wsSearchFriendByTypeAndId.getMessage()),
						dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

			} else if (result == Const.SERVER_EXCEPTION) {

				// Result codes other than the four checked here show nothing, and the progress
				// dialog is already gone.
				CommonUtils.dialogWithOk(
						getActivity(),
						dbTableLangTranslation.getTranslateWord(languageId, wsSearchFriendByTypeAndId.getMessage()),
						dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	@Override
	public void onRefresh() {
		// Repeats the fetch with the last searched keyword, so a refresh keeps the current filter.
		apiCallForGetInviteMember();

	}

}
