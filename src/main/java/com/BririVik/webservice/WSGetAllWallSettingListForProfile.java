/*
 * Fetches per-category counts for one profile's wall settings. It POSTs the stored credentials
 * with the given profile id and type, then turns each key of the reply's "recordList" object into
 * a ProfileLogModel. Each model holds a display name translated through the local
 * DBTableLangTranslation table, the raw key as its passing name, and the count as text. The
 * language used for translation is read once, in the constructor.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.ProfileLogModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGetAllWallSettingListForProfile
{

    private String message = "";
    /**
     * The list is created once per instance and each parse appends to it, so a reused instance
     * keeps entries from every earlier call.
     */
    ArrayList<ProfileLogModel> arrayList = new ArrayList<>();
    private Context context;
    private DBTableLangTranslation dbTableLangTranslation;
    private String languageId = "";

    public WSGetAllWallSettingListForProfile(Context context)
    {
        this.context = context;
        this.context = context;
        dbTableLangTranslation = new DBTableLangTranslation(context);
        // The language id is captured at construction; a later change to that preference is not
        // seen by this instance.
        languageId = Preferences.getPreference(context, context.getString(R.string.pref_key_language_id));
    }

    public String getMessage()
    {
        return message;
    }

    public ArrayList<ProfileLogModel> getArrayList()
    {
        return arrayList;
    }

    public String generateJSON(String profileId, String profileType)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_profile_type), profileType);
            jsonObject.put(context.getString(R.string.param_profile_id), profileId);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Any failure returns 0, including a missing "recordList": optJSONObject then yields null, and
     * calling keys on it throws. Entries are appended in the order JSONObject iterates its keys.
     * For example, {"comments": 3} adds a model with passing name "comments", value "3" and the
     * translated word for "comments" as its name.
     */
    private int parseJSONResponse(String response)
    {
        int result = 0;
        try
        {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            result = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            JSONObject recordListJsonObject = jsObjectMain.optJSONObject("recordList");
            Iterator<String> iter = recordListJsonObject.keys();

            while (iter.hasNext())
            {
                ProfileLogModel profileLogModel = new ProfileLogModel();
                String key = iter.next();
                // getInt throws for a value that cannot be read as a number. Models already
                // appended stay in the list, and the method returns 0.
                String value = recordListJsonObject.getInt(key) + "";
                profileLogModel.setName(dbTableLangTranslation.getTranslateWord(languageId,key));
                profileLogModel.setPassingName(key);
                profileLogModel.setValue(value);
                arrayList.add(profileLogModel);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    /**
     * The endpoint is the shared base URL plus the wall-settings path. The profile id and type are
     * forwarded unchanged into the request body.
     */
    public int executeWebservice(String profileId, String profileType)
    {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_all_wall_settings_list_for_profile);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(profileId, profileType), url);
        return parseJSONResponse(response);
    }
}
