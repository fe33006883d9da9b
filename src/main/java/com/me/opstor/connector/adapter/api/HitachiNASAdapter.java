package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.HitachiNASAPIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class HitachiNASAdapter implements StorageAdapter {

	public HitachiNASAPIUtil apiUtil;

	/** The util tests the connection from its constructor. */
	public HitachiNASAdapter(Properties moProps, StorageException exception) throws Exception {
		// The builder is made from moProps here, one per adapter.
		apiUtil = new HitachiNASAPIUtil(new StorageInstanceBuilder(moProps), exception);
	}

	public boolean testConnection() throws Exception {
		// Reads a field with no request, so this is the answer the constructor's test left.
		return apiUtil.isConnected;
	}

	/** The device keeps no session, so there is nothing to close. */
	public void closeConnection() throws Exception {
	}
}
