/*
 * Runs one-to-one chat through the chat service. It opens or reuses a private chat with an
 * opponent, sends messages, stores incoming ones, and tracks sent, delivered and read states plus
 * typing events. firstInitChat must run before startPrivateChat, sendMessage or release, because
 * it sets privateChatManager and messageStatusesManager, which those methods use. startPrivateChat
 * records the opponent id, which chatCreated and the typing callbacks compare against, and stores
 * the chat in the static privateChat shared by all instances. Each callback updates the chat
 * history table and then broadcasts to the open chat screen, chosen by the Global flags, either
 * the message or a status code of 1, 2 or 3.
 */
package com.BririVik.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.BririVik.R;
import com.BririVik.database.DBTableChatHistory;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.PushNotification;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.quickblox.chat.QBChat;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBMessageStatusesManager;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBIsTypingListener;
import com.quickblox.chat.listeners.QBMessageListenerImpl;
import com.quickblox.chat.listeners.QBMessageSentListener;
import com.quickblox.chat.listeners.QBMessageStatusListener;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;
import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h2>PrivateChatManager</h2>
 * <p/>
 * This utility class provides methods for start, stop chat on private chat screen.
 */
public class PrivateChatManager extends QBMessageListenerImpl<QBPrivateChat> implements ChatManager, QBMessageSentListener, QBPrivateChatManagerListener, QBIsTypingListener, QBMessageStatusListener {

    public static final String TAG = "PrivateChatManager";
    public static final String TAG_TYPING = "PrivateChatManager_typing";
    /**
     * Static, so it is shared by every instance. The chat last started, or adopted in chatCreated
     * for the current opponent, is the one sendMessage uses.
     */
    public static QBPrivateChat privateChat;
    /**
     * Set only by firstInitChat and null until then.
     */
    public QBPrivateChatManager privateChatManager;
    private Context context;
    private DBTableChatHistory dbTableChatHistory;
    private DBTableLangTranslation dbTableLangTranslation;
    private String languageId = "";
    /**
     * Set by startPrivateChat; chatCreated adopts a chat, and the typing callbacks broadcast, only
     * when the participant or user id equals this value.
     */
    private int opponentID = 0;
    /**
     * Starts as an empty message so processMessage can call equals before anything has been sent;
     * after that it holds the last message passed to sendMessage.
     */
    private QBChatMessage lastSentMessage = new QBChatMessage();

    private QBMessageStatusesManager messageStatusesManager;

    public PrivateChatManager(Context context) {
        this.context = context;
        dbTableChatHistory = new DBTableChatHistory(context);
        dbTableLangTranslation = new DBTableLangTranslation(context);
        languageId = Preferences.getPreference(context, context.getString(R.string.pref_key_language_id));
    }

    public void firstInitChat() {
        privateChatManager = QBChatService.getInstance().getPrivateChatManager();
        messageStatusesManager = QBChatService.getInstance().getMessageStatusesManager();
        // Registering as manager listener is what makes chatCreated run for chats opened by other
        // users.
        privateChatManager.addPrivateChatManagerListener(this);
        // Opens a chat whose participant is the logged-in user's own id, with this object
        // listening for its messages.
        privateChatManager.createChat(QBChatService.getInstance().getUser().getId(), this);
    }

    public void startPrivateChat(int dialogPos) {
        try {
            // The parameter is treated as the opponent's user id: it is stored and also passed to
            // getChat and createChat.
            opponentID = dialogPos;
            privateChat = privateChatManager.getChat(dialogPos);

            // A new chat gets this object as message listener through createChat; an existing one
            // needs addMessageListener here.
            if (privateChat == null) {
                privateChat = privateChatManager.createChat(dialogPos, this);
            } else {
                privateChat.addMessageListener(this);
            }

            privateChat.addIsTypingListener(this);
            privateChat.addMessageSentListener(this);
            // Status events come through the shared statuses manager rather than the chat, so
            // delivered and read receipts from any chat reach this object.
            messageStatusesManager.addMessageStatusListener(this);

        } catch (Exception e) {
            // Any failure, including privateChatManager still being null because firstInitChat has
            // not run, ends in the error dialog or toast instead of reaching the caller.
            e.printStackTrace();
            displayDialog(context, context.getString(R.string.app_name), context.getString(R.string.alert_chat_error));
        }
    }


    /**
     * This method insert the data into database for new received message.
     */
    private void insertData(QBChatMessage newMessage) {
        // A null body is ignored. Any other body must be JSON; otherwise the message is dropped
        // after the caught exception.
        if (newMessage.getBody() != null) {
            try {
                JSONObject jsMessageObjectSays = new JSONObject(newMessage.getBody());
                JSONArray jsonArray = new JSONArray();
                JSONObject jsObjectSays = new JSONObject();
                jsObjectSays.put("_id", newMessage.getId());
                jsObjectSays.put("message", newMessage.getBody());
                jsObjectSays.put("is_read", "0");
                // Unlike group chat there is no fallback to dateSent. With no date_sent property,
                // get returns null, and JSONObject.put with null leaves the key out of the row.
                jsObjectSays.put("date_sent", newMessage.getProperties().get("date_sent"));

                jsonArray.put(jsObjectSays);

                dbTableChatHistory.insertIntoChatHistory(jsonArray);

                if (!Global.isOnChatDetailScreen && !Global.isOnChatListingScreen) {
                    // Same notification text as for group chat: the translated label, the sender
                    // name, and the decoded message flattened to one line and cut to 40
                    // characters. It is sent only when neither chat screen is open.
                    sendLocalNotification(":" + dbTableLangTranslation.getTranslateWord(languageId, context.getString(R.string.alert_new_message))
                            + " - " + jsMessageObjectSays.optString("sender_name")
                            + "\n" + (CommonUtils.decodeStringToBase64(jsMessageObjectSays.optString("chat_message")).replace("\n", " ").length() > 40 ? CommonUtils.decodeStringToBase64(jsMessageObjectSays.optString("chat_message")).replace("\n", " ").substring(0, 40) : CommonUtils.decodeStringToBase64(jsMessageObjectSays.optString("chat_message")).replace("\n", " ")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method used to send message on chat.
     */
    @Override
    public void sendMessage(QBChatMessage chatMessage) throws XMPPException, SmackException.NotConnectedException {
        if (privateChat == null) {
            displayDialog(context, context.getString(R.string.app_name), context.getString(R.string.alert_chat_error));
        } else {
            // Stored before sending so that processMessage skips an incoming message equal to this
            // one.
            lastSentMessage = chatMessage;
            privateChat.sendMessage(chatMessage);
        }
    }

    @Override
    public void release() {
        // This expects firstInitChat and startPrivateChat to have run, since it uses privateChat
        // and both managers directly.
        privateChat.removeMessageListener(this);
        privateChat.removeIsTypingListener(this);
        privateChat.removeMessageSentListener(this);
        messageStatusesManager.removeMessageStatusListener(this);
        privateChatManager.removePrivateChatManagerListener(this);
    }

    /**
     * This method call when you receive a new message.
     */
    @Override
    public void processMessage(QBPrivateChat chat, final QBChatMessage message) {
        AppLog.e(TAG, "new incoming message: " + message.toString());

        // A message equal to the last one sent is only logged: nothing is stored or broadcast.
        if (lastSentMessage.equals(message)) {
            AppLog.e("processMessage_lastSentMessage_if", "processMessage_lastSentMessage_if");

        } else {
            // Null or empty bodies are ignored. The received date is not replaced here, so the
            // stored date_sent comes only from the message properties.
            if (message.getBody() != null && !message.getBody().equals("")) {
                insertData(message);

                if (Global.isOnChatListingScreen) {
                    Intent intent = new Intent(TAG);
                    intent.putExtra("message", message);
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);

                } else if (Global.isOnChatDetailScreen) {
                    Intent intent = new Intent(TAG);
                    intent.putExtra("message", message);
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                }
            }
        }
    }

    @Override
    public void processError(QBPrivateChat chat, QBChatException error, QBChatMessage originChatMessage) {
        AppLog.e(TAG, "processError: " + error.toString());
    }

    @Override
    public void chatCreated(final QBPrivateChat chat, final boolean createdLocally) {
        // Only chats opened by the other side are handled here; chats created locally are set up
        // in startPrivateChat. Listeners are added for any participant, so their messages are
        // stored, but only the current opponent's chat becomes privateChat.
        if (!createdLocally) {
            if (opponentID == chat.getParticipant()) {
                privateChat = chat;
            }
            chat.addMessageListener(this);

            chat.addIsTypingListener(this);
            chat.addMessageSentListener(this);
            messageStatusesManager.addMessageStatusListener(this);
        }
    }

    /**
     * Method used to send local notification when new message has been received.
     */
    private void sendLocalNotification(String message) {
        PushNotification mPushNotification = new PushNotification();
        mPushNotification.LogStatus = message;
        mPushNotification.type = "Chat";

        if (Global.ISAPPRUNNING) {
            Intent notificationIntent = new Intent("custom_push_notification");
            notificationIntent.putExtra("push_notification_object", mPushNotification);
            LocalBroadcastManager.getInstance(context).sendBroadcast(notificationIntent);
        }
    }

    private void displayDialog(Context context, String title, String message) {
        String languageId = Preferences.getPreference(context, context.getString(R.string.pref_key_language_id));
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);

        // A title equal to the app name produces a dialog with no title bar, as in every call in
        // this class; any other title is translated.
        if (title.equalsIgnoreCase(context.getString(R.string.app_name))) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dialog.setTitle(dbTableLangTranslation.getTranslateWord(languageId, title));
        }

        String messageLangChange = dbTableLangTranslation.getTranslateWord(languageId, message);
        // The untranslated text is used when the translation is null or empty. The OK label below
        // falls back only on null.
        dialog.setMessage(!TextUtils.isEmpty(messageLangChange) ? messageLangChange : message);
        String okStrLangChange = dbTableLangTranslation.getTranslateWord(languageId, context.getString(android.R.string.ok));
        String okStr = okStrLangChange == null ? context.getString(android.R.string.ok) : okStrLangChange;

        dialog.setButton(Dialog.BUTTON_NEUTRAL, okStr, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogIn, int which) {
                dialogIn.dismiss();
            }
        });
        // The app builds this manager with the application context, which cannot hold a dialog
        // window, so the message is shown as a toast there.
        if (context instanceof Activity) {
            dialog.show();
        } else {
            Toast.makeText(context, !TextUtils.isEmpty(messageLangChange) ? messageLangChange : message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void processMessageSent(QBChat qbChat, QBChatMessage qbChatMessage) {
        AppLog.e("processMessageSent", "processMessageSent");
        // Status codes are 1 for sent, 2 for delivered and 3 for read. Each is written to the row
        // by message id and broadcast as the string extra message_status.
        dbTableChatHistory.updateMessageStateForSent(qbChatMessage.getId(), 1);

        if (Global.isOnChatListingScreen) {
            Intent intent = new Intent(TAG);
            intent.putExtra("message_status", "1");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);

        } else if (Global.isOnChatDetailScreen) {
            Intent intent = new Intent(TAG);
            intent.putExtra("message_status", "1");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void processMessageFailed(QBChat qbChat, QBChatMessage qbChatMessage) {
        // Failures are only logged; the stored row keeps its earlier state.
        AppLog.e("processMessageFailed", "processMessageFailed");
    }

    @Override
    public void processMessageDelivered(String messageID, String publisherID, Integer userID) {
        // Receipts whose userID is the logged-in user are ignored, so only the other side's
        // confirmations change a row's state.
        if (!userID.equals(Global.chatService.getUser().getId())) {
            AppLog.e("processMessageDelivered", "processMessageDelivered");
            dbTableChatHistory.updateMessageStateForDelivered(messageID, 2);

            if (Global.isOnChatListingScreen) {
                Intent intent = new Intent(TAG);
                intent.putExtra("message_status", "2");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);

            } else if (Global.isOnChatDetailScreen) {
                Intent intent = new Intent(TAG);
                intent.putExtra("message_status", "2");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void processMessageRead(String messageID, String publisherID, Integer userID) {
        if (!userID.equals(Global.chatService.getUser().getId())) {
            AppLog.e("processMessageRead", "processMessageRead");
            dbTableChatHistory.updateMessageStateForRead(messageID, 3);

            if (Global.isOnChatListingScreen) {
                Intent intent = new Intent(TAG);
                intent.putExtra("message_status", "3");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);

            } else if (Global.isOnChatDetailScreen) {
                Intent intent = new Intent(TAG);
                intent.putExtra("message_status", "3");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void processUserIsTyping(Object object, final Integer userId) {
        // The event must come from the current opponent and not from the logged-in user. Typing in
        // a chat with anyone else produces no broadcast.
        if (opponentID == userId && !userId.equals(Global.chatService.getUser().getId())) {
            Intent isTypingIntent = new Intent(TAG_TYPING);
            isTypingIntent.putExtra("isTyping", true);
            isTypingIntent.setPackage(context.getPackageName());
            context.sendBroadcast(isTypingIntent);
        }
    }

    @Override
    public void processUserStopTyping(Object object, final Integer userId) {
        // Mirrors the typing check and sends isTyping false, so the open screen can clear its
        // indicator.
        if (opponentID == userId && !userId.equals(Global.chatService.getUser().getId())) {
            Intent isTypingIntent = new Intent(TAG_TYPING);
            isTypingIntent.putExtra("isTyping", false);
            isTypingIntent.setPackage(context.getPackageName());
            context.sendBroadcast(isTypingIntent);
        }
    }
}
