/* Part of the stand-in backend (see Main): app data, the daily guide, and the help pages (data file help.json). */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiscApi {

	private static String logoUrl;

	/** The app's logo (a data file) served under /files/, so that shares can show it. */
	static synchronized String logo(Store st, String file) {
		if (logoUrl == null) {
			try (java.io.InputStream in = Store.class.getResourceAsStream("/data/" + file)) {
				logoUrl = st.saveFile(file, in.readAllBytes());
			} catch (java.io.IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
		}
		return logoUrl;
	}

	public static void register(Router r, Store s) {
		r.on("get_all_data_for_app_id", q -> {
			JSONObject app = new JSONObject(Store.data("app.json"));
			if (!q.s("bundleId").equals(app.getString("bundleId"))) {
				throw new Fail("Application not found.");
			}
			User u = q.userOrNull();
			String invite = u == null ? q.st.baseUrl + "invite" : q.st.invitationUrl(u);
			return J.o("bodytemplate", app.getString("bodytemplate").replace("{invitationUrl}", invite), "email", app.getString("email"),
					"subject", app.getString("subject"), "appLogoUrl", logo(q.st, app.getString("appLogoUrl")));
		});
		r.on("daily_guide", q -> {
			User me = q.user();
			double lat = SearchApi.num(q.s("latitude")), lng = SearchApi.num(q.s("longitude"));
			JSONArray referral = new JSONArray(), recommended = new JSONArray();
			int businesses = 0;
			for (JSONObject e : q.st.table("enterprises").all()) {
				if (e.optInt("ownerId") == me.id) {
					continue;
				}
				if (SearchApi.isNear(e.optString("latitude"), e.optString("longitude"), lat, lng)) {
					businesses++;
				}
				String id = String.valueOf(e.getInt("id"));
				JSONObject b = J.o("business_id", id, "enterpriseId", e.getInt("id"), "enterpriseName", e.optString("name"),
						"industry_name", e.optString("industry_name"), "region", e.optString("region"), "country", e.optString("country"),
						"imagePath", e.optString("imagePath"), "profileType", "business", "enterprise_user_id", String.valueOf(e.optInt("ownerId")),
						"enterpriseIbnId", e.optString("ibnId"), "qrcode", QrCode.url(q.st, "B#" + id));
				// a connected business can be sent a referral; the others are recommended
				(q.st.linked("user", me.id, "business", id) ? referral : recommended).put(b);
			}
			int networks = q.st.table("networks").where(n -> n.optInt("ownerId") != me.id
					&& SearchApi.isNear(n.optString("latitude"), n.optString("longitude"), lat, lng)).size();
			return J.o("isBusinessAvailable", q.st.table("enterprises").first(e -> e.optInt("ownerId") == me.id) != null,
					"isNetworkAvailable", q.st.table("networks").first(n -> n.optInt("ownerId") == me.id) != null,
					"isGroupAvailable", q.st.table("groups").first(g -> g.optInt("ownerId") == me.id) != null,
					"isRadarAvailable", q.st.table("walls").first(w -> w.optInt("ownerId") == me.id) != null,
					"businessCount", String.valueOf(businesses), "networkCount", String.valueOf(networks),
					"sendReferralBusinessList", referral, "recommendedBusinessList", recommended);
		});
		r.page("getHelpIconPageonWS.html", query -> {
			JSONObject help = new JSONObject(Store.data("help.json"));
			String page = query.getOrDefault("referencePage", "");
			JSONObject p = help.optJSONObject(query.getOrDefault("langId", "1")) == null ? null
					: help.getJSONObject(query.getOrDefault("langId", "1")).optJSONObject(page);
			if (p == null) {
				p = help.getJSONObject("pages").optJSONObject(page);
			}
			String title = p == null ? "Help" : p.getString("title");
			String body = p == null ? "<p>No help is written for this page yet.</p>" : p.getString("body");
			return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
					+ "<title>" + esc(title) + "</title></head><body data-help-type=\"" + esc(query.getOrDefault("helpType", "")) + "\"><h2>"
					+ esc(title) + "</h2>" + body + "</body></html>";
		});
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
