/*
 * Uploads a cover image for a user, enterprise, network or group and returns the server's error
 * code. executeWebservice chooses the endpoint from the type string. getEntity builds a multipart
 * body with the Base64-encoded JSON from generateJSON under a part name that depends on the type,
 * plus the image part. parseJSONResponse reads the reply and, on success, stores the new image URL
 * that getPicturePath returns.
 */
package com.BririVik.webservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class WSChangeCoverPicture {
	private Context context;
	private String message = "";
	/**
	 * Set only when a reply reports Const.RESULT_SUCCESS; otherwise it keeps its earlier value,
	 * which is null on a new instance.
	 */
	private String imagePath;

	public WSChangeCoverPicture (Context context) {
		this.context = context;
	}

	public String getMessage () {
		return message;
	}

	public String getPicturePath () {
		return imagePath;
	}

	/**
	 * The id goes under a key chosen by type; a type matching none of the three branches, as for
	 * the user type, sends only the user id and token.
	 */
	public String generateJSON (String type, String id) {
		JSONObject jsonObject = new JSONObject ();
		try {
			jsonObject.put (context.getString (R.string.param_userId), Preferences.getPreference (context, context.getString (R.string.pref_key_userId)));
			jsonObject.put (context.getString (R.string.param_authToken), Preferences.getPreference (context, context.getString (R.string.pref_key_authToken)));
			if (type.equals (context.getString (R.string.param_enterprise))) {
				jsonObject.put (context.getString (R.string.param_enterpriseId), id);
			} else if (type.equals (context.getString (R.string.param_network))) {
				jsonObject.put (context.getString (R.string.param_club_id), id);
			} else if (type.equals (context.getString (R.string.param_group))) {
				jsonObject.put ("groupId", id);
			}
		} catch (JSONException e) {
			e.printStackTrace ();
		}

		return jsonObject.toString ();
	}

	private int parseJSONResponse (String response) {
		int errorCode = 2;
		try {
			JSONObject jsObjectMain = new JSONObject (response);

			message = jsObjectMain.getString (context.getString (R.string.param_errormessage));
			errorCode = jsObjectMain.getInt (context.getString (R.string.param_error_code));
			// The image URL is read only on success, so a failure reply does not need to carry it.
			if (errorCode == Const.RESULT_SUCCESS) {
				imagePath = jsObjectMain.getString (context.getString (R.string.param_image_url));
			}
		} catch (Exception e) {
			e.printStackTrace ();
		}
		return errorCode;
	}

	public int executeWebservice (String type, String imagePath, String id) {
		String url = "";
		// A type matching none of the four branches leaves url as an empty string, and that value
		// is still passed on for the upload.
		if (type.equals (context.getString (R.string.param_user))) {
			url = context.getString (R.string.ws_url) + context.getString (R.string.ws_user_cover_image);
		} else if (type.equals (context.getString (R.string.param_enterprise))) {
			url = context.getString (R.string.ws_url) + context.getString (R.string.ws_enterprise_cover_image);
		} else if (type.equals (context.getString (R.string.param_network))) {
			url = context.getString (R.string.ws_url) + context.getString (R.string.ws_network_cover_image);
		} else if (type.equals (context.getString (R.string.param_group))) {
			url = context.getString (R.string.ws_url) + context.getString (R.string.ws_group_cover_image);
		}

		String response = new WebserviceUtil ().updateUserProfilePostUsingMultipart (url, getEntity (type, imagePath, id));
		return parseJSONResponse (response);
	}

	/**
	 * Both the master part and the image part are chosen by the same type strings as the endpoint
	 * in executeWebservice.
	 */
	private MultipartEntity getEntity (String type, String imagePath, String id) {
		MultipartEntity mediaEntity = new MultipartEntity ();
		try {
			if (type.equals (context.getString (R.string.param_user))) {
				// The user type passes an empty id, since generateJSON adds no id key for it
				// anyway.
				mediaEntity.addPart (context.getString (R.string.param_user_master), new StringBody (new String (Base64.encode (generateJSON (type, "").getBytes (), Base64.DEFAULT))));
			} else if (type.equals (context.getString (R.string.param_enterprise))) {
				mediaEntity.addPart (context.getString (R.string.param_enterprise_master), new StringBody (new String (Base64.encode (generateJSON (type, id).getBytes (), Base64.DEFAULT))));
			} else if (type.equals (context.getString (R.string.param_network))) {
				mediaEntity.addPart (context.getString (R.string.param_network_master), new StringBody (new String (Base64.encode (generateJSON (type, id).getBytes (), Base64.DEFAULT))));
			} else if (type.equals (context.getString (R.string.param_group))) {
				mediaEntity.addPart (context.getString (R.string.param_group_master), new StringBody (new String (Base64.encode (generateJSON (type, id).getBytes (), Base64.DEFAULT))));
			}

			// With an empty or null imagePath, the image part is still added, but as an empty
			// string instead of a file.
			if (!TextUtils.isEmpty (imagePath)) {
				mediaEntity.addPart (context.getString (R.string.param_profile_image), new FileBody (new File (imagePath)));
			} else {
				mediaEntity.addPart (context.getString (R.string.param_profile_image), new StringBody (""));
			}

		} catch (UnsupportedEncodingException e) {
			// The StringBody constructors declare this exception; if it is thrown, the entity
			// comes back with only the parts added before it.
			e.printStackTrace ();
		}
		return mediaEntity;
	}
}
