/*
 * Tests the HPE StoreOnce connector against the "storeonce" registration. The connection test
 * builds HPEStoreOnceUtil by hand from a StorageInstanceBuilder and a StorageAPIUtil that share
 * one StorageException, so it can inspect the request header and the error lists. Inventory checks
 * capacity, drive count and disk states. Collection checks that the results follow the order of
 * the monitors property, and it counts the stored rows for two graphs.
 */
package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.me.opstor.connector.util.api.HPEStoreOnceUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

public class StoreOnceTest {

	static Start start;

	@BeforeClass
	public static void register() throws Exception {
		start = DeviceTests.register("storeonce");
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceTests.stop(start);
	}

	@Test
	public void connectionSetsTheBearerHeaderAndRefusesAWrongPassword() {
		StorageException ex = new StorageException();
		StorageInstanceBuilder builder = new StorageInstanceBuilder((Properties) start.props.clone());
		// The builder is kept in a variable because getConnection writes the bearer header into it
		// as well as returning the token.
		assertEquals("tok-so-1", new HPEStoreOnceUtil(builder, ex, new StorageAPIUtil(ex)).getConnection());
		assertEquals("Bearer tok-so-1", builder.requestHeader.getProperty("Authorization"));
		Properties wrong = (Properties) start.props.clone();
		wrong.setProperty("password", "wrong");
		// A refused login returns null and records the failure twice, as a 401 under Communication
		// and an authentication message under Critical.
		assertNull(new HPEStoreOnceUtil(new StorageInstanceBuilder(wrong), ex, new StorageAPIUtil(ex)).getConnection());
		assertTrue(ex.get("Communication").toString().contains("Response Code :401"));
		assertTrue(ex.get("Critical").toString().contains("Authentication failed"));
	}

	@Test
	public void inventoryModelsEveryKind() throws Exception {
		StorageObject so = DeviceTests.inventory(start, "ControllerComponent", "HardwareComponent", "StoragePoolComponent", "VolumeComponent", "DiskComponent",
				"ChassisComponent", "PortComponent");
		// The single RaidComponent is stored under a null key, so it is fetched with get(null).
		RaidComponent raid = (RaidComponent) so.components.get("RaidComponent").get(null);
		assertEquals("58000000000", raid.usedCapacity);
		assertEquals("6", raid.noOfDrives);
		// Disks are keyed by enclosure and drive name; one offline and one spare disk check both
		// non-online states.
		assertEquals("offline", ((DiskComponent) so.components.get("DiskComponent").get("Enclosure 2.1 Drive 1")).onlineStatus);
		assertEquals("spare", ((DiskComponent) so.components.get("DiskComponent").get("Enclosure 2 Drive 2")).onlineStatus);
	}

	@Test
	public void collectionStoresEveryMonitorOnce() throws Exception {
		List<StorageDataCollectionObject> sdcos = DeviceTests.collect(start);
		String[] monitors = start.props.getProperty("monitors").split(",");
		// collect returns one result per monitor in the order of the monitors property, so index i
		// must carry monitors[i] as its graph name.
		for (int i = 0; i < monitors.length; i++) {
			assertEquals(monitors[i], sdcos.get(i).graphName);
		}
		assertEquals(2, sdcos.get(15).getDataList().size()); // Storage_Port_Status, polled first: the two FC ports, once
		// The shared query suffix limits both counts to this device and two graphs.
		String stored = " FROM StorageStatistics WHERE MO_NAME = 'storeonce-lab' AND GRAPH_NAME IN ('Storage_DISK_Status', 'Ethernet_RX_KBPS')";
		assertEquals(2, DeviceTests.count("SELECT COUNT(DISTINCT GRAPH_NAME)" + stored));
		// COUNT(*) counts every stored row, so a monitor stored more than once would push this
		// above eight.
		assertEquals(8, DeviceTests.count("SELECT COUNT(*)" + stored));
	}
}
