/*
 * Public fields for one share: id, name, path, type and an extras map.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class SharedComponent {
	public Map additionalData = new HashMap();
	public String id;
	public String name;
	public String path;
	public String type;
}
