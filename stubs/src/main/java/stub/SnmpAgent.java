// Stand-in for a storage device's SNMP agent: answers GET and GETNEXT on 127.0.0.1 from a walk file, for one community.
package stub;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Walk file lines: "OID = INTEGER: 5" or "OID = STRING: text" (blank lines and # comments
 * ignored). Requests with another community are dropped unanswered, as a real agent does.
 */
public class SnmpAgent implements CommandResponder {

	public int port;
	private Snmp snmp;
	private OctetString community;
	private TreeMap<OID, Variable> values = new TreeMap<>();

	public SnmpAgent(File walk, String community) throws IOException {
		this.community = new OctetString(community);
		for (String line : Files.readAllLines(walk.toPath())) {
			if (!line.isBlank() && !line.startsWith("#")) {
				String[] parts = line.split(" = ", 2);
				String[] typed = parts[1].split(": ", 2);
				values.put(new OID(parts[0].trim()), typed[0].equals("INTEGER") ? new Integer32(Integer.parseInt(typed[1].trim())) : new OctetString(typed[1]));
			}
		}
		DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
		snmp = new Snmp(transport);
		snmp.addCommandResponder(this);
		snmp.listen();
		port = transport.getListenAddress().getPort();
	}

	public void stop() throws IOException {
		snmp.close();
	}

	@Override
	public synchronized <A extends Address> void processPdu(CommandResponderEvent<A> event) {
		PDU pdu = event.getPDU();
		// Only GET and GETNEXT are answered here. GETBULK and SET are dropped, unlike a real
		// agent, which answers GETBULK under v2c and refuses SET with an error.
		if (pdu == null || !community.equals(new OctetString(event.getSecurityName())) || (pdu.getType() != PDU.GET && pdu.getType() != PDU.GETNEXT)) {
			return;
		}
		boolean v1 = event.getMessageProcessingModel() == MessageProcessingModel.MPv1;
		for (int i = 0; i < pdu.size(); i++) {
			VariableBinding vb = pdu.get(i);
			OID oid = pdu.getType() == PDU.GETNEXT ? values.higherKey(vb.getOid()) : values.containsKey(vb.getOid()) ? vb.getOid() : null;
			if (oid != null) {
				vb.setOid(oid);
				vb.setVariable(values.get(oid));
			} else if (v1) {
				pdu.setErrorStatus(SnmpConstants.SNMP_ERROR_NO_SUCH_NAME);
				pdu.setErrorIndex(i + 1);
			} else {
				// GET on a missing OID always gives noSuchInstance here, where a real agent gives
				// noSuchObject for an unknown object.
				vb.setVariable(pdu.getType() == PDU.GET ? Null.noSuchInstance : Null.endOfMibView);
			}
		}
		pdu.setType(PDU.RESPONSE);
		try {
			event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(), event.getSecurityName(),
					event.getSecurityLevel(), pdu, event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
		} catch (Exception e) {
			System.out.println("SNMP agent: " + e);
		}
		event.setProcessed(true);
	}
}
