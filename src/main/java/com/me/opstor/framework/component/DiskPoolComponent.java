/*
 * Public fields for one disk pool: identity, parent link, status, type, disk count and capacities
 * as text, plus an untyped extras map.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class DiskPoolComponent {
	public Map additionalData = new HashMap();
	public String freecapacity;
	public String id;
	public String name;
	public int no_of_disks;
	public int parentComponentType;
	public String parentId;
	public String parentName;
	public String status;
	public String totalcapacity;
	public String type;
	public String usedcapacity;
}
