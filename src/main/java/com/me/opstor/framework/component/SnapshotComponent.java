/*
 * Public fields for one snapshot: creation time and size as text, serial number, parent link and
 * an extras map.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class SnapshotComponent {
	public Map additionalData = new HashMap();
	public String creationTime;
	public String id;
	public String name;
	public int parentComponentType;
	public String parentId;
	public String parentName;
	public String serialNumber;
	public String size;
}
