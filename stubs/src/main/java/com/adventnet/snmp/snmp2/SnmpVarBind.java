// Stand-in for the host's SNMP variable binding: one value of an SNMP4J answer.
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Variable;

public class SnmpVarBind {
	public Variable variable;

	public SnmpVarBind(Variable variable) {
		this.variable = variable;
	}
}
