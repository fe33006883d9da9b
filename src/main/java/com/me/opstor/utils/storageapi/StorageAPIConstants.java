package com.me.opstor.utils.storageapi;

import java.util.HashMap;
import java.util.Map;

public class StorageAPIConstants {

	/**
	 * Model id of each device polled over its API, to the class that polls it.
	 */
	public static Map<String, String> API_POLLERLIST = new HashMap<>();

	/**
	 * When true, bytesToReadable divides by 1000 instead of 1024.
	 */
	public static boolean NON_SI_UNITS_NEEDED = false;

	static {
		// Keys are model ids as strings and values are bare class names. Putting the same id twice
		// keeps only the later class.
		API_POLLERLIST.put("62", "IsilonAPIUtil");
		API_POLLERLIST.put("70", "DellPowerStoreAPIUtil");
		API_POLLERLIST.put("71", "LenovoStorageAPIUtil");
		API_POLLERLIST.put("72", "HitachiNASAPIUtil");
		API_POLLERLIST.put("73", "HPEMSAApiUtil");
		API_POLLERLIST.put("74", "IBMDSApiUtil");
		API_POLLERLIST.put("75", "OracleZFSStorageApiUtil");
		API_POLLERLIST.put("76", "PureStorageAPIUtil");
		API_POLLERLIST.put("77", "QNAPStorageAPIUtil");
		API_POLLERLIST.put("78", "HPEStoreOnceUtil");
		API_POLLERLIST.put("79", "EMCDDUtil");
	}
}
