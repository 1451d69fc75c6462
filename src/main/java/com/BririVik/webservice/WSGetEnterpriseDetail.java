/*
 * Fetches one enterprise's details and keeps the "enterpriseMaster" object as raw JSON for the
 * caller. executeWebservice builds the body with generateJSON, posts it and parses the reply,
 * after which getJsonObject and getMessage expose what was read.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGetEnterpriseDetail
{
	private Context		context;
	private JSONObject	jsonObject;
	private String		message	= "";

	public WSGetEnterpriseDetail(Context context)
	{
		this.context = context;
	}

	public JSONObject getJsonObject()
	{
		return jsonObject;
	}

	public String getMessage()
	{
		return message;
	}

	public String generateJSON(String enterpriseId)
	{
		// This local variable shadows the field, so building a request never touches the stored
		// detail object.
		JSONObject jsonObject = new JSONObject();

		try
		{
			jsonObject.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			// The enterprise ID goes under a literal key, next to the stored user ID and auth
			// token.
			jsonObject.put("enterpriseId", enterpriseId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	private int parseJSONResponse(String response)
	{
		int result = 0;
		JSONObject jsObjectMain;

		try
		{
			jsObjectMain = new JSONObject(response);

			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			result = jsObjectMain.getInt(context.getString(R.string.param_error_code));

			// The object is stored whatever the error code is, and is null when the key is missing
			// or not an object, so callers check both the result code and null.
			this.jsonObject = jsObjectMain.optJSONObject("enterpriseMaster");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Failures report 0, not Const.SERVER_EXCEPTION. A failure before enterpriseMaster is
			// read keeps the detail object from the earlier call.
			result = 0;
		}
		return result;
	}

	/**
	 * Invoking a webservice
	 */
	public int executeWebservice(String enterpriseId)
	{
		int result = 0;
		String requestParam, response;
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_enterprise_details);

		requestParam = generateJSON(enterpriseId);
		response = new WebserviceUtil().postMethod(requestParam, url);

		result = parseJSONResponse(response);

		return result;
	}
}
