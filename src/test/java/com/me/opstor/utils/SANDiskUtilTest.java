/*
 * Tests SANDiskUtil's disk sync against the database. Class setup creates a powerstore Start,
 * registers it and takes its inventory once. Each test then registers a fresh device under its own
 * moName so that rows and events do not collide. register turns the inventory's two disks into
 * Properties whose names carry that moName as a prefix, as the expected names show. syncDisks
 * applies a list, fetchOldDiskPKList reads stored names back, and counts of ManagedObject,
 * SANDiskDrive and Event rows show what each sync added, deleted or changed. Some tests instead
 * call updateDiskDrives with a model id and commit the DataObject themselves.
 */
package com.me.opstor.utils;

import static com.me.opstor.connector.DeviceTests.count;
import static org.junit.Assert.assertEquals;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opstor.framework.StorageObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

public class SANDiskUtilTest {

	static Start start;
	static StorageObject inventory;

	@BeforeClass
	public static void inventory() throws Exception {
		start = new Start("powerstore");
		// On this first call inventory is still null, so register only registers and returns null;
		// the inventory is taken afterwards.
		register("disk-inventory");
		inventory = start.inventory().get(0);
	}

	@AfterClass
	public static void stop() {
		// Only the server is stopped here, not DeviceTests.stop as the connector tests use.
		start.server.stop();
	}

	/** A new device with the inventory's two disks (drive 0 online, drive 1 offline) as Properties. */
	static ArrayList<Properties> register(String moName) throws Exception {
		// Tests read start.mo.getMoID after this call as the id of the device just registered.
		start.props.setProperty("moName", moName);
		start.register();
		return inventory == null ? null : start.diskProps(inventory);
	}

	static Properties disk(Properties like, String name, String state) {
		// The clone keeps every other column of like, so only the name and state differ from it.
		Properties disk = (Properties) like.clone();
		disk.put("MO_NAME", name);
		disk.put("ONLINE_STATE", state);
		return disk;
	}

	static int events(String disk, String status) throws Exception {
		// Disk events use the disk name plus "_STATE" as their entity.
		return count("SELECT COUNT(*) FROM Event WHERE ENTITY = ? AND STATUS = ?", disk + "_STATE", status);
	}

	@Test
	public void firstSyncAddsEveryDiskWithADownEventForABadState() throws Exception {
		start.syncDisks(register("disk-first"));
		Long moid = start.mo.getMoID();
		// The join keeps only DISK managed objects whose parent key is this device, so disks from
		// other tests are not counted.
		String joined = " JOIN ManagedObject M ON M.MOID = D.DISK_ID AND M.PARENTKEY = 'disk-first' AND M.TYPE = 'DISK'";
		assertEquals(2, count("SELECT COUNT(*) FROM SANDiskDrive D" + joined + " WHERE D.PARENT_ID = ?", moid));
		assertEquals(2, count("SELECT COUNT(*) FROM SanManagedObject S JOIN SANDiskDrive D ON D.DISK_ID = S.DEVICE_ID" + joined));
		assertEquals(2, count("SELECT COUNT(*) FROM SANProductInfo S JOIN SANDiskDrive D ON D.DISK_ID = S.DEVICE_ID" + joined));
		assertEquals(1, events("disk-first_hw-drv-02_BaseEnclosure-Drive-1", "DOWN"));
		// count returns the single selected value, here the STATUS column of the offline drive.
		assertEquals(1, count("SELECT STATUS FROM ManagedObject WHERE NAME = ?", "disk-first_hw-drv-02_BaseEnclosure-Drive-1"));
		assertEquals(0, count("SELECT COUNT(*) FROM Event WHERE ENTITY = ?", "disk-first_hw-drv-01_BaseEnclosure-Drive-0_STATE"));
		// NO_OF_DRIVES in the RAID row must match the two synced disks.
		assertEquals(2, count("SELECT NO_OF_DRIVES FROM RAID WHERE DEVICE_ID = ?", moid));
	}

	@Test
	public void laterSyncDeletesAddsAndUpdates() throws Exception {
		ArrayList<Properties> disks = register("disk-later");
		disks.add(disk(disks.get(0), "disk-later_d3", "online"));
		start.syncDisks(disks);
		Properties next = start.diskProps(inventory).get(0);
		// In the later list drive 0 turns offline, d3 becomes spare, d4 is new and unbound, and
		// drive 1 is missing.
		ArrayList<Properties> later = new ArrayList<>(Arrays.asList(disk(next, "disk-later_hw-drv-01_BaseEnclosure-Drive-0", "offline"),
				disk(next, "disk-later_d3", "spare"), disk(next, "disk-later_d4", "unbound")));
		start.syncDisks(later);
		// The names are sorted through a TreeSet so the comparison does not depend on the order
		// rows come back in.
		assertEquals(Arrays.asList("disk-later_d3", "disk-later_d4", "disk-later_hw-drv-01_BaseEnclosure-Drive-0"),
				new ArrayList<>(new TreeSet<>(SANDiskUtil.fetchOldDiskPKList(start.mo.getMoID()))));
		assertEquals(2, events("disk-later_hw-drv-02_BaseEnclosure-Drive-1", "DOWN"));
		assertEquals(1, events("disk-later_hw-drv-01_BaseEnclosure-Drive-0", "DOWN"));
		assertEquals(1, count("SELECT COUNT(*) FROM SANDiskDrive D JOIN ManagedObject M ON M.MOID = D.DISK_ID WHERE M.NAME = ? AND D.ONLINE_STATE = 'offline'",
				"disk-later_hw-drv-01_BaseEnclosure-Drive-0"));
		assertEquals(0, count("SELECT COUNT(*) FROM Event WHERE ENTITY = ?", "disk-later_d3_STATE"));
		// A spare disk is stored unmanaged and raises no state event.
		assertEquals(1, count("SELECT COUNT(*) FROM ManagedObject WHERE NAME = 'disk-later_d3' AND MANAGED = 'false'"));
		// The dropped drive 1 no longer has a SanManagedObject row.
		assertEquals(0, count("SELECT COUNT(*) FROM SanManagedObject S JOIN SANDiskDrive D ON D.DISK_ID = S.DEVICE_ID WHERE S.MO_NAME = ?",
				"disk-later_hw-drv-02_BaseEnclosure-Drive-1"));
		// Repeating the same list adds no further DOWN event for drive 0, and d4 stays unmanaged.
		start.syncDisks(later);
		assertEquals(1, count("SELECT COUNT(*) FROM ManagedObject WHERE NAME = 'disk-later_d4' AND MANAGED = 'false'"));
		assertEquals(1, events("disk-later_hw-drv-01_BaseEnclosure-Drive-0", "DOWN"));
	}

	@Test
	public void syncWithFewerThanHalfTheDisksChangesNothing() throws Exception {
		ArrayList<Properties> disks = register("disk-half");
		disks.add(disk(disks.get(0), "disk-half_d3", "online"));
		start.syncDisks(disks);
		// One disk out of three is below half, so the sync must neither delete anything nor log a
		// deletion.
		start.syncDisks(new ArrayList<>(disks.subList(0, 1)));
		assertEquals(3, SANDiskUtil.fetchOldDiskPKList(start.mo.getMoID()).size());
		assertEquals(0, count("SELECT COUNT(*) FROM Event WHERE SOURCE = 'disk-half' AND MESSAGE LIKE '%deleted'"));
	}

	@Test
	public void storedDiskNamesAreTheDevicesOwn() throws Exception {
		start.syncDisks(register("disk-names-a"));
		Long a = start.mo.getMoID();
		start.syncDisks(register("disk-names-b"));
		assertEquals(Arrays.asList("disk-names-a_hw-drv-01_BaseEnclosure-Drive-0", "disk-names-a_hw-drv-02_BaseEnclosure-Drive-1"),
				new ArrayList<>(new TreeSet<>(SANDiskUtil.fetchOldDiskPKList(a))));
	}

	/** On a probe server the stored names carry the probe key, so a second sync finds every disk again. */
	@Test
	public void probeServerNamesMatchOnTheNextSync() throws Exception {
		// The role and probe key make stored names end in ".7". They are cleared in finally so
		// that the other tests keep plain names.
		System.setProperty("opstor.serverRole", "2");
		System.setProperty("opstor.probeKey", "7");
		try {
			ArrayList<Properties> disks = register("disk-probe");
			start.syncDisks(disks);
			start.syncDisks(disks);
			assertEquals(Arrays.asList("disk-probe_hw-drv-01_BaseEnclosure-Drive-0.7", "disk-probe_hw-drv-02_BaseEnclosure-Drive-1.7"),
					new ArrayList<>(new TreeSet<>(SANDiskUtil.fetchOldDiskPKList(start.mo.getMoID()))));
			// Two syncs of the same list leave only one event for this device, which shows that
			// the second sync matched every stored name.
			assertEquals(1, count("SELECT COUNT(*) FROM Event WHERE SOURCE = 'disk-probe'"));
		} finally {
			System.clearProperty("opstor.serverRole");
			System.clearProperty("opstor.probeKey");
		}
	}

	/** Models 41 and 62 update the disks they hold from Properties without their own table's keys. */
	@Test
	public void laterSyncOfModelsWithOwnDiskTables() throws Exception {
		for (String model : new String[] {"41", "62"}) {
			ArrayList<Properties> disks = register("disk-again-" + model);
			// The first poll adds the disks; marking drive 0 spare makes the second poll an update
			// of the existing rows.
			for (int poll = 0; poll < 2; poll++) {
				DataObject data = DataAccess.constructDataObject();
				SANDiskUtil.updateDiskDrives(data, model, start.mo.getMoID(), disks);
				DataAccess.update(data);
				disks.get(0).put("ONLINE_STATE", "spare");
			}
			// The model is passed as the assertion message so a failure shows which model broke.
			assertEquals(model, 1, count("SELECT COUNT(*) FROM ManagedObject WHERE PARENTKEY = ? AND MANAGED = 'false'", "disk-again-" + model));
		}
	}

	/** Each model's add rule and own table: {model id, good state, bad state, table}. */
	@Test
	public void modelRulesAndTables() throws Exception {
		// The columns are model id, a state that raises no event, a state that raises DOWN, and
		// the model's own disk table.
		String[][] models = {{"1", "Optimal", "Failed", "DiskLSI"}, {"18", "Enabled", "Removed", "DiskEMCClariion"}, {"65", "5", "3", "EMCUnityDISK"},
				{"35", "online", "failed", "DiskEqualLogic"}};
		for (String[] model : models) {
			// Each model registers its own device, so the PARENTKEY prefix keeps its rows apart
			// from the other models.
			ArrayList<Properties> disks = register("disk-model-" + model[0]);
			disks.get(0).put("ONLINE_STATE", model[1]);
			disks.get(1).put("ONLINE_STATE", model[2]);
			DataObject data = DataAccess.constructDataObject();
			SANDiskUtil.updateDiskDrives(data, model[0], start.mo.getMoID(), disks);
			DataAccess.update(data);
			String prefix = "disk-model-" + model[0];
			assertEquals(model[0], 0, count("SELECT COUNT(*) FROM Event WHERE ENTITY = ?", prefix + "_hw-drv-01_BaseEnclosure-Drive-0_STATE"));
			assertEquals(model[0], 1, events(prefix + "_hw-drv-02_BaseEnclosure-Drive-1", "DOWN"));
			// The table name from the case is joined into the SQL, and both disks must have a row
			// there.
			assertEquals(model[0], 2, count("SELECT COUNT(*) FROM " + model[3] + " T JOIN ManagedObject M ON M.MOID = T.DISK_ID WHERE M.PARENTKEY = ?", prefix));
		}
	}
}
