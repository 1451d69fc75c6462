/*
 * Creates or updates an event by sending one multipart HTTP POST. executeWebservice picks the
 * create or update path from isCreate. The upload helper then builds a Base64-encoded JSON part of
 * event fields from generateJSON and adds local image files as file parts. It stores the entity's
 * full length in totalSize so the progress listener can log percentages, and the raw reply goes
 * through parseJSONResponse. When the request fails, the helper returns an empty string; parsing
 * that fails and yields Const.SERVER_EXCEPTION.
 */
package com.BririVik.webservice;

import android.content.Context;
import android.util.Base64;

import com.BririVik.R;
import com.BririVik.model.EventPostModel;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.Const;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WSEventPost {
	private Context context;
	private String message = "";
	private String TAG = getClass().getSimpleName();
	/**
	 * Total byte length of the multipart body. It is written after all parts are added and before
	 * execute, and only the progress listener reads it.
	 */
	private long totalSize = 0;

	public WSEventPost(Context context) {
		super();
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	private int parseJSONResponse(String jsonString) {
		int errorCode;
		try {
			JSONObject jsObjectMain = new JSONObject(jsonString);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = Const.SERVER_EXCEPTION;
		}
		return errorCode;
	}

	/**
	 * Collects session values and every event field into one JSON object. Field values are put as
	 * the model returns them.
	 */
	private String generateJSON(EventPostModel post, boolean isCreate,
			String deletedId) {
		JSONObject eventDetails = new JSONObject();
		try {
			eventDetails.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			eventDetails.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			eventDetails.put(context.getString(R.string.param_deviceId), Preferences.getPreference(context, context.getString(R.string.pref_key_deviceId)));
			eventDetails.put(context.getString(R.string.param_deviceType), "android");
			eventDetails.put(context.getString(R.string.param_eventTitle), post.getEventTitle());
			eventDetails.put(context.getString(R.string.param_eventStartDate), post.getEventStartDate());
			eventDetails.put(context.getString(R.string.param_eventEndDate), post.getEventEndDate());
			eventDetails.put(context.getString(R.string.param_eventDetails), post.getEventDetails());
			eventDetails.put(context.getString(R.string.param_eventType), post.getEventType());
			eventDetails.put(context.getString(R.string.param_publishGlobally), post.getPublishGlobally());
			eventDetails.put(context.getString(R.string.param_isPublish), post.getIsPublish());
			// These three flags go out as the strings "true" or "false" through String.valueOf,
			// not as JSON booleans.
			eventDetails.put("isSearchFromPublic", String.valueOf(post.isSearchFromPublic()));
			eventDetails.put("isRsvp", String.valueOf(post.isRsvp()));
			eventDetails.put("isRsvpForward", String.valueOf(post.isForwardRsvp()));
			eventDetails.put("attendanceLimit", post.getAttendanceLimit());
			eventDetails.put(context.getString(R.string.param_venue), post.getVenue());
			eventDetails.put("latitude", post.getLatitude());
			eventDetails.put("longitude", post.getLongitude());
			eventDetails.put(context.getString(R.string.param_videoLink1), post.getVideoLink1());
			eventDetails.put(context.getString(R.string.param_videoLink2), post.getVideoLink2());
			eventDetails.put(context.getString(R.string.param_videoLink3), post.getVideoLink3());
			// If the model's personal id is blank after trimming, the stored user id is sent in
			// its place. For example, "  " becomes the current user's id.
			if (post.getPersonalId().toString().trim().length() > 0) {
				eventDetails.put(context.getString(R.string.param_personalId), post.getPersonalId());
			} else {
				eventDetails.put(context.getString(R.string.param_personalId), Preferences
						.getPreference(context, context.getString(R.string.pref_key_userId)));
			}
			// Only updates send the event id and the caller's deleted image ids string. A create
			// request leaves out both keys.
			if (!isCreate) {
				eventDetails.put(context.getString(R.string.param_eventId), post.getEventId());
				eventDetails.put("deleteImageIds", deletedId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eventDetails.toString();
	}

	public int executeWebservice(EventPostModel post, boolean isCreate,
			String deletedId) {
		String destURL;
		if (isCreate) {
			destURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_createEvent);
		} else {
			destURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_updateEvent);
		}
		String jsonString = updateUserProfilePostUsingMultipartAndGenerateNotification(destURL, post, isCreate, deletedId);
		return parseJSONResponse(jsonString);
	}

	/**
	 * Builds and runs the multipart request. Any exception, from file access to the network or
	 * reading the reply, is caught and turns into an empty string.
	 */
	private String updateUserProfilePostUsingMultipartAndGenerateNotification(String destURL, EventPostModel post, boolean isCreate, String deletedId) {
		String jsonString = "";
		try {
			HttpClient httpClient = new WebserviceUtil().createHttpClient();
			HttpContext httpContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(destURL);
			CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {

				@Override
				public void transferred(long num) {
					// Converts bytes sent into a whole percent of totalSize. For example, 250000
					// of 1000000 bytes gives 0.25 × 100, which is logged as 25.
					int p = (int) (((float) num / (float) totalSize) * 100);
					AppLog.e("File Upload", "" + p);
				}
			});
			String jsonData = generateJSON(post, isCreate, deletedId);
			// The event JSON travels Base64-encoded in a text part named "eventdetails".
			// Base64.DEFAULT inserts line breaks in long output.
			multipartContent.addPart("eventdetails", new StringBody(Base64.encodeToString(jsonData.getBytes(), Base64.DEFAULT)));
			if (isCreate) {
				// On create, each non-blank image path is sent as "image" plus its list index.
				// Blank entries are skipped without renumbering, so paths at indexes 0 and 2 go
				// out as image0 and image2.
				for (int i = 0; i < post.getImgList().size(); i++) {
					if (post.getImgList().get(i).imageUrl.toString().trim().length() > 0) {
						AppLog.e("new file uploaded " + i, post.getImgList().get(i).imageUrl + "  path");
						multipartContent.addPart("image" + i, new FileBody(new File(post.getImgList().get(i).imageUrl)));
					}
				}
			} else {
				for (int i = 0; i < post.getImgList().size(); i++) {
					// On update, only paths that are non-blank and do not start with "http" are
					// uploaded, which leaves images already on the server out. Each part is named
					// by the item's id instead of by its index.
					if (post.getImgList().get(i).imageUrl.toString().trim().length() > 0 && !post.getImgList().get(i).imageUrl.toString().startsWith("http")) {
						multipartContent.addPart(post.getImgList().get(i).id.toString(), new FileBody(new File(post.getImgList().get(i).imageUrl)));
					}
				}

			}
			// Must run after the last addPart so that the length covers every part sent.
			totalSize = multipartContent.getContentLength();
			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			jsonString = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			jsonString = "";
		}
		return jsonString;
	}
}
