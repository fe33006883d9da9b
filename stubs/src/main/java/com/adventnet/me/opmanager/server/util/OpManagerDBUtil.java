// Stand-in for the host's database helpers: the IP address of a managed object.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import java.sql.SQLException;
import java.util.Iterator;

public class OpManagerDBUtil {
	private static final OpManagerDBUtil INSTANCE = new OpManagerDBUtil();

	public static OpManagerDBUtil getInstance() {
		return INSTANCE;
	}

	/** ManagedObject.IPADDRESS of that name; "" when unknown. */
	public static String getIPAddress(String moName) throws SQLException {
		Iterator<Row> rows = DataAccess.get("ManagedObject", new Criteria(new Column("ManagedObject", "NAME"), moName, QueryConstants.EQUAL, true)).getRows("ManagedObject");
		Object ip = rows.hasNext() ? rows.next().get("IPADDRESS") : null;
		return ip == null ? "" : (String) ip;
	}
}
