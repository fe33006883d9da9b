package com.me.opstor.connector;

/**
 * What a discovery class needs of a device adapter: test the connection, then close it.
 */
public interface StorageAdapter {

	boolean testConnection() throws Exception;

	/**
	 * Adapters that keep no session make this a no-op.
	 */
	void closeConnection() throws Exception;
}
