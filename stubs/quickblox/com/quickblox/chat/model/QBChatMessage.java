// Stand-in for the QuickBlox SDK's com.quickblox.chat.model.QBChatMessage (not served by any registry).
package com.quickblox.chat.model;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * A chat message. Serializable, as the app passes it in intents. The id is made by the sender
 * when the message is created, so it is known before the backend stores the message.
 */
public class QBChatMessage implements Serializable {
    private static final SecureRandom RANDOM = new SecureRandom();

    private String id;
    private String dialogId;
    private String body;
    private HashMap<String, String> properties = new HashMap<String, String>();
    private long dateSent;
    private Integer senderId;
    private Integer recipientId;
    private boolean markable;

    public QBChatMessage() {
        id = newId();
    }

    /**
     * 24 hex digits: the time in seconds, then 16 random digits.
     */
    private static String newId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000L, RANDOM.nextLong());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public Integer getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Integer recipientId) {
        this.recipientId = recipientId;
    }

    /**
     * A markable private message is answered by a delivery receipt when it arrives.
     */
    public boolean isMarkable() {
        return markable;
    }

    public void setMarkable(boolean markable) {
        this.markable = markable;
    }

    /**
     * Two messages are the same message when their ids are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QBChatMessage) || id == null) {
            return false;
        }
        return id.equals(((QBChatMessage) other).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "QBChatMessage{id=" + id + ", dialogId=" + dialogId + ", senderId=" + senderId
                + ", recipientId=" + recipientId + ", dateSent=" + dateSent + ", properties=" + properties
                + ", body=" + body + "}";
    }
}
