package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.HPEMSAApiUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class HPEMSAApiAdapter implements StorageAdapter {

	public HPEMSAApiUtil apiUtil;

	/** The util logs in from its constructor. */
	public HPEMSAApiAdapter(Properties moProps, StorageException exception) throws Exception {
		// Throws when the util's constructor throws, so no adapter is left half made.
		apiUtil = new HPEMSAApiUtil(new StorageInstanceBuilder(moProps), exception);
	}

	public boolean testConnection() throws Exception {
		// Reads a field and sends no request, so a connection lost after construction is not seen
		// here.
		return apiUtil.isConnected;
	}

	/** The array has no logout call the util makes: nothing to close. */
	public void closeConnection() throws Exception {
	}
}
