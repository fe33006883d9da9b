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
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANLUNUtil;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Usage: Start <device>. The device folder stubs/devices/<device> holds device.properties (the
 * discovery Properties, the start's own keys discovery, api, details, login, inventory, collection
 * and monitors, and logout and session where a device needs them) and the stand-in's data.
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
		if (props.containsKey("smi.port")) {
			props.setProperty("smi.port", props.getProperty("port"));
		}
		// SNMP likewise goes to a local agent built from the named walk file, on its own port.
		// That port is set under both the plain key and the "snmp." key, so the discovery
		// Properties and the SNMP credential that register stores both carry it.
		if (props.getProperty("snmpwalk") != null) {
			agent = new SnmpAgent(new File(dir, props.getProperty("snmpwalk")), props.getProperty("COMMUNITY"));
			props.setProperty("PORT", String.valueOf(agent.port));
			props.setProperty("snmp.PORT", String.valueOf(agent.port));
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
					stmt.setString(1, new JSONObject(((RaidComponent) raid).additionalData).toString());
					stmt.setLong(2, mo.getMoID());
					stmt.executeUpdate();
				}
			}
		}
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
			// A host adds no device whose discovery failed.
			if (!start.discover((Properties) start.props.clone(), start.exception) || start.props.getProperty("api") == null) {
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
			System.out.println("== disk records (status poll)");
			printDiskRecords();
			ArrayList<Properties> disks = new ArrayList<>();
			for (StorageObject storageObject : objects) {
				disks.addAll(start.diskProps(storageObject));
			}
			start.syncDisks(disks);
			System.out.println("after the sync, stored disks " + SANDiskUtil.fetchOldDiskPKList(start.mo.getMoID()) + ", type vs name id " + start.typeVsNameIdMap);
			printDiskRecords();
			System.out.println("== LUN records");
			ArrayList<Properties> luns = new ArrayList<>();
			for (StorageObject storageObject : objects) {
				luns.addAll(start.lunProps(storageObject));
			}
			start.addLUNs(luns);
			printRows("SELECT * FROM SANLUN ORDER BY LUN_ID");
			for (Properties lun : luns) {
				String id = lun.getProperty("LUN_UNIQUE_ID");
				String wwn = SANLUNUtil.formatWWNForVMMap(lun.getProperty("LUN_WWN"));
				System.out.println(id + ": added " + SANLUNUtil.isAlreadyAdded(id, wwn) + ", detail " + SANLUNUtil.getLUNDetail(id, wwn));
				SANLUNUtil.updateLUNDetail(lun);
				System.out.println("  updated, LUN_ID " + SANLUNUtil.getLUNId(id, wwn) + ", by WWN " + SANLUNUtil.getLUNDetail(wwn).values());
			}
			start.addLUNs(luns);
			System.out.println("after updating each LUN and adding them again:");
			printRows("SELECT * FROM SANLUN ORDER BY LUN_ID");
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
			System.out.println("requests answered: " + start.server.requests);
			start.server.stop();
			if (start.agent != null) {
				start.agent.stop();
			}
		}
	}

	/** The host's cache of disk UID -> id by component type, filled by SANDiskUtil. */
	public Map typeVsNameIdMap = new HashMap();

	/**
	 * The inventory's disks as the Properties the host's status poll hands SANDiskUtil: MO_NAME is
	 * "<device moName>_<disk moName, id or registered key>", STATS_KEY and MO_DISPLAY_NAME the disk name,
	 * UID its id; ONLINE_STATE is the disk's own health state for the models whose rules read it (62, 41).
	 */
	public ArrayList<Properties> diskProps(StorageObject storageObject) {
		ArrayList<Properties> disks = new ArrayList<>();
		boolean ownHealth = "62".equals(props.getProperty("modelId")) || "41".equals(props.getProperty("modelId"));
		for (Map.Entry<String, Object> component : storageObject.components.getOrDefault("DiskComponent", Map.<String, Object>of()).entrySet()) {
			DiskComponent disk = (DiskComponent) component.getValue();
			Properties p = new Properties();
			p.put("PARENT_ID", mo.getMoID());
			p.put("MO_NAME", mo.getName() + "_" + (disk.moName != null ? disk.moName : disk.id != null ? disk.id : component.getKey()));
			p.put("isStorageObject", "true");
			p.put("generateDefaultEvent", String.valueOf(disk.generateDefaultEvent));
			p.put("typeVsNameIdMap", typeVsNameIdMap);
			p.put("ADDITIONAL_DATA", new JSONObject(disk.additionalData).toString());
			putPresent(p, "MO_DISPLAY_NAME", disk.name, "STATS_KEY", disk.name, "UID", disk.id, "MO_LOCATION", disk.location,
					"ONLINE_STATE", ownHealth ? disk.healthStatus : disk.onlineStatus, "HEALTH_STATE", disk.healthStatus, "DISK_TYPE", disk.diskType, "RAW_CAPACITY", disk.rawCapacity,
					"CONFIGURED_CAPACITY", disk.configuredCapacity, "USED_CAPACITY", disk.usedCapacity, "FREE_CAPACITY", disk.freeCapacity,
					"SPEED", disk.speed, "TEMPERATURE", disk.temperature, "WWN", disk.wwn, "DESCRIPTION", disk.description,
					"ASSOCIATED_POOL", disk.associtedPool, "REMOVAL_CONDITIONS", disk.removalCondition, "PARENTCOMPONENTID", disk.parentId,
					"PARENTNAME", disk.parentName, "DISK_VENDOR", disk.vendor, "MODEL", disk.model, "MANUFACTURER", disk.manufacturer,
					"FIRMWARE_VERSION", disk.firmwareVersion, "SERIAL_NUMBER", disk.serialNumber);
			disks.add(p);
		}
		return disks;
	}

	/** Puts each key of the key, value pairs whose value is not null (Properties takes no null). */
	static void putPresent(Properties p, String... keyVsValue) {
		for (int i = 0; i < keyVsValue.length; i += 2) {
			if (keyVsValue[i + 1] != null) {
				p.put(keyVsValue[i], keyVsValue[i + 1]);
			}
		}
	}

	/** One status poll's disk sync: SANDiskUtil.updateDiskDrives for the device's model, then the DataObject it filled is written. */
	public void syncDisks(ArrayList<Properties> disks) throws Exception {
		DataObject data = DataAccess.constructDataObject();
		SANDiskUtil.updateDiskDrives(data, props.getProperty("modelId"), mo.getMoID(), disks);
		DataAccess.update(data);
	}

	public static void printDiskRecords() throws Exception {
		System.out.println("disks:");
		printRows("SELECT M.NAME, M.DISPLAYNAME, M.PARENTKEY, M.MANAGED, M.STATUS, D.DISK_ID, D.PARENT_ID, D.ONLINE_STATE, D.HEALTH_STATE, D.RAW_CAPACITY, S.LOCATION, P.MODEL, P.SERIAL_NUMBER"
				+ " FROM ManagedObject M JOIN SanManagedObject S ON S.DEVICE_ID = M.MOID JOIN SANDiskDrive D ON D.DISK_ID = M.MOID LEFT JOIN SANProductInfo P ON P.DEVICE_ID = M.MOID ORDER BY M.NAME");
		System.out.println("drive counts:");
		printRows("SELECT DEVICE_ID, NO_OF_DRIVES FROM RAID ORDER BY DEVICE_ID");
		System.out.println("events:");
		printRows("SELECT ENTITY, SOURCE, SEVERITY, STATUS, CATEGORY, MESSAGE, SOURCEDISPLAYNAME FROM Event ORDER BY ID");
	}

	/**
	 * The inventory's volumes that have a WWN ("wwn", "worldWideName", or a virtual volume's "naa_name") as the LUN
	 * Properties the host records: LUN_UNIQUE_ID the volume id, LUN_STATE its status, MODEL_ID the device's.
	 */
	public ArrayList<Properties> lunProps(StorageObject storageObject) {
		ArrayList<Properties> luns = new ArrayList<>();
		for (Object component : storageObject.components.getOrDefault("VolumeComponent", Map.of()).values()) {
			VolumeComponent volume = (VolumeComponent) component;
			Object wwn = volume.additionalData.getOrDefault("wwn", volume.additionalData.getOrDefault("worldWideName", volume.additionalData.get("naa_name")));
			if (wwn != null) {
				Properties p = new Properties();
				putPresent(p, "LUN_UNIQUE_ID", volume.id, "LUN_NAME", volume.name, "LUN_WWN", wwn.toString(), "LUN_STATE", volume.status,
						"MODEL_ID", props.getProperty("modelId"), "RAID_MO_NAME", mo.getName(), "COMPONENT_NAME", "VolumeComponent");
				luns.add(p);
			}
		}
		return luns;
	}

	/** Records the LUNs (SANLUNUtil.addSANLUN adds those not stored yet) in one DataObject, then writes it. */
	public void addLUNs(ArrayList<Properties> luns) throws Exception {
		DataObject data = DataAccess.constructDataObject();
		for (Properties lun : luns) {
			SANLUNUtil.addSANLUN(data, lun);
		}
		DataAccess.add(data);
	}
}
