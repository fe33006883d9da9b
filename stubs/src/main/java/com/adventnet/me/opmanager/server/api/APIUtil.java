// Stand-in for the host's JSON helpers: org.json objects to Map/List (decimals as Double) and back.
package com.adventnet.me.opmanager.server.api;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class APIUtil {
	private static final APIUtil INSTANCE = new APIUtil();

	public static APIUtil getInstance() {
		return INSTANCE;
	}

	public Map JSONObjectToMap(JSONObject json) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (String key : json.keySet()) {
			map.put(key, convert(json.get(key)));
		}
		return map;
	}

	public List JSONArrayToList(JSONArray json) {
		List<Object> list = new ArrayList<>();
		for (int i = 0; i < json.length(); i++) {
			list.add(convert(json.get(i)));
		}
		return list;
	}

	public String mapToJSON(Map map) {
		return new JSONObject(map).toString();
	}

	/** Nested objects become Map, arrays List, decimals Double; integers stay Integer/Long, JSON null stays JSONObject.NULL. */
	private Object convert(Object value) {
		if (value instanceof JSONObject) {
			return JSONObjectToMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return JSONArrayToList((JSONArray) value);
		}
		if (value instanceof BigDecimal || value instanceof Float) {
			return ((Number) value).doubleValue();
		}
		return value;
	}
}
