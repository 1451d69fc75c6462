/*
 * Shows the users on the "BLACK" list of the profile whose id and type arrive in the fragment
 * arguments. onCreateView builds the screen once, then fetches the list with the
 * AsyncGetBlackUserList task. On success the list is sorted by user name and handed to
 * BlackAdapter, and a search box filters that list locally without another request. onResume wires
 * the toolbar and listeners and refetches when Global.IsBlackListFragmentRefresh was set; onPause
 * removes the listeners again. The help button and the search-profile label push
 * HelpDetailFragment or AddToBlackListFragment on top of this screen through the back stack.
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
import com.BririVik.adapter.BlackAdapter;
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

/**
 * Implements RefreshListener so that onRefresh can start a new fetch; the adapter is given this
 * fragment as one of its constructor arguments.
 */
public class BlackListFragment extends Fragment implements RefreshListener {

    /**
     * Language key read in init and passed to every dbTableLangTranslation lookup, so the screen
     * text follows the stored language.
     */
    private String                        languageId                   = "";
    /**
     * Arguments captured in onCreate and read later by getDataFromIntent, once the views exist.
     */
    private Bundle                        bundle;

    /**
     * Filled from the arguments and passed to the web service, to each BlackAdapter and to
     * AddToBlackListFragment; both stay empty if there were no arguments.
     */
    private String                        profileId                    = "";
    private String                        profileType                  = "";

    /**
     * Kept across view recreations so that returning from the back stack reuses the same views and
     * list instead of inflating and fetching again.
     */
    private View                          rootView;

    private FloatingActionMenu            menu1;
    private FloatingActionButton          fab1;

    private EditText                      mSearchEditText;
    private TextView                      mNoRecordTextView;
    private ListView                      mListView;

    /**
     * mArrayList holds the sorted result of the last successful fetch; mTempArrayList holds only
     * the current search matches, so clearing the search can show the full list again.
     */
    private ArrayList<BlockModel>         mArrayList;
    private ArrayList<BlockModel>         mTempArrayList;

    private BlackAdapter                  adapter;
    private ProgressDialog                progressDialog;

    /**
     * Both are read from preferences in init; themeColor tints the menu and search label, and
     * themeId picks the help icon drawable.
     */
    private int                           themeColor;
    private int                           themeId;

    private TextView                      mSearchProfileTextView;

    /**
     * Holds the most recent fetch task; apiCallForBlackList replaces it on each call.
     */
    private AsyncGetBlackUserList         asyncGetBlackUserList;

    /**
     * Closes the floating menu before dispatching, so it folds up whichever button was pressed;
     * only the help button has an action.
     */
    private View.OnClickListener          clickListener                = new View.OnClickListener() {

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

        // Only stored here; the profile values are extracted in onCreateView after init.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);

        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                languageId, "Black List"));

        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_black);

        // Another screen sets this flag to ask for new data. It is cleared before the fetch so
        // that later resumes do not refetch until it is set again.
        if (Global.IsBlackListFragmentRefresh) {

            Global.IsBlackListFragmentRefresh = false;

            apiCallForBlackList();
        }

        // Attached on every resume and removed in onPause, so listeners only act while the
        // fragment is in the foreground.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Image loading pauses during a fling and resumes on any other scroll state, which
                // avoids decoding images for rows that move past quickly.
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

                // Only the keyboard's search action filters the list. Returning false lets the
                // system carry on with its default handling of the action.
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

        // Clearing the listeners here pairs with setting them in onResume, so a paused fragment
        // does not react to scrolls, searches or clicks.
        mListView.setOnScrollListener(null);

        mSearchEditText.setOnEditorActionListener(null);

        mSearchProfileTextView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view from an earlier pass must be removed from its old parent before it is returned,
        // because a view can have only one parent.
        if (rootView != null) {

            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {
                parent.removeView(rootView);
            }

        } else if (rootView == null) {

            ((MainActivity) getActivity()).onDetachPreviousFragment();

            // First creation only: the layout is inflated with attachToRoot false because the
            // fragment manager attaches it to the container.
            rootView = inflater.inflate(R.layout.fragment_block_list, container, false);

            AndroidBug5497Workaround.assistActivity(getActivity());

            // Cleared because this path fetches by itself below, so a pending flag would only
            // cause a second fetch in onResume.
            Global.IsBlackListFragmentRefresh = false;

            // Order matters: init binds the views and reads the preferences that setThemeColor and
            // setLanguageText use, and getDataFromIntent must fill profileId and profileType
            // before the request that sends them.
            init();

            setThemeColor();

            getDataFromIntent();

            setLanguageText();

            apiCallForBlackList();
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

        // Added in init, before any adapter is set, so the footer is present from the first time
        // the list is filled.
        setFooterView();

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_block_list);

        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_block_list);
        fab1.setOnClickListener(clickListener);
    }

    private void setLanguageText() {

        mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                "No Record Found."));
        mSearchProfileTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                "Search Profile"));

        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
    }

    private void setThemeColor() {

        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        mSearchProfileTextView.setBackgroundColor(themeColor);

        // The drawable is looked up by a name built from themeId; for example, themeId 3 gives
        // "menu_icon_help_theme_3".
        int id_img_good_referral = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null,
                "com.IBNISLAMIC");
        fab1.setImageResource(id_img_good_referral);
    }

    private void setFooterView() {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.footer, null, false);

        mListView.addFooterView(footerView);
    }

    private void getDataFromIntent() {

        if (bundle != null) {

            // Bundle.getString returns null for a missing key, so these fields can become null
            // rather than empty.
            profileId = bundle.getString("profileId");
            profileType = bundle.getString("profileType");
        }
    }

    // When Search Has been Clicked
    private void onclickSearch(String text) {

        // An empty query shows the full list again; any other text builds a fresh filtered list.
        if (text.compareTo("") != 0) {

            mTempArrayList = new ArrayList<BlockModel>();

            // The null check covers a search made before the first fetch has returned, when
            // mArrayList is still unset.
            for (int i = 0; mArrayList != null && i < mArrayList.size(); i++) {

                // The match ignores case and looks for a substring anywhere in the name; for
                // example, "an" matches both "Anna" and "Dan".
                if (mArrayList.get(i).getUserName().toLowerCase().contains(text.toLowerCase())) {
                    mTempArrayList.add(mArrayList.get(i));
                }
            }

            if (mTempArrayList != null && mTempArrayList.size() > 0) {

                mListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);

                // The filtered list gets its own adapter, so mArrayList keeps every fetched entry
                // for later searches.
                adapter = new BlackAdapter(getActivity(), BlackListFragment.this, mTempArrayList, profileId, profileType);
                mListView.setAdapter(adapter);

            } else {

                mListView.setVisibility(View.GONE);
                mNoRecordTextView.setVisibility(View.VISIBLE);
            }

        } else {

            // Same choice as setAdapter: the list is shown only when there is at least one entry;
            // otherwise the no-record text is shown in its place.
            if (mArrayList != null && mArrayList.size() > 0) {

                mListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);

                adapter = new BlackAdapter(getActivity(), BlackListFragment.this, mArrayList, profileId, profileType);
                mListView.setAdapter(adapter);

            } else {

                mListView.setVisibility(View.GONE);
                mNoRecordTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    // Navigate to HelpDetailFragment Screen
    private void onClickHelp() {

        // Without a network only a translated alert is shown and no navigation takes place.
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            Fragment fragment = new HelpDetailFragment();

            Bundle bundle = new Bundle();
            bundle.putString("type", "user_black");
            bundle.putString("title",
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "no");

            fragment.setArguments(bundle);

            // The fragment is added rather than replaced, so this screen stays underneath. On back
            // navigation, onCreateView returns the kept rootView.
            String backStateName = getClass().getName();

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Added under this class name on the back stack, so a back press pops the pushed
            // screen and shows this list again.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();

        } else {

            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    // Navigate to AddToBlackListFragment Screen
    private void onClickSearchProfile() {

        // Passes on the same profileId and profileType so that the profile search works for the
        // profile whose list is shown here.
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            Fragment fragment = new AddToBlackListFragment();

            Bundle bundle = new Bundle();
            bundle.putString("profileId", profileId);
            bundle.putString("profileType", profileType);

            fragment.setArguments(bundle);

            String backStateName = getClass().getName();

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();

        } else {

            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Called after each successful fetch. An empty or missing list detaches the adapter and shows
     * the no-record text, so stale rows are not left on screen.
     */
    private void setAdapter() {

        if (mArrayList != null && mArrayList.size() > 0) {

            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);

            adapter = new BlackAdapter(getActivity(), BlackListFragment.this, mArrayList, profileId, profileType);
            mListView.setAdapter(adapter);

        } else {

            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    private void apiCallForBlackList() {

        if (CommonUtils.isNetworkAvailable(getActivity())) {

            // Each call creates a new task. A new AsyncTask is in the PENDING state, so the
            // PENDING branch below executes it.
            asyncGetBlackUserList = new AsyncGetBlackUserList();

            if (asyncGetBlackUserList.getStatus() == AsyncTask.Status.FINISHED) {

                asyncGetBlackUserList = new AsyncGetBlackUserList();
                asyncGetBlackUserList.execute();

            } else if (asyncGetBlackUserList.getStatus() == AsyncTask.Status.PENDING) {

                asyncGetBlackUserList.execute();
            }

        } else {

            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    @Override
    public void onRefresh() {

        apiCallForBlackList();
    }

    /**
     * Fetches the black list off the main thread: onPreExecute shows a progress dialog,
     * doInBackground calls the web service, and onPostExecute updates the list or shows an alert.
     */
    private class AsyncGetBlackUserList extends AsyncTask<String, Void, Integer> {

        private WSGetBlockOrBlackUserListByProfileID wsGetBlockOrBlackUserListByProfileID;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Stored in the fragment field so onPostExecute can dismiss it.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {

            // The service object is kept in a field because onPostExecute later reads its list and
            // message from it.
            wsGetBlockOrBlackUserListByProfileID = new WSGetBlockOrBlackUserListByProfileID(getActivity());
            return wsGetBlockOrBlackUserListByProfileID.executeWebservice(profileId, profileType, "BLACK");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Each result code has its own branch. Only success touches mArrayList, so after a
            // failure the last shown list stays as it was.
            if (result == Const.RESULT_SUCCESS) {

                // Starts as an empty list, so a successful but empty response still reaches
                // setAdapter and shows the no-record text.
                mArrayList = new ArrayList<BlockModel>();

                if (wsGetBlockOrBlackUserListByProfileID.getmFriendList().size() > 0) {

                    mArrayList = wsGetBlockOrBlackUserListByProfileID.getmFriendList();

                    // Sorts in place by lower-cased user name, so "bob" comes before "Carl" even
                    // though uppercase letters sort first in plain String order.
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

                // The message returned by the service is itself passed through the translation
                // table before it is shown.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                        languageId, wsGetBlockOrBlackUserListByProfileID.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {

                ((MainActivity) getActivity())
                        .dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsGetBlockOrBlackUserListByProfileID.getMessage()),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                        getString(R.string.ok)));

            } else if (result == Const.SERVER_EXCEPTION) {

                // Server exceptions show a fixed translated alert instead of a message from the
                // service.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                        languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
