// Stand-in for the host's cached device entry.
package com.me.opmanager.server.cache;

public class DeviceCache {
	private final String displayName;

	public DeviceCache(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
