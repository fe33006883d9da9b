// Stand-in for the host's query API: a table name.
package com.adventnet.ds.query;

public class Table {
	public String name;

	public Table(String name) {
		this.name = name;
	}
}
