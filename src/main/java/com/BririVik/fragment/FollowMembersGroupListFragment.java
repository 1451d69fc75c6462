/*
 * Shows the members of one group in a list with a follow flag each, lets the user toggle all flags
 * at once and saves the followed member ids back to the server. On first view creation it reads
 * language and theme preferences, binds the views, applies translated labels and theme colour,
 * then starts a background fetch for the group id from the fragment arguments. The fetch result
 * feeds setAdapter, and the adapter gets this fragment as its RefreshListener so onRefresh can
 * keep the select-all toggle in line with the items. Both background tasks share one progress
 * dialog field and report server outcomes through dialogs.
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
import com.BririVik.adapter.FollowMemberGroupListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.FollowMemberModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetGroupFollowMemberList;
import com.BririVik.webservice.WSSaveGroupFollowMembers;

import java.util.ArrayList;

public class FollowMembersGroupListFragment extends Fragment implements RefreshListener {

    private View rootView;

    private ListView mListView;
    private TextView mNoRecordTextView, mSaveTextView, mSelectAllTextView;

    private LinearLayout mSelectAllLayout;
    private ImageView mSelectAllImageView;

    private int themeColor, themeId;
    /**
     * groupId stays empty only when there are no arguments; Bundle.getString returns null when the
     * key is absent, so it can also be null. languageId is filled in init.
     */
    private String groupId = "", languageId = "";
    private Bundle bundle;

    private ArrayList<FollowMemberModel> mMembersList;
    private FollowMemberGroupListAdapter adapter;

    // Loader
    private ProgressDialog progressDialog;
    private AsyncGetFollowMembersList asyncGetFollowMembersList;

    /**
     * Mirrors the select-all toggle image: true while ic_on_white is shown and false while
     * ic_off_white is shown.
     */
    private boolean isChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getArguments();
        if (bundle != null) {
            // Read here rather than in onCreateView, so it is set before the fetch task started
            // from onCreateView reads it on its worker thread.
            groupId = bundle.getString(getString(R.string.intent_group_id));
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Follow Members"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/icon_header_follow_theme_" + themeId, null, "com.IBNISLAMIC"));

        // Listeners are attached on every resume and removed in onPause, so they exist only while
        // the fragment is resumed. This uses the views bound in init, which onCreateView runs
        // before onResume.
        mSelectAllImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared flag and pushes the new state to every adapter item. adapter is
                // assigned only after a non-empty list loads, and the select-all layout is visible
                // only in that case.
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
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused only during a fling and resumed for idle or touch
                // scrolling, so fast scrolls don't start loads for rows that pass by.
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

        mSaveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickSave();
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the listeners stops their anonymous classes from calling into the activity
        // while the fragment is paused; onResume sets fresh ones.
        mSelectAllImageView.setOnClickListener(null);
        mListView.setOnScrollListener(null);
        mSaveTextView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reuse the existing view: detach it from its previous parent before returning it
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_follow_members_group_list, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            // Initializing
            init();
            // init must come first: these two calls use the bound views and the languageId and
            // themeColor that init reads from preferences.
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
     * Builds the full list of followed ids from the adapter's current items, not only the changed
     * ones. For example, members A (followed), B (not) and C (followed) give [A's id, C's id]. If
     * none are followed, an empty list is still sent. Nothing happens before a list has loaded,
     * because adapter is still null.
     */
    private void onClickSave() {
        if (adapter != null) {
            ArrayList<String> selectedId = new ArrayList<>();
            for (int i = 0; i < adapter.getMemberList().size(); i++) {
                FollowMemberModel model = adapter.getMemberList().get(i);
                if (model.isFollow()) {
                    selectedId.add(model.getUserId());
                }
            }

            if (CommonUtils.isNetworkAvailable(getActivity())) {
                new AsyncSaveFollowMember(selectedId).execute();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }

    }

    /**
     * Only ever turns the toggle off: it stops at the first member who is not followed. For
     * [followed, not, followed] it stops at index 1. If all are followed, or the list is empty or
     * null, isChecked and the image keep their current values.
     */
    private void setAllSelectionCheck() {
        if (mMembersList != null && mMembersList.size() > 0) {
            for (int i = 0; i < mMembersList.size(); i++) {
                if (!mMembersList.get(i).isFollow()) {
                    isChecked = false;
                    mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
                    break;
                }
            }
        }
    }

    /**
     * A null or empty list clears the adapter and shows the no-record text instead of the list and
     * select-all row. adapter is only replaced in the non-empty branch, so an empty reload keeps
     * the previous adapter object.
     */
    private void setAdapter() {
        if (mMembersList != null && mMembersList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            mSelectAllLayout.setVisibility(View.VISIBLE);

            // Passing this registers the fragment as the adapter's RefreshListener, which is what
            // makes onRefresh reachable.
            adapter = new FollowMemberGroupListAdapter(getActivity(), this, mMembersList);
            mListView.setAdapter(adapter);

        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mSelectAllLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);

        }
    }

    private void apiCallForFollowMembers() {
        // Without a network no task is created and only the translated no-internet dialog is
        // shown; the list keeps its earlier state.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGetFollowMembersList = new AsyncGetFollowMembersList();
            if (asyncGetFollowMembersList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetFollowMembersList = new AsyncGetFollowMembersList();
                asyncGetFollowMembersList.execute();
            } else if (asyncGetFollowMembersList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetFollowMembersList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Syncs the toggle from the adapter's items. All selected sets it on, and all deselected sets
     * it off; each of these also re-applies that state to every item. A mixed selection only turns
     * the toggle off and leaves the items as they are.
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
     * Fetches the group's follow members off the main thread; onPreExecute and onPostExecute run
     * on the main thread, so they can safely touch the dialog and views.
     */
    private class AsyncGetFollowMembersList extends AsyncTask<Void, Void, Integer> {

        private WSGetGroupFollowMemberList wsGetGroupFollowMemberList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the fragment field shared with AsyncSaveFollowMember, so whichever task
            // finishes dismisses whatever dialog that field holds at that moment.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetGroupFollowMemberList = new WSGetGroupFollowMemberList(getActivity());
            return wsGetGroupFollowMemberList.executeWebservice(groupId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only these four result codes are handled. Any other value just dismisses the loader
            // and shows nothing. On success, setAllSelectionCheck runs on the new list before
            // setAdapter binds it.
            if (result == Const.RESULT_SUCCESS) {
                mMembersList = new ArrayList<>();
                mMembersList = wsGetGroupFollowMemberList.getFollowMemberList();
                setAllSelectionCheck();
                setAdapter();


            } else if (result == Const.RESULT_FAIL) {
                // The server message is shown as it is, without translation, unlike the success
                // message in the save task.
                CommonUtils.dialogWithOk(getActivity(), wsGetGroupFollowMemberList.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsGetGroupFollowMemberList.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), wsGetGroupFollowMemberList.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Sends the chosen user ids for groupId to the server. The id list is built on the main thread
     * in onClickSave and only read here in the background.
     */
    private class AsyncSaveFollowMember extends AsyncTask<Void, Void, Integer> {

        private WSSaveGroupFollowMembers wsSaveGroupFollowMembers;
        private ArrayList<String> userIdArrayList;

        public AsyncSaveFollowMember(ArrayList<String> userIdArrayList) {
            this.userIdArrayList = userIdArrayList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsSaveGroupFollowMembers = new WSSaveGroupFollowMembers(getActivity());
            // groupId is the same value used for the fetch, so the save goes to the group whose
            // list is shown.
            return wsSaveGroupFollowMembers.executeWebservice(groupId, userIdArrayList);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only a successful save sets the static Global.IsGroupGalleryFragmentRefresh flag.
            // The server's success message is used as the translation key, so a message with no
            // translation entry depends on what getTranslateWord returns for an unknown word.
            if (result == Const.RESULT_SUCCESS) {
                Global.IsGroupGalleryFragmentRefresh = true;
                CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsSaveGroupFollowMembers.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), wsSaveGroupFollowMembers.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsSaveGroupFollowMembers.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), wsSaveGroupFollowMembers.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
