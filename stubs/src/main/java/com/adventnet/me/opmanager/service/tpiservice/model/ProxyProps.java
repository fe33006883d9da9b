// Stand-in for the host's proxy settings bean.
package com.adventnet.me.opmanager.service.tpiservice.model;

import java.util.List;

public class ProxyProps {
	private final String proxyHost;
	private final int proxyPort;
	private final String proxyUser;
	private final String proxyPassword;
	private final List<String> excludedHosts;

	public ProxyProps(String proxyHost, int proxyPort, String proxyUser, String proxyPassword, List<String> excludedHosts) {
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
		this.proxyUser = proxyUser;
		this.proxyPassword = proxyPassword;
		this.excludedHosts = excludedHosts;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	/** Null when the proxy needs no authentication. */
	public String getProxyUser() {
		return proxyUser;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	/** Never null. */
	public List<String> getExcludedHosts() {
		return excludedHosts;
	}
}
