// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBPrivateChat (not served by any registry).
package com.quickblox.chat;

import android.os.Bundle;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBIsTypingListener;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.listeners.QBMessageSentListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A one-to-one chat with the user whose chat id is the participant. Messages, typing
 * notifications and read receipts are sent through the backend's "send" call; a message goes to
 * its recipient id when it has one, else to the participant.
 */
public class QBPrivateChat extends QBChat {
    private final int participant;
    private final CopyOnWriteArrayList<QBMessageListener<QBPrivateChat>> messageListeners = new CopyOnWriteArrayList<QBMessageListener<QBPrivateChat>>();
    private final CopyOnWriteArrayList<QBIsTypingListener<QBPrivateChat>> typingListeners = new CopyOnWriteArrayList<QBIsTypingListener<QBPrivateChat>>();
    private final CopyOnWriteArrayList<QBMessageSentListener> sentListeners = new CopyOnWriteArrayList<QBMessageSentListener>();
    /**
     * True between a typing notification and the stop notification, so typing is sent once.
     */
    private boolean typingSent;

    QBPrivateChat(int participant) {
        this.participant = participant;
    }

    public int getParticipant() {
        return participant;
    }

    public void addMessageListener(QBMessageListener<QBPrivateChat> listener) {
        messageListeners.addIfAbsent(listener);
    }

    public void removeMessageListener(QBMessageListener<QBPrivateChat> listener) {
        messageListeners.remove(listener);
    }

    public void addIsTypingListener(QBIsTypingListener<QBPrivateChat> listener) {
        typingListeners.addIfAbsent(listener);
    }

    public void addMessageSentListener(QBMessageSentListener listener) {
        sentListeners.addIfAbsent(listener);
    }

    public void removeIsTypingListener(QBIsTypingListener<QBPrivateChat> listener) {
        typingListeners.remove(listener);
    }

    public void removeMessageSentListener(QBMessageSentListener listener) {
        sentListeners.remove(listener);
    }

    @Override
    public void sendMessage(final QBChatMessage message) throws XMPPException, SmackException.NotConnectedException {
        Integer me = QBChatService.requireSession();
        if (message.getSenderId() == null) {
            message.setSenderId(me);
        }
        if (message.getRecipientId() == null) {
            message.setRecipientId(participant);
        }
        message.setDialogId(QBChatService.privateDialogId(me, message.getRecipientId()));
        // The message goes to the chat backend's HTTP "send" call through QBChatService.send. The
        // QuickBlox SDK instead sends chat messages over its XMPP connection.
        QBChatService.send(message, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle params) {
                for (QBMessageSentListener listener : sentListeners) {
                    listener.processMessageSent(QBPrivateChat.this, message);
                }
            }

            @Override
            public void onError(QBResponseException e) {
                for (QBMessageSentListener listener : sentListeners) {
                    listener.processMessageFailed(QBPrivateChat.this, message);
                }
                for (QBMessageListener<QBPrivateChat> listener : messageListeners) {
                    listener.processError(QBPrivateChat.this, new QBChatException(e.getMessage()), message);
                }
            }
        });
    }

    public void sendIsTypingNotification() throws XMPPException, SmackException.NotConnectedException {
        Integer me = QBChatService.requireSession();
        if (!typingSent) {
            typingSent = true;
            QBChatService.sendNotification(participant, QBChatService.privateDialogId(me, participant), QBChatService.NOTIFY_TYPING, null);
        }
    }

    public void sendStopTypingNotification() throws XMPPException, SmackException.NotConnectedException {
        Integer me = QBChatService.requireSession();
        if (typingSent) {
            typingSent = false;
            QBChatService.sendNotification(participant, QBChatService.privateDialogId(me, participant), QBChatService.NOTIFY_STOP_TYPING, null);
        }
    }

    /**
     * Sends a read receipt for the message to its sender.
     */
    public void readMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException {
        Integer me = QBChatService.requireSession();
        int sender = message.getSenderId() != null ? message.getSenderId() : participant;
        QBChatService.sendNotification(sender, QBChatService.privateDialogId(me, sender), QBChatService.NOTIFY_READ, message.getId());
    }

    void deliver(QBChatMessage message) {
        for (QBMessageListener<QBPrivateChat> listener : messageListeners) {
            listener.processMessage(this, message);
        }
    }

    void deliverTyping(Integer userId, boolean typing) {
        for (QBIsTypingListener<QBPrivateChat> listener : typingListeners) {
            if (typing) {
                listener.processUserIsTyping(this, userId);
            } else {
                listener.processUserStopTyping(this, userId);
            }
        }
    }
}
