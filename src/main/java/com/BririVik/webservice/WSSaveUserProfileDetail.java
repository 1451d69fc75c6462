/*
 * Uploads the user's profile details and an optional profile image as a multipart request, then
 * returns the server's error code. generateJSON nests the country, gender, birth date, mobile
 * number, privacy id and about text under a user-detail object, next to the stored user id and
 * auth token. getMultipartEntity Base64-encodes that JSON into one part and adds the image as a
 * second part. executeWebservice sends the entity through
 * WebserviceUtil.updateUserProfilePostUsingMultipart, and parseJSONResponse reads the reply and
 * stores its message for getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.BririVik.R;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.Preferences;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class WSSaveUserProfileDetail {

	private String message = "";
	private Context context;

	public WSSaveUserProfileDetail(Context context) {
		this.context = context;
	}

	/**
	 * @return response message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param profileModel
	 *            profile model object
	 * @return JSON String
	 */
	public String generateJSON(ProfileModel profileModel) {
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject
					.put(context.getString(R.string.param_userId), Preferences
							.getPreference(
									context,
									context.getString(R.string.pref_key_userId)));
			jsonobject
					.put(context.getString(R.string.param_authToken),
							Preferences
									.getPreference(
											context,
											context.getString(R.string.pref_key_authToken)));
			// Profile fields sit in their own nested object, so the top level carries only the
			// credentials and this object.
			JSONObject userDetailJson = new JSONObject();
			userDetailJson.put(context.getString(R.string.param_country),
					profileModel.getCountry());
			userDetailJson.put(context.getString(R.string.param_gender),
					profileModel.getGender());
			userDetailJson.put(context.getString(R.string.param_user_birth_date),
					profileModel.getDateOfBirth());
			userDetailJson.put(context.getString(R.string.param_mobile),
					profileModel.getMobileNo());
			userDetailJson.put(context.getString(R.string.param_privacyId),
					profileModel.getPrivacyId());
			userDetailJson.put(context.getString(R.string.param_about),
					profileModel.getAbout());
			jsonobject.put(context.getString(R.string.param_user_detail),
					userDetailJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobject.toString();
	}

	/**
	 * @param jsonResponse
	 *            JSON string
	 * @return error code
	 */
	private int parseJSONResponse(String jsonResponse) {
		// 2 is returned when the reply cannot be parsed or lacks an error code; the message keeps
		// its earlier value unless it was read before the failure.
		int errorCode = 2;
		try {
			JSONObject jsObjectMain = new JSONObject(jsonResponse);
			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorCode;
	}

	/**
	 * @return error code
	 */
	public int executeWebservice(ProfileModel profileModel) {
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_save_user_profile_detail);
		WebserviceUtil webserviceUtil = new WebserviceUtil();
		String response = webserviceUtil.updateUserProfilePostUsingMultipart(
				url, getMultipartEntity(profileModel));
		return parseJSONResponse(response);
	}

	/**
	 * Builds the multipart body: Base64 encoded profile JSON plus the
	 * profile image file, or an empty part when no image is set.
	 */
	private MultipartEntity getMultipartEntity(ProfileModel profileModel) {
		MultipartEntity multipartEntity = new MultipartEntity();
		
		try {
			// The JSON text is encoded with Base64.DEFAULT, which wraps lines. Its bytes use the
			// platform default charset both in getBytes and in new String.
			multipartEntity.addPart(context.getString(R.string.param_user_master), new StringBody(
					new String(Base64.encode(generateJSON(profileModel)
							.getBytes(), Base64.DEFAULT))));
			// TextUtils.isEmpty treats null and "" alike, so either one gives an empty string part
			// instead of a file; the image part name is sent in both cases.
			if (!TextUtils.isEmpty(profileModel.getImagePath())) {
				File file = new File(profileModel.getImagePath());
				FileBody cbFile = new FileBody(file);
				multipartEntity.addPart(context.getString(R.string.param_profile_image), cbFile);
			} else {
				multipartEntity.addPart(context.getString(R.string.param_profile_image), new StringBody(""));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return multipartEntity;
	}
}
