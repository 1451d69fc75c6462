package com.BririVik.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's shared preferences. Every accessor reads or writes the type its name
 * says: getPreference a String ("" when unset), getPreference_int an int (0 when unset) and
 * getPreference_boolean a boolean (false when unset).
 */
public class Preferences {

	private static final String PREFERENCE_NAME = "IBNPreferences";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Stores a String value under the key.
	 */
	public static void setPreference(Context context, String key, String value) {
		getSharedPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * Stores a boolean value under the key; it is read back with getPreference_boolean.
	 */
	public static void setPreference(Context context, String key, boolean value) {
		getSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * Stores an int value under the key.
	 */
	public static void setPreference_int(Context context, String key, int value) {
		getSharedPreferences(context).edit().putInt(key, value).commit();
	}

	/**
	 * Returns the String stored under the key, or "" when none is stored.
	 */
	public static String getPreference(Context context, String key) {
		return getSharedPreferences(context).getString(key, "");
	}

	/**
	 * Returns the int stored under the key, or 0 when none is stored.
	 */
	public static int getPreference_int(Context context, String key) {
		return getSharedPreferences(context).getInt(key, 0);
	}

	/**
	 * Returns the boolean stored under the key, or false when none is stored.
	 */
	public static boolean getPreference_boolean(Context context, String key) {
		return getSharedPreferences(context).getBoolean(key, false);
	}

	/**
	 * Removes the value stored under the key, whatever its type.
	 */
	public static void removePreference(Context context, String key) {
		getSharedPreferences(context).edit().remove(key).commit();
	}
}
