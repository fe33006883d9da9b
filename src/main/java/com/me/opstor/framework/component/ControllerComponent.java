/*
 * Public fields describing one controller: identity, parent link, status, port counts per kind
 * (Ethernet, FC, SAS) and overall, plus an untyped extras map.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class ControllerComponent {
	public Map additionalData = new HashMap();
	public String description;
	public int ethernet_ports;
	public int fc_ports;
	public String id;
	public String location;
	public String manufacturer;
	public String moName;
	public String mode;
	public String model;
	public String name;
	public int no_ports;
	public int parentComponentType;
	public String parentId;
	public String parentName;
	public int sas_ports;
	public String serialnumber;
	public String status;
	public String vendor;
	public String version;
}
