/* Part of the stand-in backend (see Main): events: create, view, calendar, search, forwarding, RSVP, attendance list, PDF and ticket check. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EventApi {

	static final String NOT_AVAILABLE = "Event not available.";

	public static void register(Router r, Store s) {
		r.on("createEvent", q -> save(q, null));
		r.on("updateEvent", q -> {
			User me = q.user();
			JSONObject e = q.st.table("events").get(q.s("eventId"));
			if (e == null || e.getInt("ownerId") != me.id) {
				throw new Fail(NOT_AVAILABLE);
			}
			return save(q, e);
		});
		r.on("deleteEvent", q -> {
			User me = q.user();
			JSONObject e = q.st.table("events").get(q.s("eventId"));
			if (e == null || e.getInt("ownerId") != me.id) {
				throw new Fail(NOT_AVAILABLE);
			}
			q.st.table("events").remove(e.getInt("id"));
			q.st.table("attendance").removeIf(a -> a.getInt("eventId") == e.getInt("id"));
			return J.o("errormessage", "Event deleted successfully.");
		});
		r.on("getEventsById", q -> {
			User me = q.user();
			JSONObject e = q.st.table("events").get(q.s("eventId"));
			if (e == null || !findable(q.st, me, e)) {
				throw new Fail(NOT_AVAILABLE);
			}
			return info(q.st, me, e);
		});
		r.on("getEventDateList", q -> {
			User me = q.user();
			String month = month(q.s("eventStartDate"));
			JSONArray out = new JSONArray();
			for (JSONObject e : q.st.table("events").all()) {
				String d = day(e.getString("start"));
				if (d.startsWith(month) && visible(q.st, me, e) && !J.contains(out, d)) {
					out.put(d);
				}
			}
			return J.o("eventDateList", out, "isAllowEventToolTip", false);
		});
		r.on("getAllEventDateList", q -> {
			User me = q.user();
			String month = month(q.s("eventStartDate"));
			JSONArray out = new JSONArray();
			for (JSONObject e : q.st.table("events").all()) {
				if (day(e.getString("start")).startsWith(month) && visible(q.st, me, e)) {
					JSONObject owner = q.st.profile(e.getString("eventType"), e.getString("personalId"));
					JSONArray im = e.getJSONArray("images");
					out.put(J.o("eventId", String.valueOf(e.getInt("id")), "venue", e.getString("venue"), "eventTitle", e.getString("title"),
							"ownerId", String.valueOf(e.getInt("ownerId")), "eventStartDate", e.getString("start"), "eventEndDate", e.getString("end"),
							"isPublish", e.getBoolean("isPublish"), "publishGlobally", e.getBoolean("publishGlobally"), "eventType", Views.letter(e.getString("eventType")),
							"image_url", im.length() > 0 ? im.getJSONObject(0).getString("url") : "", "name", owner == null ? "" : owner.getString("name"),
							"id", e.getString("personalId")));
				}
			}
			return J.o("eventlist", out);
		});
		r.on("search_event", q -> {
			User me = q.user();
			String text = q.s("searchString").toLowerCase();
			double lat = SearchApi.num(q.s("latitude")), lng = SearchApi.num(q.s("longitude"));
			JSONArray out = new JSONArray();
			for (JSONObject e : q.st.table("events").all()) {
				String all = (e.getString("title") + " " + e.getString("venue") + " " + e.getString("details")).toLowerCase();
				if (findable(q.st, me, e) && all.contains(text) && SearchApi.isNear(e.getString("latitude"), e.getString("longitude"), lat, lng)) {
					JSONObject owner = q.st.profile(e.getString("eventType"), e.getString("personalId"));
					JSONArray im = e.getJSONArray("images");
					out.put(J.o("eventId", String.valueOf(e.getInt("id")), "venue", e.getString("venue"), "eventTitle", e.getString("title"),
							"ownerId", String.valueOf(e.getInt("ownerId")), "eventStartDate", e.getString("start"), "eventEndDate", e.getString("end"),
							"publishGlobally", e.getBoolean("publishGlobally"), "eventType", Views.letter(e.getString("eventType")),
							"image_url", im.length() > 0 ? im.getJSONObject(0).getString("url") : "", "name", owner == null ? "" : owner.getString("name"),
							"id", e.getString("personalId"), "latitude", e.getString("latitude"), "longitude", e.getString("longitude"),
							"isPublish", e.getBoolean("isPublish") ? 1 : 0));
				}
			}
			return J.o("eventList", out);
		});
		r.on("forward_event", q -> forward(q, true));
		r.on("un_forward_event", q -> forward(q, false));
		r.on("add_event_attendance", q -> {
			User me = q.user();
			JSONObject e = q.st.table("events").get(q.s("eventId"));
			if (e == null || !findable(q.st, me, e)) {
				throw new Fail(NOT_AVAILABLE);
			}
			String status = q.s("attendanceStatus");
			if (!status.equals("Yes") && !status.equals("No") && !status.equals("Maybe")) {
				throw new Fail("Please choose Yes, No or Maybe.");
			}
			Table t = q.st.table("attendance");
			JSONObject a = t.first(x -> x.getInt("eventId") == e.getInt("id") && x.getInt("userId") == me.id);
			if (status.equals("Yes") && (a == null || !a.getString("status").equals("Yes")) && e.optInt("attendanceLimit") > 0
					&& count(q.st, e, "Yes") >= e.optInt("attendanceLimit")) {
				throw new Fail("The event is full.");
			}
			if (a == null) {
				a = t.add(J.o("eventId", e.getInt("id"), "userId", me.id, "qrCode", "E#" + e.getInt("id") + "#" + UUID.randomUUID().toString().substring(0, 8),
						"isAttend", false));
			}
			a.put("status", status).put("userBusinessId", q.s("userBusinessId"));
			return J.o("errormessage", "Your answer has been saved.");
		});
		r.on("get_event_attendance_list", q -> {
			User me = q.user();
			JSONObject e = q.st.table("events").get(q.s("eventId"));
			if (e == null) {
				throw new Fail(NOT_AVAILABLE);
			}
			String status = q.s("attendanceStatus").equalsIgnoreCase("MayBe") ? "Maybe" : q.s("attendanceStatus");
			boolean owner = e.getInt("ownerId") == me.id;
			JSONArray out = new JSONArray();
			int page = Math.max(0, q.i("pageNumber"));
			List<JSONObject> rows = q.st.table("attendance").where(a -> a.getInt("eventId") == e.getInt("id") && a.getString("status").equals(status));
			for (int i = page * 20; i < rows.size() && i < (page + 1) * 20; i++) {
				JSONObject a = rows.get(i);
				User u = q.st.users.get(a.getInt("userId"));
				out.put(J.o("userId", a.getInt("userId"), "id", a.getInt("id"), "isAttend", a.getBoolean("isAttend"),
						"qrCode", owner || a.getInt("userId") == me.id ? a.getString("qrCode") : "", "status", a.getString("status"),
						"userCountry", u == null ? "" : u.country(), "userEmail", u == null ? "" : u.email, "userName", u == null ? "" : u.name,
						"userProfileImageUrl", u == null ? "" : u.imagePath));
			}
			return J.o("attendanceList", out);
		});
		r.on("generate_attendance_list_pdf", q -> {
			User me = q.user();
			JSONObject e = q.st.table("events").get(q.s("eventId"));
			if (e == null || e.getInt("ownerId") != me.id) {
				throw new Fail(NOT_AVAILABLE);
			}
			String status = q.s("attendanceStatus").equalsIgnoreCase("MayBe") ? "Maybe" : "Yes";
			List<String> lines = new ArrayList<>();
			for (JSONObject a : q.st.table("attendance").where(a -> a.getInt("eventId") == e.getInt("id") && a.getString("status").equals(status))) {
				User u = q.st.users.get(a.getInt("userId"));
				lines.add((u == null ? "" : u.name + "   " + u.email + "   " + u.country()) + (a.getBoolean("isAttend") ? "   attended" : ""));
			}
			String url = q.st.saveFile("attendance_" + e.getInt("id") + ".pdf", Pdf.text(e.getString("title") + " - " + (status.equals("Yes") ? "Going" : "Maybe"), lines));
			return J.o("pdfUrl", url);
		});
		r.on("verify_event_attendance_qr_code", q -> {
			User me = q.user();
			String code = q.s("qrCode");
			if (code.contains("/qr/")) {
				code = java.net.URLDecoder.decode(code.substring(code.indexOf("/qr/") + 4).replace(".png", ""), java.nio.charset.StandardCharsets.UTF_8);
			}
			String c = code;
			JSONObject a = q.st.table("attendance").first(x -> x.getString("qrCode").equals(c));
			JSONObject e = a == null ? null : q.st.table("events").get(a.getInt("eventId"));
			if (e == null || e.getInt("ownerId") != me.id) {
				throw new Fail("This ticket is not valid for your events.");
			}
			if (a.getBoolean("isAttend")) {
				throw new Fail("This ticket has already been used.");
			}
			a.put("isAttend", true);
			return J.o("errormessage", "Attendance verified.");
		});
	}

	/** "Y-M-D ..." with or without zero padding to "yyyy-MM". */
	static String month(String date) {
		String[] p = date.trim().split("[- :/]");
		return p.length < 2 ? "" : String.format("%04d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]));
	}

	static String day(String date) {
		String[] p = date.trim().split("[- :/T]");
		try {
			return String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		} catch (RuntimeException ex) {
			return date;
		}
	}

	static int count(Store st, JSONObject e, String status) {
		return st.table("attendance").where(a -> a.getInt("eventId") == e.getInt("id") && a.getString("status").equals(status)).size();
	}

	/** Events that anyone may find by search and open: the visible ones and the published ones open to a public search. */
	static boolean findable(Store st, User me, JSONObject e) {
		return visible(st, me, e) || (e.getBoolean("isPublish") && e.getBoolean("isSearchFromPublic"));
	}

	/** The calendar's events. The owner sees his events; others see published ones of profiles they belong to, global ones, and ones forwarded by their connections. */
	static boolean visible(Store st, User me, JSONObject e) {
		if (e.getInt("ownerId") == me.id) {
			return true;
		}
		if (!e.getBoolean("isPublish")) {
			return false;
		}
		if (e.getBoolean("publishGlobally")) {
			return true;
		}
		String kind = e.getString("eventType");
		String id = e.getString("personalId");
		if (kind.equals("group") && st.groupMembers(st.row(kind, id)).contains(String.valueOf(me.id))) {
			return true;
		}
		if (kind.equals("network") && st.row(kind, id) != null && NetworkApi.ownerIds(st, st.row(kind, id)).contains(String.valueOf(me.id))) {
			return true;
		}
		if (st.linked("user", me.id, kind, id)) {
			return true;
		}
		JSONArray f = e.getJSONArray("forwards");
		for (int i = 0; i < f.length(); i++) {
			if (st.friends(me.id).contains(String.valueOf(f.getJSONObject(i).getInt("userId")))) {
				return true;
			}
		}
		return false;
	}

	static JSONObject save(Req q, JSONObject e) {
		User me = q.user();
		String typeText = q.s("eventType").isEmpty() ? "Personal" : q.s("eventType");
		String kind = Store.kind(typeText.equals("Enterprise") ? "business" : typeText);
		String personal = kind.equals("user") || q.s("personalId").isEmpty() ? String.valueOf(me.id) : q.s("personalId");
		if (kind.isEmpty()) {
			kind = "user";
		}
		JSONObject owner = q.st.profile(kind, personal);
		if (owner == null || owner.optInt("ownerId") != me.id) {
			throw new Fail("Please choose one of your profiles as the organiser.");
		}
		if (q.s("eventTitle").isEmpty()) {
			throw new Fail("Please enter the event title.");
		}
		if (e == null) {
			e = q.st.table("events").add(J.o("ownerId", me.id, "images", new JSONArray(), "forwards", new JSONArray(), "created", Store.now()));
			e.put("dialogId", "event_" + e.getInt("id"));
		}
		e.put("eventType", kind).put("eventTypeText", typeText).put("personalId", personal).put("title", q.s("eventTitle"))
				.put("start", q.s("eventStartDate")).put("end", q.s("eventEndDate")).put("details", q.j.optString("eventDetails", ""))
				.put("publishGlobally", q.b("publishGlobally")).put("isPublish", q.b("isPublish")).put("isSearchFromPublic", q.b("isSearchFromPublic"))
				.put("isRsvp", q.b("isRsvp")).put("isRsvpForward", q.b("isRsvpForward")).put("attendanceLimit", q.i("attendanceLimit"))
				.put("venue", q.s("venue")).put("latitude", q.s("latitude")).put("longitude", q.s("longitude"))
				.put("videoLink1", q.s("videoLink1")).put("videoLink2", q.s("videoLink2")).put("videoLink3", q.s("videoLink3"));
		JSONArray images = e.getJSONArray("images");
		for (String id : q.list("deleteImageIds")) {
			for (int i = images.length() - 1; i >= 0; i--) {
				if (J.same(images.getJSONObject(i).get("imageId"), id)) {
					images.remove(i);
				}
			}
		}
		for (Map.Entry<String, Req.Upload> f : q.files.entrySet()) {
			String url = q.st.saveFile(f.getValue().fileName, f.getValue().data);
			int[] wh = q.st.imageSize(url);
			JSONObject old = null;
			for (int i = 0; i < images.length(); i++) {
				if (J.same(images.getJSONObject(i).get("imageId"), f.getKey())) {
					old = images.getJSONObject(i);
				}
			}
			if (old != null) {
				old.put("url", url).put("image_width", wh[0]).put("image_height", wh[1]);
			} else {
				images.put(J.o("imageId", q.st.table("media").add(J.o("url", url)).getInt("id"), "url", url, "image_width", wh[0], "image_height", wh[1]));
			}
		}
		return J.o("errormessage", "Event saved successfully.", "eventId", e.getInt("id"));
	}

	static JSONObject info(Store st, User me, JSONObject e) {
		JSONObject owner = st.profile(e.getString("eventType"), e.getString("personalId"));
		User ou = st.users.get(e.getInt("ownerId"));
		JSONObject mine = st.table("attendance").first(a -> a.getInt("eventId") == e.getInt("id") && a.getInt("userId") == me.id);
		boolean forwarded = false;
		JSONArray f = e.getJSONArray("forwards");
		for (int i = 0; i < f.length(); i++) {
			forwarded |= f.getJSONObject(i).getInt("userId") == me.id;
		}
		JSONArray imgs = new JSONArray();
		JSONArray src = e.getJSONArray("images");
		for (int i = 0; i < src.length(); i++) {
			JSONObject im = src.getJSONObject(i);
			imgs.put(J.o("imageId", String.valueOf(im.get("imageId")), "image_height", im.optInt("image_height"), "url", im.getString("url"),
					"image_width", im.optInt("image_width")));
		}
		JSONObject row = st.row(e.getString("eventType"), e.getString("personalId"));
		return J.o("eventTitle", e.getString("title"), "eventCategoryName", owner == null ? "" : owner.getString("name"), "eventDetails", e.getString("details"),
				"eventEndDate", e.getString("end"), "eventStartDate", e.getString("start"), "personalId", Integer.parseInt(e.getString("personalId")),
				"ownerId", String.valueOf(e.getInt("ownerId")), "userBusinessId", memberBusiness(st, me, e),
				"isPublish", String.valueOf(e.getBoolean("isPublish")), "isSearchFromPublic", String.valueOf(e.getBoolean("isSearchFromPublic")),
				"publishGlobally", String.valueOf(e.getBoolean("publishGlobally")), "isForwarded", forwarded ? "yes" : "no",
				"isRsvp", e.getBoolean("isRsvp"), "isRsvpForward", e.getBoolean("isRsvpForward"), "attendanceCountForMayBe", count(st, e, "Maybe"),
				"attendanceCountForYes", count(st, e, "Yes"), "attendanceLimit", e.optInt("attendanceLimit"),
				"attendanceStatus", mine == null ? "" : mine.getString("status"), "venue", e.getString("venue"),
				"videoLink1", e.getString("videoLink1"), "videoLink2", e.getString("videoLink2"), "videoLink3", e.getString("videoLink3"),
				"eventType", e.getString("eventTypeText"), "eventCategoryImagePath", owner == null ? "" : owner.getString("imagePath"),
				"ownerImagePath", ou == null ? "" : ou.imagePath, "ibnId", owner == null ? "" : owner.getString("ibnId"),
				"country", owner == null ? "" : owner.getString("country"), "region", owner == null ? "" : owner.getString("region"),
				"industry", row == null ? "" : row.optString("industry_name", row.optString("industry_wanted")),
				"dialogId", e.getString("dialogId"), "jabberId", QuickBloxApi.chatIdOf(st, e.getInt("ownerId")), "isJoined", row != null && e.getString("eventType").equals("group") && st.groupMembers(row).contains(String.valueOf(me.id)),
				"latitude", e.getString("latitude"), "longitude", e.getString("longitude"), "imageMasterLst", imgs);
	}

	/** For a network event: the viewer's business that belongs to the network ("0" when none); "" for other events. */
	static String memberBusiness(Store st, User me, JSONObject e) {
		JSONObject n = e.getString("eventType").equals("network") ? st.row("network", e.getString("personalId")) : null;
		if (n == null) {
			return "";
		}
		for (String id : st.networkBusinesses(n)) {
			if (st.table("enterprises").get(id).optInt("ownerId") == me.id) {
				return id;
			}
		}
		return "0";
	}

	static JSONObject forward(Req q, boolean on) {
		User me = q.user();
		JSONObject e = q.st.table("events").get(q.s("eventId"));
		if (e == null || !findable(q.st, me, e)) {
			throw new Fail(0, NOT_AVAILABLE, J.o("eventId", q.i("eventId")));
		}
		if (on && !e.getBoolean("isRsvpForward") && e.getInt("ownerId") != me.id) {
			throw new Fail(0, "This event can not be forwarded.", J.o("eventId", e.getInt("id")));
		}
		JSONArray f = e.getJSONArray("forwards");
		for (int i = f.length() - 1; i >= 0; i--) {
			if (f.getJSONObject(i).getInt("userId") == me.id) {
				f.remove(i);
			}
		}
		if (on) {
			f.put(J.o("userId", me.id, "businessId", q.s("userBusinessId")));
			for (String fr : q.st.friends(me.id)) {
				q.st.notify(Integer.parseInt(fr), "Event Notification", me.name + " shared the event \"" + e.getString("title") + "\".", "P", me.id, "P",
						Integer.parseInt(fr), String.valueOf(e.getInt("id")));
			}
		}
		return J.o("errormessage", on ? "Event forwarded successfully." : "Event is no longer forwarded.", "eventId", e.getInt("id"));
	}
}
