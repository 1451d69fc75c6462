/*
 * Shows a paged, searchable list of referrals for one user, business or network, whose kind and
 * identity arrive in the fragment arguments, and lets the viewer switch between two list types and
 * four status filters. onCreateView inflates and fills the layout once and keeps it, onResume
 * attaches the listeners and reloads from page 0, and onPause detaches them again. Every load goes
 * through callWSForForFirstTime, which resets counters and lists, or callWSForForAllTime, which
 * asks for the next page. Both run AsyncGetReferralList, which sends listType, filter, the
 * sub-filter ids and the search text to WSGetReferralList and appends the rows to the sent or
 * received list behind a freshly built ReferralReceivedAdapter. That adapter can call onFilter to
 * narrow the list to a from/to id pair, while the header image and help button open gallery and
 * help screens on top of this one.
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
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.ReferralReceivedAdapter;
import com.BririVik.listener.FilterListener;
import com.BririVik.model.ReferralModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetReferralList;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

/**
 * containing referral list
 */
public class ReferralListFragment extends Fragment implements FilterListener {
    /**
     * The inflated layout, kept across onCreateView calls so the view hierarchy, its listeners'
     * targets and the shown rows are built only once per fragment instance.
     */
    private View rootView;
    /**
     * Arguments captured in onCreate; getDataFromIntent and onResume read the referral type,
     * identity and title from it, and both skip that work when it is null.
     */
    private Bundle bundle;
    private TextView mNoRecordTextView, mNameTextView, mIbnIdTextView, mLocationTextView;
    private EditText mSearchEditText;
    private ListView mListView;
    private ImageView mMainImageView, mCollapseImageView;
    private LinearLayout mTwoTabLayout, mFourTabLayout;
    private TextView mReceivedTabTextView, mThroughTabTextView;
    private TextView mAllTabTextView, mPendingTextView, mGoodTextView, mUnreadTextView;
    private View mAllTabBelowView, mPendingBelowView, mGoodBelowView, mUnreadBelowView;
    private ImageView mReceivedTabIndicatorImageView, mThroughTabIndicatorImageView;

    /**
     * Floating menu holding the help button; clickListener closes it before acting on the tap, and
     * init makes a touch outside it close it too.
     */
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;
    /**
     * Rebuilt after each non-empty response over the whole accumulated list, so it always shows
     * every page fetched since the last first-page load.
     */
    private ReferralReceivedAdapter adapter;

    /**
     * The id_img fields are drawable ids resolved in setThemeColor from the theme number and
     * reused by the tab and collapse handlers; themeColor colours the selected tab's text and
     * underline.
     */
    private int themeColor, themeId, id_img_collapse, id_img_expand, id_img_all, id_img_pending, id_img_good, id_img_unread;
    /**
     * Shared between tasks: each onPreExecute stores its dialog here and the matching
     * onPostExecute dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced by a new task before each request, because an AsyncTask instance can be executed
     * only once.
     */
    private AsyncGetReferralList asyncGetReferralList;
    /**
     * The sent and received lists grow by one page per non-empty response and are replaced with
     * empty lists on each online first-page load; only the one matching listType grows on a given
     * response.
     */
    private ArrayList<ReferralModel> referralReceivedList, referralSentList, tempReferralReceivedList, tempReferralSentList;

    /**
     * Zero-based page sent to the web service; callWSForForAllTime increments it before each
     * next-page request and the first-page reset sets it back to 0.
     */
    int pageNumber = 0;
    /**
     * True while a next-page load may start; onScroll clears it so repeated scroll events during a
     * request do not start another, and the setAdapter methods set it again once a page with rows
     * has been shown.
     */
    boolean loadingMore = true;
    /**
     * Total rows held after the last non-empty response; onScroll divides it by load_counter to
     * decide whether more pages are worth asking for.
     */
    int loaderCounter = 0;
    /**
     * Pages shown so far, starting at 1 and incremented after each appended next page. Example: 40
     * rows over 2 pages gives 40 / 2 = 20, which allows another load; 35 rows over 2 gives 17 by
     * integer division, which stops paging.
     */
    int load_counter = 1;
    /**
     * Row count at the moment a next page was requested; after the adapter is rebuilt the list
     * jumps to this position, which is the first new row.
     */
    int count = 0;

    /**
     * isOpen tracks whether the tab rows are shown; subFilter marks that onFilter narrowed the
     * list to an id pair and is sent to the web service along with those ids.
     */
    private boolean isOpen = true, subFilter = false;
    /**
     * Defaults that hold until the arguments or a tab change them; filter "all" matches the All
     * tab that setThemeColor marks as selected without loading.
     */
    private String languageId = "", listType = "Send", referralType = "business", filter = "all";
    /**
     * onPostExecute compares listType only with REFERRAL_RECEIVED; any other value uses the sent
     * list and adapter mode 0.
     */
    private String REFERRAL_SEND = "Send", REFERRAL_RECEIVED = "Received";
    /**
     * An id of "0" in both fields means no sub-filter, the state that clearSubFilter restores;
     * searchFilter holds the trimmed search box text.
     */
    private String fromBusinessId = "0", toBusinessId = "0", searchFilter = "";
    /**
     * Identity read from the arguments; only the id matching referralType is filled, so for a user
     * referral enterpriseId and networkId go to the web service as empty strings.
     */
    private String enterpriseId = "", enterpriseName = "", userId = "", userName = "", networkId = "", networkName = "", title = "", imagePath = "", location = "";
    private String ibnId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, so getDataFromIntent finds them when the
        // layout is first filled.
        bundle = getArguments();
    }

    /**
     * Runs on every return to this screen: configures the shared activity title bar with the
     * translated title, reloads from page 0 and attaches all listeners, which onPause detaches
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, title));

        // The header icon follows the referral type from the arguments; this match ignores case,
        // while every other type check in the class is an exact, case-sensitive compareTo.
        if (bundle != null) {
            String type = bundle.getString(getString(R.string.intent_referral_type));
            if (type.equalsIgnoreCase("user")) {
                ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/ic_header_profile_white", null, "com.IBNISLAMIC"));
            } else if (type.equalsIgnoreCase("Business")) {
                ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_business);
            } else if (type.equalsIgnoreCase("Network")) {
                ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_network);
            }
        }
        // Because each resume reloads the first page, coming back from a gallery or help screen
        // shows fresh data for the current tab, filter and search text.
        clearVariableAndCallApi();

        mMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps act only when CommonUtils.isClickEnable() returns true; every click handler
                // attached below uses the same guard.
                if (CommonUtils.isClickEnable()) {
                    onClickMainImageView();
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses during a fling so rows passing quickly do not start loads,
                // and resumes once scrolling is idle or follows the finger.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    ((MainActivity) getActivity()).imageLoader.pause();
                } else {
                    ((MainActivity) getActivity()).imageLoader.resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // One past the index of the last visible row, equal to totalItemCount when the
                // last row is on screen. Example: first row 12 with 8 visible out of 20 gives 20,
                // so the bottom is reached.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // A next page loads only at the bottom, when no page request is pending, and when
                // the rows held average at least 20 per page shown; clearing loadingMore first
                // blocks further triggers while this request runs.
                if ((lastInScreen == totalItemCount) && loadingMore && (loaderCounter / load_counter >= 20)) {
                    loadingMore = false;
                    // Saved so the rebuilt list can jump back to the first row of the new page
                    // instead of the top.
                    count = totalItemCount;
                    callWSForForAllTime();
                }
            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; it hides the keyboard,
                // stores the trimmed text and reloads from page 0 with the current list type and
                // filter.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // apply filter and search
                    CommonUtils.hideSoftKeyboard(getActivity());
                    searchFilter = mSearchEditText.getText().toString().trim();
                    callWSForForFirstTime();
                }
                // Returning false leaves the action unconsumed, so the text view's own handling of
                // it still runs.
                return false;
            }
        });

        // Each status tab runs its handler, which restyles all four tabs, sets filter, clears any
        // sub-filter and reloads page 0.
        mAllTabTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickAll();
                }
            }
        });

        mPendingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickPending();
                }
            }
        });

        mGoodTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickGood();
                }
            }
        });

        mUnreadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickUnread();
                }
            }
        });

        // The two list-type tabs set listType and then run onClickAll, so switching list type also
        // resets the status filter to all.
        mReceivedTabTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickReceivedFrom();
                }
            }
        });

        mThroughTabTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickThroughNetwork();
                }
            }
        });

        // Shows or hides both tab rows together, swapping the collapse and expand icons.
        mCollapseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickCollapse();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // With every listener removed here, no tap, scroll or search reaches the handlers while
        // the screen is paused; onResume attaches new ones.
        mMainImageView.setOnClickListener(null);
        mListView.setOnScrollListener(null);
        mSearchEditText.setOnEditorActionListener(null);
        mAllTabTextView.setOnClickListener(null);
        mPendingTextView.setOnClickListener(null);
        mGoodTextView.setOnClickListener(null);
        mUnreadTextView.setOnClickListener(null);
        mReceivedTabTextView.setOnClickListener(null);
        mThroughTabTextView.setOnClickListener(null);
        mCollapseImageView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached view may still be attached to a container from an earlier onCreateView; it is
        // removed first because a view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        // Only the first call inflates and fills the view; later calls return the same view with
        // its current content and list.
        if(rootView==null){
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_referral_list, container, false);
            // Order matters: init finds the views and reads languageId, getDataFromIntent sets
            // referralType and identity, setThemeColor resolves the tab drawables, and
            // setLanguageText picks tab labels by referralType.
            init();
            getDataFromIntent();
            setThemeColor();
            setLanguageText();
        }
        return rootView;
    }

    /**
     * clear variable values while onResume call
     */
    private void clearVariableAndCallApi() {
        pageNumber = 0;
        loadingMore = true;
        loaderCounter = 0;
        load_counter = 1;
        count = 0;
        // Offline, the load changes nothing but shows an alert, so the counters are reset here
        // while the old rows stay on screen.
        callWSForForFirstTime();
    }

    /**
     * initialize components
     */
    private void init() {
        // Language, colour and theme number are read before any other setup because every
        // translation and themed drawable lookup depends on them.
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        // Both lists start empty so onPostExecute always has a list to append to, even when the
        // first load ran while offline and never replaced them.
        referralSentList = new ArrayList<>();
        referralReceivedList = new ArrayList<>();

        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_referral_list);
        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_referral_list);
        mCollapseImageView = (ImageView) rootView.findViewById(R.id.iv_collapse_fragment_referral_list);

        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_referral_list);
        mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_referral_list);
        mIbnIdTextView = (TextView) rootView.findViewById(R.id.tv_ibn_id_fragment_referral_list);
        mLocationTextView = (TextView) rootView.findViewById(R.id.tv_country_fragment_referral_list);
        mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_referral_list);

        mTwoTabLayout = (LinearLayout) rootView.findViewById(R.id.ll_two_tab_layout);
        mFourTabLayout = (LinearLayout) rootView.findViewById(R.id.ll_four_tab_layout);

        mReceivedTabIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_received_from_tab_indicator_fragment_referral_list);
        mThroughTabIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_thru_network_tab_indicator_fragment_referral_list);
        mReceivedTabTextView = (TextView) rootView.findViewById(R.id.tv_received_from_tab_fragment_referral_list);
        mThroughTabTextView = (TextView) rootView.findViewById(R.id.tv_thru_network_tab_fragment_referral_list);
        mAllTabTextView = (TextView) rootView.findViewById(R.id.tv_all_fragment_referral_list);
        mPendingTextView = (TextView) rootView.findViewById(R.id.tv_pending_fragment_referral_list);
        mGoodTextView = (TextView) rootView.findViewById(R.id.tv_good_fragment_referral_list);
        mUnreadTextView = (TextView) rootView.findViewById(R.id.tv_unread_fragment_referral_list);
        mAllTabBelowView = rootView.findViewById(R.id.view_below_all_fragment_referral_list);
        mPendingBelowView = rootView.findViewById(R.id.view_below_pending_fragment_referral_list);
        mGoodBelowView = rootView.findViewById(R.id.view_good_fragment_referral_list);
        mUnreadBelowView = rootView.findViewById(R.id.view_below_unread_fragment_referral_list);

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_referral_list);
        // Touching anywhere outside the open menu closes it.
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_referral_list);
        // The help button goes through the shared clickListener, which dispatches on the tapped
        // view's id.
        fab1.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The menu closes before any action, then only the help button id leads to
            // onClickHelp.
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_referral_list:
                    onClickHelp();
                    break;
            }
        }
    };

    /**
     * set static text
     */
    private void setLanguageText() {
        // Each label comes from the translation table for languageId, using the English text as
        // the lookup key.
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_help)));
        mAllTabTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "All"));
        mPendingTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Pending"));
        mGoodTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Done"));
        mUnreadTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Unread"));
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        // Exact matches on referralType choose the two list-type tab labels and icons: "user"
        // gives "Sent to" and "Thru Network", "network" gives sender and receiver labels; any
        // other value keeps the layout's own labels.
        if (referralType.compareTo("user") == 0) {
            mReceivedTabTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sent to"));
            mThroughTabTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Thru Network"));
            mReceivedTabTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_referral_sent_white, 0, 0, 0);
            mThroughTabTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_net_white, 0, 0, 0);
        }
        if ((referralType.compareTo("business") == 0)) {
            mReceivedTabTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Received From"));
            mThroughTabTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Thru Network"));
            mReceivedTabTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_referral_received, 0, 0, 0);
            mThroughTabTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_net_white, 0, 0, 0);
        }
        if ((referralType.compareTo("network") == 0)) {
            mReceivedTabTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Referral Sender"));
            mThroughTabTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Referral Receiver"));
            mReceivedTabTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_referral_sent_white, 0, 0, 0);
            mThroughTabTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_referral_received, 0, 0, 0);
        }
    }

    /**
     * set theme color
     */
    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // Resource names are built by appending the theme number, e.g. themeId 3 gives
        // icon_collapse_theme_3; getIdentifier returns 0 when no drawable has that name.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        id_img_collapse = getResources().getIdentifier("@drawable/icon_collapse_theme_" + themeId, null, "com.IBNISLAMIC");
        id_img_expand = getResources().getIdentifier("@drawable/icon_expand_theme_" + themeId, null, "com.IBNISLAMIC");
        id_img_all = getResources().getIdentifier("@drawable/icon_sigma_theme_" + themeId, null, "com.IBNISLAMIC");
        id_img_pending = getResources().getIdentifier("@drawable/icon_referral_pending_theme_" + themeId, null, "com.IBNISLAMIC");
        id_img_good = getResources().getIdentifier("@drawable/icon_referral_good_referral_theme_" + themeId, null, "com.IBNISLAMIC");
        id_img_unread = getResources().getIdentifier("@drawable/icon_unread_referral_theme_" + themeId, null, "com.IBNISLAMIC");

        mCollapseImageView.setImageResource(id_img_collapse);
        fab1.setImageResource(id_img_menu_icon_help);
        // assign tab images
        mGoodTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_referral_black, 0, 0, 0);
        // Only the selected tab uses a themed drawable; the other tabs use fixed black icons.
        mAllTabTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_all, 0, 0, 0);
        mPendingTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pending_black, 0, 0, 0);
        mUnreadTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unread_black, 0, 0, 0);

        // all is select
        mAllTabBelowView.setVisibility(View.VISIBLE);
        // Styles All as selected, matching the default filter "all", so the first screen looks
        // like onClickAll's result without starting a second load.
        mAllTabBelowView.setBackgroundColor(themeColor);
        mPendingBelowView.setVisibility(View.INVISIBLE);
        mGoodBelowView.setVisibility(View.INVISIBLE);
        mUnreadBelowView.setVisibility(View.INVISIBLE);

        mAllTabTextView.setTextColor(themeColor);
        mPendingTextView.setTextColor(getResources().getColor(R.color.black));
        mGoodTextView.setTextColor(getResources().getColor(R.color.black));
        mUnreadTextView.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * call WS with all condition for pagination user
     */
    private void callWSForForAllTime() {
        asyncGetReferralList = new AsyncGetReferralList();
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // The page number advances only when online; offline it stays put and loadingMore,
            // already cleared by onScroll, stays false, so scrolling does not retry until a
            // first-page load resets it.
            pageNumber++;
            if (asyncGetReferralList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetReferralList = new AsyncGetReferralList();
                asyncGetReferralList.execute();
            } else if (asyncGetReferralList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetReferralList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * open user/business/network gallery
     */
    private void onClickMainImageView() {
        // Each branch opens the gallery for referralType on top of this screen: online it always
        // opens, offline only when the local gallery table reports stored data for that id, and
        // otherwise an alert is shown. add keeps this fragment underneath and addToBackStack lets
        // Back return here.
        if (referralType.compareTo("user") == 0) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new UserGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_user_id), userId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                if (((MainActivity) getActivity()).dbTableUserGallery.isGalleryAvailable(userId)) {
                    Fragment fragment = new UserGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_user_id), userId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                }
            }
        }
        // Same flow keyed by enterpriseId, opening BusinessGalleryFragment and checking the
        // business gallery table when offline.
        if (referralType.compareTo("business") == 0) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new BusinessGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_enterprise_id), enterpriseId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                if (((MainActivity) getActivity()).dbTableBusinessGallery.isGalleryAvailable(enterpriseId)) {
                    Fragment fragment = new BusinessGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_enterprise_id), enterpriseId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                }
            }
        }
        // Same flow keyed by networkId, opening NetworkGalleryFragment and checking the network
        // gallery table when offline.
        if (referralType.compareTo("network") == 0) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new NetworkGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                if (((MainActivity) getActivity()).dbTableNetworkGallery.isGalleryAvailable(networkId)) {
                    Fragment fragment = new NetworkGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                } else {
                    CommonUtils.dialogWithOk(getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                }
            }
        }
    }

    /**
     * call WS with all condition for first user
     */
    private void callWSForForFirstTime() {
        // First-page path used by resume, search, tab changes and onFilter. Online it resets
        // pagination and swaps in empty lists before the request, so the response replaces rather
        // than extends the shown rows; offline it shows an alert and leaves the lists and counters
        // as they are.
        asyncGetReferralList = new AsyncGetReferralList();
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            clearPaginationVariables();
            referralReceivedList = new ArrayList<>();
            referralSentList = new ArrayList<>();
            if (asyncGetReferralList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetReferralList = new AsyncGetReferralList();
                asyncGetReferralList.execute();
            } else if (asyncGetReferralList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetReferralList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * reset pagination variables
     */
    private void clearPaginationVariables() {
        pageNumber = 0;
        loadingMore = true;
        loaderCounter = 0;
        load_counter = 1;
        count = 0;
    }

    /**
     * reset sub-filter variables
     */
    private void clearSubFilter() {
        // Restores the no-sub-filter state; each tab click calls this, so a from/to pair chosen
        // through onFilter does not carry over to another tab.
        subFilter = false;
        fromBusinessId = "0";
        toBusinessId = "0";
    }

    /**
     * Collapse or expand the two tab and four tab layouts
     */
    private void onClickCollapse() {
        // Toggles isOpen, hiding both tab rows together and showing the expand icon; a second tap
        // shows the rows again with the collapse icon.
        if (isOpen) {
            isOpen = false;
            mTwoTabLayout.setVisibility(View.GONE);
            mFourTabLayout.setVisibility(View.GONE);
            mCollapseImageView.setImageResource(id_img_expand);
        } else {
            isOpen = true;
            mTwoTabLayout.setVisibility(View.VISIBLE);
            mFourTabLayout.setVisibility(View.VISIBLE);
            mCollapseImageView.setImageResource(id_img_collapse);
        }
    }

    /**
     * set value Send
     */
    private void onClickReceivedFrom() {
        // The indicator marks this tab, listType takes the send value, and onClickAll then resets
        // the filter to all and loads page 0.
        mReceivedTabIndicatorImageView.setVisibility(View.VISIBLE);
        mThroughTabIndicatorImageView.setVisibility(View.INVISIBLE);
        listType = REFERRAL_SEND;
        clearSubFilter();
        onClickAll();
    }

    /**
     * set value Received
     */
    private void onClickThroughNetwork() {
        // listType takes the received value, so onPostExecute appends to the received list and
        // builds the adapter in mode 1.
        mReceivedTabIndicatorImageView.setVisibility(View.INVISIBLE);
        mThroughTabIndicatorImageView.setVisibility(View.VISIBLE);
        listType = REFERRAL_RECEIVED;
        clearSubFilter();
        onClickAll();
    }

    /**
     * Set filter type as all
     */
    private void onClickAll() {
        // Every tab handler resets all four tabs' icons, underlines and text colours and then
        // styles only its own tab, so the result is the same whatever tab was selected before.
        mGoodTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Done"));
        mGoodTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_referral_black, 0, 0, 0);
        mAllTabTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_all, 0, 0, 0);
        mPendingTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pending_black, 0, 0, 0);
        mUnreadTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unread_black, 0, 0, 0);

        // all is select
        mAllTabBelowView.setVisibility(View.VISIBLE);
        mAllTabBelowView.setBackgroundColor(themeColor);
        mPendingBelowView.setVisibility(View.INVISIBLE);
        mGoodBelowView.setVisibility(View.INVISIBLE);
        mUnreadBelowView.setVisibility(View.INVISIBLE);

        mAllTabTextView.setTextColor(themeColor);
        mPendingTextView.setTextColor(getResources().getColor(R.color.black));
        mGoodTextView.setTextColor(getResources().getColor(R.color.black));
        mUnreadTextView.setTextColor(getResources().getColor(R.color.black));

        // The filter value goes to the web service; the search text is reread so typed text
        // applies even when the search key was never pressed.
        filter = "all";
        searchFilter = mSearchEditText.getText().toString().trim();
        clearSubFilter();
        callWSForForFirstTime();
    }

    /**
     * Set filter type as pending
     */
    private void onClickPending() {
        mGoodTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Done"));
        mGoodTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_referral_black, 0, 0, 0);
        mAllTabTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sigma_black, 0, 0, 0);
        mPendingTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_pending, 0, 0, 0);
        mUnreadTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unread_black, 0, 0, 0);

        // pending is select
        mAllTabBelowView.setVisibility(View.INVISIBLE);
        mPendingBelowView.setVisibility(View.VISIBLE);
        mPendingBelowView.setBackgroundColor(themeColor);
        mGoodBelowView.setVisibility(View.INVISIBLE);
        mUnreadBelowView.setVisibility(View.INVISIBLE);

        mAllTabTextView.setTextColor(getResources().getColor(R.color.black));
        mPendingTextView.setTextColor(themeColor);
        mGoodTextView.setTextColor(getResources().getColor(R.color.black));
        mUnreadTextView.setTextColor(getResources().getColor(R.color.black));

        // Server filter value for the pending tab; the rest of the flow matches onClickAll.
        filter = "pending";
        searchFilter = mSearchEditText.getText().toString().trim();
        clearSubFilter();
        callWSForForFirstTime();
    }

    /**
     * Set filter type as good referral
     */
    private void onClickGood() {
        mGoodTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Done"));
        mGoodTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_good, 0, 0, 0);
        mAllTabTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sigma_black, 0, 0, 0);
        mPendingTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pending_black, 0, 0, 0);
        mUnreadTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unread_black, 0, 0, 0);

        // good is select
        mAllTabBelowView.setVisibility(View.INVISIBLE);
        mPendingBelowView.setVisibility(View.INVISIBLE);
        mGoodBelowView.setVisibility(View.VISIBLE);
        mGoodBelowView.setBackgroundColor(themeColor);
        mUnreadBelowView.setVisibility(View.INVISIBLE);

        mAllTabTextView.setTextColor(getResources().getColor(R.color.black));
        mPendingTextView.setTextColor(getResources().getColor(R.color.black));
        mGoodTextView.setTextColor(themeColor);
        mUnreadTextView.setTextColor(getResources().getColor(R.color.black));
        // The server value for this tab is "Closed" while its label reads "Done".
        filter = "Closed";
        searchFilter = mSearchEditText.getText().toString().trim();
        clearSubFilter();
        callWSForForFirstTime();
    }

    /**
     * Set filter type as unread referral
     */
    private void onClickUnread() {
        mGoodTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Done"));
        mGoodTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_referral_black, 0, 0, 0);
        mAllTabTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sigma_black, 0, 0, 0);
        mPendingTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pending_black, 0, 0, 0);
        mUnreadTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_unread, 0, 0, 0);

        // unread is select
        mAllTabBelowView.setVisibility(View.INVISIBLE);
        mPendingBelowView.setVisibility(View.INVISIBLE);
        mGoodBelowView.setVisibility(View.INVISIBLE);
        mUnreadBelowView.setVisibility(View.VISIBLE);
        mUnreadBelowView.setBackgroundColor(themeColor);

        mAllTabTextView.setTextColor(getResources().getColor(R.color.black));
        mPendingTextView.setTextColor(getResources().getColor(R.color.black));
        mGoodTextView.setTextColor(getResources().getColor(R.color.black));
        mUnreadTextView.setTextColor(themeColor);
        // Server filter value for the unread tab; the sub-filter is cleared and page 0 reloads as
        // for the other tabs.
        filter = "unread";
        searchFilter = mSearchEditText.getText().toString().trim();
        clearSubFilter();
        callWSForForFirstTime();
    }

    /**
     * get data from last screen
     */
    private void getDataFromIntent() {
        // With no arguments every identity field keeps its empty default and referralType stays
        // "business".
        if (bundle != null) {
            title = bundle.getString("title");
            referralType = bundle.getString(getString(R.string.intent_referral_type));
            imagePath = bundle.getString(getString(R.string.intent_image_path));
            location = bundle.getString(getString(R.string.intent_location));
            ibnId = bundle.getString(getString(R.string.intent_ibn_id));

            mLocationTextView.setText(location);
            // The id label is a translated prefix, a space and the raw id, e.g. "ID: 1234".
            mIbnIdTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + ibnId);
            // Only the branch matching referralType fills its id and name and loads the header
            // image with that type's display options from the activity.
            if (referralType.compareTo("user") == 0) {
                userId = bundle.getString(getString(R.string.intent_user_id));
                userName = bundle.getString(getString(R.string.intent_user_name));
                mNameTextView.setText(userName);
                ((MainActivity) getActivity()).imageLoader.displayImage(imagePath, mMainImageView, ((MainActivity) getActivity()).optionsPerson);
            }
            if (referralType.compareTo("business") == 0) {
                enterpriseId = bundle.getString(getString(R.string.intent_enterprise_id));
                enterpriseName = bundle.getString(getString(R.string.intent_enterprise_name));
                mNameTextView.setText(enterpriseName);
                ((MainActivity) getActivity()).imageLoader.displayImage(imagePath, mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
            }
            if (referralType.compareTo("network") == 0) {
                networkId = bundle.getString(getString(R.string.intent_network_id));
                networkName = bundle.getString(getString(R.string.intent_network_name));
                mNameTextView.setText(networkName);
                ((MainActivity) getActivity()).imageLoader.displayImage(imagePath, mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
            }
        }
    }

    /**
     * called when help fab is click
     * opens help detail screen
     */
    private void onClickHelp() {
        // Help opens only with a network connection; the help type key follows referralType, e.g.
        // "business" gives "referral_business", and any other type puts no type key in the
        // arguments.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();

            if (referralType.compareTo("user") == 0) {
                bundle.putString("type", "referral_Personal");
            } else if (referralType.compareTo("business") == 0) {
                bundle.putString("type", "referral_business");
            } else if (referralType.compareTo("network") == 0) {
                bundle.putString("type", "referral_network");
            }

            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            // The flag is passed as the string "yes", alongside the translated help title.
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
     * set received adapter
     */
    private void setAdapterForReferralReceived() {
        // Hides the no-record text, shows the list and builds the adapter in mode 1 over the whole
        // received list.
        mNoRecordTextView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        adapter = new ReferralReceivedAdapter(getActivity(), this, referralReceivedList, 1, referralType);
        mListView.setAdapter(adapter);
        // loadingMore is false only when this response answers a scroll load: the list jumps to
        // count, the first row of the new page, since a new adapter starts at the top, and
        // load_counter counts the added page. Example: 20 rows shown, page 2 arrives, selection 20
        // and load_counter 2.
        if (!loadingMore) {
            mListView.setSelection(count);
            loadingMore = true;
            load_counter++;
        }
    }

    /**
     * set sent adapter
     */
    private void setAdapterForReferralSent() {
        mNoRecordTextView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        // Same as the received path but over the sent list with adapter mode 0, including the same
        // paging step.
        adapter = new ReferralReceivedAdapter(getActivity(), this, referralSentList, 0, referralType);
        mListView.setAdapter(adapter);
        if (!loadingMore) {
            mListView.setSelection(count);
            loadingMore = true;
            load_counter++;
        }
    }

    /**
     * Called by the adapter through FilterListener, since this fragment passes itself when
     * building it. listType, filter and search text stay as they are; the id pair is stored, sent
     * with page 0 and every later page until a tab click clears it.
     */
    @Override
    public void onFilter(String fromId, String toId) {
        subFilter = true;
        fromBusinessId = fromId;
        toBusinessId = toId;
        callWSForForFirstTime();
    }

    // Async task class for "Get Referral List" Webservice
    private class AsyncGetReferralList extends AsyncTask<String, Void, Integer> {
        /**
         * A fresh web service object per task, created in onPreExecute on the UI thread;
         * onPostExecute reads its response lists and message.
         */
        private WSGetReferralList wsGetReferralList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wsGetReferralList = new WSGetReferralList(getActivity());
            // The dialog is stored in the fragment field so onPostExecute can close it.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
            // The search box is reread before every request, including next pages, so the text
            // sent is whatever the box holds when the request starts.
            searchFilter = mSearchEditText.getText().toString().trim();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Runs off the UI thread and reads the fragment fields at that moment; the page goes
            // as a decimal string, e.g. page 2 becomes "2".
            return wsGetReferralList.executeWebservice(enterpriseId, pageNumber + "", listType, referralType, networkId, filter, subFilter, fromBusinessId, toBusinessId, searchFilter);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the isAdded check so it does not stay visible when
            // the fragment has left its activity during the load.
            if (progressDialog != null && (progressDialog.isShowing()))
                progressDialog.dismiss();
            // Without a host activity the UI, resource and translation calls below cannot run, so
            // the result is dropped.
            if (!isAdded()) {
                return;
            }
            if (result == Const.RESULT_SUCCESS) {
                // listType at response time decides which list the rows join and which adapter
                // mode is used.
                if (listType.compareTo(REFERRAL_RECEIVED) == 0) {
                    if (wsGetReferralList.getReferralReceivedList().size() > 0) {
                        tempReferralReceivedList = new ArrayList<>();
                        tempReferralReceivedList = wsGetReferralList.getReferralReceivedList();
                        referralReceivedList.addAll(tempReferralReceivedList);
                        // loaderCounter becomes the total rows held, e.g. 20 + 20 = 40 after page
                        // 2, for the next onScroll check.
                        loaderCounter = referralReceivedList.size();
                        setAdapterForReferralReceived();
                    } else if (referralReceivedList.isEmpty()) {
                        // A first page with no rows swaps the list for the no-record text. A later
                        // empty page keeps the rows already shown.
                        mNoRecordTextView.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                } else {
                    // Same flow for any listType other than the received value.
                    if (wsGetReferralList.getReferralSentList().size() > 0) {
                        tempReferralSentList = new ArrayList<>();
                        tempReferralSentList = wsGetReferralList.getReferralSentList();
                        referralSentList.addAll(tempReferralSentList);
                        loaderCounter = referralSentList.size();
                        setAdapterForReferralSent();
                    } else if (referralSentList.isEmpty()) {
                        mNoRecordTextView.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }
            } else if (result == Const.RESULT_FAIL) {
                // RESULT_FAIL shows the service message through the translation table; AUTH_FAIL
                // passes that message to the activity's authentication handler; SERVER_EXCEPTION
                // shows a generic server alert; any other code shows nothing.
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetReferralList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetReferralList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
