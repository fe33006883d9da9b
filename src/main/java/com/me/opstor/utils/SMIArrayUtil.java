package com.me.opstor.utils;

public class SMIArrayUtil {

	/**
	 * The severity of an SMI OperationalStatus text: 1 for lost communication, an error or a stopped
	 * element, 2 for predictive failure, 3 for dormant, aborted or no contact, 4 for degraded or
	 * stressed, else 5 (OK, and an unknown or empty text).
	 */
	public static int getSeverityFromOperStatus(String operStatus) {
		String status = operStatus.toLowerCase();
		// Order matters: "Non-Recoverable Error" and "Supporting Entity in Error" give 1 through
		// "error", and a list of several states gets its worst.
		if (status.contains("lost communication") || status.contains("error") || status.contains("stopped")) {
			return 1;
		}
		if (status.contains("predictive failure")) {
			return 2;
		}
		if (status.contains("dormant") || status.contains("aborted") || status.contains("no contact")) {
			return 3;
		}
		if (status.contains("degraded") || status.contains("stressed")) {
			return 4;
		}
		return 5;
	}
}
