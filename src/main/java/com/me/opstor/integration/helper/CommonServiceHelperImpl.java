package com.me.opstor.integration.helper;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;

import java.util.Iterator;

public class CommonServiceHelperImpl {

	/**
	 * The model id stored with the device's RAID row, or null when the device has none.
	 */
	public String getModelIdFromMoName(String moName) throws Exception {
		// RAID rows are matched on DEVICE_ID, so the name is resolved to an id first.
		Long moid = MODBUtil.getInstance().getMoID(moName);
		Iterator<Row> rows = DataAccess.get("RAID", new Criteria(new Column("RAID", "DEVICE_ID"), moid, QueryConstants.EQUAL)).getRows("RAID");
		// Only the first matching row is read.
		return rows.hasNext() ? (String) rows.next().get("MODEL_ID") : null;
	}
}
