package com.me.opstor.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;

import java.util.Iterator;

import org.json.JSONObject;

public class SANDBUtil {

	/**
	 * The named property of the JSON kept in the ADDITIONAL_DATA column of the table's row whose
	 * key column holds the id, or null.
	 */
	public static String getPropertyFromAdditionalData(String table, String keyColumn, long id, String propName) throws Exception {
		Iterator<Row> rows = DataAccess.get(table, new Criteria(new Column(table, keyColumn), id, 0)).getRows(table);
		if (!rows.hasNext()) {
			return null;
		}
		Object data = rows.next().get("ADDITIONAL_DATA");
		return data == null ? null : new JSONObject(data.toString()).optString(propName, null);
	}
}
