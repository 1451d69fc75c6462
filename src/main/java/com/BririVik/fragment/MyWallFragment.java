/*
 * Shows the user's walls as a searchable, sortable swipe list and, when opened with search
 * arguments, lets the user pick walls and save a follow for the given profile. onCreateView builds
 * the view once, caches it and starts the first fetch. onResume attaches listeners and reloads
 * when Global.IsMyWallFragmentRefresh is set, and onPause detaches them again. AsyncGetMyWllList
 * stores the fetched walls in myWallLists, sorts them by name and passes them through
 * onclickSearch, which builds the adapter over the filtered tempMyWallLists that item taps and
 * swipes index into. The floating menu buttons re-sort the list or add other fragments on top, and
 * a two-step tooltip tour runs the first time the list comes back empty.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.MyWallListAdapter;
import com.BririVik.listener.SwipeListener;
import com.BririVik.model.MyWallList;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFollowProfile;
import com.BririVik.webservice.WSGetMyWallList;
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
 * Implements SwipeListener, and onclickSearch passes this fragment to each adapter it creates so
 * the adapter can reach onCloseSwipe. Field state survives view reuse because onCreateView returns
 * the same rootView on later calls.
 */
public class MyWallFragment extends Fragment implements SwipeListener {

    //=========================== Layout Variables ===========================
    private View rootView;
    /**
     * Its trimmed text is the filter reapplied after each fetch and each sort, so the shown list
     * keeps matching what the user typed.
     */
    private EditText mSearchEditText;
    /**
     * Save button inside ll_save_fragment_my_wall, so it can only be reached in selection mode,
     * where that layout is visible.
     */
    private TextView tvSubmit;

    private LinearLayout ll_save_fragment_my_wall;

    /**
     * Swipe list whose row positions map one-to-one onto tempMyWallLists; the footer added in
     * setFooterView sits at position tempMyWallLists.size().
     */
    private SwipeMenuListView mListView;
    /**
     * Shown in place of the list when a fetch or a filter yields no walls.
     */
    private IBNTextView mNoRecordTextView;

    //ToolTips and Overlay Views declaration
    private TourGuide mTourGuideSearch, mTourGuideMenu;
    /**
     * Built once in setUpToolTipsAndOverlay and reused each time a tour step is played.
     */
    private ToolTip toolTipSearch, toolTipMenu;
    /**
     * Their click listeners, set in onResume, advance the tour: the search overlay hands over to
     * the menu tooltip, and the menu overlay ends the tour.
     */
    private Overlay overlaySearch, overlayMenu;

    //FAB Menu
    private FloatingActionMenu menu1;
    /**
     * Labels and icons are set in setLanguageText and setThemeColor; all six buttons share
     * clickListener, which dispatches on the view id. In selection mode only fab6 stays visible.
     */
    private FloatingActionButton fab1, fab2, fab3, fab4, fab5, fab6;

    //=========================== Global Variables ===========================
    private Bundle bundle;
    /**
     * Read from preferences in init; themeId picks icon drawables by name, and themeColor tints
     * the save button and the menu button.
     */
    private int themeId, themeColor;
    /**
     * Loaded in init before any text is translated, and used as the language key for every
     * dbTableLangTranslation lookup.
     */
    private String languageId = "";
    /**
     * Tooltip width in pixels, read from a stored preference rather than from the display metrics
     * that the swipe menu uses.
     */
    private int screenWidth = 0;
    /**
     * isFromSearch comes from the arguments and switches the fragment into selection mode;
     * isToolTipNeedToShow mirrors the stored flag that records whether the first-run tour has
     * already played.
     */
    private boolean isFromSearch = false, isToolTipNeedToShow = false;
    /**
     * Replaced by a new instance on every onclickSearch call; save, selection checks, taps and
     * swipes all go through whichever instance is current.
     */
    private MyWallListAdapter adapter;
    /**
     * Full list from the last successful fetch, sorted by name; the sort buttons reorder this same
     * list in place.
     */
    private ArrayList<MyWallList> myWallLists = null;
    /**
     * The list currently shown: either a filtered subset of myWallLists or the same list object
     * when the filter is empty. It stays null until the first non-empty fetch.
     */
    private ArrayList<MyWallList> tempMyWallLists;

    /**
     * Taken from the fragment arguments; sent to the wall fetch and, with the profile id wrapped
     * in square brackets, to the follow request.
     */
    private String strType = "", strSelectedItems = "";
    /**
     * Set by onClickSave just before AsyncAddFollowProfile starts; doInBackground reads it on the
     * worker thread.
     */
    private String strWallIdList = "";

    //================================ Async Declaration =================================
    private AsyncGetMyWllList asyncGetWallList;
    private AsyncAddFollowProfile asyncAddFollowProfile;

    //============================== Life Cycle Methods ==============================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get Bundle Data
        bundle = this.getArguments();

        // Type and profile id are read only when the search flag key is present; without that key
        // they keep their empty defaults and the fragment runs in plain listing mode.
        if (bundle != null && bundle.containsKey(getResources().getString(R.string.param_my_wall_is_from_search))) {
            isFromSearch = bundle.getBoolean(getResources().getString(R.string.param_my_wall_is_from_search));

            strType = bundle.getString(getResources().getString(R.string.param_connection_type));
            strSelectedItems = bundle.getString(getResources().getString(R.string.param_profile_id));
        }
    }

    /**
     * Relies on the views built in onCreateView, which the fragment lifecycle runs before
     * onResume; every listener attached here is removed again in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();

        // All of the setup sits in one try block, so if any step throws, the listeners after it
        // are not attached for this resume.
        try {
            /**
             * Manage title bar views visibility
             */
            ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
            ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);

            // The back arrow is visible only in selection mode; INVISIBLE keeps its space in the
            // title bar, while GONE on the second icon removes that icon's space.
            if (isFromSearch) {
                ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
            } else {
                ((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
            }
            ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);

            ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_my_radars)));
            ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_my_wall_white);
            ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

            // Another screen can set this global flag to request a reload; it is cleared before
            // the call, so one request triggers exactly one fetch.
            if (Global.IsMyWallFragmentRefresh) {
                Global.IsMyWallFragmentRefresh = false;
                apiCallForMyWall();
            }

            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Image loading is paused only while the list flings and is resumed for every
                    // other scroll state, which keeps fast scrolling light.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                        ((MainActivity) getActivity()).imageLoader.pause();
                    } else {
                        ((MainActivity) getActivity()).imageLoader.resume();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                }
            });

            //============ Click Event Save ============
            tvSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Selection is checked before onClickSave runs; with no adapter yet,
                    // checkAnyItemSelected returns false and the prompt dialog is shown instead.
                    if (CommonUtils.isClickEnable()) {
                        if (checkAnyItemSelected()) {
                            onClickSave();
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select at least one Wall."),
                                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                        }
                    }
                }
            });

            //============ Search EditText Search Action Event ============
            mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // 3 is EditorInfo.IME_ACTION_SEARCH. Returning false lets the editor still run
                    // its default handling for the action.
                    if (actionId == 3) {
                        CommonUtils.hideSoftKeyboard(getActivity());
                        onclickSearch(mSearchEditText.getText().toString().trim());
                    }
                    return false;
                }
            });

            //============ Click Event ToolTip Search ============
            overlaySearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the search tooltip starts the menu tooltip, so the tour runs in a
                    // fixed order: search box first, then the floating menu.
                    if (CommonUtils.isClickEnable()) {
                        mTourGuideSearch.cleanUp();
                        playTooltipOnMenu();
                    }
                }
            });

            overlayMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        mTourGuideMenu.cleanUp();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every listener is cleared so that the next onResume attaches a single fresh set; the cached
     * view itself is kept for reuse.
     */
    @Override
    public void onPause() {
        super.onPause();
        mListView.setOnScrollListener(null);

        //============ Click Event Save ============
        tvSubmit.setOnClickListener(null);
        mSearchEditText.setOnEditorActionListener(null);

        //============ Click Event of ToolTip View ============
        overlaySearch.setOnClickListener(null);
        overlayMenu.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On later calls the cached view is detached from its old parent so it can be attached
        // again, and the setup and fetch in the other branch run only once per fragment instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // On the first creation, the activity's onDetachPreviousFragment runs before this
            // layout is inflated.
            rootView = inflater.inflate(R.layout.fragment_my_wall, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());

            // Cleared because the fetch below already loads fresh data; a flag left set would make
            // onResume fetch a second time right after.
            Global.IsMyWallFragmentRefresh = false;

            // Order matters here: init finds the views and loads languageId, theme values and
            // screenWidth, which setLanguageText, setThemeColor and setUpToolTipsAndOverlay then
            // read.
            init();
            setLanguageText();
            setThemeColor();
            setUpToolTipsAndOverlay();

            //Refresh WallList
            Global.radarLastPost = 0;

            // Global.radarLastPost was just set to zero, so this first load scrolls to the top;
            // the success path of the fetch applies that value and then resets it to zero.
            apiCallForMyWall();
        }
        return rootView;
    }

    /**
     * Init All Variables, Views, etc
     */
    private void init() {

        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));

        // The stored display width must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException and view setup stops at this point.
        screenWidth = Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width)));
        // True once the first-run tour has played; AsyncGetMyWllList sets it after it shows the
        // search tooltip.
        isToolTipNeedToShow = Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_tooltip_wall));
        // Starts empty, so the search and sort handlers, which skip empty lists, do nothing before
        // the first fetch returns.
        myWallLists = new ArrayList<>();

        // Initialize the views
        mNoRecordTextView = (IBNTextView) rootView.findViewById(R.id.tv_no_record_fragment_my_wall);
        mListView = (SwipeMenuListView) rootView.findViewById(R.id.lv_fragment_my_wall);
        // The footer is added before any adapter is set, which ListView on older Android versions
        // requires for addFooterView.
        setFooterView();

        mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_my_wall);
        tvSubmit = (TextView) rootView.findViewById(R.id.tvSubmit);
        ll_save_fragment_my_wall = (LinearLayout) rootView.findViewById(R.id.ll_save_fragment_my_wall);

        if (isFromSearch) {
            ll_save_fragment_my_wall.setVisibility(View.VISIBLE);
        } else {
            ll_save_fragment_my_wall.setVisibility(View.GONE);
        }

        // step 1. create a MenuCreator
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Swipe button widths come from the real display width; for example, 1080 px gives two
        // buttons of 270 px each, 540 px in all.
        final int width = displaymetrics.widthPixels;

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // View type 0 gets two visible quarter-width buttons, and view type 1 gets two
                // zero-width buttons, so its rows reveal nothing when swiped. Any other view type
                // gets no menu items.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu1(menu);
                        break;
                    case 1:
                        createMenu2(menu);
                        break;
                }
            }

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
        mListView.setMenuCreator(creator);


        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
                try {
                    // The adapter's withdraw dialog opens as soon as a swipe starts, without
                    // waiting for a menu button tap; the bounds check skips the footer row, whose
                    // position equals the list size.
                    if (tempMyWallLists != null && position < tempMyWallLists.size()) {
                        adapter.withdrawMemberDialog(tempMyWallLists.get(position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
        // Only leftward swipes open a row's menu.
        mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        //============ Click Event OF List Item ============
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode, row taps are ignored here; the position is checked against
                // tempMyWallLists for the same footer reason as in the swipe listener.
                if (!isFromSearch) {
                    if (tempMyWallLists != null && position < tempMyWallLists.size()) {
                        adapter.onClickMainLayout(tempMyWallLists.get(position));
                    }
                }
            }
        });

        // Initialize Floating Menu
        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_my_wall);
        // Tapping anywhere outside the floating menu closes it.
        menu1.setClosedOnTouchOutside(true);

        //Menu Icon - Help
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_my_wall);
        fab1.setOnClickListener(clickListener);

        //Menu Icon - Mind Map
        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_mind_map_fragment_my_wall);
        fab2.setOnClickListener(clickListener);

        //Menu Icon - Sort Z To A
        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_z_to_a_fragment_my_wall);
        fab3.setOnClickListener(clickListener);

        //Menu Icon - Sort A To Z
        fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_a_to_z_fragment_my_wall);
        fab4.setOnClickListener(clickListener);

        //Menu Icon - Monitoring My Profiles
        fab5 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_monitoring_my_profile_fragment_my_wall);
        fab5.setOnClickListener(clickListener);

        //Menu Icon - Add New Wall
        fab6 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_profile_fragment_my_wall);
        fab6.setOnClickListener(clickListener);

        // In selection mode five of the six buttons are hidden, leaving only the add-new-wall
        // button.
        if (isFromSearch) {
            fab1.setVisibility(View.GONE);
            fab2.setVisibility(View.GONE);
            fab3.setVisibility(View.GONE);
            fab4.setVisibility(View.GONE);
            fab5.setVisibility(View.GONE);
        }


    }

    private void setFooterView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, because addFooterView attaches the view to the list itself.
        View footer = inflater.inflate(R.layout.footer, null, false);
        mListView.addFooterView(footer);
    }

    /**
     * Set Lang text to all Views
     */
    private void setLanguageText() {
        // Each string passes through the translation table with the current language id; the
        // English literal is the word handed over for translation.
        mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));

        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));

        tvSubmit.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Save"));

        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Mind Map"));
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sort By Z-A"));
        fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sort By A-Z"));
        fab5.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Monitoring My Profiles"));
        fab6.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add New Wall"));
    }

    /**
     * Set Theme color to all Views
     */
    private void setThemeColor() {
        // The save button and the menu button use the theme color for both the normal and the
        // pressed state.
        tvSubmit.setBackgroundColor(themeColor);

        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        //========FAB Menu========//
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);

        int id_img_menu_icon_mind_map = getResources().getIdentifier("@drawable/menu_icon_mind_map_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id_img_menu_icon_mind_map);

        int id_img_good_referral = getResources().getIdentifier("@drawable/menu_icon_z_to_a_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id_img_good_referral);

        int id_img_referral_sent = getResources().getIdentifier("@drawable/menu_icon_a_to_z_theme_" + themeId, null, "com.IBNISLAMIC");
        fab4.setImageResource(id_img_referral_sent);

        int id_img_monitor = getResources().getIdentifier("@drawable/menu_icon_monitor_theme_" + themeId, null, "com.IBNISLAMIC");
        fab5.setImageResource(id_img_monitor);

        int id_img_unpublish = getResources().getIdentifier("@drawable/menu_icon_add_wall_theme_" + themeId, null, "com.IBNISLAMIC");
        fab6.setImageResource(id_img_unpublish);
    }

    /**
     * initialize the views and methods
     */
    private void setUpToolTipsAndOverlay() {
        //============ ToolTip of Search ============
        toolTipSearch = new ToolTip()
                .setDescription(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Radar profile"))
                .setGravity(Gravity.BOTTOM)
                .setWidth(screenWidth);

        //============ ToolTip of Menu ============
        toolTipMenu = new ToolTip()
                .setDescription(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add New Wall"))
                .setGravity(Gravity.TOP)
                .setWidth(screenWidth);

        //============Overlay of ToolTips============
        overlaySearch = new Overlay()
                .setBackgroundColor(Color.parseColor("#CC000000"))
                .setStyle(Overlay.Style.RECTANGLE);

        // The search overlay highlights the search box with a rectangle, while the menu overlay
        // sets a hole radius of 50 around the menu icon instead of a style.
        overlayMenu = new Overlay()
                .setBackgroundColor(Color.parseColor("#CC000000"))
                .setHoleRadius(50);
    }

    /**
     * Set up TourGuide ToolTip on Search EditText
     */
    private void playTooltipOnSearch() {
        // First tour step, shown over the search box; it is only called from the empty-result path
        // of AsyncGetMyWllList.
        mTourGuideSearch = TourGuide.init(getActivity())
                .with(TourGuide.Technique.CLICK)
                .setPointer(null)
                .setToolTip(toolTipSearch)
                .setOverlay(overlaySearch)
                .playOn(mSearchEditText, 0, 0, 0, 0);
    }

    private void playTooltipOnMenu() {
        // Second tour step, shown over the floating menu icon after the search overlay is tapped;
        // the stored reference lets the menu overlay's click clean it up.
        mTourGuideMenu = TourGuide.init(getActivity())
                .with(TourGuide.Technique.CLICK)
                .setPointer(null)
                .setToolTip(toolTipMenu)
                .setOverlay(overlayMenu)
                .playOn(menu1.getMenuIconView(), 0, 0, 0, 0);
    }

    /* button click */
    private void onClickSave() {
        // When offline, a dialog is shown and nothing is sent.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // The adapter's selection string becomes the wall id list that AsyncAddFollowProfile
            // sends; an empty string means nothing is selected, and the prompt dialog is shown
            // instead.
            strWallIdList = adapter.getSelectedItems();
            if (strWallIdList.compareTo("") != 0) {

                // A newly built task is PENDING, so the PENDING branch starts it, and each save
                // runs on its own task instance.
                asyncAddFollowProfile = new AsyncAddFollowProfile();
                if (asyncAddFollowProfile.getStatus() == AsyncTask.Status.FINISHED) {
                    asyncAddFollowProfile = new AsyncAddFollowProfile();
                    asyncAddFollowProfile.execute();
                } else if (asyncAddFollowProfile.getStatus() == AsyncTask.Status.PENDING) {
                    asyncAddFollowProfile.execute();
                }
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select at least one Radar."),
                        getString(R.string.ok));
            }

        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private boolean checkAnyItemSelected() {
        boolean isHasValue = false;
        // Returns false when no adapter exists yet, which is the case before the first successful
        // non-empty fetch.
        if (adapter != null) {
            isHasValue = adapter.isAnyItemSelected();
        }
        return isHasValue;
    }

    /* search filter */
    private void onclickSearch(String text) {
        // Does nothing while no walls are loaded, leaving the current list or the empty view as it
        // is.
        if (myWallLists != null && myWallLists.size() > 0) {
            if (text.compareTo("") != 0) {

                // Case-insensitive substring match on wallName; for example, the text "fa" keeps
                // "Family" and "My Fav" but drops "Work".
                tempMyWallLists = new ArrayList<MyWallList>();
                for (int i = 0; i < myWallLists.size(); i++) {
                    if (myWallLists.get(i).wallName.toLowerCase().contains(text.toLowerCase())) {
                        tempMyWallLists.add(myWallLists.get(i));
                    }
                }

                // A fresh adapter over the filtered list is set, so list positions line up with
                // tempMyWallLists for taps and swipes.
                if (tempMyWallLists != null && tempMyWallLists.size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    mNoRecordTextView.setVisibility(View.GONE);
                    adapter = new MyWallListAdapter(getActivity(), this, tempMyWallLists, isFromSearch);
                    mListView.setAdapter(adapter);

                } else {
                    // With no match, the list is hidden while tempMyWallLists holds the empty
                    // result, so later taps and swipes find nothing to act on.
                    mListView.setVisibility(View.GONE);
                    mNoRecordTextView.setVisibility(View.VISIBLE);
                }

            } else {
                mListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);
                // An empty filter shows the full list; tempMyWallLists then refers to the same
                // list object as myWallLists, not a copy.
                tempMyWallLists = myWallLists;
                adapter = new MyWallListAdapter(getActivity(), this, myWallLists, isFromSearch);
                mListView.setAdapter(adapter);
            }
        }
    }


    private void onClickSortAtoZ() {
        // The sort runs only while a network is available; when offline, the no-internet dialog is
        // shown and the current order is kept.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (myWallLists != null && myWallLists.size() > 0) {
                // Sorts in place, ignoring case, e.g. "beta", "Alpha" become "Alpha", "beta".
                // The current search is then reapplied so the shown list takes the new order.
                Collections.sort(myWallLists, new Comparator() {
                    public int compare(Object v1, Object v2) {
                        MyWallList m1 = (MyWallList) v1;
                        MyWallList m2 = (MyWallList) v2;
                        return (m1.wallName.toLowerCase()).compareTo(m2.wallName.toLowerCase());
                    }
                });

                onclickSearch(mSearchEditText.getText().toString().trim());
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickSortZtoA() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (myWallLists != null && myWallLists.size() > 0) {
                // Z-A is the A-Z comparison followed by a reverse, so "Alpha", "beta", "Gamma"
                // ends as "Gamma", "beta", "Alpha"; the current filter is then reapplied to show
                // the new order.
                Collections.sort(myWallLists, new Comparator() {
                    public int compare(Object v1, Object v2) {
                        MyWallList m1 = (MyWallList) v1;
                        MyWallList m2 = (MyWallList) v2;
                        return (m1.wallName.toLowerCase()).compareTo(m2.wallName.toLowerCase());
                    }
                });

                Collections.reverse(myWallLists);
                onclickSearch(mSearchEditText.getText().toString().trim());
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickAddNewWall() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Call Add New Wall Fragment
            Fragment fragment = new AddNewWallFragment();
            String backStateName = this.getClass().getName();

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The new fragment is added, not swapped in, so this fragment stays in the container
            // beneath it; popping the back stack entry named after this class removes only the new
            // fragment.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickMonitoringMyProfiles() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Uses the same add-to-back-stack pattern as onClickAddNewWall.
            Fragment fragment = new MonitoringMyProfilesFragment();
            String backStateName = this.getClass().getName();

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            // HelpDetailFragment receives its topic, a translated title and an icon flag as string
            // arguments.
            bundle.putString("type", "walls");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);

            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();

        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickMindMap() {
        // Three gates run in order. When CommonUtils.checkOfflineActions is false, nothing further
        // happens here; next comes the network check, then the stored paid-user flag, and a user
        // without it gets the membership dialog.
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                if (Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user))) {
                    Fragment fragment = new MindMapLevel2Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("profile_type", "radar");
                    bundle.putBoolean("is_from_level_2", false);
                    bundle.putBoolean("is_from_listing_screen", true);
                    bundle.putBoolean("is_home_visible", false);
                    fragment.setArguments(bundle);

                    String backStateName = getClass().getName();

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();

                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_membership)),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getActivity().getString(R.string.ok)));
            }
        }
    }

    /**
     * Call Api Method For My Wall List
     */
    private void apiCallForMyWall() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Selection mode fetches with the connection type and profile id from the arguments,
            // and listing mode uses the no-argument constructor; doInBackground then picks the
            // matching webservice call.
            if (isFromSearch) {
                asyncGetWallList = new AsyncGetMyWllList(strType, strSelectedItems);
                if (asyncGetWallList.getStatus() == AsyncTask.Status.FINISHED) {
                    asyncGetWallList = new AsyncGetMyWllList(strType, strSelectedItems);
                    asyncGetWallList.execute();
                } else if (asyncGetWallList.getStatus() == AsyncTask.Status.PENDING) {
                    asyncGetWallList.execute();
                }
            } else {
                asyncGetWallList = new AsyncGetMyWllList();
                if (asyncGetWallList.getStatus() == AsyncTask.Status.FINISHED) {
                    asyncGetWallList = new AsyncGetMyWllList();
                    asyncGetWallList.execute();
                } else if (asyncGetWallList.getStatus() == AsyncTask.Status.PENDING) {
                    asyncGetWallList.execute();
                }
            }

        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Get all MyWall Data Asynchronously
     */
    private class AsyncGetMyWllList extends AsyncTask<Void, Void, Integer> {

        /**
         * Shown in onPreExecute and dismissed at the start of onPostExecute, whatever the result.
         */
        private ProgressDialog progressDialog;
        private WSGetMyWallList wsGetMyWallList;

        /**
         * These shadow the fragment's fields of the same name and stay empty when the no-argument
         * constructor is used.
         */
        String strType = "", strProfileId = "";

        public AsyncGetMyWllList() {

        }

        public AsyncGetMyWllList(String strType, String strProfileId) {
            this.strType = strType;
            this.strProfileId = strProfileId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetMyWallList = new WSGetMyWallList(getActivity());
            // The overload is chosen by the fragment's isFromSearch, not by which constructor
            // built the task; the two agree because apiCallForMyWall picks the constructor by the
            // same flag.
            return isFromSearch ? wsGetMyWallList.executeWebservice(strType, strProfileId) : wsGetMyWallList.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // result is an Integer compared with int constants, so it is unboxed for each
            // comparison; a result that matches none of the four constants shows nothing.
            if (result == Const.RESULT_SUCCESS) {

                try {

                    // Replaces the whole list; a null or empty result falls through to the else
                    // branch and the empty view.
                    myWallLists = wsGetMyWallList.getMyWallArrayList();

                    if (myWallLists != null && myWallLists.size() > 0) {

                        // Uses the same case-insensitive A-Z order as onClickSortAtoZ, so a reload
                        // replaces any earlier Z-A order.
                        Collections.sort(myWallLists, new Comparator() {
                            public int compare(Object v1, Object v2) {
                                MyWallList m1 = (MyWallList) v1;
                                MyWallList m2 = (MyWallList) v2;
                                return (m1.wallName.toLowerCase()).compareTo(m2.wallName.toLowerCase());
                            }
                        });

                        mListView.setVisibility(View.VISIBLE);
                        mNoRecordTextView.setVisibility(View.GONE);

                        // Reapplies whatever is typed in the search box, which also creates the
                        // adapter and fills tempMyWallLists.
                        onclickSearch(mSearchEditText.getText().toString().trim());

                        // Restores the scroll position stored in Global.radarLastPost, then clears
                        // it so later loads start at the top.
                        mListView.setSelection(Global.radarLastPost);
                        Global.radarLastPost = 0;

                    } else {
                        // The first empty result in listing mode starts the tour and stores the
                        // flag, so the tooltip appears at most once unless that preference is
                        // cleared.
                        if (!isFromSearch && !isToolTipNeedToShow) {
                            //Display Search Tooltip
                            playTooltipOnSearch();
                            Preferences.setPreference(getActivity(), getString(R.string.pref_key_tooltip_wall), true);
                            isToolTipNeedToShow = true;
                        }

                        mListView.setVisibility(View.GONE);
                        mNoRecordTextView.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // Any exception while showing the data is only logged; the progress dialog has
                    // already been dismissed by this point.
                    e.printStackTrace();
                }
            } else if (result == Const.RESULT_FAIL) {
                // Failure texts come from the webservice and pass through the translation table
                // before they are displayed.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                                (languageId, wsGetMyWallList.getMessage())
                        , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                                (languageId, wsGetMyWallList.getMessage())
                        , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.SERVER_EXCEPTION) {
                // Unlike in AsyncAddFollowProfile, the server-exception case here shows the
                // server's own message.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetMyWallList.getMessage())
                        , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }


    /**
     * Add Follow Profile Asynchronously
     */
    private class AsyncAddFollowProfile extends AsyncTask<Void, Void, Integer> {

        /**
         * Follows the same progress-dialog lifecycle as AsyncGetMyWllList.
         */
        private ProgressDialog progressDialog;
        private WSAddFollowProfile wsAddFollowProfile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsAddFollowProfile = new WSAddFollowProfile(getActivity());
            // Sends the selected wall ids, the connection type and the profile id wrapped in
            // square brackets; for example, a profile id of 42 is sent as [42].
            return wsAddFollowProfile.executeWebservice(strWallIdList, strType, "[" + strSelectedItems + "]");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {

                String strMessage = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                        (languageId, wsAddFollowProfile.getMessage());

                // The success text may carry a #### placeholder, which is replaced by whatever
                // adapter.getSelectedWallNames returns; for example, "Followed in ####" with
                // "Family" reads "Followed in Family".
                CommonUtils.successDialog(getActivity(), strMessage.replace("####", adapter.getSelectedWallNames())
                        , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));

            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                                (languageId, wsAddFollowProfile.getMessage())
                        , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                                (languageId, wsAddFollowProfile.getMessage())
                        , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));

            } else if (result == Const.SERVER_EXCEPTION) {
                // Here the server-exception case shows the local alert_server_error text rather
                // than the server's message.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error))
                        , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Closes the floating menu with animation, then dispatches on the tapped button's view id; ids
     * not listed do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_my_wall:
                    onClickHelp();
                    break;
                case R.id.f_btn_mind_map_fragment_my_wall:
                    onClickMindMap();
                    break;
                case R.id.f_btn_sort_z_to_a_fragment_my_wall:
                    onClickSortZtoA();
                    break;
                case R.id.f_btn_sort_a_to_z_fragment_my_wall:
                    onClickSortAtoZ();
                    break;
                case R.id.f_btn_monitoring_my_profile_fragment_my_wall:
                    onClickMonitoringMyProfiles();
                    break;
                case R.id.f_btn_view_profile_fragment_my_wall:
                    onClickAddNewWall();
                    break;
            }
        }
    };

    /**
     * SwipeListener callback that closes whichever row's swipe menu is open; the adapter holds
     * this fragment as its listener from the moment onclickSearch creates it.
     */
    @Override
    public void onCloseSwipe() {
        mListView.smoothCloseMenu();
    }

}
