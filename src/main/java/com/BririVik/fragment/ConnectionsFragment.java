/*
 * Shows the connections of the user whose id is stored in preferences, in four tabs (personal,
 * business, network and group), each with its own model list, adapter and letter index. On first
 * view creation a background web-service task fetches all four lists, writes them to the
 * activity's local tables, reads them back sorted by name and shows the current tab; when no
 * network is available the same tables are read directly. The string field type selects the tab,
 * and every path that rebuilds the list switches on it. Search filters all four lists by a
 * substring of the name, and the floating menu re-sorts by name or by last update, re-running any
 * active search afterwards.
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
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetFriends;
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
 * Fragment whose view is inflated once and cached in rootView. The four name-sorted lists, their
 * filtered copies and their adapters live in fields, so tab switches, searches and sorts work on
 * in-memory data without fetching again. It implements RefreshListener so that onRefresh can start
 * the fetch again, and it passes itself to every adapter it builds.
 */
public class ConnectionsFragment extends Fragment implements RefreshListener {

    /**
     * Inflated view, kept for the fragment's lifetime. onCreateView detaches it from its old
     * parent and returns it again instead of inflating a new one, so the widget fields below keep
     * pointing at the same views.
     */
    private View rootView;

    /**
     * Container that is hidden together with the list whenever the current tab has no rows to
     * show, and shown again once a non-empty list is set.
     */
    private ScrollView mScrollView;

    /**
     * Language id read from preferences in init. Every visible label goes through the activity's
     * translation table with this id, so it must be loaded before setLanguageText runs.
     */
    private String languageId = "";
    /**
     * Theme colour and theme number, both read from preferences in init. The number is appended to
     * drawable names to choose the icons of the floating buttons.
     */
    private int themeColor, themeId;

    /**
     * The one list view shared by all four tabs; each setAdapterFor method swaps the adapter it
     * shows.
     */
    private ListView mListView;
    /**
     * Column holding one TextView per index letter of the list shown last. Each
     * setXAlphabetInLayout call clears it and fills it again.
     */
    private LinearLayout mAlphaBetLayout;

    /**
     * The no-record text replaces the list when the tab's list is null or empty. The recommended
     * text opens the recommended-friends screen when tapped.
     */
    private TextView mNoRecordTextView, mRecommendedFriendsTextView;
    /**
     * Search box. Its trimmed text decides, on every tab switch, sort and load, whether the
     * filtered copy or the full list is shown.
     */
    private EditText mSearchEditText;

    /**
     * Floating menu with three buttons: help (fab1), sort by last update (fab2) and sort by name
     * (fab3).
     */
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab2, fab3;

    /**
     * Full lists, one per tab, each sorted by name after every load. The temp lists hold the
     * latest search result and are replaced by a new list on every search.
     */
    private ArrayList<UserModel> userModelList, tempUserModelList;
    private ArrayList<EnterpriseModel> enterpriseModelList, tempEnterpriseModelList;
    private ArrayList<NetworkModel> networkModelList, tempNetworkModelList;
    private ArrayList<GroupModel> groupModelList, tempGroupModelList;

    /**
     * Adapter built last for each tab. Each setAdapterFor call replaces it. Sort by name only
     * notifies it, so a name sort shows no change on a tab whose adapter has not been built yet.
     */
    private FriendsPersonListAdapter personProfileListAdapter;
    private FriendsEnterpriseListAdapter enterpriseListAdapter;
    private FriendsNetworkListAdapter networkListAdapter;
    private FriendsGroupListAdapter groupListAdapter;

    /**
     * Shared with the background task: shown in onPreExecute and dismissed in onPostExecute.
     */
    private ProgressDialog progressDialog;

    /**
     * The latest fetch task. A new object is created for every fetch request.
     */
    private AsyncGetFriendsList asyncGetFriendsList;
    /**
     * User id read from preferences and sent with the web-service request.
     */
    private String sendBy = "";
    /**
     * alphabetArrayList is the full letter set from the resource array. The p, b, n and g lists
     * hold only the letters, plus "#", that begin at least one name in the personal, business,
     * network or group list shown last.
     */
    private List<String> alphabetArrayList, pAlphabetArrayList, bAlphabetArrayList, nAlphabetArrayList, gAlphabetArrayList;
    /**
     * Raw resource array behind alphabetArrayList.
     */
    private String[] arrayAlphabet;

    /**
     * Current tab: "U" personal, "E" business, "N" network, "G" group. It is always compared with
     * equalsIgnoreCase, and with any other value every rebuild path skips the list.
     */
    private String type = "U";

    /**
     * Per-tab header widgets: the clickable layout, its label, a count shown as "(n)" or
     * "(9999+)", and an indicator image that is visible only for the selected tab.
     */
    private LinearLayout mPersonalLayout, mBusinessLayout, mNetworkLayout, mGroupLayout;
    private TextView mPersonalTextView, mBusinessTextView, mNetworkTextView, mGroupTextView;
    private TextView mPersonalCountTextView, mBusinessCountTextView, mNetworkCountTextView, mGroupCountTextView;
    private ImageView mPersonalIndicatorImageView, mBusinessIndicatorImageView, mNetworkIndicatorImageView, mGroupIndicatorImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets up the shared title bar for this screen, fetches again if the global refresh flag is
     * set, and attaches all the listeners. onPause detaches the same set, so these listeners are
     * active only while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Hides any soft keyboard that is open when the screen becomes active again.
        CommonUtils.hideSoftKeyboard(getActivity());
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.friends)));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_contacts_white);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

        // The flag is cleared before the fetch, so one setting of it causes one fetch.
        // onCreateView also clears it, because that path fetches on its own.
        if (Global.IsConnectionsFragmentRefresh) {
            Global.IsConnectionsFragmentRefresh = false;
            apiCallForGetConnections();
        }

        //----------------------------------------------" Start Touch Event "----------------------------------------------

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses while the list flings and resumes in any other scroll state
                // (idle or touch scroll), so the loader does no work during fast scrolls.
                if (scrollState == SCROLL_STATE_FLING) {
                    ((MainActivity) getActivity()).imageLoader.pause();
                } else {
                    ((MainActivity) getActivity()).imageLoader.resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mPersonalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickEnable gates each tap; the same gate is applied to all four tab headers
                // and to the recommended-friends link.
                if (CommonUtils.isClickEnable()) {
                    onClickPersonal();
                }
            }
        });

        mBusinessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickBusiness();
                }
            }
        });

        mNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickNetwork();
                }
            }
        });

        mGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickGroup();
                }
            }
        });

        mRecommendedFriendsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickRecommended();
                }
            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search, using the trimmed text.
                // Returning false does not consume the event, so the editor's default handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.hideSoftKeyboard(getActivity());
                    onclickSearch(mSearchEditText.getText().toString().trim());
                }
                return false;
            }
        });

        //----------------------------------------------" End Touch Event "----------------------------------------------

    }

    @Override
    public void onPause() {
        super.onPause();
        // The listeners are cleared here and set again in onResume, so no callback reaches this
        // fragment while it is paused.
        mListView.setOnScrollListener(null);
        mPersonalLayout.setOnClickListener(null);
        mBusinessLayout.setOnClickListener(null);
        mNetworkLayout.setOnClickListener(null);
        mGroupLayout.setOnClickListener(null);
        mRecommendedFriendsTextView.setOnClickListener(null);
        mSearchEditText.setOnEditorActionListener(null);
    }

    /**
     * Builds the view on the first call only. On later calls the cached rootView is removed from
     * its previous parent, because a view that still has a parent cannot be added to another. The
     * fields then stay valid, and nothing is fetched here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {

            ((MainActivity) getActivity()).onDetachPreviousFragment();

            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_connections, container, false);

            AndroidBug5497Workaround.assistActivity(getActivity());

            // The global flag is cleared because this path fetches below; if it stayed set, the
            // onResume that follows would start a second fetch.
            Global.IsConnectionsFragmentRefresh = false;

            // init must run before setLanguageText and setThemeColor, because both use the widgets
            // and the preference values it loads.
            init();

            setLanguageText();

            setThemeColor();

            // The stored list position is reset so that the first display starts at the top.
            // searchAfterApiCall reads this value and clears it.
            Global.connetionLastPost = 0;

            apiCallForGetConnections();
        }

        return rootView;
    }

    /**
     * Loads the preference values and binds every widget from rootView, so rootView must already
     * be inflated. It wires the three floating buttons to clickListener, a field initialised when
     * the fragment object is constructed, so it is already set when this runs.
     */
    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        sendBy = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));

        mScrollView = (ScrollView) rootView.findViewById(R.id.sv_fragment_connections);
        mAlphaBetLayout = (LinearLayout) rootView.findViewById(R.id.ll_alphabet_fragment_connections);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_connections);
        mRecommendedFriendsTextView = (TextView) rootView.findViewById(R.id.tv_recommended_fragment_connections);

        mListView = (ListView) rootView.findViewById(R.id.lv_connectionslist_fragment_connections);
        mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_connections);

        mPersonalLayout = (LinearLayout) rootView.findViewById(R.id.ll_personal_fragment_connections);
        mBusinessLayout = (LinearLayout) rootView.findViewById(R.id.ll_business_fragment_connections);
        mNetworkLayout = (LinearLayout) rootView.findViewById(R.id.ll_network_fragment_connections);
        mGroupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group_fragment_connections);

        mPersonalTextView = (TextView) rootView.findViewById(R.id.tv_personal_fragment_connections);
        mBusinessTextView = (TextView) rootView.findViewById(R.id.tv_business_fragment_connections);
        mNetworkTextView = (TextView) rootView.findViewById(R.id.tv_network_fragment_connections);
        mGroupTextView = (TextView) rootView.findViewById(R.id.tv_group_fragment_connections);

        mPersonalCountTextView = (TextView) rootView.findViewById(R.id.tv_personal_count_fragment_connections);
        mBusinessCountTextView = (TextView) rootView.findViewById(R.id.tv_business_count_fragment_connections);
        mNetworkCountTextView = (TextView) rootView.findViewById(R.id.tv_network_count_fragment_connections);
        mGroupCountTextView = (TextView) rootView.findViewById(R.id.tv_group_count_fragment_connections);

        mPersonalIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_personal_indicator_fragment_connections);
        mBusinessIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_business_indicator_fragment_connections);
        mNetworkIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_network_indicator_fragment_connections);
        mGroupIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_group_indicator_fragment_connections);

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_connections);
        // A tap outside the open menu closes it.
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_connections);
        fab1.setOnClickListener(clickListener);

        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_by_date_fragment_connections);
        fab2.setOnClickListener(clickListener);

        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_by_name_fragment_connections);
        fab3.setOnClickListener(clickListener);

        // The empty ArrayList is replaced straight away by Arrays.asList, a fixed-size list backed
        // by the resource array. It is only read after this point.
        alphabetArrayList = new ArrayList<>();
        arrayAlphabet = getResources().getStringArray(R.array.array_alphabet);
        alphabetArrayList = Arrays.asList(arrayAlphabet);
    }

    /**
     * Translates every static label through the activity's translation table with languageId. Some
     * keys come from string resources and others are literal English text.
     */
    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));

        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sort by Last Update"));
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_sort_by_name)));

        mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));

        mPersonalTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.personal)));
        mBusinessTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.business)));
        mNetworkTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.network)));
        mGroupTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.group)));

        mRecommendedFriendsTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_recommended_friends)));
    }

    /**
     * Applies the theme colour to the recommended link and the menu button, then picks each
     * floating-button icon by name. The name is a prefix followed by themeId, looked up with
     * getIdentifier in a fixed package name; with themeId 3 the help icon is looked up as
     * menu_icon_help_theme_3. getIdentifier returns 0 when no drawable with that name exists.
     */
    private void setThemeColor() {
        mRecommendedFriendsTextView.setBackgroundColor(themeColor);
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);

        int id_img_menu_short_by_date = getResources().getIdentifier("@drawable/menu_icon_short_by_date_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id_img_menu_short_by_date);

        int id_img_menu_short_by_name = getResources().getIdentifier("@drawable/menu_icon_short_by_name_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id_img_menu_short_by_name);
    }

    /**
     * Handler for the three floating buttons, set when the fragment is constructed. It closes the
     * menu with animation first, then runs the action that matches the tapped view's id; any other
     * id only closes the menu.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_connections:
                    onClickHelp();
                    break;
                case R.id.f_btn_sort_by_date_fragment_connections:
                    onClickSortByDate();
                    break;
                case R.id.f_btn_sort_by_name_fragment_connections:
                    onClickSortByName();
                    break;
            }
        }
    };

    /**
     * Sorts every loaded list by last update, newest first. The comparators order oldest first,
     * and the reverse step builds a new list. Because the fields then point to new lists, the
     * current tab gets a new adapter instead of a notify. Null or empty lists are left as they
     * are. With search text, the search then runs again on the sorted lists.
     */
    private void onClickSortByDate() {

        // Worked order: the date comparators put unparsable dates first and then sort ascending.
        // Entries dated t1 < t2 plus one unparsable entry u sort as u, t1, t2, and the reverse
        // gives t2, t1, u, so unparsable entries end up last.
        if (userModelList != null && userModelList.size() > 0) {
            Collections.sort(userModelList, new SortBasedOnDateOnUserModel());
            userModelList = reverseUser(userModelList);
        }

        if (enterpriseModelList != null && enterpriseModelList.size() > 0) {
            Collections.sort(enterpriseModelList, new SortBasedOnDateOnEnterpriseModel());
            enterpriseModelList = reverseBusiness(enterpriseModelList);
        }

        if (networkModelList != null && networkModelList.size() > 0) {
            Collections.sort(networkModelList, new SortBasedOnDateOnNetworkModel());
            networkModelList = reverseNetwork(networkModelList);
        }

        if (groupModelList != null && groupModelList.size() > 0) {
            Collections.sort(groupModelList, new SortBasedOnDateOnGroupModel());
            groupModelList = reverseGroup(groupModelList);
        }

        // Only the current tab is rebuilt here. The other lists appear in their new order the next
        // time their tab is opened, because tab clicks build the adapter from these fields.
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

        // compareTo("") != 0 holds for any non-empty trimmed text. The search then replaces the
        // adapter just built with one over the filtered copy.
        if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
            onclickSearch(mSearchEditText.getText().toString().trim());
        }
    }

    /**
     * Sorts the lists in place by name, ignoring case, and notifies the current tab's adapter.
     * With search text present, the search is applied again so the shown list follows the new
     * order. Otherwise no adapter is rebuilt and the index letters are not recomputed; their order
     * follows the resource array, not the list.
     */
    private void onClickSortByName() {

        // These in-place sorts keep the same list objects, so notifyDataSetChanged is enough when
        // the tab's adapter was built on the full list.
        if (userModelList != null && userModelList.size() > 0) {
            Collections.sort(userModelList, new SortBasedOnNameOnUserModel());
        }

        if (enterpriseModelList != null && enterpriseModelList.size() > 0) {
            Collections.sort(enterpriseModelList, new SortBasedOnNameOnEnterpriseModel());
        }

        if (networkModelList != null && networkModelList.size() > 0) {
            Collections.sort(networkModelList, new SortBasedOnNameOnNetworkModel());
        }

        if (groupModelList != null && groupModelList.size() > 0) {
            Collections.sort(groupModelList, new SortBasedOnNameOnGroupModel());
        }

        // The null check skips a tab whose adapter has never been built.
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

        if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
            onclickSearch(mSearchEditText.getText().toString().trim());
        }
    }

    /**
     * Returns a new list with the elements in reverse order and leaves the argument unchanged. An
     * empty list gives an empty list. For [a, b, c] the loop reads indexes 2, 1, 0 and returns [c,
     * b, a].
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
     * Same reversal as reverseUser, for business entries.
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
     * Same reversal as reverseUser, for network entries.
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
     * Same reversal as reverseUser, for group entries.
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
     * Opens the help screen only when a network is available; otherwise it shows the translated
     * no-internet dialog. The help fragment is added on top of this one rather than replacing it,
     * and the transaction goes on the back stack under this class's name, so Back removes the help
     * screen and shows this fragment again.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            // Arguments passed to the help fragment: a type key, the translated title and an
            // isIcon flag.
            bundle.putString("type", "friends");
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
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * With a network, starts a new fetch task, whose onPostExecute stores, reloads and shows the
     * data. Without one, shows the no-internet dialog, then loads all four lists from the local
     * tables and rebuilds only the current tab.
     */
    private void apiCallForGetConnections() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            // A newly created AsyncTask is in the PENDING state, so it is executed here. An
            // AsyncTask can be executed only once, which is why every request creates a new
            // object.
            asyncGetFriendsList = new AsyncGetFriendsList();
            if (asyncGetFriendsList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetFriendsList = new AsyncGetFriendsList();
                asyncGetFriendsList.execute(new Void[0]);
            } else if (asyncGetFriendsList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetFriendsList.execute(new Void[0]);
            }

        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            // Fetch data from db
            getDataFromLocalDataBase();

            // Only the current tab's adapter is built. The other tabs build theirs from the loaded
            // fields when they are clicked.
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

        }
    }

    /**
     * Replaces all four full lists with the contents of the activity's local tables, sorts each
     * non-empty list by name, and writes the four tab counts. The counts come from the full lists,
     * so an active search is not reflected until it runs again. With 12000 personal rows the count
     * shows "(9999+)"; with 42 rows it shows "(42)".
     */
    private void getDataFromLocalDataBase() {
        // Get data from local db
        userModelList = ((MainActivity) getActivity()).dbTableUsers.getAllUsersForConnection();
        enterpriseModelList = ((MainActivity) getActivity()).dbTableMyBusiness.getAllMyBusinessForConnection();
        networkModelList = ((MainActivity) getActivity()).dbTableNetworks.getAllNetworksForConnection();
        groupModelList = ((MainActivity) getActivity()).dbTableGroups.getAllGroupsForConnections();

        // Sort based on name
        if (userModelList.size() > 0) {
            sortPersonalByName();
        }
        if (enterpriseModelList.size() > 0) {
            sortBusinessByName();
        }
        if (networkModelList.size() > 0) {
            sortNetworkByName();
        }
        if (groupModelList.size() > 0) {
            sortGroupByName();
        }

        // Display count on layout
        if (userModelList.size() > 9999) {
            mPersonalCountTextView.setText("(9999+)");
        } else {
            mPersonalCountTextView.setText("(" + userModelList.size() + ")");
        }
        if (enterpriseModelList.size() > 9999) {
            mBusinessCountTextView.setText("(9999+)");
        } else {
            mBusinessCountTextView.setText("(" + enterpriseModelList.size() + ")");
        }
        if (networkModelList.size() > 9999) {
            mNetworkCountTextView.setText("(9999+)");
        } else {
            mNetworkCountTextView.setText("(" + networkModelList.size() + ")");
        }
        if (groupModelList.size() > 9999) {
            mGroupCountTextView.setText("(9999+)");
        } else {
            mGroupCountTextView.setText("(" + groupModelList.size() + ")");
        }
    }

    /**
     * Filters each full list into a new temp list, keeping names that contain the query,
     * case-insensitively. It then rebuilds only the current tab's adapter from its filtered list
     * and writes all four counts from the filtered sizes. A query with no matches gives an empty
     * list, so the no-record text is shown. A null or empty full list leaves its temp list and its
     * count unchanged; if that list belongs to the current tab, the full list is passed on, which
     * also shows the no-record text.
     */
    private void onclickSearch(String enteredWord) {
        if (userModelList != null && userModelList.size() > 0) {
            tempUserModelList = new ArrayList<>();
            for (int i = 0; i < userModelList.size(); i++) {
                // Both sides are lower-cased, so case is ignored. Searching "an" over Anna, Bob
                // and Dan keeps Anna and Dan and shows "(2)". An empty query matches every name.
                if (userModelList.get(i).getUserName().toLowerCase().contains(enteredWord.toLowerCase())) {
                    tempUserModelList.add(userModelList.get(i));
                }
            }

            if (type.equalsIgnoreCase("U")) {
                setAdapterForPersonal(tempUserModelList);
            }

            if (tempUserModelList.size() > 9999) {
                mPersonalCountTextView.setText("(9999+)");
            } else {
                mPersonalCountTextView.setText("(" + tempUserModelList.size() + ")");
            }
        } else if (type.equalsIgnoreCase("U")) {
            setAdapterForPersonal(userModelList);
        }

        if (enterpriseModelList != null && enterpriseModelList.size() > 0) {
            tempEnterpriseModelList = new ArrayList<>();
            for (int i = 0; i < enterpriseModelList.size(); i++) {
                if (enterpriseModelList.get(i).getEnterpriseName().toLowerCase().contains(enteredWord.toLowerCase())) {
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
        } else if (type.equalsIgnoreCase("E")) {
            setAdapterForBusiness(enterpriseModelList);
        }

        if (networkModelList != null && networkModelList.size() > 0) {
            tempNetworkModelList = new ArrayList<>();
            for (int i = 0; i < networkModelList.size(); i++) {
                if (networkModelList.get(i).getNetworkName().toLowerCase().contains(enteredWord.toLowerCase())) {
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
        } else if (type.equalsIgnoreCase("N")) {
            setAdapterForNetwork(networkModelList);
        }

        if (groupModelList != null && groupModelList.size() > 0) {
            tempGroupModelList = new ArrayList<>();
            for (int i = 0; i < groupModelList.size(); i++) {
                if (groupModelList.get(i).getGroupName().toLowerCase().contains(enteredWord.toLowerCase())) {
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
        } else if (type.equalsIgnoreCase("G")) {
            setAdapterForGroup(groupModelList);
        }

    }

    /**
     * Adds the recommended-friends screen on top of this one with a back-stack entry, as
     * onClickHelp does, but only when a network is available.
     */
    private void onClickRecommended() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new RecommendedFriendsFragment();
            String backStateName = this.getClass().getName();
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
     * Selects the personal tab: only its indicator is visible and type becomes "U". With search
     * text, the search builds the adapter from the filtered list. Without it, the full list is
     * shown and searchAfterApiCall scrolls to the stored position.
     */
    private void onClickPersonal() {
        mPersonalIndicatorImageView.setVisibility(View.VISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
        mGroupIndicatorImageView.setVisibility(View.INVISIBLE);
        type = "U";

        if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
            onclickSearch(mSearchEditText.getText().toString().trim());
        } else {
            setAdapterForPersonal(userModelList);
            searchAfterApiCall();
        }

    }

    /**
     * Same steps as onClickPersonal, for the business tab with type "E".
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
     * Same steps as onClickPersonal, for the network tab with type "N".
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
     * Same steps as onClickPersonal, for the group tab with type "G".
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
     * Applies any search text again, then scrolls the list to Global.connetionLastPost and resets
     * that value to 0, so a stored position is used only once. It runs after the adapter is set,
     * so the position applies to the list just shown.
     */
    private void searchAfterApiCall() {
        if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
            onclickSearch(mSearchEditText.getText().toString().trim());
        }

        // Set list selected
        mListView.setSelection(Global.connetionLastPost);
        Global.connetionLastPost = 0;
    }

    /**
     * Shows the given list, full or filtered. It computes the list's index letters, rebuilds the
     * letter column and sets a new adapter on every call. A null or empty list hides the list and
     * its container and shows the no-record text instead; the previous adapter and letter views
     * stay in place.
     */
    private void setAdapterForPersonal(ArrayList<UserModel> userModelList) {
        if (userModelList != null && userModelList.size() > 0) {
            setPersonalAlphabetInArrayList(userModelList);
            setPersonalAlphabetInLayout(userModelList, pAlphabetArrayList);
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            // The parameter shadows the field, so the adapter holds whichever list was passed,
            // which may be a temp search list. This fragment is passed as the second argument.
            personProfileListAdapter = new FriendsPersonListAdapter(getActivity(), this, userModelList, false, true);
            mListView.setAdapter(personProfileListAdapter);
        } else {
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setAdapterForPersonal, for business entries with bAlphabetArrayList.
     */
    private void setAdapterForBusiness(ArrayList<EnterpriseModel> enterpriseModelList) {
        if (enterpriseModelList != null && enterpriseModelList.size() > 0) {
            setBusinessAlphabetInArrayList(enterpriseModelList);
            setBusinessAlphabetInLayout(enterpriseModelList, bAlphabetArrayList);
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            enterpriseListAdapter = new FriendsEnterpriseListAdapter(getActivity(), this, enterpriseModelList, false, true);
            mListView.setAdapter(enterpriseListAdapter);
        } else {
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setAdapterForPersonal, for network entries with nAlphabetArrayList.
     */
    private void setAdapterForNetwork(ArrayList<NetworkModel> networkModelList) {
        if (networkModelList != null && networkModelList.size() > 0) {
            setNetworkAlphabetInArrayList(networkModelList);
            setNetworkAlphabetInLayout(networkModelList, nAlphabetArrayList);
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            networkListAdapter = new FriendsNetworkListAdapter(getActivity(), this, networkModelList, false, true);
            mListView.setAdapter(networkListAdapter);
        } else {
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setAdapterForPersonal, for group entries with gAlphabetArrayList.
     */
    private void setAdapterForGroup(ArrayList<GroupModel> groupModelList) {
        if (groupModelList != null && groupModelList.size() > 0) {
            setGroupAlphabetInArrayList(groupModelList);
            setGroupAlphabetInLayout(groupModelList, gAlphabetArrayList);
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            groupListAdapter = new FriendsGroupListAdapter(getActivity(), this, groupModelList, false, true);
            mListView.setAdapter(groupListAdapter);
        } else {
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the letter column with one white 16sp TextView per letter, each tagged with its
     * letter. Tapping a letter scrolls to the first row whose upper-cased name starts with it.
     * Tapping a non-letter such as "#" scrolls to the first row whose name starts with a
     * non-letter. Rows are searched in the list's current order, so after a date sort the target
     * is the first match in date order, not the alphabetically first one.
     */
    private void setPersonalAlphabetInLayout(final ArrayList<UserModel> arrayList, List<String> alphabetArrayList) {
        mAlphaBetLayout.removeAllViews();
        for (int i = 0; i < alphabetArrayList.size(); i++) {

            final TextView textView = new TextView(getActivity());
            textView.setTag(alphabetArrayList.get(i));
            textView.setText(alphabetArrayList.get(i));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(16);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {

                        // pos stays -1 when no row matches the tapped tag.
                        int pos = -1;
                        String word = textView.getTag().toString();

                        if (!CommonUtils.isAlphaBet(word)) {
                            for (int j = 0; j < arrayList.size(); j++) {
                                if (!CommonUtils.isAlphaBet("" + arrayList.get(j).getUserName().charAt(0))) {
                                    pos = j;
                                    break;
                                }
                            }
                        } else {
                            for (int j = 0; j < arrayList.size(); j++) {
                                // The tag is compared as stored while the name is upper-cased, so
                                // a match depends on the resource letters being upper-case.
                                if (arrayList.get(j).getUserName().toUpperCase().startsWith(word)) {
                                    pos = j;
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
     * Builds bAlphabetArrayList from each letter of the full set, in resource order, that begins
     * at least one business name, comparing after upper-casing both sides. It then adds "#" once
     * if any name starts with a character isAlphaBet rejects. With letters A, B, C and names Acme,
     * 7Seas, Corp, the result is A, C, #. The check for each letter stops at its first match.
     */
    private void setBusinessAlphabetInArrayList(ArrayList<EnterpriseModel> arrayList) {
        bAlphabetArrayList = new ArrayList<>();
        for (int i = 0; i < alphabetArrayList.size(); i++) {
            for (int j = 0; j < arrayList.size(); j++) {
                if (arrayList.get(j).getEnterpriseName().toUpperCase().startsWith(alphabetArrayList.get(i).toUpperCase())) {
                    bAlphabetArrayList.add(alphabetArrayList.get(i));
                    break;
                }
            }
        }

        for (int i = 0; i < arrayList.size(); i++) {
            if (!CommonUtils.isAlphaBet("" + arrayList.get(i).getEnterpriseName().charAt(0))) {
                bAlphabetArrayList.add("#");
                break;
            }
        }
    }

    /**
     * Same as setBusinessAlphabetInArrayList, over user names, filling pAlphabetArrayList.
     */
    private void setPersonalAlphabetInArrayList(ArrayList<UserModel> arrayList) {
        pAlphabetArrayList = new ArrayList<>();
        for (int i = 0; i < alphabetArrayList.size(); i++) {
            for (int j = 0; j < arrayList.size(); j++) {
                if (arrayList.get(j).getUserName().toUpperCase().startsWith(alphabetArrayList.get(i).toUpperCase())) {
                    pAlphabetArrayList.add(alphabetArrayList.get(i));
                    break;
                }
            }
        }

        for (int i = 0; i < arrayList.size(); i++) {
            if (!CommonUtils.isAlphaBet("" + arrayList.get(i).getUserName().charAt(0))) {
                pAlphabetArrayList.add("#");
                break;
            }
        }
    }

    /**
     * Same as setPersonalAlphabetInLayout, over business names.
     */
    private void setBusinessAlphabetInLayout(final ArrayList<EnterpriseModel> arrayList, List<String> alphabetList) {
        mAlphaBetLayout.removeAllViews();
        for (int i = 0; i < alphabetList.size(); i++) {

            final TextView textView = new TextView(getActivity());
            textView.setTag(alphabetList.get(i));
            textView.setText(alphabetList.get(i));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(16);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {

                        int pos = -1;
                        String word = textView.getTag().toString();

                        if (!CommonUtils.isAlphaBet(word)) {
                            for (int j = 0; j < arrayList.size(); j++) {
                                if (!CommonUtils.isAlphaBet("" + arrayList.get(j).getEnterpriseName().charAt(0))) {
                                    pos = j;
                                    break;
                                }
                            }
                        } else {
                            for (int j = 0; j < arrayList.size(); j++) {
                                if (arrayList.get(j).getEnterpriseName().toUpperCase().startsWith(word)) {
                                    pos = j;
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
     * Same as setBusinessAlphabetInArrayList, over network names, filling nAlphabetArrayList.
     */
    private void setNetworkAlphabetInArrayList(ArrayList<NetworkModel> arrayList) {
        nAlphabetArrayList = new ArrayList<>();
        for (int i = 0; i < alphabetArrayList.size(); i++) {
            for (int j = 0; j < arrayList.size(); j++) {
                if (arrayList.get(j).getNetworkName().toUpperCase().startsWith(alphabetArrayList.get(i).toUpperCase())) {
                    nAlphabetArrayList.add(alphabetArrayList.get(i));
                    break;
                }
            }
        }

        for (int i = 0; i < arrayList.size(); i++) {
            if (!CommonUtils.isAlphaBet("" + arrayList.get(i).getNetworkName().charAt(0))) {
                nAlphabetArrayList.add("#");
                break;
            }
        }
    }

    /**
     * Same as setPersonalAlphabetInLayout, over network names.
     */
    private void setNetworkAlphabetInLayout(final ArrayList<NetworkModel> arrayList, List<String> alphabetList) {
        mAlphaBetLayout.removeAllViews();
        for (int i = 0; i < alphabetList.size(); i++) {

            final TextView textView = new TextView(getActivity());
            textView.setTag(alphabetList.get(i));
            textView.setText(alphabetList.get(i));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(16);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {

                        int pos = -1;
                        String word = textView.getTag().toString();

                        if (!CommonUtils.isAlphaBet(word)) {
                            for (int j = 0; j < arrayList.size(); j++) {
                                if (!CommonUtils.isAlphaBet("" + arrayList.get(j).getNetworkName().charAt(0))) {
                                    pos = j;
                                    break;
                                }
                            }
                        } else {
                            for (int j = 0; j < arrayList.size(); j++) {
                                if (arrayList.get(j).getNetworkName().toUpperCase().startsWith(word)) {
                                    pos = j;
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
     * Same as setBusinessAlphabetInArrayList, over group names, filling gAlphabetArrayList.
     */
    private void setGroupAlphabetInArrayList(ArrayList<GroupModel> arrayList) {
        gAlphabetArrayList = new ArrayList<>();
        for (int i = 0; i < alphabetArrayList.size(); i++) {
            for (int j = 0; j < arrayList.size(); j++) {
                if (arrayList.get(j).getGroupName().toUpperCase().startsWith(alphabetArrayList.get(i).toUpperCase())) {
                    gAlphabetArrayList.add(alphabetArrayList.get(i));
                    break;
                }
            }
        }

        for (int i = 0; i < arrayList.size(); i++) {
            if (!CommonUtils.isAlphaBet("" + arrayList.get(i).getGroupName().charAt(0))) {
                gAlphabetArrayList.add("#");
                break;
            }
        }
    }

    /**
     * Same as setPersonalAlphabetInLayout, over group names.
     */
    private void setGroupAlphabetInLayout(final ArrayList<GroupModel> arrayList, List<String> alphabetList) {
        mAlphaBetLayout.removeAllViews();
        for (int i = 0; i < alphabetList.size(); i++) {

            final TextView textView = new TextView(getActivity());
            textView.setTag(alphabetList.get(i));
            textView.setText(alphabetList.get(i));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(16);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {

                        int pos = -1;
                        String word = textView.getTag().toString();

                        if (!CommonUtils.isAlphaBet(word)) {
                            for (int j = 0; j < arrayList.size(); j++) {
                                if (!CommonUtils.isAlphaBet("" + arrayList.get(j).getGroupName().charAt(0))) {
                                    pos = j;
                                    break;
                                }
                            }
                        } else {
                            for (int j = 0; j < arrayList.size(); j++) {
                                if (arrayList.get(j).getGroupName().toUpperCase().startsWith(word)) {
                                    pos = j;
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
     * These four helpers sort their field list in place by name, ignoring case, with the
     * comparators declared below. The list objects are kept, so any adapter built on them sees the
     * new order.
     */
    private void sortPersonalByName() {
        Collections.sort(userModelList, new sortPersonalBasedOnName());
    }

    private void sortBusinessByName() {
        Collections.sort(enterpriseModelList, new sortBusinessBasedOnName());
    }

    private void sortNetworkByName() {
        Collections.sort(networkModelList, new sortNetworkBasedOnName());
    }

    private void sortGroupByName() {
        Collections.sort(groupModelList, new sortGroupBasedOnName());
    }

    //----------------------------------------------" ON Refresh "----------------------------------------------

    @Override
    public void onRefresh() {

        // Starts the fetch the same way apiCallForGetConnections does. Without a network it only
        // shows the no-internet dialog and does not fall back to the local tables.
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            asyncGetFriendsList = new AsyncGetFriendsList();
            if (asyncGetFriendsList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetFriendsList = new AsyncGetFriendsList();
                asyncGetFriendsList.execute(new Void[0]);
            } else if (asyncGetFriendsList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetFriendsList.execute(new Void[0]);
            }

        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    //----------------------------------------------" Sorting "----------------------------------------------

    public class sortPersonalBasedOnName implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Raw Comparator, so the casts throw ClassCastException if anything other than
            // UserModel is compared. Case is ignored, so alice and Alice compare equal, and
            // Collections.sort, being stable, keeps their existing relative order.
            UserModel p1 = (UserModel) o1;
            UserModel p2 = (UserModel) o2;
            return p1.getUserName().compareToIgnoreCase(p2.getUserName());
        }
    }

    public class sortBusinessBasedOnName implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Same case-insensitive rule, on enterprise names.
            EnterpriseModel p1 = (EnterpriseModel) o1;
            EnterpriseModel p2 = (EnterpriseModel) o2;
            return p1.getEnterpriseName().compareToIgnoreCase(p2.getEnterpriseName());
        }
    }

    public class sortNetworkBasedOnName implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Same case-insensitive rule, on network names.
            NetworkModel p1 = (NetworkModel) o1;
            NetworkModel p2 = (NetworkModel) o2;
            return p1.getNetworkName().compareToIgnoreCase(p2.getNetworkName());
        }
    }

    public class sortGroupBasedOnName implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Same case-insensitive rule, on group names.
            GroupModel p1 = (GroupModel) o1;
            GroupModel p2 = (GroupModel) o2;
            return p1.getGroupName().compareToIgnoreCase(p2.getGroupName());
        }
    }

    public class SortBasedOnDateOnUserModel implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // A new formatter is created on every call, so no formatter state is shared between
            // comparisons. The pattern reads year-month-day with 24-hour time; text that fails to
            // parse throws ParseException, which is caught and leaves the date null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate1 = null;
            Date startDate2 = null;

            UserModel p1 = (UserModel) o1;
            UserModel p2 = (UserModel) o2;

            try {
                startDate1 = sdf.parse(p1.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                startDate2 = sdf.parse(p2.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An unparsable date sorts before any parsed date, and two unparsable dates compare
            // equal. An unparsable entry against a parsed one gives -1, and the reverse pair gives
            // 1. Parsed pairs use Date.compareTo, so the order is oldest first.
            if (startDate1 == null || startDate2 == null) {
                return startDate1 == null ? (startDate2 == null ? 0 : -1) : 1;
            }

            return startDate1.compareTo(startDate2);
        }
    }

    /**
     * Gives the same result as sortPersonalBasedOnName; this one is used by the menu's sort by
     * name.
     */
    public class SortBasedOnNameOnUserModel implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            UserModel p1 = (UserModel) o1;
            UserModel p2 = (UserModel) o2;

            String name1 = p1.getUserName();
            String name2 = p2.getUserName();

            return name1.compareToIgnoreCase(name2);
        }
    }

    public class SortBasedOnDateOnEnterpriseModel implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Same date rule as SortBasedOnDateOnUserModel, on enterprise update dates.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate1 = null;
            Date startDate2 = null;

            EnterpriseModel p1 = (EnterpriseModel) o1;
            EnterpriseModel p2 = (EnterpriseModel) o2;

            try {
                startDate1 = sdf.parse(p1.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                startDate2 = sdf.parse(p2.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDate1 == null || startDate2 == null) {
                return startDate1 == null ? (startDate2 == null ? 0 : -1) : 1;
            }

            return startDate1.compareTo(startDate2);
        }
    }

    public class SortBasedOnNameOnEnterpriseModel implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Case-insensitive name comparison used by the menu's sort by name for business
            // entries.
            EnterpriseModel p1 = (EnterpriseModel) o1;
            EnterpriseModel p2 = (EnterpriseModel) o2;

            String name1 = p1.getEnterpriseName();
            String name2 = p2.getEnterpriseName();

            return name1.compareToIgnoreCase(name2);
        }
    }

    public class SortBasedOnDateOnNetworkModel implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Same date rule as SortBasedOnDateOnUserModel, on network update dates.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate1 = null;
            Date startDate2 = null;

            NetworkModel p1 = (NetworkModel) o1;
            NetworkModel p2 = (NetworkModel) o2;

            try {
                startDate1 = sdf.parse(p1.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                startDate2 = sdf.parse(p2.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDate1 == null || startDate2 == null) {
                return startDate1 == null ? (startDate2 == null ? 0 : -1) : 1;
            }

            return startDate1.compareTo(startDate2);
        }
    }

    public class SortBasedOnNameOnNetworkModel implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Case-insensitive name comparison used by the menu's sort by name for network
            // entries.
            NetworkModel p1 = (NetworkModel) o1;
            NetworkModel p2 = (NetworkModel) o2;

            String name1 = p1.getNetworkName();
            String name2 = p2.getNetworkName();

            return name1.compareToIgnoreCase(name2);
        }
    }

    public class SortBasedOnDateOnGroupModel implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Same date rule as SortBasedOnDateOnUserModel, on group update dates.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate1 = null;
            Date startDate2 = null;

            GroupModel p1 = (GroupModel) o1;
            GroupModel p2 = (GroupModel) o2;

            try {
                startDate1 = sdf.parse(p1.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                startDate2 = sdf.parse(p2.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDate1 == null || startDate2 == null) {
                return startDate1 == null ? (startDate2 == null ? 0 : -1) : 1;
            }

            return startDate1.compareTo(startDate2);
        }
    }

    public class SortBasedOnNameOnGroupModel implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Case-insensitive name comparison used by the menu's sort by name for group entries.
            GroupModel p1 = (GroupModel) o1;
            GroupModel p2 = (GroupModel) o2;

            String name1 = p1.getGroupName();
            String name2 = p2.getGroupName();

            return name1.compareToIgnoreCase(name2);
        }
    }

    //----------------------------------------------" Webservices "----------------------------------------------

    private class AsyncGetFriendsList extends AsyncTask<Void, Void, Integer> {

        /**
         * Web-service client created on the worker thread. onPostExecute reads its four lists and
         * its message after the call has returned.
         */
        private WSGetFriends wsGetFriends;

        /**
         * Runs on the main thread before the request and shows the shared progress dialog, which
         * onPostExecute dismisses.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        /**
         * Runs on a worker thread: calls the web service with the user id and returns its result
         * code for onPostExecute.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            wsGetFriends = new WSGetFriends(getActivity());
            return wsGetFriends.executeWebservice(sendBy);
        }

        /**
         * Runs back on the main thread. The dialog is dismissed first, so it closes on every
         * outcome, including when the fragment has since lost its activity, in which case nothing
         * else is done.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // getActivity returns null once the fragment is detached, and every later step casts
            // it to MainActivity or updates views.
            if (getActivity() == null) {
                return;
            }

            // On success the counts come from the web-service lists, before any table work, so
            // they show what the server returned.
            if (result == Const.RESULT_SUCCESS) {
                if (wsGetFriends.getUserModelList().size() > 9999) {
                    mPersonalCountTextView.setText("(9999+)");
                } else {
                    mPersonalCountTextView.setText("(" + wsGetFriends.getUserModelList().size() + ")");
                }

                if (wsGetFriends.getEnterpriseModelList().size() > 9999) {
                    mBusinessCountTextView.setText("(9999+)");
                } else {
                    mBusinessCountTextView.setText("(" + wsGetFriends.getEnterpriseModelList().size() + ")");
                }

                if (wsGetFriends.getNetworkModelList().size() > 9999) {
                    mNetworkCountTextView.setText("(9999+)");
                } else {
                    mNetworkCountTextView.setText("(" + wsGetFriends.getNetworkModelList().size() + ")");
                }

                if (wsGetFriends.getGroupModelList().size() > 9999) {
                    mGroupCountTextView.setText("(9999+)");
                } else {
                    mGroupCountTextView.setText("(" + wsGetFriends.getGroupModelList().size() + ")");
                }

                // Each non-empty server list is written to its local table, and the field is then
                // reloaded from that table and sorted by name, so the screen shows the table's
                // contents. An empty server list leaves the table untouched and makes the field an
                // empty list, so that tab shows the no-record text.
                if (wsGetFriends.getUserModelList().size() > 0) {
                    userModelList = new ArrayList<>();
                    userModelList = wsGetFriends.getUserModelList();

                    // An empty table gets a plain insert. Otherwise updateTableForConnectionUsers
                    // runs before the insert and deleteJunkUsers after it; each of the four tables
                    // uses this same order.
                    if (((MainActivity) getActivity()).dbTableUsers.isEmptyTable()) {
                        ((MainActivity) getActivity()).dbTableUsers.insertIntoUsers(userModelList);
                    } else {
                        ((MainActivity) getActivity()).dbTableUsers.updateTableForConnectionUsers();
                        ((MainActivity) getActivity()).dbTableUsers.insertIntoUsers(userModelList);
                        ((MainActivity) getActivity()).dbTableUsers.deleteJunkUsers();
                    }

                    // Update list
                    userModelList = new ArrayList<>();
                    userModelList = ((MainActivity) getActivity()).dbTableUsers.getAllUsersForConnection();

                    sortPersonalByName();

                } else {
                    userModelList = new ArrayList<>();
                }

                // Same store-and-reload steps as for users, for business entries.
                if (wsGetFriends.getEnterpriseModelList().size() > 0) {
                    enterpriseModelList = new ArrayList<>();
                    enterpriseModelList = wsGetFriends.getEnterpriseModelList();

                    if (((MainActivity) getActivity()).dbTableMyBusiness.isEmptyTable()) {
                        ((MainActivity) getActivity()).dbTableMyBusiness.insertIntoMyBusiness(enterpriseModelList);
                    } else {
                        ((MainActivity) getActivity()).dbTableMyBusiness.updateTableForConnectionBusiness();
                        ((MainActivity) getActivity()).dbTableMyBusiness.insertIntoMyBusiness(enterpriseModelList);
                        ((MainActivity) getActivity()).dbTableMyBusiness.deleteJunkBusiness();
                    }

                    // Update list
                    enterpriseModelList = new ArrayList<>();
                    enterpriseModelList = ((MainActivity) getActivity()).dbTableMyBusiness.getAllMyBusinessForConnection();

                    sortBusinessByName();

                } else {
                    enterpriseModelList = new ArrayList<>();
                }

                // Same store-and-reload steps as for users, for network entries.
                if (wsGetFriends.getNetworkModelList().size() > 0) {
                    networkModelList = new ArrayList<>();
                    networkModelList = wsGetFriends.getNetworkModelList();

                    if (((MainActivity) getActivity()).dbTableNetworks.isEmptyTable()) {
                        ((MainActivity) getActivity()).dbTableNetworks.insertIntoNetworks(networkModelList);
                    } else {
                        ((MainActivity) getActivity()).dbTableNetworks.updateTableForConnectionNetwork();
                        ((MainActivity) getActivity()).dbTableNetworks.insertIntoNetworks(networkModelList);
                        ((MainActivity) getActivity()).dbTableNetworks.deleteJunkNetwork();
                    }

                    // Update list
                    networkModelList = new ArrayList<>();
                    networkModelList = ((MainActivity) getActivity()).dbTableNetworks.getAllNetworksForConnection();

                    sortNetworkByName();

                } else {
                    networkModelList = new ArrayList<>();
                }

                // Same store-and-reload steps as for users, for group entries.
                if (wsGetFriends.getGroupModelList().size() > 0) {
                    groupModelList = new ArrayList<>();
                    groupModelList = wsGetFriends.getGroupModelList();

                    if (((MainActivity) getActivity()).dbTableGroups.isEmptyTable()) {
                        ((MainActivity) getActivity()).dbTableGroups.insertIntoGroups(groupModelList);
                    } else {
                        ((MainActivity) getActivity()).dbTableGroups.updateTableForConnectionGroups();
                        ((MainActivity) getActivity()).dbTableGroups.insertIntoGroups(groupModelList);
                        ((MainActivity) getActivity()).dbTableGroups.deleteJunkGroups();
                    }

                    // Update list
                    groupModelList = new ArrayList<>();
                    groupModelList = ((MainActivity) getActivity()).dbTableGroups.getAllGroupsForConnections();

                    sortGroupByName();

                } else {
                    groupModelList = new ArrayList<>();
                }

                // Only the current tab is rebuilt. searchAfterApiCall then applies any search text
                // again and restores the stored scroll position once.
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

            } else if (result == Const.RESULT_FAIL) {
                // RESULT_FAIL shows the server's message, translated. AUTH_FAIL goes to the
                // activity's own dialog, and SERVER_EXCEPTION shows a generic error text. Any
                // other code shows nothing and leaves the lists as they were.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetFriends.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetFriends.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }

        }
    }

}
