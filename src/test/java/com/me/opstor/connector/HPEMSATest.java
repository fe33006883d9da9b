package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.me.opstor.discovery.raid.HPEMSAApiTestConnection;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.PortConnectionComponent;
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

public class HPEMSATest {

	static Start start;

	@BeforeClass
	public static void register() throws Exception {
		start = new Start("msa");
		start.register();
	}

	@AfterClass
	public static void stop() {
		start.server.stop();
	}

	@Test
	public void connectionTestPassesOnlyWithTheRightPassword() {
		StorageException ex = new StorageException();
		assertTrue(new HPEMSAApiTestConnection().discover((Properties) start.props.clone(), ex));
		assertTrue(ex.errors.isEmpty());
		Properties wrong = (Properties) start.props.clone();
		wrong.setProperty("password", "wrong");
		HPEMSAApiTestConnection discovery = new HPEMSAApiTestConnection();
		assertFalse(discovery.discover(wrong, ex));
		assertNull(discovery.getErrorMsg());
		assertTrue(ex.get("Communication").toString().contains("/api/login : Response Code :401"));
	}

	@Test
	public void inventoryModelsEveryKindAndSumsTheCapacities() throws Exception {
		StorageObject so = start.inventory().get(0);
		for (String kind : new String[] {"RaidComponent", "ControllerComponent", "ChassisComponent", "ShelfComponent", "PortComponent", "DiskComponent", "DiskPoolComponent",
				"StoragePoolComponent", "VolumeComponent", "VolumeGroupComponent", "SnapshotComponent", "PortConnectionComponent", "HostComponent", "HostGroupComponent", "HardwareComponent"}) {
			assertTrue(kind, so.components.get(kind).size() >= (kind.equals("RaidComponent") ? 1 : 2));
		}
		RaidComponent raid = (RaidComponent) so.components.get("RaidComponent").get("msa-lab");
		assertEquals("4000000000000", raid.configuredCapacity);
		assertEquals("700000000000", raid.usedCapacity);
		assertEquals("3300000000000", raid.freeCapacity);
		assertEquals("10000000000000", raid.rawCapacity);
		assertEquals("5", raid.noOfDrives);
		// placeholder groups and hosts are left out, the ungrouped host is kept
		assertEquals(2, so.components.get("HostGroupComponent").size());
		assertEquals(2, so.components.get("VolumeGroupComponent").size());
		assertTrue(so.components.get("HostComponent").containsKey("H3"));
		assertFalse(so.components.get("HostComponent").containsKey("HU"));
		assertEquals("hostport_A1_A1", ((PortConnectionComponent) so.components.get("PortConnectionComponent").get("I0")).portName);
		assertTrue(start.exception.errors.isEmpty());
	}

	@Test
	public void collectionStoresEveryMonitor() throws Exception {
		List<StorageDataCollectionObject> sdcos = start.collect();
		assertEquals(start.props.getProperty("monitors").split(",").length, sdcos.size());
		for (StorageDataCollectionObject sdco : sdcos) {
			assertFalse(sdco.graphName, sdco.isDataEmpty());
		}
		assertTrue(start.exception.errors.isEmpty());
		try (ResultSet rs = com.adventnet.management.transaction.ConnectionPool.getInstance().getConnection().createStatement().executeQuery(
				"SELECT COUNT(DISTINCT GRAPH_NAME) FROM StorageStatistics WHERE MO_NAME = 'msa-lab'")) {
			rs.next();
			assertEquals(sdcos.size(), rs.getInt(1));
		}
	}
}
