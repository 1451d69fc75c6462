/* Part of the stand-in backend (see Main): who follows ("monitors") the caller's profiles on their walls. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MonitoringApi {

	public static void register(Router r, Store s) {
		r.on("get_all_profile_for_monitoring_me", q -> {
			User me = q.user();
			JSONArray out = new JSONArray();
			out.put(item(q.st, "user", String.valueOf(me.id)));
			for (String kind : new String[] {"business", "network", "group"}) {
				for (JSONObject row : q.st.table(Store.tableOf(kind)).where(x -> x.optInt("ownerId") == me.id)) {
					out.put(item(q.st, kind, String.valueOf(row.getInt("id"))));
				}
			}
			return J.o("profileList", out);
		});
		r.on("get_monitoring_me", q -> {
			User me = q.user();
			String kind = Store.kind(q.s("type"));
			String id = kind.equals("user") ? String.valueOf(me.id) : q.s("profileId");
			JSONObject p = q.st.profile(kind, id);
			if (p == null || p.optInt("ownerId") != me.id) {
				throw new Fail("Profile not found.");
			}
			JSONArray out = new JSONArray();
			for (String uid : watchers(q.st, kind, id)) {
				User u = q.st.user(uid);
				if (u != null) {
					out.put(J.o("id", String.valueOf(u.id), "imageUrl", u.imagePath, "ibnId", u.ibnId, "name", u.name, "country", u.country(),
							"isProfileVisible", Views.visible(q.st, u, kind, id), "isBlack", Views.blocked(q.st, kind, id, u.id, "BLACK"),
							"isBlock", Views.blocked(q.st, kind, id, u.id, "BLOCK")));
				}
			}
			return J.o("profileDetails", out);
		});
	}

	/** Owners of the walls that follow the profile. */
	static List<String> watchers(Store st, String kind, String id) {
		List<String> out = new ArrayList<>();
		for (JSONObject w : st.table("walls").all()) {
			String owner = String.valueOf(w.getInt("ownerId"));
			if (SearchApi.follows(w, kind, id) && !out.contains(owner)) {
				out.add(owner);
			}
		}
		return out;
	}

	static JSONObject item(Store st, String kind, String id) {
		JSONObject p = st.profile(kind, id);
		return J.o("profileId", id, "profileType", Views.upper(kind), "ibnId", p.getString("ibnId"), "name", p.getString("name"),
				"country", p.getString("country"), "imagePath", p.getString("imagePath"), "recordCount", String.valueOf(watchers(st, kind, id).size()));
	}
}
