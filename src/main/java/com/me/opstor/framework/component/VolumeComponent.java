/*
 * Public fields for one volume: status, type, capacities, bandwidth limit, creation time and
 * serial number as text, parent link and an untyped extras map.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class VolumeComponent {
	public Map additionalData = new HashMap();
	public String bandwidthlimit;
	public String creationTime;
	public String freeCapacity;
	public String id;
	public String name;
	public int parentComponentType;
	public String parentId;
	public String parentName;
	public String serialNumber;
	public String status;
	public String totalCapacity;
	public String usedCapacity;
	public String volumetype;
}
