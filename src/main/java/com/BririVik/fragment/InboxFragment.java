/*
 * Shows an inbox screen with eight notification categories. Each category has a label and a count
 * badge, and tapping a label opens a list of that category's notifications. The layout is inflated
 * and translated once, on the first onCreateView, and later calls reuse it. On every resume the
 * fragment sets MainActivity's title bar, starts an AsyncTask that loads counts through
 * WSNotificationCount, and attaches click listeners, which onPause removes again. A successful
 * load stores eight count strings, and setCount turns them into badges. A tap builds an
 * OtherNotificationsFragment with a type key, a translated title and an icon name, and adds it on
 * top of this fragment.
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
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSNotificationCount;

/**
 * Fragment that owns the inbox view tree, the count strings from the last successful load, and the
 * task that fetches them. It casts its host to MainActivity throughout to reach the shared title
 * bar views and the translation table, so it only works inside that activity.
 */
public class InboxFragment extends Fragment {

    /**
     * Inflated once and kept for the life of the fragment instance, so returning from the back
     * stack reuses the same views, labels and badge state instead of building new ones.
     */
    private View rootView;
    /**
     * Language key from preferences, read in init and passed to every getTranslateWord call; it
     * stays empty until init has run during the first onCreateView.
     */
    private String languageId = "";
    /**
     * Theme number from preferences; in the code shown it is only used to build the events header
     * icon name passed to OtherNotificationsFragment.
     */
    private int themeId;
    /**
     * Tappable category labels; each one opens its own notification list.
     */
    private TextView mAnnouncementTextView;
    private TextView mEventsTextView;
    private TextView mConnectionsTextView;
    private TextView mReferralReceivedTextView;
    private TextView mReferralClosedTextView;
    private TextView mCommentOnPostTextView;
    private TextView mNetworkTextView;
    private TextView mGroupTextView;

    /**
     * Badge views beside each label; setCount shows or hides them from the loaded counts.
     */
    private TextView mAnnouncementCountTextView;
    private TextView mEventsCountTextView;
    private TextView mConnectionsCountTextView;
    private TextView mReferralReceivedCountTextView;
    private TextView mReferralClosedCountTextView;
    private TextView mCommentOnPostCountTextView;
    private TextView mNetworkCountTextView;
    private TextView mGroupCountTextView;

    /**
     * Raw count strings copied from WSNotificationCount after a result of 1. They are null until
     * the first successful load, and setCount reads them all, so setCount must only run after they
     * are filled.
     */
    private String announcementCount, referralReceivedCount, referralClosedCount,
            friendsRequestCount, eventNotificationCount, clubRequestCount,
            commentPostCount, groupRequestCount;

    /**
     * Holds the most recently created fetch task; apiCallForGetNotificationCount replaces it on
     * every call.
     */
    private AsyncGetNotificationCount asyncGetNotificationCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Runs on every resume, including a return from a notification list through the back
        // stack. Because the title bar belongs to MainActivity and other screens change it, it is
        // reset here each time. The back icon is set INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                getString(R.string.menu_inbox)));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_notification_white);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

        // Counts are fetched on every resume, so the badges catch up after the user has opened a
        // category list and come back.
        apiCallForGetNotificationCount();

        // Listeners are attached here and cleared in onPause, so taps are only handled while the
        // fragment is resumed. Each handler runs its action only when both CommonUtils checks
        // return true, and the first check is evaluated first.
        mAnnouncementTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {

                    onClickAnnouncement();

                }
            }
        });
        mEventsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    onClickEvents();
                }
            }
        });
        mConnectionsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    onClickConnections();
                }
            }
        });
        mReferralReceivedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    onClickReferralReceived();
                }
            }
        });
        mReferralClosedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    onClickReferralClosed();
                }
            }
        });
        mCommentOnPostTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    onClickCommentOnPost();
                }
            }
        });
        mNetworkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    onClickNetwork();
                }
            }
        });
        mGroupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    onClickGroup();
                }
            }
        });
    }

    /**
     * Removes every label listener set in onResume, so taps made while paused or during a
     * transition do not start navigation. The next onResume attaches new listeners.
     */
    @Override
    public void onPause() {
        super.onPause();

        mAnnouncementTextView.setOnClickListener(null);
        mEventsTextView.setOnClickListener(null);
        mConnectionsTextView.setOnClickListener(null);
        mReferralReceivedTextView.setOnClickListener(null);
        mReferralClosedTextView.setOnClickListener(null);
        mCommentOnPostTextView.setOnClickListener(null);
        mNetworkTextView.setOnClickListener(null);
        mGroupTextView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view can only have one parent. The kept rootView is still attached to the container
        // from the earlier creation, so it is detached before being returned for reuse; returning
        // it while still attached would fail when the framework adds it again.
        if (rootView != null) {

            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {

            ((MainActivity) getActivity()).onDetachPreviousFragment();

            // attachToRoot is false because the framework adds the returned view to the container
            // itself.
            rootView = inflater.inflate(R.layout.fragment_inbox, container,
                    false);
            // Order matters here. init must fill languageId and the label views before
            // setLanguageText uses them, and onResume, which runs after this, depends on the same
            // views and languageId.
            init();
            setLanguageText();
            setThemeColor();

        }
        return rootView;
    }


    /**
     * Reads the language and theme preferences and looks up the eight labels and eight badges in
     * the inflated layout. It must run after rootView is inflated and before any other method
     * touches a TextView field.
     */
    private void init() {

        languageId = Preferences.getPreference(getActivity(),
                getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(getActivity(),
                getString(R.string.pref_key_theme_id));

        mAnnouncementTextView = (TextView) rootView.
                findViewById(R.id.tv_announcement_fragment_inbox);
        mEventsTextView = (TextView) rootView.
                findViewById(R.id.tv_events_fragment_inbox);
        mConnectionsTextView = (TextView) rootView.
                findViewById(R.id.tv_connections_fragment_inbox);
        mReferralReceivedTextView = (TextView) rootView.
                findViewById(R.id.tv_referral_received_fragment_inbox);
        mReferralClosedTextView = (TextView) rootView.
                findViewById(R.id.tv_referral_closed_fragment_inbox);
        mCommentOnPostTextView = (TextView) rootView.
                findViewById(R.id.tv_comment_on_post_fragment_inbox);
        mNetworkTextView = (TextView) rootView.
                findViewById(R.id.tv_network_fragment_inbox);
        mGroupTextView = (TextView) rootView.
                findViewById(R.id.tv_group_fragment_inbox);

        mAnnouncementCountTextView = (TextView) rootView.
                findViewById(R.id.tv_announcement_count_fragment_inbox);
        mEventsCountTextView = (TextView) rootView.
                findViewById(R.id.tv_events_count_fragment_inbox);
        mConnectionsCountTextView = (TextView) rootView.
                findViewById(R.id.tv_connections_count_fragment_inbox);
        mReferralReceivedCountTextView = (TextView) rootView.
                findViewById(R.id.tv_referral_received_count_fragment_inbox);
        mReferralClosedCountTextView = (TextView) rootView.
                findViewById(R.id.tv_referral_closed_count_fragment_inbox);
        mCommentOnPostCountTextView = (TextView) rootView.
                findViewById(R.id.tv_comment_on_post_count_fragment_inbox);
        mNetworkCountTextView = (TextView) rootView.
                findViewById(R.id.tv_network_count_fragment_inbox);
        mGroupCountTextView = (TextView) rootView.
                findViewById(R.id.tv_group_count_fragment_inbox);

    }


    /**
     * Replaces each label's resource text with its translation for languageId. The resource string
     * is the lookup key, so the connections label is keyed by R.string.friends. It needs init to
     * have run first.
     */
    private void setLanguageText() {

        mAnnouncementTextView.setText(((MainActivity) getActivity()).
                dbTableLangTranslation.getTranslateWord(languageId,
                getString(R.string.announcement)));
        mEventsTextView.setText(((MainActivity) getActivity()).
                dbTableLangTranslation.getTranslateWord(languageId,
                getString(R.string.events)));
        mConnectionsTextView.setText(((MainActivity) getActivity()).
                dbTableLangTranslation.getTranslateWord(languageId,
                getString(R.string.friends)));
        mReferralReceivedTextView.setText(((MainActivity) getActivity()).
                dbTableLangTranslation.getTranslateWord(languageId,
                getString(R.string.referral_received)));
        mReferralClosedTextView.setText(((MainActivity) getActivity()).
                dbTableLangTranslation.getTranslateWord(languageId,
                getString(R.string.referral_closed)));
        mCommentOnPostTextView.setText(((MainActivity) getActivity()).
                dbTableLangTranslation.getTranslateWord(languageId,
                getString(R.string.comment_on_post)));
        mNetworkTextView.setText(((MainActivity) getActivity()).
                dbTableLangTranslation.getTranslateWord(languageId,
                getString(R.string.network)));
        mGroupTextView.setText(((MainActivity) getActivity()).
                dbTableLangTranslation.getTranslateWord(languageId,
                getString(R.string.group)));
    }

    /**
     * Called once after the labels are translated; its body is empty, so the theme has no effect
     * on these views here.
     */
    private void setThemeColor() {
    }

    ///////////////////Get Notification Count Api////////////////
    private void apiCallForGetNotificationCount() {
        // Without a connection no task is started, an OK dialog with the translated no-internet
        // alert is shown, and the badges keep whatever they last showed.
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            // A new task is built on every call, and a task just constructed has PENDING status.
            // So the PENDING branch is the one that starts it, and each resume runs one fresh
            // request.
            asyncGetNotificationCount = new AsyncGetNotificationCount();
            if (asyncGetNotificationCount.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetNotificationCount = new AsyncGetNotificationCount();
                asyncGetNotificationCount.execute();
            } else if (asyncGetNotificationCount.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetNotificationCount.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).
                            dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).
                            dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    /**
     * Loads the counts off the main thread. onPreExecute shows a progress dialog, doInBackground
     * calls the web service and returns its integer result code, and onPostExecute, back on the
     * main thread, dismisses the dialog and acts on that code. The service object is kept in a
     * field so onPostExecute can read its getters.
     */
    private class AsyncGetNotificationCount extends AsyncTask<Void, Void, Integer> {
        private WSNotificationCount wsNotificationCount;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the request starts and stays up until onPostExecute
            // dismisses it, whatever the result code.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs on the background thread, so no views may be touched here; the service's counts
            // and message are read later on the main thread.
            wsNotificationCount = new WSNotificationCount(getActivity());
            return wsNotificationCount.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer value) {
            super.onPostExecute(value);

            // The dialog may already have been closed elsewhere, so dismiss is only called when it
            // is still showing.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // Result codes are handled as follows: 1 copies all eight counts and refreshes the
            // badges; 0 and 2 show the service's message, translated, in a plain OK dialog; -1
            // passes the message to MainActivity's authentication-failure dialog. Any other value
            // does nothing beyond closing the progress dialog, and the badges stay unchanged.
            if (value == 1) {
                announcementCount = wsNotificationCount.getAnnouncementCount();
                referralReceivedCount = wsNotificationCount.getReferralReceivedCount();
                referralClosedCount = wsNotificationCount.getReferralClosedCount();
                friendsRequestCount = wsNotificationCount.getFriendsRequestCount();
                eventNotificationCount = wsNotificationCount.getEventNotificationCount();
                clubRequestCount = wsNotificationCount.getClubRequestCount();
                commentPostCount = wsNotificationCount.getCommentPostCount();
                groupRequestCount = wsNotificationCount.getGroupRequestCount();

                // Called only after all eight fields are assigned, because setCount reads every
                // one of them.
                setCount();
            } else if (value == 0) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).
                                dbTableLangTranslation.getTranslateWord(languageId,
                                wsNotificationCount.getMessage()),
                        ((MainActivity) getActivity()).
                                dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            } else if (value == -1) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).
                                dbTableLangTranslation.getTranslateWord(languageId,
                                wsNotificationCount.getMessage()),
                        ((MainActivity) getActivity()).
                                dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            } else if (value == 2) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).
                                dbTableLangTranslation.getTranslateWord(languageId,
                                wsNotificationCount.getMessage()),
                        ((MainActivity) getActivity()).
                                dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            }
        }
    }

    /**
     * Applies the same rule to each of the eight badges. A count string equal to "0" hides the
     * badge with GONE. Any other string shows the badge, and a value above 999 is capped, so
     * "1500" shows "999+" while "42" shows "42". Each string must be non-null and parse as a
     * decimal int, or the comparison or parseInt throws. Badges and counts are paired as follows:
     * friendsRequestCount goes to the connections badge, and clubRequestCount goes to the network
     * badge.
     */
    private void setCount() {
        // The comparison is on text, so only the exact string "0" hides the badge; "00" would
        // still show it, displaying "00".
        if (announcementCount.compareTo("0") != 0) {
            mAnnouncementCountTextView.setVisibility(View.VISIBLE);
            // parseInt is only reached for strings other than "0"; a count of exactly 999 still
            // shows as "999".
            if (Integer.parseInt(announcementCount) > 999) {
                mAnnouncementCountTextView.setText("999+");
            } else {
                mAnnouncementCountTextView.setText(announcementCount);
            }
        } else {
            mAnnouncementCountTextView.setVisibility(View.GONE);
        }

        if (eventNotificationCount.compareTo("0") != 0) {
            mEventsCountTextView.setVisibility(View.VISIBLE);
            if (Integer.parseInt(eventNotificationCount) > 999) {
                mEventsCountTextView.setText("999+");
            } else {
                mEventsCountTextView.setText(eventNotificationCount);
            }
        } else {
            mEventsCountTextView.setVisibility(View.GONE);
        }

        if (friendsRequestCount.compareTo("0") != 0) {
            mConnectionsCountTextView.setVisibility(View.VISIBLE);
            if (Integer.parseInt(friendsRequestCount) > 999) {
                mConnectionsCountTextView.setText("999+");
            } else {
                mConnectionsCountTextView.setText(friendsRequestCount);
            }
        } else {
            mConnectionsCountTextView.setVisibility(View.GONE);
        }

        if (referralReceivedCount.compareTo("0") != 0) {
            mReferralReceivedCountTextView.setVisibility(View.VISIBLE);
            if (Integer.parseInt(referralReceivedCount) > 999) {
                mReferralReceivedCountTextView.setText("999+");
            } else {
                mReferralReceivedCountTextView.setText(referralReceivedCount);
            }
        } else {
            mReferralReceivedCountTextView.setVisibility(View.GONE);
        }

        if (referralClosedCount.compareTo("0") != 0) {
            mReferralClosedCountTextView.setVisibility(View.VISIBLE);
            if (Integer.parseInt(referralClosedCount) > 999) {
                mReferralClosedCountTextView.setText("999+");
            } else {
                mReferralClosedCountTextView.setText(referralClosedCount);
            }
        } else {
            mReferralClosedCountTextView.setVisibility(View.GONE);
        }

        if (commentPostCount.compareTo("0") != 0) {
            mCommentOnPostCountTextView.setVisibility(View.VISIBLE);
            if (Integer.parseInt(commentPostCount) > 999) {
                mCommentOnPostCountTextView.setText("999+");
            } else {
                mCommentOnPostCountTextView.setText(commentPostCount);
            }
        } else {
            mCommentOnPostCountTextView.setVisibility(View.GONE);
        }

        // The club request count drives the badge beside the network label.
        if (clubRequestCount.compareTo("0") != 0) {
            mNetworkCountTextView.setVisibility(View.VISIBLE);
            if (Integer.parseInt(clubRequestCount) > 999) {
                mNetworkCountTextView.setText("999+");
            } else {
                mNetworkCountTextView.setText(clubRequestCount);
            }
        } else {
            mNetworkCountTextView.setVisibility(View.GONE);
        }

        if (groupRequestCount.compareTo("0") != 0) {
            mGroupCountTextView.setVisibility(View.VISIBLE);
            if (Integer.parseInt(groupRequestCount) > 999) {
                mGroupCountTextView.setText("999+");
            } else {
                mGroupCountTextView.setText(groupRequestCount);
            }
        } else {
            mGroupCountTextView.setVisibility(View.GONE);
        }
    }


    /**
     * The eight click handlers share one pattern. With a connection, each builds an
     * OtherNotificationsFragment whose arguments carry three strings: a typePosition key, a title
     * translated from a fixed English phrase, and an icon resource name. The fragment is added to
     * R.id.container_body, so this inbox stays underneath. The transaction goes on the back stack
     * under this class's name, so Back removes the list and onResume runs here again. Without a
     * connection, the translated no-internet dialog is shown instead.
     */
    private void onClickAnnouncement() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new OtherNotificationsFragment();
            Bundle bundle = new Bundle();
            // typePosition is a fixed key and is not translated; only the title goes through the
            // translation table.
            bundle.putString("typePosition", "Announcement");
            bundle.putString("title",
                    ((MainActivity) getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, "Announcement Notification"));
            // The icon is passed as a resource name string, not a resource id.
            bundle.putString("titleIcon", "@drawable/ic_header_announcement_white");
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            // Using add rather than replace keeps this fragment and its rootView alive under the
            // new list.
            fragmentTransaction.add(R.id.container_body, fragment);
            // Tagged with this class's name, so the back stack entry can be found by that name.
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).
                            dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).
                            dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    /**
     * Opens the event notification list. It has no network check, so it always builds and commits
     * the transaction.
     */
    private void onClickEvents() {
        Fragment fragment = new OtherNotificationsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("typePosition", "Event Notification");
        bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.
                getTranslateWord(languageId, "Event Notification"));
        // The icon name ends with the theme number, so a themeId of 3 gives
        // "@drawable/icon_header_events_theme_3".
        bundle.putString("titleIcon", "@drawable/icon_header_events_theme_" + themeId);
        fragment.setArguments(bundle);
        String backStateName = getClass().getName();
        FragmentManager fragmentManager = getActivity()
                .getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.add(R.id.container_body, fragment);
        fragmentTransaction.addToBackStack(backStateName);
        fragmentTransaction.commit();
    }

    private void onClickConnections() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new OtherNotificationsFragment();
            Bundle bundle = new Bundle();
            // The key for the connections category is "Friend", and its title phrase is "Friends
            // Notification".
            bundle.putString("typePosition", "Friend");
            bundle.putString("title",
                    ((MainActivity) getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, "Friends Notification"));
            bundle.putString("titleIcon", "@drawable/ic_header_contacts_white");
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).
                            dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).
                            dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    private void onClickReferralReceived() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new OtherNotificationsFragment();
            Bundle bundle = new Bundle();
            // Opens the received-referral list; it is keyed "Referral Received" and uses its own
            // notification icon name.
            bundle.putString("typePosition", "Referral Received");
            bundle.putString("title",
                    ((MainActivity) getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, "Referral Received Notification"));
            bundle.putString("titleIcon", "@drawable/ic_notification_referral_received");
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).
                            dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).
                            dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    private void onClickReferralClosed() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new OtherNotificationsFragment();
            Bundle bundle = new Bundle();
            // Opens the closed-referral list; it is keyed "Referral Closed".
            bundle.putString("typePosition", "Referral Closed");
            bundle.putString("title",
                    ((MainActivity) getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, "Referral Closed Notification"));
            bundle.putString("titleIcon", "@drawable/ic_header_referal_closed_hand_white");
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).
                            dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).
                            dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    private void onClickCommentOnPost() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new OtherNotificationsFragment();
            Bundle bundle = new Bundle();
            // Opens the list of comments on posts; it is keyed "Comment on Post".
            bundle.putString("typePosition", "Comment on Post");
            bundle.putString("title",
                    ((MainActivity) getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, "Comment on Post Notification"));
            bundle.putString("titleIcon", "@drawable/ic_header_comment_white");
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).
                            dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).
                            dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    private void onClickNetwork() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new OtherNotificationsFragment();
            Bundle bundle = new Bundle();
            // The network category is keyed "Club" for the notification list, matching the club
            // request count shown on its badge.
            bundle.putString("typePosition", "Club");
            bundle.putString("title",
                    ((MainActivity) getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, "Network Notification"));
            bundle.putString("titleIcon", "@drawable/ic_header_network");
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).
                            dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).
                            dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    private void onClickGroup() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new OtherNotificationsFragment();
            Bundle bundle = new Bundle();
            // Opens the group notification list; it is keyed "Group" and uses the white group
            // header icon name.
            bundle.putString("typePosition", "Group");
            bundle.putString("title",
                    ((MainActivity) getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, "Group Notification"));
            bundle.putString("titleIcon", "@drawable/ic_header_group_white");
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).
                            dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).
                            dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }
}
