/*
 * Lists the enterprises that can be invited to a network, lets the user pick some, and sends them
 * invitations. onCreateView inflates the layout once and keeps rootView. On that first inflate it
 * reads preferences and arguments, sets texts and theme, and starts AsyncGetInviteData. That task
 * fills inviteDataModel and mEnterpriseListModels and binds the adapter. onResume sets up
 * MainActivity's title bar and attaches the scroll and Done listeners, which onPause removes
 * again. Done copies the selected items into mSelectedList, which AsyncInviteToJoinNetwork posts
 * with networkId; on success it raises two global refresh flags and triggers the back button.
 */
package com.BririVik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.InviteMemberInNetworkAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.model.InviteDataModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSInviteEnterpriseToJoinNetwork;
import com.BririVik.webservice.WSInviteViaNetworkId;

import java.util.ArrayList;

//to show the list of enterprises to invite to join a network
public class InviteMemberInNetworkFragment extends Fragment implements RefreshListener {

    /**
     * Looked up in init(); mDoneTextView only has a click listener between onResume and onPause.
     */
    private TextView mDoneTextView, mNameTextView, mListTitleTextView, mNoRecordTextView;

    /**
     * Shared by both tasks; each shows it in onPreExecute and dismisses it first thing in
     * onPostExecute.
     */
    private ProgressDialog progressDialog;

    /**
     * Set by a successful fetch and handed to the adapter; each item's isSelected() flag is read
     * when Done is clicked.
     */
    private ArrayList<EnterpriseModel> mEnterpriseListModels;
    /**
     * Rebuilt on every Done click and read by AsyncInviteToJoinNetwork on its background thread.
     */
    private ArrayList<EnterpriseModel> mSelectedList;

    /**
     * Stay "" when no arguments arrive; Bundle.getString returns null for a missing key, which the
     * imagePath check allows for.
     */
    private String networkId = "", networkName = "", imagePath = "", languageId = "";

    private ListView mListView;

    private InviteMemberInNetworkAdapter inviteMembersListAdapter;

    private ImageView mMainImageView;

    /**
     * Kept across onCreateView calls, so the list and loaded data survive when the view is
     * recreated.
     */
    private View rootView;
    /**
     * Set only by a successful AsyncGetInviteData; setDataToView reads it right after.
     */
    private InviteDataModel inviteDataModel;

    /**
     * Read from preferences in init(); themeColor tints the Done button in setThemeColor().
     */
    private int themeColor;
    private int themeId;

    private AsyncGetInviteData asyncGetInviteData;
    /**
     * Captured in onCreate and consumed by getDataFromIntent during the first onCreateView.
     */
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getArguments();
    }

    @Override
    public void onResume() {
        // MainActivity's title bar is set on every resume: normal title shown, chat title and
        // second icon hidden, back arrow visible, translated title and invite icon.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Invite Business"));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_add_business);
        //pause image loading while the list is flinging, resume otherwise.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pausing the image loader during a fling skips decoding thumbnails for rows that
                // scroll past; any other state, idle or touch scroll, resumes it.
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


        //send invites when done is clicked.
        mDoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onClickDone runs only when both checks pass, first isClickEnable() and then
                // checkOfflineActions().
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(getActivity())) {
                        onClickDone();
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        //events are registered in onResume(). so unregister them.
        mListView.setOnScrollListener(null);
        mDoneTextView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflate the layout for this fragment

        if (rootView != null) {
            // A reused rootView may still be attached to the old container; a View can have only
            // one parent, so it must be removed before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {

            ((MainActivity) getActivity()).onDetachPreviousFragment();

            // Runs only on the first creation, after MainActivity's onDetachPreviousFragment().
            rootView = inflater.inflate(R.layout.fragment_invite_member_in_network, container, false);

            //initialization of all the views
            init();
            // Order matters: init() must find the views and read languageId before the arguments
            // fill mNameTextView and setLanguageText() translates.
            getDataFromIntent();
            setLanguageText();
            setThemeColor();

            // The fetch happens only on first inflate, so coming back to a kept view shows the
            // cached list without a new request.
            apiCallForGetInviteMember();
        }
        return rootView;
    }

    private void setLanguageText() {
        // Translation lookups use languageId as the language and the English text as the key.
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mDoneTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.done)));
    }

    /**
     * set theme color
     */
    private void setThemeColor() {
        mDoneTextView.setBackgroundColor(themeColor);
    }

    //To read the arguments passed by the calling page
    private void getDataFromIntent() {

        // With no arguments, networkId stays "" and the name and image views are left as inflated.
        if (bundle != null) {
            networkId = bundle.getString(getString(R.string.intent_network_id));
            networkName = bundle.getString(getString(R.string.intent_network_name));
            imagePath = bundle.getString(getString(R.string.intent_image_path));

            mNameTextView.setText(networkName);
            // A null or empty path loads a fixed default logo; otherwise the small thumbnail of
            // imagePath is shown with MainActivity's network display options.
            if (imagePath != null && imagePath.compareTo("") != 0) {
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(imagePath, getString(R.string.thumb_small)), mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-clublogo-darker.png",
                        mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
            }

        }
    }

    //initialization of all the views
    private void init() {

        // Preferences are read before the views so every later step can use languageId and
        // themeColor.
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_invite_member_in_network);

        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_invite_member_in_network);

        mDoneTextView = (TextView) rootView.findViewById(R.id.tv_done_fragment_invite_member_in_network);
        mNameTextView = (TextView) rootView.findViewById(R.id.tv_network_name_fragment_invite_member_in_network);
        mListTitleTextView = (TextView) rootView.findViewById(R.id.tv_list_title_fragment_invite_member_in_network);

        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_data_fragment_invite_member_in_network);
    }

    //collect the selected enterprises and send them invites.
    private void onClickDone() {
        // A new list per click keeps earlier selections from piling up; e.g. five enterprises with
        // the 2nd and 4th selected give a list of two, in list order.
        mSelectedList = new ArrayList<EnterpriseModel>();

        if (mEnterpriseListModels != null && mEnterpriseListModels.size() > 0) {
            int size = mEnterpriseListModels.size();
            for (int i = 0; i < size; i++) {
                if (mEnterpriseListModels.get(i).isSelected()) {
                    mSelectedList.add(mEnterpriseListModels.get(i));
                }
            }
        }
        // Shrinks the backing array to the selected count, e.g. capacity 10 down to 2.
        mSelectedList.trimToSize(); //reduce the allocated space of the list's size.


        // With nothing selected no request is sent; the user gets a translated prompt instead.
        if (mSelectedList != null && mSelectedList.size() > 0) {
            new AsyncInviteToJoinNetwork().execute();

        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select at least one business to invite."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    //set title, network name.
    private void setDataToView() {

        // The network name from the server replaces the one taken from the arguments.
        mNameTextView.setText(inviteDataModel.getNetworkName());
        mListTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Invite Business to Join Above Network"));
    }

    // binding data into listView using the adapter
    private void setAdapter() {

        // A null or empty list hides the ListView and shows the no-record text instead.
        if (mEnterpriseListModels != null && mEnterpriseListModels.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);

            // A new adapter per call, given this fragment as its RefreshListener.
            inviteMembersListAdapter = new InviteMemberInNetworkAdapter(getActivity(), this, mEnterpriseListModels);
            mListView.setAdapter(inviteMembersListAdapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    // call web service to network invite get data
    private void apiCallForGetInviteMember() {
        // When offline, no task is created and a translated no-internet dialog is shown.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A freshly constructed AsyncTask is in PENDING state, so the PENDING branch is the
            // one that calls execute().
            asyncGetInviteData = new AsyncGetInviteData();
            if (asyncGetInviteData.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetInviteData = new AsyncGetInviteData();
                asyncGetInviteData.execute();
            } else if (asyncGetInviteData.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetInviteData.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Handed to the adapter as its RefreshListener; the callback takes no action here.
     */
    @Override
    public void onRefresh() {

    }

    //To get all the network invitation list
    private class AsyncGetInviteData extends AsyncTask<String, Void, Integer> {
        private WSInviteViaNetworkId wsInviteViaNetworkId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the spinner is up before the request
            // starts.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // The web service object is kept in a field so onPostExecute can read its parsed model
            // and message.
            wsInviteViaNetworkId = new WSInviteViaNetworkId(getActivity());
            return wsInviteViaNetworkId.executeWebservice(networkId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the attachment check, so it is not left showing if
            // the fragment was detached meanwhile.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Every branch below needs MainActivity, so a detached fragment stops here.
            if (getActivity() == null) {
                return;
            }
            // Result codes other than these four constants are ignored after the dialog closes.
            if (result == Const.RESULT_SUCCESS) {

                inviteDataModel = wsInviteViaNetworkId.getInviteDataModel();

                // Taken from the same model just stored; this is the list the adapter binds and
                // Done scans.
                mEnterpriseListModels = wsInviteViaNetworkId.getInviteDataModel().getNetworkInviteList();

                setDataToView();
                setAdapter();

            } else if (result == Const.RESULT_FAIL) {
                // The server's message text is used as a translation key before it is shown.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsInviteViaNetworkId.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                //authentication failed
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsInviteViaNetworkId.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    //class to send invites to selected members.
    private class AsyncInviteToJoinNetwork extends AsyncTask<String, Void, Integer> {
        private WSInviteEnterpriseToJoinNetwork wsInviteEnterpriseToJoinNetwork;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This task stores its dialog in the same shared field used by the fetch task.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsInviteEnterpriseToJoinNetwork = new WSInviteEnterpriseToJoinNetwork(getActivity());
            // Sends the selected enterprises, an empty string as the second argument, and the
            // current networkId.
            return wsInviteEnterpriseToJoinNetwork.executeWebservice(mSelectedList, "", networkId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On success both refresh flags are raised for other screens to pick up, and a
            // programmatic back click closes this fragment.
            if (result == Const.RESULT_SUCCESS) {
                Global.IsNetworksFragmentRefresh = true;
                Global.IsNetworkMembersFragmentRefresh = true;
                ((MainActivity) getActivity()).mBackImageView.performClick();
            } else if (result == Const.RESULT_FAIL) {
                // Same dialog handling as the fetch task, using this web service's message as the
                // translation key.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsInviteEnterpriseToJoinNetwork.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                //authentication failed
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsInviteEnterpriseToJoinNetwork.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
