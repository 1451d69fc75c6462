/*
 * Creates or updates a business profile on the server and records the enterprise id from the
 * reply. executeWebservice calls getMultipartEntity, which Base64-encodes the generateJSON payload
 * into one part and adds an image part. It posts that body and passes the reply to
 * parseJSONResponse, which stores the message and the full reply and, on success, pulls the
 * enterprise id out of a nested object. getEnterpriseId, getBusinessJsonObject and getMessage read
 * these fields, so they reflect only the most recent call.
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

public class WSAddOrUpdateBusiness {
	/**
	 * In this Webservice method for add/update Business profile.
	 */
	private String TAG = getClass().getSimpleName();
	private Context context;
	private String message = "";
	private String enterpriseId;
	private JSONObject businessJsonObject;

	public WSAddOrUpdateBusiness(Context context) {
		this.context = context;
	}

	public String getEnterpriseId() {
		return enterpriseId;
	}

	public JSONObject getBusinessJsonObject() {
		return businessJsonObject;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * The session values (user id, auth token and device id) come from Preferences, and the device
	 * type is the fixed text "android"; everything else is copied from the model. In update mode
	 * the enterprise id is added both at the top level and inside every messenger entry. In either
	 * mode a null messenger list makes the loop throw NullPointerException, which is not caught
	 * here.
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
			jsonObject
					.put(context.getString(R.string.param_deviceType), "android");

			// Friend Confirmation value.
			jsonObject.put("friendConfirmation", model
					.getFriendsConfirmation());
			jsonObject.put("isAllowPhone", (model.getIsAllowPhone()));
			jsonObject.put("isAllowProfileId", model.getIsAllowProfileId());

			if (isUpdate) {
				// In Update mode, following parameters are applicable.
				jsonObject.put(context.getString(R.string.param_enterpriseId),
						model.getEnterpriseId());
			}
			// The ibn id is always sent as an empty string, whatever the model holds.
			jsonObject.put(context.getString(R.string.param_enterprise_ibn_id),
					"");
			jsonObject.put(context.getString(R.string.param_enterpriseName),
					model.getEnterpriseName());
			jsonObject.put(context.getString(R.string.param_industryId),
					model.getIndustryId());
			jsonObject.put(context.getString(R.string.param_industry_name),
					model.getIndustryName());
			jsonObject.put(context.getString(R.string.param_position),
					model.getPosition());
			jsonObject.put(context.getString(R.string.param_email),
					model.getEmail());
			jsonObject.put(context.getString(R.string.param_productAndService),
					model.getProductAndService());
			jsonObject.put(context.getString(R.string.param_about),
					model.getAbout());
			jsonObject.put(context.getString(R.string.param_mobile),
					model.getMobileNo());
			jsonObject.put(context.getString(R.string.param_phone),
					model.getPhoneNo());
			jsonObject.put(context.getString(R.string.param_fax),
					model.getFaxNo());
			jsonObject.put(context.getString(R.string.param_address),
					model.getAddress());
			jsonObject.put("permanentAddress", model
					.getPermanentAddress());
			jsonObject.put(context.getString(R.string.param_country),
					model.getCountry());
			jsonObject.put(context.getString(R.string.param_region),
					model.getRegion());
			jsonObject.put(context.getString(R.string.param_privacyId),
					model.getPrivacyId());
			jsonObject.put(context.getString(R.string.param_websiteUrl),
					model.getWebsite());
			jsonObject.put(context.getString(R.string.param_fbUrl),
					model.getFacebook());
			jsonObject.put(context.getString(R.string.param_twitterUrl),
					model.getTwitter());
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
			jsonObject.put(context.getString(R.string.param_profileType),
					model.getProfileType());
			jsonObject.put(context.getString(R.string.param_facebook_page_id),
					model.getFbPageId());
			jsonObject.put("latitude", model.getLatitude());
			jsonObject.put("longitude", model.getLongitude());
			jsonObject.put("profileSearchStatus",
					model.getProfileSearchStatus());
			// Each MessengerModel becomes one object with id, messenger, url and type, in list
			// order, and an empty list sends an empty array.
			JSONArray messengerJsonArray = new JSONArray();
			for (int i = 0; i < model.getMessengerIdArrayList().size(); i++) {
				MessengerModel messengerModel = model
						.getMessengerIdArrayList().get(i);
				JSONObject messengerObject = new JSONObject();
				if (isUpdate) {
					messengerObject
							.put(context.getString(R.string.param_enterpriseId),
									model.getEnterpriseId());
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
			// The token is removed from a reparsed copy, so the payload returned below still
			// carries it.
			logJsonObject.remove(context.getString(R.string.param_authToken));
			AppLog.e(TAG, logJsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * The full reply is stored before the success check, so getBusinessJsonObject also returns
	 * error replies. Any exception yields Const.SERVER_EXCEPTION, and enterpriseId keeps its
	 * earlier value.
	 */
	private int parseJSONResponse(String response) {
		int errorCode = 0;
		try {
			JSONObject jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));
			businessJsonObject = jsObjectMain;
			// Only a success reply updates enterpriseId. For example, a reply whose enterprise
			// master object holds enterpriseId 42 leaves "42", and if that key is missing, optInt
			// gives 0 and the id becomes "0". If the object itself is missing, the
			// NullPointerException is caught and the method returns Const.SERVER_EXCEPTION, even
			// though the server reported success.
			if (errorCode == Const.RESULT_SUCCESS) {

				JSONObject enterpriseMasterJson = jsObjectMain
						.optJSONObject(context
								.getString(R.string.param_enterprise_master));
				enterpriseId = String.valueOf(enterpriseMasterJson
						.optInt(context.getString(R.string.param_enterpriseId)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = Const.SERVER_EXCEPTION;
		}
		return errorCode;
	}

	/**
	 * Add and update share one endpoint; isUpdate only changes which ids appear in the payload.
	 */
	public int executeWebservice(ProfileModel model, boolean isUpdate) {

		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_add_business_profile);

		String response = new WebserviceUtil()
				.updateUserProfilePostUsingMultipart(url, getMultipartEntity(model, isUpdate));
		int returnCode = parseJSONResponse(response);
		return returnCode;
	}

	/**
	 * The JSON is sent under param_enterprise_master, the same key that parseJSONResponse later
	 * reads the enterprise object from.
	 */
	private MultipartEntity getMultipartEntity(ProfileModel model, boolean isUpdate) {

		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart(context.getString(R.string.param_enterprise_master),
					new StringBody(new String(Base64.encode(generateJSON(model,	isUpdate).getBytes(), Base64.DEFAULT))));
			// Without an image path, an empty string part is sent under the image name, so that
			// part is always present. If a StringBody throws UnsupportedEncodingException, the
			// trace is printed and the entity is returned with the parts added so far.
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
