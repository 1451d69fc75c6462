/*
 * Builds and posts a create-or-edit request for a group profile, then keeps the server's reply.
 * executeWebservice has getEntity wrap the Base64-encoded output of generateJSON and an optional
 * image in a multipart body. It sends that body and passes the reply to parseJSONResponse. The
 * message, the full reply object and the status code are stored in fields, so the getters only
 * hold results after executeWebservice has run.
 */
package com.BririVik.webservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.BririVik.R;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class WSAddOrEditGroup {

	private String TAG = getClass().getSimpleName();
	private Context context;
	private String message = "";
	private int status = 0;
	private JSONObject groupJsonObject;

	public WSAddOrEditGroup(Context context) {
		this.context = context;
	}

	/**
	 * The user id and auth token come from Preferences, not from the model. groupId is added only
	 * when isUpdate is true, which is the only payload difference between create and edit. If a
	 * put throws JSONException, the trace is printed and the partly filled object is still
	 * returned.
	 */
	public String generateJSON(ProfileModel model, boolean isUpdate) {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_authToken)));
			if (isUpdate) {
				jsonObject.put("groupId", model.getGroupId());
			}
			jsonObject.put("groupName", model.getGroupName());
			jsonObject.put(context.getString(R.string.param_privacyId),
					model.getPrivacyId());
			jsonObject
					.put("friendConfirmation", model.getFriendsConfirmation());
			jsonObject.put("isAllowProfileId", model.getIsAllowProfileId());
			jsonObject.put(context.getString(R.string.param_about),
					model.getAbout());
			jsonObject.put("interest", model.getInterest());
			jsonObject.put("country", model.getCountry());
			jsonObject.put("region", model.getRegion());
			
			// Logged without the auth token.
			JSONObject logJsonObject = new JSONObject(jsonObject.toString());
			// Reparsing the text gives an independent copy, so removing the token here leaves the
			// payload that is returned and sent intact.
			logJsonObject.remove(context.getString(R.string.param_authToken));
			AppLog.e(TAG, logJsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Any failure returns Const.SERVER_EXCEPTION, such as a null or non-JSON reply or a missing
	 * message or code key. The message is read first, so it can change even when the code is
	 * missing, while groupJsonObject is replaced only when both are read.
	 */
	public int parseJSONResponse(String response) {
		int errorCode = 0;
		try {
			JSONObject jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));
			groupJsonObject = jsObjectMain;
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = Const.SERVER_EXCEPTION;
		}
		return errorCode;
	}

	/**
	 * Add and edit post to the same endpoint, and the code is also kept in status for getStatus.
	 */
	public int executeWebservice(ProfileModel model, boolean isUpdate) {

		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_add_group_profile);

		String response = new WebserviceUtil()
				.updateUserProfilePostUsingMultipart(url, getEntity(model, isUpdate));
		status = parseJSONResponse(response);

		return status;
	}

	private MultipartEntity getEntity(ProfileModel model, boolean isUpdate) {

		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart(context.getString(R.string.param_group_master),
					new StringBody(new String(Base64.encode(generateJSON(model, isUpdate)
							.getBytes(), Base64.DEFAULT))));
			// The image part is always sent under the same name: as a file body when a path is
			// set, otherwise as an empty string. If StringBody throws
			// UnsupportedEncodingException, the trace is printed and the entity is returned with
			// the parts added so far.
			if (!TextUtils.isEmpty(model.getImagePath())) {
				FileBody filebody = new FileBody(
						new File(model.getImagePath()));
				entity.addPart(
						context.getString(R.string.param_profile_image),
						filebody);
			} else {
				entity.addPart(
						context.getString(R.string.param_profile_image),
						new StringBody(""));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	public JSONObject getGroupJsonObject() {
		return groupJsonObject;
	}
}
