/*
 * Shows the networks linked to one enterprise, split into networks owned by the user whose id is
 * stored in preferences and networks owned by others, with a search box, a help button and swipe
 * actions on each row. onCreate reads the enterprise id, name and image path from the arguments.
 * onCreateView inflates the layout once, wires the views, applies translated text and the theme,
 * and starts AsyncAssociatedNetworkList. Its onPostExecute stores the full server list in
 * networkList, splits it by owner into myNetworkList and joinedNetworkList, and binds the adapter
 * for the tab that isJoinedNetworkTab selects. Search, tab clicks and swipes all read and rebuild
 * these shared lists, so a tab shows rows only after a split has filled them.
 */
package com.BririVik.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.AssociatedNetworkListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.listener.SwipeListener;
import com.BririVik.model.NetworkModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetAssociatedNetworks;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

/**
 * This Fragment will show list of Network in which user is running with
 * different tabs My Network and Joined Network
 * this fragment also handles withdraw and delete network functionality on swipe
 */
public class AssociatedNetworksFragment extends Fragment implements RefreshListener, SwipeListener {

    /**
     * Argument bundle read once in onCreate; its values are copied into enterpriseId, name and
     * imagePath.
     */
    private Bundle bundle;

    /**
     * Adapter for the visible tab. A new one is built whenever a tab is selected, a search runs or
     * a response arrives, and the swipe handler calls into whichever one is current.
     */
    private AssociatedNetworkListAdapter listAdapter;

    /**
     * Networks whose owner id equals the stored user id, taken from networkList or from a search
     * result. It is null until the first split, which is why the tab handlers check for null.
     */
    private ArrayList<NetworkModel> myNetworkList;

    /**
     * Networks owned by anyone else. It is filled by the same split as myNetworkList and shown in
     * the joined tab.
     */
    private ArrayList<NetworkModel> joinedNetworkList;

    /**
     * Full, unfiltered list from the last successful response. Search always filters this list, so
     * an earlier search never narrows a later one.
     */
    private ArrayList<NetworkModel> networkList;

    /**
     * Matches from the last search, handed to the split that builds the tab lists.
     */
    private ArrayList<NetworkModel> tempNetworkList;

    /**
     * Task that fetches the list. apiCallForNetworkList creates a new instance for every request.
     */
    private AsyncAssociatedNetworkList asyncAssociatedNetworkList;

    /**
     * Shared between onPreExecute, which shows the dialog, and onPostExecute, which dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * Inflated on the first onCreateView and reused afterwards, so returning from the back stack
     * keeps the loaded lists without a new request.
     */
    private View rootView;

    /**
     * Language id from preferences, set in init and passed to every translation lookup; it is
     * empty until init runs.
     */
    private String languageId = "";

    /**
     * Enterprise whose networks are requested; it is sent to the web service and passed to the
     * gallery screen.
     */
    private String enterpriseId = "";

    /**
     * Theme color from preferences, applied to the floating menu button in both its normal and
     * pressed states.
     */
    private int themeColor;

    /**
     * Theme number from preferences, appended to a drawable name to pick the themed help icon.
     */
    private int themeId;

    private String name = "";

    /**
     * Logo location handed to the activity's image loader in setData.
     */
    private String imagePath = "";

    /**
     * Chooses which list the tab views, search results and swipes use; false means the created
     * (owned) tab. The value survives refreshes because onPostExecute reopens the same tab.
     */
    private boolean isJoinedNetworkTab = false;

    private LinearLayout mMyNetWorkLayout;

    private LinearLayout mJoinedNetworkLayout;

    private EditText mSearchEditText;

    private ImageView mMainImageView;

    private TextView mNameTextView;

    private TextView mNoRecordTextView;

    private ImageView mMyNetWorkIndicatorImageView;

    private ImageView mJoinedNetworkIndicatorImageView;

    private TextView mMyNetWorkTextView;

    private TextView mJoinedNetworkTextView;

    private SwipeMenuListView mNetWorkListView;

    /**
     * Translated tab labels without counts. The split methods append a count to these, so
     * setLanguageText must run before any split.
     */
    private String myTabText = "";

    private String joinedTabText = "";

    /**
     * Floating menu that holds the help button.
     */
    private FloatingActionMenu menu1;

    private FloatingActionButton fab1;


    public AssociatedNetworksFragment() {
        // Required empty public constructor
    }

    /**
     * Bundle.getString returns null for an absent key, which replaces the empty default. Without
     * any arguments, the empty defaults stay.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getArguments();

        if (bundle != null) {
            enterpriseId = bundle.getString(getString(R.string.intent_enterprise_id));
            name = bundle.getString(getString(R.string.intent_enterprise_name));
            imagePath = bundle.getString(getString(R.string.intent_image_path));
        }
    }

    @Override
    public void onResume() {
        // Sets up the activity's shared title bar for this screen and attaches the click and
        // search listeners, which onPause removes again. The views already exist here because
        // onCreateView, which calls init, runs before onResume.
        super.onResume();

        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);

        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.associated_networks)));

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

        // The search runs only on the keyboard's search action. Returning false lets the default
        // handling of the action continue.
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    CommonUtils.hideSoftKeyboard(getActivity());

                    onclickSearch(mSearchEditText.getText().toString().trim());

                }

                return false;
            }
        });

        // The name and the logo both lead to the same gallery screen.
        mNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    onClickName();
            }
        });

        mMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    onClickImage();
            }
        });

    }

    /**
     * Detaches every listener set in onResume, so no click or search reaches the fragment while it
     * is paused or covered.
     */
    @Override
    public void onPause() {
        super.onPause();

        mMyNetWorkLayout.setOnClickListener(null);
        mJoinedNetworkLayout.setOnClickListener(null);
        mSearchEditText.setOnEditorActionListener(null);
        mNameTextView.setOnClickListener(null);
        mMainImageView.setOnClickListener(null);
    }

    /**
     * The first call inflates the layout, wires everything and starts the request. Later calls,
     * for example after a fragment added on top is popped, reuse rootView. It is first removed
     * from its old parent because a view can have only one parent, and adding it again would
     * throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);

        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_associated_networks, container, false);

            /*
            next lines of code are workaround for keyboard issue when soft input mode is adjust_resize
            * */
            AndroidBug5497Workaround.assistActivity(getActivity());

            // Order matters here. init finds the views and reads preferences, setLanguageText
            // fills myTabText and joinedTabText, and setThemeColor uses menu1 and fab1 from init;
            // only then does the request start.
            init();
            setLanguageText();
            setThemeColor();

            setData();

            apiCallForNetworkList();
        }

        return rootView;
    }

    //	  widget and variable initialization
    private void init() {

        networkList = new ArrayList<>();

        // Preferences are read only when the layout is first built, so a later language or theme
        // change does not reach an existing rootView.
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_associated_networks);
        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_associated_networks);
        mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_associated_networks);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_associated_networks);
        mNetWorkListView = (SwipeMenuListView) rootView.findViewById(R.id.lv_list_fragment_associated_networks);

        // The footer is added before any adapter is set. Its row sits at a position equal to the
        // list size, which is why the swipe handler checks the upper bound.
        setFooterView();

        mMyNetWorkLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_network_fragment_associated_networks);
        mJoinedNetworkLayout = (LinearLayout) rootView.findViewById(R.id.ll_joined_network_fragment_associated_networks);

        mMyNetWorkIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_my_network_fragment_associated_networks);
        mJoinedNetworkIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_joined_network_fragment_associated_networks);

        mMyNetWorkTextView = (TextView) rootView.findViewById(R.id.tv_my_network_fragment_associated_networks);
        mJoinedNetworkTextView = (TextView) rootView.findViewById(R.id.tv_joined_network_fragment_associated_networks);

        // The screen width in pixels sizes the swipe items. On a 1080-pixel-wide screen each of
        // the two items is 270 pixels, so an open row reveals 540 pixels.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final int width = displaymetrics.widthPixels;
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The menu depends on the row's view type as reported by the adapter. Type 0 gets
                // two quarter-width items, type 1 gets two zero-width items that reveal nothing,
                // and any other type gets no items.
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

            // Both items have a transparent background. No menu-item click listener is set in this
            // class; the action runs from onSwipeStart instead.
            private void createMenu1(SwipeMenu menu) {

                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                openItem.setBackground(R.drawable.ic_traparent);
                // set item width
                openItem.setWidth(width / 4);
                menu.addMenuItem(openItem);
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                // set item background
                deleteItem.setBackground(R.drawable.ic_traparent);
                // set item width
                deleteItem.setWidth(width / 4);
                menu.addMenuItem(deleteItem);
            }


            // Zero-width items keep the same two-item structure for type-1 rows while leaving
            // nothing to reveal.
            private void createMenu2(SwipeMenu menu) {

                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                // set item background
                openItem.setBackground(R.drawable.ic_traparent);
                // set item width
                openItem.setWidth(0);
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                // set item background
                deleteItem.setBackground(R.drawable.ic_traparent);
                // set item width
                deleteItem.setWidth(0);
                menu.addMenuItem(deleteItem);
            }

        };

        mNetWorkListView.setMenuCreator(creator);

        // Actions fire as soon as a swipe starts, checked against the current tab's list. A
        // negative position, or one at or past the size, returns without action; with 3 rows,
        // position 3 is the footer.
        mNetWorkListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

                if (position < 0 || position >= (isJoinedNetworkTab ? joinedNetworkList : myNetworkList).size())
                    return;

                // Joined tab: the adapter handles withdrawal for the swiped network's club id.
                if (isJoinedNetworkTab) {
                    listAdapter.withdraw(joinedNetworkList.get(position).getClubId());

                } else {
                    // Created tab: a deletable network goes to the adapter's delete confirmation;
                    // otherwise a dialog is shown instead.
                    if (myNetworkList.get(position).isCanDelete()) {
                        if (myNetworkList.get(position).isCanDelete())
                            listAdapter.showDeleteConfirmationDialog(myNetworkList.get(position).getClubId());

                    } else {
                        // The English sentence itself is passed as the translation key for the
                        // dialog text.
                        listAdapter.showBlockDeleteConfirmationDialog(getActivity(),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "You can't delete this network due to network members still connected."),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }

                }

            }

            // Nothing happens when the swipe ends, because the action already ran at its start.
            @Override
            public void onSwipeEnd(int position) {

            }
        });

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_associated_networks);
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_associated_networks);

        // clickListener is already set, since field initializers run when the fragment is
        // constructed, before init.
        fab1.setOnClickListener(clickListener);
    }

    /**
     * SwipeListener callback that animates an open swipe menu on the list back to closed.
     */
    @Override
    public void onCloseSwipe() {
        mNetWorkListView.smoothCloseMenu();
    }

    // this method sets the language specific text to the views
    private void setLanguageText() {

        // Each visible string is translated through the activity's table using the language id
        // read in init. Several keys are literal English phrases rather than resource strings.
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));

        mMyNetWorkTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Created Network"));
        mJoinedNetworkTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.joined_network)));

        // These plain labels are the base for the count labels built after each split. Until the
        // first split, the tab views show the text set just above.
        myTabText = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Created network");
        joinedTabText = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.joined_network));

        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_help)));

    }

    // this method shows the logo image and name of client
    private void setData() {

        // The image goes through the activity's shared loader with its business display options.
        mNameTextView.setText(name);

        ((MainActivity) getActivity()).imageLoader.displayImage(
                imagePath,
                mMainImageView, ((MainActivity) getActivity()).optionsBusiness);

    }

    // this method sets theme color to view
    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // The drawable name is built from the theme number at run time; theme 3 gives
        // menu_icon_help_theme_3. getIdentifier returns 0 when no resource matches.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
    }

    /**
     * The footer is inflated without a parent because ListView takes it through addFooterView. It
     * sits after the last row, so row positions keep matching list indexes.
     */
    private void setFooterView() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View mFooterView = layoutInflater.inflate(R.layout.footer, null, false);

        mNetWorkListView.addFooterView(mFooterView);
    }

    //     onclick on client name user will redirect to client gallery
    private void onClickName() {
        // Opens the gallery on top of this screen. Online it opens directly. Offline it opens only
        // when the local gallery table reports data for this enterprise; otherwise a no-internet
        // dialog is shown.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new BusinessGalleryFragment();
            Bundle bundle = new Bundle();

            bundle.putString(getActivity().getString(R.string.intent_enterprise_id), enterpriseId);
            fragment.setArguments(bundle);

            // add rather than replace keeps this fragment and its view under the gallery. The
            // back-stack entry named after this class lets Back return here, and rootView is
            // reused.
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
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet))
                        , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            }

        }
    }

    //    onclick on client logo user will redirect to client gallery
    private void onClickImage() {
        // Same flow as onClickName, with the same offline rule, for a tap on the logo.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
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
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet))
                        , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            }
        }
    }

    //    onclick on search user can search specific network list
    private void onclickSearch(String searchKeyword) {

        // Case-insensitive substring match over the full list; "sun" matches "Sunrise Club" but
        // not "Moon". An empty keyword matches every item, because every string contains the empty
        // string, so it restores the unfiltered lists.
        tempNetworkList = new ArrayList<>();

        for (int i = 0; i < networkList.size(); i++) {

            if (networkList.get(i).getNetworkName().toLowerCase().contains(searchKeyword.toLowerCase())) {
                tempNetworkList.add(networkList.get(i));
            }
        }

        // The matches are split by owner, and the tab counts then show matches only.
        setMyAndJoinedNetworkListWithSearch(tempNetworkList);

    }

    // on click on my network tab this method called and redirect user to my network screen
    private void onClickMyNetwork() {
        // Marks the created tab active before binding, so later searches and swipes use
        // myNetworkList.
        isJoinedNetworkTab = false;

        mMyNetWorkIndicatorImageView.setVisibility(View.VISIBLE);
        mJoinedNetworkIndicatorImageView.setVisibility(View.INVISIBLE);

        // An empty or not-yet-loaded list hides the list view and shows the no-record text
        // instead.
        if (myNetworkList != null && myNetworkList.size() > 0) {

            mNetWorkListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);

            listAdapter = new AssociatedNetworkListAdapter(getActivity(), this, myNetworkList, isJoinedNetworkTab, enterpriseId);
            mNetWorkListView.setAdapter(listAdapter);

        } else {
            mNetWorkListView.setVisibility(View.GONE);
            mNoRecordTextView.setVisibility(View.VISIBLE);
        }

    }

    // on click on joined network tab this method called and redirect user to my joined network screen
    private void onClickJoinedNetwork() {
        // Mirror of onClickMyNetwork for the joined tab and joinedNetworkList.
        isJoinedNetworkTab = true;

        mMyNetWorkIndicatorImageView.setVisibility(View.INVISIBLE);
        mJoinedNetworkIndicatorImageView.setVisibility(View.VISIBLE);

        if (joinedNetworkList != null && joinedNetworkList.size() > 0) {
            mNetWorkListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);

            listAdapter = new AssociatedNetworkListAdapter(getActivity(), this, joinedNetworkList, isJoinedNetworkTab, enterpriseId);
            mNetWorkListView.setAdapter(listAdapter);
        } else {
            mNetWorkListView.setVisibility(View.GONE);
            mNoRecordTextView.setVisibility(View.VISIBLE);
        }
    }

    // this method requests the associated network list from the server
    private void apiCallForNetworkList() {
        // Without a connection, only the no-internet dialog appears and the current lists stay as
        // they are.
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            // A fresh task is created on every call. The status checks call execute only on a task
            // that has not run yet, since AsyncTask throws if one instance is executed twice.
            asyncAssociatedNetworkList = new AsyncAssociatedNetworkList();
            if (asyncAssociatedNetworkList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncAssociatedNetworkList = new AsyncAssociatedNetworkList();
                asyncAssociatedNetworkList.execute();

            } else if (asyncAssociatedNetworkList.getStatus() == AsyncTask.Status.PENDING) {
                asyncAssociatedNetworkList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Fetches the network list for enterpriseId. The web service call runs on a worker thread
     * while a progress dialog is shown, and the returned status decides how the UI is updated on
     * the main thread.
     */
    private class AsyncAssociatedNetworkList extends AsyncTask<Void, Void, Integer> {

        private WSGetAssociatedNetworks wsGetAssociatedNetworks;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before the call; after the call it holds the list and
            // message that onPostExecute reads.
            wsGetAssociatedNetworks = new WSGetAssociatedNetworks(getActivity());

            progressDialog = ProgressDialog.show(getActivity(), "", true, false,
                    null);

        }

        @Override
        protected Integer doInBackground(Void... params) {
            // This is the only work done off the main thread; it returns the status code that
            // onPostExecute interprets.
            return wsGetAssociatedNetworks.executeWebservice(enterpriseId);
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);

            // The dialog is dismissed before the isAdded check, so it closes even after the
            // fragment has left its activity; after that, no views are touched.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!isAdded()) {
                return;
            }

            // Status codes from the web service: 1 means success, 0 means a message from the
            // server, -1 means authentication failed and 2 means a server error. Any other value
            // is ignored. An empty list comes as 0 with "No Record Found." and is shown as no rows.
            if (status == 1 || (status == 0 && wsGetAssociatedNetworks.getMessage().equalsIgnoreCase("No Record Found."))) {
                // networkList is reset first, so a null list from the service leaves an empty list
                // rather than the previous one.
                networkList = new ArrayList<>();
                if (wsGetAssociatedNetworks.getNetworkList() != null)
                    networkList = wsGetAssociatedNetworks.getNetworkList();

                // The visibility set in either branch is provisional, because the tab handler
                // called afterwards sets it again from the tab's own list. With 2 joined networks
                // and no created ones on the created tab, the list is shown here, then
                // onClickMyNetwork hides it and shows the no-record text.
                if (networkList != null && networkList.size() > 0) {
                    mNetWorkListView.setVisibility(View.VISIBLE);
                    mNoRecordTextView.setVisibility(View.GONE);

                    setMyAndJoinedNetworkList();

                    if (!isJoinedNetworkTab)
                        onClickMyNetwork();
                    else
                        onClickJoinedNetwork();

                } else {
                    // The split still runs on an empty result, so both tab labels drop to a count
                    // of (0).
                    mNetWorkListView.setVisibility(View.GONE);
                    mNoRecordTextView.setVisibility(View.VISIBLE);
                    setMyAndJoinedNetworkList();

                    if (!isJoinedNetworkTab)
                        onClickMyNetwork();
                    else
                        onClickJoinedNetwork();
                }

            } else if (status == 0) {
                // Server messages other than "No Record Found." are translated and shown with an
                // OK button.
                if (!wsGetAssociatedNetworks.getMessage().equalsIgnoreCase("No Record Found.")) {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetAssociatedNetworks.getMessage())
                            , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

                }

            } else if (status == -1) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetAssociatedNetworks.getMessage())
                        , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (status == 2) {
                // Status 2 shows a fixed server-error text rather than the server's message.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error))
                        , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            }
        }
    }

    // on click on help button in floating menu opens the help screen
    private void onClickHelp() {
        // Opens the help screen on top of this one, passing a help type, a translated title and an
        // icon flag as arguments. It needs a connection; otherwise the no-internet dialog appears.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle b = new Bundle();
            b.putString("type", "Business_Associate_network");
            b.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            b.putString("isIcon", "yes");
            fragment.setArguments(b);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager1 = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            fragmentTransaction1.add(R.id.container_body, fragment);
            fragmentTransaction1.addToBackStack(backStateName);
            fragmentTransaction1.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    //    this method split the associated network in my network and joined network
    private void setMyAndJoinedNetworkList() {
        // Both lists are rebuilt from the full server list, so any earlier search filter is
        // dropped even if the search box still holds text. Ownership compares each network's owner
        // id with the stored user id, ignoring case.
        myNetworkList = new ArrayList<>();
        joinedNetworkList = new ArrayList<>();

        if (networkList != null && networkList.size() > 0) {
            for (int i = 0; i < networkList.size(); i++) {
                if (networkList.get(i).getNetworkOwnerId().equalsIgnoreCase(Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId)))) {
                    myNetworkList.add(networkList.get(i));
                } else {
                    joinedNetworkList.add(networkList.get(i));
                }
            }
        }

        // Labels show the count in brackets, capped in text. With the label "Created network", 12
        // networks give "Created network (12)", 10000 give "Created network (9999+)", and none
        // give "Created network (0)".
        if (myNetworkList.size() > 0) {
            if (myNetworkList.size() > 9999)
                mMyNetWorkTextView.setText(myTabText + " " + "(9999+)");
            else
                mMyNetWorkTextView.setText(myTabText + " " + "(" + myNetworkList.size() + ")");
        } else
            mMyNetWorkTextView.setText(myTabText + " " + "(0)");
        if (joinedNetworkList.size() > 0) {
            if (joinedNetworkList.size() > 9999)
                mJoinedNetworkTextView.setText(joinedTabText + " " + "(9999+)");
            else
                mJoinedNetworkTextView.setText(joinedTabText + " " + "(" + joinedNetworkList.size() + ")");
        } else
            mJoinedNetworkTextView.setText(joinedTabText + " " + "(0)");
    }

    // this method split the searched network in my network and joined network
    private void setMyAndJoinedNetworkListWithSearch(ArrayList<NetworkModel> tempNetworkList) {
        // Same owner split as setMyAndJoinedNetworkList, but over search results. It also rebinds
        // the active tab itself, because no tab handler is called afterwards.
        myNetworkList = new ArrayList<>();
        joinedNetworkList = new ArrayList<>();

        for (int i = 0; i < tempNetworkList.size(); i++) {
            if (tempNetworkList.get(i).getNetworkOwnerId().equalsIgnoreCase(Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId)))) {
                myNetworkList.add(tempNetworkList.get(i));
            } else {
                joinedNetworkList.add(tempNetworkList.get(i));
            }
        }

        // Only the active tab is bound here. The other tab's filtered list appears when the user
        // switches tabs, because the tab handlers read these same fields.
        if (!isJoinedNetworkTab) {

            if (myNetworkList != null && myNetworkList.size() > 0) {
                mNetWorkListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);

                listAdapter = new AssociatedNetworkListAdapter(getActivity(), this, myNetworkList, isJoinedNetworkTab, enterpriseId);
                mNetWorkListView.setAdapter(listAdapter);
            } else {
                mNetWorkListView.setVisibility(View.GONE);
                mNoRecordTextView.setVisibility(View.VISIBLE);
            }

        } else {
            if (joinedNetworkList != null && joinedNetworkList.size() > 0) {
                mNetWorkListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);

                listAdapter = new AssociatedNetworkListAdapter(getActivity(), this, joinedNetworkList, isJoinedNetworkTab, enterpriseId);
                mNetWorkListView.setAdapter(listAdapter);
            } else {
                mNetWorkListView.setVisibility(View.GONE);
                mNoRecordTextView.setVisibility(View.VISIBLE);
            }
        }

        // Counts follow the filtered lists, with the same 9999+ cap.
        if (myNetworkList.size() > 0) {
            if (myNetworkList.size() > 9999)
                mMyNetWorkTextView.setText(myTabText + " " + "(9999+)");
            else
                mMyNetWorkTextView.setText(myTabText + " " + "(" + myNetworkList.size() + ")");
        } else
            mMyNetWorkTextView.setText(myTabText + " " + "(0)");
        if (joinedNetworkList.size() > 0) {
            if (joinedNetworkList.size() > 9999)
                mJoinedNetworkTextView.setText(joinedTabText + " " + "(9999+)");
            else
                mJoinedNetworkTextView.setText(joinedTabText + " " + "(" + joinedNetworkList.size() + ")");
        } else
            mJoinedNetworkTextView.setText(joinedTabText + " " + "(0)");

    }

    /*
    *on click event listener for menu button
    * */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The menu closes before any action, whichever button was tapped.
            menu1.close(true);

            // Only the help button has an action; any other id leaves just the closed menu.
            switch (v.getId()) {

                case R.id.f_btn_help_fragment_associated_networks:
                    onClickHelp();
                    break;
            }
        }
    };

    /**
     * RefreshListener callback: fetches the list again and rebuilds both lists. The active tab
     * stays selected because onPostExecute reopens it, but a search filter is not reapplied.
     */
    @Override
    public void onRefresh() {
        apiCallForNetworkList();
    }

}
