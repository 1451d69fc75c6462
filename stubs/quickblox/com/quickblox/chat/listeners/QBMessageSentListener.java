// Stand-in for the QuickBlox SDK's com.quickblox.chat.listeners.QBMessageSentListener (not served by any registry).
package com.quickblox.chat.listeners;

import com.quickblox.chat.QBChat;
import com.quickblox.chat.model.QBChatMessage;

/**
 * Told once the backend has stored a sent message, or that sending failed.
 */
public interface QBMessageSentListener {
    void processMessageSent(QBChat chat, QBChatMessage message);

    void processMessageFailed(QBChat chat, QBChatMessage message);
}
