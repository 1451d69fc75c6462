/*
 * Shows the user's networks as a two-tab list inside MainActivity. The first tab holds networks
 * whose owner id equals the stored user id; the second holds all the others. The data comes from
 * one of three web requests, picked by the "from" argument, or from the local networks table when
 * the device is offline. Each result lands in networkList, and setMyAndJoinedNetworkList splits it
 * into myNetworkList and joinedNetworkList. The list of the active tab is then bound through a new
 * NetworkListAdapter, while search, sort and the floating menu act on the same shared lists.
 * onCreateView builds the views and overlays that onResume wires listeners to, and onPause removes
 * those listeners.
 */
package com.BririVik.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.NetworkListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.listener.SwipeListener;
import com.BririVik.model.NetworkModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetConnectedToMyNetworkForBusiness;
import com.BririVik.webservice.WSGetConnectedToMyNetworks;
import com.BririVik.webservice.WSGetNetworkList;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * Also serves as the RefreshListener and SwipeListener handed to each NetworkListAdapter, through
 * onRefresh and onCloseSwipe.
 */
public class NetworksFragment extends Fragment implements RefreshListener, SwipeListener {

	/**
	 * Kept across onCreateView calls. Later calls detach it from its old parent and return it, so
	 * the lists, adapter and scroll state survive without inflating again.
	 */
	private View rootView = null;
	/**
	 * Fragment arguments, or null for the top-level screen. When present, its "from" value
	 * (ownProfile, otherProfile or otherBusiness) picks the request, and userId or businessId
	 * supplies that request's id.
	 */
	private Bundle bundle;
	/**
	 * One field per request type. Each is replaced with a new task before it runs, because an
	 * AsyncTask can be executed only once.
	 */
	private AsyncNetworkList asyncNetworkList;
	private AsyncConnectedNetworkList asyncConnectedNetworkList;
	private AsyncGetConnectedToMyNetworkForBusiness asyncGetConnectedToMyNetworkForBusiness;
	/**
	 * languageId keys every translation lookup. myTabText and joinedTabText hold the plain
	 * translated tab labels, so a fresh count can be appended each time. otherUserId and
	 * enterpriseId are copied from the bundle before their requests run.
	 */
	private String languageId = "", otherUserId = "", myTabText = "", joinedTabText = "", enterpriseId = "";
	/**
	 * Read from preferences in init. themeId picks the themed icon set, and screenWidth sets the
	 * width of both tooltips.
	 */
	private int themeColor, themeId, screenWidth = 0;
	// Top
	private TextView mNoRecordTextView, mMyNetWorkTextView, mJoinedNetworkTextView;
	private EditText mSearchEditText;
	private LinearLayout mMyNetWorkLayout, mJoinedNetworkLayout;
	private ImageView mMyNetWorkIndicatorImageView, mJoinedNetworkIndicatorImageView;
	// Floating Action Button
	private FloatingActionMenu menu1;
	private FloatingActionButton fab1, fab2, fab3, fab4, fab5;
	/**
	 * isJoinedNetworkTab decides which list is shown, sorted and swiped. isToolTipNeedToShow is
	 * loaded from a stored preference and becomes true once the search tooltip has been played, so
	 * the tour runs once per install.
	 */
	private boolean isJoinedNetworkTab = false, isToolTipNeedToShow = false;
	// Middle
	private SwipeMenuListView mNetWorkListView;
	/**
	 * networkList is the full fetched or cached set. The other three are derived from it, and the
	 * adapter holds myNetworkList or joinedNetworkList directly, so in-place sorts show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<NetworkModel> networkList, joinedNetworkList, myNetworkList, tempNetworkList;
	/**
	 * Replaced with a new instance whenever the tab or the data changes. The sort handlers notify
	 * whichever adapter is current.
	 */
	private NetworkListAdapter listAdapter;
	// ToolTip
	private TourGuide mTourGuideSearch, mTourGuideMenu;
	/**
	 * Built once in setUpToolTipsAndOverlay. The overlays get their click listeners in onResume,
	 * so they must exist before the first resume.
	 */
	private ToolTip toolTipSearch, toolTipMenu;
	private Overlay overlaySearch, overlayMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured here because onCreateView, onResume and onRefresh all read it later.
		bundle = getArguments();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title bar belongs to the activity, so every resume sets it up for this screen again:
		// chat header hidden, normal header shown, and the translated title with the network icon.
		CommonUtils.hideSoftKeyboard(getActivity());

		((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);

		((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
				.getTranslateWord(languageId, getString(R.string.menu_network)));
		((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_network);

		// The back arrow appears only when the screen was opened with arguments. INVISIBLE hides
		// it but keeps its space in the header.
		if (bundle != null)
			((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		else
			((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);

		// Another screen can set this flag to ask for a reload when this one resumes. It is
		// cleared first so the reload happens once. onCreateView also clears it, so creation and
		// the first resume do not both fetch.
		if (Global.IsNetworksFragmentRefresh) {
			Global.IsNetworksFragmentRefresh = false;

			// The same origin dispatch that onCreateView uses. The ids are re-read from the bundle
			// before each request.
			if (bundle != null) {
				if (bundle.getString("from").compareTo("ownProfile") == 0)
					apiCallForNetworkList();

				if (bundle.getString("from").compareTo("otherProfile") == 0) {
					otherUserId = bundle.getString("userId");
					apiCallForConnectedNetworkList();
				}

				if (bundle.getString("from").compareTo("otherBusiness") == 0) {
					enterpriseId = bundle.getString("businessId");
					apiCallForGetConnectedNetworkListForBusiness();
				}
			} else
				apiCallForNetworkList();
		}

		// While the list is flung, the shared image loader is paused so rows rushing past do not
		// start loads. Any other scroll state resumes it.
		mNetWorkListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_FLING)
					((MainActivity) getActivity()).imageLoader.pause();
				else
					((MainActivity) getActivity()).imageLoader.resume();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		// Tab taps pass through CommonUtils.isClickEnable, like the overlay taps below, before
		// switching tabs.
		mMyNetWorkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable())
					onClickMyNetwork();
			}
		});

		mJoinedNetworkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable())
					onClickJoinedNetwork();
			}
		});

		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action filters the list. Typing alone does not.
				// Returning false leaves the event unconsumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					CommonUtils.hideSoftKeyboard(getActivity());
					onclickSearch(mSearchEditText.getText().toString().trim());
				}
				return false;
			}
		});

		// Tapping the search overlay closes the first tooltip and starts the second one, on the
		// menu button. Tapping the menu overlay then ends the tour.
		overlaySearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					mTourGuideSearch.cleanUp();
					playTooltipOnMenu();
				}
			}
		});

		overlayMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable())
					mTourGuideMenu.cleanUp();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();

		// Removes every listener that onResume set, so no callback reaches the fragment while it
		// is paused. The next onResume attaches them again.
		mNetWorkListView.setOnScrollListener(null);
		mMyNetWorkLayout.setOnClickListener(null);
		mJoinedNetworkLayout.setOnClickListener(null);
		mSearchEditText.setOnEditorActionListener(null);
		overlaySearch.setOnClickListener(null);
		overlayMenu.setOnClickListener(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A View can have only one parent. A reused rootView still attached to its old container
		// would fail when the new container adds it, so it is removed first.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		// Everything below runs only on the first creation. Later calls just return the kept view.
		if (rootView == null) {
			((MainActivity) getActivity()).onDetachPreviousFragment();

			rootView = inflater.inflate(R.layout.fragment_networks, container, false);

			// Cleared here because this path fetches below, and the onResume that follows would
			// otherwise fetch a second time.
			Global.IsNetworksFragmentRefresh = false;
			// Order matters. init finds the views and reads the preferences, and the next three
			// calls write into those views or use screenWidth.
			init();
			setLanguageText();
			setThemeColor();
			setUpToolTipsAndOverlay();

			// A new screen starts at the top. The fetch handlers scroll to this saved position and
			// then zero it, so a stored value is used at most once.
			Global.networkLastPost = 0;

			if (bundle != null) {
				if (bundle.getString("from").compareTo("ownProfile") == 0)
					apiCallForNetworkList();

				if (bundle.getString("from").compareTo("otherProfile") == 0) {
					otherUserId = bundle.getString("userId");
					apiCallForConnectedNetworkList();
				}

				if (bundle.getString("from").compareTo("otherBusiness") == 0) {
					enterpriseId = bundle.getString("businessId");
					apiCallForGetConnectedNetworkListForBusiness();
				}
			} else
				apiCallForNetworkList();
		}
		return rootView;
	}

	private void init() {
		// Starts empty so that onclickSearch and the tab handlers can iterate it before any fetch
		// has returned.
		networkList = new ArrayList<>();

		languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
		themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
		// The display width is stored as a string preference and parsed here. It is used only as
		// the tooltip width.
		screenWidth = Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width)));

		// Seeds the tooltip flag from storage. AsyncNetworkList writes the same key once the tour
		// has played.
		isToolTipNeedToShow = Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_tooltip_network));

		// Top
		mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_networks);
		mNetWorkListView = (SwipeMenuListView) rootView.findViewById(R.id.lv_list_fragment_networks);
		// Footers are added before any setAdapter call, because older Android versions require
		// addFooterView to come first.
		setFooterView();
		// TopView
		mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_networks);
		mMyNetWorkLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_network_fragment_networks);
		mJoinedNetworkLayout = (LinearLayout) rootView.findViewById(R.id.ll_joined_network_fragment_networks);
		mMyNetWorkIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_my_network_fragment_networks);
		mJoinedNetworkIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_joined_network_fragment_networks);
		mMyNetWorkTextView = (TextView) rootView.findViewById(R.id.tv_my_network_fragment_networks);
		mJoinedNetworkTextView = (TextView) rootView.findViewById(R.id.tv_joined_network_fragment_networks);
		// Floating Action Button
		menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_networks);
		// Touching outside the open floating menu closes it.
		menu1.setClosedOnTouchOutside(true);

		fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_new_network_fragment_networks);
		fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_by_location_fragment_networks);
		fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_by_name_fragment_networks);
		fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_networks);
		fab5 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_mind_map_fragment_networks);

		// All five buttons share one listener, which dispatches on the view id.
		fab1.setOnClickListener(clickListener);
		fab2.setOnClickListener(clickListener);
		fab3.setOnClickListener(clickListener);
		fab4.setOnClickListener(clickListener);
		fab5.setOnClickListener(clickListener);

		// The real pixel width of the display. It is captured as a final local so the swipe menu
		// creator below can use it.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		final int width = displaymetrics.widthPixels;

		// Builds the swipe menu for each row according to the row's view type, which comes from
		// the adapter.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// Type 0 rows get two transparent items, each a quarter of the width, so a swipe
				// reveals half the row. On a 1080 px display that is 270 px per item, 540 px in
				// all. Type 1 rows get zero-width items, so nothing is revealed.
				switch (menu.getViewType()) {
					case 0:
						createMenu1(menu);
						break;
					case 1:
						createMenu2(menu);
						break;
				}
			}

			// Both items have no title or icon, only a transparent background. Their only effect
			// is the space they open.
			private void createMenu1(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				openItem.setBackground(R.drawable.ic_traparent);
				openItem.setWidth(width / 4);
				menu.addMenuItem(openItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(R.drawable.ic_traparent);
				deleteItem.setWidth(width / 4);
				menu.addMenuItem(deleteItem);
			}

			// Zero-width items still form a menu, but a swipe uncovers nothing.
			private void createMenu2(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				openItem.setBackground(R.drawable.ic_traparent);
				openItem.setWidth(0);
				menu.addMenuItem(openItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(R.drawable.ic_traparent);
				deleteItem.setWidth(0);
				menu.addMenuItem(deleteItem);
			}
		};

		// The creator must be set before rows are drawn so that each row gets its menu.
		mNetWorkListView.setMenuCreator(creator);
		// The start of a swipe acts as a delete request. The swipe position indexes myNetworkList,
		// which matches the rows because the adapter on that tab is built from that same list.
		mNetWorkListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				// On the second tab a swipe does nothing. On the first tab, a deletable network
				// opens the adapter's confirmation dialog with its club id; any other network gets
				// a translated message saying members are still connected.
				if (!isJoinedNetworkTab) {
					if (myNetworkList.get(position).isCanDelete()) {
						if (myNetworkList.get(position).isCanDelete())
							listAdapter.showDeleteConfirmationDialog(myNetworkList.get(position).getClubId());
					} else {
						listAdapter.showBlockDeleteConfirmationDialog(getActivity(), ((MainActivity) getActivity())
								.dbTableLangTranslation.getTranslateWord(languageId,
								"You can't delete this network due to network members still connected."), ((MainActivity) getActivity())
								.dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
					}
				}
			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});
	}

	@Override
	public void onCloseSwipe() {
		mNetWorkListView.smoothCloseMenu();
	}

	/**
	 * Handles all five floating buttons and routes each id to its action.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The menu is closed first, so it does not stay open over the fragment or dialog that
			// the chosen action opens.
			menu1.close(true);

			switch (v.getId()) {
				case R.id.f_btn_help_fragment_networks:
					onClickHelp();
					break;
				case R.id.f_btn_mind_map_fragment_networks:
					onClickMindMap();
					break;
				case R.id.f_btn_sort_by_location_fragment_networks:
					onClickSortByLocation();
					break;
				case R.id.f_btn_sort_by_name_fragment_networks:
					onClickSortByName();
					break;
				case R.id.f_btn_add_new_network_fragment_networks:
					onClickAddNetwork();
					break;
			}
		}
	};

	/**
	 * Sends every visible string through the translation table for languageId.
	 */
	private void setLanguageText() {
		mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
		mMyNetWorkTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
				.getTranslateWord(languageId, getString(R.string.my_network)));
		mJoinedNetworkTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
				getString(R.string.joined_network)));
		mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));

		// The plain labels are kept, because the split methods rewrite the tab texts with a count
		// suffix, and that suffix must be rebuilt from the bare label each time.
		myTabText = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.my_network));
		joinedTabText = ((MainActivity) getActivity()).dbTableLangTranslation
				.getTranslateWord(languageId, getString(R.string.joined_network));

		fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_add_new_network)));
		fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_sort_by_location)));
		fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_sort_by_name)));
		fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_help)));
		fab5.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_mind_map)));
	}

	/**
	 * The menu button takes the theme colour in both its normal and pressed states. The five icons
	 * are looked up by name with the theme id as a suffix.
	 */
	private void setThemeColor() {
		menu1.setMenuButtonColorNormal(themeColor);
		menu1.setMenuButtonColorPressed(themeColor);

		// For example, themeId 3 gives "menu_icon_add_network_theme_3". getIdentifier returns 0
		// when no drawable of that name exists.
		int id_img_menu_icon_add_network = getResources().getIdentifier("@drawable/menu_icon_add_network_theme_" + themeId, null,
				"com.IBNISLAMIC");
		int id_img_menu_short_by_location = getResources().getIdentifier("@drawable/menu_icon_short_by_location_theme_" + themeId, null,
				"com.IBNISLAMIC");
		int id_img_menu_short_by_name = getResources().getIdentifier("@drawable/menu_icon_short_by_name_theme_" + themeId, null,
				"com.IBNISLAMIC");
		int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null,
				"com.IBNISLAMIC");
		int id_img_menu_icon_mind_map = getResources().getIdentifier("@drawable/menu_icon_mind_map_theme_" + themeId, null,
				"com.IBNISLAMIC");

		fab1.setImageResource(id_img_menu_icon_add_network);
		fab2.setImageResource(id_img_menu_short_by_location);
		fab3.setImageResource(id_img_menu_short_by_name);
		fab4.setImageResource(id_img_menu_icon_help);
		fab5.setImageResource(id_img_menu_icon_mind_map);
	}

	/**
	 * The search tip sits below its target and the menu tip above its target, both as wide as the
	 * stored display width. Their texts go through translation.
	 */
	private void setUpToolTipsAndOverlay() {
		toolTipSearch = new ToolTip().setDescription(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
				"Search Network profile")).setGravity(Gravity.BOTTOM).setWidth(screenWidth);

		toolTipMenu = new ToolTip().setDescription(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
				"Add New Network")).setGravity(Gravity.TOP).setWidth(screenWidth);

		// The search overlay uses a rectangular hole and the menu overlay a round hole of radius
		// 50. Both use the same dark background colour.
		overlaySearch = new Overlay().setBackgroundColor(Color.parseColor("#CC000000")).setStyle(Overlay.Style.RECTANGLE);
		overlayMenu = new Overlay().setBackgroundColor(Color.parseColor("#CC000000")).setHoleRadius(50);
	}

	/**
	 * Kept in a field so the overlay click handler can call cleanUp on it. It is started only from
	 * AsyncNetworkList, when the user's own list comes back empty.
	 */
	private void playTooltipOnSearch() {
		mTourGuideSearch = TourGuide.init(getActivity()).with(TourGuide.Technique.CLICK).setPointer(null).setToolTip(toolTipSearch)
				.setOverlay(overlaySearch).playOn(mSearchEditText, 0, 0, 0, 0);
	}

	/**
	 * Points at the menu's icon view, not at the menu as a whole, so the hole sits on the round
	 * button.
	 */
	private void playTooltipOnMenu() {
		mTourGuideMenu = TourGuide.init(getActivity()).with(TourGuide.Technique.CLICK).setPointer(null).setToolTip(toolTipMenu)
				.setOverlay(overlayMenu).playOn(menu1.getMenuIconView(), 0, 0, 0, 0);
	}

	/**
	 * Inflated with a null root, because the ListView supplies the footer's layout parameters when
	 * it adds the view.
	 */
	private void setFooterView() {
		View footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer, null,
				false);
		mNetWorkListView.addFooterView(footerView);
	}

	/**
	 * Re-applies the text still in the search box after the data or tab changes, so a new list
	 * does not silently drop an active filter. An empty box leaves the lists as they are.
	 */
	private void searchAfterApiCall() {
		if (mSearchEditText.getText().toString().trim().compareTo("") != 0)
			onclickSearch(mSearchEditText.getText().toString().trim());
	}

	/**
	 * Matching is a case-insensitive substring test on the network name. For example, "tech"
	 * matches "FinTech Hub". It scans all of networkList, not just the current tab, so both tabs
	 * and their counts show only matches. Empty text restores the full split.
	 */
	private void onclickSearch(String text) {
		if (text.compareTo("") != 0) {
			tempNetworkList = new ArrayList<>();
			// tempNetworkList is rebuilt on every search. It shares its NetworkModel objects with
			// networkList.
			for (int i = 0; i < networkList.size(); i++) {
				if ((networkList.get(i).getNetworkName()).toLowerCase().contains(text.toLowerCase()))
					tempNetworkList.add(networkList.get(i));
			}
			setMyAndJoinedNetworkListWithSearch(tempNetworkList);
		} else
			setMyAndJoinedNetworkListWithSearch(networkList);
	}

	/**
	 * Switches to the first tab and shows myNetworkList as last built, which may already be
	 * filtered. An empty list shows the no-record text.
	 */
	private void onClickMyNetwork() {
		isJoinedNetworkTab = false;
		mMyNetWorkIndicatorImageView.setVisibility(View.VISIBLE);
		mJoinedNetworkIndicatorImageView.setVisibility(View.INVISIBLE);

		if (myNetworkList != null && myNetworkList.size() > 0) {
			mNetWorkListView.setVisibility(View.VISIBLE);
			mNoRecordTextView.setVisibility(View.GONE);

			// A new adapter is built for each switch, with the tab flag passed in so rows can
			// render for the tab they belong to.
			listAdapter = new NetworkListAdapter(getActivity(), this, myNetworkList, isJoinedNetworkTab);
			mNetWorkListView.setAdapter(listAdapter);
			// Rebuilds both lists from networkList with the current search text, which also
			// recreates the adapter.
			searchAfterApiCall();
		} else {
			mNetWorkListView.setVisibility(View.GONE);
			mNoRecordTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Mirror of onClickMyNetwork for the second tab.
	 */
	private void onClickJoinedNetwork() {
		isJoinedNetworkTab = true;
		mMyNetWorkIndicatorImageView.setVisibility(View.INVISIBLE);
		mJoinedNetworkIndicatorImageView.setVisibility(View.VISIBLE);

		if (joinedNetworkList != null && joinedNetworkList.size() > 0) {
			mNetWorkListView.setVisibility(View.VISIBLE);
			mNoRecordTextView.setVisibility(View.GONE);

			listAdapter = new NetworkListAdapter(getActivity(), this, joinedNetworkList, isJoinedNetworkTab);
			mNetWorkListView.setAdapter(listAdapter);
			searchAfterApiCall();
		} else {
			mNetWorkListView.setVisibility(View.GONE);
			mNoRecordTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * When online, a fetch task runs. When offline, a dialog is shown and the selected tab is filled
	 * from the networks cached in the local table.
	 */
	private void apiCallForNetworkList() {
		// Online, only AsyncNetworkList runs. The network table is filled and read back in its
		// onPostExecute.
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			asyncNetworkList = new AsyncNetworkList();
			if (asyncNetworkList.getStatus() == AsyncTask.Status.FINISHED) {
				asyncNetworkList = new AsyncNetworkList();
				asyncNetworkList.execute();
			} else if (asyncNetworkList.getStatus() == AsyncTask.Status.PENDING) {
				asyncNetworkList.execute();
			}
		} else {
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

			// The cached table replaces networkList wholesale, so search and tabs then work on
			// this cached set.
			networkList = ((MainActivity) getActivity()).dbTableNetworks.getAllNetworks();

			if (networkList != null && networkList.size() > 0) {
				mNetWorkListView.setVisibility(View.VISIBLE);
				mNoRecordTextView.setVisibility(View.GONE);

				// Splits the list by owner and updates both tab counts before the current tab is
				// bound.
				setMyAndJoinedNetworkList();

				// Binds whichever tab is active, so going offline keeps the user on the same tab.
				ArrayList<NetworkModel> shownList = isJoinedNetworkTab ? joinedNetworkList : myNetworkList;
				if (shownList != null && shownList.size() > 0) {
					mNetWorkListView.setVisibility(View.VISIBLE);
					mNoRecordTextView.setVisibility(View.GONE);

					listAdapter = new NetworkListAdapter(getActivity(), this, shownList, isJoinedNetworkTab);
					mNetWorkListView.setAdapter(listAdapter);
					searchAfterApiCall();

					// Restores the saved scroll position once, then clears it.
					mNetWorkListView.setSelection(Global.networkLastPost);
					Global.networkLastPost = 0;
				} else {
					mNetWorkListView.setVisibility(View.GONE);
					mNoRecordTextView.setVisibility(View.VISIBLE);
				}
			} else {
				mNetWorkListView.setVisibility(View.GONE);
				mNoRecordTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Requires otherUserId, which is set from the bundle before this call. Offline, only a dialog
	 * is shown and no cached data is loaded.
	 */
	private void apiCallForConnectedNetworkList() {
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			asyncConnectedNetworkList = new AsyncConnectedNetworkList();
			if (asyncConnectedNetworkList.getStatus() == AsyncTask.Status.FINISHED) {
				asyncConnectedNetworkList = new AsyncConnectedNetworkList();
				asyncConnectedNetworkList.execute();
			} else if (asyncConnectedNetworkList.getStatus() == AsyncTask.Status.PENDING) {
				asyncConnectedNetworkList.execute();
			}
		} else {
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * Same pattern for a business page, using enterpriseId.
	 */
	private void apiCallForGetConnectedNetworkListForBusiness() {
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			asyncGetConnectedToMyNetworkForBusiness = new AsyncGetConnectedToMyNetworkForBusiness();
			if (asyncGetConnectedToMyNetworkForBusiness.getStatus() == AsyncTask.Status.FINISHED) {
				asyncGetConnectedToMyNetworkForBusiness = new AsyncGetConnectedToMyNetworkForBusiness();
				asyncGetConnectedToMyNetworkForBusiness.execute();
			} else if (asyncGetConnectedToMyNetworkForBusiness.getStatus() == AsyncTask.Status.PENDING) {
				asyncGetConnectedToMyNetworkForBusiness.execute();
			}
		} else {
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * Both the CommonUtils offline-action check and a live connection must pass before the add
	 * screen opens.
	 */
	private void onClickAddNetwork() {
		if (CommonUtils.checkOfflineActions(getActivity())) {
			if (CommonUtils.isNetworkAvailable(getActivity())) {
				Fragment fragment = new AddNewNetworkFragment();

				String backStateName = this.getClass().getName();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				// add, not replace, puts the new fragment over this one and leaves this view in
				// place. The back stack entry is named after this class, and back returns here.
				fragmentTransaction.add(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(backStateName);
				fragmentTransaction.commit();
			} else {
				CommonUtils.dialogWithOk(getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
								getString(R.string.alert_no_internet)),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	/**
	 * Sorts the list the current adapter holds, in place, case-insensitively by country. Null or
	 * empty lists are skipped. A later search or split rebuilds the lists from networkList, so the
	 * sort order is lost then.
	 */
	private void onClickSortByLocation() {
		if (isJoinedNetworkTab) {
			if (joinedNetworkList != null && joinedNetworkList.size() > 0) {
				Collections.sort(joinedNetworkList, new SortBasedOnLocation());
				listAdapter.notifyDataSetChanged();
			}
		} else {
			if (myNetworkList != null && myNetworkList.size() > 0) {
				Collections.sort(myNetworkList, new SortBasedOnLocation());
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Same as sorting by location, but ordered by network name.
	 */
	private void onClickSortByName() {
		if (isJoinedNetworkTab) {
			if (joinedNetworkList != null && joinedNetworkList.size() > 0) {
				Collections.sort(joinedNetworkList, new SortBasedOnName());
				listAdapter.notifyDataSetChanged();
			}
		} else {
			if (myNetworkList != null && myNetworkList.size() > 0) {
				Collections.sort(myNetworkList, new SortBasedOnName());
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Opens the mind map only for users whose stored paid flag is true. Others see the membership
	 * alert, and offline users see the no-internet alert.
	 */
	private void onClickMindMap() {
		if (CommonUtils.checkOfflineActions(getActivity())) {
			if (CommonUtils.isNetworkAvailable(getActivity())) {
				// The mind map receives profile_type "network" and is told to hide its home
				// control.
				if (Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user))) {
					Fragment fragment = new MindMapLevel3Fragment();
					Bundle bundle = new Bundle();
					bundle.putString("profile_type", "network");
					bundle.putBoolean("is_home_visible", false);
					fragment.setArguments(bundle);

					String backStateName = this.getClass().getName();
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.add(R.id.container_body, fragment);
					fragmentTransaction.addToBackStack(backStateName);
					fragmentTransaction.commit();
				} else {
					CommonUtils.dialogWithOk(getActivity(),
							((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
									getString(R.string.alert_membership)),
							((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
				}
			} else {
				CommonUtils.dialogWithOk(getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
								getString(R.string.alert_no_internet)),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	/**
	 * Help needs only a connection, not the offline-action check. It opens on the
	 * "network-profile" help type with the translated help title.
	 */
	private void onClickHelp() {
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			Fragment fragment = new HelpDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", "network-profile");
			bundle.putString("title",
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
			bundle.putString("isIcon", "yes");
			fragment.setArguments(bundle);

			String backStateName = this.getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else {
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * Rebuilds both lists from networkList by comparing each owner id to the stored user id,
	 * ignoring case. The stored id is read again for every item. Only the tab labels are updated
	 * here, not the adapter.
	 */
	private void setMyAndJoinedNetworkList() {
		myNetworkList = new ArrayList<>();
		joinedNetworkList = new ArrayList<>();

		for (int i = 0; i < networkList.size(); i++) {
			// An owner id that equals the stored user id sends the network to the first tab. Every
			// other network goes to the second.
			if (networkList.get(i).getNetworkOwnerId().equalsIgnoreCase(Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId))))
				myNetworkList.add(networkList.get(i));
			else
				joinedNetworkList.add(networkList.get(i));
		}

		// Counts above 9999 show as "(9999+)". For example, 12 networks show as the label plus "
		// (12)", and an empty list shows " (0)".
		if (myNetworkList.size() > 0) {
			if (myNetworkList.size() > 9999)
				mMyNetWorkTextView.setText(myTabText + " (9999+)");
			else
				mMyNetWorkTextView.setText(myTabText + " (" + myNetworkList.size() + ")");
		} else
			mMyNetWorkTextView.setText(myTabText + " (0)");

		if (joinedNetworkList.size() > 0) {
			if (joinedNetworkList.size() > 9999)
				mJoinedNetworkTextView.setText(joinedTabText + " (9999+)");
			else
				mJoinedNetworkTextView.setText(joinedTabText + " (" + joinedNetworkList.size() + ")");
		} else
			mJoinedNetworkTextView.setText(joinedTabText + " (0)");
	}

	/**
	 * Same owner split as setMyAndJoinedNetworkList, but over a search subset. It also rebinds the
	 * current tab straight away, because it is called from search with no follow-up binding.
	 */
	private void setMyAndJoinedNetworkListWithSearch(ArrayList<NetworkModel> searchedList) {
		myNetworkList = new ArrayList<>();
		joinedNetworkList = new ArrayList<>();

		for (int i = 0; i < searchedList.size(); i++) {
			if (searchedList.get(i).getNetworkOwnerId().equalsIgnoreCase(Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId))))
				myNetworkList.add(searchedList.get(i));
			else
				joinedNetworkList.add(searchedList.get(i));
		}

		// Shows the filtered list of the active tab, or the no-record text when that tab has no
		// matches.
		if (!isJoinedNetworkTab) {
			if (myNetworkList != null && myNetworkList.size() > 0) {
				mNetWorkListView.setVisibility(View.VISIBLE);
				mNoRecordTextView.setVisibility(View.GONE);

				listAdapter = new NetworkListAdapter(getActivity(), this, myNetworkList, isJoinedNetworkTab);
				mNetWorkListView.setAdapter(listAdapter);
			} else {
				mNetWorkListView.setVisibility(View.GONE);
				mNoRecordTextView.setVisibility(View.VISIBLE);
			}
		} else {
			if (joinedNetworkList != null && joinedNetworkList.size() > 0) {
				mNetWorkListView.setVisibility(View.VISIBLE);
				mNoRecordTextView.setVisibility(View.GONE);

				listAdapter = new NetworkListAdapter(getActivity(), this, joinedNetworkList, isJoinedNetworkTab);
				mNetWorkListView.setAdapter(listAdapter);
			} else {
				mNetWorkListView.setVisibility(View.GONE);
				mNoRecordTextView.setVisibility(View.VISIBLE);
			}
		}

		if (myNetworkList.size() > 0) {
			if (myNetworkList.size() > 9999)
				mMyNetWorkTextView.setText(myTabText + " (9999+)");
			else
				mMyNetWorkTextView.setText(myTabText + " (" + myNetworkList.size() + ")");
		} else
			mMyNetWorkTextView.setText(myTabText + " (0)");

		if (joinedNetworkList.size() > 0) {
			if (joinedNetworkList.size() > 9999)
				mJoinedNetworkTextView.setText(joinedTabText + " (9999+)");
			else
				mJoinedNetworkTextView.setText(joinedTabText + " (" + joinedNetworkList.size() + ")");
		} else
			mJoinedNetworkTextView.setText(joinedTabText + " (0)");
	}

	/**
	 * Fetches the user's own networks, stores them in the local table and shows the table's
	 * contents. onPreExecute and onPostExecute run on the main thread, doInBackground on a worker
	 * thread.
	 */
	private class AsyncNetworkList extends AsyncTask<Void, Void, Integer> {
		private WSGetNetworkList wsGetNetworkList;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A progress dialog covers the screen while the request runs. It is dismissed at the
			// start of onPostExecute, whatever the result.
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		/**
		 * The web service object is kept in a field, so onPostExecute can read its list and
		 * message once the request returns.
		 */
		@Override
		protected Integer doInBackground(Void... voids) {
			wsGetNetworkList = new WSGetNetworkList(getActivity());
			return wsGetNetworkList.executeWebservice();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// Four result codes are handled. Success refreshes the list. A fail result shows the
			// server message unless it is the no-record text. An auth fail goes to MainActivity's
			// handler. A server exception shows a generic alert. Any other code changes nothing.
			if (result == Const.RESULT_SUCCESS) {
				networkList = wsGetNetworkList.getNetworkList();
				if (networkList != null && networkList.size() > 0) {
					// An empty table simply receives the fetched networks. Otherwise three table
					// calls run in this order: update, insert, then delete junk networks.
					if (((MainActivity) getActivity()).dbTableNetworks.isEmptyTable()) {
						((MainActivity) getActivity()).dbTableNetworks.insertIntoNetworks(networkList);
					} else {
						((MainActivity) getActivity()).dbTableNetworks.updateTableForOtherNetwork();
						((MainActivity) getActivity()).dbTableNetworks.insertIntoNetworks(networkList);

						((MainActivity) getActivity()).dbTableNetworks.deleteJunkNetwork();
					}

					// The display is read back from the table rather than from the response, so
					// online and offline paths show the same source.
					networkList = new ArrayList<>();
					networkList = ((MainActivity) getActivity()).dbTableNetworks.getAllNetworks();

					if (networkList != null && networkList.size() > 0) {
						mNetWorkListView.setVisibility(View.VISIBLE);
						mNoRecordTextView.setVisibility(View.GONE);

						setMyAndJoinedNetworkList();

						// Binds the active tab, or shows the no-record text and resets that tab's
						// list and count.
						if (!isJoinedNetworkTab) {
							if (myNetworkList != null && myNetworkList.size() > 0) {
								listAdapter = new NetworkListAdapter(getActivity(), NetworksFragment.this, myNetworkList, isJoinedNetworkTab);
								mNetWorkListView.setAdapter(listAdapter);
								searchAfterApiCall();

								// Scrolls to the position saved in Global, then clears it so it
								// applies once.
								mNetWorkListView.setSelection(Global.networkLastPost);
								Global.networkLastPost = 0;
							} else {
								mNetWorkListView.setVisibility(View.GONE);
								mNoRecordTextView.setVisibility(View.VISIBLE);
								myNetworkList = new ArrayList<>();
								mMyNetWorkTextView.setText(myTabText + " (0)");

								// The first time the user's own list comes back empty, the search
								// tooltip tour starts. The shown state is saved to preferences and
								// to the field.
								if (!isToolTipNeedToShow) {
									playTooltipOnSearch();
									Preferences.setPreference(getActivity(), getString(R.string.pref_key_tooltip_network), true);
									isToolTipNeedToShow = true;
								}
							}
						} else {
							if (joinedNetworkList != null && joinedNetworkList.size() > 0) {
								listAdapter = new NetworkListAdapter(getActivity(), NetworksFragment.this, joinedNetworkList, isJoinedNetworkTab);
								mNetWorkListView.setAdapter(listAdapter);
								searchAfterApiCall();

								mNetWorkListView.setSelection(Global.networkLastPost);
								Global.networkLastPost = 0;
							} else {
								mNetWorkListView.setVisibility(View.GONE);
								mNoRecordTextView.setVisibility(View.VISIBLE);
								joinedNetworkList = new ArrayList<>();
								mJoinedNetworkTextView.setText(joinedTabText + " (0)");
							}
						}
					} else {
						mNetWorkListView.setVisibility(View.GONE);
						mNoRecordTextView.setVisibility(View.VISIBLE);
						// Both lists are reset to empty, so the sort and tab handlers find no rows
						// and both labels read "(0)".
						myNetworkList = new ArrayList<>();
						joinedNetworkList = new ArrayList<>();
						mMyNetWorkTextView.setText(myTabText + " (0)");
						mJoinedNetworkTextView.setText(joinedTabText + " (0)");

						if (!isToolTipNeedToShow) {
							playTooltipOnSearch();
							Preferences.setPreference(getActivity(), getString(R.string.pref_key_tooltip_network), true);
							isToolTipNeedToShow = true;
						}
					}
				} else {
					// Same empty state as above for a response with no networks. The table is not
					// touched in that case.
					mNetWorkListView.setVisibility(View.GONE);
					mNoRecordTextView.setVisibility(View.VISIBLE);
					myNetworkList = new ArrayList<>();
					joinedNetworkList = new ArrayList<>();
					mMyNetWorkTextView.setText(myTabText + " (0)");
					mJoinedNetworkTextView.setText(joinedTabText + " (0)");

					if (!isToolTipNeedToShow) {
						playTooltipOnSearch();
						Preferences.setPreference(getActivity(), getString(R.string.pref_key_tooltip_network), true);
						isToolTipNeedToShow = true;
					}
				}
			} else if (result == Const.RESULT_FAIL) {
				// The no-record message is suppressed without a dialog, and the lists stay as they
				// were.
				if (!wsGetNetworkList.getMessage().equalsIgnoreCase("No Record Found.")) {
					CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
							wsGetNetworkList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
							getString(R.string.ok)));
				}
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId, wsGetNetworkList.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	/**
	 * Fetches the networks connected to another user, given by otherUserId. The result is shown
	 * but not written to the local table.
	 */
	private class AsyncConnectedNetworkList extends AsyncTask<Void, Void, Integer> {
		private WSGetConnectedToMyNetworks wsGetConnectedToMyNetworks;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... voids) {
			wsGetConnectedToMyNetworks = new WSGetConnectedToMyNetworks(getActivity());
			// doInBackground reads otherUserId from the fragment, so the field must be set before
			// execute.
			return wsGetConnectedToMyNetworks.executeWebservice(otherUserId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			if (result == Const.RESULT_SUCCESS) {
				networkList = new ArrayList<>();
				networkList = wsGetConnectedToMyNetworks.getNetworkList();

				// The mind-map button is hidden whenever this request succeeds, even if it returns
				// no networks.
				fab5.setVisibility(View.GONE);

				// The split still compares against the signed-in user's id. So networks owned by
				// the signed-in user land on the first tab, and everything else, including the
				// other user's own networks, lands on the second.
				if (networkList != null && networkList.size() > 0) {
					mNetWorkListView.setVisibility(View.VISIBLE);
					mNoRecordTextView.setVisibility(View.GONE);

					setMyAndJoinedNetworkList();

					if (!isJoinedNetworkTab) {
						if (myNetworkList != null && myNetworkList.size() > 0) {
							listAdapter = new NetworkListAdapter(getActivity(), NetworksFragment.this, myNetworkList, isJoinedNetworkTab);
							mNetWorkListView.setAdapter(listAdapter);
							searchAfterApiCall();
						} else {
							mNetWorkListView.setVisibility(View.GONE);
							mNoRecordTextView.setVisibility(View.VISIBLE);
							myNetworkList = new ArrayList<>();
							mMyNetWorkTextView.setText(myTabText + " (0)");
						}
					} else {
						if (joinedNetworkList != null && joinedNetworkList.size() > 0) {
							listAdapter = new NetworkListAdapter(getActivity(), NetworksFragment.this, joinedNetworkList, isJoinedNetworkTab);
							mNetWorkListView.setAdapter(listAdapter);
							searchAfterApiCall();
						} else {
							mNetWorkListView.setVisibility(View.GONE);
							mNoRecordTextView.setVisibility(View.VISIBLE);
							joinedNetworkList = new ArrayList<>();
							mJoinedNetworkTextView.setText(joinedTabText + " (0)");
						}
					}
				} else {
					mNetWorkListView.setVisibility(View.GONE);
					mNoRecordTextView.setVisibility(View.VISIBLE);
					myNetworkList = new ArrayList<>();
					joinedNetworkList = new ArrayList<>();
					mMyNetWorkTextView.setText(myTabText + " (0)");
					mJoinedNetworkTextView.setText(joinedTabText + " (0)");
				}
			} else if (result == Const.RESULT_FAIL) {
				// As in AsyncNetworkList, the no-record message is suppressed.
				if (!wsGetConnectedToMyNetworks.getMessage().equalsIgnoreCase("No Record Found.")) {
					CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
									wsGetConnectedToMyNetworks.getMessage()),
							((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
				}
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
								wsGetConnectedToMyNetworks.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	/**
	 * Fetches the networks connected to a business, given by enterpriseId. Like the profile
	 * variant, it does not write to the local table.
	 */
	private class AsyncGetConnectedToMyNetworkForBusiness extends AsyncTask<String, Void, Integer> {
		private WSGetConnectedToMyNetworkForBusiness wsGetConnectedToMyNetworkForBusiness;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(String... strings) {
			wsGetConnectedToMyNetworkForBusiness = new WSGetConnectedToMyNetworkForBusiness(getActivity());
			// The id comes from the enterpriseId field, not from the task's parameters.
			return wsGetConnectedToMyNetworkForBusiness.executeWebservice(enterpriseId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			if (result == Const.RESULT_SUCCESS) {
				networkList = new ArrayList<>();
				networkList = wsGetConnectedToMyNetworkForBusiness.getNetworkList();

				// Hides the mind-map button on success, as the other-profile request does.
				fab5.setVisibility(View.GONE);

				if (networkList != null && networkList.size() > 0) {
					// The result is shown as returned, without touching the local table that holds
					// the user's own networks.
					if (networkList != null && networkList.size() > 0) {
						mNetWorkListView.setVisibility(View.VISIBLE);
						mNoRecordTextView.setVisibility(View.GONE);

						setMyAndJoinedNetworkList();

						if (!isJoinedNetworkTab) {
							if (myNetworkList != null && myNetworkList.size() > 0) {
								listAdapter = new NetworkListAdapter(getActivity(), NetworksFragment.this, myNetworkList, isJoinedNetworkTab);
								mNetWorkListView.setAdapter(listAdapter);
								searchAfterApiCall();

								mNetWorkListView.setSelection(Global.networkLastPost);
								Global.networkLastPost = 0;
							} else {
								mNetWorkListView.setVisibility(View.GONE);
								mNoRecordTextView.setVisibility(View.VISIBLE);
								myNetworkList = new ArrayList<>();
								mMyNetWorkTextView.setText(myTabText + " (0)");
							}
						} else {
							if (joinedNetworkList != null && joinedNetworkList.size() > 0) {
								listAdapter = new NetworkListAdapter(getActivity(), NetworksFragment.this, joinedNetworkList, isJoinedNetworkTab);
								mNetWorkListView.setAdapter(listAdapter);
								searchAfterApiCall();

								mNetWorkListView.setSelection(Global.networkLastPost);
								Global.networkLastPost = 0;
							} else {
								mNetWorkListView.setVisibility(View.GONE);
								mNoRecordTextView.setVisibility(View.VISIBLE);
								joinedNetworkList = new ArrayList<>();
								mJoinedNetworkTextView.setText(joinedTabText + " (0)");
							}
						}
					} else {
						mNetWorkListView.setVisibility(View.GONE);
						mNoRecordTextView.setVisibility(View.VISIBLE);
						myNetworkList = new ArrayList<>();
						joinedNetworkList = new ArrayList<>();
						mMyNetWorkTextView.setText(myTabText + " (0)");
						mJoinedNetworkTextView.setText(joinedTabText + " (0)");
					}
				} else {
					mNetWorkListView.setVisibility(View.GONE);
					mNoRecordTextView.setVisibility(View.VISIBLE);
					myNetworkList = new ArrayList<>();
					joinedNetworkList = new ArrayList<>();
					mMyNetWorkTextView.setText(myTabText + " (0)");
					mJoinedNetworkTextView.setText(joinedTabText + " (0)");
				}
			} else if (result == Const.RESULT_FAIL) {
				// Unlike the other two tasks, this one shows every fail message in a dialog,
				// including the no-record text.
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
								wsGetConnectedToMyNetworkForBusiness.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
								wsGetConnectedToMyNetworkForBusiness.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	/**
	 * Reloads from the same source as the initial load. The ids are not re-read: the values stored
	 * by the first fetch are used. Offline, the own-list path only shows a dialog and does not
	 * fall back to the cached table, unlike apiCallForNetworkList.
	 */
	@Override
	public void onRefresh() {
		if (bundle != null) {
			// Own-profile and top-level refreshes run AsyncNetworkList directly.
			if (bundle.getString("from").compareTo("ownProfile") == 0) {
				if (CommonUtils.isNetworkAvailable(getActivity())) {
					asyncNetworkList = new AsyncNetworkList();
					if (asyncNetworkList.getStatus() == AsyncTask.Status.FINISHED) {
						asyncNetworkList = new AsyncNetworkList();
						asyncNetworkList.execute();
					} else if (asyncNetworkList.getStatus() == AsyncTask.Status.PENDING) {
						asyncNetworkList.execute();
					}
				} else {
					CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
							getString(R.string.alert_no_internet)),
							((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
				}
			}

			if (bundle.getString("from").compareTo("otherProfile") == 0) {
				apiCallForConnectedNetworkList();
			}

			if (bundle.getString("from").compareTo("otherBusiness") == 0) {
				apiCallForGetConnectedNetworkListForBusiness();
			}
		} else {
			// The top-level screen, with no arguments, always refreshes the user's own list.
			if (CommonUtils.isNetworkAvailable(getActivity())) {
				asyncNetworkList = new AsyncNetworkList();
				if (asyncNetworkList.getStatus() == AsyncTask.Status.FINISHED) {
					asyncNetworkList = new AsyncNetworkList();
					asyncNetworkList.execute();
				} else if (asyncNetworkList.getStatus() == AsyncTask.Status.PENDING) {
					asyncNetworkList.execute();
				}
			} else {
				CommonUtils.dialogWithOk(getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	/**
	 * Typed as Comparator<Object> with casts. It is used only on lists of NetworkModel.
	 * Collections.sort is stable, so networks with the same country keep their previous relative
	 * order.
	 */
	public class SortBasedOnLocation implements Comparator<Object> {
		@Override
		public int compare(Object o, Object o2) {
			NetworkModel p1 = (NetworkModel) o;
			NetworkModel p2 = (NetworkModel) o2;
			// Case-insensitive, so "india" and "India" compare as equal.
			return p1.getCountry().compareToIgnoreCase(p2.getCountry());
		}
	}

	/**
	 * Orders networks by name, ignoring case, with ties keeping their previous order.
	 */
	public class SortBasedOnName implements Comparator<Object> {
		@Override
		public int compare(Object o, Object o2) {
			NetworkModel p1 = (NetworkModel) o;
			NetworkModel p2 = (NetworkModel) o2;
			return p1.getNetworkName().compareToIgnoreCase(p2.getNetworkName());
		}
	}
}
