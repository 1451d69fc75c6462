/*
 * Shows the friends of one business as a list under that business's name and image. onCreateView
 * inflates the layout once, reads the theme, language and arguments, and starts
 * AsyncGetBusinessFriendList. Its onPostExecute stores the returned list in memberArrayList, and
 * setAdapter shows either the rows or the no-record text. onResume wires the scroll and click
 * listeners and onPause removes them, so they act only while the screen is resumed. A reload also
 * happens when Global.IsBusinessMembersFragmentRefresh is set at resume, or when the adapter calls
 * onRefresh.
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
import com.BririVik.adapter.BusinessMemberListAdapter;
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
 * The friends (connections) of one business, opened from its profile or a notification with the
 * arguments intent_enterprise_id, intent_enterprise_name and intent_image_path. Add Friends opens
 * AddBusinessConnectionFragment for the same business; the list reloads when that screen
 * connected someone (Global.IsBusinessMembersFragmentRefresh).
 */
public class BusinessConnectionsFragment extends Fragment implements RefreshListener {

    /**
     * Inflated view kept for the fragment's lifetime; non-null means init and the first load
     * already ran, and onCreateView hands back this same view.
     */
    private View rootView;
    /**
     * All start as "" so later string calls never see null before the arguments are read; without
     * arguments enterpriseId is still "" when it is sent to the service.
     */
    private String languageId = "", enterpriseId = "", enterpriseName = "", imagePath = "";
    private int themeColor, themeId;
    /**
     * Shared by every load; each task shows a new dialog into this field and dismisses it in
     * onPostExecute.
     */
    private ProgressDialog progressDialog;
    private TextView mAddMemberTextView, mNoRecordTextView, mNameTextView;
    private ImageView mMainImageView;
    private ListView mListView;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;
    private Bundle bundle;
    /**
     * Starts empty in init and is replaced wholesale by the service's list on each successful
     * load.
     */
    private ArrayList<BusinessMemberModel> memberArrayList;
    /**
     * Kept so that apiCallForGetBusinessFriendList can tell whether a load is still in progress.
     */
    private AsyncGetBusinessFriendList asyncGetBusinessFriendList;
    private BusinessMemberListAdapter businessMemberListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only held here; getDataFromIntent reads them once the views exist in
        // onCreateView.
        bundle = this.getArguments();
    }

    @Override
    public void onResume() {
        // The title bar belongs to MainActivity and other screens change it, so it is set again on
        // every resume. languageId is already filled because onCreateView runs init before the
        // first onResume.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Business Friend List"));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_business);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        // Raised by the add-friends screen after a request was sent; cleared before the reload.
        if (Global.IsBusinessMembersFragmentRefresh) {
            Global.IsBusinessMembersFragmentRefresh = false;
            apiCallForGetBusinessFriendList();
        }
        // Image loading is paused only while the list flings and resumed in every other state,
        // idle or touch scrolling.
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
                // Both gates must pass: the click throttle first, then the offline-actions check,
                // before the add screen can open.
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(getActivity())) {
                        onClickAddMember();
                    }
                }
            }
        });
        // The business name and its image lead to the same gallery.
        mNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickGallery();
                }
            }
        });
        mMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickGallery();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are removed here and set again in onResume, so clicks and scroll handling act
        // only while this screen is resumed.
        mListView.setOnScrollListener(null);
        mAddMemberTextView.setOnClickListener(null);
        mNameTextView.setOnClickListener(null);
        mMainImageView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and kept across back-stack returns, like the other connection screens.
        if (rootView != null) {
            // A View can have only one parent, and adding one that still has a parent throws
            // IllegalStateException, so the kept view is detached from its old container first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_business_connections, container, false);
            // The flag is cleared before the first load, because that load already includes any
            // change made so far.
            Global.IsBusinessMembersFragmentRefresh = false;
            // Order matters: init finds the views and reads languageId and themeColor, which
            // setThemeColor and setLanguageText use, and getDataFromIntent sets enterpriseId
            // before the load sends it.
            init();
            setThemeColor();
            getDataFromIntent();
            setLanguageText();
            apiCallForGetBusinessFriendList();
        }
        return rootView;
    }

    private void init() {
        memberArrayList = new ArrayList<>();
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        mAddMemberTextView = (TextView) rootView.findViewById(R.id.tv_add_member_fragment_business_connections);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_business_connections);
        mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_business_connections);
        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_business_connections);
        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_business_connections);
        // The footer goes in before any adapter is set.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListView.addFooterView(inflater.inflate(R.layout.footer, null, false));
        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_business_connections);
        // Tapping outside closes the floating menu; the help button also closes it before opening
        // help.
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_business_connections);
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu1.close(true);
                onClickHelp();
            }
        });
    }

    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mAddMemberTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add Business Friends"));
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_help)));
    }

    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        mAddMemberTextView.setBackgroundColor(themeColor);
        // The help icon is looked up by name from the theme id, e.g. themeId 3 gives
        // "menu_icon_help_theme_3"; getIdentifier returns 0 when no such drawable exists.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
    }

    private void getDataFromIntent() {
        // Without arguments the ids stay "" and neither the name nor the image is set.
        if (bundle != null) {
            enterpriseId = bundle.getString(getString(R.string.intent_enterprise_id));
            enterpriseName = bundle.getString(getString(R.string.intent_enterprise_name));
            imagePath = bundle.getString(getString(R.string.intent_image_path));
            mNameTextView.setText(enterpriseName);
            // A non-empty image path is shown; a null or empty one falls back to a fixed default
            // logo.
            if (imagePath != null && imagePath.compareTo("") != 0) {
                ((MainActivity) getActivity()).imageLoader.displayImage(imagePath, mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://upload.assets.example/default/default-bizlogo-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
            }
        }
    }

    /**
     * Opens the business gallery; offline only when a copy of it is stored.
     */
    private void onClickGallery() {
        if (CommonUtils.isNetworkAvailable(getActivity())
                || ((MainActivity) getActivity()).dbTableBusinessGallery.isGalleryAvailable(enterpriseId)) {
            // The gallery gets only the business id.
            Fragment fragment = new BusinessGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_enterprise_id), enterpriseId);
            fragment.setArguments(bundle);
            addFragment(fragment);
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            // The help screen receives three fixed string arguments plus the translated menu
            // title.
            bundle.putString("type", "Business_Friends");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            addFragment(fragment);
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickAddMember() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new AddBusinessConnectionFragment();
            Bundle bundle = new Bundle();
            // All three values are passed on, so the add screen can show the same business.
            bundle.putString(getString(R.string.intent_enterprise_id), enterpriseId);
            bundle.putString(getString(R.string.intent_enterprise_name), enterpriseName);
            bundle.putString(getString(R.string.intent_image_path), imagePath);
            fragment.setArguments(bundle);
            addFragment(fragment);
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Puts the screen over this one on the back stack, so Back returns here.
     */
    private void addFragment(Fragment fragment) {
        // add rather than replace leaves this fragment in the container under the new one, and the
        // back-stack entry is named after this class.
        String backStateName = this.getClass().getName();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container_body, fragment);
        fragmentTransaction.addToBackStack(backStateName);
        fragmentTransaction.commit();
    }

    private void setAdapter() {
        // A null or empty list clears the adapter so no old rows remain, and shows the no-record
        // text instead; e.g. zero members returned gives only "No Record Found.".
        if (memberArrayList != null && memberArrayList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            // A new adapter is built on each load, with this fragment as its RefreshListener so
            // that changes made from a row come back through onRefresh.
            businessMemberListAdapter = new BusinessMemberListAdapter(getActivity(), this, enterpriseId, memberArrayList, true);
            mListView.setAdapter(businessMemberListAdapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the list only online and for a paid user, as the network's friend list does.
     */
    private void apiCallForGetBusinessFriendList() {
        // Checks run in order: network first, then the paid flag; a user who is not paid gets the
        // membership dialog and no request is sent.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user))) {
                // An AsyncTask can run only once, so a new one is created only when none exists or
                // the last one is FINISHED; a call made while one is PENDING or RUNNING is
                // dropped.
                if (asyncGetBusinessFriendList == null || asyncGetBusinessFriendList.getStatus() == AsyncTask.Status.FINISHED) {
                    asyncGetBusinessFriendList = new AsyncGetBusinessFriendList();
                    asyncGetBusinessFriendList.execute();
                }
            } else {
                CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_membership)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Fetches the business's friend list off the UI thread and turns the returned status code into
     * the list or a dialog.
     */
    private class AsyncGetBusinessFriendList extends AsyncTask<String, Void, Integer> {

        private WSGetEntNetFriendList wsGetEntNetFriendList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request and dismissed in onPostExecute.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... param) {
            wsGetEntNetFriendList = new WSGetEntNetFriendList(getActivity());
            // Runs on the background thread; the integer returned is one of the Const result codes
            // tested in onPostExecute.
            return wsGetEntNetFriendList.executeWebservice("B", enterpriseId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The progress dialog goes first, so any result dialog that follows is not left
            // beneath it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only success replaces the list; each failure shows a dialog and leaves the current
            // rows as they were, and a code matching none of the four only closes the progress
            // dialog.
            if (result == Const.RESULT_SUCCESS) {
                memberArrayList = wsGetEntNetFriendList.getFriendList();
                setAdapter();
            } else if (result == Const.RESULT_FAIL) {
                // The server's own message is passed through the translation table before it is
                // shown.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetEntNetFriendList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetEntNetFriendList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Called by the list adapter after a friend was accepted, rejected or removed.
     */
    @Override
    public void onRefresh() {
        // Goes through the same network, paid-user and running-task checks as the first load.
        apiCallForGetBusinessFriendList();
    }
}
