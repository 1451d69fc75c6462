/*
 * Shows a group's name, image and member list, which a background task fetches from a web service,
 * and lets the user open the group gallery, an invite screen or a help screen. onCreateView builds
 * the view once and caches it, loading preferences, theme, arguments and language text before the
 * first fetch; later calls only detach and return the cached view. onResume wires the click and
 * scroll listeners and re-fetches when the shared refresh flag is set, and onPause removes them
 * again. The fetch task stores the returned members in a field and rebuilds the adapter, which
 * receives this fragment as its RefreshListener, so onRefresh can restart the same fetch.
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
import com.BririVik.adapter.GroupMemberListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.GroupMemberModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetGroupMemberList;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

/**
 * Fragment Class GroupMembersFragment
 * <p/>
 * This fragment use for group members... A User click on Group Name open this fragment...
 * He See all about group members
 *
 */
public class GroupMembersFragment extends Fragment implements RefreshListener {

    /**
     * Cached root view, non-null after the first onCreateView; that is what makes later
     * onCreateView calls skip inflation, initialisation and the initial fetch.
     */
    private View rootView;
    private TextView mNoRecordTextView, mNameTextView, mAddMemberTextView;
    private ListView mListView;
    private ImageView mMainImageView;
    private GroupMemberListAdapter groupMemberListAdapter;
    private ProgressDialog progressDialog;
    private AsyncGetMemberList asyncGetMemberList;
    /**
     * getDataFromIntent sets both flags from the "isJoinedGroup" argument, and after it runs they
     * are always opposite. Without arguments they keep these defaults, so the user counts as
     * owner. Only isGroupOwner reaches the adapter.
     */
    private boolean isGroupOwner = true, isGroupMember = false;
    private Bundle bundle;

    /**
     * These are empty until init and getDataFromIntent fill them; the argument values may be null
     * if a key is missing. groupId is sent to the member-list service and passed on to the gallery
     * and invite screens.
     */
    private String languageId = "", groupId = "", groupName = "", imagePath = "";
    /**
     * Each successful non-empty fetch replaces this list rather than appending to it.
     */
    private ArrayList<GroupMemberModel> memberArrayList;

    private FloatingActionButton fab1;
    private FloatingActionMenu menu1;

    /**
     * themeColor tints the menu button and the invite bar; themeId selects the help icon drawable
     * by name in setThemeColor.
     */
    private int themeColor, themeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are only stored here; getDataFromIntent applies them later, once the views
        // exist.
        bundle = this.getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                (languageId, getString(R.string.group_members)));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_group_white);
        // onResume also runs right after the first onCreateView, which cleared this flag, so a
        // reload here happens only when the flag has become true since. Clearing it before
        // fetching means one set flag triggers only one reload.
        if (Global.IsGroupMembersFragmentRefresh) {
            Global.IsGroupMembersFragmentRefresh = false;
            apiCallForGetNetworkProfile();
        }
        // Listeners are attached on each resume and removed in onPause, so these callbacks, which
        // all call getActivity(), fire only while the fragment is resumed.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses during a fling and resumes on idle or touch scrolling, so
                // rows that pass quickly do not start image loads.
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
                // A click acts only when CommonUtils.isClickEnable returns true; inviting also
                // requires CommonUtils.checkOfflineActions to return true.
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(getActivity())) {
                        onClickAddMember();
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
        // Mirrors onResume, which sets fresh listeners each time, so no listener is left attached
        // while paused.
        mListView.setOnScrollListener(null);
        mAddMemberTextView.setOnClickListener(null);
        mMainImageView.setOnClickListener(null);
        mNameTextView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view must be removed from its old
        // container before it is returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // Inflated with attachToRoot false because the fragment manager attaches the returned
            // view itself.
            rootView = inflater.inflate(R.layout.fragment_group_members, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            // Cleared before the first fetch so that the onResume that follows does not start a
            // second fetch.
            Global.IsGroupMembersFragmentRefresh = false;
            // The order matters: init finds the views and reads the language and theme
            // preferences, which setThemeColor, getDataFromIntent and setLanguageText all use.
            init();
            setThemeColor();
            getDataFromIntent();
            setLanguageText();
            apiCallForGetNetworkProfile();
        }
        return rootView;
    }

    /**
     * Initialization Used
     */
    private void init() {
        // Starts empty; setAdapter treats an empty or null list as the no-record state.
        memberArrayList = new ArrayList<>();
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        mAddMemberTextView = (TextView) rootView.findViewById(R.id.tv_add_member_fragment_group_members);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_group_members);
        mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_group_members);
        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_group_members);
        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_group_members);
        // Runs only after mListView has been found, and it adds the footer before any adapter is
        // set on the list.
        setFooterView();
        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_group_members);
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_group_members);
        fab1.setOnClickListener(clickListener);
    }

    /**
     * Set language text
     */
    private void setLanguageText() {
        // Each text goes through the translation table for the stored language id, with the
        // English phrase as the lookup key.
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                (languageId, "No Record Found."));
        mAddMemberTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                (languageId, "Invite Members"));
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                (languageId, getString(R.string.fab_help)));
    }

    /**
     * Manage Theme color here
     */
    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        mAddMemberTextView.setBackgroundColor(themeColor);

        // The drawable is looked up by a name built from the theme id; for example, themeId 3
        // gives "menu_icon_help_theme_3".
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
    }

    /**
     * Set Footer View
     */
    private void setFooterView() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the list view takes ownership of it as a footer.
        View footerView = inflater.inflate(R.layout.footer, null, false);
        mListView.addFooterView(footerView);
    }

    /**
     * Get Data From Intent And set data
     */
    private void getDataFromIntent() {
        if (bundle != null) {
            // Boolean.valueOf gives true only for "true", in any letter case; a missing or
            // different value gives false, which makes the user the owner.
            isGroupMember = Boolean.valueOf(bundle.getString("isJoinedGroup"));
            if (isGroupMember) {
                isGroupOwner = false;
            } else {
                isGroupOwner = true;
            }
            groupId = bundle.getString(getString(R.string.intent_group_id));
            groupName = bundle.getString(getString(R.string.intent_group_name));
            imagePath = bundle.getString(getString(R.string.intent_image_path));

            mNameTextView.setText(groupName);
            // A non-empty path loads the small thumbnail form built by CommonUtils.getThumbImg; a
            // null or empty path loads a fixed default group image instead.
            if (imagePath != null && imagePath.compareTo("") != 0) {
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(imagePath,
                        getString(R.string.thumb_small)), mMainImageView, ((MainActivity) getActivity()).optionsGroup);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://upload.groups.example/default/default-group-darker.png",
                        mMainImageView, ((MainActivity) getActivity()).optionsGroup);
            }
        }
    }

    /**
     * Name Click Used
     */
    private void onClickName() {
        Fragment fragment;
        fragment = new GroupGalleryFragment();
        // The gallery opens when the device is online, or when it is offline but
        // dbTableGroupGallery reports a stored gallery for this group; otherwise the no-internet
        // alert is shown.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add rather than replace keeps this fragment and its cached view underneath. The
            // back-stack entry named after this class lets Back return here.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else if (((MainActivity) getActivity()).dbTableGroupGallery.isGalleryAvailable(groupId)) {
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                    (languageId, getActivity().getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                            (languageId, getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Image Click Used
     */
    private void onClickImage() {
        // Same flow as onClickName, so tapping the image or the name opens the same gallery under
        // the same conditions.
        Fragment fragment;
        fragment = new GroupGalleryFragment();
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else if (((MainActivity) getActivity()).dbTableGroupGallery.isGalleryAvailable(groupId)) {
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                    (languageId, getActivity().getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                            (languageId, getActivity().getString(R.string.ok)));
        }
    }

    /*
 floating buttons click listener
*/
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The menu is closed first, so it is not left open under the screen the action opens.
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_group_members:
                    onClickHelp();
                    break;
            }
        }
    };

    /**
     * Open help detail
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment1 = new HelpDetailFragment();
            Bundle bundle1 = new Bundle();
            // The help screen gets three string arguments: this screen's type key, a translated
            // title and an icon flag.
            bundle1.putString("type", "group_members");
            bundle1.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                    (languageId, getString(R.string.menu_help)));
            bundle1.putString("isIcon", "yes");
            fragment1.setArguments(bundle1);
            String backStateName =
                    this.getClass().getName();

            FragmentManager frag = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = frag.beginTransaction();
            ft.add(R.id.container_body, fragment1);
            ft.addToBackStack(backStateName);
            ft.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                            (languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                            (languageId, getString(R.string.ok)));
        }
    }

    /**
     * Add Member in group
     */
    private void onClickAddMember() {
        // Inviting needs the network; the invite screen receives the same id, name and image path
        // that this fragment read from its own arguments.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new InviteMemberInGroupFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_group_id), groupId);
            bundle.putString(getString(R.string.intent_group_name), groupName);
            bundle.putString(getString(R.string.intent_image_path), imagePath);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                    (languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                            (languageId, getString(R.string.ok)));
        }
    }

    /**
     * Here set list Adapter
     */
    private void setAdapter() {
        // A null or empty list clears the adapter and shows the no-record text. A non-empty list
        // gets a new adapter over the current list on every call.
        if (memberArrayList != null && memberArrayList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            // The adapter receives this fragment, which implements RefreshListener, together with
            // the owner flag that decides its mode.
            groupMemberListAdapter = new GroupMemberListAdapter(getActivity(), this, groupId, memberArrayList, isGroupOwner);
            mListView.setAdapter(groupMemberListAdapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Check internet connection
     * Yes -> Api calling
     * NO - > Show Alert Message
     */
    private void apiCallForGetNetworkProfile() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A new task is created on every call because an AsyncTask instance can be executed
            // only once.
            asyncGetMemberList = new AsyncGetMemberList();
            if (asyncGetMemberList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetMemberList = new AsyncGetMemberList();
                asyncGetMemberList.execute();
            } else if (asyncGetMemberList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetMemberList.execute();
            }
        } else {
            // When offline, only the alert is shown and the current list stays on screen
            // unchanged.
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                    (languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                            (languageId, getString(R.string.ok)));
        }
    }

    /**
     * Overrided Class RefreshListener
     */
    @Override
    public void onRefresh() {
        // Restarts the member fetch, so the same network check, progress dialog and result
        // handling apply.
        apiCallForGetNetworkProfile();
    }

    /**
     * Get List Of Group member and set adapter
     */
    private class AsyncGetMemberList extends AsyncTask<String, Void, Integer> {
        private WSGetGroupMemberList wsGetGroupMemberList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in the fragment field so that onPostExecute can find it and
            // dismiss it.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsGetGroupMemberList = new WSGetGroupMemberList(getActivity());
            // Runs on a worker thread and returns a status code for onPostExecute to branch on.
            // The service object keeps the parsed list and message for that step.
            return wsGetGroupMemberList.executeWebservice(groupId);
        }

        @Override
        protected void onPostExecute(Integer value) {
            super.onPostExecute(value);

            // The dialog is dismissed before any result dialog opens, for every status code.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Code 1 means success. The list is replaced and the adapter rebuilt only when the
            // result is non-empty; an empty result leaves the previous list and adapter unchanged.
            if (value == 1) {
                if (wsGetGroupMemberList.getMemberList().size() > 0) {
                    memberArrayList = wsGetGroupMemberList.getMemberList();
                    setAdapter();
                }
            } else if (value == 0) {
                // Code 0 shows the service's own message, translated, in an OK dialog.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                        (languageId, wsGetGroupMemberList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                                (languageId, getString(R.string.ok)));
            } else if (value == -1) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGroupMemberList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (value == 2) {
                // Code 2 shows a generic server-error text. Code -1, above, goes to
                // MainActivity.dialogAuthenticationFail with the service message. Any other code
                // only dismisses the progress dialog.
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                                (languageId, getString(R.string.ok)));
            }
        }
    }
}
