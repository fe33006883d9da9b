/*
 * Data holder for a chassis; callers set its public fields directly.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class ChassisComponent {
	public Map additionalData = new HashMap();
	public String id;
	public String manufacturer;
	public String model;
	public String name;
	public int parentComponentType;
	public String parentId;
	public String parentName;
	public String serialNumber;
	public String status;
	public String type;

	/**
	 * Always 4, regardless of the type field.
	 */
	public int getComponentType() {
		return 4;
	}
}
