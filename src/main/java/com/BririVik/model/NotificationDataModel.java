/*
 * Mutable record of one notification: who sent it and to whom, with an id, image URL and type for
 * each side, plus its title, message, kind, date, read status and links to a connection and a
 * referenced item. All sixteen fields are strings, so dates, status and kinds are stored unparsed
 * and compared as text by whoever reads them.
 */
package com.BririVik.model;

public class NotificationDataModel {

    private String connectionId;
    private String connectionOwnerId;
    private String connectionUrl;
    private String date;
    /**
     * The from and to fields mirror each other: fromId, fromImageUrl and fromType describe one
     * side, while toId, toImageUrl and toType describe the other, and none of them is filled from
     * its counterpart.
     */
    private String fromId;
    private String fromImageUrl;
    private String fromType;
    private String message;
    private String notificationId;
    /**
     * readStatus is text, not a boolean; the class accepts any value, so the meaning of its
     * contents is set by the code that fills it.
     */
    private String readStatus;
    /**
     * refId is independent of notificationId and connectionId, and this class never links them.
     */
    private String refId;
    private String title;
    private String toId;
    private String toImageUrl;
    private String toType;
    /**
     * type is a free string; no code here branches on its value.
     */
    private String type;

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getConnectionOwnerId() {
        return connectionOwnerId;
    }

    public void setConnectionOwnerId(String connectionOwnerId) {
        this.connectionOwnerId = connectionOwnerId;
    }

    public String getConnectionUrl() {
        return connectionUrl;
    }

    public void setConnectionUrl(String connectionUrl) {
        this.connectionUrl = connectionUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromImageUrl() {
        return fromImageUrl;
    }

    public void setFromImageUrl(String fromImageUrl) {
        this.fromImageUrl = fromImageUrl;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getToImageUrl() {
        return toImageUrl;
    }

    public void setToImageUrl(String toImageUrl) {
        this.toImageUrl = toImageUrl;
    }

    public String getToType() {
        return toType;
    }

    public void setToType(String toType) {
        this.toType = toType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
