/*
 * Shows a profile's friends so some can be picked and added to the black list through a web
 * service. onCreateView builds the view once, reads preferences and the profileId and profileType
 * arguments, then starts an AsyncTask that loads the friend list. The keyboard search action loads
 * either the full list or a filtered search result, and both results go through setAdapter.
 * Tapping the Black List Users label turns the adapter's selection into selectedIds, asks for
 * confirmation and runs a third task whose success reloads the list. All three tasks share the
 * progressDialog field, and each resume sets up MainActivity's title bar for this screen.
 */
package com.BririVik.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.AddToBlackListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.BlockModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddOrReleaseProfileToBlockOrBlackList;
import com.BririVik.webservice.WSGetFriendsListForBlockOrBlackListByProfileID;
import com.BririVik.webservice.WSGetSearchResultForBlockOrBlackListByProfileID;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements RefreshListener so it can pass itself to AddToBlackListAdapter; onRefresh at the
 * bottom reloads the friend list.
 */
public class AddToBlackListFragment extends Fragment implements RefreshListener {

    //Widget
    private EditText mSearchEditText;
    private TextView mNoRecordTextView,mBlackUsersTextView;
    private ListView mListView;
    private View rootView;

    //variable
    private Bundle bundle;

    /**
     * Read from preferences in init and used as the key for every dbTableLangTranslation lookup;
     * it stays "" until init runs.
     */
    private String languageId="";
    /**
     * themeColor tints the floating menu, the black-list label and the dialog buttons; themeId
     * picks the help icon drawable by name.
     */
    private int themeColor,themeId;

    /**
     * Each api call method assigns a fresh task instance to these fields, since an AsyncTask
     * instance can be executed only once.
     */
    private AsyncGetFriendListForBlack asyncGetFriendListForBlack;
    private  AsyncAddProfileToBlack asyncAddProfileToBlack;
    private AsyncGetSearchFriendListForBlack asyncGetSearchFriendListForBlack;


    /**
     * Filled from the arguments in getDataFromIntent and sent with every web service call; both
     * stay "" when the fragment has no arguments.
     */
    private String profileId="";
    private String profileType="";

    //ArrayList
    private ArrayList<BlockModel> mArrayList;
    /**
     * Set from the adapter in onClickBlackUsers and read by AsyncAddProfileToBlack in the
     * background, so it must be filled before the confirmation dialog can start that task.
     */
    private ArrayList<Integer> selectedIds;


    //Adapter
    private AddToBlackListAdapter adapter;
    /**
     * One dialog field shared by all three tasks; each onPreExecute overwrites it and each
     * onPostExecute dismisses whatever it holds at that moment.
     */
    private ProgressDialog progressDialog;
    /**
     * Trimmed query captured on the keyboard search action and read by
     * AsyncGetSearchFriendListForBlack.doInBackground.
     */
    private String searchString="";

    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so getDataFromIntent can read profileId and profileType later, during onCreateView.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        // Resets MainActivity's title bar views on each resume: the chat title is hidden, and the
        // normal title shows the translated heading with the back icon and the black-list icon.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add to Black List"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_black);

        // AsyncAddProfileToBlack sets this flag after a successful add, and onCreateView clears
        // it; if it is set when this fragment resumes, the friend list is loaded once more and the
        // flag is cleared.
        if (Global.IsBlackListFragmentRefresh) {
            Global.IsBlackListFragmentRefresh = false;
            apiCallForFriendList();
        }

        //List Scroll listener
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The value 2 is AbsListView.SCROLL_STATE_FLING, so image loading pauses during a
                // fling and resumes when the list is idle or being dragged.
                if (scrollState == 2) {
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
        Search Editor Action
         */
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled; an empty or all-space query reloads
                // the unfiltered list, e.g. "  " trims to "" and calls apiCallForFriendList.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.hideSoftKeyboard(getActivity());
                    searchString =mSearchEditText.getText().toString().trim();
                    if (searchString.equalsIgnoreCase("")){
                        apiCallForFriendList();
                    }else
                        apiCallForSearchFriendList();
                }
                // Returning false leaves the editor action unmarked as handled.
                return false;
            }
        });

        // Black list users dialog
        mBlackUsersTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBlackUsers();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listeners are removed here and attached again in onResume, so none of them fires
        // while the fragment is paused; they all call into getActivity().
        mListView.setOnScrollListener(null);
        mSearchEditText.setOnEditorActionListener(null);
        mBlackUsersTextView.setOnClickListener(null);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        // Setup runs only when the view is first built; later calls return the existing view with
        // its list as it was.
        if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_add_to_black_list, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            // Clears any pending refresh request, since the friend list is loaded fresh a few
            // lines below.
            Global.IsBlackListFragmentRefresh = false;

            // Order matters: init finds the views and reads languageId and the theme values that
            // setThemeColor and setLanguageText use, and getDataFromIntent must fill profileId and
            // profileType before apiCallForFriendList sends them.
            init();
            setThemeColor();
            getDataFromIntent();
            setLanguageText();
            apiCallForFriendList();
        }
        return rootView;
    }

    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_add_to_black_list);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_add_to_black_list);
        mBlackUsersTextView = (TextView) rootView.findViewById(R.id.tv_black_fragment_add_to_black_list);
        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_add_to_black_list);
        // Runs after mListView is found and before any adapter is set, because older ListView
        // versions reject addFooterView after setAdapter.
        setFooterView();

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_add_to_black_list);
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_add_to_black_list);
        // fab1 shares clickListener, which closes menu1 first and then dispatches on the view id.
        fab1.setOnClickListener(clickListener);
    }
    /**
     * Every visible string goes through the translation table, keyed by languageId.
     */
    private void setLanguageText() {
        mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mBlackUsersTextView.setText( ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Black List Users"));
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
    }
    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        mBlackUsersTextView.setBackgroundColor(themeColor);

        // Builds a drawable name from themeId, e.g. themeId 3 looks up menu_icon_help_theme_3 in
        // the given package; getIdentifier returns 0 when no such resource exists.
        int id_img_good_referral = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_good_referral);

    }

    private void setFooterView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so the footer's layout params are not resolved against any
        // parent.
        View footerView = inflater.inflate(R.layout.footer, null, false);
        mListView.addFooterView(footerView);
    }

    //get data from intent
    private void getDataFromIntent() {
        // Without arguments both fields keep their "" defaults; Bundle.getString returns null for
        // a missing key.
        if (bundle != null) {
            profileId = bundle.getString("profileId");
            profileType = bundle.getString("profileType");
        }
    }


    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // HelpDetailFragment is added over container_body instead of replacing this fragment,
            // so this view stays underneath. The back stack entry named after this class lets Back
            // remove the help screen.
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type","add_user_black");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }

    }

    private void onClickBlackUsers() {
        // Nothing happens until an adapter exists; after that, the confirmation dialog opens only
        // when the adapter reports at least one selected item.
        if (adapter!=null){
            if (adapter.isAnyItemSelected()){
                // The selection is stored now, so the task started later from the dialog sends the
                // ids chosen at this moment.
                selectedIds=new ArrayList<Integer>();
                selectedIds=adapter.getSelectedItemsArrayList();
                showBlackDialog();

            }else {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select at least one user"),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
    private void setAdapter() {

        // Each non-empty result gets a new adapter with this fragment as its RefreshListener. An
        // empty or null list shows the no-record text and leaves the adapter field as it was.
        if (mArrayList != null && mArrayList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            adapter = new AddToBlackListAdapter(getActivity(), this, mArrayList);
            mListView.setAdapter(adapter);
        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    private void apiCallForFriendList() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A fresh task is created on every call, so its status is PENDING here and it is
            // executed at once.
            asyncGetFriendListForBlack = new AsyncGetFriendListForBlack();
            if (asyncGetFriendListForBlack.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetFriendListForBlack = new AsyncGetFriendListForBlack();
                asyncGetFriendListForBlack.execute();
            } else if (asyncGetFriendListForBlack.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetFriendListForBlack.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }
    /*
      call Web service for get Friend List
     */

    private class AsyncGetFriendListForBlack extends AsyncTask<String, Void, Integer> {

        /**
         * Kept on the task so that onPostExecute can read the friend list and message the service
         * stored during doInBackground.
         */
        private WSGetFriendsListForBlockOrBlackListByProfileID wsGetFriendsListForBlockOrBlackListByProfileID;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background call and stored in the shared field so
            // that onPostExecute can dismiss it.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            wsGetFriendsListForBlockOrBlackListByProfileID = new WSGetFriendsListForBlockOrBlackListByProfileID(getActivity());
            // Passes profileId, profileType and the list kind "BLACK"; the returned code is
            // compared with the Const result values in onPostExecute.
            return wsGetFriendsListForBlockOrBlackListByProfileID.executeWebservice(profileId, profileType, "BLACK");

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any result branch runs, so it closes whatever code
            // comes back.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (result == Const.RESULT_SUCCESS) {
                mArrayList = new ArrayList<BlockModel>();
                // When the service returns no friends, mArrayList stays the new empty list and
                // setAdapter shows the no-record text.
                if (wsGetFriendsListForBlockOrBlackListByProfileID.getmFriendList().size() > 0) {
                    mArrayList = wsGetFriendsListForBlockOrBlackListByProfileID.getmFriendList();
                    // Sorts by lower-cased user name, so "bob", "Alice", "carl" become "Alice",
                    // "bob", "carl".
                    Collections.sort(mArrayList, new Comparator() {
                        public int compare(Object o1, Object o2) {
                            // Case-insensitive comparison of user names
                            String v1 = ((BlockModel) o1).getUserName().toLowerCase();
                            String v2 = ((BlockModel) o2).getUserName().toLowerCase();
                            return v1.compareTo(v2);
                        }
                    });
                }

                setAdapter();
            } else if (result == Const.RESULT_FAIL) {
                // The failure, authentication and server-error branches only show a dialog,
                // leaving mArrayList and the list on screen unchanged. A code matching none of the
                // Const values shows nothing.
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetFriendsListForBlockOrBlackListByProfileID.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetFriendsListForBlockOrBlackListByProfileID.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Asks for confirmation before adding: the positive button starts
     * apiCallForAddUserIntoBlackList and the negative button only closes the dialog.
     */
    private void showBlackDialog() {
         AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
        String message= ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_black_user));
        // Falls back to the untranslated resource text when the translation lookup gives an empty
        // or null string.
        if (TextUtils.isEmpty(message))
            message=getString(R.string.alert_black_user);
        mBuilder.setMessage(message);
        mBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                apiCallForAddUserIntoBlackList();
            }
        });
        mBuilder.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.no)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        AlertDialog alert = mBuilder.create();
        alert.show();
        // The buttons are read after show(), because AlertDialog.getButton returns null until the
        // dialog has been created.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);

    }

    /*
    *Call Api For Add Users into Black List
     */
    private void apiCallForAddUserIntoBlackList() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Same fresh-task pattern as apiCallForFriendList: the new task is PENDING and is
            // executed right away.
            asyncAddProfileToBlack = new AsyncAddProfileToBlack();
            if (asyncAddProfileToBlack.getStatus() == AsyncTask.Status.FINISHED) {
                asyncAddProfileToBlack = new AsyncAddProfileToBlack();
                asyncAddProfileToBlack.execute();
            } else if (asyncAddProfileToBlack.getStatus() == AsyncTask.Status.PENDING) {
                asyncAddProfileToBlack.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }
    /**
     * Posts selectedIds with profileId and profileType, together with true and "BLACK", to
     * WSAddOrReleaseProfileToBlockOrBlackList. Its int result selects the reaction in
     * onPostExecute.
     */
    private class AsyncAddProfileToBlack extends AsyncTask<String, Void, Integer> {
        private WSAddOrReleaseProfileToBlockOrBlackList wsAddOrReleaseProfileToBlockOrBlackList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsAddOrReleaseProfileToBlockOrBlackList = new WSAddOrReleaseProfileToBlockOrBlackList(getActivity());
            return wsAddOrReleaseProfileToBlockOrBlackList.executeWebservice(selectedIds,profileId, profileType, true, "BLACK");

        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // Code 1 sets the refresh flag and reloads the list at once; because the flag stays
            // set, the next onResume loads the list again. Codes 0 and -1 show the service
            // message, plainly or through dialogAuthenticationFail, code 2 shows the server-error
            // text, and any other code shows nothing.
            if (integer == 1) {
                Global.IsBlackListFragmentRefresh=true;
                apiCallForFriendList();
            } else if (integer == 0) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrReleaseProfileToBlockOrBlackList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (integer == -1) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrReleaseProfileToBlockOrBlackList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (integer == 2) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /*
                Button Click Listener
            */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the floating menu on any click before acting on it.
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_add_to_black_list:
                    onClickHelp();
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * Same fresh-task pattern as apiCallForFriendList; the query comes from searchString, which
     * the editor action sets.
     */
    private void apiCallForSearchFriendList() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGetSearchFriendListForBlack = new AsyncGetSearchFriendListForBlack();
            if (asyncGetSearchFriendListForBlack.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetSearchFriendListForBlack = new AsyncGetSearchFriendListForBlack();
                asyncGetSearchFriendListForBlack.execute();
            } else if (asyncGetSearchFriendListForBlack.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetSearchFriendListForBlack.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }
    /*
    call Web service for search in Friend List
    */

    private class AsyncGetSearchFriendListForBlack extends AsyncTask<String, Void, Integer> {

        /**
         * Kept on the task so that onPostExecute can read the search result and message stored
         * during doInBackground.
         */
        private WSGetSearchResultForBlockOrBlackListByProfileID wsGetSearchResultForBlockOrBlackListByProfileID;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            wsGetSearchResultForBlockOrBlackListByProfileID = new WSGetSearchResultForBlockOrBlackListByProfileID(getActivity());
            // Sends the trimmed query as the fourth argument. The result handling below matches
            // AsyncGetFriendListForBlack, including the case-insensitive name sort.
            return wsGetSearchResultForBlockOrBlackListByProfileID.executeWebservice(profileId, profileType, "BLACK", searchString);

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (result == Const.RESULT_SUCCESS) {
                mArrayList = new ArrayList<BlockModel>();
                // An empty search result leaves mArrayList empty, so the list is hidden and the
                // no-record text is shown.
                if (wsGetSearchResultForBlockOrBlackListByProfileID.getmFriendList().size() > 0) {
                    mArrayList = wsGetSearchResultForBlockOrBlackListByProfileID.getmFriendList();
                    Collections.sort(mArrayList, new Comparator() {
                        public int compare(Object o1, Object o2) {
                            // Case-insensitive comparison of user names
                            String v1 = ((BlockModel) o1).getUserName().toLowerCase();
                            String v2 = ((BlockModel) o2).getUserName().toLowerCase();
                            return v1.compareTo(v2);
                        }
                    });
                }
                setAdapter();
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetSearchResultForBlockOrBlackListByProfileID.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetSearchResultForBlockOrBlackListByProfileID.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    @Override
    public void onRefresh() {
        // Always reloads the full friend list, replacing any search result on screen; this
        // fragment is passed to the adapter as its listener in setAdapter.
        apiCallForFriendList();
    }
}
