/*
 * Helper arithmetic for SAN reports: the millisecond bounds of a calendar day, percentage and
 * compound daily growth rates, and a linear projection of utilization. Each calculation catches
 * its own exceptions and falls back to zero or its input.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

public class SANReportUtil 
{
	public static SANLogger out = new SANLogger(SANReportUtil.class.getName());
	
	  
	/**
	 * Uses the JVM default time zone. For an input of 10:15:30.250, the result is 00:00:00.000 to
	 * 23:59:59.999.
	 */
	public static long[] findDayStartAndEndTimeInMillis(long dayTimeInMillis) throws Exception{
		Calendar day=Calendar.getInstance();
		day.setTimeInMillis(dayTimeInMillis);
		day.set(Calendar.HOUR_OF_DAY,0);
		day.set(Calendar.MINUTE,0);
		day.set(Calendar.SECOND,0);
		day.set(Calendar.MILLISECOND,0);
		long dayStartTime = day.getTimeInMillis();
		day.setTimeInMillis(dayTimeInMillis);
		day.set(Calendar.HOUR_OF_DAY,23);
		day.set(Calendar.MINUTE,59);
		day.set(Calendar.SECOND,59);
		day.set(Calendar.MILLISECOND,999);
		long dayEndTime = day.getTimeInMillis();
		return new long[]{dayStartTime,dayEndTime};
	}
	 
	
	/**
	 * Computes (present - past) / past * 100 in float, so 150 against 100 gives 50.0. Returns 0
	 * when past is zero, or when the result is NaN.
	 */
	public static float findPercentGrowthRate(BigInteger present,BigInteger past)throws Exception{
		float percentGrowthRate=0f;
		try{
		if(past.equals(BigInteger.ZERO)){
			return percentGrowthRate;
		}
		percentGrowthRate = (((present).floatValue()-(past).floatValue())/(past).floatValue())*100f;
		if(new Float(percentGrowthRate).isNaN()){
			percentGrowthRate = 0;
		}
		}
		catch(Exception e){
			out.throwing(e);
		}
		return percentGrowthRate;
	}
	
	/**
	 * Compound daily rate in percent: 121 against 100 over 2 days gives (1.21^0.5 - 1) * 100 =
	 * 10.0. A zero past returns 0, and a NaN result, as from a negative ratio, becomes 0.
	 */
	public static double findGrowthRatePerDay(double present,double past,int trendDays) throws Exception{
		double growthRatePerDay=0;
		try{
		if(past == 0){
			return growthRatePerDay;
		}
		growthRatePerDay = (Math.pow((present/past),(1.0/trendDays))-1) * 100;
		if(new Double(growthRatePerDay).isNaN()){
			growthRatePerDay = 0;
		}
		}
		catch(Exception e){
			out.throwing(e);
		}
		return growthRatePerDay;
	}
	

	/**
	 * Adds growthRatePerDay * numberOfDaysToProject to the current value as plain units without
	 * compounding, so 1000 at 2.5 for 10 days gives 1025. A negative result is clamped to zero,
	 * and on an exception the input is returned unchanged.
	 */
	public static BigInteger projectUtilizationAtRateAfterDays(BigInteger currentUtilization, double growthRatePerDay,int numberOfDaysToProject)throws Exception{
			BigInteger futureUtilization= currentUtilization;
			try{
					futureUtilization =  new BigDecimal(currentUtilization.doubleValue() + (growthRatePerDay*numberOfDaysToProject) ).toBigInteger();
					if(futureUtilization.signum() < 0){
						futureUtilization = BigInteger.ZERO;
					}
			}
			catch(Exception e){
				out.throwing(e);
			}
			return futureUtilization;
	}
}
