/*
 * Tests the Data Domain connector against a stub registered once as a managed object.
 * testConnection builds an EMCDDUtil directly from a clone of the props with one key overridden,
 * and the caller's StorageException is shared across calls, so recorded errors pile up. The
 * inventory checks look up components by key and count rows in the InstanceData and PolledData
 * tables. The last test renames one disk poll and checks that the other polls still get their
 * rows.
 */
package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.me.opstor.connector.util.api.EMCDDUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.FileSystemComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

public class DataDomainTest {

	static Start start;

	@BeforeClass
	public static void register() throws Exception {
		start = DeviceTests.register("datadomain");
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceTests.stop(start);
	}

	/**
	 * Each call gets a new StorageAPIUtil but reuses the caller's ex, so errors from earlier calls
	 * stay recorded.
	 */
	private static boolean testConnection(String key, String value, StorageException ex) throws Exception {
		Properties props = (Properties) start.props.clone();
		props.setProperty(key, value);
		return new EMCDDUtil(new StorageInstanceBuilder(props), ex, new StorageAPIUtil(ex)).testConnection();
	}

	@Test
	public void connectionTestNeedsTheRestLoginAndTheSnmpCommunity() throws Exception {
		StorageException ex = new StorageException();
		// A TIMEOUT of 1 still succeeds and records nothing, which the next assertion checks
		// before any failing call.
		assertTrue(testConnection("TIMEOUT", "1", ex));
		assertTrue(ex.errors.isEmpty());
		// Because ex is shared, the 401 from this call is still under "Communication" when the
		// community check below adds its timeout under "Critical".
		assertFalse(testConnection("password", "wrong", ex));
		assertTrue(ex.get("Communication").toString().contains("Response Code :401"));
		assertFalse(testConnection("COMMUNITY", "wrong", ex));
		assertTrue(ex.get("Critical").toString().contains("Request timed out"));
	}

	@Test
	public void inventoryModelsEveryKindAndTheDiskPolls() throws Exception {
		StorageObject so = DeviceTests.inventory(start, "ChassisComponent", "PortComponent", "DiskComponent", "FileSystemComponent", "HardwareComponent");
		assertEquals(4L, ((PortComponent) so.components.get("PortComponent").get("1a")).type);
		assertEquals("spare", ((DiskComponent) so.components.get("DiskComponent").get("22")).onlineStatus);
		assertEquals("offline", ((DiskComponent) so.components.get("DiskComponent").get("21")).onlineStatus);
		assertEquals("4", ((DiskComponent) so.components.get("DiskComponent").get("21")).healthStatus);
		assertEquals("1100048498688", ((FileSystemComponent) so.components.get("FileSystemComponent").get("1")).totalCapacity);
		// Each listed hardware key must have parent "1".
		for (String key : new String[] {"3.1.1", "3.1.2", "4.1.3", "2.1.2"}) {
			assertEquals("1", ((HardwareComponent) so.components.get("HardwareComponent").get(key)).parentId);
		}
		// Three rows carry this disk name for the agent. The next test brings the count down to
		// two by renaming one disk poll out of the way.
		assertEquals("3", DeviceTests.value(
				"SELECT COUNT(*) FROM InstanceData i JOIN PolledData p ON p.ID = i.POLLID WHERE p.AGENT = 'datadomain-lab' AND i.VALUE = 'Enclosure-2_Disk-2'"));
	}

	@Test
	public void diskPollsFoundStillGetTheirRowsWhenOneIsMissing() throws Exception {
		// Clears every instance row of the agent, so the inventory that follows rebuilds them from
		// nothing.
		DeviceTests.update("DELETE FROM InstanceData WHERE POLLID IN (SELECT ID FROM PolledData WHERE AGENT = ?)", "datadomain-lab");
		DeviceTests.update("UPDATE PolledData SET NAME = ? WHERE NAME = ? AND AGENT = ?", "Storage_SNMP_DD_DiskBusy_Removed", "Storage_SNMP_DD_DiskBusy", "datadomain-lab");
		// The finally block restores the poll's name even if the inventory throws, so later tests
		// see the original poll.
		try {
			start.inventory();
		} finally {
			DeviceTests.update("UPDATE PolledData SET NAME = ? WHERE NAME = ? AND AGENT = ?", "Storage_SNMP_DD_DiskBusy", "Storage_SNMP_DD_DiskBusy_Removed", "datadomain-lab");
		}
		// Two rows remain, one for each disk poll still found. The renamed poll's rows were
		// deleted above and are not rebuilt.
		assertEquals("2", DeviceTests.value(
				"SELECT COUNT(*) FROM InstanceData i JOIN PolledData p ON p.ID = i.POLLID WHERE p.AGENT = ? AND i.VALUE = ?", "datadomain-lab", "Enclosure-2_Disk-2"));
	}
}
