// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBGroupChatManager (not served by any registry).
package com.quickblox.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One group chat per room id (the room JID the app stores as the dialog id).
 */
public class QBGroupChatManager {
    private final Map<String, QBGroupChat> chats = new ConcurrentHashMap<String, QBGroupChat>();

    QBGroupChatManager() {
    }

    public synchronized QBGroupChat createGroupChat(String roomJid) {
        QBGroupChat chat = chats.get(roomJid);
        if (chat == null) {
            chat = new QBGroupChat(roomJid);
            chats.put(roomJid, chat);
        }
        return chat;
    }

    public QBGroupChat getGroupChat(String roomJid) {
        return roomJid == null ? null : chats.get(roomJid);
    }
}
