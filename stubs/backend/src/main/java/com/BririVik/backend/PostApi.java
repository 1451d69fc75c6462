/* Part of the stand-in backend (see Main): posts ("displays"), likes, comments, reports and the admin news feed. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PostApi {

	static final int COMMENTS_PAGE = 10;

	public static void register(Router r, Store s) {
		r.on("add_post", q -> {
			User u = q.user();
			String kind = Store.kind(q.s("type"));
			if (kind.isEmpty()) {
				kind = "user";
			}
			String byId = kind.equals("user") ? String.valueOf(u.id) : q.s("by_id");
			checkMayPost(q.st, u, kind, byId);
			JSONObject p = q.st.table("posts").add(J.o("byType", kind, "byId", byId, "ownerUserId", u.id, "likes", new JSONArray(),
					"images", new JSONArray(), "videos", new JSONArray(), "created", Store.now(), "copyPostId", "", "copyStatus", ""));
			fill(q, p);
			addMedia(q, p, false);
			Views.timeline(q.st, kind, byId, "Created Display", "Created the display \"" + p.getString("title") + "\"", null, null, detailsOf(q.st, p));
			return J.o("errormessage", "Display posted successfully.", "post_id", p.getInt("id"));
		});
		r.on("edit_post", q -> {
			User u = q.user();
			JSONObject p = q.st.table("posts").get(q.s("post_id"));
			if (p == null) {
				throw new Fail("Display not found.");
			}
			checkMayEdit(q.st, u, p);
			fill(q, p);
			for (String id : q.list("delImgIds")) {
				removeMedia(p.getJSONArray("images"), id);
			}
			for (String id : q.list("delVideoIds")) {
				removeMedia(p.getJSONArray("videos"), id);
			}
			addMedia(q, p, true);
			Views.timeline(q.st, p.getString("byType"), p.getString("byId"), "Edited Dispaly", "Edited the display \"" + p.getString("title") + "\"", null, null, detailsOf(q.st, p));
			return J.o("errormessage", "Display updated successfully.", "post_id", p.getInt("id"));
		});
		r.on("delete_post", q -> {
			User u = q.user();
			JSONObject p = q.st.table("posts").get(q.s("post_id"));
			if (p == null) {
				throw new Fail("Display not found.");
			}
			checkMayEdit(q.st, u, p);
			q.st.table("posts").remove(p.getInt("id"));
			q.st.table("comments").removeIf(c -> c.getInt("postId") == p.getInt("id"));
			return J.o("errormessage", "Display deleted successfully.");
		});
		r.on("get_post_detail", q -> {
			User u = q.user();
			JSONObject p = q.st.table("posts").get(q.s("post_id"));
			if (p == null) {
				throw new Fail(0, "Display not found.", J.o("currentUtcDateTime", Store.now()));
			}
			if (!p.getBoolean("publish") && !mayEdit(q.st, u, p)) {
				throw new Fail(0, "This display is not published.", J.o("currentUtcDateTime", Store.now()));
			}
			JSONObject out = postJson(q.st, p, u, true);
			out.put("currentUtcDateTime", Store.now());
			return out;
		});
		r.on("set_post_like_status", q -> {
			User u = q.user();
			JSONObject p = q.st.table("posts").get(q.s("postId"));
			if (p == null) {
				throw new Fail("Display not found.");
			}
			JSONArray likes = p.getJSONArray("likes");
			for (int i = likes.length() - 1; i >= 0; i--) {
				if (J.same(likes.get(i), u.id)) {
					likes.remove(i);
				}
			}
			if (q.i("status") == 1) {
				likes.put(u.id);
			}
			return J.o("likesCount", likes.length(), "postLikeStatus", q.i("status") == 1 ? 1 : 0);
		});
		r.on("add_comment", q -> {
			User u = q.user();
			JSONObject p = q.st.table("posts").get(q.s("post_id"));
			if (p == null) {
				throw new Fail("Display not found.");
			}
			if (q.s("comment").isEmpty()) {
				throw new Fail("Please enter a comment.");
			}
			q.st.table("comments").add(J.o("postId", p.getInt("id"), "userId", u.id, "comment", q.s("comment"), "created", Store.now()));
			if (p.getInt("ownerUserId") != u.id) {
				String letter = p.getString("byType").equals("user") ? "U" : Views.letter(p.getString("byType"));
				q.st.notify(p.getInt("ownerUserId"), "Comment on Post-" + letter, u.name + " commented on your display \"" + p.getString("title") + "\".",
						"P", u.id, Views.letter(p.getString("byType")), p.getInt("byId"), String.valueOf(p.getInt("id")));
			}
			Views.timeline(q.st, "user", u.id, "Commented On Post", u.name + " commented on the display \"" + p.getString("title") + "\"",
					p.getString("byType"), p.getString("byId"), detailsOf(q.st, p));
			return J.o("errormessage", "Comment added successfully.", "total_comment_count", comments(q.st, p.getInt("id")).size());
		});
		r.on("delete_comment", q -> {
			User u = q.user();
			JSONObject c = q.st.table("comments").get(q.s("comment_id"));
			if (c == null) {
				throw new Fail("Comment not found.");
			}
			JSONObject p = q.st.table("posts").get(c.getInt("postId"));
			if (c.getInt("userId") != u.id && (p == null || !mayEdit(q.st, u, p))) {
				throw new Fail("You can not delete this comment.");
			}
			q.st.table("comments").remove(c.getInt("id"));
			return J.o("errormessage", "Comment deleted successfully.");
		});
		r.on("load_more_comments", q -> {
			User u = q.user();
			JSONObject p = q.st.table("posts").get(q.s("post_id"));
			if (p == null) {
				throw new Fail(0, "Display not found.", J.o("currentUtcDateTime", Store.now()));
			}
			List<JSONObject> all = comments(q.st, p.getInt("id"));
			// the client's count of comments when it loaded the display ("0": none yet, it takes all there are now)
			int last = q.i("last_total_comment_count");
			int known = last <= 0 ? all.size() : Math.min(last, all.size());
			JSONArray fresh = new JSONArray();
			for (int i = known; i < all.size(); i++) {
				fresh.put(commentJson(q.st, all.get(i), u));
			}
			// pages count back from the newest known comment; each page is in the order written (the app turns it round)
			int page = Math.max(0, q.i("page"));
			JSONArray list = new JSONArray();
			for (int i = Math.max(0, known - (page + 1) * COMMENTS_PAGE); i < known - page * COMMENTS_PAGE; i++) {
				list.put(commentJson(q.st, all.get(i), u));
			}
			return J.o("currentUtcDateTime", Store.now(), "total_comment_count", all.size(),
					"last_comment_page_no", Math.max(0, (known - 1) / COMMENTS_PAGE), "comments_list", list, "new_comment_list", fresh);
		});
		r.on("set_flag_report_for_display", q -> {
			User u = q.user();
			if (q.st.table("posts").get(q.s("postId")) == null) {
				throw new Fail("Display not found.");
			}
			q.st.table("reports").add(J.o("postId", q.s("postId"), "userId", u.id, "contactNo", q.s("contactNo"), "remark", q.s("remark"),
					"documentNumber", q.s("documentNumber"), "reportCategory", q.i("reportCategory"), "email", q.s("email"), "name", q.s("name"),
					"date", Store.now()));
			return J.o("errormessage", "Thank you. Your report has been sent.");
		});
		r.page("display", query -> {
			JSONObject p = s.table("posts").get(query.getOrDefault("post_id", ""));
			if (p == null || !p.getBoolean("publish")) {
				return "<!DOCTYPE html><html><body><p>This display is not available.</p></body></html>";
			}
			StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
					.append(MiscApi.esc(p.getString("title"))).append("</title></head><body><h2>").append(MiscApi.esc(p.getString("title")))
					.append("</h2><p>").append(MiscApi.esc(p.getString("description"))).append("</p>");
			JSONArray images = p.getJSONArray("images");
			for (int i = 0; i < images.length(); i++) {
				html.append("<img src=\"").append(MiscApi.esc(images.getJSONObject(i).getString("image_url"))).append("\">");
			}
			return html.append("</body></html>").toString();
		});
		r.on("get_admin_profile_data", q -> adminFeed(q));
		r.on("get_all_country_state_list", q -> {
			q.user();
			JSONArray out = new JSONArray();
			for (Object o : Store.dataArray("countries.json")) {
				JSONObject c = (JSONObject) o;
				out.put(J.o("country", c.getString("countryName"), "states", J.a((Object[]) c.getString("states").split(","))));
			}
			return J.o("countries", out);
		});
	}

	// ---- rights ----

	/** Users post for themselves, for their businesses and networks, and for groups they own or belong to. */
	static void checkMayPost(Store st, User u, String kind, String byId) {
		JSONObject prof = st.profile(kind, byId);
		if (prof == null) {
			throw new Fail("Profile not found.");
		}
		boolean ok = prof.optInt("ownerId") == u.id || (kind.equals("group") && st.groupMembers(st.row(kind, byId)).contains(String.valueOf(u.id)));
		if (!ok) {
			throw new Fail("You can not post on this profile.");
		}
	}

	static boolean mayEdit(Store st, User u, JSONObject p) {
		JSONObject prof = st.profile(p.getString("byType"), p.getString("byId"));
		return p.getInt("ownerUserId") == u.id || (prof != null && prof.optInt("ownerId") == u.id);
	}

	static void checkMayEdit(Store st, User u, JSONObject p) {
		if (!mayEdit(st, u, p)) {
			throw new Fail("You can not change this display.");
		}
	}

	// ---- writing ----

	static void fill(Req q, JSONObject p) {
		p.put("title", q.s("post_title")).put("description", q.j.optString("description", ""))
				.put("publish", q.b("isPublish")).put("publishGlobally", q.b("isPublishGlobally"))
				.put("vurl1", q.s("vurl_1")).put("vurl2", q.s("vurl_2")).put("vurl3", q.s("vurl_3")).put("updated", Store.now());
	}

	/**
	 * File parts: "image<k>"/"video<k>" add media; a part named with an existing media id replaces it
	 * (a compressed clip that takes a freed id comes as "video_<id>").
	 */
	static void addMedia(Req q, JSONObject p, boolean edit) {
		for (Map.Entry<String, Req.Upload> e : q.files.entrySet()) {
			String name = e.getKey();
			String url = q.st.saveFile(e.getValue().fileName, e.getValue().data);
			JSONObject existing = edit ? findMedia(p, name.startsWith("video_") ? name.substring(6) : name) : null;
			if (existing != null) {
				int[] wh = q.st.imageSize(url);
				if (existing.has("video_url")) {
					existing.put("video_url", url);
				} else {
					existing.put("image_url", url).put("image_width", wh[0]).put("image_height", wh[1]);
				}
			} else if (name.toLowerCase().startsWith("video")) {
				p.getJSONArray("videos").put(J.o("image_id", q.st.table("media").add(J.o("url", url)).getInt("id"), "video_url", url,
						"image_url", "", "image_width", 0, "image_height", 0));
			} else {
				int[] wh = q.st.imageSize(url);
				p.getJSONArray("images").put(J.o("image_id", q.st.table("media").add(J.o("url", url)).getInt("id"), "image_url", url,
						"image_width", wh[0], "image_height", wh[1]));
			}
		}
	}

	static JSONObject findMedia(JSONObject p, String id) {
		for (String k : new String[] {"images", "videos"}) {
			JSONArray a = p.getJSONArray(k);
			for (int i = 0; i < a.length(); i++) {
				if (J.same(a.getJSONObject(i).get("image_id"), id)) {
					return a.getJSONObject(i);
				}
			}
		}
		return null;
	}

	static void removeMedia(JSONArray a, String id) {
		for (int i = a.length() - 1; i >= 0; i--) {
			if (J.same(a.getJSONObject(i).get("image_id"), id)) {
				a.remove(i);
			}
		}
	}

	// ---- reading ----

	static List<JSONObject> comments(Store st, int postId) {
		return st.table("comments").where(c -> c.getInt("postId") == postId);
	}

	static JSONObject commentJson(Store st, JSONObject c, User viewer) {
		User a = st.users.get(c.getInt("userId"));
		return J.o("created_date", c.getString("created"), "created_date_str", c.getString("created"), "userimagePath", a == null ? "" : a.imagePath,
				"name", a == null ? "" : a.name, "comment", c.getString("comment"), "comment_id", c.getInt("id"), "by_id", c.getInt("userId"),
				"isCommentUserBlock", a != null && viewer != null && Views.blocked(st, "user", viewer.id, a.id, "BLOCK"));
	}

	/** The web page of a published display (GET ibn/display); unpublished displays have none to share. */
	static String shareLink(Store st, JSONObject p) {
		return p.getBoolean("publish") ? st.baseUrl + "ibn/display?post_id=" + p.getInt("id") : "";
	}

	/** Details of a post for wall timelines. */
	static JSONObject detailsOf(Store st, JSONObject p) {
		return J.o("byId", p.getString("byId"), "postId", String.valueOf(p.getInt("id")), "postTitle", p.getString("title"),
				"type", p.getString("byType"), "description", p.getString("description"), "publish", String.valueOf(p.getBoolean("publish")),
				"vurl1", p.getString("vurl1"), "vurl2", p.getString("vurl2"), "vurl3", p.getString("vurl3"), "updatedDate", p.getString("updated"),
				"imageList", new JSONArray(p.getJSONArray("images").toString()), "videoList", new JSONArray(p.getJSONArray("videos").toString()));
	}

	/** A post as the gallery lists it (detail=false) or as the detail screen reads it (detail=true). */
	static JSONObject postJson(Store st, JSONObject p, User viewer, boolean detail) {
		String kind = p.getString("byType");
		String byId = p.getString("byId");
		User author = st.users.get(p.getInt("ownerUserId"));
		JSONObject prof = st.profile(kind, byId);
		JSONObject o = J.o("userId", p.getInt("ownerUserId"), "name", author == null ? "" : author.name, "user_image", author == null ? "" : author.imagePath,
				"ibnId", author == null ? "" : author.ibnId, "country", author == null ? "" : author.country(),
				"post_id", p.getInt("id"), "post_title", p.getString("title"), "description", p.getString("description"),
				"created_date", p.getString("created"), "by_id", byId, "vurl_1", p.getString("vurl1"), "vurl_2", p.getString("vurl2"),
				"vurl_3", p.getString("vurl3"), "type", kind, "publish", p.getBoolean("publish"),
				"total_comment_count", String.valueOf(comments(st, p.getInt("id")).size()),
				"copy_post_status", p.optString("copyStatus"), "copy_post_id", p.optString("copyPostId"), "updated_date", p.getString("updated"),
				"shared_link", shareLink(st, p), "postLikeStatus", J.contains(p.getJSONArray("likes"), viewer.id) ? 1 : 0, "likesCount", p.getJSONArray("likes").length(),
				"image_list", new JSONArray(p.getJSONArray("images").toString()), "video_list", new JSONArray(p.getJSONArray("videos").toString()));
		String ent = "", net = "", grp = "";
		if (kind.equals("business")) {
			ent = byId;
		} else if (kind.equals("network")) {
			net = byId;
			JSONObject n = st.table("networks").get(byId);
			ent = n == null ? "" : String.valueOf(n.optInt("enterpriseId"));
		} else if (kind.equals("group")) {
			grp = byId;
		}
		JSONObject e = st.profile("business", ent), n = st.profile("network", net), g = st.profile("group", grp);
		o.put("enterpriseId", e == null ? "" : String.valueOf(e.getInt("id"))).put("enterpriseName", e == null ? "" : e.getString("name"))
				.put("enterpriseIbnId", e == null ? "" : e.getString("ibnId")).put("enterpriseCountry", e == null ? "" : e.getString("country"))
				.put("network_id", n == null ? "" : String.valueOf(n.getInt("id"))).put("network_name", n == null ? "" : n.getString("name"))
				.put("network_image_path", n == null ? "" : n.getString("imagePath")).put("network_ibn_id", n == null ? "" : n.getString("ibnId"))
				.put("networkCountry", n == null ? "" : n.getString("country"))
				.put("groupId", g == null ? "" : String.valueOf(g.getInt("id"))).put("group_name", g == null ? "" : g.getString("name"))
				.put("groupImagePath", g == null ? "" : g.getString("imagePath")).put("group_ibn_id", g == null ? "" : g.getString("ibnId"))
				.put("groupCountry", g == null ? "" : g.getString("country"));
		List<JSONObject> cs = comments(st, p.getInt("id"));
		JSONArray cj = new JSONArray();
		if (detail) {
			for (int i = Math.max(0, cs.size() - COMMENTS_PAGE); i < cs.size(); i++) {
				cj.put(commentJson(st, cs.get(i), viewer));
			}
			o.put("enterprise_image_path", e == null ? "" : e.getString("imagePath")).put("isPublishGlobally", p.getBoolean("publishGlobally"))
					.put("isBlock", prof != null && Views.blocked(st, kind, byId, viewer.id, "BLOCK"));
		} else {
			for (int i = cs.size() - 1; i >= 0 && cj.length() < 3; i--) {
				cj.put(commentJson(st, cs.get(i), viewer));
			}
			o.put("businessImage", e == null ? "" : e.getString("imagePath")).put("enterpriseImagePath", e == null ? "" : e.getString("imagePath"))
					.put("type_name", prof == null ? "" : prof.getString("name"));
			o.put("postDetailsForFav", new JSONObject(o.toString()));
		}
		o.put("comments_details", cj);
		return o;
	}

	/** Globally published displays, newest first, filtered by the author's country and states. */
	static JSONObject adminFeed(Req q) {
		User u = q.user();
		String country = q.s("country");
		List<String> states = q.list("states");
		List<JSONObject> posts = q.st.table("posts").where(p -> p.getBoolean("publish") && p.getBoolean("publishGlobally"));
		Collections.reverse(posts);
		JSONArray out = new JSONArray();
		int page = Math.max(0, q.i("pagenum"));
		int n = 0;
		for (JSONObject p : posts) {
			User a = q.st.users.get(p.getInt("ownerUserId"));
			String c = a == null ? "" : a.country();
			String region = a == null ? "" : a.region();
			if ((!country.isEmpty() && !country.equalsIgnoreCase(c)) || (!states.isEmpty() && !states.contains(region))) {
				continue;
			}
			if (n++ < page * 10 || out.length() >= 10) {
				continue;
			}
			JSONArray imgs = new JSONArray();
			JSONArray src = p.getJSONArray("images");
			for (int i = 0; i < src.length(); i++) {
				JSONObject im = src.getJSONObject(i);
				imgs.put(J.o("image_height", im.optInt("image_height"), "image_url", im.getString("image_url"), "image_width", im.optInt("image_width")));
			}
			out.put(J.o("titleFontSize", "16", "description", p.getString("description"), "isPublish", p.getBoolean("publish"),
					"post_id", p.getInt("id"), "post_title", p.getString("title"), "vurl_1", p.getString("vurl1"), "vurl_2", p.getString("vurl2"),
					"vurl_3", p.getString("vurl3"), "newsDate", p.getString("created"), "stateImageUrl", "", "stateName", region,
					"countryImageUrl", "", "countryName", c, "isInternational", country.isEmpty(), "image_details", imgs,
					"video_list", new JSONArray(p.getJSONArray("videos").toString())));
		}
		return J.o("coverImage", u.coverImage, "imagePath", u.imagePath, "state", String.join(",", states), "country", country,
				"profileId", String.valueOf(u.id), "postDetails", out);
	}
}
