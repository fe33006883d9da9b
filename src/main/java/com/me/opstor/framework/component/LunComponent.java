/*
 * Public fields for one LUN: id, name, parent name, health and capacities as text, plus an extras
 * map.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class LunComponent {
	public Map additionalData = new HashMap();
	public String configuredCapacity;
	public String freeCapacity;
	public String healthstatus;
	public String id;
	public String name;
	public String parentName;
	public String usedCapacity;
}
