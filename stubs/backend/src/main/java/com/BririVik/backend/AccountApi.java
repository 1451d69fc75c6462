/* Part of the stand-in backend (see Main): sign-in, sign-up, sessions and account settings; the test-only flag route. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

public class AccountApi {

	static final String NOT_REGISTERED = "Email is not registered. Please sign up first.";
	static final String WRONG_PASSWORD = "Invalid password. Please try again.";
	static final String APP_BLOCKED = "User is block for this application. You may use activation code get permission to access this application.";
	static final String BAD_SPONSOR = "Invalid sponsor ID.";
	static final String BAD_CODE = "Invalid activation code.";
	static final String MEMBERSHIP_EXPIRED = "Your membership is not activated/expired. Do you want to active/renew it now?";
	static final String EXPIRED_TEXT = "Your membership has expired. Please ask your club manager to renew it.";
	static final String GRACE_TEXT = "Your membership has expired and is in its grace period. Please renew it soon.";

	public static void register(Router r, Store s) {
		r.on("login", q -> login(q));
		r.on("login_using_qrcode", q -> loginUsingQrCode(q));
		r.on("set_qrcode_scan_result", q -> {
			User u = q.user();
			JSONObject w = q.st.table("qrLogins").first(x -> x.getString("deviceId").equals(q.s("deviceId"))
					&& x.getString("deviceAuthToken").equals(q.s("device_auth_token")));
			if (w == null) {
				throw new Fail("This QR code is no longer valid.");
			}
			w.put("userId", u.id);
			return J.o("errormessage", "The device is signed in.");
		});
		r.on("logout", q -> {
			q.st.sessions.remove(q.s("authToken"));
			return J.o("errormessage", "Logged out successfully.");
		});
		r.on("login_activity", q -> {
			q.user();
			Store.Session ss = q.st.sessions.get(q.s("authToken"));
			ss.deviceName = q.s("deviceName");
			ss.deviceOS = q.s("deviceOS");
			if (!q.s("bundle_identifier").isEmpty()) {
				ss.bundle = q.s("bundle_identifier");
			}
			JSONObject app = new JSONObject(Store.data("app.json"));
			return J.o("android_app_version", app.getString("android_app_version"), "android_store_url", app.getString("android_store_url"));
		});
		r.on("logged_in_device", q -> {
			User u = q.user();
			JSONObject app = new JSONObject(Store.data("app.json"));
			JSONArray list = new JSONArray();
			for (Store.Session ss : q.st.sessions.values()) {
				if (ss.userId == u.id) {
					list.put(J.o("appName", app.getString("appName"), "id", String.valueOf(ss.id), "deviceType", ss.deviceType,
							"authToken", ss.token, "loginDate", ss.loginDate, "bundleIdentifier", ss.bundle, "createdDate", ss.loginDate,
							"deviceId", ss.deviceId, "deviceName", ss.deviceName, "deviceOS", ss.deviceOS));
				}
			}
			return J.o("deviceList", list);
		});
		r.on("logged_out_from_device", q -> {
			User u = q.user();
			String mine = q.s("authToken");
			boolean all = q.b("logOutFromAllDevice");
			String device = q.s("deviceId"); // the "id" of a logged_in_device row
			q.st.sessions.values().removeIf(ss -> ss.userId == u.id && !ss.token.equals(mine) && (all || String.valueOf(ss.id).equals(device)));
			return J.o("errormessage", "Logged out from the device.");
		});
		r.on("registration", q -> registration(q));
		r.on("forgot_password", q -> {
			User u = q.st.userByLogin(q.s("user_login_id"));
			if (u == null || u.email.isEmpty()) {
				throw new Fail(NOT_REGISTERED);
			}
			u.password = UUID.randomUUID().toString().substring(0, 8);
			q.st.table("mails").add(J.o("to", u.email, "subject", "Your new password", "body", "Your new password is " + u.password, "date", Store.now()));
			return J.o("errormessage", "A new password has been sent to your email address.");
		});
		r.on("changePassword", q -> {
			User u = q.user();
			if (!u.password.isEmpty() && !u.password.equals(q.s("actualPassword"))) {
				throw new Fail("Your old password is incorrect.");
			}
			if (q.s("newPassword").isEmpty()) {
				throw new Fail("Please enter a new password.");
			}
			u.password = q.s("newPassword");
			return J.o("errormessage", "Password changed successfully.");
		});
		r.on("verify_sponsor_id", q -> {
			User sp = q.st.userByLogin(q.s("sponsor_id"));
			if (sp == null) {
				throw new Fail(BAD_SPONSOR);
			}
			return J.o("ibnid", sp.ibnId);
		});
		r.on("verify_activation_code", q -> {
			JSONObject code = freeCode(q.st, q.s("activationCode"));
			if (code == null) {
				throw new Fail(BAD_CODE);
			}
			if (q.b("isPrivateBrandAllowAccess")) {
				User u = q.st.userByLogin(q.s("userLoginId"));
				if (u == null) {
					throw new Fail(NOT_REGISTERED);
				}
				u.blockedApps.remove(q.s("bundleId"));
				useCode(code, u);
				return J.o("errormessage", "Access granted.");
			}
			return J.o("ibnId", code.getString("issuerIbnId"));
		});
		r.on("renew_membership", q -> {
			User u = q.user();
			// A renewal request is kept; it makes no one a paid member.
			q.st.table("renewals").add(J.o("userId", u.id, "bundle", q.s("bundle_indentifier"), "date", Store.now()));
			return J.o("errormessage", "Your request to renew the membership has been received.");
		});
		r.on("update_tutorial_flag", q -> {
			User u = q.user();
			u.showTutorial = q.b("show_tutorial");
			return null;
		});
		r.on("get_latest_web_says_count", q -> {
			User u = q.user();
			return J.o("ispasswordexists", !u.password.isEmpty(), "count", String.valueOf(QuickBloxApi.unreadFor(q.st, u)),
					"profile_image_path", u.imagePath, "isContributor", String.valueOf(u.contributor), "name", u.name,
					"app_id", u.appId, "is_club_manager", u.clubManager, "is_paid_user", u.paidUser, "is_on_grace_period", u.onGracePeriod, "theme_color", u.themeColor,
					"image_details", new JSONArray());
		});
		r.on("required_to_create_net_ent", q -> {
			User u = q.user();
			boolean anyBusiness = q.st.table("enterprises").first(e -> e.optInt("ownerId") == u.id) != null;
			boolean anyNetwork = q.st.table("networks").first(n -> n.optInt("ownerId") == u.id) != null;
			JSONArray groups = new JSONArray();
			for (JSONObject g : q.st.table("groups").all()) {
				if (q.st.groupMembers(g).contains(String.valueOf(u.id)) && !g.optString("dialogId").isEmpty()) {
					groups.put(J.a(g.getString("dialogId")));
				}
			}
			JSONArray networks = new JSONArray();
			for (JSONObject n : q.st.table("networks").all()) {
				for (String e : q.st.networkBusinesses(n)) {
					JSONObject ent = q.st.table("enterprises").get(e);
					if (ent != null && ent.optInt("ownerId") == u.id && !n.optString("dialogId").isEmpty()) {
						networks.put(J.a(n.getString("dialogId")));
						break;
					}
				}
			}
			return J.o("isAnyEnterpriseCreated", anyBusiness, "isAnyNetworkCreated", anyNetwork, "chatJabber", groups, "networkChatJabber", networks);
		});
		r.on("change_theme_for_user", q -> {
			User u = q.user();
			String c = q.s("theme_color");
			if (!c.equals("blue") && !c.equals("green") && !c.equals("dark_blue")) {
				throw new Fail("Unknown theme.");
			}
			u.themeColor = c;
			return J.o("errormessage", "Theme changed successfully.");
		});
		r.on("set_user_gps_location", q -> {
			User u = q.user();
			u.latitude = q.s("latitude");
			u.longitude = q.s("longitude");
			u.profile.put("gpsCountry", q.s("country")).put("gpsState", q.s("state")).put("gpsCity", q.s("city"));
			return null;
		});

		// Test-only (never called by the app): sets a member's paid, club-manager or membership flag.
		r.test("set_flag", q -> {
			User u = q.st.userByLogin(q.s("email"));
			if (u == null) {
				throw new Fail(404, "no such member");
			}
			boolean v = q.b("value");
			switch (q.s("flag")) {
				case "is_paid_user":
					u.paidUser = v;
					break;
				case "is_club_manager":
					u.clubManager = v;
					u.appId = v ? new JSONObject(Store.data("app.json")).getString("appId") : "";
					break;
				case "is_on_grace_period":
					u.onGracePeriod = v;
					break;
				case "is_membership_expired":
					u.membershipExpired = v;
					break;
				default:
					throw new Fail(400, "unknown flag");
			}
			return J.o("ok", true, "userId", u.id);
		});
	}

	static JSONObject login(Req q) {
		String login = q.s("user_login_id");
		boolean social = q.b("isFromSocialMedia");
		User u = q.st.userByLogin(login);
		if (u == null) {
			throw new Fail(NOT_REGISTERED);
		}
		if (!social && !u.password.equals(q.s("password"))) {
			throw new Fail(WRONG_PASSWORD);
		}
		if (social && !u.fromSocialMedia && !u.password.equals(q.s("password"))) {
			throw new Fail(WRONG_PASSWORD);
		}
		String bundle = q.s("bundle_indentifier", "bundle_identifier");
		if (u.blockedApps.contains(bundle)) {
			throw new Fail(APP_BLOCKED);
		}
		if (u.membershipExpired) {
			throw new Fail(0, MEMBERSHIP_EXPIRED, J.o("errorDisplayMessage", EXPIRED_TEXT));
		}
		Store.Session ss = q.st.newSession(u);
		ss.deviceId = q.s("deviceId");
		ss.deviceType = q.s("deviceType");
		ss.bundle = bundle;
		if (!q.s("languageId").isEmpty()) {
			u.languageId = q.s("languageId");
		}
		int unread = q.st.table("notifications").where(n -> n.optInt("userId") == u.id && !n.optBoolean("readStatus")).size();
		JSONArray custom = new JSONArray();
		for (JSONObject st : q.st.table("stickers").where(x -> x.optInt("userId") == u.id)) {
			custom.put(J.o("id", st.getInt("id"), "userId", u.id, "categoryId", st.optString("categoryId"), "stickerImageUrl", st.getString("stickerImageUrl")));
		}
		return J.o("errorDisplayMessage", u.onGracePeriod ? GRACE_TEXT : "", "isFromSocialMedia", u.fromSocialMedia, "user_login_id", login, "authToken", ss.token, "userId", String.valueOf(u.id),
				"emailAddress", u.email, "ibnid", u.ibnId, "currentUtcDateTime", Store.now(), "is_contributer", u.contributor,
				"show_tutorial", u.showTutorial, "notificationcount", String.valueOf(unread), "is_paid_user", u.paidUser,
				"user_information", J.o("qrCode", QrCode.url(q.st, "U#" + u.id), "login_user_name", u.name, "imagePath", u.imagePath,
						"theme_color", u.themeColor, "work", u.work(), "country", u.country(), "says_bg_id", u.saysBgId),
				"stickers", J.o("adminStickers", new JSONArray(), "customStickers", custom));
	}

	static JSONObject loginUsingQrCode(Req q) {
		String device = q.s("deviceId");
		if (device.isEmpty()) {
			throw new Fail("Device id is missing.");
		}
		Table t = q.st.table("qrLogins");
		JSONObject w = t.first(x -> x.getString("deviceId").equals(device));
		if (w == null) {
			w = t.add(J.o("deviceId", device, "deviceAuthToken", UUID.randomUUID().toString().replace("-", "").substring(0, 16), "userId", 0));
		}
		if (w.optInt("userId") > 0) {
			User u = q.st.users.get(w.getInt("userId"));
			t.remove(w.getInt("id"));
			if (u != null) {
				return J.o("isLogin", true, "QRCode", "", "isFromSocialMedia", u.fromSocialMedia,
						"userLoginId", u.fromSocialMedia ? u.socialMediaId : u.email, "password", u.password);
			}
		}
		return J.o("isLogin", false, "QRCode", QrCode.url(q.st, "Q#" + device + "#" + w.getString("deviceAuthToken")));
	}

	static JSONObject registration(Req q) {
		String email = q.s("emailAddress");
		String socialId = q.s("socialMediaId");
		if (email.isEmpty() && socialId.isEmpty()) {
			throw new Fail("Please enter your email address.");
		}
		if (!email.isEmpty() && q.st.userByLogin(email) != null) {
			throw new Fail("Email is already registered.");
		}
		if (!socialId.isEmpty() && q.st.userByLogin(socialId) != null) {
			throw new Fail("This account is already registered.");
		}
		if (socialId.isEmpty() && q.s("password").isEmpty()) {
			throw new Fail("Please enter a password.");
		}
		JSONObject code = null;
		String sponsor;
		if (!q.s("activationCode").isEmpty()) {
			code = freeCode(q.st, q.s("activationCode"));
			if (code == null) {
				throw new Fail(BAD_CODE);
			}
			sponsor = code.getString("issuerIbnId");
		} else {
			User sp = q.st.userByLogin(q.s("user_sponser_id_text"));
			if (sp == null) {
				throw new Fail(BAD_SPONSOR);
			}
			sponsor = sp.ibnId;
		}
		User u = q.st.addUser(q.s("name"), email, q.s("password"), sponsor);
		u.socialMediaId = socialId;
		u.socialMediaType = q.s("socialMediaType");
		u.fromSocialMedia = !socialId.isEmpty();
		String mobile = q.obj("user_detail").optString("mobile", "");
		if (!mobile.isEmpty()) {
			u.profile.put("mobile", mobile);
		}
		if (code != null) {
			useCode(code, u);
		}
		NotificationApi.welcome(q.st, u);
		return J.o("errormessage", "Registration successful.", "isFromSocialMedia", u.fromSocialMedia);
	}

	/** An activation code issued by the app's generate-activation-code job and not used yet. */
	static JSONObject freeCode(Store st, String code) {
		return code.isEmpty() ? null : st.table("activationCodes").first(c -> c.getString("activationCode").equals(code) && !c.optBoolean("isUsed"));
	}

	static void useCode(JSONObject code, User u) {
		code.put("isUsed", true).put("usedByUserId", String.valueOf(u.id)).put("usedDate", Store.now());
	}

	/** Ids as a list of strings. */
	static ArrayList<String> ids(JSONArray a) {
		ArrayList<String> out = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) {
			out.add(String.valueOf(a.get(i)));
		}
		return out;
	}
}
