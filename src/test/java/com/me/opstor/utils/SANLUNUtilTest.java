/*
 * Tests SANLUNUtil against LUN rows of one device, "lun-device", which is registered once on a
 * powerstore Start. lun builds Properties for a LUN, start.addLUNs stores a list of them, and the
 * static lookups read rows back by unique id and WWN. The assertions show WWNs stored without
 * colons or spaces and in lower case, and states stored as a colour index chosen by model.
 */
package com.me.opstor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.me.opstor.connector.DeviceTests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

public class SANLUNUtilTest {

	static Start start;

	@BeforeClass
	public static void register() throws Exception {
		start = new Start("powerstore");
		start.props.setProperty("moName", "lun-device");
		start.register();
	}

	@AfterClass
	public static void stop() {
		start.server.stop();
	}

	/**
	 * The name is always id plus "-name", and RAID_MO_NAME is fixed to the registered device so
	 * the counts below can filter on it.
	 */
	static Properties lun(String id, String wwn, String model, String state) {
		Properties lun = new Properties();
		lun.put("LUN_UNIQUE_ID", id);
		lun.put("LUN_NAME", id + "-name");
		lun.put("LUN_WWN", wwn);
		lun.put("MODEL_ID", model);
		lun.put("LUN_STATE", state);
		lun.put("RAID_MO_NAME", "lun-device");
		lun.put("COMPONENT_NAME", "VolumeComponent");
		return lun;
	}

	@Test
	public void recordingALunAddsOneRowOnce() throws Exception {
		// The inventory's LUNs plus one made here are added twice to show that a second add
		// creates no duplicates.
		ArrayList<Properties> luns = start.lunProps(start.inventory().get(0));
		luns.add(lun("lun-rec", "60:06:01:60 AB:CD", "18", "Faulted"));
		start.addLUNs(luns);
		start.addLUNs(luns);
		// Inventory LUN ids do not start with "lun-", so this counts the inventory rows, which
		// must equal the list size minus the added LUN.
		assertEquals(luns.size() - 1, DeviceTests.count("SELECT COUNT(*) FROM SANLUN WHERE RAID_MO_NAME = 'lun-device' AND LUN_UNIQUE_ID NOT LIKE 'lun-%'"));
		// "60:06:01:60 AB:CD" is stored as "60060160abcd", and Faulted on model 18 becomes state
		// 1.
		assertEquals(1, DeviceTests.count("SELECT COUNT(*) FROM SANLUN WHERE LUN_UNIQUE_ID = 'lun-rec' AND LUN_WWN = '60060160abcd' AND LUN_STATE = 1"));
		assertEquals(1, DeviceTests.count("SELECT COUNT(*) FROM SANLUN WHERE LUN_UNIQUE_ID = 'V1' AND LUN_NAME = 'vol1' AND LUN_STATE = 6"));
		assertTrue(SANLUNUtil.isAlreadyAdded("lun-rec", "60060160abcd"));
	}

	@Test
	public void readingGivesBackWhatWasStored() throws Exception {
		start.addLUNs(new ArrayList<>(Arrays.asList(lun("lun-read", "50:06:0e:80:00:c2:01", "1", "Optimal"))));
		// The lookup takes the WWN in its stored form, lower case without separators.
		Properties stored = SANLUNUtil.getLUNDetail("lun-read", "50060e8000c201");
		assertEquals("lun-read-name", stored.getProperty("LUN_NAME"));
		assertEquals("5", stored.getProperty("LUN_STATE"));
		assertEquals("lun-device", stored.getProperty("RAID_MO_NAME"));
		Long id = SANLUNUtil.getLUNId("lun-read", "50060e8000c201");
		// The one-argument form returns a map of maps, and its LUN_WWN entry's LUN_ID must equal
		// getLUNId's result.
		assertEquals(id, SANLUNUtil.getLUNDetail("50060e8000c201").get("LUN_WWN").get("LUN_ID"));
		// Misses give empty results, a null id and false rather than exceptions.
		assertTrue(SANLUNUtil.getLUNDetail("lun-unknown", "50060e8000c201").isEmpty());
		assertTrue(SANLUNUtil.getLUNDetail("ffff").isEmpty());
		assertNull(SANLUNUtil.getLUNId("lun-unknown", "50060e8000c201"));
		assertFalse(SANLUNUtil.isAlreadyAdded("lun-unknown", "50060e8000c201"));
	}

	@Test
	public void updatingChangesNameAndState() throws Exception {
		start.addLUNs(new ArrayList<>(Arrays.asList(lun("lun-upd", "60:00:aa", "1", "Optimal"))));
		// The WWN is given in upper case and still matches the stored "6000aa", and Failed on
		// model 1 becomes state 1.
		Properties update = lun("lun-upd", "60:00:AA", "1", "Failed");
		update.put("LUN_NAME", "renamed");
		SANLUNUtil.updateLUNDetail(update);
		Properties stored = SANLUNUtil.getLUNDetail("lun-upd", "6000aa");
		assertEquals("renamed", stored.getProperty("LUN_NAME"));
		assertEquals("1", stored.getProperty("LUN_STATE"));
	}

	@Test
	public void stateColourIndexForEveryListedModel() throws Exception {
		// Each case is model, state and expected index. The unlisted model 70, a blank state and a
		// null model all give 6.
		String[][] cases = {{"1", "Optimal", "5"}, {"1", "Failed", "1"}, {"18", "Faulted", "1"}, {"18", "Bound", "5"}, {"27", "Lost Communication", "1"},
				{"34", "Degraded", "4"}, {"34", "Predictive Failure", "2"}, {"51", "Dormant", "3"}, {"70", "Failed", "6"}, {"1", " ", "6"}, {null, "Failed", "6"}};
		for (String[] c : cases) {
			assertEquals(c[0] + "/" + c[1], Integer.parseInt(c[2]), SANLUNUtil.getLUNStateColorIndexForModel(c[0], c[1]));
		}
		// Colons and spaces are dropped and letters lower-cased: "50:06:0E:80 00:C2" becomes
		// "50060e8000c2".
		assertEquals("50060e8000c2", SANLUNUtil.formatWWNForVMMap("50:06:0E:80 00:C2"));
	}
}
