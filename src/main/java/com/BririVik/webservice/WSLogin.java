/*
 * Logs a user in against the server and, on success, copies the account from the reply into
 * preferences and the local users table. executeWebservice builds the body with generateLoginJSON,
 * posts it through WebserviceUtil.postMethod, and passes the reply to parseJSONResponse. That
 * parse keeps the whole reply object, the error message and an optional display message. It writes
 * account data only when the code is Const.RESULT_SUCCESS and the display message is empty. Later
 * requests such as WSLogout read the saved user id, login id and auth token back from preferences,
 * so this call has to succeed before them. insertStickers takes a reply object and writes any
 * sticker arrays into the stickers table.
 */
package com.BririVik.webservice;

import android.content.Context;
import android.text.TextUtils;

import com.BririVik.R;
import com.BririVik.database.DBTableStickers;
import com.BririVik.database.DBTableUsers;
import com.BririVik.model.UserModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for fetching login data from webservice
 * 
 */
public class WSLogin {
	private Context				context;
	private String				message				= "";
	/**
	 * Holds optional text for the user. When the server sends any, the success branch saves
	 * nothing.
	 */
	private String				displayMessage		= "";
	/**
	 * Both tables are opened in the constructor, so a WSLogin needs a usable Context from the
	 * moment it is created.
	 */
	private DBTableUsers		dbTableUsers;
	private DBTableStickers		dbTableStickers;
	/**
	 * Holds the whole parsed reply from the last call, so callers can read keys this class does
	 * not store. It stays null until a reply parses as JSON.
	 */
	private JSONObject			wsResponseJsonObject;

	public WSLogin(Context context) {
		this.context = context;
		dbTableStickers = new DBTableStickers(context);
		dbTableUsers = new DBTableUsers(context);
	}

	/**
	 * This function is used to get message from webservice
	 * 
	 * @return String containing message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * This function is used to get display message from webservice
	 * 
	 * @return String containing displayMessage
	 */
	public String getDisplayMessage() {
		return displayMessage;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * This function is used to generate login json string
	 * 
	 * @param userLoginId
	 *            String
	 * @param password
	 *            String
	 * @return String containing generated json
	 */
	public String generateLoginJSON(String userLoginId, String password, String languageId, boolean isFromSocialMedia) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_user_login_id), userLoginId);
			jsonObject.put(context.getString(R.string.param_is_from_social_media), isFromSocialMedia);
			jsonObject.put(context.getString(R.string.param_password), password);
			jsonObject.put(context.getString(R.string.param_deviceType), context.getString(R.string.param_android));
			// The device id is CommonUtils.gcmId as a string, so gcmId must be set before this
			// call. A null value throws NullPointerException, which the JSONException catch does
			// not handle.
			jsonObject.put(context.getString(R.string.param_deviceId), CommonUtils.gcmId.toString());
			jsonObject.put(context.getString(R.string.param_languageId), languageId);
			jsonObject.put("bundle_indentifier", "com.IBNISLAMIC");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public JSONObject getWsResponseJsonObject()
	{
		return wsResponseJsonObject;
	}

	/**
	 * This function is used to parse JSON string
	 * 
	 * @param response
	 *            String containing response from webservice
	 * @return 0 for failure,1 for success and 2 for exception
	 */
	private int parseJSONResponse(String response) {
		// Result is the server's code as parsed, or 2 if any step below throws. That includes a
		// failure part way through saving, after which some preferences may already be written.
		int result = 0;
		try {
			JSONObject jsObjectMain = new JSONObject(response);
			// Stored before any key is read, so even a reply with missing fields is available
			// through getWsResponseJsonObject.
			wsResponseJsonObject = jsObjectMain;
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			// optString gives an empty string when the key is missing, and the check below treats
			// that as no display message.
			displayMessage = jsObjectMain.optString(context.getString(R.string.param_errorDisplayMessage));
			result = jsObjectMain.getInt(context.getString(R.string.param_error_code));
			if (result == Const.RESULT_SUCCESS) {
				// A non-empty display message skips every save below, but the caller still
				// receives the success code.
				if (displayMessage.equalsIgnoreCase("")) {
					String region = "";
					// Records the same CommonUtils.gcmId value that was sent as the device id in
					// the request.
					Preferences.setPreference(context, context.getString(R.string.pref_key_deviceId),
							CommonUtils.gcmId.toString());
					Preferences.setPreference(context, context.getString(R.string.pref_key_isfromsocialmedia),
							jsObjectMain.getBoolean(context.getString(R.string.param_is_from_social_media)));
					Preferences.setPreference(context, context.getString(R.string.pref_key_userloginid),
							jsObjectMain.getString(context.getString(R.string.param_user_login_id)));
					Preferences.setPreference(context, context.getString(R.string.pref_key_authToken),
							jsObjectMain.getString(context.getString(R.string.param_authToken)));
					Preferences.setPreference(context, context.getString(R.string.pref_key_userId),
							jsObjectMain.getString(context.getString(R.string.param_userId)));
					Preferences.setPreference(context, context.getString(R.string.pref_key_email),
							jsObjectMain.getString(context.getString(R.string.param_emailAddress)));
					Preferences.setPreference(context, context.getString(R.string.pref_key_user_ibnid),
							jsObjectMain.getString(context.getString(R.string.param_ibnid)));
					// optString stores an empty string when currentUtcDateTime is missing, rather
					// than failing the parse.
					Preferences.setPreference(context, context.getString(R.string.pref_key_currentUtcDateTime),
							jsObjectMain.optString("currentUtcDateTime"));
					Preferences.setPreference(
							context,
							context.getString(R.string.pref_key_is_contributor),
							jsObjectMain.optBoolean(context.getString(R.string.param_is_contributer)));

					// The reply key here is the preference key string itself, not one of the
					// param_ keys.
					Preferences.setPreference(context, context.getString(R.string.pref_key_show_tutorial),
							jsObjectMain.optBoolean(context.getString(R.string.pref_key_show_tutorial)));

					// The user information object is required. Without it the parse takes the
					// exception path and returns 2, after the preferences above have already been
					// saved.
					JSONObject userInfoJson = jsObjectMain.getJSONObject(context
							.getString(R.string.param_user_information));

					Preferences.setPreference(context, context.getString(R.string.pref_key_my_qr_code),
							userInfoJson.getString("qrCode"));
					Preferences.setPreference(context, context.getString(R.string.pref_key_user_name),
							userInfoJson.getString(context.getString(R.string.param_login_user_name)));
					Preferences.setPreference(context, context.getString(R.string.pref_key_user_image_url),
							userInfoJson.getString(context.getString(R.string.param_imagePath)));
					// The background image path is reset to empty on every successful login.
					Preferences.setPreference(context, context.getString(R.string.pref_key_bg_image_path), "");

					// The theme name picks the colours and the theme id. blue gives id 1, green
					// gives 2 and dark_blue gives 3. Any other value, such as "red", falls to the
					// default, which uses the same colours and id as blue. compareTo is case
					// sensitive, so "Blue" also gets the default.
					if (userInfoJson.getString(context.getString(R.string.param_theme_color)).compareTo("blue") == 0) {
						Preferences.setPreference_int(context,
								context.getString(R.string.pref_key_theme_color_status_bar),
								context.getResources().getColor(R.color.theme_1_dark));
						Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_color),
								context.getResources().getColor(R.color.action_bar_color));
						Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_id), 1);
					} else if (userInfoJson.getString(context.getString(R.string.param_theme_color)).compareTo("green") == 0) {
						Preferences.setPreference_int(context,
								context.getString(R.string.pref_key_theme_color_status_bar),
								context.getResources().getColor(R.color.theme_2_dark));
						Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_color),
								context.getResources().getColor(R.color.action_bar_color_2));
						Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_id), 2);
					} else if (userInfoJson.getString(context.getString(R.string.param_theme_color)).compareTo(
							"dark_blue") == 0) {
						Preferences.setPreference_int(context,
								context.getString(R.string.pref_key_theme_color_status_bar),
								context.getResources().getColor(R.color.theme_3_dark));
						Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_color),
								context.getResources().getColor(R.color.action_bar_color_3));
						Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_id), 3);
					} else {
						Preferences.setPreference_int(context,
								context.getString(R.string.pref_key_theme_color_status_bar),
								context.getResources().getColor(R.color.theme_1_dark));
						Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_id), 1);
						Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_color),
								context.getResources().getColor(R.color.action_bar_color));
					}

					// notificationcount arrives as a string. For example, "3" sets the pending
					// flag true and "0" sets it false. A missing key gives "", which parseInt
					// rejects, and the empty catch then leaves the flag as it was.
					try {
						if (Integer.parseInt(jsObjectMain.optString("notificationcount")) > 0) {
							Preferences.setPreference(context, context.getString(R.string.pref_key_is_notification_pending), true);
						} else {
							Preferences.setPreference(context, context.getString(R.string.pref_key_is_notification_pending), false);
						}
					} catch (Exception e) {

					}
					
					// Work is saved only when it is neither empty nor the literal text "null".
					// Otherwise the previously saved value stays.
					if ((TextUtils.isEmpty(userInfoJson.getString(context.getString(R.string.param_work)))
							|| (userInfoJson.getString(context.getString(R.string.param_work))).equals("null")) != true) {
						Preferences.setPreference(context, context.getString(R.string.pref_key_user_work),
								userInfoJson.getString(context.getString(R.string.param_work)));
					}

					// region ends up holding only the country, or stays empty for an empty or
					// "null" country. It is always saved, so an old region is cleared.
					if ((TextUtils.isEmpty(userInfoJson.getString(context.getString(R.string.param_country))) || (userInfoJson
							.getString(context.getString(R.string.param_country))).equals("null")) != true) {
						region = region + userInfoJson.getString(context.getString(R.string.param_country));
					}

					Preferences.setPreference(context, context.getString(R.string.pref_key_user_region), region);

					// The says background id is a required key; if it is missing, the parse
					// returns 2.
					Preferences.setPreference(context, context.getString(R.string.pref_key_says_bg_id),
							userInfoJson.getString(context.getString(R.string.param_says_bg_id)));

					// One UserModel for the logged-in user goes into the users table. region is
					// used for both region and country, and the unknown fields are set to empty
					// strings rather than null.
					ArrayList<UserModel> usersList = new ArrayList<UserModel>();
					UserModel userModel = new UserModel();
					userModel.setUserId(jsObjectMain.getString(context.getString(R.string.param_userId)));
					userModel.setUserName(userInfoJson.getString(context.getString(R.string.param_login_user_name)));
					userModel.setImagePath(userInfoJson.getString(context.getString(R.string.param_imagePath)));
					userModel.setUpdatedDate("");
					userModel.setSender("");
					userModel.setStatus("");
					userModel.setConnectionNotificationsCount("");
					userModel.setIbnId(jsObjectMain.getString(context.getString(R.string.param_ibnid)));
					userModel.setRegion(region);
					userModel.setCountry(region);
					userModel.setImageDetails("");
					userModel.setTotalReferralClosedAmount("");
					userModel.setTotalReferralReceived("");
					userModel.setSendBy("");
					userModel.setIsFromOther(false);
					userModel.setIsFromConnection(true);
					usersList.add(userModel);
					dbTableUsers.insertIntoUsers(usersList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = 2;
		}
		return result;
	}

	/**
	 * This function is used to insert stickers into database
	 * 
	 * @param jsObjectMain
	 *            JSONObject
	 */
	private void insertStickers(JSONObject jsObjectMain) {
		// If the reply has no stickers object, optJSONObject gives null and the next call throws.
		// The catch only prints it, so nothing is inserted.
		try {
			JSONArray adminStickers = jsObjectMain.optJSONObject("stickers").optJSONArray("adminStickers");
			JSONArray customStickers = jsObjectMain.optJSONObject("stickers").optJSONArray("customStickers");
			// Each array is inserted only when present and non-empty, with admin stickers first.
			if (adminStickers != null) {
				if (adminStickers.length() > 0) {
					dbTableStickers.insertStickers(adminStickers);
				}
			}
			if (customStickers != null) {
				if (customStickers.length() > 0) {
					dbTableStickers.insertStickers(customStickers);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This function is used to fetch login data from the webservice
	 * 
	 * @param userLoginId
	 *            String
	 * @param password
	 *            String
	 * @return 0 for failure,1 for success and 2 for exception
	 */
	public int executeWebservice(String userLoginId, String password, String languageId, boolean isFromSocialMedia) {
		// Returns only after postMethod hands back the reply. The result comes from
		// parseJSONResponse, so 2 means the reply could not be parsed or saved.
		int result = 0;
		WebserviceUtil util = new WebserviceUtil();
		String wsUrl = context.getString(R.string.ws_url) + context.getString(R.string.ws_login);
		String response = util.postMethod(generateLoginJSON(userLoginId, password, languageId, isFromSocialMedia),
				wsUrl);
		result = parseJSONResponse(response);
		return result;
	}
}
