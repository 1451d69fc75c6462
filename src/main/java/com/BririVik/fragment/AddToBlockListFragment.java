/*
 * Shows a profile's friend list so the user can pick people to add to a block list. onCreateView
 * inflates the layout once, reads theme, language and profile settings, and starts the first load;
 * onResume then attaches the scroll, search and block-button listeners, which onPause removes
 * again. Three AsyncTasks carry the network calls: two fill mArrayList and rebuild the adapter
 * through setAdapter, and the third sends the ids chosen in the adapter and then reloads the list.
 * All three tasks share the progressDialog field, and a successful block also raises
 * Global.IsBlockListFragmentRefresh.
 */
package com.BririVik.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.AddToBlockListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.BlockModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddOrReleaseProfileToBlockOrBlackList;
import com.BririVik.webservice.WSGetFriendsListForBlockOrBlackListByProfileID;
import com.BririVik.webservice.WSGetSearchResultForBlockOrBlackListByProfileID;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements RefreshListener, so a holder of this fragment can ask for a reload through onRefresh.
 */
public class AddToBlockListFragment extends Fragment implements RefreshListener {

	/**
	 * Arguments captured in onCreate; getDataFromIntent reads them, and it runs only on the first
	 * onCreateView.
	 */
	private Bundle bundle;
	/**
	 * Kept after the view is destroyed, so a return from the back stack reuses the same view tree
	 * instead of inflating it and loading the list again.
	 */
	private View rootView;

	private ListView mListView;
	private TextView mNoRecordTextView;
	private EditText mSearchEditText;
	private TextView mBlockUsersTextView;

	private AsyncAddProfileToBlock asyncAddProfileToBlock;
	private AsyncGetFriendListForBlock asyncGetFriendListForBlock;
	private AsyncGetSearchFriendListForBlock asyncGetSearchFriendListForBlock;

	private AddToBlockListAdapter adapter;

	private ArrayList<BlockModel> mArrayList;
	/**
	 * Ids picked in the adapter. onClickBlockUsers stores them, and AsyncAddProfileToBlock reads
	 * them on its background thread, so they must be set before the dialog's yes button starts
	 * that task.
	 */
	private ArrayList<Integer> selectedIds;

	private String languageId = "";
	private String profileId = "";
	private String profileType = "";
	private int themeColor, themeId;

	/**
	 * Trimmed text from the last search action. An empty value means the full friend list is
	 * loaded instead of a search.
	 */
	private String searchString = "";

	/**
	 * Shared by all three tasks: each onPreExecute overwrites it, and each onPostExecute dismisses
	 * whatever dialog it holds at that moment.
	 */
	private ProgressDialog progressDialog;

	private FloatingActionMenu menu1;
	private FloatingActionButton fab1;

	/**
	 * Only captures the arguments; the profile values are copied out of them later in
	 * getDataFromIntent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = this.getArguments();
	}

	/**
	 * Sets the MainActivity title bar views on every resume, not once, so they are restored
	 * whenever this fragment comes back to the front.
	 */
	@Override
	public void onResume() {
		super.onResume();

		((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);

		((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add to Block List"));

		((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_block);

		// The flag is raised by a successful block. Clearing it before the call means each raise
		// gives exactly one reload here.
		if (Global.IsBlockListFragmentRefresh) {
			Global.IsBlockListFragmentRefresh = false;
			apiCallForFriendList();
		}
		// Listeners are attached here and removed in onPause, so they act only while the fragment
		// is resumed. mListView already exists because onCreateView runs before onResume.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Pauses image loading during a fling and resumes it on any other scroll state,
				// including idle and touch scrolling.
				if (scrollState == SCROLL_STATE_FLING)
					((MainActivity) getActivity()).imageLoader.pause();
				else
					((MainActivity) getActivity()).imageLoader.resume();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled; every other action falls through
				// to the final return false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					CommonUtils.hideSoftKeyboard(getActivity());
					searchString = mSearchEditText.getText().toString().trim();
					// An empty query, for example "   " trimmed to "", reloads the whole friend
					// list rather than sending an empty search.
					if (searchString.equalsIgnoreCase("")){
						apiCallForFriendList();
					}else{
						apiCallForSearchFriendList();
					}
					// Returns false even after handling the search, so the action is still
					// reported as not consumed.
					return false;
				}
				return false;
			}
		});

		mBlockUsersTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickBlockUsers();
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the three listeners set in onResume, so the views no longer hold anonymous
		// classes that reference this fragment while it is paused.
		mListView.setOnScrollListener(null);
		mSearchEditText.setOnEditorActionListener(null);
		mBlockUsersTextView.setOnClickListener(null);
	}

	/**
	 * On the first call this inflates the layout and loads data. On later calls the cached view is
	 * first detached from its old parent, because a view can have only one parent and adding it to
	 * the new container would fail otherwise.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else if (rootView == null) {
			((MainActivity) getActivity()).onDetachPreviousFragment();
			rootView = inflater.inflate(R.layout.fragment_add_to_block_list, container, false);
			AndroidBug5497Workaround.assistActivity(getActivity());

			// Cleared before the first load, so a flag left raised elsewhere does not cause a
			// second load in the following onResume.
			Global.IsBlockListFragmentRefresh = false;

			// Order matters: init finds the views and reads the preferences that setThemeColor and
			// setLanguageText use, and getDataFromIntent must fill profileId and profileType
			// before the request that sends them.
			init();
			setThemeColor();
			getDataFromIntent();
			setLanguageText();
			apiCallForFriendList();
		}
		return rootView;
	}

	private void init() {

		// languageId selects the translation used by every getTranslateWord call in this class.
		languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));

		themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
		themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

		mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_add_to_block_list);
		mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_add_to_block_list);
		mBlockUsersTextView = (TextView) rootView.findViewById(R.id.tv_block_fragment_add_to_block_list);
		mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_add_to_block_list);

		// Called here, before any setAdapter call, because older ListView versions accept footers
		// only before an adapter is set.
		setFooterView();

		menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_add_to_block_list);
		menu1.setClosedOnTouchOutside(true);

		fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_add_to_block_list);

		fab1.setOnClickListener(clickListener);
	}

	private void setLanguageText() {
		mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
		mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
		mBlockUsersTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Block List Users"));
		fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
	}

	private void setThemeColor() {

		menu1.setMenuButtonColorNormal(themeColor);
		menu1.setMenuButtonColorPressed(themeColor);

		mBlockUsersTextView.setBackgroundColor(themeColor);

		// The drawable name is built from the theme id, for example themeId 3 gives
		// "@drawable/menu_icon_help_theme_3", and is resolved by name at run time.
		String uri1 = "@drawable/menu_icon_help_theme_" + themeId;
		int id_img_good_referral = getResources().getIdentifier(uri1, null, "com.IBNISLAMIC");
		fab1.setImageResource(id_img_good_referral);

	}

	private void setFooterView() {
		LayoutInflater inflater=  (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.footer, null, false);
		mListView.addFooterView(view);
	}

	/**
	 * Without arguments both values stay ""; with arguments, a missing key yields null from
	 * Bundle.getString.
	 */
	private void getDataFromIntent() {
		if (bundle != null) {
			profileId = bundle.getString("profileId");
			profileType = bundle.getString("profileType");
		}
	}

	/**
	 * Closes the floating menu before acting, then dispatches on the clicked view's id. Only the
	 * help button is handled; other ids do nothing beyond closing the menu.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menu1.close(true);
			switch (v.getId()) {

				case R.id.f_btn_help_fragment_add_to_block_list:
					onClickHelp();
					break;
			}
		}

	};

	/**
	 * Adds the help screen over container_body instead of replacing this fragment, and pushes the
	 * transaction on the back stack under this class's name, so pressing back removes the help
	 * screen and shows this one again.
	 */
	private void onClickHelp() {
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			Fragment fragment = new HelpDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", "add_user_block");
			bundle.putString("title", ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.menu_help)));
			bundle.putString("isIcon", "yes");
			fragment.setArguments(bundle);
			String backStateName =  this.getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else {
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * Does nothing until a load has produced an adapter. After that, the confirmation dialog
	 * appears only when at least one row is selected; otherwise a translated prompt asks for a
	 * selection.
	 */
	private void onClickBlockUsers() {
		if (this.adapter != null) {
			if (adapter.isAnyItemSelected()) {
				// The empty list is replaced at once by the adapter's list, and that list is what
				// the block task sends.
				selectedIds = new ArrayList<>();
				selectedIds = adapter.getSelectedItemsArrayList();
				showBlockDialog();
			} else {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select at least one user"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	/**
	 * A null or empty list hides the ListView and shows the no-record text. Otherwise a new
	 * adapter is built over mArrayList, and onClickBlockUsers reads selections from it.
	 */
	private void setAdapter() {

		if (mArrayList != null && mArrayList.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mNoRecordTextView.setVisibility(View.GONE);

			// The adapter receives this fragment as well as the list.
			adapter = new AddToBlockListAdapter(getActivity(), AddToBlockListFragment.this, mArrayList);

			mListView.setAdapter(adapter);

		} else {
			mListView.setAdapter(null);
			mNoRecordTextView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}

	}

	/*------------------ Api call for Friend List  ----------------*/

	private void apiCallForFriendList() {
		// Each call builds a new task, so its status is PENDING and it runs through the second
		// branch. An AsyncTask can execute only once, which is why every request needs a fresh
		// instance.
		if (CommonUtils.isNetworkAvailable(getActivity())) {

			asyncGetFriendListForBlock = new AsyncGetFriendListForBlock();

			if (asyncGetFriendListForBlock.getStatus() == AsyncTask.Status.FINISHED) {
				asyncGetFriendListForBlock = new AsyncGetFriendListForBlock();
				asyncGetFriendListForBlock.execute();
			} else if (asyncGetFriendListForBlock.getStatus() == AsyncTask.Status.PENDING) {
				asyncGetFriendListForBlock.execute();
			}

		} else {
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * Loads the friends that can be blocked for profileId and profileType with mode "BLOCK", then
	 * sorts them and shows them in the list.
	 */
	private class AsyncGetFriendListForBlock extends AsyncTask<String, Void, Integer> {

		private WSGetFriendsListForBlockOrBlackListByProfileID wsGetFriendsListForBlockOrBlackListByProfileID;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Created on the background thread; onPostExecute later reads the list and message
			// from this same instance.
			wsGetFriendsListForBlockOrBlackListByProfileID = new WSGetFriendsListForBlockOrBlackListByProfileID(getActivity());
			return wsGetFriendsListForBlockOrBlackListByProfileID.executeWebservice(profileId, profileType, "BLOCK");
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Result codes other than the four checked here only close the progress dialog, and
			// the list keeps its previous contents.
			if (result == Const.RESULT_SUCCESS) {

				// Starts empty, so a successful reply with no friends still reaches setAdapter and
				// shows the no-record text.
				mArrayList = new ArrayList<>();

				if (wsGetFriendsListForBlockOrBlackListByProfileID.getmFriendList().size() > 0) {

					mArrayList = wsGetFriendsListForBlockOrBlackListByProfileID.getmFriendList();

					// sort by name
					Collections.sort(mArrayList, new Comparator<Object>() {
						@Override
						public int compare(Object v1, Object v2) {
							// Compares lowercased names, so "bob" sorts before "Carl". A plain
							// compareTo would put "Carl" first, because uppercase letters have
							// lower char values than lowercase ones.
							BlockModel m1 = (BlockModel) v1;
							BlockModel m2 = (BlockModel) v2;
							return m1.getUserName().toLowerCase().compareTo(m2.getUserName().toLowerCase());
						}
					});

				}

				setAdapter();
			} else if (result == Const.RESULT_FAIL) {
				// The server's message is passed through the translation table before it is shown.
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetFriendsListForBlockOrBlackListByProfileID.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetFriendsListForBlockOrBlackListByProfileID.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	/*------------------ Popup for Block  ----------------*/

	private void showBlockDialog() {

		// Builds the yes/no confirmation. Yes starts the block request with the ids already stored
		// in selectedIds, and no only closes the dialog.
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
		mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

		String content = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_block_user));

		// When the translation table returns nothing for the key, the untranslated string resource
		// is shown instead.
		if (TextUtils.isEmpty(content)) {
			content = getString(R.string.alert_block_user);
		}

		mBuilder.setMessage(content);
		mBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				apiCallForAddUserIntoBlockList();
			}
		});
		mBuilder.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.no)), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		AlertDialog alert = mBuilder.create();
		alert.show();

		// AlertDialog buttons exist only once the dialog is shown, so the theme color is applied
		// after show().
		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);

		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}

	/*------------------ Api call For Block User  ----------------*/

	private void apiCallForAddUserIntoBlockList() {
		// Uses the same one-shot pattern as apiCallForFriendList: a new task per request, which
		// starts out PENDING and is executed once.
		if (CommonUtils.isNetworkAvailable(getActivity())) {

			asyncAddProfileToBlock = new AsyncAddProfileToBlock();

			if (asyncAddProfileToBlock.getStatus() == AsyncTask.Status.FINISHED) {
				asyncAddProfileToBlock = new AsyncAddProfileToBlock();
				asyncAddProfileToBlock.execute();
			} else if (asyncAddProfileToBlock.getStatus() == AsyncTask.Status.PENDING) {
				asyncAddProfileToBlock.execute();
			}

		} else {
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * Sends selectedIds for profileId and profileType with mode "BLOCK". On success it reloads the
	 * friend list, so the list reflects the server's current state.
	 */
	private class AsyncAddProfileToBlock extends AsyncTask<String, Void, Integer> {

		private WSAddOrReleaseProfileToBlockOrBlackList wsAddOrReleaseProfileToBlockOrBlackList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(String... params) {
			wsAddOrReleaseProfileToBlockOrBlackList = new WSAddOrReleaseProfileToBlockOrBlackList(getActivity());
			return wsAddOrReleaseProfileToBlockOrBlackList.executeWebservice(selectedIds, profileId, profileType, true, "BLOCK");
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The refresh happens only on success. On failure the selection stays in the current
			// adapter, and an error dialog is shown.
			if (result == Const.RESULT_SUCCESS) {

				// Raising the flag makes a later onResume reload once more; the direct call
				// refreshes the visible list now.
				Global.IsBlockListFragmentRefresh = true;
				apiCallForFriendList();

			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrReleaseProfileToBlockOrBlackList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrReleaseProfileToBlockOrBlackList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	/*------------------ Api call for Search Friend List ----------------*/

	private void apiCallForSearchFriendList() {
		if (CommonUtils.isNetworkAvailable(getActivity())) {

			asyncGetSearchFriendListForBlock = new AsyncGetSearchFriendListForBlock();

			if (asyncGetSearchFriendListForBlock.getStatus() == AsyncTask.Status.FINISHED) {
				asyncGetSearchFriendListForBlock = new AsyncGetSearchFriendListForBlock();
				asyncGetSearchFriendListForBlock.execute();
			} else if (asyncGetSearchFriendListForBlock.getStatus() == AsyncTask.Status.PENDING) {
				asyncGetSearchFriendListForBlock.execute();
			}

		} else {
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * Same flow as AsyncGetFriendListForBlock, but it passes searchString, which the search action
	 * sets just before starting this task.
	 */
	private class AsyncGetSearchFriendListForBlock extends AsyncTask<String, Void, Integer> {

		private WSGetSearchResultForBlockOrBlackListByProfileID wsGetSearchResultForBlockOrBlackListByProfileID;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(String... params) {
			wsGetSearchResultForBlockOrBlackListByProfileID = new WSGetSearchResultForBlockOrBlackListByProfileID(getActivity());
			return wsGetSearchResultForBlockOrBlackListByProfileID.executeWebservice(profileId, profileType, "BLOCK", searchString);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == Const.RESULT_SUCCESS) {

				// Same empty-list handling as the friend-list task: an empty result shows the
				// no-record text through setAdapter.
				mArrayList = new ArrayList<>();

				if (wsGetSearchResultForBlockOrBlackListByProfileID.getmFriendList().size() > 0) {

					mArrayList = wsGetSearchResultForBlockOrBlackListByProfileID.getmFriendList();

					// sort by name
					Collections.sort(mArrayList, new Comparator<Object>() {
						@Override
						public int compare(Object v1, Object v2) {
							// Sorted case-insensitively like the full list, so "alice" comes
							// before "Bob".
							BlockModel m1 = (BlockModel) v1;
							BlockModel m2 = (BlockModel) v2;
							return m1.getUserName().toLowerCase().compareTo(m2.getUserName().toLowerCase());
						}
					});

				}

				setAdapter();
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetSearchResultForBlockOrBlackListByProfileID.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetSearchResultForBlockOrBlackListByProfileID.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	/*------------------ Callbacks ----------------*/

	@Override
	public void onRefresh() {
		// Always reloads the full friend list and ignores any current searchString, so an active
		// search result is replaced.
		apiCallForFriendList();
	}
}
