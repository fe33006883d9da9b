/*
 * Public fields for one hardware item: a numeric hardwareType, current value, status, location and
 * parent link, plus an untyped extras map.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class HardwareComponent {
	public Map additionalData = new HashMap();
	public String currentValue;
	public long hardwareType;
	public String id;
	public String location;
	public String name;
	public int parentComponentType;
	public String parentId;
	public String parentName;
	public String status;
}
