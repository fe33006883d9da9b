/*
 * Collects inventory and monitoring data from a clustered storage system through its JSON REST API
 * and turns it into framework components and data-collection objects. getSessionForUser must run
 * first: it logs in and leaves the session cookies, CSRF header and HTTP context on the shared
 * builder, and every later request reuses them. modelRaid then builds one StorageObject holding
 * the raid, nodes, disks, sensors, power supplies, file systems, pools, snapshots and SMB shares,
 * and getPerformanceMonitors routes each polled monitor name to a collector. Several responses are
 * cached in fields and refetched only while null or empty, and closeConnection ends the session.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.FileSystemComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.NodeComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.SharedComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.cli.SANCliUtil;
import com.me.opstor.utils.statistics.PerformanceFormulaHelper;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;

public class IsilonAPIUtil
{

    private final SANLogger out = new SANLogger(IsilonAPIUtil.class.getName());
    /**
     * Shared error sink passed in by the caller; nearly every catch block records into it (parser,
     * monitor or minor exceptions) instead of rethrowing, so collection carries on and the caller
     * inspects it afterwards.
     */
    private StorageException exception = null;
    /**
     * Carries all connection state used by every request here: base url, request headers, timeout,
     * HTTP context and cookie store, plus device properties, the performance formula helper and
     * the stored device id (moid).
     */
    private StorageInstanceBuilder builder = null;
    private StorageAPIUtil util = null;
    private APIUtil apiUtil = null;
    /**
     * Cache keyed by node devid, each value holding up to four summed byte counts (totalCapacity,
     * totalSSDCapacity, usedCapacity, usedSSDCapacity); filled by getNodeCapacityDetails and read
     * by getNodeDetails and the three Node utilization monitors.
     */
    private Map<String, Map<String, Double>> nodeCapacityMap = null;
    /**
     * Cache keyed by node devid whose inner keys are monitor names such as Node_CPUUSAGE, plus
     * UsedMemory and FreeMemory, so monitordetails can look values up by the polled monitor name
     * directly.
     */
    private Map<String, Map<String, Long>> nodeStatsMap = null;
    /**
     * Cache keyed by storage pool name; each inner map holds the three Storagepool_* percentages
     * under the same names the monitors use.
     */
    private Map<String, Map<String, Double>> storagepoolUtilizationMap = null;
    /**
     * Cache keyed "devid_position" (position counted from one) holding usedCapacity, totalCapacity
     * and diskName; only disks found in diskNameIdMap are kept.
     */
    private Map<String, Map<String, Object>> diskCapacityMap = null;
    /**
     * Cache keyed "devid_position" holding per-disk rate and latency sums under monitor names,
     * plus an instanceName when the disk is known in diskNameIdMap.
     */
    private Map<String, Map<String, Object>> diskStatsMap = null;
    /**
     * Maps a stored disk UID such as "3_5" to the display name used as the monitor instance; read
     * from the database once per instance while non-empty.
     */
    private Map<String, String> diskNameIdMap = null;
    /**
     * Cluster-wide summary values keyed by RAID_* and Raid_Throughput monitor names, each rounded
     * to a long.
     */
    private Map<String, Long> systemStatsMap = null;
    /**
     * File system usage percentages keyed "mountPoint_Node devid".
     */
    private Map<String, Long> fileStatsMap = null;
    /**
     * Raw node list from /cluster/nodes shared by all status and sensor monitors; getNodesList
     * fills it only when it is null or empty, so one fetch serves every such monitor on this
     * instance.
     */
    private List nodeListForStatusMonitors = new ArrayList();
    /**
     * Node components keyed by devid, filled in setRaidInfo so getNodeDetails enriches the same
     * objects instead of registering duplicates.
     */
    private Map<String, NodeComponent> nodeComponentMap = new HashMap<>();

    /**
     * Stores the shared builder, error sink and HTTP helper. urlPrefix starts at "/1" until
     * getPlatformVersion replaces it, and a fresh PerformanceFormulaHelper is put on the builder
     * because every utilization figure below goes through builder.pfh.
     */
    public IsilonAPIUtil(StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil)
    {
        this.builder = builder;
        this.builder.urlPrefix = "/1";
        this.builder.pfh = new PerformanceFormulaHelper();
        this.apiUtil = APIUtil.getInstance();
        this.util = storageAPIUtil;
        this.exception = exception;
    }

    /**
     * Logs in by POSTing username, password and the requested service list as JSON to the session
     * endpoint. The response cookies land in a new cookie store bound to a new HTTP context; the
     * CSRF cookie is turned into the X-CSRF-Token header and the rest stay in the store. Both
     * header and context live on the builder, so this must finish before any other request.
     * Property values come from builder.deviceProps.
     */
    public void getSessionForUser() throws Exception
    {
        this.util.toggleResponsePrint();
        String username = builder.deviceProps.getProperty("username");
        String password = builder.deviceProps.getProperty("password");
        // Double-brace initializer: an anonymous ArrayList subclass whose instance block adds the
        // two service names requested for the session.
        List services = new ArrayList()
        {
            {
                add("platform");
                add("namespace");
            }
        };
        // A new Properties object replaces any headers from an earlier login, so a repeated call
        // never carries a stale CSRF token or Referer.
        this.builder.requestHeader = new Properties();
        this.builder.requestHeader.setProperty("Content-Type", "application/json");
        Map<Object, Object> credentialMap = new HashMap<>();
        credentialMap.put("username", username);
        credentialMap.put("password", password);
        credentialMap.put("services", services);
        StringEntity entity = new StringEntity(this.apiUtil.mapToJSON(credentialMap));
        // The attribute name "http.cookie-store" is the key Apache HttpClient reads from the
        // context, so cookies set by the login response are written into this store and sent on
        // later requests using the same context.
        this.builder.localContext = new BasicHttpContext();
        this.builder.cookieStore = new BasicCookieStore();
        this.builder.localContext.setAttribute("http.cookie-store", this.builder.cookieStore);
        // The login uses only the Content-Type header; Referer and the CSRF token are added after
        // this call, once the response cookies are available.
        this.util.sendPOST(this.builder.url + "/session/1/session", this.builder.requestHeader, this.builder.timeout, entity, this.builder.localContext, true);
        // Set after the login so that it, and the CSRF header added below, go out on every later
        // request built from this header set.
        this.builder.requestHeader.setProperty("Referer", this.builder.url);
        // The CSRF cookie is sent as a header; only the remaining session cookies stay in the store
        List<Cookie> sessionIdCookieList = new ArrayList<>();
        List<Cookie> cookieList = this.builder.cookieStore.getCookies();
        for (Cookie cookie : cookieList)
        {
            if (cookie.getName().contains("isicsrf"))
            {
                this.builder.requestHeader.setProperty("X-CSRF-Token", cookie.getValue());
            }
            else
            {
                sessionIdCookieList.add(cookie);
            }
        }
        // The store is emptied and refilled with only the non-CSRF cookies, so the CSRF value
        // travels solely as a header.
        this.builder.cookieStore.clear();
        for (Cookie cookie : sessionIdCookieList)
        {
            this.builder.cookieStore.addCookie(cookie);
        }
        this.builder.localContext.setAttribute("http.cookie-store", this.builder.cookieStore);
        this.util.toggleResponsePrint();
    }

    /**
     * Asks the API for its latest version and, when present, stores it as urlPrefix (for example
     * "latest":"5" gives "/5"). Returns false for an empty response or a missing or empty version;
     * malformed JSON makes JSONObject throw, which propagates to the caller.
     */
    public boolean getPlatformVersion() throws Exception
    {

        String response = this.util.sendGET(this.builder.url + "/platform/latest", this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
        if (response != null && !response.isEmpty())
        {
            Map versionMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
            String version = this.util.getStringFromMap(versionMap, "latest");
            out.info("platform version : " + version);
            if (version == null || version.isEmpty())
            {
                return false;
            }
            this.builder.urlPrefix = "/" + version;
            return true;
        }
        return false;
    }

    /**
     * Reads the cluster configuration and, when it parses to a non-empty map, builds the full
     * StorageObject from it; an empty map returns null.
     */
    public StorageObject modelRaid() throws Exception
    {
        String response = this.util.sendGET(constructURL("/platform", "/cluster/config"), this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
        Map raidMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
        if (raidMap != null && !raidMap.isEmpty())
        {
            return getIsilonStorageObject(raidMap);
        }
        return null;
    }

    /**
     * Order matters: setRaidInfo registers the raid and nodes from the configuration and fills
     * nodeComponentMap, which getNodeDetails needs to enrich the same node objects, and
     * getNodeDetails adds each node's drive count onto raid.noOfDrives, which setRaidInfo seeds
     * with "0". Pools, snapshots and shares are independent of the rest. The three extra requests
     * in printOtherAPI run only when builder.moName is null.
     */
    private StorageObject getIsilonStorageObject(Map clusterMap)
    {
        StorageObject obj = new StorageObject(this.builder, this.exception);
        RaidComponent raid = new RaidComponent();
        setRaidInfo(obj, raid, clusterMap);
        getNodeDetails(obj, raid);
        getStoragePoolDetails(obj);
        getSnapshotDetails(obj);
        getsmbSharesDetails(obj);
        if (this.builder.moName == null)
        {
            printOtherAPI();
        }
        return obj;
    }

    /**
     * Sends three GETs and ignores their responses. Each has its own try block so one failing
     * request does not stop the others, and failures are only logged, never added to the shared
     * exception.
     */
    private void printOtherAPI()
    {
        try
        {
            String url = constructURL("/platform", "/protocols/hdfs/racks");
            this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
        }
        catch (Exception ex)
        {
            this.out.throwing(ex);
        }
        try
        {
            String url = constructURL("/platform", "/hardware/fcports");
            this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
        }
        catch (Exception ex)
        {
            this.out.throwing(ex);
        }
        try
        {
            String url = constructURL("/platform", "/storagepool/tiers");
            this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
        }
        catch (Exception ex)
        {
            this.out.throwing(ex);
        }
    }

    /**
     * Fills the raid from the cluster configuration, registers one node per "devices" entry and
     * then adds cluster-wide capacity. Interface and raid level are fixed "Not Available", and
     * vendor and manufacturer are fixed strings rather than read from the response.
     */
    private void setRaidInfo(StorageObject obj, RaidComponent raid, Map clusterMap)
    {
        raid.name = this.util.getStringFromMap(clusterMap, "name");
        raid.serialNumber = this.util.getStringFromMap(clusterMap, "local_serial");
        raid.systemInterface = "Not Available";
        raid.raidLevel = "Not Available";
        // Starting value of the running total that getNodeDetails adds each node's drive count to.
        raid.noOfDrives = "0";
        raid.vendor = "EMC";
        raid.manufacturer = "EMC";
        raid.description = this.util.getStringFromMap(clusterMap, "description");
        // Release and type come from the nested onefs_version object, not from the top-level map.
        Map versionMap = this.util.getMapFromMap(clusterMap, "onefs_version");
        raid.version = this.util.getStringFromMap(versionMap, "release");
        raid.model = this.util.getStringFromMap(versionMap, "type");
        obj.registerComponent(raid.name, raid);
        List nodeList = this.util.getListFromMap(clusterMap, "devices");
        if (nodeList != null && !nodeList.isEmpty())
        {
            for (int i = 0; i < nodeList.size(); i++)
            {
                Map nodeMap = this.util.getMapFromList(nodeList, i);
                // Empty entries are skipped so no node with a null id is registered.
                if (nodeMap.isEmpty())
                {
                    continue;
                }
                NodeComponent node = new NodeComponent();
                node.id = this.util.getStringFromMap(nodeMap, "devid");
                String lnn = this.util.getStringFromMap(nodeMap, "lnn");
                // Nodes are named "Node <devid>", for example "Node 3"; the same pattern is used
                // for instance names in the node monitors, and the name becomes parentName of
                // child components.
                node.name = "Node " + node.id;
                node.additionalData = new HashMap<>();
                node.additionalData.put("lnn", lnn);
                obj.registerComponent(node.id, node);
                this.nodeComponentMap.put(node.id, node);
            }
        }
        // A null map means the statistics call failed outright; the capacity fields then stay
        // unset.
        Map<String, Double> capacityMap = getClusterCapacityDetails();
        if (capacityMap != null)
        {
            // remove() takes each figure out of the map, so afterwards only the two utilization
            // keys remain. String concatenation uses Double.toString, so 2.0E12 bytes becomes
            // "2.0E12"; a missing key would give "null".
            raid.rawCapacity = (capacityMap.remove("totalCapacity") + "");
            raid.configuredCapacity = raid.rawCapacity;
            raid.usedCapacity = (capacityMap.remove("usedCapacity") + "");
            raid.freeCapacity = (capacityMap.remove("freeCapacity") + "");
            raid.additionalData = new HashMap<>();
            raid.additionalData.put("hddUtilization", (capacityMap.getOrDefault("hddUtilization", 0.0) + ""));
            raid.additionalData.put("ssdUtilization", (capacityMap.getOrDefault("ssdUtilization", 0.0) + ""));
        }
    }

    /**
     * Fetches per-node capacity (cached), then GETs /cluster/nodes and for each node reuses or
     * creates a NodeComponent, adds hardware details and capacity, then parses drives, sensors,
     * power supplies and partitions from the same node entry. One exception anywhere in the loop
     * ends processing of the remaining nodes and is recorded as parser error 3.
     */
    private void getNodeDetails(StorageObject obj, RaidComponent raid)
    {
        Map<String, Map<String, Double>> capacityMap = getNodeCapacityDetails();
        try
        {
            String url = constructURL("/platform", "/cluster/nodes");
            String response = this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
            this.out.fine("Node response: " + response);
            if (response != null && !response.isEmpty())
            {
                Map allNodeMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                if (allNodeMap != null && !allNodeMap.isEmpty())
                {
                    List nodeList = this.util.getListFromMap(allNodeMap, "nodes");
                    if (nodeList != null && nodeList.size() > 0)
                    {
                        for (int i = 0; i < nodeList.size(); i++)
                        {
                            Map nodeMap = this.util.getMapFromList(nodeList, i);
                            String id = this.util.getStringFromMap(nodeMap, "id");
                            NodeComponent node;
                            // A node listed under "devices" was already registered by setRaidInfo;
                            // only a node missing there is created and registered here, keyed by
                            // id.
                            if (this.nodeComponentMap.containsKey(id))
                            {
                                node = this.nodeComponentMap.get(id);
                            }
                            else
                            {
                                node = new NodeComponent();
                                node.id = id;
                                obj.registerComponent(node.id, node);
                            }
                            // Nodes created here have no additionalData yet; those from
                            // setRaidInfo already hold the lnn.
                            node.additionalData = node.additionalData == null ? new HashMap<String, String>() : node.additionalData;
                            // The lnn taken from the configuration is kept; this response fills it
                            // only when it is absent.
                            if (!node.additionalData.containsKey("lnn"))
                            {
                                String lnn = this.util.getStringFromMap(nodeMap, "lnn");
                                node.additionalData.put("lnn", lnn);
                            }
                            Map hardwareMap = this.util.getMapFromMap(nodeMap, "hardware");
                            node.additionalData.put("serial_number", this.util.getStringFromMap(hardwareMap, "serial_number"));
                            node.additionalData.put("ram", this.util.getStringFromMap(hardwareMap, "ram"));
                            node.additionalData.put("model", this.util.getStringFromMap(hardwareMap, "product"));
                            if (capacityMap != null && capacityMap.containsKey(id))
                            {
                                Map<String, Double> capacity = capacityMap.get(id);
                                // HDD figures are derived by subtracting SSD from the totals.
                                // Example: total 100, SSD total 20, used 50, SSD used 5 gives HDD
                                // total 80, HDD used 45 and free 50; the helper then gets (45, 80)
                                // for HDD and (5, 20) for SSD utilization. Missing keys count as
                                // 0.0.
                                Double totalCapacity = capacity.getOrDefault("totalCapacity", 0.0);
                                Double totalSSDCapacity = capacity.getOrDefault("totalSSDCapacity", 0.0);
                                Double usedCapacity = capacity.getOrDefault("usedCapacity", 0.0);
                                Double usedSSDCapacity = capacity.getOrDefault("usedSSDCapacity", 0.0);
                                Double totalHDDCapacity = totalCapacity - totalSSDCapacity;
                                Double usedHDDCapacity = usedCapacity - usedSSDCapacity;
                                node.totalCapacity = totalCapacity.toString();
                                node.usedCapacity = usedCapacity.toString();
                                node.freeCapacity = (totalCapacity - usedCapacity) + "";
                                Double ssdUtil = this.builder.pfh.calculateUtilization(usedSSDCapacity, totalSSDCapacity);
                                Double hddUtil = this.builder.pfh.calculateUtilization(usedHDDCapacity, totalHDDCapacity);
                                node.additionalData.put("hddUtilization", hddUtil.toString());
                                node.additionalData.put("ssdUtilization", ssdUtil.toString());
                            }
                            // getDiskDetails returns the length of the drives list; that count is
                            // parsed out of the raid's string total and added back, e.g. "0" plus
                            // 12 gives "12", and a second node with 12 drives makes it "24".
                            node.noOfDrives = getDiskDetails(obj, this.util.getListFromMap(nodeMap, "drives"), node);
                            raid.noOfDrives = Integer.parseInt(raid.noOfDrives) + node.noOfDrives + "";
                            getHardwareDetails(obj, this.util.getMapFromMap(nodeMap, "sensors"), node);
                            getPowerSupplyDetails(obj, this.util.getMapFromMap(nodeMap, "status"), node);
                            getFileSystemDetails(obj, this.util.getMapFromMap(nodeMap, "partitions"), node);
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            this.out.throwing(ex);
            this.exception.addParserException(3, ex.getMessage());
        }
    }

    /**
     * Each entry of the "partitions" list inside the node's partitions object becomes a file
     * system child of the node. Each partition has its own try block, so one unparsable entry is
     * recorded as parser error 17 and the rest still load; the outer catch covers failures before
     * the loop.
     */
    private void getFileSystemDetails(StorageObject obj, Map partitionMap, NodeComponent node)
    {
        try
        {
            List fileList = this.util.getListFromMap(partitionMap, "partitions");
            if (fileList != null)
            {
                for (int i = 0; i < fileList.size(); i++)
                {
                    try
                    {
                            Map fileMap = this.util.getMapFromList(fileList, i);
                        FileSystemComponent file = new FileSystemComponent();
                        // Sizes come in blocks: capacity and used are block counts, so with
                        // block_size 8192, capacity 1000 and used 250 the totals are 8192000 and
                        // 2048000 bytes and free is 6144000. A missing or non-numeric field makes
                        // parseLong throw and skips this partition.
                        long blockSize = Long.parseLong(this.util.getStringFromMap(fileMap, "block_size"));
                        long totalBlocks = Long.parseLong(this.util.getStringFromMap(fileMap, "capacity"));
                        long usedBlocks = Long.parseLong(this.util.getStringFromMap(fileMap, "used"));
                        String mountPoint = this.util.getStringFromMap(fileMap, "mount_point");
                        String componentDevice = this.util.getStringFromMap(fileMap, "component_devices");
                        Map statMap = this.util.getMapFromMap(fileMap, "statfs");
                        file.type = this.util.getStringFromMap(statMap, "f_fstypename");
                        Long totalCapacity = totalBlocks * blockSize;
                        Long usedCapacity = usedBlocks * blockSize;
                        file.totalCapacity = totalCapacity.toString();
                        file.usedCapacity = usedCapacity.toString();
                        file.freeCapacity = (totalCapacity - usedCapacity) + "";
                        file.parentName = node.name;
                        file.parentId = node.id;
                        file.parentComponentType = 3;
                        file.name = mountPoint;
                        // A mount point of "Unknown" falls back to the statfs mount-on name; if
                        // that is also "Unknown" the component is built but never registered.
                        file.name = (file.name.equalsIgnoreCase("Unknown")) ? this.util.getStringFromMap(statMap, "f_mntonname") : file.name;
                        if (!file.name.equalsIgnoreCase("Unknown"))
                        {
                            String mntFromName = this.util.getStringFromMap(statMap, "f_mntfromname");
                            // The id joins mount name, mount-from device and node id, so the same
                            // mount point on different nodes gets a distinct id.
                            file.id = file.name + "_" + mntFromName + "_" + node.id;
                            obj.registerComponent(file.id, file);
                            file.additionalData = new HashMap<>();
                            file.additionalData.put("componentDevice", componentDevice);
                            file.additionalData.put("totalFiles", this.util.getStringFromMap(statMap, "f_files"));
                        }
                    }
                    catch (Exception ex)
                    {
                        this.out.throwing(ex);
                        this.exception.addParserException(17, ex.getMessage());
                    }

                }

            }

        }
        catch (Exception ex)
        {
            this.out.throwing(ex);
            this.exception.addParserException(17, ex.getMessage());
        }

    }

    /**
     * Registers one DiskComponent per non-empty drive entry of a node and attaches capacity from
     * the disk capacity cache when the disk's id has an entry there. Returns diskList.size(), so
     * skipped empty entries still count; a null list returns 0.
     */
    private int getDiskDetails(StorageObject obj, List diskList, NodeComponent node)
    {
        // Called once per node but fetches only while the cache is null or empty. Entries exist
        // only for disks listed in the SANDiskDrive table, so a disk not yet stored there gets no
        // capacity here.
        Map<String, Map<String, Object>> capacityMap = getDiskCapacityDetails();
        int diskCount = 0;
        if (diskList != null)
        {
            diskCount = diskList.size();
            for (int i = 0; i < diskList.size(); i++)
            {
                Map diskMap = this.util.getMapFromList(diskList, i);
                if (diskMap == null || diskMap.isEmpty())
                {
                    continue;
                }
                DiskComponent disk = new DiskComponent();
                // For node 2, baynum 5 and devname "da5" this gives name "bay5_da5", id "2_5" and
                // moName "disk_2_5_node2_<ip address>"; disks are registered by moName, unlike the
                // other components, which use their id.
                disk.name = ("bay" + this.util.getStringFromMap(diskMap, "baynum") + "_" + this.util.getStringFromMap(diskMap, "devname"));
                // The "node_bay" id has the same shape as the keys getDiskCapacityDetails builds
                // (devid plus position counted from one), which is what lets the lookup below find
                // this disk's capacity.
                disk.id = node.id + "_" + this.util.getStringFromMap(diskMap, "baynum");
                disk.moName = "disk_" + disk.id + "_node" + node.id + "_" + this.builder.ipAddress;
                obj.registerComponent(disk.moName, disk);
                disk.parentName = node.name;
                disk.parentId = node.id;
                disk.description = this.util.getStringFromMap(diskMap, "purpose_description");
                disk.serialNumber = this.util.getStringFromMap(diskMap, "serial");
                disk.wwn = this.util.getStringFromMap(diskMap, "wwn");
                disk.healthStatus = this.util.getStringFromMap(diskMap, "ui_state");
                disk.location = this.util.getStringFromMap(diskMap, "locnstr");
                disk.model = this.util.getStringFromMap(diskMap, "model");
                disk.diskType = this.util.getStringFromMap(diskMap, "media_type");
                String present = this.util.getStringFromMap(diskMap, "present");
                // present "true" picks diskOnlineStatus[0], "false" picks [2], and anything else,
                // including a missing value, picks [1].
                disk.onlineStatus = (present != null && present.equalsIgnoreCase("true")) ? disk.diskOnlineStatus[0] : ((present != null && present.equalsIgnoreCase("false")) ? disk.diskOnlineStatus[2] : disk.diskOnlineStatus[1]);
                if (capacityMap != null && capacityMap.containsKey(disk.id))
                {
                    Map<String, Object> diskCapMap = capacityMap.get(disk.id);
                    if (diskCapMap != null)
                    {
                        Double totalCapacity = (Double) diskCapMap.getOrDefault("totalCapacity", 0.0);
                        Double usedCapacity = (Double) diskCapMap.getOrDefault("usedCapacity", 0.0);
                        disk.rawCapacity = totalCapacity.toString();
                        disk.configuredCapacity = disk.rawCapacity;
                        disk.usedCapacity = usedCapacity.toString();
                        disk.freeCapacity = (totalCapacity - usedCapacity) + "";
                    }
                }
                
            }
        }
        return diskCount;
    }

    /**
     * Walks the node's sensor groups and turns only the "fans" and "temps" groups into hardware
     * components, tagged with hardware types 2 and 4; every other group name is ignored here. Any
     * exception ends the walk for this node and is recorded as parser error 5.
     */
    private void getHardwareDetails(StorageObject obj, Map sensorMap, NodeComponent node)
    {
        try
        {
            List hardwareList = this.util.getListFromMap(sensorMap, "sensors");
            if (hardwareList != null)
            {
                for (int i = 0; i < hardwareList.size(); i++)
                {
                    Map hardwareMap = this.util.getMapFromList(hardwareList, i);
                    String type = this.util.getStringFromMap(hardwareMap, "name");
                    List hardwareValueList = this.util.getListFromMap(hardwareMap, "values");
                    if (type != null)
                    {
                        // Comparison is case-insensitive because the group name is lower-cased
                        // first; a null name skips the group.
                        switch (type.toLowerCase())
                        {
                            case "fans":
                                setHardware(hardwareValueList, obj, node, 2L);
                                break;
                            case "temps":
                                setHardware(hardwareValueList, obj, node, 4L);
                                break;

                        }
                       
                    }
                   
                }
            }
        }
        catch (Exception ex)
        {
            this.out.throwing(ex);
            this.exception.addParserException(5, ex.getMessage());
        }
    }

    /**
     * Registers one HardwareComponent per non-empty sensor reading under the node. The id is the
     * reading name plus the node name, for example "Fan1_Node 3", and currentValue joins value and
     * units, so "4500" and "RPM" give "4500 RPM".
     */
    private void setHardware(List hardwareValueList, StorageObject obj, NodeComponent node, long hardwareType)
    {
        if (hardwareValueList != null)
        {
            for (int j = 0; j < hardwareValueList.size(); j++)
            {
                Map hardwareValueMap = this.util.getMapFromList(hardwareValueList, j);
                if (hardwareValueMap == null || hardwareValueMap.isEmpty())
                {
                    continue;
                }
                HardwareComponent hardware = new HardwareComponent();
                hardware.name = this.util.getStringFromMap(hardwareValueMap, "name");
                hardware.id = hardware.name + "_" + node.name;
                obj.registerComponent(hardware.id, hardware);
                hardware.currentValue = this.util.getStringFromMap(hardwareValueMap, "value") + " " + this.util.getStringFromMap(hardwareValueMap, "units");
                hardware.hardwareType = hardwareType;
                hardware.parentName = node.name;
                hardware.parentId = node.id;
                hardware.parentComponentType = 3;
            }
        }
    }

    /**
     * Registers one hardware component of type 3 per non-empty entry under
     * status.powersupplies.supplies; the status is the raw "good" field and the supply "type" goes
     * into additionalData. A null status map or a missing "supplies" key adds nothing.
     */
    private void getPowerSupplyDetails(StorageObject obj, Map statusMap, NodeComponent node)
    {
        if (statusMap != null)
        {
            Map powersupplies = this.util.getMapFromMap(statusMap, "powersupplies");
            if (powersupplies != null && powersupplies.containsKey("supplies"))
            {
                List pwSupplyList = this.util.getListFromMap(powersupplies, "supplies");
                if (pwSupplyList != null)
                {
                    for (int i = 0; i < pwSupplyList.size(); i++)
                    {
                        Map powerMap = this.util.getMapFromList(pwSupplyList, i);
                        if (powerMap == null || powerMap.isEmpty())
                        {
                            continue;
                        }
                        HardwareComponent hardware = new HardwareComponent();
                        hardware.name = this.util.getStringFromMap(powerMap, "name");
                        // Only the text before the first "(" is kept, so "PS1 (left)" becomes "PS1
                        // " with its trailing space.
                        hardware.name = hardware.name.contains("(") ? hardware.name.substring(0, hardware.name.indexOf("(")) : hardware.name;
                        // The id uses the supply's own id plus the node name, so equal supply ids
                        // on different nodes stay distinct.
                        hardware.id = this.util.getStringFromMap(powerMap, "id") + "_" + node.name;
                        obj.registerComponent(hardware.id, hardware);
                        hardware.status = this.util.getStringFromMap(powerMap, "good");
                        hardware.parentName = node.name;
                        hardware.parentId = node.id;
                        hardware.hardwareType = 3L;
                        hardware.parentComponentType = 3;
                        hardware.additionalData = new HashMap<>();
                        hardware.additionalData.put("Type", this.util.getStringFromMap(powerMap, "type"));
                    }

                }

            }

        }

    }

    /**
     * Registers each storage pool with capacity and HDD/SSD utilization. The id is the pool type,
     * or "Pool_" when the type is null, followed by the pool id, e.g. type "nodepool" and id 1
     * give "nodepool_1".
     */
    private void getStoragePoolDetails(StorageObject obj)
    {
        try
        {
            String url = constructURL("/platform", "/storagepool/storagepools");
            String response = this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
            this.out.fine("StoragePool response: " + response);
            if (response != null && !response.isEmpty())
            {
                Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                if (responseMap != null)
                {
                    List responseList = this.util.getListFromMap(responseMap, "storagepools");
                    if (responseList != null)
                    {
                        for (int i = 0; i < responseList.size(); i++)
                        {
                            Map poolMap = this.util.getMapFromList(responseList, i);
                            StoragePoolComponent pool = new StoragePoolComponent();
                            pool.name = this.util.getStringFromMap(poolMap, "name");
                            pool.type = this.util.getStringFromMap(poolMap, "type");
                            pool.id = (pool.type == null) ? "Pool_" : pool.type + "_";
                            pool.id = pool.id + this.util.getStringFromMap(poolMap, "id");
                            obj.registerComponent(pool.id, pool);
                            Map usageMap = this.util.getMapFromMap(poolMap, "usage");
                            if (usageMap != null)
                            {
                                // A missing or non-numeric usage field leaves the pool registered
                                // without capacity and records parser error 8; other pools
                                // continue.
                                try
                                {
                                    // total_bytes and free_bytes are used as the HDD part and the
                                    // SSD figures are added on top. Example: 1000 total, 200 SSD
                                    // total, 400 free, 50 SSD free gives HDD used 600, SSD used
                                    // 150, total 1200, used 750 and free 450.
                                    Double totalHDDCapacity = Double.parseDouble(this.util.getStringFromMap(usageMap, "total_bytes"));
                                    Double totalSSDCapacity = Double.parseDouble(this.util.getStringFromMap(usageMap, "total_ssd_bytes"));
                                    Double freeHDDCapacity = Double.parseDouble(this.util.getStringFromMap(usageMap, "free_bytes"));
                                    Double freeSSDCapacity = Double.parseDouble(this.util.getStringFromMap(usageMap, "free_ssd_bytes"));
                                    Double usedHDDCapacity = totalHDDCapacity - freeHDDCapacity;
                                    Double usedSSDCapacity = totalSSDCapacity - freeSSDCapacity;
                                    Double totalCapacity = totalHDDCapacity + totalSSDCapacity;
                                    Double usedCapacity = usedHDDCapacity + usedSSDCapacity;
                                    Double freeCapacity = freeHDDCapacity + freeSSDCapacity;
                                    pool.totalCapacity = totalCapacity.toString();
                                    pool.usedCapacity = usedCapacity.toString();
                                    pool.freeCapacity = freeCapacity.toString();
                                    Double ssdUtil = this.builder.pfh.calculateUtilization(usedSSDCapacity, totalSSDCapacity);
                                    Double hddUtil = this.builder.pfh.calculateUtilization(usedHDDCapacity, totalHDDCapacity);
                                    pool.additionalData = new HashMap<>();
                                    pool.additionalData.put("hddUtilization", hddUtil.toString());
                                    pool.additionalData.put("ssdUtilization", ssdUtil.toString());
                                }
                                catch (Exception ex)
                                {
                                    this.out.throwing(ex);
                                    this.exception.addParserException(8, ex.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            this.out.throwing(ex);
            this.exception.addParserException(8, ex.getMessage());
        }
    }

    /**
     * Registers every snapshot with name, size, state, path and expiry; a failure anywhere stops
     * the loop and records parser error 12.
     */
    private void getSnapshotDetails(StorageObject obj)
    {
        try
        {
            String url = constructURL("/platform", "/snapshot/snapshots");
            String response = this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
            this.out.fine("Snapshot response: " + response);
            if (response != null && !response.isEmpty())
            {
                Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                if (responseMap != null)
                {
                    List responseList = this.util.getListFromMap(responseMap, "snapshots");
                    if (responseList != null)
                    {
                        for (int i = 0; i < responseList.size(); i++)
                        {
                            Map snapMap = this.util.getMapFromList(responseList, i);
                            SnapshotComponent snap = new SnapshotComponent();
                            snap.id = this.util.getStringFromMap(snapMap, "id");
                            obj.registerComponent(snap.id, snap);
                            snap.name = this.util.getStringFromMap(snapMap, "name");
                            snap.size = this.util.getStringFromMap(snapMap, "size");
                            // Appending "000" turns a seconds count into milliseconds as text,
                            // e.g. "1234" becomes "1234000"; the expiry below is converted the
                            // same way.
                            snap.creationTime = this.util.getStringFromMap(snapMap, "created") + "000";
                            snap.additionalData = new HashMap<>();
                            snap.additionalData.put("state", this.util.getStringFromMap(snapMap, "state"));
                            snap.additionalData.put("path", this.util.getStringFromMap(snapMap, "path"));
                            snap.additionalData.put("expires", this.util.getStringFromMap(snapMap, "expires") + "000");
                        }

                    }

                }

            }

        }
        catch (Exception ex)
        {
            this.out.throwing(ex);
            this.exception.addParserException(12, ex.getMessage());
        }
    }

    /**
     * Registers every SMB share keyed by its id, with name, path and a fixed "SMB" type; failures
     * record parser error 18.
     */
    private void getsmbSharesDetails(StorageObject obj)
    {
        try
        {
            String url = constructURL("/platform", "/protocols/smb/shares");
            String response = this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
            this.out.fine("SMB response: " + response);
            if (response != null && !response.isEmpty())
            {
                Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                if (responseMap != null)
                {
                    List responseList = this.util.getListFromMap(responseMap, "shares");
                    if (responseList != null)
                    {
                        for (int i = 0; i < responseList.size(); i++)
                        {
                            Map smbMap = this.util.getMapFromList(responseList, i);
                            SharedComponent share = new SharedComponent();
                            share.name = this.util.getStringFromMap(smbMap, "name");
                            share.id = this.util.getStringFromMap(smbMap, "id");
                            share.path = this.util.getStringFromMap(smbMap, "path");
                            share.type = "SMB";
                            obj.registerComponent(share.id, share);
                        }

                    }

                }

            }

        }
        catch (Exception ex)
        {
            this.out.throwing(ex);
            this.exception.addParserException(18, ex.getMessage());
        }
    }

    /**
     * Sums four cluster statistics over every device returned (devid=all) and derives totals.
     * Example: ifs.bytes.total 1000, ifs.ssd.bytes.total 200, ifs.bytes.used 300 and
     * ifs.ssd.bytes.used 50 give total 1200, used 350 and free 850, with utilization taken from
     * (300, 1000) for HDD and (50, 200) for SSD. A null response still returns a map of zeros;
     * only an exception outside the per-entry block returns null.
     */
    private Map<String, Double> getClusterCapacityDetails()
    {
        try
        {
            Double totalHDDCapacity = 0.0, usedHDDCapacity = 0.0, totalSSDCapacity = 0.0, usedSSDCapacity = 0.0;
            String url = constructURL("/platform", "/statistics/current?key=ifs.bytes.total&key=ifs.ssd.bytes.total&key=ifs.bytes.used&key=ifs.ssd.bytes.used&devid=all");
            String response = this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
            if (response != null)
            {
                Map capacityMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                List capacityList = this.util.getListFromMap(capacityMap, "stats");
                if (capacityList != null && !capacityList.isEmpty())
                {
                    for (int i = 0; i < capacityList.size(); i++)
                    {
                        Map capacity = this.util.getMapFromList(capacityList, i);
                        if (capacity != null)
                        {
                            String type = this.util.getStringFromMap(capacity, "key");
                            String value = this.util.getStringFromMap(capacity, "value");
                            // Null, empty or literal "null" values are skipped so they neither
                            // fail the parse nor count as zero.
                            if (value == null || value.isEmpty() || value.equalsIgnoreCase("null"))
                            {
                                continue;
                            }
                            try
                            {
                                Double currentValue = Double.parseDouble(value);
                                // Keys outside the four cases are ignored; a null key makes the
                                // switch throw, which the per-entry catch records as error 1001.
                                switch (type)
                                {
                                    case "ifs.bytes.total":
                                        totalHDDCapacity += currentValue;
                                        break;
                                    case "ifs.ssd.bytes.total":
                                        totalSSDCapacity += currentValue;
                                        break;
                                    case "ifs.bytes.used":
                                        usedHDDCapacity += currentValue;
                                        break;
                                    case "ifs.ssd.bytes.used":
                                        usedSSDCapacity += currentValue;
                                        break;
                                }
                            }
                            catch (Exception ex)
                            {
                                this.out.throwing(ex);
                                this.exception.addParserException(1001, ex.getMessage());
                            }
                        }
                    }
                }
            }
            Map<String, Double> clusterCapacity = new HashMap<>();
            Double ssdUtil = this.builder.pfh.calculateUtilization(usedSSDCapacity, totalSSDCapacity);
            Double hddUtil = this.builder.pfh.calculateUtilization(usedHDDCapacity, totalHDDCapacity);
            clusterCapacity.put("hddUtilization", hddUtil);
            clusterCapacity.put("ssdUtilization", ssdUtil);
            Double totalCapacity = totalHDDCapacity + totalSSDCapacity;
            Double usedCapacity = usedHDDCapacity + usedSSDCapacity;
            Double freeCapacity = totalCapacity - usedCapacity;
            clusterCapacity.put("totalCapacity", totalCapacity);
            clusterCapacity.put("usedCapacity", usedCapacity);
            clusterCapacity.put("freeCapacity", freeCapacity);
            return clusterCapacity;
        }
        catch (Exception ex)
        {
            this.out.throwing(ex);
            this.exception.addParserException(1001, ex.getMessage());
            return null;
        }

    }

    /**
     * Builds the devid-keyed capacity cache from four node statistics, adding values when a key
     * repeats for a devid. A devid's inner map is stored only once a value is added, so a node
     * whose values are all null is absent. A value that fails to parse leaves the loop through the
     * outer catch, keeping the entries gathered so far, and the error is recorded as a monitor
     * exception even when called during discovery.
     */
    private Map<String, Map<String, Double>> getNodeCapacityDetails()
    {
        if (this.nodeCapacityMap == null || this.nodeCapacityMap.isEmpty())
        {
            try
            {
                String url = constructURL("/platform", "/statistics/current?key=node.ifs.bytes.total&key=node.ifs.ssd.bytes.total&key=node.ifs.bytes.used&key=node.ifs.ssd.bytes.used&devid=all");
                String response = this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
                this.out.fine("Node capacity response: " + response);
                if (response != null)
                {
                    Map capacityMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                    List capacityList = this.util.getListFromMap(capacityMap, "stats");
                    if (capacityList != null && !capacityList.isEmpty())
                    {
                        // A new cache map is made only when the response has a non-empty stats
                        // list; otherwise the field keeps its previous value.
                        this.nodeCapacityMap = new HashMap<>();
                        for (int i = 0; i < capacityList.size(); i++)
                        {
                            Map capacity = this.util.getMapFromList(capacityList, i);
                            if (capacity == null)
                            {
                                continue;
                            }
                            String devId = this.util.getStringFromMap(capacity, "devid");
                            String type = this.util.getStringFromMap(capacity, "key");
                            String value = this.util.getStringFromMap(capacity, "value");
                            // getOrDefault hands back a fresh map for a new devid; it is put into
                            // the cache only after a value is added below.
                            Map<String, Double> map = this.nodeCapacityMap.getOrDefault(devId, new HashMap<>());
                            if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null"))
                            {
                                String key = "";
                                switch (type)
                                {
                                    case "node.ifs.bytes.total":
                                        key = "totalCapacity";
                                        break;
                                    case "node.ifs.ssd.bytes.total":
                                        key = "totalSSDCapacity";
                                        break;
                                    case "node.ifs.bytes.used":
                                        key = "usedCapacity";
                                        break;
                                    case "node.ifs.ssd.bytes.used":
                                        key = "usedSSDCapacity";
                                        break;
                                }
                                if (key.isEmpty())
                                {
                                    continue;
                                }
                                Double currentValue = new Double(value);
                                Double existingValue = map.getOrDefault(key, 0.0);
                                map.put(key, currentValue + existingValue);
                                this.nodeCapacityMap.put(devId, map);
                            }
                           
                        }

                    }

                }

            }
            catch (Exception ex)
            {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return this.nodeCapacityMap;
    }

    /**
     * Builds per-disk capacity from the node.disk statistics, where each value is a list of maps
     * from zero-based disk position to a byte count. Values for the same disk and key are summed.
     * The cache map is replaced only when the response has a stats list.
     */
    private Map<String, Map<String, Object>> getDiskCapacityDetails()
    {
        Map<String, String> diskIdNameMap = getDiskNameIdMap();
        // Capacity collection needs only a non-null name map, whereas disk stats also need
        // it to be non-empty.
        if ((this.diskCapacityMap == null || this.diskCapacityMap.isEmpty()) && diskIdNameMap != null)
        {
            try
            {
                String url = constructURL("/platform", "/statistics/current?key=node.disk.ifs.bytes.used.all&key=node.disk.ifs.bytes.total.all&devid=all");
                String response = this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
                this.out.fine("Disk capacity response: " + response);
                if (response != null)
                {
                    Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                    List responseList = this.util.getListFromMap(responseMap, "stats");
                    if (responseList != null)
                    {
                        this.diskCapacityMap = new HashMap<>();
                        for (int i = 0; i < responseList.size(); i++)
                        {
                            Map diskCapacityStats = this.util.getMapFromList(responseList, i);
                            if (diskCapacityStats == null)
                            {
                                continue;
                            }
                            String devId = this.util.getStringFromMap(diskCapacityStats, "devid");
                            String type = this.util.getStringFromMap(diskCapacityStats, "key");
                            // The raw value is checked before reading it as a list, since a JSON
                            // null would otherwise reach the list lookup.
                            Object value = diskCapacityStats.get("value");
                            if (value == null || value.toString().equalsIgnoreCase("null"))
                            {
                                continue;
                            }
                            List valueList = this.util.getListFromMap(diskCapacityStats, "value");
                            String key = "";
                            if (valueList == null || valueList.size() <= 0)
                            {
                                continue;
                            }
                            switch (type)
                            {
                                case "node.disk.ifs.bytes.used.all":
                                    key = "usedCapacity";
                                    break;
                                case "node.disk.ifs.bytes.total.all":
                                    key = "totalCapacity";
                                    break;

                            }
                            if (key.isEmpty())
                            {
                                continue;
                            }
                            for (int j = 0; j < valueList.size(); j++)
                            {
                                Map valueMap = this.util.getMapFromList(valueList, j);
                                if (valueMap == null)
                                {
                                    continue;
                                }
                                for (Object diskLnumKey : valueMap.keySet())
                                {
                                       try
                                    {
                                        String diskLnum = diskLnumKey.toString();
                                        // As for the disk stats, capacity keys add one to the
                                        // position, so position "4" on devid 3 becomes "3_5"
                                        // before the diskNameIdMap lookup.
                                        String diskMapKey = devId + "_" + String.valueOf(Integer.parseInt(diskLnum) + 1);
                                        // For a disk absent from the cache this is a new map; it
                                        // is only stored when the name map knows the key, so
                                        // readings for unknown disks are dropped.
                                        Map<String, Object> diskMap = this.diskCapacityMap.getOrDefault(diskMapKey, new HashMap<String, Object>());
                                        // Concatenation with "" turns any JSON number into text
                                        // before parsing, so both integer and decimal values are
                                        // accepted.
                                        double newValue = Double.parseDouble(valueMap.get(diskLnumKey) + "");
                                        Double currentValue = (Double) diskMap.getOrDefault(key, 0.0);
                                        diskMap.put(key, currentValue + newValue);
                                        if (diskIdNameMap.containsKey(diskMapKey))
                                        {
                                            diskMap.put("diskName", diskIdNameMap.get(diskMapKey));
                                            this.diskCapacityMap.put(diskMapKey, diskMap);
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        this.out.throwing(e);
                                        this.exception.addMonitorException(e.getMessage());
                                    }

                                }
                            }
                        }
                    }
                }

            }
            catch (Exception ex)
            {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return this.diskCapacityMap;
    }

    /**
     * Reads the system summary and stores CPU usage rounded as is and every throughput field
     * converted by SANCliUtil.convertToMB and rounded. If the list has several entries, later ones
     * overwrite earlier values under the same monitor names.
     */
    private Map<String, Long> getSystemStats()
    {
        if (this.systemStatsMap == null || this.systemStatsMap.isEmpty())
        {
            try
            {
                String url = constructURL("/platform", "/statistics/summary/system");
                String response = this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
                this.out.fine("System Stats response: " + response);
                if (response != null)
                {
                    Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                    List responseList = this.util.getListFromMap(responseMap, "system");
                    if (responseList != null && !responseList.isEmpty())
                    {
                        // Must be created before the addToSystemStatsMap calls, which write
                        // straight into this field.
                        this.systemStatsMap = new HashMap<>();
                        for (int i = 0; i < responseList.size(); i++)
                        {
                            Map statsMap = this.util.getMapFromList(responseList, i);
                            String cpuUsage = this.util.getStringFromMap(statsMap, "cpu");
                            if (cpuUsage != null && !cpuUsage.isEmpty())
                            {
                                this.systemStatsMap.put("RAID_CPUUSAGE", Math.round(Double.parseDouble(cpuUsage)));
                            }
                            addToSystemStatsMap(statsMap, "Raid_Throughput", "total");
                            addToSystemStatsMap(statsMap, "RAID_FTP_throughput", "ftp");
                            addToSystemStatsMap(statsMap, "RAID_http_throughput", "http");
                            addToSystemStatsMap(statsMap, "RAID_hdfs_throughput", "hdfs");
                            addToSystemStatsMap(statsMap, "RAID_iscsi_throughput", "iscsi");
                            addToSystemStatsMap(statsMap, "RAID_SMB_throughput", "smb");
                            addToSystemStatsMap(statsMap, "RAID_nfs_throughput", "nfs");
                            addToSystemStatsMap(statsMap, "RAID_NetworkIn_throughput", "net_in");
                            addToSystemStatsMap(statsMap, "RAID_NetworkOut_throughput", "net_out");
                            addToSystemStatsMap(statsMap, "RAID_Disk_Read_throughput", "disk_in");
                            addToSystemStatsMap(statsMap, "RAID_Disk_Write_throughput", "disk_out");
                        }

                    }

                }

            }
            catch (Exception ex)
            {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return this.systemStatsMap;
    }

    /**
     * Stores one field of a summary entry under a monitor name. Each key has its own try block, so
     * an unconvertible value records a monitor exception and the other keys are still filled; null
     * or empty values are skipped.
     */
    private void addToSystemStatsMap(Map statsMap, String monitorName, String key)
    {
        try
        {
            String value = this.util.getStringFromMap(statsMap, key);
            if (value != null && !value.isEmpty())
            {
                this.systemStatsMap.put(monitorName, Math.round(SANCliUtil.convertToMB(value)));
            }
        }
        catch (Exception ex)
        {
            this.out.throwing(ex);
            this.exception.addMonitorException(ex.getMessage());
        }

    }

    /**
     * Builds file system usage percentages from the partitions of each node in /cluster/nodes,
     * fetched separately from getNodeDetails. Names follow the same "Unknown" fallback as
     * getFileSystemDetails, and each partition has its own try block.
     */
    private Map<String, Long> getFileSystemUtilization()
    {
        if (this.fileStatsMap == null || this.fileStatsMap.isEmpty())
        {
            try
            {
                String url = constructURL("/platform", "/cluster/nodes");
                String response = this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
                if (response != null && !response.isEmpty())
                {
                    Map allNodeMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                    if (allNodeMap != null && !allNodeMap.isEmpty())
                    {
                        List nodeList = this.util.getListFromMap(allNodeMap, "nodes");
                        // Created even when the node list is missing, but an empty map still
                        // triggers a fresh fetch on the next call because the cache test checks
                        // isEmpty.
                        this.fileStatsMap = new HashMap<>();
                        if (nodeList != null && nodeList.size() > 0)
                        {
                            for (int i = 0; i < nodeList.size(); i++)
                            {
                                Map nodeMap = this.util.getMapFromList(nodeList, i);
                                String nodeId = this.util.getStringFromMap(nodeMap, "id");
                                Map partitionMap = this.util.getMapFromMap(nodeMap, "partitions");
                                if (partitionMap == null || !partitionMap.containsKey("partitions"))
                                {
                                    continue;
                                }
                                List partitionList = this.util.getListFromMap(partitionMap, "partitions");
                                if (partitionList == null)
                                {
                                    continue;
                                }
                                for (int j = 0; j < partitionList.size(); j++)
                                {
                                    try
                                    {
                                        Map fileMap = this.util.getMapFromList(partitionList, j);
                                        // The percent sign is stripped and the value rounded, so
                                        // "73.6%" gives 74; a missing field throws and only this
                                        // partition is skipped.
                                        long usedPercent = Math.round(Double.parseDouble(this.util.getStringFromMap(fileMap, "percent_used").replace("%", "")));
                                        Map statMap = this.util.getMapFromMap(fileMap, "statfs");
                                        String name = this.util.getStringFromMap(fileMap, "mount_point");
                                        name = name.equalsIgnoreCase("Unknown") ? this.util.getStringFromMap(statMap, "f_mntonname") : name;
                                        if (!name.equalsIgnoreCase("Unknown"))
                                        {
                                            // Keys look like "/var_Node 2", matching the "Node
                                            // <id>" naming used elsewhere.
                                            this.fileStatsMap.put(name + "_Node " + nodeId, usedPercent);
                                        }
                                    }
                                    catch (Exception ex)
                                    {
                                        this.out.throwing(ex);
                                        this.exception.addMonitorException(ex.getMessage());
                                    }

                                }
                            }
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return this.fileStatsMap;
    }

    /**
     * Builds the pool-name cache of overall, HDD and SSD used percentages, stored under the exact
     * monitor names. Pools with the same name share one inner map, so the last one read wins; a
     * missing percentage skips that pool and records a monitor exception.
     */
    private Map<String, Map<String, Double>> getStoragePoolUtilization()
    {

        if (this.storagepoolUtilizationMap == null || this.storagepoolUtilizationMap.isEmpty())
        {
            try
            {
                String url = constructURL("/platform", "/storagepool/storagepools");
                String response = this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
                this.out.fine("StoragePool utilization response: " + response);
                if (response != null && !response.isEmpty())
                {
                    Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                    if (responseMap != null)
                    {
                        List responseList = this.util.getListFromMap(responseMap, "storagepools");
                        if (responseList != null)
                        {
                            this.storagepoolUtilizationMap = new HashMap<>();
                            for (int i = 0; i < responseList.size(); i++)
                            {
                                Map poolMap = this.util.getMapFromList(responseList, i);
                                String name = this.util.getStringFromMap(poolMap, "name");
                                Map usageMap = this.util.getMapFromMap(poolMap, "usage");
                                if (usageMap != null)
                                {
                                    try
                                    {
                                        Double pctUsed = Double.valueOf(this.util.getStringFromMap(usageMap, "pct_used"));
                                        Double pctHDDUsed = Double.valueOf(this.util.getStringFromMap(usageMap, "pct_used_hdd"));
                                        Double pctSSDUsed = Double.valueOf(this.util.getStringFromMap(usageMap, "pct_used_ssd"));
                                        Map<String, Double> utilizationMap = this.storagepoolUtilizationMap.getOrDefault(name, new HashMap<String, Double>());
                                        utilizationMap.put("Storagepool_Utilization", pctUsed);
                                        utilizationMap.put("Storagepool_HDD_Utilization", pctHDDUsed);
                                        utilizationMap.put("Storagepool_SSD_Utilization", pctSSDUsed);
                                        this.storagepoolUtilizationMap.put(name, utilizationMap);
                                    }
                                    catch (Exception ex)
                                    {
                                        this.out.throwing(ex);
                                        this.exception.addMonitorException(ex.getMessage());
                                    }
                                }
                            }

                        }
                    }
                }
            }
            catch (Exception ex)
            {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }

        }
        return this.storagepoolUtilizationMap;
    }

    /**
     * Builds per-node CPU, memory, throughput and file-rate figures from one statistics query over
     * all devices. Each value is rounded to a long before being added to any earlier value for the
     * same devid and key, and unknown keys are dropped. Each entry has its own try block.
     */
    private Map<String, Map<String, Long>> getNodeStatsDetails()
    {
        if (this.nodeStatsMap == null || this.nodeStatsMap.isEmpty())
        {
            try
            {
                String url = constructURL("/platform", "/statistics/current?key=node.cpu.idle.avg&key=node.memory.used&key=node.memory.free&key=node.ifs.bytes.in.rate&key=node.ifs.bytes.out.rate&key=node.ifs.files.created.rate&key=node.ifs.files.removed.rate&devid=all");
                String response = this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
                this.out.fine("Node Stats response: " + response);
                if (response != null)
                {
                    Map statsResponseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                    List statsList = this.util.getListFromMap(statsResponseMap, "stats");
                    if (statsList != null && !statsList.isEmpty())
                    {
                        this.nodeStatsMap = new HashMap<>();
                        for (int i = 0; i < statsList.size(); i++)
                        {
                            Map stat = this.util.getMapFromList(statsList, i);
                            if (stat != null)
                            {
                                String devId = this.util.getStringFromMap(stat, "devid");
                                String type = this.util.getStringFromMap(stat, "key");
                                String value = this.util.getStringFromMap(stat, "value");
                                // A raw HashMap is used as the default; only maps that receive a
                                // value are put into the cache.
                                Map<String, Long> map = this.nodeStatsMap.getOrDefault(devId, new HashMap());
                                if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null"))
                                {
                                    try
                                    {
                                        Double doubleValue = Double.parseDouble(value);
                                        String key = "";
                                        switch (type)
                                        {
                                            case "node.cpu.idle.avg":
                                                // Idle time comes in tenths of a percent; turn it into a busy percentage
                                                doubleValue = 1000.0 - doubleValue;
                                                doubleValue = doubleValue < 0 ? 0 : doubleValue;
                                                doubleValue = doubleValue / 10.0;
                                                key = "Node_CPUUSAGE";
                                                break;
                                            case "node.memory.used":
                                                key = "UsedMemory";
                                                break;
                                            case "node.memory.free":
                                                key = "FreeMemory";
                                                break;
                                            case "node.ifs.bytes.in.rate":
                                                key = "Node_ReadThroughput";
                                                break;
                                            case "node.ifs.bytes.out.rate":
                                                key = "Node_WriteThroughput";
                                                break;
                                            case "node.ifs.files.created.rate":
                                                key = "File_creation_rate";
                                                break;
                                            case "node.ifs.files.removed.rate":
                                                key = "File_removal_rate";
                                                break;
                                        }
                                        if (!key.isEmpty())
                                        {
                                            long currentValue = Math.round(doubleValue);
                                            long existingValue = map.getOrDefault(key, 0L);
                                            map.put(key, currentValue + existingValue);
                                            this.nodeStatsMap.put(devId, map);
                                        }
                                    }
                                    catch (Exception ex)
                                    {
                                        this.out.throwing(ex);
                                        this.exception.addMonitorException(ex.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }

        }
       return this.nodeStatsMap;
    }

    /**
     * Builds per-disk rate and latency sums from six per-disk statistics, each a list of maps from
     * zero-based disk position to a value. Every disk key is stored even when no name is known;
     * monitordetails later skips entries without an instanceName. There is no per-entry try block,
     * so one bad position or value ends the loop and is recorded as a monitor exception.
     */
    private Map<String, Map<String, Object>> getDiskStatsDetails()
    {
        Map<String, String> diskIdNameMap = getDiskNameIdMap();
        if ((this.diskStatsMap == null || this.diskStatsMap.isEmpty()) && diskIdNameMap != null && !diskIdNameMap.isEmpty())
        {
            try
            {
                String url = constructURL("/platform", "/statistics/current?key=node.disk.xfers.rate.all&key=node.disk.xfers.in.rate.all&key=node.disk.xfers.out.rate.all&key=node.disk.bytes.in.rate.all&key=node.disk.bytes.out.rate.all&key=node.disk.access.latency.all&devid=all");
                String response = this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
                this.out.fine("Disk Stats response: " + response);
                if (response != null)
                {
                    Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                    List responseList = this.util.getListFromMap(responseMap, "stats");
                    if (responseList != null)
                    {
                        this.diskStatsMap = new HashMap<>();
                        for (int i = 0; i < responseList.size(); i++)
                        {
                            Map statsMap = this.util.getMapFromList(responseList, i);
                            if (statsMap == null)
                            {
                                continue;
                            }
                            String nodeId = this.util.getStringFromMap(statsMap, "devid");
                            String type = this.util.getStringFromMap(statsMap, "key");
                            Object value = statsMap.get("value");
                            if (value == null || value.toString().equalsIgnoreCase("null"))
                            {
                                continue;
                            }
                            List valueList = this.util.getListFromMap(statsMap, "value");
                            if (valueList == null || valueList.isEmpty())
                            {
                                continue;
                            }
                            String key = "";
                            switch (type)
                            {
                                case "node.disk.xfers.rate.all":
                                    key = "Disk_Throughput";
                                    break;
                                case "node.disk.xfers.in.rate.all":
                                    key = "Disk_Read_throughput";
                                    break;
                                case "node.disk.xfers.out.rate.all":
                                    key = "Disk_Write_throughput";
                                    break;
                                case "node.disk.bytes.in.rate.all":
                                    key = "StorageAPI_Disk Reads/sec";
                                    break;
                                case "node.disk.bytes.out.rate.all":
                                    key = "StorageAPI_Disk Writes/sec";
                                    break;
                                case "node.disk.access.latency.all":
                                    key = "Disk_Latency";
                                    break;
                            }
                            if (key.isEmpty())
                            {
                                continue;
                            }
                            for (int j = 0; j < valueList.size(); j++)
                            {
                                Map valueMap = this.util.getMapFromList(valueList, j);
                                if (valueMap != null && !valueMap.isEmpty())
                                {
                                    for (Object diskLnum : valueMap.keySet())
                                    {
                                        // Position keys are zero-based while the stored UIDs count
                                        // from one, so position "0" on devid 4 becomes "4_1".
                                        String diskKey = nodeId + "_" + String.valueOf(Integer.parseInt((String) diskLnum) + 1);
                                        Map<String, Object> diskMap = this.diskStatsMap.getOrDefault(diskKey, new HashMap<String, Object>());
                                        Double existingValue = (Double) diskMap.getOrDefault(key, 0.0);
                                        Double currentValue = Double.parseDouble(String.valueOf(valueMap.getOrDefault(diskLnum, "0.0")));
                                        diskMap.put(key, existingValue + currentValue);
                                        // The instance name is attached only on the first match,
                                        // since each of the six statistics revisits the same disk
                                        // map.
                                        if (!diskMap.containsKey("instanceName") && diskIdNameMap.containsKey(diskKey))
                                        {
                                            diskMap.put("instanceName", diskIdNameMap.get(diskKey));
                                        }
                                        this.diskStatsMap.put(diskKey, diskMap);
                                    }
                                }
                            }

                        }

                    }

                }

            }
            catch (Exception ex)
            {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }

        }
        return this.diskStatsMap;
    }

    /**
     * Adds a leading slash where missing and joins base url, service, the literal "/3" version
     * segment and the method; ("platform", "cluster/nodes") gives the base url plus
     * "/platform/3/cluster/nodes". The segment is independent of builder.urlPrefix.
     */
    private String constructURL(String service, String method)
    {
        service = service.startsWith("/") ? service : "/" + service;
        method = method.startsWith("/") ? method : "/" + method;
        return this.builder.url + service + "/3" + method;
    }

    /**
     * Reads the stored disk rows of this device (PARENT_ID equal to builder.moid) and maps each
     * UID to STATS_KEY plus "_Node " plus the part of the UID before its first underscore; UID
     * "3_5" with STATS_KEY "bay5" gives "bay5_Node 3". Nothing is queried when moid is -1, and
     * UIDs without an underscore are skipped. An empty result leaves the field unchanged.
     */
    private Map<String, String> getDiskNameIdMap()
    {
        if ((this.diskNameIdMap == null || this.diskNameIdMap.isEmpty()) && this.builder.moid != -1L)
        {
            try
            {
                SelectQuery query = new SelectQueryImpl(new Table("SANDiskDrive"));
                query.addSelectColumn(new Column("SANDiskDrive", "DISK_ID"));
                query.addSelectColumn(new Column("SANDiskDrive", "UID"));
                query.addSelectColumn(new Column("SANDiskDrive", "STATS_KEY"));
                Criteria criteria = new Criteria(new Column("SANDiskDrive", "PARENT_ID"), this.builder.moid, QueryConstants.EQUAL);
                query.setCriteria(criteria);
                DataObject diskNameIDObj = DataAccess.get(query);
                if (!diskNameIDObj.isEmpty())
                {
                    this.diskNameIdMap = new HashMap<>();
                    Iterator<Row> iter = diskNameIDObj.getRows("SANDiskDrive");
                    while (iter.hasNext())
                    {
                        Row row = iter.next();
                        String diskName = row.get("STATS_KEY").toString();
                        String diskId = row.get("UID").toString();
                        if (!diskId.contains("_"))
                        {
                            continue;
                        }
                        String nodeId = diskId.substring(0, diskId.indexOf("_"));
                        this.diskNameIdMap.put(diskId, diskName + "_Node " + nodeId);
                    }

                }

            }
            catch (Exception ex)
            {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return this.diskNameIdMap;
    }

    /**
     * Dispatches each polled entry by name to monitordetails, which appends to and returns the
     * same list. A failed cast or collection is recorded and the loop moves to the next entry.
     * Because the sources are cached per instance, monitors sharing a source trigger one fetch.
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd)
    {
        List<StorageDataCollectionObject> sdcoList = new ArrayList<>();
        Iterator iter = pd.iterator();
        while (iter.hasNext())
        {
            try
            {
                PolledData polledData = (PolledData) iter.next();
                String monitor = polledData.getName();
                sdcoList = monitordetails(monitor, sdcoList);
            }
            catch (Exception e)
            {
                this.out.throwing(e);
                this.exception.addMonitorException(e.getMessage());
            }
        }
        return sdcoList;
    }

    /**
     * Replaces the shared node list with the "nodes" array from /cluster/nodes; errors are logged,
     * warned and recorded as monitor exceptions.
     */
    private void getNodesList()
    {
        try
        {
            String url = constructURL("/platform", "/cluster/nodes");
            String response = this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
            if (response != null && !response.isEmpty())
            {
                Map allNodeMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                this.nodeListForStatusMonitors = this.util.getListFromMap(allNodeMap, "nodes");
            }
        }
        catch (Exception e)
        {
            this.out.warning("Exception occured in getNodesList :: Message : " + e.getMessage());
            this.out.throwing(e);
            this.exception.addMonitorException(e.getMessage());
        }
    }

    /**
     * Collects every reading of the named sensor group (case-insensitive) on every node, naming
     * each "Node - <id> - <reading>" and storing the value as a float, so "4500" on reading Fan1
     * of node 2 gives "Node - 2 - Fan1" with 4500.0. An unparsable value is stored as 0 instead of
     * dropping the instance.
     */
    private List<Map> getSensorValues(String hardwareType)
    {
        List<Map> sensorValuesList = new ArrayList<>();
        try
        {
            if (this.nodeListForStatusMonitors == null || this.nodeListForStatusMonitors.isEmpty())
            {
                getNodesList();
            }
            for (int i = 0; i < this.nodeListForStatusMonitors.size(); i++)
            {
                Map nodeMap = this.util.getMapFromList(this.nodeListForStatusMonitors, i);
                String nodeId = this.util.getStringFromMap(nodeMap, "id");
                Map sensors = this.util.getMapFromMap(nodeMap, "sensors");
                List hardwareList = this.util.getListFromMap(sensors, "sensors");
                if (hardwareList == null)
                {
                    continue;
                }
                for (int j = 0; j < hardwareList.size(); j++)
                {
                    Map hardwareMap = this.util.getMapFromList(hardwareList, j);
                    String type = this.util.getStringFromMap(hardwareMap, "name");
                    if (!type.equalsIgnoreCase(hardwareType))
                    {
                        continue;
                    }
                    List hardwareValueList = this.util.getListFromMap(hardwareMap, "values");
                    if (hardwareValueList == null)
                    {
                        continue;
                    }
                    for (int k = 0; k < hardwareValueList.size(); k++)
                    {
                        Map sensorValueMap = new HashMap<>();
                        Map hardwareValueMap = this.util.getMapFromList(hardwareValueList, k);
                        String name = this.util.getStringFromMap(hardwareValueMap, "name");
                        String value = this.util.getStringFromMap(hardwareValueMap, "value");
                        name = "Node - " + nodeId + " - " + name;
                        sensorValueMap.put("instanceName", name.trim());
                        try
                        {
                            float sensorValue = Float.parseFloat(value);
                            sensorValueMap.put("value", sensorValue);
                        }
                        catch (Exception ee)
                        {
                            this.out.warning(" IsilonAPIUtil :: getTemperatureSensorValues " + ee.getMessage());
                            this.out.throwing(ee);
                            sensorValueMap.put("value", 0);
                        }
                        sensorValuesList.add(sensorValueMap);
                    }
                }
            }
        }
        catch (Exception e)
        {
            this.out.warning("Exception occured in getTemperatureSensorMonitor :: Message : " + e.getMessage());
            this.out.throwing(e);
            this.exception.addMonitorException(e.getMessage());
        }
        return sensorValuesList;
    }

    /**
     * Reports one entry per node that has status.cpu, using the raw "overtemp" field as the status
     * and "CPU - Node : <id>" as the instance name.
     */
    private List<Map> getCpuTempStatusList()
    {
        List<Map> cpuStatusList = new ArrayList<>();
        try
        {
            if (this.nodeListForStatusMonitors == null || this.nodeListForStatusMonitors.isEmpty())
            {
                getNodesList();
            }
            for (int i = 0; i < this.nodeListForStatusMonitors.size(); i++)
            {
                Map nodeMap = this.util.getMapFromList(this.nodeListForStatusMonitors, i);
                String nodeId = this.util.getStringFromMap(nodeMap, "id");
                Map allStatusFromNode = this.util.getMapFromMap(nodeMap, "status");
                if (allStatusFromNode != null)
                {
                    Map cpu = this.util.getMapFromMap(allStatusFromNode, "cpu");
                    if (cpu != null)
                    {
                        Map cpuStatusMap = new HashMap<>();
                        String name = "CPU - Node : " + nodeId;
                        String status = this.util.getStringFromMap(cpu, "overtemp");
                        cpuStatusMap.put("instanceName", name);
                        cpuStatusMap.put("status", status);
                        cpuStatusList.add(cpuStatusMap);
                    }
                }
            }
        }
        catch (Exception e)
        {
            this.out.warning("Exception occured in getCpuTempStatusList :: Message : " + e.getMessage());
            this.out.throwing(e);
            this.exception.addMonitorException(e.getMessage());
        }
        return cpuStatusList;
    }

    /**
     * Reports one entry per non-empty supply under status.powersupplies.supplies, with the raw
     * "good" field as status. The name is cut at the first "(" and then trimmed, so "PS1 (left)"
     * on node 3 gives "Node : 3 - PS1".
     */
    private List<Map> getPowerSupplyStatusList()
    {
        List<Map> psStatusList = new ArrayList<Map>();
        try
        {
            if (this.nodeListForStatusMonitors == null || this.nodeListForStatusMonitors.isEmpty())
            {
                getNodesList();
            }
            for (int i = 0; i < this.nodeListForStatusMonitors.size(); i++)
            {
                Map nodeMap = this.util.getMapFromList(this.nodeListForStatusMonitors, i);
                String nodeId = this.util.getStringFromMap(nodeMap, "id");
                Map allStatusFromNode = this.util.getMapFromMap(nodeMap, "status");
                if (allStatusFromNode != null)
                {
                    Map powersupplies = this.util.getMapFromMap(allStatusFromNode, "powersupplies");
                    if (powersupplies != null && powersupplies.containsKey("supplies"))
                    {
                        List pwSupplyList = this.util.getListFromMap(powersupplies, "supplies");
                        if (pwSupplyList != null)
                        {
                            for (int j = 0; j < pwSupplyList.size(); j++)
                            {
                                Map psStatusMap = new HashMap<>();
                                Map powerMap = this.util.getMapFromList(pwSupplyList, j);
                                if (powerMap != null && !powerMap.isEmpty())
                                {
                                    String name = this.util.getStringFromMap(powerMap, "name");
                                    name = name.contains("(") ? name.substring(0, name.indexOf("(")) : name;
                                    name = "Node : " + nodeId + " - " + name;
                                    name = name.trim();
                                    String status = this.util.getStringFromMap(powerMap, "good");
                                    psStatusMap.put("instanceName", name);
                                    psStatusMap.put("status", status);
                                    psStatusList.add(psStatusMap);
                                }
                            }
                        }
                    }
                }
            }

        }
        catch (Exception e)
        {
            this.out.warning("Exception occured in getPowerSupplyStatusList :: Message : " + e.getMessage());
            this.out.throwing(e);
            this.exception.addMonitorException(e.getMessage());
        }
        return psStatusList;
    }

    /**
     * Reports one entry per non-empty battery under status.nvram.batteries on each node, named
     * "Node : <id> - <battery id>". The monitor name chooses the field: Storage_Battery_Value
     * reads "voltage", any other name reads "status", and either is stored under the "status" key.
     */
    private List<Map> getBatteryStatusList(String monitor)
    {
        List<Map> batteryStatusList = new ArrayList<Map>();
        try
        {
            if (this.nodeListForStatusMonitors == null || this.nodeListForStatusMonitors.isEmpty())
            {
                getNodesList();
            }
            for (int i = 0; i < this.nodeListForStatusMonitors.size(); i++)
            {
                Map nodeMap = this.util.getMapFromList(this.nodeListForStatusMonitors, i);
                String nodeId = this.util.getStringFromMap(nodeMap, "id");
                Map allStatusFromNode = this.util.getMapFromMap(nodeMap, "status");
                if (allStatusFromNode != null)
                {
                    Map batteries = this.util.getMapFromMap(allStatusFromNode, "nvram");
                    if (batteries != null && batteries.containsKey("batteries"))
                    {
                        List batteryList = this.util.getListFromMap(batteries, "batteries");
                        if (batteryList != null)
                        {
                            for (int j = 0; j < batteryList.size(); j++)
                            {
                                Map batteryStatusMap = new HashMap<>();
                                Map batteryMap = this.util.getMapFromList(batteryList, j);
                                if (batteryMap != null && !batteryMap.isEmpty())
                                {
                                    String name = this.util.getStringFromMap(batteryMap, "id");
                                    String status = null;
                                    name = "Node : " + nodeId + " - " + name;
                                    name = name.trim();
                                    if (monitor.equals("Storage_Battery_Value"))
                                    {
                                        status = this.util.getStringFromMap(batteryMap, "voltage");
                                    }
                                    else
                                    {
                                        status = this.util.getStringFromMap(batteryMap, "status");
                                    }
                                    batteryStatusMap.put("instanceName", name);
                                    batteryStatusMap.put("status", status);
                                    batteryStatusList.add(batteryStatusMap);
                                }
                            }
                        }
                    }
                }
            }

        }
        catch (Exception e)
        {
            this.out.warning("Exception occured in getBatteryStatusList :: Message : " + e.getMessage());
            this.out.throwing(e);
            this.exception.addMonitorException(e.getMessage());
        }
        return batteryStatusList;
    }

    /**
     * Reports each drive of each node as "online" when present is "true", "spare" when it is
     * "false" and "offline" otherwise, under instance names that begin with a space, e.g. " Node :
     * 2 - da5".
     */
    private List<Map> getDiskStatusList()
    {
        List<Map> diskStatusList = new ArrayList<Map>();
        try
        {
            if (this.nodeListForStatusMonitors == null || this.nodeListForStatusMonitors.isEmpty())
            {
                getNodesList();
            }
            for (int i = 0; i < this.nodeListForStatusMonitors.size(); i++)
            {
                Map nodeMap = this.util.getMapFromList(this.nodeListForStatusMonitors, i);
                String nodeId = this.util.getStringFromMap(nodeMap, "id");
                List drives = this.util.getListFromMap(nodeMap, "drives");
                for (int j = 0; j < drives.size(); j++)
                {
                    Map diskStatusMap = new HashMap<String, String>();
                    Map diskMap = this.util.getMapFromList(drives, j);
                    String diskName = this.util.getStringFromMap(diskMap, "devname");
                    String present = this.util.getStringFromMap(diskMap, "present");
                    String onlineStatus = (present != null && present.equalsIgnoreCase("true")) ? "online" : ((present != null && present.equalsIgnoreCase("false")) ? "spare" : "offline");
                    diskStatusMap.put("instanceName", " Node : " + nodeId + " - " + diskName);
                    diskStatusMap.put("status", onlineStatus);
                    diskStatusList.add(diskStatusMap);
                }

            }

        }
        catch (Exception e)
        {
            this.out.warning("Exception occured in getDiskStatusList :: Message : " + e.getMessage());
            this.out.throwing(e);
            this.exception.addMonitorException(e.getMessage());
        }
        return diskStatusList;
    }

    /**
     * Reports each drive's raw ui_state under the same leading-space instance names as the disk
     * status monitor.
     */
    private List<Map> getDiskHealthStatusList()
    {
        List<Map> diskHealthStatusList = new ArrayList<Map>();
        try
        {
            if (this.nodeListForStatusMonitors == null || this.nodeListForStatusMonitors.isEmpty())
            {
                getNodesList();
            }
            for (int i = 0; i < this.nodeListForStatusMonitors.size(); i++)
            {
                Map nodeMap = this.util.getMapFromList(this.nodeListForStatusMonitors, i);
                String nodeId = this.util.getStringFromMap(nodeMap, "id");
                List drives = this.util.getListFromMap(nodeMap, "drives");
                for (int j = 0; j < drives.size(); j++)
                {
                    Map diskHealthStatusMap = new HashMap<>();
                    Map diskMap = this.util.getMapFromList(drives, j);
                    String diskName = this.util.getStringFromMap(diskMap, "devname");
                    String healthstatus = this.util.getStringFromMap(diskMap, "ui_state");
                    diskHealthStatusMap.put("instanceName", " Node : " + nodeId + " - " + diskName);
                    diskHealthStatusMap.put("status", healthstatus);
                    diskHealthStatusList.add(diskHealthStatusMap);
                }
            }
        }
        catch (Exception e)
        {
            this.out.warning("Exception occured in getDiskHealthStatusList :: Message : " + e.getMessage());
            this.out.throwing(e);
            this.exception.addMonitorException(e.getMessage());
        }
        return diskHealthStatusList;
    }

    /**
     * Fetches the snapshot list on every call, with no cache, and reports each snapshot's name
     * with its raw state.
     */
    private List<Map> getSnapshotStatusList()
    {
        List<Map> snapshotStatusList = new ArrayList<Map>();
        try
        {
            String url = constructURL("/platform", "/snapshot/snapshots");
            String response = this.util.sendGET(url, this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
            if (response != null && !response.isEmpty())
            {
                Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                if (responseMap != null)
                {
                    List responseList = this.util.getListFromMap(responseMap, "snapshots");
                    if (responseList != null)
                    {
                        for (int i = 0; i < responseList.size(); i++)
                        {
                            Map snapshotStatusMap = new HashMap<>();
                            Map snapMap = this.util.getMapFromList(responseList, i);
                            String name = this.util.getStringFromMap(snapMap, "name");
                            String status = this.util.getStringFromMap(snapMap, "state");
                            snapshotStatusMap.put("instanceName", name);
                            snapshotStatusMap.put("status", status);
                            snapshotStatusList.add(snapshotStatusMap);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            this.out.warning("Exception occured in getSnapshotStatusList :: Message : " + e.getMessage());
            this.out.throwing(e);
            this.exception.addMonitorException(e.getMessage());
        }
        return snapshotStatusList;
    }

    /**
     * Gives each node one status: "error" when its errors list is non-empty, otherwise the set
     * smartfail flags joined by commas, or "clear" when none are set or the node has no state
     * object. Boolean.valueOf yields true only for the text "true" in any case, so missing flags
     * count as false.
     */
    private List<Map> getNodeStatusList()
    {
        List<Map> nodeStatusList = new ArrayList<Map>();
        try
        {
            if (this.nodeListForStatusMonitors == null || this.nodeListForStatusMonitors.isEmpty())
            {
                getNodesList();
            }
            for (int i = 0; i < this.nodeListForStatusMonitors.size(); i++)
            {
                Map nodeStatusMap = new HashMap<>();
                Map nodeMap = this.util.getMapFromList(this.nodeListForStatusMonitors, i);
                String nodeId = this.util.getStringFromMap(nodeMap, "id");
                List errorsList = this.util.getListFromMap(nodeMap, "errors");
                nodeStatusMap.put("instanceName", "Node " + nodeId);
                Map nodeState = this.util.getMapFromMap(nodeMap, "state");
                // A non-empty "errors" list marks the node as "error" before its smartfail flags
                // are looked at.
                if (errorsList != null && !errorsList.isEmpty())
                {
                    nodeStatusMap.put("status", "error");
                }
                else if (nodeState != null)
                {
                    Map smartfail = this.util.getMapFromMap(nodeState, "smartfail");
                    Boolean down = Boolean.valueOf(this.util.getStringFromMap(smartfail, "down"));
                    Boolean dead = Boolean.valueOf(this.util.getStringFromMap(smartfail, "dead"));
                    Boolean incluster = Boolean.valueOf(this.util.getStringFromMap(smartfail, "in_cluster"));
                    Boolean smartfailed = Boolean.valueOf(this.util.getStringFromMap(smartfail, "smartfailed"));
                    Boolean readonly = Boolean.valueOf(this.util.getStringFromMap(smartfail, "readonly"));
                    Boolean shutdownreadonly = Boolean.valueOf(this.util.getStringFromMap(smartfail, "shutdown_readonly"));
                    StringBuffer nodeStatus = new StringBuffer("");
                    if (down)
                    {
                        nodeStatus.append("down,");
                    }
                    if (dead)
                    {
                        nodeStatus.append("dead,");
                    }
                    if (incluster)
                    {
                        nodeStatus.append("in_cluster,");
                    }
                    if (smartfailed)
                    {
                        nodeStatus.append("smartfailed,");
                    }
                    if (readonly)
                    {
                        nodeStatus.append("ro,");
                    }
                    if (shutdownreadonly)
                    {
                        nodeStatus.append("shutdown_readonly,");
                    }
                    if (!nodeStatus.toString().isEmpty())
                    {
                        // The trailing comma left by the appends is cut off, so down and readonly
                        // set give "down,ro".
                        nodeStatusMap.put("status", nodeStatus.replace(nodeStatus.length() - 1, nodeStatus.length(), "").toString());
                    }
                    else
                    {
                        nodeStatusMap.put("status", "clear");
                    }
                }
                else
                {
                    nodeStatusMap.put("status", "clear");
                }
                nodeStatusList.add(nodeStatusMap);
            }
        }
        catch (Exception e)
        {
            this.out.warning("Exception occured in getNodeStatusList :: Message : " + e.getMessage());
            this.out.throwing(e);
            this.exception.addMonitorException(e.getMessage());
        }
        return nodeStatusList;
    }

    /**
     * Wraps one list of instance maps into a single StorageDataCollectionObject for the monitor,
     * reading each instance's value under the given key ("status" or "value") and copying the
     * numeric and save-absolutes flags. The object is appended even when the list is empty.
     */
    private void parseDataForMultipleInstance(String key, String monitorName, List<StorageDataCollectionObject> sdcoList, List<Map> statusList, boolean isNumeric, boolean saveAbsolutes)
    {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitorName);
        sdco.isNumeric = isNumeric;
        sdco.setSaveAbsolutes(saveAbsolutes);
        for (Map statusMap : statusList)
        {
            Object instanceName = statusMap.get("instanceName");
            Object value = statusMap.get(key);
            sdco.addMapToList(instanceName.toString(), value);
        }
        sdcoList.add(sdco);
    }

    /**
     * Routes a monitor name to its data source and appends the result to sdcoList, which it
     * returns. Status monitors are marked non-numeric and value monitors numeric; names matching
     * no case return the list unchanged, and an exception in any case is recorded and the list
     * returned as it stands.
     */
    private List<StorageDataCollectionObject> monitordetails(String monitorName, List<StorageDataCollectionObject> sdcoList)
    {
        try
        {
            switch (monitorName)
            {
                case "Storage_Node_Status":
                    {
                        List<Map> nodeStatusList = getNodeStatusList();
                        parseDataForMultipleInstance("status", monitorName, sdcoList, nodeStatusList, false, true);
                        return sdcoList;
                    }
                case "Storage_DISK_Status":
                    {
                        List<Map> diskStatusList = getDiskStatusList();
                        parseDataForMultipleInstance("status", monitorName, sdcoList, diskStatusList, false, true);
                        return sdcoList;
                    }
                case "Storage_DISK_Health_Status":
                    {
                        List<Map> diskHealthStatusList = getDiskHealthStatusList();
                        parseDataForMultipleInstance("status", monitorName, sdcoList, diskHealthStatusList, false, true);
                        return sdcoList;
                    }
                case "Storage_Snapshot_Status":
                    {
                        List<Map> snapshotStatusList = getSnapshotStatusList();
                        parseDataForMultipleInstance("status", monitorName, sdcoList, snapshotStatusList, false, true);
                        return sdcoList;
                    }
                case "Storage_Powersupply_Status":
                    {
                        List<Map> powerSupplyStatusList = getPowerSupplyStatusList();
                        parseDataForMultipleInstance("status", monitorName, sdcoList, powerSupplyStatusList, false, true);
                        return sdcoList;
                    }
                case "Storage_Battery_Status":
                    {
                        List<Map> batteryStatusList = getBatteryStatusList(monitorName);
                        parseDataForMultipleInstance("status", monitorName, sdcoList, batteryStatusList, false, true);
                        return sdcoList;
                    }
                case "Storage_Battery_Value":
                    {
                        List<Map> batteryStatusList = getBatteryStatusList(monitorName);
                        // The battery voltage is read under the "status" key because
                        // getBatteryStatusList stores voltage there for this monitor name.
                        parseDataForMultipleInstance("status", monitorName, sdcoList, batteryStatusList, true, true);
                        return sdcoList;
                    }
                case "Storage_Temperature_Sensor_Status":
                    {
                        List<Map> tempStatusList = getCpuTempStatusList();
                        parseDataForMultipleInstance("status", monitorName, sdcoList, tempStatusList, false, true);
                        return sdcoList;
                    }
                case "Storage_Temperature_Sensor_Value":
                    {
                        List<Map> temperatureSensorValues = getSensorValues("temps");
                        parseDataForMultipleInstance("value", monitorName, sdcoList, temperatureSensorValues, true, true);
                        return sdcoList;
                    }
                case "Storage_Fan_Speed":
                    {
                        List<Map> fanValues = getSensorValues("fans");
                        parseDataForMultipleInstance("value", monitorName, sdcoList, fanValues, true, true);
                        return sdcoList;
                    }
                case "Storage_Meters_Value":
                    {
                        List<Map> meterValues = getSensorValues("meters");
                        parseDataForMultipleInstance("value", monitorName, sdcoList, meterValues, true, true);
                        return sdcoList;
                    }
                case "Storage_Amps_Value":
                    {
                        List<Map> ampValues = getSensorValues("amps");
                        parseDataForMultipleInstance("value", monitorName, sdcoList, ampValues, true, true);
                        return sdcoList;
                    }
                case "Storage_Watts_Value":
                    {
                        List<Map> wattValues = getSensorValues("watts");
                        parseDataForMultipleInstance("value", monitorName, sdcoList, wattValues, true, true);
                        return sdcoList;
                    }
                case "Storage_Volts_Value":
                    {
                        List<Map> voltValues = getSensorValues("volts");
                        parseDataForMultipleInstance("value", monitorName, sdcoList, voltValues, true, true);
                        return sdcoList;
                    }
                case "RAID_CPUUSAGE":
                case "Raid_Throughput":
                case "RAID_FTP_throughput":
                case "RAID_http_throughput":
                case "RAID_hdfs_throughput":
                case "RAID_iscsi_throughput":
                case "RAID_SMB_throughput":
                case "RAID_nfs_throughput":
                case "RAID_NetworkIn_throughput":
                case "RAID_NetworkOut_throughput":
                case "RAID_Disk_Write_throughput":
                case "RAID_Disk_Read_throughput":
                    {
                        // Cluster-wide monitors have a single instance named after the device's
                        // display name, and the object is added only when the summary holds this
                        // monitor's value.
                        Map<String, Long> dataMap = getSystemStats();
                        StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitorName);
                        if (dataMap != null && dataMap.containsKey(monitorName))
                        {
                            sdco.addMapToList(this.builder.moDisplayName, dataMap.get(monitorName));
                            sdcoList.add(sdco);
                        }
                        return sdcoList;
                    }
                case "Node_Utilization":
                    {
                        Map<String, Map<String, Double>> dataMap = getNodeCapacityDetails();
                        if (dataMap != null)
                        {
                            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitorName);
                            for (String nodeDevId : dataMap.keySet())
                            {
                                try
                                {
                                    Map<String, Double> capacityMap = dataMap.get(nodeDevId);
                                    double totalCapacity = capacityMap.getOrDefault("totalCapacity", 0.0);
                                    double usedCapacity = capacityMap.getOrDefault("usedCapacity", 0.0);
                                    // The ratio of used to total capacity from the node capacity
                                    // cache is rounded to a long per node; each node has its own
                                    // try block so one bad entry does not drop the others.
                                    long utilization = Math.round(this.builder.pfh.calculateUtilization(usedCapacity, totalCapacity));
                                    sdco.addMapToList("Node " + nodeDevId, utilization);
                                }
                                catch (Exception ex)
                                {
                                    this.out.throwing(ex);
                                    this.exception.addMonitorException(ex.getMessage());
                                }

                            }
                            sdcoList.add(sdco);
                        }
                        return sdcoList;
                    }
                case "Node_HDD_Utilization":
                    {
                        Map<String, Map<String, Double>> dataMap = getNodeCapacityDetails();
                        if (dataMap != null)
                        {
                            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitorName);
                            for (String nodeDevId : dataMap.keySet())
                            {
                                try
                                {
                                    Map<String, Double> capacityMap = dataMap.get(nodeDevId);
                                    double totalCapacity = capacityMap.getOrDefault("totalCapacity", 0.0);
                                    double usedCapacity = capacityMap.getOrDefault("usedCapacity", 0.0);
                                    double totalSSDCapacity = capacityMap.getOrDefault("totalSSDCapacity", 0.0);
                                    double usedSSDCapacity = capacityMap.getOrDefault("usedSSDCapacity", 0.0);
                                    // HDD capacity is derived as in getNodeDetails: total 100 with
                                    // SSD 20 and used 50 with SSD used 5 passes (45, 80) to the
                                    // helper.
                                    double totalHDDCapacity = totalCapacity - totalSSDCapacity;
                                    double usedHDDCapacity = usedCapacity - usedSSDCapacity;
                                    long utilization = Math.round(this.builder.pfh.calculateUtilization(usedHDDCapacity, totalHDDCapacity));
                                    sdco.addMapToList("Node " + nodeDevId, utilization);
                                }
                                catch (Exception ex)
                                {
                                    this.out.throwing(ex);
                                    this.exception.addMonitorException(ex.getMessage());
                                }

                            }
                            sdcoList.add(sdco);
                        }
                        return sdcoList;
                    }
                case "Node_SSD_Utilization":
                    {
                        Map<String, Map<String, Double>> dataMap = getNodeCapacityDetails();
                        if (dataMap != null)
                        {
                            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitorName);
                            for (String nodeDevId : dataMap.keySet())
                            {
                                try
                                {
                                    Map<String, Double> capacityMap = dataMap.get(nodeDevId);
                                    double totalSSDCapacity = capacityMap.getOrDefault("totalSSDCapacity", 0.0);
                                    double usedSSDCapacity = capacityMap.getOrDefault("usedSSDCapacity", 0.0);
                                    long utilization = Math.round(this.builder.pfh.calculateUtilization(usedSSDCapacity, totalSSDCapacity));
                                    sdco.addMapToList("Node " + nodeDevId, utilization);
                                }
                                catch (Exception ex)
                                {
                                    this.out.throwing(ex);
                                    this.exception.addMonitorException(ex.getMessage());
                                }

                            }
                            sdcoList.add(sdco);
                        }
                        return sdcoList;
                    }
                case "Node_CPUUSAGE":
                case "Node_ReadThroughput":
                case "Node_WriteThroughput":
                case "File_creation_rate":
                case "File_removal_rate":
                    {
                        // The node stats cache already stores values under these monitor names, so
                        // each node's value is read with the polled name as key; nodes lacking it
                        // are left out.
                        Map<String, Map<String, Long>> dataMap = getNodeStatsDetails();
                        if (dataMap != null)
                        {
                            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitorName);
                            for (String nodeDevId : dataMap.keySet())
                            {
                                Map<String, Long> statsMap = dataMap.get(nodeDevId);
                                if (statsMap != null && statsMap.containsKey(monitorName))
                                {
                                    sdco.addMapToList("Node " + nodeDevId, statsMap.get(monitorName));
                                }
                            }
                            sdcoList.add(sdco);
                        }
                        return sdcoList;
                    }
                case "Node_MEMORYUSAGE":
                    {
                        Map<String, Map<String, Long>> dataMap = getNodeStatsDetails();
                        if (dataMap != null)
                        {
                            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitorName);
                            for (String nodeDevId : dataMap.keySet())
                            {
                                Map<String, Long> statsMap = dataMap.get(nodeDevId);
                                if (statsMap != null && statsMap.containsKey("UsedMemory") && statsMap.containsKey("FreeMemory"))
                                {
                                    long usedMemory = statsMap.get("UsedMemory");
                                    long freeMemory = statsMap.get("FreeMemory");
                                    // Memory usage is used over used plus free; used 6 and free 2
                                    // pass (6, 8) to the helper and the result is rounded. Nodes
                                    // missing either figure are left out.
                                    long utilization = Math.round(this.builder.pfh.calculateUtilization(usedMemory, usedMemory + freeMemory));
                                    sdco.addMapToList("Node " + nodeDevId, utilization);
                                }
                            }
                            sdcoList.add(sdco);
                        }
                        return sdcoList;
                    }
                case "File_Utilization":
                    {
                        Map<String, Long> dataMap = getFileSystemUtilization();
                        if (dataMap != null)
                        {
                            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitorName);
                            for (String fileName : dataMap.keySet())
                            {
                                sdco.addMapToList(fileName, dataMap.get(fileName));
                            }
                            sdcoList.add(sdco);
                        }
                        return sdcoList;
                    }
                case "Storagepool_Utilization":
                case "Storagepool_HDD_Utilization":
                case "Storagepool_SSD_Utilization":
                    {
                        Map<String, Map<String, Double>> dataMap = getStoragePoolUtilization();
                        if (dataMap != null)
                        {
                            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitorName);
                            for (String poolName : dataMap.keySet())
                            {
                                Map<String, Double> statsMap = dataMap.get(poolName);
                                if (statsMap != null && statsMap.containsKey(monitorName))
                                {
                                    sdco.addMapToList(poolName, statsMap.get(monitorName));
                                }
                            }
                            sdcoList.add(sdco);
                        }
                        return sdcoList;
                    }
                case "Disk_Utilization":
                    {
                        Map<String, Map<String, Object>> diskCapacityDetailsMap = getDiskCapacityDetails();
                        if (diskCapacityDetailsMap != null)
                        {
                            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitorName);
                            for (String nodeId_diskLnum : diskCapacityDetailsMap.keySet())
                            {
                                Map<String, Object> diskUtilizationMap = diskCapacityDetailsMap.get(nodeId_diskLnum);
                                // Only disks with both capacity figures and a display name are
                                // reported, named by the diskName from the name map.
                                if (!diskUtilizationMap.containsKey("usedCapacity") || !diskUtilizationMap.containsKey("totalCapacity") || !diskUtilizationMap.containsKey("diskName"))
                                {
                                    continue;
                                }
                                Double usedCapacity = (Double) diskUtilizationMap.get("usedCapacity");
                                Double totalCapacity = (Double) diskUtilizationMap.get("totalCapacity");
                                Double utilization = this.builder.pfh.calculateUtilization(usedCapacity, totalCapacity);
                                sdco.addMapToList(diskUtilizationMap.get("diskName").toString(), Math.round(utilization));
                            }
                            sdcoList.add(sdco);
                        }
                        return sdcoList;
                    }
                case "Disk_Throughput":
                case "Disk_Read_throughput":
                case "Disk_Write_throughput":
                case "StorageAPI_Disk Reads/sec":
                case "StorageAPI_Disk Writes/sec":
                case "Disk_Latency":
                    {
                        Map<String, Map<String, Object>> dataMap = getDiskStatsDetails();
                        if (dataMap != null)
                        {
                            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitorName);
                            for (String diskId : dataMap.keySet())
                            {
                                Map diskMap = dataMap.get(diskId);
                                // Disks without an instanceName, i.e. not found in the stored disk
                                // rows, are left out of every disk stats monitor.
                                if (diskMap.containsKey(monitorName) && diskMap.containsKey("instanceName"))
                                {
                                    sdco.addMapToList(diskMap.get("instanceName").toString(), diskMap.get(monitorName));
                                }
                            }
                            sdcoList.add(sdco);
                        }
                        return sdcoList;
                    }
            }

        }
        catch (Exception ex)
        {
            this.out.throwing(ex);
            this.exception.addMonitorException(ex.getMessage());
        }

        return sdcoList;
    }

    /**
     * Sends DELETE to the session endpoint with the same headers and context used since login. A
     * failure is recorded as minor exception 1001 and not thrown, so the caller can always call
     * this when finishing.
     */
    public void closeConnection()
    {
        try
        {
            this.util.sendDelete(this.builder.url + "/session/1/session", this.builder.requestHeader, null, this.builder.timeout, this.builder.localContext, true, null, null, null);
        }
        catch (Exception ex)
        {
            this.out.throwing(ex);
            this.exception.addMinorException(1001, ex.getMessage());
        }
    }
}
