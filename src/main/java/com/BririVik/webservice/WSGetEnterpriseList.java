/*
 * Loads the current user's enterprises and maps each one into an EnterpriseModel.
 * executeWebservice posts a body holding only the stored user ID and auth token, keeps the raw
 * reply in response, and parseJSONResponse sets message and, on success, listModels. Most item
 * fields are required, so one malformed entry turns the whole call into Const.SERVER_EXCEPTION.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetEnterpriseList
{
	/**
	 * The list is null until a call succeeds; a later non-success keeps the last successful list.
	 */
	private ArrayList<EnterpriseModel>	listModels;
	private String						response;
	private String						message	= "";
	private Context						context;

	public WSGetEnterpriseList(Context context)
	{
		this.context = context;
	}

	public ArrayList<EnterpriseModel> getListModels()
	{
		return listModels;
	}

	public String getMessage()
	{
		return message;
	}

	/**
	 * No arguments are needed; the identity comes only from Preferences.
	 */
	public String generateJSON()
	{
		JSONObject jsonObject = new JSONObject();

		try
		{
			jsonObject.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));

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
		EnterpriseModel obj;
		JSONObject jsObjectMain;

		try
		{
			jsObjectMain = new JSONObject(response);

			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			result = jsObjectMain.getInt(context.getString(R.string.param_error_code));

			if (result == Const.RESULT_SUCCESS)
			{
				listModels = new ArrayList<EnterpriseModel>();

				// getJSONArray throws when the key is missing, so a success reply without the list
				// ends as Const.SERVER_EXCEPTION rather than an empty list.
				list = jsObjectMain.getJSONArray(context.getString(R.string.param_enterprise_list));
				if (list != null && list.length() > 0)
				{
					for (int index = 0; index < list.length(); index++)
					{
						obj = new EnterpriseModel();
						JSONObject jsonObject = list.getJSONObject(index);
						// getString is strict: a missing key throws and leaves listModels with
						// only the entries parsed so far.
						obj.setRegion(jsonObject.getString(context.getString(R.string.param_region)));
						obj.setIndustryName(jsonObject.getString(context.getString(R.string.param_industry_name)));
						obj.setProfileType(jsonObject.getString(context.getString(R.string.param_profileType)));
						obj.setImagePath(jsonObject.getString(context.getString(R.string.param_imagePath)));
						obj.setTotalReferralReceived(jsonObject.getString(context.getString(R.string.param_total_referral_received)));
						// optBoolean gives false and optInt gives 0 when the key is absent; the
						// count becomes text through + "".
						obj.setCanDelete(jsonObject.optBoolean(context.getString(R.string.param_can_delete)));
						obj.setNotificationsCount(jsonObject.optInt(context.getString(R.string.param_notifications_count)) + "");
						obj.setEnterpriseName(jsonObject.getString(context.getString(R.string.param_enterpriseName)));
						obj.setTotalReferralClosedAmount(jsonObject.getString(context.getString(R.string.param_total_referral_closed_amount)));
						obj.setEnterpriseUserId(jsonObject.optString(context.getString(R.string.param_enterprise_user_id)));
						// getInt also accepts a numeric string such as "15" and stores it back as
						// "15"; non-numeric text throws.
						obj.setEnterpriseId(String.valueOf(jsonObject.getInt(context.getString(R.string.param_enterpriseId))));
						obj.setEnterpriseIBNId(jsonObject.optString(context.getString(R.string.param_enterprise_ibn_id)));
						obj.setTotalReferralClosed(jsonObject.getString(context.getString(R.string.param_total_referral_closed)));
						obj.setCountry(jsonObject.getString(context.getString(R.string.param_country)));
						obj.setQrCode(jsonObject.getString(context.getString(R.string.param_qrcode)));
						// The image-details array is stored as JSON text, which becomes "null"
						// when the key is absent.
						obj.setImageDetails(jsonObject.optJSONArray(context.getString(R.string.param_image_details)) + "");
						// This key is a literal, not a string resource like the others.
						obj.setAssociatedNetworksCount(jsonObject.getString("associatedNetworksCount"));
						// Every item gets isFromOther true and isFromConnection false.
						obj.setIsFromOther(true);
						obj.setIsFromConnection(false);
						listModels.add(obj);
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
	public int executeWebservice()
	{
		int result = 0;
		String requestParam;
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_enterprise_list);

		requestParam = generateJSON();
		// The reply is kept for getResponse even when parsing fails.
		response = new WebserviceUtil().postMethod(requestParam, url);

		result = parseJSONResponse(response);
		return result;
	}

	public String getResponse()
	{
		return response;
	}
}
