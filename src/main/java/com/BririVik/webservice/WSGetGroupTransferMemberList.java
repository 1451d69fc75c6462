/*
 * Fetches a group's owner details and the members the group can be transferred to, and packs them
 * into an InviteDataModel. The networkId argument is sent as the group id with the stored user id
 * and token. For code 1, six owner and group strings are required at the top level, and each
 * transferMemberList entry becomes a GroupTransferListModel. The finished list is attached to the
 * model. The call returns the server's code, or 0 when parsing throws.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.GroupTransferListModel;
import com.BririVik.model.InviteDataModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetGroupTransferMemberList {

	private String message="";
	private Context context;
	/**
	 * Null until a code-1 reply is parsed; each such reply replaces it.
	 */
	private InviteDataModel inviteDataModel;

	public WSGetGroupTransferMemberList(Context context){
		this.context = context;
	}

	public InviteDataModel getInviteDataModel() {
		return inviteDataModel;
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

				inviteDataModel=new InviteDataModel();
				// Each of these six reads throws if its key is missing. The model is already
				// assigned by then, so getInviteDataModel returns a partly filled object with
				// status 0.
				inviteDataModel.setNetworkOwnerImagePath(jsObjectMain.getString("groupOwnerImagePath"));
				inviteDataModel.setNetworkImagePath(jsObjectMain.getString("groupImagePath"));
				inviteDataModel.setNetworkOwnerName(jsObjectMain.getString("groupOwnerName"));
				inviteDataModel.setNetworkName(jsObjectMain.getString("groupName"));
				inviteDataModel.setNetworkOwnerId(jsObjectMain.getString("groupOwnerId"));
				inviteDataModel.setNetworkIBNId(jsObjectMain.getString("groupIbnId"));

				// The list is built locally and attached only after the loop, so a failure
				// mid-loop leaves the model with no member list.
				ArrayList<GroupTransferListModel> memberList=new ArrayList<GroupTransferListModel>();
				GroupTransferListModel model;

				// This key is required; an empty array attaches an empty list.
				JSONArray associatedMembers=jsObjectMain.getJSONArray("transferMemberList");
				if(associatedMembers!=null && associatedMembers.length()>0){

					for (int i = 0; i < associatedMembers.length(); i++) {
						model=new GroupTransferListModel();

						JSONObject jsonObject=associatedMembers.getJSONObject(i);					
						// The user id is read as a number: optInt turns "12" into 12 and a missing
						// or non-numeric value into 0.
						model.setUserId(jsonObject.optInt("userId"));
						model.setUserName(jsonObject.optString("userName"));
						model.setCountry(jsonObject.optString("country"));
						model.setProfileImage(jsonObject.optString("imagePath"));
						model.setRegion(jsonObject.optString("region"));
						model.setUserIbnId(jsonObject.optString("ibnId"));

						memberList.add(model);
					}
				}
				inviteDataModel.setTransferMembersList(memberList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure reports 0.
			return 0;
		}
		return status;
	}

	public int executeWebservice(String networkId) {

		String URL=context.getString(R.string.ws_url)+context.getString(R.string.ws_get_group_transfer_member_list);
		WebserviceUtil webserviceUtil = new WebserviceUtil();
		String response = webserviceUtil.postMethod(generateJSON(networkId),URL);
		int status=0;
		status = parseJSONResponse(response);		

		return status;
	}	
}
