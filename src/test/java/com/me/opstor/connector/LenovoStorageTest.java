/*
 * Tests the Lenovo storage connector against a registered stub. It runs a connection test, an
 * inventory that also stores the system id in the RAID row's additional data, and a collection
 * that follows a fresh inventory.
 */
package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.me.opstor.discovery.raid.LenovoStorageTestConnection;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.HostGroupComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANDBUtil;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

public class LenovoStorageTest {

	static Start start;

	@BeforeClass
	public static void register() throws Exception {
		start = DeviceTests.register("lenovo");
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceTests.stop(start);
	}

	@Test
	public void connectionTestPassesOnlyWithTheRightPassword() {
		StorageException ex = new StorageException();
		// The util records the refusal itself and throws nothing, so the discovery message stays empty.
		assertEquals("", DeviceTests.connectionTest(start, LenovoStorageTestConnection::new, ex));
		// Along with the 401 that connectionTest checks, the refused answer is also recorded under
		// "Parser" because it was not a JSON array.
		assertTrue(ex.get("Parser").toString().contains("not a jsonArray"));
	}

	@Test
	public void inventoryModelsEveryKindAndKeepsTheSystemId() throws Exception {
		StorageObject so = DeviceTests.inventory(start, "ChassisComponent", "ControllerComponent", "DiskComponent", "HardwareComponent", "StoragePoolComponent",
				"VolumeComponent", "PortComponent", "PortConnectionComponent", "HostComponent", "HostGroupComponent");
		// Exactly eight hardware components are expected, not just the two that assertModelled
		// requires.
		assertEquals(8, so.components.get("HardwareComponent").size());
		assertEquals("spare", ((DiskComponent) so.components.get("DiskComponent").get("drive-03")).onlineStatus);
		assertEquals("offline", ((DiskComponent) so.components.get("DiskComponent").get("drive-04")).onlineStatus);
		HostGroupComponent group = (HostGroupComponent) so.components.get("HostGroupComponent").get("hg-1");
		// The host group's hostlist holds its one host, and its mapped volume name is kept in
		// additionalData.
		assertEquals("[dbnode01]", group.hostlist.toString());
		assertEquals("db_data", group.additionalData.get("mapped_volume"));
		// The system id is read back from the database through the managed object's id, which
		// shows the inventory stored it.
		assertEquals("1", SANDBUtil.getPropertyFromAdditionalData("RAID", "DEVICE_ID", start.mo.getMoID(), "systemId"));
	}

	@Test
	public void collectionStoresEveryMonitor() throws Exception {
		// This test runs its own inventory first, so it works whichever order the tests run in.
		start.inventory();
		DeviceTests.collect(start);
	}
}
