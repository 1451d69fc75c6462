// Stand-in for the QuickBlox SDK's com.quickblox.auth.model.QBSession (not served by any registry).
package com.quickblox.auth.model;

public class QBSession {
    private final String token;
    private final int userId;

    public QBSession(String token, int userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }
}
