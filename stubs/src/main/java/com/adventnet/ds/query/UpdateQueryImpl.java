// Stand-in for the host's query API: UPDATE table SET ... WHERE criteria; the SQL is built by RelationalAPI.
package com.adventnet.ds.query;

import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateQueryImpl implements UpdateQuery {
	public String table;
	public Map<String, Object> values = new LinkedHashMap<>();
	public Criteria criteria;

	public UpdateQueryImpl(String table) {
		this.table = table;
	}

	public void setUpdateColumn(String column, Object value) {
		values.put(column, value);
	}

	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}
}
