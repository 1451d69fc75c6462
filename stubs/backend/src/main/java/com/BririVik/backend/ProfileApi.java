/* Part of the stand-in backend (see Main): member profiles and profile likes. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileApi {

	static final String[] DETAIL_KEYS = {"country", "gender", "user_birth_date", "hide_birth_date", "friendConfirmation", "isAllowPhone",
			"isAllowProfileId", "region", "mobile", "interest", "privacyId", "about", "user_qq_id", "user_whatsapp_id", "user_wechat_id",
			"user_line_id", "user_msn_id", "user_skype_id", "user_aim_id", "user_yahoo_id", "user_gtalk_id", "language_known", "user_website",
			"user_facebook", "user_twitter"};

	public static void register(Router r, Store s) {
		// The dashboard (DashBoardFragment's web page): the signed-in member's figures; userID and authToken must match a session.
		r.page("ibn_landing/", query -> {
			Store.Session ss = s.sessions.get(query.getOrDefault("authToken", ""));
			User u = ss == null ? null : s.users.get(ss.userId);
			if (u == null || !String.valueOf(u.id).equals(query.getOrDefault("userID", ""))) {
				return "<!DOCTYPE html><html><body><p>Please sign in again.</p></body></html>";
			}
			String[][] rows = {{"Connections", String.valueOf(s.friends(u.id).size())},
					{"Displays", String.valueOf(s.table("posts").where(p -> p.getString("byType").equals("user") && J.same(p.get("byId"), u.id)).size())},
					{"Businesses", String.valueOf(s.table("enterprises").where(e -> e.optInt("ownerId") == u.id).size())},
					{"Networks", String.valueOf(s.table("networks").where(n -> n.optInt("ownerId") == u.id).size())},
					{"Groups", String.valueOf(s.table("groups").where(g -> g.optInt("ownerId") == u.id).size())},
					{"Referrals sent", String.valueOf(ReferralApi.sentByUser(s, u.id))},
					{"Referrals received", String.valueOf(ReferralApi.receivedByUser(s, u.id))}};
			StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
					+ "<title>Dashboard</title></head><body><h2>").append(MiscApi.esc(u.name)).append("</h2><p>ID: ").append(MiscApi.esc(u.ibnId)).append("</p><table>");
			for (String[] row : rows) {
				b.append("<tr><td>").append(row[0]).append("</td><td id=\"").append(row[0].toLowerCase().replace(' ', '_')).append("\">").append(row[1]).append("</td></tr>");
			}
			return b.append("</table></body></html>").toString();
		});
		r.on("get_user_profile", q -> {
			User me = q.user();
			User u = q.s("friend_user_id").isEmpty() ? me : q.st.user(q.s("friend_user_id"));
			if (u == null) {
				throw new Fail("User not found.");
			}
			return profile(q.st, me, u);
		});
		r.on("save_user_profile_detail", q -> {
			User u = q.user();
			JSONObject d = q.obj("user_detail");
			for (String k : new String[] {"country", "gender", "user_birth_date", "mobile", "privacyId", "about"}) {
				if (d.has(k)) {
					u.profile.put(k, d.get(k));
				}
			}
			String img = q.upload("profile_image");
			if (img != null) {
				u.imagePath = img;
			}
			Views.timeline(q.st, "user", u.id, "Updated Profile Details", u.name + " updated the profile details.", null, null, null);
			return J.o("errormessage", "Profile saved successfully.");
		});
		r.on("update_user_profile", q -> {
			User u = q.user();
			if (!q.s("name").isEmpty()) {
				u.name = q.s("name");
			}
			JSONObject d = q.obj("user_detail");
			for (String k : DETAIL_KEYS) {
				if (d.has(k)) {
					u.profile.put(k, d.get(k));
				}
			}
			if (q.has("messangers_id")) {
				u.profile.put("messangers_id", q.arr("messangers_id"));
			}
			if (q.has("education_skill_list")) {
				u.profile.put("education_skill_list", q.arr("education_skill_list"));
			}
			String img = q.upload("profile_image");
			if (img != null) {
				u.imagePath = img;
			}
			Views.timeline(q.st, "user", u.id, "Updated Profile Details", u.name + " updated the profile details.", null, null, null);
			return J.o("errormessage", "Profile saved successfully.", "login_user_name", u.name, "profile_image", u.imagePath, "work", u.work(), "country", u.country());
		});
		r.on("get_user_details", q -> {
			q.user();
			User u = q.st.user(q.s("friendUserId"));
			if (u == null) {
				throw new Fail("User not found.");
			}
			return J.o("userMaster", J.o("userId", String.valueOf(u.id), "userName", u.name, "imagePath", u.imagePath, "ibnId", u.ibnId,
					"country", u.country(), "emailAddress", u.email));
		});
		r.on("add_profile_like_or_dis_like", q -> {
			User me = q.user();
			String kind = Store.kind(q.s("profileType"));
			String id = q.s("toProfileId");
			if (kind.isEmpty() || q.st.profile(kind, id) == null) {
				throw new Fail("Profile not found.");
			}
			int status = q.i("status");
			Table likes = q.st.table("profileLikes");
			likes.removeIf(x -> x.getString("profileType").equals(kind) && J.same(x.get("profileId"), id) && x.getInt("userId") == me.id);
			if (status == 1 || status == 2) {
				likes.add(J.o("profileType", kind, "profileId", id, "userId", me.id, "status", status));
			}
			return Views.likes(q.st, me, kind, id);
		});
	}

	static JSONObject profile(Store st, User me, User u) {
		String uid = String.valueOf(u.id);
		JSONObject p = J.o("name", u.name, "ibnId", u.ibnId, "userId", u.id, "imagePath", u.imagePath,
				"ReferralClosedByUser", String.valueOf(ReferralApi.receivedByUser(st, u.id)),
				"referral_send", String.valueOf(ReferralApi.sentByUser(st, u.id)), "emailAddress", u.email,
				"hide_birth_date", u.profile.optBoolean("hide_birth_date"), "friendConfirmation", u.profile.optBoolean("friendConfirmation"),
				"privacyId", u.profile.optInt("privacyId", 1));
		for (String k : DETAIL_KEYS) {
			if (!p.has(k)) {
				p.put(k, u.profile.opt(k) == null ? "" : u.profile.get(k));
			}
		}
		JSONArray education = new JSONArray(), skills = new JSONArray(), work = new JSONArray();
		JSONArray items = u.profile.optJSONArray("education_skill_list");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			String type = it.optString("type").toLowerCase();
			int id = it.optInt("id", i + 1) == 0 ? i + 1 : it.optInt("id", i + 1);
			if (type.startsWith("work")) {
				work.put(J.o("id", id, "userId", u.id, "type", it.optString("type"), "work_enterprise", it.optString("work_enterprise"),
						"work_position", it.optString("work_position")));
			} else {
				(type.startsWith("skill") ? skills : education).put(J.o("id", id, "login_user_name", it.optString("login_user_name"),
						"type", it.optString("type"), "level", it.optString("level")));
			}
		}
		JSONArray messengers = new JSONArray();
		JSONArray ms = u.profile.optJSONArray("messangers_id");
		for (int i = 0; ms != null && i < ms.length(); i++) {
			JSONObject m = ms.getJSONObject(i);
			messengers.put(J.o("active", true, "id", i + 1, "userId", u.id, "image_url", "", "messanger", m.optString("messanger"),
					"messanger_url", m.optString("messanger_url")));
		}
		int pendingTransfers = st.table("groupTransfers").where(t -> t.optInt("toUserId") == u.id && t.optString("status").equals("Pending")).size();
		JSONObject out = J.o("qr_code_image_path", QrCode.url(st, "U#" + u.id), "is_contributer", u.contributor,
				"privacy_visibility", Views.visible(st, me, "user", uid),
				"enterprise_list", st.table("enterprises").where(e -> e.optInt("ownerId") == u.id).size(),
				"network_list", st.table("networks").where(n -> n.optInt("ownerId") == u.id).size(),
				"group_list", st.table("groups").where(g -> g.optInt("ownerId") == u.id).size(),
				"isBlack", Views.blocked(st, "user", u.id, me.id, "BLACK"), "isBlock", Views.blocked(st, "user", u.id, me.id, "BLOCK"),
				"isAllowProfileToolTip", false, "pendingTransferGroupsCount", pendingTransfers,
				"connected_to_my_business_count", st.linkedTo("user", u.id, "business").size(),
				"connected_to_my_networks_count", st.linkedTo("user", u.id, "network").size(),
				"connected_to_my_groups_count", st.linkedTo("user", u.id, "group").size(),
				"uFriendsCount", st.friends(u.id).size(),
				"user_profile", p, "friendsStatus", Views.friendsStatus(st, me, "user", u.id),
				"education_list", education, "skill_list", skills, "work_list", work, "linked_to", new JSONArray(), "messangers_id", messengers);
		JSONObject likes = Views.likes(st, me, "user", u.id);
		for (String k : likes.keySet()) {
			out.put(k, likes.get(k));
		}
		return out;
	}
}
