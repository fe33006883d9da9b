/*
 * Public fields for one node: IP address, status, capacities as text, drive count, parent name and
 * an untyped extras map.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class NodeComponent {
	public Map additionalData = new HashMap();
	public String freeCapacity;
	public String id;
	public String ipAddress;
	public String name;
	public int noOfDrives;
	public String parentName;
	public String status;
	public String totalCapacity;
	public String usedCapacity;
}
