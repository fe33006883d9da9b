/*
 * Tests an IBM DS array by building an adapter from the given properties, returning its
 * testConnection result and then closing it. An exception from any step is logged, the close is
 * skipped, and the method returns false.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.IBMDSApiAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class IBMDSApiTestConnection implements SANDiscoveryInterface {
	private SANLogger out = new SANLogger(IBMDSApiTestConnection.class.getName());
    private String errorMsg = null;
	
	@Override
	public boolean discover(Properties moProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside discover()");
		try { 
			StorageAdapter api = new IBMDSApiAdapter(moProps, exception);
			discovered = api.testConnection();
			api.closeConnection();		
		} catch (Exception e) {
			// errorMsg is null until the first failure, then grows by this text on each later
			// failure.
			errorMsg = (errorMsg == null ? "" : errorMsg) + "Problem while discovering IBM DS";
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
