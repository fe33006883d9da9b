/*
 * Reads a storage appliance's REST API and turns the replies into storage components for
 * inventory, or into status and performance values for polling. The constructor sets credential
 * headers. authenticateSession swaps them for a session header, which every later request sends,
 * and closeConnection ends that session. modelRaid fetches system, pool, chassis, LUN and
 * filesystem data and registers each item as a component; for each chassis it also fetches disks,
 * memory, power supplies, fans and service processors. getPerformanceMonitors switches the same
 * fetchers into a status-only mode that fills componentIdToStatusMap, and reads other monitors
 * from analytics datasets; the fetchers record failures in the shared StorageException instead of
 * throwing.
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
import com.me.opstor.framework.component.FileSystemComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.LunComponent;
import com.me.opstor.framework.component.MemoryComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.StorageStatusSummary;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.status.StorageComponentStatus;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.json.JSONObject;

/**
 * An instance keeps state across calls: status mode and the status cache are never reset. So
 * modelRaid builds components only if it runs before getPerformanceMonitors on the same instance.
 */
public class OracleZFSStorageApiUtil {

	/**
	 * Folds component statuses into StorageStatusSummary objects, using the model id parsed in the
	 * constructor.
	 */
	private StorageComponentStatus scs = null;
	/**
	 * Error collector supplied by the caller. Fetch failures are recorded here as critical,
	 * parser, minor or monitor entries rather than propagated.
	 */
	private StorageException exception = null;
	private StorageAPIUtil storageAPIUtil = null;
	private StorageInstanceBuilder builder = null;
	private SANLogger out = new SANLogger(OracleZFSStorageApiUtil.class.getName());
	private APIUtil apiUtil = null;
	/**
	 * Status cache keyed by category (storagePools, luns, chassis, DISK_Health_Status,
	 * DISK_Online_Status, memory, powersupply, fan). Each category maps a component name to its
	 * status string; once a category is present it is answered from here for the rest of the
	 * instance's life.
	 */
	private Map<String, Map<String, String>> componentIdToStatusMap = new HashMap<>();
	/**
	 * Component holder used while in status mode; getPerformanceMonitors replaces it on each call.
	 */
	private StorageObject storageObject = null;
	/**
	 * Set to true by getPerformanceMonitors and never set back. While true, the pool, LUN,
	 * chassis, disk, memory, power-supply and fan fetchers record statuses and skip building
	 * components.
	 */
	private boolean isStatusUpdate = false;

	/**
	 * builder.modelId must parse as an int, or construction fails with NumberFormatException.
	 * testConnection returns false until authenticateSession has stored a session token.
	 */
	public OracleZFSStorageApiUtil(StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageApiUtil) throws Exception {
		this.builder = builder;
		this.exception = exception;
		this.storageAPIUtil = storageApiUtil;
		Properties requestHeader = new Properties(); 
		requestHeader.setProperty("X-Auth-User", builder.deviceProps.getProperty("username"));
		requestHeader.setProperty("X-Auth-Key",  builder.deviceProps.getProperty("password"));
		requestHeader.setProperty("Content-Type", "application/json");
		this.builder.requestHeader = requestHeader;
		this.builder.urlPrefix = "/api";
		apiUtil = APIUtil.getInstance();
		scs = new StorageComponentStatus(Integer.parseInt(builder.modelId));
		// storageAPIUtil gets a reference to this same builder, so later changes to its headers
		// and token are visible through it.
		storageAPIUtil.builder = this.builder;
		this.builder.headersMap = new HashMap<>();

	}

	public boolean testConnection() throws Exception {
		if (builder.sessionToken == null || builder.sessionToken.isEmpty()) {
			return false;
		}
		// Checks the session with a GET on the access endpoint. A JSON body with a services key
		// counts as success, and anything else as failure; a non-JSON body makes the JSONObject
		// constructor throw to the caller.
		String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/access/v2", builder.requestHeader, builder.timeout, null);
		if(response == null || response.isEmpty()) {
			out.info("testConnection || session token is null or empty");
			return false;
		}
		JSONObject jsonObject = new JSONObject(response);
		if (jsonObject.has("services")) {
			out.info("testConnection || response : " + response);
			return true;
		}
		return false;
	}

	public void authenticateSession() throws Exception {
		List<String> headerKeys = new ArrayList<String>();
		headerKeys.add("X-Auth-Session");
		String response = storageAPIUtil.sendPOST(builder.url + builder.urlPrefix + "/access/v2", builder.requestHeader, builder.timeout, null, null, true, builder, headerKeys);
		out.info("OracleZFSStorageApiUtil Response: "+response);
		// headersMap is filled by sendPOST with the response headers listed in headerKeys, a
		// missing one as a null entry. The constructor resets it to an empty map.
		if (builder.headersMap.get("X-Auth-Session") != null) {
			builder.sessionToken = builder.headersMap.get("X-Auth-Session").getValue();
			// Replaces the credential headers entirely, so later requests carry only the session
			// token and content type. If no token came back, the credential headers stay in place.
			Properties requestHeader = new Properties();
			requestHeader.setProperty("X-Auth-Session", builder.sessionToken);
			requestHeader.setProperty("Content-Type", "application/json");
			builder.requestHeader = requestHeader;
		} else {
			out.info("OracleZFSStorageApiUtil: Session token not present in header.");
		}
	}

	public void closeConnection() {
		// Nothing is sent when no session was established.
		if (builder.sessionToken != null && !builder.sessionToken.isEmpty()) {
			try {
				storageAPIUtil.sendDelete(builder.url + builder.urlPrefix + "/access/v2", builder.requestHeader, null, builder.timeout, null, true, null, null, null);
			} catch (Exception ex) {
				// A failed logout is logged and recorded as minor exception 1001, not rethrown, so
				// closing never throws.
				out.throwing(ex);
				exception.addMinorException(1001, ex.getMessage());
			}
		}
	}

	/**
	 * Order matters. The RAID component is created first because pool parsing adds capacities to
	 * it, and the chassis step, which reaches the disks, adds raw capacity and the disk count.
	 * Each step catches its own errors, so a failed pool request still lets the chassis, LUN and
	 * filesystem data be modelled, and the returned object holds whatever succeeded.
	 */
	public StorageObject modelRaid() throws Exception {
		StorageObject object = new StorageObject(builder, exception);
		RaidComponent raidInfo = new RaidComponent();
		getRaidDetails(object, raidInfo);
		getPoolDetails(object, raidInfo);
		getEnclosureDetails(object, raidInfo);
		getLunDetails(object);
		getFilesystemsDetails(object);
		return object;
	}

	/**
	 * The node name from the version resource becomes both the name and the id of the RAID
	 * component. A failure here is recorded as a critical exception, the only critical one this
	 * class raises.
	 */
	private void getRaidDetails(StorageObject object, RaidComponent raidInfo) {
		try {
			String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/system/v2/version", builder.requestHeader, builder.timeout, null);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			Map systemDetails = (Map) responseMap.get("version");
			raidInfo.serialNumber = storageAPIUtil.getStringFromMap(systemDetails, "csn");
			raidInfo.version = storageAPIUtil.getStringFromMap(systemDetails, "version");
			raidInfo.model = storageAPIUtil.getStringFromMap(systemDetails, "mkt_product");
			raidInfo.manufacturer = "Oracle";
			raidInfo.vendor = raidInfo.manufacturer;
			raidInfo.name = storageAPIUtil.getStringFromMap(systemDetails, "nodename");
			raidInfo.additionalData = new HashMap<>();
			raidInfo.additionalData.put("install_time", storageAPIUtil.getStringFromMap(systemDetails, "install_time"));
			raidInfo.additionalData.put("os_version", storageAPIUtil.getStringFromMap(systemDetails, "os_version"));
			raidInfo.additionalData.put("part_number", storageAPIUtil.getStringFromMap(systemDetails, "part"));
			raidInfo.additionalData.put("product_id", storageAPIUtil.getStringFromMap(systemDetails, "urn"));
			raidInfo.id = raidInfo.name;
			object.registerComponent(raidInfo.id, raidInfo);
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(raidInfo.getComponentType(), e.getMessage());
		}
	}

	/**
	 * In status mode raidComponent may be null, because monitordetails passes null. The status
	 * branch continues before any use of it.
	 */
	private void getPoolDetails(StorageObject object, RaidComponent raidComponent) {
		try {
			String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/storage/v2" + "/pools", builder.requestHeader, builder.timeout, null);
			StorageStatusSummary poolStatus = object.getStorageStatusSummaryObject(8, null);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap.containsKey("pools")) {
				List<Map> poolList = storageAPIUtil.getListFromMap(responseMap, "pools");
				for (Map memberObj : poolList) {
					String poolName = storageAPIUtil.getStringFromMap(memberObj, "name");
					String status = storageAPIUtil.getStringFromMap(memberObj, "status");
					if (isStatusUpdate) {
						addIntoComponentIdStatusMap("storagePools", poolName, status);
						continue;
					}
					StoragePoolComponent storagePool = new StoragePoolComponent();
					storagePool.id = poolName;
					storagePool.name = poolName;
					Map usage = storageAPIUtil.getMapFromMap(memberObj, "usage");
					// Capacities are set only when the pool reports a non-empty usage map. Total
					// is available plus usage_total, e.g. 600 and 400 give 1000, and all three
					// values feed the RAID totals.
					if(usage.size() > 0) {
						storagePool.freeCapacity = storageAPIUtil.getStringFromMap(usage, "available");
						// A non-numeric capacity throws out of the loop, so the remaining pools
						// are skipped and parser exception 8 is recorded.
						raidComponent.updateFreeCapacity(Long.parseLong(storagePool.freeCapacity));
						storagePool.usedCapacity = storageAPIUtil.getStringFromMap(usage, "usage_total");
						raidComponent.updateUsedCapacity(Long.parseLong(storagePool.usedCapacity));
						storagePool.totalCapacity = Long.parseLong(storagePool.freeCapacity) + Long.parseLong(storagePool.usedCapacity) + ""; 
						raidComponent.updateConfiguredCapacity(Long.parseLong(storagePool.totalCapacity));
					}

					storagePool.additionalData = new HashMap<>();
					storagePool.additionalData.put("SerialNumber", storageAPIUtil.getStringFromMap(memberObj, "asn"));
					storagePool.additionalData.put("Owner", storageAPIUtil.getStringFromMap(memberObj, "owner"));
					storagePool.additionalData.put("status", status);
					// Each modelled pool's status is folded into the pool summary fetched before
					// the loop.
					scs.setComponentStatus(poolStatus, status);
					object.registerComponent(storagePool.id, storagePool);
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(8, e.getMessage());
		}
	}

	private void getFilesystemsDetails(StorageObject object) {
		try {
			String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/storage/v2" + "/filesystems", builder.requestHeader, builder.timeout, null);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap.containsKey("filesystems")) {
				List<Map> filesystemList = storageAPIUtil.getListFromMap(responseMap, "filesystems");
				// A parse failure on any filesystem ends the loop for the rest and is recorded as
				// parser exception 17. This fetcher has no status-mode branch.
				for (Map memberObj : filesystemList) {
					FileSystemComponent fileSystemComponent = new FileSystemComponent();
					fileSystemComponent.id = storageAPIUtil.getStringFromMap(memberObj, "id");
					fileSystemComponent.name = storageAPIUtil.getStringFromMap(memberObj, "name");
					String spaceUnusedRes = storageAPIUtil.getStringFromMap(memberObj, "space_unused_res");
					// Free space is space_data plus space_unused_res, and used is space_total
					// minus that sum. For example, total 1000, data 300 and unused reservation 100
					// give free 400 and used 600.
					fileSystemComponent.freeCapacity = Long.parseLong(storageAPIUtil.getStringFromMap(memberObj, "space_data")) + Long.parseLong(spaceUnusedRes) + "";
					fileSystemComponent.totalCapacity = storageAPIUtil.getStringFromMap(memberObj, "space_total");
					fileSystemComponent.usedCapacity = Long.parseLong(fileSystemComponent.totalCapacity) - Long.parseLong(fileSystemComponent.freeCapacity) + "";
					fileSystemComponent.additionalData = new HashMap<>();
					fileSystemComponent.additionalData.put("pool", storageAPIUtil.getStringFromMap(memberObj, "pool"));
					fileSystemComponent.additionalData.put("project", storageAPIUtil.getStringFromMap(memberObj, "project"));
					fileSystemComponent.additionalData.put("mountpoint", storageAPIUtil.getStringFromMap(memberObj, "mountpoint"));
					fileSystemComponent.additionalData.put("canonical_name", storageAPIUtil.getStringFromMap(memberObj, "canonical_name"));
					fileSystemComponent.additionalData.put("quota", storageAPIUtil.getStringFromMap(memberObj, "quota"));
					fileSystemComponent.additionalData.put("reservation", storageAPIUtil.getStringFromMap(memberObj, "reservation"));
					object.registerComponent(fileSystemComponent.id, fileSystemComponent);
				}
			}

		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(17, e.getMessage());
		}


	}

	private void getLunDetails(StorageObject object) {
		try {
			String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/storage/v2" + "/luns", builder.requestHeader, builder.timeout, null);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap.containsKey("luns")) {
				List<Map> lunList = storageAPIUtil.getListFromMap(responseMap, "luns");
				for (Map memberObj : lunList) {
					String lunName = storageAPIUtil.getStringFromMap(memberObj, "name");
					String status = storageAPIUtil.getStringFromMap(memberObj, "status");
					if (isStatusUpdate) {
						// Status is keyed by LUN name, while the modelled component is registered
						// under its id, so the two views use different keys.
						addIntoComponentIdStatusMap("luns", lunName, status);
						continue;
					}
					LunComponent lun = new LunComponent();
					lun.id = storageAPIUtil.getStringFromMap(memberObj, "id");
					lun.name = lunName;
					lun.freeCapacity = storageAPIUtil.getStringFromMap(memberObj, "space_data"); 
					lun.configuredCapacity = storageAPIUtil.getStringFromMap(memberObj, "space_total");
					// Free is space_data, configured is space_total, and used is their difference,
					// e.g. 500 total and 120 data give 380 used. A non-numeric value ends the loop
					// with parser exception 15.
					lun.usedCapacity = Long.parseLong(lun.configuredCapacity) - Long.parseLong(lun.freeCapacity) + "";
					lun.parentName = storageAPIUtil.getStringFromMap(memberObj, "pool");
					lun.healthstatus = status;
					lun.additionalData = new HashMap<>();
					lun.additionalData.put("pool", lun.parentName);
					lun.additionalData.put("project", storageAPIUtil.getStringFromMap(memberObj, "project"));
					lun.additionalData.put("compressratio", storageAPIUtil.getStringFromMap(memberObj, "compressratio"));
					lun.additionalData.put("lunguid", storageAPIUtil.getStringFromMap(memberObj, "lunguid"));
					lun.additionalData.put("volsize", storageAPIUtil.getStringFromMap(memberObj, "volsize"));
					lun.additionalData.put("creation", storageAPIUtil.getStringFromMap(memberObj, "creation"));
					lun.additionalData.put("thinprovisioning", storageAPIUtil.getStringFromMap(memberObj, "sparse"));
					lun.additionalData.put("initiatorgroups", String.join(", ", storageAPIUtil.getStringFromMap(memberObj, "initiatorgroup")));
					lun.additionalData.put("targetgroup", storageAPIUtil.getStringFromMap(memberObj, "targetgroup"));
					object.registerComponent(lun.id, lun);
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(15, e.getMessage());
		}

	}

	/**
	 * Both modes go on to fetch each chassis' detail resource, which is where the disk, memory,
	 * power-supply and fan statuses come from. So one call fills all those status categories along
	 * with chassis.
	 */
	private void getEnclosureDetails(StorageObject object, RaidComponent raidComponent) {
		try {
			String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/hardware/v2" + "/chassis", builder.requestHeader, builder.timeout, null);
			StorageStatusSummary enclosureStatus = object.getStorageStatusSummaryObject(4, null);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap.containsKey("chassis")) {
				List<Map> chassisList = storageAPIUtil.getListFromMap(responseMap, "chassis");
				for (Map memberObj : chassisList) {
					// The last path segment of the chassis href is the identifier used for the
					// detail request, e.g. an href ending in /chassis/abc yields abc.
					String href [] = storageAPIUtil.getStringFromMap(memberObj, "href").split("/");
					String chassisName = storageAPIUtil.getStringFromMap(memberObj, "name");
					// Chassis status comes from the faulted flag through getStatus, not from a
					// status field.
					String status = getStatus(storageAPIUtil.getStringFromMap(memberObj, "faulted"));
					if (isStatusUpdate) {
						addIntoComponentIdStatusMap("chassis", chassisName, status);
						modelHardwareServices(object, raidComponent,  href[href.length - 1]);
						continue;
					}
					ChassisComponent chassisObject = new ChassisComponent();
					chassisObject.name = chassisName;
					chassisObject.id = chassisName;
					chassisObject.model = storageAPIUtil.getStringFromMap(memberObj, "model");
					chassisObject.manufacturer = storageAPIUtil.getStringFromMap(memberObj, "manufacturer");
					chassisObject.type = storageAPIUtil.getStringFromMap(memberObj, "type");
					chassisObject.serialNumber = storageAPIUtil.getStringFromMap(memberObj, "serial");
					chassisObject.status = status;
					scs.setComponentStatus(enclosureStatus, chassisObject.status);
					chassisObject.additionalData = new HashMap<>();
					chassisObject.additionalData.put("replacementPart", storageAPIUtil.getStringFromMap(memberObj, "part"));
					chassisObject.additionalData.put("revision", storageAPIUtil.getStringFromMap(memberObj, "revision"));
					chassisObject.additionalData.put("rpm", storageAPIUtil.getStringFromMap(memberObj, "rpm"));
					object.registerComponent(chassisObject.id, chassisObject);
					modelHardwareServices(object, raidComponent, href[href.length - 1]);
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(4, e.getMessage());
		}
	}

	/**
	 * Each of the five model steps catches its own errors, so a failure in disks does not stop
	 * memory, power supplies, fans or service processors. Only a failed request or parse of the
	 * detail resource is recorded here, as parser exception 4.
	 */
	private void modelHardwareServices(StorageObject object, RaidComponent raidComponent, String chassis) {
		try {
			String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/hardware/v2" + "/chassis" + "/" + chassis, builder.requestHeader, builder.timeout, null);
			Map chassisObject = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (!chassisObject.containsKey("chassis")) {
				out.info("Oracle ZFS Storage: chassis object was not present, Hence hardware details are not modelled.");
				return;
			}
			Map chassisDetails = (Map) chassisObject.get("chassis");
			modelDisks(object, raidComponent, chassisDetails);
			modelMemory(object, chassisDetails);
			modelPowerSupplies(object, chassisDetails);
			modelFan(object, chassisDetails);
			modelStorageProcessor(object, chassisDetails);
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(4, e.getMessage());
		}

	}

	private void modelDisks(StorageObject object, RaidComponent raidComponent, Map chassis) {
		try {
			String chassisName = storageAPIUtil.getStringFromMap(chassis, "name");
			if (!chassis.containsKey("disk")) {
				out.info("Oracle ZFS Storage: disks object was not present, Hence disk details are not modelled.");
				return;
			}
			List<Map> diskList = storageAPIUtil.getListFromMap(chassis, "disk");
			StorageStatusSummary diskStatus = object.getStorageStatusSummaryObject(7, null);
			for (Map memberObj : diskList) {
				// Boolean.valueOf gives true only for the string true in any case. A missing or
				// other present value skips the disk.
				Boolean diskPresent = Boolean.valueOf(storageAPIUtil.getStringFromMap(memberObj, "present"));
				if (diskPresent == false) {
					continue;
				}
				// Disk names join the chassis name and slot label, e.g. chassis c1 and label 3
				// give c1_3. Entries producing the same name overwrite each other in the status
				// map.
				String diskName = chassisName + "_" + storageAPIUtil.getStringFromMap(memberObj, "label");
				String healthStatus = getStatus(storageAPIUtil.getStringFromMap(memberObj, "faulted"));
				// Online status reuses getStatus on the offline flag. False gives online; anything
				// else, including a missing flag, gives offline.
				String onlineStatus = getStatus(storageAPIUtil.getStringFromMap(memberObj, "offline"));
				String diskType = storageAPIUtil.getStringFromMap(memberObj, "use");
				DiskComponent diskComponent = new DiskComponent();
				// An idle spare with no offline flag at all is reported as spare, not as the
				// offline that getStatus returned for the missing flag.
				if ("idle_spare".equalsIgnoreCase(diskType) && (storageAPIUtil.getStringFromMap(memberObj, "offline") == null)) {
					onlineStatus = "spare";
				}
				// The status branch continues before raidComponent is touched, which is what lets
				// status mode pass null for it.
				if (isStatusUpdate) {
					addIntoComponentIdStatusMap("DISK_Health_Status", diskName, healthStatus);
					addIntoComponentIdStatusMap("DISK_Online_Status", diskName, onlineStatus);
					continue;
				}
				diskComponent.name = diskName;
				diskComponent.id = diskName;
				diskComponent.moName = SANUtil.convertToMoName(diskComponent.id, builder.ipAddress);
				diskComponent.parentName = chassisName;
				// Parent type 4 is the code this class also uses for the chassis summary and for
				// chassis parse errors.
				diskComponent.parentComponentType = 4;
				diskComponent.additionalData = new HashMap<>();
				diskComponent.model = storageAPIUtil.getStringFromMap(memberObj, "model");
				diskComponent.manufacturer = storageAPIUtil.getStringFromMap(memberObj, "manufacturer");
				diskComponent.diskType = storageAPIUtil.getStringFromMap(memberObj, "type");
				// The use field, when present and non-empty, replaces the type field as the disk
				// type.
				if (diskType != null && !diskType.isEmpty()) {
					diskComponent.diskType = diskType;
				}
				diskComponent.serialNumber = storageAPIUtil.getStringFromMap(memberObj, "serial");
				diskComponent.rawCapacity = storageAPIUtil.getStringFromMap(memberObj, "size");
				diskComponent.configuredCapacity = diskComponent.rawCapacity;
				// Each present disk adds its size to the RAID raw capacity. A non-numeric size
				// throws and skips the rest of this chassis' disks, recorded as parser exception
				// 7.
				raidComponent.updateRawCapacity(Long.parseLong(diskComponent.rawCapacity));
				diskComponent.removalCondition = storageAPIUtil.getStringFromMap(memberObj, "readytoremove");
				// Maps the string onto the component's own status table: online to index 0,
				// offline to index 1, and anything else, including spare, to index 2.
				if(onlineStatus.equalsIgnoreCase("online")) {
					diskComponent.onlineStatus = diskComponent.diskOnlineStatus[0];
				}else if(onlineStatus.equalsIgnoreCase("offline")) {
					diskComponent.onlineStatus = diskComponent.diskOnlineStatus[1];
				}else {
					diskComponent.onlineStatus = diskComponent.diskOnlineStatus[2];
				}
				scs.setComponentStatus(diskStatus, diskComponent.onlineStatus);
				diskComponent.additionalData.put("interfaceType", storageAPIUtil.getStringFromMap(memberObj, "interface"));
				diskComponent.additionalData.put("rpm", storageAPIUtil.getStringFromMap(memberObj, "rpm"));
				diskComponent.additionalData.put("deviceID", storageAPIUtil.getStringFromMap(memberObj, "device"));
				diskComponent.additionalData.put("revision", storageAPIUtil.getStringFromMap(memberObj, "revision"));
				diskComponent.healthStatus = healthStatus;
				object.registerComponent(diskComponent.id, diskComponent);
				raidComponent.addDiskCount();
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(7, e.getMessage());
		}
	}
	
	private void modelMemory(StorageObject object, Map chassis) {
		try {
			String chassisName = storageAPIUtil.getStringFromMap(chassis, "name");
			if (!chassis.containsKey("memory")) {
				out.info("Oracle ZFS Storage: memory object was not present, Hence memory details are not modelled.");
				return;
			}
			List<Map> memoryList = storageAPIUtil.getListFromMap(chassis, "memory");
			for (Map memberObj : memoryList) {
				// Absent modules are skipped the same way as absent disks. Memory failures are
				// recorded as parser exception 14.
				Boolean memoryComponentPresent = Boolean.valueOf(storageAPIUtil.getStringFromMap(memberObj, "present"));
				if (memoryComponentPresent == false) {
					continue;
				}
				String memoryName = chassisName + "_" + storageAPIUtil.getStringFromMap(memberObj, "label");
				String status = getStatus(storageAPIUtil.getStringFromMap(memberObj, "faulted"));
				if (isStatusUpdate) {
					addIntoComponentIdStatusMap("memory", memoryName, status);
					continue;
				}
				MemoryComponent memoryComponent = new MemoryComponent();
				memoryComponent.name = memoryName;
				memoryComponent.id = memoryName;
				memoryComponent.parentName = chassisName;
				memoryComponent.parentComponentType = 4;
				memoryComponent.status = status;
				memoryComponent.additionalData = new HashMap<>();
				memoryComponent.capacity = storageAPIUtil.getStringFromMap(memberObj, "size");
				memoryComponent.additionalData.put("manufacturer", storageAPIUtil.getStringFromMap(memberObj, "manufacturer"));
				memoryComponent.additionalData.put("replacementPartNumber", storageAPIUtil.getStringFromMap(memberObj, "part"));
				memoryComponent.additionalData.put("model", storageAPIUtil.getStringFromMap(memberObj, "model"));
				memoryComponent.additionalData.put("serialNumber", storageAPIUtil.getStringFromMap(memberObj, "serial"));
				object.registerComponent(memoryComponent.id, memoryComponent);
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(14, e.getMessage());
		}

	}

	/**
	 * Power supplies and fans are both modelled as HardwareComponent, told apart by hardwareType,
	 * and both report failures as parser exception 5.
	 */
	private void modelPowerSupplies(StorageObject object, Map chassis) {
		try {
			String chassisName = storageAPIUtil.getStringFromMap(chassis, "name");
			if (!chassis.containsKey("psu")) {
				out.info("Oracle ZFS Storage: powersupply object was not present, Hence powersupply details are not modelled.");
				return;
			}
			List<Map> powerSupplyList = storageAPIUtil.getListFromMap(chassis, "psu");
			for (Map memberObj : powerSupplyList) {
				Boolean powerSupplyComponentPresent = Boolean.valueOf(storageAPIUtil.getStringFromMap(memberObj, "present"));
				if (powerSupplyComponentPresent == false) {
					continue;
				}
				String name = chassisName + "_" + storageAPIUtil.getStringFromMap(memberObj, "label");
				String status = getStatus(storageAPIUtil.getStringFromMap(memberObj, "faulted"));
				if (isStatusUpdate) {
					addIntoComponentIdStatusMap("powersupply", name, status);
					continue;
				}
				HardwareComponent powerSupplyComponent = new HardwareComponent();
				powerSupplyComponent.name = name;
				powerSupplyComponent.id = name;
				powerSupplyComponent.hardwareType = 3L;
				powerSupplyComponent.parentName = chassisName;
				powerSupplyComponent.parentComponentType = 4;
				powerSupplyComponent.status = status;
				powerSupplyComponent.additionalData = new HashMap<>();
				powerSupplyComponent.additionalData.put("manufacturer", storageAPIUtil.getStringFromMap(memberObj, "manufacturer"));
				powerSupplyComponent.additionalData.put("replacementPartNumber", storageAPIUtil.getStringFromMap(memberObj, "part"));
				powerSupplyComponent.additionalData.put("serialNumber", storageAPIUtil.getStringFromMap(memberObj, "serial"));
				object.registerComponent(powerSupplyComponent.id, powerSupplyComponent);
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(5, e.getMessage());
		}
	}

	/**
	 * Follows the power-supply flow, with a different hardwareType and no serial number.
	 */
	private void modelFan(StorageObject object, Map chassis) {
		try {
			String chassisName = storageAPIUtil.getStringFromMap(chassis, "name");
			if (!chassis.containsKey("fan")) {
				out.info("Oracle ZFS Storage: fan object was not present, Hence fan details are not modelled.");
				return;
			}
			List<Map> fanList = storageAPIUtil.getListFromMap(chassis, "fan");
			for (Map memberObj : fanList) {
				Boolean fanComponentPresent = Boolean.valueOf(storageAPIUtil.getStringFromMap(memberObj, "present"));
				if (fanComponentPresent == false) {
					continue;
				}
				String name = chassisName + "_" + storageAPIUtil.getStringFromMap(memberObj, "label");
				String status = getStatus(storageAPIUtil.getStringFromMap(memberObj, "faulted"));
				if (isStatusUpdate) {
					addIntoComponentIdStatusMap("fan", name, status);
					continue;
				}
				HardwareComponent fanComponent = new HardwareComponent();
				fanComponent.name = name;
				fanComponent.id = name;
				fanComponent.hardwareType = 2L;
				fanComponent.parentName = chassisName;
				fanComponent.parentComponentType = 4;
				fanComponent.status = status;
				fanComponent.additionalData = new HashMap<>();
				fanComponent.additionalData.put("manufacturer", storageAPIUtil.getStringFromMap(memberObj, "manufacturer"));
				fanComponent.additionalData.put("replacementPartNumber", storageAPIUtil.getStringFromMap(memberObj, "part"));
				object.registerComponent(fanComponent.id, fanComponent);
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(5, e.getMessage());
		}
	}
	
	/**
	 * Unlike the other chassis parts, this has no present filter and no status-mode branch, so
	 * service processors are also registered during monitor polling. Each one is named from the
	 * chassis and its IP address, and failures are recorded as parser exception 1.
	 */
	private void modelStorageProcessor(StorageObject object, Map chassis) {
		try {
			String chassisName = storageAPIUtil.getStringFromMap(chassis, "name");
			if (!chassis.containsKey("sp")) {
				out.info("Oracle ZFS Storage: fan object was not present, Hence fan details are not modelled.");
				return;
			}
			List<Map> spList = storageAPIUtil.getListFromMap(chassis, "sp");
			for (Map memberObj : spList) {
				ControllerComponent spComponent = new ControllerComponent();
				spComponent.name = chassisName + "_" + storageAPIUtil.getStringFromMap(memberObj, "ipaddr");
				spComponent.id = spComponent.name;
				spComponent.parentName = chassisName;
				spComponent.parentComponentType = 4;
				spComponent.additionalData.put("ipaddr_src", storageAPIUtil.getStringFromMap(memberObj, "ipaddr_src"));
				spComponent.additionalData.put("subnet", storageAPIUtil.getStringFromMap(memberObj, "subnet"));
				spComponent.additionalData.put("gateway", storageAPIUtil.getStringFromMap(memberObj, "gateway"));
				object.registerComponent(spComponent.id, spComponent);
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(1, e.getMessage());
		}
	}

	/**
	 * Only a faulted value of false, in any case, means online. True, null or any other value
	 * means offline.
	 */
	private String getStatus(String faulted) {
		return "false".equalsIgnoreCase(faulted) ? "online" : "offline";
	}

	/**
	 * Maps each monitor name to the analytics dataset it is read from. Read and write monitors
	 * share a dataset and are told apart later by entry key. A monitor missing here reaches
	 * URLEncoder.encode with null, which throws, and is recorded as a monitor exception.
	 */
	public static final HashMap<String, String> MONITOR_VS_APINAME = new HashMap<String, String>() {{
		put("Storage_Disk Throughput","io.ops[disk]");
		put("Disk_Throughput","io.bytes[disk]");
		put("Total_Disk_Write_Throughput","io.bytes[op]");
		put("Total_Disk_Read_Throughput","io.bytes[op]");
		put("Total_Disk_Throughput","io.bytes");
		put("Total_Disk_Write_IOPS","io.ops[op]");
		put("Total_Disk_Read_IOPS","io.ops[op]");
		put("Total_Disk_IOPS","io.ops");
		put("Controller_CPUUSAGE","cpu.utilization[cpu]");
		put("Storagepool_Utilization","cap.percentused[pool]");
		put("STORAGEPOOL_IOPS","io.ops[pool]");
	}};

	/**
	 * Switches this instance into status mode for good and collects one
	 * StorageDataCollectionObject for each PolledData entry, named after it. A failure on one
	 * entry, including an element that is not a PolledData, is recorded as a monitor exception and
	 * the loop moves on.
	 */
	public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {
		// A fresh holder is made on each call, but componentIdToStatusMap is kept. Statuses
		// gathered in an earlier call are reused, not fetched again.
		storageObject = new StorageObject(builder, exception);
		isStatusUpdate = true;
		Iterator iter = pd.iterator();
		List<StorageDataCollectionObject> sdcoList = new ArrayList<StorageDataCollectionObject>();
		while (iter.hasNext()) {
			try {
				PolledData polledData = (PolledData) iter.next();
				String monitor = polledData.getName();
				monitordetails(sdcoList, monitor);
			} catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
		}
		return sdcoList;
	}

	/**
	 * The collection object is added before any fetching, so a monitor whose data cannot be
	 * fetched still appears in the result, only without values. Status categories are filled on
	 * demand, and several share one fetch.
	 */
	private void monitordetails(List<StorageDataCollectionObject> storageDataCollectionList, String monitor) {

		StorageDataCollectionObject dataCollectionObject = new StorageDataCollectionObject(monitor);
		storageDataCollectionList.add(dataCollectionObject);
		switch (monitor) {

		case "Storage_StoragePool_Status":
			if (!componentIdToStatusMap.containsKey("storagePools")) {
				// Null works as the RAID component here because, in status mode, the pool branch
				// continues before using it.
				getPoolDetails(storageObject, null);
			}
			if (componentIdToStatusMap.containsKey("storagePools")) {
				// Status values are strings, so the object is marked non-numeric. It stays numeric
				// when the category is still missing after the fetch, and a later status monitor
				// of that category fetches again.
				dataCollectionObject.isNumeric = false;
				Map<String, String> spStatus = componentIdToStatusMap.get("storagePools");
				for (String eachSp : spStatus.keySet()) {
					dataCollectionObject.addMapToList(eachSp, spStatus.get(eachSp));
				}
			}
			break;

		case "Storage_Chassis_Status":
			if (!componentIdToStatusMap.containsKey("chassis")) {
				getEnclosureDetails(storageObject, null);
			}
			if (componentIdToStatusMap.containsKey("chassis")) {
				dataCollectionObject.isNumeric = false;
				Map<String, String> chassisStatus = componentIdToStatusMap.get("chassis");
				for (String eachChassis : chassisStatus.keySet()) {
					dataCollectionObject.addMapToList(eachChassis, chassisStatus.get(eachChassis));
				}
			}
			break;

		case "Storage_LUN_Status":
			if (!componentIdToStatusMap.containsKey("luns")) {
				getLunDetails(storageObject);
			}
			if (componentIdToStatusMap.containsKey("luns")) {
				dataCollectionObject.isNumeric = false;
				Map<String, String> lunStatus = componentIdToStatusMap.get("luns");
				for (String eachLun : lunStatus.keySet()) {
					dataCollectionObject.addMapToList(eachLun, lunStatus.get(eachLun));
				}
			}
			break;

		case "Storage_DISK_Health_Status":
			if (!componentIdToStatusMap.containsKey("DISK_Health_Status")) {
				// One enclosure fetch fills chassis, both disk categories, memory, powersupply and
				// fan together. So whichever of these monitors comes first triggers the request,
				// and the later ones reuse its results.
				getEnclosureDetails(storageObject, null);
			}
			if (componentIdToStatusMap.containsKey("DISK_Health_Status")) {
				dataCollectionObject.isNumeric = false;
				Map<String, String> diskStatus = componentIdToStatusMap.get("DISK_Health_Status");
				for (String eachDisk : diskStatus.keySet()) {
					dataCollectionObject.addMapToList(eachDisk, diskStatus.get(eachDisk));
				}
			}
			break;


		case "Storage_DISK_Status":
			if (!componentIdToStatusMap.containsKey("DISK_Online_Status")) {
				getEnclosureDetails(storageObject, null);
			}
			if (componentIdToStatusMap.containsKey("DISK_Online_Status")) {
				dataCollectionObject.isNumeric = false;
				Map<String, String> diskStatus = componentIdToStatusMap.get("DISK_Online_Status");
				for (String eachDisk : diskStatus.keySet()) {
					dataCollectionObject.addMapToList(eachDisk, diskStatus.get(eachDisk));
				}
			}
			break;
			
		case "Storage_Memory_Status":
			if (!componentIdToStatusMap.containsKey("memory")) {
				getEnclosureDetails(storageObject, null);
			}
			if (componentIdToStatusMap.containsKey("memory")) {
				dataCollectionObject.isNumeric = false;
				Map<String, String> memoryStatus = componentIdToStatusMap.get("memory");
				for (String eachMemory : memoryStatus.keySet()) {
					dataCollectionObject.addMapToList(eachMemory, memoryStatus.get(eachMemory));
				}
			}
			break;

		case "Storage_Powersupply_Status":
			if (!componentIdToStatusMap.containsKey("powersupply")) {
				getEnclosureDetails(storageObject, null);
			}
			if (componentIdToStatusMap.containsKey("powersupply")) {
				dataCollectionObject.isNumeric = false;
				Map<String, String> psStatus = componentIdToStatusMap.get("powersupply");
				for (String eachPs : psStatus.keySet()) {
					dataCollectionObject.addMapToList(eachPs, psStatus.get(eachPs));
				}
			}
			break;

		case "Storage_Fan_Status":
			if (!componentIdToStatusMap.containsKey("fan")) {
				getEnclosureDetails(storageObject, null);
			}
			if (componentIdToStatusMap.containsKey("fan")) {
				dataCollectionObject.isNumeric = false;
				Map<String, String> fanStatus = componentIdToStatusMap.get("fan");
				for (String eachFan : fanStatus.keySet()) {
					dataCollectionObject.addMapToList(eachFan, fanStatus.get(eachFan));
				}
			}
			break;

		// Any other monitor name is treated as a performance metric read from the analytics API.
		default:
			getMonitorDetailsFromAPI(monitor, dataCollectionObject);
			break;
		}
	}

	private void getMonitorDetailsFromAPI(String monitor, StorageDataCollectionObject dataCollectionObject) {
		try {
			// URLEncoder escapes the brackets in dataset names, e.g. io.ops[disk] is sent as
			// io.ops%5Bdisk%5D.
			String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/analytics/v2" + "/datasets" +"/" + URLEncoder.encode(MONITOR_VS_APINAME.get(monitor),"UTF-8") + "/data?start=now", builder.requestHeader, builder.timeout, null);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			// The sample sits under data.data. It is either a list named data of key/value
			// entries, one per instance, or a single value.
			if(responseMap.containsKey("data")) {
				Map parentObj = storageAPIUtil.getMapFromMap(responseMap, "data");
				if(parentObj.containsKey("data")){
					Map memberObj = storageAPIUtil.getMapFromMap(parentObj, "data");
					if(memberObj.containsKey("data")) {
						List dataObject = storageAPIUtil.getListFromMap(memberObj, "data");
						for(int i=0; i< dataObject.size(); i++) {
							Map data = (Map) dataObject.get(i);
							// An entry without key or value throws a NullPointerException. That
							// abandons the rest of this monitor and is recorded as a monitor
							// exception.
							String key = data.get("key").toString();
							String value = data.get("value").toString();
							switch(monitor) {
							case "Total_Disk_Write_IOPS":
							case "Total_Disk_Write_Throughput":
								// Read and write totals share the per-operation dataset, so each
								// one keeps only the entry whose key matches its direction.
								if("write".equalsIgnoreCase(key)) {
									dataCollectionObject.addMapToList(monitor, value);
								}
								break;
							case "Total_Disk_Read_IOPS":
							case "Total_Disk_Read_Throughput":
								if("read".equalsIgnoreCase(key)) {
									dataCollectionObject.addMapToList(monitor, value);
								}
								break;
							case "Controller_CPUUSAGE":
								// CPU entries are stored under CPU_ plus the instance key, e.g.
								// key 1 becomes CPU_1.
								dataCollectionObject.addMapToList("CPU_"+key, value);
								break;
							default:
								// Per-instance metrics such as disk or pool figures are stored
								// under the instance key itself.
								dataCollectionObject.addMapToList(key, value);
								break;
							}
						}
					}else if(memberObj.containsKey("value")) {
						String apiName =MONITOR_VS_APINAME.get(monitor);
						// A bare value is accepted only for the two undivided totals,
						// Total_Disk_IOPS and Total_Disk_Throughput, and is stored under the
						// monitor name. Any other monitor is only logged.
						if("io.ops".equals(apiName) || "io.bytes".equals(apiName)) {
							String value = memberObj.get("value").toString();
							dataCollectionObject.addMapToList(monitor,value);
						}else {
							out.info("Oracle ZFS Storage: Multi instance monitor should have data with instance name, monitor: "+monitor+" data: "+memberObj);
						}
					}
				}

			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
	}

	/**
	 * Gets or creates the name-to-status map for a category, then stores the status. A repeated
	 * name overwrites the earlier status, so the last one seen wins. A category appears in
	 * componentIdToStatusMap only after its first entry, and monitordetails checks exactly that to
	 * decide whether to fetch.
	 */
	private void addIntoComponentIdStatusMap(String componentType, String id, String status) {
		Map<String, String> idToStatusMap = new HashMap<>();
		if (componentIdToStatusMap.containsKey(componentType)) {
			idToStatusMap = componentIdToStatusMap.get(componentType);
		} else {
			componentIdToStatusMap.put(componentType, idToStatusMap);
		}
		idToStatusMap.put(id, status);
	}

}
