// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBMessageStatusesManager (not served by any registry).
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBMessageStatusListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands delivery and read receipts of private messages to its listeners.
 */
public class QBMessageStatusesManager {
    private final CopyOnWriteArrayList<QBMessageStatusListener> listeners = new CopyOnWriteArrayList<QBMessageStatusListener>();

    QBMessageStatusesManager() {
    }

    public void addMessageStatusListener(QBMessageStatusListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeMessageStatusListener(QBMessageStatusListener listener) {
        listeners.remove(listener);
    }

    void notifyDelivered(String messageId, String dialogId, Integer userId) {
        for (QBMessageStatusListener listener : listeners) {
            listener.processMessageDelivered(messageId, dialogId, userId);
        }
    }

    void notifyRead(String messageId, String dialogId, Integer userId) {
        for (QBMessageStatusListener listener : listeners) {
            listener.processMessageRead(messageId, dialogId, userId);
        }
    }
}
