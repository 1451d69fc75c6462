/*
 * Creates or updates a network profile on the server. executeWebservice builds a multipart body in
 * getEntity, with the Base64-encoded generateJSON payload as one part and an optional image as
 * another. It posts the body to a single endpoint for both modes and passes the reply to
 * parseJSONResponse. The message and the full reply are kept in fields for getMessage and
 * getNetworkJsonObject. setNetworkJsonObject lets a caller replace the stored reply, and the next
 * parse that reads both keys overwrites it again.
 */
package com.BririVik.webservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.BririVik.R;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSAddOrUpdateNetwork {
	private String TAG = getClass().getSimpleName();
	private Context context;
	private String message = "";
	private JSONObject networkJsonObject;

	public WSAddOrUpdateNetwork(Context context) {
		this.context = context;
	}

	public JSONObject getNetworkJsonObject() {
		return networkJsonObject;
	}

	public void setNetworkJsonObject(JSONObject networkJsonObject) {
		this.networkJsonObject = networkJsonObject;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * The device id and auth token come from Preferences and the device type from a string
	 * resource, while the remaining fields come from the model. In update mode getcId is sent as
	 * the club id at the top level and as the network id inside each messenger entry.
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
			jsonObject.put(context.getString(R.string.param_deviceId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_deviceId)));
			jsonObject.put(context.getString(R.string.param_deviceType),
					context.getString(R.string.param_android));

			// Friend Confirmation value.
			jsonObject
					.put("friendConfirmation", model.getFriendsConfirmation());
			jsonObject.put("isAllowProfileId", model.getIsAllowProfileId());

			if (isUpdate) {
				// In Update mode, following Param is available.
				jsonObject.put(context.getString(R.string.param_club_id),
						model.getcId());
			}
			jsonObject.put(context.getString(R.string.param_country),
					model.getCountry());
			jsonObject
					.put(context.getString(R.string.param_enterpriseId),
							model.getEnterpriseId());
			// This put reuses the param_userId key, so the model's user id replaces the
			// Preferences value written above, because JSONObject.put keeps only the last value
			// for a key.
			jsonObject.put(context.getString(R.string.param_userId),
					model.getUserId());
			jsonObject.put(context.getString(R.string.param_network_ibn_id),
					model.getNetworkIbnId());
			jsonObject.put(context.getString(R.string.param_network_name),
					model.getNetworkName());
			jsonObject
					.put(context.getString(R.string.param_region),
							model.getRegion());
			jsonObject.put(context.getString(R.string.param_privacyId),
					model.getPrivacyId());
			jsonObject.put(context.getString(R.string.param_about),
					model.getAbout());
			jsonObject.put(context.getString(R.string.param_websiteUrl),
					model.getWebsite());
			jsonObject.put(context.getString(R.string.param_fbUrl),
					model.getFacebook());
			jsonObject.put(context.getString(R.string.param_twitterUrl),
					model.getTwitter());
			// The model's industry name is sent under the param_industry_wanted key.
			jsonObject.put(context.getString(R.string.param_industry_wanted),
					model.getIndustryName());
			jsonObject.put(context.getString(R.string.param_qqId),
					model.getQQ());
			jsonObject.put(context.getString(R.string.param_whatsappId),
					model.getWhatsApp());
			jsonObject.put(context.getString(R.string.param_wechatId),
					model.getWeChat());
			jsonObject.put(context.getString(R.string.param_lineId),
					model.getLine());
			jsonObject.put(context.getString(R.string.param_msnId),
					model.getMSN());
			jsonObject.put(context.getString(R.string.param_skypeId),
					model.getSkype());
			jsonObject.put(context.getString(R.string.param_aimId),
					model.getAIM());
			jsonObject.put(context.getString(R.string.param_yahooId),
					model.getYahoo());
			jsonObject.put(context.getString(R.string.param_gtalkId),
					model.getgTalk());
			// Writing param_network_ibn_id again with the same value leaves the earlier entry as
			// it was.
			jsonObject.put(context.getString(R.string.param_network_ibn_id),
					model.getNetworkIbnId());

			jsonObject
					.put(context.getString(R.string.param_address),
							model.getAddress());
			jsonObject.put("permanentAddress",
					model.getPermanentAddress());
			jsonObject.put("latitude", model.getLatitude());
			jsonObject.put("longitude", model.getLongitude());
			jsonObject.put("profileSearchStatus",
					model.getProfileSearchStatus());

			// One object is built per MessengerModel, in list order. A null list throws
			// NullPointerException out of the method, since only JSONException is caught.
			JSONArray messengerJsonArray = new JSONArray();
			for (int i = 0; i < model.getMessengerIdArrayList().size(); i++) {
				MessengerModel messengerModel = model
						.getMessengerIdArrayList().get(i);
				JSONObject messengerObject = new JSONObject();
				if (isUpdate) {
					messengerObject.put(
							context.getString(R.string.param_network_id),
							model.getcId());
				}
				messengerObject.put(context.getString(R.string.param_id),
						messengerModel.getId());
				messengerObject.put(context.getString(R.string.param_messanger),
						messengerModel.getMessenger());
				messengerObject.put(
						context.getString(R.string.param_messanger_url),
						messengerModel.getMessengerUrl());
				messengerObject.put(context.getString(R.string.param_type),
						messengerModel.getType());
				messengerJsonArray.put(messengerObject);
			}

			jsonObject.put(context.getString(R.string.param_messangers_id),
					messengerJsonArray);

			// Logged without the auth token.
			JSONObject logJsonObject = new JSONObject(jsonObject.toString());
			// The copy comes from reparsing the text, so the returned payload keeps the token.
			logJsonObject.remove(context.getString(R.string.param_authToken));
			AppLog.e(TAG, logJsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Returns the server's code, or Const.SERVER_EXCEPTION on any failure. networkJsonObject
	 * changes only when both the message and the code were read, while message can change even
	 * when the code is missing.
	 */
	private int parseJSONResponse(String response) {
		int errorCode = 0;
		try {
			JSONObject jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));
			networkJsonObject = jsObjectMain;
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = Const.SERVER_EXCEPTION;
		}
		return errorCode;
	}

	/**
	 * Add and update post to the same endpoint; only the payload differs between them.
	 */
	public int executeWebservice(ProfileModel model, boolean isUpdate) {

		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_add_network_profile);

		String response = new WebserviceUtil()
				.updateUserProfilePostUsingMultipart(url, getEntity(model, isUpdate));
		int returnCode = parseJSONResponse(response);
		return returnCode;
	}

	private MultipartEntity getEntity(ProfileModel model, boolean isUpdate) {

		MultipartEntity entity = new MultipartEntity();
		try {
			// The payload is sent under param_network_master. The image part is always added: as a
			// file when a path is set, and as an empty string otherwise. An
			// UnsupportedEncodingException is printed, and the entity is returned with the parts
			// added so far.
			entity.addPart(context.getString(R.string.param_network_master),
					new StringBody(new String(Base64.encode(generateJSON(model, isUpdate).getBytes(),Base64.DEFAULT))));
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

}
