package com.me.opstor.discovery;

import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

/**
 * Entry point the host calls to discover a storage device from its Properties.
 */
public interface SANDiscoveryInterface {

	/**
	 * No checked exception can escape; the StorageException is passed in to collect errors.
	 */
	boolean discover(Properties deviceProps, StorageException exception);

	String getErrorMsg();
}
