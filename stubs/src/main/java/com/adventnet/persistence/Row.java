// Stand-in for the host's persistence API: one row of a table, column names upper-cased.
package com.adventnet.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

public class Row {
	public String table;
	public Map<String, Object> values = new LinkedHashMap<>();
	/** One of DataObject.NEW, LOADED, DIRTY, BLIND. */
	int state = DataObject.NEW;

	public Row(String table) {
		this.table = table;
	}

	public Object get(String column) {
		return values.get(column.toUpperCase());
	}

	public void set(String column, Object value) {
		values.put(column.toUpperCase(), value);
	}

	public String toString() {
		return table + values;
	}
}
