/* Part of the stand-in backend (see Main): referrals (business leads passed inside a network). */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class ReferralApi {

	public static void register(Router r, Store s) {
		r.on("getSendReferralDetails", q -> {
			q.user();
			JSONObject to = q.st.table("enterprises").get(q.s("tobusinessId"));
			JSONObject n = network(q, to);
			if (n == null || to == null) {
				throw new Fail("Business not found.");
			}
			User me = q.user();
			return J.o("totalreceivedReferralcount", String.valueOf(receivedByBusiness(q.st, to.getInt("id"))),
					"totalReferralClosedamount", String.valueOf(closedAmountOfBusiness(q.st, to.getInt("id"))), "networkName", n.optString("name"),
					"toEnterpriseName", to.optString("name"), "networkImagePath", n.optString("imagePath"), "toEnterpriseImagePath", to.optString("imagePath"),
					"industry", to.optString("industry_name"), "products & Services", to.optString("productAndService"), "about", to.optString("about"),
					"toEnterpriseIBNID", to.optString("ibnId"), "toEnterpriseCountry", to.optString("country"), "senderUserImage", me.imagePath);
		});
		r.on("sendReferral", q -> {
			User me = q.user();
			JSONObject to = q.st.table("enterprises").get(q.s("tobusinessId"));
			JSONObject n = network(q, to);
			if (n == null || to == null || !q.st.networkBusinesses(n).contains(String.valueOf(to.getInt("id")))) {
				throw new Fail("Business not found.");
			}
			JSONObject from = null;
			for (String id : q.st.networkBusinesses(n)) {
				JSONObject e = q.st.table("enterprises").get(id);
				if (e.optInt("ownerId") == me.id) {
					from = e;
					break;
				}
			}
			if (from == null) {
				throw new Fail("Only members of the network can send referrals.");
			}
			if (q.s("message").isEmpty()) {
				throw new Fail("Please enter a message.");
			}
			JSONObject ref = q.st.table("referrals").add(J.o("fromBusinessId", from.getInt("id"), "toBusinessId", to.getInt("id"), "fromUserId", me.id,
					"toUserId", to.optInt("ownerId"), "networkId", n.getInt("id"), "message", q.s("message"), "referralStatus", q.s("referralStatus"),
					"postId", q.s("postId"), "status", "pending", "amount", "0", "readStatus", false, "created", Store.now()));
			q.st.notify(to.optInt("ownerId"), "Referral Received", from.optString("name") + " sent a referral to " + to.optString("name") + ".",
					"B", from.getInt("id"), "B", to.getInt("id"), String.valueOf(ref.getInt("id")));
			return J.o("errormessage", "Referral sent successfully.");
		});
		r.on("referralList", q -> {
			User me = q.user();
			String type = q.s("type");
			String filter = q.s("filter");
			String from = q.s("from_business_id"), to = q.s("to_business_id"), net = q.s("network_id");
			JSONObject sent = J.o("total_count", 0, "referralList", new JSONArray());
			JSONObject received = J.o("total_count", 0, "referralList", new JSONArray());
			List<JSONObject> all = q.st.table("referrals").all();
			Collections.reverse(all);
			int page = Math.max(0, q.i("page_num"));
			for (JSONObject x : all) {
				boolean mineSent = x.getInt("fromUserId") == me.id, mineReceived = x.getInt("toUserId") == me.id;
				if (type.equalsIgnoreCase("NETWORK")) {
					// a network's members see every referral passed in it, by its sender and by its receiver
					JSONObject n = q.st.table("networks").get(net);
					boolean inNet = J.same(x.get("networkId"), net) && n != null && (n.optInt("ownerId") == me.id || NetworkApi.ownerIds(q.st, n).contains(String.valueOf(me.id)));
					mineSent = inNet;
					mineReceived = inNet;
				} else if (type.equalsIgnoreCase("business")) {
					mineSent &= !from.equals("0") && J.same(x.get("fromBusinessId"), from) && (to.equals("0") || J.same(x.get("toBusinessId"), to));
					mineReceived &= !to.equals("0") && J.same(x.get("toBusinessId"), to) && (from.equals("0") || J.same(x.get("fromBusinessId"), from));
				}
				boolean pass = filter.isEmpty() || filter.equalsIgnoreCase("all") || x.getString("status").equalsIgnoreCase(filter)
						|| (filter.equalsIgnoreCase("unread") && !x.getBoolean("readStatus"));
				String search = q.s("search_filter").toLowerCase();
				pass &= search.isEmpty() || x.getString("message").toLowerCase().contains(search);
				for (Object[] side : new Object[][] {{mineSent, sent}, {mineReceived, received}}) {
					if ((Boolean) side[0] && pass) {
						JSONObject list = (JSONObject) side[1];
						int n = list.getInt("total_count");
						if (n >= page * 20 && n < (page + 1) * 20) {
							list.getJSONArray("referralList").put(item(q.st, x));
						}
						list.put("total_count", n + 1);
					}
				}
			}
			return J.o("currentUtcDateTime", Store.now(), "sentReferralList", sent, "receivedReferralList", received);
		});
		r.on("get_referral_detail_information", q -> {
			User me = q.user();
			JSONObject x = q.st.table("referrals").get(q.s("referralId"));
			if (x == null || (x.getInt("fromUserId") != me.id && x.getInt("toUserId") != me.id)) {
				throw new Fail("Referral not found.");
			}
			JSONObject o = item(q.st, x);
			JSONObject fromE = q.st.table("enterprises").get(x.getInt("fromBusinessId"));
			JSONObject toE = q.st.table("enterprises").get(x.getInt("toBusinessId"));
			JSONObject n = q.st.table("networks").get(x.getInt("networkId"));
			User fu = q.st.users.get(x.getInt("fromUserId")), tu = q.st.users.get(x.getInt("toUserId"));
			JSONObject post = q.st.table("posts").get(x.optString("postId"));
			o.put("networkImage", n == null ? "" : n.optString("imagePath")).put("toBusinessIndustry", toE == null ? "" : toE.optString("industry_name"))
					.put("fromuserName", fu == null ? "" : fu.name).put("touserName", tu == null ? "" : tu.name).put("networkCountry", n == null ? "" : n.optString("country"))
					.put("toBusinessIBNID", toE == null ? "" : toE.optString("ibnId")).put("fromBusinessIBNID", fromE == null ? "" : fromE.optString("ibnId"))
					.put("fromBusinessOwnerUserImage", fu == null ? "" : fu.imagePath).put("fromBusinessPosition", fromE == null ? "" : fromE.optString("position"))
					.put("networkIBNID", n == null ? "" : n.optString("ibnId")).put("toBusinessUserImage", tu == null ? "" : tu.imagePath)
					.put("fromBusinessUserIBNID", fu == null ? "" : fu.ibnId).put("postTitle", post == null ? "" : post.optString("title"))
					.put("postId", x.optString("postId")).put("isBlock", fromE != null && Views.blocked(q.st, "business", fromE.getInt("id"), me.id, "BLOCK"))
					.put("isNetworkDeleted", n == null).put("isPostDeleted", !x.optString("postId").isEmpty() && post == null);
			return J.o("referral", o);
		});
		r.on("responseReferral", q -> {
			User me = q.user();
			JSONObject x = q.st.table("referrals").get(q.s("referralId"));
			if (x == null || x.getInt("toUserId") != me.id) {
				throw new Fail("Referral not found.");
			}
			if (x.getString("status").equals("Closed")) {
				throw new Fail("This referral is already closed.");
			}
			x.put("status", "Closed").put("amount", q.s("amount").isEmpty() ? "0" : q.s("amount")).put("closed", Store.now());
			q.st.notify(x.getInt("fromUserId"), "Referral Closed", "Your referral was closed.", "B", x.getInt("toBusinessId"), "B", x.getInt("fromBusinessId"),
					String.valueOf(x.getInt("id")));
			return J.o("errormessage", "Referral closed successfully.");
		});
		r.on("mark_as_read_recived_referral_notification", q -> {
			User me = q.user();
			JSONObject x = q.st.table("referrals").get(q.s("refId"));
			if (x == null || x.getInt("toUserId") != me.id) {
				throw new Fail("Referral not found.");
			}
			x.put("readStatus", true);
			return null;
		});
	}

	/** The network of the request; network id "0" (sent from a business gallery or a post) means one the business shares with one of mine. */
	static JSONObject network(Req q, JSONObject to) {
		if (!q.s("network_id").equals("0")) {
			return q.st.table("networks").get(q.s("network_id"));
		}
		User me = q.user();
		for (JSONObject n : q.st.table("networks").all()) {
			List<String> members = q.st.networkBusinesses(n);
			if (to != null && members.contains(String.valueOf(to.getInt("id")))
					&& members.stream().anyMatch(id -> q.st.table("enterprises").get(id).optInt("ownerId") == me.id && !id.equals(String.valueOf(to.getInt("id"))))) {
				return n;
			}
		}
		return null;
	}

	static JSONObject item(Store st, JSONObject x) {
		JSONObject fromE = st.table("enterprises").get(x.getInt("fromBusinessId"));
		JSONObject toE = st.table("enterprises").get(x.getInt("toBusinessId"));
		JSONObject n = st.table("networks").get(x.getInt("networkId"));
		User fu = st.users.get(x.getInt("fromUserId")), tu = st.users.get(x.getInt("toUserId"));
		return J.o("amount", x.getString("amount"), "created_date_str", x.getString("created"), "from_business_id", String.valueOf(x.getInt("fromBusinessId")),
				"frombusinessImage", fromE == null ? "" : fromE.optString("imagePath"), "frombusinessName", fromE == null ? "" : fromE.optString("name"),
				"message", x.getString("message"), "network_id", String.valueOf(x.getInt("networkId")), "networkImagePath", n == null ? "" : n.optString("imagePath"),
				"network_name", n == null ? "" : n.optString("name"), "referralId", String.valueOf(x.getInt("id")), "status", x.getString("status"),
				"to_business_id", String.valueOf(x.getInt("toBusinessId")), "tobusinessName", toE == null ? "" : toE.optString("name"),
				"tobusinessImage", toE == null ? "" : toE.optString("imagePath"), "toUserId", String.valueOf(x.getInt("toUserId")),
				"readStatus", x.getBoolean("readStatus"), "userId", String.valueOf(x.getInt("fromUserId")), "toUserImage", tu == null ? "" : tu.imagePath,
				"fromUserImage", fu == null ? "" : fu.imagePath, "referralStatus", x.optString("referralStatus"));
	}

	/** Referrals sent to the businesses of that user. */
	static int receivedByUser(Store st, int userId) {
		return st.table("referrals").where(x -> x.optInt("toUserId") == userId).size();
	}

	/** Referrals the user sent. */
	static int sentByUser(Store st, int userId) {
		return st.table("referrals").where(x -> x.optInt("fromUserId") == userId).size();
	}

	static int receivedByBusiness(Store st, Object enterpriseId) {
		return st.table("referrals").where(x -> J.same(x.get("toBusinessId"), enterpriseId)).size();
	}

	static int closedByBusiness(Store st, Object enterpriseId) {
		return st.table("referrals").where(x -> J.same(x.get("toBusinessId"), enterpriseId) && x.optString("status").equals("Closed")).size();
	}

	static double closedAmountOfBusiness(Store st, Object enterpriseId) {
		double sum = 0;
		for (JSONObject x : st.table("referrals").where(x -> J.same(x.get("toBusinessId"), enterpriseId) && x.optString("status").equals("Closed"))) {
			sum += x.optDouble("amount", 0);
		}
		return sum;
	}

	static int sentInNetwork(Store st, Object networkId) {
		return st.table("referrals").where(x -> J.same(x.get("networkId"), networkId)).size();
	}

	static double closedAmountInNetwork(Store st, Object networkId) {
		double sum = 0;
		for (JSONObject x : st.table("referrals").where(x -> J.same(x.get("networkId"), networkId) && x.optString("status").equals("Closed"))) {
			sum += x.optDouble("amount", 0);
		}
		return sum;
	}
}
