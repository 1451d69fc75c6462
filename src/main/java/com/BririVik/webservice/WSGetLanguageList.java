/*
 * Refreshes the stored list of available languages. executeService posts an empty body to the
 * language list endpoint. On code 1, parseJsonResponse replaces the contents of DBTableLangList
 * with the LanguageList array from the reply.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.database.DBTableLangList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is created for fetch data for language list
 */
public class WSGetLanguageList {
    private Context context;
    private String statusMessage;
    private DBTableLangList dbTableLangList;

    public WSGetLanguageList(Context context) {
        this.context = context;
        dbTableLangList = new DBTableLangList(context);
    }


    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * This function is access for parse json response
     */
    public int parseJsonResponse(String response) {
        int i = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);


            i = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            statusMessage = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            if (i == 1) {
                // The array is read before the table is cleared. A code-1 reply without
                // LanguageList throws here, and the old rows are kept instead of emptied.
                JSONArray jsonLanguageList = jsObjectMain.getJSONArray("LanguageList");
                dbTableLangList.clearTable();
                dbTableLangList.insertLanguageList(jsonLanguageList);
            }
        } catch (Exception e) {
            // Any failure while parsing or writing reports 0.
            i = 0;
            e.printStackTrace();
        }
        return i;
    }

    /**
     * This function is Access for execute service
     */
    public int executeService() {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_language_list);

        String response = new WebserviceUtil().postMethod("", url);

        return parseJsonResponse(response);
    }
}
