// Stand-in for the CIM client library's instance: its path and its property values (text, numbers, booleans, Vector for arrays).
package org.sblim.wbem.cim;

import java.util.Map;

public class CIMInstance {
	private CIMObjectPath path;
	private Map<String, Object> properties;

	public CIMInstance(CIMObjectPath path, Map<String, Object> properties) {
		this.path = path;
		this.properties = properties;
	}

	public CIMObjectPath getObjectPath() {
		return path;
	}

	/** Null when the instance has no such property. */
	public Object getPropertyValue(String name) {
		return properties.get(name);
	}

	public String toString() {
		return path + " " + properties;
	}
}
