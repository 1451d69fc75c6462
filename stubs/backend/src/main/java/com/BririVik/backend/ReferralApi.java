/* Part of the stand-in backend (see Main): §P referrals (business leads passed inside a network). */
package com.BririVik.backend;

import org.json.JSONObject;

public class ReferralApi {

	public static void register(Router r, Store s) {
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
