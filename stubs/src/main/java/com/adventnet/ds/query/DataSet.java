// Stand-in for the host's query API: a cursor over the result of RelationalAPI.executeQuery.
package com.adventnet.ds.query;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DataSet {
	public Statement statement;
	public ResultSet resultSet;

	public DataSet(Statement statement, ResultSet resultSet) {
		this.statement = statement;
		this.resultSet = resultSet;
	}

	public boolean next() throws SQLException {
		return resultSet.next();
	}

	public Object getValue(String column) throws SQLException {
		return resultSet.getObject(column);
	}

	/** Closes the result set and statement; the connection stays with the caller. */
	public void close() throws SQLException {
		resultSet.close();
		statement.close();
	}
}
