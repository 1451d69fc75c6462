/*
 * Requests the friends of a profile that can be blocked or blacklisted and parses them into
 * BlockModel entries. executeWebservice builds the request with generateJSON, posts it and passes
 * the reply to parseJSONResponse. That method sets the result code, the message and the list,
 * which callers read through the getters.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.BlockModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetFriendsListForBlockOrBlackListByProfileID
{
	private String message = "";
	
	private ArrayList<BlockModel>mFriendList;

	private Context context;
	
	public WSGetFriendsListForBlockOrBlackListByProfileID(Context context) 
	{
		this.context = context;
	}
	
	public ArrayList<BlockModel> getmFriendList() 
	{
		return mFriendList;
	}

	public String getMessage() 
	{
		return message;
	}

	/**
	 * Adds the stored user id and auth token to the caller's three profile values. A JSONException
	 * is only printed.
	 */
	public String generateJSON(String profileId, String profileType, String profileBlockType) 
	{
		JSONObject jsonObject = new JSONObject();

		try 
		{
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context,context.getString(R.string.pref_key_userId)));
			
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context,context.getString(R.string.pref_key_authToken)));
			
			jsonObject.put("profileId", profileId);
			
			jsonObject.put("profileType", profileType);
			
			jsonObject.put("profileBlockType", profileBlockType);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		return jsonObject.toString();
	}
	
	private int parseJSONResponse(String responseString)
	{
		int result = 0;

		try
		{
			JSONObject jsObjectMain = new JSONObject(responseString);

			// Both keys are required. If either is missing, the parse stops here with
			// Const.SERVER_EXCEPTION and the previous list stays.
			message  = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			
			result = jsObjectMain.getInt(context.getString(R.string.param_error_code));
			
			BlockModel model;
			
			// The list is rebuilt whatever the error code, so a non-success reply still yields a
			// list, empty when listOfFriends is absent.
			mFriendList = new ArrayList<BlockModel>();
			
			JSONObject jsonObject;
			JSONArray jsonArray = jsObjectMain.optJSONArray("listOfFriends");
			
			if (jsonArray != null && jsonArray.length() > 0) 
			{
				for(int i = 0; i < jsonArray.length(); i++)
				{
					model = new BlockModel();
					
					jsonObject = jsonArray.getJSONObject(i);
					
					// Each of the six fields uses getString, so one friend missing any of them
					// ends the parse with Const.SERVER_EXCEPTION. The friends added before that
					// one remain in the list.
					model.setUserId(jsonObject.getString("userId"));
					
					model.setUserName(jsonObject.getString("userName"));
					
					model.setImagePath(jsonObject.getString("imagePath"));
					
					model.setIbnId(jsonObject.getString("ibnId"));
					
					model.setCountry(jsonObject.getString("country"));
					
					model.setRegion(jsonObject.getString("region"));
					
					mFriendList.add(model);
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
	
	public int executeWebservice(String profileId, String profileType, String profileBlockType) 
	{
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_friends_for_block_or_black_list_by_profile_id);
		
		WebserviceUtil util = new WebserviceUtil();
		
		String response = util.postMethod(generateJSON(profileId, profileType, profileBlockType), url);
		
		return parseJSONResponse(response);
	}
}
