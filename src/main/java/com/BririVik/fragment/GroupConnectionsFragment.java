/*
 * Shows the members of one group as a list under a header with the group's image and name, and
 * links to the group gallery, an add-member screen and a help page. onCreateView inflates the
 * layout only once and keeps it in rootView, then reads preferences and arguments and starts the
 * first fetch. AsyncGetGroupFriendList loads the members from the web service, and setAdapter
 * either fills the list or shows the no-record text. onResume attaches the scroll and add-member
 * listeners and refetches if the shared Global flag was set, and onPause removes those listeners
 * again. The adapter gets this fragment as its RefreshListener, so onRefresh can trigger the same
 * fetch from a list row.
 */
package com.BririVik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.GroupFriendsListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.BusinessMemberModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetEntNetFriendList;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

/**
 * Implements RefreshListener so that GroupFriendsListAdapter, which receives this instance in
 * setAdapter, can ask for the list to be reloaded.
 */
public class GroupConnectionsFragment extends Fragment implements RefreshListener{

	private FloatingActionMenu 		menu1;
	private FloatingActionButton 	fab1;

	private ListView 	mListView;
	private ImageView 	mMainImageView;
	private TextView 	mAddMemberTextView;
	private TextView 	mNameTextView;
	private TextView 	mNoRecordTextView;

	/**
	 * Key for every dbTableLangTranslation lookup; it stays empty until init reads it from
	 * preferences.
	 */
	private String languageId= "";

	private int themeId;
	private int themeColor;

	/**
	 * Arguments captured in onCreate and read later by getDataFromIntent; it is null when the
	 * fragment was created without arguments.
	 */
	private Bundle bundle;
	/**
	 * These start empty, but getDataFromIntent overwrites them with Bundle.getString, which yields
	 * null for any key the caller did not put.
	 */
	private String groupId 	  = "";
	private String groupName  = "";
	private String imagePath  = "";

	/**
	 * Replaced as a whole by the web service result on each successful fetch, never appended to.
	 */
	private ArrayList<BusinessMemberModel> memberArrayList;

	private ProgressDialog 			progressDialog;
	private GroupFriendsListAdapter groupFriendsListAdapter;
	private AsyncGetGroupFriendList asyncGetGroupFriendList;




	/**
	 * Kept across onDestroyView so that returning from the back stack reuses the same view tree
	 * and skips another fetch.
	 */
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bundle = getArguments();
	}

	@Override
	public void onResume() {
		super.onResume();

		((MainActivity)getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity)getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
		((MainActivity)getActivity()).mTitleTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.
				getTranslateWord(languageId,"Group Friend List"));

		((MainActivity)getActivity()).mTitleIconImageView.setVisibility(View.GONE);

		// The flag is cleared before the fetch, so one raised flag causes exactly one reload.
		if(Global.IsGroupFriendsFragmentRefresh){
			Global.IsGroupFriendsFragmentRefresh = false;
			apiCallForGetGroupFriends();
		}

		// Image loading pauses only during a fling and resumes on idle or touch scrolling, so
		// images are not decoded while rows pass by quickly.
		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_FLING) {
					((MainActivity)getActivity()).imageLoader.pause();
				} else {
					((MainActivity)getActivity()).imageLoader.resume();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		});

		mAddMemberTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Three checks must all pass in order: the click debounce, the offline-actions
				// check, and then onClickAddMember's own network check.
				if(CommonUtils.isClickEnable())
				{
				    // Check offline mode
				    if(CommonUtils.checkOfflineActions(getActivity())){
						onClickAddMember();
				    }
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onResume, which sets both listeners again, so a paused fragment reacts to
		// neither scrolling nor taps.
		mListView.setOnScrollListener(null);
		mAddMemberTextView.setOnClickListener(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		// A cached view is still attached to its previous container, and Android throws if a view
		// with a parent is returned again, so it is detached first.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else if (rootView == null) {

			((MainActivity)getActivity()).onDetachPreviousFragment();

			rootView = inflater.inflate(R.layout.fragment_group_connections, container,
					false);

			AndroidBug5497Workaround.assistActivity(getActivity());

			Global.IsGroupFriendsFragmentRefresh = false;

			// Order matters: init finds the views and reads the preferences that setThemeColor,
			// getDataFromIntent and setLanguageText all use.
			init();
			setThemeColor();
			getDataFromIntent();
			setLanguageText();

			apiCallForGetGroupFriends();
		}

		// Set on every onCreateView, including reuse of the cached view, so the listener always
		// refers to this instance.
		mMainImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()){


					Fragment fragment = new GroupGalleryFragment();

					// Online, the gallery always opens. Offline, it opens only if
					// dbTableGroupGallery reports a local gallery for groupId, and otherwise the
					// no-internet alert is shown.
					if(CommonUtils.isNetworkAvailable(getActivity())){

						Bundle bundle = new Bundle();
						bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);

						fragment.setArguments(bundle);


						String backStateName =  getClass().getName();
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction;

							fragmentTransaction = fragmentManager.beginTransaction();
							// add rather than replace keeps this fragment under the gallery, and
							// the back stack entry named after this class lets Back return here.
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);

							fragmentTransaction.commit();

					}else {

						if(((MainActivity)getActivity()).dbTableGroupGallery.isGalleryAvailable(groupId)){

							Bundle bundle = new Bundle();
							bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);

							fragment.setArguments(bundle);


							String backStateName =  getClass().getName();
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							FragmentTransaction fragmentTransaction;

								fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.add(R.id.container_body, fragment);
								fragmentTransaction.addToBackStack(backStateName);

								fragmentTransaction.commit();


						}else {
							CommonUtils.dialogWithOk(
									getActivity(), 
									((MainActivity)getActivity()).dbTableLangTranslation.
									getTranslateWord(languageId,getActivity().getString(R.string.alert_no_internet)), 
									((MainActivity)getActivity()).dbTableLangTranslation.
									getTranslateWord(languageId,getActivity().getString(R.string.ok)));
						}

					}

				}
			}
		});

		// Same behaviour as the header image: tapping the group name opens the gallery under the
		// same network and offline-gallery rules.
		mNameTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()){


					Fragment fragment = new GroupGalleryFragment();

					if(CommonUtils.isNetworkAvailable(getActivity())){

						Bundle bundle = new Bundle();
						bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);

						fragment.setArguments(bundle);


						String backStateName =  getClass().getName();
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction;

							fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);

							fragmentTransaction.commit();

					}else {

						if(((MainActivity)getActivity()).dbTableGroupGallery.isGalleryAvailable(groupId)){

							Bundle bundle = new Bundle();
							bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);

							fragment.setArguments(bundle);
						
	
							String backStateName =  getClass().getName();
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							FragmentTransaction fragmentTransaction;

								fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.add(R.id.container_body, fragment);
								fragmentTransaction.addToBackStack(backStateName);

								fragmentTransaction.commit();

						}else {
							CommonUtils.dialogWithOk(
									getActivity(), 
									((MainActivity)getActivity()).dbTableLangTranslation.
									getTranslateWord(languageId,getActivity().getString(R.string.alert_no_internet)), 
									((MainActivity)getActivity()).dbTableLangTranslation.
									getTranslateWord(languageId,getActivity().getString(R.string.ok)));
						}

					}

				}
			}
		});

		return rootView;
	}

	/**
	 * Must run right after inflation because every later setup step depends on the views and
	 * preference values assigned here.
	 */
	private void init() {
		memberArrayList = new ArrayList<BusinessMemberModel>();

		languageId = Preferences.getPreference(getActivity(), 
				getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(getActivity(), 
				getString(R.string.pref_key_theme_color));
		themeId = Preferences.getPreference_int(getActivity(), 
				getString(R.string.pref_key_theme_id));

		mAddMemberTextView = (TextView) rootView.findViewById(R.id.tv_add_member_fragment_group_members);
		mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_group_members);
		mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_group_members);
		mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_group_members);
		mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_group_members);

		// The footer is added here, before any adapter is set, because older Android versions
		// reject addFooterView after setAdapter.
		setFooterView();

		menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_group_members);
		menu1.setClosedOnTouchOutside(true);
		fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_group_members);
		fab1.setOnClickListener(clickListener);

	}

	private void setLanguageText() {
		mNoRecordTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.
				getTranslateWord(languageId,"No Record Found."));
		mAddMemberTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.
				getTranslateWord(languageId, getString(R.string.add_group_friends)));
		fab1.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.
				getTranslateWord(languageId,getString(R.string.fab_help)));


	}

	private void setThemeColor(){
		menu1.setMenuButtonColorNormal(themeColor);
		menu1.setMenuButtonColorPressed(themeColor);
		mAddMemberTextView.setBackgroundColor(themeColor);

		// The drawable is looked up by a name built from themeId, so for example themeId 3 looks
		// for menu_icon_help_theme_3, and each theme needs its own icon.
		int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_"+themeId, null, 
				"com.IBNISLAMIC");

		fab1.setImageResource(id_img_menu_icon_help);	
	}

	private void setFooterView() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				getActivity().LAYOUT_INFLATER_SERVICE);

		// Inflated with a null parent, so the footer layout's root layout parameters are not
		// applied.
		View footerView = inflater.inflate(R.layout.footer, null, false);
		mListView.addFooterView(footerView);
	}

	/**
	 * Fills the header from the arguments and does nothing when no arguments were passed, which
	 * leaves groupId empty for later requests.
	 */
	private void getDataFromIntent() {
		if(bundle!=null){
			groupId 	 = bundle.getString(getString(R.string.intent_group_id));
			groupName 	 = bundle.getString(getString(R.string.intent_group_name));
			imagePath 	 = bundle.getString(getString(R.string.intent_image_path));

			mNameTextView.setText(groupName);

			// A null or empty path falls back to a fixed default group picture, so the header
			// image is always set.
			if(imagePath!=null && imagePath.compareTo("")!=0){
				((MainActivity)getActivity()).imageLoader.displayImage(imagePath, 
						mMainImageView, ((MainActivity)getActivity()).optionsGroup);
			}else{
				((MainActivity)getActivity()).imageLoader.displayImage("http://cdn.example/default/default-group-darker.png", 
						mMainImageView, ((MainActivity)getActivity()).optionsGroup);
			}

		}	
	}


	/**
	 * Opens the help page with a fixed type key and a translated title. It does nothing beyond an
	 * alert when offline.
	 */
	private void onClickHelp() {

		if(CommonUtils.isNetworkAvailable(getActivity())){
			Fragment fragment = new HelpDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", "group_connections");
			bundle.putString("title", ((MainActivity)getActivity()).dbTableLangTranslation.
					getTranslateWord(languageId,getString(R.string.menu_help)));
			bundle.putString("isIcon", "yes");

			fragment.setArguments(bundle);

			String backStateName =  getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction;

				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(backStateName);

				fragmentTransaction.commit();

		}else {
			CommonUtils.dialogWithOk(
					getActivity(), 
					((MainActivity)getActivity()).dbTableLangTranslation.
					getTranslateWord(languageId,getString(R.string.alert_no_internet)), 
					((MainActivity)getActivity()).dbTableLangTranslation.
					getTranslateWord(languageId,getString(R.string.ok)));
		}


	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The floating menu is closed before dispatching, so it does not stay open over the
			// next screen.
			menu1.close(true);
			// Only the help button is wired to this listener, and any other id is ignored.
			switch (v.getId()) {
			case R.id.f_btn_help_fragment_group_members:
				onClickHelp();
				break;

			default:
				break;
			}

		}
	};


	/**
	 * Passes the same id, name and image path to the add screen, so that it can show the same
	 * group header.
	 */
	private void onClickAddMember() {

		if(CommonUtils.isNetworkAvailable(getActivity())){

			Fragment fragment = new AddGroupConnectionFragment();
			Bundle bundle = new Bundle();

			bundle.putString(getString(R.string.intent_group_id), groupId);
			bundle.putString(getString(R.string.intent_group_name), groupName);
			bundle.putString(getString(R.string.intent_image_path), imagePath);

			fragment.setArguments(bundle);

			String backStateName =  getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction;

				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(backStateName);

				fragmentTransaction.commit();

		}else {
			CommonUtils.dialogWithOk(
					getActivity(), 
					((MainActivity)getActivity()).dbTableLangTranslation.
					getTranslateWord(languageId,getString(R.string.alert_no_internet)), 
					((MainActivity)getActivity()).dbTableLangTranslation.
					getTranslateWord(languageId,getString(R.string.ok)));
		}

	}

	/**
	 * A new adapter is built on every call. An empty or null list clears the adapter and swaps the
	 * list for the no-record text, while one or more members do the reverse.
	 */
	private void setAdapter() {
		if(memberArrayList!=null && memberArrayList.size()>0){
			mListView.setVisibility(View.VISIBLE);
			mNoRecordTextView.setVisibility(View.GONE);

			// The final true flag and groupId are passed through unchanged to the adapter, and
			// this fragment is passed as its RefreshListener.
			groupFriendsListAdapter = new GroupFriendsListAdapter(getActivity(),GroupConnectionsFragment.this, groupId, memberArrayList, true);
			mListView.setAdapter(groupFriendsListAdapter);
		}else{
			mListView.setAdapter(null);
			mNoRecordTextView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}

	}

	/**
	 * Always creates a new task. A freshly created task is PENDING, so it is executed. Offline,
	 * only the no-internet alert is shown.
	 */
	private void apiCallForGetGroupFriends() {

		if(CommonUtils.isNetworkAvailable(getActivity())){

			asyncGetGroupFriendList = new AsyncGetGroupFriendList();

			if (asyncGetGroupFriendList.getStatus() == AsyncTask.Status.FINISHED) {
				asyncGetGroupFriendList = new AsyncGetGroupFriendList();
				asyncGetGroupFriendList.execute();
			} else if (asyncGetGroupFriendList.getStatus() == AsyncTask.Status.PENDING) {
				asyncGetGroupFriendList.execute();
			}
		}else{
			CommonUtils.dialogWithOk(
					getActivity(), 
					((MainActivity)getActivity()).dbTableLangTranslation.
					getTranslateWord(languageId,getString(R.string.alert_no_internet)), 
					((MainActivity)getActivity()).dbTableLangTranslation.
					getTranslateWord(languageId,getString(R.string.ok)));
		}



	}

	/**
	 * Runs the member request off the UI thread and maps the integer result code to a list update
	 * or one of three alerts.
	 */
	private class AsyncGetGroupFriendList extends AsyncTask<String, Void, Integer> {

		private WSGetEntNetFriendList wsGetEntNetFriendList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the UI thread, used in doInBackground, and read again in onPostExecute
			// for the list or the message.
			wsGetEntNetFriendList = new WSGetEntNetFriendList(getActivity());

			// Stored in the fragment field so that onPostExecute can dismiss it.
			progressDialog = ProgressDialog.show(getActivity(), "", true, false,
					null);
		}

		@Override
		protected Integer doInBackground(String... params) {

			// Sends a fixed type code together with groupId and returns the service's status code.
			return wsGetEntNetFriendList.executeWebservice("G",groupId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// The dialog is dismissed before the isAdded check, so it closes even when the
			// fragment has been detached in the meantime.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Once detached, getActivity and the views can no longer be used, so the result is
			// dropped.
			if (!isAdded()) {
				return;
			}

			// 1: success, 0: failure message, -1: authentication required, 2: server error
			if (result == Const.RESULT_SUCCESS) {

				// Only a success result changes the list. Every other result leaves the current
				// list in place.
				memberArrayList = wsGetEntNetFriendList.getFriendList();

				setAdapter();

			} else if (result == Const.RESULT_FAIL) {
				// Shows the server's own message, passed through translation.
				CommonUtils.dialogWithOk(
						getActivity(), 
						((MainActivity)getActivity()).dbTableLangTranslation.
						getTranslateWord(languageId,wsGetEntNetFriendList.getMessage()), 
						((MainActivity)getActivity()).dbTableLangTranslation.
						getTranslateWord(languageId,getString(R.string.ok)));

			} else if (result == Const.AUTH_FAIL) {
				((MainActivity)getActivity()).dialogAuthenticationFail(
						getActivity(), 
						((MainActivity)getActivity()).dbTableLangTranslation.
						getTranslateWord(languageId,wsGetEntNetFriendList.getMessage()), 
						((MainActivity)getActivity()).dbTableLangTranslation.
						getTranslateWord(languageId,getString(R.string.ok)));

			} else if (result == Const.SERVER_EXCEPTION) {
				// Uses a fixed server-error text rather than anything from the response.
				CommonUtils.dialogWithOk(
						getActivity(), 
						((MainActivity)getActivity()).dbTableLangTranslation.
						getTranslateWord(languageId,getString(R.string.alert_server_error)), 
						((MainActivity)getActivity()).dbTableLangTranslation.
						getTranslateWord(languageId,getString(R.string.ok)));

			}

		}
	}
	

	/**
	 * Called by the adapter through RefreshListener, and it reloads from the server, including the
	 * same offline alert.
	 */
	@Override
	public void onRefresh() {
		apiCallForGetGroupFriends();
	}

}
