// Stand-in for the host's query API: a SELECT under construction.
package com.adventnet.ds.query;

public interface SelectQuery {
	void addSelectColumn(Column column);

	void addJoin(Join join);

	void setCriteria(Criteria criteria);
}
