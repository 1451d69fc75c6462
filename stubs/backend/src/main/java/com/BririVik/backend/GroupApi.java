/* Part of the stand-in backend (see Main): groups: owner, members (accepted links), followers, chat room. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class GroupApi {

	static final String[] FIELDS = {"friendConfirmation", "isAllowProfileId", "privacyId", "about", "interest", "country", "region"};

	public static void register(Router r, Store s) {
		r.on("add_group_profile", q -> {
			User me = q.user();
			Table t = q.st.table("groups");
			JSONObject g;
			if (!q.s("groupId").isEmpty()) {
				g = t.get(q.s("groupId"));
				if (g == null || g.optInt("ownerId") != me.id) {
					throw new Fail("Group not found.");
				}
			} else {
				if (q.s("groupName").isEmpty()) {
					throw new Fail("Please enter the group name.");
				}
				g = t.add(J.o("ownerId", me.id, "created_date", Store.now(), "imagePath", "", "coverImage", ""));
				g.put("ibnId", String.format("IBNG%04d", g.getInt("id"))).put("dialogId", "group_" + g.getInt("id") + "@muc.chat.quickblox.com");
			}
			if (!q.s("groupName").isEmpty()) {
				g.put("name", q.s("groupName"));
			}
			for (String k : FIELDS) {
				if (q.has(k)) {
					g.put(k, q.j.get(k));
				}
			}
			g.put("updated_date", Store.now());
			String img = q.upload("profile_image");
			if (img != null) {
				g.put("imagePath", img);
			}
			Views.timeline(q.st, "group", g.getInt("id"), "Updated Profile Details", g.getString("name") + " updated the profile details.", null, null, null);
			return profile(q.st, me, g).put("errormessage", "Group saved successfully.");
		});
		r.on("get_group_profile_detail", q -> {
			User me = q.user();
			JSONObject g = q.st.table("groups").get(q.s("groupId"));
			if (g == null) {
				throw new Fail("Group not found.");
			}
			if (!Views.visible(q.st, me, "group", String.valueOf(g.getInt("id")))) {
				throw new Fail(GalleryApi.NOT_SHARED);
			}
			return profile(q.st, me, g);
		});
		r.on("get_group_details", q -> {
			q.user();
			JSONObject g = q.st.table("groups").get(q.s("groupId"));
			if (g == null) {
				throw new Fail("Group not found.");
			}
			return J.o("groupMaster", master(q.st, g));
		});
		r.on("get_group_list", q -> {
			User me = q.user();
			JSONArray out = new JSONArray();
			// the app splits this list by owner into "my" and "joined" groups
			for (JSONObject g : q.st.table("groups").where(x -> q.st.groupMembers(x).contains(String.valueOf(me.id)))) {
				out.put(item(q.st, me, g).put("qrcode", QrCode.url(q.st, "G#" + g.getInt("id"))));
			}
			if (out.length() == 0) {
				throw new Fail(0, NetworkApi.NO_RECORD, J.o("groupList", out));
			}
			return J.o("groupList", out);
		});
		r.on("get_connected_to_my_groups", q -> {
			User me = q.user();
			User f = q.s("friend_user_id").isEmpty() ? me : q.st.user(q.s("friend_user_id"));
			if (f == null) {
				throw new Fail("User not found.");
			}
			JSONArray out = new JSONArray();
			for (JSONObject g : q.st.table("groups").all()) {
				if (q.st.groupMembers(g).contains(String.valueOf(f.id)) && (g.optInt("ownerId") != f.id || f.id != me.id)) {
					out.put(item(q.st, me, g));
				}
			}
			if (out.length() == 0) {
				throw new Fail(0, NetworkApi.NO_RECORD, J.o("connected_to_my_groups", out));
			}
			return J.o("connected_to_my_groups", out);
		});
		r.on("delete_group", q -> {
			User me = q.user();
			JSONObject g = q.st.table("groups").get(q.s("groupId"));
			if (g == null || g.optInt("ownerId") != me.id) {
				throw new Fail("Group not found.");
			}
			int id = g.getInt("id");
			q.st.table("groups").remove(id);
			q.st.table("links").removeIf(l -> l.getString("toType").equals("group") && J.same(l.get("toId"), id));
			q.st.table("posts").removeIf(p -> p.getString("byType").equals("group") && J.same(p.get("byId"), id));
			ChatApi.deleted(q.st, "group", id);
			return J.o("errormessage", "Group deleted successfully.");
		});
		r.on("get_group_member_list", q -> {
			q.user();
			JSONObject g = q.st.table("groups").get(q.s("groupId"));
			if (g == null) {
				throw new Fail("Group not found.");
			}
			JSONArray out = new JSONArray();
			for (String id : q.st.groupMembers(g)) {
				User u = q.st.user(id);
				if (u != null) {
					out.put(J.o("region", u.region(), "imagePath", u.imagePath, "ibnId", u.ibnId, "userId", id, "name", u.name, "country", u.country()));
				}
			}
			return J.o("associated_members", out);
		});
		r.on("invite_via_group_id", q -> {
			User me = q.user();
			JSONObject g = q.st.table("groups").get(q.s("groupId"));
			if (g == null) {
				throw new Fail("Group not found.");
			}
			List<String> members = q.st.groupMembers(g);
			JSONArray list = new JSONArray();
			for (String f : q.st.friends(me.id)) {
				User u = q.st.user(f);
				if (u != null && !members.contains(f)) {
					list.put(J.o("userId", f, "userName", u.name, "imagePath", u.imagePath, "isBlock", Views.blocked(q.st, "group", g.getInt("id"), u.id, "BLOCK")));
				}
			}
			User owner = q.st.users.get(g.optInt("ownerId"));
			return J.o("jabber_id", QuickBloxApi.chatIdOf(q.st, g.optInt("ownerId")), "groupOwnerImagePath", owner == null ? "" : owner.imagePath,
					"groupImagePath", g.optString("imagePath"), "groupOwnerName", owner == null ? "" : owner.name, "groupName", g.optString("name"),
					"groupOwnerId", String.valueOf(g.optInt("ownerId")), "groupIbnId", g.optString("ibnId"), "friendList", list);
		});
		r.on("invite_user_for_group", q -> {
			User me = q.user();
			JSONObject g = q.st.table("groups").get(q.s("groupId"));
			if (g == null || !q.st.groupMembers(g).contains(String.valueOf(me.id))) {
				throw new Fail("Group not found.");
			}
			int sent = 0;
			for (String id : q.list("to_userId")) {
				User u = q.st.user(id);
				if (u == null || q.st.groupMembers(g).contains(id)) {
					continue;
				}
				q.st.setLink("user", id, "group", g.getInt("id"), "Pending", me.id);
				q.st.notify(u.id, "Invite to Joined Group", me.name + " invited you to join " + g.optString("name") + ".", "G", g.getInt("id"), "P", u.id,
						String.valueOf(g.getInt("id")));
				Views.timeline(q.st, "group", g.getInt("id"), "Invite User To Join Group", me.name + " invited " + u.name, "user", u.id, null);
				sent++;
			}
			if (sent == 0) {
				throw new Fail("Please choose a member to invite.");
			}
			return J.o("errormessage", "Invitation sent successfully.");
		});
		r.on("withdraw_group", q -> {
			User me = q.user();
			JSONObject g = q.st.table("groups").get(q.s("groupId"));
			String who = q.s("joinUserId").isEmpty() ? String.valueOf(me.id) : q.s("joinUserId");
			if (g == null || (g.optInt("ownerId") != me.id && !who.equals(String.valueOf(me.id)))) {
				throw new Fail("Group not found.");
			}
			if (J.same(g.optInt("ownerId"), who)) {
				throw new Fail("The owner can not leave the group. Transfer it first.");
			}
			q.st.removeLink("user", who, "group", g.getInt("id"));
			User u = q.st.user(who);
			int tell = g.optInt("ownerId") == me.id ? Integer.parseInt(who) : g.optInt("ownerId");
			q.st.notify(tell, "Group Withdrawal", (u == null ? "" : u.name) + " left " + g.optString("name") + ".", "P", Integer.parseInt(who), "G",
					g.getInt("id"), String.valueOf(g.getInt("id")));
			Views.timeline(q.st, "group", g.getInt("id"), "Withdraw Group", (u == null ? "" : u.name) + " left " + g.optString("name"), "user", who, null);
			return J.o("errormessage", "Removed from the group.");
		});
		r.on("get_group_follow_member_list", q -> {
			User me = q.user();
			JSONObject g = q.st.table("groups").get(q.s("groupId"));
			if (g == null) {
				throw new Fail("Group not found.");
			}
			JSONObject f = q.st.table("groupFollows").first(x -> x.getInt("userId") == me.id && J.same(x.get("groupId"), g.getInt("id")));
			JSONArray out = new JSONArray();
			for (String id : q.st.groupMembers(g)) {
				User u = q.st.user(id);
				if (u != null && u.id != me.id) {
					out.put(J.o("is_follow", f != null && J.contains(f.getJSONArray("users"), id), "userId", id, "name", u.name, "ibnId", u.ibnId,
							"country", u.country(), "imagePath", u.imagePath));
				}
			}
			return J.o("followMembers", out);
		});
		r.on("set_group_follow_member", q -> {
			User me = q.user();
			JSONObject g = q.st.table("groups").get(q.s("groupId"));
			if (g == null) {
				throw new Fail("Group not found.");
			}
			Table t = q.st.table("groupFollows");
			t.removeIf(x -> x.getInt("userId") == me.id && J.same(x.get("groupId"), g.getInt("id")));
			t.add(J.o("userId", me.id, "groupId", g.getInt("id"), "users", J.a(q.list("userIdList"))));
			return J.o("errormessage", "Saved successfully.");
		});
	}

	static JSONObject master(Store st, JSONObject g) {
		User owner = st.users.get(g.optInt("ownerId"));
		return J.o("groupId", String.valueOf(g.getInt("id")), "groupOwnerId", String.valueOf(g.optInt("ownerId")), "friendConfirmation", g.optBoolean("friendConfirmation"),
				"isAllowProfileId", g.optString("isAllowProfileId"), "groupName", g.optString("name"), "about", g.optString("about"), "groupIbnId", g.optString("ibnId"),
				"privacyId", String.valueOf(g.optInt("privacyId", 1)), "imagePath", g.optString("imagePath"), "QRCode", QrCode.url(st, "G#" + g.getInt("id")),
				"interest", g.optString("interest"), "country", g.optString("country"), "region", g.optString("region"),
				"groupOwnerImage", owner == null ? "" : owner.imagePath);
	}

	static JSONObject item(Store st, User me, JSONObject g) {
		int id = g.getInt("id");
		User owner = st.users.get(g.optInt("ownerId"));
		List<String> members = st.groupMembers(g);
		return J.o("region", g.optString("region"), "group_name", g.optString("name"), "imagePath", g.optString("imagePath"), "can_delete", g.optInt("ownerId") == me.id,
				"notifications_count", st.table("notifications").where(x -> x.getInt("userId") == me.id && !x.getBoolean("readStatus")
						&& x.getString("toType").equals("G") && J.same(x.get("toId"), id)).size(),
				"memberCount", members.size(), "country", g.optString("country"), "groupId", String.valueOf(id), "group_owner_id", String.valueOf(g.optInt("ownerId")),
				"group_owner_image", owner == null ? "" : owner.imagePath, "group_ibn_id", g.optString("ibnId"), "active_members", Views.activeMembers(st, members),
				"dialog_id", g.optString("dialogId"));
	}

	static JSONObject profile(Store st, User me, JSONObject g) {
		int id = g.getInt("id");
		List<String> members = st.groupMembers(g);
		JSONObject link = st.link("user", me.id, "group", id);
		int pending = st.table("groupTransfers").where(t -> J.same(t.get("groupId"), id) && t.optString("status").equals("Pending")).size();
		JSONObject out = J.o("associatedMembers", members.size(), "connections", st.linkedFrom("user", "group", id).size(), "transferPendingMemberCount", pending,
				"canDelete", g.optInt("ownerId") == me.id, "dialogId", g.optString("dialogId"), "chatDialogId", g.optString("dialogId"),
				"isBlock", Views.blocked(st, "group", id, me.id, "BLOCK"), "gFriendsCount", st.linkedFrom("user", "group", id).size(),
				"groupMaster", master(st, g), "friendsStatus", Views.friendsStatus(st, me, "group", id),
				"profile_status", J.o("is_join", members.contains(String.valueOf(me.id)) && g.optInt("ownerId") != me.id, "request_by_you", String.valueOf(link != null && J.same(link.get("sendBy"), me.id)),
						"join_status", link == null ? "" : link.getString("status")));
		JSONObject likes = Views.likes(st, me, "group", id);
		for (String k : likes.keySet()) {
			out.put(k, likes.get(k));
		}
		return out;
	}
}
