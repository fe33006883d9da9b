/*
 * Collects inventory and status data from a storage array over its REST API and turns them into
 * framework components and monitor values. The constructor logs in at /api/v1/tokens and, on
 * success, stores the returned token in a shared header set that every later GET sends. modelRaid
 * calls the per-resource readers in a fixed order, each registering components into one
 * StorageObject. Reading pools fills poolIdVsName and volumeIdVsName, which later readers use to
 * turn raw ids into names. getPerformanceMonitors routes each polled monitor name to a status or
 * capacity reader and collects the results. Every reader catches its own exceptions and records
 * them on the shared StorageException with a code, so one failing request does not stop the
 * others.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.AggregateComponent;
import com.me.opstor.framework.component.ChassisComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.NodeComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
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

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class IBMDSApiUtil {

	/**
	 * Shared error sink passed in by the caller. Modelling failures go in through
	 * addCriticalException with a per-resource code, and polling failures through
	 * addMonitorException.
	 */
	private StorageException exception = null;
	/**
	 * Supplies url, timeout, ipAddress, modelId and the device credentials in deviceProps.
	 * ipAddress is the prefix of every registered component id.
	 */
	public StorageInstanceBuilder builder = null;
	private StorageAPIUtil util = null;
	private APIUtil apiUtil = null;
	private SANLogger out = new SANLogger(IBMDSApiUtil.class.getName());
	/**
	 * Starts with the JSON content-type and accept entries. getTestConnection adds X-Auth-Token.
	 * Every request in this class passes this same object, so a failed login leaves all later GETs
	 * without a token.
	 */
	private Properties header = new Properties();
	private StorageComponentStatus scs = null;
	/**
	 * Set to true only when a token is found in the login response. No shown code sets it back to
	 * false.
	 */
	public boolean isConnected = false;
	/**
	 * Maps a raw pool id, without the ip prefix, to the pool name. getPoolDetails fills it and
	 * getMarrayDetails reads it, so pools must be read first.
	 */
	private Map poolIdVsName = new HashMap();
	/**
	 * Maps a raw volume id to the volume name. getVolumeDetails fills it while pools are read, and
	 * getFlashCopyDetails and getHostDetails read it. Neither map is cleared, so entries from
	 * earlier modelRaid calls on the same instance stay.
	 */
	private Map volumeIdVsName = new HashMap();
	// monitor name -> { list key in response, name field, status field, REST path }
	private static Map<String, List<String>> monitorKey = new HashMap<String, List<String>>();

	static {
		monitorKey.put("Storage_Health_Status", Arrays.asList(
				new String[] { "systems", "name", "state", "/api/v1/systems" }));
		monitorKey.put("Storage_Node_Status", Arrays
				.asList(new String[] { "nodes", "id", "state", "/api/v1/nodes" }));
		// The path lists pools, but getComponentStatus uses it only to get pool ids. It then
		// fetches each pool's volumes and reads name and state from those.
		monitorKey.put("Storage_Volume_Status", Arrays.asList(
				new String[] { "pools", "name", "state", "/api/v1/pools" }));
		monitorKey.put("Storage_Host_Status", Arrays.asList(
				new String[] { "hosts", "name", "state", "/api/v1/hosts" }));
		// The name field is empty because getComponentStatus builds snapshot keys from volume ids
		// and never reads index 1 for this monitor.
		monitorKey.put("Storage_Snapshot_Status", Arrays.asList(new String[] {
				"flashcopy", "", "state", "/api/v1/flashcopy" }));
		monitorKey.put("Storage_Chassis_Status", Arrays
				.asList(new String[] { "io_enclosures", "name", "state", "/api/v1/io_enclosures" }));
	}

	/**
	 * Logs in as part of construction. A non-numeric modelId makes Integer.parseInt throw out of
	 * the constructor. Login failures do not throw: they are recorded with code 1001 and leave
	 * isConnected false.
	 */
	public IBMDSApiUtil(StorageInstanceBuilder builder, StorageException se)
			throws Exception {
		this.builder = builder;
		// Set on the builder before any request is sent, so it is in place for the token POST.
		this.builder.ignoreHostNameVerifier = true;
		util = new StorageAPIUtil(se);
		apiUtil = APIUtil.getInstance();
		scs = new StorageComponentStatus(Integer.parseInt(builder.modelId));
		this.exception = se;
		// The JSON headers must exist before getTestConnection runs, because the token POST sends
		// this same header set.
		header.put("Content-Type", "application/json");
		header.put("Accept", "application/json");
		getTestConnection();
	}

	/**
	 * Sends the body {"request":{"params":{"username":..,"password":..}}}, built from deviceProps,
	 * to /api/v1/tokens. The token is read from the nested token.token field: a response
	 * {"token":{"token":"t1"}} sets X-Auth-Token to "t1". A null response, or a missing level,
	 * leaves the header and isConnected unchanged without recording an error.
	 */
	public void getTestConnection() {

		try {
			HashMap argsMap = new HashMap();
			argsMap.put("username", builder.deviceProps.getProperty("username"));
			argsMap.put("password", builder.deviceProps.getProperty("password"));
			HashMap jsonMap = new HashMap();
			jsonMap.put("params", argsMap);
			HashMap fullMap = new HashMap();
			fullMap.put("request", jsonMap);
			StringEntity jsonData = new StringEntity(apiUtil.mapToJSON(fullMap));
			String response = util.sendPOST(builder.url + "/api/v1/tokens", header, builder.timeout, jsonData, null,
					true);
			if (response != null) {
				Map responseObj = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseObj != null && responseObj.containsKey("token")) {
					Map tokenObj = util.getMapFromMap(responseObj, "token");
					if (tokenObj != null && tokenObj.containsKey("token")) {
						// From here on every sendGET carries the token, because all readers reuse
						// this header object.
						header.put("X-Auth-Token", util.getStringFromMap(tokenObj, "token"));
						isConnected = true;
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(1001, e.getMessage());
		}
	}

	/**
	 * The order is needed. getPoolDetails, which also reads every pool's volumes, fills both
	 * id-to-name maps. getMarrayDetails, getHostDetails and getFlashCopyDetails run after it so
	 * their lookups find names; run earlier, they would get null or stale names. The object is
	 * returned even when steps fail, and the failures are recorded on exception.
	 */
	public StorageObject modelRaid() {
		StorageObject storageObject = new StorageObject(builder, exception);
		RaidComponent raid = new RaidComponent();
		getSystemDetails(storageObject, raid);
		getEnclosureDetails(storageObject);
		getNodeDetails(storageObject);
		getPoolDetails(storageObject);
		getMarrayDetails(storageObject);
		getHostDetails(storageObject);
		getFlashCopyDetails(storageObject);
		getIOPortDetails(storageObject);
		getHostPortDetails(storageObject);
		return storageObject;
	}

	/**
	 * Registers one PortComponent per host port, keyed by wwpn. For example, wwpn "W1" on
	 * ipAddress "A" gets name "W1" and id "A_W1". getPortStatus keys host ports by the same wwpn.
	 * Failures use code 2, the same code as getIOPortDetails.
	 */
	private void getHostPortDetails(StorageObject storageObject) {

		try {
			String response = util.sendGET(builder.url + "/api/v1/host_ports", header, builder.timeout, true);
			if (response != null) {
				Map responseObj = apiUtil.JSONObjectToMap(new JSONObject(response));
				// Expected envelope: {"data":{"host_ports":[...]}}. Every reader in this class
				// walks the same shape, and if any level is missing it ends quietly with nothing
				// registered and no error recorded.
				if (responseObj != null && responseObj.containsKey("data")) {
					Map dataObj = util.getMapFromMap(responseObj, "data");
					if (dataObj != null && dataObj.containsKey("host_ports")) {

						List hostports = util.getListFromMap(dataObj, "host_ports");
						if (hostports != null && !hostports.isEmpty()) {
							for (int i = 0; i < hostports.size(); i++) {
								Map hostport = util.getMapFromList(hostports, i);
								PortComponent portComp = new PortComponent();
								portComp.wwn = util.getStringFromMap(hostport, "wwpn");
								portComp.name = portComp.wwn;
								portComp.id = builder.ipAddress + "_" + portComp.wwn;
								portComp.status = util.getStringFromMap(hostport, "state");
								portComp.additionalData = new HashMap<String, Object>();
								portComp.additionalData.put("login_type", util.getStringFromMap(hostport, "login_type"));
								portComp.additionalData.put("hosttype", util.getStringFromMap(hostport, "hosttype"));
								portComp.additionalData.put("addrdiscovery",
										util.getStringFromMap(hostport, "addrdiscovery"));
								portComp.additionalData.put("lbs", util.getStringFromMap(hostport, "lbs"));
								portComp.additionalData.put("wwnn", util.getStringFromMap(hostport, "wwnn"));

								storageObject.registerComponent(portComp.id, portComp);

							}
						}
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(2, e.getMessage());
		}

	}

	/**
	 * Registers one PortComponent per I/O port. The port id is the name, and ip_id is the
	 * component id. getPortStatus keys these ports by the same id.
	 */
	private void getIOPortDetails(StorageObject storageObject) {
		try {
			String response = util.sendGET(builder.url + "/api/v1/ioports", header, builder.timeout, true);
			if (response != null) {
				Map responseObj = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseObj != null && responseObj.containsKey("data")) {
					Map dataObj = util.getMapFromMap(responseObj, "data");
					if (dataObj != null && dataObj.containsKey("ioports")) {

						List ioports = util.getListFromMap(dataObj, "ioports");
						if (ioports != null && !ioports.isEmpty()) {
							for (int i = 0; i < ioports.size(); i++) {
								Map ioport = util.getMapFromList(ioports, i);

								PortComponent portComp = new PortComponent();
								portComp.name = util.getStringFromMap(ioport, "id");
								portComp.id = builder.ipAddress + "_" + portComp.name;
								portComp.status = util.getStringFromMap(ioport, "state");
								portComp.wwn = util.getStringFromMap(ioport, "wwpn");
								portComp.speed = util.getStringFromMap(ioport, "speed");
								// The type code is 4 for any type text containing "Fibre Channel"
								// and 17 for every other type. The raw text is also kept in
								// additionalData.
								portComp.type = (util.getStringFromMap(ioport, "type").contains("Fibre Channel"))
										? 4L : 17L;
								portComp.additionalData = new HashMap<String, Object>();
								portComp.additionalData.put("loc", util.getStringFromMap(ioport, "loc"));
								portComp.additionalData.put("protocol", util.getStringFromMap(ioport, "protocol"));
								portComp.additionalData.put("type", util.getStringFromMap(ioport, "type"));

								storageObject.registerComponent(portComp.id, portComp);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(2, e.getMessage());
		}
	}

	/**
	 * Names each snapshot sourceId_targetId from its nested volume ids. For example, source "0001"
	 * and target "0100" give name "0001_0100" and id "ip_0001_0100". This matches the key used by
	 * Storage_Snapshot_Status polling. Failures use code 12.
	 */
	private void getFlashCopyDetails(StorageObject storageObject) {
		try {
			String response = util.sendGET(builder.url + "/api/v1/flashcopy", header, builder.timeout, true);
			if (response != null) {
				Map responseObj = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseObj != null && responseObj.containsKey("data")) {
					Map dataObj = util.getMapFromMap(responseObj, "data");
					if (dataObj != null && dataObj.containsKey("flashcopy")) {

						List flashcopys = util.getListFromMap(dataObj, "flashcopy");
						if (flashcopys != null && !flashcopys.isEmpty()) {
							for (int i = 0; i < flashcopys.size(); i++) {
								Map flashcopy = util.getMapFromList(flashcopys, i);
								SnapshotComponent snapshotComp = new SnapshotComponent();

								snapshotComp.name = util.getStringFromMap(util.getMapFromMap(flashcopy, "sourcevolume"), "id") + "_"
										+ util.getStringFromMap(util.getMapFromMap(flashcopy, "targetvolume"), "id");
								snapshotComp.id = builder.ipAddress + "_" + snapshotComp.name;
								snapshotComp.additionalData = new HashMap<String, Object>();
								snapshotComp.additionalData.put("persistent",
										util.getStringFromMap(flashcopy, "persistent"));
								snapshotComp.additionalData.put("recording",
										util.getStringFromMap(flashcopy, "recording"));
								snapshotComp.additionalData.put("backgroundcopy",
										util.getStringFromMap(flashcopy, "backgroundcopy"));
								snapshotComp.additionalData.put("state", util.getStringFromMap(flashcopy, "state"));
								// Volume names come from volumeIdVsName. An id not seen while
								// reading pool volumes gives null here.
								snapshotComp.additionalData.put("sourcevolume",
										volumeIdVsName.get(util.getStringFromMap(
												util.getMapFromMap(flashcopy, "sourcevolume"), "id")));
								snapshotComp.additionalData.put("targetvolume",
										volumeIdVsName.get(util.getStringFromMap(
												util.getMapFromMap(flashcopy, "targetvolume"), "id")));
								storageObject.registerComponent(snapshotComp.id, snapshotComp);

							}
						}
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(12, e.getMessage());
		}
	}

	/**
	 * Returns the raw id of the host's first mapped volume. It returns "Not Available" when the
	 * request fails, returns null, or has no mappings. hostName is put into the path as given.
	 * Failures are recorded with code 6, the same code as getHostDetails.
	 */
	private String getHostMapping(String hostName) {
		String volumeId = "Not Available";
		try {
			String response = util.sendGET(
					builder.url + "/api/v1/hosts/$host_name$/mappings".replace("$host_name$", hostName), header,
					builder.timeout, true);
			if (response != null) {
				Map responseObj = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseObj != null && responseObj.containsKey("data")) {
					Map dataObj = util.getMapFromMap(responseObj, "data");
					if (dataObj != null && dataObj.containsKey("mappings")) {

						List hostMappings = util.getListFromMap(dataObj, "mappings");
						if (hostMappings != null && !hostMappings.isEmpty()) {
							// only the first mapped volume is used
							for (int i = 0; i < hostMappings.size(); i++) {
								Map hostMapping = util.getMapFromList(hostMappings, i);
								Map volume = util.getMapFromMap(hostMapping, "volume");
								volumeId = util.getStringFromMap(volume, "id");
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(6, e.getMessage());
		}
		return volumeId;
	}

	/**
	 * Makes one extra GET per host through getHostMapping, so n hosts cost n+1 requests. The
	 * stored volume is the name of only the first mapped volume. A host whose lookup returns "Not
	 * Available" gets the map's value for that key, normally null.
	 */
	private void getHostDetails(StorageObject storageObject) {
		try {
			String response = util.sendGET(builder.url + "/api/v1/hosts", header, builder.timeout, true);
			if (response != null) {
				Map responseObj = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseObj != null && responseObj.containsKey("data")) {
					Map dataObj = util.getMapFromMap(responseObj, "data");
					if (dataObj != null && dataObj.containsKey("hosts")) {

						List hosts = util.getListFromMap(dataObj, "hosts");
						if (hosts != null && !hosts.isEmpty()) {
							for (int i = 0; i < hosts.size(); i++) {
								Map hostdetails = util.getMapFromList(hosts, i);
								HostComponent hostComp = new HostComponent();
								hostComp.name = util.getStringFromMap(hostdetails, "name");
								hostComp.id = builder.ipAddress + "_" + hostComp.name;
								hostComp.connectionStatus = util.getStringFromMap(hostdetails, "state");
								hostComp.connectionType = util.getStringFromMap(hostdetails, "hosttype");
								hostComp.additionalData = new HashMap<String, Object>();
								hostComp.additionalData.put("addrmode", util.getStringFromMap(hostdetails, "addrmode"));
								hostComp.additionalData.put("addrdiscovery",
										util.getStringFromMap(hostdetails, "addrdiscovery"));
								hostComp.additionalData.put("volume", volumeIdVsName.get(getHostMapping(hostComp.name)));
								storageObject.registerComponent(hostComp.id, hostComp);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(6, e.getMessage());
		}
	}

	/**
	 * Registers each marray as an AggregateComponent named by its raw id. Its pool name is
	 * resolved through poolIdVsName from the nested pool.id. Failures use code 20.
	 */
	private void getMarrayDetails(StorageObject storageObject) {
		try {
			String response = util.sendGET(builder.url + "/api/v1/marrays", header, builder.timeout, true);
			if (response != null) {
				Map responseObj = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseObj != null && responseObj.containsKey("data")) {
					Map dataObj = util.getMapFromMap(responseObj, "data");
					if (dataObj != null && dataObj.containsKey("marrays")) {

						List marrays = util.getListFromMap(dataObj, "marrays");
						if (marrays != null && !marrays.isEmpty()) {
							for (int i = 0; i < marrays.size(); i++) {
								Map marray = util.getMapFromList(marrays, i);
								AggregateComponent aggregateComp = new AggregateComponent();
								aggregateComp.id = builder.ipAddress + "_" + util.getStringFromMap(marray, "id");
								aggregateComp.name = util.getStringFromMap(marray, "id");
								aggregateComp.additionalData = new HashMap<String, Object>();
								aggregateComp.additionalData.put("disk_class",
										util.getStringFromMap(marray, "disk_class"));
								Map pool = util.getMapFromMap(marray, "pool");
								aggregateComp.additionalData.put("pool", poolIdVsName
										.get(util.getStringFromMap(pool, "id")));
								storageObject.registerComponent(aggregateComp.id, aggregateComp);

							}
						}
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(20, e.getMessage());
		}
	}

	/**
	 * Reads one pool's volumes, registers each as a VolumeComponent and records id to name in
	 * volumeIdVsName. It returns the volume count as text, "0" by default.
	 */
	private String getVolumeDetails(String poolid, StorageObject storageObject) {
		String volCount = "0";
		try {
			String response = util.sendGET(
					builder.url + "/api/v1/pools/$poolid$/volumes".replace("$poolid$", poolid), header,
					builder.timeout, true);
			if (response != null) {
				Map responseObj = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseObj != null && responseObj.containsKey("data")) {
					Map dataObj = util.getMapFromMap(responseObj, "data");
					if (dataObj != null && dataObj.containsKey("volumes")) {

						List volumes = util.getListFromMap(dataObj, "volumes");
						if (volumes != null && !volumes.isEmpty()) {
							for (int i = 0; i < volumes.size(); i++) {
								Map volume = util.getMapFromList(volumes, i);
								VolumeComponent volumeComp = new VolumeComponent();
								volumeComp.id = builder.ipAddress + "_" + util.getStringFromMap(volume, "id");
								volumeComp.name = util.getStringFromMap(volume, "name");
								volumeComp.status = util.getStringFromMap(volume, "state");
								volumeComp.totalCapacity = util.getStringFromMap(volume, "cap");
								volumeComp.usedCapacity = util.getStringFromMap(volume, "capalloc");
								// Free space is computed, not read: cap "1000" with capalloc "250"
								// gives "750". A non-numeric value throws, and the catch skips the
								// pool's remaining volumes, records code 9 and returns "0".
								volumeComp.freeCapacity = String.valueOf(Long.parseLong(volumeComp.totalCapacity)
										- Long.parseLong(volumeComp.usedCapacity));
								volumeComp.volumetype = util.getStringFromMap(volume, "stgtype");
								volumeComp.additionalData = new HashMap<String, Object>();
								volumeComp.additionalData.put("easytier", util.getStringFromMap(volume, "easytier"));
								volumeComp.additionalData.put("allocmethod",
										util.getStringFromMap(volume, "allocmethod"));
								volumeComp.additionalData.put("datatype", util.getStringFromMap(volume, "datatype"));
								volumeComp.additionalData.put("MTM", util.getStringFromMap(volume, "MTM"));
								volumeIdVsName.put(util.getStringFromMap(volume, "id"), volumeComp.name);
								storageObject.registerComponent(volumeComp.id, volumeComp);

							}
							// counts sits beside data at the top level of the response. It is read
							// only after at least one volume has been processed, so an empty pool
							// keeps "0".
							if (responseObj != null && responseObj.containsKey("counts")) {
								Map countsObj = util.getMapFromMap(responseObj, "counts");
								volCount = util.getStringFromMap(countsObj, "data_counts");
							}
						}
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(9, e.getMessage());
		}
		return volCount;
	}

	/**
	 * Registers each pool as a StoragePoolComponent. For every pool it also calls
	 * getVolumeDetails, so n pools cost n+1 requests. Free capacity is taken from capavail as
	 * given. Failures use code 8.
	 */
	private void getPoolDetails(StorageObject storageObject) {
		try {
			String response = util.sendGET(builder.url + "/api/v1/pools", header, builder.timeout, true);
			if (response != null) {
				Map responseObj = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseObj != null && responseObj.containsKey("data")) {
					Map dataObj = util.getMapFromMap(responseObj, "data");
					if (dataObj != null && dataObj.containsKey("pools")) {

						List pools = util.getListFromMap(dataObj, "pools");
						if (pools != null && !pools.isEmpty()) {
							for (int i = 0; i < pools.size(); i++) {
								Map pool = util.getMapFromList(pools, i);
								StoragePoolComponent poolComp = new StoragePoolComponent();
								poolComp.id = builder.ipAddress + "_" + util.getStringFromMap(pool, "id");
								poolComp.name = util.getStringFromMap(pool, "name");
								poolComp.type = util.getStringFromMap(pool, "stgtype");
								poolComp.totalCapacity = util.getStringFromMap(pool, "cap");
								poolComp.usedCapacity = util.getStringFromMap(pool, "capalloc");
								poolComp.freeCapacity = util.getStringFromMap(pool, "capavail");
								poolComp.additionalData = new HashMap<String, Object>();
								poolComp.additionalData.put("node", util.getStringFromMap(pool, "node"));
								poolComp.additionalData.put("easytier", util.getStringFromMap(pool, "easytier"));
								poolComp.additionalData.put("overprovisioned",
										util.getStringFromMap(pool, "overprovisioned"));
								// Runs before the pool itself is registered. getVolumeDetails
								// catches its own errors and then returns "0", so the pool is
								// still registered.
								poolComp.no_volumes = getVolumeDetails(util.getStringFromMap(pool, "id"),
										storageObject);
								// Filled after that pool's volumes are read, and before
								// getMarrayDetails runs in modelRaid.
								poolIdVsName.put(util.getStringFromMap(pool, "id"), poolComp.name);
								storageObject.registerComponent(poolComp.id, poolComp);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(8, e.getMessage());
		}
	}

	/**
	 * Nodes are identified only by id, which serves as both name and id suffix. This matches
	 * Storage_Node_Status, which keys nodes by id. Failures use code 3.
	 */
	private void getNodeDetails(StorageObject storageObject) {
		try {
			String response = util.sendGET(builder.url + "/api/v1/nodes", header, builder.timeout, true);
			if (response != null) {
				Map responseObj = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseObj != null && responseObj.containsKey("data")) {
					Map dataObj = util.getMapFromMap(responseObj, "data");
					if (dataObj != null && dataObj.containsKey("nodes")) {

						List nodes = util.getListFromMap(dataObj, "nodes");
						if (nodes != null && !nodes.isEmpty()) {
							for (int i = 0; i < nodes.size(); i++) {
								Map node = util.getMapFromList(nodes, i);
								NodeComponent nodeComp = new NodeComponent();
								nodeComp.id = builder.ipAddress + "_" + util.getStringFromMap(node, "id");
								nodeComp.name = util.getStringFromMap(node, "id");
								nodeComp.status = util.getStringFromMap(node, "state");
								storageObject.registerComponent(nodeComp.id, nodeComp);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(3, e.getMessage());
		}
	}

	/**
	 * Registers each I/O enclosure as a ChassisComponent, named by "name" and identified by ip_id.
	 * Failures use code 4.
	 */
	private void getEnclosureDetails(StorageObject storageObject) {
		try {
			String response = util.sendGET(builder.url + "/api/v1/io_enclosures", header, builder.timeout, true);
			if (response != null) {
				Map responseObj = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseObj != null && responseObj.containsKey("data")) {
					Map dataObj = util.getMapFromMap(responseObj, "data");
					if (dataObj != null && dataObj.containsKey("io_enclosures")) {

						List enclosures = util.getListFromMap(dataObj, "io_enclosures");
						if (enclosures != null && !enclosures.isEmpty()) {
							for (int i = 0; i < enclosures.size(); i++) {
								Map enclosure = util.getMapFromList(enclosures, i);
								ChassisComponent chassisComp = new ChassisComponent();
								chassisComp.id = builder.ipAddress + "_" + util.getStringFromMap(enclosure, "id");
								chassisComp.name = util.getStringFromMap(enclosure, "name");
								chassisComp.status = util.getStringFromMap(enclosure, "state");
								storageObject.registerComponent(chassisComp.id, chassisComp);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(4, e.getMessage());
		}
	}

	/**
	 * raid is one object filled from each system entry in turn, so its fields end with the last
	 * entry's values. Each entry is registered under its own ip_id key. Unlike the other readers,
	 * the error code comes from raid.getComponentType().
	 */
	private void getSystemDetails(StorageObject storageObject, RaidComponent raid) {
		try {
			String response = util.sendGET(builder.url + "/api/v1/systems", header, builder.timeout, true);

			if (response != null) {
				Map responseObj = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseObj != null && responseObj.containsKey("data")) {
					Map dataObj = util.getMapFromMap(responseObj, "data");
					if (dataObj != null && dataObj.containsKey("systems")) {

						List systems = util.getListFromMap(dataObj, "systems");
						if (systems != null && !systems.isEmpty()) {
							for (int i = 0; i < systems.size(); i++) {
								Map system = util.getMapFromList(systems, i);
								raid.id = builder.ipAddress + "_" + util.getStringFromMap(system, "id");
								// An absent or empty name falls back to ipAddress. For example,
								// name "" on ipAddress "A" gives "A".
								raid.name = (util.getStringFromMap(system, "name") == null
										|| util.getStringFromMap(system, "name").equals(""))
												? builder.ipAddress : util.getStringFromMap(system, "name");
								raid.version = util.getStringFromMap(system, "release");
								raid.serialNumber = util.getStringFromMap(system, "sn");
								raid.vendor = "IBM";
								raid.manufacturer = "IBM";
								raid.rawCapacity = util.getStringFromMap(system, "capraw");
								raid.configuredCapacity = util.getStringFromMap(system, "cap");
								raid.usedCapacity = util.getStringFromMap(system, "capalloc");
								raid.freeCapacity = util.getStringFromMap(system, "capavail");
								raid.additionalData = new HashMap<String, Object>();
								raid.additionalData.put("MTM", util.getStringFromMap(system, "MTM"));
								raid.additionalData.put("wwnn", util.getStringFromMap(system, "wwnn"));
								raid.additionalData.put("state", util.getStringFromMap(system, "state"));
								raid.additionalData.put("bundle", util.getStringFromMap(system, "bundle"));

								storageObject.registerComponent(raid.id, raid);

							}
						}
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(raid.getComponentType(), e.getMessage());
		}
	}

	/**
	 * Each element must be a PolledData; its name picks the monitor. A bad element throws inside
	 * the per-element try, is recorded, and the loop goes on. Results follow the order of pdatas,
	 * and unknown names add nothing. Each monitor makes its own requests, so listing both
	 * utilisation monitors reads every pool and volume twice.
	 */
	public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pdatas) {

		List<StorageDataCollectionObject> sdcoList = new ArrayList<StorageDataCollectionObject>();
		for (Iterator iter = pdatas.iterator(); iter.hasNext();) {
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
	 * Builds pool and volume utilisation in one pass and returns both. The percent is
	 * capalloc*100/cap: cap 200 with capalloc 50 gives 25.0. Because the division is on Doubles,
	 * cap 0 gives Infinity or NaN instead of throwing. The monitor argument is not read.
	 */
	private Map<String, StorageDataCollectionObject> getCapacity(String monitor) {
		Map<String, StorageDataCollectionObject> sdcoMap = new HashMap<String, StorageDataCollectionObject>();
		StorageDataCollectionObject sdco, volsdco;
		try {
			sdco = new StorageDataCollectionObject("Storagepool_Utilization");
			volsdco = new StorageDataCollectionObject("Volume_Utilization");
			String response = util.sendGET(builder.url + "/api/v1/pools", header, builder.timeout, true);
			if (response != null) {
				Map responseObj = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseObj != null && responseObj.containsKey("data")) {
					Map dataObj = util.getMapFromMap(responseObj, "data");
					if (dataObj != null && dataObj.containsKey("pools")) {
						List pools = util.getListFromMap(dataObj, "pools");
						if (pools != null && !pools.isEmpty()) {
							for (int i = 0; i < pools.size(); i++) {
								Map pool = util.getMapFromList(pools, i);
								Double totalCapacity = Double
										.valueOf(util.getStringFromMap(pool, "cap"));
								Double usedCapacity = Double
										.valueOf(util.getStringFromMap(pool, "capalloc"));
								sdco.addMapToList(util.getStringFromMap(pool, "name"),
										usedCapacity * 100 / totalCapacity);
								String poolID = util.getStringFromMap(pool, "id");
								String volResponse = util.sendGET(
										builder.url + "/api/v1/pools/$poolid$/volumes".replace("$poolid$", poolID),
										header, builder.timeout, true);

								if (volResponse != null) {
									// Overwrites the outer responseObj and dataObj. The pools list
									// was taken out beforehand, so the outer loop still walks it.
									responseObj = apiUtil.JSONObjectToMap(new JSONObject(volResponse));
									if (responseObj != null && responseObj.containsKey("data")) {
										dataObj = util.getMapFromMap(responseObj, "data");
										if (dataObj != null && dataObj.containsKey("volumes")) {
											List volumes = util.getListFromMap(dataObj, "volumes");
											if (volumes != null && !volumes.isEmpty()) {
												for (int j = 0; j < volumes.size(); j++) {
													Map volume = util.getMapFromList(volumes, j);
													Double voltotalCapacity = Double.valueOf(
															util.getStringFromMap(volume, "cap"));
													Double volusedCapacity = Double.valueOf(
															util.getStringFromMap(volume, "capalloc"));
													volsdco.addMapToList(
															util.getStringFromMap(volume, "name"),
															volusedCapacity * 100 / voltotalCapacity);
												}
											}
										}
									}
								}
							}
						}
					}
				}
				// Both entries are added only after all pools are done. A null pools response, or
				// any exception, returns a map without them, and monitordetails then adds nothing.
				sdcoMap.put("Storagepool_Utilization", sdco);
				sdcoMap.put("Volume_Utilization", volsdco);
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		return sdcoMap;

	}

	/**
	 * Merges two sources into one result: I/O ports keyed by port id, and host ports keyed by
	 * wwpn. These match the names given in getIOPortDetails and getHostPortDetails. A null first
	 * response still lets the host-port request run, but an exception in the first block skips it.
	 */
	private StorageDataCollectionObject getPortStatus(String monitor) {
		StorageDataCollectionObject sdco = null;
		try {

			sdco = new StorageDataCollectionObject(monitor, false);
			String response = util.sendGET(builder.url + "/api/v1/ioports", header, builder.timeout, true);

			if (response != null) {
				Map responseObj = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseObj != null && responseObj.containsKey("data")) {
					Map dataObj = util.getMapFromMap(responseObj, "data");
					if (dataObj != null && dataObj.containsKey("ioports")) {
						List ioports = util.getListFromMap(dataObj, "ioports");
						if (ioports != null && !ioports.isEmpty()) {
							for (int i = 0; i < ioports.size(); i++) {
								Map ioport = util.getMapFromList(ioports, i);
								sdco.addMapToList(util.getStringFromMap(ioport, "id"),
										util.getStringFromMap(ioport, "state"));
							}
						}
					}
				}
			}

			response = util.sendGET(builder.url + "/api/v1/host_ports", header, builder.timeout, true);

			if (response != null) {
				Map responseObj = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseObj != null && responseObj.containsKey("data")) {
					Map dataObj = util.getMapFromMap(responseObj, "data");
					if (dataObj != null && dataObj.containsKey("host_ports")) {
						List hostPorts = util.getListFromMap(dataObj, "host_ports");
						if (hostPorts != null && !hostPorts.isEmpty()) {
							for (int i = 0; i < hostPorts.size(); i++) {
								Map hostPort = util.getMapFromList(hostPorts, i);
								sdco.addMapToList(util.getStringFromMap(hostPort, "wwpn"),
										util.getStringFromMap(hostPort, "state"));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		return sdco;
	}

	/**
	 * Uses the monitorKey row for this monitor: index 3 is the path, 0 the list key, 1 the name
	 * field and 2 the status field. monitordetails only calls it with monitors that have a row. On
	 * failure, the object is returned with whatever entries were added before the exception.
	 */
	private StorageDataCollectionObject getComponentStatus(String monitor) {
		StorageDataCollectionObject sdco = null;
		try {
			sdco = new StorageDataCollectionObject(monitor, false);
			String response = util.sendGET(builder.url + monitorKey.get(monitor).get(3), header, builder.timeout, true);

			if (response != null) {
				Map responseObj = apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseObj != null && responseObj.containsKey("data")) {
					Map dataObj = util.getMapFromMap(responseObj, "data");
					if (dataObj != null && dataObj.containsKey(monitorKey.get(monitor).get(0))) {
						List components = util.getListFromMap(dataObj, monitorKey.get(monitor).get(0));
						if (components != null && !components.isEmpty()) {
							for (int i = 0; i < components.size(); i++) {
								Map component = util.getMapFromList(components, i);
								// The pool list is used only for ids. Each pool costs one extra
								// GET, and the result is keyed by volume name, which matches
								// VolumeComponent.name.
								if (monitor.equals("Storage_Volume_Status")) {
									String poolID = util.getStringFromMap(component, "id");
									String volResponse = util.sendGET(builder.url
											+ "/api/v1/pools/$poolid$/volumes".replace("$poolid$", poolID), header,
											builder.timeout, true);
									if (volResponse != null) {
										// Replaces the outer responseObj and dataObj. The
										// components list is already held, so the outer loop
										// continues over it.
										responseObj = apiUtil.JSONObjectToMap(new JSONObject(volResponse));
										if (responseObj != null && responseObj.containsKey("data")) {
											dataObj = util.getMapFromMap(responseObj, "data");
											if (dataObj != null && dataObj.containsKey("volumes")) {
												List volumes = util.getListFromMap(dataObj, "volumes");
												if (volumes != null && !volumes.isEmpty()) {
													for (int j = 0; j < volumes.size(); j++) {
														Map volume = util.getMapFromList(volumes, j);
														sdco.addMapToList(util.getStringFromMap(volume,
																monitorKey.get(monitor).get(1)),
																util.getStringFromMap(volume,
																		monitorKey.get(monitor).get(2)));
													}
												}
											}
										}

									}
								} else if (monitor.equals("Storage_Snapshot_Status")) {
									// snapshots have no name, so they are keyed by source and target volume ids
									sdco.addMapToList(
											util.getStringFromMap(util.getMapFromMap(component, "sourcevolume"), "id")
													+ "_"
													+ util.getStringFromMap(util.getMapFromMap(component, "targetvolume"),
															"id"),
											util.getStringFromMap(component, monitorKey.get(monitor).get(2)));
								} else
									sdco.addMapToList(util.getStringFromMap(component, monitorKey.get(monitor).get(1)),
											util.getStringFromMap(component, monitorKey.get(monitor).get(2)));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		return sdco;
	}

	/**
	 * Routes a monitor name to its reader and adds what it returns to sdcoList. A null name makes
	 * the switch throw, and the outer catch records it.
	 */
	private void monitordetails(String monitor, List<StorageDataCollectionObject> sdcoList) {
		try {
			switch (monitor) {
			case "Storage_Health_Status":
			case "Storage_Node_Status":
			case "Storage_Volume_Status":
			case "Storage_Host_Status":
			case "Storage_Snapshot_Status":
			case "Storage_Chassis_Status":

				try {
					StorageDataCollectionObject sdco = getComponentStatus(monitor);
					// getComponentStatus catches its own errors, so a failed request still adds an
					// entry, holding whatever values were collected.
					sdcoList.add(sdco);
				} catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}
				break;
			case "Storage_Port_Status":
				try {
					StorageDataCollectionObject sdco = getPortStatus(monitor);
					sdcoList.add(sdco);
				} catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}
				break;
			case "Volume_Utilization":
			case "Storagepool_Utilization":
				try {
					// getCapacity always computes both utilisation sets, but only the requested
					// one is added.
					Map<String, StorageDataCollectionObject> sdcoMap = getCapacity(monitor);
					if (sdcoMap.containsKey(monitor))
						sdcoList.add(sdcoMap.get(monitor));
				} catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
	}

}
