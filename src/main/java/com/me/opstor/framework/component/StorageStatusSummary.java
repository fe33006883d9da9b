package com.me.opstor.framework.component;

import java.util.LinkedHashMap;
import java.util.Map;

/** Count of components per status text for one component type (and hardware sub-type). */
public class StorageStatusSummary {
	public int type;
	public Long subType;
	/**
	 * Insertion order is kept, so statuses list in the order first seen.
	 */
	public Map<String, Integer> statusCount = new LinkedHashMap<>();
}
