package com.me.opstor.datacollector;

public class SMIDataCollectorHelper {

	/**
	 * The severity of a collected disk state, with the rule the disk status poll applies to it:
	 * online and spare give 5, anything else 1.
	 */
	public static int getDiskSeverityFromStatus(String state) {
		// Only "spare" ignores case: "Spare" gives 5, "Online" gives 1, and null throws.
		return state.equals("online") || state.equalsIgnoreCase("spare") ? 5 : 1;
	}
}
