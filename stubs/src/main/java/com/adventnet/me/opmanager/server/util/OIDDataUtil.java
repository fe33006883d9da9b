// Stand-in for the host's device-type data: the category of a device type, from OpManagerObject.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.management.transaction.ConnectionPool;
import java.sql.SQLException;

public class OIDDataUtil {
	private static final OIDDataUtil INSTANCE = new OIDDataUtil();

	public static OIDDataUtil getInstance() {
		return INSTANCE;
	}

	/** The CATEGORY of an OpManagerObject whose ManagedObject has that TYPE, or null. */
	public String getCategoryName(String deviceType) throws SQLException {
		SelectQuery query = new SelectQueryImpl(new Table("ManagedObject"));
		query.addSelectColumn(new Column("OpManagerObject", "CATEGORY"));
		query.addJoin(new Join(new Table("ManagedObject"), new Table("OpManagerObject"), new String[]{"NAME"}, new String[]{"NAME"}, 2));
		query.setCriteria(new Criteria(new Column("ManagedObject", "TYPE"), deviceType, QueryConstants.EQUAL, true));
		DataSet ds = RelationalAPI.getInstance().executeQuery(query, ConnectionPool.getInstance().getConnection());
		try {
			return ds.next() ? (String) ds.getValue("CATEGORY") : null;
		} finally {
			ds.close();
		}
	}
}
