// Stand-in for the host's report helpers: graph numbers with at most two decimals, '.' as separator, no grouping.
package com.adventnet.me.opmanager.server.report;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ReportUtil {

	public static String getGraphDecimalFormat(double value) {
		return new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
	}
}
