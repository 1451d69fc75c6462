/*
 * Holds one activation code record as plain String and boolean fields, read and written through
 * accessors. No method checks, trims or converts a value: each setter stores exactly what it is
 * given, null included, and each getter returns that same value.
 */
package com.BririVik.model;

public class ActivationCodeModel {

    private String activationCode;
    private String appName;
    private String emailAddress;
    private boolean fromSocialMedia;
    private String ibnId;
    /**
     * Starts false until setUsed is called. The accessor is named getUsed, not isUsed, so callers
     * must use that exact name. usedByUserId is a separate field, and nothing here ties the two
     * together.
     */
    private boolean used;
    private String usedByUserId;
    private String userName;

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setFromSocialMedia(boolean fromSocialMedia) {
        this.fromSocialMedia = fromSocialMedia;
    }

    public String getIbnId() {
        return ibnId;
    }

    public void setIbnId(String ibnId) {
        this.ibnId = ibnId;
    }

    public boolean getUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public void setUsedByUserId(String usedByUserId) {
        this.usedByUserId = usedByUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
