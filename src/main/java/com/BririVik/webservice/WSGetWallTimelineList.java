/*
 * Fetches one page of a wall's timeline from the server and turns the reply into model objects.
 * executeWebservice builds the request body with generateJSON, posts it through WebserviceUtil,
 * keeps the raw reply in response and hands it to parseJSONResponse. parseJSONResponse fills
 * message, imagePath, wallName and myWallTimelines. The getters read these fields, so they hold a
 * page's values only after executeWebservice has returned. Each timeline record is mapped by
 * parseObjectWallTimeline, and its details, when they are embedded as an object, by parseObject.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.MyWallTimeline;
import com.BririVik.model.MyWallTimelineDetail;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.ClassUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetWallTimelineList {
	
	private Context context;
	/**
	 * Null until a successful reply is parsed. Each success replaces it with a new list, while an
	 * unsuccessful reply leaves the previous page's list in place.
	 */
	private ArrayList<MyWallTimeline> myWallTimelines;
	private String response;
	private String message = "";
	/**
	 * imagePath and wallName start empty and keep their last values when a reply is not a success,
	 * because only the success branch assigns them.
	 */
	private String imagePath = "" ;
	private String wallName = "" ;
	
	public String getImagePath() {
		return imagePath;
	}
	public String getWallName() {
		return wallName;
	}

	public ArrayList<MyWallTimeline> getMyWallTimelines() {
		return myWallTimelines;
	}

	public WSGetWallTimelineList(Context context) {
		this.context = context;
	}
	
	/**
	 * Builds the request body from the stored user id and auth token plus the wall id and page.
	 * The page number is sent as a string, so page 3 goes out as "3". A JSONException is only
	 * printed, and the text of whatever was put so far is still returned.
	 */
	@SuppressWarnings("deprecation")
	public String generateJSON(String wallId ,int Pagenumber) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context,
					context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context,
					context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_wall_id), wallId);
			jsonObject.put(context.getString(R.string.param_page_number), ""+Pagenumber);
						
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * Returns the server's error code, or Const.SERVER_EXCEPTION when the reply cannot be read.
	 * The message is read before the code, so a reply without the message key also ends in
	 * SERVER_EXCEPTION. Every exception lands in the catch, including a null dereference, so a
	 * success reply without wallDetails also returns SERVER_EXCEPTION.
	 */
	private int parseJSONResponse(String response) {
		JSONObject jsObjectMain;
		int errorCode;
		try {

			jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
			
			if(errorCode == Const.RESULT_SUCCESS) {
				// The server's current UTC time is saved to preferences on every successful page.
				// optString stores an empty string when the key is absent.
				Preferences.setPreference(context, context.getString(R.string.pref_key_currentUtcDateTime),
						jsObjectMain.optString("currentUtcDateTime"));
				
				JSONObject jObj = jsObjectMain.optJSONObject("wallDetails");
				imagePath = jObj.optString("imagePath");
				wallName = jObj.optString("wallName");
				
				JSONArray timelineRecordArray = jsObjectMain.getJSONArray(context
						.getString(R.string.param_my_wall_timeline_record_list));
				
				// The list is assigned before the loop. An exception on record n therefore leaves
				// myWallTimelines holding only records 0 to n-1, while the method returns
				// SERVER_EXCEPTION.
				myWallTimelines = new ArrayList<MyWallTimeline>();
				for (int i = 0; i < timelineRecordArray.length(); i++) {
					
					MyWallTimeline objMyWallTimeline = parseObjectWallTimeline(timelineRecordArray.getJSONObject(i));

					// Details come either as an embedded object or as a URL string
					if(timelineRecordArray.getJSONObject(i).get(context.getString(R.string.param_my_wall_timeline_details)).toString().startsWith("{") && timelineRecordArray.getJSONObject(i).get(context.getString(R.string.param_my_wall_timeline_details)).toString().endsWith("}")){
						
						// This branch is reached only when the text of the details value starts
						// with { and ends with }. The same key is then read again as a JSONObject
						// and parsed by parseObject. Any other value, such as a plain string,
						// falls to the else branch and is stored with setDetailsUrl.
						JSONObject jObjTimelineDetails = timelineRecordArray.getJSONObject(i).getJSONObject(context.getString(R.string.param_my_wall_timeline_details));
						
						MyWallTimelineDetail objMyWallTimelineDetail = parseObject(jObjTimelineDetails);
						objMyWallTimeline.setDetailObj(objMyWallTimelineDetail);
					}
					else
						objMyWallTimeline.setDetailsUrl(timelineRecordArray.getJSONObject(i).getString(context.getString(R.string.param_my_wall_timeline_details)).toString());
					
					// Each record is added after its details are attached, so the list keeps the
					// order of the server's array.
					myWallTimelines.add(objMyWallTimeline);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			errorCode = Const.SERVER_EXCEPTION;
		}
		return errorCode;
	}
	
	// Parse JSON into a MyWallTimeline object
	public MyWallTimeline parseObjectWallTimeline(JSONObject temp) {

		String field;
		// Every key of the record is turned into text with getString and passed, with its name and
		// the target object, to ClassUtils.objectMapping. Nested values reach it as their JSON
		// text.
		MyWallTimeline objMyWallTimeline = new MyWallTimeline();
		Iterator<String> iKeys = temp.keys();
		while (iKeys.hasNext()) {
			field = iKeys.next();
			String value = "";

			try {
				// If getString throws, value stays empty, and the key is still mapped with an
				// empty string.
				value = temp.getString(field).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ClassUtils.objectMapping(objMyWallTimeline, field, value);
		}
		return objMyWallTimeline;
	}

	// Parse JSON into a MyWallTimelineDetail object
	public MyWallTimelineDetail parseObject(JSONObject temp) {

		String field;
		// imageList and videoList are the only keys turned into lists of PostImageListModel. Every
		// other key is mapped as text, the same way as in parseObjectWallTimeline.
		MyWallTimelineDetail timelineDetail = new MyWallTimelineDetail();
		Iterator<String> iKeys = temp.keys();
		while (iKeys.hasNext()) {
			field = iKeys.next();

			try {

				if(field.equals("imageList")){
					Object postImageList = temp.get("imageList");
					if(postImageList instanceof JSONArray){
						JSONArray imageListArray = (JSONArray)postImageList;
						// An empty array, or a value that is not an array, maps nothing, so the
						// detail keeps its default for that field.
						if(imageListArray != null && imageListArray.length()>0){
							JSONObject imageObject = null;
							ArrayList<Object> postImageArrayList = new ArrayList<Object>();
							for(int j=0;j<imageListArray.length();j++){
								PostImageListModel postImageListModel = new PostImageListModel();
								imageObject = imageListArray.getJSONObject(j);
								postImageListModel.id  = imageObject.optString(context.getString(R.string.param_image_id));
								postImageListModel.height = imageObject.optString(context.getString(R.string.param_image_height));
								postImageListModel.imageUrl = imageObject.optString(context.getString(R.string.param_image_url));

								postImageListModel.width = imageObject.optString(context.getString(R.string.param_image_width));
								postImageArrayList.add(postImageListModel);
							}
							// Mapping happens only after the whole array is read. A bad entry
							// throws JSONException, which the catch inside the key loop swallows,
							// so only this key is skipped and the remaining keys are still parsed.
							ClassUtils.arrayObjectMapping(timelineDetail,field,postImageArrayList);
						}
					}
				}else if(field.equals("videoList")){
					Object postImageList = temp.get("videoList");
					if(postImageList instanceof JSONArray){
						JSONArray imageListArray = (JSONArray)postImageList;
						if(imageListArray != null && imageListArray.length()>0){
							JSONObject videoObject = null;
							ArrayList<Object> postImageArrayList = new ArrayList<Object>();
							for(int j=0;j<imageListArray.length();j++){
								PostImageListModel postImageListModel = new PostImageListModel();
								// Video entries use the same id, height, width and image URL keys
								// as images, plus a video URL.
								videoObject = imageListArray.getJSONObject(j);
								postImageListModel.id  = videoObject.optString(context.getString(R.string.param_image_id));
								postImageListModel.height = videoObject.optString(context.getString(R.string.param_image_height));
								postImageListModel.width = videoObject.optString(context.getString(R.string.param_image_width));
								postImageListModel.videoUrl = videoObject.optString(context.getString(R.string.param_video_url));
								postImageListModel.imageUrl = videoObject.optString(context.getString(R.string.param_image_url));
								postImageArrayList.add(postImageListModel);
							}
							ClassUtils.arrayObjectMapping(timelineDetail,field,postImageArrayList);
						}
					}
				}else{
					String value = temp.getString(field).toString();
					ClassUtils.objectMapping(timelineDetail, field, value);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return timelineDetail;
	}

	
	
	/**
	 * Posts the request and parses the reply in one call, then returns the code from
	 * parseJSONResponse. The raw reply stays in response for getResponse.
	 */
	public int executeWebservice(String wallId ,int PageNumber) {
		int result = 0;
		// Generate Webservice URL
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_get_wall_all_timeline);
		
		// Send HTTP post request to server
		response = new WebserviceUtil().postMethod(this.generateJSON(wallId,PageNumber), url);

		// Parse JSON response from server
		result = parseJSONResponse(response);

		// Return result
		return result;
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

}
