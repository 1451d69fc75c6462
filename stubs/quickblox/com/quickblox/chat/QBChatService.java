// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBChatService (not served by any registry).
package com.quickblox.chat;

import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBHttp;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The chat connection. Logging in opens a session with the backend and starts a thread that
 * asks it ("poll") for this user's undelivered messages; each one is handed, on the main looper,
 * to the listeners of its private chat or joined room, or, for typing notifications and
 * receipts, to the typing and status listeners.
 */
public class QBChatService {
    /**
     * Property that marks a message carrying a typing notification or a receipt instead of text.
     */
    static final String NOTIFY = "notification_type";
    static final String NOTIFY_TYPING = "typing";
    static final String NOTIFY_STOP_TYPING = "stop_typing";
    static final String NOTIFY_DELIVERED = "delivered";
    static final String NOTIFY_READ = "read";
    /**
     * Property naming the message a receipt is about.
     */
    static final String RECEIPT_MESSAGE_ID = "message_id";
    /**
     * Property that carries the markable flag.
     */
    static final String MARKABLE = "markable";

    private static final long POLL_PAUSE_MS = 1000;
    private static final long RETRY_PAUSE_MS = 3000;

    private static QBChatService instance;

    private final QBPrivateChatManager privateChatManager = new QBPrivateChatManager();
    private final QBGroupChatManager groupChatManager = new QBGroupChatManager();
    private final QBMessageStatusesManager messageStatusesManager = new QBMessageStatusesManager();
    private volatile QBUser user;
    private volatile boolean loggedIn;
    private Poller poller;

    public static synchronized QBChatService getInstance() {
        if (instance == null) {
            instance = new QBChatService();
        }
        return instance;
    }

    // Options of the XMPP connection that do not apply to the HTTP transport of this replacement.

    public static void setDebugEnabled(boolean enabled) {
    }

    public void setUseStreamManagement(boolean enabled) {
    }

    public void setReconnectionAllowed(boolean allowed) {
    }

    public void enableCarbons() throws XMPPException, SmackException {
    }

    /**
     * The poller's requests tell the backend the user is there, so no separate presence is sent.
     */
    public void startAutoSendPresence(int intervalSeconds) throws SmackException.NotLoggedInException {
        if (!loggedIn) {
            throw new SmackException.NotLoggedInException();
        }
    }

    public QBPrivateChatManager getPrivateChatManager() {
        return privateChatManager;
    }

    public QBGroupChatManager getGroupChatManager() {
        return groupChatManager;
    }

    public QBMessageStatusesManager getMessageStatusesManager() {
        return messageStatusesManager;
    }

    public QBUser getUser() {
        return user;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Opens a session for the user's login and password ("session"), keeps its token and starts
     * receiving messages.
     */
    public void login(final QBUser qbUser, QBEntityCallback<Void> callback) {
        // The real SDK logs in over an XMPP connection; this stub instead opens a new HTTP session
        // and takes the user's id from the backend's answer, replacing any id the caller had set.
        QBHttp.call(new QBHttp.Request<Void>() {
            @Override
            public Void run() throws QBResponseException {
                QBSession session = QBAuth.openSession(qbUser);
                qbUser.setId(session.getUserId());
                user = qbUser;
                loggedIn = true;
                startPoller();
                return null;
            }
        }, callback);
    }

    public void logout() throws SmackException.NotConnectedException {
        loggedIn = false;
        stopPoller();
    }

    public void logout(QBEntityCallback<Void> callback) {
        loggedIn = false;
        stopPoller();
        // The real SDK closes its XMPP connection on logout; here neither logout sends anything to
        // the backend, and the request posted below does no work.
        QBHttp.call(new QBHttp.Request<Void>() {
            @Override
            public Void run() {
                return null;
            }
        }, callback);
    }

    /**
     * Stops receiving. The chats and their listeners stay, for the next login.
     */
    public void destroy() {
        loggedIn = false;
        stopPoller();
    }

    /**
     * Calls "history" {token, dialogId, limit, skip}. Typing notifications and receipts are left
     * out; the upper bound and the order asked for are applied to what the backend answers.
     */
    public static void getDialogMessages(final QBDialog dialog, final QBRequestGetBuilder builder,
                                         QBEntityCallback<ArrayList<QBChatMessage>> callback) {
        QBHttp.call(new QBHttp.Request<ArrayList<QBChatMessage>>() {
            @Override
            public ArrayList<QBChatMessage> run() throws QBResponseException {
                JSONArray list;
                try {
                    // Only the builder's limit, lte and descending flag are used, and skip is
                    // always sent as 0, whereas the real SDK passes the builder's paging and
                    // filters to the server.
                    JSONObject body = QBHttp.withToken()
                            .put("dialogId", dialog.getDialogId())
                            .put("limit", builder.getLimit())
                            .put("skip", 0);
                    list = QBHttp.post("history", body).optJSONArray("messages");
                } catch (JSONException e) {
                    throw new QBResponseException("history: " + e.getMessage(), e);
                }
                ArrayList<QBChatMessage> messages = new ArrayList<QBChatMessage>();
                for (QBChatMessage message : parseMessages(list)) {
                    if (message.getProperty(NOTIFY) != null) {
                        continue;
                    }
                    if (builder.getLte() != null && message.getDateSent() > builder.getLte()) {
                        continue;
                    }
                    messages.add(message);
                }
                if (builder.isSortDesc()) {
                    Collections.sort(messages, new Comparator<QBChatMessage>() {
                        @Override
                        public int compare(QBChatMessage a, QBChatMessage b) {
                            return Long.compare(b.getDateSent(), a.getDateSent());
                        }
                    });
                }
                while (messages.size() > builder.getLimit()) {
                    messages.remove(messages.size() - 1);
                }
                return messages;
            }
        }, callback);
    }

    /**
     * The user id of the session.
     *
     * @throws SmackException.NotConnectedException when no session has been opened
     */
    static Integer requireSession() throws SmackException.NotConnectedException {
        Integer me = QBHttp.getUserId();
        if (QBHttp.getToken() == null || me == null) {
            throw new SmackException.NotConnectedException("No chat session");
        }
        return me;
    }

    /**
     * The dialog id of the private chat of two users, the same on both sides.
     */
    static String privateDialogId(int userA, int userB) {
        return "private_" + Math.min(userA, userB) + "_" + Math.max(userA, userB);
    }

    /**
     * Calls "send" {token, dialogId, recipientId, body, properties, messageId} -> {id, dateSent}.
     */
    static void send(final QBChatMessage message, QBEntityCallback<Void> callback) {
        QBHttp.call(new QBHttp.Request<Void>() {
            @Override
            public Void run() throws QBResponseException {
                try {
                    JSONObject properties = new JSONObject();
                    for (Map.Entry<String, String> property : message.getProperties().entrySet()) {
                        properties.put(property.getKey(), property.getValue());
                    }
                    if (message.isMarkable()) {
                        properties.put(MARKABLE, "1");
                    }
                    JSONObject body = QBHttp.withToken()
                            .put("dialogId", message.getDialogId())
                            .put("recipientId", message.getRecipientId() == null ? 0 : message.getRecipientId())
                            .put("body", message.getBody() == null ? "" : message.getBody())
                            .put("properties", properties)
                            .put("messageId", message.getId());
                    QBHttp.post("send", body);
                    return null;
                } catch (JSONException e) {
                    throw new QBResponseException("send: " + e.getMessage(), e);
                }
            }
        }, callback);
    }

    /**
     * Sends a typing notification or a receipt: a message with an empty body and the
     * notification_type property.
     */
    static void sendNotification(int recipientId, String dialogId, String type, String aboutMessageId) {
        QBChatMessage notification = new QBChatMessage();
        notification.setRecipientId(recipientId);
        notification.setDialogId(dialogId);
        notification.setBody("");
        notification.setProperty(NOTIFY, type);
        if (aboutMessageId != null) {
            notification.setProperty(RECEIPT_MESSAGE_ID, aboutMessageId);
        }
        send(notification, null);
    }

    private static List<QBChatMessage> parseMessages(JSONArray list) throws QBResponseException {
        List<QBChatMessage> messages = new ArrayList<QBChatMessage>();
        if (list == null) {
            return messages;
        }
        try {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                QBChatMessage message = new QBChatMessage();
                message.setId(item.optString("id"));
                message.setDialogId(item.optString("dialogId"));
                message.setSenderId(item.optInt("senderId"));
                message.setRecipientId(item.optInt("recipientId"));
                message.setBody(item.optString("body"));
                message.setDateSent(item.optLong("dateSent"));
                JSONObject properties = item.optJSONObject("properties");
                if (properties != null) {
                    Iterator<String> keys = properties.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        message.setProperty(key, properties.getString(key));
                    }
                }
                if (message.getProperties().remove(MARKABLE) != null) {
                    message.setMarkable(true);
                }
                messages.add(message);
            }
        } catch (JSONException e) {
            throw new QBResponseException("bad message list: " + e.getMessage(), e);
        }
        return messages;
    }

    private synchronized void startPoller() {
        stopPoller();
        poller = new Poller();
        poller.start();
    }

    private synchronized void stopPoller() {
        if (poller != null) {
            poller.running = false;
            poller.interrupt();
            poller = null;
        }
    }

    /**
     * Runs on the main looper.
     */
    private void dispatch(QBChatMessage message) {
        Integer sender = message.getSenderId();
        if (message.getRecipientId() == null || message.getRecipientId() == 0) {
            QBGroupChat room = groupChatManager.getGroupChat(message.getDialogId());
            if (room != null && room.isJoined()) {
                room.deliver(message);
            }
            return;
        }
        String type = message.getProperty(NOTIFY);
        if (type == null) {
            QBPrivateChat chat = privateChatManager.getChat(sender);
            if (chat == null) {
                chat = privateChatManager.chatOpenedByOther(sender);
            }
            chat.deliver(message);
            if (message.isMarkable()) {
                sendNotification(sender, message.getDialogId(), NOTIFY_DELIVERED, message.getId());
            }
        } else if (NOTIFY_TYPING.equals(type) || NOTIFY_STOP_TYPING.equals(type)) {
            QBPrivateChat chat = privateChatManager.getChat(sender);
            if (chat != null) {
                chat.deliverTyping(sender, NOTIFY_TYPING.equals(type));
            }
        } else if (NOTIFY_DELIVERED.equals(type)) {
            messageStatusesManager.notifyDelivered(message.getProperty(RECEIPT_MESSAGE_ID), message.getDialogId(), sender);
        } else if (NOTIFY_READ.equals(type)) {
            messageStatusesManager.notifyRead(message.getProperty(RECEIPT_MESSAGE_ID), message.getDialogId(), sender);
        }
    }

    /**
     * Asks the backend for undelivered messages about once a second while logged in.
     */
    private final class Poller extends Thread {
        volatile boolean running = true;

        Poller() {
            super("quickblox-poller");
            setDaemon(true);
        }

        @Override
        public void run() {
            while (running) {
                long pause = POLL_PAUSE_MS;
                try {
                    // The real SDK receives messages pushed over XMPP, but here they come from
                    // polling, so a message can arrive about a second late, or up to three seconds
                    // after a failed request.
                    final List<QBChatMessage> messages = parseMessages(
                            QBHttp.post("poll", QBHttp.withToken()).optJSONArray("messages"));
                    if (!messages.isEmpty()) {
                        QBHttp.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                for (QBChatMessage message : messages) {
                                    dispatch(message);
                                }
                            }
                        });
                        pause = 0;
                    }
                } catch (QBResponseException e) {
                    pause = RETRY_PAUSE_MS;
                }
                if (pause > 0) {
                    try {
                        Thread.sleep(pause);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }
}
