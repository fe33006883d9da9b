// Stand-in for the host's polling API implementation: reads the PolledData table.
package com.adventnet.nms.poll;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import java.sql.SQLException;
import java.util.Iterator;

public class PollAPIImpl implements PollAPI {

	/** The agent part matches AGENT (a managed-object name) or that object's IP address. */
	public PolledData getPolledData(String key) throws SQLException {
		String[] parts = key.split("\t", -1);
		Criteria criteria = new Criteria(new Column("PolledData", "NAME"), parts[0], QueryConstants.EQUAL, true)
				.and(new Criteria(new Column("PolledData", "OID"), parts[2], QueryConstants.EQUAL, true));
		Iterator<Row> rows = DataAccess.get("PolledData", criteria).getRows("PolledData");
		while (rows.hasNext()) {
			Row row = rows.next();
			String agent = (String) row.get("AGENT");
			if (parts[1].equals(agent) || parts[1].equals(OpManagerDBUtil.getIPAddress(agent))) {
				return new PolledData((Long) row.get("ID"), parts[0], agent, parts[2]);
			}
		}
		return null;
	}
}
