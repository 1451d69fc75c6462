package com.BririVik.chat;

import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * <h2>ChatManager</h2>
 * <p/>
 * This is an interface for the chat manager, we should create the chat manager to communicate with chat using its methods.
 */
public interface ChatManager {
    /**
     * Implemented by both the private and group chat managers. In the group manager, release does
     * nothing.
     */
    void sendMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException;

    void release() throws XMPPException;
}
