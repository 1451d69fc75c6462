// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBPrivateChatManager (not served by any registry).
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One private chat per opponent user id.
 */
public class QBPrivateChatManager {
    private final Map<Integer, QBPrivateChat> chats = new ConcurrentHashMap<Integer, QBPrivateChat>();
    private final CopyOnWriteArrayList<QBPrivateChatManagerListener> listeners = new CopyOnWriteArrayList<QBPrivateChatManagerListener>();

    QBPrivateChatManager() {
    }

    public void addPrivateChatManagerListener(QBPrivateChatManagerListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removePrivateChatManagerListener(QBPrivateChatManagerListener listener) {
        listeners.remove(listener);
    }

    public QBPrivateChat getChat(int opponentId) {
        return chats.get(opponentId);
    }

    public QBPrivateChat createChat(int opponentId, QBMessageListener<QBPrivateChat> listener) {
        QBPrivateChat chat = chats.get(opponentId);
        if (chat == null) {
            chat = new QBPrivateChat(opponentId);
            chats.put(opponentId, chat);
            notifyCreated(chat, true);
        }
        if (listener != null) {
            chat.addMessageListener(listener);
        }
        return chat;
    }

    /**
     * The chat for a message that arrived from a user no chat was opened with yet.
     */
    QBPrivateChat chatOpenedByOther(int opponentId) {
        QBPrivateChat chat = new QBPrivateChat(opponentId);
        chats.put(opponentId, chat);
        notifyCreated(chat, false);
        return chat;
    }

    private void notifyCreated(QBPrivateChat chat, boolean createdLocally) {
        for (QBPrivateChatManagerListener listener : listeners) {
            listener.chatCreated(chat, createdLocally);
        }
    }
}
