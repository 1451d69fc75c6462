/*
 * Sends an invite lookup for one network id to the server and turns the reply into an
 * InviteDataModel with a list of EnterpriseModel entries. executeWebservice builds the request
 * with generateJSON, posts it through WebserviceUtil.postMethod, and passes the reply text to
 * parseJSONResponse. That parse fills the message and model fields, which callers then read
 * through the getters. Every JSON key comes from string resources on the held Context. The user id
 * and auth token come from stored preferences, so a login must have saved them first. Read
 * getInviteDataModel only after executeWebservice has returned Const.RESULT_SUCCESS; otherwise it
 * holds whatever an earlier call left, or null.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.model.InviteDataModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSInviteViaNetworkId {

	private Context					context;
	/**
	 * Assigned only when a parse reaches the success branch, and null until then.
	 */
	private InviteDataModel			inviteDataModel;
	/**
	 * Holds the server's error message from the last parse. It stays empty until a reply
	 * containing that key is parsed.
	 */
	private String					message	= "";

	public WSInviteViaNetworkId(Context context) {
		this.context = context;
	}

	public InviteDataModel getInviteDataModel() {
		return inviteDataModel;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Builds the request body from the saved user id and auth token, with the network id under the
	 * club id key. A JSONException is only printed, so the returned string may lack the keys after
	 * the one that failed.
	 */
	public String generateJSON(String networkId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_club_id), networkId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Returns the server's error code, or Const.SERVER_EXCEPTION when the reply is not JSON or any
	 * required key is missing or of the wrong type.
	 */
	private int parseJSONResponse(String response) {
		int result = 0;

		try {
			JSONObject jsObjectMain = new JSONObject(response);
			// The message is read before the code, so a missing message key sends the whole parse
			// to the exception path, even when the code is success.
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			result = jsObjectMain.getInt(context.getString(R.string.param_error_code));

			// Only a success code builds the model. Any other code is returned as given and leaves
			// inviteDataModel as it was.
			if (result == Const.RESULT_SUCCESS) {
				inviteDataModel = new InviteDataModel();
				inviteDataModel.setJabberId(jsObjectMain.getInt(context.getString(R.string.param_jabber_id)));
				inviteDataModel.setNetworkOwnerImagePath(jsObjectMain.getString(context
						.getString(R.string.param_networkOwnerImagePath)));
				inviteDataModel.setNetworkImagePath(jsObjectMain.getString(context
						.getString(R.string.param_network_image_path)));
				inviteDataModel.setNetworkOwnerName(jsObjectMain.getString(context
						.getString(R.string.param_network_owner_name)));
				inviteDataModel.setIndustryWanted(jsObjectMain.getString(context
						.getString(R.string.param_industry_wanted)));
				inviteDataModel.setNetworkName(jsObjectMain.getString(context.getString(R.string.param_network_name)));
				inviteDataModel.setNetworkOwnerId(jsObjectMain.getString(context
						.getString(R.string.param_network_owner_id)));
				inviteDataModel.setNetworkIBNId(jsObjectMain.getString(context.getString(R.string.param_ibnId)));
				inviteDataModel.setCountry(jsObjectMain.getString(context.getString(R.string.param_country)));

				// The enterprise list sits one level down, as an object that holds the friends
				// array.
				JSONObject friendEnterpriseList = jsObjectMain.getJSONObject(context
						.getString(R.string.param_friendEnterpriseList));
				ArrayList<EnterpriseModel> listModels = new ArrayList<EnterpriseModel>();
				JSONArray inviteList = friendEnterpriseList.getJSONArray(context
						.getString(R.string.param_friendsList));
				JSONObject enterpriseObject;
				EnterpriseModel model;
				// Each array entry needs all nine string keys. A single missing key throws, and
				// the call then reports Const.SERVER_EXCEPTION, although inviteDataModel has
				// already been assigned a partly filled object.
				for (int i = 0; i < inviteList.length(); i++) {
					model = new EnterpriseModel();
					enterpriseObject = inviteList.getJSONObject(i);
					model.setRegion(enterpriseObject.getString(context.getString(R.string.param_region)));
					model.setEnterpriseName(enterpriseObject.getString(context
							.getString(R.string.param_enterpriseName)));
					model.setImagePath(enterpriseObject.getString(context.getString(R.string.param_imagePath)));
					model.setEnterpriseUserId(enterpriseObject.getString(context.getString(R.string.param_userId)));
					model.setEnterpriseOwnerName(enterpriseObject.getString(context.getString(R.string.param_name)));
					model.setEnterpriseId(enterpriseObject.getString(context.getString(R.string.param_enterpriseId)));
					model.setUserImagePath(enterpriseObject.getString(context.getString(R.string.param_user_image_path)));
					model.setIndustryName(enterpriseObject.getString(context.getString(R.string.param_industry)));
					model.setEnterpriseIBNId(enterpriseObject.getString(context.getString(R.string.param_enterprise_ibn_id)));
					// optBoolean gives false when isBlock is absent or not a boolean, so this
					// field never fails the parse.
					model.setBlock(enterpriseObject.optBoolean("isBlock"));
					listModels.add(model);
				}

				// Assigned after the loop, so an empty array yields an empty list rather than
				// null.
				inviteDataModel.setNetworkInviteList(listModels);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = Const.SERVER_EXCEPTION;
		}
		return result;
	}

	/**
	 * Returns only after postMethod hands back the reply. The result is whatever parseJSONResponse
	 * returns for it.
	 */
	public int executeWebservice(String networkId) {
		int result = 0;
		WebserviceUtil util = new WebserviceUtil();
		String wsUrl = context.getString(R.string.ws_url) + context.getString(R.string.ws_invite_via_network_id);
		String response = util.postMethod(generateJSON(networkId), wsUrl);
		result = parseJSONResponse(response);
		return result;
	}
}
