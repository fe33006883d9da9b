/*
 * The constructor walks a list of maps and files each item into one of the public lists according
 * to the shape of its "name" value. The forController lookups then filter the controller-child
 * lists by the part of the name before the dot. Items with no name, with more than one dot, or
 * with an unrecognised prefix land in no list.
 */
package com.me.opstor.utils.storageapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The items of the 1.x "hardware" list sorted by name: "CH0" chassis, "CT0" controllers, and
 * "X.Y" items below them sorted on Y (FC, SAS, ETH ports, FAN, TMP, PWR, BAY).
 */
public class PureStorageHardwareObject {
	/**
	 * Only the constructor fills these lists, and each one keeps the order of the input list.
	 */
	public List<HardwareObject> controllerdetails = new ArrayList<>();
	public List<HardwareObject> chassisdetails = new ArrayList<>();
	public List<ControllerComponents> fcComponentlist = new ArrayList<>();
	public List<ControllerComponents> sasComponentlist = new ArrayList<>();
	public List<ControllerComponents> ethernetcomponentlist = new ArrayList<>();
	public List<ControllerComponents> coolingcomponentlist = new ArrayList<>();
	public List<ControllerComponents> temperaturecomponentlist = new ArrayList<>();
	public List<ChassisComponents> drivelist = new ArrayList<>();
	public List<ChassisComponents> powermodulelist = new ArrayList<>();

	public static class HardwareObject {
		public Object name;
		public Object serial;
		public Object model;
		public Object status;
		public Object speed;
		public Object index;
		public Object voltage;
		public Object temperature;
	}

	/**
	 * Represents a port, fan or temperature sensor under a controller; controllername and name are
	 * the two halves of the item name, so "CT0.FC1" gives CT0 and FC1.
	 */
	public static class ControllerComponents {
		public HardwareObject obj;
		public String controllername;
		public String name;
	}

	/**
	 * Represents a power module or drive bay. parentName is the part before the dot, so "CH0.BAY3"
	 * gives CH0, and the part after the dot is kept only in obj.name.
	 */
	public static class ChassisComponents {
		public HardwareObject obj;
		public String parentName;
	}

	public PureStorageHardwareObject(List hardwareList) {
		for (Object o : hardwareList) {
			Map item = (Map) o;
			// An item with no name is skipped, because the name alone decides which list it joins.
			if (item.get("name") == null) {
				continue;
			}
			HardwareObject hw = new HardwareObject();
			hw.name = item.get("name");
			hw.serial = item.get("serial");
			hw.model = item.get("model");
			hw.status = item.get("status");
			hw.speed = item.get("speed");
			hw.index = item.get("index");
			hw.voltage = item.get("voltage");
			hw.temperature = item.get("temperature");
			// The dot is escaped because split takes a regular expression. A name such as
			// "CT0.ETH0.X" splits into three parts, matches neither branch and is dropped.
			String[] parts = hw.name.toString().split("\\.");
			if (parts.length == 1) {
				// A single-part name that starts with neither CH nor CT is dropped.
				if (parts[0].startsWith("CH")) {
					chassisdetails.add(hw);
				} else if (parts[0].startsWith("CT")) {
					controllerdetails.add(hw);
				}
			} else if (parts.length == 2) {
				String child = parts[1];
				// Only the part after the dot picks the list, with prefixes tested in this order.
				// The part before the dot is recorded as the parent whatever its prefix.
				if (child.startsWith("FC")) {
					fcComponentlist.add(controllerChild(hw, parts));
				} else if (child.startsWith("SAS")) {
					sasComponentlist.add(controllerChild(hw, parts));
				} else if (child.startsWith("ETH")) {
					ethernetcomponentlist.add(controllerChild(hw, parts));
				} else if (child.startsWith("FAN")) {
					coolingcomponentlist.add(controllerChild(hw, parts));
				} else if (child.startsWith("TMP")) {
					temperaturecomponentlist.add(controllerChild(hw, parts));
				} else if (child.startsWith("PWR")) {
					// PWR and BAY items go to the chassis-child lists; FC, SAS, ETH, FAN and TMP
					// items go to the controller-child lists.
					powermodulelist.add(chassisChild(hw, parts));
				} else if (child.startsWith("BAY")) {
					drivelist.add(chassisChild(hw, parts));
				}
			}
		}
	}

	private static ControllerComponents controllerChild(HardwareObject hw, String[] parts) {
		ControllerComponents c = new ControllerComponents();
		c.obj = hw;
		c.controllername = parts[0];
		c.name = parts[1];
		return c;
	}

	private static ChassisComponents chassisChild(HardwareObject hw, String[] parts) {
		ChassisComponents c = new ChassisComponents();
		c.obj = hw;
		c.parentName = parts[0];
		return c;
	}

	public List<ControllerComponents> getSASportForController(String controllerName) {
		return forController(sasComponentlist, controllerName);
	}

	public List<ControllerComponents> getEthernetportForController(String controllerName) {
		return forController(ethernetcomponentlist, controllerName);
	}

	public List<ControllerComponents> getFibreChannelportForController(String controllerName) {
		return forController(fcComponentlist, controllerName);
	}

	/**
	 * Matching is exact and case-sensitive on the part before the dot, and an unknown controller
	 * gives an empty list. A new list is built on each call, so adding to or removing from it
	 * leaves the stored lists unchanged.
	 */
	private static List<ControllerComponents> forController(List<ControllerComponents> list, String controllerName) {
		List<ControllerComponents> result = new ArrayList<>();
		for (ControllerComponents c : list) {
			if (c.controllername.equals(controllerName)) {
				result.add(c);
			}
		}
		return result;
	}
}
