package com.me.opstor.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** Text forms of SMI-S (CIM) values. */
public class SMICommonUtil {

	/**
	 * Indexed by code: position 2 is OK and 13 is Lost Communication.
	 */
	private static final String[] OPERATIONAL_STATUS = {"Unknown", "Other", "OK", "Degraded", "Stressed", "Predictive Failure", "Error", "Non-Recoverable Error",
			"Starting", "Stopping", "Stopped", "In Service", "No Contact", "Lost Communication", "Aborted", "Dormant", "Supporting Entity in Error", "Completed",
			"Power Mode", "Relocating"};

	/**
	 * The OperationalStatus codes as their CIM names, joined with ", " (e.g. [2, 13] gives "OK, Lost
	 * Communication"). Elements that are not known codes, such as a model text, pass through as they
	 * are; null gives null.
	 */
	public static String getOperationalStatus(Vector values) {
		if (values == null) {
			return null;
		}
		List<String> texts = new ArrayList<>();
		for (Object value : values) {
			String text = String.valueOf(value);
			// Only one- or two-digit numbers below 20 are mapped, e.g. "5" gives "Predictive
			// Failure"; "25" passes as it is. A null element becomes "null".
			texts.add(text.matches("\\d{1,2}") && Integer.parseInt(text) < OPERATIONAL_STATUS.length ? OPERATIONAL_STATUS[Integer.parseInt(text)] : text);
		}
		return String.join(", ", texts);
	}
}
