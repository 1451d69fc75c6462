/*
 * Reports a QR code scan to the QR-code scan-result endpoint. The body pairs the stored user id
 * and auth token with the scanning device's type, id and device auth token, plus a fixed bundle
 * identifier. The server's message and error code are kept.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSSetQRCodeScanResult {
	
	private Context context;
	private String message="";
	
	public WSSetQRCodeScanResult(Context context) {
		this.context=context;
	}
	
	public String getMessage() {
		return this.message;
	}
	
	/**
	 * Builds the scan-result body used by executeWebservice; the device type is the value of the
	 * param_android string resource.
	 */
	public String generateLoginJSON(String deviceId,String deviceAuthToken) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_deviceType),context.getString(R.string.param_android));
			jsonObject.put(context.getString(R.string.param_deviceId),deviceId);
			jsonObject.put(context.getString(R.string.param_device_auth_token),deviceAuthToken);
			jsonObject.put("bundle_indentifier","com.IBNISLAMIC");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	private int parseJSONResponse(String response) {
		JSONObject jsObjectMain;
		// The code starts at 2, so an unparsable reply, or one without the error code key, returns
		// 2 rather than a server value.
		int errorCode = 2;
		try {
			jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));				
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return errorCode;
	}
	
	public int executeWebservice(String deviceId,String deviceAuthToken) {
		
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_set_qrcode_scan_result);
		
		String json = generateLoginJSON(deviceId,deviceAuthToken);
		
		String result = new WebserviceUtil().postMethod(json, url);
		return parseJSONResponse(result);
	}

}
