/*
 * Lets the user invite Twitter followers to the app. Shortly after the first view is created, a
 * posted runnable clicks the TwitterLoginButton. On login the fragment reads the session,
 * downloads the user's follower list through MyTwitterApiClient, and parses the "users" JSON into
 * TwitterFriendListModel entries. An AsyncTask sends that list to WSGetFilteredIBNUsers, and the
 * filtered result is shown through TwitterFriendListAdapter, or a "No Record" text if it is empty.
 * Tapping Invite collects the selected rows' ids and sends each a Twitter direct message
 * containing sharableLink. onActivityResult must be forwarded to the login button for the login
 * callback to fire, and onRefresh reruns the filter step.
 */
package com.BririVik.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.TwitterFriendListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.TwitterFriendListModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.MyTwitterApiClient;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetFilteredIBNUsers;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public class TwitterFriendListFragment extends Fragment implements RefreshListener {

    private View rootView;
    private Bundle bundle;

    private ListView mListView;
    private TextView mNoRecordTextView;
    private LinearLayout mInviteLayout;
    private IBNTextView mInviteTextView;
    private TwitterLoginButton mTwitterLogin;

    private int themeColor, themeId;

    private AsyncGetFilteredFriend asyncGetFilteredFriend;
    private TwitterFriendListAdapter adapter;
    /**
     * Filled only from a successful filter call; setAdapter reads it to choose between the list
     * and the empty text.
     */
    private ArrayList<TwitterFriendListModel> mTwitterFilteredFollowerList = new ArrayList<>();
    private MyTwitterApiClient apiClients;

    /**
     * Followers parsed from the Twitter response are appended here, and the whole list is the
     * input to the filter service.
     */
    private ArrayList<TwitterFriendListModel> mTwitterFollowerList = new ArrayList<>();
    /**
     * Rebuilt on every Invite tap from the adapter's selected rows; each id receives one direct
     * message.
     */
    private ArrayList<String> mSelectedUsersIdList = new ArrayList<>();

    /**
     * socialMediaId holds the logged-in Twitter user id as a decimal string and is passed to the
     * filter service.
     */
    private String languageId = "", socialMediaId = "";
    /**
     * Appended to every invite message; if the "sharableLink" key is missing, getString gives null
     * and the message text ends in "null".
     */
    private String sharableLink = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = this.getArguments();
        if (bundle != null) {
            sharableLink = bundle.getString("sharableLink");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);

        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Invite Friend List"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);

        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is detached from its old parent before being returned again, because a
        // View can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_twitter_friend_list, container, false);
            init();
            setLanguageText();
            setThemeColor();

            Global.doNotRestartChatService = true;

            /******
             * Call twitter runnable
             * *************/
            timerTask();

            // The login callback is registered here, before the posted click runs: both run on the
            // main thread, and this method finishes before the delayed runnable fires.
            mTwitterLogin.setCallback(new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {

                    getDataFromTwitter(result);

                }

                @Override
                public void failure(TwitterException exception) {
                    exception.printStackTrace();
                    // On login failure the list or the "No Record" text is shown from whatever
                    // filtered list is held, which is empty before any filter call.
                    setAdapter();
                }
            });

            mInviteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {

                        ArrayList<TwitterFriendListModel> mList = new ArrayList<>();

                        // adapter exists only after a non-empty filtered list was shown, so a tap
                        // before that does nothing.
                        if (adapter != null) {
                            if (adapter.getFriendList() != null) {
                                mList = adapter.getFriendList();
                                // Cleared first so rows selected for an earlier invite are not
                                // messaged again unless still selected.
                                mSelectedUsersIdList.clear();
                                if (mList != null) {
                                    if (mList.size() > 0) {
                                        for (int i = 0; i < mList.size(); i++) {
                                            if (mList.get(i).isSelected()) {
                                                mSelectedUsersIdList.add(mList.get(i).getSocialMediaId());
                                            }
                                        }
                                    }
                                }

                                // For example, three rows with two selected produce two ids and
                                // two direct messages; none selected shows the "select at least
                                // one user" dialog.
                                if (mSelectedUsersIdList != null && mSelectedUsersIdList.size() > 0) {
                                    sendDirectMessageToUser();
                                } else {
                                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select at least one user to invite."),
                                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                                }
                            }
                        }
                    }
                }
            });

        }
        return rootView;
    }

    /**
     * Created at fragment construction, so it posts to the looper of the thread that built the
     * fragment.
     */
    Handler handler = new Handler();

    private Runnable runnable;

    public void timerTask() {
        runnable = new Runnable() {
            @Override
            public void run() {
                // Simulates a tap on the login button to start the Twitter login without user
                // action; removing the callbacks after it has run keeps it from repeating.
                mTwitterLogin.performClick();
                handler.removeCallbacks(runnable);
            }
        };
        // Runs the click about 100 ms later, after onCreateView has returned and the callback at
        // login setup is in place.
        handler.postDelayed(runnable, 100);
    }


    /*******************
     * Send Direct Message twitter follower list
     **********************/
    private void sendDirectMessageToUser() {

        // Sends one asynchronous request per selected id; callbacks may complete in any order.
        for (int i = 0; i < mSelectedUsersIdList.size(); i++) {

            String userId = mSelectedUsersIdList.get(i);
            // Copied into a final local so the anonymous callback can capture the loop index.
            final int finalI = i;
            apiClients.getDirectTwitterMessageService().query(userId, "Register on " + getString(R.string.app_name) + " Click this link: " + sharableLink, new Callback<Response>() {
                @Override
                public void success(Result<Response> result) {

                    if (getActivity() == null) {
                        return;
                    }

                    // Only the callback for the last index shows the success dialog, e.g. with
                    // three ids only the request for index 2 does; if that one fails, no dialog
                    // appears even when the others succeed.
                    if (finalI == (mSelectedUsersIdList.size() - 1)) {
                        CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, "Message sent Successfully."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }

                }

                @Override
                public void failure(TwitterException exception) {
                    exception.printStackTrace();
                }
            });
        }
    }

    /******************
     * On Success get Data from Twitter
     **********/
    private void getDataFromTwitter(Result<TwitterSession> result) {

        // The session for the follower, email and message requests comes from the session manager,
        // while the printed name and id come from the login result.
        final TwitterSession session = Twitter.getSessionManager().getActiveSession();

        /***********
         * Show the userName and ID
         ***************/
        System.out.println(result.data.getUserName() + result.data.getUserId());

        Twitter.getApiClient(session).getAccountService()
                .verifyCredentials(true, false, new Callback<User>() {
                    @Override
                    public void success(Result<User> userResult) {

                    }

                    @Override
                    public void failure(TwitterException exception) {
                    }
                });


        //Get Email of current User
        final TwitterAuthClient authClient = new TwitterAuthClient();
        // On success the returned email is shown in a long toast; on failure only the message is
        // printed.
        authClient.requestEmail(session, new Callback<String>() {
            @Override
            public void success(Result<String> result) {
                // Show the email address
                Toast.makeText(getActivity(), result.data, Toast.LENGTH_LONG).show();
            }

            @Override
            public void failure(TwitterException exception) {
                System.out.println(exception.getMessage());
            }
        });

        /********
         * Get Twitter Follower List
         ***********/
        apiClients = new MyTwitterApiClient(session);
        // apiClients, set just above, is the client that sendDirectMessageToUser later uses;
        // Invite cannot reach it earlier because adapter only exists after this path succeeds.
        socialMediaId = result.data.getUserId() + "";
        // Requests the logged-in user's follower list; on failure the empty-or-current list is
        // shown via setAdapter.
        apiClients.getCustomService().list(result.data.getUserId(), new Callback<Response>() {
            @Override
            public void failure(TwitterException exception) {
                exception.printStackTrace();
                setAdapter();
            }

            @Override
            public void success(Result<Response> response) {

                /*****
                 * convert json to array
                 * *******/
                //Convert response to string for process
                BufferedReader reader = null;
                // readLine drops line breaks, so the body is joined without them, which does not
                // change the parsed JSON.
                StringBuilder sb = new StringBuilder();
                try {
                    // If opening the body throws IOException, sb stays empty and the later
                    // JSONObject parse fails, so no filter call is made.
                    reader = new BufferedReader(new InputStreamReader(response.response.getBody().in()));

                    String line;
                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally so the body stream is released whether reading succeeded
                    // or not.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                String result = sb.toString();

                try {
                    // getJSONArray throws if "users" is absent; optString gives an empty string
                    // for a missing field, so a user without "name" gets name "".
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("users");

                    // All followers in the response are parsed first, and only then is the filter
                    // call started with the complete list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TwitterFriendListModel model = new TwitterFriendListModel();
                        model.setSocialMediaId(jsonArray.getJSONObject(i).optString("id_str"));
                        model.setName(jsonArray.getJSONObject(i).optString("name"));
                        model.setProfileImage(jsonArray.getJSONObject(i).optString("profile_image_url"));
                        mTwitterFollowerList.add(model);
                        System.out.println("name : " + (jsonArray.getJSONObject(i).getString("name")));
                    }

                    /******************
                     * Api call for get Filtered list
                     **********/
                    apiCallForGetFilteredFriend();

                } catch (JSONException e) {
                    // A parse failure skips the filter call, so the list view keeps its previous
                    // state.
                    e.printStackTrace();
                }
            }
        });
    }

    private void init() {
        //Initializing Preference
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_twitter_friend_list);
        mListView = (ListView) rootView.findViewById(R.id.lv_twitter_followers_fragment_twitter_friend_list);
        mInviteLayout = (LinearLayout) rootView.findViewById(R.id.ll_done_twitter_invite_fragment_twitter_friend_list);
        mInviteTextView = (IBNTextView) rootView.findViewById(R.id.tv_done_twitter_invite_fragment_twitter_friend_list);
        mTwitterLogin = (TwitterLoginButton) rootView.findViewById(R.id.btn_twitter_fragment_twitter_friend_list);
    }

    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mInviteTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Invite"));
        // The Invite button's background uses the stored theme color preference.
        mInviteTextView.setBackgroundColor(themeColor);
    }

    private void setThemeColor() {
    }

    /*************
     * Method call for Api call to filter twitter follower list
     ********************/
    private void apiCallForGetFilteredFriend() {
        // Without network the filter call is skipped and only the translated no-internet dialog is
        // shown.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGetFilteredFriend = new AsyncGetFilteredFriend();
            // A newly built task is always PENDING, so the PENDING branch starts it.
            if (asyncGetFilteredFriend.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetFilteredFriend = new AsyncGetFilteredFriend();
                asyncGetFilteredFriend.execute();
            } else if (asyncGetFilteredFriend.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetFilteredFriend.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /*************
     * Async class for Api call to filter twitter follower list
     ********************/
    private class AsyncGetFilteredFriend extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        WSGetFilteredIBNUsers wsGetFilteredIBNUsers;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            wsGetFilteredIBNUsers = new WSGetFilteredIBNUsers(getActivity());
            // Sends the logged-in user's id, the platform name and every parsed follower; the
            // service returns a Const result code.
            return wsGetFilteredIBNUsers.executeTwitterWebservice(socialMediaId, "Twitter", mTwitterFollowerList);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null &&
                    progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A detached fragment has no activity, so it returns before touching views.
            if (getActivity() == null) {
                return;
            }

            if (result == Const.RESULT_SUCCESS) {
                // A null result keeps the previously held filtered list rather than replacing it.
                if (wsGetFilteredIBNUsers.getTwitterFriendList() != null) {
                    mTwitterFilteredFollowerList = wsGetFilteredIBNUsers.getTwitterFriendList();
                }

                setAdapter();

            } else if (result == Const.RESULT_FAIL) {
                // Unlike the other fragment's task, every error branch here passes the service
                // message through the translation table.
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetFilteredIBNUsers.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetFilteredIBNUsers.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetFilteredIBNUsers.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TwitterLoginButton completes the login from the activity result; without this forward
        // the callback set in onCreateView is never invoked.
        mTwitterLogin.onActivityResult(requestCode, resultCode, data);
    }

    private void setAdapter() {
        // Shows the list only when at least one filtered follower exists; otherwise it hides the
        // list and shows the "No Record" text.
        if (mTwitterFilteredFollowerList != null && mTwitterFilteredFollowerList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            // A new adapter is built on each call and receives this fragment as its
            // RefreshListener.
            adapter = new TwitterFriendListAdapter(getActivity(), this, mTwitterFilteredFollowerList);
            mListView.setAdapter(adapter);
        } else {
            mListView.setVisibility(View.GONE);
            mNoRecordTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Reruns only the filter step with the already parsed follower list; Twitter is not
        // queried again.
        apiCallForGetFilteredFriend();
    }
}
