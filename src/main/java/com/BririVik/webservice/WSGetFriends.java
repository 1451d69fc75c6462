/*
 * Fetches a user's connection lists from the web service and turns the JSON reply into group,
 * network, enterprise and user models plus four friend counts. Each executeWebservice overload
 * builds its request with the matching generateJSON overload, posts it, then passes the reply to
 * parseJSONResponse. The two request builders set the shared isConnection flag. The parser reads
 * that flag to decide whether to trust the reply's error code and count fields, or to assume
 * success and count the parsed lists itself. Results stay in fields and are read through the
 * getters after executeWebservice returns.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.model.GroupModel;
import com.BririVik.model.NetworkModel;
import com.BririVik.model.UserModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetFriends 
{
	private String message = "";
	/**
	 * The four counts stay "0" until a parse succeeds. They are strings because the personal-list
	 * reply supplies them as text, and a missing count field in that reply leaves an empty string.
	 */
	private String personalFriendCount = "0";
	private String enterpriseFriendCount = "0";
	private String networkFriendCount = "0";
	private String groupFriendCount = "0";
	
	/**
	 * Set by whichever generateJSON overload runs and read afterwards by parseJSONResponse, so it
	 * always describes the request whose reply is being parsed: true for the personal list call,
	 * false for the wall call.
	 */
	private boolean isConnection = true;
	
	private Context context;
	
	/**
	 * Each list is replaced only when the result equals Const.RESULT_SUCCESS. After a non-success
	 * code, the getters still return the lists of the last successful call, or null if none has
	 * succeeded.
	 */
	private ArrayList<GroupModel>groupModelList;
	private ArrayList<NetworkModel>networkModelList;
	private ArrayList<EnterpriseModel>enterpriseModelList;
	private ArrayList<UserModel>userModelList;

	public WSGetFriends(Context context)
	{
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	public String getPersonalFriendCount() {
		return personalFriendCount;
	}

	public String getEnterpriseFriendCount() {
		return enterpriseFriendCount;
	}

	public String getNetworkFriendCount() {
		return networkFriendCount;
	}

	public String getGroupFriendCount() {
		return groupFriendCount;
	}

	public ArrayList<GroupModel> getGroupModelList() {
		return groupModelList;
	}

	public ArrayList<NetworkModel> getNetworkModelList() {
		return networkModelList;
	}

	public ArrayList<EnterpriseModel> getEnterpriseModelList() {
		return enterpriseModelList;
	}

	public ArrayList<UserModel> getUserModelList() {
		return userModelList;
	}

	/**
	 * Builds the personal friends list request from the stored user id and auth token plus the
	 * given sendBy value. A JSONException is only printed, and the request keeps whatever keys
	 * were already put.
	 */
	private String generateJSON(String sendBy)
	{
		// Create a new JSON Object for the request...
		JSONObject jsonObject = new JSONObject();

		try
		{
			// Marks the coming reply as one that carries its own error code, message and counts.
			isConnection = true;

			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context,context.getString(R.string.pref_key_userId)));
			
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context,context.getString(R.string.pref_key_authToken)));
			
			jsonObject.put(context.getString(R.string.param_sendBy),sendBy);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		return jsonObject.toString();
	}
	
	/**
	 * Builds the wall request, which has the same three fields as the other overload plus the wall
	 * id.
	 */
	private String generateJSON(String sendBy, String wallId) {
		// Create a new JSON Object for the request...
		JSONObject jsonObject = new JSONObject();

		try {
			// The wall reply is parsed without reading an error code, and its counts are computed
			// from the list sizes.
			isConnection = false;

			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context,context.getString(R.string.pref_key_userId)));
			
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context,context.getString(R.string.pref_key_authToken)));
			
			jsonObject.put(context.getString(R.string.param_sendBy),sendBy);
			
			jsonObject.put(context.getString(R.string.param_wall_id),wallId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}
	
	/**
	 * Returns the result code and fills the message, lists and counts. A missing or empty array
	 * gives an empty list. Most fields use opt getters, so a missing key yields an empty string, 0
	 * or false rather than an error. Any exception, such as text that is not a JSON object, is
	 * caught and turns the result into Const.SERVER_EXCEPTION. A list already reassigned before
	 * the failure keeps the entries added up to that point, and lists not yet reached keep their
	 * earlier values.
	 */
	private int parseJSONResponse(String responseString)
	{
		int result = 0;

		try 
		{
			JSONObject jsObjectMain = new JSONObject(responseString);

			// For the wall call, the message and result are fixed to success, so the lists of any
			// reply that parses as a JSON object are read.
			if(!isConnection)
			{
				message = "Successful";
				result = Const.RESULT_SUCCESS;
			}
			else
			{
				//Here we are getting error code and error message...
				message  = jsObjectMain.getString(context.getString(R.string.param_errormessage));
				result = jsObjectMain.getInt(context.getString(R.string.param_error_code));
			}
			
			// Any other code is returned as it is, and the lists and counts are left from the
			// previous call.
			if(result == Const.RESULT_SUCCESS)
			{
				GroupModel groupModel;
				NetworkModel networkModel;
				UserModel userModel;
				EnterpriseModel enterpriseModel;
				
				//Here we are parsing GroupList if error code is 1 means success...
				JSONArray groupArray = jsObjectMain.optJSONArray("groupList");

				//Array For storing Groups...
				groupModelList = new ArrayList<GroupModel>();

				if (groupArray != null && groupArray.length() > 0) 
				{
					for(int i=0;i<groupArray.length(); i++)
					{
						// getJSONObject throws if an element is not an object, which ends the
						// whole parse with Const.SERVER_EXCEPTION.
						JSONObject groupObject = groupArray.getJSONObject(i);
						
						//Setting Group Id, groupName and image Path
						groupModel = new GroupModel();
						
						groupModel.setRegion(groupObject.optString(context.getString(R.string.param_region)));
						
						groupModel.setGroupId(groupObject.optString(context.getString(R.string.param_groupId)));
						
						groupModel.setCountry(groupObject.optString(context.getString(R.string.param_country)));
						
						groupModel.setUpdatedDate(groupObject.optString("updatedDate"));
						
						// optInt gives 0 for a missing or non-numeric value, and the concatenation
						// stores the number as text, so 3 becomes "3".
						groupModel.setConnectionNotificationsCount(groupObject.optInt(context.getString(R.string.param_connection_notifications_count))+"");
						
						groupModel.setGroupIbnId(groupObject.optString(context.getString(R.string.param_group_ibn_id)));
						
						groupModel.setGroupName(groupObject.optString(context.getString(R.string.param_group_name)));
						
						groupModel.setImagePath(groupObject.optString(context.getString(R.string.param_imagePath)));
						
						groupModel.setGroupOwnerId(groupObject.optString(context.getString(R.string.param_userId)));
						
						groupModel.setGroupOwnerImage(groupObject.optString(context.getString(R.string.param_userImage)));
						
						groupModel.setSender(groupObject.optString(context.getString(R.string.param_sender)));
						
						groupModel.setSendBy(groupObject.optString(context.getString(R.string.param_sendBy)));
						
						groupModel.setStatus(groupObject.optString(context.getString(R.string.param_status)));
						
						// Unlike the neighbouring fields, this uses getJSONArray, so a group
						// without this array throws and the whole call returns
						// Const.SERVER_EXCEPTION. When the array is present, it is stored as its
						// JSON text, for example [1,2].
						groupModel.setActiveMembers(groupObject.getJSONArray(context.getString(R.string.param_active_members))+"");
						
						groupModel.setMemberCount(groupObject.optInt(context.getString(R.string.param_memberCount))+"");
						
						groupModel.setMemberStatus(groupObject.optBoolean("isMemberStatus"));
						
						// These two flags are set the same way for both request types; the parser
						// does not vary them by isConnection.
						groupModel.setIsFromOther(false);
						
						groupModel.setIsFromConnection(true);
						
						//Adding the details to the Arraylist...
						groupModelList.add(groupModel);
					}
				}

				JSONArray networkArray = jsObjectMain.optJSONArray("networkList");

				//Array for storing Networks.. 
				networkModelList = new ArrayList<NetworkModel>();

				if (networkArray != null && networkArray.length() > 0) 
				{
					for(int i = 0;i < networkArray.length(); i++)
					{
						JSONObject networkObject = networkArray.getJSONObject(i);
						
						networkModel = new NetworkModel();
						
						//Setting Network Id With NetworkName and network Image Path...
						networkModel.setRegion(networkObject.optString(context.getString(R.string.param_region)));
						networkModel.setUpdatedDate(networkObject.optString("updatedDate"));
						networkModel.setImagePath(networkObject.optString(context.getString(R.string.param_imagePath)));
						networkModel.setNetworkIBNId(networkObject.optString(context.getString(R.string.param_network_ibn_id)));
						// The enterprise id is read as an int and turned back into text, so a
						// missing or non-numeric id becomes "0".
						networkModel.setEnterpriseId(String.valueOf(networkObject.optInt(context.getString(R.string.param_enterpriseId))));
						networkModel.setNetworkName(networkObject.optString(context.getString(R.string.param_network_name)));
						networkModel.setConnectionNotificationsCount(networkObject.optInt(context.getString(R.string.param_connection_notifications_count))+"");
						networkModel.setClubId(networkObject.optString(context.getString(R.string.param_club_id)));
						networkModel.setCountry(networkObject.optString(context.getString(R.string.param_country)));
						
						networkModel.setSender(networkObject.optString(context.getString(R.string.param_sender)));
						
						networkModel.setStatus(networkObject.optString(context.getString(R.string.param_status)));
						
						networkModel.setSendBy(networkObject.optString(context.getString(R.string.param_sendBy)));
								
						networkModel.setUserImage(networkObject.optString(context.getString(R.string.param_userImage)));
						
						networkModel.setNetworkOwnerId(networkObject.optString(context.getString(R.string.param_userId)));
						
						// The same required array as for groups: a network without it fails the
						// whole parse.
						networkModel.setActiveMembers(networkObject.getJSONArray(context.getString(R.string.param_active_members))+"");
						
						networkModel.setMemberCount(networkObject.optInt(context.getString(R.string.param_memberCount))+"");
						
						networkModel.setMemberStatus(networkObject.optBoolean("isMemberStatus"));
						
						networkModel.setIsFromOther(false);
						
						networkModel.setIsFromConnection(true);
						
						//Adding the details to the Arraylist...
						networkModelList.add(networkModel);
					}
				}

				JSONArray enterpriseArray = jsObjectMain.optJSONArray("enterpriseList");

				//Array for storing Enterprise...
				enterpriseModelList = new ArrayList<EnterpriseModel>();

				if (enterpriseArray!= null && enterpriseArray.length() > 0) 
				{
					for (int i = 0; i < enterpriseArray.length(); i++)
					{
						JSONObject enterpriseObject = enterpriseArray.getJSONObject(i);
						
						enterpriseModel = new EnterpriseModel();
						
						enterpriseModel.setRegion(enterpriseObject.optString(context.getString(R.string.param_region)));
						
						enterpriseModel.setUpdatedDate(enterpriseObject.optString("updatedDate"));
						
						enterpriseModel.setCountry(enterpriseObject.optString(context.getString(R.string.param_country)));
						
						enterpriseModel.setEnterpriseIBNId(enterpriseObject.optString(context.getString(R.string.param_enterprise_ibn_id)));
						
						enterpriseModel.setEnterpriseId(String.valueOf((enterpriseObject.optInt(context.getString(R.string.param_enterpriseId)))));
						
						enterpriseModel.setEnterpriseName(enterpriseObject.optString(context.getString(R.string.param_enterpriseName)));
						
						enterpriseModel.setConnectionNotificationsCount(enterpriseObject.optInt(context.getString(R.string.param_connection_notifications_count))+"");
						
						enterpriseModel.setImagePath(enterpriseObject.optString(context.getString(R.string.param_imagePath)));
						
						enterpriseModel.setSender(enterpriseObject.optString(context.getString(R.string.param_sender)));
						
						enterpriseModel.setStatus(enterpriseObject.optString(context.getString(R.string.param_status)));
						
						enterpriseModel.setSendBy(enterpriseObject.optString(context.getString(R.string.param_sendBy)));
						
						enterpriseModel.setUserImagePath(enterpriseObject.optString(context.getString(R.string.param_userImage)));
						
						enterpriseModel.setEnterpriseUserId(enterpriseObject.optString(context.getString(R.string.param_userId)));
						
						enterpriseModel.setIndustryName(enterpriseObject.optString(context.getString(R.string.param_industry_name)));
						
						// optJSONArray returns null when the key is missing, and concatenating
						// null gives the text "null", not an empty string.
						enterpriseModel.setImageDetails(enterpriseObject.optJSONArray(context.getString(R.string.param_image_details))+"");
						enterpriseModel.setTotalReferralClosedAmount(enterpriseObject.optString(context.getString(R.string.param_total_referral_closed)));
						enterpriseModel.setTotalReferralReceived(enterpriseObject.optString(context.getString(R.string.param_total_referral_received)));
						
						enterpriseModel.setIsFromOther(false);
						
						enterpriseModel.setIsFromConnection(true);

						//Adding In ArrayList...
						enterpriseModelList.add(enterpriseModel);
					}
				}

				// Users are parsed last, so an exception in any earlier list leaves this list as
				// it was after the previous call.
				JSONArray usersArray = jsObjectMain.optJSONArray("userList");

				//Array for storing User Friends
				userModelList = new ArrayList<UserModel>();

				if (usersArray != null && usersArray.length() > 0) 
				{
					for (int i = 0; i < usersArray.length(); i++) 
					{
						JSONObject usersObject = usersArray.getJSONObject(i);
						
						userModel = new UserModel();
						
						//Setting Users Id with UserName and User Image Path...
						userModel.setUserId(usersObject.optString(context.getString(R.string.param_userId)));
						
						userModel.setUserName(usersObject.optString(context.getString(R.string.param_name)));
						
						userModel.setImagePath(usersObject.optString(context.getString(R.string.param_imagePath)));
						
						userModel.setUpdatedDate(usersObject.optString("updatedDate"));
						
						userModel.setSender(usersObject.optString(context.getString(R.string.param_sender)));
						
						userModel.setStatus(usersObject.optString(context.getString(R.string.param_status)));
						
						userModel.setConnectionNotificationsCount(usersObject.optInt(context.getString(R.string.param_connection_notifications_count))+"");
						
						userModel.setIbnId(usersObject.optString(context.getString(R.string.param_ibnId)));
						
						userModel.setRegion(usersObject.optString(context.getString(R.string.param_region)));
						
						userModel.setCountry(usersObject.optString(context.getString(R.string.param_country)));
						
						userModel.setAppId(usersObject.optString("appId"));
						
						userModel.setImageDetails(usersObject.optJSONArray(context.getString(R.string.param_image_details))+"");
						userModel.setTotalReferralClosedAmount(usersObject.optString(context.getString(R.string.param_total_referral_closed)));
						userModel.setTotalReferralReceived(usersObject.optString(context.getString(R.string.param_total_referral_received)));
						
						userModel.setSendBy(usersObject.optString(context.getString(R.string.param_sendBy)));

						userModel.setIsFromOther(false);
						
						userModel.setIsFromConnection(true);
						
						//adding the values to the arraylist...
						userModelList.add(userModel);
					}
				}
				
				// For the wall call, the counts are the sizes of the lists just parsed. For
				// example, 4 users and 2 groups give "4" and "2".
				if(!isConnection)
				{
					personalFriendCount = String.valueOf(userModelList.size());
					
					enterpriseFriendCount = String.valueOf(enterpriseModelList.size());
					
					networkFriendCount = String.valueOf(networkModelList.size());
					
					groupFriendCount = String.valueOf(groupModelList.size());
				}
				else
				{
					// For the personal call, the counts come from the reply's own count fields and
					// need not match the list sizes.
					personalFriendCount = jsObjectMain.optString(context.getString(R.string.param_uFriendsCount));
					
					enterpriseFriendCount = jsObjectMain.optString(context.getString(R.string.param_eFriendsCount));
					
					networkFriendCount = jsObjectMain.optString(context.getString(R.string.param_nFriendsCount));
					
					groupFriendCount = jsObjectMain.optString(context.getString(R.string.param_gFriendsCount));
				}
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			result = Const.SERVER_EXCEPTION;
		}

		return result;
	}

	//function for services calling...
	public int executeWebservice(String sendBy) 
	{
		// The endpoint is the base service URL with the personal friends list path appended.
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_friends_list_of_person);
	
		WebserviceUtil util = new WebserviceUtil();
		
		// generateJSON must run before parseJSONResponse because it sets isConnection; evaluating
		// the arguments first ensures that order here.
		String response = util.postMethod(generateJSON(sendBy), url);
		
		return parseJSONResponse(response);
	}

	/**
	 * Wall variant: posts to the wall friends list path and parses with isConnection false, so
	 * success is assumed whenever the reply is a JSON object.
	 */
	public int executeWebservice(String sendBy, String wallId) {
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_friends_list_for_wall);

		WebserviceUtil util = new WebserviceUtil();

		String response = util.postMethod(generateJSON(sendBy, wallId), url);

		return parseJSONResponse(response);
	}

}
