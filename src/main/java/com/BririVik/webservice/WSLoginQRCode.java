/*
 * Asks the server, sending only the device type and device id, whether this device is marked as
 * logged in. It reads back a QR code image path and, when the reply's isLogin flag is true, the
 * login id, the password and the social-media flag. executeWebservice builds the body with
 * generateLoginJSON, posts it through WebserviceUtil, and parses the reply into fields that
 * callers read through the getters. A parse failure returns 2.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;

import org.json.JSONException;
import org.json.JSONObject;

public class WSLoginQRCode {

	private Context		context;
	private String		message				= "";
	/**
	 * These fields start as false or empty and are overwritten only by a success reply, so they
	 * keep values from an earlier call.
	 */
	private boolean		isLogin				= false;
	private boolean		isFromSocialMedia	= false;
	private String		qrCodeImagePath		= "";
	private String		userLoginId			= "";
	private String		password			= "";

	public WSLoginQRCode(Context context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	public String generateLoginJSON() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_deviceType), context.getString(R.string.param_android));
			// CommonUtils.gcmId must be set. A null value throws NullPointerException, which the
			// JSONException catch does not handle.
			jsonObject.put(context.getString(R.string.param_deviceId), CommonUtils.gcmId.toString());
			jsonObject.put("bundle_identifier", "com.IBNISLAMIC");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public boolean isLogin() {
		return isLogin;
	}

	public String getQrCodeImagePath() {
		return qrCodeImagePath;
	}

	public boolean isFromSocialMedia() {
		return isFromSocialMedia;
	}

	public String getUserLoginId() {
		return userLoginId;
	}

	public String getPassword() {
		return password;
	}

	private int parseJSONResponse(String response) {
		int result = 0;
		try {
			JSONObject jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			result = jsObjectMain.getInt(context.getString(R.string.param_error_code));

			if (result == Const.RESULT_SUCCESS) {
				// The opt getters do not throw here: a missing isLogin reads as false and a
				// missing QRCode as an empty string.
				isLogin = jsObjectMain.optBoolean("isLogin");
				qrCodeImagePath = jsObjectMain.optString("QRCode");

				// Credentials are read only when isLogin is true. Otherwise the earlier values
				// stay.
				if (isLogin) {
					isFromSocialMedia = jsObjectMain.optBoolean("isFromSocialMedia");
					userLoginId = jsObjectMain.optString("userLoginId");
					password = jsObjectMain.optString("password");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = 2;
		}
		return result;
	}

	public int executeWebservice() {
		int result = 0;
		WebserviceUtil util = new WebserviceUtil();
		String wsUrl = context.getString(R.string.ws_url) + context.getString(R.string.ws_login_using_qrcode);
		String response = util.postMethod(generateLoginJSON(), wsUrl);
		result = parseJSONResponse(response);
		return result;
	}
}
