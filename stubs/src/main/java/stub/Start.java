// Stand-in for the host program: starts a device stand-in and drives the plug-in as the host does.
package stub;

import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANReportUtil;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Usage: Start <device>. The device folder stubs/devices/<device> holds device.properties (the
 * discovery Properties, the start's own keys discovery, api, details, login, inventory, collection
 * and monitors, and logout, session and disks where a device needs them) and the stand-in's data.
 */
public class Start {

	public Properties props = new Properties();
	public DeviceServer server;
	public StorageException exception = new StorageException();
	public StorageAPIUtil storageAPIUtil = new StorageAPIUtil(exception);
	public ManagedObject mo;

	public Start(String device) throws Exception {
		File dir = new File(System.getProperty("opstor.devices", "stubs/devices"), device);
		try (FileReader reader = new FileReader(new File(dir, "device.properties"))) {
			props.load(reader);
		}
		server = new DeviceServer(dir);
		props.setProperty("ipAddress", "127.0.0.1");
		props.setProperty("port", String.valueOf(server.port));
		if (props.containsKey("smi.port")) {
			props.setProperty("smi.port", props.getProperty("port"));
		}
	}

	/** Discovery, as the host runs it on the Properties the user entered. */
	public boolean discover(Properties deviceProps, StorageException ex) throws Exception {
		if (props.getProperty("discovery") == null) {
			// No discovery class: the API class's own login methods, passed when they give no null/false and record nothing.
			int recorded = ex.errors.values().stream().mapToInt(List::size).sum();
			Object api = construct(deviceProps, ex);
			boolean discovered = login(api) && recorded == ex.errors.values().stream().mapToInt(List::size).sum();
			if (props.getProperty("session") != null) {
				// A login that only logs a refusal: passed when it kept a session in this field of the API class's builder.
				Object builder = api.getClass().getField("builder").get(api);
				discovered &= builder.getClass().getField(props.getProperty("session")).get(builder) != null;
			}
			System.out.println("discover (" + props.getProperty("login") + "): " + discovered);
			return discovered;
		}
		SANDiscoveryInterface discovery = (SANDiscoveryInterface) Class.forName(props.getProperty("discovery")).getConstructor().newInstance();
		boolean discovered = discovery.discover(deviceProps, ex);
		System.out.println("discover: " + discovered + ", error message: '" + discovery.getErrorMsg() + "'");
		return discovered;
	}

	/** Registers the discovered device in the host database: managed object, address, model and credentials. */
	public ManagedObject register() throws Exception {
		DataObject data = DataAccess.constructDataObject();
		Row moRow = new Row("ManagedObject");
		moRow.set("NAME", props.getProperty("moName"));
		moRow.set("DISPLAYNAME", props.getProperty("name"));
		moRow.set("TYPE", props.getProperty("type", "RAID"));
		moRow.set("IPADDRESS", props.getProperty("ipAddress"));
		moRow.set("MANAGED", "true");
		data.addRow(moRow);
		Row opmRow = new Row("OpManagerObject");
		opmRow.set("NAME", props.getProperty("moName"));
		opmRow.set("CATEGORY", "RAID");
		data.addRow(opmRow);
		DataAccess.add(data);
		Long moid = (Long) moRow.get("MOID");
		data = DataAccess.constructDataObject();
		Row raidRow = new Row("RAID");
		raidRow.set("DEVICE_ID", moid);
		raidRow.set("MODEL_ID", props.getProperty("modelId"));
		data.addRow(raidRow);
		for (String key : new String[] {"username", "password", "ssl", "timeout", "port"}) {
			addCredential(data, moid, "API", key, props.getProperty(key));
		}
		for (String key : props.stringPropertyNames()) {
			if (key.startsWith("smi.") || key.startsWith("snmp.")) {
				addCredential(data, moid, key.substring(0, key.indexOf('.')).toUpperCase(), key.substring(key.indexOf('.') + 1), props.getProperty(key));
			}
		}
		DataAccess.add(data);
		// The device's disk records as SANDiskUtil keeps them (disk managed object, SANDiskDrive row), from "disks": UID:STATS_KEY,...
		for (String disk : props.getProperty("disks", "").split(",")) {
			if (!disk.isBlank()) {
				String[] uidKey = disk.trim().split(":");
				data = DataAccess.constructDataObject();
				Row diskMo = new Row("ManagedObject");
				diskMo.set("NAME", "disk_" + uidKey[0] + "_" + props.getProperty("moName"));
				diskMo.set("TYPE", "DISK");
				diskMo.set("PARENTKEY", props.getProperty("moName"));
				data.addRow(diskMo);
				DataAccess.add(data);
				data = DataAccess.constructDataObject();
				Row diskRow = new Row("SANDiskDrive");
				diskRow.set("PARENT_ID", moid);
				diskRow.set("DISK_ID", diskMo.get("MOID"));
				diskRow.set("UID", uidKey[0]);
				diskRow.set("STATS_KEY", uidKey[1]);
				data.addRow(diskRow);
				DataAccess.add(data);
			}
		}
		mo = ((TopoAPI) NmsUtil.getAPI("TopoAPI")).getByName(props.getProperty("moName"));
		System.out.println("registered " + mo.getName() + " (moid " + mo.getMoID() + ")");
		return mo;
	}

	private static void addCredential(DataObject data, Long moid, String protocol, String key, String value) {
		if (value != null) {
			Row row = new Row("DeviceCredential");
			row.set("MOID", moid);
			row.set("PROTOCOL", protocol);
			row.set("PROPNAME", key);
			row.set("PROPVAL", value);
			data.addRow(row);
		}
	}

	/** A new API class for the given settings, with its login methods run when the device has them. */
	public Object newApi(Properties settings) throws Exception {
		Object api = construct(settings, exception);
		login(api);
		return api;
	}

	public Object construct(Properties settings, StorageException ex) throws Exception {
		StorageInstanceBuilder builder = new StorageInstanceBuilder(settings);
		Object api = null;
		for (Constructor<?> constructor : Class.forName(props.getProperty("api")).getConstructors()) {
			if (constructor.getParameterCount() == 3) {
				api = constructor.newInstance(builder, ex, new StorageAPIUtil(ex));
			} else if (constructor.getParameterCount() == 2) {
				api = constructor.newInstance(builder, ex);
			}
		}
		return api;
	}

	/** Runs the "login" methods (comma-separated, in order); false when one gives null or false (a void method gives neither). */
	public boolean login(Object api) throws Exception {
		boolean passed = true;
		for (String name : props.getProperty("login", "").split(",")) {
			if (!name.isBlank()) {
				Method method = api.getClass().getMethod(name.trim());
				Object result = method.invoke(api);
				System.out.println(name.trim() + ": " + result);
				passed &= method.getReturnType() == void.class || (result != null && !Boolean.FALSE.equals(result));
			}
		}
		return passed;
	}

	/** Runs the "logout" method, when the device has one. */
	public void logout(Object api) throws Exception {
		if (props.getProperty("logout") != null) {
			api.getClass().getMethod(props.getProperty("logout")).invoke(api);
		}
	}

	/** The device settings the host builds from its inventory, through the StorageAPIUtil method the device names in "details". */
	public Properties settings(Object source, Class<?> type) throws Exception {
		return (Properties) StorageAPIUtil.class.getMethod(props.getProperty("details", "getMODetails"), type).invoke(storageAPIUtil, source);
	}

	/** The inventory, from the settings the host builds from its inventory. */
	public List<StorageObject> inventory() throws Exception {
		Object api = newApi(settings(mo, ManagedObject.class));
		Object result = api.getClass().getMethod(props.getProperty("inventory", "modelRaid")).invoke(api);
		logout(api);
		List<StorageObject> objects = new ArrayList<>();
		if (result instanceof StorageObject) {
			objects.add((StorageObject) result);
		} else if (result != null) {
			objects.addAll((List<StorageObject>) result);
		}
		storeRaidData(objects);
		return objects;
	}

	/** Keeps the inventory's RAID additional data on the device's RAID row (JSON), as the host does after inventory. */
	public void storeRaidData(List<StorageObject> objects) throws Exception {
		for (StorageObject storageObject : objects) {
			for (Object raid : storageObject.components.getOrDefault("RaidComponent", Map.of()).values()) {
				try (PreparedStatement stmt = com.adventnet.management.transaction.ConnectionPool.getInstance().getConnection()
						.prepareStatement("UPDATE RAID SET ADDITIONAL_DATA = ? WHERE DEVICE_ID = ?")) {
					stmt.setString(1, new JSONObject(((com.me.opstor.framework.component.RaidComponent) raid).additionalData).toString());
					stmt.setLong(2, mo.getMoID());
					stmt.executeUpdate();
				}
			}
		}
	}

	/** One poll of every monitor, as the host runs it, then the values stored. */
	public List<StorageDataCollectionObject> collect() throws Exception {
		Vector<PolledData> pdatas = new Vector<>();
		for (String monitor : props.getProperty("monitors", "").split(",")) {
			if (!monitor.isBlank()) {
				DataObject data = DataAccess.constructDataObject();
				Row row = new Row("PolledData");
				row.set("NAME", monitor.trim());
				row.set("AGENT", mo.getName());
				data.addRow(row);
				DataAccess.add(data);
				pdatas.add(new PolledData((Long) row.get("ID"), monitor.trim(), mo.getName(), null));
			}
		}
		Object api = newApi(settings(pdatas, Vector.class));
		List<StorageDataCollectionObject> sdcos = (List<StorageDataCollectionObject>) api.getClass()
				.getMethod(props.getProperty("collection", "getPerformanceMonitors"), Vector.class).invoke(api, pdatas);
		logout(api);
		storageAPIUtil.processCollectedData(sdcos, System.currentTimeMillis(), mo.getName());
		return sdcos;
	}

	public static void print(StorageObject storageObject) throws Exception {
		for (Map.Entry<String, Map<String, Object>> kind : storageObject.components.entrySet()) {
			System.out.println(kind.getKey() + ": " + kind.getValue().size());
			for (Map.Entry<String, Object> component : kind.getValue().entrySet()) {
				StringBuilder text = new StringBuilder("  " + component.getKey() + " {");
				for (Field field : component.getValue().getClass().getFields()) {
					Object value = field.get(component.getValue());
					if (value != null && !(value instanceof Map && ((Map) value).isEmpty())) {
						text.append(" ").append(field.getName()).append("=").append(value instanceof String[] ? String.join("/", (String[]) value) : value);
					}
				}
				System.out.println(text.append(" }"));
			}
		}
		storageObject.statusSummaries.values().forEach(s -> System.out.println("status summary " + s.type + (s.subType == null ? "" : "." + s.subType) + ": " + s.statusCount));
	}

	public static void printRows(String sql) throws Exception {
		try (Statement stmt = com.adventnet.management.transaction.ConnectionPool.getInstance().getConnection().createStatement();
				ResultSet rs = stmt.executeQuery(sql)) {
			while (rs.next()) {
				StringBuilder text = new StringBuilder(" ");
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					text.append(" ").append(rs.getMetaData().getColumnName(i)).append("=").append(rs.getString(i));
				}
				System.out.println(text);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Start start = new Start(args[0]);
		try {
			System.out.println("== discovery");
			start.discover((Properties) start.props.clone(), start.exception);
			if (start.props.getProperty("api") == null) {
				return;
			}
			System.out.println("== registering the device in the host database");
			start.register();
			System.out.println("storage devices: all " + start.storageAPIUtil.getAllStorageDevices(null) + ", managed "
					+ start.storageAPIUtil.getAllStorageDevices(true) + ", unmanaged " + start.storageAPIUtil.getAllStorageDevices(false));
			System.out.println("device settings (status poll): " + start.settings(start.mo, ManagedObject.class).keySet());
			System.out.println("== inventory");
			List<StorageObject> objects = start.inventory();
			for (StorageObject storageObject : objects) {
				print(storageObject);
			}
			printRows("SELECT DEVICE_ID, ADDITIONAL_DATA FROM RAID");
			System.out.println("== collection");
			for (StorageDataCollectionObject sdco : start.collect()) {
				System.out.println(sdco.graphName + ": " + sdco.getDataList().size() + " values");
			}
			System.out.println("stored statistics:");
			printRows("SELECT GRAPH_NAME, INSTANCE_NAME, NUMERIC_VALUE, STRING_VALUE FROM StorageStatistics ORDER BY GRAPH_NAME, INSTANCE_NAME");
			System.out.println("== capacity trend");
			long[] day = SANReportUtil.findDayStartAndEndTimeInMillis(System.currentTimeMillis());
			BigInteger used = BigInteger.ZERO;
			for (StorageObject storageObject : objects) {
				for (Object raid : storageObject.components.getOrDefault("RaidComponent", Map.of()).values()) {
					used = new java.math.BigDecimal(((RaidComponent) raid).usedCapacity).toBigInteger();
				}
			}
			double rate = SANReportUtil.findGrowthRatePerDay(used.doubleValue(), used.doubleValue(), 1);
			System.out.println("today " + day[0] + " to " + day[1] + ", used " + used + ", growth " + SANReportUtil.findPercentGrowthRate(used, used)
					+ "%, per day " + rate + ", in 30 days " + SANReportUtil.projectUtilizationAtRateAfterDays(used, rate, 30));
		} finally {
			System.out.println("== recorded on the StorageException");
			start.exception.errors.forEach((kind, list) -> list.forEach(error -> System.out.println(kind + ": " + error)));
			start.server.stop();
		}
	}
}
