// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBGroupChat (not served by any registry).
package com.quickblox.chat;

import android.os.Bundle;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBHttp;
import com.quickblox.core.exception.QBResponseException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.json.JSONException;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A chat room. Joining tells the backend ("join"), which then hands this user the room's
 * messages through "poll". As in a chat room, a message sent here also reaches the sender's own
 * listeners once the backend has stored it. A room that is joined answers a second join with an
 * error, so its messages reach the session once.
 */
public class QBGroupChat extends QBChat {
    private final String jid;
    private final CopyOnWriteArrayList<QBMessageListener<QBGroupChat>> messageListeners = new CopyOnWriteArrayList<QBMessageListener<QBGroupChat>>();
    private volatile boolean joined;

    QBGroupChat(String jid) {
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }

    public boolean isJoined() {
        return joined;
    }

    public void addMessageListener(QBMessageListener<QBGroupChat> listener) {
        messageListeners.addIfAbsent(listener);
    }

    public void removeMessageListener(QBMessageListener<QBGroupChat> listener) {
        messageListeners.remove(listener);
    }

    /**
     * Earlier messages are not replayed on join, whatever the history asks for.
     */
    public void join(DiscussionHistory history, QBEntityCallback<Void> callback) {
        QBHttp.call(new QBHttp.Request<Void>() {
            @Override
            public Void run() throws QBResponseException {
                if (joined) {
                    throw new QBResponseException("Room " + jid + " is already joined");
                }
                try {
                    QBHttp.post("join", QBHttp.withToken().put("dialogId", jid));
                } catch (JSONException e) {
                    throw new QBResponseException("join: " + e.getMessage(), e);
                }
                joined = true;
                return null;
            }
        }, callback);
    }

    /**
     * Stops handing this room's messages to its listeners.
     */
    public void leave() throws XMPPException, SmackException.NotConnectedException {
        joined = false;
    }

    /**
     * @throws IllegalStateException when the room has not been joined (yet)
     */
    @Override
    public void sendMessage(final QBChatMessage message) throws XMPPException, SmackException.NotConnectedException {
        Integer me = QBChatService.requireSession();
        if (!joined) {
            throw new IllegalStateException("Room " + jid + " is not joined");
        }
        message.setSenderId(me);
        message.setRecipientId(0);
        message.setDialogId(jid);
        QBChatService.send(message, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle params) {
                deliver(message);
            }

            @Override
            public void onError(QBResponseException e) {
                for (QBMessageListener<QBGroupChat> listener : messageListeners) {
                    listener.processError(QBGroupChat.this, new QBChatException(e.getMessage()), message);
                }
            }
        });
    }

    void deliver(QBChatMessage message) {
        for (QBMessageListener<QBGroupChat> listener : messageListeners) {
            listener.processMessage(this, message);
        }
    }
}
