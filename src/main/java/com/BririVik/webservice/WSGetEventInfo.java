/*
 * Fetches the full details of one event by its id and exposes them as an EventModel.
 * executeWebservice builds the request with generateJSON from the stored auth token, user id and
 * device id plus the event id. It posts the request to the base URL joined with the event-by-id
 * path and passes the raw reply to parseJSONResponse. Parsing stores the server's message and,
 * when the code is 1, builds a new model with its image list; callers then read both through
 * getModel and getMessage. The returned int is the server code, or 0 when the reply cannot be
 * parsed.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.EventModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetEventInfo {

	private Context context;
	/**
	 * Starts empty, so getMessage returns "" rather than null before any call, or when parsing
	 * fails before the message key is read.
	 */
	private String message = "";
	/**
	 * Stays null until a reply with code 1 arrives; a later call that fails does not clear it, so
	 * a reused instance keeps returning the previous event.
	 */
	private EventModel model;

	public WSGetEventInfo(Context context) {
		this.context = context;
	}

	public EventModel getModel() {
		return model;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * All values go into one flat object, and the device type is fixed to "android". A
	 * JSONException from put is only printed, so the method still returns whatever keys were added
	 * before it.
	 */
	public String generateJSON(String eventId) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_deviceId), Preferences.getPreference(context, context.getString(R.string.pref_key_deviceId)));
			jsonObject.put(context.getString(R.string.param_deviceType), "android");
			jsonObject.put(context.getString(R.string.param_eventId), eventId);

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
			// The message and the code are read with getString and getInt, which throw if their
			// key is missing; the catch below turns that into a return value of 0.
			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));
			flag = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));
			// Only code 1 builds a model; any other code is returned as is and model is left
			// untouched.
			if (flag == 1) {
				model = new EventModel();

				model.setEventTitle(jsObjectMain.optString(context
						.getString(R.string.param_eventTitle)));
				model.setEventCategoryName(jsObjectMain.optString(context
						.getString(R.string.param_eventCategoryName)));
				model.setEventDetails(jsObjectMain.optString(context
						.getString(R.string.param_eventDetails)));
				model.setEventEndDate(jsObjectMain.optString(context
						.getString(R.string.param_eventEndDate)));
				model.setEventStartDate(jsObjectMain.optString(context
						.getString(R.string.param_eventStartDate)));
				// optInt gives 0 for a missing or non-numeric value, so personalId becomes the
				// string "0" in that case rather than "".
				model.setPersonalId(String.valueOf(jsObjectMain.optInt(context
						.getString(R.string.param_personalId))));
				model.setOwnerId(jsObjectMain.optString(context
						.getString(R.string.param_ownerId)));
				model.setUserBusinessId(jsObjectMain.optString("userBusinessId"));
				model.setPublish(jsObjectMain.optString(context
						.getString(R.string.param_isPublish)));
				model.setIsSearchFromPublic(jsObjectMain.optString("isSearchFromPublic"));
				model.setPublishGlobally(jsObjectMain.optString("publishGlobally"));
				model.setForwarded(jsObjectMain.optString("isForwarded"));
				// optBoolean and optInt give false and 0 for absent keys, so missing RSVP or
				// attendance fields read as "no" and as zero counts.
				model.setRsvp(jsObjectMain.optBoolean("isRsvp"));
				model.setRsvpForward(jsObjectMain.optBoolean("isRsvpForward"));

				model.setAttendanceCountForMayBe(jsObjectMain
						.optInt("attendanceCountForMayBe"));
				model.setAttendanceCountForYes(jsObjectMain
						.optInt("attendanceCountForYes"));
				model.setAttendanceLimit(jsObjectMain
						.optInt("attendanceLimit"));
				model.setAttendanceStatus(jsObjectMain
						.optString("attendanceStatus"));

				model.setVenue(jsObjectMain.optString(context
						.getString(R.string.param_venue)));

				model.setVideoLink1(jsObjectMain.optString(context
						.getString(R.string.param_videoLink1)));
				model.setVideoLink2(jsObjectMain.optString(context
						.getString(R.string.param_videoLink2)));
				model.setVideoLink3(jsObjectMain.optString(context
						.getString(R.string.param_videoLink3)));
				model.setEventType(jsObjectMain.optString(context
						.getString(R.string.param_eventType)));
				model.setEventCategoryImagePath(jsObjectMain
						.optString(context
								.getString(R.string.param_eventCategoryImagePath)));
				model.setOwnerImagePath(jsObjectMain.optString(context
						.getString(R.string.param_ownerImagePath)));
				model.setIbnId(jsObjectMain.optString(context
						.getString(R.string.param_ibnId)));
				model.setCountry(jsObjectMain.optString(context
						.getString(R.string.param_country)));
				model.setRegion(jsObjectMain.optString(context
						.getString(R.string.param_region)));
				model.setIndustry(jsObjectMain.optString(context
						.getString(R.string.param_industry)));
				model.setDialogID(jsObjectMain
						.optString("dialogId"));
				model.setJabberID(jsObjectMain
						.optInt("jabberId"));
				model.setIsJoined(jsObjectMain.optBoolean("isJoined"));
				model.setLatitude(jsObjectMain.optString("latitude"));
				model.setLongitude(jsObjectMain.optString("longitude"));

				// Getting array of image list
				JSONArray jsArrayEventDateList = jsObjectMain
						.getJSONArray(context
								.getString(R.string.param_imageMasterLst));
				// The image array is read with getJSONArray, so a reply without it throws after
				// model has already been assigned: the method then returns 0 while getModel still
				// returns the partly filled model.
				JSONObject rowJsObject;
				int j = 0;
				PostImageListModel postImageListModel = null;
				ArrayList<PostImageListModel> imageList = new ArrayList<PostImageListModel>();
				// The list is attached only when the array has entries; for an empty array
				// setImageList is never called, and the model keeps whatever EventModel holds by
				// default.
				if (jsArrayEventDateList.length() > 0) {
					for (j = 0; j < jsArrayEventDateList.length(); j++) {
						postImageListModel = new PostImageListModel();
						rowJsObject = jsArrayEventDateList.getJSONObject(j);
						// Each image's id, height, width and URL are copied as strings; height and
						// width are not parsed to numbers here.
						postImageListModel.id = rowJsObject
								.optString(context
										.getString(R.string.param_imageId));
						postImageListModel.height = rowJsObject
								.optString(context
										.getString(R.string.param_image_height));
						postImageListModel.imageUrl = rowJsObject.optString(context
								.getString(R.string.param_url));
						postImageListModel.width = rowJsObject
								.optString(context
										.getString(R.string.param_image_width));
						imageList.add(postImageListModel);
					}
					model.setImageList(imageList);
				}

			}
		} catch (Exception e) {
			// failed request
			e.printStackTrace();
			// Any exception, from malformed JSON to a missing required key, maps to 0, the same
			// value a server code of 0 would return.
			flag = 0;
		}
		return flag;
	}

	/**
	 * The URL is the shared base string plus the event-by-id path, and the reply is parsed at
	 * once, so model and message reflect this call by the time it returns.
	 */
	public int executeWebservice(String eventId) {
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_getEventsById);
		String result = new WebserviceUtil().postMethod(generateJSON(eventId),
				url);
		return parseJSONResponse(result);
	}

}
