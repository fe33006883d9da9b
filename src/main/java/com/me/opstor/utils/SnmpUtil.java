package com.me.opstor.utils;

import com.adventnet.snmp.snmp2.SnmpVarBind;

public class SnmpUtil {

	/**
	 * The text of each value of one table row, by position; null where the row has no value.
	 */
	public static String[] processResponse(SnmpVarBind[] row) {
		String[] values = new String[row.length];
		for (int i = 0; i < row.length; i++) {
			// Positions are kept, so values[i] always answers row[i].
			values[i] = row[i] == null ? null : row[i].variable.toString();
		}
		return values;
	}
}
