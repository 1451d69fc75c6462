/*
 * Part of the stand-in backend (see Main): the server side of the chat SDK replacement, under /qb/.
 * Chat users, sessions, private and room messages (delivered by polling), history and push subscriptions.
 */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

public class QuickBloxApi {

	public static void register(Router r, Store s) {
		r.qb("session", q -> {
			String login = q.s("login");
			if (login.isEmpty()) {
				throw new Fail(400, "login is required");
			}
			Table users = q.st.table("qbUsers");
			JSONObject u = users.first(x -> x.getString("login").equals(login));
			if (u == null) {
				u = users.add(J.o("login", login, "password", q.s("password"), "fullName", fullName(q.st, login)));
			} else if (u.getString("password").isEmpty()) {
				u.put("password", q.s("password"));
			} else if (!u.getString("password").equals(q.s("password"))) {
				throw new Fail(401, "wrong password");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			q.st.table("qbSessions").add(J.o("token", token, "userId", u.getInt("id")));
			return J.o("token", token, "userId", u.getInt("id"));
		});
		r.qb("user_by_login", q -> {
			me(q);
			JSONObject u = q.st.table("qbUsers").first(x -> x.getString("login").equals(q.s("login")));
			if (u == null) {
				throw new Fail(404, "no such user");
			}
			return J.o("id", u.getInt("id"), "login", u.getString("login"), "fullName", u.getString("fullName"));
		});
		r.qb("send", q -> {
			int me = me(q);
			if (q.s("dialogId").isEmpty() && q.i("recipientId") == 0) {
				throw new Fail(400, "dialogId or recipientId is required");
			}
			long now = System.currentTimeMillis() / 1000;
			String id = q.s("messageId").isEmpty() ? UUID.randomUUID().toString().replace("-", "") : q.s("messageId");
			JSONObject props = q.j.optJSONObject("properties");
			q.st.table("qbMessages").add(J.o("messageId", id, "dialogId", q.s("dialogId"), "senderId", me, "recipientId", q.i("recipientId"),
					"body", q.j.optString("body", ""), "properties", props == null ? new JSONObject() : props, "dateSent", now,
					"deliveredTo", new JSONArray()));
			return J.o("id", id, "dateSent", now);
		});
		r.qb("join", q -> {
			int me = me(q);
			String dialog = q.s("dialogId");
			Table joins = q.st.table("qbJoins");
			if (joins.first(x -> x.getInt("userId") == me && x.getString("dialogId").equals(dialog)) == null) {
				joins.add(J.o("userId", me, "dialogId", dialog, "since", lastSeq(q.st)));
			}
			return J.o("dialogId", dialog);
		});
		r.qb("poll", q -> {
			int me = me(q);
			JSONArray out = new JSONArray();
			for (JSONObject m : q.st.table("qbMessages").all()) {
				if (m.getInt("senderId") != me && forMe(q.st, m, me) && !J.contains(m.getJSONArray("deliveredTo"), me)) {
					m.getJSONArray("deliveredTo").put(me);
					out.put(view(m));
				}
			}
			return J.o("messages", out);
		});
		r.qb("history", q -> {
			int me = me(q);
			String dialog = q.s("dialogId");
			List<JSONObject> all = q.st.table("qbMessages").where(m -> m.getString("dialogId").equals(dialog)
					&& (m.getInt("recipientId") == 0 || m.getInt("senderId") == me || m.getInt("recipientId") == me));
			int skip = Math.max(0, q.i("skip"));
			int limit = q.i("limit") <= 0 ? 100 : q.i("limit");
			JSONArray out = new JSONArray();
			for (int i = skip; i < all.size() && out.length() < limit; i++) {
				out.put(view(all.get(i)));
			}
			return J.o("messages", out);
		});
		r.qb("subscription", q -> {
			int me = me(q);
			Table subs = q.st.table("qbSubscriptions");
			String reg = q.s("registrationId");
			if (q.s("action").equals("delete")) {
				JSONObject sub = subs.first(x -> x.getInt("userId") == me && x.getString("registrationId").equals(reg));
				subs.removeIf(x -> x.getInt("userId") == me && x.getString("registrationId").equals(reg));
				return J.o("id", sub == null ? 0 : sub.getInt("id"));
			}
			if (!q.s("action").equals("create")) {
				throw new Fail(400, "action must be create or delete");
			}
			JSONObject sub = subs.first(x -> x.getInt("userId") == me && x.getString("registrationId").equals(reg));
			if (sub == null) {
				sub = subs.add(J.o("userId", me, "registrationId", reg));
			}
			return J.o("id", sub.getInt("id"));
		});
	}

	/** The chat user of the request's token (401 when unknown). */
	static int me(Req q) {
		JSONObject s = q.st.table("qbSessions").first(x -> x.getString("token").equals(q.s("token")));
		if (s == null) {
			throw new Fail(401, "unknown token");
		}
		return s.getInt("userId");
	}

	static boolean forMe(Store st, JSONObject m, int me) {
		if (m.getInt("recipientId") != 0) {
			return m.getInt("recipientId") == me;
		}
		return st.table("qbJoins").first(x -> x.getInt("userId") == me && x.getString("dialogId").equals(m.getString("dialogId"))
				&& m.getInt("id") > x.optInt("since")) != null;
	}

	static int lastSeq(Store st) {
		int last = 0;
		for (JSONObject m : st.table("qbMessages").all()) {
			last = Math.max(last, m.getInt("id"));
		}
		return last;
	}

	static JSONObject view(JSONObject m) {
		return J.o("id", m.getString("messageId"), "dialogId", m.getString("dialogId"), "senderId", m.getInt("senderId"),
				"recipientId", m.getInt("recipientId"), "body", m.getString("body"), "properties", m.getJSONObject("properties"),
				"dateSent", m.getLong("dateSent"));
	}

	/** The member's name when the chat login is his user id, IBN id or e-mail; else the login. */
	static String fullName(Store st, String login) {
		User u = st.user(login);
		if (u == null) {
			u = st.userByLogin(login);
		}
		return u == null ? login : u.name;
	}

	/** Chat messages not yet delivered to the chat user(s) of that member. */
	static int unreadFor(Store st, User u) {
		int n = 0;
		for (JSONObject cu : st.table("qbUsers").all()) {
			String l = cu.getString("login");
			if (l.equals(String.valueOf(u.id)) || l.equalsIgnoreCase(u.ibnId) || (!u.email.isEmpty() && l.equalsIgnoreCase(u.email))) {
				int me = cu.getInt("id");
				for (JSONObject m : st.table("qbMessages").all()) {
					if (m.getInt("senderId") != me && forMe(st, m, me) && !J.contains(m.getJSONArray("deliveredTo"), me)) {
						n++;
					}
				}
			}
		}
		return n;
	}

	/** The chat user id of a login (the app logs in to chat with its user id); the chat user is made when new. */
	static int chatIdOf(Store st, Object login) {
		String l = String.valueOf(login);
		JSONObject u = st.table("qbUsers").first(x -> x.getString("login").equals(l));
		if (u == null) {
			u = st.table("qbUsers").add(J.o("login", l, "password", "", "fullName", fullName(st, l)));
		}
		return u.getInt("id");
	}
}
