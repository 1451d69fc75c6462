/*
 * Uploads message files or a sticker image as multipart requests and reports the server's error
 * code, keeping the message and, on success, the returned file path. Both executeWebservice
 * overloads build a URL from string resources and send entities through
 * WebserviceUtil.updateUserProfilePostUsingMultipart. They hand the reply to parseJSONResponse,
 * which sets the message and filePath fields read by getMessage and getFilePath. The list overload
 * uses getEntity for each model and the single overload uses getEntityStickers. Both put the
 * Base64-encoded JSON from generateJSON in one part and the image file in another.
 */
package com.BririVik.webservice;

import android.content.Context;
import android.util.Base64;

import com.BririVik.R;
import com.BririVik.model.SaysMessagePostModal;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class WSSaysPostFile {
	private String message = "";
	/**
	 * Set only by a successful parse; it is null before then and keeps its previous value after a
	 * failed call.
	 */
	private String filePath;
	private Context context;

	public WSSaysPostFile(Context context) {
		this.context = context;
	}

	/**
	 * @return response message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return FILE PATH
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @param saysMessagePostModal
	 *            post model object
	 * @return JSON String
	 */
	private String generateJSON(SaysMessagePostModal saysMessagePostModal) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject
					.put(context.getString(R.string.param_authToken),
							Preferences
									.getPreference(
											context,
											context.getString(R.string.pref_key_authToken)));
			jsonObject
					.put(context.getString(R.string.param_userId), Preferences
							.getPreference(
									context,
									context.getString(R.string.pref_key_userId)));
			// The device type is fixed to "android"; otherwise the body holds only the stored
			// credentials.
			jsonObject.put(context.getString(R.string.param_deviceType), "android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private int parseJSONResponse(String jsonResponse) {
		int errorCode = 0;
		try {
			JSONObject jsObjectMain = new JSONObject(jsonResponse);
			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));
			// The file path is read only on success. If that key is missing, the catch below
			// resets the code to 0 even though a success code was read.
			if (errorCode == Const.RESULT_SUCCESS) {
				filePath = jsObjectMain.getString("filepath");
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = 0;
		}
		return errorCode;
	}

	/**
	 * Uploads each file in turn; only the last response is parsed.
	 *
	 * @return error code
	 */
	public int executeWebservice(ArrayList<SaysMessagePostModal> saysMessagePostModal) {
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_postMessageImageWS);
		String response = "";
		// An empty list leaves response as "", which fails to parse, so the method returns 0.
		for(int i = 0 ; i < saysMessagePostModal.size() ; i++){
			response = new WebserviceUtil().updateUserProfilePostUsingMultipart(url, getEntity(saysMessagePostModal.get(i)));	
		}			
		return parseJSONResponse(response);
	}
	
	public int executeWebservice(SaysMessagePostModal saysMessagePostModal) {
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_createStickerWS);
		WebserviceUtil webserviceUtil = new WebserviceUtil();	
		String response = "";
		response = webserviceUtil.updateUserProfilePostUsingMultipart(url, getEntityStickers(saysMessagePostModal));				
		return parseJSONResponse(response);
	}

	private MultipartEntity getEntityStickers(SaysMessagePostModal saysMessagePostModal) {
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		try {
			multipartEntity.addPart("stickerdetails", new StringBody(
					new String(Base64.encode(generateJSON(saysMessagePostModal)
							.getBytes(), Base64.DEFAULT))));
			// A null image path throws inside the try, and the catch returns the entity with only
			// the details part.
			File file = new File(saysMessagePostModal.getImagePath().toString());
			FileBody cbFile = new FileBody(file);
			multipartEntity.addPart("stickerimage", cbFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return multipartEntity;
	}
	/**
	 * Both builders use BROWSER_COMPATIBLE mode and differ only in their part names.
	 */
	private MultipartEntity getEntity(SaysMessagePostModal saysMessagePostModal) {
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		try {
			multipartEntity.addPart("websaysdetails", new StringBody(
					new String(Base64.encode(generateJSON(saysMessagePostModal)
							.getBytes(), Base64.DEFAULT))));
			File file = new File(saysMessagePostModal.getImagePath().toString());
			FileBody cbFile = new FileBody(file);
			multipartEntity.addPart("filepath", cbFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return multipartEntity;
	}
}
