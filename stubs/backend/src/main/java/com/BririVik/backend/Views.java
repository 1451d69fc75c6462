/* Part of the stand-in backend (see Main): pieces of responses that several domains share. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Views {
	private Views() {
	}

	/** The profile's privacy option: 1 public, 2 connections, 3 private, 4 custom (as connections). */
	static int privacy(Store st, String kind, String id) {
		if (Store.kind(kind).equals("user")) {
			User u = st.user(id);
			return u == null ? 1 : u.profile.optInt("privacyId", 1);
		}
		JSONObject r = st.row(kind, id);
		return r == null ? 1 : r.optInt("privacyId", 1);
	}

	/** May the viewer see that profile's details and gallery? */
	static boolean visible(Store st, User viewer, String kind, String id) {
		String k = Store.kind(kind);
		JSONObject p = st.profile(k, id);
		if (p == null || p.optInt("ownerId") == viewer.id) {
			return true;
		}
		if (blocked(st, k, id, viewer.id, "BLOCK")) {
			return false;
		}
		int privacy = privacy(st, k, id);
		if (privacy == 3) {
			return false;
		}
		if (privacy == 2 || privacy == 4) {
			if (k.equals("group")) {
				return st.groupMembers(st.row(k, id)).contains(String.valueOf(viewer.id)) || st.linked("user", viewer.id, k, id);
			}
			return st.linked("user", viewer.id, k, id);
		}
		return true;
	}

	/** Has that profile put the user on its block ("BLOCK") or black ("BLACK") list? */
	static boolean blocked(Store st, String kind, Object profileId, int userId, String blockType) {
		String k = Store.kind(kind);
		return st.table("blocks").first(b -> b.getString("profileType").equals(k) && J.same(b.get("profileId"), profileId)
				&& b.getInt("userId") == userId && b.getString("blockType").equalsIgnoreCase(blockType)) != null;
	}

	/** {status, requestedByYou} of the viewer's link to a profile. */
	static JSONObject friendsStatus(Store st, User me, String kind, Object id) {
		JSONObject l = st.link("user", me.id, kind, id);
		if (l == null || (Store.kind(kind).equals("user") && J.same(id, me.id))) {
			return J.o("status", "", "requestedByYou", false);
		}
		return J.o("status", l.getString("status"), "requestedByYou", J.same(l.get("sendBy"), me.id));
	}

	/** "FROM" when the viewer asked for the link, "TO" when the other side did, "" without a link. */
	static String sender(Store st, User me, String kind, Object id) {
		JSONObject l = st.link("user", me.id, kind, id);
		if (l == null) {
			return "";
		}
		return J.same(l.get("sendBy"), me.id) ? "FROM" : "TO";
	}

	/** Likes and dislikes of a business, network or group: {profileLikesCount, profileDislikesCount, profileLikeOrDislikeStatus}. */
	static JSONObject likes(Store st, User me, String kind, Object id) {
		String k = Store.kind(kind);
		int like = 0, dislike = 0, mine = 0;
		for (JSONObject l : st.table("profileLikes").where(x -> x.getString("profileType").equals(k) && J.same(x.get("profileId"), id))) {
			if (l.getInt("status") == 1) {
				like++;
			} else if (l.getInt("status") == 2) {
				dislike++;
			}
			if (l.getInt("userId") == me.id) {
				mine = l.getInt("status");
			}
		}
		return J.o("profileLikesCount", like, "profileDislikesCount", dislike, "profileLikeOrDislikeStatus", mine);
	}

	/** Up to five member pictures: [{"profileImage": url}]. */
	static JSONArray activeMembers(Store st, java.util.List<String> userIds) {
		JSONArray a = new JSONArray();
		for (String id : userIds) {
			User u = st.user(id);
			if (u != null && a.length() < 5) {
				a.put(J.o("profileImage", u.imagePath));
			}
		}
		return a;
	}

	/** A user as the lists of block lists, group members and search results show him. */
	static JSONObject userItem(User u) {
		return J.o("userId", String.valueOf(u.id), "userName", u.name, "name", u.name, "imagePath", u.imagePath, "ibnId", u.ibnId,
				"country", u.country(), "region", u.region());
	}

	/**
	 * Writes a record for the timelines of the walls that follow the profile.
	 * actionType is one of the app's follow-action texts ("Created Display", "Commented On Post", ...).
	 */
	static void timeline(Store st, String fromKind, Object fromId, String actionType, String message, String toKind, Object toId, Object details) {
		JSONObject from = st.profile(fromKind, String.valueOf(fromId));
		JSONObject to = toKind == null ? null : st.profile(toKind, String.valueOf(toId));
		st.table("timeline").add(J.o("fromType", Store.kind(fromKind), "fromId", String.valueOf(fromId), "fromName", from == null ? "" : from.optString("name"),
				"toType", to == null ? "" : Store.kind(toKind), "toId", to == null ? "" : String.valueOf(toId), "toName", to == null ? "" : to.optString("name"),
				"imageUrl", from == null ? "" : from.optString("imagePath"), "message", message, "actionType", actionType,
				"details", details == null ? "" : details, "updatedDate", Store.now()));
	}

	/** Upper-case profile type the app uses in wall and block requests. */
	static String upper(String kind) {
		switch (Store.kind(kind)) {
			case "business":
				return "BUSINESS";
			case "network":
				return "NETWORK";
			case "group":
				return "GROUP";
			default:
				return "USER";
		}
	}

	/** One-letter profile type of notifications: P, B, N, G. */
	static String letter(String kind) {
		switch (Store.kind(kind)) {
			case "business":
				return "B";
			case "network":
				return "N";
			case "group":
				return "G";
			default:
				return "P";
		}
	}
}
