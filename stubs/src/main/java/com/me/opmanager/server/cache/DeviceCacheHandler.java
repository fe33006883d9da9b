// Stand-in for the host's device cache: answered from the ManagedObject table.
package com.me.opmanager.server.cache;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPIImpl;
import java.sql.SQLException;

public class DeviceCacheHandler {
	private static final DeviceCacheHandler INSTANCE = new DeviceCacheHandler();

	public static DeviceCacheHandler getInstance() {
		return INSTANCE;
	}

	/** Null when no managed object has that name. */
	public DeviceCache getDevice(String moName) throws SQLException {
		ManagedObject mo = new TopoAPIImpl().getByName(moName);
		return mo == null ? null : new DeviceCache(mo.getDisplayName());
	}
}
