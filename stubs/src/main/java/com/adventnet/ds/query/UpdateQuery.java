// Stand-in for the host's query API: a bulk UPDATE under construction.
package com.adventnet.ds.query;

public interface UpdateQuery {
	void setUpdateColumn(String column, Object value);

	void setCriteria(Criteria criteria);
}
