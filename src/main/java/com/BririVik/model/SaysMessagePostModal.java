/*
 * Holds one outgoing message: sender and receiver ids and types, the message text, and an optional
 * image path with its media type. Each field has a plain getter and setter with no checks. The
 * class implements `Serializable` so it can travel in Intent extras or Bundles.
 */
package com.BririVik.model;

import java.io.Serializable;

/**
 * No `serialVersionUID` is declared, so the JVM derives one from the class shape, and adding or
 * removing fields changes it.
 */
public class SaysMessagePostModal implements Serializable {
    private String sendBy;
    private String senderType;
    private String receivedBy;
    private String receivedType;
    private String message;

    /**
     * Stays null unless set; nothing here ties `imagePath` to `mediaType`, so callers set both
     * together when sending media.
     */
    private String imagePath;
    private String mediaType;

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getSendBy() {
        return sendBy;
    }

    public void setSendBy(String sendBy) {
        this.sendBy = sendBy;
    }

    public String getSenderType() {
        return senderType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public String getReceivedBy() {
        return receivedBy;
    }

    public void setReceivedBy(String receivedBy) {
        this.receivedBy = receivedBy;
    }

    public String getReceivedType() {
        return receivedType;
    }

    public void setReceivedType(String receivedType) {
        this.receivedType = receivedType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
