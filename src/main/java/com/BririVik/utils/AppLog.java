/*
 * Forwards debug, error, info and verbose messages to android.util.Log under the caller's tag.
 */
package com.BririVik.utils;

import android.util.Log;

/**
 * Log wrapper used across the app.
 */
public class AppLog {

	public static void d(String tag, String msg) {
		// String.valueOf turns a null message into the text "null" before it reaches Log.
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
