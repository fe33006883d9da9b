package com.me.opstor.utils.cli;

public class SANCliUtil {

	/**
	 * Bytes to megabytes.
	 */
	public static double covertToMB(String bytes) {
		return Double.parseDouble(bytes) / 1024 / 1024;
	}

	/**
	 * Kilobytes to megabytes.
	 */
	public static double convertKBToMB(String kiloBytes) {
		return Double.parseDouble(kiloBytes) / 1024;
	}
}
