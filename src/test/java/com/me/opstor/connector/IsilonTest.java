/*
 * Tests the Isilon connector against a stub registered once. Setup also runs an inventory and
 * syncs its disk records, so later inventories and polls can find them. The session test drives
 * IsilonAPIUtil directly in order: open a session, read the version, close, then a discovery with
 * a wrong password. Capacities come back as doubles in exponent form, and collected values are
 * checked per disk bay and node.
 */
package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.me.opstor.connector.util.api.IsilonAPIUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

public class IsilonTest {

	static Start start;

	@BeforeClass
	public static void register() throws Exception {
		start = DeviceTests.register("isilon");
		// The disk records the host keeps after the first inventory, which the later inventories and polls read.
		start.syncDisks(start.diskProps(start.inventory().get(0)));
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceTests.stop(start);
	}

	@Test
	public void sessionOpensReadsTheVersionAndClosesOnlyWithTheRightPassword() throws Exception {
		StorageException ex = new StorageException();
		// construct returns the poller for these props, cast here to IsilonAPIUtil so its session
		// methods can be called in sequence.
		IsilonAPIUtil api = (IsilonAPIUtil) start.construct((Properties) start.props.clone(), ex);
		api.getSessionForUser();
		assertTrue(api.getPlatformVersion());
		api.closeConnection();
		// The error list is checked before the wrong password is tried, so the 401 below is the
		// first "Communication" entry.
		assertTrue(ex.toString(), ex.errors.isEmpty());
		Properties wrong = (Properties) start.props.clone();
		wrong.setProperty("password", "wrong");
		assertFalse(start.discover(wrong, ex));
		assertTrue(ex.get("Communication").get(0).contains("Response Code :401"));
	}

	@Test
	public void inventoryModelsEveryKindWithTheStatisticsCapacities() throws Exception {
		StorageObject so = DeviceTests.inventory(start, "NodeComponent", "DiskComponent", "HardwareComponent", "FileSystemComponent", "StoragePoolComponent", "SnapshotComponent", "SharedComponent");
		RaidComponent raid = (RaidComponent) so.components.get("RaidComponent").get("isi-lab");
		assertEquals("4", raid.noOfDrives);
		// "3.1E13" is how Double.toString prints 31000000000000, so the capacity was handled as a
		// double.
		assertEquals("3.1E13", raid.usedCapacity);
		DiskComponent disk = (DiskComponent) so.components.get("DiskComponent").get("disk_1_2_node1_127.0.0.1");
		assertEquals("8.0E12", disk.rawCapacity);
		assertEquals("2.0E12", disk.usedCapacity);
	}

	@Test
	public void collectionStoresEveryMonitorWithTheStoredDisks() throws Exception {
		DeviceTests.collect(start);
		// Instance names join bay, drive and node name with underscores, so Node 2's second bay is
		// bay2_da2_Node 2.
		assertEquals("141", DeviceTests.value(
				"SELECT NUMERIC_VALUE FROM StorageStatistics WHERE MO_NAME = 'isilon-lab' AND GRAPH_NAME = 'Disk_Read_throughput' AND INSTANCE_NAME = 'bay2_da2_Node 2'"));
		// 3.1 of 8 TB is 38.75%, stored rounded as 39.
		assertEquals("39", DeviceTests.value( // 3.1 of 8 TB at position 0 of the capacity lists, read as bay 1 like the disk stats
				"SELECT NUMERIC_VALUE FROM StorageStatistics WHERE MO_NAME = 'isilon-lab' AND GRAPH_NAME = 'Disk_Utilization' AND INSTANCE_NAME = 'bay1_da1_Node 1'"));
		assertEquals("clear", DeviceTests.value( // Node 1 has "errors": [] and no flags set
				"SELECT STRING_VALUE FROM StorageStatistics WHERE MO_NAME = 'isilon-lab' AND GRAPH_NAME = 'Storage_Node_Status' AND INSTANCE_NAME = 'Node 1'"));
	}
}
