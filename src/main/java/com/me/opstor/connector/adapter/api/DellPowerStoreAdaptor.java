/*
 * Connects a PowerStore device to StorageAdapter by building the device settings from its
 * Properties and delegating to DellPowerStoreAPIUtil. The util shares the caller's
 * StorageException and handles both the connection test and the session logout.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.DellPowerStoreAPIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

import java.util.Properties;

public class DellPowerStoreAdaptor implements StorageAdapter {

	public DellPowerStoreAPIUtil apiUtil;

	public DellPowerStoreAdaptor(Properties moProps, StorageException exception) throws Exception {
		apiUtil = new DellPowerStoreAPIUtil(new StorageInstanceBuilder(moProps), exception, new StorageAPIUtil(exception));
	}

	public boolean testConnection() throws Exception {
		return apiUtil.testConnection();
	}

	public void closeConnection() throws Exception {
		// Close through the same util that ran the test, so its session is the one logged out.
		apiUtil.logOutSession();
	}
}
