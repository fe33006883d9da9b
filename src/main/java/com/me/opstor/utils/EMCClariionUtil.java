package com.me.opstor.utils;

public class EMCClariionUtil {

	/**
	 * The severity of a disk state from the array's CLI: failed, faulted, removed or off give 1, a
	 * rebuilding or equalizing disk 4, else 5 (enabled, ready, unbound, hot spare ready...).
	 */
	public static int getDiskSeverityFromStatus(String state) {
		// A null state throws.
		String status = state.toLowerCase();
		// The failure checks run first, so "Rebuild Failed" gives 1; "removed" and "off" must
		// match the whole text.
		if (status.contains("fail") || status.contains("fault") || status.equals("removed") || status.equals("off")) {
			return 1;
		}
		if (status.contains("rebuild") || status.contains("equaliz")) {
			return 4;
		}
		return 5;
	}

	/**
	 * The severity of a LUN state from the array's CLI: faulted, failed or offline give 1, degraded,
	 * rebuilding or transitioning 4, else 5 (bound, enabled...).
	 */
	public static int getLunSeverityFromStatus(String state) {
		String status = state.toLowerCase();
		// Checked before the milder states, so "Degraded, Faulted" gives 1, not 4.
		if (status.contains("fault") || status.contains("fail") || status.contains("offline")) {
			return 1;
		}
		if (status.contains("degraded") || status.contains("rebuild") || status.contains("transition")) {
			return 4;
		}
		return 5;
	}
}
