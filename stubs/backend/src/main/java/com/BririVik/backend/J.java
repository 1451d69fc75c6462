/* Part of the stand-in backend (see Main): short JSON builders. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;

public final class J {
	private J() {
	}

	/** An object from key, value pairs. */
	public static JSONObject o(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return o;
	}

	public static JSONArray a(Collection<?> items) {
		JSONArray a = new JSONArray();
		for (Object x : items) {
			a.put(x);
		}
		return a;
	}

	public static JSONArray a(Object... items) {
		JSONArray a = new JSONArray();
		for (Object x : items) {
			a.put(x);
		}
		return a;
	}

	/** The same ids, compared as strings. */
	public static boolean same(Object a, Object b) {
		String x = a == null ? "" : String.valueOf(a).trim();
		String y = b == null ? "" : String.valueOf(b).trim();
		if (x.isEmpty() || y.isEmpty()) {
			return false;
		}
		try {
			return Double.parseDouble(x) == Double.parseDouble(y);
		} catch (NumberFormatException e) {
			return x.equalsIgnoreCase(y);
		}
	}

	/** Is id among the items of the array (compared as ids)? */
	public static boolean contains(JSONArray a, Object id) {
		if (a == null) {
			return false;
		}
		for (int i = 0; i < a.length(); i++) {
			if (same(a.get(i), id)) {
				return true;
			}
		}
		return false;
	}
}
