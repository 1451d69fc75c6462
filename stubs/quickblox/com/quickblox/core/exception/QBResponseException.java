// Stand-in for the QuickBlox SDK's com.quickblox.core.exception.QBResponseException (not served by any registry).
package com.quickblox.core.exception;

/**
 * An error answered by the chat backend ({"error": "..."}) or a failed connection to it.
 */
public class QBResponseException extends Exception {
    public QBResponseException(String message) {
        super(message);
    }

    public QBResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
