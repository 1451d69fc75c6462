/*
 * Fetches the confirmation labels for each language and keeps them in memory. executeService posts
 * an empty body to the language label endpoint and hands the reply to parseJsonResponse. On code
 * 1, that method turns each languageList entry into a LanguageLabelModel and appends it to
 * arrayList, which getArrayList returns.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.LanguageLabelModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is created for get Language Label Info
 */
public class WSGetLanguageLabel {
    private Context context;
    /**
     * The list is created once per instance and only appended to, so parsing twice on the same
     * object keeps the entries of both responses.
     */
    private ArrayList<LanguageLabelModel> arrayList = new ArrayList<LanguageLabelModel>();
    private String statusMessage;

    public WSGetLanguageLabel(Context context) {
        this.context = context;
    }

    public ArrayList<LanguageLabelModel> getArrayList() {
        return arrayList;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * This function is access for parse Json response
     */
    public int parseJsonResponse(String response) {
        int i = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);


            // 1 means success. The message is read after the code, so a reply whose code is 1 but
            // which lacks the message key still ends up returning 0 from the catch.
            i = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            statusMessage = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            if (i == 1) {
                JSONArray jsonLanguageLabel = jsObjectMain.optJSONArray("languageList");
                for (int index = 0; index < jsonLanguageLabel.length(); index++) {
                    LanguageLabelModel model = new LanguageLabelModel();
                    JSONObject jsonObject = jsonLanguageLabel.getJSONObject(index);
                    // Each entry supplies its prompt text and its OK and Cancel captions under
                    // those literal keys, plus a numeric languageId. Absent keys give "" or 0.
                    model.setText(jsonObject.optString("Are you sure you want to download this language?"));
                    model.setOk(jsonObject.optString("OK"));
                    model.setCancel(jsonObject.optString("Cancel"));
                    model.setLanguageId(jsonObject.optInt("languageId"));
                    arrayList.add(model);
                }
            }
        } catch (Exception e) {
            i = 0;
            e.printStackTrace();
        }
        return i;
    }

    public int executeService() {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_language_label);

        String response = new WebserviceUtil().postMethod("", url);
        return parseJsonResponse(response);
    }
}
