// Stand-in for the CIM client library's object path: a class name and, for an instance, the provider's key of it.
package org.sblim.wbem.cim;

public class CIMObjectPath {
	public String objectName;
	public String key;

	public CIMObjectPath(String objectName) {
		this.objectName = objectName;
	}

	public CIMObjectPath(String objectName, String key) {
		this.objectName = objectName;
		this.key = key;
	}

	public String toString() {
		return key == null ? objectName : objectName + "." + key;
	}
}
