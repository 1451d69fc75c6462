/* Part of the stand-in backend (see Main): notifications, their settings, and announcements (data file announcements.json). */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class NotificationApi {

	static final String NO_RECORDS = "No Records Found";
	static final String[] SETTINGS = {"announcement", "events", "connections", "referral_recieved", "referral_closed", "post_comment", "network", "group"};
	static final int PAGE = 20;

	public static void register(Router r, Store s) {
		Table ann = s.table("announcements");
		for (Object o : Store.dataArray("announcements.json")) {
			JSONObject a = new JSONObject(o.toString());
			a.put("createdDate", Store.now()).put("updatedDate", Store.now()).put("closedDate", "");
			ann.add(a);
		}
		r.on("getNotifications", q -> list(q, false));
		r.on("getUnreadNotifications", q -> list(q, true));
		r.on("getNotificationsCount", q -> {
			User u = q.user();
			JSONObject out = new JSONObject();
			String[][] keys = {{"announcement", "Announcement"}, {"referralClosed", "Referral Closed"}, {"friendsRequest", "Friend"},
					{"eventNotification", "Event Notification"}, {"clubRequest", "Club"}, {"groupRequest", "Group"}, {"commentPost", "Comment on Post"},
					{"referralReceived", "Referral Received"}, {"copyPost", "Copy Post"}};
			int total = 0;
			for (String[] k : keys) {
				int n = q.st.table("notifications").where(x -> x.getInt("userId") == u.id && !x.getBoolean("readStatus")
						&& category(x.getString("type")).equals(k[1])).size();
				out.put(k[0], String.valueOf(n));
				total += n;
			}
			out.put("total_count", String.valueOf(total));
			out.put("radar_count", String.valueOf(q.st.table("walls").where(w -> w.getInt("ownerId") == u.id).size()));
			return out;
		});
		r.on("update_notification_status", q -> {
			User u = q.user();
			JSONObject n = q.st.table("notifications").get(q.s("notificationId"));
			if (n == null || n.getInt("userId") != u.id) {
				throw new Fail("Notification not found.");
			}
			n.put("readStatus", true);
			return null;
		});
		r.on("get_notification_settings", q -> {
			User u = q.user();
			JSONObject on = new JSONObject();
			for (String k : SETTINGS) {
				on.put(k, u.notifySettings.getOrDefault(k, 1));
			}
			return J.o("onNotifications", on);
		});
		r.on("update_notification_settings", q -> {
			User u = q.user();
			String type = q.s("type");
			boolean known = false;
			for (String k : SETTINGS) {
				known |= k.equals(type);
			}
			if (!known) {
				throw new Fail("Unknown notification type.");
			}
			u.notifySettings.put(type, q.i("value") == 1 ? 1 : 0);
			return null;
		});
		r.on("getAnnouncementById", q -> {
			if (q.st.sessions.get(q.s("authToken")) == null) {
				throw Fail.auth();
			}
			JSONObject a = q.st.table("announcements").get(q.s("announcement_id"));
			if (a == null) {
				throw new Fail("No Record Found.");
			}
			JSONObject body = J.o("announcementVideoURL1", a.optString("announcementVideoURL1"), "announcementVideoURL2", a.optString("announcementVideoURL2"),
					"announcementVideoURL3", a.optString("announcementVideoURL3"), "announcementSubject", a.optString("announcementSubject"),
					"content", a.optString("content"), "contentPlain", a.optString("contentPlain"), "statusStr", a.optString("statusStr"),
					"updatedDate", a.optString("updatedDate"), "createdDate", a.optString("createdDate"), "closedDate", a.optString("closedDate"));
			return J.o("announcement_images", new JSONArray(), "Announcement", body);
		});
	}

	/** Every new member is told of the announcements. */
	static void welcome(Store st, User u) {
		for (JSONObject a : st.table("announcements").all()) {
			st.notify(u.id, "Announcement", a.optString("announcementSubject"), "P", 0, "P", u.id, String.valueOf(a.getInt("id")));
		}
	}

	/** The inbox category of a notification type. */
	static String category(String type) {
		if (type.startsWith("Friend")) {
			return "Friend";
		}
		if (type.startsWith("Comment on Post")) {
			return "Comment on Post";
		}
		if (type.startsWith("Club") || type.startsWith("Network") || type.endsWith("Network")) {
			return "Club";
		}
		if (type.startsWith("Group") || type.endsWith("Group")) {
			return "Group";
		}
		return type;
	}

	/** Does the notification concern the profile of a "my", "joined" or "connection" inbox tab? */
	static boolean concerns(JSONObject n, String tab, String typeId) {
		String letter = tab.endsWith("Business") ? "B" : tab.endsWith("Network") ? "N" : tab.endsWith("Group") ? "G" : "P";
		boolean about = (n.getString("toType").equals(letter) && J.same(n.get("toId"), typeId))
				|| (n.getString("fromType").equals(letter) && J.same(n.get("fromId"), typeId));
		if (tab.startsWith("connection")) {
			return about && (n.getString("type").startsWith("Friend") || n.getString("type").contains("Request") || n.getString("type").contains("Join"));
		}
		return about;
	}

	static JSONObject list(Req q, boolean unreadOnly) {
		User u = q.user();
		String type = q.s("type");
		String typeId = q.s("typeId");
		boolean tab = type.startsWith("my") || type.startsWith("joined") || type.startsWith("connection");
		List<JSONObject> all = q.st.table("notifications").where(n -> n.getInt("userId") == u.id && (!unreadOnly || !n.getBoolean("readStatus"))
				&& (type.isEmpty() || (tab ? concerns(n, type, typeId) : category(n.getString("type")).equalsIgnoreCase(type))));
		Collections.reverse(all);
		int page = Math.max(0, q.i("pagenum"));
		JSONArray out = new JSONArray();
		for (int i = page * PAGE; i < all.size() && i < (page + 1) * PAGE; i++) {
			JSONObject n = all.get(i);
			out.put(J.o("connectionId", n.optString("refId"), "connectionOwnerId", n.optString("fromId"), "connectionUrl", n.optString("fromImageUrl"),
					"createDate", n.getString("createDate"), "fromId", n.getString("fromId"), "fromImageUrl", n.getString("fromImageUrl"),
					"msg", n.getString("msg"), "refId", n.getString("refId"), "type", n.getString("type"), "toId", n.getString("toId"),
					"toImageUrl", n.getString("toImageUrl"), "readStatus", n.getBoolean("readStatus") ? "1" : "0", "toType", n.getString("toType"),
					"fromType", n.getString("fromType"), "notificationId", String.valueOf(n.getInt("id"))));
		}
		if (out.length() == 0) {
			throw new Fail(0, NO_RECORDS, J.o("currentUtcDateTime", Store.now()));
		}
		return J.o("currentUtcDateTime", Store.now(), "notificationList", out);
	}
}
