/*
 * Logs the stored user into the QuickBlox chat service when the service is started, then runs a
 * chain of follow-up steps: post-login chat setup, a push-notification subscription, joining group
 * and network rooms, and fetching chat history and deletion dates from the app's web services.
 * Each step starts the next one from its callback, in the order session, chat login, subscription,
 * room check and joins, history, deletion date. The static Global.IsChatServiceConnected flag is
 * set when the chain starts and cleared on a failure or when the subscription call returns, so a
 * second start during a login does nothing. Chat state lives in Global.chatService, which is
 * shared with the rest of the app.
 */
package com.BririVik.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.BririVik.IBNApplication;
import com.BririVik.R;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSCheckRequireToCreateNetEnt;
import com.BririVik.webservice.WSGetChatHistory;
import com.BririVik.webservice.WSGetLastChatHistoryDateForUser;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBGroupChat;
import com.quickblox.chat.QBGroupChatManager;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBSettings;
import com.quickblox.core.ServiceZone;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBNotificationChannel;
import com.quickblox.messages.model.QBSubscription;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.DiscussionHistory;

/**
 * The inner AsyncTask classes are non-static, so they use this service as their Context and write
 * its list fields.
 */
public class QuickBloxLoginService extends Service {
    private QBSettings qbSettings;
    /**
     * Null until the first successful room check, then replaced with new lists on every successful
     * run.
     */
    private ArrayList<String> groupList = null;
    private ArrayList<String> networkList = null;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {
            // The flag works as an in-progress guard: it is set before any work, so start requests
            // that overlap are ignored until a callback clears it.
            if (!Global.IsChatServiceConnected) {
                Global.IsChatServiceConnected = true;
                initializeChat();
                // An existing login is dropped first so that the login below runs for the user
                // currently stored; if logout fails because the connection is already gone, login
                // is still attempted.
                if (!Global.chatService.isLoggedIn()) {
                    loginToChat();
                } else {
                    try {
                        Global.chatService.logout();
                        loginToChat();
                    } catch (SmackException.NotConnectedException e) {
                        e.printStackTrace();
                        loginToChat();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // START_NOT_STICKY means the system does not restart the service after killing it, so
        // another startService call is needed to log in again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Must run before loginToChat, because it configures QBSettings with the credentials and
     * endpoints from string resources and assigns Global.chatService, which the login uses.
     */
    private void initializeChat() {
        qbSettings = QBSettings.getInstance();
        qbSettings.init(this, getString(R.string.quick_blox_app_id), getString(R.string.quick_blox_auth_key), getString(R.string.quick_blox_auth_secret));
        qbSettings.setAccountKey(getString(R.string.quick_blox_account_key));
        qbSettings.setEndpoints(getString(R.string.quick_blox_api_endpoint), getString(R.string.quick_blox_chat_endpoint), ServiceZone.PRODUCTION);
        qbSettings.setZone(ServiceZone.PRODUCTION);
        Global.chatService = QBChatService.getInstance();
    }

    /**
     * Has two asynchronous steps: a REST session is created first, and the XMPP chat login runs
     * only inside that session's success callback.
     */
    private void loginToChat() {
        // The stored user id doubles as the QuickBlox login name.
        String loginUserId = Preferences.getPreference(QuickBloxLoginService.this, getString(R.string.pref_key_userId));
        final QBUser user = new QBUser(loginUserId, "password");
        QBAuth.createSession(user, new QBEntityCallback<QBSession>() {
            @Override
            public void onSuccess(QBSession qbSession, Bundle bundle) {
                // The QBUser built from the login string has no numeric id until the session
                // supplies it; the id is also saved under the jabber user id preference for other
                // code.
                user.setId(qbSession.getUserId());
                Preferences.setPreference_int(QuickBloxLoginService.this, getString(R.string.pref_key_jabber_user_id), qbSession.getUserId());

                // Set before login is called, so the setting is already in place when the
                // connection is made.
                Global.chatService.setUseStreamManagement(true);
                Global.chatService.login(user, new QBEntityCallback() {
                    @Override
                    public void onSuccess(Object o, Bundle bundle) {
                        try {
                            ((IBNApplication) getApplicationContext()).getPrivateChatManager().firstInitChat();
                            // Presence is re-sent every 25 seconds, per the trailing comment's
                            // unit.
                            Global.chatService.startAutoSendPresence(25); //Sec
                            Global.chatService.enableCarbons();
                            Global.chatService.setReconnectionAllowed(true);
                            QBChatService.setDebugEnabled(true); // enable chat logging
                            // Subscribing is the last setup step, and its callbacks start the room
                            // check and clear the guard; if an exception above skips it, the chain
                            // ends here and the catch clears the flag.
                            subscribeToPushNotifications(CommonUtils.gcmId);
                        } catch (SmackException.NotLoggedInException e) {
                            e.printStackTrace();
                            Global.IsChatServiceConnected = false;
                        } catch (SmackException e) {
                            e.printStackTrace();
                            Global.IsChatServiceConnected = false;
                        } catch (XMPPException e) {
                            e.printStackTrace();
                            Global.IsChatServiceConnected = false;
                        }
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        // A failed chat login ends the chain; clearing the guard lets the next
                        // start retry.
                        e.printStackTrace();
                        Global.IsChatServiceConnected = false;
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                // A failed session creation ends the chain before chat login is tried; clearing
                // the guard lets the next start retry.
                e.printStackTrace();
                Global.IsChatServiceConnected = false;
            }
        });
    }

    public void subscribeToPushNotifications(final String registrationID) {
        // The work is posted to the main thread's Looper, so it runs there later rather than
        // inside the chat library's callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // Creation subscription
                QBSubscription subscription = new QBSubscription(
                        QBNotificationChannel.GCM);
                subscription.setEnvironment(QBEnvironment.DEVELOPMENT);
                // Stays null if the lookup throws, for example a SecurityException when the
                // phone-state permission is missing; the subscription is then created with a null
                // device id.
                String deviceId = null;
                try {
                    TelephonyManager mTelephony = (TelephonyManager) getBaseContext().getSystemService(
                            Context.TELEPHONY_SERVICE);
                    // The telephony device id is preferred, and devices that report none fall back
                    // to Settings.Secure.ANDROID_ID.
                    if (mTelephony.getDeviceId() != null) {
                        deviceId = mTelephony.getDeviceId();
                    } else {
                        deviceId = Settings.Secure.getString(
                                getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscription.setDeviceUdid(deviceId);
                subscription.setRegistrationID(registrationID);
                // Creating subscription
                QBPushNotifications.createSubscription(subscription,
                        new QBEntityCallback<ArrayList<QBSubscription>>() {
                            @Override
                            public void onSuccess(
                                    ArrayList<QBSubscription> subscriptions,
                                    Bundle args) {
                                // Only the first returned subscription's id is stored; an empty
                                // list leaves the stored id as it was.
                                if (subscriptions.size() > 0) {
                                    QBSubscription sub = subscriptions.get(0);
                                    Preferences.setPreference_int((IBNApplication) getApplicationContext(), getString(R.string.pref_key_qb_subsciptions_id), sub.getId());
                                }
                                // The room check runs on success and on error alike, so a failed
                                // subscription does not stop room joining or history sync.
                                new AsyncCheckRequireToCreateNetEnt(QuickBloxLoginService.this).execute();
                                // The guard is cleared here, before the room check and history
                                // tasks finish, so a new start can begin while those tasks are
                                // still running.
                                Global.IsChatServiceConnected = false;
                            }

                            @Override
                            public void onError(QBResponseException error) {
                                Global.IsChatServiceConnected = false;
                                new AsyncCheckRequireToCreateNetEnt(QuickBloxLoginService.this).execute();
                            }
                        });
            }
        });
    }

    /**
     * Asks the app web service on a background thread which group and network rooms to join, then
     * joins them on the main thread in onPostExecute.
     */
    private class AsyncCheckRequireToCreateNetEnt extends AsyncTask<Void, Void, Integer> {
        private WSCheckRequireToCreateNetEnt wsCheckRequireToCreateNetEnt;

        public AsyncCheckRequireToCreateNetEnt(Context activity) {
            wsCheckRequireToCreateNetEnt = new WSCheckRequireToCreateNetEnt(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return wsCheckRequireToCreateNetEnt.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only a success result continues the chain; any other result stops here without
            // fetching history.
            if (result == Const.RESULT_SUCCESS) {
                // New lists are built on each run, and a null list from the web service leaves its
                // list empty, so the matching loop below is skipped.
                groupList = new ArrayList<String>();
                networkList = new ArrayList<String>();
                if (wsCheckRequireToCreateNetEnt.getGroupList() != null) {
                    groupList.addAll(wsCheckRequireToCreateNetEnt.getGroupList());
                }
                if (wsCheckRequireToCreateNetEnt.getNetworkList() != null) {
                    networkList.addAll(wsCheckRequireToCreateNetEnt.getNetworkList());
                }
                if (groupList != null && groupList.size() > 0) {
                    for (int i = 0; i < groupList.size(); i++) {
                        DiscussionHistory history = new DiscussionHistory();
                        // With zero stanzas the room replays no past messages on join; history is
                        // fetched from the web service later instead.
                        history.setMaxStanzas(0);
                        try {
                            QBGroupChatManager groupChatManager = QBChatService.getInstance().getGroupChatManager();
                            final QBGroupChat currentChatRoom = groupChatManager.createGroupChat(groupList.get(i));
                            // join is asynchronous, and the listener is attached only in its
                            // success callback, so a room that fails to join gets no listener and
                            // the error is only printed.
                            currentChatRoom.join(history, new QBEntityCallback() {
                                @Override
                                public void onSuccess(Object o, Bundle bundle) {
                                    ((IBNApplication) getApplicationContext()).getGroupChatManager().setGroupListener(currentChatRoom);
                                }

                                @Override
                                public void onError(QBResponseException e) {
                                    e.printStackTrace();
                                }
                            });
                        } catch (Exception e) {
                            // Exceptions are caught per room, so one bad room id does not stop the
                            // remaining joins.
                            e.printStackTrace();
                        }
                    }
                }
                // Network rooms are joined the same way as group rooms.
                if (networkList != null && networkList.size() > 0) {
                    for (int i = 0; i < networkList.size(); i++) {
                        DiscussionHistory history = new DiscussionHistory();
                        history.setMaxStanzas(0);
                        try {
                            QBGroupChatManager groupChatManager = QBChatService.getInstance().getGroupChatManager();
                            final QBGroupChat currentChatRoom = groupChatManager.createGroupChat(networkList.get(i));
                            currentChatRoom.join(history, new QBEntityCallback() {
                                @Override
                                public void onSuccess(Object o, Bundle bundle) {
                                    ((IBNApplication) getApplicationContext()).getGroupChatManager().setGroupListener(currentChatRoom);
                                }

                                @Override
                                public void onError(QBResponseException e) {
                                    e.printStackTrace();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // History is requested right after the joins are started, not after they finish,
                // because the joins report back asynchronously.
                new AsyncGetChatHistory(QuickBloxLoginService.this).execute();
            } else if (result == Const.RESULT_FAIL) {
            } else if (result == Const.SERVER_EXCEPTION) {

            }
        }
    }

    /**
     * Downloads chat history using the stored server timestamp, then starts the deletion-date
     * check on success.
     */
    private class AsyncGetChatHistory extends AsyncTask<Void, Void, Integer> {
        private WSGetChatHistory wsGetChatHistory;

        public AsyncGetChatHistory(Context activity) {
            wsGetChatHistory = new WSGetChatHistory(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Rebuilt with the service context, which replaces the instance made in the
            // constructor.
            wsGetChatHistory = new WSGetChatHistory(QuickBloxLoginService.this);
            String serverTime = Preferences.getPreference(QuickBloxLoginService.this, getString(R.string.pref_key_chat_server_timestamp));
            // A non-empty stored timestamp is sent as it is; when the stored value is empty, "0"
            // is sent instead.
            if (serverTime.compareTo("") != 0) {
                return wsGetChatHistory.executeWebservice(serverTime);
            } else {
                return wsGetChatHistory.executeWebservice("0");
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only success moves on to the deletion-date request; failure and auth failure end the
            // chain without further action.
            if (result == Const.RESULT_SUCCESS) {
                new AsyncGetLastChatDeleteHistory(QuickBloxLoginService.this).execute();
            } else if (result == Const.RESULT_FAIL) {
            } else if (result == Const.AUTH_FAIL) {
            }
        }
    }

    /**
     * Final step: fetches the user's last chat-history date from the web service and notifies the
     * chat listing screen when that screen is showing.
     */
    private class AsyncGetLastChatDeleteHistory extends AsyncTask<Void, Void, Integer> {
        private WSGetLastChatHistoryDateForUser wsGetLastChatHistoryDateForUser;

        public AsyncGetLastChatDeleteHistory(Context activity) {
            wsGetLastChatHistoryDateForUser = new WSGetLastChatHistoryDateForUser(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            wsGetLastChatHistoryDateForUser = new WSGetLastChatHistoryDateForUser(QuickBloxLoginService.this);
            return wsGetLastChatHistoryDateForUser.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == Const.RESULT_SUCCESS) {
                // The broadcast is sent only while Global.isOnChatListingScreen is true, and only
                // receivers registered for the HISTORYDELETE action get it.
                if (Global.isOnChatListingScreen) {
                    Intent intent = new Intent("HISTORYDELETE");
                    sendBroadcast(intent);
                }
            } else if (result == Const.RESULT_FAIL) {
            } else if (result == Const.AUTH_FAIL) {
            }
        }
    }
}
