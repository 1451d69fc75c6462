// Stand-in for the QuickBlox SDK's com.quickblox.core.QBSettings (not served by any registry).
package com.quickblox.core;

import android.content.Context;

/**
 * Holds the API endpoint of the chat backend. Every call of this SDK replacement is an HTTP POST
 * to apiEndpoint + method name.
 */
public class QBSettings {
    private static QBSettings instance;

    private String apiEndpoint;

    public static synchronized QBSettings getInstance() {
        if (instance == null) {
            instance = new QBSettings();
        }
        return instance;
    }

    /**
     * The backend replacement needs no application credentials, so they are not kept.
     */
    public void init(Context context, String applicationId, String authorizationKey, String authorizationSecret) {
    }

    public void setAccountKey(String accountKey) {
    }

    public void setEndpoints(String apiEndpoint, String chatEndpoint, ServiceZone zone) {
        // Messages travel over the same HTTP API, so the chat endpoint and the zone are not used.
        this.apiEndpoint = apiEndpoint;
    }

    public void setZone(ServiceZone zone) {
    }

    public String getApiEndpoint() {
        return apiEndpoint;
    }
}
