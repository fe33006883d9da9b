/*
 * Public fields for one storage pool: type, volume count and capacities as text, parent link, the
 * primoridal field and an extras map.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class StoragePoolComponent {
	public Map additionalData = new HashMap();
	public String freeCapacity;
	public String id;
	public String name;
	public String no_volumes;
	public int parentComponentType;
	public String parentId;
	public String parentName;
	public String primoridal;
	public String totalCapacity;
	public String type;
	public String usedCapacity;
}
