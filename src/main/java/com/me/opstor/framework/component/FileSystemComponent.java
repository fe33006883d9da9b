/*
 * Public fields for one file system: identity, parent link, status, type, read-only flag and
 * capacities, all as text, plus an untyped extras map.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class FileSystemComponent {
	public Map additionalData = new HashMap();
	public String freeCapacity;
	public String id;
	public String isReadonly;
	public String name;
	public int parentComponentType;
	public String parentId;
	public String parentName;
	public String status;
	public String totalCapacity;
	public String type;
	public String usedCapacity;
}
