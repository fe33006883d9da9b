package com.me.opstor.framework.db;

import java.util.HashMap;
import java.util.Map;

public class StorageDBCache {

	/**
	 * Records name -> id under the component type (7 = disk) in the caller's map of type to
	 * (name -> id) maps.
	 */
	public static void addToTypeVsNameIdMap(Map typeVsNameIdMap, int type, String name, long id) {
		// Keys are boxed Integers, so a Long key would not find them.
		Map nameVsId = (Map) typeVsNameIdMap.get(type);
		if (nameVsId == null) {
			nameVsId = new HashMap();
			typeVsNameIdMap.put(type, nameVsId);
		}
		// A repeated name replaces its id.
		nameVsId.put(name, id);
	}
}
