// Stand-in for the host's query API: a column of a table.
package com.adventnet.ds.query;

public class Column {
	public String table;
	public String column;

	public Column(String table, String column) {
		this.table = table;
		this.column = column;
	}
}
