/*
 * Tests reachability of an HPE MSA array by building an adapter from the given properties,
 * returning its testConnection result and then closing it. Failures in building or testing are
 * logged, and closeConnection is skipped when an earlier step throws.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.HPEMSAApiAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class HPEMSAApiTestConnection implements SANDiscoveryInterface {
	private SANLogger out = new SANLogger(HPEMSAApiTestConnection.class.getName());
    private String errorMsg = null;
	
	@Override
	public boolean discover(Properties moProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside discover()");
		try { 
			StorageAdapter api = new HPEMSAApiAdapter(moProps, exception);
			discovered = api.testConnection();
			api.closeConnection();
		} catch (Exception e) {
			// A null message counts as empty, so each failing call on this instance appends the
			// same text with nothing between.
			errorMsg = (errorMsg == null ? "" : errorMsg) + "Problem while discovering HPE MSA API";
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
