// Stand-in for the host's third-party integration service: turns ProxyUtil's Properties into ProxyProps.
package com.adventnet.me.opmanager.service.tpiservice.service;

import com.adventnet.me.opmanager.service.tpiservice.model.ProxyProps;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class TPIService {

	/** Null when no proxy host is set. The port defaults to 8080. */
	public static ProxyProps propsToProxyprops(Properties props) {
		if (props == null || props.getProperty("host") == null) {
			return null;
		}
		List<String> excluded = new ArrayList<>();
		for (String host : props.getProperty("excluded", "").split(",")) {
			if (!host.isBlank()) {
				excluded.add(host.trim());
			}
		}
		return new ProxyProps(props.getProperty("host"), Integer.parseInt(props.getProperty("port", "8080")),
				props.getProperty("user"), props.getProperty("password"), excluded);
	}
}
