/*
 * Logs in to a storage array's JSON REST API under builder.url, discovers the array's parts into a
 * StorageObject, and turns polled monitor names into StorageDataCollectionObject lists. The
 * constructor builds one request header that every later GET reuses, and the login adds the
 * session key to it. modelRaid walks the endpoints in a fixed order and adds capacities into one
 * shared RaidComponent. getPerformanceMonitors sends each polled name to monitordetails, which
 * reads either a fresh response or a per-instance cache that is filled on first use. Errors go to
 * the shared StorageException instead of being thrown.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ChassisComponent;
import com.me.opstor.framework.component.ControllerComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.DiskPoolComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.HostGroupComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.PortConnectionComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.ShelfComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.StorageStatusSummary;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.component.VolumeGroupComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.status.StorageComponentStatus;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.json.JSONObject;

/**
 * One instance serves one device. It owns the session header and every monitor cache, so a new
 * instance means a new login and empty caches. The model methods write into the StorageObject and
 * RaidComponent passed to them. The monitor methods return new lists and otherwise change only the
 * caches.
 */
public class  HPEMSAApiUtil {

	/**
	 * Error collector shared with the caller and also given to StorageAPIUtil in the constructor.
	 * Each model and monitor method adds critical or monitor exceptions here instead of throwing,
	 * so the caller reads failures from this object after a run.
	 */
	private StorageException exception = null;
	/**
	 * Device settings read throughout. url is the prefix of every request and timeout goes to
	 * every GET. deviceProps supplies the login credentials and modelId builds scs. moName and
	 * ipAddress name the raid component, and moDisplayName names the single row of the query
	 * metrics.
	 */
	public StorageInstanceBuilder builder = null;
	private StorageAPIUtil util = null;
	private APIUtil apiUtil = null;
	private SANLogger out = new SANLogger(HPEMSAApiUtil.class.getName());
	/**
	 * Request properties shared by every GET: the basic-auth entries built in the constructor, a
	 * datatype of json, and, after a successful login, the sessionKey. Because it is one shared
	 * object, the login has to finish before any other request can carry the session key.
	 */
	private Properties header = null;
	/**
	 * Built from builder.modelId. Each model method passes it a StorageStatusSummary from the
	 * StorageObject together with one status string per component, through setComponentStatus.
	 */
	private StorageComponentStatus scs = null;
	/**
	 * Starts false. Only getTestConnection sets it to true, and only when the login answer carries
	 * response-type-numeric 0. A rejected login does not throw, so callers have to read this flag
	 * to know whether the session key was set.
	 */
	public boolean isConnected = false;
	/**
	 * The endpoints that getComponentStats fetches, in this order. Their top-level response keys
	 * are what the first element of each monitorKey entry looks up. A monitor whose list key none
	 * of these paths returns finds no list and ends in a monitor exception.
	 */
	private String[] msaApi = { "/api/show/system", "/api/show/controllers", "/api/show/controller-statistics",
			"/api/show/disk-groups", "/api/show/disk-group-statistics", "/api/show/disks",
			"/api/show/disk-statistics", "/api/show/enclosures", "/api/show/fans", "/api/show/host-groups",
			"/api/show/host-port-statistics", "/api/show/initiators", "/api/show/pools", "/api/show/pool-statistics",
			"/api/show/ports", "/api/show/power-supplies", "/api/show/sensor-status", "/api/show/snapshots",
			"/api/show/volume-groups", "/api/show/volumes", "/api/show/volume-statistics" };
	/**
	 * Maps each monitor name to four strings: the top-level key of the list in componentStats, the
	 * field used as the row name, the field read as the value, and "true" or "false". The last one
	 * is parsed and passed as the second constructor argument of StorageDataCollectionObject. For
	 * example, Disk_RPM reads the drives list, names each row by durable-id and takes rpm. The map
	 * is static, so all instances share it, and it is written only in this block.
	 */
	private static Map<String, List> monitorKey = new HashMap<>();
	
	static {
		// Controller rows are named by durable-id, the same field modelController uses as the
		// controller id. Status and health are read straight from the controllers list, while the
		// load, cache and traffic figures come from controller-statistics.
		monitorKey.put("Storage_Controller_Status", Arrays.asList("controllers", "durable-id", "status", "false"));
		monitorKey.put("Controller_CPUSpeed", Arrays.asList("controllers", "durable-id", "sc-cpu-speed", "true"));
		monitorKey.put("Storage_Controller_Health", Arrays.asList("controllers", "durable-id", "health", "false"));
		monitorKey.put("Controller_CPULoad", Arrays.asList("controller-statistics", "durable-id", "cpu-load", "true"));
		monitorKey.put("Controller_WriteCacheUsage",
				Arrays.asList("controller-statistics", "durable-id", "write-cache-used", "true"));
		monitorKey.put("StorageAPI_Controller Bytes/sec",
				Arrays.asList("controller-statistics", "durable-id", "bytes-per-second-numeric", "true"));
		monitorKey.put("Controller_IOPS", Arrays.asList("controller-statistics", "durable-id", "iops", "true"));
		monitorKey.put("Controller_Reads",
				Arrays.asList("controller-statistics", "durable-id", "number-of-reads", "true"));
		monitorKey.put("Controller_Writes",
				Arrays.asList("controller-statistics", "durable-id", "number-of-writes", "true"));
		monitorKey.put("Controller_Data_Read",
				Arrays.asList("controller-statistics", "durable-id", "data-read-numeric", "true"));
		monitorKey.put("Controller_Data_Written",
				Arrays.asList("controller-statistics", "durable-id", "data-written-numeric", "true"));

		// storage pool
		monitorKey.put("Storage_DiskPool_Status", Arrays.asList("disk-groups", "name", "status", "false"));
		// Disk-group monitors name their rows by the name field, not durable-id. This is the same
		// field modelDiskGroup uses as the disk pool id.
		monitorKey.put("Storage_DiskPool_Health", Arrays.asList("disk-groups", "name", "health", "false"));
		monitorKey.put("DiskPool Bytes/sec",
				Arrays.asList("disk-group-statistics", "name", "bytes-per-second-numeric", "true"));
		monitorKey.put("DiskGroup_IOPS", Arrays.asList("disk-group-statistics", "name", "iops", "true"));
		monitorKey.put("DiskPool_Reads", Arrays.asList("disk-group-statistics", "name", "number-of-reads", "true"));
		monitorKey.put("DiskPool_Writes", Arrays.asList("disk-group-statistics", "name", "number-of-writes", "true"));
		monitorKey.put("DiskPool_Data_Read",
				Arrays.asList("disk-group-statistics", "name", "data-read-numeric", "true"));
		monitorKey.put("DiskPool_Data_Written",
				Arrays.asList("disk-group-statistics", "name", "data-written-numeric", "true"));

		// disk
		monitorKey.put("Storage_DISK_Status", Arrays.asList("drives", "durable-id", "status", "false"));
		// drives is the list key in the /api/show/disks response, the same key modelDisk reads, so
		// every disk monitor that reads drives draws its rows from that endpoint's cached answer.
		// The statistics monitors below read disk-statistics instead.
		monitorKey.put("Disk_RPM", Arrays.asList("drives", "durable-id", "rpm", "true"));
		monitorKey.put("Disk_LifeRemaining", Arrays.asList("drives", "durable-id", "ssd-life-left-numeric", "true"));
		monitorKey.put("Disk_TotalData_Transferred",
				Arrays.asList("drives", "durable-id", "total-data-transferred-numeric", "true"));
		monitorKey.put("Disk_Average_Response_Time", Arrays.asList("drives", "durable-id", "avg-rsp-time", "true"));
		monitorKey.put("Disk_Temperature", Arrays.asList("drives", "durable-id", "temperature-numeric", "true"));
		monitorKey.put("Storage_DISK_Temperature_Status",
				Arrays.asList("drives", "durable-id", "temperature-status", "false"));
		monitorKey.put("Storage_DISK_Health_Status", Arrays.asList("drives", "durable-id", "health", "false"));
		monitorKey.put("Disk Bytes/sec",
				Arrays.asList("disk-statistics", "durable-id", "bytes-per-second-numeric", "true"));
		monitorKey.put("Storage_Disk Throughput", Arrays.asList("disk-statistics", "durable-id", "iops", "true"));
		monitorKey.put("Disk_Reads", Arrays.asList("disk-statistics", "durable-id", "number-of-reads", "true"));
		monitorKey.put("Disk_Writes", Arrays.asList("disk-statistics", "durable-id", "number-of-writes", "true"));
		monitorKey.put("Disk_Data_Read",
				Arrays.asList("disk-statistics", "durable-id", "data-read-numeric", "true"));
		monitorKey.put("Disk_Data_Written",
				Arrays.asList("disk-statistics", "durable-id", "data-written-numeric", "true"));
		monitorKey.put("Disk_QUEUELENGTH", Arrays.asList("disk-statistics", "durable-id", "queue-depth", "true"));


		// Enclosure rows are named by durable-id, which modelEnclosure also uses as the chassis
		// id. enclosure-power is the same field modelEnclosure stores in the chassis
		// additionalData.
		monitorKey.put("Storage_Chassis_Status", Arrays.asList("enclosures", "durable-id", "status", "false"));
		monitorKey.put("Storage_Chassis_Power", Arrays.asList("enclosures", "durable-id", "enclosure-power", "true"));
		monitorKey.put("Storage_Chassis_Health_Status", Arrays.asList("enclosures", "durable-id", "health", "false"));

		//fan
		monitorKey.put("Storage_Fan_Status", Arrays.asList("fan", "durable-id", "status", "false"));
		// The list key is fan, the one modelFan reads from /api/show/fans. speed is the field
		// modelFan stores as currentValue.
		monitorKey.put("Storage_Fan_RPM", Arrays.asList("fan", "durable-id", "speed", "true"));
		monitorKey.put("Storage_Fan_Health", Arrays.asList("fan", "durable-id", "health", "false"));


		// Host port statistics are named by durable-id. The Storage_Port_Status and
		// Storage_Port_Health entries below read the port list instead, and monitordetails appends
		// expander ports to those two only.
		monitorKey.put("Port Bytes/sec",
				Arrays.asList("host-port-statistics", "durable-id", "bytes-per-second-numeric", "true"));
		monitorKey.put("Port_IOPS", Arrays.asList("host-port-statistics", "durable-id", "iops", "true"));
		monitorKey.put("Port_Reads",Arrays.asList("host-port-statistics", "durable-id", "number-of-reads", "true"));
		monitorKey.put("Port_Writes",Arrays.asList("host-port-statistics", "durable-id", "number-of-writes", "true"));
		monitorKey.put("PORT_Data_Read", Arrays.asList("host-port-statistics", "durable-id","data-read-numeric", "true"));
		monitorKey.put("PORT_Data_Written",Arrays.asList("host-port-statistics", "durable-id", "data-written-numeric", "true"));
		monitorKey.put("PORT_queueLength",Arrays.asList("host-port-statistics", "durable-id", "queue-depth", "true"));
		monitorKey.put("PORT_AVG_RESPONSE_TIME",Arrays.asList("host-port-statistics", "durable-id", "avg-rsp-time", "true"));
		monitorKey.put("PORT_AVG_READ_RESPONSE_TIME",Arrays.asList("host-port-statistics", "durable-id", "avg-read-rsp-time", "true"));
		monitorKey.put("PORT_AVG_WRITE_RESPONSE_TIME",Arrays.asList("host-port-statistics", "durable-id", "avg-write-rsp-time", "true"));

		//port
		monitorKey.put("Storage_Port_Status", Arrays.asList("port", "durable-id", "status", "false"));
		// The list key port matches the one modelPort reads, so status and health rows share their
		// durable-id names with the discovered ports.
		monitorKey.put("Storage_Port_Health", Arrays.asList("port", "durable-id", "health", "false"));

		//pool
		monitorKey.put("Storage_StoragePool_Status", Arrays.asList("pools", "name", "health", "false"));

		//powersupply
		monitorKey.put("Storage_Powersupply_Status", Arrays.asList("power-supplies", "durable-id", "status", "false"));
		// Power supply rows use durable-id, the id modelPowerSupply gives each HardwareComponent.
		// The health field is the same one stored in its additionalData.
		monitorKey.put("Storage_Powersupply_Health", Arrays.asList("power-supplies", "durable-id", "health", "false"));


		//snapshot
		monitorKey.put("Storage_Snapshot_Status", Arrays.asList("snapshots", "durable-id", "status", "false"));
		
		// Storage system status
		monitorKey.put("Storage_Health_Status", Arrays.asList("system", "system-name", "health", "false"));
		// Storage_Volume_Status reads health, not status, in the same way modelVolume stores
		// health as the volume status. The volume statistics below name their rows by volume-name,
		// while discovered volumes use durable-id as their id.
		monitorKey.put("Storage_Volume_Status", Arrays.asList("volumes", "durable-id", "health", "false"));
		monitorKey.put("Volume Bytes/sec",Arrays.asList("volume-statistics", "volume-name", "bytes-per-second-numeric", "true"));
		monitorKey.put("Volume_IOPS", Arrays.asList("volume-statistics", "volume-name", "iops", "true"));
		monitorKey.put("Volume_Reads", Arrays.asList("volume-statistics", "volume-name", "number-of-reads", "true"));
		monitorKey.put("Volume_Writes", Arrays.asList("volume-statistics", "volume-name", "number-of-writes", "true"));
		monitorKey.put("Volume_Data_Read",Arrays.asList("volume-statistics", "volume-name", "data-read-numeric", "true"));
		monitorKey.put("Volume_Data_Written",Arrays.asList("volume-statistics", "volume-name","data-written-numeric", "true"));
		monitorKey.put("Volume_WriteCachePresent",Arrays.asList("volume-statistics", "volume-name", "write-cache-percent", "true"));
	}

	/**
	 * The order of steps matters. util has to exist before the header is built from the
	 * deviceProps username and password. datatype json is added before any request, and
	 * getTestConnection runs last so the login already carries both. A non-numeric builder.modelId
	 * throws NumberFormatException out of the constructor, and so does any exception from the
	 * login call. A rejected login does not throw and only leaves isConnected false.
	 */
	public HPEMSAApiUtil(StorageInstanceBuilder builder, StorageException exception) throws Exception {
		this.builder = builder;
		util = new StorageAPIUtil(exception);
		apiUtil = APIUtil.getInstance();
		header = util.processHTTPBasicAuthentication(builder.deviceProps.getProperty("username"),
				builder.deviceProps.getProperty("password"), null);
		header.put("datatype", "json");
		this.exception = exception;
		scs = new StorageComponentStatus(Integer.parseInt(builder.modelId));
		getTestConnection();
	}

	/**
	 * Sends GET url/api/login with the basic-auth header and parses the JSON answer. It takes the
	 * first entry of the status list. Only when that entry's response-type-numeric is the string 0
	 * does its response field become the sessionKey header and isConnected become true. Any other
	 * answer changes neither. A body that is not JSON makes the JSONObject constructor throw to
	 * the caller. Calling it again replaces the stored sessionKey with the new one.
	 */
	public void getTestConnection() throws Exception {
		String response = util.sendGET(builder.url + "/api/login", header, builder.timeout,true );
		String sessionKey = null;
		if(response != null && !response.isEmpty()) {
			Map authMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if(authMap != null && authMap.containsKey("status")) {
				List authList =  util.getListFromMap(authMap, "status" );
				Map sessionMap = util.getMapFromList(authList, 0);
				if( sessionMap.containsKey("response-type-numeric") && util.getStringFromMap( sessionMap,  "response-type-numeric").equals("0")) {
					sessionKey = util.getStringFromMap( sessionMap,  "response");
					header.put("sessionKey", sessionKey);
					this.isConnected = true;
				}
			}
		}
	}

	/**
	 * Builds the full inventory in one pass over the endpoints. Order matters in two places.
	 * First, modelPool and modelDisk add to the raid's configured, used and raw capacity before
	 * freeCapacity is derived at the end. Second, modelPort fills portInitiatorMapping before
	 * modelInitiator reads it. Each model method catches its own exceptions, so a failing endpoint
	 * loses only its own components and the later steps still run.
	 */
	public StorageObject modelRaid() {
		StorageObject obj = new StorageObject(builder, exception);
		RaidComponent raid = new RaidComponent();
		modelSystem(raid, obj);
		modelController(obj);
		modelEnclosure(obj);
		modelPool(obj, raid);
		modelDisk(obj, raid);
		modelDiskGroup(obj);
		modelHostGroup(obj);
		modelPort(obj);
		modelSnapshot(obj);
		modelVolume(obj);
		modelVolumeGroup(obj);
		modelInitiator(obj);
		modelSensor(obj);
		modelFan(obj);
		modelPowerSupply(obj);
		
		// Derived only after all pools have been added up. For example, pools that sum to 5000
		// configured and 3000 used give 2000. Both strings are parsed here, and a
		// NumberFormatException at this point leaves modelRaid, unlike errors inside the model
		// methods, which are caught.
		raid.freeCapacity = (Long.parseLong(raid.configuredCapacity)-Long.parseLong(raid.usedCapacity)) + "";
		return obj;
	}

	/**
	 * Reads the first entry of the system list into the shared raid component. current-node-wwn
	 * serves as both serialNumber and id. moName falls back to builder.ipAddress when
	 * builder.moName is null. The system's health is kept only in additionalData and is not passed
	 * to scs.
	 */
	private void modelSystem(RaidComponent raidComponent, StorageObject object) {
		try {
			String response = util.sendGET(builder.url + "/api/show/system",
					header, builder.timeout, true);
			if( response != null && !response.isEmpty()) {
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null && !responseMap.isEmpty()) {
					List responseList = util.getListFromMap(responseMap, "system" );
					Map system = util.getMapFromList( responseList, 0);
					raidComponent.name = util.getStringFromMap(system ,"system-name" );
					raidComponent.moName = builder.moName == null ? builder.ipAddress : builder.moName;
					raidComponent.location = util.getStringFromMap(system ,"system-location" );
					raidComponent.description = util.getStringFromMap(system ,"system-information" );
					raidComponent.vendor = util.getStringFromMap(system ,"vendor-name" );
					raidComponent.model = util.getStringFromMap(system ,"product-id" );
					raidComponent.manufacturer = util.getStringFromMap(system ,"product-brand" );
					raidComponent.serialNumber = util.getStringFromMap(system ,"current-node-wwn" );
					raidComponent.id = raidComponent.serialNumber ;
					raidComponent.additionalData = new HashMap<>();
					raidComponent.additionalData.put( "health", util.getStringFromMap(system ,"health" ));
					object.registerComponent(raidComponent.moName, raidComponent);
				}
			}
			// This registration also runs when the response was empty or parsed to an empty map,
			// so the raid component is placed in the object on every path that reaches here. In
			// that case moName was not set by this method. On the full path the component is
			// registered a second time under the same key.
			object.registerComponent(raidComponent.moName, raidComponent);
		} catch (Exception e) {
			out.throwing(e);
			// Unlike the other sections, the error code here is taken from the component itself
			// through getComponentType.
			exception.addCriticalException(raidComponent.getComponentType(), e.getMessage());
		}
	}

	/**
	 * Registers each controller along with the parts nested in its entry: expander ports,
	 * management ports taken from network-parameters, and expanders. Controller statuses go to
	 * summary 1. Both kinds of port status go to summary 2, the same summary modelPort and
	 * modelIOM use. Expander statuses are not passed to scs. Each controller is registered after
	 * its children.
	 */
	private void modelController(StorageObject object) {
		try {
			String response = util.sendGET(builder.url + "/api/show/controllers",
					header, builder.timeout, true);
			StorageStatusSummary status = object.getStorageStatusSummaryObject(1, null);
			StorageStatusSummary portStatus = object.getStorageStatusSummaryObject(2, null);
			if( response != null && !response.isEmpty()) {
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null && !responseMap.isEmpty()) {
					List responseList = util.getListFromMap(responseMap, "controllers" );
					for(int i = 0 ; i < responseList.size(); i++) {
						Map controller = util.getMapFromList( responseList, i);
						ControllerComponent controllerComponent = new ControllerComponent();
						controllerComponent.id = util.getStringFromMap(controller ,"durable-id" );
						// The name joins durable-id and controller-id with a space, so x and A
						// give "x A". Child ports copy this name as their parentName and the
						// durable-id as their parentId.
						controllerComponent.name = controllerComponent.id + " "+ util.getStringFromMap(controller ,"controller-id" );
						controllerComponent.status = util.getStringFromMap(controller ,"status" );
						scs.setComponentStatus(status, controllerComponent.status);
						controllerComponent.serialnumber = util.getStringFromMap(controller ,"serial-number" );
						controllerComponent.version = util.getStringFromMap(controller ,"sc-fw" );
						// The location joins position and rotation with a plain hyphen and no
						// spaces, so p and r give "p-r". modelIOM uses " - " instead.
						controllerComponent.location = util.getStringFromMap(controller ,"position")+"-"+util.getStringFromMap(controller ,"rotation" ) ;
						controllerComponent.model = util.getStringFromMap(controller ,"model" );
						controllerComponent.vendor = util.getStringFromMap(controller ,"vendor" );
						controllerComponent.description = util.getStringFromMap(controller ,"description" );
						controllerComponent.parentComponentType=4;
						controllerComponent.additionalData = new HashMap<>();
						controllerComponent.additionalData.put("mac-address", util.getStringFromMap(controller ,"mac-address" ));
						controllerComponent.additionalData.put("node-wwn",util.getStringFromMap(controller ,"node-wwn" ));
						controllerComponent.additionalData.put("ip-address",util.getStringFromMap(controller ,"ip-address" ));
						controllerComponent.additionalData.put("sc-cpu-type",util.getStringFromMap(controller ,"sc-cpu-type" ));
						controllerComponent.additionalData.put("health",util.getStringFromMap(controller ,"health" ));
						List expanderPorts = util.getListFromMap(controller ,"expander-ports" );
						if(expanderPorts != null && !expanderPorts.isEmpty()) {
							for(int j = 0 ; j < expanderPorts.size() ; j++ ) {
								Map expanderPort = util.getMapFromList( expanderPorts, j);
								PortComponent expanderPortComponent = new PortComponent() ;
								expanderPortComponent.id = util.getStringFromMap(expanderPort, "durable-id");
								expanderPortComponent.name = expanderPortComponent.id+"_" + util.getStringFromMap(expanderPort, "name");
								expanderPortComponent.status = util.getStringFromMap(expanderPort, "status");
								scs.setComponentStatus(portStatus, expanderPortComponent.status);
								expanderPortComponent.type = 20;
								expanderPortComponent.parentComponentType = 1;
								expanderPortComponent.parentName =  controllerComponent.name;
								expanderPortComponent.parentId =  controllerComponent.id;
								// Each expander port overwrites the controller's parentId and
								// parentName with its own enclosure-id, so the last port in the
								// list decides the controller's parent. A controller without
								// expander ports gets no parent from this method.
								controllerComponent.parentId = util.getStringFromMap(expanderPort, "enclosure-id");
								controllerComponent.parentName =  util.getStringFromMap(expanderPort, "enclosure-id");
								expanderPortComponent.additionalData = new HashMap<>();
								expanderPortComponent.additionalData.put("enclosure", util.getStringFromMap(expanderPort, "enclosure-id"));
								expanderPortComponent.additionalData.put("health", util.getStringFromMap(expanderPort, "health"));
								object.registerComponent(expanderPortComponent.id, expanderPortComponent);
							}
						}
						List mgmtPorts = util.getListFromMap(controller ,"network-parameters" );
						if(mgmtPorts != null && !mgmtPorts.isEmpty()) {
							for(int j = 0 ; j < mgmtPorts.size() ; j++ ) {
								Map mgmtPort = util.getMapFromList( mgmtPorts, j);
								PortComponent mgmtPortComponent = new PortComponent() ;
								// The id joins name, durable-id and ip-address with underscores,
								// so a, b and c give a_b_c. The name is the same string. The
								// port's health field, not a status field, becomes its status and
								// is counted in summary 2.
								mgmtPortComponent.id = util.getStringFromMap(mgmtPort, "name") + "_" + util.getStringFromMap(mgmtPort, "durable-id") + "_" +  util.getStringFromMap(mgmtPort, "ip-address");
								mgmtPortComponent.name = mgmtPortComponent.id;
								mgmtPortComponent.status = util.getStringFromMap(mgmtPort, "health");
								scs.setComponentStatus(portStatus, mgmtPortComponent.status);
								mgmtPortComponent.type = 21;
								mgmtPortComponent.speed = util.getStringFromMap(mgmtPort, "link-speed");
								mgmtPortComponent.parentComponentType = 1;
								mgmtPortComponent.parentName =  controllerComponent.name;
								mgmtPortComponent.parentId =  controllerComponent.id;
								mgmtPortComponent.additionalData = new HashMap<>();
								mgmtPortComponent.additionalData.put("mac-address", util.getStringFromMap(mgmtPort, "mac-address"));
								object.registerComponent(mgmtPortComponent.id, mgmtPortComponent);
							}
						}
						List expanders = util.getListFromMap(controller ,"expanders" );
						if(expanders != null && !expanders.isEmpty()) {
							for(int j = 0 ; j < expanders.size() ; j++ ) {
								Map expander = util.getMapFromList( expanders, j);
								// Expanders become ControllerComponents marked by the description
								// Expander. They get no parent fields and no scs call, and their
								// enclosure and health are kept only in additionalData.
								ControllerComponent expanderComponent = new ControllerComponent() ;
								expanderComponent.id = util.getStringFromMap(expander, "durable-id");
								expanderComponent.name = expanderComponent.id+" "+util.getStringFromMap(expander, "name");
								expanderComponent.status = util.getStringFromMap(expander, "status");
								expanderComponent.description = "Expander";
								expanderComponent.additionalData = new HashMap<>();
								expanderComponent.additionalData.put("enclosure", util.getStringFromMap(expander, "enclosure-id"));
								expanderComponent.additionalData.put("health", util.getStringFromMap(expander, "health"));
								object.registerComponent(expanderComponent.id, expanderComponent);
							}
						}

						object.registerComponent(controllerComponent.id, controllerComponent);

					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(1, e.getMessage());
		}
	}

	/**
	 * Registers one chassis per enclosure, with its status counted in summary 4. Each enclosure's
	 * io-modules list is passed to modelIOM before the chassis itself is registered, so shelves
	 * and their ports go in first.
	 */
	private void modelEnclosure(StorageObject object) {
		try {
			String response = util.sendGET(builder.url + "/api/show/enclosures",
					header, builder.timeout, true);
			StorageStatusSummary status = object.getStorageStatusSummaryObject(4, null);
			if( response != null && !response.isEmpty()) {
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null && !responseMap.isEmpty()) {
					List responseList = util.getListFromMap(responseMap, "enclosures" );
					for(int i = 0 ; i < responseList.size(); i++) {
						Map enclosure = util.getMapFromList( responseList, i);
						ChassisComponent chassisComponent = new ChassisComponent();
						chassisComponent.id = util.getStringFromMap(enclosure ,"durable-id" );
						// When name is empty the chassis is named by its durable-id, so the
						// display name falls back to the id.
						chassisComponent.name = util.getStringFromMap(enclosure ,"name" ).isEmpty() ? util.getStringFromMap(enclosure ,"durable-id" ) : util.getStringFromMap(enclosure ,"name" );
						chassisComponent.model = util.getStringFromMap(enclosure ,"model" );
						chassisComponent.manufacturer = util.getStringFromMap(enclosure ,"vendor" );
						chassisComponent.serialNumber = util.getStringFromMap(enclosure ,"enclosure-wwn" );
						chassisComponent.type = util.getStringFromMap(enclosure ,"type" );
						chassisComponent.status = util.getStringFromMap(enclosure ,"status" );
						scs.setComponentStatus(status, chassisComponent.status);
						chassisComponent.additionalData = new HashMap<>();
						chassisComponent.additionalData.put("health", util.getStringFromMap(enclosure ,"health" ));
						chassisComponent.additionalData.put("enclosure-power", util.getStringFromMap(enclosure ,"enclosure-power" ));
						// An empty location gives "Rack 0 - Position 1" for rack-number 0 and
						// rack-position 1. A location of L gives "Enclosure Location L - Rack 0 -
						// Position 1".
						chassisComponent.additionalData.put("location", util.getStringFromMap(enclosure ,"location" ).isEmpty() ? "Rack "+util.getStringFromMap(enclosure ,"rack-number" )+" - Position "+util.getStringFromMap(enclosure ,"rack-position" )+"" : "Enclosure Location "+util.getStringFromMap(enclosure ,"location" )+" - Rack "+util.getStringFromMap(enclosure ,"rack-number" )+" - Position "+util.getStringFromMap(enclosure ,"rack-position" )+"");
						chassisComponent.additionalData.put("diskCount", util.getStringFromMap(enclosure ,"number-of-disks" ));
						chassisComponent.additionalData.put("powerSupplyCount", util.getStringFromMap(enclosure ,"number-of-power-supplies" ));
						List iom = util.getListFromMap(enclosure ,"io-modules" );
						// modelIOM has its own catch with code 25, so a faulty io-module list
						// still lets this enclosure be registered.
						modelIOM(iom, object, chassisComponent);

						object.registerComponent(chassisComponent.id, chassisComponent);
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(4, e.getMessage());
		}
	}

	/**
	 * Registers one shelf per io-module, parented to the given chassis by its id and name. The
	 * module's status and health are kept as onlineState and healthstate and are not passed to
	 * scs. Its expander ports are counted in port summary 2 like the controller's, but they get no
	 * parent fields. Expanders become ControllerComponents as in modelController. A null or empty
	 * list registers nothing.
	 */
	private void modelIOM(List iomList, StorageObject object, ChassisComponent enclosure ) {
		try {
			StorageStatusSummary portStatus = object.getStorageStatusSummaryObject(2, null);
			if(iomList != null &&  !iomList.isEmpty()) {
				for( int i = 0 ; i < iomList.size() ; i++) {
					Map iomMap = util.getMapFromList( iomList, i);
					ShelfComponent shelfComponent = new ShelfComponent();
					shelfComponent.id = util.getStringFromMap(iomMap, "durable-id");
					shelfComponent.name = util.getStringFromMap(iomMap, "name");
					shelfComponent.serialNumber = util.getStringFromMap(iomMap, "serial-number");
					shelfComponent.onlineState = util.getStringFromMap(iomMap, "status");
					shelfComponent.healthstate = util.getStringFromMap(iomMap, "health");
					// The location joins position and rotation with " - ", so p and r give "p -
					// r", unlike the bare hyphen modelController uses.
					shelfComponent.location = util.getStringFromMap(iomMap, "position")+" - "+util.getStringFromMap(iomMap, "rotation");
					shelfComponent.parentId = enclosure.id;
					shelfComponent.parentComponentType = 4;
					shelfComponent.parentName = enclosure.name;
					shelfComponent.additionalData = new HashMap<>();
					// The owning controller is kept only in additionalData, while parentId and
					// parentName point to the enclosure.
					shelfComponent.additionalData.put("controller", util.getStringFromMap(iomMap, "controller-id"));
					List expanderPorts = util.getListFromMap(iomMap ,"expander-ports" );
					if(expanderPorts != null && !expanderPorts.isEmpty()) {
						for(int j = 0 ; j < expanderPorts.size() ; j++ ) {
							Map expanderPort = util.getMapFromList( expanderPorts, j);
							PortComponent expanderPortComponent = new PortComponent() ;
							expanderPortComponent.id = util.getStringFromMap(expanderPort, "durable-id");
							expanderPortComponent.name = expanderPortComponent.id+"_" + util.getStringFromMap(expanderPort, "name");
							expanderPortComponent.status = util.getStringFromMap(expanderPort, "status");
							scs.setComponentStatus(portStatus, expanderPortComponent.status);
							expanderPortComponent.type = 20;
							expanderPortComponent.additionalData = new HashMap<>();
							expanderPortComponent.additionalData.put("enclosure", util.getStringFromMap(expanderPort, "enclosure-id"));
							expanderPortComponent.additionalData.put("health", util.getStringFromMap(expanderPort, "health"));
							object.registerComponent(expanderPortComponent.id, expanderPortComponent);
						}
					}
					
					List expanders = util.getListFromMap(iomMap ,"expanders" );
					if(expanders != null && !expanders.isEmpty()) {
						for(int j = 0 ; j < expanders.size() ; j++ ) {
							Map expander = util.getMapFromList( expanders, j);
							ControllerComponent expanderComponent = new ControllerComponent() ;
							expanderComponent.id = util.getStringFromMap(expander, "durable-id");
							expanderComponent.name = expanderComponent.id+" "+util.getStringFromMap(expander, "name");
							expanderComponent.status = util.getStringFromMap(expander, "status");
							expanderComponent.description = "Expander";
							expanderComponent.additionalData = new HashMap<>();
							expanderComponent.additionalData.put("enclosure", util.getStringFromMap(expander, "enclosure-id"));
							expanderComponent.additionalData.put("health", util.getStringFromMap(expander, "health"));
							object.registerComponent(expanderComponent.id, expanderComponent);
						}
					
					}
					
					// The shelf is registered after its expander ports and expanders. An error
					// partway through keeps the items already registered and skips the rest of the
					// modules.
					object.registerComponent(shelfComponent.id, shelfComponent);

				}
			}


		}catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(25, e.getMessage());
		}
	}

	/**
	 * Registers each pool under its name and adds its total and used sizes to the raid totals.
	 * Sizes are block counts times blocksize. For example, total-size-numeric 1000 and
	 * total-avail-numeric 400 with blocksize 512 give total 512000, free 204800 and used 307200.
	 */
	private void modelPool(StorageObject object, RaidComponent raid) {
		try {
			String response = util.sendGET(builder.url + "/api/show/pools",
					header, builder.timeout, true);
			// Renames only the key "disk-groups" when it is followed directly by an array, so a
			// scalar disk-groups value, read below as diskgroupcount, keeps its key. org.json's
			// JSONObject rejects a duplicate key within one object.
			if(response != null && response.contains("\"disk-groups\"")) {
				response = response.replace("\"disk-groups\":[", "\"disk-groups-list\":[");
			}
			StorageStatusSummary status = object.getStorageStatusSummaryObject(8, null);
			if( response != null && !response.isEmpty()) {
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null && !responseMap.isEmpty()) {
					List responseList = util.getListFromMap(responseMap, "pools" );
					for(int i = 0 ; i < responseList.size(); i++) {
						Map pool = util.getMapFromList( responseList, i);
						StoragePoolComponent storagePoolComponent = new StoragePoolComponent();
						storagePoolComponent.name = util.getStringFromMap(pool ,"name" );
						storagePoolComponent.id = storagePoolComponent.name;
						storagePoolComponent.type = util.getStringFromMap(pool, "storage-type");
						storagePoolComponent.no_volumes = util.getStringFromMap(pool, "volumes");
						Integer blocksize = Integer.valueOf(util.getStringFromMap(pool, "blocksize"));
						storagePoolComponent.totalCapacity = String.valueOf(Long.parseLong(util.getStringFromMap(pool, "total-size-numeric"))*blocksize);
						// A running sum on the raid. The raid value is parsed each time, so it has
						// to hold a number before the first pool. An error on a later pool leaves
						// the earlier pools already counted.
						raid.configuredCapacity = String.valueOf(Long.parseLong(raid.configuredCapacity)+Long.parseLong(storagePoolComponent.totalCapacity));
						storagePoolComponent.freeCapacity = String.valueOf(Long.parseLong(util.getStringFromMap(pool, "total-avail-numeric"))*blocksize);
						storagePoolComponent.usedCapacity = String.valueOf(Long.parseLong(storagePoolComponent.totalCapacity)-Long.parseLong(storagePoolComponent.freeCapacity));
						// Used is total minus free, already multiplied by blocksize, and it feeds
						// the raid's usedCapacity, from which modelRaid derives freeCapacity.
						raid.usedCapacity = String.valueOf(Long.parseLong(raid.usedCapacity)+Long.parseLong(storagePoolComponent.usedCapacity));
						storagePoolComponent.parentComponentType = 1;
						// The parent is the owner controller. owner becomes parentName and
						// owner-numeric becomes parentId.
						storagePoolComponent.parentName = util.getStringFromMap(pool ,"owner" );
						storagePoolComponent.parentId = util.getStringFromMap(pool ,"owner-numeric" );
						// The pool's health, not a status field, goes to summary 8. The pool
						// component itself gets no status.
						scs.setComponentStatus(status, util.getStringFromMap(pool, "health"));
						storagePoolComponent.additionalData = new HashMap<>();
						storagePoolComponent.additionalData.put("diskgroupcount", util.getStringFromMap(pool ,"disk-groups" ));
						storagePoolComponent.additionalData.put("job", util.getStringFromMap(pool ,"utility-running" ));
						storagePoolComponent.additionalData.put("health", util.getStringFromMap(pool ,"health" ));
						object.registerComponent(storagePoolComponent.id, storagePoolComponent);



					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(8, e.getMessage());
		}
	}

	/**
	 * Registers every entry of the drives list, counts them into raid.noOfDrives and adds each
	 * disk's size to raid.rawCapacity. A disk's capacity is size-numeric times blocksize, for
	 * example 1000 blocks of 512 give 512000, and it is stored as both configured and raw
	 * capacity.
	 */
	private void modelDisk(StorageObject object, RaidComponent raid) {
		try {
			String response = util.sendGET(builder.url + "/api/show/disks",
					header, builder.timeout, true);
			StorageStatusSummary status = object.getStorageStatusSummaryObject(7, null);
			if( response != null && !response.isEmpty()) {
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null && !responseMap.isEmpty())	{
					List responseList = util.getListFromMap(responseMap, "drives" );
					// Taken from the list size before the loop, so the count includes drives whose
					// later parsing fails.
					raid.noOfDrives= String.valueOf(responseList.size());
					for(int i = 0 ; i < responseList.size(); i++) {
						Map disk = util.getMapFromList( responseList, i);
						DiskComponent diskComponent = new DiskComponent();
						diskComponent.id= util.getStringFromMap(disk, "durable-id");
						diskComponent.name = diskComponent.id;
						diskComponent.parentComponentType = 4;
						// Disks are parented to their enclosure, with enclosure-id used as both id
						// and name.
						diskComponent.parentId= util.getStringFromMap(disk, "enclosure-id");
						diskComponent.parentName= util.getStringFromMap(disk, "enclosure-id");
						diskComponent.location = util.getStringFromMap(disk,"location");
						diskComponent.serialNumber = util.getStringFromMap(disk,"serial-number");
						diskComponent.vendor = util.getStringFromMap(disk,"vendor");
						diskComponent.model = util.getStringFromMap(disk,"model");
						diskComponent.speed = util.getStringFromMap(disk,"rpm");
						diskComponent.diskType = util.getStringFromMap(disk,"architecture");
						diskComponent.description = util.getStringFromMap(disk,"description");
						diskComponent.temperature = util.getStringFromMap(disk,"temperature");
						diskComponent.healthStatus = util.getStringFromMap(disk,"health");
						String diskGroup = util.getStringFromMap(disk,"disk-group");
						// A drive with a non-empty disk-group gets diskOnlineStatus[0] and any
						// other drive gets [1]. The chosen value, not the API status, goes to
						// summary 7. The API status is kept in additionalData.
						diskComponent.onlineStatus = diskGroup!=null && !diskGroup.isEmpty()? diskComponent.diskOnlineStatus[0] : diskComponent.diskOnlineStatus[1];
						scs.setComponentStatus(status, diskComponent.onlineStatus);
						diskComponent.associtedPool = util.getStringFromMap(disk,"storage-pool-name");
						Integer blockSize = Integer.valueOf(util.getStringFromMap(disk,"blocksize"));
						diskComponent.configuredCapacity = String.valueOf(Long.parseLong(util.getStringFromMap(disk,"size-numeric"))*blockSize);
						diskComponent.rawCapacity = diskComponent.configuredCapacity;
						// The raid value is parsed on each disk, so it has to start as a number. A
						// disk that fails to parse stops the loop after earlier disks were added.
						raid.rawCapacity = String.valueOf(Long.parseLong(raid.rawCapacity)+Long.parseLong(diskComponent.rawCapacity));
						diskComponent.additionalData= new HashMap<>();
						diskComponent.additionalData.put("ssd-life-left", util.getStringFromMap(disk,"ssd-life-left"));
						diskComponent.additionalData.put("usage", util.getStringFromMap(disk,"usage"));
						diskComponent.additionalData.put("current-job-completion", util.getStringFromMap(disk,"current-job-completion"));
						diskComponent.additionalData.put("disk-group", diskGroup);
						diskComponent.additionalData.put("temperature-status", util.getStringFromMap(disk,"temperature-status"));
						diskComponent.additionalData.put("status", util.getStringFromMap(disk,"status"));
						object.registerComponent(diskComponent.id, diskComponent);
					}
				}
			}
		}catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(7, e.getMessage());
		}
	}

	/**
	 * Reads the host-group list. A group is registered only when none of these matches: durable-id
	 * HGU, name -ungrouped-, or serial-number UNGROUPEDHOSTS. modelHost still runs for every
	 * group, so hosts inside the skipped placeholder group are registered as well.
	 */
	private void modelHostGroup(StorageObject object) {
		try {
			String response = util.sendGET(builder.url + "/api/show/host-groups",
					header, builder.timeout, true);
			if( response != null && !response.isEmpty()) {
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null && !responseMap.isEmpty())
				{
					List responseList = util.getListFromMap(responseMap, "host-group" );
					for(int i = 0 ; i < responseList.size(); i++) {
						Map hostgroup = util.getMapFromList( responseList, i);
						HostGroupComponent hostGroupComponent= new HostGroupComponent();
						List hosts = util.getListFromMap(hostgroup, "host");

						if(!util.getStringFromMap(hostgroup, "durable-id").equals("HGU") &&
								!util.getStringFromMap(hostgroup, "name").equals("-ungrouped-") &&
								!util.getStringFromMap(hostgroup, "serial-number").equals("UNGROUPEDHOSTS")) {
							hostGroupComponent.id = util.getStringFromMap(hostgroup, "durable-id");
							hostGroupComponent.name = util.getStringFromMap(hostgroup , "name");
							hostGroupComponent.additionalData = new HashMap<>();
							hostGroupComponent.additionalData.put("totalhost", util.getStringFromMap(hostgroup , "member-count"));
							hostGroupComponent.additionalData.put("slno", util.getStringFromMap(hostgroup , "serial-number"));
							object.registerComponent(hostGroupComponent.id, hostGroupComponent);
						}

						// modelHost has no catch of its own, so an error in one group's hosts ends
						// the whole loop through this method's catch with code 13.
						modelHost(hosts,object);


					}


				}
			}

		}catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(13, e.getMessage());
		}
	}


	/**
	 * Skips the placeholder host matched by durable-id HU, name -nohost-, or serial-number NOHOST.
	 * Every other host is registered with group-key as its hostGroup and serial-number as its
	 * host_wwn. A null list throws on size(), which the calling method catches.
	 */
	private void modelHost(List hosts,StorageObject object) {
		for(int i=0 ; i <hosts.size();i++) {
			Map hostMap= util.getMapFromList(hosts, i);
			if(!util.getStringFromMap(hostMap, "durable-id").equals("HU") &&
					!util.getStringFromMap(hostMap, "name").equals("-nohost-")&&
					!util.getStringFromMap(hostMap, "serial-number").equals("NOHOST")){
				HostComponent hostComponent = new HostComponent();
				hostComponent.id = util.getStringFromMap(hostMap, "durable-id");
				hostComponent.name = util.getStringFromMap(hostMap, "name");
				hostComponent.hostGroup = util.getStringFromMap(hostMap, "group-key");
				hostComponent.host_wwn  = util.getStringFromMap(hostMap, "serial-number");
				hostComponent.additionalData= new HashMap<>();
				hostComponent.additionalData.put("totalinitiator",util.getStringFromMap(hostMap, "member-count"));
				object.registerComponent(hostComponent.id, hostComponent);
			}



		}
	}



	/**
	 * Registers each entry of the port list, parented to its controller field, and records the
	 * target-id to port-name pair in portInitiatorMapping for modelInitiator.
	 */
	private void modelPort(StorageObject object) {
		try {
			String response = util.sendGET(builder.url + "/api/show/ports",
					header, builder.timeout, true);
			StorageStatusSummary status = object.getStorageStatusSummaryObject(2, null);
			if( response != null && !response.isEmpty()) {
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null && !responseMap.isEmpty()) {
					List responseList = util.getListFromMap(responseMap, "port" );
					for(int i = 0 ; i < responseList.size(); i++) {
						Map port = util.getMapFromList( responseList, i);
						PortComponent portComponent = new PortComponent();
						portComponent.id= util.getStringFromMap(port, "durable-id");
						// The name is durable-id and the port field joined by an underscore, for
						// example d and 1 give d_1. This is the value later stored in
						// portInitiatorMapping.
						portComponent.name= portComponent.id+"_"+util.getStringFromMap(port, "port");
						portComponent.parentComponentType= 1;    //OPSTOR_CONTROLLER
						portComponent.parentName= util.getStringFromMap(port, "controller");
						portComponent.parentId= util.getStringFromMap(port, "controller");
						portComponent.speed = util.getStringFromMap(port, "actual-speed");
						portComponent.wwn =util.getStringFromMap(port, "target-id");
						// Filled before the type switch, so a port whose later fields fail to
						// parse is still mapped. When two ports report the same target-id, the
						// later port's name is kept.
						portInitiatorMapping.put(portComponent.wwn, portComponent.name);
						String type= util.getStringFromMap(port, "port-type");
						// Four port-type values map to fixed codes. Any other value leaves type as
						// PortComponent set it, and a null string makes the switch throw
						// NullPointerException, which ends the loop through the catch.
						switch (type) {
						case "iSCSI":
							portComponent.type = 9L;
							break;
						case "FC":
							portComponent.type = 4L;
							break;
						case "SAS":
							portComponent.type = 3L;
							break;
						case "Unknown":
							portComponent.type = 1L;
							break;
						}
						portComponent.status = util.getStringFromMap(port, "status");
						scs.setComponentStatus(status, portComponent.status);

						portComponent.additionalData= new HashMap<>();
						portComponent.additionalData.put("health", util.getStringFromMap(port, "health"));
						object.registerComponent(portComponent.id, portComponent);
					}
				}		}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(2, e.getMessage());
		}
	}


	/**
	 * Registers each disk group under its name, parented by its pool field, with its status
	 * counted in summary 19. Capacities are block counts times blocksize. For example,
	 * size-numeric 1000, freespace-numeric 250 and blocksize 512 give total 512000, free 128000
	 * and used 384000.
	 */
	private void modelDiskGroup(StorageObject object) {
		try {
			String response = util.sendGET(builder.url + "/api/show/disk-groups",
					header, builder.timeout, true);
			StorageStatusSummary status = object.getStorageStatusSummaryObject(19, null);
			if( response != null && !response.isEmpty()) {
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null && !responseMap.isEmpty()) {
					List responseList =  util.getListFromMap(responseMap, "disk-groups" );
					for(int i = 0 ; i < responseList.size(); i++) {
						Map diskgroup = util.getMapFromList( responseList, i);
						DiskPoolComponent diskPoolComponent= new DiskPoolComponent();
						diskPoolComponent.id= util.getStringFromMap(diskgroup, "name");
						diskPoolComponent.name= diskPoolComponent.id;
						diskPoolComponent.status = util.getStringFromMap(diskgroup, "status");
						scs.setComponentStatus(status, diskPoolComponent.status);
						// diskcount has to be an integer string. Anything else throws
						// NumberFormatException and ends the loop with code 19.
						diskPoolComponent.no_of_disks = Integer.parseInt(util.getStringFromMap(diskgroup, "diskcount"));
						diskPoolComponent.type= util.getStringFromMap(diskgroup, "storage-type");
						diskPoolComponent.parentComponentType= 8; //OPSTOR_STORAGEPOOL
						diskPoolComponent.parentName=util.getStringFromMap(diskgroup, "pool");
						diskPoolComponent.parentId=util.getStringFromMap(diskgroup, "pool");
						Integer blockSize = Integer.valueOf(util.getStringFromMap(diskgroup, "blocksize"));
						diskPoolComponent.totalcapacity= String.valueOf(Long.parseLong(util.getStringFromMap(diskgroup, "size-numeric"))*blockSize);
						diskPoolComponent.freecapacity= String.valueOf(Long.parseLong(util.getStringFromMap(diskgroup, "freespace-numeric"))*blockSize);
						// Used is computed from the raw block counts before multiplying, which
						// gives the same figure as total minus free.
						diskPoolComponent.usedcapacity = String.valueOf((Long.parseLong(util.getStringFromMap(diskgroup, "size-numeric"))-Long.parseLong(util.getStringFromMap(diskgroup, "freespace-numeric")))*blockSize);
						diskPoolComponent.additionalData= new HashMap<>();
						diskPoolComponent.additionalData.put("pool-percentage", util.getStringFromMap(diskgroup, "pool-percentage"));
						diskPoolComponent.additionalData.put("performance-rank", util.getStringFromMap(diskgroup, "performance-rank"));
						diskPoolComponent.additionalData.put("raidtype", util.getStringFromMap(diskgroup, "raidtype"));
						diskPoolComponent.additionalData.put("create-date", util.getStringFromMap(diskgroup, "create-date"));
						diskPoolComponent.additionalData.put("current-job", util.getStringFromMap(diskgroup, "current-job"));
						diskPoolComponent.additionalData.put("current-job-completion", util.getStringFromMap(diskgroup, "current-job-completion"));
						diskPoolComponent.additionalData.put("num-array-partitions", util.getStringFromMap(diskgroup, "num-array-partitions"));
						diskPoolComponent.additionalData.put("serial-number", util.getStringFromMap(diskgroup, "serial-number"));
						diskPoolComponent.additionalData.put("health", util.getStringFromMap(diskgroup, "health"));
						object.registerComponent(diskPoolComponent.id, diskPoolComponent);	
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(19, e.getMessage());
		}
	}

	/**
	 * Registers each snapshot, parented by its storage-pool-name, which serves as both id and
	 * name. The API status goes to summary 12 and into additionalData, but not into a status
	 * field.
	 */
	private void modelSnapshot(StorageObject object) {
		try {
			String response = util.sendGET(builder.url + "/api/show/snapshots",
					header, builder.timeout, true);
			StorageStatusSummary status = object.getStorageStatusSummaryObject(12, null);
			if( response != null && !response.isEmpty()) {
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null && !responseMap.isEmpty()) {
					List responseList = util.getListFromMap(responseMap, "snapshots" );
					for(int i = 0 ; i < responseList.size(); i++) {
						Map snapshot = util.getMapFromList( responseList, i);
						SnapshotComponent snapshotComponent = new SnapshotComponent();
						snapshotComponent.id= util.getStringFromMap(snapshot, "durable-id");
						snapshotComponent.name = util.getStringFromMap(snapshot, "name");
						snapshotComponent.parentComponentType=8;
						snapshotComponent.parentName=util.getStringFromMap(snapshot, "storage-pool-name");
						snapshotComponent.parentId=util.getStringFromMap(snapshot, "storage-pool-name");
						snapshotComponent.serialNumber = util.getStringFromMap(snapshot, "serial-number");
						// Appending three zeros as text multiplies the numeric creation time by
						// 1000, for example 12345 becomes 12345000.
						snapshotComponent.creationTime = util.getStringFromMap(snapshot, "creation-date-time-numeric")+"000";
						// total-size is stored as given, without the blocksize multiplication used
						// for volumes.
						snapshotComponent.size = util.getStringFromMap(snapshot,"total-size");
						scs.setComponentStatus(status, util.getStringFromMap(snapshot, "status"));
						snapshotComponent.additionalData = new HashMap<>();
						snapshotComponent.additionalData.put("status", util.getStringFromMap(snapshot, "status"));
						snapshotComponent.additionalData.put("type", util.getStringFromMap(snapshot, "snapshot-type"));
						object.registerComponent(snapshotComponent.id,snapshotComponent);
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(12, e.getMessage());
		}
	}

	/**
	 * Registers each volume by durable-id and names it by volume-name, parented by
	 * storage-pool-name. Its health is stored as status and counted in summary 9. Capacity is
	 * size-numeric times blocksize, and creationTime gets the same three appended zeros as
	 * snapshots.
	 */
	private void modelVolume(StorageObject object) {
		try {
			String response = util.sendGET(builder.url + "/api/show/volumes",
					header, builder.timeout, true);
			StorageStatusSummary status = object.getStorageStatusSummaryObject(9, null);
			if( response != null && !response.isEmpty()) {
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null && !responseMap.isEmpty()) {
					List responseList = util.getListFromMap(responseMap, "volumes" );
					for(int i = 0 ; i < responseList.size(); i++) {
						Map volume = util.getMapFromList( responseList, i);
						VolumeComponent volumeComponent = new VolumeComponent();
						volumeComponent.id=util.getStringFromMap(volume, "durable-id");
						volumeComponent.name = util.getStringFromMap(volume , "volume-name");
						volumeComponent.parentComponentType=8;
						volumeComponent.parentName=util.getStringFromMap(volume, "storage-pool-name");
						volumeComponent.parentId=util.getStringFromMap(volume, "storage-pool-name");
						volumeComponent.serialNumber = util.getStringFromMap(volume, "serial-number");
						volumeComponent.creationTime= util.getStringFromMap(volume, "creation-date-time-numeric")+"000";
						Integer blockSize = Integer.valueOf(util.getStringFromMap(volume, "blocksize"));
						volumeComponent.totalCapacity= String.valueOf(Long.parseLong(util.getStringFromMap(volume, "size-numeric"))*blockSize);
						volumeComponent.status = util.getStringFromMap(volume,"health");
						scs.setComponentStatus(status, volumeComponent.status);
						volumeComponent.additionalData = new HashMap<>();
						volumeComponent.additionalData.put("raidtype", util.getStringFromMap(volume ,"raidtype"));
						volumeComponent.additionalData.put("volumegroup",util.getStringFromMap(volume ,"volume-group" ));
						volumeComponent.additionalData.put("wwn",util.getStringFromMap(volume ,"wwn" ));
						volumeComponent.additionalData.put("type",util.getStringFromMap(volume ,"volume-type" ));
						object.registerComponent(volumeComponent.id, volumeComponent);
					}
				}
			}		
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(9, e.getMessage());
		}
	}

	
	/**
	 * Registers volume groups, skipping the placeholder group matched by durable-id VGU,
	 * group-name -ungrouped-, or serial-number UNGROUPEDVOLUMES. member-count has to be an integer
	 * string. Errors are recorded with code 9, the same code modelVolume uses.
	 */
	private void modelVolumeGroup(StorageObject object) {
		try {

			String response = util.sendGET(builder.url + "/api/show/volume-groups",
					header, builder.timeout, true);
			if( response != null && !response.isEmpty()) {
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if( responseMap != null && !responseMap.isEmpty()) {
					List responseList = util.getListFromMap(responseMap, "volume-groups" );
					for( int i = 0 ; i < responseList.size(); i++) {
						Map volumegroup = util.getMapFromList(responseList, i) ;
						String id = util.getStringFromMap(volumegroup, "durable-id");
						String name = util.getStringFromMap(volumegroup, "group-name");
						String slno = util.getStringFromMap( volumegroup, "serial-number");
						if(id.equals("VGU") || name.equals("-ungrouped-") || slno.equals("UNGROUPEDVOLUMES")) {
							continue;
						}
						VolumeGroupComponent volumeGroupComponent = new VolumeGroupComponent();
						volumeGroupComponent.id = id;
						volumeGroupComponent.name = name;
						volumeGroupComponent.noOfVolumes = Integer.parseInt(util.getStringFromMap(volumegroup, "member-count"));
						volumeGroupComponent.additionalData = new HashMap<>();
						volumeGroupComponent.additionalData.put("serialNumber", slno);
						volumeGroupComponent.additionalData.put("type", util.getStringFromMap(volumegroup, "type"));
						object.registerComponent(volumeGroupComponent.id, volumeGroupComponent);
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(9, e.getMessage());
		}
	}

	
	/**
	 * Registers each initiator as a PortConnectionComponent by durable-id. The port name is looked
	 * up by the initiator's id in portInitiatorMapping, so it depends on modelPort having run
	 * first. Errors are recorded with code 24.
	 */
	private void modelInitiator(StorageObject object) {
		try {

			String response = util.sendGET(builder.url + "/api/show/initiators",
					header, builder.timeout, true);
			if( response != null && !response.isEmpty()) {
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if( responseMap != null && !responseMap.isEmpty()) {
					List responseList = util.getListFromMap(responseMap, "initiator" );
					for( int i = 0 ; i < responseList.size(); i++ ) {
						Map initiator = util.getMapFromList(responseList, i);
						PortConnectionComponent portConnectionComponent = new PortConnectionComponent();
						portConnectionComponent.id=util.getStringFromMap(initiator, "durable-id");
						portConnectionComponent.port_wwn=util.getStringFromMap(initiator, "id");
						// Null when no port reported a matching target-id, including the case
						// where modelPort failed.
						portConnectionComponent.portName = portInitiatorMapping.get(portConnectionComponent.port_wwn);
						portConnectionComponent.hostwwn = util.getStringFromMap(initiator, "host-id");
						portConnectionComponent.additionalData = new HashMap<>();
						portConnectionComponent.additionalData.put("host", util.getStringFromMap(initiator, "host-key"));
						// Without a nickname the name is the durable-id, for example i1. With
						// nickname n it becomes i1_n.
						portConnectionComponent.additionalData.put("name", util.getStringFromMap(initiator, "nickname").isEmpty() ? portConnectionComponent.id: portConnectionComponent.id +"_"+util.getStringFromMap(initiator, "nickname"));
						portConnectionComponent.additionalData.put("profile", util.getStringFromMap(initiator, "profile"));
						portConnectionComponent.additionalData.put("discovered", util.getStringFromMap(initiator, "discovered"));
						portConnectionComponent.additionalData.put("mapped", util.getStringFromMap(initiator, "mapped"));
						portConnectionComponent.additionalData.put("host-bus-type", util.getStringFromMap(initiator, "host-bus-type"));
						object.registerComponent(portConnectionComponent.id, portConnectionComponent );
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(24, e.getMessage());
		}
	}

	/**
	 * Registers each sensor as a HardwareComponent, with its status counted in summary 5. The
	 * sensor-type is turned into a hardwareType by getHardwareType.
	 */
	private void modelSensor(StorageObject object) {
		try {
			String response = util.sendGET(builder.url + "/api/show/sensor-status",
					header, builder.timeout, true);
			StorageStatusSummary status = object.getStorageStatusSummaryObject(5, null);
			if( response != null && !response.isEmpty()) {
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null && !responseMap.isEmpty()) {
					List responseList = util.getListFromMap(responseMap, "sensors" );
					for( int i = 0 ; i < responseList.size(); i++) {
						Map hardware = util.getMapFromList( responseList, i);
						HardwareComponent hardwareComponent = new HardwareComponent();
						hardwareComponent.id = util.getStringFromMap(hardware, "durable-id");;
						hardwareComponent.name = util.getStringFromMap(hardware, "sensor-name");
						hardwareComponent.status = util.getStringFromMap(hardware, "status"); 
						scs.setComponentStatus(status, hardwareComponent.status);
						hardwareComponent.currentValue = util.getStringFromMap(hardware, "value"); 
						hardwareComponent.hardwareType = getHardwareType(util.getStringFromMap(hardware, "sensor-type"));
						// The location joins controller-id and enclosure-id, so A and 0 give
						// "Controller A - Enclosure 0".
						hardwareComponent.location = "Controller " + util.getStringFromMap(hardware, "controller-id")+ " - Enclosure "+util.getStringFromMap(hardware, "enclosure-id");
						hardwareComponent.additionalData = new HashMap<>();
						hardwareComponent.additionalData.put("hardwarecomponent", util.getStringFromMap(hardware, "container"));
						object.registerComponent(hardwareComponent.id, hardwareComponent);								


					}

				}
			}
		}catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(5, e.getMessage());
		}
	}


	/**
	 * Registers each entry of the fan list. Statuses go to the summary fetched with 5 and 2L, the
	 * same 2L used as hardwareType. speed becomes the currentValue.
	 */
	private void modelFan(StorageObject object) {
		try {
			String response = util.sendGET(builder.url + "/api/show/fans",header, builder.timeout, true);
			StorageStatusSummary status = object.getStorageStatusSummaryObject(5, 2L);
			if( response != null && !response.isEmpty()) {
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null && !responseMap.isEmpty()) {
					List responseList = util.getListFromMap(responseMap, "fan" );
					for( int i = 0 ; i < responseList.size(); i++) {
						Map fan = util.getMapFromList( responseList, i);
						HardwareComponent hardwareComponent = new HardwareComponent();
						hardwareComponent.id = util.getStringFromMap(fan, "durable-id");;
						hardwareComponent.name = util.getStringFromMap(fan, "name");
						hardwareComponent.status = util.getStringFromMap(fan, "status"); 
						scs.setComponentStatus(status, hardwareComponent.status);
						hardwareComponent.currentValue = util.getStringFromMap(fan, "speed"); 
						hardwareComponent.hardwareType = 2L;
						hardwareComponent.location = util.getStringFromMap(fan, "location");
						hardwareComponent.additionalData = new HashMap<>();
						hardwareComponent.additionalData.put("health", util.getStringFromMap(fan, "health"));
						object.registerComponent(hardwareComponent.id, hardwareComponent);								

					}

				}
			}
		}catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(5, e.getMessage());
		}
	}
	
	/**
	 * Registers each power supply. Statuses go to the summary fetched with 5 and 3L, the same 3L
	 * used as hardwareType. The enclosure-id is used as both parentId and parentName.
	 */
	private void modelPowerSupply(StorageObject object) {
		try {
			String response = util.sendGET(builder.url + "/api/show/power-supplies", header, builder.timeout, true);
			StorageStatusSummary status = object.getStorageStatusSummaryObject(5, 3L);
			if( response != null && !response.isEmpty()) {
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null && !responseMap.isEmpty()) {
					List responseList = util.getListFromMap(responseMap, "power-supplies" );
					for( int i = 0 ; i < responseList.size(); i++) {
						Map powersupply = util.getMapFromList( responseList, i);
						HardwareComponent hardwareComponent = new HardwareComponent();
						hardwareComponent.id = util.getStringFromMap(powersupply, "durable-id");;
						hardwareComponent.name = util.getStringFromMap(powersupply, "name");
						hardwareComponent.status = util.getStringFromMap(powersupply, "status"); 
						scs.setComponentStatus(status, hardwareComponent.status);
						hardwareComponent.hardwareType = 3L;
						hardwareComponent.location = util.getStringFromMap(powersupply, "location");
						hardwareComponent.parentComponentType = 1;
						hardwareComponent.parentId = util.getStringFromMap(powersupply, "enclosure-id");
						hardwareComponent.parentName = util.getStringFromMap(powersupply, "enclosure-id");
						hardwareComponent.additionalData = new HashMap<>();
						hardwareComponent.additionalData.put("health", util.getStringFromMap(powersupply, "health"));
						hardwareComponent.additionalData.put("slno", util.getStringFromMap(powersupply, "serial-number"));
						hardwareComponent.additionalData.put("model", util.getStringFromMap(powersupply, "model"));
						object.registerComponent(hardwareComponent.id, hardwareComponent);

					}

				}
			}
		}catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(5, e.getMessage());
		}
	}

	/**
	 * Turns each polled entry into zero or more StorageDataCollectionObjects, in pdatas order.
	 * Each element is cast to PolledData inside its own try, so a wrong element type is recorded
	 * as a monitor exception and the loop moves on. Names that match no case in monitordetails add
	 * nothing, so the result can be shorter than pdatas. An empty vector gives an empty list.
	 */
	public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pdatas) {
		List<StorageDataCollectionObject> sdcoList = new ArrayList<>();
		Iterator iter = pdatas.iterator();
		while(iter.hasNext()) {
			try {
				PolledData polledData = (PolledData) iter.next();
				String monitor = polledData.getName();
				monitordetails(monitor, sdcoList);
			}
			catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}}
		return sdcoList;
	}

	/**
	 * Sends one monitor name to its data source. The monitorKey names read the cached
	 * componentStats. The system metrics call the query endpoints. The cache-ratio,
	 * pool-statistics and sensor names use their own caches. The two utilization names fetch fresh
	 * data on every call. Each branch has its own catch and adds at most one object, and a name
	 * outside every case falls through and adds nothing.
	 */
	private void monitordetails(String monitor, List<StorageDataCollectionObject> sdcoList) {
		try {
			switch (monitor) {
			case "Storage_Controller_Status":
			case "Controller_CPUSpeed":
			case "Storage_Controller_Health":
			case "Controller_CPULoad":
			case "Controller_WriteCacheUsage":
			case "StorageAPI_Controller Bytes/sec":
			case "Controller_IOPS":
			case "Controller_Reads":
			case "Controller_Writes":
			case "Controller_Data_Read":
			case "Controller_Data_Written":
			case "Storage_DiskPool_Status":
			case "Storage_DiskPool_Health":
			case "DiskPool Bytes/sec":
			case "DiskGroup_IOPS":
			case "DiskPool_Reads":
			case "DiskPool_Writes":
			case "DiskPool_Data_Read":
			case "DiskPool_Data_Written":
			case "Storage_DISK_Status":
			case "Disk_RPM":
			case "Disk_LifeRemaining":
			case "Disk_TotalData_Transferred":
			case "Disk_Average_Response_Time":
			case "Disk_Temperature":
			case "Storage_DISK_Temperature_Status":
			case "Storage_DISK_Health_Status":
			case "Disk Bytes/sec":
			case "Storage_Disk Throughput":
			case "Disk_Reads":
			case "Disk_Writes":
			case "Disk_Data_Read":
			case "Disk_Data_Written":
			case "Disk_QUEUELENGTH":
			case "Storage_Chassis_Status":
			case "Storage_Chassis_Power":
			case "Storage_Chassis_Health_Status":
			case "Storage_Fan_Status":
			case "Storage_Fan_RPM":
			case "Storage_Fan_Health":
			case "Port Bytes/sec":
			case "Port_IOPS":
			case "Port_Reads":
			case "Port_Writes":
			case "PORT_Data_Read":
			case "PORT_Data_Written":
			case "PORT_queueLength":
			case "PORT_AVG_RESPONSE_TIME":
			case "PORT_AVG_READ_RESPONSE_TIME":
			case "PORT_AVG_WRITE_RESPONSE_TIME":
			case "Storage_Port_Status":
			case "Storage_Port_Health":
			case "Storage_StoragePool_Status":
			case "Storage_Powersupply_Status":
			case "Storage_Powersupply_Health":
			case "Storage_Snapshot_Status":
			case "Storage_Health_Status":
			case "Storage_Volume_Status":
			case "Volume Bytes/sec":
			case "Volume_IOPS":
			case "Volume_Reads":
			case "Volume_Writes":
			case "Volume_Data_Read":
			case "Volume_Data_Written":
			case "Volume_WriteCachePresent":
				try {
					// Fills componentStats only while it is empty, so every later monitor on this
					// instance reads the same stored responses.
					getComponentStats();
					// The fourth monitorKey element, "true" or "false", becomes the flag passed to
					// the constructor.
					StorageDataCollectionObject sdco =new StorageDataCollectionObject(monitor, Boolean.parseBoolean(monitorKey.get(monitor).get(3)+""));
					// A list key missing from componentStats gives null, and size() then throws.
					// The catch below records it, and no object is added for that monitor.
					List componentList = (List) componentStats.get(monitorKey.get(monitor).get(0));
					for(int i = 0 ; i < componentList.size(); i++) {
						Map stats = util.getMapFromList(componentList, i);
						String value =  String.valueOf(monitorKey.get(monitor).get(2));
						if(monitor.equals("StorageAPI_Controller Bytes/sec") || monitor.equals("DiskPool Bytes/sec") || monitor.equals("Disk Bytes/sec") ||
								monitor.equals("Port Bytes/sec") || monitor.equals("Volume Bytes/sec")) {
							// Bytes-per-second fields are divided by 1000 with long division, for
							// example 123456 becomes 123. A non-numeric value throws and drops the
							// whole monitor.
							value = String.valueOf(Long.parseLong(util.getStringFromMap(stats, value))/1000);
							sdco.addMapToList(util.getStringFromMap(stats, String.valueOf(monitorKey.get(monitor).get(1))), value);
						}
						else {
							// Every other monitor passes the field text through unchanged, named
							// by the monitorKey name field.
							sdco.addMapToList(util.getStringFromMap(stats, String.valueOf(monitorKey.get(monitor).get(1))), String.valueOf(util.getStringFromMap(stats, value)));
						}
					}
					
					// Expander ports are not part of the "port" list, so they are appended from a
					// fresh controllers call, each with its own health.
					if(monitor.equals("Storage_Port_Status") || monitor.equals("Storage_Port_Health")) {
						// This GET is not cached, so each of these two monitors costs one extra
						// request per call. Expander port rows are added after the port rows and
						// are named by their durable-id.
						String response = util.sendGET(builder.url + "/api/show/controllers",header, builder.timeout, true);
						if( response != null && !response.isEmpty()) {
							Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
							if( responseMap != null && !responseMap.isEmpty()) {
								List responseList = util.getListFromMap(responseMap, "controllers");
								for( int i = 0 ; i < responseList.size(); i++) {
									Map controller = util.getMapFromList(responseList, i);
									List expanders = util.getListFromMap(controller, "expander-ports");
									if(expanders != null && !expanders.isEmpty()) {
										for( int j = 0 ; j < expanders.size(); j++) {
											Map expander = util.getMapFromList(expanders, j);
											String name = util.getStringFromMap(expander, "durable-id");
											String status = util.getStringFromMap(expander, "status");
											String health = util.getStringFromMap(expander, "health");
											if(monitor.equals("Storage_Port_Status")) {
												sdco.addMapToList(name,status);
											}
											if(monitor.equals("Storage_Port_Health")) {
												sdco.addMapToList(name,health);		
											}
										}
									}
								}

							}
						}

					}
					// Expanders are appended to the controller rows in the same way, also with their
					// own health.
					if(monitor.equals("Storage_Controller_Status") || monitor.equals("Storage_Controller_Health")) {
						// Also a fresh, uncached GET. Expander rows, named by durable-id, are
						// added after the controller rows taken from componentStats.
						String response = util.sendGET(builder.url + "/api/show/controllers",header, builder.timeout, true);
						if( response != null && !response.isEmpty()) {
							Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
							if( responseMap != null && !responseMap.isEmpty()) {
								List responseList = util.getListFromMap(responseMap, "controllers");
								for( int i = 0 ; i < responseList.size(); i++) {
									Map controller = util.getMapFromList(responseList, i);
									List expanders = util.getListFromMap(controller, "expanders");
									if(expanders != null && !expanders.isEmpty()) {
										for( int j = 0 ; j < expanders.size(); j++) {
											Map expander = util.getMapFromList(expanders, j);
											String name = util.getStringFromMap(expander, "durable-id");
											String status = util.getStringFromMap(expander, "status");
											String health = util.getStringFromMap(expander, "health");
											if(monitor.equals("Storage_Controller_Status")) {
												sdco.addMapToList(name,status);
											}
											if(monitor.equals("Storage_Controller_Health")) {
												sdco.addMapToList(name,health);		
											}
										}
									}
								}

							}
						}

					}

					// Added once, after all rows including the added expander rows. An exception
					// anywhere above skips the add.
					sdcoList.add(sdco);
				}
				catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}
			break;
			case "Raid Writes/sec":
			case "Raid_WriteData/sec":
			case "Raid_AVG_WRITE_RESPONSE_TIME":
			case "Raid_Avg_Write_QUEUELENGTH":
			case "Raid_Write_IOCount":
			case "Raid_Writes":
			case "Raid_Reads":
			case "Raid Reads/sec":
			case "Raid_ReadData/sec":
			case "Raid_AVG_READ_RESPONSE_TIME":
			case "Raid_Avg_Read_QUEUELENGTH":
			case "Raid_Read_IOCount":
			case "Raid_Total_Bytes":
			case "Storage Throughput":
			case "RAID_Total_Throughput":
			case "Raid_AVG_RESPONSE_TIME":
					 try {
								// Query metrics use the one-argument constructor, without the flag
								// that the monitorKey branch passes.
								StorageDataCollectionObject sdco =new StorageDataCollectionObject(monitor);
								// The path comes from queryApi by monitor name, so each name in
								// this case list needs an entry there. A missing entry adds the
								// text null to the url.
								String response = util.sendGET(builder.url + queryApi.get(monitor),header, builder.timeout, true);
								if( response != null && !response.isEmpty()) {
									Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
									if( responseMap != null && !responseMap.isEmpty()) {
										List responseList = util.getListFromMap(responseMap, "metrics-query");
										// Only the last entry of metrics-query is used, and its
										// field 01 is the value. It is reported as a single row
										// named builder.moDisplayName.
										Map metrics= util.getMapFromList(responseList, responseList.size()-1);
										sdco.addMapToList(builder.moDisplayName, util.getStringFromMap(metrics, "01"));
									}
								}
								// Added even when the response was empty, which leaves an object
								// with no rows.
								sdcoList.add(sdco);
							}
				            catch (Exception e) {
							out.throwing(e);
							exception.addMonitorException(e.getMessage());
						}
						break;
			//Controller
			case "Controller_HITRATIO":
			case "Controller_ReadCacheHitRatio":
			case "Controller_WriteCacheHitRatio":
			try {
				// Computed on the first call only. Later calls add the same stored object for the
				// monitor.
				getControllerCacheRatio();
				if(controllerCacheRatio != null && controllerCacheRatio.containsKey(monitor)) {
					sdcoList.add(controllerCacheRatio.get(monitor));
				}
			}
			catch(Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}		
			break;

			case "Volume_Cache_Hit_Ratio":
			case "Volume_ReadCacheHitRatio":
			case "Volume_WriteCacheHitRatio":
			try {
				// Works like the controller ratios, but from volume-statistics and keyed by
				// volume-name.
				getVolumeCacheRatio();
				if(volumeCacheRatio != null && volumeCacheRatio.containsKey(monitor)) {
					sdcoList.add(volumeCacheRatio.get(monitor));
				}
			}
			catch(Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}		
			break;


			//Diskgroup
			case "DiskGroup_Utilization":
				// Fetches disk-groups fresh on every call and reports used space as a percentage
				// per group. For example, size-numeric 200 and freespace-numeric 50 give 75.0.
				// Double division by a zero size gives NaN or Infinity instead of throwing.
				try {
					String response = util.sendGET(builder.url + "/api/show/disk-groups", header,
							builder.timeout, true);
					StorageDataCollectionObject sdco =new StorageDataCollectionObject(monitor);
					if(response != null && !response.isEmpty()) {
						Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
						if(responseMap != null && !responseMap.isEmpty()) {
							List responseList = util.getListFromMap(responseMap, "disk-groups");
							for(int i=0;i<responseList.size();i++) {
								Map diskgroup = util.getMapFromList(responseList, i);
								Double totalcapacity=Double.parseDouble(util.getStringFromMap(diskgroup, "size-numeric"));
								Double usedcapacity=Double.parseDouble(util.getStringFromMap(diskgroup, "size-numeric")) - Double.parseDouble(util.getStringFromMap(diskgroup, "freespace-numeric"));
								String usage = String.valueOf(usedcapacity*100/totalcapacity);
								sdco.addMapToList(util.getStringFromMap(diskgroup, "name"), usage);
							}
							// Added only when the response parsed to a non-empty map, so an empty
							// response adds nothing.
							sdcoList.add(sdco);
						}
					}

				} catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}
				break;
			case "Storagepool_Utilization":
				try {
					String response = util.sendGET(builder.url + "/api/show/pools",header, builder.timeout, true);
					// The same array-key rename as in modelPool, applied before parsing.
					if(response != null && response.contains("\"disk-groups\"")) {
						response = response.replace("\"disk-groups\":[", "\"disk-groups-list\":[");
					}
					StorageDataCollectionObject sdco =new StorageDataCollectionObject(monitor);
					if(response != null && !response.isEmpty()) 
					{
						Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
						if(responseMap != null && !responseMap.isEmpty()) {
							List responseList = util.getListFromMap(responseMap, "pools");
							for(int i=0;i<responseList.size();i++) {
								Map pool = util.getMapFromList(responseList, i);
								// Block counts are used directly because blocksize cancels out of
								// the ratio. For example, total 1000 and available 400 give 60.0.
								Double totalcapacity=Double.parseDouble(util.getStringFromMap(pool, "total-size-numeric"));
								Double usedcapacity=Double.parseDouble(util.getStringFromMap(pool, "total-size-numeric")) - Double.parseDouble(util.getStringFromMap(pool, "total-avail-numeric"));
								String usage = String.valueOf(usedcapacity*100/totalcapacity);
								sdco.addMapToList(util.getStringFromMap(pool, "name"), usage);
							}
							sdcoList.add(sdco);
						}
					}
				} catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}
				break;
			
			case "StoragePool_Reads":
			case "StoragePool_Writes":
			case "DATAREAD_STORAGEPOOL":
			case "DATAWRITTEN_STORAGEPOOL":
			case "IOPS_STORAGEPOOL":
			case "STORAGEPOOL_Throughput_BPS":
			case "StoragePool_AVG_RESPONSE_TIME":
			case "StoragePool_AVG_READ_RESPONSE_TIME":
			case "StoragePool_AVG_WRITE_RESPONSE_TIME":
				try {
					// Fills all nine pool statistics with one request the first time, then adds
					// the stored object for this name.
					getPoolStats();
					if(poolStats != null && poolStats.containsKey(monitor)) {
						sdcoList.add(poolStats.get(monitor));
					}
				}
				catch(Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}		
				break;
				
			case "Storage_Voltage_Sensor_Status":
			case "Storage_Temperature_Sensor_Status":
			case "Storage_Current_Sensor_Status":
			case "Storage_Charge_Sensor_Status":
			case "Storage_Capacitance_Sensor_Status":
			case "Storage_Resistance_Sensor_Status":
			case "Storage_Temperature_Sensor_Value":
			case "Storage_Voltage_Sensor_Value":
			case "Storage_Current_Sensor_Value":
			case "Storage_Charge_Sensor_Value":
			case "Storage_Capacitance_Sensor_Value":
			case "Storage_Resistance_Sensor_Value":
				try {
					// One sensor-status request fills all twelve sensor monitors the first time.
					// Later calls add the stored object.
					getHardwareStats();
					if(hardwareStats != null && hardwareStats.containsKey(monitor)) {
						sdcoList.add(hardwareStats.get(monitor));
					}
				}
				catch(Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}		
				break;

			}

		}catch(Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
	}

	/**
	 * Fetches sensor-status once and splits the sensors by sensor-type into a status object and a
	 * value object for each of six types, stored in hardwareStats. Status objects pass false as
	 * the flag, and value objects use the one-argument constructor. Sensors of any other type are
	 * left out. The map is filled only after the loop, so a failure partway leaves it empty and
	 * the next call tries again.
	 */
	private void getHardwareStats() throws Exception {
		if(hardwareStats != null && hardwareStats.isEmpty()) {
			String response = util.sendGET(builder.url+"/api/show/sensor-status", header, builder.timeout, true);
			if(response != null && !response.isEmpty()) {
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null && !responseMap.isEmpty()) {
					List sensorsList = util.getListFromMap(responseMap, "sensors");
					StorageDataCollectionObject tempstatus = new StorageDataCollectionObject("Storage_Temperature_Sensor_Status", false);
					StorageDataCollectionObject voltstatus = new StorageDataCollectionObject("Storage_Voltage_Sensor_Status", false);
					StorageDataCollectionObject currentstatus = new StorageDataCollectionObject("Storage_Current_Sensor_Status", false);
					StorageDataCollectionObject chargestatus = new StorageDataCollectionObject("Storage_Charge_Sensor_Status", false);
					StorageDataCollectionObject capacitancestatus = new StorageDataCollectionObject("Storage_Capacitance_Sensor_Status", false);
					StorageDataCollectionObject resistancestatus = new StorageDataCollectionObject("Storage_Resistance_Sensor_Status", false);
					StorageDataCollectionObject tempvalue = new StorageDataCollectionObject("Storage_Temperature_Sensor_Value");
					StorageDataCollectionObject voltvalue = new StorageDataCollectionObject("Storage_Voltage_Sensor_Value");
					StorageDataCollectionObject currentvalue = new StorageDataCollectionObject("Storage_Current_Sensor_Value");
					StorageDataCollectionObject chargevalue = new StorageDataCollectionObject("Storage_Charge_Sensor_Value");
					StorageDataCollectionObject capacitancevalue = new StorageDataCollectionObject("Storage_Capacitance_Sensor_Value");
					StorageDataCollectionObject resistancevalue = new StorageDataCollectionObject("Storage_Resistance_Sensor_Value");
					for( int i = 0 ; i < sensorsList.size(); i++) {
						Map sensorsMap =  util.getMapFromList(sensorsList, i);
						String name = util.getStringFromMap(sensorsMap, "durable-id");
						String type = util.getStringFromMap(sensorsMap, "sensor-type");
						// Strips unit text, so "25 C" becomes "25", "80%" becomes "80" and "3
						// Farads" becomes "3". Units not in this chain stay in the value. replace
						// removes each of these substrings wherever it occurs.
						String value = util.getStringFromMap(sensorsMap, "value").replace("%", "").replace(" Ohms", "").replace(" Farads", "").replace(" C", "");
						String status = util.getStringFromMap(sensorsMap, "status");
						if(type.equals("Temperature")) {
							tempstatus.addMapToList(name, status);
							tempvalue.addMapToList(name, value);
						}
						else if(type.equals("Voltage")) {
							voltstatus.addMapToList(name, status);
							voltvalue.addMapToList(name, value);
						}
						else if(type.equals("Current")) {
							currentstatus.addMapToList(name, status);
							currentvalue.addMapToList(name, value);
						}
						else if(type.equals("Charge Capacity")) {
							chargestatus.addMapToList(name, status);
							chargevalue.addMapToList(name, value);
						}
						else if(type.equals("Capacitance")) {
							capacitancestatus.addMapToList(name, status);
							capacitancevalue.addMapToList(name, value);
						}
						else if(type.equals("Resistance")) {
							resistancestatus.addMapToList(name, status);
							resistancevalue.addMapToList(name, value);
						}
					}
					// Stored after every sensor has been read. The keys are the monitor names
					// monitordetails looks up.
					this.hardwareStats.put("Storage_Temperature_Sensor_Status", tempstatus);
					this.hardwareStats.put("Storage_Temperature_Sensor_Value", tempvalue);
					this.hardwareStats.put("Storage_Voltage_Sensor_Status", voltstatus);
					this.hardwareStats.put("Storage_Voltage_Sensor_Value", voltvalue);
					this.hardwareStats.put("Storage_Charge_Sensor_Status", chargestatus);
					this.hardwareStats.put("Storage_Charge_Sensor_Value", chargevalue);
					this.hardwareStats.put("Storage_Capacitance_Sensor_Status", capacitancestatus);
					this.hardwareStats.put("Storage_Capacitance_Sensor_Value", capacitancevalue);
					this.hardwareStats.put("Storage_Resistance_Sensor_Status", resistancestatus);
					this.hardwareStats.put("Storage_Resistance_Sensor_Value", resistancevalue);
					this.hardwareStats.put("Storage_Current_Sensor_Status", currentstatus);
					this.hardwareStats.put("Storage_Current_Sensor_Value", currentvalue);
				}
			}
		}

	}

	/**
	 * Fetches controller-statistics once and computes integer hit percentages per controller
	 * durable-id: read, write, and both together. For example, read hits 300 and misses 100 give
	 * 75, write 50 and 50 give 50, and together 350 of 500 give 70. Long division truncates, so 2
	 * of 3 gives 66.
	 */
	private void getControllerCacheRatio() throws Exception {
		if(controllerCacheRatio != null && controllerCacheRatio.isEmpty()) {
			String response = util.sendGET(builder.url + "/api/show/controller-statistics", header, builder.timeout, true);
			StorageDataCollectionObject writeCacheRatio = new StorageDataCollectionObject("Controller_WriteCacheHitRatio");
			StorageDataCollectionObject readCacheRatio = new StorageDataCollectionObject("Controller_ReadCacheHitRatio");
			StorageDataCollectionObject cacheRatio = new StorageDataCollectionObject("Controller_HITRATIO");
			if(response != null) {
				Map responseMap =  apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null) {
					List controllerList = util.getListFromMap(responseMap, "controller-statistics");
					for( int i = 0; i<controllerList.size(); i++) {
						Map stats = util.getMapFromList(controllerList, i);
						Long readcachehits = Long.valueOf(util.getStringFromMap(stats, "read-cache-hits"));
						Long readcachemisses = Long.valueOf(util.getStringFromMap(stats, "read-cache-misses"));
						Long writecachehits = Long.valueOf(util.getStringFromMap(stats, "write-cache-hits"));
						Long writecachemisses = Long.valueOf(util.getStringFromMap(stats, "write-cache-misses"));
						// A controller with no reads at all gets no read row instead of dividing
						// by zero. The write and combined checks below work the same way.
						if((readcachehits+readcachemisses)!=0) {
							readCacheRatio.addMapToList(util.getStringFromMap(stats,"durable-id"),Integer.valueOf((int) (readcachehits * 100L / (readcachehits + readcachemisses))));
						}
						if((writecachehits+writecachemisses)!=0) {
							writeCacheRatio.addMapToList(util.getStringFromMap(stats,"durable-id"),Integer.valueOf((int) (writecachehits * 100L / (writecachehits + writecachemisses))));
						}
						if((readcachehits+readcachemisses+writecachehits+writecachemisses)!=0) {
							cacheRatio.addMapToList(util.getStringFromMap(stats,"durable-id"),Integer.valueOf((int) ((readcachehits+writecachehits) * 100L / (readcachehits + readcachemisses+writecachehits + writecachemisses))));
						}
					}

					// Stored only after the loop, so a parse error on any controller leaves the
					// map empty and the next call fetches again.
					controllerCacheRatio.put("Controller_ReadCacheHitRatio", readCacheRatio);
					controllerCacheRatio.put("Controller_WriteCacheHitRatio", writeCacheRatio);
					controllerCacheRatio.put("Controller_HITRATIO", cacheRatio);

				}
			}
		}
	}


	/**
	 * Works like getControllerCacheRatio, but over volume-statistics. Rows are named by
	 * volume-name and skipped when their hit and miss counts sum to zero. For example, read hits
	 * 90 and misses 10 give 90.
	 */
	private void getVolumeCacheRatio() throws Exception {
		if(volumeCacheRatio != null && volumeCacheRatio.isEmpty()) {
			String response = util.sendGET(builder.url + "/api/show/volume-statistics", header, builder.timeout, true);
			StorageDataCollectionObject writeCacheRatio = new StorageDataCollectionObject("Volume_WriteCacheHitRatio");
			StorageDataCollectionObject readCacheRatio = new StorageDataCollectionObject("Volume_ReadCacheHitRatio");
			StorageDataCollectionObject cacheRatio = new StorageDataCollectionObject("Volume_Cache_Hit_Ratio");
			if(response != null) {
				Map responseMap =  apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null) {
					List volumeList = util.getListFromMap(responseMap, "volume-statistics");
					for( int i = 0; i<volumeList.size(); i++) {
						Map stats = util.getMapFromList(volumeList, i);
						Long readcachehits = Long.valueOf(util.getStringFromMap(stats, "read-cache-hits"));
						Long readcachemisses = Long.valueOf(util.getStringFromMap(stats, "read-cache-misses"));
						Long writecachehits = Long.valueOf(util.getStringFromMap(stats, "write-cache-hits"));
						Long writecachemisses = Long.valueOf(util.getStringFromMap(stats, "write-cache-misses"));
						if((readcachehits+readcachemisses)!=0) {
							readCacheRatio.addMapToList(util.getStringFromMap(stats,"volume-name"),Integer.valueOf((int) (readcachehits * 100L / (readcachehits + readcachemisses))));
						}
						if((writecachehits+writecachemisses)!=0) {
							writeCacheRatio.addMapToList(util.getStringFromMap(stats,"volume-name"),Integer.valueOf((int) (writecachehits * 100L / (writecachehits + writecachemisses))));
						}
						if((readcachehits+readcachemisses+writecachehits+writecachemisses)!=0) {
							cacheRatio.addMapToList(util.getStringFromMap(stats,"volume-name"),Integer.valueOf((int) ((readcachehits+writecachehits) * 100L / (readcachehits + readcachemisses+writecachehits + writecachemisses))));
						}
					}

					volumeCacheRatio.put("Volume_ReadCacheHitRatio", readCacheRatio);
					volumeCacheRatio.put("Volume_WriteCacheHitRatio", writeCacheRatio);
					volumeCacheRatio.put("Volume_Cache_Hit_Ratio", cacheRatio);

				}
			}
		}
	}

	
	
	//pool

	
	private void getPoolStats() throws Exception {
		// Fetches pool-statistics once and builds nine objects, one per metric, each with a row
		// per pool named by the pool field. Values are passed through as text with no scaling,
		// unlike the Bytes/sec monitors, which divide by 1000.
		if(this.poolStats != null && this.poolStats.isEmpty()) {
			String response = util.sendGET(builder.url+"/api/show/pool-statistics",header, builder.timeout, true);
			StorageDataCollectionObject poolReads = new StorageDataCollectionObject("StoragePool_Reads");
			StorageDataCollectionObject poolWrites = new StorageDataCollectionObject("StoragePool_Writes");
			StorageDataCollectionObject poolDataRead = new StorageDataCollectionObject("DATAREAD_STORAGEPOOL");
			StorageDataCollectionObject poolDataWritten = new StorageDataCollectionObject("DATAWRITTEN_STORAGEPOOL");
			StorageDataCollectionObject poolBytesPerSecond = new StorageDataCollectionObject("STORAGEPOOL_Throughput_BPS");
			StorageDataCollectionObject poolIops = new StorageDataCollectionObject("IOPS_STORAGEPOOL");
			StorageDataCollectionObject poolAvgResponseTime = new StorageDataCollectionObject("StoragePool_AVG_RESPONSE_TIME");
			StorageDataCollectionObject poolAvgReadResponseTime = new StorageDataCollectionObject("StoragePool_AVG_READ_RESPONSE_TIME");
			StorageDataCollectionObject poolAvgWriteResponseTime = new StorageDataCollectionObject("StoragePool_AVG_WRITE_RESPONSE_TIME");

			if(response != null) {
				Map responseMap =  apiUtil.JSONObjectToMap(new JSONObject(response));
				if(responseMap != null) {
					List pools = util.getListFromMap(responseMap, "pool-statistics");
					for( int i = 0 ; i < pools.size(); i++) {
						Map pool =  util.getMapFromList(pools, i);
						String poolName = util.getStringFromMap(pool, "pool");
						List resettableStats = util.getListFromMap(pool, "resettable-statistics");
						// Only the first resettable-statistics entry of each pool is read.
						Map poolStat = util.getMapFromList(resettableStats, 0);
						poolReads.addMapToList(poolName, util.getStringFromMap(poolStat, "number-of-reads"));
						poolWrites.addMapToList(poolName, util.getStringFromMap(poolStat, "number-of-writes"));
						poolDataRead.addMapToList(poolName, util.getStringFromMap(poolStat, "data-read-numeric")); 
						poolDataWritten.addMapToList(poolName, util.getStringFromMap(poolStat, "data-written-numeric")); 
						poolBytesPerSecond.addMapToList(poolName, util.getStringFromMap(poolStat, "bytes-per-second-numeric"));
						poolIops.addMapToList(poolName, util.getStringFromMap(poolStat, "iops"));
						poolAvgResponseTime.addMapToList(poolName, util.getStringFromMap(poolStat, "avg-rsp-time"));
						poolAvgReadResponseTime.addMapToList(poolName, util.getStringFromMap(poolStat, "avg-read-rsp-time"));
						poolAvgWriteResponseTime.addMapToList(poolName, util.getStringFromMap(poolStat, "avg-write-rsp-time"));

					}
					// Stored only after every pool has been read, so a failure partway leaves
					// poolStats empty and the next call fetches again.
					this.poolStats.put("StoragePool_Reads", poolReads); 
					this.poolStats.put("StoragePool_Writes", poolWrites);
					this.poolStats.put("DATAREAD_STORAGEPOOL", poolDataRead);
					this.poolStats.put("DATAWRITTEN_STORAGEPOOL", poolDataWritten);
					this.poolStats.put("STORAGEPOOL_Throughput_BPS", poolBytesPerSecond);
					this.poolStats.put("IOPS_STORAGEPOOL", poolIops);
					this.poolStats.put("StoragePool_AVG_RESPONSE_TIME", poolAvgResponseTime);
					this.poolStats.put("StoragePool_AVG_READ_RESPONSE_TIME", poolAvgReadResponseTime);
					this.poolStats.put("StoragePool_AVG_WRITE_RESPONSE_TIME", poolAvgWriteResponseTime);

				}
			}
		}
	}


	/**
	 * Loads every msaApi endpoint into one flat map of top-level response keys. The first monitor
	 * on an instance costs one request per path, and later monitors cost none. Once any key has
	 * been stored, later calls skip the fetch.
	 */
	private void getComponentStats() throws Exception {
		if(componentStats != null && componentStats.isEmpty()) {
			for( int i = 0 ; i < this.msaApi.length ; i++) {
				String response =util.sendGET(builder.url + this.msaApi[i],header, builder.timeout, true);
				// A call that gave no answer (sendGET records why) is skipped, so the other calls
				// still fill the map.
				if(response == null || response.isEmpty()) {
					continue;
				}
				// The same rename as in modelPool, so the pools response parses here too.
				if(this.msaApi[i].equals("/api/show/pools") && response.contains("\"disk-groups\"")) {
					response = response.replace("\"disk-groups\":[", "\"disk-groups-list\":[");
				}
				// putAll copies top-level keys only. If two endpoints return the same top-level
				// key, the later one in msaApi order replaces the earlier one.
				componentStats.putAll(apiUtil.JSONObjectToMap(new JSONObject(response)));
			}
		}
	}

	/**
	 * Maps a sensor-type to a hardware type code. Temperature gives 4, Voltage and Current give 5,
	 * and Charge Capacity, Capacitance and Resistance give 6. Null, empty, Unknown Type and any
	 * other value keep the starting 1.
	 */
	private long getHardwareType(String sensorType) {
		long type = 1L;
		if(sensorType != null && !sensorType.isEmpty()) {
			switch(sensorType) {
			case "Temperature":
				type = 4L;
				break;
			case "Voltage":
			case "Current":
				type = 5L;
				break;
			case "Charge Capacity":
			case "Capacitance":
			case "Resistance":
				type = 6L;
				break;
			case "Unknown Type":
				type = 1L;
				break;
			}
		}
		return type;
	}

	/**
	 * Per-instance monitor caches. Each get method fills its map only while the map is empty, and
	 * no method of this class empties them, so one instance reports the same figures on every
	 * later poll.
	 */
	Map<String, StorageDataCollectionObject> controllerCacheRatio = new HashMap<>();
	Map<String, StorageDataCollectionObject> volumeCacheRatio = new HashMap<>();
	Map<String, StorageDataCollectionObject> hardwareStats = new HashMap<>();
	Map<String, StorageDataCollectionObject> poolStats = new HashMap<>();
	/**
	 * Raw top-level keys from every msaApi response, filled by getComponentStats and read through
	 * the first element of monitorKey.
	 */
	Map componentStats = new HashMap<>();
	/**
	 * Maps a port's target-id to the port name. modelPort writes it and modelInitiator reads it
	 * within one modelRaid pass.
	 */
	Map<String, String> portInitiatorMapping = new HashMap<>();
	
	/**
	 * System-wide metric query paths, one for each name in the query branch of monitordetails. The
	 * branch reads only the last metrics-query entry of each response.
	 */
	private static Map<String, String> queryApi = new HashMap<String, String>() {{
		put("Raid Writes/sec","/api/query/metrics/system.write-iops");
		put("Raid_WriteData/sec","/api/query/metrics/system.write-bytes-per-second");
		put("Raid_AVG_WRITE_RESPONSE_TIME","/api/query/metrics/system.write-avg-response-time");
		put("Raid_Avg_Write_QUEUELENGTH","/api/query/metrics/system.write-avg-queue-depth");
		put("Raid_Write_IOCount","/api/query/metrics/system.write-io-count");
		put("Raid_Writes","/api/query/metrics/system.write-num-bytes");
		put("Raid_Reads","/api/query/metrics/system.read-num-bytes");
		put("Raid Reads/sec","/api/query/metrics/system.read-iops");
		put("Raid_ReadData/sec","/api/query/metrics/system.read-bytes-per-second");
		put("Raid_AVG_READ_RESPONSE_TIME","/api/query/metrics/system.read-avg-response-time");
		put("Raid_Avg_Read_QUEUELENGTH","/api/query/metrics/system.read-avg-queue-depth");
		put("Raid_Read_IOCount","/api/query/metrics/system.read-io-count");
		put("Raid_Total_Bytes","/api/query/metrics/system.total-num-bytes");
		put("Storage Throughput","/api/query/metrics/system.total-iops");
		put("RAID_Total_Throughput","/api/query/metrics/system.total-bytes-per-second");
		put("Raid_AVG_RESPONSE_TIME","/api/query/metrics/system.total-avg-response-time");
		
		
	}};

}
