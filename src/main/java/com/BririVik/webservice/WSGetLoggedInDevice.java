/*
 * Fetches the devices where the stored user is logged in. generateJSON sends the user id and auth
 * token, executeWebservice posts them to the logged-in-device URL, and parseJSONResponse fills
 * message and, on success, mDeviceList with one DeviceDetailModel per deviceList entry. The caller
 * reads the returned code first, then the getters.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.DeviceDetailModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetLoggedInDevice {

	private Context context;
	private String message = "";
	/**
	 * Appended to by every successful parse; nothing in this class clears it.
	 */
	ArrayList<DeviceDetailModel> mDeviceList = new ArrayList<DeviceDetailModel>();
	
	public WSGetLoggedInDevice(Context context) {
		this.context = context;
	}

	public ArrayList<DeviceDetailModel> getmDeviceList() {
		return mDeviceList;
	}

	public String getMessage() {
		return message;
	}

	public String generateJSON() {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_authToken)));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	private int parseJSONResponse(String response) {
		int result;
		try {
			JSONObject jsObjectMain = new JSONObject(response);

			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));
			result = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));
			
			if (result == Const.RESULT_SUCCESS) {
				JSONArray jsonArray = jsObjectMain
						.optJSONArray("deviceList");
				// An absent or empty deviceList leaves the list empty while the success code is
				// still returned.
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						DeviceDetailModel model = new DeviceDetailModel();
						JSONObject jObj = jsonArray.getJSONObject(i);

						// Unlike opt reads, getString throws when any of these ten keys is
						// missing. One incomplete device therefore ends the parse with
						// SERVER_EXCEPTION, and the devices added before it stay in the list.
						model.setAppName(jObj.getString("appName"));
						model.setId(jObj.getString("id"));
						model.setDeviceType(jObj.getString("deviceType"));
						model.setAuthToken(jObj.getString("authToken"));
						model.setLoginDate(jObj.getString("loginDate"));
						model.setBundleIdentifier(jObj.getString("bundleIdentifier"));
						model.setCreatedDate(jObj.getString("createdDate"));
						model.setDeviceId(jObj.getString("deviceId"));
						model.setDeviceName(jObj.getString("deviceName"));
						model.setDeviceOS(jObj.getString("deviceOS"));

						mDeviceList.add(model);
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
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_logged_in_device);
		String response = new WebserviceUtil().postMethod(generateJSON(), url);

		// The returned code is the server's error code, or SERVER_EXCEPTION when parsing failed.
		return parseJSONResponse(response);
	}
}
