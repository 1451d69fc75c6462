/*
 * Shows the locally stored favourite posts in one list, split into four tabs (user, business,
 * network, group), with a count per tab and an indicator on the selected one. onCreateView
 * inflates and configures the layout once and returns the same view on later calls. onResume
 * reloads all four post lists from the database, rebuilds the per-tab name lists and attaches the
 * click and scroll listeners, and onPause removes them again. A tab click sets currentTab and
 * passes that tab's full list to its setAdapterFor method. The filter button opens a single-choice
 * dialog of distinct names for the current tab: OK narrows the list to one name, and View All
 * restores the full list.
 */
package com.BririVik.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.FavouritesAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.PostDetailModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

/**
 * Passes itself as the RefreshListener argument of every FavouritesAdapter it builds in the
 * setAdapterFor methods.
 */
public class FavouritesFragment extends Fragment implements RefreshListener {

    /**
     * Kept across onCreateView calls so that a later call returns the same inflated views, with
     * their bindings and styling, instead of inflating again.
     */
    private View rootView;
    private TextView mNoRecordTextView;
    private ListView mListView;

    private TextView mFilterTextView;

    private LinearLayout mPersonalLayout;
    private LinearLayout mBusinessLayout;
    private LinearLayout mNetworkLayout;
    private LinearLayout mGroupLayout;

    private ImageView mPersonalIndicatorImageView;
    private ImageView mBusinessIndicatorImageView;
    private ImageView mNetworkIndicatorImageView;
    private ImageView mGroupIndicatorImageView;

    private TextView mPersonalTextView;
    private TextView mBusinessTextView;
    private TextView mNetworkTextView;
    private TextView mGroupTextView;

    private TextView mPersonalCountTextView;
    private TextView mBusinessCountTextView;
    private TextView mNetworkCountTextView;
    private TextView mGroupCountTextView;

    /**
     * Full post lists per tab, replaced on every onResume by a fresh database query. They are the
     * source for the unfiltered views, the name lists and every filter.
     */
    private ArrayList<PostDetailModel> mUserPostArrayList;
    private ArrayList<PostDetailModel> mBusinessPostArrayList;
    private ArrayList<PostDetailModel> mNetworkPostArrayList;
    private ArrayList<PostDetailModel> mGroupPostArrayList;

    /**
     * Distinct names per tab, in first-seen order. The filter dialog's adapter wraps these same
     * lists, and OK indexes back into them with filterPosition, so they must not change between
     * opening the dialog and pressing OK.
     */
    private ArrayList<String> mUserNameUserPostArrayList;
    private ArrayList<String> mUserNameBusinessPostArrayList;
    private ArrayList<String> mUserNameNetworkPostArrayList;
    private ArrayList<String> mUserNameGroupPostArrayList;

    /**
     * Posts matching the last chosen name, one list per tab. Each filter call replaces its list
     * with a new one rather than appending to it.
     */
    private ArrayList<PostDetailModel> mFilterUserPostArrayList;
    private ArrayList<PostDetailModel> mFilterBusinessPostArrayList;
    private ArrayList<PostDetailModel> mFilterNetworkPostArrayList;
    private ArrayList<PostDetailModel> mFilterGroupPostArrayList;

    private FavouritesAdapter favouritesAdapter;

    // Menu View
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;

    private int themeColor;
    private int themeId;

    /**
     * These keys are used both as the database query type and as the tab identity stored in
     * currentTab, and every comparison uses equalsIgnoreCase.
     */
    private String typeUser = "user";
    private String typeBusiness = "business";
    private String typeNetwork = "network";
    private String typeGroup = "group";

    private String languageId = "";

    /**
     * Starts on the user tab and survives pause and resume, so a reload reopens the same tab. Any
     * active filter is dropped, because getDataFromLocalDataBase rebinds the full list.
     */
    private String currentTab = typeUser;

    /**
     * -1 means no row is chosen. showFilterDialog resets it on every opening, so pressing OK
     * without tapping a row changes nothing.
     */
    private int filterPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs each time the fragment becomes visible. It restyles the header shared with
     * MainActivity, then reloads the data and rebuilds the name lists before attaching fresh
     * listeners.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Favourites"));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_favourites_white);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        getDataFromLocalDataBase();
        // Must come after the reload, because it reads the four post lists just assigned. Run
        // earlier, it would build names from the previous load, or produce empty lists on the
        // first resume when the post lists are still null.
        prepareUserNameArrayList();
        // Pauses the shared image loader while the list is flinging and resumes it in any other
        // scroll state, so thumbnails load only once scrolling slows or stops.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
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
        // Each tab handler acts only when CommonUtils.isClickEnable returns true.
        mPersonalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // The filter button goes through the same gate before opening the dialog for whichever tab
        // is current.
        mFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickFilter();
                }
            }
        });
    }

    /**
     * Clears every listener that onResume set, so taps and scroll events between pause and the
     * next resume do nothing. onResume attaches new ones each time.
     */
    @Override
    public void onPause() {
        super.onPause();
        mListView.setOnScrollListener(null);
        mPersonalLayout.setOnClickListener(null);
        mBusinessLayout.setOnClickListener(null);
        mNetworkLayout.setOnClickListener(null);
        mGroupLayout.setOnClickListener(null);
        mFilterTextView.setOnClickListener(null);
    }

    /**
     * On the first call this inflates, binds and styles the layout. On later calls it detaches the
     * kept rootView from its old parent first, because a view can have only one parent and adding
     * a still-attached view to the new container throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        } else {
            if (rootView == null) {
                ((MainActivity) getActivity()).onDetachPreviousFragment();
                rootView = inflater.inflate(R.layout.fragment_favourites, container, false);
                AndroidBug5497Workaround.assistActivity(getActivity());
                // The order matters: init assigns languageId, themeColor and every view that
                // setLanguageText and setThemeColor then use.
                init();
                setLanguageText();
                setThemeColor();
            }
        }
        return rootView;
    }

    /**
     * Reads the language and theme preferences and finds all views. Because this runs only on the
     * first inflation, these values stay fixed for as long as the kept rootView lives.
     */
    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_favourites);
        mFilterTextView = (TextView) rootView.findViewById(R.id.tv_filter_fragment_favourites);
        mListView = (ListView) rootView.findViewById(R.id.lv_connectionslist_fragment_favourites);
        mPersonalLayout = (LinearLayout) rootView.findViewById(R.id.ll_personal_fragment_favourites);
        mBusinessLayout = (LinearLayout) rootView.findViewById(R.id.ll_business_fragment_favourites);
        mNetworkLayout = (LinearLayout) rootView.findViewById(R.id.ll_network_fragment_favourites);
        mGroupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group_fragment_favourites);
        mPersonalTextView = (TextView) rootView.findViewById(R.id.tv_personal_fragment_favourites);
        mBusinessTextView = (TextView) rootView.findViewById(R.id.tv_business_fragment_favourites);
        mNetworkTextView = (TextView) rootView.findViewById(R.id.tv_network_fragment_favourites);
        mGroupTextView = (TextView) rootView.findViewById(R.id.tv_group_fragment_favourites);
        mPersonalCountTextView = (TextView) rootView.findViewById(R.id.tv_personal_count_fragment_favourites);
        mBusinessCountTextView = (TextView) rootView.findViewById(R.id.tv_business_count_fragment_favourites);
        mNetworkCountTextView = (TextView) rootView.findViewById(R.id.tv_network_count_fragment_favourites);
        mGroupCountTextView = (TextView) rootView.findViewById(R.id.tv_group_count_fragment_favourites);
        mPersonalIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_personal_indicator_fragment_favourites);
        mBusinessIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_business_indicator_fragment_favourites);
        mNetworkIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_network_indicator_fragment_favourites);
        mGroupIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_group_indicator_fragment_favourites);

        // Touching outside the menu closes it. The help button routes through clickListener, which
        // closes the menu before acting.
        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_favourites);
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_favourites);
        fab1.setOnClickListener(clickListener);

    }

    /**
     * Each label is translated by passing its English text, or a string resource, as the lookup
     * key together with languageId.
     */
    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));

        mPersonalTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.personal)));
        mBusinessTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.business)));
        mNetworkTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.network)));
        mGroupTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.group)));

        mFilterTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Follow"));
    }

    private void setThemeColor() {
        mFilterTextView.setBackgroundColor(themeColor);

        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // Builds the drawable name from themeId; for example, themeId 3 gives
        // "menu_icon_help_theme_3". getIdentifier returns 0 when no resource of that name exists
        // in the given package.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
    }

    /**
     * Opens the dialog only when the current tab's name list has entries. Otherwise it shows a
     * translated notice. currentTab holds exactly one of the four keys, so at most one branch
     * runs.
     */
    private void onClickFilter() {
        if (currentTab.equalsIgnoreCase(typeUser)) {
            if (mUserNameUserPostArrayList == null || mUserNameUserPostArrayList.size() == 0) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No filter list available."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else {
                showFilterDialog();
            }
        }
        if (currentTab.equalsIgnoreCase(typeBusiness)) {
            if (mUserNameBusinessPostArrayList == null || mUserNameBusinessPostArrayList.size() == 0) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No filter list available."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else {
                showFilterDialog();
            }
        }
        if (currentTab.equalsIgnoreCase(typeNetwork)) {
            if (mUserNameNetworkPostArrayList == null || mUserNameNetworkPostArrayList.size() == 0) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No filter list available."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else {
                showFilterDialog();
            }
        }
        if (currentTab.equalsIgnoreCase(typeGroup)) {
            if (mUserNameGroupPostArrayList == null || mUserNameGroupPostArrayList.size() == 0) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No filter list available."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else {
                showFilterDialog();
            }
        }
    }

    /**
     * Works only when a network is available. It adds HelpDetailFragment into container_body on
     * top of this fragment and records the transaction on the back stack under this class's name,
     * so Back returns here. Because it uses add rather than replace, this fragment's view stays in
     * place.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "favourite");
            // Arguments passed: type "favourite", the translated help title, and isIcon "yes".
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
     * Closes the menu with animation first, then dispatches by view id. Only the help button is
     * wired to this listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_favourites:
                    onClickHelp();
                    break;
            }
        }
    };

    /**
     * Queries the four lists by type and writes their sizes as counts; for example, 5 user posts
     * shows "(5)". Because size() is called directly, each query must return a list, possibly
     * empty. It then reselects the current tab, which rebinds the full list.
     */
    private void getDataFromLocalDataBase() {
        mUserPostArrayList = ((MainActivity) getActivity()).dbTablePostDetail.getAllPostByType(typeUser);
        mBusinessPostArrayList = ((MainActivity) getActivity()).dbTablePostDetail.getAllPostByType(typeBusiness);
        mNetworkPostArrayList = ((MainActivity) getActivity()).dbTablePostDetail.getAllPostByType(typeNetwork);
        mGroupPostArrayList = ((MainActivity) getActivity()).dbTablePostDetail.getAllPostByType(typeGroup);
        mPersonalCountTextView.setText("(" + mUserPostArrayList.size() + ")");
        mBusinessCountTextView.setText("(" + mBusinessPostArrayList.size() + ")");
        mNetworkCountTextView.setText("(" + mNetworkPostArrayList.size() + ")");
        mGroupCountTextView.setText("(" + mGroupPostArrayList.size() + ")");
        // Reselecting through the tab handler also resets the indicators, which keeps them
        // consistent with currentTab after the reload.
        if (currentTab.equalsIgnoreCase(typeUser)) {
            onClickPersonal();
        }
        if (currentTab.equalsIgnoreCase(typeBusiness)) {
            onClickBusiness();
        }
        if (currentTab.equalsIgnoreCase(typeNetwork)) {
            onClickNetwork();
        }
        if (currentTab.equalsIgnoreCase(typeGroup)) {
            onClickGroup();
        }
    }

    /**
     * Always creates four new lists, so the null checks in onClickFilter and showFilterDialog only
     * matter before the first resume. Deduplication uses contains, which is case-sensitive. For
     * example, user posts by "Ana", "Bo", "Ana" give ["Ana", "Bo"], while "Ana" and "ana" would
     * stay as two separate entries.
     */
    private void prepareUserNameArrayList() {
        mUserNameUserPostArrayList = new ArrayList<>();
        mUserNameBusinessPostArrayList = new ArrayList<>();
        mUserNameNetworkPostArrayList = new ArrayList<>();
        mUserNameGroupPostArrayList = new ArrayList<>();
        if (mUserPostArrayList != null && mUserPostArrayList.size() > 0) {
            for (int i = 0; i < mUserPostArrayList.size(); i++) {
                if (!mUserNameUserPostArrayList.contains(mUserPostArrayList.get(i).getUserName())) {
                    mUserNameUserPostArrayList.add(mUserPostArrayList.get(i).getUserName());
                }
            }
        }
        // The business tab groups by enterprise name, the network tab by network name and the
        // group tab by group name, mirroring the fields the filters below compare against.
        if (mBusinessPostArrayList != null && mBusinessPostArrayList.size() > 0) {
            for (int i = 0; i < mBusinessPostArrayList.size(); i++) {
                if (!mUserNameBusinessPostArrayList.contains(mBusinessPostArrayList.get(i).getEnterpriseName())) {
                    mUserNameBusinessPostArrayList.add(mBusinessPostArrayList.get(i).getEnterpriseName());
                }
            }
        }
        if (mNetworkPostArrayList != null && mNetworkPostArrayList.size() > 0) {
            for (int i = 0; i < mNetworkPostArrayList.size(); i++) {
                if (!mUserNameNetworkPostArrayList.contains(mNetworkPostArrayList.get(i).getNetworkName())) {
                    mUserNameNetworkPostArrayList.add(mNetworkPostArrayList.get(i).getNetworkName());
                }
            }
        }
        if (mGroupPostArrayList != null && mGroupPostArrayList.size() > 0) {
            for (int i = 0; i < mGroupPostArrayList.size(); i++) {
                if (!mUserNameGroupPostArrayList.contains(mGroupPostArrayList.get(i).getGroupName())) {
                    mUserNameGroupPostArrayList.add(mGroupPostArrayList.get(i).getGroupName());
                }
            }
        }
    }

    /**
     * Keeps the posts whose user name equals the chosen name, ignoring case. So choosing "ana"
     * keeps posts by both "Ana" and "ANA". When the full list is null or empty, the adapter is
     * left as it was.
     */
    private void filterUserPostArrayList(String userName) {
        mFilterUserPostArrayList = new ArrayList<>();
        if (mUserPostArrayList != null && mUserPostArrayList.size() > 0) {
            for (int i = 0; i < mUserPostArrayList.size(); i++) {
                if (userName.equalsIgnoreCase(mUserPostArrayList.get(i).getUserName())) {
                    mFilterUserPostArrayList.add(mUserPostArrayList.get(i));
                }
            }
            setAdapterForPersonal(mFilterUserPostArrayList);
        }
    }

    /**
     * Same approach as the user filter, but it compares the enterprise name of each business post.
     */
    private void filterBusinessPostArrayList(String userName) {
        mFilterBusinessPostArrayList = new ArrayList<>();
        if (mBusinessPostArrayList != null && mBusinessPostArrayList.size() > 0) {
            for (int i = 0; i < mBusinessPostArrayList.size(); i++) {
                if (userName.equalsIgnoreCase(mBusinessPostArrayList.get(i).getEnterpriseName())) {
                    mFilterBusinessPostArrayList.add(mBusinessPostArrayList.get(i));
                }
            }
            setAdapterForBusiness(mFilterBusinessPostArrayList);
        }
    }

    /**
     * Same approach, comparing the network name of each network post.
     */
    private void filterNetworkPostArrayList(String userName) {
        mFilterNetworkPostArrayList = new ArrayList<>();
        if (mNetworkPostArrayList != null && mNetworkPostArrayList.size() > 0) {
            for (int i = 0; i < mNetworkPostArrayList.size(); i++) {
                if (userName.equalsIgnoreCase(mNetworkPostArrayList.get(i).getNetworkName())) {
                    mFilterNetworkPostArrayList.add(mNetworkPostArrayList.get(i));
                }
            }
            setAdapterForNetwork(mFilterNetworkPostArrayList);
        }
    }

    /**
     * Same approach, comparing the group name of each group post.
     */
    private void filterGroupPostArrayList(String userName) {
        mFilterGroupPostArrayList = new ArrayList<>();
        if (mGroupPostArrayList != null && mGroupPostArrayList.size() > 0) {
            for (int i = 0; i < mGroupPostArrayList.size(); i++) {
                if (userName.equalsIgnoreCase(mGroupPostArrayList.get(i).getGroupName())) {
                    mFilterGroupPostArrayList.add(mGroupPostArrayList.get(i));
                }
            }
            setAdapterForGroup(mFilterGroupPostArrayList);
        }
    }

    /**
     * Shows only this tab's indicator, records the tab and binds its full, unfiltered list.
     * getDataFromLocalDataBase also calls this after a reload to redraw the current tab.
     */
    private void onClickPersonal() {
        mPersonalIndicatorImageView.setVisibility(View.VISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
        mGroupIndicatorImageView.setVisibility(View.INVISIBLE);
        currentTab = typeUser;
        setAdapterForPersonal(mUserPostArrayList);
    }

    /**
     * Same steps for the business tab. The other three indicators are set to INVISIBLE rather than
     * GONE, so the tab row keeps its layout.
     */
    private void onClickBusiness() {
        mPersonalIndicatorImageView.setVisibility(View.INVISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.VISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
        mGroupIndicatorImageView.setVisibility(View.INVISIBLE);
        currentTab = typeBusiness;
        setAdapterForBusiness(mBusinessPostArrayList);
    }

    /**
     * Same steps for the network tab.
     */
    private void onClickNetwork() {
        mPersonalIndicatorImageView.setVisibility(View.INVISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.VISIBLE);
        mGroupIndicatorImageView.setVisibility(View.INVISIBLE);
        currentTab = typeNetwork;
        setAdapterForNetwork(mNetworkPostArrayList);
    }

    /**
     * Same steps for the group tab.
     */
    private void onClickGroup() {
        mPersonalIndicatorImageView.setVisibility(View.INVISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
        mGroupIndicatorImageView.setVisibility(View.VISIBLE);
        currentTab = typeGroup;
        setAdapterForGroup(mGroupPostArrayList);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * The parameter shadows the field, so this binds whichever list is passed, either the full one
     * or a filtered one. A non-empty list gets a new FavouritesAdapter tagged with the type key,
     * which also returns the list to the top. A null or empty list clears the adapter and shows
     * the no-record text instead.
     */
    private void setAdapterForPersonal(ArrayList<PostDetailModel> mUserPostArrayList) {
        if (mUserPostArrayList != null && mUserPostArrayList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            favouritesAdapter = new FavouritesAdapter(getActivity(), this, mUserPostArrayList, typeUser);
            mListView.setAdapter(favouritesAdapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Same binding rule for business posts, tagging the adapter with typeBusiness.
     */
    private void setAdapterForBusiness(ArrayList<PostDetailModel> mBusinessPostArrayList) {
        if (mBusinessPostArrayList != null && mBusinessPostArrayList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            favouritesAdapter = new FavouritesAdapter(getActivity(), this, mBusinessPostArrayList, typeBusiness);
            mListView.setAdapter(favouritesAdapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Same binding rule for network posts, tagging the adapter with typeNetwork.
     */
    private void setAdapterForNetwork(ArrayList<PostDetailModel> mNetworkPostArrayList) {
        if (mNetworkPostArrayList != null && mNetworkPostArrayList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            favouritesAdapter = new FavouritesAdapter(getActivity(), this, mNetworkPostArrayList, typeNetwork);
            mListView.setAdapter(favouritesAdapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Same binding rule for group posts, tagging the adapter with typeGroup.
     */
    private void setAdapterForGroup(ArrayList<PostDetailModel> mGroupPostArrayList) {
        if (mGroupPostArrayList != null && mGroupPostArrayList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            favouritesAdapter = new FavouritesAdapter(getActivity(), this, mGroupPostArrayList, typeGroup);
            mListView.setAdapter(favouritesAdapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a single-choice list inside an AlertDialog, filled from the current tab's names.
     * Tapping a row only records its position. OK applies the filter for that name, and View All
     * rebinds the full list.
     */
    public void showFilterDialog() {
        filterPosition = -1;
        AlertDialog.Builder mDialog = new AlertDialog.Builder(getActivity());
        mDialog.setTitle(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Select Filter Type"));
        final ListView lvFilterList = new ListView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lvFilterList.setLayoutParams(params);
        lvFilterList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mDialog.setView(lvFilterList);
        if (currentTab.equalsIgnoreCase(typeUser)) {
            if (mUserNameUserPostArrayList == null || mUserNameUserPostArrayList.size() == 0) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No filter list available."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.language_list_item, mUserNameUserPostArrayList);
                lvFilterList.setAdapter(adapter);
            }
        }
        if (currentTab.equalsIgnoreCase(typeBusiness)) {
            if (mUserNameBusinessPostArrayList == null || mUserNameBusinessPostArrayList.size() == 0) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No filter list available."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.language_list_item, mUserNameBusinessPostArrayList);
                lvFilterList.setAdapter(adapter);
            }
        }
        if (currentTab.equalsIgnoreCase(typeNetwork)) {
            if (mUserNameNetworkPostArrayList == null || mUserNameNetworkPostArrayList.size() == 0) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No filter list available."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.language_list_item, mUserNameNetworkPostArrayList);
                lvFilterList.setAdapter(adapter);
            }
        }
        if (currentTab.equalsIgnoreCase(typeGroup)) {
            if (mUserNameGroupPostArrayList == null || mUserNameGroupPostArrayList.size() == 0) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No filter list available."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.language_list_item, mUserNameGroupPostArrayList);
                lvFilterList.setAdapter(adapter);
            }
        }
        lvFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // In CHOICE_MODE_SINGLE, checking a row unchecks the previous one. The position
                // indexes the name list directly, because the adapter wraps that same list.
                lvFilterList.setItemChecked(arg2, true);
                filterPosition = arg2;
            }
        });
        mDialog.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "OK"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // With no row chosen, OK still closes the dialog (standard AlertDialog button
                // behaviour) and leaves the list unchanged. Example: names ["A", "B"], tap "B",
                // filterPosition becomes 1, and OK calls the filter with "B".
                if (filterPosition >= 0) {
                    dialog.dismiss();
                    if (currentTab.equalsIgnoreCase(typeUser)) {
                        filterUserPostArrayList(mUserNameUserPostArrayList.get(filterPosition));
                    }
                    if (currentTab.equalsIgnoreCase(typeBusiness)) {
                        filterBusinessPostArrayList(mUserNameBusinessPostArrayList.get(filterPosition));
                    }
                    if (currentTab.equalsIgnoreCase(typeNetwork)) {
                        filterNetworkPostArrayList(mUserNameNetworkPostArrayList.get(filterPosition));
                    }
                    if (currentTab.equalsIgnoreCase(typeGroup)) {
                        filterGroupPostArrayList(mUserNameGroupPostArrayList.get(filterPosition));
                    }
                }
            }
        });
        // Restores the current tab's full list whether or not a row was chosen, undoing any
        // earlier filter.
        mDialog.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View All"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (currentTab.equalsIgnoreCase(typeUser)) {
                    setAdapterForPersonal(mUserPostArrayList);
                }
                if (currentTab.equalsIgnoreCase(typeBusiness)) {
                    setAdapterForBusiness(mBusinessPostArrayList);
                }
                if (currentTab.equalsIgnoreCase(typeNetwork)) {
                    setAdapterForNetwork(mNetworkPostArrayList);
                }
                if (currentTab.equalsIgnoreCase(typeGroup)) {
                    setAdapterForGroup(mGroupPostArrayList);
                }
            }
        });
        mDialog.create().show();
    }
}
