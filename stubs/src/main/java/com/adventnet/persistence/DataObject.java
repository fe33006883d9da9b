// Stand-in for the host's persistence API: rows of several tables with their pending changes.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataObject implements Cloneable {
	static final int NEW = 0, LOADED = 1, DIRTY = 2, BLIND = 3;

	/** Table name (any case) to its rows. */
	Map<String, List<Row>> tables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	void add(Row row, int state) {
		row.state = state;
		List<Row> rows = tables.computeIfAbsent(row.table, t -> new ArrayList<>());
		if (!rows.contains(row)) {
			rows.add(row);
		}
	}

	public Iterator<Row> getRows(String table) {
		return tables.getOrDefault(table, new ArrayList<>()).iterator();
	}

	public Row getRow(String table, Criteria criteria) {
		for (Row row : tables.getOrDefault(table, new ArrayList<>())) {
			if (criteria.matches(row)) {
				return row;
			}
		}
		return null;
	}

	public void addRow(Row row) {
		add(row, NEW);
	}

	public void updateRow(Row row) {
		add(row, row.state == LOADED ? DIRTY : row.state);
	}

	public void updateBlindly(Row row) {
		add(row, BLIND);
	}

	public boolean isEmpty() {
		for (List<Row> rows : tables.values()) {
			if (!rows.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/** A copy of every row with its pending state. */
	public Object clone() {
		DataObject copy = new DataObject();
		for (List<Row> rows : tables.values()) {
			for (Row row : rows) {
				Row r = new Row(row.table);
				r.values.putAll(row.values);
				copy.add(r, row.state);
			}
		}
		return copy;
	}

	public String toString() {
		return tables.toString();
	}
}
