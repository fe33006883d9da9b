package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;

import com.me.opstor.discovery.raid.IBMDSApiTestConnection;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.AggregateComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.exception.StorageException;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

public class IBMDSApiTest {

	static Start start;

	@BeforeClass
	public static void register() throws Exception {
		start = DeviceTests.register("ibmds-rest");
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceTests.stop(start);
	}

	@Test
	public void connectionTestPassesOnlyWithTheRightPassword() {
		DeviceTests.connectionTest(start, IBMDSApiTestConnection::new, new StorageException());
	}

	@Test
	public void inventoryModelsEveryKind() throws Exception {
		StorageObject so = DeviceTests.inventory(start, "NodeComponent", "ChassisComponent", "StoragePoolComponent", "AggregateComponent",
				"VolumeComponent", "PortComponent", "HostComponent", "SnapshotComponent");
		// volume and pool ids are resolved to the names read earlier in the same run
		Map<String, Object> c = so.components.get("HostComponent");
		// The host's volume id, the aggregate's pool id and the snapshot's target volume id must
		// each come out as a name, not a raw id.
		assertEquals("app_vol_0", ((HostComponent) c.get("127.0.0.1_aix02")).additionalData.get("volume"));
		assertEquals("fb_pool_1", ((AggregateComponent) so.components.get("AggregateComponent").get("127.0.0.1_MA2")).additionalData.get("pool"));
		assertEquals("app_vol_1", ((SnapshotComponent) so.components.get("SnapshotComponent").get("127.0.0.1_0100_0101")).additionalData.get("targetvolume"));
		// no_volumes is kept as the string "2", not as a number.
		assertEquals("2", ((StoragePoolComponent) so.components.get("StoragePoolComponent").get("127.0.0.1_P0")).no_volumes);
		// Two ports carry different type codes, so the type is read per port rather than fixed.
		assertEquals(4L, ((PortComponent) so.components.get("PortComponent").get("127.0.0.1_I0001")).type);
		assertEquals(17L, ((PortComponent) so.components.get("PortComponent").get("127.0.0.1_I0030")).type);
	}

	@Test
	public void collectionStoresEveryMonitor() throws Exception {
		// Only the DeviceTests.collect checks apply here: one non-empty object per monitor and a
		// matching count of stored graph names.
		DeviceTests.collect(start);
	}
}
