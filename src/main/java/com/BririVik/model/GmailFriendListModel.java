/*
 * Represents one friend-list entry as plain fields: name, two image strings, several ids, status
 * text and sender, plus an iBNUser flag and a selected flag. Every field is set on its own through
 * a setter and read back unchanged, with no logic tying the ids or flags together; strings stay
 * null and flags false until set.
 */
package com.BririVik.model;

public class GmailFriendListModel {

    private String country;
    private String ibnId;
    /**
     * Accessors are isIBNUser and setIBNUser, matching the field's odd capitalization; defaults to
     * false.
     */
    private boolean iBNUser;
    /**
     * imagePath and profileImage are separate strings; nothing here picks one over the other.
     */
    private String imagePath;
    private String name;
    private String profileImage;
    /**
     * A mutable flag that callers flip per entry; it starts false for each new object.
     */
    private boolean selected;
    private String sender;
    private String socialMediaId;
    private String status;
    private String userId;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIbnId() {
        return ibnId;
    }

    public void setIbnId(String ibnId) {
        this.ibnId = ibnId;
    }

    public boolean isIBNUser() {
        return iBNUser;
    }

    public void setIBNUser(boolean iBNUser) {
        this.iBNUser = iBNUser;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSocialMediaId() {
        return socialMediaId;
    }

    public void setSocialMediaId(String socialMediaId) {
        this.socialMediaId = socialMediaId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
