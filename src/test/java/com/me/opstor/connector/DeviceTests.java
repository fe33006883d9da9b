package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.management.transaction.ConnectionPool;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Properties;
import java.util.function.Supplier;

import stub.Start;

/** The checks the device tests share. */
public final class DeviceTests {

	/** The device's stand-in, registered as a managed object. */
	static Start register(String device) throws Exception {
		Start start = new Start(device);
		start.register();
		return start;
	}

	static void stop(Start start) throws Exception {
		start.server.stop();
		if (start.agent != null) {
			start.agent.stop();
		}
	}

	/**
	 * Discovery passes on the device's Properties, recording nothing, and fails with a wrong password,
	 * the 401 recorded on ex; returns the failing discovery's error message.
	 */
	static String connectionTest(Start start, Supplier<SANDiscoveryInterface> discovery, StorageException ex) {
		// discovery.get() is called once per attempt, so each discover runs on its own object.
		assertTrue(discovery.get().discover((Properties) start.props.clone(), ex));
		// The same ex serves both attempts. It must be empty after the good one for the 401 check
		// to point at the wrong password.
		assertTrue(ex.errors.isEmpty());
		Properties wrong = (Properties) start.props.clone();
		wrong.setProperty("password", "wrong");
		SANDiscoveryInterface failing = discovery.get();
		assertFalse(failing.discover(wrong, ex));
		assertTrue(ex.get("Communication").toString().contains("Response Code :401"));
		return failing.getErrorMsg();
	}

	/** The first array of an inventory, with a RaidComponent and at least two of each kind given. */
	static StorageObject inventory(Start start, String... kinds) throws Exception {
		// Only the first array is checked, even though an inventory can return several.
		StorageObject so = start.inventory().get(0);
		assertModelled(so, kinds);
		return so;
	}

	static void assertModelled(StorageObject so, String... kinds) {
		assertTrue("RaidComponent", so.components.get("RaidComponent").size() >= 1);
		for (String kind : kinds) {
			// Two or more of each kind. A kind with no map makes get return null and throws here.
			assertTrue(kind, so.components.get(kind).size() >= 2);
		}
	}

	/** A collection with one non-empty object per monitor, each stored under its own GRAPH_NAME for the device. */
	static List<StorageDataCollectionObject> collect(Start start) throws Exception {
		List<StorageDataCollectionObject> sdcos = start.collect();
		// monitors is a comma-separated list in the device's Properties, and each entry must
		// produce one collection object.
		assertEquals(start.props.getProperty("monitors").split(",").length, sdcos.size());
		for (StorageDataCollectionObject sdco : sdcos) {
			assertFalse(sdco.graphName, sdco.isDataEmpty());
		}
		// The distinct count matches the object count only if every object stored rows under a
		// graph name of its own.
		assertEquals(String.valueOf(sdcos.size()),
				value("SELECT COUNT(DISTINCT GRAPH_NAME) FROM StorageStatistics WHERE MO_NAME = ?", start.props.getProperty("moName")));
		return sdcos;
	}

	/** The first column of the first row. */
	public static String value(String sql, Object... params) throws Exception {
		try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
			// Expects at least one row; the result of next is not checked.
			rs.next();
			return rs.getString(1);
		}
	}

	/** The first column of the first row, as a number. */
	public static int count(String sql, Object... params) throws Exception {
		// Throws NumberFormatException when the value is null or not an integer.
		return Integer.parseInt(value(sql, params));
	}

	public static void update(String sql, Object... params) throws Exception {
		try (PreparedStatement ps = prepare(sql, params)) {
			ps.executeUpdate();
		}
	}

	private static PreparedStatement prepare(String sql, Object... params) throws Exception {
		// The connection belongs to the pool. Callers close only the statement.
		PreparedStatement ps = ConnectionPool.getInstance().getConnection().prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			// JDBC parameters start at 1.
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}
}
