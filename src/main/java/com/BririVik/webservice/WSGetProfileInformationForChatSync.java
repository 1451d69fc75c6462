/*
 * Fetches the sender and receiver profiles for a chat and caches each one locally.
 * executeWebservice first records whether the chat is a pure group chat, then posts both parties'
 * ids and types with the stored credentials. On the success code the parser turns each of the two
 * profile maps into a ChatProfileInfo, stamps it with the current time, and writes it to the
 * profile table. The results are left in the public sender and receiver fields. The pure-group
 * flag must be set before parsing because it decides whether a blocked profile's image is blanked.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.database.DBTableChatProfileInfo;
import com.BririVik.model.ChatProfileInfo;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGetProfileInformationForChatSync
{
    /**
     * These two public fields are set only by a successful parse. Either one can be null if its
     * map lacks a required field, and both keep earlier values if a call fails before reaching
     * them.
     */
    public ChatProfileInfo objSender;
    public ChatProfileInfo objReceiver;
    private String message = "";
    private Context context;
    private DBTableChatProfileInfo dbTableChatProfileInfo;
    /**
     * Set by executeWebservice before the reply is parsed and read inside parseProfileInfoObject.
     */
    private Boolean isPureGroupChat = false;

    public WSGetProfileInformationForChatSync(Context context)
    {
        this.context = context;
        dbTableChatProfileInfo = new DBTableChatProfileInfo(context);
    }

    public String getMessage()
    {
        return message;
    }

    public String generateJSON(String sendBy, String senderType, String receivedBy, String receivedType)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put("sendBy", sendBy);
            jsonObject.put("senderType", senderType);
            jsonObject.put("receivedBy", receivedBy);
            jsonObject.put("receivedType", receivedType);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private int parseJSONResponse(String response)
    {
        int errorCode = 0;
        try
        {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (errorCode == Const.RESULT_SUCCESS)
            {

                // getJSONObject throws when the map is missing, which returns SERVER_EXCEPTION. If
                // only the receiver map is missing, objSender is already updated while objReceiver
                // keeps its old value.
                JSONObject jsObjectSender = jsObjectMain.getJSONObject("senderMap");
                objSender = parseProfileInfoObject(jsObjectSender);

                JSONObject jsObjectReceiver = jsObjectMain.getJSONObject("receiverMap");
                objReceiver = parseProfileInfoObject(jsObjectReceiver);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            errorCode = Const.SERVER_EXCEPTION;
        }
        return errorCode;
    }

    private ChatProfileInfo parseProfileInfoObject(JSONObject jsonObject)
    {
        ChatProfileInfo objFirst = null;
        try
        {
            // Each field is read with getString, so any missing one throws. The method then
            // returns null and saves nothing for that profile.
            String strProfileID = jsonObject.getString("id");
            String strProfileName = jsonObject.getString("name");
            String strProfileImage = jsonObject.getString("image_url");
            String strProfileType = jsonObject.getString("type");
            String strProfileCountry = jsonObject.getString("country");
            String strProfileIbnId = jsonObject.getString("ibn_id");
            Boolean boolIsBlock = jsonObject.optBoolean("isBlock");
            // The image is blanked only when the profile is blocked and the chat is not a pure
            // group chat. For example, isBlock true with isPureGroupChat false stores an empty
            // image in both the object and the table.
            if ((!isPureGroupChat) && boolIsBlock)
                strProfileImage = "";
            // The time stamp uses the device's default time zone in year-month-day 24-hour form
            // and marks when this profile was fetched.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTimestamp = formatter.format(new Date(System.currentTimeMillis()));
            objFirst = new ChatProfileInfo(strProfileID, strProfileType, strProfileName, strProfileImage, strProfileCountry, strProfileIbnId, currentTimestamp);
            dbTableChatProfileInfo.insertOrUpdateChatProfileInfo(objFirst);
            // The block flag is set on the returned object only after the database call.
            objFirst.setBlock(boolIsBlock);
        } catch (JSONException e)
        {
            e.printStackTrace();
            objFirst = null;
        }
        return objFirst;
    }

    public int executeWebservice(String sendBy, String senderType, String receivedBy, String receivedType, Boolean isPureGroupChat)
    {
        // Must be set before parsing, since parseProfileInfoObject reads it when deciding whether
        // to blank a blocked profile's image.
        this.isPureGroupChat = isPureGroupChat;
        // The request URL is the base URL resource with the chat sync path resource appended.
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_profile_information_chat_sync);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(sendBy, senderType, receivedBy, receivedType), url);
        return parseJSONResponse(response);
    }
}
