/*
 * Lets the user pick people, businesses, networks or groups to add to one wall, shown as four tabs
 * over a single list. On the first view creation it reads the wall from the arguments and loads
 * the four connection lists from a web service, merging them into local tables and reading them
 * back; when offline it reads those tables alone. The field type names the visible tab and decides
 * which of the four adapters search, select-all, selection checks and submit use. Each tab switch
 * rebuilds the list adapter and the letter index from the full list or the search-filtered list.
 * Submit sends the visible tab's selected items with the wall id, and the success dialog's OK
 * reloads every list.
 */
package com.BririVik.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.BririVik.model.MyWallList;
import com.BririVik.model.NetworkModel;
import com.BririVik.model.UserModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFollowProfile;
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
 * This class is for add connections
 * between users , groups, networks and business
 *
 */
public class AddFollowingFragment extends Fragment implements RefreshListener {
    /**
     * Inflated once and kept for the life of the fragment. onCreateView returns this same view on
     * later calls, and only the first call runs setup and the first load.
     */
    private View rootView;
    /**
     * type is the tab whose list is on screen, and it drives submit, search and the selection
     * checks; newType is the tab the user last tapped. They differ only while the
     * discard-selection dialog is open, and select-all and onRefresh act on type.
     */
    private String languageId = "", sendBy = "", type = "USER", newType = "USER";
    /**
     * Letters from the alphabet array resource, in resource order. Each tab's index shows only the
     * letters that begin at least one name in the list being shown.
     */
    private String[] arrayAlphabet;
    /**
     * strSelectedItems holds what the visible tab's adapter returns from getSelectedItems when
     * submit runs. strWallIdList is the wall id wrapped in brackets, so a wallId of 42 gives
     * "[42]". AsyncAddFollowProfile sends both exactly as they are.
     */
    private String strSelectedItems = "", strWallIdList = "";

    /**
     * Each pair is the full list for one tab and its subset matching the last search. The full
     * lists come from the web service by way of the local tables, or from the tables alone when
     * offline. They are sorted by name when loaded and reordered by the sort buttons.
     */
    private ArrayList<UserModel> userModelList, tempUserModelList;
    private ArrayList<EnterpriseModel> enterpriseModelList, tempEnterpriseModelList;
    private ArrayList<NetworkModel> networkModelList, tempNetworkModelList;
    private ArrayList<GroupModel> groupModelList, tempGroupModelList;

    /**
     * Read once from preferences in init. themeColor tints the submit bar and the menu button, and
     * themeId picks the numbered menu icons.
     */
    private int themeColor, themeId;
    /**
     * Mirrors the select-all icon and is true only while the icon shows on. Every tab switch
     * resets it to false, and onRefresh sets it from the visible adapter after row taps.
     */
    private boolean isChecked = false;

    /**
     * alphabetArrayList is the full alphabet from resources. The others are per-tab letter indexes
     * built from it by the set*AlphabetInArrayList methods, and only the personal index can end
     * with a "#" entry.
     */
    private List<String> alphabetArrayList, pAlphabetArrayList, bAlphabetArrayList;
    private List<String> nAlphabetArrayList, gAlphabetArrayList;

    //widget
    private EditText mSearchEditText;
    /**
     * The four tab layouts take the tab clicks. mSelectAllLayout, like the list, is shown only
     * while the visible tab has rows.
     */
    private LinearLayout mAlphaBetLayout, mPersonalLayout, mBusinessLayout, mGroupLayout, mNetworkLayout, mSelectAllLayout;
    private ListView mListView;
    private TextView mNoRecordTextView, mSubmitTextView;
    private TextView mPersonalTextView, mBusinessTextView, mNetworkTextView, mGroupTextView;
    private TextView mPersonalCountTextView, mBusinessCountTextView, mNetworkCountTextView, mGroupCountTextView;
    private ImageView mPersonalIndicatorImageView, mBusinessIndicatorImageView, mNetworkIndicatorImageView, mGroupIndicatorImageView;
    private ImageView mSelectAllImageView;
    private TextView mSelectAllTextView;

    /**
     * Hidden and shown together with the list and the select-all row whenever a tab is shown.
     */
    private ScrollView mScrollView;

    //adapters for users, enterprise, network and groups list
    private FriendsPersonListAdapter personProfileListAdapter;
    /**
     * Each adapter is replaced whenever its tab's list is shown with rows. It stays null until
     * then, which is why checkAnyItemSelected checks for null; the offline path builds only the
     * personal adapter.
     */
    private FriendsEnterpriseListAdapter enterpriseListAdapter;
    private FriendsGroupListAdapter groupListAdapter;
    private FriendsNetworkListAdapter networkListAdapter;
    private FragmentManager fragmentManager;
    /**
     * Shared with AsyncGetFriendsList, which shows and dismisses it. AsyncAddFollowProfile keeps a
     * progress dialog of its own.
     */
    private ProgressDialog progressDialog;

    //menu buttons
    private FloatingActionMenu menu1;
    /**
     * fab1 opens the search screen, fab2 sorts by last update and fab3 sorts by name, all
     * dispatched through clickListener.
     */
    private FloatingActionButton fab1, fab2, fab3;

    /**
     * Arguments saved in onCreate and read in onCreateView for the wall object.
     */
    private Bundle bundle;
    /**
     * The wall being added to. wallId is sent to both web services, and wallName fills the
     * placeholder in the success message. It must be set before any load runs, since
     * AsyncGetFriendsList reads wallId without a null check.
     */
    private MyWallList objMyWallList;
    /**
     * The latest task of each kind. A new instance is made on every request, because an AsyncTask
     * can be executed only once.
     */
    private AsyncAddFollowProfile asyncAddFollowProfile;
    private AsyncGetFriendsList asyncGetFriendsList;


    /**
     * Only keeps the arguments. Reading the wall from them waits for onCreateView, which also
     * needs the resources and the view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
    }

    /**
     * Sets the shared title bar each time this screen comes back and reloads the connections if
     * the refresh flag was raised. It also attaches the click, scroll and search listeners, most
     * of which onPause removes again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_add_to_radar)));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_my_wall_add_to_radar_white);

        //refresh the connection list when requested
        if (Global.IsAddFollowingFragmentRefresh) {
            // The flag is cleared before loading, so one raised flag causes exactly one reload.
            Global.IsAddFollowingFragmentRefresh = false;
            apiCallForGetConnections();
        }

        /**
         * set onclick listener to select and de-select all users, enterprise, network and groups item
         */
        mSelectAllImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked mirrors the select-all icon. The toggle acts on the adapter of
                // type, the visible tab.
                if (isChecked) {
                    isChecked = false;
                    mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
                    // Only the branch matching type runs. An unknown type still flips the icon and
                    // isChecked but touches no adapter.
                    if (type.equalsIgnoreCase("USER")) {
                        personProfileListAdapter.removeAllSelectedItems();
                    } else if (type.equalsIgnoreCase("BUSINESS")) {
                        enterpriseListAdapter.removeAllSelectedItems();
                    } else if (type.equalsIgnoreCase("NETWORK")) {
                        networkListAdapter.removeAllSelectedItems();
                    } else if (type.equalsIgnoreCase("GROUP")) {
                        groupListAdapter.removeAllSelectedItems();
                    }
                } else {
                    isChecked = true;
                    mSelectAllImageView.setImageResource(R.drawable.ic_on_white);
                    if (type.equalsIgnoreCase("USER")) {
                        personProfileListAdapter.selectAllItems();
                    } else if (type.equalsIgnoreCase("BUSINESS")) {
                        enterpriseListAdapter.selectAllItems();
                    } else if (type.equalsIgnoreCase("NETWORK")) {
                        networkListAdapter.selectAllItems();
                    } else if (type.equalsIgnoreCase("GROUP")) {
                        groupListAdapter.selectAllItems();
                    }
                }
            }
        });

        /**
         * set onscroll pause and resume for image loading
         */
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Image loading pauses during a fling and resumes on any other scroll state, so
                // rows flying past do not start image loads.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    ((MainActivity) getActivity()).imageLoader.pause();
                } else {
                    ((MainActivity) getActivity()).imageLoader.resume();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        /**
         * set onclick listener for filter layout
         */
        mPersonalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    // newType is recorded first so the discard dialog knows which tab to open. The
                    // tab switches at once only when nothing is selected in the visible tab;
                    // otherwise the user must confirm losing that selection.
                    newType = "USER";
                    if (checkAnyItemSelected()) {
                        conformFollowDialog();
                    } else {
                        onClickPersonal();
                    }
                }
            }
        });
        // Same flow as the personal tab, with BUSINESS as the target. The network and group tabs
        // below follow it too.
        mBusinessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    newType = "BUSINESS";
                    if (checkAnyItemSelected()) {
                        conformFollowDialog();
                    } else {
                        onClickBusiness();
                    }
                }
            }
        });
        mNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    newType = "NETWORK";
                    if (checkAnyItemSelected()) {
                        conformFollowDialog();
                    } else {
                        onClickNetwork();
                    }
                }
            }
        });
        mGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    newType = "GROUP";
                    if (checkAnyItemSelected()) {
                        conformFollowDialog();
                    } else {
                        onClickGroup();
                    }
                }
            }
        });
        mSubmitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click must pass both CommonUtils.isClickEnable and
                // CommonUtils.checkOfflineActions. Only then is a selection required in the
                // visible tab; without one, an error dialog asks the user to pick at least one
                // item.
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    if (checkAnyItemSelected()) {
                        onClickSubmit();
                    } else {

                        CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.
                                getTranslateWord(languageId, getResources().getString(R.string.txt_error_please_select_one_radar)),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                    }
                }
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters. The text is trimmed, so blank text
                // matches every row, since every name contains the empty string. Returning false
                // lets the default handling of the action run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.hideSoftKeyboard(getActivity());
                    onclickSearch(mSearchEditText.getText().toString().trim());
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners set in onResume are dropped here so taps, scrolls and search actions are not
        // handled while paused. The select-all listener is left in place and replaced on the next
        // resume.
        mListView.setOnScrollListener(null);
        mPersonalLayout.setOnClickListener(null);
        mBusinessLayout.setOnClickListener(null);
        mNetworkLayout.setOnClickListener(null);
        mGroupLayout.setOnClickListener(null);
        mSubmitTextView.setOnClickListener(null);
        mSearchEditText.setOnEditorActionListener(null);
    }

    /**
     * Returns the cached root view when there is one, first detaching it from its old parent,
     * because a view can have only one parent and the returned view is added again. Setup and the
     * first load run only when the view is inflated for the first time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // Inflated without attaching to container, since the fragment manager adds the
            // returned view itself.
            rootView = inflater.inflate(R.layout.fragment_add_following, container, false);

            AndroidBug5497Workaround.assistActivity(getActivity());
            // init must run before setLanguageText and setThemeColor, because both use the widgets
            // it finds.
            init();
            setLanguageText();
            setThemeColor();

            // The wall must be read before apiCallForGetConnections, because the fetch task reads
            // objMyWallList.wallId on its background thread.
            if (bundle != null && bundle.containsKey(getResources().getString(R.string.params_my_wall_obj))) {
                objMyWallList = (MyWallList) bundle.get(getResources().getString(R.string.params_my_wall_obj));
                strWallIdList = "[" + objMyWallList.wallId + "]";
            }

            //get connections (users, enterprise, network and groups) from API
            apiCallForGetConnections();
        }
        return rootView;
    }

    /**
     * Initializing variables
     */
    private void init() {
        // Clears the refresh flag so the first onResume, which runs after this, does not start a
        // second load on top of the one in onCreateView.
        Global.IsAddFollowingFragmentRefresh = false;
        // Preferences are read only here, which runs once per cached view, so a later change of
        // language, theme or user id is not seen by this screen until it is created again.
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        sendBy = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
        mScrollView = (ScrollView) rootView.findViewById(R.id.sv_fragment_follow_suggestion);
        mAlphaBetLayout = (LinearLayout) rootView.findViewById(R.id.ll_alphabet_fragment_follow_suggestion);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_follow_suggestion);
        mSubmitTextView = (TextView) rootView.findViewById(R.id.tv_recommended_fragment_follow_suggestion);
        mListView = (ListView) rootView.findViewById(R.id.lv_connectionslist_fragment_follow_suggestion);
        mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_follow_suggestion);
        mPersonalLayout = (LinearLayout) rootView.findViewById(R.id.ll_personal_fragment_follow_suggestion);
        mBusinessLayout = (LinearLayout) rootView.findViewById(R.id.ll_business_fragment_follow_suggestion);
        mNetworkLayout = (LinearLayout) rootView.findViewById(R.id.ll_network_fragment_follow_suggestion);
        mGroupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group_fragment_follow_suggestion);
        mPersonalTextView = (TextView) rootView.findViewById(R.id.tv_personal_fragment_follow_suggestion);
        mBusinessTextView = (TextView) rootView.findViewById(R.id.tv_business_fragment_follow_suggestion);
        mNetworkTextView = (TextView) rootView.findViewById(R.id.tv_network_fragment_follow_suggestion);
        mGroupTextView = (TextView) rootView.findViewById(R.id.tv_group_fragment_follow_suggestion);
        mPersonalCountTextView = (TextView) rootView.findViewById(R.id.tv_personal_count_fragment_follow_suggestion);
        mBusinessCountTextView = (TextView) rootView.findViewById(R.id.tv_business_count_fragment_follow_suggestion);
        mNetworkCountTextView = (TextView) rootView.findViewById(R.id.tv_network_count_fragment_follow_suggestion);
        mGroupCountTextView = (TextView) rootView.findViewById(R.id.tv_group_count_fragment_follow_suggestion);
        mSelectAllTextView = (TextView) rootView.findViewById(R.id.tv_select_all_fragment_follow_suggestion);
        mSelectAllImageView = (ImageView) rootView.findViewById(R.id.iv_select_all_fragment_follow_suggestion);
        mSelectAllLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_all_fragment_follow_suggestion);
        mPersonalIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_personal_indicator_fragment_follow_suggestion);
        mBusinessIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_business_indicator_fragment_follow_suggestion);
        mNetworkIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_network_indicator_fragment_follow_suggestion);
        mGroupIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_group_indicator_fragment_follow_suggestion);

        // fab intialization
        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_follow_suggestion);
        // Touching outside the open menu closes it.
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_follow_suggestion);
        fab1.setOnClickListener(clickListener);
        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_by_date_fragment_follow_suggestion);
        fab2.setOnClickListener(clickListener);
        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_by_name_fragment_follow_suggestion);
        fab3.setOnClickListener(clickListener);
        // The empty list made first is replaced at once by a fixed-size list backed by the
        // resource array; it is only read afterwards.
        alphabetArrayList = new ArrayList<>();
        arrayAlphabet = getResources().getStringArray(R.array.array_alphabet);
        alphabetArrayList = Arrays.asList(arrayAlphabet);
    }

    /**
     * set language translated words to widget
     */
    private void setLanguageText() {
        // Each label is looked up in the translation table for languageId. Some keys are resource
        // strings and some are English text given inline.
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add More"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sort by Last Update"));
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_sort_by_name)));
        mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
        mPersonalTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.personal)));
        mBusinessTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.business)));
        mNetworkTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.network)));
        mGroupTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.group)));
        mSubmitTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.submit)));
        mSelectAllTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Select All"));
    }

    /**
     * set theme color from user choice
     */
    private void setThemeColor() {
        mSubmitTextView.setBackgroundColor(themeColor);
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // Icon ids are found by resource name built from themeId, so a themeId of 3 looks up
        // menu_icon_add_to_radar_theme_3. getIdentifier returns 0 when no drawable has that name.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_add_to_radar_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
        int id_img_menu_short_by_date = getResources().getIdentifier("@drawable/menu_icon_short_by_date_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id_img_menu_short_by_date);
        int id_img_menu_short_by_name = getResources().getIdentifier("@drawable/menu_icon_short_by_name_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id_img_menu_short_by_name);
    }

    /**
     * redirect to searchfragment
     */
    private void onclickSearch() {
        // Opens the search screen, flagged as coming from this screen, with an empty query and the
        // same wall object, and sets the title bar for it.
        SearchFragment fragment = new SearchFragment();
        if (fragment != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(getString(R.string.intent_is_search_from_radar), true);
            bundle.putString(getString(R.string.intent_search_string), "");
            fragment.setArguments(bundle);
            ((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
            ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.search)));
            // The wall is put into the bundle after setArguments, but it is the same Bundle
            // object, so the search screen still receives it.
            bundle.putSerializable(getResources().getString(R.string.params_my_wall_obj), objMyWallList);
            fragmentManager = getActivity().getSupportFragmentManager();
            String backStateName = this.getClass().getName();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add rather than replace keeps this fragment under the search screen; popping the
            // back stack entry, named after this class, shows it again with its cached view.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
    }

    /**
     * fetch data from web services
     */
    private void apiCallForGetConnections() {
        // When online, a fetch task is started. When offline, an alert is shown, all four lists
        // are read from the local tables, and the personal list is shown whichever tab was active.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A task is built fresh on each call, so its status is PENDING and the PENDING branch
            // executes it.
            asyncGetFriendsList = new AsyncGetFriendsList();
            if (asyncGetFriendsList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetFriendsList = new AsyncGetFriendsList();
                asyncGetFriendsList.execute();
            } else if (asyncGetFriendsList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetFriendsList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            // Reading the tables replaces all four field lists and all four counts before the
            // personal list is shown.
            getDataFromLocalDataBase();
            setAdapterForPersonal(userModelList);
        }
    }

    /**
     * get data from local database
     */
    private void getDataFromLocalDataBase() {
        // Each table query must return a non-null list, since the sizes below are read without
        // checks.
        userModelList = ((MainActivity) getActivity()).dbTableUsers.getAllUsersForConnection();
        enterpriseModelList = ((MainActivity) getActivity()).dbTableMyBusiness.getAllMyBusinessForConnection();
        networkModelList = ((MainActivity) getActivity()).dbTableNetworks.getAllNetworksForConnection();
        groupModelList = ((MainActivity) getActivity()).dbTableGroups.getAllGroupsForConnections();
        // Sorting by name keeps rows sharing a first letter next to each other, so the letter
        // index jumps to the start of that run.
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

        // Counts above 9999 show as "(9999+)". A size of 9999 shows "(9999)", while 10000 shows
        // "(9999+)".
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
     * filter all lists by the search text
     */
    private void onclickSearch(String str) {

        // Filters each full list into its temp list by a case-insensitive substring of the name,
        // so "an" matches "Daniel" and "ANNA" but not "Bob". All four counts are updated, but only
        // the visible tab's list is rebuilt. A null or empty full list is skipped, so its temp
        // list and count keep their previous values.
        if (userModelList != null && userModelList.size() > 0) {
            // A fresh temp list is made each time, so a new filter never builds on the result of
            // the last one.
            tempUserModelList = new ArrayList<>();

            for (int i = 0; i < userModelList.size(); i++) {
                if (userModelList.get(i).getUserName().toLowerCase().contains(str.toLowerCase())) {
                    tempUserModelList.add(userModelList.get(i));
                }
            }
            // Only the visible tab gets a new adapter; the other tabs show their filtered lists
            // when the user switches to them, since the tab switch runs the search again.
            if (type.equalsIgnoreCase("USER")) {
                setAdapterForPersonal(tempUserModelList);
            }
            if (tempUserModelList.size() > 9999) {
                mPersonalCountTextView.setText("(9999+)");
            } else {
                mPersonalCountTextView.setText("(" + tempUserModelList.size() + ")");
            }
        }

        if (enterpriseModelList != null && enterpriseModelList.size() > 0) {
            tempEnterpriseModelList = new ArrayList<>();

            for (int i = 0; i < enterpriseModelList.size(); i++) {
                if (enterpriseModelList.get(i).getEnterpriseName().toLowerCase().contains(str.toLowerCase())) {
                    tempEnterpriseModelList.add(enterpriseModelList.get(i));
                }
            }

            if (type.equalsIgnoreCase("BUSINESS")) {
                setAdapterForBusiness(tempEnterpriseModelList);
            }
            if (tempEnterpriseModelList.size() > 9999) {
                mBusinessCountTextView.setText("(9999+)");
            } else {
                mBusinessCountTextView.setText("(" + tempEnterpriseModelList.size() + ")");
            }
        }

        if (networkModelList != null && networkModelList.size() > 0) {
            tempNetworkModelList = new ArrayList<>();
            for (int i = 0; i < networkModelList.size(); i++) {
                if (networkModelList.get(i).getNetworkName().toLowerCase().contains(str.toLowerCase())) {
                    tempNetworkModelList.add(networkModelList.get(i));
                }
            }

            if (type.equalsIgnoreCase("NETWORK")) {
                setAdapterForNetwork(tempNetworkModelList);
            }
            if (tempNetworkModelList.size() > 9999) {
                mNetworkCountTextView.setText("(9999+)");
            } else {
                mNetworkCountTextView.setText("(" + tempNetworkModelList.size() + ")");
            }
        }
        if (groupModelList != null && groupModelList.size() > 0) {
            tempGroupModelList = new ArrayList<>();
            for (int i = 0; i < groupModelList.size(); i++) {
                if (groupModelList.get(i).getGroupName().toLowerCase().contains(str.toLowerCase())) {
                    tempGroupModelList.add(groupModelList.get(i));
                }
            }
            if (type.equalsIgnoreCase("GROUP")) {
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
     * onclick event of submit for radar
     */
    private void onClickSubmit() {
        // Reads the selection from the visible tab's adapter only, then runs the add task, which
        // sends strWallIdList, type and strSelectedItems. That adapter must exist; the submit
        // click reaches this only after checkAnyItemSelected found a selection, which needs it.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (type.equalsIgnoreCase("USER")) {
                strSelectedItems = personProfileListAdapter.getSelectedItems();
            }
            if (type.equalsIgnoreCase("BUSINESS")) {
                strSelectedItems = enterpriseListAdapter.getSelectedItems();
            }
            if (type.equalsIgnoreCase("NETWORK")) {
                strSelectedItems = networkListAdapter.getSelectedItems();
            }
            if (type.equalsIgnoreCase("GROUP")) {
                strSelectedItems = groupListAdapter.getSelectedItems();
            }

            // Same fresh-task pattern as the fetch: the new task is PENDING and runs at once.
            asyncAddFollowProfile = new AsyncAddFollowProfile();
            if (asyncAddFollowProfile.getStatus() == AsyncTask.Status.FINISHED) {
                asyncAddFollowProfile = new AsyncAddFollowProfile();
                asyncAddFollowProfile.execute();
            } else if (asyncAddFollowProfile.getStatus() == AsyncTask.Status.PENDING) {
                asyncAddFollowProfile.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * onclick event of personal layout
     */
    private void onClickPersonal() {
        // Switching tabs resets select-all to off, moves the indicator to this tab, sets type and
        // shows either the search result or the full list. Either path builds a new adapter, so
        // the previous tab's adapter stays in its field with whatever selection it had.
        isChecked = false;
        mSelectAllImageView.setImageResource(R.drawable.ic_off_white);

        mPersonalIndicatorImageView.setVisibility(View.VISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
        mGroupIndicatorImageView.setVisibility(View.INVISIBLE);

        // type must change before the search or the adapter call, since the search decides by type
        // which list to rebuild.
        type = "USER";
        // compareTo("") != 0 holds for any text that is not blank after trimming.
        if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
            onclickSearch(mSearchEditText.getText().toString().trim());
        } else {
            setAdapterForPersonal(userModelList);
        }
    }

    /**
     * onclick event of business layout
     */
    private void onClickBusiness() {
        // Same steps as onClickPersonal, for the business tab and enterpriseModelList.
        isChecked = false;
        mSelectAllImageView.setImageResource(R.drawable.ic_off_white);

        mPersonalIndicatorImageView.setVisibility(View.INVISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.VISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
        mGroupIndicatorImageView.setVisibility(View.INVISIBLE);

        type = "BUSINESS";
        if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
            onclickSearch(mSearchEditText.getText().toString().trim());
        } else {
            setAdapterForBusiness(enterpriseModelList);
        }

    }

    /**
     * onclick event of network layout
     */
    private void onClickNetwork() {
        // Same steps as onClickPersonal, for the network tab and networkModelList.
        isChecked = false;
        mSelectAllImageView.setImageResource(R.drawable.ic_off_white);

        mPersonalIndicatorImageView.setVisibility(View.INVISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.VISIBLE);
        mGroupIndicatorImageView.setVisibility(View.INVISIBLE);

        type = "NETWORK";
        if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
            onclickSearch(mSearchEditText.getText().toString().trim());
        } else {
            setAdapterForNetwork(networkModelList);

        }
    }

    /**
     * onclick event of group layout
     */
    private void onClickGroup() {
        // Same steps as onClickPersonal, for the group tab and groupModelList.
        isChecked = false;
        mSelectAllImageView.setImageResource(R.drawable.ic_off_white);

        mPersonalIndicatorImageView.setVisibility(View.INVISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
        mGroupIndicatorImageView.setVisibility(View.VISIBLE);

        type = "GROUP";
        if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
            onclickSearch(mSearchEditText.getText().toString().trim());
        } else {
            setAdapterForGroup(groupModelList);
        }
    }

    /**
     * set personal profile list adapter
     */
    private void setAdapterForPersonal(ArrayList<UserModel> userModelList) {
        // Builds the letter index from the given list, which is either the full list or a search
        // result, then replaces the list adapter with a new one over that same list. Any exception
        // is printed and swallowed, which can leave the views partly switched.
        try {
            if (userModelList != null && userModelList.size() > 0) {
                setPersonalAlphabetInArrayList(userModelList);
                setPersonalAlphabetInLayout(userModelList, pAlphabetArrayList);
                mListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);
                mSelectAllLayout.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.VISIBLE);
                // The adapter gets this fragment as its RefreshListener, so row taps come back to
                // onRefresh.
                personProfileListAdapter = new FriendsPersonListAdapter(getActivity(), this, userModelList, false, false);
                mListView.setAdapter(personProfileListAdapter);
            } else {
                // With no rows, the old adapter stays in the field. Clearing its selection keeps
                // checkAnyItemSelected, submit and the tab-switch dialog from acting on items no
                // longer on screen.
                if (personProfileListAdapter != null && personProfileListAdapter.isAnyItemSelected())
                    personProfileListAdapter.removeAllSelectedItems();
                mNoRecordTextView.setVisibility(View.VISIBLE);
                mSelectAllLayout.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * set business profile list adapter
     */
    private void setAdapterForBusiness(ArrayList<EnterpriseModel> enterpriseModelList) {
        // Same steps as setAdapterForPersonal, for enterprises. The business index never has a "#"
        // entry.
        try {
            if (enterpriseModelList != null && enterpriseModelList.size() > 0) {
                setBusinessAlphabetInArrayList(enterpriseModelList);
                setBusinessAlphabetInLayout(enterpriseModelList, bAlphabetArrayList);
                mListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);
                mSelectAllLayout.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.VISIBLE);
                enterpriseListAdapter = new FriendsEnterpriseListAdapter(getActivity(), this, enterpriseModelList, false, false);
                mListView.setAdapter(enterpriseListAdapter);
            } else {
                if (enterpriseListAdapter != null && enterpriseListAdapter.isAnyItemSelected())
                    enterpriseListAdapter.removeAllSelectedItems();
                mNoRecordTextView.setVisibility(View.VISIBLE);
                mSelectAllLayout.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * set network profile list adapter
     */
    private void setAdapterForNetwork(ArrayList<NetworkModel> networkModelList) {
        // Same steps as setAdapterForPersonal, for networks. The network index never has a "#"
        // entry.
        try {
            if (networkModelList != null && networkModelList.size() > 0) {
                setNetworkAlphabetInArrayList(networkModelList);
                setNetworkAlphabetInLayout(networkModelList, nAlphabetArrayList);
                mListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);
                mSelectAllLayout.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.VISIBLE);
                networkListAdapter = new FriendsNetworkListAdapter(getActivity(), this, networkModelList, false, false);
                mListView.setAdapter(networkListAdapter);
            } else {
                if (networkListAdapter != null && networkListAdapter.isAnyItemSelected())
                    networkListAdapter.removeAllSelectedItems();
                mNoRecordTextView.setVisibility(View.VISIBLE);
                mSelectAllLayout.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * set group profile list adapter
     */
    private void setAdapterForGroup(ArrayList<GroupModel> groupModelList) {
        // Same steps as setAdapterForPersonal, for groups. The group index never has a "#" entry.
        try {
            if (groupModelList != null && groupModelList.size() > 0) {
                setGroupAlphabetInArrayList(groupModelList);
                setGroupAlphabetInLayout(groupModelList, gAlphabetArrayList);
                mListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);
                mSelectAllLayout.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.VISIBLE);
                groupListAdapter = new FriendsGroupListAdapter(getActivity(), this, groupModelList, false, false);
                mListView.setAdapter(groupListAdapter);
            } else {
                if (groupListAdapter != null && groupListAdapter.isAnyItemSelected())
                    groupListAdapter.removeAllSelectedItems();
                mNoRecordTextView.setVisibility(View.VISIBLE);
                mSelectAllLayout.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * set alphabet to layout
     */
    private void setPersonalAlphabetInLayout(final ArrayList<UserModel> arrayList, List<String> value) {
        // Clears the index and adds one white TextView per entry, its tag holding the letter. A
        // tap scrolls the list to the first row whose upper-cased name starts with that letter;
        // for a non-letter entry such as "#", it scrolls to the first row whose name does not
        // begin with a letter.
        mAlphaBetLayout.removeAllViews();
        for (int i = 0; i < value.size(); i++) {
            final TextView textView = new TextView(getActivity());
            textView.setTag(value.get(i));
            textView.setText(value.get(i));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(16);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable()) {
                        // pos stays -1 when no row matches, and that value goes to setSelection as
                        // it is.
                        int pos = -1;
                        // arrayList is the list the adapter was built from, captured when the
                        // index was drawn, so taps search the rows on screen even after a search
                        // has narrowed them.
                        String word = textView.getTag().toString();
                        if (CommonUtils.isAlphaBet(word)) {
                            for (int j = 0; j < arrayList.size(); j++) {
                                // Searching from the top finds the first row of the letter's run
                                // when the list is sorted by name; after a date sort, it finds the
                                // newest matching row instead.
                                if (arrayList.get(j).getUserName().toUpperCase().startsWith(word)) {
                                    pos = j;
                                    break;
                                }
                            }
                        } else {
                            for (int j = 0; j < arrayList.size(); j++) {
                                if (!CommonUtils.isAlphaBet("" + arrayList.get(j).getUserName().charAt(0))) {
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
     * used to set alphabets in arraylist for indexing purpose
     */
    private void setBusinessAlphabetInArrayList(ArrayList<EnterpriseModel> arrayList) {
        // Walks the alphabet in resource order and adds each letter once if any enterprise name
        // starts with it, ignoring case. Names "Zed", "alpha" and "Apex" give ["A", "Z"]. Each
        // letter scans the names until its first match.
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
     * used to set alphabets in arraylist for indexing purpose
     */
    private void setPersonalAlphabetInArrayList(ArrayList<UserModel> arrayList) {
        // Builds the same letter list as the other tabs, scanning every name for each letter. It
        // then appends one "#" if CommonUtils.isAlphaBet rejects the first character of any user
        // name, so that index gets a jump target for those names.
        pAlphabetArrayList = new ArrayList<>();
        int j, i;
        for (j = 0; j < alphabetArrayList.size(); j++) {
            for (i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getUserName().toUpperCase().startsWith(alphabetArrayList.get(j).toUpperCase())) {
                    pAlphabetArrayList.add(alphabetArrayList.get(j));
                    break;
                }
            }
        }

        // one "#" entry for names not starting with a letter
        for (i = 0; i < arrayList.size(); i++) {
            if (!CommonUtils.isAlphaBet("" + arrayList.get(i).getUserName().charAt(0))) {
                pAlphabetArrayList.add("#");
                break;
            }
        }

    }

    /**
     * set alphabet to layout
     */
    private void setBusinessAlphabetInLayout(final ArrayList<EnterpriseModel> arrayList, List<String> value) {
        // Same index behaviour as setPersonalAlphabetInLayout, over enterprise names.
        mAlphaBetLayout.removeAllViews();
        for (int i = 0; i < value.size(); i++) {
            final TextView textView = new TextView(getActivity());
            textView.setTag(value.get(i));
            textView.setText(value.get(i));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(16);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable()) {
                        int pos = -1;
                        String word = textView.getTag().toString();
                        if ((CommonUtils.isAlphaBet(word))) {

                            for (int j = 0; j < arrayList.size(); j++) {
                                if (arrayList.get(j).getEnterpriseName().toUpperCase().startsWith(word)) {
                                    pos = j;
                                    break;
                                }
                            }
                        } else {
                            for (int j = 0; j < arrayList.size(); j++) {
                                if (!CommonUtils.isAlphaBet("" + arrayList.get(j).getEnterpriseName().charAt(0))) {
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
     * used to set alphabets in arraylist for indexing purpose
     */
    private void setNetworkAlphabetInArrayList(ArrayList<NetworkModel> arrayList) {
        // Same letter scan as setBusinessAlphabetInArrayList, over network names, with no "#"
        // entry.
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
     * set alphabet to layout
     */
    private void setNetworkAlphabetInLayout(final ArrayList<NetworkModel> arrayList, List<String> value) {
        // Same index behaviour as setPersonalAlphabetInLayout, over network names.
        mAlphaBetLayout.removeAllViews();
        for (int i = 0; i < value.size(); i++) {
            final TextView textView = new TextView(getActivity());
            textView.setTag(value.get(i));
            textView.setText(value.get(i));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(16);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((CommonUtils.isClickEnable())) {
                        int pos = -1;
                        String word = textView.getTag().toString();
                        if ((CommonUtils.isAlphaBet(word))) {

                            for (int j = 0; j < arrayList.size(); j++) {
                                if (arrayList.get(j).getNetworkName().toUpperCase().startsWith(word)) {
                                    pos = j;
                                    break;
                                }
                            }
                        } else {
                            for (int j = 0; j < arrayList.size(); j++) {
                                if (!CommonUtils.isAlphaBet("" + arrayList.get(j).getNetworkName().charAt(0))) {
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
     * used to set alphabets in arraylist for indexing purpose
     */
    private void setGroupAlphabetInArrayList(ArrayList<GroupModel> arrayList) {
        // Same letter scan as setBusinessAlphabetInArrayList, over group names, with no "#" entry.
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
     * set alphabet to layout
     */
    private void setGroupAlphabetInLayout(final ArrayList<GroupModel> arrayList, List<String> value) {
        // Same index behaviour as setPersonalAlphabetInLayout, over group names.
        mAlphaBetLayout.removeAllViews();
        for (int i = 0; i < value.size(); i++) {
            final TextView textView = new TextView(getActivity());
            textView.setTag(value.get(i));
            textView.setText(value.get(i));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(16);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((CommonUtils.isClickEnable())) {
                        int pos = -1;
                        String word = textView.getTag().toString();
                        if ((CommonUtils.isAlphaBet(word))) {

                            for (int j = 0; j < arrayList.size(); j++) {
                                if (arrayList.get(j).getGroupName().toUpperCase().startsWith(word)) {
                                    pos = j;
                                    break;
                                }
                            }
                        } else {
                            for (int j = 0; j < arrayList.size(); j++) {
                                if (!CommonUtils.isAlphaBet("" + arrayList.get(j).getGroupName().charAt(0))) {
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
     * Closes the menu with animation before acting, then dispatches on the tapped button's id. Any
     * other id does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_follow_suggestion:
                    onclickSearch();
                    break;
                case R.id.f_btn_sort_by_date_fragment_follow_suggestion:
                    onClickSortByDate();
                    break;
                case R.id.f_btn_sort_by_name_fragment_follow_suggestion:
                    onClickSortByName();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sorting based on Date
     */
    private void onClickSortByDate() {
        // Sorts each non-empty list by updated date ascending, then replaces it with a reversed
        // copy, giving newest first with unparsable dates at the end. Because each field now names
        // a new list, the visible tab is rebuilt below rather than notified.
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

        // With search text present, the filter runs over the newly ordered lists and rebuilds the
        // visible tab itself, so the plain rebuild below is skipped.
        if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
            onclickSearch(mSearchEditText.getText().toString().trim());
            return;
        }

        // If the visible tab's list is empty, the screen is left as it is.
        if (type.equalsIgnoreCase("USER")) {
            if (userModelList != null && userModelList.size() > 0) {
                setAdapterForPersonal(userModelList);
            }
        }
        if (type.equalsIgnoreCase("BUSINESS")) {
            if (enterpriseModelList != null && enterpriseModelList.size() > 0) {
                setAdapterForBusiness(enterpriseModelList);
            }
        }
        if (type.equalsIgnoreCase("NETWORK")) {
            if (networkModelList != null && networkModelList.size() > 0) {
                setAdapterForNetwork(networkModelList);
            }
        }
        if (type.equalsIgnoreCase("GROUP")) {
            if (groupModelList != null && groupModelList.size() > 0) {
                setAdapterForGroup(groupModelList);
            }
        }
    }

    /**
     * Sorting based on name
     */
    private void onClickSortByName() {
        // Name sorting reorders the field lists in place and only notifies the current adapter,
        // without building a new one; search text, if any, is applied again afterwards.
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

        if (type.equalsIgnoreCase("USER")) {
            if (userModelList != null && userModelList.size() > 0) {
                personProfileListAdapter.notifyDataSetChanged();
            }
        }
        if (type.equalsIgnoreCase("BUSINESS")) {
            if (enterpriseModelList != null && enterpriseModelList.size() > 0) {
                enterpriseListAdapter.notifyDataSetChanged();
            }
        }
        if (type.equalsIgnoreCase("NETWORK")) {
            if (networkModelList != null && networkModelList.size() > 0) {
                networkListAdapter.notifyDataSetChanged();
            }
        }
        if (type.equalsIgnoreCase("GROUP")) {
            if (groupModelList != null && groupModelList.size() > 0) {
                groupListAdapter.notifyDataSetChanged();
            }
        }
        if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
            onclickSearch(mSearchEditText.getText().toString().trim());
        }
    }

    /**
     * reverse data according to time for user
     */
    public ArrayList<UserModel> reverseUser(ArrayList<UserModel> userList) {
        // Returns a new list in reverse order and leaves the argument unchanged, so [a, b, c]
        // gives [c, b, a] and an empty list gives an empty one.
        int len = userList.size();
        ArrayList<UserModel> userModels = new ArrayList<UserModel>(len);
        for (int i = len - 1; i >= 0; --i) {
            userModels.add(userList.get(i));
        }
        return userModels;
    }

    /**
     * reverse data according to time for enterprise
     */
    public ArrayList<EnterpriseModel> reverseBusiness(ArrayList<EnterpriseModel> enterpriseList) {
        // Same reversal into a new list, for enterprises.
        int len = enterpriseList.size();
        ArrayList<EnterpriseModel> enterpriseModels = new ArrayList<EnterpriseModel>(len);
        for (int i = len - 1; i >= 0; --i) {
            enterpriseModels.add(enterpriseList.get(i));
        }
        return enterpriseModels;
    }

    /**
     * reverse data according to time for network
     */
    public ArrayList<NetworkModel> reverseNetwork(ArrayList<NetworkModel> networkList) {
        // Same reversal into a new list, for networks.
        int len = networkList.size();
        ArrayList<NetworkModel> networkModels = new ArrayList<NetworkModel>(len);
        for (int i = len - 1; i >= 0; --i) {
            networkModels.add(networkList.get(i));
        }
        return networkModels;
    }

    /**
     * reverse data according to time for group
     */
    public ArrayList<GroupModel> reverseGroup(ArrayList<GroupModel> groupList) {
        // Same reversal into a new list, for groups.
        int len = groupList.size();
        ArrayList<GroupModel> groupModels = new ArrayList<GroupModel>(len);
        for (int i = len - 1; i >= 0; --i) {
            groupModels.add(groupList.get(i));
        }
        return groupModels;
    }

    /**
     * Class used to sort data according to Date
     * Ascending order
     */
    public class SortBasedOnDateOnUserModel implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            // Parses both updated dates with the pattern yyyy-MM-dd HH:mm:ss, and a value that
            // fails to parse becomes null. A null date ranks before any parsed date and two nulls
            // tie, so after the ascending sort and the reversal those rows come last.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate1 = null;
            Date startDate2 = null;
            UserModel m1 = (UserModel) o1;
            UserModel m2 = (UserModel) o2;

            try {
                startDate1 = sdf.parse(m1.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                startDate2 = sdf.parse(m2.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDate1 == null || startDate2 == null) {
                // A null compared with a parsed date returns -1, a parsed date compared with a
                // null returns 1, and two nulls return 0.
                return startDate1 == null ? (startDate2 == null ? 0 : -1) : 1;
            }

            return startDate1.compareTo(startDate2);

        }
    }

    /**
     * Class used to sort data according to Date
     * Ascending order
     */
    public class SortBasedOnDateOnEnterpriseModel implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            // Same date rules as the user comparator, over enterprise updated dates.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate1 = null;
            Date startDate2 = null;
            EnterpriseModel m1 = (EnterpriseModel) o1;
            EnterpriseModel m2 = (EnterpriseModel) o2;

            try {
                startDate1 = sdf.parse(m1.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                startDate2 = sdf.parse(m2.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDate1 == null || startDate2 == null) {
                return startDate1 == null ? (startDate2 == null ? 0 : -1) : 1;
            }

            return startDate1.compareTo(startDate2);
        }
    }

    /**
     * Class used to sort data according to Date
     * Ascending order
     */
    public class SortBasedOnDateOnNetworkModel implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            // Same date rules as the user comparator, over network updated dates.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate1 = null;
            Date startDate2 = null;
            NetworkModel m1 = (NetworkModel) o1;
            NetworkModel m2 = (NetworkModel) o2;

            try {
                startDate1 = sdf.parse(m1.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                startDate2 = sdf.parse(m2.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDate1 == null || startDate2 == null) {
                return startDate1 == null ? (startDate2 == null ? 0 : -1) : 1;
            }

            return startDate1.compareTo(startDate2);
        }
    }

    /**
     * Class used to sort data according to Date
     * Ascending order
     */
    public class SortBasedOnDateOnGroupModel implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            // Same date rules as the user comparator, over group updated dates.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate1 = null;
            Date startDate2 = null;
            GroupModel m1 = (GroupModel) o1;
            GroupModel m2 = (GroupModel) o2;

            try {
                startDate1 = sdf.parse(m1.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                startDate2 = sdf.parse(m2.getUpdatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDate1 == null || startDate2 == null) {
                return startDate1 == null ? (startDate2 == null ? 0 : -1) : 1;
            }

            return startDate1.compareTo(startDate2);
        }
    }

    /**
     * Class used to sort data according to Name
     * ignoring case while sorting
     */
    public class SortBasedOnNameOnUserModel implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            // Orders by user name ignoring case, so "alice" sorts before "Bob". "Ann" and "ann"
            // tie, and since Collections.sort is stable, they keep their current order.
            UserModel m1 = (UserModel) o1;
            UserModel m2 = (UserModel) o2;

            String name1 = m1.getUserName();
            String name2 = m2.getUserName();

            return name1.compareToIgnoreCase(name2);
        }
    }

    /**
     * Class used to sort data according to Name
     * ignoring case while sorting
     */
    public class SortBasedOnNameOnEnterpriseModel implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            // Case-insensitive order by enterprise name, with ties kept in place by the stable
            // sort.
            EnterpriseModel m1 = (EnterpriseModel) o1;
            EnterpriseModel m2 = (EnterpriseModel) o2;

            String name1 = m1.getEnterpriseName();
            String name2 = m2.getEnterpriseName();

            return name1.compareToIgnoreCase(name2);
        }
    }

    /**
     * Class used to sort data according to Name
     * ignoring case while sorting
     */
    public class SortBasedOnNameOnNetworkModel implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            // Case-insensitive order by network name, with ties kept in place by the stable sort.
            NetworkModel m1 = (NetworkModel) o1;
            NetworkModel m2 = (NetworkModel) o2;

            String name1 = m1.getNetworkName();
            String name2 = m2.getNetworkName();

            return name1.compareToIgnoreCase(name2);
        }
    }

    /**
     * Class used to sort data according to Name
     * ignoring case while sorting
     */
    public class SortBasedOnNameOnGroupModel implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            // Case-insensitive order by group name, with ties kept in place by the stable sort.
            GroupModel m1 = (GroupModel) o1;
            GroupModel m2 = (GroupModel) o2;

            String name1 = m1.getGroupName();
            String name2 = m2.getGroupName();

            return name1.compareToIgnoreCase(name2);
        }
    }

    /**
     * check any item of user/enterprise/network/group selected or not
     */
    private boolean checkAnyItemSelected() {
        // Asks only the visible tab's adapter. It returns false when that adapter has not been
        // built yet, for example when the tab has never shown rows.
        boolean value = false;
        if (type.equalsIgnoreCase("USER") && personProfileListAdapter != null) {
            value = personProfileListAdapter.isAnyItemSelected();
        }
        if (type.equalsIgnoreCase("BUSINESS") && enterpriseListAdapter != null) {
            value = enterpriseListAdapter.isAnyItemSelected();
        }
        if (type.equalsIgnoreCase("NETWORK") && networkListAdapter != null) {
            value = networkListAdapter.isAnyItemSelected();
        }
        if (type.equalsIgnoreCase("GROUP") && groupListAdapter != null) {
            value = groupListAdapter.isAnyItemSelected();
        }
        return value;
    }

    /**
     * sort data by name for personal alphabet list
     */
    private void sortPersonalByName() {
        // Sorts the field list in place. Callers call it only for a non-empty list, and the list
        // must not be null.
        Collections.sort(userModelList, new sortPersonalBasedOnName());
    }


    /**
     * Class for sorting
     */
    public class sortPersonalBasedOnName implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Case-insensitive order by user name, used when lists are loaded.
            UserModel m1 = (UserModel) o1;
            UserModel m2 = (UserModel) o2;

            String str1 = m1.getUserName();
            String str2 = m2.getUserName();

            return str1.compareToIgnoreCase(str2);

        }
    }

    /**
     * sort data by name for business alphabet list
     */
    private void sortBusinessByName() {
        Collections.sort(enterpriseModelList, new sortBusinessBasedOnName());
    }

    /**
     * Class for sorting
     */
    public class sortBusinessBasedOnName implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Case-insensitive order by enterprise name, used when lists are loaded.
            EnterpriseModel m1 = (EnterpriseModel) o1;
            EnterpriseModel m2 = (EnterpriseModel) o2;

            String str1 = m1.getEnterpriseName();
            String str2 = m2.getEnterpriseName();

            return str1.compareToIgnoreCase(str2);

        }
    }

    /**
     * sort data by name for network alphabet list
     */
    private void sortNetworkByName() {
        Collections.sort(networkModelList, new sortNetworkBasedOnName());
    }

    /**
     * Class for sorting
     */
    public class sortNetworkBasedOnName implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Case-insensitive order by network name, used when lists are loaded.
            NetworkModel m1 = (NetworkModel) o1;
            NetworkModel m2 = (NetworkModel) o2;

            String str1 = m1.getNetworkName();
            String str2 = m2.getNetworkName();

            return str1.compareToIgnoreCase(str2);

        }
    }

    /**
     * sort data by name for group alphabet list
     */
    private void sortGroupByName() {
        Collections.sort(groupModelList, new sortGroupBasedOnName());
    }

    /**
     * Class for sorting
     */
    public class sortGroupBasedOnName implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Case-insensitive order by group name, used when lists are loaded.
            GroupModel m1 = (GroupModel) o1;
            GroupModel m2 = (GroupModel) o2;

            String str1 = m1.getGroupName();
            String str2 = m2.getGroupName();

            return str1.compareToIgnoreCase(str2);

        }
    }

    /**
     * The list adapters are built with this fragment as their listener and call back here after a
     * row's selection changes. The select-all icon is kept in step with the adapter of type:
     * all selected turns it on, none selected turns it off, and a mixed selection also turns it
     * off. The adapter of type must already exist, because there is no null check here.
     */
    @Override
    public void onRefresh() {
        // When every row is selected, the adapter's selectAllItems is still called, and when none
        // is, deSelectAllItems is called. A mixed selection only switches the icon off.
        if (type.equalsIgnoreCase("USER")) {
            if (personProfileListAdapter.isAllItemSelected()) {
                isChecked = true;
                mSelectAllImageView.setImageResource(R.drawable.ic_on_white);
                personProfileListAdapter.selectAllItems();
            } else if (personProfileListAdapter.isAllItemDeSelected()) {
                isChecked = false;
                mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
                personProfileListAdapter.deSelectAllItems();
            } else {
                isChecked = false;
                mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
            }
        } else if (type.equalsIgnoreCase("BUSINESS")) {
            if (enterpriseListAdapter.isAllItemSelected()) {
                isChecked = true;
                mSelectAllImageView.setImageResource(R.drawable.ic_on_white);
                enterpriseListAdapter.selectAllItems();
            } else if (enterpriseListAdapter.isAllItemDeSelected()) {
                isChecked = false;
                mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
                enterpriseListAdapter.deSelectAllItems();
            } else {
                isChecked = false;
                mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
            }
        } else if (type.equalsIgnoreCase("NETWORK")) {
            if (networkListAdapter.isAllItemSelected()) {
                isChecked = true;
                mSelectAllImageView.setImageResource(R.drawable.ic_on_white);
                networkListAdapter.selectAllItems();
            } else if (networkListAdapter.isAllItemDeSelected()) {
                isChecked = false;
                mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
                networkListAdapter.deSelectAllItems();
            } else {
                isChecked = false;
                mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
            }
        } else if (type.equalsIgnoreCase("GROUP")) {
            if (groupListAdapter.isAllItemSelected()) {
                isChecked = true;
                mSelectAllImageView.setImageResource(R.drawable.ic_on_white);
                groupListAdapter.selectAllItems();
            } else if (groupListAdapter.isAllItemDeSelected()) {
                isChecked = false;
                mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
                groupListAdapter.deSelectAllItems();
            } else {
                isChecked = false;
                mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
            }
        }
    }

    /**
     * conform follow dialog
     */
    private void conformFollowDialog() {
        // Asks before leaving a tab that has selected rows. OK clears the visible tab's selection
        // and then switches to newType, whose switch method rebuilds that tab's list. Cancel only
        // dismisses, keeping the tab and its selection, and the next tab tap overwrites newType.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        // The width is the stored display width minus 80 pixels, so a stored 1080 gives 1000. The
        // preference must hold an integer, or parseInt throws NumberFormatException.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width))) - 80,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.alert_are_you_sure_you_want_to_move_without_submit)));

        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.cancel)));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.dismiss();
                    // Clearing uses type, the tab being left, before the switch below changes
                    // type.
                    if (type.equalsIgnoreCase("USER")) {
                        personProfileListAdapter.removeAllSelectedItems();
                    }
                    if (type.equalsIgnoreCase("BUSINESS")) {
                        enterpriseListAdapter.removeAllSelectedItems();
                    }
                    if (type.equalsIgnoreCase("NETWORK")) {
                        networkListAdapter.removeAllSelectedItems();
                    }
                    if (type.equalsIgnoreCase("GROUP")) {
                        groupListAdapter.removeAllSelectedItems();
                    }

                    if (newType.equalsIgnoreCase("USER")) {
                        // strSelectedItems is emptied together with the selection, whichever tab
                        // comes next.
                        strSelectedItems = "";
                        onClickPersonal();
                    }
                    if (newType.equalsIgnoreCase("BUSINESS")) {
                        strSelectedItems = "";
                        onClickBusiness();
                    }
                    if (newType.equalsIgnoreCase("NETWORK")) {
                        strSelectedItems = "";
                        onClickNetwork();
                    }
                    if (newType.equalsIgnoreCase("GROUP")) {
                        strSelectedItems = "";
                        onClickGroup();
                    }

                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.dismiss();

                }
            }
        });
        dialog.show();
    }

    /**
     * show dialog according to user action
     */
    public void dialogWithOk(Context activity, String msg, String oktext) {
        // Shown after a successful add. It has one OK button, is not dismissed by touching
        // outside, and is the display width minus 140 pixels wide. OK closes it and reloads all
        // connections, so the lists show the new state.
        final Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(activity, activity.getString(R.string.display_width))) - 140, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);

        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);
        int savedThemeId = Preferences.getPreference_int(activity, activity.getString(R.string.pref_key_theme_id));
        // A stored theme id of 0 gives OK the default action bar color; any other id uses the
        // stored theme color.
        if (savedThemeId != 0) {
            ok.setTextColor(Preferences.getPreference_int(activity, activity.getString(R.string.pref_key_theme_color)));
        } else {
            ok.setTextColor(activity.getResources().getColor(R.color.action_bar_color));
        }

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        // INVISIBLE hides the cancel button but keeps its space in the layout.
        cancel.setVisibility(View.INVISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    apiCallForGetConnections();
                }
            }
        });
        dialog.show();
    }

    /**
     * Asynchronous class to add user/enterprise/network/group item
     */
    private class AsyncAddFollowProfile extends AsyncTask<Void, Void, Integer> {
        /**
         * The web service object is kept so onPostExecute can read its message. The task also has
         * its own progress dialog, separate from the fragment field used by the fetch.
         */
        private WSAddFollowProfile wsAddFollowProfile;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Runs on a background thread and reads strWallIdList, type and strSelectedItems as
            // they are when it starts. The returned code is matched in onPostExecute.
            wsAddFollowProfile = new WSAddFollowProfile(getActivity());
            return wsAddFollowProfile.executeWebservice(strWallIdList, type, strSelectedItems);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Success raises three refresh flags for the screens that check them, as this screen
            // does with its own flag in onResume. It then shows the translated server message with
            // every "####" replaced by the wall name. A result code other than the four handled
            // shows nothing.
            if (result == Const.RESULT_SUCCESS) {
                Global.IsWallTimelineFragmentRefresh = true;
                Global.IsMyWallInRadarFragmentRefresh = true;
                Global.IsMyWallFragmentRefresh = true;

                String strMessage = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddFollowProfile.getMessage());

                // For a message "Added to ####" and a wall named "Team", the dialog shows "Added
                // to Team".
                dialogWithOk(getActivity(), strMessage.replace("####",objMyWallList.wallName), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));

            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddFollowProfile.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddFollowProfile.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Asynchronous class to fetch user/enterprise/network/group list
     */
    private class AsyncGetFriendsList extends AsyncTask<Void, Void, Integer> {
        private WSGetFriends wsGetFriends;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the fragment's shared progressDialog field, which onPostExecute dismisses.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetFriends = new WSGetFriends(getActivity());
            // sendBy is the stored user id. objMyWallList must be set, or this throws on the
            // background thread.
            return wsGetFriends.executeWebservice(sendBy, objMyWallList.wallId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The counts come from the response sizes, while the lists shown are read back from
            // the local tables after the merge below.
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

                // Each non-empty response list is merged into its table. An empty table just takes
                // the rows; otherwise the update call runs, then the insert, then the junk delete.
                // The list is then read back from the table and sorted by name. An empty response
                // leaves the table untouched and shows an empty list.
                if (wsGetFriends.getUserModelList().size() > 0) {
                    userModelList = new ArrayList<>();
                    userModelList = wsGetFriends.getUserModelList();

                    if (((MainActivity) getActivity()).dbTableUsers.isEmptyTable()) {
                        ((MainActivity) getActivity()).dbTableUsers.insertIntoUsers(userModelList);
                    } else {
                        ((MainActivity) getActivity()).dbTableUsers.updateTableForConnectionUsers();
                        ((MainActivity) getActivity()).dbTableUsers.insertIntoUsers(userModelList);
                        ((MainActivity) getActivity()).dbTableUsers.deleteJunkUsers();
                    }

                    userModelList = new ArrayList<>();
                    userModelList = ((MainActivity) getActivity()).dbTableUsers.getAllUsersForConnection();
                    sortPersonalByName();
                } else {
                    userModelList = new ArrayList<>();
                }

                // Same merge for enterprises: an empty table takes the rows, otherwise update,
                // insert and delete run in that order before reading back and sorting.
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

                    enterpriseModelList = new ArrayList<>();
                    enterpriseModelList = ((MainActivity) getActivity()).dbTableMyBusiness.getAllMyBusinessForConnection();
                    sortBusinessByName();
                } else {
                    enterpriseModelList = new ArrayList<>();
                }

                // Same merge for networks, followed by reading back and sorting by name.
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

                    networkModelList = new ArrayList<>();
                    networkModelList = ((MainActivity) getActivity()).dbTableNetworks.getAllNetworksForConnection();
                    sortNetworkByName();
                } else {
                    networkModelList = new ArrayList<>();
                }

                // Same merge for groups, followed by reading back and sorting by name.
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

                    groupModelList = new ArrayList<>();
                    groupModelList = ((MainActivity) getActivity()).dbTableGroups.getAllGroupsForConnections();

                    sortGroupByName();
                } else {
                    groupModelList = new ArrayList<>();
                }

                // Finally, the visible tab is shown again, filtered when search text is present.
                // The other tabs are built when the user switches to them.
                if (type.equalsIgnoreCase("USER")) {
                    if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
                        onclickSearch(mSearchEditText.getText().toString().trim());
                    } else {
                        setAdapterForPersonal(userModelList);
                    }
                }

                if (type.equalsIgnoreCase("BUSINESS")) {
                    if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
                        onclickSearch(mSearchEditText.getText().toString().trim());
                    } else {
                        setAdapterForBusiness(enterpriseModelList);
                    }
                }

                if (type.equalsIgnoreCase("NETWORK")) {
                    if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
                        onclickSearch(mSearchEditText.getText().toString().trim());
                    } else {
                        setAdapterForNetwork(networkModelList);
                    }
                }

                if (type.equalsIgnoreCase("GROUP")) {
                    if (mSearchEditText.getText().toString().trim().compareTo("") != 0) {
                        onclickSearch(mSearchEditText.getText().toString().trim());
                    } else {
                        setAdapterForGroup(groupModelList);
                    }
                }

            } else if (result == Const.RESULT_FAIL) {
                // Failures show the translated server message, hand off to the authentication
                // handler of MainActivity, or show a generic server error. The lists and counts
                // keep their previous contents.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetFriends.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetFriends.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
