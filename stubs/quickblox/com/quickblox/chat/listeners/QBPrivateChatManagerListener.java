// Stand-in for the QuickBlox SDK's com.quickblox.chat.listeners.QBPrivateChatManagerListener (not served by any registry).
package com.quickblox.chat.listeners;

import com.quickblox.chat.QBPrivateChat;

public interface QBPrivateChatManagerListener {
    /**
     * createdLocally is false when the chat was opened by a message from the other user.
     */
    void chatCreated(QBPrivateChat chat, boolean createdLocally);
}
