/* Part of the stand-in backend (see Main): connections (requests, accept, remove), recommendations, contacts and invitations. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ConnectionApi {

	public static void register(Router r, Store s) {
		r.on("add_friends_by_id_and_type", q -> {
			User me = q.user();
			String kind = Store.kind(q.s("to_type"));
			String sendBy = q.s("sendBy");
			String sentTo = q.s("sentTo");
			if (kind.isEmpty() || q.st.profile(kind, sentTo) == null || q.st.user(sendBy) == null) {
				throw new Fail("Profile not found.");
			}
			return J.o("errormessage", request(q.st, me, kind, sendBy, sentTo, q.s("fStatus"), q.s("sender")));
		});
		r.on("get_friends_list_of_person", q -> lists(q.st, q.user(), false, false));
		r.on("get_friends_list_for_wall", q -> {
			// the connections that can go on the wall: those already on it are not offered again
			JSONObject wall = WallApi.mine(q, q.s("wallId"));
			JSONObject all = lists(q.st, q.user(), false, false);
			String[][] lists = {{"userList", "user", "userId"}, {"enterpriseList", "business", "enterpriseId"}, {"networkList", "network", "club_id"},
					{"groupList", "group", "groupId"}};
			for (String[] l : lists) {
				JSONArray a = all.getJSONArray(l[0]);
				for (int i = a.length() - 1; i >= 0; i--) {
					if (SearchApi.follows(wall, l[1], a.getJSONObject(i).get(l[2]))) {
						a.remove(i);
					}
				}
			}
			return all;
		});
		r.on("get_recommended_friends_new", q -> lists(q.st, q.user(), true, false));
		r.on("get_recommended_person_friends", q -> lists(q.st, q.user(), true, true));
		r.on("get_friends_list_by_id_and_type", q -> {
			User me = q.user();
			String kind = Store.kind(q.s("type"));
			JSONObject p = q.st.profile(kind, q.s("id"));
			if (p == null) {
				throw new Fail("Profile not found.");
			}
			JSONArray out = new JSONArray();
			for (JSONObject l : q.st.table("links").where(x -> x.getString("fromType").equals("user") && x.getString("toType").equals(kind)
					&& J.same(x.get("toId"), q.s("id")))) {
				User u = q.st.user(l.getString("fromId"));
				if (u != null) {
					out.put(J.o("region", u.region(), "country", u.country(), "ibnId", u.ibnId, "imagePath", u.imagePath, "userId", String.valueOf(u.id),
							"name", u.name, "sender", J.same(l.get("sendBy"), u.id) ? "FROM" : "TO", "status", l.getString("status")));
				}
			}
			return J.o("listOfFriends", out);
		});
		r.on("search_friends_by_type_and_id", q -> {
			q.user();
			String kind = Store.kind(q.s("type"));
			String id = q.s("id");
			JSONObject p = q.st.profile(kind, id);
			if (p == null) {
				throw new Fail("Profile not found.");
			}
			String needle = q.s("search_string").toLowerCase();
			JSONArray out = new JSONArray();
			for (User u : q.st.users.values()) {
				if (u.id != p.optInt("ownerId") && q.st.link("user", u.id, kind, id) == null
						&& (needle.isEmpty() || u.name.toLowerCase().contains(needle) || u.ibnId.toLowerCase().contains(needle))) {
					out.put(J.o("region", u.region(), "country", u.country(), "ibnId", u.ibnId, "imagePath", u.imagePath,
							"userId", String.valueOf(u.id), "name", u.name));
				}
			}
			return J.o("can_be_friends_list", out);
		});
		r.on("add_recommended_friends_by_user_id", q -> {
			User me = q.user();
			for (String id : q.list("userIdList")) {
				if (q.st.user(id) != null && q.st.link("user", me.id, "user", id) == null && !id.equals(String.valueOf(me.id))) {
					request(q.st, me, "user", String.valueOf(me.id), id, "Pending", "FROM");
				}
			}
			return J.o("errormessage", "Connection requests sent.");
		});
		r.on("connect_contact_user", q -> {
			User me = q.user();
			for (String id : q.list("userIdList")) {
				if (q.st.user(id) != null && q.st.link("user", me.id, "user", id) == null && !id.equals(String.valueOf(me.id))) {
					request(q.st, me, "user", String.valueOf(me.id), id, "Pending", "FROM");
				}
			}
			return J.o("errormessage", "Connection requests sent.");
		});
		r.on("get_filtered_ibn_users", q -> {
			User me = q.user();
			JSONArray out = new JSONArray();
			JSONArray in = q.arr("friendsList");
			for (int i = 0; i < in.length(); i++) {
				JSONObject f = in.getJSONObject(i);
				String sid = f.optString("socialMediaId");
				User u = q.st.userByLogin(sid);
				JSONObject o = J.o("isIBNUser", u != null && u.id != me.id, "socialMediaId", sid, "profileImage", f.optString("profile_image"),
						"name", f.optString("name_step"));
				if (u != null && u.id != me.id) {
					String status = SearchApi.status(q.st, me, "user", u.id);
					// a member not connected yet is offered as a recommendation (the rows offer Connect for it)
					o.put("sender", Views.sender(q.st, me, "user", u.id)).put("status", status.isEmpty() ? "Recommended" : status)
							.put("imagePath", u.imagePath).put("ibnId", u.ibnId).put("userId", String.valueOf(u.id)).put("country", u.country());
				}
				out.put(o);
			}
			return J.o("socialMediaType", q.s("socialMediaType"), "friendsList", out);
		});
		r.on("add_contact_number_for_user", q -> {
			User me = q.user();
			me.profile.put("contacts", q.arr("contactList"));
			return J.o("errormessage", "Contacts saved.");
		});
		r.on("weekly_tour", q -> {
			User me = q.user();
			JSONArray connected = new JSONArray(), notIn = new JSONArray();
			for (JSONObject c : contacts(me)) {
				User u = byPhone(q.st, c.optString("contactNumber"));
				if (u == null) {
					notIn.put(J.o("name", c.optString("name"), "contactNumber", c.optString("contactNumber")));
				} else if (u.id != me.id && q.st.link("user", me.id, "user", u.id) == null) {
					connected.put(J.o("userName", u.name, "name", c.optString("name"), "userId", String.valueOf(u.id), "imagePath", u.imagePath,
							"ibnId", u.ibnId, "emailAddress", u.email, "mobile", u.profile.optString("mobile"), "region", u.region(), "country", u.country()));
				}
			}
			return J.o("notConnectedUserList", connected, "notInIbnUserList", notIn, "invitationUrl", q.st.invitationUrl(me));
		});
		r.on("get_list_of_invite_user", q -> {
			User me = q.user();
			JSONArray invited = new JSONArray(), notIn = new JSONArray();
			List<JSONObject> mine = q.st.table("invites").where(x -> x.getInt("userId") == me.id);
			int n = 0;
			for (JSONObject c : contacts(me)) {
				n++;
				if (byPhone(q.st, c.optString("contactNumber")) != null) {
					continue;
				}
				boolean was = false;
				for (JSONObject i : mine) {
					was |= SearchApi.digits(i.optString("contactNumber")).equals(SearchApi.digits(c.optString("contactNumber")));
				}
				(was ? invited : notIn).put(J.o("id", String.valueOf(n), "name", c.optString("name"), "contactNumber", c.optString("contactNumber")));
			}
			return J.o("invitedUserList", invited, "notInIbnUserList", notIn, "inviteCode", me.ibnId, "invitationUrl", q.st.invitationUrl(me));
		});
		r.on("invite_by_type", q -> {
			User me = q.user();
			JSONArray list = q.arr("contactList");
			for (int i = 0; i < list.length(); i++) {
				JSONObject c = list.getJSONObject(i);
				q.st.table("invites").add(J.o("userId", me.id, "inviteType", q.s("inviteType"), "inviteCode", q.s("inviteCode"),
						"name", c.optString("name"), "contactNumber", c.optString("contactNumber"), "date", Store.now()));
			}
			return J.o("errormessage", "Invitations sent.");
		});
		r.on("getTotalCountOfUSerRegistration", q -> {
			User me = q.user();
			JSONArray codes = new JSONArray();
			for (int i = 0; i < Math.max(1, q.i("count")); i++) {
				codes.put(q.st.invitationUrl(me));
			}
			return J.o("invitationCodeList", codes);
		});
	}

	static List<JSONObject> contacts(User u) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = u.profile.optJSONArray("contacts");
		for (int i = 0; a != null && i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	static User byPhone(Store st, String phone) {
		String d = SearchApi.digits(phone);
		if (d.length() < 6) {
			return null;
		}
		for (User u : st.users.values()) {
			String m = SearchApi.digits(u.profile.optString("mobile"));
			if (m.length() >= 6 && (m.endsWith(d) || d.endsWith(m))) {
				return u;
			}
		}
		return null;
	}

	/**
	 * A connection request, answer or removal between the user sendBy and a profile. sender "FROM": the user asks;
	 * "TO": the profile's owner invites the user. Gives the message for the user.
	 */
	static String request(Store st, User me, String kind, String sendBy, String sentTo, String status, String sender) {
		JSONObject target = st.profile(kind, sentTo);
		int targetOwner = target.optInt("ownerId");
		String letter = Views.letter(kind);
		boolean iAmUser = J.same(sendBy, me.id);
		boolean iOwn = targetOwner == me.id;
		if (!iAmUser && !iOwn) {
			throw new Fail("You can not change this connection.");
		}
		if (kind.equals("user") && J.same(sendBy, sentTo)) {
			throw new Fail("You can not connect with yourself.");
		}
		JSONObject link = st.link("user", sendBy, kind, sentTo);
		switch (status.toLowerCase()) {
			case "pending": {
				if (link != null && link.getString("status").equalsIgnoreCase("Accepted")) {
					throw new Fail("You are already connected.");
				}
				boolean invite = sender.equalsIgnoreCase("TO") && !kind.equals("user");
				if (kind.equals("user") && link != null && !J.same(link.get("sendBy"), me.id)) {
					// the other member asked first: asking back connects both
					st.setLink("user", sendBy, kind, sentTo, "Accepted", link.get("sendBy"));
					return "Connected successfully.";
				}
				st.setLink("user", sendBy, kind, sentTo, "Pending", me.id);
				User u = st.user(sendBy);
				if (invite) {
					st.notify(u.id, kind.equals("group") ? "Invite to Joined Group" : kind.equals("network") ? "Invite to Joined Network" : "Friend Request Received",
							target.getString("name") + " invited you to connect.", letter, Integer.parseInt(sentTo), "P", u.id, sentTo);
				} else {
					String type = kind.equals("user") ? "Friend Request Received" : kind.equals("group") ? "Request to Joined Group"
							: kind.equals("network") ? "Request to Joined Network" : "Friend Request Received";
					st.notify(targetOwner, type, u.name + " sent you a connection request.", "P", u.id, letter, Integer.parseInt(sentTo), sendBy);
				}
				return "Request sent successfully.";
			}
			case "accepted": {
				boolean invited = false;
				if (kind.equals("network") && iAmUser) {
					// an invitation of one of my businesses to the network
					for (JSONObject b : st.table("links").where(x -> x.getString("fromType").equals("business") && x.getString("toType").equals("network")
							&& J.same(x.get("toId"), sentTo) && x.getString("status").equals("Pending"))) {
						JSONObject e = st.table("enterprises").get(b.getString("fromId"));
						if (e != null && e.optInt("ownerId") == me.id && !J.same(b.get("sendBy"), me.id)) {
							b.put("status", "Accepted").put("updatedDate", Store.now());
							invited = true;
						}
					}
					if (invited && link == null) {
						link = st.setLink("user", sendBy, kind, sentTo, "Accepted", targetOwner);
					}
				}
				if (link == null) {
					throw new Fail("There is no request to accept.");
				}
				if (!invited && J.same(link.get("sendBy"), me.id)) {
					throw new Fail("Your request is waiting to be accepted.");
				}
				link.put("status", "Accepted").put("updatedDate", Store.now());
				User u = st.user(sendBy);
				int tellUser = J.same(link.get("sendBy"), u.id) ? targetOwner : u.id;
				String type = kind.equals("group") ? "Group Joined" : kind.equals("network") ? "Network Member Joined" : "Friend Request Accepted";
				st.notify(tellUser, type, (kind.equals("user") ? u.name + " and " + target.getString("name") : u.name + " and " + target.getString("name"))
						+ " are now connected.", "P", u.id, letter, Integer.parseInt(sentTo), sentTo);
				Views.timeline(st, "user", u.id, "Friend Request Accepted", u.name + " connected with " + target.getString("name"), kind, sentTo, null);
				return "Request accepted successfully.";
			}
			case "rejected":
			case "reject": {
				if (link != null) {
					st.table("links").remove(link.getInt("id"));
					if (!J.same(link.get("sendBy"), me.id)) {
						st.notify(Integer.parseInt(String.valueOf(link.get("sendBy"))), "Friend Request Rejected", "Your request was declined.",
								letter, Integer.parseInt(sentTo), "P", Integer.parseInt(sendBy), sentTo);
					}
				}
				return "Request rejected.";
			}
			case "removed": {
				if (link != null) {
					st.table("links").remove(link.getInt("id"));
				}
				return "Connection removed.";
			}
			default:
				throw new Fail("Unknown request status.");
		}
	}

	/** The lists of the connections (or recommendations) of a member. */
	static JSONObject lists(Store st, User me, boolean recommend, boolean usersOnly) {
		JSONArray users = new JSONArray(), ents = new JSONArray(), nets = new JSONArray(), groups = new JSONArray();
		for (User u : st.users.values()) {
			boolean linked = st.link("user", me.id, "user", u.id) != null;
			if (u.id != me.id && linked != recommend && !Views.blocked(st, "user", u.id, me.id, "BLOCK")) {
				JSONObject it = SearchApi.userItem(st, me, u).put("connection_notifications_count", 0).put("appId", "")
						.put("image_details", images(st, "user", u.id))
						.put("total_referral_closed", "0").put("total_referral_received", String.valueOf(ReferralApi.receivedByUser(st, u.id)));
				if (recommend) {
					it.put("status", "Recommended");
				}
				users.put(it);
			}
		}
		if (!usersOnly) {
			for (JSONObject e : st.table("enterprises").all()) {
				boolean linked = st.link("user", me.id, "business", e.getInt("id")) != null;
				if (e.optInt("ownerId") != me.id && linked != recommend) {
					JSONObject it = SearchApi.businessItem(st, me, e).put("connection_notifications_count", 0).put("image_details", images(st, "business", e.getInt("id")))
							.put("total_referral_closed", String.valueOf(ReferralApi.closedByBusiness(st, e.getInt("id"))))
							.put("total_referral_received", String.valueOf(ReferralApi.receivedByBusiness(st, e.getInt("id"))));
					ents.put(recommend ? it.put("status", "Recommended") : it);
				}
			}
			for (JSONObject n : st.table("networks").all()) {
				boolean linked = st.link("user", me.id, "network", n.getInt("id")) != null;
				if (n.optInt("ownerId") != me.id && linked != recommend) {
					List<String> owners = new ArrayList<>();
					for (String e : st.networkBusinesses(n)) {
						owners.add(String.valueOf(st.table("enterprises").get(e).optInt("ownerId")));
					}
					JSONObject it = SearchApi.networkItem(st, me, n).put("connection_notifications_count", 0).put("active_members", Views.activeMembers(st, owners))
							.put("memberCount", owners.size()).put("isMemberStatus", owners.contains(String.valueOf(me.id)));
					nets.put(recommend ? it.put("status", "Recommended") : it);
				}
			}
			for (JSONObject g : st.table("groups").all()) {
				List<String> members = st.groupMembers(g);
				boolean linked = st.link("user", me.id, "group", g.getInt("id")) != null;
				if (g.optInt("ownerId") != me.id && linked != recommend) {
					JSONObject it = SearchApi.groupItem(st, me, g).put("connection_notifications_count", 0).put("active_members", Views.activeMembers(st, members))
							.put("memberCount", members.size()).put("isMemberStatus", members.contains(String.valueOf(me.id)));
					groups.put(recommend ? it.put("status", "Recommended") : it);
				}
			}
		}
		return J.o("uFriendsCount", String.valueOf(users.length()), "eFriendsCount", String.valueOf(ents.length()),
				"nFriendsCount", String.valueOf(nets.length()), "gFriendsCount", String.valueOf(groups.length()),
				"userList", users, "enterpriseList", ents, "networkList", nets, "groupList", groups);
	}

	/** Picture URLs of a profile's latest published displays. */
	static JSONArray images(Store st, String kind, Object id) {
		JSONArray out = new JSONArray();
		List<JSONObject> posts = st.table("posts").where(p -> p.getString("byType").equals(Store.kind(kind)) && J.same(p.get("byId"), id) && p.getBoolean("publish"));
		for (int i = posts.size() - 1; i >= 0 && out.length() < 5; i--) {
			JSONArray im = posts.get(i).getJSONArray("images");
			for (int k = 0; k < im.length() && out.length() < 5; k++) {
				out.put(im.getJSONObject(k).getString("image_url"));
			}
		}
		return out;
	}
}
