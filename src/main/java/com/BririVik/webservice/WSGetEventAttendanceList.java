/*
 * Fetches one page of an event's attendees, filtered by attendance status, and turns each into an
 * EventAttendanceModel. executeWebservice builds the body with generateJSON, posts it, and
 * parseJSONResponse sets message and, on success, eventAttendeeList. Failures return 0 rather than
 * Const.SERVER_EXCEPTION.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.EventAttendanceModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetEventAttendanceList
{
	private String							message	= "";
	private Context							context;
	private ArrayList<EventAttendanceModel>	eventAttendeeList;

	public WSGetEventAttendanceList(Context context)
	{
		this.context = context;
	}

	public ArrayList<EventAttendanceModel> getEventAttendeeList()
	{
		return eventAttendeeList;
	}

	public String getMessage()
	{
		return message;
	}

	/**
	 * All three values are sent as strings under literal keys, pageNumber included.
	 */
	public String generateJSON(String eventId, String attendanceStatus, String pageNumber)
	{
		JSONObject jsonObject = new JSONObject();

		try
		{
			jsonObject.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put("eventId", eventId);
			jsonObject.put("attendanceStatus", attendanceStatus);
			jsonObject.put("pageNumber", pageNumber);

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
		JSONArray eventAttendeeArray;
		JSONObject jsObjectMain;

		try
		{
			EventAttendanceModel obj;

			jsObjectMain = new JSONObject(response);

			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			result = jsObjectMain.getInt(context.getString(R.string.param_error_code));

			if (result == Const.RESULT_SUCCESS)
			{
				// The list is replaced only on success, and an empty page yields an empty list;
				// otherwise the previous list stays.
				eventAttendeeList = new ArrayList<EventAttendanceModel>();

				// getJSONArray throws if "attendanceList" is missing, which ends in the catch with
				// result 0.
				eventAttendeeArray = jsObjectMain.getJSONArray("attendanceList");
				if (eventAttendeeArray != null && eventAttendeeArray.length() > 0)
				{
					for (int index = 0; index < eventAttendeeArray.length(); index++)
					{
						obj = new EventAttendanceModel();
						JSONObject jsonObject = eventAttendeeArray.getJSONObject(index);
						// Each field uses an opt method, so a missing key yields 0, false or ""
						// instead of failing the entry or the call.
						obj.setUserId(jsonObject.optInt("userId"));
						obj.setId(jsonObject.optInt("id"));
						obj.setAttend(jsonObject.optBoolean("isAttend"));
						obj.setQrCode(jsonObject.optString("qrCode"));
						obj.setStatus(jsonObject.optString("status"));
						obj.setUserCountry(jsonObject.optString("userCountry"));
						obj.setUserEmail(jsonObject.optString("userEmail"));
						obj.setUserName(jsonObject.optString("userName"));
						obj.setUserProfileImageUrl(jsonObject.optString("userProfileImageUrl"));
						eventAttendeeList.add(obj);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any exception, including a malformed body or a missing message, code or list key,
			// produces 0.
			result = 0;
		}
		return result;
	}

	/**
	 * Invoking a webservice
	 */
	public int executeWebservice(String eventId, String attendanceStatus, String pageNumber)
	{
		int result = 0;
		String requestParam, response;
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_event_attendance_list);

		requestParam = generateJSON(eventId, attendanceStatus, pageNumber);
		response = new WebserviceUtil().postMethod(requestParam, url);

		result = parseJSONResponse(response);

		return result;
	}

}
