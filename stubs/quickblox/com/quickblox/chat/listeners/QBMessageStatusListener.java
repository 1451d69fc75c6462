// Stand-in for the QuickBlox SDK's com.quickblox.chat.listeners.QBMessageStatusListener (not served by any registry).
package com.quickblox.chat.listeners;

/**
 * Delivery and read receipts: the message id, its dialog id and the user who received or read it.
 */
public interface QBMessageStatusListener {
    void processMessageDelivered(String messageId, String dialogId, Integer userId);

    void processMessageRead(String messageId, String dialogId, Integer userId);
}
