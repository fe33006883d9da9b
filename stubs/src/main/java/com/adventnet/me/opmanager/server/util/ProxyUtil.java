// Stand-in for the host's proxy settings: taken from the opstor.proxy.* system properties; empty when not set.
package com.adventnet.me.opmanager.server.util;

import java.util.Properties;

public class ProxyUtil {
	/** Keys of the returned Properties, each read from the system property "opstor.proxy." + key. */
	private static final String[] KEYS = {"host", "port", "user", "password", "excluded"};
	private static final ProxyUtil INSTANCE = new ProxyUtil();

	public static ProxyUtil getInstance() {
		return INSTANCE;
	}

	public Properties getProxyProps() {
		Properties props = new Properties();
		for (String key : KEYS) {
			String value = System.getProperty("opstor.proxy." + key);
			if (value != null) {
				props.setProperty(key, value);
			}
		}
		return props;
	}
}
