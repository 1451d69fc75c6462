/*
 * Handles the action buttons on push notifications. Each start cancels the tapped notification and
 * reads the action, the `type` extra and the `PushNotification` object into the static
 * `Global.mPushNotification`. Then, depending on `type`, it launches a referral-close,
 * friend-response, network-transfer or group-transfer web call. An action of "Yes" is sent as
 * acceptance and anything else as refusal. Each task builds its web-service object inside
 * `doInBackground` and ignores the returned result, so the user gets no feedback on success or
 * failure.
 */
package com.BririVik.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.BririVik.R;
import com.BririVik.model.PushNotification;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSGroupTransferResponse;
import com.BririVik.webservice.WSNetworkTransferResponse;
import com.BririVik.webservice.WSReferralClose;

/**
 * Answers a notification action by cancelling the shown notification and sending the matching
 * response call. The notification id and details come with the intent of the tapped notification, in
 * the "notification_id" and "push_notification_object" extras.
 */
public class PushNotificationService extends Service {
    public static final String TAG = "PushNotificationService";

    /**
     * Overwritten on every start; a second notification tap replaces these values, and
     * `Global.mPushNotification`, while earlier tasks may still be running.
     */
    private String type = "", action = "", loginUserId = "";

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // If the extra is missing the default 0 is used, which cancels the notification with id 0.
        mNotificationManager.cancel(intent.getIntExtra("notification_id", 0));

        // Compared case-insensitively to "Yes" below, so "yes" also accepts; any other action,
        // including null-free text like "No", refuses.
        action = intent.getAction();
        type = intent.getStringExtra("type");
        // Kept in a static so code outside this service can read the notification being answered;
        // each start replaces it.
        Global.mPushNotification = (PushNotification) intent.getSerializableExtra("push_notification_object");
        // The logged-in user's id fills whichever side of a friend or transfer request the
        // notification itself does not carry.
        loginUserId = Preferences.getPreference(PushNotificationService.this, getString(R.string.pref_key_userId));
        Log.v("service_start", type + " : " + action);

        //Referral Close webservice Call
        if (type.equalsIgnoreCase("Referral Received")) {
            // The amount is always sent as "0" when a referral is closed from a notification.
            new AsyncReferralClose(Global.mPushNotification.rId, "0").execute();
        }

        //Add Friend webservice Call
        if (type.equalsIgnoreCase("Friend Request Received")) {
            String fStatus = "", toType = "", sendBy = "", sendTo = "", sender = "";
            // Unlike the transfer branches below, which send "Reject", this endpoint receives
            // "Rejected" on refusal.
            fStatus = action.equalsIgnoreCase("Yes") ? "Accepted" : "Rejected";

            // The target is a person or user, so the request type sent is the sender's type. A
            // person or user sender means the request came "FROM" them to the logged-in user. A B,
            // N or G sender flips this to "TO", from the user to that sender. Any other `fType`
            // leaves sender, sendBy and sendTo empty.
            if (Global.mPushNotification.tType.equalsIgnoreCase("P") || Global.mPushNotification.tType.equalsIgnoreCase("U")) {
                toType = Global.mPushNotification.fType;
                if (Global.mPushNotification.fType.equalsIgnoreCase("P")
                        || Global.mPushNotification.fType.equalsIgnoreCase("U")) {
                    sender = "FROM";
                    sendBy = Global.mPushNotification.fId;
                    sendTo = loginUserId;
                } else if (Global.mPushNotification.fType.equalsIgnoreCase("B")) {
                    sender = "TO";
                    sendBy = loginUserId;
                    sendTo = Global.mPushNotification.fId;
                } else if (Global.mPushNotification.fType.equalsIgnoreCase("N")) {
                    sender = "TO";
                    sendBy = loginUserId;
                    sendTo = Global.mPushNotification.fId;
                } else if (Global.mPushNotification.fType.equalsIgnoreCase("G")) {
                    sender = "TO";
                    sendBy = loginUserId;
                    sendTo = Global.mPushNotification.fId;
                }
            }

            // A person or user asked to join a B target: the request is "FROM" `fId` to `tId`. For
            // example, tType "B" with fType "U" gives toType "B", sendBy = fId and sendTo = tId.
            if (Global.mPushNotification.tType.equalsIgnoreCase("B")
                    && (Global.mPushNotification.fType.equalsIgnoreCase("P")
                    || Global.mPushNotification.fType.equalsIgnoreCase("U"))) {
                toType = "B";
                sender = "FROM";
                sendBy = Global.mPushNotification.fId;
                sendTo = Global.mPushNotification.tId;
            }

            // Same mapping as the B case, but with toType "N".
            if (Global.mPushNotification.tType.equalsIgnoreCase("N")
                    && (Global.mPushNotification.fType.equalsIgnoreCase("P")
                    || Global.mPushNotification.fType.equalsIgnoreCase("U"))) {
                toType = "N";
                sender = "FROM";
                sendBy = Global.mPushNotification.fId;
                sendTo = Global.mPushNotification.tId;
            }

            // Same mapping again, with toType "G". A pair matching none of these blocks, such as
            // tType "B" with fType "B", leaves every value empty.
            if (Global.mPushNotification.tType.equalsIgnoreCase("G")
                    && (Global.mPushNotification.fType.equalsIgnoreCase("P")
                    || Global.mPushNotification.fType.equalsIgnoreCase("U"))) {
                toType = "G";
                sender = "FROM";
                sendBy = Global.mPushNotification.fId;
                sendTo = Global.mPushNotification.tId;
            }
            // Sent even when no case matched, in which case all five values are empty strings.
            new AsyncAddFriendsByIdAndType(toType, sendBy, sendTo, fStatus, sender).execute();
        }

        //Network Transfer Webservice Call
        if (type.equalsIgnoreCase("Network Transfer Request")) {
            // This endpoint receives "Reject", not "Rejected", on refusal.
            String status = action.equalsIgnoreCase("Yes") ? "Accepted" : "Reject";

            new AsyncTransferNetwork(Global.mPushNotification.cId, //Network Id
                    Global.mPushNotification.fId,                   //Transfer From Enterprise Id
                    Global.mPushNotification.tId,                   //Transfer To Enterprise Id
                    loginUserId,                                   //Transfer To User Id
                    status).execute();
        }

        //Group Transfer Webservice Call
        if (type.equalsIgnoreCase("Group Transfer Request")) {
            String status = action.equalsIgnoreCase("Yes") ? "Accepted" : "Reject";

            // Only the group id and status are sent; the user id is not needed here.
            new AsyncTransferGroup(Global.mPushNotification.cId, status).execute();   //Group Id
        }

        // Not recreated after the process is killed; a lost response has to be triggered again by
        // the user.
        return START_NOT_STICKY;
    }

    //AsyncTask to call Referral Close WebService Call
    private class AsyncReferralClose extends AsyncTask<Void, Void, Integer> {
        private WSReferralClose wsReferralClose;
        /**
         * Filled by the constructor before `execute`, so `doInBackground` reads fixed values even
         * if the outer fields change later.
         */
        private String referralId = "", amount = "";

        public AsyncReferralClose(String referralId, String amount) {
            this.referralId = referralId;
            this.amount = amount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsReferralClose = new WSReferralClose(PushNotificationService.this);
            return wsReferralClose.executeWebservice(referralId, amount);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The result code is dropped; no retry, broadcast or message follows either outcome.
            super.onPostExecute(result);
        }
    }

    //AsyncTask to call Add Friend WebService
    private class AsyncAddFriendsByIdAndType extends AsyncTask<String, Void, Integer> {
        private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;
        private String toType = "", sendBy = "", sendTo = "", fStatus = "", sender = "";

        public AsyncAddFriendsByIdAndType(String toType, String sendBy, String sendTo, String fStatus, String sender) {
            this.toType = toType;
            this.sendBy = sendBy;
            this.sendTo = sendTo;
            this.fStatus = fStatus;
            this.sender = sender;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(PushNotificationService.this);
            return wsAddFriendsByIdAndType.executeWebservice(toType, sendBy, sendTo, fStatus, sender);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }
    }

    //AsyncTask to call Network Transfer WebService Call
    private class AsyncTransferNetwork extends AsyncTask<Void, Void, Integer> {
        private WSNetworkTransferResponse wsNetworkTransferResponse;
        private String networkId = "", transferFromEnterpriseId = "", transferToEnterpriseId = "", transferToUserId = "", status = "";

        public AsyncTransferNetwork(String networkId, String transferFromEnterpriseId, String transferToEnterpriseId, String transferToUserId, String status) {
            this.networkId = networkId;
            this.transferFromEnterpriseId = transferFromEnterpriseId;
            this.transferToEnterpriseId = transferToEnterpriseId;
            this.transferToUserId = transferToUserId;
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsNetworkTransferResponse = new WSNetworkTransferResponse(PushNotificationService.this);
            // The logged-in user id is sent as the transfer-to user, next to the two enterprise
            // ids taken from the notification.
            return wsNetworkTransferResponse.executeWebservice(networkId, transferFromEnterpriseId, transferToEnterpriseId, transferToUserId, status);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }
    }

    //AsyncTask to call Group Transfer Webservice Call
    private class AsyncTransferGroup extends AsyncTask<Void, Void, Integer> {
        private WSGroupTransferResponse wsGroupTransferResponse;
        private String groupId = "", status = "";

        public AsyncTransferGroup(String groupId, String status) {
            this.groupId = groupId;
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGroupTransferResponse = new WSGroupTransferResponse(PushNotificationService.this);
            // Only `groupId` and `status` are sent; the result is handled nowhere, as in the other
            // tasks.
            return wsGroupTransferResponse.executeWebservice(groupId, status);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }
    }
}
