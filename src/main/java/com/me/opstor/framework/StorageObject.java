/*
 * Holds the components found on one device, grouped by their class's simple name and then by the
 * caller's key, in insertion order. It also keeps one status summary per component type, or per
 * type and sub-type, created on first request.
 */
package com.me.opstor.framework;

import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.component.StorageStatusSummary;
import com.me.opstor.framework.exception.StorageException;
import java.util.LinkedHashMap;
import java.util.Map;

/** The inventory of one storage system: its components by kind and key, and its status summaries. */
public class StorageObject {
	public StorageInstanceBuilder builder;
	public StorageException exception;
	public Map<String, Map<String, Object>> components = new LinkedHashMap<>();
	public Map<String, StorageStatusSummary> statusSummaries = new LinkedHashMap<>();

	public StorageObject(StorageInstanceBuilder builder, StorageException exception) {
		this.builder = builder;
		this.exception = exception;
	}

	public boolean registerComponent(String key, Object component) {
		if (component == null) {
			return false;
		}
		// A DiskComponent under key "d1" lands in components["DiskComponent"]["d1"]; a repeated
		// key replaces the earlier component.
		components.computeIfAbsent(component.getClass().getSimpleName(), k -> new LinkedHashMap<>()).put(key, component);
		return true;
	}

	public StorageStatusSummary getStorageStatusSummaryObject(int componentType, Long subType) {
		// Type 7 with sub-type 3 gives key "7.3"; a null sub-type gives "7".
		String key = subType == null ? String.valueOf(componentType) : componentType + "." + subType;
		StorageStatusSummary summary = statusSummaries.get(key);
		if (summary == null) {
			summary = new StorageStatusSummary();
			summary.type = componentType;
			summary.subType = subType;
			statusSummaries.put(key, summary);
		}
		return summary;
	}
}
