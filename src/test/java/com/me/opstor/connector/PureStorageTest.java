/*
 * Runs the Pure Storage connector against two registrations, v2 on "pure" and v1 on "pure1", which
 * are started together in class setup and stopped together. Each test either loops over both
 * Starts or runs the same component list on each. The tests compare login, inventory shapes, the
 * 1.x API version the connector picks, creation-time conversion and collected statistics. Changes
 * to shared state (server routes, exception lists, the JVM default time zone) are undone in
 * finally blocks or cleared afterwards, because later tests read the same objects.
 */
package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.PortConnectionComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;

import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

/** "pure" answers as REST 2.x, "pure1" as REST 1.x. */
public class PureStorageTest {

	static Start v2;
	static Start v1;

	@BeforeClass
	public static void register() throws Exception {
		v2 = DeviceTests.register("pure");
		v1 = DeviceTests.register("pure1");
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceTests.stop(v2);
		DeviceTests.stop(v1);
	}

	@Test
	public void connectionLogsInOnBothVersionsAndRefusesAWrongPassword() throws Exception {
		for (Start start : new Start[] {v2, v1}) {
			StorageException ex = new StorageException();
			// The props are cloned so that neither discovery can change the Start's own
			// Properties.
			assertTrue(start.discover((Properties) start.props.clone(), ex));
			assertTrue(ex.toString(), ex.errors.isEmpty());
			Properties wrong = (Properties) start.props.clone();
			wrong.setProperty("password", "wrong");
			assertFalse(start.discover(wrong, ex));
			// The same ex is used for both logins, and the whole Communication list must equal one
			// 401 entry, so the successful login added nothing to it.
			assertEquals("[Response Code :401 :: Message : Unauthorized]", ex.get("Communication").toString());
		}
	}

	@Test
	public void inventoryModelsEveryKindOfEachPath() throws Exception {
		String[] common = {"ControllerComponent", "VolumeComponent", "VolumeGroupComponent", "PortComponent", "PortConnectionComponent", "DiskComponent",
				"MemoryComponent", "HostComponent", "HostGroupComponent", "ChassisComponent", "HardwareComponent", "SnapshotComponent"};
		// RaidComponent, FileSystemComponent and FolderComponent are not in common, so their sizes
		// are asserted directly, and file systems and folders only on 2.x.
		StorageObject so2 = DeviceTests.inventory(v2, common);
		StorageObject so1 = DeviceTests.inventory(v1, common);
		assertEquals(1, so2.components.get("RaidComponent").size());
		assertEquals(1, so1.components.get("RaidComponent").size());
		assertEquals(2, so2.components.get("FileSystemComponent").size());
		assertEquals(2, so2.components.get("FolderComponent").size());
		assertEquals(10, so2.components.get("SnapshotComponent").size());
		// Drive status from the hardware list; ports enriched by the hardware pass on both paths.
		assertEquals("offline", ((DiskComponent) so2.components.get("DiskComponent").get("127.0.0.1_CH0.BAY2")).onlineStatus);
		assertEquals("offline", ((DiskComponent) so1.components.get("DiskComponent").get("CH0.BAY2")).onlineStatus);
		assertEquals("critical", ((PortComponent) so2.components.get("PortComponent").get("127.0.0.1_ct1.fc0")).status);
		assertEquals("CT0", ((PortComponent) so1.components.get("PortComponent").get("CT0.FC0")).parentName);
		Map<String, Object> connections = so2.components.get("PortConnectionComponent");
		// A connection key joins the address and two WWNs with underscores.
		assertEquals("ct0.fc0", ((PortConnectionComponent) connections.get("127.0.0.1_21:00:00:0E:1E:0B:00:01_52:4A:93:70:00:0B:00:00")).portName);
		assertTrue(v2.exception.toString(), v2.exception.errors.isEmpty());
		assertTrue(v1.exception.toString(), v1.exception.errors.isEmpty());
	}

	@Test
	public void inventoryKeepsIscsiApartAndTakesV1VersionArrayAndTimesRight() throws Exception {
		// The 2.x inventory is taken before the zone changes, so only the 1.x run sees the other
		// zone.
		StorageObject so2 = v2.inventory().get(0);
		// The default zone is saved and set to a non-UTC zone only around the 1.x inventory, so a
		// conversion that used the local zone would shift the times checked below. finally
		// restores the zone for the other tests.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		StorageObject so1;
		try {
			so1 = v1.inventory().get(0);
		} finally {
			TimeZone.setDefault(zone);
		}
		// The array lists 1.0 to 1.9: 1.9 is the newest 1.x, not passed over as if above 1.17.
		assertTrue(v1.server.requests.toString(), v1.server.requests.contains("POST /api/1.9/auth/apitoken"));
		// Two FC and two iSCSI (no WWN) connections each; 1.x: two FC and two iSCSI hosts.
		assertEquals(4, so2.components.get("PortConnectionComponent").size());
		assertEquals(4, so1.components.get("PortConnectionComponent").size());
		assertEquals(4, so1.components.get("HostComponent").size());
		// The other test asserts a single RaidComponent on 1.x, so the first value is that one.
		RaidComponent raid = (RaidComponent) so1.components.get("RaidComponent").values().iterator().next();
		assertEquals("FA-X20R2 PCHFL21150001", raid.model + " " + raid.serialNumber);
		// 1.x creation times are UTC in any JVM zone: 2023-03-14T09:26:53Z, 2024-04-12T00:00:05Z.
		assertEquals("1678786013000", ((VolumeComponent) so1.components.get("VolumeComponent").get("vg-prod/vol-db01")).creationTime);
		assertEquals("1712880005000", ((SnapshotComponent) so1.components.get("SnapshotComponent").get("vg-prod/vol-db01.daily-0412")).creationTime);
	}

	@Test
	public void collectionStoresEveryMonitorOnBothVersionsAndWhatAFailedCallLeaves() throws Exception {
		// The stand-in refuses hosts/performance for this poll alone: its 13 monitors add nothing (no null), the rest is still stored.
		int answered = v2.props.getProperty("monitors").split(",").length - 13;
		v2.server.routes.add(0, "GET /api/2.4/hosts/performance 401 error_401.json".split(" "));
		try {
			// collect returns entries only for monitors that got data, so its size must equal
			// answered exactly.
			assertEquals(answered, v2.collect().size());
		} finally {
			v2.server.routes.remove(0);
		}
		// The distinct graph names stored for this moName show that every answered monitor still
		// reached the table.
		assertEquals(String.valueOf(answered),
				DeviceTests.value("SELECT COUNT(DISTINCT GRAPH_NAME) FROM StorageStatistics WHERE MO_NAME = ?", v2.props.getProperty("moName")));
		assertTrue(v2.exception.toString(), v2.exception.get("Communication").get(0).endsWith("hosts/performance : Response Code :401 :: Message : Unauthorized"));
		// The errors are cleared so that the loop's empty-error check sees only the collections
		// below.
		v2.exception.errors.clear();
		for (Start start : new Start[] {v2, v1}) {
			DeviceTests.collect(start);
			assertTrue(start.exception.toString(), start.exception.errors.isEmpty());
			// The aggregate row (1.x "(total)", 2.x "total" list) is stored under the monitor's own name.
			assertEquals(start == v2 ? "1800" : "1520", DeviceTests.value("SELECT NUMERIC_VALUE FROM StorageStatistics WHERE MO_NAME = ?"
					+ " AND GRAPH_NAME = 'Total_Volume_Reads/sec' AND INSTANCE_NAME = 'Total_Volume_Reads/sec'", start.props.getProperty("moName")));
		}
		// 2.x volume-group utilization is the group's own space (vg-test: half used).
		assertEquals("50", DeviceTests.value("SELECT NUMERIC_VALUE FROM StorageStatistics WHERE MO_NAME = ?"
				+ " AND GRAPH_NAME = 'VolumeGroup_Utilization' AND INSTANCE_NAME = 'vg-test'", v2.props.getProperty("moName")));
	}
}
