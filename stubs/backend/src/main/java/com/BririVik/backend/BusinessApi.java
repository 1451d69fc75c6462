/* Part of the stand-in backend (see Main): businesses (enterprises). */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class BusinessApi {

	static final String[] FIELDS = {"friendConfirmation", "isAllowPhone", "isAllowProfileId", "industry_name", "position", "email", "productAndService",
			"about", "mobile", "phone", "fax", "address", "permanentAddress", "country", "region", "privacyId", "websiteUrl", "fbUrl", "twitterUrl",
			"qqId", "whatsappId", "wechatId", "lineId", "msnId", "skypeId", "aimId", "yahooId", "gtalkId", "profileType", "facebook_page_id",
			"latitude", "longitude", "profileSearchStatus", "messangers_id"};

	public static void register(Router r, Store s) {
		r.on("add_business_profile", q -> {
			User me = q.user();
			Table t = q.st.table("enterprises");
			JSONObject e;
			if (!q.s("enterpriseId").isEmpty()) {
				e = t.get(q.s("enterpriseId"));
				if (e == null || e.optInt("ownerId") != me.id) {
					throw new Fail("Business not found.");
				}
			} else {
				if (q.s("enterpriseName").isEmpty()) {
					throw new Fail("Please enter the business name.");
				}
				e = t.add(J.o("ownerId", me.id, "created_date", Store.now(), "imagePath", "", "coverImage", ""));
				e.put("ibnId", String.format("IBNB%04d", e.getInt("id")));
			}
			if (!q.s("enterpriseName").isEmpty()) {
				e.put("name", q.s("enterpriseName"));
			}
			for (String k : FIELDS) {
				if (q.has(k)) {
					e.put(k, q.j.get(k));
				}
			}
			// the app sends a listed industry by its id (with an empty name) and a new one by its name
			JSONObject listed = q.i("industryId") > 0 ? q.st.table("industries").get(q.i("industryId")) : null;
			if (listed != null) {
				e.put("industry_name", listed.getString("industry_name"));
			}
			e.put("industryId", ListsApi.industryId(q.st, e.optString("industry_name"), me.id)).put("updated_date", Store.now());
			String img = q.upload("profile_image");
			if (img != null) {
				e.put("imagePath", img);
			}
			Views.timeline(q.st, "business", e.getInt("id"), "Updated Profile Details", e.getString("name") + " updated the profile details.", null, null, null);
			return profile(q.st, me, e).put("errormessage", "Business saved successfully.");
		});
		r.on("get_enterprise_profile_detail", q -> {
			User me = q.user();
			JSONObject e = q.st.table("enterprises").get(q.s("enterpriseId"));
			if (e == null) {
				throw new Fail("Business not found.");
			}
			if (!Views.visible(q.st, me, "business", String.valueOf(e.getInt("id")))) {
				throw new Fail(GalleryApi.NOT_SHARED);
			}
			return profile(q.st, me, e);
		});
		r.on("get_enterprise_details", q -> {
			q.user();
			JSONObject e = q.st.table("enterprises").get(q.s("enterpriseId"));
			if (e == null) {
				throw new Fail("Business not found.");
			}
			return J.o("enterpriseMaster", J.o("enterpriseId", String.valueOf(e.getInt("id")), "enterpriseName", e.optString("name"),
					"imagePath", e.optString("imagePath"), "ownerId", String.valueOf(e.optInt("ownerId")), "ibnId", e.optString("ibnId")));
		});
		r.on("get_enterprise_list", q -> {
			User me = q.user();
			JSONArray out = new JSONArray();
			for (JSONObject e : q.st.table("enterprises").where(x -> x.optInt("ownerId") == me.id)) {
				out.put(item(q.st, me, e).put("qrcode", QrCode.url(q.st, "B#" + e.getInt("id")))
						.put("associatedNetworksCount", String.valueOf(networksOf(q.st, e).size())));
			}
			return J.o("enterprise_list", out);
		});
		r.on("get_connected_to_my_business", q -> {
			User me = q.user();
			JSONArray out = new JSONArray();
			if (!q.s("club_id").isEmpty()) {
				JSONObject n = q.st.table("networks").get(q.s("club_id"));
				if (n == null) {
					throw new Fail("Network not found.");
				}
				for (String id : q.st.networkBusinesses(n)) {
					out.put(item(q.st, me, q.st.table("enterprises").get(id)));
				}
			} else {
				User f = q.s("friend_user_id").isEmpty() ? me : q.st.user(q.s("friend_user_id"));
				if (f == null) {
					throw new Fail("User not found.");
				}
				for (JSONObject e : q.st.table("enterprises").where(x -> x.optInt("ownerId") == f.id)) {
					out.put(item(q.st, me, e));
				}
			}
			return J.o("connected_to_my_business", out);
		});
		r.on("delete_enterprse", q -> {
			User me = q.user();
			JSONObject e = q.st.table("enterprises").get(q.s("enterpriseId"));
			if (e == null || e.optInt("ownerId") != me.id) {
				throw new Fail("Business not found.");
			}
			if (q.st.table("networks").first(n -> n.optInt("enterpriseId") == e.getInt("id")) != null) {
				throw new Fail("This business owns a network. Transfer or delete the network first.");
			}
			int id = e.getInt("id");
			q.st.table("enterprises").remove(id);
			q.st.table("links").removeIf(l -> (l.getString("toType").equals("business") && J.same(l.get("toId"), id))
					|| (l.getString("fromType").equals("business") && J.same(l.get("fromId"), id)));
			q.st.table("posts").removeIf(p -> p.getString("byType").equals("business") && J.same(p.get("byId"), id));
			ChatApi.deleted(q.st, "business", id);
			return J.o("errormessage", "Business deleted successfully.");
		});
		r.on("withdraw_enterprise", q -> {
			User me = q.user();
			JSONObject n = q.st.table("networks").get(q.s("network_id"));
			JSONObject e = q.st.table("enterprises").get(q.s("enterpriseId"));
			if (n == null || e == null || (n.optInt("ownerId") != me.id && e.optInt("ownerId") != me.id)) {
				throw new Fail("Network not found.");
			}
			if (n.optInt("enterpriseId") == e.getInt("id")) {
				throw new Fail("The owning business can not leave its network.");
			}
			q.st.removeLink("business", e.getInt("id"), "network", n.getInt("id"));
			q.st.notify(e.optInt("ownerId"), "Network Withdrawal", e.optString("name") + " was removed from " + n.optString("name") + ".",
					"N", n.getInt("id"), "B", e.getInt("id"), String.valueOf(n.getInt("id")));
			Views.timeline(q.st, "network", n.getInt("id"), "Withdraw Member", e.optString("name") + " left " + n.optString("name"), "business", e.getInt("id"), null);
			return J.o("errormessage", "Business removed from the network.");
		});
	}

	/** Networks the business belongs to (owning one or as a member). */
	static List<JSONObject> networksOf(Store st, JSONObject e) {
		return st.table("networks").where(n -> st.networkBusinesses(n).contains(String.valueOf(e.getInt("id"))));
	}

	static JSONObject item(Store st, User me, JSONObject e) {
		int id = e.getInt("id");
		return J.o("region", e.optString("region"), "industry_name", e.optString("industry_name"), "profileType", e.optString("profileType"),
				"imagePath", e.optString("imagePath"), "total_referral_received", String.valueOf(ReferralApi.receivedByBusiness(st, id)),
				"can_delete", e.optInt("ownerId") == me.id, "notifications_count", st.table("notifications").where(n -> n.getInt("userId") == me.id
						&& !n.getBoolean("readStatus") && n.getString("toType").equals("B") && J.same(n.get("toId"), id)).size(),
				"enterpriseName", e.optString("name"), "total_referral_closed_amount", String.valueOf(ReferralApi.closedAmountOfBusiness(st, id)),
				"enterprise_user_id", String.valueOf(e.optInt("ownerId")), "enterpriseId", id, "enterprise_ibn_id", e.optString("ibnId"),
				"total_referral_closed", String.valueOf(ReferralApi.closedByBusiness(st, id)), "country", e.optString("country"),
				"image_details", ConnectionApi.images(st, "business", id));
	}

	static JSONObject profile(Store st, User me, JSONObject e) {
		int id = e.getInt("id");
		User owner = st.users.get(e.optInt("ownerId"));
		JSONObject m = J.o("ibn_id_count", "", "enterpriseId", id, "enterpriseName", e.optString("name"), "userId", e.optInt("ownerId"),
				"industryId", String.valueOf(e.optInt("industryId")), "created_date", e.optString("created_date"), "updated_date", e.optString("updated_date"),
				"privacyId", e.optInt("privacyId", 1), "imagePath", e.optString("imagePath"), "enterprise_ibn_id", e.optString("ibnId"),
				"profileSearchStatus", e.optInt("profileSearchStatus"), "friendConfirmation", e.optBoolean("friendConfirmation"));
		for (String k : FIELDS) {
			if (!m.has(k) && !k.equals("messangers_id") && !k.equals("industry_name")) {
				m.put(k, e.opt(k) == null ? "" : e.get(k));
			}
		}
		JSONArray ms = new JSONArray();
		JSONArray lt = new JSONArray();
		JSONArray src = e.optJSONArray("messangers_id");
		for (int i = 0; src != null && i < src.length(); i++) {
			JSONObject x = src.getJSONObject(i);
			(x.optString("type").equals("link") ? lt : ms).put(J.o("active", true, "id", i + 1, "enterpriseId", id, "image_url", "", "messanger", x.optString("messanger"), "messanger_url", x.optString("messanger_url")));
		}
		int transfers = st.table("networkTransfers").where(t -> J.same(t.get("toBusinessId"), id) && t.optString("status").equals("Pending")).size();
		JSONObject out = J.o("can_delete", e.optInt("ownerId") == me.id, "total_referral_closed", String.valueOf(ReferralApi.closedByBusiness(st, id)),
				"total_referral_received", String.valueOf(ReferralApi.receivedByBusiness(st, id)), "qr_code_image_path", QrCode.url(st, "B#" + id),
				"privacy_visibility", Views.visible(st, me, "business", String.valueOf(id)), "network_transfer_request_count", String.valueOf(transfers),
				"is_contributer", owner != null && owner.contributor, "industry_name", e.optString("industry_name"), "name", owner == null ? "" : owner.name,
				"user_email", owner == null ? "" : owner.email, "userImage", owner == null ? "" : owner.imagePath,
				"friendsCount", String.valueOf(st.linkedFrom("user", "business", id).size()),
				"associated_networks_count", networksOf(st, e).size(), "connected_to_my_networks_count", networksOf(st, e).size(),
				"isBlock", Views.blocked(st, "business", id, me.id, "BLOCK"), "eFriendsCount", st.linkedFrom("user", "business", id).size(),
				"enterprise_master", m, "friendsStatus", Views.friendsStatus(st, me, "business", id), "messangers_id", ms, "linked_to", lt);
		JSONObject likes = Views.likes(st, me, "business", id);
		for (String k : likes.keySet()) {
			out.put(k, likes.get(k));
		}
		return out;
	}
}
