/* Part of the stand-in backend (see Main): search of members, businesses, networks and groups. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class SearchApi {

	public static void register(Router r, Store s) {
		r.on("search_near_by", q -> nearBy(q));
		r.on("search_result", q -> {
			User me = q.user();
			String needle = q.s("search_string").toLowerCase();
			return result(q.st, me, q.s("wallId"), x -> needle.isEmpty() || x.toLowerCase().contains(needle), true);
		});
		r.on("contact_search", q -> {
			User me = q.user();
			List<String> phones = q.list("requestStringList");
			return result(q.st, me, "", null, false, u -> {
				String mine = digits(u.profile.optString("mobile"));
				if (mine.length() < 6) {
					return false;
				}
				for (String p : phones) {
					String d = digits(p);
					if (d.length() >= 6 && (mine.endsWith(d) || d.endsWith(mine))) {
						return true;
					}
				}
				return false;
			});
		});
	}

	static final double NEAR_MILES = 50;

	/** Miles between two points (haversine). */
	static double miles(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static double num(String s) {
		try {
			return s == null || s.trim().isEmpty() ? Double.NaN : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** Whether the place is known and near the point (the daily guide and the event search count and list by it too). */
	static boolean isNear(String lat, String lng, double fromLat, double fromLng) {
		return miles(fromLat, fromLng, num(lat), num(lng)) <= NEAR_MILES;
	}

	/** Adds the item when its place is known and near, with the distance in miles; the lists end up nearest first. */
	static void near(List<JSONObject> out, JSONObject item, String lat, String lng, double fromLat, double fromLng) {
		double la = num(lat), lo = num(lng);
		if (Double.isNaN(la) || Double.isNaN(lo)) {
			return;
		}
		double d = miles(fromLat, fromLng, la, lo);
		if (d <= NEAR_MILES) {
			out.add(item.put("latitude", String.valueOf(la)).put("longitude", String.valueOf(lo)).put("distance", String.format(java.util.Locale.ROOT, "%.2f", d)));
		}
	}

	static JSONArray nearest(List<JSONObject> items) {
		items.sort((a, b) -> Double.compare(a.getDouble("distance"), b.getDouble("distance")));
		return new JSONArray(items);
	}

	/** Members (by their last GPS fix), businesses and networks (by their address) near the given point. */
	static JSONObject nearBy(Req q) {
		User me = q.user();
		double lat = num(q.s("latitude")), lng = num(q.s("longitude"));
		String needle = q.s("searchString").toLowerCase();
		List<JSONObject> users = new java.util.ArrayList<>(), ents = new java.util.ArrayList<>(), nets = new java.util.ArrayList<>();
		for (User u : q.st.users.values()) {
			if (u.id != me.id && u.name.toLowerCase().contains(needle) && !Views.blocked(q.st, "user", u.id, me.id, "BLOCK")) {
				near(users, J.o("userId", String.valueOf(u.id), "userName", u.name, "imagePath", u.imagePath, "ibnId", u.ibnId,
						"country", u.country(), "updatedDate", u.createdDate), u.latitude, u.longitude, lat, lng);
			}
		}
		for (JSONObject e : q.st.table("enterprises").all()) {
			User owner = q.st.users.get(e.optInt("ownerId"));
			if (e.optString("name").toLowerCase().contains(needle)) {
				near(ents, J.o("userId", String.valueOf(e.optInt("ownerId")), "userImage", owner == null ? "" : owner.imagePath,
						"imagePath", e.optString("imagePath"), "enterpriseId", String.valueOf(e.getInt("id")), "enterpriseName", e.optString("name"),
						"enterpriseIBNId", e.optString("ibnId"), "country", e.optString("country"), "updatedDate", e.optString("updated_date")),
						e.optString("latitude"), e.optString("longitude"), lat, lng);
			}
		}
		for (JSONObject n : q.st.table("networks").all()) {
			User owner = q.st.users.get(n.optInt("ownerId"));
			if (n.optString("name").toLowerCase().contains(needle)) {
				near(nets, J.o("userId", String.valueOf(n.optInt("ownerId")), "userImage", owner == null ? "" : owner.imagePath,
						"imagePath", n.optString("imagePath"), "cId", String.valueOf(n.getInt("id")), "networkName", n.optString("name"),
						"networkIbnId", n.optString("ibnId"), "country", n.optString("country"), "updatedDate", n.optString("updated_date")),
						n.optString("latitude"), n.optString("longitude"), lat, lng);
			}
		}
		return J.o("currentUtcDateTime", Store.now(), "userList", nearest(users), "businessList", nearest(ents), "networkList", nearest(nets));
	}

	interface Match {
		boolean test(String text);
	}

	interface UserMatch {
		boolean test(User u);
	}

	static String digits(String s) {
		String t = s == null ? "" : s;
		int a = t.indexOf('A');
		return (a >= 0 ? t.substring(a + 1) : t).replaceAll("[^0-9]", "");
	}

	static JSONObject result(Store st, User me, String wallId, Match m, boolean entities) {
		return result(st, me, wallId, m, entities, u -> m.test(u.name) || m.test(u.ibnId) || m.test(u.email));
	}

	static JSONObject result(Store st, User me, String wallId, Match m, boolean entities, UserMatch um) {
		JSONObject wall = st.table("walls").get(wallId);
		JSONArray users = new JSONArray(), ents = new JSONArray(), nets = new JSONArray(), groups = new JSONArray();
		for (User u : st.users.values()) {
			if (u.id != me.id && um.test(u) && !Views.blocked(st, "user", u.id, me.id, "BLOCK")) {
				users.put(offered(userItem(st, me, u)).put("is_follow", follows(wall, "user", u.id)));
			}
		}
		if (entities) {
			for (JSONObject e : st.table("enterprises").all()) {
				if (m.test(e.optString("name")) || m.test(e.optString("ibnId"))) {
					ents.put(offered(businessItem(st, me, e)).put("is_follow", follows(wall, "business", e.getInt("id"))));
				}
			}
			for (JSONObject n : st.table("networks").all()) {
				if (m.test(n.optString("name")) || m.test(n.optString("ibnId"))) {
					nets.put(offered(networkItem(st, me, n)).put("is_follow", follows(wall, "network", n.getInt("id"))));
				}
			}
			for (JSONObject g : st.table("groups").all()) {
				if (m.test(g.optString("name")) || m.test(g.optString("ibnId"))) {
					groups.put(offered(groupItem(st, me, g)).put("is_follow", follows(wall, "group", g.getInt("id"))));
				}
			}
		}
		return J.o("uFriendsCount", String.valueOf(users.length()), "eFriendsCount", String.valueOf(ents.length()),
				"nFriendsCount", String.valueOf(nets.length()), "gFriendsCount", String.valueOf(groups.length()),
				"user_list", users, "enterprise_list", ents, "network_list", nets, "group_list", groups);
	}

	/** In search results a profile without a live link ("", Rejected, Removed) is offered for connecting: "derived". */
	static JSONObject offered(JSONObject item) {
		String st = item.getString("status");
		return st.equalsIgnoreCase("Pending") || st.equalsIgnoreCase("Accepted") ? item : item.put("status", "derived");
	}

	/** Does the wall follow that profile? */
	static boolean follows(JSONObject wall, String kind, Object id) {
		if (wall == null) {
			return false;
		}
		JSONArray f = wall.optJSONArray("follows");
		for (int i = 0; f != null && i < f.length(); i++) {
			JSONObject x = f.getJSONObject(i);
			if (x.getString("profileType").equals(Store.kind(kind)) && J.same(x.get("profileId"), id)) {
				return true;
			}
		}
		return false;
	}

	static String status(Store st, User me, String kind, Object id) {
		JSONObject l = st.link("user", me.id, kind, id);
		return l == null ? "" : l.getString("status");
	}

	static String updated(Store st, User me, String kind, Object id, String fallback) {
		JSONObject l = st.link("user", me.id, kind, id);
		return l == null ? fallback : l.optString("updatedDate", fallback);
	}

	static JSONObject userItem(Store st, User me, User u) {
		JSONObject l = st.link("user", me.id, "user", u.id);
		return J.o("userId", String.valueOf(u.id), "updatedDate", updated(st, me, "user", u.id, u.createdDate), "name", u.name,
				"imagePath", u.imagePath, "sender", Views.sender(st, me, "user", u.id), "status", status(st, me, "user", u.id),
				"sendBy", l == null ? "" : l.optString("sendBy"), "ibnId", u.ibnId, "region", u.region(), "country", u.country());
	}

	static JSONObject businessItem(Store st, User me, JSONObject e) {
		User owner = st.users.get(e.optInt("ownerId"));
		JSONObject l = st.link("user", me.id, "business", e.getInt("id"));
		return J.o("region", e.optString("region"), "updatedDate", updated(st, me, "business", e.getInt("id"), e.optString("updated_date")),
				"country", e.optString("country"), "enterprise_ibn_id", e.optString("ibnId"), "enterpriseId", e.getInt("id"),
				"enterpriseName", e.optString("name"), "imagePath", e.optString("imagePath"), "sender", Views.sender(st, me, "business", e.getInt("id")),
				"status", status(st, me, "business", e.getInt("id")), "sendBy", l == null ? "" : l.optString("sendBy"),
				"userImage", owner == null ? "" : owner.imagePath, "userId", String.valueOf(e.optInt("ownerId")), "industry_name", e.optString("industry_name"));
	}

	static JSONObject networkItem(Store st, User me, JSONObject n) {
		User owner = st.users.get(n.optInt("ownerId"));
		JSONObject l = st.link("user", me.id, "network", n.getInt("id"));
		return J.o("region", n.optString("region"), "updatedDate", updated(st, me, "network", n.getInt("id"), n.optString("updated_date")),
				"imagePath", n.optString("imagePath"), "network_ibn_id", n.optString("ibnId"), "enterpriseId", n.optInt("enterpriseId"),
				"network_name", n.optString("name"), "club_id", String.valueOf(n.getInt("id")), "country", n.optString("country"),
				"sender", Views.sender(st, me, "network", n.getInt("id")), "status", status(st, me, "network", n.getInt("id")),
				"sendBy", l == null ? "" : l.optString("sendBy"), "userImage", owner == null ? "" : owner.imagePath,
				"userId", String.valueOf(n.optInt("ownerId")));
	}

	static JSONObject groupItem(Store st, User me, JSONObject g) {
		User owner = st.users.get(g.optInt("ownerId"));
		JSONObject l = st.link("user", me.id, "group", g.getInt("id"));
		return J.o("region", g.optString("region"), "updatedDate", updated(st, me, "group", g.getInt("id"), g.optString("updated_date")),
				"groupId", String.valueOf(g.getInt("id")), "country", g.optString("country"), "group_ibn_id", g.optString("ibnId"),
				"group_name", g.optString("name"), "imagePath", g.optString("imagePath"), "userId", String.valueOf(g.optInt("ownerId")),
				"userImage", owner == null ? "" : owner.imagePath, "sender", Views.sender(st, me, "group", g.getInt("id")),
				"status", status(st, me, "group", g.getInt("id")), "sendBy", l == null ? "" : l.optString("sendBy"));
	}
}
