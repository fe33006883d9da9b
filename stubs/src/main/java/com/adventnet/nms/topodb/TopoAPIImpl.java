// Stand-in for the host's topology API implementation: reads the ManagedObject table.
package com.adventnet.nms.topodb;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import java.sql.SQLException;
import java.util.Iterator;

public class TopoAPIImpl implements TopoAPI {

	/** The display name falls back to the name when DISPLAYNAME is null. */
	public ManagedObject getByName(String name) throws SQLException {
		Iterator<Row> rows = DataAccess.get("ManagedObject", new Criteria(new Column("ManagedObject", "NAME"), name, QueryConstants.EQUAL, true)).getRows("ManagedObject");
		if (!rows.hasNext()) {
			return null;
		}
		Row row = rows.next();
		String displayName = (String) row.get("DISPLAYNAME");
		return new ManagedObject((Long) row.get("MOID"), name, displayName == null ? name : displayName);
	}

	public boolean isManagedObjectPresent(String name) throws SQLException {
		return getByName(name) != null;
	}
}
