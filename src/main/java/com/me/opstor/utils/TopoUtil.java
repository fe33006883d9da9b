package com.me.opstor.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;

public class TopoUtil {

	/**
	 * Removes the managed object from the topology; true when it was there.
	 */
	public static boolean deleteObject(String moName) throws Exception {
		// Rows are matched on NAME. The result is true when at least one row was deleted.
		return DataAccess.delete(new Criteria(new Column("ManagedObject", "NAME"), moName, QueryConstants.EQUAL, true)) > 0;
	}
}
