// Stand-in for the host's managed-object lookups: ManagedObject MOID <-> NAME.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import java.sql.SQLException;
import java.util.Iterator;

public class MODBUtil {
	private static final MODBUtil INSTANCE = new MODBUtil();

	public static MODBUtil getInstance() {
		return INSTANCE;
	}

	/** The NAME of that MOID, or null. */
	public String getMONameForId(Long moid) throws SQLException {
		Iterator<Row> rows = DataAccess.get("ManagedObject", new Criteria(new Column("ManagedObject", "MOID"), moid, QueryConstants.EQUAL)).getRows("ManagedObject");
		return rows.hasNext() ? (String) rows.next().get("NAME") : null;
	}

	/** The MOID of that NAME, or null. */
	public Long getMoID(String moName) throws SQLException {
		Iterator<Row> rows = DataAccess.get("ManagedObject", new Criteria(new Column("ManagedObject", "NAME"), moName, QueryConstants.EQUAL, true)).getRows("ManagedObject");
		return rows.hasNext() ? (Long) rows.next().get("MOID") : null;
	}
}
