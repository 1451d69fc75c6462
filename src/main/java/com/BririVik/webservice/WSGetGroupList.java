/*
 * Fetches the current user's groups from the server and turns the reply into GroupModel objects.
 * executeWebservice builds the URL, posts the body from generateJSON through
 * WebserviceUtil.postMethod, keeps the raw reply in response, and passes it to parseJSONResponse.
 * That parse sets message and, for code 1, fills a new groupList. Read getMessage, getGroupList
 * and getResponse only after executeWebservice returns. The call returns the server's code, or 2
 * when parsing throws.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.GroupModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetGroupList {

	/**
	 * Starts empty, so getMessage gives "" rather than null before any call.
	 */
	private String message="";
	private String response;
	/**
	 * Null until a reply with code 1 is parsed; each such reply gets a new list.
	 */
	private ArrayList<GroupModel> groupList;
	private Context context;

	public WSGetGroupList(Context context){
		this.context = context; 
	}

	//Generate JSON request string
	public String generateJSON() {
		// Key names come from string resources, and both values are read from Preferences at call
		// time, so the body holds whatever id and token are stored then.
		JSONObject jsObject = new JSONObject();

		try {
			jsObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));			
			jsObject.put(context.getString(R.string.param_authToken),Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
		} catch (JSONException e) {
			// The exception is only printed, and the object built so far is still returned and
			// sent.
			e.printStackTrace();
		}

		return jsObject.toString(); 
	}

	private int parseJSONResponse(String response) {

		int status;

		try {
			JSONObject jsObjectMain = new JSONObject(response);
			// message is set before the code is read, so a reply that has a message but no code
			// still updates message even though the method returns 2.
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			status = jsObjectMain.getInt(context.getString(R.string.param_error_code));

			// Only code 1 builds the list; any other code is returned with groupList left as it
			// was.
			if(status==1){

				GroupModel model;
				groupList = new ArrayList<GroupModel>();

				// If groupList is absent, optJSONArray gives null, the length call in the loop
				// throws, and the catch turns that into status 2.
				JSONArray list = jsObjectMain.optJSONArray("groupList");

				for (int i = 0; i < list.length(); i++) {

					model=new GroupModel();

					JSONObject jsonObject=list.getJSONObject(i);

					model.setRegion(jsonObject.optString(context.getString(R.string.param_region)));
					model.setGroupName(jsonObject.optString(context.getString(R.string.param_group_name)));
					model.setImagePath(jsonObject.optString(context.getString(R.string.param_imagePath)));
					// opt getters default to "" for strings, false for booleans and 0 for ints
					// when a key is missing.
					model.setCanDelete(jsonObject.optBoolean(context.getString(R.string.param_can_delete)));

					// Counts are stored as text by appending "", so 5 becomes "5" and a missing
					// count becomes "0".
					model.setNotificationsCount(jsonObject.optInt(context.getString(R.string.param_notifications_count))+"");
					model.setMemberCount(jsonObject.optInt(context.getString(R.string.param_memberCount))+"");
					model.setCountry(jsonObject.optString(context.getString(R.string.param_country)));
					// Unlike its neighbours this key is required: a group without it ends the
					// loop, the method returns 2, and groupList keeps only the groups added before
					// it.
					model.setQrCode(jsonObject.getString(context.getString(R.string.param_qrcode)));
					model.setGroupId(jsonObject.optString(context.getString(R.string.param_groupId)));
					model.setGroupOwnerId(jsonObject.optString(context.getString(R.string.param_group_owner_id)));
					model.setGroupOwnerImage(jsonObject.optString(context.getString(R.string.param_group_owner_image)));
					model.setGroupIbnId(jsonObject.optString(context.getString(R.string.param_group_ibn_id)));
					// The members array is required and is stored as its JSON text.
					model.setActiveMembers(jsonObject.getJSONArray(context.getString(R.string.param_active_members))+"");
					model.setDialogId(jsonObject.optString(context.getString(R.string.param_dialog_id)));
					model.setIsFromOther(true);
					model.setIsFromConnection(false);

					groupList.add(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, from bad JSON to a missing required key, reports 2.
			return 2;
		}
		return status;
	}

	public int executeWebservice() {

		String URL=context.getString(R.string.ws_url)+context.getString(R.string.ws_get_group_list);

		WebserviceUtil webserviceUtil = new WebserviceUtil();
		// The raw reply is kept so getResponse can return it later.
		response = webserviceUtil.postMethod(generateJSON(),URL);

		int status=0;
		status = parseJSONResponse(response);					
		return status;
	}

	public String getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<GroupModel> getGroupList() {
		return groupList;
	}	
}
