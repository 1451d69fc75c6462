/*
 * Fetches the pending transfer requests for a group and appends them to networkPendingRequestList.
 * The networkId argument is sent as the group id with the stored user id and token. For code 1,
 * each transferPendingMember entry becomes a NetworkTransferPendingModel. The list is created once
 * in the constructor and only ever added to, so a second executeWebservice on the same instance
 * appends after the first reply's entries. The call returns the server's code, or 0 when parsing
 * throws.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.NetworkTransferPendingModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetGroupTransferPendingList {

	private String message="";
	private Context context;
	/**
	 * Created in the constructor, so the getter is never null, though the list may be empty.
	 */
	private ArrayList<NetworkTransferPendingModel> networkPendingRequestList;

	public WSGetGroupTransferPendingList(Context context){
		this.context = context;	
		networkPendingRequestList = new ArrayList<NetworkTransferPendingModel>();
	}

	public ArrayList<NetworkTransferPendingModel> getNetworkPendingRequestList() {
		return networkPendingRequestList;
	}

	public String getMessage() {
		return message;
	}

	public String generateJSON(String networkId) {

		JSONObject jsObject = new JSONObject();

		try {
			jsObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));			
			jsObject.put(context.getString(R.string.param_authToken),Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			// The networkId argument is sent under the "groupId" key.
			jsObject.put("groupId",networkId);			

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsObject.toString(); 
	}

	private int parseJSONResponse(String response) {

		int status;

		try {

			JSONObject jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			status = jsObjectMain.getInt(context.getString(R.string.param_error_code));

			if(status==1){

				NetworkTransferPendingModel model;

				// This key is required; if it is missing, the method returns 0. Entries from
				// earlier calls remain.
				JSONArray associatedMembers=jsObjectMain.getJSONArray("transferPendingMember");
				if(associatedMembers!=null && associatedMembers.length()>0){

					for (int i = 0; i < associatedMembers.length(); i++) {

						model=new NetworkTransferPendingModel();
						JSONObject jsonObject=associatedMembers.getJSONObject(i);

						// User fields go into the business-named setters: userName to name, userId
						// to id, imagePath to image path. A missing key gives "".
						model.setBusinessName(jsonObject.optString("userName"));
						model.setBusinessId(jsonObject.optString("userId"));
						model.setBusinessImagePath(jsonObject.optString("imagePath"));

						networkPendingRequestList.add(model);					
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Entries added before a failure stay in the list.
			return 0;
		}
		return status;
	}

	public int executeWebservice(String networkId) {

		String URL=context.getString(R.string.ws_url)+context.getString(R.string.ws_get_group_transferred_pending_list);
		WebserviceUtil webserviceUtil = new WebserviceUtil();
		String response = webserviceUtil.postMethod(generateJSON(networkId),URL);
		int status=0;
		status = parseJSONResponse(response);		

		return status;
	}
}
