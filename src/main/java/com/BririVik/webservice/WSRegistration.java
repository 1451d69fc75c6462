package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a new account: builds the request JSON, posts it, and keeps the server message from
 * the parsed response.
 */
public class WSRegistration {

	/**
	 * Stays empty until a response that carries the error message key has been parsed.
	 */
	private String message = "";
	private Context context;

	public WSRegistration(Context context) {
		this.context = context;
	}

	/**
	 * @return response message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param name
	 *            name of user
	 * @param email
	 *            email of user
	 * @param password
	 *            password
	 * @param referralText
	 *            referral code
	 * @param socialMediaId
	 *            socialMediaId
	 * @param socialMediaType
	 *            socialMediaType
	 * @param activationCode
	 *            getting activation code
	 * @param bundleIdentifier
	 *            bundle identifier
	 * @param mobileNumber
	 *            mobile number
	 * @param countryCode
	 *            country code of the mobile number
	 * @return JSON String
	 */
	public String generateJSON(String name, String email, String password,
			String referralText, String socialMediaId, String socialMediaType,
			String activationCode, String bundleIdentifier, String mobileNumber,
			String countryCode) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_emailAddress),
					email);
			jsonObject.put(context.getString(R.string.param_name), name);
			jsonObject.put(context.getString(R.string.param_password), password);
			jsonObject.put(
					context.getString(R.string.param_user_sponser_id_text),
					referralText);
			jsonObject.put(context.getString(R.string.param_socialMediaId),
					socialMediaId);
			jsonObject.put(context.getString(R.string.param_socialMediaType),
					socialMediaType);
			jsonObject.put("activationCode", activationCode);
			jsonObject.put("bundle_indentifier", bundleIdentifier);
			JSONObject userDetailJson = new JSONObject();
			// Both countryCode and mobileNumber must be non-null; a null throws
			// NullPointerException, which the JSONException handler below does not catch.
			if (countryCode.equalsIgnoreCase("")
					|| mobileNumber.equalsIgnoreCase("")) {
				userDetailJson.put("mobile", "");
			} else {
				// The two parts are joined with a literal "A". For example, "91" and "9876543210"
				// give "91A9876543210".
				userDetailJson.put("mobile", countryCode + "A" + mobileNumber);
			}
			jsonObject.put(context.getString(R.string.param_user_detail),
					userDetailJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Returns 0 when the body is not a JSON object or either key is missing. If only the code is
	 * missing, message has already been updated.
	 */
	private int parseJSONResponse(String jsonResponse) {
		int errorCode = 0;
		try {
			JSONObject jsObjectMain = new JSONObject(jsonResponse);
			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));
			// Presence is tested on the literal key "isFromSocialMedia", but the stored value is
			// read under the param_is_from_social_media key. optBoolean gives false when that key
			// is absent.
			if (jsObjectMain.has("isFromSocialMedia")) {
				Preferences.setPreference(context, context
						.getString(R.string.pref_key_isfromsocialmedia),
						jsObjectMain.optBoolean(context
								.getString(R.string.param_is_from_social_media)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a failed preference write, ends as 0.
			errorCode = 0;
		}
		return errorCode;
	}

	/**
	 * @param name
	 *            name of user
	 * @param email
	 *            email of user
	 * @param password
	 *            password
	 * @param referralText
	 *            referral code
	 * @param socialMediaId
	 *            socialMediaId
	 * @param socialMediaType
	 *            socialMediaType
	 * @param activationCode
	 *            getting activation code
	 * @param bundleIdentifier
	 *            bundle identifier
	 * @param mobileNumber
	 *            mobile number
	 * @param countryCode
	 *            country code of the mobile number
	 * @return error code
	 */
	public int executeWebservice(String name, String email, String password,
			String referralText, String socialMediaId, String socialMediaType,
			String activationCode, String bundleIdentifier, String mobileNumber,
			String countryCode) {
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_registration);
		WebserviceUtil webserviceUtil = new WebserviceUtil();
		String response = webserviceUtil.postMethod(generateJSON(name, email,
				password, referralText, socialMediaId, socialMediaType,
				activationCode, bundleIdentifier, mobileNumber, countryCode),
				url);
		// A response from postMethod that is not a JSON object ends in 0.
		return parseJSONResponse(response);
	}
}
