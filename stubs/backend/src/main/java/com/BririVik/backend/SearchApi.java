/* Part of the stand-in backend (see Main): §O search of members, businesses, networks and groups. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class SearchApi {

	public static void register(Router r, Store s) {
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
