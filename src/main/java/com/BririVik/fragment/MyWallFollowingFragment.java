/*
 * Shows everyone a single wall follows, split into four tabs (personal, business, network, group),
 * with a count, name search and two sort orders. onCreateView builds the view once, reads the wall
 * from the arguments and starts AsyncGetWallInRadarList, whose onPostExecute fills the four full
 * lists, sorts them by name and redraws whichever tab the shared type field names. Tab clicks,
 * search text and the sort buttons all read that same type field and the full lists, and each of
 * them swaps in a new WallInRadarListAdapter or refreshes the current one. onResume attaches the
 * click and scroll listeners and onPause removes them, so they exist only while the fragment is
 * resumed.
 */
package com.BririVik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.WallInRadarListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.MyWallFollow;
import com.BririVik.model.MyWallList;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetWallAllFollowList;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class MyWallFollowingFragment extends Fragment implements RefreshListener
{
	// Layout
	private View rootView;
	/**
	 * Each tab is a clickable layout with a text label, a count label and an indicator image, and
	 * only the active tab's indicator is visible.
	 */
	private LinearLayout mPersonalLayout, mBusinessLayout, mNetworkLayout, mGroupLayout, mSearchLayout, mFourTabLayout;
	private ImageView mArrowImageView, mPersonalIndicatorImageView, mBusinessIndicatorImageView, mNetworkIndicatorImageView, mGroupIndicatorImageView,
			mWallImageView;
	private SwipeMenuListView mListView;
	private FloatingActionMenu menu1;
	private FloatingActionButton fab1, fab2, fab3, fab4, fab5, fab6;

	// Wall-In-Radar
	private WallInRadarListAdapter adapter;
	/**
	 * The four plain lists hold the full server result for each tab, and the temp lists hold only
	 * the rows that match the current search text.
	 */
	private ArrayList<MyWallFollow> userModelList, enterpriseModelList, networkModelList, groupModelList, tempUserModelList, tempEnterpriseModelList,
			tempNetworkModelList, tempGroupModelList;

	// Other
	private EditText mSearchEditText;
	private IBNTextView mNoRecordTextView, mWallNameTextView, tvAddToRadar;
	private TextView mPersonalTextView, mBusinessTextView, mNetworkTextView, mGroupTextView, mPersonalCountTextView, mBusinessCountTextView,
			mNetworkCountTextView, mGroupCountTextView;

	/**
	 * Arguments captured in onCreate and read later by getDataFromIntent.
	 */
	private Bundle bundle;
	/**
	 * The wall whose follows are listed; its wallId is sent to the web service, so it must be set
	 * before any load starts.
	 */
	private MyWallList objMyWallList;
	// Loader
	private ProgressDialog progressDialog;
	private AsyncGetWallInRadarList asyncGetWallList;
	/**
	 * type is the key of the active tab, one of "USER", "BUSINESS", "NETWORK" or "GROUP", and the
	 * load, search and sort code all branch on it.
	 */
	private String languageId = "", type = "USER";
	private int themeColor, themeId;

	/**
	 * Saves the arguments now because the view may be built later, and getDataFromIntent reads
	 * them from this field.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		bundle = getArguments();
	}

	/**
	 * Sets up the shared title bar for this screen, reloads if another screen has raised the
	 * global refresh flag, then attaches the listeners that onPause detaches.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		try
		{
			((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
			((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
			((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
			((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
			((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
					getString(R.string.menu_my_followed)));
			((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_my_followed_white);
			((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

			// Check Refresh State
			if (Global.IsMyWallInRadarFragmentRefresh)
			{
				// The flag is cleared before reloading, so a single request from elsewhere causes
				// only one reload.
				Global.IsMyWallInRadarFragmentRefresh = false;
				apiCallGalleryForFirstTime();
			}

			// Stops the image loader while the list flings and restarts it on any other scroll
			// state, so rows passed over quickly do not start downloads.
			mListView.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					// Pause fetching images during fling
					if (scrollState == SCROLL_STATE_FLING)
					{
						((MainActivity) getActivity()).imageLoader.pause();
					}
					else
					{
						((MainActivity) getActivity()).imageLoader.resume();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{}
			});

			// The arrow shows or hides the tab row and the search bar together, and its icon
			// points up while they are open.
			mArrowImageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (CommonUtils.isClickEnable())
					{
						if (mFourTabLayout.getVisibility() == View.GONE)
						{
							mArrowImageView.setImageResource(R.drawable.ic_up_arrow);
							mFourTabLayout.setVisibility(View.VISIBLE);
							mSearchLayout.setVisibility(View.VISIBLE);
						}
						else
						{
							mArrowImageView.setImageResource(R.drawable.ic_down_arrow);
							mFourTabLayout.setVisibility(View.GONE);
							mSearchLayout.setVisibility(View.GONE);
						}
					}
				}
			});

			// Each tab click sets type, then calls the tab method, which sets the indicator and
			// redraws the list for that tab.
			mPersonalLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (CommonUtils.isClickEnable())
					{
						type = "USER";
						onClickPersonal();
					}
				}
			});

			mBusinessLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (CommonUtils.isClickEnable())
					{
						type = "BUSINESS";
						onClickBusiness();
					}
				}
			});

			mNetworkLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (CommonUtils.isClickEnable())
					{
						type = "NETWORK";
						onClickNetwork();
					}
				}
			});

			mGroupLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (CommonUtils.isClickEnable())
					{
						type = "GROUP";
						onClickGroup();
					}
				}
			});

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Clears every listener set in onResume, so clicks and scrolls do nothing while the
		// fragment is paused.
		mListView.setOnScrollListener(null);
		mArrowImageView.setOnClickListener(null);
		mPersonalLayout.setOnClickListener(null);
		mBusinessLayout.setOnClickListener(null);
		mNetworkLayout.setOnClickListener(null);
		mGroupLayout.setOnClickListener(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated view is kept in rootView and reused; it is detached from any previous
		// parent first, because Android refuses to add a view that still has a parent.
		if (rootView != null)
		{
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
			{
				parent.removeView(rootView);
			}
		}
		else if (rootView == null)
		{
			((MainActivity) getActivity()).onDetachPreviousFragment();
			// Inflates without attaching, since the container adds the returned view itself.
			rootView = inflater.inflate(R.layout.fragment_my_wall_following, container, false);
			AndroidBug5497Workaround.assistActivity(getActivity());

			// Global Variables
			Global.IsMyWallInRadarFragmentRefresh = false;

			// Order matters: init finds the views that the language and theme steps write to, and
			// getDataFromIntent must set objMyWallList before the load reads its wallId.
			init();
			setLanguageText();
			setThemeColor();
			getDataFromIntent();
			apiCallGalleryForFirstTime();

			// Each edit filters the active tab; clearing the box passes an empty string, which
			// every name contains, so the whole list comes back.
			mSearchEditText.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					onclickSearch(s.toString().trim());
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{}

				public void afterTextChanged(Editable s)
				{}
			});
		}
		return rootView;
	}

	/**
	 * Reads the theme and language preferences, finds every view, builds the swipe menu and wires
	 * the floating buttons; all later methods rely on these fields being set.
	 */
	private void init()
	{
		themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
		languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));

		// LinearLayout
		mSearchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_fragment_wall_in_radar);
		mFourTabLayout = (LinearLayout) rootView.findViewById(R.id.ll_four_tab_layout);

		// ImageView
		mWallImageView = (ImageView) rootView.findViewById(R.id.iv_wall_fragment_wall_in_radar);
		mArrowImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_fragment_wall_in_radar);

		// IBNTextView
		mNoRecordTextView = (IBNTextView) rootView.findViewById(R.id.tv_no_record_fragment_wall_in_radar);

		// SwipeMenuListView
		mListView = (SwipeMenuListView) rootView.findViewById(R.id.lv_fragment_wall_in_radar);

		// EditText
		mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_wall_in_radar);

		// IBNTextView
		tvAddToRadar = (IBNTextView) rootView.findViewById(R.id.tv_add_to_radar_fragment_wall_in_radar);
		mWallNameTextView = (IBNTextView) rootView.findViewById(R.id.tv_wall_name_fragment_wall_in_radar);

		// TabLayout Layout
		mPersonalLayout = (LinearLayout) rootView.findViewById(R.id.ll_personal_fragment_wall_in_radar);
		mBusinessLayout = (LinearLayout) rootView.findViewById(R.id.ll_business_fragment_wall_in_radar);
		mNetworkLayout = (LinearLayout) rootView.findViewById(R.id.ll_network_fragment_wall_in_radar);
		mGroupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group_fragment_wall_in_radar);

		// TabLayout TextView
		mPersonalTextView = (TextView) rootView.findViewById(R.id.tv_personal_fragment_wall_in_radar);
		mBusinessTextView = (TextView) rootView.findViewById(R.id.tv_business_fragment_wall_in_radar);
		mNetworkTextView = (TextView) rootView.findViewById(R.id.tv_network_fragment_wall_in_radar);
		mGroupTextView = (TextView) rootView.findViewById(R.id.tv_group_fragment_wall_in_radar);

		// TabLayout Count TextView
		mPersonalCountTextView = (TextView) rootView.findViewById(R.id.tv_personal_count_fragment_wall_in_radar);
		mBusinessCountTextView = (TextView) rootView.findViewById(R.id.tv_business_count_fragment_wall_in_radar);
		mNetworkCountTextView = (TextView) rootView.findViewById(R.id.tv_network_count_fragment_wall_in_radar);
		mGroupCountTextView = (TextView) rootView.findViewById(R.id.tv_group_count_fragment_wall_in_radar);

		// TabLayout ImageView
		mPersonalIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_personal_indicator_fragment_wall_in_radar);
		mBusinessIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_business_indicator_fragment_wall_in_radar);
		mNetworkIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_network_indicator_fragment_wall_in_radar);
		mGroupIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_group_indicator_fragment_wall_in_radar);

		// The screen width in pixels sets the width of each swipe menu item.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		final int width = displaymetrics.widthPixels; // Device width

		// ListView
		SwipeMenuCreator creator = new SwipeMenuCreator()
		{
			@Override
			public void create(SwipeMenu menu)
			{
				// Rows of view type 0 get a swipe menu with visible width and rows of type 1 get
				// one with zero width; any other view type gets no items.
				switch (menu.getViewType())
				{
					case 0:
						createMenu1(menu);
						break;
					case 1:
						createMenu2(menu);
						break;
				}
			}

			private void createMenu1(SwipeMenu menu)
			{
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				openItem.setBackground(R.drawable.ic_traparent);
				// Each of the two transparent items is a quarter of the screen wide, so on a 1080
				// px screen a swipe reveals 270 + 270 = 540 px.
				openItem.setWidth(width / 4);
				menu.addMenuItem(openItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(R.drawable.ic_traparent);
				deleteItem.setWidth(width / 4);
				menu.addMenuItem(deleteItem);
			}

			private void createMenu2(SwipeMenu menu)
			{
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				openItem.setBackground(R.drawable.ic_traparent);
				// Zero width means a swipe on this row type reveals nothing.
				openItem.setWidth(0);
				menu.addMenuItem(openItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(R.drawable.ic_traparent);
				deleteItem.setWidth(0);
				menu.addMenuItem(deleteItem);
			}
		};

		mListView.setMenuCreator(creator);

		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener()
		{
			@Override
			public void onSwipeStart(int position)
			{
				try
				{
					// The adapter holds the rows shown, which a search may have filtered.
					if (position < adapter.getCount())
					{
						adapter.offRadar((MyWallFollow) adapter.getItem(position));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onSwipeEnd(int position)
			{}
		});

		// Only a right-to-left swipe opens the row menu and fires onSwipeStart.
		mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

		// Floating Menu
		menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_wall_in_radar);
		// A touch outside the open floating menu closes it.
		menu1.setClosedOnTouchOutside(true);

		// Floating Button
		fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_wall_in_radar);
		fab1.setOnClickListener(clickListener);

		fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_my_wall_timeline_fragment_wall_in_radar);
		fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_to_radar_fragment_wall_in_radar);

		fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_my_wall_view_profile_fragment_wall_in_radar);
		fab4.setOnClickListener(clickListener);

		// The timeline and add buttons are found but hidden and get no listener, so fab1, fab4,
		// fab5 and fab6 are the only working floating buttons.
		fab2.setVisibility(View.GONE);
		fab3.setVisibility(View.GONE);

		fab5 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_by_date_fragment_wall_in_radar);
		fab5.setOnClickListener(clickListener);

		fab6 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_by_name_fragment_wall_in_radar);
		fab6.setOnClickListener(clickListener);

		// Opens the add screen for this wall; objMyWallList is read at click time, not when the
		// listener is set.
		tvAddToRadar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClickAddToRadar(objMyWallList);
			}
		});
	}

	/**
	 * Each label is passed through the translation table for languageId, with the English text or
	 * string resource as the key.
	 */
	private void setLanguageText()
	{
		mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
		tvAddToRadar.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.txt_Add_Follow)));
		mPersonalTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.personal)));
		mBusinessTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.business)));
		mNetworkTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.network)));
		mGroupTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.group)));

		// Floating
		fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
		fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Profile"));
		fab5.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sort by Last Update"));
		fab6.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_sort_by_name)));
	}

	/**
	 * Normal and pressed colors are the same, so the menu button does not change color when
	 * pressed.
	 */
	private void setThemeColor()
	{
		menu1.setMenuButtonColorNormal(themeColor);
		menu1.setMenuButtonColorPressed(themeColor);
		tvAddToRadar.setBackgroundColor(themeColor);

		// The drawable name ends in the theme id, so themeId 3 looks up menu_icon_help_theme_3;
		// getIdentifier returns 0 when no such resource exists.
		int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
		fab1.setImageResource(id_img_menu_icon_help);

		int id_img_menu_icon_view_profile = getResources().getIdentifier("@drawable/icon_profile_theme_" + themeId, null, "com.IBNISLAMIC");
		fab4.setImageResource(id_img_menu_icon_view_profile);

		int id_img_menu_short_by_date = getResources().getIdentifier("@drawable/menu_icon_short_by_date_theme_" + themeId, null, "com.IBNISLAMIC");
		fab5.setImageResource(id_img_menu_short_by_date);

		int id_img_menu_short_by_name = getResources().getIdentifier("@drawable/menu_icon_short_by_name_theme_" + themeId, null, "com.IBNISLAMIC");
		fab6.setImageResource(id_img_menu_short_by_name);
	}

	/**
	 * Runs only when the arguments hold the wall object; otherwise objMyWallList stays null and
	 * the header keeps its layout defaults.
	 */
	private void getDataFromIntent()
	{
		if (bundle != null && bundle.containsKey(getResources().getString(R.string.params_my_wall_obj)))
		{
			objMyWallList = (MyWallList) bundle.get(getResources().getString(R.string.params_my_wall_obj));

			// A null or empty path gets the default wall image instead of a load.
			if (objMyWallList.imagePath != null && objMyWallList.imagePath.compareTo("") != 0)
			{
				((MainActivity) getActivity()).imageLoader.displayImage(objMyWallList.imagePath, mWallImageView, ((MainActivity) getActivity()).optionsWall);
			}
			else
			{
				mWallImageView.setImageResource(R.drawable.ic_default_my_wall);
			}
			mWallNameTextView.setText(objMyWallList.wallName);

		}
	}

	/**
	 * RefreshListener callback; it reloads all four lists from the server, with the same network
	 * check as the first load.
	 */
	@Override
	public void onRefresh()
	{
		apiCallGalleryForFirstTime();
	}

	/**
	 * Sorts all four lists by update date with the newest first, but rebuilds the adapter only for
	 * the active tab; the other tabs show the new order when next selected.
	 */
	private void onClickSortByDate()
	{
		/* sort by date, newest first */
		if (userModelList != null && userModelList.size() > 0)
		{
			Collections.sort(userModelList, new SortBasedOnDate());
			// Sorting is ascending by date, so reversing it gives newest first, e.g. dates d1 < d2
			// < d3 end up as d3, d2, d1. reverse returns a new list, which is why the field is
			// reassigned and the adapter rebuilt.
			userModelList = reverse(userModelList);
			if (type.equalsIgnoreCase("USER"))
			{
				adapter = new WallInRadarListAdapter(getActivity(), this, userModelList, objMyWallList);
				mListView.setAdapter(adapter);
			}
		}
		if (enterpriseModelList != null && enterpriseModelList.size() > 0)
		{
			Collections.sort(enterpriseModelList, new SortBasedOnDate());
			enterpriseModelList = reverse(enterpriseModelList);
			if (type.equalsIgnoreCase("BUSINESS"))
			{
				adapter = new WallInRadarListAdapter(getActivity(), this, enterpriseModelList, objMyWallList);
				mListView.setAdapter(adapter);
			}
		}
		if (networkModelList != null && networkModelList.size() > 0)
		{
			Collections.sort(networkModelList, new SortBasedOnDate());
			networkModelList = reverse(networkModelList);
			if (type.equalsIgnoreCase("NETWORK"))
			{
				adapter = new WallInRadarListAdapter(getActivity(), this, networkModelList, objMyWallList);
				mListView.setAdapter(adapter);
			}
		}
		if (groupModelList != null && groupModelList.size() > 0)
		{
			Collections.sort(groupModelList, new SortBasedOnDate());
			groupModelList = reverse(groupModelList);
			if (type.equalsIgnoreCase("GROUP"))
			{
				adapter = new WallInRadarListAdapter(getActivity(), this, groupModelList, objMyWallList);
				mListView.setAdapter(adapter);
			}
		}
		// If search text is present, the search is run again so the list shows only matches, now
		// in the new order.
		if (mSearchEditText.getText().toString().trim().compareTo("") != 0)
		{
			onclickSearch(mSearchEditText.getText().toString().trim());
		}
	}

	/**
	 * All four non-empty lists are sorted by name ascending, ignoring case, while only the active
	 * tab's adapter is told to refresh.
	 */
	private void onClickSortByName()
	{
		/* sort ascending */
		if (userModelList != null && userModelList.size() > 0)
		{
			// These lists are sorted in place, so unlike sort by date the adapter is kept and is
			// only told to refresh, unless search text is present, when the search runs again.
			Collections.sort(userModelList, new SortBasedOnName());
			if (type.equalsIgnoreCase("USER"))
			{
				adapter.notifyDataSetChanged();
			}
		}
		if (enterpriseModelList != null && enterpriseModelList.size() > 0)
		{
			Collections.sort(enterpriseModelList, new SortBasedOnName());
			if (type.equalsIgnoreCase("BUSINESS"))
			{
				adapter.notifyDataSetChanged();
			}
		}
		if (networkModelList != null && networkModelList.size() > 0)
		{
			Collections.sort(networkModelList, new SortBasedOnName());
			if (type.equalsIgnoreCase("NETWORK"))
			{
				adapter.notifyDataSetChanged();
			}
		}
		if (groupModelList != null && groupModelList.size() > 0)
		{
			Collections.sort(groupModelList, new SortBasedOnName());
			if (type.equalsIgnoreCase("GROUP"))
			{
				adapter.notifyDataSetChanged();
			}
		}
		if (mSearchEditText.getText().toString().trim().compareTo("") != 0)
		{
			onclickSearch(mSearchEditText.getText().toString().trim());
		}

	}

	/**
	 * Builds a new list in reverse order and leaves the input unchanged, e.g. [A, B, C] gives [C,
	 * B, A]; an empty list gives an empty list.
	 */
	public ArrayList<MyWallFollow> reverse(ArrayList<MyWallFollow> list)
	{
		int length = list.size();
		ArrayList<MyWallFollow> result = new ArrayList<MyWallFollow>(length);

		for (int i = length - 1; i >= 0; i--)
		{
			result.add(list.get(i));
		}

		return result;
	}

	/**
	 * Shared by the help, view-profile and two sort buttons; the menu closes, with animation,
	 * before the action runs.
	 */
	View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			menu1.close(true);

			switch (v.getId())
			{
				case R.id.f_btn_help_fragment_wall_in_radar:
					onClickHelp();
					break;

				case R.id.f_btn_sort_by_date_fragment_wall_in_radar:
					onClickSortByDate();
					break;

				case R.id.f_btn_sort_by_name_fragment_wall_in_radar:
					onClickSortByName();
					break;

				case R.id.f_btn_my_wall_view_profile_fragment_wall_in_radar:
					onClickEditWall(objMyWallList);
					break;
			}
		}
	};

	// onclick-search
	private void onclickSearch(String text)
	{
		// Filters only the active tab's full list by a case-insensitive substring of the name,
		// e.g. "ph" matches "Alpha Group". The result goes into a fresh temp list, so the full
		// list is never changed.
		if (type.equalsIgnoreCase("USER") && userModelList != null)
		{
			tempUserModelList = new ArrayList<MyWallFollow>();
			for (int i = 0; i < userModelList.size(); i++)
			{
				if (userModelList.get(i).name.toLowerCase().contains(text.toLowerCase()))
				{
					tempUserModelList.add(userModelList.get(i));
				}
			}
			// An empty match list makes the setter show the no-record text instead of the list.
			setAdapterForPersonal(tempUserModelList);
		}

		if (type.equalsIgnoreCase("BUSINESS") && enterpriseModelList != null)
		{
			tempEnterpriseModelList = new ArrayList<MyWallFollow>();
			for (int i = 0; i < enterpriseModelList.size(); i++)
			{
				if (enterpriseModelList.get(i).name.toLowerCase().contains(text.toLowerCase()))
				{
					tempEnterpriseModelList.add(enterpriseModelList.get(i));
				}
			}
			setAdapterForBusiness(tempEnterpriseModelList);
		}

		if (type.equalsIgnoreCase("NETWORK") && networkModelList != null)
		{
			tempNetworkModelList = new ArrayList<MyWallFollow>();
			for (int i = 0; i < networkModelList.size(); i++)
			{
				if (networkModelList.get(i).name.toLowerCase().contains(text.toLowerCase()))
				{
					tempNetworkModelList.add(networkModelList.get(i));
				}
			}
			setAdapterForNetwork(tempNetworkModelList);
		}

		if (type.equalsIgnoreCase("GROUP") && groupModelList != null)
		{
			tempGroupModelList = new ArrayList<MyWallFollow>();
			for (int i = 0; i < groupModelList.size(); i++)
			{
				if (groupModelList.get(i).name.toLowerCase().contains(text.toLowerCase()))
				{
					tempGroupModelList.add(groupModelList.get(i));
				}
			}
			setAdapterForGroup(tempGroupModelList);
		}
	}

	// onclick-personal-tab
	private void onClickPersonal()
	{
		// Shows only this tab's indicator, then shows either the search matches or the full list,
		// depending on whether the search box holds text.
		mPersonalIndicatorImageView.setVisibility(View.VISIBLE);
		mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
		mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
		mGroupIndicatorImageView.setVisibility(View.INVISIBLE);

		type = "USER";
		if (mSearchEditText.getText().toString().trim().compareTo("") != 0)
		{
			onclickSearch(mSearchEditText.getText().toString().trim());
		}
		else
		{
			setAdapterForPersonal(userModelList);
		}
	}

	// onclick-business-tab
	private void onClickBusiness()
	{
		mPersonalIndicatorImageView.setVisibility(View.INVISIBLE);
		mBusinessIndicatorImageView.setVisibility(View.VISIBLE);
		mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
		mGroupIndicatorImageView.setVisibility(View.INVISIBLE);

		type = "BUSINESS";

		if (mSearchEditText.getText().toString().trim().compareTo("") != 0)
		{
			onclickSearch(mSearchEditText.getText().toString().trim());
		}
		else
		{
			setAdapterForBusiness(enterpriseModelList);
		}
	}

	// onclick-network-tab
	private void onClickNetwork()
	{
		mPersonalIndicatorImageView.setVisibility(View.INVISIBLE);
		mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
		mNetworkIndicatorImageView.setVisibility(View.VISIBLE);
		mGroupIndicatorImageView.setVisibility(View.INVISIBLE);

		type = "NETWORK";

		if (mSearchEditText.getText().toString().trim().compareTo("") != 0)
		{
			onclickSearch(mSearchEditText.getText().toString().trim());
		}
		else
		{
			setAdapterForNetwork(networkModelList);
		}
	}

	// onclick-group-tab
	private void onClickGroup()
	{
		mPersonalIndicatorImageView.setVisibility(View.INVISIBLE);
		mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
		mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
		mGroupIndicatorImageView.setVisibility(View.VISIBLE);

		type = "GROUP";

		if (mSearchEditText.getText().toString().trim().compareTo("") != 0)
		{
			onclickSearch(mSearchEditText.getText().toString().trim());
		}
		else
		{
			setAdapterForGroup(groupModelList);
		}
	}

	// adapter-set-for-personal-tab
	private void setAdapterForPersonal(ArrayList<MyWallFollow> userModelList)
	{
		// The parameter shadows the field, so this shows whichever list it is given, full or
		// filtered. A null or empty list hides the list view and shows the no-record text, and the
		// old adapter stays set.
		try
		{
			if (userModelList != null && userModelList.size() > 0)
			{
				mListView.setVisibility(View.VISIBLE);
				mNoRecordTextView.setVisibility(View.GONE);
				adapter = new WallInRadarListAdapter(getActivity(), MyWallFollowingFragment.this, userModelList, objMyWallList);
				mListView.setAdapter(adapter);
			}
			else
			{
				mNoRecordTextView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// adapter-set-for-business-tab
	private void setAdapterForBusiness(ArrayList<MyWallFollow> enterpriseModelList)
	{
		// Same show-or-empty rule as the personal tab, applied to the given business list.
		try
		{
			if (enterpriseModelList != null && enterpriseModelList.size() > 0)
			{
				mListView.setVisibility(View.VISIBLE);
				mNoRecordTextView.setVisibility(View.GONE);
				adapter = new WallInRadarListAdapter(getActivity(), MyWallFollowingFragment.this, enterpriseModelList, objMyWallList);
				mListView.setAdapter(adapter);
			}
			else
			{
				mNoRecordTextView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// adapter-set-for-network-tab
	private void setAdapterForNetwork(ArrayList<MyWallFollow> networkModelList)
	{
		// Same show-or-empty rule as the personal tab, applied to the given network list.
		try
		{
			if (networkModelList != null && networkModelList.size() > 0)
			{
				mListView.setVisibility(View.VISIBLE);
				mNoRecordTextView.setVisibility(View.GONE);
				adapter = new WallInRadarListAdapter(getActivity(), MyWallFollowingFragment.this, networkModelList, objMyWallList);
				mListView.setAdapter(adapter);
			}
			else
			{
				mNoRecordTextView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// adapter-set-for-group-tab
	private void setAdapterForGroup(ArrayList<MyWallFollow> groupModelList)
	{
		// Same show-or-empty rule as the personal tab, applied to the given group list.
		try
		{
			if (groupModelList != null && groupModelList.size() > 0)
			{
				mListView.setVisibility(View.VISIBLE);
				mNoRecordTextView.setVisibility(View.GONE);
				adapter = new WallInRadarListAdapter(getActivity(), MyWallFollowingFragment.this, groupModelList, objMyWallList);
				mListView.setAdapter(adapter);
			}
			else
			{
				mNoRecordTextView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Opens the add screen with this wall in its arguments when the network is up; otherwise it
	 * shows the translated no-internet dialog.
	 */
	private void onClickAddToRadar(MyWallList objMyWallList)
	{
		if (CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new AddFollowingFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable(getResources().getString(R.string.params_my_wall_obj), objMyWallList);
			fragment.setArguments(bundle);
			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// add keeps this fragment in the container under the new one, and the back stack entry
			// named after this class lets Back return here.
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();

		}
		else
		{
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
					languageId, getActivity().getString(R.string.ok)));
		}
	}

	/**
	 * Opens the help screen with the "my-follow" type, a translated title and the icon flag, under
	 * the same network check.
	 */
	private void onClickHelp()
	{
		if (CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new HelpDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", "my-follow");
			bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
			bundle.putString("isIcon", "yes");
			fragment.setArguments(bundle);
			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else
		{
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * Opens the wall edit screen with only the wall id; this reads objMyWallList.wallId, so it
	 * needs the wall from the arguments.
	 */
	private void onClickEditWall(MyWallList objMyWallList)
	{
		if (CommonUtils.isNetworkAvailable(getActivity()))
		{
			// Navigate to New Wall
			Fragment fragment = new AddNewWallFragment();
			Bundle bundle = new Bundle();
			bundle.putString("wallId", objMyWallList.wallId);
			fragment.setArguments(bundle);
			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else
		{
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
					languageId, getActivity().getString(R.string.ok)));
		}
	}

	/**
	 * With a network, it starts a new load task for the current wall; without one, it shows the
	 * no-internet dialog and the lists keep their old content.
	 */
	private void apiCallGalleryForFirstTime()
	{
		if (CommonUtils.isNetworkAvailable(getActivity()))
		{
			asyncGetWallList = new AsyncGetWallInRadarList(objMyWallList);
			// A freshly built task is in the PENDING state, so the PENDING branch is the one that
			// calls execute.
			if (asyncGetWallList.getStatus() == AsyncTask.Status.FINISHED)
			{
				asyncGetWallList = new AsyncGetWallInRadarList(objMyWallList);
				asyncGetWallList.execute();
			}
			else if (asyncGetWallList.getStatus() == AsyncTask.Status.PENDING)
			{
				asyncGetWallList.execute();
			}
		}
		else
		{
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * Asynchronously get wall list
	 */
	private class AsyncGetWallInRadarList extends AsyncTask<Void, Void, Integer>
	{
		/**
		 * Set in doInBackground and read in onPostExecute for the lists and the error message.
		 */
		private WSGetWallAllFollowList wsGetWallAllFollowList;
		/**
		 * The wall captured when the task is built, so later changes to the fragment's field do
		 * not affect a running load.
		 */
		private MyWallList objMyWallList;

		public AsyncGetWallInRadarList(MyWallList objMyWallList)
		{
			this.objMyWallList = objMyWallList;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Shown on the UI thread before the request and dismissed in onPostExecute, whatever
			// the result.
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			wsGetWallAllFollowList = new WSGetWallAllFollowList(getActivity());
			// Runs off the main thread and returns one of the Const result codes that
			// onPostExecute switches on.
			return wsGetWallAllFollowList.executeWebservice(objMyWallList.wallId);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);

			// The dialog is dismissed first, so every result branch runs without the spinner on
			// screen.
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			if (result == Const.RESULT_SUCCESS)
			{
				try
				{
					// Replaces all four full lists with the server result; search and sort then
					// work on these new lists.
					userModelList = wsGetWallAllFollowList.getFollowUserListArray();
					enterpriseModelList = wsGetWallAllFollowList.getFollowBusinessListArray();
					networkModelList = wsGetWallAllFollowList.getFollowNetworkListArray();
					groupModelList = wsGetWallAllFollowList.getFollowGroupListArray();

					// Counts above 9999 are capped in the label, e.g. 12000 shows "(9999+)" while
					// 42 shows "(42)".
					if (userModelList.size() > 9999)
					{
						mPersonalCountTextView.setText("(9999+)");
					}
					else
					{
						mPersonalCountTextView.setText("(" + userModelList.size() + ")");
					}

					if (enterpriseModelList.size() > 9999)
					{
						mBusinessCountTextView.setText("(9999+)");
					}
					else
					{
						mBusinessCountTextView.setText("(" + enterpriseModelList.size() + ")");
					}

					if (networkModelList.size() > 9999)
					{
						mNetworkCountTextView.setText("(9999+)");
					}
					else
					{
						mNetworkCountTextView.setText("(" + networkModelList.size() + ")");
					}

					if (groupModelList.size() > 9999)
					{
						mGroupCountTextView.setText("(9999+)");
					}
					else
					{
						mGroupCountTextView.setText("(" + groupModelList.size() + ")");
					}

					/* sort ascending */
					if (userModelList != null && userModelList.size() > 0)
					{
						// Every fresh load shows names in ascending order whatever sort was chosen
						// before, and sort by date must be pressed again.
						Collections.sort(userModelList, new SortBasedOnName());
					}
					if (enterpriseModelList != null && enterpriseModelList.size() > 0)
					{
						Collections.sort(enterpriseModelList, new SortBasedOnName());
					}
					if (networkModelList != null && networkModelList.size() > 0)
					{
						Collections.sort(networkModelList, new SortBasedOnName());
					}
					if (groupModelList != null && groupModelList.size() > 0)
					{
						Collections.sort(groupModelList, new SortBasedOnName());
					}

					// Redraws the tab that was active before the load, so a refresh keeps the
					// user's tab and reapplies any search text.
					if (type.equalsIgnoreCase("USER"))
					{
						onClickPersonal();
					}
					if (type.equalsIgnoreCase("BUSINESS"))
					{
						onClickBusiness();
					}
					if (type.equalsIgnoreCase("NETWORK"))
					{
						onClickNetwork();
					}
					if (type.equalsIgnoreCase("GROUP"))
					{
						onClickGroup();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (result == Const.RESULT_FAIL)
			{
				// Failure, authentication failure and server exception each show the web service
				// message, translated; authentication failure goes through the activity's own
				// dialog. Any other code shows nothing.
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetWallAllFollowList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
						languageId, getActivity().getString(R.string.ok)));
			}
			else if (result == Const.AUTH_FAIL)
			{
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetWallAllFollowList.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
			else if (result == Const.SERVER_EXCEPTION)
			{
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetWallAllFollowList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
						languageId, getString(R.string.ok)));
			}
		}
	}

	/**
	 * Orders follows by name, ignoring case, so "apple" comes before "Banana".
	 */
	public class SortBasedOnName implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			MyWallFollow model1 = (MyWallFollow) o1;
			MyWallFollow model2 = (MyWallFollow) o2;
			String name1 = model1.name;
			String name2 = model2.name;
			return name1.compareToIgnoreCase(name2);
		}
	}

	/**
	 * Orders follows by updatedDate, earliest first; the date sort reverses the result to put the
	 * newest first.
	 */
	public class SortBasedOnDate implements Comparator
	{
		public int compare(Object a, Object b)
		{
			// Both values must match the pattern year-month-day then 24-hour time with seconds,
			// separated by a space.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date oneArtistStartDate = null;
			Date twoArtistStartDate = null;
			MyWallFollow one = (MyWallFollow) a;
			MyWallFollow two = (MyWallFollow) b;

			try
			{
				oneArtistStartDate = sdf.parse(one.updatedDate);
				twoArtistStartDate = sdf.parse(two.updatedDate);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			// A negative result puts a before b, so the earlier date sorts first.
			return oneArtistStartDate.compareTo(twoArtistStartDate);
		}
	}

}
