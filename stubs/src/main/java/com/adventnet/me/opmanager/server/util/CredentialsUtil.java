// Stand-in for the host's credential store: reads the DeviceCredential and CredentialManager tables.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Properties;

public class CredentialsUtil {
	private static final CredentialsUtil INSTANCE = new CredentialsUtil();

	public static CredentialsUtil getInstance() {
		return INSTANCE;
	}

	public Properties getOpStorStorageAPIDeviceCredentials(Long moid) throws SQLException {
		return credentials(moid, "API");
	}

	public Properties getOpStorSMIDeviceCredentials(Long moid) throws SQLException {
		return credentials(moid, "SMI");
	}

	public Properties getOpStorSNMPDeviceCredentials(Long moid) throws SQLException {
		return credentials(moid, "SNMP");
	}

	public DataObject getStorageSecondaryCredentialDO(Long moid) throws SQLException {
		return DataAccess.get("CredentialManager", new Criteria(new Column("CredentialManager", "MOID"), moid, QueryConstants.EQUAL));
	}

	/** PROPNAME/PROPVAL of the device's rows for that protocol; empty when there are none. */
	private Properties credentials(Long moid, String protocol) throws SQLException {
		Criteria criteria = new Criteria(new Column("DeviceCredential", "MOID"), moid, QueryConstants.EQUAL)
				.and(new Criteria(new Column("DeviceCredential", "PROTOCOL"), protocol, QueryConstants.EQUAL, true));
		Properties props = new Properties();
		Iterator<Row> rows = DataAccess.get("DeviceCredential", criteria).getRows("DeviceCredential");
		while (rows.hasNext()) {
			Row row = rows.next();
			props.put(row.get("PROPNAME"), row.get("PROPVAL"));
		}
		return props;
	}
}
