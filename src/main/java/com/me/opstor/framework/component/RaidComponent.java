/*
 * Describes a RAID system whose counters are decimal text starting at "0". The add and update
 * methods parse the text, add to it and write it back, so the totals build up across calls.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class RaidComponent {
	public Map additionalData = new HashMap();
	public String configuredCapacity = "0";
	public String description;
	public String freeCapacity = "0";
	public String id;
	public String location;
	public String manufacturer;
	public String moName;
	public String model;
	public String name;
	public String noOfDrives = "0";
	public String raidLevel;
	public String rawCapacity = "0";
	public String revision;
	public String serialNumber;
	public String systemInterface;
	public String usedCapacity = "0";
	public String vendor;
	public String version;

	public int getComponentType() {
		return 0;
	}

	public void addDiskCount() {
		// "2" becomes "3"; if a caller has set noOfDrives to non-numeric text, this throws
		// NumberFormatException.
		noOfDrives = String.valueOf(Integer.parseInt(noOfDrives) + 1);
	}

	public void updateRawCapacity(long bytes) {
		// Adds the given bytes, so "100" plus 50 gives "150"; a negative argument subtracts.
		rawCapacity = String.valueOf(Long.parseLong(rawCapacity) + bytes);
	}

	public void updateFreeCapacity(long bytes) {
		freeCapacity = String.valueOf(Long.parseLong(freeCapacity) + bytes);
	}

	public void updateUsedCapacity(long bytes) {
		// Like the other update methods, this fails if the field no longer holds whole-number
		// text.
		usedCapacity = String.valueOf(Long.parseLong(usedCapacity) + bytes);
	}

	public void updateConfiguredCapacity(long bytes) {
		configuredCapacity = String.valueOf(Long.parseLong(configuredCapacity) + bytes);
	}
}
