package com.me.opstor.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONObject;

public class SANDBUtil {

	/**
	 * The named property of the JSON kept in the ADDITIONAL_DATA column of the table's row whose
	 * key column holds the id, or null.
	 */
	public static String getPropertyFromAdditionalData(String table, String keyColumn, long id, String propName) throws Exception {
		// Only the first matching row is read. A row without ADDITIONAL_DATA and a JSON without
		// the property both give null.
		Iterator<Row> rows = DataAccess.get(table, new Criteria(new Column(table, keyColumn), id, QueryConstants.EQUAL)).getRows(table);
		if (!rows.hasNext()) {
			return null;
		}
		Object data = rows.next().get("ADDITIONAL_DATA");
		// optString with a null default gives null for an absent key; text that is not a JSON
		// object throws JSONException.
		return data == null ? null : new JSONObject(data.toString()).optString(propName, null);
	}

	/**
	 * The TYPE of the managed object with that MOID, or null.
	 */
	public static String getTypeFromMoID(Long moid) throws Exception {
		Iterator<Row> rows = DataAccess.get("ManagedObject", new Criteria(new Column("ManagedObject", "MOID"), moid, QueryConstants.EQUAL)).getRows("ManagedObject");
		// Only the first matching row is read.
		return rows.hasNext() ? (String) rows.next().get("TYPE") : null;
	}

	/**
	 * The same for a MOID written as text.
	 */
	public static String getTypeFromMoID(String moid) throws Exception {
		// Text that is not a decimal long, null included, throws NumberFormatException.
		return getTypeFromMoID(Long.valueOf(moid));
	}

	/**
	 * The rows of the table whose columns equal every value of the hash (an empty DataObject when
	 * none does).
	 */
	public static DataObject getDataObjectFromCriteriaHash(Hashtable colVsValue, String table) throws Exception {
		// An empty hash leaves the criteria null.
		Criteria criteria = null;
		for (Object column : colVsValue.keySet()) {
			// Conditions are joined with AND, so the order of the hash does not change the result.
			Criteria c = new Criteria(new Column(table, (String) column), colVsValue.get(column), QueryConstants.EQUAL, true);
			criteria = criteria == null ? c : criteria.and(c);
		}
		return DataAccess.get(table, criteria);
	}

	/**
	 * The severity of the last event raised for the entity, or -1 when none was raised.
	 */
	public static int getOldSeverity(String entity) throws Exception {
		int severity = -1;
		long lastId = -1;
		// Rows come in no set order, so the highest ID is tracked as the last event.
		Iterator<Row> rows = DataAccess.get("Event", new Criteria(new Column("Event", "ENTITY"), entity, QueryConstants.EQUAL, true)).getRows("Event");
		while (rows.hasNext()) {
			Row row = rows.next();
			// ID and SEVERITY are cast, so they must be stored as Long and Integer; an ID of -1 or
			// lower is never taken.
			if ((Long) row.get("ID") > lastId) {
				lastId = (Long) row.get("ID");
				severity = (Integer) row.get("SEVERITY");
			}
		}
		return severity;
	}

	/**
	 * Sets the values on the table's stored rows matched by the key columns and records them as
	 * updated in the DataObject; the caller writes it.
	 */
	public static void updateRowBasedOnDeviceId(DataObject dataObj, Hashtable keyColumns, String table, Properties values) throws Exception {
		// The stored rows are read afresh, so changes already made in dataObj are not seen. When
		// no row matches, nothing is recorded.
		Iterator<Row> rows = getDataObjectFromCriteriaHash(keyColumns, table).getRows(table);
		while (rows.hasNext()) {
			Row row = rows.next();
			for (Object column : values.keySet()) {
				// Keys must be Strings. Values keep their type, e.g. an Integer count.
				row.set((String) column, values.get(column));
			}
			dataObj.updateRow(row);
		}
	}

	/**
	 * Adds the SanManagedObject row of a managed object already created, keyed by its MOID, and
	 * returns that id; -1 when no managed object has that name.
	 */
	public static long addSanManagedObjectRow(DataObject dataObj, String moName, String description, String location, String discoveredTime) throws Exception {
		// The MOID becomes DEVICE_ID, which links this row to its managed object.
		Long moid = MODBUtil.getInstance().getMoID(moName);
		if (moid == null) {
			return -1;
		}
		Row row = new Row("SanManagedObject");
		row.set("DEVICE_ID", moid);
		row.set("MO_NAME", moName);
		row.set("DESCRIPTION", description);
		row.set("LOCATION", location);
		row.set("DISCOVERED_TIME", discoveredTime);
		dataObj.addRow(row);
		// Callers tell failure by -1; otherwise this is the MOID, unboxed.
		return moid;
	}

	/**
	 * Adds a row of the table holding each listed column the Properties have (values of any type).
	 */
	public static void addRow(DataObject dataObj, String table, String[] columns, Properties props) throws Exception {
		Row row = new Row(table);
		for (String column : columns) {
			// A column missing from props, or holding null, is left unset rather than set to null.
			if (props.get(column) != null) {
				row.set(column, props.get(column));
			}
		}
		dataObj.addRow(row);
	}

	/**
	 * Adds the SANProductInfo row of the device. Each argument is set as given, null included.
	 */
	public static void addProductInfoRow(DataObject dataObj, long deviceId, String vendor, String model, String manufacturer, String firmwareVersion, String description, String serialNumber) throws Exception {
		Row row = new Row("SANProductInfo");
		row.set("DEVICE_ID", deviceId);
		row.set("VENDOR", vendor);
		row.set("MODEL", model);
		row.set("MANUFACTURER", manufacturer);
		row.set("FIRMWARE_VERSION", firmwareVersion);
		row.set("DESCRIPTION", description);
		row.set("SERIAL_NUMBER", serialNumber);
		dataObj.addRow(row);
	}

	/**
	 * Adds the SANTechSupportInfo row of the device. Each argument is set as given, null included.
	 */
	public static void addTechSupportInfoRow(DataObject dataObj, long deviceId, String personName, String emailId, String phoneNumber, String mobileNumber, String contactAddress) throws Exception {
		Row row = new Row("SANTechSupportInfo");
		row.set("DEVICE_ID", deviceId);
		row.set("PERSON_NAME", personName);
		row.set("EMAIL_ID", emailId);
		row.set("PHONE_NUMBER", phoneNumber);
		row.set("MOBILE_NUMBER", mobileNumber);
		row.set("CONTACT_ADDRESS", contactAddress);
		dataObj.addRow(row);
	}

	/**
	 * Records the RAID's drive count as updated in the DataObject.
	 */
	public static void updateRaidDriveCount(DataObject dataObj, Long raidDeviceId, int driveCount) throws Exception {
		Hashtable keyColumns = new Hashtable();
		keyColumns.put("DEVICE_ID", raidDeviceId);
		Properties values = new Properties();
		// Stored as an Integer, so Properties.get returns it but getProperty gives null.
		values.put("NO_OF_DRIVES", driveCount);
		updateRowBasedOnDeviceId(dataObj, keyColumns, "RAID", values);
	}

	/**
	 * Stores the severity as the managed object's STATUS, without an event. The flag is not used here.
	 */
	public static void updateAvailabilityForMO(String moName, int severity, boolean flag) throws Exception {
		// Written at once, outside any DataObject the caller holds. Every managed object with that
		// NAME is changed.
		UpdateQuery query = new UpdateQueryImpl("ManagedObject");
		query.setUpdateColumn("STATUS", severity);
		query.setCriteria(new Criteria(new Column("ManagedObject", "NAME"), moName, QueryConstants.EQUAL, true));
		DataAccess.update(query);
	}
}
