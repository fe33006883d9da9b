// Stand-in for the host's SNMP target bean: real SNMP v1/v2c/v3 requests through SNMP4J.
package com.adventnet.snmp.beans;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.List;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

/**
 * Settings are public fields (timeout in seconds); snmpGetAllVariableBindings walks the columns of
 * setObjectIDList with GETNEXT and gives one row per table instance, columns in list order (null
 * where an instance has no value), or null when the agent does not answer (see getErrorString).
 */
public class SnmpTarget {
	public String targetHost;
	public int targetPort;
	public int version;
	public String community;
	public int timeout;
	public int retries;
	public String principal;
	public String contextName;
	public String authProtocol;
	public String authPassword;
	public String privProtocol;
	public String privPassword;
	private String[] oids;
	private String errorString;
	private Snmp snmp;

	public void setObjectIDList(String[] oids) {
		this.oids = oids;
	}

	public SnmpVarBind[][] snmpGetAllVariableBindings() {
		try {
			if (snmp == null) {
				snmp = new Snmp(new DefaultUdpTransportMapping());
				((MPv3) snmp.getMessageProcessingModel(MPv3.ID)).setSecurityModels(new SecurityModels()
						.addSecurityModel(new USM(new SecurityProtocols(SecurityProtocols.SecurityProtocolSet.maxCompatibility), new OctetString(MPv3.createLocalEngineID()), 0)));
				snmp.listen();
			}
			OID[] columns = new OID[oids.length];
			for (int i = 0; i < oids.length; i++) {
				columns[i] = new OID(oids[i]);
			}
			DefaultPDUFactory factory = new DefaultPDUFactory(PDU.GETNEXT);
			if (contextName != null) {
				factory.setContextName(new OctetString(contextName));
			}
			List<TableEvent> events = new TableUtils(snmp, factory).getTable(target(), columns, null, null);
			SnmpVarBind[][] rows = new SnmpVarBind[events.size()][oids.length];
			for (int r = 0; r < events.size(); r++) {
				if (events.get(r).isError()) {
					errorString = events.get(r).getErrorMessage();
					return null;
				}
				for (int c = 0; c < oids.length; c++) {
					if (events.get(r).getColumns()[c] != null) {
						rows[r][c] = new SnmpVarBind(events.get(r).getColumns()[c].getVariable());
					}
				}
			}
			return rows;
		} catch (Exception e) {
			errorString = e.getMessage();
			return null;
		}
	}

	private Target<UdpAddress> target() {
		Target<UdpAddress> target;
		if (version == SnmpConstants.version3) {
			OID auth = "MD5".equalsIgnoreCase(authProtocol) ? AuthMD5.ID : AuthSHA.ID;
			OID priv = privProtocol == null ? null : "DES".equalsIgnoreCase(privProtocol) ? PrivDES.ID : PrivAES128.ID;
			snmp.getUSM().addUser(new UsmUser(new OctetString(principal), auth, new OctetString(authPassword), priv,
					priv == null ? null : new OctetString(privPassword)));
			target = new UserTarget<>();
			target.setSecurityName(new OctetString(principal));
			target.setSecurityLevel(priv == null ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.AUTH_PRIV);
		} else {
			target = new CommunityTarget<>(null, new OctetString(community));
		}
		target.setAddress(new UdpAddress(targetHost + "/" + targetPort));
		target.setVersion(version);
		target.setTimeout(timeout * 1000L);
		target.setRetries(retries);
		return target;
	}

	public String getErrorString() {
		return errorString;
	}

	public void releaseResources() {
		try {
			if (snmp != null) {
				snmp.close();
			}
		} catch (Exception e) {
			errorString = e.getMessage();
		}
		snmp = null;
	}
}
