/* Part of the stand-in backend (see Main): languages and their labels (data files languages.json, labels.json). */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageApi {

	public static void register(Router r, Store s) {
		r.on("language_list", q -> {
			JSONArray out = new JSONArray();
			for (Object o : Store.dataArray("languages.json")) {
				JSONObject l = (JSONObject) o;
				out.put(J.a(l.getInt("languageId"), l.getString("languageName")));
			}
			return J.o("LanguageList", out);
		});
		r.on("language_label", q -> {
			JSONArray out = new JSONArray();
			for (Object o : Store.dataArray("languages.json")) {
				JSONObject l = new JSONObject(o.toString());
				l.remove("languageName");
				out.put(l);
			}
			return J.o("languageList", out);
		});
		r.on("language_labels", q -> {
			JSONObject labels = new JSONObject(Store.data("labels.json")).optJSONObject(q.s("languageId"));
			if (labels == null) {
				throw new Fail("Language not found.");
			}
			return J.o("result", labels);
		});
		r.on("set_language", q -> {
			User u = q.user();
			if (new JSONObject(Store.data("labels.json")).optJSONObject(q.s("languageId")) == null) {
				throw new Fail("Language not found.");
			}
			u.languageId = q.s("languageId");
			return null;
		});
	}
}
