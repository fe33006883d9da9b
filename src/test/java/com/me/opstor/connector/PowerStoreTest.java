/*
 * Exercises the PowerStore connector against the server registered as "powerstore": the connection
 * test, inventory of every component kind, monitor collection, and checks on paging, host groups,
 * empty port protocols and parent volume names. All tests share one Start. A test that adds a
 * route removes it and clears the errors in finally, so the other tests do not depend on the order
 * they run in. Collected values are read back from StorageStatistics with SQL through
 * DeviceTests.value.
 */
package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.me.opstor.discovery.raid.PowerStoreTestConnection;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.VolumeComponent;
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
		// HostGroupComponent is not among the names passed to inventory, so its presence is
		// asserted separately, with at least one entry.
		assertTrue("HostGroupComponent", so.components.get("HostGroupComponent").size() >= 1);
		assertEquals("2", ((RaidComponent) so.components.get("RaidComponent").get("PS-C1")).noOfDrives);
		assertEquals("offline", ((DiskComponent) so.components.get("DiskComponent").get("hw-drv-02")).onlineStatus);
		// The status summary must count exactly one component as Failed.
		assertEquals(Integer.valueOf(1), so.getStorageStatusSummaryObject(7, null).statusCount.get("Failed"));
	}

	@Test
	public void collectionStoresEveryMonitor() throws Exception {
		DeviceTests.collect(start);
	}

	@Test
	public void valuesAreNeitherLostNorMisstated() throws Exception {
		// This reuses the shared Start's inventory and takes its first StorageObject instead of
		// going through DeviceTests.inventory.
		StorageObject so = start.inventory().get(0);
		// VG3 arrives only on the volume groups' second page, so finding it shows that paging went
		// on past the first reply.
		assertTrue("second page", so.components.get("VolumeGroupComponent").containsKey("VG3"));
		// The protocols key must be present with an empty string, not missing.
		assertEquals("", ((PortComponent) so.components.get("PortComponent").get("BE2")).additionalData.get("protocols"));
		assertEquals("hg3", ((HostComponent) so.components.get("HostComponent").get("H2")).hostGroup);
		// Both child volumes must name the same parent virtual volume.
		for (String child : new String[] {"VV2", "VV5"}) {
			assertEquals("vm1-config", ((VolumeComponent) so.components.get("VolumeComponent").get(child)).additionalData.get("parent_virtual_vol_name"));
		}
		DeviceTests.collect(start);
		assertEquals("122", DeviceTests.value("SELECT NUMERIC_VALUE FROM StorageStatistics WHERE GRAPH_NAME = 'Node_Throughput' AND INSTANCE_NAME = 'N1'"));
		assertEquals("399", DeviceTests.value("SELECT NUMERIC_VALUE FROM StorageStatistics WHERE GRAPH_NAME = 'Raid Latency' AND INSTANCE_NAME = 'ps-cluster-lab'"));
		// The count covers distinct instances across both graphs together, so host groups and
		// volume groups add up to four.
		assertEquals("4", DeviceTests.value("SELECT COUNT(DISTINCT INSTANCE_NAME) FROM StorageStatistics WHERE GRAPH_NAME IN ('HostGroup_IOPS', 'VolumeGroup_TOTAL_IOPS')"));
		assertTrue(start.exception.toString(), start.exception.errors.isEmpty());
	}

	@Test
	public void aSecondPageThatFailsLeavesTheLaterListsWhole() throws Exception {
		// The volume groups' second page answers something that is no list, for this inventory alone.
		start.server.routes.add(0, "GET /api/rest/volume_group?select=creation_timestamp,id,description,is_write_order_consistent,name,type,volumes(id)&offset=2000&limit=2000 200 error_401.json".split(" "));
		try {
			StorageObject so = DeviceTests.inventory(start, "FileSystemComponent", "PortComponent", "HostComponent");
			// The inventory still completes, and the volume groups from the first page are kept.
			assertTrue("first page", so.components.get("VolumeGroupComponent").containsKey("VG1"));
		} finally {
			// Removing the route and clearing the errors keep the shared Start as the other tests
			// expect, including their checks for an empty error list.
			start.server.routes.remove(0);
			start.exception.errors.clear();
		}
	}
}
