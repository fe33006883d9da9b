// Stand-in for the host's licence framework: not rebuilt; it makes no key and grants nothing, calls are only logged.
package com.me.opmanager.server.license;

import java.util.logging.Logger;

public class LicenseFrameWorkAPI {
	private static final Logger LOG = Logger.getLogger(LicenseFrameWorkAPI.class.getName());
	private static final LicenseFrameWorkAPI INSTANCE = new LicenseFrameWorkAPI();

	public static LicenseFrameWorkAPI getInstance() {
		return INSTANCE;
	}

	public void loadAvailableCountCache() {
		LOG.fine("Licence count cache reload requested (licence framework not rebuilt)");
	}
}
