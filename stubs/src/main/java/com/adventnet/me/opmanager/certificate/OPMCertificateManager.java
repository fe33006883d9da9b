// Stand-in for the host's certificate store: trusting a server certificate is only logged.
package com.adventnet.me.opmanager.certificate;

import java.util.logging.Logger;

public class OPMCertificateManager {
	private static final Logger LOG = Logger.getLogger(OPMCertificateManager.class.getName());
	private static final OPMCertificateManager INSTANCE = new OPMCertificateManager();

	public static OPMCertificateManager getInstance() {
		return INSTANCE;
	}

	public void trustCertificateFromURL(String url, boolean trust) {
		LOG.info("Certificate trust is not rebuilt; asked to trust " + url + " (" + trust + ")");
	}
}
