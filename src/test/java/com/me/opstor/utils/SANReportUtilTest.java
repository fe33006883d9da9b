/*
 * Checks SANReportUtil's capacity-trend arithmetic on fixed inputs, including zero and negative
 * edge cases.
 */
package com.me.opstor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.util.Calendar;

import org.junit.Test;

public class SANReportUtilTest {

	@Test
	public void capacityTrendFigures() throws Exception {
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.MARCH, 4, 10, 15, 30);
		day.set(Calendar.MILLISECOND, 250);
		long[] bounds = SANReportUtil.findDayStartAndEndTimeInMillis(day.getTimeInMillis());
		day.set(2026, Calendar.MARCH, 4, 0, 0, 0);
		day.set(Calendar.MILLISECOND, 0);
		long start = day.getTimeInMillis();
		day.set(2026, Calendar.MARCH, 4, 23, 59, 59);
		day.set(Calendar.MILLISECOND, 999);
		// Bounds are midnight and 23:59:59.999 of the same local day.
		assertArrayEquals(new long[] {start, day.getTimeInMillis()}, bounds);
		assertEquals(50.0f, SANReportUtil.findPercentGrowthRate(BigInteger.valueOf(150), BigInteger.valueOf(100)), 0.001);
		// A zero base gives 0 instead of a division error.
		assertEquals(0f, SANReportUtil.findPercentGrowthRate(BigInteger.TEN, BigInteger.ZERO), 0);
		// 10 fits a compound rate: (121/100)^(1/2) = 1.1, while a linear split would give 10.5.
		assertEquals(10.0, SANReportUtil.findGrowthRatePerDay(121, 100, 2), 1e-9);
		assertEquals(0.0, SANReportUtil.findGrowthRatePerDay(121, 0, 2), 0);
		// 1010 = 1000 + 2.5 × 4; in the next check, 10 − 5 × 4 = −10 is expected to be clamped to
		// zero.
		assertEquals(BigInteger.valueOf(1010), SANReportUtil.projectUtilizationAtRateAfterDays(BigInteger.valueOf(1000), 2.5, 4));
		assertEquals(BigInteger.ZERO, SANReportUtil.projectUtilizationAtRateAfterDays(BigInteger.valueOf(10), -5, 4));
	}
}
