/*
 * Downloads the country list for a country ID and passes it to DBTableCountryList for storage
 * instead of keeping it in memory. executeWebservice builds the request with generateJSON, posts
 * it, and parseJSONResponse saves the "countryList" array on success. Afterwards callers read the
 * returned code, getMessage and getResponse.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.database.DBTableCountryList;
import com.BririVik.utils.Const;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetCountryList
{
	private String				response, message = "";
	private Context				context;
	private DBTableCountryList	dbTableCountryList;

	public WSGetCountryList(Context context)
	{
		this.context = context;
		// The table helper is created once per instance and reused by every parse.
		dbTableCountryList = new DBTableCountryList(context);
	}

	public String getMessage()
	{
		return message;
	}

	/**
	 * The body carries only countryId, with no auth token or user ID, and the key is a literal
	 * rather than a string resource.
	 */
	public String generateJSON(String countryId)
	{
		JSONObject jsonObject = new JSONObject();

		try
		{
			jsonObject.put("countryId", countryId);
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
		JSONArray jsonArray;
		JSONObject jsObjectMain;

		try
		{
			jsObjectMain = new JSONObject(response);

			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			result = jsObjectMain.getInt(context.getString(R.string.param_error_code));

			if (result == Const.RESULT_SUCCESS)
			{
				// optJSONArray gives null if the key is absent, and that value is passed to
				// insertCountry as it is.
				jsonArray = jsObjectMain.optJSONArray("countryList");
				// An Exception thrown by insertCountry is caught below as well, which turns the
				// result into Const.SERVER_EXCEPTION.
				dbTableCountryList.insertCountry(jsonArray);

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
	 * Invoking a webservice
	 */
	public int executeWebservice(String countryId)
	{
		int result = 0;
		String requestParam;
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_countries_by_country_id);

		requestParam = generateJSON(countryId);
		response = new WebserviceUtil().postMethod(requestParam, url);

		result = parseJSONResponse(response);

		return result;
	}

	public String getResponse()
	{
		return response;
	}
}
