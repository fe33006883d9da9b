// Stand-in for the host's topology API.
package com.adventnet.nms.topodb;

import java.sql.SQLException;

public interface TopoAPI {
	/** Null when no managed object has that name. */
	ManagedObject getByName(String name) throws SQLException;

	boolean isManagedObjectPresent(String name) throws SQLException;
}
