package com.me.opstor.statuspoll;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import com.me.opstor.utils.SANDBUtil;

import java.util.HashMap;

public abstract class AbstractStorageStatusPoller {

	/**
	 * Raises an event: one row in the host's Event table. Its ENTITY ("event_entity") and SEVERITY
	 * are what SANDBUtil.getOldSeverity reads back on the next poll. As the host does, the managed
	 * object the event is about ("moName") takes the event's severity as its status.
	 */
	protected static void generateEvent(HashMap<String, String> eventProps) throws Exception {
		Row row = new Row("Event");
		row.set("ENTITY", eventProps.get("event_entity"));
		row.set("SOURCE", eventProps.get("sourceMoName"));
		row.set("NAME", eventProps.get("moName"));
		// severity must be numeric text; a missing or non-numeric value throws
		// NumberFormatException before the row is stored.
		row.set("SEVERITY", Integer.valueOf(eventProps.get("severity")));
		row.set("STATUS", eventProps.get("status"));
		row.set("CATEGORY", eventProps.get("category"));
		row.set("MESSAGE", eventProps.get("eventMsg"));
		row.set("SOURCEDISPLAYNAME", eventProps.get("sourceDisplayName"));
		row.set("COMPONENTNAME", eventProps.get("componentName"));
		// The time of this call, in epoch milliseconds.
		row.set("TTIME", System.currentTimeMillis());
		DataObject data = DataAccess.constructDataObject();
		data.addRow(row);
		// The row is stored first, so a failed add throws before the managed object's status
		// changes.
		DataAccess.add(data);
		SANDBUtil.updateAvailabilityForMO(eventProps.get("moName"), Integer.valueOf(eventProps.get("severity")), true);
	}
}
