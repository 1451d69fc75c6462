/* Part of the stand-in backend (see Main): one request: its JSON (body or multipart JSON parts), its files, key readers. */
package com.BririVik.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {

	/** A file part of a multipart request. */
	public static class Upload {
		public final String fileName;
		public final byte[] data;

		Upload(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	public final Store st;
	/** The request JSON: the body, or the Base64 JSON parts of a multipart request merged together. */
	public final JSONObject j;
	/** File parts by part name, in request order. */
	public final Map<String, Upload> files = new LinkedHashMap<>();

	Req(Store st, JSONObject j) {
		this.st = st;
		this.j = j;
	}

	static Req read(HttpExchange ex, Store st) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			Req q = new Req(st, new JSONObject());
			for (Multipart.Part p : Multipart.parse(type, body)) {
				if (p.fileName != null) {
					if (p.data.length > 0) {
						q.files.put(p.name, new Upload(p.fileName, p.data));
					}
				} else {
					JSONObject part = decodeJsonPart(new String(p.data, StandardCharsets.UTF_8));
					if (part != null) {
						for (String k : part.keySet()) {
							q.j.put(k, part.get(k));
						}
					}
				}
			}
			return q;
		}
		String text = new String(body, StandardCharsets.UTF_8).trim();
		JSONObject j = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
		return new Req(st, j);
	}

	/** A text part holds Base64 of UTF-8 JSON (plain JSON is taken too); an empty part is no JSON. */
	static JSONObject decodeJsonPart(String text) {
		String t = text.trim();
		if (t.isEmpty()) {
			return null;
		}
		if (t.startsWith("{")) {
			return new JSONObject(t);
		}
		try {
			String json = new String(Base64.getMimeDecoder().decode(t), StandardCharsets.UTF_8).trim();
			return json.startsWith("{") ? new JSONObject(json) : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	// ---- key readers ----

	public boolean has(String key) {
		return j.has(key) && !j.isNull(key);
	}

	/** The first non-empty value among the keys, as a trimmed string ("" when none). */
	public String s(String... keys) {
		for (String k : keys) {
			String v = j.optString(k, "").trim();
			if (!v.isEmpty() && !v.equals("null")) {
				return v;
			}
		}
		return "";
	}

	public int i(String... keys) {
		String v = s(keys);
		try {
			return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean b(String... keys) {
		for (String k : keys) {
			if (has(k)) {
				Object o = j.get(k);
				if (o instanceof Boolean) {
					return (Boolean) o;
				}
				String v = String.valueOf(o).trim();
				return v.equalsIgnoreCase("true") || v.equals("1");
			}
		}
		return false;
	}

	/** A list of ids: a JSON array, a string like "[1,2]" or "1,2", or a single id. */
	public List<String> list(String key) {
		List<String> out = new ArrayList<>();
		if (!has(key)) {
			return out;
		}
		Object o = j.get(key);
		JSONArray a = null;
		if (o instanceof JSONArray) {
			a = (JSONArray) o;
		} else {
			String t = String.valueOf(o).trim();
			if (t.startsWith("[")) {
				try {
					a = new JSONArray(t);
				} catch (Exception e) {
					t = t.substring(1, t.endsWith("]") ? t.length() - 1 : t.length());
				}
			}
			if (a == null) {
				for (String p : t.split(",")) {
					p = p.trim().replace("\"", "");
					if (!p.isEmpty()) {
						out.add(p);
					}
				}
				return out;
			}
		}
		for (int n = 0; n < a.length(); n++) {
			String v = String.valueOf(a.get(n)).trim();
			if (!v.isEmpty()) {
				out.add(v);
			}
		}
		return out;
	}

	public JSONArray arr(String key) {
		JSONArray a = j.optJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	public JSONObject obj(String key) {
		JSONObject o = j.optJSONObject(key);
		return o == null ? new JSONObject() : o;
	}

	// ---- session ----

	/** The user of the request's authToken; error_code -1 when the token is unknown. */
	public User user() {
		User u = userOrNull();
		if (u == null) {
			throw Fail.auth();
		}
		return u;
	}

	public User userOrNull() {
		Store.Session s = st.sessions.get(s("authToken"));
		return s == null ? null : st.users.get(s.userId);
	}

	/** Saves the file part of that name and gives its URL, or null when the part is absent or empty. */
	public String upload(String part) {
		Upload u = files.get(part);
		return u == null ? null : st.saveFile(u.fileName, u.data);
	}
}
