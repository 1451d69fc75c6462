package com.BririVik.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Exchanges an OAuth 2.0 authorization code for an access token.
 */
public class GmailGetAccessToken {

	/**
	 * POSTs the code and client data (form encoded) to the token address and returns the JSON
	 * answer ("access_token", "expires_in", "token_type" …), or null when the request fails.
	 * Runs synchronously, so it must be called off the main thread.
	 */
	public JSONObject gettoken(String address, String token, String client_id, String client_secret, String redirect_uri, String grant_type) {
		HttpURLConnection connection = null;
		try {
			String body = "code=" + URLEncoder.encode(token, "UTF-8")
					+ "&client_id=" + URLEncoder.encode(client_id, "UTF-8")
					+ "&client_secret=" + URLEncoder.encode(client_secret, "UTF-8")
					+ "&redirect_uri=" + URLEncoder.encode(redirect_uri, "UTF-8")
					+ "&grant_type=" + URLEncoder.encode(grant_type, "UTF-8");
			byte[] bytes = body.getBytes("UTF-8");

			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = connection.getOutputStream();
			out.write(bytes);
			out.close();

			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in == null) {
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			StringBuilder result = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				result.append(line).append('\n');
			}
			reader.close();
			return new JSONObject(result.toString());
		} catch (IOException e) {
			AppLog.e("GmailGetAccessToken", "" + e.getMessage());
		} catch (JSONException e) {
			AppLog.e("GmailGetAccessToken", "" + e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}
}
