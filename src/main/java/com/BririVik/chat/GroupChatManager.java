/*
 * Joins a multi-user chat room through the chat service, receives its messages, stores each one in
 * the local chat history and tells the app's screens or notification layer about it. The group
 * chat manager is fetched lazily from the chat service singleton. A single QBGroupChat is created
 * on the first joinGroupChat call and reused afterwards, and sendMessage goes only through that
 * room. Incoming messages arrive in processMessage, which stamps the local time and hands them to
 * insertData for storage and a possible local notification. It then broadcasts them to whichever
 * chat screen the Global flags say is open. The language id read in the constructor is used to
 * translate the notification text.
 */
package com.BririVik.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.BririVik.R;
import com.BririVik.database.DBTableChatHistory;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.PushNotification;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBGroupChat;
import com.quickblox.chat.QBGroupChatManager;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBMessageListenerImpl;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h2>GroupChatManager</h2>
 * <p/>
 * This utility class provides methods for start, stop chat on group chat screen.
 */
public class GroupChatManager extends QBMessageListenerImpl<QBGroupChat> implements ChatManager {

    public static final String TAG = "GroupChatManager";
    private Context context;
    private DBTableChatHistory dbTableChatHistory;
    private DBTableLangTranslation dbTableLangTranslation;
    /**
     * Set only in the constructor, so a language change made later is not seen by this instance.
     */
    private String languageId = "";
    private QBGroupChat groupChat;
    private QBGroupChatManager groupChatManager;

    public GroupChatManager(Context context) {
        this.context = context;
        dbTableChatHistory = new DBTableChatHistory(context);
        dbTableLangTranslation = new DBTableLangTranslation(context);
        languageId = Preferences.getPreference(context, context.getString(R.string.pref_key_language_id));
    }

    /**
     * Called at the start of join and leave so the group manager is fetched from the chat service
     * on first use and cached after that.
     */
    private void initManagerIfNeed() {
        if (groupChatManager == null) {
            groupChatManager = QBChatService.getInstance().getGroupChatManager();
        }
    }

    /**
     * Lets a room obtained elsewhere deliver its messages through this object's processMessage.
     */
    public void setGroupListener(QBGroupChat chat) {
        chat.addMessageListener(this);
    }

    public void joinGroupChat(String roomJid) {
        try {
            initManagerIfNeed();

            // Only the first roomJid passed creates the room; later calls, even with a different
            // JID, join the room already held.
            if (groupChat == null) {
                groupChat = groupChatManager.createGroupChat(roomJid);
            }

            join(groupChat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void leaveGroupChat(String roomJid) {
        try {
            initManagerIfNeed();

            // The room is looked up by its JID, so a room joined elsewhere (the chat login, or
            // another instance) is left too, whether or not this instance joined it.
            QBGroupChat room = groupChatManager.getGroupChat(roomJid);
            if (room != null) {
                room.leave();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void join(final QBGroupChat groupChat) {
        DiscussionHistory history = new DiscussionHistory();
        // A maximum of zero stanzas asks the server for no earlier room messages on join, so only
        // messages sent after joining reach processMessage.
        history.setMaxStanzas(0);
        groupChat.join(history, new QBEntityCallback() {
            @Override
            public void onSuccess(Object o, Bundle bundle) {
                AppLog.e("onSuccess_join_group", "onSuccess_join_group");
                // The listener is attached only after a successful join; on error the room is left
                // without it and only a log entry is made.
                groupChat.addMessageListener(GroupChatManager.this);
            }

            @Override
            public void onError(QBResponseException e) {
                AppLog.e("onError_join_group", "onError_join_group");
                e.printStackTrace();
            }
        });
    }

    /**
     * This method insert the data into database for new received message.
     */
    public void insertData(QBChatMessage message) {
        // Bodies containing "Room is locked" are skipped: not stored and not notified. Any other
        // body must parse as JSON; otherwise the JSONException is caught and the message is
        // dropped.
        if (!message.getBody().contains("Room is locked")) {
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsMessageObjectSays = new JSONObject(message.getBody());
                JSONObject jsObjectSays = new JSONObject();
                jsObjectSays.put("_id", message.getId());
                jsObjectSays.put("message", message.getBody());
                jsObjectSays.put("is_read", "0");
                // A date_sent property carried by the message wins; otherwise the dateSent that
                // processMessage just set, the local receive time, is stored.
                if (message.getProperties().containsKey("date_sent")) {
                    jsObjectSays.put("date_sent", message.getProperties().get("date_sent"));
                } else {
                    jsObjectSays.put("date_sent", message.getDateSent());
                }

                jsonArray.put(jsObjectSays);

                // The row is passed as a one-element array, the form insertIntoChatHistory takes.
                dbTableChatHistory.insertIntoChatHistory(jsonArray);

                // Notification text is the translated new-message label, the sender name, then the
                // decoded chat_message with newlines turned into spaces and cut to 40 characters;
                // a 55-character message keeps its first 40, a 30-character one is kept whole.
                if (!Global.isOnChatDetailScreen && !Global.isOnChatListingScreen) {
                    sendLocalNotification(":" + dbTableLangTranslation.getTranslateWord(languageId, context.getString(R.string.alert_new_message))
                            + " - " + jsMessageObjectSays.optString("sender_name")
                            + "\n" + (CommonUtils.decodeStringToBase64(jsMessageObjectSays.optString("chat_message")).replace("\n", " ").length() > 40 ? CommonUtils.decodeStringToBase64(jsMessageObjectSays.optString("chat_message")).replace("\n", " ").substring(0, 40) : CommonUtils.decodeStringToBase64(jsMessageObjectSays.optString("chat_message")).replace("\n", " ")));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteChatForGroup(String roomId) {
        dbTableChatHistory.deleteChatHistoryForDialogId(roomId);
    }

    /**
     * Nothing is detached here; the room keeps this listener.
     */
    @Override
    public void release() throws XMPPException {
    }

    /**
     * This method used to send message on group chat.
     */
    @Override
    public void sendMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException {
        if (groupChat != null) {
            groupChat.sendMessage(message);

        } else {
            // With no room held, nothing is sent and the caller gets no exception, only a toast.
            Toast.makeText(context, "Join unsuccessful", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This method call when you receive a new message.
     */
    @Override
    public void processMessage(final QBGroupChat groupChat, final QBChatMessage chatMessage) {
        AppLog.e(TAG, "new incoming message: " + chatMessage);

        if (chatMessage.getBody() != null && !chatMessage.getBody().equals("")) {
            // Replaces the sent time with the local clock before storing, which is what insertData
            // falls back to when no date_sent property exists.
            chatMessage.setDateSent(System.currentTimeMillis());
            insertData(chatMessage);

            // Both branches send the same in-package broadcast. When neither screen flag is set,
            // nothing is broadcast, and insertData has already raised the local notification
            // instead.
            if (Global.isOnChatListingScreen) {
                Intent intent = new Intent(TAG);
                intent.putExtra("message", chatMessage);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);

            } else if (Global.isOnChatDetailScreen) {
                Intent intent = new Intent(TAG);
                intent.putExtra("message", chatMessage);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void processError(QBGroupChat groupChat, QBChatException error, QBChatMessage originMessage) {
        AppLog.e(TAG, "processError: " + error.toString());
    }

    /**
     * Method used to send local notification when new message has been received.
     */
    private void sendLocalNotification(String message) {
        PushNotification mPushNotification = new PushNotification();
        mPushNotification.LogStatus = message;
        mPushNotification.type = "Chat";

        // The notification is delivered only while the app is flagged as running; otherwise the
        // object is built and goes nowhere.
        if (Global.ISAPPRUNNING) {
            Intent notificationIntent = new Intent("custom_push_notification");
            notificationIntent.putExtra("push_notification_object", mPushNotification);
            // A local broadcast keeps the intent inside this process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(notificationIntent);
        }
    }
}
