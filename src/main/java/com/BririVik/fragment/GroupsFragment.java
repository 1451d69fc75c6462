/*
 * Shows the signed-in user's groups, split into "my groups" (the user is the owner) and "joined
 * groups" (anyone else owns them), in one swipeable list with two tabs and a search box. Data
 * arrives through one of two background tasks. One task fetches the user's group list from the
 * server, writes it into the activity's local groups table and reads it back. The other fetches
 * the groups connected to another user, whose id comes from the arguments bundle, without touching
 * the table. Each load fills GroupList, splits it into myGroupList and joinedGroupList, and builds
 * a new GroupListAdapter for whichever tab is active. Search, tab switches and sorting all rework
 * those two lists. onCreateView must run before onResume, because onResume attaches listeners to
 * views and overlays that onCreateView creates.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.GroupListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.listener.SwipeListener;
import com.BririVik.model.GroupModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetConnectedToMyGroups;
import com.BririVik.webservice.WSGetGroupList;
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
 * A fragment that keeps its inflated view across back-stack trips and reloads its data only on
 * first inflation, on pull-to-refresh, or when Global.IsGroupsFragmentRefresh is set. It
 * implements RefreshListener and SwipeListener and passes itself to each GroupListAdapter it
 * builds, so those callbacks reach onRefresh and onCloseSwipe.
 */
public class GroupsFragment extends Fragment implements RefreshListener, SwipeListener {

    private View rootView;
    /**
     * Read from preferences in init and passed to every getTranslateWord call, so all visible text
     * goes through the activity's translation table.
     */
    private String languageId = "";
    private int themeColor, themeId;
    /**
     * GroupList is the full loaded set, and tempGroupList holds the search hits. myGroupList and
     * joinedGroupList are the two tab lists, rebuilt as new lists on every split. Each adapter is
     * built on one of those two lists, so sorting them in place is reflected after
     * notifyDataSetChanged.
     */
    private ArrayList<GroupModel> GroupList, tempGroupList, myGroupList, joinedGroupList;
    private AsyncGroupList asyncGroupList;
    private AsyncConnectedGroupList asyncConnectedGroupList;
    private SwipeMenuListView mGroupListView;
    private GroupListAdapter listAdapter;
    private TextView mNoRecordTextView;
    private EditText mSearchEditText;
    private LinearLayout mMyGroupLayout, mJoinedGroupLayout;
    private ImageView mMyGroupIndicatorImageView, mJoinedGroupIndicatorImageView;
    private TextView mMyGroupTextView, mJoinedGroupTextView;
    /**
     * otherUserId is set only on the "otherProfile" path and is sent by AsyncConnectedGroupList.
     * The two tab texts are the translated base labels that the split methods extend with a count,
     * such as "(3)".
     */
    private String otherUserId = "", myTabText = "", joinedTabText = "";
    /**
     * isJoinedGroupTab picks which tab list is displayed, searched, sorted and swiped.
     * isForMyGroup is true after apiCallForGroupList and false after apiCallForConnectedGroupList,
     * and each new adapter receives it.
     */
    private boolean isJoinedGroupTab = false, isForMyGroup = false;
    /**
     * The arguments bundle, or null when the fragment was opened without one. When present it must
     * carry a "from" string, because every branch on it calls compareTo on that value.
     */
    private Bundle bundle;
    private int screenWidth = 0;

    private FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab2, fab3, fab4, fab5;
    private TourGuide mTourGuideSearch, mTourGuideMenu;
    private ToolTip toolTipSearch, toolTipMenu;
    private Overlay overlaySearch, overlayMenu;
    /**
     * Holds true once the search tour has been played and its preference saved. The tour is
     * started only while it is false, so it appears at most once per install.
     */
    private boolean isToolTipNeedToShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here. onResume, onCreateView and onRefresh all branch on this field, so
        // replacing the arguments later has no effect on them.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from fragments this one
        // pushed. The title bar lives in MainActivity, so it is re-set here each time to undo
        // changes another fragment may have made.
        CommonUtils.hideSoftKeyboard(getActivity());
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_groups)));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_group_white);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

        // The back icon is shown only when the fragment was opened with arguments (from a
        // profile). Without arguments it is INVISIBLE, so it still takes up its space in the
        // header.
        if (bundle != null) {
            ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        } else {
            ((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
        }

        // Another screen sets this global flag to request a reload. It is cleared before loading,
        // so a single setting causes exactly one reload. The same argument routing as in
        // onCreateView decides which list is fetched.
        if (Global.IsGroupsFragmentRefresh) {
            Global.IsGroupsFragmentRefresh = false;
            if (bundle != null) {
                // With "from" equal to "ownProfile", the signed-in user's groups are loaded, going
                // through the local table.
                if (bundle.getString("from").compareTo("ownProfile") == 0) {
                    apiCallForGroupList();
                }

                // With "from" equal to "otherProfile", the "userId" argument is stored before the
                // call, because the background task reads otherUserId when it runs. Any other
                // "from" value loads nothing.
                if (bundle.getString("from").compareTo("otherProfile") == 0) {
                    otherUserId = bundle.getString("userId");
                    apiCallForConnectedGroupList();
                }
            } else {
                // No arguments means the screen was opened directly, so the signed-in user's list
                // is loaded.
                apiCallForGroupList();
            }
        }

        // All listeners are attached here and removed in onPause, so they are active only while
        // the fragment is resumed. Each resume installs fresh instances.
        mGroupListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The activity's image loader is paused only while the list is flinging and
                // resumed for touch scrolling or idle, so thumbnails are not decoded for rows that
                // fly past.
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

        mMyGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CommonUtils.isClickEnable gates each tap. All tab taps and overlay taps in this
                // fragment go through it before acting.
                if (CommonUtils.isClickEnable()) {
                    onClickMyGroup();
                }
            }
        });

        mJoinedGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickJoinedGroup();
                }
            }
        });

        // The search runs only when the keyboard's search action fires, not on each keystroke. The
        // text is trimmed first, so a query of only spaces acts like an empty query and restores
        // the full list.
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.hideSoftKeyboard(getActivity());
                    onclickSearch(mSearchEditText.getText().toString().trim());
                }
                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling still follows.
                return false;
            }
        });

        // The two overlays form a short tour. A tap on the search overlay removes the search tip
        // and starts the menu tip, and a tap on the menu overlay ends the tour. The tours
        // themselves are created only when the search tip is played from AsyncGroupList.
        overlaySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // mTourGuideSearch is assigned only in playTooltipOnSearch, and this overlay
                    // is visible only after that call, so the guide exists whenever this handler
                    // can run.
                    mTourGuideSearch.cleanUp();
                    playTooltipOnMenu();
                }
            }
        });

        // Ends the tour. No further tip is queued after the menu one.
        overlayMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    mTourGuideMenu.cleanUp();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every listener that onResume attached, so no callback reaches this fragment
        // while it is paused or its activity is changing.
        mGroupListView.setOnScrollListener(null);
        mMyGroupLayout.setOnClickListener(null);
        mJoinedGroupLayout.setOnClickListener(null);
        mSearchEditText.setOnEditorActionListener(null);

        overlaySearch.setOnClickListener(null);
        overlayMenu.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is cached in rootView and returned again when the fragment comes back from the
        // back stack. A View can have only one parent, and adding one that still has a parent
        // throws IllegalStateException, so it is first detached from its old container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        // Setup and the first load run only on the first inflation. Later calls reuse the existing
        // view with its lists, adapter and scroll state.
        if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_groups, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            // Clears any pending refresh request, because the load below already fetches fresh
            // data and onResume would otherwise load a second time.
            Global.IsGroupsFragmentRefresh = false;

            // Order matters. init finds the views, setLanguageText and setThemeColor then style
            // the tab labels and floating buttons, and setUpToolTipsAndOverlay creates the
            // overlays that onResume attaches listeners to.
            init();
            setLanguageText();
            setThemeColor();
            setUpToolTipsAndOverlay();
            // Resets the saved list position, so the first load scrolls to the top. setSelection
            // in the load paths reads this value and then clears it.
            Global.groupLastPost = 0;

            // Same routing as in onResume. "ownProfile" and no bundle load the user's own list,
            // and "otherProfile" loads another user's connected groups.
            if (bundle != null) {
                if (bundle.getString("from").compareTo("ownProfile") == 0) {
                    apiCallForGroupList();
                }

                if (bundle.getString("from").compareTo("otherProfile") == 0) {
                    otherUserId = bundle.getString("userId");
                    apiCallForConnectedGroupList();
                }
            } else {
                apiCallForGroupList();
            }
        }
        return rootView;
    }

    /**
     * Reads the stored settings, finds every view, wires the floating menu buttons to
     * clickListener, and installs the swipe menu and swipe listener on the list. It must run after
     * rootView is inflated and before setLanguageText, setThemeColor or any load, all of which use
     * the fields set here.
     */
    private void init() {
        GroupList = new ArrayList<>();
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        // The display width is stored as a string preference. Integer.parseInt throws
        // NumberFormatException if the value is missing or not a number, so it must have been
        // saved before this screen opens. The width sizes both tooltips.
        screenWidth = Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width)));
        isToolTipNeedToShow = Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_tooltip_group));

        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_groups);
        mGroupListView = (SwipeMenuListView) rootView.findViewById(R.id.lv_list_fragment_groups);
        // The footer is added right after the list is found and before any setAdapter call. Older
        // Android versions throw if addFooterView is called after an adapter has been set.
        setFooterView();
        mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_groups);
        mMyGroupLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_group_fragment_groups);
        mJoinedGroupLayout = (LinearLayout) rootView.findViewById(R.id.ll_joined_group_fragment_groups);
        mMyGroupIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_my_group_fragment_groups);
        mJoinedGroupIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_joined_group_fragment_groups);
        mMyGroupTextView = (TextView) rootView.findViewById(R.id.tv_my_group_fragment_groups);
        mJoinedGroupTextView = (TextView) rootView.findViewById(R.id.tv_joined_group_fragment_groups);

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_groups);
        // A tap outside the open floating menu closes it.
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_new_group_fragment_groups);
        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_by_location_fragment_groups);
        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_by_name_fragment_groups);
        fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_groups);
        fab5 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_mind_map_fragment_groups);

        fab1.setOnClickListener(clickListener);
        fab2.setOnClickListener(clickListener);
        fab3.setOnClickListener(clickListener);
        fab4.setOnClickListener(clickListener);
        fab5.setOnClickListener(clickListener);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The real pixel width, used to size the swipe items. A swipe on a 1080-pixel screen shows
        // two items of 270 pixels each, 540 in total.
        final int width = displaymetrics.widthPixels;

        // View type 0 gets swipeable (transparent) items, any other type gets zero-width ones
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 0:
                        createMenu1(menu);
                        break;
                    case 1:
                        createMenu2(menu);
                        break;
                    default:
                        break;
                }
            }

            // Two transparent items, each a quarter of the screen wide, so the row slides by half
            // the screen width. The items are invisible, so the gesture itself, handled in
            // onSwipeStart, is what triggers the delete flow.
            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity());
                openItem.setBackground(R.drawable.ic_traparent);
                openItem.setWidth(width / 4);
                menu.addMenuItem(openItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setBackground(R.drawable.ic_traparent);
                deleteItem.setWidth(width / 4);
                menu.addMenuItem(deleteItem);
            }

            // Two zero-width items, so a row of this view type has nothing to reveal. It can't
            // open to expose the delete flow the wider menu allows.
            private void createMenu2(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity());
                openItem.setBackground(R.drawable.ic_traparent);
                openItem.setWidth(0);
                menu.addMenuItem(openItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setBackground(R.drawable.ic_traparent);
                deleteItem.setWidth(0);
                menu.addMenuItem(deleteItem);
            }
        };

        mGroupListView.setMenuCreator(creator);

        // A swipe acts at its start. Nothing happens when the swipe ends.
        mGroupListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // Only the "my groups" tab reacts to swipes, so position is an index into
                // myGroupList. That index matches the adapter because this tab's adapter is always
                // built on myGroupList.
                if (!isJoinedGroupTab) {
                    // A group flagged as deletable gets the adapter's delete confirmation with its
                    // group id. Otherwise a translated message, explaining that members are still
                    // connected, is shown with an OK button.
                    if (myGroupList.get(position).isCanDelete()) {
                        listAdapter.showDeleteConfirmationDialog(myGroupList.get(position).getGroupId());
                    } else {
                        listAdapter.showBlockDeleteConfirmationDialog(
                                getActivity(),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "You can't delete this group due to Group members still connected.")),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
                        );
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
        // Called through the SwipeListener interface. It animates any open row back to closed,
        // which the adapter can use after its confirmation dialogs finish.
        mGroupListView.smoothCloseMenu();
    }

    /**
     * Sets every fixed text on the screen in the user's language. The tab labels set here have no
     * count. The split methods later replace them with the count versions.
     */
    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mMyGroupTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.my_group)));
        mJoinedGroupTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.joined_groups)));
        mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));

        // The tab base labels are kept in fields so each split can append a fresh count without
        // translating again.
        myTabText = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.my_group));
        joinedTabText = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.joined_groups));

        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_add_new_group)));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_sort_by_location)));
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_sort_by_name)));
        fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_help)));
        fab5.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_mind_map)));
    }

    /**
     * Colours the floating menu button with the theme colour and picks one icon set per theme. For
     * themeId 3, for example, the help button looks up the drawable named
     * "menu_icon_help_theme_3". getIdentifier returns 0 when no resource of that name exists.
     */
    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // Each icon name is the base name followed by "_theme_" and the stored theme id, looked up
        // in the named package.
        int id_img_menu_icon_add_group = getResources().getIdentifier("@drawable/menu_icon_add_group_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_menu_short_by_location = getResources().getIdentifier("@drawable/menu_icon_short_by_location_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_menu_short_by_name = getResources().getIdentifier("@drawable/menu_icon_short_by_name_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_menu_icon_mind_map = getResources().getIdentifier("@drawable/menu_icon_mind_map_theme_" + themeId, null, "com.IBNISLAMIC");

        fab1.setImageResource(id_img_menu_icon_add_group);
        fab2.setImageResource(id_img_menu_short_by_location);
        fab3.setImageResource(id_img_menu_short_by_name);
        fab4.setImageResource(id_img_menu_icon_help);
        fab5.setImageResource(id_img_menu_icon_mind_map);
    }

    /**
     * Builds the two tooltips and the two overlays once, with translated text. Both tooltips are
     * as wide as the stored display width. The search tip opens below its target and the menu tip
     * above it.
     */
    private void setUpToolTipsAndOverlay() {

        toolTipSearch = new ToolTip().setDescription(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Group profile"))
                .setGravity(Gravity.BOTTOM)
                .setWidth(screenWidth);

        toolTipMenu = new ToolTip().setDescription(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add New Groups"))
                .setGravity(Gravity.TOP)
                .setWidth(screenWidth);

        overlaySearch = new Overlay().setBackgroundColor(Color.parseColor("#CC000000")).setStyle(Overlay.Style.RECTANGLE);
        // The search overlay uses a rectangular cutout. The menu overlay uses the default shape
        // with a hole radius of 50, around the round menu button.
        overlayMenu = new Overlay().setBackgroundColor(Color.parseColor("#CC000000")).setHoleRadius(50);
    }

    /**
     * Starts the first tour step on the search box, without a pointer. Its overlay's click
     * listener, attached in onResume, moves the tour on to the menu.
     */
    private void playTooltipOnSearch() {
        mTourGuideSearch = TourGuide.init(getActivity()).with(TourGuide.Technique.CLICK)
                .setPointer(null)
                .setToolTip(toolTipSearch)
                .setOverlay(overlaySearch)
                .playOn(mSearchEditText, 0, 0, 0, 0);
    }

    /**
     * Second tour step, shown on the floating menu's icon. Tapping its overlay removes it.
     */
    private void playTooltipOnMenu() {
        mTourGuideMenu = TourGuide.init(getActivity()).with(TourGuide.Technique.CLICK)
                .setPointer(null)
                .setToolTip(toolTipMenu)
                .setOverlay(overlayMenu)
                .playOn(menu1.getMenuIconView(), 0, 0, 0, 0);
    }

    /**
     * Inflates the shared footer layout without a parent and appends it below the list rows.
     */
    private void setFooterView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.footer, null, false);

        mGroupListView.addFooterView(footerView);
    }

    /**
     * Re-applies a non-empty search after a reload or a tab switch, so the visible list keeps
     * matching the text still in the box. With an empty box the freshly set adapter is kept as it
     * is.
     */
    private void searchAfterApiCall() {
        if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
            onclickSearch(mSearchEditText.getText().toString().trim());
        }
    }

    /**
     * Matches case-insensitively on the group name. The query "ali" matches "Alison Group",
     * because both sides are lowercased before contains. The hits are then split into the two
     * tabs. An empty query sends the whole GroupList through the same split.
     */
    private void onclickSearch(String text) {
        if (text.compareTo("") != 0) {
            tempGroupList = new ArrayList<>();
            for (int i = 0; i < GroupList.size(); i++) {
                // Each group must have a non-null name, or getGroupName().toLowerCase() throws.
                if (GroupList.get(i).getGroupName().toLowerCase().contains(text.toLowerCase())) {
                    tempGroupList.add(GroupList.get(i));
                }
            }
            setMyAndJoinedGroupListWithSearch(tempGroupList);

        } else {
            // Rebuilds the tab lists from the full set, so clearing the search restores every
            // group and both counts.
            setMyAndJoinedGroupListWithSearch(GroupList);
        }
    }

    /**
     * Switches to the "my groups" tab and moves the indicator. The list is shown only when the tab
     * has rows. Otherwise the "no record" text replaces it.
     */
    private void onClickMyGroup() {
        isJoinedGroupTab = false;
        mMyGroupIndicatorImageView.setVisibility(View.VISIBLE);
        mJoinedGroupIndicatorImageView.setVisibility(View.INVISIBLE);

        if (myGroupList != null && myGroupList.size() > 0) {
            mGroupListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            // A new adapter is built on each switch, so a sort applied on the other tab doesn't
            // carry over. The active tab's own list keeps the order it was sorted into.
            listAdapter = new GroupListAdapter(getActivity(), this, myGroupList, isJoinedGroupTab, isForMyGroup);
            mGroupListView.setAdapter(listAdapter);
            // Runs after the adapter is set because the search rebuilds both lists and replaces
            // the adapter. For the current search text, the result is the matching subset, not the
            // whole tab.
            searchAfterApiCall();
        } else {
            mGroupListView.setVisibility(View.GONE);
            mNoRecordTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of onClickMyGroup for the joined tab, built on joinedGroupList with isJoinedGroupTab
     * true. Swipes then do nothing, because onSwipeStart returns early for this tab.
     */
    private void onClickJoinedGroup() {
        isJoinedGroupTab = true;
        mMyGroupIndicatorImageView.setVisibility(View.INVISIBLE);
        mJoinedGroupIndicatorImageView.setVisibility(View.VISIBLE);

        if (joinedGroupList != null && joinedGroupList.size() > 0) {
            mGroupListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            listAdapter = new GroupListAdapter(getActivity(), this, joinedGroupList, isJoinedGroupTab, isForMyGroup);
            mGroupListView.setAdapter(listAdapter);
            searchAfterApiCall();
        } else {
            mGroupListView.setVisibility(View.GONE);
            mNoRecordTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the level-2 mind map for groups only when three checks pass in turn:
     * CommonUtils.checkOfflineActions, a network connection, and the paid-user preference. The
     * last two failures each show a translated OK dialog. A false result from the first check does
     * nothing here.
     */
    private void onClickMindMap() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                // The arguments tell the mind map it was opened from this listing screen as a
                // group profile, not from level 2, with the home button hidden.
                if (Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user))) {
                    Fragment fragment = new MindMapLevel2Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("profile_type", "group");
                    bundle.putBoolean("is_from_level_2", false);
                    bundle.putBoolean("is_from_listing_screen", true);
                    bundle.putBoolean("is_home_visible", false);
                    fragment.setArguments(bundle);

                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The new fragment is added on top of this one, not swapped in, and recorded
                    // on the back stack under this class name. Back therefore returns here with
                    // the cached rootView, and onResume runs again.
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(
                            getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_membership)),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
                    );
                }
            } else {
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok))
                );
            }
        }
    }

    /**
     * Opens the add-group form on top of this fragment under the same offline-action and network
     * checks. When the network check fails, a translated alert is shown.
     */
    private void onClickAddGroup() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new AddNewGroupFragment();

                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();

            } else {
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
                );
            }
        }
    }

    /**
     * Sorts the active tab's list in place by country, then refreshes the adapter. The adapter
     * holds that same list, so no new adapter is needed. An empty or null list is left alone.
     */
    private void onClickSortByLocation() {

        if (isJoinedGroupTab) {
            if (joinedGroupList != null && joinedGroupList.size() > 0) {
                // Collections.sort is stable, so groups from the same country keep their previous
                // order. Sorting by name and then by location gives name order within each
                // country.
                Collections.sort(joinedGroupList, new SortBasedOnLocation());
                listAdapter.notifyDataSetChanged();
            }

        } else {
            if (myGroupList != null && myGroupList.size() > 0) {
                Collections.sort(myGroupList, new SortBasedOnLocation());
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as the location sort, ordering by group name, ignoring case. "apple" and "Banana" sort
     * as apple then Banana.
     */
    private void onClickSortByName() {
        if (isJoinedGroupTab) {
            if (joinedGroupList != null && joinedGroupList.size() > 0) {
                Collections.sort(joinedGroupList, new SortBasedOnName());
                listAdapter.notifyDataSetChanged();
            }
        } else {
            if (myGroupList != null && myGroupList.size() > 0) {
                Collections.sort(myGroupList, new SortBasedOnName());
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens the help page for the group list on top of this fragment. Unlike add and mind map it
     * checks only the network, not checkOfflineActions. The arguments pass the page type, a
     * translated title and the "isIcon" flag as the string "yes".
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "group_list");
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
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
            );
        }
    }

    /**
     * Splits GroupList by owner. A group whose owner id equals the stored user id, ignoring case,
     * goes to myGroupList, and every other group goes to joinedGroupList. Then both tab labels are
     * updated with their counts. New list objects are created, so any adapter built before this
     * call still holds the old lists until it is replaced.
     */
    private void setMyAndJoinedGroupList() {
        myGroupList = new ArrayList<>();
        joinedGroupList = new ArrayList<>();

        for (int i = 0; i < GroupList.size(); i++) {
            // Each group needs a non-null owner id, since equalsIgnoreCase is called on it. The
            // stored user id is read again for every group in the loop.
            if (GroupList.get(i).getGroupOwnerId().equalsIgnoreCase(Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId)))) {
                myGroupList.add(GroupList.get(i));
            } else {
                joinedGroupList.add(GroupList.get(i));
            }
        }

        // The count shown on a tab is capped. 3 groups read "(3)", 12345 read "(9999+)", and an
        // empty list reads "(0)".
        if (myGroupList.size() > 0) {
            if (myGroupList.size() > 9999) {
                mMyGroupTextView.setText(myTabText + " (9999+)");
            } else {
                mMyGroupTextView.setText(myTabText + " (" + myGroupList.size() + ")");
            }
        } else {
            mMyGroupTextView.setText(myTabText + " (0)");
        }

        if (joinedGroupList.size() > 0) {
            if (joinedGroupList.size() > 9999) {
                mJoinedGroupTextView.setText(joinedTabText + " (9999+)");
            } else {
                mJoinedGroupTextView.setText(joinedTabText + " (" + joinedGroupList.size() + ")");
            }
        } else {
            mJoinedGroupTextView.setText(joinedTabText + " (0)");
        }
    }

    /**
     * Same owner split as setMyAndJoinedGroupList, applied to the given list, usually the search
     * hits. It also builds a new adapter for the active tab or shows the "no record" text. The
     * counts show the number of hits per tab, not the totals.
     */
    private void setMyAndJoinedGroupListWithSearch(ArrayList<GroupModel> arrayList) {
        myGroupList = new ArrayList<>();
        joinedGroupList = new ArrayList<>();

        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getGroupOwnerId().equalsIgnoreCase(Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId)))) {
                myGroupList.add(arrayList.get(i));
            } else {
                joinedGroupList.add(arrayList.get(i));
            }
        }

        // Only the active tab's list is displayed. The other tab's filtered list is kept and shown
        // when the user switches, after searchAfterApiCall filters again.
        if (!isJoinedGroupTab) {
            if (myGroupList != null && myGroupList.size() > 0) {
                mGroupListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);
                listAdapter = new GroupListAdapter(getActivity(), this, myGroupList, isJoinedGroupTab, isForMyGroup);
                mGroupListView.setAdapter(listAdapter);
            } else {
                mGroupListView.setVisibility(View.GONE);
                mNoRecordTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (joinedGroupList != null && joinedGroupList.size() > 0) {
                mGroupListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);
                listAdapter = new GroupListAdapter(getActivity(), this, joinedGroupList, isJoinedGroupTab, isForMyGroup);
                mGroupListView.setAdapter(listAdapter);
            } else {
                mGroupListView.setVisibility(View.GONE);
                mNoRecordTextView.setVisibility(View.VISIBLE);
            }
        }

        // Same cap as in setMyAndJoinedGroupList. Counts above 9999 show "(9999+)".
        if (myGroupList.size() > 0) {
            if (myGroupList.size() > 9999) {
                mMyGroupTextView.setText(myTabText + " (9999+)");
            } else {
                mMyGroupTextView.setText(myTabText + " (" + myGroupList.size() + ")");
            }
        } else {
            mMyGroupTextView.setText(myTabText + " (0)");
        }

        if (joinedGroupList.size() > 0) {
            if (joinedGroupList.size() > 9999) {
                mJoinedGroupTextView.setText(joinedTabText + " (9999+)");
            } else {
                mJoinedGroupTextView.setText(joinedTabText + " (" + joinedGroupList.size() + ")");
            }
        } else {
            mJoinedGroupTextView.setText(joinedTabText + " (0)");
        }
    }

    /**
     * Loads the signed-in user's groups. Online, it starts AsyncGroupList. Offline, it shows an
     * alert, then fills the screen from the groups already cached in the activity's local table,
     * with the same split, search and scroll restore as the online path.
     */
    private void apiCallForGroupList() {
        // Set before the load so every adapter built afterwards is told this is the user's own
        // list.
        isForMyGroup = true;
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGroupList = new AsyncGroupList();
            if (asyncGroupList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGroupList = new AsyncGroupList();
                asyncGroupList.execute();
            } else if (asyncGroupList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGroupList.execute();
            }
        } else {
            // The offline alert is shown first, and the cached list still loads behind it, so the
            // user sees the last synced groups.
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
            );

            // The cache holds whatever the last successful AsyncGroupList stored. If it is empty
            // or null, both tabs show "(0)" and the "no record" text.
            GroupList = ((MainActivity) getActivity()).dbTableGroups.getAllGroups();
            if (GroupList != null && GroupList.size() > 0) {
                mGroupListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);

                setMyAndJoinedGroupList();

                if (!isJoinedGroupTab) {
                    if (myGroupList != null && myGroupList.size() > 0) {
                        mGroupListView.setVisibility(View.VISIBLE);
                        mNoRecordTextView.setVisibility(View.GONE);
                        listAdapter = new GroupListAdapter(getActivity(), this, myGroupList, isJoinedGroupTab, isForMyGroup);
                        mGroupListView.setAdapter(listAdapter);
                        searchAfterApiCall();
                        // Restores the list position saved in Global.groupLastPost and then clears
                        // it, so the position is used once. searchAfterApiCall runs first and may
                        // replace the adapter before the selection is set.
                        mGroupListView.setSelection(Global.groupLastPost);
                        Global.groupLastPost = 0;
                    } else {
                        mGroupListView.setVisibility(View.GONE);
                        mNoRecordTextView.setVisibility(View.VISIBLE);
                        myGroupList = new ArrayList<>();
                        mMyGroupTextView.setText(myTabText + " (0)");
                    }
                } else {
                    if (joinedGroupList != null && joinedGroupList.size() > 0) {
                        mGroupListView.setVisibility(View.VISIBLE);
                        mNoRecordTextView.setVisibility(View.GONE);
                        listAdapter = new GroupListAdapter(getActivity(), this, joinedGroupList, isJoinedGroupTab, isForMyGroup);
                        mGroupListView.setAdapter(listAdapter);
                        searchAfterApiCall();
                        mGroupListView.setSelection(Global.groupLastPost);
                        Global.groupLastPost = 0;
                    } else {
                        mGroupListView.setVisibility(View.GONE);
                        mNoRecordTextView.setVisibility(View.VISIBLE);
                        joinedGroupList = new ArrayList<>();
                        mJoinedGroupTextView.setText(joinedTabText + " (0)");
                    }
                }
            } else {
                mGroupListView.setVisibility(View.GONE);
                mNoRecordTextView.setVisibility(View.VISIBLE);
                myGroupList = new ArrayList<>();
                joinedGroupList = new ArrayList<>();
                mMyGroupTextView.setText(myTabText + " (0)");
                mJoinedGroupTextView.setText(joinedTabText + " (0)");
            }
        }
    }

    /**
     * Loads the groups connected to otherUserId. Unlike apiCallForGroupList, there is no offline
     * fallback. Without a network only the alert is shown, and the current lists stay on screen.
     */
    private void apiCallForConnectedGroupList() {
        // Adapters built from this load are told the list is not the user's own.
        isForMyGroup = false;
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncConnectedGroupList = new AsyncConnectedGroupList();
            if (asyncConnectedGroupList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncConnectedGroupList = new AsyncConnectedGroupList();
                asyncConnectedGroupList.execute();
            } else if (asyncConnectedGroupList.getStatus() == AsyncTask.Status.PENDING) {
                asyncConnectedGroupList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
            );
        }
    }

    /**
     * One listener for all five floating buttons, dispatching on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The floating menu is closed, with animation, before each action, so it doesn't stay
            // open over a pushed fragment or a re-sorted list.
            menu1.close(true);

            switch (v.getId()) {
                case R.id.f_btn_help_fragment_groups:
                    onClickHelp();
                    break;

                case R.id.f_btn_mind_map_fragment_groups:
                    onClickMindMap();
                    break;

                case R.id.f_btn_sort_by_location_fragment_groups:
                    onClickSortByLocation();
                    break;

                case R.id.f_btn_sort_by_name_fragment_groups:
                    onClickSortByName();
                    break;

                case R.id.f_btn_add_new_group_fragment_groups:
                    onClickAddGroup();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Fetches the user's group list on a worker thread behind a blocking progress dialog. It syncs
     * the result into the local groups table on the UI thread and shows the table's contents.
     * doInBackground returns one of the Const result codes, and onPostExecute branches on it.
     */
    private class AsyncGroupList extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSGetGroupList wsGetGroupList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the background work starts and dismissed first thing in
            // onPostExecute, whatever the result.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The web service object is kept in a field so onPostExecute can read its list and
            // message after the call returns.
            wsGetGroupList = new WSGetGroupList(getActivity());

            return wsGetGroupList.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Only a success code replaces the data. On RESULT_FAIL, AUTH_FAIL or SERVER_EXCEPTION
            // the lists on screen are left as they were, and any other code shows nothing at all.
            if (result == Const.RESULT_SUCCESS) {
                GroupList = wsGetGroupList.getGroupList();

                if (GroupList != null && GroupList.size() > 0) {
                    // An empty table simply receives the list. Otherwise the table is prepared
                    // with updateTableForOtherGroup, the new list is inserted, and
                    // deleteJunkGroups runs last, in that order.
                    if (((MainActivity) getActivity()).dbTableGroups.isEmptyTable()) {
                        ((MainActivity) getActivity()).dbTableGroups.insertIntoGroups(GroupList);
                    } else {
                        ((MainActivity) getActivity()).dbTableGroups.updateTableForOtherGroup();
                        ((MainActivity) getActivity()).dbTableGroups.insertIntoGroups(GroupList);
                        ((MainActivity) getActivity()).dbTableGroups.deleteJunkGroups();
                    }

                    // The screen is filled from the table, not from the server list, so the online
                    // and offline paths show data of the same shape.
                    GroupList = new ArrayList<GroupModel>();
                    GroupList = ((MainActivity) getActivity()).dbTableGroups.getAllGroups();
                    if (GroupList != null && GroupList.size() > 0) {
                        mGroupListView.setVisibility(View.VISIBLE);
                        mNoRecordTextView.setVisibility(View.GONE);

                        setMyAndJoinedGroupList();

                        if (!isJoinedGroupTab) {
                            if (myGroupList != null && myGroupList.size() > 0) {
                                listAdapter = new GroupListAdapter(getActivity(), GroupsFragment.this, myGroupList, isJoinedGroupTab, isForMyGroup);
                                mGroupListView.setAdapter(listAdapter);
                                searchAfterApiCall();
                                // Same one-time scroll restore as the offline path. The saved
                                // position is applied and then reset to 0.
                                mGroupListView.setSelection(Global.groupLastPost);
                                Global.groupLastPost = 0;
                            } else {
                                mGroupListView.setVisibility(View.GONE);
                                mNoRecordTextView.setVisibility(View.VISIBLE);
                                myGroupList = new ArrayList<>();
                                mMyGroupTextView.setText(myTabText + " (0)");
                                // The search tour plays at most once: the first time a load ends
                                // with nothing to show. It is saved to preferences and to the
                                // field, so neither this session nor later ones show it again.
                                if (!isToolTipNeedToShow) {
                                    playTooltipOnSearch();
                                    Preferences.setPreference(getActivity(), getString(R.string.pref_key_tooltip_group), true);
                                    isToolTipNeedToShow = true;
                                }
                            }
                        } else {
                            if (joinedGroupList != null && joinedGroupList.size() > 0) {
                                listAdapter = new GroupListAdapter(getActivity(), GroupsFragment.this, joinedGroupList, isJoinedGroupTab, isForMyGroup);
                                mGroupListView.setAdapter(listAdapter);
                                searchAfterApiCall();
                                mGroupListView.setSelection(Global.groupLastPost);
                                Global.groupLastPost = 0;
                            } else {
                                mGroupListView.setVisibility(View.GONE);
                                mNoRecordTextView.setVisibility(View.VISIBLE);
                                joinedGroupList = new ArrayList<>();
                                mJoinedGroupTextView.setText(joinedTabText + " (0)");
                            }
                        }
                    } else {
                        mGroupListView.setVisibility(View.GONE);
                        mNoRecordTextView.setVisibility(View.VISIBLE);
                        myGroupList = new ArrayList<>();
                        joinedGroupList = new ArrayList<>();
                        mMyGroupTextView.setText(myTabText + " (0)");
                        mJoinedGroupTextView.setText(joinedTabText + " (0)");

                        if (!isToolTipNeedToShow) {
                            playTooltipOnSearch();
                            Preferences.setPreference(getActivity(), getString(R.string.pref_key_tooltip_group), true);
                            isToolTipNeedToShow = true;
                        }
                    }
                } else {
                    mGroupListView.setVisibility(View.GONE);
                    mNoRecordTextView.setVisibility(View.VISIBLE);
                    myGroupList = new ArrayList<>();
                    joinedGroupList = new ArrayList<>();
                    mMyGroupTextView.setText(myTabText + " (0)");
                    mJoinedGroupTextView.setText(joinedTabText + " (0)");

                    if (!isToolTipNeedToShow) {
                        playTooltipOnSearch();
                        Preferences.setPreference(getActivity(), getString(R.string.pref_key_tooltip_group), true);
                        isToolTipNeedToShow = true;
                    }
                }
            } else if (result == Const.RESULT_FAIL) {
                // A "No Record Found." message from the server is not shown as an error. The
                // comparison ignores case. Any other failure message is translated and shown.
                if (!wsGetGroupList.getMessage().equalsIgnoreCase("No Record Found.")) {
                    CommonUtils.dialogWithOk(
                            getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGroupList.getMessage()),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
                    );
                }
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGroupList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
                );
            } else if (result == Const.SERVER_EXCEPTION) {
                // A server exception shows a generic translated error, not the service's message.
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
                );
            }
        }
    }

    /**
     * Fetches the groups connected to otherUserId behind a progress dialog and displays them
     * directly. Nothing is written to the local groups table, so the user's cached list is not
     * affected by viewing another profile.
     */
    private class AsyncConnectedGroupList extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSGetConnectedToMyGroups wsGetConnectedToMyGroups;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetConnectedToMyGroups = new WSGetConnectedToMyGroups(getActivity());

            // otherUserId must already be set. Both onResume and onCreateView assign it from the
            // "userId" argument before starting this task.
            return wsGetConnectedToMyGroups.executeWebservice(otherUserId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == Const.RESULT_SUCCESS) {
                // The list from the service replaces GroupList, so a later search on this screen
                // filters the other user's connected groups.
                GroupList = new ArrayList<GroupModel>();
                GroupList = wsGetConnectedToMyGroups.getGroupList();

                // On another user's list the mind-map button is hidden. It stays hidden for the
                // rest of this fragment's life, because nothing here shows it again.
                fab5.setVisibility(View.GONE);

                if (GroupList != null && GroupList.size() > 0) {
                    mGroupListView.setVisibility(View.VISIBLE);
                    mNoRecordTextView.setVisibility(View.GONE);

                    // The split still compares owners with the signed-in user's id, so "my groups"
                    // holds the connected groups that the signed-in user owns.
                    setMyAndJoinedGroupList();

                    if (!isJoinedGroupTab) {
                        if (myGroupList != null && myGroupList.size() > 0) {
                            listAdapter = new GroupListAdapter(getActivity(), GroupsFragment.this, myGroupList, isJoinedGroupTab, isForMyGroup);
                            mGroupListView.setAdapter(listAdapter);
                            searchAfterApiCall();
                        } else {
                            mGroupListView.setVisibility(View.GONE);
                            mNoRecordTextView.setVisibility(View.VISIBLE);
                            myGroupList = new ArrayList<>();
                            mMyGroupTextView.setText(myTabText + " (0)");
                        }
                    } else {
                        if (joinedGroupList != null && joinedGroupList.size() > 0) {
                            listAdapter = new GroupListAdapter(getActivity(), GroupsFragment.this, joinedGroupList, isJoinedGroupTab, isForMyGroup);
                            mGroupListView.setAdapter(listAdapter);
                            searchAfterApiCall();
                        } else {
                            mGroupListView.setVisibility(View.GONE);
                            mNoRecordTextView.setVisibility(View.VISIBLE);
                            joinedGroupList = new ArrayList<>();
                            mJoinedGroupTextView.setText(joinedTabText + " (0)");
                        }
                    }
                } else {
                    mGroupListView.setVisibility(View.GONE);
                    mNoRecordTextView.setVisibility(View.VISIBLE);
                    myGroupList = new ArrayList<>();
                    joinedGroupList = new ArrayList<>();
                    mMyGroupTextView.setText(myTabText + " (0)");
                    mJoinedGroupTextView.setText(joinedTabText + " (0)");
                }
            } else if (result == Const.RESULT_FAIL) {
                // As in AsyncGroupList, "No Record Found." is not shown as an error, and other
                // failure messages are translated and shown.
                if (!wsGetConnectedToMyGroups.getMessage().equalsIgnoreCase("No Record Found.")) {
                    CommonUtils.dialogWithOk(
                            getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetConnectedToMyGroups.getMessage()),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
                    );
                }
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetConnectedToMyGroups.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
                );
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
                );
            }
        }
    }

    /**
     * Pull-to-refresh entry point. The "ownProfile" branch and the no-bundle branch reload from
     * the server and only show an alert when offline. The "otherProfile" branch goes through
     * apiCallForConnectedGroupList.
     */
    @Override
    public void onRefresh() {
        // Unlike onResume and onCreateView, the "ownProfile" branch and the no-argument branch
        // start AsyncGroupList here directly, without setting isForMyGroup.
        if (bundle != null) {
            if (bundle.getString("from").compareTo("ownProfile") == 0) {
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    asyncGroupList = new AsyncGroupList();
                    if (asyncGroupList.getStatus() == AsyncTask.Status.FINISHED) {
                        asyncGroupList = new AsyncGroupList();
                        asyncGroupList.execute();
                    } else if (asyncGroupList.getStatus() == AsyncTask.Status.PENDING) {
                        asyncGroupList.execute();
                    }
                } else {
                    CommonUtils.dialogWithOk(
                            getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
                    );
                }
            }

            // The connected-groups refresh reuses otherUserId as stored by the first load, because
            // this path doesn't read "userId" again.
            if (bundle.getString("from").compareTo("otherProfile") == 0) {
                apiCallForConnectedGroupList();
            }
        } else if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGroupList = new AsyncGroupList();
            if (asyncGroupList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGroupList = new AsyncGroupList();
                asyncGroupList.execute();
            } else if (asyncGroupList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGroupList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
            );
        }
    }

    /**
     * Orders groups by country, ignoring case. "egypt" comes before "India". Only GroupModel lists
     * are sorted with it, and each group needs a non-null country, since compareToIgnoreCase is
     * called on it.
     */
    public class SortBasedOnLocation implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            GroupModel obj1 = (GroupModel) lhs;
            GroupModel obj2 = (GroupModel) rhs;

            // Country is the only key. Groups from the same country compare as equal and keep
            // their relative order, because the sort is stable.
            return obj1.getCountry().compareToIgnoreCase(obj2.getCountry());
        }
    }

    /**
     * Orders groups by name, ignoring case. Each group needs a non-null name.
     */
    public class SortBasedOnName implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            GroupModel obj1 = (GroupModel) lhs;
            GroupModel obj2 = (GroupModel) rhs;

            // Names that differ only in case compare equal. "Alpha" and "alpha" keep whatever
            // order they had before the sort.
            return obj1.getGroupName().compareToIgnoreCase(obj2.getGroupName());
        }
    }

}
