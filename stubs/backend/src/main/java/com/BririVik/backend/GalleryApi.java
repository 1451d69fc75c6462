/* Part of the stand-in backend (see Main): profile galleries, cover pictures and removing pictures. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class GalleryApi {

	static final String NOT_SHARED = "This profile is not shared by user.";
	static final int PAGE = 10;

	public static void register(Router r, Store s) {
		r.on("view_gallery", q -> gallery(q));
		// The shared gallery link: a page with the gallery's name and its published posts.
		r.page("gallery", query -> {
			String kind = Store.kind(query.getOrDefault("type", ""));
			String id = query.getOrDefault("id", "");
			JSONObject prof = s.profile(kind, id);
			if (prof == null) {
				return "<!DOCTYPE html><html><body><p>Gallery not found.</p></body></html>";
			}
			StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
					.append(MiscApi.esc(prof.getString("name"))).append("</title></head><body><h2>").append(MiscApi.esc(prof.getString("name"))).append("</h2>");
			List<JSONObject> posts = s.table("posts").where(p -> p.getString("byType").equals(kind) && J.same(p.get("byId"), id) && p.getBoolean("publish"));
			Collections.reverse(posts);
			for (JSONObject p : posts) {
				b.append("<h3>").append(MiscApi.esc(p.getString("title"))).append("</h3><p>").append(MiscApi.esc(p.getString("description"))).append("</p>");
			}
			return b.append("</body></html>").toString();
		});
		cover(r, "user_cover_image", "user", null);
		cover(r, "enterprise_cover_image", "business", "enterpriseId");
		cover(r, "network_cover_image", "network", "club_id");
		cover(r, "group_cover_image", "group", "groupId");
		r.on("remove_facade_image", q -> {
			User u = q.user();
			String type = q.s("type");
			String id = q.s("id").isEmpty() ? String.valueOf(u.id) : q.s("id");
			boolean facade = type.endsWith("Facade");
			String base = facade ? type.substring(0, type.length() - "Facade".length()) : type;
			if (base.equals("wall")) {
				JSONObject w = q.st.table("walls").get(id);
				if (w == null || w.getInt("ownerId") != u.id) {
					throw new Fail("Radar not found.");
				}
				w.put("imagePath", "");
				return J.o("errormessage", "Image removed successfully.");
			}
			String kind = Store.kind(base.equals("personal") ? "user" : base);
			if (kind.equals("user")) {
				if (facade) {
					u.coverImage = "";
				} else {
					u.imagePath = "";
				}
				return J.o("errormessage", "Image removed successfully.");
			}
			JSONObject row = q.st.row(kind, id);
			if (row == null || row.optInt("ownerId") != u.id) {
				throw new Fail("Profile not found.");
			}
			row.put(facade ? "coverImage" : "imagePath", "");
			return J.o("errormessage", "Image removed successfully.");
		});
	}

	static void cover(Router r, String endpoint, String kind, String idKey) {
		r.on(endpoint, q -> {
			User u = q.user();
			String url = q.upload("profile_image");
			if (url == null) {
				throw new Fail("Please choose a picture.");
			}
			if (kind.equals("user")) {
				u.coverImage = url;
			} else {
				JSONObject row = q.st.row(kind, q.s(idKey));
				if (row == null || row.optInt("ownerId") != u.id) {
					throw new Fail("Profile not found.");
				}
				row.put("coverImage", url);
			}
			Views.timeline(q.st, kind, kind.equals("user") ? String.valueOf(u.id) : q.s(idKey), "Changed Gallary Facade", "Changed the gallery cover picture.", null, null, null);
			return J.o("errormessage", "Cover picture changed successfully.", "image_url", url);
		});
	}

	static JSONObject gallery(Req q) {
		User me = q.user();
		String kind = Store.kind(q.s("type"));
		if (kind.isEmpty()) {
			kind = "user";
		}
		String id = q.s("id").isEmpty() && kind.equals("user") ? String.valueOf(me.id) : q.s("id");
		JSONObject prof = q.st.profile(kind, id);
		if (prof == null) {
			throw new Fail("Profile not found.");
		}
		if (!Views.visible(q.st, me, kind, id)) {
			throw new Fail(0, NOT_SHARED, J.o("currentUtcDateTime", Store.now()));
		}
		boolean owner = prof.optInt("ownerId") == me.id;
		boolean unpublished = q.s("filter").equalsIgnoreCase("unpublish");
		String search = q.s("searchText");
		if (search.startsWith("_")) {
			search = search.substring(1);
		}
		String needle = search.toLowerCase();
		String k = kind;
		List<JSONObject> posts = q.st.table("posts").where(p -> p.getString("byType").equals(k) && J.same(p.get("byId"), id)
				&& (unpublished ? owner && !p.getBoolean("publish") : p.getBoolean("publish"))
				&& (needle.isEmpty() || p.getString("title").toLowerCase().contains(needle) || p.getString("description").toLowerCase().contains(needle)));
		Collections.reverse(posts);
		JSONArray out = new JSONArray();
		int page = Math.max(0, q.i("page"));
		for (int i = page * PAGE; i < posts.size() && i < (page + 1) * PAGE; i++) {
			out.put(PostApi.postJson(q.st, posts.get(i), me, false));
		}
		User ownerUser = q.st.users.get(prof.optInt("ownerId"));
		JSONObject row = q.st.row(kind, id);
		JSONObject link = q.st.link("user", me.id, kind, id);
		boolean joined = kind.equals("group") ? q.st.groupMembers(row).contains(String.valueOf(me.id)) : q.st.linked("user", me.id, kind, id);
		String status = link == null ? "" : link.getString("status");
		boolean byYou = link != null && J.same(link.get("sendBy"), me.id);
		JSONObject o = J.o("currentUtcDateTime", Store.now(), "region", prof.getString("region"), "country", prof.getString("country"),
				"shared_gallery_link", q.st.baseUrl + "ibn/gallery?type=" + kind + "&id=" + id, "cover_image", prof.getString("coverImage"),
				"imagePath", prof.getString("imagePath"), "name", prof.getString("name"), "total_post_count", posts.size(),
				"work", kind.equals("user") && ownerUser != null ? ownerUser.work() : "", "id", id,
				"userId", String.valueOf(prof.optInt("ownerId")), "ownerId", String.valueOf(prof.optInt("ownerId")),
				"userOwnerName", ownerUser == null ? "" : ownerUser.name, "userProfileImage", ownerUser == null ? "" : ownerUser.imagePath,
				"ibn_ID", prof.getString("ibnId"), "jabber_id", QuickBloxApi.chatIdOf(q.st, prof.optInt("ownerId")),
				"roomId", row == null ? "" : row.optString("dialogId"), "isBlock", Views.blocked(q.st, kind, id, me.id, "BLOCK"),
				"isAllowGalleryToolTip", false, "friendsStatus", Views.friendsStatus(q.st, me, kind, id),
				"ProfileStatus", J.o("is_friend", status.equalsIgnoreCase("Accepted"), "is_join", joined, "request_by_you", String.valueOf(byYou),
						"friend_status", status, "join_status", status),
				"post_details", out);
		switch (kind) {
			case "user":
				o.put("referral_send", String.valueOf(ReferralApi.sentByUser(q.st, ownerUser.id)))
						.put("ReferralReceived", String.valueOf(ReferralApi.receivedByUser(q.st, ownerUser.id)))
						.put("referral_closed", "0");
				break;
			case "business":
				o.put("industry", row.optString("industry_name")).put("facebookPageId", row.optString("facebook_page_id"))
						.put("enterpriseId", row.getInt("id"))
						.put("ReferralReceived", String.valueOf(ReferralApi.receivedByBusiness(q.st, id)))
						.put("referral_closed", String.valueOf(ReferralApi.closedByBusiness(q.st, id)))
						.put("referral_send", String.valueOf(q.st.table("referrals").where(x -> J.same(x.get("fromBusinessId"), id)).size()));
				break;
			case "network":
				o.put("industry", row.optString("industry_wanted")).put("networkName", row.optString("name"))
						.put("enterpriseId", row.optInt("enterpriseId"))
						.put("referral_send", String.valueOf(ReferralApi.sentInNetwork(q.st, id)))
						.put("referral_closed", String.valueOf(ReferralApi.closedAmountInNetwork(q.st, id)));
				for (String e : q.st.networkBusinesses(row)) {
					JSONObject ent = q.st.table("enterprises").get(e);
					if (ent != null && ent.optInt("ownerId") == me.id) {
						o.put("enterpriseDetail", J.o("businessId", String.valueOf(ent.getInt("id")), "businessName", ent.optString("name"),
								"imagePath", ent.optString("imagePath"), "ibnId", ent.optString("ibnId")));
						break;
					}
				}
				break;
			default:
				break;
		}
		return o;
	}
}
