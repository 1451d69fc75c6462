package com.BririVik.utils;

/**
 * Google OAuth 2.0 settings for reading the user's Gmail contacts (authorization-code flow in a
 * WebView, then the code is exchanged for an access token at TOKEN_URL).
 * No Google client is registered for this build, so CLIENT_ID and CLIENT_SECRET are empty and
 * Google refuses the sign-in.
 */
public class GmailConstants {

	public static String CLIENT_ID = "";
	public static String CLIENT_SECRET = "";
	public static String REDIRECT_URI = "http://localhost";
	public static String GRANT_TYPE = "authorization_code";
	public static String TOKEN_URL = "https://accounts.google.com/o/oauth2/token";
	public static String OAUTH_URL = "https://accounts.google.com/o/oauth2/auth";
	public static String OAUTH_SCOPE = "https://www.google.com/m8/feeds/";
}
