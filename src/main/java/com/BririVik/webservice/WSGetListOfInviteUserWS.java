/*
 * Builds a request from the stored user id and auth token plus a fixed bundle identifier, posts it
 * to the invite-user endpoint, and parses the reply into a message, a result code and, on success,
 * two contact lists with an invitation code and URL. executeWebservice drives the whole path:
 * generateJSON, then WebserviceUtil.postMethod, then parseJSONResponse, which fills the fields the
 * getters read. Until it runs, the getters return the empty strings and empty lists set at
 * construction.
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

public class WSGetListOfInviteUserWS {

	private Context context;
	private String message = "";
	/**
	 * Filled from the response's invitedUserList array; entries are appended and nothing in this
	 * class clears the list.
	 */
	private ArrayList<ContactModel> invitedUserList = new ArrayList<ContactModel>();
	private ArrayList<ContactModel> notInIbnUserList = new ArrayList<ContactModel>();
	private String invitationCode = "";
	private String invitationUrl = "";

	public WSGetListOfInviteUserWS(Context context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}
	
	public String getInvitationCode() {
		return invitationCode;
	}
	
	public String getInvitationUrl() {
		return invitationUrl;
	}

	public ArrayList<ContactModel> getInvitedUserList() {
		return invitedUserList;
	}

	public ArrayList<ContactModel> getNotInIbnUserList() {
		return notInIbnUserList;
	}

	public String generateJSON() {
		JSONObject jsonObject = new JSONObject();

		// A JSONException here is only logged, so the request string may lack later keys rather
		// than the call failing.
		try {
			jsonObject.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_bundle_identifier), 
					"com.IBNISLAMIC");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	private int parseJSONResponse(String response) {

		int result;
		try {
			JSONObject jsObjectMain = new JSONObject(response);

			// Both reads use getString and getInt, which throw when the key is absent; the catch
			// then turns that into Const.SERVER_EXCEPTION, though message may already be set.
			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));

			result = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));

			if (result == Const.RESULT_SUCCESS) {
				JSONArray notConnectedUserArray = jsObjectMain
						.optJSONArray("invitedUserList");
				JSONArray notInIbnUserArray = jsObjectMain
						.optJSONArray("notInIbnUserList");
				// optString yields an empty string when the key is missing, so these fields stay
				// non-null strings.
				invitationCode = jsObjectMain.optString("inviteCode");
				invitationUrl = jsObjectMain.optString("invitationUrl");

				// Each element must be an object, because getJSONObject throws otherwise and ends
				// the parse with SERVER_EXCEPTION, keeping whatever contacts were already added. A
				// missing id, name or contactNumber becomes an empty string.
				if (notConnectedUserArray != null
						&& notConnectedUserArray.length() > 0) {

					for (int i = 0; i < notConnectedUserArray.length(); i++) {
						ContactModel contactModel = new ContactModel();
						JSONObject JsonObject = notConnectedUserArray
								.getJSONObject(i);

						contactModel
								.setId(JsonObject.optString("id"));
						contactModel.setName(JsonObject
								.optString("name"));
						contactModel.setMobile(JsonObject
								.optString("contactNumber"));
						invitedUserList.add(contactModel);
					}
				}

				if (notInIbnUserArray != null && notInIbnUserArray.length() > 0) {
					for (int i = 0; i < notInIbnUserArray.length(); i++) {
						ContactModel contactModel = new ContactModel();
						JSONObject JsonObject = notInIbnUserArray
								.getJSONObject(i);

						contactModel
								.setId(JsonObject.optString("id"));
						contactModel.setName(JsonObject
								.optString("name"));
						contactModel.setMobile(JsonObject
								.optString("contactNumber"));
						notInIbnUserList.add(contactModel);
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			result = Const.SERVER_EXCEPTION;
		}
		return result;
	}

	public int executeWebservice() {
		int response = 0;

		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_get_list_of_invite_user);

		String jsonResponse = new WebserviceUtil().postMethod(generateJSON(),
				url);

		response = parseJSONResponse(jsonResponse);

		return response;
	}
}
