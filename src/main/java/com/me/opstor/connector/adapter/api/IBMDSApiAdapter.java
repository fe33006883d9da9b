package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.IBMDSApiUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class IBMDSApiAdapter implements StorageAdapter {

	public IBMDSApiUtil apiUtil;

	/** The util logs in (asks for a token) from its constructor. */
	public IBMDSApiAdapter(Properties moProps, StorageException exception) throws Exception {
		// Throws when the util's constructor throws, so no adapter is made.
		apiUtil = new IBMDSApiUtil(new StorageInstanceBuilder(moProps), exception);
	}

	public boolean testConnection() throws Exception {
		// No request is made here; the util's field is reported as it stands.
		return apiUtil.isConnected;
	}

	/** The util has no logout, so there is nothing to close. */
	public void closeConnection() throws Exception {
	}
}
