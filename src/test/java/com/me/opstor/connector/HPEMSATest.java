/*
 * Tests the HPE MSA connector against a stub registered once for the class: a connection test
 * through HPEMSAApiTestConnection, an inventory with the array capacities summed, and a collection
 * stored in StorageStatistics. A single endpoint can be overridden by inserting a route at the
 * head of the stub server's routes list. start.exception is shared by inventory and collection, so
 * the tests that expect an empty error list rely on no other test leaving entries in it.
 */
package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.me.opstor.discovery.raid.HPEMSAApiTestConnection;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.PortConnectionComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.exception.StorageException;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

public class HPEMSATest {

	static Start start;

	@BeforeClass
	public static void register() throws Exception {
		start = DeviceTests.register("msa");
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceTests.stop(start);
	}

	@Test
	public void connectionTestPassesOnlyWithTheRightPassword() {
		StorageException ex = new StorageException();
		// For this connector the failing discovery's error message is null, not empty, and the 401
		// is reported against the login path.
		assertNull(DeviceTests.connectionTest(start, HPEMSAApiTestConnection::new, ex));
		assertTrue(ex.get("Communication").toString().contains("/api/login : Response Code :401"));
	}

	@Test
	public void inventoryModelsEveryKindAndSumsTheCapacities() throws Exception {
		StorageObject so = DeviceTests.inventory(start, "ControllerComponent", "ChassisComponent", "ShelfComponent", "PortComponent", "DiskComponent", "DiskPoolComponent",
				"StoragePoolComponent", "VolumeComponent", "VolumeGroupComponent", "SnapshotComponent", "PortConnectionComponent", "HostComponent", "HostGroupComponent", "HardwareComponent");
		RaidComponent raid = (RaidComponent) so.components.get("RaidComponent").get("msa-lab");
		// Configured capacity is used plus free: 700000000000 + 3300000000000 = 4000000000000. Raw
		// capacity is a separate, larger figure.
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
		// The port connection keyed I0 must name the host port it belongs to.
		assertEquals("hostport_A1_A1", ((PortConnectionComponent) so.components.get("PortConnectionComponent").get("I0")).portName);
		assertTrue(start.exception.errors.isEmpty());
	}

	@Test
	public void collectionStoresEveryMonitor() throws Exception {
		DeviceTests.collect(start);
		// Collection must record no error, on top of the per-monitor checks in
		// DeviceTests.collect.
		assertTrue(start.exception.errors.isEmpty());
		// controller_a's cache counters are above 2^31
		assertEquals("90", DeviceTests.value("SELECT NUMERIC_VALUE FROM StorageStatistics WHERE MO_NAME = ? AND GRAPH_NAME = ? AND INSTANCE_NAME = ?",
				"msa-lab", "Controller_ReadCacheHitRatio", "controller_a"));
	}

	@Test
	public void aComponentCallWithoutAnAnswerLeavesTheLaterCallsMonitored() throws Exception {
		// The stand-in answers fans with no body for this poll alone, so the HTTP helper gives null.
		start.server.routes.add(0, "GET /api/show/fans 204 -".split(" "));
		// The finally block removes the route and clears the errors the empty answer recorded, so
		// later tests on the shared start see normal answers and an empty error list.
		try {
			// Volume status must still be stored even though the fan call got no body.
			assertTrue(start.collect().stream().anyMatch(sdco -> sdco.graphName.equals("Storage_Volume_Status") && !sdco.isDataEmpty()));
		} finally {
			start.server.routes.remove(0);
			start.exception.errors.clear();
		}
	}

	@Test
	public void expandersKeepTheirOwnHealthAndSnapshotTimesAreInMilliseconds() throws Exception {
		StorageObject so = start.inventory().get(0);
		// The snapshot's creation time is stored in milliseconds, not seconds.
		assertEquals("1717200000000", ((SnapshotComponent) so.components.get("SnapshotComponent").get("SS0")).creationTime);
		start.collect();
		String sql = "SELECT STRING_VALUE FROM StorageStatistics WHERE MO_NAME = 'msa-lab' AND GRAPH_NAME = ? AND INSTANCE_NAME = ?";
		assertEquals("Fault", DeviceTests.value(sql, "Storage_Port_Health", "sas_port_ctlr_a.egress"));
		// The expander is stored under controller health with its own Degraded value, not its
		// controller's.
		assertEquals("Degraded", DeviceTests.value(sql, "Storage_Controller_Health", "expander_ctlr_b"));
	}
}
