/*
 * Keeps one monitor's values as rows holding "InstanceName" and "InstanceValue" keys: addMapToList
 * appends a row and getDataList reads them back. isNumeric is true unless the two-argument
 * constructor sets it otherwise.
 */
package com.me.opstor.utils.storageapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The values of one monitor: one row per instance, stored by StorageAPIUtil.processCollectedData. */
public class StorageDataCollectionObject {
	public String graphName;
	public boolean isNumeric = true;
	/**
	 * Boxed, so it stays null until setSaveAbsolutes is called; the setter takes a primitive, so
	 * once set it can never go back to null.
	 */
	public Boolean isSaveAbsolutes;
	private List<Map> dataList = new ArrayList<>();

	public StorageDataCollectionObject(String graphName) {
		this.graphName = graphName;
	}

	public StorageDataCollectionObject(String graphName, boolean isNumeric) {
		this.graphName = graphName;
		this.isNumeric = isNumeric;
	}

	public void setSaveAbsolutes(boolean saveAbsolutes) {
		this.isSaveAbsolutes = saveAbsolutes;
	}

	public void addMapToList(String instanceName, Object value) {
		Map<String, Object> row = new HashMap<>();
		row.put("InstanceName", instanceName);
		row.put("InstanceValue", value);
		dataList.add(row);
	}

	/**
	 * Returns the list itself, not a copy, so changes made by callers show up here.
	 */
	public List<Map> getDataList() {
		return dataList;
	}

	public boolean isDataEmpty() {
		return dataList.isEmpty();
	}
}
