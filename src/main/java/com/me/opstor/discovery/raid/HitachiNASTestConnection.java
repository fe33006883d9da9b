/*
 * Tests a Hitachi NAS by building an adapter from the given properties and returning its
 * testConnection result, then closing the adapter. An exception in any step is logged, closing is
 * skipped, and false is returned.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.HitachiNASAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class HitachiNASTestConnection  implements SANDiscoveryInterface {
	private SANLogger out = new SANLogger(HitachiNASTestConnection.class.getName());
    private String errorMsg = null;
    
	@Override
	public boolean discover(Properties moProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside discover()");
		try {	
			StorageAdapter api = new HitachiNASAdapter(moProps, exception);
			discovered = api.testConnection();
			api.closeConnection();
		} catch (Exception e) {
			// Starts from empty when null; every failed call on this instance appends the text
			// again.
			errorMsg = (errorMsg == null ? "" : errorMsg) + "Problem while discovering Hitachi NAS";
			out.throwing(e);
		}
		out.info(" Discovery process completed : " + discovered);
		return discovered;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}
}
