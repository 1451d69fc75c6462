/*
 * Calls the weekly tour endpoint and keeps the parsed result on the instance. executeWebservice
 * builds a request body from the stored user id and auth token, posts it to the base URL joined
 * with the endpoint path, and passes the reply to parseJSONResponse. That method fills the
 * message, the invitation URL and two contact lists, which the getters then expose. The getters
 * only hold reply data after executeWebservice has run.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.ContactModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSWeeklyTourWS {

	/**
	 * Server message from the last parsed reply; it stays at its previous value if the reply
	 * cannot be read as JSON.
	 */
	private String message = "";
	private Context context;
	/**
	 * Filled from notConnectedUserList entries with the full set of contact fields; the getter
	 * hands out this same list object.
	 */
	private ArrayList<ContactModel> notConnectedUserList = new ArrayList<ContactModel>();
	/**
	 * Filled from notInIbnUserList entries, which only carry a name and a contact number.
	 */
	private ArrayList<ContactModel> notInIbnUserList = new ArrayList<ContactModel>();
	private String invitationUrl = "";
	
	public WSWeeklyTourWS(Context context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}
	
	public String getInvitationUrl() {
		return invitationUrl;
	}
	
	public ArrayList<ContactModel> getNotConnectedUserList() {
		return notConnectedUserList;
	}
	
	public ArrayList<ContactModel> getNotInIbnUserList() {
		return notInIbnUserList;
	}
	
	/**
	 * Reads the user id and auth token from preferences on every call, so the body reflects what
	 * is stored when the request is built; a JSONException is only printed and the partly built
	 * object is still returned.
	 */
	public String generateJSON() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(
					context.getString(R.string.param_userId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_userId)));
			jsonObject.put(
					context.getString(R.string.param_authToken),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_authToken)));
			
			jsonObject.put(context.getString(R.string.param_bundle_identifier),
					"com.IBNISLAMIC");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Returns the server's error code, or Const.SERVER_EXCEPTION when the reply is not JSON, lacks
	 * the message or code key, or holds a non-object array entry; an empty reply string, for
	 * example, fails in the JSONObject constructor.
	 */
	private int parseJSONResponse(String response) {
		int errorCode = 0;
		try {
			JSONObject jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));
			
			// The lists and invitation URL are only touched on success; any other code leaves them
			// as they were.
			if(errorCode == Const.RESULT_SUCCESS) {				
				JSONArray notConnectedUserArray = jsObjectMain
						.optJSONArray("notConnectedUserList");
				
				JSONArray notInIbnUserArray = jsObjectMain
						.optJSONArray("notInIbnUserList");
				
				// optString gives an empty string when the key is absent.
				invitationUrl = jsObjectMain.optString("invitationUrl");
				
				if(notConnectedUserArray != null && notConnectedUserArray.length()>0) {
					for (int index = 0; index < notConnectedUserArray.length(); index++) {
						ContactModel contactModel = new ContactModel();
						JSONObject JsonObject = notConnectedUserArray
								.getJSONObject(index);
						contactModel.setUserName(JsonObject.optString("userName"));
						contactModel.setName(JsonObject.optString("name"));
						contactModel.setUserId(JsonObject.optString("userId"));
						contactModel.setImagePath(JsonObject.optString("imagePath"));
						contactModel.setIbnId(JsonObject.optString("ibnId"));
						contactModel.setEmailAddress(JsonObject.optString("emailAddress"));
						contactModel.setMobile(JsonObject.optString("mobile"));
						contactModel.setRegion(JsonObject.optString("region"));
						contactModel.setCountry(JsonObject.optString("country"));					
						// Entries are appended and nothing clears the list, so a second successful
						// call on the same instance adds to the first call's contacts; if a later
						// entry is not an object, earlier ones stay added while SERVER_EXCEPTION
						// is returned.
						notConnectedUserList.add(contactModel);
					}
				}
				
				if(notInIbnUserArray != null && notInIbnUserArray.length()>0) {
					for (int index = 0; index < notInIbnUserArray.length(); index++) {
						ContactModel contactModel = new ContactModel();
						JSONObject JsonObject = notInIbnUserArray
								.getJSONObject(index);
						contactModel.setName(JsonObject.optString("name"));
						// The reply names this field contactNumber, and it is stored in the
						// model's mobile slot.
						contactModel.setMobile(JsonObject.optString("contactNumber"));		
						notInIbnUserList.add(contactModel);
					}
				}	
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = Const.SERVER_EXCEPTION;
		}

		return errorCode;
	}

	/**
	 * Builds, posts and parses in one call and returns parseJSONResponse's code; read the getters
	 * afterwards.
	 */
	public int executeWebservice() {
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_weekly_tour);
		String response = new WebserviceUtil().postMethod(
				generateJSON(), url);
		int errorCode = parseJSONResponse(response);
		return errorCode;
	}

}
