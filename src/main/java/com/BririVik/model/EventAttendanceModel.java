/*
 * Holds one attendee of an event: an attend flag, a record id, a QR code, a status, and the user's
 * id, name, email, country and profile image URL. Accessors store and return values unchanged.
 */
package com.BririVik.model;

public class EventAttendanceModel {

    /**
     * False until setAttend is called. It is read with getAttend, not isAttend.
     */
    private boolean attend;
    /**
     * id and userId are ints, unlike the String ids in the sibling models. Both are 0 until set,
     * so an unset id cannot be told apart from a real 0.
     */
    private int id;
    /**
     * The QR code is kept as the plain string that was set; nothing here generates or checks it.
     */
    private String qrCode;
    private String status;
    private String userCountry;
    private String userEmail;
    private int userId;
    private String userName;
    private String userProfileImageUrl;

    public boolean getAttend() {
        return attend;
    }

    public void setAttend(boolean attend) {
        this.attend = attend;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserProfileImageUrl() {
        return userProfileImageUrl;
    }

    public void setUserProfileImageUrl(String userProfileImageUrl) {
        this.userProfileImageUrl = userProfileImageUrl;
    }
}
