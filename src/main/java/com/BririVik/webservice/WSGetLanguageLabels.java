/*
 * Downloads every translated label for one language and replaces the local translation table with
 * them. executeWebservice records the language id, posts it to the labels endpoint and passes the
 * reply to parseJSONResponse. On code 1, that method clears DBTableLangTranslation, inserts the
 * keys of the result object for that language and reloads Global.translateLanguageMap from the
 * database.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.Global;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is created for Fetch data for Language label from server
 */
public class WSGetLanguageLabels {
    private Context context;
    private String message = "";
    private DBTableLangTranslation dbTableLangTranslation;
    /**
     * executeWebservice sets this before parsing, because parseJSONResponse reads this field
     * instead of taking the id as an argument.
     */
    private String languageId = "";

    public WSGetLanguageLabels(Context context) {
        this.context = context;
        dbTableLangTranslation = new DBTableLangTranslation(context);
    }

    public String getMessage() {
        return message;
    }

    public String generateJSON(String languageId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_languageId), languageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * This method is access for parse server response
     */
    private int parseJSONResponse(String response) {
        int i = 0;
        try {

            JSONObject jsObjectMain = new JSONObject(response);

            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            i = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (i == 1) {

                // The table is cleared before result is read. A code-1 reply without a result
                // object therefore leaves the table empty and returns 2.
                dbTableLangTranslation.clearTable();
                JSONObject jsonObject = jsObjectMain.getJSONObject("result");
                Iterator<String> iter = jsonObject.keys();

                dbTableLangTranslation.insertLanguageTranslation(iter, languageId, jsonObject);

                // The map is rebuilt from the rows just written, so the in-memory map matches the
                // table.
                Global.translateLanguageMap = dbTableLangTranslation.getTranslateLanguageMap(languageId);

            }
        } catch (Exception e) {
            // Any failure, including a missing result object, reports 2 rather than 0.
            i = 2;
            e.printStackTrace();

        }
        return i;
    }


    /**
     * This method is access for execute webservice
     */
    public int executeWebservice(String languageId) {
        this.languageId = languageId;
        String url = context.getString(R.string.ws_url)
                + context.getString(R.string.ws_language_labels);
        String response = new WebserviceUtil().postMethod(generateJSON(languageId), url);
        return parseJSONResponse(response);
    }
}
