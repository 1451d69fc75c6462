/*
 * Loads a list of events for a calendar view, starting from a given day. executeWebservice builds
 * the request with generateJSON, posts it to the base URL plus the event-date-list path, and
 * parses the reply into EventListModel rows kept on the instance. getEventDateList and getMessage
 * read the results after the call. The return value is the server code, or 0 if the reply could
 * not be parsed.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.EventListModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetEventList {

	private Context context;
	private String message = "";
	/**
	 * Replaced with a new list on each reply with code 1 and left unchanged otherwise, so it is
	 * null until the first successful call.
	 */
	private ArrayList<EventListModel> eventAllList;
	
	public WSGetEventList(Context context) {
		this.context = context;
	}
	
	public ArrayList<EventListModel> getEventDateList() {
		return eventAllList;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * " 00:00:00" is appended to the day string, so an input "D" is sent as "D 00:00:00", asking
	 * for events from the start of that day; the caller therefore passes a date without a time
	 * part.
	 */
	public String generateJSON(String eventToDayDate, String eventListType) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_deviceId), Preferences.getPreference(context, context.getString(R.string.pref_key_deviceId)));
			jsonObject.put(context.getString(R.string.param_eventCalanderListType), eventListType);
			jsonObject.put(context.getString(R.string.param_deviceType), "android");
			jsonObject.put(context.getString(R.string.param_eventStartDate), eventToDayDate + " 00:00:00");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	// Parsing JSON response
	private int parseJSONResponse(String response) {
		// flag will determine success of request
		int flag = 0;
		JSONObject jsObjectMain;
		try {
			jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));
			flag = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));
			if (flag == 1) {
				// Getting array of Event list
				JSONArray jsArrayEventList = jsObjectMain.getJSONArray(context
						.getString(R.string.param_eventlist));
				JSONObject rowJsObject;
				EventListModel model;
				// Assigned before any row is read, so if a later row is not a JSON object,
				// getEventDateList returns the rows parsed so far while the method returns 0.
				eventAllList = new ArrayList<EventListModel>();
				// An empty array still leaves a new, empty, non-null list.
				if (jsArrayEventList != null && jsArrayEventList.length() > 0) {
					for (int i = 0; i < jsArrayEventList.length(); i++) {
						model = new EventListModel();
						rowJsObject = jsArrayEventList.getJSONObject(i);
						model.setEventId(rowJsObject.optString(context
								.getString(R.string.param_eventId)));
						model.setEventPlace(rowJsObject.optString(context
								.getString(R.string.param_venue)));
						model.setEventTitle(rowJsObject.optString(context
								.getString(R.string.param_eventTitle)));
						model.setOwnerId(rowJsObject.optString(context
								.getString(R.string.param_ownerId)));
						model.setEventStartDate(rowJsObject.optString(context
								.getString(R.string.param_eventStartDate)));
						model.setEventEndDate(rowJsObject.optString(context
								.getString(R.string.param_eventEndDate)));
						// Here the publish flags are read as booleans, so a missing or non-boolean
						// value becomes false.
						model.setPublish(rowJsObject.optBoolean(context
								.getString(R.string.param_isPublish)));
						model.setPublishGlobally(rowJsObject.optBoolean(context
								.getString(R.string.param_publishGlobally)));
						model.setEventType(rowJsObject.optString(context
								.getString(R.string.param_eventType)));
						model.setImageUrl(rowJsObject.optString(context
								.getString(R.string.param_image_url)));
						model.setName(rowJsObject.optString("name"));
						model.setId(rowJsObject.optString("id"));
						eventAllList.add(model);
					}
				}

			}
		} catch (Exception e) {
			// failed request
			e.printStackTrace();
			// A parse failure gives 0, the same value a server code of 0 would return.
			flag = 0;
		}
		return flag;
	}

	public int executeWebservice(String toDayDate, String eventListType) {
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_getAllEventDateList);
		String result = new WebserviceUtil().postMethod(generateJSON(toDayDate, eventListType),
				url);
		return parseJSONResponse(result);
	}

}
