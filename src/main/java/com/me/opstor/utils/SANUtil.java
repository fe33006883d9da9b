package com.me.opstor.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;

import java.util.Iterator;
import java.util.Properties;

import org.snmp4j.mp.SnmpConstants;

public class SANUtil {

	/**
	 * The StorageAdditionalProps rows stored for the device.
	 */
	public static DataObject getStorageAdditionalProps(Long moid) throws Exception {
		return DataAccess.get("StorageAdditionalProps", new Criteria(new Column("StorageAdditionalProps", "DEVICE_ID"), moid, 0));
	}

	/**
	 * The polled data named graphName on the device moName, or null.
	 */
	public static PolledData getPD(String moName, String graphName) throws Exception {
		Criteria criteria = new Criteria(new Column("PolledData", "NAME"), graphName, 0, true);
		criteria = criteria.and(new Criteria(new Column("PolledData", "AGENT"), moName, 0, true));
		Iterator<Row> rows = DataAccess.get("PolledData", criteria).getRows("PolledData");
		if (!rows.hasNext()) {
			return null;
		}
		Row row = rows.next();
		return new PolledData((Long) row.get("ID"), graphName, moName, (String) row.get("OID"));
	}

	/**
	 * A distinct managed-object name for a component whose display name is already taken.
	 */
	public static String convertToMoName(String componentId, String ipAddress) {
		return componentId + "_" + ipAddress;
	}

	/**
	 * A name of fewer than 250 characters for one that is longer; the same input gives the same name.
	 */
	public static String checkAndTrimMOName(String name) {
		if (name == null || name.length() < 250) {
			return name;
		}
		String hash = Integer.toHexString(name.hashCode());
		return name.substring(0, 249 - hash.length() - 1) + "_" + hash;
	}

	/**
	 * An SNMP target for the device: "ipAddress", "PORT", "TIMEOUT" (seconds), "RETRIES", and for
	 * "snmpversion" "SNMP V3" the user keys (USERNAME, CONTEXTNAME, AUTHPROTOCOL, AUTHPASSWORD and,
	 * when given, PRIVPROTOCOL and PRIVPASSWORD), else "COMMUNITY" (v1 for "SNMP V1", v2c otherwise).
	 */
	public SnmpTarget buildSNMPTarget(Properties props) {
		SnmpTarget target = new SnmpTarget();
		target.targetHost = props.getProperty("ipAddress");
		target.targetPort = Integer.parseInt(props.getProperty("PORT"));
		target.timeout = Integer.parseInt(props.getProperty("TIMEOUT"));
		target.retries = Integer.parseInt(props.getProperty("RETRIES"));
		String version = props.getProperty("snmpversion");
		if ("SNMP V3".equals(version)) {
			target.version = SnmpConstants.version3;
			target.principal = props.getProperty("USERNAME");
			target.contextName = props.getProperty("CONTEXTNAME");
			target.authProtocol = props.getProperty("AUTHPROTOCOL");
			target.authPassword = props.getProperty("AUTHPASSWORD");
			target.privProtocol = props.getProperty("PRIVPROTOCOL");
			target.privPassword = props.getProperty("PRIVPASSWORD");
		} else {
			target.version = "SNMP V1".equals(version) ? SnmpConstants.version1 : SnmpConstants.version2c;
			target.community = props.getProperty("COMMUNITY");
		}
		return target;
	}
}
