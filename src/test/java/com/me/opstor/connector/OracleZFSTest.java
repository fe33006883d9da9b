/*
 * Checks the ZFS connector against the server that Start runs for the "zfs" device.
 * DeviceTests.register creates it once for the class, DeviceTests.stop shuts it down, and all
 * three tests share that Start. The connection test compares the server's recorded request log, so
 * it clears the log first. The inventory test reads capacity, drive count and disk states from the
 * returned StorageObject. Collection only requires that start.exception gathers no errors.
 */
package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.me.opstor.discovery.raid.OracleZFSStorageTestConnection;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

public class OracleZFSTest {

	static Start start;

	@BeforeClass
	public static void register() throws Exception {
		start = DeviceTests.register("zfs");
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceTests.stop(start);
	}

	@Test
	public void connectionTestOpensAndClosesTheSessionOnlyWithTheRightPassword() {
		StorageException ex = new StorageException();
		// The request log keeps entries from earlier tests on the shared server, so it is emptied
		// to make the three-call sequence below an exact match.
		start.server.requests.clear();
		// The props are cloned so that discovery cannot alter the shared start.props that later
		// tests use.
		assertTrue(new OracleZFSStorageTestConnection().discover((Properties) start.props.clone(), ex));
		assertEquals(List.of("POST /api/access/v2", "GET /api/access/v2", "DELETE /api/access/v2"), start.server.requests);
		assertTrue(ex.errors.isEmpty());
		Properties wrong = (Properties) start.props.clone();
		wrong.setProperty("password", "wrong");
		OracleZFSStorageTestConnection discovery = new OracleZFSStorageTestConnection();
		// The same ex is reused, so the refused login must add its 401 to the Communication list
		// while getErrorMsg stays empty; the failure shows only in ex.
		assertFalse(discovery.discover(wrong, ex));
		assertEquals("", discovery.getErrorMsg());
		assertTrue(ex.get("Communication").toString().contains("/api/access/v2 : Response Code :401"));
	}

	@Test
	public void inventoryModelsEveryKind() throws Exception {
		StorageObject so = DeviceTests.inventory(start, "StoragePoolComponent", "ChassisComponent", "DiskComponent", "MemoryComponent", "HardwareComponent",
				"ControllerComponent", "LunComponent", "FileSystemComponent");
		// The RAID entry is keyed by the device name, and its capacity and drive count are
		// compared as strings.
		RaidComponent raid = (RaidComponent) so.components.get("RaidComponent").get("zfs-lab-01");
		assertEquals("10000000000000", raid.configuredCapacity);
		assertEquals("6", raid.noOfDrives);
		// an empty slot is skipped; an idle spare without "offline" is a spare
		assertFalse(so.components.get("DiskComponent").containsKey("chassis-000_HDD 2"));
		assertEquals("spare", ((DiskComponent) so.components.get("DiskComponent").get("chassis-001_HDD 3")).onlineStatus);
		assertTrue(start.exception.errors.isEmpty());
	}

	@Test
	public void collectionStoresEveryMonitor() throws Exception {
		DeviceTests.collect(start);
		assertTrue(start.exception.errors.isEmpty());
	}
}
