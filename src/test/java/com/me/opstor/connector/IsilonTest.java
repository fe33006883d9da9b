package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.me.opstor.connector.util.api.IsilonAPIUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.sql.ResultSet;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

public class IsilonTest {

	static Start start;

	@BeforeClass
	public static void register() throws Exception {
		start = new Start("isilon");
		start.register();
		// The disk records the host keeps after the first inventory, which the later inventories and polls read.
		start.syncDisks(start.diskProps(start.inventory().get(0)));
	}

	@AfterClass
	public static void stop() {
		start.server.stop();
	}

	@Test
	public void sessionOpensReadsTheVersionAndClosesOnlyWithTheRightPassword() throws Exception {
		StorageException ex = new StorageException();
		IsilonAPIUtil api = (IsilonAPIUtil) start.construct((Properties) start.props.clone(), ex);
		api.getSessionForUser();
		assertTrue(api.getPlatformVersion());
		api.closeConnection();
		assertTrue(ex.toString(), ex.errors.isEmpty());
		Properties wrong = (Properties) start.props.clone();
		wrong.setProperty("password", "wrong");
		assertFalse(start.discover(wrong, ex));
		assertTrue(ex.get("Communication").get(0).contains("Response Code :401"));
	}

	@Test
	public void inventoryModelsEveryKindWithTheStatisticsCapacities() throws Exception {
		StorageObject so = start.inventory().get(0);
		for (String kind : new String[] {"NodeComponent", "DiskComponent", "HardwareComponent", "FileSystemComponent", "StoragePoolComponent", "SnapshotComponent", "SharedComponent"}) {
			assertTrue(kind, so.components.get(kind).size() >= 2);
		}
		RaidComponent raid = (RaidComponent) so.components.get("RaidComponent").get("isi-lab");
		assertEquals("4", raid.noOfDrives);
		assertEquals("3.1E13", raid.usedCapacity);
		DiskComponent disk = (DiskComponent) so.components.get("DiskComponent").get("disk_1_2_node1_127.0.0.1");
		assertEquals("8.0E12", disk.rawCapacity);
		assertEquals("2.0E12", disk.usedCapacity);
	}

	@Test
	public void collectionStoresEveryMonitorWithTheStoredDisks() throws Exception {
		List<StorageDataCollectionObject> sdcos = start.collect();
		assertEquals(start.props.getProperty("monitors").split(",").length, sdcos.size());
		for (StorageDataCollectionObject sdco : sdcos) {
			assertFalse(sdco.graphName, sdco.isDataEmpty());
		}
		try (ResultSet rs = com.adventnet.management.transaction.ConnectionPool.getInstance().getConnection().createStatement().executeQuery(
				"SELECT COUNT(DISTINCT GRAPH_NAME), MAX(CASE WHEN GRAPH_NAME = 'Disk_Read_throughput' AND INSTANCE_NAME = 'bay2_da2_Node 2' THEN NUMERIC_VALUE END) FROM StorageStatistics WHERE MO_NAME = 'isilon-lab'")) {
			rs.next();
			assertEquals(sdcos.size(), rs.getInt(1));
			assertEquals(141, rs.getInt(2));
		}
	}
}
