/*
 * Fetches counts of an app's users grouped by year, month and day, given an app id, a filter and
 * an end and start date. executeWebservice builds the body, posts it and parses the reply into one
 * flat list of NameIdModel entries. Callers read that list through getmArrayList and the server
 * message through getMessage. In each entry the name holds the period label and the id holds the
 * user count as text.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.NameIdModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetUserOfApp {

/**
 * Holds entries from all three arrays in one list, years first, then months, then days, with
 * nothing marking which array an entry came from.
 */
private ArrayList<NameIdModel> mArrayList;

    public String getMessage() {
        return message;
    }

    private Context context;
    private String message = "";


    public WSGetUserOfApp(Context context) {
        this.context = context;
    }

    public ArrayList<NameIdModel> getmArrayList() {
        return mArrayList;
    }


    public String generateJSON(String appId , String filter , String eDate , String sDate) {

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put("appId", appId);
            jsonObject.put("filter", filter);
            // The end date goes out as "edate" and the start date as "sdate"; the parameters take
            // the end date before the start date, so swapping the arguments swaps the range sent.
            jsonObject.put("edate", eDate);
            jsonObject.put("sdate", sDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Parse output JSONObject and save into VO
     */
    private int parseJSONResponse(String postParams)
    {
        JSONObject jsObjectMain;
        int error;
        JSONArray jsonYearArray;
        JSONArray jsonMonthArray;
        JSONArray jsonDayArray;

        try {
            jsObjectMain = new JSONObject(postParams);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            error = jsObjectMain.getInt(context.getString(R.string.param_error_code));

            // Recreated on each parse once the message and code are read, whatever the code is, so
            // a call with no arrays leaves it empty.
            mArrayList = new ArrayList<NameIdModel>();
            jsonYearArray  = jsObjectMain.optJSONArray("yearList");
            jsonMonthArray  = jsObjectMain.optJSONArray("monthList");
            jsonDayArray  = jsObjectMain.optJSONArray("dayList");
            if (jsonYearArray != null && jsonYearArray.length() > 0) {
                for(int i=0;i<jsonYearArray.length();i++)
                {
                    NameIdModel model = new NameIdModel();
                    // optJSONObject returns null for an element that is not an object; the next
                    // line then throws, ending the parse with code 2 while keeping the entries
                    // added so far.
                    JSONObject jsonObject = jsonYearArray.optJSONObject(i);

                    model.setName(jsonObject.optString("year"));
                    // optString turns a numeric count into text and gives "" when "userCount" is
                    // absent.
                    model.setId(jsonObject.optString("userCount"));
                    mArrayList.add(model);
                }
            }

            if (jsonMonthArray != null && jsonMonthArray.length() > 0) {
                for(int i=0;i<jsonMonthArray.length();i++)
                {
                    NameIdModel model = new NameIdModel();
                    JSONObject jsonObject = jsonMonthArray.optJSONObject(i);

                    model.setName(jsonObject.optString("month"));
                    model.setId(jsonObject.optString("userCount"));
                    mArrayList.add(model);
                }
            }


            if (jsonDayArray != null && jsonDayArray.length() > 0) {
                for(int i=0;i<jsonDayArray.length();i++)
                {
                    NameIdModel model = new NameIdModel();
                    JSONObject jsonObject = jsonDayArray.optJSONObject(i);

                    // Example: the element {"day":"Mon","userCount":5} becomes an entry with name
                    // "Mon" and id "5".
                    model.setName(jsonObject.optString("day"));
                    model.setId(jsonObject.optString("userCount"));
                    mArrayList.add(model);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any parse failure returns 2, including a missing message or code key.
            error = 2;
        }

        return error;
    }

    public int executeWebservice(String appId , String filter , String eDate , String sDate) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_user_of_app);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String postJson = generateJSON(appId, filter, eDate, sDate);
        String postParams = webserviceUtil.postMethod(postJson, url);

        return parseJSONResponse(postParams);
    }


}
