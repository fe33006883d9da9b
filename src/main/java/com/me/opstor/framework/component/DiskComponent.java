/*
 * Public fields for one disk: identity, parent link, capacities held as text, health and online
 * state, plus an untyped map for extra values.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class DiskComponent {
	public Map additionalData = new HashMap();
	public String associtedPool;
	public String configuredCapacity;
	public String description;
	/**
	 * The online states listed for a disk; onlineStatus defaults to the first of them.
	 */
	public String[] diskOnlineStatus = { "online", "offline", "spare" };
	public String diskType;
	public String firmwareVersion;
	public String freeCapacity;
	/**
	 * True for every new disk unless a caller clears it.
	 */
	public boolean generateDefaultEvent = true;
	public String healthStatus;
	public String id;
	public String location;
	public String manufacturer;
	public String moName;
	public String model;
	public String name;
	public String onlineStatus = "online";
	public int parentComponentType;
	public String parentId;
	public String parentName;
	public String rawCapacity;
	public String removalCondition;
	public String serialNumber;
	public String speed;
	public String temperature;
	public String usedCapacity;
	public String vendor;
	public String wwn;
}
