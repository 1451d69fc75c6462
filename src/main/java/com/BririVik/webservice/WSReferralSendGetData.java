/*
 * Fetches details for a network id and a target business id. These are received and closed totals,
 * names and image paths for the user's network and the target enterprise, the target's profile
 * text, country and id, and a sender image. executeWebservice posts the saved auth token and user
 * id with both ids. On Const.RESULT_SUCCESS, parseJSONResponse reads twelve values into fields
 * that the getters expose. The getters return null until a call succeeds.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSReferralSendGetData {

	private Context context;
	private String message = "";

	private String totalreceivedReferralcount;
	private String totalReferralClosedamount;
	private String myNetworkName;
	private String toEnterpriseName;
	private String myNetworkImgPath;
	private String toEnterpriseImgPath;
	private String industry;
	private String productsServies;
	private String aboutEnterprise;

    private String toEnterpriseIBNID;
    private String toEnterpriseCountry;
    private String senderUserImage;

	public String getToEnterpriseIBNID() {
		return toEnterpriseIBNID;
	}

	public String getToEnterpriseCountry() {
		return toEnterpriseCountry;
	}

	public String getSenderUserImage() {
		return senderUserImage;
	}

	public WSReferralSendGetData(Context context) {
		this.context = context;
	}

	public String getMyNetworkName() {
		return myNetworkName;
	}

	public String getToEnterpriseName() {
		return toEnterpriseName;
	}

	public String getMyNetworkImgPath() {
		return myNetworkImgPath;
	}

	public String getToEnterpriseImgPath() {
		return toEnterpriseImgPath;
	}

	public String getIndustry() {
		return industry;
	}

	public String getProductsServies() {
		return productsServies;
	}

	public String getAboutEnterprise() {
		return aboutEnterprise;
	}

	public String getTotalreceivedReferralcount() {
		return totalreceivedReferralcount;
	}

	public String getTotalReferralClosedamount() {
		return totalReferralClosedamount;
	}

	/**
	 * return error message
	 * 
	 * @return
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * generates json object
	 * 
	 * @return
	 */
	public String generateJSON(String networkId, String toenterpriseId) {

		JSONObject jObj = new JSONObject();
		try {

			jObj.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_authToken)));

			jObj.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_userId)));

			
			jObj.put(context.getString(R.string.param_network_id), networkId);

			// The target id is sent under the literal key tobusinessId, the same key
			// WSReferralSend uses.
			jObj.put("tobusinessId", toenterpriseId);
			

		} catch (JSONException e) {
			// Only logged, so a partly filled body is still posted.
			e.printStackTrace();
		}
		return jObj.toString();
	}

	/**
	 * parse json object
	 * 
	 * @param response
	 * @return
	 */
	private int parseJSONResponse(String response) {

		int errorCode;
		try {

			JSONObject jsObjMain = new JSONObject(response);
			message = jsObjMain.getString(context
					.getString(R.string.param_errormessage));
			errorCode = jsObjMain.getInt(context
					.getString(R.string.param_error_code));

			// Every field here is read with getString, so a single missing key throws and the call
			// returns 0.
			if (errorCode == Const.RESULT_SUCCESS) {

				// Fields are set in this order. If a later key is missing, the earlier fields
				// already hold the new reply while the later ones keep their old values.
				totalreceivedReferralcount = jsObjMain.getString("totalreceivedReferralcount");
				totalReferralClosedamount = jsObjMain.getString("totalReferralClosedamount");
				myNetworkName = jsObjMain.getString("networkName");
				toEnterpriseName = jsObjMain.getString("toEnterpriseName");
				myNetworkImgPath = jsObjMain.getString("networkImagePath");
				toEnterpriseImgPath = jsObjMain.getString("toEnterpriseImagePath");
				industry = jsObjMain.getString("industry");
				// This key contains a space and an ampersand and must match the reply's key
				// exactly.
				productsServies = jsObjMain.getString("products & Services");
				aboutEnterprise = jsObjMain.getString("about");
                toEnterpriseIBNID = jsObjMain.getString("toEnterpriseIBNID");
                toEnterpriseCountry = jsObjMain.getString("toEnterpriseCountry");
                senderUserImage = jsObjMain.getString("senderUserImage");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The fallback 0 covers unparsable replies as well as any missing key above.
			errorCode = 0;
		}
		return errorCode;
	}

	/**
	 * The getters reflect this call only when it returns the success code.
	 */
	public int executeWebservice(String networkId, String toenterpriseId) {

		int result;
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_getSendReferralDetails);

		String postData = generateJSON(networkId, toenterpriseId);
		String response = new WebserviceUtil().postMethod(postData, url);
		result = parseJSONResponse(response);
		return result;
	}

}
