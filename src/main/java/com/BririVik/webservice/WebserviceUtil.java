package com.BririVik.webservice;

import com.BririVik.utils.AppLog;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * HTTP layer of the web services: JSON and multipart POSTs to the server and file downloads.
 * Requests are synchronous and must run off the main thread. On any error the POST methods
 * return "", which the callers turn into their failure code.
 */
public class WebserviceUtil {

	private static final String TAG = "WebserviceUtil";
	private static final int CONNECTION_TIMEOUT = 30000;
	private static final int SOCKET_TIMEOUT = 60000;

	public WebserviceUtil() {
	}

	/**
	 * Apache HTTP client with the connection and read timeouts of the app.
	 */
	public HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		return new DefaultHttpClient(params);
	}

	/**
	 * POSTs the JSON text to the url and returns the response body, or "" on error.
	 */
	public String postMethod(String json, String url) {
		String result = "";
		try {
			HttpPost httpPost = new HttpPost(url);
			StringEntity entity = new StringEntity(json == null ? "" : json, "UTF-8");
			entity.setContentType("application/json; charset=UTF-8");
			httpPost.setEntity(entity);
			AppLog.d(TAG, "POST " + url + " " + json);
			HttpResponse response = createHttpClient().execute(httpPost);
			result = EntityUtils.toString(response.getEntity(), "UTF-8");
			AppLog.d(TAG, "response " + url + " " + result);
		} catch (Exception e) {
			AppLog.e(TAG, "POST " + url + " failed: " + e);
			result = "";
		}
		return result;
	}

	/**
	 * POSTs the multipart entity to the url and returns the response body, or "" on error.
	 */
	public String updateUserProfilePostUsingMultipart(String url, MultipartEntity multipartEntity) {
		String result = "";
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(multipartEntity);
			AppLog.d(TAG, "POST multipart " + url);
			HttpResponse response = createHttpClient().execute(httpPost);
			result = EntityUtils.toString(response.getEntity(), "UTF-8");
			AppLog.d(TAG, "response " + url + " " + result);
		} catch (Exception e) {
			AppLog.e(TAG, "POST multipart " + url + " failed: " + e);
			result = "";
		}
		return result;
	}

	/**
	 * Downloads the file at fileUrl into the folder (created when missing), under the last
	 * segment of the url, and returns the absolute path of the local file. On error the path is
	 * still returned, and the file may be missing.
	 */
	public static String downloadFile(String fileUrl, String folderPath) {
		File folder = new File(folderPath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
		if (fileName.contains("?")) {
			fileName = fileName.substring(0, fileName.indexOf("?"));
		}
		File file = new File(folder, fileName);
		InputStream in = null;
		OutputStream out = null;
		try {
			HttpResponse response = new WebserviceUtil().createHttpClient().execute(new HttpGet(fileUrl));
			if (response.getStatusLine().getStatusCode() == 200) {
				in = response.getEntity().getContent();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} else {
				AppLog.e(TAG, "download " + fileUrl + " failed: " + response.getStatusLine());
				EntityUtils.consume(response.getEntity());
			}
		} catch (Exception e) {
			AppLog.e(TAG, "download " + fileUrl + " failed: " + e);
			file.delete();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file.getAbsolutePath();
	}
}
