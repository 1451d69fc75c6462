/* Part of the stand-in backend (see Main): activation codes, app access and member reports (club-manager screens). */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class AdminApi {

	static final SecureRandom RANDOM = new SecureRandom();
	static final String NOT_MANAGER = "Only a club manager can do this.";

	public static void register(Router r, Store s) {
		r.on("generate_activation_code", q -> {
			User u = manager(q);
			JSONObject app = app(q.s("applicationId"));
			int count = q.i("count");
			if (count < 1 || count > 1000) {
				throw new Fail("Maximum number up to 1000");
			}
			for (int i = 0; i < count; i++) {
				q.st.table("activationCodes").add(J.o("activationCode", newCode(q.st), "appId", app.getString("appId"), "issuerUserId", u.id,
						"issuerIbnId", u.ibnId, "isClubAdminCodeRequest", q.b("isClubAdminCodeRequest"), "isUsed", false, "usedByUserId", "",
						"created", Store.now()));
			}
			return J.o("errormessage", count + " activation codes generated successfully.");
		});
		r.on("get_list_of_used_code", q -> {
			manager(q);
			return J.o("list", codes(q.st, q.s("appId"), false));
		});
		r.on("get_list_of_club_manager_activation_code", q -> {
			manager(q);
			return J.o("list", codes(q.st, q.s("appId"), true));
		});
		r.on("generate_pdf_by_app_id", q -> pdf(q, false));
		r.on("generate_member_joined_pdf_by_app_id", q -> pdf(q, true));
		r.on("get_all_app_list", q -> {
			q.user();
			JSONObject app = new JSONObject(Store.data("app.json"));
			return J.o("deviceList", J.a(J.o("appName", app.getString("appName"), "appId", app.getString("appId"))));
		});
		r.on("add_access_for_app", q -> access(q, true));
		r.on("remove_access_for_app", q -> access(q, false));
		r.on("get_user_of_app", q -> {
			manager(q);
			app(q.s("appId"));
			String filter = q.s("filter");
			String sdate = q.s("sdate"), edate = q.s("edate");
			Map<String, Integer> counts = new TreeMap<>();
			for (User u : q.st.users.values()) {
				String d = u.createdDate.substring(0, 10);
				if (filter.equals("year")) {
					counts.merge(d.substring(0, 4), 1, Integer::sum);
				} else if (filter.equals("month")) {
					if (sdate.length() >= 4 && d.startsWith(sdate.substring(0, 4))) {
						counts.merge(d.substring(5, 7), 1, Integer::sum);
					}
				} else if ((sdate.isEmpty() || d.compareTo(day(sdate)) >= 0) && (edate.isEmpty() || d.compareTo(day(edate)) <= 0)) {
					counts.merge(d.substring(8, 10), 1, Integer::sum);
				}
			}
			JSONArray years = new JSONArray(), months = new JSONArray(), days = new JSONArray();
			String[] names = DateFormatSymbols.getInstance(Locale.ENGLISH).getMonths();
			for (Map.Entry<String, Integer> e : counts.entrySet()) {
				String c = String.valueOf(e.getValue());
				if (filter.equals("year")) {
					years.put(J.o("year", e.getKey(), "userCount", c));
				} else if (filter.equals("month")) {
					months.put(J.o("month", names[Integer.parseInt(e.getKey()) - 1], "userCount", c));
				} else {
					days.put(J.o("day", String.valueOf(Integer.parseInt(e.getKey())), "userCount", c));
				}
			}
			return J.o("yearList", years, "monthList", months, "dayList", days);
		});
	}

	/** A date sent as year-month-day, the month without its leading zero ("2024-3-31"), as yyyy-MM-dd. */
	static String day(String ymd) {
		String[] p = ymd.split("-");
		return String.format("%04d-%02d-%02d", Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
	}

	static User manager(Req q) {
		User u = q.user();
		if (!u.clubManager) {
			throw new Fail(NOT_MANAGER);
		}
		return u;
	}

	static JSONObject app(String appId) {
		JSONObject app = new JSONObject(Store.data("app.json"));
		if (!app.getString("appId").equals(appId)) {
			throw new Fail("Please select an application.");
		}
		return app;
	}

	static String newCode(Store st) {
		String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		while (true) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < 8; i++) {
				b.append(abc.charAt(RANDOM.nextInt(abc.length())));
			}
			String c = b.toString();
			if (st.table("activationCodes").first(x -> x.getString("activationCode").equals(c)) == null) {
				return c;
			}
		}
	}

	static JSONArray codes(Store st, String appId, boolean clubAdmin) {
		JSONObject app = new JSONObject(Store.data("app.json"));
		JSONArray out = new JSONArray();
		for (JSONObject c : st.table("activationCodes").where(x -> x.getString("appId").equals(appId) && x.getBoolean("isClubAdminCodeRequest") == clubAdmin)) {
			User by = st.user(c.optString("usedByUserId"));
			out.put(J.o("isUsed", c.getBoolean("isUsed"), "isFromSocialMedia", by != null && by.fromSocialMedia, "ibnId", by == null ? "" : by.ibnId,
					"activationCode", c.getString("activationCode"), "emailAddress", by == null ? "" : by.email, "userName", by == null ? "" : by.name,
					"usedByUserId", c.optString("usedByUserId"), "appName", app.getString("appName")));
		}
		return out;
	}

	static JSONObject pdf(Req q, boolean joined) {
		User u = manager(q);
		JSONObject app = app(q.s("appId"));
		List<String> lines = new ArrayList<>();
		for (Object o : codes(q.st, app.getString("appId"), false)) {
			JSONObject c = (JSONObject) o;
			if (!joined) {
				lines.add(c.getString("activationCode") + "   " + (c.getBoolean("isUsed") ? "used by " + c.getString("userName") : "not used"));
			} else if (c.getBoolean("isUsed")) {
				lines.add(c.getString("userName") + "   " + c.getString("ibnId") + "   " + c.getString("emailAddress") + "   " + c.getString("activationCode"));
			}
		}
		String title = (joined ? "Members joined - " : "Activation codes - ") + app.getString("appName") + " - " + Store.now();
		String url = q.st.saveFile(joined ? "members_joined.pdf" : "activation_codes.pdf", Pdf.text(title, lines));
		q.st.table("mails").add(J.o("to", u.email, "subject", title, "body", url, "date", Store.now()));
		return J.o("errormessage", "The report has been sent to your email address", "emailId", u.email, "pdfUrl", url);
	}

	static JSONObject access(Req q, boolean allow) {
		manager(q);
		JSONObject app = app(q.s("appId"));
		User t = q.st.userByLogin(q.s("ibnId").isEmpty() ? q.s("emailAddress") : q.s("ibnId"));
		if (t == null) {
			throw new Fail("User not found.");
		}
		if (allow) {
			t.blockedApps.remove(app.getString("bundleId"));
		} else {
			t.blockedApps.add(app.getString("bundleId"));
		}
		return J.o("errormessage", allow ? "Access granted successfully." : "Access removed successfully.");
	}
}
