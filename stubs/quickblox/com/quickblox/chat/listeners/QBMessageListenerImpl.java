// Stand-in for the QuickBlox SDK's com.quickblox.chat.listeners.QBMessageListenerImpl (not served by any registry).
package com.quickblox.chat.listeners;

import com.quickblox.chat.QBChat;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;

public class QBMessageListenerImpl<T extends QBChat> implements QBMessageListener<T> {
    @Override
    public void processMessage(T chat, QBChatMessage message) {
    }

    @Override
    public void processError(T chat, QBChatException error, QBChatMessage originMessage) {
    }
}
