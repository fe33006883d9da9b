/*
 * Parses one device's Properties once, in the constructor, into public fields. The session fields
 * (context, cookies, headers, token, last response code) are left empty here.
 */
package com.me.opstor.constants;

import com.me.opstor.framework.exception.StorageException.PollingType;
import com.me.opstor.utils.statistics.PerformanceFormulaHelper;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.protocol.HttpContext;

/** The settings and the shared request state of one device, read from its Properties. */
public class StorageInstanceBuilder {
	public Properties deviceProps;
	public String url;
	public String urlPrefix = "/api/$version/";
	public int timeout;
	public int apitimeout;
	public String ipAddress;
	public String moName;
	public String moDisplayName;
	public String modelId;
	/**
	 * Stays -1 unless a "moid" property is given.
	 */
	public long moid = -1L;
	public boolean isStatusPoll;
	public PollingType pollType;
	public boolean ignoreHostNameVerifier;
	public Properties requestHeader;
	public HttpContext localContext;
	public CookieStore cookieStore;
	public Map<String, Header> headersMap = new HashMap<>();
	public String sessionToken;
	public int latestApiResponseCode = -1;
	public PerformanceFormulaHelper pfh;

	public StorageInstanceBuilder(Properties props) {
		deviceProps = props;
		ipAddress = value(props, "ipAddress");
		// "port" wins over "apiport" when both are set.
		String port = props.containsKey("port") ? value(props, "port") : value(props, "apiport");
		url = ("true".equalsIgnoreCase(value(props, "ssl")) ? "https" : "http") + "://" + ipAddress + ":" + port;
		String t = props.containsKey("timeout") ? value(props, "timeout") : value(props, "apitimeout");
		// Taken from "timeout", else "apitimeout", else 30; non-numeric text throws
		// NumberFormatException.
		timeout = t != null ? Integer.parseInt(t) : 30;
		// Falls back to timeout: with only timeout=60 set, both fields are 60.
		apitimeout = props.containsKey("apitimeout") ? Integer.parseInt(value(props, "apitimeout")) : timeout;
		modelId = value(props, "modelId");
		moName = value(props, "moName");
		moDisplayName = value(props, "name");
		if (props.containsKey("moid")) {
			moid = Long.parseLong(value(props, "moid"));
		}
		// The stored value must be a PollingType object, not text, or the cast throws; when absent
		// it is TestConnection.
		pollType = props.containsKey("pollingType") ? (PollingType) props.get("pollingType") : PollingType.TestConnection;
		// Only exact lowercase "true" sets this, unlike ssl, which ignores case.
		isStatusPoll = "true".equals(value(props, "isStatusPoll"));
	}

	/**
	 * String.valueOf lets non-String values such as an Integer port work; absent keys give null.
	 */
	private static String value(Properties props, String key) {
		Object v = props.get(key);
		return v == null ? null : String.valueOf(v);
	}
}
