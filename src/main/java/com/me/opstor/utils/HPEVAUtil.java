package com.me.opstor.utils;

public class HPEVAUtil {

	/**
	 * The severity of a component state from the array's CLI, with the rule the disk status poll
	 * applies (case-sensitive): fail, fault, bad or critical give 1, attention or abnormal 4, else 5.
	 */
	public static int getComponentSeverity(String state) {
		// Checked before the warning words, so a state naming both, such as "attention: fault",
		// gives 1.
		if (state.indexOf("fail") != -1 || state.indexOf("fault") != -1 || state.indexOf("bad") != -1 || state.indexOf("critical") != -1) {
			return 1;
		}
		if (state.indexOf("attention") != -1 || state.indexOf("abnormal") != -1) {
			return 4;
		}
		return 5;
	}
}
