// Stand-in for the host's persistence API: reads and writes DataObjects through RelationalAPI on the shared connection.
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.management.transaction.ConnectionPool;
import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

public class DataAccess {

	/** The selected columns of the matching rows, all filed under the query's base table. */
	public static DataObject get(SelectQuery query) throws SQLException {
		DataObject data = new DataObject();
		String table = ((SelectQueryImpl) query).table.name;
		DataSet ds = RelationalAPI.getInstance().executeQuery(query, ConnectionPool.getInstance().getConnection());
		try {
			ResultSetMetaData meta = ds.resultSet.getMetaData();
			while (ds.next()) {
				Row row = new Row(table);
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.set(meta.getColumnLabel(i), ds.resultSet.getObject(i));
				}
				data.add(row, DataObject.LOADED);
			}
		} finally {
			ds.close();
		}
		return data;
	}

	public static DataObject get(String table, Criteria criteria) throws SQLException {
		SelectQuery query = new SelectQueryImpl(new Table(table));
		query.setCriteria(criteria);
		return get(query);
	}

	/** Inserts the new rows, merges the blind ones and updates the modified ones. */
	public static void update(DataObject data) throws SQLException {
		write(data, true);
	}

	public static void update(UpdateQuery query) throws SQLException {
		RelationalAPI.getInstance().executeUpdate(query, ConnectionPool.getInstance().getConnection());
	}

	/** Inserts the new rows and merges the blind ones. */
	public static void add(DataObject data) throws SQLException {
		write(data, false);
	}

	public static DataObject constructDataObject() {
		return new DataObject();
	}

	private static void write(DataObject data, boolean withModified) throws SQLException {
		RelationalAPI api = RelationalAPI.getInstance();
		Connection con = ConnectionPool.getInstance().getConnection();
		for (List<Row> rows : data.tables.values()) {
			for (Row row : rows) {
				if (row.state == DataObject.NEW) {
					api.insert(row, con);
				} else if (row.state == DataObject.BLIND) {
					api.merge(row, con);
				} else if (row.state == DataObject.DIRTY && withModified) {
					api.update(row, con);
				} else {
					continue;
				}
				row.state = DataObject.LOADED;
			}
		}
	}

	/** Deletes the rows of the criteria's table that match it; the number deleted. */
	public static int delete(Criteria criteria) throws SQLException {
		return RelationalAPI.getInstance().executeDelete(criteria, ConnectionPool.getInstance().getConnection());
	}
}
