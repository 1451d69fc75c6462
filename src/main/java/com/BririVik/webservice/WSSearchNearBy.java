/*
 * Fetches nearby users, businesses and networks around a location. executeWebservice turns the
 * coordinates and search text into a JSON body with the stored user id and auth token, posts it,
 * and parses the reply into three NearByModel lists. The server's current UTC time is saved to
 * preferences on every parsed reply, before the error code is checked. On Const.RESULT_SUCCESS all
 * three lists are recreated and filled; otherwise they keep whatever a previous call left, or stay
 * null. parseJSONResponse is public, so a reply obtained elsewhere can be parsed without a
 * request.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.NearByModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSSearchNearBy {
	
	private Context context;
	/**
	 * Each list is reassigned, not cleared, on success, so a reference a caller kept from an
	 * earlier call keeps its old contents.
	 */
	private ArrayList<NearByModel> userList;  
	private ArrayList<NearByModel> businessList; 
	private ArrayList<NearByModel> networkList; 
	private String message = "";
	
	public WSSearchNearBy(Context context) {
		this.context = context;
	}
	
	public ArrayList<NearByModel> getUserList() {
		return userList;
	}
	public ArrayList<NearByModel> getBusinessList() {
		return businessList;
	}
	public ArrayList<NearByModel> getNetworkList() {
		return networkList;
	}
	public String getMessage() {
		return message;
	}
	
	/**
	 * Doubles are turned into strings by concatenation, so 24.5 is sent as "24.5" and a whole
	 * value like 10 as "10.0".
	 */
	public String generateJSON(double lattitude,double longitude,String searchString) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put("latitude",""+lattitude);
			jsonObject.put("longitude",""+longitude);
			jsonObject.put("searchString",searchString);	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	public int parseJSONResponse(String apiData) {
		JSONObject jsObjectMain;
		JSONArray userListArray, businessListArray, networkListArray;
		int errorCode = 0;
		try {
			jsObjectMain = new JSONObject(apiData);
			
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
			// optString yields an empty string when currentUtcDateTime is absent, so the stored
			// preference is overwritten with that empty value.
			Preferences.setPreference(context, context.getString(R.string.pref_key_currentUtcDateTime), jsObjectMain.optString("currentUtcDateTime"));
			
			if(errorCode == Const.RESULT_SUCCESS) {
				NearByModel nearByModel;
				JSONObject nearByUserModelObject;
				JSONObject nearByBusinessModelObject;
				JSONObject nearByNetworkModelObject;
				
				userList = new ArrayList<NearByModel>();
				businessList = new ArrayList<NearByModel>();
				networkList = new ArrayList<NearByModel>();
				
				// userList is optional (optJSONArray), while businessList and networkList below
				// use getJSONArray. A success reply without either of those throws and returns
				// SERVER_EXCEPTION, with userList already filled.
				userListArray = jsObjectMain.optJSONArray("userList");
				if((userListArray!= null && userListArray.length() > 0))
				{
					/**
					 * User's List to show in near by list
					 * */
					for(int i=0;i<userListArray.length();i++)
					{
						nearByModel = new NearByModel();
						nearByUserModelObject = userListArray.getJSONObject(i);	
		                nearByModel.setUserId(nearByUserModelObject.optString("userId"));
		                nearByModel.setUserName(nearByUserModelObject.optString("userName"));
		                nearByModel.setImagePath(nearByUserModelObject.optString("imagePath"));
		                nearByModel.setIbnId(nearByUserModelObject.optString("ibnId"));
		                nearByModel.setCountry(nearByUserModelObject.optString("country"));
		                // Coordinates go through Double.valueOf on an optString result, so "25.2"
		                // parses to 25.2. A missing latitude or longitude becomes an empty string,
		                // which throws NumberFormatException and aborts the whole parse.
		                nearByModel.setLatitude(Double.valueOf(nearByUserModelObject.optString("latitude")));
		                nearByModel.setLongitude(Double.valueOf(nearByUserModelObject.optString("longitude")));
		                nearByModel.setDistance(nearByUserModelObject.optString("distance"));
		                nearByModel.setUpdatedDate(nearByUserModelObject.optString("updatedDate"));
		                
		    			userList.add(nearByModel);
					}
				}
				
				businessListArray=jsObjectMain.getJSONArray("businessList");
				if(businessListArray!= null && businessListArray.length() > 0)
				{
					for(int i=0;i<businessListArray.length();i++)
					{
						nearByModel = new NearByModel();
						nearByBusinessModelObject = businessListArray.getJSONObject(i);						
						nearByModel.setUserId(nearByBusinessModelObject.optString("userId"));
						// Business rows carry userImage and enterprise fields instead of the user
						// rows' userName and ibnId; the same model class holds both shapes.
						nearByModel.setUserImage(nearByBusinessModelObject.optString("userImage"));
						nearByModel.setImagePath(nearByBusinessModelObject.optString("imagePath"));
						nearByModel.setEnterpriseId(nearByBusinessModelObject.optString("enterpriseId"));
						nearByModel.setEnterpriseName(nearByBusinessModelObject.optString("enterpriseName"));
						nearByModel.setEnterpriseIBNId(nearByBusinessModelObject.optString("enterpriseIBNId"));
		                nearByModel.setCountry(nearByBusinessModelObject.optString("country"));
		                nearByModel.setLatitude(Double.valueOf(nearByBusinessModelObject.optString("latitude")));
		                nearByModel.setLongitude(Double.valueOf(nearByBusinessModelObject.optString("longitude")));
		                nearByModel.setDistance(nearByBusinessModelObject.optString("distance"));
		                nearByModel.setUpdatedDate(nearByBusinessModelObject.optString("updatedDate"));
		                
		                businessList.add(nearByModel);
					}
				}
				
				networkListArray=jsObjectMain.getJSONArray("networkList");
				if(networkListArray!= null && networkListArray.length() > 0)
				{
					for(int i=0;i<networkListArray.length();i++)
					{
						nearByModel = new NearByModel();
						nearByNetworkModelObject=networkListArray.getJSONObject(i);
						nearByModel.setUserId(nearByNetworkModelObject.optString("userId"));
						nearByModel.setUserImage(nearByNetworkModelObject.optString("userImage"));
						nearByModel.setImagePath(nearByNetworkModelObject.optString("imagePath"));						
						// The network id is read from the key cId, not networkId.
						nearByModel.setNetworkId(nearByNetworkModelObject.optString("cId"));
						nearByModel.setNetworkName(nearByNetworkModelObject.optString("networkName"));
						nearByModel.setNetworkIBNId(nearByNetworkModelObject.optString("networkIbnId"));
		                nearByModel.setCountry(nearByNetworkModelObject.optString("country"));
		                nearByModel.setLatitude(Double.valueOf(nearByNetworkModelObject.optString("latitude")));
		                nearByModel.setLongitude(Double.valueOf(nearByNetworkModelObject.optString("longitude")));
		                nearByModel.setDistance(nearByNetworkModelObject.optString("distance"));
		                nearByModel.setUpdatedDate(nearByNetworkModelObject.optString("updatedDate"));
		                
		                networkList.add(nearByModel);
					}
				}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			// Any exception, whether malformed JSON, a missing required key or a bad number, maps
			// to Const.SERVER_EXCEPTION, while message may already hold the server text.
			errorCode = Const.SERVER_EXCEPTION;
		}
		return errorCode;
	}
	
	/**
	 * Concatenates the base URL and the search-near-by path resources, posts the body and returns
	 * the parser's code.
	 */
	public int executeWebservice(double lattitude,double longitude,String searchString) {
		
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_search_near_by);
		
		String json = generateJSON(lattitude,longitude,searchString);
		
		String result = new WebserviceUtil().postMethod(json, url);
		return parseJSONResponse(result);
	}
}
