/*
 * Shows one network's name and image above a searchable list of friends fetched from a web service
 * for that network. onCreate keeps the arguments, and the first onCreateView inflates and caches
 * rootView, then runs init, getDataFromIntent, setLanguageText, setThemeColor and the first fetch,
 * in that order, because each step relies on views, the translation table or networkId set by the
 * step before. Fetches run in AsyncGetFriendList, which reads networkId and searchText and fills
 * mUserArrayList through setAdapter. onResume sets up MainActivity's title bar and attaches
 * listeners, and onPause detaches them again. Tapping the name or image pushes
 * NetworkGalleryFragment when online, or offline if a stored gallery exists.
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
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.AddNetworkFriendAdapter;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.UserModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSSearchFriendByTypeAndId;

import java.util.ArrayList;

/**
 * This class induces about the friend who
 * they can add in their Network
 */

public class AddNetworkConnectionFragment extends Fragment implements RefreshListener {

    /*
    * Arguments passed to this fragment
    * */
    private Bundle bundle;

    /*
    *  Belongs to get Network Id,
    *  Network name,
    *  Image Path,
    *  Search text value,
    *  Language id,
    *  Theme id
    * */
    private String networkId = "", networkName = "", imagePath = "", searchText = "", languageId = "";

    /**
     * Read from preferences in init alongside languageId.
     */
    private int themeId;

    /*
    * Belongs to Custom progress Dialog
    * */
    private ProgressDialog progressDialog;

    /*
    *  Array list for User model
    * */
    private ArrayList<UserModel> mUserArrayList;

    /*
    * Belongs to ListView
    * */
    private ListView mListView;

    /*
    * Belongs to EditText
    * */
    private EditText mSearchEditText;

    /*
    * Belongs to TextView
    * */
    private TextView mNoRecordTextView, mNameTextView;

    /*
    * Belongs to ImageView
    * */
    private ImageView mMainImageView;

    /*
    * Belongs to Custom Adapter for Invite Member list in Business/Network
    * */
    private AddNetworkFriendAdapter addNetworkFriendAdapter;

    /*
     * Belongs to Db table lang translation
     */
    private DBTableLangTranslation dbTableLangTranslation;

    /*
    * Belongs to Async Task
    * */
    private AsyncGetFriendList asyncGetFriendList;

    /*
    * Belongs to View class
    * */
    private View rootView;

    /**
     * Only stores the arguments; they are read later in getDataFromIntent, so the network fields
     * stay empty strings until the view is first built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
    }

    /**
     * Runs on each resume and reads dbTableLangTranslation and the view fields, so it depends on
     * onCreateView having already run init.
     */
    @Override
    public void onResume() {
        super.onResume();
        /*
        *  Belongs to hide the chat layout
        * */
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        /*
        * Belongs to set the normal and back layout
        * */
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        /*
        * Belongs to hide the second icon
        * */
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        /*
         * Set title for fragment
         */
        ((MainActivity) getActivity()).mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Add Friends to Network"));

        /*
        * Belongs to hide the title icon
        * */
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused only while the list flings and resumed for any other
                // scroll state, so rows passed over quickly do not start loads.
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

        /*
        * Belongs to Set setOnEditorActionListener
        * */
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key starts a query, but returning true below consumes every
                // editor action, including ones ignored here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (CommonUtils.checkOfflineActions(getActivity())) {
                        // Stored in the field because the background task reads searchText, not
                        // the view; text that trims to empty is still sent as the search term.
                        searchText = mSearchEditText.getText().toString().trim();
                        apiCallForGetInviteMember();
                    }
                }
                return true;
            }
        });

        mNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickName();
                }
            }
        });

        mMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickImage();
                }
            }
        });
    }

    /**
     * Removes each listener set in onResume so none fire while paused; onResume sets them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        mListView.setOnScrollListener(null);
        /*
        * Belongs to Set setOnEditorActionListener
        * */
        mSearchEditText.setOnEditorActionListener(null);

        mNameTextView.setOnClickListener(null);

        mMainImageView.setOnClickListener(null);
    }

    /**
     * rootView outlives the fragment's view, so a later call reuses it without reloading data,
     * first detaching it from its old parent because a view that still has a parent cannot be
     * added to a new container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            rootView = inflater.inflate(R.layout.fragment_add_network_connectoin, container, false);
            // The order of the calls below matters: init must run first because it finds the views
            // and creates the translation table that the later steps use, and getDataFromIntent
            // must come before the fetch, which sends networkId.
            AndroidBug5497Workaround.assistActivity(getActivity());

            // CALL init method
            init();

            // GET INTENT VALUE
            getDataFromIntent();

            // SET LANGUAGE TEXT
            setLanguageText();

            // SET THEME COLOR
            setThemeColor();

            // API CALL FOR GET INVITE MEMBER LIST
            apiCallForGetInviteMember();
        }

        return rootView;
    }

    /*
    * Set language text
    * */
    private void setLanguageText() {
        // Both texts are looked up by their English key in the translation table for the current
        // languageId.
        mSearchEditText.setHint(dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
        mNoRecordTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
    }

    /*
    * Set theme color
     */
    private void setThemeColor() {

    }

    /*
    * Get data from Intent
    * */
    private void getDataFromIntent() {
        // With no arguments the network fields keep their empty defaults and neither the name nor
        // the image is set.
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, so these fields can become null
            // although they start as empty strings; the image path is checked for both null and
            // empty below.
            networkId = bundle.getString(getString(R.string.intent_network_id));
            networkName = bundle.getString(getString(R.string.intent_network_name));
            imagePath = bundle.getString(getString(R.string.intent_image_path));

            /*
            * Set the name of network
            * */
            mNameTextView.setText(networkName);
            /*
            * Set the image of network
            * */
            if (imagePath != null && imagePath.compareTo("") != 0) {
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(imagePath, getString(R.string.thumb_small)), mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default-clublogo-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
            }
        }
    }

    /*
    * Initialization of variable
    * */
    private void init() {
        // Must run after rootView is inflated; every lookup below goes through it.
        dbTableLangTranslation = new DBTableLangTranslation(getActivity());
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_invite_member_in_business);
        mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_invite_member_in_business);
        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_invite_member_in_business);
        mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_invite_member_in_business);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_data_fragment_invite_member_in_business);
    }

    /*
    * Set friend list Adapter
    * */
    private void setAdapter() {
        // A null or empty list clears the adapter and shows the no-record text instead of the
        // list.
        if (mUserArrayList != null && mUserArrayList.size() > 0) {
            // A new adapter is built on each call from the current mUserArrayList, given this
            // fragment, which implements RefreshListener, and networkId.
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            /*
            * Set the adapter
            * */
            addNetworkFriendAdapter = new AddNetworkFriendAdapter(getActivity(), this, mUserArrayList, networkId);
            mListView.setAdapter(addNetworkFriendAdapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /*
     * Belong onClick of name
     */
    private void onClickName() {
        // Online, the gallery always opens; offline, it opens only when dbTableNetworkGallery
        // reports a stored gallery for networkId, otherwise a translated no-internet dialog is
        // shown.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new NetworkGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add, unlike replace, keeps this fragment and its cached rootView under the gallery,
            // and the back stack entry named after this class lets Back remove the gallery again.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            boolean flag = ((MainActivity) getActivity()).dbTableNetworkGallery.isGalleryAvailable(networkId);
            if (flag) {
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
                CommonUtils.dialogWithOk(getActivity(), dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            }
        }
    }

    /*
     * Belong onClick image
     */
    private void onClickImage() {
        // Takes the same steps as onClickName, so the image and the name open the same gallery; a
        // change to one path needs the same change in the other.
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
            boolean flag = ((MainActivity) getActivity()).dbTableNetworkGallery.isGalleryAvailable(networkId);
            if (flag) {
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
                CommonUtils.dialogWithOk(getActivity(), dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            }
        }
    }

    /*
    * API Call for get Invite member
    * */
    private void apiCallForGetInviteMember() {
        // Offline, no task is started and the current list stays as it is.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A new task is made on each call, so its status is PENDING and the branch below
            // executes it; an AsyncTask instance can run only once, which is why one is not
            // reused.
            asyncGetFriendList = new AsyncGetFriendList();
            if (asyncGetFriendList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetFriendList = new AsyncGetFriendList();
                asyncGetFriendList.execute();
            } else if (asyncGetFriendList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetFriendList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /*
    * Api call for refresh the friend list in listview
    * */
    @Override
    public void onRefresh() {
        // Repeats the fetch with the stored searchText, so a refresh keeps the last search term
        // rather than reloading the unfiltered list.
        apiCallForGetInviteMember();
    }

    /*--------------------------------------------------------------------------------
    * ---------- GET Invite member IN LIST VIEW
    * -----------------------------------------------------------------------------*/
    private class AsyncGetFriendList extends AsyncTask<Void, Void, Integer> {

        /**
         * Created on the UI thread in onPreExecute, used in doInBackground, and read again in
         * onPostExecute for the list and the message, one instance per run.
         */
        private WSSearchFriendByTypeAndId wsSearchFriendByTypeAndId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog goes into the fragment's progressDialog field, which
            // onPostExecute dismisses.
            wsSearchFriendByTypeAndId = new WSSearchFriendByTypeAndId(getActivity());
            /*
            * Show progress bar
            * */
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs off the UI thread with the literal type "N", networkId and the current
            // searchText, and returns a result code from Const that onPostExecute branches on.
            return wsSearchFriendByTypeAndId.executeWebservice("N", networkId, searchText);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            /*
            * Hide the progress bar
            * */
            if (progressDialog != null && progressDialog.isShowing()) {
                // Dismissed before the isAdded check so the dialog closes even when the fragment
                // was detached while the request ran.
                progressDialog.dismiss();
            }
            if (!isAdded()) {
                // Stops before touching views, getActivity or resources once the fragment is no
                // longer attached.
                return;
            }
            // Success with rows replaces mUserArrayList and rebuilds the adapter through
            // setAdapter; success with no rows hides the list and shows the no-record text.
            if (result == Const.RESULT_SUCCESS) {
                mUserArrayList = new ArrayList<UserModel>();
                if (wsSearchFriendByTypeAndId.getFriendList() != null && wsSearchFriendByTypeAndId.getFriendList().size() > 0) {
                    mUserArrayList = wsSearchFriendByTypeAndId.getFriendList();
                    setAdapter();
                } else {
                    mListView.setVisibility(View.GONE);
                    mNoRecordTextView.setVisibility(View.VISIBLE);
                }
            } else if (result == Const.RESULT_FAIL) {
                // RESULT_FAIL and SERVER_EXCEPTION both show the server's message, passed through
                // translation, in an OK dialog; AUTH_FAIL is handed to MainActivity's
                // authentication dialog, and any other code only closes the progress dialog.
                CommonUtils.dialogWithOk(getActivity(), dbTableLangTranslation.getTranslateWord(languageId, wsSearchFriendByTypeAndId.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), dbTableLangTranslation.getTranslateWord(languageId, wsSearchFriendByTypeAndId.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), dbTableLangTranslation.getTranslateWord(languageId, wsSearchFriendByTypeAndId.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
