/*
 * Loads the users who can be invited into a group and shows them in a checkable list under the
 * group's name and thumbnail, then sends the chosen users' ids to the server. onCreateView
 * inflates the layout once and then runs init, argument reading, translated labels, theme colour
 * and the fetch task, in that order. The list adapter reports selection changes through onRefresh,
 * which keeps the select-all toggle in step with the rows. Done joins the selected ids into a
 * comma-separated string for a second background task. On success it sets global refresh flags and
 * goes back through the activity's back button; tapping the group name or image opens the group
 * gallery.
 */
package com.BririVik.fragment;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.InviteMemberInGroupAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.UserModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSInviteUserToJoinGroup;
import com.BririVik.webservice.WSInviteViaGroupId;

import java.util.ArrayList;

public class InviteMemberInGroupFragment extends Fragment implements
        RefreshListener {

    //ArrayList
    private ArrayList<UserModel> mSelectedList;
    /**
     * Users returned by the fetch task; Done reads isSelected on these entries, and a null or
     * empty list makes setAdapter show the no-record text.
     */
    private ArrayList<UserModel> mEnterpriseListModels;

    //ListView
    private ListView mListView;

    //View
    private View rootView;

    //Adapter
    private InviteMemberInGroupAdapter inviteMemberInGroupAdapter;

    //String

    private String groupId = "";
    /**
     * Bundle.getString returns null when the key is absent, so these three may be null rather than
     * the empty defaults after getDataFromIntent runs.
     */
    private String groupName = "";
    private String imagePath = "";
    /**
     * Comma-separated user ids built by onClickDone (ids 4 and 9 give "4,9") and read by
     * AsyncInviteToJoinGroup on its background thread.
     */
    private String userToInvite = "";
    /**
     * Read from preferences in init and passed to every translation lookup, so it must be loaded
     * before setLanguageText or any dialog text.
     */
    private String languageId = "";

    //int
    private int themeColor;
    private int themeId;

    //TextView
    private TextView mListTitleTextView;
    private TextView mNameTextView;
    private TextView mDoneTextView;
    private TextView mSelectAllTextView;
    private TextView mNoRecordTextView;

    //ImageView
    private ImageView mMainImageView;
    private ImageView mSelectAllImageView;

    //Layout
    private LinearLayout mSelectAllLayout;

    //Bundle
    private Bundle bundle;

    //Progress Dialog
    private ProgressDialog progressDialog;

    //AsyncTask
    private AsyncGetInviteData asyncGetInviteData;

    //boolean
    private boolean isChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved here because onCreate runs before onCreateView, where getDataFromIntent reads the
        // group id, name and image path from it.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        // Runs each time the fragment becomes visible, including when the gallery is popped off
        // the back stack. It resets the activity's shared title bar and re-attaches the listeners
        // that onPause removes; the views exist by now because onCreateView runs before onResume.
        super.onResume();

        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                languageId, "Invite Members"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView
                .setImageResource(R.drawable.ic_header_add_group_white);

        mSelectAllImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bulk selection is allowed only when the adapter reports no blocked member.
                // Otherwise nothing changes and a privacy dialog explains that some users cannot
                // be added.
                if (inviteMemberInGroupAdapter.isAnyMemberBlocked() == false) {
                    if (isChecked) {
                        isChecked = false;
                        mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
                        inviteMemberInGroupAdapter.deSelectAllItems();
                    } else {
                        isChecked = true;
                        mSelectAllImageView.setImageResource(R.drawable.ic_on_white);
                        inviteMemberInGroupAdapter.selectAllItems();
                    }
                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                            languageId, "Some users are not added to list because of privacy settings."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                            languageId, getString(
                                    R.string.ok)));
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses only during a fling and resumes on idle or touch scrolling,
                // so rows that fly past quickly do not start downloads.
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

        mDoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done must pass both the shared click guard and the offline-action check before
                // any selection is read.
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(getActivity())) {
                        onClickDone();
                    }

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

        mNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickName();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the listeners that onResume set, so a paused fragment does not react to scrolls
        // or taps on these views.
        mListView.setOnScrollListener(null);
        mDoneTextView.setOnClickListener(null);
        mMainImageView.setOnClickListener(null);
        mNameTextView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so returning from the back stack keeps the
        // loaded list and selections without fetching again.
        if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(
                    R.layout.fragment_invite_member_in_group, container, false);
            // init must come first because the later steps use the views and languageId.
            // getDataFromIntent must precede the fetch because the fetch sends groupId.
            init();
            getDataFromIntent();
            setLanguageText();
            setThemeColor();
            apiCallForGetInviteMember();
        } else if (rootView != null) {
            // A reused view may still be attached to its previous container. Android allows a view
            // only one parent, so it is removed here before being returned for re-adding.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        return rootView;
    }

    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                languageId, "No Record Found."));
        mDoneTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                getString(R.string.done)));
        mSelectAllTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                "Select All"));
    }

    private void setThemeColor() {
        mDoneTextView.setBackgroundColor(themeColor);
    }

    private void getDataFromIntent() {
        if (bundle != null) {
            groupId = bundle.getString(getString(R.string.intent_group_id));
            groupName = bundle.getString(getString(R.string.intent_group_name));
            imagePath = bundle.getString(getString(R.string.intent_image_path));

            mNameTextView.setText(groupName);
            // A null or empty path falls back to a fixed default group picture; otherwise the
            // small thumbnail variant of the given path is loaded.
            if (imagePath != null && imagePath.compareTo("") != 0) {
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(imagePath, getString(R.string.thumb_small)),
                        mMainImageView, ((MainActivity) getActivity()).optionsGroup);
            } else {
                ((MainActivity) getActivity()).imageLoader
                        .displayImage(
                                "http://upload.example/default/default-group-darker.png",
                                mMainImageView,
                                ((MainActivity) getActivity()).optionsGroup);
            }
        }
    }

    private void init() {
        // Loads the language and theme preferences and then binds every view field from rootView;
        // no listeners are attached here, only in onResume.
        languageId = Preferences.getPreference(getActivity(),
                getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(),
                getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(),
                getString(R.string.pref_key_theme_id));

        mListView = (ListView) rootView
                .findViewById(R.id.lv_list_fragment_invite_member_in_group);
        mMainImageView = (ImageView) rootView
                .findViewById(R.id.iv_main_fragment_invite_member_in_group);
        mSelectAllTextView = (TextView) rootView
                .findViewById(R.id.tv_select_all_fragment_invite_member_in_group);
        mSelectAllImageView = (ImageView) rootView
                .findViewById(R.id.iv_select_all_fragment_invite_member_in_group);
        mSelectAllLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_select_all_fragment_invite_member_in_group);
        mDoneTextView = (TextView) rootView
                .findViewById(R.id.tv_done_fragment_invite_member_in_group);
        mNameTextView = (TextView) rootView
                .findViewById(R.id.tv_name_fragment_invite_member_in_group);
        mListTitleTextView = (TextView) rootView
                .findViewById(R.id.tv_list_title_fragment_invite_member_in_group);
        mNoRecordTextView = (TextView) rootView
                .findViewById(R.id.tv_no_data_fragment_invite_member_in_group);
    }

    /**
     * Opens the group gallery over this screen. Online it always opens; offline it opens only if a
     * stored gallery exists for groupId, and otherwise shows the no-internet dialog.
     */
    private void onClickName() {
        Fragment fragmentBackStack = new GroupGalleryFragment();
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
            fragmentBackStack.setArguments(bundle);

            String backStateName = this.getClass().getName();

            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();

            // add rather than replace keeps this fragment and its cached view under the gallery.
            // The back-stack entry named after this class lets Back pop the gallery and return
            // here.
            fragmentTransaction.add(R.id.container_body, fragmentBackStack);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();

        } else {
            if (((MainActivity) getActivity()).dbTableGroupGallery.isGalleryAvailable(groupId)) {
                Bundle bundle = new Bundle();
                bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
                fragmentBackStack.setArguments(bundle);

                String backStateName = this.getClass().getName();

                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();

                fragmentTransaction.add(R.id.container_body, fragmentBackStack);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                                languageId,
                                getActivity().getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                                languageId,
                                getActivity().getString(R.string.ok)));
            }
        }
    }

    /**
     * Same behaviour as onClickName: tapping the group image or the group name leads to the same
     * gallery with the same offline rule.
     */
    private void onClickImage() {
        Fragment fragmentBackStack = new GroupGalleryFragment();
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
            fragmentBackStack.setArguments(bundle);

            String backStateName = this.getClass().getName();

            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();

            fragmentTransaction.add(R.id.container_body, fragmentBackStack);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            if (((MainActivity) getActivity()).dbTableGroupGallery.isGalleryAvailable(groupId)) {
                Bundle bundle = new Bundle();
                bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
                fragmentBackStack.setArguments(bundle);

                String backStateName = this.getClass().getName();

                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();

                fragmentTransaction.add(R.id.container_body, fragmentBackStack);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                                languageId,
                                getActivity().getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                                languageId,
                                getActivity().getString(R.string.ok)));
            }
        }
    }

    /**
     * Collects the selected users and starts the invite, or asks for at least one selection when
     * none is chosen.
     */
    private void onClickDone() {

        mSelectedList = new ArrayList<UserModel>();
        if (mEnterpriseListModels != null && mEnterpriseListModels.size() > 0) {
            int size = mEnterpriseListModels.size();
            // Walks the fetched list in order, so ids keep list order. For example, with three
            // users where only the first and third are selected, both go into mSelectedList.
            for (int i = 0; i < size; i++) {
                if (mEnterpriseListModels.get(i).isSelected()) {
                    mSelectedList.add(mEnterpriseListModels.get(i));
                }
            }
        }

        mSelectedList.trimToSize();

        if (mSelectedList != null && mSelectedList.size() > 0) {
            userToInvite = "";
            for (int i = 0; i < mSelectedList.size(); i++) {
                // The separator is added after every id except the last index, so two selected ids
                // 4 and 9 produce "4,9" with no trailing comma.
                userToInvite = userToInvite + mSelectedList.get(i).getUserId()
                        + (i == (mSelectedList.size() - 1) ? "" : ",");
            }
            // A new task instance is created on each press because an AsyncTask can be executed
            // only once.
            new AsyncInviteToJoinGroup().execute();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                            languageId, "Please select atleast one user"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                            languageId, getString(R.string.ok)));
        }
    }

    /**
     * Called only after a successful fetch, so the list heading stays unset while loading or after
     * a failure.
     */
    private void setDataToView() {
        mListTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                languageId, "Invite Members to Join Above Group"));
    }

    /*
     * set adapter to listview
     */
    private void setAdapter() {
        // A non-empty list shows the list and the select-all row and builds a new adapter with
        // this fragment as its RefreshListener; otherwise the no-record text replaces both.
        if (mEnterpriseListModels != null && mEnterpriseListModels.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            mSelectAllLayout.setVisibility(View.VISIBLE);

            inviteMemberInGroupAdapter = new InviteMemberInGroupAdapter(getActivity(), this, mEnterpriseListModels);
            mListView.setAdapter(inviteMemberInGroupAdapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mSelectAllLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }

    private void apiCallForGetInviteMember() {
        // Without a network the fetch is skipped and only the no-internet dialog appears; no later
        // retry is scheduled here.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGetInviteData = new AsyncGetInviteData();
            if (asyncGetInviteData.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetInviteData = new AsyncGetInviteData();
                asyncGetInviteData.execute();
            } else if (asyncGetInviteData.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetInviteData.execute();
            }
        } else {
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    /*
     * called by the adapter when the selection changes; syncs the select-all toggle
     */
    @Override
    public void onRefresh() {
        // All rows selected turns the toggle on, none selected turns it off, and both re-apply the
        // bulk state. A mixed state, such as 3 of 5 selected, only shows the off icon and keeps
        // the individual selections.
        if (inviteMemberInGroupAdapter.isAllItemSelected()) {
            isChecked = true;
            mSelectAllImageView.setImageResource(R.drawable.ic_on_white);
            inviteMemberInGroupAdapter.selectAllItems();
        } else if (inviteMemberInGroupAdapter.isAllItemDeSelected()) {
            isChecked = false;
            mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
            inviteMemberInGroupAdapter.deSelectAllItems();
        } else {
            isChecked = false;
            mSelectAllImageView.setImageResource(R.drawable.ic_off_white);
        }
    }

    /*
     * <<<<<<<<<<<<<<<<<<<Web service
     * implementation>>>>>>>>>>>>>>>>>>>>>>>
     */
    private class AsyncGetInviteData extends AsyncTask<String, Void, Integer> {
        private WSInviteViaGroupId wsInviteViaGroupId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before doInBackground starts; the fetch runs while this
            // dialog is visible.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsInviteViaGroupId = new WSInviteViaGroupId(getActivity());
            // The service call returns one of the Const status codes, and the parsed list and
            // message are read from this same object in onPostExecute.
            return wsInviteViaGroupId.executeWebservice(groupId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the activity check, so it closes even if the fragment
            // detached during the request; the early return then avoids touching views without an
            // activity.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (getActivity() == null) {
                return;
            }
            // Only these four status codes produce a response; any other value leaves the screen
            // unchanged with no message.
            if (result == Const.RESULT_SUCCESS) {
                // Replaces the whole list, and setAdapter then builds a fresh adapter over it, so
                // earlier selections are not carried over.
                mEnterpriseListModels = wsInviteViaGroupId.getInviteDataModel().getGroupInviteList();
                setDataToView();
                setAdapter();
            } else if (result == Const.RESULT_FAIL) {
                // The server's failure message is passed through the translation table before it
                // is shown.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                        wsInviteViaGroupId.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                        getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                        wsInviteViaGroupId.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                        getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // Server exceptions show a generic translated server-error text instead of a
                // message from the service.
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            }
        }
    }

    /**
     * Invites the selected users to join the group
     */
    private class AsyncInviteToJoinGroup extends AsyncTask<String, Void, Integer> {
        /**
         * Kept as a field so onPostExecute can read the server message after doInBackground
         * finishes.
         */
        private WSInviteUserToJoinGroup wsInviteUserToJoinGroup;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsInviteUserToJoinGroup = new WSInviteUserToJoinGroup(getActivity());
            // Sends the comma-joined ids and groupId, with an empty string as the middle argument.
            return wsInviteUserToJoinGroup.executeWebservice(userToInvite, "", groupId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == Const.RESULT_SUCCESS) {
                // These global flags tell the group list and member screens to reload, since
                // membership changed on the server.
                Global.IsGroupsFragmentRefresh = true;
                Global.IsGroupMembersFragmentRefresh = true;
                ((MainActivity) getActivity()).mBackImageView.performClick();
            } else if (result == Const.RESULT_FAIL) {
                // Unlike the fetch task, the server message is shown here without translation;
                // only the button label is translated.
                CommonUtils.dialogWithOk(getActivity(), wsInviteUserToJoinGroup.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                        languageId,
                        getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        wsInviteUserToJoinGroup.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                        languageId,
                        getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            }
        }
    }

}
