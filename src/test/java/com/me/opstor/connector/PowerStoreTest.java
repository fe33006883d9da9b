package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.me.opstor.discovery.raid.PowerStoreTestConnection;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

public class PowerStoreTest {

	static Start start;

	@BeforeClass
	public static void register() throws Exception {
		start = DeviceTests.register("powerstore");
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceTests.stop(start);
	}

	@Test
	public void connectionTestPassesOnlyWithTheRightPassword() {
		assertEquals("Problem while discovering Dell Powerstore", DeviceTests.connectionTest(start, PowerStoreTestConnection::new, new StorageException()));
	}

	@Test
	public void inventoryModelsEveryKind() throws Exception {
		StorageObject so = DeviceTests.inventory(start, "NodeComponent", "ControllerComponent", "DiskComponent", "ChassisComponent", "HardwareComponent",
				"VolumeComponent", "StoragePoolComponent", "VolumeGroupComponent", "FileSystemComponent", "PortComponent", "HostComponent", "PortConnectionComponent");
		assertTrue("HostGroupComponent", so.components.get("HostGroupComponent").size() >= 1);
		assertEquals("2", ((com.me.opstor.framework.component.RaidComponent) so.components.get("RaidComponent").get("PS-C1")).noOfDrives);
		assertEquals("offline", ((com.me.opstor.framework.component.DiskComponent) so.components.get("DiskComponent").get("hw-drv-02")).onlineStatus);
		assertEquals(Integer.valueOf(1), so.getStorageStatusSummaryObject(7, null).statusCount.get("Failed"));
	}

	@Test
	public void collectionStoresEveryMonitor() throws Exception {
		DeviceTests.collect(start);
	}
}
