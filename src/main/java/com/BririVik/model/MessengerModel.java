/*
 * Describes one messenger entry: an id, messenger name, type, URL, image URL, an active flag and a
 * userId, each set independently through plain setters with no logic between them.
 */
package com.BririVik.model;

public class MessengerModel {

    /**
     * Defaults to false until setActive is called.
     */
    private boolean active;
    private String id;
    private String imageUrl;
    private String messenger;
    /**
     * Stored exactly as given; nothing here builds, checks or joins it with the messenger name.
     */
    private String messengerUrl;
    private String type;
    private String userId;

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMessenger(String messenger) {
        this.messenger = messenger;
    }

    public String getMessenger() {
        return messenger;
    }

    public void setMessengerUrl(String messengerUrl) {
        this.messengerUrl = messengerUrl;
    }

    public String getMessengerUrl() {
        return messengerUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
