/*
 * Downloads the profiles of all members of a group and writes each one into the local chat-profile
 * table. executeWebservice posts generateJSON(groupId) and hands the reply to parseJSONResponse.
 * After reading message and code, that method stores every member in the members array whatever
 * the code is. Each member goes through parseProfileInfoObject, which builds a ChatProfileInfo and
 * writes it with insertOrUpdateChatProfileInfo. The call returns the server's code, or 2 when
 * parsing throws.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.database.DBTableChatProfileInfo;
import com.BririVik.model.ChatProfileInfo;
import com.BririVik.utils.Preferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class is for getting all member profile synchronized
 *
 */
public class WSGetGroupMemberProfileSync {
	
	private String message="";
	private Context context;
	
	/**
	 * Created once in the constructor and reused for every member written.
	 */
	private DBTableChatProfileInfo dbTableChatProfileInfo;
	
	public WSGetGroupMemberProfileSync(Context context){
		this.context = context;
		dbTableChatProfileInfo = new DBTableChatProfileInfo(context);
	}
		
	public String getMessage() {
		return message;
	}

	public String generateJSON(String groupId) {
		
		JSONObject jsObject = new JSONObject();
		
		try {
			jsObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));			
			jsObject.put(context.getString(R.string.param_authToken),Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			// The group id uses a literal key here, not a string resource.
			jsObject.put("groupId", groupId);
			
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
			// If message or code is missing, the method throws before any row is written and
			// returns 2.
			status = jsObjectMain.getInt(context.getString(R.string.param_error_code));	
			
			//Here we are getting users object array and inserting to db
			JSONArray allUsers = jsObjectMain.optJSONArray("members");
			
			// A missing members array stores nothing and keeps the server's code.
			int users_loop_count = allUsers == null ? 0 : allUsers.length(); 
			// An element that is not an object throws, ending with 2, and rows already written
			// stay in the table.
			for(int count=0; count<users_loop_count; count++){				
				parseProfileInfoObject(allUsers.getJSONObject(count));//Parse Profile Object	
			}	
			
		} catch (Exception e) {
			e.printStackTrace();
			return 2;//parsing fail
		}
		
		return status;
	}
	
	/**
	 * JSON errors are caught here for each member, so one bad member is skipped and the loop goes
	 * on. It returns null then, and the caller ignores the return value.
	 */
	private ChatProfileInfo parseProfileInfoObject(JSONObject jsonObject){
		
		ChatProfileInfo objFirst = null;		
		try {						
		
			// All five text fields are required: if any is missing, this member is skipped with no
			// write.
			String strProfileID = jsonObject.getString("userId");
			String strProfileName = jsonObject.getString("userName");
			String strProfileImage = jsonObject.getString("imagePath");
			// Every stored profile gets type "1".
			String strProfileType = "1";
			String strProfileCountry = jsonObject.getString("country");	
			String strProfileIbnId = jsonObject.getString("ibnId");

			// The time uses the device's default zone, year-month-day with a 24-hour clock. Each
			// member gets its own stamp, so rows from one reply can differ slightly.
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String currentTimestamp = formatter.format(new Date(System.currentTimeMillis()));
			
			//Insert users
			objFirst = new ChatProfileInfo(strProfileID, strProfileType, strProfileName, strProfileImage, strProfileCountry, strProfileIbnId, currentTimestamp);
			// One database call per member, made inside the loop.
			dbTableChatProfileInfo.insertOrUpdateChatProfileInfo(objFirst);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return objFirst;
	}
	
	public int executeWebservice(String groupId) {
		
		String URL=context.getString(R.string.ws_url)+context.getString(R.string.ws_get_group_members_profile_sync);
		
		WebserviceUtil webserviceUtil = new WebserviceUtil();
		String response = webserviceUtil.postMethod(generateJSON(groupId),URL);
		
		int status=0;
		// The code is returned as is; the caller must read getMessage for details.
		status = parseJSONResponse(response);					
		
		return status;
	}	
}
