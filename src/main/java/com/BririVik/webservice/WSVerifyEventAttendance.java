/*
 * Sends a scanned QR code, with the stored auth token and user ID, to the server's
 * event-attendance check and turns the reply into an integer code. executeWebservice builds the
 * body with generateLoginJSON, posts it through WebserviceUtil, and parseJSONResponse returns the
 * code while keeping the reply's message for getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSVerifyEventAttendance {
    private Context context;
    private String message = "";
    private int eventId;

    public WSVerifyEventAttendance(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    public int getEventId() {
        return eventId;
    }

    /**
     * The QR code text goes under the literal key qrCode, unchanged.
     */
    public String generateLoginJSON(String qrCode) {
        JSONObject jsonOject = new JSONObject();

        try {
            jsonOject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonOject.put("qrCode", qrCode);
            jsonOject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonOject.toString();
    }

    /**
     * Returns the server's code unchanged; a null or malformed reply, or a missing message or code
     * field, yields 2. No preference is written here.
     */
    private int parseJSONResponse(String response) {
        int error = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            error = jsObjectMain.getInt(context.getString(R.string.param_error_code));

        } catch (Exception e) {
            e.printStackTrace();
            error = 2;
        }

        return error;
    }

    public int executeWebservice(String qrCode) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_verify_event_attendance_qr_code);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateLoginJSON(qrCode), url);
        return parseJSONResponse(response);
    }
}
