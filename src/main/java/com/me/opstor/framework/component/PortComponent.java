/*
 * Public fields for one port: IQN, WWN and MAC identifiers, MTU, speed and status as text, a
 * numeric type and parent link, plus an extras map.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class PortComponent {
	public Map additionalData = new HashMap();
	public String id;
	public String iqn;
	public String macAddress;
	public String moName;
	public String mtu;
	public String name;
	public int parentComponentType;
	public String parentId;
	public String parentName;
	public String speed;
	public String status;
	public long type;
	public String wwn;
}
