/*
 * Receives GCM push messages and turns each one either into in-app chat actions or into a system
 * notification. onMessage first loads the translation table and language preference into fields,
 * then generateNotification copies the extras into a PushNotification and splits LogStatus into a
 * title and a message. Group withdrawal and group invite types get extra handling. The code then
 * branches on Global.ISAPPRUNNING: in the foreground it fetches the newest dialog message or sends
 * a local broadcast, and in the background it posts a notification with a translated title and
 * optional action buttons. The static NOTIFICATION_ID is shared by all instances and gives each
 * background notification its own id and PendingIntent request code.
 */
package com.BririVik;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.PushNotification;
import com.BririVik.service.PushNotificationService;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSGetGroupProfile;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Class for receiving push notification
 */
public class GCMIntentService extends GCMBaseIntentService {
	public static final String TAG = "GCMIntentService";
	/**
	 * Used both as the notification id and as the PendingIntent request code, and incremented
	 * after each system notification so a new one does not replace the previous one.
	 */
	public static int NOTIFICATION_ID = 1;
	/**
	 * Set on every message in onMessage and read only when building a background notification, so
	 * onMessage must run before generateNotification.
	 */
	DBTableLangTranslation dbTableLangTranslation;
	String languageId;

	public GCMIntentService() {
		// Hands the project sender ID to the base class, which uses it for registration.
		super(CommonUtils.projectGCMiD);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.google.android.gcm.GCMBaseIntentService#onRegistered(android.content
	 * .Context, java.lang.String)
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		AppLog.e(TAG, "Device registered: regId = " + registrationId);
		// Stores the registration id in a static field for other code to read.
		CommonUtils.gcmId = registrationId;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.google.android.gcm.GCMBaseIntentService#onUnregistered(android.content
	 * .Context, java.lang.String)
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		AppLog.i(TAG, "Device unregistered  :" + registrationId);
		// Only logs; no unregister work is done in either case.
		if (!GCMRegistrar.isRegisteredOnServer(context)) {
			AppLog.i(TAG, "Ignoring unregister callback");
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.google.android.gcm.GCMBaseIntentService#onMessage(android.content
	 * .Context, android.content.Intent)
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		dbTableLangTranslation = new DBTableLangTranslation(context);
		languageId = Preferences.getPreference(context, getString(R.string.pref_key_language_id));
		Bundle extras = intent.getExtras();
		// Messages without extras are dropped with no notification.
		if (extras != null) {
			AppLog.e(TAG, "Push Notification Received...:" + extras.toString());
            generateNotification(context, extras);
        }
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        AppLog.i(TAG, "Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId) {
        AppLog.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        AppLog.i(TAG, "Received recoverable error: " + errorId);
        // Returns the base class's answer, which decides whether the failed registration is
        // retried.
        return super.onRecoverableError(context, errorId);
    }

    private void generateNotification(Context context, Bundle extras) {

        final PushNotification mPushNotification = new PushNotification();

        // Keys missing from the payload leave the matching field null.
        mPushNotification.LogStatus = extras.getString("LogStatus");
        mPushNotification.cId = extras.getString("cId");
        mPushNotification.fId = extras.getString("fId");
        mPushNotification.from = extras.getString("from");
        mPushNotification.fType = extras.getString("fType");
        mPushNotification.rId = extras.getString("rId");
        mPushNotification.tId = extras.getString("tId");
        mPushNotification.tType = extras.getString("tType");

        /************Set push notification text**************/
        String strType = "";
        String strMessage = "";
        // A non-empty LogStatus marks a system event; otherwise the payload is treated as a chat
        // message.
        if (mPushNotification.LogStatus != null && !mPushNotification.LogStatus.equalsIgnoreCase("")) {
            //Fetching data from LogStatus. (spliting like "Friend:Deal on mobile has been closed by User.")
            String[] arr = mPushNotification.LogStatus.split(":");
            // split(":") cuts at every colon, so "Friend:Deal on mobile has been closed by User."
            // gives type "Friend" and that sentence as the message, while "A:b:c" keeps only "b"
            // as the message.
            strType = arr.length > 0 ? arr[0].toString() : "";
            strMessage = arr.length > 1 ? arr[1].toString() : "";

            // Leaves and deletes the group locally, then tells whichever chat screen is showing;
            // if neither is showing, no broadcast is sent.
            if (strType.equalsIgnoreCase("Group Widrawal"))
            {
                // Group Delete
                String room_dialog_Id = extras.getString("dialogId");
                ((IBNApplication) getApplicationContext()).getGroupChatManager().leaveGroupChat(room_dialog_Id);
                ((IBNApplication) getApplicationContext()).getGroupChatManager().deleteChatForGroup(room_dialog_Id);

                // Notify Activity of receiving message
                if (Global.isOnChatListingScreen)
                {
                    Intent intent = new Intent("GroupChatManager");
                    context.sendBroadcast(intent);
                }
                else if (Global.isOnChatDetailScreen)
                {
                    Intent intent = new Intent("LEAVE_ROOM");
                    intent.putExtra("dialogId", room_dialog_Id);
                    context.sendBroadcast(intent);
                }
            }
            else if (strType.equalsIgnoreCase("Invite to Joined Group") || strType.equalsIgnoreCase("Request to Joined Group"))
            {
                // Invites are only acted on while the app is in the foreground; the profile
                // request completes within this call before its result is checked.
                if(Global.ISAPPRUNNING)
                {
                    // GET GROUP PROFILE
                    String groupId = extras.getString("cId");
                    WSGetGroupProfile wsGetGroupProfile = new WSGetGroupProfile(context);
                    int result = wsGetGroupProfile.executeWebservice(groupId);

                    // The group is joined only if the profile request succeeds and returns its
                    // dialog id.
                    if (result == Const.RESULT_SUCCESS)
                    {
                        String dialogId = wsGetGroupProfile.getDialogId();
                        ((IBNApplication) getApplicationContext()).getGroupChatManager().joinGroupChat(dialogId);
                    }
                }
            }
        }
        else // For Chat Notification
        {
            // For chat pushes the message text becomes the title, strMessage stays empty, and
            // LogStatus is prefixed with a colon, so "Hi" becomes ":Hi".
            mPushNotification.type = "Chat";
            if (extras.getString("message") != null && !extras.getString("message").equalsIgnoreCase("")) {
                strType = extras.getString("message");
                mPushNotification.message = strType;
                mPushNotification.LogStatus = ":" + strType;
            }
        }

        /*****Check app running background or foreground*****/
        if (Global.ISAPPRUNNING) {
            // When a dialog id is present, the newest message of that dialog is fetched instead of
            // broadcasting the push object.
            if (extras.containsKey("dialog_id") && extras.getString("dialog_id") != null && !extras.getString("dialog_id").equalsIgnoreCase("")) {
                String dialog_id = extras.getString("dialog_id");
                QBDialog qbDialog = new QBDialog(dialog_id);
                QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
                // Asks for one message, newest first, sent no later than now.
                requestBuilder.setLimit(1);
                requestBuilder.sortDesc("date_sent");
                requestBuilder.lte("date_sent", System.currentTimeMillis());

                // The QuickBlox request is started from the main thread rather than from this
                // worker thread.
                Handler mHandler = new Handler(getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        QBChatService.getDialogMessages(qbDialog, requestBuilder, new QBEntityCallback<ArrayList<QBChatMessage>>() {
                            @Override
                            public void onSuccess(final ArrayList<QBChatMessage> qbChatMessages, Bundle bundle) {
                                final QBChatMessage newMessage;
                                // An empty result leaves nothing to insert or broadcast.
                                if (qbChatMessages.size() > 0) {
                                    newMessage = qbChatMessages.get(0);
                                    AppLog.e("Group Message", newMessage + "");

                                    if (newMessage.getBody() != null && !newMessage.getBody().equalsIgnoreCase("")) {
                                        JSONObject messageObjectSays = null;
                                        try {
                                            // The message body is parsed as JSON; a body that is
                                            // not JSON is caught below and only printed.
                                            messageObjectSays = new JSONObject(newMessage.getBody());
                                            if (messageObjectSays.optString("dialogue_id") != null && !messageObjectSays.optString("dialogue_id").equalsIgnoreCase("")) {
                                                // Only bodies whose dialogue_id contains
                                                // "quickblox.com" are stored and joined.
                                                if (messageObjectSays.getString("dialogue_id").contains("quickblox.com")) {
                                                    // The sent date is replaced with the local time
                                                    // before the message is stored.
                                                    newMessage.setDateSent(System.currentTimeMillis());
                                                    ((IBNApplication) getApplicationContext()).getGroupChatManager().insertData(newMessage);

                                                    // Notify Activity of receiving message
                                                    if (Global.isOnChatListingScreen) {
                                                        // Both screens receive the same broadcast carrying
                                                        // the message.
                                                        Intent intent = new Intent("GroupChatManager");
                                                        intent.putExtra("message", newMessage);
                                                        context.sendBroadcast(intent);
                                                    } else if (Global.isOnChatDetailScreen) {
                                                        Intent intent = new Intent("GroupChatManager");
                                                        intent.putExtra("message", newMessage);
                                                        context.sendBroadcast(intent);
                                                    }
                                                    ((IBNApplication) getApplicationContext()).getGroupChatManager().joinGroupChat(messageObjectSays.getString("dialogue_id"));
                                                }
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(QBResponseException errors) {
                            }
                        });
                    }
                });
            } else {
                /***send broadcast to the local receiver to display info into dialog**/
                Intent intnt = new Intent("custom_push_notification");
                // With no dialog id, the whole PushNotification goes to a local receiver to be
                // shown in a dialog.
                intnt.putExtra("push_notification_object", mPushNotification);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intnt);
            }

        } else {

            /****generate system generated notification************/
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);

            // Set pending intent
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    context);

            // Devices on API 21 and above get the dedicated notification icon; older ones use the
            // launcher icon.
            if (Build.VERSION.SDK_INT >= 21) {
                mBuilder.setSmallIcon(R.drawable.ic_notification);
            } else {
                mBuilder.setSmallIcon(R.drawable.ic_launcher);
            }

            // Replaces English words in the title with the translation for the stored language id;
            // the comparisons further down see the title after this step.
            if (strType.contains("Business"))
                strType = strType.replace("Business", dbTableLangTranslation.getTranslateWordForNotification(languageId, "Business"));

            if (strType.contains("Group"))
                strType = strType.replace("Group", dbTableLangTranslation.getTranslateWordForNotification(languageId, "Group"));

            if (strType.contains("Network"))
                strType = strType.replace("Network", dbTableLangTranslation.getTranslateWordForNotification(languageId, "Network"));

            mBuilder.setContentTitle(strType);
            mBuilder.setContentText(strMessage);
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(Uri.parse("android.resource://com.IBNISLAMIC/" + R.raw.ibn));
            // Waits 500 ms, then vibrates for 500 ms.
            mBuilder.setVibrate(new long[]{500, 500});
            // The accent color is set only above API 21.
            if (Build.VERSION.SDK_INT > 21) {
                int color = getResources().getColor(R.color.action_bar_color);
                mBuilder.setColor(color);
            }

            if (strType.equalsIgnoreCase("Referral Received") || strType.equalsIgnoreCase("Friend Request Received")
                    || strType.equalsIgnoreCase("Network Transfer Request") || strType.equalsIgnoreCase("Group Transfer Request")) {

                // A single intent serves both buttons; changing its action to "No" makes the
                // second PendingIntent distinct from the "Yes" one even though both use the same
                // request code.
                Intent actionIntent = new Intent(this, PushNotificationService.class);
                actionIntent.putExtra("type", strType);
                actionIntent.putExtra("notification_id", NOTIFICATION_ID);
                actionIntent.putExtra("push_notification_object", mPushNotification);
                actionIntent.setAction("Yes");
                PendingIntent pendingIntentYes = PendingIntent.getService(this, NOTIFICATION_ID, actionIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // Referrals get only a "Deal Close" button, while the other request types get both
                // Accept and Reject.
                if (strType.equalsIgnoreCase("Referral Received")) {
                    mBuilder.addAction(R.drawable.thumbs_up, "Deal Close", pendingIntentYes);
                } else {
                    mBuilder.addAction(R.drawable.ic_yes_black, "Accept", pendingIntentYes);
                }
                if (!strType.equalsIgnoreCase("Referral Received")) {
                    actionIntent.setAction("No");
                    PendingIntent pendingIntentNo = PendingIntent.getService(this, NOTIFICATION_ID, actionIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.addAction(R.drawable.ic_no_black, "Reject", pendingIntentNo);
                }
            }

            // Tapping the notification opens SplashActivity with the push object and a flag
            // marking the launch source.
            Intent homeScreen = new Intent(context, SplashActivity.class);
            homeScreen.putExtra("is_from_push_notification", true);

            homeScreen.putExtra("push_notification_object", mPushNotification);
            // These flags start a fresh task and clear any existing one.
            homeScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The request code matches the notification id, so FLAG_UPDATE_CURRENT only refreshes
            // extras for this notification's own intent.
            PendingIntent intent = PendingIntent.getActivity(context, NOTIFICATION_ID,
                    homeScreen, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(intent);

            // The id is posted first and then incremented, so the next notification uses the next
            // number.
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            /////// increase notification id for every push background notification//////////////
            NOTIFICATION_ID++;
        }
    }
}
