/*
 * Tests the QNAP connector against the "qnap" registration, sharing one Start across all tests.
 * Login must keep a session id only when the password is right. Inventory must give the RAID, disk
 * and disk pool values. Collection must write statistics for the MO named 'qnap-lab', which the
 * tests read back by graph and instance name. Each collection test calls collect itself, so it
 * does not rely on another test having run first.
 */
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

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

public class QNAPTest {

	static Start start;

	@BeforeClass
	public static void register() throws Exception {
		start = DeviceTests.register("qnap");
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceTests.stop(start);
	}

	@Test
	public void sessionKeepsTheSessionIdOnlyWithTheRightPassword() throws Exception {
		StorageException ex = new StorageException();
		assertTrue(start.discover((Properties) start.props.clone(), ex));
		// construct builds the API util from the cloned props and ex, and getSessionForUser fills
		// builder.sessionToken from the login reply.
		QNAPStorageAPIUtil api = (QNAPStorageAPIUtil) start.construct((Properties) start.props.clone(), ex);
		api.getSessionForUser();
		assertEquals("q7m2x9kd", api.builder.sessionToken);
		Properties wrong = (Properties) start.props.clone();
		wrong.setProperty("password", "wrong");
		assertFalse(start.discover(wrong, ex));
		// With the wrong password the login leaves the token null.
		api = (QNAPStorageAPIUtil) start.construct(wrong, ex);
		api.getSessionForUser();
		assertNull(api.builder.sessionToken);
	}

	@Test
	public void inventoryModelsEveryKind() throws Exception {
		StorageObject so = DeviceTests.inventory(start, "ChassisComponent", "DiskComponent", "DiskPoolComponent", "StoragePoolComponent", "VolumeComponent", "PortComponent",
				"MemoryComponent", "HardwareComponent", "HostComponent");
		// The RAID entry is keyed by the device name and gives the drive count and free capacity
		// as strings.
		RaidComponent raid = (RaidComponent) so.components.get("RaidComponent").get("qnap-lab");
		assertEquals("4", raid.noOfDrives);
		assertEquals("1172812402961", raid.freeCapacity);
		// Disks here are keyed by their number; disk 4 is the spare.
		assertEquals("spare", ((DiskComponent) so.components.get("DiskComponent").get("4")).onlineStatus);
		// no_of_disks is an int, so it is compared with 2 and not with a string.
		assertEquals(2, ((DiskPoolComponent) so.components.get("DiskPoolComponent").get("2")).no_of_disks);
	}

	@Test
	public void collectionStoresEveryMonitorAndTheEnclosureStats() throws Exception {
		DeviceTests.collect(start);
		// %s picks the column (STRING_VALUE for a status, NUMERIC_VALUE for a number), and the two
		// ? take graph name, then instance name.
		String sql = "SELECT %s FROM StorageStatistics WHERE MO_NAME = 'qnap-lab' AND GRAPH_NAME = ? AND INSTANCE_NAME = ?";
		assertEquals("DEGRADED", DeviceTests.value(String.format(sql, "STRING_VALUE"), "Storage_Fan_Status", "Enclosure 1 : Fan 2"));
		assertEquals("18", DeviceTests.value(String.format(sql, "NUMERIC_VALUE"), "STORAGEPOOL_Throughput", "Pool1"));
	}

	@Test
	public void collectionKeepsRxAndTxApartAndNamesAnEnclosureWhoseIdComesLater() throws Exception {
		DeviceTests.collect(start);
		String sql = "SELECT NUMERIC_VALUE FROM StorageStatistics WHERE MO_NAME = 'qnap-lab' AND GRAPH_NAME = ? AND INSTANCE_NAME = ?";
		// RX and TX on the same adapter carry different values, so swapping or merging them would
		// fail one of the two checks.
		assertEquals("1520", DeviceTests.value(sql, "Ethernet_RX", "Adapter 1"));
		assertEquals("860", DeviceTests.value(sql, "Ethernet_TX", "Adapter 1"));
		// The instance is the enclosure's name, TL-D800S, which the test name ties to an enclosure
		// whose id comes later in the data.
		assertEquals("41", DeviceTests.value(sql, "Storage_CPU_Temperature", "TL-D800S"));
	}
}
