/* Part of the stand-in backend (see Main): chat history copies, profile look-ups for chat, room membership, chat files and stickers. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ChatApi {

	public static void register(Router r, Store s) {
		r.on("get_chat_history", q -> {
			User u = q.user();
			long since = 0;
			try {
				since = Long.parseLong(q.s("timestamp").isEmpty() ? "0" : q.s("timestamp"));
			} catch (NumberFormatException e) {
				since = 0;
			}
			int limit = q.i("limit") <= 0 ? 1000 : q.i("limit");
			int me = QuickBloxApi.chatIdOf(q.st, u.id);
			JSONArray history = new JSONArray();
			for (JSONObject m : q.st.table("qbMessages").all()) {
				boolean mine = m.getInt("senderId") == me || QuickBloxApi.forMe(q.st, m, me);
				// typing notifications and receipts (no body) are not chat history
				if (mine && !m.getString("body").isEmpty() && m.getLong("dateSent") > since && history.length() < limit) {
					JSONObject props = m.getJSONObject("properties");
					String message = props.has("chat_message") ? props.toString() : m.getString("body");
					history.put(J.o("_id", m.getString("messageId"), "message", message, "date_sent", m.getLong("dateSent"),
							"chat_dialog_id", m.getString("dialogId"), "dialog_id", m.getString("dialogId"),
							"is_read", m.getInt("senderId") == me || readBy(q.st, m, me) ? 1 : 0));
				}
			}
			return J.o("history", history, "currenttimestamp", String.valueOf(System.currentTimeMillis() / 1000));
		});
		r.on("get_last_chat_history_date_for_user", q -> {
			q.user();
			long since = 0;
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				f.setTimeZone(TimeZone.getTimeZone("UTC"));
				since = q.s("date").isEmpty() ? 0 : f.parse(q.s("date")).getTime();
			} catch (ParseException e) {
				since = 0;
			}
			long from = since;
			JSONArray groups = new JSONArray(), networks = new JSONArray(), enterprises = new JSONArray();
			for (JSONObject d : q.st.table("deletions").where(x -> x.getLong("time") >= from)) {
				switch (d.getString("kind")) {
					case "group":
						groups.put(d.getInt("profileId"));
						break;
					case "network":
						networks.put(d.getInt("profileId"));
						break;
					default:
						enterprises.put(d.getInt("profileId"));
				}
			}
			return J.o("lastDeletedChatHistory", Store.format("yyyy/MM/dd hh:mm:ss", new Date()), "networkList", new JSONArray(),
					"groupList", new JSONArray(), "deletedGroupList", groups, "deleteNetworkList", networks, "deleteEnterpriseList", enterprises);
		});
		r.on("get_profile_information_chat_sync", q -> {
			User u = q.user();
			JSONObject sender = chatProfile(q.st, q.s("senderType"), q.s("sendBy"));
			JSONObject receiver = chatProfile(q.st, q.s("receivedType"), q.s("receivedBy"));
			if (sender == null || receiver == null) {
				throw new Fail("Profile not found.");
			}
			receiver.put("isBlock", Views.blocked(q.st, q.s("receivedType"), q.s("receivedBy"), u.id, "BLOCK"));
			sender.put("isBlock", Views.blocked(q.st, q.s("senderType"), q.s("sendBy"), u.id, "BLOCK"));
			return J.o("senderMap", sender, "receiverMap", receiver);
		});
		r.on("get_group_members_profile_sync", q -> {
			q.user();
			JSONObject g = q.st.table("groups").get(q.s("groupId"));
			JSONArray members = new JSONArray();
			if (g == null) {
				throw new Fail(0, "Group not found.", J.o("members", members));
			}
			for (String id : q.st.groupMembers(g)) {
				User m = q.st.user(id);
				if (m != null) {
					members.put(J.o("userId", String.valueOf(m.id), "userName", m.name, "imagePath", m.imagePath, "country", m.country(), "ibnId", m.ibnId));
				}
			}
			return J.o("members", members);
		});
		r.on("get_network_members_profile_sync", q -> {
			q.user();
			JSONObject n = q.st.table("networks").get(q.s("cId"));
			JSONArray members = new JSONArray();
			if (n == null) {
				throw new Fail(0, "Network not found.", J.o("members", members));
			}
			for (String id : q.st.networkBusinesses(n)) {
				JSONObject e = q.st.table("enterprises").get(id);
				User owner = q.st.users.get(e.optInt("ownerId"));
				members.put(J.o("enterpriseId", id, "enterpriseName", e.optString("name"), "userImage", owner == null ? "" : owner.imagePath,
						"country", e.optString("country"), "enterpriseIBNId", e.optString("ibnId")));
			}
			return J.o("members", members);
		});
		r.on("check_group_member", q -> {
			User u = q.user();
			JSONObject g = room(q.st, "groups", q.s("roomId"), q.s("roomId"));
			boolean member = g != null && q.st.groupMembers(g).contains(String.valueOf(u.id));
			return member ? J.o("isExist", "true", "dialogId", g.optString("dialogId")) : J.o("isExist", "false");
		});
		r.on("check_network_member", q -> {
			User u = q.user();
			JSONObject n = room(q.st, "networks", q.s("roomId"), q.s("networkId"));
			if (n != null) {
				for (String id : q.st.networkBusinesses(n)) {
					JSONObject e = q.st.table("enterprises").get(id);
					if (e.optInt("ownerId") == u.id) {
						return J.o("isExist", "true", "businessName", e.optString("name"), "businessId", e.getInt("id"),
								"businessIBNId", e.optString("ibnId"), "imagePath", e.optString("imagePath"), "country", e.optString("country"),
								"dialogId", n.optString("dialogId"));
					}
				}
			}
			return J.o("isExist", "false");
		});
		r.on("postMessageImageWS", q -> {
			q.user();
			String url = q.upload("filepath");
			if (url == null) {
				throw new Fail("No file was sent.");
			}
			return J.o("filepath", url);
		});
		r.on("createStickerWS", q -> {
			User u = q.user();
			String url = q.upload("stickerimage");
			if (url == null) {
				throw new Fail("No sticker was sent.");
			}
			q.st.table("stickers").add(J.o("userId", u.id, "categoryId", "", "stickerImageUrl", url));
			return J.o("filepath", url);
		});
		r.on("update_says_bg", q -> {
			User u = q.user();
			if (q.s("says_bg_id").isEmpty()) {
				throw new Fail("Please choose a background.");
			}
			u.saysBgId = q.s("says_bg_id");
			return J.o("errormessage", "Background changed successfully.");
		});
	}

	/** Whether the chat user sent a read receipt for the message. */
	static boolean readBy(Store st, JSONObject m, int me) {
		return st.table("qbMessages").first(r -> r.getInt("senderId") == me && r.getJSONObject("properties").optString("notification_type").equals("read")
				&& r.getJSONObject("properties").optString("message_id").equals(m.getString("messageId"))) != null;
	}

	/** The group or network whose chat room is roomId (the app also sends the id itself as the room). */
	static JSONObject room(Store st, String table, String roomId, String id) {
		JSONObject byRoom = st.table(table).first(x -> x.optString("dialogId").equals(roomId));
		return byRoom != null ? byRoom : st.table(table).get(id);
	}

	/** A chat party by chat type ("1" personal, "2" business, "3" network, "4" group) and id. */
	static JSONObject chatProfile(Store st, String type, String id) {
		JSONObject p = st.profile(type, id);
		if (p == null) {
			return null;
		}
		return J.o("id", String.valueOf(p.getInt("id")), "name", p.getString("name"), "image_url", p.getString("imagePath"),
				"type", type, "country", p.getString("country"), "ibn_id", p.getString("ibnId"));
	}

	/** Domains call this when they delete a business, network or group (chat clients clear its rooms). */
	static void deleted(Store st, String kind, int id) {
		st.table("deletions").add(J.o("kind", Store.kind(kind), "profileId", id, "time", System.currentTimeMillis()));
	}
}
