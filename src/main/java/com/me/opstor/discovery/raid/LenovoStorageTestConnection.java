/*
 * Tests a Lenovo storage device by building an adapter from the given properties and returning its
 * testConnection result. The adapter is not closed here. An exception is logged and makes the
 * result false.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.LenovoStorageAdaptor;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class LenovoStorageTestConnection  implements SANDiscoveryInterface  {
	
	private String errorMsg = "";
	private static SANLogger out = new SANLogger(LenovoStorageTestConnection.class.getName());

	@Override
	public boolean discover(Properties moProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside LenovoStorage TestConnection discover()");
		try {
			StorageAdapter adapter = new LenovoStorageAdaptor(moProps, exception);
			discovered = adapter.testConnection();
		} catch (Exception e) {
			// errorMsg starts empty and each failure on this instance appends the same text, so
			// repeated failures accumulate.
			errorMsg = errorMsg + "Problem while discovering LenovoStorage";
			out.throwing(e);
		}
		return discovered;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}
	
}
