/*
 * Holds one chat message as a mutable value object. It covers message and sender identifiers,
 * sender and receiver names and image paths, the text, a timestamp string, an attachment path and
 * integer type, a status string, and read and first-item flags. Accessors store or return values
 * unchanged with no checks. Unlike the referral and network models, it does not implement
 * Serializable.
 */
package com.BririVik.model;

public class SaysConversationModel {

    //Message Model
    private String messageId;
    /**
     * The text fields here start null, except messageStatus, which starts as an empty string.
     */
    private String senderId;
    private String senderName;
    private String senderImagePath;
    private String receiverId;
    private String receiverName;
    private String receiverImagePath;
    private String saysmessage;

    /**
     * The timestamp is kept as text; nothing here parses or compares it.
     */
    private String messageDateTime;
    private String attachmentpath;
    private String messageStatus ="";
    /**
     * Defaults to false and changes only through setFirstItem; no method here sets it from message
     * order or dates.
     */
    private boolean isFirstItem = false;

    public String getChatSenderId() {
        return chatSenderId;
    }

    public void setChatSenderId(String chatSenderId) {
        this.chatSenderId = chatSenderId;
    }

    /**
     * Declared after its accessors but still ordinary instance state. It is stored apart from
     * senderId, and neither setter updates the other.
     */
    private  String chatSenderId;

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    /**
     * The type code is an int that holds the Java default of 0 until setAttachmentType runs; no
     * range is checked.
     */
    private int attachmentType;
    private boolean isRead = false;

    public boolean isRead() {
        return isRead;
    }

    /**
     * Named setIsRead while its reader is isRead, so call sites must use this exact name.
     */
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getMessageDateTime() {
        return messageDateTime;
    }

    public void setMessageDateTime(String messageDateTime) {
        this.messageDateTime = messageDateTime;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getAttachmentpath() {
        return attachmentpath;
    }

    public void setAttachmentpath(String attachmentpath) {
        this.attachmentpath = attachmentpath;
    }

    public String getSenderImagePath() {
        return senderImagePath;
    }

    public void setSenderImagePath(String senderImagePath) {
        this.senderImagePath = senderImagePath;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSaysmessage() {
        return saysmessage;
    }

    public void setSaysmessage(String saysmessage) {
        this.saysmessage = saysmessage;
    }

    public String getReceiverImagePath() {
        return receiverImagePath;
    }

    public void setReceiverImagePath(String receiverImagePath) {
        this.receiverImagePath = receiverImagePath;
    }

    public void setFirstItem(boolean isFirstItem) {
        this.isFirstItem = isFirstItem;
    }

    public boolean isFirstItem() {
        return isFirstItem;
    }
}
