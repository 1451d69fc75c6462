/*
 * Fetches the members of one group and places the logged-in user first. The constructor reads the
 * stored user id once. executeWebservice posts generateJSON(groupId) and parses the reply. For
 * code 1 that parse builds a new memberList in reply order, holds back the current user, then puts
 * that user at the front. It returns the server's code, or 0 when parsing throws.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.GroupMemberModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetGroupMemberList {

	private String message="";
	private Context context;
	private ArrayList<GroupMemberModel> memberList;

	/**
	 * Read once in the constructor, so a later change to the stored id does not affect this
	 * instance.
	 */
	private String loginUserId="";
	private GroupMemberModel loginUserModel;

	public WSGetGroupMemberList(Context context){
		this.context = context;
		loginUserId = Preferences.getPreference(context, context.getString(R.string.pref_key_userId));
	}

	public ArrayList<GroupMemberModel> getMemberList() {
		return memberList;
	}

	public String getMessage() {
		return message;
	}

	public String generateJSON(String groupId) {

		JSONObject jsObject = new JSONObject();

		try {
			jsObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));			
			jsObject.put(context.getString(R.string.param_authToken),Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			// The group id goes in under a resource key, next to the id and token.
			jsObject.put(context.getString(R.string.param_groupId),groupId);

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
			// A missing message or code throws and gives status 0.
			status = jsObjectMain.getInt(context.getString(R.string.param_error_code));

			if(status==1){

				// Each code-1 reply starts a new list, so earlier results are not mixed in.
				memberList= new ArrayList<GroupMemberModel>();
				loginUserModel = null;

				GroupMemberModel model;
				// This key is required: if it is missing, getJSONArray throws and the method
				// returns 0.
				JSONArray associatedMembers=jsObjectMain.getJSONArray(context.getString(R.string.param_associated_members));
				if(associatedMembers!=null && associatedMembers.length()>0){

					for (int i = 0; i < associatedMembers.length(); i++) {

						model=new GroupMemberModel();
						JSONObject jsonObject=associatedMembers.getJSONObject(i);

						model.setRegion(jsonObject.optString(context.getString(R.string.param_region)));
						model.setImagePath(jsonObject.optString(context.getString(R.string.param_imagePath)));
						model.setIbnId(jsonObject.optString(context.getString(R.string.param_ibnId)));
						model.setUserId(jsonObject.optString(context.getString(R.string.param_userId)));
						model.setUserName(jsonObject.optString(context.getString(R.string.param_name)));
						model.setCountry(jsonObject.optString(context.getString(R.string.param_country)));

						// This is an exact string match against optString's value, which is ""
						// when userId is missing. Every other member is added in reply order.
						if(loginUserId.compareTo(model.getUserId())!=0){

							memberList.add(model);
						}else{
							// If the user appears more than once, only the last copy is kept.
							loginUserModel = new GroupMemberModel();
							loginUserModel = model;
						}
					}
				}

				// With [A,B,C] and user U, the first reverse gives [C,B,A], adding U gives
				// [C,B,A,U], and the second reverse gives [U,A,B,C]. U comes first and the others
				// keep their order.
				Collections.reverse(memberList);

				// loginUserModel is cleared for each reply, so only a user found in this reply
				// is added.
				if(loginUserModel!=null){
					memberList.add(loginUserModel);
				}

				Collections.reverse(memberList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Here a parse failure reports 0, not 2.
			return 0;
		}

		return status;
	}

	public int executeWebservice(String groupId) {

		String URL=context.getString(R.string.ws_url)+context.getString(R.string.ws_get_group_member_list);
		WebserviceUtil webserviceUtil = new WebserviceUtil();
		// The reply is parsed directly and is not kept on the instance.
		String response = webserviceUtil.postMethod(generateJSON(groupId),URL);
		int status=0;
		status = parseJSONResponse(response);		

		return status;
	}
}
