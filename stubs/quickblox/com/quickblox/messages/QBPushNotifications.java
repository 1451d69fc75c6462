// Stand-in for the QuickBlox SDK's com.quickblox.messages.QBPushNotifications (not served by any registry).
package com.quickblox.messages;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBHttp;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.messages.model.QBSubscription;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QBPushNotifications {
    /**
     * Registration id of each subscription created in this process, so a delete can name it.
     */
    private static final Map<Integer, String> REGISTRATION_IDS = new ConcurrentHashMap<Integer, String>();

    /**
     * Calls "subscription" {token, action: "create", registrationId} -> {id}. The channel,
     * environment and device id go along as well.
     */
    public static void createSubscription(final QBSubscription subscription,
                                          QBEntityCallback<ArrayList<QBSubscription>> callback) {
        // The QuickBlox SDK creates subscriptions through its own REST API. This stub instead
        // posts to the configured backend's "subscription" call, and the list it returns holds
        // only the passed subscription, with its id taken from the answer.
        QBHttp.call(new QBHttp.Request<ArrayList<QBSubscription>>() {
            @Override
            public ArrayList<QBSubscription> run() throws QBResponseException {
                try {
                    String registrationId = subscription.getRegistrationID() == null ? "" : subscription.getRegistrationID();
                    JSONObject body = QBHttp.withToken()
                            .put("action", "create")
                            .put("registrationId", registrationId)
                            .put("channel", String.valueOf(subscription.getNotificationChannel()))
                            .put("environment", String.valueOf(subscription.getEnvironment()))
                            .put("deviceUdid", subscription.getDeviceUdid() == null ? "" : subscription.getDeviceUdid());
                    JSONObject answer = QBHttp.post("subscription", body);
                    subscription.setId(answer.getInt("id"));
                    REGISTRATION_IDS.put(subscription.getId(), registrationId);
                    ArrayList<QBSubscription> subscriptions = new ArrayList<QBSubscription>();
                    subscriptions.add(subscription);
                    return subscriptions;
                } catch (JSONException e) {
                    throw new QBResponseException("subscription: " + e.getMessage(), e);
                }
            }
        }, callback);
    }

    /**
     * Calls "subscription" {token, action: "delete", id, registrationId}.
     */
    public static void deleteSubscription(final int subscriptionId, QBEntityCallback<Void> callback) {
        QBHttp.call(new QBHttp.Request<Void>() {
            @Override
            public Void run() throws QBResponseException {
                try {
                    // Only subscriptions created in this process have a registration id here, so
                    // any other subscription is deleted with an empty one.
                    String registrationId = REGISTRATION_IDS.remove(subscriptionId);
                    JSONObject body = QBHttp.withToken()
                            .put("action", "delete")
                            .put("id", subscriptionId)
                            .put("registrationId", registrationId == null ? "" : registrationId);
                    QBHttp.post("subscription", body);
                    return null;
                } catch (JSONException e) {
                    throw new QBResponseException("subscription: " + e.getMessage(), e);
                }
            }
        }, callback);
    }
}
