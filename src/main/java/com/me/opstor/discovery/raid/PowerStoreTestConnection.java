/*
 * Tests a Dell PowerStore by building an adapter from the given properties and returning its
 * testConnection result; the adapter is not closed here. Exceptions are logged and give a false
 * result.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.DellPowerStoreAdaptor;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class PowerStoreTestConnection  implements SANDiscoveryInterface {
    
	private String errorMsg = "";
	private static SANLogger out = new SANLogger(PowerStoreTestConnection.class.getName());

	@Override
	public boolean discover(Properties moProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside Dell PowerStore discover()");
		try {
			StorageAdapter adapter = new DellPowerStoreAdaptor(moProps, exception);
			discovered = adapter.testConnection();
		} catch (Exception e) {
			// Each failed call on this instance appends this text to the message that began empty.
			errorMsg = errorMsg + "Problem while discovering Dell Powerstore";
			out.throwing(e);
		}
		return discovered;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}
	
}
