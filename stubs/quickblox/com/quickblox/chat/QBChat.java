// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBChat (not served by any registry).
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * A private chat with one user or a group chat in a room.
 */
public abstract class QBChat {
    public abstract void sendMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException;
}
