package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.me.opstor.discovery.raid.PowerStoreTestConnection;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.sql.ResultSet;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

public class PowerStoreTest {

	static Start start;

	@BeforeClass
	public static void register() throws Exception {
		start = new Start("powerstore");
		start.register();
	}

	@AfterClass
	public static void stop() {
		start.server.stop();
	}

	@Test
	public void connectionTestPassesOnlyWithTheRightPassword() {
		StorageException ex = new StorageException();
		assertTrue(new PowerStoreTestConnection().discover((Properties) start.props.clone(), ex));
		Properties wrong = (Properties) start.props.clone();
		wrong.setProperty("password", "wrong");
		PowerStoreTestConnection discovery = new PowerStoreTestConnection();
		assertFalse(discovery.discover(wrong, ex));
		assertEquals("Problem while discovering Dell Powerstore", discovery.getErrorMsg());
		assertTrue(ex.get("Communication").toString().contains("Response Code :401"));
	}

	@Test
	public void inventoryModelsEveryKind() throws Exception {
		StorageObject so = start.inventory().get(0);
		for (String kind : new String[] {"RaidComponent", "NodeComponent", "ControllerComponent", "DiskComponent", "ChassisComponent", "HardwareComponent",
				"VolumeComponent", "StoragePoolComponent", "VolumeGroupComponent", "FileSystemComponent", "PortComponent", "HostComponent", "HostGroupComponent", "PortConnectionComponent"}) {
			assertTrue(kind, so.components.get(kind).size() >= (kind.equals("RaidComponent") || kind.equals("HostGroupComponent") ? 1 : 2));
		}
		assertEquals("2", ((com.me.opstor.framework.component.RaidComponent) so.components.get("RaidComponent").get("PS-C1")).noOfDrives);
		assertEquals("offline", ((com.me.opstor.framework.component.DiskComponent) so.components.get("DiskComponent").get("hw-drv-02")).onlineStatus);
		assertEquals(Integer.valueOf(1), so.getStorageStatusSummaryObject(7, null).statusCount.get("Failed"));
	}

	@Test
	public void collectionStoresEveryMonitor() throws Exception {
		List<StorageDataCollectionObject> sdcos = start.collect();
		assertEquals(start.props.getProperty("monitors").split(",").length, sdcos.size());
		for (StorageDataCollectionObject sdco : sdcos) {
			assertFalse(sdco.graphName, sdco.isDataEmpty());
		}
		try (ResultSet rs = com.adventnet.management.transaction.ConnectionPool.getInstance().getConnection().createStatement().executeQuery(
				"SELECT COUNT(DISTINCT GRAPH_NAME) FROM StorageStatistics WHERE MO_NAME = 'powerstore-lab'")) {
			rs.next();
			assertEquals(sdcos.size(), rs.getInt(1));
		}
	}
}
