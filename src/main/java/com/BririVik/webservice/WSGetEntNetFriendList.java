/*
 * Retrieves a friend list for a given type and ID, asking for every status, and converts each
 * entry into a BusinessMemberModel. executeWebservice calls generateJSON for a body with the
 * stored user ID and auth token, posts it, and parseJSONResponse sets message and, on success,
 * friendList. The raw reply is not kept, so only the result code, the message and the list are
 * available afterwards.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.BusinessMemberModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetEntNetFriendList
{
	private String					message	= "";
	private Context					context;
	private ArrayList<BusinessMemberModel>	friendList;

	public WSGetEntNetFriendList(Context context)
	{
		this.context = context;
	}

	public ArrayList<BusinessMemberModel> getFriendList()
	{
		return friendList;
	}

	public String getMessage()
	{
		return message;
	}

	public String generateJSON(String type, String id)
	{
		JSONObject jsonObject = new JSONObject();

		try
		{
			jsonObject.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));

			// type and id are sent exactly as the caller passes them.
			jsonObject.put(context.getString(R.string.param_type), type);
			jsonObject.put(context.getString(R.string.param_id), id);
			// The status filter is fixed to "All", so callers cannot narrow it through this class.
			jsonObject.put(context.getString(R.string.param_status),"All");

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	private int parseJSONResponse(String response)
	{
		int result = 0;
		JSONArray friendArray;
		JSONObject jsObjectMain;
		BusinessMemberModel obj;

		try
		{
			jsObjectMain = new JSONObject(response);

			// Reading the message first means a reply without it fails into the catch even when
			// the code is present.
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			result = jsObjectMain.getInt(context.getString(R.string.param_error_code));

			if (result == Const.RESULT_SUCCESS)
			{
				// The list is recreated only on success; other codes leave the previous list in
				// place, or null before any success.
				friendList = new ArrayList<BusinessMemberModel>();

				friendArray = jsObjectMain.optJSONArray(context.getString(R.string.param_listOfFriends));
				if (friendArray != null && friendArray.length() > 0)
				{
					for (int index = 0; index < friendArray.length(); index++)
					{
						obj = new BusinessMemberModel();
						JSONObject jsonObject = friendArray.getJSONObject(index);
						// Every field except ibnId uses getString, so an entry missing any of them
						// throws and the call returns Const.SERVER_EXCEPTION, with friendList
						// holding only the entries parsed before it.
						obj.setRegion(jsonObject.getString(context.getString(R.string.param_region)));
						obj.setCountry(jsonObject.getString(context.getString(R.string.param_country)));
						// optString gives "" when ibnId is absent.
						obj.setIbnId(jsonObject.optString(context.getString(R.string.param_ibnId)));
						obj.setImagePath(jsonObject.getString(context.getString(R.string.param_imagePath)));
						obj.setUserId(jsonObject.getString(context.getString(R.string.param_userId)));
						obj.setUserName(jsonObject.getString(context.getString(R.string.param_name)));
						obj.setSender(jsonObject.getString(context.getString(R.string.param_sender)));
						obj.setStatus(jsonObject.getString(context.getString(R.string.param_status)));
						friendList.add(obj);
					}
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

	/**
	 * Invoking a webservice
	 */
	public int executeWebservice(String type, String id)
	{
		int result = 0;
		// response is a local variable here, unlike WSGetCountryList, so the raw body is discarded
		// after parsing.
		String requestParam, response;
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_friends_list_by_id_and_type);

		requestParam = generateJSON(type, id);
		response = new WebserviceUtil().postMethod(requestParam, url);

		result = parseJSONResponse(response);

		return result;
	}

}
