package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;

import com.me.opstor.discovery.raid.HitachiNASTestConnection;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.exception.StorageException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

public class HitachiNASTest {

	static Start start;

	@BeforeClass
	public static void register() throws Exception {
		start = DeviceTests.register("hnas");
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceTests.stop(start);
	}

	@Test
	public void connectionTestPassesOnlyWithTheRightPassword() {
		DeviceTests.connectionTest(start, HitachiNASTestConnection::new, new StorageException());
	}

	@Test
	public void inventoryModelsEveryKind() throws Exception {
		StorageObject so = DeviceTests.inventory(start, "FileSystemComponent", "FolderComponent", "SnapshotComponent", "VolumeComponent", "VserverComponent",
				"SharedComponent", "PortComponent", "NodeComponent", "StoragePoolComponent", "DiskComponent");
		// the array's capacities are the sums of the pools'
		RaidComponent raid = (RaidComponent) so.components.get("RaidComponent").get("7c1e0a52-hl01_127.0.0.1");
		// Raw capacity is used plus free: 2500000000000 + 3500000000000 = 6000000000000.
		assertEquals("6000000000000", raid.rawCapacity);
		assertEquals("2500000000000", raid.usedCapacity);
		assertEquals("3500000000000", raid.freeCapacity);
		assertEquals("3", raid.noOfDrives);
		// Disk keys are the drive name plus the address, and a drive's state maps to offline or
		// spare.
		assertEquals("offline", ((DiskComponent) so.components.get("DiskComponent").get("SD1_127.0.0.1")).onlineStatus);
		assertEquals("spare", ((DiskComponent) so.components.get("DiskComponent").get("SD2_127.0.0.1")).onlineStatus);
	}

	@Test
	public void collectionStoresEveryMonitor() throws Exception {
		DeviceTests.collect(start);
		String sql = "SELECT %s FROM StorageStatistics WHERE MO_NAME = 'hnas-lab' AND GRAPH_NAME = ? AND INSTANCE_NAME = ?";
		// NVRAM usage from "512 MB" of "2 GB" and "1.5 GB" of "2 GB" (convertCapacityToBytes, decimal units)
		assertEquals("26", DeviceTests.value(String.format(sql, "NUMERIC_VALUE"), "Node_NVRAM_Usage", "node1"));
		assertEquals("75", DeviceTests.value(String.format(sql, "NUMERIC_VALUE"), "Node_NVRAM_Usage", "node2"));
		// a Failed drive: online state under Storage_DISK_Status, its own status as its health; operations and total I/O each under its own name
		assertEquals("offline", DeviceTests.value(String.format(sql, "STRING_VALUE"), "Storage_DISK_Status", "SD 1"));
		assertEquals("Failed", DeviceTests.value(String.format(sql, "STRING_VALUE"), "Storage_DISK_Health_Status", "SD 1"));
		// Operations and total I/O for the same file system are stored as separate values under
		// separate graph names.
		assertEquals("2100000", DeviceTests.value(String.format(sql, "NUMERIC_VALUE"), "FileSystem_Operations", "fsA"));
		assertEquals("350", DeviceTests.value(String.format(sql, "NUMERIC_VALUE"), "FileSystem_TotalIO", "fsA"));
	}
}
