/*
 * Holds one device login record: the app and bundle identifier, the auth token, the device id,
 * name, OS and type, a record id, and created and login dates. Every value is a String that the
 * accessors store and return unchanged.
 */
package com.BririVik.model;

public class DeviceDetailModel {

    private String appName;
    private String authToken;
    private String bundleIdentifier;
    /**
     * Both dates are plain text with no parsing. A value such as an ISO timestamp comes back
     * exactly as it was set.
     */
    private String createdDate;
    /**
     * deviceId is kept apart from the record id field, and the two are set independently; nothing
     * here links or compares them.
     */
    private String deviceId;
    private String deviceName;
    private String deviceOS;
    private String deviceType;
    private String id;
    private String loginDate;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getBundleIdentifier() {
        return bundleIdentifier;
    }

    public void setBundleIdentifier(String bundleIdentifier) {
        this.bundleIdentifier = bundleIdentifier;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }
}
