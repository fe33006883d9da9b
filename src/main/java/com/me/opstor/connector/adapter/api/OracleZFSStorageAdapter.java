/*
 * Connects an Oracle ZFS appliance to StorageAdapter through a util built from the device
 * Properties that shares the caller's StorageException. testConnection opens a session and then
 * tests it, and closeConnection ends that session, so close belongs after a test.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.OracleZFSStorageApiUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

import java.util.Properties;

public class OracleZFSStorageAdapter implements StorageAdapter {

	public OracleZFSStorageApiUtil apiUtil;

	public OracleZFSStorageAdapter(Properties moProps, StorageException exception) throws Exception {
		// The same exception goes to both utils, so all request errors end up in one place.
		apiUtil = new OracleZFSStorageApiUtil(new StorageInstanceBuilder(moProps), exception, new StorageAPIUtil(exception));
	}

	/** The test needs a session, so it authenticates first. */
	public boolean testConnection() throws Exception {
		apiUtil.authenticateSession();
		return apiUtil.testConnection();
	}

	/** Ends the session. */
	public void closeConnection() throws Exception {
		apiUtil.closeConnection();
	}
}
