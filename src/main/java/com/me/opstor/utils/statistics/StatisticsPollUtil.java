/*
 * storeStatisticsInfo collects both the numeric and the text values of one StatisticsModel into a
 * single DataObject through addRows, then writes them all with one DataAccess.add. The rows of one
 * poll are therefore added together, and the log line follows only after that add returns.
 */
package com.me.opstor.utils.statistics;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.util.Map;

/**
 * Stores collected statistics in the plug-in's StorageStatistics table, one row per instance.
 */
public class StatisticsPollUtil {

	private static SANLogger out = new SANLogger(StatisticsPollUtil.class.getName());

	public StatisticsPollUtil(Map pollerProps, Map pollerCache) {
	}

	public void storeStatisticsInfo(String moName, StatisticsModel model) throws Exception {
		DataObject data = DataAccess.constructDataObject();
		// Numeric values go to NUMERIC_VALUE and text values to STRING_VALUE. Both maps must be
		// non-null, because addRows walks their entries.
		addRows(data, moName, model, model.getInstanceValueMap(), "NUMERIC_VALUE");
		addRows(data, moName, model, model.getStringValueMap(), "STRING_VALUE");
		DataAccess.add(data);
		out.fine("Stored " + model.graphName + " for " + moName);
	}

	/**
	 * Each entry becomes one row stamped with the model's graph name, poll time and save-absolutes
	 * flag. Key and value are stored as text, so a value of 12.5 is stored as "12.5", and a null
	 * flag stays null.
	 */
	private void addRows(DataObject data, String moName, StatisticsModel model, Map<Object, Object> values, String valueColumn) {
		for (Map.Entry<Object, Object> entry : values.entrySet()) {
			Row row = new Row("StorageStatistics");
			row.set("MO_NAME", moName);
			row.set("GRAPH_NAME", model.graphName);
			row.set("INSTANCE_NAME", String.valueOf(entry.getKey()));
			row.set(valueColumn, String.valueOf(entry.getValue()));
			row.set("POLL_TIME", model.time);
			row.set("SAVE_ABSOLUTES", model.isSaveAbsolutes == null ? null : model.isSaveAbsolutes.toString());
			data.addRow(row);
		}
	}
}
