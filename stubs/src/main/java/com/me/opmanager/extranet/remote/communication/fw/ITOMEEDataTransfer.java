// Stand-in for the host's transfer to a central server: not rebuilt, the calls are only logged.
package com.me.opmanager.extranet.remote.communication.fw;

import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.DataObject;
import java.util.logging.Logger;

public class ITOMEEDataTransfer {
	private static final Logger LOG = Logger.getLogger(ITOMEEDataTransfer.class.getName());
	private static final ITOMEEDataTransfer INSTANCE = new ITOMEEDataTransfer();

	public static ITOMEEDataTransfer getInstance() {
		return INSTANCE;
	}

	public void sendData(DataObject data, int module, int operation, int type) {
		LOG.fine("Not sent to a central server (" + module + ", " + operation + ", " + type + "): " + data);
	}

	public void sendUpdateQuery(UpdateQuery query, int module) {
		LOG.fine("Update query not sent to a central server (" + module + ")");
	}
}
