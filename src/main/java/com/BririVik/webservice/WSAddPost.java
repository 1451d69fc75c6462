/*
 * Uploads a new post or an edit to an existing one as a single multipart POST and returns the
 * server's error code. executeWebservice picks the add or edit endpoint and, when byID is empty,
 * uses the stored user id instead. It then calls updateMultipartEntity, which puts the
 * Base64-encoded JSON from generateJSON in one part and each media file in a part named by its
 * item id. parseJSONResponse turns the reply into the returned code and keeps the server's message
 * for getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.BririVik.R;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.Preferences;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WSAddPost {
	private String TAG = getClass ().getSimpleName ();
	private Context context;
	/**
	 * Holds the error message from the last parsed reply; it stays empty until a reply with that
	 * key has been parsed.
	 */
	private String message = "";

	public WSAddPost (Context context) {
		this.context = context;
	}

	public String getMessage () {
		return message;
	}

	/**
	 * Byte length of the whole multipart body, read by the progress listener while the request is
	 * sent; two uploads running at once on one instance would overwrite each other's value.
	 */
	private long totalSize = 0;

	/**
	 * Sends the stored user id and auth token plus the post fields from the model; a JSONException
	 * is printed and the partly filled object is still returned as text.
	 */
	public String generateJSON (PostDetailModel model, String byID, String type, boolean isEditPost, String deletedImageId, String deletedVideoId) {
		JSONObject jsonObject = new JSONObject ();
		try {
			jsonObject.put (context.getString (R.string.param_userId), Preferences.getPreference (context, context.getString (R.string.pref_key_userId)));
			jsonObject.put (context.getString (R.string.param_authToken), Preferences.getPreference (context, context.getString (R.string.pref_key_authToken)));
			jsonObject.put (context.getString (R.string.param_post_title), model.getPostTitle ());
			jsonObject.put (context.getString (R.string.param_description), model.getDescription ());
			jsonObject.put (context.getString (R.string.param_isPublish), model.isPublish ());
			jsonObject.put ("isPublishGlobally", model.isPublishGlobally ());
			jsonObject.put (context.getString (R.string.param_vurl_1), model.getVideoUrl1 ());
			jsonObject.put (context.getString (R.string.param_vurl_2), model.getVideoUrl2 ());
			jsonObject.put (context.getString (R.string.param_vurl_3), model.getVideoUrl3 ());
			jsonObject.put (context.getString (R.string.param_by_id), byID);
			jsonObject.put (context.getString (R.string.param_type), type);
			jsonObject.put (context.getString (R.string.param_deviceType), "android");


			// Only the edit path adds the post id and the deleted image and video ids, which are
			// sent exactly as passed in.
			if (isEditPost) {
				jsonObject.put (context.getString (R.string.param_post_id), model.getPostId ());
				jsonObject.put ("delImgIds", deletedImageId);
				jsonObject.put ("delVideoIds", deletedVideoId);
			}

			AppLog.e (TAG, jsonObject.toString ());
		} catch (JSONException e) {
			e.printStackTrace ();
		}

		return jsonObject.toString ();
	}

	/**
	 * If the reply is empty, is not JSON or lacks the code, the exception is printed and 2 is
	 * returned; message is read first, so a reply with a message but no code still updates
	 * message.
	 */
	private int parseJSONResponse (String response) {
		int errorCode = 2;
		try {
			JSONObject jsObjectMain = new JSONObject (response);

			message = jsObjectMain.getString (context.getString (R.string.param_errormessage));
			errorCode = jsObjectMain.getInt (context.getString (R.string.param_error_code));

		} catch (Exception e) {
			e.printStackTrace ();
		}
		return errorCode;
	}

	public int executeWebservice (PostDetailModel model, String byID, String type, ArrayList<PostImageListModel> imagePathList, ArrayList<PostImageListModel> videoPathList, boolean isEditPost, String deletedImageId, String deletedVideoId) {
		String url = "";
		if (!isEditPost) {
			url = context.getString (R.string.ws_url) + context.getString (R.string.ws_add_post);
		} else {
			url = context.getString (R.string.ws_url) + context.getString (R.string.ws_edit_post);
		}

		// A null or empty byID is replaced with the stored user id, so the request always carries
		// some byID value.
		String response = updateMultipartEntity (url, model, TextUtils.isEmpty (byID) ? Preferences.getPreference (context, context.getString (R.string.pref_key_userId)) : byID, type, imagePathList, videoPathList, isEditPost, deletedImageId, deletedVideoId);
		return parseJSONResponse (response);
	}

	private String updateMultipartEntity (String url, PostDetailModel model, String byID, String type, ArrayList<PostImageListModel> imagePathList, ArrayList<PostImageListModel> videoPathList, boolean isEditPost, String deletedImageId, String deletedVideoId) {
		String result = "";
		try {
			HttpClient httpClient = new WebserviceUtil ().createHttpClient ();
			HttpContext httpContext = new BasicHttpContext ();
			HttpPost httpPost = new HttpPost (url);

			// Logs upload progress as a percentage of totalSize: with totalSize 2048, a callback
			// with 512 bytes logs 25.
			CustomMultiPartEntity multipartContent = new CustomMultiPartEntity (new CustomMultiPartEntity.ProgressListener () {

				@Override
				public void transferred (long num) {
					AppLog.e ("File Upload", "" + ((int) ((num / (float) totalSize) * 100)));
				}
			});

			// Base64.DEFAULT wraps the encoded text into lines and ends it with a newline, and the
			// result is sent as a plain string part.
			String sendingJson = new String (Base64.encode (generateJSON (model, byID, type, isEditPost, deletedImageId, deletedVideoId).getBytes (), Base64.DEFAULT));
			multipartContent.addPart (context.getString (R.string.param_post_master), new StringBody (sendingJson));

			// For a new post, every non-empty path is taken as a local file and added with the
			// item's id as the part name.
			if (!isEditPost) {
				for (int i = 0; i < imagePathList.size (); i++) {
					PostImageListModel item = imagePathList.get (i);
					if (!TextUtils.isEmpty (item.imageUrl))
						multipartContent.addPart (item.id, new FileBody (new File (item.imageUrl)));
				}
			} else {
				// Only local files are uploaded; remote URLs are already on the server
				for (int i = 0; i < imagePathList.size (); i++) {
					// Unlike the add branch, a path made only of spaces is skipped here, and only
					// paths not starting with http are attached.
					if (imagePathList.get (i).imageUrl.toString ().trim ().length () > 0) {
						if (!imagePathList.get (i).imageUrl.toString ().startsWith ("http")) {
							multipartContent.addPart (imagePathList.get (i).id.toString (), new FileBody (new File (imagePathList.get (i).imageUrl)));
						}
					}
				}
			}

			// Videos follow the same add and edit rules as images, but read the path from
			// videoUrl.
			if (!isEditPost) {
				for (int i = 0; i < videoPathList.size (); i++) {
					PostImageListModel item = videoPathList.get (i);
					if (!TextUtils.isEmpty (item.videoUrl))
						multipartContent.addPart (item.id, new FileBody (new File (item.videoUrl)));
				}
			} else {
				for (int i = 0; i < videoPathList.size (); i++) {
					if (videoPathList.get (i).videoUrl.toString ().trim ().length () > 0) {
						if (!videoPathList.get (i).videoUrl.toString ().startsWith ("http")) {
							multipartContent.addPart (videoPathList.get (i).id.toString (), new FileBody (new File (videoPathList.get (i).videoUrl)));
						}
					}
				}
			}


			// Measured after the last part is added and before execute, because the listener
			// divides by this value during the send.
			totalSize = multipartContent.getContentLength ();

			// Send it
			httpPost.setEntity (multipartContent);
			HttpResponse response = httpClient.execute (httpPost, httpContext);
			// Any exception above leaves result as an empty string, which parseJSONResponse then
			// turns into error code 2.
			result = EntityUtils.toString (response.getEntity ());

		} catch (Exception e) {
			e.printStackTrace ();
		}

		return result;
	}
}
