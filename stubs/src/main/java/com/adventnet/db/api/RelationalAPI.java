// Stand-in for the host's relational API: all SQL of the query/persistence stand-ins is built here, with parameters.
package com.adventnet.db.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.persistence.Row;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RelationalAPI {
	private static final RelationalAPI INSTANCE = new RelationalAPI();

	public static RelationalAPI getInstance() {
		return INSTANCE;
	}

	/** A new connection to the host database, closed by the caller. */
	public Connection getConnection() throws SQLException {
		ConnectionPool.getInstance().getConnection();
		return DriverManager.getConnection(ConnectionPool.URL);
	}

	public DataSet executeQuery(SelectQuery query, Connection con) throws SQLException {
		SelectQueryImpl q = (SelectQueryImpl) query;
		List<String> columns = new ArrayList<>();
		for (Column c : q.columns) {
			columns.add(c.table + "." + c.column);
		}
		StringBuilder sql = new StringBuilder("SELECT ").append(columns.isEmpty() ? q.table.name + ".*" : String.join(", ", columns));
		sql.append(" FROM ").append(q.table.name);
		for (Join j : q.joins) {
			sql.append(j.type == 1 ? " LEFT JOIN " : " INNER JOIN ").append(j.referenced.name).append(" ON ");
			for (int i = 0; i < j.baseCols.length; i++) {
				sql.append(i == 0 ? "" : " AND ").append(j.base.name).append('.').append(j.baseCols[i])
						.append(" = ").append(j.referenced.name).append('.').append(j.refCols[i]);
			}
		}
		List<Object> params = new ArrayList<>();
		sql.append(where(q.criteria, params));
		PreparedStatement stmt = prepare(con, sql.toString(), params, Statement.NO_GENERATED_KEYS);
		return new DataSet(stmt, stmt.executeQuery());
	}

	public int executeUpdate(UpdateQuery query, Connection con) throws SQLException {
		UpdateQueryImpl q = (UpdateQueryImpl) query;
		List<Object> params = new ArrayList<>(q.values.values());
		String sql = "UPDATE " + q.table + " SET " + String.join(" = ?, ", q.values.keySet()) + " = ?" + where(q.criteria, params);
		try (PreparedStatement stmt = prepare(con, sql, params, Statement.NO_GENERATED_KEYS)) {
			return stmt.executeUpdate();
		}
	}

	/** INSERT; generated keys the row did not set are put back into it. */
	public void insert(Row row, Connection con) throws SQLException {
		String sql = "INSERT INTO " + row.table + " (" + String.join(", ", row.values.keySet()) + ") VALUES (" + marks(row.values.size()) + ")";
		try (PreparedStatement stmt = prepare(con, sql, new ArrayList<>(row.values.values()), Statement.RETURN_GENERATED_KEYS)) {
			stmt.executeUpdate();
			try (ResultSet keys = stmt.getGeneratedKeys()) {
				ResultSetMetaData meta = keys.getMetaData();
				if (keys.next()) {
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						if (!row.values.containsKey(meta.getColumnLabel(i).toUpperCase())) {
							row.set(meta.getColumnLabel(i), keys.getObject(i));
						}
					}
				}
			}
		}
	}

	/** MERGE (insert or update) keyed on the table's primary key. */
	public void merge(Row row, Connection con) throws SQLException {
		String sql = "MERGE INTO " + row.table + " (" + String.join(", ", row.values.keySet()) + ") KEY ("
				+ String.join(", ", primaryKey(row.table, con)) + ") VALUES (" + marks(row.values.size()) + ")";
		try (PreparedStatement stmt = prepare(con, sql, new ArrayList<>(row.values.values()), Statement.NO_GENERATED_KEYS)) {
			stmt.executeUpdate();
		}
	}

	/** UPDATE of the row's other columns WHERE its primary key columns equal the row's values. */
	public void update(Row row, Connection con) throws SQLException {
		List<String> key = primaryKey(row.table, con);
		List<String> set = new ArrayList<>();
		List<Object> params = new ArrayList<>();
		for (String column : row.values.keySet()) {
			if (!key.contains(column)) {
				set.add(column + " = ?");
				params.add(row.values.get(column));
			}
		}
		List<String> match = new ArrayList<>();
		for (String column : key) {
			match.add(column + " = ?");
			params.add(row.values.get(column));
		}
		String sql = "UPDATE " + row.table + " SET " + String.join(", ", set) + " WHERE " + String.join(" AND ", match);
		try (PreparedStatement stmt = prepare(con, sql, params, Statement.NO_GENERATED_KEYS)) {
			stmt.executeUpdate();
		}
	}

	/** " WHERE ..." for the criteria (or ""), adding its values to params. */
	private static String where(Criteria criteria, List<Object> params) {
		return criteria == null ? "" : " WHERE " + condition(criteria, params);
	}

	private static String condition(Criteria c, List<Object> params) {
		if (c.left != null) {
			return "(" + condition(c.left, params) + ") AND (" + condition(c.right, params) + ")";
		}
		String column = c.column.table + "." + c.column.column;
		if (c.value == null) {
			return column + " IS NULL";
		}
		params.add(c.value);
		if (c.value instanceof String && !c.caseSensitive) {
			return "UPPER(" + column + ") = UPPER(?)";
		}
		return column + " = ?";
	}

	private static List<String> primaryKey(String table, Connection con) throws SQLException {
		List<String> key = new ArrayList<>();
		try (ResultSet rs = con.getMetaData().getPrimaryKeys(null, null, table.toUpperCase())) {
			while (rs.next()) {
				key.add(rs.getString("COLUMN_NAME"));
			}
		}
		if (key.isEmpty()) {
			throw new SQLException("No primary key on " + table);
		}
		return key;
	}

	private static String marks(int n) {
		return String.join(", ", Collections.nCopies(n, "?"));
	}

	private static PreparedStatement prepare(Connection con, String sql, List<Object> params, int keys) throws SQLException {
		PreparedStatement stmt = con.prepareStatement(sql, keys);
		for (int i = 0; i < params.size(); i++) {
			stmt.setObject(i + 1, params.get(i));
		}
		return stmt;
	}

	/** DELETE FROM the criteria's table WHERE criteria; the number of rows deleted. */
	public int executeDelete(Criteria criteria, Connection con) throws SQLException {
		List<Object> params = new ArrayList<>();
		String sql = "DELETE FROM " + criteria.column.table + where(criteria, params);
		try (PreparedStatement stmt = prepare(con, sql, params, Statement.NO_GENERATED_KEYS)) {
			return stmt.executeUpdate();
		}
	}
}
