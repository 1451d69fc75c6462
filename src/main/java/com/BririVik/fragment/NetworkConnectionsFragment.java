/*
 * Shows the member list of one network inside MainActivity's container. It takes the network id,
 * name and image from its arguments, fetches members on a background task through
 * WSGetEntNetFriendList, and binds them to a NetworkFriendsListAdapter or shows a no-record label
 * instead. The inflated view is kept in a field, so only the first onCreateView initialises and
 * loads; later calls reuse that view. The name, image, add-member and help controls each push
 * another fragment on top with a back-stack entry. The list reloads on first creation, on
 * onRefresh, and in onResume when the shared Global refresh flag is set, each time gated on
 * connectivity and a paid-user preference.
 */
package com.BririVik.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.NetworkFriendsListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.BusinessMemberModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetEntNetFriendList;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

/**
 * Implements RefreshListener so the fragment itself can be handed to the list adapter, and
 * onRefresh then re-runs the same load used at creation.
 */
public class NetworkConnectionsFragment extends Fragment implements RefreshListener {

    /**
     * Holds the inflated layout across onCreateView calls, so widget fields and list contents
     * survive while the fragment sits under others on the back stack.
     */
    private View rootView;
    /**
     * Start as empty strings so that, with no arguments bundle, the web call and child fragments
     * receive "" rather than null.
     */
    private String languageId = "", networkId = "", networkName = "", imagePath = "";
    /**
     * Read from preferences in init; themeId is appended to a drawable name in setThemeColor, e.g.
     * 3 gives menu_icon_help_theme_3.
     */
    private int themeColor, themeId;
    /**
     * Assigned by the background task's onPreExecute and dismissed in its onPostExecute.
     */
    private ProgressDialog progressDialog;
    private TextView mAddMemberTextView, mNoRecordTextView, mNameTextView;
    private ImageView mMainImageView;
    private ListView mListView;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;
    /**
     * Arguments captured in onCreate and read later by getDataFromIntent, which runs only on the
     * first onCreateView.
     */
    private Bundle bundle;
    /**
     * Starts empty in init and is replaced by the web service's list only when a load succeeds
     * with at least one member.
     */
    private ArrayList<BusinessMemberModel> memberArrayList;
    private AsyncGetNetworkFriendList asyncGetNetworkFriendList;
    private NetworkFriendsListAdapter networkFriendsListAdapter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is only stored here, because the views it fills do not exist until
        // onCreateView inflates them.
        bundle = this.getArguments();
    }

    /**
     * Runs on every return to the foreground, so it resets MainActivity's shared title bar, which
     * other screens change, and re-attaches the listeners that onPause removes.
     */
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Friend List"));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_network);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        // The flag is cleared before the call so that one request to refresh causes exactly one
        // reload, even if onResume runs again.
        if (Global.IsNetworkFriendsFragmentRefresh) {
            Global.IsNetworkFriendsFragmentRefresh = false;
            apiCallForGetNetworkProfile();
        }
        // Pauses image loading while a fling is in progress and resumes it for any other scroll
        // state, so rows passing quickly are not all fetched.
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
        mAddMemberTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass: the shared click gate, then the offline-action check,
                // before the add-member screen is opened.
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(getActivity())) {
                        onClickAddMember();
                    }
                }
            }
        });
    }

    /**
     * Detaches the listeners set in onResume, so a paused fragment reacts to no scroll or
     * add-member events.
     */
    public void onPause() {
        super.onPause();
        mListView.setOnScrollListener(null);
        mAddMemberTextView.setOnClickListener(null);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A cached view may still be attached to the container it was first added to; it is
        // removed from that parent so it can be returned and attached again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            // this is the first time we are running
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // The order below matters: init finds the widgets that setThemeColor and
            // setLanguageText style, and getDataFromIntent sets networkId before the first load
            // uses it.
            rootView = inflater.inflate(R.layout.fragment_network_connections, container, false);
            // Cleared here because the load that follows already covers any pending refresh
            // request.
            Global.IsNetworkFriendsFragmentRefresh = false;
            init();
            setThemeColor();
            getDataFromIntent();
            setLanguageText();
            apiCallForGetNetworkProfile();
        }
        // Set on every onCreateView, including reuse, so it replaces any earlier listener on the
        // same view.
        mNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // Online, the gallery always opens; offline, it opens only when the local
                    // gallery table has rows for this networkId, otherwise a translated
                    // no-internet dialog is shown.
                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        Fragment fragment = new NetworkGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);
                        fragment.setArguments(bundle);
                        // Inside the anonymous listener, this refers to the listener, so the
                        // back-stack entry is named after the listener class, not the fragment.
                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // add rather than replace keeps this fragment and its view in place
                        // underneath; popping the back stack brings it back without a new
                        // onCreateView inflate.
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
                            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                        }
                    }
                }
            }
        });
        // Same gallery navigation as the name label, so tapping either the network image or its
        // name leads to the same screen.
        mMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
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
                            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                        }
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Reads preferences first, then finds widgets; the footer is added immediately after the list
     * is found, before any adapter is set later.
     */
    private void init() {
        memberArrayList = new ArrayList<>();
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        mAddMemberTextView = (TextView) rootView.findViewById(R.id.tv_add_member_fragment_network_members);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_network_members);
        mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_network_members);
        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_network_members);
        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_network_members);
        setFooterView();
        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_network_members);
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_network_members);
        fab1.setOnClickListener(clickListener);
    }

    /**
     * Shared handler for the floating help button: it closes the menu first, then dispatches on
     * view id; only the help button id has an action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_network_members:
                    onClickHelp();
                    break;
            }
        }
    };

    private void setLanguageText() {
        // Each label goes through the translation table using the current languageId, falling back
        // to whatever getTranslateWord returns for that key.
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mAddMemberTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.add_network_friends)));
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_help)));
    }

    /**
     * Both normal and pressed states use the same theme colour, so the menu button shows no colour
     * change on press.
     */
    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        mAddMemberTextView.setBackgroundColor(themeColor);
        // getIdentifier returns 0 when no drawable with that name exists in the package given as
        // the third argument.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
    }

    private void setFooterView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.footer, null, false);
        // Added once, during the first initialisation only, and kept across later adapter changes
        // because the same ListView is reused.
        mListView.addFooterView(footerView);
    }

    private void getDataFromIntent() {
        // With no arguments bundle, nothing is read and name and image stay empty.
        if (bundle != null) {
            networkId = bundle.getString(getString(R.string.intent_network_id));
            networkName = bundle.getString(getString(R.string.intent_network_name));
            imagePath = bundle.getString(getString(R.string.intent_image_path));
            mNameTextView.setText(networkName);
            // A null or empty image path falls back to a fixed default logo address, so the header
            // image is never left blank.
            if (imagePath != null && imagePath.compareTo("") != 0) {
                ((MainActivity) getActivity()).imageLoader.displayImage(imagePath, mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://upload.assets.example/default/default-clublogo-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
            }
        }
    }

    /**
     * Opens the help screen only when online, passing a type key, a translated title and an icon
     * flag; otherwise it shows the no-internet dialog.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "Network_Friends");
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
     * Forwards all three network values read from the arguments, so the add screen gets the same
     * id, name and image this screen shows.
     */
    private void onClickAddMember() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new AddNetworkConnectionFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_network_id), networkId);
            bundle.putString(getString(R.string.intent_network_name), networkName);
            bundle.putString(getString(R.string.intent_image_path), imagePath);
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
     * A new adapter is built for each non-empty list; an empty or null list clears the adapter and
     * swaps the list for the no-record label.
     */
    private void setAdapter() {
        if (memberArrayList != null && memberArrayList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            networkFriendsListAdapter = new NetworkFriendsListAdapter(getActivity(), this, networkId, memberArrayList, true);
            mListView.setAdapter(networkFriendsListAdapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /************************************
     * Start : Get Network Profile API Call
     *****************************************/
    private void apiCallForGetNetworkProfile() {
        // Three outcomes: no connection shows the no-internet dialog, a non-paid user sees the
        // membership alert, and only a paid user online starts a load.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user))) {
                asyncGetNetworkFriendList = new AsyncGetNetworkFriendList();
                // A newly constructed task is always PENDING, so in practice the PENDING branch
                // runs and the task is executed once.
                if (asyncGetNetworkFriendList.getStatus() == AsyncTask.Status.FINISHED) {
                    asyncGetNetworkFriendList = new AsyncGetNetworkFriendList();
                    asyncGetNetworkFriendList.execute();
                } else if (asyncGetNetworkFriendList.getStatus() == AsyncTask.Status.PENDING) {
                    asyncGetNetworkFriendList.execute();
                }
            } else {
                CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_membership)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Runs the member fetch off the main thread; the web service object is kept in a field so
     * onPostExecute can read its list and message.
     */
    private class AsyncGetNetworkFriendList extends AsyncTask<String, Void, Integer> {

        private WSGetEntNetFriendList wsGetEntNetFriendList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work starts and stored in the fragment field, so
            // onPostExecute can dismiss it.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... param) {
            wsGetEntNetFriendList = new WSGetEntNetFriendList(getActivity());
            // Returns a result code that onPostExecute matches against the Const values; networkId
            // is read from the fragment at this point.
            return wsGetEntNetFriendList.executeWebservice("N", networkId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Dismissed before any branch, so the dialog closes whatever the result code is.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                // An empty result only toggles visibility; memberArrayList and the current adapter
                // stay as they were, just hidden.
                if (wsGetEntNetFriendList.getFriendList().size() > 0) {
                    memberArrayList = wsGetEntNetFriendList.getFriendList();
                    setAdapter();
                } else {
                    mListView.setVisibility(View.GONE);
                    mNoRecordTextView.setVisibility(View.VISIBLE);
                }
            } else if (result == Const.RESULT_FAIL) {
                // The failure text comes from the service response and is passed through the
                // translation table before display.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetEntNetFriendList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetEntNetFriendList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // Any code other than these four is ignored after the dialog is dismissed.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Re-runs the same connectivity and paid-user checks as the first load, so a refresh can also
     * end in one of the alert dialogs.
     */
    @Override
    public void onRefresh() {
        apiCallForGetNetworkProfile();
    }
}
