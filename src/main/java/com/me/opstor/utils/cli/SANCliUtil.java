package com.me.opstor.utils.cli;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opstor.utils.SANDBUtil;

import java.util.Hashtable;
import java.util.Properties;

public class SANCliUtil {

	/**
	 * Bytes to megabytes.
	 */
	public static double convertToMB(String bytes) {
		// Binary units: "1048576" gives 1.0. Text that is not a number throws
		// NumberFormatException.
		return Double.parseDouble(bytes) / 1024 / 1024;
	}

	/**
	 * Kilobytes to megabytes.
	 */
	public static double convertKBToMB(String kiloBytes) {
		// For example, "2048" gives 2.0.
		return Double.parseDouble(kiloBytes) / 1024;
	}

	/**
	 * The severity of a component state, with the rule the disk status poll applies to it: OK or
	 * HEALTHY give 5, anything else 1.
	 */
	public static int getSeverityFromOperStatus(String state) {
		// Case is ignored, so "ok" also gives 5. A null state throws.
		return state.equalsIgnoreCase("OK") || state.equalsIgnoreCase("HEALTHY") ? 5 : 1;
	}

	/**
	 * Sets the values on the table's rows matched by the key columns and writes them at once.
	 */
	public static void updateRowBasedOnPrimaryKeys(Hashtable keyColumns, String table, Properties values) throws Exception {
		// A fresh DataObject holds only these updates, so the single update writes nothing else.
		DataObject data = DataAccess.constructDataObject();
		SANDBUtil.updateRowBasedOnDeviceId(data, keyColumns, table, values);
		DataAccess.update(data);
	}
}
