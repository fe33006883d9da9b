package com.me.opstor.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.me.opstor.common.SANLogger;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Properties;

import org.snmp4j.mp.SnmpConstants;

public class SANUtil {

	/**
	 * The StorageAdditionalProps rows stored for the device.
	 */
	public static DataObject getStorageAdditionalProps(Long moid) throws Exception {
		return DataAccess.get("StorageAdditionalProps", new Criteria(new Column("StorageAdditionalProps", "DEVICE_ID"), moid, QueryConstants.EQUAL));
	}

	/**
	 * The polled data named graphName on the device moName, or null.
	 */
	public static PolledData getPD(String moName, String graphName) throws Exception {
		// Both the name and the agent must match; only the first matching row is used.
		Criteria criteria = new Criteria(new Column("PolledData", "NAME"), graphName, QueryConstants.EQUAL, true);
		criteria = criteria.and(new Criteria(new Column("PolledData", "AGENT"), moName, QueryConstants.EQUAL, true));
		Iterator<Row> rows = DataAccess.get("PolledData", criteria).getRows("PolledData");
		if (!rows.hasNext()) {
			return null;
		}
		Row row = rows.next();
		// ID and OID are cast, so they must be stored as Long and String.
		return new PolledData((Long) row.get("ID"), graphName, moName, (String) row.get("OID"));
	}

	/**
	 * A distinct managed-object name for a component whose display name is already taken.
	 */
	public static String convertToMoName(String componentId, String ipAddress) {
		// For example, "D1" and "array1" give "D1_array1".
		return componentId + "_" + ipAddress;
	}

	/**
	 * A name of fewer than 250 characters for one that is longer; the same input gives the same name.
	 */
	public static String checkAndTrimMOName(String name) {
		// Null and names under 250 characters pass unchanged.
		if (name == null || name.length() < 250) {
			return name;
		}
		// hashCode is fixed for a given text, so the same long name always trims to the same
		// result.
		String hash = Integer.toHexString(name.hashCode());
		// The prefix has 249 - hash length - 1 characters, then come "_" and the hash: with an
		// 8-digit hash, 240 + 1 + 8 = 249 characters.
		return name.substring(0, 249 - hash.length() - 1) + "_" + hash;
	}

	/**
	 * Creates the managed object of a disk: NAME MO_NAME (with ".<probe key>" appended on server
	 * role 2, as SANDiskUtil compares names), DISPLAYNAME MO_DISPLAY_NAME, TYPE DISK, PARENTKEY
	 * MO_PARENT_NAME. Null when it cannot be stored (e.g. the name is taken).
	 */
	public static ManagedObject createMO(Properties moProps) throws Exception {
		String name = moProps.getProperty("MO_NAME");
		if (NmsUtil.getServerRole() == 2) {
			// The probe key must be numeric; otherwise parseLong throws NumberFormatException.
			long probeID = Long.parseLong(NmsUtil.getProbeKey());
			// The suffix is added only when absent, so a name that already carries it does not get
			// it twice.
			name = name.endsWith("." + probeID) ? name : name + "." + probeID;
		}
		Row row = new Row("ManagedObject");
		row.set("NAME", name);
		row.set("DISPLAYNAME", moProps.getProperty("MO_DISPLAY_NAME"));
		row.set("TYPE", "DISK");
		row.set("PARENTKEY", moProps.getProperty("MO_PARENT_NAME"));
		row.set("MANAGED", "true");
		// A fresh DataObject, so only this row is added.
		DataObject data = DataAccess.constructDataObject();
		data.addRow(row);
		try {
			DataAccess.add(data);
		} catch (SQLException e) {
			out.warning("[ SANUtil - createMO ] Unable to store the managed object " + name + ". Message = " + e.getMessage());
			return null;
		}
		// Read back through the topology API under the stored name, with the suffix if one was
		// added.
		return getTopoAPI().getByName(name);
	}

	/**
	 * The display name of the managed object, or null when there is none.
	 */
	public static String getDisplayName(String moName) throws Exception {
		ManagedObject mo = getTopoAPI().getByName(moName);
		return mo == null ? null : mo.getDisplayName();
	}

	/**
	 * Deletes the plug-in's rows of those managed objects (SanManagedObject, disk details, product
	 * and support info).
	 */
	public static void deleteFromManagedobjectID(Long[] moIds) throws Exception {
		// Every table is cleared for each id. The ManagedObject row itself is not deleted here;
		// TopoUtil.deleteObject does that.
		for (Long moid : moIds) {
			for (String[] table : MO_TABLES) {
				// The key column is given per table because VNXDisk keys on DISK_MOID.
				DataAccess.delete(new Criteria(new Column(table[0], table[1]), moid, QueryConstants.EQUAL));
			}
		}
	}

	private static TopoAPI getTopoAPI() {
		return (TopoAPI) NmsUtil.getAPI("TopoAPI");
	}

	private static SANLogger out = new SANLogger(SANUtil.class.getName());

	/** The tables holding a managed object's rows, with the column holding its MOID. */
	private static final String[][] MO_TABLES = {{"SanManagedObject", "DEVICE_ID"}, {"SANProductInfo", "DEVICE_ID"}, {"SANTechSupportInfo", "DEVICE_ID"},
			{"SANDiskDrive", "DISK_ID"}, {"DiskLSI", "DISK_ID"}, {"DiskAccordance", "DISK_ID"}, {"DiskInfortrend", "DISK_ID"}, {"DiskHPEVASMI", "DISK_ID"},
			{"DiskAreca", "DISK_ID"}, {"DiskEMCClariion", "DISK_ID"}, {"DiskHPEVACLI", "DISK_ID"}, {"DiskStorEdge6920", "DISK_ID"}, {"DiskEqualLogic", "DISK_ID"},
			{"DiskIBMDS8000", "DISK_ID"}, {"DiskPromise", "DISK_ID"}, {"EMCIsilonDisk", "DISK_ID"}, {"DiskNetAppSNMP", "DISK_ID"}, {"DiskEMCVNXe", "DISK_ID"},
			{"EMCUnityDISK", "DISK_ID"}, {"VNXDisk", "DISK_MOID"}, {"IBMSVCDisk", "DISK_ID"}};

	/**
	 * An SNMP target for the device: "ipAddress", "PORT", "TIMEOUT" (seconds), "RETRIES", and for
	 * "snmpversion" "SNMP V3" the user keys (USERNAME, CONTEXTNAME, AUTHPROTOCOL, AUTHPASSWORD and,
	 * when given, PRIVPROTOCOL and PRIVPASSWORD), else "COMMUNITY" (v1 for "SNMP V1", v2c otherwise).
	 */
	public SnmpTarget buildSNMPTarget(Properties props) {
		SnmpTarget target = new SnmpTarget();
		target.targetHost = props.getProperty("ipAddress");
		// PORT, TIMEOUT and RETRIES must be present integers; a missing one throws
		// NumberFormatException.
		target.targetPort = Integer.parseInt(props.getProperty("PORT"));
		target.timeout = Integer.parseInt(props.getProperty("TIMEOUT"));
		target.retries = Integer.parseInt(props.getProperty("RETRIES"));
		String version = props.getProperty("snmpversion");
		// The version text is matched exactly; any other text, or none, gives v2c.
		if ("SNMP V3".equals(version)) {
			target.version = SnmpConstants.version3;
			target.principal = props.getProperty("USERNAME");
			target.contextName = props.getProperty("CONTEXTNAME");
			target.authProtocol = props.getProperty("AUTHPROTOCOL");
			target.authPassword = props.getProperty("AUTHPASSWORD");
			// An absent PRIVPROTOCOL or PRIVPASSWORD leaves the field null.
			target.privProtocol = props.getProperty("PRIVPROTOCOL");
			target.privPassword = props.getProperty("PRIVPASSWORD");
		} else {
			target.version = "SNMP V1".equals(version) ? SnmpConstants.version1 : SnmpConstants.version2c;
			target.community = props.getProperty("COMMUNITY");
		}
		return target;
	}
}
