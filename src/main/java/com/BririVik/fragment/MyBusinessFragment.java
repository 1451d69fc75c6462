/*
 * Shows a searchable, sortable list of business profiles: either the user's own, fetched from a
 * web service and mirrored into a local database table, or the businesses connected to another
 * member or a network, chosen by the "from" argument. onCreateView builds the view and starts the
 * first fetch once, and onResume fetches again only when the shared flag
 * Global.IsMyBusinessFragmentRefresh has been set. Each fetch runs in one of three AsyncTasks, and
 * on a successful response their onPostExecute loads the result into enterpriseList and builds a
 * new adapter when it is non-empty. enterpriseList holds the full list and tempEnterpriseList the
 * keyword-filtered one, and swipe, sort and search act on whichever is shown. Floating menu
 * buttons open other fragments on the back stack, and a two-step tooltip tour plays once when the
 * own list comes back empty.
 */
package com.BririVik.fragment;

import android.app.Activity;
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
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.MyBusinessListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.listener.SwipeListener;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetConnectedToMyBusiness;
import com.BririVik.webservice.WSGetConnectedToMyBusinessForNetwork;
import com.BririVik.webservice.WSGetEnterpriseList;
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
 * Implements RefreshListener and SwipeListener; every adapter built here receives this fragment,
 * so it can ask for a refetch or for the open swipe menu to close.
 */
public class MyBusinessFragment extends Fragment implements RefreshListener,SwipeListener{
		
	/**
	 * Kept across view recreation so onCreateView can hand back the same inflated hierarchy
	 * instead of rebuilding it and fetching again.
	 */
	private View rootView = null;
	/**
	 * Fragment arguments; null selects the user's own list and hides the back icon, otherwise the
	 * "from" value picks the data source.
	 */
	private Bundle bundle=null;
	/**
	 * otherUserId and networkId are read from the arguments just before the matching fetch, which
	 * passes them to its web service.
	 */
	private String languageId="",otherUserId="",networkId="";
	/**
	 * enterpriseList is the full list last loaded; tempEnterpriseList is the keyword-filtered
	 * subset, or null when no keyword is applied, and the adapter is built on whichever one is
	 * shown.
	 */
	private ArrayList<EnterpriseModel> enterpriseList,tempEnterpriseList;
	
	private SwipeMenuListView mMyBusinessListView;
	private FloatingActionButton fab1,fab2,fab3,fab4,fab5;
	private	FloatingActionMenu menu1; 
	private EditText mSearchEditText;
	private TextView mNoRecordTextView;
	/**
	 * Rebuilt whenever the shown list is replaced; the sort actions only call notifyDataSetChanged
	 * on it.
	 */
	private MyBusinessListAdapter listAdapter;
	
	//TOOLTIP+OVERLAY
	private TourGuide mTourGuideSearch,mTourGuideMenu;
	private Overlay overlaySearch,overlayMenu;
	private ToolTip toolTipSearch,toolTipMenu;
	/**
	 * Stored display width in pixels, used as the width of both tooltips.
	 */
	private int screenWidth=0;
	
	//APICALLING
	private AsyncEnterpriseList asyncEnterpriseList;
	/**
	 * Each task is kept in a field so onDestroy can cancel it.
	 */
	private AsyncConnectedEnterpriseList asyncConnectedEnterpriseList;
	private AsyncConnectedEnterpriseListForNetwork asyncConnectedEnterpriseListForNetwork;
	
	/**
	 * Passed to every adapter built; true for the user's own list, set false by the two
	 * connected-list fetches.
	 */
	private boolean isForMyBusiness=true;
	/**
	 * True once the search tooltip has been shown; it mirrors the stored preference and keeps the
	 * tour from playing again.
	 */
	private boolean isToolTipNeedToShow=false;
	
	/**
	 * Theme colour for the floating menu button, and the numeric theme id that picks the themed
	 * icon drawables.
	 */
	private int themeColor,themeId;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Read once here; onCreateView, onResume and onRefresh all branch on it.
	    bundle=this.getArguments();
	}
	
	@Override
	public void onResume()
	{
		// Resets MainActivity's title bar on each resume, because those views belong to the
		// activity and may have been changed while this fragment was covered.
		super.onResume();
		
		((MainActivity)getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity)getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
		((MainActivity)getActivity()).mTitleTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_business)));
		((MainActivity)getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_business);
		// The back icon is shown only when the fragment was opened with arguments.
		if(bundle!=null)
		{
			((MainActivity)getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		}
		else
		{
			((MainActivity)getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
		}
		
		// Refetches only when this shared flag has been set; clearing it first means one refetch
		// per request.
		if(Global.IsMyBusinessFragmentRefresh)
		{
			Global.IsMyBusinessFragmentRefresh=false;
			
			if(bundle!=null)
			{
				// The three checks are separate ifs on distinct values, so at most one matches and
				// an unknown "from" starts no fetch; a non-null bundle must carry "from".
				if(bundle.getString("from").compareTo("ownProfile")==0)
				{
					apiCallForEnterpriseList();
				}
				if(bundle.getString("from").compareTo("otherProfile")==0)
				{
					otherUserId=bundle.getString("userId");
					apiCallForConnectedEnterpriseList(); 
				}
				if(bundle.getString("from").compareTo("otherNetworkProfile")==0)
				{
					networkId=bundle.getString(getString(R.string.intent_network_id));
					apiCallForConnectedEnterpriseListForNetwork(); 
				}
			}
			else
			{
				apiCallForEnterpriseList();
			}
		}
		
		// Listeners are attached here and removed in onPause, so they are live only while the
		// fragment is resumed.
		mMyBusinessListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			// Idle and touch-scroll states both resume MainActivity's image loader; only a fling
			// pauses it.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//PAUSE IMAGE LOADING WHILE FLINGING
				
				if(scrollState == SCROLL_STATE_FLING){
					((MainActivity)getActivity()).imageLoader.pause();
				}
				else{
					((MainActivity)getActivity()).imageLoader.resume();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		mSearchEditText.setOnEditorActionListener( new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				// Only the keyboard's search action filters the list; returning false leaves the
				// event unconsumed so default handling still runs.
				if(actionId==EditorInfo.IME_ACTION_SEARCH)
				{
					CommonUtils.hideSoftKeyboard(getActivity());
					// Trimmed, so a keyword of only spaces counts as empty and restores the full
					// list.
					onclickSearch(mSearchEditText.getText().toString().trim());
				}
				return false;
			}
		});
		
		// First step of the tour: tapping the search overlay, when CommonUtils.isClickEnable
		// allows it, removes that tooltip and starts the one on the menu.
		overlaySearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()) {
					mTourGuideSearch.cleanUp();
					playTooltipOnMenu();
				}
			}
		});
		
		// Second and last step: tapping the menu overlay ends the tour.
		overlayMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable())
					mTourGuideMenu.cleanUp();
			}
		});
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Clears every listener set in onResume, so none of them runs while paused; onResume sets
		// them again.
		mMyBusinessListView.setOnScrollListener(null);
		mSearchEditText.setOnEditorActionListener(null);
		overlaySearch.setOnClickListener(null);
		overlayMenu.setOnClickListener(null);
	}
	
	@Override
	public void onDestroy()
	{
		// A task still running when cancelled gets onCancelled instead of onPostExecute, which
		// dismisses its progress dialog and leaves the destroyed fragment's views alone.
		if(asyncEnterpriseList!=null)
			asyncEnterpriseList.cancel(true);
		if(asyncConnectedEnterpriseList!=null)
			asyncConnectedEnterpriseList.cancel(true);
		if(asyncConnectedEnterpriseListForNetwork!=null)
			asyncConnectedEnterpriseListForNetwork.cancel(true);
		super.onDestroy();
	}
		
	@Override
	public View onCreateView(final LayoutInflater inflater,final ViewGroup container,final Bundle savedInstanceState) {
		// A View can have only one parent, so a reused rootView is detached from its old container
		// before being returned; adding it again while attached throws IllegalStateException.
		if (rootView != null) {
	        ViewGroup parent = (ViewGroup) rootView.getParent();
	        if (parent != null) {
	            parent.removeView(rootView);
	        }
	    }
	 
	    // Everything below runs only on the first call, so coming back from a fragment added on
	    // top does not re-inflate or refetch.
	    if (rootView == null) {
	    	((MainActivity)getActivity()).onDetachPreviousFragment();
	        rootView = inflater.inflate(R.layout.fragment_mybusiness, container, false);
	        
	        // Cleared here because onResume runs right after; a flag left set would start a second
	        // fetch on top of the one below.
	        Global.IsMyBusinessFragmentRefresh = false;
	        init();
	        setLanguageText();
	        setThemeColor();
	        // Tooltip and overlay objects must exist before onResume, which attaches click
	        // listeners to the overlays.
	        setUpToolTipsAndOverlay();
	        
	        //INITISLIZE THE ENTERPRISE LAST POSITION
	        Global.businessLastPost = 0;
	        
	        // Same source choice as in onResume, but here it runs unconditionally for the first
	        // load.
	        if(bundle!=null)
			{
				if(bundle.getString("from").compareTo("ownProfile")==0)
				{
					apiCallForEnterpriseList();
				}
				if(bundle.getString("from").compareTo("otherProfile")==0)
				{
					otherUserId=bundle.getString("userId");
					apiCallForConnectedEnterpriseList();
				}
				if(bundle.getString("from").compareTo("otherNetworkProfile")==0)
				{
					networkId=bundle.getString(getString(R.string.intent_network_id));
					apiCallForConnectedEnterpriseListForNetwork(); 
				}
			}
			else
			{
				apiCallForEnterpriseList();
			}
	    }
		return rootView;

	}
	
	private void init() {
		// Starts empty, so sorting or searching before the first fetch finishes sees an empty list
		// rather than null.
		enterpriseList=new ArrayList<EnterpriseModel>();
		
		// Preferences are read before the views are set up, because setLanguageText, setThemeColor
		// and the tooltips use them.
		languageId=Preferences.getPreference(getActivity(),getString(R.string.pref_key_language_id));
		themeColor=Preferences.getPreference_int(getActivity(),getString(R.string.pref_key_theme_color));
		themeId=Preferences.getPreference_int(getActivity(),getString(R.string.pref_key_theme_id));
		// The stored width must be a decimal integer string; Integer.parseInt throws
		// NumberFormatException otherwise.
		screenWidth=Integer.parseInt(Preferences.getPreference(getActivity(),getString(R.string.display_width)));
		isToolTipNeedToShow=Preferences.getPreference_boolean(getActivity(),getString(R.string.pref_key_tooltip_business));
		
		mSearchEditText=(EditText)rootView.findViewById(R.id.et_search_fragment_mybusiness);
		mNoRecordTextView=(TextView)rootView.findViewById(R.id.tv_no_record_fragment_mybusiness);
		mMyBusinessListView = (SwipeMenuListView)rootView.findViewById(R.id.lv_mybusiness_fragment_mybusiness);
		
		// Added before any adapter is set, which older ListView versions require for footer views.
		setFooterView();
		
		//FAB
		menu1 =(FloatingActionMenu)rootView.findViewById(R.id.f_menu_fragment_mybusiness); 
		// Tapping outside the open floating menu closes it.
		menu1.setClosedOnTouchOutside(true);
		fab1=(FloatingActionButton)rootView.findViewById(R.id.f_btn_add_new_business_fragment_mybusiness);
		fab2=(FloatingActionButton)rootView.findViewById(R.id.f_btn_sort_by_industry_fragment_mybusiness);
		fab3=(FloatingActionButton)rootView.findViewById(R.id.f_btn_sort_by_name_fragment_mybusiness);
		fab4=(FloatingActionButton)rootView.findViewById(R.id.f_btn_help_fragment_mybusiness);
		fab5=(FloatingActionButton)rootView.findViewById(R.id.f_btn_mind_map_fragment_mybusiness);
		
		// All five buttons share clickListener, which dispatches on the view id.
		fab1.setOnClickListener(clickListener);
		fab2.setOnClickListener(clickListener);
		fab3.setOnClickListener(clickListener);
		fab4.setOnClickListener(clickListener);
		fab5.setOnClickListener(clickListener);
		
		//SWIPEMENU
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Full display width in pixels; each swipe item of view type 0 gets a quarter of it.
		final int width = displaymetrics.widthPixels;
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// The row's view type decides its swipe menu: type 0 gets two visible items, type
				// 1 two zero-width items so swiping reveals nothing, and any other type gets no
				// items.
				switch(menu.getViewType()) {
		        //Whatever view type you want to treat as disabled
		        case 0:
		        	createMenu1(menu);
		            break;
		        case 1:
		            createMenu2(menu);
		            break;
                }
			}
			// Two transparent items of width/4 each; on a 1080-pixel-wide display each is 270
			// pixels, so the row slides open by 540.
			private void createMenu1(SwipeMenu menu1) {
				
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				openItem.setBackground(R.drawable.ic_traparent);
				// set item width
				openItem.setWidth(width/4);

				menu1.addMenuItem(openItem);
				
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(R.drawable.ic_traparent);
				// set item width
				deleteItem.setWidth(width/4);
			
				menu1.addMenuItem(deleteItem);
			
			}
			
			// The same two transparent items, but with zero width.
			private void createMenu2(SwipeMenu menu1) {

				SwipeMenuItem openItem2 = new SwipeMenuItem(getActivity());
				openItem2.setBackground(R.drawable.ic_traparent);
				openItem2.setWidth(0);
			
				menu1.addMenuItem(openItem2);
			
				SwipeMenuItem deleteItem2 = new SwipeMenuItem(getActivity());
				deleteItem2.setBackground(R.drawable.ic_traparent);
				deleteItem2.setWidth(0);
			
				menu1.addMenuItem(deleteItem2);
			
			}
		};
		// set creator
		mMyBusinessListView.setMenuCreator(creator);
		
		// listener for swipe events
		mMyBusinessListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			
			@Override
			public void onSwipeStart(int position) {
				// Indexes the filtered list while a search is active, so the position matches the
				// row the adapter actually shows.
				ArrayList<EnterpriseModel> shownList=tempEnterpriseList!=null?tempEnterpriseList:enterpriseList;
				// A swipe asks at once for confirmation: the adapter's delete dialog for this
				// enterprise id, or its blocked-delete dialog when isCanDelete is false.
				if(shownList.get(position).isCanDelete())
					listAdapter.showDeleteConfirmationDialog(shownList.get(position).getEnterpriseId());
				else
					listAdapter.showBlockDeleteConfirmationDialog();
			}
			
			@Override
			public void onSwipeEnd(int position) { 
			}
		});
	}
	
	//FOR CLOSING THE SWIPE MENU
	@Override
	public void onCloseSwipe() {
		// Animates the open swipe row closed; reached through the SwipeListener interface.
		mMyBusinessListView.smoothCloseMenu();
	}
	
	private void setLanguageText() {
		// Every visible string goes through dbTableLangTranslation with the stored language id;
		// some keys are English literals, others string resources.
		mNoRecordTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
		mSearchEditText.setHint(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
		fab1.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_add_new_business)));
		fab2.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_sort_by_industry)));
		fab3.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_sort_by_name)));
		fab4.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_help)));
		fab5.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_mind_map)));
	}
	
	private void setThemeColor(){
		// Normal and pressed states use the same theme colour, so the menu button shows no colour
		// change on press.
		menu1.setMenuButtonColorNormal(themeColor);
		menu1.setMenuButtonColorPressed(themeColor);
		
		//GET IMAGE RESOURCE ID FOR FAB MENU IMAGE
		int id_img_menu_invite_business = getResources().getIdentifier("@drawable/menu_icon_invite_business_theme_"+themeId, null, "com.IBNISLAMIC");
		// Drawable names end in the theme id, so themeId 2 gives menu_icon_help_theme_2;
		// getIdentifier returns 0 when no resource of that name exists in the given package.
		int id_img_menu_short_by_industry = getResources().getIdentifier("@drawable/menu_icon_short_by_industry_theme_"+themeId, null, "com.IBNISLAMIC");
		int id_img_menu_short_by_name = getResources().getIdentifier("@drawable/menu_icon_short_by_name_theme_"+themeId, null, "com.IBNISLAMIC");
		int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_"+themeId, null, "com.IBNISLAMIC");
		int id_img_menu_icon_mind_map = getResources().getIdentifier("@drawable/menu_icon_mind_map_theme_"+themeId, null, "com.IBNISLAMIC");
		
		fab1.setImageResource(id_img_menu_invite_business);
		fab2.setImageResource(id_img_menu_short_by_industry);
		fab3.setImageResource(id_img_menu_short_by_name);
		fab4.setImageResource(id_img_menu_icon_help);
		fab5.setImageResource(id_img_menu_icon_mind_map);
	}
	
	private void setFooterView() {
		// Adds a footer row from R.layout.footer after the last list item.
		LayoutInflater mInflater = (LayoutInflater)getActivity().getSystemService(
		      Activity.LAYOUT_INFLATER_SERVICE);
		View footerView = mInflater.inflate(R.layout.footer, null, false);
		mMyBusinessListView.addFooterView(footerView);
	}
	
	private void searchAfterApiCall() {
		// Drops any filter, then reapplies the keyword still in the search box to the freshly
		// loaded list, so a search typed before a reload survives it.
		tempEnterpriseList=null;
		if(mSearchEditText.getText().toString().trim().compareTo("")!=0) {
			onclickSearch(mSearchEditText.getText().toString().trim());
		}
	}

	//TOOLTIP & OVERLAY STUFFS
	private void setUpToolTipsAndOverlay() {
		// Both tooltips span the stored screen width; the search tip sits below its target and the
		// menu tip above it.
		toolTipSearch= new ToolTip()
	    .setDescription(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Business profile"))
	    .setGravity(Gravity.BOTTOM)
	    .setWidth(screenWidth);
		
		toolTipMenu= new ToolTip()
	    .setDescription(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add New Business"))
	    .setGravity(Gravity.TOP)
	    .setWidth(screenWidth);
		
		// Both overlays dim the screen with the same translucent black; the search overlay uses
		// the rectangle style and the menu overlay a hole radius of 50.
		overlaySearch = new Overlay()
	    .setBackgroundColor(Color.parseColor("#CC000000"))
	    .setStyle(Overlay.Style.RECTANGLE);
		
		overlayMenu = new Overlay()
	    .setBackgroundColor(Color.parseColor("#CC000000"))
	    .setHoleRadius(50);
	}
	
	private void playTooltipOnSearch() {
		// CLICK technique with no pointer: the user moves on by tapping the overlay, handled in
		// onResume.
		mTourGuideSearch = TourGuide.init(getActivity()).with(TourGuide.Technique.CLICK)
			    .setPointer(null)
			    .setToolTip(toolTipSearch)
			    .setOverlay(overlaySearch)
			    .playOn(mSearchEditText,0,0,0,0);
	}
	
	private void playTooltipOnMenu() {
		// Targets the floating menu's icon view; started only from the search overlay's click
		// handler.
		mTourGuideMenu = TourGuide.init(getActivity()).with(TourGuide.Technique.CLICK)
			    .setPointer(null)
			    .setToolTip(toolTipMenu)
			    .setOverlay(overlayMenu)
			    .playOn(menu1.getMenuIconView(),0,0,0,0);
	}
	
	//SEARCH
	private void onclickSearch(String text) {
		// Case-insensitive substring match on the enterprise name: "abc" matches "My ABC Ltd" but
		// not "A.B.C.".
		if(text.compareTo("")!=0) {
			tempEnterpriseList=new ArrayList<EnterpriseModel>();
			for(int i=0;i<enterpriseList.size();i++) {
				if(enterpriseList.get(i).getEnterpriseName().toLowerCase().contains(text.toLowerCase())) {
					tempEnterpriseList.add(enterpriseList.get(i));
				}
			}
			
			// A new adapter is built on the filtered list each time, so later swipes and sorts
			// refer to it; with no match the list is hidden and the empty message shown.
			if(tempEnterpriseList!=null && tempEnterpriseList.size()>0) {
				mMyBusinessListView.setVisibility(View.VISIBLE);
				mNoRecordTextView.setVisibility(View.GONE);
				
				listAdapter=new MyBusinessListAdapter(getActivity(),this,tempEnterpriseList,isForMyBusiness);
				mMyBusinessListView.setAdapter(listAdapter);
			}
			else {
				mMyBusinessListView.setVisibility(View.GONE);
				mNoRecordTextView.setVisibility(View.VISIBLE);
			}
		} 
		else {
			// An empty keyword drops the filter and rebuilds the adapter on the full list.
			tempEnterpriseList=null;
			if(enterpriseList!=null && enterpriseList.size()>0) {
				mMyBusinessListView.setVisibility(View.VISIBLE);
				mNoRecordTextView.setVisibility(View.GONE);
				
				listAdapter=new MyBusinessListAdapter(getActivity(),this,enterpriseList,isForMyBusiness);
				mMyBusinessListView.setAdapter(listAdapter);
			}
			else {
				mMyBusinessListView.setVisibility(View.GONE);
				mNoRecordTextView.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	//FLOATING ACTION BUTTON CLICK
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The floating menu closes before any action runs.
			menu1.close(true);
			switch(v.getId()) {
			case R.id.f_btn_add_new_business_fragment_mybusiness:
				onClickAddBusiness();
				break;
				
			case R.id.f_btn_sort_by_industry_fragment_mybusiness:
				onClickSortByIndustry();
				break;
				
			case R.id.f_btn_sort_by_name_fragment_mybusiness:
				onClickSortByName();
				break;
				
			case R.id.f_btn_help_fragment_mybusiness:
				onClickHelp();
				break;
				
			case R.id.f_btn_mind_map_fragment_mybusiness:
				onClickMindMap();
				break;
			}
		}
	};
	
	//CALL TO ADD BUSINESS FRAGMENT
	private void onClickAddBusiness()
	{
		// The offline-actions check comes first, and when it returns false this method does
		// nothing more; only then is network availability checked.
		if(CommonUtils.checkOfflineActions(getActivity())) {
			if(CommonUtils.isNetworkAvailable(getActivity())) {
				Fragment fragment = new AddNewBusinessFragment();
				String backStateName =  getClass().getName();
			    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			    // add rather than replace keeps this fragment and its rootView underneath; the
			    // back-stack entry, named after this class, returns to it.
			    fragmentTransaction.add(R.id.container_body, fragment);
			    fragmentTransaction.addToBackStack(backStateName);
			    fragmentTransaction.commit();
			}
			else {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}
	
	//SORT BY INDUSTRY
	private void onClickSortByIndustry() {
		// Does nothing while the full list is null or empty.
		if(enterpriseList!=null && enterpriseList.size()>0) {
			// Sorts enterpriseList and any filtered list in place; notifyDataSetChanged redraws the
			// adapter built on the shown one.
			// Collections.sort is stable, so sorting by name and then by industry leaves each
			// industry group ordered by name.
			Collections.sort(enterpriseList, new SortBasedOnIndustry());
			if(tempEnterpriseList!=null)
				Collections.sort(tempEnterpriseList, new SortBasedOnIndustry());
			listAdapter.notifyDataSetChanged();
		}
		
	}
	
	//CALL TO SORT BY NAME
	private void onClickSortByName() {
		// Sorts both lists by name, ignoring case, and redraws; a later industry sort keeps this
		// name order inside each industry.
		if(enterpriseList!=null && enterpriseList.size()>0) {
			Collections.sort(enterpriseList, new SortBasedOnName());
			if(tempEnterpriseList!=null)
				Collections.sort(tempEnterpriseList, new SortBasedOnName());
			listAdapter.notifyDataSetChanged();
		}
	}
	
	//CALL TO MIND MAP
	private void onClickMindMap() {
		if(CommonUtils.checkOfflineActions(getActivity())) {
			if(CommonUtils.isNetworkAvailable(getActivity())) {
				// The mind map opens only when the stored paid-user flag is set; otherwise the
				// membership dialog is shown.
				if(Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user))) {
					Fragment fragment=new MindMapLevel2Fragment();
					// Passes the profile type "business" and three boolean flags to the mind-map
					// fragment.
					Bundle bundle=new Bundle();
					bundle.putString("profile_type","business");
					bundle.putBoolean("is_from_level_2",false);
					bundle.putBoolean("is_from_listing_screen",true);
					bundle.putBoolean("is_home_visible",false);
					fragment.setArguments(bundle);
					
					String backStateName =  getClass().getName();
				    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				    fragmentTransaction.add(R.id.container_body, fragment);
				    fragmentTransaction.addToBackStack(backStateName);
				    fragmentTransaction.commit();
				}
				else {
					CommonUtils.dialogWithOk(getActivity(), 
							((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_membership)), 
							((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
				}
				
			}
			else {
				CommonUtils.dialogWithOk(getActivity(), 
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), 
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
			}
		}
	}
	
	//CALL TO HELP
	private void onClickHelp() {
		// Only network availability gates the help screen; there is no offline-actions check here.
		if(CommonUtils.isNetworkAvailable(getActivity())) {
			Fragment fragment  = new HelpDetailFragment();
			Bundle bundle=new Bundle();
			// The help screen gets the "enterprise-profile" type, a translated title and "isIcon"
			// set to "yes".
			bundle.putString("type", "enterprise-profile");
			bundle.putString("title",((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
			bundle.putString("isIcon", "yes");
			fragment.setArguments(bundle);
			String backStateName =  getClass().getName();
		    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		    fragmentTransaction.add(R.id.container_body, fragment);
		    fragmentTransaction.addToBackStack(backStateName);
		    fragmentTransaction.commit();
		}
		else {
			CommonUtils.dialogWithOk(getActivity(), 
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), 
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}
	
	//APICALL FOR ENTERPRISE LIST
	private void apiCallForEnterpriseList() {
		// Marks the list as the user's own before either branch, so adapters built offline or
		// after the fetch both get true.
		isForMyBusiness=true;
		
		// A new task is created on each call, so its status is PENDING and the second branch
		// executes it; an AsyncTask can run only once, which is why a FINISHED one would be
		// replaced.
		if(CommonUtils.isNetworkAvailable(getActivity())) {
			asyncEnterpriseList=new AsyncEnterpriseList();
			if(asyncEnterpriseList.getStatus()==AsyncTask.Status.FINISHED) {
				asyncEnterpriseList=new AsyncEnterpriseList();
				asyncEnterpriseList.execute();
			}
			else if(asyncEnterpriseList.getStatus()==AsyncTask.Status.PENDING) {
				asyncEnterpriseList.execute();
			}
		}
		else {
			// When offline, warns, then shows the businesses already stored in the local table.
			CommonUtils.dialogWithOk(getActivity(), 
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), 
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			
			//GET ENTERPRISE LIST FROM DATABASE
			enterpriseList=((MainActivity)getActivity()).dbTableMyBusiness.getAllMyBusiness();
			
			if(enterpriseList!=null && enterpriseList.size()>0) {
				//AUTO SEARCH HIT
				mMyBusinessListView.setVisibility(View.VISIBLE);
				mNoRecordTextView.setVisibility(View.GONE);
				
				listAdapter=new MyBusinessListAdapter(getActivity(),this,enterpriseList,isForMyBusiness);
				mMyBusinessListView.setAdapter(listAdapter);

				// Reapplies any keyword already typed.
				searchAfterApiCall();
			}
			else {
				mMyBusinessListView.setVisibility(View.GONE);
				mNoRecordTextView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//APICALL FOR ENTERPRISE LIST
	private void apiCallForConnectedEnterpriseList() {
		// Connected lists have no local copy, so when offline only the warning is shown and the
		// current list stays.
		isForMyBusiness=false;
		
		if(CommonUtils.isNetworkAvailable(getActivity())) {
			asyncConnectedEnterpriseList=new AsyncConnectedEnterpriseList();
			if(asyncConnectedEnterpriseList.getStatus()==AsyncTask.Status.FINISHED) {
				asyncConnectedEnterpriseList=new AsyncConnectedEnterpriseList();
				asyncConnectedEnterpriseList.execute();
			}
			else if(asyncConnectedEnterpriseList.getStatus()==AsyncTask.Status.PENDING) {
				asyncConnectedEnterpriseList.execute();
			}
		}
		else {
			CommonUtils.dialogWithOk(getActivity(), 
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), 
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}
	
	//APICALL FOR ENTERPRISE LIST
	private void apiCallForConnectedEnterpriseListForNetwork() {
		// Works like the member case, but the task sends networkId instead of otherUserId.
		isForMyBusiness=false;
		
		if(CommonUtils.isNetworkAvailable(getActivity())) {
			asyncConnectedEnterpriseListForNetwork=new AsyncConnectedEnterpriseListForNetwork();
			if(asyncConnectedEnterpriseListForNetwork.getStatus()==AsyncTask.Status.FINISHED) {
				asyncConnectedEnterpriseListForNetwork=new AsyncConnectedEnterpriseListForNetwork();
				asyncConnectedEnterpriseListForNetwork.execute();
			}
			else if(asyncConnectedEnterpriseListForNetwork.getStatus()==AsyncTask.Status.PENDING) {
				asyncConnectedEnterpriseListForNetwork.execute();
			}
		}
		else {
			CommonUtils.dialogWithOk(getActivity(), 
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), 
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}
	
	@Override
	public void onRefresh() {
		// Refetches the source the fragment was opened with. For the own list it starts
		// AsyncEnterpriseList directly, leaving isForMyBusiness unchanged and with no database
		// fallback when offline; the connected cases reuse their apiCall methods.
		if(bundle!=null)
		{
			if(bundle.getString("from").compareTo("ownProfile")==0)
			{
				if(CommonUtils.isNetworkAvailable(getActivity())) {
					asyncEnterpriseList=new AsyncEnterpriseList();
					if(asyncEnterpriseList.getStatus()==AsyncTask.Status.FINISHED) {
						asyncEnterpriseList=new AsyncEnterpriseList();
						asyncEnterpriseList.execute();
					}
					else if(asyncEnterpriseList.getStatus()==AsyncTask.Status.PENDING) {
						asyncEnterpriseList.execute();
					}
				}
				else {
					CommonUtils.dialogWithOk(getActivity(), 
							((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), 
							((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
				}
			}
			if(bundle.getString("from").compareTo("otherProfile")==0)
			{
				apiCallForConnectedEnterpriseList();
			}
			if(bundle.getString("from").compareTo("otherNetworkProfile")==0)
			{
				apiCallForConnectedEnterpriseListForNetwork(); 
			}
		}
		else
		{
			if(CommonUtils.isNetworkAvailable(getActivity())) {
				asyncEnterpriseList=new AsyncEnterpriseList();
				if(asyncEnterpriseList.getStatus()==AsyncTask.Status.FINISHED) {
					asyncEnterpriseList=new AsyncEnterpriseList();
					asyncEnterpriseList.execute();
				}
				else if(asyncEnterpriseList.getStatus()==AsyncTask.Status.PENDING) {
					asyncEnterpriseList.execute();
				}
			}
			else {
				CommonUtils.dialogWithOk(getActivity(), 
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), 
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
		
	}
	
	//***********************************My BUSINESS LIST: ASYNC_TASK***********************************//
	private class AsyncEnterpriseList extends AsyncTask<Void,Void,Integer>{
		/**
		 * Assigned in doInBackground and read in onPostExecute for the list and the message;
		 * onPostExecute runs only after doInBackground returns.
		 */
		private WSGetEnterpriseList wsGetEnterpriseList;
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the request, and dismissed in onPostExecute or
			// onCancelled.
			progressDialog=ProgressDialog.show(getActivity(), "", true,false,null);
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			wsGetEnterpriseList=new WSGetEnterpriseList(getActivity());
			// Runs off the UI thread; the integer returned picks the branch in onPostExecute.
			return wsGetEnterpriseList.executeWebservice();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		
		@Override
		protected void onPostExecute(Integer response) {
			super.onPostExecute(response);
			if(progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			// On 1 a non-empty result is written to dbTableMyBusiness and then read back, so the
			// screen shows the table's rows rather than the raw response.
			if(response==1) {
				enterpriseList=wsGetEnterpriseList.getListModels();
				
				// When the table is empty the list is simply inserted; otherwise
				// updateTableForOtherBusiness, insertIntoMyBusiness and deleteJunkBusiness run in
				// that order.
				if(enterpriseList!=null && enterpriseList.size()>0) {
					//REMOVE PREVIOUS DATA OF OTHER BUSINESS
					if(((MainActivity)getActivity()).dbTableMyBusiness.isEmptyTable()) {
						((MainActivity)getActivity()).dbTableMyBusiness.insertIntoMyBusiness(enterpriseList);
					}
					else {
						((MainActivity)getActivity()).dbTableMyBusiness.updateTableForOtherBusiness();
						((MainActivity)getActivity()).dbTableMyBusiness.insertIntoMyBusiness(enterpriseList);
					
						//DELETE JUNK BUSINESS
						((MainActivity)getActivity()).dbTableMyBusiness.deleteJunkBusiness();
					}
					
					// Replaced by the rows read back from the table.
					enterpriseList=new ArrayList<EnterpriseModel>();
					enterpriseList=((MainActivity)getActivity()).dbTableMyBusiness.getAllMyBusiness();
					
					if(enterpriseList!=null && enterpriseList.size()>0) {
						//AUTO SEARCH HIT
						mMyBusinessListView.setVisibility(View.VISIBLE);
						mNoRecordTextView.setVisibility(View.GONE);
						
						listAdapter=new MyBusinessListAdapter(getActivity(),MyBusinessFragment.this,enterpriseList,isForMyBusiness);
						mMyBusinessListView.setAdapter(listAdapter);

						// The filter is reapplied before the saved scroll position is restored.
						searchAfterApiCall();
					
						// Scrolls to the saved position once, then resets it to 0, so the next
						// load starts at the top unless the position is set again.
						mMyBusinessListView.setSelection(Global.businessLastPost);
						Global.businessLastPost = 0;
					}
					else {
						mMyBusinessListView.setVisibility(View.GONE);
						mNoRecordTextView.setVisibility(View.VISIBLE);
						
						// An empty own list starts the search tooltip tour; the preference and
						// field are set so it plays only once.
						if(!isToolTipNeedToShow) {
							playTooltipOnSearch();
							Preferences.setPreference(getActivity(), getString(R.string.pref_key_tooltip_business), true);
							isToolTipNeedToShow=true;
						}
					}
				}
				else {
					mMyBusinessListView.setVisibility(View.GONE);
					mNoRecordTextView.setVisibility(View.VISIBLE);
					
					// The same one-time tour when the response list itself is empty.
					if(!isToolTipNeedToShow) {
						playTooltipOnSearch();
						Preferences.setPreference(getActivity(), getString(R.string.pref_key_tooltip_business), true);
						isToolTipNeedToShow=true;
					}
				}
			}
			
			else if(response==0) {
				// Response 0 shows the empty message without touching the database or the tour.
				mMyBusinessListView.setVisibility(View.GONE);
				mNoRecordTextView.setVisibility(View.VISIBLE);
			}
			
			else if(response==-1) {
				((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(), 
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetEnterpriseList.getMessage()), 
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
			
			else if(response==2) {
				// Response 2 shows the service's message, translated, in a plain dialog, while -1
				// goes through MainActivity's authentication-failure dialog; any other value
				// changes nothing.
				CommonUtils.dialogWithOk(getActivity(), 
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetEnterpriseList.getMessage()), 
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}
	
	//***********************************OTHERS BUSINESS LIST: For Member Profile===> Async List***********************************//
	private class AsyncConnectedEnterpriseList extends AsyncTask<Void,Void,Integer>{
		private ProgressDialog progressDialog;
		private WSGetConnectedToMyBusiness wsGetConnectedToMyBusiness;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog=ProgressDialog.show(getActivity(), "", true,false,null);
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			wsGetConnectedToMyBusiness=new WSGetConnectedToMyBusiness(getActivity());
			// The member id read from the arguments selects whose connected businesses are
			// fetched.
			return wsGetConnectedToMyBusiness.executeWebservice(otherUserId);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		
		@Override
		protected void onPostExecute(Integer response) {
			super.onPostExecute(response);
			if(progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			if(response==1) {
				enterpriseList=new ArrayList<EnterpriseModel>();
				// Used directly from the response; nothing is written to the local table.
				enterpriseList=wsGetConnectedToMyBusiness.getListModels();
				
				// The mind-map button is hidden while another member's businesses are shown.
				fab5.setVisibility(View.GONE);
				
				if(enterpriseList!=null && enterpriseList.size()>0) {
					//AUTO SEARCH HIT
					mMyBusinessListView.setVisibility(View.VISIBLE);
					mNoRecordTextView.setVisibility(View.GONE);
					
					listAdapter=new MyBusinessListAdapter(getActivity(),MyBusinessFragment.this,enterpriseList,isForMyBusiness);
					mMyBusinessListView.setAdapter(listAdapter);

					// Keeps any keyword already typed applied to the new list.
					searchAfterApiCall();
				}	
				else {
					mMyBusinessListView.setVisibility(View.GONE);
					mNoRecordTextView.setVisibility(View.VISIBLE);
				}
			}
			
			else if(response==0) {
				mMyBusinessListView.setVisibility(View.GONE);
				mNoRecordTextView.setVisibility(View.VISIBLE);
			}
			
			else if(response==-1) {
				((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(), 
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetConnectedToMyBusiness.getMessage()), 
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
			
			else if(response==2) {
				CommonUtils.dialogWithOk(getActivity(), 
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetConnectedToMyBusiness.getMessage()), 
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}
	
	//***********************************CONNECTED BUSINESS LIST: For Network Profile===> Async List***********************************//
	private class AsyncConnectedEnterpriseListForNetwork extends AsyncTask<Void,Void,Integer>{
		private ProgressDialog progressDialog;
		private WSGetConnectedToMyBusinessForNetwork wsGetConnectedToMyBusinessForNetwork;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog=ProgressDialog.show(getActivity(), "", true,false,null);
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			wsGetConnectedToMyBusinessForNetwork=new WSGetConnectedToMyBusinessForNetwork(getActivity());
			// The network id read from the arguments selects the network.
			return wsGetConnectedToMyBusinessForNetwork.executeWebservice(networkId);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		
		@Override
		protected void onPostExecute(Integer response) {
			super.onPostExecute(response);
			if(progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			if(response==1) {
				enterpriseList=new ArrayList<EnterpriseModel>();
				enterpriseList=wsGetConnectedToMyBusinessForNetwork.getListModels();
				
				// The mind-map button is hidden for network lists as well.
				fab5.setVisibility(View.GONE);
				
				if(enterpriseList!=null && enterpriseList.size()>0) {
					//AUTO SEARCH HIT
					mMyBusinessListView.setVisibility(View.VISIBLE);
					mNoRecordTextView.setVisibility(View.GONE);
					
					listAdapter=new MyBusinessListAdapter(getActivity(),MyBusinessFragment.this,enterpriseList,isForMyBusiness);
					mMyBusinessListView.setAdapter(listAdapter);

					searchAfterApiCall();
				}	
				else {
					mMyBusinessListView.setVisibility(View.GONE);
					mNoRecordTextView.setVisibility(View.VISIBLE);
				}
			}
			
			else if(response==0) {
				mMyBusinessListView.setVisibility(View.GONE);
				mNoRecordTextView.setVisibility(View.VISIBLE);
			}
			
			else if(response==-1) {
				((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(), 
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetConnectedToMyBusinessForNetwork.getMessage()), 
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
			
			else if(response==2) {
				CommonUtils.dialogWithOk(getActivity(), 
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetConnectedToMyBusinessForNetwork.getMessage()), 
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}
	
	//SORT BY INDUSTRY
	public class SortBasedOnIndustry implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			// Raw Comparator, so each element is cast; both lists hold only EnterpriseModel
			// objects.
			EnterpriseModel e1=(EnterpriseModel)o1;
			EnterpriseModel e2=(EnterpriseModel)o2;
			// Case-insensitive order: "apple" sorts before "Banana" because a comes before b once
			// case is ignored.
			return e1.getIndustryName().compareToIgnoreCase(e2.getIndustryName());
		}
	}
	
	//SORT BY NAME
	public class SortBasedOnName implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			EnterpriseModel e1=(EnterpriseModel)o1;
			EnterpriseModel e2=(EnterpriseModel)o2;
			// The same case-insensitive order on enterprise name, so "acme" and "ACME" compare
			// equal and keep their earlier order under the stable sort.
			return e1.getEnterpriseName().compareToIgnoreCase(e2.getEnterpriseName());
		}
	}
}
