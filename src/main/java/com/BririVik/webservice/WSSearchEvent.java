/*
 * Searches events by text near a point. executeWebservice builds a JSON body from the stored user
 * id and auth token plus the search text and coordinates, posts it to the search-event endpoint,
 * and parses the reply. Parsing records the server's message and error code. Only when the code
 * equals Const.RESULT_SUCCESS does it replace the event list with one EventListModel per array
 * entry. Callers read getMessage and getEventDateList after executeWebservice returns; the list is
 * null until a successful reply has been parsed.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.EventListModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSSearchEvent {

	private Context context;
	private ArrayList<EventListModel> eventAllList;
	private String message = "";

	public WSSearchEvent(Context context) {
		this.context = context;
	}

	/**
	 * Returns the list built by the most recent successful parse; an unsuccessful call leaves the
	 * previous list in place.
	 */
	public ArrayList<EventListModel> getEventDateList() {
		return this.eventAllList;
	}

	public String getMessage() {
		return message;
	}
	
	/**
	 * Coordinates are sent as the caller's strings, unchanged. A JSONException is only printed,
	 * and whatever was put so far is still returned.
	 */
	public String generateJSON(String searchString,String longitude,String latitude) {
		JSONObject jsonObject = new JSONObject();
		try {
			//Add parameters
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put("searchString",searchString);
			jsonObject.put("longitude",longitude);
			jsonObject.put("latitude",latitude);	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	/**
	 * The message is read before the error code, so it is updated even when the code is absent.
	 * Any exception, including a missing eventList on success, makes the method return 0.
	 */
	private int parseJSONResponse(String apiData) {
		JSONObject jsObjectMain;
		JSONArray jsArrayEventList;	
		int errorCode = 0;
		try {
			jsObjectMain = new JSONObject(apiData);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
			if(errorCode == Const.RESULT_SUCCESS)
			{	
				jsArrayEventList=jsObjectMain.getJSONArray("eventList");
				eventAllList = new ArrayList<EventListModel>();
				if(!(jsArrayEventList.length()==0)){
					for(int i=0;i<jsArrayEventList.length();i++)
					{
							EventListModel dynamicModel = new EventListModel();
							JSONObject rowJsObject = jsArrayEventList.getJSONObject(i);
							// Row fields use opt getters, so a missing key becomes an empty string
							// or false instead of aborting the whole list.
							dynamicModel.setEventId(rowJsObject.optString(context.getString(R.string.param_eventId)));
							dynamicModel.setEventPlace(rowJsObject.optString(context.getString(R.string.param_venue)));
							dynamicModel.setEventTitle(rowJsObject.optString(context.getString(R.string.param_eventTitle)));
							dynamicModel.setOwnerId(rowJsObject.optString(context.getString(R.string.param_ownerId)));
							dynamicModel.setEventStartDate(rowJsObject.optString(context.getString(R.string.param_eventStartDate)));
							dynamicModel.setEventEndDate(rowJsObject.optString(context.getString(R.string.param_eventEndDate)));
							dynamicModel.setPublishGlobally(rowJsObject.optBoolean(context.getString(R.string.param_publishGlobally)));
							dynamicModel.setEventType(rowJsObject.optString(context.getString(R.string.param_eventType)));
							dynamicModel.setImageUrl(rowJsObject.optString(context.getString(R.string.param_image_url)));
							dynamicModel.setName(rowJsObject.optString("name"));
				            dynamicModel.setId(rowJsObject.optString("id"));
				            dynamicModel.setLongitude(rowJsObject.optString("longitude"));
				            dynamicModel.setLatitude(rowJsObject.optString("latitude"));
				            // Any non-zero isPublish counts as published: 1 or 2 gives true, while
				            // 0 or a missing key (optInt default 0) gives false.
				            if(rowJsObject.optInt("isPublish") == 0)
				            	dynamicModel.setPublish(false);
				            else
				            	dynamicModel.setPublish(true);
							eventAllList.add(dynamicModel);
					}
					
				}	
			}	
		} catch (Exception ex) {
			ex.printStackTrace();
			errorCode =0;
		}
		return errorCode;
	}
	
	public int executeWebservice(String searchString,String longitude,String latitude)
	{
		// The endpoint is the shared base URL string resource followed by the search-event path
		// resource.
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_search_event);
		String json = generateJSON(searchString,longitude,latitude);
		String result = new WebserviceUtil().postMethod(json, url);
		return parseJSONResponse(result);
	}
}
