/* Part of the stand-in backend (see Main): networks (clubs): owned through a business, member businesses, followers, trading lists. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NetworkApi {

	static final String NO_RECORD = "No Record Found.";
	static final String[] FIELDS = {"friendConfirmation", "isAllowProfileId", "isAllowPhone", "country", "region", "privacyId", "about", "websiteUrl", "fbUrl",
			"twitterUrl", "industry_wanted", "qqId", "whatsappId", "wechatId", "lineId", "msnId", "skypeId", "aimId", "yahooId", "gtalkId", "address",
			"permanentAddress", "latitude", "longitude", "profileSearchStatus", "messangers_id"};

	public static void register(Router r, Store s) {
		r.on("add_network_profile", q -> {
			User me = q.user();
			Table t = q.st.table("networks");
			JSONObject n;
			if (!q.s("club_id").isEmpty()) {
				n = t.get(q.s("club_id"));
				if (n == null || n.optInt("ownerId") != me.id) {
					throw new Fail("Network not found.");
				}
			} else {
				JSONObject e = q.st.table("enterprises").get(q.s("enterpriseId"));
				if (e == null || e.optInt("ownerId") != me.id) {
					throw new Fail("Please choose one of your businesses to own the network.");
				}
				if (q.s("network_name").isEmpty()) {
					throw new Fail("Please enter the network name.");
				}
				n = t.add(J.o("ownerId", me.id, "enterpriseId", e.getInt("id"), "created_date", Store.now(), "imagePath", "", "coverImage", ""));
				n.put("ibnId", String.format("IBNN%04d", n.getInt("id"))).put("dialogId", "network_" + n.getInt("id") + "@muc.chat.quickblox.com");
			}
			if (!q.s("network_name").isEmpty()) {
				n.put("name", q.s("network_name"));
			}
			for (String k : FIELDS) {
				if (q.has(k)) {
					n.put(k, q.j.get(k));
				}
			}
			n.put("industryId", ListsApi.industryId(q.st, n.optString("industry_wanted"), me.id)).put("updated_date", Store.now());
			String img = q.upload("profile_image");
			if (img != null) {
				n.put("imagePath", img);
			}
			Views.timeline(q.st, "network", n.getInt("id"), "Updated Profile Details", n.getString("name") + " updated the profile details.", null, null, null);
			return profile(q.st, me, n).put("errormessage", "Network saved successfully.");
		});
		r.on("get_network_profile_detail", q -> {
			User me = q.user();
			JSONObject n = q.st.table("networks").get(q.s("club_id"));
			if (n == null) {
				throw new Fail("Network not found.");
			}
			if (!Views.visible(q.st, me, "network", String.valueOf(n.getInt("id")))) {
				throw new Fail(GalleryApi.NOT_SHARED);
			}
			return profile(q.st, me, n);
		});
		r.on("get_network_details", q -> {
			q.user();
			JSONObject n = q.st.table("networks").get(q.s("cId"));
			if (n == null) {
				throw new Fail("Network not found.");
			}
			return J.o("networkMaster", J.o("cId", String.valueOf(n.getInt("id")), "networkName", n.optString("name"), "imagePath", n.optString("imagePath"),
					"ownerId", String.valueOf(n.optInt("ownerId")), "enterpriseId", String.valueOf(n.optInt("enterpriseId"))));
		});
		r.on("get_network_list", q -> {
			User me = q.user();
			JSONArray out = new JSONArray();
			// the app splits this list by owner into "my" networks and those my businesses joined
			for (JSONObject n : q.st.table("networks").where(x -> x.optInt("ownerId") == me.id || ownerIds(q.st, x).contains(String.valueOf(me.id)))) {
				out.put(item(q.st, me, n).put("qrcode", QrCode.url(q.st, "N#" + n.getInt("id"))));
			}
			if (out.length() == 0) {
				throw new Fail(0, NO_RECORD, J.o("network_list", out));
			}
			return J.o("network_list", out);
		});
		r.on("get_connected_to_my_networks", q -> {
			User me = q.user();
			User f = q.s("friend_user_id").isEmpty() ? me : q.st.user(q.s("friend_user_id"));
			if (f == null) {
				throw new Fail("User not found.");
			}
			JSONArray out = new JSONArray();
			for (JSONObject n : q.st.table("networks").all()) {
				if (n.optInt("ownerId") == f.id || ownerIds(q.st, n).contains(String.valueOf(f.id))) {
					out.put(item(q.st, me, n));
				}
			}
			if (out.length() == 0) {
				throw new Fail(0, NO_RECORD, J.o("connected_to_my_networks", out));
			}
			return J.o("connected_to_my_networks", out);
		});
		r.on("get_connected_to_my_networks_for_business", q -> {
			User me = q.user();
			JSONObject e = q.st.table("enterprises").get(q.s("enterpriseId"));
			if (e == null) {
				throw new Fail("Business not found.");
			}
			JSONArray out = new JSONArray();
			for (JSONObject n : BusinessApi.networksOf(q.st, e)) {
				out.put(item(q.st, me, n));
			}
			return J.o("connected_to_my_networks", out);
		});
		r.on("get_associated_networks", q -> {
			User me = q.user();
			JSONObject e = q.st.table("enterprises").get(q.s("enterpriseId"));
			JSONArray out = new JSONArray();
			for (JSONObject n : e == null ? new ArrayList<JSONObject>() : BusinessApi.networksOf(q.st, e)) {
				out.put(J.o("region", n.optString("region"), "club_id", String.valueOf(n.getInt("id")), "imagePath", n.optString("imagePath"),
						"network_ibn_id", n.optString("ibnId"), "network_name", n.optString("name"), "country", n.optString("country"),
						"network_owner_id", n.optInt("ownerId"), "can_delete", n.optInt("ownerId") == me.id && q.st.networkBusinesses(n).size() <= 1));
			}
			if (out.length() == 0) {
				throw new Fail(0, NO_RECORD, J.o("associated_network_list", out));
			}
			return J.o("associated_network_list", out);
		});
		r.on("delete_network", q -> {
			User me = q.user();
			JSONObject n = q.st.table("networks").get(q.s("club_id"));
			if (n == null || n.optInt("ownerId") != me.id) {
				throw new Fail("Network not found.");
			}
			int id = n.getInt("id");
			q.st.table("networks").remove(id);
			q.st.table("links").removeIf(l -> l.getString("toType").equals("network") && J.same(l.get("toId"), id));
			q.st.table("posts").removeIf(p -> p.getString("byType").equals("network") && J.same(p.get("byId"), id));
			ChatApi.deleted(q.st, "network", id);
			return J.o("errormessage", "Network deleted successfully.");
		});
		r.on("get_network_member_list", q -> {
			User me = q.user();
			JSONObject n = q.st.table("networks").get(q.s("club_id"));
			if (n == null) {
				throw new Fail("Network not found.");
			}
			JSONArray out = new JSONArray();
			for (String id : q.st.networkBusinesses(n)) {
				JSONObject e = q.st.table("enterprises").get(id);
				User o = q.st.users.get(e.optInt("ownerId"));
				out.put(J.o("is_follow", String.valueOf(followed(q.st, me, n, id)), "position", e.optString("position"), "industry_name", e.optString("industry_name"),
						"imagePath", e.optString("imagePath"), "enterpriseName", e.optString("name"), "enterpriseId", id, "enterprise_ibn_id", e.optString("ibnId"),
						"userId", String.valueOf(e.optInt("ownerId")), "name", o == null ? "" : o.name, "user_image", o == null ? "" : o.imagePath));
			}
			return J.o("members", out);
		});
		r.on("invite_via_network_id", q -> {
			User me = q.user();
			JSONObject n = q.st.table("networks").get(q.s("club_id"));
			if (n == null) {
				throw new Fail("Network not found.");
			}
			List<String> members = q.st.networkBusinesses(n);
			JSONArray list = new JSONArray();
			for (String f : q.st.friends(me.id)) {
				User u = q.st.user(f);
				for (JSONObject e : q.st.table("enterprises").where(x -> J.same(x.get("ownerId"), f))) {
					if (!members.contains(String.valueOf(e.getInt("id")))) {
						list.put(J.o("region", e.optString("region"), "enterpriseName", e.optString("name"), "imagePath", e.optString("imagePath"),
								"userId", f, "name", u.name, "enterpriseId", String.valueOf(e.getInt("id")), "user_image_path", u.imagePath,
								"industry", e.optString("industry_name"), "enterprise_ibn_id", e.optString("ibnId"), "isBlock", Views.blocked(q.st, "network", n.getInt("id"), u.id, "BLOCK")));
					}
				}
			}
			User owner = q.st.users.get(n.optInt("ownerId"));
			return J.o("jabber_id", QuickBloxApi.chatIdOf(q.st, n.optInt("ownerId")), "networkOwnerImagePath", owner == null ? "" : owner.imagePath,
					"network_image_path", n.optString("imagePath"), "network_owner_name", owner == null ? "" : owner.name,
					"industry_wanted", n.optString("industry_wanted"), "network_name", n.optString("name"), "network_owner_id", String.valueOf(n.optInt("ownerId")),
					"ibnId", n.optString("ibnId"), "country", n.optString("country"), "friendEnterpriseList", J.o("friendsList", list));
		});
		r.on("invite_enterprise_to_join_network", q -> {
			User me = q.user();
			JSONObject n = q.st.table("networks").get(q.s("network_id"));
			if (n == null || n.optInt("ownerId") != me.id) {
				throw new Fail("Network not found.");
			}
			int sent = 0;
			for (String id : q.list("to_business_id")) {
				JSONObject e = q.st.table("enterprises").get(id);
				if (e == null || q.st.networkBusinesses(n).contains(id)) {
					continue;
				}
				q.st.setLink("business", id, "network", n.getInt("id"), "Pending", me.id);
				q.st.notify(e.optInt("ownerId"), "Invite to Joined Network", n.optString("name") + " invited " + e.optString("name") + " to join the network.",
						"N", n.getInt("id"), "B", e.getInt("id"), String.valueOf(n.getInt("id")));
				Views.timeline(q.st, "network", n.getInt("id"), "Invite Business To Join", n.optString("name") + " invited " + e.optString("name"), "business", id, null);
				sent++;
			}
			if (sent == 0) {
				throw new Fail("Please choose a business to invite.");
			}
			return J.o("errormessage", "Invitation sent successfully.");
		});
		r.on("withdraw_network", q -> {
			User me = q.user();
			JSONObject n = q.st.table("networks").get(q.s("network_id"));
			JSONObject e = q.st.table("enterprises").get(q.s("enterpriseId"));
			if (n == null || e == null || (e.optInt("ownerId") != me.id && n.optInt("ownerId") != me.id)) {
				throw new Fail("Network not found.");
			}
			if (n.optInt("enterpriseId") == e.getInt("id")) {
				throw new Fail("The owning business can not leave its network.");
			}
			q.st.removeLink("business", e.getInt("id"), "network", n.getInt("id"));
			q.st.notify(n.optInt("ownerId"), "Network Withdrawal", e.optString("name") + " left " + n.optString("name") + ".",
					"B", e.getInt("id"), "N", n.getInt("id"), String.valueOf(n.getInt("id")));
			Views.timeline(q.st, "business", e.getInt("id"), "Withdraw Network", e.optString("name") + " left " + n.optString("name"), "network", n.getInt("id"), null);
			return J.o("errormessage", "The business left the network.");
		});
		r.on("get_follow_member_list", q -> {
			User me = q.user();
			JSONObject n = q.st.table("networks").get(q.s("network_id"));
			if (n == null) {
				throw new Fail("Network not found.");
			}
			JSONArray out = new JSONArray();
			for (String id : q.st.networkBusinesses(n)) {
				JSONObject e = q.st.table("enterprises").get(id);
				User o = q.st.users.get(e.optInt("ownerId"));
				out.put(J.o("userId", String.valueOf(e.optInt("ownerId")), "name", o == null ? "" : o.name, "user_image_path", o == null ? "" : o.imagePath,
						"enterpriseId", id, "enterpriseName", e.optString("name"), "enterprise_image_path", e.optString("imagePath"),
						"is_follow", followed(q.st, me, n, id), "industry_name", e.optString("industry_name")));
			}
			User owner = q.st.users.get(n.optInt("ownerId"));
			return J.o("follow_members", out, "is_follow", followsAll(q.st, me, n), "user_image_path", owner == null ? "" : owner.imagePath,
					"network_name", n.optString("name"), "networkID", String.valueOf(n.getInt("id")), "industry_wanted", n.optString("industry_wanted"),
					"network_image_path", n.optString("imagePath"), "name", owner == null ? "" : owner.name, "userId", String.valueOf(n.optInt("ownerId")));
		});
		r.on("set_follow_member", q -> {
			User me = q.user();
			JSONObject n = q.st.table("networks").get(q.s("network_id"));
			if (n == null) {
				throw new Fail("Network not found.");
			}
			Table f = q.st.table("networkFollows");
			f.removeIf(x -> x.getInt("userId") == me.id && J.same(x.get("networkId"), n.getInt("id")));
			f.add(J.o("userId", me.id, "networkId", n.getInt("id"), "all", q.b("isFollowNetwork"), "enterprises", J.a(q.list("enterprise_id_list"))));
			return J.o("errormessage", "Saved successfully.");
		});
		r.on("get_trading_network", q -> {
			User me = q.user();
			List<JSONObject> all = q.st.table("networks").all();
			all.sort((a, b) -> q.st.networkBusinesses(b).size() - q.st.networkBusinesses(a).size());
			JSONArray connected = new JSONArray(), liked = new JSONArray();
			for (JSONObject n : all) {
				if (n.optInt("ownerId") == me.id) {
					continue;
				}
				JSONObject base = J.o("region", n.optString("region"), "imagePath", n.optString("imagePath"), "network_ibn_id", n.optString("ibnId"),
						"country", n.optString("country"), "club_id", String.valueOf(n.getInt("id")), "network_name", n.optString("name"),
						"industry_wanted", n.optString("industry_wanted"));
				connected.put(new JSONObject(base.toString()).put("is_connect", q.st.linked("user", me.id, "network", n.getInt("id")) ? 1 : 0));
				liked.put(new JSONObject(base.toString()).put("status", Views.likes(q.st, me, "network", n.getInt("id")).getInt("profileLikeOrDislikeStatus") == 1 ? "Liked" : ""));
			}
			return J.o("mostConnectedNetworkList", connected, "mostLikedNetworkList", liked);
		});
		r.on("connect_and_like_network_from_user", q -> {
			User me = q.user();
			boolean like = q.s("isFor").equalsIgnoreCase("like");
			for (String id : q.list("networkIdList")) {
				if (q.st.table("networks").get(id) == null) {
					continue;
				}
				if (like) {
					q.st.table("profileLikes").removeIf(x -> x.getString("profileType").equals("network") && J.same(x.get("profileId"), id) && x.getInt("userId") == me.id);
					q.st.table("profileLikes").add(J.o("profileType", "network", "profileId", id, "userId", me.id, "status", 1));
				} else if (q.st.link("user", me.id, "network", id) == null) {
					ConnectionApi.request(q.st, me, "network", String.valueOf(me.id), id, "Pending", "FROM");
				}
			}
			return J.o("errormessage", like ? "Liked successfully." : "Requests sent successfully.");
		});
	}

	/** The invitation of one of my businesses into the network, sent by someone else (the profile offers Accept for it), or null. */
	static JSONObject invitedBusiness(Store st, User me, int networkId) {
		return st.table("links").first(x -> x.getString("fromType").equals("business") && x.getString("toType").equals("network")
				&& J.same(x.get("toId"), networkId) && x.getString("status").equals("Pending") && !J.same(x.get("sendBy"), me.id)
				&& st.table("enterprises").get(x.getString("fromId")) != null && st.table("enterprises").get(x.getString("fromId")).optInt("ownerId") == me.id);
	}

	static boolean followsAll(Store st, User me, JSONObject n) {
		JSONObject f = st.table("networkFollows").first(x -> x.getInt("userId") == me.id && J.same(x.get("networkId"), n.getInt("id")));
		return f != null && f.getBoolean("all");
	}

	static boolean followed(Store st, User me, JSONObject n, String enterpriseId) {
		JSONObject f = st.table("networkFollows").first(x -> x.getInt("userId") == me.id && J.same(x.get("networkId"), n.getInt("id")));
		return f != null && (f.getBoolean("all") || J.contains(f.getJSONArray("enterprises"), enterpriseId));
	}

	/** Owners of the member businesses. */
	static List<String> ownerIds(Store st, JSONObject n) {
		List<String> out = new ArrayList<>();
		for (String e : st.networkBusinesses(n)) {
			String o = String.valueOf(st.table("enterprises").get(e).optInt("ownerId"));
			if (!out.contains(o)) {
				out.add(o);
			}
		}
		return out;
	}

	static JSONObject item(Store st, User me, JSONObject n) {
		int id = n.getInt("id");
		User owner = st.users.get(n.optInt("ownerId"));
		List<String> owners = ownerIds(st, n);
		return J.o("region", n.optString("region"), "referral_closed", String.valueOf(ReferralApi.closedAmountInNetwork(st, id)),
				"referral_send", String.valueOf(ReferralApi.sentInNetwork(st, id)), "imagePath", n.optString("imagePath"), "network_ibn_id", n.optString("ibnId"),
				"can_delete", n.optInt("ownerId") == me.id, "notifications_count", st.table("notifications").where(x -> x.getInt("userId") == me.id
						&& !x.getBoolean("readStatus") && x.getString("toType").equals("N") && J.same(x.get("toId"), id)).size(),
				"userImageURL", owner == null ? "" : owner.imagePath, "enterpriseId", n.optInt("enterpriseId"), "memberCount", String.valueOf(st.networkBusinesses(n).size()),
				"network_owner_id", n.optInt("ownerId"), "country", n.optString("country"), "networkOwnerUserName", owner == null ? "" : owner.name,
				"active_members", Views.activeMembers(st, owners), "club_id", String.valueOf(id), "network_name", n.optString("name"));
	}

	static JSONObject profile(Store st, User me, JSONObject n) {
		int id = n.getInt("id");
		User owner = st.users.get(n.optInt("ownerId"));
		JSONObject m = J.o("ibn_id_count", "", "enterpriseId", n.optInt("enterpriseId"), "userId", n.optInt("ownerId"), "industryId", n.optInt("industryId"),
				"club_id", id, "network_name", n.optString("name"), "created_date", n.optString("created_date"), "updated_date", n.optString("updated_date"),
				"privacyId", n.optInt("privacyId", 1), "imagePath", n.optString("imagePath"), "network_ibn_id", n.optString("ibnId"),
				"profileSearchStatus", n.optInt("profileSearchStatus"), "friendConfirmation", n.optBoolean("friendConfirmation"));
		for (String k : FIELDS) {
			if (!m.has(k) && !k.equals("messangers_id")) {
				m.put(k, n.opt(k) == null ? "" : n.get(k));
			}
		}
		JSONArray ms = new JSONArray();
		JSONArray lt = new JSONArray();
		JSONArray src = n.optJSONArray("messangers_id");
		for (int i = 0; src != null && i < src.length(); i++) {
			JSONObject x = src.getJSONObject(i);
			(x.optString("type").equals("link") ? lt : ms).put(J.o("active", true, "id", i + 1, "enterpriseId", n.optInt("enterpriseId"), "image_url", "", "messanger", x.optString("messanger"),
					"messanger_url", x.optString("messanger_url")));
		}
		JSONObject link = st.link("user", me.id, "network", id);
		int transfers = st.table("networkTransfers").where(t -> J.same(t.get("networkId"), id) && t.optString("status").equals("Pending")).size();
		JSONObject out = J.o("canDelete", n.optInt("ownerId") == me.id, "emailAddress", owner == null ? "" : owner.email,
				"members", String.valueOf(st.networkBusinesses(n).size()), "qr_code_image_path", QrCode.url(st, "N#" + id),
				"referral_send", String.valueOf(ReferralApi.sentInNetwork(st, id)), "total_referral_received", String.valueOf(ReferralApi.sentInNetwork(st, id)),
				"privacy_visibility", Views.visible(st, me, "network", String.valueOf(id)), "user_image_path", owner == null ? "" : owner.imagePath,
				"user_email", owner == null ? "" : owner.email, "name", owner == null ? "" : owner.name, "userIBNId", owner == null ? "" : owner.ibnId,
				"connected_to_my_business_count", st.networkBusinesses(n).size(), "friendsCount", st.linkedFrom("user", "network", id).size(),
				"networktransfercount", String.valueOf(transfers), "isBlock", Views.blocked(st, "network", id, me.id, "BLOCK"),
				"nFriendsCount", st.linkedFrom("user", "network", id).size(), "network_master", m,
				"friendsStatus", invitedBusiness(st, me, id) != null && link == null ? J.o("status", "Pending", "requestedByYou", false)
						: Views.friendsStatus(st, me, "network", id),
				"profile_status", J.o("is_join", ownerIds(st, n).contains(String.valueOf(me.id)), "request_by_you", String.valueOf(link != null && J.same(link.get("sendBy"), me.id)),
						"join_status", link == null ? "" : link.getString("status")),
				"messangers_id", ms, "linked_to", lt);
		JSONObject likes = Views.likes(st, me, "network", id);
		for (String k : likes.keySet()) {
			out.put(k, likes.get(k));
		}
		return out;
	}
}
