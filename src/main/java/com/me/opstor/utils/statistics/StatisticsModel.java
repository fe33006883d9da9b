package com.me.opstor.utils.statistics;

import java.util.Map;

/**
 * The values of one graph collected at one time: numeric values and text values by instance name.
 */
public class StatisticsModel {

	public String graphName;
	public long time;
	public Boolean isSaveAbsolutes;
	/**
	 * Both value maps are walked by StatisticsPollUtil, so neither may be null when the model is
	 * stored.
	 */
	public Map instanceValueMap;
	public Map stringValueMap;
	public Map additionalData;

	/**
	 * time and isSaveAbsolutes are set afterwards. Until then time is 0 and isSaveAbsolutes is
	 * null.
	 */
	public StatisticsModel(String graphName, Map instanceValueMap, Map stringValueMap, Map additionalData) {
		this.graphName = graphName;
		this.instanceValueMap = instanceValueMap;
		this.stringValueMap = stringValueMap;
		this.additionalData = additionalData;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setIsSaveAbsolutes(Boolean isSaveAbsolutes) {
		this.isSaveAbsolutes = isSaveAbsolutes;
	}

	public Map getInstanceValueMap() {
		return instanceValueMap;
	}

	public Map getStringValueMap() {
		return stringValueMap;
	}
}
