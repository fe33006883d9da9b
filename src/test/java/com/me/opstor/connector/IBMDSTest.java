/*
 * Tests the IBM DS connector, which logs in with smipassword, against a stub registered once; one
 * device yields two arrays. The connection test uses its own Start, so its wrong-password run
 * leaves the shared instance's exception untouched, and it stops only that Start's server. The
 * inventory checks that each array keeps only its own ports and volume groups. The collection
 * checks count the rows per monitor across both arrays.
 */
package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

public class IBMDSTest {

	static Start start;

	@BeforeClass
	public static void register() throws Exception {
		start = DeviceTests.register("ibmds");
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceTests.stop(start);
	}

	@Test
	public void connectionTestPassesOnlyWithTheRightPassword() throws Exception {
		// This Start is never registered, so discovery runs as it would for a new device.
		Start own = new Start("ibmds");
		try {
			assertTrue(own.discover((Properties) own.props.clone(), own.exception));
			assertTrue(own.exception.errors.isEmpty());
			Properties wrong = (Properties) own.props.clone();
			wrong.setProperty("smipassword", "wrong");
			assertFalse(own.discover(wrong, own.exception));
			assertTrue(own.exception.get("Communication").toString().contains("HTTP 401"));
		} finally {
			// Only the server is stopped here, unlike DeviceTests.stop, which also stops an agent
			// when there is one.
			own.server.stop();
		}
	}

	@Test
	public void inventoryModelsEachArray() throws Exception {
		List<StorageObject> arrays = start.inventory();
		assertEquals(2, arrays.size());
		for (StorageObject so : arrays) {
			assertEquals(1, so.components.get("RaidComponent").size());
			DeviceTests.assertModelled(so, "StoragePoolComponent", "VolumeComponent", "VolumeGroupComponent", "DiskComponent", "PortComponent");
		}
		// Pools of 10 and 5 TiB with 4 and 1 TiB free; the primordial pool is not counted.
		RaidComponent raid = (RaidComponent) arrays.get(0).components.get("RaidComponent").get("DS8K-LAB-A");
		// Configured is 10 + 5 TiB = 15 × 1099511627776 = 16492674416640. Free is 4 + 1 TiB =
		// 5497558138880.
		assertEquals("16492674416640", raid.configuredCapacity);
		assertEquals("5497558138880", raid.freeCapacity);
		assertEquals("2", raid.noOfDrives);
		VolumeComponent volume = (VolumeComponent) arrays.get(0).components.get("VolumeComponent").get("6005076303FFDB0100000000000A101");
		// The volume's total is 150 × 1073741824 = 161061273600 bytes.
		assertEquals("161061273600", volume.totalCapacity);
		assertEquals("vg_db_a", volume.additionalData.get("volumeGroupName"));
		assertEquals("Readable", volume.additionalData.get("access"));
		// Each array has its own ports and volume groups only.
		assertEquals(4, arrays.get(0).components.get("PortComponent").size());
		assertEquals(3, arrays.get(1).components.get("PortComponent").size());
		assertEquals(2, arrays.get(0).components.get("VolumeGroupComponent").size());
		assertEquals(3, arrays.get(1).components.get("VolumeGroupComponent").size());
		assertTrue(start.exception.errors.toString(), start.exception.errors.isEmpty());
	}

	@Test
	public void collectionStoresEveryMonitor() throws Exception {
		DeviceTests.collect(start);
	}

	@Test
	public void diskMonitorsCoverTheDisksOfBothArrays() throws Exception {
		for (StorageDataCollectionObject sdco : start.collect()) {
			if (sdco.graphName.toUpperCase().contains("DISK")) {
				// Any graph whose name contains DISK must list the disks of both arrays together,
				// four rows.
				assertEquals(sdco.graphName, 4, sdco.getDataList().size());
			}
		}
	}

	@Test
	public void portAndPoolMonitorsCoverEveryPortAndPool() throws Exception {
		for (StorageDataCollectionObject sdco : start.collect()) {
			// The inventory finds 4 + 3 = 7 ports, so each port monitor has 7 rows. Bandwidth has
			// 6, because S1 has no Speed.
			if (sdco.graphName.startsWith("Storage_SMI_Port_")) {
				// S1 has no Speed, so no bandwidth; its status and health are kept.
				assertEquals(sdco.graphName, sdco.graphName.endsWith("Bandwidth") ? 6 : 7, sdco.getDataList().size());
			} else if (sdco.graphName.toLowerCase().contains("storagepool")) {
				// fb_pool_b2 has no space yet (0 used), and the pools after it are kept.
				assertEquals(sdco.graphName, 7, sdco.getDataList().size());
			}
		}
		// fb_pool_b2 is stored with a utilization of 0 instead of being dropped.
		assertEquals("0", DeviceTests.value("SELECT NUMERIC_VALUE FROM StorageStatistics WHERE GRAPH_NAME = ? AND INSTANCE_NAME = ?", "SMI_Storagepool_Utilization", "fb_pool_b2"));
	}
}
