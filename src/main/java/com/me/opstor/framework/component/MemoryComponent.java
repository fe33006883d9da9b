/*
 * Public fields for one memory module: capacity, type and status as text, parent link and an
 * extras map.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class MemoryComponent {
	public Map additionalData = new HashMap();
	public String capacity;
	public String id;
	public String name;
	public int parentComponentType;
	public String parentId;
	public String parentName;
	public String status;
	public String type;
}
