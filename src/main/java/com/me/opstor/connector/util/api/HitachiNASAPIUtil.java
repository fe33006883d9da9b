/*
 * Collects inventory and performance data from a NAS device over its JSON REST API under
 * /v8/storage, sending each request through StorageAPIUtil.sendGET with the same JSON and
 * credential headers. The constructor builds those headers and probes the device. modelRaid then
 * walks file devices, file systems with their directories, snapshots and virtual volumes, virtual
 * servers and their shares, ports, nodes, storage pools and drives, registering one component per
 * item on a StorageObject and folding pool capacities and the drive count into one RaidComponent.
 * getPerformanceMonitors turns each polled monitor name into one or more GETs and returns the
 * StorageDataCollectionObjects it builds. Node names and file system IDs are fetched once and
 * cached in fields, and collection failures are caught and recorded on the shared StorageException
 * instead of being thrown.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.FileSystemComponent;
import com.me.opstor.framework.component.FolderComponent;
import com.me.opstor.framework.component.NodeComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.SharedComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.StorageStatusSummary;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.component.VserverComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.status.StorageComponentStatus;
import com.me.opstor.utils.SANUtil;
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

public class HitachiNASAPIUtil {

	/**
	 * Shared error sink handed in by the caller. Every catch block in this class records a
	 * critical, parser or monitor exception here instead of rethrowing, so a caller learns about
	 * failed sections only by inspecting this object after modelRaid or getPerformanceMonitors
	 * returns.
	 */
	private StorageException exception = null;
	/**
	 * Source of url, timeout, ipAddress, modelId and deviceProps for every request. Its ipAddress
	 * is appended as a suffix to most component IDs built below, for example
	 * "<filesystemId>_<ipAddress>".
	 */
	public StorageInstanceBuilder builder = null;
	/**
	 * Sends the GETs and does the typed lookups (getStringFromMap, getListFromMap, getMapFromList,
	 * getMapFromMap) on parsed responses. Its builder field is assigned in getTestConnection,
	 * which the constructor runs before any other request.
	 */
	private StorageAPIUtil util = null;
	private APIUtil apiUtil = null;
	private SANLogger out = new SANLogger(HitachiNASAPIUtil.class.getName());
	/**
	 * Request headers reused unchanged on every GET: JSON content type and accept, plus the device
	 * username and password taken from deviceProps.
	 */
	private Properties header = new Properties();;
	/**
	 * Built from the numeric model ID; the collection methods pass each component's raw status
	 * string to it, together with the StorageStatusSummary of that component group, to fold the
	 * status into the summary.
	 */
	private StorageComponentStatus scs = null;
	/**
	 * Set to true only by a probe whose response carries a name key; nothing in this class sets it
	 * back to false.
	 */
	public boolean isConnected = false;
	/**
	 * Lazily filled cache of raw filesystemId strings, loaded by getFileSystemID on first use and
	 * reused for the life of this instance by the snapshot status and volume usage monitors.
	 */
	private List fileSystemID = null;
	/**
	 * Lazily filled cache mapping nodeId to node name, loaded by getNodeNames. The statistics
	 * monitors use it to turn node IDs into readable instance names.
	 */
	private Map<String, String> nodeNames = null;
	// Each entry: request path, response list key, name key, status key, unused flag
	private static Map<String, List> statusMonitorKey = new HashMap<>();
	// Each entry: request path, response list key, name key, total capacity key, used capacity key
	private static Map<String, List> usageMonitorKey;
	/**
	 * Both tables are read purely by list position (0 request path, 1 response list key, 2 name
	 * key, 3 and 4 value keys), so reordering an entry silently changes what getStatusStats,
	 * parseStatusStats, getUsageStats and parseUsageStats read. Paths containing xxxxx are
	 * templates whose placeholder is replaced with each cached file system ID.
	 */
	static
	{
		statusMonitorKey.put("Storage_FileSystem_Status",
				Arrays.asList("/v8/storage/filesystems", "filesystems", "label", "status", "false"));
		statusMonitorKey.put("Storage_Snapshot_Status", Arrays.asList("/v8/storage/filesystem-snapshots/xxxxx/null", "snapshots", "displayName",
				"state", "false"));
		statusMonitorKey.put("Storage_Port_Status",
				Arrays.asList("/v8/storage/nodes/host-ports", "hostPorts", "name",
						"status", "false"));
		statusMonitorKey.put("Storage_Node_Status",
				Arrays.asList("/v8/storage/nodes", "nodes", "name", "status", "false"));
		statusMonitorKey.put("Storage_StoragePool_Status",
				Arrays.asList("/v8/storage/storage-pools", "storagePools", "label",
						"isHealthy", "false"));
		// Both disk monitors read the same endpoint and list. For Storage_DISK_Status the value
		// taken from the status key is replaced in parseStatusStats by offline, online or spare,
		// derived from isDegraded and isInUse.
		statusMonitorKey.put("Storage_DISK_Status",
				Arrays.asList("/v8/storage/system-drives", "systemDrives", "label",
						"isDegraded", "false"));
		statusMonitorKey.put("Storage_DISK_Health_Status",
				Arrays.asList("/v8/storage/system-drives", "systemDrives", "label",
						"status", "false"));
		statusMonitorKey.put("Storage_VServer_Status",
				Arrays.asList("/v8/storage/virtual-servers", "virtualServers", "name", "status", "false"));
		
		usageMonitorKey = new HashMap();
		usageMonitorKey.put("FileSystem_Utilization",
				Arrays.asList("/v8/storage/filesystems", "filesystems", "label", "capacity",
						"usedCapacity"));
		usageMonitorKey.put("Storagepool_Utilization",
				Arrays.asList("/v8/storage/storage-pools", "storagePools", "label", "totalCapacity",
						"usedCapacity"));
		usageMonitorKey.put("Volume_Utilization",
				Arrays.asList("/v8/storage/filesystems/xxxxx/virtual-volumes", "virtualVolumes", "name", "totalVolumeCapacity",
						"usageVolumeCapacity"));
	}
	
	/**
	 * Steps run in a fixed order: the headers must be filled before getTestConnection sends the
	 * first request. Integer.parseInt on builder.modelId sits outside any try, so a non-numeric
	 * model ID throws out of the constructor, while a failed probe does not throw; it records
	 * critical exception 1001 and leaves isConnected false.
	 */
	public HitachiNASAPIUtil(StorageInstanceBuilder builder, StorageException e) throws Exception {
		this.builder = builder;
		// This writes to the caller's builder object itself, and every later request in this class
		// passes this same flag to sendGET.
		builder.ignoreHostNameVerifier = false;
		util = new StorageAPIUtil(e);
		apiUtil = APIUtil.getInstance();
		scs = new StorageComponentStatus(Integer.parseInt(builder.modelId));
		exception = e;
		header.put("content-type", "application/json");
		header.put("Accept", "application/json");
		// Properties extends Hashtable, so if deviceProps has no username or password, getProperty
		// returns null and put throws NullPointerException out of the constructor.
		header.put("X-Subsystem-User", builder.deviceProps.getProperty("username"));
		header.put("X-Subsystem-Password", builder.deviceProps.getProperty("password"));
		scs = new StorageComponentStatus(Integer.parseInt(builder.modelId));
		getTestConnection();
	}

	/**
	 * The device counts as connected only when /v8/storage/file-devices returns a JSON object
	 * containing a name key. A body that is not a JSON object makes the JSONObject constructor
	 * throw, which is handled the same way as a network error.
	 */
	public void getTestConnection() {
		try {
			// util needs the builder before its first sendGET, so this assignment has to come
			// before the request.
			util.builder = builder;
			String response = util.sendGET(builder.url + "/v8/storage/file-devices", header, builder.timeout,
					builder.ignoreHostNameVerifier);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null && responseMap.containsKey("name")) {
				isConnected = true;
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(1001, e.getMessage());
		}
	}

	/**
	 * Builds the whole inventory in one pass. getRaidDetails runs first and registers the raid
	 * component. The same RaidComponent instance is later handed to getStoragePoolDetails, which
	 * adds every pool's capacities to it, and to getDriveDetails, which sets its drive count. Each
	 * step catches its own failures, so a failing endpoint drops only its own section and the
	 * remaining steps still run.
	 */
	public StorageObject modelRaid() {
		StorageObject object = new StorageObject(builder, exception);
		RaidComponent raid = new RaidComponent();
		getRaidDetails(object, raid);
		getFileSystemDetails(object);
		getVirtualServerDetails(object);
		getHostPortDetails(object);
		getEthernetDetails(object);
		getAggregateDetails(object);
		getVlanDetails(object);
		getNodeDetails(object);
		getStoragePoolDetails(object, raid);
		getDriveDetails(object, raid);
		return object;
	}

	/**
	 * Reads the single file-device object and registers the raid component under
	 * "<clusterUUID>_<ipAddress>". When the parsed map is null nothing is registered. Failures are
	 * recorded as critical exceptions keyed by the component's own type code rather than as parser
	 * exceptions.
	 */
	private void getRaidDetails(StorageObject object, RaidComponent raid) {
		String response = null;
		try {
			response = util.sendGET(builder.url + "/v8/storage/file-devices", header, builder.timeout, builder.ignoreHostNameVerifier);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null) {
				raid.name = util.getStringFromMap(responseMap, "name");
				raid.id = util.getStringFromMap(responseMap, "clusterUUID") + "_" + builder.ipAddress;
				raid.version = util.getStringFromMap(responseMap, "firmwareVersion");
				raid.model = util.getStringFromMap(responseMap, "model");
				raid.vendor = util.getStringFromMap(responseMap, "vendor");
				raid.location = util.getStringFromMap(responseMap, "location");
				// nodeCount, storageHealth and clusterUUID go into additionalData as the strings
				// returned by getStringFromMap, without conversion.
				raid.additionalData = new HashMap();
				raid.additionalData.put("nodeCount", util.getStringFromMap(responseMap, "nodeCount") );
				raid.additionalData.put("storageHealth", util.getStringFromMap(responseMap, "storageHealth") );
				raid.additionalData.put("clusterUUID", util.getStringFromMap(responseMap, "clusterUUID") );
				object.registerComponent(raid.id, raid);
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(raid.getComponentType(), e.getMessage());
		}
	}

	/**
	 * Lists all file systems, registers each one, then for that file system fetches its
	 * directories, snapshots and virtual volumes, so one file system costs at least four requests,
	 * plus one per root directory and one per snapshot. The child methods catch their own
	 * exceptions, so only a failure in this loop's own parsing stops the remaining file systems,
	 * recorded as parser exception 17.
	 */
	private void getFileSystemDetails(StorageObject object) {
		String response = null;
		try {
			response = util.sendGET(builder.url + "/v8/storage/filesystems", header, builder.timeout,
					builder.ignoreHostNameVerifier);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null && responseMap.containsKey("filesystems")) {
				List responseList = util.getListFromMap(responseMap, "filesystems");
				if (responseList != null) {
					for (int i = 0; i < responseList.size(); i++) {
						Map fsMap = util.getMapFromList(responseList, i);
						FileSystemComponent fs = new FileSystemComponent();
						fs.name = util.getStringFromMap(fsMap, "label");
						// The component ID carries the ipAddress suffix, but the child calls below
						// receive the raw filesystemId because they put it into request URLs and
						// into their own IDs.
						fs.id = util.getStringFromMap(fsMap, "filesystemId") + "_" + builder.ipAddress;
						fs.status = util.getStringFromMap(fsMap, "status");
						fs.isReadonly = util.getStringFromMap(fsMap, "isReadOnly");
						fs.totalCapacity = util.getStringFromMap(fsMap, "capacity");
						fs.usedCapacity = util.getStringFromMap(fsMap, "usedCapacity");
						fs.freeCapacity = util.getStringFromMap(fsMap, "freeCapacity");
						fs.additionalData = new HashMap();
						fs.additionalData.put("storagePoolId", util.getStringFromMap(fsMap, "storagePoolId"));
						fs.additionalData.put("virtualServerId", util.getStringFromMap(fsMap, "virtualServerId"));
						fs.additionalData.put("deviceId", util.getStringFromMap(fsMap, "deviceId"));
						fs.additionalData.put("usedSnapshotCapacity", util.getStringFromMap(fsMap, "usedSnapshotCapacity"));
						object.registerComponent(fs.id, fs);
						// root is true here, so the top-level directories are listed and each of
						// them is then listed once more.
						getDirectoryDetails(object, util.getStringFromMap(fsMap, "filesystemId"), null, true);
						getSnapshotDetails(object, util.getStringFromMap(fsMap, "filesystemId"));
						getVolumeDetails(object, util.getStringFromMap(fsMap, "filesystemId"));
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(17, e.getMessage());
		}
	}
	
	// Lists the root directories of a file system and, one level down, their subdirectories
	private void getDirectoryDetails(StorageObject object, String filesystemID, String directoryID, Boolean root) {
		String response = null;
		try {
			// With root true the request targets the file system's directory list; with root false
			// the directoryID is appended as one more path segment. Root is a boxed Boolean, so a
			// null argument would throw NullPointerException when unboxed here and be recorded as
			// parser exception 10.
			if(root)
			{
				response = util.sendGET(builder.url + "/v8/storage/filesystems/xxxxx/directories".replace("xxxxx", filesystemID), header,
						builder.timeout, builder.ignoreHostNameVerifier);
			}
			else
			{
				response = util.sendGET(builder.url + "/v8/storage/filesystems/xxxxx/directories".replace("xxxxx", filesystemID) + "/" +   directoryID, header,
						builder.timeout, builder.ignoreHostNameVerifier);
			}
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null && responseMap.containsKey("directories")) {
				List responseList = util.getListFromMap(responseMap, "directories");
				if (responseList != null) {
					for (int i = 0; i < responseList.size(); i++) {
						Map directoryMap = util.getMapFromList(responseList, i);
						FolderComponent directory = new FolderComponent();
						// IDs combine the file system, the directory objectId and the device
						// address, for example "<fsId>_<objectId>_<ipAddress>", so the same
						// objectId under two file systems yields two distinct IDs.
						directory.id = filesystemID + "_" + util.getStringFromMap(directoryMap, "objectId")  + "_" +builder.ipAddress; 
						directory.name = util.getStringFromMap(directoryMap, "name");
						directory.additionalData = new HashMap();
						List displayNameList = util.getListFromMap(directoryMap, "displayName");
						if(displayNameList != null)
						{
							// List.toString gives "[a, b]", and the substring strips the brackets,
							// storing "a, b".
							String displayName = displayNameList.toString();
							directory.additionalData.put("displayName", displayName.substring(1, displayName.length()-1));
						}
						object.registerComponent(directory.id, directory);
						// The nested call passes root false, so it never recurses again and the
						// walk stops two levels below the file system root.
						if(root)
							getDirectoryDetails(object, filesystemID, util.getStringFromMap(directoryMap, "objectId"), false);
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(10, e.getMessage());
		}
	}
	
	/**
	 * The summary object for group code 26 is fetched before parsing so each server's status can
	 * be folded into it as it is read. After a server is registered, its NFS and CIFS shares are
	 * fetched with the raw virtualServerId; those calls catch their own errors, so a share failure
	 * does not stop the server loop.
	 */
	private void getVirtualServerDetails(StorageObject object) {
		String response = null;
		try {
			response = util.sendGET(builder.url + "/v8/storage/virtual-servers", header, builder.timeout,
					builder.ignoreHostNameVerifier);
			StorageStatusSummary status = object.getStorageStatusSummaryObject(26, null);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null && responseMap.containsKey("virtualServers")) {
				List responseList = util.getListFromMap(responseMap, "virtualServers");
				if (responseList != null) {
					for (int i = 0; i < responseList.size(); i++) {
						Map vsMap = util.getMapFromList(responseList, i);
						VserverComponent vs = new VserverComponent();
						// IDs take the form "<UUID>_<virtualServerId>_<ipAddress>".
						vs.id = util.getStringFromMap(vsMap, "UUID") + "_" + util.getStringFromMap(vsMap, "virtualServerId") + "_" + builder.ipAddress; 
						vs.name = util.getStringFromMap(vsMap, "name");
						vs.type = util.getStringFromMap(vsMap, "type");
						vs.status = util.getStringFromMap(vsMap, "status");
						scs.setComponentStatus(status, vs.status);
						vs.additionalData = new HashMap();
						vs.additionalData.put("UUID", util.getStringFromMap(vsMap, "UUID"));
						vs.additionalData.put("isEnabled", util.getStringFromMap(vsMap, "isEnabled"));
						List ipaddressList = util.getListFromMap(vsMap, "ipAddresses");
						if(ipaddressList != null)
						{
							// Same bracket stripping as the directory display names: ["a", "b"] is
							// stored as "a, b".
							String ipaddresses = ipaddressList.toString();
							vs.additionalData.put("ipAddresses", ipaddresses.substring(1, ipaddresses.length()-1));
						}
						object.registerComponent(vs.id, vs);
						getSharesDetails(object, util.getStringFromMap(vsMap, "virtualServerId"), "/v8/storage/virtual-servers/xxxxx/nfs");
						getSharesDetails(object, util.getStringFromMap(vsMap, "virtualServerId"), "/v8/storage/virtual-servers/xxxxx/cifs");
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(26, e.getMessage());
		}
	}
	
	/**
	 * command is a path template whose xxxxx is replaced with the server ID. Both the NFS and CIFS
	 * responses are read from a filesystemShares list, and each share is registered as
	 * "<shareId>_<ipAddress>", with its file system and server IDs kept in additionalData.
	 */
	private void getSharesDetails(StorageObject object, String vsID, String command) {
		String response = null;
		try {
			response = util.sendGET(builder.url + command.replace("xxxxx", vsID), header,
					builder.timeout, builder.ignoreHostNameVerifier);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null && responseMap.containsKey("filesystemShares")) {
				List responseList = util.getListFromMap(responseMap, "filesystemShares");
				if (responseList != null) {
					for (int i = 0; i < responseList.size(); i++) {
						Map shareMap = util.getMapFromList(responseList, i);
						SharedComponent sharedComponent = new SharedComponent();
						sharedComponent.id = util.getStringFromMap(shareMap, "shareId") + "_" + builder.ipAddress; 
						sharedComponent.name = util.getStringFromMap(shareMap, "name");
						sharedComponent.path = util.getStringFromMap(shareMap, "path");
						sharedComponent.additionalData = new HashMap();
						sharedComponent.additionalData.put("filesystemId", util.getStringFromMap(shareMap, "filesystemId"));
						sharedComponent.additionalData.put("virtualServerId", util.getStringFromMap(shareMap, "virtualServerId"));
						object.registerComponent(sharedComponent.id, sharedComponent);
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(18, e.getMessage());
		}
	}
	
	/**
	 * Lists the snapshots of one file system and makes one extra request per snapshot for its
	 * size, so a file system with N snapshots costs N+1 requests. Any exception, including a
	 * failed size request, stops the remaining snapshots of this file system and is recorded as
	 * parser exception 12.
	 */
	private void getSnapshotDetails(StorageObject object, String fsID) {
		String response = null;
		try {
			response = util.sendGET(builder.url + "/v8/storage/filesystem-snapshots/xxxxx/null".replace("xxxxx", fsID), header, builder.timeout,
					builder.ignoreHostNameVerifier);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null && responseMap.containsKey("snapshots")) {
				List responseList = util.getListFromMap(responseMap, "snapshots");
				if (responseList != null) {
					for (int i = 0; i < responseList.size(); i++) {
						Map snapshotMap = util.getMapFromList(responseList, i);
						SnapshotComponent snapshotComponent = new SnapshotComponent();
						// Unlike most IDs here, snapshot IDs carry no ipAddress suffix: they are
						// "<fsId>_<objectId>".
						snapshotComponent.id = fsID + "_" + util.getStringFromMap(snapshotMap, "objectId");
						// IDs of 250 characters or more are passed through
						// SANUtil.checkAndTrimMOName; shorter ones are kept as built.
						if(snapshotComponent.id.length() >= 250)
							snapshotComponent.id = SANUtil.checkAndTrimMOName(snapshotComponent.id);
						// The size endpoint is keyed by the snapshot's objectId, not by the file
						// system ID used for the listing.
						String sizeResponse = util.sendGET(builder.url + "/v8/storage/filesystem-snapshots/xxxxx/snapshot-size".replace("xxxxx", util.getStringFromMap(snapshotMap, "objectId")), header, builder.timeout,
								builder.ignoreHostNameVerifier);
						Map sizeResponseMap = apiUtil.JSONObjectToMap(new JSONObject(sizeResponse));
						snapshotComponent.name = util.getStringFromMap(snapshotMap, "displayName");
						// When the size response lacks snapshotSize, size is left at whatever
						// value SnapshotComponent starts with.
						if(sizeResponseMap != null && sizeResponseMap.containsKey("snapshotSize"))
							snapshotComponent.size = util.getStringFromMap(sizeResponseMap, "snapshotSize");
						snapshotComponent.creationTime = util.getStringFromMap(snapshotMap, "creationTime");
						snapshotComponent.additionalData = new HashMap();
						snapshotComponent.additionalData.put("filesystemId",  util.getStringFromMap(snapshotMap, "filesystemId"));
						snapshotComponent.additionalData.put("state", util.getStringFromMap(snapshotMap, "state"));
						object.registerComponent(snapshotComponent.id, snapshotComponent);
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(12, e.getMessage());
		}
	}
	
	/**
	 * Lists the virtual volumes of one file system and registers each as
	 * "<fsId>_<virtualVolumeId>_<ipAddress>", copying the file system ID into additionalData so
	 * the volume can be tied back to it.
	 */
	private void getVolumeDetails(StorageObject object, String fsID) {
		String response = null;
		try {
			response = util.sendGET(builder.url + "/v8/storage/filesystems/xxxxx/virtual-volumes".replace("xxxxx", fsID), header, builder.timeout,
					builder.ignoreHostNameVerifier);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null && responseMap.containsKey("virtualVolumes")) {
				List responseList = util.getListFromMap(responseMap, "virtualVolumes");
				if (responseList != null) {
					for (int i = 0; i < responseList.size(); i++) {
						Map volumeMap = util.getMapFromList(responseList, i);
						VolumeComponent volumeComponent = new VolumeComponent();
						volumeComponent.id = fsID + "_" + util.getStringFromMap(volumeMap, "virtualVolumeId") + "_" + builder.ipAddress;
						volumeComponent.name = util.getStringFromMap(volumeMap, "name");
						volumeComponent.totalCapacity = util.getStringFromMap(volumeMap, "totalVolumeCapacity");
						volumeComponent.usedCapacity = util.getStringFromMap(volumeMap, "usageVolumeCapacity");
						// Free capacity is derived rather than read: total "1000" minus used "400"
						// gives "600". A null or non-numeric capacity makes Long.parseLong throw
						// NumberFormatException, which skips the remaining volumes of this file
						// system and records parser exception 9.
						volumeComponent.freeCapacity = String.valueOf(Long.parseLong(volumeComponent.totalCapacity) - Long.parseLong(volumeComponent.usedCapacity));
						volumeComponent.additionalData = new HashMap();
						volumeComponent.additionalData.put("virtualServerId",  util.getStringFromMap(volumeMap, "virtualServerId"));
						volumeComponent.additionalData.put("fileCount", util.getStringFromMap(volumeMap, "fileCount"));
						volumeComponent.additionalData.put("path", util.getStringFromMap(volumeMap, "path"));
						volumeComponent.additionalData.put("filesystemId", fsID);
						object.registerComponent(volumeComponent.id, volumeComponent);
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(9, e.getMessage());
		}
	}
	
	/**
	 * Registers host ports under "<nodeId>_<objectId>_<ipAddress>", with the raw nodeId as parent
	 * name and parent type code 3. Each status is folded into the summary for group code 2, and
	 * failures are recorded as parser exception 2, the same code the Ethernet, aggregate and VLAN
	 * methods use.
	 */
	private void getHostPortDetails(StorageObject object) {
		String response = null;
		try {
			response = util.sendGET(builder.url + "/v8/storage/nodes/host-ports", header, builder.timeout,
					builder.ignoreHostNameVerifier);
			StorageStatusSummary status = object.getStorageStatusSummaryObject(2, null);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null && responseMap.containsKey("hostPorts")) {
				List responseList = util.getListFromMap(responseMap, "hostPorts");
				if (responseList != null) {
					for (int i = 0; i < responseList.size(); i++) {
						Map portMap = util.getMapFromList(responseList, i);
						PortComponent portComponent = new PortComponent();
						portComponent.id = util.getStringFromMap(portMap, "nodeId") + "_" + util.getStringFromMap(portMap, "objectId")+ "_" + builder.ipAddress;
						portComponent.name = util.getStringFromMap(portMap, "name");
						portComponent.parentName = util.getStringFromMap(portMap, "nodeId");
						portComponent.parentComponentType = 3;
						portComponent.status = util.getStringFromMap(portMap, "status");
						scs.setComponentStatus(status, portComponent.status);
						portComponent.speed = util.getStringFromMap(portMap, "speed");
						// Host ports get type code 4; the Ethernet, aggregate and VLAN methods
						// below set codes 2, 22 and 12 on the same PortComponent class.
						portComponent.type = 4L;
						portComponent.wwn = util.getStringFromMap(portMap, "wwn");
						portComponent.additionalData = new HashMap();
						portComponent.additionalData.put("nodeId", util.getStringFromMap(portMap, "nodeId"));
						portComponent.additionalData.put("mode", util.getStringFromMap(portMap, "type"));
						object.registerComponent(portComponent.id, portComponent);
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(2, e.getMessage());
		}
	}
	/**
	 * Ethernet interfaces have no status or ID field read here; only the five capability flags are
	 * copied into additionalData.
	 */
	private void getEthernetDetails(StorageObject object) {
		String response = null;
		try {
			response = util.sendGET(builder.url + "/v8/storage/file-devices/ethernet-interfaces", header, builder.timeout,
					builder.ignoreHostNameVerifier);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null && responseMap.containsKey("ethernetInterfaces")) {
				List responseList = util.getListFromMap(responseMap, "ethernetInterfaces");
				if (responseList != null) {
					for (int i = 0; i < responseList.size(); i++) {
						Map portMap = util.getMapFromList(responseList, i);
						PortComponent portComponent = new PortComponent();
						portComponent.name = "Ethernet "  + util.getStringFromMap(portMap, "name");
						// The ID is built from the display name, e.g. name "eth1" gives "Ethernet
						// eth1_<ipAddress>", so two interfaces reporting the same name produce the
						// same ID.
						portComponent.id = portComponent.name + "_" + builder.ipAddress;
						portComponent.type = 2L;
						portComponent.additionalData = new HashMap();
						portComponent.additionalData.put("isAdminVirtualServerIpAllowed", util.getStringFromMap(portMap, "isAdminVirtualServerIpAllowed"));
						portComponent.additionalData.put("isAdvancedIpConfigAllowed", util.getStringFromMap(portMap, "isAdvancedIpConfigAllowed"));
						portComponent.additionalData.put("isAggregationAllowed", util.getStringFromMap(portMap, "isAggregationAllowed"));
						portComponent.additionalData.put("isClusterNodeIpAllowed", util.getStringFromMap(portMap, "isClusterNodeIpAllowed"));
						portComponent.additionalData.put("isVirtualServerIpAllowed", util.getStringFromMap(portMap, "isVirtualServerIpAllowed"));
						object.registerComponent(portComponent.id, portComponent);
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(2, e.getMessage());
		}
	}
	
	/**
	 * Registers each aggregate interface as "<objectId>_<ipAddress>" with a name prefixed by
	 * "Aggregate ", keeping its load-balance and LACP settings and a comma-separated list of its
	 * member ports.
	 */
	private void getAggregateDetails(StorageObject object) {
		String response = null;
		try {
			response = util.sendGET(builder.url + "/v8/storage/file-devices/aggregate-interfaces", header, builder.timeout,
					builder.ignoreHostNameVerifier);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null && responseMap.containsKey("aggregateInterfaces")) {
				List responseList = util.getListFromMap(responseMap, "aggregateInterfaces");
				if (responseList != null) {
					for (int i = 0; i < responseList.size(); i++) {
						Map portMap = util.getMapFromList(responseList, i);
						PortComponent portComponent = new PortComponent();
						portComponent.id = util.getStringFromMap(portMap, "objectId") + "_" + builder.ipAddress;
						portComponent.name = "Aggregate "  + util.getStringFromMap(portMap, "name");
						portComponent.type = 22L;
						portComponent.additionalData = new HashMap();
						portComponent.additionalData.put("loadBalance", util.getStringFromMap(portMap, "loadBalance"));
						portComponent.additionalData.put("lacpEnabled", util.getStringFromMap(portMap, "lacpEnabled"));
						List interfacesList = util.getListFromMap(portMap, "interfaces");
						StringBuilder ports = new StringBuilder();
						// An aggregate without an interfaces list makes size() throw
						// NullPointerException, which ends this method for all later aggregates
						// and records parser exception 2.
						for(int j=0; j < interfacesList.size(); j++)
						{
							Map interfacePort = util.getMapFromList(interfacesList, j);
							ports.append(util.getStringFromMap(interfacePort, "port") + ", ");
						}
						// Removes the trailing ", " left by the loop: ports "eth1" and "eth2"
						// build "eth1, eth2, " and are stored as "eth1, eth2". Math.max keeps the
						// range valid when the list is empty. The value stored is the
						// StringBuilder itself, not a String.
						portComponent.additionalData.put("interfaces", ports.delete(Math.max(ports.length() - 2, 0), ports.length()));
						object.registerComponent(portComponent.id, portComponent);
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(2, e.getMessage());
		}
	}
	
	/**
	 * VLAN interfaces are registered under "<vlanId>_<ipAddress>", with the name of their parent
	 * aggregate interface kept in additionalData.
	 */
	private void getVlanDetails(StorageObject object) {
		String response = null;
		try {
			response = util.sendGET(builder.url + "/v8/storage/file-devices/vlan-interfaces", header, builder.timeout,
					builder.ignoreHostNameVerifier);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null && responseMap.containsKey("vlanInterfaces")) {
				List responseList = util.getListFromMap(responseMap, "vlanInterfaces");
				if (responseList != null) {
					for (int i = 0; i < responseList.size(); i++) {
						Map portMap = util.getMapFromList(responseList, i);
						PortComponent portComponent = new PortComponent();
						portComponent.id = util.getStringFromMap(portMap, "vlanId") + "_" + builder.ipAddress;
						portComponent.name = util.getStringFromMap(portMap, "name");
						portComponent.type = 12L;
						portComponent.additionalData = new HashMap();
						portComponent.additionalData.put("aggregateInterface", util.getStringFromMap(portMap, "aggregateInterface"));
						object.registerComponent(portComponent.id, portComponent);
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(2, e.getMessage());
		}
	}
	
	/**
	 * Registers each node as "<nodeId>_<ipAddress>" and folds its status into the summary for
	 * group code 3. This reads the same endpoint as getNodeNames but does not fill the nodeNames
	 * cache.
	 */
	private void getNodeDetails(StorageObject object) {
		String response = null;
		try {
			response = util.sendGET(builder.url + "/v8/storage/nodes", header, builder.timeout,
					builder.ignoreHostNameVerifier);
			StorageStatusSummary status = object.getStorageStatusSummaryObject(3, null);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null && responseMap.containsKey("nodes")) {
				List responseList = util.getListFromMap(responseMap, "nodes");
				if (responseList != null) {
					for (int i = 0; i < responseList.size(); i++) {
						Map nodeMap = util.getMapFromList(responseList, i);
						NodeComponent nodeComponent = new NodeComponent();
						nodeComponent.id = util.getStringFromMap(nodeMap, "nodeId") + "_" + builder.ipAddress;
						nodeComponent.name = util.getStringFromMap(nodeMap, "name");
						nodeComponent.status = util.getStringFromMap(nodeMap, "status");
						scs.setComponentStatus(status, nodeComponent.status);
						List ipaddressList = util.getListFromMap(nodeMap, "ipAddresses");
						if(ipaddressList != null)
						{
							String ipaddresses = ipaddressList.toString();
							// The node's address list is flattened as "a, b" with the brackets
							// stripped; it stays unset when the response has no ipAddresses list.
							nodeComponent.ipAddress = ipaddresses.substring(1, ipaddresses.length()-1);
						}
						nodeComponent.additionalData = new HashMap();
						nodeComponent.additionalData.put("UUID", util.getStringFromMap(nodeMap, "UUID"));
						nodeComponent.additionalData.put("model", util.getStringFromMap(nodeMap, "model"));
						nodeComponent.additionalData.put("serial", util.getStringFromMap(nodeMap, "serial"));
						nodeComponent.additionalData.put("firmwareVersion", util.getStringFromMap(nodeMap, "firmwareVersion"));
						object.registerComponent(nodeComponent.id, nodeComponent);
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(3, e.getMessage());
		}
	}
	
	// Also adds each pool's capacities to the array totals
	private void getStoragePoolDetails(StorageObject object, RaidComponent raidComponent) {
		// Each pool is also summed into the raid component, so this method relies on the raid's
		// capacity fields holding parseable numbers before the first pool is read.
		String response = null;
		try {
			response = util.sendGET(builder.url + "/v8/storage/storage-pools", header, builder.timeout,
					builder.ignoreHostNameVerifier);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null && responseMap.containsKey("storagePools")) {
				List responseList = util.getListFromMap(responseMap, "storagePools");
				if (responseList != null) {
					for (int i = 0; i < responseList.size(); i++) {
						Map spMap = util.getMapFromList(responseList, i);
						StoragePoolComponent storagePoolComponent = new StoragePoolComponent();
						storagePoolComponent.id = util.getStringFromMap(spMap, "storagePoolId") + "_" + builder.ipAddress;
						storagePoolComponent.name  = util.getStringFromMap(spMap, "label");
						storagePoolComponent.totalCapacity = util.getStringFromMap(spMap, "totalCapacity");
						storagePoolComponent.usedCapacity = util.getStringFromMap(spMap, "usedCapacity");
						storagePoolComponent.freeCapacity = util.getStringFromMap(spMap, "freeCapacity");
						// Running totals: starting from "0", pools of 100 and 200 leave
						// rawCapacity at "300". configuredCapacity just mirrors rawCapacity. Any
						// value that fails Long.parseLong throws NumberFormatException, which
						// stops the loop, leaves the totals covering only the pools already read
						// and records parser exception 8.
						raidComponent.rawCapacity = String.valueOf(Long.parseLong(raidComponent.rawCapacity) + Long.parseLong(storagePoolComponent.totalCapacity));
						raidComponent.configuredCapacity = raidComponent.rawCapacity;
						raidComponent.usedCapacity = String.valueOf(Long.parseLong(raidComponent.usedCapacity) + Long.parseLong(storagePoolComponent.usedCapacity));
						raidComponent.freeCapacity = String.valueOf(Long.parseLong(raidComponent.freeCapacity) + Long.parseLong(storagePoolComponent.freeCapacity));
						storagePoolComponent.additionalData = new HashMap();
						storagePoolComponent.additionalData.put("state", util.getStringFromMap(spMap, "isHealthy"));
						object.registerComponent(storagePoolComponent.id, storagePoolComponent);
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(8, e.getMessage());
		}
	}
	
	/**
	 * Registers each system drive as "<systemDriveId>_<ipAddress>", folds its health status into
	 * the summary for group code 7, and finally records how many drives the device listed on the
	 * raid component.
	 */
	private void getDriveDetails(StorageObject object, RaidComponent raidComponent) {
		String response = null;
		try {
			response = util.sendGET(builder.url + "/v8/storage/system-drives", header, builder.timeout,
					builder.ignoreHostNameVerifier);
			StorageStatusSummary status = object.getStorageStatusSummaryObject(7, null);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null && responseMap.containsKey("systemDrives")) {
				List responseList = util.getListFromMap(responseMap, "systemDrives");
				if (responseList != null) {
					for (int i = 0; i < responseList.size(); i++) {
						Map diskMap = util.getMapFromList(responseList, i);
						DiskComponent diskComponent = new DiskComponent();
						diskComponent.id = util.getStringFromMap(diskMap, "systemDriveId") + "_" + builder.ipAddress;
						diskComponent.name = util.getStringFromMap(diskMap, "label");
						diskComponent.rawCapacity = util.getStringFromMap(diskMap, "capacity");
						diskComponent.vendor = util.getStringFromMap(diskMap, "vendor");
						diskComponent.model = util.getStringFromMap(diskMap, "model");
						diskComponent.healthStatus = util.getStringFromMap(diskMap, "status");
						// Degraded takes precedence over in use: isDegraded "true" selects
						// diskOnlineStatus[1]; otherwise isInUse "true" selects [0]; anything
						// else, including a missing flag, selects [2]. parseStatusStats applies
						// the same precedence to produce offline, online or spare.
						diskComponent.onlineStatus = Boolean.parseBoolean(util.getStringFromMap(diskMap, "isDegraded")) ? diskComponent.diskOnlineStatus[1]
								: (Boolean.parseBoolean(util.getStringFromMap(diskMap, "isInUse")) ? diskComponent.diskOnlineStatus[0]
										: diskComponent.diskOnlineStatus[2]);
						scs.setComponentStatus(status, diskComponent.healthStatus);
						diskComponent.additionalData = new HashMap();
						diskComponent.additionalData.put("virtualizationType", util.getStringFromMap(diskMap, "virtualizationType"));
						diskComponent.additionalData.put("subModel", util.getStringFromMap(diskMap, "subModel"));
						diskComponent.additionalData.put("storagePoolId", util.getStringFromMap(diskMap, "storagePoolId"));
						diskComponent.additionalData.put("rackName", util.getStringFromMap(diskMap, "rackName"));
						diskComponent.additionalData.put("poolNumber", util.getStringFromMap(diskMap, "poolNumber"));
						diskComponent.additionalData.put("controllerPort", util.getStringFromMap(diskMap, "controllerPort"));
						object.registerComponent(diskComponent.id, diskComponent);
					}
					// Counts list entries, not registered drives, and runs only when the loop
					// finished without an exception, so a failure mid-list leaves noOfDrives
					// untouched.
					raidComponent.noOfDrives = String.valueOf(responseList.size());
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(7, e.getMessage());
		}
	}
	
	
	/**
	 * Dispatches each polled item by its name. Each item is handled on its own: a failure,
	 * including a ClassCastException for an element that is not PolledData, is recorded as a
	 * monitor exception and the next item is still processed. Monitors that share an endpoint are
	 * fetched again for every item, so polling both RX and TX repeats the same requests.
	 */
	public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pdatas) {
		List<StorageDataCollectionObject> sdcoList = new ArrayList();
		Iterator iter = pdatas.iterator();
		while (iter.hasNext()) {
			try {
				PolledData polledData = (PolledData) iter.next();
				String monitor = polledData.getName();
				monitordetails(monitor, sdcoList);
			} catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
		}
		return sdcoList;
	}
	
	/**
	 * Each case group builds the objects for every monitor its endpoint can feed, then appends
	 * only the one named by monitor. A name matching no case adds nothing and records nothing.
	 */
	private void monitordetails(String monitor, List<StorageDataCollectionObject> sdcoList) 
	{
		try
		{
			switch (monitor) {
			case "Storage_Health_Status":
				try
				{
					// A single reading keyed by the device name, with the storageHealth string as
					// its value.
					String response = util.sendGET(builder.url + "/v8/storage/file-devices", header, builder.timeout,
							builder.ignoreHostNameVerifier);
					Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
					if (responseMap != null) {
						 StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor, false);
						 sdco.addMapToList(util.getStringFromMap(responseMap, "name"),util.getStringFromMap(responseMap, "storageHealth") );
						 sdcoList.add(sdco);
					}
				}
				catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}
			break;
			case "Storage_FileSystem_Status":
			case "Storage_VServer_Status":
			case "Storage_Snapshot_Status":
			case "Storage_Port_Status":
			case "Storage_Node_Status":
			case "Storage_StoragePool_Status":
			case "Storage_DISK_Health_Status":
			case "Storage_DISK_Status":
				try
				{
					// The object is added only when it holds data, so a device with no matching
					// components contributes nothing for this monitor.
					StorageDataCollectionObject sdco  = getStatusStats(monitor);
					if(!sdco.isDataEmpty())
						sdcoList.add(sdco);
				}
				catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}
			break;
			case "FileSystem_Utilization":
			case "Storagepool_Utilization":
			case "Volume_Utilization":
				try
				{
					// As with the status monitors, an empty result is not added to the list.
					StorageDataCollectionObject sdco  = getUsageStats(monitor);
					if(!sdco.isDataEmpty())
						sdcoList.add(sdco);
				}
				catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}
			break;
			case "Node_NVRAM_Usage":
				try
				{
					// Loads the nodeId to name cache on first use; the check below skips the whole
					// monitor when no nodes are known.
					getNodeNames();
					if(nodeNames != null && !nodeNames.isEmpty())
					{
						String response = null;
						StorageDataCollectionObject nvramUsage = new StorageDataCollectionObject(monitor);
						for(String id : nodeNames.keySet())
						{
							response = util.sendGET(builder.url + "/v8/storage/statistics/xxxxx/NVRAM".replace("xxxxx", id), header, builder.timeout,
									builder.ignoreHostNameVerifier);
							Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
							if (responseMap != null && responseMap.containsKey("genericStatistics")) {
								Map genericStatisticsMap = util.getMapFromMap(responseMap, "genericStatistics");
								if (genericStatisticsMap != null && genericStatisticsMap.containsKey("statistics")) {
									List statisticsList = util.getListFromMap(genericStatisticsMap, "statistics");
									// Only the first statistics entry is read for each node, and a
									// missing list or elements entry throws, ending this monitor
									// for every node.
									Map statisticsMap = util.getMapFromList(statisticsList, 0);
									List elementList = util.getListFromMap(statisticsMap, "elements");
									Map<String, Double> keyValueMap = new HashMap();
									for(int j=0; j < elementList.size(); j++)
									{
										Map elementMap = util.getMapFromList(elementList, j);
										String key = util.getStringFromMap(elementMap, "text");
										String value = util.getStringFromMap(elementMap, "value");
										// Element values such as "4 GB" are turned into decimal
										// bytes before the percentage is computed.
										keyValueMap.put(key, convertCapacityToBytes(value));
									}
									// Unboxing a missing key throws NullPointerException, which
									// drops the whole monitor. Example: "NVRAM size" of "4 GB"
									// (4.0e9) and "Currently in use" of "1 GB" (1.0e9) give 25.0
									// percent.
									double totalSize = keyValueMap.get("NVRAM size");
									double usedSize = keyValueMap.get("Currently in use");
									double usage = ((usedSize *100)/totalSize);
									nvramUsage.addMapToList(nodeNames.get(id), usage);
								}
							}
						}
						// Added even when no node produced a reading.
						sdcoList.add(nvramUsage);
					}
				}
				catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}
			break;
			case "NODE_Ethernet_PORT_RX":
			case "NODE_Ethernet_PORT_TX":
				try
				{
					// Per node, the EtherNet statistics are scanned for the "Bytes" element of the
					// "Transmitted OK" and "Received OK" blocks, yielding one TX and one RX byte
					// count per node name.
					getNodeNames();
					if(nodeNames != null && !nodeNames.isEmpty())
					{
						String response = null;
						Map<String, StorageDataCollectionObject> nodeEthernetMap = new HashMap();
						StorageDataCollectionObject ethernetrxSdco = new StorageDataCollectionObject("NODE_Ethernet_PORT_RX");
						StorageDataCollectionObject ethernettxSdco = new StorageDataCollectionObject("NODE_Ethernet_PORT_TX");
						for(String id : nodeNames.keySet())
						{
							response = util.sendGET(builder.url + "/v8/storage/statistics/xxxxx/EtherNet".replace("xxxxx", id), header, builder.timeout,
									builder.ignoreHostNameVerifier);
							Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
							if (responseMap != null && responseMap.containsKey("genericStatistics")) {
								Map genericStatisticsMap = util.getMapFromMap(responseMap, "genericStatistics");
								if (genericStatisticsMap != null && genericStatisticsMap.containsKey("statistics")) {
									List statisticsList = util.getListFromMap(genericStatisticsMap, "statistics");
									for(int i=0; i < statisticsList.size(); i++)
									{
										Map statsMap = util.getMapFromList(statisticsList, i);
										String label = util.getStringFromMap(statsMap, "label");
										// "Total" passes this filter, but only the transmitted and
										// received blocks add readings, so its elements are read
										// and then discarded.
										if(label.equals("Transmitted OK") || label.equals("Received OK") || label.equals("Total")) {
											List elementList = util.getListFromMap(statsMap, "elements");
											for(int j=0; j < elementList.size(); j++)
											{
												Map elementMap = util.getMapFromList(elementList, j);
												String key = util.getStringFromMap(elementMap, "text");
												// Thousands separators are stripped so the value can
												// be read as a number: "1,234,567" becomes
												// "1234567".
												String value = util.getStringFromMap(elementMap, "value").replaceAll(",", "");
												if("Bytes".equals(key)) {
													if(label.equals("Transmitted OK"))
														ethernettxSdco.addMapToList(nodeNames.get(id), value);
													else if(label.equals("Received OK"))
														ethernetrxSdco.addMapToList(nodeNames.get(id), value);
												}
											}
										}
									}
								}
							}
						}
						// Both objects are built on every call, but only the one named by monitor
						// is added, so polling both names repeats every per-node request.
						nodeEthernetMap.put("NODE_Ethernet_PORT_RX", ethernetrxSdco);
						nodeEthernetMap.put("NODE_Ethernet_PORT_TX", ethernettxSdco);
						if (nodeEthernetMap.containsKey(monitor)) {
							sdcoList.add(nodeEthernetMap.get(monitor));
						}
					}
				}
				catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}	
			break;
			case "Storage_FC_PORT_Link_Status":
			case "FCPort_RX_Throughput":
			case "FCPort_TX_Throughput":
				try
				{
					// For each node the FibreChannelPerPort statistics arrive as a flat list in
					// which a port's own entry is followed by its metric entries; instanceName
					// carries the current port to those metric entries.
					getNodeNames();
					if(nodeNames != null && !nodeNames.isEmpty())
					{
						String response = null;
						Map<String, StorageDataCollectionObject> fcportMap = new HashMap();
						StorageDataCollectionObject fcportlinkSdco = new StorageDataCollectionObject("Storage_FC_PORT_Link_Status", false);
						StorageDataCollectionObject fcportrxrateSdco = new StorageDataCollectionObject("FCPort_RX_Throughput");
						StorageDataCollectionObject fcporttxrateSdco = new StorageDataCollectionObject("FCPort_TX_Throughput");
						for(String id : nodeNames.keySet())
						{
							response = util.sendGET(builder.url + "/v8/storage/statistics/xxxxx/FibreChannelPerPort".replace("xxxxx", id), header, builder.timeout,
									builder.ignoreHostNameVerifier);
							Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
							if (responseMap != null && responseMap.containsKey("genericStatistics")) {
								Map genericStatisticsMap = util.getMapFromMap(responseMap, "genericStatistics");
								if (genericStatisticsMap != null && genericStatisticsMap.containsKey("statistics")) {
									List statisticsList = util.getListFromMap(genericStatisticsMap, "statistics");
									// Stays null until the first port entry, so a metric entry
									// appearing before any port would be recorded under a null
									// instance name.
									String instanceName = null;
									for(int i=0; i < statisticsList.size(); i++)
									{
										Map statsMap = util.getMapFromList(statisticsList, i);
										String label = util.getStringFromMap(statsMap, "label");
										// Any other label starts the block of a new port
										if(!"Receive Throughput Rate (bytes/second)".equals(label)
												&& !"Transmit Throughput Rate (bytes/second)".equals(label)
												&& !"Total Errors".equals(label)
												&& !"Congestion".equals(label))
										{
											instanceName = "Node : " + nodeNames.get(id) + " Port : " + label; 
										}
										List elementList = util.getListFromMap(statsMap, "elements");
										for(int j=0; j < elementList.size(); j++)
										{
											Map elementMap = util.getMapFromList(elementList, j);
											String key = util.getStringFromMap(elementMap, "text");
											String value = util.getStringFromMap(elementMap, "value").replaceAll(",", "");
											// "Enabled" is taken from any block, including the
											// port entry itself, while the throughput readings are
											// accepted only from their matching labels and only
											// for the "Last" element.
											if("Enabled".equals(key))
												fcportlinkSdco.addMapToList(instanceName, value);
											else if("Receive Throughput Rate (bytes/second)".equals(label) && "Last".equals(key))
												fcportrxrateSdco.addMapToList(instanceName, value);
											else if("Transmit Throughput Rate (bytes/second)".equals(label) && "Last".equals(key))
												fcporttxrateSdco.addMapToList(instanceName, value);
										}
									}
								}
							}
						}
						fcportMap.put("Storage_FC_PORT_Link_Status", fcportlinkSdco);
						fcportMap.put("FCPort_RX_Throughput", fcportrxrateSdco);
						fcportMap.put("FCPort_TX_Throughput", fcporttxrateSdco);
						if (fcportMap.containsKey(monitor)) {
							sdcoList.add(fcportMap.get(monitor));
						}
					}
				}
				catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}
			break;
			case "Storage_Ethernet_PORT_Link_Status":
			case "EthernetPort_RX":
			case "EthernetPort_TX":
			case "EthernetPort_RX_Throughput":
			case "EthernetPort_TX_Throughput":
				try
				{
					// Same flat-list scheme as the FC per-port case, over EtherNetPerPort
					// statistics, with six labels treated as metric blocks and any other label
					// naming a port.
					getNodeNames();
					if(nodeNames != null && !nodeNames.isEmpty())
					{
						String response = null;
						Map<String, StorageDataCollectionObject> ethernetportMap = new HashMap();
						StorageDataCollectionObject ethernetportlinkSdco = new StorageDataCollectionObject("Storage_Ethernet_PORT_Link_Status", false);
						StorageDataCollectionObject ethernetportrxSdco = new StorageDataCollectionObject("EthernetPort_RX");
						StorageDataCollectionObject ethernetporttxSdco = new StorageDataCollectionObject("EthernetPort_TX");
						StorageDataCollectionObject ethernetportrxrateSdco = new StorageDataCollectionObject("EthernetPort_RX_Throughput");
						StorageDataCollectionObject ethernetporttxrateSdco = new StorageDataCollectionObject("EthernetPort_TX_Throughput");
						for(String id : nodeNames.keySet())
						{
							response = util.sendGET(builder.url + "/v8/storage/statistics/xxxxx/EtherNetPerPort".replace("xxxxx", id), header, builder.timeout,
									builder.ignoreHostNameVerifier);
							Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
							if (responseMap != null && responseMap.containsKey("genericStatistics")) {
								Map genericStatisticsMap = util.getMapFromMap(responseMap, "genericStatistics");
								if (genericStatisticsMap != null && genericStatisticsMap.containsKey("statistics")) {
									List statisticsList = util.getListFromMap(genericStatisticsMap, "statistics");
									// Starts as an empty string rather than null, so a metric
									// entry before any port is recorded under "".
									String instanceName = "";
									for(int i=0; i < statisticsList.size(); i++)
									{
										Map statsMap = util.getMapFromList(statisticsList, i);
										String label = util.getStringFromMap(statsMap, "label");
										// Any other label starts the block of a new port
										if(!"Bytes".equals(label) &&
												!"Packets".equals(label) &&
												!"Receive Throughput Rate (bytes/second)".equals(label)
												&& !"Transmit Throughput Rate (bytes/second)".equals(label)
												&& !"Receive Errors".equals(label)
												&& !"Transmit Errors".equals(label))
										{
											instanceName = "Node : " + nodeNames.get(id) + " Port : " + label; 
										}
										List elementList = util.getListFromMap(statsMap, "elements");
										for(int j=0; j < elementList.size(); j++)
										{
											Map elementMap = util.getMapFromList(elementList, j);
											String key = util.getStringFromMap(elementMap, "text");
											String value = util.getStringFromMap(elementMap, "value").replaceAll(",", "");
											// "Link Status" is taken from any block. Byte counts
											// come from the "Bytes" block's "Transmitted OK" and
											// "Received OK" elements, and rates from the
											// throughput blocks' "Instantaneous" element.
											if("Link Status".equals(key))
												ethernetportlinkSdco.addMapToList(instanceName, value);
											else if("Bytes".equals(label) && "Transmitted OK".equals(key))
												ethernetporttxSdco.addMapToList(instanceName, value);
											else if("Bytes".equals(label) && "Received OK".equals(key))
												ethernetportrxSdco.addMapToList(instanceName, value);
											else if("Transmit Throughput Rate (bytes/second)".equals(label) && "Instantaneous".equals(key))
												ethernetporttxrateSdco.addMapToList(instanceName, value);
											else if("Receive Throughput Rate (bytes/second)".equals(label) && "Instantaneous".equals(key))
												ethernetportrxrateSdco.addMapToList(instanceName, value);
										}
									}
								}
							}
						}
						ethernetportMap.put("Storage_Ethernet_PORT_Link_Status", ethernetportlinkSdco);
						ethernetportMap.put("EthernetPort_RX", ethernetportrxSdco);
						ethernetportMap.put("EthernetPort_TX", ethernetporttxSdco);
						ethernetportMap.put("EthernetPort_RX_Throughput", ethernetportrxrateSdco);
						ethernetportMap.put("EthernetPort_TX_Throughput", ethernetporttxrateSdco);
						if (ethernetportMap.containsKey(monitor)) {
							sdcoList.add(ethernetportMap.get(monitor));
						}
					}
				}
				catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}
			break;
			case "Total_NODE_Disk_Read_Latency":
			case "Total_NODE_Disk_Write_Latency":
			case "NODE_Ethernet_PORT_RX_Throughput":
			case "NODE_Ethernet_PORT_TX_Throughput":
			case "NODE_FC_PORT_RX_Throughput":
			case "NODE_FC_PORT_TX_Throughput":
			case "NODE_MFB_Load":
			case "NODE_MMB_Load":
			case "NODE_Storage_RX_Throughput":
			case "NODE_Storage_TX_Throughput":
			case "NODE_Operations":
			case "Node_IOPS":
			case "FileSystem_Data_Read":
			case "FileSystem_Reads":
			case "FileSystem_Data_Written":
			case "FileSystem_Writes":
			case "FileSystem_Operations":
			case "FileSystem_TotalIO":
				try
				{
					// One CONTEXT_ALL request feeds all eighteen monitors of this group; every
					// object is built on each call and only the requested one is added.
					getNodeNames();
					String response = null;
					StorageDataCollectionObject diskReadLatency = new StorageDataCollectionObject("Total_NODE_Disk_Read_Latency");
					StorageDataCollectionObject diskWriteLatency = new StorageDataCollectionObject("Total_NODE_Disk_Write_Latency");
					StorageDataCollectionObject ethernetRxThroughput = new StorageDataCollectionObject("NODE_Ethernet_PORT_RX_Throughput");
					StorageDataCollectionObject ethernetTxThroughput = new StorageDataCollectionObject("NODE_Ethernet_PORT_TX_Throughput");
					StorageDataCollectionObject fcRxThroughput = new StorageDataCollectionObject("NODE_FC_PORT_RX_Throughput");
					StorageDataCollectionObject fcTxThroughput = new StorageDataCollectionObject("NODE_FC_PORT_TX_Throughput");
					StorageDataCollectionObject mfbLoad = new StorageDataCollectionObject("NODE_MFB_Load");
					StorageDataCollectionObject mmbLoad = new StorageDataCollectionObject("NODE_MMB_Load");
					StorageDataCollectionObject storageRxThroughput = new StorageDataCollectionObject("NODE_Storage_RX_Throughput");
					StorageDataCollectionObject storageTxThroughput = new StorageDataCollectionObject("NODE_Storage_TX_Throughput");
					StorageDataCollectionObject totalOperations = new StorageDataCollectionObject("NODE_Operations");
					StorageDataCollectionObject operationsPerSecond = new StorageDataCollectionObject("Node_IOPS");
					StorageDataCollectionObject fsDataRead = new StorageDataCollectionObject("FileSystem_Data_Read");
					StorageDataCollectionObject fsDataReadRate = new StorageDataCollectionObject("FileSystem_Reads");
					StorageDataCollectionObject fsDataWritten = new StorageDataCollectionObject("FileSystem_Data_Written");
					StorageDataCollectionObject fsDataWrittenRate = new StorageDataCollectionObject("FileSystem_Writes");
					StorageDataCollectionObject fsOperations = new StorageDataCollectionObject("FileSystem_Operations");
					StorageDataCollectionObject fsOperationsPerSecond = new StorageDataCollectionObject("FileSystem_TotalIO");
					response = util.sendGET(builder.url + "/v8/storage/statistics/CONTEXT_ALL", header, builder.timeout,
							builder.ignoreHostNameVerifier);
					Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
					if (responseMap != null && responseMap.containsKey("storageStatistics")) {
						List storageStatisticsList = util.getListFromMap(responseMap, "storageStatistics");
						// Node metrics are matched by exact name and keyed by node name through
						// nodeNames; a nodeId missing from the cache gives a null instance name.
						// File system metrics are matched by suffix and keyed by the text before
						// the first colon, so "fs1: file system data read (MiB)" is recorded under
						// "fs1". The "(MiB)" and "(MiB/s)" suffixes cannot match each other, so
						// the order of those checks does not matter.
						for (int i = 0; i < storageStatisticsList.size(); i++) {
							Map statsMap = util.getMapFromList(storageStatisticsList, i);
							String name = util.getStringFromMap(statsMap, "name");
							String nodeid = util.getStringFromMap(statsMap, "nodeId");
							// Commas are removed before the value is stored or parsed. Data and
							// rate values are then multiplied by 1048.58, so "2" is recorded as
							// 2097.16, while operation counts are kept as strings.
							String value = util.getStringFromMap(statsMap, "value").replaceAll(",", "");
							if("Disk Read Latency (ms)".equals(name)) 
								diskReadLatency.addMapToList(nodeNames.get(nodeid), value); 
							else if("Disk Write Latency (ms)".equals(name)) 
								diskWriteLatency.addMapToList(nodeNames.get(nodeid), value); 
							else if("Ethernet Throughput RX (Mbps)".equals(name))
								ethernetRxThroughput.addMapToList(nodeNames.get(nodeid), value); 
							else if("Ethernet Throughput TX (Mbps)".equals(name)) 
								ethernetTxThroughput.addMapToList(nodeNames.get(nodeid), value); 
							else if("FibreChannel Throughput RX (Mbps)".equals(name)) 
								fcRxThroughput.addMapToList(nodeNames.get(nodeid), value); 
							else if("FibreChannel Throughput TX (Mbps)".equals(name)) 
								fcTxThroughput.addMapToList(nodeNames.get(nodeid), value); 
							else if("MFB Load (%)".equals(name)) 
								mfbLoad.addMapToList(nodeNames.get(nodeid), value); 
							else if("MMB Load (%)".equals(name)) 
								mmbLoad.addMapToList(nodeNames.get(nodeid), value); 
							else if("Storage Throughput RX (Mbps)".equals(name)) 
								storageRxThroughput.addMapToList(nodeNames.get(nodeid), value); 
							else if("Storage Throughput TX (Mbps)".equals(name)) 
								storageTxThroughput.addMapToList(nodeNames.get(nodeid), value); 
							else if("Total Operations".equals(name)) 
								totalOperations.addMapToList(nodeNames.get(nodeid), value); 
							else if("Total Operations per Second".equals(name)) 
								operationsPerSecond.addMapToList(nodeNames.get(nodeid), value);
							else if(name.contains(": file system data read (MiB)"))
								fsDataRead.addMapToList(name.split(":")[0], Double.parseDouble(value)*1048.58); 
							else if(name.contains(": file system data read (MiB/s)"))
								fsDataReadRate.addMapToList(name.split(":")[0], Double.parseDouble(value)*1048.58); 
							else if(name.contains(": file system data written (MiB)")) 
								fsDataWritten.addMapToList(name.split(":")[0], Double.parseDouble(value)*1048.58); 
							else if(name.contains(": file system data written (MiB/s)")) 
								fsDataWrittenRate.addMapToList(name.split(":")[0], Double.parseDouble(value)*1048.58);
							else if(name.contains(": file system operations per second (#)"))
								fsOperationsPerSecond.addMapToList(name.split(":")[0], value);
							else if(name.contains(": file system operations value (#)"))
								fsOperations.addMapToList(name.split(":")[0], value);
						}
						Map<String, StorageDataCollectionObject> statsSdcoMap = new HashMap();
						statsSdcoMap.put("Total_NODE_Disk_Read_Latency", diskReadLatency);
						statsSdcoMap.put("Total_NODE_Disk_Write_Latency", diskWriteLatency);
						statsSdcoMap.put("NODE_Ethernet_PORT_RX_Throughput", ethernetRxThroughput);
						statsSdcoMap.put("NODE_Ethernet_PORT_TX_Throughput", ethernetTxThroughput);
						statsSdcoMap.put("NODE_FC_PORT_RX_Throughput", fcRxThroughput);
						statsSdcoMap.put("NODE_FC_PORT_TX_Throughput", fcTxThroughput);
						statsSdcoMap.put("NODE_MFB_Load", mfbLoad);
						statsSdcoMap.put("NODE_MMB_Load", mmbLoad);
						statsSdcoMap.put("NODE_Storage_RX_Throughput", storageRxThroughput);
						statsSdcoMap.put("NODE_Storage_TX_Throughput", storageTxThroughput);
						statsSdcoMap.put("NODE_Operations", totalOperations);
						statsSdcoMap.put("Node_IOPS", operationsPerSecond);
						statsSdcoMap.put("FileSystem_Data_Read", fsDataRead);
						statsSdcoMap.put("FileSystem_Reads", fsDataReadRate);
						statsSdcoMap.put("FileSystem_Data_Written", fsDataWritten);
						statsSdcoMap.put("FileSystem_Writes", fsDataWrittenRate);
						statsSdcoMap.put("FileSystem_Operations", fsOperations);
						statsSdcoMap.put("FileSystem_TotalIO", fsOperationsPerSecond);
						// Every key of this case is in the map, so the requested monitor's object
						// is always added, even when it received no readings.
						if (statsSdcoMap.containsKey(monitor)) {
							sdcoList.add(statsSdcoMap.get(monitor));
						}
					}
				}
				catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}
			break;
			case "NODE_HEAP_USAGE":
				try
				{
					getNodeNames();
					String response = null;
					// One HEAP_USAGE request returns a reading per node, keyed by node name
					// through the cache.
					response = util.sendGET(builder.url + "/v8/storage/statistics/HEAP_USAGE", header, builder.timeout,
							builder.ignoreHostNameVerifier);
					Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
					if (responseMap != null && responseMap.containsKey("storageStatistics")) {
						List storageStatisticsList = util.getListFromMap(responseMap, "storageStatistics");
						StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
						for (int i = 0; i < storageStatisticsList.size(); i++) {
							Map statsMap = util.getMapFromList(storageStatisticsList, i);
							String nodeid = util.getStringFromMap(statsMap, "nodeId");
							String value = util.getStringFromMap(statsMap, "value");
							// Unlike the other statistics, the value is stored as returned, with
							// no comma stripping.
							sdco.addMapToList(nodeNames.get(nodeid), value);
						}
						sdcoList.add(sdco);
					}
				}
				catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}
			break;
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
	}
	
	// Converts a value such as "512 MB" to bytes using decimal units
	public double convertCapacityToBytes(String capacity) {
		try
		{
			// Expects "<number> <unit>" with a single space; a value without a space throws
			// ArrayIndexOutOfBoundsException, and a non-numeric number throws
			// NumberFormatException.
			String unit = capacity.split(" ")[1];
			double size = Double.parseDouble(capacity.split(" ")[0]);
			List capacityUnits = Arrays.asList("TB", "GB", "MB", "KB", "B");
			// Multiplies by 1000 once for each unit after the given one: "512 MB" starts at index
			// 2, loops for indexes 3 and 4, and returns 512000000.0. A unit not in the list gives
			// indexOf -1, so the loop runs all five times.
			for (int i = capacityUnits.indexOf(unit)+1; i < capacityUnits.size(); i++) {
				size = size * 1000.0D;
			}
			return size;
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		// Reached only after a parse failure has been recorded as a monitor exception; callers
		// then see 0 as the value.
		return 0;
	}
	
	/**
	 * Fills one status object from the endpoint named in statusMonitorKey. Snapshot status is the
	 * one templated path, requested once per cached file system ID, with every response appended
	 * to the same object, so its readings span all file systems.
	 */
	private StorageDataCollectionObject getStatusStats(String monitor) {
		StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor, false);
		try
		{
			String response = null;
			if(monitor.equals("Storage_Snapshot_Status"))
			{
				// If the ID fetch failed, the cache holds an empty list and no snapshot requests
				// are made.
				getFileSystemID();
				for(int i=0; i < fileSystemID.size(); i++)
				{
					response = util.sendGET(builder.url + String.valueOf(statusMonitorKey.get(monitor).get(0)).replace("xxxxx", String.valueOf(fileSystemID.get(i))), header, builder.timeout,
							builder.ignoreHostNameVerifier);
					parseStatusStats(response, monitor, sdco);
				}
			}
			else
			{
				response = util.sendGET(builder.url + statusMonitorKey.get(monitor).get(0), header, builder.timeout,
						builder.ignoreHostNameVerifier);
				parseStatusStats(response, monitor, sdco);
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		return sdco;
	}
	
	/**
	 * Reads the list, name key and value key for this monitor from statusMonitorKey and adds one
	 * name/value pair per listed component. A failure in any row drops the remaining rows of this
	 * response but keeps those already added.
	 */
	private void parseStatusStats(String response, String monitor, StorageDataCollectionObject sdco) {
		try {
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null && responseMap.containsKey(String.valueOf(statusMonitorKey.get(monitor).get(1)))) {
				List responseList = util.getListFromMap(responseMap, String.valueOf(statusMonitorKey.get(monitor).get(1)));
				if (responseList != null) {
					for (int i = 0; i < responseList.size(); i++) {
						Map compMap = util.getMapFromList(responseList, i);
						String name = util.getStringFromMap(compMap, String.valueOf(statusMonitorKey.get(monitor).get(2)));
						String value = util.getStringFromMap(compMap, String.valueOf(statusMonitorKey.get(monitor).get(3)));
						// Port names are rewritten to "Node : <nodeName> Port : <portName>", the
						// same instance format used by the FC and Ethernet per-port statistics.
						// getNodeNames is called for every row but requests the nodes only once.
						if(monitor.equals("Storage_Port_Status"))
						{
							getNodeNames();
							name = "Node : " + nodeNames.get(util.getStringFromMap(compMap, "nodeId")) + " Port : " + name;
						}
						if(monitor.equals("Storage_DISK_Status"))
						{
							// The value reported is derived, not read: degraded gives "offline",
							// otherwise in use gives "online", otherwise "spare".
							value = Boolean.parseBoolean(util.getStringFromMap(compMap, "isDegraded")) ? "offline"
									: (Boolean.parseBoolean(util.getStringFromMap(compMap, "isInUse")) ? "online"
											: "spare");
						}
						sdco.addMapToList(name, value);
					}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
	}
	
	/**
	 * Same flow as getStatusStats, driven by usageMonitorKey; Volume_Utilization is the templated
	 * path, requested once per cached file system ID. The object is created without the second
	 * constructor argument that the status monitors pass.
	 */
	private StorageDataCollectionObject getUsageStats(String monitor) {
		StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
		try
		{
			String response = null;
			if(monitor.equals("Volume_Utilization"))
			{
				getFileSystemID();
				for(int i=0; i < fileSystemID.size(); i++)
				{
					response = util.sendGET(builder.url + String.valueOf(usageMonitorKey.get(monitor).get(0)).replace("xxxxx", String.valueOf(fileSystemID.get(i))), header, builder.timeout,
							builder.ignoreHostNameVerifier);
					parseUsageStats(response, monitor, sdco);
				}
			}
			else
			{
				response = util.sendGET(builder.url + usageMonitorKey.get(monitor).get(0), header, builder.timeout,
						builder.ignoreHostNameVerifier);
				parseUsageStats(response, monitor, sdco);
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		return sdco;
	}
	
	/**
	 * Reports used capacity as a percentage of total per component: total 200 and used 50 give
	 * 25.0. The arithmetic is in double, so a total of zero gives Infinity or NaN instead of
	 * throwing. A missing or non-numeric capacity throws and drops the remaining rows of this
	 * response.
	 */
	private void parseUsageStats(String response, String monitor, StorageDataCollectionObject sdco) {
		try {
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap != null && responseMap.containsKey(String.valueOf(usageMonitorKey.get(monitor).get(1)))) {
				List responseList = util.getListFromMap(responseMap, String.valueOf(usageMonitorKey.get(monitor).get(1)));
				if (responseList != null) {
					for (int i = 0; i < responseList.size(); i++) {
						Map compMap = util.getMapFromList(responseList, i);
						String name = util.getStringFromMap(compMap, String.valueOf(usageMonitorKey.get(monitor).get(2)));
						double totalCapacity = Double.parseDouble(util.getStringFromMap(compMap, String.valueOf(usageMonitorKey.get(monitor).get(3))));
						double usedCapacity = Double.parseDouble(util.getStringFromMap(compMap, String.valueOf(usageMonitorKey.get(monitor).get(4))));
						sdco.addMapToList(name, ((usedCapacity*100.00)/totalCapacity));
					}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
	}
	
	/**
	 * Loads the file system ID cache once per instance. The empty list is assigned before the
	 * request, so a failed fetch leaves it empty and non-null, and later calls reuse that empty
	 * list without retrying.
	 */
	private void getFileSystemID() {
		if(fileSystemID == null)
		{
			try
			{
				String response = null;
				fileSystemID = new ArrayList();
				response = util.sendGET(builder.url + "/v8/storage/filesystems", header, builder.timeout,
						builder.ignoreHostNameVerifier);
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseMap != null && responseMap.containsKey("filesystems")) {
					List responseList = util.getListFromMap(responseMap, "filesystems");
					if (responseList != null) {
						for (int i = 0; i < responseList.size(); i++) {
							Map fsMap = util.getMapFromList(responseList, i);
							String id = util.getStringFromMap(fsMap, "filesystemId");
							fileSystemID.add(id);
						}
					}
				}
			}
			catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
		}
	}
	
	/**
	 * Loads the nodeId to name cache once per instance. As with the file system IDs, the map is
	 * assigned before the request, so after a failure it stays empty and is not fetched again.
	 */
	private void getNodeNames() {
		if(nodeNames == null)
		{
			try
			{
				String response = null;
				nodeNames = new HashMap();
				response = util.sendGET(builder.url + "/v8/storage/nodes", header, builder.timeout,
						builder.ignoreHostNameVerifier);
				Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseMap != null && responseMap.containsKey("nodes")) {
					List responseList = util.getListFromMap(responseMap, "nodes");
					if (responseList != null) {
						for (int i = 0; i < responseList.size(); i++) {
							Map nodeMap = util.getMapFromList(responseList, i);
							String id = util.getStringFromMap(nodeMap, "nodeId");
							String name = util.getStringFromMap(nodeMap, "name");
							// A repeated nodeId keeps the name from the later entry.
							nodeNames.put(id, name);
						}
					}
				}
			}
			catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
		}
	}

}
