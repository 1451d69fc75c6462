/*
 * Shows recommended connections in four tabs: personal users, enterprises, networks and groups.
 * All four tabs share one ListView, one letter index and one keyword search box. A background task
 * fetches all four lists in one web-service call, using the user id stored in preferences. It
 * sorts each list by name, fills the four count labels and binds the list for the tab named by
 * type. Tab clicks, search, the sort buttons and refreshes all rebuild the visible list through
 * the setAdapterFor methods, which build the letter index from the same list so index positions
 * match list rows. The view is inflated once and then reused, and listeners are attached in
 * onResume and removed in onPause.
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.FriendsEnterpriseListAdapter;
import com.BririVik.adapter.FriendsGroupListAdapter;
import com.BririVik.adapter.FriendsNetworkListAdapter;
import com.BririVik.adapter.FriendsPersonListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.model.GroupModel;
import com.BririVik.model.NetworkModel;
import com.BririVik.model.UserModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetRecommendedFriends;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Implements RefreshListener so that onRefresh can start a full refetch; every adapter built here
 * receives this fragment as its second constructor argument.
 */
public class RecommendedFriendsFragment extends Fragment implements RefreshListener {

    // Variables ..
    private View rootView;
    /**
     * Holds the latest fetch task so onDestroy can cancel it; a new instance is made for each
     * fetch because one AsyncTask instance can be executed only once.
     */
    private AsyncGetRecommendedFriends asyncGetRecommendedFriendsList;
    /**
     * languageId selects the translation for every visible label, and sendBy is the user id sent
     * with the recommended-friends request; both stay empty until init reads them from
     * preferences.
     */
    private String languageId = "", sendBy = "";
    /**
     * Read once in init: themeColor tints the header text and the floating menu button, and
     * themeId is the suffix appended to the menu icon drawable names.
     */
    private int themeColor, themeId;
    /**
     * Every rebinding step reads this to decide which of the four lists to show; it starts at U,
     * so the personal tab is the one bound after the first fetch.
     */
    private String type = "U";  // U = User, E = Enterprise, N = network, G = group

    // Layout
    private ScrollView mScrollView;
    /**
     * Holds one clickable TextView per index entry of the list last bound; it is cleared and
     * rebuilt on every non-empty bind.
     */
    private LinearLayout mAlphaBetLayout;
    /**
     * mNoRecordTextView replaces the list when the bound list is null or empty;
     * mConnectionsTextView acts as a back button and carries the theme color.
     */
    private TextView mNoRecordTextView, mConnectionsTextView;
    /**
     * The single ListView shared by all four tabs; switching tabs only swaps its adapter.
     */
    private ListView mListView;
    /**
     * Its trimmed text is re-applied as a filter after each fetch, tab switch and sort, so a
     * search stays active until the box is emptied and searched again.
     */
    private EditText mSearchEditText;
    /**
     * Tapping one of these four layouts switches to its tab.
     */
    private LinearLayout mPersonalLayout, mBusinessLayout, mNetworkLayout, mGroupLayout;
    /**
     * Tab captions, filled with translated text in setLanguageText.
     */
    private TextView mPersonalTextView, mBusinessTextView, mNetworkTextView, mGroupTextView;
    /**
     * Count labels show "(n)" and cap at "(9999+)"; after a search they show the filtered counts,
     * not the full sizes.
     */
    private TextView mPersonalCountTextView, mBusinessCountTextView, mNetworkCountTextView, mGroupCountTextView;

    /**
     * The tab click handlers make exactly one of these visible to mark the active tab.
     */
    private ImageView mPersonalIndicatorImageView, mBusinessIndicatorImageView, mNetworkIndicatorImageView, mGroupIndicatorImageView;
    /**
     * Kept so that sorting by name can notify the current adapter instead of building a new one.
     */
    private FriendsNetworkListAdapter networkListAdapter;
    private FriendsGroupListAdapter groupListAdapter;

    private FloatingActionMenu menu1; // Floating action menu
    private FloatingActionButton fab1, fab2, fab3; // Floating action menu
    /**
     * Shared between the fetch task, which shows and dismisses it, and onDestroy, which dismisses
     * it if it is still showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Full lists from the last successful fetch, sorted by name when they arrive; the sort buttons
     * reorder them, and search filters copies of them without changing them.
     */
    private ArrayList<UserModel> userModelList;
    private ArrayList<EnterpriseModel> enterpriseModelList;
    private ArrayList<NetworkModel> networkModelList;
    private ArrayList<GroupModel> groupModelList;
    /**
     * Built anew on every non-empty bind of its tab, so each one holds whatever list, full or
     * filtered, was passed to that bind.
     */
    private FriendsPersonListAdapter personProfileListAdapter;
    private FriendsEnterpriseListAdapter enterpriseListAdapter;
    /**
     * Filtered copies rebuilt by each onclickSearch call; they are bound for the current tab but
     * never written back into the full lists.
     */
    private ArrayList<UserModel> tempUserModelList;
    private ArrayList<EnterpriseModel> tempEnterpriseModelList;
    private ArrayList<NetworkModel> tempNetworkModelList;
    private ArrayList<GroupModel> tempGroupModelList;
    /**
     * The full alphabet loaded from R.array.array_alphabet in init; alphabetArrayList ends up as a
     * fixed-size Arrays.asList view of it and serves as the candidate letters for every index.
     */
    private String[] arrayAlphabet;
    private List<String> alphabetArrayList;
    /**
     * Per-tab index entries: only the alphabet letters that start at least one name in the list
     * last bound for that tab, kept in alphabet order.
     */
    private List<String> bAlphabetArrayList, pAlphabetArrayList, nAlphabetArrayList, gAlphabetArrayList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Each resume switches the activity's shared title bar to the normal layout, with the back
        // arrow, this screen's translated title and its header icon.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);

        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_recommended_friends)));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_recommended_connections_white);
        // When the shared refresh flag is set, it is cleared before the fetch so that one request
        // leads to one fetch.
        if (Global.IsRecommendedFriendsFragmentRefresh) {
            Global.IsRecommendedFriendsFragmentRefresh = false;
            apiCallForGetRecommendedConnections();
        }
        // Pauses the activity's image loader during a fling and resumes it for any other scroll
        // state, so images are not loaded for rows that are flying past.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_FLING) {
                    ((MainActivity) getActivity()).imageLoader.pause();
                } else {
                    ((MainActivity) getActivity()).imageLoader.resume();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        // Each tab layout acts only when CommonUtils.isClickEnable() returns true.
        mPersonalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable())
                    onClickPersonal();
            }
        });
        mBusinessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable())
                    onClickBusiness();
            }
        });
        mNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable())
                    onClickNetwork();
            }
        });
        mGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable())
                    onClickGroup();
            }
        });
        // The header text works as a back button by performing a click on the activity's back
        // arrow.
        mConnectionsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).mBackImageView.performClick();
            }
        });
        // Only the keyboard's search action runs a search; returning false leaves the action
        // unconsumed, so its default handling still happens.
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.hideSoftKeyboard(getActivity());
                    // Searching with an empty box still calls onclickSearch with an empty string,
                    // and contains("") matches every name, so all rows are shown again and the
                    // counts return to the full sizes.
                    onclickSearch(mSearchEditText.getText().toString().trim());
                }
                return false;
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every listener attached in onResume so that no callback reaches this fragment
        // while it is paused; onResume attaches fresh ones when it returns.
        mListView.setOnScrollListener(null);
        mPersonalLayout.setOnClickListener(null);
        mBusinessLayout.setOnClickListener(null);
        mNetworkLayout.setOnClickListener(null);
        mGroupLayout.setOnClickListener(null);
        mConnectionsTextView.setOnClickListener(null);
        mSearchEditText.setOnEditorActionListener(null);

    }

    @Override
    public void onDestroy() {
        // Cancelling the task means AsyncTask will not call onPostExecute, so the result handler
        // does not touch views after the fragment is destroyed; the dialog it opened is closed as
        // well.
        if (asyncGetRecommendedFriendsList != null) {
            asyncGetRecommendedFriendsList.cancel(true);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once. On later calls the kept rootView is removed from its old
        // parent first, because a View that already has a parent cannot be added to another
        // container. A reused view keeps its lists and makes no new fetch.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // First creation: init must run before setLanguageText and setThemeColor, because both
            // use the views and preference values that init loads.
            rootView = inflater.inflate(R.layout.fragment_recommended_friends, container, false);
            // Any pending refresh request is cleared because a fresh fetch follows below.
            Global.IsRecommendedFriendsFragmentRefresh = false;
            init();
            setLanguageText();
            setThemeColor();
            // The saved row position is reset to 0 before the first bind reads it, so the first
            // list opens at the top.
            Global.recommandedConnectionLastPost = 0;
            apiCallForGetRecommendedConnections();
        }
        return rootView;
    }

    /**
     * Loads preference values and view references, wires the three floating buttons to one shared
     * listener and loads the alphabet used by every index builder; it must run before any bind.
     */
    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        sendBy = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));

        mScrollView = (ScrollView) rootView.findViewById(R.id.sv_fragment_connections);
        mAlphaBetLayout = rootView.findViewById(R.id.ll_alphabet_fragment_connections);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_connections);
        mConnectionsTextView = (TextView) rootView.findViewById(R.id.tv_recommended_fragment_connections);
        mListView = (ListView) rootView.findViewById(R.id.lv_connectionslist_fragment_connections);
        mSearchEditText = rootView.findViewById(R.id.et_search_fragment_connections);
        mPersonalLayout = rootView.findViewById(R.id.ll_personal_fragment_connections);
        mBusinessLayout = rootView.findViewById(R.id.ll_business_fragment_connections);
        mNetworkLayout = rootView.findViewById(R.id.ll_network_fragment_connections);
        mGroupLayout = rootView.findViewById(R.id.ll_group_fragment_connections);
        mPersonalTextView = rootView.findViewById(R.id.tv_personal_fragment_connections);
        mBusinessTextView = rootView.findViewById(R.id.tv_business_fragment_connections);
        mNetworkTextView = rootView.findViewById(R.id.tv_network_fragment_connections);
        mGroupTextView = rootView.findViewById(R.id.tv_group_fragment_connections);
        mPersonalCountTextView = rootView.findViewById(R.id.tv_personal_count_fragment_connections);
        mBusinessCountTextView = rootView.findViewById(R.id.tv_business_count_fragment_connections);
        mNetworkCountTextView = rootView.findViewById(R.id.tv_network_count_fragment_connections);
        mGroupCountTextView = rootView.findViewById(R.id.tv_group_count_fragment_connections);
        mPersonalIndicatorImageView = rootView.findViewById(R.id.iv_personal_indicator_fragment_connections);
        mBusinessIndicatorImageView = rootView.findViewById(R.id.iv_business_indicator_fragment_connections);
        mNetworkIndicatorImageView = rootView.findViewById(R.id.iv_network_indicator_fragment_connections);
        mGroupIndicatorImageView = rootView.findViewById(R.id.iv_group_indicator_fragment_connections);

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_connections); // Floating action menu
        // A touch outside the open floating menu closes it.
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_connections); // Floating action menu
        fab1.setOnClickListener(clickListener);
        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_by_date_fragment_connections); // Floating action menu
        fab2.setOnClickListener(clickListener);
        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_by_name_fragment_connections); // Floating action menu
        fab3.setOnClickListener(clickListener);

        alphabetArrayList = new ArrayList<>();
        // The alphabet array sets which letters can appear in an index and in what order; the
        // array builders match its entries against uppercased names.
        arrayAlphabet = getResources().getStringArray(R.array.array_alphabet);
        alphabetArrayList = Arrays.asList(arrayAlphabet);
    }

    /**
     * Every label goes through the activity's translation table with languageId; some keys come
     * from string resources and others are literal English text.
     */
    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help")); // Floating action menu
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sort by Last Update")); // Floating action menu
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_sort_by_name))); // Floating action menu
        mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
        mPersonalTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.personal)));
        mBusinessTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.business)));
        mNetworkTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.network)));
        mGroupTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.group)));
        mConnectionsTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.friends)));
    }

    /**
     * Applies the stored theme color. Icon drawable names are built by appending themeId and are
     * resolved to resource ids at run time with getIdentifier.
     */
    private void setThemeColor() {
        mConnectionsTextView.setBackgroundColor(themeColor);
        menu1.setMenuButtonColorNormal(themeColor); // Floating action menu
        menu1.setMenuButtonColorPressed(themeColor); // Floating action menu

        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help); // Floating action menu
        int id_img_menu_short_by_date = getResources().getIdentifier("@drawable/menu_icon_short_by_date_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id_img_menu_short_by_date); // Floating action menu
        int id_img_menu_short_by_name = getResources().getIdentifier("@drawable/menu_icon_short_by_name_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id_img_menu_short_by_name); // Floating action menu
    }

    /**
     * One listener serves all three floating buttons: the menu is closed first, then the button id
     * picks the action, and ids not listed here do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            menu1.close(true); // Floating action menu

            switch (view.getId()) {
                case R.id.f_btn_help_fragment_connections: // Floating action menu
                    onClickHelp();
                    break;
                case R.id.f_btn_sort_by_date_fragment_connections: // Floating action menu
                    onClickSortByDate();
                    break;
                case R.id.f_btn_sort_by_name_fragment_connections: // Floating action menu
                    onClickSortByName();
                    break;
            }
        }
    };

    /**
     * Sorts every non-empty list oldest first by updated date, then replaces it with a reversed
     * copy so that the newest items come first. The fields now point to new lists, so the visible
     * tab gets a new adapter and a rebuilt letter index instead of a notify. Any search text is
     * then applied again.
     */
    private void onClickSortByDate() {

        if (userModelList != null && userModelList.size() > 0) {
            // Example: items updated at times t1 < t2 < t3 sort to t1, t2, t3 and reverse to t3,
            // t2, t1. An item whose date fails to parse compares as earliest, so it ends up last
            // after the reverse.
            Collections.sort(userModelList, new RecommendedFriendsFragment.SortBasedOnDateOnUserModel());
            userModelList = reverseUser(userModelList);
        }
        if (enterpriseModelList != null && enterpriseModelList.size() > 0) {
            Collections.sort(enterpriseModelList, new RecommendedFriendsFragment.SortBasedOnDateOnEnterpriseModel());
            enterpriseModelList = reverseBusiness(enterpriseModelList);
        }
        if (networkModelList != null && networkModelList.size() > 0) {
            Collections.sort(networkModelList, new RecommendedFriendsFragment.SortBasedOnDateOnNetworkModel());
            networkModelList = reverseNetwork(networkModelList);
        }
        if (groupModelList != null && groupModelList.size() > 0) {
            Collections.sort(groupModelList, new RecommendedFriendsFragment.SortBasedOnDateOnGroupModel());
            groupModelList = reverseGroup(groupModelList);
        }

        // Only the tab named by type is rebound; the other lists are reordered now and show in the
        // new order when their tab is chosen.
        if (type.equalsIgnoreCase("U")) {
            setAdapterForPersonal(userModelList);
        }
        if (type.equalsIgnoreCase("E")) {
            setAdapterForBusiness(enterpriseModelList);
        }
        if (type.equalsIgnoreCase("N")) {
            setAdapterForNetwork(networkModelList);
        }
        if (type.equalsIgnoreCase("G")) {
            setAdapterForGroup(groupModelList);
        }
        // With search text present, the rebound full list is replaced at once by a filtered copy
        // built from the newly ordered list.
        searchAfterApiCall();
    }

    /**
     * Name sorting works in place on the same list objects, so the visible tab is notified, and
     * rebound only when search text filters it. The letter index is left as it was otherwise.
     */
    private void onClickSortByName() {
        // Sorts in place by name, ignoring case, so existing adapters that hold these same list
        // objects see the new order.
        if (userModelList != null && userModelList.size() > 0) {
            Collections.sort(userModelList, new RecommendedFriendsFragment.SortBasedOnNameOnUserModel());
        }
        if (enterpriseModelList != null && enterpriseModelList.size() > 0) {
            Collections.sort(enterpriseModelList, new RecommendedFriendsFragment.SortBasedOnNameOnEnterpriseModel());
        }
        if (networkModelList != null && networkModelList.size() > 0) {
            Collections.sort(networkModelList, new RecommendedFriendsFragment.SortBasedOnNameOnNetworkModel());
        }
        if (groupModelList != null && groupModelList.size() > 0) {
            Collections.sort(groupModelList, new RecommendedFriendsFragment.SortBasedOnNameOnGroupModel());
        }

        // Adapters only exist once a non-empty list has been shown
        if (type.equalsIgnoreCase("U") && personProfileListAdapter != null) {
            personProfileListAdapter.notifyDataSetChanged();
        }
        if (type.equalsIgnoreCase("E") && enterpriseListAdapter != null) {
            enterpriseListAdapter.notifyDataSetChanged();
        }
        if (type.equalsIgnoreCase("N") && networkListAdapter != null) {
            networkListAdapter.notifyDataSetChanged();
        }
        if (type.equalsIgnoreCase("G") && groupListAdapter != null) {
            groupListAdapter.notifyDataSetChanged();
        }
        // With search text present, onclickSearch rebuilds the filtered copies in name order and
        // binds a new adapter for the visible tab.
        searchAfterApiCall();
    }

    /**
     * Returns a new list holding the elements in reverse order and leaves the argument unchanged;
     * an empty list gives an empty list. For [a, b, c] the loop reads indexes 2, 1 and 0 and
     * returns [c, b, a].
     */
    public ArrayList<UserModel> reverseUser(ArrayList<UserModel> list) {
        int length = list.size();
        ArrayList<UserModel> result = new ArrayList<>(length);
        for (int i = length - 1; i >= 0; i--) {
            result.add(list.get(i));
        }
        return result;
    }

    /**
     * Same reversal for enterprise items: a new list comes back and the input keeps its order.
     */
    public ArrayList<EnterpriseModel> reverseBusiness(ArrayList<EnterpriseModel> list) {
        int length = list.size();
        ArrayList<EnterpriseModel> result = new ArrayList<>(length);
        for (int i = length - 1; i >= 0; i--) {
            result.add(list.get(i));
        }
        return result;
    }

    /**
     * Same reversal for network items: a new list comes back and the input keeps its order.
     */
    public ArrayList<NetworkModel> reverseNetwork(ArrayList<NetworkModel> list) {
        int length = list.size();
        ArrayList<NetworkModel> result = new ArrayList<>(length);
        for (int i = length - 1; i >= 0; i--) {
            result.add(list.get(i));
        }
        return result;
    }

    /**
     * Same reversal for group items: a new list comes back and the input keeps its order.
     */
    public ArrayList<GroupModel> reverseGroup(ArrayList<GroupModel> list) {
        int length = list.size();
        ArrayList<GroupModel> result = new ArrayList<>(length);
        for (int i = length - 1; i >= 0; i--) {
            result.add(list.get(i));
        }
        return result;
    }

    /**
     * Opens the help screen only when a network is available. It passes type "friends", a
     * translated title and isIcon "yes" through the arguments bundle.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "friends");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add, rather than replace, keeps this fragment and its retained view underneath. The
            // transaction goes on the back stack under this class name, so back returns here.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // Without a network, only a translated no-internet alert is shown and nothing is
            // added.
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * One fetch of all four recommended lists. The web-service object is created in doInBackground
     * and read in onPostExecute, which works because AsyncTask runs the first before the second.
     */
    private class AsyncGetRecommendedFriends extends AsyncTask<Void, Void, Integer> {
        private WSGetRecommendedFriends wsGetRecommendedFriends;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request starts; the dialog is dismissed in
            // onPostExecute, or in onDestroy if the task is cancelled.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            wsGetRecommendedFriends = new WSGetRecommendedFriends(getActivity());
            // Sends the stored user id; the returned code selects the branch taken in
            // onPostExecute.
            return wsGetRecommendedFriends.executeWebservice(sendBy);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Code 1 means success. Count labels cap at four digits: 42 users shows (42), 9999
            // shows (9999), and 12000 shows (9999+).
            if (integer == 1) {
                if (wsGetRecommendedFriends.getUserModelList().size() > 9999) {
                    mPersonalCountTextView.setText("(9999+)");
                } else {
                    mPersonalCountTextView.setText("(" + wsGetRecommendedFriends.getUserModelList().size() + ")");
                }
                if (wsGetRecommendedFriends.getEnterpriseModelList().size() > 9999) {
                    mBusinessCountTextView.setText("(9999+)");
                } else {
                    mBusinessCountTextView.setText("(" + wsGetRecommendedFriends.getEnterpriseModelList().size() + ")");
                }
                if (wsGetRecommendedFriends.getNetworkModelList().size() > 9999) {
                    mNetworkCountTextView.setText("(9999+)");
                } else {
                    mNetworkCountTextView.setText("(" + wsGetRecommendedFriends.getNetworkModelList().size() + ")");
                }
                if (wsGetRecommendedFriends.getGroupModelList().size() > 9999) {
                    mGroupCountTextView.setText("(9999+)");
                } else {
                    mGroupCountTextView.setText("(" + wsGetRecommendedFriends.getGroupModelList().size() + ")");
                }
                // Each non-empty result becomes the field and is then sorted by name in place. An
                // empty result is replaced by a new empty list, so the items of a previous fetch
                // do not remain.
                if (wsGetRecommendedFriends.getUserModelList().size() > 0) {
                    userModelList = new ArrayList<>();
                    userModelList = wsGetRecommendedFriends.getUserModelList();
                    sortPersonalByName();
                } else
                    userModelList = new ArrayList<>();
                if (wsGetRecommendedFriends.getEnterpriseModelList().size() > 0) {
                    enterpriseModelList = new ArrayList<>();
                    enterpriseModelList = wsGetRecommendedFriends.getEnterpriseModelList();
                    sortBusinessByName();
                } else
                    enterpriseModelList = new ArrayList<>();
                if (wsGetRecommendedFriends.getNetworkModelList().size() > 0) {
                    networkModelList = new ArrayList<>();
                    networkModelList = wsGetRecommendedFriends.getNetworkModelList();
                    sortNetworkByName();
                } else
                    networkModelList = new ArrayList<>();
                if (wsGetRecommendedFriends.getGroupModelList().size() > 0) {
                    groupModelList = new ArrayList<>();
                    groupModelList = wsGetRecommendedFriends.getGroupModelList();
                    sortGroupByName();
                } else
                    groupModelList = new ArrayList<>();
                // Only the visible tab is bound. searchAfterApiCall then filters it, and updates
                // the counts of every non-empty list, when the search box has text.
                if (type.equalsIgnoreCase("U")) {
                    setAdapterForPersonal(userModelList);
                    searchAfterApiCall();
                }
                if (type.equalsIgnoreCase("E")) {
                    setAdapterForBusiness(enterpriseModelList);
                    searchAfterApiCall();
                }
                if (type.equalsIgnoreCase("N")) {
                    setAdapterForNetwork(networkModelList);
                    searchAfterApiCall();
                }
                if (type.equalsIgnoreCase("G")) {
                    setAdapterForGroup(groupModelList);
                    searchAfterApiCall();
                }
            } else if (integer == 0) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetRecommendedFriends.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (integer == -1) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetRecommendedFriends.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (integer == 2) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Re-applies the current trimmed search text. With an empty box it does nothing, leaving
     * whatever was just bound and its counts.
     */
    private void searchAfterApiCall() {
        if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
            onclickSearch(mSearchEditText.getText().toString().trim());
        }
    }

    /**
     * Starts a fetch when a network is available; otherwise it shows a no-internet alert and keeps
     * the current lists.
     */
    private void apiCallForGetRecommendedConnections() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A new task object is created on every call because an AsyncTask instance can run
            // only once; a freshly created task is PENDING, so it is executed here.
            asyncGetRecommendedFriendsList = new AsyncGetRecommendedFriends();
            if (asyncGetRecommendedFriendsList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetRecommendedFriendsList = new AsyncGetRecommendedFriends();
                asyncGetRecommendedFriendsList.execute();
            } else if (asyncGetRecommendedFriendsList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetRecommendedFriendsList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Filters each non-empty full list into its temp copy by a case-insensitive substring match on
     * the name. It updates that tab's count label and binds the copy only for the tab named by
     * type. For example, "an" keeps Anna and Brian but not Bob, so those three users show (2).
     */
    private void onclickSearch(String stringSearch) {

        if (userModelList != null && userModelList.size() > 0) {
            tempUserModelList = new ArrayList<>();
            for (int i = 0; i < userModelList.size(); i++) {
                if (userModelList.get(i).getUserName().toLowerCase().contains(stringSearch.toLowerCase())) {
                    tempUserModelList.add(userModelList.get(i));
                }
            }
            // Binding the filtered copy means the adapter rows and the letter index positions both
            // refer to the copy, not to the full list.
            if (type.equalsIgnoreCase("U")) {
                setAdapterForPersonal(tempUserModelList);
            }

            if (tempUserModelList.size() > 9999) {
                mPersonalCountTextView.setText("(9999+)");
            } else {
                mPersonalCountTextView.setText("(" + tempUserModelList.size() + ")");
            }
        }

        // Enterprise names are filtered the same way; the copy is bound only when the enterprise
        // tab is active.
        if (enterpriseModelList != null && enterpriseModelList.size() > 0) {
            tempEnterpriseModelList = new ArrayList<>();
            for (int i = 0; i < enterpriseModelList.size(); i++) {
                if (enterpriseModelList.get(i).getEnterpriseName().toLowerCase().contains(stringSearch.toLowerCase())) {
                    tempEnterpriseModelList.add(enterpriseModelList.get(i));
                }
            }
            if (type.equalsIgnoreCase("E")) {
                setAdapterForBusiness(tempEnterpriseModelList);
            }

            if (tempEnterpriseModelList.size() > 9999) {
                mBusinessCountTextView.setText("(9999+)");
            } else {
                mBusinessCountTextView.setText("(" + tempEnterpriseModelList.size() + ")");
            }
        }


        // Network names are filtered the same way; the copy is bound only when the network tab is
        // active.
        if (networkModelList != null && networkModelList.size() > 0) {
            tempNetworkModelList = new ArrayList<>();
            for (int i = 0; i < networkModelList.size(); i++) {
                if (networkModelList.get(i).getNetworkName().toLowerCase().contains(stringSearch.toLowerCase())) {
                    tempNetworkModelList.add(networkModelList.get(i));
                }
            }
            if (type.equalsIgnoreCase("N")) {
                setAdapterForNetwork(tempNetworkModelList);
            }

            if (tempNetworkModelList.size() > 9999) {
                mNetworkCountTextView.setText("(9999+)");
            } else {
                mNetworkCountTextView.setText("(" + tempNetworkModelList.size() + ")");
            }
        }

        // Group names are filtered the same way; the copy is bound only when the group tab is
        // active.
        if (groupModelList != null && groupModelList.size() > 0) {
            tempGroupModelList = new ArrayList<>();
            for (int i = 0; i < groupModelList.size(); i++) {
                if (groupModelList.get(i).getGroupName().toLowerCase().contains(stringSearch.toLowerCase())) {
                    tempGroupModelList.add(groupModelList.get(i));
                }
            }
            if (type.equalsIgnoreCase("G")) {
                setAdapterForGroup(tempGroupModelList);
            }

            if (tempGroupModelList.size() > 9999) {
                mGroupCountTextView.setText("(9999+)");
            } else {
                mGroupCountTextView.setText("(" + tempGroupModelList.size() + ")");
            }
        }


    }

    /**
     * Marks the personal tab and sets type to U. It then shows the filtered users when the search
     * box has text, or the full user list otherwise.
     */
    private void onClickPersonal() {
        mPersonalIndicatorImageView.setVisibility(View.VISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
        mGroupIndicatorImageView.setVisibility(View.INVISIBLE);
        type = "U";
        // With text present, onclickSearch binds the filtered personal list and refreshes every
        // non-empty count.
        if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
            onclickSearch(mSearchEditText.getText().toString().trim());
        } else {
            setAdapterForPersonal(userModelList);
            searchAfterApiCall();
        }
    }

    /**
     * Marks the business tab and sets type to E, then binds the filtered or the full enterprise
     * list in the same way as the personal tab.
     */
    private void onClickBusiness() {
        mPersonalIndicatorImageView.setVisibility(View.INVISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.VISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
        mGroupIndicatorImageView.setVisibility(View.INVISIBLE);
        type = "E";
        if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
            onclickSearch(mSearchEditText.getText().toString().trim());
        } else {
            setAdapterForBusiness(enterpriseModelList);
            searchAfterApiCall();
        }
    }

    /**
     * Marks the network tab and sets type to N, then binds the filtered or the full network list
     * in the same way as the personal tab.
     */
    private void onClickNetwork() {

        mPersonalIndicatorImageView.setVisibility(View.INVISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.VISIBLE);
        mGroupIndicatorImageView.setVisibility(View.INVISIBLE);
        type = "N";
        if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
            onclickSearch(mSearchEditText.getText().toString().trim());
        } else {
            setAdapterForNetwork(networkModelList);
            searchAfterApiCall();
        }
    }

    /**
     * Marks the group tab and sets type to G, then binds the filtered or the full group list in
     * the same way as the personal tab.
     */
    private void onClickGroup() {
        mPersonalIndicatorImageView.setVisibility(View.INVISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
        mGroupIndicatorImageView.setVisibility(View.VISIBLE);
        type = "G";
        if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
            onclickSearch(mSearchEditText.getText().toString().trim());
        } else {
            setAdapterForGroup(groupModelList);
            searchAfterApiCall();
        }
    }

    /**
     * Binds the given list, full or filtered, to the shared ListView. A non-empty list rebuilds
     * the letter index from that same list, shows the list and gets a new adapter. A null or empty
     * list clears the adapter and shows the no-record text instead.
     */
    private void setAdapterForPersonal(ArrayList<UserModel> userModelList) {
        if (userModelList != null && userModelList.size() > 0) {
            setPersonalAlphabetInArrayList(userModelList);
            setPersonalAlphabetInLayout(userModelList, pAlphabetArrayList);
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);

            personProfileListAdapter = new FriendsPersonListAdapter(getActivity(), this, userModelList, true, true);
            mListView.setAdapter(personProfileListAdapter);
            // Scrolls to the saved row position and then resets it to 0, so a saved position is
            // used by one bind only; binds after that start at row 0.
            mListView.setSelection(Global.recommandedConnectionLastPost);
            Global.recommandedConnectionLastPost = 0;
        } else {
            // Clearing the adapter keeps rows from a previous tab or search from staying on screen
            // behind the no-record text.
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Same binding for enterprise lists: the index, the adapter and the visibility switch all
     * follow the list that is passed in.
     */
    private void setAdapterForBusiness(ArrayList<EnterpriseModel> enterpriseModelList) {
        if (enterpriseModelList != null && enterpriseModelList.size() > 0) {
            setBusinessAlphabetInArrayList(enterpriseModelList);
            setBusinessAlphabetInLayout(enterpriseModelList, bAlphabetArrayList);
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);

            enterpriseListAdapter = new FriendsEnterpriseListAdapter(getActivity(), this, enterpriseModelList, true, true);
            mListView.setAdapter(enterpriseListAdapter);
            mListView.setSelection(Global.recommandedConnectionLastPost);
            Global.recommandedConnectionLastPost = 0;
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Same binding for network lists: the index, the adapter and the visibility switch all follow
     * the list that is passed in.
     */
    private void setAdapterForNetwork(ArrayList<NetworkModel> networkModelList) {
        if (networkModelList != null && networkModelList.size() > 0) {
            setNetworkAlphabetInArrayList(networkModelList);
            setNetworkAlphabetInLayout(networkModelList, nAlphabetArrayList);
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);

            networkListAdapter = new FriendsNetworkListAdapter(getActivity(), this, networkModelList, true, true);
            mListView.setAdapter(networkListAdapter);
            mListView.setSelection(Global.recommandedConnectionLastPost);
            Global.recommandedConnectionLastPost = 0;
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Same binding for group lists: the index, the adapter and the visibility switch all follow
     * the list that is passed in.
     */
    private void setAdapterForGroup(ArrayList<GroupModel> groupModelList) {
        if (groupModelList != null && groupModelList.size() > 0) {
            setGroupAlphabetInArrayList(groupModelList);
            setGroupAlphabetInLayout(groupModelList, gAlphabetArrayList);
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);

            groupListAdapter = new FriendsGroupListAdapter(getActivity(), this, groupModelList, true, true);
            mListView.setAdapter(groupListAdapter);
            mListView.setSelection(Global.recommandedConnectionLastPost);
            Global.recommandedConnectionLastPost = 0;
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds the index with one white, 16-size TextView per entry, each keeping its letter as
     * its tag. The list captured here is the one given to the adapter, so a row index found on
     * click matches the displayed row.
     */
    private void setPersonalAlphabetInLayout(final ArrayList<UserModel> arrayList, final List<String> alphabetArrayList) {
        mAlphaBetLayout.removeAllViews();

        for (int i = 0; i < alphabetArrayList.size(); i++) {
            final TextView textView = new TextView(getActivity());
            textView.setTag(alphabetArrayList.get(i));
            textView.setText(alphabetArrayList.get(i));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(16);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable()) {
                        int pos = -1;
                        String word = textView.getTag().toString();
                        // A non-letter entry such as "#" jumps to the first name whose first
                        // character is not a letter. A letter jumps to the first row whose
                        // uppercased name starts with it, which in a name-sorted list is the start
                        // of that letter's block.
                        if (!CommonUtils.isAlphaBet(word)) {

                            for (int i = 0; i < arrayList.size(); i++) {
                                if (!CommonUtils.isAlphaBet("" + arrayList.get(i).getUserName().charAt(0))) {
                                    pos = i;
                                    break;
                                }
                            }
                        } else {
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (arrayList.get(i).getUserName().toUpperCase().startsWith(word)) {
                                    pos = i;
                                    break;
                                }
                            }
                        }
                        // pos stays -1 when no row matches the entry.
                        mListView.setSelection(pos);
                    }

                }
            });
            mAlphaBetLayout.addView(textView);
        }
    }

    /**
     * Keeps, in alphabet order, each alphabet entry that starts at least one enterprise name,
     * comparing both sides uppercased. The inner loop stops at the first match, so each letter is
     * added once. This builder adds letters only.
     */
    private void setBusinessAlphabetInArrayList(ArrayList<EnterpriseModel> arrayList) {
        bAlphabetArrayList = new ArrayList<>();
        for (int j = 0; j < alphabetArrayList.size(); j++) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getEnterpriseName().toUpperCase().startsWith(alphabetArrayList.get(j).toUpperCase())) {
                    bAlphabetArrayList.add(alphabetArrayList.get(j));
                    break;
                }
            }
        }
    }

    /**
     * For example, if the alphabet array holds A to Z, the names Ali, bob and 7Up give [A, B, #];
     * bob counts for B because both sides are uppercased.
     */
    private void setPersonalAlphabetInArrayList(ArrayList<UserModel> arrayList) {
        pAlphabetArrayList = new ArrayList<>();
        for (int j = 0; j < alphabetArrayList.size(); j++) {

            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getUserName().toUpperCase().startsWith(alphabetArrayList.get(j).toUpperCase())) {
                    pAlphabetArrayList.add(alphabetArrayList.get(j));
                    break;
                }
            }
        }
        // Names starting with a non-letter add one "#" entry after all the letters, so "#" always
        // comes at the end of the index.
        for (int i = 0; i < arrayList.size(); i++) {
            if (!CommonUtils.isAlphaBet("" + arrayList.get(i).getUserName().charAt(0))) {
                pAlphabetArrayList.add("#");
                break;
            }
        }
    }

    /**
     * Same index layout for enterprise names: clicks search the captured list, which is also the
     * adapter's list, for the first row matching the tapped entry.
     */
    private void setBusinessAlphabetInLayout(final ArrayList<EnterpriseModel> arrayList, final List<String> alphabetArrayList) {
        mAlphaBetLayout.removeAllViews();

        for (int i = 0; i < alphabetArrayList.size(); i++) {
            final TextView textView = new TextView(getActivity());
            textView.setTag(alphabetArrayList.get(i));
            textView.setText(alphabetArrayList.get(i));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(16);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable()) {
                        int pos = -1;
                        String word = textView.getTag().toString();
                        if (!CommonUtils.isAlphaBet(word)) {

                            for (int i = 0; i < arrayList.size(); i++) {
                                if (!CommonUtils.isAlphaBet("" + arrayList.get(i).getEnterpriseName().charAt(0))) {
                                    pos = i;
                                    break;
                                }
                            }
                        } else {
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (arrayList.get(i).getEnterpriseName().toUpperCase().startsWith(word)) {
                                    pos = i;
                                    break;
                                }
                            }
                        }
                        mListView.setSelection(pos);
                    }

                }
            });
            mAlphaBetLayout.addView(textView);
        }
    }

    /**
     * Builds the network index the same way as the enterprise index: letters only, each added
     * once, in alphabet order.
     */
    private void setNetworkAlphabetInArrayList(ArrayList<NetworkModel> arrayList) {
        nAlphabetArrayList = new ArrayList<>();
        for (int j = 0; j < alphabetArrayList.size(); j++) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getNetworkName().toUpperCase().startsWith(alphabetArrayList.get(j).toUpperCase())) {
                    nAlphabetArrayList.add(alphabetArrayList.get(j));
                    break;
                }
            }
        }
    }

    /**
     * Same index layout for network names, so a click lands on the first matching row of the bound
     * list.
     */
    private void setNetworkAlphabetInLayout(final ArrayList<NetworkModel> arrayList, final List<String> alphabetArrayList) {
        mAlphaBetLayout.removeAllViews();

        for (int i = 0; i < alphabetArrayList.size(); i++) {
            final TextView textView = new TextView(getActivity());
            textView.setTag(alphabetArrayList.get(i));
            textView.setText(alphabetArrayList.get(i));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(16);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable()) {
                        int pos = -1;
                        String word = textView.getTag().toString();
                        if (!CommonUtils.isAlphaBet(word)) {

                            for (int i = 0; i < arrayList.size(); i++) {
                                if (!CommonUtils.isAlphaBet("" + arrayList.get(i).getNetworkName().charAt(0))) {
                                    pos = i;
                                    break;
                                }
                            }
                        } else {
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (arrayList.get(i).getNetworkName().toUpperCase().startsWith(word)) {
                                    pos = i;
                                    break;
                                }
                            }
                        }
                        mListView.setSelection(pos);
                    }

                }
            });
            mAlphaBetLayout.addView(textView);
        }
    }

    /**
     * Builds the group index the same way as the enterprise index: letters only, each added once,
     * in alphabet order.
     */
    private void setGroupAlphabetInArrayList(ArrayList<GroupModel> arrayList) {
        gAlphabetArrayList = new ArrayList<>();
        for (int j = 0; j < alphabetArrayList.size(); j++) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getGroupName().toUpperCase().startsWith(alphabetArrayList.get(j).toUpperCase())) {
                    gAlphabetArrayList.add(alphabetArrayList.get(j));
                    break;
                }
            }
        }
    }

    /**
     * Same index layout for group names, so a click lands on the first matching row of the bound
     * list.
     */
    private void setGroupAlphabetInLayout(final ArrayList<GroupModel> arrayList, final List<String> alphabetArrayList) {
        mAlphaBetLayout.removeAllViews();

        for (int i = 0; i < alphabetArrayList.size(); i++) {
            final TextView textView = new TextView(getActivity());
            textView.setTag(alphabetArrayList.get(i));
            textView.setText(alphabetArrayList.get(i));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(16);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable()) {
                        int pos = -1;
                        String word = textView.getTag().toString();
                        if (!CommonUtils.isAlphaBet(word)) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (!CommonUtils.isAlphaBet("" + arrayList.get(i).getGroupName().charAt(0))) {
                                    pos = i;
                                    break;
                                }
                            }
                        } else {
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (arrayList.get(i).getGroupName().toUpperCase().startsWith(word)) {
                                    pos = i;
                                    break;
                                }
                            }
                        }
                        mListView.setSelection(pos);
                    }

                }
            });
            mAlphaBetLayout.addView(textView);
        }
    }

    /**
     * Orders users by updatedDate parsed as yyyy-MM-dd HH:mm:ss, oldest first. A value that fails
     * to parse counts as null and sorts before any parsed date, and two nulls compare equal.
     */
    public class SortBasedOnDateOnUserModel implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Both sides are parsed with the same new formatter in the device's default time zone,
            // so the zone does not change their relative order.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = null;
            Date startDate2 = null;
            UserModel model, model2;
            model = (UserModel) o1;
            model2 = (UserModel) o2;
            try {
                startDate = simpleDateFormat.parse(model.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                startDate2 = simpleDateFormat.parse(model2.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDate == null || startDate2 == null) {
                // If the first date is missing and the second is present, the result is -1, so the
                // missing one sorts first. If the first is present and the second missing, the
                // result is 1. If both are missing, the result is 0.
                return startDate == null ? (startDate2 == null ? 0 : -1) : 1;
            }
            return startDate.compareTo(startDate2);
        }
    }

    /**
     * Same date ordering for enterprise items: oldest first, with unparsable dates treated as
     * earliest.
     */
    public class SortBasedOnDateOnEnterpriseModel implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = null;
            Date startDate2 = null;
            EnterpriseModel model, model2;
            model = (EnterpriseModel) o1;
            model2 = (EnterpriseModel) o2;
            try {
                startDate = simpleDateFormat.parse(model.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                startDate2 = simpleDateFormat.parse(model2.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDate == null || startDate2 == null) {
                return startDate == null ? (startDate2 == null ? 0 : -1) : 1;
            }
            return startDate.compareTo(startDate2);
        }
    }

    /**
     * Same date ordering for network items: oldest first, with unparsable dates treated as
     * earliest.
     */
    public class SortBasedOnDateOnNetworkModel implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = null;
            Date startDate2 = null;
            NetworkModel model, model2;
            model = (NetworkModel) o1;
            model2 = (NetworkModel) o2;
            try {
                startDate = simpleDateFormat.parse(model.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                startDate2 = simpleDateFormat.parse(model2.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDate == null || startDate2 == null) {
                return startDate == null ? (startDate2 == null ? 0 : -1) : 1;
            }
            return startDate.compareTo(startDate2);
        }
    }

    /**
     * Same date ordering for group items: oldest first, with unparsable dates treated as earliest.
     */
    public class SortBasedOnDateOnGroupModel implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = null;
            Date startDate2 = null;
            GroupModel model, model2;
            model = (GroupModel) o1;
            model2 = (GroupModel) o2;
            try {
                startDate = simpleDateFormat.parse(model.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                startDate2 = simpleDateFormat.parse(model2.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDate == null || startDate2 == null) {
                return startDate == null ? (startDate2 == null ? 0 : -1) : 1;
            }
            return startDate.compareTo(startDate2);
        }
    }


    /**
     * Orders users by name, ignoring case. For example, Alice against bob gives a negative value,
     * so Alice comes first. ALICE against alice gives 0, and because Collections.sort is stable,
     * those two keep their existing order.
     */
    public class SortBasedOnNameOnUserModel implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {

            UserModel s1, s2;
            s1 = (UserModel) o1;
            s2 = (UserModel) o2;
            String name, name2;
            name = s1.getUserName();
            name2 = s2.getUserName();

            return name.compareToIgnoreCase(name2);
        }
    }

    /**
     * Case-insensitive order by enterprise name, used by the sort-by-name button.
     */
    public class SortBasedOnNameOnEnterpriseModel implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {

            EnterpriseModel s1, s2;
            s1 = (EnterpriseModel) o1;
            s2 = (EnterpriseModel) o2;
            String name, name2;
            name = s1.getEnterpriseName();
            name2 = s2.getEnterpriseName();

            return name.compareToIgnoreCase(name2);
        }
    }

    /**
     * Case-insensitive order by network name, used by the sort-by-name button.
     */
    public class SortBasedOnNameOnNetworkModel implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {

            NetworkModel s1, s2;
            s1 = (NetworkModel) o1;
            s2 = (NetworkModel) o2;
            String name, name2;
            name = s1.getNetworkName();
            name2 = s2.getNetworkName();

            return name.compareToIgnoreCase(name2);
        }
    }

    /**
     * Case-insensitive order by group name, used by the sort-by-name button.
     */
    public class SortBasedOnNameOnGroupModel implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {

            GroupModel s1, s2;
            s1 = (GroupModel) o1;
            s2 = (GroupModel) o2;
            String name, name2;
            name = s1.getGroupName();
            name2 = s2.getGroupName();

            return name.compareToIgnoreCase(name2);
        }
    }

    /**
     * Sorts the user field in place; onPostExecute calls it only after setting the field to a
     * fetched, non-empty list.
     */
    private void sortPersonalByName() {
        Collections.sort(userModelList, new sortPersonalBasedOnName());
    }

    /**
     * Case-insensitive order by user name, applied when a fetch result arrives.
     */
    public class sortPersonalBasedOnName implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            UserModel s1, s2;
            String name, name2;

            s1 = (UserModel) o1;
            s2 = (UserModel) o2;
            name = s1.getUserName();
            name2 = s2.getUserName();

            return name.compareToIgnoreCase(name2);
        }
    }

    /**
     * Sorts the enterprise field in place right after a non-empty fetch result is stored.
     */
    private void sortBusinessByName() {
        Collections.sort(enterpriseModelList, new sortBusinessBasedOnName());
    }

    /**
     * Case-insensitive order by enterprise name, applied when a fetch result arrives.
     */
    public class sortBusinessBasedOnName implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            EnterpriseModel s1, s2;
            String name, name2;
            s1 = (EnterpriseModel) o1;
            s2 = (EnterpriseModel) o2;
            name = s1.getEnterpriseName();
            name2 = s2.getEnterpriseName();
            return name.compareToIgnoreCase(name2);
        }
    }

    /**
     * Sorts the network field in place right after a non-empty fetch result is stored.
     */
    private void sortNetworkByName() {
        Collections.sort(networkModelList, new sortNetworkBasedOnName());
    }

    /**
     * Case-insensitive order by network name, applied when a fetch result arrives.
     */
    public class sortNetworkBasedOnName implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            NetworkModel s1, s2;
            String name, name2;
            s1 = (NetworkModel) o1;
            s2 = (NetworkModel) o2;
            name = s1.getNetworkName();
            name2 = s2.getNetworkName();
            return name.compareToIgnoreCase(name2);
        }
    }

    /**
     * Sorts the group field in place right after a non-empty fetch result is stored.
     */
    private void sortGroupByName() {
        Collections.sort(groupModelList, new sortGroupBasedOnName());
    }

    /**
     * Case-insensitive order by group name, applied when a fetch result arrives.
     */
    public class sortGroupBasedOnName implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            GroupModel s1, s2;
            String name, name2;

            s1 = (GroupModel) o1;
            s2 = (GroupModel) o2;
            name = s1.getGroupName();
            name2 = s2.getGroupName();

            return name.compareToIgnoreCase(name2);
        }
    }

    /**
     * RefreshListener callback. It runs the same fetch as the first load, which on success
     * re-sorts the lists by name, rebinds the visible tab and re-applies any search text.
     */
    @Override
    public void onRefresh() {
        apiCallForGetRecommendedConnections();
    }
}
