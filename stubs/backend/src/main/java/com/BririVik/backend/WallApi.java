/* Part of the stand-in backend (see Main): walls ("radar"): followed profiles, their timeline and what each profile shows there. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class WallApi {

	static final String[] ACTIONS = {"Follow", "Withdraw Group", "Withdraw Member", "Withdraw Network", "Add Member", "Commented On Post", "Group Transfer",
			"Network Transfer", "Invite Business To Join", "Invite User To Join Group", "Created Display", "Edited Dispaly", "Friend Request Accepted",
			"Updated Profile Details", "Changed Gallary Facade"};
	static final int PAGE = 20;

	public static void register(Router r, Store s) {
		r.on("create_my_wall", q -> save(q, false));
		r.on("update_my_wall", q -> save(q, true));
		r.on("delete_my_wall", q -> {
			JSONObject w = mine(q, q.s("wallId"));
			q.st.table("walls").remove(w.getInt("id"));
			return J.o("errormessage", "Radar deleted successfully.");
		});
		r.on("get_my_wall", q -> walls(q, "", ""));
		r.on("get_my_wall_by_profile_id", q -> walls(q, Store.kind(q.s("profile_type")), q.s("profile_id")));
		r.on("get_wall_detail", q -> {
			JSONObject w = mine(q, q.s("wallId"));
			return J.o("wallDetails", J.o("wallId", String.valueOf(w.getInt("id")), "wallName", w.getString("wallName"), "imagePath", w.getString("imagePath"),
					"description", w.getString("description")));
		});
		r.on("get_wall_all_timeline", q -> {
			JSONObject w = mine(q, q.s("wallId"));
			List<JSONObject> recs = q.st.table("timeline").where(t -> SearchApi.follows(w, t.getString("fromType"), t.getString("fromId"))
					&& shown(q.st, t.getString("fromType"), t.getString("fromId"), t.getString("actionType")));
			Collections.reverse(recs);
			JSONArray out = new JSONArray();
			int page = Math.max(0, q.i("page_number"));
			for (int i = page * PAGE; i < recs.size() && i < (page + 1) * PAGE; i++) {
				JSONObject t = recs.get(i);
				out.put(J.o("fromId", t.getString("fromId"), "fromName", t.getString("fromName"), "fromType", Views.upper(t.getString("fromType")),
						"toId", t.getString("toId"), "toName", t.getString("toName"), "toType", t.getString("toType").isEmpty() ? "" : Views.upper(t.getString("toType")),
						"imageUrl", t.getString("imageUrl"), "message", t.getString("message"), "actionType", t.getString("actionType"),
						"refId", String.valueOf(t.getInt("id")), "refName", t.getString("toName"), "updatedDate", t.getString("updatedDate"),
						"my_wall_timeline_details", t.get("details")));
			}
			JSONObject details = J.o("imagePath", w.getString("imagePath"), "wallName", w.getString("wallName"));
			if (out.length() == 0) {
				throw new Fail(0, NotificationApi.NO_RECORDS, J.o("currentUtcDateTime", Store.now(), "wallDetails", details));
			}
			return J.o("currentUtcDateTime", Store.now(), "wallDetails", details, "my_wall_timeline_record_list", out);
		});
		r.on("get_wall_all_follow", q -> {
			JSONObject w = mine(q, q.s("wallId"));
			JSONArray all = new JSONArray(), users = new JSONArray(), ents = new JSONArray(), nets = new JSONArray(), groups = new JSONArray();
			JSONArray f = w.getJSONArray("follows");
			for (int i = 0; i < f.length(); i++) {
				JSONObject x = f.getJSONObject(i);
				JSONObject p = q.st.profile(x.getString("profileType"), x.getString("profileId"));
				if (p == null) {
					continue;
				}
				JSONObject it = J.o("profileId", x.getString("profileId"), "name", p.getString("name"), "ibnId", p.getString("ibnId"), "imageUrl", p.getString("imagePath"),
						"updatedDate", x.getString("date"), "country", p.getString("country"), "profileType", Views.upper(x.getString("profileType")));
				all.put(it);
				switch (x.getString("profileType")) {
					case "business":
						ents.put(it);
						break;
					case "network":
						nets.put(it);
						break;
					case "group":
						groups.put(it);
						break;
					default:
						users.put(it);
				}
			}
			return J.o("my_wall_get_follow_profile_list", all, "userList", users, "businessList", ents, "networkList", nets, "groupList", groups);
		});
		r.on("remove_wall_all_follow", q -> unfollow(q));
		r.on("remove_follow_profile", q -> unfollow(q));
		r.on("add_follow_profile", q -> {
			User me = q.user();
			String kind = Store.kind(q.s("profile_type"));
			List<String> walls = q.list("wall_id_list");
			if (walls.isEmpty()) {
				throw new Fail("Please choose a radar.");
			}
			for (String wid : walls) {
				JSONObject w = mine(q, wid);
				for (String pid : q.list("profile_id_list")) {
					if (q.st.profile(kind, pid) != null && !SearchApi.follows(w, kind, pid)) {
						w.getJSONArray("follows").put(J.o("profileType", kind, "profileId", pid, "date", Store.now()));
						Views.timeline(q.st, "user", me.id, "Follow", me.name + " follows " + q.st.profile(kind, pid).getString("name"), kind, pid, null);
					}
				}
			}
			return J.o("errormessage", "Followed successfully.");
		});
		r.on("get_all_wall_settings_list_for_profile", q -> {
			User me = q.user();
			String kind = Store.kind(q.s("profile_type"));
			owned(q.st, me, kind, q.s("profile_id"));
			JSONObject list = new JSONObject();
			for (String a : ACTIONS) {
				list.put(a, shown(q.st, kind, q.s("profile_id"), a) ? 1 : 0);
			}
			return J.o("recordList", list);
		});
		r.on("update_wall_action_setting_for_profile", q -> {
			User me = q.user();
			String kind = Store.kind(q.s("profile_type"));
			String id = q.s("profile_id");
			owned(q.st, me, kind, id);
			q.st.table("wallSettings").removeIf(x -> x.getString("profileType").equals(kind) && J.same(x.get("profileId"), id)
					&& x.getString("actionType").equals(q.s("actionType")));
			q.st.table("wallSettings").add(J.o("profileType", kind, "profileId", id, "actionType", q.s("actionType"), "status", q.i("status")));
			return J.o("errormessage", "Saved successfully.");
		});
	}

	static boolean shown(Store st, String kind, String id, String action) {
		JSONObject x = st.table("wallSettings").first(w -> w.getString("profileType").equals(Store.kind(kind)) && J.same(w.get("profileId"), id)
				&& w.getString("actionType").equals(action));
		return x == null || x.getInt("status") == 1;
	}

	static void owned(Store st, User me, String kind, String id) {
		JSONObject p = st.profile(kind, kind.equals("user") && id.isEmpty() ? String.valueOf(me.id) : id);
		if (p == null || p.optInt("ownerId") != me.id) {
			throw new Fail("Profile not found.");
		}
	}

	static JSONObject mine(Req q, String id) {
		User me = q.user();
		JSONObject w = q.st.table("walls").get(id);
		if (w == null || w.getInt("ownerId") != me.id) {
			throw new Fail("Radar not found.");
		}
		return w;
	}

	static JSONObject save(Req q, boolean update) {
		User me = q.user();
		JSONObject w;
		if (update) {
			w = mine(q, q.s("wallId"));
		} else {
			if (q.s("wallName").isEmpty()) {
				throw new Fail("Please enter the radar name.");
			}
			w = q.st.table("walls").add(J.o("ownerId", me.id, "imagePath", "", "follows", new JSONArray(), "created", Store.now()));
		}
		if (!q.s("wallName").isEmpty()) {
			w.put("wallName", q.s("wallName"));
		}
		w.put("description", q.j.optString("description", w.optString("description")));
		String img = q.upload("profile_image");
		if (img != null) {
			w.put("imagePath", img);
		}
		return J.o("errormessage", update ? "Radar updated successfully." : "Radar created successfully.", "wallId", String.valueOf(w.getInt("id")),
				"wallName", w.getString("wallName"), "description", w.getString("description"), "imagePath", w.getString("imagePath"));
	}

	static JSONObject walls(Req q, String kind, String profileId) {
		User me = q.user();
		JSONArray out = new JSONArray();
		for (JSONObject w : q.st.table("walls").where(x -> x.getInt("ownerId") == me.id)) {
			int[] c = new int[4];
			String last = "";
			String lastImage = "";
			JSONArray f = w.getJSONArray("follows");
			for (int i = 0; i < f.length(); i++) {
				String k = f.getJSONObject(i).getString("profileType");
				c[k.equals("user") ? 0 : k.equals("business") ? 1 : k.equals("network") ? 2 : 3]++;
				last = Views.upper(k);
				JSONObject p = q.st.profile(k, f.getJSONObject(i).getString("profileId"));
				lastImage = p == null ? "" : p.getString("imagePath");
			}
			int records = q.st.table("timeline").where(t -> SearchApi.follows(w, t.getString("fromType"), t.getString("fromId"))).size();
			out.put(J.o("wallId", String.valueOf(w.getInt("id")), "wallName", w.getString("wallName"), "description", w.optString("description"),
					"networkCount", String.valueOf(c[2]), "userCount", String.valueOf(c[0]), "groupCount", String.valueOf(c[3]),
					"businessCount", String.valueOf(c[1]), "totalCount", String.valueOf(f.length()), "recordCount", String.valueOf(records),
					"isActive", "true", "imagePath", w.getString("imagePath"), "userId", String.valueOf(me.id),
					"isFollow", String.valueOf(!kind.isEmpty() && SearchApi.follows(w, kind, profileId)), "lastProfileType", last, "profileImagePath", lastImage));
		}
		return J.o("my_wall_list", out);
	}

	static JSONObject unfollow(Req q) {
		JSONObject w = mine(q, q.s("wallId"));
		String kind = Store.kind(q.s("profile_type"));
		JSONArray f = w.getJSONArray("follows");
		for (int i = f.length() - 1; i >= 0; i--) {
			if (f.getJSONObject(i).getString("profileType").equals(kind) && J.same(f.getJSONObject(i).get("profileId"), q.s("profile_id"))) {
				f.remove(i);
			}
		}
		return J.o("errormessage", "Removed successfully.");
	}
}
