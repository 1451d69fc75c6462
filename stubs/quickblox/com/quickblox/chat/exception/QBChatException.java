// Stand-in for the QuickBlox SDK's com.quickblox.chat.exception.QBChatException (not served by any registry).
package com.quickblox.chat.exception;

public class QBChatException extends Exception {
    public QBChatException(String message) {
        super(message);
    }
}
