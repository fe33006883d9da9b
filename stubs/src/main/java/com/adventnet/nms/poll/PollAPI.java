// Stand-in for the host's polling API.
package com.adventnet.nms.poll;

import java.sql.SQLException;

public interface PollAPI {
	/** key = name + "\t" + agent + "\t" + oid; null when there is no such poll. */
	PolledData getPolledData(String key) throws SQLException;
}
