// Stand-in for the host's managed object (a row of ManagedObject).
package com.adventnet.nms.topodb;

public class ManagedObject {
	private final Long moid;
	private final String name;
	private final String displayName;

	public ManagedObject(Long moid, String name, String displayName) {
		this.moid = moid;
		this.name = name;
		this.displayName = displayName;
	}

	public Long getMoID() {
		return moid;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}
}
