package com.me.opstor.utils.statistics;

public class PerformanceFormulaHelper {

	/**
	 * Percentage of total that is used; 0 when total is 0.
	 */
	public Double calculateUtilization(double used, double total) {
		return total == 0 ? 0d : used * 100 / total;
	}

	public static long gbToBytes(double gb) {
		// For example, 2.5 GB gives 2684354560 bytes; a fraction of a byte is cut off.
		return (long) (gb * 1024 * 1024 * 1024);
	}
}
