/*
 * Downloads every country together with its list of state names for the signed-in user. The stored
 * auth token and user id are POSTed through WebserviceUtil, and on a success code the reply is
 * turned into CountryStateModel entries. getCountryList stays null until a successful reply is
 * parsed, and it keeps the previous list after an unsuccessful one.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.CountryStateModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetAllCountryStatesList
{

    private String message = "";
    private ArrayList<CountryStateModel> countryList;

    private Context context;

    public WSGetAllCountryStatesList(Context context)
    {
        this.context = context;
    }

    public String getMessage()
    {
        return message;
    }

    public ArrayList<CountryStateModel> getCountryList()
    {
        return countryList;
    }

    public String generateJSON()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The message and code are required keys. The country list is rebuilt only when the code
     * equals Const.RESULT_SUCCESS; a missing or empty "countries" array then still leaves an empty
     * list. Any exception returns Const.SERVER_EXCEPTION, and the list keeps whatever countries
     * were added before the failing one.
     */
    public int parseJSONResponse(String response)
    {
        int result = 0;
        try
        {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            result = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (result == Const.RESULT_SUCCESS)
            {
                JSONArray jsonArray = jsObjectMain.optJSONArray("countries");
                countryList = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0)
                {
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        CountryStateModel countryObject = new CountryStateModel();
                        JSONObject countryJsonObject = jsonArray.getJSONObject(i);
                        countryObject.setCountry(countryJsonObject.optString("country"));

                        // getJSONArray, unlike the opt calls, throws when a country has no
                        // "states" array. That ends the whole parse with Const.SERVER_EXCEPTION.
                        JSONArray stateJsonArray = countryJsonObject.getJSONArray("states");
                        ArrayList<String> stateArrayList = new ArrayList<>();
                        if (stateJsonArray != null && stateJsonArray.length() > 0)
                        {
                            for (int j = 0; j < stateJsonArray.length(); j++)
                            {
                                stateArrayList.add(stateJsonArray.getString(j));
                            }
                            // setStates is called only for a non-empty state array; a country with
                            // zero states is still added, but without that call.
                            countryObject.setStates(stateArrayList);
                        }
                        countryList.add(countryObject);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = Const.SERVER_EXCEPTION;
        }
        return result;
    }

    /**
     * The endpoint is the shared base URL plus the country-state path, and the return value is the
     * parsed result code.
     */
    public int executeWebservice()
    {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_all_country_state_list);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(), url);
        return parseJSONResponse(response);
    }
}
