// Stand-in for the host's query API: column = value conditions joined by AND (SQL in RelationalAPI, in memory here).
package com.adventnet.ds.query;

import com.adventnet.persistence.Row;

public class Criteria {
	public Column column;
	public Object value;
	public int comparator;
	/** The 3-argument form compares String values case-insensitively. */
	public boolean caseSensitive;
	/** Set on a combined criteria: both parts must hold. */
	public Criteria left;
	public Criteria right;

	public Criteria(Column column, Object value, int comparator) {
		this(column, value, comparator, false);
	}

	public Criteria(Column column, Object value, int comparator, boolean caseSensitive) {
		this.column = column;
		this.value = value;
		this.comparator = comparator;
		this.caseSensitive = caseSensitive;
	}

	private Criteria(Criteria left, Criteria right) {
		this.left = left;
		this.right = right;
	}

	public Criteria and(Criteria other) {
		return new Criteria(this, other);
	}

	/** Only EQUAL (0) is used; a null value matches a null column. */
	public boolean matches(Row row) {
		if (left != null) {
			return left.matches(row) && right.matches(row);
		}
		Object actual = row.get(column.column);
		if (value == null || actual == null) {
			return value == actual;
		}
		if (value instanceof Number && actual instanceof Number) {
			return ((Number) value).longValue() == ((Number) actual).longValue()
					&& ((Number) value).doubleValue() == ((Number) actual).doubleValue();
		}
		if (value instanceof String && !caseSensitive) {
			return ((String) value).equalsIgnoreCase(actual.toString());
		}
		return value.toString().equals(actual.toString());
	}
}
