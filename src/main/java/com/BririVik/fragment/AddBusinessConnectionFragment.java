/*
 * Lists users who can be invited to a business and lets the user search them, fetched through
 * WSSearchFriendByTypeAndId with the business's id and the current search text. The arguments
 * bundle is read in onCreate; onCreateView inflates the layout once, then finds views, fills the
 * header from the arguments, sets translated texts and starts the first fetch. onResume attaches
 * the scroll, search and click listeners and onPause removes them, so they act only while the
 * fragment is resumed. A nested AsyncTask runs the service call off the UI thread and fills the
 * list on success. The list adapter gets this fragment as its RefreshListener, and onRefresh
 * repeats the fetch.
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
import com.BririVik.adapter.InviteMemberInBusinessAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.UserModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSSearchFriendByTypeAndId;

import java.util.ArrayList;

public class AddBusinessConnectionFragment extends Fragment implements RefreshListener {
    private View rootView;
    private ListView mListView;
    private ProgressDialog progressDialog;
    private EditText mSearchEditText;
    private TextView mNoRecordTextView;
    private TextView mNameTextView;
    private ImageView mMainImageView;

    //* Variable *//
    private InviteMemberInBusinessAdapter inviteMemberInBusinessAdapter;
    /**
     * Replaced by the service result on each successful fetch; setAdapter builds a fresh adapter
     * around it.
     */
    private ArrayList<UserModel> mUserArrayList;
    /**
     * Read from the arguments; passed to the service, the adapter and the gallery fragment.
     */
    private String enterpriseId = "";
    private String enterpriseName = "";
    private String imagePath = "";
    /**
     * Empty until the user submits a search, so the first fetch sends an empty search text; the
     * background task reads this field when it runs.
     */
    private String searchText = "";
    private String languageId = "";
    private int themeId;

    //*** Async ***//
    private AsyncGetEnterpriseFriendList asyncGetEnterpriseFriendList;

    //*** Getting intent ***//
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because onCreate runs before onCreateView, where getDataFromIntent reads
        // it.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add Friends to Business"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);

        // The views exist by now because onCreateView runs before onResume.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling pauses image loading; any other state, idle or touch scrolling, resumes
                // it.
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

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // If the action is the keyboard search button
                if (actionId == EditorInfo.IME_ACTION_SEARCH && CommonUtils.checkOfflineActions(getActivity())) {
                    // Stored in the field rather than passed along, because the background task
                    // reads searchText when it runs.
                    searchText = mSearchEditText.getText().toString().trim();
                    apiCallForGetInviteMember();
                }

                // Returning true consumes every editor action, including those that did not start
                // a search.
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

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the listeners here undoes the ones set in onResume, so they are added once per
        // resume.
        mListView.setOnScrollListener(null);
        mSearchEditText.setOnEditorActionListener(null);
        mNameTextView.setOnClickListener(null);
        mMainImageView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView
                    .getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_add_business_connectoin, container, false);

            // init must come first: it reads languageId and finds the views that getDataFromIntent
            // and setLanguageText write to. The fetch comes last, after enterpriseId is known.
            init();
            setThemeColor();
            getDataFromIntent();
            setLanguageText();
            apiCallForGetInviteMember();
        }
        return rootView;
    }

    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
    }

    private void getDataFromIntent() {
        if (bundle != null) {
            // Each value is null if its key is missing from the bundle; only imagePath is checked
            // for null below.
            enterpriseId = bundle.getString(getString(R.string.intent_enterprise_id));
            enterpriseName = bundle.getString(getString(R.string.intent_enterprise_name));
            imagePath = bundle.getString(getString(R.string.intent_image_path));

            mNameTextView.setText(enterpriseName);
            // A non-empty path loads its small thumbnail from CommonUtils.getThumbImg; a null or
            // empty path loads a fixed default business logo.
            if (imagePath != null && imagePath.compareTo("") != 0) {
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(imagePath, getString(R.string.thumb_small)), mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default-bizlogo-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
            }
        }
    }

    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_invite_member_in_business);

        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_invite_member_in_business);

        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_invite_member_in_business);

        mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_invite_member_in_business);

        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_data_fragment_invite_member_in_business);
    }

    private void setThemeColor() {

    }

    /**
     * A non-empty list gets a new adapter built with this fragment as its refresh listener; a null
     * or empty list removes the adapter and shows the no-record text instead.
     */
    private void setAdapter() {
        if (mUserArrayList != null && mUserArrayList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            inviteMemberInBusinessAdapter = new InviteMemberInBusinessAdapter(getActivity(), this, mUserArrayList, enterpriseId);
            mListView.setAdapter(inviteMemberInBusinessAdapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Online, the gallery always opens; offline it opens only when
     * dbTableBusinessGallery.isGalleryAvailable returns true for this enterprise, and otherwise a
     * no-internet dialog appears. The gallery is added on top of this fragment, not swapped in for
     * it, and goes on the back stack under this class's name, so back returns here.
     */
    private void onClickName() {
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
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            }
        }
    }

    /**
     * Does exactly what onClickName does, so the image and the name both open the same gallery.
     */
    private void onClickImage() {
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
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            }
        }
    }

    private void apiCallForGetInviteMember() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A new task is built on each call because an AsyncTask can be executed only once.
            // Since it was just built, its status is PENDING, so the PENDING branch runs it.
            asyncGetEnterpriseFriendList = new AsyncGetEnterpriseFriendList();
            if (asyncGetEnterpriseFriendList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetEnterpriseFriendList = new AsyncGetEnterpriseFriendList();
                asyncGetEnterpriseFriendList.execute();
            } else if (asyncGetEnterpriseFriendList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetEnterpriseFriendList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**************
     * AsyncTask
     ***********/

    private class AsyncGetEnterpriseFriendList extends AsyncTask<Void, Void, Integer> {
        /**
         * Created in onPreExecute on the UI thread, used in doInBackground, then read again in
         * onPostExecute for the list and the server message.
         */
        private WSSearchFriendByTypeAndId wsSearchFriendByTypeAndId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wsSearchFriendByTypeAndId = new WSSearchFriendByTypeAndId(getActivity());
            // Kept in the shared field so onPostExecute can dismiss it.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Sends the literal type "B", the enterprise id and the current search text; the
            // returned code is matched against the Const values in onPostExecute.
            return wsSearchFriendByTypeAndId.executeWebservice("B", enterpriseId, searchText);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Dismissed before the isAdded check so the dialog does not stay up after the fragment
            // is detached.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Once detached, the fragment has no activity for the casts and lookups below, so
            // nothing more is done.
            if (!isAdded()) {
                return;
            }
            // Success with a non-empty list shows it. Success with an empty list hides the list
            // and shows the no-record text, leaving any old adapter on the hidden list.
            // RESULT_FAIL and SERVER_EXCEPTION show the service message with a translated OK.
            // AUTH_FAIL goes to MainActivity's authentication dialog. Any other code shows
            // nothing.
            if (result == Const.RESULT_SUCCESS) {
                // Reset first so an empty result leaves an empty list, not the previous one.
                mUserArrayList = new ArrayList<>();
                if (wsSearchFriendByTypeAndId.getFriendList() != null && wsSearchFriendByTypeAndId.getFriendList().size() > 0) {
                    mUserArrayList = wsSearchFriendByTypeAndId.getFriendList();
                    setAdapter();
                } else {
                    mListView.setVisibility(View.GONE);
                    mNoRecordTextView.setVisibility(View.VISIBLE);
                }
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), wsSearchFriendByTypeAndId.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsSearchFriendByTypeAndId.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), wsSearchFriendByTypeAndId.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * RefreshListener
     * **/

    @Override
    public void onRefresh() {
        // Runs again with the stored enterpriseId and the last submitted searchText, so a refresh
        // keeps the current filter.
        apiCallForGetInviteMember();
    }

}
