/*
 * Public fields for one disk shelf: health and online state, location, serial number, parent link
 * and an extras map.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class ShelfComponent {
	public Map additionalData = new HashMap();
	public String healthstate;
	public String id;
	public String location;
	public String name;
	public String onlineState;
	public int parentComponentType;
	public String parentId;
	public String parentName;
	public String serialNumber;
}
