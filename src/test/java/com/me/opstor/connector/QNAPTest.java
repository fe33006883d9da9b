package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.me.opstor.connector.util.api.QNAPStorageAPIUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.DiskPoolComponent;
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

public class QNAPTest {

	static Start start;

	@BeforeClass
	public static void register() throws Exception {
		start = new Start("qnap");
		start.register();
	}

	@AfterClass
	public static void stop() {
		start.server.stop();
	}

	@Test
	public void sessionKeepsTheSessionIdOnlyWithTheRightPassword() throws Exception {
		StorageException ex = new StorageException();
		assertTrue(start.discover((Properties) start.props.clone(), ex));
		QNAPStorageAPIUtil api = (QNAPStorageAPIUtil) start.construct((Properties) start.props.clone(), ex);
		api.getSessionForUser();
		assertEquals("q7m2x9kd", api.builder.sessionToken);
		Properties wrong = (Properties) start.props.clone();
		wrong.setProperty("password", "wrong");
		assertFalse(start.discover(wrong, ex));
		api = (QNAPStorageAPIUtil) start.construct(wrong, ex);
		api.getSessionForUser();
		assertNull(api.builder.sessionToken);
	}

	@Test
	public void inventoryModelsEveryKind() throws Exception {
		StorageObject so = start.inventory().get(0);
		for (String kind : new String[] {"ChassisComponent", "DiskComponent", "DiskPoolComponent", "StoragePoolComponent", "VolumeComponent", "PortComponent",
				"MemoryComponent", "HardwareComponent", "HostComponent"}) {
			assertTrue(kind, so.components.get(kind).size() >= 2);
		}
		RaidComponent raid = (RaidComponent) so.components.get("RaidComponent").get("qnap-lab");
		assertEquals("4", raid.noOfDrives);
		assertEquals("1172812402961", raid.freeCapacity);
		assertEquals("spare", ((DiskComponent) so.components.get("DiskComponent").get("4")).onlineStatus);
		assertEquals(2, ((DiskPoolComponent) so.components.get("DiskPoolComponent").get("2")).no_of_disks);
	}

	@Test
	public void collectionStoresEveryMonitorAndTheEnclosureStats() throws Exception {
		List<StorageDataCollectionObject> sdcos = start.collect();
		assertEquals(start.props.getProperty("monitors").split(",").length, sdcos.size());
		for (StorageDataCollectionObject sdco : sdcos) {
			assertFalse(sdco.graphName, sdco.isDataEmpty());
		}
		try (ResultSet rs = com.adventnet.management.transaction.ConnectionPool.getInstance().getConnection().createStatement().executeQuery(
				"SELECT COUNT(DISTINCT GRAPH_NAME), MAX(CASE WHEN GRAPH_NAME = 'Storage_Fan_Status' AND INSTANCE_NAME = 'Enclosure 1 : Fan 2' THEN STRING_VALUE END),"
						+ " MAX(CASE WHEN GRAPH_NAME = 'STORAGEPOOL_Throughput' AND INSTANCE_NAME = 'Pool1' THEN NUMERIC_VALUE END) FROM StorageStatistics WHERE MO_NAME = 'qnap-lab'")) {
			rs.next();
			assertEquals(sdcos.size(), rs.getInt(1));
			assertEquals("DEGRADED", rs.getString(2));
			assertEquals(18, rs.getInt(3));
		}
	}
}
