/*
 * Shows the pending transfer requests for one network, whose id, name and image path arrive in the
 * fragment arguments. On the first onCreateView the layout is built and an AsyncGetPendingList
 * task fetches the list from a web service; its result either fills the ListView through
 * NetworkTransferPendingRequestAdapter or shows a no-record message or an error dialog. The list
 * is fetched again when Global.IsNetworkTransferPendingRequestFragmentRefresh is found true in
 * onResume, or when onRefresh is called. The header image and name open a NetworkGalleryFragment,
 * and the floating help button opens a HelpDetailFragment; both are added on top of this fragment
 * in the back stack.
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
import com.BririVik.adapter.NetworkTransferPendingRequestAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.NetworkTransferPendingModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetNetworkTransferPendingList;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

//**Fragment for network pending request
public class NetworkTransferPendingRequestFragment extends Fragment implements RefreshListener {

    /**
     * Kept across view re-creation, so init, the first fetch and the data binding run only once
     * per fragment instance; later onCreateView calls reuse this view.
     */
    private View rootView;
    // Variable to get and save theme id and theme color code
    private int themeId, themeColor;
    // Variable for get and save language id
    private String languageId = "";
    // Variable to get network id from previous screen
    private String networkId = "";
    // Variable to get network image,name from previous screen
    private String name = "", imagePath = "";
    // ArrayList contain pending request list
    private ArrayList<NetworkTransferPendingModel> networkList;
    // Component used in xml files
    private ListView mListView;
    /**
     * Replaced with a new adapter on every successful non-empty fetch rather than updated in
     * place.
     */
    private NetworkTransferPendingRequestAdapter listAdapter;
    private ImageView mMainImageView;
    private TextView mNameTextView, mNoRecordTextView;
    /**
     * Menu that holds the help button; it is closed whenever one of its buttons is clicked.
     */
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;
    // ProgressDialog Object
    private ProgressDialog progressDialog;
    // AsyncTask object
    private AsyncGetPendingList asyncGetPendingList;
    /**
     * Arguments from the screen that opened this fragment; null when it was created without
     * arguments, in which case the network id, name and image path keep their empty defaults.
     */
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each string key is read from resources. A key missing from a non-null bundle sets the
        // field to null, which setData handles for imagePath but not for the others.
        bundle = this.getArguments();
        if (bundle != null) {
            networkId = bundle.getString(getString(R.string.intent_network_id));
            name = bundle.getString(getString(R.string.intent_network_name));
            imagePath = bundle.getString(getString(R.string.intent_image_path));
        }
    }

    /**
     * Runs on every return to this screen, so the shared MainActivity title bar is reset here and
     * not only when the view is first built.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Transfer Request"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);

        // Check this page is refresh then call api again
        if (Global.IsNetworkTransferPendingRequestFragmentRefresh) {
            // The flag is cleared before the fetch so the request is made only once per refresh
            // signal.
            Global.IsNetworkTransferPendingRequestFragmentRefresh = false;
            apiCallForNetworkList();
        }

        // Attached here and removed in onPause so the listener only runs while the fragment is in
        // the foreground.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused only during a fling and resumed for idle or touch
                // scrolling. This keeps the list smooth without leaving loads paused once
                // scrolling stops.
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

    }

    @Override
    public void onPause() {
        super.onPause();

        // Matches the listener set in onResume.
        mListView.setOnScrollListener(null);
    }

    /**
     * When the fragment comes back from the back stack, the cached rootView is returned instead of
     * being inflated again, so the list and header keep their earlier state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView != null) {
            // A view can have only one parent, so the cached view must be removed from its old
            // container before the framework attaches it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            // Detach the previously shown fragment before showing this one
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // The previous fragment is detached first, so this inflate happens only on the first
            // build of this instance.
            rootView = inflater.inflate(R.layout.fragment_network_transfer_pending_request, container, false);

            // Cleared because apiCallForNetworkList below already fetches the list; a leftover
            // true flag would make the following onResume fetch it a second time.
            Global.IsNetworkTransferPendingRequestFragmentRefresh = false;

            init();
            setLanguageText();
            setThemeColor();
            setData();

            // Called after init so that networkList, mListView and languageId already exist when
            // the task and its callbacks use them.
            apiCallForNetworkList();
        }
        // Listeners are set on every onCreateView, including the cached-view path; the new
        // listener replaces the earlier one.
        mNameTextView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        Fragment fragment = new NetworkGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);
                        fragment.setArguments(bundle);
                        // Inside the anonymous listener, this is the listener itself, so the
                        // back-stack entry is named after that class.
                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else {
                        // With no connection, the gallery still opens if
                        // dbTableNetworkGallery.isGalleryAvailable reports data stored for this
                        // networkId. Otherwise only the no-internet dialog is shown.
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
                            // Both the message and the button text go through the translation
                            // table for the user's current languageId.
                            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                        }
                    }
                }
            }
        });
        // Same steps as the name click: open the gallery when online, or when offline with stored
        // data for this network.
        mMainImageView.setOnClickListener(new android.view.View.OnClickListener() {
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


        // The same view object is returned on every call after the first.
        return rootView;
    }

    /**
     * This Method used to initialize used component
     */
    private void init() {
        // Starts as an empty list so it is never null before the first fetch completes.
        networkList = new ArrayList<>();

        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_network_transfer_request);
        mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_network_transfer_request);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_network_transfer_request);
        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_network_transfer_request);
        // The footer is added before any adapter is set, since older Android versions only accept
        // footer views on a ListView that has no adapter yet.
        setFooterView();

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_network_transfer_request);
        // A touch outside the open menu closes it.
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_network_transfer_request);
        fab1.setOnClickListener(clickListener);
    }

    /**
     * Method to set language text
     */
    private void setLanguageText() {
        // The literal English text is used as the lookup key for the translation, with languageId
        // taken from preferences in init.
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_help)));
    }

    /**
     * Setting data to component
     */
    private void setData() {
        mNameTextView.setText(name);
        // A null or empty path falls back to a fixed default logo URL, so the header image is
        // never left unset.
        if (imagePath != null && imagePath.compareTo("") != 0) {
            ((MainActivity) getActivity()).imageLoader.displayImage(imagePath, mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
        } else {
            ((MainActivity) getActivity()).imageLoader.displayImage("http://static.example/default/default-clublogo-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
        }
    }

    /**
     * Method to set theme color to views
     */
    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // The drawable name is built from the theme id. For example, themeId 3 gives
        // menu_icon_help_theme_3. getIdentifier returns 0 when no such drawable exists in the
        // named package.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
    }


    /**
     * Adding footer view
     */
    private void setFooterView() {
        // The footer is inflated with no parent because ListView adds it as its own child.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.footer, null, false);
        mListView.addFooterView(footerView);
    }


    /**
     * Method to call webservice for get pending list
     */
    private void apiCallForNetworkList() {
        // Connectivity is checked first; with no connection, only a dialog is shown and the
        // current list stays as it is.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A newly created AsyncTask is in the PENDING state, so the PENDING branch runs and
            // executes it. Each call creates its own task instance.
            asyncGetPendingList = new AsyncGetPendingList();
            if (asyncGetPendingList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetPendingList = new AsyncGetPendingList();
                asyncGetPendingList.execute();
            } else if (asyncGetPendingList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetPendingList.execute();
            }
        } else {
            // The same translated no-internet dialog that the click handlers use.
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /*
        Asynctask to Get Network Pending list From API.
     */
    private class AsyncGetPendingList extends AsyncTask<String, Void, Integer> {
        /**
         * Created in doInBackground and read in onPostExecute for the list and the server message,
         * so it is only valid after the background step has run.
         */
        private WSGetNetworkTransferPendingList wsGetNetworkTransferPendingList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the fragment field so that onPostExecute can dismiss it. A second task
            // started meanwhile would overwrite this reference.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Runs off the main thread. The service returns one of the Const result codes that
            // onPostExecute branches on.
            wsGetNetworkTransferPendingList = new WSGetNetworkTransferPendingList(getActivity());
            return wsGetNetworkTransferPendingList.executeWebservice(networkId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Dismissed before any branch runs, so the spinner is gone whatever the result code.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Exactly one of four codes is handled. Any other value leaves the screen unchanged
            // with no message.
            if (result == Const.RESULT_SUCCESS) {
                // Success
                networkList = new ArrayList<>();
                // An empty list switches the screen to the no-record text. A non-empty one shows
                // the list and hides that text.
                if (wsGetNetworkTransferPendingList.getNetworkPendingRequestList().size() > 0) {

                    networkList = wsGetNetworkTransferPendingList.getNetworkPendingRequestList();
                    mListView.setVisibility(View.VISIBLE);
                    mNoRecordTextView.setVisibility(View.GONE);
                    // The adapter gets this fragment and the network id together with the rows, so
                    // it can act on a request and then report back through the RefreshListener
                    // interface this fragment implements.
                    listAdapter = new NetworkTransferPendingRequestAdapter(getActivity(), NetworkTransferPendingRequestFragment.this, networkList, networkId);
                    mListView.setAdapter(listAdapter);
                } else {
                    // If no record found
                    mListView.setVisibility(View.GONE);
                    mNoRecordTextView.setVisibility(View.VISIBLE);
                }
            } else if (result == Const.RESULT_FAIL) {
                // Fail
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetNetworkTransferPendingList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                // Authentication fail
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetNetworkTransferPendingList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // Server Error
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * One shared listener for the menu buttons, dispatched by view id; only the help button is
     * wired to it in init.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The menu is closed with animation before any action runs, so it does not stay open
            // under the screen being opened.
            menu1.close(true);
            switch (v.getId()) {

                case R.id.f_btn_help_fragment_network_transfer_request:
                    onClickHelp();
                    break;
            }
        }
    };

    /**
     * Method to open help page for this screen
     */
    private void onClickHelp() {
        // The help screen needs a connection. The type key selects this screen's help content, and
        // isIcon is passed as the string yes rather than a boolean.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "network_transfer_request_pending");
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
     * Fetches the pending list again from the server, which replaces the adapter or shows the
     * no-record text based on the new result.
     */
    @Override
    public void onRefresh() {
        apiCallForNetworkList();
    }
}
