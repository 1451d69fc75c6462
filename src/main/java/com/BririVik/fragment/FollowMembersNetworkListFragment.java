/*
 * Shows the members that can be followed for one network, lets the user tick them one by one or
 * all at once, and posts the chosen set back to the server. onCreateView inflates and sets up the
 * view once, then starts AsyncGetFollowMembersList, whose result fills mMembersList and builds the
 * adapter. onResume and onPause attach and detach the click and scroll listeners around that. The
 * select-all icon and the isChecked flag are kept in step by the icon's own click handler and by
 * onRefresh; the adapter is built with this fragment as its RefreshListener. Saving gathers the
 * ticked enterprise ids and hands them to AsyncSaveFollowMember.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.FollowMemberNetworkListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.FollowMemberModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetFollowMemberList;
import com.BririVik.webservice.WSSaveFollowMembers;

import java.util.ArrayList;

public class FollowMembersNetworkListFragment extends Fragment implements RefreshListener {

    private View rootView;
    /**
     * Shared by both background tasks: each task's onPreExecute stores a new dialog here, and its
     * onPostExecute dismisses whatever the field then holds.
     */
    private ProgressDialog progressDialog;

    private ListView mListView;
    private TextView mNoRecordTextView;
    private TextView mSaveTextView;
    private TextView mSelectAllTextView;
    private ImageView mSelectAllImageView;
    private LinearLayout mSelectAllLayout;

    private AsyncGetFollowMembersList asyncGetFollowMembersList;
    private Bundle bundle;
    /**
     * Network whose members are listed; set from the fragment arguments in onCreate and sent with
     * both the fetch and the save. It stays empty when no arguments were given.
     */
    private String networkId = "";
    private String languageId = "";
    private int themeColor;
    private int themeId;

    private FollowMemberNetworkListAdapter adapter;
    private ArrayList<FollowMemberModel> mMembersList;

    /**
     * Follow state of the network itself: taken from the fetch response, then recomputed by the
     * save task from whether networkId was among the ticked ids.
     */
    private boolean isFollow = false;
    /**
     * Mirrors the select-all icon: true goes with ic_on_white, false with ic_off_white.
     */
    private boolean isChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString returns null when the key is absent, so networkId can become null
            // here even though it starts empty.
            networkId = bundle.getString(getString(R.string.intent_network_id));
        }
    }

    /**
     * Resets MainActivity's shared title bar for this screen and attaches listeners. It uses
     * languageId, themeId and the views set by init, which onCreateView runs before the fragment
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
           .getTranslateWord(languageId, "Follow Members"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/icon_header_follow_theme_" + themeId, null, "com.IBNISLAMIC"));

        // Toggles select-all: it flips isChecked, swaps the icon and has the adapter tick or
        // untick every row. Example: isChecked false becomes true, the icon becomes ic_on_white,
        // and adapter.selectAllItems() runs.
        mSelectAllImageView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                if (isChecked) {
                    isChecked = false;
                    mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
                    adapter.deSelectAllItems();
                } else {
                    isChecked = true;
                    mSelectAllImageView.setImageResource(R.drawable.ic_on_white);
                    adapter.selectAllItems();
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The image loader is paused only while the list flings, and resumed for the idle
                // and touch-scroll states.
                if (scrollState == SCROLL_STATE_FLING) {
                    ((MainActivity) getActivity()).imageLoader.pause();
                } else {
                    ((MainActivity) getActivity()).imageLoader.resume();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mSaveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // onClickSave runs only when CommonUtils.isClickEnable() returns true.
                if (CommonUtils.isClickEnable()) {
                    onClickSave();
                }
            }
        });
    }

    /**
     * Removes the three listeners attached in onResume, so each resume and pause pair adds and
     * removes one set.
     */
    @Override
    public void onPause() {
        super.onPause();

        mSelectAllImageView.setOnClickListener(null);
        mListView.setOnScrollListener(null);
        mSaveTextView.setOnClickListener(null);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view re-creation. On a later call it is detached from
        // its old parent and returned as is, so setup, text, theme and the member fetch run only
        // on the first call.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_follow_members_network_list, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());

            // init must come first: setLanguageText and setThemeColor use the views, and the
            // languageId and themeColor, that it reads.
            init();
            setLanguageText();
            setThemeColor();
            apiCallForFollowMembers();
        }
        return rootView;
    }

    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mSaveTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Save"));
        mSelectAllTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Select All"));
    }

    private void setThemeColor() {
        mSaveTextView.setBackgroundColor(themeColor);
    }

    /**
     * Reads the language and theme settings from Preferences and looks up the views; every other
     * method that touches a view depends on this having run.
     */
    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_follow_members_list);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_follow_members_list);
        mSaveTextView = (TextView) rootView.findViewById(R.id.tv_save_fragment_follow_members_list);
        mSelectAllTextView = (TextView) rootView.findViewById(R.id.tv_select_all_fragment_follow_members_list);
        mSelectAllImageView = (ImageView) rootView.findViewById(R.id.iv_select_all_fragment_follow_members_list);
        mSelectAllLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_all_fragment_follow_members_list);
    }

    /**
     * Collects the enterprise id of every row whose model is marked as followed, then starts the
     * save task. Nothing happens while there is no adapter, which is the case until a non-empty
     * list has loaded. Example: rows A (followed), B (not), C (followed) give the id list [A, C].
     */
    private void onClickSave() {
        if (adapter != null) {
            ArrayList<String> selectedId = new ArrayList<>();
            for (int i = 0; i < adapter.getMemberList().size(); i++) {
                FollowMemberModel model = adapter.getMemberList().get(i);
                if (model.isFollow()) {
                    selectedId.add(model.getEnterpriseId());
                }
            }

            if (CommonUtils.isNetworkAvailable(getActivity())) {
                new AsyncSaveFollowMember(selectedId).execute();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                   .getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                   .getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Only ever turns the select-all state off. The first member not followed sets isChecked to
     * false and shows the off icon, then the loop stops. When every member is followed, or the
     * list is null or empty, the flag and icon keep their current state.
     */
    private void setAllSelectionCheck() {
        if (mMembersList != null && mMembersList.size() > 0) {
            for (int j = 0; j < mMembersList.size(); j++) {
                if (!mMembersList.get(j).isFollow()) {
                    isChecked = false;
                    mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
                    break;
                }
            }
        }
    }

    /**
     * A non-empty list shows the list and the select-all row, and builds a fresh adapter over
     * mMembersList with this fragment as listener. Otherwise the adapter is cleared and only the
     * no-record text shows.
     */
    private void setAdapter() {
        if (mMembersList != null && mMembersList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            mSelectAllLayout.setVisibility(View.VISIBLE);
            adapter = new FollowMemberNetworkListAdapter(getActivity(), this, mMembersList, networkId);
            mListView.setAdapter(adapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mSelectAllLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }

    private void apiCallForFollowMembers() {

        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // The fetch runs only when the paid-user preference is true; other users get the
            // membership dialog instead, and the list stays unloaded.
            if (Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user))) {
                asyncGetFollowMembersList = new AsyncGetFollowMembersList();
                if (asyncGetFollowMembersList.getStatus() == AsyncTask.Status.FINISHED) {
                    asyncGetFollowMembersList = new AsyncGetFollowMembersList();
                    asyncGetFollowMembersList.execute();
                } else if (asyncGetFollowMembersList.getStatus() == AsyncTask.Status.PENDING) {
                    asyncGetFollowMembersList.execute();
                }
            } else {
                CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                   .getTranslateWord(languageId, getString(R.string.alert_membership)), ((MainActivity) getActivity()).dbTableLangTranslation
                   .getTranslateWord(languageId, getString(R.string.ok)));
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
               getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
               getString(R.string.ok)));

        }
    }

    /**
     * Works out the select-all state again from the adapter's rows. All ticked turns it on, all
     * unticked turns it off, and a mixed list shows the off icon without changing any row.
     */
    @Override
    public void onRefresh() {
        if (adapter.isAllItemSelected()) {
            isChecked = true;
            mSelectAllImageView.setImageResource(R.drawable.ic_on_white);
            adapter.selectAllItems();
        } else if (adapter.isAllItemDeSelected()) {
            isChecked = false;
            mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
            adapter.deSelectAllItems();
        } else {
            isChecked = false;
            mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
        }
    }

    /**
     * Loads the member list for networkId off the main thread. The response object is kept in a
     * field so that onPostExecute can read the list, the follow flag and the message from it.
     */
    private class AsyncGetFollowMembersList extends AsyncTask<Void, Void, Integer> {

        private WSGetFollowMemberList wsGetFollowMemberList;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetFollowMemberList = new WSGetFollowMemberList(getActivity());
            return wsGetFollowMemberList.executeWebservice(networkId);
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The dialog is dismissed first; results are then dropped if the fragment is no longer
            // attached, since every branch below needs the activity.
            if (getActivity() == null) {
                return;
            }
            // setAllSelectionCheck runs before setAdapter, so the icon matches the loaded follow
            // states when the new adapter appears. Result codes other than the four checked here
            // are ignored.
            if (result == Const.RESULT_SUCCESS) {
                mMembersList = new ArrayList<>();
                mMembersList = wsGetFollowMemberList.getFollowMemberList();
                setAllSelectionCheck();
                setAdapter();

                if (wsGetFollowMemberList.isFollow()) {
                    isFollow = true;
                } else {
                    isFollow = false;
                }
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), wsGetFollowMemberList.getMessage(),
                   ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsGetFollowMemberList.getMessage(),
                   ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), wsGetFollowMemberList.getMessage(),
                   ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Sends the ticked ids to the server. The list passed in belongs to this task, and
     * doInBackground may remove an entry from it.
     */
    private class AsyncSaveFollowMember extends AsyncTask<Void, Void, Integer> {

        private WSSaveFollowMembers wsSaveFollowMembers;
        private ArrayList<String> enterpriseId;

        public AsyncSaveFollowMember(ArrayList<String> enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... param) {
            wsSaveFollowMembers = new WSSaveFollowMembers(getActivity());
            // The network's own id is taken out of the list and sent as the isFollow flag.
            // Example: ids [N, A, C] with networkId N send (N, [A, C], true); ids [A, C] send (N,
            // [A, C], false).
            if (enterpriseId.contains(networkId)) {
                isFollow = true;
                enterpriseId.remove(networkId);
            } else {
                isFollow = false;
            }
            return wsSaveFollowMembers.executeWebservice(networkId, enterpriseId, isFollow);
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On success the shared Global refresh flag is set even after the fragment has been
            // detached. Dialogs are shown only while it is attached.
            if (getActivity() == null) {
                if (result == Const.RESULT_SUCCESS)
                    Global.IsNetworkGalleryFragmentRefresh = true;
                return;
            }
            if (result == Const.RESULT_SUCCESS) {
                Global.IsNetworkGalleryFragmentRefresh = true;
                // The success message from the server goes through the translation table before
                // display; failure messages in the branches below are shown as received.
                CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsSaveFollowMembers.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), wsSaveFollowMembers.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsSaveFollowMembers.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), wsSaveFollowMembers.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
