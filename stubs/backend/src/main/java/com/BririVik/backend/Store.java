/* Part of the stand-in backend (see Main): the in-memory store and what every domain shares. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

public class Store {

	/** A signed-in device. */
	public static class Session {
		public int id;
		public String token;
		public int userId;
		public String deviceId = "";
		public String deviceType = "";
		public String deviceName = "";
		public String deviceOS = "";
		public String bundle = "";
		public String loginDate = "";
	}

	public final int port;
	public final String baseUrl;
	public final File filesDir;
	public final Map<Integer, User> users = new LinkedHashMap<>();
	public final Map<String, Session> sessions = new LinkedHashMap<>();
	private final Map<String, Table> tables = new HashMap<>();
	private int nextUserId = 1;
	private int nextSessionId = 1;
	private int nextFile = 1;

	public Store(int port) throws IOException {
		this.port = port;
		this.baseUrl = "http://127.0.0.1:" + port + "/";
		this.filesDir = Files.createTempDirectory("backend-files").toFile();
		this.filesDir.deleteOnExit();
		JSONObject seed = new JSONObject(data("seed.json"));
		for (Object o : seed.getJSONArray("members")) {
			JSONObject m = (JSONObject) o;
			User u = addUser(m.getString("name"), m.getString("email"), m.getString("password"), "");
			u.ibnId = m.getString("ibnId");
			u.profile.put("country", m.optString("country"));
		}
	}

	// ---- tables ----

	/** The table of that name (made on first use): every domain keeps its rows here. */
	public Table table(String name) {
		return tables.computeIfAbsent(name, k -> new Table());
	}

	// ---- users and sessions ----

	public User addUser(String name, String email, String password, String sponsorIbnId) {
		User u = new User();
		u.id = nextUserId++;
		u.ibnId = String.format("IBN%04d", u.id);
		u.name = name;
		u.email = email;
		u.password = password;
		u.sponsorIbnId = sponsorIbnId;
		u.createdDate = now();
		users.put(u.id, u);
		return u;
	}

	public User user(String id) {
		try {
			return id == null || id.trim().isEmpty() ? null : users.get((int) Double.parseDouble(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The member with that e-mail address (any case), social-media id or IBN id. */
	public User userByLogin(String login) {
		if (login == null || login.trim().isEmpty()) {
			return null;
		}
		String l = login.trim();
		for (User u : users.values()) {
			if (u.email.equalsIgnoreCase(l) || u.ibnId.equalsIgnoreCase(l) || (!u.socialMediaId.isEmpty() && u.socialMediaId.equals(l))) {
				return u;
			}
		}
		return null;
	}

	public Session newSession(User u) {
		Session s = new Session();
		s.id = nextSessionId++;
		s.token = UUID.randomUUID().toString().replace("-", "");
		s.userId = u.id;
		s.loginDate = now();
		sessions.put(s.token, s);
		return s;
	}

	// ---- files ----

	/** Keeps the bytes and gives their stable URL under /files/. */
	public String saveFile(String fileName, byte[] data) {
		String clean = fileName == null ? "file" : new File(fileName).getName().replaceAll("[^A-Za-z0-9._-]", "_");
		String name = (nextFile++) + "_" + (clean.isEmpty() ? "file" : clean);
		try {
			Files.write(new File(filesDir, name).toPath(), data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return baseUrl + "files/" + name;
	}

	/** {width, height} of a stored image URL ({0, 0} when it is no image). */
	public int[] imageSize(String url) {
		try {
			if (url != null && url.startsWith(baseUrl + "files/")) {
				byte[] b = Files.readAllBytes(new File(filesDir, url.substring((baseUrl + "files/").length())).toPath());
				BufferedImage img = ImageIO.read(new ByteArrayInputStream(b));
				if (img != null) {
					return new int[] {img.getWidth(), img.getHeight()};
				}
			}
		} catch (IOException e) {
			// not an image
		}
		return new int[] {0, 0};
	}

	// ---- data files (lists the app only reads) ----

	public static String data(String name) {
		try (InputStream in = Store.class.getResourceAsStream("/data/" + name)) {
			if (in == null) {
				throw new IllegalStateException("missing data file " + name);
			}
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static JSONArray dataArray(String name) {
		return new JSONArray(data(name));
	}

	// ---- time ----

	public static String now() {
		return format("yyyy-MM-dd HH:mm:ss", new Date());
	}

	public static String format(String pattern, Date d) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(d);
	}

	// ---- profiles of every kind (user, business, network, group) ----

	/** "user", "business", "network" or "group" for the many spellings the app sends ("" when unknown). */
	public static String kind(String type) {
		String t = type == null ? "" : type.trim().toLowerCase();
		switch (t) {
			case "user": case "u": case "p": case "person": case "personal": case "1":
				return "user";
			case "business": case "enterprise": case "b": case "e": case "2":
				return "business";
			case "network": case "n": case "club": case "3":
				return "network";
			case "group": case "g": case "groups": case "4":
				return "group";
			default:
				return "";
		}
	}

	/** The table that keeps profiles of that kind (not users). */
	public static String tableOf(String kind) {
		switch (kind) {
			case "business":
				return "enterprises";
			case "network":
				return "networks";
			case "group":
				return "groups";
			default:
				return "";
		}
	}

	/**
	 * A profile of any kind as {id, name, imagePath, ibnId, country, region, ownerId, coverImage}, or null.
	 * Rows of the business, network and group tables keep these keys.
	 */
	public JSONObject profile(String type, String id) {
		String k = kind(type);
		if (k.equals("user")) {
			User u = user(id);
			if (u == null) {
				return null;
			}
			return new JSONObject().put("id", u.id).put("name", u.name).put("imagePath", u.imagePath).put("ibnId", u.ibnId)
					.put("country", u.country()).put("region", u.region()).put("ownerId", u.id).put("coverImage", u.coverImage);
		}
		if (k.isEmpty()) {
			return null;
		}
		JSONObject r = table(tableOf(k)).get(id);
		if (r == null) {
			return null;
		}
		return new JSONObject().put("id", r.getInt("id")).put("name", r.optString("name")).put("imagePath", r.optString("imagePath"))
				.put("ibnId", r.optString("ibnId")).put("country", r.optString("country")).put("region", r.optString("region"))
				.put("ownerId", r.optInt("ownerId")).put("coverImage", r.optString("coverImage"));
	}

	/** The row of a business, network or group. */
	public JSONObject row(String type, String id) {
		String t = tableOf(kind(type));
		return t.isEmpty() ? null : table(t).get(id);
	}

	// ---- notifications (written by every domain, read by NotificationApi) ----

	/**
	 * Leaves a notification for a member. type is the text the app's list knows (e.g. "Friend Request Received");
	 * fromType/toType are "P", "B", "N" or "G".
	 */
	public JSONObject notify(int toUserId, String type, String msg, String fromType, int fromId, String toType, int toId, String refId) {
		JSONObject from = profile(fromType, String.valueOf(fromId));
		JSONObject to = profile(toType, String.valueOf(toId));
		JSONObject n = new JSONObject()
				.put("userId", toUserId)
				.put("type", type)
				.put("msg", msg)
				.put("fromType", fromType)
				.put("fromId", String.valueOf(fromId))
				.put("fromImageUrl", from == null ? "" : from.optString("imagePath"))
				.put("toType", toType)
				.put("toId", String.valueOf(toId))
				.put("toImageUrl", to == null ? "" : to.optString("imagePath"))
				.put("refId", refId == null ? "" : refId)
				.put("readStatus", false)
				.put("createDate", now());
		return table("notifications").add(n);
	}

	// ---- links between profiles (connections, memberships, join requests) ----

	/**
	 * The link from one profile to another, or null. Rows of the "links" table:
	 * {fromType, fromId, toType, toId, status ("Pending"/"Accepted"), sendBy (requesting user id), updatedDate}.
	 * A user to user link is looked up in both directions.
	 */
	public JSONObject link(String fromType, Object fromId, String toType, Object toId) {
		String fk = kind(fromType), tk = kind(toType);
		return table("links").first(r -> (r.getString("fromType").equals(fk) && J.same(r.get("fromId"), fromId)
				&& r.getString("toType").equals(tk) && J.same(r.get("toId"), toId))
				|| (fk.equals("user") && tk.equals("user") && r.getString("fromType").equals("user") && r.getString("toType").equals("user")
				&& J.same(r.get("fromId"), toId) && J.same(r.get("toId"), fromId)));
	}

	/** Sets (or makes) the link and gives it. */
	public JSONObject setLink(String fromType, Object fromId, String toType, Object toId, String status, Object sendBy) {
		JSONObject r = link(fromType, fromId, toType, toId);
		if (r == null) {
			r = table("links").add(J.o("fromType", kind(fromType), "fromId", String.valueOf(fromId), "toType", kind(toType), "toId", String.valueOf(toId)));
		}
		r.put("status", status).put("sendBy", String.valueOf(sendBy)).put("updatedDate", now());
		return r;
	}

	public void removeLink(String fromType, Object fromId, String toType, Object toId) {
		JSONObject r = link(fromType, fromId, toType, toId);
		if (r != null) {
			table("links").remove(r.getInt("id"));
		}
	}

	/** Is the link there and accepted? */
	public boolean linked(String fromType, Object fromId, String toType, Object toId) {
		JSONObject r = link(fromType, fromId, toType, toId);
		return r != null && r.optString("status").equalsIgnoreCase("Accepted");
	}

	/** Ids of the "from" side of accepted links to that profile, of the given kind. */
	public java.util.List<String> linkedFrom(String fromType, String toType, Object toId) {
		String fk = kind(fromType), tk = kind(toType);
		java.util.List<String> out = new java.util.ArrayList<>();
		for (JSONObject r : table("links").all()) {
			if (r.getString("fromType").equals(fk) && r.getString("toType").equals(tk) && J.same(r.get("toId"), toId)
					&& r.optString("status").equalsIgnoreCase("Accepted")) {
				out.add(r.getString("fromId"));
			}
		}
		return out;
	}

	/** Ids of the "to" side of accepted links from that profile, of the given kind. */
	public java.util.List<String> linkedTo(String fromType, Object fromId, String toType) {
		String fk = kind(fromType), tk = kind(toType);
		java.util.List<String> out = new java.util.ArrayList<>();
		for (JSONObject r : table("links").all()) {
			if (r.getString("fromType").equals(fk) && r.getString("toType").equals(tk) && J.same(r.get("fromId"), fromId)
					&& r.optString("status").equalsIgnoreCase("Accepted")) {
				out.add(r.getString("toId"));
			}
		}
		return out;
	}

	/** Ids of the users connected (accepted) with that user. */
	public java.util.List<String> friends(int userId) {
		java.util.List<String> out = new java.util.ArrayList<>();
		for (JSONObject r : table("links").all()) {
			if (r.getString("fromType").equals("user") && r.getString("toType").equals("user") && r.optString("status").equalsIgnoreCase("Accepted")) {
				if (J.same(r.get("fromId"), userId)) {
					out.add(r.getString("toId"));
				} else if (J.same(r.get("toId"), userId)) {
					out.add(r.getString("fromId"));
				}
			}
		}
		return out;
	}

	/** Members of a group: its owner and the users whose link to it is accepted. */
	public java.util.List<String> groupMembers(JSONObject group) {
		java.util.List<String> out = new java.util.ArrayList<>();
		out.add(String.valueOf(group.optInt("ownerId")));
		for (String id : linkedFrom("user", "group", group.getInt("id"))) {
			if (!out.contains(id)) {
				out.add(id);
			}
		}
		return out;
	}

	/** Member businesses of a network: its owning business and the businesses whose link to it is accepted. */
	public java.util.List<String> networkBusinesses(JSONObject network) {
		java.util.List<String> out = new java.util.ArrayList<>();
		if (network.optInt("enterpriseId") > 0) {
			out.add(String.valueOf(network.optInt("enterpriseId")));
		}
		for (String id : linkedFrom("business", "network", network.getInt("id"))) {
			if (!out.contains(id) && table("enterprises").get(id) != null) {
				out.add(id);
			}
		}
		return out;
	}

	/** A member's personal sign-up link: it carries his IBN id as the sponsor. */
	public String invitationUrl(User u) {
		return baseUrl + "ibn/getHelpIconPageonWS.html?helpType=invite&referencePage=sign_up&sponsor=" + u.ibnId;
	}
}
