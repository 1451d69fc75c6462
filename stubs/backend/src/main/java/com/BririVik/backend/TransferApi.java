/* Part of the stand-in backend (see Main): handing a group or a network over to another owner (request, cancel, accept or reject). */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferApi {

	public static void register(Router r, Store s) {
		r.on("get_group_transfer_member_list", q -> {
			JSONObject g = ownGroup(q);
			User owner = q.st.users.get(g.optInt("ownerId"));
			JSONArray out = new JSONArray();
			for (String id : q.st.groupMembers(g)) {
				User u = q.st.user(id);
				if (u != null && u.id != owner.id) {
					out.put(J.o("userId", u.id, "userName", u.name, "country", u.country(), "imagePath", u.imagePath, "region", u.region(), "ibnId", u.ibnId));
				}
			}
			return J.o("groupOwnerImagePath", owner.imagePath, "groupImagePath", g.optString("imagePath"), "groupOwnerName", owner.name,
					"groupName", g.optString("name"), "groupOwnerId", String.valueOf(owner.id), "groupIbnId", g.optString("ibnId"), "transferMemberList", out);
		});
		r.on("group_transfer_request", q -> {
			JSONObject g = ownGroup(q);
			User to = q.st.user(q.s("toUserId"));
			if (to == null || !q.st.groupMembers(g).contains(String.valueOf(to.id)) || to.id == g.optInt("ownerId")) {
				throw new Fail("Please choose a member of the group.");
			}
			Table t = q.st.table("groupTransfers");
			t.removeIf(x -> J.same(x.get("groupId"), g.getInt("id")) && x.getString("status").equals("Pending"));
			t.add(J.o("groupId", g.getInt("id"), "fromUserId", g.optInt("ownerId"), "toUserId", to.id, "status", "Pending", "date", Store.now()));
			q.st.notify(to.id, "Group Transfer Request", "You are asked to take over the group " + g.optString("name") + ".", "G", g.getInt("id"), "P", to.id,
					String.valueOf(g.getInt("id")));
			return J.o("errormessage", "Transfer request sent successfully.");
		});
		r.on("get_group_transferred_pending_list", q -> {
			JSONObject g = ownGroup(q);
			JSONArray out = new JSONArray();
			for (JSONObject x : q.st.table("groupTransfers").where(x -> J.same(x.get("groupId"), g.getInt("id")) && x.getString("status").equals("Pending"))) {
				User u = q.st.users.get(x.getInt("toUserId"));
				out.put(J.o("userName", u == null ? "" : u.name, "userId", String.valueOf(x.getInt("toUserId")), "imagePath", u == null ? "" : u.imagePath));
			}
			return J.o("transferPendingMember", out);
		});
		r.on("cancel_group_transfer_request", q -> {
			JSONObject g = ownGroup(q);
			q.st.table("groupTransfers").removeIf(x -> J.same(x.get("groupId"), g.getInt("id")) && x.getString("status").equals("Pending"));
			return J.o("errormessage", "Transfer request cancelled.");
		});
		r.on("pending_transfer_group_for_user", q -> {
			User me = q.user();
			JSONArray out = new JSONArray();
			for (JSONObject x : q.st.table("groupTransfers").where(x -> x.getInt("toUserId") == me.id && x.getString("status").equals("Pending"))) {
				JSONObject g = q.st.table("groups").get(x.getInt("groupId"));
				if (g != null) {
					User o = q.st.users.get(g.optInt("ownerId"));
					out.put(J.o("region", g.optString("region"), "groupId", String.valueOf(g.getInt("id")), "groupName", g.optString("name"),
							"groupOwnerId", String.valueOf(g.optInt("ownerId")), "imagePath", g.optString("imagePath"), "canDelete", false,
							"groupOwnerImage", o == null ? "" : o.imagePath, "groupIbnId", g.optString("ibnId"), "country", g.optString("country")));
				}
			}
			return J.o("pendingTransferGroupForUser", out);
		});
		r.on("group_transfer_response", q -> {
			User me = q.user();
			JSONObject x = q.st.table("groupTransfers").first(t -> J.same(t.get("groupId"), q.s("groupId")) && t.getInt("toUserId") == me.id
					&& t.getString("status").equals("Pending"));
			JSONObject g = q.st.table("groups").get(q.s("groupId"));
			if (x == null || g == null) {
				throw new Fail("There is no transfer request for you.");
			}
			boolean accept = q.s("status").equalsIgnoreCase("Accepted");
			x.put("status", accept ? "Accepted" : "Rejected");
			if (accept) {
				int old = g.optInt("ownerId");
				g.put("ownerId", me.id);
				q.st.removeLink("user", me.id, "group", g.getInt("id"));
				q.st.setLink("user", old, "group", g.getInt("id"), "Accepted", old);
				Views.timeline(q.st, "group", g.getInt("id"), "Group Transfer", g.optString("name") + " is now owned by " + me.name, "user", me.id, null);
			}
			q.st.notify(x.getInt("fromUserId"), "Group Transfer", me.name + (accept ? " accepted" : " declined") + " to take over " + g.optString("name") + ".",
					"P", me.id, "G", g.getInt("id"), String.valueOf(g.getInt("id")));
			return J.o("errormessage", accept ? "You are now the owner of the group." : "Transfer request rejected.");
		});
		r.on("get_network_transfer_list", q -> {
			JSONObject n = ownNetwork(q, q.s("club_id"));
			JSONObject own = q.st.table("enterprises").get(n.optInt("enterpriseId"));
			JSONArray out = new JSONArray();
			for (String id : q.st.networkBusinesses(n)) {
				JSONObject e = q.st.table("enterprises").get(id);
				if (e.getInt("id") == n.optInt("enterpriseId")) {
					continue;
				}
				User o = q.st.users.get(e.optInt("ownerId"));
				out.put(J.o("position", e.optString("position"), "is_premium_user", o != null && o.paidUser, "enterprise_image_path", e.optString("imagePath"),
						"is_special_free_user", false, "enterpriseName", e.optString("name"), "userId", e.optInt("ownerId"),
						"networkCount", BusinessApi.networksOf(q.st, e).size(), "name", o == null ? "" : o.name, "enterpriseId", e.getInt("id"),
						"user_image_path", o == null ? "" : o.imagePath));
			}
			return J.o("enterpriseName", own == null ? "" : own.optString("name"), "imagePath", own == null ? "" : own.optString("imagePath"), "enterprise_list", out);
		});
		r.on("request_to_transfer_network", q -> {
			JSONObject n = ownNetwork(q, q.s("club_id"));
			JSONObject to = q.st.table("enterprises").get(q.s("transfer_to_enterprise_id"));
			if (to == null || !q.st.networkBusinesses(n).contains(String.valueOf(to.getInt("id"))) || to.getInt("id") == n.optInt("enterpriseId")) {
				throw new Fail("Please choose a member business.");
			}
			Table t = q.st.table("networkTransfers");
			t.removeIf(x -> J.same(x.get("networkId"), n.getInt("id")) && x.getString("status").equals("Pending"));
			t.add(J.o("networkId", n.getInt("id"), "fromBusinessId", n.optInt("enterpriseId"), "fromUserId", n.optInt("ownerId"), "toBusinessId", to.getInt("id"),
					"toUserId", to.optInt("ownerId"), "status", "Pending", "date", Store.now()));
			q.st.notify(to.optInt("ownerId"), "Network Transfer Request", to.optString("name") + " is asked to take over the network " + n.optString("name") + ".",
					"N", n.getInt("id"), "B", to.getInt("id"), String.valueOf(n.getInt("id")));
			return J.o("errormessage", "Transfer request sent successfully.");
		});
		r.on("get_network_transferred_pending_list", q -> {
			JSONObject n = ownNetwork(q, q.s("networkid"));
			JSONArray out = new JSONArray();
			for (JSONObject x : q.st.table("networkTransfers").where(x -> J.same(x.get("networkId"), n.getInt("id")) && x.getString("status").equals("Pending"))) {
				JSONObject e = q.st.table("enterprises").get(x.getInt("toBusinessId"));
				out.put(J.o("enterpriseName", e == null ? "" : e.optString("name"), "enterpriseId", String.valueOf(x.getInt("toBusinessId")),
						"imagePath", e == null ? "" : e.optString("imagePath")));
			}
			return J.o("enterprisedetail", out);
		});
		r.on("cancel_network_transfer_request", q -> {
			JSONObject n = ownNetwork(q, q.s("networkid"));
			q.st.table("networkTransfers").removeIf(x -> J.same(x.get("networkId"), n.getInt("id")) && x.getString("status").equals("Pending"));
			return J.o("errormessage", "Transfer request cancelled.");
		});
		r.on("get_pending_request_for_transfer_network_for_enterprise", q -> {
			User me = q.user();
			JSONArray out = new JSONArray();
			for (JSONObject x : q.st.table("networkTransfers").where(x -> J.same(x.get("toBusinessId"), q.s("enterpriseId")) && x.getInt("toUserId") == me.id
					&& x.getString("status").equals("Pending"))) {
				JSONObject n = q.st.table("networks").get(x.getInt("networkId"));
				out.put(J.o("from_business_id", String.valueOf(x.getInt("fromBusinessId")), "transfet_status", x.getString("status"),
						"imagePath", n == null ? "" : n.optString("imagePath"), "network_ibn_id", n == null ? "" : n.optString("ibnId"),
						"from_user_id", String.valueOf(x.getInt("fromUserId")), "to_business_id", String.valueOf(x.getInt("toBusinessId")),
						"network_name", n == null ? "" : n.optString("name"), "club_id", String.valueOf(x.getInt("networkId")), "to_user_id", String.valueOf(x.getInt("toUserId"))));
			}
			return J.o("network_transfer_request", out);
		});
		r.on("transfer_network", q -> {
			User me = q.user();
			JSONObject x = q.st.table("networkTransfers").first(t -> J.same(t.get("networkId"), q.s("club_id")) && t.getInt("toUserId") == me.id
					&& J.same(t.get("toBusinessId"), q.s("transfer_to_enterprise_id")) && t.getString("status").equals("Pending"));
			JSONObject n = q.st.table("networks").get(q.s("club_id"));
			if (x == null || n == null) {
				throw new Fail("There is no transfer request for you.");
			}
			boolean accept = q.s("status").equalsIgnoreCase("Accepted");
			x.put("status", accept ? "Accepted" : "Rejected");
			if (accept) {
				int oldBusiness = n.optInt("enterpriseId");
				n.put("ownerId", me.id).put("enterpriseId", x.getInt("toBusinessId"));
				q.st.setLink("business", oldBusiness, "network", n.getInt("id"), "Accepted", me.id);
				q.st.removeLink("business", x.getInt("toBusinessId"), "network", n.getInt("id"));
				Views.timeline(q.st, "network", n.getInt("id"), "Network Transfer", n.optString("name") + " is now owned by " + me.name, "user", me.id, null);
			}
			q.st.notify(x.getInt("fromUserId"), "Network Transfer", me.name + (accept ? " accepted" : " declined") + " to take over " + n.optString("name") + ".",
					"P", me.id, "N", n.getInt("id"), String.valueOf(n.getInt("id")));
			return J.o("errormessage", accept ? "You are now the owner of the network." : "Transfer request rejected.");
		});
	}

	static JSONObject ownGroup(Req q) {
		User me = q.user();
		JSONObject g = q.st.table("groups").get(q.s("groupId"));
		if (g == null || g.optInt("ownerId") != me.id) {
			throw new Fail("Group not found.");
		}
		return g;
	}

	static JSONObject ownNetwork(Req q, String id) {
		User me = q.user();
		JSONObject n = q.st.table("networks").get(id);
		if (n == null || n.optInt("ownerId") != me.id) {
			throw new Fail("Network not found.");
		}
		return n;
	}
}
