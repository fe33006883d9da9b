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
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANReportUtil;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Usage: Start <device>. The device folder stubs/devices/<device> holds device.properties (the
 * discovery Properties, the start's own keys discovery, api, details, login, inventory, collection
 * and monitors) and the stand-in's data.
 */
public class Start {

	public Properties props = new Properties();
	public DeviceServer server;
	public SnmpAgent agent;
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
		if (props.getProperty("snmpwalk") != null) {
			agent = new SnmpAgent(new File(dir, props.getProperty("snmpwalk")), props.getProperty("COMMUNITY"));
			props.setProperty("PORT", String.valueOf(agent.port));
			props.setProperty("snmp.PORT", String.valueOf(agent.port));
		}
	}

	/** Discovery, as the host runs it on the Properties the user entered. */
	public boolean discover(Properties deviceProps, StorageException ex) throws Exception {
		if (props.getProperty("discovery") == null) {
			return newApi(deviceProps) != null;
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
		for (String poll : props.getProperty("snmppolls", "").split(",")) {
			if (!poll.isBlank()) {
				Row row = new Row("PolledData");
				row.set("NAME", poll.split("=")[0]);
				row.set("AGENT", props.getProperty("moName"));
				row.set("OID", poll.split("=")[1]);
				data.addRow(row);
			}
		}
		DataAccess.add(data);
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

	/** A new API class for the given settings, with its login method run when the device has one. */
	public Object newApi(Properties settings) throws Exception {
		StorageInstanceBuilder builder = new StorageInstanceBuilder(settings);
		Object api = null;
		for (Constructor<?> constructor : Class.forName(props.getProperty("api")).getConstructors()) {
			if (constructor.getParameterCount() == 3) {
				api = constructor.newInstance(builder, exception, new StorageAPIUtil(exception));
			} else if (constructor.getParameterCount() == 2) {
				api = constructor.newInstance(builder, exception);
			}
		}
		if (props.getProperty("login") != null) {
			System.out.println(props.getProperty("login") + ": " + api.getClass().getMethod(props.getProperty("login")).invoke(api));
		}
		return api;
	}

	/** The device settings the host builds from its inventory, through the StorageAPIUtil method the device names in "details". */
	public Properties settings(Object source, Class<?> type) throws Exception {
		return (Properties) StorageAPIUtil.class.getMethod(props.getProperty("details", "getMODetails"), type).invoke(storageAPIUtil, source);
	}

	/** The inventory, from the settings the host builds from its inventory. */
	public List<StorageObject> inventory() throws Exception {
		Object api = newApi(settings(mo, ManagedObject.class));
		Object result = api.getClass().getMethod(props.getProperty("inventory", "modelRaid")).invoke(api);
		List<StorageObject> objects = new ArrayList<>();
		if (result instanceof StorageObject) {
			objects.add((StorageObject) result);
		} else if (result != null) {
			objects.addAll((List<StorageObject>) result);
		}
		return objects;
	}

	/** One poll of every monitor, as the host runs it, then the values stored. */
	public List<StorageDataCollectionObject> collect() throws Exception {
		if (props.getProperty("monitors") == null) {
			return new ArrayList<>();
		}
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
			System.out.println("== registering the device in the host database");
			start.register();
			System.out.println("storage devices: all " + start.storageAPIUtil.getAllStorageDevices(null) + ", managed "
					+ start.storageAPIUtil.getAllStorageDevices(true) + ", unmanaged " + start.storageAPIUtil.getAllStorageDevices(false));
			System.out.println("device settings (status poll): " + start.storageAPIUtil.getMODetails(start.mo).keySet());
			System.out.println("== inventory");
			List<StorageObject> objects = start.inventory();
			for (StorageObject storageObject : objects) {
				print(storageObject);
			}
			System.out.println("== collection");
			for (StorageDataCollectionObject sdco : start.collect()) {
				System.out.println(sdco.graphName + ": " + sdco.getDataList().size() + " values");
			}
			System.out.println("stored statistics:");
			printRows("SELECT GRAPH_NAME, INSTANCE_NAME, NUMERIC_VALUE, STRING_VALUE FROM StorageStatistics ORDER BY GRAPH_NAME, INSTANCE_NAME");
			System.out.println("== capacity trend");
			long[] day = SANReportUtil.findDayStartAndEndTimeInMillis(System.currentTimeMillis());
			BigInteger used = new BigInteger(objects.isEmpty() ? "0" : String.valueOf(objects.get(0).components.getOrDefault("RaidComponent", Map.of()).values().stream()
					.map(raid -> ((com.me.opstor.framework.component.RaidComponent) raid).usedCapacity).findFirst().orElse("0")));
			double rate = SANReportUtil.findGrowthRatePerDay(used.doubleValue(), used.doubleValue(), 1);
			System.out.println("today " + day[0] + " to " + day[1] + ", used " + used + ", growth " + SANReportUtil.findPercentGrowthRate(used, used)
					+ "%, per day " + rate + ", in 30 days " + SANReportUtil.projectUtilizationAtRateAfterDays(used, rate, 30));
		} finally {
			System.out.println("== recorded on the StorageException");
			start.exception.errors.forEach((kind, list) -> list.forEach(error -> System.out.println(kind + ": " + error)));
			start.server.stop();
			if (start.agent != null) {
				start.agent.stop();
			}
		}
	}
}
