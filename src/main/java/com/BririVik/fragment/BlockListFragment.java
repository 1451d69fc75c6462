/*
 * Shows the profile's blocked users, loaded from a web service, in a list the user can filter by
 * name, with buttons to open help or a profile search screen. On first view creation it inflates
 * the layout, reads theme and language settings and the profile id/type arguments, then starts an
 * AsyncTask whose result replaces the full list, sorted by user name, and rebinds a BlockAdapter.
 * The root view is kept across view re-creation, so setup and the first load happen once, and
 * later reloads come from onRefresh or from the shared Global.IsBlockListFragmentRefresh flag,
 * which is checked and cleared in onResume. Listeners on the list, search box and search-profile
 * button are attached in onResume and removed in onPause.
 */
package com.BririVik.fragment;

import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.BlockAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.BlockModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetBlockOrBlackUserListByProfileID;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BlockListFragment extends Fragment implements RefreshListener {

    /**
     * Empty strings until init and getDataFromIntent fill them; profileId and profileType stay
     * empty when no arguments were passed, and are sent as they are to the web service and to each
     * new adapter.
     */
    private String languageId = "", profileId = "", profileType = "";
    private View rootView;
    private int themeColor, themeId;
    /**
     * Shared between the fragment and the AsyncTask: set in onPreExecute and dismissed in
     * onPostExecute.
     */
    private ProgressDialog progressDialog;
    private AsyncGetBlockUserList asyncGetBlockUserList;
    /**
     * mArrayList holds the full sorted list from the last successful load; mTempArrayList is
     * rebuilt on each non-empty search and holds only the matches.
     */
    private ArrayList<BlockModel> mArrayList, mTempArrayList;
    private BlockAdapter adapter;
    private ListView mListView;
    private Bundle bundle;
    private EditText mSearchEditText;
    private TextView mNoRecordTextView, mSearchProfileTextView;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;
    //View Click
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_block_list:
                    onClickHelp();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so getDataFromIntent can read it later from onCreateView.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Block List"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_block);

        // The flag is cleared before the call so that one request to refresh causes exactly one
        // reload.
        if (Global.IsBlockListFragmentRefresh) {
            Global.IsBlockListFragmentRefresh = false;//turn-off flag
            apiCallForBlockList();
        }
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused only while flinging and resumed in the idle and
                // touch-scroll states, to keep fast scrolling smooth.
                if (scrollState == SCROLL_STATE_FLING) {
                    ((MainActivity) getActivity()).imageLoader.pause();//pause image loading
                } else {
                    ((MainActivity) getActivity()).imageLoader.resume();//resume image loading
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs the filter; returning false lets the
                // system still handle the action as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.hideSoftKeyboard(getActivity());
                    onclickSearch(mSearchEditText.getText().toString().trim());
                }
                return false;
            }
        });

        mSearchProfileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSearchProfile();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listeners here pairs with attaching them in onResume, so each resume
        // installs exactly one set.
        mListView.setOnScrollListener(null);
        mSearchEditText.setOnEditorActionListener(null);
        mSearchProfileTextView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused; when the fragment's view is re-created, the old root
        // is detached from its previous parent first, since a view cannot be added to a second
        // parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            //remove previous Fragment
            ((MainActivity) getActivity()).onDetachPreviousFragment();

            rootView = inflater.inflate(R.layout.fragment_block_list, container, false);
            //Fix bug for resizing screen
            AndroidBug5497Workaround.assistActivity(getActivity());

            // Cleared so the onResume that follows this first load does not start a second
            // request.
            Global.IsBlockListFragmentRefresh = false;
            // Order matters: init finds the views setThemeColor and setLanguageText use, and
            // getDataFromIntent must set profileId and profileType before the web service call
            // reads them.
            init();
            setThemeColor();
            getDataFromIntent();
            setLanguageText();
            apiCallForBlockList();
        }
        return rootView;
    }

    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_block_list);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_block_list);
        mSearchProfileTextView = (TextView) rootView.findViewById(R.id.tv_search_profile_fragment_block_list);
        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_block_list);
        // Added here, before any adapter is set on the list.
        setFooterView();

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_block_list);
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_block_list);
        fab1.setOnClickListener(clickListener);
    }

    private void setLanguageText() {
        mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mSearchProfileTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Profile"));
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
    }

    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        mSearchProfileTextView.setBackgroundColor(themeColor);
        // The drawable name is built from the theme id, so themeId 3 looks up
        // "menu_icon_help_theme_3".
        int iconId = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(iconId);
    }

    private void setFooterView() {
        final LayoutInflater inflaterFooter = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflaterFooter.inflate(R.layout.footer, null, false);
        mListView.addFooterView(footerView);
    }

    // get data from intent
    private void getDataFromIntent() {
        if (bundle != null) {
            profileId = bundle.getString("profileId");
            profileType = bundle.getString("profileType");
        }
    }

    //onclick Search from keyword
    private void onclickSearch(String text) {
        // A non-empty query keeps users whose name contains the text, ignoring case: "ali" matches
        // "Alice" and "Khalid". An empty query shows the full list again. The loop guard means
        // nothing matches when no list has loaded yet.
        if (text.compareTo("") != 0) {
            mTempArrayList = new ArrayList<BlockModel>();
            for (int i = 0; mArrayList != null && i < mArrayList.size(); i++) {
                if (mArrayList.get(i).getUserName().toLowerCase().contains(text.toLowerCase())) {
                    mTempArrayList.add(mArrayList.get(i));
                }
            }
            if (mTempArrayList != null && mTempArrayList.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);

                // The adapter is rebuilt on the filtered list; mArrayList itself is not changed,
                // so clearing the search restores every entry.
                adapter = new BlockAdapter(getActivity(), BlockListFragment.this, mTempArrayList, profileId, profileType);
                mListView.setAdapter(adapter);
            } else {
                mListView.setVisibility(View.GONE);
                mNoRecordTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mArrayList != null && mArrayList.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);
                adapter = new BlockAdapter(getActivity(), BlockListFragment.this, mArrayList, profileId, profileType);
                mListView.setAdapter(adapter);
            } else {
                mListView.setVisibility(View.GONE);
                mNoRecordTextView.setVisibility(View.VISIBLE);
            }
        }

    }

    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            // The help screen reads these arguments to choose its content, title and whether an
            // icon is shown.
            bundle.putString("type", "user_block"); //check for type of content
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));//title of help screen
            bundle.putString("isIcon", "no");// check icon is visible or not
            fragment.setArguments(bundle);

            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            // The help fragment is added over this one rather than replacing it, and the
            // transaction goes on the back stack under this class's name, so Back returns to this
            // list with its state.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickSearchProfile() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new AddToBlockListFragment();
            Bundle bundle = new Bundle();
            // Passes this screen's profile id and type on to the search screen.
            bundle.putString("profileId", profileId);
            bundle.putString("profileType", profileType);
            fragment.setArguments(bundle);

            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void setAdapter() {
        if (mArrayList != null && mArrayList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            adapter = new BlockAdapter(getActivity(), BlockListFragment.this, mArrayList, profileId, profileType);
            mListView.setAdapter(adapter);
        } else {
            // Clearing the adapter removes rows left from an earlier, non-empty load.
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    private void apiCallForBlockList() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A new task is made on each call because an AsyncTask instance can run only once; a
            // freshly built task is PENDING, so it is executed.
            asyncGetBlockUserList = new AsyncGetBlockUserList();
            if (asyncGetBlockUserList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetBlockUserList = new AsyncGetBlockUserList();
                asyncGetBlockUserList.execute();
            } else if (asyncGetBlockUserList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetBlockUserList.execute();
            }
        } else {
            // With no network, no request is made and the list keeps whatever it showed before.
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    @Override
    public void onRefresh() {
        apiCallForBlockList();
    }

    /**
     * Runs the block-list request off the main thread. The service object and progress dialog are
     * set up on the UI thread first, and the result code chooses what onPostExecute shows.
     */
    private class AsyncGetBlockUserList extends AsyncTask<String, Void, Integer> {
        private WSGetBlockOrBlackUserListByProfileID wsGetBlockOrBlackUserListByProfileID;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wsGetBlockOrBlackUserListByProfileID = new WSGetBlockOrBlackUserListByProfileID(getActivity());
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Requests the "BLOCK" list for the current profile; the service returns a result
            // code, and the list and message are read from it afterwards.
            return wsGetBlockOrBlackUserListByProfileID.executeWebservice(profileId, profileType, "BLOCK");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the isAdded check, so it does not stay on screen when
            // the fragment has been detached during the request.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Every branch below uses getActivity() and the fragment's views, which are not usable
            // once the fragment is no longer added.
            if (!isAdded()) {
                return;
            }
            // On success the old list is replaced; an empty server list leaves a new empty list,
            // and setAdapter then shows the no-record text.
            if (result == Const.RESULT_SUCCESS) {
                mArrayList = new ArrayList<BlockModel>();
                if (wsGetBlockOrBlackUserListByProfileID.getmFriendList().size() > 0) {
                    mArrayList = wsGetBlockOrBlackUserListByProfileID.getmFriendList();
                    // Sorted by user name ignoring case, so "bob" and "Alice" come out as "Alice",
                    // "bob".
                    Collections.sort(mArrayList, new Comparator<Object>() {

                        @Override
                        public int compare(Object v1, Object v2) {
                            BlockModel m1 = (BlockModel) v1;
                            BlockModel m2 = (BlockModel) v2;
                            return m1.getUserName().toLowerCase().compareTo(m2.getUserName().toLowerCase());
                        }
                    });
                }

                setAdapter();

            } else if (result == Const.RESULT_FAIL) {
                // The server's message is shown through the translation table, like the other
                // dialogs on this screen.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetBlockOrBlackUserListByProfileID.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetBlockOrBlackUserListByProfileID.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.SERVER_EXCEPTION) {
                // A server exception shows a fixed error text rather than a message from the
                // service.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            }
        }
    }

}
