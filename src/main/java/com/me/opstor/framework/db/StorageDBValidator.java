package com.me.opstor.framework.db;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Makes device values safe to store: a placeholder for missing text, digits for epoch times. */
public class StorageDBValidator {

	/** null, "null" and "" become "Not Available"; anything else is kept. */
	public static String validateString(String value) {
		// Case-sensitive: "NULL" and " " are kept as they are.
		if (value == null || value.equals("null") || value.isEmpty()) {
			return "Not Available";
		}
		return value;
	}

	/** The value when it is a whole number, else "0". */
	public static String validateLongString(String value) {
		try {
			// Also normalises the value: "007" gives "7"; null, "1.5" or " 12" give "0".
			return String.valueOf(Long.parseLong(value));
		} catch (NumberFormatException e) {
			return "0";
		}
	}

	/** Epoch milliseconds as a local date and time, "yyyy-MM-dd HH:mm:ss". */
	public static String milliSectoDate(String millis) {
		// Uses the JVM's default time zone; non-numeric input throws NumberFormatException.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(millis)));
	}
}
