/*
 * Connects a Lenovo storage device to StorageAdapter by building a StorageInstanceBuilder from the
 * Properties. It hands that builder, the caller's StorageException and a StorageAPIUtil bound to
 * the same exception to LenovoStorageAPIUtil, which answers the connection test.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.LenovoStorageAPIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

import java.util.Properties;

public class LenovoStorageAdaptor implements StorageAdapter {

	public LenovoStorageAPIUtil apiUtil;

	public LenovoStorageAdaptor(Properties moProps, StorageException exception) throws Exception {
		// Both utils get the one exception, so their errors land together for the caller.
		apiUtil = new LenovoStorageAPIUtil(new StorageInstanceBuilder(moProps), exception, new StorageAPIUtil(exception));
	}

	public boolean testConnection() throws Exception {
		return apiUtil.testConnection();
	}

	/** The device API has no session to end. */
	public void closeConnection() throws Exception {
	}
}
