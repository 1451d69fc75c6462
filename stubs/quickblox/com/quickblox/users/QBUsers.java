// Stand-in for the QuickBlox SDK's com.quickblox.users.QBUsers (not served by any registry).
package com.quickblox.users;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBHttp;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class QBUsers {

    /**
     * Calls "user_by_login" {token, login} -> {id, login, fullName} (and lastRequestAt in seconds,
     * when the backend gives it).
     */
    public static void getUserByLogin(final String login, QBEntityCallback<QBUser> callback) {
        QBHttp.call(new QBHttp.Request<QBUser>() {
            @Override
            public QBUser run() throws QBResponseException {
                try {
                    JSONObject answer = QBHttp.post("user_by_login", QBHttp.withToken().put("login", login));
                    QBUser user = new QBUser();
                    user.setId(answer.getInt("id"));
                    user.setLogin(answer.optString("login", login));
                    if (answer.has("lastRequestAt")) {
                        user.setLastRequestAt(new Date(answer.getLong("lastRequestAt") * 1000L));
                    }
                    return user;
                } catch (JSONException e) {
                    throw new QBResponseException("user_by_login: " + e.getMessage(), e);
                }
            }
        }, callback);
    }
}
