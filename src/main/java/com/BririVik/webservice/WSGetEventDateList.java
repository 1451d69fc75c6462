/*
 * Fetches the dates that have events from a given start day, plus a flag that allows an event
 * tooltip. executeWebservice builds the body with generateJSON, posts it, and parseJSONResponse
 * sets message and, on success, eventDateList and isAllowEventToolTip. setFormatDate pads the
 * third part of each returned date to two digits.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetEventDateList
{
	private String			message	= "";
	private Context			context;
	/**
	 * This is a boxed Boolean that starts false; only a successful reply updates it, and
	 * optBoolean turns a missing key into false.
	 */
	private	Boolean				isAllowEventToolTip = false;
	private ArrayList<String>	eventDateList;

	public WSGetEventDateList(Context context)
	{
		this.context = context;
	}
	
	public Boolean getAllowEventToolTip()
	{
		return isAllowEventToolTip;
	}

	public ArrayList<String> getEventDateList()
	{
		return eventDateList;
	}

	public String getMessage()
	{
		return message;
	}

	public String generateJSON(String eventToDayDate)
	{
		JSONObject jsonObject = new JSONObject();

		try
		{
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_deviceId),
					Preferences.getPreference(context, context.getString(R.string.pref_key_deviceId)));
			// The device type is fixed to "android" and sent with the stored device ID.
			jsonObject.put(context.getString(R.string.param_deviceType), "android");
			// A midnight time is appended to the day, so "D" is sent as "D 00:00:00"; callers pass
			// the date part only.
			jsonObject.put(context.getString(R.string.param_eventStartDate), eventToDayDate + " 00:00:00");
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
		JSONArray jsArrayEventDateList;
		JSONObject jsObjectMain;

		try
		{
			jsObjectMain = new JSONObject(response);

			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			result = jsObjectMain.getInt(context.getString(R.string.param_error_code));

			if (result == Const.RESULT_SUCCESS)
			{
				jsArrayEventDateList = jsObjectMain.getJSONArray(context.getString(R.string.param_eventDateList));
				isAllowEventToolTip = jsObjectMain.optBoolean("isAllowEventToolTip");

				// The list is created after the array is read, so a reply missing eventDateList
				// throws first, keeps the previous list and tooltip flag, and returns 0.
				eventDateList = new ArrayList<String>();

				for (int i = 0; i < jsArrayEventDateList.length(); i++)
				{
					// Every element is read as a string and normalized; one badly shaped element
					// aborts the loop, and the call returns 0 with a partly filled list.
					eventDateList.add(setFormatDate(jsArrayEventDateList.getString(i)));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure, including a malformed date, reports 0.
			result = 0;
		}
		return result;
	}

	/**
	 * Splits on "-" and left-pads only the third part to two digits, so "x-y-5" becomes "x-y-05"
	 * while "x-y-15" is unchanged. Text with fewer than three parts throws
	 * ArrayIndexOutOfBoundsException, and any parts after the third are dropped.
	 */
	private String setFormatDate(String getDate)
	{
		String[] newSetDate = getDate.split("-");

		if (newSetDate[2].length() < 2)
		{
			newSetDate[2] = "0" + newSetDate[2];
		}
		StringBuilder str = new StringBuilder();
		str.append(newSetDate[0]);
		str.append("-");
		str.append(newSetDate[1]);
		str.append("-");
		str.append(newSetDate[2]);
		return str.toString();
	}

	/**
	 * Invoking a webservice
	 */
	public int executeWebservice(String toDayDate)
	{
		int result = 0;
		String requestParam, response;
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_getEventDateList);

		requestParam = generateJSON(toDayDate);
		response = new WebserviceUtil().postMethod(requestParam, url);

		result = parseJSONResponse(response);

		return result;
	}
}
