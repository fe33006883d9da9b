/*
 * Tests an Oracle ZFS storage appliance by building an adapter from the given properties,
 * returning its testConnection result and then closing it. Any exception skips the close, is
 * logged, and leaves the result false.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.OracleZFSStorageAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class OracleZFSStorageTestConnection implements SANDiscoveryInterface {
	
	static SANLogger out = new SANLogger(OracleZFSStorageTestConnection.class.getName());
	
	private String errorMsg = "";
	
	@Override
	public boolean discover(Properties moProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside discover()");
		try { 
			StorageAdapter api = new OracleZFSStorageAdapter(moProps, exception);
			discovered = api.testConnection();
			api.closeConnection();			
		} catch (Exception e) {
			// Appended rather than assigned, so failures from earlier calls on this instance
			// remain in the message.
			errorMsg = errorMsg + "Problem while testing Oracle ZFS Storage";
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
