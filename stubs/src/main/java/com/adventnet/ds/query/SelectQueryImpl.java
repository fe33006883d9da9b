// Stand-in for the host's query API: a SELECT on a base table; the SQL is built by RelationalAPI.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class SelectQueryImpl implements SelectQuery {
	public Table table;
	public List<Column> columns = new ArrayList<>();
	public List<Join> joins = new ArrayList<>();
	public Criteria criteria;

	public SelectQueryImpl(Table table) {
		this.table = table;
	}

	public void addSelectColumn(Column column) {
		columns.add(column);
	}

	public void addJoin(Join join) {
		joins.add(join);
	}

	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}
}
