/*
 * Fetches one wall's details and copies its id, name, image path and description into a MyWallList
 * held by this object. executeWebservice posts the stored auth token and user id with the wall id
 * and returns the parsed code; callers then read getObjMyWallList and getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.MyWallList;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGetWallDetail {

	private Context context;
	private String message = "";
	/**
	 * Created once per instance and overwritten in place on each code 1, so repeated calls reuse
	 * the same object, and a failed call leaves the last values.
	 */
	private MyWallList objMyWallList = new MyWallList();

	public WSGetWallDetail(Context mContext){
		context = mContext;
	}

    /** Get my wallList object.
     *
     * @return the MyWallList
     */
    public MyWallList getObjMyWallList() { return objMyWallList;}

    /** Get message.
     *
     * @return the message {@link #message}
     */
    public String getMessage() {
		return message;
	}

    /** Generate json.
     *
     * @param  wallId the wallId.
     * @return the JSON string
     */
    public String generateJSON(String wallId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put("wallId", wallId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

    /** Parse jSON response.
     *
     * @param response the response
     * @return the int
     */
	public int parseJSONResponse(String response){
	int ERROR_CODE;
		try {
			JSONObject jsObjectMain  = new JSONObject(response);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			ERROR_CODE = jsObjectMain.getInt(context.getString(R.string.param_error_code));
			if (ERROR_CODE == 1){
				// wallDetails is required: if it is missing, getJSONObject throws, the method
				// returns 2 and the wall fields stay unchanged.
				JSONObject jObj = jsObjectMain.getJSONObject("wallDetails");

				// The opt reads turn any missing field into "" rather than failing the parse.
				objMyWallList.wallId = jObj.optString("wallId");
				objMyWallList.wallName = jObj.optString("wallName");
				objMyWallList.imagePath = jObj.optString("imagePath");
				objMyWallList.description = jObj.optString("description");
			}
		} catch (Exception e) {
			// Invalid JSON, a missing message or code, or a missing wallDetails object all end up
			// here as 2.
			ERROR_CODE = 2;
			e.printStackTrace();
		}
		return ERROR_CODE;
	}

    /** Execute webservice.
     *
     * @param wallId the wall id
     * @return the int
     */

	public int executeWebservice(String wallId) {
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_wall_detail);
		WebserviceUtil webserviceUtil = new WebserviceUtil();
		String response = webserviceUtil.postMethod(generateJSON(wallId), url);
		return parseJSONResponse(response);
	}
}
