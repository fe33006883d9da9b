/*
 * Public fields for one volume group: volume count, size and used space, plus an extras map.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class VolumeGroupComponent {
	public Map additionalData = new HashMap();
	public String id;
	public String name;
	public int noOfVolumes;
	public String size;
	public String usedspace;
}
