/*
 * Fetches wall entries, either for the logged-in user or for a given profile type and id, through
 * two overloads that post to different endpoints. Both paths post a body built by a matching
 * generateJSON, keep the raw reply in response, and pass it to parseJSONResponse. That method
 * turns each array entry into a MyWallList by copying every key and value through
 * ClassUtils.objectMapping. The list, message and raw reply stay in fields for the getters after
 * executeWebservice returns.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.MyWallList;
import com.BririVik.utils.ClassUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetMyWallList
{
    private String message = "";
    private String response;
    /**
     * Only assigned when the code equals Const.RESULT_SUCCESS. After a failed call it still holds
     * the previous list, or null if no call has succeeded.
     */
    private ArrayList<MyWallList> myWallArrayList;
    private Context context;

    public ArrayList<MyWallList> getMyWallArrayList() {
        return myWallArrayList;
    }

    public WSGetMyWallList(Context context)
    {
        this.context = context;
    }

    /**
     * Credentials-only body, used by the no-argument executeWebservice.
     */
    public String generateJSON()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    /**
     * Adds the profile type and id under resource-defined keys. Used with the
     * ws_get_my_wall_by_profile_id endpoint.
     */
    public String generateJSON(String strType, String strProfileId)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_profile_type), strType);
            jsonObject.put(context.getString(R.string.param_profile_id), strProfileId);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    private int parseJSONResponse(String response)
    {
        int errorCode = 0;
        try
        {
            final JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));

            if(errorCode == Const.RESULT_SUCCESS)
            {
            	// getJSONArray throws when the list key is missing, even on a success code, and
            	// the code then becomes SERVER_EXCEPTION.
            	final JSONArray arrMyWall = jsObjectMain.getJSONArray(context.getString(R.string.param_my_wall_list));
            	
            	// The list is created before the loop, so a failure partway through leaves a
            	// partly filled list in the field.
            	myWallArrayList = new ArrayList<MyWallList>();

            	for(int index=0; index<arrMyWall.length(); index++)
            	{
            		final MyWallList myWallList = parseObjectMyWallList(arrMyWall.getJSONObject(index));
            		
            		myWallArrayList.add(myWallList);
            	}
            }
        }
        catch (Exception e)
        {
           e.printStackTrace();
           errorCode = Const.SERVER_EXCEPTION;
        }
        return errorCode;
    }
    
    /**
     * Iterates every key of one object and hands it to ClassUtils.objectMapping, which decides how
     * each key lands on the model. Keys it does not handle are decided there too.
     */
    public MyWallList parseObjectMyWallList(JSONObject temp)
	{
		final Iterator<?> iKeys = temp.keys();
		
		final MyWallList myWallList = new MyWallList();
		
		while (iKeys.hasNext())
		{
			final String field = (String) iKeys.next();
			String value = "";
			try
			{
				// If getString fails, the stack trace is printed and the key is still mapped with
				// an empty string.
				value = temp.getString(field);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			ClassUtils.objectMapping(myWallList, field, value);
		}
		return myWallList;
	}

    public int executeWebservice()
    {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_my_wall);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        // The raw reply is stored before parsing, so getResponse returns it even when parsing
        // fails.
        response = webserviceUtil.postMethod(generateJSON(), url);
        return parseJSONResponse(response);
    }

    public int executeWebservice(String strType, String strProfileId)
    {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_my_wall_by_profile_id);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        // Same flow as the other overload, but with the profile-specific body and URL.
        response = webserviceUtil.postMethod(generateJSON(strType, strProfileId), url);
        return parseJSONResponse(response);
    }

    public String getResponse()
    {
        return response;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}
