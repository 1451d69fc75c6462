/* Part of the stand-in backend (see Main): a table of JSON rows with an id counter. */
package com.BririVik.backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Table {
	private final Map<Integer, JSONObject> rows = new LinkedHashMap<>();
	private int next = 1;

	/** Stores the row under a new id (written into the row as "id") and returns it. */
	public JSONObject add(JSONObject row) {
		int id = next++;
		row.put("id", id);
		rows.put(id, row);
		return row;
	}

	public JSONObject get(int id) {
		return rows.get(id);
	}

	/** The row of that id (a numeric string), or null. */
	public JSONObject get(String id) {
		try {
			return id == null || id.trim().isEmpty() ? null : rows.get((int) Double.parseDouble(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public JSONObject remove(int id) {
		return rows.remove(id);
	}

	public List<JSONObject> all() {
		return new ArrayList<>(rows.values());
	}

	public List<JSONObject> where(Predicate<JSONObject> p) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : rows.values()) {
			if (p.test(r)) {
				out.add(r);
			}
		}
		return out;
	}

	public JSONObject first(Predicate<JSONObject> p) {
		for (JSONObject r : rows.values()) {
			if (p.test(r)) {
				return r;
			}
		}
		return null;
	}

	public void removeIf(Predicate<JSONObject> p) {
		rows.values().removeIf(p);
	}

	public int size() {
		return rows.size();
	}
}
