// Stand-in for the QuickBlox SDK's com.quickblox.chat.listeners.QBIsTypingListener (not served by any registry).
package com.quickblox.chat.listeners;

public interface QBIsTypingListener<T> {
    void processUserIsTyping(T chat, Integer userId);

    void processUserStopTyping(T chat, Integer userId);
}
