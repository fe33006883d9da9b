/*
 * Exercises StorageAPIUtil against devices registered in the test database and against a local
 * HTTP server driven by a temporary routes file. register stores a device through Start and then
 * forces its MANAGED flag, so tests can mix managed and unmanaged devices by name. Request checks
 * reuse one HttpContext and one StorageInstanceBuilder, which collects captured headers and the
 * last response code. Failures show up as entries in the StorageException given to the
 * constructor, not as thrown exceptions.
 */
package com.me.opstor.utils.storageapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.connector.DeviceTests;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.junit.Test;

import stub.DeviceServer;
import stub.Start;

public class StorageAPIUtilTest {

	/**
	 * extra holds key/value pairs, and an odd count fails on extra[i + 1]. MANAGED is overwritten
	 * after registration.
	 */
	private static ManagedObject register(String moName, String managed, String... extra) throws Exception {
		Start start = new Start("powerstore");
		start.server.stop();
		start.props.setProperty("moName", moName);
		for (int i = 0; i < extra.length; i += 2) {
			start.props.setProperty(extra[i], extra[i + 1]);
		}
		ManagedObject mo = start.register();
		DeviceTests.update("UPDATE ManagedObject SET MANAGED = ? WHERE NAME = ?", managed, moName);
		return mo;
	}

	@Test
	public void deviceSettingsComeFromTheRegisteredDevice() throws Exception {
		// username and modelId are not set here, so the expected "admin" and "70" come from what
		// Start registers for powerstore.
		ManagedObject mo = register("settings-array", "true", "smi.smiusername", "smiuser", "smi.smipassword", "smipw", "smi.namespace", "root/ibm", "smi.ssl", "false", "smi.timeout", "10", "smi.port", "5988", "smi.smiServerIP", "127.0.0.1",
				"snmp.snmpversion", "SNMP V2", "snmp.COMMUNITY", "public", "snmp.PORT", "161", "snmp.TIMEOUT", "5", "snmp.RETRIES", "1");
		// An extra StorageAdditionalProps row, expected back from getMODetails under its plain
		// name, site.
		DataObject data = DataAccess.constructDataObject();
		Row prop = new Row("StorageAdditionalProps");
		prop.set("DEVICE_ID", mo.getMoID());
		prop.set("PROPNAME", "site");
		prop.set("PROPVAL", "lab-1");
		data.addRow(prop);
		DataAccess.add(data);
		StorageAPIUtil sau = new StorageAPIUtil(new StorageException());
		Properties status = sau.getMODetails(mo);
		assertEquals("admin", status.get("username"));
		assertEquals("70", status.get("modelId"));
		assertEquals("lab-1", status.get("site"));
		// The ManagedObject lookup sets isStatusPoll, which StorageInstanceBuilder turns into
		// StatusPoll; a PolledData lookup gives DataCollection instead.
		assertEquals("true", status.get("isStatusPoll"));
		assertEquals(StorageException.PollingType.StatusPoll, new StorageInstanceBuilder(status).pollType);
		Vector<PolledData> pdatas = new Vector<>(List.of(new PolledData(1L, "Raid Latency", "settings-array", null)));
		assertEquals(StorageException.PollingType.DataCollection, sau.getMODetails(pdatas).get("pollingType"));
		// The smi. and snmp. prefixes are dropped, and the SMI details carry the SNMP settings
		// too.
		assertEquals("smiuser", sau.getMODetailsForSMI(mo).get("smiusername"));
		assertEquals("root/ibm", sau.getMODetailsForSMI(pdatas).get("namespace"));
		assertEquals("public", sau.getMODetailsForSMI(mo).get("COMMUNITY"));
		assertEquals("public", sau.getMODetailsForSNMP(mo).get("COMMUNITY"));
		Properties apiSnmp = sau.getMODetailsForStorageAPISNMP(mo);
		assertEquals("10", apiSnmp.get("apitimeout"));
		assertEquals(10, new StorageInstanceBuilder(apiSnmp).apitimeout);
		// A device without smi.* keys gives null, not empty Properties.
		assertNull(sau.getMODetailsForSMI(register("no-smi-array", "true")));
	}

	@Test
	public void storageDevicesAreListedByManagedState() throws Exception {
		// Other devices in the same database can also be listed, so the checks use contains or the
		// -array filter instead of whole-list equality.
		register("managed-array", "true");
		register("unmanaged-array", "false");
		StorageAPIUtil sau = new StorageAPIUtil(new StorageException());
		assertTrue(sau.getAllStorageDevices(true).contains("managed-array"));
		assertFalse(sau.getAllStorageDevices(true).contains("unmanaged-array"));
		assertEquals(List.of("unmanaged-array"), sau.getAllStorageDevices(false).stream().filter(n -> n.endsWith("-array")).toList());
		assertTrue(sau.getAllStorageDevices(null).containsAll(List.of("managed-array", "unmanaged-array")));
	}

	@Test
	public void requestsCarryHeadersAuthAndCookiesAndRecordFailures() throws Exception {
		// Each route gives method, path, status and body file ("-" for none). It then lists what
		// the request must carry (basic=, header:, cookie:, body~) and the headers the answer sets
		// (set:).
		File dir = Files.createTempDirectory("device").toFile();
		Files.writeString(new File(dir, "ok.json").toPath(), "{\"ok\":true}");
		Files.writeString(new File(dir, "routes").toPath(), String.join("\n",
				"GET /login 200 ok.json basic=admin:pw set:Set-Cookie=sid=abc;Path=/",
				"GET /data 200 ok.json header:X-Test=1 cookie:sid=abc set:X-Token=t1",
				"POST /post 200 ok.json body~hello set:X-Token=t2",
				"DELETE /item 204 - header:X-Test=1"));
		DeviceServer server = new DeviceServer(dir);
		String url = "http://127.0.0.1:" + server.port;
		StorageException ex = new StorageException();
		StorageAPIUtil sau = new StorageAPIUtil(ex);
		sau.builder = new StorageInstanceBuilder(new Properties());
		BasicHttpContext context = new BasicHttpContext();
		// Reusing this context keeps the sid cookie from /login for /data, whose route requires
		// it.
		context.setAttribute("http.cookie-store", new BasicCookieStore());
		assertEquals("{\"ok\":true}", sau.sendGET(url + "/login", sau.processHTTPBasicAuthentication("admin", "pw", null), 5, context, true));
		Properties headers = new Properties();
		headers.setProperty("X-Test", "1");
		// X-Token is captured into builder.headersMap; the POST below replaces t1 with t2.
		assertEquals("{\"ok\":true}", sau.sendGET(url + "/data", headers, 5, context, true, null, List.of("X-Token"), null));
		assertEquals("t1", sau.builder.headersMap.get("X-Token").getValue());
		assertEquals("{\"ok\":true}", sau.sendPOST(url + "/post", headers, 5, new StringEntity("hello"), null, true, sau.builder, List.of("X-Token")));
		assertEquals("t2", sau.builder.headersMap.get("X-Token").getValue());
		sau.sendDelete(url + "/item", headers, null, 5, null, true, sau.builder, null, null);
		assertTrue(ex.errors.isEmpty());
		// Without X-Test the server answers 404. sendDelete does not throw; it keeps the code in
		// latestApiResponseCode and adds a Communication entry.
		sau.sendDelete(url + "/item", null, null, 5, null, true, sau.builder, null, null);
		assertEquals(404, sau.builder.latestApiResponseCode);
		assertTrue(ex.get("Communication").get(0).contains("Response Code :404"));
		server.stop();
		// With the server stopped, sendGET returns null and adds a second Communication entry.
		assertNull(sau.sendGET(url + "/data", headers, 5));
		assertEquals(2, ex.get("Communication").size());
		// After toggleResponsePrint, the same failure is expected to add a Critical entry with
		// code 1004.
		sau.toggleResponsePrint();
		sau.sendGET(url + "/data", headers, 5);
		assertTrue(ex.get("Critical").get(0).startsWith("1004: "));
	}

	@Test
	public void conversions() throws Exception {
		StorageAPIUtil sau = new StorageAPIUtil(new StorageException());
		// 1536 / 1024 = 1.5, so the default divisor is 1024. Non-numeric text gives 0 bytes.
		assertEquals("1.5 KB", StorageAPIUtil.bytesToReadable("1536", 1));
		assertEquals("0 bytes", StorageAPIUtil.bytesToReadable("Not Available", 2));
		assertEquals("999 bytes", StorageAPIUtil.bytesToReadable(999, 2));
		// The static flag switches the divisor to 1000 (1500 / 1000 = 1.50) and is reset for later
		// tests.
		StorageAPIConstants.NON_SI_UNITS_NEEDED = true;
		assertEquals("1.50 KB", StorageAPIUtil.bytesToReadable(1500, 2));
		StorageAPIConstants.NON_SI_UNITS_NEEDED = false;
		// Unit sizes give a double string (2 KB is 2048.0). A byte count, with commas removed,
		// gives an integer string, and empty input gives 0.
		assertEquals(String.valueOf(1.5 * 1024 * 1024 * 1024), sau.convertReadableSizeToBytes("1.5 GB"));
		assertEquals("2048.0", sau.convertReadableSizeToBytes("2 KB"));
		assertEquals("1024", sau.convertReadableSizeToBytes("1,024 B"));
		assertEquals("0", sau.convertReadableSizeToBytes(""));
		// Parts compare as numbers, so 1.10 beats 1.9, the extra part makes 2.0.1 newer, and null
		// yields the other version.
		assertEquals("1.10", sau.getLatestVersion("1.10", "1.9"));
		assertEquals("2.0.1", sau.getLatestVersion("2.0", "2.0.1"));
		assertEquals("3.1", sau.getLatestVersion(null, "3.1"));
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", sau.getSHA256Key("abc"));
		assertEquals("YWRtaW46cHc=", sau.base64Encoder("admin:pw"));
		// getCDATAFromNode returns CDATA or plain text content, and null for an empty element.
		org.w3c.dom.Document doc = sau.parseXMLString("<root>\n\t<a><![CDATA[x y]]></a><b>plain</b><c></c></root>");
		assertEquals("x y", sau.getCDATAFromNode(doc.getElementsByTagName("a").item(0)));
		assertEquals("plain", sau.getCDATAFromNode(doc.getElementsByTagName("b").item(0)));
		assertNull(sau.getCDATAFromNode(doc.getElementsByTagName("c").item(0)));
	}
}
