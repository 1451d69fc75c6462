/*
 * Creates or updates a wall entry on the server and keeps the reply. executeWebservice picks the
 * create or update endpoint from isUpdate. It has getEntity wrap the Base64-encoded generateJSON
 * output plus an optional image in a multipart body, then passes the reply to parseJSONResponse.
 * The message, the full reply and the code end up in fields that the getters return, so they only
 * carry results after a call.
 */
package com.BririVik.webservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.BririVik.R;
import com.BririVik.model.MyWallList;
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

public class WSAddOrEditWall {

	private String TAG = getClass().getSimpleName();
	private Context context;
	private String message = "";
	private int status = 0;
	private JSONObject groupJsonObject;

	public WSAddOrEditWall(Context context) {
		this.context = context;
	}

	/**
	 * Fields are read directly from the MyWallList, while the user id and auth token come from
	 * Preferences. wallId is sent only on update.
	 */
	public String generateJSON(MyWallList model, boolean isUpdate) {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_authToken)));
			if (isUpdate) {
				jsonObject.put("wallId", model.wallId);
			}
			jsonObject.put("wallName", model.wallName);
			jsonObject.put("description", model.description);
			
			// Logged without the auth token.
			JSONObject logJsonObject = new JSONObject(jsonObject.toString());
			// This works on a reparsed copy, so the token stays in the payload that is returned.
			logJsonObject.remove(context.getString(R.string.param_authToken));
			AppLog.e(TAG, logJsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Returns Const.SERVER_EXCEPTION for any parse failure or missing key. groupJsonObject is
	 * replaced only when both the message and the code were read.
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

	public int executeWebservice(MyWallList model, boolean isUpdate) {

		String url;
		// The same flag selects the endpoint here and, inside generateJSON, decides whether wallId
		// is sent.
		if(isUpdate)
		{
			url = context.getString(R.string.ws_url)
					+ context.getString(R.string.ws_update_my_wall);
		}
		else
		{
			url = context.getString(R.string.ws_url)
					+ context.getString(R.string.ws_create_my_wall);
		}
		String response = new WebserviceUtil()
				.updateUserProfilePostUsingMultipart(url, getEntity(model, isUpdate));
		status = parseJSONResponse(response);

		return status;
	}

	private MultipartEntity getEntity(MyWallList model, boolean isUpdate) {

		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart(context.getString(R.string.param_wall_master),
					new StringBody(new String(Base64.encode(generateJSON(model, isUpdate)
							.getBytes(), Base64.DEFAULT))));
			// When no image path is set, an empty-string part stands in for the file, so the image
			// part name is always present. An UnsupportedEncodingException is printed, and the
			// entity is returned with the parts added so far.
			if (!TextUtils.isEmpty(model.imagePath)) {
				FileBody filebody = new FileBody(
						new File(model.imagePath));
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
