/* Part of the stand-in backend (see Main): block and black lists of a profile (user, business, network or group). */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BlockApi {

	public static void register(Router r, Store s) {
		r.on("add_or_release_profile_to_block_or_black_list", q -> {
			User me = q.user();
			String kind = Store.kind(q.s("profileType"));
			String pid = own(q, me, kind, q.s("fromProfileId"));
			String type = blockType(q);
			Table blocks = q.st.table("blocks");
			for (String id : q.list("toProfileIdList")) {
				User t = q.st.user(id);
				if (t == null) {
					continue;
				}
				blocks.removeIf(b -> b.getString("profileType").equals(kind) && J.same(b.get("profileId"), pid) && b.getInt("userId") == t.id
						&& b.getString("blockType").equals(type));
				if (q.b("status")) {
					blocks.add(J.o("profileType", kind, "profileId", pid, "userId", t.id, "blockType", type, "date", Store.now()));
				}
			}
			return J.o("errormessage", q.b("status") ? "Added to the list successfully." : "Released from the list successfully.");
		});
		r.on("get_block_or_black_user_list_by_profile_id", q -> {
			User me = q.user();
			String kind = Store.kind(q.s("profileType"));
			String pid = own(q, me, kind, q.s("profileId"));
			String type = blockType(q);
			JSONArray out = new JSONArray();
			for (JSONObject b : q.st.table("blocks").where(b -> b.getString("profileType").equals(kind) && J.same(b.get("profileId"), pid)
					&& b.getString("blockType").equals(type))) {
				User u = q.st.users.get(b.getInt("userId"));
				if (u != null) {
					out.put(Views.userItem(u));
				}
			}
			return J.o("blockedUserList", out);
		});
		r.on("get_friends_for_block_or_black_list_by_profile_id", q -> {
			User me = q.user();
			String kind = Store.kind(q.s("profileType"));
			String pid = own(q, me, kind, q.s("profileId"));
			String type = blockType(q);
			List<String> ids = new ArrayList<>();
			if (kind.equals("user")) {
				ids.addAll(q.st.friends(me.id));
			} else {
				ids.addAll(q.st.linkedFrom("user", kind, pid));
				if (kind.equals("group")) {
					ids.addAll(q.st.groupMembers(q.st.row(kind, pid)));
				}
			}
			JSONArray out = new JSONArray();
			List<String> seen = new ArrayList<>();
			for (String id : ids) {
				User u = q.st.user(id);
				if (u != null && u.id != me.id && !seen.contains(id) && !Views.blocked(q.st, kind, pid, u.id, type)) {
					seen.add(id);
					out.put(Views.userItem(u));
				}
			}
			return J.o("listOfFriends", out);
		});
		r.on("get_search_result_for_block_or_black_list_by_profile_id", q -> {
			User me = q.user();
			String kind = Store.kind(q.s("profileType"));
			String pid = own(q, me, kind, q.s("profileId"));
			String type = blockType(q);
			String needle = q.s("searchString").toLowerCase();
			JSONArray out = new JSONArray();
			for (User u : q.st.users.values()) {
				if (u.id != me.id && !Views.blocked(q.st, kind, pid, u.id, type) && (needle.isEmpty() || u.name.toLowerCase().contains(needle)
						|| u.ibnId.toLowerCase().contains(needle) || u.email.toLowerCase().contains(needle))) {
					out.put(Views.userItem(u));
				}
			}
			return J.o("userList", out);
		});
	}

	static String blockType(Req q) {
		String t = q.s("profileBlockType").toUpperCase();
		if (!t.equals("BLOCK") && !t.equals("BLACK")) {
			throw new Fail("Unknown list type.");
		}
		return t;
	}

	/** The profile id when the user owns that profile (his own id for "USER"). */
	static String own(Req q, User me, String kind, String id) {
		if (kind.equals("user") || kind.isEmpty()) {
			return String.valueOf(me.id);
		}
		JSONObject row = q.st.row(kind, id);
		if (row == null || row.optInt("ownerId") != me.id) {
			throw new Fail("Profile not found.");
		}
		return String.valueOf(row.getInt("id"));
	}
}
