/*
 * Fetches the networks shown as connected to the current user for a given user ID and turns each
 * entry into a NetworkModel. executeWebservice drives the flow: generateJSON builds a body from
 * the stored auth token and user ID plus the given ID, WebserviceUtil posts it, and
 * parseJSONResponse reads the error message and code and, on success, rebuilds networkList. The
 * raw response, the message and the list stay in fields, so the getters are read after
 * executeWebservice returns, and a later call overwrites them.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.NetworkModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetConnectedToMyNetworks
{
	/**
	 * response holds the last raw reply; message starts empty so getMessage returns "" before any
	 * call.
	 */
	private String				response, message = "";
	private Context				context;
	private ArrayList<NetworkModel>	networkList;

	public WSGetConnectedToMyNetworks(Context context)
	{
		this.context = context;
	}

	/**
	 * A JSONException from put is only printed, so whatever was built up to that point is still
	 * returned.
	 */
	private String generateJSON(String userID)
	{
		JSONObject jsonObject = new JSONObject();

		try
		{
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_friend_user_id), userID);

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
		JSONArray list;
		JSONObject jsObjectMain;

		try
		{
			// Any failure in this block (malformed JSON, a missing error message or code, or a
			// missing required item key) sets result to Const.SERVER_EXCEPTION, while message may
			// already hold the server text.
			jsObjectMain = new JSONObject(response);

			// The message is read before the code, so a reply without the message key ends in the
			// catch even when its code is present.
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			result = jsObjectMain.getInt(context.getString(R.string.param_error_code));

			if (result == Const.RESULT_SUCCESS)
			{
				// The list is replaced only on success; any other code keeps the previous call's
				// list, or null if none succeeded. A success with no array or an empty one yields
				// an empty list, not null.
				networkList = new ArrayList<NetworkModel>();

				// optJSONArray returns null when the key is absent or not an array, which the
				// following check covers.
				list = jsObjectMain.optJSONArray(context.getString(R.string.param_connected_to_my_networks));
				if (list != null && list.length() > 0)
				{
					for (int index = 0; index < list.length(); index++)
					{
						NetworkModel obj = new NetworkModel();
						JSONObject jsonObject = list.getJSONObject(index);
						obj.setRegion(jsonObject.optString(context.getString(R.string.param_region)));
						obj.setReferralClosed(jsonObject.optString(context.getString(R.string.param_referral_closed)));
						obj.setReferralSend(jsonObject.optString(context.getString(R.string.param_referral_send)));
						obj.setImagePath(jsonObject.optString(context.getString(R.string.param_imagePath)));
						obj.setNetworkIBNId(jsonObject.optString(context.getString(R.string.param_network_ibn_id)));
						// getString throws when its key is missing, unlike the optString calls
						// around it, and that aborts the whole parse with the entries added so far
						// left in networkList.
						obj.setTotalReferralReceived(jsonObject.getString(context.getString(R.string.param_referral_send)));
						obj.setCanDelete(jsonObject.optBoolean(context.getString(R.string.param_can_delete)));
						// optInt gives 0 when the key is absent, so the count is stored as "0";
						// the + "" turns the int into text.
						obj.setNotificationsCount(jsonObject.optInt(context.getString(R.string.param_notifications_count)) + "");
						obj.setTotalReferralClosedAmount(jsonObject.getString(context.getString(R.string.param_referral_closed)));
						obj.setUserImage(jsonObject.optString(context.getString(R.string.param_userImageURL)));
						obj.setEnterpriseId(String.valueOf(jsonObject.optInt(context.getString(R.string.param_enterpriseId))));
						obj.setMemberCount(jsonObject.optString(context.getString(R.string.param_memberCount)));
						// An absent owner ID is stored as "0" for the same reason.
						obj.setNetworkOwnerId(jsonObject.optInt(context.getString(R.string.param_network_owner_id)) + "");
						obj.setCountry(jsonObject.optString(context.getString(R.string.param_country)));
						obj.setNetworkOwnerUserName(jsonObject.optString(context.getString(R.string.param_networkOwnerUserName)));
						// The array is stored as its JSON text; if the key is absent,
						// concatenating null gives the string "null".
						obj.setActiveMembers(jsonObject.optJSONArray(context.getString(R.string.param_active_members)) + "");
						obj.setClubId(jsonObject.optString(context.getString(R.string.param_club_id)));
						obj.setNetworkName(jsonObject.optString(context.getString(R.string.param_network_name)));
						// Both flags are fixed for every item this service builds: isFromOther
						// true and isFromConnection false.
						obj.setIsFromOther(true);
						obj.setIsFromConnection(false);
						networkList.add(obj);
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
	public int executeWebservice(String userID)
	{
		int result = 0;
		String requestParam;
		// The URL is the base service URL resource followed by this endpoint's path resource.
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_connected_to_my_networks);

		requestParam = generateJSON(userID);
		// The reply is stored before parsing, so getResponse returns it even when parsing fails.
		response = new WebserviceUtil().postMethod(requestParam, url);

		result = parseJSONResponse(response);
		return result;
	}

	public String getResponse()
	{
		return response;
	}

	public ArrayList<NetworkModel> getNetworkList()
	{
		return networkList;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
}
