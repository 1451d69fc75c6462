/* Part of the stand-in backend (see Main): a member. */
package com.BririVik.backend;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class User {
	public int id;
	public String ibnId = "";
	public String email = "";
	public String password = "";
	public String name = "";
	public String socialMediaId = "";
	public String socialMediaType = "";
	public boolean fromSocialMedia;
	/** IBN id of the member who sponsored this one. */
	public String sponsorIbnId = "";
	public String imagePath = "";
	public String coverImage = "";
	public String themeColor = "blue";
	public String saysBgId = "303";
	public boolean showTutorial = true;
	public String languageId = "1";
	/** Only a test sets these (POST /test/set_flag). */
	public boolean paidUser;
	public boolean clubManager;
	public boolean contributor;
	/** Membership past its end: still open during the grace period, closed once expired. Only a test sets these. */
	public boolean onGracePeriod;
	public boolean membershipExpired;
	/** The branded app whose codes this member manages (club manager screens). */
	public String appId = "";
	/** Bundle ids of the apps this member may not use. */
	public final Set<String> blockedApps = new HashSet<>();
	/** Free profile fields under their JSON keys (country, region, mobile, gender, about, privacyId, ...). */
	public JSONObject profile = new JSONObject();
	public String createdDate = "";
	public String latitude = "";
	public String longitude = "";
	/** Per-user notification switches (1 on, 0 off). */
	public final Map<String, Integer> notifySettings = new LinkedHashMap<>();

	public String country() {
		return profile.optString("country", "");
	}

	public String region() {
		return profile.optString("region", "");
	}

	public String work() {
		return profile.optString("work", "");
	}
}
