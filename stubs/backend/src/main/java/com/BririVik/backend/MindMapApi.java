/* Part of the stand-in backend (see Main): the mind map of a member's businesses, networks, groups and radars. */
package com.BririVik.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MindMapApi {

	public static void register(Router r, Store s) {
		r.on("get_mind_map_level1_list", q -> {
			User me = q.user();
			Store st = q.st;
			List<JSONObject> ents = st.table("enterprises").where(e -> e.optInt("ownerId") == me.id);
			List<JSONObject> createdGroups = st.table("groups").where(g -> g.optInt("ownerId") == me.id);
			List<JSONObject> joinedGroups = st.table("groups").where(g -> g.optInt("ownerId") != me.id && st.groupMembers(g).contains(String.valueOf(me.id)));
			List<JSONObject> createdNets = st.table("networks").where(n -> n.optInt("ownerId") == me.id);
			List<JSONObject> joinedNets = st.table("networks").where(n -> n.optInt("ownerId") != me.id && NetworkApi.ownerIds(st, n).contains(String.valueOf(me.id)));
			int createdMembers = 0, joinedMembers = 0, createdNetBiz = 0, joinedNetBiz = 0;
			Set<String> dcm = new HashSet<>(), djm = new HashSet<>(), dnb = new HashSet<>(), djnb = new HashSet<>();
			for (JSONObject g : createdGroups) {
				createdMembers += st.groupMembers(g).size();
				dcm.addAll(st.groupMembers(g));
			}
			for (JSONObject g : joinedGroups) {
				joinedMembers += st.groupMembers(g).size();
				djm.addAll(st.groupMembers(g));
			}
			for (JSONObject n : createdNets) {
				createdNetBiz += st.networkBusinesses(n).size();
				dnb.addAll(st.networkBusinesses(n));
			}
			for (JSONObject n : joinedNets) {
				joinedNetBiz += st.networkBusinesses(n).size();
				djnb.addAll(st.networkBusinesses(n));
			}
			int[] follows = new int[4];
			List<JSONObject> walls = st.table("walls").where(w -> w.getInt("ownerId") == me.id);
			for (JSONObject w : walls) {
				JSONArray f = w.getJSONArray("follows");
				for (int i = 0; i < f.length(); i++) {
					String k = f.getJSONObject(i).getString("profileType");
					follows[k.equals("user") ? 0 : k.equals("business") ? 1 : k.equals("network") ? 2 : 3]++;
				}
			}
			return J.o("mind_map_level_1", J.o("joined_network_business_list_count", joinedNetBiz, "created_group_count", createdGroups.size(),
					"joined_group_count", joinedGroups.size(), "create_network_business_list_count", createdNetBiz, "joined_network_count", joinedNets.size(),
					"distinct_created_group_member_count", dcm.size(), "district_joined_group_member_count", djm.size(),
					"distrinct_network_business_list_count", dnb.size(), "joined_group_member_count", joinedMembers, "user_id", me.id,
					"distrinct_joined_network_business_list_count", djnb.size(), "enterprise_count", ents.size(), "created_group_member_count", createdMembers,
					"created_network_count", createdNets.size(), "group_follow_radar_count", follows[3], "user_follow_radar_count", follows[0],
					"radar_count", walls.size(), "business_follow_radar_count", follows[1], "network_follow_radar_count", follows[2],
					"image_path", me.imagePath, "user_name", me.name));
		});
		r.on("get_mind_map_level2_list", q -> {
			User me = q.user();
			Store st = q.st;
			JSONObject out = J.o("mind_map_user_details", details(me));
			JSONArray list = new JSONArray();
			int ents = st.table("enterprises").where(e -> e.optInt("ownerId") == me.id).size();
			int created = st.table("groups").where(g -> g.optInt("ownerId") == me.id).size();
			int joined = st.table("groups").where(g -> g.optInt("ownerId") != me.id && st.groupMembers(g).contains(String.valueOf(me.id))).size();
			int radars = st.table("walls").where(w -> w.getInt("ownerId") == me.id).size();
			switch (q.s("type")) {
				case "business":
					for (JSONObject e : st.table("enterprises").where(e -> e.optInt("ownerId") == me.id)) {
						List<JSONObject> nets = BusinessApi.networksOf(st, e);
						int own = (int) nets.stream().filter(n -> n.optInt("enterpriseId") == e.getInt("id")).count();
						list.put(J.o("enterpriseId", String.valueOf(e.getInt("id")), "enterpriseName", e.optString("name"), "createdNetworkCount", String.valueOf(own),
								"joinedNetworkCount", String.valueOf(nets.size() - own), "imagePath", e.optString("imagePath"), "networkListCount", String.valueOf(nets.size())));
					}
					out.put("mind_map_level_2_enterprise_list", list).put("enterprise_list_count", list.length()).put("group_count", created + joined)
							.put("radar_count", radars).put("joindedGroup_count", joined).put("createdGroup_count", created);
					break;
				case "group":
					for (JSONObject g : st.table("groups").where(g -> st.groupMembers(g).contains(String.valueOf(me.id)))) {
						list.put(J.o("groupId", String.valueOf(g.getInt("id")), "groupName", g.optString("name"), "groupOwnerId", String.valueOf(g.optInt("ownerId")),
								"GroupMemberCount", String.valueOf(st.groupMembers(g).size()), "imagePath", g.optString("imagePath")));
					}
					out.put("mind_map_level_2_group_list", list).put("enterprise_count", ents).put("group_list_count", list.length()).put("radar_count", radars);
					break;
				case "network":
					for (JSONObject n : st.table("networks").where(n -> NetworkApi.ownerIds(st, n).contains(String.valueOf(me.id)))) {
						list.put(J.o("cId", String.valueOf(n.getInt("id")), "networkName", n.optString("name"), "networkOwnerId", String.valueOf(n.optInt("ownerId")),
								"businessListCount", String.valueOf(st.networkBusinesses(n).size()), "imagePath", n.optString("imagePath")));
					}
					out.put("mind_map_level_2_network_list", list);
					break;
				case "radar":
					for (JSONObject w : st.table("walls").where(w -> w.getInt("ownerId") == me.id)) {
						list.put(J.o("wallName", w.getString("wallName"), "imagePath", w.getString("imagePath"),
								"radarDetailCount", String.valueOf(w.getJSONArray("follows").length()), "wallId", String.valueOf(w.getInt("id"))));
					}
					out.put("mind_map_level_2_radar_list", list).put("enterprise_count", ents).put("group_count", created + joined)
							.put("joindedGroup_count", joined).put("createdGroup_count", created);
					break;
				default:
					throw new Fail("Unknown type.");
			}
			if (list.length() == 0) {
				throw new Fail(0, NetworkApi.NO_RECORD, out);
			}
			return out;
		});
		r.on("get_mind_map_level3_list", q -> {
			User me = q.user();
			Store st = q.st;
			JSONObject out = J.o("mind_map_user_details", details(me));
			JSONArray list = new JSONArray();
			String id = q.s("id");
			switch (q.s("type")) {
				case "business": {
					JSONObject e = st.table("enterprises").get(id);
					for (JSONObject n : e == null ? new java.util.ArrayList<JSONObject>() : BusinessApi.networksOf(st, e)) {
						list.put(J.o("networkId", String.valueOf(n.getInt("id")), "networkName", n.optString("name"), "imagePath", n.optString("imagePath"),
								"businessListCount", String.valueOf(st.networkBusinesses(n).size()), "networkOwnerId", String.valueOf(n.optInt("ownerId"))));
					}
					out.put("mind_map_level_2_network_list", list).put("network_list_count", list.length());
					break;
				}
				case "group": {
					JSONObject g = st.table("groups").get(id);
					for (String u : g == null ? new java.util.ArrayList<String>() : st.groupMembers(g)) {
						User m = st.user(u);
						list.put(J.o("userId", u, "userName", m.name, "imagePath", m.imagePath));
					}
					out.put("mind_map_level_2_group_member_list", list).put("group_member_list_count", list.length());
					break;
				}
				case "radar": {
					JSONObject w = st.table("walls").get(id);
					JSONArray f = w == null || w.getInt("ownerId") != me.id ? new JSONArray() : w.getJSONArray("follows");
					for (int i = 0; i < f.length(); i++) {
						JSONObject p = st.profile(f.getJSONObject(i).getString("profileType"), f.getJSONObject(i).getString("profileId"));
						if (p != null) {
							list.put(J.o("id", String.valueOf(p.getInt("id")), "userName", p.getString("name"), "type", Views.upper(f.getJSONObject(i).getString("profileType")),
									"imagePath", p.getString("imagePath")));
						}
					}
					out.put("mind_map_level_3_radar_profile_details", list);
					break;
				}
				default:
					return out;
			}
			if (list.length() == 0) {
				throw new Fail(0, NetworkApi.NO_RECORD, out);
			}
			return out;
		});
		r.on("get_mind_map_level4_list", q -> {
			q.user();
			JSONObject n = q.st.table("networks").get(q.s("network_id"));
			if (n == null) {
				throw new Fail(NetworkApi.NO_RECORD);
			}
			JSONArray list = new JSONArray();
			for (String id : q.st.networkBusinesses(n)) {
				JSONObject e = q.st.table("enterprises").get(id);
				User o = q.st.users.get(e.optInt("ownerId"));
				list.put(J.o("enterpriseImage", e.optString("imagePath"), "enterpriseOwnerId", String.valueOf(e.optInt("ownerId")), "enterpriseId", id,
						"enterpriseName", e.optString("name"), "enterpriseOwnerImage", o == null ? "" : o.imagePath));
			}
			return J.o("mind_map_level_3_enterprise_member_list", list, "mind_map_network_details", J.o("networkId", String.valueOf(n.getInt("id")),
					"networkName", n.optString("name"), "enterpriseId", q.s("enterpriseId"), "imagePath", n.optString("imagePath")));
		});
	}

	static JSONObject details(User me) {
		return J.o("userId", String.valueOf(me.id), "userName", me.name, "imagePath", me.imagePath);
	}
}
