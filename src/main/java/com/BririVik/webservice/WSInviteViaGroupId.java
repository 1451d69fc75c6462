/*
 * Loads the invite details for a group. executeWebservice posts the group id built by
 * generateJSON. parseJSONResponse reads the server's message and code and, when the code is 1,
 * builds an InviteDataModel holding the group's owner, names, images, ids and friend list.
 * getMessage and getInviteDataModel return what the last call left.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.InviteDataModel;
import com.BririVik.model.UserModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invite web Service
 */
public class WSInviteViaGroupId {


	
	private Context context;
	private String message = "";
	/**
	 * Null until a reply with code 1 is parsed. A later reply with any other code leaves the
	 * previous model in place.
	 */
	private InviteDataModel inviteDataModel;
	
	
	public InviteDataModel getInviteDataModel() {
		return inviteDataModel;
	}

	public String getMessage() {
		return message;
	}

	public WSInviteViaGroupId(Context context) {
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public String generateJSON(String groupId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context,
					context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context,
					context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_groupId), groupId);				

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	
	/*** JSON parsing and update ****/
	private int parseJSONResponse(String response) {
		JSONObject jsObjectMain;
		int resultValue;
		try {

			jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			resultValue = jsObjectMain.getInt(context.getString(R.string.param_error_code));
		    // Success is tested against the literal 1 here.
		    if(resultValue == 1)
		    {
		    	// The model is assigned before its fields are read. A missing key therefore throws
		    	// into the catch with result 2, while getInviteDataModel returns a partly filled
		    	// model.
		    	inviteDataModel = new InviteDataModel();
		    	// The group's values go into the model's network setters, for example groupName to
		    	// setNetworkName and groupOwnerId to setNetworkOwnerId. The jabber id must be an
		    	// integer, or the parse fails.
		    	inviteDataModel.setJabberId(jsObjectMain.getInt(context.getString(R.string.param_jabber_id)));
		    	inviteDataModel.setNetworkOwnerImagePath(jsObjectMain.getString("groupOwnerImagePath"));
		    	inviteDataModel.setNetworkImagePath(jsObjectMain.getString("groupImagePath"));
		    	inviteDataModel.setNetworkOwnerName(jsObjectMain.getString("groupOwnerName"));
		    	inviteDataModel.setNetworkName(jsObjectMain.getString("groupName"));
		    	inviteDataModel.setNetworkOwnerId(jsObjectMain.getString("groupOwnerId"));
		    	inviteDataModel.setNetworkIBNId(jsObjectMain.getString("groupIbnId"));
		    	
		    	// Group Invite List Parsing
		    	ArrayList<UserModel> listModels = new ArrayList<UserModel>();
				// friendList is required. Each entry must have userId, userName, imagePath and a
				// boolean isBlock, and one bad entry fails the whole reply.
				JSONArray inviteList = jsObjectMain.getJSONArray("friendList");
				for(int i = 0; i<inviteList.length(); i++)
				{
					UserModel model = new UserModel();
					JSONObject enterpriseObject = inviteList.getJSONObject(i);
					model.setUserId(enterpriseObject.getString("userId"));
					model.setUserName(enterpriseObject.getString("userName"));
					model.setUserImage(enterpriseObject.getString("imagePath"));
					model.setBlock(enterpriseObject.getBoolean("isBlock"));
					listModels.add(model);
				}
				inviteDataModel.setGroupInviteList(listModels);
				
		    }
				

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception returns 2, from a missing top-level key to a bad friend entry.
			resultValue = 2;
		}
		return resultValue;
	}
	
	
	public int executeWebservice(String groupId) 
	{
		int result = 0;
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_invite_via_group_id);
		String response = new WebserviceUtil().postMethod(
				this.generateJSON(groupId), url);
		result = parseJSONResponse(response);
		return result;
	}
	
	

}
