package com.me.opstor.utils;

public class HPEVASMIUtil {

	/**
	 * The severity of the array's SMI OperationalStatus text, as for any SMI array.
	 */
	public static int getSeverityFromOperStatus(String operStatus) {
		// The mapping lives in SMIArrayUtil; this class adds nothing to it.
		return SMIArrayUtil.getSeverityFromOperStatus(operStatus);
	}
}
