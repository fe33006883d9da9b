package com.me.opstor.utils;

public class LsiArrayUtil {

	/**
	 * The severity of an entity state from the array: optimal or online give 5 (the rule applied to
	 * the array's disks), degraded or reconstructing 4, anything else 1.
	 */
	public static int getEntitySeverityFromStatus(String state) {
		String status = state.toLowerCase();
		// Tested before degraded, so a text holding both words, e.g. "Online, Degraded", gives 5.
		if (status.contains("optimal") || status.contains("online")) {
			return 5;
		}
		if (status.contains("degraded") || status.contains("reconstruct")) {
			return 4;
		}
		return 1;
	}
}
