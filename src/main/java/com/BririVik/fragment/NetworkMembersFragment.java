/*
 * Shows the member list of one network and the navigation that starts from it. Arguments read in
 * onCreate supply the network id, name, image path and a joined flag. The first onCreateView
 * inflates and caches the layout, then loads the list through AsyncGetMemberList, which calls
 * WSGetNetworkMemberList off the main thread and hands the result to setAdapter. Click and scroll
 * listeners are attached in onResume and removed in onPause. The name, image, invite and help
 * actions each add another fragment to container_body on the back stack, or show a translated
 * dialog when the network or a paid membership is missing.
 */
package com.BririVik.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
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
import com.BririVik.adapter.NetworkMemberListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.NetworkMemberModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetNetworkMemberList;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

/**
 * Implements RefreshListener so that it can pass itself to NetworkMemberListAdapter as the refresh
 * callback; onRefresh reloads the list.
 */
public class NetworkMembersFragment extends Fragment implements RefreshListener {
	private TextView mAddMemberTextView, mNoRecordTextView, mNameTextView;
	private ListView mListView;
	private NetworkMemberListAdapter networkMemberListAdapter;
	private ArrayList<NetworkMemberModel> memberArrayList;
	private AsyncGetMemberList asyncGetMemberList;

	private View rootView;
	private ProgressDialog progressDialog;

	private ImageView mMainImageView;

	private String languageId = "";
	private int themeColor, themeId;
	private String networkId = "", networkName = "", imagePath = "";
	private Bundle bundle;
	private FloatingActionMenu menu1;
	private FloatingActionButton fab1;

	/**
	 * Once getDataFromIntent has read a bundle, these two flags are always opposites; with no
	 * bundle they keep their defaults, owner true and member false.
	 */
	private boolean isNetworkOwner = true;
	private boolean isNetworkMember = false;

	/**
	 * Keeps the arguments for getDataFromIntent, which runs later from onCreateView; a null bundle
	 * leaves the default flags and empty network fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
	}

	@Override
	public void onResume() {
		super.onResume();

		((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
		((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
				.getTranslateWord(languageId, getString(R.string.network_members)));
		((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_network);

		// The shared Global flag requests a reload when this fragment comes back to the front;
		// clearing it first makes each request trigger only one API call.
		if (Global.IsNetworkMembersFragmentRefresh) {
			Global.IsNetworkMembersFragmentRefresh = false;
			apiCallForGetNetworkProfile();
		}

		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Pauses the shared image loader only while the list flings, and resumes it for
				// the idle and touch-scroll states, so images don't load while rows fly past.
				if (scrollState == OnScrollListener.SCROLL_STATE_FLING)
					((MainActivity) getActivity()).imageLoader.pause();
				else
					((MainActivity) getActivity()).imageLoader.resume();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		mAddMemberTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Invite needs both the click throttle and the offline-action check to pass; the
				// image and name clicks below only use the throttle.
				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
					onClickAddMember();
			}
		});

		mMainImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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
		// Listeners are cleared here and set again in onResume, so none of them fire while the
		// fragment is paused.
		mListView.setOnScrollListener(null);
		mAddMemberTextView.setOnClickListener(null);
		mMainImageView.setOnClickListener(null);
		mNameTextView.setOnClickListener(null);

	}

	/**
	 * Caches rootView across view recreation, so init, data loading and the first API call run
	 * only on the first call.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView != null) {
			// A View can have only one parent, so the cached view is detached from its old
			// container before it is returned again.
			ViewGroup parent = (ViewGroup) rootView.getParent();

			if (parent != null) {
				parent.removeView(rootView);
			}
		} else if (rootView == null) {
			((MainActivity) getActivity()).onDetachPreviousFragment();

			// The order matters: init finds the views that setThemeColor, getDataFromIntent and
			// setLanguageText use, and getDataFromIntent sets networkId before the API call reads
			// it.
			rootView = inflater.inflate(R.layout.fragment_network_members, container, false);
			// Clears the refresh flag because the list is loaded just below, so the onResume that
			// follows won't load it a second time.
			Global.IsNetworkMembersFragmentRefresh = false;
			init();
			setThemeColor();
			getDataFromIntent();
			setLanguageText();
			apiCallForGetNetworkProfile();
		}
		return rootView;
	}

	/**
	 * Reads the language id and theme values from preferences before any text or colour is
	 * applied, and builds the empty list shown until the first load finishes.
	 */
	private void init() {
		memberArrayList = new ArrayList<NetworkMemberModel>();
		languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
		themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

		mAddMemberTextView = (TextView) rootView.findViewById(R.id.tv_add_member_fragment_network_members);
		mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_network_members);
		mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_network_members);

		mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_network_members);

		mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_network_members);
		// The footer is added before any adapter is set, which older ListView versions require for
		// addFooterView to work.
		setFooterView();

		// Declare menu
		menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_network_members);
		menu1.setClosedOnTouchOutside(true);
		fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_network_members);
		fab1.setOnClickListener(clickListener);
	}

	/**
	 * Each visible string is looked up in MainActivity's translation table using languageId, so
	 * init must run first.
	 */
	private void setLanguageText() {
		mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
				"No Record Found."));

		mAddMemberTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Invite Business"));
		fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
				getString(R.string.fab_help)));
	}

	private void setThemeColor() {
		// Apply theme color to menu
		menu1.setMenuButtonColorNormal(themeColor);
		menu1.setMenuButtonColorPressed(themeColor);
		mAddMemberTextView.setBackgroundColor(themeColor);

		// Builds the drawable name from themeId, e.g. themeId 3 gives menu_icon_help_theme_3;
		// getIdentifier returns 0 when no such resource exists.
		int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null,
				"com.IBNISLAMIC");

		fab1.setImageResource(id_img_menu_icon_help);
	}

	/**
	 * This method called for set Footer view
	 */
	private void setFooterView() {
		// Inflated without a parent, so the footer takes its size from the list once it is added.
		View myView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer, null, false);
		mListView.addFooterView(myView);
	}

	/**
	 * This method called for get data from bundle
	 */
	private void getDataFromIntent() {
		if (bundle != null) {
			// Boolean.valueOf is true only for the text true in any letter case; null or any other
			// value gives false, making the user the network owner.
			isNetworkMember = Boolean.valueOf(bundle.getString("isJoinedNetwork"));

			if (isNetworkMember)
				isNetworkOwner = false;
			else
				isNetworkOwner = true;

			networkId = bundle.getString(getString(R.string.intent_network_id));
			networkName = bundle.getString(getString(R.string.intent_network_name));
			imagePath = bundle.getString(getString(R.string.intent_image_path));

			mNameTextView.setText(networkName);

			// A null or empty image path falls back to a fixed default logo, so the header image
			// always gets a request.
			if (imagePath != null && imagePath.compareTo("") != 0)
				((MainActivity) getActivity()).imageLoader.displayImage(imagePath, mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
			else
				((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default-clublogo-darker.png", mMainImageView,
						((MainActivity) getActivity()).optionsNetwork);
		}
	}

	/**
	 * This method called for user click on name
	 */
	private void onClickName() {
		NetworkGalleryFragment networkGalleryFragment = new NetworkGalleryFragment();

		// Online, the gallery always opens; offline, it opens only when dbTableNetworkGallery
		// reports a stored gallery for this network.
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);
			networkGalleryFragment.setArguments(bundle);
			String backStateName = this.getClass().getName();

			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// Uses add, not replace, so this fragment and its cached view stay underneath; the
			// back stack entry named after this class lets Back return here.
			fragmentTransaction.add(R.id.container_body, networkGalleryFragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else if (((MainActivity) getActivity()).dbTableNetworkGallery.isGalleryAvailable(networkId)) {
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);
			networkGalleryFragment.setArguments(bundle);
			String backStateName = this.getClass().getName();

			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, networkGalleryFragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else {
			// Reached only when the device is offline and no gallery is stored for this network.
			CommonUtils.dialogWithOk(
					getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
							getActivity().getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
							getActivity().getString(R.string.ok)));
		}
	}

	/**
	 * This method called for user click on image
	 */
	private void onClickImage() {
		// Follows the same rules as onClickName: open online, open offline only with a stored
		// gallery, otherwise show the no-internet dialog.
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			NetworkGalleryFragment networkGalleryFragment = new NetworkGalleryFragment();
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);

			networkGalleryFragment.setArguments(bundle);
			String backStateName = this.getClass().getName();

			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, networkGalleryFragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else if (((MainActivity) getActivity()).dbTableNetworkGallery.isGalleryAvailable(networkId)) {
			NetworkGalleryFragment networkGalleryFragment = new NetworkGalleryFragment();
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);
			networkGalleryFragment.setArguments(bundle);
			String backStateName = this.getClass().getName();

			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, networkGalleryFragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else {
			CommonUtils.dialogWithOk(
					getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
							getActivity().getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
							getActivity().getString(R.string.ok)));
		}
	}

	/**
	 * This method called for Help onClick
	 */
	private void onClickHelp() {
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			HelpDetailFragment helpDetailFragment = new HelpDetailFragment();
			Bundle bundle = new Bundle();
			// HelpDetailFragment receives a fixed help type, a translated title and an icon flag;
			// there is no offline fallback, so offline always shows the dialog.
			bundle.putString("type", "Network_network_member");
			bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
					getString(R.string.menu_help)));
			bundle.putString("isIcon", "yes");

			helpDetailFragment.setArguments(bundle);
			String backStateName = this.getClass().getName();

			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, helpDetailFragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else {
			CommonUtils.dialogWithOk(
					getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
							getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * This method called for user click on AddMember
	 */
	private void onClickAddMember() {
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			InviteMemberInNetworkFragment inviteMemberInNetworkFragment = new InviteMemberInNetworkFragment();
			Bundle bundle = new Bundle();
			// Passes on the network id, name and image path from this fragment's own arguments, so
			// the invite screen shows the same network.
			bundle.putString(getString(R.string.intent_network_id), networkId);
			bundle.putString(getString(R.string.intent_network_name), networkName);
			bundle.putString(getString(R.string.intent_image_path), imagePath);
			inviteMemberInNetworkFragment.setArguments(bundle);
			String backStateName = this.getClass().getName();

			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, inviteMemberInNetworkFragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else {
			CommonUtils.dialogWithOk(
					getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
							getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * This method called for set Adapter
	 */
	private void setAdapter() {
		// A new adapter is built on each load and receives the owner and member flags, so rows can
		// depend on the user's role.
		if (memberArrayList != null && memberArrayList.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mNoRecordTextView.setVisibility(View.GONE);
			networkMemberListAdapter = new NetworkMemberListAdapter(getActivity(), this, networkId, memberArrayList, isNetworkOwner,
					isNetworkMember);
			mListView.setAdapter(networkMemberListAdapter);
		} else {
			// Covers both a null list and an empty one: the adapter is cleared and the no-record
			// text takes the list's place.
			mListView.setAdapter(null);
			mNoRecordTextView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	/**
	 * This method called for call ApiCall of Get Member List
	 */
	private void apiCallForGetNetworkProfile() {
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			// The request runs only for users whose paid-user preference is true; everyone else
			// gets the membership dialog instead.
			if (Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user))) {
				// An AsyncTask can execute only once, so each call builds a new instance; a new
				// task is PENDING, so it is executed below.
				asyncGetMemberList = new AsyncGetMemberList();

				if (asyncGetMemberList.getStatus() == Status.FINISHED) {
					asyncGetMemberList = new AsyncGetMemberList();
					asyncGetMemberList.execute();
				} else if (asyncGetMemberList.getStatus() == Status.PENDING) {
					asyncGetMemberList.execute();
				}
			} else {
				CommonUtils.successDialog(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
								getString(R.string.alert_membership)),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		} else {
			CommonUtils.dialogWithOk(
					getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
							getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * Reloads the whole list through the same network and membership checks as the first load.
	 */
	@Override
	public void onRefresh() {
		apiCallForGetNetworkProfile();
	}

	/**
	 * This class calls the network member list API
	 */
	private class AsyncGetMemberList extends AsyncTask<String, Void, Integer> {
		/**
		 * Created in onPreExecute on the main thread and read again in onPostExecute, so the
		 * member list and message come from the same request.
		 */
		private WSGetNetworkMemberList wsGetNetworkMemberList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			wsGetNetworkMemberList = new WSGetNetworkMemberList(getActivity());
			// The dialog is kept in the fragment field so that onPostExecute can dismiss it.
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		/**
		 * Runs off the main thread; it reads networkId, which is set before the task starts, and
		 * returns one of the Const result codes.
		 */
		@Override
		protected Integer doInBackground(String... arg0) {
			return wsGetNetworkMemberList.executeWebservice(networkId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// The dialog is dismissed before the isAdded check, so it closes even when the
			// fragment has been detached in the meantime.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// Once the fragment is detached, getActivity may be null, so no UI is updated for the
			// result.
			if (!isAdded()) {
				return;
			}

			if (result == Const.RESULT_SUCCESS) {
				// A successful but empty result shows the no-record text in place of the list.
				memberArrayList = wsGetNetworkMemberList.getMemberList();
				setAdapter();
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
								wsGetNetworkMemberList.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
								wsGetNetworkMemberList.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				// Server exceptions show a fixed translated text; any result code not listed here
				// shows nothing.
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
								getString(R.string.alert_server_error)),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	/**
	 * Click Listener
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Closes the floating menu with animation before acting, so it doesn't stay open over
			// the next screen; only the help button is handled.
			menu1.close(true);
			switch (v.getId()) {
			case R.id.f_btn_help_fragment_network_members:
				onClickHelp();
				break;

			default:
				break;
			}
		}
	};
}
