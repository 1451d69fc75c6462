/*
 * Fetches app-level settings keyed only by a fixed bundle identifier, with no user id or token
 * sent. The reply supplies an email body template, an email address, a subject and a logo URL.
 * Callers run executeWebservice and then read the getters; setEmail lets a caller replace the
 * stored address afterward.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGetAllDataForAppId
{

    private String message = "";
    private String bodyTemplate = "";
    private String email = "";
    private String subject = "";
    private String appLogoUrl ="";
    private Context context;

    public WSGetAllDataForAppId(Context context)
    {
        this.context = context;
    }

    public String getMessage()
    {
        return message;
    }

    public String getBodyTemplate()
    {
        return bodyTemplate;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getSubject()
    {
        return subject;
    }

    public String getAppLogoUrl() {
        return appLogoUrl;
    }

    /**
     * The body carries only the bundle identifier, so this call does not depend on a signed-in
     * user.
     */
    public String generateJSON()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("bundleId", "com.IBNISLAMIC");

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Any parse failure returns 0, the same value a reply carrying error code 0 would produce,
     * rather than Const.SERVER_EXCEPTION. The four optional fields are stored whatever the code
     * says, and each defaults to an empty string when its key is absent.
     */
    private int parseJSONResponse(String response)
    {
        int result = 0;
        try
        {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            result = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            // The server key is the lowercase "bodytemplate", which does not match the field's
            // camel-case spelling.
            bodyTemplate = jsObjectMain.optString("bodytemplate");
            email = jsObjectMain.optString("email");
            subject = jsObjectMain.optString("subject");
            appLogoUrl = jsObjectMain.optString("appLogoUrl");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }


    public int executeWebservice()
    {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_all_data_for_app_id);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(), url);
        return parseJSONResponse(response);
    }
}
