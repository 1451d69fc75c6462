/* Part of the stand-in backend (see Main): countries, industries and privacy options (data files). */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ListsApi {

	static final String SYNC_FORMAT = "yyyy-MM-dd hh:mm:ss";

	public static void register(Router r, Store s) {
		long start = System.currentTimeMillis();
		Table industries = s.table("industries");
		for (Object o : Store.dataArray("industries.json")) {
			JSONObject i = (JSONObject) o;
			industries.add(J.o("industry_name", i.getString("industry_name"), "by_user_id", i.optInt("by_user_id"), "added", start));
		}
		r.on("get_countries_by_country_id", q -> {
			int after = q.i("countryId");
			JSONArray out = new JSONArray();
			for (Object o : Store.dataArray("countries.json")) {
				JSONObject c = (JSONObject) o;
				if (c.getInt("countryId") > after) {
					out.put(J.o("countryId", String.valueOf(c.getInt("countryId")), "countryName", c.getString("countryName"),
							"phoneCode", c.getString("phoneCode"), "states", c.getString("states")));
				}
			}
			return J.o("countryList", out);
		});
		r.on("get_all_industries_by_last_sync", q -> {
			long since = 0;
			try {
				SimpleDateFormat f = new SimpleDateFormat(SYNC_FORMAT);
				f.setTimeZone(TimeZone.getTimeZone("UTC"));
				since = q.s("lastSyncDate").isEmpty() ? 0 : f.parse(q.s("lastSyncDate")).getTime();
			} catch (ParseException e) {
				since = 0;
			}
			long from = since;
			JSONArray out = new JSONArray();
			for (JSONObject i : q.st.table("industries").all()) {
				if (i.getLong("added") >= from) {
					out.put(J.o("industryId", String.valueOf(i.getInt("id")), "industry_name", i.getString("industry_name"),
							"by_user_id", i.optInt("by_user_id") == 0 ? "" : String.valueOf(i.optInt("by_user_id"))));
				}
			}
			return J.o("industry_list", out, "syncTime", Store.format(SYNC_FORMAT, new Date(System.currentTimeMillis() + 1000)));
		});
		r.on("get_privacy_list", q -> {
			JSONArray out = new JSONArray();
			for (Object o : Store.dataArray("privacy.json")) {
				JSONObject p = (JSONObject) o;
				out.put(J.o("privacyId", String.valueOf(p.getInt("privacyId")), "privacy_name", p.getString("privacy_name")));
			}
			return J.o("privacy_list", out);
		});
	}

	/** The industry id of a name (a business may name one that is not in the list yet: it is added). */
	static int industryId(Store st, String name, int byUser) {
		if (name == null || name.trim().isEmpty()) {
			return 0;
		}
		JSONObject i = st.table("industries").first(x -> x.getString("industry_name").equalsIgnoreCase(name.trim()));
		if (i == null) {
			i = st.table("industries").add(J.o("industry_name", name.trim(), "by_user_id", byUser, "added", System.currentTimeMillis()));
		}
		return i.getInt("id");
	}
}
