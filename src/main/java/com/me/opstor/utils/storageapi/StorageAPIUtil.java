/*
 * Sends GET, POST and DELETE requests to storage device REST APIs through Apache HttpClient,
 * builds per-device connection and credential Properties for API, SMI and SNMP polling, and offers
 * parsing and unit-conversion helpers. For each request it reads the global proxy settings,
 * decides whether the target host needs the proxy, builds a fresh client with getHttpClient, sends
 * the request and passes the status line to handleResponseCode. The client is closed in a finally
 * block. Most request and lookup failures are caught and recorded on the StorageException given to
 * the constructor, so callers check it afterwards and receive null or partly filled results. The
 * fields builder, printDeviceResponse, threadTimer and noOfTries are mutable state shared by every
 * call on one instance.
 */
package com.me.opstor.utils.storageapi;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.certificate.OPMCertificateManager;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.ProxyUtil;
import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.me.opmanager.service.tpiservice.model.ProxyProps;
import com.adventnet.me.opmanager.service.tpiservice.service.TPIService;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.integration.helper.CommonServiceHelperImpl;
import com.me.opstor.performance.testconnection.MonitorInstanceCacheHandler;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.statistics.StatisticsModel;
import com.me.opstor.utils.statistics.StatisticsPollUtil;

import java.io.ByteArrayInputStream;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class StorageAPIUtil {

	/**
	 * Logs under the StorageAdapter class name, so this output appears with that logger's entries.
	 */
	private SANLogger out = new SANLogger(StorageAdapter.class.getName());
    protected APIUtil apiUtil = APIUtil.getInstance();
    /**
     * When set, sendGET records each response's status code and captured headers here; the POST
     * and DELETE paths use the builder passed as an argument instead.
     */
    public StorageInstanceBuilder builder = null;
    /**
     * Collects every recorded error. handleCommunicationError dereferences it without a null
     * check, so it must be non-null whenever a request can fail, while handleResponseCode just
     * skips recording when it is null.
     */
    public StorageException exception = null;

    /**
     * Takes the error collector shared with the caller; builder stays null until a caller assigns
     * it.
     */
    public StorageAPIUtil(StorageException exception){
        this.exception = exception;
    }
	/**
	 * Controls logging of URLs and response bodies, whether error messages carry the URL, and
	 * which severity handleCommunicationError records.
	 */
	public boolean printDeviceResponse = true;
	/**
	 * Delay in milliseconds before a rate-limited POST is resent; it grows by 3000 per retry and
	 * is reset to 3000 after each response with a body.
	 */
	public int threadTimer = 3000;
	/**
	 * Retry counter for rate-limited POSTs; a retry happens only while it is below 4, so from the
	 * default of 3 exactly one retry is made.
	 */
	public int noOfTries = 3;
	
	/**
	 * Flipping this also switches handleCommunicationError between critical and communication
	 * errors, not just logging.
	 */
	public void toggleResponsePrint() {
		printDeviceResponse = !printDeviceResponse;
	}
	
	/**
	 * Plain GET with no context, credentials or header capture; every overload funnels into the
	 * nine-argument sendGET, with handleRedirects false unless given.
	 */
	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds) throws Exception {
		return sendGET(url, requestHeader, timeoutinSeconds, null, false, null, null, null);
	}
	
	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds, boolean ignoreHostNameVerifier) throws Exception {
		return sendGET(url, requestHeader, timeoutinSeconds, null, ignoreHostNameVerifier, null, null, null);
	}
	
	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds, HttpContext localContext, boolean ignoreHostNameVerifier) throws Exception {
		return sendGET(url, requestHeader, timeoutinSeconds, localContext, ignoreHostNameVerifier, null, null, null);
	}

	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds, HttpContext localContext, boolean ignoreHostNameVerifier, CredentialsProvider provider) throws Exception {
		return sendGET(url, requestHeader, timeoutinSeconds, localContext, ignoreHostNameVerifier, null, null, provider);
	}
	
	/**
	 * The header argument is forwarded, but sendGET overwrites it with each captured response
	 * header, so only headerKeys decides what gets stored.
	 */
	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds, HttpContext localContext, Header header, List<String> headerKeys) throws Exception {
		return sendGET(url, requestHeader, timeoutinSeconds, localContext, false, header, headerKeys, null);
	}
	/**
	 * Same as the overload above but lets the caller turn on automatic redirect following.
	 */
	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds, HttpContext localContext, Header header, List<String> headerKeys,boolean handleRedirects) throws Exception {
		return sendGET(url, requestHeader, timeoutinSeconds, localContext, false, header, headerKeys, null,handleRedirects);
	}
	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds, HttpContext localContext) throws Exception {
		return sendGET(url, requestHeader, timeoutinSeconds, localContext, false, null, null, null);
	}
	
	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds, HttpContext localContext, boolean ignoreHostNameVerifier, Header header, List<String> headerKeys, CredentialsProvider provider) throws Exception {
	  return sendGET(url, requestHeader, timeoutinSeconds, localContext, ignoreHostNameVerifier, header, headerKeys, provider,false);
	}	
	
	
	
	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds, HttpContext localContext, boolean ignoreHostNameVerifier, Header header, List<String> headerKeys, CredentialsProvider provider,boolean handleRedirects) throws Exception {
		if (printDeviceResponse) {
			out.info("url : "+url);
		}
		String content = null;
		// Proxy settings are reread on every call, so a change takes effect on the next request
		// without rebuilding this object.
		Properties opmProxyProps = ProxyUtil.getInstance().getProxyProps();
        ProxyProps proxyProps = TPIService.propsToProxyprops(opmProxyProps);
        boolean needProxy = false;
        if(proxyProps != null) {
            String ipAddress = getIpAddressFromUrl(url);
            needProxy = !proxyProps.getExcludedHosts().contains(ipAddress);
        }
        HttpClient client = getHttpClient(timeoutinSeconds, ignoreHostNameVerifier, provider,handleRedirects, needProxy);
		try {
			HttpGet getMethod = new HttpGet(url);
			// propertyNames also walks a Properties object's defaults, so inherited default
			// entries are sent as headers too.
			if(requestHeader != null){
				Enumeration en = requestHeader.propertyNames();
				while ((en != null) && en.hasMoreElements()) {
					String key = (String) en.nextElement();
					getMethod.addHeader(key, requestHeader.getProperty(key));
				}
			}
			HttpResponse response =  null;
			// A caller-supplied context carries cookies or auth state across calls; without it the
			// fresh client uses its own default context.
			if (localContext != null) {
				response = client.execute(getMethod, localContext);
			} else {
				response = client.execute(getMethod);
			}
			if (response != null) {
				HttpEntity responseEntity = response.getEntity();
				handleResponseCode(response.getStatusLine(), exception, url, builder);
				if (responseEntity != null) {
					// The whole body is read into memory; consumeQuietly then releases the
					// underlying stream.
					content = EntityUtils.toString(responseEntity);
					EntityUtils.consumeQuietly(responseEntity);
				}
				// Only headers actually present are stored; a missing header leaves any earlier
				// map entry for that key as it was.
				if (headerKeys != null && !headerKeys.isEmpty()) {
					for(String headerKey : headerKeys) {
						header = response.getFirstHeader(headerKey);
						if(builder != null && header != null && builder.headersMap != null) {
							builder.headersMap.put(headerKey, header);
						}
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			// The exception is swallowed here, so the null content below is what the caller
			// receives.
			handleCommunicationError(url, e);
		} finally {
			// Clients are built per call and shut down after it, so no connection is reused
			// between requests.
			closeHttpClient(client);
		}
		if (printDeviceResponse) {
			out.info("Response : "+content);
		}
		return content;
	}
	
	private static String getIpAddressFromUrl(String url) {
        int protocolEndIndex = url.indexOf("://");
        String ipAddress = "";
        if (protocolEndIndex != -1) {
            ipAddress = url.substring(protocolEndIndex + 3);
        }

        // Find the colon or the forward slash after the IP address
        int portIndex = ipAddress.indexOf(':');
        int pathIndex = ipAddress.indexOf('/');

        // Determine where the IP address ends (either at colon or forward slash)
        int endIndex = (portIndex != -1) ? portIndex : pathIndex;

        if (endIndex == -1) {
            endIndex = ipAddress.length();
        }

        // Extract the IP address
        ipAddress = ipAddress.substring(0, endIndex);
        return ipAddress;
    }

	/**
	 * Sends requestBody as the entity with no query parameters.
	 */
	public String sendPOST(String url, Properties requestHeader, int timeoutinSeconds, HttpEntity requestBody) throws Exception {
		return sendPOST(url, requestHeader, requestBody, null, timeoutinSeconds, null, false, null, null, null);
	}
	
	/**
	 * Sends the map entries as URL query parameters on a POST with no body.
	 */
	public String sendPOST(String url, Properties requestHeader, Map<String, String> parametersMap, int timeoutinSeconds) throws Exception {
		return sendPOST(url, requestHeader, null, parametersMap, timeoutinSeconds, null, false, null, null, null);
	}
	
	public String sendPOST(String url, Properties requestHeader, Map<String, String> parametersMap, int timeoutinSeconds, HttpContext localContext, boolean ignoreHostNameVerifier) throws Exception {
		return sendPOST(url, requestHeader, null, parametersMap, timeoutinSeconds, localContext, ignoreHostNameVerifier, null, null, null);
	}
	
	public String sendPOST(String url, Properties requestHeader, int timeoutinSeconds, HttpEntity requestBody, HttpContext localContext) throws Exception {
		return sendPOST(url, requestHeader, requestBody, null, timeoutinSeconds, localContext, false, null, null, null);
	}

	public String sendPOST(String url, Properties requestHeader, int timeoutinSeconds, HttpEntity requestBody, HttpContext localContext, boolean ignoreHostNameVerifier) throws Exception {
		return sendPOST(url, requestHeader, requestBody, null, timeoutinSeconds, localContext, ignoreHostNameVerifier, null, null, null);
	}

	/**
	 * Captures the named response headers into builder.headersMap; builder must be non-null
	 * whenever headerKeys is non-empty.
	 */
	public String sendPOST(String url, Properties requestHeader, int timeoutinSeconds, HttpEntity requestBody, HttpContext localContext, boolean ignoreHostNameVerifier,StorageInstanceBuilder builder, List<String> headerKeys) throws Exception {
		return sendPOST(url, requestHeader, requestBody, null, timeoutinSeconds, localContext, ignoreHostNameVerifier, builder, headerKeys, null);
	}

	public String sendPOST(String url, Properties requestHeader, int timeoutinSeconds, HttpEntity requestBody, HttpContext localContext, boolean ignoreHostNameVerifier, CredentialsProvider provider) throws Exception {
		return sendPOST(url, requestHeader, requestBody, null, timeoutinSeconds, localContext, ignoreHostNameVerifier, null, null, provider);
	}
	
	public String sendPOST(String url, Properties requestHeader, Map<String, String> parametersMap, int timeoutinSeconds, HttpContext localContext) throws Exception {
		return sendPOST(url, requestHeader, null, parametersMap, timeoutinSeconds, localContext, false, null, null, null);
	}

	/**
	 * Shared POST implementation returning the body as a string, or null on failure with the error
	 * recorded on exception. A non-null parametersMap is appended to the URL's query and
	 * requestBody is then ignored; otherwise requestBody, if any, becomes the entity.
	 */
	private String sendPOST(String url, Properties requestHeader, HttpEntity requestBody, Map<String, String> parametersMap, int timeoutinSeconds, HttpContext localContext, boolean ignoreHostNameVerifier, StorageInstanceBuilder instbuilder, List<String> headerKeys, CredentialsProvider provider) throws Exception {
		if (printDeviceResponse) {
			out.info("url : "+url);
		}
		String content = null;
		Properties opmProxyProps = ProxyUtil.getInstance().getProxyProps();
        ProxyProps proxyProps = TPIService.propsToProxyprops(opmProxyProps);
        boolean needProxy = false;
        if(proxyProps != null) {
            String ipAddress = getIpAddressFromUrl(url);
            needProxy = !proxyProps.getExcludedHosts().contains(ipAddress);
        }
		HttpClient client = getHttpClient(timeoutinSeconds, ignoreHostNameVerifier, provider, needProxy);
		try {
			HttpPost postMethod = new HttpPost(url);
			if (parametersMap != null) {
				// URIBuilder keeps any query parameters already in url and appends the map's
				// entries after them.
				URIBuilder builder = new URIBuilder(url);
				for (String key : parametersMap.keySet()) {
					builder.addParameter(key, parametersMap.get(key));
				}
				postMethod = new HttpPost(builder.build());
			} else if (requestBody != null) {
				postMethod.setEntity(requestBody);
			}
			if(requestHeader != null){
				Enumeration en = requestHeader.propertyNames();
				while ((en != null) && en.hasMoreElements()) {
					String key = (String) en.nextElement();
					postMethod.addHeader(key, requestHeader.getProperty(key));
				}
			}
			HttpResponse response =  null;
			if (localContext != null) {
				response = client.execute(postMethod, localContext);
			} else {
				response = client.execute(postMethod);
			}
			if (response != null) {
				HttpEntity responseEntity = response.getEntity();
				// Unlike sendGET, the status code goes to the builder passed in, not to the
				// builder field.
				handleResponseCode(response.getStatusLine(), exception, url, instbuilder);
				if (responseEntity != null) {
					content = EntityUtils.toString(responseEntity);
					// A body containing "too many requests" in any case triggers a sleep and a
					// recursive resend whose body replaces content. With defaults: sleep 3000 ms,
					// threadTimer becomes 6000, noOfTries becomes 4; the nested call sees 4 and
					// does not retry, then resets both to 3000 and 3, and the outer call resets
					// them again.
					if (content.toLowerCase().contains("too many requests") && (noOfTries < 4)) {
						out.fine("too many requests received, waiting for " + threadTimer + "milliseconds");
						Thread.sleep(threadTimer);
						threadTimer += 3000;
						noOfTries += 1;
						content = sendPOST(url, requestHeader, requestBody, parametersMap, timeoutinSeconds, localContext, ignoreHostNameVerifier, instbuilder, headerKeys, provider);
					}
							// This reset runs after every response with a body, so the next call
							// on this instance starts with a fresh retry budget.
							threadTimer = 3000;
							noOfTries = 3;
							EntityUtils.consumeQuietly(responseEntity);
				}
				// Each requested header is stored even when the response lacks it, in which case
				// the value put is null; instbuilder must be non-null here.
				if (headerKeys != null && !headerKeys.isEmpty() && (instbuilder.headersMap != null)) {
					for(String headerKey : headerKeys) {
						instbuilder.headersMap.put(headerKey, response.getFirstHeader(headerKey));
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			handleCommunicationError(url, e);
		} finally {
			closeHttpClient(client);
		}
		if (printDeviceResponse) {
			out.info("Response : "+content);
		}
		return content;
	}

	/**
	 * Sends a DELETE and discards any response body, so the outcome is visible only through
	 * exception and through instbuilder's status code and captured headers. parametersMap entries
	 * go into the URL query as in sendPOST, and the same non-null instbuilder rule applies when
	 * headerKeys is given.
	 */
	public void sendDelete(String url, Properties requestHeader, Map<String, String> parametersMap, int timeoutinSeconds, HttpContext localContext, boolean ignoreHostNameVerifier, StorageInstanceBuilder instbuilder, List<String> headerKeys, CredentialsProvider provider) throws Exception {
		if (printDeviceResponse) {
			out.info("url : "+url);
		}
		Properties opmProxyProps = ProxyUtil.getInstance().getProxyProps();
        ProxyProps proxyProps = TPIService.propsToProxyprops(opmProxyProps);
        boolean needProxy = false;
        if(proxyProps != null) {
            String ipAddress = getIpAddressFromUrl(url);
            needProxy = !proxyProps.getExcludedHosts().contains(ipAddress);
        }
        HttpClient client = getHttpClient(timeoutinSeconds, ignoreHostNameVerifier, provider, needProxy);
		try {
			HttpDelete deleteMethod = new HttpDelete(url);
			if (parametersMap != null) {
				URIBuilder builder = new URIBuilder(url);
				for (String key : parametersMap.keySet()) {
					builder.addParameter(key, parametersMap.get(key));
				}
				deleteMethod = new HttpDelete(builder.build());
			}
			if(requestHeader != null){
				Enumeration en = requestHeader.propertyNames();
				while ((en != null) && en.hasMoreElements()) {
					String key = (String) en.nextElement();
					deleteMethod.addHeader(key, requestHeader.getProperty(key));
				}
			}
			HttpResponse response =  null;
			if (localContext != null) {
				response = client.execute(deleteMethod, localContext);
			} else {
				response = client.execute(deleteMethod);
			}
			if (response != null) {
				HttpEntity responseEntity = response.getEntity();
				handleResponseCode(response.getStatusLine(), exception, url, instbuilder);
				if (responseEntity != null) {
					EntityUtils.consumeQuietly(responseEntity);
				}
				if (headerKeys != null && !headerKeys.isEmpty() && (instbuilder.headersMap != null)) {
					for(String headerKey : headerKeys) {
						instbuilder.headersMap.put(headerKey, response.getFirstHeader(headerKey));
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			handleCommunicationError(url, e);
		} finally {
			closeHttpClient(client);
		}
	}
	
	/**
	 * Convenience form that passes handleRedirects as false.
	 */
	protected HttpClient getHttpClient(int timeoutinSeconds, boolean ignoreHostNameVerifier, CredentialsProvider provider, boolean needProxy) throws Exception {
		return getHttpClient(timeoutinSeconds, ignoreHostNameVerifier, provider, false, needProxy);
	}
	/**
	 * Builds a new client for each request. With ignoreHostNameVerifier, HTTPS hostname checks are
	 * turned off through AllowAllHostnameVerifier and handleRedirects is not applied; otherwise a
	 * proxied client or a plain DefaultHttpClient honours it. Timeouts are given in seconds and
	 * converted to milliseconds, e.g. 30 becomes 30000; values above 2147483 overflow int.
	 */
	protected HttpClient getHttpClient(int timeoutinSeconds, boolean ignoreHostNameVerifier, CredentialsProvider provider,boolean handleRedirects, boolean needProxy) throws Exception {
		Properties opmProxyProps = ProxyUtil.getInstance().getProxyProps();
		ProxyProps proxyProps = TPIService.propsToProxyprops(opmProxyProps);
		if (ignoreHostNameVerifier) {
			RequestConfig config = RequestConfig.custom()
											.setConnectTimeout(timeoutinSeconds * 1000)
											.setConnectionRequestTimeout(timeoutinSeconds * 1000)
											.setSocketTimeout(timeoutinSeconds * 1000)
											.build();
			// RequestConfig is immutable, so the proxy variant is built anew, repeating the same
			// three timeouts.
			if (proxyProps != null && needProxy) {
				config = RequestConfig.custom()
						.setProxy(new HttpHost(proxyProps.getProxyHost(),proxyProps.getProxyPort()))
						.setConnectTimeout(timeoutinSeconds * 1000)
						.setConnectionRequestTimeout(timeoutinSeconds * 1000)
						.setSocketTimeout(timeoutinSeconds * 1000)
						.build();
				// Proxy credentials are added to the caller's provider when one is passed, so that
				// provider keeps them after the call; both user and password must be set for this
				// to happen.
				if(proxyProps.getProxyUser()!=null && proxyProps.getProxyPassword()!=null){
					if(provider == null)
						provider = new BasicCredentialsProvider();
					provider.setCredentials(new AuthScope(proxyProps.getProxyHost(), proxyProps.getProxyPort()),
					new UsernamePasswordCredentials(proxyProps.getProxyUser(), proxyProps.getProxyPassword()));
				}
			}
			CloseableHttpClient client;
			// Content compression is turned off on every built client, so no Accept-Encoding is
			// requested and bodies are not decompressed automatically.
			if (provider != null) {
				client = HttpClients.custom()
						.setHostnameVerifier(new AllowAllHostnameVerifier())
						.setDefaultRequestConfig(config).disableContentCompression()
						.setDefaultCredentialsProvider(provider).build();
			} else {
				client = HttpClients.custom()
						.setHostnameVerifier(new AllowAllHostnameVerifier())
						.setDefaultRequestConfig(config).disableContentCompression().build();
			}
			return client;
		}
        HttpClient client = null;
        // Both conditions are needed: needProxy comes from the caller, and the proxy host is read
        // from the current settings.
        if (proxyProps != null && needProxy) {

            RequestConfig config = RequestConfig.custom()
                    .setProxy(new HttpHost(proxyProps.getProxyHost(), proxyProps.getProxyPort()))
                    .setConnectTimeout(timeoutinSeconds * 1000)
                    .setConnectionRequestTimeout(timeoutinSeconds * 1000)
                    .setSocketTimeout(timeoutinSeconds * 1000)
                    .setRedirectsEnabled(handleRedirects)
                    .build();
            if (proxyProps.getProxyUser() != null && proxyProps.getProxyPassword() != null) {
                if (provider == null)
                    provider = new BasicCredentialsProvider();
                provider.setCredentials(new AuthScope(proxyProps.getProxyHost(), proxyProps.getProxyPort()),
                        new UsernamePasswordCredentials(proxyProps.getProxyUser(), proxyProps.getProxyPassword()));
            }

            if (provider != null)
                client = org.apache.http.impl.client.HttpClients.custom()
                        .setDefaultRequestConfig(config).setDefaultCredentialsProvider(provider)
                        .disableContentCompression().build();
            else
                client = HttpClients.custom().setDefaultRequestConfig(config)
                        .disableContentCompression().build();

        } else {
            // DefaultHttpClient takes its settings through HttpParams; the redirect flag is set by
            // key name, and only connect and socket timeouts are set on this path.
            client = new DefaultHttpClient();
            HttpParams httpParams = client.getParams();
            httpParams.setParameter("http.protocol.handle-redirects",handleRedirects);
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutinSeconds * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, timeoutinSeconds * 1000);
        }
        return client;
	}
	
	/**
	 * Shutting down the connection manager closes the connections of this single-use client;
	 * errors, including a null client, are only logged.
	 */
	protected void closeHttpClient(HttpClient client) {
		try {
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			out.throwing(e);
		}
	}
	
	/**
	 * Same as addCertificateFromURL.
	 */
	public void addCertificateFromURLWithProxy(String url) throws Exception {
		addCertificateFromURL(url);
	}
	
	/**
	 * Asks the certificate manager to fetch and trust the certificate served at url. A failure is
	 * logged and recorded as a communication error, or as a critical one when printing is off, and
	 * is not rethrown.
	 */
	public void addCertificateFromURL(String url) throws Exception {
        try {
            OPMCertificateManager cert = OPMCertificateManager.getInstance();
            cert.trustCertificateFromURL(url, true);
            out.info("SSL Certificate added for URL " + url);
        } catch (Exception e) {
            out.info("Certificate not added to this URL " + url + " Manually import the certificate");
            out.throwing(e);
            handleCommunicationError(url, e);
        }
    }
	
	/**
	 * Returns the trimmed string form of the value, or null when the map is null or lacks the key;
	 * a key mapped to null yields the text "null" because String.valueOf is used.
	 */
	public String getStringFromMap(Map map, String key) {
		if ((map != null) && map.containsKey(key)) {
			return String.valueOf(map.get(key)).trim();
		}
		return null;
	}
	
	/**
	 * These lookups cast without checks, so a value of another type throws ClassCastException to
	 * the caller.
	 */
	public List getListFromMap(Map map, String key) {
		if ((map != null) && map.containsKey(key)) {
			return (List) map.get(key);
		}
		return null;
	}
	
	public Map getMapFromMap(Map map, String key) {
		if ((map != null) && map.containsKey(key)) {
			return (Map) map.get(key);
		}
		return null;
	}
	
	/**
	 * Only the upper bound is checked, so a negative index reaches list.get and throws; this holds
	 * for all three list getters.
	 */
	public Map getMapFromList(List list, int index) {
		if ((list != null) && (list.size() > index)) {
			return (Map) list.get(index);
		}
		return null;
	}
	
	public List getListFromList(List list, int index) {
		if ((list != null) && (list.size() > index)) {
			return (List) list.get(index);
		}
		return null;
	}
	
	/**
	 * As with getStringFromMap, a null element becomes the text "null".
	 */
	public String getStringFromList(List list, int index) {
		if ((list != null) && (list.size() > index)) {
			return String.valueOf(list.get(index)).trim();
		}
		return null;
	}
	
	/**
	 * Builds connection properties for API data collection from the agent of the first PolledData;
	 * pdatas must be non-empty because elementAt(0) runs outside the try. Returns null when the
	 * topology API, the managed object or non-empty API credentials are missing. Other failures
	 * are recorded as parser exceptions and the partly filled Properties is returned.
	 */
	public Properties getMODetails(Vector pdatas){
		Properties toReturn = new Properties();

		TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
		if (topoApi == null) {
			return null;
		}
		PolledData pdata = (PolledData) pdatas.elementAt(0);
		String agent = pdata.getAgent();
		ManagedObject mo = null;
		try {
			mo = topoApi.getByName(agent);
			if(mo == null) {
				return null;
			}
			String moName=mo.getName();
			String modelID= new CommonServiceHelperImpl().getModelIdFromMoName(moName);

			Properties credential=CredentialsUtil.getInstance().getOpStorStorageAPIDeviceCredentials(mo.getMoID());
			if(credential == null || credential.isEmpty()) {
				return null;
			}

			// Additional props go in first, so the fixed keys below override any additional prop
			// with the same name.
			setAdditionalProps(toReturn, mo);

			toReturn.put("moName",moName);
			toReturn.setProperty("moid", String.valueOf(mo.getMoID()));
			toReturn.put("name", mo.getDisplayName());
			toReturn.put("agent", moName);
			// Properties extends Hashtable, so a null value such as a null model id or a missing
			// credential field throws NullPointerException and stops filling at that key.
			toReturn.put("modelId", modelID);
			OpManagerDBUtil.getInstance();
			toReturn.put("ipAddress", OpManagerDBUtil.getIPAddress(moName));
			// Model ids not found in the poller list map get an empty poller name.
			toReturn.put("PollerName", StorageAPIConstants.API_POLLERLIST.getOrDefault(modelID, ""));
			toReturn.put("username",credential.get("username"));
			toReturn.put("ssl", credential.get("ssl"));
			toReturn.put("password",credential.get("password"));
			toReturn.put("timeout",credential.get("timeout"));
			toReturn.put("port",credential.get("port"));
			// Marks the result as data collection; the ManagedObject overload marks it as a status
			// poll instead.
			toReturn.put("pollingType",StorageException.PollingType.DataCollection);
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(e.getMessage());
        }
		return toReturn;
	}
	
	/**
	 * Same fields as the PolledData overload, but for a known managed object and tagged as a
	 * status poll with isStatusPoll true. A null mo throws inside the try and is recorded, and an
	 * empty Properties is returned.
	 */
	public Properties getMODetails(ManagedObject mo){
		Properties toReturn = new Properties();
		try {
			String moName=mo.getName();
			String modelID= new CommonServiceHelperImpl().getModelIdFromMoName(moName);
			Properties credential=CredentialsUtil.getInstance().getOpStorStorageAPIDeviceCredentials(mo.getMoID());
			if(credential == null || credential.isEmpty()) {
				return null;
			}

			setAdditionalProps(toReturn, mo);

			toReturn.put("moName",moName);
			toReturn.setProperty("moid", String.valueOf(mo.getMoID()));
			toReturn.put("name", mo.getDisplayName());
			toReturn.put("agent", moName);
			toReturn.put("modelId", modelID);
			OpManagerDBUtil.getInstance();
			toReturn.put("ipAddress", OpManagerDBUtil.getIPAddress(moName));
			toReturn.put("PollerName", StorageAPIConstants.API_POLLERLIST.getOrDefault(modelID, ""));
			toReturn.put("username",credential.get("username"));
			toReturn.put("ssl", credential.get("ssl"));
			toReturn.put("password",credential.get("password"));
			toReturn.put("timeout",credential.get("timeout"));
			toReturn.put("port",credential.get("port"));
			toReturn.put("pollingType",StorageException.PollingType.StatusPoll);
			toReturn.put("isStatusPoll", "true");
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(e.getMessage());
        }
		return toReturn;
	}
	
	/**
	 * SMI variant: reads the SMI credential set, copies its user, password, namespace and SMI
	 * server address, and skips the additional props. Its null-return and failure rules match
	 * getMODetails.
	 */
	public Properties getMODetailsForSMI(Vector pdatas){
		Properties toReturn = new Properties();

		TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
		if (topoApi == null) {
			return null;
		}
		PolledData pdata = (PolledData) pdatas.elementAt(0);
		String agent = pdata.getAgent();
		ManagedObject mo = null;
		try {
			mo = topoApi.getByName(agent);
			if(mo == null) {
				return null;
			}
			String moName=mo.getName();
			String modelID= new CommonServiceHelperImpl().getModelIdFromMoName(moName);

			Properties credential=CredentialsUtil.getInstance().getOpStorSMIDeviceCredentials(mo.getMoID());
			if(credential == null || credential.isEmpty()) {
				return null;
			}

			toReturn.put("moName",moName);
			toReturn.setProperty("moid", String.valueOf(mo.getMoID()));
			toReturn.put("name", mo.getDisplayName());
			toReturn.put("agent", moName);
			toReturn.put("modelId", modelID);
			OpManagerDBUtil.getInstance();
			toReturn.put("ipAddress", OpManagerDBUtil.getIPAddress(moName));
			toReturn.put("PollerName", StorageAPIConstants.API_POLLERLIST.getOrDefault(modelID, ""));
			toReturn.put("smiusername",credential.get("smiusername"));
			toReturn.put("ssl", credential.get("ssl"));
			toReturn.put("smipassword",credential.get("smipassword"));
			toReturn.put("timeout",credential.get("timeout"));
			toReturn.put("port",credential.get("port"));
			toReturn.put("namespace",credential.get("namespace"));
			toReturn.put("smiServerIP",credential.get("smiServerIP"));
			toReturn.put("pollingType",StorageException.PollingType.DataCollection);
		} catch (Exception e) {
			out.warning("Exception while fetching mo from pdats for smi, message : "+e.getMessage());
			out.throwing(e);
			exception.addParserException(e.getMessage());
        }
		return toReturn;
	}
	
	/**
	 * Status-poll SMI variant that also appends any SNMP credentials for the same object through
	 * getSNMPCredDetails.
	 */
	public Properties getMODetailsForSMI(ManagedObject mo){
		Properties toReturn = new Properties();
		try {
			String moName=mo.getName();
			String modelID= new CommonServiceHelperImpl().getModelIdFromMoName(moName);
			Properties credential=CredentialsUtil.getInstance().getOpStorSMIDeviceCredentials(mo.getMoID());
			if(credential == null || credential.isEmpty()) {
				return null;
			}

			toReturn.put("moName",moName);
			toReturn.setProperty("moid", String.valueOf(mo.getMoID()));
			toReturn.put("name", mo.getDisplayName());
			toReturn.put("agent", moName);
			toReturn.put("modelId", modelID);
			OpManagerDBUtil.getInstance();
			toReturn.put("ipAddress", OpManagerDBUtil.getIPAddress(moName));
			toReturn.put("PollerName", StorageAPIConstants.API_POLLERLIST.getOrDefault(modelID, ""));
			toReturn.put("smiusername",credential.get("smiusername"));
			toReturn.put("ssl", credential.get("ssl"));
			toReturn.put("smipassword",credential.get("smipassword"));
			toReturn.put("timeout",credential.get("timeout"));
			toReturn.put("port",credential.get("port"));
			toReturn.put("namespace",credential.get("namespace"));
			toReturn.put("smiServerIP",credential.get("smiServerIP"));
			toReturn.put("pollingType",StorageException.PollingType.StatusPoll);
			toReturn.put("isStatusPoll", "true");
			getSNMPCredDetails(mo, toReturn);
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(e.getMessage());
        }
		return toReturn;
	}

	/**
	 * Copies SNMP settings into toReturn and sets isSNMP so callers know whether any exist. A
	 * version of exactly "SNMP V3" selects the user-based keys; any other version copies the
	 * community fields.
	 */
	private void getSNMPCredDetails(ManagedObject mo, Properties toReturn) {
		Properties snmpcred = null;
		try {
			snmpcred = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(mo.getMoID());
			if (snmpcred == null || snmpcred.isEmpty()) {
				toReturn.setProperty("isSNMP", "false");
				return;
			}
			toReturn.setProperty("isSNMP", "true");
			// A missing snmpversion makes equals throw; the error is caught and recorded, leaving
			// isSNMP true with no other SNMP keys.
			String snmpVersion = (String) snmpcred.get("snmpversion");
			toReturn.put("snmpversion", snmpVersion);
			if (snmpVersion.equals("SNMP V3")) {
				// setProperty rejects null values, so a V3 credential lacking one of these four
				// fields stops the copy at that point with a recorded error.
				toReturn.setProperty("USERNAME", (String) snmpcred.get("USERNAME"));
				toReturn.setProperty("CONTEXTNAME", (String) snmpcred.get("CONTEXTNAME"));
				toReturn.setProperty("AUTHPROTOCOL", (String) snmpcred.get("AUTHPROTOCOL"));
				toReturn.setProperty("AUTHPASSWORD", (String) snmpcred.get("AUTHPASSWORD"));
				// Privacy settings are copied only when both are present.
				if (snmpcred.containsKey("PRIVPROTOCOL") && snmpcred.containsKey("PRIVPASSWORD")) {
					toReturn.setProperty("PRIVPROTOCOL", (String) snmpcred.get("PRIVPROTOCOL"));
					toReturn.setProperty("PRIVPASSWORD", (String) snmpcred.get("PRIVPASSWORD"));
				}
				// String.valueOf turns a missing numeric field into the text "null" rather than
				// failing.
				toReturn.setProperty("PORT", String.valueOf(snmpcred.get("PORT")));
				if (snmpcred.containsKey("SECURITYLEVEL")) {
					toReturn.setProperty("SECURITYLEVEL", String.valueOf(snmpcred.get("SECURITYLEVEL")));
				}
				toReturn.setProperty("TIMEOUT", String.valueOf(snmpcred.get("TIMEOUT")));
				toReturn.setProperty("RETRIES", String.valueOf(snmpcred.get("RETRIES")));
			} else {
				toReturn.setProperty("PORT", String.valueOf(snmpcred.get("PORT")));
				toReturn.setProperty("COMMUNITY", String.valueOf(snmpcred.get("COMMUNITY")));
				toReturn.setProperty("TIMEOUT", String.valueOf(snmpcred.get("TIMEOUT")));
				toReturn.setProperty("RETRIES", String.valueOf(snmpcred.get("RETRIES")));
				// The write community is optional and is copied only when present.
				if(snmpcred.get("WRITECOMMUNITY")!=null)
					toReturn.setProperty("WRITECOMMUNITY", String.valueOf(snmpcred.get("WRITECOMMUNITY")));
			}
		} catch (Exception ex) {
			out.throwing(ex);
			exception.addParserException(ex.getMessage());
		}
	}
	
	/**
	 * Standalone SNMP status-poll properties: returns null without SNMP credentials; otherwise
	 * returns the identity fields plus the same version-dependent keys as getSNMPCredDetails, with
	 * no agent or isSNMP key.
	 */
	public Properties getMODetailsForSNMP(ManagedObject mo){
		
		Properties toRet = new Properties();
		try {
			String moName=mo.getName();
			String modelId= new CommonServiceHelperImpl().getModelIdFromMoName(moName);
			Properties credential=CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(mo.getMoID());
			if(credential == null || credential.isEmpty()) {
				return null;
			}

			toRet.put("moName",moName);
			toRet.put("modelId", modelId);
			toRet.put("moid", String.valueOf(mo.getMoID()));
			toRet.put("name",mo.getDisplayName());
			OpManagerDBUtil.getInstance();
			toRet.put("ipAddress", OpManagerDBUtil.getIPAddress(moName));
			toRet.put("PollerName",StorageAPIConstants.API_POLLERLIST.getOrDefault(modelId, ""));
			String snmpVersion = (String) credential.get("snmpversion");
			toRet.put("snmpversion", snmpVersion);
			if (snmpVersion.equals("SNMP V3")) {
				toRet.setProperty("USERNAME", (String) credential.get("USERNAME"));
				toRet.setProperty("CONTEXTNAME", (String) credential.get("CONTEXTNAME"));
				toRet.setProperty("AUTHPROTOCOL", (String) credential.get("AUTHPROTOCOL"));
				toRet.setProperty("AUTHPASSWORD", (String) credential.get("AUTHPASSWORD"));
				if (credential.containsKey("PRIVPROTOCOL") && credential.containsKey("PRIVPASSWORD")) {
					toRet.setProperty("PRIVPROTOCOL", (String) credential.get("PRIVPROTOCOL"));
					toRet.setProperty("PRIVPASSWORD", (String) credential.get("PRIVPASSWORD"));
				}
				toRet.setProperty("PORT", String.valueOf(credential.get("PORT")));
				if (credential.containsKey("SECURITYLEVEL")) {
					toRet.setProperty("SECURITYLEVEL", String.valueOf(credential.get("SECURITYLEVEL")));
				}
				toRet.setProperty("TIMEOUT", String.valueOf(credential.get("TIMEOUT")));
				toRet.setProperty("RETRIES", String.valueOf(credential.get("RETRIES")));
			} else {
				toRet.setProperty("PORT", String.valueOf(credential.get("PORT")));
				toRet.setProperty("COMMUNITY", String.valueOf(credential.get("COMMUNITY")));
				toRet.setProperty("TIMEOUT", String.valueOf(credential.get("TIMEOUT")));
				toRet.setProperty("RETRIES", String.valueOf(credential.get("RETRIES")));
				if(credential.get("WRITECOMMUNITY")!=null)
					toRet.setProperty("WRITECOMMUNITY", String.valueOf(credential.get("WRITECOMMUNITY")));
			} 
			toRet.put("pollingType",StorageException.PollingType.StatusPoll);
			toRet.put("isStatusPoll", "true");
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException( e.getMessage());
        }
		return toRet;
	}
	
	/**
	 * Merges the object's additional name/value rows and its secondary credential into toReturn.
	 * With several credential rows the loop keeps overwriting, so the last row read wins; failures
	 * are recorded as database exceptions.
	 */
	private void setAdditionalProps(Properties toReturn, ManagedObject mo) {
		try {
			DataObject dataObj = SANUtil.getStorageAdditionalProps(mo.getMoID());
			if (dataObj != null) {
				Iterator<Row> iter = dataObj.getRows("StorageAdditionalProps");
				while (iter.hasNext()) {
					Row row = iter.next();
					toReturn.put(row.get("PROPNAME"), row.get("PROPVAL"));
				}
			}
			DataObject  data = CredentialsUtil.getInstance().getStorageSecondaryCredentialDO(mo.getMoID());
			if (data != null) {
				Iterator<Row> iter = data.getRows("CredentialManager");
				while (iter.hasNext()) {
					Row row = iter.next();
					// Concatenating with an empty string turns a null column into "null" instead
					// of tripping Hashtable's null check.
					toReturn.put("secondaryCredential", ("" + row.get("CREDENTIALNAME")));
					toReturn.put("secondaryProvider", ("" + row.get("TYPE")));
				}
			}
		} catch (Exception ex) {
			out.throwing(ex);
			exception.addDBException(ex.getMessage());
		}
	}
	
	/**
     * Convert bytes to readable string like GB,KB,MB etc..
     *
     * @param digits : count of fraction digits shown
     */
    public static String bytesToReadable(String bytes, int digits) {
        // Placeholder texts and null or empty input become "0 bytes"; any other non-numeric text
        // makes parseDouble throw to the caller.
        if (bytes == null || "Not Available".equals(bytes) || "".equals(bytes) || "Not-Available".equals(bytes)) {
            return "0 bytes";
        }
        return bytesToReadable(Double.parseDouble(bytes), digits);
    }
    
    /**
     * Divides by 1000 when NON_SI_UNITS_NEEDED is true, otherwise by 1024, until the value drops
     * below the base. With base 1024 and digits 2, 1536 becomes 1.5 after one division, giving
     * "1.50 KB"; 500 stays at index 0, so digits is forced to 0 and the result is "500 bytes".
     */
    public static String bytesToReadable(double bytes, int digits) {
        String[] dictionary = {"bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB"};
        
        int index = 0;
        for (index = 0; index < dictionary.length; index++) {
        	if(StorageAPIConstants.NON_SI_UNITS_NEEDED) {
        		if (bytes < 1000) {
                    break;
                }
                bytes = bytes / 1000;
        	} else {
                if (bytes < 1024) {
                    break;
                }
                bytes = bytes / 1024;	
        	}
        }
        if(index == 0) {
        	digits = 0;
        }
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%." + digits + "f", bytes) + " " + dictionary[index];
    }
    
	/**
	 * Turns each collection object's instance values into a StatisticsModel stamped with time and
	 * stores it for moName, dropping instances marked as ignored for the object's polled data. An
	 * error in one object is recorded as a monitor exception and the loop moves on, so objects
	 * already stored stay stored.
	 */
	public void processCollectedData(List<StorageDataCollectionObject> sdcoList, long time, String moName) throws Exception {
		if (sdcoList != null && !sdcoList.isEmpty()) {
			StatisticsPollUtil statisticsUtil = new StatisticsPollUtil(null, null);
			NumberFormat nf = NumberFormat.getInstance();
			// Formatting and then parsing rounds half up to a whole number and strips grouping:
			// 1234567.5 formats as "1,234,568" in an English locale and parses back to 1234568.
			nf.setRoundingMode(RoundingMode.HALF_UP);
			nf.setMinimumFractionDigits(0);
			nf.setMaximumFractionDigits(0);
			MonitorInstanceCacheHandler mich = MonitorInstanceCacheHandler.getInstance();
			for (StorageDataCollectionObject sdco : sdcoList) {
				try {
					List<Map> dataList = sdco.getDataList();
					if (dataList != null && !dataList.isEmpty()) {
						StatisticsModel statsModel = new StatisticsModel(sdco.graphName, new HashMap(), new HashMap(), null);
						statsModel.setTime(time);
						if(sdco.isSaveAbsolutes != null) {
							statsModel.setIsSaveAbsolutes(sdco.isSaveAbsolutes);
						}
						// When no polled data exists for the graph, no instance is filtered.
						PolledData pd = SANUtil.getPD(moName, sdco.graphName);
						for (Map dataMap : dataList) {
							Object instanceValue = dataMap.get("InstanceValue");
							String instanceName = String.valueOf(dataMap.get("InstanceName"));
							// Ignored instances are skipped before parsing, so bad values on them
							// never fail the object.
							if(pd!= null && mich.isInstanceIgnored(pd.getId(), instanceName)) {
								out.fine(sdco.graphName + "Rejected Instance : " + instanceName + " - " + instanceValue);
					            continue;
							}
							String value = null;
							if (sdco.isNumeric) {
								// Numeric strings are parsed first because NumberFormat.format
								// needs a Number; a non-numeric string throws and fails the whole
								// object.
								if (instanceValue instanceof String) {
									instanceValue = Double.parseDouble((String) instanceValue);
								}
								value = nf.parse(nf.format(instanceValue)).toString();
								statsModel.getInstanceValueMap().put(instanceName, value);
							} else {
								// A null instance value throws here and fails the whole object.
								value = instanceValue.toString();
								statsModel.getStringValueMap().put(instanceName, value);
							}
							out.fine(sdco.graphName + "Instance : " + instanceName + " - " + value);
						}
						// Stored only after every instance is processed, so a failure partway
						// through stores nothing for that object.
						statisticsUtil.storeStatisticsInfo(moName, statsModel);
					}
				} catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(sdco.graphName + " : " + e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Removes every CR, LF and tab, including those inside text values, before parsing the UTF-8
	 * bytes.
	 */
	public Document parseXMLString(String response) throws Exception {
		return XmlUtil.parseXML(new ByteArrayInputStream(response.replaceAll("\\r\\n|\\r|\\n|\\t", "").getBytes(StandardCharsets.UTF_8)));
	}
	
	/**
	 * Compares dot-separated numeric parts left to right and returns the larger string; if one
	 * side is null, the other is returned. "1.10.0" beats "1.9" because 10 > 9; with equal
	 * prefixes the longer wins, so "1.2" against "1.2.0" returns "1.2.0", and fully equal input
	 * returns version_1. A non-numeric part throws NumberFormatException.
	 */
	public String getLatestVersion(String version_1, String version_2) throws Exception {
		if ((version_1 == null) || (version_2 == null)) {
			return version_1 != null ? version_1 : version_2;
		}
		String[] versionArray_1 = version_1.split("\\.");
		String[] versionArray_2 = version_2.split("\\.");
		int i = 0;
		for (; (i < versionArray_1.length) && (i < versionArray_2.length); i++) {
			int v1 = Integer.parseInt(versionArray_1[i]);
			int v2 = Integer.parseInt(versionArray_2[i]);
			if (v1 == v2) {
				continue;
			} else if (v1 < v2) {
				return version_2;
			} else {
				return version_1;
			}
		}
		if (versionArray_1.length < versionArray_2.length) {
			return version_2;
		}
		return version_1;
	}
	
	/**
	 * Returns a copy of the headers with a Basic Authorization header added, leaving the caller's
	 * Properties untouched. For user u and password p the token is the base64 of "u:p", which is
	 * "dTpw". getBytes uses the platform default charset.
	 */
	public Properties processHTTPBasicAuthentication(String userName, String password, Properties requestHeader) throws Exception {
		requestHeader = requestHeader != null ? (Properties) requestHeader.clone() : new Properties();
		String key = userName+":"+password;
		requestHeader.setProperty("Authorization", "Basic "+Base64.getEncoder().encodeToString(key.getBytes()));
		return requestHeader;
	}
	
	/**
	 * Encodes with the platform default charset; null is returned unchanged.
	 */
	public String base64Encoder(String key) {
		if(key != null) {
			key = Base64.getEncoder().encodeToString(key.getBytes());
		}
		return key;
	}
	
	/**
	 * Returns the SHA-256 digest of the UTF-8 bytes as 64 lowercase hex characters, padding each
	 * byte to two digits so that 0x0a gives "0a". A null key throws inside the try and yields
	 * null.
	 */
	public String getSHA256Key(String key) {
		try {
	        MessageDigest md = MessageDigest.getInstance("SHA-256");

	        byte[] hash = md.digest(key.getBytes(StandardCharsets.UTF_8));
	        StringBuilder hexString = new StringBuilder();

	        for (byte b : hash) {
	            String hex = Integer.toHexString(0xff & b);
	            if (hex.length() == 1) {
	                hexString.append('0');
	            }
	            hexString.append(hex);
	        }

	        return hexString.toString();
	    } catch (Exception e) {
	    	out.throwing(e);
	        return null;
	    }
	}
	
	/**
	 * Only the first child is checked, and text, CDATA and comment nodes all implement
	 * CharacterData. Whitespace-only data and an element with no children both give null; any
	 * other data is returned untrimmed.
	 */
	public String getCDATAFromNode(Node element) {
		Node node = element.getFirstChild();
		if (node instanceof CharacterData) {
			CharacterData child = (CharacterData) node;
			String data = child.getData();
			if (data != null && data.trim().length() > 0) {
				return child.getData();
			}
		}
		return null;
	}
	
	/**
	 * Interprets a size with an optional pb, tb, gb, mb or kb suffix in any case, using powers of
	 * 1024, and returns it as text. Checks run from pb down and the first match wins. Suffixed
	 * values come back in Double form: "2 GB" gives 2147483648.0, printed as "2.147483648E9", and
	 * "1.5 kb" gives "1536.0".
	 */
	public String convertReadableSizeToBytes(String size) {
		try {
			if(size == null || size.isEmpty()) {
				return "0";
			}
			size = size.toLowerCase();
			if(size.contains("pb")) {
				size = size.replace("pb", "").trim();
				size = String.valueOf(Double.parseDouble(size) * 1024 * 1024 * 1024 * 1024 * 1024);
			} else if (size.contains("tb")) {
				size = size.replace("tb", "").trim();
				size = String.valueOf(Double.parseDouble(size) * 1024 * 1024 * 1024 * 1024);
			} else if (size.contains("gb")) {
				size = size.replace("gb", "").trim();
				size = String.valueOf(Double.parseDouble(size) * 1024 * 1024 * 1024);
			} else if (size.contains("mb")) {
				size = size.replace("mb", "").trim();
				size = String.valueOf(Double.parseDouble(size) * 1024 * 1024);
			} else if (size.contains("kb")) {
				size = size.replace("kb", "").trim();
				size = String.valueOf(Double.parseDouble(size) * 1024);
			} else {
				// Without a unit, every non-digit is removed, including a decimal point or minus
				// sign: "512 bytes" gives "512", and text with no digits gives "0".
				Pattern pt = Pattern.compile("[^0-9]");
		        Matcher match = pt.matcher(size);
		        while(match.find())
		        {
		            String s= match.group();
		            size = size.replace(s, "");
		        }
		        if(size.isEmpty()) {
		        	size = "0";
		        }
			}
			return size;
		} catch(Exception ex) {
			out.throwing(ex);
			exception.addParserException(ex.getMessage());
		}
		return "0";
	}

	/**
	 * Combined API and SNMP status-poll properties, with the API timeout and port stored under
	 * apitimeout and apiport. Without API credentials it returns an empty Properties rather than
	 * null; without SNMP credentials it returns null even though the API fields were filled.
	 */
	public Properties getMODetailsForStorageAPISNMP(ManagedObject mo)
    {
        Properties toReturn = new Properties();
        try {
            String moName=mo.getName();
            String modelID= new CommonServiceHelperImpl().getModelIdFromMoName(moName);
            Properties credential=CredentialsUtil.getInstance().getOpStorStorageAPIDeviceCredentials(mo.getMoID());
            if(credential == null) {
                return toReturn;
            }
            toReturn.put("moName",moName);
            toReturn.setProperty("moid",mo.getMoID()+"");
            toReturn.put("name", mo.getDisplayName());
            toReturn.put("agent", moName);
            toReturn.put("modelId", modelID);
            OpManagerDBUtil.getInstance();
            toReturn.put("ipAddress", OpManagerDBUtil.getIPAddress(moName));
            toReturn.put("PollerName", StorageAPIConstants.API_POLLERLIST.getOrDefault(modelID, ""));
            toReturn.put("username",credential.get("username"));
            toReturn.put("ssl", credential.get("ssl"));
            toReturn.put("password",credential.get("password"));
            toReturn.put("apitimeout",credential.get("timeout"));
            toReturn.put("apiport",credential.get("port"));
            toReturn.put("pollingType",StorageException.PollingType.StatusPoll);

			Properties snmpcredential = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(mo.getMoID());
			if(snmpcredential == null || snmpcredential.isEmpty()) {
				return null;
			}
			String snmpVersion = (String) snmpcredential.get("snmpversion");
			toReturn.put("snmpversion", snmpVersion);
			if(snmpVersion.equals("SNMP V3")){
				toReturn.setProperty("USERNAME", (String) snmpcredential.get("USERNAME"));
				toReturn.setProperty("CONTEXTNAME", (String) snmpcredential.get("CONTEXTNAME"));
				toReturn.setProperty("AUTHPROTOCOL", (String) snmpcredential.get("AUTHPROTOCOL"));
				toReturn.setProperty("AUTHPASSWORD", (String) snmpcredential.get("AUTHPASSWORD"));
				if(snmpcredential.containsKey("PRIVPROTOCOL") && snmpcredential.containsKey("PRIVPASSWORD")){
					toReturn.setProperty("PRIVPROTOCOL", (String) snmpcredential.get("PRIVPROTOCOL"));
					toReturn.setProperty("PRIVPASSWORD", (String) snmpcredential.get("PRIVPASSWORD"));
				}
				toReturn.setProperty("PORT", String.valueOf(snmpcredential.get("PORT")));
				if(snmpcredential.containsKey("SECURITYLEVEL")){
					toReturn.setProperty("SECURITYLEVEL", String.valueOf(snmpcredential.get("SECURITYLEVEL")));
				}
				toReturn.setProperty("TIMEOUT", String.valueOf(snmpcredential.get("TIMEOUT")));
				toReturn.setProperty("RETRIES", String.valueOf(snmpcredential.get("RETRIES")));
			}else{
				toReturn.setProperty("PORT", String.valueOf(snmpcredential.get("PORT")));
				toReturn.setProperty("COMMUNITY", String.valueOf(snmpcredential.get("COMMUNITY")));
				toReturn.setProperty("TIMEOUT", String.valueOf(snmpcredential.get("TIMEOUT")));
				toReturn.setProperty("RETRIES", String.valueOf(snmpcredential.get("RETRIES")));
				if(snmpcredential.get("WRITECOMMUNITY")!=null)
					toReturn.setProperty("WRITECOMMUNITY", String.valueOf(snmpcredential.get("WRITECOMMUNITY")));
			}
			toReturn.put("isStatusPoll", "true");
        }catch(Exception e){
            out.throwing(e);
            exception.addParserException( e.getMessage());
        }
        return toReturn;
    }

	/**
	 * Stores the status code on the builder and records codes above 300 as communication errors,
	 * so 300 itself and every 2xx pass. Nothing is done when the status line or the collector is
	 * null, so with a null collector the builder gets no code either. A 404 Not Found records
	 * "Response Code :404 :: Message : Not Found", prefixed by the URL when printing is on.
	 */
	private void handleResponseCode(StatusLine statusLine, StorageException exception, String url, StorageInstanceBuilder storageInstanceBuilder) {
		if (statusLine == null) {
			return;
		}
		if (exception == null) {
			return;
		}
		if (storageInstanceBuilder != null) {
			storageInstanceBuilder.latestApiResponseCode = statusLine.getStatusCode();
		}
		if (statusLine.getStatusCode() > 300) {
			StringBuilder builder = new StringBuilder("");
			if (printDeviceResponse) {
				builder.append(url + " : ");
			}
			builder.append("Response Code :" + statusLine.getStatusCode() + " :: Message : " + statusLine.getReasonPhrase());
			exception.addCommunicationException(builder.toString());
		}
	}
	/**
	 * With printing on, the message is recorded as a communication error prefixed by the URL; with
	 * printing off, it is recorded as a critical error with code 1004 and no URL.
	 */
	private void handleCommunicationError(String url, Exception e) {
		StringBuilder builder = new StringBuilder("");
		if (printDeviceResponse) {
			builder.append(url + " : ");
		}
		builder.append(e.getMessage());
		if (!printDeviceResponse) {
			exception.addCriticalException(1004, builder.toString());
		} else {
			exception.addCommunicationException(builder.toString());
		}
	}

	/**
	 * Lists names of managed objects whose category is RAID, FCSwitch or TapeLibrary. A null
	 * isManaged means no filter, true keeps only managed objects and false only unmanaged ones.
	 * Errors are printed, and whatever rows were read are returned.
	 */
	public List<String> getAllStorageDevices(Boolean isManaged)
	{
		StringBuilder query =new StringBuilder("select OpManagerObject.NAME from OpManagerObject, ManagedObject where OpManagerObject.NAME = ManagedObject.NAME and CATEGORY in ('RAID','FCSwitch','TapeLibrary')");
		if(isManaged!=null && isManaged)
		{
			query.append(" and ManagedObject.MANAGED='true'");
		}
		else if(isManaged!=null)
		{
			query.append(" and ManagedObject.MANAGED='false'");
		}

		List<String> list =new ArrayList<>();
		Statement stmt=null;
		ResultSet rs=null;
		try
		{
			// The pooled connection is borrowed here; only the statement and result set are closed
			// below.
			stmt = ConnectionPool.getInstance().getConnection().createStatement();
			rs=stmt.executeQuery(query.toString());
			while(rs.next())
			{
				String name=rs.getString(1);
				list.add(name);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
		finally
		{
			if(rs!=null)
			{
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if(stmt!=null)
			{
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		return list;

	}

}
