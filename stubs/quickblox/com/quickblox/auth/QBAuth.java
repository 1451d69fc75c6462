// Stand-in for the QuickBlox SDK's com.quickblox.auth.QBAuth (not served by any registry).
package com.quickblox.auth;

import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBHttp;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import org.json.JSONException;
import org.json.JSONObject;

public class QBAuth {

    /**
     * Calls "session" {login, password} -> {token, userId}; the backend creates the chat user on
     * first use. The token is kept for every later call.
     */
    public static void createSession(final QBUser user, QBEntityCallback<QBSession> callback) {
        QBHttp.call(new QBHttp.Request<QBSession>() {
            @Override
            public QBSession run() throws QBResponseException {
                return openSession(user);
            }
        }, callback);
    }

    /**
     * Blocking; used by createSession and by the chat login.
     */
    public static QBSession openSession(QBUser user) throws QBResponseException {
        try {
            JSONObject body = new JSONObject()
                    .put("login", user.getLogin())
                    .put("password", user.getPassword());
            JSONObject answer = QBHttp.post("session", body);
            QBSession session = new QBSession(answer.getString("token"), answer.getInt("userId"));
            QBHttp.setSession(session.getToken(), session.getUserId());
            return session;
        } catch (JSONException e) {
            throw new QBResponseException("session: " + e.getMessage(), e);
        }
    }
}
