/*
 * Keeps one shared instance that holds, per poll id, the instance names to skip. Callers fill the
 * public map directly.
 */
package com.me.opstor.performance.testconnection;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Instances the user chose not to collect, per poll id.
 */
public class MonitorInstanceCacheHandler {

	private static MonitorInstanceCacheHandler instance = new MonitorInstanceCacheHandler();

	public Map<Long, Set<String>> ignoredInstances = new HashMap<>();

	public static MonitorInstanceCacheHandler getInstance() {
		return instance;
	}

	public boolean isInstanceIgnored(Long pollId, String instanceName) {
		Set<String> ignored = ignoredInstances.get(pollId);
		// A poll id with no entry means nothing is ignored.
		return ignored != null && ignored.contains(instanceName);
	}
}
